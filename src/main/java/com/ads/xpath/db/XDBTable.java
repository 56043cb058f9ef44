/*
 * Holds tabular data column by column: each column name maps to a list of strings, and that same
 * list is attached to the XDBColumn kept in insertion order, so both views change together.
 * addColumnData appends values, keeps rowCount at the longest column's length and back-fills a
 * newly seen column with empty strings. fillEmptyColumns pads shorter columns up to rowCount. The
 * table is then read by row and column index, or rendered as pipe-separated text or as HTML built
 * from caller-supplied tag strings.
 */
package com.ads.xpath.db;

import com.security.HtmlTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class XDBTable {
	private static String[] reservedNames = { "#text" };
	private static List<String> reservedNameSet = Arrays.asList(reservedNames);
	/**
	 * Length of the longest column list; it only grows, since nothing here removes values.
	 */
	private int rowCount = 0;

	private ArrayList<XDBColumn> columns = new ArrayList<XDBColumn>();

	private HashMap<String, ArrayList<String>> data = new HashMap<String, ArrayList<String>>();

	/**
	 * The name argument is ignored and not stored.
	 */
	public XDBTable(String name) {
	}

	/**
	 * A name already present returns the existing column, so duplicates never create a second one;
	 * otherwise one new empty list is registered under both the data map and the column.
	 */
	public XDBColumn addColumn(String colName) {
		XDBColumn column = null;

		for (XDBColumn c : columns) {
			if (c != null && c.getName().equals(colName)) {
				column = c;
				break;
			}
		}

		if (column == null) {
			column = new XDBColumn(colName);
			columns.add(column);

			ArrayList<String> values = new ArrayList<>();

			data.put(colName, values);
			column.setDataSet(values);
		}

		return column;
	}

	public void addColumnData(String columnName, String value, boolean beforeInsert) {
		ArrayList<String> values = data.get(columnName);
		if (values == null) {
			XDBColumn xColumn = addColumn(columnName);
			values = xColumn.getDataSet();

			// A column first seen after rows exist is padded so its value lands in the right row.
			// Example: with rowCount 3 and beforeInsert false it gets 2 blanks and the value sits
			// at index 2 (the third row); with beforeInsert true it gets 3 blanks, the value sits
			// at index 3 and rowCount becomes 4.
			if (rowCount > 0) {
				int cnt = beforeInsert ? rowCount : rowCount - 1;
				String emptyString = "";

				if (values != null) {
					for (int i = 0; i < cnt; i++) {
						values.add(emptyString);
					}
				}
			}
		}

		// Existing columns get no padding here, so their lists can lag behind rowCount until
		// fillEmptyColumns runs.
		values.add(value);
		int valueSize = values.size();
		rowCount = (rowCount > valueSize ? rowCount : valueSize);
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColCount() {
		return columns != null ? columns.size() : 0;
	}

	/**
	 * Returns null for an unknown column, but unlike the index-based overload it does not check
	 * the row, so a row past the list throws IndexOutOfBoundsException.
	 */
	public String getColumnData(String columnName, int rowNumber) {
		ArrayList<String> values = data.get(columnName);
		return values == null ? null : values.get(rowNumber);
	}

	/**
	 * The column index must be valid; a row past the end of a shorter column yields null, which
	 * both renderers print as an empty cell.
	 */
	public String getColumnData(int rowNumber, int columnNumber) {
		String colName = columns.get(columnNumber).getName();
		ArrayList<String> values = data.get(colName);
		return values == null || rowNumber >= values.size() ? null : values.get(rowNumber);
	}

	public String getColumnName(int index) {
		return columns.get(index).getName();
	}

	@Override
	public String toString() {
		String stringData = null;
		StringBuilder builder = new StringBuilder();
		int rows = rowCount;
		int cols = getColCount();

		builder.append('#');

		for (int i = 0; i < cols; i++) {
			builder.append(" | ").append(getColumnName(i));
		}

		String data = null;
		for (int i = 0; i < rows; i++) {
			builder.append('\n').append(i + 1);
			for (int j = 0; j < cols; j++) {
				data = getColumnData(i, j);
				builder.append(" | ").append(data != null ? data : "");
			}
		}

		stringData = builder.toString();
		return stringData;
	}

	/**
	 * The first header cell is tags.rowNumberHeader, and each body row starts with a 1-based
	 * number cell; values are appended without any escaping.
	 */
	public String toHTML(HtmlTags tags) {
		String html = null;

		StringBuilder builder = new StringBuilder();
		int rows = rowCount;
		int cols = getColCount();

		builder.append(tags.documentStart).append(tags.tableStart);
		builder.append(tags.headRowStart).append(tags.headColumnStart).append(tags.rowNumberHeader).append(tags.headColumnEnd);

		for (int i = 0; i < cols; i++) {
			builder.append(tags.headColumnStart).append(getColumnName(i)).append(tags.headColumnEnd);
		}

		builder.append(tags.headRowEnd);
		builder.append(tags.bodyStart);

		String data = null;
		for (int i = 0; i < rows; i++) {
			builder.append(tags.rowStart);
			builder.append(tags.columnStart).append(i + 1).append(tags.columnEnd);

			for (int j = 0; j < cols; j++) {
				data = getColumnData(i, j);
				builder.append(tags.columnStart).append(tags.dataStart).append(data != null ? data : "").append(tags.dataEnd).append(tags.columnEnd);
			}
			builder.append(tags.rowEnd);
		}

		builder.append(tags.bodyEnd);
		builder.append(tags.tableEnd);
		builder.append(tags.documentEnd);

		html = builder.toString();
		return html;
	}

	public static boolean isReservedColumn(String name) {
		return reservedNameSet.contains(name);
	}

	/**
	 * Appends empty strings to each list shorter than rowCount, so every column ends with exactly
	 * rowCount values.
	 */
	public void fillEmptyColumns() {
		Collection<ArrayList<String>> zData = data.values();
		int valueSize, emptyCount;
		ArrayList<String> values;
		String emptyString;

		for (ArrayList<String> valuesList : zData) {
			values = valuesList;
			valueSize = values != null ? values.size() : rowCount;

			if (valueSize < rowCount) {
				emptyCount = rowCount - valueSize;
				emptyString = "";

				if (values != null) {
					for (int i = 0; i < emptyCount; i++) {
						values.add(emptyString);
					}
				}
			}
		}
	}

	/**
	 * @return columns
	 */
	public ArrayList<XDBColumn> getColumns() {
		return columns;
	}

	/**
	 * @return data
	 */
	public HashMap<String, ArrayList<String>> getData() {
		// Returns the live map, not a copy; lists added through it bypass addColumn and rowCount.
		return data;
	}

}
