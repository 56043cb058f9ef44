/*
 * Accepts WebSocket connections, gives each a numbered client, and routes every incoming JSON
 * message by its ACTION_NAME value. REGISTER and UNREGISTER go to ClientRegistry; any other name
 * is looked up in a static table of ActionProcessor objects filled through
 * registerActionProcessor, as ContextListener does at startup. Open clients sit in a static
 * id-to-client map guarded by the class lock. The instance fields keep the HTTP session and client
 * from onOpen for the later message and close callbacks on the same instance.
 */
package com.ads.websocket;

import com.security.ActionProcessor;
import com.security.ClientRegistry;
import com.security.SocketClient;

import jakarta.servlet.http.HttpSession;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.OnClose;
import jakarta.websocket.OnError;
import jakarta.websocket.OnMessage;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerEndpoint;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@ServerEndpoint(value="/WebSocketServer",configurator = GetHttpSessionConfigurator.class)
public class WebSocketServer {
	/**
	 * Only incremented under the class lock, so ids run 1, 2, 3 and this class never hands one out
	 * twice.
	 */
	private static int clientCounter = 0;
	private static HashMap<Integer, SocketClient> connectionsById = new HashMap<>();
	private static HashMap<String, ActionProcessor> actionProcessorsByName = new HashMap<>();
	private HttpSession httpSession;
	private SocketClient currentConnection;
	private static final Logger logger = LogManager.getLogger(WebSocketServer.class);
	@OnOpen
	public SocketClient onNewConnectionFromClient(Session session, EndpointConfig config) {	
		// The HTTP session is read from the endpoint configuration's user properties under the key
		// "httpSession"; if that key was never set, the client is built with a null session.
		httpSession = (HttpSession) config.getUserProperties().get("httpSession");
		SocketClient clientSoc;
		synchronized (WebSocketServer.class) {
			clientSoc =  new SocketClient(++clientCounter, httpSession);
		}
		clientSoc.httpSession = httpSession;
		clientSoc.session = session;
		addWebSocketConnection(clientSoc.id, clientSoc);
		this.currentConnection = clientSoc;
		return clientSoc;
	}
	
	@OnClose
	public void onConnectionClose(Session session) {
		removeWebSocketConnection(currentConnection.id);
	}
	
	@OnMessage
	public void onIncomingMessageFromClient(String message, Session session) {
		try {
		JSONObject json = new JSONObject(message);
		// json.get throws when ACTION_NAME is absent, and that exception, like one from malformed
		// JSON or from a processor, is caught below and only logged at debug level. Example:
		// {"ACTION_NAME":"SESSION_NOTIFIER"} matches neither registry case and reaches the
		// processor registered under that name.
		String actionName = String.valueOf(json.get("ACTION_NAME"));
		switch(actionName) {
			case "REGISTER": ClientRegistry.register(json, currentConnection);
			return;
			case "UNREGISTER": ClientRegistry.unregister(json, currentConnection);
			return;
			default: executeAction(actionName, json, currentConnection);
		}
		} catch(Exception e) {
			logger.debug("Exception Occured ", e);
		}
	}
	
	@OnError
	public void socketErroHandler(Throwable t) {
		try{
			LogManager.getLogger("Error happened in websocket broadcast ");
		} catch(Exception exep) {
			logger.error("Exception Occured", exep);
		}
	}
	
	public static synchronized void addWebSocketConnection(int clientId, SocketClient clientSoc) {
		connectionsById.put(clientSoc.id, clientSoc);
	}
	/**
	 * The id stays in the map but is mapped to null, so getWebSocketConnection returns null for a
	 * closed client.
	 */
	public static synchronized void removeWebSocketConnection(int clientId) {
		connectionsById.put(clientId, null);
	}
	public static synchronized SocketClient getWebSocketConnection(int clientId){
		return connectionsById.get(clientId);
	}
	public static void executeAction(String actionName, JSONObject request, SocketClient clientSoc) {
		ActionProcessor processor = actionProcessorsByName.get(actionName);
		if(processor != null) {
			processor.process(actionName, request, clientSoc);
		}
	}
	public static void registrationNotification(String actionName, SocketClient client) {
		ActionProcessor processor = actionProcessorsByName.get(actionName);
		if(processor != null) {
			processor.onRegistration(client);
		}
	}
	public static void deregistrationNotification(String actionName, SocketClient client) {
		ActionProcessor processor = actionProcessorsByName.get(actionName);
		if(processor != null) {
			processor.onDeregistration(client);
		}
	}
	public static void registerActionProcessor(String actionName, ActionProcessor processor) {
		if(processor != null) {
			actionProcessorsByName.put(actionName, processor);
		}
	}
	/**
	 * Removal goes by name only: any non-null processor argument clears the entry, whether or not
	 * it is the one registered, and a null argument leaves the table unchanged.
	 */
	public static void deregisterActionProcessor(String actionName, ActionProcessor processor) {
		if(processor != null) {
			actionProcessorsByName.put(actionName, null);
		}
	}
	
	public static ArrayList<SocketClient> getListeners(String actionName, String clientId) {
		return ClientRegistry.getListeners(actionName, clientId);
	}
	
	
}
