/*
 * Models one node of the reporting category tree. Scalar properties describe the category and its
 * parent, and three lists filled through the add methods hold its sub-categories, dashboards and
 * reports, so a whole tree can be built from one root. The ids read 0 until set, and the lists
 * start empty.
 */
package com.ads.repm.vo;

import java.util.ArrayList;
import java.util.List;
import com.ads.api.beans.common.AuditHistory;

/**
 * A category of the reporting tree, with its sub-categories, dashboards and reports.
 */
public class REPMCategory {

	private int categoryId;
	private String categoryName;
	private String description;
	/**
	 * Links to the parent by id. parentCategoryName and categoryHierarchy are stored as given and
	 * are not derived from it here.
	 */
	private int parentCategoryId;
	private String parentCategoryName;
	private String categoryHierarchy;
	private AuditHistory auditHistory;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getParentCategoryName() {
		return parentCategoryName;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * The three lists are final and start empty, so they are never null. Their getters return the
	 * lists themselves, so callers can add through them as well, and duplicates are kept.
	 */
	private final List<REPMCategory> categories = new ArrayList<>();

	private final List<REPMDashboard> dashboards = new ArrayList<>();

	private final List<REPMReport> reports = new ArrayList<>();

	public void addCategory(REPMCategory category) {
		categories.add(category);
	}

	public List<REPMCategory> getCategories() {
		return categories;
	}

	public void addDashboard(REPMDashboard dashboard) {
		dashboards.add(dashboard);
	}

	public List<REPMDashboard> getDashboards() {
		return dashboards;
	}

	public void addReport(REPMReport report) {
		reports.add(report);
	}

	public List<REPMReport> getReports() {
		return reports;
	}
}
