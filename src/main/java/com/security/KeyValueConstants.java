package com.security;

import org.apache.logging.log4j.LogManager;

public class KeyValueConstants {
  static {
    LogManager.getLogger(KeyValueConstants.class);
    // Loading the class only fetches a logger.
  }
}
