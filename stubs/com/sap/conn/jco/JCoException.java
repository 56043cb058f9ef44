package com.sap.conn.jco;

/**
 * Stand-in for SAP JCo's checked exception, written from its callers
 * (com.security.SapMetadataLoader): a destination could not be had or reached, or a call failed.
 */
public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCoException(String message) {
		super(message);
	}

	public JCoException(String message, Throwable cause) {
		super(message, cause);
	}
}
