/*
 * Wraps a HikariCP data source as one of the application's connection pools, built from the
 * DBProperties the constructor receives. The constructor stores the properties in the inherited
 * field and builds the data source at once; generateConfig turns those properties into a
 * HikariConfig. When building fails, the data source stays null, and each later getConnection call
 * tries to build it again before giving up with null.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HikariConnectionPool extends AbstractConnectionPool {
	private HikariDataSource dataSource;
	private static final Logger logger = LogManager.getLogger(HikariConnectionPool.class);

	public HikariConnectionPool(DBProperties props) {
		this.properties = props;
		// The properties must be set before this call, because generateConfig reads them.
		this.reinitializePool();
	}

	/**
	 * Any existing pool is shut down first. If construction fails, the pool stays null and
	 * getConnection returns null.
	 */
	private void reinitializePool() {
		// This closes the old data source so that its connections are not left open when it is
		// replaced. On the first call from the constructor there is none yet, so nothing is
		// closed.
		this.close();
		try {
			this.dataSource = new HikariDataSource(this.generateConfig(this.properties));
		} catch (Exception e) {
			this.dataSource = null;
			logger.error("Exception Occured in class HikariConnectionPool, in method reinitializePool", e);
		}
	}

	private HikariConfig generateConfig(DBProperties properties) {
		HikariConfig config = new HikariConfig();
		config.setJdbcUrl(properties.getUrl());
		String driverName = properties.getDriverName();
		if (driverName != null && !driverName.isEmpty()) {
			config.setDriverClassName(driverName);
		}
		// Same credential choices as the BoneCP pool: OAuth token, key pair, or user and password
		// (the REPM user when one is available).
		if ("OAuth".equalsIgnoreCase(properties.getAuthenticationType())) {
			config.addDataSourceProperty("user", properties.getUserName());
			config.addDataSourceProperty("authenticator", "oauth");
			try {
				// If fetching the token fails, the error is logged and the pool is still built,
				// just without a token.
				config.addDataSourceProperty("token", new OAuthClient().getAccessTokenForConnection(properties.getOauthCredentials()));
			} catch (Exception e) {
				logger.error("Exception occured in generateConfig() method: " + e.getMessage(), e);
			}
		} else if ("KEY_PAIR".equalsIgnoreCase(properties.getAuthenticationType())) {
			config.addDataSourceProperty("user", properties.getUserName());
			try {
				config.addDataSourceProperty("privateKey", ApplicationUtil.getPrivateKey(properties.getSecretCode()));
			} catch (Exception e) {
				logger.error("Exception occured in generateConfig() method: " + e.getMessage(), e);
			}
		} else {
			config.setUsername(properties.getRepmUserAvailable() ? properties.getRepmUserName() : properties.getUserName());
			config.setPassword(properties.getRepmUserAvailable() ? properties.getRepmSecretCode() : properties.getSecretCode());
		}

		// The pool size is the partition count times the per-partition limits; for example, 2
		// partitions of at most 10 connections allow 20 connections.
		config.setMaximumPoolSize(properties.getPartitions() * properties.getMaximumConnectionsPerPartition());
		config.setMinimumIdle(properties.getPartitions() * properties.getMinimumConnectionsPerPartition());

		// Auto-commit is set only where the properties say it is supported; otherwise Hikari's
		// default applies.
		if (properties.isSupportAutoCommit()) {
			config.setAutoCommit(properties.isAutoCommit());
		}
		if (properties.getTransactionIsolation() != null && !"".equals(properties.getTransactionIsolation())) {
			// The isolation name is mapped according to the configured pool type.
			config.setTransactionIsolation(ApplicationUtil.getTransactionIsolationName(properties.getConnectionPoolType(), properties.getTransactionIsolation()));
		}
		if (properties.isReadOnly() != null && !"".equals(properties.isReadOnly())) {
			// A read-only value that cannot be parsed counts as false.
			config.setReadOnly(ApplicationUtil.parseBoolean(properties.isReadOnly(), false));
		}
		if (properties.getDatabaseType() == DBProperties.DatabaseType.ORACLE && properties.isTestConnectionOnCheckout()) {
			config.setConnectionTestQuery(properties.getTestConnectionQueryOnCheckOut());
		}
		if (properties.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER && "OFF".equalsIgnoreCase(properties.getTsqlScalarUdfInlining())) {
			// Every new SQL Server connection runs this, which turns inlining off only where the
			// database offers that setting.
			config.setConnectionInitSql("IF EXISTS(SELECT * FROM sys.database_scoped_configurations where name = 'TSQL_SCALAR_UDF_INLINING')" +
				"BEGIN EXECUTE('ALTER DATABASE SCOPED CONFIGURATION SET TSQL_SCALAR_UDF_INLINING = OFF');END;");
		}
		return config;
	}

	@Override
	public final Connection getConnection() {
		if (dataSource == null) {
			// A failed earlier build is retried here, so the pool can recover once the database or
			// credentials work.
			this.reinitializePool();
			if (dataSource == null) {
				return null;
			}
		}
		try {
			return dataSource.getConnection();
		} catch (SQLException e) {
			// A connection that cannot be obtained is logged and null is returned, so callers must
			// check for null.
			logger.error("Exception Occured in class HikariConnectionPool, in method getConnection", e);
		}
		return null;
	}

	@Override
	public final void close() {
		try {
			if (dataSource != null) {
				dataSource.close();
			}
		} catch (Exception e) {
			logger.error("Exception Occured in class HikariConnectionPool, in method close", e);
		}
	}
}
