/*
 * Token with the username as principal, no credentials and two mutable messages, which the DB and
 * LDAP providers fill on bad credentials and the post provider reads.
 */
package com.ads.configurations.helper;

import org.springframework.security.authentication.AbstractAuthenticationToken;

public class CustomAuthentication extends AbstractAuthenticationToken {

	private String ldapLogMessage;
	private String dbLogMessage;
	private String username;

	public CustomAuthentication(String username) {
		// A null authority collection leaves the token with no authorities and unauthenticated.
		super(null);
		this.username = username;
	}

	public String getLdapLogMessage() {
		return ldapLogMessage;
	}

	public void setLdapLogMessage(String ldapLogMessage) {
		this.ldapLogMessage = ldapLogMessage;
	}

	public String getDbLogMessage() {
		return dbLogMessage;
	}

	public void setDbLogMessage(String dbLogMessage) {
		this.dbLogMessage = dbLogMessage;
	}

	@Override
	public Object getCredentials() {
		return null;
	}

	@Override
	public Object getPrincipal() {
		return username;
	}

}
