/*
 * Boots the web application in an embedded Tomcat from the build's compiled classes and a copied
 * webapp folder whose H2 repository URL points into a temporary path, then drives sign-in,
 * sign-out and error pages over HTTP. startApp must run before any helper, because it sets the
 * static tomcat, context, base and dbUrl that get, signIn, form, upload, sql and value read. Each
 * HttpClient from client() keeps its own cookies and never follows redirects, so a test sees every
 * 302 and its Location. The JDBC helpers open a new connection to dbUrl on each call and work on
 * the same database the running application uses.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the web application the way its servlet container does (Tomcat 10.1 finds
 * WebAppInitializer), on a free port, with a copy of src/main/webapp whose repository database
 * lies in a temporary folder, and signs in and out over HTTP.
 */
class StartTest {

	/**
	 * Group 1 captures the hidden field's value; pages are searched with find, so the first token
	 * field on a page is the one used.
	 */
	private static final Pattern CSRF = Pattern.compile("name=\"R_CSRF_TOKEN\" value=\"([^\"]+)\"");

	@TempDir
	static Path tmp;
	private static Tomcat tomcat;
	static Context context;
	static String base;
	static String dbUrl;

	@BeforeAll
	static void start() throws Exception {
		// Both settings texts stay as shipped; only the database URL is rewritten.
		startApp(tmp, settings -> settings);
	}

	/**
	 * Starts the application in tmp; applicationProperties gives the text of the copy's
	 * Application.properties from the shipped one (the tests of other jobs change settings there).
	 */
	static void startApp(Path tmp, UnaryOperator<String> applicationProperties) throws Exception {
		startApp(tmp, applicationProperties, settings -> settings);
	}

	/** As above; databaseProperties gives the text of the copy's database.properties (sign-in settings). */
	static void startApp(Path tmp, UnaryOperator<String> applicationProperties, UnaryOperator<String> databaseProperties) throws Exception {
		// Finds the directory or jar holding the compiled classes, which is later mounted as the
		// webapp's WEB-INF/classes.
		Path classes = classesOf("com.security.WebAppInitializer");
		// A build without the initializer skips the tests through an assumption failure instead of
		// failing them.
		assumeTrue(classes != null, "WebAppInitializer is not in the build yet");
		Path webapp = tmp.resolve("webapp");
		// Works on a copy so the rewritten settings never touch src/main/webapp.
		copy(Paths.get("src/main/webapp"), webapp);
		Path settings = webapp.resolve("WEB-INF/database/database.properties");
		Properties db = new Properties();
		try (var in = Files.newInputStream(settings)) {
			db.load(in);
		}
		// The repository file goes to the temporary folder; the rest of the URL stays.
		String url = db.getProperty("URL");
		// Keeps everything from the first ';' of the shipped URL, so that URL must contain one or
		// substring(-1) throws; for example jdbc:h2:old/path;OPTS becomes
		// jdbc:h2:<tmp>/data/repository;OPTS.
		dbUrl = "jdbc:h2:" + tmp.resolve("data/repository").toAbsolutePath() + url.substring(url.indexOf(';'));
		// The text replace matches only when the file writes URL= directly before the value;
		// backslashes are doubled because Properties.load reads a single one as an escape, which
		// would break Windows paths.
		String text = Files.readString(settings).replace("URL=" + url, "URL=" + dbUrl.replace("\\", "\\\\"));
		// The caller's transform runs after the URL rewrite, so it sees the temporary URL.
		Files.writeString(settings, databaseProperties.apply(text));
		Path application = webapp.resolve("WEB-INF/configuration/properties/Application.properties");
		Files.writeString(application, applicationProperties.apply(Files.readString(application)));

		tomcat = new Tomcat();
		tomcat.setBaseDir(tmp.resolve("tomcat").toString());
		// Port 0 lets the operating system choose a free port; the real one can only be read after
		// start.
		tomcat.setPort(0);
		// Calling getConnector creates the default HTTP connector, without which the embedded
		// server would not listen.
		tomcat.getConnector();
		context = tomcat.addWebapp("", webapp.toAbsolutePath().toString());
		WebResourceRoot resources = new StandardRoot(context);
		// Mounts the compiled classes at /WEB-INF/classes ahead of the copied content, so the
		// container scans them as it would a deployed application's classes.
		resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes", classes.toString(), "/"));
		context.setResources(resources);
		// The webapp's class loader delegates to the test class path, so libraries on it are found
		// by the application.
		context.setParentClassLoader(StartTest.class.getClassLoader());
		tomcat.start();
		base = "http://localhost:" + tomcat.getConnector().getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		// Null when startApp never got this far, for example when the assumption skipped the
		// class.
		if (tomcat != null) {
			tomcat.stop();
			tomcat.destroy();
		}
	}

