/*
 * A plain holder of a workflow folder's fields; apart from toString every method only gets or sets
 * one field.
 */
package com.ads.workflowmanager.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * A folder of workflows, as sent by the folder form. toString gives the text recorded in its history.
 */
public class Folder {

	private int id;
	private String name;
	private String description;
	private int order;
	private AuditHistory auditHistory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// Only name and description appear, so changes to id, order or audit history don't show; a
		// folder "Reports" with no description gives "Folder Name: Reports, Description: null".
		return "Folder Name: " + name + ", Description: " + description;
	}
}
