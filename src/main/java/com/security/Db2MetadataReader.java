/*
 * Builds filtered DB2 catalog queries for one metadata refresh and passes them, with their bind
 * values, to the inherited getTables2. createEnvironment copies five base query texts and appends
 * IN lists of '?' placeholders for schemas, object types or hand-picked objects. It collects the
 * matching values into lists held by a QueryFilters object, so each query's placeholder count has
 * to match its list. getSchemas2 runs a schema query and marks the selected schemas, and
 * getSchemaNames supplies it the DB2 schema query.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Supplies DB2-specific catalog query texts and how their filters are bound; reading the rows is
 * left to the inherited getTables2.
 */
public class Db2MetadataReader extends DatabaseMetadataReader {

	private static final Logger log = LogManager.getLogger(Db2MetadataReader.class);

	/**
	 * These fields hold the loaded queries; createEnvironment builds filtered copies of them
	 * for each call.
	 */
	private String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.db2dbutil.table");

	private String tableViewColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.db2dbutil.tableviewcolumns");

	private String synonymColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.db2dbutil.synonymcolumns");

	private String primaryKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.db2dbutil.primarykeys");

	private String foreignKeysQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.db2dbutil.foreignkeys");

	/**
	 * This method will apply the filters parsed on the schema/database by checked
	 * nodes and return the resulting tables as DBEnvironment object.
	 * 
	 * @return environment DBEnvironment object.
	 */
	@Override
	public final DBEnvironment createEnvironment(int sessionId, String environmentName, String refreshedBy,
			DBHelper helper, boolean isWholeDB, boolean isWorker, ConnectionPoolManager connectionPool,
			List<String> fTableNames, List<String> fViewNames, List<String> fSynonymNames, List<String> selectedObjects) {

		boolean startedNewProcess = false;
		// countTables, countSynonyms and countViews act as 0/1 flags that turn 1 once a selected
		// object of that kind is seen; they decide which IN lists get opened, trimmed and closed.
		int countTables = 0;
		int countSynonyms = 0;
		int countViews = 0;

		DBSystem sys = new DBSystem(sessionId);
		DBEnvironment environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(refreshedBy);
		environment.setDatabseType(helper.getDatabaseType().toString());
		sys.addEnvironment(environment);

		String[] schemas = null;
		// An empty schema setting or "All" leaves schemas null, so no schema filter is added;
		// otherwise the comma-separated names are split here and each is trimmed below.
		if (!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
			schemas = helper.getDatabaseSchema().split(",");
		}

		List<String> aFiltTableNames = new LinkedList<>();
		List<String> aFiltSchemaNames = new LinkedList<>();
		List<String> aFiltTableType = new LinkedList<>();
		List<String> aFiltSynType = new LinkedList<>();
		List<String> aFiltPrimType = new LinkedList<>();
		List<String> aFiltForType = new LinkedList<>();
		List<String> aFiltViewType = new LinkedList<>();

		// Working copies, so the fields keep their unfiltered text for later calls.
		StringBuilder table_query = new StringBuilder(this.tableQuery);
		StringBuilder tableViewColumnsQuery = new StringBuilder(this.tableViewColumnsQuery);
		StringBuilder synonymColumnsQuery = new StringBuilder(this.synonymColumnsQuery);
		StringBuilder primaryKeysQuery = new StringBuilder(this.primaryKeysQuery);
		StringBuilder foreignKeysQuery = new StringBuilder(this.foreignKeysQuery);

		// The schema filter applies only to a whole-database read; each query gets its own IN
		// list, and every schema is added once to the schema list and once to each per-query list.
		if (schemas != null && schemas.length > 0) {
			if (isWholeDB) {
				table_query.append(" AND ( (TABSCHEMA) IN (");
				tableViewColumnsQuery.append(" AND ( (TBCREATOR) IN (");
				synonymColumnsQuery.append(" AND (  (CREATOR) IN (");
				primaryKeysQuery.append(" AND (  (TBCREATOR) IN ( ");
				foreignKeysQuery.append(" AND ( (CREATOR) IN (");
				// For "HR, SALES" the table query gains " AND ( (TABSCHEMA) IN (?,?) ) " and each
				// list gets [HR, SALES], one value per placeholder.
				for (int i = 0; i < schemas.length; i++) {

					String aTmp = schemas[i].trim();
					aFiltSchemaNames.add(aTmp);
					table_query.append('?');
					tableViewColumnsQuery.append('?');
					aFiltViewType.add(aTmp);
					synonymColumnsQuery.append('?');
					aFiltSynType.add(aTmp);
					primaryKeysQuery.append('?');
					aFiltPrimType.add(aTmp);
					foreignKeysQuery.append('?');
					aFiltForType.add(aTmp);
					// Inside the loop a comma separates placeholders and the last one closes the
					// IN list; the append after the loop closes the outer "AND (" group.
					if (i < (schemas.length - 1)) {
						table_query.append(',');
						tableViewColumnsQuery.append(',');
						synonymColumnsQuery.append(',');
						primaryKeysQuery.append(',');
						foreignKeysQuery.append(',');
					} else if (i == (schemas.length - 1)) {
						table_query.append(") ");
						tableViewColumnsQuery.append(") ");
						synonymColumnsQuery.append(") ");
						primaryKeysQuery.append(" ) ");
						foreignKeysQuery.append(") ");
					}
				}

				table_query.append(") ");
				tableViewColumnsQuery.append(") ");
				synonymColumnsQuery.append(") ");
				primaryKeysQuery.append(" ) ");
				foreignKeysQuery.append(") ");
			}

		}
		// Restricts the table query by catalog TYPE codes: T, V and A for the tables, views and
		// synonyms flags, then one code per scan option; with tables and views read and scan
		// option "VIEW" it ends " AND TYPE IN (?,?,?)" bound to [T, V, V].
		if (isWholeDB) {
			table_query.append(" AND TYPE IN (");
			if (helper.isReadTables()) {
				table_query.append('?');
				aFiltTableType.add("T");
			}

			if (helper.isReadViews()) {
				if (helper.isReadTables()) {
					table_query.append(',');
				}

				table_query.append('?');
				aFiltTableType.add("V");
			}

			if (helper.isReadSynonyms()) {
				if (helper.isReadViews() || helper.isReadTables()) {
					table_query.append(',');
				}

				table_query.append('?');
				aFiltTableType.add("A");
			}

			if (StringUtils.isNotBlank(helper.getScanOptions())) {
				String[] scanOptions = helper.getScanOptions().trim().split(",");
				String tmp = null;
				for (String s : scanOptions) {
					if (StringUtils.isNotBlank(tmp = s)) {
						// Every placeholder adds exactly one value, so a non-empty aFiltTableType
						// means a comma is needed first.
						if (!aFiltTableType.isEmpty())
							table_query.append(',');
						table_query.append('?');
						// Both "TABLE" and "SYSTEM TABLE" bind T, and any unrecognised option
						// falls back to A.
						switch (tmp.toUpperCase()) {
						case "TABLE":
							tmp = "T";
							break;

						case "SYSTEM TABLE":
							tmp = "T";
							break;

						case "MATERIALIZED QUERY TABLE":
							tmp = "S";
							break;

						case "VIEW":
							tmp = "V";
							break;

						case "ALIASES":
							tmp = "A";
							break;

						default:
							tmp = "A";
							break;
						}
						aFiltTableType.add(tmp);
					}
				}
			}
			table_query.append(')');
		}
		// Snapshots taken before the selected-object branch; a whole-database read sends these
		// texts as they stand.
		String primaryKeysText = primaryKeysQuery.toString();
		String foreignKeysText = foreignKeysQuery.toString();
		String synonymColumnsText = synonymColumnsQuery.toString();
		String tableViewColumnsText = tableViewColumnsQuery.toString();
		// Without a whole-database read, the queries are limited to the selected objects, each
		// matched as "SCHEMA.NAME" against a trimmed schema||'.'||name expression.
		if (!isWholeDB) {
			if (selectedObjects != null && !selectedObjects.isEmpty()) {
				table_query.append(" AND ( (LTRIM(RTRIM(TABSCHEMA))||'.'||TRIM(RTRIM(TABNAME))) IN (");
				primaryKeysQuery.append(" AND ( (LTRIM(RTRIM(TBCREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
				foreignKeysQuery.append("  (LTRIM(RTRIM(CREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
				for (String s : selectedObjects) {
					// A synonym entry has the form "NAME(SCHEMA)(SYNONYM)"; "EMP(HR)(SYNONYM)"
					// binds "HR.EMP" to the table query and the synonym column query only.
					if (s.contains("(SYNONYM)")) {
						String tableName = s.substring(0, s.indexOf('('));
						String schemaName = s.substring(s.indexOf('(') + 1, s.indexOf(")("));

						if (countSynonyms == 0) {
							synonymColumnsQuery
									.append(" AND ( (LTRIM(RTRIM(CREATOR))||'.'||TRIM(RTRIM(ST.NAME))) IN (");
						}
						table_query.append('?').append(',');
						String bindParam = String.join("", schemaName.trim(), ".", tableName.trim());
						aFiltTableNames.add(bindParam);
						synonymColumnsQuery.append('?').append(',');
						aFiltSynType.add(bindParam);
						countSynonyms = 1;

					} else if (s.contains("(VIEW)")) {
						String tableName = s.substring(0, s.indexOf('('));
						String schemaName = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
						if (countViews == 0 && countTables == 0) {
							tableViewColumnsQuery
									.append(" AND ( (LTRIM(RTRIM(TBCREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
						}
						table_query.append('?').append(',');
						String bindParam = String.join("", schemaName.trim(), ".", tableName.trim());
						aFiltTableNames.add(bindParam);
						aFiltViewType.add(bindParam);
						tableViewColumnsQuery.append('?').append(',');
						countViews = 1;
					} else {
						String tableName = s.substring(0, s.indexOf('(')).trim();
						String schemaName = s.substring(s.indexOf('(') + 1, s.indexOf(')')).trim();
						table_query.append('?').append(',');
						aFiltTableNames.add(String.join("", schemaName.trim(), ".", tableName.trim()));
						// The shared column-query IN list is opened only by the first view or
						// table, whichever comes first.
						if (countViews == 0 && countTables == 0) {
							tableViewColumnsQuery
									.append(" AND ( (LTRIM(RTRIM(TBCREATOR))||'.'||TRIM(RTRIM(TBNAME))) IN (");
						}
						String bindParam = String.join("", schemaName.trim(), ".", tableName.trim());
						aFiltViewType.add(bindParam);
						tableViewColumnsQuery.append('?').append(',');
						primaryKeysQuery.append('?').append(',');
						aFiltPrimType.add(bindParam);
						foreignKeysQuery.append('?').append(',');
						aFiltForType.add(bindParam);
						countTables = 1;
					}
				}

				// Every placeholder was appended with a trailing comma, so the text is cut at the
				// last comma before the lists are closed.
				if (countTables != 0 || countSynonyms != 0) {
					table_query = new StringBuilder(
							table_query.substring(0, table_query.toString().lastIndexOf(',')));
					primaryKeysQuery = new StringBuilder(
							primaryKeysQuery.substring(0, primaryKeysQuery.toString().lastIndexOf(',')));
					foreignKeysQuery = new StringBuilder(
							foreignKeysQuery.substring(0, foreignKeysQuery.toString().lastIndexOf(',')));
				} else if (countViews != 0) {
					table_query = new StringBuilder(
							table_query.substring(0, table_query.toString().lastIndexOf(',')));
				}
				// Closes the IN list and the surrounding "AND (" group.
				table_query.append(" ))");
				primaryKeysQuery.append("  ))");
				foreignKeysQuery.append("  )");
			}

			if (countSynonyms != 0) {
				synonymColumnsQuery = new StringBuilder(
						synonymColumnsQuery.substring(0, synonymColumnsQuery.toString().lastIndexOf(',')));
				synonymColumnsQuery.append(" ))");
			}

			if (countViews != 0 || countTables != 0) {
				tableViewColumnsQuery = new StringBuilder(
						tableViewColumnsQuery.substring(0, tableViewColumnsQuery.toString().lastIndexOf(',')));
				tableViewColumnsQuery.append(" ))");
			}
			tableViewColumnsQuery.append(" ORDER BY TBCREATOR, TBNAME, COLNO");

			synonymColumnsQuery.append(" ORDER BY CREATOR, ST.NAME, COLNO");

			// A query kind with no selected object is passed as null instead of its unfiltered
			// base text.
			if (countTables == 0) {
				primaryKeysText = null;
				foreignKeysText = null;
			} else {
				primaryKeysText = primaryKeysQuery.toString();
				foreignKeysText = foreignKeysQuery.toString();
			}

			if (countSynonyms == 0) {
				synonymColumnsText = null;
			} else {
				synonymColumnsText = synonymColumnsQuery.toString();
			}

			if (countViews == 0 && countTables == 0) {
				tableViewColumnsText = null;
			} else {
				tableViewColumnsText = tableViewColumnsQuery.toString();
			}
		}

		if (isWorker) {
			startedNewProcess = true;
		}

		String tableQueryText = table_query.toString();

		QueryFilters filters = new QueryFilters();

		// The casts hold because each list was created as a LinkedList above.
		filters.tableNames = (LinkedList<String>) aFiltTableNames;

		filters.schemaNames = (LinkedList<String>) aFiltSchemaNames;

		filters.tableTypes = (LinkedList<String>) aFiltTableType;

		filters.synonymColumnParams = (LinkedList<String>) aFiltSynType;

		filters.primaryKeyParams = (LinkedList<String>) aFiltPrimType;

		filters.viewColumnParams = (LinkedList<String>) aFiltViewType;

		filters.foreignKeyParams = (LinkedList<String>) aFiltForType;
		// These names are aliases of the lists above, not copies: globalSearchParams shares the
		// schema list, globalSearchAdditionalParams the type codes, tableParams the object names.
		filters.globalSearchParams = filters.schemaNames;
		filters.globalSearchAdditionalParams = filters.tableTypes;
		filters.tableParams = filters.tableNames;
		// columnParams must take the table/view column values before viewColumnParams is repointed
		// to the synonym values on the next line; swapping the two lines would leave both pointing
		// at the synonym list.
		filters.columnParams = filters.viewColumnParams;
		filters.viewColumnParams = filters.synonymColumnParams;

		return getTables2(environment, refreshedBy, tableQueryText, tableViewColumnsText,
				synonymColumnsText, primaryKeysText, foreignKeysText,
				connectionPool, isWholeDB, startedNewProcess, null, null, fTableNames, fViewNames, fSynonymNames, helper,
				filters);
	}

	/**
	 * Returns a name-sorted map in which each trimmed SchemaName maps to checked="1" when it is in
	 * the comma-separated selection and to an empty string otherwise; a failure is logged and the
	 * entries read so far are returned.
	 */
	@Override
	public final Map<String, String> getSchemas2(ConnectionPoolManager connectionPool, String query, String schemaSelected) {
		Map<String, String> aHashSchemaNames = new TreeMap<>();
		// A null selection leaves every schema unchecked; selected names are compared as split,
		// without trimming.
		List<String> selSchemaNames = schemaSelected != null ? Arrays.asList(schemaSelected.split(","))
				: new ArrayList<>();

		try (Connection c = connectionPool.getConnection(); PreparedStatement s = c.prepareStatement(query)) {
			s.setFetchSize(500);
			try (ResultSet r = s.executeQuery()) {
				String key;

				while (r.next()) {
					key = r.getString("SchemaName") != null ? r.getString("SchemaName").trim()
							: r.getString("SchemaName");
					if (selSchemaNames.contains(key))
						aHashSchemaNames.put(key, "checked=\"1\"");
					else
						aHashSchemaNames.put(key, "");
				}

			}
		} catch (Exception e) {
			log.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
		}
		return aHashSchemaNames;
	}

	/**
	 * Returns the DB2 schema names, each mapped to a checked marker when it is
	 * among the selected schemas.
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager connectionPool, String schemaSelected) {
		return getSchemas2(connectionPool, SqlQueryLoader.getQuery("com.ads.mm.db.util.db2dbutil.schema"),
				schemaSelected);
	}

}
