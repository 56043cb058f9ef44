/*
 * Holds one specification template as a mutable bean: an int id, a name, a description, an
 * isSystemBased flag, a list of RQMArtifactForm roots and an AuditHistory. Because each artifact
 * may hold subArtifacts, the list can carry a whole artifact tree. Each accessor reads or writes
 * its field directly.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class RQMSpecificationTemplateForm {
	private int specificationTemplateId;
	private String specificationTemplateName = "";
	private String description = "";
	private boolean isSystemBased;
	/**
	 * Null until set; the list is stored by reference.
	 */
	private List<RQMArtifactForm> artifacts;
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

	/**
	 * Under JavaBeans naming, the pair isIsSystemBased and setIsSystemBased forms a property named
	 * isSystemBased, matching the field. Renaming either method changes that property name.
	 */
	public boolean isIsSystemBased() {
		return isSystemBased;
	}

	public void setIsSystemBased(boolean isSystemBased) {
		this.isSystemBased = isSystemBased;
	}

	public List<RQMArtifactForm> getArtifacts() {
		return artifacts;
	}

	public void setArtifacts(List<RQMArtifactForm> artifacts) {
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
		// For example, id 4, name Std and a system-based template give
		// {"specificationTemplateId":"4", "specificationTemplateName":"Std",
		// "isSystemBased":"true"}; the artifacts list is never printed.
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append("\"specificationTemplateId\":\"");
		buffer.append(specificationTemplateId);
		buffer.append("\", \"specificationTemplateName\":\"");
		buffer.append(specificationTemplateName == null ? "" : specificationTemplateName);
		buffer.append("\", \"isSystemBased\":\"");
		buffer.append(isSystemBased);
		buffer.append("\"}");
		return buffer.toString();
	}
}
