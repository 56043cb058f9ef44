/*
 * Answers the ALM client over the JDK's HTTP server. Sign-in checks basic credentials against the
 * data file and hands out a random session cookie, which every later call except sign-out must
 * carry. Entity reads serve one collection of the single configured domain and project.
 */
package alm.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for an HP ALM server (its REST API under /qcbin), for the test manager's ALM client
 * (com.ads.tm.alm.HPALMClient): the real server can't be had here. It holds one domain and project
 * with their entity collections, read from a JSON file:
 * <pre>{"user": "...", "password": "...", "domain": "...", "project": "...",
 *  "collections": {"tests": [{"Type": "test", "Fields": [{"Name": "id", "values": [{"value": "1"}]}, ...]}, ...]}}</pre>
 * It answers the calls the client makes: sign-in by basic authentication (authentication-point/
 * authenticate, api/authentication/sign-in) giving a session cookie, rest/site-session, the entities
 * of a collection as JSON ({"entities": [...], "TotalResults": n}), filtered by a query of the form
 * {field[value]} (value may end in *), and sign-out. Run it with: java alm.standin.AlmServer port file.
 */
public class AlmServer {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final Pattern QUERY = Pattern.compile("\\{\\s*([\\w-]+)\\s*\\[\\s*'?([^'\\]]*)'?\\s*\\]\\s*\\}");

	private final JsonNode data;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	public AlmServer(int port, JsonNode data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/qcbin/", this::handle);
	}

	public static AlmServer start(int port, JsonNode data) throws IOException {
		AlmServer almServer = new AlmServer(port, data);
		almServer.server.start();
		return almServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AlmServer almServer = start(Integer.parseInt(args[0]), JSON.readTree(new File(args[1])));
		System.out.println("ALM stand-in at http://localhost:" + almServer.getPort() + "/qcbin");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/qcbin".length());
		if (path.equals("/authentication-point/authenticate") || path.equals("/api/authentication/sign-in")) {
			if (!signedIn(exchange.getRequestHeaders().getFirst("Authorization"))) {
				answer(exchange, 401, "Authentication failed");
				return;
			}
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "LWSSO_COOKIE_KEY=" + session + "; Path=/qcbin");
			answer(exchange, 200, "");
		} else if (path.equals("/authentication-point/logout")) {
			sessions.remove(session(exchange));
			answer(exchange, 200, "");
		} else if (!sessions.contains(session(exchange))) {
			answer(exchange, 401, "Not signed in");
		} else if (path.equals("/rest/site-session")) {
			exchange.getResponseHeaders().add("Set-Cookie", "QCSession=" + UUID.randomUUID() + "; Path=/qcbin");
			answer(exchange, 201, "");
		} else {
			entities(exchange, path);
		}
	}

	// /rest/domains/{domain}/projects/{project}/{collection}
	private void entities(HttpExchange exchange, String path) throws IOException {
		String[] parts = path.split("/");
		if (parts.length != 7 || !"rest".equals(parts[1]) || !"domains".equals(parts[2]) || !"projects".equals(parts[4])
				|| !data.path("domain").asText().equals(decode(parts[3])) || !data.path("project").asText().equals(decode(parts[5]))) {
			answer(exchange, 404, "No such resource: " + path);
			return;
		}
		String rawQuery = exchange.getRequestURI().getRawQuery();
		// A query with several conditions, such as ALM's semicolon-separated ones, fails this
		// pattern and gets 400 here; ALM itself would filter on all of them.
		Matcher filter = rawQuery == null || !rawQuery.startsWith("query=") ? null : QUERY.matcher(decode(rawQuery.substring(6)));
		if (filter != null && !filter.matches()) {
			answer(exchange, 400, "Unsupported query");
			return;
		}
		ArrayNode found = JSON.createArrayNode();
		for (JsonNode entity : data.path("collections").path(decode(parts[6]))) {
			if (filter == null || matches(entity, filter.group(1), filter.group(2))) {
				found.add(entity);
			}
		}
		ObjectNode body = JSON.createObjectNode();
		body.set("entities", found);
		// Every match is returned in one answer, and any paging parameters in the query string are
		// ignored, unlike ALM, which pages its results.
		body.put("TotalResults", found.size());
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		answer(exchange, 200, JSON.writeValueAsString(body));
	}

	private static boolean matches(JsonNode entity, String field, String value) {
		for (JsonNode f : entity.path("Fields")) {
			if (field.equals(f.path("Name").asText())) {
				String actual = f.path("values").path(0).path("value").asText();
				return value.endsWith("*") ? actual.startsWith(value.substring(0, value.length() - 1)) : actual.equals(value);
			}
		}
		return false;
	}

	private boolean signedIn(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return false;
		}
		String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		return credentials.equals(data.path("user").asText() + ":" + data.path("password").asText());
	}

	private static String session(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher m = cookies == null ? null : Pattern.compile("LWSSO_COOKIE_KEY=([^;]+)").matcher(cookies);
		return m != null && m.find() ? m.group(1) : "";
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
