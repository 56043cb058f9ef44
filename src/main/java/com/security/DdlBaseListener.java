package com.security;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Empty callbacks of a walk over a DdlParser tree (grammar src/main/antlr4/com/security/Ddl.g4).
 * The walk reaches the {@link SqlQueryListener} callbacks through the rule entered or left; they
 * pass on to the hooks named after what they report, which subclasses override.
 */
public class DdlBaseListener implements SqlQueryListener {

	@Override
	public void enterEveryRule(ParserRuleContext ctx) {
		// Dispatch is by rule index, not by the listener method names: the datatype, precision and
		// columnName rules reach exitSourceClause, exitFilterClause and exitJoinClause on entry.
		// Every hook but the table and ignored-block pairs fires once, on entry.
		switch (ctx.getRuleIndex()) {
			case DdlParser.RULE_tableComment:
				enterSourceClause((DdlParser.TableCommentContext) ctx);
				break;
			case DdlParser.RULE_datatype:
				exitSourceClause((DdlParser.DatatypeContext) ctx);
				break;
			case DdlParser.RULE_length:
				enterFilterClause((DdlParser.LengthContext) ctx);
				break;
			case DdlParser.RULE_precision:
				exitFilterClause((DdlParser.PrecisionContext) ctx);
				break;
			case DdlParser.RULE_scale:
				enterJoinClause((DdlParser.ScaleContext) ctx);
				break;
			case DdlParser.RULE_columnName:
				exitJoinClause((DdlParser.ColumnNameContext) ctx);
				break;
			case DdlParser.RULE_columnComment:
				enterGroupClause((DdlParser.ColumnCommentContext) ctx);
				break;
			case DdlParser.RULE_table:
				enterStatement();
				break;
			case DdlParser.RULE_ignoredBlock:
				enterBlock();
				break;
			default:
				break;
		}
	}

	@Override
	public void exitEveryRule(ParserRuleContext ctx) {
		// Only table and ignoredBlock are reported on exit too, so enterTable/exitTable and
		// enterIgnoredBlock/exitIgnoredBlock bracket the hooks of the rules walked inside them.
		switch (ctx.getRuleIndex()) {
			case DdlParser.RULE_table:
				exitStatement();
				break;
			case DdlParser.RULE_ignoredBlock:
				exitBlock();
				break;
			default:
				break;
		}
	}

	/**
	 * Tokens and error nodes are passed to no hook.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {
	}

	@Override
	public void visitErrorNode(ErrorNode node) {
	}

	/**
	 * Each routing method only forwards to its on* hook; a subclass overriding one of these
	 * instead bypasses that hook.
	 */
	@Override
	public void enterSourceClause(DdlParser.TableCommentContext ctx) {
		onTableComment(ctx);
	}

	@Override
	public void exitSourceClause(DdlParser.DatatypeContext ctx) {
		onDatatype(ctx);
	}

	@Override
	public void enterFilterClause(DdlParser.LengthContext ctx) {
		onLength(ctx);
	}

	@Override
	public void exitFilterClause(DdlParser.PrecisionContext ctx) {
		onPrecision(ctx);
	}

	@Override
	public void enterJoinClause(DdlParser.ScaleContext ctx) {
		onScale(ctx);
	}

	@Override
	public void exitJoinClause(DdlParser.ColumnNameContext ctx) {
		onColumnName(ctx);
	}

	@Override
	public void enterGroupClause(DdlParser.ColumnCommentContext ctx) {
		onColumnComment(ctx);
	}

	@Override
	public void enterStatement() {
		enterTable();
	}

	@Override
	public void exitStatement() {
		exitTable();
	}

	@Override
	public void enterBlock() {
		enterIgnoredBlock();
	}

	@Override
	public void exitBlock() {
		exitIgnoredBlock();
	}

	/** The comment given after COMMENT, in its quotes. */
	public void onTableComment(DdlParser.TableCommentContext context) {
	}

	/** The name of the type of a column or struct field, without its lengths. */
	public void onDatatype(DdlParser.DatatypeContext context) {
	}

	public void onLength(DdlParser.LengthContext context) {
	}

	public void onPrecision(DdlParser.PrecisionContext context) {
	}

	public void onScale(DdlParser.ScaleContext context) {
	}

	/** The name of a struct field, backticks included. */
	public void onColumnName(DdlParser.ColumnNameContext context) {
	}

	/** The description="..." option of a field. */
	public void onColumnComment(DdlParser.ColumnCommentContext context) {
	}

	/** The fields of a struct begin. */
	public void enterTable() {
	}

	public void exitTable() {
	}

	/** A map key or union member begins: nothing in it is kept. */
	public void enterIgnoredBlock() {
	}

	public void exitIgnoredBlock() {
	}
}
