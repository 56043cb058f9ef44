/*
 * Loads lineage metadata (environments, tables and columns) for the source end, the target end or
 * both ends of mapping specifications, and returns it as nested maps keyed by upper-cased system,
 * environment and table names. Each public load method fills a named SQL template's placeholders
 * with quoted IN lists and an optional project filter, then runs it through
 * ApplicationUtil.executeQuery. The table and column loads pass the finished query to a private
 * method that walks the rows. In BOTH mode rows carry a TYPE column, and an item seen on both
 * sides is merged into one entry marked BOTH. The static isOracle flag decides how every literal
 * is quoted.
 */
package com.security;

import com.ads.api.beans.common.APIConstants.EndPointType;
import com.ads.api.beans.common.APIConstants.PropertiesType;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties.DatabaseType;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The static environment load and the instance table and column loads share no instance state;
 * only the static isOracle flag and logger are common to them.
 */
public class LineageMetadataDao {
	
	/**
	 * Read once when the class loads; it picks plain '...' literals for Oracle and N'...' literals
	 * for any other database type in every IN list built below.
	 */
	private static boolean isOracle = ADSConnectionPool.getDatabaseType() == DatabaseType.ORACLE;
	
	private static final Logger logger = LogManager.getLogger(LineageMetadataDao.class);

	/**
	 * Turns a comma-separated project id string into a SQL IN list: each piece is trimmed, its
	 * single quotes are doubled and it is wrapped as a literal. For example "12, 7" gives '12','7'
	 * on Oracle and N'12',N'7' elsewhere; an empty piece between two commas becomes an empty
	 * literal.
	 */
	private static String projIdList(String projId) {
		return Arrays.stream(projId.split(",")).map(String::trim)
				.map(s -> isOracle ? "'" + s.replace("'", "''") + "'" : "N'" + s.replace("'", "''") + "'")
				.collect(Collectors.joining(","));
	}

