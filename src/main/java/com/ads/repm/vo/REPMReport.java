/*
 * Models one report of the reporting manager as plain properties with no logic: the query and
 * display settings, the category it belongs to, access and enable flags, key values and audit
 * history. Ints read 0 and booleans false until set, and the string and list fields read null.
 */
package com.ads.repm.vo;

import java.util.List;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

/**
 * A report (or chart) of the reporting manager: its query, row limit, chart settings, category
 * and key values.
 */
public class REPMReport {

	private int reportId;
	private String reportName;
	private String description;
	/**
	 * Held as text only, and this class never runs or checks it.
	 */
	private String reportQuery;
	/**
	 * Kept as a String rather than a number and stored as given, so callers must parse it. An
	 * empty or non-numeric value is not caught here.
	 */
	private String rowsLimit;
	/**
	 * categoryId links to a REPMCategory by id. categoryName and categoryHierarchy are copies kept
	 * beside it and are not refreshed from it here.
	 */
	private int categoryId;
	private String categoryName;
	private String categoryHierarchy;
	private boolean publicAccess;
	/**
	 * These are three independent flags. Nothing here ties enable to reportEnable or chartEnable,
	 * or stops all three from being false.
	 */
	private boolean enable;
	private boolean reportEnable;
	private boolean chartEnable;
	/**
	 * chartType, chartColors, chartProperties and columnsWidth are free-form strings stored as
	 * given, so their format is left to the code that writes and reads them.
	 */
	private String chartType;
	private String chartColors;
	private String chartProperties;
	private String columnsWidth;
	/**
	 * Null until set. The getter returns the very list passed in, not a copy.
	 */
	private List<KeyValue> keyValuesList;
	private AuditHistory auditHistory;

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReportQuery() {
		return reportQuery;
	}

	public void setReportQuery(String reportQuery) {
		this.reportQuery = reportQuery;
	}

	public String getRowsLimit() {
		return rowsLimit;
	}

	public void setRowsLimit(String rowsLimit) {
		this.rowsLimit = rowsLimit;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}

	public boolean isPublicAccess() {
		return publicAccess;
	}

	public void setPublicAccess(boolean publicAccess) {
		this.publicAccess = publicAccess;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isReportEnable() {
		return reportEnable;
	}

	public void setReportEnable(boolean reportEnable) {
		this.reportEnable = reportEnable;
	}

	public boolean isChartEnable() {
		return chartEnable;
	}

	public void setChartEnable(boolean chartEnable) {
		this.chartEnable = chartEnable;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getChartColors() {
		return chartColors;
	}

	public void setChartColors(String chartColors) {
		this.chartColors = chartColors;
	}

	public String getChartProperties() {
		return chartProperties;
	}

	public void setChartProperties(String chartProperties) {
		this.chartProperties = chartProperties;
	}

	public String getColumnsWidth() {
		return columnsWidth;
	}

	public void setColumnsWidth(String columnsWidth) {
		this.columnsWidth = columnsWidth;
	}

	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
}
