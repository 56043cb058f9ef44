/*
 * Exercises the running application over HTTP and WebSocket as the signed-in administrator. Each
 * test posts forms through the shared client with its CSRF token, reads the text answers, and
 * checks or seeds the repository with SQL through StartTest. The app is started once for the class
 * with multi-node enabled, and every test shares its repository, so each one uses names of its
 * own; the restart test replaces the shared client and token that all helpers use. GreenMail
 * catches the mail the app sends, a JDK HttpServer plays a second instance to receive broadcast
 * events, and Messages queues pushed WebSocket text for the tests to take one message at a time.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.security.StartTest.sql;
import static com.security.StartTest.value;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the Resource Manager from the program's start, by two users (alice, a steward; bob, an
 * analyst): role groups, object scopes with the Access Rights export, user settings, a second
 * session of a signed-in user, browser notifications over WebSocket, discussions and tasks on an
 * object with My Action Center and its export, the REST users and roles behind the licence, the
 * users, roles (granted access) and profiles of the Resource Manager screen (mailed as the e-mail
 * settings screen sets), a user's picture, a business entity type with its icon (again after a restart),
 * the events this instance sends to another on its repository and a deletion it gets from one, and the
 * files attached to project and system documents.
 */
class AccessRightsJobsTest {

	/**
	 * These type ids are sent as objectTypeId or scopeObjectTypeId; ENVIRONMENT_TYPE is also the
	 * object type that chat topics attach to.
	 */
	private static final String USER_TYPE = "27";
	private static final String ROLE_TYPE = "84";
	private static final String ENVIRONMENT_TYPE = "2";

	/**
	 * Registered as an extension, the SMTP server runs for the tests; its port is what the e-mail
	 * settings test points the app at.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP);

	/**
	 * A static TempDir is shared by the whole class, so the restart test can start the app again
	 * on the same folder.
	 */
	@TempDir
	static Path tmp;
	/**
	 * The administrator's client and its CSRF token are used by every helper below; both are set
	 * in start and again after a restart.
	 */
	private static HttpClient admin;
	private static String csrf;

	@BeforeAll
	static void start() throws Exception {
		// The function edits the configuration text before start; multi-node mode is what makes
		// the instance register itself and broadcast events.
		StartTest.startApp(tmp, text -> text.replace("multinode.enabled=false", "multinode.enabled=true"));
		// Both users copy the administrator's stored password, so they sign in with the same
		// password as that account. Each user gets one role: the steward user Steward (BU) and the
		// analyst user Analyst (DI). The Billing system gets two environments, DEV and PROD, which
		// many tests look up by name.
		sql("INSERT INTO SECURITY_ROLES (ROLE_NAME, BUSINESS_NAME, ROLE_TYPE) VALUES ('Steward', 'Steward', 'BU'), ('Analyst', 'Analyst', 'DI')",
				"INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME, USER_EMAIL_ADDR) SELECT v.U, USER_PASSWORD, v.N, v.E FROM USERS, "
						+ "(VALUES ('alice', 'Alice Smith', 'alice@example.com'), ('bob', 'Bob Jones', 'bob@example.com')) AS v(U, N, E) WHERE USER_ID = 'Administrator'",
				"INSERT INTO USER_ASSIGNED_ROLES SELECT 'alice', ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Steward'",
				"INSERT INTO USER_ASSIGNED_ROLES SELECT 'bob', ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Analyst'",
				"INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Billing')",
				"INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, DATABASE_TYPE) SELECT SYSTEM_ID, SYSTEM_NAME, v.E, 'SQL Server' "
						+ "FROM SYSTEMS, (VALUES ('DEV'), ('PROD')) AS v(E) WHERE SYSTEM_NAME = 'Billing'");
		admin = StartTest.client();
		csrf = StartTest.signInForToken(admin);
	}

	@AfterAll
	static void stop() throws Exception {
		StartTest.stop();
	}

	@Test
	void roleGroupIsSavedListedInTheTreeAndDeleted() throws Exception {
		// Answers take the form "success`id" or "failure`message", split on the backtick; the new
		// group id is the second part.
		String saved = post("/saveRoleGroup.erwin", "name", "Data Stewards", "description", "Stewards of billing", "displayOrder", "1");
		assertTrue(saved.startsWith("success`"), saved);
		String id = saved.split("`")[1];
		assertTrue(post("/saveRolesbyGroup.erwin", "id", id, "name", "Data Stewards", "roleIds", "[" + value("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Steward'") + "]")
				.startsWith("success`"));
		assertTrue(post("/getAllRoleGroups.erwin").contains("Data Stewards"));
		assertTrue(StartTest.get(admin, "/loadRoleGroupsTree.erwin").body().contains("Data Stewards"));
		// The group still exists at this point, so saving another group under its name must be
		// refused.
		assertTrue(post("/saveRoleGroup.erwin", "name", "Data Stewards", "description", "twice").startsWith("failure`"), "a group name is taken once");
		assertTrue(post("/deleteRolesGroup.erwin", "id", id).startsWith("success`"));
		// The tree is read once more after the delete to show the group left it.
		assertFalse(StartTest.get(admin, "/loadRoleGroupsTree.erwin").body().contains("Data Stewards"));
	}

	@Test
	void dataStewardsAreAppliedToTwoTermsAndThenReplaced() throws Exception {
		sql("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Stewarded', 48)", "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) "
				+ "SELECT v.N, CATEGORY_ID FROM BG_CATEGORIES, (VALUES ('Net Sales'), ('Gross Sales')) AS v(N) WHERE CATEGORY_NAME = 'Stewarded'");
		String group = post("/saveRoleGroup.erwin", "name", "Term Stewards", "description", "Stewards of terms").split("`")[1];
		// LISTAGG builds a JSON array of both role ids, so the group covers the steward user and
		// the analyst user alike.
		post("/saveRolesbyGroup.erwin", "id", group, "name", "Term Stewards", "roleIds", value("SELECT '[' || LISTAGG(ROLE_ID, ',') || ']' FROM SECURITY_ROLES WHERE ROLE_NAME IN ('Steward', 'Analyst')"));
		// a new term of the catalog may take the group's users
		String offered = post("/getDataStewardsForNewObject.erwin", "parentObjectTypeId", "48", "parentObjectId", value("SELECT CATEGORY_ID FROM BG_CATEGORIES WHERE CATEGORY_NAME = 'Stewarded'"));
		assertTrue(offered.contains("Term Stewards") && offered.contains("Alice Smith") && offered.contains("Bob Jones"), offered);
		String terms = value("SELECT '[' || LISTAGG(BUS_TERM_ID, ',') || ']' FROM BUSINESS_TERMS WHERE BUS_TERM_NAME LIKE '% Sales'");
		// Lists term:user pairs of this group on object type 15, ordered by term then user, as one
		// comma-joined string to compare with each step.
		String stewards = "SELECT LISTAGG(CONCAT(T.BUS_TERM_NAME, ':', U.USER_ID), ',') WITHIN GROUP (ORDER BY T.BUS_TERM_NAME, U.USER_ID) FROM DATA_GOVERNANCE G "
				+ "JOIN BUSINESS_TERMS T ON T.BUS_TERM_ID = G.OBJECT_ID JOIN USERS U ON U.ID = G.U_ID WHERE G.OBJECT_TYPE_ID = 15 AND G.RG_ID = " + group;
		// Each step posts a mode and one user, then compares the pairs: update with the steward
		// user gives both terms to that user, update with the analyst user adds that user beside
		// them (four pairs), and replace leaves only the analyst user on each term.
		for (String[] step : new String[][] { { "update", "alice", "Gross Sales:alice,Net Sales:alice" }, { "update", "bob", "Gross Sales:alice,Gross Sales:bob,Net Sales:alice,Net Sales:bob" },
				{ "replace", "bob", "Gross Sales:bob,Net Sales:bob" } }) {
			assertEquals("success`Data Stewards Updated Successfully", post("/applyDataStewards.erwin", "objectTypeId", "15", "objectIds", terms, "mode", step[0],
					"dataStewards", "[{\"roleGroupId\": " + group + ", \"selectedUsers\": [" + value("SELECT ID FROM USERS WHERE USER_ID = '" + step[1] + "'") + "]}]"));
			assertEquals(step[2], value(stewards));
		}
		// The unknown mode "merge" with an empty list of stewards is answered with failure.
		assertTrue(post("/applyDataStewards.erwin", "objectTypeId", "15", "objectIds", terms, "mode", "merge", "dataStewards", "[]").startsWith("failure`"));
	}

