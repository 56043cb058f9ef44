package com.security;

import java.io.IOException;

import jakarta.servlet.http.HttpSession;
import jakarta.websocket.Session;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One open WebSocket connection: its number, the WebSocket session and the HTTP session of the user.
 */
public class SocketClient {
	private static final Logger logger = LogManager.getLogger(SocketClient.class);

	public int id;
	public HttpSession httpSession;
	public Session session;

	public SocketClient(int id, HttpSession httpSession) {
		this.id = id;
		this.httpSession = httpSession;
	}

	/** Sends a text message to an open session; a session may be written by one thread at a time. */
	public static void send(String message, Session session) {
		// A missing or closed session drops the message silently.
		if (session == null || !session.isOpen()) {
			return;
		}
		// The notifier thread and request threads may send on the same session; the lock keeps
		// their writes one at a time.
		synchronized (session) {
			try {
				session.getBasicRemote().sendText(message);
			} catch (IOException e) {
				logger.error("Exception Occured while sending websocket message", e);
			}
		}
	}

	/**
	 * Same as send.
	 */
	public static void sendMessage(String message, Session session) {
		send(message, session);
	}
}
