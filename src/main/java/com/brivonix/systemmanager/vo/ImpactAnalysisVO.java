/*
 * Serializable record of one impact-analysis result for a system element. It holds where the
 * element sits (system, environment, table, column) and which project and mapping touch it. Three
 * flags mark impact at environment, table or column level, and counts record how often the element
 * appears as source, target, upstream, downstream, or inside rules, extract SQL and lookups.
 * Fields are filled through setters and read back unchanged; no method computes or checks any
 * value.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

public class ImpactAnalysisVO implements Serializable{
	 private static final long serialVersionUID = 1L;
	/**
	 * systemId is an int here, while the other value objects in this package hold system ids as
	 * strings, so values must be converted when copied between them.
	 */
	private int systemId ;
	/**
	 * String fields start as empty strings, so an unset field reads as "" rather than null unless
	 * a caller passes null to its setter.
	 */
	private String systemName = ""; 
	private String envName = ""; 
	private String tableName = "";
	private String columnName = "";
	private String projectName = "";
	private String mappingName = "";
	private String userDefinedField1 = "";
	private String targetDetails = "";
	private String sourceDetails = ""; 
	private String businessRule = "";
	/**
	 * The impact flags all start false and are set independently, so more than one can be true at
	 * once.
	 */
	private boolean envImpact = false;
	private boolean tableImpact = false;
	private boolean columnImpact = false;
	/**
	 * Counts start at 0 and are not derived from the other fields; nothing here rejects negative
	 * values.
	 */
	private int asSourceCount;
	private int asTargetCount;
	private int upstreamImpactCount;
	private int downstreamImpactCount;
	private int  inBusinessRuleCount ;
	private int  inSourceExtractSQLCount ;
	private int  inLookupsCount;
	
	
	public String getBusinessRule() {
		return businessRule;
	}
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public String getMappingName() {
		return mappingName;
	}
	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	 
	public String getSourceDetails() {
		return sourceDetails;
	}
	public void setSourceDetails(String sourceDetails) {
		this.sourceDetails = sourceDetails;
	}

	public String getTargetDetails() {
		return targetDetails;
	}
	public void setTargetDetails(String targetDetails) {
		this.targetDetails = targetDetails;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}
	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	
	public boolean isColumnImpact() {
		return columnImpact;
	}
	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}

	
	public boolean isEnvImpact() {
		return envImpact;
	}
	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}

	public boolean isTableImpact() {
		return tableImpact;
	}
	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getEnvName() {
		return envName;
	}
	public void setEnvName(String envName) {
		this.envName = envName;
	} 

	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public int getAsSourceCount() {
		return asSourceCount;
	}
	public void setAsSourceCount(int asSourceCount) {
		this.asSourceCount = asSourceCount;
	}
	public int getAsTargetCount() {
		return asTargetCount;
	}
	public void setAsTargetCount(int asTargetCount) {
		this.asTargetCount = asTargetCount;
	}
	public int getUpstreamImpactCount() {
		return upstreamImpactCount;
	}
	public void setUpstreamImpactCount(int upstreamImpactCount) {
		this.upstreamImpactCount = upstreamImpactCount;
	}
	public int getDownstreamImpactCount() {
		return downstreamImpactCount;
	}
	public void setDownstreamImpactCount(int downstreamImpactCount) {
		this.downstreamImpactCount = downstreamImpactCount;
	}
	public int getInBusinessRuleCount() {
		return inBusinessRuleCount;
	}
	public void setInBusinessRuleCount(int inBusinessRuleCount) {
		this.inBusinessRuleCount = inBusinessRuleCount;
	}
	public int getInSourceExtractSQLCount() {
		return inSourceExtractSQLCount;
	}
	public void setInSourceExtractSQLCount(int inSourceExtractSQLCount) {
		this.inSourceExtractSQLCount = inSourceExtractSQLCount;
	}
	public int getInLookupsCount() {
		return inLookupsCount;
	}
	public void setInLookupsCount(int inLookupsCount) {
		this.inLookupsCount = inLookupsCount;
	}   
	   
	/**
	 * getProjName and getMapName return the same fields as getProjectName and getMappingName and
	 * have no setters of their own, so both names always report the same value.
	 */
	public String getProjName() {
		return projectName;
	}
	public String getMapName() {
		return mappingName;
	} 

}
