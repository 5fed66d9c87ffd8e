/*
 * Integration tests for GenericJdbcDAO against a MariaDB server on 127.0.0.1. Each test starts
 * from a newly created dao_test table, so its auto-increment ids begin at 1, and the expected keys
 * and rows rely on that. The table is created without "if not exists", so setUp works only after
 * tearDown has dropped it. tearDown also drops dao_nokey, which only one test creates.
 */
package com.cytavik.framework.dao.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class GenericJdbcDAOTest {

	private static final String INSERT = "insert into dao_test (name) values (?)";

	/**
	 * Maps each row to its name column and is reused for the get, query and paging checks.
	 */
	private final RowMapper<String> name = (rs, i) -> rs.getString("name");

	private GenericJdbcDAO dao;

	@Before
	public void setUp() {
		dao = new GenericJdbcDAO();
		dao.setDataSource(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/test", "root", ""));
		dao.jdbcTemplate().execute("create table dao_test (id int auto_increment primary key, name varchar(64))");
	}

	@After
	public void tearDown() {
		dao.jdbcTemplate().execute("drop table if exists dao_test, dao_nokey");
	}

	/**
	 * Inserts through update one row at a time, in order, so the names get ids 1, 2, 3 and so on.
	 */
	private void insertNames(String... names) {
		for (String n : names) {
			dao.update(INSERT, new Object[] { n });
		}
	}

	@Test
	public void insertReturnsGeneratedKeyOrZero() {
		assertEquals(Integer.valueOf(1), dao.insert(INSERT, new Object[] { "a" }));
		assertEquals(Long.valueOf(2), dao.insertForLong(INSERT, new Object[] { "b" }));
		dao.jdbcTemplate().execute("create table dao_nokey (name varchar(64))");
		// dao_nokey has no generated column, so both insert methods return 0 instead of a key.
		assertEquals(Integer.valueOf(0), dao.insert("insert into dao_nokey values (?)", new Object[] { "c" }));
		assertEquals(Long.valueOf(0), dao.insertForLong("insert into dao_nokey values (?)", new Object[] { "d" }));
	}

	@Test
	public void updateAndBatchUpdateCountRows() {
		insertNames("a", "b", "a");
		// Rows 1 and 3 are both named "a", so the update count is 2.
		assertEquals(2, dao.update("update dao_test set name = ? where name = ?", new Object[] { "z", "a" }));
		// A setter-driven batch reports one count for each row, here for the two inserts "n0" and
		// "n1".
		assertArrayEquals(new int[] { 1, 1 }, dao.batchUpdate(INSERT, new BatchPreparedStatementSetter() {

			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, "n" + i);
			}

			@Override
			public int getBatchSize() {
				return 2;
			}
		}));
		// The delete removes both "z" rows (ids 1 and 3), giving 2, and the update renames "b" to
		// "y", giving 1.
		assertArrayEquals(new int[] { 2, 1 }, dao.batchUpdate(new String[] {
				"delete from dao_test where name = 'z'", "update dao_test set name = 'y' where name = 'b'" }));
		// Ids 2, 4 and 5 remain, in that order.
		assertEquals(Arrays.asList("y", "n0", "n1"), dao.query("select name from dao_test order by id", null, name));
	}

	@Test
	public void getReturnsFirstRowOrNull() {
		insertNames("a", "b");
		// Only id 2 satisfies id > 1, so get returns "b".
		assertEquals("b", dao.get("select name from dao_test where id > ? order by id", new Object[] { 1 }, name));
		assertNull(dao.get("select name from dao_test where id > ?", new Object[] { 2 }, name));
	}

	@Test
	public void queriesReturnRowsMapsAndElements() {
		insertNames("a", "b");
		// Each row comes back as a map keyed by column name.
		List<Map<String, Object>> rows = dao.query("select * from dao_test where id > ?", new Object[] { 1 });
		assertEquals(1, rows.size());
		assertEquals("b", rows.get(0).get("name"));
		assertEquals(Arrays.asList("a", "b"), dao.query("select name from dao_test order by id", null, name));
		assertEquals(Arrays.asList("b", "a"), dao.queryForList("select name from dao_test order by id desc", null, String.class));
		assertEquals("b", dao.queryForMap("select * from dao_test where id = ?", new Object[] { 2 }).get("name"));
	}

	@Test
	public void pageSkipsOffsetAndReturnsAtMostMax() {
		insertNames("a", "b", "c", "d", "e");
		// Ids 2..5 match (b, c, d, e); offset 1 drops "b" and max 2 keeps "c" and "d".
		assertEquals(Arrays.asList("c", "d"), dao.query("select name from dao_test where id > ? order by id", new Object[] { 1 }, name, 1, 2));
	}

	@Test
	public void getRowsCountReadsAggregate() {
		insertNames("a", "b", "c");
		// Only ids 2 and 3 satisfy id > 1, so the count read from the aggregate is 2.
		assertEquals(Integer.valueOf(2), dao.getRowsCount("select count(*) from dao_test where id > ?", new Object[] { 1 }));
	}

}
