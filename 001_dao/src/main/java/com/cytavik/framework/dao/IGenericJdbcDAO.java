/*
 * Declares the data-access contract callers use for SQL work: inserts that return a generated key,
 * updates and batches, single-row and list queries with optional row mapping, paged queries and
 * row counts. Every method takes raw SQL with positional parameters in an Object array.
 */
package com.cytavik.framework.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public interface IGenericJdbcDAO {

	public JdbcTemplate jdbcTemplate();

	/**
	 * Returns the database-generated key, with 0 meaning no key came back.
	 */
	public Integer insert(String sql, Object[] objs);

	public Long insertForLong(String sql, Object[] objs);

	public int[] batchUpdate(String sql, BatchPreparedStatementSetter pss);

	public int[] batchUpdate(String[] sqls);

	public int update(String sql, Object[] objs);

	public <T extends Serializable, PK extends Serializable> T get(String sql, Object[] objs, RowMapper rowMapper);

	public List query(String sql, Object[] objs);

	public <T> List<T> query(String sql, Object[] objs, RowMapper rowMapper);

	public <T> List<T> query(String sql, Object[] objs, RowMapper rowMapper, Integer offset, Integer max);

	public Integer getRowsCount(String sql, Object[] objs);

	public Map<String, Object> queryForMap(String sql, Object[] objs);

	public List queryForList(String sql, Object[] objs, Class elementType);

}
