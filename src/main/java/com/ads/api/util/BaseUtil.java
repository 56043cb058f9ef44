package com.ads.api.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.repository.AuthenticationTokenRepository;
import com.security.Base64Util;
import com.security.SessionRegistry;

import jakarta.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the public API utilities (TagUtil, KeyValueUtil, ...). An API utility is bound to a
 * token, and the token resolves to the user on whose behalf the utility acts.
 * <ul>
 * <li>USER_SESSION: the token was registered in {@link SessionRegistry} for a logged-in HTTP
 * session; the user is the session's "userDetails".</li>
 * <li>USER_DETAILS: the token was registered in {@link SessionRegistry} for a user (scripts run
 * without a session).</li>
 * <li>AUTH_TOKEN: an authentication token issued by the authentication token service, in the
 * Base64 form it is handed out in; it must be valid and unexpired.</li>
 * </ul>
 */
public class BaseUtil {

	private static final Logger logger = LogManager.getLogger(BaseUtil.class.getName());

	/** Kind of token a utility is built with. */
	public enum TokenType {
		USER_SESSION, USER_DETAILS, AUTH_TOKEN;

		/** Matches the constant name ignoring case; null for an unknown or empty name. */
		public static TokenType getTokenType(String name) {
			for (TokenType type : values()) {
				// The name is trimmed and matched ignoring case, so " auth_token " gives
				// AUTH_TOKEN; a null name matches no constant.
				if (type.name().equalsIgnoreCase(name == null ? null : name.trim())) {
					return type;
				}
			}
			return null;
		}
	}

	private final String token;
	private TokenType tokenType;
	private UserDetails userDetails;

	/**
	 * Binds to a token of unnamed kind: it is tried as a session token, then as a user token, then
	 * as an authentication token.
	 */
	public BaseUtil(String token) {
		this.token = token;
		// The kinds are tried in declaration order, and the first that yields a user sets
		// tokenType. Reordering the constants changes which kind wins for a token registered as
		// more than one.
		for (TokenType type : TokenType.values()) {
			if ((userDetails = resolveUser(type, token)) != null) {
				tokenType = type;
				break;
			}
		}
		// tokenType also stays null when no kind resolved.
		if (userDetails == null) {
			logger.warn("The token given resolves to no user");
		}
	}

	/** Binds to a token of the named kind (a {@link TokenType} name). */
	public BaseUtil(String tokenType, String token) {
		this.token = token;
		this.tokenType = TokenType.getTokenType(tokenType);
		// With an unknown kind no lookup is made, so the user stays null.
		if (this.tokenType == null) {
			logger.warn("Unknown token type: " + tokenType);
		} else if ((userDetails = resolveUser(this.tokenType, token)) == null) {
			logger.warn("The " + this.tokenType + " token given resolves to no user");
		}
	}

	/**
	 * @return the user the token resolved to, or null when it resolved to none (unknown, revoked
	 *         or expired token, ended session)
	 */
	public UserDetails getUserDetails() {
		return userDetails;
	}

	/** The message of a refusal for want of the permission. */
	public String permissionDeniedMessage(String permission) {
		// Built even without a user, so a refusal can be reported for any token.
		String userId = userDetails == null ? null : userDetails.getUserId();
		return "Permission denied: user " + (userId == null ? "(unknown)" : userId) + " does not hold the permission "
				+ permission;
	}

	/** A failed request status carrying {@link #permissionDeniedMessage(String)}. */
	public RequestStatus permissionDeniedStatus(String permission) {
		return new RequestStatus<>(false, permissionDeniedMessage(permission));
	}

	/** The token this utility was built with. */
	public String getAccessToken() {
		return token;
	}

	public TokenType getTokenType() {
		return tokenType;
	}

	static UserDetails resolveUser(TokenType type, String token) {
		// A null or empty token resolves to no user for every kind, before any registry or
		// repository is asked.
		if (token == null || token.isEmpty()) {
			return null;
		}
		switch (type) {
		case USER_SESSION:
			HttpSession session = SessionRegistry.getSession(token);
			if (session == null) {
				return null;
			}
			try {
				// A live session without the attribute also gives null.
				return (UserDetails) session.getAttribute("userDetails");
			} catch (IllegalStateException e) {
				// the session was invalidated after it was registered
				SessionRegistry.removeSession(token);
				return null;
			}
		case USER_DETAILS:
			return SessionRegistry.getUserDetails(token);
		case AUTH_TOKEN:
			return resolveAuthenticationToken(token);
		default:
			return null;
		}
	}

	/**
	 * The authentication token repository answers a valid token with the id of its user; the
	 * user's details (roles included) are then read by that id.
	 */
	private static UserDetails resolveAuthenticationToken(String token) {
		String decoded;
		try {
			// Tokens are handed out Base64 encoded; text that does not decode counts as no user
			// instead of failing the constructor.
			decoded = Base64Util.decodeString(token);
		} catch (RuntimeException e) {
			return null;
		}
		if (decoded == null || decoded.isEmpty()) {
			return null;
		}
		RequestStatus status = new AuthenticationTokenRepository().authenticateToken(decoded);
		if (!status.isRequestSuccess() || status.getUserObject() == null) {
			logger.debug("Authentication token refused: " + status.getStatusMessage());
			return null;
		}
		try {
			// The repository's user object is the user id, passed on as text.
			return new UserDao().getUserDetailsByUserId(String.valueOf(status.getUserObject()));
		} catch (DaoException e) {
			logger.error("The user of an authentication token could not be read: " + e.getMessage(), e);
			return null;
		}
	}
}
