/*
 * Spring Security account-status exception that carries only a message and adds no behavior of its
 * own.
 */
package com.ads.common.exceptions;

import org.springframework.security.authentication.AccountStatusException;

public class AuthenticationNotAvailableException extends AccountStatusException{

	public AuthenticationNotAvailableException(String msg) {
		super(msg);
	}

}
