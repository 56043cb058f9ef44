package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The glossary and Discover Assets screens as the signed-in user opens them. */
class ModuleScreensTest {

	private static HttpClient client;

	@BeforeAll
	static void start() throws Exception {
		// a folder of its own, left behind: the application's background threads may still write there after the stop
		StartTest.startApp(Files.createTempDirectory("module-screens"), settings -> settings);
		try (Connection con = DriverManager.getConnection(StartTest.dbUrl, "amm", "amm"); Statement st = con.createStatement()) {
			st.execute("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Claims Glossary', 48)");
			st.execute("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) SELECT v.N, CATEGORY_ID FROM BG_CATEGORIES, (VALUES ('Claim Amount'), ('Claim Date')) AS v(N)");
		}
		client = StartTest.client();
		StartTest.signIn(client, "Administrator", "admin123");
		StartTest.get(client, "/login.erwin");
	}

	@AfterAll
	static void stop() throws Exception {
		StartTest.stop();
	}

	private static String page(String path) throws Exception {
		HttpResponse<String> response = StartTest.get(client, path);
		assertEquals(200, response.statusCode(), path);
		return response.body();
	}

	@Test
	void theGlossaryManagerListsTheCatalogsAndTheirTerms() throws Exception {
		String manager = page("/businessGlossaryManager.erwin");
		assertTrue(manager.contains("Claims Glossary") && manager.contains("Claim Amount") && manager.contains("Claim Date"), manager);
		assertTrue(page("/dataMarketplace.erwin").contains("<h1>Data Marketplace</h1>"));
	}

	@Test
	void theDiscoverAssetsAndActionCenterScreensOpen() throws Exception {
		assertTrue(page("/discoverAssets.erwin").contains("Discover Assets"));
		assertTrue(page("/myactioncenter.erwin").contains("My Action Center"));
	}
}
