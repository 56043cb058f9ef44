package com.security;

import java.util.Properties;

/**
 * Validates the node a request addresses (a system by id) and the connection of an environment
 * authenticated by OAuth or key pair.
 */
public class NodeLevelValidator {

	/** The name of the system with the given id; "" when there is none. */
	public String getSystemName(String systemId) {
		return CodeValueListFilter.getCodeValue(systemId);
	}

	/**
	 * Tests a connection authenticated by OAuth (an access token obtained for the environment
	 * from the stored OAuth credentials JSON) or by key pair (the secret is the private key file).
	 * The status follows the connection tests: success ends with "`true".
	 */
	public static String validateOAuthConnection(String driver, String url, String user, String secret, String authenticationType,
			String oauthCredentials) {
		Properties properties = new Properties();
		// Properties rejects null values, so the user is set only when there is one.
		if (user != null) {
			properties.put("user", user);
		}
		// Any other authentication type, null included, is taken as key pair.
		if ("OAUTH".equalsIgnoreCase(authenticationType)) {
			properties.put("authenticator", "oauth");
			properties.put("token", String.valueOf(new OAuthClient().getAccessTokenForConnection(oauthCredentials)));
		} else {
			// An absent secret becomes "" for the same reason as the user.
			properties.put("private_key_file", secret == null ? "" : secret);
		}
		return CodeValueListFilter.testConnection(driver, url, properties);
	}
}
