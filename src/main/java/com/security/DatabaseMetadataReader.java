/*
 * Reads database catalog metadata into a DBEnvironment of schemas, tables, views and synonyms,
 * with their columns, keys, comments and indexes. getTables3 is the main path. Unless a global
 * search runs, it first collects table and column remarks and calls getTableColumns, which loads
 * primary keys, then foreign keys, then table and view columns through getColumnDetails into a map
 * keyed by upper-case SCHEMA.TABLE; it then runs the table query and attaches each table's columns
 * by that key. Query parameters come from the QueryFilters in the params field, which getTables3
 * sets before getTableColumns reads it. Connections come from a ConnectionPoolManager and are
 * closed only by the method that took them from the pool, never when a shared connection is passed
 * in.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is database specific, it retrieves database metadata
 */
public abstract class DatabaseMetadataReader {

	/**
	 * Object type names as the table query reports them; getTables3 upper-cases OBJECT_TYPE before
	 * checking membership, so a row typed "partitioned table" still counts as a table.
	 */
	public static final List<String> tableTypes=Collections.unmodifiableList(Arrays.asList("TABLE","FOREIGN TABLE","PARTITIONED TABLE","SYSTEM TOAST TABLE","TEMPORARY TABLE","SYSTEM TABLE","MATERIALIZED QUERY TABLE"));
	/**
	 * Upper-case object types treated as views, both when setting the table type and when matching
	 * a previously selected view.
	 */
	public static final List<String> viewTypes=Collections.unmodifiableList(Arrays.asList("VIEW","MATERIALIZED VIEW","TEMPORARY VIEW"));
	/**
	 * Object types matched only against previously selected synonyms; the table type itself does
	 * not consult this list, since any type in neither tableTypes nor viewTypes becomes SYNONYM.
	 */
	private static List<String> synonymTypes=Collections.unmodifiableList(Arrays.asList("SYNONYM","SEQUENCE","TEMPORARY SEQUENCE","INDEX","TEMPORARY INDEX","PARTITIONED INDEX","ALIASES"));

	private static final Logger logger=LogManager.getLogger(DatabaseMetadataReader.class);
	/**
	 * QueryFilters used to bind every query's parameters; getTables3 stores its argument here and
	 * getTableColumns reads this field instead of taking it as an argument, so getTableColumns
	 * must run after getTables3 has set it. Each call to getTables3 replaces the value for this
	 * instance.
	 */
	private QueryFilters params = null;

	/**
	 * This method creates environment
	 */

	public abstract DBEnvironment createEnvironment(int databaseType, String username, String connectionURL, DBHelper helper,boolean isConnectionCached,boolean readComments, ConnectionPoolManager connectionPoolManager,List<String> oldTableList,List<String> oldViewList,List<String> oldSynonymList,List<String> selectedSchemaList);

	/**
	 * This method gets schema names
	 */
	public abstract Map<String,String> getSchemaNames(ConnectionPoolManager connectionPoolManager,String sql);

	/**
	 * This method retrieves all tables from database
	 */

	public final DBEnvironment getTables2(DBEnvironment environment, String username, String tableQuery, String columnQuery, String viewColumnQuery, String primaryKeyQuery, String foreignKeyQuery, ConnectionPoolManager connectionPoolManager, boolean isGlobalSearch, boolean readComments, String tableCommentsQuery, String columnCommentsQuery,List<String> oldTableList,List<String> oldViewList,List<String> oldSynonymList, DBHelper helper, QueryFilters params) {
		// Passes no connection and sharedConnection false, so getTables3 and getTableColumns each
		// take a connection from the pool and close it when done.
		return getTables3(environment,username,tableQuery,columnQuery,viewColumnQuery,primaryKeyQuery,foreignKeyQuery,connectionPoolManager,(Connection)null,false,isGlobalSearch,readComments,tableCommentsQuery,columnCommentsQuery,oldTableList,oldViewList,oldSynonymList,helper,params);
	}