	@Test
	void signInAndOut() throws Exception {
		HttpClient client = client();
		// Not signed in yet: the landing page sends to the sign-in page.
		assertTrue(get(client, "/login.erwin").headers().firstValue("Location").orElse("").contains("/welcome.erwin"));

		// With redirects off, the answer is the 302 itself, whose Location tells success (landing
		// page) from failure (welcome page with errorcode=1).
		HttpResponse<String> signIn = signIn(client, "Administrator", "admin123");
		assertEquals(302, signIn.statusCode());
		assertTrue(signIn.headers().firstValue("Location").orElse("").endsWith("/login.erwin"));
		HttpResponse<String> landing = get(client, "/login.erwin");
		assertEquals(200, landing.statusCode());
		assertTrue(landing.body().contains("Welcome, Administrator"), landing.body());
		// an answer gzipped for a browser that asks for it comes whole (no length of the plain text)
		HttpResponse<byte[]> zipped = client.send(HttpRequest.newBuilder(URI.create(base + "/systemmanager/dashboard.erwin"))
				.header("Accept-Encoding", "gzip").timeout(Duration.ofSeconds(30)).build(), HttpResponse.BodyHandlers.ofByteArray());
		// Decompresses the raw bytes; a body cut short would not end with the closing brace.
		assertTrue(new String(new GZIPInputStream(new ByteArrayInputStream(zipped.body())).readAllBytes()).endsWith("}"));
		// Once signed in, the root redirects to the landing page instead of the sign-in page.
		assertTrue(get(client, "/").headers().firstValue("Location").orElse("").endsWith("/login.erwin"));

		HttpResponse<String> logout = get(client, "/logout.erwin");
		assertTrue(logout.body().contains("You are signed out"), logout.body());
		assertEquals(302, get(client, "/login.erwin").statusCode());
	}

	@Test
	void wrongPasswordIsRefusedAndCounted() throws Exception {
		HttpClient client = client();
		HttpResponse<String> signIn = signIn(client, "Administrator", "not-the-password");
		assertTrue(signIn.headers().firstValue("Location").orElse("").contains("/welcome.erwin?errorcode=1"));
		// The same client fetches the page, so its session cookie carries the failure message and
		// remaining-attempt count.
		String page = get(client, "/welcome.erwin").body();
		assertTrue(page.contains("Bad Credentials") && page.contains("attempt(s) left"), page);
		// A good sign-in afterwards resets the count.
		assertTrue(signIn(client(), "Administrator", "admin123").headers().firstValue("Location").orElse("").endsWith("/login.erwin"));
		// Read straight from the USERS row; 0 shows the good sign-in cleared the earlier failure.
		assertEquals(0, failedAttempts("Administrator"));
	}

	@Test
	void unknownUserIsRefused() throws Exception {
		HttpClient client = client();
		HttpResponse<String> signIn = signIn(client, "nobody", "admin123");
		assertTrue(signIn.headers().firstValue("Location").orElse("").contains("/welcome.erwin?errorcode=1"));
		String page = get(client, "/welcome.erwin").body();
		// Same error code and message as a wrong password, but without a remaining-attempt count.
		assertTrue(page.contains("Bad Credentials") && !page.contains("attempt(s) left"), page);
	}

