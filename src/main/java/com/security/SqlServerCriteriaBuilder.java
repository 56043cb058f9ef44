/*
 * Supplies the SQL Server forms of the date predicates, and of the subquery used by every parent
 * filter that goes through buildInClause. A case-insensitive collation on the column replaces
 * UPPER on both sides. The subquery returns ids of objects whose own key value matches, plus ids
 * of objects with no value of their own when a value stored against the type's catalog entry
 * matches. For reference fields it matches RDM values instead of the raw text, and its placeholder
 * order is the one appendBindings fills.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;

import java.util.Calendar;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

@SuppressWarnings("unchecked")
public class SqlServerCriteriaBuilder extends AbstractCriteriaBuilder {

	public SqlServerCriteriaBuilder(int objectTypeId) {
		super(objectTypeId);
	}

	/**
	 * The collation makes the comparison case-insensitive and accent-sensitive, so values are
	 * bound without a wrapper.
	 */
	@Override
	public final String getFieldPrefix() {
		return "(";
	}

	@Override
	public final String getFieldSuffix() {
		return " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS" + ")";
	}

	@Override
	public final String getValuePrefix() {
		return "";
	}

	@Override
	public final String getValueSuffix() {
		return "";
	}

	@Override
	public final Pair<String[], String> buildDatePredicate(String operator, String value) {
		final StringJoiner joiner = new StringJoiner(" ");
		
		final Calendar trimmedDate = parseDate(value);
		final String sqlDate = AbstractCriteriaBuilder.formatDate(value);

		String before = "";
		String after = "";
		
		switch (operator) {
		case "AFTER":
			// Negation flips the comparison in place, so NOT AFTER gives "<=", and the exact moment
			// itself matches the negated form.
			joiner.add(this.negated ? "<=" : ">");
			// AFTER and BEFORE compare full date-times, down to the minute of the parsed text.
			joiner.add("cast(? as datetime)");
			before = "convert(datetime,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)) ";
			addParameter(sqlDate);
			break;

		case "BEFORE":
			joiner.add(this.negated ? ">=" : "<");
			joiner.add("cast(? as datetime)");
			before = "convert(datetime,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)) ";
			addParameter(sqlDate);
			break;

		case "SAME_DATE":
			joiner.add(this.negated ? "<>" : "=");
			// Casting both sides to date drops the time, so any time on the same day matches.
			joiner.add("cast(? as date)");
			before = "convert(date,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)) ";
			addParameter(sqlDate);
			break;

		case "IN_YEAR":
			joiner.add(this.negated ? "<>" : "=");
			joiner.add("?");
			before = "YEAR(CONVERT(DATETIME,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)))";
			// Each component case binds a plain number and compares it with the same part taken
			// from the stored value.
			addParameter(trimmedDate.get(Calendar.YEAR));
			break;

		case "IN_MONTH":
			joiner.add(this.negated ? "<>" : "=");
			joiner.add("?");
			before = "MONTH(CONVERT(DATETIME,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)))";
			// Calendar.MONTH counts from 0, so adding 1 lines it up with SQL Server's MONTH, which
			// counts from 1.
			addParameter(1 + trimmedDate.get(Calendar.MONTH));
			break;

		case "IN_HOUR":
			joiner.add(this.negated ? "<>" : "=");
			joiner.add("?");
			before = "DATEPART(HOUR,CONVERT(DATETIME,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)))";
			// HOUR_OF_DAY runs from 0 to 23, as DATEPART(HOUR) does.
			addParameter(trimmedDate.get(Calendar.HOUR_OF_DAY));
			break;
			
		case "IN_MINUTE":
			joiner.add(this.negated ? "<>" : "=");
			joiner.add("?");
			before = "DATEPART(MINUTE,CONVERT(DATETIME,";
			after = ",dbo.GetQueryDateFormat(AKV.REGEX)))";
			addParameter(trimmedDate.get(Calendar.MINUTE));
			break;

		default:
			throw new UnsupportedOperationException("Unknown date operator encountered");
		}

		return Pair.of(new String[] { before, after }, joiner.toString());
	}

	@Override
	public final String buildSubquery(String valueColumn, String dateComparisonBlock, String before, String after) {
		final String tableName = getTableName();
		final StringJoiner joiner = new StringJoiner(" ");
		joiner.add("SELECT AKV.OBJECT_ID ID");
		joiner.add("FROM ADS_KEY_VALUE AS AKV");
		joiner.add("WHERE");
		joiner.add("AKV.KEY_NAME = ?");
		joiner.add("AND AKV.OBJECT_TYPE_ID = ?");
		joiner.add("AND AKV.KEY_VALUE IS NOT NULL");
		joiner.add("AND AKV.KEY_VALUE <> ''");
		if (hasRefValue(valueColumn)) {
			// The key value holds a comma or new-line separated list of RDM value ids;
			// split it into rows and compare against the referenced RDM values.
			joiner.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			// Counts the split ids that equal RDM values passing the predicate, so the object
			// qualifies when at least one referenced value matches.
			joiner.add("AND (SELECT COUNT(TAKV.ID) FROM");
			joiner.add("(SELECT VALUE ID FROM  dbo.Split(',', REPLACE(REPLACE(AKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) TAKV,"); 
			joiner.add("(");
			joiner.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
			joiner.add("WHERE");
			joiner.add(before.toUpperCase() + "RRTCV.RDM_REF_TAB_COL_VALUE " + after.toUpperCase());
			joiner.add(dateComparisonBlock);
			joiner.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
			joiner.add(") RDMKV");
			joiner.add("WHERE TAKV.ID = CAST(RDMKV.ID AS NVARCHAR)) > 0");
		}
		else {
			joiner.add("AND " + before.toUpperCase() + "AKV.KEY_VALUE " + after.toUpperCase());
			joiner.add(dateComparisonBlock);
		}
		// UNION also removes ids that appear in both branches.
		joiner.add("UNION");
		joiner.add("SELECT Z.ID FROM (");
		joiner.add("SELECT ID.ID, VALUE2.VAL FROM (");
		joiner.add("SELECT " + (isBusinessTerm() ? "BG.BUS_TERM_ID" : "BG.ID") + " AS ID");
		joiner.add("FROM " + tableName + " AS BG");
		// Keeps objects of this type's table that have no non-empty value for the key.
		joiner.add("WHERE NOT EXISTS (");
		joiner.add("SELECT * FROM ADS_KEY_VALUE AKV2");
		joiner.add("WHERE");
		joiner.add("AKV2.KEY_VALUE IS NOT NULL");
		joiner.add("AND AKV2.KEY_VALUE <> ''");
		joiner.add("AND AKV2.KEY_NAME = ?");
		joiner.add("AND AKV2.OBJECT_ID = " + (isBusinessTerm() ? "BG.BUS_TERM_ID" : "BG.ID"));
		joiner.add("AND AKV2.OBJECT_TYPE_ID = ?");
		joiner.add(")");
		joiner.add(") ID");
		// Joining on 1 = 1 pairs each such object with every catalog-entry value that passes the
		// predicate. The WHERE on Z.VAL then drops those objects when no value passes.
		joiner.add("FULL OUTER JOIN");
		joiner.add("(");
		if (hasRefValue(valueColumn)) {
			joiner.add("SELECT DISTINCT RRTCV.RDM_REF_TAB_COL_VALUE VAL FROM RDM_REF_TAB_COL_VALUES RRTCV,");
			joiner.add("(");
			joiner.add("SELECT ID, DAKV.REGEX ");
			joiner.add("FROM");
			joiner.add("(");
			joiner.add("SELECT TAKV.KEY_VALUE, TAKV.REGEX FROM ADS_KEY_VALUE TAKV");
			joiner.add("WHERE");
			joiner.add("TAKV.KEY_NAME = ?");
			joiner.add("AND TAKV.OBJECT_TYPE_ID = ?");
			joiner.add("AND TAKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			// Bound to the catalog id, with the object type bound to the key-value type, so these
			// rows are the catalog entry's values rather than the object's own.
			joiner.add("AND TAKV.OBJECT_ID = ?");
			joiner.add(") DAKV");
			joiner.add("OUTER APPLY");
			joiner.add("(SELECT VALUE ID, DAKV.REGEX FROM dbo.Split(',', REPLACE(REPLACE(DAKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) A");
			joiner.add(") KVIDS");
			joiner.add("WHERE KVIDS.ID = CAST(RRTCV.RDM_REF_TAB_COL_VALUE_ID AS NVARCHAR)");
			// Upper-casing runs before the replace, so AKV.REGEX in the date wrapper is found and
			// pointed at this branch's KVIDS row.
			joiner.add("AND " + before.toUpperCase() + " RRTCV.RDM_REF_TAB_COL_VALUE " + after.toUpperCase().replace("AKV.REGEX", "KVIDS.REGEX"));
			joiner.add(dateComparisonBlock);
			joiner.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
		}
		else {
			joiner.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
			joiner.add("WHERE AKV.KEY_NAME = ?");
			joiner.add("AND AKV.OBJECT_TYPE_ID = ?");
			joiner.add("AND AKV.OBJECT_ID = ?");
			joiner.add("AND " + before.toUpperCase() + " AKV.KEY_VALUE " + after.toUpperCase());
			joiner.add(dateComparisonBlock);
		}
		joiner.add(") VALUE2");
		joiner.add("ON 1 = 1");
		joiner.add(") Z");
		joiner.add("WHERE Z.VAL IS NOT NULL");

		return joiner.toString();
	}

}
