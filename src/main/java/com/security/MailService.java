/*
 * Holds only a logger named after MailService; it has no methods.
 */
package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MailService {

	   private static final Logger logger = LogManager.getLogger(MailService.class.getName()) ;	
}
