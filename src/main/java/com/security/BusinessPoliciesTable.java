/*
 * Gives CteAssociationSource constant metadata for business policies in BG_POLICIES: alias BP, ID
 * as key, NAME as sort column, CATALOG_ID as category. The column list includes the policy start,
 * end and validity columns that BusinessPolicyRowMapper reads.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessPoliciesTable extends CteAssociationSource {
    
    @Override
    public final String tableName() {
        return "BG_POLICIES";
    }

    @Override
    public final String alias() {
        return "BP";
    }

    @Override
    public final List<String> columnNames() {

        return Arrays.asList("ID", "NAME", "DESCRIPTION", "DEFINITION", "CATALOG_ID", "NOTES",
                             "STATUS_ID", "POLICY_START_DATE", "POLICY_END_DATE", "POLICY_VALIDITY");
    }

    @Override
    public final List<String> extraSearchColumns() {
 
        // Free-text search covers NAME, DEFINITION, DESCRIPTION and NOTES. Only the first three
        // have request field aliases below, so NOTES can be searched but has no aliased field.
        return Arrays.asList("NAME", "DEFINITION", "DESCRIPTION", "NOTES");

    }

    @Override
    public final Map<String, String> columnAliases() {
        return new HashMap<String, String>() {
            {
                put("policyName", "NAME");
                put("description", "DESCRIPTION");
                put("definition", "DEFINITION");

            }
        };
    }

    @Override
    public final String idColumn() {
		return "ID";
    }

    @Override
    public final String sortColumn() {
        return "NAME";
    }

    @Override
    public final String categoryColumn() {
        return "CATALOG_ID";
    }

}