	/**
	 * This method retrieves all tables from database
	 */
	public final DBEnvironment getTables3(DBEnvironment environment, String username, String tableQuery, String columnQuery, String viewColumnQuery, String primaryKeyQuery, String foreignKeyQuery, ConnectionPoolManager connectionPoolManager,Connection connection, boolean sharedConnection, boolean isGlobalSearch, boolean readComments, String tableCommentsQuery, String columnCommentsQuery,List<String> oldTableList,List<String> oldViewList,List<String> oldSynonymList, DBHelper helper, QueryFilters params){

		// Lower-cased copies of the earlier selections, so the existence checks below, which
		// lower-case the key they build, match whatever case the names were stored in.
		List<String> ooldTableList = ApplicationUtil.convertListToLowerCase(oldTableList);
		List<String> ooldViewList = ApplicationUtil.convertListToLowerCase(oldViewList);
		List<String> ooldSynonymList = ApplicationUtil.convertListToLowerCase(oldSynonymList);

		DBTable table=null;
		// A single timestamp is taken for the whole read, so every table gets the same created and
		// modified time.
		Calendar cal=Calendar.getInstance();
		String existence="";

		HashMap<String,List<DBColumn>> mapColumn=null;
		HashMap<String,String> tableComments=null;
		HashMap<String,String> columnComments=null;
		this.params = params;

		try{
			// A global search skips remarks and column loading, leaving mapColumn null, so tables
			// are added without columns.
			if(!isGlobalSearch){
				// Remarks are read through their own pooled connections before the column query,
				// because getTableColumns and the table loop look them up by key; a null query
				// leaves that map null.
				if(readComments){
					if(tableCommentsQuery!=null){
						tableComments=getAllTableRemarks(tableCommentsQuery,connectionPoolManager);
					}
					if(columnCommentsQuery!=null){
						columnComments=getAllColumnRemarks(columnCommentsQuery,connectionPoolManager);
					}
				}
				// Hands over the incoming connection and sharedConnection flag; getTableColumns
				// closes only a connection it opened itself.
				mapColumn=getTableColumns(username,columnQuery,viewColumnQuery,primaryKeyQuery,foreignKeyQuery,connectionPoolManager,connection,sharedConnection ,tableComments,columnComments,helper);
			}

			// A connection is reused only when it is marked shared and present; otherwise a pooled
			// one is taken and the flag cleared so the finally block closes it.
			if(!sharedConnection||connection==null){
				connection=connectionPoolManager.getConnection();
				sharedConnection=false;
			}

			try(PreparedStatement prepared=connection.prepareStatement(tableQuery);){
				// Global search binds globalSearchParams to positions 1..n and the additional
				// parameters right after them. Example: two search values and one additional value
				// fill positions 1, 2 and 3; with no search values count stays 0 and the
				// additional values start at 1.
				if(isGlobalSearch) {
					int count = 0;
					for(int i= 0; i<params.globalSearchParams.size(); i++){
						prepared.setString(i+1, params.globalSearchParams.get(i));
						count = i + 1;
					}
					for (int i = 0; i < params.globalSearchAdditionalParams.size(); i++) {
						prepared.setString(i + count + 1, params.globalSearchAdditionalParams.get(i));
					}
				}else {
					// Outside a global search only tableParams are bound, starting at position 1.
					for(int i= 0; i<params.tableParams.size(); i++){
						prepared.setString(i+1,params.tableParams.get(i));
					}
				}

				try(ResultSet resultSet=prepared.executeQuery();){
					while(resultSet.next()) {
						// The table query must return OWNER, OBJECT_NAME, OBJECT_TYPE and
						// ACTUAL_TABLE_NAME, plus TABLE_REMARKS when that column is read below.
						String schema=resultSet.getString("OWNER");
						String tableName=resultSet.getString("OBJECT_NAME");
						String objectType=resultSet.getString("OBJECT_TYPE");
						String actualName=resultSet.getString("ACTUAL_TABLE_NAME");
						String newTableName="";
						// A blank or null owner is stored under DefaultSchema; getColumnDetails
						// replaces an empty owner the same way, so the column lookup key still
						// lines up.
						if(StringUtils.isBlank(schema)){
							schema="DefaultSchema";
						}
						if(tableName!=null){

							// Rows whose name contains "==" get no new table built; newTableName
							// only records that choice as "N" or "Y".
							if(tableName.contains("==")){
								newTableName="N";
							}else {
								newTableName="Y";
							}

							if (newTableName.equalsIgnoreCase("Y")) {
								schema=schema.trim();
								if(!"".equals(schema)){

									// With a real schema the table is named SCHEMA.NAME and
									// earlier selections are matched with the schema in the key.
									// Example for schema SALES and name ORDERS: a table matches
									// "orders (sales)", a view "orders (sales)(view)", a synonym
									// over BASE "orders (sales)(base)(synonym)". A match sets
									// existence to the checked marker, otherwise it is empty.
									if(!"DefaultSchema".equals(schema)) {
										table=new DBTable(schema+"."+tableName);
										if(tableTypes.contains(objectType.toUpperCase())&&ooldTableList.contains((tableName+" ("+schema+")").toLowerCase())){
											existence="checked=\"1\"";
										}else if(viewTypes.contains(objectType.toUpperCase())&&ooldViewList.contains((tableName+" ("+schema+")(VIEW)").toLowerCase())){
											existence="checked=\"1\"";
										}
										else if(synonymTypes.contains(objectType.toUpperCase())&&ooldSynonymList.contains((tableName+" ("+schema+")("+actualName+")(SYNONYM)").toLowerCase())){
											existence="checked=\"1\"";
										}
										else{
											existence="";
										}

									}else {
										// Under DefaultSchema the bare name is used and the keys
										// drop the schema: a table matches "orders", a view
										// "orders (view)", a synonym over BASE
										// "orders(base)(synonym)".
										table=new DBTable(tableName);
										if(tableTypes.contains(objectType.toUpperCase())&&ooldTableList.contains(tableName.toLowerCase())){
											existence="checked=\"1\" ";
										}
										else if(viewTypes.contains(objectType.toUpperCase())&&ooldViewList.contains((tableName+" (VIEW)").toLowerCase())){
											existence="checked=\"1\"";
										}
										else if(synonymTypes.contains(objectType.toUpperCase())&&ooldSynonymList.contains((tableName+"("+actualName+")(SYNONYM)").toLowerCase())){
											existence="checked=\"1\"";
										}
										else{
											existence="";
										}
									}


									table.setSchemaName(schema);
									// TABLE for types in tableTypes, VIEW for types in viewTypes,
									// and SYNONYM for everything else, so both "SEQUENCE" and an
									// unlisted type such as "PROCEDURE" become SYNONYM.
									table.setTableType(tableTypes.contains(objectType.toUpperCase())?TableType.TABLE:(viewTypes.contains(objectType.toUpperCase())?TableType.VIEW:TableType.SYNONYM));
									// A null or "." actual name leaves the table's actual name
									// unset.
									if(!".".equalsIgnoreCase(actualName) && actualName != null) {
										table.setActualTableName(actualName);
									}


									// For PostgreSQL, Greenplum and SQL Server, table comments
									// come from the remarks map keyed as upper-case SCHEMA_TABLE,
									// e.g. "SALES_ORDERS"; other databases read TABLE_REMARKS from
									// the table query row, so their table query needs that column
									// when comments are read.
									if ((readComments) && (helper.getDatabaseType() == DBProperties.DatabaseType.POSTGRESQL
											|| helper.getDatabaseType() == DBProperties.DatabaseType.GREENPLUM || helper.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER)) {
										if (tableComments != null) {
											table.setTableComments(tableComments.get(schema.toUpperCase() + "_" + tableName.trim().toUpperCase()));
										}
									}else if ((readComments) && (helper.getDatabaseType() != DBProperties.DatabaseType.SQLSERVER)) {
										table.setTableComments(resultSet.getString("TABLE_REMARKS"));
									}
									table.setCreatedBy(username);
									table.setCreatedDateTime(cal);
									table.setLastModifiedBy(username);
									table.setLastModifiedDateTime(cal);
									table.setExistence(existence);

									List<DBColumn> listColumn=null;
									// mapColumn is null under a global search and empty when the
									// column queries returned nothing; either way the table gets
									// no columns.
									if(mapColumn!=null&&mapColumn.size()>0){
										// The lookup key "SCHEMA.TABLE" in upper case must match
										// curTabName as built in getColumnDetails, or the table
										// gets no columns.
										listColumn=mapColumn.get(schema.concat(".").concat(tableName).toUpperCase().trim());
										if(listColumn!=null){
											// Columns are added in list order, which is the row
											// order of the column query, with insertOrder already
											// set.
											for(int i=0;i<listColumn.size();i++) {
												table.addColumn(listColumn.get(i));
											}

										}
									}
								}
							}
						}
						// Called once per result row with the schema and the current value of
						// table.
						environment.addSchema(schema, table);//save Table details
					}
				}

			}

		}catch(Exception e){
			// Any failure, including an SQL error midway through the rows, is logged and the
			// environment is returned holding the tables added so far.
			logger.error("Exception occured in getTables() : "+e.getMessage(),e);
		}finally{
			// Only a connection taken from the pool in this method is closed.
			if(!sharedConnection){
				ConnectionPoolManager.closeConnection(connection);
			}
		}

		return environment;
	}

