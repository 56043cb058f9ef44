/*
 * Builds a DBEnvironment from delimited text files and zip archives, one table per file or archive
 * entry. buildEnvironment splits the newline-separated path list and routes each path by extension
 * to importZipFile or importTextFile. Both read only the first lines and hand them to
 * importTableText, which takes the first row as column names and the second as datatypes and files
 * the table under "DefaultSchema". An unreadable file is logged at debug level and the next path
 * is still processed.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.helper.csv.DatatypeParser;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.SaferFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileSchemaImporter {
	private static final Logger log = LogManager.getLogger(FileSchemaImporter.class);

	/**
	 * selectedFiles holds one path per line, with \n or \r\n endings; all tables land in one
	 * environment, which is attached to a new DBSystem only after every file is read.
	 */
	public static DBEnvironment buildEnvironment(int sysId, String envName, String file_refreshedBy, String selectedFiles,
			DBHelper file_dbHelper) {
		String createdBy = file_refreshedBy;
		String lastModifiedBy = file_refreshedBy;

		DBEnvironment environment = null;

		Calendar createdDateTime = Calendar.getInstance();
		// Created and modified stamps share one Calendar instance, taken once for the whole
		// import.
		Calendar lastModifiedDateTime = createdDateTime;

		environment = new DBEnvironment(envName);
		String fieldSeparator = file_dbHelper.getFieldSeparator();
		String rowSeperator = file_dbHelper.getRowSeparator();

		String[] files_splt = selectedFiles.split("\\r?\\n");

		for (String file_name : files_splt) {
			File f = SaferFile.getInstance(FilenameUtils.normalize(file_name));

			String fileExt = null;
			String originalName = f.getName();
			int indexOfDot = originalName.lastIndexOf('.');
			if (indexOfDot >= 0) {
				fileExt = originalName.substring(indexOfDot + 1);
			}

			// Only the extension decides the reader: "zip" or "rar" in any letter case goes to
			// importZipFile, and everything else, including names without a dot, is read as text.
			if (fileExt != null && ("zip".equalsIgnoreCase(fileExt) || "rar".equalsIgnoreCase(fileExt)))
				importZipFile(f, environment, file_dbHelper, fieldSeparator, rowSeperator, createdBy, createdDateTime,
						lastModifiedBy, lastModifiedDateTime);
			else
				importTextFile(f, environment, file_dbHelper, fieldSeparator, rowSeperator, createdBy, createdDateTime,
						lastModifiedBy, lastModifiedDateTime);

		}
		DBSystem sys = new DBSystem(sysId);
		environment.setRefreshedBy(file_refreshedBy);
		sys.addEnvironment(environment);

		return environment;
	}

	private static void importZipFile(File f, DBEnvironment environment, DBHelper file_dbHelper, String fieldSeperator,
			String rowSeperator, String createdBy, Calendar createdDatetime, String lastModifiedBy,
			Calendar lastModifiedDatetime) {

		// Each non-directory entry becomes its own table.
		try (ZipFile zipFile = new ZipFile(f)) {
			final Enumeration<? extends ZipEntry> e = zipFile.entries();
			while (e.hasMoreElements()) {
				final ZipEntry zx = e.nextElement();
				if (zx.isDirectory())
					continue;
				String zxName = zx.getName();
				// The table name runs from after the last slash or backslash to the last dot, or to
				// the end of an entry name with no dot after the folder.
				int nameStart = Math.max(zxName.lastIndexOf('\\'), zxName.lastIndexOf('/')) + 1;
				// For "data/sub/orders.csv" nameStart is 9 and dotIndex 15, giving "orders"; for
				// "data.v1/readme" the dot lies before nameStart, so "readme" is used whole.
				int dotIndex = zxName.lastIndexOf('.');
				String tableName = zxName.substring(nameStart, dotIndex >= nameStart ? dotIndex : zxName.length());
				StringBuilder sb = new StringBuilder();
				try (BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zx));
						Scanner sis = new Scanner(zipFile.getInputStream(zx),
								ApplicationConstants.CHARACTER_SET_ENCODING.toString())) {
					// Lines are gathered only until the row separator has appeared twice; with
					// "\n" that is after the second line, enough for the name and datatype rows.
					while (sis.hasNextLine()) {
						sb.append(sis.nextLine());
						sb.append('\n');
						if (hasRepeatedDelimiter(sb, rowSeperator))
							break;
					}
					importTableText(sb.toString(), tableName, environment, file_dbHelper, fieldSeperator, rowSeperator,
							createdBy, createdDatetime, lastModifiedBy, lastModifiedDatetime);
				} catch (IOException iox) {
					// A failed entry is skipped; a failure outside the entry loop ends this
					// archive.
					log.debug("Exception Occured ", iox);
				}
			}
		} catch (Exception e2) {
			log.debug("Exception Occured ", e2);
		}

	}

	// parses the table text based on the row separator
	private static void importTableText(String strTableText, String tableName, DBEnvironment environment,
			DBHelper file_dbHelper, String fieldSeperator, String rowSeperator, String createdBy,
			Calendar createdDatetime, String lastModifiedBy, Calendar lastModifiedDatetime) {
		DBTable table = null;
		table = new DBTable(tableName);
		table.setCreatedBy(createdBy);
		table.setCreatedDateTime(createdDatetime);
		table.setLastModifiedBy(lastModifiedBy);
		table.setLastModifiedDateTime(lastModifiedDatetime);

		// Separators written as two-character escapes in the data, such as backslash followed by
		// n, become control characters before tokenizing.
		strTableText = unescapeSeparators(strTableText);

		// StringTokenizer treats every character of rowSeperator as a delimiter and skips empty
		// tokens, so blank lines do not count as rows.
		StringTokenizer st = new StringTokenizer(strTableText, rowSeperator);

		ArrayList<String> columnNames = null;
		ArrayList<String> datatypes = null;

		// When columns are not read, the table is still added, with no columns.
		if (file_dbHelper.isReadColumns()) {
			if (st.hasMoreTokens()) {
				columnNames = parseColumnNames(st.nextToken(), fieldSeperator);
			}

			if (st.hasMoreTokens()) {
				datatypes = parseDatatypes(st.nextToken(), fieldSeperator);
			}

			addColumns(table, columnNames, datatypes, createdBy, createdDatetime, lastModifiedBy,
					lastModifiedDatetime);
		}

		environment.addSchema("DefaultSchema", table);
	}

	// importTextFile parses the csv file having non null data tags as header and
	// datatypes
	private static void importTextFile(File f, DBEnvironment environment, DBHelper file_dbHelper, String fieldSeperator,
			String rowSeperator, String createdBy, Calendar createdDatetime, String lastModifiedBy,
			Calendar lastModifiedDatetime) {

		int lineCount = 0;
		String extractedText = "";

		String zxName = f.getName();
		int dotIndex = zxName.lastIndexOf('.');
		// f.getName() gives "orders.csv" here, producing "orders", while a name without a dot is
		// used whole.
		String tableName = zxName.substring(zxName.lastIndexOf('\\') + 1, dotIndex >= 0 ? dotIndex : zxName.length());

		DBTable table = null;
		table = new DBTable(tableName);
		table.setCreatedBy(createdBy);
		table.setCreatedDateTime(createdDatetime);
		table.setLastModifiedBy(lastModifiedBy);
		table.setLastModifiedDateTime(lastModifiedDatetime);

		// BOMInputStream drops a leading byte-order mark so it does not end up in the first column
		// name; characters are decoded with the platform default charset.
		try (FileInputStream fis = new FileInputStream(f);
				LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new BOMInputStream(fis)))) {

			String nextLine = null;

			while ((nextLine = lnr.readLine()) != null) {
				lineCount = lnr.getLineNumber();
				// getLineNumber counts lines read so far, so the loop stops on reading the third
				// line and extractedText keeps lines one and two, each ending in "\n".
				if (lineCount > 2)
					break;
				extractedText = extractedText.concat(nextLine).concat("\n");
			}
		} catch (IOException iox) {
			// On a read failure the table is still imported from whatever text was gathered,
			// possibly none.
			log.debug("Exception Occured ", iox);
		}

		importTableText(extractedText, tableName, environment, file_dbHelper, fieldSeperator, rowSeperator, createdBy,
				createdDatetime, lastModifiedBy, lastModifiedDatetime);

	}

	private static void addColumns(DBTable table, ArrayList<String> columnNames, ArrayList<String> datatypes,
			String createdBy, Calendar createdDatetime, String lastModifiedBy, Calendar lastModifiedDatetime) {

		// Without a header row there is nothing to add.
		if (columnNames == null)
			return;

		DBColumn column = null;
		String name = null;

		for (int i = 0, n = columnNames.size(); i < n; i++) {
			// Double quotes are stripped from each name; the null check keeps a null name null.
			name = (name = columnNames.get(i)) == null ? name : name.replaceAll("\"", "");
			column = new DBColumn(name);
			// Missing datatypes fall back to "String", covering a null list and a datatype row
			// shorter than the header.
			column.setDatatype(elementOrDefault(datatypes, i, "String"));
			column.setCreatedBy(createdBy);
			column.setCreatedDatetime(createdDatetime);
			column.setLastModifiedBy(lastModifiedBy);
			column.setLastModifiedDatetime(lastModifiedDatetime);
			column.setInsertOrder(i + 1);
			table.addColumn(column);
		}

	}

	/**
	 * Any exception from get, including a null list or an index out of range, yields the default.
	 */
	private static String elementOrDefault(ArrayList<String> list, int index, String deflt) {
		try {
			return list.get(index);
		} catch (Exception e) {
			return deflt;
		}
	}

	/**
	 * Empty fields vanish in StringTokenizer, so "a,,b" gives [a, b]; spaces inside a trimmed name
	 * become underscores, " order id " turning into "order_id".
	 */
	private static ArrayList<String> parseColumnNames(String str, String fieldSep) {
		StringTokenizer st = new StringTokenizer(str, fieldSep);
		String name = "";
		ArrayList<String> columnNames = new ArrayList<>();

		while (st.hasMoreTokens()) {
			name = st.nextToken().trim();
			columnNames.add(name.replace(' ', '_'));
		}

		return columnNames;
	}

	private static ArrayList<String> parseDatatypes(String str, String dataSep) {
		// The same tokenizer as for names is used, so datatypes line up with the column names.
		StringTokenizer tok = new StringTokenizer(str, dataSep);
		String[] st = new String[tok.countTokens()];
		for (int i = 0; i < st.length; i++)
			st[i] = tok.nextToken();
		ArrayList<String> columnDatatypes = new ArrayList<String>();
		String datatype = "";

		for (int i = 0; i < st.length; i++) {
			datatype = st[i].trim();
			datatype = DatatypeParser.parseDatatype(datatype);
			columnDatatypes.add(datatype);
		}

		return columnDatatypes;
	}

	/**
	 * True once delim occurs twice; for "\n" and "a\nb\n" the first is at 1 and the second at 3.
	 */
	private static boolean hasRepeatedDelimiter(StringBuilder sb, String delim) {
		int iFirst = sb.indexOf(delim);

		if (iFirst >= 0) {
			int iSecond = sb.indexOf(delim, iFirst + 1);
			return iSecond >= 0;
		}

		return false;
	}

	/**
	 * Turns the two-character texts \n, \t, \r and \r\n into the matching control characters;
	 * anything else is returned unchanged.
	 */
	public static String unescapeSeparator(String separator) {
		String sep = separator;

		if ("\\n".equals(separator))
			sep = "\n";
		else if ("\\t".equals(separator))
			sep = "\t";
		else if ("\\r".equals(separator))
			sep = "\r";
		else if ("\\r\\n".equals(separator))
			sep = "\r\n";

		return sep;
	}

	/**
	 * Only the first escape found, checked in the order \n, \t, \r, is replaced; text holding both
	 * \n and \t forms keeps its \t forms.
	 */
	private static String unescapeSeparators(String text) {
		String _text = text;
		if (_text.contains("\\n"))
			_text = _text.replace("\\n", "\n");
		else if (_text.contains("\\t"))
			_text = _text.replace("\\t", "\t");
		else if (_text.contains("\\r"))
			_text = _text.replace("\\r", "\r");
		else if (_text.contains("\\r\\n")) {
			_text = _text.replace("\\r\\n", "\r\n");
		}

		return _text;
	}
}
