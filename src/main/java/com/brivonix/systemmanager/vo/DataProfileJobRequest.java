/*
 * Carries the parameters of a profiling job. These are the system, environment, table or column it
 * targets and a metadata level, one boolean per object kind and per statistic, database
 * credentials, a job name, cc email addresses and a user id. It is a plain bean: booleans start
 * false, ids start at 0, and lists and strings start at null. Nothing checks that the flags, ids
 * and level agree.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileJobRequest {
	
	/**
	 * The identifiers for each scope are independent fields, and setting one does not clear or
	 * check the others.
	 */
	private int systemId;
	private int environmentId;
	private long tableId;
	private long columnId;
	/**
	 * Tables and views are separate switches that both start false, and this class supplies no
	 * default if neither is set.
	 */
	private boolean tables;
	private boolean views;
	/**
	 * There is one switch per statistic, and all start false. A request built only with setters
	 * therefore has every statistic off until a caller turns them on.
	 */
	private boolean totalValues;
	private boolean distinctValues;
	private boolean repeatedValues;
	private boolean nullValues;
	private boolean minValue;
	private boolean maxValue;
	private boolean mostFrequentValue;
	private boolean leastFrequentValue;
	/**
	 * The pattern switches are read through is-prefixed getters, so JavaBeans-based mapping sees
	 * them as properties named after the fields exactly as written.
	 */
	private boolean mostFequentPatterns;
	private boolean leastFequentPatterns;
	private boolean versionFlag;
	/**
	 * The table path and credentials are plain strings with no checks in this class.
	 */
	private String tableXpath;
	private String dbUserName;
	private String dbPassword;
	/**
	 * columnIds is a list of Integer, while columnId is a single long. Both can be set on one
	 * request, and nothing here reconciles them.
	 */
	private List<Integer> columnIds;
	private String jobName;
	/**
	 * This list is null until set. The getter returns the caller's list itself, so later changes
	 * to that list show through.
	 */
	private List<String> ccEmails;
	private METADATA_LEVEL metadataLevel;
	private String userId;
	
	/**
	 * Declaration order fixes the order of ordinal() and values(). Inserting a constant in the
	 * middle shifts the ordinal of every constant after it.
	 */
	public static enum METADATA_LEVEL{
		SYSTEM ,
		ENVIRONMENT,
		TABLE,
		COLUMN
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public long getColumnId() {
		return columnId;
	}

	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}

	public List<Integer> getColumnIds() {
		return columnIds;
	}

	public void setColumnIds(List<Integer> columnIds) {
		this.columnIds = columnIds;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public List<String> getCcEmails() {
		return ccEmails;
	}

	public void setCcEmails(List<String> ccEmails) {
		this.ccEmails = ccEmails;
	}

	public METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}

	public void setMetadataLevel(METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isTables() {
		return tables;
	}

	public void setTables(boolean tables) {
		this.tables = tables;
	}

	public boolean isViews() {
		return views;
	}

	public void setViews(boolean views) {
		this.views = views;
	}

	public boolean isTotalValues() {
		return totalValues;
	}

	public void setTotalValues(boolean totalValues) {
		this.totalValues = totalValues;
	}

	public boolean isDistinctValues() {
		return distinctValues;
	}

	public void setDistinctValues(boolean distinctValues) {
		this.distinctValues = distinctValues;
	}

	public boolean isRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(boolean repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public boolean isNullValues() {
		return nullValues;
	}

	public void setNullValues(boolean nullValues) {
		this.nullValues = nullValues;
	}

	public boolean isMinValue() {
		return minValue;
	}

	public void setMinValue(boolean minValue) {
		this.minValue = minValue;
	}

	public boolean isMaxValue() {
		return maxValue;
	}

	public void setMaxValue(boolean maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(boolean mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}

	public boolean isLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(boolean leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}

	public boolean isMostFequentPatterns() {
		return mostFequentPatterns;
	}

	public void setMostFequentPatterns(boolean mostFequentPatterns) {
		this.mostFequentPatterns = mostFequentPatterns;
	}

	public boolean isLeastFequentPatterns() {
		return leastFequentPatterns;
	}

	public void setLeastFequentPatterns(boolean leastFequentPatterns) {
		this.leastFequentPatterns = leastFequentPatterns;
	}

	public boolean isVersionFlag() {
		return versionFlag;
	}

	public void setVersionFlag(boolean versionFlag) {
		this.versionFlag = versionFlag;
	}

	public String getTableXpath() {
		return tableXpath;
	}

	public void setTableXpath(String tableXpath) {
		this.tableXpath = tableXpath;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
}
