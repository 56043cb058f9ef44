/*
 * Runs a report's query and turns each result row into a JSONObject keyed by column label,
 * collected into a JSONArray. On SQL Server, a query containing any entry of
 * SQLSERVER_GLOBALVARIABLES is not run and an empty array is returned. When both a report user
 * name and secret are set, a pool is built for that one call and shut down afterwards; otherwise
 * the shared pool is used.
 */
package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the query of a report and returns its rows, each as a JSON object of column name to value.
 * Like the report query check ({@link ReportingManagerDao#getQueryColumnInfo}), the query runs as
 * the report user when one is configured, and a SQL Server query using @@ global variables is
 * refused.
 */
public class ReportDataLoader {

	private static final Logger logger = LogManager.getLogger(ReportDataLoader.class.getName());

	public JSONArray loadRows(String query, int reportId) throws SQLException {
		JSONArray rows = new JSONArray();
		DBProperties.DatabaseType type = ADSConnectionPool.getDatabaseType();
		if ((type == DBProperties.DatabaseType.SQLSERVER || type == DBProperties.DatabaseType.SQLSERVERWINDOWS)
				&& ApplicationConstants.SQLSERVER_GLOBALVARIABLES.stream().anyMatch(str -> query.toLowerCase().contains(str.toLowerCase()))) {
			logger.warn("Query of report " + reportId + " uses @@ global variables; not run");
			return rows;
		}
		DBProperties dbProperties = ADSConnectionPool.getDBProperties();
		// If either value is empty, the query runs on the shared pool.
		boolean repmUserAvailable = !dbProperties.getRepmUserName().isEmpty() && !dbProperties.getRepmSecretCode().isEmpty();
		ConnectionPoolManager repmConnectionPoolManager = null;
		Connection connection = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		try {
			if (repmUserAvailable) {
				// The report-user flag is raised only while the per-call pool is built and its
				// connection taken, then lowered again; the limit of 5 connections per partition
				// stays set.
				dbProperties.setRepmUserAvailable(true);
				dbProperties.setMaximumConnectionsPerPartition(5);
				repmConnectionPoolManager = new ConnectionPoolManager(dbProperties);
				connection = repmConnectionPoolManager.getConnection();
				dbProperties.setRepmUserAvailable(false);
			} else {
				connection = ADSConnectionPool.getConnection();
			}
			// executeQuery returns the result set and statement in a map under these two keys;
			// both are kept so the finally block can release them.
			HashMap<String, Object> result = ApplicationUtil.executeQuery(connection, query);
			rs = (ResultSet) result.get("ResultSet");
			stmt = (CallableStatement) result.get("CallableStatement");
			ResultSetMetaData meta = rs.getMetaData();
			int columnCount = meta.getColumnCount();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= columnCount; i++) {
					Object value = rs.getObject(i);
					// Labels (aliases) are the keys. SQL NULL becomes JSONObject.NULL so the key
					// is still present, and duplicate labels keep the later column's value.
					row.put(meta.getColumnLabel(i), value == null ? JSONObject.NULL : value);
				}
				rows.put(row);
			}
		} finally {
			ADSConnectionPool.release(rs, stmt, connection);
			if (repmConnectionPoolManager != null) {
				// The per-call pool is shut down only after its connection has been released.
				repmConnectionPoolManager.shutdown();
			}
		}
		return rows;
	}
}
