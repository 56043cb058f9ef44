package com.ads.forms;

/**
 * Names one column by system, environment, table and column. The only constructor takes all four,
 * so there is no no-argument constructor, and nothing checks the values for null.
 */
public class MultiColumnImpactRequest {
	private String sysName;
	private String envName;
	private String tableName;
	private String columnName;
	

	/**
	 * Arguments are stored exactly as passed. Any of them may be null, and the setters can change
	 * each one later.
	 */
	public MultiColumnImpactRequest(String sysName, String envName, String tableName, String columnName) {
		this.sysName=sysName;
		this.envName=envName;
		this.tableName=tableName;
		this.columnName=columnName;
	}

	/**
	 * @return the sysName
	 */
	public String getSysName() {
		return sysName;
	}

	/**
	 * @param sysName the sysName to set
	 */
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	/**
	 * @return the envName
	 */
	public String getEnvName() {
		return envName;
	}

	/**
	 * @param envName the envName to set
	 */
	public void setEnvName(String envName) {
		this.envName = envName;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	

}