	/** The governance responsibilities grid filtered by a group name with an apostrophe lists that group. */
	@Test
	void theResponsibilitiesGridFindsAGroupByANameWithAnApostrophe() throws Exception {
		sql("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Customers', 48)",
				"INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) SELECT 'Customer Id', CATEGORY_ID FROM BG_CATEGORIES WHERE CATEGORY_NAME = 'Customers'");
		String group = post("/saveRoleGroup.erwin", "name", "O'Neil Stewards", "description", "Stewards of customers").split("`")[1];
		post("/saveRolesbyGroup.erwin", "id", group, "name", "O'Neil Stewards", "roleIds", "[" + value("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Steward'") + "]");
		assertEquals("success`Data Stewards Updated Successfully", post("/applyDataStewards.erwin", "objectTypeId", "15", "objectIds",
				"[" + value("SELECT BUS_TERM_ID FROM BUSINESS_TERMS WHERE BUS_TERM_NAME = 'Customer Id'") + "]", "mode", "update",
				"dataStewards", "[{\"roleGroupId\": " + group + ", \"selectedUsers\": [" + value("SELECT ID FROM USERS WHERE USER_ID = 'alice'") + "]}]"));
		// The filter is lower case and carries the apostrophe, so the grid has to match names
		// regardless of case and handle the quote. from and count page the grid from row 1, 20
		// rows at a time.
		String grid = post("/loadDGGrid.erwin", "filteredData", "{\"Group_Name\": \"o'neil\"}", "nodeKey", "", "from", "1", "count", "20", "objectTypeId", "-1");
		assertTrue(grid.contains("\"Group_Name\":\"O'Neil Stewards\"") && grid.contains("Customer Id"), grid);
	}

