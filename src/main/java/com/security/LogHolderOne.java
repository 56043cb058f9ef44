/*
 * Declares one class-wide Log4j logger named after this class.
 */
package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogHolderOne {
    private static final Logger logger = LogManager.getLogger(LogHolderOne.class);

}
