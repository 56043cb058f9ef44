/*
 * Models one dashboard with scalar properties for its name, layout, access and category, plus two
 * lists filled through addComponent and addReport. The reports list is kept apart from the
 * components, and nothing here relates a component's referenceId to an entry in it.
 */
package com.ads.repm.vo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.ads.api.beans.common.AuditHistory;

/**
 * A dashboard of the reporting manager: its layout, category, components and the reports they show.
 */
public class REPMDashboard {

	private int dashboardId;
	private String dashboardName;
	private String description;
	/**
	 * Stored as given, and nothing here checks it against the layoutCell values of the components.
	 */
	private String layoutPattern;
	private boolean publicAccess;
	/**
	 * categoryId, categoryName and categoryHierarchy are stored separately and are not derived
	 * from each other.
	 */
	private int categoryId;
	private String categoryName;
	private String categoryHierarchy;
	private AuditHistory auditHistory;

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLayoutPattern() {
		return layoutPattern;
	}

	public void setLayoutPattern(String layoutPattern) {
		this.layoutPattern = layoutPattern;
	}

	public boolean isPublicAccess() {
		return publicAccess;
	}

	public void setPublicAccess(boolean publicAccess) {
		this.publicAccess = publicAccess;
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

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Both lists are final and start empty, so they are never null. Adding keeps the order and any
	 * duplicates.
	 */
	private final List<REPMComponent> components = new ArrayList<>();

	private final List<REPMReport> reports = new ArrayList<>();

	public void addComponent(REPMComponent component) {
		components.add(component);
	}

	/**
	 * Returns the live components list through a raw Collection, so callers get Object elements
	 * and must cast them to REPMComponent.
	 */
	public Collection getComponents() {
		return components;
	}

	public void addReport(REPMReport report) {
		reports.add(report);
	}

	public Collection<REPMReport> getReports() {
		return reports;
	}
}
