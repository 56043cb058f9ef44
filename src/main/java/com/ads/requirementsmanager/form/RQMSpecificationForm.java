/*
 * Holds one specification as a mutable bean. It records ids and names for the specification and
 * its project and subject, a subject path, progress status as text and as an id, an owner, a
 * version and label, a change description, mail comments, a status, a template name and id, a
 * nested RQMSpecificationTemplateForm and an AuditHistory. Most strings start empty, the version
 * starts at "1.00" and the status at "Active". The template is described in three fields at once,
 * and nothing here keeps the name, the String id and the nested object consistent. toString builds
 * a quoted key-value summary.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

public class RQMSpecificationForm {
	private int specificationId;
	private String specificationName = "";
	private String specificationDescription = "";
	private String projectName = "";
	private String subjectName = "";
	private String subjectsPath = "";
	private int projectId;
	private int subjectId;
	/**
	 * The text status and progressStatusId are set separately, and this class never derives one
	 * from the other.
	 */
	private String progressStatus = "";
	private int progressStatusId;
	private String owner = "";
	/**
	 * A new form reports version "1.00" until a setter changes it, and toString falls back to the
	 * same value when the field is null.
	 */
	private String specificationVersion = "1.00";
	private String versionLabel = "";
	private String changedDescription = "";
	private String mailComments = "";
	/**
	 * Defaults to "Active". toString appends it without a null guard, so a null status prints as
	 * the text null.
	 */
	private String status = "Active";
	private String specificationTemplateName = "";
	/**
	 * Unlike the int template id in RQMSpecificationTemplateForm, this one is a String with no
	 * default, so it is null until set.
	 */
	private String specificationTemplateId;
	/**
	 * The nested template object is stored by reference and is not synced with
	 * specificationTemplateId or specificationTemplateName.
	 */
	private RQMSpecificationTemplateForm specificationTemplate;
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

        public void setSpecificationTemplateName(String specificationTemplateName) {
            this.specificationTemplateName = specificationTemplateName;
        }
        
	public String getSpecificationTemplateId() {
            return specificationTemplateId;
        }

        public void setSpecificationTemplateId(String specificationTemplateId) {
            this.specificationTemplateId = specificationTemplateId;
        }

	public RQMSpecificationTemplateForm getSpecificationTemplate() {
		return specificationTemplate;
	}

	public void setSpecificationTemplate(
			RQMSpecificationTemplateForm specificationTemplate) {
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
		// The output starts with a space after the opening brace, and every value is quoted. For
		// example, id 9, name Login, a null version, project 1, subject 2 and the other fields
		// left at their defaults give { "specificationId":"9", "specificationName":"Login",
		// "specificationVersion":"1.00", "projectId":"1", "subjectId":"2", "status":"Active",
		// "progressStatus":"", "owner":"", "versionLabel":"", "specificationTemplateName":"",
		// "specificationTemplateId":"null"}.
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append(" \"specificationId\":\"").append(specificationId);
		buffer.append("\", \"specificationName\":\"").append((specificationName == null ? "" : specificationName));
		// A null version falls back to "1.00", the same value as the field default, instead of the
		// empty string used for the other text fields.
		buffer.append("\", \"specificationVersion\":\"").append((specificationVersion == null ? "1.00" : specificationVersion));
		buffer.append("\", \"projectId\":\"").append(projectId);
		buffer.append("\", \"subjectId\":\"").append(subjectId);
		buffer.append("\", \"status\":\"").append(status);
		buffer.append("\", \"progressStatus\":\"").append((progressStatus == null ? "" : progressStatus));
		buffer.append("\", \"owner\":\"").append((owner == null ? "" : owner));
		buffer.append("\", \"versionLabel\":\"").append((versionLabel == null ? "" : versionLabel));
		buffer.append("\", \"specificationTemplateName\":\"").append((specificationTemplateName == null ? "" : specificationTemplateName));
		// No null guard here, so an unset String template id prints as null.
		buffer.append("\", \"specificationTemplateId\":\"").append(specificationTemplateId);
		buffer.append("\"}");
		return buffer.toString();
	}

}
