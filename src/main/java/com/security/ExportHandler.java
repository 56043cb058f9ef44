/*
 * Receives a callback for each stage of table rendering, in the order HtmlTableExporter fires
 * them: table, head, header row and cells, body, then data rows and cells. Implementations produce
 * output by appending to the buffer of the shared event, as HtmlTableWriter does.
 */
package com.security;

import com.ads.xpath.util.event.ExportEvent;

public interface ExportHandler {
	public void onTableStart(ExportEvent exportEvent);
	public void onTableEnd(ExportEvent exportEvent);
	
	public void onHeadStart(ExportEvent exportEvent);
	public void onHeadEnd(ExportEvent exportEvent);
	public void onBodyStart(ExportEvent exportEvent);
	public void onBodyEnd(ExportEvent exportEvent);
	
	public void onHeadRowStart(ExportEvent exportEvent);
	public void onHeadRowEnd(ExportEvent exportEvent);
	public void onHeadColumnStart(ExportEvent exportEvent);
	public void onHeadColumnEnd(ExportEvent exportEvent);
	
	public void onDataRowStart(ExportEvent exportEvent);
	public void onDataRowEnd(ExportEvent exportEvent);
	
	public void onDataColumnStart(ExportEvent exportEvent);
	public void onDataColumnEnd(ExportEvent exportEvent);
	
	public void onHeadColumnData(ExportEvent exportEvent);
	public void onActualData(ExportEvent exportEvent);
}
