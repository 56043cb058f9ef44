package com.ads.tm.alm;

import com.ads.tm.alm.helper.Entities;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A client of the ALM REST API on the settings of an HPALMConfig: it signs in (ALM 12.2 and 12.5
 * through api/authentication/sign-in, the older versions through authentication-point/authenticate,
 * both with basic authentication; the session cookies are kept), opens a site session on 12.x, and
 * reads the entities of a collection (tests, test-sets, defects ...) of the configured domain and
 * project as JSON into Entities.
 */
public class HPALMClient implements AutoCloseable {

	private final HPALMConfig config;
	/**
	 * The cookie manager carries the ALM session cookies from sign-in to later requests of this
	 * client.
	 */
	private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	public HPALMClient(HPALMConfig config) {
		this.config = config;
	}

	private boolean isVersion12() {
		return config.almVersion == HPALMConfig.ALMVersion.ALM_12_2 || config.almVersion == HPALMConfig.ALMVersion.ALM_12_5;
	}

	/** Signs in with the configured user; an IOException tells why the server refused. */
	public void signIn() throws IOException {
		// Basic credentials are "user:password" in UTF-8, Base64 encoded: user a and password b
		// give "Basic YTpi".
		String basic = "Basic " + Base64.getEncoder().encodeToString((config.userName + ":" + config.password).getBytes(StandardCharsets.UTF_8));
		if (isVersion12()) {
			send(HttpRequest.newBuilder(uri("/api/authentication/sign-in")).header("Authorization", basic).POST(HttpRequest.BodyPublishers.noBody()));
			// Must follow the sign-in, so that this POST carries the cookies it set.
			send(HttpRequest.newBuilder(uri("/rest/site-session")).POST(HttpRequest.BodyPublishers.noBody()));
		} else {
			send(HttpRequest.newBuilder(uri("/authentication-point/authenticate")).header("Authorization", basic).GET());
		}
	}

	/**
	 * The entities of the collection in the configured domain and project; the query, when not
	 * blank, is an ALM query such as {name['Login*']}.
	 */
	public Entities getEntities(String collection, String query) throws IOException {
		// Domain, project and collection are each encoded as one path segment, so a slash in a
		// name can't change the path.
		String path = "/rest/domains/" + encode(config.domain) + "/projects/" + encode(config.project) + "/" + encode(collection)
				+ (query == null || query.isBlank() ? "" : "?query=" + encode(query));
		String body = send(HttpRequest.newBuilder(uri(path)).header("Accept", "application/json").GET());
		return new ObjectMapper().readValue(body, Entities.class);
	}

	/** Signs out; a failure to do so is of no consequence to the caller. */
	@Override
	public void close() {
		try {
			// With ALM not set up there is nothing to sign out of, and uri would only throw.
			if (config.baseUrl == null) {
				return;
			}
			send(HttpRequest.newBuilder(uri("/authentication-point/logout")).GET());
		} catch (IOException e) {
			// the session ends with the server's timeout
		}
	}

	private URI uri(String path) throws IOException {
		if (config.baseUrl == null) {
			// The message names the preference to set.
			throw new IOException("ALM is not set up (application preference ALM_CONFIGURATION_SETTINGS)");
		}
		return URI.create(config.baseUrl + path);
	}

	private static String encode(String text) {
		// URLEncoder writes a space as "+", while a path wants %20: "My Project" becomes
		// "My%20Project". A literal "+" in the text is already %2B, so only spaces are changed.
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private String send(HttpRequest.Builder request) throws IOException {
		try {
			HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
			// HttpClient follows no redirects by default, so a 3xx fails here too, with status,
			// path and body in the message.
			if (response.statusCode() >= 300) {
				throw new IOException("ALM answered " + response.statusCode() + " to " + response.uri().getPath() + ": " + response.body());
			}
			return response.body();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so that callers further up still see the interruption.
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while calling ALM", e);
		}
	}
}
