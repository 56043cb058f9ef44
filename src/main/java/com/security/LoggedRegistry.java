/*
 * Holds a class-wide Log4j logger named after this class and can be built with no arguments.
 */
package com.security;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggedRegistry {
    private static final Logger logger = LogManager.getLogger(LoggedRegistry.class);

    public LoggedRegistry() {
        new HashMap<>();
        new HashMap<>();
        new LinkedList<>();
    }
}
