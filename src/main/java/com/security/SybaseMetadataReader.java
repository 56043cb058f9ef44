/*
 * Reads Sybase catalog metadata into a new DBEnvironment attached to a DBSystem through a single
 * call to getTables2. When all objects are read, the table query is filtered by the configured
 * schemas and by table and view types. Otherwise the caller's OWNER.NAME pairs filter both the
 * table and column queries. Bound values go through QueryFilters, upper-cased to match the
 * UPPER(...) comparisons in the query text. The key queries are dropped when every provided object
 * is a view.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SybaseMetadataReader extends DatabaseMetadataReader
{
    /**
     * Never assigned in this class, so getTables2 always receives null for it.
     */
    private String schemaName=null;
    /**
     * Each call builds its queries from local copies of these fields, so a reused instance starts
     * each call with the unfiltered queries.
     */
    private String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.sybasedbutil.table");
    private String columnQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.sybasedbutil.tableviewcolumns");
    private String primaryKeyQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.sybasedbutil.primarykeys");
    private String foreignKeyQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.sybasedbutil.foreignkeys");
    
    @Override
    public final DBEnvironment createEnvironment(int systemId, String environmentName, String userName, DBHelper dbHelper,
                                                    boolean allObjectsFlag, boolean transLogFlag, ConnectionPoolManager connectionPoolManager,
                                                    List<String> includeList, List<String> excludeList,
                                                    List<String> ignoreList, List<String> objectNames)
    {
        boolean transLog = false;
        boolean secondFlag = false;
        List<String> schemas = new LinkedList<>();
        List<String> tableTypes = new LinkedList<>();
        List<String> tables = new LinkedList<>();
        List<String> synonyms = new LinkedList<>();
        List<String> columns = new LinkedList<>();
        List<String> providedObjects = new LinkedList<>();
        List<String> views = new LinkedList<>();
        DBEnvironment env = null;
        StringBuilder tableQuery = new StringBuilder(this.tableQuery);
        StringBuilder tableColQuery = new StringBuilder(columnQuery);
        String primaryKeyQuery = this.primaryKeyQuery;
        String foreignKeyQuery = this.foreignKeyQuery;
        DBSystem dbSystem = new DBSystem(systemId);
        env = new DBEnvironment(environmentName);
        env.setRefreshedBy(userName);
        env.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(env);
        // An empty value or 'All' in any case means no schema filter; otherwise the comma list is
        // split.
        String[] schemaAry = ("".equals(dbHelper.getDatabaseSchema())|| "All".equalsIgnoreCase(dbHelper.getDatabaseSchema())) ? null : dbHelper.getDatabaseSchema().split(",");
        
        if(schemaAry != null && schemaAry.length > 0 && allObjectsFlag)
        {
            tableQuery.append(" AND ( UPPER(su.name) in ("); 
         
            // Each schema adds one '?', so 'dbo,sales' yields ' AND ( UPPER(su.name) in (? , ? ))
            // ' and the schemas DBO and SALES.
            for (int i = 0; i < schemaAry.length; i++)
            {
                String schema = schemaAry[i];
                schema = schema.trim().toUpperCase();
                tableQuery.append('?');
                schemas.add(schema);
                if (i < schemaAry.length - 1)
                {
                    tableQuery.append(" , ");
                }
                else
                {
                    if (i == schemaAry.length - 1)
                    {
                        tableQuery.append(" )) ");
                    }
                }
            }
           
        }
        
        // Types are written as literals, not parameters, so in this mode only the schemas are
        // bound.
        if(allObjectsFlag)
        {
            tableQuery.append(" and so.type in (");
            
            if (dbHelper.isReadTables())
            {
                tableQuery.append("'U'");
            }
            if (dbHelper.isReadViews())
            {
                if (dbHelper.isReadTables())
                {
                    tableQuery.append(',');
                }
                tableQuery.append("'V'");
            }
            tableQuery.append(')');
        }
        

         // objectNames must be non-null here. Each NAME(OWNER) entry becomes OWNER.NAME and adds
         // one '?' to both the table and column queries; the marks are separated by ' , ' and
         // closed with ' )) ' after the last one.
         if(allObjectsFlag==false)
         {
        	 tableQuery.append(" AND ( UPPER(LTRIM(RTRIM(su.name))+'.'+LTRIM(RTRIM(so.name))) in (");
        	 tableColQuery.append(" ( UPPER(LTRIM(RTRIM(su.name))+'.'+LTRIM(RTRIM(so.name))) in (");
        	 
        	
        	 int index=0;
        	 for (String s : objectNames) {
        		 String obj;
			
				 // Both branches record the object in views and providedObjects; only a non-view
				 // entry sets secondFlag.
				 if(s.contains("(VIEW)"))
					{
						obj = s.substring(0, s.indexOf('('));
						String owner = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
						tableQuery.append('?');
						String parentObj = String.join("", owner.trim(), ".", obj.trim());
						views.add(parentObj);
						tableColQuery.append('?');
						providedObjects.add(parentObj);
					}
					else
					{
						obj = s.substring(0, s.indexOf('('));
						String owner = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
						tableQuery.append('?');
						String parentObj = String.join("", owner.trim(), ".", obj.trim());
	
						views.add(parentObj);
						tableColQuery.append('?');
						providedObjects.add(parentObj);
						secondFlag=true;
					}					
					
					if (index < objectNames.size() - 1)
		            {
		            	tableQuery.append(" , ");
						tableColQuery.append(" , ");
		            }
		            else
		            {
		                if (index == objectNames.size() - 1)
		                {
		                	tableQuery.append(" )) ");
							tableColQuery.append(" )) ");	
		                }
		            }
					index+=1;						
				}
			
			// The ORDER BY is added only in provided mode; in all-objects mode the column query is
			// passed as loaded.
			tableColQuery.append(" order by su.name, so.name, sc.colid");
			
			// No tables selected: skip the key queries of this call.
			if(secondFlag == false) {
				primaryKeyQuery = null;
				foreignKeyQuery = null;
			} 		
			}	
		
		if (transLogFlag)
		{
			transLog = true;
		}
        QueryFilters filters=new QueryFilters();

		// tables, tableTypes, synonyms and columns are never filled here, so c, d, e and f are
		// empty; a and g hold the same provided names.
		filters.a = views.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.b = schemas.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.c = tables.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.d = tableTypes.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.e = synonyms.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.f = columns.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.g = providedObjects.stream().map(String::toUpperCase).collect(Collectors.toList());
		filters.globalSearchParams = filters.b;
		filters.tableParams = filters.a;
		filters.columnParams = filters.g;

        // Returns whatever getTables2 builds on env; no SDI or index step follows for this
        // database type.
        return getTables2(env, userName, tableQuery.toString(), tableColQuery.toString(), null, primaryKeyQuery,
                       foreignKeyQuery, connectionPoolManager,  allObjectsFlag, transLog, schemaName,
                       null, includeList, excludeList, ignoreList,dbHelper,filters);
    }
    
    /**
     * Delegates to getSchemas2 with the loaded Sybase schema query and the requested type.
     */
    @Override
    public final Map<String, String> getSchemaNames(ConnectionPoolManager connectionPoolManager, String type)
    {
        return getSchemas2(connectionPoolManager,
                    SqlQueryLoader.getQuery("com.ads.mm.db.util.sybasedbutil.schema"), type);
    }
}
