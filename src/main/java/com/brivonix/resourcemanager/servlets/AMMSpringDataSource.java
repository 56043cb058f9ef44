/*
 * Supplies JDBC connections from ADSConnectionPool.getConnection() in place of the pool
 * BasicDataSource would build, so getConnection never uses the inherited connection settings.
 */
package com.brivonix.resourcemanager.servlets;

import com.brivonix.util.ADSConnectionPool;
import com.security.LoginHelper;

import java.sql.Connection;

import org.apache.commons.dbcp2.BasicDataSource;

public class AMMSpringDataSource extends BasicDataSource{
	@Override
	public Connection getConnection() {		
		return ADSConnectionPool.getConnection();
	}

	@Override
	public synchronized void setPassword(String password) {		
		LoginHelper loginHelper = new LoginHelper();
		password = loginHelper.decryptValue(password);
	}
	
}
