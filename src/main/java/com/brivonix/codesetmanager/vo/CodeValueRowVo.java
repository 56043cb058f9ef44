/*
 * Holds one code value's fields as public strings with no accessors, so every read and write goes
 * through the fields directly.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

public class CodeValueRowVo implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * CODE_NAME, CODE_STND_VALUE and CODE_ID start as empty strings; every other field, including
	 * the ten numbered user-defined ones, starts as null.
	 */
	public String CODE_NAME = "";
	public String CODE_STND_VALUE = "";
	public String CODE_DESC;
	public String CODESET_NAME;
	public String SYSTEMINFO;
	public String ACTIVE_FLAG;
	public String DELETE_FLAG;
	public String EXTENDED_PRPERTIES;
	public String CODESET_STATUS;
	public String CODESET_PUBLISH_FLAG;
	public String START_DATE;
	public String END_DATE;
	public String USER_DEFINED_FIELD1;
	public String USER_DEFINED_FIELD2;
	public String USER_DEFINED_FIELD3;
	public String USER_DEFINED_FIELD4;
	public String USER_DEFINED_FIELD5;
	public String USER_DEFINED_FIELD6;
	public String USER_DEFINED_FIELD7;
	public String USER_DEFINED_FIELD8;
	public String USER_DEFINED_FIELD9;
	public String USER_DEFINED_FIELD10;
	public String CREATED_BY;
	public String CREATED_DATE_TIME;
	public String LAST_MODIFIED_BY;
	public String LAST_MODIFIED_DATE_TIME;
	public String CODE_ID = "";
	
}
