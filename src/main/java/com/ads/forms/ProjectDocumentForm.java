/*
 * Holds one project document's details as plain strings for the form layer to pass around. Each
 * field starts as an empty string, so a fresh instance returns "" rather than null from every
 * getter. A setter given null stores null, and the matching getter then returns null. No setter
 * validates or converts its value, so ids, flags and timestamps keep exactly the text the caller
 * supplied. The projectId field ties the document to a project, and ProjectForm holds one such
 * form in its projectDocForm field.
 */
package com.ads.forms;

public class ProjectDocumentForm {
	/**
	 * Kept as text, like the projectId of ProjectForm, so no numeric parsing or range check
	 * happens in this class.
	 */
	private String projectId = "";
	private String projectDocId = "";
	private String projectDocName = "";
	private String projectDocOwner = "";
	private String projectDocReference = "";
	private String projectDocObject = "";
	private String projectDocAttachment = "";
	private String projectDocReferenceNo = "";
	private String projectDocIntendedUseDesc = "";
	/**
	 * Flag and status are free text, and nothing here limits them to a fixed set of values.
	 */
	private String projectDocApprovalFlag = "";
	private String projectDocStatus = "";
	private String createdBy = "";
	/**
	 * Timestamps are held as strings without parsing, so their format is whatever the caller set,
	 * and they are empty until then.
	 */
	private String createdDateTime = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	private String approvedBy = "";
	private String approvedDateTime = "";
	/**
	 * Declared after the audit fields but read and written like the others; its accessors sit near
	 * the end of the class.
	 */
	private String projectDocType = "";
	/**
	 * Its setter's parameter has a different name from this field, but the value is stored here
	 * unchanged.
	 */
	private String documentLink = "";
	
	
	
	/**
	 * 
	 * @return String documentLink
	 */
	public String getDocumentLink() {
		return documentLink;
	}

	/**
	 * 
	 * @param sharePointLink
	 */
	public void setDocumentLink(String sharePointLink) {
		// The parameter name differs from the field, yet the value is stored in documentLink as
		// is, and getDocumentLink returns it.
		this.documentLink = sharePointLink;
	}

	/**
	 * 
	 * @return String projectDocId
	 */
	public String getProjectDocId() {
		return projectDocId;
	}
	
	/**
	 * 
	 * @param projectDocId
	 */
	public void setProjectDocId(String projectDocId) {
		// Accepts any string, including null or empty, with no check that the id refers to an
		// existing document.
		this.projectDocId = projectDocId;
	}
	
	/**
	 * 
	 * @return String projectDocName
	 */
	public String getProjectDocName() {
		return projectDocName;
	}
	
	/**
	 * 
	 * @param projectDocName
	 */
	public void setProjectDocName(String projectDocName) {
		this.projectDocName = projectDocName;
	}
	
	/**
	 * 
	 * @return String projectDocOwner
	 */
	public String getProjectDocOwner() {
		return projectDocOwner;
	}
	
	/**
	 * 
	 * @param projectDocOwner
	 */
	public void setProjectDocOwner(String projectDocOwner) {
		this.projectDocOwner = projectDocOwner;
	}
	
	/**
	 * 
	 * @return String projectDocReference
	 */
	public String getProjectDocReference() {
		return projectDocReference;
	}
	
