/*
 * Carries a map copy request and its outcome as String properties: source node and map name, three
 * RB choices, new map name, mail settings, operation type and form data, project, description, and
 * result status and message. Every field starts as "". Each setter stores its argument as given,
 * null included, and each getter returns the field unformatted.
 */
package com.brivonix.mappingmanager.vo;

/**
 * Does not implement Serializable, unlike MappingSpecificationVo1, so instances cannot go through
 * Java serialization as they stand.
 */
public class MappingsCopyVo {
	private String srcNodeId = "";
	private String mapName = "";
	/**
	 * newMapRB, newVersionRB and renameMapNameRB are separate strings. Nothing here enforces that
	 * only one of them is set.
	 */
	private String newMapRB = "";
	private String newVersionRB = "";
	private String renameMapNameRB = "";
	private String copyMapEmailComments = "";
	private String sendMailOnCopy = "";
	private String newMapName = "";
	private String srcMapExisted = "";
	private String operationType = "";
	private String operationFormData = "";
	private String resultStatus = "";
	private String resultMessage = "";
	private String projectHirchy = "";
	private String mapCopyDesc="";
	/**
	 * Held as a String, not a boolean, so its meaning depends on what value callers store.
	 */
	private String isMapIllegal="";
	

	public String getMapName() {
		return mapName;
	}

	/**
	 * No null guard: setMapName(null) makes getMapName() return null, unlike the null-ignoring
	 * setters in MappingSpecificationVo1.
	 */
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getNewMapRB() {
		return newMapRB;
	}

	public void setNewMapRB(String newMapRB) {
		this.newMapRB = newMapRB;
	}

	public String getNewVersionRB() {
		return newVersionRB;
	}

	public void setNewVersionRB(String newVersionRB) {
		this.newVersionRB = newVersionRB;
	}

	public String getRenameMapNameRB() {
		return renameMapNameRB;
	}

	public void setRenameMapNameRB(String renameMapNameRB) {
		this.renameMapNameRB = renameMapNameRB;
	}

	public String getCopyMapEmailComments() {
		return copyMapEmailComments;
	}

	public void setCopyMapEmailComments(String copyMapEmailComments) {
		this.copyMapEmailComments = copyMapEmailComments;
	}

	public String getNewMapName() {
		return newMapName;
	}

	/**
	 * newMapName is independent of mapName; setting one leaves the other unchanged.
	 */
	public void setNewMapName(String newMapName) {
		this.newMapName = newMapName;
	}

	public String getSrcNodeId() {
		return srcNodeId;
	}

	public void setSrcNodeId(String srcNodeId) {
		this.srcNodeId = srcNodeId;
	}

	public String getSrcMapExisted() {
		return srcMapExisted;
	}

	public void setSrcMapExisted(String srcMapExisted) {
		this.srcMapExisted = srcMapExisted;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getOperationFormData() {
		return operationFormData;
	}

	public void setOperationFormData(String operationFormData) {
		this.operationFormData = operationFormData;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getSendMailOnCopy() {
		return sendMailOnCopy;
	}

	public void setSendMailOnCopy(String sendMailOnCopy) {
		this.sendMailOnCopy = sendMailOnCopy;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	/**
	 * The result fields are set like any other field. Nothing here ties resultMessage to
	 * resultStatus.
	 */
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getProjectHirchy() {
		return projectHirchy;
	}

	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}

	public String getMapCopyDesc() {
		return mapCopyDesc;
	}

	public void setMapCopyDesc(String mapCopyDesc) {
		this.mapCopyDesc = mapCopyDesc;
	}

	public String getIsMapIllegal() {
		return isMapIllegal;
	}

	public void setIsMapIllegal(String isMapIllegal) {
		this.isMapIllegal = isMapIllegal;
	}

}
