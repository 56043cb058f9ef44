package com.ads.websocket;

import jakarta.servlet.http.HttpSession;
import jakarta.websocket.HandshakeResponse;
import jakarta.websocket.server.HandshakeRequest;
import jakarta.websocket.server.ServerEndpointConfig;

/**
 * Hands the HTTP session of the handshake request to the WebSocket endpoint under the
 * user property "httpSession" (read by WebSocketServer.onNewConnectionFromClient).
 */
public class GetHttpSessionConfigurator extends ServerEndpointConfig.Configurator {

	@Override
	public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response) {
		// getHttpSession gives null when the handshake carries no session, and null is then
		// stored.
		HttpSession httpSession = (HttpSession) request.getHttpSession();
		config.getUserProperties().put("httpSession", httpSession);
	}
}
