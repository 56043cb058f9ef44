/*
 * Plugs three ActionProcessor instances into WebSocketServer when the web application starts and
 * takes them down when it stops. Each is registered under the name that clients send as
 * ACTION_NAME. On shutdown, each is first removed from that table so incoming messages no longer
 * reach it, then stopped, then dropped.
 */
package com.ads.websocket.handler;

import com.ads.websocket.WebSocketServer;
import com.security.MessageBroadcaster;
import com.security.ProfileJobNotifier;
import com.security.SessionNotifier;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

@WebListener
public class ContextListener implements ServletContextListener{
	private MessageBroadcaster _messageBroadcaster = null;
	private SessionNotifier _sessionNotifier = null;
	private ProfileJobNotifier _profileJobNotifier = null;
	
	@Override
    public void contextInitialized(ServletContextEvent sce) {
		_messageBroadcaster = new MessageBroadcaster();
		WebSocketServer.registerActionProcessor("MSG_BROADCASTER", _messageBroadcaster);
		_sessionNotifier = new SessionNotifier(sce);
		WebSocketServer.registerActionProcessor("SESSION_NOTIFIER", _sessionNotifier);
		_profileJobNotifier = new ProfileJobNotifier(sce);
		WebSocketServer.registerActionProcessor("DATA_PROFILE_JOB_NOTIFIER", _profileJobNotifier);
    }
    
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    	WebSocketServer.deregisterActionProcessor("MSG_BROADCASTER", _messageBroadcaster);
    	MessageBroadcaster.shutdown();
    	_messageBroadcaster = null;

    	WebSocketServer.deregisterActionProcessor("SESSION_NOTIFIER", _sessionNotifier);
    	SessionNotifier sessionNotifier = _sessionNotifier;
    	System.out.println("Shutting Down Session Notifier");
    	// The session notifier is stopped by setting its static shutdown flag and then calling
    	// shutdownNow on its executor. The other two are stopped through a static shutdown method.
    	SessionNotifier.shutdownRequested = true;
    	sessionNotifier.executorService.shutdownNow();
    	_sessionNotifier = null;
    	
    	WebSocketServer.deregisterActionProcessor("DATA_PROFILE_JOB_NOTIFIER", _profileJobNotifier);
    	ProfileJobNotifier.shutdown();
    	_profileJobNotifier = null;
    }
}
