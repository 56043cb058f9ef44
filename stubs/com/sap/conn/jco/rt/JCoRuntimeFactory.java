package com.sap.conn.jco.rt;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for SAP JCo's runtime, written from the callers of JCo
 * (com.security.SapMetadataLoader loads this class to see that JCo is there). It holds the
 * registered destination data provider and the destinations built from its properties, and drops
 * a destination when the provider reports its properties updated or deleted.
 */
public final class JCoRuntimeFactory {

	private static DestinationDataProvider provider;
	private static final Map<String, JCoDestination> destinations = new HashMap<>();

	private static final DestinationDataEventListener listener = new DestinationDataEventListener() {
		@Override
		public void updated(String destinationName) {
			synchronized (destinations) {
				destinations.remove(destinationName);
			}
		}

		@Override
		public void deleted(String destinationName) {
			updated(destinationName);
		}
	};

	private JCoRuntimeFactory() {
	}

	public static synchronized DestinationDataProvider getProvider() {
		return provider;
	}

	public static synchronized void register(DestinationDataProvider dataProvider) {
		if (provider != null) {
			throw new IllegalStateException("A DestinationDataProvider is already registered");
		}
		provider = dataProvider;
		if (dataProvider.supportsEvents()) {
			dataProvider.setDestinationDataEventListener(listener);
		}
	}

	public static JCoDestination getDestination(String destinationName) throws JCoException {
		DestinationDataProvider dataProvider = getProvider();
		if (dataProvider == null) {
			throw new JCoException("No DestinationDataProvider is registered");
		}
		synchronized (destinations) {
			JCoDestination destination = destinations.get(destinationName);
			if (destination == null) {
				Properties properties;
				try {
					properties = dataProvider.getDestinationProperties(destinationName);
				} catch (DataProviderException e) {
					throw new JCoException("Destination " + destinationName + ": " + e.getMessage(), e);
				}
				if (properties == null) {
					throw new JCoException("Destination " + destinationName + " does not exist");
				}
				destination = new JCoDestination(destinationName, properties);
				destinations.put(destinationName, destination);
			}
			return destination;
		}
	}
}
