/*
 * Reads rows of an Excel workbook into ordered string maps, and writes extended-property key
 * values back into spreadsheets with Apache POI. For reading, readSheetAsList takes column names
 * from row 0 through readHeaders and turns each later row into a map keyed by those names, with
 * getRowValues turning each cell into text. For writing, each export method creates a sheet,
 * writes a bold header row through writeHeaderRow, then fills data rows through writeKeyValueRows,
 * writeKeyValueRow or writeMapRow. The workbook field is shared state: the constructors load it
 * for reading, and exportKeyValues replaces it with a new one, while the other export methods work
 * on a workbook passed in. Export errors are logged, and the workbook is returned with whatever
 * had been written.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class KeyValueExcelHandler {

	/**
	 * Source for the read methods, and the target that exportKeyValues overwrites; after the
	 * no-argument constructor it stays null, so reading needs one of the other constructors.
	 */
	private Workbook workbook;
	private static Logger logger = LogManager.getLogger(com.security.KeyValueExcelHandler.class);
	/**
	 * Only the file-path constructor sets this, and its try-with-resources closes the stream once
	 * the workbook has been built.
	 */
	private InputStream inputStream;
	/**
	 * The eight export columns; writeKeyValueRows and writeKeyValueRow check for a length of 8 to
	 * start at the key attribute.
	 */
	private static String[] fullHeaders = { "FIELD", "VALUE", "TYPE", "PARENTFIELD", "CREATED_BY", "CREATED_DATE_TIME",
			"LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME" };

	/**
	 * Remark layout, where the fifth cell holds the key value's request status message instead of
	 * audit data.
	 */
	private static final String[] remarkHeaders = { "FIELD", "VALUE", "TYPE", "PARENTFIELD", "REMARKS" };

	/**
	 * Next row written by writeKeyValueRows. It starts at 1, below the header, and is only ever
	 * incremented, so it keeps counting across exportKeyValues calls on one instance.
	 */
	private int rowIndex = 1;

	private static final String[] categoryHeaders = { "OBJECT_PATH", "OBJECT_NAME", "FIELD", "VALUE",
			"TYPE", "PARENTFIELD", "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME" };

	/**
	 * Leaves workbook null; suited to exportKeyValues, which creates its own, or to the export
	 * methods that take a workbook argument.
	 */
	public KeyValueExcelHandler() {
	}

	public KeyValueExcelHandler(String filePath) {
		// The workbook is built while the stream is open, and the try-with-resources closes the
		// file afterwards.
		try (InputStream fileStream = Files.newInputStream(new File(filePath).toPath())) {
			this.inputStream = fileStream;
			this.workbook = WorkbookFactory.create(this.inputStream);
		} catch (IOException ex) {
			logger.error("Exception occured in method : KeyvalueExcelHandler: ", ex);
			// Failures are logged and rethrown unchecked, so a bad path or an unreadable file
			// stops construction instead of leaving a null workbook.
			throw new UncheckedIOException(ex);
		}
	}

	public KeyValueExcelHandler(InputStream inputStream) {
		try {
			// The caller keeps ownership of the stream; this constructor neither stores nor closes
			// it.
			this.workbook = WorkbookFactory.create(inputStream);
		} catch (IOException ex) {
			logger.error("Exception occured in method : KeyvalueExcelHandler: ", ex);
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Returns one map per data row, keyed by the row-0 headers in column order. A missing trailing
	 * cell maps to "", and cells beyond the last header are dropped. For headers [FIELD, VALUE,
	 * TYPE] and a row holding only "owner" and "alice", the map is {FIELD=owner, VALUE=alice,
	 * TYPE=}. Any exception is logged and the rows gathered so far are returned, so an error gives
	 * a shorter or empty list rather than a failure.
	 */
	public final ArrayList<LinkedHashMap<String, String>> readSheetAsList(int sheetIndex) {
		ArrayList<LinkedHashMap<String, String>> list = new ArrayList<>();
		LinkedHashMap<String, String> map = null;
		// Local counter that shadows the rowIndex field; it serves only to skip the first row.
		int rowIndex = 0;
		ArrayList<String> headers = null;
		try {
			// Headers come from row 0 of the raw sheet, while the data rows are read after
			// ApplicationUtil.removeEmptyRows.
			headers = readHeaders(sheetIndex);
			Sheet rawSheet = workbook.getSheetAt(sheetIndex);
			Sheet sheet = ApplicationUtil.removeEmptyRows(rawSheet);
			Iterator<Row> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext()) {
				map = new LinkedHashMap<>();
				Row row = rowIterator.next();
				// the first row holds the headers
				if (rowIndex == 0) {
					rowIndex++;

					continue;
				}
				ArrayList<String> rowValues = getRowValues(row);
				int valueIndex = 0;
				// When two headers share a name, the later column's value overwrites the earlier
				// one, and the key keeps its first position. With no headers, because row 0 is
				// absent, each data row becomes an empty map.
				for (int index = 0; index < headers.size(); index++) {
					String key = headers.get(index);
					if (valueIndex < rowValues.size()) {
						map.put(key, rowValues.get(valueIndex));
					} else {
						map.put(key, "");
					}
					valueIndex++;
				}
				list.add(map);
				rowIndex++;
			}
		} catch (Exception ex) {
			logger.error("Exception occured in method : getSheetDataAsList: ", ex);
		}
		return list;
	}

	/**
	 * SneakyThrows lets the checked Exception below escape without a throws clause, so callers
	 * receive it although the signature declares none. A missing row 0 gives an empty list, not an
	 * error.
	 */
	@SneakyThrows
	public ArrayList<String> readHeaders(int sheetIndex) {
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		if (sheet == null) {
			throw new Exception("There is no sheets in Excel File.");
		}
		Row headerRow = sheet.getRow(0);
		if (headerRow == null) {
			return new ArrayList<>();
		}
		return getRowValues(headerRow);
	}

	/**
	 * Converts cells 0 up to getLastCellNum, exclusive, into strings, with "" for absent cells so
	 * that each value stays at its column position. Date-formatted numbers use the default DB date
	 * pattern, and every non-numeric type goes through toString and is trimmed. A row with no
	 * cells has a getLastCellNum of -1 and gives an empty list. An exception is logged and the
	 * partial list is returned.
	 */
	private static ArrayList<String> getRowValues(Row row) {
		ArrayList<String> list = new ArrayList<>();
		try {
			for (int c = 0; c < row.getLastCellNum(); c++) {
				Cell cell;
				if ((cell = row.getCell(c)) != null) {
					if (cell.getCellType() == CellType.NUMERIC) {
						if (DateUtil.isCellDateFormatted(cell)) {
							DateFormat dateFormat = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
							list.add(dateFormat.format(cell.getDateCellValue()));
						} else {
							// The int cast truncates toward zero, so 12.9 becomes "12" and -3.5
							// becomes "-3".
							list.add("" + (int) cell.getNumericCellValue());
						}
					} else {
						String cellVal = cell.toString();
						list.add(cellVal.trim());
					}
				} else {
					list.add("");
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in method : getRowAsList: ", ex);
		}
		return list;
	}

	/**
	 * Builds a new XSSF workbook in place of the workbook field, with one sheet holding a header
	 * row and a row for each key value, followed depth-first by its nested key values. isRemarks
	 * switches to the five remark columns; a null list writes a single red message cell instead.
	 * Errors are logged and the partly filled workbook is returned.
	 */
	public final Workbook exportKeyValues(List<KeyValue> keyValues, boolean isRemarks) {
		Sheet workSheet = null;
		try {
			workbook = new XSSFWorkbook();
			// Red-font style, used for the message cell and passed to writeKeyValueRows to
			// highlight the remark column.
			CellStyle cs = workbook.createCellStyle();
			Font f = workbook.createFont();
			f.setColor(IndexedColors.RED.index);
			cs.setFont(f);
			workSheet = workbook.createSheet("Extended Properties");
			if (keyValues != null) {
				cs.setWrapText(true);
				List<String> headers = Arrays.asList(fullHeaders);
				if (isRemarks) {
					headers = Arrays.asList(remarkHeaders);
				}
				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setWrapText(true);
				Row headerRow = workSheet.createRow(0);
				writeHeaderRow(workbook, headerRow, headers, null);
				// Rows are placed by the rowIndex field, which writeKeyValueRows advances; the
				// header already occupies row 0.
				for (KeyValue keyValue : keyValues) {
					writeKeyValueRows(workSheet, cellStyle, cs, keyValue, headers.size(), isRemarks);
				}
				workSheet.autoSizeColumn(0);
				workSheet.autoSizeColumn(1);
				workSheet.autoSizeColumn(2);
				workSheet.autoSizeColumn(3);
				workSheet.autoSizeColumn(4);
				workSheet.autoSizeColumn(5);
				workSheet.autoSizeColumn(6);
				workSheet.autoSizeColumn(7);
				workSheet.autoSizeColumn(8);
			} else {
				Row row = workSheet.createRow(0);
				Cell cell = row.createCell(0);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				cell.setCellValue("Invalid header selection.");
			}
		} catch (Exception ex) {
			logger.error("Exception occured in method : exportAllKeyvalues: ", ex);
		}
		return workbook;
	}

	/**
	 * Adds a sheet with the extended properties of categories whose path was requested, placing
	 * OBJECT_PATH and OBJECT_NAME before the key value columns. Property lists for all categories
	 * come from one KeyValueDataService call and are attached to the category forms, which are
	 * then filtered against requestedPaths. Errors are logged; the sheet stays in the passed
	 * workbook, which is also returned.
	 */
	private Workbook writeCategoryKeyValues(Workbook workbook, String workSheetName, List<BGMCategoryForm> categories,
			HashMap<String, Boolean> requestedPaths, boolean isRemarks) {
		Sheet workSheet = null;
		try {
			CellStyle cs = workbook.createCellStyle();
			Font f = workbook.createFont();
			f.setColor(IndexedColors.RED.index);
			cs.setFont(f);
			workSheet = workbook.createSheet(workSheetName);
			if (categories == null || categories.isEmpty()) {
				Row headerRow = workSheet.createRow(0);
				Cell headerCell = headerRow.createCell(0);
				headerCell.setCellType(CellType.STRING);
				headerCell.setCellStyle(cs);
				headerCell.setCellValue("Invalid header selection.");
			} else {
				KeyValueDataService kvSer = new KeyValueDataService();
				List<Integer> categoryIdsList = categories.stream().map(BGMCategoryForm::getCategoryId)
						.collect(Collectors.toList());
				// The catalog type id is taken from the first category and used for every id in
				// the list.
				HashMap<Integer, List<KeyValue>> extPropsForCaTypeIdCaIds = kvSer.getExtendedPropsForCategories(null,
						false, categories.get(0).getCatalogTypeId(), categoryIdsList);
				if (extPropsForCaTypeIdCaIds != null && !extPropsForCaTypeIdCaIds.isEmpty()) {
					for (BGMCategoryForm ca : categories) {
						// Categories absent from the result keep whatever key values they already
						// held.
						if (extPropsForCaTypeIdCaIds.get(ca.getCategoryId()) != null) {
							ca.setKeyValues(extPropsForCaTypeIdCaIds.get(ca.getCategoryId()));
						}
					}
				}

				cs.setWrapText(true);
				List<String> headers = Arrays.asList(fullHeaders);
				if (isRemarks) {
					headers = Arrays.asList(remarkHeaders);
				}
				// Local copy that shadows the static fullHeaders. The two prefix columns make 10
				// headers, or 7 with remarks, which are the counts writeKeyValueRow checks for.
				List<String> fullHeaders = new ArrayList<>(headers);
				fullHeaders.add(0, "OBJECT_PATH");
				fullHeaders.add(1, "OBJECT_NAME");
				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setWrapText(false);
				Row headerRow = workSheet.createRow(0);
				writeHeaderRow(workbook, headerRow, fullHeaders, new XSSFColor(new byte[] { 39, -86, -31 }));
				int rowIndex = 1;
				for (BGMCategoryForm category : categories) {
					String categoryPath = category.getTermHierarchy();
					if (StringUtils.isEmpty(categoryPath)) {
						categoryPath = category.getCategoryName();
					}
					// A hierarchy that begins with '/' loses that slash and gains the category
					// name, so "/Finance/Ledgers" with the name "Accounts" becomes
					// "Finance/Ledgers/Accounts". An empty hierarchy falls back to the name alone,
					// and a hierarchy without a leading slash is used unchanged.
					if (categoryPath.indexOf('/') == 0) {
						categoryPath = categoryPath.substring(1);
						categoryPath += "/" + category.getCategoryName();
					}
					// A category matches when its path is a requested key, or when any requested
					// path contains the category path plus "/" anywhere within it. For example, a
					// request for "Finance/Ledgers/Accounts" also matches the category
					// "Finance/Ledgers", so ancestors of a requested path are exported too.
					boolean isExists = false;
					if (requestedPaths.containsKey(categoryPath)) {
						isExists = true;
					} else {
						Iterator<String> iterator = requestedPaths.keySet().iterator();
						String tempPath;
						while (iterator.hasNext()) {
							tempPath = iterator.next();
							if (tempPath.contains(categoryPath + "/")) {
								isExists = true;
								break;
							}
						}

					}
					if (isExists) {
						List<KeyValue> categoryKVs = category.getKeyValues();
						// A matching category with no key values adds no row.
						if (categoryKVs != null && !categoryKVs.isEmpty()) {
							LinkedHashMap<String, String> rowMap = new LinkedHashMap<>();
							// OBJECT_NAME takes the text after the last '/', and OBJECT_PATH the
							// rest: "Finance/Ledgers/Accounts" gives the path "Finance/Ledgers"
							// and the name "Accounts". A path with no slash gives an empty
							// OBJECT_PATH.
							if (categoryPath.contains("/")) {
								rowMap.put("OBJECT_PATH",
										categoryPath.substring(0, categoryPath.lastIndexOf('/')));
								rowMap.put("OBJECT_NAME",
										categoryPath.substring(categoryPath.lastIndexOf('/') + 1));
							} else {
								rowMap.put("OBJECT_PATH", "");
								rowMap.put("OBJECT_NAME", categoryPath);
							}
							// LABEL entries get no row, and rowIndex advances only for rows
							// actually written, so the sheet has no gaps. Each of the category's
							// rows repeats the same rowMap prefix.
							for (KeyValue keyValue : categoryKVs) {
								if (!keyValue.getUIType().name().equals(ExtendedProperty.UIType.LABEL.name())) {
									writeKeyValueRow(workSheet, rowMap, rowIndex++, cellStyle, cs, keyValue,
											fullHeaders.size(), isRemarks);
								}
							}
						}
					}
				}
				workSheet.autoSizeColumn(0);
				workSheet.autoSizeColumn(1);
				workSheet.autoSizeColumn(2);
				workSheet.autoSizeColumn(3);
				workSheet.autoSizeColumn(4);
				workSheet.autoSizeColumn(5);
				workSheet.autoSizeColumn(6);
				workSheet.autoSizeColumn(7);
				workSheet.autoSizeColumn(8);
				workSheet.autoSizeColumn(9);
			}
		} catch (Exception ex) {
			logger.error("Exception occured in method : exportAllKeyvalues: ", ex);
		}
		return workbook;
	}

	/**
	 * Adds a sheet of custom object key values in the eight fullHeaders columns. When categories
	 * is non-null, it then adds a second sheet named "Catalog Extended Properties" through
	 * writeCategoryKeyValues. The custom objects' parent paths are collected while their rows are
	 * written, so this loop has to finish first, since those paths decide which categories appear.
	 * The workbook must be XSSF because writeHeaderRow casts its styles to XSSFCellStyle. A null
	 * customObjects throws inside the try, leaving only the header row.
	 */
	public final Workbook exportObjectKeyValues(Workbook workbook, String workSheetName,
			List<CustomObjectForm> customObjects, List<BGMCategoryForm> categories, boolean isRemarks,
			boolean isCustomObjects) {
		Sheet workSheet = null;
		try {
			CellStyle cs = workbook.createCellStyle();
			Font f = workbook.createFont();
			f.setColor(IndexedColors.RED.index);
			cs.setFont(f);
			workSheet = workbook.createSheet(workSheetName);
			cs.setWrapText(true);
			List<String> headers = Arrays.asList(fullHeaders);
			List<String> fullHeaders = new ArrayList<>(headers);
			CellStyle cellStyle = workbook.createCellStyle();
			cellStyle.setWrapText(false);
			Row headerRow = workSheet.createRow(0);
			writeHeaderRow(workbook, headerRow, fullHeaders, new XSSFColor(new byte[] { 39, -86, -31 }));
			int rowIndex = 1;
			HashMap<String, Boolean> requestedPaths = new HashMap<>();
			for (CustomObjectForm customObject : customObjects) {
				// With an empty prefix, writeKeyValueRow fills cells 0 to 7 with key, value, type,
				// parent key and the four audit fields.
				LinkedHashMap<String, String> rowMap = new LinkedHashMap<>();
				// The path is only a marker: later code reads only the keys, never the Boolean
				// value.
				requestedPaths.put(customObject.getParentPath(), true);
				for (KeyValue keyValue : customObject.getKeyValues()) {
					if (!keyValue.getUIType().name().equals(ExtendedProperty.UIType.LABEL.name())) {
						writeKeyValueRow(workSheet, rowMap, rowIndex++, cellStyle, cs, keyValue, fullHeaders.size(),
								false);
					}
				}
			}
			if (categories != null) {
				// Always called without remarks, so the category sheet uses the 10-column layout;
				// its rows land in this same workbook.
				writeCategoryKeyValues(workbook, "Catalog Extended Properties", categories, requestedPaths, false);
			}
			workSheet.autoSizeColumn(0);
			workSheet.autoSizeColumn(1);
			workSheet.autoSizeColumn(2);
			workSheet.autoSizeColumn(3);
			workSheet.autoSizeColumn(4);
			workSheet.autoSizeColumn(5);
			workSheet.autoSizeColumn(6);
			workSheet.autoSizeColumn(7);
			workSheet.autoSizeColumn(8);
			workSheet.autoSizeColumn(9);
		} catch (Exception ex) {
			logger.error("Exception occured in method : exportAllKeyvalues: ", ex);
		}
		return workbook;
	}

	/**
	 * Writes the headers as bold string cells from column 0 in list order, with a solid fill only
	 * when color is non-null. The cast requires an XSSF workbook.
	 */
	private static void writeHeaderRow(Workbook workBook, Row headerRow, List<String> headers, XSSFColor color) {
		Font headerFont = workBook.createFont();
		headerFont.setBold(true);
		XSSFCellStyle cellStyle = (XSSFCellStyle) workBook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(headerFont);
		if (color != null) {
			cellStyle.setFillForegroundColor(color);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		int columnIndex = 0;
		Cell headerCell;
		for (String header : headers) {
			headerCell = headerRow.createCell(columnIndex);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cellStyle);
			headerCell.setCellValue(header);
			columnIndex++;
		}
	}

	/**
	 * Writes one row at the rowIndex field, then recurses into the nested key values, so each
	 * child row follows its parent and the subtrees of its earlier siblings. columnCount picks the
	 * attribute for each cell: 0 is the key, 1 the value, 2 the UI type, 3 the parent key, and 4
	 * to 7 the audit fields. With isRemarks, the fifth cell gets the request status in the red
	 * style instead.
	 */
	private void writeKeyValueRows(Sheet workSheet, CellStyle wrapText, CellStyle highlightRedBoldFont, Object object,
			int headersLength, boolean isRemarks) {
		Row row = workSheet.createRow(rowIndex++);
		KeyValue keyValue = (KeyValue) object;
		// columnCount picks the key value attribute written into each column
		int columnCount = headersLength == 8 ? 0 : 1;
		// With remarks, a length of 5 starts at 0 instead of 8. Any other length starts at 1, so
		// cell 0 gets the value, the key is never written and each later attribute moves one cell
		// left.
		if (isRemarks) {
			columnCount = headersLength == 5 ? 0 : 1;
		}
		for (int index = 0; index < headersLength; index++) {
			Cell cell = row.createCell((short) index);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(wrapText);
			AuditHistory auditHistory = keyValue.getAuditHistory();

			if (columnCount == 0) {
				cell.setCellValue(keyValue.getKey());
			} else if (columnCount == 1) {
				cell.setCellValue(keyValue.getValue());
			} else if (columnCount == 2) {
				cell.setCellValue(keyValue.getUIType().toString());
			} else if (columnCount == 3) {
				cell.setCellValue(keyValue.getParentKey());
			} else if (columnCount == 4 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(auditHistory.getCreatedBy());
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 5 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(
							auditHistory.getCreatedDate() != null ? auditHistory.getCreatedDate() : "");
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 6 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(auditHistory.getLastModifiedBy());
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 7 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(auditHistory.getLastModifiedDate() != null
							? auditHistory.getLastModifiedDate()
							: "");
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 8 || isRemarks) {
				cell.setCellStyle(highlightRedBoldFont);
				// A null request status throws here, and the caller's catch ends the export, so
				// with remarks each key value, nested ones included, needs one.
				cell.setCellValue(keyValue.getRequestStatus().getStatusMessage());
			}
			columnCount++;
		}
		if (keyValue.getKeyValues() != null) {
			for (KeyValue familyMember : keyValue.getKeyValues()) {
				writeKeyValueRows(workSheet, wrapText, highlightRedBoldFont, familyMember, headersLength, isRemarks);
			}
		}
	}

	/**
	 * Writes the rowMap values first, then key-value data up to headersLength cells in total.
	 * headersLength counts all columns, the prefix included, which sets where the loop
	 * stops.
	 */
	private static void writeKeyValueRow(Sheet workSheet, LinkedHashMap<String, String> rowMap, int rowIndex,
			CellStyle cellStyle, CellStyle highlightRedBoldFont, Object object, int headersLength, boolean isRemarks) {
		Row row = workSheet.createRow(rowIndex);
		KeyValue keyValue = (KeyValue) object;
		// Lengths of 10 (prefix plus fullHeaders) and 8 (fullHeaders alone) start at the key; with
		// remarks, 7 (prefix plus remarkHeaders) and 8 do. Any other length starts at 1 and the
		// key is skipped. This writes a single row and does not descend into nested key values.
		int columnCount = (headersLength == 10 || headersLength == 8 ? 0 : 1);
		if (isRemarks) {
			columnCount = (headersLength == 7 || headersLength == 8 ? 0 : 1);
		}
		int index = 0;
		for (Map.Entry<String, String> entry : rowMap.entrySet()) {
			Cell cell = row.createCell((short) index);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			cell.setCellValue(entry.getValue());
			index++;
		}

		// The loop runs until headersLength cells have been written, the rowMap prefix included. For
		// example, a 2-cell prefix with headersLength 10 writes cells 2 to 9.
		while (index < headersLength) {
			Cell cell = row.createCell((short) index);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			AuditHistory auditHistory = keyValue.getAuditHistory();

			if (columnCount == 0) {
				cell.setCellValue(keyValue.getKey());
			} else if (columnCount == 1) {
				cell.setCellValue(keyValue.getValue());
			} else if (columnCount == 2) {
				cell.setCellValue(keyValue.getUIType().toString());
			} else if (columnCount == 3) {
				cell.setCellValue(keyValue.getParentKey());
			} else if (columnCount == 4 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(auditHistory.getCreatedBy());
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 5 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(
							auditHistory.getCreatedDate() != null ? auditHistory.getCreatedDate() : "");
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 6 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(auditHistory.getLastModifiedBy());
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 7 && !isRemarks) {
				if (auditHistory != null) {
					cell.setCellValue(auditHistory.getLastModifiedDate() != null
							? auditHistory.getLastModifiedDate()
							: "");
				} else {
					cell.setCellValue("");
				}
			} else if (columnCount == 8 || isRemarks) {
				cell.setCellStyle(highlightRedBoldFont);
				cell.setCellValue(keyValue.getRequestStatus().getStatusMessage());
			}
			index++;
			columnCount++;
		}
	}

	/**
	 * Adds a pivoted sheet with one row per category: OBJECT_PATH and OBJECT_NAME, then one column
	 * for each non-LABEL key of the first category's extended properties. Property lists come from
	 * one KeyValueDataService call that uses the first category's catalog type id, and are
	 * attached to the category forms. An empty or null list gives the two headers and a merged,
	 * centered, bold red "No Records Found" row. Errors are logged and the workbook is returned as
	 * written so far.
	 */
	public final Workbook exportCategoryKeyValues(Workbook workbook, String workSheetName,
			List<BGMCategoryForm> categories) {
		Sheet workSheet = null;
		try {
			CellStyle cs = workbook.createCellStyle();
			Font f = workbook.createFont();
			f.setColor(IndexedColors.RED.index);
			cs.setFont(f);
			workSheet = workbook.createSheet(workSheetName);
			if (categories == null || categories.isEmpty()) {
				Row headerRow = workSheet.createRow(0);
				List<String> headers = new LinkedList<>();
				headers.add(0, "OBJECT_PATH");
				headers.add(1, "OBJECT_NAME");
				writeHeaderRow(workbook, headerRow, headers, new XSSFColor(new byte[] { 39, -86, -31 }));
				Row infoRow = workSheet.createRow(1);
				Cell infoCell = infoRow.createCell(0);
				workSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 2));
				XSSFCellStyle infoCellStyle = (XSSFCellStyle) workbook.createCellStyle();
				infoCellStyle.setAlignment(HorizontalAlignment.CENTER);
				Font font = workbook.createFont();
				font.setBold(true);
				font.setColor(IndexedColors.RED.getIndex());
				infoCellStyle.setFont(font);
				infoCell.setCellType(CellType.STRING);
				infoCell.setCellStyle(infoCellStyle);
				infoCell.setCellValue("No Records Found");
			} else {
				cs.setWrapText(true);
				KeyValueDataService kvSer = new KeyValueDataService();
				List<KeyValue> keyValues = null;
				List<Integer> categoryIdsList = categories.stream().map(BGMCategoryForm::getCategoryId)
						.collect(Collectors.toList());
				HashMap<Integer, List<KeyValue>> extPropsForCaTypeIdCaIds = kvSer.getExtPropsForCaTypeIdCaIds(null,
						categories.get(0).getCatalogTypeId(), categoryIdsList);
				if (extPropsForCaTypeIdCaIds != null && !extPropsForCaTypeIdCaIds.isEmpty()) {
					// Only the first category's list defines the columns; keys found only in later
					// categories get no column and are left out of their rows.
					keyValues = extPropsForCaTypeIdCaIds.get(categories.get(0).getCategoryId());
					for (BGMCategoryForm category : categories) {
						if (extPropsForCaTypeIdCaIds.get(category.getCategoryId()) != null) {
							category.setKeyValues(extPropsForCaTypeIdCaIds.get(category.getCategoryId()));
						}
					}
				}

				List<String> tempHeaders = new LinkedList<>();
				tempHeaders.add(0, "OBJECT_PATH");
				tempHeaders.add(1, "OBJECT_NAME");
				LinkedList<String> keys = new LinkedList<>();
				if (keyValues != null) {
					for (KeyValue keyValue : keyValues) {
						if (!keyValue.getUIType().name().equals(ExtendedProperty.UIType.LABEL.name())) {
							keys.add(keyValue.getKey());
							tempHeaders.add(keyValue.getKey());
						}
					}
				}

				CellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setWrapText(false);
				Row headerRow = workSheet.createRow(0);
				writeHeaderRow(workbook, headerRow, tempHeaders, new XSSFColor(new byte[] { 39, -86, -31 }));
				int rowIndex = 1;
				for (BGMCategoryForm category : categories) {
					// Here the path keeps only the hierarchy, with its leading slash removed, and
					// never has the name appended: "/Finance/Ledgers" becomes "Finance/Ledgers",
					// and an empty hierarchy becomes "".
					String categoryPath = category.getTermHierarchy();
					if (StringUtils.isEmpty(categoryPath)) {
						categoryPath = "";
					}
					if (categoryPath.indexOf('/') == 0) {
						categoryPath = categoryPath.substring(1);
					}
					// The first row uses the list looked up above. That list is null when the
					// service returned nothing for the first id, which leaves that row with only
					// path and name. Later rows read the list from each category form.
					if (rowIndex > 1) {
						keyValues = category.getKeyValues();
					}
					LinkedHashMap<String, String> rowMap = new LinkedHashMap<>();
					rowMap.put("OBJECT_PATH", categoryPath);
					rowMap.put("OBJECT_NAME", category.getCategoryName());
					// Each column key is first put as "", which fixes the map order to match the
					// header. The later put for the same key replaces the value without moving the
					// entry, since LinkedHashMap keeps insertion order on re-insertion. When
					// several key values share a key, the last one wins.
					if (keyValues != null && !keyValues.isEmpty()) {
						for (String key : keys) {
							rowMap.put(key, "");
							for (KeyValue keyValue : keyValues) {
								if (key.equals(keyValue.getKey())) {
									String uiType = keyValue.getUIType().name();
									String value = keyValue.getValue();
									// Boolean and checkbox values become "1" only when the stored
									// value is exactly "1"; anything else, such as "true" or null,
									// gives "0".
									if ("BOOLEAN".equalsIgnoreCase(uiType) || "CHECKBOX".equalsIgnoreCase(uiType)) {
										if ("1".equalsIgnoreCase(keyValue.getValue())) {
											value = "1";
										} else {
											value = "0";
										}
									}
									rowMap.put(keyValue.getKey(), value);
								}
							}
						}
					}
					// A category without key values still gets a row holding only its path and
					// name.
					writeMapRow(workSheet, rowMap, rowIndex++, cellStyle);
				}
			}

		} catch (Exception ex) {
			logger.error("Exception occured in method : exportAllKeyvalues: ", ex);
		}
		return workbook;
	}

	/**
	 * Writes the map's values as string cells from column 0 in insertion order, without the keys,
	 * so the caller's insertion order has to match the header row.
	 */
	private static void writeMapRow(Sheet workSheet, LinkedHashMap<String, String> rowMap, int rowIndex,
			CellStyle cellStyle) {
		Row row = workSheet.createRow(rowIndex);
		int index = 0;
		for (Map.Entry<String, String> entry : rowMap.entrySet()) {
			Cell cell = row.createCell((short) index);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			cell.setCellValue(entry.getValue());
			index++;
		}
	}

}