	/**
	 * This method gets all column details from database
	 */
	@SuppressWarnings("unused")
	private HashMap<String,List<DBColumn>> getTableColumns(String username,String columnQuery,String viewColumnQuery,String primaryKeyQuery,String foreignKeyQuery,ConnectionPoolManager connectionPoolManager,Connection connection, boolean sharedConnection,HashMap<String,String> tableComments,HashMap<String,String> columnComments,DBHelper helper){

		// Keys are loaded first because getColumnDetails flags each column against these two
		// collections. primaryKeys holds OWNER_TABLE_COLUMN strings; foreignKeys maps
		// TABLE_COLUMN, without owner, to "PKTABLE:PKCOLUMN"; tableColumns is the result keyed by
		// upper-case SCHEMA.TABLE. Any query passed as null is skipped.
		HashMap<String,String> foreignKeys=new HashMap<>();
		List<String> primaryKeys=new ArrayList<>();
		HashMap<String,List<DBColumn>> tableColumns=new HashMap<>();
		try{
			// Same rule as getTables3: a shared, non-null connection is reused and left open,
			// otherwise a pooled one is opened here and closed in finally.
			if(!sharedConnection||connection==null){
				connection=connectionPoolManager.getConnection();
				sharedConnection=false;
			}

			/*
			 * Retrieve primary keys
			 */
			if(primaryKeyQuery!=null){
				try(PreparedStatement columnPs=connection.prepareStatement(primaryKeyQuery);  ) {
					// Fetch size is a driver hint for rows per round trip; it does not limit the
					// result.
					columnPs.setFetchSize(500);
					// Parameter lists come from the params field set by getTables3.
					for(int i= 0; i<params.primaryKeyParams.size(); i++){
						columnPs.setString(i+1, params.primaryKeyParams.get(i));
					}
					try(   ResultSet primaryRs=columnPs.executeQuery();   ){
						while(primaryRs.next()){

							String pkColumns=primaryRs.getString("COLUMN_NAME");
							// A COLUMN_NAME holding several columns joined by "+" yields one key
							// per column. Example: owner SALES, table ORDERS and "ID+CODE" add
							// "SALES_ORDERS_ID" and "SALES_ORDERS_CODE"; every part is trimmed and
							// upper-cased.
							if(pkColumns.indexOf('+')!=-1){
								StringTokenizer tokenizer=new StringTokenizer(pkColumns,"+");
								String token;
								while(tokenizer.hasMoreTokens()){
									token=tokenizer.nextToken();
									primaryKeys.add(primaryRs.getString("OWNER").trim().toUpperCase()+"_"+primaryRs.getString("TABLE_NAME").trim().toUpperCase()+"_"+token.trim().toUpperCase());
								}
							}else{
								primaryKeys.add(primaryRs.getString("OWNER").trim().toUpperCase()+"_"+primaryRs.getString("TABLE_NAME").trim().toUpperCase()+"_"+(pkColumns.trim().toUpperCase()));
							}

						}

					}

				}
			}

			/*
			 * Retrieve foreign keys
			 */

			if(foreignKeyQuery!=null){
				try(	PreparedStatement columnPs=connection.prepareStatement(foreignKeyQuery); ){
					columnPs.setFetchSize(500);
					for(int i= 0; i<params.foreignKeyParams.size(); i++){
						columnPs.setString(i+1, params.foreignKeyParams.get(i));
					}

					try( ResultSet foreignRs=columnPs.executeQuery();   ){

						while(foreignRs.next()){
							String fkCols=foreignRs.getString("FK_COLUMN_NAME");
							String fkTable=foreignRs.getString("FK_TABLE_NAME");
							// FK columns separated by newlines share one value. lookupTabStr
							// repeats the PK table once per token, joined by newlines; countTokens
							// stays fixed here because no token has been taken yet. Example:
							// columns "A\nB" on ORDERS referencing CUST give keys "ORDERS_A" and
							// "ORDERS_B", each mapped to "CUST\nCUST:" plus the PK column text
							// with plus signs removed.
							if(fkCols.indexOf('\n')!=-1){
								StringTokenizer tokenizer=new StringTokenizer(fkCols,"\n");
								String token;
								String lookupTabStr="";
								for(int i=0;i<tokenizer.countTokens();i++){
									lookupTabStr+=(i==0?foreignRs.getString("PK_TABLE_NAME").trim().toUpperCase():"\n"+foreignRs.getString("PK_TABLE_NAME").trim().toUpperCase());
								}


								while(tokenizer.hasMoreTokens()){
									token=tokenizer.nextToken();
									foreignKeys.put(fkTable.trim().toUpperCase()+"_"+token.trim().toUpperCase(),lookupTabStr+":"+foreignRs.getString("PK_COLUMN_NAME").replace("+","").trim().toUpperCase());
								}

							}else{
								// The key holds only the FK table and column, not the owner.
								String tokenKey=fkTable.trim().toUpperCase()+"_"+fkCols.trim().toUpperCase();

								String foreignKeyName=foreignRs.getString("PK_TABLE_NAME").trim().toUpperCase();
								String foreignColumnName=foreignRs.getString("PK_COLUMN_NAME").replace("+","").trim().toUpperCase();


								// A second constraint on the same column is appended on both sides
								// of the colon. Example: existing "CUST:ID" plus a row for
								// REGION.ID becomes "CUST\nREGION:ID\nID", which getColumnDetails
								// splits at the colon into table and column lists.
								String existingVal=foreignKeys.get(tokenKey);
								if(existingVal!=null){
									String tmpValue[]=existingVal.split(":");
									foreignKeyName=tmpValue[0]+"\n"+foreignKeyName;
									foreignColumnName=tmpValue[1]+"\n"+foreignColumnName;

								}
								foreignKeys.put(tokenKey,foreignKeyName+":"+foreignColumnName);

							}
						}

					}
				}
			}

			// Table columns and view columns both feed the same tableColumns map through
			// getColumnDetails; for an equal SCHEMA.TABLE key the later put replaces the earlier
			// list.
			if(columnQuery!=null){
				try(PreparedStatement prepared=connection.prepareStatement(columnQuery);){
					prepared.setFetchSize(500);
					for(int i= 0; i<params.columnParams.size(); i++) {
						prepared.setString(i+1, params.columnParams.get(i));
					}
					try(  ResultSet resultSet=prepared.executeQuery(); ){
						getColumnDetails( username, resultSet, primaryKeys, foreignKeys, tableColumns, columnComments, helper,  connectionPoolManager);
					}
				}

			}

			/* Code for View columns  */
			if(viewColumnQuery!=null){
				try(PreparedStatement prepared=connection.prepareStatement(viewColumnQuery);){
					prepared.setFetchSize(500);
					for(int i= 0; i<params.viewColumnParams.size(); i++) {
						prepared.setString(i+1, params.viewColumnParams.get(i));
					}
					try(  ResultSet resultSet=prepared.executeQuery();){

						getColumnDetails( username, resultSet, primaryKeys, foreignKeys, tableColumns, columnComments, helper,  connectionPoolManager);
					}
				}
			}
		}catch(SQLException e){
			// Only SQLException is caught here; the columns gathered so far are returned.
			logger.error("Exception occured in getTableColumns() : "+e.getMessage(),e);
		}finally{

			if(!sharedConnection){
				ConnectionPoolManager.closeConnection(connection);
			}
		}

		return tableColumns;
	}

