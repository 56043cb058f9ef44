/*
 * Runs the project import against the repository in three passes and checks the database rows
 * after each pass. The first pass appends a project with one subject and two chained mappings. The
 * second re-imports it as new versions and archives the old ones. The third updates the active
 * versions in place. LicensedImport bypasses the licence: it fixes the subject limit through
 * reflection and grants every import permission. The rows helper flattens query results into
 * strings for compact assertions, and LineageMetadataDao then reads the environments and columns
 * that the imported rows made. A second test checks that the user whose helper runs the import is
 * the one recorded on the created mappings.
 */
package com.raldaro.xml.mm.exportimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants.EndPointType;
import com.ads.api.beans.common.APIConstants.PropertiesType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Mappings;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.ProjectDetails;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.security.LineageMetadataDao;
import com.security.SqlQueryLoader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Imports a mapping project (one subject, two mappings that chain: CRM to the stage, the stage to
 * the warehouse) as the project XML import does, imports it again as a new version, and reads the
 * lineage metadata of its rows. The import's permissions and subject limit come from the licence,
 * which does not verify here, so the test begins behind that check: the user holds every permission
 * of the import and may create ten subjects, and the project (which the licence's project count
 * would refuse) exists already with the user assigned to it.
 */
class ProjectXmlImportTest {

	/**
	 * Subclasses the import helper so that permissions and the subject limit come from here, not
	 * from the licence.
	 */
	private static final class LicensedImport extends ImportMMProjectHelper {

		LicensedImport(MappingOptions options) throws Exception {
			// With no user given, the import runs as the administrator, who is also the user
			// written into PROJECT_USERS in the first test.
			this(options, "Administrator");
		}

		LicensedImport(MappingOptions options, String userId) throws Exception {
			// The user's details are read from the repository by user id, so that user must exist
			// there before the helper is built.
			super(new UserDao().getUserDetailsByUserId(userId), options, false);
			// allowedSubjectCount is static (setInt on a null instance), so each constructor call
			// resets it to 10 for every helper in the JVM, not just this one.
			java.lang.reflect.Field subjects = ImportMMProjectHelper.class.getDeclaredField("allowedSubjectCount");
			subjects.setAccessible(true);
			subjects.setInt(null, 10);
		}

		@Override
		public void getPermissions() {
			// Chained assignment sets every one of these inherited flags to true, so no permission
			// check can stop the import.
			isCreatedProjectPermitted = isEditProjectPermitted = isCreateSubjectPermitted = isEditSubjectPermitted = true;
			isCreateMapPermitted = isEditMapSpecGridPermitted = isCreateVersionPermitted = true;
		}
	}

	/**
	 * Runs once before any test: the DAOs need the application path and the loaded SQL texts
	 * before their first query.
	 */
	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * The description is written into each mapping's description, its one change log entry and its
	 * designer status, so every row the queries read shows which pass wrote it.
	 */
	private static Project project(String description) {
		Project project = new Project();
		ProjectDetails details = project.addProject();
		details.setProjectName("Imported orders");
		details.setProjectETL("INFORMATICA_PSEUDOCODE");
		Subject subject = project.addSubjects().addNewSubject();
		SubjectDetails subjectDetails = subject.addNewSubjectDetails();
		subjectDetails.setSubjectName("Orders");
		subjectDetails.setSubjectPath("/Orders/");
		Mappings mappings = new Mappings();
		// The varargs are, in order, the source system, environment, table and column, then the
		// same four for the target; the stage table ORDERS_STG is the target here and the source
		// of the next mapping.
		mapping(mappings, "stage orders", description, "CRM", "PROD", "ORDERS", "ID", "STG", "LAND", "ORDERS_STG", "ORDER_ID");
		mapping(mappings, "load orders", description, "STG", "LAND", "ORDERS_STG", "ORDER_ID", "DWH", "PROD", "FACT_ORDERS", "ORDER_KEY");
		subject.setMappings(mappings);
		return project;
	}