	/**
	 * 
	 * @param projectDocReference
	 */
	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}
	
	/**
	 * 
	 * @return String projectDocObject
	 */
	public String getProjectDocObject() {
		return projectDocObject;
	}
	
	/**
	 * 
	 * @param projectDocObject
	 */
	public void setProjectDocObject(String projectDocObject) {
		this.projectDocObject = projectDocObject;
	}
	/**
	 * 
	 * @return String projectDocAttachment
	 */
	public String getProjectDocAttachment() {
		return projectDocAttachment;
	}
	
	/**
	 * 
	 * @param projectDocAttachment
	 */
	public void setProjectDocAttachment(String projectDocAttachment) {
		this.projectDocAttachment = projectDocAttachment;
	}
	
	/**
	 * 
	 * @return String projectDocReferenceNo
	 */
	public String getProjectDocReferenceNo() {
		return projectDocReferenceNo;
	}
	
	/**
	 * 
	 * @param projectDocReferenceNo
	 */
	public void setProjectDocReferenceNo(String projectDocReferenceNo) {
		this.projectDocReferenceNo = projectDocReferenceNo;
	}
	
	/**
	 * 
	 * @return String projectDocIntendedUseDesc
	 */
	public String getProjectDocIntendedUseDesc() {
		return projectDocIntendedUseDesc;
	}
	
	/**
	 * 
	 * @param projectDocIntendedUseDesc
	 */
	public void setProjectDocIntendedUseDesc(String projectDocIntendedUseDesc) {
		this.projectDocIntendedUseDesc = projectDocIntendedUseDesc;
	}
	
	/**
	 * 
	 * @return String projectDocApprovalFlag
	 */
	public String getProjectDocApprovalFlag() {
		return projectDocApprovalFlag;
	}
	
	/**
	 * 
	 * @param projectDocApprovalFlag
	 */
	public void setProjectDocApprovalFlag(String projectDocApprovalFlag) {
		// Stored verbatim. For example, after setting "Y", getProjectDocApprovalFlag returns the
		// same "Y", with no mapping to a boolean.
		this.projectDocApprovalFlag = projectDocApprovalFlag;
	}
	
	/**
	 * 
	 * @return String projectDocStatus
	 */
	public String getProjectDocStatus() {
		return projectDocStatus;
	}
	
	/**
	 * 
	 * @param projectDocStatus
	 */
	public void setProjectDocStatus(String projectDocStatus) {
		this.projectDocStatus = projectDocStatus;
	}
	
	/**
	 * 
	 * @return String createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}
	
	/**
	 * 
	 * @param createdBy
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	/**
	 * 
	 * @return String createdDateTime
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	
	/**
	 * 
	 * @param createdDateTime
	 */
	public void setCreatedDateTime(String createdDateTime) {
		// No format check, so any text is kept even if it is not a time.
		this.createdDateTime = createdDateTime;
	}
	
	/**
	 * 
	 * @return String lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	
	/**
	 * 
	 * @param lastModifiedBy
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	
	/**
	 * 
	 * @return String lastModifiedDateTime
	 */
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	
	/**
	 * 
	 * @param lastModifiedDateTime
	 */
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	
	/**
	 * 
	 * @return String approvedBy
	 */
	public String getApprovedBy() {
		return approvedBy;
	}
	
	/**
	 * 
	 * @param approvedBy
	 */
	public void setApprovedBy(String approvedBy) {
		// Approval fields are set one by one, and nothing here keeps approvedBy, approvedDateTime
		// and the approval flag consistent with each other.
		this.approvedBy = approvedBy;
	}
	
	/**
	 * 
	 * @return String approvedDateTime
	 */
	public String getApprovedDateTime() {
		return approvedDateTime;
	}
	
	/**
	 * 
	 * @param approvedDateTime
	 */
	public void setApprovedDateTime(String approvedDateTime) {
		this.approvedDateTime = approvedDateTime;
	}
	
	/**
	 * 
	 * @return String projectDocType
	 */
	public String getProjectDocType() {
		return projectDocType;
	}
	
	/**
	 * 
	 * @param projectDocType
	 */
	public void setProjectDocType(String projectDocType) {
		this.projectDocType = projectDocType;
	}

	/**
	 * 
	 * @return String projectId
	 */
	public String getProjectId() {
		return projectId;
	}
	
	/**
	 * 
	 * @param projectId
	 */
	public void setProjectId(String projectId) {
		// Setting null replaces the empty-string default, so a later read of projectId can return
		// null.
		this.projectId = projectId;
	}
	
	
	

}
