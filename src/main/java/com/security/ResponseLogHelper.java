package com.security;

import java.sql.Timestamp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the log of a response being built: each message is appended to the log as a line with its
 * time, and written to the application log.
 */
public class ResponseLogHelper {

	private static final Logger logger = LogManager.getLogger(ResponseLogHelper.class);

	public void appendLog(StringBuilder log, String message) {
		// Each line starts with Timestamp.toString form, e.g. "2024-01-31 13:05:00.123", and ends
		// with the platform line separator.
		log.append(new Timestamp(System.currentTimeMillis())).append(' ').append(message).append(System.lineSeparator());
		logger.info(message);
	}
}
