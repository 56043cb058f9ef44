/*
 * Reads calendar view data from the DOM element in root. It yields column headers, rows split on
 * '|', events parsed into CellData, and per-month grids as YearData. root must be set before any
 * method runs, and parseEvents also needs viewType. getColumns and getColumnsOrEmpty share the
 * cached columns array, and getRows fills the rows field. parseEvents sorts events into lineEvents
 * or events, and getEvents returns only the latter.
 */
package com.security;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CalendarXmlReader {

	/**
	 * Filled by getRows; each entry is one row element's text split on '|'.
	 */
	private String[][] rows;

	/**
	 * Receives "event_line" events when viewType is neither "month" nor "timeline"; all other
	 * events go to events.
	 */
	private java.util.ArrayList<com.security.CellData> lineEvents = new java.util.ArrayList<com.security.CellData>();
	private java.util.ArrayList<com.security.CellData> events = new java.util.ArrayList<com.security.CellData>();

	private String[] columns = null;
	org.w3c.dom.Element root;
	String viewType;
	String title;

	static final Logger logger = LogManager.getLogger(CalendarXmlReader.class);

	public final String[] getColumns() {
		org.w3c.dom.NodeList pathnodes;
		
		// getElementsByTagName matches descendants at every depth, so column elements nested
		// inside month elements are included too.
		pathnodes = root.getElementsByTagName("column");
		
		if (pathnodes != null) {
			if (pathnodes.getLength() > 0) {
				// The array is allocated only when at least one column exists; with none, and no
				// earlier result, the method returns null.
				columns = new String[pathnodes.getLength()];
			}
			for (int i = 0; i < pathnodes.getLength(); i++) {
				org.w3c.dom.Element element = (org.w3c.dom.Element) pathnodes.item(i);
				columns[i] = element.getChildNodes().item(0).getNodeValue();
			}
		}
		if (columns != null)
			return Arrays.copyOf(columns, columns.length);
		else
			return null;
	}

	public final String[][] getRows() {
		org.w3c.dom.NodeList pathnodes;
		pathnodes = root.getElementsByTagName("row");
		if (pathnodes != null) {
			if (pathnodes.getLength() > 0) {
				rows = new String[pathnodes.getLength()][];
			}
			for (int i = 0; i < pathnodes.getLength(); i++) {
				org.w3c.dom.Element element = (org.w3c.dom.Element) pathnodes.item(i);
				String path = element.getChildNodes().item(0).getNodeValue();
				// The regex escape splits on a literal pipe; "a|b|c" gives {"a","b","c"}, and
				// String.split drops trailing empty strings, so "a|b||" gives {"a","b"}.
				rows[i] = path.split("\\|");
			}
		}
		if (rows != null)
			return Arrays.copyOf(rows, rows.length);
		else
			return null;

	}

	public final void parseEvents() {
		org.w3c.dom.NodeList pathnodes;
		pathnodes = root.getElementsByTagName("event");
		if (pathnodes != null) {
			for (int i = 0; i < pathnodes.getLength(); i++) {
				org.w3c.dom.Element element = (org.w3c.dom.Element) pathnodes.item(i);
				CellData cellData = new CellData();
				org.w3c.dom.NodeList bodyNodes;
				// The body text is read only when body has child nodes. If that text is empty,
				// getNodeValue on the element itself returns null under DOM, so an empty body ends
				// up as null text.
				if ((bodyNodes = element.getElementsByTagName("body")) != null && bodyNodes.getLength() > 0
						&& bodyNodes.item(0).hasChildNodes()) {
					cellData.text = ((org.w3c.dom.Element) bodyNodes.item(0)).getChildNodes().item(0).getNodeValue();
					if ("".compareTo(cellData.text) == 0)
						cellData.text = ((org.w3c.dom.Element) bodyNodes.item(0)).getNodeValue();
				}
				org.w3c.dom.NodeList headerNodes;
				// Unlike body, header and head are read without a hasChildNodes check.
				if ((headerNodes = element.getElementsByTagName("header")) != null && headerNodes.getLength() > 0) {
					cellData.description = ((org.w3c.dom.Element) headerNodes.item(0)).getChildNodes().item(0)
							.getNodeValue();
					if ("".compareTo(cellData.description) == 0)
						cellData.description = ((org.w3c.dom.Element) headerNodes.item(0)).getNodeValue();

				}
				org.w3c.dom.NodeList headNodes;
				if ((headNodes = element.getElementsByTagName("head")) != null && headNodes.getLength() > 0) {
					cellData.caption = ((org.w3c.dom.Element) headNodes.item(0)).getChildNodes().item(0).getNodeValue();
					if ("".compareTo(cellData.caption) == 0)
						cellData.caption = ((org.w3c.dom.Element) headNodes.item(0)).getNodeValue();
				}
				String value = "";

				// getAttribute returns "" for a missing attribute. The values "", "undefined" and,
				// for layout values, "auto" are skipped. The "day" attribute fills column, "week"
				// fills month and "month" fills year.
				value = element.getAttribute("day");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0)
					cellData.column = Integer.parseInt(value);

				value = element.getAttribute("week");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0)
					cellData.month = Integer.parseInt(value);

				// the following values are only checked to be numeric, they are not kept
				value = element.getAttribute("len");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0)
					Integer.parseInt(value);

				value = element.getAttribute("month");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0)
					cellData.year = Integer.parseInt(value);

				// The layout values are parsed but discarded, so a malformed number still aborts
				// parsing; "auto" is accepted for x, y, width and height.
				value = element.getAttribute("x");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0
						&& "auto".compareTo(value) != 0)
					Double.parseDouble(value);

				value = element.getAttribute("y");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0
						&& "auto".compareTo(value) != 0)
					Double.parseDouble(value);

				value = element.getAttribute("width");
				if (value != null && "undefined".compareTo(value) != 0 && "".compareTo(value) != 0
						&& "auto".compareTo(value) != 0)
					Double.parseDouble(value);

				value = element.getAttribute("height");
				if (value != null && "undefined".compareTo(value) != 0 && "auto".compareTo(value) != 0
						&& "".compareTo(value) != 0)
					Double.parseDouble(value);

				// An absent type attribute gives "", which is never "event_line", so such events
				// go to events.
				cellData.type = element.getAttribute("type");	
				
				// Colours come from the first body element if one exists, otherwise from the event
				// element itself; "color" is stored as hint.
				org.w3c.dom.Element body = (org.w3c.dom.Element)element.getElementsByTagName("body").item(0);
				if(body != null) {
					cellData.color = body.getAttribute("backgroundColor");
					cellData.hint = body.getAttribute("color");
				}
				else {
					cellData.color = element.getAttribute("backgroundColor");
					cellData.hint = element.getAttribute("color");
				}
				
				if ("event_line".compareTo(cellData.type) == 0 && 
						"month".compareTo(viewType) != 0 && "timeline".compareTo(viewType) != 0)
					this.lineEvents.add(cellData);
				else
					this.events.add(cellData);
			}
		}
	}	 

	public final CellData[] getEvents() {
		// Events come back in document order. Each parseEvents call appends again, so calling it
		// twice duplicates every event.
		CellData[] eventArray = new CellData[events.size()];
		for (int i = 0; i < events.size(); i++)
			eventArray[i] = events.get(i);
		return eventArray;
	}

	public final String[] getColumnsOrEmpty()
	{
		// Reuses columns already cached by getColumns or an earlier call without rereading the
		// DOM, and returns an empty array instead of null.
		if (columns != null)
			return Arrays.copyOf(columns, columns.length);

		org.w3c.dom.NodeList pathnodes;
		
		pathnodes = root.getElementsByTagName("column");
		
		if (pathnodes != null) {
			if (pathnodes.getLength() > 0) {
				columns = new String[pathnodes.getLength()];
			}
			for (int i = 0; i < pathnodes.getLength(); i++) {
				org.w3c.dom.Element element = (org.w3c.dom.Element) pathnodes.item(i);
				columns[i] = element.getChildNodes().item(0).getNodeValue();
			}
		}
		if (columns == null)
			return new String[0];
		else
			return Arrays.copyOf(columns, columns.length);
	}

	public final String[] getRowStrings()
	{
		org.w3c.dom.NodeList pathnodes;
		pathnodes = root.getElementsByTagName("row");
		// A local array is used, so the rows field is untouched; rows stay unsplit, and the result
		// is null when there are none.
		String[] rows = null;

		if (pathnodes != null) {
			if (pathnodes.getLength() > 0) {
				rows = new String[pathnodes.getLength()];
			}
			for (int i = 0; i < pathnodes.getLength(); i++) {
				org.w3c.dom.Element element = (org.w3c.dom.Element) pathnodes.item(i);
				rows[i] = element.getChildNodes().item(0).getNodeValue();
			}
		}
		return rows;

	}

	public final YearData[] getMonths()
	{
		org.w3c.dom.NodeList pathnodes;
		pathnodes = root.getElementsByTagName("month");
		YearData[] years = null;

		if (pathnodes != null) {
			if (pathnodes.getLength() > 0) {
				years = new YearData[pathnodes.getLength()];
			}
			for (int i = 0; i < pathnodes.getLength(); i++) {
				years[i] = new YearData();
				org.w3c.dom.Element element = (org.w3c.dom.Element) pathnodes.item(i);
				// Each YearData takes its name from the month element's label attribute.
				years[i].name = element.getAttribute("label");

				org.w3c.dom.NodeList monthnodes = element.getElementsByTagName("row");
				org.w3c.dom.NodeList columnsnodes = element.getElementsByTagName("column");

				if (monthnodes != null && columnsnodes != null) {

						// first row holds the column headers, the following rows the split row values
						years[i].data = new String[monthnodes.getLength() + 1][7];

						for (int j = 0; j < columnsnodes.getLength(); j++) {
							org.w3c.dom.Element thelement = (org.w3c.dom.Element) columnsnodes.item(j);
							years[i].data[0][j] = thelement.getChildNodes().item(0).getNodeValue();
						}

						for (int j = 1; j <= monthnodes.getLength(); j++) {
							org.w3c.dom.Element thelement =  (org.w3c.dom.Element)monthnodes.item(j - 1);
							years[i].data[j] = thelement.getChildNodes().item(0).getNodeValue().split("\\|");
						}

				}

			}
		}
		return years;

	}
}
