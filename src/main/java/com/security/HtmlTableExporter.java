/*
 * Walks an XDBTable and turns it into a sequence of ExportHandler callbacks, so the markup comes
 * from the handlers in listeners, not from this class. toHtml creates one ExportEvent and fires
 * START. It then fires a header row holding a "#" cell and one cell per column name, and a body
 * with one row per table row, each led by its 1-based number. After END it returns the event's
 * buffer. Every handler receives every callback, in list order, on the same event, so text, depth
 * and buffer carry over between them. The tag strings set in the constructor are inherited
 * HtmlTags fields that toHtml does not read.
 */
package com.security;

import com.ads.xpath.db.XDBTable;
import com.ads.xpath.util.event.ExportEvent;
import com.ads.xpath.util.event.ExportEvent.State;

import java.util.ArrayList;

public class HtmlTableExporter extends HtmlTags {
	
	/**
	 * The list is public, so handlers are added to it directly. Null entries are skipped in
	 * fireEvent.
	 */
	public ArrayList<ExportHandler> listeners = new ArrayList<>();
	private void fireEvent(ExportEvent exportEvent, State eventState) {
		for(ExportHandler exportHandler : listeners) {
			if(exportHandler == null) {
				continue;
			}
			// Any state without a case falls to default and reaches no handler.
			switch(eventState) {
			case START:
				exportHandler.onTableStart(exportEvent);
				break;
			case END:
				exportHandler.onTableEnd(exportEvent);
				break;
			case HEAD_START:
				exportHandler.onHeadStart(exportEvent);
				break;
			case HEAD_END:
				exportHandler.onHeadEnd(exportEvent);
				break;
			case BODY_START:
				exportHandler.onBodyStart(exportEvent);
				break;
			case BODY_END:
				exportHandler.onBodyEnd(exportEvent);
				break;
			case HEAD_ROW_START:
				exportHandler.onHeadRowStart(exportEvent);
				break;
			case HEAD_ROW_END:
				exportHandler.onHeadRowEnd(exportEvent);
				break;
			case HEAD_COLUMN_START:
				exportHandler.onHeadColumnStart(exportEvent);
				break;
			case HEAD_COLUMN_END:
				exportHandler.onHeadColumnEnd(exportEvent);
				break;
			case DATA_ROW_START:
				exportHandler.onDataRowStart(exportEvent);
				break;
			case DATA_ROW_END:
				exportHandler.onDataRowEnd(exportEvent);
				break;
			case DATA_COLUMN_START:
				exportHandler.onDataColumnStart(exportEvent);
				break;
			case DATA_COLUMN_END:
				exportHandler.onDataColumnEnd(exportEvent);
				break;
			case HEAD_COLUMN_DATA:
				exportHandler.onHeadColumnData(exportEvent);
				break;
			case ACTUAL_DATA:
				exportHandler.onActualData(exportEvent);
				break;
			default:
				break;
			}
		}
	}
		
	public HtmlTableExporter() {
		tableStart = "<table border='1'>";
		tableEnd = "</table>";
		columnStart = "<td>";
		columnEnd = "</td>";
		documentStart = "<html><head></head><body>";
		documentEnd = "</body></html>";
		rowNumberHeader = "#";
		rowStart = "<tr>";
		rowEnd = "</tr>";
	}
	
	public final String toHtml(XDBTable table) {
		ExportEvent exportEvent = new ExportEvent();
		fireEvent(exportEvent, State.START);
		
		int rowCount = table.getRowCount();
		int colCount = table.getColCount();
		
		// Header start
		fireEvent(exportEvent, State.HEAD_START);
		fireEvent(exportEvent, State.HEAD_ROW_START);
		// Header callbacks always see depth 0.
		exportEvent.depth = 0;
		
		
		{
			fireEvent(exportEvent, State.HEAD_COLUMN_START);
			// "#" heads the extra leading column that holds row numbers.
			exportEvent.text = "#";
			fireEvent(exportEvent, State.HEAD_COLUMN_DATA);
			fireEvent(exportEvent, State.HEAD_COLUMN_END);
		}
		
		for(int column=0; column<colCount; column++) {
			fireEvent(exportEvent, State.HEAD_COLUMN_START);
			String columnName = table.getColumnName(column);
			exportEvent.text = columnName;
			fireEvent(exportEvent, State.HEAD_COLUMN_DATA);
			fireEvent(exportEvent, State.HEAD_COLUMN_END);
		}
		fireEvent(exportEvent, State.HEAD_ROW_END);
		fireEvent(exportEvent, State.HEAD_END);
		// Header end
		
		fireEvent(exportEvent, State.BODY_START);
		for(int row=0; row<rowCount; row++) {
			// Depth carries the zero-based row index, which handlers can use to style alternate
			// rows.
			exportEvent.depth = row;
			fireEvent(exportEvent, State.DATA_ROW_START);
			{
				fireEvent(exportEvent, State.DATA_COLUMN_START);
				// The number cell is 1-based, so row index 0 shows "1".
				exportEvent.text = (row+1) + "";
				fireEvent(exportEvent, State.ACTUAL_DATA);
				fireEvent(exportEvent, State.DATA_COLUMN_END);
			}
			for(int column=0; column<colCount; column++) {
				fireEvent(exportEvent, State.DATA_COLUMN_START);
				String text = table.getColumnData(row, column);
				// A null cell becomes an empty string, so data callbacks never receive null text.
				exportEvent.text = ((text == null) ? "" : text);
				fireEvent(exportEvent, State.ACTUAL_DATA);
				fireEvent(exportEvent, State.DATA_COLUMN_END);
			}
			fireEvent(exportEvent, State.DATA_ROW_END);
		}
		fireEvent(exportEvent, State.BODY_END);
		
		fireEvent(exportEvent, State.END);
		// The result is only what the handlers appended, since this class never writes to the
		// buffer itself.
		return exportEvent.buffer.toString();
	}
}
