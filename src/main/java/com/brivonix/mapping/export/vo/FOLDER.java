/*
 * Describes a folder with seven string attributes, and the constructor fills every one with a
 * fixed default, so a new instance is complete before any setter runs.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class FOLDER implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These null initializers run before the constructor body, which always overwrites them, so
	 * defaults must be changed in the constructor.
	 */
	private String NAME = null;
	private String GROUP = null;
	private String OWNER = null;
	private String SHARED = null;
	private String DESCRIPTION = null;
	private String PERMISSIONS = null;
	private String UUID = null;
	
	public FOLDER() {
		
		NAME = "Folder";
		GROUP = "Folder";
		OWNER = "icc";
		SHARED = "NOTSHARED";
		DESCRIPTION = "";
		PERMISSIONS = "rwx------";
		// Every instance gets the same fixed UUID string; callers needing distinct identifiers
		// must call setUUID.
		UUID = "a36ec7e2-f5e4-4916-8362-3e9208921dc4";
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getGROUP() {
		return GROUP;
	}

	public void setGROUP(String group) {
		GROUP = group;
	}

	public String getOWNER() {
		return OWNER;
	}

	public void setOWNER(String owner) {
		OWNER = owner;
	}

	public String getSHARED() {
		return SHARED;
	}

	public void setSHARED(String shared) {
		SHARED = shared;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}

	public String getPERMISSIONS() {
		return PERMISSIONS;
	}

	public void setPERMISSIONS(String permissions) {
		PERMISSIONS = permissions;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uuid) {
		UUID = uuid;
	}

	
	

}
