/*
 * Filters objects by catalog category. It builds a scalar subquery that reads the category path
 * for the current row from a CTE named cte, then passes it to setValueFilter with a regex-style
 * operator. The table, join column and path column follow builder.objectTypeName. The operator and
 * the wrapping depend on whether the connection pool reports an Oracle database. With an empty
 * type name this method sets nothing, and builder.clause is left as it was.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogCriteria;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.util.StringJoiner;

/**
 * Classes for building search queries by category along with the various criteria objects.
 */
public class CatalogCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CatalogCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CatalogCriteria source) {
        // clauseBuilder joins tokens with single spaces into "( SELECT ... )". criteriaBuilder
        // then places any prefix and suffix around that text.
        StringJoiner clauseBuilder = new StringJoiner(" ");
        StringBuilder criteriaBuilder = new StringBuilder();

        // An empty type name skips every branch, including the custom-object fallback, so no
        // filter is set.
        if (!builder.objectTypeName.isEmpty()) {
            if ("BGM_POLICY".equals(builder.objectTypeName)) {
                // For policies Oracle reads parent_path and uses the subquery unwrapped with
                // LIKEREGEX_ORCL, while other databases read path.
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    clauseBuilder.add("(");
                    clauseBuilder.add("SELECT parent_path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    clauseBuilder.add(")");
                    criteriaBuilder.append(clauseBuilder);
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX_ORCL", source.getValue());
                } else {
                    // Incorporates period(.) as a prefix and a suffix for path..
                    clauseBuilder.add("(");
                    clauseBuilder.add("SELECT path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    clauseBuilder.add(")");
                    // The result here is '.' + ( SELECT path FROM cte WHERE ... ) + '.', built
                    // with '+' string concatenation. Each non-Oracle branch below wraps its
                    // subquery the same way and uses LIKEREGEX.
                    criteriaBuilder.append("'.' + ").append(clauseBuilder).append(" + '.'");
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX", source.getValue());
                }
            } else if ("BGM_RULE".equals(builder.objectTypeName)) {
                // Business rules read parentNames on both databases; only the operator and the dot
                // wrapping differ.
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    clauseBuilder.add("(");
                    clauseBuilder.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                    clauseBuilder.add(")");
                    criteriaBuilder.append(clauseBuilder);
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX_ORCL", source.getValue());
                } else {
                    clauseBuilder.add("(");
                    clauseBuilder.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                    clauseBuilder.add(")");
                    criteriaBuilder.append("'.' + ").append(clauseBuilder).append(" + '.'");
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX", source.getValue());
                }
            } else if ("BGM_TERM".equals(builder.objectTypeName)) {
                // For terms the subquery is the same on both databases, so it is built before the
                // database check. It joins on category_id rather than catalog_id.
                clauseBuilder.add("(");
                clauseBuilder.add("SELECT parentnames FROM cte WHERE BUSINESS_TERMS.category_id = category_id");
                clauseBuilder.add(")");
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    criteriaBuilder.append(clauseBuilder);
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX_ORCL", source.getValue());
                } else {
                    criteriaBuilder.append("'.' + ").append(clauseBuilder).append(" + '.'");
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX", source.getValue());
                }
            } else {
                // Any other non-empty type name falls back to the BG_CUSTOM_OBJECTS subquery.
                clauseBuilder.add("(");
                clauseBuilder.add("SELECT parentnames FROM cte WHERE BG_CUSTOM_OBJECTS.category_id = category_id");
                clauseBuilder.add(")");
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    criteriaBuilder.append(clauseBuilder);
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX_ORCL", source.getValue());
                } else {
                    criteriaBuilder.append("'.' + ").append(clauseBuilder).append(" + '.'");
                    builder.setValueFilter(criteriaBuilder.toString(), "LIKEREGEX", source.getValue());
                }
            }
        }
    }
}
