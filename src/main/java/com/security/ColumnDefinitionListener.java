/*
 * Turns a column definition string into column metadata. A definition without '<' is handled by a
 * regex that splits off a parenthesized length list. A definition with '<' is parsed by the Ddl
 * ANTLR parser, with this class as the tree listener. The listener keeps a current table and
 * column: callbacks write datatype, lengths and comments to the current column, open a child
 * DBTable for each nested table and return to the parent on exit. Each time a datatype is set,
 * default lengths for the environment's database type are applied, and the key and nullability
 * flags are reset.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ApplicationUtil;

import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.apache.commons.lang3.StringUtils;

/**
 * Listener that parses a column definition into its datatype, lengths,
 * comments and nested sub-tables with their sub-columns.
 */
public class ColumnDefinitionListener extends DdlBaseListener {

	private final DBEnvironment environment;
	/**
	 * Cursor into the tree being built: onColumnName replaces column, enterTable and exitTable
	 * move both, and every other callback writes to whatever column is current.
	 */
	private DBTable table;
	private DBColumn column;
	private final String createdBy;
	private final Calendar createdDateTime;
	private final String lastModifiedBy;
	private final Calendar lastModifiedDateTime;
	/**
	 * Non-greedy, so only the first parenthesized group is captured; for example "decimal(10,2)"
	 * gives "10,2".
	 */
	private final static Pattern parenPattern = Pattern.compile("\\((.*?)\\)");
	/**
	 * Set between enterIgnoredBlock and exitIgnoredBlock; only onColumnName checks it, so the
	 * other callbacks still run inside such a block.
	 */
	private boolean skipping = false;

