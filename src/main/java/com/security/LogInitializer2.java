/*
 * Loading this class requests its named Log4j logger once, in a static initializer.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class LogInitializer2
{
	static {
		LogManager.getLogger(LogInitializer2.class.getName());
	}
}
