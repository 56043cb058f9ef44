package com.ads.repm.form;

/**
 * The report or chart chosen in the reporting manager: its category, chart id and name, and which
 * views (report, chart) to show.
 */
public class REPMReportForm {

	private int categoryId;
	/**
	 * Unlike categoryId, this is held as text.
	 */
	private String chartId;
	private String chartName;
	/**
	 * Both views are held as text and are read independently of each other.
	 */
	private String chartView;
	private String reportView;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getChartId() {
		return chartId;
	}

	public void setChartId(String chartId) {
		this.chartId = chartId;
	}

	public String getChartName() {
		return chartName;
	}

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	public String getChartView() {
		return chartView;
	}

	public void setChartView(String chartView) {
		this.chartView = chartView;
	}

	public String getReportView() {
		return reportView;
	}

	public void setReportView(String reportView) {
		this.reportView = reportView;
	}
}
