/*
 * Holds one document record attached to a system as a flat set of String properties. Each property
 * is read and written through a plain getter and setter with no validation or conversion.
 * Date-times, flags and status travel as raw strings, so any parsing or formatting happens in the
 * callers.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object can be written with Java serialization without
 * extra handling.
 */
public class SystemDocumentVO implements Serializable
{
	/**
	 * Kept at 1L; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly without going through the accessors.
	 */
	String sysDocName;
	String sysDocType;
	String sysDocIntededUseDescr;
	String proDocOwner;
	String sysDocId;
	String sysId;
	String createdDateTime;
	String lastModifiedBy;
	String lastModifiedDateTime;
	String createdBy;
	/**
	 * The explicit null is the same as the default, so a new instance starts empty here like every
	 * other field.
	 */
	String projectDocObject=null;
	String approvalReqdFlag;
	String approvedBy;
	String aprovalDateTime;
	String documentStatus;
	String docrefnumber;
	String documentLink;
	public String getDocumentLink() {
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	public String getSysDocName()
	{
		return sysDocName;
	}
	public void setSysDocName(String sysDocName)
	{
		this.sysDocName = sysDocName;
	}
	public String getSysDocType()
	{
		return sysDocType;
	}
	public void setSysDocType(String sysDocType)
	{
		this.sysDocType = sysDocType;
	}
	public String getSysDocIntededUseDescr()
	{
		return sysDocIntededUseDescr;
	}
	public void setSysDocIntededUseDescr(String sysDocIntededUseDescr)
	{
		this.sysDocIntededUseDescr = sysDocIntededUseDescr;
	}
	
	public String getProDocOwner()
	{
		return proDocOwner;
	}
	public void setProDocOwner(String proDocOwner)
	{
		this.proDocOwner = proDocOwner;
	}
	public String getSysDocId()
	{
		return sysDocId;
	}
	public void setSysDocId(String sysDocId)
	{
		this.sysDocId = sysDocId;
	}
	public String getSysId()
	{
		return sysId;
	}
	public void setSysId(String sysId)
	{
		this.sysId = sysId;
	}
	public String getCreatedDateTime()
	{
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime)
	{
		this.createdDateTime = createdDateTime;
	}
	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
	}
	public String getLastModifiedDateTime()
	{
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime)
	{
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	public String getCreatedBy()
	{
		return createdBy;
	}
	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}
	public String getProjectDocObject()
	{
		return projectDocObject;
	}
	public void setProjectDocObject(String projectDocObject)
	{
		this.projectDocObject = projectDocObject;
	}
	/**
	 * The flag is free text: nothing here limits it to a yes/no value or ties it to approvedBy and
	 * aprovalDateTime, which are set on their own.
	 */
	public String getApprovalReqdFlag()
	{
		return approvalReqdFlag;
	}
	public void setApprovalReqdFlag(String approvalReqdFlag)
	{
		this.approvalReqdFlag = approvalReqdFlag;
	}
	public String getApprovedBy()
	{
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy)
	{
		this.approvedBy = approvedBy;
	}
	public String getAprovalDateTime()
	{
		return aprovalDateTime;
	}
	public void setAprovalDateTime(String aprovalDateTime)
	{
		this.aprovalDateTime = aprovalDateTime;
	}
	/**
	 * Stored exactly as given; no rules between status values are enforced here.
	 */
	public String getDocumentStatus()
	{
		return documentStatus;
	}
	public void setDocumentStatus(String documentStatus)
	{
		this.documentStatus = documentStatus;
	}
	public String getDocrefnumber()
	{
		return docrefnumber;
	}
	public void setDocrefnumber(String docrefnumber)
	{
		this.docrefnumber = docrefnumber;
	}
	
	
}
