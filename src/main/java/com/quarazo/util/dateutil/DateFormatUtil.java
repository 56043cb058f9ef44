package com.quarazo.util.dateutil;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Formats and parses the dates shown to users in the date format chosen in the application
 * preferences (DEFAULT_DATE_FORMAT, a Java pattern of the date part such as MM/dd/yyyy), and the
 * dates read from the repository in its default form (yyyy-MM-dd HH:mm:ss.SSS).
 */
public class DateFormatUtil {

	private static final Logger logger = LogManager.getLogger(DateFormatUtil.class);

	/** The notation a pattern is given in: Java (SimpleDateFormat) or the grid/calendar widgets (%m/%d/%Y). */
	public enum FormatType {
		JAVA, DALLELOR
	}

	static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";
	static final String TIME_FORMAT = "HH:mm:ss";
	static final String DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	static final String DB_DATE_FORMAT_WITHOUT_MILLISEC = "yyyy-MM-dd HH:mm:ss";
	static final String DB_DATE_ONLY_FORMAT = "yyyy-MM-dd";
	static final String PREFERENCE_NAME = "DEFAULT_DATE_FORMAT";
	static final String DATE_FORMAT_PLACEHOLDER = "#DATE_FORMAT#";

	/**
	 * Volatile so that a pattern set by configureDateFormatFromDatabase is seen by request threads
	 * at once. Only setDateFormat writes it, and only with a pattern SimpleDateFormat accepts.
	 */
	private static volatile String dateFormat = DEFAULT_DATE_FORMAT;

	/** Time zone of the repository database, as reported by it; "" when unknown. */
	public static String dbTimeZone = "";

