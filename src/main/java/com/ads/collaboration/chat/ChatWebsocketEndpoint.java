/*
 * Accepts WebSocket connections at /ChatWebsocketEndpoint and keeps each one in a shared static
 * map keyed by a SessionRecord built from the request's query parameters. On open it stores the
 * session, sends a JSON ping back and then purges closed sessions; on close it purges again.
 * Incoming client text is ignored. Text goes out only through textDataSender, which other code can
 * call with any stored session.
 */
package com.ads.collaboration.chat;

import com.security.SessionRecord;

import jakarta.websocket.EndpointConfig;
import jakarta.websocket.OnClose;
import jakarta.websocket.OnError;
import jakarta.websocket.OnMessage;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerEndpoint;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.logging.log4j.LogManager;

@ServerEndpoint("/ChatWebsocketEndpoint")
public class ChatWebsocketEndpoint {

	/**
	 * Static and concurrent so every endpoint instance, one per connection, shares the same map
	 * and can add or remove entries from different threads.
	 */
	public static final ConcurrentMap<SessionRecord, Session> connections = new ConcurrentHashMap<>();

	/**
	 * **************************Configuring server End point
	 * definition************************
	 */

	@OnOpen
	public void onNewConnectionFromClient(Session session, EndpointConfig endPointConfig) {
		try {

			// If parameter parsing fails, the key is a partly filled record, but the session is
			// still stored and then pinged.
			connections.put((getUserDefinedConnectionObject(session)), session);
			String connectionReply = "{\"ResponseType\":\"Ping\",\"Data\":\" Server Response Connection Opened\"}";
			session.getBasicRemote().sendText(connectionReply);
			// Cleanup runs after the reply, so sessions left closed by earlier clients are dropped
			// each time a new client connects.
			connectionCleanUp(session);

		}catch (Exception e) {
			LogManager.getLogger(ChatWebsocketEndpoint.class.getName())
			.error("Exception occured in onNewConnectionFromClient() method: " + e.getMessage(), e);
		}
	}

	@OnMessage
	public void onIncomingMessageFromClient(String receivedText, Session session) {
		// Nothing to Send Back
	}

	@OnError
	public void socketErroHandler(Throwable e) {
		try {
			LogManager.getLogger("Error in Websocket broadcast");
		}catch (Exception e1) {
			LogManager.getLogger(ChatWebsocketEndpoint.class.getName())
			.error("Exception occured in socketErroHandler() method: " + e1.getMessage(), e1);
		}
	}

	@OnClose
	public void onConnectionClose(Session session) {
		try {
			connectionCleanUp(session);
		}catch (Exception e) {
			LogManager.getLogger(ChatWebsocketEndpoint.class.getName())
			.error("Exception occured in onConnectionClose() method: " + e.getMessage(), e);
		}

	}

	/********************* Utility Methods *********************************/

	public static void connectionCleanUp(Session session) {
		try {
			// ConcurrentHashMap iterators tolerate removal during the loop, so entries can be
			// deleted mid-scan without a ConcurrentModificationException; any other exception is
			// logged and ends the scan.
			for(Map.Entry entry: connections.entrySet()) 
			{
				SessionRecord currentSessionRecord = (SessionRecord) entry.getKey();
				if(!(connections.get(currentSessionRecord).isOpen())) {
					LogManager.getLogger(ChatWebsocketEndpoint.class.getName()).error("Websocket Connection Closed For User :"+currentSessionRecord.sessionId);
					connections.remove(currentSessionRecord);
				}
			}
		}catch (Exception e) {
			LogManager.getLogger(ChatWebsocketEndpoint.class.getName())
			.error("Exception occured in connectionCleanUp() method: " + e.getMessage(), e);
		}
	}

	/**
	 * Sends only to a session that is still open. A send failure is logged and swallowed, so the
	 * caller gets no signal that delivery failed.
	 */
	public static void textDataSender(Session session, String data) {
		try {
			if(session.isOpen()) {
				session.getBasicRemote().sendText(data);

			}
		} catch (IOException e) {
			LogManager.getLogger(ChatWebsocketEndpoint.class.getName())
			.error("Exception occured in textDataSender() method: " + e.getMessage(), e);
		}
	}

	/*************** Application Specific Retrieval Methods ***********************/

	public SessionRecord getUserDefinedConnectionObject(Session session) {

		Map<String, List<String>> requestParameters = null;
		SessionRecord sessionRecord = new SessionRecord();
		try {

			requestParameters = session.getRequestParameterMap();
			// a missing Module or ConnectionType parameter fails here and leaves the record empty
			requestParameters.get("Module").get(0);
			requestParameters.get("ConnectionType").get(0);

			sessionRecord.session = session;
			sessionRecord.sessionId = requestParameters.get("UserID").get(0);

		} catch (Exception e) {
			LogManager.getLogger(ChatWebsocketEndpoint.class.getName())
					.error("Exception occured in getUserDefinedConnectionObject() method: " + e.getMessage(), e);
		}
		// The record is returned even after a caught failure, so callers always receive a non-null
		// object.
		return sessionRecord;

	}

}
