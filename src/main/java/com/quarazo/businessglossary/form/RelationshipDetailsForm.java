/*
 * Holds one relationship detail: its own id, the rmId of the master it belongs to, forward and
 * reverse titles, description, link type and color, a definedBy marker and audit history. The
 * master grid groups details under masters by matching rmId to a master's id, and the add action
 * sets definedBy to "U" before saving.
 */
package com.quarazo.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;

public class RelationshipDetailsForm {
	private int id;
	private int rmId;
	private String forwardTitle;
	private String reverseTitle;
	private String description;
	private String linkType;
	private String linkColor;
	
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getLinkColor() {
		return linkColor;
	}
	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}
	private String definedBy;
	private AuditHistory auditHistory;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getRmId() {
		return rmId;
	}
	public void setRmId(int rmId) {
		this.rmId = rmId;
	}
	public String getForwardTitle() {
		return forwardTitle;
	}
	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}
	public String getReverseTitle() {
		return reverseTitle;
	}
	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public String getDefinedBy() {
		return definedBy;
	}
	public void setDefinedBy(String definedBy) {
		this.definedBy = definedBy;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	/**
	 * Builds a JSON-like string from only id, rmId and the two titles. Values are appended as they
	 * are, so a null title prints as "null", e.g. {"id":7, "rmId":3, "forwardTitle":"owns",
	 * "reverseTitle":"null"}; the update action strips that text before writing history.
	 */
	@Override
	public String toString(){
		StringBuilder json = new StringBuilder(100);
		json.append("{");
		json.append("\"id\":").append(id);
		json.append(", \"rmId\":").append(rmId);
		json.append(", \"forwardTitle\":\"").append(forwardTitle).append("\"");
		json.append(", \"reverseTitle\":\"").append(reverseTitle).append("\"");
		json.append("}");
		return json.toString();
	}
}
