package com.security;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * After sign-out: a SAML sign-in is shown the SAML logout page (/swelcome.erwin, forwarded to, since
 * AppSecurityFilter lets a signed-out browser open /SAMLLogoutPage.jsp but not /swelcome.erwin);
 * otherwise the logout page is shown, which leads back to the login page.
 */
public class CustomLogoutSuccessHandler implements LogoutSuccessHandler {

	/**
	 * Fixed at construction, so every sign-out takes the same branch.
	 */
	private final boolean samlEnabled;

	public CustomLogoutSuccessHandler(boolean samlEnabled) {
		this.samlEnabled = samlEnabled;
	}

	@Override
	public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		if (samlEnabled) {
			// A forward rather than a redirect: the browser never requests /swelcome.erwin itself.
			request.getRequestDispatcher("/swelcome.erwin").forward(request, response);
		} else {
			request.getRequestDispatcher("/logout.jsp").forward(request, response);
		}
	}
}
