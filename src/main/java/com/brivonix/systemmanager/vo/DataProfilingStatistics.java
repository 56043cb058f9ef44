/*
 * Aggregates counts for a profiling scope: total and profiled columns and tables, totals of rows
 * and of unique, null and repeated values, and a quality score held both as an id and as text.
 * Every field starts at 0 or an empty string, so an untouched instance reads as empty statistics
 * rather than nulls.
 */
package com.brivonix.systemmanager.vo;

public class DataProfilingStatistics {

	/**
	 * No ratio is computed here. While totalColumns is still 0, a caller dividing
	 * dqProfiledColumns by it needs a zero check; for example, 12 of 40 columns gives 30% only
	 * once both counts are set.
	 */
	private long totalColumns = 0;
	private long dqProfiledColumns = 0;
	private long totalTables = 0;
	private long dqProfiledTables = 0;
	private long totalRows = 0;
	private long uniqueValues = 0;
	private long nullValues = 0;
	private long repeatedValues = 0;
	private int dataProfileScoreId = 0;
	private String dqScore = "";

	public long getTotalColumns() {
		return totalColumns;
	}

	public void setTotalColumns(long totalColumns) {
		this.totalColumns = totalColumns;
	}

	public long getDqProfiledColumns() {
		return dqProfiledColumns;
	}

	public void setDqProfiledColumns(long dqProfiledColumns) {
		this.dqProfiledColumns = dqProfiledColumns;
	}

	public long getTotalTables() {
		return totalTables;
	}

	public void setTotalTables(long totalTables) {
		this.totalTables = totalTables;
	}

	public long getDqProfiledTables() {
		return dqProfiledTables;
	}

	public void setDqProfiledTables(long dqProfiledTables) {
		this.dqProfiledTables = dqProfiledTables;
	}

	public long getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(long totalRows) {
		this.totalRows = totalRows;
	}

	public long getUniqueValues() {
		return uniqueValues;
	}

	public void setUniqueValues(long uniqueValues) {
		this.uniqueValues = uniqueValues;
	}

	public long getNullValues() {
		return nullValues;
	}

	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}

	public long getRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDqScore() {
		return dqScore;
	}

	public void setDqScore(String dqScore) {
		this.dqScore = dqScore;
	}

}
