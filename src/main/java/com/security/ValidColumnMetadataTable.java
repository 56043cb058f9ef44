/*
 * Describes VALID_SYS_TBL_COL_METADATA, alias STCM, to the association code through
 * AssociationSource. STCM_ID is the key and COLUMN_NAME the sort column. Environment, table and
 * column names are searchable and aliased for requests. scopedCteSql loads named query text from
 * SqlQueryLoader, and joins adds SystemDefinitionTable.
 */
package com.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidColumnMetadataTable implements AssociationSource {

    @Override
	public final String tableName() {

		return "VALID_SYS_TBL_COL_METADATA";
	}

	@Override
	public final String alias() {

		return "STCM";
	}

	@Override
	public final List<String> columnNames() {

		return Arrays.asList("STCM_ID", "COLUMN_NAME", "TABLE_NAME", "SYSTEM_ENV_NAME");
	}

	@Override
	public final String idColumn() {

		return "STCM_ID";
	}

	@Override
	public final String sortColumn() {
		return "COLUMN_NAME";
	}

	@Override
	public final List<String> extraSearchColumns() {

		return Arrays.asList("SYSTEM_ENV_NAME", "TABLE_NAME", "COLUMN_NAME");
	}

	@Override
	public final Map<String, String> columnAliases() {

		return new HashMap<String, String>() {
			{
				put("environmentName", "SYSTEM_ENV_NAME");
				put("tableName", "TABLE_NAME");
				put("columnName", "COLUMN_NAME");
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
		return SqlQueryLoader.getQuery("com.ads.bgm.getassociations.column.scopedcte");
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
	 * SYSTEM_NAME is not among this table's columns, yet ValidColumnMetadataRowMapper reads
	 * system_name on every row. This join adds SystemDefinitionTable, which lists SYSTEM_NAME,
	 * linked on SYSTEM_ID.
	 */
	@Override
	public final List<SourceJoin> joins() {
        return Arrays.asList(new SourceJoin(new SystemDefinitionTable(), "SYSTEM_ID"));
    }

}
