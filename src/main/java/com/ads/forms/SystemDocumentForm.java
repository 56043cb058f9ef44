/*
 * Carries a system document's fields as plain strings with getters and setters, and does no
 * checking, conversion or parsing of its own.
 */
package com.ads.forms;

/**
 * Form bean of a document attached to a system (SYSTEM_DOCUMENTS) as the add and edit screens post
 * it. systemDocObject is the stored file path relative to the documents folder;
 * prevSystemDocObject is the path the document had before an edit, so the replaced file can be
 * removed. Every field starts as empty text.
 */
public class SystemDocumentForm {

	/**
	 * Every field is text, ids, the approval flag and the approval time included, so turning them
	 * into numbers, booleans or timestamps is left to the code that reads the form.
	 */
	private String sysDocId = "";
	private String systemId = "";
	private String sysDocName = "";
	private String sysDocType = "";
	private String sysDocIntendedUseDescr = "";
	private String sysDocOwner = "";
	private String systemDocObject = "";
	/**
	 * Nothing in this class copies systemDocObject into prevSystemDocObject; whoever handles the
	 * edit has to set both.
	 */
	private String prevSystemDocObject = "";
	private String approvalReqdFlag = "";
	private String approvedBy = "";
	private String approvalDateTime = "";
	private String documentStatus = "";
	private String docRefNumber = "";
	private String createdBy = "";
	private String lastModifiedBy = "";

	/**
	 * Returns empty text, not null, when no id was ever set, so a caller can test it with isEmpty
	 * without a null check.
	 */
	public String getSysDocId() {
		return sysDocId;
	}

	public void setSysDocId(String sysDocId) {
		this.sysDocId = sysDocId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSysDocName() {
		return sysDocName;
	}

	public void setSysDocName(String sysDocName) {
		this.sysDocName = sysDocName;
	}

	public String getSysDocType() {
		return sysDocType;
	}

	public void setSysDocType(String sysDocType) {
		this.sysDocType = sysDocType;
	}

	public String getSysDocIntendedUseDescr() {
		return sysDocIntendedUseDescr;
	}

	public void setSysDocIntendedUseDescr(String sysDocIntendedUseDescr) {
		this.sysDocIntendedUseDescr = sysDocIntendedUseDescr;
	}

	public String getSysDocOwner() {
		return sysDocOwner;
	}

	public void setSysDocOwner(String sysDocOwner) {
		this.sysDocOwner = sysDocOwner;
	}

	public String getSystemDocObject() {
		return systemDocObject;
	}

	/**
	 * Stores the argument as given, so passing null replaces the empty default and
	 * getSystemDocObject then returns null.
	 */
	public void setSystemDocObject(String systemDocObject) {
		this.systemDocObject = systemDocObject;
	}

	public String getPrevSystemDocObject() {
		return prevSystemDocObject;
	}

	public void setPrevSystemDocObject(String prevSystemDocObject) {
		this.prevSystemDocObject = prevSystemDocObject;
	}

	public String getApprovalReqdFlag() {
		return approvalReqdFlag;
	}

	/**
	 * Any text is accepted here; this class does not check which flag values are allowed.
	 */
	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovalDateTime() {
		return approvalDateTime;
	}

	/**
	 * Kept as whatever text was posted, with no date format enforced.
	 */
	public void setApprovalDateTime(String approvalDateTime) {
		this.approvalDateTime = approvalDateTime;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getDocRefNumber() {
		return docRefNumber;
	}

	public void setDocRefNumber(String docRefNumber) {
		this.docRefNumber = docRefNumber;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	/**
	 * Like every other setter, this one only assigns and does not touch any other field.
	 */
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
}
