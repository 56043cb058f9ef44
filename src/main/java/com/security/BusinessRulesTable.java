/*
 * Gives CteAssociationSource constant metadata for business rules in BG_BUSINESS_RULES: alias BR,
 * ID as key, NAME as sort column and CATALOG_ID as category. The listed columns include OBJECTIVE
 * and CRITICALITY_ID, which BusinessRuleRowMapper reads.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessRulesTable extends CteAssociationSource {

	@Override
	public final String tableName() {
		return "BG_BUSINESS_RULES";
	}

	@Override
	public final String alias() {
		return "BR";
	}

	@Override
	public final List<String> columnNames() {

		return Arrays.asList("ID", "NAME", "DESCRIPTION", "DEFINITION", "CATALOG_ID", 
							 "NOTES", "OBJECTIVE", "STATUS_ID", "CRITICALITY_ID");
	}

	@Override
	public final List<String> extraSearchColumns() {

		return Arrays.asList("NAME", "DEFINITION", "DESCRIPTION", "NOTES");

	}

	@Override
	public final Map<String, String> columnAliases() {
		// Maps ruleName, description and definition to columns. NOTES is searchable but has no
		// alias.
		return new HashMap<String, String>() {
			{
				put("ruleName", "NAME");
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