	/**
	 * Builds one mapping with a single grid row that copies one source column to one target
	 * column; every assignment and detail section is created, even when left empty.
	 */
	private static void mapping(Mappings mappings, String name, String description, String... n) {
		Mapping mapping = mappings.addMapping();
		MappingDetails details = mapping.addNewMappingDetails();
		Overview overview = details.addNewOverview();
		overview.setSpecificationName(name);
		overview.setMappingDescription(description);
		overview.setMapSpecVersion(new BigDecimal("1.00"));
		details.addNewChangeLog().addNewLog().setLogDescription(description);
		com.raldaro.xml.mm.Assignments assignments = details.addNewAssignments();
		assignments.addNewMappingDesigner().setAssignedTo("Administrator");
		assignments.getMappingDesigner().setStatus(description);
		assignments.addNewMappingApprover();
		assignments.addNewMappingETLDeveloper();
		assignments.addNewMappingTester();
		details.addNewSourceExtractSql();
		details.addNewTargetUpdateStrategy();
		details.addNewTestingNotes();
		details.addNewMiscellaneous();
		// Actual effort is set to 1 and planned effort to 10 for both the ETL and the mapping
		// effort.
		details.addNewLevelOfEffort().addNewActualLevelOfEffort().setEtlEffort(BigDecimal.ONE);
		details.getLevelOfEffort().getActualLevelOfEffort().setMappingEffort(BigDecimal.ONE);
		details.getLevelOfEffort().addNewPlannedLevelOfEffort().setEtlEffort(BigDecimal.TEN);
		details.getLevelOfEffort().getPlannedLevelOfEffort().setMappingEffort(BigDecimal.TEN);
		MappingRow row = mapping.addNewMappingGrid().addNewMappingRow();
		row.addNewSourceDetails().setSystemName(n[0]);
		row.getSourceDetails().setEnvironmentName(n[1]);
		row.getSourceDetails().setTableName(n[2]);
		row.getSourceDetails().setColumnName(n[3]);
		row.addNewTargetDetails().setSystemName(n[4]);
		row.getTargetDetails().setEnvironmentName(n[5]);
		row.getTargetDetails().setTableName(n[6]);
		row.getTargetDetails().setColumnName(n[7]);
		row.addNewTransformationDetails().setBusinessRule("copy");
		row.addNewCodesetDetails();
		row.addNewMiscellaneous().setRowOrder(BigDecimal.ONE);
	}

	/**
	 * Each result row becomes its columns joined by single spaces; a SQL NULL appears as "null",
	 * because getString returns null and StringBuilder appends that as text.
	 */
	private static List<String> rows(Statement st, String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? " " : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	@Test
	void projectImportedThenVersionedAndItsLineageRead() throws Exception {
		// The project row and the administrator's membership are inserted directly, so the import
		// finds an existing project rather than creating one.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME, ETL_TOOL) VALUES ('Imported orders', 'INFORMATICA_PSEUDOCODE')");
			st.executeUpdate("INSERT INTO PROJECT_USERS (PROJ_ID, USER_ID) SELECT PROJ_ID, 'Administrator' FROM PROJECT WHERE PROJ_NAME = 'Imported orders'");
		}
		MappingOptions append = new MappingOptions();
		append.setUpdateType(MappingOptions.OPERATION.APPEND);
		ImportMMProjectHelper helper = new LicensedImport(append);
		// The result reports the import's outcome through isRequestSuccess rather than an
		// exception, so it is checked explicitly.
		assertTrue(helper.importProjects(project("first")).isRequestSuccess());

		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The left join to the change log gives one result row per log entry, so the exact
			// list of rows also proves how many log entries each mapping has.
			String maps = "SELECT s.SUBJECT_NAME, d.MAP_NAME, d.MAP_SPEC_VERSION, d.IS_ACTIVE, d.MAP_DESCRIPTION, r.SRC_TABLE_NAME, r.TGT_TABLE_NAME, l.CHANGE_LOG_DESCRIPTION"
					+ " FROM MAPPING_DETAILS d JOIN PROJECT p ON p.PROJ_ID = d.PROJECT_ID JOIN SUBJECT s ON s.SUBJECT_ID = d.SUBJECT_ID"
					+ " JOIN MAPPING_SPECIFICATION r ON r.MAP_ID = d.MAP_ID LEFT JOIN MAPPING_CHANGE_LOG l ON l.MAP_ID = d.MAP_ID"
					+ " WHERE p.PROJ_NAME = 'Imported orders' ORDER BY d.MAP_NAME, d.MAP_SPEC_VERSION";
			// The rows are ordered by map name, so "load orders" comes before "stage orders";
			// reading the first entry gives subject Orders, version 1.00, active Y, description
			// "first", source ORDERS_STG, target FACT_ORDERS, log "first".
			assertEquals(List.of("Orders load orders 1.00 Y first ORDERS_STG FACT_ORDERS first", "Orders stage orders 1.00 Y first ORDERS ORDERS_STG first"), rows(st, maps));

			// the same project again, as new versions of the mappings it holds: the old ones are archived
			MappingOptions version = new MappingOptions();
			// UPDATE_APPEND with versioning on makes a matched mapping get a new version instead
			// of a second copy.
			version.setUpdateType(MappingOptions.OPERATION.UPDATE_APPEND);
			version.setDoVersion(true);
			version.setVersionLabel("v2");
			version.setVersionChangeDescription("second import");
			helper = new LicensedImport(version);
			assertTrue(helper.importProjects(project("second")).isRequestSuccess());
			// Versioning raises each map from 1.00 to 1.01 and turns 1.00 inactive (N), which
			// keeps its "first" description and log, while 1.01 carries "second".
			assertEquals(List.of("Orders load orders 1.00 N first ORDERS_STG FACT_ORDERS first", "Orders load orders 1.01 Y second ORDERS_STG FACT_ORDERS second",
					"Orders stage orders 1.00 N first ORDERS ORDERS_STG first", "Orders stage orders 1.01 Y second ORDERS ORDERS_STG second"), rows(st, maps));
			// Only one SUBJECT row may exist after the second pass, so the re-import has to find
			// the existing Orders subject instead of adding another.
			assertEquals(List.of("1"), rows(st, "SELECT COUNT(*) FROM SUBJECT s JOIN PROJECT p ON p.PROJ_ID = s.PROJECT_ID WHERE p.PROJ_NAME = 'Imported orders'"));

			// and once more without versions: the active mappings are updated, their rows, logs and assignments replaced
			version.setDoVersion(false);
			assertTrue(new LicensedImport(version).importProjects(project("third")).isRequestSuccess());
			// With versioning off, no 1.02 appears: the active 1.01 rows switch from "second" to
			// "third" and hold a single log row each, so the old log entry was replaced, not kept
			// beside the new one.
			assertEquals(List.of("Orders load orders 1.00 N first ORDERS_STG FACT_ORDERS first", "Orders load orders 1.01 Y third ORDERS_STG FACT_ORDERS third",
					"Orders stage orders 1.00 N first ORDERS ORDERS_STG first", "Orders stage orders 1.01 Y third ORDERS ORDERS_STG third"), rows(st, maps));
			// Each designer status carries the description of the pass that wrote it; "second" is
			// missing because the third pass replaced the 1.01 assignments, while the 1.00 ones
			// keep "first".
			assertEquals(List.of("load orders Administrator first", "load orders Administrator third", "stage orders Administrator first", "stage orders Administrator third"),
					rows(st, "SELECT d.MAP_NAME, m.ASSIGNED_TO, m.STATUS FROM MAPPING_STATUS m JOIN MAPPING_DETAILS d ON d.MAP_ID = m.MAP_ID ORDER BY d.MAP_NAME, m.STATUS"));
		}

