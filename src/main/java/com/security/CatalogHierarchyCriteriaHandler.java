/*
 * Filters objects by parent category: a category-path subquery from cte is compared with the
 * criteria value through the EQUALS text clause. The subquery's table and column follow
 * builder.objectTypeName, and only policies differ by database. Unlike the catalog filter, no dot
 * wrapping or regex operator is used.
 */
package com.security;

import com.ads.businessglossary.helper.views.criteria.values.properties.lists.CatalogHierarchyCriteria;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.util.StringJoiner;

/**
 * Classes for building search queries by parent category along with the various criteria objects.
 */
public class CatalogHierarchyCriteriaHandler extends TypedCriteriaHandler<AbstractCriteriaBuilder, CatalogHierarchyCriteria> {

    @Override
    public final void process(final AbstractCriteriaBuilder builder, final CatalogHierarchyCriteria source) {
        String type = builder.objectTypeName;
        String clause1 = "";

        // With an empty type name no clause is set.
        if (!type.isEmpty()) {
            StringJoiner clauseBuilder = new StringJoiner(" ");
            if ("BGM_POLICY".equals(type)) {
                // For policies Oracle reads parent_path and other databases read path. The other
                // types use the same column on every database.
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    clauseBuilder.add("(");
                    clauseBuilder.add("SELECT parent_path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    clauseBuilder.add(")");
                } else {
                    clauseBuilder.add("(");
                    clauseBuilder.add("SELECT path FROM cte WHERE BG_POLICIES.catalog_id = category_id");
                    clauseBuilder.add(")");
                }
            } else if ("BGM_RULE".equals(type)) {
                clauseBuilder.add("(");
                clauseBuilder.add("SELECT parentNames FROM cte WHERE BG_BUSINESS_RULES.catalog_id = category_id");
                clauseBuilder.add(")");
            } else if ("BGM_TERM".equals(type)) {
                clauseBuilder.add("(");
                clauseBuilder.add("SELECT parentnames FROM cte WHERE BUSINESS_TERMS.category_id = category_id");
                clauseBuilder.add(")");
            } else {
                clauseBuilder.add("(");
                clauseBuilder.add("SELECT parentnames FROM cte WHERE BG_CUSTOM_OBJECTS.category_id = category_id");
                clauseBuilder.add(")");
            }
            // Every branch adds three tokens, so clause1 is never empty here, and the text clause
            // is set whenever the type name is non-empty.
            if (!(clause1 = clauseBuilder.toString()).isEmpty()) {
                builder.setTextClause(clause1, "EQUALS", source.getValue());
            }
        }
    }

}
