package com.brivonix.util;

import com.security.ConnectionPoolManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The connection pool of the repository database. The settings are read once, on first use, from
 * APP_PATH + WEB-INF/database/database.properties; the pool itself is the one ConnectionPoolManager
 * builds for the configured pool type.
 */
public class ADSConnectionPool {

	private static final Logger logger = LogManager.getLogger(ADSConnectionPool.class);

	/**
	 * Both fields are volatile, so the lock-free reads in getDBProperties and getConnection see a
	 * fully built object.
	 */
	private static volatile DBProperties dbProperties;
	private static volatile ConnectionPoolManager connectionPoolManager;

	private ADSConnectionPool() {
	}

	/**
	 * The repository settings, read on the first call. A missing or unreadable file is logged and
	 * gives null.
	 */
	public static DBProperties getDBProperties() {
		// The field is read once into a local, so the check and the return see the same value.
		DBProperties properties = dbProperties;
		return properties != null ? properties : loadDBProperties();
	}

	private static synchronized DBProperties loadDBProperties() {
		// This check runs again under the lock, because another thread may have loaded the
		// settings while this one waited.
		if (dbProperties == null) {
			String path = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "database"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "database.properties";
			Properties settings = new Properties();
			try (InputStream in = new FileInputStream(path)) {
				settings.load(in);
				// The field is assigned only after a successful load. A failed load leaves it
				// null, and the next call tries again.
				dbProperties = new DBProperties(settings);
			} catch (IOException | RuntimeException e) {
				logger.error("Could not load the repository database settings from " + path, e);
			}
		}
		return dbProperties;
	}

	/**
	 * The pool manager is made once; its first getConnection runs under the lock as well, so
	 * concurrent first callers do not each build a pool.
	 */
	private static synchronized Connection startPool() {
		if (connectionPoolManager == null) {
			DBProperties properties = getDBProperties();
			// Without settings no pool is built and null is returned. The manager stays null, so a
			// later call retries.
			if (properties == null) {
				return null;
			}
			ConnectionPoolManager manager = new ConnectionPoolManager(properties);
			Connection connection = manager.getConnection();
			// The manager is published only after its first getConnection returns. If that throws,
			// nothing is stored and the next call builds a new manager.
			connectionPoolManager = manager;
			return connection;
		}
		return connectionPoolManager.getConnection();
	}

	/**
	 * @return a pooled repository connection, or null when none could be had
	 */
	public static Connection getConnection() {
		ConnectionPoolManager manager = connectionPoolManager;
		// Once the pool exists, connections are taken without the lock.
		return manager != null ? manager.getConnection() : startPool();
	}

	public static DBProperties.DatabaseType getDatabaseType() {
		DBProperties properties = getDBProperties();
		return properties != null ? properties.getDatabaseType() : null;
	}

	/**
	 * Closes the pool; a later getConnection builds it again.
	 */
	public static synchronized void shutdown() {
		if (connectionPoolManager != null) {
			connectionPoolManager.shutdown();
			// Setting the field to null makes the next getConnection go through startPool again.
			connectionPoolManager = null;
		}
	}

	/**
	 * Opens a connection outside the pool, to a database given by the caller.
	 */
	public static Connection getQuickConnection(String driverName, String url, String userName, String password) throws SQLException {
		// A blank driver name skips loading the class and relies on DriverManager finding a
		// registered driver for the url.
		if (driverName != null && !driverName.trim().isEmpty()) {
			try {
				Class.forName(driverName.trim());
			} catch (ClassNotFoundException e) {
				throw new SQLException("JDBC driver not found: " + driverName, e);
			}
		}
		// The caller owns this connection and must close it with releaseQuickConnection. It is not
		// part of the pool.
		return DriverManager.getConnection(url, userName, password);
	}

	public static void releaseQuickConnection(Connection connection) {
		ConnectionPoolManager.closeConnection(connection);
	}

	public static void releaseQuickConnection(Statement statement, Connection connection) {
		release(statement, connection);
	}

	public static void releaseQuickConnection(ResultSet resultSet, Statement statement) {
		release(resultSet, statement);
	}

	public static void releaseQuickConnection(ResultSet resultSet, Statement statement, Connection connection) {
		release(resultSet, statement, connection);
	}

	/**
	 * Closing a pooled connection hands it back to the pool. Nulls are skipped.
	 */
	public static void release(Connection connection) {
		ConnectionPoolManager.closeConnection(connection);
	}

	public static void release(Statement statement) {
		ConnectionPoolManager.closeStatement(statement);
	}

	public static void release(ResultSet resultSet) {
		ConnectionPoolManager.closeResultSet(resultSet);
	}

	/**
	 * Leaves the connection open, for callers that go on using it.
	 */
	public static void release(ResultSet resultSet, Statement statement) {
		// The result set is closed before its statement.
		ConnectionPoolManager.closeResultSet(resultSet);
		ConnectionPoolManager.closeStatement(statement);
	}

	public static void release(Statement statement, Connection connection) {
		ConnectionPoolManager.closeStatement(statement);
		ConnectionPoolManager.closeConnection(connection);
	}

	public static void release(ResultSet resultSet, Connection connection) {
		ConnectionPoolManager.closeResultSet(resultSet);
		ConnectionPoolManager.closeConnection(connection);
	}

	public static void release(ResultSet resultSet, Statement statement, Connection connection) {
		// The order is result set, then statement, then connection, each before the object it came
		// from.
		ConnectionPoolManager.closeResultSet(resultSet);
		ConnectionPoolManager.closeStatement(statement);
		ConnectionPoolManager.closeConnection(connection);
	}
}
