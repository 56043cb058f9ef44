package com.security;

import org.apache.logging.log4j.LogManager;

/** Only obtains a Log4j2 logger for itself when the class is loaded. */
public class LogAnchorQ {
	static {
		// The logger is requested only for its side effect of loading Log4j2 together with this
		// class; the result is discarded.
		LogManager.getLogger(LogAnchorQ.class);
	}
}
