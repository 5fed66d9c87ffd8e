/*
 * Implements the data-access contract on Spring's JdbcDaoSupport, so each method delegates to the
 * JdbcTemplate that the support class builds from its DataSource. Most methods write the SQL to
 * the debug log, then pass the SQL and positional parameters straight to the template. Both insert
 * methods share insertData, which asks the driver for generated keys and returns them in a
 * KeyHolder for the caller to convert.
 */
package com.cytavik.framework.dao.impl;

import com.cytavik.framework.dao.IGenericJdbcDAO;
import com.cytavik.framework.logs.Logit;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.KeyHolder;

public class GenericJdbcDAO extends JdbcDaoSupport implements IGenericJdbcDAO {

	@Override
	public JdbcTemplate jdbcTemplate() {
		return getJdbcTemplate();
	}

	@Override
	public <T extends Serializable, PK extends Serializable> T get(String sql, Object[] objs, RowMapper rowMapper) {
		Logit.debugLog(sql);
		// Every matching row is mapped, then only the first is kept; no rows gives null rather
		// than an exception.
		List<T> list = getJdbcTemplate().query(sql, objs, rowMapper);
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	@Override
	public Integer getRowsCount(String sql, Object[] objs) {
		Logit.debugLog(sql);
		// The SQL must return exactly one row with one column, such as a COUNT, or queryForObject
		// throws.
		return getJdbcTemplate().queryForObject(sql, objs, Integer.class);
	}

	@Override
	public Integer insert(final String sql, final Object[] objs) {
		KeyHolder keyHolder = insertData(sql, objs);
		// With no generated key the result is 0; otherwise the key Number is narrowed with
		// intValue, so keys beyond the int range belong in insertForLong.
		if (keyHolder != null && keyHolder.getKey() != null) {
			return keyHolder.getKey().intValue();
		}
		return 0;
	}

	@Override
	public Long insertForLong(final String sql, final Object[] objs) {
		KeyHolder keyHolder = insertData(sql, objs);
		if (keyHolder != null && keyHolder.getKey() != null) {
			return keyHolder.getKey().longValue();
		}
		return 0L;
	}

	private KeyHolder insertData(final String sql, final Object[] objs) {
		Logit.debugLog(sql);
		KeyHolder keyHolder = new GeneratedKeyHolder();
		getJdbcTemplate().update(new PreparedStatementCreator() {

			@Override
			public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				try {
					ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
					if (objs != null && objs.length > 0) {
						for (int i = 0; i < objs.length; i++) {
							// JDBC parameters are 1-based, so objs[0] binds to the first
							// placeholder.
							ps.setObject(i + 1, objs[i]);
						}
					}
				} catch (SQLException e) {
					Logit.errorLog(e.getMessage(), e);
					// Closed here because the template only takes ownership of the statement once
					// this method returns it.
					JdbcUtils.closeStatement(ps);
					throw e;
				}
				return ps;
			}
		}, keyHolder);
		return keyHolder;
	}

	@Override
	public int[] batchUpdate(String sql, BatchPreparedStatementSetter pss) {
		Logit.debugLog(sql);
		return getJdbcTemplate().batchUpdate(sql, pss);
	}

	@Override
	public int[] batchUpdate(String[] sqls) {
		return getJdbcTemplate().batchUpdate(sqls);
	}

	@Override
	public <T> List<T> query(String sql, Object[] objs, RowMapper rowMapper, Integer offset, Integer max) {
		StringBuffer sb = new StringBuffer(sql);
		// Appends a clause of the form " limit offset, max"; with offset 20 and max 10 the SQL
		// ends in " limit 20, 10", skipping 20 rows and returning up to 10.
		sb.append(" limit ");
		sb.append(offset);
		sb.append(", ");
		sb.append(max);
		Logit.debugLog(sb.toString());
		return getJdbcTemplate().query(sb.toString(), objs, rowMapper);
	}

	@Override
	public <T> List<T> query(String sql, Object[] objs, RowMapper rowMapper) {
		Logit.debugLog(sql);
		return getJdbcTemplate().query(sql, objs, rowMapper);
	}

	@Override
	public List query(String sql, Object[] objs) {
		Logit.debugLog(sql);
		return getJdbcTemplate().queryForList(sql, objs);
	}

	@Override
	public int update(String sql, Object[] objs) {
		Logit.debugLog(sql);
		return getJdbcTemplate().update(sql, objs);
	}

	@Override
	public Map<String, Object> queryForMap(String sql, Object[] objs) {
		Logit.debugLog(sql);
		return getJdbcTemplate().queryForMap(sql, objs);
	}

	@Override
	public List queryForList(String sql, Object[] objs, Class elementType) {
		Logit.debugLog(sql);
		return getJdbcTemplate().queryForList(sql, objs, elementType);
	}
}