	/**
	 * This method gets column details from all columns 
	 */
	private static void getColumnDetails(String username, ResultSet resultSet, List<String> primaryKeys, HashMap  foreignKeys, HashMap<String,List<DBColumn>> tableColumns, HashMap<String,String> columnComments, DBHelper helper, ConnectionPoolManager connectionPoolManager){


		// Groups consecutive rows into one list per upper-case SCHEMA.TABLE: prevTableName holds
		// the last row's table and the list is stored when the name changes, so the query must
		// return each table's columns together. If a table's rows are split across the result, its
		// later run replaces the earlier list. insertOrder restarts at 1 for each table.
		String prevTableName=null;
		int insertOrder=1;
		Calendar cal=Calendar.getInstance();
		ResultSet viewColumns=null;
		List<DBColumn> column=new ArrayList<DBColumn>();
		Connection con=null;

		try{
			while(resultSet.next()){
				String schema=resultSet.getString("OWNER");
				String tableName=resultSet.getString("TABLE_NAME");
				String columnName=resultSet.getString("COLUMN_NAME");
				// Reads OWNER, TABLE_NAME, COLUMN_NAME, COLUMN_SIZE, TYPE_NAME, PRECISION,
				// DECIMAL_DIGITS, DEFAULT_VALUE, IS_IDENTITY and IS_NULLABLE, plus COLUMN_REMARKS
				// when comments are read without a remarks map.
				String columnSize=resultSet.getString("COLUMN_SIZE");
				DBColumn obj=new DBColumn(columnName);
				obj.setDatatype(resultSet.getString("TYPE_NAME"));
				if(columnSize!=null){
					if("-1".equalsIgnoreCase(columnSize)&&helper.getDatabaseType()==DBProperties.DatabaseType.SQLSERVER) {
						columnSize="2147483647";// SQL Server reports a length of -1; store the maximum length instead
					} 
				}
				obj.setLength(columnSize);
				obj.setPrecision(resultSet.getString("PRECISION"));
				obj.setScale(resultSet.getString("DECIMAL_DIGITS"));
				obj.setDBDefaultValue( resultSet.getString("DEFAULT_VALUE"));
				obj.setCreatedBy(username);
				obj.setCreatedDatetime(cal);
				obj.setLastModifiedBy(username);
				obj.setLastModifiedDatetime(cal);
				// Uses the helper's read-comments flag. Without a remarks map the comment comes
				// from COLUMN_REMARKS in the row; with one it is looked up as OWNER_TABLE_COLUMN,
				// e.g. "SALES_ORDERS_ID", and a missing key gives null.
				if (helper.isReadComments()){
					if(columnComments==null){
						obj.setColumnComments(resultSet.getString("COLUMN_REMARKS"));
					}else{
						obj.setColumnComments(columnComments.get(schema.trim().toUpperCase()+"_"+tableName.trim().toUpperCase()+"_"+columnName.trim().toUpperCase()));
					}
				}

				// Same key form as built from the primary key query, so column ID of SALES.ORDERS
				// is flagged when "SALES_ORDERS_ID" was listed.
				obj.setPrimaryKeyFlag(primaryKeys.contains(schema.trim().toUpperCase()+"_"+tableName.trim().toUpperCase()+"_"+ (columnName.trim().toUpperCase())));
				// For Pervasive the foreign key map comes from the stored procedure instead of the
				// foreignKeys argument, and this call runs again for every column row.
				if(helper.getDatabaseType()==DBProperties.DatabaseType.PERVASIVE){

					HashMap<String,String> pervFks=getPervasiveForeignKeys( helper,  connectionPoolManager);

					String tokenKey=tableName.trim().toUpperCase()+"_"+columnName.trim().toUpperCase();
					if(pervFks.containsKey(tokenKey)){
						obj.setForeignKeyFlag(true);
						String tmpvals=pervFks.get(tokenKey);
						// The value is "PKTABLE:PKCOLUMN"; splitting at the colon gives the
						// referenced table and column.
						String tmp[]=tmpvals.split(":");
						obj.setForeignKeyTableName(tmp[0]);
						obj.setForeignKeyColumnName(tmp[1]);

					}else{
						obj.setForeignKeyFlag(false);
					}

				}else{
					// TABLE_COLUMN key without schema, so same-named tables in different schemas
					// share foreign key entries; for merged entries tmp[0] and tmp[1] hold
					// newline-joined lists.
					String tokenKey=tableName.trim().toUpperCase()+"_"+columnName.trim().toUpperCase();

					if(foreignKeys.containsKey(tokenKey)){
						obj.setForeignKeyFlag(true);
						String tmpvals=(String) foreignKeys.get(tokenKey);
						String tmp[]=tmpvals.split(":");
						obj.setForeignKeyTableName(tmp[0]);
						obj.setForeignKeyColumnName(tmp[1]);

					}else{
						obj.setForeignKeyFlag(false);
					}

				}

				// Only "Y" in any case sets the flag; null or any other value gives false.
				obj.setIdentityFlag("Y".equalsIgnoreCase(resultSet.getString("IS_IDENTITY")));
				obj.setNullableFlag("Y".equalsIgnoreCase(resultSet.getString("IS_NULLABLE")));
				// An empty owner becomes DefaultSchema to match getTables3's naming, keeping this
				// map key aligned with its lookup there.
				if("".equals(schema.trim())) {
					schema="DefaultSchema";
				}
				String curTabName=schema.trim().concat(".").concat(tableName).trim().toUpperCase();//for tables with same name in different schemas

				// A new table name stores the finished list under the previous name and starts a
				// fresh list.
				if(prevTableName!=null&&!curTabName.equalsIgnoreCase(prevTableName)){
					tableColumns.put(prevTableName,column);
					column=new ArrayList<DBColumn>();
					insertOrder=1;
				}

				obj.setInsertOrder(insertOrder);
				column.add(obj);
				prevTableName=curTabName;			
				insertOrder++;
			}

			// Stores the last table's list, which the loop never flushes itself; an empty result
			// stores nothing.
			if(prevTableName!=null){
				tableColumns.put(prevTableName.toUpperCase().trim(),column);
			}
			// For Pervasive and Teradata, columns of the selected views are read through JDBC
			// DatabaseMetaData over a separate pooled connection, released in finally.
			if(helper.getDatabaseType()==DBProperties.DatabaseType.PERVASIVE || helper.getDatabaseType()==DBProperties.DatabaseType.TERADATA){
				con= connectionPoolManager.getConnection();
				DatabaseMetaData metaData=con.getMetaData();
				List<DBColumn> viewColumnList=new ArrayList<DBColumn>();
				String viewColumnsRecord[]=null;

				StringBuilder selectedViews=null;
				String prev=null;
				String curr=null;
				selectedViews= helper.getSelectedViewsString();
				if(selectedViews.length()>0){
					// Each line of the selected views string is "schema:view"; an empty schema
					// part is passed as null, which JDBC treats as not narrowing by schema, and a
					// null column pattern returns every column.
					for(String record:selectedViews.toString().split("\\n")){
						try{
							viewColumnsRecord=record.split(":");
							viewColumns=metaData.getColumns(null,(("".equals(viewColumnsRecord[0])?null:viewColumnsRecord[0])),viewColumnsRecord[1],null);
							while(viewColumns.next()){
								String schema=viewColumns.getString("TABLE_SCHEM");
								String tableName=viewColumns.getString("TABLE_NAME");
								String columnName=viewColumns.getString("COLUMN_NAME");
								DBColumn obj=new DBColumn(columnName);
								obj.setDatatype(viewColumns.getString("TYPE_NAME"));
								obj.setLength(viewColumns.getString("COLUMN_SIZE"));
								obj.setScale(viewColumns.getString("DECIMAL_DIGITS"));
								// NULLABLE "1" is DatabaseMetaData.columnNullable; the no-nulls
								// and unknown codes give false.
								obj.setNullableFlag("1".equalsIgnoreCase(viewColumns.getString("NULLABLE")));
								obj.setCreatedBy(username);
								obj.setCreatedDatetime(cal);
								obj.setLastModifiedBy(username);
								obj.setLastModifiedDatetime(cal);

								// A null schema becomes empty, so a view V1 gets the key ".V1".
								if(schema==null){
									schema="";
								}
								schema=schema.trim();

								curr=schema.concat(".").concat(tableName).trim().toUpperCase();//for tables with same name in different schemas


								// Same change-of-name grouping as the table loop, storing the
								// previous view's list before starting a new one.
								if(prev!=null&&!curr.equalsIgnoreCase(prev)){
									tableColumns.put(prev.toUpperCase().trim(),viewColumnList);
									viewColumnList=new ArrayList<DBColumn>();
									insertOrder=1;
								}
								obj.setInsertOrder(insertOrder);

								viewColumnList.add(obj);

								prev=curr;			
								insertOrder++;
							}

						}catch(Exception ex){
							// A failure for one view is logged and the loop moves on to the next
							// line.
							logger.error("Unable to retrieve column details for view ["+record+"]-"+ex.getMessage(),ex);
						}
						// Closed after every view, whether or not it failed.
						ConnectionPoolManager.closeResultSet(viewColumns);
					}
					// Stores the last view's list, which the loop does not flush.
					if(prev!=null){
						tableColumns.put(prev.toUpperCase().trim(),viewColumnList);
					}
				}

			}

		}catch(Exception e){
			logger.error("Exception occured in getColumnDetails() method: "+e.getMessage(),e);			
		}finally{
			connectionPoolManager.release(viewColumns,null,con);
		}
	}


