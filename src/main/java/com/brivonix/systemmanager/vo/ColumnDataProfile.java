/*
 * Carries the profiling results for one database column. It holds the identifiers placing the
 * column (sceId, stmId, tableName, stcmId, columnName and database type), its measured counts and
 * extreme or frequent values, the state of the job that produced them, and lists of patterns.
 * Every value is a plain field with a getter and setter, and none is computed from another, so a
 * caller filling the counts must also fill the matching percentages and score. Fields the chosen
 * constructor skips keep Java defaults: 0 for numbers, and null for strings, lists and the
 * database type.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.DBProperties;

import java.util.List;

public class ColumnDataProfile {
	
	/**
	 * The record's own id is 0 until set, and no constructor sets it.
	 */
	private long id;
	private int sceId;
	private int stmId;
	private String tableName;
	private int stcmId;
	private String columnName;
	private DBProperties.DatabaseType databaseType;	
	/**
	 * The score is held both as text and as a numeric id. The two are set independently, so
	 * nothing keeps them consistent.
	 */
	private String dataProfileScore;
	private int dataProfileScoreId;
	private String columnType;
	/**
	 * Length is a String, so it can hold values that are not plain integers; it is null unless
	 * set.
	 */
	private String columnLength;
	private long totalRows;
	private long uniqueValues;
	private long repeatedValues;
	/**
	 * This value is stored, not derived. With totalRows 200 and uniqueValues 50, it still reads
	 * 0.0 until setUniqueValuesPercentage is called, for example with 25.0 if percentages are kept
	 * on a 0 to 100 scale.
	 */
	private float uniqueValuesPercentage;
	private long nullValues;
	/**
	 * Like the unique percentage, this value is independent of nullValues and totalRows and stays
	 * 0.0 unless set.
	 */
	private float nullValuesPercentage;
	/**
	 * Min, max and frequent values are kept as text, so one field type fits every column type.
	 */
	private String minValue;
	private String maxValue;
	private String mostFrequentValue;
	private String leastFrequentValue;
	/**
	 * The inclusion flag and job-state fields are free text, and the class places no limit on the
	 * values they take.
	 */
	private String includeInDataProfile;
	private String dataProfileJobState;
	private String dataProfileJobFailReason;
	/**
	 * Start, end and duration are plain strings. No parsing happens here, and nothing checks that
	 * the end follows the start.
	 */
	private String dataProfileJobStartDate;
	private String dataProfileJobEndDate;
	private String duration;
	private String eligibleToAssess;
	
	/**
	 * Both pattern lists are null until set, so readers must handle null as well as empty. The
	 * getters hand back the caller's list itself, not a copy.
	 */
	private List<ColumnDataProfilePattern> mostFrequentPatterns;
	private List<ColumnDataProfilePattern> leastFrequentPatterns;

	/**
	 * Leaves every field at its default, for callers that fill the object through setters.
	 */
	public ColumnDataProfile() {
		super();
	}
	
	/**
	 * Creates a profile keyed only by stcmId, with all statistics at 0 and all text fields null.
	 */
	public ColumnDataProfile(int stcmId) {
		this.stcmId = stcmId;
	}
	
	/**
	 * Fills the eight raw statistics in one step. Identifiers, percentages, score, job fields and
	 * pattern lists stay at their defaults and must be set afterwards.
	 */
	public ColumnDataProfile(long totalRows, long uniqueValues, long repeatedValues, long nullValues, String minValue, 
			String maxValue, String mostFrequentValue, String leastFrequentValue) {
		this.totalRows = totalRows;
		this.uniqueValues = uniqueValues;
		this.repeatedValues = repeatedValues;
		this.nullValues = nullValues;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.mostFrequentValue = mostFrequentValue;
		this.leastFrequentValue = leastFrequentValue;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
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

	public DBProperties.DatabaseType getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(DBProperties.DatabaseType databaseType) {
		this.databaseType = databaseType;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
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

	public long getRepeatedValues() {
		return repeatedValues;
	}

	public void setRepeatedValues(long repeatedValues) {
		this.repeatedValues = repeatedValues;
	}

	public float getUniqueValuesPercentage() {
		return uniqueValuesPercentage;
	}

	public void setUniqueValuesPercentage(float uniqueValuesPercentage) {
		this.uniqueValuesPercentage = uniqueValuesPercentage;
	}

	public long getNullValues() {
		return nullValues;
	}

	public void setNullValues(long nullValues) {
		this.nullValues = nullValues;
	}

	public float getNullValuesPercentage() {
		return nullValuesPercentage;
	}

	public void setNullValuesPercentage(float nullValuesPercentage) {
		this.nullValuesPercentage = nullValuesPercentage;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMostFrequentValue() {
		return mostFrequentValue;
	}

	public void setMostFrequentValue(String mostFrequentValue) {
		this.mostFrequentValue = mostFrequentValue;
	}

	public String getLeastFrequentValue() {
		return leastFrequentValue;
	}

	public void setLeastFrequentValue(String leastFrequentValue) {
		this.leastFrequentValue = leastFrequentValue;
	}

	public List<ColumnDataProfilePattern> getMostFrequentPatterns() {
		return mostFrequentPatterns;
	}

	public void setMostFrequentPatterns(List<ColumnDataProfilePattern> mostFrequentPatterns) {
		this.mostFrequentPatterns = mostFrequentPatterns;
	}

	public List<ColumnDataProfilePattern> getLeastFrequentPatterns() {
		return leastFrequentPatterns;
	}

	public void setLeastFrequentPatterns(List<ColumnDataProfilePattern> leastFrequentPatterns) {
		this.leastFrequentPatterns = leastFrequentPatterns;
	}

	public String getIncludeInDataProfile() {
		return includeInDataProfile;
	}

	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}

	public String getDataProfileJobState() {
		return dataProfileJobState;
	}

	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}

	public String getDataProfileJobFailReason() {
		return dataProfileJobFailReason;
	}

	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}

	public String getDataProfileJobStartDate() {
		return dataProfileJobStartDate;
	}

	public void setDataProfileJobStartDate(String dataProfileJobStartDate) {
		this.dataProfileJobStartDate = dataProfileJobStartDate;
	}

	public String getDataProfileJobEndDate() {
		return dataProfileJobEndDate;
	}

	public void setDataProfileJobEndDate(String dataProfileJobEndDate) {
		this.dataProfileJobEndDate = dataProfileJobEndDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEligibleToAssess() {
		return eligibleToAssess;
	}

	public void setEligibleToAssess(String eligibleToAssess) {
		this.eligibleToAssess = eligibleToAssess;
	}
	
}