	/**
	 * Reads the date format preference and the time zone of the repository database. Called at
	 * start and when the DEFAULT_DATE_FORMAT preference changes.
	 */
	public void configureDateFormatFromDatabase() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		try {
			setDateFormat(dao.getAppPreferences(PREFERENCE_NAME));
		} catch (Exception e) {
			logger.error("Could not read the date format preference", e);
		}
		// A separate try, so a failed preference read still lets the time zone be read. On either
		// failure the previous value stays.
		try {
			dbTimeZone = dao.getDatabaseTimeZone();
		} catch (Exception e) {
			logger.error("Could not read the database time zone", e);
		}
	}

	/**
	 * Sets the date part pattern (Java notation). A blank or invalid pattern keeps the current one.
	 */
	static void setDateFormat(String pattern) {
		if (pattern == null || pattern.trim().isEmpty()) {
			return;
		}
		try {
			// Built only to check the pattern: SimpleDateFormat throws IllegalArgumentException
			// for an invalid one, and the current format is then kept.
			new SimpleDateFormat(pattern.trim(), Locale.ENGLISH);
			dateFormat = pattern.trim();
		} catch (IllegalArgumentException e) {
			logger.error("Invalid date format preference: " + pattern);
		}
	}

	/** The pattern of date and time in the given notation. */
	public static String getDateFormat(FormatType type) {
		return convert(dateFormat + " " + TIME_FORMAT, type);
	}

	/** The pattern of the date alone in the given notation. */
	public static String getDateFormatWithoutTime(FormatType type) {
		return convert(dateFormat, type);
	}

	public static String getDefaultDBDateformat() {
		return DB_DATE_FORMAT;
	}

	public static String getDefaultDBDateformatWithoutMillisec() {
		return DB_DATE_FORMAT_WITHOUT_MILLISEC;
	}

	/** Java pattern to the %-notation of the grid and calendar widgets. */
	private static String convert(String javaPattern, FormatType type) {
		if (type != FormatType.DALLELOR) {
			return javaPattern;
		}
		// Order matters: yyyy before yy and MMMM before MMM before MM, so a short token does not
		// split a long one. Example: MM/dd/yyyy HH:mm:ss becomes %m/%d/%Y %H:%i:%s.
		return javaPattern.replace("yyyy", "%Y").replace("yy", "%y").replace("MMMM", "%F").replace("MMM", "%M")
				.replace("MM", "%m").replace("dd", "%d").replace("HH", "%H").replace("mm", "%i").replace("ss", "%s");
	}

	private static SimpleDateFormat formatter(String pattern) {
		// A new instance on each call, since SimpleDateFormat holds parse state and is not safe to
		// share between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		// Non-lenient, so out-of-range fields such as month 13 or day 32 fail instead of rolling
		// over into the next month or year.
		sdf.setLenient(false);
		return sdf;
	}

	/** Parses a repository date string (with or without milliseconds, or a date alone); null if it is none. */
	public static Date getDateObjectFromDBDefaultDateString(String dbDate) {
		if (dbDate == null || dbDate.trim().isEmpty()) {
			return null;
		}
		// fractions beyond milliseconds (microseconds, nanoseconds) are cut to milliseconds
		String value = dbDate.trim().replaceFirst("(\\.\\d{3})\\d+$", "$1");
		// Longest form first, because SimpleDateFormat.parse reads only the start of the text and
		// ignores the rest. The date-only pattern would otherwise accept a full date-time and drop
		// its time. Example: 10:20:30.123456 is first cut to 10:20:30.123 and then read with
		// milliseconds.
		for (String pattern : new String[] { DB_DATE_FORMAT, DB_DATE_FORMAT_WITHOUT_MILLISEC, DB_DATE_ONLY_FORMAT }) {
			try {
				return formatter(pattern).parse(value);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/**
	 * A repository date string in the user date and time format; "" for null or blank, and the
	 * value unchanged when it is no repository date.
	 */
	public static String getFormattedDate(String dbDate) {
		if (dbDate == null || dbDate.trim().isEmpty()) {
			return "";
		}
		Date date = getDateObjectFromDBDefaultDateString(dbDate);
		return date == null ? dbDate : formatter(getDateFormat(FormatType.JAVA)).format(date);
	}

	/** A repository date string in the user date format (no time); same rules as getFormattedDate. */
	public static String getFormattedDateWithoutTime(String dbDate) {
		if (dbDate == null || dbDate.trim().isEmpty()) {
			return "";
		}
		Date date = getDateObjectFromDBDefaultDateString(dbDate);
		return date == null ? dbDate : formatter(getDateFormatWithoutTime(FormatType.JAVA)).format(date);
	}

	public static String getFormattedDateFromTimestamp(Timestamp timestamp) {
		return getFormattedDateFromDateObject(timestamp);
	}

	public static String getFormattedDateWithoutTimeFromTimestamp(Timestamp timestamp) {
		return timestamp == null ? "" : formatter(getDateFormatWithoutTime(FormatType.JAVA)).format(timestamp);
	}

	public static String getFormattedDateFromDateObject(Date date) {
		return date == null ? "" : formatter(getDateFormat(FormatType.JAVA)).format(date);
	}

	/**
	 * Parses a date entered in the user format, with time or without it (then at midnight); a
	 * repository date string is accepted too. Null for blank or unparseable text.
	 */
	public static Timestamp getTimeStamp(String userDate) {
		if (userDate == null || userDate.trim().isEmpty()) {
			return null;
		}
		String value = userDate.trim();
		// Same longest-first rule: date and time with seconds, then without seconds, then the date
		// alone, which yields midnight. Text in none of the user forms is tried as a repository
		// date last.
		for (String pattern : new String[] { getDateFormat(FormatType.JAVA), dateFormat + " HH:mm",
				getDateFormatWithoutTime(FormatType.JAVA) }) {
			try {
				return new Timestamp(formatter(pattern).parse(value).getTime());
			} catch (ParseException e) {
				// try the next form
			}
		}
		Date date = getDateObjectFromDBDefaultDateString(value);
		if (date == null) {
			logger.error("Unparseable date: " + value);
			return null;
		}
		return new Timestamp(date.getTime());
	}

	/** The date (user format) at midnight; null for blank or unparseable text. */
	public static Timestamp getTimeStampWithoutTime(String userDate) {
		Timestamp timestamp = getTimeStamp(userDate);
		return timestamp == null ? null : new Timestamp(startOfDay(timestamp).getTimeInMillis());
	}

	/** Midnight of the day after the given date (user format), the exclusive end of a date range. */
	public static Timestamp getNextDayTimeStampWithoutTime(String userDate) {
		Timestamp timestamp = getTimeStamp(userDate);
		if (timestamp == null) {
			return null;
		}
		Calendar calendar = startOfDay(timestamp);
		// Calendar.add carries over month and year ends, so the last day of a month gives the
		// first of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return new Timestamp(calendar.getTimeInMillis());
	}

	/** Today at midnight. */
	public static Timestamp getTimestampWithoutTime() {
		return new Timestamp(startOfDay(new Date()).getTimeInMillis());
	}

	private static Calendar startOfDay(Date date) {
		// Calendar.getInstance uses the JVM default time zone, so midnight here is local midnight,
		// not that of dbTimeZone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** True when the text is a date in the user date format (no time). */
	public static boolean isValidDate(String userDate) {
		if (userDate == null || userDate.trim().isEmpty()) {
			return false;
		}
		try {
			formatter(getDateFormatWithoutTime(FormatType.JAVA)).parse(userDate.trim());
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Rewrites a date held in the given pattern into the user date and time format; the value is
	 * returned unchanged when it does not match the pattern.
	 */
	public static String formatGivenDateToCurrentDateFormat(String value, String givenFormat) {
		if (value == null || value.trim().isEmpty() || givenFormat == null || givenFormat.trim().isEmpty()) {
			return value;
		}
		try {
			Date date = formatter(givenFormat.trim()).parse(value.trim());
			return formatter(getDateFormat(FormatType.JAVA)).format(date);
		} catch (ParseException | IllegalArgumentException e) {
			return value;
		}
	}

	/**
	 * Rewrites a date held in the user format (with or without time) into the given pattern; the
	 * value is returned unchanged when it is no date of the user format.
	 */
	public static String formatCurrentDateToGivenDateFormat(String value, String givenFormat) {
		if (value == null || value.trim().isEmpty() || givenFormat == null || givenFormat.trim().isEmpty()) {
			return value;
		}
		Timestamp timestamp = getTimeStamp(value);
		if (timestamp == null) {
			return value;
		}
		try {
			return formatter(givenFormat.trim()).format(timestamp);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/**
	 * A date in the user format (or already in the repository form) rewritten into the repository
	 * form yyyy-MM-dd HH:mm:ss.SSS, which Timestamp.valueOf reads; null for blank or unparseable text.
	 */
	public static String formatDateStringToDBDefaultType(String userDate) {
		Timestamp timestamp = getTimeStamp(userDate);
		return timestamp == null ? null : formatter(DB_DATE_FORMAT).format(timestamp);
	}

	/**
	 * The date in the repository form (yyyy-MM-dd HH:mm:ss.SSS) of the given time zone; the local
	 * zone when the zone is blank.
	 */
	public static String converToDBTimeZone(Date date, String timeZone) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = formatter(DB_DATE_FORMAT);
		if (timeZone != null && !timeZone.trim().isEmpty()) {
			// TimeZone.getTimeZone answers GMT for an ID it does not know, so an unknown zone
			// formats in GMT instead of failing.
			sdf.setTimeZone(TimeZone.getTimeZone(timeZone.trim()));
		}
		return sdf.format(date);
	}

	/**
	 * Replaces #DATE_FORMAT# in a query with the database's notation of the user date format: the
	 * CONVERT style number on SQL Server, the TO_DATE/TO_CHAR pattern literal on Oracle.
	 */
	public static String appendQueryWithSelectedDateFormat(String query) {
		// A query without the placeholder is returned before the database type is looked up.
		if (query == null || !query.contains(DATE_FORMAT_PLACEHOLDER)) {
			return query;
		}
		return query.replace(DATE_FORMAT_PLACEHOLDER, getDatabaseDateFormat(ADSConnectionPool.getDatabaseType()));
	}

	static String getDatabaseDateFormat(DBProperties.DatabaseType databaseType) {
		String pattern = dateFormat;
		if (DBProperties.DatabaseType.ORACLE.equals(databaseType)) {
			// Only yyyy, dd and MMM are rewritten, and MM and other letters pass through
			// unchanged. Example: dd MMM yyyy becomes 'DD MON YYYY', quoted for use as a SQL
			// literal.
			return "'" + pattern.replace("yyyy", "YYYY").replace("dd", "DD").replace("MMM", "MON") + "'";
		}
		// SQL Server CONVERT styles of the date part
		switch (pattern) {
		case "dd/MM/yyyy":
			return "103";
		case "yyyy/MM/dd":
			return "111";
		case "dd.MM.yyyy":
			return "104";
		case "dd-MM-yyyy":
			return "105";
		case "MM-dd-yyyy":
			return "110";
		case "yyyy-MM-dd":
			return "23";
		case "dd MMM yyyy":
			return "106";
		case "MMM dd, yyyy":
			return "107";
		default:
			return "101";
		}
	}
}
