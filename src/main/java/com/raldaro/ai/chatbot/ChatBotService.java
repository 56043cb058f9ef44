/*
 * Sends chat requests to an external generative AI HTTP endpoint and decides which named data sets
 * a user may expose to it. fetchChatResponse first calls ensureValidToken, which refreshes the
 * bearer token through fetchAccessToken when none is cached or it is within a minute of expiry.
 * The token and its expiry are kept in instance fields and reused by later calls. isPermitted
 * stands apart: it maps a data name to one or two permission checks. All HTTP traffic goes through
 * one shared HTTP/1.1 client, and failures inside the try blocks reach callers as unchecked
 * RuntimeExceptions.
 */
package com.raldaro.ai.chatbot;

import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class ChatBotService {

        private static final Logger logger = LogManager.getLogger(ChatBotService.class);
        /**
         * One client for the whole class, pinned to HTTP/1.1 and shared by the token and chat
         * requests; only the chat request sets a per-request timeout.
         */
        private static final HttpClient httpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
                        .build();
        private static final ObjectMapper objectMapper = new ObjectMapper();

        /**
         * Cached bearer token; it is empty until the first fetch, and ensureValidToken treats
         * empty the same as expired.
         */
        private String accessToken = "";
        /**
         * Expiry of accessToken in epoch seconds, read from the token's own exp claim; starting at
         * 0 makes the first call refresh.
         */
        private long tokenExpiry = 0;
        /**
         * Guards the refresh so that concurrent callers who all see a stale token trigger one
         * fetch between them.
         */
        private static final Object tokenLock = new Object();

        /**
         * Refreshes the token when it is missing or has fewer than 60 seconds left, using a check,
         * lock, recheck sequence. Example: with tokenExpiry 1000 and now 940, 940 + 60 >= 1000, so
         * a new token is fetched; at now 939 the cached one is kept.
         */
        private void ensureValidToken() {
                long now = Instant.now().getEpochSecond();
                long buffer = 60; // small buffer to avoid edge expiry

                if (accessToken == null || accessToken.isEmpty() || (now + buffer) >= tokenExpiry) {
                        synchronized (tokenLock) {
                                // Time and token are rechecked inside the lock because another
                                // thread may have refreshed them while this one waited.
                                now = Instant.now().getEpochSecond();
                                if (accessToken == null || accessToken.isEmpty() || (now + buffer) >= tokenExpiry) {
                                        // fetchAccessToken has already updated tokenExpiry by the
                                        // time this assignment stores the token.
                                        accessToken = fetchAccessToken();
                                }
                        }
                }
        }

        /**
         * Performs an OAuth client-credentials grant, stores the token's expiry in tokenExpiry and
         * returns the token. Any failure, including an error reply, is logged and rethrown as a
         * RuntimeException carrying only the original message.
         */
        private String fetchAccessToken() {
                try {
                        Map<String, String> formParams = Map.of(
                                        "grant_type", "client_credentials",
                                        "client_id", ApplicationConstants.GENAI_CLIENT_ID,
                                        "client_secret", ApplicationConstants.GENAI_CLIENT_SECRET);

                        // Each key and value is URL-encoded as UTF-8 and joined with &. Map.of has
                        // no fixed iteration order, so parameter order in the body may vary, which
                        // form decoding ignores.
                        String formBody = formParams.entrySet().stream()
                                        .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                                                        + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                                        .collect(Collectors.joining("&"));

                        HttpRequest request = HttpRequest.newBuilder()
                                        .uri(URI.create(ApplicationConstants.GENAI_TOKEN_URL))
                                        .header("Content-Type", "application/x-www-form-urlencoded")
                                        .POST(HttpRequest.BodyPublishers.ofString(formBody))
                                        .build();

                        HttpResponse<String> response = httpClient.send(request,
                                        HttpResponse.BodyHandlers.ofString());

                        String responseBody = response.body();
                        JsonNode jsonNode = objectMapper.readTree(responseBody);

                        // An error field means the grant was refused. The "unauthorized" exception
                        // thrown here is caught below, logged a second time and rethrown with the
                        // same message.
                        if (jsonNode.has("error")) {
                                String errorDescription = jsonNode.has("error_description")
                                                ? jsonNode.get("error_description").asText()
                                                : "";

                                logger.error("Exception in fetchNewToken", errorDescription);
                                throw new RuntimeException("unauthorized");

                        } else {
                                String token = jsonNode.get("access_token").asText();
                                // The token is read as dot-separated segments whose second segment
                                // is a Base64url JSON payload; fewer than two segments is rejected
                                // because no expiry could be read.
                                String[] parts = token.split("\\.");
                                if (parts.length < 2)
                                        throw new RuntimeException("unauthorized");
                                String payloadStr = new String(Base64.getUrlDecoder().decode(parts[1]));
                                // The exp claim is read as epoch seconds, the same unit that
                                // ensureValidToken compares against.
                                tokenExpiry = objectMapper.readTree(payloadStr).get("exp").asLong();

                                logger.debug("New token generated...");
                                return token;
                        }
                } catch (Exception e) {
                        logger.error("Exception in fetchNewToken", e);
                        throw new RuntimeException(e.getMessage());
                }
        }

        /**
         * Determines if a user has permission to access the named data.
         * 
         * @param formName        The name of the data to access.
         * @param userDetailsBean The user's details.
         * @return true if permitted, false otherwise.
         */
        public boolean isPermitted(String formName, UserDetails userDetailsBean) {
                // Checked before the switch because switching on a null string would throw.
                if (formName == null || userDetailsBean == null) {
                        return false;
                }

                // BUSINESS_TERMS needs both of its permissions, and each metadata name needs one.
                // Any other name falls out of the switch the same way a failed check does, so the
                // method returns false.
                switch (formName) {
                case "BUSINESS_TERMS":
                        if (AppSecurity.isPermitted(
                                        "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm",
                                        userDetailsBean) &&
                                        AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessterms.catalog.listcatalogs",
                                                        userDetailsBean)) {
                                return true;
                        }
                        break;
                case "SYSTEM_TABLE_COLUMNS_METADATA":
                        if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",
                                        userDetailsBean)) {
                                return true;
                        }
                        break;
                case "SYSTEM_TABLE_METADATA":
                        if (AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view",
                                        userDetailsBean)) {
                                return true;
                        }
                        break;
                }

                return false;
        }

        /**
         * Fetches a chat response from the external GenAI API.
         * 
         * @param dialogId        The chat dialog ID.
         * @param message         The messages as a JSON array.
         * @param userDetailsBean The user's details.
         * @param toolsList       The list of available tools.
         * @return The response content from the API.
         */
        public String fetchChatResponse(String dialogId, String message, UserDetails userDetailsBean,
                        List<Map<String, Object>> toolsList) {

                // Validated outside the try, so this IllegalArgumentException reaches the caller
                // unwrapped; message and toolsList are not checked.
                if (dialogId == null || userDetailsBean == null) {
                        throw new IllegalArgumentException("Chat dialog ID and user details are required");
                }

                try {

                        ensureValidToken();

                        // message is inserted verbatim, so it must already be a valid JSON array;
                        // toolsList is serialized by Jackson, and a null list becomes the JSON
                        // literal null.
                        String messages = message, toolsJson = objectMapper.writeValueAsString(toolsList);

                        // Locale.ROOT keeps %f using a dot as the decimal separator, so 0.0
                        // renders as 0.000000 whatever the server locale is; max_tokens is 30000
                        // and tool choice is left to the model.
                        String requestBody = String.format(Locale.ROOT,
                                        "{\"messages\": %s," +
                                                        "\"temperature\": %f," +
                                                        "\"top_p\": 0.95," +
                                                        "\"frequency_penalty\": 0," +
                                                        "\"presence_penalty\": 0," +
                                                        "\"seed\": 42," +
                                                        "\"max_tokens\": %d," +
                                                        "\"tools\": %s," +
                                                        "\"tool_choice\": \"auto\"," +
                                                        "\"stream\": false}",
                                        messages, 0.0, 30000, toolsJson);

                        // Reads the token that ensureValidToken has just made current.
                        String accessToken = this.accessToken;

                        // The request carries the bearer token and license identifier headers and
                        // allows up to 300 seconds for the response.
                        HttpRequest request = HttpRequest.newBuilder()
                                        .uri(URI.create(ApplicationConstants.GENAI_API_URL))
                                        .header("Authorization", "Bearer " + accessToken)
                                        .header("Identifier", ApplicationConstants.GENAI_CLIENT_LICENSE_NUMBER)
                                        .header("ServiceName", "ErwinDIChat")
                                        .header("Content-Type", "application/json")
                                        .timeout(Duration.ofSeconds(300))
                                        .POST(HttpRequest.BodyPublishers.ofString(requestBody))
                                        .build();

                        HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

                        // Any status other than 200 becomes an exception whose message is the raw
                        // response body.
                        if (response.statusCode() != 200) {
                                throw new RuntimeException(response.body());
                        }

                        return response.body();

                } catch (Exception e) {

                        // Catches checked I/O and interruption errors as well as the exceptions
                        // thrown above, and rethrows them with only the message, dropping the
                        // original cause.
                        throw new RuntimeException(e.getMessage());
                }
        }
}
