/*
 * Spring Security's logout hook. It reads the UserDetails stored under the session attribute
 * "userDetails" and hands the user id and session to Authorizer.logoutUser, or the session alone
 * when no user is stored there.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.Authorizer;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

/**
 * On sign-out, releases the session the licence manager counts for the user, before Spring
 * invalidates the session.
 */
public class CustomLogoutHandler implements LogoutHandler {

	private static final Logger logger = LogManager.getLogger(CustomLogoutHandler.class);

	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
		// getSession(false) keeps logout from creating a new session; with no session there is
		// nothing to release, so it returns early.
		HttpSession session = request.getSession(false);
		if (session == null) {
			return;
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails != null) {
			logger.info("User {} signed out", userDetails.getUserId());
			Authorizer.logoutUser(userDetails.getUserId(), session);
		} else {
			Authorizer.logoutUser(session);
		}
	}
}
