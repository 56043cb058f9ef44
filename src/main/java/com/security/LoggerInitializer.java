package com.security;

import org.apache.logging.log4j.LogManager;

public class LoggerInitializer {
	
    // Initializes log4j when the class is loaded
    static
    {
        // Touching LogManager here forces log4j to be set up as soon as this class loads.
        LogManager.getLogger(LoggerInitializer.class);
    }

}
