package com.security;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Prepares statements from the named SQL texts that SqlQueryLoader holds (the
 * "<DBType>_Queries.properties" file of the repository database).
 */
public final class SqlStatementFactory {

	/**
	 * Only static methods; no instances.
	 */
	private SqlStatementFactory() {
	}

	public static String getQuery(String key) {
		return SqlQueryLoader.getQuery(key);
	}

	/**
	 * A failure to prepare is thrown on unchecked, as SqlQueryLoader.prepareStatement does.
	 */
	public static PreparedStatement prepareStatement(Connection connection, String key) {
		// Unlike prepareCall, declares no checked exception.
		return SqlQueryLoader.prepareStatement(connection, key);
	}

	/**
	 * A failure to prepare is thrown as a checked SQLException.
	 */
	public static CallableStatement prepareCall(Connection connection, String key) throws SQLException {
		return SqlQueryLoader.prepareCall(connection, key);
	}
}