	/**
	 * This method gets all column remarks
	 */
	private static HashMap<String,String> getAllColumnRemarks(String sql,ConnectionPoolManager connectionPoolManager){
		// Maps OWNER_TABLE_COLUMN in upper case, e.g. "SALES_ORDERS_ID", to COLUMN_REMARKS; a
		// repeated key keeps the last row. It opens and closes its own pooled connection and, on
		// any error, returns the entries read so far.
		String key=null;
		HashMap<String,String> physicalMap=new HashMap<>();
		try{
			try( Connection connection=connectionPoolManager.getConnection();  PreparedStatement prepStmt=connection.prepareStatement(sql);  ){
				physicalMap.clear();
				prepStmt.setFetchSize(500);
				try(ResultSet resultSet=prepStmt.executeQuery()){
					while(resultSet.next()){
						key=resultSet.getString("OWNER").trim().toUpperCase()+"_"+resultSet.getString("TABLE_NAME").trim().toUpperCase()+"_"+resultSet.getString("COLUMN_NAME").trim().toUpperCase();	
						physicalMap.put(key,resultSet.getString("COLUMN_REMARKS"));
					}

				}
			}catch(Exception ex){
				logger.error("Exception occured in getAllColumnRemarks() : "+ex.getMessage(),ex); 
			}
		}finally{
		}

		return physicalMap;

	}

