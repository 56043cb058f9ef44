/*
 * Reads table, view, synonym, column, key and index metadata through JDBC DatabaseMetaData and
 * builds a DBEnvironment from it, attached to a new DBSystem. createEnvironment takes one of two
 * paths. loadDatabaseObjects scans whole schemas through loadSchemaTables and marks the entries
 * found in the selection lists. loadTables builds only the listed objects and fills their columns,
 * keys and business entity types through loadColumns, loadForeignKeys and loadPrimaryKeys.
 * loadIndexes then attaches indexes to tables already in the environment, so it must run after
 * loading. Failures are mostly logged rather than thrown, which can leave a partly filled
 * environment.
 */
package com.security;

import com.ads.api.beans.common.SDIClassification;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JdbcEnvironmentLoader extends DatabaseMetadataReader {

	private static final Logger logger = LogManager.getLogger(JdbcEnvironmentLoader.class);

	/**
	 * Holds the environment of the current createEnvironment call. It is assigned before any
	 * loading because loadColumns passes this field, not its own arguments, to
	 * ColumnDefinitionListener for complex column types.
	 */
	private DBEnvironment environment = null;

	/**
	 * Lower-case type prefixes that mark a column as complex. loadColumns compares the text before
	 * the first "<" against them, so "map<string,int>" matches while "varchar(20)" does not.
	 */
	private static final String[] complexTypeNames = { "struct", "array", "map", "uniontype" };

	/**
	 * Builds an environment from the database metadata read through the JDBC
	 * driver.
	 * 
	 * @param systemId
	 * @param customName
	 * @param createdBy
	 * @param dbAbstracts
	 * @param iScanOptionSelected  reads the schemas with the selected object types
	 *                             when set, else the listed objects
	 * @param isReadAll
	 * @param connectionPoolManager
	 * @param tablesSelectedList
	 * @param viewsSelectedList
	 * @param synonymsSelectedList
	 * @param objectselectedList
	 * @return the loaded environment
	 */
	@Override
	public final DBEnvironment createEnvironment(int systemId, String customName, String createdBy,
			DBHelper dbAbstracts, boolean iScanOptionSelected, boolean isReadAll,
			ConnectionPoolManager connectionPoolManager, List<String> tablesSelectedList, List<String> viewsSelectedList,
			List<String> synonymsSelectedList, List<String> objectselectedList) {
		DBSystem system = new DBSystem(systemId);

		environment = new DBEnvironment(customName);
		environment.setRefreshedBy(createdBy);
		environment.setDatabseType(dbAbstracts.getDatabaseType().toString());
		system.addEnvironment(environment);
		List<String> slecetedTyepList;

		try {
			// Object type names for getTables in the schema scan. Reading synonyms asks for both
			// the SYNONYM and the ALIAS type names.
			slecetedTyepList = new ArrayList<>();
			if (dbAbstracts.isReadTables()) {
				slecetedTyepList.add("TABLE");
			}
			if (dbAbstracts.isReadViews()) {
				slecetedTyepList.add("VIEW");
			}
			if (dbAbstracts.isReadSynonyms()) {
				slecetedTyepList.add("SYNONYM");
				slecetedTyepList.add("ALIAS");
			}
			// Extra types from the scan options are appended exactly as split. The string is
			// trimmed only as a whole, so "A, B" adds "A" and " B".
			if (dbAbstracts.getScanOptions() != null) {
				String[] scanOption = dbAbstracts.getScanOptions().trim().split(",");

				for (int i = 0; i < scanOption.length; i++) {
					slecetedTyepList.add(scanOption[i]);
				}
			}

			// Without the scan option, only the objects in objectselectedList are built, with
			// columns and keys. With it, every object of the selected types in each configured
			// schema is read without columns and marked against the three selection lists.
			if (!iScanOptionSelected) {
				environment = loadTables(connectionPoolManager, createdBy, dbAbstracts, environment, objectselectedList,
						isReadAll);
			} else {
				environment = loadDatabaseObjects(connectionPoolManager, createdBy, slecetedTyepList, dbAbstracts,
						tablesSelectedList, viewsSelectedList, synonymsSelectedList, environment);
			}
			// Runs after either path because it only attaches indexes to tables already present.
			// It reads objectselectedList in both cases and does nothing when that list is null.
			loadIndexes(connectionPoolManager, objectselectedList, environment);

		} catch (Exception exception) {
			// Any failure is logged, and the environment is returned with whatever was loaded up
			// to that point.
			logger.error("Exception occured in loadEnvironment ", exception);
		}
		return environment;
	}

	/**
	 * Maps every schema the driver reports to "checked=\"1\"" when it is in the comma-separated
	 * selectedSchemas, and to an empty string otherwise. Matching ignores case but not spaces:
	 * "sales,hr" selects schema "Sales", while "sales, hr" does not select "HR" because that entry
	 * is " HR". A null selectedSchemas checks nothing.
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager connectionPoolManager,
			String selectedSchemas) {
		Map<String, String> schemaList = new HashMap<>();
		List<String> selectedSchemasList = selectedSchemas != null
				? Arrays.asList(selectedSchemas.toUpperCase().split(","))
				: new ArrayList<>();

		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = connectionPoolManager.getConnection();
			DatabaseMetaData meta = conn.getMetaData();
			rs = meta.getSchemas();
			String schemaName;

			while (rs.next()) {
				schemaName = rs.getString("TABLE_SCHEM");

				if (selectedSchemasList.contains(schemaName.toUpperCase())) {
					schemaList.put(schemaName, "checked=\"1\"");
				} else {

					schemaList.put(schemaName, "");
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured during loadSchemas ", sqlException);
		} catch (Exception exception) {
			logger.error("Exception occured during loadSchemas ", exception);
		} finally {
			// The result set and connection are released whether or not reading succeeded.
			connectionPoolManager.release(rs, null, conn);
		}

		return schemaList;
	}

	/**
	 * Loads the tables of each configured schema, or of all schemas when none is
	 * configured.
	 * 
	 * @param connectionPoolManager
	 * @param createdBy
	 * @param slecetedTyepList
	 * @param dbAbstracts
	 * @param tablesSelectedList
	 * @param viewsSelectedList
	 * @param synonymsSelectedList
	 * @param environment
	 * @return the environment
	 */
	private DBEnvironment loadDatabaseObjects(ConnectionPoolManager connectionPoolManager, String createdBy,
			List<String> slecetedTyepList, DBHelper dbAbstracts, List<String> tablesSelectedList,
			List<String> viewsSelectedList, List<String> synonymsSelectedList, DBEnvironment environment) {
		// A null, empty or "All" schema setting leaves schemaList null. That leads to a single
		// scan with an empty schema name, which loadSchemaTables turns into a null schema pattern
		// covering all schemas.
		String[] schemaList = null;
		if (dbAbstracts.getDatabaseSchema() != null && !"".equals(dbAbstracts.getDatabaseSchema())
				&& !"All".equalsIgnoreCase(dbAbstracts.getDatabaseSchema())) {
			schemaList = dbAbstracts.getDatabaseSchema().split(",");
		}
		try {
			if (schemaList != null && schemaList.length > 0) {
				// Each comma-separated schema is scanned on its own after trimming, so "SALES, HR"
				// gives one scan for "SALES" and one for "HR".
				for (String schema : schemaList) {
					loadSchemaTables(connectionPoolManager, slecetedTyepList, schema.trim(), tablesSelectedList,
							viewsSelectedList, synonymsSelectedList, createdBy, environment);
				}
			} else {
				loadSchemaTables(connectionPoolManager, slecetedTyepList, "", tablesSelectedList, viewsSelectedList,
						synonymsSelectedList, createdBy, environment);
			}
		} catch (Exception e) {
			logger.debug("Exception occured during getDatabaseObjectDetails ", e);
		}
		return environment;
	}

	/**
	 * Builds full entries, with columns and keys, for the objects named in objectList. It first
	 * scans all configured schemas into a separate DBEnvironment that is then discarded, only to
	 * copy each listed table's business entity type. That scan requests SYNONYM but not ALIAS, and
	 * ignores the scan options.
	 */
	private DBEnvironment loadTables(ConnectionPoolManager connectionPoolManager, String createdBy,
			DBHelper dbAbstracts, DBEnvironment environment, List<String> objectList, boolean readAllFlag) {
		DBTable table = null;
		Calendar now = Calendar.getInstance();
		Calendar updatedNow = now;
		List<String> slecetedTyepList = new ArrayList<>();
		ArrayList<String> emptyList = new ArrayList<>();
		if (dbAbstracts.isReadTables()) {
			slecetedTyepList.add("TABLE");
		}
		if (dbAbstracts.isReadViews()) {
			slecetedTyepList.add("VIEW");
		}
		if (dbAbstracts.isReadSynonyms()) {
			slecetedTyepList.add("SYNONYM");
		}
		DBEnvironment dbDirectReadEnvironment = loadDatabaseObjects(connectionPoolManager, createdBy, slecetedTyepList,
				dbAbstracts, emptyList, emptyList, emptyList, new DBEnvironment());
		// Entries are parsed by their bracketed suffixes. "ORDERS (SALES)(VIEW)" gives table
		// "ORDERS " and schema "SALES". "ORDERS(VIEW)" gives schema "" because the first brackets
		// hold only the type. "EMP (HR)()(SYNONYM)" gives schema "HR", cut at the first ")(".
		for (String lastLoadedTable : objectList) {
			String tableName;
			String schemaName;
			String databaseObjectType;
			if (lastLoadedTable.contains("(SYNONYM)")) {
				tableName = lastLoadedTable.substring(0, lastLoadedTable.indexOf('('));
				String schemaSubObjectType = lastLoadedTable.substring(lastLoadedTable.indexOf('(') + 1,
						lastLoadedTable.indexOf(")("));
				if ("SYNONYM".equals(schemaSubObjectType)) {
					schemaName = "";
				} else {
					schemaName = schemaSubObjectType;
				}
				databaseObjectType = "SYNONYM";
			} else if (lastLoadedTable.contains("(VIEW)")) {
				tableName = lastLoadedTable.substring(0, lastLoadedTable.indexOf('('));
				String schemaSubObjectType = lastLoadedTable.substring(lastLoadedTable.indexOf('(') + 1,
						lastLoadedTable.indexOf(')'));
				if ("VIEW".equals(schemaSubObjectType)) {
					schemaName = "";
				} else {
					schemaName = schemaSubObjectType;
				}
				databaseObjectType = "VIEW";
			} else {
				// For plain table entries, "CUSTOMERS (SALES)" gives schema "SALES" and a bare
				// "CUSTOMERS" gives an empty schema.
				if (lastLoadedTable.indexOf('(') != -1) {
					tableName = lastLoadedTable.substring(0, lastLoadedTable.indexOf('('));
					schemaName = lastLoadedTable.substring(lastLoadedTable.indexOf('(') + 1,
							lastLoadedTable.indexOf(')'));
				} else {
					tableName = lastLoadedTable;
					schemaName = "";
				}
				databaseObjectType = "TABLE";
			}

			// A named schema gives the qualified name "SALES.ORDERS". Otherwise the bare name is
			// used and the schema becomes "DefaultSchema", which loadColumns turns back into a
			// null schema pattern.
			if (schemaName != null && !"".equals(schemaName) && !"DefaultSchema".equals(schemaName)) {
				tableName = tableName.trim();
				schemaName = schemaName.trim();
				table = new DBTable(schemaName + "." + tableName);
				table.setSchemaName(schemaName);

			} else if (tableName != null && !"".equalsIgnoreCase(tableName)) {
				tableName = tableName.trim();
				table = new DBTable(tableName);
				schemaName = StringUtils.isBlank(schemaName) ? "DefaultSchema" : schemaName;
				table.setSchemaName(schemaName);
			}

			table.setTableType("TABLE".equalsIgnoreCase(databaseObjectType) ? DBTable.TableType.TABLE
					: ("VIEW".equalsIgnoreCase(databaseObjectType) ? DBTable.TableType.VIEW
							: DBTable.TableType.SYNONYM));
			table.setCreatedBy(createdBy);
			table.setCreatedDateTime(now);
			table.setLastModifiedBy(createdBy);
			table.setLastModifiedDateTime(updatedNow);
			// The lookup uses the listed table's entry from the full scan; if the scan did not
			// find it, no business entity type is set.
			DBTable scannedTable = dbDirectReadEnvironment.getTable(table.getTableName());
			if (scannedTable != null) {
				table.setBusinessEntityType(scannedTable.getBusinessEntityType());
			}

			// Each listed table's columns are read on a separate pooled connection taken inside
			// loadColumns.
			loadColumns(connectionPoolManager, tableName, schemaName, table, createdBy, dbAbstracts);

			environment.addSchema(table.getSchemaName(), table);

		}
		return environment;
	}

	/**
	 * Reads the tables of a schema and marks those in the selected lists as
	 * checked.
	 * 
	 * @param connectionPoolManager
	 * @param subObjectType
	 * @param schemaName
	 * @param tablesSelectedList
	 * @param viewsSelectedList
	 * @param synonymsSelectedList
	 * @param createdBy
	 * @param environment
	 * @return the last table read
	 */
	private DBTable loadSchemaTables(ConnectionPoolManager connectionPoolManager, List<String> subObjectType,
			String schemaName, List<String> tablesSelectedList, List<String> viewsSelectedList,
			List<String> synonymsSelectedList, String createdBy, DBEnvironment environment) {

		// The lists are lower-cased once so that the lower-cased keys built below match regardless
		// of case.
		tablesSelectedList = ApplicationUtil.convertListToLowerCase(tablesSelectedList);
		viewsSelectedList = ApplicationUtil.convertListToLowerCase(viewsSelectedList);
		synonymsSelectedList = ApplicationUtil.convertListToLowerCase(synonymsSelectedList);

		ResultSet rs = null;
		DBTable table = null;
		Calendar now = Calendar.getInstance();
		Calendar updatedNow = now;
		Connection conn = null;
		try {
			conn = connectionPoolManager.getConnection();
			DatabaseMetaData meta = conn.getMetaData();

			String[] databaseObjectTypeArray = subObjectType.toArray(new String[subObjectType.size()]);
			// An empty or "All" schema becomes a null schema pattern, so getTables covers all
			// schemas. The "%" name pattern matches every table name.
			if (!"".equalsIgnoreCase(schemaName) && !"All".equalsIgnoreCase(schemaName)) {
				rs = meta.getTables(null, schemaName, "%", databaseObjectTypeArray);
			} else {
				rs = meta.getTables(null, null, "%", databaseObjectTypeArray);
			}

			String tableSchema;
			String tableName;
			String tabType;
			String checkboxChecked;
			boolean ignoreTable;
			// Checked once from the result set's metadata, because BUSINESS_ENTITY_TYPE is not a
			// standard getTables column and may be absent.
			boolean businessEntityTypeColumnExists = hasColumn(rs, "BUSINESS_ENTITY_TYPE");
			while (rs.next()) {
				tableSchema = rs.getString("TABLE_SCHEM");
				// A null schema from the driver is stored as "DefaultSchema", and such tables get
				// the bare table name instead of "schema.table".
				tableSchema = tableSchema == null ? "DefaultSchema" : tableSchema;
				tableName = rs.getString("TABLE_NAME");
				tabType = rs.getString("TABLE_TYPE");
				ignoreTable = false;
				// tables whose name contains "==" are skipped
				if (tableName != null) {
					ignoreTable = !(tableName.contains("=="));
				}
				if (ignoreTable) {
					if (!"DefaultSchema".equals(tableSchema)) {
						table = new DBTable(tableSchema + "." + tableName);
						// Selection keys for schema-qualified objects: a table is "orders
						// (sales)". A view is "orders (sales)(view)" for any view type, including
						// CALC, HIERARCHY and MATERIALIZED VIEW. A synonym is "emp
						// (hr)()(synonym)", whatever type the driver reports.
						if (tableTypes.contains(tabType.toUpperCase())
								&& tablesSelectedList.contains((tableName + " (" + tableSchema + ")").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else if (viewTypes.contains(tabType.toUpperCase()) && viewsSelectedList
								.contains((tableName + " (" + tableSchema + ")(VIEW)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else if (tabType.equalsIgnoreCase("CALC VIEW") && viewsSelectedList
								.contains((tableName + " (" + tableSchema + ")(VIEW)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else if (tabType.equalsIgnoreCase("HIERARCHY VIEW") && viewsSelectedList
								.contains((tableName + " (" + tableSchema + ")(VIEW)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else if (tabType.equalsIgnoreCase("MATERIALIZED VIEW") && viewsSelectedList
								.contains((tableName + " (" + tableSchema + ")(VIEW)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else if (synonymsSelectedList
								.contains((tableName + " (" + tableSchema + ")()(SYNONYM)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else {
							checkboxChecked = "";
						}

					} else {
						table = new DBTable(tableName);
						// Without a schema, the keys are the bare table name, "name (view)" and
						// "name ([no schema])()(synonym)".
						if (tableTypes.contains(tabType.toUpperCase())
								&& tablesSelectedList.contains(tableName.toLowerCase())) {
							checkboxChecked = "checked=\"1\" ";
						} else if (viewTypes.contains(tabType.toUpperCase())
								&& viewsSelectedList.contains((tableName + " (VIEW)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else if (synonymsSelectedList
								.contains((tableName + " ([No Schema])()(SYNONYM)").toLowerCase())) {
							checkboxChecked = "checked=\"1\"";
						} else {
							checkboxChecked = "";
						}
					}
					table.setSchemaName(tableSchema);

					if (businessEntityTypeColumnExists) {
						table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					}
					// Any reported type in neither the inherited tableTypes nor viewTypes is
					// recorded as SYNONYM.
					table.setTableType(tableTypes.contains(tabType.toUpperCase()) ? DBTable.TableType.TABLE
							: (viewTypes.contains(tabType.toUpperCase()) ? DBTable.TableType.VIEW
									: DBTable.TableType.SYNONYM));
					// The existence field receives the checkbox marker string, "checked=\"1\"" or
					// empty, rather than a flag.
					table.setExistence(checkboxChecked);
					table.setCreatedBy(createdBy);
					table.setCreatedDateTime(now);
					table.setLastModifiedBy(createdBy);
					table.setLastModifiedDateTime(updatedNow);
					environment.addSchema(tableSchema, table);
				}

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured ", sqlException);
		} catch (Exception exception) {
			logger.error("Exception Occured ", exception);
		} finally {
			connectionPoolManager.release(rs, null, conn);
		}
		// Only the last table built is returned, or null when none qualified. All results have
		// already been added to environment.
		return table;

	}

	/**
	 * Looks for a column label in the result set's metadata, ignoring case. A metadata error is
	 * logged and treated as absent.
	 */
	private static boolean hasColumn(ResultSet rs, String columnName) {
		try {
			ResultSetMetaData meta = rs.getMetaData();
			int columns = meta.getColumnCount();
			for (int x = 1; x <= columns; x++) {
				if (columnName.equalsIgnoreCase(meta.getColumnName(x))) {
					return true;
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Error checking column existence", sqlException);
		}
		return false;
	}

	/**
	 * Retrieves the column details of a table as specified in the JDBC driver
	 * 
	 * @param connectionPoolManager
	 * @param tableName
	 * @param schemaName
	 * @param tab
	 * @param createdBy
	 * @param dbAbstracts
	 */
	private void loadColumns(ConnectionPoolManager connectionPoolManager, String tableName, String schemaName, DBTable tab,
			String createdBy, DBHelper dbAbstracts) {
		ResultSet rs = null;
		String colname = null;
		String typename = null;
		String icolSize = null;
		int idecDigit = 0;
		boolean inullable = false;
		boolean autoIncrementable = false;
		Calendar now = Calendar.getInstance();
		Calendar updatedNow = now;
		Connection conn = null;

		try {
			conn = connectionPoolManager.getConnection();
			DatabaseMetaData meta = conn.getMetaData();
			DBColumn column = null;
			int insertorder = 1;

			// Both "DefaultSchema" and "" become null, so getColumns, getImportedKeys and
			// getPrimaryKeys search without a schema filter.
			if ("DefaultSchema".equals(schemaName)) {
				schemaName = null;
			}
			if ("".equals(schemaName)) {
				schemaName = null;
			}

			tableName = tableName.trim();

			// Both key lookups run on the same DatabaseMetaData before the column scan. Each
			// closes its own result set but leaves the connection open.
			Map<String, String> foriegnColumnKeyList = loadForeignKeys(connectionPoolManager, meta, schemaName,
					tableName);
			ArrayList<String> primarykeyslist = loadPrimaryKeys(connectionPoolManager, meta, schemaName, tableName);

			rs = meta.getColumns(null, schemaName, tableName.trim(), null);
			// The optional, non-standard columns are checked once per result set instead of on
			// every row.
			boolean logicalColumnNameExist = hasColumn(rs, "LOGICAL_NAME");

			boolean sdiFlagEnable = hasColumn(rs, "SENSITIVE_TYPE");
			boolean classDescriptionEnable = hasColumn(rs, "CLASS_DESCRIPTION");

			while (rs.next()) {
				colname = rs.getString("COLUMN_NAME");
				typename = rs.getString("TYPE_NAME");
				icolSize = rs.getString("COLUMN_SIZE");
				idecDigit = rs.getInt("DECIMAL_DIGITS");
				try {
					// NULLABLE 0 is columnNoNulls. Both columnNullable (1) and
					// columnNullableUnknown (2) are recorded as nullable.
					inullable = rs.getInt("NULLABLE") != 0;

					// Each column is flagged auto-increment from its own IS_AUTOINCREMENT value.
					autoIncrementable = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"));

				} catch (SQLException sqlException) {
					logger.error("Exception occured in getColumnDetails() method : " + sqlException.getMessage(),
							sqlException);

				}

				column = new DBColumn(colname);
				column.setDatatype(typename);
				column.setCreatedBy(createdBy);
				column.setCreatedDatetime(now);
				column.setLastModifiedBy(createdBy);
				column.setLastModifiedDatetime(updatedNow);
				// The insert order is the 1-based position of the column in the driver's result
				// order.
				column.setInsertOrder(insertorder);

				// check for complex types such as struct<...>
				String dataType = typename.toLowerCase();

				String complexObjectType = "";
				if (dataType.contains("<")) {
					complexObjectType = dataType.substring(0, dataType.indexOf('<'));
				}
				// A type with no "<" leaves complexObjectType as "", which matches no entry.
				// Complex columns skip length, nullability, identity and key flags, and the full
				// type text goes to ColumnDefinitionListener instead.
				if (Arrays.asList(complexTypeNames).contains(complexObjectType)) {
					ColumnDefinitionListener parser = new ColumnDefinitionListener(environment, tab, column, createdBy,
							now, createdBy, now);
					parser.parseColumn(environment, tab, column, typename, createdBy, now, createdBy, now);

				} else {
					column.setLength(icolSize);
					column.setScale(idecDigit + "");
					column.setPrecision(icolSize);
					column.setNullableFlag(inullable);

					column.setIdentityFlag(autoIncrementable);
					// check for the primary key
					if (primarykeyslist.contains(colname.toLowerCase())) {
						column.setPrimaryKeyFlag(true);
					}

					if (foriegnColumnKeyList.containsKey(colname.toLowerCase())) {
						column.setForeignKeyFlag(true);
						// A map value such as "SALES.CUSTOMERS:ID" splits on ":" into table
						// "SALES.CUSTOMERS" and column "ID".
						column.setForeignKeyTableName(foriegnColumnKeyList.get(colname.toLowerCase()).split(":")[0]);
						column.setForeignKeyColumnName(foriegnColumnKeyList.get(colname.toLowerCase()).split(":")[1]);
					}
				}

				String columnComments = rs.getString("REMARKS");
				// Remarks longer than 4000 characters are cut to 4000 only when the pool reports
				// an Oracle database. For other databases they are kept whole.
				if (columnComments != null && columnComments.length() > 4000
						&& ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					columnComments = columnComments.substring(0, 4000);
				}
				column.setColumnComments(ApplicationUtil.isNullOrEmpty(columnComments) ? "" : columnComments);
				// Also runs for complex columns, so precision always ends up equal to the length,
				// whether that was set from COLUMN_SIZE or by the parser.
				column.setPrecision(column.getLength());
				if (logicalColumnNameExist) {
					column.setLogicalColumnName(rs.getString("LOGICAL_NAME"));
				}
				// A classification is attached only when SDI import is enabled, the driver returns
				// a SENSITIVE_TYPE column and its value is not null. The description is added only
				// if CLASS_DESCRIPTION is also present.
				if (dbAbstracts.isImportSdi() && sdiFlagEnable && rs.getString("SENSITIVE_TYPE") != null) {
					SDIClassification sdiClassification = new SDIClassification();
					sdiClassification.setName(rs.getString("SENSITIVE_TYPE"));
					if (classDescriptionEnable) {
						sdiClassification.setDescription(rs.getString("CLASS_DESCRIPTION"));
					}

					ArrayList<SDIClassification> sdiClassifications = new ArrayList<>();
					sdiClassifications.add(sdiClassification);
					column.setSdiClassifications(sdiClassifications);
					column.setSdiFlag(true);
				}
				tab.addColumn(column);

				insertorder++;
			}
		} catch (SQLException sqlException) {
			logger.error("Error while fetching column details in getColumnDetails", sqlException);
		} finally {
			connectionPoolManager.release(rs, null, conn);
		}

	}

	/**
	 * This Method will return the Foreign key of table
	 * 
	 * @param connectionPoolManager
	 * 
	 * @param metaData to get the metadata of DBTable
	 * @param schemaName
	 * @param tableName to get the table name
	 * @return Map<String, String>, that hold all foreign key columns details of a
	 *         table
	 */
	private static Map<String, String> loadForeignKeys(ConnectionPoolManager connectionPoolManager,
			DatabaseMetaData metaData, String schemaName, String tableName) {
		ResultSet foreignKeys = null;
		Map<String, String> columnNamesMap = new HashMap<>();
		try {
			foreignKeys = metaData.getImportedKeys(null, schemaName, tableName);
			while (foreignKeys.next()) {
				// Each lower-cased foreign-key column maps to "schema.table:column" of the
				// referenced key, or "table:column" when the key's schema is empty. For example,
				// CUST_ID referencing SALES.CUSTOMERS.ID gives "cust_id" → "SALES.CUSTOMERS:ID". A
				// column in several foreign keys keeps only the last row's target.
				String pkTableSchema = StringUtils.isEmpty(foreignKeys.getString("PKTABLE_SCHEM")) ? ""
						: foreignKeys.getString("PKTABLE_SCHEM") + ".";
				columnNamesMap.put(foreignKeys.getString("FKCOLUMN_NAME").toLowerCase(),
						pkTableSchema + foreignKeys.getString("PKTABLE_NAME") + ":"
								+ foreignKeys.getString("PKCOLUMN_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Error while fetching foreign keys in getForiegnkeys", sqlException);
		} finally {
			// Only the result set is closed here; the caller owns the connection behind metaData.
			ConnectionPoolManager.closeResultSet(foreignKeys);
		}
		return columnNamesMap;
	}

	/**
	 * Return the Primary keys of a table
	 * 
	 * @param connectionPoolManager
	 * 
	 * @param metaData
	 * @param schemaName
	 * @param tableName
	 * @return ArrayList<String>, that hold all primary key columns details of a
	 *         table
	 */
	private static ArrayList<String> loadPrimaryKeys(ConnectionPoolManager connectionPoolManager,
			DatabaseMetaData metaData, String schemaName, String tableName) {
		ResultSet primaryKey = null;
		ArrayList<String> primarycolnamelist = new ArrayList<>();

		try {
			primaryKey = metaData.getPrimaryKeys(null, schemaName, tableName);
			while (primaryKey.next()) {
				String colName = primaryKey.getString("COLUMN_NAME");

				// A null column name is stored as "", so the list keeps one entry per key row.
				// Other names are lower-cased for the lookup in loadColumns.
				if (colName == null) {
					colName = "";
					primarycolnamelist.add(colName);
				} else {
					colName = colName.toLowerCase();
					primarycolnamelist.add(colName);
				}

			}
		} catch (SQLException sqlException) {
			logger.error("Error while fetching primary keys in getPrimarykeys", sqlException);
		} finally {
			ConnectionPoolManager.closeResultSet(primaryKey);
		}
		return primarycolnamelist;
	}

	/**
	 * Reads the indexes of each entry in objectList and attaches them to the matching table
	 * already in the environment. Rows are grouped by "schema.table" and then by index name, so
	 * the several rows of a composite index merge into one DBIndex with several columns.
	 */
	private static void loadIndexes(ConnectionPoolManager connectionPoolManager, List<String> objectList,
			DBEnvironment environment) {
		ResultSet rs = null;
		Connection conn = null;
		try {
			if (objectList != null) {
				conn = connectionPoolManager.getConnection();
				HashMap<String, HashMap<String, DBIndex>> map = new LinkedHashMap<>();
				DatabaseMetaData metaData = conn.getMetaData();
				// keeps the schema of the previous entry when an entry has none
				String schemaName = null;

				for (String lastLoadedTable : objectList) {
					String tableName;
					// "ORDERS (SALES)(VIEW)" splits into "ORDERS ", "SALES)" and "VIEW)". The
					// second part without its last character gives schema "SALES".
					String[] tmpStr = lastLoadedTable.split("\\(");
					tableName = tmpStr[0].trim();
					if (tmpStr.length > 1) {
						schemaName = tmpStr[1].substring(0, tmpStr[1].length() - 1);
					} else {
						tableName = lastLoadedTable;
					}
					// The previous getIndexInfo result is closed before being replaced; the final
					// one is released in the finally block.
					ConnectionPoolManager.closeResultSet(rs);
					// Passing false for unique returns all indexes, not only unique ones. Passing
					// false for approximate asks for exact values.
					rs = metaData.getIndexInfo(null, schemaName, tableName, false, false);
					// The key reads "null.ORDERS" when no entry so far has named a schema.
					String mapKey = schemaName + "." + tableName;
					try {
						while (rs.next()) {

							String columnName = rs.getString("COLUMN_NAME");

							short ityp = rs.getShort("TYPE");
							// Rows without a column name are skipped, such as the
							// tableIndexStatistic rows that JDBC reports with a null COLUMN_NAME.
							if (columnName != null) {
								HashMap<String, DBIndex> indexMap;

								if (map.containsKey(mapKey)) {
									indexMap = map.get(mapKey);
								} else {
									indexMap = new HashMap<>();

								}
								String indexName = rs.getString("INDEX_NAME");
								// The first row of each index sets its name, type, uniqueness and
								// owner. Later rows for the same index only add columns.
								DBIndex dbIndex = indexMap.getOrDefault(indexName,
										new DBIndex());

								if (!indexMap.containsKey(indexName)) {
									dbIndex.setName(indexName);
									switch (ityp) {
									case DatabaseMetaData.tableIndexStatistic:
										dbIndex.setType("Table Statistic");
										break;
									case DatabaseMetaData.tableIndexClustered:
										dbIndex.setType("CLUSTERED");
										break;
									case DatabaseMetaData.tableIndexHashed:
										dbIndex.setType("Hashed Index");
										break;
									case DatabaseMetaData.tableIndexOther:
										dbIndex.setType("Other");
										break;
									default:
										dbIndex.setType("Other");
									}
									// NON_UNIQUE may be reported as "0" or "false" for unique indexes
									if ("0".equalsIgnoreCase(rs.getString("NON_UNIQUE"))
											|| "false".equalsIgnoreCase(rs.getString("NON_UNIQUE"))) {
										dbIndex.setUniqueness("UNIQUE");
									} else {
										dbIndex.setUniqueness("NONUNIQUE");
									}

									dbIndex.setOwner(rs.getString("TABLE_SCHEM"));

								}

								DBColumn column = new DBColumn();
								column.setColumnName(columnName);

								DBIndexColumn indexcolumn = new DBIndexColumn();
								indexcolumn.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
								// JDBC reports a null ASC_OR_DESC when sort order is not
								// supported; that case is treated as ascending. Values other than
								// A or D are kept as given.
								String sortOrder = rs.getString("ASC_OR_DESC") != null ? rs.getString("ASC_OR_DESC")
										: "A";

								switch (sortOrder.toUpperCase()) {
								case "A":
									indexcolumn.setSortOrder("ASC");
									break;
								case "D":
									indexcolumn.setSortOrder("DESC");
									break;
								default:
									indexcolumn.setSortOrder(sortOrder);
									break;
								}
								indexcolumn.setColumn(column);

								dbIndex.addIndexColumn(indexcolumn);
								indexMap.put(indexName, dbIndex);
								map.put(mapKey, indexMap);

								try {
									DBSchema schema;
									DBTable table;
									// If the environment has a "DefaultSchema" schema, the table
									// is looked up there by "/" plus the bare name. Otherwise it
									// is looked up in the entry's schema by "/SCHEMA.TABLE". A
									// missing schema or table throws, which is logged, and later
									// rows still go on.
									if ((schema = environment.getSchema("DefaultSchema")) != null) {

										table = schema.getTable("/" + tableName);

									} else {
										DBSchema namedSchema = environment.getSchema(schemaName);
										table = namedSchema.getTable(
												"/" + namedSchema.getSchemaName().concat(".").concat(tableName));
									}
									// The table's index list is replaced after every row with all
									// indexes gathered so far for this key, so the last row leaves
									// the complete list.
									table.setColumnIndexes(new ArrayList<>(map.get(mapKey).values()));
								} catch (Exception exception) {
									logger.error("Exception while fetching Index details", exception);
								}
							}

						}
					} catch (Exception exception) {
						logger.error("Exception while fetching Index details", exception);
					}

				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception occured during getIndexs ", sqlException);
		} catch (Exception exception) {
			logger.error("Exception occured during getAllTables ", exception);
		} finally {
			connectionPoolManager.release(rs, null, conn);
		}

	}

}
