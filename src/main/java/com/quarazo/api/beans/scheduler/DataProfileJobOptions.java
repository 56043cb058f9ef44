package com.quarazo.api.beans.scheduler;

import java.util.List;

/**
 * Options for a data profiling job: the target scope, which statistics to compute, and the
 * database login to use.
 */
public class DataProfileJobOptions extends JobOptions {
	/**
	 * Level of the metadata hierarchy the profile runs at, from a whole system down to a single
	 * column.
	 */
	public enum METADATA_LEVEL {
		SYSTEM, ENVIRONMENT, TABLE, COLUMN
	}
	/**
	 * The id fields default to 0 when unset, so 0 cannot be told apart from an id that was never
	 * given.
	 */
	private int systemId;
	private int environmentId;
	private long tableId;
	private long columnId;
	/**
	 * Each boolean switches one statistic or object kind on; all default to false.
	 */
	private boolean tables;
	private boolean views;
	private boolean totalValues;
	private boolean distinctValues;
	private boolean repeatedValues;
	private boolean nullValues;
	private boolean minValue;
	private boolean maxValue;
	private boolean mostFrequentValue;
	private boolean leastFrequentValue;
	private boolean mostFrequentPatterns;
	private boolean leastFrequentPatterns;
	private boolean versionFlag;
	private String tableXpath;
	/**
	 * The database login is held as plain strings and returned by the getters as given.
	 */
	private String dbUserName;
	private String dbPassword;
	/**
	 * Column ids here are Integer while columnId is long; the list is stored by reference, not
	 * copied.
	 */
	private List<Integer> columnIds;
	/**
	 * Left null until set, so readers must handle a missing level.
	 */
	private METADATA_LEVEL metadataLevel;
	/**
	 * @return the systemId
	 */
	public int getSystemId() {
		return systemId;
	}
	/**
	 * @param systemId the systemId to set
	 */
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	/**
	 * @return the environmentId
	 */
	public int getEnvironmentId() {
		return environmentId;
	}
	/**
	 * @param environmentId the environmentId to set
	 */
	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}
	/**
	 * @return the tableId
	 */
	public long getTableId() {
		return tableId;
	}
	/**
	 * @param tableId the tableId to set
	 */
	public void setTableId(long tableId) {
		this.tableId = tableId;
	}
	/**
	 * @return the columnId
	 */
	public long getColumnId() {
		return columnId;
	}
	/**
	 * @param columnId the columnId to set
	 */
	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}
	/**
	 * @return the tables
	 */
	public boolean isTables() {
		return tables;
	}
	/**
	 * @param tables the tables to set
	 */
	public void setTables(boolean tables) {
		this.tables = tables;
	}
	/**
	 * @return the views
	 */
	public boolean isViews() {
		return views;
	}
	/**
	 * @param views the views to set
	 */
	public void setViews(boolean views) {
		this.views = views;
	}
	/**
	 * @return the totalValues
	 */
	public boolean isTotalValues() {
		return totalValues;
	}
	/**
	 * @param totalValues the totalValues to set
	 */
	public void setTotalValues(boolean totalValues) {
		this.totalValues = totalValues;
	}
	/**
	 * @return the distinctValues
	 */
	public boolean isDistinctValues() {
		return distinctValues;
	}
	/**
	 * @param distinctValues the distinctValues to set
	 */
	public void setDistinctValues(boolean distinctValues) {
		this.distinctValues = distinctValues;
	}
	/**
	 * @return the repeatedValues
	 */
	public boolean isRepeatedValues() {
		return repeatedValues;
	}
	/**
	 * @param repeatedValues the repeatedValues to set
	 */
	public void setRepeatedValues(boolean repeatedValues) {
		this.repeatedValues = repeatedValues;
	}
	/**
	 * @return the nullValues
	 */
	public boolean isNullValues() {
		return nullValues;
	}
	/**
	 * @param nullValues the nullValues to set
	 */
	public void setNullValues(boolean nullValues) {
		this.nullValues = nullValues;
	}
	/**
	 * @return the minValue
	 */
	public boolean isMinValue() {
		return minValue;
	}
	/**
	 * @param minValue the minValue to set
	 */
	public void setMinValue(boolean minValue) {
		this.minValue = minValue;
	}
	/**
	 * @return the maxValue
	 */
	public boolean isMaxValue() {
		return maxValue;
	}
	/**
	 * @param maxValue the maxValue to set
	 */
	public void setMaxValue(boolean maxValue) {
		this.maxValue = maxValue;
	}
	/**
	 * @return the mostFrequentValue
	 */
	public boolean isMostFrequentValue() {
		return mostFrequentValue;
	}
	/**
	 * @param mostFrequentValue the mostFrequentValue to set
	 */
	public void setMostFrequentValue(boolean mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}
	/**
	 * @return the leastFrequentValue
	 */
	public boolean isLeastFrequentValue() {
		return leastFrequentValue;
	}
	/**
	 * @param leastFrequentValue the leastFrequentValue to set
	 */
	public void setLeastFrequentValue(boolean leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}
	/**
	 * @return the mostFequentPatterns
	 */
	public boolean isMostFequentPatterns() {
		return mostFrequentPatterns;
	}
	/**
	 * @param mostFequentPatterns the mostFequentPatterns to set
	 */
	public void setMostFequentPatterns(boolean mostFequentPatterns) {
		this.mostFrequentPatterns = mostFequentPatterns;
	}
	/**
	 * @return the leastFequentPatterns
	 */
	public boolean isLeastFequentPatterns() {
		return leastFrequentPatterns;
	}
	/**
	 * @param leastFequentPatterns the leastFequentPatterns to set
	 */
	public void setLeastFequentPatterns(boolean leastFequentPatterns) {
		this.leastFrequentPatterns = leastFequentPatterns;
	}
	/**
	 * @return the versionFlag
	 */
	public boolean isVersionFlag() {
		return versionFlag;
	}
	/**
	 * @param versionFlag the versionFlag to set
	 */
	public void setVersionFlag(boolean versionFlag) {
		this.versionFlag = versionFlag;
	}
	/**
	 * @return the tableXpath
	 */
	public String getTableXpath() {
		return tableXpath;
	}
	/**
	 * @param tableXpath the tableXpath to set
	 */
	public void setTableXpath(String tableXpath) {
		this.tableXpath = tableXpath;
	}
	/**
	 * @return the dbUserName
	 */
	public String getDbUserName() {
		return dbUserName;
	}
	/**
	 * @param dbUserName the dbUserName to set
	 */
	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}
	/**
	 * @return the dbPassword
	 */
	public String getDbPassword() {
		return dbPassword;
	}
	/**
	 * @param dbPassword the dbPassword to set
	 */
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
	/**
	 * @return the columnIds
	 */
	public List<Integer> getColumnIds() {
		return columnIds;
	}
	/**
	 * @param columnIds the columnIds to set
	 */
	public void setColumnIds(List<Integer> columnIds) {
		this.columnIds = columnIds;
	}
	public METADATA_LEVEL getMetadataLevel() {
		return metadataLevel;
	}
	public void setMetadataLevel(METADATA_LEVEL metadataLevel) {
		this.metadataLevel = metadataLevel;
	}
}
