/*
 * Reads mapping rows from an uploaded spreadsheet and writes three kinds of spreadsheet: a full
 * mapping export, a mapping export with a per-row import result, and an error report. Reading
 * needs the three-argument constructor, which parses the stream into the shared workbook field and
 * stores the required headers. readMappingRows then checks those headers against the first row of
 * the mapping sheet and turns each later row into a column-name-to-value table. Each export method
 * builds a workbook into that same field, writes a bold header row and one row per item, and
 * returns the field; exportCodesetMappings always builds a new one, the other two only for
 * non-null input. Export failures are caught and logged, so callers get whatever was built before
 * the failure, while readMappingRows throws its errors.
 */
package com.security;

import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CodeMappingsExcelHandler {
    /**
     * Holds the parsed upload after the three-argument constructor and is replaced by each export
     * method that creates a new workbook; it stays null after the no-arg constructor or when the
     * file name has neither recognised extension, and readHeaderRow then fails when it calls
     * getSheet on it.
     */
    private Workbook workbook;
    /**
     * Header labels that must all appear in the first row, in any order; only the three-argument
     * constructor sets it, and readMappingRows iterates it without a null check.
     */
    private List<String> expectedHeaders;
    private static Logger logger;
    
    static {
        CodeMappingsExcelHandler.logger = LogManager.getLogger(CodeMappingsExcelHandler.class);
    }
    private static final String[] codesetColumnNames;
    private static final String[] keyColumnNames;
    private static final String[] errorReportColumnNames;
    
    static {
        // Column order of the full export; writeCodesetRow fills cell i from the getter in the
        // same position, so adding or moving a name here needs the matching branch there.
        codesetColumnNames = new String[] { "SOURCE_SYSTEM", "SOURCE_ENVIRONMENT", "SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODESET_VERSION", "SOURCE_CODE_DESCRIPTION", "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODE_DESCRIPTION", "TARGET_CODESET", "TARGET_CODESET_VERSION", "TARGET_CATEGORY", "TARGET_SYSTEM", "TARGET_ENVIRONMENT", "PUBLISH_FLAG", "LOGICAL_DELETE", "CREATED_BY", "CREATED_DATE", "MODIFIED_BY", "MODIFIED_DATE" };
        // Header cells whose text is in this list get the coloured key style in writeHeaderCells;
        // every other header is only bold.
        keyColumnNames = new String[] { "SOURCE_SYSTEM", "SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODESET", "TARGET_CATEGORY", "TARGET_SYSTEM" };
        // Order of the error report when the map name is kept; writeErrorRow's second switch
        // follows it, and with the map name dropped both header and rows start at SOURCE_SYSTEM.
        errorReportColumnNames = new String[] { "MAP_NAME", "SOURCE_SYSTEM", "SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODESET", "TARGET_CATEGORY", "TARGET_SYSTEM", "ERROR_RESULT" };
    }
    
    public CodeMappingsExcelHandler() {
    }
    
    /**
     * Only the two extensions are recognised, compared without case: xlsx is read with
     * XSSFWorkbook and xls through a POIFS file system into HSSFWorkbook, and any other extension
     * leaves workbook null. An IOException while parsing is logged rather than thrown, so a caller
     * only sees the failure later, when reading rows.
     */
    public CodeMappingsExcelHandler(final InputStream inputStream, final String fileName, final List<String> expectedHeaders) {
        try {
            if ("xlsx".equalsIgnoreCase(getFileExtension(fileName))) {
                this.workbook = (Workbook)new XSSFWorkbook(inputStream);
            }
            else if ("xls".equalsIgnoreCase(getFileExtension(fileName))) {
                final POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
                this.workbook = new HSSFWorkbook(fileSystem);
            }
            // Reached only if parsing did not throw, so after a logged IOException expectedHeaders
            // also stays null.
            this.expectedHeaders = expectedHeaders;
            // The stream is closed here on this success path; the handler keeps no reference to it
            // afterwards.
            if (!Objects.isNull(inputStream)) {
                inputStream.close();
            }
        }
        catch (IOException e) {
            CodeMappingsExcelHandler.logger.error("Exception occured in CodeMappingsExcelHandler() method : " + e.getMessage(), (Throwable)e);
        }
    }
    
    @SneakyThrows
    private ArrayList<String> readHeaderRow() {
        // The sheet name must match exactly, and a workbook without it is rejected as not built
        // from the template; @SneakyThrows lets this checked Exception leave the method
        // undeclared.
        final Sheet sheet = this.workbook.getSheet("Codeset Mapping Specification");
        if (sheet == null) {
            throw new Exception("Excel: Invalid Template. Please use template from Download Codeset Manager Templates option.");
        }
        final Row row = sheet.getRow(0);
        // An absent first row yields an empty list, which then fails the header check in
        // readMappingRows for any non-empty expected header list.
        if (row == null) {
            return new ArrayList<String>();
        }
        return readRowValues(row);
    }
    
    /**
     * Turns one row into strings by position, from cell 0 up to the last cell, so gaps inside the
     * row become empty strings and later values keep their columns. Used for the header row and
     * for every data row alike.
     */
    private static ArrayList<String> readRowValues(final Row headerRow) {
        final List<String> columnsToSkip = new ArrayList<String>(Arrays.asList("Logical Delete", "Created By", "Created Date", "Modified By", "Modified Date"));
        final ArrayList<String> rowValues = new ArrayList<String>();
        // POI's getLastCellNum is one past the last cell index, or -1 for a row with no cells, in
        // which case the loop does nothing and an empty list comes back.
        for (int iterator = 0; iterator < headerRow.getLastCellNum(); ++iterator) {
            final Cell cell = headerRow.getCell(iterator);
            if (cell != null) {
                // Numeric cells are cast to int, dropping any fraction: 12.7 becomes "12" and 3.0
                // becomes "3", so codes typed as numbers lose any decimal form.
                if (cell.getCellType() == CellType.NUMERIC) {
                    rowValues.add(new StringBuilder().append((int)cell.getNumericCellValue()).append("").toString());
                }
                else if (cell.getCellType() == CellType.STRING) {
                    // The null check only chooses an empty string when POI returns no text;
                    // otherwise the cell's toString form is used.
                    rowValues.add((cell.getStringCellValue() != null) ? cell.toString() : "");
                }
                else {
                    // Blank, boolean, formula and other cell types are stored as whatever
                    // Cell.toString produces for them.
                    rowValues.add(cell.toString());
                }
            }
            else {
                rowValues.add("");
            }
        }
        // Removes only the first exact match of each audit label, which shifts every later value
        // one place left. Because data rows pass through here too, a data cell holding exactly one
        // of these texts is dropped as well, and that row's later values then pair with the header
        // one place earlier in readMappingRows.
        for (final String col : columnsToSkip) {
            if (rowValues.contains(col)) {
                rowValues.remove(col);
            }
        }
        return rowValues;
    }
    
    @SneakyThrows
    public final ArrayList<Hashtable<String, String>> readMappingRows() {
        final ArrayList<Hashtable<String, String>> mappingRows = new ArrayList<Hashtable<String, String>>();
        final ArrayList<String> headerRow = this.readHeaderRow();
        // Each expected header only has to be present somewhere in the first row; order and extra
        // columns are not checked, so headers [B, A, X] pass for expected [A, B].
        for (final String str : this.expectedHeaders) {
            if (!headerRow.contains(str)) {
                throw new Exception("Excel: Column Headers do not match the specifications. \n Please upload data with correct template.");
            }
        }
        final Sheet sheet = this.workbook.getSheet("Codeset Mapping Specification");
        // Rows are taken from the sheet that ApplicationUtil.removeEmptyRows returns, not the
        // original reference, and the first row its iterator yields is treated as the header.
        final Sheet mapSheet = ApplicationUtil.removeEmptyRows(sheet);
        final Iterator<Row> iterator = mapSheet.rowIterator();
        int index = 0;
        while (iterator.hasNext()) {
            final Hashtable<String, String> mappingRow = new Hashtable<String, String>();
            final Row currentRow = iterator.next();
            // Index 0 is the header row already read by readHeaderRow, so it is skipped; the
            // iterator yields only rows present in the sheet, so index counts those rows, not
            // sheet row numbers.
            if (index != 0) {
                final ArrayList<String> rowValues = readRowValues(currentRow);
                int cellIndex = 0;
                // Values are matched to headers by position, cellIndex advancing with i: headers
                // [A, B, C] and values [x, y] give {A=x, B=y, C=""}, and values beyond the header
                // count are ignored. A repeated header name keeps the later column's value because
                // put overwrites.
                for (int i = 0, size = headerRow.size(); i < size; ++i) {
                    final String columnName = headerRow.get(i);
                    if (cellIndex < rowValues.size()) {
                        mappingRow.put(columnName, rowValues.get(cellIndex));
                    }
                    else {
                        mappingRow.put(columnName, "");
                    }
                    ++cellIndex;
                }
                mappingRows.add(mappingRow);
            }
            ++index;
        }
        // A sheet whose iterator yields nothing beyond the header row is rejected here.
        if (mappingRows.size() == 0) {
            throw new Exception("Excel: No rows in the excel to upload.");
        }
        return mappingRows;
    }
    
    /**
     * Always starts a new .xlsx workbook in the field, writes the 22 names of codesetColumnNames
     * as headers, then one row per list element. Elements must be CodesetMappingSpecVo; a failed
     * cast or a null list is caught below, returning the workbook with the rows written so far.
     */
    public final Workbook exportCodesetMappings(final List codesetMappings) {
        try {
            this.workbook = (Workbook)new XSSFWorkbook();
            final List columns = Arrays.asList(CodeMappingsExcelHandler.codesetColumnNames);
            final CellStyle style = this.workbook.createCellStyle();
            style.setWrapText(false);
            final Sheet spreadsheet = this.workbook.createSheet("Codeset Mapping Specification");
            final Row row = spreadsheet.createRow(0);
            writeHeaderCells(this.workbook, row, (List<String>)columns);
            int rowCount = 0;
            for (int i = 0; i < codesetMappings.size(); ++i) {
                final CodesetMappingSpecVo mapping = (CodesetMappingSpecVo)codesetMappings.get(i);
                // Incremented before writing, so element i lands on sheet row i + 1, directly
                // below the header.
                ++rowCount;
                writeCodesetRow(spreadsheet, style, mapping, rowCount, columns.size());
            }
        }
        catch (Exception e) {
            CodeMappingsExcelHandler.logger.error("Unable to Export Excel Data", (Throwable)e);
        }
        return this.workbook;
    }
    
    /**
     * Writes a fixed 15-column .xls sheet: fourteen mapping fields plus the import result in
     * column 14. Unlike the full export it has no version, flag or audit columns and uses the
     * ForExport system-name getters. A null list skips creating a workbook, so the styles and
     * sheet go into whatever workbook the handler already holds; with none, the
     * NullPointerException is logged and null is returned.
     */
    public final Workbook exportCodesetMappingsWithResult(final List codesetMappings) {
        try {
            if (codesetMappings != null) {
                this.workbook = (Workbook)new HSSFWorkbook();
            }
            final Font headerFont = this.workbook.createFont();
            headerFont.setBold(true);
            final CellStyle defaultStyle = this.workbook.createCellStyle();
            defaultStyle.setWrapText(false);
            final CellStyle headerStyle = this.workbook.createCellStyle();
            headerStyle.setWrapText(false);
            headerStyle.setFont(headerFont);
            // Thin red borders on all four sides flag a required field that is an empty string; a
            // null value does not equal "" and so keeps the default style.
            final CellStyle missingCellStyle = this.workbook.createCellStyle();
            missingCellStyle.setBorderRight(BorderStyle.THIN);
            missingCellStyle.setBorderLeft(BorderStyle.THIN);
            missingCellStyle.setBorderBottom(BorderStyle.THIN);
            missingCellStyle.setBorderTop(BorderStyle.THIN);
            missingCellStyle.setRightBorderColor(IndexedColors.RED.getIndex());
            missingCellStyle.setLeftBorderColor(IndexedColors.RED.getIndex());
            missingCellStyle.setBottomBorderColor(IndexedColors.RED.getIndex());
            missingCellStyle.setTopBorderColor(IndexedColors.RED.getIndex());
            final Sheet spreadsheet = this.workbook.createSheet("Codeset Mapping Specification");
            // Header labels and their column positions here must stay aligned with the cell
            // indexes each data row uses below.
            final Row headerRow = spreadsheet.createRow(0);
            final Cell cstSourceSystem = headerRow.createCell(0);
            cstSourceSystem.setCellType(CellType.STRING);
            cstSourceSystem.setCellStyle(headerStyle);
            cstSourceSystem.setCellValue("SOURCE_SYSTEM");
            final Cell cstSourceEnv = headerRow.createCell(1);
            cstSourceEnv.setCellType(CellType.STRING);
            cstSourceEnv.setCellStyle(headerStyle);
            cstSourceEnv.setCellValue("SOURCE_ENVIRONMENT");
            final Cell cstSourceCategory = headerRow.createCell(2);
            cstSourceCategory.setCellType(CellType.STRING);
            cstSourceCategory.setCellStyle(headerStyle);
            cstSourceCategory.setCellValue("SOURCE_CATEGORY");
            final Cell cstSourceCodeset = headerRow.createCell(3);
            cstSourceCodeset.setCellType(CellType.STRING);
            cstSourceCodeset.setCellStyle(headerStyle);
            cstSourceCodeset.setCellValue("SOURCE_CODESET");
            final Cell cstSourceCodeDesc = headerRow.createCell(4);
            cstSourceCodeDesc.setCellType(CellType.STRING);
            cstSourceCodeDesc.setCellStyle(headerStyle);
            cstSourceCodeDesc.setCellValue("SOURCE_CODE_DESCRIPTION");
            final Cell cstSourceCodeName = headerRow.createCell(5);
            cstSourceCodeName.setCellType(CellType.STRING);
            cstSourceCodeName.setCellStyle(headerStyle);
            cstSourceCodeName.setCellValue("SOURCE_CODE_NAME");
            final Cell cstSourceCodeValue = headerRow.createCell(6);
            cstSourceCodeValue.setCellType(CellType.STRING);
            cstSourceCodeValue.setCellStyle(headerStyle);
            cstSourceCodeValue.setCellValue("SOURCE_CODE_VALUE");
            final Cell cstTargetCodeName = headerRow.createCell(7);
            cstTargetCodeName.setCellType(CellType.STRING);
            cstTargetCodeName.setCellStyle(headerStyle);
            cstTargetCodeName.setCellValue("TARGET_CODE_NAME");
            final Cell cstTargetCodeValue = headerRow.createCell(8);
            cstTargetCodeValue.setCellType(CellType.STRING);
            cstTargetCodeValue.setCellStyle(headerStyle);
            cstTargetCodeValue.setCellValue("TARGET_CODE_VALUE");
            final Cell cstTargetCodeDesc = headerRow.createCell(9);
            cstTargetCodeDesc.setCellType(CellType.STRING);
            cstTargetCodeDesc.setCellStyle(headerStyle);
            cstTargetCodeDesc.setCellValue("TARGET_CODE_DESCRIPTION");
            final Cell cstTargetCodeset = headerRow.createCell(10);
            cstTargetCodeset.setCellType(CellType.STRING);
            cstTargetCodeset.setCellStyle(headerStyle);
            cstTargetCodeset.setCellValue("TARGET_CODESET");
            final Cell cstTargetCategory = headerRow.createCell(11);
            cstTargetCategory.setCellType(CellType.STRING);
            cstTargetCategory.setCellStyle(headerStyle);
            cstTargetCategory.setCellValue("TARGET_CATEGORY");
            final Cell cstTargetSystem = headerRow.createCell(12);
            cstTargetSystem.setCellType(CellType.STRING);
            cstTargetSystem.setCellStyle(headerStyle);
            cstTargetSystem.setCellValue("TARGET_SYSTEM");
            final Cell cstTargetEnv = headerRow.createCell(13);
            cstTargetEnv.setCellType(CellType.STRING);
            cstTargetEnv.setCellStyle(headerStyle);
            cstTargetEnv.setCellValue("TARGET_ENVIRONMENT");
            final Cell results = headerRow.createCell(14);
            results.setCellType(CellType.STRING);
            results.setCellStyle(headerStyle);
            results.setCellValue("Result");
            int rowCount = 0;
            if (codesetMappings != null) {
                for (int i = 0; i < codesetMappings.size(); ++i) {
                    final CodesetMappingSpecVo mapping = (CodesetMappingSpecVo)codesetMappings.get(i);
                    ++rowCount;
                    final Row row = spreadsheet.createRow(rowCount);
                    final Cell cellSourceSystem = row.createCell(0);
                    cellSourceSystem.setCellType(CellType.STRING);
                    // Each required field gets the red-bordered style only when its getter returns
                    // exactly ""; the environment, description and result columns always use the
                    // default style.
                    if ("".equals(mapping.getSourceSystemNameForExport())) {
                        cellSourceSystem.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellSourceSystem.setCellStyle(defaultStyle);
                    }
                    cellSourceSystem.setCellValue(mapping.getSourceSystemNameForExport());
                    final Cell cellSourceEnv = row.createCell(1);
                    cellSourceEnv.setCellType(CellType.STRING);
                    cellSourceEnv.setCellStyle(defaultStyle);
                    cellSourceEnv.setCellValue(mapping.getSourceSystemEnvironment());
                    final Cell cellSourceCategory = row.createCell(2);
                    cellSourceCategory.setCellType(CellType.STRING);
                    if ("".equals(mapping.getSourceCategory())) {
                        cellSourceCategory.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellSourceCategory.setCellStyle(defaultStyle);
                    }
                    cellSourceCategory.setCellValue(mapping.getSourceCategory());
                    final Cell cellSourceCodeset = row.createCell(3);
                    cellSourceCodeset.setCellType(CellType.STRING);
                    if ("".equals(mapping.getSourceCodeset())) {
                        cellSourceCodeset.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellSourceCodeset.setCellStyle(defaultStyle);
                    }
                    cellSourceCodeset.setCellValue(mapping.getSourceCodeset());
                    final Cell cellCodeDesc = row.createCell(4);
                    cellCodeDesc.setCellType(CellType.STRING);
                    cellCodeDesc.setCellStyle(defaultStyle);
                    cellCodeDesc.setCellValue(mapping.getSourceCodeDesc());
                    final Cell cellSourceCodeName = row.createCell(5);
                    cellSourceCodeName.setCellType(CellType.STRING);
                    if ("".equals(mapping.getSourceCodeName())) {
                        cellSourceCodeName.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellSourceCodeName.setCellStyle(defaultStyle);
                    }
                    cellSourceCodeName.setCellValue(mapping.getSourceCodeName());
                    final Cell cellSourceCodeValue = row.createCell(6);
                    cellSourceCodeValue.setCellType(CellType.STRING);
                    if ("".equals(mapping.getSourceCodeValue())) {
                        cellSourceCodeValue.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellSourceCodeValue.setCellStyle(defaultStyle);
                    }
                    cellSourceCodeValue.setCellValue(mapping.getSourceCodeValue());
                    final Cell cellTargetCodeName = row.createCell(7);
                    cellTargetCodeName.setCellType(CellType.STRING);
                    if ("".equals(mapping.getTargetCodeName())) {
                        cellTargetCodeName.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellTargetCodeName.setCellStyle(defaultStyle);
                    }
                    cellTargetCodeName.setCellValue(mapping.getTargetCodeName());
                    final Cell cellTargetCodeValue = row.createCell(8);
                    cellTargetCodeValue.setCellType(CellType.STRING);
                    if ("".equals(mapping.getTargetCodeValue())) {
                        cellTargetCodeValue.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellTargetCodeValue.setCellStyle(defaultStyle);
                    }
                    cellTargetCodeValue.setCellValue(mapping.getTargetCodeValue());
                    final Cell cellTargetCodeDesc = row.createCell(9);
                    cellTargetCodeDesc.setCellType(CellType.STRING);
                    cellTargetCodeDesc.setCellStyle(defaultStyle);
                    cellTargetCodeDesc.setCellValue(mapping.getTargetCodeDesc());
                    final Cell cellTargetCodeset = row.createCell(10);
                    cellTargetCodeset.setCellType(CellType.STRING);
                    if ("".equals(mapping.getTargetCodeset())) {
                        cellTargetCodeset.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellTargetCodeset.setCellStyle(defaultStyle);
                    }
                    cellTargetCodeset.setCellValue(mapping.getTargetCodeset());
                    final Cell cellTargetCategory = row.createCell(11);
                    cellTargetCategory.setCellType(CellType.STRING);
                    if ("".equals(mapping.getTargetCategory())) {
                        cellTargetCategory.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellTargetCategory.setCellStyle(defaultStyle);
                    }
                    cellTargetCategory.setCellValue(mapping.getTargetCategory());
                    final Cell cellTargetSystem = row.createCell(12);
                    cellTargetSystem.setCellType(CellType.STRING);
                    if ("".equals(mapping.getTargetSystemNameForExport())) {
                        cellTargetSystem.setCellStyle(missingCellStyle);
                    }
                    else {
                        cellTargetSystem.setCellStyle(defaultStyle);
                    }
                    cellTargetSystem.setCellValue(mapping.getTargetSystemNameForExport());
                    final Cell cellTargetEnv = row.createCell(13);
                    cellTargetEnv.setCellType(CellType.STRING);
                    cellTargetEnv.setCellStyle(defaultStyle);
                    cellTargetEnv.setCellValue(mapping.getTargetSystemEnvironment());
                    // Column 14 carries the outcome text from getResultOfImport under the Result
                    // header.
                    final Cell cellErrors = row.createCell(14);
                    cellErrors.setCellType(CellType.STRING);
                    cellErrors.setCellStyle(defaultStyle);
                    cellErrors.setCellValue(mapping.getResultOfImport());
                }
            }
        }
        catch (Exception e) {
            CodeMappingsExcelHandler.logger.error("Unable to Export Excel Data", (Throwable)e);
        }
        return this.workbook;
    }
    
    /**
     * Returns the text after the last occurrence of character code 46; when it is absent
     * lastIndexOf gives -1 and the whole name comes back, so "mappings" stays "mappings" and
     * matches neither extension in the constructor.
     */
    private static String getFileExtension(final String fileName) {
        return fileName.substring(fileName.lastIndexOf(46) + 1, fileName.length());
    }
    
    /**
     * Writes one header cell per name in the given order from column 0. Names in keyColumnNames
     * get a bold font with colour index 10, all others a bold font only; two fonts and two styles
     * are created on each call.
     */
    private static void writeHeaderCells(final Workbook spreadsheet, final Row row, final List<String> columns) {
        final Font headerFont = spreadsheet.createFont();
        headerFont.setBold(true);
        final CellStyle headerStyle = spreadsheet.createCellStyle();
        headerStyle.setWrapText(false);
        headerStyle.setFont(headerFont);
        final Font keyFont = spreadsheet.createFont();
        keyFont.setBold(true);
        keyFont.setColor((short)10);
        final CellStyle keyStyle = spreadsheet.createCellStyle();
        keyStyle.setWrapText(false);
        keyStyle.setFont(keyFont);
        final List errorColumns = Arrays.asList(CodeMappingsExcelHandler.keyColumnNames);
        int cellNumber = 0;
        for (final String column : columns) {
            final Cell headerCell = row.createCell(cellNumber);
            headerCell.setCellType(CellType.STRING);
            if (errorColumns.contains(column)) {
                headerCell.setCellStyle(keyStyle);
            }
            else {
                headerCell.setCellStyle(headerStyle);
            }
            headerCell.setCellValue(column);
            ++cellNumber;
        }
    }
    
    /**
     * Creates the row even when the object is not a CodesetMappingSpecVo, leaving it empty in that
     * case. Cell i takes the getter at the same position as in codesetColumnNames, and every cell
     * uses rowStyle.
     */
    private static void writeCodesetRow(final Sheet sheetName, final CellStyle rowStyle, final Object objectMapping, final int mappingRowNumber, final int numberOfCells) {
        final Row row = sheetName.createRow(mappingRowNumber);
        if (objectMapping instanceof CodesetMappingSpecVo) {
            final CodesetMappingSpecVo codesetVo = (CodesetMappingSpecVo)objectMapping;
            for (int i = 0; i < numberOfCells; ++i) {
                final Cell cell = row.createCell((short)i);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(rowStyle);
                if (i == 0) {
                    cell.setCellValue(codesetVo.getSourceSystem());
                }
                else if (i == 1) {
                    cell.setCellValue(codesetVo.getSourceSystemEnvironment());
                }
                else if (i == 2) {
                    cell.setCellValue(codesetVo.getSourceCategory());
                }
                else if (i == 3) {
                    cell.setCellValue(codesetVo.getSourceCodeset());
                }
                else if (i == 4) {
                    cell.setCellValue(codesetVo.getSourceCodesetVer());
                }
                else if (i == 5) {
                    cell.setCellValue(codesetVo.getSourceCodeDesc());
                }
                else if (i == 6) {
                    cell.setCellValue(codesetVo.getSourceCodeName());
                }
                else if (i == 7) {
                    cell.setCellValue(codesetVo.getSourceCodeValue());
                }
                else if (i == 8) {
                    cell.setCellValue(codesetVo.getTargetCodeName());
                }
                else if (i == 9) {
                    cell.setCellValue(codesetVo.getTargetCodeValue());
                }
                else if (i == 10) {
                    cell.setCellValue(codesetVo.getTargetCodeDesc());
                }
                else if (i == 11) {
                    cell.setCellValue(codesetVo.getTargetCodeset());
                }
                else if (i == 12) {
                    cell.setCellValue(codesetVo.getTargetCodesetVer());
                }
                else if (i == 13) {
                    cell.setCellValue(codesetVo.getTargetCategory());
                }
                else if (i == 14) {
                    cell.setCellValue(codesetVo.getTargetSystem());
                }
                else if (i == 15) {
                    cell.setCellValue(codesetVo.getTargetSystemEnvironment());
                }
                else if (i == 16) {
                    cell.setCellValue(codesetVo.getPublishFlag());
                }
                else if (i == 17) {
                    cell.setCellValue(codesetVo.getDeleteFlag());
                }
                else if (i == 18) {
                    cell.setCellValue(codesetVo.getCreatedBy());
                }
                else if (i == 19) {
                    cell.setCellValue(codesetVo.getCreatedDate());
                }
                else if (i == 20) {
                    cell.setCellValue(codesetVo.getModifiedBy());
                }
                else {
                    cell.setCellValue(codesetVo.getModifiedDate());
                }
            }
        }
    }
    
    /**
     * Writes one row per map entry to a new .xlsx workbook; each key holds source fields and each
     * value holds target fields, map name and error, all joined by colons. Row order follows the
     * given map's iteration order. A null map reuses the held workbook, giving at most a header
     * row, or with no workbook a logged NullPointerException and a null return.
     */
    public final Workbook exportErrorReport(final Map<String, String> validationReport, final boolean persistMapName) {
        try {
            if (validationReport != null) {
                this.workbook = (Workbook)new XSSFWorkbook();
            }
            final List columns = Arrays.asList(CodeMappingsExcelHandler.errorReportColumnNames);
            final CellStyle style = this.workbook.createCellStyle();
            style.setWrapText(false);
            final Sheet spreadsheet = this.workbook.createSheet("Code Mappings Error Report");
            final Row row = spreadsheet.createRow(0);
            writeErrorHeaderCells(this.workbook, row, (List<String>)columns, persistMapName);
            int rowCount = 0;
            if (validationReport != null) {
                for (final Map.Entry<String, String> errors : validationReport.entrySet()) {
                    ++rowCount;
                    // columns.size() is 12 in both modes, so writeErrorRow always creates 12
                    // cells; an entry that splits into too few parts throws, which ends the
                    // remaining rows and is logged by the catch below.
                    writeErrorRow(spreadsheet, style, errors.getKey(), errors.getValue(), rowCount, columns.size(), persistMapName);
                }
            }
        }
        catch (Exception e) {
            CodeMappingsExcelHandler.logger.error("Unable to Export Excel Data", (Throwable)e);
        }
        return this.workbook;
    }
    
    /**
     * Splits the key into source category, codeset, name, value and system, and the value into
     * target category, codeset, name, value, system, map name and error text. Example: key
     * "CAT:CS:N:V:SYS" with value "TC:TCS:TN:TV:TSYS:M1:Missing" and persistMapName true gives M1,
     * SYS, CAT, CS, N, V, TN, TV, TCS, TC, TSYS, Missing.
     */
    private static void writeErrorRow(final Sheet sheetName, final CellStyle rowStyle, final String type, final String cstRowContents, final int mappingRowNumber, final int numberOfCells, final boolean persistMapName) {
        final Row row = sheetName.createRow(mappingRowNumber);
        // String.split drops trailing empty parts, so a key such as "a:b:c:d:" yields four parts
        // and indexing part 4 throws; only a key made solely of colons yields zero parts, leaving
        // all source fields empty.
        final String[] types = type.split(":");
        final String[] errors = cstRowContents.split(":");
        String sourceCategory = "";
        String sourceCodeset = "";
        String sourceCodeName = "";
        String sourceCodeValue = "";
        String sourceSystem = "";
        if (types.length != 0) {
            sourceCategory = types[0];
            sourceCodeset = types[1];
            sourceCodeName = types[2];
            sourceCodeValue = types[3];
            sourceSystem = types[4];
        }
        // The value must split into at least seven parts; a colon inside the error text splits it
        // further, and only the text before that colon is written.
        String targetCategory = errors[0];
        String targetCodeset = errors[1];
        String targetCodeName = errors[2];
        String targetCodeValue = errors[3];
        String targetSystem = errors[4];
        String mapName = errors[5];
        String errorInRow = errors[6];
        int countForError = 0;
        int cellIndex = 0;
        int errorCellCount = 0;
        // cellIndex and countForError both advance with i, so each switch selects the field for
        // cell i directly.
        for (int i = 0; i < numberOfCells; ++i) {
            if (!persistMapName) {
                final Cell cell = row.createCell((short)cellIndex);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(rowStyle);
                switch (countForError) {
                    case 0: {
                        cell.setCellValue(sourceSystem);
                        break;
                    }
                    case 1: {
                        cell.setCellValue(sourceCategory);
                        break;
                    }
                    case 2: {
                        cell.setCellValue(sourceCodeset);
                        break;
                    }
                    case 3: {
                        cell.setCellValue(sourceCodeName);
                        break;
                    }
                    case 4: {
                        cell.setCellValue(sourceCodeValue);
                        break;
                    }
                    case 5: {
                        cell.setCellValue(targetCodeName);
                        break;
                    }
                    case 6: {
                        cell.setCellValue(targetCodeValue);
                        break;
                    }
                    case 7: {
                        cell.setCellValue(targetCodeset);
                        break;
                    }
                    case 8: {
                        cell.setCellValue(targetCategory);
                        break;
                    }
                    case 9: {
                        cell.setCellValue(targetSystem);
                        break;
                    }
                    // Without the map name there are eleven fields, so cell 10 gets the error text
                    // and cell 11, the twelfth cell, is created with the style but no value;
                    // errorCellCount keeps the error text from being written twice.
                    default: {
                        if (errorCellCount == 0) {
                            cell.setCellValue(errorInRow);
                            ++errorCellCount;
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                final Cell cell = row.createCell((short)cellIndex);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(rowStyle);
                switch (countForError) {
                    case 0: {
                        cell.setCellValue(mapName);
                        break;
                    }
                    case 1: {
                        cell.setCellValue(sourceSystem);
                        break;
                    }
                    case 2: {
                        cell.setCellValue(sourceCategory);
                        break;
                    }
                    case 3: {
                        cell.setCellValue(sourceCodeset);
                        break;
                    }
                    case 4: {
                        cell.setCellValue(sourceCodeName);
                        break;
                    }
                    case 5: {
                        cell.setCellValue(sourceCodeValue);
                        break;
                    }
                    case 6: {
                        cell.setCellValue(targetCodeName);
                        break;
                    }
                    case 7: {
                        cell.setCellValue(targetCodeValue);
                        break;
                    }
                    case 8: {
                        cell.setCellValue(targetCodeset);
                        break;
                    }
                    case 9: {
                        cell.setCellValue(targetCategory);
                        break;
                    }
                    case 10: {
                        cell.setCellValue(targetSystem);
                        break;
                    }
                    // With the map name kept, the fields fill cells 0 to 10 and the error text
                    // fills cell 11, matching the 12 report headers.
                    default: {
                        cell.setCellValue(errorInRow);
                        break;
                    }
                }
            }
            ++cellIndex;
            ++countForError;
        }
    }
    
    /**
     * Only ERROR_RESULT gets the coloured key style here. When persistMapName is false, MAP_NAME
     * is skipped without advancing cellNumber, so the remaining eleven headers move one column
     * left to line up with writeErrorRow's shorter layout.
     */
    private static void writeErrorHeaderCells(final Workbook spreadsheet, final Row row, final List<String> columns, final boolean persistMapName) {
        final Font headerFont = spreadsheet.createFont();
        headerFont.setBold(true);
        final CellStyle headerStyle = spreadsheet.createCellStyle();
        headerStyle.setWrapText(false);
        headerStyle.setFont(headerFont);
        final Font keyFont = spreadsheet.createFont();
        keyFont.setBold(true);
        keyFont.setColor((short)10);
        final CellStyle keyStyle = spreadsheet.createCellStyle();
        keyStyle.setWrapText(false);
        keyStyle.setFont(keyFont);
        final List errorColumns = new ArrayList();
        errorColumns.add("ERROR_RESULT");
        int cellNumber = 0;
        for (final String column : columns) {
            if (!persistMapName) {
                if (!"MAP_NAME".equalsIgnoreCase(column)) {
                    final Cell headerCell = row.createCell(cellNumber);
                    headerCell.setCellType(CellType.STRING);
                    if (errorColumns.contains(column)) {
                        headerCell.setCellStyle(keyStyle);
                    }
                    else {
                        headerCell.setCellStyle(headerStyle);
                    }
                    headerCell.setCellValue(column);
                    ++cellNumber;
                }
            }
            else {
                final Cell headerCell2 = row.createCell(cellNumber);
                headerCell2.setCellType(CellType.STRING);
                if (errorColumns.contains(column)) {
                    headerCell2.setCellStyle(keyStyle);
                }
                else {
                    headerCell2.setCellStyle(headerStyle);
                }
                headerCell2.setCellValue(column);
                ++cellNumber;
            }
        }
    }
}
