package com.ads.api.exceptions;

/**
 * An operator or field type that the criteria builders do not handle.
 */
public class NotSupportedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, unlike DAOException, so callers need not declare it.
	 */
	public NotSupportedException(String message) {
		super(message);
	}
}