		// the stage environment is the target of the first mapping and the source of the second
		Map<String, List<SMEnvironment>> environments = LineageMetadataDao.loadEnvironments(EndPointType.BOTH, new ArrayList<>(List.of("STG", "DWH")), null);
		// LAND of STG is BOTH because it is the target of the stage mapping and the source of the
		// load mapping; PROD of DWH is only a target.
		assertEquals("LAND BOTH", environments.get("STG").get(0).getSystemEnvironmentName() + " " + environments.get("STG").get(0).getEndPointType());
		assertEquals("PROD TARGET", environments.get("DWH").get(0).getSystemEnvironmentName() + " " + environments.get("DWH").get(0).getEndPointType());

		// The declared type demands HashMap and ArrayList, so the immutable Map.of and List.of
		// values are copied into them; the key path is system, then environment, then table names.
		HashMap<String, HashMap<String, ArrayList<String>>> table = new HashMap<>(Map.of("STG", new HashMap<>(Map.of("LAND", new ArrayList<>(List.of("ORDERS_STG"))))));
		List<SMColumn> columns = new LineageMetadataDao().loadColumns(EndPointType.SOURCE, table, EnumSet.of(PropertiesType.TECHNICAL), null).get("STG").get("LAND").get("ORDERS_STG");
		// ORDER_ID is the source column of the load mapping's row, read from the stage table.
		assertEquals("ORDER_ID SOURCE", columns.get(0).getColumnName() + " " + columns.get(0).getEndPointType());
	}

	@Test
	void importRecordsItsOwnUserWhenAnotherUsersImportStarts() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The second user is made by copying the administrator's stored password and account
			// status, so the constructor's user lookup at the next step succeeds.
			st.executeUpdate("INSERT INTO USERS (USER_ID, USER_PASSWORD, USER_FULL_NAME, ACCOUNT_STATUS) "
					+ "SELECT 'other.user', USER_PASSWORD, 'Other User', ACCOUNT_STATUS FROM USERS WHERE USER_ID = 'Administrator'");
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME, ETL_TOOL) VALUES ('Other orders', 'INFORMATICA_PSEUDOCODE')");
		}
		MappingOptions append = new MappingOptions();
		append.setUpdateType(MappingOptions.OPERATION.APPEND);
		// The helper that runs the import is built first, as the administrator.
		ImportMMProjectHelper helper = new LicensedImport(append);
		// another user's import is set up before this one runs
		new LicensedImport(append, "other.user");
		Project project = project("other");
		project.getProjectDetails().setProjectName("Other orders");
		// no assignments: the other case counts all of them
		project.getSubjects().getSubjects().get(0).getMappings().getMappings().forEach(m -> m.getMappingDetails().setAssignments(null));
		assertTrue(helper.importProjects(project).isRequestSuccess());
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// DISTINCT collapsing to a single "Administrator Administrator" row shows that every
			// created mapping was written by the helper's own user, even though the other user's
			// helper was built after it.
			assertEquals(List.of("Administrator Administrator"), rows(st, "SELECT DISTINCT d.CREATED_BY, d.LAST_MODIFIED_BY FROM MAPPING_DETAILS d"
					+ " JOIN PROJECT p ON p.PROJ_ID = d.PROJECT_ID WHERE p.PROJ_NAME = 'Other orders'"));
		}
	}
}
