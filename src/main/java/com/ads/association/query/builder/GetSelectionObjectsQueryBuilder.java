/*
 * Builds one parameterised SQL query for an object picker: it lists, counts or pages through rows
 * of the source resolved from the parent object id, keeping those whose ids are (or, with no
 * association id, are not) returned by a subquery on ADS_ASSOCIATIONS. Callers set the public
 * fields and setFilters, then call buildStatement. That method appends text in order: WITH clause,
 * SELECT list, FROM and JOINs, permission join, WHERE subquery, source extensions, self-exclusion,
 * search, filters and pagination. It pushes each bound value in the same order as its placeholder.
 * collectColumns and mapFilters use the same CTE-alias rule as buildStatement, so search and
 * filter columns point at the CTE actually joined.
 */
package com.ads.association.query.builder;

import com.security.AssociationSource;
import com.security.LikeClauseUtil;
import com.security.QueryBuilder;
import com.security.QueryParts;
import com.security.SourceJoin;
import com.security.SqlQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class GetSelectionObjectsQueryBuilder extends QueryBuilder<GetSelectionObjectsQueryBuilder> {

    /**
     * When set, the subquery matches only this association row and the outer query uses IN; when
     * null, the subquery matches on the other criteria and the outer query uses NOT IN.
     */
    public String associationId = null;
    public String relationshipDetailId = null;
    /**
     * True swaps the column list for COUNT(*) and skips ORDER BY and pagination entirely.
     */
    public boolean countOnly = false;
    public boolean paginated = false;
    public int pageSize = 10;
    /**
     * Zero-based count of rows to skip, used together with pageSize only when paginated is true.
     */
    public int offset = 0;
    /**
     * Chooses which side of an association row the subquery returns and which side the criteria
     * compare against.
     */
    public DIRECTION direction = DIRECTION.FORWARD;
    public enum DIRECTION { FORWARD, REVERSE }
    public String searchText = null;
    /**
     * Keys are caller-facing names that mapFilters turns into column references; values become
     * LIKE patterns, and keys with no mapping are dropped.
     */
    private Map<String, String> filters = new HashMap<>();

    public final GetSelectionObjectsQueryBuilder setFilters(Map<String, String> map) {
        // A null map becomes empty, so the filters.isEmpty() check in buildStatement never meets
        // null.
        filters = (map != null) ? map : new HashMap<>();
        return this;
    }

    @Override
    public final SqlQuery buildStatement() {
        // Parts are joined with single spaces, and params must grow in exactly the order
        // placeholders are added to the text, or values bind to the wrong columns.
        StringJoiner sql = new StringJoiner(" ");
        List<Object> params = new ArrayList<>();

        // Resolve which handler serves this object type
        AssociationSource source = findHandler(getParentObjectId());

        // True only when a user is present and isPermitted() is false; this flag picks the
        // scoped-CTE path in the WITH list, the column list and the permission join.
        boolean permitted = hasUser() && !isPermitted();

        // === WITH clause ===
        if (permitted) {
            // Access-controlled: use the scoped CTE if available
            boolean emitWithKeyword = false;
            // WITH is written if either cteName or scopedCteSql is present.
            if (source.cteName() != null) {
                emitWithKeyword = true;
            } else if (source.scopedCteSql() != null) {
                emitWithKeyword = true;
            }
            if (emitWithKeyword) {
                sql.add("WITH");
            }
            if (source.cteName() != null) {
                // Still include permission CTE
                sql.add(source.cteName());
                // A comma is added only when another CTE entry follows, so the list never ends
                // with a comma.
                if (source.rootCteName() != null || source.scopedCteSql() != null) {
                    sql.add(",");
                }
                // These three values are bound first because the cteName text comes first; the
                // leading value is 0 here and 1 in the non-permitted branch below.
                params.add(0);
                params.add(getUserId());
                params.add(getUserId());
            }
            if (source.rootCteName() != null) {
                sql.add(source.rootCteName());
                if (source.scopedCteSql() != null) {
                    sql.add(",");
                }
            }
            if (source.scopedCteSql() != null) {
                String scopedSql = source.scopedCteSql();
                // Replace ${SCOPEDCTE} placeholder with the actual alias
                scopedSql = scopedSql.replace("${SCOPEDCTE}", "SCOPEDCTE");
                sql.add(scopedSql);
                // The parent object id is bound ahead of the two user ids only when cteName is
                // also present. Example: with both present, params so far are 0, uid, uid,
                // parentId, uid, uid.
                if (source.cteName() != null) {
                    params.add(getParentObjectId());
                }
                params.add(getUserId());
                params.add(getUserId());
            }
        } else if (source.cteName() != null) {
            // Otherwise: use simple permission CTE
            sql.add("WITH");
            sql.add(source.cteName());
            params.add(1);
            params.add(getUserId());
            params.add(getUserId());
        }

        // === SELECT ===
        sql.add("SELECT");

        if (countOnly) {
            sql.add("COUNT(*) AS COUNT");
        } else {
            StringJoiner cols = new StringJoiner(",");

            // Oracle pagination wraps the whole query in an outer SELECT that exposes ROW_NUMBER() as
            // row_num. The ") WHERE row_num BETWEEN" added near the end closes this wrapper.
            if (paginated && isOracle()) {
                // Opens the Oracle wrapper subquery that the ") WHERE row_num BETWEEN" text closes
                // near the end.
                sql.add("* FROM (SELECT");
                // row_num uses the same sort column plus id tie-breaker as the inner ORDER BY, so
                // page boundaries stay stable.
                cols.add("ROW_NUMBER() OVER (ORDER BY " + source.sortColumn() + ", " + source.idColumn() + ") as row_num");
            }

            // Source columns with alias prefix
            for (String col : source.columnNames()) {
                cols.add(source.alias() + "." + col);
            }

            // Joined columns
            if (source.joins() != null) {
                for (SourceJoin join : source.joins()) {
                    AssociationSource target = join.target;
                    for (String col : target.columnNames()) {
                        cols.add(target.alias() + "." + col);
                    }
                }
            }

            // CTE columns — resolve ${CTE} based on the CTE in use
            List<String> cteColumns = Arrays.asList(
                    "${CTE}.PARENT_CATEGORY_ID",
                    "${CTE}.PATH AS PARENT_PATH",
                    "${CTE}.PATH AS PATH",
                    "${CTE}.IDPATH AS ID_PATH");
            // Every listed entry contains ${CTE}, so these columns appear only when cteName
            // exists, aliased to SCOPEDCTE or CTE to match the join added under Permission Filter.
            for (String c : cteColumns) {
                if (c.contains("${CTE}")) {
                    if (source.cteName() != null) {
                        if (permitted && source.scopedCteSql() != null) {
                            // Scoped CTE — use its columns
                            cols.add(c.replace("${CTE}", "SCOPEDCTE"));
                        } else {
                            // Simple permission CTE
                            cols.add(c.replace("${CTE}", "CTE"));
                        }
                    }
                } else {
                    cols.add(c);
                }
            }
            sql.add(cols.toString());
        }

        // === FROM ===
        sql.add("FROM");
        sql.add(source.tableName());
        sql.add(source.alias());

        // === JOINs ===
        if (source.joins() != null) {
            // Each join target is matched on its own id column against the source's joinColumn,
            // and its alias must match the one used for its columns in the SELECT list.
            for (SourceJoin join : source.joins()) {
                AssociationSource target = join.target;
                sql.add("JOIN");
                sql.add(target.tableName());
                sql.add(target.alias());
                sql.add("ON");
                sql.add(target.alias() + "." + target.idColumn());
                sql.add("=");
                sql.add(source.alias() + "." + join.joinColumn);
            }
        }

        // === Permission Filter ===
        if (permitted) {
            // With scoped SQL, the join column depends on whether cteName is present: CATEGORY_ID
            // when it is, ROOT_ID when it is not.
            if (source.scopedCteSql() != null) {
                // Scoped CTE — JOIN and filter by category from its results
                sql.add("JOIN SCOPEDCTE ON");
                sql.add(source.alias() + "." + source.categoryColumn());
                if (source.cteName() != null) {
                    // Hierarchical: SCOPEDCTE uses CATEGORY_ID
                    sql.add("= SCOPEDCTE.CATEGORY_ID");
                } else {
                    // Non-hierarchical: SCOPEDCTE uses ROOT_ID
                    sql.add("= SCOPEDCTE.ROOT_ID");
                }
            } else if (source.cteName() != null) {
                // Simple permission CTE filter
                sql.add("JOIN CTE ON");
                sql.add(source.alias() + "." + source.categoryColumn());
                sql.add("= CTE.CATEGORY_ID");
            }
        } else if (source.cteName() != null) {
            // Non-permitted path: the simple CTE that was bound with the leading 1 restricts rows
            // by category.
            sql.add("JOIN CTE ON");
            sql.add(source.alias() + "." + source.categoryColumn());
            sql.add("= CTE.CATEGORY_ID");
        }

        // === WHERE ===
        sql.add("WHERE");
        sql.add(source.alias() + "." + source.idColumn());

        // IN lists objects already in the given association; NOT IN lists candidates not yet
        // associated under the criteria below.
        if (this.associationId != null) {
            sql.add("IN");
        } else {
            sql.add("NOT IN");
        }

        sql.add("(SELECT");
        if (this.direction == DIRECTION.FORWARD) {
            sql.add("A.TARGET_OBJECT_ID");
        } else {
            sql.add("A.SOURCE_OBJECT_ID");
        }

        sql.add("FROM ADS_ASSOCIATIONS A");

        sql.add("WHERE");

        // An association id replaces all other criteria and binds a single parameter.
        if (associationId != null) {
            sql.add("A.ID = ?");
            params.add(associationId);
        } else {
            StringJoiner where = new StringJoiner(" AND ");
            // Each non-null criterion adds one condition and exactly one parameter; the REVERSE
            // branch mirrors this with SOURCE and TARGET columns swapped.
            if (this.direction == DIRECTION.FORWARD) {
                if (this.getObjectTypeId() != null) {
                    where.add("A.SOURCE_OBJECT_ID = ?");
                    params.add(getObjectTypeId());
                }
                if (this.getObjectId() != null) {
                    where.add("A.SOURCE_OBJECT_TYPE_ID = ?");
                    params.add(getObjectId());
                }
                if (this.getRelationshipId() != null) {
                    where.add("A.TARGET_OBJECT_ID = ?");
                    params.add(getRelationshipId());
                }
                if (this.getParentObjectId() != null) {
                    where.add("A.TARGET_OBJECT_TYPE_ID = ?");
                    params.add(getParentObjectId());
                }
                if (relationshipDetailId != null) {
                    where.add("A.RELATIONSHIP_DETAIL_ID = ?");
                    params.add(relationshipDetailId);
                }
            } else {
                if (this.getObjectTypeId() != null) {
                    where.add("A.TARGET_OBJECT_ID = ?");
                    params.add(getObjectTypeId());
                }
                if (this.getObjectId() != null) {
                    where.add("A.TARGET_OBJECT_TYPE_ID = ?");
                    params.add(getObjectId());
                }
                if (this.getRelationshipId() != null) {
                    where.add("A.SOURCE_OBJECT_ID = ?");
                    params.add(getRelationshipId());
                }
                if (this.getParentObjectId() != null) {
                    where.add("A.SOURCE_OBJECT_TYPE_ID = ?");
                    params.add(getParentObjectId());
                }
                if (relationshipDetailId != null) {
                    where.add("A.RELATIONSHIP_DETAIL_ID = ?");
                    params.add(relationshipDetailId);
                }
            }
            // Conditions are joined with AND in the same order their parameters were pushed.
            sql.add(where.toString());
        }
        sql.add(")");

        // Additional source-specific conditions
        QueryParts extensions = source.resolveSource(getParentObjectId());
        if (extensions != null) {
            sql.add("AND");
            sql.add(extensions.sql);
            params.addAll(extensions.params);
        }

        // Self-exclusion
        if (associationId == null && getObjectId() != null && getObjectId().equals(getParentObjectId())) {
            sql.add("AND");
            sql.add(source.alias() + "." + source.idColumn());
            sql.add("<> ?");
            params.add(getObjectTypeId());
        }

        // Search
        String searchStatement = "";
        if (!StringUtils.isEmpty(this.searchText)) {
            // The order and size of collectColumns decide how many search parameters follow.
            searchStatement = LikeClauseUtil.buildLikeOrClause("", collectColumns(source).toArray(new String[0]));
        }
        if (StringUtils.isNotEmpty(searchStatement)) {
            sql.add(" AND");
            sql.add(searchStatement);
            // One escaped pattern per collected column. Example: three columns and text "ab" push
            // the same "%ab%" (after escaping) three times; the escaping depends on isOracle().
            for (int i = 0; i < collectColumns(source).size(); i++) {
                params.add("%" + LikeClauseUtil.escapeLikePattern(this.searchText, isOracle()) + "%");
            }
        }

        Map<String, String> mappedFilters = mapFilters(source, filters);
        // Keys are captured once into an array, so the clause and the parameter loop share one
        // order even though HashMap iteration order is unspecified.
        String[] mappedFiltersArray = mappedFilters.keySet().toArray(new String[0]);

        // Filters
        String filterStatement = "";
        if (!filters.isEmpty()) {
            filterStatement = LikeClauseUtil.buildLikeAndClause("", mappedFiltersArray);
        }
        // The clause is added only if non-empty, and its parameters are then pushed in
        // mappedFiltersArray order.
        if (StringUtils.isNotEmpty(filterStatement)) {
            sql.add(" AND");
            sql.add(filterStatement);
            for (int i = 0; i < mappedFiltersArray.length; i++) {
                params.add("%" + LikeClauseUtil.escapeLikePattern(mappedFilters.get(mappedFiltersArray[i]), isOracle()) + "%");
            }
        }

        // Order by and pagination
        String sortColumn = null;
        if (!this.countOnly) {
            if (paginated) {
                sortColumn = source.sortColumn();
                sql.add("ORDER BY " + sortColumn + ", " + source.idColumn());
                if (isOracle()) {
                    // Oracle closes the wrapper and filters on row_num. Example: offset 20,
                    // pageSize 10 binds BETWEEN 21 AND 30.
                    sql.add(") WHERE row_num BETWEEN ? AND ? ORDER BY row_num");
                    params.add(offset + 1);
                    params.add(offset + pageSize);
                } else {
                    // Other databases bind the raw values. Example: offset 20, pageSize 10 gives
                    // OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY.
                    sql.add("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
                    params.add(offset);
                    params.add(pageSize);
                }
            }
        }

        return new SqlQuery(sql.toString(), params);
    }

    /**
     * Returns the searchable columns in a fixed order: the CTE path column, then the source's
     * extra search columns, then each join target's.
     */
    private List<String> collectColumns(AssociationSource source) {
        List<String> cols = new ArrayList<>();

        // CTE columns
        for (String col : getPathColumns()) {
            // The path column is kept only when a CTE exists, with the same SCOPEDCTE or CTE
            // choice buildStatement makes.
            if (col.contains("${CTE}")) {
                if (source.cteName() != null) {
                    if (hasUser() && !isPermitted() && source.scopedCteSql() != null) {
                        cols.add(col.replace("${CTE}", "SCOPEDCTE"));
                    } else {
                        cols.add(col.replace("${CTE}", "CTE"));
                    }
                }
            } else {
                cols.add(col);
            }
        }

        // Source's own extra search columns
        for (String col : source.extraSearchColumns()) {
            cols.add(source.alias() + "." + col);
        }

        // Joined extra columns
        if (source.joins() != null) {
            for (SourceJoin join : source.joins()) {
                AssociationSource target = join.target;
                for (String col : target.extraSearchColumns()) {
                    cols.add(target.alias() + "." + col);
                }
            }
        }

        return cols;
    }

    private Map<String, String> mapFilters(AssociationSource source,
                                           Map<String, String> filtersMap) {
        Map<String, String> mapped = new HashMap<>();
        // Maps caller filter names to the source's own column names; these take precedence over
        // the special mapping below.
        Map<String, String> columnMapping = source.columnAliases();
        // Double-brace initialisation creates an anonymous HashMap subclass holding the one
        // special name, which targets the CTE's PATH column.
        Map<String, String> specialMapping = new HashMap<String, String>() {{
            put("catalogName", "${CTE}.PATH");
        }};

        for (Map.Entry<String, String> entry : filtersMap.entrySet()) {
            String col = entry.getKey();
            String filterVal = entry.getValue();
            String dbCol = columnMapping.get(col);
            String specialDbCol = specialMapping.get(col);

            if (StringUtils.isNotEmpty(dbCol)) {
                mapped.put(source.alias() + "." + dbCol, filterVal);
            } else if (StringUtils.isNotEmpty(specialDbCol)) {
                if (specialDbCol.contains("${CTE}")) {
                    // Without cteName the catalogName filter is dropped, since no CTE is joined to
                    // supply PATH.
                    if (source.cteName() != null) {
                        if (hasUser() && !isPermitted() && source.scopedCteSql() != null) {
                            mapped.put(specialDbCol.replace("${CTE}", "SCOPEDCTE"), filterVal);
                        } else {
                            mapped.put(specialDbCol.replace("${CTE}", "CTE"), filterVal);
                        }
                    }
                } else {
                    mapped.put(specialMapping.get(col), filterVal);
                }
            }
        }

        // Joined table column mappings
        if (source.joins() != null) {
            // Join targets are checked for every filter key, so one key can yield conditions on
            // both source and target columns, all ANDed with the same value.
            for (SourceJoin join : source.joins()) {
                AssociationSource target = join.target;
                Map<String, String> targetColumnMapping = target.columnAliases();
                for (Map.Entry<String, String> entry : filtersMap.entrySet()) {
                    String col = entry.getKey();
                    String filterVal = entry.getValue();
                    String dbCol = targetColumnMapping.get(col);
                    if (!StringUtils.isEmpty(dbCol)) {
                        mapped.put(target.alias() + "." + dbCol, filterVal);
                    }
                }
            }
        }

        return mapped;
    }

    /**
     * Columns searched through the CTE; ${CTE} is replaced with the active alias by
     * collectColumns.
     */
    private static List<String> getPathColumns() {
        return Arrays.asList(
                "${CTE}.PATH"
        );
    }
}
