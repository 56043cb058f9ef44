/*
 * Describes one project document template: its identity, type, required and active flags, owner,
 * reference fields, a network drive location, audit strings and an optional byte array of content.
 * The content array is copied in both directions so the object never shares it with callers, while
 * all string fields are stored as given with no checks; unset fields stay null.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.Arrays;

public class ProjectTemplateVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	String projDocId;
	String projDocName;
	String projDocIntededUseDescr;
	String projDocType;
	/**
	 * Both flags are plain strings and no value is checked here, so the caller decides which
	 * strings mean set or unset.
	 */
	String reqdFlag;
	String projDocRefNumber;
	String projDocOwner;
	String projectDocReference;
	String activeFlag;
	/**
	 * Starts as null until setProjectDocObject is called with a non-null array.
	 */
	byte[] projectDocObject = null;
	String projectDocNetwkDriveLocation;
	String createdDatetime;
	String lastModifiedBy;
	String lastModifiedDatetime;
	String createdBy;
	
	public String getProjDocId() {
		return projDocId;
	}
	public void setProjDocId(String projDocId) {
		this.projDocId = projDocId;
	}
	public String getProjDocName() {
		return projDocName;
	}
	public void setProjDocName(String projDocName) {
		this.projDocName = projDocName;
	}
	public String getProjDocIntededUseDescr() {
		return projDocIntededUseDescr;
	}
	public void setProjDocIntededUseDescr(String projDocIntededUseDescr) {
		this.projDocIntededUseDescr = projDocIntededUseDescr;
	}
	public String getProjDocType() {
		return projDocType;
	}
	public void setProjDocType(String projDocType) {
		this.projDocType = projDocType;
	}
	public String getReqdFlag() {
		return reqdFlag;
	}
	public void setReqdFlag(String reqdFlag) {
		this.reqdFlag = reqdFlag;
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
	public String getProjectDocReference() {
		return projectDocReference;
	}
	public void setProjectDocReference(String projectDocReference) {
		this.projectDocReference = projectDocReference;
	}
	public String getActiveFlag() {
		return activeFlag;
	}
	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}
	
	/**
	 * Each call builds a fresh copy via Arrays.copyOf with the stored length, so a 10-byte
	 * template yields a distinct 10-byte array per call, and changes to one returned copy touch
	 * neither the stored array nor another copy.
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
	 * A non-null argument is copied before storing, keeping the caller's array and this object
	 * independent; null resets the content to null.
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
	public String getProjectDocNetwkDriveLocation() {
		return projectDocNetwkDriveLocation;
	}
	public void setProjectDocNetwkDriveLocation(String projectDocNetwkDriveLocation) {
		this.projectDocNetwkDriveLocation = projectDocNetwkDriveLocation;
	}
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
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
}
