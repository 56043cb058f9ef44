package com.ads.forms;

/**
 * Holds one object's document record. Every field is a String that starts as the empty string,
 * including the identifiers and dates, so ids and dates are never parsed or checked here.
 */
public class ObjectDocumentForm {
	
	private String objectId = "";
	private String objectTypeId = "";
	private String objectDocId = "";
	private String objectDocName = "";
	private String objectDocType = "";
	private String objectDocOwner = "";
	private String objectDocReference = "";
	private String objectDocObject = "";
	private String objectDocAttachment = "";
	private String objectDocReferenceNo = "";
	/**
	 * The doubled "tt" in objecttDocIntendedUseDesc and objecttDocStatus is part of the field,
	 * getter and setter names. Any code that binds these properties by name must use the same
	 * spelling.
	 */
	private String objecttDocIntendedUseDesc = "";
	/**
	 * The approval flag is text, not a boolean, so any check on it compares Strings.
	 */
	private String objectDocApprovalFlag = "";
	private String objecttDocStatus = "";
	private String createdBy = "";
	/**
	 * createdDate, lastModifiedDate and approvedDate are free text. Nothing here enforces a date
	 * format or keeps them in order.
	 */
	private String createdDate = "";  
	private String lastModifiedBy = "";
	private String lastModifiedDate = "";
	private String approvedBy="";
	private String approvedDate="";
	private String documentLink = "";
	private String objectDocumentPath = "";
	
	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId the objectId to set
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return the objectTypeId
	 */
	public String getObjectTypeId() {
		return objectTypeId;
	}

	/**
	 * @param objectTypeId the objectTypeId to set
	 */
	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * @return the objectDocId
	 */
	public String getObjectDocId() {
		return objectDocId;
	}

	/**
	 * @param objectDocId the objectDocId to set
	 */
	public void setObjectDocId(String objectDocId) {
		this.objectDocId = objectDocId;
	}

	/**
	 * @return the objectDocName
	 */
	public String getObjectDocName() {
		return objectDocName;
	}

	/**
	 * @param objectDocName the objectDocName to set
	 */
	public void setObjectDocName(String objectDocName) {
		this.objectDocName = objectDocName;
	}

	/**
	 * @return the objectDocType
	 */
	public String getObjectDocType() {
		return objectDocType;
	}

	/**
	 * @param objectDocType the objectDocType to set
	 */
	public void setObjectDocType(String objectDocType) {
		this.objectDocType = objectDocType;
	}

	/**
	 * @return the objectDocOwner
	 */
	public String getObjectDocOwner() {
		return objectDocOwner;
	}

	/**
	 * @param objectDocOwner the objectDocOwner to set
	 */
	public void setObjectDocOwner(String objectDocOwner) {
		this.objectDocOwner = objectDocOwner;
	}

	/**
	 * @return the objectDocReference
	 */
	public String getObjectDocReference() {
		return objectDocReference;
	}

	/**
	 * @param objectDocReference the objectDocReference to set
	 */
	public void setObjectDocReference(String objectDocReference) {
		this.objectDocReference = objectDocReference;
	}

	/**
	 * @return the objectDocObject
	 */
	public String getObjectDocObject() {
		return objectDocObject;
	}

	/**
	 * @param objectDocObject the objectDocObject to set
	 */
	public void setObjectDocObject(String objectDocObject) {
		this.objectDocObject = objectDocObject;
	}

	/**
	 * @return the objectDocAttachment
	 */
	public String getObjectDocAttachment() {
		return objectDocAttachment;
	}

	/**
	 * @param objectDocAttachment the objectDocAttachment to set
	 */
	public void setObjectDocAttachment(String objectDocAttachment) {
		this.objectDocAttachment = objectDocAttachment;
	}

	/**
	 * @return the objectDocReferenceNo
	 */
	public String getObjectDocReferenceNo() {
		return objectDocReferenceNo;
	}

	/**
	 * @param objectDocReferenceNo the objectDocReferenceNo to set
	 */
	public void setObjectDocReferenceNo(String objectDocReferenceNo) {
		this.objectDocReferenceNo = objectDocReferenceNo;
	}

	/**
	 * @return the objecttDocIntendedUseDesc
	 */
	public String getObjecttDocIntendedUseDesc() {
		return objecttDocIntendedUseDesc;
	}

	/**
	 * @param objecttDocIntendedUseDesc the objecttDocIntendedUseDesc to set
	 */
	public void setObjecttDocIntendedUseDesc(String objecttDocIntendedUseDesc) {
		this.objecttDocIntendedUseDesc = objecttDocIntendedUseDesc;
	}

	/**
	 * @return the objectDocApprovalFlag
	 */
	public String getObjectDocApprovalFlag() {
		return objectDocApprovalFlag;
	}

	/**
	 * @param objectDocApprovalFlag the objectDocApprovalFlag to set
	 */
	public void setObjectDocApprovalFlag(String objectDocApprovalFlag) {
		this.objectDocApprovalFlag = objectDocApprovalFlag;
	}

	/**
	 * @return the objecttDocStatus
	 */
	public String getObjecttDocStatus() {
		return objecttDocStatus;
	}

	/**
	 * @param objecttDocStatus the objecttDocStatus to set
	 */
	public void setObjecttDocStatus(String objecttDocStatus) {
		this.objecttDocStatus = objecttDocStatus;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * @return the lastModifiedDate
	 */
	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	/**
	 * @param lastModifiedDate the lastModifiedDate to set
	 */
	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	/**
	 * @return the approvedBy
	 */
	public String getApprovedBy() {
		return approvedBy;
	}

	/**
	 * @param approvedBy the approvedBy to set
	 */
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	/**
	 * @return the approvedDate
	 */
	public String getApprovedDate() {
		return approvedDate;
	}

	/**
	 * @param approvedDate the approvedDate to set
	 */
	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}
	

	/**
	 * @return the documentLink
	 */
	public String getDocumentLink() {
		return documentLink;
	}

	/**
	 * @param documentLink the documentLink to set
	 */
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	/**
	 * @return the objectDocumentPath
	 */
	public String getObjectDocumentPath() {
		return objectDocumentPath;
	}

	/**
	 * @param objectDocumentPath the objectDocumentPath to set
	 */
	public void setObjectDocumentPath(String objectDocumentPath) {
		this.objectDocumentPath = objectDocumentPath;
	}

}
