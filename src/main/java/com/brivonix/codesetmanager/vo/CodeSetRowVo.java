/*
 * Holds one codeset's display values as strings: name, lock state, description, category and audit
 * fields. The fields are public and also have getters and setters, so a value can be written
 * either way, and both paths touch the same field.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

public class CodeSetRowVo implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty string, as do CODESET_ID and CATEGORY_ID, while every other field starts
	 * as null; code reading a fresh instance sees "" for these three but null for the rest.
	 */
	public String CODESET_NAME = "";
	public String CODESET_LOCK_STATUS;
	public String CODESET_LOCKED_BY;
	public String CODESET_DESC;
	public String CATEGORY_NAME;
	public String CREATED_BY;
	public String CREATED_DATE_TIME;
	public String LAST_MODIFIED_BY;
	public String LAST_MODIFIED_DATE_TIME;
	public String CODESET_ID = "";
	public String CATEGORY_ID = "";
	
	public String getCODESET_NAME() 
	{
		return CODESET_NAME;
	}
	public void setCODESET_NAME(String codesetName) 
	{
		// Setters assign the public field directly, so passing null replaces the empty-string
		// default with null.
		CODESET_NAME = codesetName;
	}
	public String getCODESET_LOCK_STATUS() 
	{
		return CODESET_LOCK_STATUS;
	}
	public void setCODESET_LOCK_STATUS(String codesetLockStatus) 
	{
		CODESET_LOCK_STATUS = codesetLockStatus;
	}
	public String getCODESET_LOCKED_BY() 
	{
		return CODESET_LOCKED_BY;
	}
	public void setCODESET_LOCKED_BY(String codesetLockedBy) 
	{
		CODESET_LOCKED_BY = codesetLockedBy;
	}
	public String getCODESET_DESC() 
	{
		return CODESET_DESC;
	}
	public void setCODESET_DESC(String codesetDesc) 
	{
		CODESET_DESC = codesetDesc;
	}
	public String getCATEGORY_NAME() 
	{
		return CATEGORY_NAME;
	}
	public void setCATEGORY_NAME(String categoryName) 
	{
		CATEGORY_NAME = categoryName;
	}
	public String getCREATED_BY() 
	{
		return CREATED_BY;
	}
	public void setCREATED_BY(String createdBy) 
	{
		CREATED_BY = createdBy;
	}
	public String getCREATED_DATE_TIME() 
	{
		return CREATED_DATE_TIME;
	}
	public void setCREATED_DATE_TIME(String createdDateTime) 
	{
		CREATED_DATE_TIME = createdDateTime;
	}
	public String getLAST_MODIFIED_BY() 
	{
		return LAST_MODIFIED_BY;
	}
	public void setLAST_MODIFIED_BY(String lastModifiedBy) 
	{
		LAST_MODIFIED_BY = lastModifiedBy;
	}
	public String getLAST_MODIFIED_DATE_TIME() 
	{
		return LAST_MODIFIED_DATE_TIME;
	}
	public void setLAST_MODIFIED_DATE_TIME(String lastModifiedDateTime) 
	{
		LAST_MODIFIED_DATE_TIME = lastModifiedDateTime;
	}
	/**
	 * Returns whatever the public field holds, including a value written to CODESET_ID directly
	 * without going through the setter.
	 */
	public String getCODESET_ID() {
		return CODESET_ID;
	}
	public void setCODESET_ID(String codesetId) {
		CODESET_ID = codesetId;
	}
	public String getCATEGORY_ID() {
		return CATEGORY_ID;
	}
	public void setCATEGORY_ID(String categoryId) {
		CATEGORY_ID = categoryId;
	}
}
