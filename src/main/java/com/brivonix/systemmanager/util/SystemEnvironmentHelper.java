package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Environment operations of the system manager that screens, jobs and reports share: lookups of
 * systems and environments, the environment metadata tree, versioning (an archived version is a
 * Passive copy of the Active environment with its tables and columns), the cleanup of archived
 * versions and the data-quality score roll-up.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Every query key is this prefix plus a short name that SqlQueryLoader resolves.
	 */
	private static final String Q = "com.brivonix.systemmanager.util.systemenvironmenthelper.";

	/** App preference holding the cleanup settings as JSON: {"versionCount": archived versions kept per environment}. */
	static final String ENV_CLEANUP_PROPS = "ENV_CLEANUP_PROPS";

	private UserDetails userDetails;

	public SystemEnvironmentHelper() {
	}

	public SystemEnvironmentHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		// Without user details the user id is null, so rows written by versionEnvironment carry no
		// user.
		return userDetails == null ? null : userDetails.getUserId();
	}

	/** "system`environment" of an environment id, "" when it is unknown. */
	public String getSysNameAndEnvNameWithEnvId(String sceId) {
		List<Object[]> rows = query(Q + "sysnameenvname", ApplicationUtil.parseLong(sceId));
		// Backtick is the separator, so "CRM" and "Prod" give "CRM`Prod".
		return rows.isEmpty() ? "" : rows.get(0)[0] + "`" + rows.get(0)[1];
	}

	public int getSysIdbyEnvId(int sceId) {
		List<Object[]> rows = query(Q + "systemidofenv", sceId);
		// 0 stands for an unknown environment, so callers cannot tell it from a real id 0.
		return rows.isEmpty() ? 0 : ((Number) rows.get(0)[0]).intValue();
	}

	/** Ids of all environments by state: 1 the active ones, 0 the archived ones, any other value all. */
	public List<Integer> getAllEnvironmentIds(int state) {
		// The status fills two placeholders of the query. Any state other than 1 or 0 binds both
		// as VARCHAR nulls.
		return ids(query(Q + "environmentids", statusOf(state), statusOf(state)));
	}

	/** As getAllEnvironmentIds, for the environments of one system. */
	public List<Integer> getAllEnvironmentIdsBySysId(int systemId, int state) {
		return ids(query(Q + "environmentidsofsystem", systemId, statusOf(state), statusOf(state)));
	}

	private static String statusOf(int state) {
		return state == 1 ? "Active" : state == 0 ? "Passive" : null;
	}

	private static List<Integer> ids(List<Object[]> rows) {
		List<Integer> ids = new ArrayList<>();
		for (Object[] row : rows) {
			// Casting to Number assumes a numeric first column; anything else throws
			// ClassCastException.
			ids.add(((Number) row[0]).intValue());
		}
		return ids;
	}

	/** Connection details of the active environment of a system (by system name and environment name). */
	public List<SystemEnvironmentVO> getEnvDetails(String systemName, String environmentName) {
		return environments(Q + "envdetails", systemName, environmentName);
	}

	/** The active environments of a system, or of all systems for -1, ordered by system and name. */
	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int systemId) {
		// The system id fills two placeholders, once as a filter and once to test for -1.
		return environments(Q + "activesystemenvs", systemId, systemId);
	}

	private static List<SystemEnvironmentVO> environments(String key, Object... params) {
		List<SystemEnvironmentVO> environments = new ArrayList<>();
		for (Map<String, Object> row : rows(key, params)) {
			SystemEnvironmentVO environment = new SystemEnvironmentVO();
			// String.valueOf turns a missing id into the text "null", not a null reference.
			environment.setSceid(String.valueOf(row.get("SCE_ID")));
			environment.setSystemId(String.valueOf(row.get("SYSTEM_ID")));
			environment.setSystemName((String) row.get("SYSTEM_NAME"));
			environment.setSysEnvironmentName((String) row.get("SYSTEM_ENV_NAME"));
			environment.setDataBaseType((String) row.get("DATABASE_TYPE"));
			environment.setDriverName((String) row.get("DATABASE_DRIVER"));
			environment.setUrl((String) row.get("DATABASE_URL"));
			environment.setUserName((String) row.get("USER_NAME"));
			environment.setSecretCode((String) row.get("PASSWORD"));
			environment.setDBMSInstanceSchema((String) row.get("SCHEMA_NAME"));
			environments.add(environment);
		}
		return environments;
	}

	/** Names of the valid tables of the active environment; in the hierarchical view only the root tables. */
	public List<String> getTables(String systemId, String environmentName, boolean hierarchicalView) {
		// "Y" or null fills two placeholders, as with the status in getAllEnvironmentIds.
		return strings(query(Q + "tablenames", ApplicationUtil.parseInt(systemId), environmentName, hierarchicalView ? "Y" : null,
				hierarchicalView ? "Y" : null));
	}

	/** Schema names of the environment given as "environmentId". */
	public List<String> loadSchemas(JSONObject params) {
		return strings(query(Q + "schemanames", ApplicationUtil.parseLong(params.optString("environmentId"))));
	}

	/** Names of the valid tables of one schema ("schemaName") of the environment ("environmentId"). */
	public List<String> getSchemaTables(JSONObject params) {
		return strings(query(Q + "schematables", ApplicationUtil.parseLong(params.optString("environmentId")),
				params.optString("schemaName")));
	}

	private static List<String> strings(List<Object[]> rows) {
		List<String> values = new ArrayList<>();
		for (Object[] row : rows) {
			values.add(String.valueOf(row[0]));
		}
		return values;
	}

	/** Ids of the valid columns of a table in column order. */
	public List<Integer> getColumnIds(long tableId) {
		return ids(query(Q + "columnidsoftable", tableId));
	}

	/** A table with its system and environment names, or null when it is unknown. */
	public TablesVo getTableInfoById(long tableId) {
		List<Map<String, Object>> found = rows(Q + "tableinfo", tableId);
		if (found.isEmpty()) {
			return null;
		}
		return tableVoOf(found.get(0));
	}

	/** A valid table of the active environment by system id, environment and table name, with its audit fields; null when unknown. */
	public TablesVo getTables(String systemId, String environmentName, String tableName) {
		List<Map<String, Object>> found = rows(Q + "tablebyname", ApplicationUtil.parseInt(systemId), environmentName, tableName);
		return found.isEmpty() ? null : tableVoOf(found.get(0));
	}

	private static TablesVo tableVoOf(Map<String, Object> row) {
		TablesVo table = new TablesVo();
		table.setStmId(String.valueOf(row.get("STM_ID")));
		table.setSce_id(String.valueOf(row.get("SCE_ID")));
		table.setSystemId(String.valueOf(row.get("SYSTEM_ID")));
		table.setSystemName((String) row.get("SYSTEM_NAME"));
		table.setEnvName((String) row.get("SYSTEM_ENV_NAME"));
		table.setDataBaseType((String) row.get("DATABASE_TYPE"));
		table.setTableName((String) row.get("TABLE_NAME"));
		table.setType((String) row.get("TYPE"));
		table.setTableComments((String) row.get("TABLE_COMMENTS"));
		table.setLogicalTableName((String) row.get("LOGICAL_TABLE_NAME"));
		table.setPhysicalTableName((String) row.get("PHYSICAL_TABLE_NAME"));
		// rows() creates a key for every selected column, even when its value is null. containsKey
		// therefore tells whether the query selected the audit columns (tablebyname does,
		// tableinfo need not), not whether a value is set.
		if (row.containsKey("CREATED_BY")) {
			table.setCreatedBy((String) row.get("CREATED_BY"));
			table.setCreatedDateTime(text(row.get("CREATED_DATETIME")));
			table.setLastModifiedBy((String) row.get("LAST_MODIFIED_BY"));
			table.setLastModifiedDateTime(text(row.get("LAST_MODIFIED_DATE_TIME")));
		}
		return table;
	}

	/** The environment row with its connection settings, or null when it is unknown. */
	public SMEnvironment getEnvironmentById(int sceId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "environmentbyid");
			ps.setInt(1, sceId);
			rs = ps.executeQuery();
			if (rs.next()) {
				SMEnvironment environment = new SMEnvironment();
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				// The same SCE_ID fills both the environment id and the system environment id.
				environment.setSystemEnvironmentId(rs.getInt("SCE_ID"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setSystemName(rs.getString("SYSTEM_NAME"));
				environment.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				environment.setDatabaseType(rs.getString("DATABASE_TYPE"));
				environment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				environment.setDatabaseURL(rs.getString("DATABASE_URL"));
				environment.setDatabaseUserName(rs.getString("USER_NAME"));
				environment.setDatabasePassword(rs.getString("PASSWORD"));
				environment.setDatabaseInstanceSchema(rs.getString("SCHEMA_NAME"));
				environment.setStatus(rs.getString("STATUS"));
				environment.setVersion(rs.getString("VERSION"));
				return environment;
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getEnvironmentById method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/**
	 * The valid tables, views, synonyms and components of the active environment with their
	 * columns, as a system, environment, schema, table and column tree.
	 */
	public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
		DBSystem system = new DBSystem(systemId);
		DBEnvironment environment = new DBEnvironment();
		environment.setEnvironmentId(sceId);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "activeenvironmentschema");
			ps.setInt(1, systemId);
			ps.setInt(2, sceId);
			rs = ps.executeQuery();
			// Each row holds one table and at most one of its columns. Rows of the same STM_ID
			// share one DBTable, kept in first-seen order. A null STCM_ID is a table row with no
			// column.
			Map<Integer, DBTable> tables = new LinkedHashMap<>();
			while (rs.next()) {
				// These are set on every row and the last row wins. With no rows the environment
				// keeps only its id.
				system.setSystemName(rs.getString("SYSTEM_NAME"));
				environment.setEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				int stmId = rs.getInt("STM_ID");
				DBTable table = tables.get(stmId);
				if (table == null) {
					table = tableOf(rs);
					tables.put(stmId, table);
				}
				if (rs.getObject("STCM_ID") != null) {
					table.addColumn(columnOf(rs));
				}
			}
			// On SQLException the tables are never attached, so the environment comes back without
			// tables.
			system.addEnvironment(environment);
			for (DBTable table : tables.values()) {
				environment.addTable(table);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in loadActiveEnvironmentSchema method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return environment;
	}

	/** The table of the given columns holding just those columns (columns of other tables are ignored). */
	public DBTable getTableColumns(List<Integer> columnIds) {
		DBTable table = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "columnwithtable");
			// One statement is reused for every id. Unknown ids are skipped, and an empty list
			// gives null.
			for (Integer columnId : columnIds) {
				ps.setInt(1, columnId);
				rs = ps.executeQuery();
				if (rs.next()) {
					if (table == null) {
						// The first column found decides the table. Columns of any other table are
						// dropped.
						table = tableOf(rs);
					}
					if (table.getSTMId() == rs.getInt("STM_ID")) {
						table.addColumn(columnOf(rs));
					}
				}
				// Each pass releases its result set before the next executeQuery on the same
				// statement.
				ADSConnectionPool.release(rs);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getTableColumns method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return table;
	}

	private static DBTable tableOf(ResultSet rs) throws SQLException {
		DBTable table = new DBTable(rs.getString("TABLE_NAME"));
		table.setSTMId(rs.getInt("STM_ID"));
		table.setSceid(rs.getInt("SCE_ID"));
		// An empty or null schema name becomes "DefaultSchema", so every table falls under some
		// schema.
		table.setSchemaName(StringUtils.defaultIfEmpty(rs.getString("SCHEMA_NAME"), "DefaultSchema"));
		if (StringUtils.isNotEmpty(rs.getString("DECLARATION_PATH"))) {
			table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
		}
		table.setTableType(DBTable.TableType.getTableType(rs.getString("TYPE")));
		table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
		return table;
	}

	private static DBColumn columnOf(ResultSet rs) throws SQLException {
		DBColumn column = new DBColumn(rs.getString("COLUMN_NAME"));
		column.setSTCMId(rs.getInt("STCM_ID"));
		column.setDatatype(rs.getString("COL_DATATYPE"));
		// A null length becomes "", so the check below never sees null.
		column.setLength(StringUtils.defaultString(rs.getString("COL_LENGTH")));
		column.setPrecision(rs.getString("COL_PRECISION"));
		column.setScale(rs.getString("COL_SCALE"));
		// a column with a scale has the length "precision,scale", as SchemaScriptGenerator writes a precision type's length
		if (StringUtils.isNotEmpty(column.getPrecision()) && StringUtils.isNotEmpty(column.getScale()) && !"0".equals(column.getScale())) {
			column.setLength(column.getPrecision() + "," + column.getScale());
		}
		column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
		column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
		column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
		column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
		column.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
		column.setInsertOrder(rs.getInt("INSERT_ORDER"));
		return column;
	}

	/** The table with this id (as text), see getTableInfoById. */
	public TablesVo getTableProperties(String tableId) {
		return getTableInfoById(ApplicationUtil.parseLong(tableId));
	}

	/** A column with its table, system and environment names, or null when it is unknown. */
	public TableColumnVo getTableColumns(String columnId) {
		List<Map<String, Object>> found = rows(Q + "columninfo", ApplicationUtil.parseInt(columnId));
		if (found.isEmpty()) {
			return null;
		}
		return columnVoOf(found.get(0));
	}

	/** A valid column of the active environment by system id, environment, table and column name, with its audit fields; null when unknown. */
	public TableColumnVo getColumnDetails(String systemId, String environmentName, String tableName, String columnName) {
		List<Map<String, Object>> found = rows(Q + "columnbyname", ApplicationUtil.parseInt(systemId), environmentName, tableName,
				columnName);
		return found.isEmpty() ? null : columnVoOf(found.get(0));
	}

	private static TableColumnVo columnVoOf(Map<String, Object> row) {
		TableColumnVo column = new TableColumnVo();
		column.setStcmid(String.valueOf(row.get("STCM_ID")));
		column.setStm_id(String.valueOf(row.get("STM_ID")));
		column.setSystemId(String.valueOf(row.get("SYSTEM_ID")));
		column.setSystemName((String) row.get("SYSTEM_NAME"));
		column.setSysEnvName((String) row.get("SYSTEM_ENV_NAME"));
		column.setTableName((String) row.get("TABLE_NAME"));
		column.setColumnName((String) row.get("COLUMN_NAME"));
		column.setColumnDataType((String) row.get("COL_DATATYPE"));
		column.setColumnLength((String) row.get("COL_LENGTH"));
		column.setColumnPrecision((String) row.get("COL_PRECISION"));
		column.setColumnScale((String) row.get("COL_SCALE"));
		column.setIsPrimaryKey((String) row.get("PRIMARY_KEY_FLAG"));
		column.setIsNullable((String) row.get("COL_NULLABLE_FLAG"));
		column.setColumnComments((String) row.get("COLUMN_COMMENTS"));
		column.setLogicalColumnName((String) row.get("LOGICAL_COLUMN_NAME"));
		if (row.containsKey("CREATED_BY")) {
			column.setCreatedBy((String) row.get("CREATED_BY"));
			column.setCreatedDateTime(text(row.get("CREATED_DATETIME")));
			column.setLastModifiedBy((String) row.get("LAST_MODIFIED_BY"));
			column.setLastModifiedDateTime(text(row.get("LAST_MODIFIED_DATE_TIME")));
		}
		return column;
	}

	/**
	 * The table user-defined fields switched on in the settings: element 0 maps each enabled field
	 * number ("1" to "10") to the table's value, element 1 maps it to true.
	 */
	public List<Map<String, Object>> getTableUserDefinedFields(ApplicationSettingsVO settings, TablesVo table) {
		// Index i holds field number i + 1. This array and the values array must stay in the same
		// order.
		boolean[] enabled = { settings.isTabFlexFieldUD1(), settings.isTabFlexFieldUD2(), settings.isTabFlexFieldUD3(),
				settings.isTabFlexFieldUD4(), settings.isTabFlexFieldUD5(), settings.isTabFlexFieldUD6(),
				settings.isTabFlexFieldUD7(), settings.isTabFlexFieldUD8(), settings.isTabFlexFieldUD9(),
				settings.isTabFlexFieldUD10() };
		String[] values = { table.getUserDefined1(), table.getUserDefined2(), table.getUserDefined3(), table.getUserDefined4(),
				table.getUserDefined5(), table.getUserDefined6(), table.getUserDefined7(), table.getUserDefined8(),
				table.getUserDefined9(), table.getUserDefined10() };
		return userDefinedFields(enabled, values);
	}

	/** As getTableUserDefinedFields, for the column user-defined fields. */
	public List<Map<String, Object>> getColumnUserDefinedFields(ApplicationSettingsVO settings, TableColumnVo column) {
		boolean[] enabled = { settings.isColFlexFieldUD1(), settings.isColFlexFieldUD2(), settings.isColFlexFieldUD3(),
				settings.isColFlexFieldUD4(), settings.isColFlexFieldUD5(), settings.isColFlexFieldUD6(),
				settings.isColFlexFieldUD7(), settings.isColFlexFieldUD8(), settings.isColFlexFieldUD9(),
				settings.isColFlexFieldUD10() };
		String[] values = { column.getUserDef1(), column.getUserDef2(), column.getUserDef3(), column.getUserDef4(),
				column.getUserDef5(), column.getUserDef6(), column.getUserDef7(), column.getUserDef8(), column.getUserDef9(),
				column.getUserDef10() };
		return userDefinedFields(enabled, values);
	}

	private static List<Map<String, Object>> userDefinedFields(boolean[] enabled, String[] values) {
		Map<String, Object> fieldValues = new LinkedHashMap<>();
		Map<String, Object> fields = new LinkedHashMap<>();
		for (int i = 0; i < enabled.length; i++) {
			if (enabled[i]) {
				// A null value becomes "". Disabled fields are missing from both maps, not mapped
				// to false.
				fieldValues.put(String.valueOf(i + 1), StringUtils.defaultString(values[i]));
				fields.put(String.valueOf(i + 1), Boolean.TRUE);
			}
		}
		List<Map<String, Object>> result = new ArrayList<>();
		result.add(fieldValues);
		result.add(fields);
		return result;
	}

	/** Ids of the projects the user is assigned to, by name or through one of the user's roles. */
	public List<String> getallAccessibleProjects(String userId) {
		// The user id fills two placeholders: one for direct assignment and one for assignment
		// through a role.
		return strings(query(Q + "accessibleprojects", userId, userId));
	}

	/** Columns of the table whose data profile job is waiting or running. */
	public List<Integer> getRunningJobColumns(long tableId) {
		return ids(query(Q + "runningprofilecolumns", tableId));
	}

	/** Records the data profile job state, dates and fail reason of each column. */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// All columns are written in one transaction, so either every update applies or none
			// does.
			con.setAutoCommit(false);
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "updateprofilejob")) {
				for (DBColumn column : columns) {
					ps.setString(1, column.getIncludeInDataProfile());
					ps.setString(2, column.getDataProfileJobState());
					ps.setString(3, column.getDataProfileJobFailReason());
					// A null Calendar is stored as a null timestamp.
					ps.setTimestamp(4, timestampOf(column.getDataProfileStartDate()));
					ps.setTimestamp(5, timestampOf(column.getDataProfileEndDate()));
					ps.setString(6, userId);
					ps.setInt(7, column.getSTCMId());
					ps.addBatch();
				}
				ps.executeBatch();
			}
			con.commit();
			// The count is the size of the list, not the number of rows the batch changed.
			return new RequestStatus(true, columns.size() + " columns updated");
		} catch (SQLException e) {
			logger.error("Exception occured in updateDataProfileJobDetails method", e);
			rollback(con);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static Timestamp timestampOf(Calendar calendar) {
		return calendar == null ? null : new Timestamp(calendar.getTimeInMillis());
	}

	/** Removes the stored data profile results (and patterns) of the columns. */
	public RequestStatus deleteColumnDataProfile(List<Integer> columnIds) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// Both deletes share one transaction. A failure in either rolls back both.
			for (String key : new String[] { "deleteprofilepatterns", "deleteprofile" }) {
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + key)) {
					for (Integer columnId : columnIds) {
						ps.setInt(1, columnId);
						ps.addBatch();
					}
					ps.executeBatch();
				}
			}
			con.commit();
			return new RequestStatus(true, columnIds.size() + " column profiles deleted");
		} catch (SQLException e) {
			logger.error("Exception occured in deleteColumnDataProfile method", e);
			rollback(con);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * The stored data profile of each column (columns never profiled are left out), with the most
	 * and least frequent value patterns when asked for.
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean includePatterns) {
		List<ColumnDataProfile> profiles = new ArrayList<>();
		for (Integer columnId : columnIds) {
			// A column may have several profile rows. tableSummary keeps the first one per column
			// as the newest, so this order must follow the query's order.
			for (Map<String, Object> row : rows(Q + "columnprofile", columnId)) {
				ColumnDataProfile profile = new ColumnDataProfile();
				profile.setId(((Number) row.get("PROFILE_ID")).longValue());
				profile.setSceId(((Number) row.get("SCE_ID")).intValue());
				profile.setStmId(((Number) row.get("STM_ID")).intValue());
				profile.setTableName((String) row.get("TABLE_NAME"));
				profile.setStcmId(columnId);
				profile.setColumnName((String) row.get("COLUMN_NAME"));
				profile.setColumnType((String) row.get("COL_DATATYPE"));
				profile.setColumnLength((String) row.get("COL_LENGTH"));
				// longOf and doubleOf read a null statistic as 0.
				profile.setTotalRows(longOf(row.get("TOTAL_ROWS")));
				profile.setUniqueValues(longOf(row.get("UNIQUE_VALUES")));
				profile.setRepeatedValues(longOf(row.get("REPEATED_VALUES")));
				profile.setUniqueValuesPercentage((float) doubleOf(row.get("UNIQUE_VALUES_PERCENTAGE")));
				profile.setNullValues(longOf(row.get("NULL_VALUES")));
				profile.setNullValuesPercentage((float) doubleOf(row.get("NULL_VALUES_PERCENTAGE")));
				profile.setMinValue((String) row.get("MIN_VALUE"));
				profile.setMaxValue((String) row.get("MAX_VALUE"));
				profile.setMostFrequentValue((String) row.get("MOST_FREQUENT_VALUE"));
				profile.setLeastFrequentValue((String) row.get("LEAST_FREQUENT_VALUE"));
				profile.setIncludeInDataProfile((String) row.get("INCLUDE_IN_DATA_PROFILE"));
				profile.setDataProfileJobState((String) row.get("DATA_PROFILE_JOB_STATE"));
				profile.setDataProfileJobFailReason((String) row.get("DATA_PROFILE_JOB_FAIL_REASON"));
				profile.setDataProfileJobStartDate(row.get("DATA_PROFILE_START_DATE") == null ? null : String.valueOf(row.get("DATA_PROFILE_START_DATE")));
				profile.setDataProfileJobEndDate(row.get("DATA_PROFILE_END_DATE") == null ? null : String.valueOf(row.get("DATA_PROFILE_END_DATE")));
				if (includePatterns) {
					List<ColumnDataProfilePattern> most = new ArrayList<>();
					List<ColumnDataProfilePattern> least = new ArrayList<>();
					for (Map<String, Object> patternRow : rows(Q + "columnprofilepatterns", columnId)) {
						ColumnDataProfilePattern pattern = new ColumnDataProfilePattern();
						pattern.setId(longOf(patternRow.get("PATTERN_ID")));
						pattern.setStcmId(columnId);
						// Type 1 goes to the most frequent patterns; every other type goes to the
						// least frequent.
						pattern.setObjectType(((Number) patternRow.get("PATTERN_TYPE")).intValue());
						pattern.setPattern((String) patternRow.get("PATTERN"));
						pattern.setCount(longOf(patternRow.get("PATTERN_COUNT")));
						pattern.setOrder(((Number) patternRow.get("PATTERN_ORDER")).intValue());
						(pattern.getObjectType() == 1 ? most : least).add(pattern);
					}
					profile.setMostFrequentPatterns(most);
					profile.setLeastFrequentPatterns(least);
				}
				profiles.add(profile);
			}
		}
		return profiles;
	}

	private static long longOf(Object value) {
		return value == null ? 0 : ((Number) value).longValue();
	}

	private static double doubleOf(Object value) {
		return value == null ? 0 : ((Number) value).doubleValue();
	}

	/**
	 * Archives the current state of the environment as a new version: a Passive copy keeps the
	 * present version number with all tables and columns, and the Active environment moves on to
	 * the next version with the given label and change description.
	 */
	public RequestStatus versionEnvironment(SMEnvironment environment) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			long sceId = environment.getEnvironmentId();
			// Without an id, the active environment is looked up by system id and name. The lookup
			// runs on its own pooled connection, outside this transaction.
			if (sceId <= 0) {
				List<Object[]> rows = query(Q + "activeenvironmentid", environment.getSystemId(),
						environment.getSystemEnvironmentName());
				sceId = rows.isEmpty() ? 0 : ((Number) rows.get(0)[0]).longValue();
			}
			if (sceId <= 0) {
				return new RequestStatus(false, "Environment not found");
			}
			long archivedId = archiveEnvironmentVersion(con, sceId, userId(), environment.getVersionLabel(),
					environment.getChangeDescription());
			// Commit comes only after the copy and the version advance. A SQLException rolls back
			// both.
			con.commit();
			// On success the message text is the id of the archived copy.
			return new RequestStatus(true, String.valueOf(archivedId));
		} catch (SQLException e) {
			logger.error("Exception occured in versionEnvironment method", e);
			rollback(con);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Copies the Active environment row, its tables and their columns into a new Passive
	 * environment (the archived version) and advances the Active row to the next version. Runs on
	 * the caller's connection and transaction.
	 *
	 * @return the id of the archived (Passive) environment
	 */
	public static long archiveEnvironmentVersion(Connection con, long sceId, String userId, String versionLabel,
			String changeDescription) throws SQLException {
		long archivedId;
		// The generated key of the inserted Passive row is its id. The insert is expected to
		// return exactly one key.
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery(Q + "archiveenvironment"),
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, userId);
			ps.setLong(2, sceId);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				archivedId = keys.getLong(1);
			}
		}
		// Ids are collected and their result set closed before the copy statements run on the same
		// connection.
		List<Integer> tableIds = new ArrayList<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "tableidsofenv")) {
			ps.setLong(1, sceId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					tableIds.add(rs.getInt(1));
				}
			}
		}
		try (PreparedStatement copyTable = con.prepareStatement(SqlQueryLoader.getQuery(Q + "copytable"),
				Statement.RETURN_GENERATED_KEYS);
				PreparedStatement copyColumns = SqlQueryLoader.prepareStatement(con, Q + "copycolumns")) {
			for (Integer stmId : tableIds) {
				// Each copied table gets a new id. Its columns are copied under that id and the
				// archived environment.
				copyTable.setLong(1, archivedId);
				copyTable.setInt(2, stmId);
				copyTable.executeUpdate();
				int copyId;
				try (ResultSet keys = copyTable.getGeneratedKeys()) {
					keys.next();
					copyId = keys.getInt(1);
				}
				copyColumns.setInt(1, copyId);
				copyColumns.setLong(2, archivedId);
				copyColumns.setInt(3, stmId);
				copyColumns.executeUpdate();
			}
		}
		// A missing version counts as "1.00", so the Active row then moves to "2.00".
		String version = "1.00";
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "versionofenv")) {
			ps.setLong(1, sceId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getString(1) != null) {
					version = rs.getString(1);
				}
			}
		}
		// The advance runs after the copy, so the Passive copy keeps the old version number.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "advanceversion")) {
			ps.setString(1, nextVersion(version));
			ps.setString(2, versionLabel);
			ps.setString(3, changeDescription);
			ps.setString(4, userId);
			ps.setLong(5, sceId);
			ps.executeUpdate();
		}
		return archivedId;
	}

	/** The next major version: "1.00" gives "2.00", "2.50" gives "3.00"; unreadable text counts as 1.00. */
	static String nextVersion(String version) {
		BigDecimal current;
		try {
			// Any parse failure falls back to 1. For example, "abc" gives "2.00".
			current = new BigDecimal(version.trim());
		} catch (RuntimeException e) {
			current = BigDecimal.ONE;
		}
		// DOWN truncates toward zero: "2.50" gives 2, then 3, then "3.00"; "-0.5" gives 0, then
		// "1.00".
		return current.setScale(0, RoundingMode.DOWN).add(BigDecimal.ONE).setScale(2).toPlainString();
	}

	/**
	 * Deletes the archived (Passive) versions of every environment beyond the newest ones: the
	 * number kept is "versionCount" of the ENV_CLEANUP_PROPS app preference. Active environments
	 * are never touched. Fails when the preference is missing or not a number of zero or more.
	 */
	public RequestStatus deletePassiveEnvOnVersionCount() {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A negative count means the setting is missing or unreadable. A count of 0 deletes
			// every archived version.
			int versionCount = versionCountToKeep(con);
			if (versionCount < 0) {
				return new RequestStatus(false, "Environment cleanup settings (" + ENV_CLEANUP_PROPS
						+ " versionCount) are not configured");
			}
			con.setAutoCommit(false);
			List<Long> toDelete = new ArrayList<>();
			// Rows must come grouped by system and environment name, newest first. Only adjacent
			// rows share a group, and the first versionCount of each group are kept. With a count
			// of 2 and versions 5, 4 and 3, version 3 is deleted.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "passiveenvironments");
					ResultSet rs = ps.executeQuery()) {
				String currentKey = null;
				int kept = 0;
				while (rs.next()) {
					// The key joins system id and environment name with a backtick, as in
					// getSysNameAndEnvNameWithEnvId.
					String key = rs.getInt("SYSTEM_ID") + "`" + rs.getString("SYSTEM_ENV_NAME");
					if (!key.equals(currentKey)) {
						currentKey = key;
						kept = 0;
					}
					if (kept < versionCount) {
						kept++;
					} else {
						toDelete.add(rs.getLong("SCE_ID"));
					}
				}
			}
			for (Long sceId : toDelete) {
				// Columns go first, then tables, then the environment row, so rows are deleted
				// before the rows they belong to.
				for (String key : new String[] { "deletecolumnsofenv", "deletetablesofenv", "deleteenvironment" }) {
					try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + key)) {
						ps.setLong(1, sceId);
						ps.executeUpdate();
					}
				}
			}
			con.commit();
			return new RequestStatus(true, toDelete.size() + " archived environment versions deleted");
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in deletePassiveEnvOnVersionCount method", e);
			rollback(con);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static int versionCountToKeep(Connection con) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "apppreference")) {
			ps.setString(1, ENV_CLEANUP_PROPS);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next() || StringUtils.isBlank(rs.getString(1))) {
					return -1;
				}
				JSONObject settings = new JSONObject(rs.getString(1));
				// -1 is the value the caller reads as "not configured".
				return ApplicationUtil.parseInt(String.valueOf(settings.opt("versionCount")), -1);
			}
		}
	}

	/**
	 * Rolls the data-quality scores up: each valid table of an active environment gets the average
	 * score of its scored valid columns, and each environment the average of its scored tables.
	 * Objects without scores keep theirs. The rows are stamped with the given user.
	 */
	public RequestStatus getEnvironmentDetailsForDqScore(String userId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			int tables;
			int environments;
			// Tables are scored first, because the environment roll-up averages the table scores
			// written by this same transaction.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "rollupdqtables")) {
				ps.setString(1, userId);
				tables = ps.executeUpdate();
			}
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "rollupdqenvironments")) {
				ps.setString(1, userId);
				environments = ps.executeUpdate();
			}
			con.commit();
			// The counts are the rows each update changed.
			return new RequestStatus(true, tables + " tables and " + environments + " environments scored");
		} catch (SQLException e) {
			logger.error("Exception occured in getEnvironmentDetailsForDqScore method", e);
			rollback(con);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("Rollback failed", e);
		}
	}

	/**
	 * Stores the extended properties (key values) that a scan or import gave the environment, its
	 * tables and their columns, on the environment of the system as saved (the active one of the
	 * environment's name). The load action decides what happens to the properties an object has:
	 * deleteReload replaces them all, updateAdd updates those of the same key and adds the others,
	 * updateExisting only updates those of the same key and addNew only adds the keys the object does
	 * not have yet. The saved ids are looked up on the given connection (a pooled one when null);
	 * the key values are written on connections of their own. The further flags and the text are
	 * the scan's other load options and do not change this.
	 */
	public RequestStatus saveProperties(int systemId, DBEnvironment environment, String userId, Connection connection,
			boolean addNew, boolean updateAdd, boolean updateExisting, boolean deleteReload, boolean option1,
			boolean option2, boolean option3, boolean option4, boolean option5, boolean option6, boolean option7,
			boolean option8, String text, boolean option9, boolean option10) throws DaoException, SQLException {
		// Ids are read on the caller's connection, so rows it has written but not yet committed
		// are found.
		long sceId = idOf(connection, Q + "activeenvironmentid", systemId, environment.getEnvironmentName());
		// -1 from idOf means not found. Tables and columns that are not found are skipped
		// silently.
		if (sceId < 0) {
			return new RequestStatus(false, "No saved environment " + environment.getEnvironmentName());
		}
		List<KeyValue> toSave = new ArrayList<>();
		KeyValueDao keyValueDao = new KeyValueDao();
		collectProperties(keyValueDao, toSave, environment.getExtendedProperties(), AMMObjectTypes.SM_ENVIRONMENT_ID,
				String.valueOf(sceId), addNew, updateAdd, updateExisting, deleteReload);
		for (DBSchema schema : environment.getSchemas().values()) {
			for (DBTable table : schema.getTables()) {
				long stmId = idOf(connection, Q + "tableidbyname", sceId, table.getSchemaName(), table.getTableName());
				if (stmId < 0) {
					continue;
				}
				collectProperties(keyValueDao, toSave, table.getExtendedProperties(), AMMObjectTypes.SM_TABLE_ID,
						String.valueOf(stmId), addNew, updateAdd, updateExisting, deleteReload);
				for (DBColumn column : table.getColumnMap().values()) {
					// Columns without properties are skipped before their id lookup, saving one
					// query per column.
					if (column.getExtendedProperties().isEmpty()) {
						continue;
					}
					long stcmId = idOf(connection, Q + "columnidbyname", stmId, column.getColumnName());
					if (stcmId >= 0) {
						collectProperties(keyValueDao, toSave, column.getExtendedProperties(), AMMObjectTypes.SM_COLUMN_ID,
								String.valueOf(stcmId), addNew, updateAdd, updateExisting, deleteReload);
					}
				}
			}
		}
		// With nothing collected, the DAO is not called at all.
		return toSave.isEmpty() ? new RequestStatus(true, "No properties to save")
				: keyValueDao.insertOrUpdateKeyValues(toSave, userId, false);
	}

	/** Adds to toSave the properties of one object that the load action writes (see saveProperties). */
	private static void collectProperties(KeyValueDao keyValueDao, List<KeyValue> toSave, List<KeyValue> properties,
			String objectTypeId, String objectId, boolean addNew, boolean updateAdd, boolean updateExisting,
			boolean deleteReload) throws DaoException {
		if (properties == null || properties.isEmpty()) {
			return;
		}
		Map<String, KeyValue> existing = new LinkedHashMap<>();
		// With deleteReload the stored keys are deleted immediately, on the DAO's own connection,
		// and existing stays empty. Every property then counts as new.
		if (deleteReload) {
			keyValueDao.deleteKeys(objectTypeId, objectId);
		} else {
			for (KeyValue kv : keyValueDao.retrieveKeyValue(objectId, objectTypeId)) {
				existing.put(kv.getKey(), kv);
			}
		}
		for (KeyValue property : properties) {
			KeyValue current = existing.get(property.getKey());
			// A new key is saved under deleteReload, updateAdd or addNew. A stored key is saved
			// only under updateAdd or updateExisting. With addNew alone, a stored key is left as
			// it is.
			if (current == null ? (deleteReload || updateAdd || addNew) : (updateAdd || updateExisting)) {
				// The stored id is carried over for a key that already exists; a key not stored
				// yet gets 0.
				property.setId(current == null ? 0 : current.getId());
				property.setObjectTypeId(objectTypeId);
				property.setObjectId(objectId);
				// The caller's KeyValue itself is changed and queued, not a copy of it.
				toSave.add(property);
			}
		}
	}

	/** The id (first column) of the first row of the query on the connection (a pooled one when null); -1 when none. */
	private static long idOf(Connection connection, String key, Object... params) throws SQLException {
		// A pooled connection is taken only when none is given, and only that one is released. A
		// given connection stays open.
		Connection con = connection == null ? ADSConnectionPool.getConnection() : connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			return rs.next() ? rs.getLong(1) : -1;
		} finally {
			ADSConnectionPool.release(rs, ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/*
	 * Impact analysis (the consolidated impact reports). An object is a system environment with a
	 * table, and a column for the column report (table and column may be null: the whole table or
	 * environment). Direct impacts are the rows of active maps that read the object (as source) or
	 * write it (as target). Indirect impacts follow the maps on: downstream, the rows that read what
	 * the direct rows write, and so on; upstream, the rows that write what feeds the object, and so
	 * on. The object's name in the business rules, lookups and source extract SQL of maps reading
	 * its environment also counts as an indirect impact. Map ids and project ids are comma lists;
	 * blank or "UNDEFINED" means all.
	 */

	static final String AS_SOURCE = "As Source";
	/**
	 * These texts, with AS_SOURCE, are the keys of the count maps, so callers read counts by them.
	 */
	static final String AS_TARGET = "As Target";
	static final String UPSTREAM = "Upstream Impact";
	static final String DOWNSTREAM = "Downstream Impact";
	static final String IN_BUSINESS_RULE = "In Business Rule";
	static final String IN_SOURCE_EXTRACT_SQL = "In Source Extract SQL";
	static final String IN_LOOKUPS = "In Lookups";

	/** Rows whose source is the object of the report: the column, the table or the environment, as the impact flags say. */
	public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO object) {
		return direct(true, object.getSystemName(), object.getEnvName(), tableOf(object), columnOf(object), null, null);
	}

	/** Rows whose target is the object of the report, see getImpactAsSource. */
	public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO object) {
		return direct(false, object.getSystemName(), object.getEnvName(), tableOf(object), columnOf(object), null, null);
	}

	private static String tableOf(ImpactAnalysisVO object) {
		return object.isColumnImpact() || object.isTableImpact() ? object.getTableName() : null;
	}

	private static String columnOf(ImpactAnalysisVO object) {
		return object.isColumnImpact() ? object.getColumnName() : null;
	}

	/** Rows of the given maps whose source is the column. */
	public List<ImpactAnalysisVO> getImpactAsSourceMM(String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		return direct(true, systemName, environmentName, tableName, columnName, mapIds, null);
	}

	/** Rows of the given maps whose target is the column. */
	public List<ImpactAnalysisVO> getImpactAsTargetMM(String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		return direct(false, systemName, environmentName, tableName, columnName, mapIds, null);
	}

	/** Rows of the given maps whose source is the table. */
	public List<ImpactAnalysisVO> getTableImpactAsSourceMM(String systemName, String environmentName, String tableName,
			String mapIds) {
		return direct(true, systemName, environmentName, tableName, null, mapIds, null);
	}

	/** Rows of the given maps whose target is the table. */
	public List<ImpactAnalysisVO> getTableImpactAsTargetMM(String systemName, String environmentName, String tableName,
			String mapIds) {
		return direct(false, systemName, environmentName, tableName, null, mapIds, null);
	}

	/** Direct impact counts of the column: rows reading it ("As Source") and rows writing it ("As Target"). */
	public Map<String, Integer> getCountDetails(String systemName, String environmentName, String tableName, String columnName) {
		return directCounts(systemName, environmentName, tableName, columnName, null);
	}

	/** As getCountDetails, within the given maps. */
	public Map<String, Integer> getCountDetailsMM(String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		return directCounts(systemName, environmentName, tableName, columnName, mapIds);
	}

	/** Direct impact counts of the table, see getCountDetails. */
	public Map<String, Integer> getTableDirectSummary(String systemName, String environmentName, String tableName) {
		return directCounts(systemName, environmentName, tableName, null, null);
	}

	/** As getTableDirectSummary, within the given maps. */
	public Map<String, Integer> getTableDirectSummaryMM(String systemName, String environmentName, String tableName,
			String mapIds) {
		return directCounts(systemName, environmentName, tableName, null, mapIds);
	}

	private Map<String, Integer> directCounts(String systemName, String environmentName, String tableName, String columnName,
			String mapIds) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		counts.put(AS_SOURCE, direct(true, systemName, environmentName, tableName, columnName, mapIds, null).size());
		counts.put(AS_TARGET, direct(false, systemName, environmentName, tableName, columnName, mapIds, null).size());
		return counts;
	}

	/**
	 * Indirect impact counts of the column: the rows of the upstream and downstream grids (within the
	 * given projects) and of the business rule, source extract SQL and lookup grids (within the given maps).
	 */
	public Map<String, Integer> getCountDetailsindirect(String systemName, String environmentName, String tableName,
			String columnName, String projectIds, String mapIds) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		counts.put(UPSTREAM, chain(false, systemName, environmentName, tableName, columnName, projectIds).size());
		counts.put(DOWNSTREAM, chain(true, systemName, environmentName, tableName, columnName, projectIds).size());
		counts.put(IN_BUSINESS_RULE, mentions("impactbusinessrule", systemName, environmentName, tableName, columnName, mapIds).size());
		counts.put(IN_SOURCE_EXTRACT_SQL, mentions("impactsqlextract", systemName, environmentName, tableName, columnName, mapIds).size());
		counts.put(IN_LOOKUPS, mentions("impactlookup", systemName, environmentName, tableName, columnName, mapIds).size());
		return counts;
	}

	/** Indirect impact counts of the table (of its column when one is given), see getCountDetailsindirect. */
	public Map<String, Integer> getindirectimpactsummary(String systemName, String environmentName, String tableName,
			String columnName, String projectIds, String mapIds) {
		return getCountDetailsindirect(systemName, environmentName, tableName, columnName, projectIds, mapIds);
	}

	/** Rows further upstream of the column than its direct sources, within the given projects. */
	public List<ImpactAnalysisVO> getUpstreamgridforMap(String systemName, String environmentName, String tableName,
			String columnName, String projectIds) {
		return chain(false, systemName, environmentName, tableName, columnName, projectIds);
	}

	/** Rows further downstream of the column than its direct targets, within the given projects. */
	public List<ImpactAnalysisVO> getDownstreamgridforMap(String systemName, String environmentName, String tableName,
			String columnName, String projectIds) {
		return chain(true, systemName, environmentName, tableName, columnName, projectIds);
	}

	/** Rows further upstream of the table than its direct sources, within the given projects. */
	public List<ImpactAnalysisVO> getTableUpstreamgridforMap(String systemName, String environmentName, String tableName,
			String projectIds) {
		return chain(false, systemName, environmentName, tableName, null, projectIds);
	}

	/** Rows further downstream of the table than its direct targets, within the given projects. */
	public List<ImpactAnalysisVO> getTableDownstreamgridforMap(String systemName, String environmentName, String tableName,
			String projectIds) {
		return chain(true, systemName, environmentName, tableName, null, projectIds);
	}

	/** Rows of the given maps whose business rule names the column (and its table, or reads that table). */
	public List<ImpactAnalysisVO> getBusniesrulegrid(String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		return mentions("impactbusinessrule", systemName, environmentName, tableName, columnName, mapIds);
	}

	/** Rows of the given maps whose business rule names the table. */
	public List<ImpactAnalysisVO> getTableBusniesrulegrid(String systemName, String environmentName, String tableName,
			String mapIds) {
		return mentions("impactbusinessrule", systemName, environmentName, tableName, null, mapIds);
	}

	/** Rows of the given maps whose lookup (table, column, condition) names the column. */
	public List<ImpactAnalysisVO> getLookupgrid(String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		return mentions("impactlookup", systemName, environmentName, tableName, columnName, mapIds);
	}

	/** Rows of the given maps whose lookup names the table. */
	public List<ImpactAnalysisVO> getTableLookupgrid(String systemName, String environmentName, String tableName,
			String mapIds) {
		return mentions("impactlookup", systemName, environmentName, tableName, null, mapIds);
	}

	/** The given maps whose source extract SQL names the column (one row per map, the SQL in userDefinedField1). */
	public List<ImpactAnalysisVO> getSqlExtarctgrid(String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		return mentions("impactsqlextract", systemName, environmentName, tableName, columnName, mapIds);
	}

	/** The given maps whose source extract SQL names the table. */
	public List<ImpactAnalysisVO> getTableSqlExtarctgrid(String systemName, String environmentName, String tableName,
			String mapIds) {
		return mentions("impactsqlextract", systemName, environmentName, tableName, null, mapIds);
	}

	/** Rows of active maps whose source (asSource) or target is the object. */
	private static List<ImpactAnalysisVO> direct(boolean asSource, String systemName, String environmentName, String tableName,
			String columnName, String mapIds, String projectIds) {
		List<ImpactAnalysisVO> impacts = new ArrayList<>();
		for (Map<String, Object> row : directRows(asSource, systemName, environmentName, tableName, columnName, mapIds, projectIds)) {
			impacts.add(impactOf(row));
		}
		return impacts;
	}

	private static List<Map<String, Object>> directRows(boolean asSource, String systemName, String environmentName,
			String tableName, String columnName, String mapIds, String projectIds) {
		// A blank table or column becomes null, meaning the whole environment or the whole table.
		String table = StringUtils.trimToNull(tableName);
		String column = StringUtils.trimToNull(columnName);
		String maps = idList(mapIds);
		String projects = idList(projectIds);
		// The table fills three placeholders, the last as "%." + table to match schema-qualified
		// names such as "dbo.CUST". Column, map list and project list each fill two placeholders.
		return rows(Q + (asSource ? "impactassource" : "impactastarget"), systemName, environmentName, table, table,
				table == null ? null : "%." + table, column, column, maps, maps, projects, projects);
	}

	/**
	 * The rows reached from the object beyond the direct ones: downstream the rows reading what the
	 * rows before them write, upstream the rows writing what the rows before them read. Each row and
	 * object is visited once, so cycles end.
	 */
	private static List<ImpactAnalysisVO> chain(boolean downstream, String systemName, String environmentName, String tableName,
			String columnName, String projectIds) {
		// At table level, columns are ignored along the whole chain, so two column maps between
		// the same tables form one link.
		boolean columnLevel = StringUtils.isNotBlank(columnName);
		String reachedSide = downstream ? "TGT_" : "SRC_";
		List<ImpactAnalysisVO> indirect = new ArrayList<>();
		Set<Object> seenRows = new HashSet<>();
		Set<String> seenObjects = new HashSet<>();
		List<String[]> level = new ArrayList<>();
		// The key is the list's text, for example "[CRM, Prod, CUST, null]". A null column matches
		// only other table-level objects.
		String[] start = { systemName, environmentName, tableName, columnLevel ? columnName : null };
		level.add(start);
		seenObjects.add(Arrays.asList(start).toString());
		for (int hop = 1; !level.isEmpty(); hop++) {
			List<String[]> next = new ArrayList<>();
			for (String[] object : level) {
				// The chain is never limited to maps, only to projects.
				for (Map<String, Object> row : directRows(downstream, object[0], object[1], object[2], object[3], null, projectIds)) {
					// Each map row counts once, even when several objects reach it.
					if (!seenRows.add(row.get("MAP_SEQ_ID"))) {
						continue;
					}
					// Hop 1 rows are the direct impacts and are followed but not listed. A row
					// first met at hop 1 is never listed later. For example, with A to B by row r1
					// and B to C by row r2, only r2 is listed.
					if (hop > 1) {
						indirect.add(impactOf(row));
					}
					String[] reached = { (String) row.get(reachedSide + "SYSTEM_NAME"),
							(String) row.get(reachedSide + "SYSTEM_ENVIRONMENT_NAME"), (String) row.get(reachedSide + "TABLE_NAME"),
							columnLevel ? (String) row.get(reachedSide + "COLUMN_NAME") : null };
					// Objects with a blank system, environment or table (or blank column at column
					// level) are not followed. An object already seen is not queued again, which
					// ends cycles.
					if (StringUtils.isNoneBlank(reached[0], reached[1], reached[2]) && (!columnLevel || StringUtils.isNotBlank(reached[3]))
							&& seenObjects.add(Arrays.asList(reached).toString())) {
						next.add(reached);
					}
				}
			}
			level = next;
		}
		return indirect;
	}

	/**
	 * Rows (maps, for the source extract SQL) of active maps reading the environment whose text names
	 * the object: the table, or the column together with its table (or on a row reading that table).
	 */
	private static List<ImpactAnalysisVO> mentions(String key, String systemName, String environmentName, String tableName,
			String columnName, String mapIds) {
		// trimToEmpty keeps containing() from getting null. An empty table gives "%%", which
		// matches any text.
		String table = StringUtils.trimToEmpty(tableName);
		String column = StringUtils.trimToNull(columnName);
		String maps = idList(mapIds);
		List<ImpactAnalysisVO> impacts = new ArrayList<>();
		// Without a column, the table is the text searched for and the column-table placeholder is
		// null.
		for (Map<String, Object> row : rows(Q + key, systemName, environmentName, containing(column == null ? table : column),
				column == null ? null : table, containing(table), table, "%." + table, maps, maps)) {
			impacts.add(impactOf(row));
		}
		return impacts;
	}

	private static String containing(String name) {
		// The pattern is upper-cased: "cust_id" gives "%CUST_ID%". The name must not be null.
		return "%" + name.toUpperCase() + "%";
	}

	/** The ids of a comma list without blanks; null for none or "UNDEFINED". */
	private static String idList(String ids) {
		// "undefined" in any case also means all maps or projects.
		if (StringUtils.isBlank(ids) || "UNDEFINED".equalsIgnoreCase(ids.trim())) {
			return null;
		}
		// " 1, 2 ,3" becomes "1,2,3".
		return StringUtils.deleteWhitespace(ids);
	}

	private static ImpactAnalysisVO impactOf(Map<String, Object> row) {
		ImpactAnalysisVO impact = new ImpactAnalysisVO();
		impact.setProjectName(StringUtils.defaultString((String) row.get("PROJ_NAME")));
		impact.setMappingName(StringUtils.defaultString((String) row.get("MAP_NAME")));
		impact.setSourceDetails(details(row, "SRC_"));
		impact.setTargetDetails(details(row, "TGT_"));
		impact.setBusinessRule(StringUtils.defaultString((String) row.get("BUSINESS_RULE")));
		// DETAIL carries the grid's extra text, such as the source extract SQL.
		impact.setUserDefinedField1(StringUtils.defaultString(text(row.get("DETAIL"))));
		return impact;
	}

	/** "system.environment.table.column" of one side of a row, leaving out the parts it lacks. */
	private static String details(Map<String, Object> row, String side) {
		List<String> parts = new ArrayList<>();
		for (String name : new String[] { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME" }) {
			// SYSTEM_NAME "CRM", environment "Prod", table "CUST" and no column give
			// "CRM.Prod.CUST".
			String part = (String) row.get(side + name);
			if (StringUtils.isNotBlank(part)) {
				parts.add(part);
			}
		}
		return String.join(".", parts);
	}

	private static String text(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	/*
	 * Data profiling summaries (the data profiling reports), from the stored column profiles: the
	 * newest profile of each valid column counts.
	 */

	/**
	 * The profiling summary of an environment (its profiled tables), or of one table when the object
	 * type is the table type (that table, profiled or not), with the totals over those tables: tables
	 * and columns, how many are profiled, rows (the largest row count of a table's profiles) and
	 * unique, null and repeated values; the data-quality score of the environment (of the table).
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int objectId, String objectTypeId) {
		boolean tableSummary = AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId);
		EnvironmentDataProfilingSummary summary = new EnvironmentDataProfilingSummary();
		DataProfilingStatistics statistics = new DataProfilingStatistics();
		summary.setDataProfilingStatistics(statistics);
		summary.setTables(new ArrayList<>());
		// For an environment summary the object id is the environment id.
		long sceId = objectId;
		Integer stmId = null;
		if (tableSummary) {
			TablesVo table = getTableInfoById(objectId);
			if (table == null) {
				return summary;
			}
			sceId = ApplicationUtil.parseLong(table.getSce_id());
			// stmId stays null for an environment summary. It fills two placeholders of
			// profiletables.
			stmId = objectId;
		}
		List<Map<String, Object>> environment = rows(Q + "environmentbyid", sceId);
		if (environment.isEmpty()) {
			return summary;
		}
		summary.setSceId(sceId);
		summary.setSceName((String) environment.get(0).get("SYSTEM_ENV_NAME"));
		summary.setSystemId(((Number) environment.get(0).get("SYSTEM_ID")).longValue());
		summary.setSystemName((String) environment.get(0).get("SYSTEM_NAME"));
		// The environment's score is the default. A table summary replaces it with the table's
		// DQTOOL_SCORE.
		Object score = environment.get(0).get("DQ_SCORE");
		for (Map<String, Object> row : rows(Q + "profiletables", sceId, stmId, stmId)) {
			int tableId = ((Number) row.get("STM_ID")).intValue();
			// Total columns counts every valid column, profiled or not.
			List<Integer> columnIds = getColumnIds(tableId);
			TableDataProfilingSummary table = tableSummary(tableId, (String) row.get("TABLE_NAME"), sceId, summary.getSceName(),
					getColumnDataProfile(columnIds, false));
			statistics.setTotalTables(statistics.getTotalTables() + 1);
			statistics.setTotalColumns(statistics.getTotalColumns() + columnIds.size());
			long tableRows = 0;
			for (ColumnDataProfile profile : table.getColumns()) {
				// All columns of a table profile the same rows, so the largest count is taken, not
				// the sum. Totals of 100, 100 and 98 give 100.
				tableRows = Math.max(tableRows, profile.getTotalRows());
				statistics.setUniqueValues(statistics.getUniqueValues() + profile.getUniqueValues());
				statistics.setNullValues(statistics.getNullValues() + profile.getNullValues());
				statistics.setRepeatedValues(statistics.getRepeatedValues() + profile.getRepeatedValues());
			}
			statistics.setTotalRows(statistics.getTotalRows() + tableRows);
			// A table counts as profiled when at least one of its columns has a profile.
			if (!table.getColumns().isEmpty()) {
				statistics.setDqProfiledTables(statistics.getDqProfiledTables() + 1);
				statistics.setDqProfiledColumns(statistics.getDqProfiledColumns() + table.getColumns().size());
			}
			if (tableSummary) {
				score = row.get("DQTOOL_SCORE");
				statistics.setDataProfileScoreId(row.get("DATA_PROFILE_SCORE_ID") == null ? 0
						: ((Number) row.get("DATA_PROFILE_SCORE_ID")).intValue());
			}
			// An environment summary lists only profiled tables. A table summary always lists its
			// table.
			if (tableSummary || !table.getColumns().isEmpty()) {
				summary.getTables().add(table);
			}
		}
		// A null score is shown as "".
		statistics.setDqScore(score == null ? "" : String.valueOf(score));
		return summary;
	}

	/** The table with the newest profile of each of its valid columns, with their value patterns. */
	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int tableId) {
		TablesVo table = getTableInfoById(tableId);
		// An unknown table still gives a summary, with a null name and environment id 0.
		return tableSummary(tableId, table == null ? null : table.getTableName(),
				table == null ? 0 : ApplicationUtil.parseLong(table.getSce_id()), table == null ? null : table.getEnvName(),
				getColumnDataProfile(getColumnIds(tableId), true));
	}

	private static TableDataProfilingSummary tableSummary(long stmId, String tableName, long sceId, String sceName,
			List<ColumnDataProfile> profiles) {
		TableDataProfilingSummary table = new TableDataProfilingSummary();
		table.setStmId(stmId);
		table.setTableName(tableName);
		table.setSceId(sceId);
		table.setSceName(sceName);
		Map<Integer, ColumnDataProfile> newest = new LinkedHashMap<>();
		for (ColumnDataProfile profile : profiles) {
			// putIfAbsent keeps the first profile of each column. If profiles 9 and 7 of a column
			// arrive in that order, 9 is kept.
			newest.putIfAbsent(profile.getStcmId(), profile);
		}
		table.setColumns(new ArrayList<>(newest.values()));
		return table;
	}

	/** Rows as maps keyed by upper-case column label. */
	private static List<Map<String, Object>> rows(String key, Object... params) {
		List<Map<String, Object>> rows = new ArrayList<>();
		List<String> labels = new ArrayList<>();
		List<Object[]> values = query(key, labels, params);
		for (Object[] value : values) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 0; i < labels.size(); i++) {
				row.put(labels.get(i), value[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	private static List<Object[]> query(String key, Object... params) {
		return query(key, new ArrayList<>(), params);
	}

	/** Rows of a query with positional parameters (null parameters bound as VARCHAR nulls). */
	private static List<Object[]> query(String key, List<String> labels, Object... params) {
		List<Object[]> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				if (params[i] == null) {
					// setObject cannot infer a SQL type from null, so nulls are bound explicitly
					// as VARCHAR.
					ps.setNull(i + 1, Types.VARCHAR);
				} else {
					ps.setObject(i + 1, params[i]);
				}
			}
			rs = ps.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			// Labels are filled even when there are no rows, and rows() pairs them with values by
			// position.
			for (int i = 1; i <= columns; i++) {
				labels.add(rs.getMetaData().getColumnLabel(i).toUpperCase());
			}
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					// Values keep their driver types, which is why callers cast numbers to Number
					// instead of Integer.
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in query " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}
}
