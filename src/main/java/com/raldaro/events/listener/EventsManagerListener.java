/*
 * Logs each event it receives and reports success without touching any other state.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.events.Event;
import com.ads.api.util.helper.EventListener;
import com.brivonix.util.RequestStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventsManagerListener implements EventListener {
	private static final Logger logger = LogManager.getLogger(EventsManagerListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event) {
		logger.info("EventsManagerListener => onEvent: " + event);
		
		// Returns the shared success constant rather than building a new status for each event.
		return RequestStatus.SUCCESS;
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}

}
