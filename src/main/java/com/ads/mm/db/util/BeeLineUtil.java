/*
 * Reads Hive metadata by writing beeline scripts into a local dump directory, uploading them over
 * SFTP, running beeline remotely with XML element output, and parsing that output with Commons
 * Digester into DBTable and DBColumn objects on a DBEnvironment. createEnvironment drives the
 * flow. In header mode it first lists the tables of each chosen database; in both modes it then
 * passes "table (schema)" names to loadColumns, which issues one describe statement per table.
 * getSchemaNames runs show databases on its own and also serves the "All" schema case. The fixed
 * describeType decides the describe keyword, the beeline --force flag and which of the two row
 * parsers reads the describe output.
 */
package com.ads.mm.db.util;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.hive.beeline.BeelineXML;
import com.ads.mm.db.hive.beeline.BeelineXMLResult;
import com.ads.mm.db.hive.beeline.BeelineXMLResultSet;
import com.ads.mm.db.hive.beeline.TableDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.SaferFile;
import com.security.ColumnDefinitionListener;
import com.security.ConnectionPoolManager;
import com.security.DatabaseMetadataReader;
import com.security.SftpConnectionInfo;
import com.security.SftpTransferClient;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public class BeeLineUtil extends DatabaseMetadataReader {

	private static final Logger logger = LogManager.getLogger(BeeLineUtil.class);
	/**
	 * Every generated script and every optional .command or .output dump is written under this
	 * directory, and the script writers create it when it is missing.
	 */
	private static final String dumpDirectory = ApplicationUtil.getDocumentsBasePath() + File.separator + "Temp" + File.separator + "HiveDump";

	/**
	 * Fixed to EXTENDED, so scripts use "desc extended", beeline gets --force=true and loadColumns
	 * takes the populateTables path; populateNamedTables and nextMarkerPointer are reached only
	 * under FORMATTED.
	 */
	private final TableDescribeType describeType = TableDescribeType.EXTENDED;

	/**
	 * Builds one environment under a new DBSystem from the remote Hive metadata and returns it
	 * even when an upload or parse fails, in which case it holds no tables; modelFile fills
	 * refreshedBy and every created-by and modified-by field.
	 */
	@Override
	public final DBEnvironment createEnvironment(int systemId, String environmentName, String modelFile, DBHelper helper,
			boolean isHeader, boolean isTable, ConnectionPoolManager _ConnectionPoolManager, List<String> _ListAllTables, List<String> _ListAllViews, List<String> _ListSelectedTables,
			List<String> _ListSelectedViews) {

		DBSystem dbSystem = new DBSystem(systemId);
		DBEnvironment dbEnv = new DBEnvironment(environmentName);
		dbEnv.setRefreshedBy(modelFile);
		dbEnv.setEnvironmentType(DBEnvironment.DatabaseType.ERWin);
		dbEnv.setDatabseType(helper.getDatabaseType().toString());
		dbSystem.addEnvironment(dbEnv);
		Calendar now = Calendar.getInstance();
		String modifiedBy = modelFile;
		Calendar modifiedDate = now;

		// An empty or "All" schema setting yields null, meaning every database; otherwise names
		// are split on commas without trimming, so "a, b" gives " b".
		String[] arrStrSchemas = ("".equals(helper.getDatabaseSchema()) || "All".equalsIgnoreCase(helper.getDatabaseSchema())) ? null
				: helper.getDatabaseSchema().split(",");

		SftpConnectionInfo info = SftpConnectionInfo.fromProperties(_ConnectionPoolManager.properties);
		// Non-header mode skips the table listing and describes the names already given in
		// _ListSelectedViews.
		if (isHeader) {
			// HIVE
			// get list of tables
			DBProperties p = _ConnectionPoolManager.properties;

			// The timestamped name serves both as the remote script file name passed to beeline -f
			// and as the base of the local script and dump paths, so it differs per call at
			// millisecond resolution.
			String mil = "Tables" + Calendar.getInstance().getTimeInMillis();
			String out = dumpDirectory + File.separator + mil;
			// With no explicit schemas, every database reported by show databases is listed.
			if (arrStrSchemas == null)
				arrStrSchemas = getSchemaNames(_ConnectionPoolManager, null).keySet().toArray(new String[0]);
			String loc = writeShowTablesScript(arrStrSchemas, out);
			boolean upload = false;
			if (loc != null) {
				// A direct upload is tried first; if it fails or was skipped, uploadFileSftp is
				// tried, and beeline runs only when one of them reports success.
				upload = SftpTransferClient.getInstance().uploadFile(info, loc, mil);
			}
			if (!upload)
				upload = SftpTransferClient.getInstance().uploadFileSftp(info, loc, mil);
			if (upload) {
				String cmd = buildBeelineCommand(p, CommandType.TABLE, mil);
				dumpToFile(p.isDumpFiles(), out + ".command", cmd);
				String result = SftpTransferClient.getInstance().runCommand(info, cmd, "beelinexml", true);
				dumpToFile(p.isDumpFiles(), out + ".output", result);
				BeelineXML xml = parseBeelineXml(result);
				List<String> combinedList = new ArrayList<String>();
				if (xml != null) {
					int i = 0;
					// Result sets are paired with schemas by position, so the i-th result set is
					// taken as the output of the i-th show tables statement in the order
					// writeShowTablesScript wrote them.
					for (BeelineXMLResultSet rs : xml.getResultSets()) {
						String schema = arrStrSchemas[i++];
						for (BeelineXMLResult r : rs.getResults()) {
							String name = r.getTableName();
							// Blank or missing names are dropped, and each kept one becomes for
							// example "orders (sales)", the shape that toQualifiedNames later
							// splits.
							name = (name != null ? name.trim() : "");
							if (!name.isEmpty()) {
								combinedList.add(String.format("%s (%s)", name, schema));
							}
						}
					}
				}
				// Because isHeader is true here, the parser ignores column rows and sets no table
				// comments, so only tables with their type reach the environment.
				loadColumns(helper, p, info, dbEnv, isHeader, _ListAllTables,
						_ListAllViews,
						combinedList,
						modifiedBy, now, modelFile, modifiedDate);
			}
		} else
			loadColumns(helper, _ConnectionPoolManager.properties, info, dbEnv, isHeader, _ListAllTables,
					_ListAllViews,
					_ListSelectedViews,
					modifiedBy, now, modelFile, modifiedDate);
		return dbEnv;

	}

	/**
	 * Runs show databases inline with -e, so no upload is needed, and maps each database name in
	 * output order to checked="1" when it appears in the comma-separated _dbSchemaName, else to an
	 * empty string. Matching is exact and case-sensitive, a null _dbSchemaName marks nothing, and
	 * a failed parse returns an empty map.
	 */
	@Override
	public final Map<String, String> getSchemaNames(ConnectionPoolManager ___ConnectionPoolManager,
			String _dbSchemaName) {
		List<String> selectedSchemaNames = (_dbSchemaName != null ? Arrays.asList(_dbSchemaName.split(","))
				: new ArrayList<>());
		SftpConnectionInfo info = SftpConnectionInfo.fromProperties(___ConnectionPoolManager.properties);
		DBProperties p = ___ConnectionPoolManager.properties;
		List<String> schemas = new ArrayList<String>();
		String mil = "Databases" + Calendar.getInstance().getTimeInMillis();
		String out = dumpDirectory + File.separator + mil;

		String result = "";
		String cmd = buildBeelineCommand(p, CommandType.DATABASE, "");

		// dump command
		dumpToFile(p.isDumpFiles(), out + ".command", cmd);
		result = SftpTransferClient.getInstance().runCommand(info, cmd, "beelinexml", false);

		// dump output
		dumpToFile(p.isDumpFiles(), out + ".output", result);
		BeelineXML xml = parseBeelineXml(result);
		if (xml != null) {
			xml.getResultSets().forEach(rs -> {
				rs.getResults().forEach(r -> {
					schemas.add(r.getDatabaseName());
				});
			});
		}

		Map<String, String> dbSchemaNames = new LinkedHashMap<String, String>();
		schemas.forEach(schema -> dbSchemaNames.put(schema, selectedSchemaNames.contains(schema) ? "checked=\"1\"" : ""));

		return dbSchemaNames;
	}

	/**
	 * Describes every named table in one beeline run: names become schema.table, are written as a
	 * script and uploaded like the table listing, and the script is executed, with its XML handed
	 * to the parser chosen by describeType. Nothing is added to dbEnv1 when the upload fails or
	 * the output does not parse.
	 */
	private void loadColumns(DBHelper h, DBProperties p, SftpConnectionInfo info, DBEnvironment dbEnv1,
			boolean _header,
			List<String> _ListAllTables, List<String> _ListSelectedTables,
			List<String> _tablesAndViews,
			String username, Calendar now, String modifiedBy, Calendar modifiedDate)
	{
		String mil = "Columns" + Calendar.getInstance().getTimeInMillis();
		String out = dumpDirectory + File.separator + mil;
		List<String> tables = toQualifiedNames(_tablesAndViews);
		String loc = writeDescribeScript(tables, out);
		boolean upload = false;
		if (loc != null) {
			upload = SftpTransferClient.getInstance().uploadFile(info, loc, mil);
		}
		if (!upload)
			upload = SftpTransferClient.getInstance().uploadFileSftp(info, loc, mil);
		if (upload) {
			String cmd = buildBeelineCommand(p, CommandType.COLUMN, mil);
			dumpToFile(p.isDumpFiles(), out + ".command", cmd);
			String result = SftpTransferClient.getInstance().runCommand(info, cmd, "beelinexml", true);
			dumpToFile(p.isDumpFiles(), out + ".output", result);
			BeelineXML xml = parseBeelineXml(result);
			if (xml != null) {
				switch (describeType) {
					case FORMATTED:
						populateNamedTables(xml, tables, h, dbEnv1, _header, _ListAllTables, _ListSelectedTables,
								username, now, modifiedBy, modifiedDate);
						break;
					case EXTENDED:
						populateTables(xml, h, dbEnv1, _header, _ListAllTables,
								_ListSelectedTables,
								username, now, modifiedBy, modifiedDate);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * States of the row-by-row scanners over describe output; each row's first column moves the
	 * state, and only COLUMN_DETAILS and TABLE_DETAILS rows become metadata.
	 */
	public enum ActionPointer {
		SKIP,
		NO_MARKER,
		UNKNOWN_MARKER,
		COLUMN_MARKER,
		COLUMN_DETAILS,
		DETAILED_TABLE_MARKER,
		TABLE_DETAILS,
		STORAGE_MARKER,
		STORAGE_DETAILS,
		PARTITION_MARKER,
		PARTITION_DETAILS;

	}

	/**
	 * Selects which beeline invocation buildBeelineCommand assembles.
	 */
	public enum CommandType {
		DATABASE,
		TABLE,
		COLUMN;
	}

	/**
	 * Describe variant; the lower-cased name is the keyword written after desc.
	 */
	public enum TableDescribeType {
		FORMATTED, EXTENDED;
	}

	/**
	 * Parses desc extended output, one result set per table: rows before the first blank row are
	 * columns, and a Detailed Table Information row that follows a blank row carries the whole
	 * table description in its data type field. A table is added only when that description yields
	 * both a name and a database and its kind is enabled by isReadTables or isReadViews.
	 */
	private void populateTables(BeelineXML xml, DBHelper h, DBEnvironment dbEnv1, boolean _header,
			List<String> _ListAllTables, List<String> _ListSelectedTables, String username,
			Calendar now, String modifiedBy, Calendar modifiedDate)
	{

		// With an empty or null _ListAllTables the existence marker is left unset on every table.
		boolean isBulkMode = _ListAllTables == null || _ListAllTables.isEmpty();

		boolean prefTableComments = !_header && h.isReadComments();
		// Table entries are checked against _ListAllTables and view entries against
		// _ListSelectedTables, both lower-cased as existenceFlag expects.
		List<String> lowerCase_ListSelectedTables = ApplicationUtil.convertListToLowerCase(_ListAllTables);
		List<String> lowerCase_ListSelectedViews = ApplicationUtil.convertListToLowerCase(_ListSelectedTables);
		for (BeelineXMLResultSet rs : xml.getResultSets()) {
			DBTable t = null;
			ActionPointer action = ActionPointer.NO_MARKER;
			TableDetails td = null;
			List<DBColumn> columns = new ArrayList<>();
			for (BeelineXMLResult r : rs.getResults()) {
				// Example: rows "id", "name", "", "Detailed Table Information" map to
				// COLUMN_DETAILS, COLUMN_DETAILS, SKIP, TABLE_DETAILS; a "#" row right after a
				// blank one stays SKIP, while any other non-blank row becomes COLUMN_DETAILS
				// again.
				action = nextPointer(action, r.getColumnName());
				switch (action) {
					case TABLE_DETAILS:
						td = parseTableDetails(r.getDataType());
						break;
					case COLUMN_DETAILS:
						if (!_header) {
							DBColumn column = new DBColumn(r.getColumnName());
							column.setDatatype(r.getDataType());
							column.setColumnComments(h.isReadComments() ? r.getComment() : "");
							column.setCreatedBy(username);
							column.setCreatedDatetime(now);
							column.setLastModifiedBy(modifiedBy);
							column.setLastModifiedDatetime(modifiedDate);
							columns.add(column);
						}
						break;
					default:
						break;
				}
			}
			if (td != null && td.getTableName() != null && td.getDatabaseName() != null) {
				// The name is qualified from the parsed description, not from the name that was
				// requested.
				t = new DBTable(td.getDatabaseName() + "." + td.getTableName());
				t.setCreatedBy(username);
				DBTable.TableType tt = toTableType(td.getTableType());
				t.setTableType(tt);
				boolean lright = ((h.isReadTables() && t.getTableType() == DBTable.TableType.TABLE)
						|| (h.isReadViews() && t.getTableType() == DBTable.TableType.VIEW));
				if (lright) {
					if (prefTableComments)
						t.setTableComments(td.getComment());
					t.setCreatedDateTime(now);
					t.setLastModifiedBy(modifiedBy);
					t.setLastModifiedDateTime(modifiedDate);

					// Columns were buffered during the scan because the table only exists once the
					// details row is seen; each one goes through ColumnDefinitionListener before
					// being attached, and columns of a result set that yields no table are
					// dropped.
					for (DBColumn col : columns) {
						ColumnDefinitionListener listener = new ColumnDefinitionListener(dbEnv1, t, col,
								username, now, modifiedBy,
								modifiedDate);
						listener.parseColumn(dbEnv1, t, col, col.getDatatype(), username, now, modifiedBy,
								modifiedDate);
						t.addColumn(col);
					}

					if (!isBulkMode) {
						switch (t.getTableType()) {
							case TABLE:
								t.setExistence(existenceFlag(t.getTableNameWithoutSchema(), t.getSchemaName(),
										"%s (%s)",
										lowerCase_ListSelectedTables));
								break;
							case VIEW:
								t.setExistence(existenceFlag(t.getTableNameWithoutSchema(), t.getSchemaName(),
										"%s (%s)(VIEW)",
										lowerCase_ListSelectedViews));
								break;
							default:
								break;
						}
					}
					// The table is filed under the schema part of its own qualified name.
					dbEnv1.addSchema(t.getSchemaName(), t);
				}
			}
		}
	}

	/**
	 * Parses desc formatted output, pairing result sets with the requested names by position and
	 * naming each table from that list. Column rows become columns only outside header mode.
	 * Within the table details section, a "Table Type" row sets the type, and when comments are
	 * read, a row whose data type starts with "comment" supplies the table comment. Only tables
	 * whose kind is enabled by isReadTables or isReadViews are added.
	 */
	private void populateNamedTables(BeelineXML xml, List<String> tables, DBHelper h, DBEnvironment dbEnv1,
			boolean _header,
			List<String> _ListAllTables, List<String> _ListSelectedTables,
			String username,
			Calendar now, String modifiedBy, Calendar modifiedDate) {
		int row = 0;
		boolean isBulkMode = _ListAllTables == null || _ListAllTables.isEmpty();
		List<String> lowerCase_ListSelectedTables = ApplicationUtil.convertListToLowerCase(_ListAllTables);
		List<String> lowerCase_ListSelectedViews = ApplicationUtil.convertListToLowerCase(_ListSelectedTables);
		for (BeelineXMLResultSet rs : xml.getResultSets()) {
			String tn = tables.get(row++);
			DBTable t = new DBTable(tn);
			t.setCreatedBy(username);
			t.setCreatedDateTime(now);
			t.setLastModifiedBy(modifiedBy);
			t.setLastModifiedDateTime(modifiedDate);

			ActionPointer action = ActionPointer.NO_MARKER;
			for (BeelineXMLResult r : rs.getResults()) {
				// A blank row yields SKIP, and restoring the previous state below lets a section
				// continue across blank rows.
				ActionPointer prev = action;
				action = nextMarkerPointer(action, r.getColumnName());

				switch (action) {
					case COLUMN_DETAILS:
						if (!_header) {
							DBColumn column = new DBColumn(r.getColumnName());
							column.setDatatype(r.getDataType());
							ColumnDefinitionListener listener = new ColumnDefinitionListener(dbEnv1, t, column,
									username, now, modifiedBy,
									modifiedDate);
							listener.parseColumn(dbEnv1, t, column, r.getDataType(), username, now, modifiedBy,
									modifiedDate);
							column.setColumnComments(h.isReadComments() ? r.getComment() : "");
							column.setCreatedBy(username);
							column.setCreatedDatetime(now);
							column.setLastModifiedBy(modifiedBy);
							column.setLastModifiedDatetime(modifiedDate);
							t.addColumn(column);
						}
						break;
					case TABLE_DETAILS:
						if (r.getColumnName().startsWith("Table Type")) {
							DBTable.TableType tt = toTableType(r.getDataType());
							t.setTableType(tt);
						} else
						// table comments.
						if (!_header && h.isReadComments() && r.getDataType().startsWith("comment"))
							t.setTableComments(r.getComment());
						break;
					case SKIP:
						action = prev;
						break;
					default:
						break;
				}
			}
			if (!isBulkMode) {
				switch (t.getTableType()) {
					case TABLE:
						t.setExistence(existenceFlag(t.getTableNameWithoutSchema(), t.getSchemaName(), "%s (%s)",
								lowerCase_ListSelectedTables));
						break;
					case VIEW:
						t.setExistence(existenceFlag(t.getTableNameWithoutSchema(), t.getSchemaName(), "%s (%s)(VIEW)",
								lowerCase_ListSelectedViews));
						break;
					default:
						break;
				}
			}
			if ((h.isReadTables() && t.getTableType() == DBTable.TableType.TABLE)
					|| (h.isReadViews() && t.getTableType() == DBTable.TableType.VIEW))
				dbEnv1.addSchema(t.getSchemaName(), t);
		}
	}

	/**
	 * Pulls name, database, type and comment from the free-text table description using the
	 * patterns held by TableDetails, taking each first match; type and comment each try a second
	 * pattern when the first finds nothing, and fields stay null when neither matches.
	 */
	private TableDetails parseTableDetails(String text) {
		TableDetails td = new TableDetails();
		String tableName = matchFirstGroup(TableDetails.tableNamePattern.matcher(text));
		td.setTableName(tableName);
		String dbName = matchFirstGroup(TableDetails.dbNamePattern.matcher(text));
		td.setDatabaseName(dbName);
		String tableType = matchFirstGroup(TableDetails.tableTypePattern.matcher(text));
		td.setTableType(tableType);
		if (td.getTableType() == null) {
			tableType = matchFirstGroup(TableDetails.tableTypeParenPattern.matcher(text));
			td.setTableType(tableType);
		}
		String comment = matchFirstGroup(TableDetails.commentPattern.matcher(text));
		td.setComment(comment);
		if (td.getComment() == null) {
			comment = matchFirstGroup(TableDetails.commentBracePattern.matcher(text));
			td.setComment(comment);
		}
		return td;
	}

	/**
	 * Uses find rather than matches, so the pattern may occur anywhere in the text; returns group
	 * 1 of the first hit, or null.
	 */
	private static String matchFirstGroup(Matcher m) {
		boolean matches = m.find();
		if (matches)
			return m.group(1);
		else
			return null;
	}

	/**
	 * Returns checked="1" when the lower-cased list holds the formatted qualified name or the bare
	 * table name. Example: orders in sales with "%s (%s)" is looked up as "orders (sales)" and
	 * "orders", and with the view format as "orders (sales)(VIEW)". schemaNameOrNone must be
	 * non-null because it is upper-cased.
	 */
	private static String existenceFlag(String tabname, String schemaNameOrNone, String tabNameFormatOption,
			List<String> _ListSelectedTables) {
		String qualifiedName = String.format(tabNameFormatOption, tabname, schemaNameOrNone);
		String upperSchemaQualifiedName = String.format(tabNameFormatOption, tabname, schemaNameOrNone.toUpperCase());
		boolean contains = (_ListSelectedTables.contains(qualifiedName.toLowerCase())
				|| _ListSelectedTables.contains(upperSchemaQualifiedName.toLowerCase())
				|| _ListSelectedTables.contains(tabname.toLowerCase()));
		return contains ? "checked=\"1\"" : "";
	}

	/**
	 * Case-sensitive substring test: "VIRTUAL_VIEW" gives VIEW, while null, blank, "MANAGED_TABLE"
	 * or "EXTERNAL_TABLE" give TABLE.
	 */
	private static DBTable.TableType toTableType(String tableType) {
		tableType = (tableType != null ? tableType.trim() : "");
		if (tableType.contains("VIEW"))
			return DBTable.TableType.VIEW;
		return DBTable.TableType.TABLE;
	}

	/**
	 * Only blank rows lead into SKIP, and only from SKIP can a "#" row stay skipped or a details
	 * row open TABLE_DETAILS; every other state is otherwise ignored.
	 */
	private static final ActionPointer nextPointer(ActionPointer action, String columnName) {
		final ActionPointer skip = ActionPointer.SKIP;
		if (columnName == null || columnName.trim().isEmpty())
			return skip;
		if (action == skip && columnName.startsWith("#"))
			return skip;
		if (action == skip && columnName.startsWith("Detailed Table Information")) {
			return ActionPointer.TABLE_DETAILS;
		}
		return ActionPointer.COLUMN_DETAILS;
	}

	/**
	 * A blank row keeps TABLE_DETAILS so the multi-row details section survives blank lines, and
	 * otherwise yields SKIP; a row without "#" keeps the current state. A "#" row selects its
	 * marker state, except that from COLUMN_MARKER, STORAGE_MARKER or DETAILED_TABLE_MARKER any
	 * "#" row moves to that section's details state. Example: "# col_name" gives COLUMN_MARKER, a
	 * following "# ..." row gives COLUMN_DETAILS, and later plain rows stay COLUMN_DETAILS.
	 */
	private static final ActionPointer nextMarkerPointer(ActionPointer action, String columnName) {
		if (columnName == null || columnName.trim().isEmpty()) {
			if (action == ActionPointer.TABLE_DETAILS)
				return ActionPointer.TABLE_DETAILS;
			return ActionPointer.SKIP;
		}
		ActionPointer self = action;
		if (columnName.startsWith("# col_name"))
			self = ActionPointer.COLUMN_MARKER;
		else if (columnName.startsWith("# Detailed Table Information"))
			self = ActionPointer.DETAILED_TABLE_MARKER;
		else if (columnName.startsWith("# Storage Information"))
			self = ActionPointer.STORAGE_MARKER;
		else if (columnName.startsWith("# Partition Information"))
			self = ActionPointer.PARTITION_MARKER;
		else if (columnName.startsWith("#"))
			self = ActionPointer.UNKNOWN_MARKER;
		else
			return self;

		switch (action) {
			case COLUMN_MARKER:
				self = ActionPointer.COLUMN_DETAILS;
				break;
			case STORAGE_MARKER:
				self = ActionPointer.STORAGE_DETAILS;
				break;
			case DETAILED_TABLE_MARKER:
				self = ActionPointer.TABLE_DETAILS;
				break;
			default:
				break;
		}
		return self;
	}

	// turns "table (schema)" or "table (schema)(VIEW)" into "schema.table"
	private List<String> toQualifiedNames(List<String> tables) {
		List<String> qualifiedNames = new ArrayList<String>();
		if (tables != null)
			tables.forEach(str -> {
				String _str = str;
				if (str.endsWith("(VIEW)"))
					_str = _str.substring(0, _str.length() - 6);
				// Example: "orders (sales)" has '(' at index 7, so the schema is index 8 up to the
				// last character, "sales", and the table is index 0 to 5, "orders", which drops
				// the single space before '('. Each entry must contain '(' after at least one
				// character and end with ')'.
				int i = _str.indexOf('(');
				StringBuilder q = new StringBuilder();
				q.append(_str.substring(i + 1, _str.length() - 1)).append('.').append(_str.substring(0, i - 1));
				qualifiedNames.add(q.toString());
			});
		return qualifiedNames;
	}

	/**
	 * Writes one "desc extended schema.table;" line per name, then beeline's !exit so the run ends
	 * after the last statement, and returns the script path, or null when writing fails; an empty
	 * list yields a script holding only !exit.
	 */
	private String writeDescribeScript(List<String> tables, String out) {
		File f = SaferFile.getInstance(FilenameUtils.normalize(dumpDirectory));
		if (!f.exists()) {
			boolean flag = f.mkdirs();
			if (!flag)
				logger.debug("Failed to create directory");
		}
		String s = describeType.name().toLowerCase();
		try (BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(out)).toPath()),
						ApplicationConstants.CHARACTER_SET_ENCODING))) {

			for (String tn : tables) {
				String sql = String.format("desc %s %s;%n", s, tn);
				writer.write(sql);
			}
			writer.write("!exit\n");
		} catch (Exception e) {
			logger.error("Exception Occured in method createTablesDescriptionSqlFile : {}", e);
			return null;
		}
		return out;
	}

	/**
	 * Same layout as writeDescribeScript, with one "show tables in `schema`;" line per schema; the
	 * backticks quote the database name for Hive.
	 */
	private static String writeShowTablesScript(String[] arrStrSchemas, String out) {
		String sql;
		File f = SaferFile.getInstance(FilenameUtils.normalize(dumpDirectory));
		if (!f.exists()) {
			boolean flag = f.mkdirs();
			if (!flag)
				logger.debug("Failed to create directory");
		}
		try (BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(Files.newOutputStream(SaferFile.getInstance(FilenameUtils.normalize(out)).toPath()),
						ApplicationConstants.CHARACTER_SET_ENCODING))) {

			for (String schema : arrStrSchemas) {
				sql = String.format("show tables in `%s`;%n", schema);
				writer.write(sql);
			}
			writer.write("!exit\n");
		} catch (Exception e) {
			logger.error("Exception Occured in method createTablesSqlFile : {}", e);
			return null;
		}
		return out;
	}

	/**
	 * Parses beeline's xmlelements output without validation, using the rules registered by
	 * BeelineXML.populateDigester; I/O and SAX errors are logged and give null, which each caller
	 * treats as no result.
	 */
	private static BeelineXML parseBeelineXml(String xml) {
		Digester digester = new Digester();
		BeelineXML root = null;
		digester.setValidating(false);
		digester.setNamespaceAware(true);
		BeelineXML.populateDigester(digester);
		try {
			root = digester.parse(new ByteArrayInputStream(xml.getBytes(ApplicationConstants.CHARACTER_SET_ENCODING)));
		} catch (IOException | SAXException e) {
			logger.error("Exception Occured in method parseResultSet : {}", e);
		}
		return root;
	}

	/**
	 * Yields "principal=NAME" for the JDBC URL, or "" when no principal is configured.
	 */
	private static String kerberosPrincipalOption(DBProperties p) {
		String tmp = p.getKerberosPrincipal();
		tmp = (tmp != null ? tmp.trim() : "");
		if (tmp.isEmpty())
			return "";
		return "principal=" + tmp;
	}

	/**
	 * Only the tail differs between command types: DATABASE runs show databases inline, while
	 * TABLE and COLUMN run the uploaded script named fileName; --outputformat=xmlelements produces
	 * the format parseBeelineXml reads.
	 */
	private String buildBeelineCommand(DBProperties p, CommandType db, String fileName) {

		StringBuilder b = new StringBuilder();
		// single quotes inside the values are escaped for the shell
		String user = "'" + String.valueOf(p.getUserName()).replace("'", "'\\''") + "'";
		String secret = "'" + String.valueOf(p.getSecretCode()).replace("'", "'\\''") + "'";
		switch (db) {
			case DATABASE:
				b.append("beeline").append(userOption(p.getUrl(), kerberosPrincipalOption(p))).append(" --silent=true")
						.append(" --force=").append((describeType == TableDescribeType.EXTENDED)).append(" --outputformat=xmlelements")
						.append(" -n ").append(user)
						.append(" -p ").append(secret)
						.append(" -e 'show databases'")
						.append(p.isBeelineRedirectError() ? " 2>/dev/null" : "");
				break;
			case TABLE:
				b.append("beeline").append(userOption(p.getUrl(), kerberosPrincipalOption(p))).append(" --silent=true")
						.append(" --force=").append((describeType == TableDescribeType.EXTENDED)).append(" --outputformat=xmlelements")
						.append(" -n ").append(user)
						.append(" -p ").append(secret)
						.append(" -f ").append(fileName)
						.append(p.isBeelineRedirectError() ? " 2>/dev/null" : "");
				break;

			case COLUMN:
				b.append("beeline").append(userOption(p.getUrl(), kerberosPrincipalOption(p))).append(" --silent=true")
						.append(" --force=").append((describeType == TableDescribeType.EXTENDED)).append(" --outputformat=xmlelements")
						.append(" -n ").append(user)
						.append(" -p ").append(secret)
						.append(" -f ").append(fileName)
						.append(p.isBeelineRedirectError() ? " 2>/dev/null" : "");
				break;

			default:
				break;
		}
		return b.toString();
	}

	/**
	 * Writes only when dumping is enabled, first replacing the quoted -p argument, including
	 * quotes escaped as '\'', with '*****'; write errors are logged and never propagate.
	 */
	private static void dumpToFile(boolean dump, String filename, String content) {
		try {
			if (dump)
				ApplicationUtil.writeContentToFile(filename, content.replaceAll("-p '(?:[^']|'\\\\'')*'", "-p \'*****\'"));
		} catch (Exception e) {
			logger.error("Exception Occured in method dump : {}", e);
		}
	}

	private static String userOption(String url, String kerberosPrincipalOption) {
		return (url == null || url.trim().isEmpty()) ? ""
				: String.format(" -u '%s'", (url + ";" + kerberosPrincipalOption).replace("'", "'\\''"));
	}
}
