/*
 * Describes one step of an export: State names each structural boundary or data item, and text, a
 * buffer and a nesting depth travel with it.
 */
package com.ads.xpath.util.event;

public class ExportEvent {
	
	public enum State {
		START,
		END,
		
		HEAD_START,
		HEAD_END,
		
		BODY_START,
		BODY_END,
		
		HEAD_ROW_START,
		HEAD_ROW_END,
		
		HEAD_COLUMN_START,
		HEAD_COLUMN_END,
		
		DATA_ROW_START,
		DATA_ROW_END,
		
		DATA_COLUMN_START,
		DATA_COLUMN_END,
		
		HEAD_COLUMN_DATA,
		ACTUAL_DATA		
	};
	
	public String text;
	public StringBuilder buffer = new StringBuilder();
	public int depth = 0;
}
