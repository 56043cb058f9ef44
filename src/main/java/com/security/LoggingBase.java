/*
 * Looks up a Log4j logger named after the runtime subclass on each construction, without storing
 * it.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class LoggingBase {
    public LoggingBase() {
        LogManager.getLogger(getClass());
    }
}
