package com.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Base class for criteria query building. Implementations provide query building logic for specific data types.
 */
public abstract class CriteriaQueryBuilder {

   /** The default table to query when no table is mapped for the object type. */
   private String defaultTable;

   /** A map of object type ids to database table names. */
   private Map<String, String> tableNames;

   /** The values for which RDM referenced queries are built. */
   private List<String> allowedValues;

   /**
    * Creates a new instance of CriteriaQueryBuilder.
    *
    * @param defaultTable the default database table to query when no table is mapped for an object type
    * @param tableNames a map of object type ids to database table names
    */
   public CriteriaQueryBuilder(String defaultTable, Map<String, String> tableNames) {
      // The tableNames map is stored by reference, so callers that share a map also share its
      // later changes.
      this.defaultTable = defaultTable;
      this.tableNames = tableNames;
      this.allowedValues = new ArrayList<>();
   }

   /**
    * Sets the list of RDM allowed values for this query builder instance.
    *
    * @param allowedValues the values that are permissible for this instance
    */
   public final void setAllowedValues(List<String> allowedValues) {
      // The existing contents are replaced, and a null argument leaves the list empty.
      this.allowedValues.clear();
      if (allowedValues != null) {
         this.allowedValues.addAll(allowedValues);
      }
   }

   /**
    * Checks to see if the provided value passed in is found to be allowed by this instance.
    *
    * @param value the value to test for
    * @return whether or not this value is permitted
    */
   public final boolean isAllowedValue(String value) {
      return allowedValues.contains(value);
   }

   /**
    * Resolves a table name for the specified object type, falling back to the default table.
    *
    * @param criterion the object type id, matched case insensitively
    * @return the name of the table that should be queried
    */
   public final String getTableName(String criterion) {
      // Keys in tableNames must be upper case for a lookup to hit; an empty or missing mapping
      // falls back to defaultTable.
      String name = criterion.toUpperCase();
      if (StringUtils.isEmpty(tableNames.get(name))) {
         return this.defaultTable;
      } else {
         return this.tableNames.get(name);
      }
   }

   /** The keywords used as the prefix for a date clause. */
   private static final String[] dateKeywords =
         { "ISBEFORE", "ISAFTER", "YEAR", "MONTH", "DATE", "INHOUR", "INMINUTE", "TIME", "INMONTHOFYEAR" };

   /**
    * Determines if the provided string starts with one of the keywords used as the prefix for a
    * date clause.
    *
    * @param input the current date portion of the criterion being parsed
    * @return whether or not the part before the first colon is exactly one of the keywords
    */
   protected static Boolean containsDateKeyword(String input) {
      boolean containsKeyword = false;
      String head = input.split(":", 2)[0].trim().toUpperCase();
      for (String datePart : CriteriaQueryBuilder.dateKeywords) {
         // Only text whose part before the first colon is exactly a keyword is routed to the
         // date path; words such as "UPDATED" stay free text.
         if (head.equals(datePart)) {
            containsKeyword = true;
            break;
         }
      }
      return containsKeyword;
   }

   /**
    * Prefixes a single character value with a zero.
    *
    * @param input the value to pad
    * @return the padded value, or the input unchanged if it is not a single character
    */
   public static String padToTwoDigits(String input) {
      // Only length-1 input is padded, so "7" becomes "07" while "" and "123" are returned
      // unchanged.
      StringJoiner builder = new StringJoiner("");

      if (input.length() == 1) {
         builder.add("0");
         builder.add(input);
         return builder.toString();
      }

      return input;
   }

