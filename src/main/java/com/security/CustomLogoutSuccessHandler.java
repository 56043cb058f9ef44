package com.security;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * After sign-out: a SAML sign-in goes to the SAML logout page; otherwise the logout page is
 * shown, which leads back to the login page.
 */
public class CustomLogoutSuccessHandler implements LogoutSuccessHandler {

	private final boolean samlEnabled;

	public CustomLogoutSuccessHandler(boolean samlEnabled) {
		this.samlEnabled = samlEnabled;
	}

	@Override
	public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		if (samlEnabled) {
			response.sendRedirect(request.getContextPath() + "/swelcome.erwin");
		} else {
			request.getRequestDispatcher("/logout.jsp").forward(request, response);
		}
	}
}
