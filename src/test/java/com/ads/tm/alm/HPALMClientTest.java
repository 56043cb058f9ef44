/*
 * Reads test entities from a local AlmServer through an HPALMClient configured from the
 * ALM_CONFIGURATION_SETTINGS preference. The server starts once with one user, one domain, one
 * project and three tests, and it stops after all tests. configured() rewrites the preference for
 * each case and only then constructs HPALMConfig, which takes its settings from that preference.
 */
package com.ads.tm.alm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alm.standin.AlmServer;

import com.ads.tm.alm.helper.Entities;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The test manager reads HP ALM (here its stand-in) with the settings of ALM_CONFIGURATION_SETTINGS. */
class HPALMClientTest {

	/**
	 * Shared by every test; its port goes into the URL that configured() stores.
	 */
	private static AlmServer alm;

	@BeforeAll
	static void start() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Port 0 lets the server pick a free port, which is read back through getPort(). The
		// server accepts user qa with its password and holds three tests, two of whose names start
		// with "Login".
		alm = AlmServer.start(0, new ObjectMapper().readTree("{\"user\": \"qa\", \"password\": \"secret\", \"domain\": \"DEFAULT\", \"project\": \"Payments\","
				+ " \"collections\": {\"tests\": [" + test(1, "Login succeeds") + ", " + test(2, "Login locks") + ", " + test(3, "Payment posts") + "]}}"));
	}

	/**
	 * Builds one test entity in the ALM JSON form: a Fields list in which id and name each carry a
	 * single value.
	 */
	private static String test(int id, String name) {
		return "{\"Type\": \"test\", \"Fields\": [{\"Name\": \"id\", \"values\": [{\"value\": \"" + id + "\"}]}, {\"Name\": \"name\", \"values\": [{\"value\": \""
				+ name + "\"}]}]}";
	}

	@AfterAll
	static void stop() {
		alm.stop();
	}

	private static HPALMConfig configured(String password, String version) throws Exception {
		// MERGE keyed on PREFERENCE_NAME inserts or replaces the single settings row, so each call
		// overwrites the previous configuration; the password is stored Base64-encoded.
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("MERGE INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) KEY (PREFERENCE_NAME) VALUES ('ALM_CONFIGURATION_SETTINGS', ?)")) {
			ps.setString(1, "{\"userName\": \"qa\", \"password\": \"" + Base64.getEncoder().encodeToString(password.getBytes()) + "\", \"URL\": \"http://localhost:"
					+ alm.getPort() + "/qcbin/\", \"domain\": \"DEFAULT\", \"project\": \"Payments\", \"HPALMVersion\": \"" + version + "\"}");
			ps.executeUpdate();
		}
		return new HPALMConfig();
	}

	@Test
	void theTestsOfTheConfiguredProjectAreReadAndFilteredByAQuery() throws Exception {
		HPALMConfig config = configured("secret", "12.5");
		// "12.5" maps to ALM_12_5, and the base URL is kept without the trailing slash of the
		// stored URL.
		assertEquals(HPALMConfig.ALMVersion.ALM_12_5, config.almVersion);
		assertTrue(config.baseUrl.endsWith("/qcbin"));
		try (HPALMClient client = new HPALMClient(config)) {
			client.signIn();
			// A null query returns all three tests. The query {name['Login*']} returns the two
			// Login tests, and the name is the second field of the first one.
			assertEquals(3, client.getEntities("tests", null).getTotalResults());
			Entities login = client.getEntities("tests", "{name['Login*']}");
			assertEquals(2, login.getEntities().size());
			assertEquals("Login succeeds", login.getEntities().get(0).getFields().get(1).getValues().get(0).getValue());
		}
	}

	@Test
	void aWrongPasswordIsRefusedOnBothSignInPaths() throws Exception {
		// Versions 11 and 12.2 take two different sign-in paths. A wrong password fails on each
		// path with an IOException mentioning 401, and a read after that failed sign-in throws as
		// well.
		for (String version : new String[] { "11", "12.2" }) {
			HPALMClient client = new HPALMClient(configured("wrong", version));
			IOException refused = assertThrows(IOException.class, client::signIn);
			assertTrue(refused.getMessage().contains("401"), refused.getMessage());
			assertThrows(IOException.class, () -> client.getEntities("tests", null));
		}
	}
}
