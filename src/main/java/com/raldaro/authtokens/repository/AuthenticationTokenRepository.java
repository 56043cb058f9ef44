/*
 * Stores, lists, updates, revokes and deletes authentication tokens through named SQL statements
 * loaded by SqlQueryLoader, and checks presented tokens against stored rows. Token keys are
 * written encrypted with the shared CryptoLibrary and read back decrypted and Base64-encoded.
 * Incoming tokens are encrypted and matched against the stored value. Each write method opens its
 * own pooled connection and, on success, reloads the caller's token list over that same connection
 * before releasing it. Lineage, discovery, connector and API options are kept as one JSON string
 * per row and converted by the two private helpers at the end.
 */
package com.raldaro.authtokens.repository;

import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.vo.AuthenticationToken;
import com.security.Base64Util;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

@Repository
public class AuthenticationTokenRepository {

	private static final Logger LOGGER = LogManager.getLogger(AuthenticationTokenRepository.class);
	/**
	 * Status messages the authentication methods put on RequestStatus. INVALID covers both a row
	 * whose VALID is 0 and a token lacking the option a connector needs, and UNAUTHORIZED means no
	 * row matched.
	 */
	private final static String INVALID = "Invalid Token";
	private final static String EXPIRED = "Expired Token";
	public static final String UNAUTHORIZED="Unauthorized Token";
	/**
	 * One CryptoLibrary instance serves every method, so stored keys and lookup values pass
	 * through the same encrypt and decrypt.
	 */
	private final CryptoLibrary cryptoLibrary = new CryptoLibrary();

