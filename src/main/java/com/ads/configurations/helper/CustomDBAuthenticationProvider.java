/*
 * Wraps Spring's DAO authentication so that each failure type comes out as its own ER_D response
 * code instead of the library's message. Bad-password details are not logged here. They are stored
 * on the CustomAuthentication in the security context, and CustomPostAuthenticationProvider logs
 * them later.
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
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;

public class CustomDBAuthenticationProvider extends DaoAuthenticationProvider {
	private static final Logger logger = LogManager.getLogger(CustomDBAuthenticationProvider.class.getName());

	/**
	 * The service supplies the user record whose password and account flags
	 * DaoAuthenticationProvider checks.
	 */
	public CustomDBAuthenticationProvider(UserDetailsService usersDetails) {
		setUserDetailsService(usersDetails);
	}

	@Override
	public Authentication authenticate(Authentication auth) {
		// This is read before delegating, so a CustomAuthentication must already be in this
		// thread's context, such as the one CustomUserDetailsService stores. The cast is outside
		// the try, so a token of another type fails with ClassCastException rather than an ER_D
		// code.
		CustomAuthentication castedAuth = (CustomAuthentication) SecurityContextHolder.getContext()
				.getAuthentication();
		try {
			return super.authenticate(auth);
		} catch (BadCredentialsException e) {
			// The library message is kept only on the shared token, so the caller sees just
			// ER_D_2001 while the detail can still be logged later.
			castedAuth.setDbLogMessage(e.getMessage());
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_D_2001.name());
		} catch (LockedException e) {
			logger.error("DB LockedException while authenticating User -> {}", e.getMessage());
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_D_2002.name());
		} catch (DisabledException e) {
			logger.error("DB DisabledException while authenticating User -> {}", e.getMessage());
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_D_2003.name());
		} catch (CredentialsExpiredException e) {
			logger.error("DB CredentialsExpiredException while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_D_2004.name());
		} catch (AccountExpiredException e) {
			logger.error("DB AccountExpiredException while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_D_2005.name());
		} catch (AuthenticationException e) {
			logger.error("DB AuthenticationException while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_D_2006.name());
		} catch (Exception e) {
			logger.error("DB Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_D_2006.name());
		}
	}

}
