/*
 * Requests a Log4j logger for its own class once, when the class is initialized.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class LoggingInitializer2 {
    static {
        LogManager.getLogger(LoggingInitializer2.class);
    }
}
