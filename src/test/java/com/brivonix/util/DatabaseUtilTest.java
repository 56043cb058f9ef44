/*
 * Checks DatabaseUtil's app preference write and read and its table lookup against the repository.
 * The queries are loaded inside the test before the first call.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.security.SqlQueryLoader;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DatabaseUtilTest {

	@Test
	void existingAppPreferencesAreChangedAndReadInOneCall() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Of the two keys, only the one already present as a preference is written. Reading both
		// back returns only that one, with its new value.
		DatabaseUtil.setAppPreference(Map.of("SETTING_SHOW_PREVIOUS_STAGES", "false", "NOT_A_PREFERENCE", "x"));
		assertEquals(Map.of("SETTING_SHOW_PREVIOUS_STAGES", "false"),
				DatabaseUtil.getAppPreferences(List.of("SETTING_SHOW_PREVIOUS_STAGES", "NOT_A_PREFERENCE")));
		// The table name is given in lower case here.
		assertTrue(DatabaseUtil.isTableExist("app_preferences"));
		assertFalse(DatabaseUtil.isTableExist("NO_SUCH_TABLE"));
	}
}
