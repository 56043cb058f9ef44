/*
 * Exercises maturity certification of glossary terms against the test database. Two terms are
 * saved. Only one of them gets a column with a quality score, a mapping of that column and a
 * published workflow status. The maturity master for terms is then stored and the data value score
 * job is run over both terms. The test keeps a strict order: the master is written before
 * loadCertificationEnabledAssetTypes reads it, and the score job runs before getAssetMaturityLevel
 * is asked for each term's levels.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The maturity levels the data value score job certifies glossary terms with, once an administrator enables them for terms. */
class AssetMaturityCertificationTest {

	/**
	 * The maturity master stored for terms: all seven levels are enabled with 1, and three
	 * classification bands each pair a title KEY with a VALUE.
	 */
	private static final String MASTER = "{\"NAME\":\"Maturity Level\",\"ENABLED\":1,\"LEVEL_CLASSIFICATION\":{\"HIGH\":{\"KEY\":\"Expert\",\"VALUE\":100},"
			+ "\"MEDIUM\":{\"KEY\":\"Intermediate\",\"VALUE\":70},\"LOW\":{\"KEY\":\"Beginner\",\"VALUE\":30}},"
			+ "\"LEVELS_CONFIGURATION\":{\"MODEL\":1,\"CATALOG\":1,\"CURATE\":1,\"GOVERN\":1,\"OBSERVE\":1,\"SCORE\":1,\"SHOP\":1}}";

	/**
	 * Saves a term with a name, a definition and the given catalog through the glossary
	 * operations, then returns the id that saving sets on the bean; both terms therefore carry a
	 * definition.
	 */
	private static int term(UserDetails admin, String name, int catalogId) {
		BusinessTerm term = new BusinessTerm();
		term.setName(name);
		term.setDefinition("Defined");
		term.setCatalogId(catalogId);
		new BusinessGlossaryOperations(admin).saveAsset(NodeType.BGM_TERM, term, false);
		return term.getId();
	}

	@Test
	void aPublishedScoredTermWithLineageIsCertifiedAndABareTermIsNot() throws Exception {
		// APP_PATH, the loaded queries, the object types and the permission map are global state,
		// so they are set before any DAO or service call.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		UserDetails admin = new UserDao().getUserDetailsByUserId("Administrator");
		// resolveIds answers for the catalog name Maturity under the upper-cased key MATURITY, and
		// that id becomes the catalog of both terms.
		int catalogId = Integer.parseInt(CacheEntry.resolveIds(null, true, List.of("Maturity"), 0, 48, admin, null, false).get("MATURITY"));
		int certified = term(admin, "Certified Term", catalogId);
		int bare = term(admin, "Bare Term", catalogId);
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// the administrator's setting for terms, then the reload the custom type events run
			try (PreparedStatement ps = con.prepareStatement("UPDATE BGM_CUSTOM_TYPES SET MATURITY_MASTER = ? WHERE OBJECT_TYPE_ID = 15")) {
				// Object type 15 is the type this test uses for terms, here and in the
				// association, the workflow status and the score map below.
				ps.setString(1, MASTER);
				ps.executeUpdate();
			}
			// ElnMetadataJobTest.insert is used where the generated key is needed: the environment
			// id feeds the table row, the table id feeds the column row, and the column id links
			// the certified term to that column.
			long env = ElnMetadataJobTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) VALUES (1, 'Maturity Env')");
			long table = ElnMetadataJobTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (1, " + env + ", 'Maturity Env', 'ORDERS')");
			// DQTOOL_SCORE 80 gives the column a quality score, which the expected SCORE level
			// relies on.
			long column = ElnMetadataJobTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, DQTOOL_SCORE) VALUES ("
					+ table + ", 1, " + env + ", 'Maturity Env', 'ORDERS', 'ORDER_ID', 80)");
			// Links the certified term (type 15) to the column (type 4); the bare term gets no
			// such link, so nothing that hangs off the column reaches it.
			st.execute("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) VALUES ("
					+ certified + ", 15, " + column + ", 4, 1)");
			// The mapping row names the column by environment, table and column name rather than
			// by id, so these names must match the metadata rows above.
			st.execute("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME) VALUES (-1, 'Maturity Env', 'ORDERS', 'ORDER_ID')");
			long node = ElnMetadataJobTest.insert("INSERT INTO AMM_WORKFLOW_NODES (WF_ID, NODE_NAME, NODE_TYPE, STATUS_TITLE) VALUES (-1, 'Publish', 'A', 'Published')");
			// Puts the certified term on the Published node just inserted; the bare term has no
			// workflow status row.
			st.execute("INSERT INTO AMM_WORKFLOW_OBJECT_STATUS (OBJECT_ID, OBJECT_TYPE_ID, WF_ID, WFN_ID) VALUES (" + certified + ", 15, -1, " + node + ")");
		}
		AssetMaturityCertificationService service = AssetMaturityCertificationService.getInstance();
		// Loaded after the master update, so the enabled types include terms with the stored
		// master.
		service.loadCertificationEnabledAssetTypes();
		Map<Integer, List<Integer>> terms = new HashMap<>();
		terms.put(15, List.of(certified, bare));
		// Both term ids go to the score job under object type 15, which puts the levels in place
		// that the service reads back below.
		DataValueScoreService.computeAndUpdateDataValueScores(terms, null, false);

		JSONObject levels = service.getAssetMaturityLevel(String.valueOf(certified), "15");
		// catalogued (its column), curated (its definition), scored (the column's DQ), observed (the column's mapping), published
		assertTrue(new JSONObject("{\"CATALOG\":1,\"CURATE\":1,\"GOVERN\":0,\"MODEL\":0,\"OBSERVE\":1,\"SCORE\":1,\"SHOP\":1}")
				.similar(levels.getJSONObject("certificationJson")), levels.toString());
		assertEquals("Expert", levels.getString("levelTitle"));
		// Five of the seven levels are set, and 5 / 7 = 71.4, which gives the 71 expected here.
		assertEquals(71, levels.getInt("percentage"));
		levels = service.getAssetMaturityLevel(String.valueOf(bare), "15");
		assertEquals("Beginner", levels.getString("levelTitle"), levels.toString());
		// One level of seven: 1 / 7 = 14.3, which gives 14.
		assertEquals(14, levels.getInt("percentage"));
	}
}
