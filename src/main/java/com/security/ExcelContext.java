/*
 * Holds the state of one export, and its write methods share the lastRow cursor: each starts
 * writing at lastRow and leaves it one past the rows it wrote, so calling writeHeader, writeBody
 * and then writeFooterRows stacks the sections without gaps. Each body and plain header cell
 * widens lastColumn, and every cell format is built from the profile's colour names, resolved
 * against the workbook.
 */
package com.security;

import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The state of one grid export to Excel (ExcelGenerator): the parsed grid, the workbook and sheet
 * written, the colours of the chosen profile and the position reached. The header rows are laid
 * out by ExcelGenerator; this class writes the plain header (when the grid asks for no header
 * layout), the body rows in alternating colours and the footer rows below them.
 */
public class ExcelContext {

	public static final Logger logger = LogManager.getLogger(ExcelContext.class);

	public GridConfig config;
	public WritableWorkbook workbook;
	public WritableSheet sheet;
	public String headerBackgroundColour;
	public String borderColour;
	public String headerTextColour;
	public String rowBackgroundColour;
	public String alternateRowBackgroundColour;
	public String rowTextColour;
	public String footerTextColour;
	public GridCell[][] headerCells;
	public String footerText;
	public int fontSize = 10;
	/**
	 * Divides each grid width to get the sheet's column view; for example, a grid width of 160
	 * becomes a column view of 20.
	 */
	public int columnWidthDivisor = 8;
	public int lastRow;
	public int lastColumn;

	public final void writeColumnWidths(GridConfig grid) {
		for (int i = 0; grid.widths != null && i < grid.widths.length; i++) {
			sheet.setColumnView(i, grid.widths[i] / columnWidthDivisor);
		}
	}

	public final void writeHeader(GridConfig grid) throws WriteException {
		// The plain header is written only when the grid asks for no header layout, and only the
		// last header row is written.
		if (!grid.noHeaderLayout || headerCells == null || headerCells.length == 0) {
			return;
		}
		WritableCellFormat format = format(headerTextColour, headerBackgroundColour, true);
		GridCell[] last = headerCells[headerCells.length - 1];
		for (int j = 0; j < last.length; j++) {
			sheet.addCell(new Label(j, lastRow, last[j].text, format));
			lastColumn = Math.max(lastColumn, j);
		}
		lastRow++;
	}

	public final void writeBody(GridConfig grid) throws WriteException {
		WritableCellFormat plain = format(rowTextColour, rowBackgroundColour, false);
		WritableCellFormat alternate = format(rowTextColour, alternateRowBackgroundColour, false);
		int n = 0;
		for (GridCell[] row : grid.parseRows()) {
			for (int j = 0; j < row.length; j++) {
				// n counts body rows from 0, so the first row gets the plain background, the
				// second the alternate one, and so on.
				sheet.addCell(new Label(j, lastRow, row[j].text, n % 2 == 0 ? plain : alternate));
				lastColumn = Math.max(lastColumn, j);
			}
			lastRow++;
			n++;
		}
	}

	public final void writeFooterRows(GridConfig grid) throws WriteException {
		GridCell[][] footer = grid.parseCells("foot");
		if (footer == null) {
			return;
		}
		WritableCellFormat format = format(footerTextColour, rowBackgroundColour, true);
		for (GridCell[] row : footer) {
			for (int j = 0; j < row.length; j++) {
				sheet.addCell(new Label(j, lastRow, row[j].text, format));
				// A cell spanning 3 columns at column 2 is merged over columns 2 to 4 of its row.
				if (row[j].colSpan > 0) {
					sheet.mergeCells(j, lastRow, j + row[j].colSpan - 1, lastRow);
				}
			}
			lastRow++;
		}
	}

	/**
	 * A new format is built on each call, and workbook must already be set because each colour
	 * name is resolved against it.
	 */
	private WritableCellFormat format(String text, String background, boolean bold) throws WriteException {
		WritableFont font = new WritableFont(WritableFont.ARIAL, fontSize, bold ? WritableFont.BOLD : WritableFont.NO_BOLD);
		font.setColour(ExcelColour.getColour(text, workbook));
		WritableCellFormat format = new WritableCellFormat(font);
		format.setBackground(ExcelColour.getColour(background, workbook));
		format.setBorder(Border.ALL, BorderLineStyle.THIN, ExcelColour.getColour(borderColour, workbook));
		return format;
	}
}
