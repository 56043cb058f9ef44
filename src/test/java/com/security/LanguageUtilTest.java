/*
 * Checks that LanguageUtil merges texts from the language file under src/main/webapp with rows of
 * LANGUAGE_PREFERENCES. A database row wins over the file for the same key, and keys found only in
 * the database are also served. Each test inserts its rows first and points APP_PATH at the web
 * application only around loadProperties. It then sets APP_PATH back to the test resources so
 * later code sees the test configuration. The second test reloads five times while another thread
 * keeps reading one edited key.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.ServletContext;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class LanguageUtilTest {

	@Test
	void textsEditedInTheApplicationOverrideTheLanguageFile() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// The rows go in before loadProperties, so the load can pick them up.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO LANGUAGE_PREFERENCES (PROPERTY_KEY, LANGUAGE_NAME, PROPERTY_VALUE) VALUES "
					+ "('com.ads.mm.stb.pluginaddsucc', 'English_en_US', 'Plugin saved'), ('com.ads.admin.onlyindb', 'English_en_US', 'From the database')");
		}
		// the language file ships with the web application
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";

		assertEquals("Plugin saved", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.pluginaddsucc"));
		// plugineditsucc has no database row, so its text comes from the language file alone.
		assertEquals("Plugin is updated successfully", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.plugineditsucc"));
		assertEquals("From the database", LanguageUtil.getLangProperty("English_en_US", "com.ads.admin.onlyindb"));
	}

	@Test
	void aTextReadWhileTheTextsReloadKeepsItsEditedValue() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO LANGUAGE_PREFERENCES (PROPERTY_KEY, LANGUAGE_NAME, PROPERTY_VALUE) VALUES ('com.ads.mm.stb.pluginaddfailed', 'English_en_US', 'Plugin not saved')");
		}
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		// a request reading the text meanwhile never gets the file's text in place of the edited one
		Set<String> seen = ConcurrentHashMap.newKeySet();
		// The flag stays true until all five reloads finish, so the reader samples the key
		// throughout every reload.
		AtomicBoolean reloading = new AtomicBoolean(true);
		Thread reader = new Thread(() -> {
			while (reloading.get()) {
				// String.valueOf turns a null result into the text null, which would land in the
				// set and fail the final assertion.
				seen.add(String.valueOf(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.pluginaddfailed")));
			}
		});
		reader.start();
		for (int i = 0; i < 5; i++) {
			LanguageUtil.loadProperties((ServletContext) null);
		}
		reloading.set(false);
		// join waits for the reader's last read, so the set is complete before it is checked.
		reader.join();
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		assertEquals(Set.of("Plugin not saved"), seen);
	}
}
