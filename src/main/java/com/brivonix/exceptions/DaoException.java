/*
 * An unchecked exception whose toString returns only the message, or an empty string when none was
 * given.
 */
package com.brivonix.exceptions;

public class DaoException extends RuntimeException {

	String message = null;

	public DaoException() {

		super();
	}

	public DaoException(String message) {

		super(message);
		this.message = message;
	}

	@Override
	public String toString() {

		if (message != null)
			return this.message;
		else
			return "";
	}

}
