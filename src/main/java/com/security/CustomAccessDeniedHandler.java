/*
 * Turns a refusal from Spring Security into a 403 answer. It logs the refused servlet path, passed
 * through ApplicationUtil.replaceCLRFString, and the exception message, then forwards to the error
 * JSP with the request attribute errorMessage set.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * Answers a refused request (an invalid CSRF token included) with status 403 and the error page.
 */
public class CustomAccessDeniedHandler implements AccessDeniedHandler {

	private static final Logger logger = LogManager.getLogger(CustomAccessDeniedHandler.class);

	@Override
	public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException)
			throws IOException, ServletException {
		logger.error("Access denied to {} : {}", ApplicationUtil.replaceCLRFString(request.getServletPath()),
				accessDeniedException.getMessage());
		// A committed response can no longer change its status or be forwarded, since forward
		// would throw IllegalStateException, so only the log entry is kept.
		if (response.isCommitted()) {
			return;
		}
		response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		request.setAttribute("errorMessage", "Access denied");
		request.getRequestDispatcher("/Errorpage.jsp").forward(request, response);
	}
}
