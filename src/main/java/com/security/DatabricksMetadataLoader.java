package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Databricks-specific implementation of DatabaseMetadataReader.
 * Handles the loading of database structures from Databricks using Databricks-specific queries
 * and data type parsing.
 */
public class DatabricksMetadataLoader extends DatabaseMetadataReader {
    private static final Logger logger = LogManager.getLogger(DatabricksMetadataLoader.class);
    /**
     * This field is shared across calls. createEnvironment replaces it, and loadColumnDetails
     * reads it, so columns attach to the environment built most recently by this instance.
     */
    private DBEnvironment environment = null;
    /**
     * These are base type names compared against the lowercased text before the first '<' of a
     * column's data type. For example, "STRUCT<a:INT>" gives "struct".
     */
    private static final String[] complexTypes = { "struct", "array", "map", "uniontype" };

    @Override
    public final DBEnvironment createEnvironment(int systemId, final String sysName, final String userName,
				final DBHelper helper, boolean profileFlag, final boolean schemaOnlyFlag, 
				final ConnectionPoolManager connectionPool, final List<String> checkedTables, 
				final List<String> checkedViews, final List<String> checkedSchema, 
				final List<String> selectedSchemas) {
		
		boolean informationSchema = false;
		DBSystem dbSystem = new DBSystem(systemId);				
        environment = new DBEnvironment(sysName); 
        environment.setRefreshedBy(userName);
        environment.setDatabseType(helper.getDatabaseType().toString());
		environment.setEnvironmentType(DBEnvironment.DatabaseType.Databricks);
		// The option is read only when it is non-empty. Any value other than "true", ignoring
		// case, leaves the non-information-schema queries in use.
		if(!ApplicationUtil.getDatabaseOption(connectionPool.properties.getDatabaseOptions(),"DatabrickswithInformationSchema").isEmpty() ) {
			informationSchema = Boolean.parseBoolean(ApplicationUtil.getDatabaseOption(connectionPool.properties.getDatabaseOptions(),"DatabrickswithInformationSchema"));
        }
		
		final String query_tables = informationSchema ? SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.tables.informationschema") : SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.tables");
		final String query_views = informationSchema ? SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.views.informationschema") : SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.views");
        dbSystem.addEnvironment(environment);   
        try {           
            // objectTypes is filled from the helper's flags and scan options, but nothing below
            // reads it.
            List<String> objectTypes = new ArrayList();
            if (helper.isReadTables()) {
                objectTypes.add("TABLE");
            }
            if (helper.isReadViews()) {
                objectTypes.add("VIEW");
            }
			if (helper.isReadSynonyms()) {
				objectTypes.add("SYNONYM");
				objectTypes.add("ALIAS");
			}
			if(helper.getScanOptions() != null) {
				String[] scanOptions = helper.getScanOptions().trim().split(",");
				for(int objectType = 0; objectType < scanOptions.length;objectType++)
					objectTypes.add(scanOptions[objectType]);
			}
            // Tables and views are each loaded in their own pass over every schema, and each pass
            // opens its own connection.
            if (helper.isReadTables()) {
                DatabricksMetadataLoader.loadTables(connectionPool, userName, helper, checkedTables, checkedViews, 
								selectedSchemas, environment, true, query_tables);
            }
            if (helper.isReadViews()) {
                DatabricksMetadataLoader.loadTables(connectionPool, userName, helper, checkedTables, checkedViews, 
								selectedSchemas, environment, false, query_views);
            }
            // Columns are loaded only when profileFlag is false. Passing !schemaOnlyFlag means
            // comments get loaded only in schema-only mode.
            if(!profileFlag)
                this.loadColumns(connectionPool, userName, helper, !schemaOnlyFlag, environment);            
			} catch (Exception e) {
				logger.error("Exception occured in loadEnvironment ", e);
			}
        return environment;
    }

    /**
     * Loads column information for tables and views in a Databricks database.
     *
     * @param connectionPool Connection pool manager for database connections
     * @param userName Username of the person initiating the load
     * @param helper DBHelper instance containing configuration
     * @param loadColumnFlag When false, column comments are loaded as well
     * @param environment Database environment object
     */
    private void loadColumns(ConnectionPoolManager connectionPool, final String userName, 
					final DBHelper helper, final boolean loadColumnFlag, final DBEnvironment environment) {
        try {
			String[] dbschemas = null;
			// dbschemas is computed here but never used. Columns are loaded for every schema
			// already present in the environment.
			if(!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
				dbschemas = helper.getDatabaseSchema().split(",");
			}
			boolean informationSchema = false;
			if(!ApplicationUtil.getDatabaseOption(connectionPool.properties.getDatabaseOptions(),"DatabrickswithInformationSchema").isEmpty() ) {
				informationSchema = Boolean.parseBoolean(ApplicationUtil.getDatabaseOption(connectionPool.properties.getDatabaseOptions(),"DatabrickswithInformationSchema"));
            }
				
			final String sqlInformationQuery = informationSchema ? SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.columns.informationschema"): SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.columns");
            Map<String, DBSchema> schemaHash = environment.getSchemas();
            if ((schemaHash != null) && (schemaHash.size() > 0)) {
                for (DBSchema dbSchema : schemaHash.values()) {
                    List<DBTable> tables = dbSchema.getTables();
                    // The read flags are checked again, so a schema whose tables were loaded while
                    // views are off still skips its views.
                    if (helper.isReadTables() && (tables.size() > 0)) {
                        loadColumnDetails(connectionPool, loadColumnFlag, userName, tables, sqlInformationQuery);
                    }
                    List<DBTable> views = dbSchema.getViews();
                    if (helper.isReadViews() && (views.size() > 0)) {
                        loadColumnDetails(connectionPool, loadColumnFlag, userName, views, sqlInformationQuery);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in loadColumns() method : " + e.getMessage(), e);
        }
    }
	
    /**
     * Loads column details for a list of database tables.
     *
     * @param connectionPool Connection pool manager for database connections
     * @param loadColumnFlag When false, column comments are loaded as well
     * @param userName Name of user making the request
     * @param tables List of tables to load columns for
     * @param sql SQL query to execute for column retrieval
     */
    private void loadColumnDetails(final ConnectionPoolManager connectionPool, final boolean loadColumnFlag, 
					final String userName, final List<DBTable> tables, final String sql) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Connection conn = null;
        Calendar cal = Calendar.getInstance();
        Calendar lastModifiedCal = cal;
        try {            
            conn = connectionPool.getConnection();
            for (DBTable dbTable : tables) {
                final String tableName = dbTable.getTableName();
                try {
                    // Table names look like "owner.name", so each part is quoted on its own. For
                    // example, "s.t" becomes `s`.`t`.
                    pstmt = conn.prepareStatement(sql.replace("SCHEMA_TABLE_NAME", quoteIdentifier(tableName)));
                    rs = pstmt.executeQuery();
                    while (rs.next()) {
                        // The lookup goes through the instance environment field, not the tables
                        // list, so a table missing from that environment is silently skipped.
                        DBTable table = environment.getTable(tableName);
                        if (table != null) {
                            String column = rs.getString("col_name");
                            // The describe output lists the real columns first and then section
                            // headers that start with "# ". The first such row ends this table's
                            // columns.
                            if (column.startsWith("# ") || "# Delta Statistics Columns".equals(column)
										|| "# Partition Information".equals(column)
										|| "# Detailed Table Information".equals(column)
										|| "# Partitioning".equals(column)
										|| "Not partitioned".equals(column)) {
                                break;
                            }
                            DBColumn dbColumn = new DBColumn(column);
                            if(!loadColumnFlag) {
                                dbColumn.setColumnComments(rs.getString("comment"));
                            }
                            String dataType = rs.getString("data_type");
                            dbColumn.setDatatype(dataType);
							String dataTypeTrim = "";
							// A null data type is treated as empty, so it never counts as complex.
							// setDatatype above still stores the raw null.
							dataType = dataType == null ? "" : dataType.toLowerCase();
							if (dataType.contains("<")) {
								dataTypeTrim = dataType.substring(0, dataType.indexOf('<'));
							}
							List<String> compplexList = Arrays.asList(DatabricksMetadataLoader.complexTypes);
							if (compplexList.contains(dataTypeTrim)) {
								ColumnDefinitionListener ct = new ColumnDefinitionListener(environment, table, dbColumn, userName, cal, userName, lastModifiedCal);
								ct.parseColumn(environment, table, dbColumn, dbColumn.getDatatype(), userName, cal, userName, lastModifiedCal);
							}
                            dbColumn.setCreatedBy(userName);
                            dbColumn.setCreatedDatetime(cal);
                            dbColumn.setLastModifiedBy(userName);
                            dbColumn.setLastModifiedDatetime(lastModifiedCal);
                            table.addColumn(dbColumn);
                        }
                    }
                } catch (SQLException e) {
                    logger.error("Error Occured during method loadColumnDetails() method : " + e.getMessage(), e);
                } finally {
                    // Each table's statement and result set are released after its query, so one
                    // failing table does not stop the others.
                    connectionPool.release(rs, pstmt);
                }
            }
        } catch (Exception e) {
			logger.error("Exception occured in loadColumnDetails() method : " + e.getMessage(), e);
        } finally {
            // The final release gets the last rs and pstmt again, after the per-table release may
            // already have closed them.
            connectionPool.release(rs, pstmt, conn);}
    }	
	
    /**
     * Static method to load tables or views from the Databricks database.
     *
     * @param connectionPool Connection pool manager for database connections
     * @param userName Username of the person initiating the load
     * @param helper DBHelper instance containing configuration
     * @param checkedTables Tables to be checked/selected
     * @param checkedViews Views to be checked/selected
     * @param selectedSchemas Objects to load, as "name (schema)" entries; empty loads all
     * @param environment Database environment object
     * @param loadTablesFlag Whether loading tables (true) or views (false)
     * @param sql SQL query run per schema, with SCHEMA_NAME as placeholder
     */
    private static void loadTables(ConnectionPoolManager connectionPool, 
			final String userName, final DBHelper helper,
			List<String> checkedTables, List<String> checkedViews, 
			final List<String> selectedSchemas, final DBEnvironment environment, 
			final boolean loadTablesFlag, final String sql) {
        PreparedStatement  pstmt = null;
        ResultSet rs = null;
		Connection            con       = null;
        Calendar lastModifiedCal = Calendar.getInstance();
        Calendar cal = lastModifiedCal;	
		String database_column_name = "";	// owner column: 'database' for tables, 'namespace' for views
		String table_column_name = "";		// name column: 'tableName' for tables, 'viewName' for views
		// Table listings name the owner "database" and the object "tableName". View listings use
		// "namespace" and "viewName".
		database_column_name = loadTablesFlag ? "database" : "namespace";
		table_column_name = loadTablesFlag ? "tableName" : "viewName";
		// Lowercasing lets the checked lookup below ignore case. The same is not done for
		// selectedSchemas, so that match is case-sensitive.
		checkedTables = ApplicationUtil.convertListToLowerCase(checkedTables);
		checkedViews = ApplicationUtil.convertListToLowerCase(checkedViews);		
        try {
            con = connectionPool.getConnection();
            final String[] dbschemas;
			// An empty value or "All" reads every schema name from the catalog. Otherwise only the
			// list of named schemas is queried.
			if (!"".equals(helper.getDatabaseSchema()) && !"All".equalsIgnoreCase(helper.getDatabaseSchema())) {
                dbschemas = helper.getDatabaseSchema().split(",");
            } else {
                dbschemas = listSchemas(con);
            }
            if ((dbschemas != null) && (dbschemas.length > 0)) {
                int index = 0;
				while (index < dbschemas.length) {
					pstmt = con.prepareStatement(sql.replace("SCHEMA_NAME", quoteIdentifier(dbschemas[index].trim())));
					rs = pstmt.executeQuery();
					while (rs.next()) 
					{
						String tableName = "";
						String schemaName = "";
						String objectType = "";
						final String objectName = rs.getString(table_column_name);
						final String ownerName = rs.getString(database_column_name);                
						objectType = loadTablesFlag ? "TABLE" : "VIEW";
						tableName = ownerName+"."+objectName;
						schemaName = ownerName;
						// views also show up in the table listing; the information column tells them apart
						String message = loadTablesFlag ? rs.getString("information"): "";
						if(loadTablesFlag && message.contains("Type: VIEW"))
							continue;
						// with a list of specific objects, rows not in the list are skipped
						if (null != selectedSchemas && !selectedSchemas.isEmpty() && !selectedSchemas.contains(objectName+" ("+ownerName+")"+("VIEW".equalsIgnoreCase(objectType)?"(VIEW)":""))) 
							continue;
						
						DBTable dbTable = new DBTable(tableName);
						dbTable.setSchemaName(schemaName);
						dbTable.setTableType(loadTablesFlag ? DBTable.TableType.TABLE : DBTable.TableType.VIEW);
						dbTable.setCreatedBy(userName);
						dbTable.setCreatedDateTime(cal);
						dbTable.setLastModifiedBy(userName);
						dbTable.setLastModifiedDateTime(lastModifiedCal);
						// The marker "checked=\"1\"" is set when the object appears in the
						// matching checked list, compared in lowercase.
						String existence = (dbTable.getTableType() == DBTable.TableType.TABLE && checkedTables.contains((objectName + " ("+ownerName+")").toLowerCase())) 
										|| (dbTable.getTableType() == DBTable.TableType.VIEW && checkedViews.contains((objectName + " ("+ownerName+")(VIEW)").toLowerCase())) ? "checked=\"1\"" : "";
						dbTable.setExistence(existence);
						environment.addSchema(schemaName, dbTable);
					}
					// The statement is closed here, but rs is not closed on each pass. The finally
					// block handles only the last ones.
					ConnectionPoolManager.closeStatement(pstmt);
					index++;
				}
			}            
        } catch (Exception e) {
            logger.error("Exception occured in loadTables() method : " + e.getMessage(), e);
        } finally {
            connectionPool.release(rs, pstmt, con);
        }
    }
	
    /**
     * Retrieves the list of schemas (databases) from the Databricks database.
     *
     * @param connectionPool Connection pool manager for database connections
     * @param selectedData Comma-separated list of schema names to mark as checked
     * @return Map of schema names with appropriate checked/unchecked HTML attributes
     */
    @Override
    public final Map<String, String> getSchemaNames(final ConnectionPoolManager connectionPool, final String selectedData) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
		Connection con = null;
        // A TreeMap keeps schema names sorted, and a repeated name keeps only its last marker.
        Map<String, String> schemaMap = new TreeMap<String, String>();
        String schemaName = null;
        List<String> selectedList = null;
		if(selectedData!=null){
			// Entries are not trimmed, so "a, b" checks "a" but not " b". Schema names coming from
			// the query are trimmed.
			selectedList = Arrays.asList(selectedData.split(","));
		}else{
			selectedList = new ArrayList<String>();
		}		
        try {
            con = connectionPool.getConnection();
			final String catalogName = con.getCatalog();
            final String sql = SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.schemas");
			// Backticks in the catalog name are doubled before quoting. A null catalog becomes the
			// literal text `null`.
			final String str = sql.replace("CATALOG_NAME", "`"+(catalogName == null ? null : catalogName.replace("`", "``"))+"`");
			pstmt = con.prepareStatement(str);            
            pstmt.setFetchSize(500);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                schemaName = (rs.getString("databaseName") != null) ? rs.getString("databaseName").trim() : rs.getString("databaseName");
                if (selectedList.contains(schemaName)) {
                    schemaMap.put(schemaName, "checked=\"1\"");
                } else {
                    schemaMap.put(schemaName, "");
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return schemaMap;
    }

    /**
     * Reads all schema names of the connection's catalog.
     *
     * @param con open connection
     * @return trimmed schema names
     */
    private static String[] listSchemas(final Connection con) throws SQLException {
        final String catalogName = con.getCatalog();
        final String sql = SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.schemas")
                .replace("CATALOG_NAME", "`"+(catalogName == null ? null : catalogName.replace("`", "``"))+"`");
        final List<String> names = new ArrayList<String>();
        try (PreparedStatement ps = con.prepareStatement(sql); ResultSet schemaRs = ps.executeQuery()) {
            while (schemaRs.next()) {
                final String name = schemaRs.getString("databaseName");
                if (name != null) {
                    names.add(name.trim());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Quotes a possibly dot-qualified object name as Databricks identifiers.
     *
     * @param name object name, e.g. "schema" or "schema.table"
     * @return the name with each part enclosed in backticks
     */
    private static String quoteIdentifier(final String name) {
        // The -1 limit keeps empty parts, so "a." becomes `a`.`` and an empty name becomes ``.
        final String[] parts = name.split("\\.", -1);
        final StringBuilder quoted = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                quoted.append('.');
            }
            quoted.append('`').append(parts[i].trim().replace("`", "``")).append('`');
        }
        return quoted.toString();
    }
}
