/*
 * Public holder for label, description, start and end times, status, and string attributes.
 */
package com.security;

import java.util.Map;

public class RecordInfo {
  public String label = "";
  public String description = "";
  public long startTime;
  public long endTime;
  public int status;
  public Map<String, String> attributes;
}
