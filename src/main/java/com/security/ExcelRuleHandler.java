/*
 * Reads rule rows from the first sheet of an uploaded spreadsheet and builds new spreadsheets that
 * list rules or reference validations. All methods share one workbook field. The stream
 * constructor fills it for reading. Each create method replaces it with a fresh XLSX workbook and
 * returns it. Reading goes from readExcelRows through readHeaderRow and getRowAsList. Writing uses
 * writeHeaderRow and writeValidationRow for the validation export. The rules export writes its own
 * four fixed columns inline.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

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

public class ExcelRuleHandler{
	/**
	 * Set by the stream constructor, and replaced by every create call, so reading again after a
	 * create call reads the newly built sheet rather than the upload.
	 */
	private Workbook workbook;
	private static Logger logger = LogManager.getLogger(ExcelRuleHandler.class);
	/**
	 * Column order here fixes which field writeValidationRow puts in each column, and its length
	 * of 7 is what that method checks for.
	 */
	private static String[] validationRuleHeaders = { "RDM_VAL_RULE_NAME", "RDM_VAL_RULE_DESC", "RDM_VALIDATION_RULE",
            "CREATED_BY", "CREATED_DATE", "MODIFIED_BY", "MODIFIED_DATE" };

	
	public ExcelRuleHandler() {
		super();
	}

	public ExcelRuleHandler(InputStream excellFile) {
            try {
            	// The stream must hold a format WorkbookFactory recognises. An IOException is
            	// logged and rethrown unchecked, so a failed construction never leaves a handler
            	// without a workbook.
            	workbook = WorkbookFactory.create(excellFile);
			} catch (IOException exception) {
				logger.error("Exception occured in RdmExcelHandler() method : "+exception.getMessage(), exception);
				throw new IllegalArgumentException("Unable to read workbook", exception);
			}
	}

	
	/**
	 * Read all rows from Excel sheet with first line as headings.
	 *
	 * @return list of LinkedHashMap containing column names as key and column
	 *         values as values.
	 */
	public final ArrayList<LinkedHashMap<String,String>> readExcelRows() {
		ArrayList<LinkedHashMap<String,String>> rows = new ArrayList<LinkedHashMap<String,String>>();
		try {
		    // The headers come from getRow(0) of the untouched sheet, before empty rows are
		    // removed below.
		    ArrayList<String> headers = readHeaderRow();
		    Sheet sheet = workbook.getSheetAt(0);
			// After empty rows are removed, the first row the iterator returns is treated as the
			// header and skipped through rowCount.
			sheet = ApplicationUtil.removeEmptyRows(sheet);
			Iterator<Row> rowIterator = sheet.rowIterator();
			int rowCount = 0;
			while (rowIterator.hasNext()) {
				LinkedHashMap<String,String> rowsMap = new LinkedHashMap<String,String>();
				Row row = rowIterator.next();
				if (rowCount != 0) {
					ArrayList<String> rowValues = getRowAsList(row);
					int i = 0;
					// Each header gets exactly one entry. For headers [A,B,C] and values [x], the
					// map is A=x, B="", C="". Values beyond the header count are dropped.
					for (int k = 0; k < headers.size(); k++) {
						String key = headers.get(k);
						if (i < rowValues.size()) {
							rowsMap.put(key,rowValues.get(i));
						} else {
							rowsMap.put(key, "");
						}
						i += 1;
					}
					rows.add(rowsMap);
				}
				rowCount++;
			}
		} catch (Exception e) {
			logger.error("Exception Occured ",e);
			throw new IllegalStateException("Unable to read Excel rows", e);
		}
		return rows;
	}

	/**
	 * Lets the checked Exception below propagate without a throws clause.
	 */
	@SneakyThrows
	public ArrayList<String> readHeaderRow() {
		Sheet sheet = workbook.getSheetAt(0);
		if (sheet == null) {
			throw new Exception("There is no sheets in Excel File.");
		}
		Row row = sheet.getRow(0);
		// A sheet with no first row yields no headers, so readExcelRows would then produce empty
		// maps.
		if (row == null) {
			return new ArrayList<String>();
		}
		return getRowAsList(row);
	}

	private static ArrayList<String> getRowAsList(Row row) {
		ArrayList<String> rowValues = new ArrayList<String>();
		try {
			// getLastCellNum is one past the last cell index, so gaps inside the row become ""
			// entries and positions stay aligned with header columns.
			for (int i = 0; i < row.getLastCellNum(); i++) {
				Cell cell = row.getCell(i);
				if (cell == null || cell.toString() == null) {
					rowValues.add("");
				} else {
					if (cell.getCellType() == CellType.NUMERIC) {
						if(DateUtil.isCellDateFormatted(cell)){
							  rowValues.add(new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat()).format(cell.getDateCellValue()));
						}else{
							// Non-date numbers are truncated by the int cast: 12.9 becomes "12",
							// and values beyond int range are clamped.
							rowValues.add((int) cell.getNumericCellValue() + "");
						}
					} else {
						rowValues.add(cell.toString().trim());
					}
				}
			}
		} catch (Exception exception) {
			logger.error("Exception occured in method : getRowAsList: ", exception);
		}
		return rowValues;
	}
	
	/**
     * Builds a workbook listing the given rules with their results; a blank
     * rule name or rule is outlined in red.
     *
     * @param dataList rows keyed by column name
     */
    public final Workbook createRulesWorkbook(List<LinkedHashMap<String,String>> dataList){
        try {
            if (null == dataList) {
                // A null list throws before the workbook is replaced, so the catch below returns
                // whatever workbook the field already held.
                throw new RuntimeException("Object Not Found");
            }
            workbook = new XSSFWorkbook();
            Font headerFont = workbook.createFont();
            headerFont.setBold(true);

            CellStyle plainCellStyle = workbook.createCellStyle();
            plainCellStyle.setWrapText(false);

            CellStyle headerCellStyle = workbook.createCellStyle();
            headerCellStyle.setWrapText(false);
            headerCellStyle.setFont(headerFont);

            // StringUtils.isBlank is true for null, empty or whitespace-only values, so any of
            // these gets this thin red outline on all four sides.
            CellStyle redBorder = workbook.createCellStyle();
            redBorder.setBorderBottom(BorderStyle.THIN);
            redBorder.setBorderLeft(BorderStyle.THIN);
            redBorder.setBorderRight(BorderStyle.THIN);
            redBorder.setBorderTop(BorderStyle.THIN);
            redBorder.setTopBorderColor(IndexedColors.RED.getIndex());
            redBorder.setRightBorderColor(IndexedColors.RED.getIndex());
            redBorder.setLeftBorderColor(IndexedColors.RED.getIndex());
            redBorder.setBottomBorderColor(IndexedColors.RED.getIndex());

            Sheet sheet = workbook.createSheet("Reference Validation Rules");
            Row headerRow = sheet.createRow(0);

                    Cell headerCell0 = headerRow.createCell(0);
                    headerCell0.setCellType(CellType.STRING);
                    headerCell0.setCellStyle(headerCellStyle);
                    headerCell0.setCellValue("RDM_VAL_RULE_NAME");

                    Cell headerCell1 = headerRow.createCell(1);
                    headerCell1.setCellType(CellType.STRING);
                    headerCell1.setCellStyle(headerCellStyle);
                    headerCell1.setCellValue("RDM_VAL_RULE_DESC");

                    Cell headerCell2 = headerRow.createCell(2);
                    headerCell2.setCellType(CellType.STRING);
                    headerCell2.setCellStyle(headerCellStyle);
                    headerCell2.setCellValue("RDM_VALIDATION_RULE");
                    
                    Cell headerCell3 = headerRow.createCell(3);
                    headerCell3.setCellType(CellType.STRING);
                    headerCell3.setCellStyle(headerCellStyle);
                    headerCell3.setCellValue("Result");

            int rowCount = 0;
            for (LinkedHashMap<String, String> obj : dataList) {
                int i = 0;
                // Pre-increment puts the first data row at index 1, just under the header row.
                Row row = sheet.createRow(++rowCount);
                Cell cell = row.createCell(i++);
                cell.setCellType(CellType.STRING);
                if(StringUtils.isBlank(obj.get("RDM_VAL_RULE_NAME"))){
                    cell.setCellStyle(redBorder);
                }else{
                    cell.setCellStyle(plainCellStyle);
                }
                cell.setCellValue(obj.get("RDM_VAL_RULE_NAME"));

                cell = row.createCell(i++);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(plainCellStyle);
                cell.setCellValue(obj.get("RDM_VAL_RULE_DESC"));

                cell = row.createCell(i++);
                cell.setCellType(CellType.STRING);
                if(StringUtils.isBlank(obj.get("RDM_VALIDATION_RULE"))){
                    cell.setCellStyle(redBorder);
                }else{
                    cell.setCellStyle(plainCellStyle);
                }
                cell.setCellValue(obj.get("RDM_VALIDATION_RULE"));

                // The header says "Result", but the value is read from the RDM_VAL_RULE_RESULT key
                // of each map.
                cell = row.createCell(3);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(plainCellStyle);
                cell.setCellValue(obj.get("RDM_VAL_RULE_RESULT"));
            }
            sheet.autoSizeColumn(0);
            sheet.autoSizeColumn(1);
            sheet.autoSizeColumn(2);
            sheet.autoSizeColumn(3);

        } catch (Exception exception) {
            logger.error("Unable to Export Excel Data", exception);
        }
        return workbook;
    }
	/**
     * Builds a workbook with one row per reference validation.
     *
     * @param dataList validations to export
     */
    public final Workbook createValidationWorkbook(List<ReferenceValidation> dataList){
        try {
            if (null == dataList) {
                throw new RuntimeException("Object Not Found");
            }
            workbook = new XSSFWorkbook();
            List<String> headers = Arrays.asList(validationRuleHeaders);
            CellStyle plainCellStyle = workbook.createCellStyle();
            plainCellStyle.setWrapText(false);
            Sheet sheet = workbook.createSheet("Validation Rules");
            Row headerRow = sheet.createRow(0);
            // The header cells follow validationRuleHeaders order, which is the same order
            // writeValidationRow uses for the field values.
            writeHeaderRow(workbook, headerRow, headers);
            int rowCount = 0;
            for (ReferenceValidation referenceValidation : dataList) {
                rowCount++;
                writeValidationRow(sheet, plainCellStyle, referenceValidation, rowCount, headers.size());
            }
            sheet.autoSizeColumn(0);
            sheet.autoSizeColumn(1);
            sheet.autoSizeColumn(2);
            sheet.autoSizeColumn(3);
            sheet.autoSizeColumn(4);
            sheet.autoSizeColumn(5);
            sheet.autoSizeColumn(6);
        } catch (Exception exception) {
            logger.error("Unable to Export Excel Data", exception);
        }
        return workbook;
    }
    /**
     * Writes the header names into the given row in bold.
     */
    private static void writeHeaderRow(Workbook workbook, Row row, List<String> headers) {
        // A new font and style are created on each call, so calling this once per workbook keeps
        // the workbook's style count small.
        Font headerFont = workbook.createFont();
        headerFont.setBold(true);

        CellStyle headerCellStyle = workbook.createCellStyle();
        headerCellStyle.setWrapText(false);
        headerCellStyle.setFont(headerFont);
        int cellCount = 0;
        for (String headerString : headers) {
            Cell cell = row.createCell(cellCount++);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(headerCellStyle);
            cell.setCellValue(headerString);
        }

    }
	 /**
	 * Writes the fields of one validation into a new row.
	 */
    private static void writeValidationRow(Sheet sheet, CellStyle plainCellStyle, Object object, int rowCount, int length) {
    	Row row = sheet.createRow(rowCount);
        ReferenceValidation obj = (ReferenceValidation) object;
        // With the seven headers, i starts at 0 and equals k, so column 3 gets getCreatedBy. Any
        // other length starts i at 1 and moves each field one column left.
        int i = length == 7 ? 0 : 1;
        for (int k = 0; k < length; k++) {
            Cell cell = row.createCell((short) k);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(plainCellStyle);
            if (i == 0) {
                cell.setCellValue(obj.getRdmValidationRuleName());
            } else if (i == 1) {
                cell.setCellValue(obj.getRdmValidationRuleDesc());
            } else if (i == 2) {
                cell.setCellValue(obj.getRdmValidationRule());
            } else if (i == 3) {
                cell.setCellValue(obj.getCreatedBy());
            } else if (i == 4) {
                cell.setCellValue(obj.getCreatedDate());
            } else if (i == 5) {
                cell.setCellValue(obj.getModifiedBy());
            } else {
                cell.setCellValue(obj.getModifiedDate());
            }
            i++;
        }
    }
}
