/*
 * Holds one project as a mutable bean: its id, name, description, three counts, a list of
 * RQMSubjectForm entries and an AuditHistory, each reached through a plain getter and setter. Name
 * and description start as empty strings, but the setters accept null, and toString guards against
 * that case.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class RQMProjectForm {

	private int rqmProjectId;
	/**
	 * Starts as an empty string so a newly built form reads without null; setRqmProjectName can
	 * still store null.
	 */
	private String rqmProjectName = "";
	private String rqmProjectDescription = "";
	/**
	 * These three counts are stored as given and are not worked out from subjectsList; nothing
	 * here keeps them in step with the list.
	 */
	private int subjectsCount;
	private int specificationsCount;
	private int artifactsCount;
	/**
	 * Null until set; each entry may hold its own nested subjectsList.
	 */
	private List<RQMSubjectForm> subjectsList;
	private AuditHistory auditHistory;

	public int getRqmProjectId() {
		return rqmProjectId;
	}

	public void setRqmProjectId(int rqmProjectId) {
		this.rqmProjectId = rqmProjectId;
	}

	public String getRqmProjectName() {
		return rqmProjectName;
	}

	public void setRqmProjectName(String rqmProjectName) {
		this.rqmProjectName = rqmProjectName;
	}

	public String getRqmProjectDescription() {
		return rqmProjectDescription;
	}

	public void setRqmProjectDescription(String rqmProjectDescription) {
		this.rqmProjectDescription = rqmProjectDescription;
	}

	public int getSubjectsCount() {
		return subjectsCount;
	}

	public void setSubjectsCount(int subjectsCount) {
		this.subjectsCount = subjectsCount;
	}

	public int getSpecificationsCount() {
		return specificationsCount;
	}

	public void setSpecificationsCount(int specificationsCount) {
		this.specificationsCount = specificationsCount;
	}

	public int getArtifactsCount() {
		return artifactsCount;
	}

	public void setArtifactsCount(int artifactsCount) {
		this.artifactsCount = artifactsCount;
	}

	public List<RQMSubjectForm> getSubjectsList() {
		return subjectsList;
	}

	public void setSubjectsList(List<RQMSubjectForm> subjectsList) {
		this.subjectsList = subjectsList;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// Writes only the id and name, with a space after each colon. For example, id 3 and name
		// Alpha give {"rqmProjectId": "3", "rqmProjectName": "Alpha"}.
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append("\"rqmProjectId\": \"");
		buffer.append(rqmProjectId);
		buffer.append("\", \"rqmProjectName\": \"");
		buffer.append(rqmProjectName == null ? "" : rqmProjectName);
		buffer.append("\"}");
		return buffer.toString();
	}

}
