package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.ServletContext;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class LanguageUtilTest {

	@Test
	void textsEditedInTheApplicationOverrideTheLanguageFile() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// One key also exists in the language file and the other exists only in the database.
			st.executeUpdate("INSERT INTO LANGUAGE_PREFERENCES (PROPERTY_KEY, LANGUAGE_NAME, PROPERTY_VALUE) VALUES "
					+ "('com.ads.mm.stb.pluginaddsucc', 'English_en_US', 'Plugin saved'), ('com.ads.admin.onlyindb', 'English_en_US', 'From the database')");
		}
		// the language file ships with the web application
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		// APP_PATH is static, so it is set back for the tests that run after this one.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";

		assertEquals("Plugin saved", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.pluginaddsucc"));
		// A key with no database row falls back to the language file.
		assertEquals("Plugin is updated successfully", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.plugineditsucc"));
		assertEquals("From the database", LanguageUtil.getLangProperty("English_en_US", "com.ads.admin.onlyindb"));
	}
}
