package com.security;

import com.sap.conn.jco.ext.DataProviderException;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.HashMap;
import java.util.Properties;

/**
 * Holds JCo destination properties in memory, and one shared instance serves all callers.
 */
public class SapDestinationProvider implements DestinationDataProvider {

	/**
	 * registerDestination writes to this map under a lock on it.
	 */
	private HashMap<String, Properties> destinationProperties = new HashMap<String, Properties>();
	private static DestinationDataEventListener eventListener;
	private static SapDestinationProvider instance = null;

	private SapDestinationProvider() {
	}

	/**
	 * SapDestinationProvider instance. If instance does not exists, it will creates
	 * new SapDestinationProvider. If instance exists, it will returns existing
	 * instance from memory.
	 *
	 * @return SapDestinationProvider instance
	 */
	public static SapDestinationProvider getInstance() {
		if (instance == null) {
			instance = new SapDestinationProvider();
		}
		return instance;
	}

	/**
	 * Returns property object based on passed destination name
	 *
	 * @param destName Name of destination for which property object is required
	 * @return Property object based on passed destination name
	 */
	@Override
	public Properties getDestinationProperties(String destName) {
		try {
			Properties destinationProps = destinationProperties.get(destName);
			// Null tells JCo the destination is unknown. An empty set is reported as an invalid
			// configuration.
			if (destinationProps == null) {
				return null;
			}
			if (destinationProps != null && destinationProps.isEmpty()) {
				throw new DataProviderException(DataProviderException.Reason.INVALID_CONFIGURATION,
						"destination configuration is incorrect", null);
			}
			return destinationProps;
		} catch (RuntimeException re) {
			throw new DataProviderException(DataProviderException.Reason.INTERNAL_ERROR, re);
		}
	}

	/**
	 * Sets EventListener
	 *
	 * @param eventListener DestinationDataEventListener object to set
	 */
	@Override
	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/** Returns true, as events are supported */
	@Override
	public boolean supportsEvents() {
		return true;
	}

	/**
	 * Registers this provider with JCo if needed, then stores the properties for
	 * the destination, or removes them when null, and notifies the event listener.
	 *
	 * @param destinationName Name of destination for which property object is
	 *                        required
	 * @param properties      properties encapsulated in property object
	 */
	public final void registerDestination(String destinationName, Properties properties) {
		// JCo accepts only one registered provider, so this provider registers itself only when
		// none is registered yet.
		if (!Environment.isDestinationDataProviderRegistered()) {
			Environment.registerDestinationDataProvider(this);
		}

		synchronized (destinationProperties) {
			if (properties == null) {
				Object previousValue = destinationProperties.remove(destinationName);
				if (previousValue != null) {
					// deleted is sent only when an entry was actually removed.
					eventListener.deleted(destinationName);
				}
			} else {
				destinationProperties.put(destinationName, properties);
				// updated tells JCo the properties for this name changed, so it picks up the new
				// ones.
				eventListener.updated(destinationName);
			}
		}
	}
}
