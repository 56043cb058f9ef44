/*
 * Checks one named field of a parameter map against a per-field rule map that may hold "mandatory"
 * and "regularExpression" entries, and returns a RequestStatus that carries the parameter map as
 * its user object. A failed check marks the status unsuccessful and sets a status number (1 for a
 * missing mandatory value, 2 for a pattern mismatch) plus an icon path as its description. Fields
 * without a rule pass unchecked.
 */
package com.security;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FieldValidator {
  private Map<String, Map<String, Object>> rules = null;
  
  private Map<String, String> iconPaths = new HashMap<String, String>();
  
  private FieldValidator() {}
  
  public FieldValidator(Map<String, Map<String, Object>> fieldRules) {
    this.rules = fieldRules;
    this
      .iconPaths = new HashMap<String, String>() {
        {
          put("mandatory", "./images/Red.png");
          put("regularExpression", "./images/Yellow.png");
        }
      };
  }
  
  public final RequestStatus validateField(Map<String, Object> params, String fieldName) {
    RequestStatus requestStatus = new RequestStatus<>(true);
    requestStatus.setUserObject(params);
    try {
      Object value = params.get(fieldName);
      Map<String, Object> rule = this.rules.get(fieldName);
      if (this.rules.containsKey(fieldName)) {
        // For this field only, the placeholder "[No Schema]" is checked as "No Schema"; the change
        // stays in the local variable and params is not modified.
        if ("com.ads.sm.table.schemaname".equals(fieldName))
          value = (!ApplicationUtil.isNullOrEmpty(value, true) && value.equals("[No Schema]")) ? "No Schema" : value; 
        if (rule.get("mandatory") != null && "true".equals(String.valueOf(rule.get("mandatory"))) && ApplicationUtil.isNullOrEmpty(value)) {
          requestStatus.setRequestSuccess(false);
          requestStatus.setStatusDescription(this.iconPaths.get("mandatory"));
          requestStatus.setStatusNumber(1);
        } 
        // Runs only on a non-empty value, so it never overrides the mandatory result, which fails
        // only on an empty value.
        if (rule.get("regularExpression") != null && !ApplicationUtil.isNullOrEmpty(rule.get("regularExpression")) && !ApplicationUtil.isNullOrEmpty(value)) {
          String regularExpression = String.valueOf(rule.get("regularExpression"));
          // A pattern written as "/^[0-9]+$/" loses its outer slashes and becomes "^[0-9]+$".
          if (regularExpression.indexOf('/') == 0 && regularExpression.lastIndexOf('/') == regularExpression.length() - 1)
            regularExpression = regularExpression.substring(1, regularExpression.length() - 1); 
          Pattern pattern = Pattern.compile(regularExpression);
          Matcher matcher = pattern.matcher(String.valueOf(value));
          // find() accepts a match anywhere in the value, so the pattern "[0-9]" passes "ab1";
          // anchors are needed to test the whole value.
          boolean isMatched = matcher.find();
          if (!isMatched) {
            requestStatus.setRequestSuccess(isMatched);
            requestStatus.setStatusDescription(this.iconPaths.get("regularExpression"));
            requestStatus.setStatusNumber(2);
          } 
        } 
      } 
    } catch (Exception err) {
      // Any exception, such as an invalid pattern or a null rule map, fails the check without
      // setting a status number or description.
      requestStatus.setRequestSuccess(false);
    } 
    return requestStatus;
  }
}
