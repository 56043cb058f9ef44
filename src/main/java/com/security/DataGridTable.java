/*
 * Draws a PDF grid with one row per value label and one column per header, and paints each data
 * cell through an EventCell built from the CellData whose column and name match it. The footer
 * lists every CellData under its header. The constructor prepends a blank header for the label
 * column, so a CellData's header sits at index column + 1. buildTable adds the header cells and
 * then the value rows, and every builder resets the shared font's size before making its phrases.
 */
package com.security;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataGridTable extends TableBase
{

	private String[] headers;
	private String[] values;
	/**
	 * Eight widths: a narrow label column followed by seven equal data columns, used whenever
	 * there is not exactly one data column.
	 */
	private float[] columnWidths = new float[] { 2f, 3f, 3f, 3f, 3f, 3f, 3f, 3f };
	/**
	 * With a single data column, the label takes one eighth of the width and the data column takes
	 * seven eighths.
	 */
	private float[] singleColumnWidths = new float[] { 1f, 7f };
	/**
	 * Data column count as given, which is one less than headers.length once the blank label
	 * header is prepended.
	 */
	private int columnCount;
	static final Logger logger = LogManager.getLogger(DataGridTable.class);

	public DataGridTable(String[] headers, String[] values, CellData[] cells, String title)
	{
		this.columnCount = headers.length;
		this.headers = new String[headers.length + 1];
		this.headers[0] = "";
		for (int i = 0; i < headers.length; i++)
		{
			this.headers[i + 1] = headers[i];
		}
		if (values != null)
		{
			this.values = Arrays.copyOf(values, values.length);
		}
		else
		{
			this.values = null;
		}
		this.cells = Arrays.asList(cells);
		this.title = title;
	}

	@Override
	public final PdfPTable buildTable()
	{
		float[] widths = this.columnCount == 1 ? this.singleColumnWidths : this.columnWidths;
		PdfPTable grid = new PdfPTable(widths);
		grid.setSpacingBefore(4f);
		grid.setWidthPercentage(95);
		addHeaderCells(grid);

		addValueCells(grid);

		return grid;
	}

	private void addValueCells(PdfPTable grid)
	{
		this.font.setSize(7f);
		// A null values array yields no rows, leaving only the header row.
		for (String value : values == null ? new String[0] : values)
		{
			PdfPCell valueCell = new PdfPCell(new Phrase(value, this.font));
			valueCell.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT + PdfPCell.BOTTOM + PdfPCell.TOP);
			valueCell.setBorderColor(WebColors.getRGBColor("#B6CDFC"));
			valueCell.setBackgroundColor(WebColors.getRGBColor("#CEDEFD"));
			valueCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
			valueCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			valueCell.setMinimumHeight(30f);
			grid.addCell(valueCell);
			// Each row adds its label cell plus columnCount data cells, so one row spans 1 +
			// columnCount columns.
			for (int i = 0; i < columnCount; i++)
			{
				final int column = i;

				PdfPCell cellCell = new PdfPCell();
				cellCell.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT + PdfPCell.BOTTOM + PdfPCell.TOP);
				cellCell.setBorderColor(WebColors.getRGBColor("#B6CDFC"));
				// Collect the cells of this row and column
				String name = value;
				// Collects every CellData on this 0-based data column whose name equals the row
				// label.
				List<CellData> cellResult = cells.stream().filter((CellData p) -> p.column == column && p.name.equals(name)).collect(Collectors.toList());
				HashMap<String, Object> eventDetails = null;
				if (!cellResult.isEmpty())
				{
					// eventDetails is always null here, so a new map is created for every matching
					// cell.
					eventDetails = eventDetails == null ? new HashMap<String, Object>() : eventDetails;
					CellData cell = cellResult.get(0);
					// The converted color is written back into the CellData, and only the first
					// match's color is used for the whole cell.
					cell.color = CellData.toHex(cell.color);
					eventDetails.put("color", "#" + cell.color);
					// The text of every match, in list order, becomes one side-by-side segment of
					// the cell.
					eventDetails.put("event",
							cellResult
									.stream()
									.map(CellData::getText)
									.collect(Collectors.toList()));
				}

				// A null details map makes EventCell draw only the plain half-height background.
				cellCell.setCellEvent(new EventCell(value, eventDetails, this.font));
				cellCell.setMinimumHeight(30f);
				grid.addCell(cellCell);
			}
		}
	}

	private void addHeaderCells(PdfPTable grid)
	{
		this.font.setSize(7f);
		this.font.setColor(0, 0, 0);
		for (String header : headers)
		{
			PdfPCell headerCell = new PdfPCell(new Phrase(header, this.font));
			headerCell.setBorder(PdfPCell.LEFT + PdfPCell.RIGHT + PdfPCell.BOTTOM + PdfPCell.TOP);
			headerCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
			headerCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			headerCell.setBorderColor(WebColors.getRGBColor("#B6CDFC"));
			// Only the blank header above the label column is left without a fill.
			if (header.length() > 0)
			{
				headerCell.setBackgroundColor(WebColors.getRGBColor("#CEDEFD"));
			}
			headerCell.setMinimumHeight(20f);
			grid.addCell(headerCell);
		}
	}

	@Override
	protected final PdfPTable buildFooter()
	{
		PdfPTable details = new PdfPTable(2);
		details.setWidthPercentage(50);
		details.setHorizontalAlignment(Element.ALIGN_LEFT);
		this.font.setSize(8);
		for (CellData cellData : this.cells)
		{
			// column + 1 skips the blank label header, so a CellData with column 0 shows
			// headers[1].
			PdfPCell labelCell = new PdfPCell(new Phrase("[" + this.headers[cellData.column + 1] + "]", this.font));
			labelCell.setBorder(PdfPCell.NO_BORDER);
			labelCell.setHorizontalAlignment(Element.ALIGN_CENTER);
			labelCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
			labelCell.setMinimumHeight(20f);
			details.addCell(labelCell);
			// The empty cell completes the two-column row, so each CellData takes two rows: its
			// bracketed header, then its text spanning both columns.
			PdfPCell emptyCell = new PdfPCell();
			emptyCell.setBorder(PdfPCell.NO_BORDER);
			details.addCell(emptyCell);
			PdfPCell description = new PdfPCell(new Phrase(cellData.getText(), this.font));
			description.setColspan(2);
			description.setBorderColor(WebColors.getRGBColor("#000000"));
			description.setBackgroundColor(WebColors.getRGBColor("#FFE763"));
			description.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			description.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
			description.setMinimumHeight(20f);
			details.addCell(description);
		}
		return details;

	}

	/**
	 * Cell event that iText calls while laying out a data cell, drawing the background shapes and
	 * texts onto the table canvases.
	 */
	class EventCell implements PdfPCellEvent
	{

		private String label;
		private Map<String, Object> details;
		/**
		 * Fallback color, replaced by the details' color whenever a details map is given.
		 */
		private String color = "#1796B0";
		private List<String> events;
		private Font font;

		public EventCell(String label, Map<String, Object> details, Font font)
		{
			this.label = label;
			this.details = details;
			// Copies the font so that the white colour and size 7 set here do not change the
			// table's shared font, and later changes to that font do not reach this cell.
			this.font = new Font(font);

			if (details != null)
			{
				events = (List<String>) details.get("event");
				color = (String) details.get("color");
			}
		}

		@Override
		public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvas)
		{
			String inactiveColor = "#E7EEFE";
			this.font.setSize(7f);
			this.font.setColor(255, 255, 255);

			float x = position.getLeft();
			float y = position.getBottom();
			float width = position.getWidth();
			float height = position.getHeight() / 2;
			// Without events, only the lower half of the cell is filled, from the bottom edge up
			// to height/2.
			if (this.details == null)
			{
				PdfContentByte cb = canvas[PdfPTable.BACKGROUNDCANVAS];
				cb.saveState();

				cb.setColorFill(WebColors.getRGBColor(inactiveColor));

				cb.rectangle(x, y, width, height);

				cb.fill();
				cb.stroke();
				cb.restoreState();
			}
			else
			{
				// Inside addValueCells, details is built only for a non-empty match list, so
				// portions is at least 1 there.
				int portions = events.size();
				float hCell = position.getHeight();
				// Each segment is the cell width split evenly, less a 1pt gap. For example, a
				// width of 60 with 3 events gives w = 19, segments start at left, left+20 and
				// left+40, and the last text column stretches to the cell's right edge.
				float w = position.getWidth() / portions - 1;
				for (int i = 0; i < portions; i++)
				{
					float rightEdge = x + w;
					if (i == portions - 1)
						rightEdge = position.getRight();
					PdfContentByte cb = canvas[PdfPTable.BACKGROUNDCANVAS];
					cb.saveState();

					cb.setColorFill(WebColors.getRGBColor(color));

					// The rounded background spans the full cell height and uses width w, even for
					// the last segment.
					cb.roundRectangle(x, y, w, hCell, 3);

					cb.fill();
					cb.stroke();
					cb.restoreState();

					PdfContentByte cb1 = canvas[PdfPTable.TEXTCANVAS];
					// The row label is drawn in every segment, 5pt above the cell's vertical
					// middle, since getTop(h/2 - 5) equals top - h/2 + 5.
					ColumnText.showTextAligned(cb1,
											   Element.ALIGN_MIDDLE,
											   new Phrase(this.label, this.font),
											   x - 9 + w / 2,
											   position.getTop(position.getHeight() / 2 - 5),
											   0);
					ColumnText ct = new ColumnText(cb1);
					// Lays the event text in a column from 2pt above the bottom to 2pt above the
					// middle.
					ct.setSimpleColumn(x + 2, position.getBottom(2), rightEdge, position.getTop(position.getHeight() / 2 - 2));
					ct.addElement(new Paragraph(new Phrase(events.get(i), this.font)));
					try
					{
						ct.go();
					}
					catch (DocumentException e)
					{
						// A failed text layout for one segment is logged at debug level, and the
						// remaining segments are still drawn.
						logger.debug("Exception Occured ", e);
					}
					// The next segment starts 1pt to the right of this one's edge.
					x = rightEdge + 1;
				}
			}
		}

	}

}
