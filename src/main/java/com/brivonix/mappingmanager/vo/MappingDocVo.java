/*
 * Carries one mapping document's metadata as plain strings, plus a JDBC Blob for binary content.
 * Each field has a getter and setter that store or return the value unchanged, with no checks.
 * Fields are package-private, so other classes in this package can also read or write them
 * directly. Dates and flags are kept as text, so no format or allowed values are enforced here.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.sql.Blob;

/**
 *MappingDocVo is a Value Object holding the details of a mapping document.
 * 
 */
public class MappingDocVo implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances unreadable by Java deserialization.
	 */
	private static final long serialVersionUID = 1L;
	
	String mapDocName;
	String mapDocType ;
	String mapDocIntededUseDescr;
	String mapDocOwner ;
	String mapDocId ;
	String mapId ;
	String createdDate ;
	String lastModifiedBy;
	String lastModifiedDatetime ;
	String createdBy ;
	/**
	 * Explicit null matches the default; this text field is separate from the Blob held in object.
	 */
	String mapDocObject = null ;
	String approvedBy;
	String aprovalDate;
	String documentStatus ;
	String approvalFlag;
	String attachDoc;
	String documentLink;
	
	/**
	 * When set, serializing this class also serializes this Blob, which throws unless its
	 * implementation is serializable.
	 */
	Blob object = null;
	
	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getMapDocName() {
		return mapDocName;
	}

	public void setMapDocName(String mapDocName) {
		this.mapDocName = mapDocName;
	}

	public String getMapDocType() {
		return mapDocType;
	}

	public void setMapDocType(String mapDocType) {
		this.mapDocType = mapDocType;
	}

	public String getMapDocIntededUseDescr() {
		return mapDocIntededUseDescr;
	}

	public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
		this.mapDocIntededUseDescr = mapDocIntededUseDescr;
	}

	public String getMapDocOwner() {
		return mapDocOwner;
	}

	public void setMapDocOwner(String mapDocOwner) {
		this.mapDocOwner = mapDocOwner;
	}

	public String getMapDocId() {
		return mapDocId;
	}

	public void setMapDocId(String mapDocId) {
		this.mapDocId = mapDocId;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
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

	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getMapDocObject() {
		return mapDocObject;
	}

	public void setMapDocObject(String mapDocObject) {
		this.mapDocObject = mapDocObject;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getAprovalDate() {
		return aprovalDate;
	}

	/**
	 * Spelled aprovalDate to match its field; callers must use this exact name.
	 */
	public void setAprovalDate(String aprovalDate) {
		this.aprovalDate = aprovalDate;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	/**
	 * The parameter is named setApprovalFlag, but the value is stored in approvalFlag.
	 */
	public void setApprovalFlag(String setApprovalFlag) {
		this.approvalFlag = setApprovalFlag;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	/**
	 * Same pattern: the value of setAttachDoc lands in attachDoc.
	 */
	public void setAttachDoc(String setAttachDoc) {
		this.attachDoc = setAttachDoc;
	}

	public Blob getObject() {
		return object;
	}

	/**
	 * Keeps the caller's Blob reference; no bytes are copied, so later reads use that same object.
	 */
	public void setObject(Blob object) {
		this.object = object;
	}

}
