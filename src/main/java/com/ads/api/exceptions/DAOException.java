package com.ads.api.exceptions;

/**
 * A lookup or change of repository data that cannot be done (missing object, invalid path or
 * name); the message is shown to the API caller.
 */
public class DAOException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception, so callers must catch it or declare it.
	 */
	public DAOException(String message) {
		super(message);
	}
}
