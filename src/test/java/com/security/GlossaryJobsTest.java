/*
 * Drives the glossary's services against the test repository and checks their effects with plain
 * SQL: proposals, comparison, reviews and rating averages, data value scores, copy-or-move
 * requests including a permission refusal, bulk tagging, spreadsheet import with a mailed outcome,
 * and the metadata AI match job. A single setup points the application at test resources, loads
 * the SQL queries, object types and permission map, and fetches the Administrator user that most
 * calls run as. The catalog and term helpers create rows through the application's own service
 * calls, and the rows helper reads back the first column of any query. Each test creates catalogs
 * under names of its own.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.EmailUtil;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.ads.scheduler.jobs.BgmMetaDataAIAutoMatchJob;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.raldaro.proposedassets.vo.ProposedAsset;

import jakarta.servlet.ServletContext;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

/** Proposing, comparing, rating, moving, importing (the importer mailed the outcome) and AI-matching glossary terms, through the code the screens and the job run. */
class GlossaryJobsTest {

	/**
	 * A GreenMail SMTP server on a port picked at run time, held in a static field so one server
	 * serves the whole class; the import test writes this port into the email properties and waits
	 * here for the importer's message.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * Shared by every test; the import test sets an email address on this same object, so that
	 * address stays on it for any test that runs afterwards.
	 */
	private static UserDetails admin;

