/*
 * A mutable bean linking a workflow to an object by id, keeping display names beside the ids. Each
 * accessor reads or writes one field directly, and nothing is validated or derived.
 */
package com.ads.workflowmanager.vo;

import java.util.List;

/**
 * The assignment of a workflow to an object: which workflow, which object and the triggers (object
 * events) it starts on.
 */
public class WorkflowAssignment {

	/**
	 * Reads 0 until setAssignmentId is called, like every int field of this class.
	 */
	private int assignmentId;
	private int workflowId;
	private String workflowName;
	private int objectId;
	private int objectTypeId;
	private String objectName;
	/**
	 * Null until setTriggers is called. The setter keeps the caller's list itself, so later
	 * changes to that list show through getTriggers.
	 */
	private List<String> triggers;
	private String comments;

	public int getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}

	public int getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(int workflowId) {
		this.workflowId = workflowId;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public List<String> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<String> triggers) {
		this.triggers = triggers;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
