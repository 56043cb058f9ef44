/*
 * Exercises the codeset manager and reference data jobs against the test database, through the
 * helpers, DAOs, protocol handler and SOAP service those jobs use. repository runs once: it loads
 * the SQL queries, then reads the language file while APP_PATH names the main webapp. The fixture
 * helpers write rows with plain SQL. countryMap builds a category, two codesets, their codes and a
 * map with two mapped rows, and returns the ids in a fixed order. referenceTable builds a
 * two-column reference table. insert, update and rows each use their own pooled connection, and
 * rows flattens results into space-joined strings for comparison. Most fixture names carry
 * System.nanoTime, so tests sharing the database never meet each other's rows.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.csm.CodeValue;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;
import com.ads.services.webservice.CodesetManagerService;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.ServletContext;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The codeset manager and reference data jobs, from the classes their screens, the publish screen,
 * the RDM protocol and the SOAP service call. Creating categories, codes, maps and reference
 * tables is refused without a licence, so their rows are written with the DAOs' own statements.
 */
class CodesetManagerJobsTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// the exports' headers are texts of the application's language file
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		// The language texts are read while APP_PATH names the main webapp; the next line restores
		// the test web root for every later file lookup.
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
	}

	/** A category with a CRM and an ERP codeset of three codes each, mapped by an Active map. */
	private static int[] countryMap(String name) throws Exception {
		// The name is quoted straight into the SQL, so it must not contain a single quote.
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('" + name + "', 0)");
		int crm = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('Country', " + category + ")");
		int iso = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ISO Country', " + category + ")");
		// codes[0..2] are the CRM codes US, DE and FR under system 101; codes[3..5] are their ISO
		// twins, whose values carry an X, such as USX, under ERP system 102.
		int[] codes = new int[6];
		String[][] values = { { "United States", "US" }, { "Germany", "DE" }, { "France", "FR" } };
		for (int i = 0; i < 3; i++) {
			codes[i] = code(crm, values[i][0], values[i][1], 101, "CRM");
			codes[i + 3] = code(iso, values[i][0], values[i][1] + "X", 102, "ERP");
		}
		int mapCategory = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME) VALUES ('" + name + " maps')");
		int map = insert("INSERT INTO CSM_MAP_DETAILS (CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION) VALUES ('" + name + " to ISO', " + mapCategory + ", '1.00')");
		// The CRM codeset is the map's source and the ISO codeset its target.
		update("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (" + map + ", " + crm + ", 'SOURCE'), (" + map + ", " + iso + ", 'TARGET')");
		update("INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_ID, CSM_MAP_SYSTEM_NAME, CSM_MAP_SYS_ENV_NAME, CSM_MAP_SYS_ENV_TYPE, CSM_MAP_SYSTEM_ID) VALUES (" + map
				+ ", 'CRM', 'PROD', 'SOURCE', 101), (" + map + ", 'ERP', 'PROD', 'TARGET', 102)");
		// Only the first two pairs are mapped, US to USX and DE to DEX; France stays unmapped and
		// is returned as the last id for tests that need a free source code.
		for (int i = 0; i < 2; i++) {
			// The sequence id is one more than the highest in the whole table; COALESCE makes it 1
			// when the table is empty.
			update("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, SRC_CODESET_ID, SRC_CODE_ID, SRC_SYS_NAME, SRC_SYS_ENV_NAME, TGT_CODESET_ID, TGT_CODE_ID, TGT_SYS_NAME, TGT_SYS_ENV_NAME)"
					+ " SELECT COALESCE(MAX(CSM_MAP_SEQUENCE_ID), 0) + 1, " + map + ", " + crm + ", " + codes[i] + ", 'CRM', 'PROD', " + iso + ", " + codes[i + 3] + ", 'ERP', 'PROD' FROM CSM_MAPPING_SPEC");
		}
		// Index order: 0 category, 1 CRM codeset, 2 ISO codeset, 3 map category, 4 map, 5 the US
		// code, 6 the France code.
		return new int[] { category, crm, iso, mapCategory, map, codes[0], codes[2] };
	}

	private static int code(int codeset, String name, String value, int systemId, String system) throws Exception {
		// The code's description repeats its name, and every code is placed in environment PROD.
		return insert("INSERT INTO CSM_CODE_VALUE (CODESET_ID, CODE_NAME, CODE_STND_VALUE, CODE_DESC, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES (" + codeset + ", '" + name + "', '" + value + "', '"
				+ name + "', " + systemId + ", '" + system + "', 'PROD')");
	}

	@Test
	void savedCodesOfACodesetBecomeSourceRowsOfTheMapsThatUseIt() throws Exception {
		int[] ids = countryMap("Save " + System.nanoTime());
		HashMap<String, List<String>> scan = new HashMap<>();
		// Each scan row is "name~value~environment"; the column JSON maps field positions 0, 1 and
		// 2 to those columns.
		scan.put("DB_SCAN_DATA", List.of("Spain~ES~PROD", "Italy~IT~PROD"));

		new CodeHelper().saveCodes(scan, "[{\"excelcolumn\":0,\"columnId\":\"Code Name\"},{\"excelcolumn\":1,\"columnId\":\"Code Value\"},{\"excelcolumn\":2,\"columnId\":\"System Environment Name\"}]",
				"" + ids[1], "CRM", "101", "alice", false);

		assertEquals(List.of("Italy IT CRM", "Spain ES CRM"), rows("SELECT CODE_NAME, CODE_STND_VALUE, SYSTEM_NAME FROM CSM_CODE_VALUE WHERE CODESET_ID = " + ids[1] + " AND CODE_NAME IN ('Spain', 'Italy') ORDER BY CODE_NAME"));
		// The join reaches the new codes' mapping rows; TGT_CODE_ID prints "null", so each row has
		// a source and no target.
		assertEquals(List.of("Italy null", "Spain null"), rows("SELECT V.CODE_NAME, S.TGT_CODE_ID FROM CSM_MAPPING_SPEC S JOIN CSM_CODE_VALUE V ON V.CODE_ID = S.SRC_CODE_ID WHERE S.CSM_MAP_ID = " + ids[4]
				+ " AND V.CODE_NAME IN ('Spain', 'Italy') ORDER BY V.CODE_NAME"), "each new code is a source row of the map, not mapped yet");
	}

	@Test
	void aScanRowEndingInAnEmptyFieldKeepsTheOtherRowsValues() throws Exception {
		int[] ids = countryMap("Trailing " + System.nanoTime());
		HashMap<String, List<String>> scan = new HashMap<>();
		scan.put("DB_SCAN_DATA", List.of("Spain~ES~PROD", "Italy~IT~"));

		new CodeHelper().saveCodes(scan, "[{\"excelcolumn\":0,\"columnId\":\"Code Name\"},{\"excelcolumn\":1,\"columnId\":\"Code Value\"},{\"excelcolumn\":2,\"columnId\":\"System Environment Name\"}]",
				"" + ids[1], "CRM", "101", "alice", false);

		// "Italy " is the name followed by an empty SYSTEM_ENV_NAME; a null would print "null",
		// and Spain keeps PROD.
		assertEquals(List.of("Italy ", "Spain PROD"), rows("SELECT CODE_NAME, SYSTEM_ENV_NAME FROM CSM_CODE_VALUE WHERE CODESET_ID = " + ids[1] + " AND CODE_NAME IN ('Spain', 'Italy') ORDER BY CODE_NAME"));
	}

	@Test
	void aCodeNameIsADuplicateOnlyForTheSameValueSystemAndEnvironment() throws Exception {
		int[] ids = countryMap("Dup " + System.nanoTime());
		CodeHelper helper = new CodeHelper();

		// The lowercase name still matches the stored "United States" in the CRM codeset, while
		// Spain has no code there.
		assertTrue(helper.checkDuplicateCodevalues("" + ids[1], "united states", "" + ids[5]));
		assertFalse(helper.checkDuplicateCodevalues("" + ids[1], "Spain", "" + ids[5]));

		// The field argument is "codeId=>COLUMN=>value"; the answer "1" is read as the count of
		// rows changed, and the user is recorded as the last modifier.
		assertEquals("1", new CodeValueDao().updateCodeValueField(ids[6] + "=>CODE_DESC=>French Republic", "alice"));
		assertEquals(List.of("French Republic alice"), rows("SELECT CODE_DESC, LAST_MODIFIED_BY FROM CSM_CODE_VALUE WHERE CODE_ID = " + ids[6]));
	}

	@Test
	void codeValuesWhoseCodesetLockCannotBeReadAreNotUpdated() throws Exception {
		int[] ids = countryMap("Unchecked " + System.nanoTime());
		CodeValue code = new CodeValue();
		code.setId(ids[5]);
		code.setCodesetId(ids[1]);
		code.setName("Estados Unidos");
		code.setValue("US");
		code.setSystemName("CRM");
		code.setSystemEnvironmentName("PROD");
		// Renaming the lock status column makes reading the codeset lock fail; finally renames it
		// back so later tests find the schema intact.
		update("ALTER TABLE CSM_CODESET ALTER COLUMN CODESET_LOCK_STATUS RENAME TO LOCK_STATUS_AWAY");
		boolean updated;
		try {
			updated = new CodeHelper().updateCodeValues(List.of(code), false).isRequestSuccess();
		} finally {
			update("ALTER TABLE CSM_CODESET ALTER COLUMN LOCK_STATUS_AWAY RENAME TO CODESET_LOCK_STATUS");
		}
		assertEquals(List.of("United States"), rows("SELECT CODE_NAME FROM CSM_CODE_VALUE WHERE CODE_ID = " + ids[5]));
		assertFalse(updated);
	}

	@Test
	void theRowsOfASheetMapWhoseNameIsNotAllowedAreReportedAsErrors() throws Exception {
		int category = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME) VALUES ('Legacy " + System.nanoTime() + "')");
		Map<String, String> errors = new CodeMappingService().importLegacyCodeMappings(new ArrayList<>(List.of(mappingRow("Country.Map", "Germany", "DE"))), "alice", category);
		// Error keys are source category:codeset:name:value:system; values add the target fields,
		// the map name and the reason, which here is the dot in "Country.Map".
		assertEquals(Map.of("Geo:Country:Germany:DE:CRM", "Geo:ISO Country:Germany:DEX:ERP:Country.Map:Map name may hold only letters, digits, spaces, _ and -"), errors);
	}

	@Test
	void sheetRowsWhoseMapNamesDifferOnlyInCaseAreTakenAsOneMap() throws Exception {
		int category = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME) VALUES ('Legacy case " + System.nanoTime() + "')");
		Map<String, String> errors = new CodeMappingService().importLegacyCodeMappings(new ArrayList<>(List.of(mappingRow("Country.Map", "Germany", "DE"), mappingRow("country.map", "France", "FR"))),
				"alice", category);
		// Both rows fall into the error map, each under its own source key, sorted here because
		// map order is not fixed.
		assertEquals(List.of("Geo:Country:France:FR:CRM", "Geo:Country:Germany:DE:CRM"), errors.keySet().stream().sorted().toList());
	}

	private static Hashtable<String, String> mappingRow(String map, String name, String value) {
		// Map.of takes at most ten pairs, so the six target entries are added with putAll; target
		// values get an X, like countryMap's ISO codes.
		Hashtable<String, String> row = new Hashtable<>(Map.of("MAP_NAME", map, "SOURCE_CATEGORY", "Geo", "SOURCE_CODESET", "Country", "SOURCE_SYSTEM", "CRM",
				"SOURCE_ENVIRONMENT", "PROD", "SOURCE_CODE_NAME", name, "SOURCE_CODE_VALUE", value));
		row.putAll(Map.of("TARGET_CATEGORY", "Geo", "TARGET_CODESET", "ISO Country", "TARGET_SYSTEM", "ERP", "TARGET_ENVIRONMENT", "PROD", "TARGET_CODE_NAME", name,
				"TARGET_CODE_VALUE", value + "X"));
		return row;
	}

	@Test
	void deletingTheCurrentVersionOfACodesetMakesThePreviousOneCurrent() throws Exception {
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('Versions " + System.nanoTime() + "', 0)");
		int first = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('Gender', " + category + ", '1.00', 'Passive')");
		// The second version is inserted without a status, and the deletion below treats it as the
		// current one.
		int second = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION) VALUES ('Gender', " + category + ", '1.01')");
		CodesetHelper helper = new CodesetHelper();

		// Arguments are JSON arrays of "category:codeset" entries; 999999 names no codeset, so the
		// call fails.
		assertFalse(helper.deleteMultiCodesets("[\"" + category + ":999999\"]", "[]").isRequestSuccess(), "an unknown codeset is refused");
		assertTrue(helper.deleteMultiCodesets("[]", "[\"" + category + ":" + second + "\"]").isRequestSuccess());

		assertEquals(List.of(first + " Active"), rows("SELECT CODESET_ID, CODESET_STATUS FROM CSM_CODESET WHERE CATEGORY_ID = " + category));
	}

	/**
	 * After publishing, version 1.00 is Passive and flagged published, version 1.01 is a new
	 * Active row, and the two spec rows exist in both the read-only and the live table.
	 */
	@Test
	void publishingAMapFreezesItsVersionAndCarriesOnInANewOne() throws Exception {
		int[] ids = countryMap("Publish " + System.nanoTime());
		int env = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME) VALUES ('QA " + System.nanoTime() + "')");
		CodesetMapVO map = new CodesetMapVO();
		map.setMapId("" + ids[4]);
		map.setCategoryId(ids[3]);
		map.setMapName(rows("SELECT CSM_MAP_NAME FROM CSM_MAP_DETAILS WHERE CSM_MAP_ID = " + ids[4]).get(0));
		map.setMapVersion("1.01");
		map.setVersionLabel("First publish");
		map.setChangedDesc("Published to QA");
		map.setAssociatedEnvironemts("" + env);

		String answer = new CodesetMapHelper().addMapVersion(map, "alice");

		// addMapVersion answers "true`" followed by the new map id; next is the id, and the
		// assertion rebuilds the whole answer from it.
		String next = answer.substring(answer.indexOf('`') + 1);
		assertEquals("true`" + next, answer);
		assertEquals(List.of(ids[4] + " 1.00 Passive Y", next + " 1.01 Active N"),
				rows("SELECT CSM_MAP_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG FROM CSM_MAP_DETAILS WHERE CSM_MAP_CAT_ID = " + ids[3] + " ORDER BY CSM_MAP_ID"));
		assertEquals(List.of(ids[4] + " 2", next + " 2"), rows("SELECT CSM_MAP_ID, COUNT(*) FROM CSM_MAPPING_SPEC_READONLY WHERE CSM_MAP_ID = " + ids[4]
				+ " GROUP BY CSM_MAP_ID UNION ALL SELECT CSM_MAP_ID, COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = " + next + " GROUP BY CSM_MAP_ID"), "the old rows are read-only, the new version has its own");
		// One source codeset plus one target codeset gives 2.
		assertEquals(2, new CodesetMapHelper().loadCodesetMapDetails(next, ids[3]).getCsmSourceCodesetList().size() + new CodesetMapHelper().loadCodesetMapDetails(next, ids[3]).getCsmTargetCodesetList().size());

		assertEquals(List.of(ids[4] + " 1.00 N"), rows("SELECT CSM_MAP_ID, CSM_MAP_VERSION, CSM_MAP_NEW_VER_PUB FROM CSM_MAP_PUBLISH_HISTORY WHERE CSM_ENV_ID = " + env));
		CsmPublishEnvironments environment = new CsmPublishEnvironments();
		environment.setEnvironmentId(env);
		// The publish history row for the environment blocks its deletion.
		assertEquals("Environment cannot be deleted as some maps or codesets have been published", PublishFacade.deleteEnvironment(environment));
	}

	@Test
	void aMapThatFailsValidationIsNotPublished() throws Exception {
		int[] ids = countryMap("Unpublishable " + System.nanoTime());
		// Adds a row with a target code and no source; countryMap's rows guarantee MAX is not null
		// here.
		update("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, TGT_CODE_ID) SELECT MAX(CSM_MAP_SEQUENCE_ID) + 1, " + ids[4] + ", " + ids[6] + " FROM CSM_MAPPING_SPEC");
		CodesetMapVO map = new CodesetMapVO();
		map.setMapId("" + ids[4]);
		map.setCategoryId(ids[3]);
		map.setMapName(rows("SELECT CSM_MAP_NAME FROM CSM_MAP_DETAILS WHERE CSM_MAP_ID = " + ids[4]).get(0));
		map.setMapVersion("1.01");

		// Validation failing yields "false`null", and the map row stays unchanged.
		assertEquals("false`null", new CodesetMapHelper().addMapVersion(map, "alice"));
		assertEquals(List.of(ids[4] + " 1.00 Active N"), rows("SELECT CSM_MAP_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG FROM CSM_MAP_DETAILS WHERE CSM_MAP_CAT_ID = " + ids[3]));
	}

	@Test
	void deletingTheCurrentVersionOfAMapMakesTheLatestOtherVersionActive() throws Exception {
		int[] ids = countryMap("Undo " + System.nanoTime());
		String name = rows("SELECT CSM_MAP_NAME FROM CSM_MAP_DETAILS WHERE CSM_MAP_ID = " + ids[4]).get(0);
		// These steps recreate a published state by hand: the old version goes Passive, its rows
		// move to the read-only table, and a new 1.01 row becomes current.
		update("UPDATE CSM_MAP_DETAILS SET CSM_MAP_STATUS = 'Passive' WHERE CSM_MAP_ID = " + ids[4]);
		update("INSERT INTO CSM_MAPPING_SPEC_READONLY (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, SRC_CODE_ID) SELECT CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, SRC_CODE_ID FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = " + ids[4]);
		update("DELETE FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = " + ids[4]);
		int current = insert("INSERT INTO CSM_MAP_DETAILS (CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION) VALUES ('" + name + "', " + ids[3] + ", '1.01')");

		// Deleting the current version through "Current Version" brings back the latest other
		// version.
		assertTrue(new CodesetMapHelper().updateCodesetMap("" + current, "" + ids[3], "", "Current Version"));

		assertEquals(List.of(ids[4] + " Active"), rows("SELECT CSM_MAP_ID, CSM_MAP_STATUS FROM CSM_MAP_DETAILS WHERE CSM_MAP_CAT_ID = " + ids[3]));
		// The two rows of version 1.00 are back in CSM_MAPPING_SPEC.
		assertEquals(List.of("2"), rows("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = " + ids[4]), "its rows are editable again");
	}

	@Test
	void aMappingRowWithATargetButNoSourceKeepsAMapFromBeingPublishable() throws Exception {
		int[] ids = countryMap("Valid " + System.nanoTime());
		CodesetMapVO map = new CodesetMapVO();
		map.setMapId("" + ids[4]);
		update("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, SRC_CODE_ID) SELECT MAX(CSM_MAP_SEQUENCE_ID) + 1, " + ids[4] + ", " + ids[6] + " FROM CSM_MAPPING_SPEC");
		// Only the added source-only row is returned, since countryMap's rows have both codes;
		// isValid still accepts it.
		List<CodesetMappingSpecVo> sourceOnly = CodesetPublishDao.validateCodesetMap(map);
		assertEquals(1, sourceOnly.size());
		assertTrue(CodesetPublishDao.isValid(sourceOnly));
		assertTrue(CodesetMapDao.isEligibleToPublish("" + ids[4]));

		update("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, TGT_CODE_ID) SELECT MAX(CSM_MAP_SEQUENCE_ID) + 1, " + ids[4] + ", " + ids[6] + " FROM CSM_MAPPING_SPEC");
		// A row with a target and no source makes the map invalid and no longer eligible to
		// publish.
		assertFalse(CodesetPublishDao.isValid(CodesetPublishDao.validateCodesetMap(map)));
		assertFalse(CodesetMapDao.isEligibleToPublish("" + ids[4]));
	}

	@Test
	void theCodesOfACodesetLinkedToAColumnAreItsValidValues() throws Exception {
		int[] ids = countryMap("Valid values " + System.nanoTime());
		// Links object 77 of object type 4 to the CRM codeset; object 78 has no link.
		update("INSERT INTO CSM_CODESET_CONFIG (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (4, '77', " + ids[1] + ")");

		List<String> values = new ArrayList<>();
		List<CodeValue> codes = CodeValueDao.getValidValuesByStcmIds("4", List.of(77, 78), false).get(77);
		codes.forEach(value -> values.add(value.getValue()));

		// Sorted because the order of the codes is not asserted.
		assertEquals(List.of("DE", "FR", "US"), values.stream().sorted().toList());
		assertTrue(codes.get(0).getAuditHistory().getCreatedDate() != null, "the created date shown in the user's format reads back");
	}

	@Test
	void theRowsOfAMapExportToExcel() throws Exception {
		int[] ids = countryMap("Excel " + System.nanoTime());

		Workbook workbook = CodesetMapDao.exportCodeSetMapToExcel("" + ids[4], "false", "N");

		Sheet sheet = workbook.getSheet("Codeset Mapping Specification");
		// getLastRowNum is zero-based: a header row plus the two mapped rows.
		assertEquals(2, sheet.getLastRowNum());
		List<String> cells = new ArrayList<>();
		sheet.getRow(1).forEach(cell -> cells.add(cell.toString()));
		assertTrue(cells.containsAll(List.of("US", "USX", "CRM", "ERP")), cells.toString());
	}

	@Test
	void aGridRowWithNeitherCodeIsSkippedWhenTheMappingsAreSaved() throws Exception {
		int[] ids = countryMap("Blank row " + System.nanoTime());
		// Sequence ids are taken above the current maximum so the two grid rows get fresh ones.
		int next = Integer.parseInt(rows("SELECT MAX(CSM_MAP_SEQUENCE_ID) + 1 FROM CSM_MAPPING_SPEC").get(0));

		// -1 stands for no code: the first grid row has neither code and is skipped, and the
		// second maps France to nothing.
		assertTrue(CodesetMapDao.saveCodesetMappings(List.of(-1, ids[6]), List.of(-1, -1), List.of(next, next + 1), List.of(0, 0), "" + ids[4]));
		assertEquals(List.of("null"), rows("SELECT TGT_CODE_ID FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = " + ids[4] + " AND SRC_CODE_ID = " + ids[6]));
	}

	@Test
	void anImportedRowWithoutATargetBecomesASourceOnlyRowOfTheMap() throws Exception {
		String name = "Import " + System.nanoTime();
		int[] ids = countryMap(name);
		// MAP_NAME is countryMap's map name, so the row lands in that map.
		Hashtable<String, String> row = new Hashtable<>(Map.of("SOURCE_CATEGORY", name, "SOURCE_CODESET", "Country", "SOURCE_SYSTEM", "CRM", "SOURCE_ENVIRONMENT", "PROD",
				"SOURCE_CODE_NAME", "France", "SOURCE_CODE_VALUE", "FR", "MAP_NAME", name + " to ISO"));
		List.of("TARGET_CATEGORY", "TARGET_CODESET", "TARGET_SYSTEM", "TARGET_ENVIRONMENT", "TARGET_CODE_NAME", "TARGET_CODE_VALUE").forEach(key -> row.put(key, ""));

		// An empty error map means the row was accepted.
		assertEquals(Map.of(), new CodesetMapDao().uploadCodeMappingsFromExcel(new ArrayList<>(List.of(row)), "alice", "" + ids[4]));
		assertEquals(List.of("null"), rows("SELECT TGT_CODE_ID FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = " + ids[4] + " AND SRC_CODE_ID = " + ids[6]));
	}

	@Test
	void theRdmProtocolAnswersTheRowsOfADataset() throws Exception {
		int table = referenceTable("Currency " + System.nanoTime(), new String[][] { { "USD", "US Dollar" }, { "EUR", "Euro" } });

		JSONObject answer = new JSONObject((String) ProtocolEventDispatcher.handleProtocolEvent(Protocol.RDM,
				new JSONObject("{\"params\":{\"P:TABLEID\":\"" + table + "\",\"TYPE\":\"TABLE\"}}")).getUserObject());

		// Rows come back in row order, each an array of its column values.
		assertEquals("[[\"USD\",\"US Dollar\"],[\"EUR\",\"Euro\"]]", answer.getJSONArray("data").toString());
	}

	@Test
	void theRdmProtocolKeepsTheRowsOfTheValueAsked() throws Exception {
		int table = referenceTable("Currency " + System.nanoTime(), new String[][] { { "USD", "US Dollar" }, { "US$", "Dollar sign" } });
		String code = rows("SELECT RDM_REF_TAB_COL_ID FROM RDM_REF_TAB_COLUMNS WHERE RDM_REF_TAB_ID = " + table + " AND RDM_REF_TAB_COL_NAME = 'CODE'").get(0);
		// P:WHERECONDITION maps the CODE column id to placeholder 1, and dynamicParams supplies
		// "US$" for that placeholder.
		JSONObject params = new JSONObject().put("P:TABLEID", "" + table).put("TYPE", "TABLE")
				.put("P:WHERECONDITION", new JSONObject().put(code, AMMObjectTypes.ADS_KEY_VALUE_ID + "#1").toString());
		JSONObject request = new JSONObject().put("params", params)
				.put("dynamicParams", new JSONArray().put(new JSONObject().put("id", "1").put("value", new JSONObject().put("value", "US$"))));

		MasterConfigDetails answer = new RdmProtocolHandler().serveKeyValues(new MasterConfigDetails(), request, true);

		assertEquals(List.of(List.of("US$", "Dollar sign")), answer.getData());
	}

	@Test
	void twoDatasetsCompareOnTheirCommonColumns() throws Exception {
		int first = referenceTable("Old rates " + System.nanoTime(), new String[][] { { "USD", "US Dollar" }, { "EUR", "Euro" } });
		int second = referenceTable("New rates " + System.nanoTime(), new String[][] { { "USD", "US Dollar" }, { "GBP", "Pound" } });

		// The first entry is a flag and the second a query, which rows runs; only rows unique to
		// one dataset come back, labelled TABLE1 or TABLE2, and the shared USD row drops out.
		List<String> comparison = new ReferenceDatasetServiceImpl().getDatasetNamesForUser("" + first, "" + second);

		assertEquals("true", comparison.get(0));
		assertEquals(List.of("TABLE1 EUR Euro", "TABLE2 GBP Pound"), rows(comparison.get(1)));
	}

	@Test
	void publishingADatasetToAnEnvironmentMarksTheEarlierPublishOfTheName() throws Exception {
		String name = "Country " + System.nanoTime();
		int v1 = referenceTable(name, new String[][] { { "US", "United States" } });
		int folder = Integer.parseInt(rows("SELECT RDM_REF_TABLE_CAT_ID FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = " + v1).get(0));
		int v2 = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION) VALUES ('" + name + "', " + folder + ", '1.01')");
		ReferenceDatasetDao dao = new ReferenceDatasetDaoImpl();

		// Version 1.00 is deletable before anything is published.
		assertTrue(dao.isDatasetDeletable(dataset(v1, folder, name, "1.00")));
		// Version 1.01 shares the name and folder, so exactly one related dataset is found.
		List<ReferenceDataset> earlier = dao.getRelatedDatasets(dataset(v2, folder, name, "1.01"));
		assertEquals(1, earlier.size());
		assertTrue(dao.saveDatasets(earlier));
		assertTrue(dao.isDatasetDeletable(dataset(v2, folder, name, "1.01")));

		// After the save, the history marks v1 with Y and v2 with N.
		assertEquals(List.of(v1 + " Y", v2 + " N"), rows("SELECT RDM_REF_TAB_ID, NEW_VERSION_PUBLISHED FROM RDM_PUBLISH_HISTORY WHERE RDM_REF_TABLE_NAME = '" + name + "' ORDER BY RDM_REF_TAB_ID"));
	}

	@Test
	void datasetsPublishedToDifferentNumbersOfEnvironmentsAreMarkedTogether() {
		ReferenceDataset twoEnvironments = dataset(1, 0, "Country", "1.00");
		// The other dataset keeps the helper's single environment 7.
		twoEnvironments.setAssociatedEnvironemts("7,8");

		assertTrue(new ReferenceDatasetDaoImpl().saveDatasets(List.of(twoEnvironments, dataset(2, 0, "Currency", "1.00"))));
	}

	@Test
	void aValueThatIsNotThereStillFailsToSaveAfterValuesWereUpdated() throws Exception {
		int table = referenceTable("Units " + System.nanoTime(), new String[][] { { "KG", "Kilogram" } });
		ReferenceColumnValue value = new ReferenceColumnValue();
		value.setReferenceColumnValueId(Integer.parseInt(rows("SELECT RDM_REF_TAB_COL_VALUE_ID FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_ID = " + table
				+ " AND RDM_REF_TAB_COL_VALUE = 'KG'").get(0)));
		value.setReferenceColumnValue("KGM");
		ReferenceColumnDaoImpl dao = new ReferenceColumnDaoImpl();
		assertTrue(dao.updateColumnValues(List.of(value)).isRequestSuccess());

		// -1 matches no stored value, so the save fails even after the successful update above.
		value.setReferenceColumnValueId(-1);
		assertFalse(dao.saveColumnValue(value).isRequestSuccess());
	}

	@Test
	void validationErrorsOfADatasetWhoseTableCannotBeDroppedAreNotReportedAsStored() throws Exception {
		String name = "Units " + System.nanoTime();
		ReferenceDataset dataset = dataset(referenceTable(name, new String[][] { { "KG", "Kilogram" } }), 0, name, "1.00");

		// The map keys row number 1 to its validation message.
		assertThrows(DaoException.class, () -> new ReferenceDatasetDaoImpl().setDatasetValues(dataset, Map.of(1, "KG is no ISO unit")));
	}

	@Test
	void theSoapServiceSignsItsCallerInAndTheLicenceStaysInForce() {
		String answer = new CodesetManagerService().getCodesets("Administrator", "admin123", "JSON", "1");

		// The answer is JSON that reports the request failed and mentions the licence.
		assertTrue(answer.contains("\"requestSuccess\":false") && answer.contains("license"), answer);
	}

	private static ReferenceDataset dataset(int id, int folder, String name, String version) {
		ReferenceDataset dataset = new ReferenceDataset();
		dataset.setReferenceTableId(id);
		dataset.setReferenceTableCategoryId(folder);
		dataset.setReferenceTableName(name);
		dataset.setReferenceTableCurrentVersion(version);
		// Every dataset built here is published to environment 7 unless the caller changes it.
		dataset.setAssociatedEnvironemts("7");
		dataset.setCreatedBy("alice");
		return dataset;
	}

	/** A reference table with the columns CODE and NAME and the given rows. */
	private static int referenceTable(String name, String[][] values) throws Exception {
		// Each table gets a fresh folder, so tables never share one unless a test inserts into the
		// same folder.
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, PARENT_ID) VALUES ('Finance', 0)");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION) VALUES ('" + name + "', " + folder + ", '1.00')");
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (" + table + ", 'CODE', 1)");
		int label = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (" + table + ", 'NAME', 2)");
		for (int row = 0; row < values.length; row++) {
			// Each data row writes one value per column, both with the row order row + 1.
			update("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (" + code + ", " + table + ", '" + values[row][0]
					+ "', " + (row + 1) + "), (" + label + ", " + table + ", '" + values[row][1] + "', " + (row + 1) + ")");
		}
		return table;
	}

	private static int insert(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = st.getGeneratedKeys()) {
				// Assumes the statement produced a generated key; the first key is the new row's
				// id.
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	private static void update(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	private static List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// rs.getString returns null for SQL NULL, and StringBuilder appends it as
					// "null", which the tests compare against.
					row.append(i > 1 ? " " : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	@Test
	void theMappingSheetOfTheGlobalSearchNamesTheTargetCategory() {
		CodesetMappingSpecVo mapping = new CodesetMappingSpecVo();
		mapping.setTargetCategory("ISO codes");
		mapping.setTargetCodeName("France");

		Workbook workbook = GlobalSearchExporter.exportGlobalSearchToExcel(Map.of("Code Mapping Details", List.of(mapping)));
		// In this sheet, column 10 of the first data row holds the target category.
		assertEquals("ISO codes", workbook.getSheet("Code Mapping Details").getRow(1).getCell(10).getStringCellValue());
	}

	@Test
	void theGlobalSearchOfTheCodesetsIsExportedASheetAKind() throws Exception {
		String name = "Searched " + System.nanoTime();
		countryMap(name);
		UserDetails admin = new UserDao().getUserDetailsByUserId("Administrator");
		CategoryVo categories = new CategoryVo();
		categories.setSearchString(name);
		CodeVo codes = new CodeVo();
		codes.setSearchString(name);
		Map<String, Object> found = new LinkedHashMap<>();
		found.put("Category Details", new CategoryHelper(admin).getCategorySearchResults(categories));
		found.put("Code Value Details", new CodeHelper(admin).getCodeValueSearchResults(codes));
		Workbook workbook = GlobalSearchExporter.exportGlobalSearchToExcel(found);
		assertEquals(name, workbook.getSheet("Category Details").getRow(1).getCell(0).getStringCellValue());
		Sheet values = workbook.getSheet("Code Value Details");
		// Column 5 holds the code name, with a header in row 0 and Germany in row 2.
		assertEquals(List.of("Code Name", "Germany"), List.of(values.getRow(0).getCell(5).getStringCellValue(), values.getRow(2).getCell(5).getStringCellValue()));
		// A header plus the six codes of the two codesets.
		assertEquals(6, values.getLastRowNum());
	}

	@Test
	void theCodesetsOfASubcategoryHangUnderItsCodesetsNodeInTheTree() throws Exception {
		CodesetVo codeset = new CodesetVo();
		codeset.setCategoryId("7");
		codeset.setCodesetId("3");
		codeset.setCodesetName("Country");
		codeset.setCodesetversion("1.00");
		CategoryVo subcategory = new CategoryVo();
		subcategory.setCategoryId("7");
		subcategory.setCategoryName("Regions");
		subcategory.setCodesetList(List.of(codeset));
		String xml = new CategoryHelper().getSubCategoriesTreeXml(List.of(subcategory));
		// The tree XML is a fragment, so it is wrapped in one root before parsing.
		Document tree = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<tree>" + xml + "</tree>")));
		// Codeset items carry the id "category:codeset", and their parent node is "Codesets:" plus
		// the subcategory id.
		assertEquals("Codesets:7", XPathFactory.newInstance().newXPath().evaluate("//item[@id='7:3']/../@id", tree));
	}
}
