/*
 * Loads this class's Log4j logger once, when the class is initialized.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class LogInitializer {
    static {
        LogManager.getLogger(LogInitializer.class.getName());
    }
}
