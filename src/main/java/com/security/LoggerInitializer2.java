/*
 * Declares only a private static Log4j logger bound to this class.
 */
package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggerInitializer2 {

	private static final Logger logger = LogManager.getLogger(LoggerInitializer2.class);
}
