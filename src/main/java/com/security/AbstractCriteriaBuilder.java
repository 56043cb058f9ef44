/*
 * Builds SQL filter fragments and their ordered bind values for glossary objects, one builder per
 * object type. A static registry maps handler keys to shared handlers, and apply hands a criteria
 * object to the handler found under its simple class name, passing this builder as the first
 * argument. Each filter setter first builds a predicate, binding its values with addParameter.
 * Most setters then wrap it in an ID IN (subquery) clause, taking the subquery from the
 * database-specific subclass, and appendBindings reorders bindParams to match that subquery's
 * placeholders. The result is left in clause and bindParams.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public abstract class AbstractCriteriaBuilder implements CriteriaHandler {

	/**
	 * Keyed by each handler's getHandlerKey, while apply looks up the criteria's simple class
	 * name, so the two must agree. A later registration under the same key replaces the earlier
	 * one.
	 */
	private static Map<String, CriteriaHandler> handlersByName = new HashMap<String, CriteriaHandler>();
	/**
	 * Holds upper-case object type names mapped to the table that stores those objects; any type
	 * missing here falls back to customObjectsTable.
	 */
	private static Map<String, String> tableNamesByKey = new HashMap<String, String>();
	private static String customObjectsTable = "bg_custom_objects";
	/**
	 * Evaluated once when the class loads, and it picks the LIKE escaping and number binding style
	 * for every builder.
	 */
	private static boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	
	static {
		registerTableName("BGM_TERM", "business_terms");
		registerTableName("BGM_RULE", "bg_business_rules");
		registerTableName("BGM_POLICY", "bg_policies");		
		
		// Handlers are shared by all builders, so they get the builder on each apply call instead
		// of holding one.
		registerHandler(new AndCriteriaHandler());
		registerHandler(new OrCriteriaHandler());
		registerHandler(new NegationCriteriaHandler());
		registerHandler(new DefinitionCriteriaHandler());
		registerHandler(new DescriptionCriteriaHandler());
		registerHandler(new DynamicRolesCriteriaHandler());
		registerHandler(new NameCriteriaHandler());
		registerHandler(new StewardCriteriaHandler());
		registerHandler(new CatalogCriteriaHandler());
		registerHandler(new CatalogHierarchyCriteriaHandler());
		registerHandler(new SDIFlagCriteriaHandler());
		registerHandler(new SDIClassCriteriaHandler());
		registerHandler(new SDIDescriptionCriteriaHandler());
		registerHandler(new TagsCriteriaFilter());
		registerHandler(new CustomTextCriteriaHandler());
		registerHandler(new CustomRichTextCriteriaHandler());
		registerHandler(new CustomBooleanCriteriaHandler());
		registerHandler(new CustomNumberCriteriaHandler());
		registerHandler(new CustomDateCriteriaHandler());
		registerHandler(new CustomListCriteriaHandler());
		registerHandler(new WorkflowStatusFilter());
		registerHandler(new AlwaysTrueCriteriaHandler());
	}

	/**
	 * The type name is resolved once from the numeric id, and it then selects the table, the
	 * catalog key and the BUS_TERM_ID versus ID column.
	 */
	public AbstractCriteriaBuilder(int objectTypeId) {
		this.objectTypeId = objectTypeId;
		this.objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, Integer.toString(objectTypeId));
	}
	
	private static void registerHandler(CriteriaHandler handler) {
		handlersByName.put(handler.getHandlerKey(), handler);
	}
	
	private static void registerTableName(String objectTypeName, String dbTableName) {
		tableNamesByKey.put(objectTypeName, dbTableName);
	}
	
	private static String tableNameFor(String objectTypeName) {
		// Missing and empty mappings both fall back, so any unregistered type name yields
		// bg_custom_objects.
		return StringUtils.isEmpty(tableNamesByKey.get(objectTypeName)) ? customObjectsTable : tableNamesByKey.get(objectTypeName);
	}

	public String objectTypeName = "";
	public int objectTypeId = -1;
	/**
	 * When true, every predicate builder switches to the complementary operator, e.g. LIKE becomes
	 * NOT LIKE and > becomes <=.
	 */
	public boolean negated = false;
	/**
	 * Holds only the most recent fragment, because each setter overwrites it.
	 */
	public String clause = "";
	/**
	 * Bindings build up across setters, and appendBindings replaces this list with a new one, so
	 * read it only after the last setter.
	 */
	public List<Object> bindParams = new ArrayList<Object>();
	/**
	 * Field names whose stored values are RDM reference ids; these select the split-and-join form
	 * of the subquery and add a column-id binding in each branch.
	 */
	private List<String> refValues = new ArrayList<String>();

	/**
	 * Copies the given names, and a null argument just clears the list.
	 */
	public final void setRefValues(List<String> refValues) {
		this.refValues.clear();
		if (refValues != null) {
			this.refValues.addAll(refValues);
		}
	}

	public final boolean hasRefValue(String refValue) {
		return refValues.contains(refValue);
	}
	
	public final boolean isNegated() {
		return negated;
	}
	
	public final void addParameter(Object param) {
		bindParams.add(param);
	}

	@Override
	public final void apply(CriteriaHandler bgcb, ViewBaseCriteria criteria) {
		String filterName = criteria.getClass().getSimpleName();
		
		CriteriaHandler handler = handlersByName.get(filterName);
		if (handler != null) {
			handler.apply(this, criteria);
		}
	}
	
	/**
	 * Compares the column directly rather than through a subquery, e.g. CONTAINS on "ab" gives
	 * UPPER(COALESCE(name, '')) LIKE UPPER(?) with "%ab%" bound. COALESCE makes a null column
	 * behave as empty text.
	 */
	public final void setTextClause(String fieldName, String operator, String text) {
		final StringJoiner joiner = new StringJoiner(" ");
		joiner.add(getFieldPrefix() + "COALESCE(" + fieldName + ", '')" + getFieldSuffix());
		joiner.add(buildTextPredicate(operator, text));
		
		String clause = joiner.toString();
		if (!clause.isEmpty()) {
			this.clause = clause;
		}
	}

	public final void setWrappedTextFilter(String valueColumn, String operator, String text) {
		final String textClause = buildTextPredicate(operator, text);
		clause = buildClause(valueColumn, textClause);
	}
	
	public final void setPlainTextFilter(String valueColumn, String operator, String text) {
		final String textClause = buildTextPredicate(operator, text);
		clause = buildClause(valueColumn, textClause);
	}
	
	/**
	 * buildNumberPredicate returns empty wrappers, so the stored value is compared without
	 * conversion.
	 */
	public final void setNumberFilter(String valueColumn, String operator, String numberText) {
		final Pair<String[], String> valueClause = buildNumberPredicate(operator, numberText);
		clause = buildInClause(valueColumn, valueClause.getRight(), valueClause.getLeft()[0], valueClause.getLeft()[1]);
	}
	
	/**
	 * The subclass supplies wrappers that convert the stored text before the comparison.
	 */
	public final void setDateFilter(String valueColumn, String operator, String date) {
		final Pair<String[], String> valueClause = buildDatePredicate(operator, date);
		clause = buildInClause(valueColumn, valueClause.getRight(), valueClause.getLeft()[0], valueClause.getLeft()[1]);
	}
	
	public final void setContainsFilter(String valueColumn, String value) {
		clause = buildClause(valueColumn, buildTextPredicate("CONTAINS", value));
	}

	/**
	 * Text filters reuse the field prefix and suffix as the wrappers placed around the stored
	 * value inside the subquery.
	 */
	public String buildClause(String fieldName, String predicate) {	
		return buildInClause(fieldName, predicate, getFieldPrefix(), getFieldSuffix());
	}
	
	/**
	 * The subquery has to be built before appendBindings, since the predicate builders add their
	 * value parameters and appendBindings moves those last parameters, one per "?" of the
	 * predicate.
	 */
	private String buildInClause(String fieldName, String predicate, String before, String after) {
		final String objectTypeName = this.objectTypeName;
		final String objectTypeId = String.valueOf(this.objectTypeId);
		final String subquery = buildSubquery(fieldName, predicate, before, after);
		final StringJoiner joiner = new StringJoiner(" ");
		if ("BGM_TERM".equals(objectTypeName)) {
			joiner.add("BUS_TERM_ID IN (" + subquery + ")");
		}
		else {
			joiner.add("ID IN (" + subquery + ")");
		}
		
		// Counting "?" in the predicate tells appendBindings how many trailing bindings belong to
		// it: one for a plain value, two when an ESCAPE character was bound.
		appendBindings(fieldName, objectTypeId, StringUtils.countMatches(predicate, "?"));
		
		return joiner.toString();
	}
	
	/**
	 * Returns the LIKE operator, the value marker and an optional ESCAPE clause, binding the
	 * pattern first and the escape character second. Negation turns each operator into its
	 * opposite, so negated DOES_NOT_CONTAIN becomes LIKE. An unknown operator throws before
	 * anything is bound.
	 */
	private String buildTextPredicate(String operator, String text) {
		final StringJoiner joiner = new StringJoiner(" ");
		final StringBuilder param = new StringBuilder();
		
		// Escape LIKE wildcards so the text is matched literally.
		final String escapedText = isOracle ?
				text.replaceAll("_", "\\\\_").replaceAll("%", "\\\\%") :
				text.replaceAll("\\[", "\\\\[").replaceAll("_", "[_]").replaceAll("%", "[%]");
		
		// Escaping example: on Oracle "a_b" becomes a\_b, while elsewhere it becomes a[_]b, and a
		// literal [ becomes \[ before the bracket escapes are added.
		switch (operator) {
		case "BEGINS_WITH":
			joiner.add(negated ? "NOT LIKE" : "LIKE");
			
			param.append(escapedText).append('%');	
			break;
		
		case "CONTAINS":
			joiner.add(negated ? "NOT LIKE" : "LIKE");
			
			param.append('%').append(escapedText).append('%');
			break;
			
			case "EQUALS":
				joiner.add(negated ? "NOT LIKE" : "LIKE");
			
			param.append(escapedText);
			break;
			
		case "DOES_NOT_BEGIN_WITH":
			joiner.add(negated ? "LIKE" : "NOT LIKE");
			
			param.append(escapedText).append('%');
			break;

		case "DOES_NOT_CONTAIN":
			joiner.add(negated ? "LIKE" : "NOT LIKE");
			
			param.append('%').append(escapedText).append('%');
			break;
			
		case "DOES_NOT_END_WITH":
			joiner.add(negated ? "LIKE" : "NOT LIKE");
			
			param.append('%').append(escapedText);
			break;
			
		case "DOES_NOT_EQUAL":
			joiner.add(negated ? "LIKE" : "NOT LIKE");
			
			param.append(escapedText);
			break;
			
		case "ENDS_WITH":		
			joiner.add(negated ? "NOT LIKE" : "LIKE");
			
			param.append('%').append(escapedText);
			break;
			
		default:
			throw new UnsupportedOperationException("Unknown text operator encountered");
		}
		
		addParameter(param.toString());
		joiner.add(getValuePrefix() + "?" + getValueSuffix());
		// ESCAPE is added only when the escaped text contains both a backslash and a wildcard (or
		// a bracket off Oracle). For example, Oracle CONTAINS on "a_b" binds "%a\_b%" and then
		// "\". The non-Oracle "a[_]b" contains no backslash and needs no ESCAPE clause.
		if ((escapedText.contains("_") || escapedText.contains("%") || (!isOracle && escapedText.contains("["))) && escapedText.contains("\\")) {
			joiner.add("ESCAPE ? ");
			addParameter("\\");
		}

		return joiner.toString();
	}
	
	/**
	 * Compares the column directly and bypasses the subquery and appendBindings, so its single
	 * binding stays where it was appended. An unknown operator throws without changing clause.
	 */
	public final void setValueFilter(String fieldName, String operator, String value) {
		final StringJoiner joiner = new StringJoiner(" ");
		
		switch (operator) {
		case "EQUALS":
			joiner.add(getFieldPrefix());
			joiner.add(fieldName);
			joiner.add(getFieldSuffix());
			joiner.add(this.negated ? "<>" : "=");
			joiner.add(getValuePrefix() + "?" + getValueSuffix());
			addParameter(value);
			break;
			
	
		case "LIKEREGEX":
			joiner.add(getFieldPrefix());
			joiner.add(fieldName);
			joiner.add(getFieldSuffix());
			joiner.add(negated ? "NOT LIKE" : "LIKE");
			joiner.add(getValuePrefix() + "?" + getValueSuffix());
			// The value is bound as one LIKE pattern framed by fixed bracket expressions.
			addParameter("[^]" + value + "[.|\\/?]%");
			break;
	
		case "LIKEREGEX_ORCL":
			joiner.add(negated ? "NOT REGEXP_LIKE" : "REGEXP_LIKE");
			joiner.add(
				"(" + getFieldPrefix() + fieldName + getFieldSuffix()
				+ "," + getValuePrefix() + "?" + getValueSuffix() + ")"
			);
			// Matches the value at the start of the column when it is followed by a slash, a
			// question mark or the end, e.g. value "a" matches "a/x" and "a" but not "ab".
			addParameter("^" + value + "(\\/|\\?|$)");
			break;

		default:
			throw new UnsupportedOperationException("Unknown value operator encountered");
		}
	
		final String clause = joiner.toString();
		if (!clause.isEmpty()) {
			this.clause = clause;
		}
	}
	
	/**
	 * Negation picks the complementary comparison, e.g. negated GREATER_THAN gives "<=". The empty
	 * before and after strings leave the stored value unwrapped.
	 */
	protected Pair<String[], String> buildNumberPredicate(String operator, String value) {
		final StringJoiner joiner = new StringJoiner(" ");
		switch (operator) {
		case "DOES_NOT_EQUAL":
			joiner.add(negated ? "=" : "<>");
			break;

		case "EQUALS":
			joiner.add(negated ? "<>" : "=");
			break;
			

		case "GREATER_THAN_OR_EQUAL_TO":
			joiner.add(negated ? "<" : ">=");
			break;
			
		case "GREATER_THAN":
			joiner.add(negated ? "<=" : ">");
			break;
			
		case "LESS_THAN_OR_EQUAL_TO":
			joiner.add(negated ? ">" : "<=");
			break;
			
		case "LESS_THAN":
			joiner.add(negated ? ">=" : "<");
			break;

		default:
			throw new UnsupportedOperationException("Unknown number operator encountered");
		}
		
		joiner.add("?");
		// Non-Oracle databases bind an Integer, so text such as "2.5" throws NumberFormatException
		// here. On Oracle the text is bound unchanged.
		addParameter(isOracle ? value : Integer.valueOf(value));
		
		return Pair.of(new String[] { "", "" }, joiner.toString());
	}
	
	public abstract Pair<String[], String> buildDatePredicate(String operator, String value);
	
	/**
	 * SimpleDateFormat is lenient by default and parse reads only a leading match. As a result,
	 * out-of-range fields roll over and trailing text is ignored, and only an unparseable start
	 * raises the exception. The calendar uses the default time zone.
	 */
	public static Calendar parseDate(String text) {
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		Date tempDate;
		
		try {
			tempDate = sdf.parse(text);
		} catch (ParseException e) {
			throw new UnsupportedOperationException("Unknown date format encountered");
		}
		
		final Calendar calDate = GregorianCalendar.getInstance();
		calDate.setTime(tempDate);
		return calDate;
	}
	
	/**
	 * Parsing and reformatting with the same pattern normalises the text, e.g. a month of 3 and an
	 * hour of 9 come back as 03 and 09.
	 */
	public static String formatDate(String text) {
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		final SimpleDateFormat sdfMs = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		Date tempDate;
		
		try {
			tempDate = sdf.parse(text);
		} catch (ParseException e) {
			throw new UnsupportedOperationException("Unknown date format encountered");
		}

		return sdfMs.format(tempDate);
	}
	
	public abstract String buildSubquery(String fieldName, String predicate, String before, String after);
	
	/**
	 * The default wrappers make comparisons case-insensitive by upper-casing both sides, and
	 * subclasses can override them.
	 */
	public String getFieldPrefix() { return "UPPER("; }
	public String getFieldSuffix() { return ")"; }
	public String getValuePrefix() { return "UPPER("; }
	public String getValueSuffix() { return ")"; }
	
	/**
	 * Rebuilds bindParams in the order of the "?" marks in buildSubquery: key name, type id,
	 * value (and ESCAPE character), optional RDM column id for the first branch, then key name,
	 * type id, key name, key-value type, catalog id, value (and ESCAPE character), optional RDM
	 * column id for the union branch.
	 */
	private void appendBindings(String fieldName, String objectTypeId, int predicateParamCount) {
		// The catalog id and the key-value type bind the union branch's lookup of the value stored
		// against this type's catalog entry.
		String objectType = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String catalogId = lookupCatalogId();
		String rdmRefColId = null;
		// The RDM column id is looked up only for reference fields, because only their subquery
		// has that extra placeholder in each branch.
		if (hasRefValue(fieldName)) {
			rdmRefColId = lookupRdmRefColId(fieldName, catalogId);
		}
		List<Object> newParams = new ArrayList<Object>();
		// The last bound values so far are the predicate's own (its value, then the ESCAPE
		// character when one is bound); they are taken off and re-added at each place the
		// subquery needs them, because the subquery's placeholders run in a fixed order that it
		// has to match.
		List<Object> predicateParams = bindParams.subList(bindParams.size() - predicateParamCount, bindParams.size());
		List<Object> originalParams = new ArrayList<Object>(predicateParams);
		
		// Clearing the sub-list view also removes those values from bindParams itself, so
		// newParams starts with only the earlier bindings.
		predicateParams.clear();
		newParams.addAll(bindParams);
		newParams.add(fieldName);
		newParams.add(objectTypeId);
		newParams.addAll(originalParams);
	
		if (hasRefValue(fieldName)) {
			newParams.add(rdmRefColId);
		}
		
		newParams.add(fieldName);
		newParams.add(objectTypeId);
		newParams.add(fieldName);
		newParams.add(objectType);
		newParams.add(catalogId);
		newParams.addAll(originalParams);
		
		if (hasRefValue(fieldName)) {
			newParams.add(rdmRefColId);
		}
		
		// Example: bindParams [x, v], with one predicate marker and no reference, becomes [x,
		// field, typeId, v, field, typeId, field, key-value type, catalogId, v].
		bindParams = newParams;
	}
	
	public final String getTableName() {
		// Upper-casing lets the upper-case registered names match whatever case the stored type
		// name uses.
		return tableNameFor(objectTypeName.toUpperCase());
	}

	private String catalogKeyName() {
		// For example, BGM_TERM gives BGM_TERM_CATALOGS#BGM_TERM.
		return objectTypeName + "_CATALOGS#" + objectTypeName;
	}
	
	public final boolean isBusinessTerm() {
		return "BGM_TERM".equals(objectTypeName);
	}
	
	private String lookupCatalogId() {
		KeyValueDao keyValueDao = new KeyValueDao();
		List<KeyValue> keyValueArray = keyValueDao.getKeyValuesByKeyName(catalogKeyName());
				
		if (keyValueArray.isEmpty()) {
			// "-1" is bound when no catalog key exists; otherwise the first match's id is used.
			return "-1";
		}
		
		return "" + keyValueArray.get(0).getId();
	}
	
	private static String lookupRdmRefColId(String keyName, String catalogId) {
		KeyValueDao keyValueDao = new KeyValueDao();
		
		return "" + keyValueDao.getRDMRefTabColIdForField(keyName, catalogId, AMMObjectTypes.ADS_KEY_VALUE_ID);
	}
}
