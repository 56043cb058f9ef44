/*
 * Reads code records from the "Codeset Codes" sheet of an uploaded Excel workbook into one
 * Hashtable per row, and builds new workbooks that export codes, categories, codesets and
 * mappings. An import runs readCodeRecords. It turns localized header labels back into DB column
 * names with toDbColumnNames and checks them against the expected column list. Then
 * prepareColumnHeaders fills columnNameMap before each data row is read through readRowValues.
 * Export methods replace the workbook field with a fresh XSSFWorkbook, write a header row, then
 * write one row per value object through writeCodeRow or writeVoRow, which map cell positions to
 * getters by a running counter. Export errors are logged and the workbook field is returned as it
 * stands, while import errors are thrown to the caller.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Maps;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * State lives in instance fields between calls: each export call overwrites workbook, and each
 * read rebuilds columnNameMap, so an instance holds only the outcome of its latest call.
 */
public class CodesExcelHandler {

	/**
	 * Public so callers can reach the workbook parsed by a constructor or built by the latest
	 * export; it stays null when a reading constructor fails to parse its input.
	 */
	public Workbook workbook;
	/**
	 * Expected DB column names in template order, given to the reading constructors.
	 * readCodeRecords and prepareColumnHeaders dereference it, so an instance made with the
	 * no-argument constructor cannot read records.
	 */
	private List<String> columnHeaders;
	private static Logger logger = LogManager.getLogger(CodesExcelHandler.class);
	private InputStream inputStream;
	/**
	 * Rebuilt by prepareColumnHeaders on each read. Each key is the label that the header
	 * properties file gives for a template column, and each value is that template column name.
	 * readCodeRecords uses it to choose the key of every value it stores.
	 */
	private Hashtable<String, String> columnNameMap = null;
	/**
	 * Shared by all instances and loaded at most once, under the class lock in
	 * prepareColumnHeaders. If loading fails it remains an empty Properties object and is not
	 * loaded again.
	 */
	private static Properties headerProperties = null;

	/**
	 * For export use: the export methods create their own workbook, and columnHeaders is left
	 * null.
	 */
	public CodesExcelHandler() {
		// do nothing
	}

	public CodesExcelHandler(String excelPath, List<String> columnNames) {
		try {
			// WorkbookFactory picks the workbook format from the file content, so both older and
			// newer Excel files are accepted. The opened stream is kept in the inputStream field.
			inputStream = Files.newInputStream(new File(excelPath).toPath());
			workbook = WorkbookFactory.create(inputStream);
			this.columnHeaders = columnNames;
		} catch (IOException e) {
			logger.error("Exception occured in CodesExcelHandler() method : " + e.getMessage(), e);
		}
	}

