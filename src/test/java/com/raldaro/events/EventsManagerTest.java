/*
 * Checks EventsManager's dispatch of events to listeners. Each listener is registered through an
 * EventListenerBuilder carrying an event type and an object type ID. dispatchEvent calls only the
 * listeners for which matches is true and returns one status per listener called. ANY on either
 * side of a registration matches any value on that side. A listener that throws still yields a
 * status and does not stop dispatch to the listeners after it.
 */
package com.raldaro.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.util.EventUtil;
import com.ads.api.util.helper.EventListener;
import com.brivonix.util.RequestStatus;
import com.security.EventListenerBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventsManagerTest {

	/**
	 * Two distinct object type IDs, used to tell table events from column events.
	 */
	private static final int TABLE_TYPE = 7;
	private static final int COLUMN_TYPE = 8;

	/**
	 * Records every event it receives, in order, and always reports success.
	 */
	static class Recorder implements EventListener {
		final List<Event> received = new ArrayList<>();

		@Override
		public RequestStatus onEvent2(Event event) {
			received.add(event);
			return new RequestStatus<>(true);
		}

		@Override
		public String getMarker() {
			return "recorder";
		}
	}

	/**
	 * Builds the registration with withListener, then sets the public eventType field (the enum's
	 * toString) and objectTypeId directly.
	 */
	private static EventListenerBuilder registration(EventListener listener, EventUtil.EventType eventType, int objectTypeId) {
		EventListenerBuilder registration = EventListenerBuilder.create().withListener(listener);
		registration.eventType = eventType.toString();
		registration.objectTypeId = objectTypeId;
		return registration;
	}

	@Test
	void dispatchedEventReachesTheListenersRegisteredForItOnly() {
		EventsManager manager = new EventsManager();
		Recorder tableUpdates = new Recorder();
		Recorder everything = new Recorder();
		Recorder tableDeletes = new Recorder();
		manager.registerListener(registration(tableUpdates, EventUtil.EventType.UPDATE, TABLE_TYPE));
		manager.registerListener(registration(everything, EventUtil.EventType.ANY, Node.NodeType.ANY.getObjectTypeId()));
		manager.registerListener(registration(tableDeletes, EventUtil.EventType.DELETE, TABLE_TYPE));

		Event event = new Event().setEventType(EventUtil.EventType.UPDATE).setObjectTypeId(TABLE_TYPE);
		List<RequestStatus> statuses = manager.dispatchEvent(event);

		// Only tableUpdates and everything match, so two statuses come back. tableDeletes is
		// neither called nor given a status.
		assertEquals(2, statuses.size());
		assertEquals(List.of(event), tableUpdates.received);
		assertEquals(List.of(event), everything.received);
		assertTrue(tableDeletes.received.isEmpty());
	}

	@Test
	void listenerGetsAnEventWhenItsEventTypeAndObjectTypeBothMatchOrAreAny() {
		EventListenerBuilder tableUpdates = registration(new Recorder(), EventUtil.EventType.UPDATE, TABLE_TYPE);
		EventListenerBuilder anyTable = registration(new Recorder(), EventUtil.EventType.ANY, TABLE_TYPE);
		EventListenerBuilder anyUpdate = registration(new Recorder(), EventUtil.EventType.UPDATE, Node.NodeType.ANY.getObjectTypeId());
		Event columnUpdate = new Event().setEventType(EventUtil.EventType.UPDATE).setObjectTypeId(COLUMN_TYPE);
		Event tableCreate = new Event().setEventType(EventUtil.EventType.CREATE).setObjectTypeId(TABLE_TYPE);

		// Both the event type and the object type must match, each either equal or ANY. For
		// example, anyTable accepts a table CREATE but not a column UPDATE.
		assertFalse(EventsManager.matches(tableUpdates, columnUpdate));
		assertFalse(EventsManager.matches(tableUpdates, tableCreate));
		assertTrue(EventsManager.matches(anyTable, tableCreate));
		assertFalse(EventsManager.matches(anyTable, columnUpdate));
		assertTrue(EventsManager.matches(anyUpdate, columnUpdate));
		assertFalse(EventsManager.matches(anyUpdate, tableCreate));
	}

	@Test
	void aFailingListenerDoesNotKeepTheEventFromTheOthers() {
		EventsManager manager = new EventsManager();
		Recorder after = new Recorder();
		// A listener that throws on every event, registered first.
		manager.registerListener(registration(new EventListener() {
			@Override
			public RequestStatus onEvent2(Event event) {
				throw new IllegalStateException("broken");
			}

			@Override
			public String getMarker() {
				return "broken";
			}
		}, EventUtil.EventType.ANY, TABLE_TYPE));
		manager.registerListener(registration(after, EventUtil.EventType.ANY, TABLE_TYPE));

		List<RequestStatus> statuses = manager.dispatchEvent(new Event().setEventType(EventUtil.EventType.DELETE).setObjectTypeId(TABLE_TYPE));

		// The exception becomes a failed status for the first registered listener instead of
		// propagating, and the listener registered after it still receives the event.
		assertFalse(statuses.get(0).isRequestSuccess());
		assertEquals(1, after.received.size());
	}
}
