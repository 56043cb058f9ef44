/*
 * Acts as a closing provider that never authenticates. It logs any DB and LDAP bad-password
 * messages stored on the context's CustomAuthentication, together with the username, then always
 * rejects with ER_P_1001.
 */
package com.ads.configurations.helper;

import com.ads.api.beans.common.APIConstants;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class CustomPostAuthenticationProvider implements AuthenticationProvider {
	private static final Logger logger = LogManager.getLogger(CustomPostAuthenticationProvider.class.getName());

	@Override
	public Authentication authenticate(Authentication authentication) {
		CustomAuthentication castedAuth = (CustomAuthentication) SecurityContextHolder.getContext()
				.getAuthentication();
		String dbLogMessage = castedAuth.getDbLogMessage();
		String ldapLogMessage = castedAuth.getLdapLogMessage();
		// Each message stays null unless the matching provider caught BadCredentialsException, so
		// only failures that actually happened are logged.
		if (!Objects.isNull(dbLogMessage)) {
			logger.error("DB Auth Exception Message for User {} -> {}", castedAuth.getPrincipal(), dbLogMessage);
		}
		if (!Objects.isNull(ldapLogMessage)) {
			logger.error("Ldap Auth Exception Message for User {} -> {}", castedAuth.getPrincipal(), ldapLogMessage);
		}
		throw new BadCredentialsException(APIConstants.AuthenticationResponseCode.ER_P_1001.name());
	}

	@Override
	public boolean supports(Class<?> authentication) {
		return true;
	}

}
