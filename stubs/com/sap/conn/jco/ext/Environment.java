package com.sap.conn.jco.ext;

import com.sap.conn.jco.rt.JCoRuntimeFactory;

/**
 * Stand-in for SAP JCo's environment, written from its caller
 * (com.security.SapDestinationProvider): registers the one destination data provider of the
 * runtime ({@link JCoRuntimeFactory}).
 */
public final class Environment {

	private Environment() {
	}

	public static boolean isDestinationDataProviderRegistered() {
		return JCoRuntimeFactory.getProvider() != null;
	}

	/**
	 * @throws IllegalStateException when a provider is registered already: the runtime takes one
	 */
	public static void registerDestinationDataProvider(DestinationDataProvider provider) {
		JCoRuntimeFactory.register(provider);
	}
}
