/*
 * Exercises column and system lineage over chained mappings. Setup creates two projects and three
 * mappings through MappingManagerResourceHelperTest's static helpers: CRM to STAGING and STAGING
 * to DWH in one project, and DWH to MART in the other. The first test runs the mapping lineage
 * sync and checks its tables. It then asks for forward column lineage with and without a project
 * filter, and for reverse system lineage. The second test checks that the SOAP services refuse
 * sign-in, then calls the lineage and mapping utils directly with the Administrator's token.
 */
package com.ads.services.webservice.rest.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.LineageService;
import com.ads.services.webservice.MappingManagerService;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.LineageSyncManager;
import com.security.MappingManagerOperations;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Lineage through mappings that chain (CRM to staging, staging to the warehouse), as the
 * datalineage REST resource asks for it after the mapping lineage sync; and the SOAP services,
 * whose sign-in the licence check refuses, with the API they call behind it.
 */
class LineageResourceHelperTest {

	/**
	 * The project ids are set once in setup and read by both tests.
	 */
	static int projectId;

	static int otherProjectId;

	@BeforeAll
	static void twoHops() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		projectId = MappingManagerResourceHelperTest.project("Lineage Flow");
		otherProjectId = MappingManagerResourceHelperTest.project("Other Flow");
		// Mappings are created through MappingManagerOperations, built on a util that uses the
		// Administrator's token from tokenOf.
		MappingManagerOperations operations = new MappingManagerOperations(new MappingManagerUtil("USER_DETAILS", MappingManagerResourceHelperTest.tokenOf("Administrator")));
		operations.createMapping(mapping(projectId, "CRM to Staging", "CRM", "CUSTOMER", "CUST_ID", "STAGING", "STG_CUSTOMER", "CUSTOMER_ID"));
		operations.createMapping(mapping(projectId, "Staging to Warehouse", "STAGING", "STG_CUSTOMER", "CUSTOMER_ID", "DWH", "DIM_CUSTOMER", "CUSTOMER_KEY"));
		// The side feed continues the chain from DWH.DIM_CUSTOMER.CUSTOMER_KEY into MART, but in
		// the other project, so a project filter leaves it out.
		operations.createMapping(mapping(otherProjectId, "Side Feed", "DWH", "DIM_CUSTOMER", "CUSTOMER_KEY", "MART", "CUSTOMER_MART", "CUSTOMER_KEY"));
	}

	static Mapping mapping(int project, String name, String sourceSystem, String sourceTable, String sourceColumn, String targetSystem, String targetTable,
			String targetColumn) {
		Mapping mapping = MappingManagerResourceHelperTest.mapping(name, -1);
		mapping.setProjectId(project);
		// Each mapping has one specification row, with the source and target system names set on
		// it.
		var row = MappingManagerResourceHelperTest.row(sourceTable, sourceColumn, targetTable, targetColumn);
		row.setSourceSystemName(sourceSystem);
		row.setTargetSystemName(targetSystem);
		// The single row is wrapped in an ArrayList, which can be modified, unlike the list from
		// List.of.
		mapping.setMappingSpecifications(new ArrayList<>(List.of(row)));
		return mapping;
	}

	@Test
	void columnLineageFollowsBothHopsOfTheSelectedProjects() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// A delta row is inserted so the sync has pending work; the check below expects the
			// sync to leave the delta table empty.
			st.executeUpdate("INSERT INTO LINEAGE_SYNC_DELTA (OBJECT_ID, OBJECT_TYPE_ID) VALUES (987654, 11)");
			RequestStatus synced = LineageSyncManager.syncMappingLineage();
			assertTrue(synced.isRequestSuccess(), synced.getStatusMessage());
			// One query reads both counts; three appended rows means one for each specification
			// row of the three mappings.
			try (ResultSet rs = st.executeQuery("SELECT (SELECT COUNT(*) FROM LINEAGE_SYNC_DELTA), (SELECT COUNT(*) FROM APPENDED_MAP_SPEC_RECORDS)")) {
				rs.next();
				assertEquals(0, rs.getInt(1), "the sync consumes the lineage delta");
				assertEquals(3, rs.getInt(2), "the rows of the active mappings are appended");
			}
		}
		LineageResourceHelper helper = new LineageResourceHelper(MappingManagerResourceHelperTest.request("Administrator"));

		// Forward lineage from CRM.CUSTOMER.CUST_ID in PROD, limited to the first project.
		Lineage forward = helper.getColumnLineage(APIConstants.LineageType.FORWARD, "CRM", "PROD", "CUSTOMER", "CUST_ID", String.valueOf(projectId)).getBody();
		// Each edge is rendered as "system.table.column -> system.table.column" and sorted, so the
		// comparison does not depend on the order the helper returns.
		List<String> edges = forward.stream().map(e -> column(e.getSource()) + " -> " + column(e.getTarget())).sorted().collect(Collectors.toList());
		assertEquals(List.of("CRM.CUSTOMER.CUST_ID -> STAGING.STG_CUSTOMER.CUSTOMER_ID", "STAGING.STG_CUSTOMER.CUSTOMER_ID -> DWH.DIM_CUSTOMER.CUSTOMER_KEY"), edges);

		// Without a project filter the chain reaches MART too: 2 hops plus the side feed give 3
		// edges.
		assertEquals(3, helper.getColumnLineage(APIConstants.LineageType.FORWARD, "CRM", "PROD", "CUSTOMER", "CUST_ID", null).getBody().size(),
				"without a project filter the side feed of the other project counts too");
		// Reverse lineage of DWH within the project gives two edges: STAGING to DWH and CRM to
		// STAGING.
		assertEquals(2, helper.getSystemLineage(APIConstants.LineageType.REVERSE, "DWH", String.valueOf(projectId)).getBody().size(),
				"DWH is fed by STAGING, which is fed by CRM");
	}

	private static String column(Object node) {
		// The org.json bean constructor reads the node's getters, so the node must expose
		// systemName, tableName and columnName.
		JSONObject json = new JSONObject(node);
		return json.getString("systemName") + "." + json.getString("tableName") + "." + json.getString("columnName");
	}

	@Test
	void soapServicesSignInUnderTheLicenceCheck() throws Exception {
		String refused = new MappingManagerService().getProjectById("Administrator", "admin123", "JSON", projectId);
		// Only the "ER4" prefix of the refusal is checked.
		assertTrue(new JSONObject(refused).getString("statusMessage").startsWith("ER4"), refused);
		refused = new LineageService().getSystemLineage("Administrator", "admin123", "JSON", "DUAL", "STAGING", "");
		assertTrue(refused.contains("\"statusMessage\":\"ER4"), refused);

		// behind the check, the lineage operation answers in its output format
		assertTrue(LineageSyncManager.syncMappingLineage().isRequestSuccess());
		String lineage = new com.ads.api.util.LineageUtil("USER_DETAILS", MappingManagerResourceHelperTest.tokenOf("Administrator"))
				.getSystemLineageAs("REVERSE", "DWH", String.valueOf(projectId), "JSON");
		assertTrue(lineage.contains("\"systemName\":\"STAGING\"") && lineage.contains("\"systemName\":\"CRM\""), lineage);
		MappingManagerUtil util = new MappingManagerUtil("USER_DETAILS", MappingManagerResourceHelperTest.tokenOf("Administrator"));
		JSONObject mapping = new JSONObject(util.getMappingAs(projectId, "MM_PROJECT", "CRM to Staging", "JSON"));
		assertEquals("CRM to Staging", mapping.getString("mappingName"));
		// The same mapping asked for in XML comes back as a document that starts with a Mapping
		// element.
		assertTrue(util.getMappingAs(projectId, "MM_PROJECT", "CRM to Staging", "XML").startsWith("<Mapping"));
	}
}
