/*
 * Seeds the repository once with a mapping and three specification rows, then checks that
 * MMMappingUtil loads them into an in-memory mapping and that MappingXmlWriter renders an
 * expression attribute from that mapping. The setup stores the generated map id in a static field
 * that both tests read. Each test builds its own MMMappingUtil and calls fillMappings before
 * getMapping. Two of the rows read the same source column, which the first test uses to check that
 * a column is pooled across transformations.
 */
package com.ads.mm.etl.xml.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.MappingXmlWriter;
import com.security.RefStatePair;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MMMappingUtilTest {

	/**
	 * Generated key of the MAPPING_DETAILS row inserted in the setup; the tests pass it as a
	 * string to fillMappings and getMapping.
	 */
	private static int mapId;

	@BeforeAll
	static void mappingInRepository() throws Exception {
		// The test resources path is set before the pool is first asked for a connection.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// RETURN_GENERATED_KEYS lets the next step read the new MAP_ID. keys.next() is not
			// checked, so a missing key fails at getInt.
			st.executeUpdate("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME) VALUES (7001, 'Load orders')", Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = st.getGeneratedKeys()) {
				keys.next();
				mapId = keys.getInt(1);
			}
			// Every row shares the source SALES/DEV/ORDERS and the target DW/PROD/FACT_ORDERS.
			// Only the two column names and the business rule vary.
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, "
					+ "SRC_COLUMN_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, 'SALES', 'DEV', 'ORDERS', ?, 'DW', 'PROD', 'FACT_ORDERS', ?, ?)")) {
				// Each row is source column, target column and business rule. Rows 1 and 2 both
				// read AMOUNT, and only row 1 carries a rule.
				Object[][] rows = { { "ID", "ORDER_ID", "" }, { "AMOUNT", "NET_AMOUNT", "AMOUNT - TAX" }, { "AMOUNT", "GROSS_AMOUNT", "" } };
				for (Object[] row : rows) {
					ps.setInt(1, mapId);
					ps.setObject(2, row[0]);
					ps.setObject(3, row[1]);
					ps.setObject(4, row[2]);
					ps.executeUpdate();
				}
			}
		}
	}

	@Test
	void mappingIsLoadedWithPooledColumnsAndTransformations() {
		MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		// fillMappings must run first, because getMapping looks the mapping up by the same string
		// id.
		util.fillMappings(String.valueOf(mapId));
		MMMapping mapping = util.getMapping(String.valueOf(mapId));

		assertNotNull(mapping);
		assertEquals("Load orders", mapping.getMappingInfo().getMappingName());
		// The checks below rely on insertion order: index 1 is the AMOUNT to NET_AMOUNT row and
		// index 2 is AMOUNT to GROSS_AMOUNT.
		assertEquals(3, mapping.getTransformations().size());
		MMMappingTransformation net = mapping.getTransformations().get(1);
		assertEquals("AMOUNT", net.getInputColumns().get(0).getColumnName());
		assertEquals("NET_AMOUNT", net.getOutputColumns().get(0).getColumnName());
		assertEquals("AMOUNT - TAX", net.getBussinessRule());

		// one source column feeding two rows is one pooled column that knows both transformations
		MMDBColumn amount = net.getInputColumns().get(0);
		// assertSame checks identity, so two equal but separate AMOUNT columns would fail.
		assertSame(amount, mapping.getTransformations().get(2).getInputColumns().get(0));
		// The map is keyed by mapping id. AMOUNT feeds NET_AMOUNT and GROSS_AMOUNT in this
		// mapping, which gives 2.
		assertEquals(2, amount.getTransformationsMap().get(mapping.getMappindId()).size());
		assertEquals("ORDERS", amount.getParentTable().getTableName());

		// the mapping got its own source system tree: SALES / DEV / ORDERS
		MMDBSystem sales = mapping.getSourceSystems().findSystem("SALES");
		assertNotNull(sales);
		assertNotNull(sales.findEnvironment("DEV").findTable("ORDERS"));
		assertNotNull(mapping.getTargetSystems().findSystem("DW"));
	}

	@Test
	void theExpressionAttributeOfATransformationIsNamedAndTypedAfterItsColumn() {
		MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		util.fillMappings(String.valueOf(mapId));
		MMMapping mapping = util.getMapping(String.valueOf(mapId));
		RefStatePair refs = new RefStatePair();
		refs.checked = true;
		// A RefStatePair marked checked is attached as the mapping's user data while the writer
		// runs.
		mapping.setUserData(refs);
		MMMappingTransformation net = mapping.getTransformations().get(1);
		net.setPseudoCode("%1 - TAX");
		// The type and length are set on the pooled AMOUNT column; the expected Length field of 12
		// comes from here.
		net.getInputColumns().get(0).setDataType("int");
		net.getInputColumns().get(0).setLength("12");
		StringBuilder xml = new StringBuilder();
		new MappingXmlWriter().appendExpressionComponent(xml, mapping);

		// Only text from the first attribute class marker onward is searched, so fields of earlier
		// objects in the output cannot satisfy the checks.
		String attribute = xml.substring(xml.indexOf("com.sunopsis.dwg.dbobj.SnpMapAttr"));
		// BusinessName is "Exp_" followed by the input column name, Length comes from the column
		// set above, and IMapRef holds the literal text null.
		for (String field : new String[] { "BusinessName\" type=\"java.lang.String\"><![CDATA[Exp_AMOUNT]]>", "ExtDtQualName\" type=\"java.lang.String\"><![CDATA[99999]]>",
				"IMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]>", "Length\" type=\"java.lang.String\"><![CDATA[12]]>" }) {
			assertTrue(attribute.contains(field), field + " in " + attribute);
		}
	}
}