	/**
	 * Inserts one token row. If the database hands back a generated TOKEN_ID, it is returned as
	 * the id together with the logged-in user's refreshed token list. On SQLException the response
	 * carries the exception message instead.
	 */
	public RequestStatus saveAuthenticationToken(AuthenticationToken authenticationToken, UserDetails loggedInuserDetails) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		RequestStatus response = new RequestStatus<>();
		// Only the first entry of the users JSON array is stored as owner. An empty array makes
		// getJSONObject(0) throw JSONException, which the SQLException handler does not catch.
		JSONArray users = new JSONArray(authenticationToken.getUsers());
		JSONObject user = users.getJSONObject(0);
		String userId = (String) user.get("USER_ID");
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.raldaro.authtokens.dao.authtokensdao.saveauthorizationtoken", new String[] { "TOKEN_ID" });
			pstmt.setString(1, authenticationToken.getTokenName());
			pstmt.setTimestamp(2, DateFormatUtil.getTimeStampWithoutTime(authenticationToken.getExpiryDate()));
			pstmt.setString(3, userId);
			// The token arrives Base64-encoded and is decoded before encryption, so the column
			// holds the encrypted plain value, the same form the lookup methods encrypt when they
			// search.
			pstmt.setString(4, cryptoLibrary.encrypt(Base64Util.decodeString(authenticationToken.getAuthenticationToken())));
			pstmt.setString(5, authenticationToken.getDescription());
			// The sixth parameter is fixed at 1 for every new token. The revoke methods write 0,
			// and reads treat VALID 1 as valid.
			pstmt.setInt(6, 1);
			pstmt.setInt(7, authenticationToken.isAuditAssignedUser() ? 1 : 0);
			// Option flags are packed into one JSON string by getTokenOptionsJSONString.
			pstmt.setString(8, getTokenOptionsJSONString(authenticationToken));
			pstmt.setString(9, authenticationToken.getCreatedBy());
			pstmt.setTimestamp(10, CommonDao.getDateTime());
			pstmt.setString(11, authenticationToken.getLastModifiedBy());
			pstmt.setTimestamp(12, CommonDao.getDateTime());
			pstmt.executeUpdate();
			// Keys come back because the statement was prepared asking for TOKEN_ID. An empty key
			// set leaves success false and no id.
			rs = pstmt.getGeneratedKeys();
			response.setRequestSuccess(rs.next());
			if (response.isRequestSuccess()) {
				response.setId(String.valueOf(rs.getLong(1)));
				// Passes this method's open connection with useCallerConnection true, so the list
				// call leaves it open and the finally block below releases it.
				response.setUserObject(retrieveAuthenticationTokensByUser(loggedInuserDetails, null, connection, true));
			}
		} catch (SQLException e) {
			response.setStatusMessage(e.getMessage());
			LOGGER.error("Exception occured in saveAuthenticationToken() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return response;
	}

	/**
	 * Runs the per-user listing query and maps each row into an AuthenticationToken. Its key is
	 * decrypted and Base64-encoded again, its description is HTML-escaped, and its users field is
	 * a one-element JSON array of USER_ID and USER_FULL_NAME. A non-null filter must carry all
	 * five keys read below, because getString throws JSONException for a missing one. On
	 * SQLException the rows mapped so far are returned.
	 */
	public List<AuthenticationToken> retrieveAuthenticationTokensByUser(UserDetails userDetails, JSONObject filtersCriteria, Connection connection,
			boolean useCallerConnection) {
		PreparedStatement pstmt = null;
		List<AuthenticationToken> authenticationTokens = new ArrayList<>();
		try {
			// A missing connection or useCallerConnection false makes the method open its own.
			// Resetting the flag to false makes the finally block release that connection, while a
			// caller's connection is passed to release as null and stays open.
			if (connection == null || !useCallerConnection) {
				connection = ADSConnectionPool.getConnection();
				useCallerConnection = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.fetchauthorizationtokensbyuser");
			// The first parameter is 1 when userDetails holds the "com.ads.master" permission and
			// 0 otherwise, followed by the user id.
			pstmt.setInt(1, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0);
			pstmt.setString(2, userDetails.getUserId());
			// Each filter is bound as a flag and a value: flag 0 with the trimmed text when the
			// filter is present and non-blank, otherwise flag 1. Example: TOKEN_NAME "  build "
			// gives 0 and "build", TOKEN_NAME "   " gives 1 and "". A null filter gives 1 and ""
			// for all five.
			pstmt.setInt(3, (!Objects.isNull(filtersCriteria) && !filtersCriteria.getString("TOKEN_NAME").trim().isEmpty()) ? 0 : 1);
			pstmt.setString(4, (!Objects.isNull(filtersCriteria)) ? filtersCriteria.getString("TOKEN_NAME").trim() : "");
			pstmt.setInt(5, (!Objects.isNull(filtersCriteria) && !filtersCriteria.getString("USER_FULL_NAME").trim().isEmpty()) ? 0 : 1);
			pstmt.setString(6, (!Objects.isNull(filtersCriteria)) ? filtersCriteria.getString("USER_FULL_NAME").trim() : "");
			pstmt.setInt(7, (!Objects.isNull(filtersCriteria) && !filtersCriteria.getString("DESCRIPTION").trim().isEmpty()) ? 0 : 1);
			pstmt.setString(8, (!Objects.isNull(filtersCriteria)) ? filtersCriteria.getString("DESCRIPTION").trim() : "");
			pstmt.setInt(9, (!Objects.isNull(filtersCriteria) && !filtersCriteria.getString("CREATED_BY").trim().isEmpty()) ? 0 : 1);
			pstmt.setString(10, (!Objects.isNull(filtersCriteria)) ? filtersCriteria.getString("CREATED_BY").trim() : "");
			pstmt.setInt(11, (!Objects.isNull(filtersCriteria) && !filtersCriteria.getString("LAST_MODIFIED_BY").trim().isEmpty()) ? 0 : 1);
			pstmt.setString(12, (!Objects.isNull(filtersCriteria)) ? filtersCriteria.getString("LAST_MODIFIED_BY").trim() : "");
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				AuthenticationToken authenticationToken = new AuthenticationToken();
				authenticationToken.setTokenId(rs.getLong("TOKEN_ID"));
				authenticationToken.setTokenName(rs.getString("TOKEN_NAME"));
				// Reverses the save path by decrypting the stored column and then Base64-encoding,
				// so callers get back the encoded form that was passed to save.
				authenticationToken.setAuthenticationToken(Base64Util.encodeString(cryptoLibrary.decrypt(rs.getString("AUTH_KEY"))));
				authenticationToken.setExpiryDate((DateFormatUtil.getFormattedDateWithoutTime(rs.getString("EXPIRY_DATE"))));
				authenticationToken.setDescription(ApplicationUtil.escapeHtmlChars(rs.getString("DESCRIPTION")));
				authenticationToken.setValid((rs.getInt("VALID") == 1) ? true : false);
				authenticationToken.setAuditAssignedUser((rs.getInt("AUDIT_ASSIGNED_USER") == 1) ? true : false);
				fillTokenOptions(rs.getString("OPTIONS"), authenticationToken);
				// A token counts as expired only when its expiry timestamp is strictly before
				// DateFormatUtil.getTimestampWithoutTime(). An equal value is not expired.
				authenticationToken.setExpired(rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()));
				JSONArray users = new JSONArray();
				JSONObject user = new JSONObject();
				user.put("USER_ID", rs.getString("USER_ID"));
				user.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME"));
				users.put(user);
				authenticationToken.setUsers(users.toString());
				authenticationToken.setCreatedBy(rs.getString("CREATED_BY"));
				authenticationToken.setCreatedDate(DateFormatUtil.getFormattedDate((rs.getString("CREATED_DATE"))));
				authenticationToken.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				authenticationToken.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));
				authenticationTokens.add(authenticationToken);
			}
		} catch (SQLException e) {
			LOGGER.error("Exception occured in retrieveAuthenticationTokensByUser() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(pstmt, useCallerConnection ? null : connection);
		}
		return authenticationTokens;
	}

	/**
	 * Overload that always opens and releases its own connection.
	 */
	public List<AuthenticationToken> retrieveSystemBasedAuthenticationTokens() {
		return retrieveSystemBasedAuthenticationTokens(null, false);
	}

	/**
	 * Lists tokens from the system-based query with the same row mapping as
	 * retrieveAuthenticationTokensByUser, except that no users field is filled. Connection
	 * handling follows the same useCallerConnection rule.
	 */
	public List<AuthenticationToken> retrieveSystemBasedAuthenticationTokens(Connection connection, boolean useCallerConnection) {
		PreparedStatement pstmt = null;
		List<AuthenticationToken> authenticationTokens = new ArrayList<>();
		try {
			if (connection == null || !useCallerConnection) {
				connection = ADSConnectionPool.getConnection();
				useCallerConnection = false;
			}
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.fetchsystembasedauthorizationtokens");
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				AuthenticationToken authenticationToken = new AuthenticationToken();
				authenticationToken.setTokenId(rs.getLong("TOKEN_ID"));
				authenticationToken.setTokenName(rs.getString("TOKEN_NAME"));
				authenticationToken.setAuthenticationToken(Base64Util.encodeString(cryptoLibrary.decrypt(rs.getString("AUTH_KEY"))));
				authenticationToken.setExpiryDate((DateFormatUtil.getFormattedDateWithoutTime(rs.getString("EXPIRY_DATE"))));
				authenticationToken.setDescription(ApplicationUtil.escapeHtmlChars(rs.getString("DESCRIPTION")));
				authenticationToken.setValid((rs.getInt("VALID") == 1) ? true : false);
				authenticationToken.setAuditAssignedUser((rs.getInt("AUDIT_ASSIGNED_USER") == 1) ? true : false);
				fillTokenOptions(rs.getString("OPTIONS"), authenticationToken);
				authenticationToken.setExpired(rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()));
				authenticationToken.setCreatedBy(rs.getString("CREATED_BY"));
				authenticationToken.setCreatedDate(DateFormatUtil.getFormattedDate((rs.getString("CREATED_DATE"))));
				authenticationToken.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				authenticationToken.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));	
				authenticationTokens.add(authenticationToken);
			}
		} catch (SQLException e) {
			LOGGER.error("Exception occured in retrieveSystemBasedAuthenticationTokens() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(pstmt, useCallerConnection ? null : connection);
		}
		return authenticationTokens;
	}

	/**
	 * Changes name, description, audit flag and modifier of the row with the given token id.
	 * Expiry, key and options are not among the bound values. Success means at least one row
	 * changed, and only then is the refreshed list attached.
	 */
	public RequestStatus updateAuthenticationToken(AuthenticationToken authenticationToken, UserDetails loggedInuserDetails) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus response = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.updateauthorizationtoken");
			pstmt.setString(1, authenticationToken.getTokenName());
			pstmt.setString(2, authenticationToken.getDescription());
			pstmt.setInt(3, authenticationToken.isAuditAssignedUser() ? 1 : 0);
			pstmt.setString(4, authenticationToken.getLastModifiedBy());
			pstmt.setTimestamp(5, CommonDao.getDateTime());
			pstmt.setLong(6, authenticationToken.getTokenId());
			response.setRequestSuccess(pstmt.executeUpdate() > 0);
			if (response.isRequestSuccess()) {
				response.setId(String.valueOf(authenticationToken.getTokenId()));
				response.setUserObject(retrieveAuthenticationTokensByUser(loggedInuserDetails, null, connection, true));
			}
		} catch (SQLException e) {
			response.setStatusMessage(e.getMessage());
			LOGGER.error("Exception occured in updateAuthenticationToken() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(pstmt, connection);
		}
		return response;
	}

	/**
	 * Writes 0 as validity for one token by id. The lookup methods below report INVALID for a row
	 * whose VALID is 0. Zero updated rows leaves the request failed with no list attached.
	 */
	public RequestStatus revokeAuthTokenValidity(AuthenticationToken authenticationToken, UserDetails loggedInuserDetails) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus response = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.revokeauthtokenvalidity");
			pstmt.setInt(1, 0);
			pstmt.setString(2, authenticationToken.getLastModifiedBy());
			pstmt.setTimestamp(3, CommonDao.getDateTime());
			pstmt.setLong(4, authenticationToken.getTokenId());
			response.setRequestSuccess(pstmt.executeUpdate() > 0);
			if (response.isRequestSuccess()) {
				response.setId(String.valueOf(authenticationToken.getTokenId()));
				response.setUserObject(retrieveAuthenticationTokensByUser(loggedInuserDetails, null, connection, true));
			}
		} catch (SQLException e) {
			response.setStatusMessage(e.getMessage());
			LOGGER.error("Exception occured in revokeAuthTokenValidity() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(pstmt, connection);
		}
		return response;
	}

	/**
	 * Revokes many tokens in one update. The user id is bound both as modifier and, with the
	 * permission flag, as the scope filter. The id is set to "-1" because no single token is
	 * affected.
	 */
	public RequestStatus revokeAuthTokensValidityByUser(UserDetails loggedInuserDetails) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus response = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.revokeauthtokensvaliditybyuser");
			pstmt.setInt(1, 0);
			pstmt.setString(2, loggedInuserDetails.getUserId());
			pstmt.setTimestamp(3, CommonDao.getDateTime());
			pstmt.setInt(4, (AppSecurity.isPermitted("com.ads.master", loggedInuserDetails)) ? 1 : 0);
			pstmt.setString(5, loggedInuserDetails.getUserId());
			response.setRequestSuccess(pstmt.executeUpdate() > 0);
			if (response.isRequestSuccess()) {
				response.setId("-1");
				response.setUserObject(retrieveAuthenticationTokensByUser(loggedInuserDetails, null, connection, true));
			}
		} catch (SQLException e) {
			response.setStatusMessage(e.getMessage());
			LOGGER.error("Exception occured in revokeAuthTokensValidityByUser() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(pstmt, connection);
		}
		return response;
	}

	/**
	 * Deletes one row by id. A null tokenId is unboxed by setLong and throws NullPointerException,
	 * which is not caught here, though the finally block still releases the connection.
	 */
	public RequestStatus deleteAuthenticationToken(Long tokenId, UserDetails loggedInuserDetails) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		RequestStatus response = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.deleteauthorizationtoken");
			pstmt.setLong(1, tokenId);
			response.setRequestSuccess(pstmt.executeUpdate() > 0);
			if (response.isRequestSuccess()) {
				response.setId(String.valueOf(tokenId));
				response.setUserObject(retrieveAuthenticationTokensByUser(loggedInuserDetails, null, connection, true));
			}
		} catch (SQLException e) {
			response.setStatusMessage(e.getMessage());
			LOGGER.error("Exception occured in deleteAuthenticationToken() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(pstmt, connection);
		}
		return response;
	}

	/**
	 * Maps each USER_ID to its token count. A repeated USER_ID keeps the last row's count, and on
	 * SQLException the rows read so far are returned.
	 */
	public Map<String, Integer> retrieveTokensCountByUser() {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, Integer> tokenCountByUser = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.retrievetokenscountbyuser");
			rs = pstmt.executeQuery();
			while (rs.next())
				tokenCountByUser.put(rs.getString("USER_ID"), rs.getInt("TOKENS_COUNT_BY_USER"));
		} catch (SQLException e) {
			LOGGER.error("Exception occured in retrieveTokensCountByUser() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return tokenCountByUser;
	}

	/**
	 * Chooses the check by connector name. Each of the three named connectors Base64-decodes the
	 * token and requires its own option. Any other name looks the token up as given, requires the
	 * API option and swaps the user object from the token to its users value. A null connectorName
	 * makes the switch throw NullPointerException.
	 */
	public RequestStatus authenticateToken(String authenticationToken, String connectorName) {
		RequestStatus responseUserId = null;
		switch (connectorName) {
		case "LineageEngineResource":
			responseUserId = authenticateLineageToken(authenticationToken);
			break;
		case "DiscoverAssetsResource":
			responseUserId = authenticateDAToken(authenticationToken);
			break;
		case "CATfXResource":
			responseUserId = authenticateConnectorsToken(authenticationToken);
			break;
		default:
			// On this path the token is not Base64-decoded before lookup, unlike the three named
			// cases.
			responseUserId = retrieveAuthenticationToken(authenticationToken);
			if (responseUserId.isRequestSuccess()) {
				AuthenticationToken authToken = (AuthenticationToken) responseUserId.getUserObject();
				// The user object is replaced before the API check, so a rejected request still
				// carries the users value rather than the token.
				responseUserId.setUserObject(authToken.getUsers());
				if (!authToken.isApiEnabled()) {
					responseUserId.setRequestSuccess(false);
					responseUserId.setStatusMessage(INVALID);
				}
			}
			break;
		}
		return responseUserId;
	}

	/**
	 * Encrypts the token as given and, when valid, returns the owner's USER_ID as user object.
	 * Checks run in order: no row gives UNAUTHORIZED, VALID 0 gives INVALID, an expiry strictly
	 * before the no-time timestamp gives EXPIRED, and otherwise the result is VALID with success.
	 * On SQLException the status message stays unset and success is not set true here.
	 */
	public RequestStatus authenticateToken(String authenticationToken) {
		RequestStatus response = new RequestStatus<>();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.fetchauthenticationtoken");
			// Matching on the encrypted value finds a row only if encrypting the same plain value
			// again yields the stored string.
			pstmt.setString(1, cryptoLibrary.encrypt(authenticationToken));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				if (rs.getInt("VALID") == 0)
					response.setStatusMessage(INVALID);
				else if (rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()))
					response.setStatusMessage(EXPIRED);
				else {
					response.setStatusMessage("VALID");
					response.setRequestSuccess(true);
					response.setUserObject(rs.getString("USER_ID"));
				}
			}
			else
				response.setStatusMessage(UNAUTHORIZED);
		} catch (SQLException e) {
			LOGGER.error("Exception occured in authenticateToken() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return response;
	}

	/**
	 * Same lookup and order of checks as the single-argument authenticateToken, but on success
	 * returns a full AuthenticationToken. Unlike the list methods, this object has no key, its
	 * description is not HTML-escaped, and users holds the raw USER_ID string instead of a JSON
	 * array.
	 */
	public RequestStatus retrieveAuthenticationToken(String authenticationToken) {
		RequestStatus response = new RequestStatus<>();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.raldaro.authtokens.dao.authtokensdao.fetchauthenticationtoken");
			pstmt.setString(1, cryptoLibrary.encrypt(authenticationToken));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				if (rs.getInt("VALID") == 0)
					response.setStatusMessage(INVALID);
				else if (rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()))
					response.setStatusMessage(EXPIRED);
				else {
					AuthenticationToken authToken = new AuthenticationToken();
					authToken.setTokenId(rs.getLong("TOKEN_ID"));
					authToken.setTokenName(rs.getString("TOKEN_NAME"));
					authToken.setExpiryDate((DateFormatUtil.getFormattedDateWithoutTime(rs.getString("EXPIRY_DATE"))));
					authToken.setDescription(rs.getString("DESCRIPTION"));
					authToken.setValid((rs.getInt("VALID") == 1) ? true : false);
					authToken.setAuditAssignedUser((rs.getInt("AUDIT_ASSIGNED_USER") == 1) ? true : false);
					// The expiry check above has already passed, so this is false for every token
					// returned here.
					authToken.setExpired(rs.getTimestamp("EXPIRY_DATE").before(DateFormatUtil.getTimestampWithoutTime()));
					fillTokenOptions(rs.getString("OPTIONS"), authToken);
					authToken.setUsers(rs.getString("USER_ID"));
					authToken.setCreatedBy(rs.getString("CREATED_BY"));
					authToken.setCreatedDate(DateFormatUtil.getFormattedDate((rs.getString("CREATED_DATE"))));
					authToken.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					authToken.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));
					response.setStatusMessage("VALID");
					response.setRequestSuccess(true);
					response.setUserObject(authToken);
				}
			}
			else
				response.setStatusMessage(UNAUTHORIZED);
		} catch (SQLException e) {
			LOGGER.error("Exception occured in retrieveAuthenticationToken() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return response;
	}

	/**
	 * Decodes the Base64 token and runs retrieveAuthenticationToken. A valid result becomes an
	 * INVALID failure when the lineage option is off, while failed lookups pass through with their
	 * own message. After a rejection the user object is still the token.
	 */
	public RequestStatus authenticateLineageToken(String authenticationToken) {
		RequestStatus response = retrieveAuthenticationToken(Base64Util.decodeString(authenticationToken));
		if (response.isRequestSuccess()) {
			AuthenticationToken authToken = (AuthenticationToken) response.getUserObject();
			if (!authToken.isLineageSyncEnabled()) {
				response.setRequestSuccess(false);
				response.setStatusMessage(INVALID);
			}
		}
		return response;
	}

	/**
	 * Same flow as authenticateLineageToken, gated on the da option.
	 */
	public RequestStatus authenticateDAToken(String authenticationToken) {
		RequestStatus response = retrieveAuthenticationToken(Base64Util.decodeString(authenticationToken));
		if (response.isRequestSuccess()) {
			AuthenticationToken authToken = (AuthenticationToken) response.getUserObject();
			if (!authToken.isDaSyncEnabled()) {
				response.setRequestSuccess(false);
				response.setStatusMessage(INVALID);
			}
		}
		return response;
	}

	/**
	 * Same flow as authenticateLineageToken, gated on the connector option.
	 */
	public RequestStatus authenticateConnectorsToken(String authenticationToken) {
		RequestStatus response = retrieveAuthenticationToken
				(Base64Util.decodeString(authenticationToken));
		if (response.isRequestSuccess()) {
			AuthenticationToken authToken = (AuthenticationToken) response.getUserObject();
			if (!authToken.isConnectorsEnabled()) {
				response.setRequestSuccess(false);
				response.setStatusMessage(INVALID);
			}
		}
		return response;
	}

	/**
	 * Packs the four option flags as 1 or 0 under the keys lineage, da, connector and api. For
	 * example, lineage and api enabled gives lineage 1, da 0, connector 0, api 1.
	 */
	private String getTokenOptionsJSONString(AuthenticationToken authenticationToken) {
		JSONObject options = new JSONObject();
		options.put("lineage", authenticationToken.isLineageSyncEnabled() ? 1 : 0);
		options.put("da", authenticationToken.isDaSyncEnabled() ? 1 : 0);
		options.put("connector", authenticationToken.isConnectorsEnabled() ? 1 : 0);
		options.put("api", authenticationToken.isApiEnabled() ? 1 : 0);
		return options.toString();
	}

	/**
	 * Reverse of getTokenOptionsJSONString. A null or blank string returns early and leaves the
	 * flags as the new object holds them. Otherwise all four keys must be present, because getInt
	 * throws JSONException for a missing one. Only the value 1 sets a flag true, so 0 and 2 both
	 * give false.
	 */
	private void fillTokenOptions(String tokenOptions, AuthenticationToken authenticationToken) {
		if (Objects.isNull(tokenOptions) || StringUtils.isBlank(tokenOptions))
			return;
		JSONObject options = new JSONObject(tokenOptions);
		authenticationToken.setLineageSyncEnabled(options.getInt("lineage") == 1 ? true : false);
		authenticationToken.setDaSyncEnabled(options.getInt("da") == 1 ? true : false);
		authenticationToken.setConnectorsEnabled(options.getInt("connector") == 1 ? true : false);
		authenticationToken.setApiEnabled(options.getInt("api") == 1 ? true : false);
	}
}
