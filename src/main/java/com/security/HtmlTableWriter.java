/*
 * Writes the exporter's callbacks out as an HTML table by appending fixed tags to the event
 * buffer: a table with thead and tbody, th cells for headers and td cells for data. Cell text goes
 * through EmailTemplates.escapeHtml before it is appended. The class holds no fields, and all
 * output lives in the event passed to each call.
 */
package com.security;

import com.ads.xpath.util.event.ExportEvent;

public class HtmlTableWriter implements ExportHandler {
	
	public HtmlTableWriter() {
		
	}
	
	@Override
	public final void onTableStart(ExportEvent exportEvent) {
		exportEvent.buffer.append(
				"<table border='1px' class='table'>"
				);
	}
	
	@Override
	public final void onTableEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</table>");
	}
	
	@Override
	public final void onHeadStart(ExportEvent exportEvent) {
		exportEvent.buffer.append("<thead>");
	}
	
	@Override
	public final void onHeadEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</thead>");
	}
	
	@Override
	public final void onBodyStart(ExportEvent exportEvent) {
		exportEvent.buffer.append("<tbody>");
	}
	
	@Override
	public final void onBodyEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</tbody>");
	}
	
	@Override
	public final void onHeadRowStart(ExportEvent exportEvent) {
		exportEvent.buffer.append("<tr>");
	}
	
	@Override
	public final void onHeadRowEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</tr>");
	}
	
	@Override
	public final void onHeadColumnStart(ExportEvent exportEvent) {
		exportEvent.buffer.append("<th style='background-color: #ffffff' class='td'>");
	}
	
	@Override
	public final void onHeadColumnEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</th>");
	}
	
	@Override
	public final void onDataRowStart(ExportEvent exportEvent) {
		// Depth is the zero-based row index. Rows 0, 2 and so on get silver, rows 1, 3 and so on
		// get white, so the first data row is silver. A negative odd depth gives -1 here and also
		// takes the white branch.
		if((exportEvent.depth%2) == 0)
			exportEvent.buffer.append("<tr style='background-color: silver' class='td'>");
		else
			exportEvent.buffer.append("<tr style='background-color: #ffffff;' class='td'>");
	}
	
	@Override
	public final void onDataRowEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</tr>");
	}
	
	@Override
	public final void onDataColumnStart(ExportEvent exportEvent) {
		exportEvent.buffer.append("<td>");
	}
	
	@Override
	public final void onDataColumnEnd(ExportEvent exportEvent) {
		exportEvent.buffer.append("</td>");
	}
	
	@Override
	public final void onHeadColumnData(ExportEvent exportEvent) {
		// Header text and data text go through the same escapeHtml call before reaching the
		// buffer.
		exportEvent.buffer.append(EmailTemplates.escapeHtml(exportEvent.text));
	}
	
	@Override
	public final void onActualData(ExportEvent exportEvent) {
		exportEvent.buffer.append(EmailTemplates.escapeHtml(exportEvent.text));
	}
}
