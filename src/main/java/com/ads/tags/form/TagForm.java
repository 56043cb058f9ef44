/*
 * Plain mutable bean for one tag's id, name, description, published flag, scope id list and audit
 * history, with no checks and no defaults beyond Java's: zero, false and null.
 */
package com.ads.tags.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class TagForm {
	private int tagId;
	private String tagName;
	private String tagDescription;
	private boolean published;
	private List<String> scopeIds;
	private AuditHistory auditHistory;
	
	/**
	 * Accessor names, not field names, define the bean properties: tagId is exposed as id, tagName
	 * as name, tagDescription as description, and published as isPublished through isIsPublished
	 * and setIsPublished.
	 */
	public int getId() {
		return tagId;
	}
	public void setId(int id) {
		this.tagId = id;
	}
	public String getName() {
		return tagName;
	}
	public void setName(String name) {
		this.tagName = name;
	}
	public String getDescription() {
		return tagDescription;
	}
	public void setDescription(String description) {
		this.tagDescription = description;
	}
	public boolean isIsPublished() {
		return published;
	}
	public void setIsPublished(boolean isPublished) {
		this.published = isPublished;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	public List<String> getScopeIds() {
		return scopeIds;
	}
	public void setScopeIds(List<String> scopeIds) {
		this.scopeIds = scopeIds;
	}
}
