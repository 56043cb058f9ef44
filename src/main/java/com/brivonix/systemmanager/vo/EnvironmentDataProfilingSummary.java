/*
 * Groups a report name, a system id and name, an sce id and name, one DataProfilingStatistics
 * object, four quality percentages and a list of per-table summaries into one report bean. Only
 * the percentages have initialisers, all 0; the statistics object and the table list stay null
 * until set.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class EnvironmentDataProfilingSummary {

	private String reportName;
	/**
	 * The ids are long here, so int values from other request types widen without loss when copied
	 * in.
	 */
	private long systemId;	
	private String systemName;
	private long sceId;	
	private String sceName;
	/**
	 * The statistics object is held by reference: the setter stores and the getter returns the
	 * same object, so later updates to it show in this summary.
	 */
	private DataProfilingStatistics dataProfilingStatistics;
	/**
	 * The four percentages are stored independently of the statistics and the tables, and nothing
	 * here recomputes them when those change.
	 */
	private float integrityPercentage = 0;
	private float consistencyPercentage = 0;
	private float accuracyPercentage = 0;
	private float conformityPercentage = 0;
	/**
	 * The table list is null until set, and the getter returns the caller's list itself rather
	 * than a copy.
	 */
	private List<TableDataProfilingSummary> tables;

	public long getSystemId() {
		return systemId;
	}

	public void setSystemId(long systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public long getSceId() {
		return sceId;
	}

	public void setSceId(long sceId) {
		this.sceId = sceId;
	}

	public String getSceName() {
		return sceName;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}

	public DataProfilingStatistics getDataProfilingStatistics() {
		return dataProfilingStatistics;
	}

	public void setDataProfilingStatistics(DataProfilingStatistics dataProfilingStatistics) {
		this.dataProfilingStatistics = dataProfilingStatistics;
	}

	public float getIntegrityPercentage() {
		return integrityPercentage;
	}

	public void setIntegrityPercentage(float integrityPercentage) {
		this.integrityPercentage = integrityPercentage;
	}

	public float getConsistencyPercentage() {
		return consistencyPercentage;
	}

	public void setConsistencyPercentage(float consistencyPercentage) {
		this.consistencyPercentage = consistencyPercentage;
	}

	public float getAccuracyPercentage() {
		return accuracyPercentage;
	}

	public void setAccuracyPercentage(float accuracyPercentage) {
		this.accuracyPercentage = accuracyPercentage;
	}

	public float getConformityPercentage() {
		return conformityPercentage;
	}

	public void setConformityPercentage(float conformityPercentage) {
		this.conformityPercentage = conformityPercentage;
	}

	public List<TableDataProfilingSummary> getTables() {
		return tables;
	}

	public void setTables(List<TableDataProfilingSummary> tables) {
		this.tables = tables;
	}
}