	/**
	 * Returns, per system name, the environments that the chosen end point type uses. Any
	 * exception is logged and the map built up to that point is returned instead of being thrown;
	 * the result set, statement and connection are passed to release in finally.
	 */
	public static Map<String, List<SMEnvironment>> loadEnvironments(EndPointType type, ArrayList<String> systemNames,
			String projId) {

		Connection conn = null;
		ResultSet rs = null;
		// Case-insensitive keys let the lookups by the raw SYSTEM_NAME below find entries that
		// were stored under the upper-cased name.
		Map<String, List<SMEnvironment>> environments = new CaseInsensitiveMap<>();
		CallableStatement cs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "";
			String systemEnvironments = null;
			String systemName = "";
			// Each system name becomes a quoted literal with embedded single quotes doubled,
			// joined with commas for the IN clauses below.
			String systemNamesList = systemNames.stream()
					.map(s -> isOracle ? "'" + s.replace("'", "''") + "'" : "N'" + s.replace("'", "''") + "'")
					.collect(Collectors.joining(","));

			// a missing type is queried like BOTH
			switch (type != null ? type : EndPointType.BOTH) {
			case SOURCE:
				query = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.systemdatalineagesrcenvironmentslist");
				systemEnvironments = query.replace("%CONDITION%",
						" SRC_SYSTEM_NAME in (" + systemNamesList + ") ");
				break;
			case TARGET:
				query = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.systemdatalineagetgtenvironmentslist");
				systemEnvironments = query.replace("%CONDITION%",
						" TGT_SYSTEM_NAME in (" + systemNamesList + ")");
				break;
			case BOTH:
			default:
				query = SqlQueryLoader.getQuery(
						"com.quarazo.mappingmanager.dao.mappingspecdao.systemdatalineagesrctgtenvironmentslist");
				systemEnvironments = query
						.replace("%CONDITION1%", " SRC_SYSTEM_NAME in (" + systemNamesList + ")")
						.replace("%CONDITION2%", "TGT_SYSTEM_NAME in (" + systemNamesList + ") ");
				break;
			}
			// A null, empty or "undefined" project id (in any case) leaves the query unfiltered by
			// project, because %PROJID% is then replaced by a single space.
			if (projId != null && !"undefined".equalsIgnoreCase(projId) && !"".equalsIgnoreCase(projId))
				systemEnvironments = systemEnvironments.replace("%PROJID%", " AND PROJ_ID in (" + projIdList(projId) + ") ");
			else
				systemEnvironments = systemEnvironments.replace("%PROJID%", " ");
			
			// executeQuery hands back both the result set and its statement in a map; both are
			// kept so the finally block can release them.
			Map<String, Object> resultSet = ApplicationUtil.executeQuery(conn, systemEnvironments);
			rs = (ResultSet) resultSet.get("ResultSet");
			cs = (CallableStatement) resultSet.get("CallableStatement");
			
			while (rs.next()) {
				SMEnvironment smEnvironment = null;
				if (type != null) {
					switch (type) {
					case SOURCE:
						smEnvironment = new SMEnvironment();
						systemName = rs.getString("SRC_SYSTEM_NAME");
						smEnvironment.setSystemName(systemName);
						smEnvironment.setSystemEnvironmentName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						smEnvironment.setEndPointType(EndPointType.SOURCE);
						break;
					case TARGET:
						smEnvironment = new SMEnvironment();
						systemName = rs.getString("TGT_SYSTEM_NAME");
						smEnvironment.setSystemName(systemName);
						smEnvironment.setSystemEnvironmentName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						smEnvironment.setEndPointType(EndPointType.TARGET);
						break;
					case BOTH:
						// In BOTH mode each row carries TYPE: "S" in any case means source, and
						// anything else, including null, means target.
						EndPointType envType = "S".equalsIgnoreCase(rs.getString("TYPE"))
								? EndPointType.SOURCE
								: EndPointType.TARGET;
						systemName = rs.getString("SYSTEM_NAME");
						String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
						List<SMEnvironment> listSMEnv = environments.get(systemName);
						List<String> envList = null;
						// For the first environment of a system, an empty environment name adds
						// nothing, though the system key is still stored with an empty list below.
						if (listSMEnv == null || listSMEnv.isEmpty()) {
							if (!"".equals(environmentName)) {
								smEnvironment = new SMEnvironment();
								smEnvironment.setSystemName(systemName);
								smEnvironment.setSystemEnvironmentName(environmentName);
								smEnvironment.setEndPointType(envType);
							}
						} else {
							// On later rows, an environment name already listed (compared ignoring
							// case) is not added again, and every matching entry is relabelled
							// BOTH. For example, rows (S, SYS1, DEV) then (T, SYS1, DEV) leave one
							// DEV entry of type BOTH.
							envList = listSMEnv.stream().map(s -> s.getSystemEnvironmentName()).distinct()
									.collect(Collectors.toList());
							if (envList.stream().anyMatch(s -> environmentName.equalsIgnoreCase(s)))
								listSMEnv.stream().filter(smEnv -> smEnv.getSystemEnvironmentName()
										.equalsIgnoreCase(environmentName))
								.forEach(smEnv -> smEnv.setEndPointType(EndPointType.BOTH));
							else {
								smEnvironment = new SMEnvironment();
								smEnvironment.setSystemName(systemName);
								smEnvironment.setSystemEnvironmentName(environmentName);
								smEnvironment.setEndPointType(envType);
							}
						}
						break;
					default:
						break;
					}
				}
				// The list is fetched again by the raw name; the case-insensitive map finds it
				// even though it was stored upper-cased.
				List<SMEnvironment> listSMEnv = environments.get(systemName);
				if (listSMEnv == null)
					listSMEnv = new ArrayList<>();
				if (smEnvironment != null && !Objects.isNull(smEnvironment)) {
					smEnvironment.setNodeType(NodeType.SM_ENVIRONMENT);
					listSMEnv.add(smEnvironment);
				}
				// Stored under the upper-cased name, so callers see keys like SYS1 whatever case
				// the database returned.
				environments.put(systemName.toUpperCase(), listSMEnv);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in method : getEnvironmentsFromDb", e);
		} finally {
			ADSConnectionPool.release(rs, cs, conn);
		}
		return environments;
	}

