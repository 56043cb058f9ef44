package com.sap.conn.jco.ext;

/**
 * Stand-in for SAP JCo's data provider exception, written from its caller
 * (com.security.SapDestinationProvider): a provider could not give the properties of a destination.
 */
public class DataProviderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public enum Reason { INVALID_CONFIGURATION, INTERNAL_ERROR }

	private final Reason reason;

	public DataProviderException(Reason reason, String message, Throwable cause) {
		super(message, cause);
		this.reason = reason;
	}

	public DataProviderException(Reason reason, Throwable cause) {
		this(reason, cause == null ? null : cause.getMessage(), cause);
	}

	public Reason getReason() {
		return reason;
	}
}
