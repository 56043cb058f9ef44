package com.ads.mm.db.dao;

import com.brivonix.util.DICaseInsensitiveLinkedHashMap;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A schema of an environment. Its tables are kept per table type, each keyed (case-insensitively)
 * by declaration path, or by reference id for tables added through addTableByReferenceId.
 */
public class DBSchema {

	private String schemaName;
	private DBEnvironment environment;
	/**
	 * EnumMap iterates in TableType declaration order (TABLE, VIEW, SYNONYM, COMPONENT). That
	 * order makes getTable(String) prefer tables and makes toString list by type.
	 */
	private final Map<DBTable.TableType, Map<String, DBTable>> tablesByType = new EnumMap<DBTable.TableType, Map<String, DBTable>>(DBTable.TableType.class);

	public DBSchema() {
		// Every type gets its map up front, so a lookup by any non-null type finds a map.
		for (DBTable.TableType type : DBTable.TableType.values()) {
			tablesByType.put(type, new DICaseInsensitiveLinkedHashMap<String, DBTable>());
		}
	}

	public DBSchema(String schemaName) {
		this();
		this.schemaName = schemaName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public DBEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(DBEnvironment environment) {
		this.environment = environment;
	}

	/** Keyed by declaration path; a table without schema name takes this schema's name. */
	public void addTable(DBTable table) {
		addTable(table.getDeclarationPath(), table);
	}

	public void addTableByReferenceId(DBTable table) {
		addTable(table.getReferenceId(), table);
	}

	private void addTable(String key, DBTable table) {
		// Only a missing schema name is filled; a table that already names another schema keeps
		// it.
		if (table.getSchemaName() == null) {
			table.setSchemaName(schemaName);
		}
		// A table is filed under its type at add time. Changing its type later leaves it in the
		// old map. The same key under one type replaces the earlier table.
		tablesByType.get(table.getTableType()).put(key, table);
	}

	public DBTable getTable(DBTable.TableType tableType, String key) {
		// tableType must not be null: the EnumMap then yields no map and the second get throws.
		return tablesByType.get(tableType).get(key);
	}

	/** Looks the key up among all table types, tables first. */
	public DBTable getTable(String key) {
		for (Map<String, DBTable> tables : tablesByType.values()) {
			DBTable table = tables.get(key);
			if (table != null) {
				return table;
			}
		}
		return null;
	}

	public List<DBTable> getTables(DBTable.TableType[] tableTypes) {
		// A new list each call; a type given twice contributes its tables twice.
		List<DBTable> tables = new ArrayList<DBTable>();
		for (DBTable.TableType tableType : tableTypes) {
			tables.addAll(tablesByType.get(tableType).values());
		}
		return tables;
	}

	/** Tables of type TABLE only; views, synonyms and components have their own accessors. */
	public List<DBTable> getTables() {
		return new ArrayList<DBTable>(getTableMap().values());
	}

	public Map<String, DBTable> getTableMap() {
		// The live map is returned; tables put into it directly skip the schema-name default of
		// addTable.
		return tablesByType.get(DBTable.TableType.TABLE);
	}

	public Map<String, DBTable> getViewMap() {
		return tablesByType.get(DBTable.TableType.VIEW);
	}

	public List<DBTable> getViews() {
		return new ArrayList<DBTable>(getViewMap().values());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("Schema: ").append(schemaName);
		for (DBTable table : getTables(DBTable.TableType.values())) {
			builder.append('\n').append(table);
		}
		return builder.toString();
	}
}
