/*
 * Mutable holder for one document attached to an object. It holds identifiers for the object, its
 * type and the document, plus the document's name, type, owner, reference data, attachment,
 * intended-use text, approval flag and status, audit stamps, and a link and path. Every field is a
 * string initialized to empty, and each accessor reads or writes one field with no checks, so
 * dates and flags travel as unparsed text.
 */
package com.brivonix.systemmanager.vo;

public class ObjectDocumentVO 
{
	/**
	 * All fields start as "", so a never-set value reads as an empty string; a setter accepts
	 * null, and the matching getter then returns null.
	 */
	private String objectId="";
	private String objectTypeId="";
	private String objectDocId="";
	private String objectDocName="";
	private String objectDocType="";
	private String objectDocOwner="";
	private String objectDocReference="";
	private String objectDocObject="";
	private String objectDocAttachment="";
	/**
	 * Stored separately from objectDocReference; setting one leaves the other as it was.
	 */
	private String objectDocReferenceNo="";
	/**
	 * The accessor names follow this field's spelling exactly (getObjecttDocIntendedUseDesc), as
	 * do those of objecttDocStatus, so callers must match it.
	 */
	private String objecttDocIntendedUseDesc="";
	/**
	 * Approval flag and status are free text; no method relates them, so a document can hold any
	 * combination of the two.
	 */
	private String objectDocApprovalFlag="";
	private String objecttDocStatus="";
	private String createdBy="";
	/**
	 * Created, modified and approved dates are strings stored as given; nothing here parses,
	 * validates or orders them.
	 */
	private String createdDate="";
	private String lastModifiedBy="";
	private String lastModifiedDate="";
	private String approvedBy="";
	private String approvedDate="";
	/**
	 * documentLink and objectDocumentPath are independent fields; neither is built from the other
	 * or from the document id.
	 */
	private String documentLink="";
	private String objectDocumentPath="";
	
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
	public String getObjectDocId() {
		return objectDocId;
	}
	public void setObjectDocId(String objectDocId) {
		this.objectDocId = objectDocId;
	}
	public String getObjectDocName() {
		return objectDocName;
	}
	public void setObjectDocName(String objectDocName) {
		this.objectDocName = objectDocName;
	}
	public String getObjectDocType() {
		return objectDocType;
	}
	public void setObjectDocType(String objectDocType) {
		this.objectDocType = objectDocType;
	}
	public String getObjectDocOwner() {
		return objectDocOwner;
	}
	public void setObjectDocOwner(String objectDocOwner) {
		this.objectDocOwner = objectDocOwner;
	}
	public String getObjectDocReference() {
		return objectDocReference;
	}
	public void setObjectDocReference(String objectDocReference) {
		this.objectDocReference = objectDocReference;
	}
	public String getObjectDocObject() {
		return objectDocObject;
	}
	public void setObjectDocObject(String objectDocObject) {
		this.objectDocObject = objectDocObject;
	}
	public String getObjectDocAttachment() {
		return objectDocAttachment;
	}
	public void setObjectDocAttachment(String objectDocAttachment) {
		this.objectDocAttachment = objectDocAttachment;
	}
	public String getObjectDocReferenceNo() {
		return objectDocReferenceNo;
	}
	public void setObjectDocReferenceNo(String objectDocReferenceNo) {
		this.objectDocReferenceNo = objectDocReferenceNo;
	}
	public String getObjecttDocIntendedUseDesc() {
		return objecttDocIntendedUseDesc;
	}
	public void setObjecttDocIntendedUseDesc(String objecttDocIntendedUseDesc) {
		this.objecttDocIntendedUseDesc = objecttDocIntendedUseDesc;
	}
	public String getObjectDocApprovalFlag() {
		return objectDocApprovalFlag;
	}
	public void setObjectDocApprovalFlag(String objectDocApprovalFlag) {
		this.objectDocApprovalFlag = objectDocApprovalFlag;
	}
	
	public String getObjecttDocStatus() {
		return objecttDocStatus;
	}
	public void setObjecttDocStatus(String objecttDocStatus) {
		this.objecttDocStatus = objecttDocStatus;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public String getApprovedDate() {
		return approvedDate;
	}
	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	public String getObjectDocumentPath() {
		return objectDocumentPath;
	}
	public void setObjectDocumentPath(String objectDocumentPath) {
		this.objectDocumentPath = objectDocumentPath;
	}
	
}
