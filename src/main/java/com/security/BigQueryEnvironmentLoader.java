/*
 * Reads BigQuery dataset metadata through a JDBC connection pool and builds a DBSystem holding one
 * DBEnvironment of schemas, tables and columns. createEnvironment drives the load, and the order
 * of its calls matters: loadTables first adds tables to the environment, loadColumns then finds
 * those tables and attaches columns to them, and setNestedColumnsDescription then puts
 * descriptions on nested tables and columns. Each load method reads the selected datasets from
 * dbHelper.getDatabaseSchema() as a comma-separated list. In multi-region mode the datasets are
 * grouped by location, the stored connection URL's Location property is rewritten for each group
 * through updateDatabaseURL, and a new pool is obtained for each group. getSchemaNames lists the
 * datasets a user can select, tagging each with its location in multi-region mode.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.BigQueryOptions;
import com.google.cloud.bigquery.Dataset;
import com.google.cloud.bigquery.DatasetId;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BigQueryEnvironmentLoader extends DatabaseMetadataReader {

	private static final Logger logger = LogManager.getLogger(BigQueryEnvironmentLoader.class);

	/**
	 * Returns a new environment under a new DBSystem for systemId. Any exception is logged, and
	 * the environment is returned holding whatever was loaded before the failure. overrideComments
	 * is passed negated as isRefreshingTables, so table and column comments are read only when
	 * overrideComments is true, and nested descriptions are read only then too. isFromDDLFile
	 * skips columns entirely.
	 */
	@Override
	public final DBEnvironment createEnvironment(final int systemId, final String environmentName, final String refreshedBy,
			final DBHelper dbHelper,final boolean isFromDDLFile, final boolean overrideComments,
			ConnectionPoolManager connectionPool,final List<String> selectedTablesKeys, final List<String> selectedViewsKeys,
			final List<String> selectedTablesList, final List<String> selectedViewsList) {
		DBSystem system = new DBSystem(systemId);
		DBEnvironment environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(refreshedBy);
		String databaseType = dbHelper.getDatabaseType().toString();		
		environment.setDatabseType(databaseType);
		system.addEnvironment(environment);
		dbHelper.getDatabaseName();
		String schemas[] = null;
		Map<String,String> regionWiseSchema = new HashMap<String, String>(); 
		MetaDataLoader metaDataLoader = new MetaDataLoader();

		try
		{
			// Multi-region: group the selected datasets by location and load each location separately
			if(ApplicationUtil.isBigQueryMultiRegion()) {
				// In multi-region mode each entry has the form "name (location)", the same key
				// format that getSchemaMap produces.
				schemas = !"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()) ? dbHelper.getDatabaseSchema().split(",") : null;
				for (String schema : schemas) {
					// Example: "sales (US)" has "(" at index 6, so substring(0,5) gives "sales"
					// (the -1 drops the space) and substring(7,9) gives "US".
					String schemaWithLocation = schema.substring(0,schema.indexOf("(")-1);
					String location=schema.substring(schema.indexOf("(")+1,schema.length()-1);
					// Each location maps to a list in which every name ends with a comma. For
					// example, "sales (US)", "hr (US)" and "logs (EU)" give US→"sales,hr," and
					// EU→"logs,". String.split drops the trailing empty entry, so the load methods
					// see only the names.
					if(regionWiseSchema.containsKey(location)) {
						regionWiseSchema.put(location, regionWiseSchema.get(location).concat(schemaWithLocation).concat(","));	
					}
					else {
						regionWiseSchema.put(location, schemaWithLocation.concat(","));
					}
				}
				// Locations come from a HashMap, so they are processed in no fixed order. The
				// stored URL is updated before the pool is requested. Any previous pool, including
				// the one passed in by the caller, is shut down before it is replaced.
				for (Entry<String, String> eachSchema : regionWiseSchema.entrySet()) {
					updateDatabaseURL(metaDataLoader,eachSchema.getKey(), systemId, environmentName);
					if(connectionPool != null)
					{
						connectionPool.shutdown();
					}
					// Narrows the caller's dbHelper to this location's datasets, so every load
					// method below queries only these datasets. After the loop, dbHelper still
					// holds the list for the last location.
					dbHelper.setDatabaseSchema(eachSchema.getValue());	
					connectionPool = metaDataLoader.getSystemConnectionPool(systemId+"", environmentName);
					loadTables(connectionPool, refreshedBy, dbHelper, selectedTablesKeys, selectedViewsKeys, selectedTablesList, !overrideComments, environment);			
					if (!isFromDDLFile) {
						loadColumns(connectionPool, refreshedBy, dbHelper, !overrideComments, environment);
						if (overrideComments) {
							setNestedColumnsDescription(connectionPool, dbHelper, environment);
						}
					}
				}
				// The pool created for the last location is shut down as well.
				if(connectionPool != null && !regionWiseSchema.isEmpty())
				{
					connectionPool.shutdown();
				}
				// Passing null strips the Location property from the stored URL once all locations
				// are loaded.
				updateDatabaseURL(metaDataLoader,null,systemId,environmentName);
			}
			else {
				// Single-region mode uses the caller's pool as given and leaves shutting it down
				// to the caller.
				loadTables(connectionPool, refreshedBy, dbHelper, selectedTablesKeys, selectedViewsKeys, selectedTablesList, !overrideComments, environment);			
				if (!isFromDDLFile) {
					loadColumns(connectionPool, refreshedBy, dbHelper, !overrideComments, environment);
					if (overrideComments) {
						setNestedColumnsDescription(connectionPool, dbHelper, environment);
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in loadEnvironment() method : "+ e.getMessage(), e);

		}
		return environment;
	}
	private static void updateDatabaseURL(MetaDataLoader metaDataLoader ,String location,int systemId,String environment){

		Connection connection = null;
		PreparedStatement stmt = null;
		String currentImportSchemasRegionURL="";
		String appendKey="Location=";
		try {
			DBProperties existingUrlInfo = metaDataLoader.getSystemConnectionParams(systemId+"", environment);
			if(location!=null){
				if(existingUrlInfo.getUrl().contains("Location=")){
					String[] existingURL= existingUrlInfo.getUrl().split(";");
					for (String url : existingURL) {
						if(url.contains("Location=")){
							currentImportSchemasRegionURL=currentImportSchemasRegionURL.concat("Location=").concat(location).concat(";");
						}
						else  {
							currentImportSchemasRegionURL=currentImportSchemasRegionURL.concat(url).concat(";");
						}	
					}
				}
				else  {
					// Adds the separator only when it is missing. For example, "...;ProjectId=p"
					// becomes "...;ProjectId=p;Location=EU;".
					if(!existingUrlInfo.getUrl().endsWith(";")){
						appendKey=";Location=";
					}
					currentImportSchemasRegionURL=existingUrlInfo.getUrl().concat(appendKey).concat(location).concat(";");
				}	

			}
			else{  //Remove location property
				if(existingUrlInfo.getUrl().contains("Location=")){
					String[] existingURL= existingUrlInfo.getUrl().split(";");
					for (String url : existingURL) {
						if(!url.contains("Location=")){
							currentImportSchemasRegionURL=currentImportSchemasRegionURL.concat(url).concat(";");
						}
					}
				}
			}
			// The update goes to the application's own repository through ADSConnectionPool, not
			// to BigQuery. Parameters are the new URL, the system id and the environment name.
			connection = ADSConnectionPool.getConnection();
			stmt = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.updateenvironment"));
			stmt.setString(1, currentImportSchemasRegionURL);
			stmt.setInt(2, systemId);
			stmt.setString(3, environment);
			stmt.executeUpdate();
		} catch (SQLException sqle) {
			logger.error("Exception occured in updateDatabaseURL() method : " + sqle.getMessage(), sqle);
		} finally {
			ADSConnectionPool.release(stmt, connection);
		}
	}

	/**
	 * For each selected dataset, picks the objects, tables or views query according to the
	 * readTables and readViews flags, substitutes the quoted dataset name, binds
	 * "catalog.dataset", and adds one DBTable per returned row. Errors are logged and stop the
	 * remaining datasets.
	 */
	private void loadTables(ConnectionPoolManager connectionPool, final String refreshedBy, final DBHelper dbHelper,
			final List<String> selectedTablesKeys, final List<String> selectedViewsKeys, final List<String> selectedTablesList,
			final boolean isRefreshingTables, final DBEnvironment environment) {
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection con = null;

		// Creation and update times share one Calendar instance, so every table in this load gets
		// the same timestamp for both.
		Calendar updatedDate = Calendar.getInstance();
		Calendar creationDate = updatedDate;
		String schemaName = dbHelper.getDatabaseName();
		String existence;
		List<String> lowerCaseSelectedTables = ApplicationUtil.convertListToLowerCase(selectedTablesKeys);
		List<String> lowerCaseSelectedViews = ApplicationUtil.convertListToLowerCase(selectedViewsKeys);

		try
		{
			con = connectionPool.getConnection();
			String[] schemas = null;
			schemas = !"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()) ? dbHelper.getDatabaseSchema().split(",") : null;	
			if(schemas!=null && schemas.length>0){
				for (int i = 0; i < schemas.length; i++) {
					schemaName = schemas[i].trim();
					if(dbHelper.isReadTables()){
						if(dbHelper.isReadViews()){
							st = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.objects").replace("DATASET_NAME", quoteDatasetName(schemaName)));
						}else{
							st = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.tables").replace("DATASET_NAME", quoteDatasetName(schemaName)));	
						}
					}else if(dbHelper.isReadViews()){
						st = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.views").replace("DATASET_NAME", quoteDatasetName(schemaName)));	
					}
					st.setString(1, con.getCatalog()+"."+schemaName);
					rs = st.executeQuery();
					// Called once per dataset, and each call queries every selected dataset, so
					// the map covers all of them.
					Map<String, String> tableDescMap = getTableDescription(connectionPool, dbHelper);
					while (rs.next())
					{
						String tableName = rs.getString("table_schema")+"."+rs.getString("table_name");
						String table_schema = rs.getString("table_schema");
						String table_name = rs.getString("table_name");

						// BASE TABLE, CLONE, SNAPSHOT and EXTERNAL count as TABLE only when tables
						// are read or views are not. Every other type becomes VIEW, and so does
						// every row when only views are read.
						String table_type = (((dbHelper.isReadTables() || !dbHelper.isReadViews()) &&("BASE TABLE".equals(rs.getString("table_type")) || "CLONE".equals(rs.getString("table_type")) || "SNAPSHOT".equals(rs.getString("table_type")) || "EXTERNAL".equals(rs.getString("table_type"))))?"TABLE":"VIEW");
						// The filter key looks like "orders (sales)" for a table or "v_orders
						// (sales)(VIEW)" for a view, and the match is case-sensitive. A null list
						// keeps every row.
						if(selectedTablesList!=null && !selectedTablesList.contains(table_name+" "+"("+table_schema+")"+(("VIEW".equalsIgnoreCase(table_type)?"(VIEW)":""))))
							continue;
						DBTable table = new DBTable(tableName);
						table.setSchemaName(rs.getString("table_schema"));	

						table.setTableType(((dbHelper.isReadTables() || !dbHelper.isReadViews()) && ("BASE TABLE".equals(rs.getString("table_type")) || "CLONE".equals(rs.getString("table_type")) || "SNAPSHOT".equals(rs.getString("table_type")) || "EXTERNAL".equals(rs.getString("table_type")))) ? DBTable.TableType.TABLE : DBTable.TableType.VIEW);
						table.setCreatedBy(refreshedBy);
						table.setCreatedDateTime(creationDate);
						table.setLastModifiedBy(refreshedBy);
						table.setLastModifiedDateTime(updatedDate);

						// Descriptions are keyed "catalog.dataset.table", which matches the key
						// that getTableDescription builds.
						if (!isRefreshingTables && tableDescMap.size() > 0)
						{
							table.setTableComments(tableDescMap.get(con.getCatalog()+"."+tableName));
						}
						// Marks the table as preselected with checked="1" when "table (dataset)",
						// plus "(VIEW)" for views, appears in the selected keys. Unlike the filter
						// above, this comparison ignores case because both sides are lower-cased.
						existence = (table.getTableType() == DBTable.TableType.TABLE && (lowerCaseSelectedTables.contains((rs.getString("table_name")+" ("+rs.getString("table_schema")+")").toLowerCase()))
								|| (table.getTableType() == DBTable.TableType.VIEW && (lowerCaseSelectedViews.contains((table_name+" ("+rs.getString("table_schema")+")(VIEW)").toLowerCase())))) ? "checked=\"1\"" : "";
								table.setExistence(existence);
								// The table is filed under the trimmed name from the dataset list,
								// not under the row's table_schema value.
								environment.addSchema(schemaName, table);
					}
					// Closes each dataset's statement inside the loop. The last result set,
					// statement and connection are also released in finally.
					ConnectionPoolManager.closeStatement(st);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in loadTables() method : " + e.getMessage(), e);
		}
		finally
		{
			connectionPool.release(rs, st, con);
		}

	}
	/**
	 * Wraps a name in backticks so it can be spliced into SQL text. Backslashes are escaped before
	 * backticks, so the backslashes added for backticks are not doubled; for example, a`b becomes
	 * `a\`b`.
	 */
	private static String quoteDatasetName(final String name)
	{
		return "`" + name.replace("\\", "\\\\").replace("`", "\\`") + "`";
	}

	/**
	 * Returns descriptions keyed "catalog.dataset.table" for every selected dataset. Rows with a
	 * null or empty option_value are skipped. On an error, the entries gathered so far are
	 * returned.
	 */
	private static Map<String, String> getTableDescription(final ConnectionPoolManager connectionPool, final DBHelper dbHelper)
	{
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection con = null;

		String desc, query;
		Map<String, String> tableDescMap = new HashMap<String, String>();
		String schemaName = null;
		try
		{
			con = connectionPool.getConnection();
			String[] schemas = null;
			schemas = !"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()) ? dbHelper.getDatabaseSchema().split(",") : null;
			if(schemas!=null && schemas.length>0){
				for (int i = 0; i < schemas.length; i++) {
					schemaName = schemas[i].trim();
					query = SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.tables.description").replace("DATASET_NAME", quoteDatasetName(schemaName));
					st = con.prepareStatement(query);			
					st.setString(1, con.getCatalog()+"."+schemaName);
					rs = st.executeQuery();
					while (rs.next())
					{
						desc = rs.getString("option_value");
						if (desc != null && !"".equalsIgnoreCase(desc))
						{
							// Drops the first and last characters of the option value; for
							// example, "\"Daily orders\"" becomes Daily orders.
							desc = desc.substring(1,desc.length()-1);
							tableDescMap.put(rs.getString("table_catalog")+"."+rs.getString("table_schema") + "."+rs.getString("table_name"), desc);
						}
					}
					ADSConnectionPool.release(rs, st);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in getTableDescription() method : " + e.getMessage(), e);
		}
		finally
		{
			connectionPool.release(rs, st, con);
		}
		return tableDescMap;
	}

	/**
	 * Fetches the descriptions of nested columns (columns with data type struct)
	 * and sets them into the corresponding DBTables and DBColumns.
	 * @param connectionPool : to get the connection from
	 * @param dbHelper : holds the selected datasets
	 * @param environment : environment whose tables and columns receive the descriptions
	 */
	private static void setNestedColumnsDescription(final ConnectionPoolManager connectionPool, final DBHelper dbHelper,
			final DBEnvironment environment)
	{
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection con = null;
		String query = null;
		String schemaName = null;
		try
		{
			con = connectionPool.getConnection();
			String[] schemas = null;
			schemas = !"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()) ? dbHelper.getDatabaseSchema().split(",") : null;	
			if(schemas!=null && schemas.length>0){
				for (int i = 0; i < schemas.length; i++) {
					schemaName = schemas[i].trim();
					query = SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.nestedcolumns.comments").replace("DATASET_NAME", quoteDatasetName(schemaName));
					st = con.prepareStatement(query);			
					st.setString(1, con.getCatalog()+"."+schemaName);
					rs = st.executeQuery();
					while (rs.next())
					{
						// Rows are used only for datasets already present in the environment.
						// Nested fields are looked up as tables named "/dataset.table/" followed
						// by their path, with dots turned into slashes.
						DBSchema schema = environment.getSchema(rs.getString("table_schema"));
						if (schema != null)
						{
							String colName = rs.getString("PATH");
							DBTable matchedDBTable = null;
							// Example: PATH "addr.geo" on table d.t first tries table
							// "/d.t/addr/geo", which is the case when the field is itself a
							// struct. Otherwise it tries the parent table "/d.t/addr" and looks
							// for column "geo" there.
							if (schema.getTable("/"+rs.getString("table_schema")+"."+rs.getString("table_name")+"/"+colName.replaceAll("\\.", "/")) != null)
							{
								matchedDBTable = schema.getTable("/"+rs.getString("table_schema")+"."+rs.getString("table_name")+"/"+colName.replaceAll("\\.", "/"));
							}
							else
							{						
								matchedDBTable = schema.getTable("/"+rs.getString("table_schema")+"."+rs.getString("table_name")+"/"+colName.substring(0,colName.lastIndexOf(".")).replaceAll("\\.", "/"));
							}
							if (matchedDBTable != null)
							{
								String columnName = colName.substring(colName.lastIndexOf(".") + 1);
								DBColumn matchedDBCol = matchedDBTable.getColumn(columnName);
								if (matchedDBCol != null){
									// Sets the comment only when the column's declaration path
									// plus its name equals the full row path, compared without
									// regard to case. This stops a same-named column elsewhere
									// from taking the comment.
									String fullpath = matchedDBCol.getDeclarationPath() + "/" + columnName;
									if(fullpath.equalsIgnoreCase("/"+rs.getString("table_schema")+"."+rs.getString("table_name")+"/"+colName.replaceAll("\\.", "/"))){
										matchedDBCol.setColumnComments(rs.getString("COLUMN_COMMENTS"));
									}
								}
								else
								{
									// When no column matches, the table itself is the struct
									// field, so the row's comment becomes that table's
									// description.
									matchedDBTable.setTableComments(rs.getString("COLUMN_COMMENTS"));
								}
							}
						}
					}			
					ADSConnectionPool.release(rs, st);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in setNestedColumnsDescription() method : " + e.getMessage(), e);
		}
		finally
		{
			connectionPool.release(rs, st, con);
		}
	}

	/**
	 * For each selected dataset, runs the columns query and builds one DBColumn per row. Rows
	 * whose table is not in the environment, such as those filtered out by loadTables, are
	 * skipped. Comments are set only when isRefreshingTables is false.
	 */
	private void loadColumns(final ConnectionPoolManager connectionPool, final String refreshedBy, final DBHelper dbHelper,final boolean isRefreshingTables,
			final DBEnvironment environment)
	{
		PreparedStatement st = null;
		ResultSet rs = null;
		Connection con = null;
		String query = null;

		Calendar updatedDate = Calendar.getInstance();
		Calendar creationDate = updatedDate;
		String schemaName = null;

		try
		{
			con = connectionPool.getConnection();
			schemaName = dbHelper.getDatabaseName();
			String[] schemas = null;
			schemas = !"".equals(dbHelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbHelper.getDatabaseSchema()) ? dbHelper.getDatabaseSchema().split(",") : null;			
			if(schemas!=null && schemas.length>0){
				for (int i = 0; i < schemas.length; i++) {
					schemaName = schemas[i].trim();
					query = SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.columns").replace("DATASET_NAME", quoteDatasetName(schemaName));
					st = con.prepareStatement(query);		
					st.setString(1, con.getCatalog()+"."+schemaName);			
					rs = st.executeQuery();
					while (rs.next())
					{
						DBTable table = environment.getTable(rs.getString("table_schema")+"."+rs.getString("table_name"));
						if (table != null)
						{
							DBColumn column = new DBColumn(rs.getString("column_name"));
							if (!isRefreshingTables)
							{
								column.setColumnComments(rs.getString("description"));
							}
							String dataType = rs.getString("data_type");
							column.setDatatype(dataType);
							column.setInsertOrder(rs.getInt("ordinal_position"));
							column.setCreatedBy(refreshedBy);
							column.setCreatedDatetime(creationDate);
							column.setLastModifiedBy(refreshedBy);
							column.setLastModifiedDatetime(updatedDate);

							// The prefix before the first "<" decides whether the type is nested.
							// For example, "STRUCT<a INT64>" gives "STRUCT", which matches
							// "struct" case-insensitively. A type without "<" leaves the prefix
							// empty and never matches.
							String structDataType="";
							if(dataType.contains("<"))
								structDataType=dataType.substring(0,dataType.indexOf('<'));
							String[] dataTypes = {"struct", "array", "map", "uniontype"};

							if (Arrays.asList(dataTypes).contains(structDataType.toLowerCase()))
							{
								// ColumnDefinitionListener parses the nested type into the
								// environment and table. The nullable flag is not set on this
								// path, but the column is still added to the table below.
								ColumnDefinitionListener pDef = new ColumnDefinitionListener(environment, table, column, refreshedBy, creationDate, refreshedBy, updatedDate);			
								pDef.parseColumn(environment,table, column,dataType, refreshedBy, creationDate, refreshedBy, updatedDate);
							}
							else{
									// Types without parentheses get their sizes from the
									// default-length map for the database type. Each value is read
									// as "length,precision,scale", so index 2 needs all three
									// parts. If no entry matches, all three sizes stay empty.
									if(!dataType.contains("(")){
									String datatype ="";
									String scale="";
									String precision="";
									String length="";
									//default column sizes for the data type
									Map<String, String> defaultlengthsMap = ApplicationUtil.getDefaultLengths(environment.getDatabseType());
									datatype = column.getDatatype();
									Iterator<Entry<String, String>> itr = defaultlengthsMap.entrySet().iterator();
									while(itr.hasNext())
									{
										Entry<String, String> entry = itr.next();
										String dataTypeNew = entry.getKey();
										
										if(dataTypeNew.equalsIgnoreCase(datatype)){
											String lengths = entry.getValue();
											String[] lengthArray= lengths.split(",");
											// The map lookup ignores case, but this check is
											// case-sensitive. So "STRING" takes this branch while
											// "string" takes the else branch, and the else branch
											// always uses the defaults.
											if("char".equals(datatype) || "varchar".equals(datatype)||"decimal".equals(datatype) || "STRING".equals(datatype)){
												length=ApplicationUtil.isNullOrEmpty(column.getLength())?lengthArray[0]:column.getLength(); 
												precision=ApplicationUtil.isNullOrEmpty(column.getPrecision())?lengthArray[1]:column.getPrecision();
												scale=ApplicationUtil.isNullOrEmpty(column.getScale())?lengthArray[2]:column.getScale();										
											}
											else{
												length=lengthArray[0];
												precision=lengthArray[1];
												scale=lengthArray[2];
											}
											break;
										}
									}
									//set default column sizes for interval data types
									if(datatype.startsWith("interval")){
										length = ApplicationUtil.isNullOrEmpty(column.getLength())?"":column.getLength();
										precision = ApplicationUtil.isNullOrEmpty(column.getPrecision())?"":column.getPrecision();
										scale = ApplicationUtil.isNullOrEmpty(column.getScale())?"0":column.getScale();
									}
									column.setLength(length);
									column.setPrecision(precision);
									column.setScale(scale);
								}
									
								else{
									// Types with parentheses, such as "NUMERIC(10,2)", are split
									// by parseDataType into a base type and sizes under the keys
									// columnDataType, length, precision and scale.
									HashMap<String, String> dataTypeMap = ApplicationUtil.parseDataType(dataType);
									column.setDatatype(dataTypeMap.get("columnDataType"));
									column.setLength(dataTypeMap.get("length"));
									column.setPrecision(dataTypeMap.get("precision"));
									column.setScale(dataTypeMap.get("scale"));
								}
								// A column is nullable only when is_nullable is exactly "YES".
								column.setNullableFlag("YES".equals(rs.getString("is_nullable")) ? true : false);
							}
							table.addColumn(column);
						}
					}
					ConnectionPoolManager.closeStatement(st);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in loadColumns() method : " + e.getMessage(), e);
		}
		finally
		{
			connectionPool.release(rs, st, con);
		}
	}

	/**
	 * Returns dataset names sorted by the TreeMap. The value is checked="1" for a selected name
	 * and empty otherwise. Selected names are compared exactly and untrimmed, while result keys
	 * are trimmed. Multi-region mode delegates to getSchemaMap. Errors are logged and give a
	 * partial map.
	 */
	@Override
	public final Map<String, String> getSchemaNames(final ConnectionPoolManager ds, final String schemaName) {
		Map<String, String> schemaMap = new TreeMap<String, String>();
		List<String> selectedSchemas = schemaName != null ? Arrays.asList(schemaName.split(",")) : new ArrayList<String>();
		if(ApplicationUtil.isBigQueryMultiRegion()) {
			return getSchemaMap(ds,schemaMap,selectedSchemas);
		}
		try (Connection connection = ds.getConnection();
				PreparedStatement st = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm.db.util.bigquerydbutil.schemas")))
		{
			st.setString(1, connection.getCatalog());
			// Asks the driver to fetch up to 500 rows per round trip.
			st.setFetchSize(500);
			try (ResultSet rs = st.executeQuery())
			{
				while (rs.next())
				{	
					String key = rs.getString("schema_name")!=null?rs.getString("schema_name").trim():rs.getString("schema_name");

					if (selectedSchemas.contains(key)){
						schemaMap.put(key, "checked" + '=' + '"' + 1 + '"');
					}
					else{
						schemaMap.put(key, "");
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in loadSchemas() method : " + e.getMessage(), e);
		}	
		return schemaMap;
	}
	/**
	 * Reads the OAuthPvtKeyPath and ProjectId segments from the pool's URL, builds a BigQuery
	 * client from that service-account JSON file, and lists every dataset in the project. Each key
	 * has the form "name (location)", for example "sales (US)", which createEnvironment later
	 * splits. A missing file or failed call is logged, and the map built so far is returned.
	 */
	static private Map<String, String> getSchemaMap(ConnectionPoolManager ds, Map<String, String> schemaMap,List<String> selectedSchemas){
		String serviceAccountPath = "";
		String projectID = "";
		try {	
			String[] urlProperties = ds.properties.getUrl().split(";");
			for (String property : urlProperties) {
				// Segments are matched by substring, and the value is everything after the first
				// "=".
				if(property.contains("OAuthPvtKeyPath")){
					serviceAccountPath = property.substring(property.indexOf("=")+1);
				}
				else if(property.contains("ProjectId"))
				{
					projectID = property.substring(property.indexOf("=")+1);
				}
			}

			// Credentials object that gets credentials from the service account json file.
			try(FileInputStream serviceAccountStream = new FileInputStream(serviceAccountPath)) {
				ServiceAccountCredentials credentials = ServiceAccountCredentials.fromStream(serviceAccountStream);
				BigQueryOptions bqOptions =  BigQueryOptions.newBuilder().setCredentials(credentials).setProjectId(projectID).build();
				BigQuery bq =bqOptions.getService();
				Iterator<Dataset> dataSetIterator = bq.listDatasets().iterateAll().iterator();
				while(dataSetIterator.hasNext())
				{
					Dataset dataSet = dataSetIterator.next();
					DatasetId datasetId = DatasetId.of(projectID,dataSet.getDatasetId().getDataset());
					// Fetches each dataset again by project and id to read its location for the
					// key.
					Dataset datasetObj= bq.getDataset(datasetId);
					String key =dataSet.getDatasetId().getDataset();
					if (selectedSchemas.contains(key+" "+"("+datasetObj.getLocation()+")")) {
						schemaMap.put(key+" "+"("+datasetObj.getLocation()+")", "checked" + '=' + '"' + 1 + '"');
					} else {
						schemaMap.put(key+" "+"("+datasetObj.getLocation()+")", "");
					}
				}
			}
		} 
		catch (Exception e) {
			logger.error("Exception occured in getSchemaMap() method : " + e.getMessage(),e);
		}

		return schemaMap;
	}
}
