package com.sap.conn.jco;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for SAP JCo's function call, written from its caller (com.security.SapMetadataLoader).
 * It answers DDIF_FIELDINFO_GET (import TABNAME, table DFIES_TAB with one row for each field of
 * the table) from the destination's definitions file (see {@link JCoDestination}): UTF-8 text,
 * values separated by tabs; blank lines and lines starting with '#' are skipped; the first other
 * line names the columns, among {@link #DFIES_FIELDS}, and must name TABNAME; every further line
 * is one field of a table. Columns left out read as "". A table with no line raises NOT_FOUND.
 */
public class JCoFunction {

	static final String DDIF_FIELDINFO_GET = "DDIF_FIELDINFO_GET";
	/**
	 * These are only nine DFIES fields. The real structure also has ROLLNAME, DOMNAME, POSITION
	 * and more, which getString rejects here.
	 */
	static final List<String> DFIES_FIELDS = List.of("TABNAME", "FIELDNAME", "DATATYPE", "LENG", "DECIMALS",
			"KEYFLAG", "FIELDTEXT", "REFTABLE", "REFFIELD");

	private final String name;
	/**
	 * TABNAME is the only import here. The real module also imports FIELDNAME and LANGU, which
	 * setValue rejects here.
	 */
	private final JCoParameterList importParameters = new JCoParameterList(new String[] { "TABNAME" });
	private final JCoParameterList tableParameters = new JCoParameterList(new String[0], "DFIES_TAB");

	JCoFunction(String name) {
		this.name = name;
	}

	public JCoParameterList getImportParameterList() {
		return importParameters;
	}

	public JCoParameterList getTableParameterList() {
		return tableParameters;
	}

	/**
	 * Runs the call: fills DFIES_TAB with the fields of the table TABNAME.
	 *
	 * @throws AbapException NOT_FOUND when the file defines no field of the table
	 * @throws JCoException  when the file can't be read or its header is wrong
	 */
	public void execute(JCoDestination destination) throws JCoException {
		String tableName = importParameters.getValue("TABNAME");
		Path file = destination.definitionsFile();
		List<String> lines;
		try {
			lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new JCoException(name + ": cannot read " + file, e);
		}
		JCoTable fields = new JCoTable(DFIES_FIELDS);
		String[] columns = null;
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] values = line.split("\t", -1);
			if (columns == null) {
				columns = header(values, file);
				continue;
			}
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < columns.length && i < values.length; i++) {
				row.put(columns[i], values[i].trim());
			}
			if (row.getOrDefault("TABNAME", "").equals(tableName)) {
				fields.appendRow(row);
			}
		}
		if (fields.getNumRows() == 0) {
			throw new AbapException("NOT_FOUND", "Table " + tableName + " not found");
		}
		tableParameters.setTable("DFIES_TAB", fields);
	}

	private static String[] header(String[] values, Path file) throws JCoException {
		String[] columns = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			columns[i] = values[i].trim().toUpperCase();
			if (!DFIES_FIELDS.contains(columns[i])) {
				throw new JCoException(file + ": unknown column " + values[i]);
			}
		}
		if (!List.of(columns).contains("TABNAME")) {
			throw new JCoException(file + ": the header names no TABNAME column");
		}
		return columns;
	}
}
