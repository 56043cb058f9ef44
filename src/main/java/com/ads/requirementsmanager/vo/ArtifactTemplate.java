/*
 * Mutable value object for one node of an artifact template tree. It holds the node's own id,
 * name, description and flags, its parent's id, child nodes of the same type in subArtifacts, and
 * lists of SpecificationArtifact and KeyValue entries. Every field goes only through plain getters
 * and setters with no checks or copying, so a caller that keeps a list it passed in shares that
 * list with this object. toString renders a subset of the scalar fields as JSON-like text.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class ArtifactTemplate {

	/**
	 * Primitive ids and flags read 0 and false until set, so this class alone cannot tell an unset
	 * artifactId or parentArtifactId from an explicit 0.
	 */
	private int artifactId;
	/**
	 * Name and description start as empty strings, but the setters accept null, which is why
	 * toString guards the name.
	 */
	private String artifactName = "";
	private String artifactDescription = "";
	private int parentArtifactId;
	private int treeNodePolicy;
	private int specificationTemplateId;
	private boolean supportDocumentUpload;
	private boolean enableDescription;
	private String notes;
	/**
	 * The three lists and auditHistory stay null until a setter is called, so readers must check
	 * for null rather than expect an empty list.
	 */
	private List<ArtifactTemplate> subArtifacts;
	private List<SpecificationArtifact> specificationArtifacts;
	private List<KeyValue> keyValuesVos;
	private AuditHistory auditHistory;

	private String mailComments;

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	public String getArtifactDescription() {
		return artifactDescription;
	}

	public void setArtifactDescription(String artifactDescription) {
		this.artifactDescription = artifactDescription;
	}

	public int getParentArtifactId() {
		return parentArtifactId;
	}

	public void setParentArtifactId(int parentArtifactId) {
		this.parentArtifactId = parentArtifactId;
	}

	public int getTreeNodePolicy() {
		return treeNodePolicy;
	}

	public void setTreeNodePolicy(int treeNodePolicy) {
		this.treeNodePolicy = treeNodePolicy;
	}

	public int getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(int specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	public boolean isSupportDocumentUpload() {
		return supportDocumentUpload;
	}

	public void setSupportDocumentUpload(boolean supportDocumentUpload) {
		this.supportDocumentUpload = supportDocumentUpload;
	}

	public boolean isEnableDescription() {
		return enableDescription;
	}

	public void setEnableDescription(boolean enableDescription) {
		this.enableDescription = enableDescription;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List<ArtifactTemplate> getSubArtifacts() {
		return subArtifacts;
	}

	public void setSubArtifacts(List<ArtifactTemplate> subArtifacts) {
		this.subArtifacts = subArtifacts;
	}

	public List<SpecificationArtifact> getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(
			List<SpecificationArtifact> specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public List<KeyValue> getKeyValuesVos() {
		return keyValuesVos;
	}

	public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
		this.keyValuesVos = keyValuesVos;
	}

	public String getMailComments() {
		return mailComments;
	}

	public void setMailComments(String mailComments) {
		this.mailComments = mailComments;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// Every value is wrapped in double quotes, numbers and booleans included, so artifactId 7
		// with a null name yields {"artifactId":"7", "artifactName":"", ...}. Description, notes,
		// the lists, audit history and mail comments are left out.
		return "{"
				+ "\"artifactId\":\""
				+ this.artifactId
				+ "\""
				+ ", \"artifactName\":\""
				+ (this.artifactName == null ? "" : this.artifactName)
				+ "\""
				+ ", \"parentArtifactId\":\""
				+ this.parentArtifactId
				+ "\""
				+ ", \"treeNodePolicy\":\""
				+ this.treeNodePolicy
				+ "\""
				+ ", \"specificationTemplateId\":\""
				+ this.specificationTemplateId
				+ "\""
				+ ", \"supportDocumentUpload\":\""
				+ this.supportDocumentUpload
				+ "\""
				+ ", \"enableDescription\":\""
				+ this.enableDescription
				+ "\"}";
	}
}
