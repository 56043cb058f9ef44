/*
 * Carries the details of one target object (name, id and description), a checked flag and an audit
 * history, through plain getters and setters that do no validation.
 */
package com.ads.util.scopeobject.vo;

import com.ads.api.beans.common.AuditHistory;

public class ScopeObjectDetailsVo {

	private String targetObjectName;
	private String targetObjectId;
	private String targetObjectDescription;
	/**
	 * Selection flag; as a primitive it reads false until setChecked is called, while the
	 * reference fields start as null.
	 */
	private boolean checked;
	private AuditHistory auditHistory;
	public String getTargetObjectName() {
		return targetObjectName;
	}
	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}
	public String getTargetObjectId() {
		return targetObjectId;
	}
	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}
	public String getTargetObjectDescription() {
		return targetObjectDescription;
	}
	public void setTargetObjectDescription(String targetObjectDescription) {
		this.targetObjectDescription = targetObjectDescription;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}
	
	
}
