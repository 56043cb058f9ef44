/*
 * Checks DateFormatUtil's display of repository dates, its parsing of entered dates and its
 * replacement of a format placeholder in SQL. The chosen format is static state set by
 * setDateFormat. The AfterEach method restores MM/dd/yyyy after each test, and the parsing test
 * relies on that default.
 */
package com.quarazo.util.dateutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.util.ApplicationUtil;

import java.sql.Timestamp;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DateFormatUtilTest {

	@AfterEach
	void resetFormat() {
		// Without this, a dd/MM/yyyy format set in one test would change how the next test parses
		// dates.
		DateFormatUtil.setDateFormat("MM/dd/yyyy");
	}

	@Test
	void repositoryDatesAreShownInTheChosenFormat() {
		DateFormatUtil.setDateFormat("dd/MM/yyyy");
		// microseconds as H2/SQL Server return them are cut to milliseconds
		assertEquals("31/01/2024 13:05:09", DateFormatUtil.getFormattedDate("2024-01-31 13:05:09.123456"));
		assertEquals("31/01/2024", DateFormatUtil.getFormattedDateWithoutTime("2024-01-31 13:05:09"));
		// null gives an empty string, and text that is not a date comes back unchanged.
		assertEquals("", DateFormatUtil.getFormattedDate(null));
		assertEquals("not a date", DateFormatUtil.getFormattedDate("not a date"));
		// The chosen dd/MM/yyyy comes back in the pattern syntax of the DALLELOR type, with time
		// fields added.
		assertEquals("%d/%m/%Y %H:%i:%s", DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.DALLELOR));
	}

	@Test
	void enteredDatesAreParsedWithOrWithoutTimeAndStrictly() {
		// Parsed as MM/dd/yyyy; a date without a time gives midnight, and 2024 has a February 29.
		assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), DateFormatUtil.getTimeStamp("02/29/2024"));
		assertEquals(Timestamp.valueOf("2024-02-29 08:30:00"), DateFormatUtil.getTimeStamp("02/29/2024 08:30:00"));
		// Drops the time and moves one day on: 02/29/2024 08:30 becomes 2024-03-01 00:00.
		assertEquals(Timestamp.valueOf("2024-03-01 00:00:00"), DateFormatUtil.getNextDayTimeStampWithoutTime("02/29/2024 08:30:00"));
		// Parsing is strict: February 30 gives null instead of rolling over into March.
		assertNull(DateFormatUtil.getTimeStamp("02/30/2024"));
		assertTrue(DateFormatUtil.isValidDate("12/31/2023"));
		// Under MM/dd/yyyy, 31 is not a valid month, so the date is rejected.
		assertFalse(DateFormatUtil.isValidDate("31/12/2023"));
	}

	@Test
	void theQueryGetsTheSqlServerStyleOfTheFormat() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		DateFormatUtil.setDateFormat("dd/MM/yyyy");
		// For dd/MM/yyyy the placeholder #DATE_FORMAT# becomes the SQL Server style number 103.
		assertEquals("SET D = CONVERT(datetime,'31/01/2024',103)",
				DateFormatUtil.appendQueryWithSelectedDateFormat("SET D = CONVERT(datetime,'31/01/2024',#DATE_FORMAT#)"));
	}
}
