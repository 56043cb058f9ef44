/*
 * A mutable row bean: each getter returns its field and each setter overwrites it, with no checks
 * or conversions. Ids left unset read as 0, and text left unset reads as null.
 */
package com.ads.workflowmanager.vo;

/**
 * An object sitting in a workflow node: the object, its parent and path, the node (status), who
 * assigned it and when; totalCountValue is the number of all such objects of the listing it came from.
 */
public class WorkflowNodeObject {

	/**
	 * statusTitle and nodeType are plain text kept beside this id. Nothing here checks that they
	 * match the node it names.
	 */
	private int workflowNodeId;
	/**
	 * wfId and wfgId are separate ints, and nothing in this class ties either of them to
	 * workflowNodeId.
	 */
	private int wfId;
	private int wfgId;
	private String statusTitle;
	private String nodeType;
	private int objectId;
	private int objectTypeId;
	private String objectName;
	private String objectDescription;
	private String objectPath;
	/**
	 * Reads 0 when never set, so this class alone cannot tell an unset parent from a parent id of
	 * 0.
	 */
	private int parentObjectId;
	private String assignedBy;
	/**
	 * Kept as text exactly as set; nothing here parses or formats it, so its format is whatever
	 * the caller supplied.
	 */
	private String assignedDate;
	private String comments;
	/**
	 * Describes the listing rather than this object. Setting it on one instance changes no other
	 * instance, so every row of a listing needs its own call.
	 */
	private int totalCountValue;

	public int getWorkflowNodeId() {
		return workflowNodeId;
	}

	public void setWorkflowNodeId(int workflowNodeId) {
		this.workflowNodeId = workflowNodeId;
	}

	public int getWfId() {
		return wfId;
	}

	public void setWfId(int wfId) {
		this.wfId = wfId;
	}

	public int getWfgId() {
		return wfgId;
	}

	public void setWfgId(int wfgId) {
		this.wfgId = wfgId;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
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

	public String getObjectDescription() {
		return objectDescription;
	}

	public void setObjectDescription(String objectDescription) {
		this.objectDescription = objectDescription;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public int getParentObjectId() {
		return parentObjectId;
	}

	public void setParentObjectId(int parentObjectId) {
		this.parentObjectId = parentObjectId;
	}

	public String getAssignedBy() {
		return assignedBy;
	}

	public void setAssignedBy(String assignedBy) {
		this.assignedBy = assignedBy;
	}

	public String getAssignedDate() {
		return assignedDate;
	}

	public void setAssignedDate(String assignedDate) {
		this.assignedDate = assignedDate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getTotalCountValue() {
		return totalCountValue;
	}

	public void setTotalCountValue(int totalCountValue) {
		this.totalCountValue = totalCountValue;
	}
}
