/*
 * Fetches a Log4j logger for this class once, at class initialization, and keeps no reference to
 * it.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class LoggingInitializer {

	static {
		LogManager.getLogger(LoggingInitializer.class);
	}
}
