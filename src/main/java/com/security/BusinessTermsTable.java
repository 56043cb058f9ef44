/*
 * Gives CteAssociationSource constant metadata for business terms in BUSINESS_TERMS: alias BT,
 * BUS_TERM_ID as key, BUS_TERM_NAME as sort column and CATEGORY_ID as category. Unlike the policy
 * and rule sources, its key and name columns carry the BUS_TERM_ prefix.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessTermsTable extends CteAssociationSource {
    
    @Override
    public final String tableName() {
        return "BUSINESS_TERMS";
    }

    @Override
    public final String alias() {
        return "BT";
    }

    @Override
    public final List<String> columnNames() {

        return Arrays.asList("BUS_TERM_ID", "BUS_TERM_NAME", "DESCRIPTION", "DEFINITION", "CATEGORY_ID",
                "NOTES");
    }

    @Override
    public final List<String> extraSearchColumns() {

        return Arrays.asList("BUS_TERM_NAME", "DESCRIPTION", "DEFINITION", "NOTES");

    }

    @Override
    public final Map<String, String> columnAliases() {
        // Maps termName, description and definition to columns. NOTES is searchable but has no
        // alias, and a new map is built on every call.
        return new HashMap<String, String>() {
            {
                put("termName", "BUS_TERM_NAME");
                put("description", "DESCRIPTION");
                put("definition", "DEFINITION");

            }
        };
    }

    @Override
    public final String idColumn() {
        return "BUS_TERM_ID";
    }

    @Override
    public final String sortColumn() {
        return "BUS_TERM_NAME";
    }

    @Override
    public final String categoryColumn() {
        return "CATEGORY_ID";
    }

}
