package com.ads.services.webservice.rest.helper;

/**
 * The answer of the REST sign-in (/api/authentication/login): the token that authenticates the
 * caller's later API requests, or none and the reason in the message.
 */
public class RestAuthenticationResponse {

	/**
	 * Null when the sign-in failed; message then tells why.
	 */
	private String token;
	private String message;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
