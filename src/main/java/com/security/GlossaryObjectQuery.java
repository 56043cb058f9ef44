/*
 * Builds SQL Server query pieces that filter glossary objects by their key-value attributes.
 * parseOperator turns a user operator string, such as a date keyword with a value, into three
 * parts: a wrapper for the stored column, a comparison with one placeholder, and the value to
 * bind. buildKeyValueQuery then splices such pieces into a UNION query that returns object ids. A
 * static map from object type id to table is filled once when the class loads. The constructor
 * hands that map and the custom-objects table to the superclass, and getTableName uses them when
 * building the query.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.exceptions.NotSupportedException;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

public class GlossaryObjectQuery extends CriteriaQueryBuilder {

    /**
     * Shared by every instance; the static block below registers three type ids.
     */
    private static Map<String, String> objectTables = new HashMap<>();

    private static String customObjectsTable = "bg_custom_objects";

    static {
        putTable("BGM_TERM", "business_terms");
        putTable("BGM_RULE", "bg_business_rules");
        putTable("BGM_POLICY", "bg_policies");
    }

    private static void putTable(String objectTypeId, String dbTable) {
        objectTables.put(objectTypeId, dbTable);
    }

    public GlossaryObjectQuery() {
        super(customObjectsTable, objectTables);
    }

    @Override
    public final Pair<String[], String> parseOperator(String operator) {
	StringJoiner keysStringJoiner = new StringJoiner(" ");
	String lhsPrefix = "";
	String lhsSuffix = "";
	String value;

	try {
	    String cleansedOperator = "NOPREFIX";
	    value = operator.trim();
	    // A date keyword without a ':' is rejected. With one, the text before the colon picks the
	    // case and the text after it is the value, so "year: 2021" gives YEAR with value "2021".
	    // An empty value after the colon falls back to the plain LIKE search.
	    if (containsDateKeyword(operator)) {
		if (operator.indexOf(':') == -1)
		    throw new IllegalArgumentException("Unknown date format encountered");
		cleansedOperator = operator.split(":", 2)[0].toUpperCase().trim();
		value = operator.split(":", 2)[1].trim();
		if ("".equals(value))
		    cleansedOperator = "NOPREFIX";
	    }

	    // Each case sets a wrapper for the stored column and a comparison with one placeholder,
	    // then checks or normalises the value. For example, YEAR puts "YEAR(" and ")" around the
	    // column, uses "= ?", and requires four digits.
	    switch (cleansedOperator) {
		case "ISBEFORE":
		    keysStringJoiner.add("<");
		    keysStringJoiner.add("cast(? as datetime)");
		    lhsPrefix = "convert(datetime,";
		    lhsSuffix = ")";
		    validateDateTimeFormat(value);
		    break;
		case "ISAFTER":
		    keysStringJoiner.add(">");
		    keysStringJoiner.add("cast(? as datetime)");
		    lhsPrefix = "convert(datetime,";
		    lhsSuffix = ")";
		    validateDateTimeFormat(value);
		    break;
		case "YEAR":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("?");
		    lhsPrefix = "YEAR(";
		    lhsSuffix = ")";
		    validateDigits(value, 4);
		    break;
		case "MONTH":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("?");
		    lhsPrefix = "MONTH(";
		    lhsSuffix = ")";
		    validateDigits(value, 2);
		    break;
		case "DATE":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("cast(? as date)");
		    lhsPrefix = "convert(date,";
		    lhsSuffix = ")";
		    validateSlashDate(value, 3);
		    break;
		case "INHOUR":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("?");
		    lhsPrefix = "DATEPART(HOUR,";
		    lhsSuffix = ")";
		    value = padToTwoDigits(value);
		    validateDigits(value, 2);
		    break;
		case "INMINUTE":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("?");
		    lhsPrefix = "DATEPART(MINUTE,";
		    lhsSuffix = ")";
		    value = padToTwoDigits(value);
		    validateDigits(value, 2);
		    break;
		case "INMONTHOFYEAR":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("?");
		    lhsPrefix = "format(convert(datetime,";
		    lhsSuffix = "),'MM/yyyy')";
		    value = formatMonthYearValue(value);
		    validateSlashDate(value, 2);
		    break;
		case "TIME":
		    keysStringJoiner.add("=");
		    keysStringJoiner.add("?");
		    lhsPrefix = "format(convert(datetime,";
		    lhsSuffix = "),'HH:mm')";
		    value = formatTimeValue(value);
		    validateTimeOfDay(value, 2);
		    break;
		// Plain text becomes a substring match: "abc" is bound as "%abc%", and the column is
		// wrapped in a case-insensitive collation. The joiner keeps the leading space, giving "
		// LIKE ?".
		case "NOPREFIX":
		    keysStringJoiner.add((" LIKE"));
		    keysStringJoiner.add("?");
		    lhsPrefix = "(";
		    lhsSuffix = "COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)";
		    value = "%" + value + "%";
		    break;
		default:
		    throw new NotSupportedException("Unknown date operator encountered");
	    }
	    // The array holds prefix, suffix and bind value in that order; the right element is the
	    // operator and its placeholder joined by a space.
	    return Pair.of(new String[] { lhsPrefix, lhsSuffix, value }, keysStringJoiner.toString());
	} catch (Throwable e) {
	    throw sneakyThrow(e);
	}
    }

    /**
     * Returns the ids of objects whose stored value for the key matches. It unions these with the
     * ids of objects of type sc that have no value for the key; those are kept only when the value
     * subquery finds a row for the bound object id. Placeholders bind in this order: key name,
     * type id, bindVariable's own, and the reference column id for allowed values. Then come key
     * name and type id for NOT EXISTS, then key name, type id, object id, bindVariable's own, and
     * again the reference column id.
     */
    @Override
    public final String buildKeyValueQuery(String operator, String bindVariable, String lhsBinding, String rhsBinding,
	    String sc) {
	String objectTable = getTableName(sc);
	StringJoiner sj = new StringJoiner(" ");
	sj.add("SELECT AKV.OBJECT_ID ID");
	sj.add("FROM ADS_KEY_VALUE AS AKV");
	sj.add("WHERE");
	sj.add("AKV.KEY_NAME = ?");
	sj.add("AND AKV.OBJECT_TYPE_ID = ?");
	sj.add("AND AKV.KEY_VALUE IS NOT NULL");
	sj.add("AND AKV.KEY_VALUE <> ''");
	// check for multiple allowed value
	if (isAllowedValue(operator)) {
	    sj.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
	    sj.add("AND (SELECT COUNT(TAKV.ID) FROM");
	    sj.add(
		    "(SELECT VALUE ID FROM  dbo.Split(',', REPLACE(REPLACE(AKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) TAKV,");
	    sj.add("(");
	    sj.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
	    sj.add("WHERE");
	    sj.add(lhsBinding + "RRTCV.RDM_REF_TAB_COL_VALUE " + rhsBinding);
	    sj.add(bindVariable);
	    sj.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
	    sj.add(") RDMKV");
	    sj.add("WHERE TAKV.ID = RDMKV.ID) > 0");
	} else {
	    sj.add("AND " + lhsBinding + "AKV.KEY_VALUE " + rhsBinding);
	    sj.add(bindVariable);
	}

	sj.add("UNION");

	sj.add("SELECT Z.ID FROM (");

	sj.add("SELECT ID.ID, VALUE2.VAL FROM (");
	// Business terms are keyed by BUS_TERM_ID; every other type is keyed by ID.
	sj.add("SELECT " + ("BGM_TERM".equals(sc) ? "BG.BUS_TERM_ID" : "BG.ID") + " AS ID");
	sj.add("FROM " + objectTable + " AS BG");
	sj.add("WHERE NOT EXISTS (");
	sj.add("SELECT * FROM ADS_KEY_VALUE AKV2");
	sj.add("WHERE");
	sj.add("AKV2.KEY_VALUE IS NOT NULL");
	sj.add("AND AKV2.KEY_VALUE <> ''");
	sj.add("AND AKV2.KEY_NAME = ?");
	sj.add("AND AKV2.OBJECT_ID = " + ("BGM_TERM".equals(sc) ? "BG.BUS_TERM_ID" : "BG.ID"));
	sj.add("AND AKV2.OBJECT_TYPE_ID = ?");
	sj.add(")");
	sj.add(") ID");
	sj.add("FULL OUTER JOIN");
	sj.add("(");
	if (isAllowedValue(operator)) {
	    sj.add("SELECT DISTINCT RRTCV.RDM_REF_TAB_COL_VALUE VAL FROM RDM_REF_TAB_COL_VALUES RRTCV,");
	    sj.add("(");
	    sj.add("SELECT ID");
	    sj.add("FROM");
	    sj.add("(");
	    sj.add("SELECT TAKV.KEY_VALUE FROM ADS_KEY_VALUE TAKV");
	    sj.add("WHERE");
	    sj.add("TAKV.KEY_NAME = ?");
	    sj.add("AND TAKV.OBJECT_TYPE_ID = ?");
	    sj.add("AND TAKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
	    sj.add("AND TAKV.OBJECT_ID = ?");
	    sj.add(") DAKV");
	    sj.add("OUTER APPLY");
	    sj.add("(SELECT VALUE ID FROM dbo.Split(',', REPLACE(REPLACE(DAKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) A");
	    sj.add(") KVIDS");
	    sj.add("WHERE KVIDS.ID = RRTCV.RDM_REF_TAB_COL_VALUE_ID");
	    sj.add("AND " + lhsBinding + " RRTCV.RDM_REF_TAB_COL_VALUE " + rhsBinding);
	    sj.add(bindVariable);
	    sj.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
	} else {
	    sj.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
	    sj.add("WHERE AKV.KEY_NAME = ?");
	    sj.add("AND AKV.OBJECT_TYPE_ID = ?");
	    sj.add("AND AKV.OBJECT_ID = ?");
	    sj.add("AND " + lhsBinding + " AKV.KEY_VALUE " + rhsBinding);
	    sj.add(bindVariable);
	}
	sj.add(") VALUE2");
	// ON 1 = 1 pairs every object without a value with every matching value. The final filter on
	// Z.VAL drops the rows with no value that the outer join adds.
	sj.add("ON 1 = 1");
	sj.add(") Z");
	sj.add("WHERE Z.VAL IS NOT NULL");
	return sj.toString();
    }

    /**
     * The left side gets the same case-insensitive collation as the plain-text case in
     * parseOperator; the right side gets no wrapper.
     */
    @Override
    public final String getLhsPrefix() {
	return "(";
    }

    @Override
    public final String getLhsSuffix() {
	return "COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)";
    }

    @Override
    public final String getRhsPrefix() {
	return "";
    }

    @Override
    public final String getRhsSuffix() {
	return "";
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// The cast to T is erased, so the original throwable propagates; the return type only lets
	// callers write throw sneakyThrow(e).
	throw (T) thrown;
    }
}
