/*
 * Gives CteAssociationSource constant metadata for BG_CUSTOM_OBJECTS: alias CO, ID as key, NAME as
 * sort column, CATEGORY_ID as category, with NAME and DESCRIPTION searchable. It also overrides
 * resolveSource to restrict rows to one object type.
 */
package com.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class CustomObjectsTable extends CteAssociationSource {

	@Override
	public final String tableName() {
		return "BG_CUSTOM_OBJECTS";
	}

	@Override
	public final String alias() {
		return "CO";
	}

	@Override
	public final List<String> columnNames() {

		return Arrays.asList("ID", "NAME", "DESCRIPTION", "DEFINITION", "CATEGORY_ID");
	}

	@Override
	public final List<String> extraSearchColumns() {

		return Arrays.asList("NAME", "DESCRIPTION");

	}

	@Override
	public final Map<String, String> columnAliases() {
		return new HashMap<String, String>() {
			{
				put("name", "NAME");
				put("description", "DESCRIPTION");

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
		return "CATEGORY_ID";
	}

	/**
	 * For a non-null id it returns one condition with one bind parameter. For example, "42" gives
	 * "CO.OBJECT_TYPE_ID = ?" with params ["42"]; the id stays a String. For a null id it returns
	 * null.
	 */
	@Override
	public final QueryParts resolveSource(String objectTypeId) {
        if (objectTypeId == null) {
            return null;
        } else {
            StringJoiner cond = new StringJoiner(" ");
            // The condition is qualified with alias(), so the query has to reference this table as
            // CO.
            cond.add(this.alias() + ".OBJECT_TYPE_ID = ?");
            List<Object> params = new ArrayList<>();
            params.add(objectTypeId);
            return new QueryParts(cond.toString(), params);
        }
    }

}
