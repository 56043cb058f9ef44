/*
 * Supplies JDBC connections from a c3p0 ComboPooledDataSource configured from DBProperties.
 * reinitializePool closes the current data source, then creates and configures a replacement. It
 * is synchronized, so two rebuilds can't interleave. getConnection reads the volatile field once
 * and, after a failed checkout, compares it with the current field before rebuilding under the
 * same lock.
 */
package com.security;

import com.brivonix.util.DBProperties;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class C3p0ConnectionSource extends AbstractConnectionPool {
	/**
	 * Declared volatile so a thread in getConnection sees a data source that a rebuild on another
	 * thread has swapped in.
	 */
	private volatile ComboPooledDataSource dataSource = null;
	
	private static final Logger logger = LogManager.getLogger(C3p0ConnectionSource.class);
	public C3p0ConnectionSource(DBProperties props){
		this.properties = props;
		this.reinitializePool();
	}

	private synchronized void reinitializePool(){
		this.close();
		
		// The field holds the new instance before configuration runs; if configureDataSource
		// throws, the error is logged and that partly configured instance stays in place.
		this.dataSource = new ComboPooledDataSource();
		
		try {
			this.configureDataSource();
		} catch (Exception ex) {
			logger.error("Exception Occured ", ex);
		}
		
	}

	private void configureDataSource() throws PropertyVetoException {
		dataSource.setDriverClass(properties.getDriverName());
		dataSource.setJdbcUrl(properties.getUrl());
		dataSource.setUser(properties.getRepmUserAvailable() ? properties.getRepmUserName() :  properties.getUserName());
		dataSource.setPassword(properties.getRepmUserAvailable() ? properties.getRepmSecretCode() : properties.getSecretCode());

		// c3p0 has no partitions, so the per-partition sizes are multiplied out: 3 partitions with
		// a minimum of 2 each give a minimum pool of 6.
		dataSource.setMinPoolSize(properties.getPartitions() * properties.getMinimumConnectionsPerPartition());
		dataSource.setMaxPoolSize(properties.getPartitions() * properties.getMaximumConnectionsPerPartition());
		
		if(properties.getDatabaseType() == DBProperties.DatabaseType.ORACLE &&  properties.isTestConnectionOnCheckout()) {
			dataSource.setPreferredTestQuery(properties.getTestConnectionQueryOnCheckOut());
			dataSource.setTestConnectionOnCheckout(true);
		}
		
		if(properties.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER &&  "OFF".equalsIgnoreCase( properties.getTsqlScalarUdfInlining())) {
			// For SQL Server this statement becomes c3p0's preferred test query; this branch
			// doesn't switch on checkout testing.
			dataSource.setPreferredTestQuery("IF EXISTS(SELECT * FROM sys.database_scoped_configurations where name = 'TSQL_SCALAR_UDF_INLINING')" +
				"BEGIN EXECUTE('ALTER DATABASE SCOPED CONFIGURATION SET TSQL_SCALAR_UDF_INLINING = OFF');END;"
			);
		}

		dataSource.setMaxIdleTime(120000);
		dataSource.setNumHelperThreads(25);
	}

	@Override
	public final Connection getConnection() {
		// Reading the field once gives the identity check below the exact source this call used.
		ComboPooledDataSource current = dataSource;
		try{
			return current.getConnection();
		}catch(SQLException ex){
			logger.error("Exception Occured", ex);
			// The data source is rebuilt, unless another thread already rebuilt it, but this call
			// returns null.
			synchronized (this) {
				if (dataSource == current) {
					this.reinitializePool();
				}
			}
		}

		return null;
	}

	@Override
	public final void close() {
		try{
			// Closing leaves the field pointing at the closed instance; reinitializePool replaces
			// it straight after.
			if(dataSource != null){
				dataSource.close();
			}
		} catch(Exception ex){
			logger.debug("Exception Occured ", ex);
		}
	}

}
