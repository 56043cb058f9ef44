package com.security;

import org.json.JSONObject;

/**
 * Handles the WebSocket messages of one action name (registered through
 * WebSocketServer.registerActionProcessor) and hears when clients register or leave.
 */
public interface ActionProcessor {

	/**
	 * The action name comes with the message, so one processor can serve several registered names.
	 */
	void process(String actionName, JSONObject request, SocketClient client);

	void onRegistration(SocketClient client);

	void onDeregistration(SocketClient client);
}
