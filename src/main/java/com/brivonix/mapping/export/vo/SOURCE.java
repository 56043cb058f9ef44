/*
 * Holds a source table's names, database type, owner, description and two version strings.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class SOURCE implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These assignments repeat the field initializers and run after them, so a default changed
	 * only in an initializer would still be replaced here.
	 */
	public SOURCE() {
		
	BUSINESSNAME	= "";
	DATABASETYPE	= "Microsoft SQL Server";
	DBDNAME		= "ICC";
	NAME			= "";
	VERSIONNUMBER = "1";
	OBJECTVERSION = "1";
	
	}
	
	String BUSINESSNAME	= "";
	String DATABASETYPE	= "Microsoft SQL Server";
	String DBDNAME	= "ICC";
	String NAME			= "";
	/**
	 * OWNERNAME and DESCRIPTION get no default from either place and stay null until set.
	 */
	String OWNERNAME ; 
	String VERSIONNUMBER = "1";
	String DESCRIPTION;
	String OBJECTVERSION = "1";
	
	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}
	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}
	public String getDATABASETYPE() {
		return DATABASETYPE;
	}
	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	/**
	 * Despite its shorter name, this accessor pair reads and writes the DBDNAME field.
	 */
	public String getDBNAME() {
		return DBDNAME;
	}
	public void setDBNAME(String dbname) {
		DBDNAME = dbname;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public String getOWNERNAME() {
		return OWNERNAME;
	}
	public void setOWNERNAME(String ownername) {
		OWNERNAME = ownername;
	}
	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}
	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	public String getOBJECTVERSION() {
		return OBJECTVERSION;
	}
	public void setOBJECTVERSION(String objectversion) {
		OBJECTVERSION = objectversion;
	}
	
	
	

}
