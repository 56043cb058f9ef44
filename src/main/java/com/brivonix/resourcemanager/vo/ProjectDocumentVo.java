/*
 * Carries one project document's metadata, approval details and content, where content can sit in
 * a byte array, a JDBC Blob or a link string. The byte array is copied both on the way in and on
 * the way out, so callers never share the stored array, while every other field, the Blob
 * included, is stored and returned as the same reference. No field is validated, and unset fields
 * stay null.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.sql.Blob;
import java.util.Arrays;

public class ProjectDocumentVo implements Serializable {

	private static final long serialVersionUID = 1L;
	String projDocName;
	String projDocType;
	String projDocIntededUseDescr;
	String projectDocReference;
	String projDocRefNumber;
	String projDocOwner;
	String projDocId;
	String projId;
	String createdDate;
	String lastModifiedBy;
	String lastModifiedDatetime;
	String createdBy;
	byte[] projectDocObject = null;
	String approvedBy;
	String aprovalDate;
	String documentStatus;
	String approvalFlag;
	/**
	 * The field named setAttachDoc is reached through getAttachDoc and setAttachDoc; there are no
	 * accessors that use the field name itself.
	 */
	String setAttachDoc;
	/**
	 * Since this field is not transient, serializing an instance works only when it is null or
	 * holds a Blob of a serializable class.
	 */
	Blob object = null;
	String documentLink;
	
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String sharePointLink) {
		this.documentLink = sharePointLink;
	}
	
	public String getProjDocName() {
		return projDocName;
	}
	public void setProjDocName(String projDocName) {
		this.projDocName = projDocName;
	}
	public String getProjDocType() {
		return projDocType;
	}
	public void setProjDocType(String projDocType) {
		this.projDocType = projDocType;
	}
	public String getProjDocIntededUseDescr() {
		return projDocIntededUseDescr;
	}
	public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
		this.projDocIntededUseDescr = projDocIntededUseDescr;
	}
	public String getProjectDocReference() {
		return projectDocReference;
	}
	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}
	public String getProjDocRefNumber() {
		return projDocRefNumber;
	}
	public void setProjDocRefNumber(String projDocRefNumber) {
		this.projDocRefNumber = projDocRefNumber;
	}
	public String getProjDocOwner() {
		return projDocOwner;
	}
	public void setProjDocOwner(String projDocOwner) {
		this.projDocOwner = projDocOwner;
	}
	public String getProjDocId() {
		return projDocId;
	}
	public void setProjDocId(String projDocId) {
		this.projDocId = projDocId;
	}
	public String getProjId() {
		return projId;
	}
	public void setProjId(String projId) {
		this.projId = projId;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	/**
	 * The parameter is named createdDateTime but the value goes into createdDate, which
	 * getCreatedDate returns.
	 */
	public void setCreatedDate(String createdDateTime) {
		this.createdDate = createdDateTime;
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
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public String getAprovalDate() {
		return aprovalDate;
	}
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
	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}
	public String getAttachDoc() {
		return setAttachDoc;
	}
	public void setAttachDoc(String setAttachDoc) {
		this.setAttachDoc = setAttachDoc;
	}
	
	/**
	 * Returns a new array of the same length, so a 3-byte document comes back as a separate 3-byte
	 * array and writing into it leaves the stored bytes unchanged; an empty array yields a new
	 * empty array and null stays null.
	 */
	public byte[] getProjectDocObject() {
		if(projectDocObject != null){
			return Arrays.copyOf(projectDocObject, projectDocObject.length);
		}
		else{
			return null;
		}
	}
	/**
	 * Copies the argument before storing it, so later changes to the caller's array do not reach
	 * this object; passing null clears the content.
	 */
	public void setProjectDocObject(byte[] projectDocObject) {
		if(projectDocObject != null){
			this.projectDocObject = Arrays.copyOf(projectDocObject,
					projectDocObject.length);
		}
		else{
			this.projectDocObject = null;
		}
	}
	public Blob getObject() {
		return object;
	}
	public void setObject(Blob object) {
		this.object = object;
	}
}
