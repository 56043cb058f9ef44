package com.ads.api.exceptions;

/**
 * The calling user lacks the permission an API operation needs; the message names it.
 */
public class PermissionDeniedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception, so each API method that can refuse must declare it.
	 */
	public PermissionDeniedException(String message) {
		super(message);
	}
}
