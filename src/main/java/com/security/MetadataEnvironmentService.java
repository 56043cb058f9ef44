/*
 * Reads and writes the metadata API's systems, environments, tables, columns, table indexes and
 * SDI classifications through keyed SQL statements that SqlQueryLoader prepares, each key prefixed
 * with Q. Reads go through query, which takes a pooled connection for each call and maps rows with
 * a RowReader; single lookups take the first row, and id lookups give -1 when nothing matches.
 * Writes go through update, delete or addSDIClassifications. Each runs its statements in one
 * transaction that commits on success and rolls back on SQLException, and reports the outcome in a
 * RequestStatus instead of throwing. Parent reads with fillOptions run further queries for each
 * child, so one call can open many connections.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The metadata API's systems, environments, tables and columns (SYSTEMS, SYS_CON_ENVIRONMENTS,
 * SYSTEM_TABLE_METADATA, SYSTEM_TABLE_COLUMNS_METADATA): reading them by id or name, adding,
 * updating and deleting them, on behalf of the user of the API utility.
 * <ul>
 * <li>fillOptions: 0 reads the object alone, any other value also its children (an environment's
 * tables with their columns, a table's columns).</li>
 * <li>startIndex/perPage: the page of a list (perPage 0: the whole list).</li>
 * <li>An id or name that matches nothing reads as null (an object) or -1 (an id).</li>
 * </ul>
 */
public class MetadataEnvironmentService {

	/**
	 * query and the write helpers log SQL failures here instead of rethrowing them.
	 */
	private static final Logger logger = LogManager.getLogger(MetadataEnvironmentService.class.getName());

	/**
	 * Joined to every short key, such as "system.byid", before SqlQueryLoader prepares the
	 * statement, so all keys in this class share one prefix.
	 */
	private static final String Q = "com.security.environmentservice2.";

	/**
	 * Source of the acting user's id; it may be null, and userId then binds null.
	 */
	private final SystemManagerUtil util;

	public MetadataEnvironmentService(SystemManagerUtil util) {
		this.util = util;
	}

	/**
	 * Null when util or its user details are null. It is looked up again on each call, so every
	 * bound parameter gets the user as of bind time.
	 */
	private String userId() {
		return util != null && util.getUserDetails() != null ? util.getUserDetails().getUserId() : null;
	}

	/**
	 * Row mapper that may throw SQLException, which java.util.function.Function cannot, so the
	 * static readers below can be passed as method references.
	 */
	@FunctionalInterface
	private interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	/**
	 * Parameter binder for one item; an SQLException thrown here stops update's loop, and the
	 * whole batch is rolled back.
	 */
	@FunctionalInterface
	private interface Binder<T> {
		void bind(PreparedStatement ps, T item) throws SQLException;
	}

