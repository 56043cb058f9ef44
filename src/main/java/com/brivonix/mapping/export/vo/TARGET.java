/*
 * Holds a target table's names, constraint, database type, description, table options and two
 * version strings.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TARGET implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Runs after the null field initializers and replaces seven of them: the names, constraint and
	 * description become empty strings, the database type a fixed string, and both versions "1".
	 * TABLEOPTIONS is the only field left null, and a default edited only in an initializer has no
	 * effect on the other seven.
	 */
	public TARGET() {
		
		BUSINESSNAME = "";
		DATABASETYPE= "Microsoft SQL Server" ;
		NAME= "";
		VERSIONNUMBER = "1";
		OBJECTVERSION ="1";
		CONSTRAINT = "";
		DESCRIPTION = "";
		
		
		}
	
	String BUSINESSNAME = null;
	String CONSTRAINT = null;
	String DATABASETYPE = null;
	String DESCRIPTION = null;
	String NAME = null;
	String OBJECTVERSION = null;
	String TABLEOPTIONS = null;
	String VERSIONNUMBER = null;
	
	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}
	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}
	public String getCONSTRAINT() {
		return CONSTRAINT;
	}
	public void setCONSTRAINT(String constraint) {
		CONSTRAINT = constraint;
	}
	public String getDATABASETYPE() {
		return DATABASETYPE;
	}
	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public String getOBJECTVERSION() {
		return OBJECTVERSION;
	}
	public void setOBJECTVERSION(String objectversion) {
		OBJECTVERSION = objectversion;
	}
	public String getTABLEOPTIONS() {
		return TABLEOPTIONS;
	}
	public void setTABLEOPTIONS(String tableoptions) {
		TABLEOPTIONS = tableoptions;
	}
	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}
	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}
	
	
	
	

}