   /**
    * Pads each side of the first colon, so "9:5" becomes "09:05"; input without a colon is
    * rejected.
    */
   public final String formatTimeValue(String input) {
      if (!input.contains(":")) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }
      String[] parts = input.split(":", 2);
      StringJoiner builder = new StringJoiner("");
      builder.add(padToTwoDigits(parts[0]));
      builder.add(":");
      builder.add(padToTwoDigits(parts[1]));
      return builder.toString();
   }

   /**
    * Pads only the month before the first slash, so "3/2024" becomes "03/2024".
    */
   public final String formatMonthYearValue(String input) {
      if (!input.contains("/")) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }
      String[] parts = input.split("/", 2);
      StringJoiner builder = new StringJoiner("");
      builder.add(padToTwoDigits(parts[0]));
      builder.add("/");
      builder.add(parts[1]);
      return builder.toString();
   }

   /**
    * Ensures the input is a date and a time separated by a single space.
    *
    * @param input the date time value to validate
    */
   public final void validateDateTimeFormat(String input) {
      String[] parts = null;
      // The input must contain exactly one space; for example "01/31/2024 09:05" splits into a
      // date and a time.
      if ((parts = input.split(" ")).length != 2) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }
      validateSlashDate(parts[0], 3);
      validateTimeOfDay(parts[1], 2);
   }

   /**
    * Requires exactly count slash-separated parts, with two digits in each leading part and four
    * in the last.
    */
   public final void validateSlashDate(String input, int count) {
      String[] parts = null;
      if ((parts = input.split("/")).length != count) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }
      validateDateParts(parts, count);
   }

   /**
    * The count argument is ignored and exactly two colon-separated parts of two digits are
    * required.
    */
   public final void validateTimeOfDay(String input, int count) {
      String[] parts = null;
      if ((parts = input.split(":")).length != 2) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }
      validateTimeParts(parts, 2);
   }

   /**
    * Ensures the input consists of exactly the given number of digits.
    *
    * @param input the value to validate
    * @param count the required number of digits
    */
   public static void validateDigits(String input, int count) {
      // Length is checked first, so "2024" passes for count 4 and "24" fails.
      if (input.length() != count) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }

      for (int index = 0; index < input.length(); index++) {
         char ch = input.charAt(index);
         // Character.isDigit also accepts non-ASCII Unicode digits.
         if (!Character.isDigit(ch)) {
            throw new IllegalArgumentException("Unknown date format encountered");
         }
      }
   }

   /**
    * Ensures the specified parts of a date are valid.
    *
    * @param parts the parts of the date provided
    */
   private void validateDateParts(String[] parts, int count) {
      if (parts.length != count) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }

      if (count == 3) {
         validateDigits(parts[0], 2);
         validateDigits(parts[1], 2);
         validateDigits(parts[2], 4);
      }

      if (count == 2) {
         validateDigits(parts[0], 2);
         validateDigits(parts[1], 4);
      }
   }

   /**
    * Ensures the specified parts of a time are valid.
    *
    * @param parts the parts of the time
    */
   private void validateTimeParts(String[] parts, int count) {
      if (parts.length != count) {
         throw new IllegalArgumentException("Unknown date format encountered");
      }
      validateDigits(parts[0], 2);
      validateDigits(parts[1], 2);
   }

   /**
    * Builds a query for the supplied criterion.
    *
    * @param keyName the criterion name, checked against the allowed values to decide whether RDM values are queried
    * @param operator the operator clause added after the compared column
    * @param lhsPrefix the value prefixed to the compared column
    * @param lhsSuffix the value suffixed to the compared column
    * @param objectTypeId the object type id, used to resolve the table to query
    * @return a string representing the SQL query for the parameters
    */
   public abstract String buildKeyValueQuery(String keyName, String operator, String lhsPrefix, String lhsSuffix,
      String objectTypeId);

   /**
    * Parses the supplied input into the parts of a comparison.
    *
    * @param input the string to parse
    * @return a pair of an array holding the prefix and suffix for the compared column and the argument value, and the
    * operator clause
    */
   public abstract Pair<String[], String> parseOperator(String input);

   /**
    * Retrieves the value with which the left side of the operation should be prefixed. By default this is "UPPER(". To
    * provide other behavior, override this method.
    *
    * @return the prefix for the left side of an operation
    */
   public String getLhsPrefix() {
      return "UPPER(";
   }

   /**
    * Retrieves the value with which the left side of the operation should be suffixed. By default this is ")". To provide
    * other behavior, override this method.
    *
    * @return the suffix for the left side of an operation
    */
   public String getLhsSuffix() {
      return ")";
   }

   /**
    * Retrieves the value with which the right side of the operation should be prefixed. By default this is "UPPER(". To
    * provide other behavior, override this method.
    *
    * @return the prefix for the right side of an operation
    */
   public String getRhsPrefix() {
      return "UPPER(";
   }

   /**
    * Retrieves the value with which the right side of the operation should be suffixed. By default this is ")". To provide
    * other behavior, override this method.
    *
    * @return the suffix for the right side of an operation
    */
   public String getRhsSuffix() {
      return ")";
   }
}
