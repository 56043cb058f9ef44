package com.security;

import com.ads.websocket.WebSocketServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * WebSocket action MSG_BROADCASTER: a message a client sends ({"ACTION_NAME": "MSG_BROADCASTER",
 * "ID": ..., "MSG_TYPE": ..., "MESSAGECONTENT": ...}) is passed on to every client registered for
 * MSG_BROADCASTER with that ID, in the form MappingAutoMapper sends its progress messages. Sending
 * runs on a thread of its own, so a slow client does not hold up the sender.
 */
public class MessageBroadcaster implements ActionProcessor {

	private static final String ACTION = "MSG_BROADCASTER";
	/**
	 * A single thread sends broadcasts one at a time, in the order they were submitted.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public void process(String actionName, JSONObject request, SocketClient client) {
		JSONObject message = new JSONObject();
		// JSONObject.append wraps each value in a JSONArray, so the text reads
		// {"type":["MSG_BROADCASTER"], ...}.
		message.append("type", ACTION);
		message.append("MSG_TYPE", request.optString("MSG_TYPE"));
		message.append("MESSAGECONTENT", request.optString("MESSAGECONTENT"));
		// The message is serialised here, so the sending task does not share the JSONObject.
		String text = message.toString();
		String id = request.optString("ID");
		// Listeners are looked up when the task runs. A missing ID reads as "".
		executor.submit(() -> WebSocketServer.getListeners(ACTION, id).forEach(listener -> SocketClient.send(text, listener.session)));
	}

	@Override
	public void onRegistration(SocketClient client) {
	}

	@Override
	public void onDeregistration(SocketClient client) {
	}

	public static void shutdown() {
		// Broadcasts still queued are dropped. Later submits are rejected.
		executor.shutdownNow();
	}
}
