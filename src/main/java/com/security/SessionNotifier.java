package com.security;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.http.HttpSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * WebSocket action SESSION_NOTIFIER: tells the registered clients how long their HTTP session has
 * left, since WebSocket traffic does not keep it alive. Once a minute every client whose session
 * has at most {@link #WARNING_SECONDS} left, or has ended, gets {"type": "SESSION_NOTIFIER",
 * "REMAINING_SECONDS": n} (0 once ended); a SESSION_NOTIFIER message from a client is answered the
 * same way at once.
 */
public class SessionNotifier implements ActionProcessor {

	static final int WARNING_SECONDS = 120;
	/**
	 * Static and shared by every instance; a new instance clears an earlier shutdown request.
	 * Volatile so the scheduler thread sees the change.
	 */
	public static volatile boolean shutdownRequested = false;
	public final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
	private final List<SocketClient> clients = new CopyOnWriteArrayList<>();

	public SessionNotifier(ServletContextEvent sce) {
		shutdownRequested = false;
		// The first pass runs after a minute, then a minute after each pass ends, so a slow pass
		// delays the next.
		executorService.scheduleWithFixedDelay(this::notifyClients, 1, 1, TimeUnit.MINUTES);
	}

	void notifyClients() {
		for (SocketClient client : clients) {
			// Checked before each client so that a shutdown ends a pass part way through.
			if (shutdownRequested) {
				return;
			}
			long remaining = remainingSeconds(client.httpSession);
			// A session that never times out (-1) also passes this test and is sent -1 each
			// minute.
			if (remaining <= WARNING_SECONDS) {
				notify(client, remaining);
			}
			if (remaining == 0 || client.session == null || !client.session.isOpen()) {
				// Removing while iterating is allowed because the CopyOnWriteArrayList iterator
				// walks a snapshot.
				clients.remove(client);
			}
		}
	}

	/** Seconds before the session times out; 0 once it has ended, -1 when it never times out. */
	static long remainingSeconds(HttpSession session) {
		if (session == null) {
			return 0;
		}
		try {
			int maxInactive = session.getMaxInactiveInterval();
			if (maxInactive <= 0) {
				return -1;
			}
			// Example: 1800 s allowed and last access 1700 s ago leaves 100 s; past the limit it
			// is clamped to 0.
			long idle = (System.currentTimeMillis() - session.getLastAccessedTime()) / 1000;
			return Math.max(0, maxInactive - idle);
		} catch (IllegalStateException invalidated) {
			return 0;
		}
	}

	private static void notify(SocketClient client, long remaining) {
		JSONObject message = new JSONObject();
		message.put("type", "SESSION_NOTIFIER");
		message.put("REMAINING_SECONDS", remaining);
		SocketClient.send(message.toString(), client.session);
	}

	@Override
	public void process(String actionName, JSONObject request, SocketClient client) {
		notify(client, remainingSeconds(client.httpSession));
	}

	@Override
	public void onRegistration(SocketClient client) {
		// Keeps a client in the list once, so it is not notified twice per pass.
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	@Override
	public void onDeregistration(SocketClient client) {
		clients.remove(client);
	}
}
