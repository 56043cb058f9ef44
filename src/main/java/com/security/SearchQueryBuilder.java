/*
 * Turns UI filter maps, task tab choices and sort keys into SQL fragments: AND or WHERE predicates
 * for several data grids, and the WHERE and ORDER BY tail of a task list query. Filter keys become
 * column expressions through static maps filled once in the static initializer, and filter values
 * are matched with LIKE against upper-cased columns, mostly as contains-patterns written into the
 * SQL text with single quotes doubled. buildTaskQuery instead writes '?' markers and puts the bind
 * values into a map the caller passes in. The database type from ADSConnectionPool selects the N
 * prefix, ESCAPE clauses and bracket handling; some builders read it on each call, others use a
 * flag fixed at class load. Every filter builder calls Optional.get() on its argument, so an empty
 * Optional throws NoSuchElementException.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties.DatabaseType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members; the public constructor creates an instance with no state, so every
 * builder is called statically.
 */
public class SearchQueryBuilder {
    /**
     * Maps filter keys for buildLikeFilter to column expressions qualified by SD, ADSV, VSTCM or
     * BASSOC; the builder reads it only through lookupSdField.
     */
    private static final Map<String, String> sdFieldMap = new HashMap<>();
    private static final Map<String, String> stcmFieldMap = new HashMap<>();
    private static final Map<String, String> mappingFieldMap = new HashMap<>();
    /**
     * Maps data-profile grid keys to STCM or SMCDP columns for buildDataProfileFilter.
     */
    private static final Map<String, String> dataProfileFieldMap = new HashMap<>();
    /**
     * First lookup for buildFallbackFilter, holding the table-level keys that resolve to STM
     * columns.
     */
    private static final Map<String, String> stmFieldMap = new HashMap<>();
    /**
     * Second lookup for buildFallbackFilter, used when stmFieldMap gives no non-blank column for a
     * key; it covers column-level keys that STM lacks, such as colName.
     */
    private static final Map<String, String> stcmFallbackFieldMap = new HashMap<>();
    private static final Map<String, String> searchFieldMap = new HashMap<>();
    /**
     * Maps column-grid keys to unqualified column names for buildColumnFilter.
     */
    private static final Map<String, String> columnFilterFieldMap = new HashMap<>();
    /**
     * Maps object-grid keys to the unqualified columns matched by buildObjectWhereClause.
     */
    private static final Map<String, String> objectFilterFieldMap = new HashMap<>();
    /**
     * Set once in the static initializer from the connection pool's database type;
     * buildDataProfileFilter, buildColumnFilter and buildFallbackFilter read this flag, while the
     * other builders ask ADSConnectionPool on each call.
     */
    private static boolean sqlServerMode;
    private static final Logger logger = Logger.getLogger(SearchQueryBuilder.class);

    public SearchQueryBuilder() {
    }