	/**
	 * This method gets all table remarks
	 */
	private static HashMap<String,String> getAllTableRemarks(String sql,ConnectionPoolManager connectionPoolManager){
		// Maps upper-case OWNER_TABLE, e.g. "SALES_ORDERS", to TABLE_REMARKS, the key getTables3
		// rebuilds from the trimmed schema and table name; errors are logged and the partial map
		// returned.
		String key=null;
		HashMap<String,String> physicalMap=new HashMap<>();
		try{
			try( Connection connection=connectionPoolManager.getConnection();  PreparedStatement prepStmt=connection.prepareStatement(sql); ){
				physicalMap.clear();
				prepStmt.setFetchSize(500);
				try( ResultSet resultSet=prepStmt.executeQuery();   ){
					while(resultSet.next()){
						key=resultSet.getString("OWNER").trim().toUpperCase()+"_"+resultSet.getString("TABLE_NAME").trim().toUpperCase(); 
						physicalMap.put(key,resultSet.getString("TABLE_REMARKS"));
					}

				}
			}catch(Exception ex){
				logger.error("Exception occured in getAllTableRemarks() : "+ex.getMessage(),ex); 
			} 
		}finally{
		}

		return physicalMap;
	}

	/**
	 * This method retrieves foreign keys from Pervasive 
	 */
	private static HashMap<String,String> getPervasiveForeignKeys(DBHelper helper, ConnectionPoolManager connectionPoolManager){
		// Calls the stored procedure once per newline-separated selected table with the database
		// name and upper-cased table name, collecting FKTABLE_FKCOLUMN to "PKTABLE:PKCOLUMN"; a
		// later row with the same key overwrites the earlier one. An empty selection gives an
		// empty map; errors are logged and the map so far returned.
		ResultSet result=null;
		HashMap<String,String> foreignKeys=new HashMap<>();
		StringBuilder selectedTables=helper.getSelectedTablesString();


		CallableStatement callableStm=null;
		Connection con=null;

		try{
			callableStm=(con=connectionPoolManager.getConnection()).prepareCall("{call  psp_fkeys(?,?,)}");//catalog name,tablename
			if(selectedTables.length()>0){

				for(String table:selectedTables.toString().split("\\n")) {
					callableStm.setString(1,helper.getDatabaseName());
					callableStm.setString(2,table.trim().toUpperCase());
					result=callableStm.executeQuery();

					while(result.next()){
						foreignKeys.put(result.getString("FKTABLE_NAME").trim().toUpperCase()+"_"+result.getString("FKCOLUMN_NAME").trim().toUpperCase(),(result.getString("PKTABLE_NAME").trim().toUpperCase()+":"+(result.getString("PKCOLUMN_NAME").replace("+","").trim().toUpperCase())));
					}
				}
			}
		}catch(Exception e){
			logger.error("Exception occured while getting Pervasive Foreign keys: "+e.getMessage(),e);
		}finally{

			connectionPoolManager.release(result,callableStm,con);

		}

		return foreignKeys;
	}

