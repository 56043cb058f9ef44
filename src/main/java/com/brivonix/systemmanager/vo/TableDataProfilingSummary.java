package com.brivonix.systemmanager.vo;

import java.util.List;

/**
 * Summary of one data profiling run for a single table: report identity, the table it covers, four
 * aggregate quality percentages and the per-column profiles.
 */
public class TableDataProfilingSummary {
	private String reportName;
	/**
	 * Ids here are primitive long, unlike the String ids in TableColumnVo, so an unset id reads as
	 * 0.
	 */
	private long sceId;
	private String sceName;
	private long stmId;
	private String tableName;
	/**
	 * The four percentages start at 0 so an unscored summary reports 0 rather than failing; their
	 * range and scale are set by whoever calls the setters.
	 */
	private float integrityPercentage = 0F;
	private float consistencyPercentage = 0F;
	private float accuracyPercentage = 0F;
	private float conformityPercentage = 0F;
	/**
	 * No initializer, so getColumns returns null until setColumns is called, and callers must
	 * check for null before iterating.
	 */
	private List<ColumnDataProfile> columns ;
	/**
	 * @return the reportName
	 */
	public String getReportName() {
		return reportName;
	}
	/**
	 * @param reportName the reportName to set
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	/**
	 * @return the sceId
	 */
	public long getSceId() {
		return sceId;
	}
	/**
	 * @param sceId the sceId to set
	 */
	public void setSceId(long sceId) {
		this.sceId = sceId;
	}
	/**
	 * @return the sceName
	 */
	public String getSceName() {
		return sceName;
	}
	/**
	 * @param sceName the sceName to set
	 */
	public void setSceName(String sceName) {
		this.sceName = sceName;
	}
	/**
	 * @return the stmId
	 */
	public long getStmId() {
		return stmId;
	}
	/**
	 * @param stmId the stmId to set
	 */
	public void setStmId(long stmId) {
		this.stmId = stmId;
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
	 * @return the integrityPercentage
	 */
	public float getIntegrityPercentage() {
		return integrityPercentage;
	}
	/**
	 * @param integrityPercentage the integrityPercentage to set
	 */
	public void setIntegrityPercentage(float integrityPercentage) {
		this.integrityPercentage = integrityPercentage;
	}
	/**
	 * @return the consistencyPercentage
	 */
	public float getConsistencyPercentage() {
		return consistencyPercentage;
	}
	/**
	 * @param consistencyPercentage the consistencyPercentage to set
	 */
	public void setConsistencyPercentage(float consistencyPercentage) {
		this.consistencyPercentage = consistencyPercentage;
	}
	/**
	 * @return the accuracyPercentage
	 */
	public float getAccuracyPercentage() {
		return accuracyPercentage;
	}
	/**
	 * @param accuracyPercentage the accuracyPercentage to set
	 */
	public void setAccuracyPercentage(float accuracyPercentage) {
		this.accuracyPercentage = accuracyPercentage;
	}
	/**
	 * @return the conformityPercentage
	 */
	public float getConformityPercentage() {
		return conformityPercentage;
	}
	/**
	 * @param conformityPercentage the conformityPercentage to set
	 */
	public void setConformityPercentage(float conformityPercentage) {
		this.conformityPercentage = conformityPercentage;
	}
	/**
	 * @return the columns
	 */
	public List<ColumnDataProfile> getColumns() {
		return columns;
	}
	/**
	 * @param columns the columns to set
	 */
	public void setColumns(List<ColumnDataProfile> columns) {
		// Stores the caller's list reference directly, so later changes to that list by the caller
		// show up in this summary.
		this.columns = columns;
	}

	


}
