/*
 * Builds a two-hop lineage in the row form the export consumes and checks both the workbook and
 * the PDF that LineageServletModule produces. Setup adds the system EXPORT STG with environment
 * LAND and a metadata column ORDER_ID whose expanded logical name is "Order Identifier". That is
 * the stage end shared by both hops. Transformation keys are translated labels, so the language
 * properties must be loaded before label() is called.
 */
package com.brivonix.report.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The lineage export of two hops (CRM to the stage, the stage to the warehouse) as the lineage grid
 * hands its rows over: the workbook and the PDF, with the business properties of the stage column
 * looked up in the metadata.
 */
class LineageExportTest {

	/**
	 * The Administrator user read in metadata(); its language selects the labels, and the export
	 * module is built for it.
	 */
	static UserDetails user;

	@BeforeAll
	static void metadata() throws Exception {
		// Language properties are loaded from the main webapp, then APP_PATH is switched to the
		// test webapp before the queries load and the user is read.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((jakarta.servlet.ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		user = new UserDao().getUserDetailsByUserId("Administrator");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('EXPORT STG')");
			st.executeUpdate("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) SELECT SYSTEM_ID, 'LAND' FROM SYSTEMS WHERE SYSTEM_NAME = 'EXPORT STG'");
			// The metadata row takes its system and environment ids from a join on the name EXPORT
			// STG, so it matches the stage end that the rows describe.
			st.executeUpdate("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME, LOGICAL_COLUMN_NAME, EXPANDED_LOGICAL_NAME, SDI_FLAG)"
					+ " SELECT 1, e.SYSTEM_ID, e.SCE_ID, 'ORDERS_STG', 'ORDER_ID', 'Order Id', 'Order Identifier', 'N' FROM SYS_CON_ENVIRONMENTS e JOIN SYSTEMS s ON s.SYSTEM_ID = e.SYSTEM_ID WHERE s.SYSTEM_NAME = 'EXPORT STG'");
		}
	}

	/**
	 * Looks up a lineage grid label in the user's language under the mapping specification details
	 * prefix.
	 */
	static String label(String key) {
		return LanguageUtil.getLangProperty(user.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails." + key);
	}

	/**
	 * names holds the system, environment, table and column in that order. The key joins them with
	 * LINEAGE_DELIMITER, and the table goes under srcTabName or tgtTabName depending on side.
	 * businessProps starts empty, so any business name in the export has to come from the
	 * metadata.
	 */
	static LinkedHashMap<String, Object> end(String side, String... names) {
		LinkedHashMap<String, Object> tech = new LinkedHashMap<>();
		tech.put("System Name", names[0]);
		tech.put("Environment Name", names[1]);
		tech.put("Table Name", names[2]);
		tech.put("Column Name", names[3]);
		LinkedHashMap<String, Object> end = new LinkedHashMap<>();
		end.put("key", String.join(ApplicationConstants.LINEAGE_DELIMITER, names));
		end.put("source".equals(side) ? "srcTabName" : "tgtTabName", names[2]);
		end.put("techProperties", tech);
		end.put("businessProps", new LinkedHashMap<>());
		return end;
	}

	/**
	 * One hop row: sequence id, source end, target end, and a transformation at version 1.00 with
	 * an empty source extract SQL and the rule "copy".
	 */
	static LinkedHashMap hop(String seqId, String mapName, String[] source, String[] target) {
		LinkedHashMap<String, Object> transformation = new LinkedHashMap<>();
		transformation.put(label("projectname"), "Orders DW");
		transformation.put(label("mapname"), mapName);
		transformation.put(label("mapspecversion"), "1.00");
		transformation.put(label("sourceextractsql"), "");
		transformation.put(label("businessrule"), "copy");
		LinkedHashMap<String, Object> row = new LinkedHashMap<>();
		row.put("mapSeqId", seqId);
		row.put("source", end("source", source));
		row.put("target", end("target", target));
		row.put("transformation", transformation);
		return row;
	}

	@Test
	void twoHopLineageExportsToExcelAndPdf() throws Exception {
		String[] crm = { "CRM", "PROD", "ORDERS", "ID" };
		String[] stage = { "EXPORT STG", "LAND", "ORDERS_STG", "ORDER_ID" };
		String[] warehouse = { "DWH", "PROD", "FACT_ORDERS", "ORDER_KEY" };
		List<LinkedHashMap> rows = new ArrayList<>(List.of(hop("1", "stage orders", crm, stage), hop("2", "load orders", stage, warehouse)));
		// Only the sequence id and map name columns are selected.
		List<String> columns = List.of(label("mappingsequenceid"), label("mapname"));
		LineageServletModule export = new LineageServletModule(user);
		// the lineage diagram as the page draws it
		java.io.ByteArrayOutputStream diagram = new java.io.ByteArrayOutputStream();
		// A blank 300 by 120 PNG is passed as the diagram image.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 120, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", diagram);

		// The first sheet holds the image; "Lineage Properties" has one row per hop from row index
		// 2 on.
		try (Workbook workbook = export.buildLineageWorkbook(diagram.toByteArray(), rows, columns)) {
			assertEquals("Lineage Image", workbook.getSheetName(0));
			Sheet sheet = workbook.getSheet("Lineage Properties");
			List<String> written = new ArrayList<>();
			for (int r = 2; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				// The expected strings show what cells 2, 11, 13, 20, 22 and 25 hold: map name,
				// source column, its business name, target column, its business name, and the
				// rule.
				written.add(row.getCell(2).getStringCellValue() + ": " + row.getCell(11).getStringCellValue() + " [" + row.getCell(13).getStringCellValue() + "] -> "
						+ row.getCell(20).getStringCellValue() + " [" + row.getCell(22).getStringCellValue() + "] " + row.getCell(25).getStringCellValue());
			}
			// Only ORDER_ID has metadata, so "Order Identifier" appears as the target of hop 1 and
			// the source of hop 2, while ID and ORDER_KEY stay empty.
			assertEquals(List.of("stage orders: ID [] -> ORDER_ID [Order Identifier] copy", "load orders: ORDER_ID [Order Identifier] -> ORDER_KEY [] copy"), written);
		}

		// Text is extracted from every page in turn and checked for the title, a map name and a
		// target table.
		byte[] pdf = export.createLineagePdf(diagram.toByteArray(), "Orders lineage", rows, columns).toByteArray();
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page));
		}
		assertTrue(text.toString().contains("Orders lineage") && text.toString().contains("load orders") && text.toString().contains("FACT_ORDERS"), text.toString());
	}
}
