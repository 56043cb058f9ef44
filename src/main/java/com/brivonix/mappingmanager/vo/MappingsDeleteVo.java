/*
 * Carries a map delete request and its outcome as String properties: node and map name, the
 * currentVersionRB and allVersionsRB choices, operation type, project, description, and result
 * status and message. Each field starts as "", and each accessor stores or returns the value
 * unchanged, null included.
 */
package com.brivonix.mappingmanager.vo;

public class MappingsDeleteVo {
	private String nodeId = "";
	private String mapName = "";
	/**
	 * currentVersionRB and allVersionsRB are independent strings; nothing here stops both or
	 * neither from being set.
	 */
	private String currentVersionRB = "";
	private String allVersionsRB = "";
	private String operationType = "";
	private String isMapIllegal = "";
	private String projectHirchy = "";
	private String mapDeleteDesc = "";
	private String resultMessage = "";
	private String resultStatus = "";

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getMapName() {
		return mapName;
	}

	/**
	 * No null guard, so setMapName(null) makes getMapName() return null.
	 */
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getCurrentVersionRB() {
		return currentVersionRB;
	}

	public void setCurrentVersionRB(String currentVersionRB) {
		this.currentVersionRB = currentVersionRB;
	}

	public String getAllVersionsRB() {
		return allVersionsRB;
	}

	public void setAllVersionsRB(String allVersionsRB) {
		this.allVersionsRB = allVersionsRB;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getIsMapIllegal() {
		return isMapIllegal;
	}

	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}

	public String getProjectHirchy() {
		return projectHirchy;
	}

	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}

	public String getMapDeleteDesc() {
		return mapDeleteDesc;
	}

	public void setMapDeleteDesc(String mapDeleteDesc) {
		this.mapDeleteDesc = mapDeleteDesc;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	/**
	 * The result message and status are separate fields; setting one does not change the other.
	 */
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
}
