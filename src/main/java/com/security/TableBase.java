package com.security;

import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;

/**
 * The PDF tables of a report page (the data grid and the calendar): the cells drawn, the title,
 * the page size (a table may turn it to landscape), whether its footer is shown and the font its
 * cells share; each table builds its body and its footer.
 */
public abstract class TableBase
{
	protected List<CellData> cells;
	protected String title;
	/**
	 * Portrait A4 by default; a table that needs landscape replaces this, for example with
	 * PageSize.A4.rotate().
	 */
	protected Rectangle pageSize = PageSize.A4;
	protected boolean showFooter = true;
	/**
	 * One Font instance for all cells, so changing it changes every cell.
	 */
	protected Font font = new Font(Font.FontFamily.HELVETICA);

	public abstract PdfPTable buildTable();

	protected abstract PdfPTable buildFooter();
}
