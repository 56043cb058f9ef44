/*
 * Declares ANTLR parse-tree listener callbacks for statements, blocks and query clauses. Each
 * clause callback receives a DdlParser context, while the statement and block callbacks take no
 * arguments.
 */
package com.security;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public interface SqlQueryListener extends ParseTreeListener {

	void enterSourceClause(DdlParser.TableCommentContext ctx);

	void exitSourceClause(DdlParser.DatatypeContext ctx);

	void enterFilterClause(DdlParser.LengthContext ctx);

	void exitFilterClause(DdlParser.PrecisionContext ctx);

	void enterJoinClause(DdlParser.ScaleContext ctx);

	void exitJoinClause(DdlParser.ColumnNameContext ctx);

	void enterGroupClause(DdlParser.ColumnCommentContext ctx);

	void enterStatement();

	void exitStatement();

	void enterBlock();

	void exitBlock();
	
}
