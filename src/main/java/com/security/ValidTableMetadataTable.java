/*
 * Describes VALID_SYSTEM_TABLE_METADATA, alias STM, to the association code through
 * AssociationSource. STM_ID is the key and TABLE_NAME the sort column. Environment and table names
 * are searchable and aliased for requests. scopedCteSql loads named query text from
 * SqlQueryLoader, and joins adds SystemDefinitionTable.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidTableMetadataTable implements AssociationSource {

    @Override
	public final String tableName() {

		return "VALID_SYSTEM_TABLE_METADATA";
	}

	@Override
	public final String alias() {

		return "STM";
	}

	@Override
	public final List<String> columnNames() {

		return Arrays.asList("STM_ID", "TABLE_NAME", "SYSTEM_ENV_NAME");
	}

	@Override
	public final String idColumn() {

		return "STM_ID";
	}

	@Override
	public final String sortColumn() {
		return "TABLE_NAME";
	}

	@Override
	public final List<String> extraSearchColumns() {

		return Arrays.asList("SYSTEM_ENV_NAME", "TABLE_NAME");
	}

	@Override
	public final Map<String, String> columnAliases() {

		return new HashMap<String, String>() {
			{
				put("environmentName", "SYSTEM_ENV_NAME");
				put("tableName", "TABLE_NAME");
			}
		};
	}

	@Override
	public final String categoryColumn() {

		// The category column is SCE_ID, the same one the active environments source uses.
		return "SCE_ID";
	}

	@Override
	public final String scopedCteSql() {
		return SqlQueryLoader.getQuery("com.ads.bgm.getassociations.table.scopedcte");
	}

	@Override
	public final String cteName() {
		return null;
	}

	@Override
	public final String rootCteName() {
		return null;
	}

	/**
	 * SYSTEM_NAME is not among this table's columns, yet ValidTableMetadataRowMapper reads
	 * system_name on every row. This join adds SystemDefinitionTable, which lists SYSTEM_NAME,
	 * linked on SYSTEM_ID.
	 */
	@Override
	public final List<SourceJoin> joins() {
        return Arrays.asList(new SourceJoin(new SystemDefinitionTable(), "SYSTEM_ID"));
    }

}
