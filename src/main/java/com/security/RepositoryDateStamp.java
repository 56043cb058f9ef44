package com.security;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Date stamps of exported repository files (POWERMART.CREATION_DATE), in the month-first form
 * the repository writes, e.g. "01/31/2024 13:05:00".
 */
public class RepositoryDateStamp {

	/**
	 * FastDateFormat is thread-safe, so one shared static instance serves all callers.
	 */
	private static final FastDateFormat STAMP_FORMAT = FastDateFormat.getInstance("MM/dd/yyyy HH:mm:ss");

	public static String format(Date date) {
		return STAMP_FORMAT.format(date);
	}
}
