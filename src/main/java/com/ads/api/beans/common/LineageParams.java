package com.ads.api.beans.common;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/**
 * Class to encapsulate the data required for making an edge or set of edges/lineage
 *
 */
@XmlRootElement(name = "lineage")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso( { LineageEdge.class } )
public class LineageParams {
	
	/**
	 * Enumeration for the level at which an edge/lineage should be defined
	 */
	public static enum Level  { SYSTEM, ENVIRONMENT, TABLE, COLUMN };
	
	// Null until set; nothing here checks that the name fields needed for the level are filled in.
	private Level 	level;		// System, Environment, Table or Column
	
	// All name fields are null until set, unlike the empty-string defaults in other beans.
	@Schema(description = "The system name", example = " ")
	private String systemName;		
	
	@Schema(description = "The environment name", example = " ")
	private String environmentName;	
	
	@Schema(description = "The table name", example = " ")
	private String tableName;		
	
	@Schema(description = "The column name", example = " ")
	private String columnName;		
	
	// False unless set.
	private boolean overviewLineage;	
	// Direction defaults to FORWARD.
	private APIConstants.LineageType type = APIConstants.LineageType.FORWARD;
	
	// Held as a single string rather than a list.
	@Schema(example = " ", nullable = true)
	private String projectIds;	

	/**
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * @return the environmentName
	 */
	public String getEnvironmentName() {
		return environmentName;
	}

	/**
	 * @param environmentName the environmentName to set
	 */
	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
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

	/**
	 * @return the overviewLineage
	 */
	public boolean isOverviewLineage() {
		return overviewLineage;
	}

	/**
	 * @param overviewLineage the overviewLineage to set
	 */
	public void setOverviewLineage(boolean overviewLineage) {
		this.overviewLineage = overviewLineage;
	}
	
	/**
	 * @return the level
	 */
	public Level getLevel() {
		return level;
	}
	
	/**
	 * @param level the level to set
	 */
	public void setLevel(Level level) {
		this.level = level;
	}
	
	/**
	 * @return the type
	 */
	public APIConstants.LineageType getType() {
		return type;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(APIConstants.LineageType type) {
		this.type = type;
	}

	/**
	 * @return the projectIds
	 */
	public String getProjectIds() {
		return projectIds;
	}

	/**
	 * @param projectIds the projectIds to set
	 */
	public void setProjectIds(String projectIds) {
		this.projectIds = projectIds;
	}

	@Override
	public String toString() 
	{
		// The label reads "ObjectLineage", not this class name.
		return "ObjectLineage{" + "level=" + level + ", systemName=" + systemName + ", environmentName=" + environmentName
				+ ", tableName=" + tableName + ", columnName=" + columnName + ", overviewLineage=" + overviewLineage + ", type="
				+ type + ", projectIds=" + projectIds + '}';
	}
}
