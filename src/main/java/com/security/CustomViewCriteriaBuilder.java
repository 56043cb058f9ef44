/*
 * Turns one custom-view filter, made of a field name and the user's value, into a SQL condition
 * plus the ordered values to bind to its placeholders. The constructor can load each field's
 * editor type and list options from key-value configuration. It then picks a database-specific
 * CriteriaQueryBuilder and gives it the catalog's RDM-reference values. buildCondition chooses a
 * LIKE, IN, equality or date clause by the field's editor type and collects bind values. It then
 * rewrites them into two groups and hands the fragments to the dialect's buildKeyValueQuery.
 * bindParams is replaced on each call, so it must be read before the next buildCondition on the
 * same instance.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.tuple.Pair;

public class CustomViewCriteriaBuilder {
	private String objectType;
	private int parentTypeId = -1;
	/**
	 * Field name to editor type label, filled by loadKeyValueConfig. Fields absent here are
	 * treated as Text Box by fieldType.
	 */
	private Map<String, String> fieldTypes = new HashMap<>();
	/**
	 * Filled only for Combo Box, List and Radio fields. Each option is stored as {label, stored
	 * value}, and matchingValues searches the labels.
	 */
	private Map<String, List<String[]>> fieldOptions = new HashMap<>();
	private DBProperties.DatabaseType databaseType;
	private CriteriaQueryBuilder dialect;
	/**
	 * Each call replaces this list with a new one rather than clearing it, so a reference kept
	 * from an earlier call still holds that call's values.
	 */
	public List<Object> bindParams = new ArrayList<>();

	/**
	 * Keys are upper-case words mapped to "1" or "0". "1" is not listed and reaches number
	 * parsing, where it still gives "1".
	 */
	private static Map<String, String> booleanAliases = new HashMap<>();
	private static void putBooleanAlias(String key, String value) {
		booleanAliases.put(key, value);
	}
	static {
		putBooleanAlias("TRUE", "1");
		putBooleanAlias("YES", "1");
		putBooleanAlias("T", "1");
		putBooleanAlias("Y", "1");
		putBooleanAlias("FALSE", "0");
		putBooleanAlias("NO", "0");
		putBooleanAlias("F", "0");
		putBooleanAlias("N", "0");
		putBooleanAlias("0", "0");
	}

	/**
	 * For example, objectType "TERM" gives "TERM_CATALOGS#TERM". Both loadDialect and
	 * lookupCatalogId use this key, so objectType must be set before either runs.
	 */
	private String catalogKey() {
		return objectType + "_CATALOGS#" + objectType;
	}

	private String fieldType(String name) {
		return fieldTypes.getOrDefault(name, "Text Box");
	}

	/**
	 * Creates a new builder of the kind registered for the database type, so the allowed values set
	 * here belong to this instance only. If reading the catalog fails, the list is set to empty
	 * instead of failing the build.
	 */
	private CriteriaQueryBuilder loadDialect(DBProperties.DatabaseType type) {
		CriteriaQueryBuilder result = dialects.get(type).get();
		try {
			CriteriaListDao dao = new CriteriaListDao();
			String keyValueId = CriteriaListDao.findKeyValueId(catalogKey());
			// A missing catalog entry gives an empty list, so the dialect is told no values are
			// allowed.
			List<CriteriaType> allConfigured = keyValueId == null ? new ArrayList<>() : dao.loadCriteriaTypes(keyValueId);
			// Keeps only the values of criteria flagged as RDM references.
			result.setAllowedValues(allConfigured.stream().filter(CriteriaType::isRdmReference).map(CriteriaType::getValue).collect(Collectors.toList()));
		} catch (Exception ex) {
			result.setAllowedValues(new ArrayList<>());
		}
		return result;
	}

	// Known boolean words map to 1/0; anything else is true when it parses to a non-zero number.
	private String toBooleanString(String value) {
		// For example, "yes" gives "1" and "2.5" gives "1". "abc" gives "0" because parseNumber
		// returns 0.0 when parsing fails.
		String upper = value.toUpperCase();
		if (booleanAliases.containsKey(upper)) {
			return booleanAliases.get(upper);
		}
		double parsed = parseNumber(value);
		if (parsed != 0)
			return "1";
		else
			return "0";
	}

	private void resetBindParams() {
		this.bindParams = new ArrayList<>();
	}

	private void addBindParam(Object value) {
		this.bindParams.add(value);
	}

	/**
	 * parentTypeId must be a numeric string, or Integer.parseInt throws NumberFormatException.
	 * Without loadConfig, fieldTypes stays empty, so every field is searched as a Text Box LIKE.
	 * The dialect is loaded after objectType is assigned, because catalogKey reads it.
	 */
	public CustomViewCriteriaBuilder(String parentTypeId, String objectTypeId, String objectType, boolean loadConfig) {
		this.objectType = objectType;
		this.parentTypeId = Integer.parseInt(parentTypeId);
		if (loadConfig) {
			this.loadKeyValueConfig(parentTypeId, objectTypeId);
		}
		this.databaseType = ADSConnectionPool.getDatabaseType();
		this.dialect = loadDialect(this.databaseType);
	}

	/**
	 * Null or non-numeric input gives 0.0 instead of an exception.
	 */
	private static double parseNumber(String input) {
		try {
			return Double.parseDouble(input);
		} catch (NumberFormatException | NullPointerException ex) {
			return 0.0;
		}
	}

	@SneakyThrows
	public final String buildCondition(String objectName, String value) {
		resetBindParams();
		String type = fieldType(objectName);
		Pair<String[], String> parts;

		// Label and Color Picker are not listed here, so those fields reach the default and throw.
		// A field with no configured type counts as Text Box.
		switch (type) {
		case "Text Box":
		case "Rich Editor":
		case "Number":
			parts = buildLikeClause(value);
			break;
		case "Radio":
		case "List":
		case "Combo Box":
			parts = buildInClause(objectName, value);
			break;
		case "Check Box":
		case "Boolean":
			parts = buildEqualsClause(value);
			break;
		case "Date Picker":
			// Takes the open and close wrappers from indexes 0 and 1 of the left side and the
			// value to bind from index 2, and uses the right side as the fragment.
			parts = dialect.parseOperator(value);
			addBindParam(parts.getLeft()[2]);
			break;
		default:
			throw new NotSupportedException("Unknown type encountered");
		}

		// This must run after the clause builder, because it copies the bind values that builder
		// added.
		appendBindParams(objectName, String.valueOf(this.parentTypeId));
		return assembleClause(objectName, parts.getRight(), parts.getLeft()[0], parts.getLeft()[1]);
	}

	private void loadKeyValueConfig(String pid, String oid) {
		KeyValueDao dao = new KeyValueDao();
		KeyValue allPredicate = new KeyValue();
		allPredicate.setObjectId("-1");
		allPredicate.setObjectTypeId(oid);
		allPredicate.setParentObjectTypeId(pid);
		allPredicate.setFromParent(false);

		List<KeyValue> configs = dao.getKeyValueConfig(allPredicate);
		for (KeyValue config : configs) {
			String property = config.getKey();
			String fieldType = config.getType();
			fieldTypes.put(property, fieldType);
			if (!"Combo Box".equals(fieldType) && !"List".equals(fieldType) && !"Radio".equals(fieldType)) {
				continue;
			}

			List<KeyValue> entries = config.getKeyValues();
			List<String[]> items = new ArrayList<>(entries.size());
			for (KeyValue entry : entries) {
				items.add(new String[] { entry.getKey(), entry.getValue() });
			}
			fieldOptions.put(property, items);
		}
	}

	/**
	 * A label matches when it equals the user value ignoring case or contains it. For example,
	 * "act" matches both "Active" and "Inactive" and returns both stored values. The Set drops
	 * repeated stored values, and an unknown field gives an empty set.
	 */
	private Set<String> matchingValues(String field, String userValue) {
		List<String[]> candidates = fieldOptions.getOrDefault(field, new ArrayList<>());
		Set<String> results = new HashSet<>();

		for (String[] candidate : candidates) {
			String label = candidate[0];
			if (label.equalsIgnoreCase(userValue) || label.toLowerCase().contains(userValue.toLowerCase())) {
				results.add(candidate[1]);
			}
		}
		return results;
	}

	private String assembleClause(String field, String fragment, String open, String close) {
		return dialect.buildKeyValueQuery(field, fragment, open, close, objectType);
	}

	/**
	 * The value is wrapped in % wildcards, so "abc" binds "%abc%" and the search matches
	 * substrings. The value is bound to the placeholder rather than written into the SQL text.
	 */
	private Pair<String[], String> buildLikeClause(String value) {
		String open = dialect.getLhsPrefix();
		String close = dialect.getLhsSuffix();
		StringJoiner clause = new StringJoiner(" ");
		clause.add(" LIKE");
		clause.add(dialect.getRhsPrefix() + "?" + dialect.getRhsSuffix());
		addBindParam("%" + value + "%");
		return Pair.of(new String[] { open, close }, clause.toString());
	}

	/**
	 * Adds one placeholder per matched stored value, separated by commas. For example, two matches
	 * give " IN ( ? , ? )", with the dialect's wrappers around each ?. With no match, a single ?
	 * bound to an empty string keeps the IN list non-empty.
	 */
	private Pair<String[], String> buildInClause(String field, String userValue) {
		Set<String> mappedValues = matchingValues(field, userValue);
		String open = dialect.getLhsPrefix();
		String close = dialect.getLhsSuffix();
		StringJoiner clause = new StringJoiner(" ");
		clause.add(" IN");
		clause.add("(");
		int idx = 1;
		if (mappedValues.isEmpty()) {
			clause.add("?");
			addBindParam("");
		} else {
			for (String mapped : mappedValues) {
				clause.add(dialect.getRhsPrefix() + "?" + dialect.getRhsSuffix());
				// idx starts at 1, so a comma follows every placeholder except the last.
				if (idx < mappedValues.size()) {
					clause.add(",");
				}
				addBindParam(mapped);
				idx++;
			}
		}
		clause.add(")");
		return Pair.of(new String[] { open, close }, clause.toString());
	}

	/**
	 * Compares against the "1" or "0" from toBooleanString, wrapped in plain parentheses instead
	 * of the dialect's field wrappers.
	 */
	private Pair<String[], String> buildEqualsClause(String value) {
		String open = "(";
		String close = ")";
		StringJoiner clause = new StringJoiner(" ");
		clause.add("=");
		clause.add("?");
		addBindParam(toBooleanString(value));
		return Pair.of(new String[] { open, close }, clause.toString());
	}

	// Rebuilds the bind parameters as two groups, each led by the field name and parent type id.
	private void appendBindParams(String fieldName, String parentId) {
		String filterType = AMMObjectTypes.ADS_KEY_VALUE_ID;
		// This is "-1" when no catalog entry exists.
		String filterValue = lookupCatalogId();

		List<Object> original = this.bindParams;
		Object rdmRefId = null;
		List<Object> combined = new ArrayList<>();

		// The reference id is looked up once and reused in both groups.
		if (dialect.isAllowedValue(fieldName)) {
			rdmRefId = lookupRdmRefId(fieldName, filterValue);
		}

		// Group one is field name, parent id, the clause values, then the reference id if the
		// field is allowed. Group two is field name, parent id, field name, key-value type,
		// catalog id, the clause values again, then the reference id again.
		combined.add(fieldName);
		combined.add(parentId);
		combined.addAll(original);
		if (dialect.isAllowedValue(fieldName)) {
			combined.add(rdmRefId);
		}

		combined.add(fieldName);
		combined.add(parentId);
		combined.add(fieldName);
		combined.add(filterType);
		combined.add(filterValue);
		combined.addAll(original);
		if (dialect.isAllowedValue(fieldName)) {
			combined.add(rdmRefId);
		}

		this.bindParams = combined;
	}

	/**
	 * Uses the id of the first entry found by key name; if none is found, it returns "-1".
	 */
	private String lookupCatalogId() {
		KeyValueDao dao = new KeyValueDao();
		List<KeyValue> matches = dao.getKeyValuesByKeyName(catalogKey());
		return matches.isEmpty() ? "-1" : "" + matches.get(0).getId();
	}

	/**
	 * Finds the reference column id by field name, catalog object id and the key-value object
	 * type, and returns it as a String.
	 */
	private static String lookupRdmRefId(String field, String objectId) {
		KeyValueDao dao = new KeyValueDao();
		return dao.getRDMRefTabColIdForField(field, objectId, AMMObjectTypes.ADS_KEY_VALUE_ID) + "";
	}



	/**
	 * Maps each database type to a factory for its CriteriaQueryBuilder; Oracle and SQL Server are
	 * registered. loadDialect calls the factory once per builder instance.
	 */
	private static Map<DBProperties.DatabaseType, Supplier<CriteriaQueryBuilder>> dialects = new HashMap<>();
	private static void registerDialect(DBProperties.DatabaseType type, Supplier<CriteriaQueryBuilder> builder) {
		dialects.put(type, builder);
	}
	static {
		registerDialect(DBProperties.DatabaseType.ORACLE, DateCriteriaQueryBuilder::new);
		registerDialect(DBProperties.DatabaseType.SQLSERVER, GlossaryObjectQuery::new);
	}

}
