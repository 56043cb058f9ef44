/*
 * Counts live HTTP sessions in one static counter. When a session ends, it records a logout
 * history event for the user that session held. The container calls sessionCreated and
 * sessionDestroyed, and getActiveSessionsCount exposes the counter to other code.
 */
package com.ads.configurations.servlet.listeners;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.HistoryDao;
import com.security.UserManager;

import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ADS session event listener to monitor the session lifecycle.
 *
 */
public class ADSSessionListener implements HttpSessionListener {
	/**
	 * Static, so one count is shared by every listener instance. It rises by one per created
	 * session and falls by one per destroyed session, but the decrement is skipped at zero.
	 */
	private static int activeSessions = 0;
	private static final Logger logger = LogManager.getLogger(ADSSessionListener.class);
	
	@Override
	public void sessionCreated(HttpSessionEvent event) {
		activeSessions++;
	}
	
	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		//if the session holds a logged-in user then record the logout history
		if (session != null) {
			try {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if ( userDetails != null ) {
					String userId = userDetails.getUserId();
					String logsMessage;
					// History is written only when the session carries both a user and a
					// BROWSER_CONFIG string, and that string becomes the event message. The
					// attribute is removed before the insert.
					if ( ( logsMessage = (String) session.getAttribute("BROWSER_CONFIG")) != null ) {
						//remove the detail from session.
						session.removeAttribute("BROWSER_CONFIG");
						HistoryDao.insertHistoryEvent(ApplicationUtil.historyType.get("Logout"), logsMessage, UserManager.getPrimaryIdByUserId(userId), Integer.parseInt(AMMObjectTypes.ADS_USER_ID), userId);
					}
					session.removeAttribute("userDetails");
					session.setAttribute("userDetails",null);
				}
			}catch (Exception e) {
				// Any failure, whether a bad cast or a failed history insert, is logged at debug
				// level and swallowed. The counter below is therefore still decremented.
				logger.debug("Exception Occured ", e);
			}				
		}
		// Skipping the decrement at zero keeps the count from going negative when a destroy has no
		// counted create.
		if ( activeSessions > 0 ) {
			activeSessions--;
		}
	}

	public static int getActiveSessionsCount() {
		return activeSessions;
	}
	
	
}