	/**
	 * Returns tables nested as system, then environment, then table list, with all keys
	 * upper-cased. The IN lists hold every requested system and the union of all environment names
	 * across systems, so a row matches when its system and its environment each appear anywhere in
	 * the input. Exceptions are logged and the map built so far is returned.
	 */
	public final Map<String, Map<String, List<SMTable>>> loadTables(EndPointType type,
			HashMap<String, ArrayList<String>> envBySystem, String projId) {

		Connection conn = null;
		Map<String, Map<String, List<SMTable>>> tables = new HashMap<>();
		CallableStatement cs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String strQuery = "";
			List<String> systemNamesList = envBySystem.keySet().stream().collect(Collectors.toList());
			String systemNames = systemNamesList.stream()
					.map(s -> isOracle ? "'" + s.replace("'", "''") + "'" : "N'" + s.replace("'", "''") + "'")
					.collect(Collectors.joining(","));
			Set<Entry<String, ArrayList<String>>> ss = envBySystem.entrySet();
			List<String> allEnvNameList = new ArrayList<>();
			for (Map.Entry<String, ArrayList<String>> me : ss) {
				allEnvNameList.addAll(me.getValue());
			}
			// Environment names from all systems are flattened into one list; duplicates are kept
			// and only repeat a literal in the IN clause.
			String envNames = allEnvNameList.stream()
					.map(s -> isOracle ? "'" + s.replace("'", "''") + "'" : "N'" + s.replace("'", "''") + "'")
					.collect(Collectors.joining(","));
			if (type == EndPointType.SOURCE) {
				strQuery = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.envdatalineagesrctableslist");
				strQuery = strQuery.replace("%CONDITION%", "AND SRC_SYSTEM_NAME in(" + systemNames + ")"
						+ " AND " + "SRC_SYSTEM_ENVIRONMENT_NAME in (" + envNames + ") ");
			} else if (type == EndPointType.TARGET) {
				strQuery = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.envdatalineagetgttableslist");
				strQuery = strQuery.replace("%CONDITION%", "AND TGT_SYSTEM_NAME in(" + systemNames + ")"
						+ " AND " + "TGT_SYSTEM_ENVIRONMENT_NAME in (" + envNames + ")");
			} else {
				strQuery = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.envdatalineagesrctgttableslist");
				// BOTH uses a template with two conditions, one on the source columns and one on
				// the target columns, each pairing a system filter with an environment filter.
				strQuery = strQuery.replace("%CONDITION1%", "SRC_SYSTEM_NAME IN(" + systemNames + ")" + " AND "
						+ "SRC_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ")").replace("%CONDITION2%",
								"TGT_SYSTEM_NAME IN(" + systemNames + ")" + " AND " + "TGT_SYSTEM_ENVIRONMENT_NAME IN("
										+ envNames + ")");
			}
			if (projId != null && !"undefined".equalsIgnoreCase(projId) && !"".equalsIgnoreCase(projId))
				strQuery = strQuery.replace("%PROJID%", " AND PROJ_ID in (" + projIdList(projId) + ") ");
			else
				strQuery = strQuery.replace("%PROJID%", " ");
			// type.name() tells queryTables which column layout to read: SOURCE, TARGET or BOTH.
			// queryTables assigns its statement only to its own parameter copy, so cs is still
			// null when it is passed to release below.
			tables.putAll(queryTables(conn, cs, strQuery, type.name()));
		} catch (Exception e) {
			logger.error("Exception Occured in method : getTables", e);
		} finally {
			ADSConnectionPool.release(null, cs, conn);
		}
		return tables;
	}

	/**
	 * Runs the finished query and groups each row into system, environment and table-list maps
	 * with upper-cased keys. Source selects the row layout: SRC_ or TGT_ prefixed columns, or
	 * unprefixed columns plus TYPE for BOTH. The statement from executeQuery is held in the local
	 * parameter and released here together with the result set; the connection is not part of that
	 * release call.
	 */
	private static Map<String, Map<String, List<SMTable>>> queryTables(Connection conn, CallableStatement cs,
			String strQuery, String Source) {
		ResultSet rs = null;
		Map<String, Map<String, List<SMTable>>> tables = new HashMap<>();
		String systemName = "";
		String environmentName = "";
		try {
			Map<String, Object> resultSet = ApplicationUtil.executeQuery(conn, strQuery);
			rs = (ResultSet) resultSet.get("ResultSet");
			cs = (CallableStatement) resultSet.get("CallableStatement");
			while (rs.next()) {
				SMTable table = null;
				if ("BOTH".equalsIgnoreCase(Source)) {
					EndPointType envType = "S".equalsIgnoreCase(rs.getString("TYPE"))
							? EndPointType.SOURCE
							: EndPointType.TARGET;
					systemName = rs.getString("SYSTEM_NAME");
					environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
					String tableName = rs.getString("TABLE_NAME");
					// In BOTH mode the merge checks what is already stored: a system with no
					// entries yet always gets a new table, even one with an empty name.
					Map<String, List<SMTable>> envTables = tables.get(systemName.toUpperCase());
					List<SMTable> smTables = null;
					if (envTables == null || envTables.isEmpty()) {
						table = new SMTable();
						table.setSystemName(systemName);
						table.setSystemEnvironmentName(environmentName);
						table.setTableName(tableName);
						table.setEndPointType(envType);
					} else {
						smTables = envTables.get(environmentName.toUpperCase());
						// For a known system with a new environment, an empty table name adds no
						// entry, though the environment key is still created below.
						if (smTables == null || smTables.isEmpty()) {
							if (!"".equals(tableName)) {
								table = new SMTable();
								table.setSystemName(systemName);
								table.setSystemEnvironmentName(environmentName);
								table.setTableName(tableName);
								table.setEndPointType(envType);
							}
						} else {
							// A table name already stored (compared case-sensitively) is not
							// duplicated, and all matching entries become BOTH. For example, rows
							// (S, ORDERS) then (T, ORDERS) in the same system and environment
							// leave a single ORDERS table marked BOTH, while (S, Orders) and (T,
							// ORDERS) stay two entries.
							List<String> tableNames = smTables.stream().map(s -> s.getTableName()).distinct().collect(Collectors.toList());
							if (tableNames.contains(tableName))
								smTables.stream().filter(t -> t.getTableName().equals(tableName))
									.forEach(t -> t.setEndPointType(EndPointType.BOTH));
							else {
								table = new SMTable();
								table.setSystemName(systemName);
								table.setSystemEnvironmentName(environmentName);
								table.setTableName(tableName);
								table.setEndPointType(envType);
							}
						}

					}
				} else if ("SOURCE".equalsIgnoreCase(Source)) {
					systemName = rs.getString("SRC_SYSTEM_NAME");
					environmentName = rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
					String tableName = rs.getString("SRC_TABLE_NAME");
					table = new SMTable();
					table.setSystemName(systemName);
					table.setSystemEnvironmentName(environmentName);
					table.setTableName(tableName);
					table.setEndPointType(EndPointType.SOURCE);
				} else if ("TARGET".equalsIgnoreCase(Source)) {
					systemName = rs.getString("TGT_SYSTEM_NAME");
					environmentName = rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
					String tableName = rs.getString("TGT_TABLE_NAME");
					table = new SMTable();
					table.setSystemName(systemName);
					table.setSystemEnvironmentName(environmentName);
					table.setTableName(tableName);
					table.setEndPointType(EndPointType.TARGET);
				}
				// tables is a plain HashMap keyed by upper-cased names, so the system and
				// environment are looked up upper-cased as well.
				Map<String, List<SMTable>> envTables = tables.get(systemName.toUpperCase());
				if (envTables == null)
					envTables = new HashMap<>();
				// New maps and lists are created on demand and always put back, so a row that adds
				// no table still registers its system and environment keys.
				List<SMTable> smTables = envTables.get(environmentName.toUpperCase());
				if (smTables == null)
					smTables = new ArrayList<>();
				if (table != null && !Objects.isNull(table)) {
					table.setNodeType(NodeType.SM_TABLE);
					smTables.add(table);
				}
				// A null environment or system name throws on toUpperCase and ends the loop,
				// keeping only rows read so far.
				envTables.put(environmentName.toUpperCase(), smTables);
				tables.put(systemName.toUpperCase(), envTables);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method: getSystemTables", e);
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, cs);
		}
		return tables;
	}

	/**
	 * Returns columns nested as system, environment, table, then column list, with upper-cased
	 * keys. The filters use the requested systems, environment names and table names as three
	 * independent IN lists. propertiesTypes decides which extra column attributes are read.
	 * Exceptions are logged and the partial map is returned.
	 */
	public final Map<String, Map<String, Map<String, List<SMColumn>>>> loadColumns(EndPointType type,
			HashMap<String, HashMap<String, ArrayList<String>>> sysEnvTable,
			EnumSet<PropertiesType> propertiesTypes, String projId) {

		Connection conn = null;
		Map<String, Map<String, Map<String, List<SMColumn>>>> columns = new HashMap<>();
		CallableStatement cs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			String strQuery = "";
			List<String> systemNamesList = sysEnvTable.keySet().stream().collect(Collectors.toList());
			String systemNames = systemNamesList.stream()
					.map(s -> isOracle ? "'" + s.replace("'", "''") + "'" : "N'" + s.replace("'", "''") + "'")
					.collect(Collectors.joining(","));

			// merge the table lists of all systems per environment name
			Set<Entry<String, HashMap<String, ArrayList<String>>>> sysTables = sysEnvTable.entrySet();
			Map<String, ArrayList<String>> tableMap = new HashMap<>();
			for (Map.Entry<String, HashMap<String, ArrayList<String>>> me : sysTables) {
				HashMap<String, ArrayList<String>> envTableMap = me.getValue();
				Set<Map.Entry<String, ArrayList<String>>> envTablesSet = envTableMap.entrySet();
				for (java.util.Map.Entry<String, ArrayList<String>> tmpMap : envTablesSet) {
					ArrayList<String> tList = tmpMap.getValue();
					// When an environment name was already seen under an earlier system, the
					// earlier list is appended into the current system's own input list, which
					// then replaces it in tableMap. So DEV holding [A] under one system and [B]
					// under the next ends as one DEV list with both tables, and that input list
					// itself has grown.
					if (tableMap.containsKey(tmpMap.getKey()))
						tList.addAll(tableMap.get(tmpMap.getKey()));
					tableMap.put(tmpMap.getKey(), tList);
				}
			}

			// extract Environment names from tableMap
			List<String> envNameList = tableMap.keySet().stream().collect(Collectors.toList());
			String envNamesStr = envNameList.stream()
					.map(s -> isOracle ? "'" + s.replace("'", "''") + "'" : "N'" + s.replace("'", "''") + "'")
					.collect(Collectors.joining(","));

			// extract Table Names from tableMap
			List<String> tNameList = tableMap.values().stream().flatMap(Collection::stream)
					.collect(Collectors.toList());
			// replaceAll is a regex replace here, but a single quote has no special meaning in a
			// pattern or a replacement, so the result matches the plain replace used for the other
			// lists.
			String tableNames = tNameList.stream()
					.map(s -> isOracle ? "'" + s.replaceAll("'", "''") + "'" : "N'" + s.replaceAll("'", "''") + "'")
					.collect(Collectors.joining(","));

			// The type is compared by name; anything other than SOURCE or TARGET takes the BOTH
			// template.
			if ("SOURCE".equalsIgnoreCase(type.toString())) {
				strQuery = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.tabledatalineagesrccolumnslist");
				strQuery = strQuery.replace("%CONDITION%",
						" SPEC_SP.SRC_SYSTEM_NAME IN(" + systemNames + ")" + " AND SPEC_SP.SRC_SYSTEM_ENVIRONMENT_NAME " + "IN("
								+ envNamesStr + ") AND SPEC_SP.SRC_TABLE_NAME in (" + tableNames + ") ");
			} else if ("TARGET".equalsIgnoreCase(type.toString())) {
				strQuery = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.tabledatalineagetgtcolumnslist");
				strQuery = strQuery.replace("%CONDITION%",
						" SPEC_SP.TGT_SYSTEM_NAME IN(" + systemNames + ")" + " AND SPEC_SP.TGT_SYSTEM_ENVIRONMENT_NAME " + "IN("
								+ envNamesStr + ") AND SPEC_SP.TGT_TABLE_NAME in (" + tableNames + ")");
			} else {
				strQuery = SqlQueryLoader
						.getQuery("com.quarazo.mappingmanager.dao.mappingspecdao.tabledatalineagesrctgtcolumnslist");
				// The BOTH template puts its source condition on the SPEC_SP alias and its target
				// condition on the T_SPEC_SP alias.
				strQuery = strQuery
						.replace("%CONDITION1%", "SPEC_SP.SRC_SYSTEM_NAME IN(" + systemNames + ")"
								+ " AND SPEC_SP.SRC_SYSTEM_ENVIRONMENT_NAME " + "IN(" + envNamesStr + ") AND "
								+ "SPEC_SP.SRC_TABLE_NAME IN (" + tableNames + ")")
						.replace("%CONDITION2%",
								"T_SPEC_SP.TGT_SYSTEM_NAME IN (" + systemNames + ")"
										+ " AND T_SPEC_SP.TGT_SYSTEM_ENVIRONMENT_NAME " + "IN(" + envNamesStr + ")"
										+ " AND T_SPEC_SP.TGT_TABLE_NAME IN (" + tableNames + ")"
								);
			}

			// The BOTH template has two project placeholders, one per alias, so both sides are
			// filtered by the same project list.
			if ("BOTH".equalsIgnoreCase(type.toString())) {
				if (projId != null && !"undefined".equalsIgnoreCase(projId) && !"".equalsIgnoreCase(projId))
					strQuery = strQuery.replace("%PROJID1%", " AND SPEC_SP.PROJ_ID in (" + projIdList(projId) + ") ").replace("%PROJID2%",
							" AND T_SPEC_SP.PROJ_ID in (" + projIdList(projId) + ") ");
				else
					strQuery = strQuery.replace("%PROJID1%", " ").replace("%PROJID2%", " ");
			} else {
				if (projId != null && !"undefined".equalsIgnoreCase(projId) && !"".equalsIgnoreCase(projId))
					strQuery = strQuery.replace("%PROJID%", " AND SPEC_SP.PROJ_ID in (" + projIdList(projId) + ") ");
				else
					strQuery = strQuery.replace("%PROJID%", " ");
			}
			// type.name() decides the row layout in queryColumns; cs stays null here because
			// queryColumns keeps its statement in its own parameter copy.
			columns.putAll(queryColumns(conn, cs, strQuery, type.name(), propertiesTypes));
		} catch (Exception e) {
			logger.error("Exception Occured in method : getEnvironments", e);
		} finally {
			ADSConnectionPool.release(null, cs, conn);
		}
		return columns;
	}

	/**
	 * Walks the rows into the nested column map. For SOURCE and TARGET every row adds a column.
	 * For BOTH, a column name already stored for the same system, environment and table (compared
	 * case-sensitively) is relabelled BOTH rather than added again. The result set and statement
	 * are released here.
	 */
	private Map<String, Map<String, Map<String, List<SMColumn>>>> queryColumns(Connection conn,
			CallableStatement cs, String strQuery, String source, EnumSet<PropertiesType> propertiesTypes) {
		ResultSet rs = null;
		Map<String, Map<String, Map<String, List<SMColumn>>>> columns = new HashMap<>();
		// Holds the column list being filled for the current row; every path below reassigns it
		// before use.
		List<SMColumn> smCols = new ArrayList<SMColumn>();
		try {
			Map<String, Object> resultSet = ApplicationUtil.executeQuery(conn, strQuery);
			rs = (ResultSet) resultSet.get("ResultSet");
			cs = (CallableStatement) resultSet.get("CallableStatement");
			String systemName = "";
			String envName = "";
			String tableName = "";
			while (rs.next()) {
				SMColumn smColumn = null;
				if ("SOURCE".equals(source)) {
					smColumn = new SMColumn();
					smColumn.setNodeType(NodeType.SM_COLUMN);
					systemName = rs.getString("SRC_SYSTEM_NAME");
					envName = rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
					tableName = rs.getString("SRC_TABLE_NAME");
					String colName = rs.getString("SRC_COLUMN_NAME");
					smColumn.setColumnName(colName);
					smColumn.setTableName(tableName);
					smColumn.setEnvironmentName(envName);
					smColumn.setSystemName(systemName);
					smColumn.setEndPointType(EndPointType.SOURCE);
					fillColumnProperties(smColumn, rs, source, propertiesTypes);
				} else if ("TARGET".equals(source)) {
					smColumn = new SMColumn();
					systemName = rs.getString("TGT_SYSTEM_NAME");
					envName = rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
					tableName = rs.getString("TGT_TABLE_NAME");
					String colName = rs.getString("TGT_COLUMN_NAME");
					smColumn.setColumnName(colName);
					smColumn.setTableName(tableName);
					smColumn.setEnvironmentName(envName);
					smColumn.setSystemName(systemName);
					smColumn.setEndPointType(EndPointType.TARGET);
					fillColumnProperties(smColumn, rs, source, propertiesTypes);
				} else {
					systemName = rs.getString("SYSTEM_NAME");
					envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
					tableName = rs.getString("TABLE_NAME");
					String colName = rs.getString("COLUMN_NAME");
					// TYPE "S" in any case means source; any other value, null included, means
					// target.
					EndPointType envType = "S".equalsIgnoreCase(rs.getString("TYPE"))
							? EndPointType.SOURCE
							: EndPointType.TARGET;
					Map<String, Map<String, List<SMColumn>>> envTables = columns.get(systemName.toUpperCase());
					Map<String, List<SMColumn>> tblColumns = null;
					List<SMColumn> colList = null;
					// If any level is missing or empty (system, environment or table), nothing can
					// match yet, so a new column is made.
					if (envTables == null || envTables.isEmpty()) {
						smColumn = new SMColumn();
						smColumn.setSystemName(systemName);
						smColumn.setEnvironmentName(envName);
						smColumn.setTableName(tableName);
						smColumn.setColumnName(colName);
						smColumn.setEndPointType(envType);
					} else {
						tblColumns = envTables.get(envName.toUpperCase());
						if (tblColumns == null || tblColumns.isEmpty()) {
							smColumn = new SMColumn();
							smColumn.setSystemName(systemName);
							smColumn.setEnvironmentName(envName);
							smColumn.setTableName(tableName);
							smColumn.setColumnName(colName);
							smColumn.setEndPointType(envType);
						} else {
							colList = tblColumns.get(tableName.toUpperCase());
							if (colList == null || colList.isEmpty()) {
								smColumn = new SMColumn();
								smColumn.setSystemName(systemName);
								smColumn.setEnvironmentName(envName);
								smColumn.setTableName(tableName);
								smColumn.setColumnName(colName);
								smColumn.setEndPointType(envType);
							} else {
								List<String> colNames = colList.stream().map(s -> s.getColumnName()).distinct().collect(Collectors.toList());
								if (colNames.contains(colName))
									colList.stream().filter(c -> c.getColumnName().equals(colName))
										.forEach(c -> c.setEndPointType(EndPointType.BOTH));
								else {
									smColumn = new SMColumn();
									smColumn.setSystemName(systemName);
									smColumn.setEnvironmentName(envName);
									smColumn.setTableName(tableName);
									smColumn.setColumnName(colName);
									smColumn.setEndPointType(envType);
								}
							}
					}
					}
					// Only newly made columns read properties; with source BOTH the prefix is
					// empty, so plain names such as COL_DATATYPE are read.
					if(smColumn != null && !Objects.isNull(smColumn)) {
						smColumn = fillColumnProperties(smColumn, rs, source, propertiesTypes);
					}
				}
				// columns is a plain HashMap keyed by the upper-cased system name, so the system
				// is looked up upper-cased as well.
				if (Objects.isNull(columns.get(systemName.toUpperCase()))) {
					// On the first row for a system, its environment and table maps are built from
					// scratch; a row that added no column still leaves an empty list under its
					// table.
					Map<String, List<SMColumn>> tableCol = new HashMap<>();
					Map<String, Map<String, List<SMColumn>>> envTableCol = new HashMap<>();
					smCols = new ArrayList<SMColumn>();
					if(smColumn != null && !Objects.isNull(smColumn)) {
					smColumn.setNodeType(NodeType.SM_COLUMN);
						smCols.add(smColumn);
					}
					tableCol.put(tableName.toUpperCase(), smCols);
					envTableCol.put(envName.toUpperCase(), tableCol);
					columns.put(systemName.toUpperCase(), envTableCol);
				} else {
					Map<String, List<SMColumn>> tableCol = null;
					// The branches below key environments and tables upper-cased, as in the first
					// branch.
					if (Objects.isNull(tableCol = columns.get(systemName.toUpperCase()).get(envName.toUpperCase()))) {
						tableCol = new HashMap<>();
						smCols = new ArrayList<SMColumn>();
						if(smColumn != null && !Objects.isNull(smColumn)) {
							smColumn.setNodeType(NodeType.SM_COLUMN);
							smCols.add(smColumn);
						}
						tableCol.put(tableName.toUpperCase(), smCols);
					} else {
						// An existing list is reused and the new column is appended to it;
						// otherwise a fresh list is started. Either way the list is put under the
						// table key.
						if (Objects.isNull(smCols = columns.get(systemName.toUpperCase()).get(envName.toUpperCase()).get(tableName.toUpperCase()))) {
							smCols = new ArrayList<SMColumn>();
							if(smColumn != null && !Objects.isNull(smColumn)) {
								smColumn.setNodeType(NodeType.SM_COLUMN);
								smCols.add(smColumn);
							}
						} else {
							if(smColumn != null && !Objects.isNull(smColumn)) {
								smColumn.setNodeType(NodeType.SM_COLUMN);
								smCols.add(smColumn);
							}
						}
						tableCol.put(tableName.toUpperCase(), smCols);
					}
					// This put is needed for a newly created table map; for an existing one it
					// stores the same reference again.
					columns.get(systemName.toUpperCase()).put(envName.toUpperCase(), tableCol);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method : getTableColumns", e);
		} finally {
			ADSConnectionPool.release(rs, cs);
		}
		return columns;
	}

	/**
	 * Copies optional attributes from the current row onto the column and returns the same object.
	 * The prefix follows source: SRC_ for SOURCE, TGT_ for TARGET and none otherwise, so SOURCE
	 * with TECHNICAL reads SRC_COL_DATATYPE.
	 */
	private static SMColumn fillColumnProperties(SMColumn t, ResultSet rs, String source,
			EnumSet<PropertiesType> propertiesTypes) {
		String rsPrefix = "SOURCE".equalsIgnoreCase(source) ? "SRC_"
				: "TARGET".equalsIgnoreCase(source) ? "TGT_" : "";
		try {
			if (propertiesTypes.contains(PropertiesType.TECHNICAL)) {
				t.setColumnDatatype(rs.getString(rsPrefix + "COL_DATATYPE"));
				t.setColumnLength(rs.getString(rsPrefix + "COL_LENGTH"));
				t.setColumnPrecision(rs.getString(rsPrefix + "COL_PRECISION"));
				t.setColumnScale(rs.getString(rsPrefix + "COL_SCALE"));
				// Each flag is true when the value is present and is not "N" in any case: "Y"
				// gives true, while null, "N" and "n" give false.
				t.setPrimaryKeyFlag(rs.getString(rsPrefix + "PRIMARY_KEY_FLAG") != null
						&& !"N".equalsIgnoreCase(rs.getString(rsPrefix + "PRIMARY_KEY_FLAG")));
				// XPATH and the identity flag are read only for rows whose source is not TARGET,
				// which includes BOTH rows.
				if (!"TARGET".equalsIgnoreCase(source)) {
					t.setXPath(rs.getString(rsPrefix + "XPATH"));
					t.setColumnIdentityFlag(rs.getString(rsPrefix + "COL_IDENTITY_FLAG") != null
							&& !"N".equalsIgnoreCase(rs.getString(rsPrefix + "COL_IDENTITY_FLAG")));
				}
				t.setColumnNullableFlag(rs.getString(rsPrefix + "COL_NULLABLE_FLAG") != null
						&& !"N".equalsIgnoreCase(rs.getString(rsPrefix + "COL_NULLABLE_FLAG")));
				t.setNaturalKeyFlag(rs.getString(rsPrefix + "NATURAL_KEY_FLAG") != null
						&& !"N".equalsIgnoreCase(rs.getString(rsPrefix + "NATURAL_KEY_FLAG")));
			}
			if (propertiesTypes.contains(PropertiesType.BUSINESS)) {
				t.setColumnAlias(rs.getString(rsPrefix + "COLUMN_ALIAS"));
				t.setColumnClass(rs.getString(rsPrefix + "COLUMN_CLASS"));
				t.setColumnDefinition(rs.getString(rsPrefix + "COL_DEF"));
				t.setLogicalColumnName(rs.getString(rsPrefix + "LOGICAL_COLUMN_NAME"));
				t.setColumnComments(rs.getString(rsPrefix + "COLUMN_COMMENTS"));
				t.setBusinessKeyFlag(rs.getString(rsPrefix + "BUSINESS_KEY_FLAG") != null
						&& !"N".equalsIgnoreCase(rs.getString(rsPrefix + "BUSINESS_KEY_FLAG")));
			}
		} catch (SQLException e) {
			// A missing column or read error is logged and skips the remaining setters, so the
			// column is returned partly filled rather than failing the whole load.
			LogManager.getLogger(LineageMetadataDao.class.getName()).error(
					"Exception occured in fillColumnProperties() method: " + e.getMessage(), e);
		}
		return t;
	}
}
