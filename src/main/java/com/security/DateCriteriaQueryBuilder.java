/*
 * Builds SQL for date criteria whose values are stored as text. parseOperator splits user input
 * such as "INHOUR: 9" into three parts: wrappers for the compared column, a bound argument, and an
 * operator clause holding a ? placeholder. buildKeyValueQuery then splices those wrappers and the
 * clause into a query over ADS_KEY_VALUE and the object table, which is resolved from a static
 * type-to-table map with bg_custom_objects as the fallback. The caller runs parseOperator first,
 * passes its pieces on, and binds every placeholder itself.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.exceptions.NotSupportedException;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import lombok.SneakyThrows;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Implements behavior specific to handling date type criterion.
 */
public class DateCriteriaQueryBuilder extends CriteriaQueryBuilder {

   /**
    * Shared by all instances and filled by the static block before any constructor runs, so super
    * always receives the three mappings.
    */
   private static Map<String, String> tableNames = new HashMap<>();
   private static String defaultTable = "bg_custom_objects";

   static {
      putTableMapping("BGM_TERM", "business_terms");
      putTableMapping("BGM_RULE", "bg_business_rules");
      putTableMapping("BGM_POLICY", "bg_policies");
   }

   private static void putTableMapping(String key, String table) {
      tableNames.put(key, table);
   }

   public DateCriteriaQueryBuilder() {
      super(DateCriteriaQueryBuilder.defaultTable, tableNames);
   }

   /**
    * Parses the supplied input and returns an appropriate SQL DATE representation.
    *
    * @param input the input to parse and extract a DATE representation out of
    * @return a pair containing the prefix, suffix and argument for the compared column and the operator clause
    */
   @Override
   @SneakyThrows
   public final Pair<String[], String> parseOperator(String input) {
      String operator = null;
      String argument = null;
      StringJoiner query = new StringJoiner(" ");

      // For date related queries the value can be prepended with a keyword specifying the type of query to
      // perform such as ISBEFORE: etc. Without the keyword searches fall back to non-date queries and will search
      // date fields for the string irrespective of day/month/year etc.
      if (containsDateKeyword(input)) {
         String[] parts = null;
         // A keyword with no colon, such as "YEAR", passes the keyword check but is rejected here
         // with IllegalArgumentException.
         if (input.indexOf(':') == -1) {
            throw new IllegalArgumentException("Date format invalid");
         }
         parts = input.split(":", 2);
         operator = parts[0].toUpperCase().trim();

         parts = input.split(":", 2);
         argument = parts[1].trim();
         // An empty argument after the keyword falls back to a "contains" query as for a non-date criterion.
         if ("".equals(argument)) {
            operator = "NOPREFIX";
         }
      } else {
         operator = "NOPREFIX";
         argument = input.trim();
      }

      String lhsPrefix = null;
      String lhsSuffix = null;

      String rhs = null;

      switch (operator) {
            // The stored value is parsed with the mask MM/dd/yyyy HH24:mi, so stored text must
            // follow that mask. The argument must be a two-digit month and day, a four-digit year,
            // one space, then two-digit hours and minutes.
            case "ISBEFORE":
               query.add("<");
               query.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");
               lhsPrefix = "TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi')";
               rhs = argument;

               validateDateTimeFormat(rhs);
               break;
            case "ISAFTER":
               query.add(">");
               query.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");
               lhsPrefix = "TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi')";
               rhs = argument;

               validateDateTimeFormat(rhs);
               break;
            // EXTRACT compares the year part with the argument, which must be exactly four digits
            // and is not padded.
            case "YEAR":
               query.add("=");
               query.add("?");
               lhsPrefix = "EXTRACT (YEAR FROM TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'))";
               rhs = argument;

               validateDigits(rhs, 4);
               break;
            // Unlike INHOUR, the month is not padded, so "7" is rejected and "07" is required.
            case "MONTH":
               query.add("=");
               query.add("?");
               lhsPrefix = "EXTRACT (MONTH FROM TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'))";
               rhs = argument;

               validateDigits(rhs, 2);
               break;
            case "DATE":
               query.add("=");
               query.add("TO_CHAR(TO_DATE(?,'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')");
               lhsPrefix = "TO_CHAR(TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')";
               rhs = argument;

               validateSlashDate(rhs, 3);
               break;
            // The argument is padded before validation, so "9" becomes "09", while "123" still
            // fails the two-digit check.
            case "INHOUR":
               query.add("=");
               query.add("?");
               lhsPrefix = "TO_CHAR(TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'),'HH24')";
               rhs = padToTwoDigits(argument);

               validateDigits(rhs, 2);
               break;
            case "INMINUTE":
               query.add("=");
               query.add("?");
               lhsPrefix = "TO_CHAR(TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'),'MI')";
               rhs = padToTwoDigits(argument);

               validateDigits(rhs, 2);
               break;
            // formatMonthYearValue pads only the month and requires a slash. The result must then
            // be two digits, a slash and four digits.
            case "INMONTHOFYEAR":
               query.add("=");
               query.add("?");
               lhsPrefix = "TO_CHAR(TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'),'MM/yyyy')";
               rhs = formatMonthYearValue(argument);

               validateSlashDate(rhs, 2);
               break;
            // formatTimeValue pads both halves, so "9:5" becomes "09:05", which then passes the
            // two-plus-two digit check.
            case "TIME":
               query.add("=");
               query.add("?");
               lhsPrefix = "TO_CHAR(TO_DATE(";
               lhsSuffix = ",'MM/dd/yyyy HH24:mi'),'HH24:mi')";
               rhs = formatTimeValue(argument);

               validateTimeOfDay(rhs, 2);
               break;
            // Free-text fallback, matched case-insensitively. The argument is wrapped in %, so an
            // empty argument gives %%, which matches any non-null value.
            case "NOPREFIX":
               query.add(" LIKE");
               query.add("UPPER( ? )");
               lhsPrefix = "UPPER(";
               lhsSuffix = ")";
               rhs = "%" + argument + "%";
               break;

         default:
            throw new NotSupportedException("Unknown date operator encountered");
      }
      // Callers read the array by position: column prefix, column suffix, then the bound argument.
      return Pair.of(new String[] { lhsPrefix, lhsSuffix, rhs }, query.toString());
   }

