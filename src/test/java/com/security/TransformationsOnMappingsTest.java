/*
 * Seeds the repository with a project named Rule Flow, puts the Administrator in it, registers
 * that user's details under the token "token-rules" and creates two mappings whose rows both name
 * the rule "Trim Order Id". The single test then calls the DAO and the static facade in a fixed
 * order, and each assertion relies on the state the previous step left behind. The repository must
 * not already hold a rule of that name or a project of that name.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A transformation (business rule) named on the rows of two chained mappings: created, created again under
 * the same name, listed with the mappings that use it, updated and deleted, through the transformation
 * DAO that checks the licence's transformation feature and the facade beside it.
 */
class TransformationsOnMappingsTest {

	/**
	 * Set by the setup before mapping() reads it, so every mapping the setup builds lands in the
	 * Rule Flow project.
	 */
	static int projectId;

	/**
	 * The Administrator's details, also handed to the facade whose impact listing the test checks.
	 */
	static UserDetails user;

	@BeforeAll
	static void chainedMappings() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Rule Flow')");
			// The id is read back by name, so this only finds the project just inserted while no
			// other project is named Rule Flow.
			try (ResultSet rs = st.executeQuery("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = 'Rule Flow'")) {
				rs.next();
				projectId = rs.getInt(1);
			}
			st.executeUpdate("INSERT INTO PROJECT_USERS (PROJ_ID, USER_ID) VALUES (" + projectId + ", 'Administrator')");
		}
		user = new UserDao().getUserDetailsByUserId("Administrator");
		// MappingManagerUtil on the next line is built with this token, so the details must be
		// registered first.
		SessionRegistry.addUserDetails("token-rules", user);
		MappingManagerOperations operations = new MappingManagerOperations(new MappingManagerUtil("USER_DETAILS", "token-rules"));
		// The two mappings chain: ORDERS_STG.ORDER_ID is the target of the first and the source of
		// the second, and both rows name the rule, so the rule's impact lists two mappings.
		assertTrue(operations.createMapping(mapping("stage order ids", "ORDERS", "ID", "ORDERS_STG", "ORDER_ID")).isRequestSuccess());
		assertTrue(operations.createMapping(mapping("load order ids", "ORDERS_STG", "ORDER_ID", "FACT_ORDERS", "ORDER_KEY")).isRequestSuccess());
	}

	static Mapping mapping(String name, String sourceTable, String sourceColumn, String targetTable, String targetColumn) {
		Mapping mapping = new Mapping();
		mapping.setMappingName(name);
		mapping.setProjectId(projectId);
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceTableName(sourceTable);
		row.setSourceColumnName(sourceColumn);
		row.setTargetTableName(targetTable);
		row.setTargetColumnName(targetColumn);
		// This name must equal the transformation name set in transformation() for the mappings to
		// count as users of the rule.
		row.setBusinessRule("Trim Order Id");
		ArrayList<MappingSpecificationRow> rows = new ArrayList<>();
		rows.add(row);
		mapping.setMappingSpecifications(rows);
		return mapping;
	}

	/**
	 * A null oldName asks for a new transformation, and the current name asks for an update of it.
	 * The ETL tool value is also the key that getPseudocodeByTransName is queried with.
	 */
	static TransformationVo transformation(String oldName, String pseudoCode) {
		TransformationVo transformation = new TransformationVo();
		transformation.setTransformationName("Trim Order Id");
		transformation.setOldTransformationName(oldName);
		transformation.setPseudoCode(pseudoCode);
		transformation.setIntendedUse("order ids without blanks");
		transformation.setIsPublished("1");
		transformation.setEtlTool("INFORMATICA_PSEUDOCODE");
		return transformation;
	}

	@Test
	void aBusinessRuleOfTwoChainedMappingsIsCreatedListedUpdatedAndDeleted() {
		TransformationMaintenanceDao dao = new TransformationMaintenanceDao();
		// This precondition makes the later counts meaningful: any earlier rule of this name would
		// add to them.
		assertTrue(TransformationFacade.getBusinessRules("Trim Order Id").isEmpty(), "the name is free");
		RequestStatus created = dao.updateOrInsertTransformations(List.of(transformation(null, "LTRIM(RTRIM(ID))")), "Administrator");
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		// the same name once more is taken as the transformation that exists, not as a second one
		assertTrue(dao.updateOrInsertTransformations(List.of(transformation(null, "LTRIM(RTRIM(ID))")), "Administrator").isRequestSuccess());
		// Two inserts of the same name still leave a single rule.
		assertEquals(1, TransformationFacade.getBusinessRules("Trim Order Id").size());

		assertTrue(TransformationFacade.getAllTransformationNames().contains("Trim Order Id"));
		SearchVo listed = ((List<SearchVo>) TransformationFacade.getAllTransformations()).stream()
				.filter(t -> "Trim Order Id".equals(t.getTransformationName())).findFirst().orElseThrow();
		// Pseudo code, creator and scope are joined with single spaces, so all three are checked
		// in one comparison.
		assertEquals("LTRIM(RTRIM(ID)) Administrator All Projects", listed.getPsuedoCode() + " " + listed.getCreatedBy() + " " + listed.getTransformationScope());
		List<String> users = ((List<MappingVo>) new TransformationFacade(user).loadTransformationImpact("Trim Order Id", "defaultSearch")).stream()
				.map(m -> m.getProjName() + " " + m.getMappingName()).collect(Collectors.toList());
		// The list comparison depends on order: the facade is expected to return the load mapping
		// before the stage mapping.
		assertEquals(List.of("Rule Flow load order ids", "Rule Flow stage order ids"), users);
		assertEquals("{\"pseudoCode\":\"LTRIM(RTRIM(ID))\"}", TransformationFacade.getPseudocodeByTransName("Trim Order Id", "INFORMATICA_PSEUDOCODE"));

		// Passing the current name as the old name turns this call into an update, and the pseudo
		// code changes from LTRIM(RTRIM(ID)) to TRIM(ID).
		RequestStatus updated = dao.updateOrInsertTransformations(List.of(transformation("Trim Order Id", "TRIM(ID)")), "Administrator");
		assertTrue(updated.isRequestSuccess(), updated.getStatusMessage());
		assertEquals("TRIM(ID)", TransformationFacade.getTransformationVo("Trim Order Id").getPseudoCode());
		assertEquals(1, TransformationFacade.getTransformationDetails("Trim Order Id", null).size(), "the history holds the creation");

		assertTrue(TransformationMaintenanceDao.deleteTransformations(List.of("Trim Order Id")));
		// Deleting the same name again returns false, so the result tells whether anything was
		// removed.
		assertFalse(TransformationMaintenanceDao.deleteTransformations(List.of("Trim Order Id")), "nothing left to delete");
		assertTrue(TransformationFacade.getBusinessRules("Trim Order Id").isEmpty());
	}
}
