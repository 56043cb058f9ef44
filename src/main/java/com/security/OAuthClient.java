/*
 * Obtains and keeps OAuth access tokens for an environment, with all state in one shared
 * credentials object. authorizeWithGrantCode reads the environment's stored OAuth JSON, exchanges
 * the grant code for tokens at the token URL and saves the result back through ObjectNameResolver.
 * getAccessTokenForConnection rebuilds the credentials from a JSON string and, once the access
 * token's lifetime has passed, refreshes it with the refresh token and saves again. Token values
 * and the client secret are masked before JSON goes to the debug log.
 */
package com.security;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuthClient {

    private static final Logger logger = Logger.getLogger(OAuthClient.class.getName());
    /**
     * Shared state of every method: created when first needed, then updated field by field, so
     * values from earlier calls remain unless new JSON or a token response supplies them.
     */
    public OAuthCredentials credentials;

    /**
     * Exchanges the stored grant code for tokens at the token URL, copies the response into the
     * credentials and returns the access token, or an empty string when the response has no
     * access_token or any step fails.
     */
    private String fetchAccessToken() {

        String accessToken = "";
        try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
            HttpPost httpPost = new HttpPost(normalizeUrl(credentials.tokenUrl));

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // HTTP Basic credentials: Base64 of clientId:clientSecret, taking the bytes in the
            // platform default charset.
            httpPost.setHeader("Authorization", "Basic "+ Base64.getEncoder().encodeToString((credentials.clientId+":"+credentials.clientSecret).getBytes()));
            // The body is form-encoded; redirect_uri is URL-encoded as UTF-8 while the grant code
            // is placed as given.
            StringEntity stringEntity = new StringEntity("grant_type=authorization_code&code="+credentials.grantCode+"&redirect_uri="+ URLEncoder.encode(credentials.redirectUrl, StandardCharsets.UTF_8));
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // Any HTTP status takes this path: the body is read line by line, joined without line
            // breaks, and must parse as one JSON object whose access_token key decides success.
            BufferedReader br = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));

            String output;
            StringBuilder response = new StringBuilder();
            while ((output = br.readLine()) != null) {
                response.append(output);
            }
            JSONObject jsObj = new JSONObject(response.toString());

            // log accessToken response    
            if (jsObj.has("access_token")) {

                credentials.accessToken = jsObj.getString("access_token");
                // expires_in is in seconds and is kept as milliseconds in string form, e.g. 3600
                // becomes "3600000".
                credentials.accessTokenExpiry = String.valueOf((jsObj.getInt("expires_in") * 1000));
                credentials.refreshToken = jsObj.getString("refresh_token");
                // The refresh lifetime is multiplied as a long; any of these keys missing throws,
                // skipping the rest, and the method then returns an empty string even though
                // accessToken is already set.
                credentials.refreshTokenExpiry = String.valueOf((jsObj.getLong("refresh_token_expires_in") * 1000));
                credentials.accessTokenUserId = jsObj.getString("username");
                // Both lifetimes are measured from this local timestamp, which
                // getAccessTokenForConnection adds them to.
                credentials.oauthTokenTime = System.currentTimeMillis();

                // log Access Token Succesfully Received Using Grant Code   
                logLine("Access Token Succesfully Received Using Grant Code", maskSecrets(jsObj.toString()), true, true);

              accessToken = jsObj.getString("access_token");
            } else {

                // log Access Token Failed to Retreive Using Grant Code  
                logLine("Access Token Failed to Retreive Using Grant Code", maskSecrets(jsObj.toString()), true, true);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getAccessToken method", ex);
        }

        return accessToken;
    }

    /**
     * Only the access token and its expiry change here. Returns the new access token, or "" when
     * refreshing failed.
     */
    private String refreshAccessToken() {

        String accessToken = "";
        try (CloseableHttpClient httpclient = HttpClients.createDefault()) {

            HttpPost httpPost = new HttpPost(normalizeUrl(credentials.tokenUrl));

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            httpPost.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString((credentials.clientId+":"+credentials.clientSecret).getBytes()));
            // Same Basic client credentials as the grant-code call; the refresh token and redirect
            // URL are both URL-encoded as UTF-8.
            StringEntity stringEntity = new StringEntity("grant_type=refresh_token&refresh_token=" + URLEncoder.encode(credentials.refreshToken, StandardCharsets.UTF_8) + "&redirect_uri="+URLEncoder.encode(credentials.redirectUrl, StandardCharsets.UTF_8));
            httpPost.setEntity(stringEntity);

            HttpResponse httpResponse = httpclient.execute(httpPost);
            BufferedReader br = new BufferedReader(new InputStreamReader((httpResponse.getEntity().getContent())));

            String output;
            StringBuilder response = new StringBuilder();
            while ((output = br.readLine()) != null) {
                response.append(output);
            }

            JSONObject jsObj = new JSONObject(response.toString());

            // A response without access_token leaves every credential field unchanged.
            if (jsObj.has("access_token")) {  
                credentials.accessToken = jsObj.getString("access_token");
                credentials.accessTokenExpiry = String.valueOf((jsObj.getInt("expires_in") * 1000));  
                accessToken = credentials.accessToken;
                // log Access Token Succesfully refreshed Using RefreshToken 
                logLine("Access Token Succesfully Refreshed Using Refreshe Token", maskSecrets(jsObj.toString()), true, true);
            } else {
                // log Access Token Failed to Refresh Using RefreshToken 
                logLine("Access Token Failed to Refresh Using Refresh Token", maskSecrets(jsObj.toString()), true, true);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getRefreshedAccessToken method", ex);
        }

        return accessToken;
    }

    /**
     * Sets the environment and grant code, fills the rest from the environment's stored OAuth
     * JSON, and returns true only when a token was received and saving succeeded.
     */
    public final boolean authorizeWithGrantCode(String environmentId, String grantCode) {

        if (credentials == null) {
            credentials = new OAuthCredentials();
        }

        // A non-empty envId in the stored JSON later replaces this value inside
        // constructCredentials.
        credentials.environmentId = environmentId;

        credentials.grantCode = grantCode;

        ObjectNameResolver getDb = new ObjectNameResolver();
        // No exception is caught in this method itself, so a failure in reading or logging the
        // stored JSON reaches the caller.
        JSONObject json = getDb.fetchOAuthJson(credentials.environmentId);

        // log OAuth JSON Fetched From Database
        logLine("OAuth JSON Fetched From Database", maskSecrets(json.toString()), true, true);

        constructCredentials(json);

        String accessToken = fetchAccessToken();
        if (!"".equals(accessToken) && accessToken != null) {
            return saveCredentials();
        } else {
            return false;
        }

    }

    /**
     * Returns the access token for a connection described by jsonString, refreshing and saving it
     * first when its lifetime has passed; returns an empty string on any failure, including an
     * expired refresh token.
     */
    public final String getAccessTokenForConnection(String jsonString) {

        String accessToken;
        try {

            JSONObject json = new JSONObject(jsonString);

            // Fields absent from this JSON keep values from earlier calls on this client.
            credentials = constructCredentials(json);

            logLine("**************", "TOKEN VALIDITY CHECK", true, false);
            logLine("Current Time", new Date(System.currentTimeMillis()).toString(), true, true);
            // accessTokenExpiry must be a decimal number of milliseconds, and oauthTokenTime must
            // be set; otherwise parsing or unboxing throws here and the result is an empty string.
            logLine("Access Token expiry Time(Sec)", Long.toString(Long.parseLong(credentials.accessTokenExpiry) / 1000), true, true);
            logLine("OAuth token Gen Time", new Date(credentials.oauthTokenTime).toString(), true, true);

            // A token is valid while now is before token time plus lifetime, e.g. time 1000000 and
            // lifetime 3600000 keep it valid until 4600000 ms.
            logLine("Is Access token valid ?", Boolean.toString(System.currentTimeMillis() < Long.valueOf(credentials.accessTokenExpiry) + credentials.oauthTokenTime), true, true);
            logLine("Is Refresh token Valid ?", Boolean.toString(System.currentTimeMillis() < Long.valueOf(credentials.refreshTokenExpiry) + credentials.oauthTokenTime), true, true);

            // Strictly greater: at exactly the expiry instant the token is still used as it is.
            if (System.currentTimeMillis() > Long.valueOf(credentials.accessTokenExpiry) + credentials.oauthTokenTime) {

                if (System.currentTimeMillis() > Long.valueOf(credentials.refreshTokenExpiry) + credentials.oauthTokenTime) {
                    throw new Exception("OAuth Refresh token Expired , Please Edit the environment and follow the Oauth Authorization again.");
                } else {

                    // refreshAccessToken writes the new token into the shared credentials, so the
                    // return below picks it up.
                    if ("".equals(refreshAccessToken())) {
                        throw new Exception("OAuth Access token could not be refreshed.");
                    }
                    // The result of saving is ignored; the refreshed token is returned even when
                    // it was not stored.
                    saveCredentials();
                }
            }

            // Each character becomes *, so the log shows only the token's length.
            logLine("Access Token Supplied For Connection", credentials.accessToken.replaceAll(".", "*"), true, true);
            accessToken = credentials.accessToken;
            return accessToken;

        } catch (Exception ex) {
            logger.error("Exception Occured in getAccessTokenForConnection method", ex);
        }

        return "";
    }

    /**
     * Returns false when saving failed.
     */
    private boolean saveCredentials() {

        try {

            // toJson has no grant code key, so the grant code is never part of what is saved.
            String jsonString = toJson().toString();
            ObjectNameResolver getDb = new ObjectNameResolver();
            getDb.saveOAuthJson(credentials.environmentId, jsonString);

            // log OAuth JSON Saved into Database
            logLine("OAuth JSON Saved into Database", maskSecrets(jsonString), true, true);
        } catch (Exception ex) {
            logger.error("Exception Occured in updateEnvironmentWithOauthCredentials method", ex);
            return false;
        }

        return true;
    }

    /**
     * Copies each known key present in json onto the shared credentials, creating them if needed,
     * and returns them; absent keys leave fields as they were, and a failure partway is logged
     * with earlier fields kept.
     */
    private OAuthCredentials constructCredentials(JSONObject json)  {

        if(credentials == null) {
            credentials = new OAuthCredentials();
        }
        
        try {        
            if (json.has("access_token")) {
                credentials.accessToken = json.getString("access_token");
            }

            if (json.has("expires_in")) {
                credentials.accessTokenExpiry = json.getString("expires_in");
            }

            if (json.has("refresh_token")) {
                credentials.refreshToken = json.getString("refresh_token");
            }

            if (json.has("refresh_token_expires_in")) {
                credentials.refreshTokenExpiry = json.getString("refresh_token_expires_in");
            }

            if (json.has("username")) {
                credentials.accessTokenUserId = json.getString("username");
            }

            if (json.has("clientID")) {
                credentials.clientId = json.getString("clientID");
            }

            if (json.has("clientSecret")) {
                credentials.clientSecret = json.getString("clientSecret");
            }

            if (json.has("tokenUrl")) {
                credentials.tokenUrl = json.getString("tokenUrl");
            }

            if (json.has("redirectUrl")) {
                credentials.redirectUrl = json.getString("redirectUrl");
            }

            // Accepts either a numeric string or a Long; an empty string or any other type leaves
            // oauthTokenTime unchanged.
            if (json.has("oauthTokenTimestamp")) {
                Object obj = json.get("oauthTokenTimestamp");  
                if (obj instanceof String) {
                    String tmp =  (String) obj;
                    if (!tmp.isEmpty()) {
                        credentials.oauthTokenTime = Long.parseLong(tmp);
                    }	
                } else if (obj instanceof Long) {
                    credentials.oauthTokenTime = (Long) obj;
                }					
            }
            
            // An empty envId does not overwrite an environment id already set.
            if (json.has("envId") && !(json.getString("envId").equals(""))) {
                credentials.environmentId = json.getString("envId");
            }
            
        } catch (Exception ex) {
            logger.error("Exception Occured in constructOAuthObjFromJSON method", ex);
        }
        return credentials;
    }

    /**
     * Writes the credentials under the same keys constructCredentials reads, so the object can be
     * read back; org.json drops a key whose value is null, so null fields are left out.
     */
    public final JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("access_token", credentials.accessToken);
            json.put("refresh_token", credentials.refreshToken);
            json.put("refresh_token_expires_in", credentials.refreshTokenExpiry);
            json.put("username", credentials.accessTokenUserId);
            json.put("redirectUrl", credentials.redirectUrl);
            json.put("tokenUrl", credentials.tokenUrl);
            json.put("clientID", credentials.clientId);
            json.put("clientSecret", credentials.clientSecret);
            json.put("oauthTokenTimestamp", credentials.oauthTokenTime);
            json.put("expires_in", credentials.accessTokenExpiry);
            json.put("envId", credentials.environmentId);
        } catch (JSONException ex) {
            logger.error("Exception Occured in constructJSONFromOAuthObject method", ex);
        }

        return json;
    }

    // Masks token and client secret values before the JSON is written to the log
    private static String maskSecrets(String json) {
        try {
            JSONObject masked = new JSONObject(json);
            // Only these three values are masked; clientID, username and the rest are logged as
            // they are.
            for (String key : new String[] {"access_token", "refresh_token", "clientSecret"}) {
                if (masked.has(key)) {
                    masked.put(key, "****");
                }
            }
            return masked.toString();
        } catch (JSONException ex) {
            // Text that is not a JSON object is logged as an empty string.
            return "";
        }
    }

    /**
     * Writes key and value to the debug log, each padded to 50 characters so short entries line
     * up; logTime appends the current local time.
     */
    public static void logLine(String key, String value, boolean verbose, boolean logTime) {
        if (key.length() > 50) {
            key = key.trim();
        } else {
            key = String.format("%-" + 50 + "s", key);
        }

        if (value.length() > 50) {
            value = value.trim();
        } else {
            value = String.format("%-" + 50 + "s", value);
        }

        String currentTime = "";

        if (logTime) {
            currentTime = "- > " + new java.util.Date().toString();
        }

        logger.debug(key + " :  " + value + currentTime);
    }

    private static String normalizeUrl(String url) {

        if (url != null && !url.trim().isEmpty()) {
            url = url.trim();
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "https://" + url;
            }

            return url;
        } else {
            return "";
        }
    }
}
