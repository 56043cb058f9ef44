/*
 * Builds Oracle SQL predicates and subqueries over key-value attributes for one object type.
 * buildDatePredicate parses the date value into a Calendar and reformats it. It then picks a
 * comparison and wraps the stored text in TO_DATE, using a per-row format from
 * GetQueryDateFormat(AKV.REGEX). The bind value goes to addParameter instead of being returned.
 * buildSubquery places such bindings around the value column in a UNION query of object ids, using
 * isNegated, isBusinessTerm and getTableName from the superclass.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;

import java.util.Calendar;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

public class OracleDateCriteria extends AbstractCriteriaBuilder {

  /**
   * {@link OracleDateCriteria} is an implementation of AbstractCriteriaBuilder specific to Oracle
   * Query language.
   */
  public OracleDateCriteria(int objectTypeId) {
    super(objectTypeId);
  }

  @Override
  protected final Pair<String[], String> buildNumberPredicate(String number, String operator) {
    // Keeps only the operator part of the superclass result and replaces its left-side prefix and
    // suffix with empty strings.
    Pair<String[], String> pair = super.buildNumberPredicate(number, operator);
    return Pair.of(new String[] {"", ""}, pair.getRight());
  }

  @Override
  public final Pair<String[], String> buildDatePredicate(String dateOption, String value) {
    StringJoiner keysStringJoiner = new StringJoiner(" ");
    String lhsPrefix = "";
    String lhsSuffix = "";
    // The Calendar is read from the raw value for the year, month, hour and minute cases. value is
    // replaced by its formatted form for the cases that bind text.
    Calendar calendar = parseDate(value);
    value = formatDate(value);
    switch (dateOption) {
      case "BEFORE":
        // Negation flips the comparison instead of wrapping it in NOT, so BEFORE negated becomes
        // greater or equal and the equal instant matches the negated form.
        keysStringJoiner.add(!isNegated() ? ("<") : (">="));
        keysStringJoiner.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");
        lhsPrefix = "TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual))";
        addParameter(value);
        break;
      case "AFTER":
        // Negated AFTER becomes "<=", so the equal instant likewise matches the negated form.
        keysStringJoiner.add(!isNegated() ? (">") : ("<="));
        keysStringJoiner.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");
        lhsPrefix = "TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual))";
        addParameter(value);
        break;
      case "IN_YEAR":
        keysStringJoiner.add((isNegated()) ? ("<>") : ("="));
        keysStringJoiner.add("?");
        lhsPrefix = "EXTRACT (YEAR FROM TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual)))";
        // Each case adds exactly one parameter, matching its single placeholder.
        addParameter(calendar.get(Calendar.YEAR));
        break;
      case "IN_MONTH":
        keysStringJoiner.add((isNegated()) ? ("<>") : ("="));
        keysStringJoiner.add("?");
        lhsPrefix = "EXTRACT (MONTH FROM TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual)))";
        // Calendar months count from zero, so a March date gives 2 and binds 3, which is compared
        // with EXTRACT(MONTH).
        addParameter(calendar.get(Calendar.MONTH) + 1);
        break;
      case "SAME_DATE":
        keysStringJoiner.add((isNegated()) ? ("<>") : ("="));
        // Both sides are reduced to MM/dd/yyyy text, so only the calendar day is compared and the
        // time of day is ignored.
        keysStringJoiner.add("TO_CHAR(TO_DATE(?,'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')");
        lhsPrefix = "TO_CHAR(TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual)),'MM/dd/yyyy')";
        addParameter(value);
        break;
      case "IN_HOUR":
        keysStringJoiner.add((isNegated()) ? ("<>") : ("="));
        keysStringJoiner.add("?");
        lhsPrefix = "TO_CHAR(TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual)),'HH24')";
        // HOUR_OF_DAY is the 24-hour field, matching the HH24 mask on the stored side.
        addParameter(calendar.get(Calendar.HOUR_OF_DAY));
        break;
      case "IN_MINUTE":
        keysStringJoiner.add((isNegated()) ? ("<>") : ("="));
        keysStringJoiner.add("?");
        lhsPrefix = "TO_CHAR(TO_DATE(";
        lhsSuffix = ",(select GetQueryDateFormat(AKV.REGEX) from dual)),'MI')";
        addParameter(calendar.get(Calendar.MINUTE));
        break;
      default:
        throw new UnsupportedOperationException("Unknown date operator encountered");
    }

    // Only prefix and suffix are returned, because the value is already in the parameter list.
    return Pair.of(new String[] {lhsPrefix, lhsSuffix}, keysStringJoiner.toString());
  }

  /**
   * The first branch returns the ids of objects whose stored value for the key matches. After the
   * UNION come the ids of objects in the type's table that have no value for the key; each is kept
   * only when the value subquery for the bound object id yields a row. Both bindings are
   * upper-cased before they are inserted.
   */
  @Override
  public final String buildSubquery(
      String operator, String bindVariable, String lhsBinding, String rhsBinding) {
    String objectTable = getTableName();
    StringJoiner sj = new StringJoiner(" ");
    sj.add("SELECT AKV.OBJECT_ID ID");
    sj.add("FROM ADS_KEY_VALUE AKV");
    sj.add("WHERE");
    sj.add("AKV.KEY_NAME = ?");
    sj.add("AND AKV.OBJECT_TYPE_ID = ?");
    sj.add("AND AKV.KEY_VALUE IS NOT NULL");
    // check for multiple allowed value
    if (hasRefValue(operator)) {
      sj.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
      sj.add("AND (SELECT COUNT(*) FROM");
      sj.add("(SELECT trim(B.COLUMN_VALUE) ID");
      sj.add(
          "FROM (xmltable(('\"' || REPLACE(REPLACE(AKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"'))) A,");
      sj.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B) TAKV,");
      sj.add("(");
      sj.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
      sj.add("WHERE");
      sj.add(lhsBinding.toUpperCase() + "RRTCV.RDM_REF_TAB_COL_VALUE " + rhsBinding.toUpperCase());
      sj.add(bindVariable);
      sj.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
      sj.add(") RDMKV");
      // The reference id is cast to VARCHAR2 because the split tokens are text.
      sj.add("WHERE TAKV.ID = CAST(RDMKV.ID AS VARCHAR2(4000))) > 0");
    } else {
      sj.add(
          "AND "
              + lhsBinding.toUpperCase()
              + "AKV.KEY_VALUE "
              + rhsBinding.toUpperCase());
      sj.add(bindVariable);
    }

    sj.add("UNION");

    sj.add("SELECT Z.ID FROM (");

    sj.add("SELECT ID.ID, VALUE2.VAL FROM (");
    // TO_CHAR returns the id as text; business terms are keyed by BUS_TERM_ID, other types by ID.
    sj.add("SELECT TO_CHAR(" + (isBusinessTerm() ? "BG.BUS_TERM_ID" : "BG.ID") + ") ID");
    sj.add("FROM " + objectTable + " BG");
    sj.add("WHERE NOT EXISTS (");
    sj.add("SELECT * FROM ADS_KEY_VALUE AKV2");
    sj.add("WHERE");
    sj.add("AKV2.KEY_VALUE IS NOT NULL");
    sj.add("AND AKV2.KEY_NAME = ?");
    sj.add("AND AKV2.OBJECT_ID = " + (isBusinessTerm() ? "BG.BUS_TERM_ID" : "BG.ID"));
    sj.add("AND AKV2.OBJECT_TYPE_ID = ?");
    sj.add(")");
    sj.add(") ID");
    // An inner join on 1 = 1 pairs each object without a value with each matching value, so
    // nothing is produced when the value subquery is empty.
    sj.add("JOIN");
    sj.add("(");
    if (hasRefValue(operator)) {
      sj.add(
          "SELECT DISTINCT RRTCV.RDM_REF_TAB_COL_VALUE VAL FROM RDM_REF_TAB_COL_VALUES RRTCV,");
      sj.add("(");
      sj.add("SELECT trim(B.COLUMN_VALUE) ID, DAKV.REGEX ");
      sj.add("FROM");
      sj.add("(");
      sj.add("SELECT TAKV.KEY_VALUE, TAKV.REGEX  FROM ADS_KEY_VALUE TAKV");
      sj.add("WHERE");
      sj.add("TAKV.KEY_NAME = ?");
      sj.add("AND TAKV.OBJECT_TYPE_ID = ?");
      sj.add("AND TAKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
      // OBJECT_ID is cast to NUMBER before it is compared with the bound object id.
      sj.add("AND CAST(TAKV.OBJECT_ID AS NUMBER) = ?");
      sj.add(") DAKV,");
      sj.add(
          "xmltable(('\"' || REPLACE(REPLACE(DAKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"')) A,");
      sj.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B");
      sj.add(") KVIDS");
      sj.add("WHERE KVIDS.ID = CAST(RRTCV.RDM_REF_TAB_COL_VALUE_ID AS VARCHAR2(4000))");
      sj.add(
          "AND "
              + lhsBinding.toUpperCase()
              + " RRTCV.RDM_REF_TAB_COL_VALUE "
              + rhsBinding.toUpperCase().replace("AKV.REGEX", "KVIDS.REGEX"));
      sj.add(bindVariable);
      sj.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
    } else {
      sj.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
      sj.add("WHERE AKV.KEY_NAME = ?");
      sj.add("AND AKV.OBJECT_TYPE_ID = ?");
      sj.add("AND AKV.OBJECT_ID = ?");
      sj.add(
          "AND "
              + lhsBinding.toUpperCase()
              + " AKV.KEY_VALUE "
              + rhsBinding.toUpperCase());
      sj.add(bindVariable);
    }
    sj.add(") VALUE2");
    sj.add("ON 1 = 1");
    sj.add(") Z");
    sj.add("WHERE Z.VAL IS NOT NULL");
    return sj.toString();
  }
}
