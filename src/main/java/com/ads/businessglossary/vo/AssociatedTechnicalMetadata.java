package com.ads.businessglossary.vo;

/**
 * A metadata object (system, environment, table or column) associated with a business term, as
 * listed on the term.
 */
public class AssociatedTechnicalMetadata {

	/**
	 * Each of the four names is null until set. Nothing here requires the higher levels to be
	 * filled when a lower one is.
	 */
	private String systemName;
	private String environmentName;
	private String tableName;
	private String columnName;

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