	/**
	 * This method gets schemas from database
	 */
	public Map<String,String> getSchemas2(ConnectionPoolManager connectionPoolManager, String sql,String selectedSchemas) {
		// Returns every schema from the query, sorted by the TreeMap, mapped to the checked marker
		// when it appears in the comma-separated selection, else to an empty string. Matching is
		// exact and case-sensitive and list items are not trimmed: with "HR,SALES" schema SALES is
		// checked, but "sales" is not.
		String schemaName=null;		
		Map<String,String> allSchemas=new TreeMap<>();

		List<String> listSelectedSchemas=selectedSchemas!=null?Arrays.asList(selectedSchemas.split(",")):(new ArrayList<>());

		try{
			try( Connection connection=connectionPoolManager.getConnection(); PreparedStatement prepStmt=connection.prepareStatement(sql);){
				prepStmt.setFetchSize(500);
				try(ResultSet resultSet=prepStmt.executeQuery();){
					while(resultSet.next()){
						// Names are trimmed; a null name makes the TreeMap throw, which the catch
						// below logs, ending the read with the names gathered so far.
						schemaName=(resultSet.getString("SchemaName")!=null?resultSet.getString("SchemaName").trim():(resultSet.getString("SchemaName")));

						if(listSelectedSchemas.contains(schemaName)){

							allSchemas.put(schemaName,"checked=\"1\"");

						}else{
							allSchemas.put(schemaName,"");
						}

					}
				}

			}catch(Exception ex){
				logger.error("Exception occured in getSchemas() method : "+ex.getMessage(),ex); 
			}
		}finally{
		}

		return allSchemas;
	}

