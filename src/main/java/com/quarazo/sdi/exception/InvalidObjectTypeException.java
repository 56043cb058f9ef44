/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.quarazo.sdi.exception;

public class InvalidObjectTypeException extends Exception
{

	public InvalidObjectTypeException(String errorMessage)
	{
		super(errorMessage);
	}

}