	@Test
	void scopedUsersAndRolesAreListedAndExported() throws Exception {
		// Environment and role ids come from the repository, because they are generated on insert.
		String prod = value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD'");
		String dev = value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'DEV'");
		String steward = value("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Steward'");
		// Both users are scoped to PROD; answers of this service start with "true`" or "false`".
		assertTrue(post("/adsscopeobject/setScopeObjectData.erwin", "objectId", prod, "objectTypeId", ENVIRONMENT_TYPE, "scopeObjectTypeId", USER_TYPE,
				"userDetailedJsonArray", "[{\"userId\":\"alice\"},{\"userId\":\"bob\"}]").startsWith("true`"));
		assertTrue(post("/adsscopeobject/saveADSScopeObjects.erwin", "objectId", prod, "objectTypeId", ENVIRONMENT_TYPE, "scopeObjectTypeId", ROLE_TYPE,
				"scopeObjectDetails", "[{\"scopeObjectId\":\"" + steward + "\"}]").startsWith("true`"));
		// alice gets DEV as well through the Access Rights screen; an empty user list is refused
		assertTrue(post("/adsscopeobject/saveADSScopeObjectsFromAccessRights.erwin", "scopeObjectId", "alice", "scopeObjectTypeId", USER_TYPE,
				"objectDetails", "[{\"objectTypeId\":\"" + ENVIRONMENT_TYPE + "\",\"objectIds\":[" + prod + "," + dev + "]}]").startsWith("true`"));
		assertTrue(post("/adsscopeobject/setScopeObjectData.erwin", "objectId", dev, "objectTypeId", ENVIRONMENT_TYPE, "scopeObjectTypeId", ROLE_TYPE,
				"userDetailedJsonArray", "[]").startsWith("false`"));

		String users = StartTest.get(admin, "/adsscopeobject/getAssignedUsersDetails.erwin?objectId=" + prod + "&objectTypeId=" + ENVIRONMENT_TYPE).body();
		assertTrue(users.contains("Alice Smith") && users.contains("Bob Jones"), users);
		assertTrue(StartTest.get(admin, "/adsscopeobject/getAssignedRolesDetails.erwin?objectId=" + prod + "&objectTypeId=" + ENVIRONMENT_TYPE).body().contains("Steward"));
		// Counts of assignments per user are listed for the user scope type; the steward user has
		// to appear.
		String counts = post("/adsscopeobject/getAllUserRolesWithAssignedCount.erwin", "scopeObjectTypeId", USER_TYPE);
		assertTrue(counts.contains("alice"), counts);

		// Sent through form directly because the answer is a workbook in bytes, which post would
		// read as trimmed text.
		HttpResponse<byte[]> export = admin.send(form("/adsscopeobject/exportAccessRights.erwin", "scopeObjectId", "alice", "scopeObjectTypeId", USER_TYPE,
				"objectTypeId", ENVIRONMENT_TYPE), HttpResponse.BodyHandlers.ofByteArray());
		assertTrue(export.headers().firstValue("Content-Disposition").orElse("").contains("Access_Rights_Users_Report.xlsx"));
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.body()))) {
			Sheet sheet = workbook.getSheet("Access Rights");
			// getLastRowNum is zero-based, so 2 means three rows: a header and the steward user's
			// two environments.
			assertEquals(2, sheet.getLastRowNum());
			// The first data row shows DEV, in the path form system/environment.
			assertEquals("Environment", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals("Billing/DEV", sheet.getRow(1).getCell(2).getStringCellValue());
		}
	}

	@Test
	void aProjectListedFirstOnTheAccessRightsScreenTakesTheUserAndTheOtherObjectsDoNot() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Rights Mart')");
		String project = value("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Rights Mart'");
		// The environment picked has an id different from the project's, so a PROJECT_USERS row
		// under that id can only come from the environment being taken as a project.
		String environment = value("SELECT MIN(SCE_ID) FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID <> " + project);
		// The first object group has type 8 and holds the project; the second holds the
		// environment.
		assertTrue(post("/adsscopeobject/saveADSScopeObjectsFromAccessRights.erwin", "scopeObjectId", "bob", "scopeObjectTypeId", USER_TYPE, "objectDetails",
				"[{\"objectTypeId\":\"8\",\"objectIds\":[" + project + "]},{\"objectTypeId\":\"" + ENVIRONMENT_TYPE + "\",\"objectIds\":[" + environment + "]}]")
				.startsWith("true`"));
		// Exactly one membership row shows that the analyst user joined the project.
		assertEquals("1", value("SELECT COUNT(*) FROM PROJECT_USERS WHERE PROJ_ID = " + project + " AND USER_ID = 'bob'"));
		assertEquals("0", value("SELECT COUNT(*) FROM PROJECT_USERS WHERE PROJ_ID = " + environment));
	}

	@Test
	void aRolesAssignmentsAreCounted() throws Exception {
		// Roles' own objects are left out here, so only the analyst role's direct assignments are
		// counted.
		String counts = post("/adsscopeobject/getUserRolesAssignmentCount.erwin", "objectId", analystHoldsBothEnvironments(), "objectTypeId", ROLE_TYPE,
				"includeRolesObjects", "false");
		// Both environments exist and both are assigned, so total and assignment count are 2.
		// Users are counted over all accounts not in status X, and the role is held by one user.
		assertTrue(counts.contains("\"objectTypeName\":\"Metadata Environments\",\"totalCount\":2,\"assignmentCount\":2"), counts);
		assertTrue(counts.contains("\"objectTypeName\":\"Assigned Users\",\"totalCount\":" + value("SELECT COUNT(*) FROM USERS WHERE ACCOUNT_STATUS <> 'X'")
				+ ",\"assignmentCount\":1"), counts);
	}

	@Test
	void aRolesAssignedObjectsAreListedWithRolesIncluded() throws Exception {
		// The search on OBJECT_PATH is lower case and partial; of Billing/DEV and Billing/PROD,
		// only DEV matches, which gives a total count of 1.
		String details = post("/adsscopeobject/getAssignementDetails.erwin", "scopeObjectId", analystHoldsBothEnvironments(), "scopeObjectTypeId", ROLE_TYPE,
				"includeRolesObjects", "true", "searchParams", "{\"OBJECT_PATH\":\"billing/d\"}");
		assertTrue(details.contains("\"totalCount\":1") && details.contains("\"objectPath\":\"Billing/DEV\""), details);
	}

	/** The Analyst role is given both environments on the Access Rights screen; answers its id. */
	private static String analystHoldsBothEnvironments() throws Exception {
		String analyst = value("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Analyst'");
		assertTrue(post("/adsscopeobject/saveADSScopeObjectsFromAccessRights.erwin", "scopeObjectId", analyst, "scopeObjectTypeId", ROLE_TYPE,
				"objectDetails", "[{\"objectTypeId\":\"" + ENVIRONMENT_TYPE + "\",\"objectIds\":" + value("SELECT '[' || LISTAGG(SCE_ID, ',') || ']' FROM SYS_CON_ENVIRONMENTS") + "}]")
				.startsWith("true`"));
		return analyst;
	}

	@Test
	void appPreferencesAreSavedAndAUserWithoutPictureGetsTheDefault() throws Exception {
		// Preferences travel as a JSON object of name to value and are read back as that same JSON
		// text.
		post("/setAppPreferences.erwin", "prefMap", "{\"MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED\":\"7\"}");
		assertEquals("{\"MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED\":\"7\"}", post("/getAppPreferencesList.erwin", "prefNamesList", "[\"MAX_INVALID_LOGIN_ATTEMPTS_ALLOWED\"]"));
		// An empty userId is sent; the answer must still be a picture with status 200.
		HttpResponse<byte[]> picture = admin.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/UserSettings/getUserImage.erwin?userId=")).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, picture.statusCode());
		assertTrue(picture.body().length > 0);
		HttpResponse<byte[]> steward = admin.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/UserSettings/getUserImageHistory.erwin?userId=alice")).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		// The history image of the steward user, who has no picture, is the steward default image
		// from the web folder.
		assertArrayEquals(java.nio.file.Files.readAllBytes(Path.of("src/main/webapp/images/bgm_images/DataSteward.png")), steward.body(), "alice has no picture of her own");
	}

	@Test
	void aNamedUserWithoutPictureGetsTheDefaultPicture() throws Exception {
		// The plain image service, by contrast, answers the generic no-image picture for a named
		// user without one.
		assertArrayEquals(java.nio.file.Files.readAllBytes(Path.of("src/main/webapp/images/no-image.png")), bytes("/UserSettings/getUserImage.erwin?userId=alice", null));
	}

	@Test
	void aSecondSessionOfASignedInUserIsRefused() throws Exception {
		// Each HttpClient keeps its own cookies, so each client here is a separate session of the
		// analyst user.
		HttpClient first = StartTest.client();
		StartTest.signIn(first, "bob", "admin123");
		assertTrue(StartTest.get(first, "/login.erwin").body().contains("Welcome, Bob Jones"));
		HttpClient second = StartTest.client();
		StartTest.signIn(second, "bob", "admin123");
		assertTrue(StartTest.get(second, "/login.erwin").body().contains("already signed in elsewhere"));
		// Signing the first session out frees the user, so the third sign-in is welcomed.
		StartTest.get(first, "/logout.erwin");
		HttpClient third = StartTest.client();
		StartTest.signIn(third, "bob", "admin123");
		assertTrue(StartTest.get(third, "/login.erwin").body().contains("Welcome, Bob Jones"));
		// The third session is signed out, so later tests that sign the analyst user in are not
		// refused as a second session.
		StartTest.get(third, "/logout.erwin");
	}

	@Test
	void notificationsReachTheRegisteredClientsOnly() throws Exception {
		// Both sockets open with the administrator's session; only the first registers, so the
		// second socket serves only to send.
		Messages alice = new Messages();
		Messages bob = new Messages();
		WebSocket aliceSocket = socket("/WebSocketServer", alice);
		WebSocket bobSocket = socket("/WebSocketServer", bob);
		// The registration joins this socket to the broadcaster channel with this id; the second
		// registration is for the session notifier under the steward user.
		aliceSocket.sendText("{\"ACTION_NAME\":\"REGISTER\",\"TYPE\":\"MSG_BROADCASTER\",\"ID\":\"automap-7\"}", true).join();
		aliceSocket.sendText("{\"ACTION_NAME\":\"REGISTER\",\"TYPE\":\"SESSION_NOTIFIER\",\"ID\":\"alice\"}", true).join();
		// alice's socket handles her messages in order: the answer to the notifier tells that both registrations are done
		aliceSocket.sendText("{\"ACTION_NAME\":\"SESSION_NOTIFIER\"}", true).join();
		assertTrue(alice.next().contains("REMAINING_SECONDS"));
		// The message goes out from the other socket under the same channel id, and it must reach
		// the registered socket.
		bobSocket.sendText("{\"ACTION_NAME\":\"MSG_BROADCASTER\",\"ID\":\"automap-7\",\"MSG_TYPE\":\"progress\",\"MESSAGECONTENT\":\"3 of 5 mapped\"}", true).join();
		String broadcast = alice.next();
		assertTrue(broadcast.contains("3 of 5 mapped"), broadcast);
		// After unregistering, the socket gets the notifier's answer again, which shows the
		// unregister was handled before the next broadcast is sent.
		aliceSocket.sendText("{\"ACTION_NAME\":\"UNREGISTER\",\"TYPE\":\"MSG_BROADCASTER\",\"ID\":\"automap-7\"}", true).join();
		aliceSocket.sendText("{\"ACTION_NAME\":\"SESSION_NOTIFIER\"}", true).join();
		assertTrue(alice.next().contains("REMAINING_SECONDS"));
		bobSocket.sendText("{\"ACTION_NAME\":\"MSG_BROADCASTER\",\"ID\":\"automap-7\",\"MESSAGECONTENT\":\"5 of 5 mapped\"}", true).join();
		// Nothing within two seconds shows the broadcast no longer reaches the unregistered
		// socket.
		assertEquals(null, alice.queue.poll(2, TimeUnit.SECONDS));
		// A zero timeout checks at once that the sending socket, never registered, got nothing at
		// all.
		assertEquals(null, bob.queue.poll(0, TimeUnit.SECONDS));
	}

	@Test
	void topicsOnAnObjectAreDiscussedAndTheAssignedUserIsToldOverTheChatSocket() throws Exception {
		Messages bob = new Messages();
		// The chat socket names its user in the query, so the analyst user receives the notices
		// for this user id, and the first message confirms the connection.
		socket("/ChatWebsocketEndpoint?Module=ActionCenter&ConnectionType=Chat&UserID=bob", bob);
		assertTrue(bob.next().contains("Connection Opened"));
		String prod = value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD'");
		// assignedUsers is a comma list of user ids; the analyst user being in it is what sends
		// the TaskAssigned notice.
		String added = post("/chat/addTopic.erwin", "threadName", "Review PROD", "threadDescription", "Check the owners", "objectId", prod,
				"objectTypeId", ENVIRONMENT_TYPE, "assignedUsers", "Administrator,bob");
		assertTrue(added.startsWith("success`"), added);
		String thread = added.split("`")[1];
		String notice = bob.next();
		// The notice must carry the new thread's id, taken from the "success`id" answer.
		assertTrue(notice.contains("TaskAssigned") && notice.contains("Review PROD") && notice.contains("\"threadId\":\"" + thread + "\""), notice);
		// The name differs only in case and a trailing space, and it is refused as a duplicate of
		// the topic on the same object.
		assertTrue(post("/chat/addTopic.erwin", "threadName", "review prod ", "objectId", prod, "objectTypeId", ENVIRONMENT_TYPE).startsWith("failure`"));
		assertTrue(post("/chat/addMessage.erwin", "threadId", thread, "message", "Who owns PROD?").startsWith("success`"));
		assertTrue(post("/chat/getMessages.erwin", "threadId", thread).contains("Who owns PROD?"));
		// The archive is checked in the table: ARCHIVED becomes Y.
		assertEquals("true", post("/chat/archiveTopic.erwin", "threadId", thread));
		assertEquals("Y", value("SELECT ARCHIVED FROM CHAT_THREAD WHERE CHAT_THREAD_ID = " + thread));
		assertTrue(post("/chat/getTopics.erwin", "objectId", prod, "objectTypeId", ENVIRONMENT_TYPE).contains("Review PROD"), "the administrator sees archived topics");
		assertEquals("true", post("/chat/restoreTopic.erwin", "threadId", thread));
		// The mute call answers "N", while the administrator's row in CHAT_THREAD_USERS becomes
		// muted (Y).
		assertEquals("N", post("/chat/muteTopic.erwin", "threadId", thread));
		assertEquals("Y", value("SELECT CHAT_THREAD_MUTED FROM CHAT_THREAD_USERS WHERE USER_ID = 'Administrator' AND CHAT_THREAD_ID = " + thread));
	}

	@Test
	void aMessageIsDeletedByItsAuthorOnlyNotByAnotherUserOfTheTopic() throws Exception {
		String prod = value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD'");
		String thread = post("/chat/addTopic.erwin", "threadName", "Owners of PROD", "objectId", prod, "objectTypeId", ENVIRONMENT_TYPE,
				"assignedUsers", "Administrator,bob").split("`")[1];
		post("/chat/addMessage.erwin", "threadId", thread, "message", "Alice owns PROD");
		String message = value("SELECT CHAT_MSG_ID FROM CHAT_MESSAGES WHERE CHAT_THREAD_ID = " + thread);
		// The message was written by the administrator; the analyst user, who is also assigned to
		// the topic, tries to delete it from a session of its own.
		HttpClient bob = StartTest.client();
		StartTest.signIn(bob, "bob", "admin123");
		try {
			// The login page is requested first, as after each sign-in here, before the welcome
			// page gives the session's CSRF token.
			StartTest.get(bob, "/login.erwin");
			Matcher token = Pattern.compile("name=\"R_CSRF_TOKEN\" value=\"([^\"]+)\"").matcher(StartTest.get(bob, "/welcome.erwin").body());
			assertTrue(token.find());
			String answer = bob.send(StartTest.form(token.group(1), "/chat/deleteMessage.erwin", "messageId", message), HttpResponse.BodyHandlers.ofString()).body();
			assertTrue(answer.trim().startsWith("failure`"), answer);
		} finally {
			StartTest.get(bob, "/logout.erwin");
		}
		// The message is still there after the refused delete, and its author can then delete it.
		assertEquals("1", value("SELECT COUNT(*) FROM CHAT_MESSAGES WHERE CHAT_MSG_ID = " + message));
		assertEquals("true", post("/chat/deleteMessage.erwin", "messageId", message));
	}

	@Test
	void myActionCenterListsTheTasksOfEachTabAndExportsThem() throws Exception {
		String prod = value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD'");
		// chatType and taskType make this topic a to-do task, which My Action Center lists.
		String task = post("/chat/addTopic.erwin", "threadName", "Fix null owners", "objectId", prod, "objectTypeId", ENVIRONMENT_TYPE, "chatType", "To-do Task",
				"taskType", "To-do Task", "assignedUsers", "Administrator,bob").split("`")[1];
		assertEquals("true", post("/chat/updateTaskStatus.erwin", "threadId", task, "objectId", prod, "completed", "true"));
		// The creator's tab lists the task; the analyst user, who is only assigned, does not see
		// it under createdbyMe.
		assertTrue(StartTest.get(admin, "/myactioncenter.erwin?tabFilter=createdbyMe").body().contains("Fix null owners"));
		HttpClient bob = StartTest.client();
		StartTest.signIn(bob, "bob", "admin123");
		try {
			StartTest.get(bob, "/login.erwin");
			assertFalse(StartTest.get(bob, "/myactioncenter.erwin?tabFilter=createdbyMe").body().contains("Fix null owners"));
			String page = StartTest.get(bob, "/myactioncenter.erwin?tabFilter=assigned").body();
			// The assigned tab shows the task and a count of one task assigned to the current
			// user.
			assertTrue(page.contains("Fix null owners") && page.contains("assigned to me: <span id=\"assignedToMe\">1<"), page);
			Matcher token = Pattern.compile("name=\"R_CSRF_TOKEN\" value=\"([^\"]+)\"").matcher(page);
			assertTrue(token.find());
			// The export is built by hand as a POST with the token from this session's page, since
			// form would use the administrator's token.
			HttpResponse<byte[]> export = bob.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/chat/exportTasks.erwin"))
					.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("tab=assigned&R_CSRF_TOKEN="
							+ StartTest.enc(token.group(1)))).build(), HttpResponse.BodyHandlers.ofByteArray());
			try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.body()))) {
				// The sheet is named after the task type; row 1 is the first data row, with the
				// task name in cell 2 and its status, COMPLETED after the update above, in cell 4.
				Sheet sheet = workbook.getSheet("To-do Task");
				assertEquals("Fix null owners", sheet.getRow(1).getCell(2).getStringCellValue());
				assertEquals("COMPLETED", sheet.getRow(1).getCell(4).getStringCellValue());
			}
		} finally {
			StartTest.get(bob, "/logout.erwin");
		}
	}

	/**
	 * The REST sign-in answers that the licence has expired, so the users and roles are read with
	 * a token registered for the administrator as that sign-in would register it (SessionRegistry).
	 */
	@Test
	void restUsersAndRolesAnswerARegisteredTokenOnly() throws Exception {
		HttpClient client = StartTest.client();
		HttpResponse<String> login = client.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/api/authentication/login"))
				.header("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("alice:admin123".getBytes())).build(),
				HttpResponse.BodyHandlers.ofString());
		// The REST sign-in is refused because of the licence, so no token comes from it.
		assertTrue(login.body().contains("license has expired"), login.body());
		// A token that was never registered is answered as Unauthorized in the body; rest does not
		// check the status code.
		assertTrue(rest(client, "/api/resourcemanager/user", "USER_DETAILS not-a-token").contains("Unauthorized"));

		String users = rest(client, "/api/resourcemanager/user", adminToken());
		assertTrue(users.contains("Alice Smith") && users.contains("Bob Jones"), users);
		assertTrue(rest(client, "/api/resourcemanager/role?roleName=Steward", adminToken()).contains("Steward"));
		// A role name that does not exist is answered with "does not exist" text rather than an
		// empty result.
		assertTrue(rest(client, "/api/resourcemanager/role?roleName=Nobody", adminToken()).contains("does not exist"));
	}

	/** The authorization of a token registered for the administrator as the REST sign-in would register it (SessionRegistry). */
	private static String adminToken() throws Exception {
		// Classes are loaded through the web application's class loader, so the registry changed
		// is the one the running app reads; the same class from the test's loader would be a
		// separate class with its own static state.
		ClassLoader app = StartTest.context.getLoader().getClassLoader();
		Class<?> details = Class.forName("com.brivonix.resourcemanager.vo.UserDetails", true, app);
		Class<?> handler = Class.forName("com.security.LoginHandler", true, app);
		// The administrator's resolved details are passed through LoginHandler.loadUserDetails, as
		// the sign-in would, before they are registered.
		Object administrator = handler.getMethod("loadUserDetails", details).invoke(handler.getConstructor().newInstance(),
				Class.forName("com.security.UserManager", true, app).getMethod("getResolvedUserDetails", String.class).invoke(null, "Administrator"));
		Class.forName("com.security.SessionRegistry", true, app).getMethod("addUserDetails", String.class, details).invoke(null, "admin-token", administrator);
		// The header value is the scheme word followed by the registered token.
		return "USER_DETAILS admin-token";
	}

	@Test
	void usersAndRolesAreKeptOnTheResourceManagerScreen() throws Exception {
		assertTrue(StartTest.get(admin, "/resourceManager.erwin").body().contains("Alice Smith"));
		// The new role is what the users created below are given.
		assertTrue(post("/resourcemanager/saveRole.erwin", "roleName", "Reviewer", "businessName", "Reviewer", "roleType", "DI").contains("\"requestSuccess\":true"));
		// the e-mail settings screen points the mail at the test's SMTP server; a port that is no number is refused
		assertTrue(post("/categoryaction/saveEmailSettings.erwin", "emailHostName", "localhost", "emailSMTPPort", "twenty-five").contains("\"requestSuccess\":false"));
		// The saved host and port point the app's mail at the GreenMail server; the sender address
		// set here becomes the From of the mail checked below.
		assertEquals("success", post("/categoryaction/saveEmailSettings.erwin", "emailHostName", "localhost", "emailSMTPPort",
				String.valueOf(ServerSetupTest.SMTP.getPort()), "adminEmailId", "accounts@example.com"));
		assertTrue(StartTest.get(admin, "/categoryaction/emailSettings.erwin").body().contains("value=\"accounts@example.com\""));
		// Rows are user id, sendEmail flag and expected answer: the first user is mailed, the
		// second is not, and the first one again is refused as existing.
		for (String[] user : new String[][] { { "carol", "on", "User carol added" }, { "dave", "off", "User dave added" },
				{ "carol", "on", "User carol already exists" } }) {
			String created = post("/resourcemanager/createUser.erwin", "userId", user[0], "userFullName", user[0], "userEmailAddr", user[0] + "@example.com",
					"userSecretCode", "Secret123", "userType", "DI", "rolesArr", "Reviewer", "roleId", "Reviewer", "sendEmail", user[1]);
			assertTrue(created.contains(user[2]), created);
		}
		// Only one user was created with sendEmail on, so the first message received belongs to
		// that user.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		assertEquals("carol@example.com", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		assertEquals("accounts@example.com", mail.getReceivedMessages()[0].getFrom()[0].toString());
		assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("with the roles Reviewer"));
		// rolesArr is sent twice, so the update gives the user both roles.
		assertTrue(post("/resourcemanager/updateUser.erwin", "userId", "dave", "userFullName", "Dave Lee", "userType", "DI", "rolesArr", "Reviewer",
				"rolesArr", "Steward").contains("\"requestSuccess\":true"));
		// Switching the user to type BU is refused by the licence's BU user count.
		assertTrue(post("/resourcemanager/updateUser.erwin", "userId", "dave", "userFullName", "Dave Lee", "userType", "BU").contains("exceeded the BU User Count"));
		String roles = StartTest.get(admin, "/resourcemanager/getUserRoles.erwin?userId=dave").body();
		assertTrue(roles.contains("\"name\":\"Reviewer\"") && roles.contains("\"name\":\"Steward\""), roles);
		assertTrue(post("/resourcemanager/deleteUser.erwin", "userId", "carol").contains("\"requestSuccess\":true"));
		String screen = StartTest.get(admin, "/resourceManager.erwin").body();
		// ">carol<" looks for the deleted user's id as cell text, so the check does not trip on
		// another occurrence of those letters.
		assertTrue(screen.contains("Dave Lee") && !screen.contains(">carol<"), screen);
	}

	/**
	 * A role made on the Resource Manager screen is granted access and given to a new user, who then
	 * sees on the mapping manager a project no one assigned to it; a role that does not exist is refused.
	 */
	@Test
	void aRoleGrantedAccessOpensEveryProjectToItsNewUser() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Ledger')");
		assertTrue(post("/resourcemanager/saveRole.erwin", "roleName", "Auditor", "businessName", "Auditor", "roleType", "DI").contains("\"requestSuccess\":true"));
		// Granting access to a role name that does not exist is refused, unlike granting it to the
		// new role.
		assertTrue(post("/resourcemanager/grantRoleAccess.erwin", "roleName", "Auditor").contains("\"requestSuccess\":true"));
		assertTrue(post("/resourcemanager/grantRoleAccess.erwin", "roleName", "Nobody").contains("\"requestSuccess\":false"));
		assertTrue(post("/resourcemanager/createUser.erwin", "userId", "gail", "userFullName", "Gail Moss", "userSecretCode", "Secret123", "userType", "DI",
				"rolesArr", "Auditor", "roleId", "Auditor").contains("User gail added"));
		HttpClient gail = StartTest.client();
		StartTest.signIn(gail, "gail", "Secret123");
		try {
			assertTrue(StartTest.get(gail, "/login.erwin").body().contains("Welcome, Gail Moss"));
			// The new user was never assigned to the Ledger project, yet sees it through the
			// role's granted access.
			assertTrue(StartTest.get(gail, "/mappingManager.erwin").body().contains("Ledger"));
		} finally {
			StartTest.get(gail, "/logout.erwin");
		}
	}

	/**
	 * Projects on the Resource Manager screen: a new one is refused by the licence's project count, so
	 * two are written here; one renamed and read back, the one with a subject refused deletion by its
	 * counts, the other deleted.
	 */
	@Test
	void projectsAreUpdatedAndDeletedOnTheResourceManagerScreen() throws Exception {
		// The licence refuses the new project, so both projects are inserted with SQL; only Audit
		// Mart gets a subject.
		assertTrue(post("/resourcemanager/addProject.erwin", "projName", "Risk Mart").contains("exceeded the allowed Project Count"));
		sql("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Risk Mart'), ('Audit Mart')",
				"INSERT INTO SUBJECT (PROJECT_ID, SUBJECT_NAME) SELECT PROJ_ID, 'Findings' FROM PROJECT WHERE PROJ_NAME = 'Audit Mart'");
		String risk = value("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Risk Mart'");
		String audit = value("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Audit Mart'");
		assertTrue(post("/resourcemanager/updateProject.erwin", "projId", risk, "projName", "Risk Mart EU", "projDescr", "Risks", "projectETL",
				"INFORMATICA_PSEUDOCODE", "showNullValue", "false").contains("\"requestSuccess\":true"));
		assertTrue(StartTest.get(admin, "/resourcemanager/getProjectDetailsById.erwin?projectId=" + risk).body().contains("\"projectName\":\"Risk Mart EU\""));
		// The answer is three counts separated by $; the last, 1, matches the one subject inserted
		// for Audit Mart, and with that count the delete is refused.
		assertEquals("0$0$1", StartTest.get(admin, "/resourcemanager/canDeleteProject.erwin?projectId=" + audit).body());
		assertTrue(post("/resourcemanager/deleteProject.erwin", "projectId", audit).contains("\"requestSuccess\":false"));
		// The project without a subject can be deleted, and the screen then lists only the other.
		assertTrue(post("/resourcemanager/deleteProject.erwin", "projectId", risk).contains("\"requestSuccess\":true"));
		String screen = StartTest.get(admin, "/resourceManager.erwin").body();
		assertTrue(screen.contains("<td>Audit Mart</td>") && !screen.contains("Risk Mart"), screen);
	}

	/** A user whose role does not hold the view of environments' tables is refused the auto-mapping preview, as grid XML. */
	@Test
	void theAutoMappingPreviewIsRefusedToARoleWithoutThePermission() throws Exception {
		HttpClient bob = StartTest.client();
		StartTest.signIn(bob, "bob", "admin123");
		try {
			assertTrue(StartTest.get(bob, "/login.erwin").body().contains("Welcome, Bob Jones"));
			Matcher token = Pattern.compile("name=\"R_CSRF_TOKEN\" value=\"([^\"]+)\"").matcher(StartTest.get(bob, "/welcome.erwin").body());
			assertTrue(token.find());
			String tables = "[{\"envId\":\"" + value("SELECT SCE_ID FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENV_NAME = 'PROD'") + "\"}]";
			// The preview request names the same PROD environment as source and target; only the
			// refusal is checked.
			HttpResponse<String> refused = bob.send(StartTest.form(token.group(1), "/automapping/loadMappingstoPreviewGrid.erwin", "groupId", "g1", "threshold", "40",
					"numberofRecommendations", "2", "sourceObject", tables, "targetObject", tables), HttpResponse.BodyHandlers.ofString());
			assertEquals(200, refused.statusCode());
			// The refusal comes with status 200 as grid XML whose user data reads "Access denied",
			// not as an HTTP error.
			assertTrue(refused.body().contains("<rows><userdata name=\"invalidaccess\">Access denied</userdata></rows>"), refused.body());
		} finally {
			StartTest.get(bob, "/logout.erwin");
		}
	}

	/**
	 * Two profiles saved with a setting on the Resource Manager screen; one renamed, activated and its
	 * setting removed, the other deleted; an update of a profile that does not exist is refused.
	 */
	@Test
	void profilesAreSavedWithSettingsUpdatedActivatedAndDeleted() throws Exception {
		String[] ids = new String[2];
		for (int i = 0; i < 2; i++) {
			// The new profile's id is read from the number after "userObject" in the answer.
			Matcher id = Pattern.compile("\"userObject\":(\\d+)").matcher(post("/resourcemanager/saveProfile.erwin", "profileName", "Grid " + i,
					"profileType", "User", "ownerUserId", "Administrator", "description", "Columns " + i));
			assertTrue(id.find());
			ids[i] = id.group(1);
			// Profile i gets pageSize "2" followed by i, so the first gets "20" and the second
			// "21".
			assertTrue(post("/resourcemanager/setProfileValue.erwin", "profileId", ids[i], "keyName", "pageSize", "keyValue", "2" + i).contains("\"requestSuccess\":true"));
		}
		assertEquals("21", StartTest.get(admin, "/resourcemanager/getProfileValue.erwin?profileId=" + ids[1] + "&keyName=pageSize").body());
		assertTrue(post("/resourcemanager/saveProfile.erwin", "profileId", ids[0], "profileName", "Wide grid", "profileType", "User").contains("\"requestSuccess\":true"));
		// Saving with an id that does not exist is refused instead of creating a profile.
		assertTrue(post("/resourcemanager/saveProfile.erwin", "profileId", "99999", "profileName", "Ghost", "profileType", "User").contains("\"requestSuccess\":false"));
		assertTrue(post("/resourcemanager/activateProfile.erwin", "profileId", ids[0]).contains("\"requestSuccess\":true"));
		// Activating the profile sets IS_DEFAULT to 1 on its row.
		assertEquals("1", value("SELECT IS_DEFAULT FROM ADS_PROFILES WHERE PROFILE_ID = " + ids[0]));
		assertTrue(post("/resourcemanager/removeProfileValue.erwin", "profileId", ids[0], "keyName", "pageSize").contains("\"requestSuccess\":true"));
		assertTrue(post("/resourcemanager/deleteProfile.erwin", "profileId", ids[1]).contains("\"requestSuccess\":true"));
		String profiles = StartTest.get(admin, "/resourcemanager/getProfilesJson.erwin?isAllReq=true").body();
		assertTrue(profiles.contains("\"profileName\":\"Wide grid\"") && !profiles.contains("Grid 1"), profiles);
		// Removing the one setting leaves no detail row for the first profile.
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_PROFILE_DETAILS WHERE PROFILE_ID = " + ids[0]));
	}

	@Test
	void aPictureIsUploadedPreviewedAndSetAsTheUsersPicture() throws Exception {
		byte[] picture = java.nio.file.Files.readAllBytes(Path.of("src/main/webapp/images/no-image.png"));
		// The upload stores the file for the session; the preview then serves it and setUserImage
		// makes it the analyst user's picture.
		assertEquals("true`File uploaded successfully", upload("bob.png", picture));
		assertArrayEquals(picture, bytes("/UserSettings/loadPreviewImage.erwin", null));
		assertEquals("true`Successfully uploaded User Image", post("/UserSettings/setUserImage.erwin", "userId", "bob"));
		assertArrayEquals(picture, bytes("/UserSettings/getUserImage.erwin?userId=bob", null));
	}

	@Test
	void aBusinessEntityTypeIsAddedWithTheIconUploadedForItAndListed() throws Exception {
		byte[] icon = java.nio.file.Files.readAllBytes(Path.of("src/main/webapp/images/no-image.png"));
		// The uploadFor query tells the upload it is for business entity types, so the add below
		// can take this file as the type's icon.
		assertEquals("true`File uploaded successfully", upload("partner.png", icon, "uploadFor=BUSINESS_ENTITY_TYPES"));
		String listed = post("/businessentitytype/add.erwin", "json", "{\"NAME\":\"Partner\",\"VALUE\":\"Partner\",\"OBJECT_TYPE_ID\":\"7\",\"COLOR\":\"#993366\",\"FG_COLOR\":\"#ffffff\"}");
		assertTrue(listed.contains("\"NAME\":\"Partner\""), listed);
		// The type's id is generated, so it is looked up by name to fetch the stored icon.
		assertArrayEquals(icon, bytes("/businessentitytype/getBusinessEntityTypeImage.erwin?businessEntityTypeId=" + value("SELECT ID FROM BUSINESS_ENTITY_TYPES WHERE NAME = 'Partner'"), null));
	}

	/** The types stored are loaded at start: after a restart on the same repository the tree serves the icon a type was added with. */
	@Test
	void aBusinessEntityTypesIconIsServedAgainAfterARestart() throws Exception {
		byte[] icon = java.nio.file.Files.readAllBytes(Path.of("src/main/webapp/images/default_plugin_icon.png"));
		addBusinessEntityType("Vendor", icon);
		// Stopping ends the old session, so the restart also needs a new client and token, stored
		// in the fields every helper uses.
		StartTest.stop();
		StartTest.startApp(tmp, text -> text.replace("multinode.enabled=false", "multinode.enabled=true"));
		admin = StartTest.client();
		csrf = StartTest.signInForToken(admin);
		// The icon is served right after the restart, before any new add, so it must come from the
		// types loaded at start.
		assertArrayEquals(icon, bytes("/businessentitytype/getMetadataTreeIcon.erwin?businessEntityType=Vendor&objectTypeId=7", null));
	}

	/**
	 * The started instance (multinode.enabled) registered itself; another on the repository, which
	 * announces itself as its start does, gets the events made here (a business entity type added).
	 */
	@Test
	void anotherInstanceOnTheRepositoryGetsTheEventsOfThisOne() throws Exception {
		// The started instance is registered with id 1 under the name main.
		assertEquals("main", value("SELECT NAME FROM ADS_INSTANCES WHERE ID = 1"));
		BlockingQueue<String> events = new LinkedBlockingQueue<>();
		// Port 0 binds any free port; the handler records each request's decoded query, which
		// carries the event.
		HttpServer second = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		second.createContext("/BroadcastAction/fireEvent.erwin", exchange -> {
			events.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8));
			// A length of -1 sends the 200 status with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		second.start();
		try {
			// The second instance is registered by id and URL on the shared repository, so the
			// started instance sends its events there.
			sql("INSERT INTO ADS_INSTANCES (ID, BITID, NAME, URL) VALUES (2, 2, 'second', 'http://localhost:" + second.getAddress().getPort() + "')");
			// The UPDATE event for instance node 2, with source 2, is the announcement a starting
			// instance sends.
			StartTest.get(admin, "/BroadcastAction/fireEvent.erwin?modelData=" + StartTest.enc("{\"eventType\":\"UPDATE\",\"node\":{\"@class\":"
					+ "\"com.ads.api.beans.common.BasicNode\",\"nodeId\":\"2\",\"nodeType\":\"DI_INSTANCE\"},\"objectTypeId\":94,\"sourceInstance\":2}"));
			addBusinessEntityType("Carrier", new byte[] { 1 });
			// Events are sent apart from the add request, so the test waits up to ten seconds for
			// one to arrive.
			String event = events.poll(10, TimeUnit.SECONDS);
			assertTrue(event != null && event.contains("\"eventType\":\"CREATE\"") && event.contains("\"businessEntityTypeName\":\"Carrier\""), event);
		} finally {
			second.stop(0);
		}
	}

	/**
	 * A type deleted on another instance of the repository: its event comes without icon, as that
	 * instance's BusinessEntityTypeDao sends it, and takes the type's icon off this instance.
	 */
	@Test
	void aTypeDeletedOnAnotherInstanceIsNoLongerServedHere() throws Exception {
		byte[] icon = java.nio.file.Files.readAllBytes(Path.of("src/main/webapp/images/no-image.png"));
		addBusinessEntityType("Courier", icon);
		String treeIcon = "/businessentitytype/getMetadataTreeIcon.erwin?businessEntityType=Courier&objectTypeId=7";
		assertArrayEquals(icon, bytes(treeIcon, null));
		// The row is removed with SQL, so only the DELETE event can take the icon off this
		// instance.
		sql("DELETE FROM BUSINESS_ENTITY_TYPES WHERE NAME = 'Courier'");
		StartTest.get(admin, "/BroadcastAction/fireEvent.erwin?modelData=" + StartTest.enc("{\"eventType\":\"DELETE\",\"node\":{\"@class\":"
				+ "\"com.ads.forms.BusinessEntityTypeForm\",\"nodeType\":\"BUSINESS_ENTITY_TYPE\",\"businessEntityTypeName\":\"Courier\",\"objectTypeId\":7},"
				+ "\"objectTypeId\":91,\"sourceInstance\":2}"));
		// The event is handled apart from the request, so the icon is checked every 200 ms until
		// it changes, for at most 50 tries (ten seconds).
		for (int wait = 0; wait < 50 && java.util.Arrays.equals(icon, bytes(treeIcon, null)); wait++) {
			Thread.sleep(200);
		}
		assertFalse(java.util.Arrays.equals(icon, bytes(treeIcon, null)), "the deleted type's icon is still served");
	}

	/**
	 * A file attached to a project document and to a system document (its form as AddSystemDocument.jsp
	 * renders it) is downloaded again through the REST file service, behind the licence; a file of a
	 * type not allowed is refused by both.
	 */
	@Test
	void filesAttachedToProjectAndSystemDocumentsAreDownloadedAgain() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Claims')");
		String project = value("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Claims'");
		// Each document save takes the last file uploaded in the session, so an upload comes right
		// before every save.
		assertTrue(upload("tool.exe", "MZ".getBytes()).startsWith("true`"));
		assertEquals("failure`Invalid File Format", post("/ProjectDocuments/addProjectDocument.erwin", "projectId", project, "projectDocName", "Tool"));
		assertTrue(upload("scope.pdf", "%PDF scope".getBytes()).startsWith("true`"));
		assertTrue(post("/ProjectDocuments/addProjectDocument.erwin", "projectId", project, "projectDocName", "Scope").startsWith("success`"));

		String system = value("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'Billing'");
		List<String> form = new ArrayList<>();
		// The hidden fields of the rendered add form are collected as name/value pairs, so the
		// save posts what the page would.
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">")
				.matcher(StartTest.get(admin, "/systemmanagerdocuments/addNewSystemDocument.erwin?systemId=" + system).body());
		while (hidden.find()) {
			form.addAll(List.of(hidden.group(1), hidden.group(2)));
		}
		form.addAll(List.of("sysDocName", "Runbook"));
		assertTrue(upload("runbook.txt", "runbook of billing".getBytes()).startsWith("true`"));
		// A saved document is answered with an HTML fragment whose responseId holds the system id.
		String saved = post("/saveSystemDocuments.erwin", form.toArray(new String[0]));
		assertTrue(saved.contains("<p id=\"responseId\">" + system + "</p>"), saved);
		assertTrue(upload("tool.exe", "MZ".getBytes()).startsWith("true`"));
		// The same form with an executable uploaded last is refused with a malicious-file message.
		assertTrue(post("/saveSystemDocuments.erwin", form.toArray(new String[0])).contains("Malicious files are not allowed to upload"));

		// The stored location is read from the document row and passed, encoded, to the REST
		// download with the administrator's registered token.
		assertEquals("%PDF scope", new String(bytes("/api/miscellaneous/download-file?fileLocation="
				+ StartTest.enc(value("SELECT PROJECT_DOC_OBJECT FROM PROJECT_DOCUMENTS WHERE PROJ_DOC_NAME = 'Scope'")), adminToken())));
		assertEquals("runbook of billing", new String(bytes("/api/miscellaneous/download-file?fileLocation="
				+ StartTest.enc(value("SELECT SYS_DOC_OBJECT FROM SYSTEM_DOCUMENTS WHERE SYSTEM_ID = " + system)), adminToken())));
	}

	/** Uploads the icon for a business entity type, then adds the type (object type 7) with it. */
	private static void addBusinessEntityType(String name, byte[] icon) throws Exception {
		// The icon file is named after the lowercased type name with a .png extension.
		assertTrue(upload(name.toLowerCase() + ".png", icon, "uploadFor=BUSINESS_ENTITY_TYPES").startsWith("true`"));
		// The answer is not checked here; the callers check the icon that is served afterwards.
		post("/businessentitytype/add.erwin", "json", "{\"NAME\":\"" + name + "\",\"VALUE\":\"\",\"OBJECT_TYPE_ID\":\"7\",\"COLOR\":\"\",\"FG_COLOR\":\"\"}");
	}

	private static String upload(String name, byte[] content, String... query) throws Exception {
		return StartTest.upload(admin, csrf, name, content, query);
	}

	/** The bytes a GET answers, with the Authorization header when one is given. */
	private static byte[] bytes(String path, String authorization) throws Exception {
		// The request always goes through the administrator's client, so its session cookies come
		// too.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(StartTest.base + path));
		if (authorization != null) {
			request.header("Authorization", authorization);
		}
		HttpResponse<byte[]> response = admin.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		// A status other than 200 fails the test with the path as the message.
		assertEquals(200, response.statusCode(), path);
		return response.body();
	}

	/**
	 * The body is returned whatever the status, so refusals such as Unauthorized are checked as
	 * text.
	 */
	private static String rest(HttpClient client, String path, String authorization) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(StartTest.base + path)).header("Authorization", authorization).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** The text messages a WebSocket client receives. */
	static final class Messages implements WebSocket.Listener {
		/**
		 * The queue fills on the WebSocket's thread and is emptied by the test thread, so it has
		 * to be a thread-safe blocking queue.
		 */
		final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
		/**
		 * Holds the fragments of a message until its last one arrives.
		 */
		private final StringBuilder part = new StringBuilder();

		@Override
		public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
			// The fragment is copied into the builder, so returning null, which lets the client
			// reuse the data at once, loses nothing.
			part.append(data);
			if (last) {
				queue.add(part.toString());
				part.setLength(0);
			}
			// The default onOpen asks for a single message; asking for one more after each
			// fragment keeps the messages coming, and without it only the first would arrive.
			socket.request(1);
			return null;
		}

		String next() throws InterruptedException {
			// Waits up to ten seconds and fails the test when nothing comes.
			String message = queue.poll(10, TimeUnit.SECONDS);
			assertTrue(message != null, "no message within 10 s");
			return message;
		}
	}

	private static WebSocket socket(String path, Messages listener) {
		// the handshake carries the session of the signed-in administrator, as the browser's does
		return admin.newWebSocketBuilder().buildAsync(URI.create(StartTest.base.replace("http:", "ws:") + path), listener).join();
	}

	/**
	 * Every form sent through this helper carries the administrator's CSRF token.
	 */
	private static HttpRequest form(String path, String... fields) {
		return StartTest.form(csrf, path, fields);
	}

	private static String post(String path, String... fields) throws Exception {
		// A status other than 200 fails the test and shows the path and the body.
		HttpResponse<String> response = admin.send(form(path, fields), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode(), path + ": " + response.body());
		// The body is trimmed, so startsWith and exact equals checks do not trip on surrounding
		// whitespace.
		return response.body().trim();
	}
}