    /**
     * Returns the mapped SD column for a key, or an empty string when the key is unknown or maps
     * to an empty value, so callers never append null.
     */
    private static String lookupSdField(String key) {
        return StringUtils.isNotEmpty(sdFieldMap.get(key)) ? sdFieldMap.get(key) : "";
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal, e.g. it's becomes
     * it''s; null is returned unchanged.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Collapses any sort direction to DESC or ASC: only a trimmed, case-insensitive DESC gives
     * DESC, and null, blank or any other text gives ASC, so caller text never reaches ORDER BY.
     */
    private static String sortDirection(String value) {
        return value != null && "DESC".equalsIgnoreCase(value.trim()) ? "DESC" : "ASC";
    }

    /**
     * Builds an AND-joined predicate from the SD filter map, so every entry must match; score
     * columns are rounded to two decimals and the others are upper-cased before comparing.
     * Example: {colName: x} gives ' AND (upper(SD.COLUMN_NAME) Like <pattern> )', where the
     * pattern is whatever ApplicationUtil.escapeSpecialChars returns for the upper-cased value. An
     * empty map returns an empty string.
     */
    public static String buildLikeFilter(Optional<Map<String, String>> filters) {
        String filterStr = "";
        if (!filters.get().isEmpty()) {
            StringBuilder buf = new StringBuilder(" AND (");

            for(Entry<String, String> entry : filters.get().entrySet()) {
                // The database type is read again for each entry and passed to escapeSpecialChars
                // as an Oracle flag.
                boolean isDatabaseOracle = ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE;
                // The two score keys are numeric columns, so they are rounded instead of
                // upper-cased.
                if (!"colDQScore".equalsIgnoreCase(entry.getKey()) && !"colImpactScore".equalsIgnoreCase(entry.getKey())) {
                    buf.append("upper(").append(lookupSdField(entry.getKey())).append(')');
                } else {
                    buf.append("ROUND(").append(lookupSdField(entry.getKey())).append(", 2)");
                }

                // No quotes or % wildcards are added here; the operand after Like is exactly what
                // escapeSpecialChars produces.
                buf.append(" Like ").append(entry.getValue() != null ? ApplicationUtil.escapeSpecialChars(entry.getValue().toUpperCase(), isDatabaseOracle) : entry.getValue()).append(" AND ");
            }

            buf.append(')');
            // The loop leaves ' AND ' before this ')'; cutting the last five characters removes
            // 'AND )' but keeps one space, and a new ')' closes the group. The test always passes
            // once an entry was written, since the prefix alone is six characters.
            if (buf.length() > 6) {
                filterStr = buf.substring(0, buf.length() - 5) + ")";
            }
        }

        // quoteReplacement escapes backslashes and dollar signs so the fragment can serve as regex
        // replacement text without being read as group references.
        return Matcher.quoteReplacement(filterStr);
    }

    /**
     * Builds an OR-joined contains-filter over data-profile columns, so a row passes when any
     * filtered column contains its upper-cased value. Example: {tableName: cust} gives ' AND
     * (upper(STCM.TABLE_NAME) like'%CUST%' )', with like N'% on SQL Server.
     */
    public static String buildDataProfileFilter(Optional<Map<String, String>> filters) {
        String filterStr = "";
        if (!filters.get().isEmpty()) {
            StringBuilder buf = new StringBuilder(" AND (");
            // The stream is sequential, so each entry goes through all three map stages and the
            // forEachOrdered step before the next entry starts, which keeps the appends for one
            // entry together in buf.
            filters.get().entrySet().stream().map((entry) -> {
                buf.append("upper(");
                String key = entry.getKey();
                buf.append(StringUtils.isNotEmpty(dataProfileFieldMap.get(key)) ? dataProfileFieldMap.get(key) : "");
                return entry;
            }).map((entry) -> {
                buf.append(')');
                // The N prefix marks a Unicode literal on SQL Server; the choice uses the flag
                // captured at class load.
                buf.append(sqlServerMode ? " like N'%" : " like'%");
                // Quotes are doubled so a quote in the value stays inside the literal.
                buf.append(entry.getValue() != null ? escapeQuotes(entry.getValue().toUpperCase()) : entry.getValue());
                return entry;
            }).map((entry) -> {
                buf.append("%'");
                return entry;
            }).forEachOrdered((entry) -> buf.append(" OR "));
            buf.append(')');
            // Every entry ends with ' OR ', so the buffer ends ' OR )'; dropping the last four
            // characters removes 'OR )' and keeps a space before the new ')'.
            if (buf.length() > 6) {
                filterStr = buf.substring(0, buf.length() - 4) + ")";
            }
        }

        return Matcher.quoteReplacement(filterStr);
    }

    /**
     * Builds a complete WHERE clause for the object grid that always requires SDI_ENABLED = 1 and,
     * when an entry has a non-empty or null value, ANDs a group of ORed conditions on upper-cased
     * object columns. Its result is returned without Matcher.quoteReplacement. With an empty map,
     * or only empty values, the result is ' where SDI_ENABLED = 1 '.
     */
    public static String buildObjectWhereClause(Optional<Map<String, String>> filters) {
        String filterStr = " where SDI_ENABLED = 1 ";
        // mapSize counts entries not yet processed; it decides whether the closing ')' written
        // after each entry must be cut so the next condition can follow.
        int mapSize = filters.get().size();
        boolean isDatabaseOracle = ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE;
        StringBuilder buf = new StringBuilder(" where SDI_ENABLED = 1 and ( ");

        for(Entry<String, String> entry : filters.get().entrySet()) {
            // empty values are skipped; null values are matched with IS NULL
            if (entry.getValue() != null && entry.getValue().length() <= 0) {
                continue;
            }

            --mapSize;
            buf.append("upper(").append(StringUtils.isNotEmpty(objectFilterFieldMap.get(entry.getKey())) ? objectFilterFieldMap.get(entry.getKey()) : "").append(')');

            // Empty values were skipped above, so this passes only for text with a non-blank
            // character; null or whitespace-only values fall through to IS NULL.
            if (entry.getValue() != null && (entry.getValue().length() == 0 || !entry.getValue().trim().isEmpty())) {
                // Quotes are doubled before the value is placed inside the UPPER('...') literal.
                String likeValue = entry.getValue().replaceAll("'", "''");
                String placeholderStr;
                // A value that is a single LIKE wildcard is searched literally: the template
                // '%\?%' becomes '%\_%' or '%\%%' with escape '\', so '_' finds only rows that
                // contain an underscore.
                if (!"_".equals(likeValue) && !"%".equals(likeValue)) {
                    placeholderStr = " LIKE UPPER('%?%') ";
                    // Outside Oracle a '[' opens a character class in LIKE, so it gets a backslash
                    // and the pattern an ESCAPE clause; the regex replacement yields a single
                    // backslash, e.g. a[b becomes a\[b.
                    if (!isDatabaseOracle && likeValue.contains("[")) {
                        likeValue = likeValue.replaceAll("\\[", "\\\\[");
                        placeholderStr = placeholderStr + " ESCAPE '\\'";
                    }

                    // Outside Oracle, wildcards inside a longer value are wrapped in brackets so
                    // they match literally, e.g. 50%_off becomes 50[%][_]off.
                    if (!isDatabaseOracle && (likeValue.contains("_") || likeValue.contains("%"))) {
                        likeValue = likeValue.replaceAll("_", "[_]").replaceAll("%", "[%]");
                    }
                } else {
                    placeholderStr = " LIKE UPPER('%\\?%') escape '\\' ";
                }

                // The '?' marker in the template sits between the % wildcards, so the value
                // becomes a contains-pattern.
                buf.append(placeholderStr.replace("?", likeValue));
            } else {
                buf.append(" IS NULL");
            }

            // Each entry writes ' OR )'; the snapshot below drops 'OR )' and appends ') ', so
            // filterStr is a closed clause for the entries seen so far. Example: {objectName: abc}
            // gives ' where SDI_ENABLED = 1 and ( upper(OBJECT_NAME) LIKE UPPER('%abc%')  ) '.
            buf.append(" OR )");
            if (buf.length() > 6) {
                filterStr = buf.substring(0, buf.length() - 4) + ") ";
            }

            // While entries remain, the trailing ')' is cut so the next condition follows the ' OR
            // '; after the last entry buf keeps it, but filterStr already holds the result.
            if (mapSize > 0) {
                buf = new StringBuilder(buf.substring(0, buf.length() - 1));
            }
        }

        return filterStr;
    }

    /**
     * Builds an OR-joined group over unqualified column names: a row passes when any listed column
     * contains its upper-cased value, or is NULL for entries that ApplicationUtil.isNullOrEmpty
     * accepts. Example: {columnName: id} gives ' AND (upper(COLUMN_NAME) like '%ID%' )'; entries
     * appear in the map's iteration order.
     */
    public static String buildColumnFilter(Optional<Map<String, String>> filters) {
        String filterStr = "";
        // Counts entries written as IS NULL tests; when every entry is one, the method returns an
        // empty string instead of a filter made only of IS NULL tests.
        int nullCount = 0;
        if (!filters.get().isEmpty()) {
            StringBuilder buf = new StringBuilder(" AND (");

            for(Entry<String, String> entry : filters.get().entrySet()) {
                buf.append("upper(").append(StringUtils.isNotEmpty(columnFilterFieldMap.get(entry.getKey())) ? columnFilterFieldMap.get(entry.getKey()) : "").append(')');
                if (ApplicationUtil.isNullOrEmpty(entry.getValue())) {
                    buf.append(" IS NULL ");
                    ++nullCount;
                } else {
                    buf.append(sqlServerMode ? " like N'%" : " like '%").append(escapeQuotes(entry.getValue().toUpperCase()));
                    buf.append("%'");
                }

                buf.append(" OR ");
            }

            buf.append(')');
            if (buf.length() > 6) {
                filterStr = buf.substring(0, buf.length() - 4) + ")";
            }
        }

        // An empty map also yields an empty string here, since zero IS NULL tests equals zero
        // entries.
        return Matcher.quoteReplacement(nullCount == filters.get().size() ? "" : filterStr);
    }

    /**
     * Builds a WHERE clause for org objects: an optional ORGUA.OBJECT_TYPE_ID equality plus an OR
     * group over caller-named columns, with '-1' meaning no type predicate and a null objTypeId
     * failing at trim(). Example outside SQL Server: objTypeId 5 and {Group_Name: fin} give '
     * where ORGUA.OBJECT_TYPE_ID=5 AND (upper(RG_NAME) like'%FIN%')'; with '-1' the result is '
     * where upper(RG_NAME) like'%FIN%''.
     */
    public static String buildOrgWhereClause(Optional<Map<String, String>> filters, String objTypeId) {
        String filterStr = "";
        String wherePredicateStr = "";
        boolean appendWhereFlag = false;
        StringBuilder buf = new StringBuilder(" where ");
        objTypeId = objTypeId.trim();
        // The id is spliced into SQL unquoted, so only an optional minus sign followed by digits
        // is accepted.
        if (!objTypeId.matches("-?\\d+")) {
            throw new IllegalArgumentException("Invalid object type id: " + objTypeId);
        }

        if (!"-1".equals(objTypeId)) {
            buf.append("ORGUA.OBJECT_TYPE_ID=").append(objTypeId);
            filterStr = buf.toString();
        }

        // On SQL Server a "[" in any value gives every LIKE pattern its own ESCAPE clause.
        boolean bracketEscape = ADSConnectionPool.getDatabaseType() == DatabaseType.SQLSERVER && filters.get().values().stream().anyMatch(v -> v != null && v.contains("["));

        if (!filters.get().isEmpty()) {
            for(Entry<String, String> entry : filters.get().entrySet()) {
                // Empty strings add no condition; null and non-empty values each add one.
                if (entry.getValue() == null || entry.getValue().length() > 0) {
                    // The ' AND (' opener is written once, before the first condition, and only
                    // when a type predicate precedes it; with '-1' the conditions follow ' where '
                    // directly, with no parentheses.
                    if (!appendWhereFlag && !"-1".equals(objTypeId)) {
                        buf.append(" AND (");
                    }
                    appendWhereFlag = true;
                    String key = entry.getKey();
                    // Group_Name is the only key that is renamed; every other key is used as the
                    // column name itself.
                    if ("Group_Name".equalsIgnoreCase(key)) {
                        key = "RG_NAME";
                    }

                    // Keys go into SQL as column names, so anything but letters, digits,
                    // underscores and dots is rejected, and a null key also throws.
                    if (key == null || !key.matches("[A-Za-z0-9_.]+")) {
                        throw new IllegalArgumentException("Invalid filter field: " + key);
                    }

                    buf.append("upper(").append(key).append(')');
                    // Non-blank values become a contains-match on the upper-cased value; null or
                    // whitespace-only values become IS NULL.
                    if (entry.getValue() != null && (entry.getValue().length() == 0 || !entry.getValue().trim().isEmpty())) {
                        buf.append(ADSConnectionPool.getDatabaseType() == DatabaseType.SQLSERVER ? " like N'%" : " like'%").append(escapeQuotes(entry.getValue().toUpperCase()));
                        buf.append(bracketEscape ? "%' escape '\\'" : "%'");
                    } else {
                        buf.append(" IS NULL");
                    }

                    buf.append(" OR ");
                }

                // filterStr is rebuilt after every entry from the buffer minus its trailing ' OR
                // ', closed with ')' only when the type predicate opened a group.
                if (appendWhereFlag && buf.length() > 6) {
                    filterStr = buf.substring(0, buf.length() - 4) + ("-1".equals(objTypeId) ? "" : ")");
                }
            }

            // No entry gave a condition, so the clause is the type predicate alone, or empty when
            // objTypeId is '-1' and the buffer holds only ' where'.
            if (!appendWhereFlag) {
                filterStr = StringUtils.stripEnd(buf.toString(), " ");
                if (" where".equalsIgnoreCase(filterStr)) {
                    filterStr = "";
                }
            }
        }

        // On SQL Server, every "[" in the clause is backslash-escaped and the ESCAPE clause after
        // each LIKE pattern keeps a single backslash, so brackets match literally.
        if (ADSConnectionPool.getDatabaseType() == DatabaseType.SQLSERVER && filterStr.contains("[")) {
            wherePredicateStr = Matcher.quoteReplacement(filterStr);
            wherePredicateStr = wherePredicateStr.replace("[", "\\[");
            wherePredicateStr = wherePredicateStr.replace(" escape '\\\\'", " escape '\\'");
        } else if (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE || !filterStr.contains("[")) {
            wherePredicateStr = Matcher.quoteReplacement(filterStr);
            wherePredicateStr = wherePredicateStr.replace("\\$", "$");
        }

        return wherePredicateStr;
    }

    /**
     * Builds an OR-joined contains-filter like buildDataProfileFilter, but takes each column from
     * stmFieldMap first and from stcmFallbackFieldMap when that lookup gives nothing. Example:
     * tabName resolves to STM.TABLE_NAME, while colName, absent from stmFieldMap, resolves to
     * STCM.COLUMN_NAME, so {colName: id} gives ' AND (upper(STCM.COLUMN_NAME) like'%ID%' )'.
     */
    public static String buildFallbackFilter(Optional<Map<String, String>> filters) {
        String filterStr = "";
        if (!filters.get().isEmpty()) {
            StringBuilder buf = new StringBuilder(" AND (");
            filters.get().entrySet().stream().map((entry) -> {
                buf.append("upper(");
                String tableField;
                // The assignment inside the condition keeps the STM column for the else branch; a
                // blank result switches to the fallback map.
                if ((tableField = StringUtils.isNotEmpty(stmFieldMap.get(entry.getKey())) ? stmFieldMap.get(entry.getKey()) : "").trim().isEmpty()) {
                    buf.append(StringUtils.isNotEmpty(stcmFallbackFieldMap.get(entry.getKey())) ? stcmFallbackFieldMap.get(entry.getKey()) : "");
                } else {
                    buf.append(tableField);
                }

                return entry;
            }).map((entry) -> {
                buf.append(')');
                buf.append(sqlServerMode ? " like N'%" : " like'%");
                buf.append(entry.getValue() != null ? escapeQuotes(entry.getValue().toUpperCase()) : entry.getValue());
                return entry;
            }).map((entry) -> {
                buf.append("%'");
                return entry;
            }).forEachOrdered((entry) -> buf.append(" OR "));
            buf.append(')');
            if (buf.length() > 6) {
                filterStr = buf.substring(0, buf.length() - 4) + ")";
            }
        }

        return Matcher.quoteReplacement(filterStr);
    }

    /**
     * Builds the WHERE and ORDER BY tail of a task query from a fixed template whose four markers
     * are each replaced once, in order. Bind values go into the caller's parameters map keyed by
     * 1-based position as text, with ':LIKE' appended to the key for search values; clauseFound
     * records whether a WHERE was written, so later parts start with AND. Example: tab createdbyMe
     * plus a search string give keys 1, 2, 3:LIKE and 4:LIKE before any filter values.
     */
    public static String buildTaskQuery(String userId, String tab, String searchString, JSONArray selectedJsonArray, Map<String, Object> parameters, String selectedSortKey, String selectedSortValue, boolean applySortOptions) {
        String query = " %TAB_FILTER% %SEARCH_FILTER% %FILTER_CRITERIA%  %SORT_OPTIONS%";
        String searchStringQuery = "";
        String temp = query;
        boolean clauseFound = false;
        // Next free bind position; every branch that writes a '?' advances it, keeping the SQL
        // markers and map keys in step.
        int paramPosition = 1;
        // The two user tabs bind userId to positions 1 and 2, leaving paramPosition at 3.
        if ("all".equals(tab)) {
            temp = StringUtils.replaceOnce(query, "%TAB_FILTER%", " ");
        } else if ("createdbyMe".equals(tab)) {
            clauseFound = true;
            temp = StringUtils.replaceOnce(query, "%TAB_FILTER%", "WHERE CREATED_BY = ? AND CT.ASSIGNED_TO = ?");
            ++paramPosition;
            parameters.put("" + 1, userId);
            ++paramPosition;
            parameters.put("" + 2, userId);
        } else if ("assigned".equals(tab)) {
            clauseFound = true;
            temp = StringUtils.replaceOnce(query, "%TAB_FILTER%", " WHERE CT.ASSIGNED_TO = ? AND CT.CREATED_BY != ? ");
            ++paramPosition;
            parameters.put("" + 1, userId);
            ++paramPosition;
            parameters.put("" + 2, userId);
        }

        // The search string is bound twice, for thread name and description, as given with no
        // wildcards added here; Oracle compares upper-cased columns, other databases the columns
        // directly.
        if (searchString != null && !searchString.isEmpty()) {
            if (clauseFound) {
                if (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
                    searchStringQuery = StringUtils.replaceOnce(temp, "%SEARCH_FILTER%", " AND (UPPER(CT.CHAT_THREAD_NAME) LIKE ? ESCAPE '\\' OR UPPER(CT.CHAT_THREAD_DESCRIPTION) LIKE ?  ESCAPE '\\' )");
                } else {
                    searchStringQuery = StringUtils.replaceOnce(temp, "%SEARCH_FILTER%", " AND (CT.CHAT_THREAD_NAME LIKE ? ESCAPE '\\' OR CT.CHAT_THREAD_DESCRIPTION LIKE ?  ESCAPE '\\' )");
                }
            } else {
                clauseFound = true;
                if (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE) {
                    searchStringQuery = StringUtils.replaceOnce(temp, "%SEARCH_FILTER%", " WHERE (UPPER(CT.CHAT_THREAD_NAME) LIKE ? ESCAPE '\\' OR UPPER(CT.CHAT_THREAD_DESCRIPTION) LIKE ?  ESCAPE '\\' )");
                } else {
                    searchStringQuery = StringUtils.replaceOnce(temp, "%SEARCH_FILTER%", " WHERE (CT.CHAT_THREAD_NAME LIKE ? ESCAPE '\\' OR CT.CHAT_THREAD_DESCRIPTION LIKE ?  ESCAPE '\\' )");
                }
            }

            parameters.put(paramPosition++ + ":LIKE", searchString);
            parameters.put(paramPosition++ + ":LIKE", searchString);
        } else {
            searchStringQuery = StringUtils.replaceOnce(temp, "%SEARCH_FILTER%", " ");
        }

        // Each flag enables one group of conditions below; all start false, so an empty selection
        // adds no filter.
        Map<String, Boolean> filterCriteriaFlags = new HashMap<>();
        filterCriteriaFlags.put("TASK_TYPE", Boolean.FALSE);
        filterCriteriaFlags.put("HIGH_IMPORTANCE", Boolean.FALSE);
        filterCriteriaFlags.put("TASK_STATUS", Boolean.FALSE);
        Set<String> taskTypes = new HashSet<>();
        Set<String> taskStatus = new HashSet<>();

        try {
            // Each selection needs filterName, selected and default; getBoolean throws when a key
            // is missing or not boolean, and the catch below logs it and ends the scan, keeping
            // selections already read. A null array also lands in the catch.
            for(int i = 0; i < selectedJsonArray.length(); ++i) {
                JSONObject filterSelection = selectedJsonArray.getJSONObject(i);
                String filterName = String.valueOf(filterSelection.get("filterName"));
                if (filterSelection.getBoolean("selected")) {
                    // Default selections are sorted by name into task types, statuses or the
                    // Important flag; any non-default selection counts as a task type, and a
                    // default selection with another name is ignored.
                    if (filterSelection.getBoolean("default") && ("To-do Task".equals(filterName) || "Request Access".equals(filterName) || "Issue".equals(filterName))) {
                        filterCriteriaFlags.put("TASK_TYPE", Boolean.TRUE);
                        taskTypes.add(filterName);
                    } else if (filterSelection.getBoolean("default") && ("Pending".equals(filterName) || "Completed".equals(filterName))) {
                        filterCriteriaFlags.put("TASK_STATUS", Boolean.TRUE);
                        taskStatus.add(filterName);
                    } else if (!filterSelection.getBoolean("default")) {
                        filterCriteriaFlags.put("TASK_TYPE", Boolean.TRUE);
                        taskTypes.add(filterName);
                    } else if (filterSelection.getBoolean("default") && "Important".equals(filterName)) {
                        filterCriteriaFlags.put("HIGH_IMPORTANCE", Boolean.TRUE);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception occured in method : allTasksFilterQueryString  class : SearchFieldsUtil ", e);
        }

        String filterCriteria = "";
        if (filterCriteriaFlags.get("TASK_TYPE")) {
            boolean firstItem = true;
            // Types are ORed with one bound '?' each, in the set's iteration order, which is also
            // the order of their parameter keys. Two types give '((TASK_TYPE IN (?))OR (TASK_TYPE
            // IN (?))) AND '.
            String taskTypeFilter = "(";

            for(String taskType : taskTypes) {
                if (firstItem) {
                    taskTypeFilter = taskTypeFilter + "(TASK_TYPE IN (?))";
                    parameters.put("" + paramPosition++, taskType);
                    firstItem = false;
                } else {
                    taskTypeFilter = taskTypeFilter + "OR (TASK_TYPE IN (?))";
                    parameters.put("" + paramPosition++, taskType);
                }
            }

            filterCriteria = filterCriteria + taskTypeFilter + ") AND ";
        }

        if (filterCriteriaFlags.get("HIGH_IMPORTANCE")) {
            filterCriteria = filterCriteria + "HIGH_IMPORTANCE = ? AND ";
            // Important binds the integer 1, not text.
            parameters.put("" + paramPosition++, 1);
        }

        if (filterCriteriaFlags.get("TASK_STATUS")) {
            // Only Pending and Completed reach this set; each adds an ANDed condition bound to its
            // upper-cased name.
            for(String taskStatu : taskStatus) {
                if ("PENDING".equalsIgnoreCase(taskStatu)) {
                    filterCriteria = filterCriteria + "TASK_STATUS IN (?) AND ";
                    parameters.put("" + paramPosition++, taskStatu.toUpperCase());
                }

                if ("COMPLETED".equalsIgnoreCase(taskStatu)) {
                    filterCriteria = filterCriteria + "TASK_STATUS IN (?) AND ";
                    parameters.put("" + paramPosition++, taskStatu.toUpperCase());
                }
            }
        }

        // Every condition ends with ' AND ', so the last five characters are removed.
        if (filterCriteria.length() > 5) {
            filterCriteria = filterCriteria.substring(0, filterCriteria.length() - 5);
        }

        // WHERE is written only when neither the tab nor the search part wrote one.
        if (filterCriteria.length() > 5) {
            if (clauseFound) {
                temp = StringUtils.replaceOnce(searchStringQuery, "%FILTER_CRITERIA%", " AND (" + filterCriteria + ")");
            } else {
                temp = StringUtils.replaceOnce(searchStringQuery, "%FILTER_CRITERIA%", " WHERE (" + filterCriteria + ")");
            }
        } else {
            temp = StringUtils.replaceOnce(searchStringQuery, "%FILTER_CRITERIA%", " ");
        }

        if (applySortOptions) {
            String sortQuery = "";
            // Default order: TASK_STATUS descending, then due date ascending.
            sortQuery = "ORDER BY TASK_STATUS DESC, ";
            String dueDateStatement = " DUE_DATE ";
            // SQL Server sorts NULLs first in ascending order, so a missing due date is replaced
            // by the latest due date plus one, which places those tasks after dated ones.
            if (ADSConnectionPool.getDatabaseType() == DatabaseType.SQLSERVER) {
                dueDateStatement = " COALESCE(DUE_DATE, (SELECT MAX(DUE_DATE) FROM CHAT_THREAD_CT)+1) ";
            }

            sortQuery = sortQuery + dueDateStatement + " ASC";
            // A known sort key replaces the default order, with its direction normalised through
            // sortDirection; an unknown key keeps the default.
            if (selectedSortKey != null && !"".equals(selectedSortKey) && !"default".equals(selectedSortKey)) {
                selectedSortValue = sortDirection(selectedSortValue);
                if ("topic_name".equals(selectedSortKey)) {
                    sortQuery = "ORDER BY CHAT_THREAD_NAME " + selectedSortValue;
                } else if ("topic_type".equals(selectedSortKey)) {
                    sortQuery = "ORDER BY TASK_TYPE " + selectedSortValue + ",TASK_STATUS DESC, " + dueDateStatement + " ASC";
                } else if ("duedate".equals(selectedSortKey)) {
                    sortQuery = "ORDER BY   " + dueDateStatement + " " + selectedSortValue + ",TASK_STATUS DESC";
                } else if ("unreadcount".equals(selectedSortKey)) {
                    sortQuery = "ORDER BY UNREAD_MESSAGES " + selectedSortValue + ", TASK_STATUS DESC, " + dueDateStatement + " ASC";
                } else if ("createddate".equals(selectedSortKey)) {
                    sortQuery = "ORDER BY CREATED_DATETIME " + selectedSortValue + ", TASK_STATUS DESC, " + dueDateStatement + " ASC";
                }
            }

            temp = StringUtils.replaceOnce(temp, "%SORT_OPTIONS%", sortQuery);
        } else {
            temp = StringUtils.replaceOnce(temp, "%SORT_OPTIONS%", " ");
        }

        String matchLine = Matcher.quoteReplacement("");
        if (ADSConnectionPool.getDatabaseType() == DatabaseType.SQLSERVER && "".contains("[")) {
            matchLine = matchLine.replace("[", "\\[");
            matchLine = matchLine.concat(" escape '\\'");
        } else if (ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE || !"".contains("[")) {
            matchLine = matchLine.replace("\\$", "$");
        }

        return temp;
    }

    static {
        // Fills every lookup map once at class load, before any builder can run; no other shown
        // code writes to them.
        sdFieldMap.put("sysName", String.join(".", "SD", "SYSTEM_NAME"));
        sdFieldMap.put("sceName", String.join(".", "SD", "SYSTEM_ENVIRONMENT_NAME"));
        sdFieldMap.put("tabName", String.join(".", "SD", "TABLE_NAME"));
        sdFieldMap.put("tabType", String.join(".", "SD", "TYPE"));
        sdFieldMap.put("logTabName", String.join(".", "SD", "LOGICAL_TABLE_NAME"));
        sdFieldMap.put("tabExpName", String.join(".", "SD", "TABLE_EXPANDED_LOGICAL_NAME"));
        sdFieldMap.put("tabAssTerm", String.join(".", "SD", "TABLE_ASSOC_TERM"));
        sdFieldMap.put("tabWfStatus", String.join(".", "SD", "TAB_STATUS_TITLE"));
        sdFieldMap.put("colName", String.join(".", "SD", "COLUMN_NAME"));
        sdFieldMap.put("colDatatype", String.join(".", "SD", "COL_DATATYPE"));
        sdFieldMap.put("colLen", String.join(".", "SD", "COL_LENGTH"));
        sdFieldMap.put("colSdiFlag", String.join(".", "SD", "SDI_FLAG"));
        sdFieldMap.put("colSdiClassifiaction", String.join(".", "SD", "SDI_CLASS_NAME"));
        sdFieldMap.put("colSdiDescription", String.join(".", "SD", "SDI_DESCRIPTION"));
        sdFieldMap.put("colPkFlag", String.join(".", "SD", "PRIMARY_KEY_FLAG"));
        sdFieldMap.put("colFkFlag", String.join(".", "SD", "FOREIGN_KEY_FLAG"));
        sdFieldMap.put("colWfStatus", String.join(".", "ADSV", "STATUS_TITLE"));
        sdFieldMap.put("logColName", String.join(".", "SD", "LOGICAL_COLUMN_NAME"));
        sdFieldMap.put("colExpName", String.join(".", "VSTCM", "EXPANDED_LOGICAL_NAME"));
        sdFieldMap.put("colAssTerm", String.join(".", "BASSOC", "BUS_TERM_NAME"));
        sdFieldMap.put("colComments", String.join(".", "SD", "COLUMN_COMMENTS"));
        sdFieldMap.put("colDef", String.join(".", "SD", "COL_DEF"));
        sdFieldMap.put("colDQScore", String.join(".", "SD", "COL_DQ_SCORE"));
        sdFieldMap.put("colImpactScore", String.join(".", "SD", "COL_IMPACT_SCORE"));
        sdFieldMap.put("colDriftAlert", String.join(".", "SD", "COL_DRIFT_ALERT"));
        stcmFieldMap.put("columnname", String.join(".", "STCM", "COLUMN_NAME"));
        stcmFieldMap.put("columnalias", String.join(".", "STCM", "COLUMN_ALIAS"));
        stcmFieldMap.put("columnclass", String.join(".", "STCM", "COLUMN_CLASS"));
        stcmFieldMap.put("columndatatype", String.join(".", "STCM", "COL_DATATYPE"));
        stcmFieldMap.put("columnstoragetype", String.join(".", "STCM", "STORAGE_TYPE"));
        stcmFieldMap.put("columnlength", String.join(".", "STCM", "COL_LENGTH"));
        stcmFieldMap.put("createdby", String.join(".", "STCM", "CREATED_BY"));
        stcmFieldMap.put("createddate", String.join(".", "STCM", "CREATED_DATETIME"));
        stcmFieldMap.put("modifiedby", String.join(".", "STCM", "LAST_MODIFIED_BY"));
        stcmFieldMap.put("modifieddate", String.join(".", "STCM", "LAST_MODIFIED_DATE_TIME"));
        stcmFieldMap.put("primarykey", String.join(".", "STCM", "PRIMARY_KEY_FLAG"));
        stcmFieldMap.put("logicalcolumnname", String.join(".", "STCM", "LOGICAL_COLUMN_NAME"));
        stcmFieldMap.put("colcomments", String.join(".", "STCM", "COLUMN_COMMENTS"));
        stcmFieldMap.put("coldef", String.join(".", "STCM", "COL_DEF"));
        // The subHierarchy column depends on ApplicationUtil.isAMMOracle() at class load.
        mappingFieldMap.put("subHierarchy", ApplicationUtil.isAMMOracle() ? String.join(".", "SD", "PARENTNAMES") : String.join(".", "Sh", "PATH"));
        mappingFieldMap.put("mapName", "map_name");
        mappingFieldMap.put("lockedDate", "LOCKED_DATE_TIME");
        mappingFieldMap.put("mappingState", "STATENAME");
        dataProfileFieldMap.put("tableName", String.join(".", "STCM", "TABLE_NAME"));
        dataProfileFieldMap.put("columnName", String.join(".", "STCM", "COLUMN_NAME"));
        dataProfileFieldMap.put("dataType", String.join(".", "STCM", "COL_DATATYPE"));
        dataProfileFieldMap.put("length", String.join(".", "STCM", "COL_LENGTH"));
        dataProfileFieldMap.put("included", String.join(".", "STCM", "INCLUDE_IN_DATA_PROFILE"));
        dataProfileFieldMap.put("jobState", String.join(".", "STCM", "DATA_PROFILE_JOB_STATE"));
        dataProfileFieldMap.put("totalRows", String.join(".", "SMCDP", "TOTAL_ROWS"));
        dataProfileFieldMap.put("distinctValues", String.join(".", "SMCDP", "UNIQUE_VALUES"));
        dataProfileFieldMap.put("repeatedValues", String.join(".", "SMCDP", "REPEATED_VALUES"));
        dataProfileFieldMap.put("nulls", String.join(".", "SMCDP", "NULL_VALUES"));
        dataProfileFieldMap.put("minValue", String.join(".", "SMCDP", "MIN_VALUE"));
        dataProfileFieldMap.put("maxValue", String.join(".", "SMCDP", "MAX_VALUE"));
        dataProfileFieldMap.put("failReason", String.join(".", "STCM", "DATA_PROFILE_JOB_FAIL_REASON"));
        dataProfileFieldMap.put("startedDate", String.join(".", "STCM", "DATA_PROFILE_START_DATE"));
        dataProfileFieldMap.put("endDate", String.join(".", "STCM", "DATA_PROFILE_END_DATE"));
        searchFieldMap.put("COLUMN_NAME", String.join(".", "STCM", "COLUMN_NAME"));
        searchFieldMap.put("SDI_FLAG", String.join(".", "STCM", "SDI_FLAG"));
        // SDI_CLASS_NAME maps to a correlated subquery that joins a column's classification names
        // with commas, tied to the outer row through stcm.stcm_id and the column object type id.
        searchFieldMap.put("SDI_CLASS_NAME", "(SELECT STRING_AGG(SDI.SDI_CLASS_NAME, ',')    FROM SDI_ASSOCIATIONS SA    JOIN SM_CLASSIFICATION_SDI SDI ON SDI.SDI_CLASS_ID = SA.SDI_CLASS_ID    WHERE SA.OBJECT_ID = stcm.stcm_id      AND SA.OBJECT_TYPE_ID = " + AMMObjectTypes.SM_COLUMN_ID + ")");
        searchFieldMap.put("SDI_DESCRIPTION", String.join(".", "STCM", "SDI_DESCRIPTION"));
        searchFieldMap.put("SYSTEM_NAME", "SYSTEM_NAME");
        searchFieldMap.put("SYSTEM_ENVIRONMENT_NAME", String.join(".", "STCM", "SYSTEM_ENV_NAME"));
        searchFieldMap.put("TABLE_NAME", String.join(".", "STCM", "TABLE_NAME"));
        searchFieldMap.put("columnName", String.join(".", "STCM", "COLUMN_NAME"));
        searchFieldMap.put("sdiFlag", String.join(".", "STCM", "SDI_FLAG"));
        searchFieldMap.put("sdiClassName", "(SELECT STRING_AGG(SDI.SDI_CLASS_NAME, ',')    FROM SDI_ASSOCIATIONS SA    JOIN SM_CLASSIFICATION_SDI SDI ON SDI.SDI_CLASS_ID = SA.SDI_CLASS_ID    WHERE SA.OBJECT_ID = stcm.stcm_id      AND SA.OBJECT_TYPE_ID = " + AMMObjectTypes.SM_COLUMN_ID + ")");
        searchFieldMap.put("sdiDescription", String.join(".", "STCM", "SDI_DESCRIPTION"));
        searchFieldMap.put("systemName", "SYSTEM_NAME");
        searchFieldMap.put("systemEnvironmentName", String.join(".", "STCM", "SYSTEM_ENV_NAME"));
        searchFieldMap.put("tableName", String.join(".", "STCM", "TABLE_NAME"));
        searchFieldMap.put("logicalColumnName", String.join(".", "STCM", "LOGICAL_COLUMN_NAME"));
        searchFieldMap.put("columnComments", String.join(".", "STCM", "COLUMN_COMMENTS"));
        searchFieldMap.put("colDef", String.join(".", "STCM", "COL_DEF"));
        searchFieldMap.put("expandedLogicalName", String.join(".", "STCM", "EXPANDED_LOGICAL_NAME"));
        columnFilterFieldMap.put("columnName", "COLUMN_NAME");
        columnFilterFieldMap.put("sdiFlag", "SDI_FLAG");
        columnFilterFieldMap.put("sdiClassName", "SDI_CLASS_NAME");
        columnFilterFieldMap.put("sdiDescription", "SDI_DESCRIPTION");
        columnFilterFieldMap.put("systemName", "SYSTEM_NAME");
        columnFilterFieldMap.put("systemEnvironmentName", "SYSTEM_ENV_NAME");
        columnFilterFieldMap.put("tableName", "TABLE_NAME");
        columnFilterFieldMap.put("logicalColumnName", String.join(".", "LOGICAL_NAME"));
        columnFilterFieldMap.put("columnComments", "COLUMN_COMMENTS");
        columnFilterFieldMap.put("colDef", "COL_DEF");
        columnFilterFieldMap.put("expandedLogicalName", "EXPANDED_LOGICAL_NAME");
        objectFilterFieldMap.put("objectName", "OBJECT_NAME");
        objectFilterFieldMap.put("objectType", "OBJECT_TYPE");
        objectFilterFieldMap.put("objectTitle", "OBJECT_TITLE");
        objectFilterFieldMap.put("objectPath", "OBJECT_PATH");
        objectFilterFieldMap.put("sdiFlag", "SDI_FLAG");
        objectFilterFieldMap.put("sdiDescription", "SDI_DESCRIPTION");
        objectFilterFieldMap.put("sdiClassName", "SDI_CLASS_NAME");
        objectFilterFieldMap.put("objectLogicalName", "OBJECT_LOGICAL_NAME");
        objectFilterFieldMap.put("objectExpandedLogicalName", "OBJECT_EXPANDED_LOGICAL_NAME");
        objectFilterFieldMap.put("businessComments", "MD_OBJECT_COMMENTS");
        objectFilterFieldMap.put("businessDefinition", "MD_OBJECT_DEFINITION");
        stmFieldMap.put("tabName", String.join(".", "STM", "TABLE_NAME"));
        stmFieldMap.put("logTabName", String.join(".", "STM", "LOGICAL_TABLE_NAME"));
        stmFieldMap.put("tabExpName", String.join(".", "STM", "TABLE_EXPANDED_LOGICAL_NAME"));
        stmFieldMap.put("tabWfStatus", String.join(".", "STM", "TAB_STATUS_TITLE"));
        stmFieldMap.put("tabType", String.join(".", "STM", "TYPE"));
        stcmFallbackFieldMap.put("tabName", String.join(".", "STCM", "TABLE_NAME"));
        stcmFallbackFieldMap.put("colName", String.join(".", "STCM", "COLUMN_NAME"));
        stcmFallbackFieldMap.put("colSdiFlag", String.join(".", "STCM", "SDI_FLAG"));
        stcmFallbackFieldMap.put("colSdiClassifiaction", String.join(".", "STCM", "SDI_CLASS_NAME"));
        stcmFallbackFieldMap.put("colSdiDescription", String.join(".", "STCM", "SDI_DESCRIPTION"));
        stcmFallbackFieldMap.put("colDatatype", String.join(".", "STCM", "COL_DATATYPE"));
        stcmFallbackFieldMap.put("colPkFlag", String.join(".", "STCM", "PRIMARY_KEY_FLAG"));
        stcmFallbackFieldMap.put("colFkFlag", String.join(".", "STCM", "FOREIGN_KEY_FLAG"));
        stcmFallbackFieldMap.put("colLen", String.join(".", "STCM", "COL_LENGTH"));
        stcmFallbackFieldMap.put("logColName", String.join(".", "STCM", "LOGICAL_COLUMN_NAME"));
        stcmFallbackFieldMap.put("colExpName", String.join(".", "STCM", "EXPANDED_LOGICAL_NAME"));
        stcmFallbackFieldMap.put("colWfStatus", String.join(".", "STCM", "STATUS_TITLE"));
        stcmFallbackFieldMap.put("colComments", String.join(".", "STCM", "COLUMN_COMMENTS"));
        stcmFallbackFieldMap.put("colDef", String.join(".", "STCM", "COL_DEF"));
        // Read once here, so the database type must be settled before this class first loads;
        // later changes are not seen by the methods that use this flag.
        sqlServerMode = ADSConnectionPool.getDatabaseType() == DatabaseType.SQLSERVER;
    }
}