	/**
	 * Binds params by position from 1 with setObject and collects every mapped row. On any
	 * SQLException from the connection, the statement, the binding or a row reader, it logs and
	 * returns the rows read so far, possibly none, so callers see an empty or partial list instead
	 * of an error. The result set, statement and connection are released in finally.
	 */
	private static <T> List<T> query(String key, RowReader<T> reader, Object... params) {
		List<T> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(reader.read(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/**
	 * Returns null for an empty list; getSystem, getEnvironment, getTable, getColumn and getIndex
	 * rely on this for ids that match nothing.
	 */
	private static <T> T first(List<T> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Reads column 1 of the first row as an int, and gives -1 when there is no row. Example:
	 * getSystemId("X") with no matching system yields -1, which addSystems reads as a name not yet
	 * known.
	 */
	private static int id(String key, Object... params) {
		Integer id = first(query(key, rs -> rs.getInt(1), params));
		return id == null ? -1 : id;
	}

	/**
	 * Delegates to GlossaryObjectStore.page, so lists here are paged by the same rule as the
	 * glossary stores.
	 */
	static <T> List<T> page(List<T> rows, int startIndex, int perPage) {
		return GlossaryObjectStore.page(rows, startIndex, perPage);
	}

	/** Runs one keyed statement per item, all in one transaction. */
	private <T> RequestStatus update(String key, List<T> items, Binder<T> binder) {
		// Starts as failed; only a completed commit sets success, so any exception leaves
		// requestSuccess false and records the SQL message.
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// With autocommit off, every executeUpdate stays pending until the single commit, so a
			// failure on item 3 of 5 also undoes items 1 and 2.
			con.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			// An empty items list executes nothing but still commits and reports success.
			for (T item : items) {
				binder.bind(ps, item);
				ps.executeUpdate();
			}
			con.commit();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured in " + key, e);
			status.setStatusMessage(e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed", ex);
			}
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return status;
	}

	/** Runs the keyed delete statements for each id, in one transaction (children first). */
	private RequestStatus delete(List<Integer> ids, String... keys) {
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// Keys run in the order given, and each key is applied to every id before the next key
			// starts.
			for (String key : keys) {
				// Each key's statement is closed when its loop ends, while the connection and the
				// transaction stay open across keys.
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + key)) {
					for (Integer id : ids) {
						// Each id is unboxed for setInt, so the list must not hold null.
						ps.setInt(1, id);
						ps.executeUpdate();
					}
				}
			}
			con.commit();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting " + ids, e);
			status.setStatusMessage(e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed", ex);
			}
		} finally {
			// Only the connection is released here; the statements were already closed by
			// try-with-resources.
			ADSConnectionPool.release(con);
		}
		return status;
	}

	// systems

	private static SMSystem system(ResultSet rs) throws SQLException {
		// The row must carry SYSTEM_ID, SYSTEM_NAME and SYSTEM_DESC; SYSTEM_DESC goes into the
		// long description.
		SMSystem system = new SMSystem();
		system.setSystemId(rs.getInt("SYSTEM_ID"));
		system.setSystemName(rs.getString("SYSTEM_NAME"));
		system.setSystemDescriptionLong(rs.getString("SYSTEM_DESC"));
		return system;
	}

	public SMSystem getSystem(int systemId) {
		return first(query("system.byid", MetadataEnvironmentService::system, systemId));
	}

	public List<SMSystem> getSystems(int startIndex, int perPage) {
		// Reads every system, then pages the list in memory.
		return page(query("system.all", MetadataEnvironmentService::system), startIndex, perPage);
	}

	public List<SMSystem> getSystems(List<Integer> systemIds, int startIndex, int perPage) {
		// Runs one query per id and drops ids with no system, then pages only the systems found,
		// so paging counts found systems rather than requested ids. Example: ids [1, 99, 2] with
		// 99 unknown and perPage 0 return systems 1 and 2.
		List<SMSystem> systems = new ArrayList<>();
		for (Integer id : systemIds) {
			SMSystem system = getSystem(id);
			if (system != null) {
				systems.add(system);
			}
		}
		return page(systems, startIndex, perPage);
	}

	public int getSystemId(String systemName) {
		return id("system.idbyname", systemName);
	}

	/** Adds the systems; with skipExisting, a system whose name is already known is left as it is. */
	public RequestStatus addSystems(List<SMSystem> systems, boolean skipExisting) {
		List<SMSystem> toAdd = new ArrayList<>();
		for (SMSystem system : systems) {
			// Every name is checked against the database before any insert runs, so two new
			// systems with the same name in one list both pass. Without skipExisting, every system
			// is inserted.
			if (!skipExisting || getSystemId(system.getSystemName()) == -1) {
				toAdd.add(system);
			}
		}
		// The user id fills two parameters of the insert, 3 and 4.
		return update("system.insert", toAdd, (ps, s) -> {
			ps.setString(1, s.getSystemName());
			ps.setString(2, s.getSystemDescriptionLong());
			ps.setString(3, userId());
			ps.setString(4, userId());
		});
	}

	public RequestStatus updateSystems(List<SMSystem> systems) {
		return update("system.update", systems, (ps, s) -> {
			ps.setString(1, s.getSystemName());
			ps.setString(2, s.getSystemDescriptionLong());
			ps.setString(3, userId());
			// systemId, the last parameter, picks the row to update; name and description are
			// overwritten.
			ps.setInt(4, s.getSystemId());
		});
	}

	/** Deletes the systems with their environments, tables, columns and indexes. */
	public RequestStatus deleteSystems(List<Integer> systemIds) {
		// Example: deleteSystems([3, 5]) runs index.deletebysystem for 3 and then 5, then the
		// column, table and environment keys the same way, and the system rows go last, all in one
		// transaction.
		return delete(systemIds, "index.deletebysystem", "column.deletebysystem", "table.deletebysystem", "environment.deletebysystem", "system.delete");
	}

	// environments

	private static SMEnvironment environment(ResultSet rs) throws SQLException {
		SMEnvironment environment = new SMEnvironment();
		// The environment id and the system environment id both come from SCE_ID, so they are
		// equal for every environment read here.
		environment.setEnvironmentId(rs.getInt("SCE_ID"));
		environment.setSystemEnvironmentId(rs.getInt("SCE_ID"));
		environment.setSystemId(rs.getInt("SYSTEM_ID"));
		environment.setSystemName(rs.getString("SYSTEM_NAME"));
		environment.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
		environment.setDatabaseType(rs.getString("DATABASE_TYPE"));
		environment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
		environment.setDatabaseURL(rs.getString("DATABASE_URL"));
		// No password column is read, so environments returned here carry no database password,
		// although addEnvironments and updateEnvironments write one.
		environment.setDatabaseUserName(rs.getString("USER_NAME"));
		environment.setDatabaseInstanceSchema(rs.getString("SCHEMA_NAME"));
		environment.setStatus(rs.getString("STATUS"));
		environment.setVersion(rs.getString("VERSION"));
		environment.setVersionLabel(rs.getString("VERSION_LABEL"));
		return environment;
	}

	public SMEnvironment getEnvironment(int environmentId) {
		return first(query("environment.byid", MetadataEnvironmentService::environment, environmentId));
	}

	/** The environment; with fillOptions, its tables (a page of them) with their columns. */
	public SMEnvironment getEnvironment(int environmentId, int fillOptions, boolean useReferenceId, int startIndex, int perPage) {
		SMEnvironment environment = getEnvironment(environmentId);
		// A missing environment returns null without a table query; with fillOptions 0 the
		// environment comes back with no tables added.
		if (environment != null && fillOptions != 0) {
			// The page applies to the environment's tables, not to their columns; each table on
			// the page then gets all its columns from one more query, so a page of n tables costs
			// n + 1 queries beyond the environment.
			for (SMTable table : page(query("table.byenvironment", MetadataEnvironmentService::table, environmentId), startIndex, perPage)) {
				fillColumns(table);
				// useReferenceId only picks which SMEnvironment add method receives the table; the
				// table is the same either way.
				if (useReferenceId) {
					environment.addTableByReferenceId(table);
				} else {
					environment.addTable(table);
				}
			}
		}
		return environment;
	}

	public List<SMEnvironment> getEnvironments(List<Integer> environmentIds, int fillOptions, boolean useReferenceId, int startIndex,
			int perPage) {
		List<SMEnvironment> environments = new ArrayList<>();
		// Pages the id list before fetching, unlike getSystems with a list of ids, so unknown ids
		// still take a slot and a page can come back shorter than perPage. Each environment's
		// tables are read unpaged (0, 0).
		for (Integer id : page(environmentIds, startIndex, perPage)) {
			SMEnvironment environment = getEnvironment(id, fillOptions, useReferenceId, 0, 0);
			if (environment != null) {
				environments.add(environment);
			}
		}
		return environments;
	}

	public List<SMEnvironment> getEnvironments(List<Integer> environmentIds, int startIndex, int perPage) {
		// Environments alone: fillOptions 0, so no tables are read.
		return getEnvironments(environmentIds, 0, false, startIndex, perPage);
	}

	/** The active environments of a system. */
	public List<SMEnvironment> getEnvironments(int systemId, int startIndex, int perPage) {
		// Reads all matching rows for the system, then pages them in memory.
		return page(query("environment.bysystem", MetadataEnvironmentService::environment, systemId), startIndex, perPage);
	}

	public int getEnvironmentId(String systemName, String environmentName) {
		// Both names must match; otherwise the result is -1.
		return id("environment.idbyname", systemName, environmentName);
	}

	public RequestStatus addEnvironments(List<SMEnvironment> environments) {
		return update("environment.insert", environments, (ps, e) -> {
			// The system id and the system name are bound separately, as parameters 1 and 2, so
			// the caller must supply both; the user id fills 10 and 11.
			ps.setInt(1, e.getSystemId());
			ps.setString(2, e.getSystemName());
			ps.setString(3, e.getSystemEnvironmentName());
			ps.setString(4, e.getDatabaseType());
			ps.setString(5, e.getDatabaseDriver());
			ps.setString(6, e.getDatabaseURL());
			ps.setString(7, e.getDatabaseUserName());
			ps.setString(8, e.getDatabasePassword());
			ps.setString(9, e.getDatabaseInstanceSchema());
			ps.setString(10, userId());
			ps.setString(11, userId());
		});
	}

	/**
	 * The environment id, parameter 9, picks the row; the system id and system name are not bound,
	 * so an update leaves the environment under its system.
	 */
	public RequestStatus updateEnvironments(List<SMEnvironment> environments) {
		return update("environment.update", environments, (ps, e) -> {
			ps.setString(1, e.getSystemEnvironmentName());
			ps.setString(2, e.getDatabaseType());
			ps.setString(3, e.getDatabaseDriver());
			ps.setString(4, e.getDatabaseURL());
			ps.setString(5, e.getDatabaseUserName());
			ps.setString(6, e.getDatabasePassword());
			ps.setString(7, e.getDatabaseInstanceSchema());
			ps.setString(8, userId());
			ps.setInt(9, e.getEnvironmentId());
		});
	}

	/**
	 * Deletes the environments with their tables and columns: the given environment rows, or with
	 * ALL_VERSIONS also every version (active or passive) of the same system and environment name.
	 */
	public RequestStatus deleteEnvironments(List<Integer> environmentIds, APIConstants.VersionMode versionMode) {
		// Gathers the environment rows to delete without duplicates, in the order first seen.
		List<Integer> ids = new ArrayList<>();
		for (Integer id : environmentIds) {
			if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
				// With ALL_VERSIONS, each given id is replaced by the ids its versions query
				// returns; an id for which that query returns nothing, or fails, since query then
				// yields an empty list, adds no rows. Example: ids [7, 8] that are versions of one
				// environment expand to the same set, which is kept once.
				for (Integer version : query("environment.versions", rs -> rs.getInt(1), id)) {
					if (!ids.contains(version)) {
						ids.add(version);
					}
				}
			} else if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		// Indexes, then columns, then tables, then the environment rows; an empty ids list still
		// commits and reports success.
		return delete(ids, "index.deletebyenvironment", "column.deletebyenvironment", "table.deletebyenvironment", "environment.delete");
	}

	// tables

	private static SMTable table(ResultSet rs) throws SQLException {
		SMTable table = new SMTable();
		table.setTableId(rs.getInt("STM_ID"));
		table.setSystemId(rs.getInt("SYSTEM_ID"));
		table.setSystemName(rs.getString("SYSTEM_NAME"));
		table.setEnvironmentId(rs.getInt("SCE_ID"));
		table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
		table.setTableName(rs.getString("TABLE_NAME"));
		table.setSchemaName(rs.getString("SCHEMA_NAME"));
		table.setTableComments(rs.getString("TABLE_COMMENTS"));
		// TYPE is normalised before the enum lookup: null reads as TABLE, " view " becomes "VIEW",
		// and a value that names no SMTableType constant falls back to TABLE instead of failing
		// the row.
		String type = rs.getString("TYPE");
		try {
			table.setTableType(SMTable.SMTableType.valueOf(type == null ? "TABLE" : type.trim().toUpperCase()));
		} catch (IllegalArgumentException e) {
			table.setTableType(SMTable.SMTableType.TABLE);
		}
		return table;
	}

	/**
	 * Appends the table's columns in query order; if the column query fails, the table stays
	 * without columns, since query then returns an empty list.
	 */
	private void fillColumns(SMTable table) {
		for (SMColumn column : query("column.bytable", MetadataEnvironmentService::column, table.getTableId())) {
			table.addColumn(column);
		}
	}

	/**
	 * With fillOptions 0 no column query runs.
	 */
	public SMTable getTable(int tableId, int fillOptions) {
		SMTable table = first(query("table.byid", MetadataEnvironmentService::table, tableId));
		if (table != null && fillOptions != 0) {
			fillColumns(table);
		}
		return table;
	}

	public List<SMTable> getTables(List<Integer> tableIds, int fillOptions, int startIndex, int perPage) {
		List<SMTable> tables = new ArrayList<>();
		// Pages the ids before fetching, so unknown ids take a slot, as in getEnvironments.
		for (Integer id : page(tableIds, startIndex, perPage)) {
			SMTable table = getTable(id, fillOptions);
			if (table != null) {
				tables.add(table);
			}
		}
		return tables;
	}

	public int getTableId(String systemName, String environmentName, String tableName) {
		return id("table.idbyname", systemName, environmentName, tableName);
	}

	public RequestStatus addTables(List<SMTable> tables) {
		return update("table.insert", tables, (ps, t) -> {
			ps.setInt(1, t.getSystemId());
			ps.setInt(2, t.getEnvironmentId());
			ps.setString(3, t.getSystemEnvironmentName());
			ps.setString(4, t.getTableName());
			ps.setString(5, t.getSchemaName());
			// A null table type is stored as TABLE, matching how table() reads a null TYPE.
			ps.setString(6, t.getTableType() == null ? "TABLE" : t.getTableType().name());
			ps.setString(7, t.getTableComments());
			ps.setString(8, userId());
			ps.setString(9, userId());
		});
	}

	/** Updates the tables' names, schemas and comments (the tables are identified by their ids). */
	public RequestStatus updateTables(List<SMTable> tables, boolean useReferenceId) {
		// Type, system and environment are not bound, so they keep their stored values; the table
		// id, parameter 5, picks the row.
		return update("table.update", tables, (ps, t) -> {
			ps.setString(1, t.getTableName());
			ps.setString(2, t.getSchemaName());
			ps.setString(3, t.getTableComments());
			ps.setString(4, userId());
			ps.setInt(5, t.getTableId());
		});
	}

	/** Deletes the tables with their columns. */
	public RequestStatus deleteTables(List<Integer> tableIds) {
		// Indexes go first, then columns, then the table rows.
		return delete(tableIds, "index.deletebytable", "column.deletebytable", "table.delete");
	}

	// columns

	private static SMColumn column(ResultSet rs) throws SQLException {
		SMColumn column = new SMColumn();
		column.setColumnId(rs.getInt("STCM_ID"));
		column.setTableId(rs.getInt("STM_ID"));
		column.setEnvironmentId(rs.getInt("SCE_ID"));
		column.setSystemId(rs.getInt("SYSTEM_ID"));
		column.setSystemName(rs.getString("SYSTEM_NAME"));
		column.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
		column.setTableName(rs.getString("TABLE_NAME"));
		column.setColumnName(rs.getString("COLUMN_NAME"));
		column.setColumnDatatype(rs.getString("COL_DATATYPE"));
		column.setColumnLength(rs.getString("COL_LENGTH"));
		column.setColumnPrecision(rs.getString("COL_PRECISION"));
		column.setColumnScale(rs.getString("COL_SCALE"));
		column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
		// Any value other than N or n, null included, reads as nullable.
		column.setColumnNullableFlag(!"N".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")));
		return column;
	}

	public SMColumn getColumn(int columnId, int fillOptions) {
		return first(query("column.byid", MetadataEnvironmentService::column, columnId));
	}

	public List<SMColumn> getColumns(List<Integer> columnIds, int fillOptions, int startIndex, int perPage) {
		List<SMColumn> columns = new ArrayList<>();
		// Pages the ids before fetching, so unknown ids take a slot.
		for (Integer id : page(columnIds, startIndex, perPage)) {
			SMColumn column = getColumn(id, fillOptions);
			if (column != null) {
				columns.add(column);
			}
		}
		return columns;
	}

	public int getColumnId(String systemName, String environmentName, String tableName, String columnName) {
		// All four names must match; otherwise the result is -1.
		return id("column.idbyname", systemName, environmentName, tableName, columnName);
	}

	/** Adds the columns to their tables (by table id); the table's system and environment are taken over. */
	public RequestStatus addColumns(List<SMColumn> columns) {
		// The table id is bound twice, as parameters 1 and 10; the nullable flag is not among the
		// bound values.
		return update("column.insert", columns, (ps, c) -> {
			ps.setInt(1, c.getTableId());
			ps.setString(2, c.getColumnName());
			ps.setString(3, c.getColumnDatatype());
			ps.setString(4, c.getColumnLength());
			ps.setString(5, c.getColumnPrecision());
			ps.setString(6, c.getColumnScale());
			ps.setString(7, c.getColumnComments());
			ps.setString(8, userId());
			ps.setString(9, userId());
			ps.setInt(10, c.getTableId());
		});
	}

	/** Updates the columns' names, types and comments (the columns are identified by their ids). */
	public RequestStatus updateColumns(List<SMColumn> columns, boolean useReferenceId) {
		return update("column.update", columns, (ps, c) -> {
			ps.setString(1, c.getColumnName());
			ps.setString(2, c.getColumnDatatype());
			ps.setString(3, c.getColumnLength());
			ps.setString(4, c.getColumnPrecision());
			ps.setString(5, c.getColumnScale());
			ps.setString(6, c.getColumnComments());
			ps.setString(7, userId());
			ps.setInt(8, c.getColumnId());
		});
	}

	public RequestStatus deleteColumns(List<Integer> columnIds) {
		// Removes only the column rows.
		return delete(columnIds, "column.delete");
	}

	// SDI

	/**
	 * Gives objects of one node type their SDI classifications: per object id, its classifications
	 * (by id), which replace those the object had.
	 */
	public RequestStatus addSDIClassifications(Node.NodeType nodeType, Map<Integer, List<SDIClassification>> classifications) {
		// The object type comes from the node type, so every object in one call shares it; objects
		// of different node types need separate calls.
		int objectTypeId = nodeType.getObjectTypeId();
		List<Integer> objectIds = new ArrayList<>(classifications.keySet());
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// Both statements stay open for the whole call and are reused for each object and
			// classification, and they are closed before the commit.
			try (PreparedStatement delete = SqlQueryLoader.prepareStatement(con, Q + "sdi.delete");
					PreparedStatement insert = SqlQueryLoader.prepareStatement(con, Q + "sdi.insert")) {
				for (Integer objectId : objectIds) {
					// The object's existing rows for this type are deleted first, so an empty
					// classification list just clears them; any failure rolls back the deletes and
					// the inserts together.
					delete.setInt(1, objectId);
					delete.setInt(2, objectTypeId);
					delete.executeUpdate();
					for (SDIClassification classification : classifications.get(objectId)) {
						insert.setInt(1, objectId);
						insert.setInt(2, objectTypeId);
						insert.setInt(3, classification.getId());
						insert.setString(4, classification.getDescription());
						insert.setString(5, userId());
						insert.executeUpdate();
					}
				}
			}
			con.commit();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured in addSDIClassifications", e);
			status.setStatusMessage(e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed", ex);
			}
		} finally {
			ADSConnectionPool.release(con);
		}
		return status;
	}

	// indexes of tables (SM_TABLE_INDEXES; an index's columns are kept as a JSON list)

	private static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private static SMIndex index(ResultSet rs) throws SQLException {
		SMIndex index = new SMIndex();
		index.setId(rs.getInt("INDEX_ID"));
		index.setTableId(rs.getInt("STM_ID"));
		index.setOwner(rs.getString("INDEX_OWNER"));
		index.setName(rs.getString("INDEX_NAME"));
		index.setType(rs.getString("INDEX_TYPE"));
		index.setUniqueness(rs.getString("UNIQUENESS"));
		try {
			// INDEX_COLUMNS holds a JSON array of SMIndexColumn, and the mapper ignores unknown
			// properties. Unreadable JSON becomes an SQLException, which query catches, so
			// getIndexes then returns only the indexes before the bad row, and getIndex returns
			// null.
			index.setIndexColumns(JSON.readValue(rs.getString("INDEX_COLUMNS"), new TypeReference<List<SMIndexColumn>>() {
			}));
		} catch (JsonProcessingException e) {
			throw new SQLException("Unreadable columns of index " + index.getId(), e);
		}
		return index;
	}

	/**
	 * Wraps Jackson's error in an SQLException so it can leave a Binder, and update then rolls
	 * back the whole batch.
	 */
	private static String columns(SMIndex index) throws SQLException {
		try {
			return JSON.writeValueAsString(index.getIndexColumns());
		} catch (JsonProcessingException e) {
			throw new SQLException(e);
		}
	}

	public SMIndex getIndex(int indexId) {
		return first(query("index.byid", MetadataEnvironmentService::index, indexId));
	}

	/**
	 * Not paged: every index of the table.
	 */
	public List<SMIndex> getIndexes(int tableId) {
		return query("index.bytable", MetadataEnvironmentService::index, tableId);
	}

	public RequestStatus addIndexes(List<SMIndex> indexes) {
		return update("index.insert", indexes, (ps, i) -> {
			ps.setInt(1, i.getTableId());
			ps.setString(2, i.getOwner());
			ps.setString(3, i.getName());
			ps.setString(4, i.getType());
			ps.setString(5, i.getUniqueness());
			// The index's columns are stored as JSON text, which index() reads back.
			ps.setString(6, columns(i));
			ps.setString(7, userId());
		});
	}

	/** Updates the indexes' names, types, uniqueness and columns (the indexes are identified by their ids). */
	public RequestStatus updateIndexes(List<SMIndex> indexes) {
		return update("index.update", indexes, (ps, i) -> {
			ps.setString(1, i.getOwner());
			ps.setString(2, i.getName());
			ps.setString(3, i.getType());
			ps.setString(4, i.getUniqueness());
			ps.setString(5, columns(i));
			ps.setString(6, userId());
			// The index id, parameter 7, picks the row; the table id is not bound, so an index
			// stays on its table.
			ps.setInt(7, i.getId());
		});
	}

	public RequestStatus deleteIndexes(List<Integer> indexIds) {
		// Removes only the index rows.
		return delete(indexIds, "index.delete");
	}

	/** Publishes tables or columns (by id): their status becomes Published. */
	public RequestStatus publish(Node.NodeType nodeType, List<Integer> ids) {
		// SM_COLUMN picks column.publish and every other node type picks table.publish; the user
		// id is parameter 1 and the object id parameter 2.
		return update(nodeType == Node.NodeType.SM_COLUMN ? "column.publish" : "table.publish", ids, (ps, id) -> {
			ps.setString(1, userId());
			ps.setInt(2, id);
		});
	}
}
