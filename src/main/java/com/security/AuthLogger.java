package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Auth package logger
 */
public class AuthLogger 
{
	/**
	 * Logger
	 */
	@SuppressWarnings("unused")
	private static final Logger logger = LogManager.getLogger(AuthLogger.class);
}
