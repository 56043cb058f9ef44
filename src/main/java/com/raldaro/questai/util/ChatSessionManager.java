/*
 * Keeps chat histories in memory, one JSON array of role/content messages per session id, plus a
 * last-activity time for each session. Adding a message or reading a history refreshes that time.
 * A background thread started in the constructor drops sessions idle for more than an hour, and
 * destroy stops that thread when the Spring context closes.
 */
package com.raldaro.questai.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class ChatSessionManager implements DisposableBean {

    private static final Logger logger = LogManager.getLogger(ChatSessionManager.class);

    private final Map<String, JSONArray> userSessions = new ConcurrentHashMap<>();
    private final Map<String, Long> chatLastActivity = new ConcurrentHashMap<>();
    private static final long SESSION_TIMEOUT_MS = 60 * 60 * 1000; // 1 hour

    private final ScheduledExecutorService scheduler;

    public ChatSessionManager() {
        // schedule cleanup every 30 minutes
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first cleanup runs 30 minutes after construction and then every 30 minutes, so an
        // idle session can stay in memory for up to about 90 minutes.
        scheduler.scheduleAtFixedRate(this::cleanupInactiveSessions, 30, 30, TimeUnit.MINUTES);
    }

    @Override
    public void destroy() {
        scheduler.shutdownNow();
    }

    public void addMessage(String sessionId, JSONObject message) {
        // computeIfAbsent creates the array atomically, so two threads adding the first message
        // for a session share one history.
        JSONArray history = userSessions.computeIfAbsent(sessionId, k -> new JSONArray());
        // Locking on the array serializes concurrent appends to the same session, because
        // JSONArray has no synchronization of its own.
        synchronized (history) {
            history.put(message);
        }
        touch(sessionId);
    }

    public void addMessage(String sessionId, String role, String content) {
        addMessage(sessionId, new JSONObject().put("role", role).put("content", content));
    }

    private void touch(String sessionId) {
        chatLastActivity.put(sessionId, System.currentTimeMillis());
    }

    public JSONArray getHistory(String sessionId) {
        touch(sessionId);
        // For an unknown session a fresh empty array is returned without being stored.
        return userSessions.getOrDefault(sessionId, new JSONArray());
    }

    public void removeSession(String sessionId) {
        userSessions.remove(sessionId);
        chatLastActivity.remove(sessionId);
    }

    /**
     * Cleanup inactive chat sessions older than SESSION_TIMEOUT_MS
     */
    public void cleanupInactiveSessions() {
        long now = System.currentTimeMillis();
        int removedCount = 0;
        
        logger.debug("Starting cleanup of inactive sessions...");
        
        for (Map.Entry<String, Long> entry : chatLastActivity.entrySet()) {
            String sessionId = entry.getKey();
            long lastAccess = entry.getValue();
            
            // A session last used 61 minutes ago is removed and one used 59 minutes ago is kept;
            // ConcurrentHashMap allows removal while iterating.
            if (now - lastAccess > SESSION_TIMEOUT_MS) {
                userSessions.remove(sessionId);
                chatLastActivity.remove(sessionId);
                removedCount++;
                logger.debug("Removed inactive session: {}", sessionId);
            }
        }
        
        logger.debug("Cleanup completed. Removed {} inactive session(s). Active sessions: {}", 
                removedCount, userSessions.size());
    }
}
