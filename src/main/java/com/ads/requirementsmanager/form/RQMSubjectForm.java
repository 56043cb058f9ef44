/*
 * Holds one subject as a mutable bean: its own id, a parent subject id, a project id, a name, a
 * description, a specification count, a project name, a list of child subjects and an
 * AuditHistory. subjectsList holds more RQMSubjectForm objects, so subjects can nest to any depth,
 * and RQMProjectForm holds the top-level list. Each accessor reads or writes its field directly
 * and stores references as given.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class RQMSubjectForm {

	private int rqmSubjectId;
	/**
	 * This is 0 until set, and nothing here checks that it matches the subject whose subjectsList
	 * contains this one.
	 */
	private int rqmParentSubjectId;
	private int rqmProjectId;
	private String rqmSubjectName = "";
	private String rqmSubjectDescription = "";
	/**
	 * Stored as given rather than counted by this class.
	 */
	private int specificationsCount;
	private String projectName = "";
	/**
	 * Null until set, not an empty list.
	 */
	private List<RQMSubjectForm> subjectsList;
    private AuditHistory auditHistory;

	public int getRqmSubjectId() {
		return rqmSubjectId;
	}

	public void setRqmSubjectId(int rqmSubjectId) {
		this.rqmSubjectId = rqmSubjectId;
	}

	public int getRqmParentSubjectId() {
		return rqmParentSubjectId;
	}

	public void setRqmParentSubjectId(int rqmParentSubjectId) {
		this.rqmParentSubjectId = rqmParentSubjectId;
	}

	public int getRqmProjectId() {
		return rqmProjectId;
	}

	public void setRqmProjectId(int rqmProjectId) {
		this.rqmProjectId = rqmProjectId;
	}

	public String getRqmSubjectName() {
		return rqmSubjectName;
	}

	public void setRqmSubjectName(String rqmSubjectName) {
		this.rqmSubjectName = rqmSubjectName;
	}

	public String getRqmSubjectDescription() {
		return rqmSubjectDescription;
	}

	public void setRqmSubjectDescription(String rqmSubjectDescription) {
		this.rqmSubjectDescription = rqmSubjectDescription;
	}

	public int getSpecificationsCount() {
		return specificationsCount;
	}

	public void setSpecificationsCount(int specificationsCount) {
		this.specificationsCount = specificationsCount;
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

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	
	@Override
	public String toString() {
		// Unlike the other forms, this output quotes neither keys nor values, so it is not JSON.
		// For example, subject 5 under parent 1 in project 3, named Specs, gives {rqmSubjectId: 5,
		// rqmParentSubjectId: 1, rqmProjectId: 3, rqmSubjectName: Specs}.
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append("rqmSubjectId: ");
		buffer.append(rqmSubjectId);
		buffer.append(", rqmParentSubjectId: ");
		buffer.append(rqmParentSubjectId);
		buffer.append(", rqmProjectId: ");
		buffer.append(rqmProjectId);
		buffer.append(", rqmSubjectName: ");
		// A null name is written as an empty string; the child list and project name are never
		// printed.
		buffer.append(rqmSubjectName == null ? "" : rqmSubjectName);
		buffer.append("}");

		return buffer.toString();
	}
}
