package com.sap.conn.jco.ext;

import java.util.Properties;

/**
 * Stand-in for SAP JCo's destination data provider interface, written from its implementer
 * (com.security.SapDestinationProvider): it gives the logon properties of a destination by name.
 */
public interface DestinationDataProvider {

	/** @return the properties of the destination, or null when the name is unknown */
	Properties getDestinationProperties(String destinationName);

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);

	boolean supportsEvents();
}
