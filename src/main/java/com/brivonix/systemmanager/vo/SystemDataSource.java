/*
 * Serializable holder for a system's connection details: host address, port, database name, schema
 * and intended user. All five fields start null and are read and written as plain strings with no
 * validation, so nothing checks that the port is numeric.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

public class SystemDataSource implements Serializable {
	
	 private static final long serialVersionUID = 1L;
	 
	
	private String systemIP = null;
	private String systemPort = null;
	private String databaseName = null;
	private String dbschema = null;
	private String intendedUser = null;
	
	public String getSystemIP() {
		return systemIP;
	}
	public void setSystemIP(String systemIP) {
		this.systemIP = systemIP;
	}
	public String getSystemPort() {
		return systemPort;
	}
	public void setSystemPort(String systemPort) {
		this.systemPort = systemPort;
	}
	public String getDatabaseName() {
		return databaseName;
	}
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	public String getDbschema() {
		return dbschema;
	}
	public void setDbschema(String dbschema) {
		this.dbschema = dbschema;
	}
	public String getIntendedUser() {
		return intendedUser;
	}
	public void setIntendedUser(String intendedUser) {
		this.intendedUser = intendedUser;
	}	

}
