package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * The context of a caller known by an authentication token (a session, user or API token, as
 * BaseUtil resolves it); an empty token stands for a caller that proves itself otherwise (the
 * communication token of an app data migrator job).
 */
public class SecurityContext implements ContextHolder {

	private final String token;

	public SecurityContext(String token) {
		this.token = token;
	}

	@Override
	public UserDetails getUserDetails() {
		// A null or empty token gives null user details without resolving anything, so callers
		// must handle null.
		return token == null || token.isEmpty() ? null : new SwaggerHiddenUtil(token).getUserDetails();
	}
}
