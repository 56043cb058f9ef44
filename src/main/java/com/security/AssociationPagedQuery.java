/*
 * BUILDS ONE PARAMETERISED SQL STATEMENT THAT LISTS OR COUNTS ROWS OF THE SOURCE CHOSEN FOR THE
 * PARENT ID, TOGETHER WITH THE ASSOCIATIONS THAT LINK THEM IN EITHER DIRECTION. buildStatement
 * FIRST WRITES THE CTE PREFIX. IT THEN WRITES TWO SELECTS OVER THE SOURCE TABLE JOINED TO
 * ADS_ASSOCIATIONS AND RELATIONSHIP_DETAILS, UNIONED AS OBJECTS. NEXT COMES AN OUTER WHERE BUILT
 * FROM SEARCH TEXT, MAPPED COLUMN FILTERS AND A TITLE FILTER, AND LAST THE DIALECT'S PAGING.
 * selectColumns, searchColumns AND mapFilterColumns ALL KEEP ONE RULE: CTE COLUMNS SUCH AS PATH
 * EXIST ONLY WHEN THE SOURCE HAS A cteName.
 */
package com.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

/**
 * PAGINATED QUERY FOR ASSOCIATIONS.
 *
 * UNIONS BOTH DIRECTIONS OF THE ASSOCIATIONS TABLE JOINED WITH THE SOURCE'S TABLE,
 * THEN APPLIES SEARCH, COLUMN FILTERS, TITLE FILTER, COUNTING AND PAGING.
 *
 * CTE SQL IS SUPPLIED BY THE AssociationSource.
 */
public class AssociationPagedQuery extends QueryBuilder<AssociationPagedQuery> {

    /**
     * WHEN TRUE THE OUTER SELECT RETURNS ONE COUNT OF THE FILTERED UNION, AND PAGING IS SKIPPED
     * EVEN IF paginated IS SET.
     */
    public boolean countOnly = false;
    public boolean paginated = false;
    /**
     * PAGE LENGTH AND ZERO-BASED ROW OFFSET. BOTH ARE USED ONLY WHEN paginated IS TRUE AND
     * countOnly IS FALSE.
     */
    public int pageSize = 10;
    public int offset = 0;
    public String searchText = null;

    /**
     * RAW FILTER VALUES KEYED BY NAME. mapFilterColumns TURNS THE KNOWN NAMES INTO COLUMNS, AND
     * THE forwardTitle KEY ALSO DRIVES THE TITLE FILTER.
     */
    private Map<String, String> filters = new HashMap<>();

    private static List<String> baseSearchColumns() { return Arrays.asList("PATH", "QUALIFIER_OBJECT_NAME"); }

    /**
     * A NULL MAP BECOMES AN EMPTY ONE, SO LATER isEmpty AND get CALLS NEED NO NULL CHECK. A
     * NON-NULL MAP IS STORED AS GIVEN, NOT COPIED, SO THE CALLER'S LATER CHANGES SHOW UP IN THE
     * NEXT BUILD.
     */
    public final AssociationPagedQuery setFilters(Map<String, String> rawFilters) {
        filters = rawFilters == null ? new HashMap<>() : rawFilters;
        return this;
    }

