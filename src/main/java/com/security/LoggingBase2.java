package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclass of AbstractPermissionController that declares only its own log4j logger.
 */
public class LoggingBase2
	extends AbstractPermissionController
{

	private static final Logger logger = LogManager.getLogger(LoggingBase2.class);

}
