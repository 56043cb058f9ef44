package com.ads.api.util;

/**
 * Event vocabulary of the event bus ({@link com.raldaro.events.EventsManager}).
 */
public class EventUtil {

	/**
	 * What happened to the node of an event. NONE is the type of an event not yet filled in; ANY
	 * is used by listener registrations and filters to match every type.
	 */
	public enum EventType {
		NONE, ANY, CREATE, UPDATE, DELETE, INVALIDATE, RESET
	}

	/**
	 * Holds the enum only; never instantiated.
	 */
	private EventUtil() {
	}
}
