package com.raldaro.events;

import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.util.EventUtil;
import com.ads.api.util.helper.EventListener;
import com.ads.multinode.InstanceDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.EventFilterBuilder;
import com.security.EventListenerBuilder;
import com.security.InstanceManager;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The event bus. Listeners register with an event type and an object (node) type, either of which
 * may be ANY; an event goes to every listener whose registration matches its type and its object
 * type.
 * <p>
 * Fired events are delivered to the listeners of this instance and, when several instances run
 * together, broadcast to the other instances whose bit is set for the event in
 * {@link #eventListeners} (filled from the repository by {@link InstanceManager}); an instance
 * receives them through BroadcastAction, which hands them to {@link #dispatchEvent(Event)}.
 * <p>
 * Events are delivered in order on one background thread unless the filter asks for synchronous
 * delivery. An event of NORMAL delivery waits while the processor load is above the event CPU
 * threshold of this instance; an IMMEDIATE one does not.
 */
public class EventsManager {

	public static final Logger logger = LogManager.getLogger(EventsManager.class.getName());

	/** How urgently an event is delivered. */
	public enum EventDelivery {
		NORMAL, IMMEDIATE
	}

	private static final String BROADCAST_PATH = "/BroadcastAction/fireEvent.erwin?modelData=";
	private static final int ANY_OBJECT_TYPE = Node.NodeType.ANY.getObjectTypeId();
	private static final long CPU_WAIT_MILLIS = 500;
	private static final int CPU_MAX_WAITS = 20;

	private static EventsManager instance;

	/**
	 * Event type name, then object type id, to the bit mask of the instances that have listeners
	 * for it.
	 */
	public final Map<String, Map<Integer, Integer>> eventListeners = new ConcurrentHashMap<>();

	/**
	 * Copy-on-write: a dispatch iterates over a snapshot, so a listener registered or removed
	 * during delivery does not affect the event being delivered.
	 */
	private final List<EventListenerBuilder> listeners = new CopyOnWriteArrayList<>();
	private final ExecutorService executor;
	private HttpClient httpClient;

	EventsManager() {
		// One thread delivers asynchronous events in the order they were submitted. It is a
		// daemon, so a pending queue does not keep the JVM running.
		executor = Executors.newSingleThreadExecutor(runnable -> {
			Thread thread = new Thread(runnable, "EventsManager");
			thread.setDaemon(true);
			return thread;
		});
	}

	public static synchronized EventsManager getInstance() {
		if (instance == null) {
			instance = new EventsManager();
			// Listeners are registered while the lock is still held, so no caller can obtain the
			// instance before the application listeners are in place.
			instance.registerApplicationListeners();
		}
		return instance;
	}

	/**
	 * The listeners of the application, each with the object types whose changes it follows and
	 * the event type it wants. They are loaded by name so that the bus does not depend on the
	 * modules the listeners serve.
	 */
	private static final Object[][] APPLICATION_LISTENERS = {
			{ "com.raldaro.events.listener.EventsManagerListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.ANY } },
			// the object types that have an ON_CREATE workflow trigger (AMM_WORKFLOW_TRIGGER_ACTIONS)
			{ "com.raldaro.events.listener.WorkflowEventListener", EventUtil.EventType.CREATE, new Node.NodeType[] { Node.NodeType.SM_ENVIRONMENT,
					Node.NodeType.SM_TABLE, Node.NodeType.SM_COLUMN, Node.NodeType.MM_MAPPING, Node.NodeType.BGM_TERM, Node.NodeType.BGM_RULE, Node.NodeType.BGM_POLICY } },
			{ "com.raldaro.events.listener.AppPreferencesEventListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.APP_PREFERENCE } },
			{ "com.raldaro.events.listener.LanguagePreferencesEventListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.LANGUAGE_KEY } },
			{ "com.raldaro.events.listener.BusinessEntityTypeEventListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.BUSINESS_ENTITY_TYPE } },
			{ "com.raldaro.events.listener.CustomTypeEventListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.BGM_CUSTOM_TYPES } },
			{ "com.raldaro.events.listener.InstanceEventListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.DI_INSTANCE } },
			{ "com.raldaro.events.listener.ResourceManagerEventListener", EventUtil.EventType.ANY, new Node.NodeType[] { Node.NodeType.RSM_ROLE } },
			{ "com.raldaro.events.listener.LineageEventListener", EventUtil.EventType.ANY,
					new Node.NodeType[] { Node.NodeType.SM_SYSTEM, Node.NodeType.SM_ENVIRONMENT, Node.NodeType.SM_TABLE,
							Node.NodeType.SM_COLUMN, Node.NodeType.LINEAGE, Node.NodeType.MM_MAPPING, Node.NodeType.MM_MAPPING_ROW } } };

	private void registerApplicationListeners() {
		for (Object[] entry : APPLICATION_LISTENERS) {
			EventListener listener;
			try {
				listener = (EventListener) Class.forName((String) entry[0]).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | LinkageError e) {
				logger.error("Listener " + entry[0] + " could not be loaded: " + e.getMessage());
				// A listener class that cannot be loaded is skipped. The remaining listeners are
				// still registered.
				continue;
			}
			// There is one registration per node type. Because an event carries one object type,
			// it matches at most one of a listener's registrations, unless ANY is among them.
			for (Node.NodeType nodeType : (Node.NodeType[]) entry[2]) {
				register(listener, nodeType, (EventUtil.EventType) entry[1]);
			}
		}
	}

	private void register(EventListener listener, Node.NodeType nodeType, EventUtil.EventType eventType) {
		EventListenerBuilder registration = EventListenerBuilder.create().withNodeType(nodeType).withListener(listener);
		registration.eventType = eventType.toString();
		registration.name = listener.getMarker();
		registration.persistence = EventListener.Persistence.PERMANENT;
		registerListener(registration);
	}

	public void registerListener(EventListenerBuilder registration) {
		if (registration == null || registration.listener == null) {
			throw new IllegalArgumentException("A listener registration needs a listener");
		}
		listeners.add(registration);
		logger.debug("Listener registered: " + registration.listener.getMarker() + " for " + registration.eventType
				+ " on object type " + registration.objectTypeId);
	}

	/** Removes every registration of the listener (listeners compare by equals). */
	public void unregisterListener(EventListener listener) {
		listeners.removeIf(registration -> registration.listener.equals(listener));
	}

	/**
	 * The rule deciding which listener gets an event: the registered event type is ANY or the
	 * event's type, and the registered object type is ANY or the event's object type.
	 */
	static boolean matches(EventListenerBuilder registration, Event event) {
		boolean eventTypeMatches = EventUtil.EventType.ANY.toString().equals(registration.eventType)
				|| (event.getEventType() != null && event.getEventType().toString().equals(registration.eventType));
		boolean objectTypeMatches = registration.objectTypeId == ANY_OBJECT_TYPE
				|| registration.objectTypeId == event.getObjectTypeId();
		return eventTypeMatches && objectTypeMatches;
	}

	/**
	 * Delivers the event to the matching listeners of this instance, in the order they were
	 * registered. A failing listener is logged and does not stop the others.
	 *
	 * @return the statuses the listeners returned, one per listener the event went to
	 */
	public List<RequestStatus> dispatchEvent(Event event) {
		List<RequestStatus> statuses = new ArrayList<>();
		for (EventListenerBuilder registration : listeners) {
			if (!matches(registration, event)) {
				continue;
			}
			RequestStatus status;
			try {
				status = registration.listener.onEvent2(event);
			} catch (RuntimeException e) {
				logger.error("Listener " + registration.listener.getMarker() + " failed on " + event + ": " + e.getMessage(), e);
				status = new RequestStatus<>(false, e.getMessage());
			}
			statuses.add(status);
		}
		return statuses;
	}

	/**
	 * Fires the events the filter describes: to this instance's listeners (unless the event skips
	 * this instance) and to the other instances that listen for it. Synchronous filters are
	 * delivered here locally before the call returns.
	 */
	public void fireEvent(EventFilterBuilder filter) {
		for (Event event : toEvents(filter)) {
			// Synchronous events are delivered on the caller's thread without the processor wait.
			// They can therefore reach listeners ahead of events still queued in the background.
			if (filter.synchronous) {
				deliver(event);
			} else {
				submit(() -> {
					awaitProcessor(event);
					deliver(event);
				});
			}
		}
	}

	/** Fires the events the filter describes, always from the background thread. */
	public void publishEvent(EventFilterBuilder filter) {
		for (Event event : toEvents(filter)) {
			submit(() -> {
				awaitProcessor(event);
				deliver(event);
			});
		}
	}

	public void shutdown() {
		executor.shutdown();
		try {
			// Queued events get up to 10 seconds to finish before the thread is interrupted. The
			// interrupt flag is restored if this wait is itself interrupted.
			if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
				executor.shutdownNow();
			}
		} catch (InterruptedException e) {
			executor.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}

	private void submit(Runnable task) {
		// After shutdown the event is logged and dropped rather than handed to the executor.
		if (executor.isShutdown()) {
			logger.warn("Event dropped, the events manager is shut down");
			return;
		}
		executor.execute(task);
	}

	private void deliver(Event event) {
		int thisInstanceId = thisInstanceId();
		// A target of 0 means every instance. Otherwise only the named instance dispatches the
		// event locally, although broadcasting still happens.
		boolean targeted = event.getTargetInstance() != 0;
		if (!event.isSkipThisInstance() && (!targeted || event.getTargetInstance() == thisInstanceId)) {
			dispatchEvent(event);
		}
		if (ApplicationConstants.isMultiNodeEnable) {
			broadcast(event, thisInstanceId);
		}
	}

	/** One event per node the filter names; the filter's name is the user the event is from. */
	static List<Event> toEvents(EventFilterBuilder filter) {
		List<Node> nodes = new ArrayList<>();
		if (filter.nodes != null) {
			nodes.addAll(filter.nodes);
		}
		if (filter.node != null) {
			nodes.add(filter.node);
		}
		if (filter.objectIds != null) {
			for (Integer objectId : filter.objectIds) {
				nodes.add(new BasicNode(filter.nodeType, objectId));
			}
		}
		int sourceInstance = thisInstanceId();
		List<Event> events = new ArrayList<>();
		// When the filter names no node, one event is built from the filter's node type alone. In
		// that case, and whenever objectIds are given, filter.nodeType must be set.
		if (nodes.isEmpty()) {
			events.add(new Event().setEventType(filter.eventType).setObjectTypeId(filter.nodeType.getObjectTypeId())
					.setUserId(filter.name).setSourceInstance(sourceInstance));
		}
		// For example, nodes holding 2 entries, node set, and objectIds [7, 8] give 5 events.
		for (Node node : nodes) {
			events.add(new Event(sourceInstance, filter.eventType, node, filter.name));
		}
		for (Event event : events) {
			event.setFillDetails(filter.includeChildren).setEventDelivery(filter.delivery).setUserData(filter.eventKey);
		}
		return events;
	}

	private static int thisInstanceId() {
		InstanceDetails thisInstance = ApplicationUtil.getInstanceDetails();
		// With no instance details the id is 0, the same value that means "no target" or "no
		// source".
		return thisInstance == null ? 0 : thisInstance.getId();
	}

	/** A NORMAL event waits, for a bounded time, while the processor is busier than allowed. */
	private static void awaitProcessor(Event event) {
		if (event.getEventDelivery() == EventDelivery.IMMEDIATE) {
			return;
		}
		InstanceDetails thisInstance = ApplicationUtil.getInstanceDetails();
		if (thisInstance == null) {
			return;
		}
		try {
			// The wait is capped at 20 × 500 ms = 10 s, after which the event is delivered
			// regardless. It runs on the single delivery thread, so every queued event waits
			// behind it.
			for (int wait = 0; wait < CPU_MAX_WAITS
					&& InstanceManager.getInstance().osBean.getCpuLoad() > thisInstance.getEventCPUThreshold(); wait++) {
				Thread.sleep(CPU_WAIT_MILLIS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Bit mask of the instances listening for the event: exact entries and ANY entries. */
	int listeningInstances(Event event) {
		int mask = 0;
		// This checks four entries: exact type with exact object type, exact type with ANY, ANY
		// with exact object type, and ANY with ANY. For example, 0b0101 from one and 0b0010 from
		// another give 0b0111.
		for (String eventType : new String[] { String.valueOf(event.getEventType()), EventUtil.EventType.ANY.toString() }) {
			Map<Integer, Integer> typeListeners = eventListeners.get(eventType);
			if (typeListeners != null) {
				mask |= typeListeners.getOrDefault(event.getObjectTypeId(), 0);
				mask |= typeListeners.getOrDefault(ANY_OBJECT_TYPE, 0);
			}
		}
		return mask;
	}

	private void broadcast(Event event, int thisInstanceId) {
		// Only events raised here (or with no source) are sent out. An event received from another
		// instance is not sent on again.
		if (event.getSourceInstance() != 0 && event.getSourceInstance() != thisInstanceId) {
			return; // came from another instance: it has already been sent everywhere
		}
		int mask = listeningInstances(event);
		if (mask == 0) {
			return;
		}
		String json = event.toJSON();
		// The instance list is copied so that it can change while sends are in progress. Sends run
		// one after another on the delivering thread, each bounded by the 10 s connect and 30 s
		// request timeouts.
		for (InstanceDetails other : new ArrayList<>(InstanceManager.getInstance().instances)) {
			if (other.isThisInstance() || other.getId() == thisInstanceId || (other.getBitId() & mask) == 0
					|| (event.getTargetInstance() != 0 && event.getTargetInstance() != other.getId())
					|| ApplicationUtil.isNullOrEmpty(other.getURL())) {
				continue;
			}
			send(other, json);
		}
	}

	private void send(InstanceDetails target, String json) {
		// A trailing slash is dropped so that the path is not joined with "//".
		String base = target.getURL().endsWith("/") ? target.getURL().substring(0, target.getURL().length() - 1) : target.getURL();
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(base + BROADCAST_PATH + URLEncoder.encode(json, StandardCharsets.UTF_8)))
					.timeout(Duration.ofSeconds(30)).GET().build();
			HttpResponse<Void> response = httpClient().send(request, HttpResponse.BodyHandlers.discarding());
			// An error status is only logged; the event is not retried.
			if (response.statusCode() >= 400) {
				logger.warn("Instance " + target.getName() + " answered " + response.statusCode() + " to an event");
			}
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			logger.error("Event could not be sent to instance " + target.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * The client is created once, on first use, and shared by every send.
	 */
	private synchronized HttpClient httpClient() {
		if (httpClient == null) {
			httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
		}
		return httpClient;
	}
}
