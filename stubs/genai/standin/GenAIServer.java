package genai.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the GenAI service of the assistant (com.raldaro.ai.chatbot.ChatBotService): its OAuth
 * token endpoint and its chat-completions endpoint. No model runs here; every answer is worked out
 * by plain rules from the request:
 * <ul>
 * <li>POST /oauth2/token (client credentials, form encoded) issues a JWT, valid one hour and signed
 * (HS256) with the client secret, for the configured client id and secret only; other credentials
 * get {"error": "invalid_client"}.</li>
 * <li>POST /chat/completions (OpenAI chat-completions shape, bearer token required). When the request
 * offers tools and holds no tool result after the last user message, it calls the tool whose name
 * and description share the most words with that question (ties: the first offered), with the
 * tool's required parameters, and the parameters the question names, filled from the question's
 * words: an enum value by the words it shares with the question; a field named in the question by
 * the word (or quoted phrase) after it; a property listed in a JSON object of the system/developer
 * messages (the facets of the asset search) by those of its values the question names; a free-text
 * parameter by the question's words no other parameter took. Once tool results are in, it answers
 * with content made from them: the rows' names, a count, a list, a message to show, or a JSON
 * object as it is (the Discover Assets filters). Without tools it answers in the JSON shape the
 * system prompt's output format asks for, from the values of the user's message and the lists the
 * prompt carries.</li>
 * </ul>
 * Run: {@code java -cp target/classes:<class path> genai.standin.GenAIServer [Application.properties]}; it
 * listens on 127.0.0.1 at the port of genai.api.url and takes genai.client.id and
 * genai.client.secret from that file.
 */
public class GenAIServer {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final Set<String> STOP_WORDS = Set.of("a", "an", "the", "and", "or", "of", "in", "on", "at", "to", "for",
			"with", "by", "is", "are", "be", "it", "its", "their", "all", "any", "what", "which", "who", "how", "do", "does",
			"me", "my", "i", "you", "your", "show", "list", "give", "find", "get", "please", "that", "this", "these", "those",
			"have", "has", "from", "as", "there", "whose", "can", "use", "e", "g");
	private static final Pattern TOKEN = Pattern.compile("'([^']+)'|\"([^\"]+)\"|([\\p{L}\\p{N}_.\\-]+)");
	private static final Pattern OUTPUT_FORMAT = Pattern.compile("(?i)format[^\\n]*:\\s*\\{\\s*\"(\\w+)\"\\s*:\\s*(\\[?)");
	private static final Pattern PLAIN_LIST = Pattern.compile("\\[([^\\[\\]\"<>{}]+)\\]");
	private static final Pattern ERROR_REPLY = Pattern.compile("\\{\\s*\"error\"\\s*:\\s*\"([^\"]*)\"\\s*\\}");
	private static final Pattern LABELLED_VALUE = Pattern.compile("(\\w+)\\s*:\\s*'([^']*)'");

	private final int port;
	private final String clientId;
	private final String clientSecret;
	private final AtomicLong calls = new AtomicLong();
	private HttpServer server;

	public GenAIServer(int port, String clientId, String clientSecret) {
		this.port = port;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public static void main(String[] args) throws IOException {
		String file = args.length > 0 ? args[0] : "src/main/webapp/WEB-INF/configuration/properties/Application.properties";
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			settings.load(in);
		}
		int port = URI.create(settings.getProperty("genai.api.url", "").trim()).getPort();
		GenAIServer server = new GenAIServer(port, settings.getProperty("genai.client.id", "").trim(),
				settings.getProperty("genai.client.secret", "").trim());
		System.out.println("GenAI stand-in (no model) listening on http://127.0.0.1:" + server.start());
	}

