/*
 * Base for row mappers that keep a table name, alias and key column in public fields. mapRow
 * forwards to mapRows, which returns an empty AssociationRecord unless a subclass overrides it.
 */
package com.security;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class BaseRowMapper implements RowMapper {

	public String tableName = null;
	public String aliasName = null;
	public String keyColumn = null;

	protected final String getTableName() {
		return tableName;
	}

	protected final String getAliasName() {
		return aliasName;
	}

	protected final String getKeyColumn() {
		return keyColumn;
	}

	public AssociationRecord mapRows(ResultSet rs) throws SQLException {
		return new AssociationRecord();
	}

	@Override
	public Object mapRow(ResultSet rs) throws SQLException {

		return mapRows(rs);
	}

}
