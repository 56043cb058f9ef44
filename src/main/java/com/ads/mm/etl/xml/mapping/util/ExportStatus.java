package com.ads.mm.etl.xml.mapping.util;

/**
 * A mutable result holder. By default it means not successful, with an empty message.
 */
public class ExportStatus {
	
	/**
	 * <p>Used to indicate the status of the generation</p>
	 */
	private boolean statusFlag = false ;
	
	/**
	 * Starts as "" rather than null, so callers can append to it or print it without a null check.
	 */
	private String message = "" ;
	
	/**
	 * Optional object, which, if needed allows a programmer to store whatever they may need to store with the status.
	 */
	private Object userObject ;

	public boolean isStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(boolean statusFlag) {
		this.statusFlag = statusFlag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
	
	
	

}
