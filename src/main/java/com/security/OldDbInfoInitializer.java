/*
 * Only obtains a logger for itself when the class is first initialised.
 */
package com.security;


import org.apache.logging.log4j.LogManager;

public class OldDbInfoInitializer {
	  static {
	    	    LogManager.getLogger(OldDbInfoInitializer.class);
	  }
}
