/*
 * Holds a repository's name, version, code page and database type as strings.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class REPOSITORY implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Runs after the null field initializers below, so every new instance starts with these four
	 * fixed values rather than null; each setter overwrites one of them as given.
	 */
	public REPOSITORY() {
		
		NAME= "InformaticaXml";
		VERSION="162";
		CODEPAGE = "MS1252";
		DATABASETYPE = "Oracle";
	}

	private String NAME = null;
	private String VERSION = null;
	private String CODEPAGE = null;
	private String DATABASETYPE = null;
	
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String version) {
		VERSION = version;
	}
	public String getCODEPAGE() {
		return CODEPAGE;
	}
	public void setCODEPAGE(String codepage) {
		CODEPAGE = codepage;
	}
	public String getDATABASETYPE() {
		return DATABASETYPE;
	}
	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	
	
	

}
