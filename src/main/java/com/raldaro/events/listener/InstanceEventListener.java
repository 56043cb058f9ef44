/*
 * Refreshes the shared InstanceManager on every event, whatever its type or node, and reports
 * success.
 */
package com.raldaro.events.listener;

import com.ads.api.beans.events.Event;
import com.ads.api.util.helper.EventListener;
import com.brivonix.util.RequestStatus;
import com.security.InstanceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InstanceEventListener implements EventListener {

	private static final Logger logger = LogManager.getLogger(InstanceEventListener.class.getName());

	@Override
	public final RequestStatus onEvent2(Event event) {
		logger.info("InstanceEventListener: " + event);
		InstanceManager instanceManager = InstanceManager.getInstance();
		// The event's contents are never read; the arrival of any event is enough to trigger the
		// refresh.
		instanceManager.refreshInstances();
		return RequestStatus.SUCCESS;
	}

	@Override
	public String getMarker() {
		return this.getClass().getName();
	}

}
