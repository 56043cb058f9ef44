/*
 * Describes the ACTIVE_SYS_CON_ENVIRONMENTS table to the association code through
 * AssociationSource: alias SCE, its selected, searchable and sort columns, and a map from request
 * field names to column names. Every method returns a constant, except scopedCteSql, which loads
 * named query text from SqlQueryLoader.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveEnvironmentsTable implements AssociationSource {

    @Override
	public final String tableName() {

		return "ACTIVE_SYS_CON_ENVIRONMENTS";
    }
    
	@Override
	public final String alias() {

		return "SCE";
	}

	@Override
	public final List<String> columnNames() {

		return Arrays.asList("SCE_ID","SYSTEM_ENVIRONMENT_NAME", "SYSTEM_NAME");
	}

	@Override
	public final String idColumn() {

		return "SCE_ID";
	}

	@Override
	public final String sortColumn() {
		return "SYSTEM_ENVIRONMENT_NAME";
	}

	@Override
	public final List<String> extraSearchColumns() {

		return Arrays.asList("SYSTEM_ENVIRONMENT_NAME", "SYSTEM_NAME");
	}

	@Override
	public final Map<String, String> columnAliases() {

		// Builds a new map on each call, so a caller that changes it leaves later calls
		// unaffected.
		return new HashMap<String, String>() {
			{
				put("environmentName", "SYSTEM_ENVIRONMENT_NAME");
				put("systemName", "SYSTEM_NAME");
			}
		};
	}

	@Override
	public final String categoryColumn() {

		// SCE_ID serves as both the key column and the category column.
		return "SCE_ID";
	}

	@Override
	public final String scopedCteSql() {
		return SqlQueryLoader.getQuery("com.ads.bgm.getassociations.environment.scopedcte");
	}

	@Override
	public final String cteName() {
		return null;
	}

	@Override
	public final String rootCteName() {
		return null;
    }
}
