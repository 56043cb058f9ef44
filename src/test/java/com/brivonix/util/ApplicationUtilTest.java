/*
 * Checks the static helpers of ApplicationUtil: id generation against the repository, parsing with
 * fallbacks, text escaping and sorting, query and upload validation, path checks, XPath conversion
 * and cron expressions. Only the tests that touch the database or the documents folder set
 * APP_PATH; the rest are plain calls.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ApplicationUtilTest {

	@Test
	void nextIdFollowsTheHighestIdOfTheTable() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// The connection is handed back through release in finally rather than closed by
		// try-with-resources.
		Connection con = ADSConnectionPool.getConnection();
		try (Statement st = con.createStatement()) {
			st.execute("CREATE TABLE NEXT_ID_TEST (ITEM_ID INT, KIND VARCHAR(10))");
			// An empty table gives 1. With ids 7 and 41, the result is 41 + 1 = 42. The filter
			// KIND = 'A' leaves only 7, giving 8. A missing table returns -1 instead of throwing.
			assertEquals(1, ApplicationUtil.getNextID("NEXT_ID_TEST", "ITEM_ID", null));
			st.execute("INSERT INTO NEXT_ID_TEST VALUES (7, 'A'), (41, 'B')");
			assertEquals(42, ApplicationUtil.getNextID("NEXT_ID_TEST", "ITEM_ID", null));
			assertEquals(8, ApplicationUtil.getNextID("NEXT_ID_TEST", "ITEM_ID", "KIND = 'A'"));
			assertEquals(-1, ApplicationUtil.getNextID("NO_SUCH_TABLE", "ITEM_ID", null));
			st.execute("DROP TABLE NEXT_ID_TEST");
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	@Test
	void parseHelpersFallBackOnBadInput() {
		// Input " 12 " is trimmed to 12, "12a" falls back to the given default 5, and null gives
		// 0.
		assertEquals(12, ApplicationUtil.parseInt(" 12 "));
		assertEquals(5, ApplicationUtil.parseInt("12a", 5));
		assertEquals(0, ApplicationUtil.parseInt((String) null));
		assertEquals(0, ApplicationUtil.parseInteger(""));
		assertEquals(-3L, ApplicationUtil.parseLong("-3", 9L));
		// Unrecognised text returns the default, while " FALSE " is trimmed and matched regardless
		// of case.
		assertTrue(ApplicationUtil.parseBoolean("maybe", true));
		assertFalse(ApplicationUtil.parseBoolean(" FALSE ", true));
		assertTrue(ApplicationUtil.parseBooleanPossible("y"));
		assertFalse(ApplicationUtil.parseBooleanPossible("N"));
		assertTrue(ApplicationUtil.isNullOrEmpty(Collections.emptyList()));
		assertTrue(ApplicationUtil.isNullOrEmpty("  ", true));
		// Zero is not treated as empty.
		assertFalse(ApplicationUtil.isNullOrEmpty(0));
		// Each part is trimmed before it becomes a byte.
		assertArrayEquals(new byte[] { 12, -3, 127 }, ApplicationUtil.convertStringToByteArrayWithSeperator("12, -3,127", ","));
		// 2.345f rounds to 2.35f at two decimal places.
		assertEquals(2.35f, ApplicationUtil.roundFloatValue(2.345f, 2));
	}

	@Test
	void textHelpersEscapeAndSplit() {
		// CR and LF each become one underscore, so "\r\n" gives "__".
		assertEquals("a__b", ApplicationUtil.replaceCLRFString("a\r\nb"));
		// Both LIKE wildcards, % and _, get a backslash.
		assertEquals("50\\%\\_off", ApplicationUtil.getSQLLikeEscapedValue("50%_off"));
		assertEquals("?,?,?", ApplicationUtil.concateStringWithSameValues("?", 3));
		// Numeric parts compare as numbers, so UD2 comes before UD10.
		assertEquals(Arrays.asList("UD1", "UD2", "UD10"), sorted("UD10", "UD2", "UD1"));
		// A trailing delimiter yields an empty last element, unlike String.split, which drops
		// trailing empties.
		assertArrayEquals(new String[] { "SYS", "ENV", "" },
				ApplicationUtil.splitLineageKey("SYS" + ApplicationConstants.LINEAGE_DELIMITER + "ENV" + ApplicationConstants.LINEAGE_DELIMITER));
	}

	private static java.util.List<String> sorted(String... values) {
		java.util.List<String> list = new java.util.ArrayList<>(Arrays.asList(values));
		ApplicationUtil.alphaNumericSort(list);
		return list;
	}

	@Test
	void onlyASingleSelectPassesTheQueryValidation() {
		assertTrue(ApplicationUtil.validateForSelectQuery("select code, name from codes where id = 1;"));
		// A second statement after a semicolon is rejected, while a single trailing semicolon
		// passes above.
		assertFalse(ApplicationUtil.validateForSelectQuery("select 1; drop table codes"));
		assertFalse(ApplicationUtil.validateForSelectQuery("delete from codes"));
		assertFalse(ApplicationUtil.validateForSelectQuery("select @@version", DBProperties.DatabaseType.SQLSERVER));
	}

	@Test
	void uploadsNeedAnAllowedExtensionAndASafePath() {
		assertTrue(ApplicationUtil.checkFileExtension("Report.XLSX"));
		assertFalse(ApplicationUtil.checkFileExtension("shell.jsp"));
		assertFalse(ApplicationUtil.checkFileExtension("README"));
		assertTrue(ApplicationUtil.isValidPath("docs/a/b.txt"));
		// Segments with ".." are rejected.
		assertFalse(ApplicationUtil.isValidPath("docs/../../etc/passwd"));
	}

	@Test
	void onlyPathsBelowTheDocumentsOrTheTemporaryFolderAreAllowed() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		String documents = new File(ApplicationUtil.getDocumentsBasePath()).getCanonicalPath();
		assertTrue(ApplicationUtil.isAllowedFilePaths(documents + "/WebServiceUploads/1/notes.txt"));
		assertFalse(ApplicationUtil.isAllowedFilePaths("pom.xml"));
		// documents + "Archive" has no separator, so it names a sibling folder that only starts
		// with the documents path, and it is refused.
		assertFalse(ApplicationUtil.isAllowedFilePaths(documents + "Archive/notes.txt"));
	}

	@Test
	void aColumnXPathWithoutALeadingSlashGivesTheDeclarationPathOfItsTable() {
		// The column segment is dropped and a leading slash added, and a leading "./" is removed.
		assertEquals("/Customer/Address", ApplicationUtil.convertXpathIntoDeclarationPath("Customer/Address/city", "city"));
		assertEquals("/Customer", ApplicationUtil.convertXpathIntoDeclarationPath("./Customer/name", "name"));
	}

	@Test
	void schedulesBecomeCronExpressions() {
		String at = "03/15/2024 06:30:00";
		String pattern = "MM/dd/yyyy HH:mm:ss";
		// At 06:30:00 on 03/15/2024: second 0, minute 30, hour 6. That day is a Friday, which is
		// day 6 in Quartz's count from Sunday = 1, and the day of month is 15.
		assertEquals("0 30 6 * * ?", ApplicationUtil.getCronExpression("Daily", at, pattern, "false", null, null));
		assertEquals("0 30 6 ? * 6", ApplicationUtil.getCronExpression("Weekly", at, pattern, null, null, null));
		assertEquals("0 30 6 15 * ?", ApplicationUtil.getCronExpression("Monthly", at, pattern, null, null, null));
		// A minute repeat ignores the start time and fires every 15 minutes.
		assertEquals("0 0/15 * * * ?", ApplicationUtil.getCronExpression("Daily", at, pattern, "true", "Minutes", "15"));
		// A 4-hour repeat starts at 6 mod 4 = 2, so the hours 2, 6, 10 and so on include 06:30.
		assertEquals("0 30 2/4 ? * 6", ApplicationUtil.getCronExpression("Weekly", at, pattern, "true", "Hours", "4"));
		// Once pins the month and year, so the expression fires a single time.
		assertEquals("0 30 6 15 3 ? 2024", ApplicationUtil.getCronExpression("Once", at, pattern, null, null, null));
	}
}
