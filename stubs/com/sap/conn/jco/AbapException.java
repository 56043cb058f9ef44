package com.sap.conn.jco;

/**
 * Stand-in for SAP JCo's ABAP exception, written from its caller
 * (com.security.SapMetadataLoader): the called function module raised the exception of the key,
 * e.g. NOT_FOUND from DDIF_FIELDINFO_GET for a table it doesn't know.
 */
public class AbapException extends JCoException {

	private static final long serialVersionUID = 1L;

	private final String key;

	public AbapException(String key, String message) {
		super(message);
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return key + ": " + getMessage();
	}
}
