package com.security;

import org.apache.logging.log4j.LogManager;

/**
 * Loads its logger only for the side effect of initialising log4j and keeps no reference to it.
 */
public class LoggerHolder2 {
    /** Initialises the log4j logger for this class when the class is loaded. */
    static
    {
    	LogManager.getLogger(LoggerHolder2.class);
    }
}
