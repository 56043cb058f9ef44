/*
 * Looks up the database type of one system environment: getDataBaseType takes a pooled connection,
 * runs a named prepared query with the numeric system id and the environment name, and returns the
 * DATABASE_TYPE column.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ICCManager {

	private static final Logger logger = LogManager.getLogger(ICCManager.class);

	public String getDataBaseType(String systemId, String envName) {

		// Stays "" when no row matches or on any error, including a non-numeric systemId; with
		// several rows the last one read wins.
		String dataBaseType = "";
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.dwr.iccmanager.selectsysconnenvwhrsysid");
			statement.setInt(1,Integer.parseInt(systemId));
			statement.setString(2,envName);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				dataBaseType = resultSet.getString("DATABASE_TYPE");
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getDataBaseType method,for systemId:" + systemId
					+ "for envName:" + envName, e);
		} finally {
			
			// Hands result set, statement and connection back through the pool whatever the
			// outcome.
			ADSConnectionPool.release(resultSet, statement, connection);
			
		}
		return dataBaseType;
	}
}
