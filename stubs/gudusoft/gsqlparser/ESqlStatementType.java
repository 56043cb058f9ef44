package gudusoft.gsqlparser;

/**
 * Stand-in for the General SQL Parser's statement type enum, written from its caller
 * (com.brivonix.util.SQLCrudReporter, which switches on these types). Every statement of
 * another kind is {@link #sstunknown}.
 */
public enum ESqlStatementType {
	/**
	 * The real enum has many more statement types; only these few exist here.
	 */
	sstselect, sstinsert, sstupdate, sstdelete, sstcreatetable,
	/** T-SQL (SQL Server, Sybase) DECLARE of a variable. */
	sstmssqldeclare,
	/** T-SQL (SQL Server, Sybase) SET of a variable or option. */
	sstmssqlset,
	sstunknown
}
