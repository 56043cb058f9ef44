package com.security;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The grid XML a page posts for Excel export (ExcelGenerator): {@code <rows profile="color|gray|..."
 * no_header_layout="true|false">}, a {@code <head>} and a {@code <foot>} of {@code <columns>} rows
 * whose {@code <column width=".." colspan=".." rowspan="..">} hold the text, then the data
 * {@code <row>}s of {@code <cell>}s. The widths are those of the first header row.
 */
public class GridConfig {

	public String type = "";
	public int[] widths;
	public boolean noHeaderLayout;
	private Element root;

	public final void parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With DOCTYPE declarations refused, a document that has one fails to parse, so no DTD or
		// entity in the posted XML is processed.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		type = root.getAttribute("profile");
		noHeaderLayout = "true".equalsIgnoreCase(root.getAttribute("no_header_layout"));
		GridCell[][] head = parseCells("head");
		// These are all column elements of the first head, across all its header rows. The first
		// row's columns come first in document order, so indexes 0 to n-1 belong to that row.
		NodeList columns = root.getElementsByTagName("head").getLength() == 0 ? null
				: ((Element) root.getElementsByTagName("head").item(0)).getElementsByTagName("column");
		if (head != null && head.length > 0 && columns != null) {
			// The widths stay null when there is no head or it has no rows.
			widths = new int[head[0].length];
			for (int i = 0; i < widths.length; i++) {
				String width = ((Element) columns.item(i)).getAttribute("width");
				// An empty width gives 100, and "120.7" gives 120. A width that is not a number
				// throws out of parse.
				widths[i] = width.isEmpty() ? 100 : (int) Double.parseDouble(width);
			}
		}
	}

	/** The rows of cells under the section ("head" or "foot"), or null when it is absent. */
	public final GridCell[][] parseCells(String section) {
		NodeList sections = root.getElementsByTagName(section);
		if (sections.getLength() == 0) {
			return null;
		}
		NodeList rows = ((Element) sections.item(0)).getElementsByTagName("columns");
		// getElementsByTagName matches descendants at any depth, not only children.
		GridCell[][] cells = new GridCell[rows.getLength()][];
		for (int i = 0; i < rows.getLength(); i++) {
			cells[i] = toCells(((Element) rows.item(i)).getElementsByTagName("column"));
		}
		return cells;
	}

	/** The data rows, one array of cells each. */
	public final List<GridCell[]> parseRows() {
		List<GridCell[]> rows = new ArrayList<>();
		// Only row elements directly under the root count.
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element && "row".equals(node.getNodeName())) {
				rows.add(toCells(((Element) node).getElementsByTagName("cell")));
			}
		}
		return rows;
	}

	private static GridCell[] toCells(NodeList nodes) {
		GridCell[] cells = new GridCell[nodes.getLength()];
		for (int j = 0; j < nodes.getLength(); j++) {
			Element element = (Element) nodes.item(j);
			cells[j] = new GridCell();
			cells[j].text = element.getTextContent().trim();
			cells[j].colSpan = span(element.getAttribute("colspan"));
			cells[j].rowSpan = span(element.getAttribute("rowspan"));
		}
		return cells;
	}

	private static int span(String value) {
		// DOM returns "" for a missing attribute, which gives 0. A value that is not an integer
		// throws NumberFormatException.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}
}
