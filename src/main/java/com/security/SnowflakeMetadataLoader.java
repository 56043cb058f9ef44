/*
 * Reads Snowflake catalog metadata through a pooled connection and builds a DBSystem with one
 * DBEnvironment of schemas, tables, columns, keys and tag classifications. createEnvironment sets
 * up the query mode and hands off to loadTables, which lists tables and views for each configured
 * schema and then fills in columns either per schema (loadColumns) or per checked table
 * (loadColumnsByTableName), and finally attaches SDI classifications. Query text is looked up in
 * SqlQueryLoader by key, and buildQuery picks the SELECT or SHOW variant from the snowflake query
 * type property. In SHOW mode a single quoted, dot-joined object name is bound; in SELECT mode
 * catalog, schema and table are bound as separate parameters. SQL errors are logged and whatever
 * was built so far is returned.
 */
package com.security;

import com.ads.api.beans.common.SDIClassification;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SnowflakeMetadataLoader extends DatabaseMetadataReader {

	private static final Logger logger = LogManager.getLogger(SnowflakeMetadataLoader.class);

	/**
	 * Wraps a new environment, stamped with the refreshing user and database type, in a DBSystem
	 * for the given id, then returns what loadTables fills in. checkedTables and checkedViews
	 * drive the checked flag on each table, and checkedColumns limits which tables and columns are
	 * loaded (null means all).
	 */
	@Override
	public final DBEnvironment createEnvironment(int systemId, String environmentName, String createdBy,
			DBHelper dbHelper, boolean onlyTablesView, boolean includeComments, ConnectionPoolManager connectionManager,
			List<String> checkedTables, List<String> checkedViews, List<String> renLis, List<String> checkedColumns) {
		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(createdBy);
		dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnvironment);

		dbHelper.getDatabaseName();
		// json result format is only used for SELECT queries
		String url = connectionManager.properties.getUrl() + "&jdbc_query_result_format=json";
		// A null or empty query type setting falls back to SELECT, the same default that every
		// loader below applies on its own.
		String typeQuery = connectionManager.properties.getSnowflakeQueryType() != null
				&& !connectionManager.properties.getSnowflakeQueryType().isEmpty()
						? connectionManager.properties.getSnowflakeQueryType()
						: "SELECT";
		// This changes the URL on the connection manager's shared properties, and it happens
		// before loadTables requests any connection. SHOW mode leaves the URL as it is.
		if (typeQuery.equalsIgnoreCase("SELECT"))
			connectionManager.properties.setUrl(url);

		return loadTables(dbEnvironment, dbHelper, onlyTablesView, includeComments, createdBy, connectionManager,
				checkedTables, checkedViews, checkedColumns);
	}

	/**
	 * Runs one listing query per configured schema and adds a DBTable under that schema for each
	 * accepted row, then loads columns and SDI tags unless onlyTablesView is set. Both the
	 * read-tables and read-views flags pick the query, and both also decide the table type of each
	 * row.
	 */
	private DBEnvironment loadTables(DBEnvironment dbEnvironment, DBHelper dbHelper, boolean onlyTablesView,
			boolean includeComments, String createdBy, ConnectionPoolManager connectionManager,
			List<String> checkedTables, List<String> checkedViews, List<String> checkedColumns) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		Calendar cal = Calendar.getInstance();
		dbHelper.getDatabaseName();
		// Lower-cased copies give a case-insensitive match for the checked flag. Their entries
		// look like "orders (sales)" for tables and "v_orders (sales)(view)" for views.
		List<String> checkedTableListLowerCase = ApplicationUtil.convertListToLowerCase(checkedTables);
		List<String> checkedViewListLowerCase = ApplicationUtil.convertListToLowerCase(checkedViews);

		// Change query based on query type
		String queryType = connectionManager.properties.getSnowflakeQueryType() != null
				&& !connectionManager.properties.getSnowflakeQueryType().isEmpty()
						? connectionManager.properties.getSnowflakeQueryType()
						: "SELECT"; // default to SELECT

		try {
			conn = connectionManager.getConnection();
			String dbSchema = dbHelper.getDatabaseSchema();
			// A blank setting or "All" in any case gives a null array, so no schema is queried and
			// no tables or columns are loaded. For example, "SALES, HR" splits into "SALES" and "
			// HR", and the loop trims the second to "HR".
			String[] dbSchemaArray = "".equals(dbSchema) || "All".equalsIgnoreCase(dbSchema) ? null
					: dbSchema.split(",");

			if (dbSchemaArray != null && dbSchemaArray.length > 0) {
				for (int i = 0; i < dbSchemaArray.length; i++) {
					dbSchema = dbSchemaArray[i].trim();
					if (dbHelper.isReadTables()) {
						if (dbHelper.isReadViews()) {
							// tables and views query
							ps = conn.prepareStatement(
									buildQuery("com.ads.mm.db.util.snowflakedbutil.objects", queryType));
							// The same key is passed to buildQuery again only to log the query
							// text next to the catalog and schema.
							ApplicationUtil.logExecutionTime(
									"SnowflakeDBUtil loadTables Query - (" + queryType + ")"
											+ buildQuery("com.ads.mm.db.util.snowflakedbutil.objects", queryType)
											+ " Values - " + conn.getCatalog() + "." + dbSchema);
						} else {
							// only tables query
							ps = conn.prepareStatement(
									buildQuery("com.ads.mm.db.util.snowflakedbutil.tables", queryType));
							ApplicationUtil.logExecutionTime("SnowflakeDBUtil loadTables Query - (" + queryType + ")"
									+ buildQuery("com.ads.mm.db.util.snowflakedbutil.tables", queryType)
									+ " Values - " + conn.getCatalog() + "." + dbSchema);
						}
					} else {
						// When neither tables nor views are requested, the schema is skipped.
						if (dbHelper.isReadViews()) {
							// only views query
							ps = conn.prepareStatement(
									buildQuery("com.ads.mm.db.util.snowflakedbutil.views", queryType));
							// The views query gets parameters 3 and 4 here, whatever the query
							// type. The shared binding block below then sets the rest.
							ps.setString(3, conn.getCatalog());
							ps.setString(4, dbSchema);
							ApplicationUtil.logExecutionTime("SnowflakeDBUtil loadTables Query - (" + queryType + ")"
									+ buildQuery("com.ads.mm.db.util.snowflakedbutil.views", queryType)
									+ " Values - " + conn.getCatalog() + "." + dbSchema);
						} else {
							continue;
						}
					}

					// Set catalog & schema in query params
					if ("SHOW".equalsIgnoreCase(queryType)) {
						// Quoted to handle special characters such as space, $, . etc in names
						String database = "\"" + conn.getCatalog() + "\"";
						// With catalog DB1 and schema MY SCHEMA, the bound value is "DB1"."MY
						// SCHEMA", including the double quotes.
						String schema = "\"" + dbSchema + "\"";
						String schemaFullName = database + "." + schema;

						ps.setString(1, schemaFullName);
					} else {
						// SELECT mode binds catalog and schema as parameters 1 and 2. Only the
						// combined tables-and-views query takes the same pair a second time, as 3
						// and 4.
						ps.setString(1, conn.getCatalog());
						ps.setString(2, dbSchema);
						if (dbHelper.isReadTables() && dbHelper.isReadViews()) {
							// for tables and views
							ps.setString(3, conn.getCatalog());
							ps.setString(4, dbSchema);
						}
					}

					rs = ps.executeQuery();

					// Counts every returned row, including rows the checkedColumns filter drops,
					// for the log line after the loop.
					int rowCount = 0;
					while (rs.next()) {
						String fullName = rs.getString("schema_name") + "." + rs.getString("name");
						String schemaName = rs.getString("schema_name");
						String tableName = rs.getString("name");
						String rsTableType = null;
						// A row is a VIEW when only views are being read, or when its kind is
						// anything but the exact text TABLE, so a null kind also counts as a view.
						if (!dbHelper.isReadTables() && dbHelper.isReadViews()
								|| !"TABLE".equals(rs.getString("kind"))) {
							rsTableType = "VIEW";
						} else {
							rsTableType = "TABLE";
						}

						// The filter key is "name (schema)", with "(VIEW)" appended for views,
						// e.g. "ORDERS (SALES)" or "V_ORDERS (SALES)(VIEW)". It is matched exactly
						// and case-sensitively; a null list accepts every row.
						if (checkedColumns == null
								|| checkedColumns.contains(tableName + " (" + schemaName + ")"
										+ ("VIEW".equalsIgnoreCase(rsTableType) ? "(VIEW)" : ""))) {
							// The "schema.name" form is the key that loadColumns and
							// loadColumnsByTableName later use to find this table through
							// getTable.
							DBTable dbTable = new DBTable(fullName);
							if (includeComments)
								dbTable.setTableComments(rs.getString("comment"));

							dbTable.setSchemaName(rs.getString("schema_name"));

							if (!dbHelper.isReadTables() && dbHelper.isReadViews()
									|| !"TABLE".equals(rs.getString("kind"))) {
								dbTable.setTableType(DBTable.TableType.VIEW);
							} else {
								dbTable.setTableType(DBTable.TableType.TABLE);
							}

							dbTable.setCreatedBy(createdBy);
							// One Calendar instance, taken once per call, is used as both created
							// and modified time for every table.
							dbTable.setCreatedDateTime(cal);
							dbTable.setLastModifiedBy(createdBy);
							dbTable.setLastModifiedDateTime(cal);

							// set flag
							dbTable.setExistence(
									dbTable.getTableType() == DBTable.TableType.TABLE
											&& checkedTableListLowerCase.contains((rs.getString("name") + " ("
													+ rs.getString("schema_name") + ")").toLowerCase())

											|| dbTable.getTableType() == DBTable.TableType.VIEW
													&& checkedViewListLowerCase.contains((tableName + " ("
															+ rs.getString("schema_name") + ")" + "(VIEW)")
																	.toLowerCase()) ? "checked=\"1\"" : "");
							// The table is grouped under the trimmed schema from configuration,
							// not under the row's schema_name value.
							dbEnvironment.addSchema(dbSchema, dbTable);
						}
						++rowCount;
					}
					// Each schema's statement is closed before the next one is prepared. The last
					// ps and rs are also handed to release in the finally block.
					ConnectionPoolManager.closeStatement(ps);
					ApplicationUtil.logExecutionTime("SnowflakeDBUtil loadTables - ResultSet Rows :" + rowCount);
				}
			}

		} catch (SQLException se) {
			// A SQL error ends the schema loop, but the tables added so far still go through
			// column and SDI loading below.
			logger.debug("Exception occured in loadTables() method ", se);
		}

		finally {
			connectionManager.release(rs, ps, conn);
		}

		// fetch the columns details by schema or by table
		String fetchMetaQueryTypeBy = connectionManager.properties.getSnowflakeFetchMetadataBy() != null
				&& !connectionManager.properties.getSnowflakeFetchMetadataBy().isEmpty()
						? connectionManager.properties.getSnowflakeFetchMetadataBy()
						: "SCHEMA"; // default to SCHEMA

		// Any value other than SCHEMA, compared ignoring case, loads columns table by table, for the
		// checked entries; a null checkedColumns (every table accepted) loads them by schema.
		if (!onlyTablesView) {
			if ("SCHEMA".equalsIgnoreCase(fetchMetaQueryTypeBy) || checkedColumns == null) {
				dbEnvironment = loadColumns(dbEnvironment, dbHelper, includeComments, createdBy, connectionManager);
			} else {
				dbEnvironment = loadColumnsByTableName(dbEnvironment, dbHelper, includeComments, createdBy,
						checkedColumns, connectionManager);
			}
		}

		/* fetch SDI classifications and add to databse */
		if (!onlyTablesView && dbHelper.isImportSdi() && dbEnvironment.getTableCount() > 0) {
			dbEnvironment = loadSdiClassifications(connectionManager, dbEnvironment, dbHelper.isHasAccessToDba());
		}

		return dbEnvironment;
	}

	/**
	 * In SHOW mode the column's data_type arrives as JSON text. For example,
	 * {"type":"FIXED","precision":38,"scale":0,"nullable":true} gives type NUMBER, precision "38",
	 * length "38" (no length key, so it falls back to precision), scale "0" and nullable true. If
	 * the JSON cannot be parsed, the exception is caught and none of these fields are set.
	 */
	private void populateColumnFromJson(DBColumn dbColumn, String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			dbColumn.setDatatype(mapSnowflakeType(getJsonString(jsonObj, "type", "")));
			dbColumn.setPrecision(getJsonString(jsonObj, "precision", ""));
			// The fallback reads the precision stored on the line above, so these two setters must
			// stay in this order.
			dbColumn.setLength(getJsonString(jsonObj, "length", dbColumn.getPrecision()));
			dbColumn.setScale(getJsonString(jsonObj, "scale", ""));
			dbColumn.setNullableFlag("true".equals(getJsonString(jsonObj, "nullable", "false")));

			// check for datetime fields
			if (isDateOrTimeType(dbColumn.getDatatype())) {
				// set precision to scale value
				dbColumn.setPrecision(dbColumn.getScale());
				dbColumn.setScale("0");
			}
		} catch (JSONException e) {
			logger.debug("Exception Occured in updateColumnDetails() ", e);
		}
	}

	/**
	 * Matches by substring and case-sensitively, so DATETIME and every TIMESTAMP_ variant match
	 * through "TIME", while lower-case "date" does not. Null is not a date or time type.
	 */
	private static boolean isDateOrTimeType(String datatype) {
		if (datatype == null) {
			return false;
		}

		if (datatype.contains("DATE") || datatype.contains("TIMESTAMP_NTZ") || datatype.contains("TIME")
				|| datatype.contains("TIMESTAMP_LTZ") || datatype.contains("TIMESTAMP_TZ")) {
			return true;
		}

		return false;
	}

	/**
	 * Only four exact-case spellings are handled: TEXT becomes VARCHAR, FIXED becomes NUMBER, text
	 * becomes varchar, and fixed stays fixed. Any other value, and null, is returned unchanged.
	 */
	private static String mapSnowflakeType(String datatype) {
		if (datatype == null) {
			return datatype;
		}

		switch (datatype) {
		case "TEXT":
			datatype = "VARCHAR";
			break;
		case "FIXED":
			datatype = "NUMBER";
			break;
		case "text":
			datatype = "varchar";
			break;
		case "fixed":
			datatype = "fixed";
			break;

		}

		return datatype;
	}

	/**
	 * Runs one columns query per configured schema and fetches the primary and foreign key maps
	 * for that schema. A row is used only if its "schema.table" is already a table in the
	 * environment, so only tables loaded by loadTables get columns.
	 */
	private DBEnvironment loadColumns(DBEnvironment dbEnvironment, DBHelper dbHelper, boolean includeComments,
			String createdBy, ConnectionPoolManager connectionManager) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		Calendar cal = Calendar.getInstance();

		String queryType = connectionManager.properties.getSnowflakeQueryType() != null
				&& !connectionManager.properties.getSnowflakeQueryType().isEmpty()
						? connectionManager.properties.getSnowflakeQueryType()
						: "SELECT";

		try {
			conn = connectionManager.getConnection();
			dbHelper.getDatabaseName();
			String dbSchema = dbHelper.getDatabaseSchema();
			String[] dbSchemaArray = "".equals(dbSchema) || "All".equalsIgnoreCase(dbSchema) ? null
					: dbSchema.split(",");
			if (dbSchemaArray != null && dbSchemaArray.length > 0) {

				for (int i = 0; i < dbSchemaArray.length; i++) {
					dbSchema = dbSchemaArray[i].trim();

					// SELECT mode uses the columnsselect variant; any other type uses the bare
					// key. The bindings below follow the same SHOW and SELECT split as in
					// loadTables.
					ps = conn.prepareStatement(buildQuery("com.ads.mm.db.util.snowflakedbutil.columns", queryType));

					// Set catalog & schema in query params
					if ("SHOW".equalsIgnoreCase(queryType)) {
						// Quoted to handle special characters such as space, $, . etc in table
						// names/columns
						String database = "\"" + conn.getCatalog() + "\"";
						String schema = "\"" + dbSchema + "\"";
						String schemaFullName = database + "." + schema;

						ps.setString(1, schemaFullName);

					} else {
						ps.setString(1, conn.getCatalog());
						ps.setString(2, dbSchema);
					}

					rs = ps.executeQuery();

					// Each key helper opens and closes its own pooled connection, and each returns
					// an empty map if its query fails, in which case no key flags are set.
					HashMap<String, ArrayList<String>> hmPKColumns = getPrimaryKeys(connectionManager, dbSchema);
					ArrayList<String> pkColumns = null;

					HashMap<String, HashMap<String, ArrayList<String>>> hmFKColumns = getForeignKeys(connectionManager,
							dbSchema);
					HashMap<String, ArrayList<String>> foreignKeys = null;
					ArrayList<String> parentKeys = null;

					while (rs.next()) {
						String fullName = rs.getString("schema_name") + "." + rs.getString("table_name");
						DBTable dbTable = dbEnvironment.getTable(fullName);

						if (dbTable != null) {

							DBColumn dbColumn = new DBColumn(rs.getString("column_name"));

							if (includeComments)
								dbColumn.setColumnComments(rs.getString("comment"));

							if ("SHOW".equalsIgnoreCase(queryType)) {
								populateColumnFromJson(dbColumn, rs.getString("data_type"));
							} else {
								dbColumn.setDatatype(mapSnowflakeType(rs.getString("type")));
								// The type is mapped first, so the date and time check sees the
								// mapped name. For example, TIMESTAMP_LTZ takes its precision from
								// datetime_precision, while NUMBER takes it from precision.
								String precisionValue = isDateOrTimeType(dbColumn.getDatatype())
										? rs.getString("datetime_precision")
										: rs.getString("precision");
								dbColumn.setPrecision(precisionValue);
								dbColumn.setLength(rs.getString("length"));
								dbColumn.setScale(rs.getString("scale"));
								// True only when nullable equals YES, compared ignoring case; any
								// other text gives false.
								dbColumn.setNullableFlag(rs.getString("nullable").equalsIgnoreCase("YES"));
							}

							dbColumn.setCreatedBy(createdBy);
							dbColumn.setCreatedDatetime(cal);
							dbColumn.setLastModifiedBy(createdBy);
							dbColumn.setLastModifiedDatetime(cal);

							/*
							 * Primary key check.
							 */
							if ((pkColumns = hmPKColumns.get(fullName)) != null)
								dbColumn.setPrimaryKeyFlag(pkColumns.contains(dbColumn.getColumnName().toLowerCase()));

							/*
							 * Foreign key check
							 */
							if ((foreignKeys = hmFKColumns.get(fullName)) != null) {
								// parentKeys always holds two items: the parent table as
								// "schema.table" and the parent column.
								if ((parentKeys = foreignKeys.get(rs.getString("column_name").toLowerCase())) != null) {
									dbColumn.setForeignKeyFlag(true);
									dbColumn.setForeignKeyTableName(parentKeys.get(0));
									dbColumn.setForeignKeyColumnName(parentKeys.get(1));
								}
							}
							dbTable.addColumn(dbColumn);
						}
					}
					ConnectionPoolManager.closeStatement(ps);
				}
			}

		} catch (SQLException se) {
			logger.debug("Exception occured in loadColumns() method ", se);
		}

		finally {
			connectionManager.release(rs, ps, conn);
		}

		return dbEnvironment;
	}

	/**
	 * Loads columns only for the checked entries. checkedColumns is non-null here because
	 * loadTables sends a null list to loadColumns. Each matching entry costs one columns query
	 * plus one primary key query and one foreign key query limited to that table.
	 */
	private DBEnvironment loadColumnsByTableName(DBEnvironment dbEnvironment, DBHelper dbHelper,
			boolean includeComments, String createdBy, List<String> checkedColumns,
			ConnectionPoolManager connectionManager) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		Calendar cal = Calendar.getInstance();

		String queryType = connectionManager.properties.getSnowflakeQueryType() != null
				&& !connectionManager.properties.getSnowflakeQueryType().isEmpty()
						? connectionManager.properties.getSnowflakeQueryType()
						: "SELECT";

		try {
			conn = connectionManager.getConnection();
			dbHelper.getDatabaseName();
			String dbSchema = dbHelper.getDatabaseSchema();
			String[] dbSchemaArray = "".equals(dbSchema) || "All".equalsIgnoreCase(dbSchema) ? null
					: dbSchema.split(",");
			if (dbSchemaArray != null && dbSchemaArray.length > 0) {

				for (int i = 0; i < dbSchemaArray.length; i++) {
					dbSchema = dbSchemaArray[i].trim();

					for (String checkedColumn : checkedColumns) {
						// An entry belongs to a schema when it contains "(schema)" with the
						// parentheses. So "ORDERS (SALES)" matches SALES, but an entry for schema
						// SALES_2 does not.
						if (checkedColumn.contains("(" + dbSchema + ")")) {
							// strip the "(schema)" and "(VIEW)" parts to get the table name
							String tableName = checkedColumn.replaceAll("\\(.*?\\)", "").trim();

							ps = conn.prepareStatement(
									buildQuery("com.ads.mm.db.util.snowflakedbutil.columnsbytable", queryType));

							if ("SHOW".equalsIgnoreCase(queryType)) {
								// Quoted to handle special characters such as space, $, . etc in names
								String database = "\"" + conn.getCatalog() + "\"";
								String schema = "\"" + dbSchema + "\"";
								String table = "\"" + tableName + "\"";
								String schemaTable = database + "." + schema + "." + table;

								// SHOW mode binds one three-part quoted name such as
								// "DB1"."SALES"."ORDERS". SELECT mode below binds catalog, schema
								// and table as parameters 1 to 3.
								ps.setString(1, schemaTable);
							} else {
								ps.setString(1, conn.getCatalog());
								ps.setString(2, dbSchema);
								ps.setString(3, tableName);
							}

							rs = ps.executeQuery();

							HashMap<String, ArrayList<String>> hmPKColumns = getPrimaryKeysByTableName(
									connectionManager, dbSchema, tableName);
							ArrayList<String> pkColumns = null;

							HashMap<String, HashMap<String, ArrayList<String>>> hmFKColumns = getForeignKeysByTableName(
									connectionManager, dbSchema, tableName);
							HashMap<String, ArrayList<String>> foreignKeys = null;
							ArrayList<String> parentKeys = null;

							while (rs.next()) {
								String fullName = rs.getString("schema_name") + "." + rs.getString("table_name");
								// As in loadColumns, rows whose table is not in the environment
								// are skipped.
								DBTable dbTable = dbEnvironment.getTable(fullName);

								if (dbTable != null) {

									DBColumn dbColumn = new DBColumn(rs.getString("column_name"));

									if (includeComments)
										dbColumn.setColumnComments(rs.getString("comment"));

									if ("SHOW".equalsIgnoreCase(queryType)) {
										populateColumnFromJson(dbColumn, rs.getString("data_type"));
									} else {
										dbColumn.setDatatype(mapSnowflakeType(rs.getString("type")));
										String precisionValue = isDateOrTimeType(dbColumn.getDatatype())
												? rs.getString("datetime_precision")
												: rs.getString("precision");
										dbColumn.setPrecision(precisionValue);
										dbColumn.setLength(rs.getString("length"));
										dbColumn.setScale(rs.getString("scale"));
										dbColumn.setNullableFlag(rs.getString("nullable").equalsIgnoreCase("YES"));
									}

									dbColumn.setCreatedBy(createdBy);
									dbColumn.setCreatedDatetime(cal);
									dbColumn.setLastModifiedBy(createdBy);
									dbColumn.setLastModifiedDatetime(cal);

									/*
									 * Primary key check.
									 */
									if ((pkColumns = hmPKColumns.get(fullName)) != null)
										dbColumn.setPrimaryKeyFlag(
												pkColumns.contains(dbColumn.getColumnName().toLowerCase()));

									/*
									 * Foreign key check
									 */
									if ((foreignKeys = hmFKColumns.get(fullName)) != null) {
										if ((parentKeys = foreignKeys
												.get(rs.getString("column_name").toLowerCase())) != null) {
											dbColumn.setForeignKeyFlag(true);
											dbColumn.setForeignKeyTableName(parentKeys.get(0));
											dbColumn.setForeignKeyColumnName(parentKeys.get(1));
										}
									}
									dbTable.addColumn(dbColumn);
								}
							}
							// The statement is closed after each table; the last one is also
							// passed to release in the finally block.
							ConnectionPoolManager.closeStatement(ps);
						}
					}
				}
			}

		} catch (SQLException se) {
			logger.debug("Exception occured in loadColumnsByTableName() method ", se);
		}

		finally {
			connectionManager.release(rs, ps, conn);
		}

		return dbEnvironment;
	}

	/**
	 * Builds a map from "schema.table" to the lower-cased names of its primary key columns, e.g.
	 * "SALES.ORDERS" to ["order_id"]. Try-with-resources closes the connection and statement, and
	 * an error returns whatever was gathered, possibly an empty map.
	 */
	@SuppressWarnings({ "unchecked" })
	private HashMap<String, ArrayList<String>> getPrimaryKeys(ConnectionPoolManager cpm, String dbSchema) {

		String catalog;
		HashMap<String, ArrayList<String>> hmTableKeys = new HashMap<String, ArrayList<String>>();
		ArrayList<String> primaryKeys = null;

		try (Connection conn = cpm.getConnection();
				PreparedStatement pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mm.db.util.snowflakedbutil.primarykeys")) {

			// Quoted to handle special characters such as space, $, . etc in names
			catalog = "\"" + conn.getCatalog() + "\"";
			// Reassigning the parameter only changes this method's local copy; the caller's schema
			// string stays unquoted.
			dbSchema = "\"" + dbSchema + "\"";
			String schemaFullName = catalog + "." + dbSchema;

			pstmt.setString(1, schemaFullName);

			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					String fullName = rs.getString("schema_name") + "." + rs.getString("table_name");

					// A list is created the first time a table appears, and later rows for the
					// same table add to it.
					if ((primaryKeys = hmTableKeys.get(fullName)) == null) {
						primaryKeys = new ArrayList<String>();
						hmTableKeys.put(fullName, primaryKeys);
					}

					primaryKeys.add(rs.getString("column_name").toLowerCase());

				}
			}

		} catch (SQLException se) {
			logger.debug("Exception Occured in getPrimaryKeys() ", se);
		}

		return hmTableKeys;
	}

	/**
	 * Same map shape as getPrimaryKeys, but the query is limited to one table through a three-part
	 * quoted name like "DB1"."SALES"."ORDERS".
	 */
	@SuppressWarnings({ "unchecked" })
	private HashMap<String, ArrayList<String>> getPrimaryKeysByTableName(ConnectionPoolManager cpm, String dbSchema,
			String tableName) {

		HashMap<String, ArrayList<String>> hmTableKeys = new HashMap<String, ArrayList<String>>();
		ArrayList<String> primaryKeys = null;

		try (Connection conn = cpm.getConnection();
				PreparedStatement pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mm.db.util.snowflakedbutil.primarykeysbytable")) {

			// Quoted to handle special characters such as space, $, . etc in names
			String catalog = "\"" + conn.getCatalog() + "\"";
			dbSchema = "\"" + dbSchema + "\"";
			tableName = "\"" + tableName + "\"";
			String schemaTable = catalog + "." + dbSchema + "." + tableName;

			pstmt.setString(1, schemaTable);

			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					String fullName = rs.getString("schema_name") + "." + rs.getString("table_name");

					if ((primaryKeys = hmTableKeys.get(fullName)) == null) {
						primaryKeys = new ArrayList<String>();
						hmTableKeys.put(fullName, primaryKeys);
					}

					primaryKeys.add(rs.getString("column_name").toLowerCase());
				}
			}

		} catch (SQLException se) {
			logger.debug("Exception Occured in getPrimaryKeysByTableName(): ", se);
		}

		return hmTableKeys;
	}

	/**
	 * Builds a map from the child "schema.table" to a map from each lower-cased foreign key column
	 * to its parent [schema.table, column] pair. Each column keeps one parent; if it appears in
	 * several rows, the last row read wins.
	 */
	@SuppressWarnings({ "unchecked" })
	private HashMap<String, HashMap<String, ArrayList<String>>> getForeignKeys(ConnectionPoolManager cpm,
			String dbSchema) {

		String catalog;
		HashMap<String, HashMap<String, ArrayList<String>>> hmTableKeys = new HashMap<String, HashMap<String, ArrayList<String>>>();
		HashMap<String, ArrayList<String>> hmKeys = null;
		ArrayList<String> parentKeys = null;

		try (Connection conn = cpm.getConnection();
				PreparedStatement pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mm.db.util.snowflakedbutil.foreignkeys")) {

			// Quoted to handle special characters such as space, $, . etc in names
			catalog = "\"" + conn.getCatalog() + "\"";
			dbSchema = "\"" + dbSchema + "\"";
			String schemaFullName = catalog + "." + dbSchema;

			pstmt.setString(1, schemaFullName);

			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					parentKeys = new ArrayList<String>();
					parentKeys.add(rs.getString("pk_schema_name") + "." + rs.getString("pk_table_name"));
					parentKeys.add(rs.getString("pk_column_name"));

					String fullName = rs.getString("fk_schema_name") + "." + rs.getString("fk_table_name");

					if ((hmKeys = hmTableKeys.get(fullName)) == null) {
						hmKeys = new HashMap<String, ArrayList<String>>();
						hmTableKeys.put(fullName, hmKeys);
					}

					hmKeys.put(rs.getString("fk_column_name").toLowerCase(), parentKeys);

				}
			}
		} catch (SQLException se) {
			logger.error("Error Occured during method getForiegnkeys()", se);
		}

		return hmTableKeys;
	}

	/**
	 * Same map shape as getForeignKeys, with the query limited to the one table named by the
	 * quoted three-part name.
	 */
	@SuppressWarnings({ "unchecked" })
	private HashMap<String, HashMap<String, ArrayList<String>>> getForeignKeysByTableName(ConnectionPoolManager cpm,
			String dbSchema, String tableName) {

		HashMap<String, HashMap<String, ArrayList<String>>> hmTableKeys = new HashMap<String, HashMap<String, ArrayList<String>>>();
		HashMap<String, ArrayList<String>> hmKeys = null;
		ArrayList<String> parentKeys = null;

		try (Connection conn = cpm.getConnection();
				PreparedStatement pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mm.db.util.snowflakedbutil.foreignkeysbytable")) {

			// Quoted to handle special characters such as space, $, . etc in names
			String catalog = "\"" + conn.getCatalog() + "\"";
			dbSchema = "\"" + dbSchema + "\"";
			tableName = "\"" + tableName + "\"";
			String schemaTable = catalog + "." + dbSchema + "." + tableName;
			pstmt.setString(1, schemaTable);

			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					parentKeys = new ArrayList<String>();
					parentKeys.add(rs.getString("pk_schema_name") + "." + rs.getString("pk_table_name"));
					parentKeys.add(rs.getString("pk_column_name"));

					String fullName = rs.getString("fk_schema_name") + "." + rs.getString("fk_table_name");

					if ((hmKeys = hmTableKeys.get(fullName)) == null) {
						hmKeys = new HashMap<String, ArrayList<String>>();
						hmTableKeys.put(fullName, hmKeys);
					}

					hmKeys.put(rs.getString("fk_column_name").toLowerCase(), parentKeys);

				}
			}
		} catch (SQLException se) {
			logger.debug("Error Occured during method getForiegnkeysByTableName(): ", se);
		}

		return hmTableKeys;

	}

	/**
	 * Any exception, including the JSONException org.json throws for a missing key, returns the
	 * default. A JSON null value comes back as the text "null", not the default.
	 */
	private static String getJsonString(JSONObject jsonObj, String key, String defaultValue) {
		try {
			return String.valueOf(jsonObj.get(key));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * SELECT in any case appends "select" to the key, so "...snowflakedbutil.tables" becomes
	 * "...snowflakedbutil.tablesselect". Every other type, such as SHOW, uses the key as given.
	 */
	private static String buildQuery(String queryKey, String queryType) {
		if ("SELECT".equalsIgnoreCase(queryType)) {
			return SqlQueryLoader.getQuery(queryKey.concat("select"));
		} else {
			return SqlQueryLoader.getQuery(queryKey);
		}
	}

	/**
	 * Returns every schema in the connection's catalog, sorted by name in a TreeMap, with
	 * checked="1" for names in checkedSchemas and "" for the rest. Checked names are split on
	 * commas but not trimmed, and are matched exactly against the trimmed schema names.
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager ds, String checkedSchemas) {
		Map<String, String> schemaMap = new TreeMap<String, String>();
		List<String> checkedSchemaList = checkedSchemas != null ? Arrays.asList(checkedSchemas.split(","))
				: new ArrayList<String>();

		String typeQuery = ds.properties.getSnowflakeQueryType() != null
				&& !ds.properties.getSnowflakeQueryType().isEmpty() ? ds.properties.getSnowflakeQueryType() : "SELECT";

		String url = ds.properties.getUrl() + "&jdbc_query_result_format=json";

		// This comparison is case-sensitive, so only an exact SELECT, or a blank setting that
		// defaults to it, appends the JSON result format here.
		if (typeQuery.equals("SELECT"))
			ds.properties.setUrl(url);

		try (Connection conn = ds.getConnection();
				PreparedStatement ps = conn
						.prepareStatement(buildQuery("com.ads.mm.db.util.snowflakedbutil.schemas", typeQuery))) {

			String catalog = conn.getCatalog();
			ApplicationUtil.logExecutionTime("SnowflakeDBUtil Schema Query - (" + typeQuery + ")"
					+ buildQuery("com.ads.mm.db.util.snowflakedbutil.schemas", typeQuery) + " Param - " + catalog);

			// Set catalog in query params
			if ("SHOW".equalsIgnoreCase(typeQuery)) {
				// Quoted to handle special characters such as space, $, . etc
				ps.setString(1, "\"" + catalog + "\"");
			} else {
				ps.setString(1, catalog);
			}

			// Asks the driver to fetch up to 500 rows per round trip.
			ps.setFetchSize(500);

			String schemaField = null;
			int rowCount = 0;
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					schemaField = rs.getString("name") != null ? rs.getString("name").trim() : rs.getString("name");
					if (checkedSchemaList.contains(schemaField)) {
						schemaMap.put(schemaField, "checked=\"1\"");
					} else {
						schemaMap.put(schemaField, "");
					}
					++rowCount;
				}
			}
			ApplicationUtil.logExecutionTime("SnowflakeDBUtil loadSchemas - ResultSet Rows :" + rowCount);
			ApplicationUtil.logExecutionTime("SnowflakeDBUtil loadSchemas - SchemaMap Size :" + schemaMap.size());
		} catch (SQLException se) {
			logger.debug("Exception occured in loadSchemas() method ", se);
		}

		return schemaMap;
	}

	/*
	 * fetch SDI classifications and add to databse
	 */
	private static DBEnvironment loadSdiClassifications(ConnectionPoolManager ds, DBEnvironment dbEnvironment,
			boolean hasDbaAccess) {

		// Adds tag name and value records to the columns named in each result row and sets their
		// SDI flag. Each row is located by OBJECT_SCHEMA, then the table "/schema.OBJECT_NAME",
		// then COLUMN_NAME, so rows are expected to name objects already loaded into the
		// environment.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String query;

		if (hasDbaAccess) {
			// select the classifications view table
			query = SqlQueryLoader.getQuery("com.ads.mm.db.util.snowflakedbutil.sdi.dba");
		} else {
			// select the classifications views
			query = SqlQueryLoader.getQuery("com.ads.mm.db.util.snowflakedbutil.sdi.all");
		}

		// replace ? at where clause if user does not have access to dba schema
		if (!hasDbaAccess) {
			// construct sdi query
			String tempQuery = query;

			// Each table fills the first remaining "?" with 'name', 'table' and then appends "
			// UNION ALL " plus a fresh copy of the template. With tables T1 and T2 this gives
			// Q('T1','table') UNION ALL Q('T2','table') UNION ALL Q(?).
			Collection<DBSchema> sdiSchemas = dbEnvironment.getSchemas().values();
			for (DBSchema schema : sdiSchemas) {
				List<DBTable> schemaTables = schema.getTables();
				for (DBTable table : schemaTables) {
					// escape the table name for use inside a string literal
					String escapedTableName = table.getTableName().replace("\\", "\\\\").replace("'", "''");
					StringBuilder tableType = new StringBuilder();
					tableType.append('\'').append(escapedTableName).append("', ").append('\'').append("table")
							.append('\'');
					query = StringUtils.replaceOnce(query, "?", tableType.toString());
					query += " UNION ALL ";
					query += tempQuery;
				}
			}
			// Cuts off the last " UNION ALL " and the unfilled template copy after it. This needs
			// at least one table, which the caller ensures by checking getTableCount() > 0.
			query = query.substring(0, query.lastIndexOf("UNION ALL"));
		}

		try {
			con = ds.getConnection();
			pstmt = con.prepareStatement(query);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				SDIClassification sdiRecord = new SDIClassification();
				sdiRecord.setName(rs.getString("TAG_NAME"));
				sdiRecord.setDescription(rs.getString("TAG_VALUE"));

				DBSchema dbSchema = dbEnvironment.getSchema(rs.getString("OBJECT_SCHEMA"));
				// table path: /schema name.object name
				String catalogTable = "/" + dbSchema.getSchemaName() + "." + rs.getString("OBJECT_NAME");

				DBTable dbTable = dbSchema.getTable(catalogTable);
				DBColumn dbColumn = dbTable.getColumn(rs.getString("COLUMN_NAME"));

				// Adds to the column's existing list or starts a new one, so tags from several
				// rows build up on the same column.
				List<SDIClassification> sdiRecords = dbColumn.getSdiClassifications();
				if (sdiRecords != null) {
					sdiRecords.add(sdiRecord);
				} else {
					sdiRecords = new ArrayList<SDIClassification>();
					sdiRecords.add(sdiRecord);
				}

				dbColumn.setSdiClassifications(sdiRecords);
				if (!dbColumn.getSdiClassifications().isEmpty()) {
					dbColumn.setSdiFlag(true);
				}

				// Stores the updated column on the table again, keyed by its own column name.
				dbTable.addColumn(dbColumn.getColumnName(), dbColumn);
			}

		} catch (SQLException e) {
			logger.error("Exception while fetching SDI details", e);
		} finally {
			// The connection, statement and result set are released even when the query fails. On
			// failure, the columns already tagged keep their records.
			ds.release(rs, pstmt, con);
		}

		return dbEnvironment;

	}
}
