package com.ads.common.exceptions;

import org.springframework.security.core.AuthenticationException;

/**
 * Thrown by the authentication providers when authenticating failed for a reason on the server side
 * (not bad credentials); the message is the response code to show.
 */
public class ServerAuthenticationException extends AuthenticationException {

	/**
	 * AuthenticationException is Serializable, so the subclass keeps a fixed version id.
	 */
	private static final long serialVersionUID = 1L;

	public ServerAuthenticationException(String msg) {
		super(msg);
	}

}
