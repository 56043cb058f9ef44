package com.ads.workflowmanager.form;

import com.ads.api.beans.common.AuditHistory;

/**
 * A folder of workflows as listed (row of the folder table: WFF_ID, FOLDER_NAME, DESCRIPTION,
 * FOLDER_ORDER) with its audit history.
 */
public class FolderForm {

	/**
	 * WFF_ID of the row; 0 until set.
	 */
	private int id;
	private String name;
	private String description;
	/**
	 * FOLDER_ORDER: the folder's place among the folders.
	 */
	private int order;
	/**
	 * Who created and changed the folder, and when.
	 */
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
}
