package gudusoft.gsqlparser;

/**
 * Stand-in for the General SQL Parser's statement class, written from its caller
 * (com.brivonix.util.SQLCrudReporter): one parsed statement of a {@link TGSqlParser} and its type.
 */
public class TCustomSqlStatement {

	public final ESqlStatementType sqlstatementtype;

	public TCustomSqlStatement(ESqlStatementType sqlstatementtype) {
		this.sqlstatementtype = sqlstatementtype;
	}
}
