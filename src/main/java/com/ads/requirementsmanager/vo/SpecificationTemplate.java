/*
 * Mutable value object for a specification template: id, name, description, a system-based flag,
 * the top-level ArtifactTemplate list and audit history. The artifacts list stays null until set,
 * and each ArtifactTemplate in it can carry its own subArtifacts.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class SpecificationTemplate {
	private int specificationTemplateId;
	private String specificationTemplateName = "";
	private String description = "";
	/**
	 * Exposed through isIsSystemBased and setIsSystemBased, which under JavaBeans naming map to a
	 * property called isSystemBased rather than systemBased.
	 */
	private boolean isSystemBased;

	private List<ArtifactTemplate> artifacts;
	private AuditHistory auditHistory;

	public int getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(int specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	public String getSpecificationTemplateName() {
		return specificationTemplateName;
	}

	public void setSpecificationTemplateName(String specificationTemplateName) {
		this.specificationTemplateName = specificationTemplateName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isIsSystemBased() {
		return isSystemBased;
	}

	public void setIsSystemBased(boolean isSystemBased) {
		this.isSystemBased = isSystemBased;
	}

	public List<ArtifactTemplate> getArtifacts() {
		return artifacts;
	}

	public void setArtifacts(List<ArtifactTemplate> artifacts) {
		this.artifacts = artifacts;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// Prints the id, the name (null as empty) and the flag, all quoted, for example
		// {"specificationTemplateId":"5", "specificationTemplateName":"",
		// "isSystemBased":"false"}. Description, artifacts and audit history are left out.
		return "{" + "\"specificationTemplateId\":\""
				+ this.specificationTemplateId + "\""
				+ ", \"specificationTemplateName\":\""
				+ (this.specificationTemplateName == null ? "" : this.specificationTemplateName) + "\""
				+ ", \"isSystemBased\":\"" + isSystemBased + "\"}";
	}
}
