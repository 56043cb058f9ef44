package com.security;

import org.apache.logging.log4j.LogManager;

public class KeyValueConstants {
  static {
    LogManager.getLogger(KeyValueConstants.class);
    // The array is local and dropped at once; loading the class only fetches a logger.
    String[] keyValue = {"KEY", "VALUE"};
  }
}
