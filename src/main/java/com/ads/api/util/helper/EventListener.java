package com.ads.api.util.helper;

import com.ads.api.beans.events.Event;
import com.brivonix.util.RequestStatus;

import java.io.Serializable;

/**
 * Represents a listener for {@link Event}
 * 
 */
public interface EventListener extends Serializable {

	/**
	 * Persistence of a listener: PERMANENT or TEMPORARY.
	 */
	public enum Persistence {
		/**
		 * Only declares the two persistence kinds; nothing in this interface reads them.
		 */
		PERMANENT, TEMPORARY
	};

	/**
	 * Notifies listener of an event.
	 * 
	 * @param request
	 *            the {@link Event} that occurred
	 * @return the status of handling the event
	 */
	RequestStatus onEvent2(Event request);

	/**
	 * @return Marker for this Listener. The marker is used for logging
	 *         purposes.
	 */
	String getMarker();

}
