/*
 * Serializable value holder for a transformation's descriptive attributes, all stored as strings
 * and exposed through plain getters and setters that do no checks.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TRANSFORMATION implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Description, reusable and type start with defaults ("", "NO", "") so their getters return
	 * those until set, while name and both version fields stay null until assigned.
	 */
	String DESCRIPTION="";
	String NAME;
	String OBJECTVERSION;
	String REUSABLE="NO";
	String TYPE="";
	String VERSIONNUMBER;
	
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
	public String getREUSABLE() {
		return REUSABLE;
	}
	public void setREUSABLE(String reusable) {
		REUSABLE = reusable;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String type) {
		TYPE = type;
	}
	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}
	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}

}
