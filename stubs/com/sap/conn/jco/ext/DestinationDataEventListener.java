package com.sap.conn.jco.ext;

/**
 * Stand-in for SAP JCo's destination event listener, written from its caller
 * (com.security.SapDestinationProvider): a provider tells the runtime that the properties of a
 * destination changed or were removed, so the runtime drops the destination it built from them.
 */
public interface DestinationDataEventListener {

	void updated(String destinationName);

	void deleted(String destinationName);
}
