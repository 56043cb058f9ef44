/*
 * Holds a creation date and a repository version as strings, both filled at construction.
 */
package com.brivonix.mapping.export.vo;

import com.security.RepositoryDateStamp;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class POWERMART implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CREATION_DATE = null;
	private String REPOSITORY_VERSION = null;
	
	SimpleDateFormat format = new SimpleDateFormat();

	
	/**
	 * Stamps the instance with the time it is built, formatted by RepositoryDateStamp, so each new
	 * object carries its own time; setCREATION_DATE replaces it, and the version is a fixed
	 * string.
	 */
	public POWERMART() {
		Date creationDate = new Date();

		this.CREATION_DATE = RepositoryDateStamp.format(creationDate);
		this.REPOSITORY_VERSION = "162.73";
	}
	
	public String getCREATION_DATE() {
		return CREATION_DATE;
	}
	public void setCREATION_DATE(String creation_date) {
		CREATION_DATE = creation_date;
	}
	public String getREPOSITORY_VERSION() {
		return REPOSITORY_VERSION;
	}
	public void setREPOSITORY_VERSION(String repository_version) {
		REPOSITORY_VERSION = repository_version;
	}
	
	
	
	

}
