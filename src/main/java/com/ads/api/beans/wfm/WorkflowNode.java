/*
 * Carries one workflow transition for an object: the target node, the node it came from, the
 * module action to run, the object and parent object it applies to, status and node names before
 * and after, comments and the addresses to notify. The constructor gives every field except
 * userEmailAddresses a default, so unset ids read -1 (wfId reads 0) and text reads empty.
 * actionPerformed is never null, because its setter maps null to NONE. toString serialises the
 * transition ids, the comments and the from/to archive values as a JSON-style string.
 */
package com.ads.api.beans.wfm;

import java.util.List;

public class WorkflowNode {
	/**
	 * Records what was done to the node's object; NONE is the default set by the constructor and
	 * by setActionPerformed when it is given null.
	 */
	public enum ActionPerformed{
		VERSIONED,UPDATED,DELETED,NONE
	}

	private int nodeId;

    private String nodeName;

    private String nodeType;

    private String description;
    /**
     * Holds the status name of the Workflow node
     */
    private String statusTitle;
    /**
     * Holds the action title associated with this workflow node.
     */
    private String actionTitle;
    private int moduleId;
    private String actionFileName;
    private String actionMethod;

    private int objectTypeId;
    private int objectId;

    /**
     * objectIds is a text field kept alongside the single objectId; it starts empty and no method
     * in this class parses it.
     */
    private String objectIds;

    private int oldWorkflowNodeId;
    private String oldWorkflowNodeName;
    private String oldWorkflowNodeType;
    private String comments;

    private int wfId;
    private String fromStatus;
    private String toStatus;
    private String fromNode;
    private String toNode;
    private ActionPerformed actionPerformed;
    private int parentObjectId;
    private int parentObjectTypeId;
    private int wfgId;

    /**
     * Not set by the constructor, so it is null until setUserEmailAddresses stores a list; the
     * setter keeps the caller's reference.
     */
    private List<String> userEmailAddresses;

    public List<String> getUserEmailAddresses() {
		return userEmailAddresses;
	}
	public void setUserEmailAddresses(List<String> userEmailAddresses) {
		this.userEmailAddresses = userEmailAddresses;
	}


	/**
	 * Sets ids to -1 as an unset marker, except wfId, which starts at 0, and sets text to empty
	 * strings so toString can call replace on comments without a null check.
	 */
	public WorkflowNode(){
		nodeId = -1;
		nodeName = "";
		nodeType = "";
		description = "";
		statusTitle = "";
		actionTitle = "";
		moduleId = -1;
		actionFileName = "";
		actionMethod = "";

	    objectTypeId = -1;
	    objectId = -1;

	    objectIds = "";

	    oldWorkflowNodeId = -1;
	    oldWorkflowNodeName = "";
	    oldWorkflowNodeType = "";
	    comments = "";

	    wfId = 0;
	    fromStatus = "";
	    toStatus = "";
	    fromNode = "";
	    toNode = "";
	    actionPerformed = ActionPerformed.NONE;
	    parentObjectId = -1;
	    parentObjectTypeId = -1;
	    wfgId = -1;
	}

	public int getNodeId() {
		return nodeId;
	}
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
	public String getObjectIds() {
		return objectIds;
	}
	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getActionTitle() {
		return actionTitle;
	}
	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}


	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getActionFileName() {
		return actionFileName;
	}
	public void setActionFileName(String actionFileName) {
		this.actionFileName = actionFileName;
	}
	public String getActionMethod() {
		return actionMethod;
	}
	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}
	public int getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public int getObjectId() {
		return objectId;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	public int getOldWorkflowNodeId() {
		return oldWorkflowNodeId;
	}
	public void setOldWorkflowNodeId(int oldWorkflowNodeId) {
		this.oldWorkflowNodeId = oldWorkflowNodeId;
	}
	public String getOldWorkflowNodeName() {
		return oldWorkflowNodeName;
	}
	public void setOldWorkflowNodeName(String oldWorkflowNodeName) {
		this.oldWorkflowNodeName = oldWorkflowNodeName;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public int getWfId() {
		return wfId;
	}
	public void setWfId(int wfId) {
		this.wfId = wfId;
	}
	public String getFromStatus() {
		return fromStatus;
	}
	public void setFromStatus(String fromStatus) {
		this.fromStatus = fromStatus;
	}
	public String getToStatus() {
		return toStatus;
	}
	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}
	public String getFromNode() {
		return fromNode;
	}
	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}
	public String getToNode() {
		return toNode;
	}
	public void setToNode(String toNode) {
		this.toNode = toNode;
	}

	public int getParentObjectId() {
		return parentObjectId;
	}
	public void setParentObjectId(int parentObjectId) {
		this.parentObjectId = parentObjectId;
	}
	public int getParentObjectTypeId() {
		return parentObjectTypeId;
	}
	public void setParentObjectTypeId(int parentObjectTypeId) {
		this.parentObjectTypeId = parentObjectTypeId;
	}
	public String getOldWorkflowNodeType() {
		return oldWorkflowNodeType;
	}
	public void setOldWorkflowNodeType(String oldWorkflowNodeType) {
		this.oldWorkflowNodeType = oldWorkflowNodeType;
	}
	public ActionPerformed getActionPerformed() {
		return actionPerformed;
	}
	/**
	 * Substitutes NONE for null so getActionPerformed never returns null.
	 */
	public void setActionPerformed(ActionPerformed actionPerformed) {
		if(actionPerformed == null){
			actionPerformed = ActionPerformed.NONE;
		}
		this.actionPerformed = actionPerformed;
	}

	public int getWfgId() {
		return wfgId;
	}

	public void setWfgId(int wfgId) {
		this.wfgId = wfgId;
	}

	@Override
	public String toString() {
		// nodeId is written as toWFNId and oldWorkflowNodeId as fromWFNId, so this node is the
		// destination of the transition. Backslashes in comments are escaped first, so the
		// backslashes added later for quotes, newlines and carriage returns are not doubled. A
		// null comments value stored through setComments throws NullPointerException here. The
		// archive values are inserted as they are.
		String str = "{\"WFId\":" + wfId + ", \"wfgId\":" + wfgId
				+ ", \"toWFNId\":" + nodeId + ", \"fromWFNId\":"
				+ oldWorkflowNodeId + ", \"comments\":\""
				+ comments.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\", \"archive\":"
				+ "{\"fromStatus\":\"" + fromStatus + "\", \"toStatus\":\""
				+ toStatus + "\", \"fromNode\":\"" + fromNode
				+ "\", \"toNode\":\"" + toNode + "\"}"
				+ "}";
		// For a freshly constructed node the result is {"WFId":0, "wfgId":-1, "toWFNId":-1,
		// "fromWFNId":-1, "comments":"", "archive":{"fromStatus":"", "toStatus":"", "fromNode":"",
		// "toNode":""}}.
		return str;
	}

}
