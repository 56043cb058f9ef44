/*
 * Pairs a websocket Session with its session id in public fields.
 */
package com.security;

import jakarta.websocket.Session;

public class SessionRecord {
	public String sessionId;
	public Session session;
}