	/**
	 * This method is used to create environment from list of DBTable object
	 */
	public static DBEnvironment createEnvironmentFromList(String userlogin, List<String> tableList) {
		// Rebuilds an environment from display strings in the schema-qualified forms getTables3
		// matches. Each string is split at "(" with ")" removed, and the part count picks the
		// type. Example: "ORDERS (SALES)" gives a table SALES.ORDERS; "V1 (SALES)(VIEW)" gives
		// three parts, a view; "S1 (SALES)(BASE)(SYNONYM)" gives four, a synonym with actual name
		// BASE. A name without schema has one part and is skipped, as are null and blank entries.
		DBEnvironment dbEnvornment=new DBEnvironment(userlogin);
		DBTable table=null;
		for(String tableName:tableList) {
			if(tableName!=null){

				tableName=tableName.trim();
				if("".equals(tableName))
					continue;

				String values[]=tableName.split("\\(");
				for(int i=0;i<values.length;i++) {
					values[i]=values[i].trim();
					values[i]=values[i].replace(")", "");
				}

				switch(values.length) {
				case 2:{
					//Table
					table=new DBTable(values[1]+"."+values[0]);

					table.setSchemaName(values[1]);
					table.setTableType(TableType.TABLE);
					dbEnvornment.addSchema(values[1], table);//save Table details							
				}
				break;
				case 3:{
					//Views
					table=new DBTable(values[1]+"."+values[0]);
					table.setSchemaName(values[1]);
					table.setTableType(TableType.VIEW);
					dbEnvornment.addSchema(values[1], table);//save Table details
				}
				break;
				case 4:{
					//Synonyms
					table=new DBTable(values[1]+"."+values[0]);

					table.setSchemaName(values[1]);
					table.setActualTableName(values[2]);
					table.setTableType(TableType.SYNONYM);
					dbEnvornment.addSchema(values[1], table);//save Table details
				}
				break;
				default:
				}

			}
		}

		return dbEnvornment;
	}

	/**
	 * This method adds index details to the DBEnvironmnet
	 */
	public static void loadIndexes(ResultSet rs, DBEnvironment dbEnvironment) {

		// Groups index rows by TABLE_NAME and then INDEX_NAME, keeping tables in first-seen order.
		// The first row of an index sets its name, type, uniqueness and owner; every row,
		// including that first one, adds one column with its sort order and ORDINAL_POSITION.
		HashMap<String,HashMap<String, DBIndex>> schIndexMap = new LinkedHashMap<>();
		DBIndex indexObj = null;
		DBIndexColumn indexColObj = null;
		DBColumn obj = null;
		try{
			while(rs.next()){
				String colName = rs.getString("COLUMN_NAME");
				String tableName = rs.getString("TABLE_NAME");
				String uniqueness = rs.getString("UNIQUENESS");
				// A null SORT_ORDER is taken as "A".
				String sortOrder = rs.getString("SORT_ORDER")==null?"A":rs.getString("SORT_ORDER");
				HashMap<String,DBIndex> indexMap = new HashMap<>();
				// For MySQL the UNIQUENESS value is read as a non-unique flag: "0" or "false"
				// means UNIQUE, anything else NONUNIQUE. Sort codes A and D become ASC and DESC;
				// other codes pass through unchanged.
				if(dbEnvironment.getDatabseType() != null && dbEnvironment.getDatabseType().equalsIgnoreCase("MYSQL")){
					if("0".equalsIgnoreCase(uniqueness) || "false".equalsIgnoreCase(uniqueness)){
						uniqueness = "UNIQUE";
					}else{
						uniqueness = "NONUNIQUE";
					}
					switch(sortOrder.toUpperCase()){
					case "A":
						sortOrder = "ASC";
						break;
					case "D":
						sortOrder = "DESC";
						break;
						default:
							break;
					}
				}

				if(schIndexMap.containsKey(tableName)){
					indexMap = schIndexMap.get(tableName);
				}
				String indexName = rs.getString("INDEX_NAME");
				// getOrDefault builds a new DBIndex on every row, but it is kept only for an index
				// name not yet seen.
				indexObj = indexMap.getOrDefault(indexName, new DBIndex());
				if(!indexMap.containsKey(indexName)){
					indexObj.setName(indexName);
					indexObj.setType(rs.getString("INDEX_TYPE"));
					indexObj.setUniqueness(uniqueness);
					String owner = rs.getString("TABLE_SCHEMA")==null?"":rs.getString("TABLE_SCHEMA");
					indexObj.setOwner(owner);
				}

				obj = new DBColumn();
				obj.setColumnName(colName);
				indexColObj = new DBIndexColumn();
				indexColObj.setSortOrder(sortOrder);
				indexColObj.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				indexColObj.setColumn(obj);
				indexObj.addIndexColumn(indexColObj);
				indexMap.put(indexName, indexObj);
				schIndexMap.put(tableName,indexMap);
			}
			DBSchema schemaObj = null;
			// TABLE_NAME is expected as SCHEMA.TABLE: the part before the first dot names the
			// schema, except for MySQL where DefaultSchema is used, and the table is found by "/"
			// plus the full key. Example: "SALES.ORDERS" looks up schema SALES and table
			// "/SALES.ORDERS".
			for(String tableWithSchema :schIndexMap.keySet()){
				String schema = tableWithSchema.split("\\.")[0];
				if(dbEnvironment.getDatabseType() != null && dbEnvironment.getDatabseType().equalsIgnoreCase("MYSQL")){
					schema = "DefaultSchema";
				}
				schemaObj = dbEnvironment.getSchema(schema);
				DBTable dbTable = schemaObj.getTable("/"+tableWithSchema);
				HashMap<String,DBIndex> indexMap = schIndexMap.get(tableWithSchema);
				// Index order in the list follows the HashMap's iteration, not the row order.
				dbTable.setColumnIndexes(new ArrayList<>(indexMap.values()));
			}
		}catch(Exception e){
			// Any failure is logged and ends processing, so tables not yet reached get no indexes.
			logger.error("Exception while fetching Index details",e);
		}
	}

}
