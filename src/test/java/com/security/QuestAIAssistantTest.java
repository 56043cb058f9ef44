/*
 * Starts the application with its GenAI settings rewritten to point at a local GenAI server on a
 * free port, signs in once, and drives the assistant's endpoints over HTTP with the CSRF token.
 * The checks cover chat answers, field suggestions, search filters, saved updates and detail
 * lookups against rows seeded in start(). Methods the HTTP layer does not reach are called by
 * reflection on classes and Spring beans of the running application, through appClass, bean and
 * call. All tests share one application, client, token and database. One test restarts the GenAI
 * server with a wrong secret and then restores it on the same port.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.security.StartTest.sql;
import static com.security.StartTest.value;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.questai.domain.shared.entity.AssociationEntity;
import com.raldaro.questai.domain.table.entity.SMTable;

import genai.standin.GenAIServer;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The assistant's jobs as the signed-in user calls them (POST /QuestAIBot/...), with the stand-in
 * of the GenAI service started on a free port and the application's settings pointed at it. The
 * licence keeps the glossary module off, so the glossary terms are read and updated from the first
 * classes behind that permission check (ToolsRepository, TermUpdateService); the asset index is
 * built by AssetSearchService, which the licence-checked REST API would call.
 */
class QuestAIAssistantTest {

	/**
	 * Answer expected when the GenAI service rejects the client's credentials, both in chat and as
	 * the search error.
	 */
	private static final String CREDENTIALS = "Please verify the authentication server URL and GEN AI credentials, then try again.";
	/**
	 * Answer expected for a feature or object type the signed-in user may not use.
	 */
	private static final String NO_PERMISSION = "You do not have the required permission to access this feature.";