	/**
	 * Runs once before all tests: the SQL queries come from the main web application while
	 * APP_PATH points at test resources, and the object-type and permission caches are filled
	 * before any service or permission check uses them.
	 */
	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		// Read from the repository rather than built by hand, so it carries the Administrator's
		// stored roles into the services' checks.
		admin = new UserDao().getUserDetailsByUserId("Administrator");
	}

	/**
	 * Uses catalog type 48, the type under which the term tests and move requests in this class
	 * look for term catalogs.
	 */
	private static int catalog(String name) {
		return catalog(name, 48);
	}

	private static int catalog(String name, int catalogTypeId) {
		// The map returned by resolveIds is keyed by the upper-cased name, so
		// catalog("Imports/Claims") reads the entry for "IMPORTS/CLAIMS"; if no id comes back,
		// parseInt(null) throws NumberFormatException and the calling test stops there.
		return Integer.parseInt(CacheEntry.resolveIds(null, true, List.of(name), 0, catalogTypeId, admin, null, false).get(name.toUpperCase()));
	}

	private static int term(String name, String definition, int catalogId) {
		BusinessTerm term = new BusinessTerm();
		term.setName(name);
		term.setDefinition(definition);
		term.setCatalogId(catalogId);
		// The save must succeed or the test fails here, before a missing id could be used further
		// on.
		assertTrue(new BusinessGlossaryOperations(admin).saveAsset(NodeType.BGM_TERM, term, false).isRequestSuccess());
		// The id is read from the same bean after the save, so callers get whatever id the save
		// set on it.
		return term.getId();
	}

	private static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		// The result set, statement and connection are closed in reverse order of opening, even
		// when the query throws.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				// Only the first column is kept; an SQL NULL comes back from getString as null and
				// stays in the list, which the catalog score check relies on.
				rows.add(rs.getString(1));
			}
		}
		return rows;
	}

	private static ProposedAsset proposal(String name, String path) {
		ProposedAsset asset = new ProposedAsset();
		asset.setName(name);
		asset.setPath(path);
		// Type 15 is the same object type id the term helper and the review, score and move calls
		// in this class use.
		asset.setObjectTypeId(15);
		return asset;
	}

	@Test
	void aProposalIsApprovedIntoItsCatalogOnceAndADuplicateIsRefused() {
		int catalogId = catalog("Proposals");
		ProposedAssetService service = new ProposedAssetService(admin);
		RequestStatus saved = service.saveAsset(proposal("Churn Rate", "Proposals"));
		assertTrue(saved.isRequestSuccess());
		// Differs from the saved proposal only in letter case, yet is refused, so the duplicate
		// check ignores case.
		assertFalse(service.saveAsset(proposal("churn rate", "Proposals")).isRequestSuccess());
		assertFalse(service.saveAsset(proposal(" ", "Proposals")).isRequestSuccess());
		ProposedAsset waiting = new ProposedAsset();
		// The save hands back the new proposal's id as its user object; a fresh bean carrying only
		// that id is what approval and rejection are given.
		waiting.setId((Integer) saved.getUserObject());

		RequestStatus approved = service.approveAsset(waiting);
		assertTrue(approved.isRequestSuccess());
		// The approval's user object is the id of the term it created, which is read back through
		// the glossary operations.
		BusinessObject created = new BusinessGlossaryOperations(admin).getBusinessAsset(NodeType.BGM_TERM, (Integer) approved.getUserObject());
		assertEquals(List.of("Churn Rate", catalogId), List.of(created.getName(), created.getCatalogId()));
		// After approval the proposal is no longer waiting, so neither a second approval nor a
		// rejection is accepted.
		assertFalse(service.approveAsset(waiting).isRequestSuccess(), "only a waiting proposal is approved");
		assertFalse(new ProposedAssetDao(admin).rejectAsset(waiting).isRequestSuccess());

		// The path names no catalog, which is reported only when the proposal is approved; the
		// message repeats the path as given.
		ProposedAsset lost = proposal("Lost", "No/Such/Catalog");
		lost.setId((Integer) service.saveAsset(lost).getUserObject());
		assertEquals("Catalog No/Such/Catalog not found", service.approveAsset(lost).getStatusMessage());
	}

	@Test
	void comparingTwoTermsMarksTheFieldsTheyShareAndOneTermIsNotEnough() {
		int catalogId = catalog("Compare");
		int first = term("Order Date", "Day the order was placed", catalogId);
		// Same definition and catalog as the first term but a different name, so exactly the name
		// field should differ.
		int second = term("Ship Date", "Day the order was placed", catalogId);
		// The builder takes a JSON array string of objectId and objectTypeId pairs and answers
		// with a fields array, one entry per compared field.
		JSONObject compared = new CompareJsonBuilder(admin, null).build(new JSONArray().put(new JSONObject().put("objectId", first).put("objectTypeId", 15))
				.put(new JSONObject().put("objectId", second).put("objectTypeId", 15)).toString());
		Map<String, Boolean> same = new HashMap<>();
		// Each field entry is flattened to its name and its same flag so the checks below can look
		// fields up by name.
		compared.getJSONArray("fields").forEach(f -> same.put(((JSONObject) f).getString("field"), ((JSONObject) f).getBoolean("same")));
		assertEquals(Boolean.FALSE, same.get("name"));
		assertEquals(Boolean.TRUE, same.get("definition"));
		assertEquals(Boolean.TRUE, same.get("catalogPath"));
		// A single object gives nothing to compare, so the builder answers with an error key
		// instead of fields.
		assertTrue(new CompareJsonBuilder(admin, null).build("[{\"objectId\":" + first + ",\"objectTypeId\":15}]").has("error"));
	}

	@Test
	void theAverageRatingIsRecomputedFromEveryReview() throws Exception {
		int termId = term("Rated", null, catalog("Ratings"));
		// A second user needs only an id here, so the two reviews are stored as coming from
		// different reviewers.
		UserDetails other = new UserDetails();
		other.setUserId("reviewer");
		// the action passes the object type before the object id, as the review DAO's queries take them
		assertTrue(new ReviewDao(admin).saveReview(15, termId, 4f, "Good", "Clear").isRequestSuccess());
		assertTrue(new ReviewDao(other).saveReview(15, termId, 2f, "Meh", "Short").isRequestSuccess());
		assertTrue(new RatingAverageUpdater(admin).updateAverageRatings(15, termId).isRequestSuccess());
		// One query returns the count, then the average, both turned into text by CONCAT; with
		// ratings 4 and 2 the count is 2 and the average (4 + 2) / 2 = 3.0.
		assertEquals(List.of("2", "3.0"), rows("SELECT CONCAT(NUMBER_OF_RATINGS, '') FROM OBJECT_RATINGS WHERE OBJECT_ID = " + termId
				+ " UNION ALL SELECT CONCAT(AVG_RATING, '') FROM OBJECT_RATINGS WHERE OBJECT_ID = " + termId));
		assertTrue(new ReviewDao(other).deleteReview(15, termId, "reviewer").isRequestSuccess());
		// The averages are recomputed after the deletion; with only the rating of 4 left, the
		// average becomes 4.0.
		new RatingAverageUpdater(admin).updateAverageRatings(15, termId);
		assertEquals(List.of("4.0"), rows("SELECT CONCAT(AVG_RATING, '') FROM OBJECT_RATINGS WHERE OBJECT_ID = " + termId));
	}

	@Test
	void aRatedTermGetsItsDataValueScoresAndItsCatalogTheirAverage() throws Exception {
		int catalogId = catalog("Scores");
		int termId = term("Scored", "Defined", catalogId);
		assertTrue(new ReviewDao(admin).saveReview(15, termId, 5f, "Top", "Complete").isRequestSuccess());
		assertTrue(new RatingAverageUpdater(admin).updateAverageRatings(15, termId).isRequestSuccess());
		Map<Integer, List<Integer>> terms = new HashMap<>();
		terms.put(15, new ArrayList<>(List.of(termId)));
		// The map goes from object type to the ids to score, here a single term of type 15.
		com.raldaro.datavaluescore.DataValueScoreService.computeAndUpdateDataValueScores(terms, null, false);
		// The term's DATA_VALUE_SCORE column holds a JSON object whose keys include the ratings
		// part and the total score.
		JSONObject scores = new JSONObject(rows("SELECT DATA_VALUE_SCORE FROM BUSINESS_TERMS WHERE BUS_TERM_ID = " + termId).get(0));
		assertTrue(scores.getDouble("ASSET_RATINGS_SCORE") > 0, scores.toString());
		assertTrue(scores.getDouble("DATA_VALUE_SCORE") > 0, scores.toString());
		assertFalse(com.raldaro.datavaluescore.DataValueScoreService.getDataValueScore(String.valueOf(termId), "15").isEmpty());
		// The rows helper keeps SQL NULL as null, so this fails when the catalog row exists but no
		// score was written into it.
		assertFalse(rows("SELECT DATA_VALUE_SCORE FROM BG_CATEGORIES WHERE CATEGORY_ID = " + catalogId).contains(null), "the catalog's average");
	}

	@Test
	void movingATermPutsItInTheTargetCatalog() throws Exception {
		int from = catalog("Move From");
		int to = catalog("Move To");
		int termId = term("Moved Term", null, from);
		int second = term("Second Moved Term", null, from);
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Both terms are given a workflow status row first, so the move's removal of those
			// rows can be seen afterwards.
			st.execute("INSERT INTO AMM_WORKFLOW_OBJECT_STATUS (OBJECT_ID, OBJECT_TYPE_ID, WF_ID, WFN_ID) VALUES (" + termId + ", 15, 1, 1), (" + second + ", 15, 1, 1)");
		}
		CopyOrMoveObjectRequest request = new CopyOrMoveObjectRequest();
		ConcurrentHashMap<Long, List<Long>> selected = new ConcurrentHashMap<>();
		// Source objects are keyed by object type as text, then by source catalog id, with the ids
		// of the chosen terms as the list.
		selected.put((long) from, new ArrayList<>(List.of((long) termId, (long) second)));
		request.getSourceObjects().put("15", selected);
		request.setSourceCatalogId(from);
		request.setTargetCatalogIds(new ArrayList<>(List.of(to)));
		request.setObjectCriteria(new JSONObject().put("objectTypeId", 15).put("catalogTypeId", 48).put("SelectedLetter", "All").toString());
		RequestStatus moved = new CopyOrMoveObjectService(admin).executeCopyOrMove(request);
		assertTrue(moved.isRequestSuccess());
		// The status number counts the moved terms, two here.
		assertEquals(2, moved.getStatusNumber());
		// Both rows must show the target catalog; the values are equal, so the order the rows come
		// back in does not matter.
		assertEquals(List.of(String.valueOf(to), String.valueOf(to)), rows("SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID IN (" + termId + ", " + second + ")"));
		// the moved terms leave their workflow (in the background), both in one statement
		String statuses = "SELECT OBJECT_ID FROM AMM_WORKFLOW_OBJECT_STATUS WHERE OBJECT_TYPE_ID = 15 AND OBJECT_ID IN (" + termId + ", " + second + ")";
		// Polls at most 100 times with 100 ms between tries, about ten seconds, stopping as soon
		// as no status row is left; the assert after the loop shows any ids still there.
		for (int i = 0; i < 100 && !rows(statuses).isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of(), rows(statuses));
	}

	@Test
	void aMoveByCriteriaIsRefusedToAUserWhoMayNotMoveTermsOutOfTheirCatalog() throws Exception {
		int from = catalog("Guarded From");
		int to = catalog("Open To");
		int termId = term("Quota", null, from);
		int policiesFrom = catalog("Guarded Policies", 49);
		int policiesTo = catalog("Open Policies", 49);
		int rulesFrom = catalog("Guarded Rules", 50);
		int rulesTo = catalog("Open Rules", 50);
		String roleId;
		String policyId;
		String ruleId;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// the permissions a term, policy and rule move ask for; the editor's role holds all but the move permissions
			int last = Integer.parseInt(rows("SELECT MAX(FUNCTION_ID) FROM SECURITY_PERMISSIONS").get(0));
			st.execute("INSERT INTO SECURITY_PERMISSIONS (FUNCTION_ID, PERMISSION_NAME, OBJECT_TYPE, ACTION_NAME, MODULE) VALUES (" + (last + 1)
					+ ", 'term.catalog.create', 'BGM_TERM_CATALOG', 'CREATE', 'com.ads.mm.permission.bgm'), (" + (last + 2)
					+ ", 'term.create', 'BGM_TERM', 'CREATE', 'com.ads.mm.permission.bgm'), (" + (last + 3)
					+ ", 'term.delete', 'BGM_TERM', 'DELETE', 'com.ads.mm.permission.bgm'), (" + (last + 4)
					+ ", 'term.catalogs.move', 'BGM_TERM_CATALOGS', 'BGM_TERM_MOVE', 'com.ads.mm.permission.bgm'), (" + (last + 5)
					+ ", 'policy.catalog.create', 'BGM_POLICY_CATALOG', 'CREATE', 'com.ads.mm.permission.bgm'), (" + (last + 6)
					+ ", 'policy.create', 'BGM_POLICY', 'CREATE', 'com.ads.mm.permission.bgm'), (" + (last + 7)
					+ ", 'policy.delete', 'BGM_POLICY', 'DELETE', 'com.ads.mm.permission.bgm'), (" + (last + 8)
					+ ", 'policy.catalogs.move', 'BGM_POLICY_CATALOGS', 'BGM_POLICY_MOVE', 'com.ads.mm.permission.bgm'), (" + (last + 9)
					+ ", 'rule.catalog.create', 'BGM_RULE_CATALOG', 'CREATE', 'com.ads.mm.permission.bgm'), (" + (last + 10)
					+ ", 'rule.create', 'BGM_RULE', 'CREATE', 'com.ads.mm.permission.bgm'), (" + (last + 11)
					+ ", 'rule.delete', 'BGM_RULE', 'DELETE', 'com.ads.mm.permission.bgm'), (" + (last + 12)
					+ ", 'rule.catalogs.move', 'BGM_RULE_CATALOGS', 'BGM_RULE_MOVE', 'com.ads.mm.permission.bgm')");
			st.execute("INSERT INTO SECURITY_ROLES (ROLE_NAME) VALUES ('Term Editor')");
			roleId = rows("SELECT ROLE_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Term Editor'").get(0);
			// AND binds tighter than OR, so the Administrator role gets all twelve new permissions
			// while the Term Editor gets only those whose action name does not end in MOVE, which
			// leaves out the three move permissions.
			st.execute("INSERT INTO SECURITY_ROLE_PERMISSIONS (ROLE_ID, FUNCTION_ID) SELECT r.ROLE_ID, p.FUNCTION_ID FROM SECURITY_ROLES r, SECURITY_PERMISSIONS p WHERE p.FUNCTION_ID > "
					+ last + " AND (r.ROLE_NAME = 'Administrator' OR r.ROLE_NAME = 'Term Editor' AND p.ACTION_NAME NOT LIKE '%MOVE')");
			st.execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('editor', " + roleId + ")");
			// These rows scope the editor to the three target catalogs; none is added for the
			// source catalogs.
			st.execute("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_TYPE_ID, OBJECT_ID, SCOPE_OBJECT_TYPE_ID, SCOPE_OBJECT_ID) VALUES ('" + AMMObjectTypes.BGM_TERM_CATALOG_ID + "', '" + to + "', '"
					+ AMMObjectTypes.ADS_USER_ID + "', 'editor'), ('" + AMMObjectTypes.BGM_POLICY_CATALOG_ID + "', '" + policiesTo + "', '" + AMMObjectTypes.ADS_USER_ID
					+ "', 'editor'), ('" + AMMObjectTypes.BGM_RULE_CATALOG_ID + "', '" + rulesTo + "', '" + AMMObjectTypes.ADS_USER_ID + "', 'editor')");
			st.execute("INSERT INTO BG_POLICIES (NAME, CATALOG_ID) VALUES ('Quiet Hours', " + policiesFrom + ")");
			// The policy just inserted is taken to be the one with the largest id; the same is
			// done for the rule two lines below.
			policyId = rows("SELECT MAX(ID) FROM BG_POLICIES").get(0);
			st.execute("INSERT INTO BG_BUSINESS_RULES (NAME, CATALOG_ID) VALUES ('Quorum', " + rulesFrom + ")");
			ruleId = rows("SELECT MAX(ID) FROM BG_BUSINESS_RULES").get(0);
		}
		// The permission map was loaded in setup, before these permissions and grants existed, so
		// it is loaded again for the editor's checks to see them.
		ObjectPermissionFactory.loadPermissionMap();
		RolesVo role = new RolesVo();
		role.setRoleId(roleId);
		role.setRoleName("Term Editor");
		UserDetails editor = new UserDetails();
		editor.setUserId("editor");
		// The editor is built by hand with only the new role, so the move is checked against that
		// role's grants and the scope rows above.
		editor.setRolesVo(new ArrayList<>(List.of(role)));

		// every term whose name starts with Q, from whichever catalog it is in
		CopyOrMoveObjectRequest request = new CopyOrMoveObjectRequest();
		ConcurrentHashMap<Long, List<Long>> all = new ConcurrentHashMap<>();
		// The only source key is -1 with no ids and no source catalog is set, so the terms are
		// chosen by the criteria below rather than by listed ids.
		all.put(-1L, new ArrayList<>());
		request.getSourceObjects().put("15", all);
		request.setMaster(true);
		request.setTargetCatalogIds(new ArrayList<>(List.of(to)));
		request.setObjectCriteria(new JSONObject().put("objectTypeId", 15).put("catalogTypeId", 48).put("SelectedLetter", "Q").toString());
		RequestStatus moved = new CopyOrMoveObjectService(editor).executeCopyOrMove(request);
		assertEquals("NoAccess", moved.getStatusDescription());
		// The term is still in its first catalog, so the refusal came before any row was changed.
		assertEquals(List.of(String.valueOf(from)), rows("SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = " + termId));

		// the same for policies and for rules
		request.getSourceObjects().clear();
		request.getSourceObjects().put("18", all);
		request.setTargetCatalogIds(new ArrayList<>(List.of(policiesTo)));
		request.setObjectCriteria(new JSONObject().put("objectTypeId", 18).put("catalogTypeId", 49).put("SelectedLetter", "Q").toString());
		assertEquals("NoAccess", new CopyOrMoveObjectService(editor).executeCopyOrMove(request).getStatusDescription());
		assertEquals(List.of(String.valueOf(policiesFrom)), rows("SELECT CATALOG_ID FROM BG_POLICIES WHERE ID = " + policyId));
		request.getSourceObjects().clear();
		request.getSourceObjects().put("17", all);
		request.setTargetCatalogIds(new ArrayList<>(List.of(rulesTo)));
		request.setObjectCriteria(new JSONObject().put("objectTypeId", 17).put("catalogTypeId", 50).put("SelectedLetter", "Q").toString());
		assertEquals("NoAccess", new CopyOrMoveObjectService(editor).executeCopyOrMove(request).getStatusDescription());
		assertEquals(List.of(String.valueOf(rulesFrom)), rows("SELECT CATALOG_ID FROM BG_BUSINESS_RULES WHERE ID = " + ruleId));
	}

	@Test
	void aMasterMoveOfRulesByCriteriaMovesOnlyTheMatchingRules() throws Exception {
		int from = catalog("Letter Rules", 50);
		int to = catalog("Q Rules", 50);
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("INSERT INTO BG_BUSINESS_RULES (NAME, CATALOG_ID) VALUES ('Quota Rule', " + from + "), ('Zone Rule', " + from + ")");
		}
		CopyOrMoveObjectRequest request = new CopyOrMoveObjectRequest();
		ConcurrentHashMap<Long, List<Long>> all = new ConcurrentHashMap<>();
		// The source catalog is given with an empty id list, so together with the master flag the
		// letter in the criteria decides which rules move.
		all.put((long) from, new ArrayList<>());
		request.getSourceObjects().put("17", all);
		request.setMaster(true);
		request.setSourceCatalogId(from);
		request.setTargetCatalogIds(new ArrayList<>(List.of(to)));
		request.setObjectCriteria(new JSONObject().put("objectTypeId", 17).put("catalogTypeId", 50).put("SelectedLetter", "Q").toString());
		assertTrue(new CopyOrMoveObjectService(admin).executeCopyOrMove(request).isRequestSuccess());
		// Only the rule whose name starts with Q reaches the target catalog; the other stays in
		// the source one.
		assertEquals(List.of("Quota Rule"), rows("SELECT NAME FROM BG_BUSINESS_RULES WHERE CATALOG_ID = " + to));
		assertEquals(List.of("Zone Rule"), rows("SELECT NAME FROM BG_BUSINESS_RULES WHERE CATALOG_ID = " + from));
	}

	@Test
	void theTermsOfACatalogAreTaggedInBulk() throws Exception {
		int catalogId = catalog("Bulk Tags");
		term("Tagged One", null, catalogId);
		term("Tagged Two", null, catalogId);
		// A term in another catalog, to show the tag is applied only within the requested catalog.
		term("Not Tagged", null, catalog("Bulk Other"));
		TagsBulkUpdateRequest request = new TagsBulkUpdateRequest();
		request.setMaster(true);
		request.setObjectTypeId(15);
		request.setCatalogId(String.valueOf(catalogId));
		request.setCatalogTypeId("48");
		request.setNewlyAddedTags(List.of("Bulk"));
		request.setSearchCriteria(Map.of("objectCriteria", new JSONObject().put("SelectedLetter", "All").toString()));
		// Type 15 is listed with no unchecked ids, so no term of the catalog is left out of the
		// tagging.
		request.setUncheckedObjectTypes(Map.of(15, List.of()));
		assertTrue(new BusinessTermTagsUpdate().applyTags(request, List.of(), admin).isRequestSuccess());
		// Association rows whose target is a tag named bulk in any case are joined back to term
		// names; ORDER BY 1 sorts them so the list comparison does not depend on row order.
		assertEquals(List.of("Tagged One", "Tagged Two"), rows("SELECT B.BUS_TERM_NAME FROM ADS_ASSOCIATIONS A JOIN ADS_TAGS G ON G.TAG_ID = A.TARGET_OBJECT_ID "
				+ "JOIN BUSINESS_TERMS B ON B.BUS_TERM_ID = A.SOURCE_OBJECT_ID WHERE A.SOURCE_OBJECT_TYPE_ID = 15 AND A.TARGET_OBJECT_TYPE_ID = 16 AND LOWER(G.TAG_NAME) = 'bulk' ORDER BY 1"));
	}

	@Test
	void importedTermsGoToTheCatalogTheirRowsNameAndANameTakenIsSkipped(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("terms.xlsx");
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
			Sheet sheet = workbook.createSheet("Summary of Glossary Terms");
			// A header row and two data rows; both data rows put their term in catalog Claims
			// under path /Imports.
			String[][] cells = { { "Path", "Catalog Name", "Business Term", "Definition" }, { "/Imports", "Claims", "Claim Amount", "Money claimed" },
					{ "/Imports", "Claims", "Claim Date", "Day of the claim" } };
			for (int r = 0; r < cells.length; r++) {
				for (int c = 0; c < cells[r].length; c++) {
					(c == 0 ? sheet.createRow(r) : sheet.getRow(r)).createCell(c).setCellValue(cells[r][c]);
				}
			}
			workbook.write(out);
		}
		// the handler reads the texts of the flex field headers and the SDI classifications
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Inserts a classification only when the table is empty, so the handler has one to
			// read without rows piling up on later runs.
			st.execute("INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_NAME) SELECT 'Claims' WHERE NOT EXISTS (SELECT 1 FROM SM_CLASSIFICATION_SDI)");
			// The port of the run-time mail server is written before the email service is
			// initialized on the next line.
			st.executeUpdate("UPDATE EMAIL_PROPERTIES SET PROPERTY_VALUE = '" + mail.getSmtp().getPort() + "' WHERE PROPERTY_KEY = 'HOST_PORT'");
		}
		EmailUtil.initEmailService();
		admin.setUserEmailAddress("admin@example.com");
		MastersBag.reloadSDIClassifications();
		// The language properties are loaded from the main web application, then APP_PATH is put
		// back to test resources for the rest of the class.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// "Imports/Claims" joins the sheet's Path /Imports and Catalog Name Claims; creating it
		// first, with a Claim Date term, sets up the name the import must not overwrite.
		int claims = catalog("Imports/Claims");
		term("Claim Date", "Already there", claims);
		// run() is called directly on this thread, so the term rows are in place when it returns;
		// the mail is still awaited below.
		new BusinessObjectImportTask(new JSONObject(), new BgmExcelHandler(file.toString(), admin), 15, BusinessObjectImporter.MODE_ADD, 0, file.toString(), admin).run();
		// Claim Date keeps "Already there" instead of the sheet's "Day of the claim", showing the
		// taken name was skipped in add mode while Claim Amount was added.
		assertEquals(List.of("Claim Amount:Money claimed", "Claim Date:Already there"),
				rows("SELECT CONCAT(BUS_TERM_NAME, ':', DEFINITION) FROM BUSINESS_TERMS WHERE CATEGORY_ID = " + claims + " ORDER BY 1"));
		assertFalse(Files.exists(file), "the uploaded sheet is removed");
		// Waits up to 10000 ms for one message to reach the server.
		assertTrue(mail.waitForIncomingEmail(10000, 1), "the importer is told the outcome");
		assertEquals("Glossary import", mail.getReceivedMessages()[0].getSubject());
	}

	@Test
	void aColumnNamedOnlyWithUnderscoresScoresNothingInTheAiMatch() {
		BgmMetaDataAIAutoMatchJob job = new BgmMetaDataAIAutoMatchJob();
		// A second string of only underscores gives zero on both measures, longest common sequence
		// and Jaro-Winkler.
		assertEquals(0.0, job.calculateLongestCommonSequence("Customer Name", "__"));
		assertEquals(0.0, job.calJaroWinkDistance("Customer Name", "__"));
	}

	@Test
	void theAiMatchJobSuggestsTheColumnsNamedLikeTheTermsAndASuggestionIsAccepted() throws Exception {
		int catalogId = catalog("AI Match");
		int customerName = term("Customer Name", "Full legal name of the customer", catalogId);
		term("Shipping Address", null, catalogId);
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('AI CRM')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) SELECT SYSTEM_ID, SYSTEM_NAME, 'Prod', 'Active' FROM SYSTEMS WHERE SYSTEM_NAME = 'AI CRM'");
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) SELECT SYSTEM_ID, SCE_ID, 'CUSTOMER' FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'AI CRM'");
			// The VALUES list is cross-joined with the one CUSTOMER table row, giving two columns:
			// one named and described like the Customer Name term, one that matches neither term.
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, COLUMN_NAME, COLUMN_COMMENTS) SELECT STM_ID, SYSTEM_ID, SCE_ID, 'CUSTOMER', v.C, v.K FROM SYSTEM_TABLE_METADATA, (VALUES ('CUSTOMER_NAME', 'Full legal name of the customer'), ('CREATED_AT', 'Row creation time')) AS v(C, K) WHERE TABLE_NAME = 'CUSTOMER'");
		}
		// the screen's configuration: the catalog's terms matched against the columns of the system
		BgmAiMatchDao dao = new BgmAiMatchDao(admin);
		// One configuration row: the term catalog as source with type 48, the new system as target
		// with type 1, scope C and match type 1.
		assertTrue(dao.insertAiMatchConfig(new JSONArray().put(new JSONObject().put("SOURCE_OBJECT_ID", catalogId).put("SOURCE_OBJECT_TYPE_ID", 48)
				.put("TARGET_OBJECT_ID", rows("SELECT SYSTEM_ID FROM SYSTEMS WHERE SYSTEM_NAME = 'AI CRM'").get(0)).put("TARGET_OBJECT_TYPE_ID", 1).put("SCOPE_TYPE", "C")
				.put("MATCH_TYPE", 1))));
		Map<String, String> params = new HashMap<>();
		JobDetail job = JobBuilder.newJob(BgmMetaDataAIAutoMatchJob.class).withIdentity("ai match test").build();
		job.getJobDataMap().put("jobConfigParmsMap", params);
		// The proxy answers getJobDetail with the job built above and every other method with
		// null, so the job reads its parameters from that job's data map.
		JobExecutionContext context = (JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JobExecutionContext.class },
				(proxy, method, args) -> "getJobDetail".equals(method.getName()) ? job : null);
		// the models ship with the web application
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		// APP_PATH is put back in the finally block, so a failing job does not leave the other
		// tests reading from the main web application.
		try {
			new BgmMetaDataAIAutoMatchJob().execute(context);
		} finally {
			ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		}
		// Result targets are column metadata ids under target type 4; joining them to the columns
		// shows that only CUSTOMER_NAME was suggested, and only for Customer Name.
		assertEquals(List.of(customerName + ":CUSTOMER_NAME"), rows("SELECT CONCAT(R.SOURCE_OBJECT_ID, ':', C.COLUMN_NAME) FROM BGM_METADATA_AI_MATCH_RESULTS R "
				+ "JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STCM_ID = R.TARGET_OBJECT_ID AND R.TARGET_OBJECT_TYPE_ID = 4"));

		// the matches read for the term and accepted through a term-to-column relationship
		List<BgmMetadataAutoMResult> matches = BgmAiMatchDao.getAllMetaDataResults(List.of(customerName), null, false);
		assertEquals(1, matches.size());
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(15);
		master.setToObjectTypeId(4);
		// A relationship master from type 15 to type 4 must exist first, since the association
		// below takes its detail id from getRelationshipMasters(15, 4).
		assertTrue(new RelationshipMasterManager(admin).createRelationshipMaster(master, false).isRequestSuccess());
		assertTrue(dao.insertBtAssociationItems(new JSONArray().put(new JSONObject().put("sourceObjectId", customerName).put("sourceObjectTypeId", 15)
				.put("targetObjectIds", new JSONArray().put(matches.get(0).getTargetObjectId())).put("targetObjectTypeId", 4)
				.put("relationshipDetailId", BgmAiMatchDao.getRelationshipMasters(15, 4).get(0).getRelationshipDetailId()))));
		// The accepted suggestion is now an association from the term to the CUSTOMER_NAME column.
		assertEquals(List.of("CUSTOMER_NAME"), rows("SELECT C.COLUMN_NAME FROM ADS_ASSOCIATIONS A JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STCM_ID = A.TARGET_OBJECT_ID "
				+ "WHERE A.SOURCE_OBJECT_TYPE_ID = 15 AND A.TARGET_OBJECT_TYPE_ID = 4 AND A.SOURCE_OBJECT_ID = " + customerName));
	}
}
