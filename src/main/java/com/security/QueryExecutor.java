/*
 * Runs a QueryBuilder's statement on a connection the caller supplies and hands the result set to
 * a RowMapper. execute requires all three public fields. It stamps the pool's database type on the
 * builder before building, binds the parameters, and releases the result set and the statement
 * afterwards. The connection is left for its owner to close.
 */
package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class QueryExecutor<T> {

	public Connection connection = null;
	public QueryBuilder<?> builder = null;
	public RowMapper<T> mapper = null;

	public final T execute() throws SQLException {
		if (connection == null) {
			throw new IllegalStateException("Connection must be provided.");
		}
		if (builder == null) {
			throw new IllegalStateException("Builder must be provided");
		}
		if (mapper == null) {
			throw new IllegalStateException("Mapping must be provided");
		}
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		builder.databaseType = ADSConnectionPool.getDatabaseType();

		SqlQuery statement = builder.buildStatement();
		try {
			preparedStatement = connection.prepareStatement(statement.sql);
			preparedStatement = QueryExecutor.bindParameters(preparedStatement, statement.params);
			resultSet = preparedStatement.executeQuery();
			return mapper.mapRow(resultSet);
		} finally {
			ADSConnectionPool.release(resultSet);
			ADSConnectionPool.release(preparedStatement);
		}
	}

	private static PreparedStatement bindParameters(PreparedStatement i_preparedStatement, List<Object> i_parameters) throws SQLException {
		// Parameters are bound by 1-based position. Only String and Integer values are set, and
		// the index advances only when one of them is.
		int l_paramIndex = 1;
		for (Object param : i_parameters) {
			if (param instanceof String) {
				i_preparedStatement.setString(l_paramIndex++, (String) param);
			} else if (param instanceof Integer) {
				i_preparedStatement.setInt(l_paramIndex++, (Integer) param);
			}
		}
		return i_preparedStatement;
	}

}
