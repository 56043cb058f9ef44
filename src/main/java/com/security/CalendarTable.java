/*
 * Lays out each YearData as a seven-column calendar table and places those tables four to a row in
 * one borderless outer table, on a rotated page with no footer. For every YearData, addYears adds
 * a spanned title row, then a row built from data[0], then the cells that addMonthGrid makes from
 * the remaining rows. A day cell is shaded while a flag is on; the flag flips whenever a day
 * number drops below the one before it. A shaded cell turns yellow when a CellData matches its
 * year, row and column indexes.
 */
package com.security;

import com.brivonix.mappingmanager.servlets.TransformationServlet;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.Arrays;

public class CalendarTable extends TableBase
{
	private YearData[] years;

	public CalendarTable(YearData[] years, CellData[] cells, String title)
	{
		if (years != null)
		{
			this.years = Arrays.copyOf(years, years.length);
		}
		else
		{
			this.years = null;
		}
		this.cells = Arrays.asList(cells);
		this.title = title;
		this.pageSize = this.pageSize.rotate();
		this.showFooter = false;
	}

	@Override
	public final PdfPTable buildTable()
	{
		this.font.setSize(8);
		PdfPTable calendars = new PdfPTable(4);
		calendars.setSpacingBefore(4f);
		calendars.setWidthPercentage(95);
		addYears(calendars);
		// Set before completeRow so that the filler cells padding a last row of fewer than four
		// calendars draw no border.
		calendars.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
		calendars.completeRow();
		return calendars;
	}

	@Override
	protected final PdfPTable buildFooter()
	{
		return null;
	}

	private void addYears(PdfPTable table)
	{
		// Position of the YearData in years, matched against CellData.year.
		int y = 0; // year counter used below
		// A null years array, or a YearData without data[0], ends the loop with a logged error,
		// and calendars already added stay in the table.
		try
		{

			for (YearData year : this.years)
			{
				PdfPTable month = new PdfPTable(7);
				month.setWidthPercentage(100);
				month.setSpacingBefore(15f);
				addSpannedCell(month, year.name, "#CEDEFD", "#B6CDFC", 7);
				if (year.getData() == null || year.getData()[0] == null)
				{
					throw new Exception("Failed to create Months of Year");
				}
				addNameRow(month, year.getData()[0]);
				addMonthGrid(month, year.getRows(), y);
				PdfPCell monthCell = new PdfPCell();
				monthCell.setBorder(PdfPCell.NO_BORDER);
				monthCell.addElement(month);
				monthCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
				table.addCell(monthCell);
				y++;
			}
		}
		catch (Exception e)
		{
			TransformationServlet.logger.error("Exception occured in method: createMonthsOfYear", e);
		}
	}

	private void addNameRow(PdfPTable table, String[] data)
	{
		// add the name of the days
		for (String day : data)
			addCell(table, day, "#CEDEFD", "#B6CDFC");

	}

	private void addMonthGrid(PdfPTable table, String[][] months, int year)
	{
		short lastDay = 0, thisDay;
		boolean color = false;
		int m = 0; // month counter
		// The flag starts on only when the grid opens on day 1. For example, a first row of 29 30
		// 31 1 2 3 4 starts unshaded, turns shaded at 1 because 1 < 31, and turns off again at the
		// next drop.
		lastDay = Short.parseShort(months[0][0].trim());
		if (lastDay == 1)
			color = true;
		for (String[] month : months)
		{
			int d = 0; // day counter
			for (String day : month)
			{
				thisDay = Short.parseShort(day.trim());
				if (thisDay < lastDay)
				{
					color = !color;
				}
				lastDay = thisDay;
				String hasData = "#D1D1E0";
				// Effectively final copies for the lambda; m and d are the 0-based row and column
				// indexes within this grid.
				int m_ = m, d_ = d, y_ = year;
				if (color)
				{
					// highlight on
					boolean hasEvent = this.cells.stream().anyMatch((CellData p) -> (p.year == y_ && p.month == m_ && p.column == d_));
					if (hasEvent)
						hasData = "#FFFF00"; // yellow
					else
						hasData = "#E7EEFE";
				}

				addCell(table, day, hasData, "#B6CDFC");
				d++;
			}
			m++;
		}
	}

	private void addSpannedCell(PdfPTable table, String data, String fill, String border, int span)
	{
		PdfPCell dayCell = new PdfPCell(new Phrase(data, this.font));
		if (span > 1)
			dayCell.setColspan(span);
		dayCell.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT + PdfPCell.BOTTOM + PdfPCell.TOP);
		dayCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
		dayCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		dayCell.setBorderColor(WebColors.getRGBColor(border));
		dayCell.setBackgroundColor(WebColors.getRGBColor(fill));
		dayCell.setMinimumHeight(18f);
		table.addCell(dayCell);
	}

	private void addCell(PdfPTable table, String data, String fill, String border)
	{
		addSpannedCell(table, data, fill, border, 1);
	}
}
