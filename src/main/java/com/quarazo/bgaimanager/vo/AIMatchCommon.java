/*
 * Holds one candidate from matching: the numeric ids systemId, sceId, stmId and stcmId, a column's
 * physical, logical and expanded logical names, the same three names for its table, and a
 * Levenshtein distance. The class only stores what its setters receive and returns it unchanged,
 * with no computation or validation. Unset int fields read as 0 and unset String fields read as
 * null.
 */
package com.quarazo.bgaimanager.vo;

public class AIMatchCommon {

	private int systemId;
	private int sceId;
	private int stmId;
	private int stcmId; 
	private String columnName;
	private String logicalColumnName;
	private String expandedLogicalColumnName;

	private String tableName;
	private String logicalTableName;
	private String expandedLogicalTableName;

	
	
	/**
	 * Exposed through getLevenshteinfindDistance and setLevenshteinfindDistance, whose lowercase
	 * 'f' makes the JavaBeans property name levenshteinfindDistance rather than the field name,
	 * which matters to any code that binds by property name.
	 */
	private int levenshteinFindDistance;
	
	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	public int getSceId() {
		return sceId;
	}
	public void setSceId(int sceId) {
		this.sceId = sceId;
	}
	public int getStmId() {
		return stmId;
	}
	public void setStmId(int stmId) {
		this.stmId = stmId;
	}
	public int getStcmId() {
		return stcmId;
	}
	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getLogicalColumnName() {
		return logicalColumnName;
	}
	public void setLogicalColumnName(String LogicalColumnName) {
		this.logicalColumnName = LogicalColumnName;
	}
	public String getExpandedLogicalColumnName() {
		return expandedLogicalColumnName;
	}
	public void setExpandedLogicalColumnName(String ExpandedLogicalColumnName) {
		this.expandedLogicalColumnName = ExpandedLogicalColumnName;
	}
	
	public String getLogicalTableName() {
		return logicalTableName;
	}
	public void setLogicalTableName(String LogicalTableName) {
		this.logicalTableName = LogicalTableName;
	}
	
	public String getExpandedLogicalTableName() {
		return expandedLogicalTableName;
	}
	public void setExpandedLogicalTableName(String ExpandedLogicalTableName) {
		this.expandedLogicalTableName = ExpandedLogicalTableName;
	}
	public int getLevenshteinfindDistance() {
		return levenshteinFindDistance;
	}
	public void setLevenshteinfindDistance(int levenshteinfindDistance) {
		this.levenshteinFindDistance = levenshteinfindDistance;
	}

}