	/**
	 * Parses a stream the caller supplies, with the same failure behavior as the path constructor;
	 * this stream is not stored in a field.
	 */
	public CodesExcelHandler(InputStream inputStream, List<String> columnNames) {
		try {
			workbook = WorkbookFactory.create(inputStream);		
			this.columnHeaders = columnNames;
		} catch (IOException e) {
			logger.error("Exception occured in CodesExcelHandler() method : " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the text of one row with one entry per position from 0 to getLastCellNum() - 1, so a
	 * list index always equals the sheet column index. A row with no cells reports
	 * getLastCellNum() as -1, and the loop yields an empty list.
	 */
	private static ArrayList<String> readRowValues(Row row) {
		ArrayList<String> rowValues = new ArrayList<>();
		String columnValue = "";
		Cell cell = null;
		int jcolnum = 0;
		for (int i = 0; i < row.getLastCellNum(); i++) {
			jcolnum = i;
			cell = row.getCell(i);
			if (cell != null) {
				if (cell.getCellType() == CellType.NUMERIC) {
					// Positions 8 and 9 are START_DATE and END_DATE in the layout written by
					// writeCodesImportWorkbook. A numeric cell there holds an Excel date serial,
					// which DateUtil.getJavaDate converts and the date-only pattern from
					// DateFormatUtil formats. Numbers in any other column are not treated as
					// dates.
					if (jcolnum == 8 || jcolnum == 9) {
						Date javaDate = DateUtil.getJavaDate(cell.getNumericCellValue());
						SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
						columnValue = "" + sdf.format(javaDate);
						rowValues.add(columnValue);
					} else {
						// Switching a numeric cell to STRING makes POI return the number as text,
						// so a code value typed as a number is read as a string rather than a
						// double.
						cell.setCellType(CellType.STRING);
						rowValues.add(cell.getStringCellValue());
					}
				} else if (cell.getCellType() == CellType.STRING) {
					// For a STRING cell, toString returns the cell's text; unlike the branch
					// below, this text is not trimmed.
					columnValue = cell.getStringCellValue() != null ? cell.toString() : "";
					rowValues.add(columnValue);
				} else {
					// Boolean, formula, blank and error cells go through toString and are trimmed.
					// This is the only branch that trims.
					rowValues.add(cell.toString().trim());
				}
			} else {
				// A missing cell still adds "", which keeps every later value at its own column
				// index.
				rowValues.add("");
			}
		}
		return rowValues;
	}

	@SneakyThrows
	public final ArrayList<Hashtable<String, String>> readCodeRecords(boolean flag) {
		ArrayList<Hashtable<String, String>> data = new ArrayList<>();
		Sheet sheet = workbook.getSheet("Codeset Codes");
		if (sheet == null) {
			throw new Exception("Please upload codes using new template from " + "'Download Codeset Manager Templates' option.");
		}
		Hashtable<String, String> hashData;
		// A sheet with no row 0 gives an empty header list, which then fails the missing-columns
		// check with every required column listed.
		Row headerRow = sheet.getRow(0);
		// Header labels for user-defined fields may be localized. toDbColumnNames turns them back
		// into USER_DEFINED_FIELDn so they can be compared with the DB names in columnHeaders.
		ArrayList<String> headerRowValues = toDbColumnNames(headerRow == null ? new ArrayList<>() : readRowValues(headerRow));
		// Both columns appear in the export layouts (codeExportColumns and categoryExportColumns).
		// An exported sheet must therefore have these columns removed before it is uploaded again.
		if (headerRowValues.contains("CODESET_VERSION")) {
			throw new Exception("Excel: Please remove CODESET_VERSION column from excel");
		}
		if (headerRowValues.contains("CATEGORY_NAME")) {
			throw new Exception("Excel: Please remove CATEGORY_NAME column from excel");
		}
		List<String> columnHeaderList = this.columnHeaders;
		// Only columns up to and including ACTIVE_FLAG are required. With columnHeaders
		// [CODESET_NAME, CODE_NAME, CODE_VALUE, CODE_DESCRIPTION, SYSTEM_NAME, SYSTEM_ENV_NAME,
		// ACTIVE_FLAG, DELETE_FLAG, START_DATE], a sheet lacking START_DATE passes this check. If
		// ACTIVE_FLAG is absent or at index 0, the test fails and the whole list stays required.
		if ((this.columnHeaders.indexOf("ACTIVE_FLAG")) > 0) {
			columnHeaderList = this.columnHeaders.subList(0, (this.columnHeaders.indexOf("ACTIVE_FLAG")) + 1);
		}

		// start - find the missing columns in excel
		String missingColumns = "";
		StringBuilder buffer = new StringBuilder();
		// Each missing column appends ", NAME", so the message starts with a comma. An empty
		// buffer means every required column is present.
		for (String column : columnHeaderList) {
			if (!headerRowValues.contains(column)) {
				buffer.append(", ").append(column);
			}
		}
		missingColumns = buffer.toString();
		if (!"".equalsIgnoreCase(missingColumns)) {
			throw new Exception("Excel: The following Column Headers are missing" + "\n "+ missingColumns + " .\n Please upload data with correct template.");
		}
		// The copy is taken before prepareColumnHeaders removes entries in place, because
		// positions in the original header list are the sheet's column indexes.
		ArrayList<String> sheetHeaderValues = new ArrayList<>(headerRowValues);
		// Keeps only headers listed in columnHeaders, in sheet order. It also builds
		// columnNameMap, which the row loop below needs, so this call must come before any row is
		// read.
		headerRowValues = prepareColumnHeaders(headerRowValues);
		if (headerRowValues.size() == 0) {
			throw new Exception("Excel: Column Headers do not match the specifications. \n Please upload data with correct template.");
		}
		// The sheet column of each kept header, -1 if the sheet does not have it.
		int[] sheetColumnIndexes = new int[headerRowValues.size()];
		// Every kept header was taken from the sheet's own header list, so indexOf finds it; for a
		// repeated header, the first occurrence wins. For example, sheet headers [CODESET_NAME,
		// NOTES, CODE_NAME] keep [CODESET_NAME, CODE_NAME] with column indexes [0, 2].
		for (int i = 0; i < sheetColumnIndexes.length; i++) {
			sheetColumnIndexes[i] = sheetHeaderValues.indexOf(headerRowValues.get(i));
		}
		Iterator<Row> sheetRowsIterator = null;
		ArrayList<String> sheetRowbuffer = null;
		// Rows come from the sheet returned by ApplicationUtil.removeEmptyRows, and the first row
		// it yields is treated as the header and skipped.
		Sheet copyOfSheet = ApplicationUtil.removeEmptyRows(workbook.getSheet("Codeset Codes"));
		sheetRowsIterator = copyOfSheet.rowIterator();
		int k = 0;
		while (sheetRowsIterator.hasNext()) {
			hashData = new Hashtable<>();
			Row sheetRow = sheetRowsIterator.next();
			// k counts the rows seen so far; k == 0 is the header row.
			if (k != 0) {
				sheetRowbuffer = readRowValues(sheetRow);
				// A value is taken from the column where its header sits in the sheet, so extra
				// or blank header columns do not shift the data. Cells missing at the end of a
				// short row become "".
				for (int i = 0, msize = headerRowValues.size(); i < msize; i++) {
					String columnName = headerRowValues.get(i);
					int sheetColumnIndex = sheetColumnIndexes[i];
					// readRowValues stops at the row's last cell, so a row holding only 2 cells
					// gives a list of size 2. A header in sheet column 5 then gets "" for that
					// row.
					if (sheetColumnIndex < sheetRowbuffer.size()) {
						// Hashtable rejects null keys, so columnNameMap must hold an entry for
						// every kept header. Otherwise the put fails at the first data row.
						hashData.put(this.columnNameMap.get(columnName), sheetRowbuffer.get(sheetColumnIndex));
					} else {
						hashData.put(this.columnNameMap.get(columnName), "");
					}
				}
				// populate missing column fields of excel with blank values
				for (String s : this.columnHeaders) {
					// Columns of columnHeaders that the sheet lacks, such as optional ones after
					// ACTIVE_FLAG, are stored as "". This gives every row map the same key set.
					String key = this.columnNameMap.get(s);
					if (!hashData.containsKey(key)) {
						hashData.put(this.columnNameMap.get(s), "");
					}
				}
				data.add(hashData);
			}
			k++;
		}
		// A sheet holding only its header row fails here.
		if (data.isEmpty()) {
			throw new Exception("Excel: No rows in the excel to upload.");
		}
		return data;
	}

	/**
	 * Removes, in place, every header that is not in columnHeaders, and returns that same list. It
	 * then reads the template header from CodeHelper as a comma-separated string and builds
	 * columnNameMap from it. A blank template throws a RuntimeException, and a template whose name
	 * count differs from columnHeaders throws a checked Exception.
	 */
	@SneakyThrows
	private ArrayList<String> prepareColumnHeaders(final ArrayList<String> excelColumnList) {
		Object columnName = null;
		List<String> dbColumnNameList = null;

		// Remove extra columns
		for (Object excelColumn : excelColumnList.toArray()) {
			// Iterating over the toArray() snapshot allows removal from the list inside the loop.
			// remove(Object) drops the first equal entry on each pass, so an extra header that
			// appears twice is removed once for each occurrence.
			if (!this.columnHeaders.contains(excelColumn)) {
				excelColumnList.remove(excelColumn);
			}
		}
		CodeHelper ch = new CodeHelper();
		// Downloading template to create a list of header values.
		String csvHeader = ch.downloadCodeValuesExcelTemplate();
		// A blank template string leaves dbColumnNameList null, which is rejected a few lines
		// below.
		if (StringUtils.isNotBlank(csvHeader)) {
			dbColumnNameList = Arrays.asList(csvHeader.split(","));
		}
		// A new map on every call, so no entries remain from an earlier read on the same instance.
		this.columnNameMap = new Hashtable<>();
		if (dbColumnNameList == null) {
			throw new RuntimeException("Invalid dbColumnHeaderList");
		}
		// Only the counts are compared, not the names: a template of 21 names needs exactly 21
		// columnHeaders.
		if (dbColumnNameList.size() != this.columnHeaders.size()) {
			throw new Exception("Column Names in display list and columns in table " + "not not equal");
		}
		// reading headers mapping file once
		synchronized (CodesExcelHandler.class) {
			// The null test sits inside the class lock, so two threads that reach this point
			// together cannot both load the file.
			if (headerProperties == null) {
				headerProperties = new Properties();
				// The file is resolved under ApplicationUtil.APP_PATH, so APP_PATH must be set
				// before the first read.
				String propFilePath = ApplicationUtil.APP_PATH + "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";
				try (InputStream input = Files.newInputStream(new File(propFilePath).toPath())) {
					headerProperties.load(input);
				} catch (Exception e) {
					// Only the message is logged. headerProperties keeps its empty state, and
					// later getProperty calls return null.
					logger.error(e.getMessage());
				}
			}
		}
		for (Iterator<String> headerTemplatePath = dbColumnNameList.iterator(); headerTemplatePath.hasNext();) {
			columnName = headerTemplatePath.next();
			// Maps the property value for each template name to the template name. readCodeRecords
			// looks entries up by sheet header, so property values must equal the column names in
			// columnHeaders. Hashtable also rejects null keys, so every template name needs a
			// property entry.
			this.columnNameMap.put(headerProperties.getProperty(columnName.toString()), columnName.toString());
		}
		return excelColumnList;
	}


	/**
	 * Builds a new workbook with a single "Codeset Codes" sheet. Its header is the 21
	 * codeExportColumns with user-defined field names localized, followed by one row per CodeVo in
	 * list order from row 1. Any exception is logged, and the workbook built up to that point is
	 * returned.
	 */
	public final Workbook exportCodes(ArrayList<CodeVo> dataToExport) {
		try {
			workbook = new XSSFWorkbook();
			// Get export template columns
			List<String> columnNames = getExportColumns("CodesExport");
			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(false);
			Sheet sheet = workbook.createSheet("Codeset Codes");
			// Insert the header row
			Row row = sheet.createRow(0);
			// writeHeaderRow draws names from importRequiredColumns in red; the localized
			// user-defined labels never match that list and stay black.
			writeHeaderRow(workbook, row, columnNames);
			int rowIndex = 1; // starts at 1 as header row is at 0
			for (CodeVo d : dataToExport) {
				// With 21 columns, writeCodeRow starts its counter at 1, so cell 0 is the codeset
				// name and no category column is written.
				writeCodeRow(sheet, cs, d, rowIndex, columnNames.size());
				rowIndex++;
			}
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return workbook;
	}

	/**
	 * Gives the same sheet as exportCodes for any List. Here rowIndex rises before each write, so
	 * the first code still lands on row 1.
	 */
	public final Workbook exportCodesList(List<CodeVo> dataToExport) {
		try {
			workbook = new XSSFWorkbook();
			// Get export template columns
			List<String> columnNames = getExportColumns("CodesExport");
			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(false);
			Sheet sheet = workbook.createSheet("Codeset Codes");
			// Insert the header row
			Row row = sheet.createRow(0);
			writeHeaderRow(workbook, row, columnNames);
			int rowIndex = 0; // incremented before each row, header row is at 0
			for (CodeVo d : dataToExport) {
				rowIndex++;
				writeCodeRow(sheet, cs, d, rowIndex, columnNames.size());
			}
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return workbook;
	}

	/**
	 * Category layout: the 10 names of categoryExportColumns, not localized. With arraySize 10,
	 * writeCodeRow begins at the category name and stops at the delete flag.
	 */
	public final Workbook exportCategoryCodes(List<CodeVo> dataToExport) {
		try {
			workbook = new XSSFWorkbook();
			// Get export template columns
			List<String> columnNames = getExportColumns("CategoryExport");
			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(false);
			Sheet sheet = workbook.createSheet("Codeset Codes");
			// Insert the header row
			Row row = sheet.createRow(0);
			writeHeaderRow(workbook, row, columnNames);
			int rowIndex = 0; // incremented before each row, header row is at 0
			for (CodeVo d : dataToExport) {
				rowIndex++;
				writeCodeRow(sheet, cs, d, rowIndex, columnNames.size());
			}
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return workbook;
	}

	/**
	 * Writes a fixed 21-column sheet: a bold header, then one row per CodeVo, with cells that fail
	 * a check outlined in red and the import result in the last column. When dataToExport is null,
	 * the current workbook field is kept rather than replaced, and only the header row is written
	 * into it. A non-null workbook is required in that case.
	 */
	public final Workbook writeCodesImportWorkbook(List<CodeVo> dataToExport, String uiSpecificActionType) {
		try {
			if (dataToExport != null) {
				workbook = new XSSFWorkbook();
			}
			// cs1 is the bold header style and cs the plain body style; both turn off wrapping so
			// long values stay on one line.
			Font font = workbook.createFont();
			font.setBold(true);
			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(false);
			CellStyle cs1 = workbook.createCellStyle();
			cs1.setWrapText(false);
			cs1.setFont(font);
			// A thin red border on all four sides marks a cell that failed its check; the value
			// itself is still written.
			CellStyle invalidCellStyle = workbook.createCellStyle();
			invalidCellStyle.setBorderRight(BorderStyle.THIN);
			invalidCellStyle.setBorderLeft(BorderStyle.THIN);
			invalidCellStyle.setBorderBottom(BorderStyle.THIN);
			invalidCellStyle.setBorderTop(BorderStyle.THIN);
			invalidCellStyle.setRightBorderColor(IndexedColors.RED.getIndex());
			invalidCellStyle.setLeftBorderColor(IndexedColors.RED.getIndex());
			invalidCellStyle.setBottomBorderColor(IndexedColors.RED.getIndex());
			invalidCellStyle.setTopBorderColor(IndexedColors.RED.getIndex());
			// This column order puts START_DATE and END_DATE at positions 8 and 9, the two columns
			// that readRowValues reads as dates when the sheet is uploaded again.
			Sheet sheet = workbook.createSheet("Codeset Codes");
			Row row = sheet.createRow(0);
			Cell cell1 = row.createCell(0);
			cell1.setCellType(CellType.STRING);
			cell1.setCellStyle(cs1);
			cell1.setCellValue("CODESET_NAME");
			Cell cell2 = row.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellStyle(cs1);
			cell2.setCellValue("CODE_NAME");
			Cell cell3 = row.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellStyle(cs1);
			cell3.setCellValue("CODE_VALUE");
			Cell cell4 = row.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellStyle(cs1);
			cell4.setCellValue("CODE_DESCRIPTION");
			Cell cell5 = row.createCell(4);
			cell5.setCellType(CellType.STRING);
			cell5.setCellStyle(cs1);
			cell5.setCellValue("SYSTEM_NAME");
			Cell cell6 = row.createCell(5);
			cell6.setCellType(CellType.STRING);
			cell6.setCellStyle(cs1);
			cell6.setCellValue("SYSTEM_ENV_NAME");
			Cell cell7 = row.createCell(6);
			cell7.setCellType(CellType.STRING);
			cell7.setCellStyle(cs1);
			cell7.setCellValue("ACTIVE_FLAG");
			Cell cell8 = row.createCell(7);
			cell8.setCellType(CellType.STRING);
			cell8.setCellStyle(cs1);
			cell8.setCellValue("DELETE_FLAG");
			Cell cell9 = row.createCell(8);
			cell9.setCellType(CellType.STRING);
			cell9.setCellStyle(cs1);
			cell9.setCellValue("START_DATE");
			Cell cell10 = row.createCell(9);
			cell10.setCellType(CellType.STRING);
			cell10.setCellStyle(cs1);
			cell10.setCellValue("END_DATE");
			Cell cell11 = row.createCell(10);
			cell11.setCellType(CellType.STRING);
			cell11.setCellStyle(cs1);
			cell11.setCellValue("USER_DEFINED_FIELD1");
			Cell cell12 = row.createCell(11);
			cell12.setCellType(CellType.STRING);
			cell12.setCellStyle(cs1);
			cell12.setCellValue("USER_DEFINED_FIELD2");
			Cell cell13 = row.createCell(12);
			cell13.setCellType(CellType.STRING);
			cell13.setCellStyle(cs1);
			cell13.setCellValue("USER_DEFINED_FIELD3");
			Cell cell14 = row.createCell(13);
			cell14.setCellType(CellType.STRING);
			cell14.setCellStyle(cs1);
			cell14.setCellValue("USER_DEFINED_FIELD4");
			Cell cell15 = row.createCell(14);
			cell15.setCellType(CellType.STRING);
			cell15.setCellStyle(cs1);
			cell15.setCellValue("USER_DEFINED_FIELD5");
			Cell cell16 = row.createCell(15);
			cell16.setCellType(CellType.STRING);
			cell16.setCellStyle(cs1);
			cell16.setCellValue("USER_DEFINED_FIELD6");
			Cell cell17 = row.createCell(16);
			cell17.setCellType(CellType.STRING);
			cell17.setCellStyle(cs1);
			cell17.setCellValue("USER_DEFINED_FIELD7");
			Cell cell18 = row.createCell(17);
			cell18.setCellType(CellType.STRING);
			cell18.setCellStyle(cs1);
			cell18.setCellValue("USER_DEFINED_FIELD8");
			Cell cell19 = row.createCell(18);
			cell19.setCellType(CellType.STRING);
			cell19.setCellStyle(cs1);
			cell19.setCellValue("USER_DEFINED_FIELD9");
			Cell cell20 = row.createCell(19);
			cell20.setCellType(CellType.STRING);
			cell20.setCellStyle(cs1);
			cell20.setCellValue("USER_DEFINED_FIELD10");
			Cell cell21 = row.createCell(20);
			cell21.setCellType(CellType.STRING);
			cell21.setCellStyle(cs1);
			cell21.setCellValue("Result");
			int rowIndex = 1; // starts at 1 as header row is at 0
			if (dataToExport != null) {
				for (CodeVo d : dataToExport) {
					Row excelRow = sheet.createRow(rowIndex);
					cell1 = excelRow.createCell(0);
					cell1.setCellType(CellType.STRING);
					cell1.setCellStyle(cs);

					// An empty codeset name is flagged only when the action type equals
					// "importCodesets" (ignoring case). For any other action, the cell is always
					// plain.
					if ("importCodesets".equalsIgnoreCase(uiSpecificActionType)) {
						if ("".equals(d.getCodesetName())) {
							cell1.setCellStyle(invalidCellStyle);
						} else {
							cell1.setCellStyle(cs);
						}
					} else {
						cell1.setCellStyle(cs);
					}
					cell1.setCellValue(d.getCodesetName());

					cell2 = excelRow.createCell(1);
					cell2.setCellType(CellType.STRING);

					// Only the empty string is flagged; a null code name stays plain because
					// "".equals(null) is false. Code value and system name below follow the same
					// rule.
					if ("".equals(d.getCodeName())) {
						cell2.setCellStyle(invalidCellStyle);
					} else {
						cell2.setCellStyle(cs);
					}
					cell2.setCellValue(d.getCodeName());

					cell3 = excelRow.createCell(2);
					cell3.setCellType(CellType.STRING);

					if ("".equals(d.getCodeValue())) {
						cell3.setCellStyle(invalidCellStyle);
					} else {
						cell3.setCellStyle(cs);
					}
					cell3.setCellValue(d.getCodeValue());

					cell4 = excelRow.createCell(3);
					cell4.setCellType(CellType.STRING);
					cell4.setCellStyle(cs);
					cell4.setCellValue(d.getDescription());

					cell5 = excelRow.createCell(4);
					cell5.setCellType(CellType.STRING);

					if ("".equals(d.getSystemName())) {
						cell5.setCellStyle(invalidCellStyle);
					} else {
						cell5.setCellStyle(cs);
					}
					cell5.setCellValue(d.getSystemName());

					cell6 = excelRow.createCell(5);
					cell6.setCellType(CellType.STRING);
					cell6.setCellStyle(cs);
					cell6.setCellValue(d.getSystemEnvName());

					cell7 = excelRow.createCell(6);
					cell7.setCellType(CellType.STRING);

					// Anything other than y or n, in any case, is flagged, and so is null, since
					// neither equalsIgnoreCase matches null. For example, "Yes" is flagged and "N"
					// is not.
					if (("".equals(d.getActiveFlag())) || (!("y".equalsIgnoreCase(d.getActiveFlag()) || "n".equalsIgnoreCase(d.getActiveFlag())))) {
						cell7.setCellStyle(invalidCellStyle);
					} else {
						cell7.setCellStyle(cs);
					}
					cell7.setCellValue(d.getActiveFlag());

					cell8 = excelRow.createCell(7);
					cell8.setCellType(CellType.STRING);

					// Checked only when the codeset is not retired; then "", null and any value
					// other than y or n are flagged. For a retired codeset the cell is always
					// plain.
					if ((!d.isCodesetRetired() && "".equals(d.getDeleteFlag()))
							|| (!d.isCodesetRetired() && !"y".equalsIgnoreCase(d.getDeleteFlag())
							&& !"n".equalsIgnoreCase(d.getDeleteFlag()))) {
						cell8.setCellStyle(invalidCellStyle);
					} else {
						cell8.setCellStyle(cs);
					}
					cell8.setCellValue(d.getDeleteFlag());

					cell9 = excelRow.createCell(8);
					cell9.setCellType(CellType.STRING);

					// A start date stays plain when the codeset is retired, the date is null or
					// empty, or ApplicationUtil.isValidDate accepts it. The null test comes first,
					// so isValidDate never receives null.
					if (!(d.isCodesetRetired()
							|| d.getStartDate() == null
							|| (d.getStartDate() != null && "".equals(d.getStartDate()))
							|| ApplicationUtil.isValidDate(d.getStartDate()))) {
						cell9.setCellStyle(invalidCellStyle);
					} else {
						cell9.setCellStyle(cs);
					}
					cell9.setCellValue(d.getStartDate());

					cell10 = excelRow.createCell(9);
					cell10.setCellType(CellType.STRING);

					// Same rule as for the start date, applied to the end date in column 9.
					if (!(d.isCodesetRetired()
							|| d.getEndDate() == null
							|| (d.getEndDate() != null && "".equals(d.getEndDate()))
							|| ApplicationUtil.isValidDate(d.getEndDate()))) {
						cell10.setCellStyle(invalidCellStyle);
					} else {
						cell10.setCellStyle(cs);
					}
					cell10.setCellValue(d.getEndDate());

					cell11 = excelRow.createCell(10);
					cell11.setCellType(CellType.STRING);
					cell11.setCellStyle(cs);
					cell11.setCellValue(d.getUserDefinedField1());

					cell12 = excelRow.createCell(11);
					cell12.setCellType(CellType.STRING);
					cell12.setCellStyle(cs);
					cell12.setCellValue(d.getUserDefinedField2());

					cell13 = excelRow.createCell(12);
					cell13.setCellType(CellType.STRING);
					cell13.setCellStyle(cs);
					cell13.setCellValue(d.getUserDefinedField3());

					cell14 = excelRow.createCell(13);
					cell14.setCellType(CellType.STRING);
					cell14.setCellStyle(cs);
					cell14.setCellValue(d.getUserDefinedField4());

					cell15 = excelRow.createCell(14);
					cell15.setCellType(CellType.STRING);
					cell15.setCellStyle(cs);
					cell15.setCellValue(d.getUserDefinedField5());

					cell16 = excelRow.createCell(15);
					cell16.setCellType(CellType.STRING);
					cell16.setCellStyle(cs);
					cell16.setCellValue(d.getUserDefinedField6());

					cell17 = excelRow.createCell(16);
					cell17.setCellType(CellType.STRING);
					cell17.setCellStyle(cs);
					cell17.setCellValue(d.getUserDefinedField7());

					cell18 = excelRow.createCell(17);
					cell18.setCellType(CellType.STRING);
					cell18.setCellStyle(cs);
					cell18.setCellValue(d.getUserDefinedField8());

					cell19 = excelRow.createCell(18);
					cell19.setCellType(CellType.STRING);
					cell19.setCellStyle(cs);
					cell19.setCellValue(d.getUserDefinedField9());

					cell20 = excelRow.createCell(19);
					cell20.setCellType(CellType.STRING);
					cell20.setCellStyle(cs);
					cell20.setCellValue(d.getUserDefinedField10());

					// Column 20, headed "Result", holds getResultOfImport and is never flagged.
					cell21 = excelRow.createCell(20);
					cell21.setCellType(CellType.STRING);
					cell21.setCellStyle(cs);
					cell21.setCellValue(d.getResultOfImport());

					rowIndex++;
				}
			}
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return workbook;
	}

	/**
	 * Produces the same 10-column category sheet as exportCategoryCodes, with rows from 1 in list
	 * order.
	 */
	public final Workbook exportCategoryCodesList(List<CodeVo> dataToExport) {
		try {
			workbook = new XSSFWorkbook();
			// Get export template columns
			List<String> columnNames = getExportColumns("CategoryExport");
			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(false);
			Sheet sheet = workbook.createSheet("Codeset Codes");
			// Insert the header row
			Row row = sheet.createRow(0);
			writeHeaderRow(workbook, row, columnNames);
			int rowIndex = 0; // incremented before each row, header row is at 0
			for (CodeVo d : dataToExport) {
				rowIndex++;
				writeCodeRow(sheet, cs, d, rowIndex, columnNames.size());
			}
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return workbook;
	}

	/**
	 * Writes columnNames across the row from cell 0 in bold. Names listed in importRequiredColumns
	 * are drawn in bold red, by exact match: "CODE_NAME" is red while "CODESET_VERSION" is black.
	 * Two fonts and two styles are added to the workbook on each call.
	 */
	public static void writeHeaderRow(Workbook workbook, Row row, List<String> columnNames) {
		Font font = workbook.createFont();
		font.setBold(true);
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);

		Font font_red = workbook.createFont();
		font_red.setBold(true);
		font_red.setColor(IndexedColors.RED.getIndex());
		CellStyle cellStyle_red = workbook.createCellStyle();
		cellStyle_red.setWrapText(false);
		cellStyle_red.setFont(font_red);

		// Create cell in row
		Cell cell = null;

		int cellNumber = 0;
		// Arrays.asList wraps the array, so contains performs a linear search over its 15 names
		// for every heading.
		List<String> columnSet1 = Arrays.asList(CodesExcelHandler.importRequiredColumns);
		for (Object headingColumn : columnNames) {
			cell = row.createCell(cellNumber);
			cell.setCellType(CellType.STRING);
			if (columnSet1.contains(headingColumn)) {
				cell.setCellStyle(cellStyle_red);
			} else {
				cell.setCellStyle(cellStyle);
			}
			// Write the Header into the cell
			cell.setCellValue((String) headingColumn);
			cellNumber++;
		}
	}

	/**
	 * Writes a header row whose user-defined field names are translated. The session attribute
	 * "languageBundle" selects the language. Each heading equal to a key from
	 * LanguageProperties.getUserDefinedFieldKeys is replaced by that key's text in the selected
	 * language. Names in exportRequiredColumns are red, and all others are plain bold.
	 */
	public static void writeLocalizedHeaderRow(Workbook workbook, Row row, List<String> columnNames, HttpServletRequest request) {
		// getSession(false) does not create a session, so the request must already carry one with
		// "languageBundle" set.
		String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
		// The outer map is keyed by property key; each inner map gives the text of that key for
		// each language bundle.
		HashMap<String, HashMap<String, String>> allproperties = (HashMap) LanguageUtil.getAllLanguageProperties();
		List<String> properties = LanguageProperties.getUserDefinedFieldKeys();
		Map<String, String> lanPropValues = Maps.newHashMapWithExpectedSize(properties.size());
		for (String property : properties) {
			// Every key returned by getUserDefinedFieldKeys must be present in allproperties. A
			// bundle missing from the inner map gives null, and the heading then falls back to its
			// raw name below.
			lanPropValues.put(property, (String) ((HashMap<?, ?>) allproperties.get(property)).get(languageBundle));
		}
		Font font = workbook.createFont();
		font.setBold(true);
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);

		Font font_red = workbook.createFont();
		font_red.setBold(true);
		font_red.setColor(IndexedColors.RED.getIndex());
		CellStyle cellStyle_red = workbook.createCellStyle();
		cellStyle_red.setWrapText(false);
		cellStyle_red.setFont(font_red);

		// Create cell in row
		Cell cell = null;
		int cellNumber = 0;
		List<String> columnSet = Arrays.asList(CodesExcelHandler.exportRequiredColumns);
		for (Object headingColumn : columnNames) {
			cell = row.createCell(cellNumber);
			cell.setCellType(CellType.STRING);
			if (columnSet.contains(headingColumn)) {
				cell.setCellStyle(cellStyle_red);
			} else {
				cell.setCellStyle(cellStyle);
			}
			// Write the Header into the cell
			if (lanPropValues.get(headingColumn) != null) {
				// Headings without a translation, such as CODE_NAME, are written under their own
				// name.
				cell.setCellValue(lanPropValues.get(headingColumn));
			} else {
				cell.setCellValue((String) headingColumn);
			}
			cellNumber++;
		}
	}

	/**
	 * Writes one CodeVo as a row, choosing each cell's getter from the counter
	 * declaredMembersCount. An arraySize of 10 is the category layout, so the counter starts at 0
	 * with the category name; any other size starts at 1 and skips the category. With size 21,
	 * cell 0 gets the codeset name, cell 10 (counter 11) the end date, and cell 20 (counter 21)
	 * falls to the final else, UDF10. A non-CodeVo object leaves an empty row.
	 */
	private static void writeCodeRow(Sheet sheet, CellStyle cs, Object d, int rowIndex, int arraySize) {
		Row row = sheet.createRow(rowIndex);
		// These match a default date, which is written as a blank cell instead.
		String codeStartdate = "1900-01-01 00:00:00.0";
		String codeEnddate = "1900-01-01 00:00:00.0";
		// import codes
		if (d instanceof CodeVo) {
			CodeVo codeObj = (CodeVo) d;
			int declaredMembersCount = 0;
			if (arraySize == 10) {
				declaredMembersCount = 0; // Member count is different for Cat
			} else {
				declaredMembersCount = 1;
			}
			for (short cellIndex = 0; cellIndex < arraySize; cellIndex++) {
				Cell cell = row.createCell(cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (declaredMembersCount == 0) {
					cell.setCellValue(codeObj.getCategoryName());
				} else if (declaredMembersCount == 1) {
					cell.setCellValue(codeObj.getCodesetName());
				} else if (declaredMembersCount == 2) {
					cell.setCellValue(codeObj.getCodesetVersion());
				} else if (declaredMembersCount == 3) {
					cell.setCellValue(codeObj.getCodeName());
				} else if (declaredMembersCount == 4) {
					cell.setCellValue(codeObj.getCodeValue());
				} else if (declaredMembersCount == 5) {
					cell.setCellValue(codeObj.getDescription());
				} else if (declaredMembersCount == 6) {
					cell.setCellValue(codeObj.getSystemName());
				} else if (declaredMembersCount == 7) {
					cell.setCellValue(codeObj.getSystemEnvName());
				} else if (declaredMembersCount == 8) {
					cell.setCellValue(codeObj.getActiveFlag());
				} else if (declaredMembersCount == 9) {
					cell.setCellValue(codeObj.getDeleteFlag());
				} else if (declaredMembersCount == 10) {
					// The comparison ignores case and accepts both the "1900-01-01 00:00:00.0"
					// form and "01/01/1900". Any other value, null included, is written as given.
					if (codeStartdate.equalsIgnoreCase(codeObj.getStartDate()) || "01/01/1900".equalsIgnoreCase(codeObj.getStartDate())) {
						cell.setCellValue("");// do not enter the date
						// as it's default
						// start date
					} else {
						cell.setCellValue(codeObj.getStartDate());
					}
				} else if (declaredMembersCount == 11) {
					if (codeEnddate.equalsIgnoreCase(codeObj.getEndDate()) || "01/01/1900".equalsIgnoreCase(codeObj.getEndDate())) {
						cell.setCellValue("");// do not enter the date
						// as it's default
						// end date
					} else {
						cell.setCellValue(codeObj.getEndDate());
					}
				} else if (declaredMembersCount == 12) {
					cell.setCellValue(codeObj.getUserDefinedField1());
				} else if (declaredMembersCount == 13) {
					cell.setCellValue(codeObj.getUserDefinedField2());
				} else if (declaredMembersCount == 14) {
					cell.setCellValue(codeObj.getUserDefinedField3());
				} else if (declaredMembersCount == 15) {
					cell.setCellValue(codeObj.getUserDefinedField4());
				} else if (declaredMembersCount == 16) {
					cell.setCellValue(codeObj.getUserDefinedField5());
				} else if (declaredMembersCount == 17) {
					cell.setCellValue(codeObj.getUserDefinedField6());
				} else if (declaredMembersCount == 18) {
					cell.setCellValue(codeObj.getUserDefinedField7());
				} else if (declaredMembersCount == 19) {
					cell.setCellValue(codeObj.getUserDefinedField8());
				} else if (declaredMembersCount == 20) {
					cell.setCellValue(codeObj.getUserDefinedField9());
				} else {
					// Counter 21 is reached only in the 21-column code layout; it and any higher
					// counter take this branch.
					cell.setCellValue(codeObj.getUserDefinedField10());
				}
				// work on cursor /member variable.
				declaredMembersCount++;
			}
		}
	}

	/**
	 * "CategoryExport" (ignoring case) returns the raw category names. Any other name returns the
	 * code columns with user-defined field names localized. The count stays 10 or 21, and
	 * writeCodeRow relies on that count.
	 */
	private static List<String> getExportColumns(String name) {
		if ("CategoryExport".equalsIgnoreCase(name)) {
			return Arrays.asList(CodesExcelHandler.categoryExportColumns);
		}
		return toDisplayColumnNames(Arrays.asList(CodesExcelHandler.codeExportColumns));
	}

	/**
	 * Creates one sheet per map entry, named after its key; each value must be a List whose items
	 * writeVoRow writes. The header is chosen by key, ignoring case: "Category Details" has 6
	 * columns, "Code Set Values" 8, "Code Value Details" 25, and any other key gets the 21 mapping
	 * columns. A null map throws before the workbook is replaced, so the earlier workbook,
	 * possibly null, is returned after logging.
	 */
	public final Workbook exportDetailSheets(Map<String, Object> dataToExport) {
		try {
			if (dataToExport == null) {
				throw new RuntimeException("Object Not Found");
			}
			workbook = new XSSFWorkbook();
			CellStyle cs = workbook.createCellStyle();
			cs.setWrapText(false);
			for (Map.Entry<String, Object> entrySet : dataToExport.entrySet()) {
				// Workbook sheet names must be unique, so two keys that differ only in case
				// collide here and the second createSheet fails.
				Sheet sheet = workbook.createSheet(entrySet.getKey());
				Row row = sheet.createRow(0);
				// categories export
				List<String> columnNames = new ArrayList<>();
				if ("Category Details".equalsIgnoreCase(entrySet.getKey())) {
					columnNames = Arrays.asList("Category Heirarchy,Descrption,Created By,Created Date,Modified By,Modified Date".split(","));
				} else if ("Code Set Values".equalsIgnoreCase(entrySet.getKey())) {
					columnNames = Arrays.asList("Category Heirarchy,Codeset Name,Codeset Version,Codeset Description,Created By,Created Date,Modified By,Modified Date".split(","));
				} else if ("Code Value Details".equalsIgnoreCase(entrySet.getKey())) {
					columnNames = Arrays.asList("Category Heirarchy,Codeset Name,Codeset Version,Codeset Description,Code Value,Code Name,Code Description,System Name,System Environment Name,Start Date,End Date,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10,Created By,Created Date and Time,Modified By,Modified Date and Time".split(","));
					// Localizes the ten user-defined field headings; the count stays 25, which
					// makes writeVoRow start its code value counter at the category column.
					columnNames = toDisplayColumnNames(columnNames);
				} else {
					columnNames = Arrays.asList("Category Heirarchy,Map Name,Map Version,Source Category,Source Codeset,Source Codeset Version,Source System Env,Source Code Name,Source Code Value,Source Code Description,Target Category,Target Codeset,Target Codeset Version,Target System Env,Target Code Name,Target Code Value,Target Code Description,Created By,Created Date,Modified By,Modified Date".split(","));
				}
				writePlainHeaderRow(workbook, row, columnNames);
				int rowIndex = 0; // incremented before each row, header row is at 0
				@SuppressWarnings("unchecked")
				List<Object> dataList = (List<Object>) entrySet.getValue();
				for (Object d : dataList) {
					rowIndex++;
					// The header size is passed on: 6, 8 and 25 are the full sizes for which
					// writeVoRow starts at the first column.
					writeVoRow(sheet, cs, d, rowIndex, columnNames.size());
				}
			}
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return workbook;
	}

	/**
	 * Writes every name in plain bold from cell 0, with no required-column highlighting, unlike
	 * writeHeaderRow.
	 */
	private static void writePlainHeaderRow(Workbook workbook, Row row, List<String> columnNames) {
		Font font = workbook.createFont();
		font.setBold(true);
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);

		Font font1 = workbook.createFont();
		font1.setBold(true);
		font1.setColor(IndexedColors.RED.getIndex());
		CellStyle cellStyle_red = workbook.createCellStyle();
		cellStyle_red.setWrapText(false);
		cellStyle_red.setFont(font1);
		Cell cell = null;
		int cellNumber = 0;
		for (Object headingColumn : columnNames) {
			cell = row.createCell(cellNumber);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			// Write the Header into the cell
			cell.setCellValue((String) headingColumn);
			cellNumber++;
		}
	}

	/**
	 * Writes one detail row in the layout chosen by the runtime type of d; an object of any other
	 * type leaves an empty row. For category, codeset and code value rows, an arraySize equal to
	 * the full column count (6, 8 or 25) starts the counter at 0 with the category. Any other size
	 * starts at 1 and shifts every getter one cell left. Mapping rows are indexed directly by cell
	 * position.
	 */
	private static void writeVoRow(Sheet sheet, CellStyle cs, Object d, int rowIndex, int arraySize) {
		Row row = sheet.createRow(rowIndex);
		// category export
		if (d instanceof CategoryVo) {
			// The six cells are name, description, creator, created date, modifier and modified
			// date. Counter 5 and any higher value take the final else branch.
			CategoryVo categoryObj = (CategoryVo) d;
			int declaredMembersCount = 0;
			if (arraySize == 6) {
				declaredMembersCount = 0; // Member count is different for Cat
			} else {
				declaredMembersCount = 1;
			}
			for (short cellIndex = 0; cellIndex < arraySize; cellIndex++) {
				Cell cell = row.createCell(cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (declaredMembersCount == 0) {
					cell.setCellValue(categoryObj.getCategoryName());
				} else if (declaredMembersCount == 1) {
					cell.setCellValue(categoryObj.getDescription());
				} else if (declaredMembersCount == 2) {
					cell.setCellValue(categoryObj.getCreateBy());
				} else if (declaredMembersCount == 3) {
					cell.setCellValue(categoryObj.getCreatedDate());
				} else if (declaredMembersCount == 4) {
					cell.setCellValue(categoryObj.getLastModifiedBy());
				} else {
					cell.setCellValue(categoryObj.getLastModifiedDate());
				}
				// work on cursor /member variable.
				declaredMembersCount++;
			}
		} else if (d instanceof CodesetVo && !(d instanceof CodeVo)) {
			// codeset export (a code value, a CodesetVo as well, has its own columns below)
			CodesetVo codeObj = (CodesetVo) d;
			// CodeVo is excluded just above so that code values get their own 25-column branch
			// below; moving that branch ahead of this one would remove the need for the exclusion.
			int declaredMembersCount = 0;
			if (arraySize == 8) {
				declaredMembersCount = 0; // Member count is different for Cat
			} else {
				declaredMembersCount = 1;
			}
			for (short cellIndex = 0; cellIndex < arraySize; cellIndex++) {
				Cell cell = row.createCell(cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (declaredMembersCount == 0) {
					cell.setCellValue(codeObj.getCategoryName());
				} else if (declaredMembersCount == 1) {
					cell.setCellValue(codeObj.getCodesetName());
				} else if (declaredMembersCount == 2) {
					cell.setCellValue(codeObj.getCodesetversion());
				} else if (declaredMembersCount == 3) {
					cell.setCellValue(codeObj.getDescription());
				} else if (declaredMembersCount == 4) {
					cell.setCellValue(codeObj.getCreateBy());
				} else if (declaredMembersCount == 5) {
					cell.setCellValue(codeObj.getCreatedDate());
				} else if (declaredMembersCount == 6) {
					cell.setCellValue(codeObj.getLastModifiedBy());
				} else {
					cell.setCellValue(codeObj.getLastModifiedDate());
				}
				// work on cursor /member variable.
				declaredMembersCount++;
			}
		} else if (d instanceof CodeVo) {
			// codevalue export
			CodeVo codeObj = (CodeVo) d;
			int declaredMembersCount = 0;
			// With size 25 the counter runs from 0 to 24. When it starts at 1, the last cell
			// reaches 25, which matches no branch and stays blank.
			if (arraySize == 25) {
				declaredMembersCount = 0; // Member count is different for Cat
			} else {
				declaredMembersCount = 1;
			}
			for (short cellIndex = 0; cellIndex < arraySize; cellIndex++) {
				Cell cell = row.createCell(cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (declaredMembersCount == 0) {
					cell.setCellValue(codeObj.getCategoryName());
				} else if (declaredMembersCount == 1) {
					cell.setCellValue(codeObj.getCodesetName());
				} else if (declaredMembersCount == 2) {
					cell.setCellValue(codeObj.getCodesetVersion());
				} else if (declaredMembersCount == 3) {
					cell.setCellValue(codeObj.getCodesetDesc());
				} else if (declaredMembersCount == 4) {
					cell.setCellValue(codeObj.getCodeValue());
				} else if (declaredMembersCount == 5) {
					cell.setCellValue(codeObj.getCodeName());
				} else if (declaredMembersCount == 6) {
					cell.setCellValue(codeObj.getDescription());
				} else if (declaredMembersCount == 7) {
					cell.setCellValue(codeObj.getSystemName());
				} else if (declaredMembersCount == 8) {
					cell.setCellValue(codeObj.getSystemEnvName());
				} else if (declaredMembersCount == 9) {
					cell.setCellValue(codeObj.getStartDate());
				} else if (declaredMembersCount == 10) {
					cell.setCellValue(codeObj.getEndDate());
				} else if (declaredMembersCount == 11) {
					cell.setCellValue(codeObj.getUserDefinedField1());
				} else if (declaredMembersCount == 12) {
					cell.setCellValue(codeObj.getUserDefinedField2());
				} else if (declaredMembersCount == 13) {
					cell.setCellValue(codeObj.getUserDefinedField3());
				} else if (declaredMembersCount == 14) {
					cell.setCellValue(codeObj.getUserDefinedField4());
				} else if (declaredMembersCount == 15) {
					cell.setCellValue(codeObj.getUserDefinedField5());
				} else if (declaredMembersCount == 16) {
					cell.setCellValue(codeObj.getUserDefinedField6());
				} else if (declaredMembersCount == 17) {
					cell.setCellValue(codeObj.getUserDefinedField7());
				} else if (declaredMembersCount == 18) {
					cell.setCellValue(codeObj.getUserDefinedField8());
				} else if (declaredMembersCount == 19) {
					cell.setCellValue(codeObj.getUserDefinedField9());
				} else if (declaredMembersCount == 20) {
					cell.setCellValue(codeObj.getUserDefinedField10());
				} else if (declaredMembersCount == 21) {
					cell.setCellValue(codeObj.getCreatedBy());
				} else if (declaredMembersCount == 22) {
					cell.setCellValue(codeObj.getCreatedDate());
				} else if (declaredMembersCount == 23) {
					cell.setCellValue(codeObj.getLastModifiedBy());
				} else if (declaredMembersCount == 24) {
					cell.setCellValue(codeObj.getLastModifiedDate());
				}
				// work on cursor /member variable.
				declaredMembersCount++;
			}
		} else if (d instanceof CodesetMappingSpecVo) {
			// mapping export
			CodesetMappingSpecVo mappingObj = (CodesetMappingSpecVo) d;
			// No counter offset here: cell 0 is always the category hierarchy, and cell 20 or
			// beyond gets the modified date.
			for (short cellIndex = 0; cellIndex < arraySize; cellIndex++) {
				Cell cell = row.createCell(cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (cellIndex == 0) {
					cell.setCellValue(mappingObj.getCategoryHierarchy());
				} else if (cellIndex == 1) {
					cell.setCellValue(mappingObj.getMapName());
				} else if (cellIndex == 2) {
					cell.setCellValue(mappingObj.getMapVersion());
				} else if (cellIndex == 3) {
					cell.setCellValue(mappingObj.getSourceCategory());
				} else if (cellIndex == 4) {
					cell.setCellValue(mappingObj.getSourceCodeset());
				} else if (cellIndex == 5) {
					cell.setCellValue(mappingObj.getSourceCodesetVer());
				} else if (cellIndex == 6) {
					cell.setCellValue(mappingObj.getSourceSystemEnvironment());
				} else if (cellIndex == 7) {
					cell.setCellValue(mappingObj.getSourceCodeName());
				} else if (cellIndex == 8) {
					cell.setCellValue(mappingObj.getSourceCodeValue());
				} else if (cellIndex == 9) {
					cell.setCellValue(mappingObj.getSourceCodeDesc());
				} else if (cellIndex == 10) {
					cell.setCellValue(mappingObj.getTargetCategory());
				} else if (cellIndex == 11) {
					cell.setCellValue(mappingObj.getTargetCodeset());
				} else if (cellIndex == 12) {
					cell.setCellValue(mappingObj.getTargetCodesetVer());
				} else if (cellIndex == 13) {
					cell.setCellValue(mappingObj.getTargetSystemEnvironment());
				} else if (cellIndex == 14) {
					cell.setCellValue(mappingObj.getTargetCodeName());
				} else if (cellIndex == 15) {
					cell.setCellValue(mappingObj.getTargetCodeValue());
				} else if (cellIndex == 16) {
					cell.setCellValue(mappingObj.getTargetCodeDesc());
				} else if (cellIndex == 17) {
					cell.setCellValue(mappingObj.getCreatedBy());
				} else if (cellIndex == 18) {
					cell.setCellValue(mappingObj.getCreatedDate());
				} else if (cellIndex == 19) {
					cell.setCellValue(mappingObj.getModifiedBy());
				} else {
					cell.setCellValue(mappingObj.getModifiedDate());
				}
			}
		}
	}

	/**
	 * Convert code display names to DB names
	 *
	 * @param displayColumns the export display names
	 */
	private static ArrayList<String> toDbColumnNames(List<String> displayColumns) {
		// Label lookups use LanguageUtil.getLangPropertyForUser with "" as the user, up to ten per
		// column. The comparison ignores case, and the first field from 1 to 10 whose label
		// matches wins. If, for example, field 3's label were "Region", a header "region" would
		// become USER_DEFINED_FIELD3.
		ArrayList<String> dbColumns = new ArrayList<>();
		String nameKey;
		for (String col : displayColumns) {
			nameKey = col;

			if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield1"))) {
				dbColumns.add("USER_DEFINED_FIELD1");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield2"))) {
				dbColumns.add("USER_DEFINED_FIELD2");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield3"))) {
				dbColumns.add("USER_DEFINED_FIELD3");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield4"))) {
				dbColumns.add("USER_DEFINED_FIELD4");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield5"))) {
				dbColumns.add("USER_DEFINED_FIELD5");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield6"))) {
				dbColumns.add("USER_DEFINED_FIELD6");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield7"))) {
				dbColumns.add("USER_DEFINED_FIELD7");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield8"))) {
				dbColumns.add("USER_DEFINED_FIELD8");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield9"))) {
				dbColumns.add("USER_DEFINED_FIELD9");
			} else if (nameKey.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield10"))) {
				dbColumns.add("USER_DEFINED_FIELD10");
			} else {
				// Names that match no label, such as CODE_NAME, pass through unchanged, so the
				// fixed columns keep their DB names.
				dbColumns.add(nameKey);
			}
		}
		return dbColumns;
	}

	/**
	 * Convert DB column names to code display names
	 *
	 * @param dbColumn DB column names
	 */
	private static ArrayList<String> toDisplayColumnNames(List<String> dbColumn) {
		// The inverse of toDbColumnNames: exact, case-sensitive USER_DEFINED_FIELD1 to
		// USER_DEFINED_FIELD10 entries become localized labels, and every other name is copied.
		// Order and size are kept, so positions still line up with writeCodeRow and writeVoRow.
		ArrayList<String> displayColumns = new ArrayList<>();
		for (String col : dbColumn) {
			switch (col) {
				case "USER_DEFINED_FIELD1": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield1"));
					break;
				}
				case "USER_DEFINED_FIELD2": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield2"));
					break;
				}
				case "USER_DEFINED_FIELD3": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield3"));
					break;
				}
				case "USER_DEFINED_FIELD4": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield4"));
					break;
				}
				case "USER_DEFINED_FIELD5": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield5"));
					break;
				}
				case "USER_DEFINED_FIELD6": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield6"));
					break;
				}
				case "USER_DEFINED_FIELD7": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield7"));
					break;
				}
				case "USER_DEFINED_FIELD8": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield8"));
					break;
				}
				case "USER_DEFINED_FIELD9": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield9"));
					break;
				}
				case "USER_DEFINED_FIELD10": {
					displayColumns.add(LanguageUtil.getLangPropertyForUser("", "com.ads.cm.userdefinedfield10"));
					break;
				}
				// Any column that is not a user-defined field, such as CODE_VALUE, is copied
				// unchanged.
				default: {
					displayColumns.add(col);
				}
			}
		}
		return displayColumns;
	}

	/**
	 * List of columns in the export sheet for code and dbProperty pair
	 */
	private static String[] codeExportColumns = {
			"CODESET_NAME",
			"CODESET_VERSION",
			"CODE_NAME",
			"CODE_VALUE",
			"CODE_DESCRIPTION",
			"SYSTEM_NAME",
			"SYSTEM_ENV_NAME",
			"ACTIVE_FLAG",
			"DELETE_FLAG",
			"START_DATE",
			"END_DATE",
			"USER_DEFINED_FIELD1",
			"USER_DEFINED_FIELD2",
			"USER_DEFINED_FIELD3",
			"USER_DEFINED_FIELD4",
			"USER_DEFINED_FIELD5",
			"USER_DEFINED_FIELD6",
			"USER_DEFINED_FIELD7",
			"USER_DEFINED_FIELD8",
			"USER_DEFINED_FIELD9",
			"USER_DEFINED_FIELD10"
	};

	/**
	 * List of columns in the category export sheet
	 */
	private static String[] categoryExportColumns = {
			"CATEGORY_NAME",
			"CODESET_NAME",
			"CODESET_VERSION",
			"CODE_NAME",
			"CODE_VALUE",
			"CODE_DESCRIPTION",
			"SYSTEM_NAME",
			"SYSTEM_ENV_NAME",
			"ACTIVE_FLAG",
			"DELETE_FLAG"
	};
	/**
	 * Drawn in red by writeHeaderRow. Of these, only the five code columns occur in
	 * codeExportColumns or categoryExportColumns, so those five are the only ones highlighted in
	 * code exports. exportRequiredColumns below holds the same names for the localized header.
	 */
	private static final String[] importRequiredColumns = {
			"CODESET_NAME",
			"CODE_NAME",
			"CODE_VALUE",
			"SYSTEM_NAME",
			"ACTIVE_FLAG",
			"SOURCE_SYSTEM",
			"SOURCE_CATEGORY",
			"SOURCE_CODESET",
			"SOURCE_CODE_NAME",
			"SOURCE_CODE_VALUE",
			"TARGET_CODE_NAME",
			"TARGET_CODE_VALUE",
			"TARGET_CODESET",
			"TARGET_CATEGORY",
			"TARGET_SYSTEM"
	};

	/**
	 * List of required columns, highlighted in the localized header row
	 */
	private static final String[] exportRequiredColumns = {
			"CODESET_NAME",
			"CODE_NAME",
			"CODE_VALUE",
			"SYSTEM_NAME",
			"ACTIVE_FLAG",
			"SOURCE_SYSTEM",
			"SOURCE_CATEGORY",
			"SOURCE_CODESET",
			"SOURCE_CODE_NAME",
			"SOURCE_CODE_VALUE",
			"TARGET_CODE_NAME",
			"TARGET_CODE_VALUE",
			"TARGET_CODESET",
			"TARGET_CATEGORY",
			"TARGET_SYSTEM"
	};

	private static final String[] headersstandard = {
			"SOURCE_SYSTEM/ENVIRONMENT",
			"SOURCE_CATEGORY",
			"SOURCE_CODESET",
			"SOURCE_CODE_DESCRIPTION",
			"SOURCE_CODE_VALUE",
			"SOURCE_CODE_ID",
			"TARGET_CODE_ID",
			"TARGET_CODE_VALUE",
			"TARGET_CODE_DESCRIPTION",
			"TARGET_CODESET",
			"TARGET_CATEGORY",
			"TARGET_SYSTEM/ENVIRONMENT",
			"PUBLISH_FLAG",
			"LOGICAL_DELETE",
			"CREATED_BY",
			"CREATED_DATE",
			"MODIFIED_BY",
			"MODIFIED_DATE"
	};
}
