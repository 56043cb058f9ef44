/*
 * Runs DAO authentication and rewrites each failure as an ER_P response code. Unlike the DB and
 * LDAP providers, it never touches the shared CustomAuthentication. On a bad password it neither
 * logs nor keeps the library message.
 */
package com.ads.configurations.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.common.exceptions.ServerAuthenticationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AccountExpiredException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetailsService;

public class CustomPreAuthenticationProvider extends DaoAuthenticationProvider {
	private static final Logger logger = LogManager.getLogger(CustomPreAuthenticationProvider.class.getName());

	/**
	 * If this service is CustomUserDetailsService, the lookup inside super.authenticate stores the
	 * CustomAuthentication that the DB, LDAP and post providers cast from the context.
	 */
	public CustomPreAuthenticationProvider(final UserDetailsService usersDetails) {
		setUserDetailsService(usersDetails);
	}

	@Override
	public Authentication authenticate(final Authentication authentication) {
		try {
			return super.authenticate(authentication);
		} catch (BadCredentialsException e) {
			// ER_P_1001 is also the code CustomPostAuthenticationProvider throws, so the caller
			// gets the same code from both rejections.
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_P_1001.name());
		} catch (LockedException e) {
			// The lock and disable cases record only the message, not the stack trace.
			logger.error("Pre Auth LockedException while authenticating User-> {}", e.getMessage());
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_P_1002.name());
		} catch (DisabledException e) {
			logger.error("Pre Auth DisabledException while authenticating User-> {}", e.getMessage());
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_P_1003.name());
		} catch (CredentialsExpiredException e) {
			// The expired and general cases share one log text and pass the exception, so the
			// exception type and stack trace in the log tell them apart.
			logger.error("Pre Auth Exception while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_P_1004.name());
		} catch (AccountExpiredException e) {
			logger.error("Pre Auth Exception while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_P_1005.name());
		} catch (AuthenticationException e) {
			// This comes after its subclasses as Java requires. Any other Spring failure, and
			// below it any other exception, becomes ER_P_1006.
			logger.error("Pre Auth Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_P_1006.name());
		} catch (Exception e) {
			logger.error("Pre Auth Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_P_1006.name());
		}
	}

}
