/*
 * Loading this class only fetches its logger and discards it.
 */
package com.security;

import org.apache.logging.log4j.LogManager;

public class LoggerHolder {
  static {
    LogManager.getLogger(LoggerHolder.class);
  }
}
