/*
 * Builds Apache POI XSSF workbooks in memory. One mode writes a single sheet of reference column
 * values under headers taken from ReferenceColumn names. The other writes one sheet per map entry
 * of reference tables, columns, column data or validations. Both export methods assign a new
 * XSSFWorkbook to the workbook field and return it. Headers always go into row 0, via
 * writeColumnHeaders or writeStringHeaders, and data rows start at row 1, via writeValueRow or
 * writeRow. Any exception, including the one thrown for null input, is logged and wrapped in an
 * IllegalStateException.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelExporter {

    private static Logger LOG = LogManager.getLogger(ExcelExporter.class);
    /**
     * Holds the workbook made by the latest export call on this instance; each call replaces it
     * before filling and returning it.
     */
    private Workbook workbook;

    /**
     * Row 0 holds the column names and each value list fills one row from row 1 onward. A null
     * valueList is logged and thrown.
     */
    public final Workbook exportDataSheet(String sheetName, List<List<ReferenceColumnValue>> valueList, List<ReferenceColumn> columns) {
        try {
            if (valueList != null) {

                int row_num = 0;

                workbook = new XSSFWorkbook();
                CellStyle style = workbook.createCellStyle();
                // Data cells in this sheet are vertically centred and wrap their text, unlike
                // exportWorkbook, which turns wrapping off.
                style.setVerticalAlignment(VerticalAlignment.CENTER);
                style.setWrapText(true);

                Sheet sheet = workbook.createSheet(sheetName);
                // The default width of 20 characters applies to every column, since no column
                // width is set individually.
                sheet.setDefaultColumnWidth(20);

                Row row = sheet.createRow(0);
                // The header has cells only for the given columns, while writeValueRow adds four
                // audit cells after the values. With 3 columns, the header fills A to C and the
                // data rows fill A to G.
                writeColumnHeaders(workbook, row, columns);

                for (List<ReferenceColumnValue> dataArray : valueList) {
                    // Incrementing before the write places the first list in row 1, directly under
                    // the header.
                    row_num++;
                    int i = columns.size();
                    writeValueRow(sheet, style, dataArray, row_num);
                }
            } else {
                // This is thrown inside the try, so the catch below logs it and rethrows it as
                // IllegalStateException.
                throw new RuntimeException("Object Not Found");
            }
        } catch (Exception ex) {
            LOG.error("Unable to Export Excel Data", ex);
            throw new IllegalStateException("Unable to Export Excel Data", ex);
        }
        // Any exception is logged and rethrown, so only a completed workbook is returned.
        return workbook;
    }

    /**
     * Each map key becomes a sheet name and chooses that sheet's header set, compared ignoring
     * case. Each value is cast to a raw List, and every element is written by writeRow. A value
     * that is not a List fails the cast, which is then logged and wrapped like any other error.
     */
    public final Workbook exportWorkbook(Map<String, Object> refDatasetMap) {

        try {

            if (refDatasetMap != null) {

                workbook = new XSSFWorkbook();
                CellStyle style = workbook.createCellStyle();
                style.setWrapText(false);
                for (Map.Entry<String, Object> dataArray : refDatasetMap.entrySet()) {
                    Sheet sheet = workbook.createSheet(dataArray.getKey());
                    Row row = sheet.createRow(0);
                    List<String> columns;
                    String key = dataArray.getKey();
                    if ("Reference Tables".equalsIgnoreCase(key)) {
                        // This header set has 21 names, and writeRow checks for exactly 21 to
                        // decide whether dataset rows start with the folder name.
                        columns = Arrays.asList("FOLDER NAME,TABLE NAME,DESCRIPTION,OWNER,VERSION,VERSION LABLE,CHANGE DESCRIPTION,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE,USER DEFINED 1,USER DEFINED 2,USER DEFINED 3,USER DEFINED 4,USER DEFINED 5,USER DEFINED 6,USER DEFINED 7,USER DEFINED 8,USER DEFINED 9,USER DEFINED 10".split(","));
                    } else if ("Reference Columns".equalsIgnoreCase(key)) {
                        columns = Arrays.asList("FOLDER NAME,TABLE NAME,COLUMN NAME,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE".split(","));
                    } else if ("Reference Column Data".equalsIgnoreCase(key)) {
                        columns = Arrays.asList("FOLDER NAME,TABLE NAME,COLUMN NAME,COLUMN VALUE,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE".split(","));
                    } else {
                        // Any key other than the three above gets the seven validation headers.
                        columns = Arrays.asList("VALIDATION NAME,DESCRIPTION,VALIDATION RULE,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE".split(","));
                    }
                    writeStringHeaders(workbook, row, columns);
                    // The counter restarts for each sheet, so every sheet's data begins at row 1.
                    int row_num = 0;
                    for (Object obj : (List) dataArray.getValue()) {
                        row_num++;
                        // The header count, which is 21, 7, 8 or 7, is passed as columnLength and
                        // sets how many cells writeRow fills for each object.
                        int i = columns.size();
                        writeRow((sheet), style, obj, row_num, i);
                    }
                }
            } else {
                throw new RuntimeException("Object Not Found");
            }
        } catch (Exception ex) {
            LOG.error("Unable to Export Excel Data", ex);
            throw new IllegalStateException("Unable to Export Excel Data", ex);
        }

        return workbook;

    }

    /**
     * Writes one bold, non-wrapping string cell per column name, left to right from cell 0, in
     * list order. The fonts and styles are created on every call, so each call adds new entries to
     * the workbook.
     */
    private static void writeColumnHeaders(Workbook workbook, Row row, List<ReferenceColumn> refColumns) {
        Font font = workbook.createFont();
        font.setBold(true);
        CellStyle style = workbook.createCellStyle();
        style.setWrapText(false);
        style.setFont(font);

        Font font2 = workbook.createFont();
        font2.setBold(true);
        font2.setColor(IndexedColors.RED.index);
        CellStyle style2 = workbook.createCellStyle();
        style2.setWrapText(false);
        style2.setFont(font2);

        int cellcount = 0;
        for (ReferenceColumn column : refColumns) {
            Cell cell = row.createCell(cellcount);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(style);
            cell.setCellValue(column.getReferenceColumnName());
            cellcount++;
        }
    }

    /**
     * Same layout as writeColumnHeaders, but the header texts are given directly as strings.
     */
    private static void writeStringHeaders(Workbook workbook, Row row, List<String> refColumns) {
        Font font = workbook.createFont();
        font.setBold(true);
        CellStyle style = workbook.createCellStyle();
        style.setWrapText(false);
        style.setFont(font);

        Font font2 = workbook.createFont();
        font2.setBold(true);
        font2.setColor(IndexedColors.RED.index);
        CellStyle style2 = workbook.createCellStyle();
        style2.setWrapText(false);
        style2.setFont(font2);

        int cellcount = 0;
        for (String column : refColumns) {
            Cell cell = row.createCell(cellcount);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(style);
            cell.setCellValue(column);
            cellcount++;
        }
    }

    /**
     * Value i goes into cell i, so with an empty list the row is created but left blank.
     */
    private static void writeValueRow(Sheet sheet, CellStyle style, List<ReferenceColumnValue> dataArray, int row_num) {
        Row row = sheet.createRow(row_num);
        for (int i = 0; i < dataArray.size(); i++) {
            Cell cell = row.createCell((short) i);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(style);
            cell.setCellValue(dataArray.get(i).getReferenceColumnValue());
        }
        // audit columns follow the value columns and are taken from the first value of the row
        if (!dataArray.isEmpty()) {
            // The audit cells start at the first column after the values and move one column right
            // after each cell. With 3 values, created by is in cell 3, created date in 4, modified
            // by in 5 and modified date in 6.
            int countRbStatus = dataArray.size();

            Cell cellCreatedBy = row.createCell((short) countRbStatus);
            cellCreatedBy.setCellType(CellType.STRING);
            cellCreatedBy.setCellStyle(style);
            cellCreatedBy.setCellValue(dataArray.get(0).getCreatedBy());
            countRbStatus++;

            Cell cellCreatedDate = row.createCell((short) countRbStatus);
            cellCreatedDate.setCellType(CellType.STRING);
            cellCreatedDate.setCellStyle(style);
            cellCreatedDate.setCellValue(dataArray.get(0).getCreatedDate());
            countRbStatus++;

            Cell cellModifiedBy = row.createCell((short) countRbStatus);
            cellModifiedBy.setCellType(CellType.STRING);
            cellModifiedBy.setCellStyle(style);
            cellModifiedBy.setCellValue(dataArray.get(0).getModifiedBy());
            countRbStatus++;

            Cell cellModifiedDate = row.createCell((short) countRbStatus);
            cellModifiedDate.setCellType(CellType.STRING);
            cellModifiedDate.setCellStyle(style);
            cellModifiedDate.setCellValue(dataArray.get(0).getModifiedDate());
        }
    }

    /**
     * Chooses the field layout from the object's runtime type. An object of any other type leaves
     * the created row empty. columnLength caps how many cells are written, and cell indexes past a
     * type's last field are left empty for columns and repeat the modified date for column values
     * and validations.
     */
    private static void writeRow(Sheet sheet, CellStyle style, Object obj, int row_num, int columnLength) {
        Row row = sheet.createRow(row_num);
        if (obj instanceof ReferenceDataset) {
            ReferenceDataset dataset = ((ReferenceDataset) obj);
            // without the full 21 columns the folder name column is skipped
            int i = columnLength == 21 ? 0 : 1;
            // Cell index and field index advance together. With 21, cell 0 gets the folder name
            // and cell 20 user defined 10. With 7, cells 0 to 6 get fields 1 to 7, table name
            // through created by.
            for (int cellnum = 0; cellnum < columnLength; cellnum++, i++) {

                Cell cell = row.createCell((short) cellnum);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(style);

                if (i == 0) {
                    cell.setCellValue(dataset.getReferenceTableCategoryName());
                } else if (i == 1) {
                    cell.setCellValue(dataset.getReferenceTableName());
                } else if (i == 2) {
                    cell.setCellValue(dataset.getReferenceTableDesc());
                } else if (i == 3) {
                    cell.setCellValue(dataset.getReferenceTableOwner());
                } else if (i == 4) {
                    cell.setCellValue(dataset.getReferenceTableVersion());
                } else if (i == 5) {
                    cell.setCellValue(dataset.getReferenceTableVersionLable());
                } else if (i == 6) {
                    cell.setCellValue(dataset.getReferenceTableVersionDesc());
                } else if (i == 7) {
                    cell.setCellValue(dataset.getCreatedBy());
                } else if (i == 8) {
                    cell.setCellValue(dataset.getCreatedDate());
                } else if (i == 9) {
                    cell.setCellValue(dataset.getModifiedBy());
                } else if (i == 10) {
                    cell.setCellValue(dataset.getModifiedDate());
                } else if (i == 11) {
                    cell.setCellValue(dataset.getUserDefined1());
                } else if (i == 12) {
                    cell.setCellValue(dataset.getUserDefined2());
                } else if (i == 13) {
                    cell.setCellValue(dataset.getUserDefined3());
                } else if (i == 14) {
                    cell.setCellValue(dataset.getUserDefined4());
                } else if (i == 15) {
                    cell.setCellValue(dataset.getUserDefined5());
                } else if (i == 16) {
                    cell.setCellValue(dataset.getUserDefined6());
                } else if (i == 17) {
                    cell.setCellValue(dataset.getUserDefined7());
                } else if (i == 18) {
                    cell.setCellValue(dataset.getUserDefined8());
                } else if (i == 19) {
                    cell.setCellValue(dataset.getUserDefined9());
                } else if (i == 20) {
                    cell.setCellValue(dataset.getUserDefined10());
                }
            }

        } else if (obj instanceof ReferenceColumn) {
            ReferenceColumn dataset = ((ReferenceColumn) obj);

            // Cells 0 to 6 map folder, table and column names, then the four audit fields. Any
            // cell index from 7 on is created empty.
            for (short i = 0; i < columnLength; i++) {
                Cell cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(style);
                if (i == 0) {
                    cell.setCellValue(dataset.getFolderName());
                } else if (i == 1) {
                    cell.setCellValue(dataset.getReferenceTableName());
                } else if (i == 2) {
                    cell.setCellValue(dataset.getReferenceColumnName());
                } else if (i == 3) {
                    cell.setCellValue(dataset.getCreatedBy());
                } else if (i == 4) {
                    cell.setCellValue(dataset.getCreatedDate());
                } else if (i == 5) {
                    cell.setCellValue(dataset.getModifiedBy());
                } else if (i == 6) {
                    cell.setCellValue(dataset.getModifiedDate());
                }
            }

        } else if (obj instanceof ReferenceColumnValue) {
            ReferenceColumnValue dataset = ((ReferenceColumnValue) obj);

            for (short i = 0; i < columnLength; i++) {
                Cell cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(style);
                // The final else catches every index from 7 upward. With the eight "Reference
                // Column Data" headers, only cell 7 reaches it and gets the modified date.
                if (i == 0) {
                    cell.setCellValue(dataset.getFolderName());
                } else if (i == 1) {
                    cell.setCellValue(dataset.getReferenceTableName());
                } else if (i == 2) {
                    cell.setCellValue(dataset.getReferenceColumnName());
                } else if (i == 3) {
                    cell.setCellValue(dataset.getReferenceColumnValue());
                } else if (i == 4) {
                    cell.setCellValue(dataset.getCreatedBy());
                } else if (i == 5) {
                    cell.setCellValue(dataset.getCreatedDate());
                } else if (i == 6) {
                    cell.setCellValue(dataset.getModifiedBy());
                } else {
                    cell.setCellValue(dataset.getModifiedDate());
                }
            }

        } else if (obj instanceof ReferenceValidation) {
            ReferenceValidation dataset = ((ReferenceValidation) obj);

            for (short i = 0; i < columnLength; i++) {
                Cell cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(style);
                // The final else catches index 6 and above. With the seven validation headers,
                // only cell 6 gets the modified date.
                if (i == 0) {
                    cell.setCellValue(dataset.getRdmValidationRuleName());
                } else if (i == 1) {
                    cell.setCellValue(dataset.getRdmValidationRuleDesc());
                } else if (i == 2) {
                    cell.setCellValue(dataset.getRdmValidationRule());
                } else if (i == 3) {
                    cell.setCellValue(dataset.getCreatedBy());
                } else if (i == 4) {
                    cell.setCellValue(dataset.getCreatedDate());
                } else if (i == 5) {
                    cell.setCellValue(dataset.getModifiedBy());
                } else {
                    cell.setCellValue(dataset.getModifiedDate());
                }
            }

        }
    }
}