    /**
     * COUNTING GIVES SELECT COUNT(...) FROM ( UNION ) OBJECTS WHERE .... ORACLE PAGING WRAPS THE
     * UNION IN A ROW_NUMBER SELECT, SO THE FILTERS RUN BEFORE THE ROWS ARE NUMBERED. OTHER
     * DIALECTS APPEND ORDER BY AND OFFSET/FETCH AFTER THE WHERE.
     */
    @Override
    public final SqlQuery buildStatement() {
        StringJoiner sql = new StringJoiner(" ");
        List<Object> params = new ArrayList<>(42);

        AssociationSource s = findHandler(getParentObjectId());

        // SAME CTE PREFIX AND PARAMETER ORDER AS THE ID-ONLY QUERY. THE BASE CTE GETS 0 OR 1 AND
        // THEN TWO USER IDS. THE SCOPED CTE MAY ALSO GET THE PARENT ID AND THEN TWO USER IDS.
        if (hasUser() && !isPermitted()) {
            if (s.cteName() != null || s.scopedCteSql() != null) {
                sql.add("WITH");
            }
            if (s.cteName() != null) {
                sql.add(s.cteName());
                if (s.rootCteName() != null || s.scopedCteSql() != null) sql.add(",");
                params.add(0);
                params.add(getUserId());
                params.add(getUserId());
            }
            if (s.rootCteName() != null) {
                sql.add(s.rootCteName());
                if (s.scopedCteSql() != null) sql.add(",");
            }
            if (s.scopedCteSql() != null) {
                sql.add(s.scopedCteSql().replace("${SCOPEDCTE}", "SCOPEDCTE"));
                if (s.cteName() != null) params.add(getParentObjectId());
                params.add(getUserId());
                params.add(getUserId());
            }
        } else if (s.cteName() != null) {
            sql.add("WITH");
            sql.add(s.cteName());
            params.add(1);
            params.add(getUserId());
            params.add(getUserId());
        }

        sql.add("SELECT");
        if (countOnly) {
            // THE ID COLUMN IS NAMED WITHOUT AN ALIAS, SO IT MUST BE ONE OF THE COLUMNS THE UNION
            // RETURNS.
            sql.add("COUNT(" + s.idColumn() + ") AS COUNT");
        } else {
            sql.add("*");
        }
        sql.add("FROM (");

        if (!countOnly && paginated && isOracle()) {
            // ORDERING BY THE SORT COLUMN AND THEN THE ID GIVES TIED ROWS A FIXED ORDER, SO PAGES
            // NEITHER OVERLAP NOR SKIP ROWS.
            sql.add("SELECT ROW_NUMBER() OVER ( ORDER BY " + s.sortColumn() + ", " + s.idColumn() + ") ROW_NUM, OBJECTS.* FROM (");
        }

        // SOURCE DIRECTION
        sql.add("SELECT");
        // BOTH HALVES CALL selectColumns WITH THE SAME SOURCE, SO THEIR COLUMN LISTS LINE UP AS
        // UNION REQUIRES.
        sql.add(selectColumns(s));
        sql.add(",DA.QUALIFIER_OBJECT_ID QUALIFIER_OBJECT_ID");
        sql.add(",DA.QUALIFIER_OBJECT_TYPE_ID QUALIFIER_OBJECT_TYPE_ID");
        // ORACLE CALLS THE NAME FUNCTION UNQUALIFIED, WHILE THE OTHER DIALECT PREFIXES THE DBO
        // SCHEMA. EITHER WAY THE RESULT IS EXPOSED AS QUALIFIER_OBJECT_NAME FOR SEARCH AND
        // FILTERS.
        sql.add(isOracle() ? ",FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) QUALIFIER_OBJECT_NAME" : ",DBO.FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) QUALIFIER_OBJECT_NAME");
        sql.add("FROM");
        sql.add(s.tableName());
        sql.add(s.alias());
        if (s.joins() != null) {
            for (SourceJoin j : s.joins()) {
                AssociationSource joined = j.target;
                sql.add("JOIN");
                sql.add(joined.tableName());
                sql.add(joined.alias());
                sql.add("ON");
                sql.add(joined.alias() + "." + joined.idColumn());
                sql.add("=");
                sql.add(s.alias() + "." + j.joinColumn);
            }
        }
        // USES THE SAME TESTS AS THE PREFIX. RESTRICTED USERS JOIN SCOPEDCTE, ON CATEGORY_ID WHEN
        // A BASE CTE EXISTS AND ON ROOT_ID OTHERWISE. OTHER USERS JOIN CTE ONLY WHEN THE SOURCE
        // HAS ONE.
        if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
            sql.add("JOIN SCOPEDCTE ON");
            sql.add(s.alias() + "." + s.categoryColumn());
            if (s.cteName() != null) sql.add("= SCOPEDCTE.CATEGORY_ID");
            else sql.add("= SCOPEDCTE.ROOT_ID");
        } else if (s.cteName() != null) {
            sql.add("JOIN CTE ON");
            sql.add(s.alias() + "." + s.categoryColumn());
            sql.add("= CTE.CATEGORY_ID");
        }
        sql.add("JOIN ADS_ASSOCIATIONS DA ON");
        // IN THIS HALF THE SOURCE ROW IS THE ASSOCIATION'S TARGET END. WITHOUT A RELATIONSHIP ID,
        // DA.TARGET_OBJECT_ID IS TIED TO THE ROW'S ID COLUMN. ONE OF THE TWO TARGET CONDITIONS IS
        // ALWAYS ADDED, SO THE ON CLAUSE IS NEVER EMPTY. PARAMETERS FOLLOW THE ORDER IN WHICH THE
        // CONDITIONS ARE WRITTEN.
        StringJoiner paPartSource = new StringJoiner(" AND ");
        if (getObjectTypeId() != null) {
            paPartSource.add("DA.SOURCE_OBJECT_ID = ?");
            params.add(getObjectTypeId());
        }
        if (getObjectId() != null) {
            paPartSource.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
            params.add(getObjectId());
        }
        if (getRelationshipId() != null) {
            paPartSource.add("DA.TARGET_OBJECT_ID = ?");
            params.add(getRelationshipId());
        } else {
            paPartSource.add("DA.TARGET_OBJECT_ID = " + s.alias() + "." + s.idColumn());
        }
        if (getParentObjectId() != null) {
            paPartSource.add("DA.TARGET_OBJECT_TYPE_ID = ?");
            params.add(getParentObjectId());
        }
        sql.add(paPartSource.toString());
        // FOR RESTRICTED USERS THE CATEGORY TEST IS REPEATED INSIDE THIS ON CLAUSE, AS AN IN
        // SUBQUERY ON THE SAME SCOPED CTE COLUMN THE JOIN ABOVE USES.
        if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
            sql.add("AND");
            sql.add(s.alias() + "." + s.categoryColumn());
            if (s.cteName() != null) sql.add("IN (SELECT CATEGORY_ID FROM SCOPEDCTE)");
            else sql.add("IN (SELECT ROOT_ID FROM SCOPEDCTE)");
        }
        // RELATIONSHIP_DETAILS SUPPLIES THE FORWARD AND REVERSE TITLES FOR THE SELECT LIST AND FOR
        // THE TITLE FILTER.
        sql.add("JOIN RELATIONSHIP_DETAILS RD ON DA.RELATIONSHIP_DETAIL_ID = RD.RD_ID");

        sql.add("UNION");

        // TARGET DIRECTION
        sql.add("SELECT");
        sql.add(selectColumns(s));
        sql.add(",DA.QUALIFIER_OBJECT_ID QUALIFIER_OBJECT_ID");
        sql.add(",DA.QUALIFIER_OBJECT_TYPE_ID QUALIFIER_OBJECT_TYPE_ID");
        sql.add(isOracle() ? ",FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) QUALIFIER_OBJECT_NAME" : ",DBO.FN_GET_OBJECT_NAME(DA.QUALIFIER_OBJECT_ID,DA.QUALIFIER_OBJECT_TYPE_ID) QUALIFIER_OBJECT_NAME");
        sql.add("FROM");
        sql.add(s.tableName());
        sql.add(s.alias());
        if (s.joins() != null) {
            for (SourceJoin j : s.joins()) {
                AssociationSource joined = j.target;
                sql.add("JOIN");
                sql.add(joined.tableName());
                sql.add(joined.alias());
                sql.add("ON");
                sql.add(joined.alias() + "." + joined.idColumn());
                sql.add("=");
                sql.add(s.alias() + "." + j.joinColumn);
            }
        }
        if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
            sql.add("JOIN SCOPEDCTE ON");
            sql.add(s.alias() + "." + s.categoryColumn());
            if (s.cteName() != null) sql.add("= SCOPEDCTE.CATEGORY_ID");
            else sql.add("= SCOPEDCTE.ROOT_ID");
        } else if (s.cteName() != null) {
            sql.add("JOIN CTE ON");
            sql.add(s.alias() + "." + s.categoryColumn());
            sql.add("= CTE.CATEGORY_ID");
        }
        sql.add("JOIN ADS_ASSOCIATIONS DA ON");
        // THE TARGET HALF SWAPS THE SOURCE AND TARGET COLUMNS, SO HERE THE SOURCE ROW IS THE
        // ASSOCIATION'S SOURCE END. ITS PARAMETERS ARE ADDED AGAIN FOR ITS OWN MARKERS.
        StringJoiner paPartTarget = new StringJoiner(" AND ");
        if (getObjectTypeId() != null) {
            paPartTarget.add("DA.TARGET_OBJECT_ID = ?");
            params.add(getObjectTypeId());
        }
        if (getObjectId() != null) {
            paPartTarget.add("DA.TARGET_OBJECT_TYPE_ID = ?");
            params.add(getObjectId());
        }
        if (getRelationshipId() != null) {
            paPartTarget.add("DA.SOURCE_OBJECT_ID = ?");
            params.add(getRelationshipId());
        } else {
            paPartTarget.add("DA.SOURCE_OBJECT_ID = " + s.alias() + "." + s.idColumn());
        }
        if (getParentObjectId() != null) {
            paPartTarget.add("DA.SOURCE_OBJECT_TYPE_ID = ?");
            params.add(getParentObjectId());
        }
        sql.add(paPartTarget.toString());
        if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
            sql.add("AND");
            sql.add(s.alias() + "." + s.categoryColumn());
            if (s.cteName() != null) sql.add("IN (SELECT CATEGORY_ID FROM SCOPEDCTE)");
            else sql.add("IN (SELECT ROOT_ID FROM SCOPEDCTE)");
        }
        sql.add("JOIN RELATIONSHIP_DETAILS RD ON DA.RELATIONSHIP_DETAIL_ID = RD.RD_ID");

        sql.add(") OBJECTS");

        // EACH CONDITION BELOW IS PRECEDED BY AND ONLY IF SOMETHING IS ALREADY PRESENT.
        StringJoiner paFilters = new StringJoiner(" ");

        // WHEN getObjectId IS SET AND EQUALS THE PARENT ID, THE ROW FOR getObjectTypeId ITSELF IS
        // LEFT OUT.
        if (getObjectId() != null && getObjectId().equals(getParentObjectId())) {
            paFilters.add(s.idColumn());
            paFilters.add("<> ?");
            params.add(getObjectTypeId());
        }

        // ONE PARAMETER IS BOUND PER SEARCH COLUMN, IN THE ORDER searchColumns RETURNS THEM.
        // EXAMPLE: A SOURCE WITH A cteName AND NO EXTRA COLUMNS SEARCHES PATH AND
        // QUALIFIER_OBJECT_NAME, SO THE TEXT abc ADDS TWO VALUES, EACH THE ESCAPED TEXT BETWEEN %
        // SIGNS.
        String searchClause = !StringUtils.isEmpty(searchText)
                ? LikeClauseUtil.buildLikeOrClause("", searchColumns(s).toArray(new String[0]))
                : "";

        if (StringUtils.isNotEmpty(searchClause)) {
            if (StringUtils.isNotEmpty(paFilters.toString())) paFilters.add("AND");
            paFilters.add(searchClause);
            for (int i = 0; i < searchColumns(s).size(); i++) {
                params.add("%" + LikeClauseUtil.escapeLikePattern(searchText, isOracle()) + "%");
            }
        }

        Map<String, String> ref = mapFilterColumns(s, filters);
        // THE KEYS ARE READ ONCE INTO AN ARRAY, SO THE CLAUSE AND THE PARAMETER LOOP SHARE ONE
        // ORDER; A HASHMAP HAS NO FIXED ORDER OF ITS OWN. EACH KEY IS A COLUMN, NOT A RAW FILTER
        // NAME.
        String[] filterColumns = ref.keySet().toArray(new String[0]);

        String filterClause = !filters.isEmpty()
                ? LikeClauseUtil.buildLikeAndClause("", filterColumns)
                : "";

        if (StringUtils.isNotEmpty(filterClause)) {
            if (StringUtils.isNotEmpty(paFilters.toString())) paFilters.add("AND");
            paFilters.add(filterClause);
            for (int i = 0; i < filterColumns.length; i++) {
                params.add("%" + LikeClauseUtil.escapeLikePattern(ref.get(filterColumns[i]), isOracle()) + "%");
            }
        }

        // EXTRA TITLE FILTER
        String title = filters.get("forwardTitle");
        // NEEDS BOTH IDS. IT TESTS THE FORWARD TITLE WHEN THE GIVEN OBJECT IS THE ASSOCIATION'S
        // SOURCE, AND THE REVERSE TITLE WHEN IT IS THE TARGET, MATCHING ANYWHERE IN THE TITLE
        // WITHOUT REGARD TO CASE. IT ADDS SIX PARAMETERS: TWO IDS AND THE TITLE FOR EACH SIDE.
        boolean relationshipFilter = StringUtils.isNotEmpty(title) && getObjectTypeId() != null && getObjectId() != null;
        if (relationshipFilter) {
            if (StringUtils.isNotEmpty(paFilters.toString())) paFilters.add("AND");
            paFilters.add("(");
            paFilters.add("(");
            paFilters.add("SOURCE_OBJECT_ID = ?");
            params.add(getObjectTypeId());
            paFilters.add("AND");
            paFilters.add("SOURCE_OBJECT_TYPE_ID = ?");
            params.add(getObjectId());
            paFilters.add("AND");
            paFilters.add("lower(FORWARD_TITLE) like lower(?)");
            params.add("%" + title + "%");
            paFilters.add(")");
            paFilters.add("OR");
            paFilters.add("(");
            paFilters.add("TARGET_OBJECT_ID = ?");
            params.add(getObjectTypeId());
            paFilters.add("AND");
            paFilters.add("TARGET_OBJECT_TYPE_ID = ?");
            params.add(getObjectId());
            paFilters.add("AND");
            paFilters.add("lower(REVERSE_TITLE) like lower(?)");
            params.add("%" + title + "%");
            paFilters.add(")");
            paFilters.add(")");
        }

        // WHERE IS WRITTEN ONLY IF AT LEAST ONE CONDITION WAS ADDED. WITH NO FILTERS THE OUTER
        // QUERY RETURNS EVERY UNION ROW.
        String where = paFilters.toString();
        if (StringUtils.isNotEmpty(where)) {
            sql.add("WHERE");
            sql.add(where);
        }

        // ORACLE'S ROW_NUM STARTS AT 1, HENCE THE RANGE offset + 1 TO offset + pageSize. THE OTHER
        // DIALECT TAKES THE OFFSET AND THE COUNT DIRECTLY. EXAMPLE: OFFSET 20 AND SIZE 10 BIND 21
        // AND 30 ON ORACLE, AND 20 AND 10 ELSEWHERE.
        if (!countOnly && paginated) {
            s.sortColumn();
            if (!isOracle()) {
                sql.add("ORDER BY " + s.sortColumn() + ", " + s.idColumn());
            }
            if (isOracle()) {
                // THIS ) CLOSES THE FROM ( WRITTEN AFTER THE OUTER SELECT LIST, WHOSE BODY HERE IS
                // THE ROW_NUMBER SELECT; ) OBJECTS ALREADY CLOSED THE INNER ONE.
                sql.add(") WHERE row_num BETWEEN ? AND ? ");
                params.add(offset + 1);
                params.add(offset + pageSize);
            } else {
                sql.add("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
                params.add(offset);
                params.add(pageSize);
            }
        }

        return new SqlQuery(sql.toString(), params);
    }

    /**
     * LISTS THE SOURCE'S COLUMNS AND THEN EACH JOINED SOURCE'S COLUMNS, EACH QUALIFIED BY ITS
     * ALIAS, FOLLOWED BY FIXED ASSOCIATION AND TITLE COLUMNS. ENTRIES WITH ${CTE} ARE KEPT ONLY
     * WHEN THE SOURCE HAS A cteName. THEY POINT AT SCOPEDCTE OR CTE BY THE SAME TEST THE JOINS
     * USE, SO THEY NAME THE CTE ACTUALLY JOINED.
     */
    private String selectColumns(AssociationSource s) {
        StringJoiner pathSegments = new StringJoiner(",");
        for (String col : s.columnNames()) {
            pathSegments.add(s.alias() + "." + col);
        }
        if (s.joins() != null) {
            for (SourceJoin j : s.joins()) {
                AssociationSource joined = j.target;
                for (String col : joined.columnNames()) {
                    pathSegments.add(joined.alias() + "." + col);
                }
            }
        }
        for (String col : Arrays.asList(
                "DA.ID AS ASSOCIATION_ID",
                "DA.SOURCE_OBJECT_TYPE_ID",
                "DA.SOURCE_OBJECT_ID",
                "DA.TARGET_OBJECT_TYPE_ID",
                "DA.TARGET_OBJECT_ID",
                "DA.RELATIONSHIP_DETAIL_ID",
                "RD.FORWARD_TITLE",
                "RD.REVERSE_TITLE",
                "${CTE}.PARENT_CATEGORY_ID",
                "${CTE}.PATH AS PARENT_PATH",
                "${CTE}.PATH AS PATH",
                "${CTE}.IDPATH AS ID_PATH")) {
            if (col.contains("${CTE}")) {
                if (s.cteName() != null) {
                    if (hasUser() && !isPermitted() && s.scopedCteSql() != null) {
                        pathSegments.add(col.replace("${CTE}", "SCOPEDCTE"));
                    } else {
                        pathSegments.add(col.replace("${CTE}", "CTE"));
                    }
                }
            } else {
                pathSegments.add(col);
            }
        }
        return pathSegments.toString();
    }

    /**
     * DROPS PATH WHEN THE SOURCE HAS NO cteName, BECAUSE THE UNION THEN HAS NO PATH COLUMN. IT
     * THEN APPENDS THE EXTRA COLUMNS OF THE SOURCE AND OF EACH JOINED SOURCE, IN JOIN ORDER.
     */
    private List<String> searchColumns(AssociationSource s) {
        List<String> cols = new ArrayList<>();
        for (String col : baseSearchColumns()) {
            if (col.contains("PATH") && s.cteName() == null) continue;
            cols.add(col);
        }
        cols.addAll(s.extraSearchColumns());
        if (s.joins() != null) {
            for (SourceJoin j : s.joins()) {
                AssociationSource joined = j.target;
                cols.addAll(joined.extraSearchColumns());
            }
        }
        return cols;
    }

    /**
     * FOR EACH KEY THE SOURCE'S OWN ALIAS WINS. NEXT, catalogName MAPS TO PATH, WHICH IS DROPPED
     * WITHOUT A cteName. THEN qualifierName MAPS TO THE UNION'S QUALIFIER NAME, AND OTHER KEYS ARE
     * IGNORED. A SECOND PASS ADDS THE JOINED SOURCES' ALIASES, AND A LATER ENTRY FOR THE SAME
     * COLUMN REPLACES AN EARLIER ONE. EXAMPLE: {catalogName=fin} ON A SOURCE WITH A cteName AND NO
     * SUCH ALIAS GIVES {PATH=fin}.
     */
    private Map<String, String> mapFilterColumns(AssociationSource s, Map<String, String> rawFilters) {
        Map<String, String> result = new HashMap<>();
        Map<String, String> aliases = s.columnAliases();
        Map<String, String> commonAliases = new HashMap<String, String>() {{
            put("catalogName", "PATH");
        }};
        for (Map.Entry<String, String> entry : rawFilters.entrySet()) {
            Map.Entry<String, String> filter = entry;
            String key = filter.getKey();
            String value = filter.getValue();
            String aliasValue = aliases.get(key);
            String commonValue = commonAliases.get(key);
            // AN ALIAS THAT MAPS TO AN EMPTY STRING COUNTS AS ABSENT, SO THAT KEY FALLS THROUGH TO
            // THE LATER RULES.
            if (StringUtils.isNotEmpty(aliasValue)) {
                String mapped = aliases.get(key);
                result.put(mapped, value);
            } else if (StringUtils.isNotEmpty(commonValue)) {
                if (commonValue.contains("PATH") && s.cteName() == null) continue;
                result.put(commonValue, value);
            } else if ("qualifierName".equals(key)) {
                result.put("OBJECTS.QUALIFIER_OBJECT_NAME", value);
            }
        }
        if (s.joins() != null) {
            for (SourceJoin j : s.joins()) {
                AssociationSource joined = j.target;
                Map<String, String> extraAliases = joined.columnAliases();
                for (Map.Entry<String, String> e : rawFilters.entrySet()) {
                    Map.Entry<String, String> filter = e;
                    String filterKey = filter.getKey();
                    String filterValue = filter.getValue();
                    if (extraAliases.containsKey(filterKey)) {
                        String mapped = extraAliases.get(filterKey);
                        result.put(mapped, filterValue);
                    }
                }
            }
        }
        return result;
    }
}