	public ColumnDefinitionListener(DBEnvironment environment,
			DBTable table, DBColumn column,
			String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime) {
		this.environment = environment;
		this.table = table;
		this.column = column;
		this.createdBy = createdBy;
		this.createdDateTime = createdDateTime;
		this.lastModifiedBy = lastModifiedBy;
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * Parses one statement over the whole definition and walks it with this listener, so all
	 * results arrive through the callbacks below as changes to table, column and environment.
	 */
	private void parse(String definition) {
		CharStream stream = new ANTLRInputStream(definition);
		DdlLexer lexer = new DdlLexer(stream);
		TokenStream tokens = new CommonTokenStream(lexer);
		DdlParser parser = new DdlParser(tokens);
		DdlParser.StatementContext statementContext = parser.statement();
		ParseTreeWalker treeWalker = new ParseTreeWalker();
		treeWalker.walk(this, statementContext);
	}

	@Override
		public final void onDatatype(DdlParser.DatatypeContext context) {
		column.setDatatype(context.getText());
		applyDefaultLengths(column, ApplicationUtil.getDefaultLengths(this.environment.getDatabseType()));
	}

	/**
	 * Opens a nested table named after the current column, with its schema and audit values and
	 * the column's comments. It is linked both ways: the column references the sub-table, and the
	 * sub-table names the current table as its parent.
	 */
	@Override
		public final void enterTable() {
		// Create new table
		DBTable subTable = new DBTable(column.getColumnName());
		subTable.setSchemaName(table.getSchemaName());
		subTable.setParentTable(this.table);
		subTable.setRootTable(false);
		subTable.setCreatedBy(createdBy);
		subTable.setCreatedDateTime(createdDateTime);
		subTable.setLastModifiedBy(lastModifiedBy);
		subTable.setLastModifiedDateTime(lastModifiedDateTime);
		subTable.setTableComments(this.column.getColumnComments());
		this.column.setReferenceTable(subTable);
		this.column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
		// Moving the cursor to the sub-table makes the column names that follow land in it; it is
		// also registered with the environment.
		this.table = subTable;
		this.environment.addTable(subTable);
         }

	@Override
		public final void exitTable() {
		// The column is read from the sub-table before the table cursor moves to the parent;
		// swapping these two lines would read from the parent instead.
		this.column = table.getReferenceColumn();
		this.table = table.getParentTable();
	}

	@Override
		public final void onColumnName(DdlParser.ColumnNameContext context) {
		if (this.skipping) return;
		String name = context.getText();
		final String[] ignore = { "`" };
		// Strips one pair of surrounding backticks, so "`id`" becomes "id"; the length check
		// leaves "``" as written.
		if (name != null
				&& name.startsWith(ignore[0])
				&& name.endsWith(ignore[0])
				&& name.length() > 2) {
			name = name.substring(1, name.length() - 1);
		}
		DBColumn subColumn = new DBColumn(name);
		subColumn.setCreatedBy(this.createdBy);
		subColumn.setCreatedDatetime(this.createdDateTime);
		subColumn.setLastModifiedBy(this.lastModifiedBy);
		subColumn.setLastModifiedDatetime(this.lastModifiedDateTime);
		this.table.addColumn(subColumn);
		// The new column becomes current, so its datatype, lengths, comments and any sub-table it
		// opens attach to it.
		this.column = subColumn;
	}

	@Override
		public final void enterIgnoredBlock() {
		this.skipping = true;
	}

	@Override
		public final void exitIgnoredBlock() {
		this.skipping = false;
	}

	@Override
		public final void onColumnComment(DdlParser.ColumnCommentContext context){
		String comment = context.getText();
		// Only text longer than 14 characters counts: the first 13 characters and the last one are
		// dropped, so a 20-character text keeps characters 13 to 18. Anything shorter, or empty,
		// gives an empty comment.
		if (StringUtils.isNotEmpty(comment) && comment.length() > 14){
			comment = comment.substring(13, comment.length() - 1);
		}
		else{
			comment = "";
		}
		this.column.setColumnComments(comment);
	}

	@Override
		public final void onLength(DdlParser.LengthContext context) {
		this.column.setLength(context.getText());
	}

	@Override
		public final void onPrecision(DdlParser.PrecisionContext context) {
		this.column.setPrecision(context.getText());
	}

	@Override
		public final void onScale(DdlParser.ScaleContext context) {
		this.column.setScale(context.getText());
	}

	@Override
		public final void onTableComment(DdlParser.TableCommentContext context){
		String comment = context.getText();
		// Drops the first and last characters, while null or empty text passes through as is. The
		// comment goes to the column and also to its sub-table, if it has one.
		if (!StringUtils.isEmpty(comment)) {
			comment = comment.substring(1, comment.length() - 1);
		}
		this.column.setColumnComments(comment);
		if (this.column.getReferenceTable() != null){
			this.column.getReferenceTable().setTableComments(comment);
		}
	}


	/**
	 * Apply the default lengths for the column's datatype.
	 *
	 * @param tempColumn column to apply the lengths to
	 * @param defaultLengths default lengths keyed by datatype
	 */
	private static void applyDefaultLengths(DBColumn tempColumn, Map<String, String> defaultLengths){

		// These start empty, so if no key matches and the type is not an interval, the column's
		// length, precision and scale are all overwritten with empty strings.
		String length = "";
		String precision = "";
		String scale = "";
		String columnType = tempColumn.getDatatype();

		// The key match ignores case, and so does the type comparison in the branch below.
		for( Map.Entry<String, String> entry :defaultLengths.entrySet()){
			String key = entry.getKey();
			if(key.equalsIgnoreCase(columnType)){

				String value= entry.getValue();
				// The value must give three parts, and String.split discards trailing empty
				// strings, so "10,," gives a single part.
				String[] lengthValuesArray = value.split(",");    //Length, Precision, Scale as comma separated values
				// For these three types, values already on the column win and defaults fill only
				// the ones isNullOrEmpty reports. Every other matched type takes the defaults
				// outright, replacing any parsed length.
				if(columnType.equalsIgnoreCase("char") || columnType.equalsIgnoreCase("varchar") || columnType.equalsIgnoreCase("decimal")){

					length = ApplicationUtil.isNullOrEmpty(tempColumn.getLength()) ? lengthValuesArray[0] : tempColumn.getLength();
					precision = ApplicationUtil.isNullOrEmpty(tempColumn.getPrecision()) ? lengthValuesArray[1] : tempColumn.getPrecision();
					scale = ApplicationUtil.isNullOrEmpty(tempColumn.getScale()) ? lengthValuesArray[2] : tempColumn.getScale();
				}
				else{
					length = lengthValuesArray[0];
					precision = lengthValuesArray[1];
					scale = lengthValuesArray[2];
				}
				break;
			}
		}
		// Case-sensitive, unlike the lookup above. An interval type keeps its own values;
		// otherwise its length and precision become empty and its scale "0", replacing any matched
		// defaults.
		if(columnType.startsWith("interval")){

			length = ApplicationUtil.isNullOrEmpty(tempColumn.getLength())?"":tempColumn.getLength();
			precision = ApplicationUtil.isNullOrEmpty(tempColumn.getPrecision())?"":tempColumn.getPrecision();
			scale = ApplicationUtil.isNullOrEmpty(tempColumn.getScale())?"0":tempColumn.getScale();
		}

		tempColumn.setLength(length);
		tempColumn.setPrecision(precision);
		tempColumn.setScale(scale);
		// Every call resets these flags, so the column ends up nullable and is not marked as a
		// primary key, foreign key or identity column.
		tempColumn.setNullableFlag(true);
		tempColumn.setPrimaryKeyFlag(false);
		tempColumn.setForeignKeyFlag(false);
		tempColumn.setIdentityFlag(false);
	}


	/**
	 * Parses the given column definition into the column's datatype, lengths
	 * and nested structure.
	 *
	 * @param defintion Column definition to parse.
	 */
	public final void parseColumn(DBEnvironment environment,
								  DBTable table, DBColumn column,
								  String defintion,
			String createdBy, Calendar createdDateTime,
			String lastModifiedBy, Calendar lastModifiedDateTime) {

		// A null definition becomes empty so that indexOf below works; trimming keeps outer blanks
		// out of the stored datatype used for the default lookup.
		if (defintion == null) {
			defintion = "";
		} else {
			defintion = defintion.trim();
		}
		parseDatatype(environment, table, column, defintion, createdBy, createdDateTime,
				lastModifiedBy, lastModifiedDateTime
		);
	}

	private void parseDatatype(DBEnvironment environment,
								   DBTable table, DBColumn column,
								   String definition,
									 String createdBy, Calendar createdDateTime,
									 String lastModifiedBy, Calendar lastModifiedDateTime) {

		// For example, "varchar(50)" takes the regex path and ends as datatype "varchar" with
		// length and precision 50. "struct<...>" instead gets datatype "struct" and is given to a
		// fresh listener.
		int success = definition.indexOf('<');
		if (success == -1) {
			// This path stores the definition string as the datatype, then splits off its lengths.
			column.setDatatype(definition);
			splitDatatypeLength(column);
			applyDefaultLengths(column, ApplicationUtil.getDefaultLengths(environment.getDatabseType()));
		}
		else {
			String datatype = definition.substring(0, success);
			column.setDatatype(datatype);
			ColumnDefinitionListener listener
					= new ColumnDefinitionListener(environment, table, column,
							createdBy, createdDateTime,
							lastModifiedBy, lastModifiedDateTime
							);
			listener.parse(definition);
		}
	}

	private static void splitDatatypeLength(DBColumn column){

		String type = column.getDatatype();
		// The first part of the group sets both length and precision, and a second part sets scale
		// without trimming, so "decimal(10, 2)" gives scale " 2". The datatype is cut at the '(';
		// with no match the column is left unchanged.
		Matcher m = parenPattern.matcher(type);
		if (m.find()) {
			String group = m.group(1);
			String[] lengths = group.split(",");
			column.setLength(lengths[0]);
			column.setPrecision(lengths[0]);
			if (lengths.length > 1) {
				column.setScale(lengths[1]);
			}
			type = type.substring(0, m.start());
			column.setDatatype(type);
		}
	}

}
