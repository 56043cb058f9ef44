/*
 * Holds a mapping's name, description, validity flag and two version strings; the field
 * initializers default validity to YES and both versions to 1.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class MAPPING implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String DESCRIPTION;
	String ISVALID = "YES";
	String NAME;
	String OBJECTVERSION = "1";
	String VERSIONNUMBER = "1";
	
	
	/**
	 * Only DESCRIPTION is set here, to an empty string; NAME stays null until setNAME is called.
	 */
	public MAPPING() {
		
		DESCRIPTION = "";
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	public String getISVALID() {
		return ISVALID;
	}
	public void setISVALID(String isvalid) {
		ISVALID = isvalid;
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
	public String getVERSIONNUMBER() {
		return VERSIONNUMBER;
	}
	public void setVERSIONNUMBER(String versionnumber) {
		VERSIONNUMBER = versionnumber;
	}
	

}
