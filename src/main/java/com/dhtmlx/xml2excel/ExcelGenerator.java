/*
 * Turns a grid description posted as URL-encoded XML into an .xls workbook written straight to the
 * HTTP response. Parsing and state live in an ExcelContext: the config parses the XML, this method
 * chooses a colour set from the config's type, writes and merges multi-row header cells, then asks
 * the context to write column widths, header, body and footer rows. An optional footer text is
 * added last as one merged row, and response headers are set just before the workbook is written
 * and closed.
 */
package com.dhtmlx.xml2excel;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.security.ExcelColour;
import com.security.ExcelContext;
import com.security.GridCell;
import com.security.GridConfig;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.net.URLDecoder;
import java.util.Arrays;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

import lombok.SneakyThrows;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class ExcelGenerator extends HttpServlet {

    @PostMapping("/ExcelGenerator")
    @SneakyThrows
    public void doPost(HttpServletRequest req, HttpServletResponse resp) {
        String grid_xml = req.getParameter("grid_xml");
        String fileName = req.getParameter("fileName");
        // Whitespace is stripped from the requested name before it is used as the download file
        // name.
        fileName = ApplicationUtil.removeWhitespce(fileName, "");
        String sheetName = req.getParameter("sheetName");
        grid_xml = URLDecoder.decode(grid_xml, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
        ExcelContext ex = new ExcelContext();
        ex.config = new GridConfig();
        try {
            ex.config.parse(grid_xml);
            ex.workbook = Workbook.createWorkbook(resp.getOutputStream());
            // A null or empty sheet name falls back to "First Sheet"; equalsIgnoreCase with null
            // returns false, so the null check after it still lets null fall through to the
            // default.
            if (!"".equalsIgnoreCase(sheetName) && sheetName != null) {
                ex.sheet = ex.workbook.createSheet(sheetName, 0);
            } else {
                ex.sheet = ex.workbook.createSheet("First Sheet", 0);
            }
            // Colour scheme depends on the requested export type
            String type_excel = ex.config.type;
            // Each branch assigns all seven colour fields as hex RGB strings; "color" and
            // "full_color" share one set, "gray" another, and any other type, null included, gets
            // the plain scheme in the last branch.
            if ("color".equalsIgnoreCase(type_excel) || "full_color".equalsIgnoreCase(type_excel)) {
                ex.headerBackgroundColour = "D1E5FE";
                ex.borderColour = "A4BED4";
                ex.headerTextColour = "000000";
                ex.rowBackgroundColour = "FFFFFF";
                ex.alternateRowBackgroundColour = "E3EFFF";
                ex.rowTextColour = "000000";
                ex.footerTextColour = "8b8b8b";
            } else if ("gray".equalsIgnoreCase(type_excel)) {
                ex.headerBackgroundColour = "E3E3E3";
                ex.borderColour = "B8B8B8";
                ex.headerTextColour = "000000";
                ex.rowBackgroundColour = "FFFFFF";
                ex.alternateRowBackgroundColour = "EDEDED";
                ex.rowTextColour = "000000";
                ex.footerTextColour = "8b8b8b";
            } else {
                ex.headerBackgroundColour = "FFFFFF";
                ex.borderColour = "000000";
                ex.headerTextColour = "000000";
                ex.rowBackgroundColour = "FFFFFF";
                ex.alternateRowBackgroundColour = "FFFFFF";
                ex.rowTextColour = "000000";
                ex.footerTextColour = "000000";
            }
            ex.headerCells = ex.config.parseCells("head");
            // Copied so the column loop below reads its own array; a grid with no widths is
            // rejected before any header cell is written.
            int[] widths = ex.config.widths != null ? Arrays.copyOf(ex.config.widths, ex.config.widths.length) : null;
            if (widths == null) {
                throw new RuntimeException("Invalid widths");
            }
            // Header text is set one point smaller than the context's base font size and bold,
            // while the footer below uses the full size.
            WritableFont headerFont = new WritableFont(WritableFont.ARIAL, ex.fontSize - 1, WritableFont.BOLD);
            headerFont.setColour(ExcelColour.getColour(ex.headerTextColour, ex.workbook));
            WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
            headerFormat.setBackground(ExcelColour.getColour(ex.headerBackgroundColour, ex.workbook));
            headerFormat.setBorder(Border.ALL, BorderLineStyle.THIN, ExcelColour.getColour(ex.borderColour, ex.workbook));
            headerFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            headerFormat.setAlignment(Alignment.CENTRE);
            if (ex.headerCells != null && !ex.config.noHeaderLayout) {
                for (int i = 0; i < ex.headerCells.length; i++) {
                    // Every header row is given the same height, and the freeze line is moved down
                    // after each row, so after the loop everything up to the last header row stays
                    // fixed while scrolling.
                    ex.sheet.setRowView(i, 450);
                    ex.sheet.getSettings().setVerticalFreeze(i + 1);
                    for (int j = 0; j < ex.headerCells[i].length; j++) {
                        ex.sheet.setColumnView(j, widths[j] / ex.columnWidthDivisor);
                        GridCell cell = ex.headerCells[i][j];
                        String data = cell.text;
                        // A header cell whose text is "Options" gets no label but still counts
                        // toward lastColumn, leaving a blank cell in that column.
                        if (!"Options".equalsIgnoreCase(data)) {
                            Label label = new Label(j, i, data, headerFormat);
                            ex.sheet.addCell(label);
                        }
                        ex.lastColumn = j;
                    }
                }
                ex.lastRow = ex.headerCells.length;
                // Merging runs as a second pass after all labels exist. For example, colSpan 3 at
                // column 1, row 0 merges columns 1 to 3 of row 0, and rowSpan 2 at column 0, row 0
                // merges rows 0 to 1 of column 0.
                for (int i = 0; i < ex.headerCells.length; i++) {
                    for (int j = 0; j < ex.headerCells[i].length; j++) {
                        int colSpan = ex.headerCells[i][j].colSpan;
                        if (colSpan > 0) {
                            ex.sheet.mergeCells(j, i, (j + colSpan) - 1, i);
                        }
                        int rowSpan = ex.headerCells[i][j].rowSpan;
                        if (rowSpan > 0) {
                            ex.sheet.mergeCells(j, i, j, (i + rowSpan) - 1);
                        }
                    }
                }
            }
            ex.writeColumnWidths(ex.config);
            ex.writeHeader(ex.config);
            ex.writeBody(ex.config);
            ex.writeFooterRows(ex.config);
            // The footer cell starts at column 0 of lastRow and is merged across to lastColumn, so
            // it spans the width of the widest header row.
            if (ex.footerText != null) {
                WritableFont footerFont = new WritableFont(WritableFont.ARIAL, ex.fontSize, WritableFont.BOLD);
                footerFont.setColour(ExcelColour.getColour(ex.footerTextColour, ex.workbook));
                WritableCellFormat footerFormat = new WritableCellFormat(footerFont);
                footerFormat.setBorder(Border.ALL, BorderLineStyle.THIN, ExcelColour.getColour(ex.borderColour, ex.workbook));
                footerFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
                footerFormat.setAlignment(Alignment.CENTRE);
                Label label = new Label(0, ex.lastRow, ex.footerText, footerFormat);
                ex.sheet.addCell(label);
                ex.sheet.mergeCells(0, ex.lastRow, ex.lastColumn, ex.lastRow);
            }
            // Headers are set before write() so they precede the workbook bytes in the response.
            resp.setContentType("application/vnd.ms-excel");
            resp.setCharacterEncoding("UTF-8");
            TextUtil.setFileNameToResponse(resp, fileName, "xls");
            resp.setHeader("Cache-Control", "max-age=0");
            ex.workbook.write();
            ex.workbook.close();
        } catch (Throwable e) {
            ExcelContext.logger.debug("Exception Occured ", e);
            throw e;
        }
    }
}
