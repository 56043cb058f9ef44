package com.raldaro.authtokens.service;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.repository.AuthenticationTokenRepository;
import com.raldaro.authtokens.vo.AuthenticationToken;
import com.security.Base64Util;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationTokenService {

    @Autowired
    private AuthenticationTokenRepository repository;

    /**
     * To create a new authentication token.
     */
    public RequestStatus saveAuthenticationToken(AuthenticationToken authenticationToken, UserDetails userDetails) {
        // Stamps both createdBy and lastModifiedBy from the acting user before the repository
        // persists the token.
        stampAuditFields(authenticationToken, userDetails.getUserId(), true);
        return repository.saveAuthenticationToken(authenticationToken, userDetails);
    }

    /**
     * Builds the form model: a JSON array of visible users with their token counts, plus a freshly
     * generated token value. On DaoException the error is logged and the returned token has
     * neither users nor a token value set.
     */
    public AuthenticationToken loadAuthenticationTokenForm(UserDetails userDetails) {
        AuthenticationToken authToken = new AuthenticationToken();
        JSONArray users = new JSONArray();
        // Holders of this permission see every qualifying user. Everyone else sees only their own
        // entry.
        boolean isPermittedRead = AppSecurity.isPermitted("com.ads.master", userDetails);
        try {
            UserDao dao = new UserDao();
            List<UserVo> userList = dao.getAllUsers();
            // Users with no entry in this map get a count of 0 through getOrDefault.
            Map<String, Integer> usersTokensCount = repository.retrieveTokensCountByUser();
            userList.stream().filter(user -> {
                // A user is listed only if their user type is exactly "DI" and their external-user
                // flag is not "N". A null flag passes the "N" check.
                if ((isPermittedRead || // Permitted users see all users
                        user.getUserId().equals(userDetails.getUserId())) // Otherwise only the current user is shown
                        && !"N".equals(user.getExternalUser()) // Users flagged "N" as external user are not shown
                        && "DI".equals(user.getUserType())) {
                    return true;
                } else {
                    return false;
                }
            }).forEach(uservo -> {
                JSONObject obj = new JSONObject();
                obj.put("USER_ID", uservo.getUserId());
                obj.put("USER_FULL_NAME", uservo.getUserFullName());
                obj.put("TOKENS_COUNT", usersTokensCount.getOrDefault(uservo.getUserId(), 0));
                users.put(obj);
            });
            // Stored as a JSON string. With no qualifying users it is "[]".
            authToken.setUsers(users.toString());
            authToken.setAuthenticationToken(generateAuthenticationToken());
        } catch (DaoException ex) {
            Logger.getLogger(AuthenticationTokenService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return authToken;
    }

    public List<AuthenticationToken> loadAuthenticationTokens(UserDetails userDetails, JSONObject filters) {
        // Passes null and false to the repository for the remaining two arguments.
        return repository.retrieveAuthenticationTokensByUser(userDetails, filters, null, false);
    }

    /**
     * To update an existing authentication token.
     */
    public RequestStatus updateAuthenticationToken(AuthenticationToken authenticationToken, UserDetails userDetails) {
        // Passes false, so only lastModifiedBy is set to the updating user and createdBy is kept.
        stampAuditFields(authenticationToken, userDetails.getUserId(), false);
        return repository.updateAuthenticationToken(authenticationToken, userDetails);
    }

    /**
     * Revoke the validity of the given token.
     */
    public RequestStatus revokeAuthTokenValidity(Long tokenId, UserDetails userDetails) {
        // Only the id and audit fields are set on this token; the repository receives no other
        // token data.
        AuthenticationToken authenticationToken = new AuthenticationToken();
        // false leaves createdBy unset, so only lastModifiedBy records who revoked the token.
        stampAuditFields(authenticationToken, userDetails.getUserId(), false);
        authenticationToken.setTokenId(tokenId);
        return repository.revokeAuthTokenValidity(authenticationToken, userDetails);
    }

    /**
     * Revoke the validity of all the tokens belonging to a user.
     */
    public RequestStatus revokeAuthTokensValidityByUser(UserDetails userDetails) {
        return repository.revokeAuthTokensValidityByUser(userDetails);
    }

    /**
     * To delete an existing authentication token by its id.
     */
    public RequestStatus deleteAuthenticationToken(Long tokenId, UserDetails userDetails) {
        return repository.deleteAuthenticationToken(tokenId, userDetails);
    }

    /**
     * To generate a random string using UUID and use it as authentication token
     * value.
     */
    public String generateAuthenticationToken() {
        // The token value is the Base64 form of a random UUID's 36-character text, not of its raw
        // 16 bytes.
        return Base64Util.encodeString(UUID.randomUUID().toString());
    }

    /**
     * Stamp createdBy and lastModifiedBy as part of create or update.
     */
    private static AuthenticationToken stampAuditFields(AuthenticationToken authenticationToken, String modifiedBy, boolean isCreate) {
        // createdBy is written only when isCreate is true. lastModifiedBy is written in every
        // case.
        if (isCreate) {
            authenticationToken.setCreatedBy(modifiedBy);
        }
        authenticationToken.setLastModifiedBy(modifiedBy);
        return authenticationToken;
    }

    /**
     * Validate the given token value.
     */
    public RequestStatus authenticateToken(String token) {
        return repository.authenticateToken(token);
    }

    /**
     * Retrieve the authentication token details for the given token value.
     */
    public RequestStatus getAuthenticationToken(String authenticationToken) {
        return repository.retrieveAuthenticationToken(authenticationToken);
    }

    /**
     * Retrieve the authentication token details for lineage sync system based
     * tokens.
     */
    public AuthenticationToken getLineageAuthenticationToken() {
        List<AuthenticationToken> tokens = repository.retrieveSystemBasedAuthenticationTokens();
        // Returns the first system-based token with lineage sync enabled, in repository order. If
        // none matches, get() throws NoSuchElementException.
        return tokens.stream().filter(token -> {
            return token.isLineageSyncEnabled();
        }).findFirst().get();
    }

    /**
     * Returns the first system-based token with DA sync enabled. If none matches,
     * NoSuchElementException is thrown.
     */
    public AuthenticationToken getDAAuthenticationToken() {
        List<AuthenticationToken> tokens = repository.retrieveSystemBasedAuthenticationTokens();
        return tokens.stream().filter(token -> token.isDaSyncEnabled()).findFirst().get();
    }

    /**
     * Returns the first system-based token with connectors enabled. If none matches,
     * NoSuchElementException is thrown.
     */
    public AuthenticationToken getConnectorAuthenticationToken() {
        List<AuthenticationToken> tokens = repository.retrieveSystemBasedAuthenticationTokens();
        return tokens.stream().filter(token -> token.isConnectorsEnabled()).findFirst().get();
    }

}
