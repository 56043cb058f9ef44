/*
 * Mutable bean for a tag as handed back to callers: it carries the same id, name, description,
 * published flag, scope ids and audit history as TagForm, plus an association count and a list of
 * integer scope type ids. As in TagForm, the accessors expose tagId, tagName and tagDescription as
 * id, name and description, and published as isPublished.
 */
package com.ads.tags.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class TagVo {

	private int tagId;
	private String tagName;
	private String tagDescription;
	private boolean published;
	private int associationsCount;
	private List<String> scopeIds;
	private List<Integer> scopeTypeIds;
	private AuditHistory auditHistory;
	
	public List<String> getScopeIds() {
		return scopeIds;
	}
	public void setScopeIds(List<String> scopeIds) {
		this.scopeIds = scopeIds;
	}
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
	public int getAssociationsCount() {
		return associationsCount;
	}
	public void setAssociationsCount(int associationsCount) {
		this.associationsCount = associationsCount;
	}
	
	public List<Integer> getScopeTypeIds() {
		return scopeTypeIds;
	}
	public void setScopeTypeIds(List<Integer> scopeTypeIds) {
		this.scopeTypeIds = scopeTypeIds;
	}
	@Override
	public String toString() {
		// Quotes each value, prints published as Yes or No and scopeIds under the label Type; for
		// name pii, a null description, published true and scopeIds [a] the result is { Tag Name :
		// "pii", Description : "null", Published : "Yes", Type : "[a]"}.
		return "{ Tag Name : \"" + this.tagName + "\", Description : \"" + this.tagDescription + "\", Published : \""
				+ (this.published ? "Yes" : "No") + "\", Type : \"" + this.scopeIds + "\"}";
	}
}
