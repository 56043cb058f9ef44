/*
 * Exercises relationship masters against the test repository through the managers, services, link
 * service and relationships API that use them. The first test follows one master from start to
 * end. Creating it also makes its reverse and a default detail. A detail is added, a duplicate
 * title is rejected and objects are linked through the detail. Deleting the master then takes the
 * reverse, the details and the links with it. Other tests cover a failed update, importing an
 * association sheet and exporting it again, saving masters to XML and reading them back, and the
 * association id query with exclusions. Every test depends on the static setup, which registers
 * the Administrator's details under the session key the API client sends.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.RelationshipUtil;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;

import jakarta.servlet.ServletContext;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Relationship masters and their details as the relationship screens, the link service and the relationships API use them. */
class RelationshipMasterManagerTest {

	/**
	 * Details of the Administrator user, read once in setup and passed as the acting user to every
	 * manager and service the tests build.
	 */
	private static UserDetails admin;

	/**
	 * APP_PATH is a shared static, so its value at each call is what counts. It points at the test
	 * resources for the query load and at the main webapp only while the language file is read. It
	 * is set back to the test resources before the object types, permissions and user are loaded,
	 * and keeps that value for every test.
	 */
	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// the workbook reader reads texts of the application's language file
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		admin = new UserDao().getUserDetailsByUserId("Administrator");
		// The key "relationship-test" is the token the RelationshipUtil client in the first test
		// sends with token type USER_DETAILS, so its API calls run as this user.
		SessionRegistry.addUserDetails("relationship-test", admin);
	}

	/**
	 * Builds a detail form holding only the master id and the two titles; the first test uses it
	 * both to add details and as the search key for findRelationshipId.
	 */
	private static RelationshipDetailsForm detail(int rmId, String forward, String reverse) {
		RelationshipDetailsForm form = new RelationshipDetailsForm();
		form.setRmId(rmId);
		form.setForwardTitle(forward);
		form.setReverseTitle(reverse);
		return form;
	}

	@Test
	void aMasterGetsItsReverseAndDefaultDetailAndIsDeletedWithDetailsAndAssociations() throws Exception {
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(15);
		master.setToObjectTypeId(4);
		// A successful create fills the form's id, which every later call in this test reads
		// through getId.
		assertTrue(new RelationshipMasterManager(admin).createRelationshipMaster(master, false).isRequestSuccess());
		// Adding the same form again still reports success, so an existing master is not treated
		// as a failure.
		assertTrue(RelationshipMasterManager.addRelationshipMaster(master).isRequestSuccess(), "the master exists now");
		// The reverse master is looked up from the forward id; its own id is kept so the end of
		// the test can check that deleting the forward master removed it too.
		RelationshipMasterForm reverse = new PermissionLoader().getReverseRelationshipMaster(master.getId(), null, false);
		assertEquals(List.of(4, 15, "S"), List.of(reverse.getFromObjectTypeId(), reverse.getToObjectTypeId(), reverse.getDefinedBy()));
		assertEquals(List.of("Administrator", "Administrator"), List.of(RelationshipMasterManager.getRelationshipMasterById(master.getId())
				.getAuditHistory().getCreatedBy(), reverse.getAuditHistory().getCreatedBy()), "both masters name the user who made them");
		// The count is taken before any detail is added, so the single detail can only be the one
		// creation made.
		assertEquals(1, RelationshipDetailsService.getRelationshipDetails(master.getId()).size(), "the default detail");

		RelationshipDetailsService details = new RelationshipDetailsService(admin);
		assertTrue(details.addRelationshipDetails(detail(master.getId(), "describes", "is described by")).isRequestSuccess());
		assertFalse(details.addRelationshipDetails(detail(master.getId(), "Describes ", "is described by")).isRequestSuccess(),
				"titles are unique within a master, ignoring case and blanks");
		// The detail is found by master id and titles, and its id comes back as an Integer in the
		// result's user object; it becomes the link id below and the id the API must return.
		int describes = (Integer) ObjectLookup.findRelationshipId(detail(master.getId(), "describes", "is described by"), null).getUserObject();

		// a term linked to a column through the detail; the detail is then in use
		LinkRecord link = new LinkRecord();
		// One side of the link is value "7" with object id "15", the other key "9" with object
		// type "4"; findValues below asks by "7", "15" and "4" and so gets the key "9" back.
		link.value = "7";
		link.objectId = "15";
		link.key = "9";
		link.objectType = "4";
		link.linkId = String.valueOf(describes);
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection()) {
			new RelationshipDao().insertLinks(con, List.of(link));
		}
		assertTrue(RelationshipDetailsService.validateRelationshipDetailsById(describes).isRequestSuccess());
		assertEquals(List.of("9"), new RelationshipLinkService().findValues("7", "15", "4", null, false));

		RelationshipUtil api = new RelationshipUtil(BaseUtil.TokenType.USER_DETAILS.name(), "relationship-test");
		// The reverse title is asked for with direction "REVERSE"; on success Output is an object
		// whose id is the detail id found above.
		JSONObject found = new JSONObject(api.getRelationship(15, 4, "is described by", "REVERSE", "json")).getJSONObject("Output");
		assertEquals(describes, found.getInt("id"));
		// A title the master does not have makes Output a plain message string instead of an
		// object, hence getString rather than getJSONObject.
		assertEquals("Relationship doesn't exists or Invalid title",
				new JSONObject(api.getRelationship(15, 4, "owns", "BOTH", "json")).getString("Output"));

		// Only the forward id is passed; the checks after it show the reverse master, the details
		// and the inserted link all go with it.
		assertTrue(RelationshipMasterManager.deleteRelationshipMasterById(master.getId()).isRequestSuccess());
		assertNull(RelationshipMasterManager.getRelationshipMasterById(master.getId()));
		assertNull(RelationshipMasterManager.getRelationshipMasterById(reverse.getId()));
		assertTrue(RelationshipDetailsService.getRelationshipDetails(master.getId()).isEmpty());
		assertTrue(new RelationshipLinkService().findValues("7", "15", "4", null, false).isEmpty());
	}

	@Test
	void aFailedUpdateOfTheObjectTypesLeavesTheDetailsWithTheirMaster() {
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(15);
		master.setToObjectTypeId(18);
		assertTrue(new RelationshipMasterManager(admin).createRelationshipMaster(master, false).isRequestSuccess());
		assertTrue(new RelationshipDetailsService(admin).addRelationshipDetails(detail(master.getId(), "is bound by", "binds")).isRequestSuccess());
		// The object types change and the description is too long in the same update, so the save
		// fails; the count afterwards shows both details still under the master's id.
		master.setToObjectTypeId(17);
		// longer than the 4000 characters the description column holds
		master.setDescription("x".repeat(4001));

		assertFalse(new RelationshipMasterManager(admin).updateRelationshipMasters(master, "true").isRequestSuccess());
		assertEquals(2, RelationshipDetailsService.getRelationshipDetails(master.getId()).size(), "the default detail and the added one");
	}

	/**
	 * getStringCellValue throws for numeric cells, so only rows of text cells can be compared with
	 * this helper; cells come back in row order.
	 */
	private static List<String> cells(Row row) {
		List<String> cells = new ArrayList<>();
		row.forEach(cell -> cells.add(cell.getStringCellValue()));
		return cells;
	}

	@Test
	void theAssociationsOfARelSheetAreImportedAndExportedToOneAgain(@TempDir Path dir) throws Exception {
		BusinessTerm term = new BusinessTerm();
		term.setName("Revenue");
		// The catalog is resolved from the path "Associations" and its id read from the returned
		// map under "ASSOCIATIONS", then parsed before the term is saved there.
		term.setCatalogId(Integer.parseInt(CacheEntry.resolveIds(null, true, List.of("Associations"), 0, 48, admin, null, false).get("ASSOCIATIONS")));
		assertTrue(new BusinessGlossaryOperations(admin).saveAsset(NodeType.BGM_TERM, term, false).isRequestSuccess());
		// The system "Ledger" and its "PROD" environment are the target the sheet row names by
		// path "Ledger", name "PROD" and type SM_ENVIRONMENT.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Ledger')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) SELECT SYSTEM_ID, SYSTEM_NAME, 'PROD' FROM SYSTEMS WHERE SYSTEM_NAME = 'Ledger'");
		}
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(15);
		master.setToObjectTypeId(2);
		assertTrue(new RelationshipMasterManager(admin).createRelationshipMaster(master, false).isRequestSuccess());
		assertTrue(new RelationshipDetailsService(admin).addRelationshipDetails(detail(master.getId(), "is kept in", "keeps")).isRequestSuccess());

		String[] header = { "Source Object Path", "Source Object Name", "Source Object Type", "Target Object Path", "Target Object Name", "Target Object Type",
				"Forward Relationship Name", "Reverse Relationship Name" };
		String[] association = { "Associations", "Revenue", "Business Term", "Ledger", "PROD", "SM_ENVIRONMENT", "is kept in", "keeps" };
		Path file = dir.resolve("associations.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
			Sheet sheet = workbook.createSheet("Rel_Business Term");
			// Rows 0 and 1 are created only for the first column and fetched with getRow
			// afterwards, because createRow on an existing index replaces the row and would drop
			// the cells already written.
			for (int c = 0; c < header.length; c++) {
				(c == 0 ? sheet.createRow(0) : sheet.getRow(0)).createCell(c).setCellValue(header[c]);
				(c == 0 ? sheet.createRow(1) : sheet.getRow(1)).createCell(c).setCellValue(association[c]);
			}
			workbook.write(out);
		}
		// The map keys the sheet's source object, Revenue under Associations with type 15, to the
		// saved term's id, so the imported row resolves to that term.
		new AssociationImporter(admin, new BgmExcelHandler(file.toString(), admin), Map.of("15`Revenue:Associations", String.valueOf(term.getId())), "15")
				.importAssociations("15", "48", null, false);
		// Exactly one association must lead from the term to object type 2, the target type of the
		// master made above.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(
				"SELECT COUNT(*) FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_TYPE_ID = 15 AND SOURCE_OBJECT_ID = " + term.getId() + " AND TARGET_OBJECT_TYPE_ID = 2")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}

		XSSFWorkbook exported = new XSSFWorkbook();
		// The exporter writes into the workbook it is given; the sheet checked is
		// "Rel_Environment", not the imported sheet's name, so the round trip compares header and
		// row contents only.
		new RelationshipExporter(admin, exported, exported.createCellStyle()).exportRelationships(List.of(), "15", "", "-1");
		Sheet sheet = exported.getSheet("Rel_Environment");
		assertEquals(List.of(header), cells(sheet.getRow(0)));
		assertEquals(List.of(association), cells(sheet.getRow(1)));
	}

	@Test
	void theMastersAreSavedToRelationshipsXmlAndReadBack(@TempDir Path dir) throws Exception {
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(15);
		master.setToObjectTypeId(17);
		assertTrue(new RelationshipMasterManager(admin).createRelationshipMaster(master, false).isRequestSuccess());
		assertTrue(new RelationshipDetailsService(admin).addRelationshipDetails(detail(master.getId(), "is governed by", "governs")).isRequestSuccess());
		// The master is read back and its details attached explicitly, since the save writes what
		// the form carries; the default detail is among them, hence anyMatch in the last check.
		RelationshipMasterForm saved = RelationshipMasterManager.getRelationshipMasterById(master.getId());
		saved.setRelationshipDetails(RelationshipDetailsService.getRelationshipDetails(master.getId()));
		// The folder is given with a trailing slash; the user object holds the written file's
		// path, which the load then reads as the Administrator.
		String file = (String) RelationshipStore.saveRelationshipMasters(List.of(saved), dir + "/").getUserObject();
		RelationshipMasterForm read = RelationshipStore.loadRelationshipMasters(file, "Administrator").get(0);
		assertEquals(List.of(15, 17), List.of(read.getFromObjectTypeId(), read.getToObjectTypeId()));
		assertTrue(read.getRelationshipDetails().stream().anyMatch(d -> "is governed by".equals(d.getForwardTitle()) && "governs".equals(d.getReverseTitle())));
	}

	@Test
	void theDetailsReadBackFromRelationshipsXmlKeepTheirIds(@TempDir Path dir) {
		// The master exists only in memory with ids 40 and 41 and no object types, so the check
		// concerns the XML round trip alone: the detail id must come back as written.
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setId(40);
		RelationshipDetailsForm detail = detail(40, "feeds", "is fed by");
		detail.setId(41);
		master.setRelationshipDetails(List.of(detail));
		String file = (String) RelationshipStore.saveRelationshipMasters(List.of(master), dir + "/").getUserObject();
		assertEquals(41, RelationshipStore.loadRelationshipMasters(file, "Administrator").get(0).getRelationshipDetails().get(0).getId());
	}

	@Test
	void theAssociationIdsOfBothDirectionsLeaveOutTheExcludedOnes() throws Exception {
		String system = AMMObjectTypes.SM_SYSTEM_ID;
		List<String> ids = new ArrayList<>();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Two rows link object 9701 of type 15 and object 9702 of the system type, one in each
			// direction, both with detail id -1.
			st.execute("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) VALUES "
					+ "(9701, 15, 9702, " + system + ", -1), (9702, " + system + ", 9701, 15, -1)");
			// Ordering by source object id puts the row from 9701 first, so ids holds that row's
			// id at index 0 and the reverse row's id at index 1.
			try (ResultSet rs = st.executeQuery("SELECT ID FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID IN (9701, 9702) ORDER BY SOURCE_OBJECT_ID")) {
				while (rs.next()) {
					ids.add(rs.getString(1));
				}
			}
			AssociationIdQuery query = new AssociationIdQuery().setObjectTypeId("9701").setObjectId("15").setParentObjectId(system).setRelationshipId("9702");
			// With exclusion on and the first row's id excluded, the query must return only the
			// reverse row's id.
			query.applyExclusion = true;
			query.excludedIds = List.of(ids.get(0));
			// The executor runs on the same connection that inserted the rows; its mapper collects
			// the ID column of each result row in order.
			QueryExecutor<List<String>> executor = new QueryExecutor<>();
			executor.connection = con;
			executor.builder = query;
			executor.mapper = rs -> {
				List<String> found = new ArrayList<>();
				while (rs.next()) {
					found.add(rs.getString("ID"));
				}
				return found;
			};
			assertEquals(List.of(ids.get(1)), executor.execute());
		}
	}

	@Test
	void savingTheMastersWhereNoFolderCanBeMadeIsAFailure(@TempDir Path dir) throws Exception {
		// a file stands where the folder of RelationShips.xml would go
		Files.writeString(dir.resolve("masters"), "");
		// The path leads beneath a file, so the folder cannot be made; the save must report
		// failure in its result instead of throwing.
		assertFalse(RelationshipStore.saveRelationshipMasters(List.of(), dir + "/masters/").isRequestSuccess());
	}
}
