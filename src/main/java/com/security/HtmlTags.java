package com.security;

/**
 * The markup XDBTable.toHTML writes a table with: a document holding one table, a header row
 * (row number column, then one column per table column) and a body of rows. The defaults are
 * plain HTML; a caller may set other markup.
 */
public class HtmlTags {

	public String documentStart = "<html><body>";
	public String documentEnd = "</body></html>";
	public String tableStart = "<table>";
	public String tableEnd = "</table>";
	public String headRowStart = "<thead><tr>";
	public String headRowEnd = "</tr></thead>";
	public String headColumnStart = "<th>";
	public String headColumnEnd = "</th>";
	/**
	 * The header text of the row number column that comes before the table columns.
	 */
	public String rowNumberHeader = "#";
	public String bodyStart = "<tbody>";
	public String bodyEnd = "</tbody>";
	public String rowStart = "<tr>";
	public String rowEnd = "</tr>";
	public String columnStart = "<td>";
	public String columnEnd = "</td>";
	/**
	 * Empty by default, so they add nothing unless a caller sets them.
	 */
	public String dataStart = "";
	public String dataEnd = "";
}
