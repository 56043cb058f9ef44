/*
 * Sorts a list of key-value entries, each of which may hold child entries, into "VALID" and
 * "INVALID" lists. validateAll checks each parent and then its children through validateKeyValue.
 * validateKeyValue puts the limits and the entry's key and value into a parameter map and asks
 * collectErrors for a newline-joined message text built from the shared templates. On any message
 * it marks the entry's own RequestStatus failed, and validateAll reads the outcome back from that
 * status.
 */
package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each validation call fills its own parameter map, so concurrent validation calls do not
 * overwrite each other's values.
 */
public class KeyValueValidator {
  /**
   * Templates with %NAME% and %LENGTH% placeholders, filled with replaceAll by collectErrors.
   */
  private static final Map<String, String> messageTemplates = new HashMap<String, String>();
  
  static {
    messageTemplates.put("EMPTY", "%NAME% Cannot be empty");
    messageTemplates.put("SLASH", "%NAME% does not support slash(/).");
    messageTemplates.put("MAXLENGTH", "%NAME% length should not allow more than %LENGTH% characters.");
  }
  
  public static Map<String, List<KeyValue>> validateAll(List<KeyValue> keyValues) {
    Map<String, List<KeyValue>> validKeyValues = new HashMap<String, List<KeyValue>>();
    List<KeyValue> validateList = new ArrayList<KeyValue>();
    List<KeyValue> invalidateList = new ArrayList<KeyValue>();
    validKeyValues.put("VALID", validateList);
    validKeyValues.put("INVALID", invalidateList);
    // For a null or empty input, "VALID" holds the input itself (null or the empty list) and
    // "INVALID" stays empty.
    if (keyValues == null || keyValues.isEmpty()) {
      validKeyValues.put("VALID", keyValues);
    } else {
      for (KeyValue keyValueIdx : keyValues) {
        validateKeyValue(keyValueIdx);
        // Children are checked only when their parent passes; a failing parent goes to "INVALID"
        // and its children are not checked.
        if (keyValueIdx.getRequestStatus().isRequestSuccess()) {
          boolean isItemsValid = false;
          for (KeyValue itemKeyValueIdx : keyValueIdx.getKeyValues()) {
            validateKeyValue(itemKeyValueIdx);
            // At the first failing child, that child (not its parent) goes to "INVALID", later
            // children are not checked and the parent is left out of both lists.
            if (!itemKeyValueIdx.getRequestStatus().isRequestSuccess()) {
              isItemsValid = true;
              invalidateList.add(itemKeyValueIdx);
              break;
            } 
          } 
          if (!isItemsValid) {
            validateList.add(keyValueIdx);
            continue;
          } 
        } else {
          invalidateList.add(keyValueIdx);
        } 
      } 
    } 
    return validKeyValues;
  }
  
  private static void validateKeyValue(KeyValue keyValue) {
    Map<String, String> validationParams = new HashMap<String, String>();
    validationParams.put("KEYMAXLENGTH", "300");
    validationParams.put("VALMAXLENGTH", "4000");
    // As a Java literal this is the regex .*[/\\].*, which String.matches must match in full, so
    // it catches a key holding a slash or a backslash anywhere.
    validationParams.put("SPCIALCHAR", ".*[/\\\\].*");
    validationParams.put("KEY", keyValue.getKey());
    validationParams.put("FIELDNAME", "Field");
    validationParams.put("VALUENAME", "Value");
    validationParams.put("VALUE", keyValue.getValue());
    validationParams.put("UITYPE", (keyValue.getUIType() != null) ? keyValue.getUIType().toString() : "Text Box");
    String errors = collectErrors(validationParams);
    // Only failures are written; with no errors the entry's existing status is left as it was.
    if (errors.length() > 0) {
      RequestStatus requestStatus = keyValue.getRequestStatus();
      requestStatus.setRequestSuccess(false);
      requestStatus.setStatusMessage(errors);
    } 
  }
  
  private static String collectErrors(Map<String, String> validationParams) {
    StringBuilder errors = new StringBuilder();
    // Checks run in order: empty key, slash in key, trimmed key over 300 characters, trimmed value
    // over 4000. An empty key yields only "Field Cannot be empty", since the other key checks need
    // a non-empty key. A 301-character key containing "/" yields the slash message and then the
    // 300-character message on a second line.
    if (ApplicationUtil.isNullOrEmpty(validationParams.get("KEY")))
      appendMessage(errors, messageTemplates.get("EMPTY").replaceAll("%NAME%", validationParams.get("FIELDNAME"))); 
    if (!ApplicationUtil.isNullOrEmpty(validationParams.get("KEY")) && validationParams.get("KEY").matches(validationParams.get("SPCIALCHAR")))
      appendMessage(errors, messageTemplates.get("SLASH").replaceAll("%NAME%", validationParams.get("FIELDNAME"))); 
    if (!ApplicationUtil.isNullOrEmpty(validationParams.get("KEY")) && validationParams.get("KEY").trim().length() > Integer.parseInt(validationParams.get("KEYMAXLENGTH")))
      appendMessage(errors, messageTemplates.get("MAXLENGTH").replaceAll("%NAME%", validationParams.get("FIELDNAME"))
          .replaceAll("%LENGTH%", validationParams.get("KEYMAXLENGTH"))); 
    if (!ApplicationUtil.isNullOrEmpty(validationParams.get("VALUE")) && validationParams.get("VALUE").trim().length() > Integer.parseInt(validationParams.get("VALMAXLENGTH")))
      appendMessage(errors, messageTemplates.get("MAXLENGTH").replaceAll("%NAME%", validationParams.get("VALUENAME"))
          .replaceAll("%LENGTH%", validationParams.get("VALMAXLENGTH"))); 
    return errors.toString();
  }
  
  private static void appendMessage(StringBuilder allMesages, String message) {
    // A newline is added only between messages, so the text never starts or ends with one.
    if (allMesages.toString().length() > 0) {
      allMesages.append('\n').append(message);
    } else {
      allMesages.append(message);
    } 
  }
}
