/*
 * Checks the exports without a server: scheduler XML parsed into months and events, the calendar
 * and a data grid rendered as iText tables and read back as PDF text, and an XDBTable written to
 * HTML by an exporter through a writer listener. The pdf helper puts one table on a new document
 * and extracts only page one's text, so assertions see what that page shows. The other tests cover
 * where XDBTable puts a column that first appears in a later record, and calendar events that
 * carry an empty body or a non-numeric width.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.xpath.db.XDBTable;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

/**
 * The table exports: a scheduler calendar read from its XML and drawn as PDF month grids, a data
 * grid with its events and footer, and a result table written as HTML.
 */
class TableExportsTest {

	@Test
	void calendarAndGridAreDrawnAsPdfAndATableAsHtml() throws Exception {
		CalendarXmlReader reader = new CalendarXmlReader();
		// The reader's root is set directly to the parsed element, so parseEvents works on it
		// without reading a file.
		reader.root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
				"<data><month label=\"March 2026\"><column>Mo</column><column>Tu</column><column>We</column><column>Th</column>"
						+ "<column>Fr</column><column>Sa</column><column>Su</column><row>23|24|25|26|27|28|1</row><row>2|3|4|5|6|7|8</row></month>"
						+ "<event day=\"2\" week=\"1\" month=\"0\" type=\"event\"><body backgroundColor=\"#ff0000\">Go live</body></event></data>")
				.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		reader.parseEvents();
		CellData[] events = reader.getEvents();
		assertEquals(1, events.length);
		assertEquals("Go live", events[0].getText());
		// The months and parsed events go in together; "28" comes from the first row's sixth cell.
		String calendar = pdf(new CalendarTable(reader.getMonths(), events, "Plan").buildTable());
		assertTrue(calendar.contains("March 2026") && calendar.contains("Mo") && calendar.contains("28"), calendar);

		CellData release = new CellData();
		// Column 2, counted from 0, is Wed in the column list below, matching the [Wed] the output
		// must contain.
		release.column = 2;
		release.name = "Team A";
		release.text = "Release";
		release.color = "rgb(255,0,0)";
		DataGridTable grid = new DataGridTable(new String[] { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" },
				new String[] { "Team A", "Team B" }, new CellData[] { release }, "Week");
		String text = pdf(grid.buildTable()) + pdf(grid.buildFooter());
		assertTrue(text.contains("Wed") && text.contains("Team B") && text.contains("[Wed]") && text.contains("Release"), text);
		// Drawing rewrites the cell's color in place: rgb(255,0,0) becomes ff0000, with 255 giving
		// ff and each 0 giving 00.
		assertEquals("ff0000", release.color);

		XDBTable table = new XDBTable("USERS");
		table.addColumn("NAME");
		table.addColumnData("NAME", "Alice", false);
		HtmlTableExporter exporter = new HtmlTableExporter();
		exporter.listeners.add(new HtmlTableWriter());
		String html = exporter.toHtml(table);
		assertTrue(html.startsWith("<table") && html.contains(">NAME<") && html.contains(">1<") && html.contains(">Alice<"), html);
	}

	@Test
	void aColumnFirstSeenInTheSecondRecordStaysInThatRow() {
		XDBTable table = new XDBTable("USERS");
		table.addColumnData("NAME", "Alice", true);
		// Padding after each record keeps all columns the same length, so ROLE, first added in the
		// second record, lands at row index 1 and the table has 2 rows.
		table.fillEmptyColumns();
		table.addColumnData("ROLE", "Admin", true);
		table.fillEmptyColumns();
		assertEquals(2, table.getRowCount());
		assertEquals("Admin", table.getColumnData("ROLE", 1));
	}

	@Test
	void eventWithAnEmptyBodyIsReadWithTheOthers() throws Exception {
		CalendarXmlReader reader = new CalendarXmlReader();
		reader.root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<data><event type=\"event\"><body/></event><event type=\"event\"><body>Go live</body></event></data>".getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		reader.parseEvents();
		// The empty body does not stop the read; the second event keeps index 1 and its text.
		assertEquals(2, reader.getEvents().length);
		assertEquals("Go live", reader.getEvents()[1].getText());
	}

	@Test
	void eventWithAnAutoWidthIsReadWithTheOthers() throws Exception {
		CalendarXmlReader reader = new CalendarXmlReader();
		reader.root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<data><event type=\"event\" width=\"auto\"><body>Kick-off</body></event><event type=\"event\"><body>Go live</body></event></data>".getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		reader.parseEvents();
		// The non-numeric width on the first event must not drop either event.
		assertEquals(2, reader.getEvents().length);
	}

	private static String pdf(PdfPTable table) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, out);
		document.open();
		// The calendar lays out four months a row; a shorter last row is printed once completed.
		table.completeRow();
		document.add(table);
		document.close();
		// Only page 1 is read, so text from a table spilling onto a second page would not be seen.
		return PdfTextExtractor.getTextFromPage(new PdfReader(out.toByteArray()), 1);
	}
}
