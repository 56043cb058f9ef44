package gudusoft.gsqlparser;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.DeclareStatement;
import net.sf.jsqlparser.statement.SetStatement;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.update.Update;

/**
 * Stand-in for the General SQL Parser (gudusoft.gsqlparser), written from its caller
 * (com.brivonix.util.SQLCrudReporter). It adapts JSqlParser: {@link #parse()} splits
 * {@link #sqltext} into statements with JSqlParser and gives each its statement type.
 * SQL Server and Sybase text may quote names in square brackets, MySQL text may escape with a
 * backslash. DECLARE and SET are typed as T-SQL statements for the SQL Server and Sybase vendors only.
 */
public class TGSqlParser {

	private final EDbVendor vendor;
	public String sqltext;
	/**
	 * A plain list here, where the real parser exposes a TStatementList.
	 */
	public final List<TCustomSqlStatement> sqlstatements = new ArrayList<>();
	private String errormessage = "";

	public TGSqlParser(EDbVendor vendor) {
		this.vendor = vendor;
	}

	/**
	 * Parses {@link #sqltext}.
	 *
	 * @return 0 when the whole text parsed, else the number of errors (1); the statements are
	 *         then empty and {@link #getErrormessage()} tells why
	 */
	public int parse() {
		sqlstatements.clear();
		errormessage = "";
		boolean transactSql = vendor == EDbVendor.dbvmssql || vendor == EDbVendor.dbvsybase;
		try {
			Statements statements = CCJSqlParserUtil.parseStatements(sqltext == null ? "" : sqltext,
					parser -> parser.withSquareBracketQuotation(transactSql)
							.withBackslashEscapeCharacter(vendor == EDbVendor.dbvmysql));
			// A text with no statement (blank or only comments) yields none.
			for (Statement statement : statements == null ? new Statements() : statements) {
				sqlstatements.add(new TCustomSqlStatement(typeOf(statement, transactSql)));
			}
			return 0;
		} catch (JSQLParserException e) {
			errormessage = e.getCause() != null && e.getCause().getMessage() != null ? e.getCause().getMessage() : String.valueOf(e.getMessage());
			return 1;
		}
	}

	public String getErrormessage() {
		return errormessage;
	}

	private static ESqlStatementType typeOf(Statement statement, boolean transactSql) {
		// Statements that the real parser types exactly, such as MERGE, DROP or ALTER, all become
		// sstunknown here.
		if (statement instanceof Select) {
			return ESqlStatementType.sstselect;
		} else if (statement instanceof Insert) {
			return ESqlStatementType.sstinsert;
		} else if (statement instanceof Update) {
			return ESqlStatementType.sstupdate;
		} else if (statement instanceof Delete) {
			return ESqlStatementType.sstdelete;
		} else if (statement instanceof CreateTable) {
			return ESqlStatementType.sstcreatetable;
		} else if (transactSql && statement instanceof DeclareStatement) {
			return ESqlStatementType.sstmssqldeclare;
		} else if (transactSql && statement instanceof SetStatement) {
			return ESqlStatementType.sstmssqlset;
		}
		return ESqlStatementType.sstunknown;
	}
}
