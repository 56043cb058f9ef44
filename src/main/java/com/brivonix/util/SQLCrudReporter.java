/*
 * Decides whether a SQL script only reads data by parsing it with TGSqlParser in the dialect of
 * the configured or given database type and mapping each statement to a SqlOp. isReadOnlyQuery
 * accepts a script of one SELECT, or several statements that include a SELECT plus a DECLARE or
 * SET and nothing beyond SELECT, DECLARE and SET.
 */
package com.brivonix.util;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SQLCrudReporter {

	public static enum SqlOp { CREATE, INSERT, UPDATE, SELECT,DELETE, ERROR, DECLARE, SET, OTHERS };
	private final String sqlText;
    private DBProperties.DatabaseType databaseType; 
	
	public SQLCrudReporter(String sqlScript){
		this.sqlText = sqlScript;		
		// Without an explicit type, the dialect comes from the connection pool's database type at
		// construction time.
		this.databaseType = ADSConnectionPool.getDatabaseType();
	}
	
	public SQLCrudReporter(String sqlScript, DBProperties.DatabaseType databaseType){
		this.sqlText = sqlScript;		
		this.databaseType = databaseType;
	}
	
	public final boolean isReadOnlyQuery(){
		List<SqlOp> sqlOperations = this.getSqlOperations();
		// Examples: [SELECT] and [DECLARE, SELECT] give true; [SELECT, SELECT] gives false because
		// neither DECLARE nor SET is present; [SELECT, UPDATE] and [ERROR] give false.
		if( (sqlOperations.size()==1 && sqlOperations.contains(SqlOp.SELECT)) ||
	        (sqlOperations.size()>1 && sqlOperations.contains(SqlOp.SELECT) && sqlOperations.contains(SqlOp.DECLARE) && onlyReadOps(sqlOperations)) || 
	        (sqlOperations.size()>1 &&  sqlOperations.contains(SqlOp.SELECT) && sqlOperations.contains(SqlOp.SET) && onlyReadOps(sqlOperations)))
		{
			return true;
		}else{
			return false;
		}
	}
	
	private static boolean onlyReadOps(List<SqlOp> ops){
		return EnumSet.of(SqlOp.SELECT, SqlOp.DECLARE, SqlOp.SET).containsAll(ops);
	}
	
	private List<SqlOp> getSqlOperations()
	{
		List<SqlOp> sqlOperations = new ArrayList<>();		
		TGSqlParser sqlparser;
		// Types not listed here, including null, use the generic dialect.
		if (databaseType == DBProperties.DatabaseType.ORACLE)
            sqlparser = new TGSqlParser(EDbVendor.dbvoracle);     
        else if (databaseType == DBProperties.DatabaseType.SQLSERVER)
            sqlparser = new TGSqlParser(EDbVendor.dbvmssql);
        else if (databaseType == DBProperties.DatabaseType.MYSQL)
            sqlparser = new TGSqlParser(EDbVendor.dbvmysql);
        else if (databaseType == DBProperties.DatabaseType.SYBASE)
            sqlparser = new TGSqlParser(EDbVendor.dbvsybase);
        else if (databaseType == DBProperties.DatabaseType.NETEZZA)
            sqlparser = new TGSqlParser(EDbVendor.dbvnetezza);
        else  
        	sqlparser = new TGSqlParser(EDbVendor.dbvgeneric);
		
		sqlparser.sqltext = sqlText;
		int ret = sqlparser.parse();
		// A parse error yields a single ERROR entry, so the script is never judged read-only.
		if (ret == 0){
			for(int i=0;i<sqlparser.sqlstatements.size();i++){
				sqlOperations.add(toSqlOp(sqlparser.sqlstatements.get(i)));
			}
		}else{
			System.out.println(sqlparser.getErrormessage());
			sqlOperations.add(SqlOp.ERROR);
		}
		
		return sqlOperations;
	}
	
	private static SqlOp toSqlOp(TCustomSqlStatement statement){
		// Only CREATE TABLE maps to CREATE, and DECLARE and SET come only from the SQL Server
		// statement types; every other kind becomes OTHERS.
		switch (statement.sqlstatementtype) {
        	case sstcreatetable:
        		return SqlOp.CREATE;
        	case sstselect: 
        		return SqlOp.SELECT;
        	case sstupdate:
        		return SqlOp.UPDATE;
        	case sstdelete:
        		return SqlOp.DELETE;
        	case sstinsert:
        		return SqlOp.INSERT;
        	case sstmssqldeclare:
        		return SqlOp.DECLARE;
        	case sstmssqlset:
        		return SqlOp.SET;
          	default:
          		System.out.println(statement.sqlstatementtype);
          		return SqlOp.OTHERS;
        }
	}

}
