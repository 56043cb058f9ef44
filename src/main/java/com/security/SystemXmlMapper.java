/*
 * Copies system manager beans to the generated SM XML binding objects and back, field by field.
 * The write methods fill binding objects the caller has already created, turning booleans into Y/N
 * and the table type enum into its name. The load methods parse a file with Commons Digester into
 * Systems or Environment bindings and rebuild the beans from them. Both a whole systems file and a
 * single environment file are read through readEnvironment, which is where the optional schema
 * filter and the mapper's audit history are applied to tables.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.raldaro.xml.XMLState;
import com.raldaro.xml.sm.Column;
import com.raldaro.xml.sm.Columns;
import com.raldaro.xml.sm.Environment;
import com.raldaro.xml.sm.Environments;
import com.raldaro.xml.sm.Systems;
import com.raldaro.xml.sm.Table;
import com.raldaro.xml.sm.Tables;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.digester3.Digester;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Maps the system manager's systems, environments, tables and columns to and from the SM XML
 * bindings (com.raldaro.xml.sm) that SystemStore writes and reads. Flags are written as Y/N.
 * Environments read from a file get the audit history the mapper was made with; with
 * schema names given, only the tables of those schemas are read.
 */
public class SystemXmlMapper {

	static final Logger logger = LogManager.getLogger(SystemXmlMapper.class);

	/**
	 * Set on every table read by this mapper when not null; the write methods do not write it.
	 */
	private final AuditHistory auditHistory;

	public SystemXmlMapper() {
		// Without audit history, tables read by this mapper are left without one.
		this(null, false);
	}

