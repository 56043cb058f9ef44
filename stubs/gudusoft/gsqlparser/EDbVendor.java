package gudusoft.gsqlparser;

/**
 * Stand-in for the General SQL Parser's vendor enum, written from its caller
 * (com.brivonix.util.SQLCrudReporter). Names the SQL dialect a {@link TGSqlParser} reads.
 */
public enum EDbVendor {
	/**
	 * Only some of the real enum's vendors are listed.
	 */
	dbvoracle, dbvmssql, dbvmysql, dbvsybase, dbvnetezza, dbvgeneric
}
