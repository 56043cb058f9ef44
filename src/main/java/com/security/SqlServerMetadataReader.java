/*
 * Reads SQL Server catalog metadata into a new DBEnvironment attached to a DBSystem.
 * createEnvironment builds the object query in one of two ways. When all objects are read, it
 * filters by the configured schema list and object types. Otherwise it filters by the caller's
 * object names, in batches. Every bound value gets one '?', and the values are gathered into a
 * QueryFilters that is passed to getTables3 on each pass. Afterwards, columns of the environment
 * may get SDI classifications and indexes from two more queries, each taking its own pooled
 * connection, before the first connection is closed.
 */
package com.security;

import com.ads.api.beans.common.SDIClassification;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SqlServerMetadataReader extends DatabaseMetadataReader
{
    /**
     * Static, so a limit set by one call is seen by every later call and every instance; it is the
     * batch size used to split objectNames.
     */
    private static int batchLimit = 999;
    
    private static final Logger logger = LogManager.getLogger(SqlServerMetadataReader.class);
    @Override
    public final DBEnvironment createEnvironment(int systemId, String environmentName, String userName, DBHelper dbHelper,
                                              boolean allObjectsFlag, boolean transLogFlag, ConnectionPoolManager connectionPoolManager,
                                              List<String> includeList, List<String> excludeList,
                                              List<String> ignoreList, List<String> objectNames)
    {
        boolean transLog = false;
        List<String> schemas = new ArrayList<>();
        List<String> tableTypes = new ArrayList<>();
        DBEnvironment env = null;
        StringBuilder tableQuery = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.table"));
        // stays set while further batches of provided objects have to be read
        boolean schemaFlag = true;
        Connection connection = connectionPoolManager.getConnection();
        dbHelper.setQueryBatchLimit(12);
        // The limit set just above is read back here; only a positive value replaces batchLimit.
        if (dbHelper.getQueryBatchLimit() > 0)
        {
            batchLimit = dbHelper.getQueryBatchLimit();
        }
        DBSystem dbSystem = new DBSystem(systemId);
        env = new DBEnvironment(environmentName);
        env.setRefreshedBy(userName);
        env.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(env);
        // An empty value or 'All' in any case means no schema filter (null); otherwise a comma
        // list such as 'dbo, sales' is split into 'dbo' and ' sales'.
        String[] schemaAry = ("".equals(dbHelper.getDatabaseSchema()) || "All".equalsIgnoreCase(dbHelper.getDatabaseSchema())) ? null
                : dbHelper.getDatabaseSchema().split(",");

        if (schemaAry != null && schemaAry.length > 0 && allObjectsFlag)
        {
            // Each schema is trimmed and upper-cased and gets one '?', so 'dbo, sales' appends
            // '?,?) ' to the query and adds DBO and SALES to schemas in the same order.
            for (int i = 0; i < schemaAry.length; i++)
            {
                String schema = schemaAry[i];
                schema = schema.trim().toUpperCase();
                tableQuery.append('?');
                schemas.add(schema);
                if (i < schemaAry.length - 1)
                {
                    tableQuery.append(',');
                }
                else
                {
                    if (i == schemaAry.length - 1)
                    {
                        tableQuery.append(") ");
                    }
                }
            }

        } 
        
        // Object types are bound as parameters too: U for tables, V for views, SN for synonyms, in
        // that order, with a comma only between types that are present.
        if(allObjectsFlag)
        {
	        if (schemaAry != null && schemaAry.length > 0)
	        {
	            tableQuery.append(" AND ");
	        }
	        tableQuery.append(" so.type in (");
	        
                if (dbHelper.isReadTables()) {
                        tableQuery.append('?');
                        tableTypes.add("U");
                                    }
                if (dbHelper.isReadViews()) {
                        if (dbHelper.isReadTables()) {
                        tableQuery.append(',');
                                                                            }
                    tableQuery.append('?');
                tableTypes.add("V");
                                    }
                if (dbHelper.isReadSynonyms()) {
                    if (dbHelper.isReadViews()
                            || dbHelper.isReadTables()) {
                        tableQuery.append(',');
                    }
                    tableQuery.append('?');
                    tableTypes.add("SN");
                }
                tableQuery.append(')');

	        /* To check if the system tables are required to be imported or not*/

	        if(schemaAry != null && Arrays.stream(schemaAry).anyMatch(s -> "SYS".equalsIgnoreCase(s.trim())))
	        {
	           tableQuery.append(" OR so.type in ( 'S' ,'IT')");
	        }
	        // Clearing the flag makes the loop below run exactly once in all-objects mode.
	        schemaFlag = false;
       
        }
        
        // Splits the names into consecutive sublists of batchLimit entries; with a limit of 12, 30
        // names give batches of 12, 12 and 6. A null list gives no batches.
        List<List<String>> allLists =objectNames!=null? Lists.partition(objectNames, batchLimit):new ArrayList<>();
        int count =0;
        // In provided mode the flag stays true, so this loop ends only through the break once no
        // batch is left; in all-objects mode the single pass skips the batch block.
        do {
			List<String> synonyms;
			List<String> tables;
			boolean synFlag=false;
			boolean tableFlag=false;
			boolean viewFlag=false;
			// Rebuilt every pass; each list holds the values for one query's placeholders in this
			// batch.
			synonyms = new ArrayList<>();
			tables = new ArrayList<>();
			List<String> columns = new ArrayList<>();
			List<String> providedObjects = new ArrayList<>();
			// Queries are reloaded every pass so placeholders from an earlier batch never carry
			// over.
			String tableQu=SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.objectswhereobjects");
			String tableColQu=SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.tableviewcolumns");
			String synonymColumnsQu=SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.synonymcolumns");
			String primarykeyQu=SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.primarykeys");
			String foreignkeyQu=SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.foreignkeys");
			String columnRemarkQu=SqlQueryLoader.getQuery(
                    "com.ads.mm.db.util.sqlserverdbutil.columnremarks");
            String tableRemarkQu=SqlQueryLoader.getQuery(
                    "com.ads.mm.db.util.sqlserverdbutil.tableremarks");

            StringBuilder tabCol = new StringBuilder(tableColQu);
	        StringBuilder tabQuery=new StringBuilder(tableQu);
	        StringBuilder synQuery = new StringBuilder(synonymColumnsQu);
	        StringBuilder primarykeyQuery = new StringBuilder(primarykeyQu);
	       
	        
			if(allObjectsFlag==false)
			{
				synonymColumnsQu=synonymColumnsQu+" AND (";
				primarykeyQu=primarykeyQu+" AND (";
				List<String> list=null;
				// count is the index of the next batch; a missing or empty batch ends the loop
				// before any query runs for it.
				if(allLists.size()>count) {
					list=allLists.get(count);
				}
			
				if(list==null || list.isEmpty()) {
					break;
				}
				else {
					count++;
				}
				
			 // Each entry reads NAME(OWNER) plus a type tag; every branch adds OWNER.NAME to
			 // synonyms and one '?' to the object query, so both stay the same length.
			 for (String string : list) {
						
					
						String obj;
						// For 'ORDERS(DBO)(SYNONYM)' the owner is the text between the first '('
						// and ')(' which gives DBO.ORDERS; this value also feeds the synonym
						// column query.
						if(string.contains("(SYNONYM)") )
						{
							obj = string.substring(0, string.indexOf('('));
							String owner = string.substring(string.indexOf('(') + 1, string.indexOf(")("));
							tabQuery.append('?').append(',');
							String parentObj = String.join("", owner.trim(), ".", obj.trim());
							synonyms.add(parentObj);
							synQuery.append('?').append(',');
							tables.add(parentObj);
							synFlag=true;
						}
						else if(string.contains("(VIEW)"))
						{
							obj = string.substring(0, string.indexOf('('));
							String owner = string.substring(string.indexOf('(') + 1, string.indexOf(')'));
			
							tabQuery.append('?').append(',');
							String parentObj = String.join("", owner.trim(), ".", obj.trim());
							synonyms.add(parentObj);
							providedObjects.add(parentObj);
							tabCol.append('?').append(',');
							viewFlag=true;
			
						}
						else {
							obj = string.substring(0, string.indexOf('('));
							String owner = string.substring(string.indexOf('(') + 1, string.indexOf(')'));
							tabQuery.append('?').append(',');
							String parentObj = String.join("", owner.trim(), ".", obj.trim());
	
							synonyms.add(parentObj);
							primarykeyQuery.append('?').append(',');
							columns.add(parentObj);
							tabCol.append('?').append(',');
							tableFlag=true;
					}
				}
			// providedObjects ends with the batch's views in order, then its tables, giving one
			// value per '?' in the column query.
			providedObjects.addAll(columns);
			// Every placeholder was appended with a trailing comma, so dropping the last character
			// removes the final one.
			String tableProvidedQuery=tabQuery.substring(0, tabQuery.length() - 1);
			String synonymCols = synQuery.substring(0, synQuery.length() - 1);
			String ColumnProvidedQuery=tabCol.substring(0, tabCol.length()-1);
			String primarykeyProvidedQuery = primarykeyQuery.substring(0, primarykeyQuery.length() - 1);
			// The key queries are kept only when the batch contains a table; then the primary-key
			// IN list is closed and ordered.
			if(tableFlag==false) {primarykeyQu=null;foreignkeyQu=null;}
			else {
				primarykeyQu=primarykeyProvidedQuery+")"
									+"  ORDER BY k.table_name, c.constraint_type, k.constraint_name";
				foreignkeyQu=foreignkeyQu+" ) pt     ON pt.table_name = pk.table_name ORDER BY pt.ORDINAL_POSITION ASC";
										}
			// The column query serves tables and views, so it is kept if either kind is present.
			if(tableFlag==false&&viewFlag==false) {tableColQu=null;}
			else {
				tableColQu=ColumnProvidedQuery+") ORDER BY owner,  table_name,   column_id ";
			}
			if(synFlag==false) {synonymColumnsQu=null;}
			else {
				synonymColumnsQu=synonymCols+") ORDER BY table_name, ref_table_name, column_id";
			}
		}

        String query;
        if(allObjectsFlag)
        {
            query = tableQuery.toString();
        }
	        else
	        {
	            // In provided mode the batch's object query is finished by trimming its trailing
	            // comma and adding ')'.
	            query = tabQuery.substring(0, tabQuery.length() - 1).concat(") ");
	        }
	
	        query = query + " ORDER BY ss.[name], so.[name] ";
        

		// Field a holds every object of the batch, b the schemas, c the types, d the synonym
		// objects, e the table objects and g the views plus tables; the named fields below refer
		// to these same lists.
		QueryFilters filters=new QueryFilters();
		filters.a = synonyms;
		filters.b = schemas;
		filters.c = tableTypes;
		filters.d = tables;
		filters.e = columns;
		filters.g = providedObjects;
		filters.globalSearchParams = filters.b;
		filters.globalSearchAdditionalParams = filters.c;
		filters.tableParams = filters.a;
		filters.columnParams = filters.g;
		filters.viewColumnParams = filters.d;
		filters.primaryKeyParams = filters.e;
		if(transLogFlag)
		{
			transLog = true;
		}
		// Runs once per pass with the same env and connection; the env returned by the last pass
		// is kept.
		env = getTables3(env, userName, query, tableColQu,
			synonymColumnsQu, primarykeyQu, foreignkeyQu, connectionPoolManager, connection, true,
			 allObjectsFlag, transLog, tableRemarkQu, columnRemarkQu, includeList, excludeList, ignoreList,dbHelper,filters);
    } while(schemaFlag);
  
        // Classifications are fetched only for provided-object imports whose environment holds at
        // least one table.
        if (!allObjectsFlag && env != null && dbHelper.isImportSdi()
                && env.getTableCount() > 0)
        {
            env = applySdiClassifications(connectionPoolManager, env);
        }

        // The index lookup uses the raw object-name entries, not the OWNER.NAME forms built above.
        if(!Objects.isNull(objectNames) && !objectNames.isEmpty() && dbHelper.isImportIndexes()) {
            applyIndexes(connectionPoolManager,objectNames,env);
            }
        // Closed only here, after the SDI and index lookups, which take their own connections.
        ConnectionPoolManager.closeConnection(connection);

        return env;
    }
    
    @Override
    public final Map<String, String> getSchemaNames(ConnectionPoolManager connectionPoolManager, String type)
    {
        return getSchemas2(connectionPoolManager,
                SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.schema"), type);
    }
    
    /**
     * Adds SDI classifications to columns of env with a query chosen by server version; SQL errors
     * are logged and env is returned with whatever had been added.
     */
    private static DBEnvironment applySdiClassifications(ConnectionPoolManager connectionPoolManager, DBEnvironment env)
    {
        Connection connection = connectionPoolManager.getConnection();
        String version = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.mm.db.util.sqlserverdbutil.version");
            rs = ps.executeQuery();
            // If several rows come back, the last row's first column is kept.
            while (rs.next())
            {
                version = rs.getString(1);
            }
            ADSConnectionPool.release(rs, ps);

            // The first run of digits in the version text picks the query: 2019 or higher uses
            // sdi, while 2017 uses old.sdi. Text with no digits makes group() throw
            // IllegalStateException, which the SQLException handler does not catch.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(version);
            matcher.find();
            int v = Integer.parseInt(matcher.group());
            String sdiQu;
            if (v >= 2019)
            {
                sdiQu = SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.sdi");
            }
            else
            {
                sdiQu = SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.old.sdi");
            }
            // Each table name in every schema becomes a quoted literal with single quotes doubled,
            // so tables A and O'B give ('A', 'O''B' ).
            StringBuilder values = new StringBuilder();
            if (env != null)
            {
                values.append('(');
                Collection<DBSchema> dbSchemas = env.getSchemas().values();
                Iterator<DBSchema> iterator = dbSchemas.iterator();
                while (iterator.hasNext())
                {
                    DBSchema dbSchema = iterator.next();
                    List<DBTable> dbTables = dbSchema.getTables();
                    for (DBTable dbTable : dbTables)
                    {
                        values.append('\'');
                        values.append(dbTable.getTableName().replace("'", "''"));
                        values.append("', ");
                    }
                }
                // This needs at least one table name to have been appended; with none, lastIndexOf
                // returns -1 and deleteCharAt throws.
                values.deleteCharAt(values.lastIndexOf(","));
                values.append(')');
                // Only the first '?' of the query is replaced by the literal list, so the
                // statement runs with no bound parameters.
                ps = connection.prepareStatement(StringUtils.replaceOnce(sdiQu, "?", values.toString()));
                rs = ps.executeQuery();
                while (rs.next())
                {
                    SDIClassification sdiClassification = new SDIClassification();
                    sdiClassification.setName(rs.getString("SENSITIVE_TYPE"));
                    sdiClassification.setDescription(rs.getString("CLASS_DESCRIPTION"));
                    DBSchema schema = env.getSchema(rs.getString("SCHEMA_NAME"));
                    if (schema == null)
                    {
                        continue;
                    }
                    // Tables are looked up by the key "/schema.table". A row whose schema, table
                    // or column is not in env is skipped.
                    DBTable dbTable = schema.getTable("/" + schema.getSchemaName() + "." + rs.getString("TABLE_NAME"));
                    if (dbTable == null)
                    {
                        continue;
                    }
                    DBColumn dbColumn = dbTable.getColumn(rs.getString("COLUMN_NAME"));
                    if (dbColumn == null)
                    {
                        continue;
                    }
                    List<SDIClassification> sdiClassifications = dbColumn.getSdiClassifications();
                    // A new list is created when the column has none yet, and setting it back
                    // stores it in either case; the flag then marks the column as classified.
                    if (sdiClassifications != null)
                    {
                        sdiClassifications.add(sdiClassification);
                    }
                    else
                    {
                        sdiClassifications = new ArrayList<>();
                        sdiClassifications.add(sdiClassification);
                    }
                    dbColumn.setSdiClassifications(sdiClassifications);
                    if (!dbColumn.getSdiClassifications().isEmpty())
                    {
                        dbColumn.setSdiFlag(true);
                    }
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Exception while fetching SDI details", e);
        }
        finally
        {
            // Releases the classification statement and result set together with the connection;
            // the version query's pair was released before they were reassigned.
            connectionPoolManager.release(rs, ps, connection);
        }
        return env;
    }

    /**
     * Builds a quoted IN list from the given entries, doubling single quotes, and puts it in place
     * of the first '?' of the index query. It then passes the rows and env to loadIndexes. Any
     * exception is logged rather than rethrown, and the connection is released in every case.
     */
    private void applyIndexes(ConnectionPoolManager connectionPoolManager, List<String> strings, DBEnvironment env)
    {
        Connection connection = connectionPoolManager.getConnection();
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
        String indexQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.sqlserverdbutil.indexes");
        StringBuilder values = new StringBuilder();
        for (String s : strings)
        {
            values.append('\'');
            values.append(s.replace("'", "''"));
            values.append("', ");
        }
        values.deleteCharAt(values.lastIndexOf(","));
        preparedStatement = connection.prepareStatement(StringUtils.replaceOnce(indexQuery, "?", Matcher.quoteReplacement(values.toString())));
        resultSet = preparedStatement.executeQuery();
        loadIndexes(resultSet,env);
        
        } catch (Exception e) {
            logger.error("Exception while fetching Index details", e);
        }
        finally {
            connectionPoolManager.release(resultSet, preparedStatement, connection);
        }
    }
}