	@Test
	void lockedUserIsRefusedWithTheRightPassword() throws Exception {
		try (Connection con = DriverManager.getConnection(dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			// Copies the administrator's stored password into a new row with status 'L', so the
			// right password is given and only the account status differs.
			st.executeUpdate("INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME, ACCOUNT_STATUS) "
					+ "SELECT 'locked.user', USER_PASSWORD, 'Locked User', 'L' FROM USERS WHERE USER_ID = 'Administrator'");
		}
		HttpClient client = client();
		HttpResponse<String> signIn = signIn(client, "locked.user", "admin123");
		assertTrue(signIn.headers().firstValue("Location").orElse("").contains("/welcome.erwin?errorcode=1"));
		assertTrue(get(client, "/welcome.erwin").body().contains("User Locked"));
	}

	@Test
	void aServletThatFailsAnswersWithAnError() throws Exception {
		HttpClient client = client();
		signInForToken(client);
		// the mapping grid's page without its page number: the servlet's parseInt throws
		int status = get(client, "/GetXPageXml?projID=1&mapID=1").statusCode();
		get(client, "/logout.erwin");
		// Signing out comes before the assertion so the session ends even when the status is
		// wrong.
		assertEquals(500, status);
	}

	static HttpResponse<String> signIn(HttpClient client, String user, String password) throws Exception {
		// The sign-in page is fetched first so the token belongs to this client's session cookie.
		HttpResponse<String> loginPage = get(client, "/welcome.erwin");
		Matcher token = CSRF.matcher(loginPage.body());
		assertTrue(token.find(), loginPage.body());
		// Values are URL-encoded so characters such as '&' or '=' cannot split the form.
		String form = "j_username=" + enc(user) + "&j_password=" + enc(password) + "&R_CSRF_TOKEN=" + enc(token.group(1));
		return client.send(HttpRequest.newBuilder(URI.create(base + "/j_spring_security_check"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static int failedAttempts(String user) throws Exception {
		try (Connection con = DriverManager.getConnection(dbUrl, "amm", "amm");
				var ps = con.prepareStatement("SELECT FAILED_LOGIN_ATTEMPTS FROM USERS WHERE USER_ID = ?")) {
			ps.setString(1, user);
			try (ResultSet rs = ps.executeQuery()) {
				// Precondition: the user row exists.
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** Runs the statements on the repository database of the started application. */
	static void sql(String... statements) throws Exception {
		try (Connection con = DriverManager.getConnection(dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			// Statements run in the given order on one connection; a failing one throws and the
			// rest are skipped, while those already run stay committed under JDBC's default
			// auto-commit.
			for (String statement : statements) {
				st.executeUpdate(statement);
			}
		}
	}

	/** The first column of the query's first row in the repository database. */
	static String value(String query) throws Exception {
		try (Connection con = DriverManager.getConnection(dbUrl, "amm", "amm"); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(query)) {
			// An empty result fails the test with the query as message instead of returning null.
			assertTrue(rs.next(), query);
			return rs.getString(1);
		}
	}

	/** Signs the client in as the administrator; the CSRF token that its later requests send. */
	static String signInForToken(HttpClient client) throws Exception {
		signIn(client, "Administrator", "admin123");
		get(client, "/login.erwin");
		// The token comes from a page fetched after sign-in, so it is the one tied to the
		// signed-in session, not the one posted with the sign-in form.
		Matcher token = CSRF.matcher(get(client, "/welcome.erwin").body());
		assertTrue(token.find());
		return token.group(1);
	}

	/** The file uploaded as the forms that attach one upload it (FileUpload.jsp); the answer. */
	static String upload(HttpClient client, String csrf, String name, byte[] content, String... query) throws Exception {
		// nanoTime makes a boundary that is unlikely to occur inside the file's bytes.
		String boundary = "upload" + System.nanoTime();
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + name + "\"\r\n\r\n").getBytes();
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes();
		// Query parts are joined with no separator, so callers put their own '&' between
		// parameters; the token travels as a query parameter.
		return client.send(HttpRequest.newBuilder(URI.create(base + "/uploadFile.erwin?" + String.join("", query) + "&R_CSRF_TOKEN=" + enc(csrf)))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(head, content, tail))).build(), HttpResponse.BodyHandlers.ofString()).body().trim();
	}

	static HttpClient client() {
		// A new CookieManager per client gives each client its own session.
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
	}

	static HttpResponse<String> get(HttpClient client, String path) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).GET().build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A form post of the fields (name, value, ...) with the CSRF header. */
	static HttpRequest form(String csrf, String path, String... fields) {
		StringBuilder form = new StringBuilder();
		// Fields come as name, value pairs, and an odd count throws
		// ArrayIndexOutOfBoundsException; only values are encoded, e.g. ("a", "x y", "b", "1")
		// gives a=x+y&b=1.
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(enc(fields[i + 1]));
		}
		// Here the token goes in the H_CSRF_TOKEN header, unlike signIn and upload, which send
		// R_CSRF_TOKEN as a parameter.
		return HttpRequest.newBuilder(URI.create(base + path)).header("H_CSRF_TOKEN", csrf)
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
	}

	static String enc(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static Path classesOf(String className) throws Exception {
		try {
			// Loads the class without initializing it, so its static code does not run; the code
			// source location is the classes directory or jar it came from.
			return Paths.get(Class.forName(className, false, StartTest.class.getClassLoader())
					.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk lists each directory before its contents, so target directories exist
			// before files are copied into them.
			for (Path path : (Iterable<Path>) paths::iterator) {
				// Resolving the relative path as a string lets source and target lie on different
				// file systems.
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
