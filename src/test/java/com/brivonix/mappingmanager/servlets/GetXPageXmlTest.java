/*
 * Checks that GetXPageXml returns a mapping's specification rows as grid XML, one page at a time,
 * selected by project, mapping, page number and page length. The test inserts a mapping under
 * project 9301 with three rows, calls doGet through proxied request and response objects, and
 * counts the row elements in the written body.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A mapping's rows paged as grid XML by the servlet registered at /GetXPageXml. */
class GetXPageXmlTest {

	@Test
	void secondPageHoldsTheRowsAfterTheFirst() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		int mapId;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The generated MAP_ID is read back so that both the rows and the request parameters
			// refer to this mapping.
			st.executeUpdate("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME) VALUES (9301, 'paged')", Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = st.getGeneratedKeys()) {
				keys.next();
				mapId = keys.getInt(1);
			}
			st.executeUpdate("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_COLUMN_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (" + mapId + ", 'A', 'X', 'a < b'), ("
					+ mapId + ", 'B', 'Y', NULL), (" + mapId + ", 'C', 'Z', NULL)");
		}
		// With a length of 2, page 1 holds rows A and B, and page 2 holds only C.
		Map<String, String> parameters = Map.of("projID", "9301", "mapID", String.valueOf(mapId), "pageNumber", "1", "length", "2");
		// Splitting on "<row " yields one more piece than there are rows, hence the minus one.
		assertEquals(2, page(parameters).split("<row ").length - 1);

		String second = page(Map.of("projID", "9301", "mapID", String.valueOf(mapId), "pageNumber", "2", "length", "2"));
		assertEquals(1, second.split("<row ").length - 1, second);
		// The third row's cells include C between two empty cells.
		assertTrue(second.contains("<cell></cell><cell>C</cell><cell></cell>"), "the third row's source column");
		// The same mapping id asked for under project 9302 yields an empty rows element;
		// substring(38) skips the fixed-length text written before that element.
		assertEquals("<rows></rows>", page(Map.of("projID", "9302", "mapID", String.valueOf(mapId), "pageNumber", "1", "length", "2")).substring(38),
				"the mapping of another project has no rows");
	}

	private static String page(Map<String, String> parameters) throws Exception {
		// The request proxy answers only getParameter, from the map. The response proxy answers
		// only getWriter, with a PrintWriter over a StringWriter that is flushed before the body
		// is read.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(GetXPageXmlTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0]) : null);
		StringWriter body = new StringWriter();
		PrintWriter writer = new PrintWriter(body);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(GetXPageXmlTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> "getWriter".equals(method.getName()) ? writer : null);
		new GetXPageXml().doGet(request, response);
		writer.flush();
		return body.toString();
	}
}