	/**
	 * Static so that one temporary folder serves the application for the whole class.
	 */
	@TempDir
	static Path tmp;
	private static GenAIServer genai;
	private static int port;
	private static HttpClient client;
	private static String csrf;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 asks for a free port; start() returns the bound one, which the settings rewrite
		// and the later restart both reuse.
		genai = new GenAIServer(0, "questai-test", "test-secret");
		port = genai.start();
		StartTest.startApp(tmp, text -> text.replaceAll("//127\\.0\\.0\\.1:\\d+/", "//127.0.0.1:" + port + "/")
				.replaceAll("(?m)^genai\\.client\\.id=.*$", "genai.client.id=questai-test")
				.replaceAll("(?m)^genai\\.client\\.secret=.*$", "genai.client.secret=test-secret"));
		// Seeds one system with a PROD environment and two tables in schema SALES with three
		// columns. PII is tagged and Confidential is classified on the EMAIL column, and a
		// glossary category holds two terms. Tests look these rows up by name because their ids
		// are generated.
		sql("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Sales CRM')",
				"INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, DATABASE_TYPE) SELECT SYSTEM_ID, SYSTEM_NAME, 'PROD', 'SQL Server' FROM SYSTEMS WHERE SYSTEM_NAME = 'Sales CRM'",
				"INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) SELECT SYSTEM_ID, SCE_ID, 'PROD', v.T, 'SALES' FROM SYS_CON_ENVIRONMENTS, (VALUES ('CUSTOMER'), ('CUSTOMER_ORDER')) AS v(T)",
				"INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) SELECT T.STM_ID, T.SYSTEM_ID, T.SCE_ID, 'PROD', T.TABLE_NAME, v.C FROM SYSTEM_TABLE_METADATA T JOIN (VALUES ('CUSTOMER', 'CUST_ID'), ('CUSTOMER', 'EMAIL'), ('CUSTOMER_ORDER', 'ORDER_ID')) AS v(T, C) ON v.T = T.TABLE_NAME",
				"INSERT INTO ADS_TAGS (TAG_NAME) VALUES ('PII'), ('Customer')",
				"INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) SELECT C.STCM_ID, 4, G.TAG_ID, 16, -1 FROM SYSTEM_TABLE_COLUMNS_METADATA C, ADS_TAGS G WHERE C.COLUMN_NAME = 'EMAIL' AND G.TAG_NAME = 'PII'",
				"INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_NAME) VALUES ('Confidential'), ('Public')",
				"INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) SELECT C.STCM_ID, 4, S.SDI_CLASS_ID FROM SYSTEM_TABLE_COLUMNS_METADATA C, SM_CLASSIFICATION_SDI S WHERE C.COLUMN_NAME = 'EMAIL' AND S.SDI_CLASS_NAME = 'Confidential'",
				"INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Customer Data', 48)",
				"INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID) SELECT v.N, v.D, CATEGORY_ID FROM BG_CATEGORIES, (VALUES ('Customer Email', 'Mail address'), ('Order Number', 'Number of an order')) AS v(N, D)");
		// Every later post sends the CSRF token got from this sign-in.
		client = StartTest.client();
		csrf = StartTest.signInForToken(client);
	}

	@AfterAll
	static void stop() throws Exception {
		StartTest.stop();
		genai.stop();
	}

	@Test
	void chatAnswersWithTheRowsItsToolsFound() throws Exception {
		// The expected text embeds the generated table ids read from the database, in the order
		// the tool lists them.
		assertEquals("The metadata tables tool found 2 row(s): CUSTOMER (id " + id("STM_ID", "SYSTEM_TABLE_METADATA", "TABLE_NAME", "CUSTOMER")
				+ "), CUSTOMER_ORDER (id " + id("STM_ID", "SYSTEM_TABLE_METADATA", "TABLE_NAME", "CUSTOMER_ORDER") + ").",
				chat("tables", "Which tables are in environment PROD?"));
		String tagged = chat("tables", "Which columns of table CUSTOMER have the tag PII?");
		// Only the column tagged PII may appear; CUST_ID in the answer would mean the tag filter
		// was not applied.
		assertTrue(tagged.contains("EMAIL") && !tagged.contains("CUST_ID"), tagged);
		assertEquals("The metadata columns count is 1.", chat("count", "Count the columns with the classification Confidential"));
		assertEquals("The sdi master tool gave: Confidential, Public", chat("masters", "Which SDI classifications exist?"));
	}

	@Test
	void chatAnswersOnAServerWhoseLocaleWritesDecimalCommas() throws Exception {
		// The default locale is switched to one that writes decimal commas for this call only, and
		// finally restores it for the other tests in the same JVM.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("The sdi master tool gave: Confidential, Public", chat("comma", "Which SDI classifications exist?"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void glossaryTermsAreFoundBehindTheLicencedModule() throws Exception {
		assertTrue(chat("terms", "Which business terms are in catalog Customer?").contains(NO_PERMISSION));
		// The JSON a tool call would carry: a fetch with master access on and LIKE filters on
		// catalog and name, which match one of the two seeded terms.
		String args = "{\"operation\":\"fetch\",\"isMasterAccessEnabled\":true,\"filter\":{\"userId\":{\"value\":\"Administrator\"},"
				+ "\"catalog\":{\"value\":\"Customer\",\"matchMode\":\"LIKE\"},\"name\":{\"value\":\"Email\",\"matchMode\":\"LIKE\"}}}";
		assertEquals(1, call(bean("toolsRepository"), "countBusinessTermsByFilterJson", args));
		// getBusinessTermsDto is called as a static method, so the class is the target and the
		// repository bean, the JSON, 0 and 10 are its arguments.
		List<?> terms = (List<?>) call(appClass("com.raldaro.questai.llm.ToolsRepository"), "getBusinessTermsDto", bean("businessTermRepository"), args, 0, 10);
		assertEquals(1, terms.size());
		assertEquals("Customer Email", call(terms.get(0), "getName"));
	}

	@Test
	void aTermOutsideAnyCatalogIsFoundToo() throws Exception {
		// This term has no CATEGORY_ID and the filter names no catalog; the DTO is expected to
		// carry a null category id.
		sql("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION) VALUES ('Loose Term', 'In no catalog')");
		List<?> terms = (List<?>) call(appClass("com.raldaro.questai.llm.ToolsRepository"), "getBusinessTermsDto", bean("businessTermRepository"),
				"{\"isMasterAccessEnabled\":true,\"filter\":{\"name\":{\"value\":\"Loose\",\"matchMode\":\"LIKE\"}}}", 0, 10);
		assertEquals(1, terms.size());
		assertEquals(null, call(terms.get(0), "getCategoryId"));
	}

	@Test
	void aTableSearchWithoutSelectFieldsGivesTheRequiredFields() throws Exception {
		// The JSON has an order and an EQUAL name filter but no select fields, and the returned
		// DTO must still carry the name.
		List<?> tables = (List<?>) call(appClass("com.raldaro.questai.llm.ToolsRepository"), "getTablesDTO", bean("tableRepository"),
				"{\"isMasterAccessEnabled\":true,\"orderBy\":\"ASC\",\"filter\":{\"name\":{\"value\":\"CUSTOMER_ORDER\",\"matchMode\":\"EQUAL\"}}}", 0, 10);
		assertEquals("CUSTOMER_ORDER", call(tables.get(0), "getName"));
	}

	@Test
	void aDateGivenAsDayAndMonthNameIsParsed() throws Exception {
		// A day and month name without a year is expected to take the current year, which the
		// assertion recomputes so it holds in any year.
		assertEquals(LocalDate.of(LocalDate.now().getYear(), 2, 15), call(appClass("com.raldaro.questai.llm.ToolsRepository"), "parseToEpoch", "15 Feb"));
	}

	@Test
	void askFillsAFieldInTheShapeItsPromptAsksFor() throws Exception {
		// objectDetails describes one table as JSON; the tags suggestion comes back as a JSON
		// object holding a tags array.
		assertEquals("{\"tags\":[\"Customer\"]}", ask("tags", "{\"objectType\":\"SM_TABLE\",\"schemaName\":\"SALES\",\"tableName\":\"CUSTOMER\"}"));
		assertEquals("Customer, in schema 'SALES'.", new JSONObject(ask("definition", "{\"objectType\":\"SM_TABLE\",\"schemaName\":\"SALES\",\"tableName\":\"CUSTOMER\"}"))
				.getString("definition"));
		// only glossary objects get the note that the assistant wrote the text
		String term = new JSONObject(ask("definition", "{\"objectType\":\"BGM_TERM\",\"domain\":\"Sales\",\"catalogName\":\"Customer Data\",\"objectName\":\"Customer Email\"}"))
				.getString("definition");
		assertTrue(term.startsWith("Customer Email, in catalog 'Customer Data' of domain 'Sales'.\n[The definition was updated by the AI assistant on behalf of "), term);
	}

	@Test
	void genAISearchTurnsTheQueryIntoFiltersOfTheAssetIndex() throws Exception {
		Object admin = call(appClass("com.security.UserManager"), "getResolvedUserDetails", "Administrator");
		// The first public constructor is used and must take the resolved user details.
		// doDeleteAndSync then rebuilds the index for the listed ids before any search.
		Object search = appClass("com.security.AssetSearchService").getConstructors()[0].newInstance(admin);
		call(search, "doDeleteAndSync", List.of("1", "2", "3", "4", "15"), true, null);

		// The query is sent Base64-encoded through post. The reply holds the filters it was turned
		// into, with SM_TABLE as the only object type.
		JSONObject filters = new JSONObject(post("/QuestAIBot/getGenAISearchResults.erwin", "searchQuery", "customer tables in PROD"));
		assertEquals("[\"SM_TABLE\"]", filters.getJSONObject("filterOptionJson").getJSONArray("objectType_str").toString(), filters.toString());
		assertEquals("objectType", filters.getJSONArray("filtersArray").getJSONObject(0).getString("id"));
		HashMap<String, List<String>> options = new HashMap<>();
		options.put("objectType_str", List.of("SM_TABLE"));
		// Runs the index search with only the object type filter. The positional arguments must
		// match the search method's parameters, because call picks the method by name, count and
		// argument types.
		JSONArray found = ((JSONObject) call(search, "search", "", options, null, 0, 10, 0, 0.0F, null, false, "likeSearch", true, "undefined")).getJSONArray("DATA");
		List<String> names = new ArrayList<>();
		found.forEach(hit -> names.add(((JSONObject) hit).getString("name")));
		// Names are sorted so the check does not depend on hit order.
		assertEquals(List.of("CUSTOMER", "CUSTOMER_ORDER"), names.stream().sorted().toList());

		// An empty query is expected to give the object type All.
		assertEquals("All", new JSONObject(post("/QuestAIBot/getGenAISearchResults.erwin", "searchQuery", "")).getString("objectType"));
	}

	@Test
	void suggestedUpdatesAreSavedToColumnsTablesAndTerms() throws Exception {
		int email = id("STCM_ID", "SYSTEM_TABLE_COLUMNS_METADATA", "COLUMN_NAME", "EMAIL");
		int customer = id("STM_ID", "SYSTEM_TABLE_METADATA", "TABLE_NAME", "CUSTOMER");
		// One batch updates a column (definition, logical name and a tag) and a table (comments);
		// both are expected to report success.
		String summary = post("/QuestAIBot/update.erwin", "chatDialogId", "updates", "updateJsonString", "[{\"id\":\"" + email
				+ "\",\"objectTypeId\":\"4\",\"name\":\"EMAIL\",\"definition\":\"Mail address of the customer\",\"logicalName\":\"Customer Email\",\"tags\":\"Contact\","
				+ "\"systemName\":\"Sales CRM\",\"envName\":\"PROD\",\"tableName\":\"CUSTOMER\"},{\"id\":\"" + customer
				+ "\",\"objectTypeId\":\"3\",\"name\":\"CUSTOMER\",\"comments\":\"Customers of the shop\",\"systemName\":\"Sales CRM\",\"envName\":\"PROD\"}]");
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts the phrase
		// even at the end. For example, "A Updated successfully B Updated successfully" gives
		// three pieces, so the count is 2.
		assertEquals(2, summary.split("Updated successfully", -1).length - 1, summary);
		assertEquals("Mail address of the customer|Customer Email|Administrator",
				value("SELECT COL_DEF || '|' || LOGICAL_COLUMN_NAME || '|' || LAST_MODIFIED_BY FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = " + email));
		// The tag Contact is expected to be stored in lower case; PII is excluded because the
		// column already had it.
		assertEquals("contact", value("SELECT G.TAG_NAME FROM ADS_ASSOCIATIONS A JOIN ADS_TAGS G ON G.TAG_ID = A.TARGET_OBJECT_ID WHERE A.SOURCE_OBJECT_TYPE_ID = 4 AND A.SOURCE_OBJECT_ID = "
				+ email + " AND G.TAG_NAME <> 'PII'"));
		assertEquals("Customers of the shop", value("SELECT TABLE_COMMENTS FROM SYSTEM_TABLE_METADATA WHERE STM_ID = " + customer));
		// a system is not an object the assistant updates
		assertTrue(post("/QuestAIBot/update.erwin", "chatDialogId", "updates", "updateJsonString", "[{\"id\":\"1\",\"objectTypeId\":\"1\",\"name\":\"Sales CRM\"}]")
				.startsWith(NO_PERMISSION));

		int term = id("BUS_TERM_ID", "BUSINESS_TERMS", "BUS_TERM_NAME", "Customer Email");
		String update = "[{\"id\":\"" + term + "\",\"objectTypeId\":\"15\",\"name\":\"Customer Email\",\"definition\":\"Where mail to a customer goes\",\"createdByUser\":\"Administrator\"}]";
		// Over HTTP the term update is refused and the seeded definition stays. A direct call to
		// termUpdateService then saves it with the assistant's note, returns the updated name and
		// writes one history row.
		assertTrue(post("/QuestAIBot/update.erwin", "chatDialogId", "updates", "updateJsonString", update).startsWith(NO_PERMISSION));
		assertEquals("Mail address", value("SELECT DEFINITION FROM BUSINESS_TERMS WHERE BUS_TERM_ID = " + term));
		Object admin = call(appClass("com.security.UserManager"), "getResolvedUserDetails", "Administrator");
		assertEquals(List.of("Customer Email"), call(bean("termUpdateService"), "updateTermDetails", new JSONArray(update), admin));
		assertTrue(value("SELECT DEFINITION FROM BUSINESS_TERMS WHERE BUS_TERM_ID = " + term)
				.startsWith("Where mail to a customer goes\n[The definition was updated by the AI assistant on behalf of "));
		assertEquals("1", value("SELECT COUNT(*) FROM AMM_HISTORY WHERE OBJECTTYPEID = 15 AND OBJECTID = " + term));
	}

	@Test
	void tagsOfALaterTableInTheBatchAreSavedToo() throws Exception {
		int customer = id("STM_ID", "SYSTEM_TABLE_METADATA", "TABLE_NAME", "CUSTOMER");
		int order = id("STM_ID", "SYSTEM_TABLE_METADATA", "TABLE_NAME", "CUSTOMER_ORDER");
		// The first table in the batch has no tags, yet the second table's tag must still be
		// saved, in lower case.
		post("/QuestAIBot/update.erwin", "chatDialogId", "later-tags", "updateJsonString", "[{\"id\":\"" + customer + "\",\"objectTypeId\":\"3\",\"name\":\"CUSTOMER\"},{\"id\":\""
				+ order + "\",\"objectTypeId\":\"3\",\"name\":\"CUSTOMER_ORDER\",\"tags\":\"Orders\"}]");
		assertEquals("orders", value("SELECT G.TAG_NAME FROM ADS_ASSOCIATIONS A JOIN ADS_TAGS G ON G.TAG_ID = A.TARGET_OBJECT_ID WHERE A.SOURCE_OBJECT_TYPE_ID = 3 AND A.SOURCE_OBJECT_ID = " + order));
	}

	@Test
	void aChatSessionEndsAndTheObjectsItNamedAreDetailed() throws Exception {
		// The chat opens the dialog that stopChatSession then ends.
		chat("details", "Which tags exist?");
		assertEquals("Chat Session stopped successfully.", post("/QuestAIBot/stopChatSession.erwin", "chatDialogId", "details"));
		int email = id("STCM_ID", "SYSTEM_TABLE_COLUMNS_METADATA", "COLUMN_NAME", "EMAIL");
		// Detail endpoints take the id unencoded through postPlain, and the column answer is keyed
		// by that id.
		JSONObject column = new JSONObject(postPlain("/QuestAIBot/getColumnDetailsById.erwin", "columnId", "" + email)).getJSONObject("" + email);
		assertEquals("Sales CRM PROD CUSTOMER EMAIL", column.getString("systemName") + " " + column.getString("envName") + " " + column.getString("tableName")
				+ " " + column.getString("columnName"));
		JSONObject table = new JSONObject(postPlain("/QuestAIBot/getTableDetailsById.erwin", "tableId", "" + id("STM_ID", "SYSTEM_TABLE_METADATA", "TABLE_NAME", "CUSTOMER_ORDER")));
		assertEquals("CUSTOMER_ORDER SQL Server", table.getString("tableName") + " " + table.getString("databaseType"));
		JSONObject term = new JSONObject(postPlain("/QuestAIBot/getBusinessTermDetailsById.erwin", "termId", "" + id("BUS_TERM_ID", "BUSINESS_TERMS", "BUS_TERM_NAME", "Order Number")));
		// The term's category id must equal the seeded category's id; both are compared as
		// strings.
		assertEquals(value("SELECT CATEGORY_ID FROM BG_CATEGORIES WHERE CATEGORY_NAME = 'Customer Data'"), term.getString("categoryId"));
	}

	@Test
	void anAssociationIsReadFromJsonAloneAndInsideItsTable() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		assertEquals(11L, mapper.readValue("{\"sourceObjectId\":11,\"targetObjectId\":3}", AssociationEntity.class).getSourceObjectId());
		// Read inside a table, the association's back reference must be that same table object,
		// which assertSame checks by identity.
		SMTable table = mapper.readValue("{\"associations\":[{\"sourceObjectId\":11,\"targetObjectId\":3}]}", SMTable.class);
		assertSame(table, table.getAssociations().iterator().next().getSourceTable());
	}

	@Test
	void aServiceThatRefusesTheClientIsReportedAsACredentialsProblem() throws Exception {
		// Restarts the GenAI server on the same port with another secret, so the secret the
		// application is configured with is now refused.
		genai.stop();
		genai = new GenAIServer(port, "questai-test", "another-secret");
		genai.start();
		try {
			assertEquals(CREDENTIALS, chat("refused", "Which tags exist?"));
			assertEquals(CREDENTIALS, new JSONObject(post("/QuestAIBot/getGenAISearchResults.erwin", "searchQuery", "customer tables")).getString("error"));
		} finally {
			// Restores the server with the right secret even when an assertion fails, because the
			// other tests share it. The last check shows the application recovers without a
			// restart.
			genai.stop();
			genai = new GenAIServer(port, "questai-test", "test-secret");
			genai.start();
		}
		assertFalse(chat("refused", "Which tags exist?").contains(CREDENTIALS));
	}

	private static String chat(String dialog, String message) throws Exception {
		// The dialog id names the chat conversation; the message is Base64-encoded by post.
		return post("/QuestAIBot/chat.erwin", "chatDialogId", dialog, "message", message);
	}

	private static String ask(String field, String objectDetails) throws Exception {
		// Asks for a suggestion for one field of the object that objectDetails describes.
		return post("/QuestAIBot/ask.erwin", "fieldName", field, "objectDetails", objectDetails);
	}

	/** A form post with the values Base64 encoded, as the assistant's screen sends them. */
	private static String post(String path, String... fields) throws Exception {
		// The array is cloned and only values are encoded: values sit at odd indexes, names at
		// even ones.
		String[] encoded = fields.clone();
		for (int i = 1; i < fields.length; i += 2) {
			encoded[i] = Base64.getEncoder().encodeToString(fields[i].getBytes(StandardCharsets.UTF_8));
		}
		return postPlain(path, encoded);
	}

	private static String postPlain(String path, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			// Builds name=value pairs joined by &, passing each value through StartTest.enc.
			// Fields must come in pairs, or the missing value fails with an index error.
			form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(StartTest.enc(fields[i + 1]));
		}
		HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(StartTest.base + path)).header("H_CSRF_TOKEN", csrf)
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
				HttpResponse.BodyHandlers.ofString());
		// Any status other than 200 fails the test, with the body as the message.
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	private static int id(String idColumn, String table, String nameColumn, String name) throws Exception {
		// Parses the value read as an int, for example the STM_ID of the row whose TABLE_NAME is
		// CUSTOMER.
		return Integer.parseInt(value("SELECT " + idColumn + " FROM " + table + " WHERE " + nameColumn + " = '" + name + "'"));
	}

	/** A class of the running application, loaded by its class loader. */
	private static Class<?> appClass(String name) throws ClassNotFoundException {
		// Initialising the class in the web application's loader makes static calls and instanceof
		// checks use the same classes as the running beans.
		return Class.forName(name, true, StartTest.context.getLoader().getClassLoader());
	}

	private static Object bean(String name) {
		// Looks the bean up by name in the Spring context of the running servlet context.
		return WebApplicationContextUtils.getWebApplicationContext(StartTest.context.getServletContext()).getBean(name);
	}

	/** Calls the public method of that name whose parameters take the arguments (a static one when target is a class). */
	private static Object call(Object target, String name, Object... args) throws Exception {
		// A Class target means a static call: its methods are searched and invoke gets null as the
		// receiver.
		Class<?> type = target instanceof Class<?> c ? c : target.getClass();
		for (Method method : type.getMethods()) {
			// The first public method in getMethods order wins if its name and count match and
			// takes accepts every argument. Overloads that takes cannot tell apart may resolve to
			// either one.
			if (method.getName().equals(name) && method.getParameterCount() == args.length && takes(method.getParameterTypes(), args)) {
				return method.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name);
	}

	private static boolean takes(Class<?>[] parameters, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			// Primitive parameter types are wrapped, for example int to Integer, before
			// isInstance, so a boxed 0 matches an int parameter. A null argument is accepted for
			// any parameter.
			if (args[i] != null && !MethodType.methodType(parameters[i]).wrap().returnType().isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}
}
