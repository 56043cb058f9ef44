package com.security;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger is fetched once when the class initializes and is not kept.
 */
public class LoggingInitializer2 {
    static {
        Logger lgrLOG = LogManager.getLogger(LoggingInitializer2.class);
    }
}