	/** Starts listening on the loopback address and returns the port (a free one when 0 was given). */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Both paths take any HTTP method here, while the OAuth token endpoint and the OpenAI
		// chat-completions endpoint take POST only.
		server.createContext("/oauth2/token", this::token);
		server.createContext("/chat/completions", this::chat);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		// The client id and secret are read only from the form body. An HTTP Basic Authorization
		// header, which RFC 6749 servers must accept, is ignored here.
		for (String pair : read(exchange).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		ObjectNode answer = JSON.createObjectNode();
		// A wrong or missing grant_type is answered as invalid_client with 401 here, where RFC
		// 6749 answers unsupported_grant_type with 400.
		if (!"client_credentials".equals(form.get("grant_type")) || clientId.isEmpty()
				|| !clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
			answer.put("error", "invalid_client").put("error_description", "Unknown client id or wrong client secret");
			send(exchange, 401, answer);
			return;
		}
		long expiry = Instant.now().getEpochSecond() + 3600;
		Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
		String signed = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ base64.encodeToString(("{\"sub\":" + JSON.writeValueAsString(clientId) + ",\"exp\":" + expiry + ",\"jti\":\""
						+ UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
		String token = signed + "." + signature(signed);
		answer.put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600);
		send(exchange, 200, answer);
	}

	private void chat(HttpExchange exchange) throws IOException {
		if (!validToken(exchange.getRequestHeaders().getFirst("Authorization"))) {
			// Error bodies here carry a plain string, where OpenAI wraps the error in an object
			// with message, type and code.
			send(exchange, 401, JSON.createObjectNode().put("error", "unauthorized"));
			return;
		}
		JsonNode request;
		try {
			request = JSON.readTree(read(exchange));
		} catch (IOException e) {
			send(exchange, 400, JSON.createObjectNode().put("error", "The body is not JSON: " + e.getMessage()));
			return;
		}
		if (request == null || !request.path("messages").isArray()) {
			send(exchange, 400, JSON.createObjectNode().put("error", "messages is required"));
			return;
		}
		// The request's model, stream and sampling settings are never read, so a streamed request
		// still gets one plain JSON reply and not an event stream.
		ObjectNode message = answer(request.path("messages"), request.path("tools"));
		ObjectNode choice = JSON.createObjectNode().put("index", 0);
		choice.set("message", message);
		choice.put("finish_reason", message.has("tool_calls") ? "tool_calls" : "stop");
		// The reply names a fixed model instead of the requested one and carries no usage token
		// counts, unlike OpenAI.
		ObjectNode completion = JSON.createObjectNode().put("id", "chatcmpl-" + calls.incrementAndGet())
				.put("object", "chat.completion").put("created", Instant.now().getEpochSecond()).put("model", "stand-in");
		completion.putArray("choices").add(choice);
		send(exchange, 200, completion);
	}

	/** A token this service signed with the client secret and whose "exp" has not passed. */
	private boolean validToken(String authorization) {
		// The "Bearer " prefix must match exactly here, although HTTP authentication schemes are
		// case-insensitive.
		String[] parts = authorization == null ? new String[0] : authorization.replaceFirst("^Bearer ", "").split("\\.");
		if (parts.length != 3 || !MessageDigest.isEqual(signature(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8),
				parts[2].getBytes(StandardCharsets.UTF_8))) {
			return false;
		}
		try {
			return JSON.readTree(Base64.getUrlDecoder().decode(parts[1])).path("exp").asLong() > Instant.now().getEpochSecond();
		} catch (IOException | IllegalArgumentException e) {
			return false;
		}
	}

	private String signature(String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(clientSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The assistant message answering the conversation. */
	ObjectNode answer(JsonNode messages, JsonNode tools) throws IOException {
		int lastUser = -1;
		for (int i = 0; i < messages.size(); i++) {
			if ("user".equals(messages.get(i).path("role").asText())) {
				lastUser = i;
			}
		}
		String question = lastUser < 0 ? "" : messages.get(lastUser).path("content").asText("");
		Map<String, String> calledTools = new HashMap<>();
		List<JsonNode> results = new ArrayList<>();
		for (int i = Math.max(lastUser, 0); i < messages.size(); i++) {
			JsonNode m = messages.get(i);
			for (JsonNode call : m.path("tool_calls")) {
				calledTools.put(call.path("id").asText(), call.path("function").path("name").asText());
			}
			if ("tool".equals(m.path("role").asText())) {
				results.add(m);
			}
		}
		ObjectNode message = JSON.createObjectNode().put("role", "assistant");
		if (!results.isEmpty()) {
			StringBuilder content = new StringBuilder();
			for (JsonNode result : results) {
				String tool = calledTools.getOrDefault(result.path("tool_call_id").asText(), "the tool");
				content.append(content.length() > 0 ? "\n" : "").append(describe(tool, result.path("content").asText("")));
			}
			return message.put("content", content.toString());
		}
		// tool_choice is never read. Even with "none", a tool is called whenever tools are offered
		// and no tool result follows the last user message.
		if (tools.isArray() && tools.size() > 0) {
			List<Token> tokens = tokens(question);
			JsonNode tool = chooseTool(tools, tokens);
			ObjectNode call = JSON.createObjectNode().put("id", "call_" + calls.incrementAndGet()).put("type", "function");
			call.putObject("function").put("name", tool.path("name").asText())
					.put("arguments", JSON.writeValueAsString(arguments(tool.path("parameters"), tokens, references(messages))));
			message.putNull("content");
			message.putArray("tool_calls").add(call);
			return message;
		}
		return message.put("content", promptedAnswer(messages, question));
	}

	/** The function of the offered tool that shares the most words with the question; its name counts once more. */
	private static JsonNode chooseTool(JsonNode tools, List<Token> question) {
		Set<String> asked = contentWords(question);
		JsonNode best = null;
		int bestScore = -1;
		for (JsonNode tool : tools) {
			JsonNode function = tool.path("function");
			int score = shared(asked, words(function.path("name").asText()))
					+ shared(asked, words(function.path("name").asText() + " " + function.path("description").asText()));
			if (score > bestScore) {
				best = function;
				bestScore = score;
			}
		}
		return best;
	}

	private static Set<String> contentWords(List<Token> question) {
		Set<String> words = new LinkedHashSet<>();
		question.forEach(t -> t.words.stream().filter(w -> !STOP_WORDS.contains(w)).forEach(words::add));
		return words;
	}

	private static int shared(Set<String> asked, Set<String> words) {
		int n = 0;
		for (String w : words) {
			if (asked.contains(w)) {
				n++;
			}
		}
		return n;
	}

	/** The arguments of a call: the required parameters and those the question names, then the free text. */
	private static ObjectNode arguments(JsonNode parameters, List<Token> question, Map<String, JsonNode> references) {
		ObjectNode arguments = (ObjectNode) fill(parameters, question, null, references);
		Iterator<String> names = parameters.path("properties").fieldNames();
		while (names.hasNext()) {
			String name = names.next();
			JsonNode schema = parameters.path("properties").path(name);
			if (!arguments.has(name) && words(name).contains("text") && "string".equals(schema.path("type").asText())) {
				StringBuilder rest = new StringBuilder();
				for (Token t : question) {
					if (!t.used && !t.words.isEmpty() && !STOP_WORDS.contains(t.text.toLowerCase(Locale.ROOT))) {
						rest.append(rest.length() > 0 ? " " : "").append(t.text);
					}
				}
				if (rest.length() > 0) {
					arguments.put(name, rest.toString());
				}
			}
		}
		return arguments;
	}

	private static JsonNode fill(JsonNode schema, List<Token> question, Token value, Map<String, JsonNode> references) {
		if (schema.has("enum")) {
			return JSON.valueToTree(chooseEnum(schema.path("enum"), question));
		}
		String type = schema.path("type").asText("");
		if ("object".equals(type) || schema.has("properties")) {
			ObjectNode object = JSON.createObjectNode();
			Set<String> required = new LinkedHashSet<>();
			schema.path("required").forEach(r -> required.add(r.asText()));
			List<String> names = new ArrayList<>();
			schema.path("properties").fieldNames().forEachRemaining(names::add);
			// a longer name is matched first, so "logicalName" takes "logical name" before "name" could
			List<String> byLength = new ArrayList<>(names);
			byLength.sort((a, b) -> words(b).size() - words(a).size());
			Map<String, JsonNode> filled = new HashMap<>();
			for (String name : byLength) {
				JsonNode property = schema.path("properties").path(name);
				boolean isObject = "object".equals(property.path("type").asText()) || property.has("properties");
				int mention = isObject && !required.contains(name) ? mention(question, words(name)) : -1;
				if (mention >= 0) {
					Token after = valueAfter(question, mention, property);
					if (after != null) {
						after.used = true;
						question.get(mention).used = true;
						filled.put(name, fill(property, question, after, references));
					}
				} else if (required.contains(name)) {
					filled.put(name, fill(property, question, value, references));
				} else if (value != null && acceptsString(property)) {
					filled.put(name, JSON.getNodeFactory().textNode(value.text));
				} else if (references.containsKey(name)) {
					ArrayNode named = namedValues(references.get(name), question);
					if (!named.isEmpty()) {
						filled.put(name, named);
					}
				}
			}
			for (String name : names) {
				if (filled.containsKey(name)) {
					object.set(name, filled.get(name));
				}
			}
			return object;
		}
		if ("array".equals(type)) {
			return JSON.createArrayNode();
		}
		if ("integer".equals(type) || "number".equals(type)) {
			for (Token t : question) {
				if (!t.used && t.text.matches("\\d+")) {
					t.used = true;
					return JSON.getNodeFactory().numberNode(Long.parseLong(t.text));
				}
			}
			return JSON.getNodeFactory().numberNode(0);
		}
		if ("boolean".equals(type)) {
			return JSON.getNodeFactory().booleanNode(true);
		}
		return JSON.getNodeFactory().textNode(value == null ? "" : value.text);
	}

	private static boolean acceptsString(JsonNode property) {
		if ("string".equals(property.path("type").asText()) && !property.has("enum")) {
			return true;
		}
		for (JsonNode option : property.path("anyOf")) {
			if ("string".equals(option.path("type").asText())) {
				return true;
			}
		}
		return false;
	}

	/** The enum value sharing the most words with the question (the first one when none does). */
	private static String chooseEnum(JsonNode values, List<Token> question) {
		Set<String> asked = contentWords(question);
		String best = values.path(0).asText();
		int bestScore = 0;
		for (JsonNode v : values) {
			int score = shared(asked, words(v.asText()));
			if (score > bestScore) {
				best = v.asText();
				bestScore = score;
			}
		}
		return best;
	}

	/** The index of the first unused token of the question holding all the words of a name, or -1. */
	private static int mention(List<Token> question, Set<String> name) {
		for (int i = 0; i < question.size(); i++) {
			Token t = question.get(i);
			if (!t.used && !t.quoted && t.words.containsAll(name)) {
				return i;
			}
			if (!t.used && !t.quoted && name.size() == 2 && i + 1 < question.size()) {
				Set<String> two = new LinkedHashSet<>(t.words);
				two.addAll(question.get(i + 1).words);
				if (two.containsAll(name)) {
					question.get(i + 1).used = true;
					return i;
				}
			}
		}
		return -1;
	}

	/** The value named after a mention: the next quoted phrase or word that is no stop word nor enum word of the field. */
	private static Token valueAfter(List<Token> question, int mention, JsonNode property) {
		Set<String> enumWords = new LinkedHashSet<>();
		for (JsonNode p : property.path("properties")) {
			p.path("enum").forEach(v -> enumWords.addAll(words(v.asText())));
		}
		for (int i = mention + 1; i < question.size(); i++) {
			Token t = question.get(i);
			if (t.used) {
				continue;
			}
			if (t.quoted) {
				return t;
			}
			String word = t.text.toLowerCase(Locale.ROOT);
			if (!STOP_WORDS.contains(word) && !enumWords.containsAll(t.words) && !t.words.isEmpty()) {
				return t;
			}
		}
		return null;
	}

	/** The values of a reference list that the question names (one of their words of three letters or more). */
	private static ArrayNode namedValues(JsonNode list, List<Token> question) {
		ArrayNode named = JSON.createArrayNode();
		for (JsonNode value : list) {
			for (Token t : question) {
				if (t.words.stream().anyMatch(w -> w.length() > 2 && !STOP_WORDS.contains(w) && words(value.asText()).contains(w))) {
					t.used = true;
					if (!containsText(named, value.asText())) {
						named.add(value.asText());
					}
				}
			}
		}
		return named;
	}

	private static boolean containsText(ArrayNode array, String text) {
		for (JsonNode n : array) {
			if (n.asText().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** JSON objects of lists found in the system and developer messages, by key. */
	private static Map<String, JsonNode> references(JsonNode messages) {
		Map<String, JsonNode> references = new HashMap<>();
		for (JsonNode m : messages) {
			String role = m.path("role").asText();
			String content = m.path("content").asText("");
			int from = content.indexOf('{');
			int to = content.lastIndexOf('}');
			if (("system".equals(role) || "developer".equals(role)) && from >= 0 && to > from) {
				try {
					JsonNode object = JSON.readTree(content.substring(from, to + 1));
					object.fieldNames().forEachRemaining(key -> {
						if (object.get(key).isArray()) {
							references.put(key, object.get(key));
						}
					});
				} catch (IOException e) {
					// not a JSON object: a prompt text
				}
			}
		}
		return references;
	}

	/** A tool's result in words: a JSON object stays as it is; rows are named; a count or text is given. */
	private static String describe(String tool, String result) throws IOException {
		String toolName = tool.replace('_', ' ');
		JsonNode node;
		try {
			node = JSON.readTree(result);
		} catch (IOException e) {
			node = null;
		}
		if (node != null && node.isObject()) {
			return node.has("displayMessage") ? node.path("displayMessage").asText() : JSON.writeValueAsString(node);
		}
		if (node != null && node.isArray()) {
			if (node.isEmpty()) {
				return "The " + toolName + " tool found no rows.";
			}
			StringBuilder rows = new StringBuilder("The " + toolName + " tool found " + node.size() + " row(s): ");
			for (int i = 0; i < node.size(); i++) {
				JsonNode row = node.get(i);
				rows.append(i > 0 ? ", " : "").append(row.path("name").asText(row.toString()));
				if (row.has("id")) {
					rows.append(" (id ").append(row.path("id").asText()).append(')');
				}
			}
			return rows.append('.').toString();
		}
		if (node != null && node.isNumber()) {
			return "The " + toolName + " count is " + node.asText() + ".";
		}
		return result.isBlank() ? "The " + toolName + " tool gave no result." : "The " + toolName + " tool gave: " + result;
	}

	/** An answer without tools in the JSON shape of the system prompt's output format. */
	private static String promptedAnswer(JsonNode messages, String question) throws IOException {
		StringBuilder system = new StringBuilder();
		for (JsonNode m : messages) {
			if ("system".equals(m.path("role").asText())) {
				system.append(m.path("content").asText("")).append('\n');
			}
		}
		Matcher format = OUTPUT_FORMAT.matcher(system);
		if (!format.find()) {
			return "No model runs here: ask about the catalogue through the assistant's tools.";
		}
		String key = format.group(1);
		ObjectNode answer = JSON.createObjectNode();
		List<String[]> values = new ArrayList<>();
		Matcher labelled = LABELLED_VALUE.matcher(question);
		while (labelled.find()) {
			values.add(new String[] { labelled.group(1), labelled.group(2) });
		}
		if (!format.group(2).isEmpty()) {
			Set<String> asked = new LinkedHashSet<>();
			values.forEach(v -> asked.addAll(words(v[1])));
			ArrayNode chosen = JSON.createArrayNode();
			Matcher list = PLAIN_LIST.matcher(system);
			while (list.find()) {
				for (String item : list.group(1).split(",")) {
					String name = item.trim();
					if (!name.isEmpty() && shared(asked, words(name)) > 0 && !containsText(chosen, name)) {
						chosen.add(name);
					}
				}
			}
			Matcher error = ERROR_REPLY.matcher(system);
			if (chosen.isEmpty() && error.find()) {
				return JSON.writeValueAsString(answer.put("error", error.group(1)));
			}
			answer.set(key, chosen);
			return JSON.writeValueAsString(answer);
		}
		if (values.isEmpty()) {
			return JSON.writeValueAsString(answer.put(key, ""));
		}
		String subject = humanize(values.get(values.size() - 1)[1]);
		StringBuilder text = new StringBuilder(subject);
		if (!key.toLowerCase(Locale.ROOT).contains("name")) {
			for (int i = values.size() - 2; i >= 0; i--) {
				text.append(i == values.size() - 2 ? ", in " : " of ").append(values.get(i)[0].toLowerCase(Locale.ROOT)).append(" '")
						.append(values.get(i)[1]).append('\'');
			}
			text.append('.');
		}
		return JSON.writeValueAsString(answer.put(key, text.toString()));
	}

	/** "CUST_ID" or "custId" as "Cust Id". */
	private static String humanize(String name) {
		StringBuilder text = new StringBuilder();
		for (String part : name.replaceAll("([a-z])([A-Z])", "$1 $2").split("[_\\s]+")) {
			if (!part.isEmpty()) {
				text.append(text.length() > 0 ? " " : "").append(Character.toUpperCase(part.charAt(0)))
						.append(part.substring(1).toLowerCase(Locale.ROOT));
			}
		}
		return text.toString();
	}

	/** The lower-case words of a text, split at non-letters and camel case, a plural "s" dropped. */
	static Set<String> words(String text) {
		Set<String> words = new LinkedHashSet<>();
		for (String w : text.replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!w.isEmpty()) {
				words.add(w.length() > 3 && w.endsWith("s") && !w.endsWith("ss") ? w.substring(0, w.length() - 1) : w);
			}
		}
		return words;
	}

	private static List<Token> tokens(String question) {
		List<Token> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(question);
		while (m.find()) {
			String quoted = m.group(1) != null ? m.group(1) : m.group(2);
			String text = quoted != null ? quoted : m.group(3).replaceAll("[.\\-]+$", "");
			tokens.add(new Token(text, quoted != null));
		}
		return tokens;
	}

	/** A word or quoted phrase of the question; used once it filled a parameter. */
	private static final class Token {
		final String text;
		final boolean quoted;
		final Set<String> words;
		boolean used;

		Token(String text, boolean quoted) {
			this.text = text;
			this.quoted = quoted;
			this.words = words(text);
		}
	}

	private static String read(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
		byte[] bytes = JSON.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
