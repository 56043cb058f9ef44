/*
 * Tracks which WebSocket clients listen to each action and id in one static map keyed by both.
 * register adds a client once per key and unregister removes it; each then tells the WebSocket
 * server about the action type. getListeners returns a copy of a key's list.
 */
package com.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.ads.websocket.WebSocketServer;

/**
 * Keeps the WebSocket clients that listen to an action (TYPE, e.g. DATA_PROFILE_JOB_NOTIFIER) for one
 * id (ID, e.g. a job id). A REGISTER message adds the client, UNREGISTER removes it.
 */
public class ClientRegistry {
	private static final Map<String, List<SocketClient>> listeners = new ConcurrentHashMap<>();

	private ClientRegistry() {
	}

	private static String key(String actionName, String clientId) {
		// For example, action DATA_PROFILE_JOB_NOTIFIER with id 42 gives the key
		// "DATA_PROFILE_JOB_NOTIFIER#42".
		return actionName + "#" + clientId;
	}

	public static void register(JSONObject json, SocketClient client) {
		// optString gives "" for a missing field, so a message with neither TYPE nor ID uses the
		// key "#".
		String type = json.optString("TYPE");
		String id = json.optString("ID");
		List<SocketClient> clients = listeners.computeIfAbsent(key(type, id), k -> new CopyOnWriteArrayList<>());
		// A client that registers again is not listed twice.
		if (!clients.contains(client)) {
			clients.add(client);
		}
		WebSocketServer.registrationNotification(type, client);
	}

	public static void unregister(JSONObject json, SocketClient client) {
		String type = json.optString("TYPE");
		String id = json.optString("ID");
		// get rather than computeIfAbsent, so unregistering an unknown key adds no entry.
		List<SocketClient> clients = listeners.get(key(type, id));
		if (clients != null) {
			clients.remove(client);
		}
		WebSocketServer.deregistrationNotification(type, client);
	}

	public static ArrayList<SocketClient> getListeners(String actionName, String clientId) {
		List<SocketClient> clients = listeners.get(key(actionName, clientId));
		// Always a new list, empty when nobody registered.
		return clients == null ? new ArrayList<>() : new ArrayList<>(clients);
	}
}
