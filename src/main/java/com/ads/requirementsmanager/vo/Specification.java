/*
 * Mutable value object for a specification. It holds the name and description, the project and
 * subject both by name and by int id, progress status, owner, version data, a template reference
 * and audit history. Most String fields start as "", so a fresh instance returns non-null text
 * until a setter stores null. The template appears three ways at once: as a name, as a String id
 * and as a full SpecificationTemplate object. Setting one of these leaves the others unchanged.
 * toString gives a JSON-like summary of the scalar fields.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;

public class Specification {
	private int specificationId;
	private String specificationName = "";
	private String specificationDescription = "";
	private String projectName = "";
	private String subjectName = "";
	private String subjectsPath = "";
	/**
	 * projectId, subjectId and progressStatusId are primitives that read 0 until set.
	 * progressStatus holds text beside its numeric id, and the two are set independently.
	 */
	private int projectId;
	private int subjectId;
	private String progressStatus = "";
	private int progressStatusId;
	private String owner = "";
	/**
	 * A new instance reports version "1.00" and status "Active" without any setter call.
	 */
	private String specificationVersion = "1.00";
	private String versionLabel = "";
	private String changedDescription = "";
	private String mailComments = "";
	private String status = "Active";

	private String specificationTemplateName = "";
	/**
	 * Unlike the string fields around it, this reference stays null until set.
	 */
	private SpecificationTemplate specificationTemplate;
	/**
	 * Held as a String here, whereas SpecificationTemplate and SpecificationArtifact keep their
	 * template id as an int, so moving the value between them needs a conversion.
	 */
	private String specificationTemplateId = "";

	private AuditHistory auditHistory;

	public int getSpecificationId() {
		return specificationId;
	}

	public void setSpecificationId(int specificationId) {
		this.specificationId = specificationId;
	}

	public String getSpecificationName() {
		return specificationName;
	}

	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	public String getSpecificationDescription() {
		return specificationDescription;
	}

	public void setSpecificationDescription(String specificationDescription) {
		this.specificationDescription = specificationDescription;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectsPath() {
		return subjectsPath;
	}

	public void setSubjectsPath(String subjectsPath) {
		this.subjectsPath = subjectsPath;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getProgressStatus() {
		return progressStatus;
	}

	public void setProgressStatus(String progressStatus) {
		this.progressStatus = progressStatus;
	}

	public int getProgressStatusId() {
		return progressStatusId;
	}

	public void setProgressStatusId(int progressStatusId) {
		this.progressStatusId = progressStatusId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSpecificationVersion() {
		return specificationVersion;
	}

	public void setSpecificationVersion(String specificationVersion) {
		this.specificationVersion = specificationVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public String getMailComments() {
		return mailComments;
	}

	public void setMailComments(String mailComments) {
		this.mailComments = mailComments;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSpecificationTemplateName() {
		return specificationTemplateName;
	}

	public void setSpecificationTemplateName(String DocumentTemplateType) {
		this.specificationTemplateName = DocumentTemplateType;
	}

	public String getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(String specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	public SpecificationTemplate getSpecificationTemplate() {
		return specificationTemplate;
	}

	public void setSpecificationTemplate(
			SpecificationTemplate specificationTemplate) {
		this.specificationTemplate = specificationTemplate;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// No field is null-checked here, unlike the other value classes, so a field set to null is
		// written as the text null inside quotes. Ints are quoted too, giving for example
		// {"specificationId":"3", ...}. Description, project and subject names, subjectsPath,
		// changedDescription, mailComments, the template object and audit history are omitted.
		return "{ "
				+ "\"specificationId\":\""
				+ this.specificationId
				+ "\""
				+ ", \"specificationName\":\""
				+ this.specificationName
				+ "\""
				+ ", \"specificationVersion\":\""
				+ this.specificationVersion
				+ "\""
				+ ", \"projectId\":\""
				+ this.projectId
				+ "\""
				+ ", \"subjectId\":\""
				+ this.subjectId
				+ "\""
				+ ", \"status\":\""
				+ this.status
				+ "\""
				+ ", \"progressStatus\":\""
				+ this.progressStatus
				+ "\""
				+ ", \"owner\":\""
				+ this.owner
				+ "\""
				+ ", \"versionLabel\":\""
				+ this.versionLabel
				+ "\""
				+ ", \"specificationTemplateName\":\""
				+ this.specificationTemplateName
				+ "\""
				+ ", \"specificationTemplateId\":\""
				+ this.specificationTemplateId + "\"}";
	}
}
