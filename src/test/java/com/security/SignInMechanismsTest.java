package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.zalnorex.mm.util.CryptoLibrary;

import idp.SamlIdentityProvider;

import jakarta.mail.internet.MimeMessage;

import java.io.StringReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The browser's sign-in with the database, an LDAP directory (UnboundID's in-memory server with a
 * user and group made here) and a SAML identity provider (the stand-in of stubs/idp) at once, as
 * WebAuthenticationMechanism=DB,LDAP,SAML sets them up; and the forgotten password mailed to an
 * in-process SMTP server.
 */
class SignInMechanismsTest {

	/**
	 * The SMTP server listens on the port of this setup, which the mail settings written in the
	 * mail test point to.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP);

	@TempDir
	static Path tmp;
	private static InMemoryDirectoryServer directory;
	private static SamlIdentityProvider idp;

	@BeforeAll
	static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// The same password is encrypted below into LDAPServerPassword, so the application binds
		// as this admin.
		config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "manager");
		// Port 0 lets the listener choose a free port, read back with getListenPort when the
		// settings are rewritten.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		directory.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
		// Carol has a display name and mail and belongs to the Administrator group; dan has
		// neither and is in no group.
		directory.add("dn: uid=carol,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: carol",
				"cn: Carol Reed", "sn: Reed", "displayName: Carol Reed", "mail: carol@example.com", "userPassword: carol-pw");
		directory.add("dn: uid=dan,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: dan", "cn: Dan Park", "sn: Park",
				"userPassword: dan-pw");
		directory.add("dn: cn=Administrator,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: Administrator",
				"member: uid=carol,ou=people,dc=example,dc=com");
		directory.startListening();

		// A free port is found by opening and closing a socket, because the provider's entity id
		// must contain the port before it starts.
		int idpPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			idpPort = socket.getLocalPort();
		}
		idp = new SamlIdentityProvider("http://localhost:" + idpPort, SamlIdentityProvider.readKey(Paths.get("stubs/idp/idp-signing-key.pem")),
				SamlIdentityProvider.readCertificate(Paths.get("stubs/idp/idp-signing-cert.pem")));
		idp.start(idpPort);

		Properties db = new Properties();
		db.load(new StringReader(Files.readString(Paths.get("src/main/webapp/WEB-INF/database/database.properties"))));
		// The crypto settings come from the application's database properties, and must be set
		// before the LDAP password is encrypted.
		CryptoConfig.configure(db);
		String ldapPassword = new CryptoLibrary().encrypt(Base64Util.encodeString("manager"));
		// Each replace only takes effect if the exact text is in the settings file; if it is
		// missing, replace leaves the file unchanged without any error and the mechanisms are not
		// enabled.
		StartTest.startApp(tmp, text -> text.replace("ldap.authorization.enabled=false", "ldap.authorization.enabled=true"),
				text -> text.replace("WebAuthenticationMechanism=DB", "WebAuthenticationMechanism=DB,LDAP,SAML")
						.replace("ldap://localhost:389/", "ldap://localhost:" + directory.getListenPort() + "/")
						.replace("LDAPServerPassword=", "LDAPServerPassword=" + ldapPassword)
						+ "\nspring.security.saml2.customrelyingparty.samlentityid=governance"
						+ "\nspring.security.saml2.relyingparty.registration.idp.entity-id=governance"
						+ "\nspring.security.saml2.relyingparty.registration.idp.acs.location={baseUrl}/saml/SSO"
						+ "\nspring.security.saml2.relyingparty.registration.idp.assertingparty.metadata-uri=" + idp.entityId() + "\n");
	}

	@AfterAll
	static void stop() throws Exception {
		// The application stops before the provider and the directory it calls.
		StartTest.stop();
		idp.stop();
		directory.shutDown(true);
	}

	/**
	 * A registered directory user gets the roles of its groups and its name from the directory, and
	 * opens a page; a directory user the application does not know is not registered, since the
	 * licence's user count (none here) refuses new users, and is shown the sign-in page for a screen.
	 */
	@Test
	void directoryUserSignsInWithTheRolesOfItsGroups() throws Exception {
		// Only carol is registered, as an external user; dan exists only in the directory.
		StartTest.sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, EXTERNAL_USER) VALUES ('carol', 'carol', 'L')");
		HttpClient client = StartTest.client();
		assertTrue(StartTest.signIn(client, "carol", "wrong-pw").headers().firstValue("Location").orElse("").contains("errorcode=1"));
		// A new client for each sign-in, so no session carries over from the last attempt.
		client = StartTest.client();
		assertTrue(StartTest.signIn(client, "carol", "carol-pw").headers().firstValue("Location").orElse("").endsWith("/login.erwin"));
		String landing = StartTest.get(client, "/login.erwin").body();
		// "Carol Reed" here comes from the directory's displayName, since the row above holds
		// "carol".
		assertTrue(landing.contains("Welcome, Carol Reed") && landing.contains("Metadata Manager"), landing);
		HttpResponse<String> screen = StartTest.get(client, "/DGReports.jsp");
		assertTrue(screen.statusCode() == 200 && !screen.body().contains("<h1>Sign in</h1>"), screen.body());
		client = StartTest.client();
		assertTrue(StartTest.signIn(client, "dan", "dan-pw").headers().firstValue("Location").orElse("").endsWith("/login.erwin"));
		assertTrue(StartTest.get(client, "/login.erwin").body().contains("dan is not a user of this application"));
		// signed in to the directory but not to the application: LicenseCheck shows the sign-in page
		assertTrue(StartTest.get(client, "/DGReports.jsp").body().contains("<h1>Sign in</h1>"));
	}

	/**
	 * The relying party publishes its metadata, sends the browser to the identity provider with an
	 * authentication request, and the provider answers with a signed assertion for the user, posted to
	 * /saml/SSO: the user is signed in and the landing page lists the modules, and signing out shows the
	 * signed-out page. The same response with another NameID put in after signing is refused (its
	 * signature no longer verifies).
	 */
	@Test
	void samlSignInThroughTheIdentityProvider() throws Exception {
		HttpClient client = StartTest.client();
		String metadata = StartTest.get(client, "/saml/metadata").body();
		assertTrue(metadata.contains("entityID=\"governance\"") && metadata.contains(StartTest.base + "/saml/SSO"), metadata);
		// another NameID put in after signing: the signature no longer verifies, the failure handler sends
		// the browser back to the landing page, and, not signed in, on to the identity provider
		HttpResponse<String> altered = postResponse(client, signedResponse(client).replace(">Administrator</saml:NameID>", ">carol</saml:NameID>"));
		assertEquals("/login.erwin", altered.headers().firstValue("Location").orElse(""));
		assertTrue(StartTest.get(client, "/login.erwin").headers().firstValue("Location").orElse("").endsWith("/saml/authenticate/idp"));
		// A fresh request and response are fetched, so the signed response is not reused.
		assertEquals("/login.erwin", postResponse(client, signedResponse(client)).headers().firstValue("Location").orElse(""));
		String landing = StartTest.get(client, "/login.erwin").body();
		assertTrue(landing.contains("Welcome, Administrator") && landing.contains("Metadata Manager"), landing);
		assertTrue(StartTest.get(client, "/logout.erwin").body().contains("You have been signed out"));
	}

	/**
	 * A user deleted on the Resource Manager screen keeps its row and password, and is told at sign-in
	 * that it is not a user of the application, as an unknown user is; one not deleted signs in.
	 */
	@Test
	void aDeletedUserIsRefusedAtSignIn() throws Exception {
		// Both users copy the Administrator's password hash, so they sign in with the password
		// used below, admin123.
		StartTest.sql("INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME) SELECT v.U, USER_PASSWORD, v.U FROM USERS, "
				+ "(VALUES ('frank'), ('gina')) AS v(U) WHERE USER_ID = 'Administrator'");
		HttpClient admin = StartTest.client();
		// Deleting a user needs the CSRF token of a signed-in session in the H_CSRF_TOKEN header.
		String csrf = StartTest.signInForToken(admin);
		assertTrue(admin.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/resourcemanager/deleteUser.erwin")).header("H_CSRF_TOKEN", csrf)
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("userId=frank")).build(),
				HttpResponse.BodyHandlers.ofString()).body().contains("\"requestSuccess\":true"));
		StartTest.get(admin, "/logout.erwin");
		HttpClient frank = StartTest.client();
		// The sign-in result is not checked; the refusal shows on the landing page.
		StartTest.signIn(frank, "frank", "admin123");
		assertTrue(StartTest.get(frank, "/login.erwin").body().contains("frank is not a user of this application"));
		assertTrue(StartTest.get(frank, "/resourceManager.erwin").body().contains("<h1>Sign in</h1>"));
		HttpClient gina = StartTest.client();
		StartTest.signIn(gina, "gina", "admin123");
		assertTrue(StartTest.get(gina, "/login.erwin").body().contains("Welcome, gina"));
		StartTest.get(gina, "/logout.erwin");
	}

	/** The provider's signed response (NameID Administrator) to the request that /saml/authenticate/idp sends the browser with. */
	private static String signedResponse(HttpClient client) throws Exception {
		String location = StartTest.get(client, "/saml/authenticate/idp").headers().firstValue("Location").orElseThrow();
		// The provider's entity id ends in /metadata, and its sign-on endpoint is at the same
		// place with /sso.
		assertTrue(location.startsWith(idp.entityId().replace("/metadata", "/sso?SAMLRequest=")), location);
		String request = field("SAMLRequest", client.send(HttpRequest.newBuilder(URI.create(location)).build(), HttpResponse.BodyHandlers.ofString()).body());
		// The request goes back to the sign-on endpoint without its query string, naming
		// Administrator as the user and role.
		String answer = client.send(HttpRequest.newBuilder(URI.create(location.substring(0, location.indexOf('?'))))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("user=Administrator&roles=Administrator&deflated=true&SAMLRequest=" + StartTest.enc(request)))
				.build(), HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(answer.contains("action=\"" + StartTest.base + "/saml/SSO\""), answer);
		// The response is decoded to text so callers can edit the XML before posting it.
		return new String(java.util.Base64.getDecoder().decode(field("SAMLResponse", answer)), java.nio.charset.StandardCharsets.UTF_8);
	}

	private static HttpResponse<String> postResponse(HttpClient client, String response) throws Exception {
		// This reverses the decoding: the XML is Base64-encoded again and then form-encoded.
		return client.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/saml/SSO")).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("SAMLResponse=" + StartTest.enc(java.util.Base64.getEncoder()
						.encodeToString(response.getBytes(java.nio.charset.StandardCharsets.UTF_8))))).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void forgottenPasswordIsMailedAndSignsIn() throws Exception {
		// MERGE on PROPERTY_KEY lets the mail settings be written again without duplicating rows.
		StartTest.sql("INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME, USER_EMAIL_ADDR) SELECT 'erin', USER_PASSWORD, 'Erin Fox', "
					+ "'erin@example.com' FROM USERS WHERE USER_ID = 'Administrator'",
				"MERGE INTO EMAIL_PROPERTIES (PROPERTY_KEY, PROPERTY_VALUE) KEY (PROPERTY_KEY) VALUES ('ADS_EMAIL_SETTINGS', 'smtp'), "
					+ "('HOST', 'localhost'), ('HOST_PORT', '" + ServerSetupTest.SMTP.getPort() + "'), ('FROM_EMAIL', 'governance@localhost'), "
					+ "('EMAIL_USE_AUTHENTICATION', '0')");
		// as the mail settings screen does once it has saved them
		Class.forName("com.ads.api.util.EmailUtil", true, StartTest.context.getLoader().getClassLoader()).getMethod("initEmailService").invoke(null);
		// An unknown address is answered with "false`" and sends no mail, so exactly one message
		// is expected below.
		assertTrue(forgotPassword("nobody@example.com").startsWith("false`"));
		assertTrue(forgotPassword("erin@example.com").startsWith("true`"));
		MimeMessage[] messages = mail.getReceivedMessages();
		assertEquals(1, messages.length);
		assertEquals("erin@example.com", messages[0].getAllRecipients()[0].toString());
		// The new password is the first bold text in the mail body.
		Matcher password = Pattern.compile("<b>([^<]+)</b>").matcher(GreenMailUtil.getBody(messages[0]));
		assertTrue(password.find());
		// After the reset the copied password is refused and only the mailed one signs in.
		assertTrue(StartTest.signIn(StartTest.client(), "erin", "admin123").headers().firstValue("Location").orElse("").contains("errorcode=1"));
		assertTrue(StartTest.signIn(StartTest.client(), "erin", password.group(1)).headers().firstValue("Location").orElse("").endsWith("/login.erwin"));
	}

	private static String forgotPassword(String email) throws Exception {
		HttpClient client = StartTest.client();
		// The token is read from a hidden field of the welcome page and sent with the request.
		String token = field("R_CSRF_TOKEN", StartTest.get(client, "/welcome.erwin").body());
		return client.send(HttpRequest.newBuilder(URI.create(StartTest.base + "/Login/forgotPassword.erwin"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("emailId=" + StartTest.enc(email) + "&R_CSRF_TOKEN=" + StartTest.enc(token)))
				.build(), HttpResponse.BodyHandlers.ofString()).body().trim();
	}

	/**
	 * Reads the value of the first field with this name; the value must be non-empty, and only
	 * &quot; and &amp; are unescaped.
	 */
	private static String field(String name, String html) {
		Matcher value = Pattern.compile("name=\"" + name + "\" value=\"([^\"]+)\"").matcher(html);
		assertTrue(value.find(), html);
		return value.group(1).replace("&quot;", "\"").replace("&amp;", "&");
	}
}
