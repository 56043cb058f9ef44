/*
 * Completes a successful login. It saves any pending saved request under the session attribute
 * RedirectURl and, for form logins, records the login attempt and a Login history event. The
 * parent class then redirects.
 */
package com.zalnorex.mm.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ApplicationUtil;
import com.security.HistoryDao;
import com.security.LoginAttemptService;
import com.security.LoginHandler;
import com.security.UserManager;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.util.Objects;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

public class CustomAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {
	
	private LoginAttemptService auditor = new LoginHandler();
	
	public CustomAuthenticationSuccessHandler() {
		super();
		// Always redirects to the default target; the saved request is still reachable through
		// RedirectURl.
		setAlwaysUseDefaultTargetUrl(true);
		setDefaultTargetUrl("/login.erwin");
	}

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws ServletException, IOException
	{
		HttpSession session = request.getSession(true);
		session.setAttribute("RedirectURl", session.getAttribute("SPRING_SECURITY_SAVED_REQUEST"));
		String userId = request.getParameter("j_username");
		// Auditing runs only when the request carries j_username; without it the handler just
		// stores RedirectURl and redirects.
		if (!Objects.isNull(userId)) {
			userId = UserManager.resolveUserId(userId);
			auditor.checkLoginAttempts(false, userId, request, session);
			// The sign-in is recorded for the usage statistics; the sign-out event is written with the same browser details.
			String browser = "User: " + userId + ", Address: " + request.getRemoteAddr() + ", Agent: " + request.getHeader("User-Agent");
			session.setAttribute("BROWSER_CONFIG", browser);
			HistoryDao.insertHistoryEvent(ApplicationUtil.historyType.get("Login"), browser, UserManager.getPrimaryIdByUserId(userId),
					Integer.parseInt(AMMObjectTypes.ADS_USER_ID), userId);
		}
		super.onAuthenticationSuccess(request, response, authentication);
	}
}
