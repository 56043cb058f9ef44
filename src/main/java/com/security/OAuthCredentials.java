/*
 * Mutable holder for one environment's OAuth client settings, tokens and token timing, filled and
 * read by OAuthClient.
 */
package com.security;

/**
 * It serves as a holder for OAuth Credentials
 *
 */
public class OAuthCredentials {

    public String clientId;
    public String clientSecret;
    public String redirectUrl;
    /**
     * Package-private, like accessTokenExpiry and accessTokenUserId, so only this package reads or
     * sets it.
     */
    String grantCode;
    public String tokenUrl;
    public String environmentId;
    public String accessToken;
    /**
     * Access-token lifetime in milliseconds as a decimal string, added to oauthTokenTime in expiry
     * checks.
     */
    String accessTokenExpiry;
    public String refreshToken;
    public String refreshTokenExpiry;
    String accessTokenUserId;
    /**
     * Epoch milliseconds of the last grant-code token response; boxed, so it may be null.
     */
    public Long oauthTokenTime;

    /**
     * Builds JSON-like text by hand from every field, secrets and tokens included, with values
     * inserted unescaped and some keys, such as environmentID, unlike toJson's.
     */
    @Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"clientID\": \"").append(clientId).append("\"");
        sb.append(",\"clientSecret\":\"").append(clientSecret).append("\"");
        sb.append(",\"redirectUrl\":\"").append(redirectUrl).append("\"");
        sb.append(",\"grantCode\":\"").append(grantCode).append("\"");
        sb.append(",\"tokenUrl\":\"").append(tokenUrl).append("\"");
        sb.append(",\"environmentID\":\"").append(environmentId).append("\"");
        sb.append(", \" accessToken\":\"").append(accessToken).append("\"");
        sb.append(",\"accessTokenExpiry\":\"").append(accessTokenExpiry).append("\"");
        sb.append(",\"refreshToken\":\"").append(refreshToken).append("\"");
        sb.append(",\"refreshTokenExpiry\":\"").append(refreshTokenExpiry).append("\"");
        sb.append(",\"accessTokenUserId\":\"").append(accessTokenUserId).append("\"");
        sb.append(",\"oauthTokenTime\":\"").append(oauthTokenTime).append("\"}");
        return sb.toString();
    }
}
