/*
 * Builds one connection source lazily, on the first getConnection call, picking BoneCP, c3p0 or
 * Hikari from the pool type in the properties, and reuses it for later calls. shutdown closes that
 * source if one was built. The static close helpers and the release overloads close a result set,
 * statement and connection in that order. Each failure is logged and swallowed so the next close
 * still runs.
 */
package com.security;

import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;

/**
 * Creates the configured connection pool on first use and releases JDBC resources.
 *
 */
public class ConnectionPoolManager {

    /**
     * Stays null until the first getConnection call.
     */
    private AbstractConnectionPool connectionSource;
    /**
     * The chosen pool gets this same object, so the Snowflake URL rewrite below is visible to it.
     */
    public DBProperties properties;

    /**
     * constructor for the DBProperties
     *
     * @param dBProperties
     */
    public ConnectionPoolManager(DBProperties dBProperties) {
        properties = dBProperties;
    }

    /**
     * @return Connection interface
     */
    public final Connection getConnection() {

        // Once built, the source is reused by every later call on this manager.
        if (connectionSource == null) {
            // Double quotes in a Snowflake URL are percent-encoded before any pool reads it; for
            // example, db="x" becomes db=%22x%22.
            if ("Snowflake".equalsIgnoreCase(properties.getDatabaseType().toString()) && properties.getUrl().contains("\"")) {
                properties.setUrl(properties.getUrl().replaceAll("\"", "%22"));
            }

            switch (properties.getConnectionPoolType()) {
            case BONECP:
                LogManager.getLogger(ConnectionPoolManager.class.getName()).info("Initializing BoneCP Connection Pool");
                connectionSource = new BoneCpConnectionSource(properties);
                break;
            case C3P0:
                LogManager.getLogger(ConnectionPoolManager.class.getName()).info("Initializing C3P0 Connection Pool");
                connectionSource = new C3p0ConnectionSource(properties);
                break;
            case HIKARI:
                LogManager.getLogger(ConnectionPoolManager.class.getName()).info("Initializing Hikari Connection Pool");
                connectionSource = new HikariConnectionPool(properties);
                break;

            // A pool type outside the three cases leaves connectionSource null.
            default:
                break;
            }

        }
        // The BoneCP and c3p0 sources return null instead of throwing when they cannot supply a
        // connection.
        return connectionSource.getConnection();
    }

    /**
     * Method to close the connections
     */
    public final void shutdown() {

        if (connectionSource != null) {
            connectionSource.close();
        }
    }

    /**
     * Each helper catches every exception, so the helpers after it in a release call still run.
     */
    public static void closeResultSet(ResultSet resultSet) {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (Exception exception) {
            LogManager.getLogger(ConnectionPoolManager.class.getName()).error("Exception occured in release() method: " + exception.getMessage(), exception);
        }
    }

    public static void closeStatement(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (Exception exception) {
            LogManager.getLogger(ConnectionPoolManager.class.getName()).error("Exception occured in release() method: " + exception.getMessage(), exception);
        }
    }

    public static void closeConnection(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception exception) {
            LogManager.getLogger(ConnectionPoolManager.class.getName()).error("Exception occured in release() method: " + exception.getMessage(), exception);
        }
    }

    /**
     * The connection is left open for callers that keep using it.
     */
    public final void release(final ResultSet resultSet, final Statement statement) {
        closeResultSet(resultSet);
        closeStatement(statement);
    }

    /**
     * Method calls closeConnection,closeResultSet and closeStatement methods
     *
     * @param resultSet
     * @param statement
     * @param connection
     */
    public final void release(final ResultSet resultSet, final Statement statement, final Connection connection) {
        closeResultSet(resultSet);
        closeStatement(statement);
        closeConnection(connection);
    }

    /**
     * Method calls the closeStatement and closeConnection
     *
     * @param statement
     * @param connection
     */
    public final void release(final Statement statement, final Connection connection) {
        closeStatement(statement);
        closeConnection(connection);
    }

    /**
     * The result set closes before the connection, matching the order in the other overloads.
     */
    public final void release(final ResultSet resultSet, final Connection connection) {
    	closeResultSet(resultSet);
        closeConnection(connection);
    }
}
