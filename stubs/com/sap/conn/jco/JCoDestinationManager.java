package com.sap.conn.jco;

import com.sap.conn.jco.rt.JCoRuntimeFactory;

/**
 * Stand-in for SAP JCo's destination manager, written from its caller
 * (com.security.SapMetadataLoader): gives the destination of a name from the registered
 * destination data provider.
 */
public final class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	/**
	 * @throws JCoException when no provider is registered, or it does not know the name
	 */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		return JCoRuntimeFactory.getDestination(destinationName);
	}
}
