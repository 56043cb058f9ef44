package com.security;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes query results into an Excel workbook: one sheet whose first row holds the column names
 * and whose following rows hold the rows of the result, as text.
 */
public class ExcelWorkbookBuilder {

	static final String SHEET_NAME = "Sheet1";

	/** A workbook of all rows of the result set, headed by its column labels. */
	public Workbook buildWorkbook(ResultSet rs) throws SQLException {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet(SHEET_NAME);
		// JDBC columns are 1-based and POI cells 0-based, hence i - 1 below.
		ResultSetMetaData meta = rs.getMetaData();
		int columnCount = meta.getColumnCount();
		// Column labels, so query aliases become the headers.
		Row header = sheet.createRow(0);
		for (int i = 1; i <= columnCount; i++) {
			header.createCell(i - 1).setCellValue(meta.getColumnLabel(i));
		}
		int rowIndex = 1;
		// Reads from the current cursor position to the end and leaves the result set open; rows
		// already consumed are not exported.
		while (rs.next()) {
			Row row = sheet.createRow(rowIndex++);
			for (int i = 1; i <= columnCount; i++) {
				String value = rs.getString(i);
				// Every value is written as text. A null becomes "", so the cell exists but is
				// empty.
				row.createCell(i - 1).setCellValue(value == null ? "" : value);
			}
		}
		return workbook;
	}

	/** As {@link #buildWorkbook(ResultSet)}, with the exporting user recorded as the workbook's author. */
	public Workbook buildWorkbookFor(ResultSet rs, String user) throws SQLException {
		// The cast holds because buildWorkbook always returns an XSSFWorkbook.
		XSSFWorkbook workbook = (XSSFWorkbook) buildWorkbook(rs);
		workbook.getProperties().getCoreProperties().setCreator(user);
		return workbook;
	}

	/** A workbook holding only the header row with the given column names (an import template). */
	public Workbook buildHeaderWorkbook(List<?> columns) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet(SHEET_NAME);
		Row header = sheet.createRow(0);
		for (int i = 0; i < columns.size(); i++) {
			// String.valueOf writes a null column name as "null".
			header.createCell(i).setCellValue(String.valueOf(columns.get(i)));
		}
		return workbook;
	}
}
