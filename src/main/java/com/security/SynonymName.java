/*
 * Splits a dotted synonym reference into table owner, table name, synonym owner and synonym name,
 * kept in a private map and read back through four getters.
 */
package com.security;

import java.util.HashMap;

public class SynonymName {

	public SynonymName() {
	}

	// Parses "tableOwner.tableName.synonymOwner.synonymName"; leaves the parts empty if a separator is missing
	public SynonymName(String synonymName) {

		int owner1_index_start = 0;
		int owner1_index_end = synonymName.indexOf('.');
		if (owner1_index_end == -1)
			return;
		String tableOwner = synonymName.substring(owner1_index_start,owner1_index_end);

		int tablename_index_start = owner1_index_end;
		// Each search starts one past the previous dot, so "A.B.C.D" yields table owner A, table
		// name B, synonym owner C and synonym name D.
		int tablename_index_end = synonymName.indexOf('.', owner1_index_end + 1);
		if (tablename_index_end == -1)
			return;
		String tableName = synonymName.substring(tablename_index_start + 1,tablename_index_end);

		int synonymOwner_index_start = tablename_index_end;
		int synonymOwner_index_end = synonymName.indexOf('.', tablename_index_end + 1);
		if (synonymOwner_index_end == -1)
			return;
		String synonymOwner = synonymName.substring(synonymOwner_index_start + 1,synonymOwner_index_end);

		int synonymName_index_start = synonymOwner_index_end;
		// The last part runs to the end of the string, so "A.B.C.D.E" gives synonym name "D.E".
		int synonymName_index_end = synonymName.length();
		if (synonymName_index_end == -1)
			return;
		String synolyName = synonymName.substring(synonymName_index_start + 1,synonymName_index_end);

		this.parts.put("SYNONYM_OWNER", synonymOwner);
		this.parts.put("SYNONYM_NAME", synolyName);
		this.parts.put("TABLE_OWNER", tableOwner);
		this.parts.put("TABLE_NAME", tableName);
	}

	/**
	 * Field initializers run before the constructor body, so this map exists even though it is
	 * declared below the constructor.
	 */
	private HashMap<String, String> parts = new HashMap<String, String>();

	public final String getSynonymName() {
		return parts.get("SYNONYM_NAME");
	}

	public final String getSynonymOwner() {
		return parts.get("SYNONYM_OWNER");
	}

	public final String getTableName() {
		return parts.get("TABLE_NAME");
	}

	public final String getTableOwner() {
		return parts.get("TABLE_OWNER");
	}
}
