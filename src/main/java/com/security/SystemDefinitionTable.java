/*
 * Describes SYSTEM_DEFINITION_DETAILS, alias SDD, to the association code through
 * AssociationSource. SYSTEM_ID is the key and category column, and SYSTEM_NAME is the sort column,
 * the only search column and the only aliased column. scopedCteSql loads named query text from
 * SqlQueryLoader, while cteName and rootCteName return null. The table and column metadata sources
 * join to this source.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemDefinitionTable implements AssociationSource {

	@Override
	public final String tableName() {

		return "SYSTEM_DEFINITION_DETAILS";
	}

	@Override
	public final String alias() {

		return "SDD";
	}

	@Override
	public final List<String> columnNames() {

		return Arrays.asList("SYSTEM_ID", "SYSTEM_NAME");
	}

	@Override
	public final String idColumn() {

		return "SYSTEM_ID";
	}

	@Override
	public final String sortColumn() {
		return "SYSTEM_NAME";
	}

	@Override
	public final List<String> extraSearchColumns() {

		return Arrays.asList("SYSTEM_NAME");
	}

	@Override
	public final Map<String, String> columnAliases() {

		// Maps the request field systemName to SYSTEM_NAME; a new map is built on every call.
		return new HashMap<String, String>() {
			{
				put("systemName", "SYSTEM_NAME");

			}
		};
	}

	@Override
	public final String categoryColumn() {

		return "SYSTEM_ID";
	}

	@Override
	public final String scopedCteSql() {
		return SqlQueryLoader.getQuery("com.ads.bgm.getassociations.system.scopedcte");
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