   /**
    * Placeholders must be bound in the order they appear. Without RDM the order is key name,
    * object type, operator argument, key name, object type, key name, object type, object id,
    * operator argument, for nine in total. The RDM path adds a column id after each operator
    * argument, giving eleven. The table name and objectId are concatenated into the SQL, not
    * bound.
    */
   @Override
   public final String buildKeyValueQuery(String keyName, String operator, String lhsPrefix, String lhsSuffix,
      String objectTypeId) {
      String tableName = getTableName(objectTypeId);
      StringJoiner query = new StringJoiner(" ");
      // Compared case-sensitively, whereas getTableName upper-cases the object type before its
      // lookup.
      String objectId = "BGM_TERM".equals(objectTypeId) ? "BG.BUS_TERM_ID" : "BG.ID";

      query.add("SELECT AKV.OBJECT_ID ID");
      query.add("FROM ADS_KEY_VALUE AKV");
      query.add("WHERE");
      query.add("AKV.KEY_NAME = ?");
      query.add("AND AKV.OBJECT_TYPE_ID = ?");
      query.add("AND AKV.KEY_VALUE IS NOT NULL");
      // For RDM-backed keys, KEY_VALUE holds RDM value ids separated by CR, LF or commas. The two
      // xmltable calls split them into rows, and the object matches if any id's RDM value
      // satisfies the operator.
      if (isAllowedValue(keyName)) {
         query.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
         query.add("AND (SELECT COUNT(*) FROM");
         query.add("(SELECT trim(B.COLUMN_VALUE) ID");
         query.add(
               "FROM (xmltable(('\"' || REPLACE(REPLACE(AKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"'))) A,");
         query.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B) TAKV,");
         query.add("(");
         query.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
         query.add("WHERE");
         query.add(lhsPrefix + "RRTCV.RDM_REF_TAB_COL_VALUE " + lhsSuffix);
         query.add(operator);
         query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
         query.add(") RDMKV");
         query.add("WHERE TAKV.ID = RDMKV.ID) > 0");
      } else {
         query.add("AND " + lhsPrefix + "AKV.KEY_VALUE " + lhsSuffix);
         query.add(operator);
      }
      query.add("UNION");
      // The second half selects objects in the mapped table with no non-null value for this key.
      // It cross-joins them (ON 1 = 1) with the matching values of the single object given by the
      // bound OBJECT_ID, so they are returned only if that object has a matching value.
      query.add("SELECT Z.ID FROM (");
      query.add("SELECT ID.ID, VALUE2.VAL FROM (");
      query.add("SELECT TO_CHAR(" + objectId + ") ID");
      query.add("FROM " + tableName + " BG");
      query.add("WHERE NOT EXISTS (");
      query.add("SELECT * FROM ADS_KEY_VALUE AKV2");
      query.add("WHERE");
      query.add("AKV2.KEY_VALUE IS NOT NULL");
      query.add("AND AKV2.KEY_NAME = ?");
      query.add("AND AKV2.OBJECT_ID = " + objectId);
      query.add("AND AKV2.OBJECT_TYPE_ID = ?");
      query.add(")");
      query.add(") ID");
      query.add("JOIN");
      query.add("(");
      if (isAllowedValue(keyName)) {
         query.add("SELECT DISTINCT RRTCV.RDM_REF_TAB_COL_VALUE VAL FROM RDM_REF_TAB_COL_VALUES RRTCV,");
         query.add("(");
         query.add("SELECT trim(B.COLUMN_VALUE) ID");
         query.add("FROM");
         query.add("(");
         query.add("SELECT TAKV.KEY_VALUE FROM ADS_KEY_VALUE TAKV");
         query.add("WHERE");
         query.add("TAKV.KEY_NAME = ?");
         query.add("AND TAKV.OBJECT_TYPE_ID = ?");
         query.add("AND TAKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
         query.add("AND CAST(TAKV.OBJECT_ID AS NUMBER) = ?");
         query.add(") DAKV,");
         query.add("xmltable(('\"' || REPLACE(REPLACE(DAKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"')) A,");
         query.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B");
         query.add(") KVIDS");
         query.add("WHERE KVIDS.ID = RRTCV.RDM_REF_TAB_COL_VALUE_ID");
         query.add("AND " + lhsPrefix + " RRTCV.RDM_REF_TAB_COL_VALUE " + lhsSuffix);
         query.add(operator);
         query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
      } else {
         query.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
         query.add("WHERE AKV.KEY_NAME = ?");
         query.add("AND AKV.OBJECT_TYPE_ID = ?");
         query.add("AND AKV.OBJECT_ID = ?");
         query.add("AND " + lhsPrefix + " AKV.KEY_VALUE " + lhsSuffix);
         query.add(operator);
      }
      query.add(") VALUE2");
      query.add("ON 1 = 1");
      query.add(") Z");
      // Drops joined rows whose matched value is null, so objects are kept only where a matching
      // value exists.
      query.add("WHERE Z.VAL IS NOT NULL");
      return query.toString();
   }
}
