/*
 * Holds a private static Log4j logger named after this class.
 */
package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SecurityLogHolder {

	private static final Logger logger = LogManager.getLogger(SecurityLogHolder.class);
}
