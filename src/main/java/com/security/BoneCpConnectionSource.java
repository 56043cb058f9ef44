/*
 * Supplies JDBC connections from a BoneCP pool built from a DBProperties object. The constructor
 * stores the properties and then calls reinitializePool. That method shuts down any existing pool
 * and builds a new one from the configuration generateConfig assembles: credentials chosen by
 * authentication type, partition sizes, commit, isolation and read-only defaults, and
 * database-specific init SQL. getConnection builds the pool on demand while it is null and
 * rebuilds it after a failed checkout. Both paths return null instead of throwing.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BoneCpConnectionSource extends AbstractConnectionPool {
	/**
	 * Stays null if the first build fails, and getConnection checks for that.
	 */
	private BoneCP pool;
	private static final Logger logger = LogManager.getLogger(BoneCpConnectionSource.class);

	public BoneCpConnectionSource(DBProperties props){
		// The inherited properties field must be set before reinitializePool runs, because
		// generateConfig reads it.
		this.properties = props;
		
		this.reinitializePool();
	}

	private void reinitializePool(){
		// Shuts down the pool from an earlier build, if there is one, before a new one replaces
		// it.
		this.close();
		
		try {
			this.pool = new BoneCP(this.generateConfig(this.properties));
		} catch (SQLException e) {
			// A construction failure is only logged, and the field keeps its previous value.
			logger.error("Exception Occuredin class BoneCPConnectionSource, in method reinitializePool", e);
		}
	}

	/**
	 * Authentication type, compared ignoring case, picks the credentials. OAuth sends the user and
	 * a fetched access token as driver properties. KEY_PAIR sends the user and a private key
	 * derived from the secret code. Any other value sets a username and password.
	 */
	private BoneCPConfig generateConfig(DBProperties properties) {
		BoneCPConfig config = new BoneCPConfig();
		config.setJdbcUrl(properties.getUrl());
		if(properties.getAuthenticationType().equalsIgnoreCase("OAuth")){
			Properties props = new Properties();
			props.setProperty("user", properties.getUserName());
			try{
				OAuthClient client = new OAuthClient();
				props.put("authenticator","oauth");
				props.put("token", client.getAccessTokenForConnection(properties.getOauthCredentials()));
			}catch(Exception e){
				// A failure here is logged and not rethrown, so the driver properties carry
				// whatever was put into them before the failure.
				logger.error("Exception occured in generateConfig() method: " + e.getMessage(), e);
			}
			config.setDriverProperties(props);
		}else if(properties.getAuthenticationType().equalsIgnoreCase("KEY_PAIR")){
		    Properties props = new Properties();
		    props.setProperty("user", properties.getUserName());
            try{
                props.put("privateKey", ApplicationUtil.getPrivateKey(properties.getSecretCode()));
            }catch(Exception e){
                logger.error("Exception occured in generateConfig() method: " + e.getMessage(), e);
            }
            config.setDriverProperties(props);
		}else{
			// The same flag picks both values: when getRepmUserAvailable is true, the repm user
			// name goes with the repm secret code.
			config.setUsername(properties.getRepmUserAvailable() ? properties.getRepmUserName() :  properties.getUserName());
			config.setPassword(properties.getRepmUserAvailable() ? properties.getRepmSecretCode() : properties.getSecretCode());
		}
		
		// BoneCP sizes per partition, so 2 partitions with a maximum of 10 each allow up to 20
		// open connections.
		config.setPartitionCount(properties.getPartitions());
		config.setMaxConnectionsPerPartition(properties.getMaximumConnectionsPerPartition());
		config.setMinConnectionsPerPartition(properties.getMinimumConnectionsPerPartition());

		// The auto-commit default is applied only when the database supports it; otherwise BoneCP
		// keeps its own default.
		if(properties.isSupportAutoCommit()){
			config.setDefaultAutoCommit(properties.isAutoCommit());
		}
		// ApplicationUtil.getTransactionIsolationName maps a non-empty setting, taking the pool
		// type into account as well.
		if(properties.getTransactionIsolation() != null && !"".equals(properties.getTransactionIsolation())){
			config.setDefaultTransactionIsolation(ApplicationUtil.getTransactionIsolationName(properties.getConnectionPoolType(),properties.getTransactionIsolation()));
		}
		
		// isReadOnly yields a string; a non-empty value is parsed, with false as the fallback.
		if(properties.isReadOnly() != null && !"".equals(properties.isReadOnly())){
			config.setDefaultReadOnly(ApplicationUtil.parseBoolean(properties.isReadOnly(), false));
		}

		// For Oracle with checkout testing, one query serves as both the connection test statement
		// and the init SQL.
		if(properties.getDatabaseType() == DBProperties.DatabaseType.ORACLE &&  properties.isTestConnectionOnCheckout()) {
			config.setConnectionTestStatement(properties.getTestConnectionQueryOnCheckOut());
			config.setInitSQL(properties.getTestConnectionQueryOnCheckOut());
		}
		
		// For SQL Server with UDF inlining set to OFF, each new connection runs a statement that
		// turns TSQL_SCALAR_UDF_INLINING off wherever the database offers that setting.
		if(properties.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER &&  "OFF".equalsIgnoreCase( this.properties.getTsqlScalarUdfInlining())) {
			config.setInitSQL("IF EXISTS(SELECT * FROM sys.database_scoped_configurations where name = 'TSQL_SCALAR_UDF_INLINING')" +
				"BEGIN EXECUTE('ALTER DATABASE SCOPED CONFIGURATION SET TSQL_SCALAR_UDF_INLINING = OFF');END;"
			);
		}
		try {

			// Loading the driver class lets a standard JDBC driver register with DriverManager
			// before BoneCP opens connections. A missing class is logged, and the config is still
			// returned.
			Class.forName(properties.getDriverName());

		} catch (Exception e) {

			logger.error("Exception Occuredin class BoneCPConnectionSource, in method generateConfig", e);
		}

		return config;

	}


	@Override
	public final Connection getConnection() {

		try {

			// The pool is built lazily here when no earlier build succeeded; if this build fails
			// too, the caller gets null.
			if (pool == null) {
				this.reinitializePool();
				if (pool == null) {
					return null;
				}
			}

			return pool.getConnection();

		} catch (SQLException e) {

			logger.error("Exception Occuredin class BoneCPConnectionSource, in method getConnection", e);

			// After a checkout failure the pool is rebuilt for later callers, but this call still
			// falls through to return null.
			this.reinitializePool();

		}

		return null;
	}

	@Override
	public final void close() {

		try {

			// Shutdown errors are logged and swallowed, so reinitializePool can call close without
			// aborting the rebuild.
			if (pool != null) {

				pool.shutdown();

			}

		} catch (Exception e) {

			logger.error("Exception Occuredin class BoneCPConnectionSource, in method shutdown", e);

		}

	}

}
