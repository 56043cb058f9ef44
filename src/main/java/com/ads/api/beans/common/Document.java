/*
 * Describes a document attached to an object in the API: its name, type, purpose, owner, id,
 * reference, approval details, status, link, audit record, key-value user data and file path type.
 * It binds to XML as a root "document" element with field access, so JAXB reads the fields
 * directly rather than through the chained setters. Strings start empty, except the link, which
 * starts null. The approval date is copied on the way in and out, while the audit record and
 * user-data map are held by reference.
 */
package com.ads.api.beans.common;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;
import java.util.HashMap;

@XmlRootElement(name = "document")
@XmlAccessorType(XmlAccessType.FIELD)
public class Document {

	/**
	 * The schema examples here are a single space, and several of the following fields are marked
	 * nullable for API clients.
	 */
	@Schema(description = "Document name, which can't be left blank", example = " ")
	private String documentName = "";

	@Schema(description = "Document Type", example = " ")
	private String documentType = "";

	@Schema(example = " ", nullable = true)
	private String documentIntendedPurpose = "";

	@Schema(example = " ", nullable = true)
	private String documentOwner = "";

	/**
	 * Defaults to 0 until set.
	 */
	private int documentId;

	@Schema(description = "Document object", example = " ")
	private String documentObject = "";

	@Schema(example = " ", nullable = true)
	private String documentReference = "";

	@Schema(example = " ", nullable = true)
	private String documentReferenceNumber = "";

	/**
	 * Defaults to false until set.
	 */
	private boolean approvalRequired;

	@Schema(example = " ", nullable = true)
	private String documentApprovedBy = "";

	/**
	 * Kept as a private copy; see the getter and setter below.
	 */
	private Date documentApprovedDate;

	@Schema(example = " ", nullable = true)
	private String documentStatus = "";

	/**
	 * Hidden from the API schema and shared by reference with whoever sets it.
	 */
	@Schema(hidden = true)
	private AuditHistory auditHistory;

	/**
	 * Hidden from the schema. It stays null until a map is supplied, or until the first key is set
	 * through setUserData(String, String).
	 */
	@Schema(hidden = true)
	private HashMap<String, String> userData;
	
	@Schema(example = " ", nullable = true)
	private String documentLink;

	/**
	 * Defaults to ABSOLUTE, so a document whose path type is never set reports ABSOLUTE.
	 */
	private APIConstants.FilePathType filePathType = APIConstants.FilePathType.ABSOLUTE;
	
	/**
	 * @return the documentLink
	 */
	public String getDocumentLink() {
		return documentLink;
	}

	/**
	 * @param documentLink the documentLink to set
	 * @return this document
	 */
	public Document setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
		return this;
	}
	
	public String getDocumentName() {
		return documentName;
	}
	public Document setDocumentName(String documentName) {
		this.documentName = documentName;
		return this;
	}
	public String getDocumentType() {
		return documentType;
	}
	public Document setDocumentType(String documentType) {
		this.documentType = documentType;
		return this;
	}
	public String getDocumentIntendedPurpose() {
		return documentIntendedPurpose;
	}
	public Document setDocumentIntendedPurpose(String documentIntendedPurpose) {
		this.documentIntendedPurpose = documentIntendedPurpose;
		return this;
	}
	public String getDocumentOwner() {
		return documentOwner;
	}
	public Document setDocumentOwner(String documentOwner) {
		this.documentOwner = documentOwner;
		return this;
	}
	public int getDocumentId() {
		return documentId;
	}
	public Document setDocumentId(int documentId) {
		this.documentId = documentId;
		return this;
	}
	public String getDocumentObject() {
		return documentObject;
	}
	public Document setDocumentObject(String documentObject) {
		this.documentObject = documentObject;
		return this;
	}
	public String getDocumentReference() {
		return documentReference;
	}
	public Document setDocumentReference(String documentReference) {
		this.documentReference = documentReference;
		return this;
	}
	public String getDocumentReferenceNumber() {
		return documentReferenceNumber;
	}
	public Document setDocumentReferenceNumber(String documentReferenceNumber) {
		this.documentReferenceNumber = documentReferenceNumber;
		return this;
	}
	public boolean isApprovalRequired() {
		return approvalRequired;
	}
	public Document setApprovalRequired(boolean approvalRequired) {
		this.approvalRequired = approvalRequired;
		return this;
	}
	public String getDocumentApprovedBy() {
		return documentApprovedBy;
	}
	public Document setDocumentApprovedBy(String documentApprovedBy) {
		this.documentApprovedBy = documentApprovedBy;
		return this;
	}
	public Date getDocumentApprovedDate() {
		// Returns a copy so callers cannot change the stored approval date; a missing date returns
		// null.
		if (documentApprovedDate != null) {
			return (Date) documentApprovedDate.clone();
		}
		return null;
	}
	public Document setDocumentApprovedDate(Date documentApprovedDate) {
		// Clones the argument so later changes to the caller's Date do not reach this field;
		// passing null clears the date.
		if (documentApprovedDate!=null ) {
			this.documentApprovedDate = (Date) documentApprovedDate.clone();
		} else {
			this.documentApprovedDate = null;
		}
		return this;
	}
	public String getDocumentStatus() {
		return documentStatus;
	}
	public Document setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
		return this;
	}
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}
	public Document setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
		return this;
	}
	/**
	  * 
	  * @return userData
	  */
	 public HashMap<String, String> getUserData() {
	  return userData;
	 }

	 /**
	  * Replaces the whole map with the caller's instance, so later edits made through either
	  * reference are seen by both.
	  */
	 public Document setUserData(HashMap<String, String> userData) {
	  this.userData = userData;
	  return this;
	 }
	 /**
	  * 
	  * @param key
	  * @return value
	  */
	 public String getUserData(String key) {
	  // Returns null both when no map exists yet and when the key is absent, so the two cases look
	  // the same to callers.
	  String val = null;
	  if( userData != null ) {
	   val = userData.get(key);
	  }
	  return val;
	 }
	
	 /**
	  * 
	  * @param key
	  * @param val
	  * @return this document
	  */
	 public Document setUserData(String key, String val) {
	  // Creates the map on first use, so a put works even when no map was ever set. Putting an
	  // existing key replaces its value.
	  if( userData == null ) {
	   userData = new HashMap<String, String>();
	  }
	  userData.put(key, val);
	  return this;
	 }
	 
	/**
	 * @return the filePathType
	 */
	public APIConstants.FilePathType getFilePathType() {
		return filePathType;
	}
	/**
	 * @param filePathType the filePathType to set
	 */
	public void setFilePathType(APIConstants.FilePathType filePathType) {
		// Unlike most setters here, this one returns void, so it cannot be chained.
		this.filePathType = filePathType;
	}


}
