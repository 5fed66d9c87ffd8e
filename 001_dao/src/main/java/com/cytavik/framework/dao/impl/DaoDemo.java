/*
 * Runs each GenericJdbcDAO operation once against a MariaDB table and prints what each call
 * returns. An optional first argument starting with "jdbc:" replaces the default URL. The next two
 * names are written by insert and insertForLong, and any further names go through one batch
 * insert. The id returned by the first insert is reused by the later update and lookup calls.
 */
package com.cytavik.framework.dao.impl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DaoDemo {

	public static void main(String[] args) throws Exception {
		// 第一个参数 (jdbc:...) 可替换数据库地址, 其余参数是要写入的名字
		String url = "jdbc:mariadb://localhost:3306/test";
		int first = 0;
		if (args.length > 0 && args[0].startsWith("jdbc:")) {
			url = args[0];
			first = 1;
		}
		// At least two names must follow the optional URL; for example, ["jdbc:x", "a"] gives
		// first = 1 and 2 - 1 = 1, so only the usage line is printed.
		if (args.length - first < 2) {
			System.out.println("usage: DaoDemo [jdbc url] <name> <name> [name...]");
			return;
		}
		// Skips the URL and the two names inserted one at a time, so with exactly two names this
		// list is empty.
		final List<String> names = Arrays.asList(args).subList(first + 2, args.length);
		GenericJdbcDAO dao = new GenericJdbcDAO();
		dao.setDataSource(new DriverManagerDataSource(url, "root", ""));
		dao.jdbcTemplate().execute("create table if not exists dao_demo (id int auto_increment primary key, name varchar(64))");
		// Empties the table and resets its counter, so ids restart from 1 on every run.
		System.out.println("batchUpdate(sqls): " + Arrays.toString(dao.batchUpdate(new String[] {
				"delete from dao_demo", "alter table dao_demo auto_increment = 1" })));
		String insert = "insert into dao_demo (name) values (?)";
		Integer id = dao.insert(insert, new Object[] { args[first] });
		System.out.println("insert: " + id);
		System.out.println("insertForLong: " + dao.insertForLong(insert, new Object[] { args[first + 1] }));
		System.out.println("batchUpdate(sql, setter): " + Arrays.toString(dao.batchUpdate(insert, new BatchPreparedStatementSetter() {

			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, names.get(i));
			}

			@Override
			public int getBatchSize() {
				// The batch size comes from the list, so setValues is called once for each index
				// 0..size-1.
				return names.size();
			}
		})));
		System.out.println("update: " + dao.update("update dao_demo set name = upper(name) where id = ?", new Object[] { id }));
		RowMapper<String> name = (rs, i) -> rs.getString("name");
		String byId = "select name from dao_demo where id = ?";
		System.out.println("get: " + dao.get(byId, new Object[] { id }, name));
		// Auto-increment never hands out id 0, so this shows the no-row result, which the tests
		// expect to be null.
		System.out.println("get (no row): " + dao.get(byId, new Object[] { 0 }, name));
		String all = "select * from dao_demo order by id";
		System.out.println("query: " + dao.query(all, null));
		System.out.println("query(mapper): " + dao.query(all, null, name));
		System.out.println("queryForList: " + dao.queryForList("select name from dao_demo order by id", null, String.class));
		System.out.println("queryForMap: " + dao.queryForMap("select count(*) rows_, max(id) last_id from dao_demo", null));
		// Skips the first row and returns the next two at most; for example, rows with ids 1..4
		// give the names of ids 2 and 3.
		System.out.println("query(offset 1, max 2): " + dao.query(all, null, name, 1, 2));
		System.out.println("getRowsCount: " + dao.getRowsCount("select count(*) from dao_demo", null));
	}

}