	/** newFormat: the file holds the same elements either way; it is kept for the callers that name it. */
	public SystemXmlMapper(AuditHistory auditHistory, boolean newFormat) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Writes flags as Y or N, both of which the reader below maps back to the same booleans.
	 */
	private static String flag(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * Only Y or y, true in any case, and 1 count as set; null, empty, N and e.g. yes all give
	 * false.
	 */
	private static boolean flag(String value) {
		return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	public static void writeSystem(SMSystem system, com.raldaro.xml.sm.System xSystem) {
		xSystem.setSystemId(system.getSystemId());
		xSystem.setSystemName(system.getSystemName());
		xSystem.setSystemDescriptionLong(system.getSystemDescriptionLong());
		xSystem.setSystemBusinessPurposeShort(system.getSystemBusinessPurposeShort());
		xSystem.setDBMSPlatform(system.getDBMSPlatform());
		xSystem.setDBMSVersion(system.getDBMSVersion());
		xSystem.setSystemOwnerFullName(system.getSystemOwnerFullName());
		xSystem.setSystemOwnerEmail(system.getSystemOwnerEmail());
		xSystem.setDataStewardName(system.getDataStewardName());
	}

	/**
	 * No system name is written here, since loadSystems gives each environment the name of its
	 * enclosing system.
	 */
	public void writeEnvironment(SMEnvironment environment, Environment xEnvironment) {
		xEnvironment.setSystemEnvironmentName(environment.getSystemEnvironmentName());
		xEnvironment.setSystemEnvironmentType(environment.getSystemEnvironmentType());
		xEnvironment.setDatabaseType(environment.getDatabaseType());
		xEnvironment.setDatabaseName(environment.getDatabaseName());
		xEnvironment.setDatabaseURL(environment.getDatabaseURL());
		xEnvironment.setDatabaseDriver(environment.getDatabaseDriver());
		xEnvironment.setDatabaseUserName(environment.getDatabaseUserName());
		xEnvironment.setDatabaseIPAddress(environment.getDatabaseIPAddress());
		xEnvironment.setDatabasePort(environment.getDatabasePort());
		xEnvironment.setIntendedUseDescription(environment.getIntendedUseDescription());
		xEnvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
	}

	public void writeTables(Collection<SMTable> tables, Tables xTables) {
		for (SMTable table : tables) {
			Table xTable = xTables.addNewTable();
			xTable.setTableName(table.getTableName());
			xTable.setSchemaName(table.getSchemaName());
			// A missing table type is written as null; on reading, a null or empty type leaves the
			// type unset.
			xTable.setTableType(table.getTableType() == null ? null : table.getTableType().name());
			xTable.setLogicalTableName(table.getLogicalTableName());
			xTable.setPhysicalTableName(table.getPhysicalTableName());
			xTable.setTableDefinition(table.getTableDefinition());
			xTable.setTableComments(table.getTableComments());
			xTable.setTableClass(table.getTableClass());
			xTable.setTableAlias(table.getTableAlias());
			// A Columns element is added for every table, even one with no columns.
			Columns xColumns = xTable.addNewColumns();
			for (SMColumn column : table.getColumns()) {
				Column xColumn = xColumns.addNewColumn();
				xColumn.setColumnName(column.getColumnName());
				xColumn.setLogicalColumnName(column.getLogicalColumnName());
				xColumn.setPhysicalColumnName(column.getPhysicalColumnName());
				xColumn.setColumnDatatype(column.getColumnDatatype());
				xColumn.setColumnLength(column.getColumnLength());
				xColumn.setColumnPrecision(column.getColumnPrecision());
				xColumn.setColumnScale(column.getColumnScale());
				xColumn.setNullableFlag(flag(column.isColumnNullableFlag()));
				xColumn.setPrimaryKeyFlag(flag(column.isPrimaryKeyFlag()));
				// No foreign key flag is written; on reading it is derived from whether a foreign
				// key table name is present.
				xColumn.setForeignKeyTableName(column.getForeignKeyTableName());
				xColumn.setForeignKeyColumnName(column.getForeignKeyColumnName());
				xColumn.setColumnDBDefaultValue(column.getColumnDBDefaultValue());
				xColumn.setColumnComments(column.getColumnComments());
				xColumn.setColumnDefinition(column.getColumnDefinition());
				xColumn.setColumnAlias(column.getColumnAlias());
				xColumn.setColumnClass(column.getColumnClass());
				xColumn.setInsertOrder(column.getInsertOrder());
			}
		}
	}

	private static <T> T parse(String path, Class<T> root) throws Exception {
		Digester digester = new Digester();
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		// Digester is non-validating and namespace aware, and external general and parameter
		// entities are switched off, so the parser does not fetch entity content from outside the
		// file.
		digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
		digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Only Systems.class gets the Systems rules; any other root class is parsed with the
		// Environment rules, so callers must pass Systems.class or Environment.class for the
		// result to match T.
		if (root == Systems.class) {
			Systems.populateDigester(new XMLState(), true, "", digester);
		} else {
			Environment.populateDigester(new XMLState(), true, "", digester);
		}
		return digester.parse(new File(path));
	}

	public Collection<SMSystem> loadSystems(String path) throws Exception {
		List<SMSystem> systems = new ArrayList<>();
		for (com.raldaro.xml.sm.System xSystem : parse(path, Systems.class).getSystems()) {
			SMSystem system = new SMSystem();
			system.setSystemId(xSystem.getSystemId());
			system.setSystemName(xSystem.getSystemName());
			system.setSystemDescriptionLong(xSystem.getSystemDescriptionLong());
			system.setSystemBusinessPurposeShort(xSystem.getSystemBusinessPurposeShort());
			system.setDBMSPlatform(xSystem.getDBMSPlatform());
			system.setDBMSVersion(xSystem.getDBMSVersion());
			system.setSystemOwnerFullName(xSystem.getSystemOwnerFullName());
			system.setSystemOwnerEmail(xSystem.getSystemOwnerEmail());
			system.setDataStewardName(xSystem.getDataStewardName());
			Environments xEnvironments = xSystem.getEnvironments();
			if (xEnvironments != null) {
				for (Environment xEnvironment : xEnvironments.getEnvironments()) {
					// Each system's environments are read with tables and no schema filter, so
					// every table of every environment is loaded.
					SMEnvironment environment = readEnvironment(xEnvironment, true, null);
					// The environment takes its system name from the enclosing system element.
					environment.setSystemName(system.getSystemName());
					system.addEnvironment(environment);
				}
			}
			systems.add(system);
		}
		return systems;
	}

	/** The environment of an environment file; with tableInfo its tables and columns too. */
	public SMEnvironment loadEnvironment(String path, boolean tableInfo, Collection<String> schemaNames) throws Exception {
		return readEnvironment(parse(path, Environment.class), tableInfo, schemaNames);
	}

	private SMEnvironment readEnvironment(Environment xEnvironment, boolean tableInfo, Collection<String> schemaNames) {
		SMEnvironment environment = new SMEnvironment();
		environment.setSystemEnvironmentName(xEnvironment.getSystemEnvironmentName());
		environment.setSystemEnvironmentType(xEnvironment.getSystemEnvironmentType());
		environment.setDatabaseType(xEnvironment.getDatabaseType());
		environment.setDatabaseName(xEnvironment.getDatabaseName());
		environment.setDatabaseURL(xEnvironment.getDatabaseURL());
		environment.setDatabaseDriver(xEnvironment.getDatabaseDriver());
		environment.setDatabaseUserName(xEnvironment.getDatabaseUserName());
		environment.setDatabaseIPAddress(xEnvironment.getDatabaseIPAddress());
		environment.setDatabasePort(xEnvironment.getDatabasePort());
		environment.setIntendedUseDescription(xEnvironment.getIntendedUseDescription());
		environment.setEnvironmentNotes(xEnvironment.getEnvironmentNotes());
		// Without tableInfo, or when the file has no tables element, the environment is returned
		// with its own fields only.
		if (!tableInfo || xEnvironment.getTables() == null) {
			return environment;
		}
		for (Table xTable : xEnvironment.getTables().getTable()) {
			// A null or empty schema list keeps every table; otherwise only tables whose schema
			// name is in it are kept, e.g. with [SALES] a table of schema HR is skipped.
			if (schemaNames != null && !schemaNames.isEmpty() && !schemaNames.contains(xTable.getSchemaName())) {
				continue;
			}
			SMTable table = new SMTable();
			table.setTableName(xTable.getTableName());
			table.setSchemaName(xTable.getSchemaName());
			if (xTable.getTableType() != null && !xTable.getTableType().isEmpty()) {
				// The type text is trimmed and upper-cased before the enum lookup, so " view "
				// looks up VIEW; a name with no matching constant makes valueOf throw
				// IllegalArgumentException and the whole read fails.
				table.setTableType(SMTable.SMTableType.valueOf(xTable.getTableType().trim().toUpperCase()));
			}
			table.setLogicalTableName(xTable.getLogicalTableName());
			table.setPhysicalTableName(xTable.getPhysicalTableName());
			table.setTableDefinition(xTable.getTableDefinition());
			table.setTableComments(xTable.getTableComments());
			table.setTableClass(xTable.getTableClass());
			table.setTableAlias(xTable.getTableAlias());
			// The same audit history object is passed to each table; the environment itself gets
			// none.
			if (auditHistory != null) {
				table.setAuditHistory(auditHistory);
			}
			// A table without a Columns element is kept with no columns.
			if (xTable.getColumns() != null) {
				for (Column xColumn : xTable.getColumns().getColumn()) {
					SMColumn column = new SMColumn();
					column.setColumnName(xColumn.getColumnName());
					column.setLogicalColumnName(xColumn.getLogicalColumnName());
					column.setPhysicalColumnName(xColumn.getPhysicalColumnName());
					column.setColumnDatatype(xColumn.getColumnDatatype());
					column.setColumnLength(xColumn.getColumnLength());
					column.setColumnPrecision(xColumn.getColumnPrecision());
					column.setColumnScale(xColumn.getColumnScale());
					// A missing nullable or primary key flag reads as false.
					column.setColumnNullableFlag(flag(xColumn.getNullableFlag()));
					column.setPrimaryKeyFlag(flag(xColumn.getPrimaryKeyFlag()));
					column.setForeignKeyTableName(xColumn.getForeignKeyTableName());
					column.setForeignKeyColumnName(xColumn.getForeignKeyColumnName());
					// A column is marked as a foreign key when its foreign key table name is
					// non-empty; "" or null give false.
					column.setForeignKeyFlag(xColumn.getForeignKeyTableName() != null && !xColumn.getForeignKeyTableName().isEmpty());
					column.setColumnDBDefaultValue(xColumn.getColumnDBDefaultValue());
					column.setColumnComments(xColumn.getColumnComments());
					column.setColumnDefinition(xColumn.getColumnDefinition());
					column.setColumnAlias(xColumn.getColumnAlias());
					column.setColumnClass(xColumn.getColumnClass());
					column.setInsertOrder(xColumn.getInsertOrder());
					table.addColumn(column);
				}
			}
			environment.addTable(table);
		}
		return environment;
	}
}
