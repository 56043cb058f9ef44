/*
 * Two single-row lookups: the id of a resource matching given details, and the module action and
 * key for an object id. Each borrows a pooled connection, runs a keyed statement, reads only the
 * first row and releases everything in finally. When nothing matches or an exception is logged,
 * each returns a default instead: 0 or an empty map.
 */
package com.security;

import com.cs.cmm.util.CMMResourceDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceAndActionDao {
	private static final Logger logger = LogManager.getLogger(ResourceAndActionDao.class);
	/**
	 * The five placeholders take, in order, the resource name, the description, the cell phone at
	 * positions 3 and 4, and the email. A result of 0 covers both no match and a logged failure.
	 */
	public static int getResourceId(CMMResourceDetails resource) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		int resourceId = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.sltridwhrrnamedescphone");
					preparedStatement.setString(1, resource.getResourceName());
					preparedStatement.setString(2, resource.getResourceDescription());
					preparedStatement.setString(3, resource.getResourceCellPhone());
					preparedStatement.setString(4, resource.getResourceCellPhone());
					preparedStatement.setString(5, resource.getResourceEmail());
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				resourceId = resultSet.getInt("RESOURCEID");
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getResourceId of ApplicationDAO", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return resourceId;
	}

	/**
	 * The map gets the keys "action" and "key" only when a row is found, so an empty map means no
	 * row or an error. A null column value is stored as a null value under its key.
	 */
	public static Map<String, String> getObjectActionAndKey(int objectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Map<String, String> objectActionAndKey = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.util.getobjectaction");
			preparedStatement.setInt(1, objectId);

			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				String action = resultSet.getString("MODULE_ACTION");
				String key = resultSet.getString("MODULE_KEY");
				objectActionAndKey.put("action", action);
				objectActionAndKey.put("key", key);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getObjectActionAndKey method ",exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return objectActionAndKey;
	}
}
