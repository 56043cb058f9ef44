/*
 * Wraps Spring's LDAP authentication so that each failure type becomes an ER_L response code. A
 * bad-password message is not logged here. It is saved on the CustomAuthentication held in the
 * security context, where CustomPostAuthenticationProvider picks it up, while other failures are
 * logged at once.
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
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.authentication.LdapAuthenticator;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;

public class CustomLdapAuthenticationProvider extends LdapAuthenticationProvider {
	private static final Logger logger = LogManager.getLogger(CustomLdapAuthenticationProvider.class.getName());

	/**
	 * Both collaborators pass straight to LdapAuthenticationProvider: the authenticator checks the
	 * user against the directory and the populator supplies the granted authorities.
	 */
	public CustomLdapAuthenticationProvider(LdapAuthenticator authenticator,
			LdapAuthoritiesPopulator authoritiesPopulator) {
		super(authenticator, authoritiesPopulator);
	}

	@Override
	public Authentication authenticate(Authentication auth) {
		// This needs a CustomAuthentication already in this thread's context, and the cast is
		// outside the try, so a token of another type surfaces as ClassCastException rather than
		// an ER_L code.
		CustomAuthentication castedAuth = (CustomAuthentication) SecurityContextHolder.getContext()
				.getAuthentication();
		try {
			return super.authenticate(auth);
		} catch (BadCredentialsException e) {
			// This uses a separate field from the DB provider, so if both reject the password, the
			// post provider logs both messages.
			castedAuth.setLdapLogMessage(e.getMessage());
			throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_L_3001.name());
		} catch (LockedException e) {
			// The lock and disable cases log only the message, while the cases below pass the
			// exception so that its stack trace is logged too.
			logger.error("Ldap LockedException while authenticating User-> {}", e.getMessage());
			throw new LockedException(APIConstants.AuthenticationResponseCode.ER_L_3002.name());
		} catch (DisabledException e) {
			logger.error("Ldap DisabledException while authenticating User-> {}", e.getMessage());
			throw new DisabledException(APIConstants.AuthenticationResponseCode.ER_L_3003.name());
		} catch (CredentialsExpiredException e) {
			logger.error("Ldap CredentialsExpiredException while authenticating User-> ", e);
			throw new CredentialsExpiredException(APIConstants.AuthenticationResponseCode.ER_L_3004.name());
		} catch (AccountExpiredException e) {
			logger.error("Ldap AccountExpiredException while authenticating User-> ", e);
			throw new AccountExpiredException(APIConstants.AuthenticationResponseCode.ER_L_3005.name());
		} catch (AuthenticationException e) {
			// This catch must follow its subclasses above. Any remaining Spring failure, and below
			// it any other exception, maps to ER_L_3006.
			logger.error("Ldap AuthenticationException while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_L_3006.name());
		} catch (Exception e) {
			logger.error("Ldap Exception while authenticating User-> ", e);
			throw new ServerAuthenticationException(APIConstants.AuthenticationResponseCode.ER_L_3006.name());
		}
	}

}
