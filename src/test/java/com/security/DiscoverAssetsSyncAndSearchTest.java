/*
 * Seeds a system, an environment and two tables with fixed ids, registers a session for
 * Administrator under a fixed token, and builds the discover-assets helper on a proxied request
 * that carries that token. The first test runs the sync job directly with a proxied job context,
 * searches the index by table name and by comment, exports the results to a sheet, renames a table
 * and re-syncs, then deletes the table module's documents. The search and delete calls share the
 * helper and the SM_TABLE type id from setup, and the session is removed once all tests have run.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.ads.scheduler.jobs.DiscoverAssetsDataSyncJob;
import com.ads.services.webservice.rest.helper.DiscoverAssetsResourceHelper;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

/**
 * Discover assets over the index built from the repository: the scheduled sync job indexes the
 * tables, the REST API (/api/discoverassets, from its helper: the REST sign-in is refused by the
 * expired licence) finds them, re-syncs after a rename and deletes a module's documents.
 */
class DiscoverAssetsSyncAndSearchTest {

	/**
	 * The session is registered under this key, and the proxied request sends it in its
	 * Authorization header as "USER_DETAILS " + TOKEN.
	 */
	private static final String TOKEN = "discover-assets-test";

	private static DiscoverAssetsResourceHelper helper;

	/**
	 * The SM_TABLE type id, used as the search filter and as the module whose documents are
	 * deleted and re-synced.
	 */
	private static String tableTypeId;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Object types and the permission map are loaded before MastersBag.getId looks up SM_TABLE
		// below.
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		// the language texts, as the start loads them (the message of a deletion)
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((jakarta.servlet.ServletContext) null);
		// APP_PATH goes back to the test web root for the rest of the setup and the tests.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		tableTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "SM_TABLE");
		// an index of its own, unless another test of the run has opened one already
		SearchHelper.indexLocation = Files.createTempDirectory("da-index").toString();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Fixed ids let the rename in the first test target ZEPHYR_LEDGER as STM_ID 83.
			st.execute("INSERT INTO SYSTEMS (SYSTEM_ID, SYSTEM_NAME) VALUES (81, 'Treasury')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SCE_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) VALUES (82, 81, 'Treasury', 'QA', 'Active')");
			// The comments are indexed as well, so "general ledger" finds only ZEPHYR_LEDGER.
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_COMMENTS) VALUES "
					+ "(83, 81, 82, 'QA', 'ZEPHYR_LEDGER', 'general ledger'), (84, 81, 82, 'QA', 'ZEPHYR_JOURNAL', 'journal entries')");
		}
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
		// Only getHeader and getRequestURL give values; every other method returns null, so a call
		// to one returning a primitive would throw a NullPointerException on unboxing.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(DiscoverAssetsSyncAndSearchTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getHeader" -> "Authorization".equals(args[0]) ? "USER_DETAILS " + TOKEN : null;
				case "getRequestURL" -> new StringBuffer("http://localhost/api/discoverassets");
				default -> null;
				});
		helper = new DiscoverAssetsResourceHelper(request);
	}

	@AfterAll
	static void signOut() {
		SessionRegistry.removeUserDetails(TOKEN);
	}

	/** The names of the tables found for the text, through POST /api/discoverassets/search. */
	private static List<String> tablesFound(String text) {
		// Sorting by name ascending lets the tests compare result lists in order; page 0 of size
		// 10 holds every table made here.
		JSONObject body = new JSONObject().put("searchText", text).put("filterOptions", new JSONObject().put("objectTypeId", new JSONArray().put(tableTypeId)))
				.put("attributeFilterOptions", new JSONObject()).put("sortOptions", new JSONObject().put("name", "ASC")).put("pageNumber", 0)
				.put("pageSize", 10).put("lastDocNum", 0).put("lastDocScore", 0).put("loadFacets", false).put("considerUserDetails", false)
				.put("userId", "Administrator");
		RequestStatus status = helper.search(body.toString()).getBody();
		assertTrue(status.isRequestSuccess(), status.getStatusMessage());
		// A successful search returns its results as a JSON string whose DATA array holds one
		// object per asset.
		JSONArray data = new JSONObject((String) status.getUserObject()).getJSONArray("DATA");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			names.add(data.getJSONObject(i).getString("name"));
		}
		return names;
	}

	private static RequestStatus deleteAndSync(boolean sync) {
		// With doSync true the module's documents are deleted and indexed again from the tables;
		// with false they are only deleted.
		JSONObject body = new JSONObject().put("selectedModules", new JSONArray().put(tableTypeId)).put("doSync", sync).put("userId", "Administrator");
		return helper.doDeleteAndSync(body.toString()).getBody();
	}

	@Test
	void theScheduledSyncIndexesTheTablesWhichTheSearchFindsAndASyncFollowsARename() throws Exception {
		// A mutable copy is needed because the job writes isRequestSuccess and statusMessage back
		// into this map, which Map.of would reject.
		Map<String, String> settings = new HashMap<>(Map.of("assetTypeId", tableTypeId, "loginUser", "Administrator"));
		JobDetail job = JobBuilder.newJob(DiscoverAssetsDataSyncJob.class).withIdentity("Discover Assets Data Syncing").build();
		job.getJobDataMap().put("jobConfigParmsMap", settings);
		// The context answers only getJobDetail, which hands the job its settings map.
		JobExecutionContext context = (JobExecutionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (proxy, method, args) -> "getJobDetail".equals(method.getName()) ? job : null);
		new DiscoverAssetsDataSyncJob().execute(context);
		// the job returns when the sync is done, its result in the job's settings
		assertEquals("true", settings.get("isRequestSuccess"), settings.get("statusMessage"));

		// "zephyr" matches both names, listed in ascending order.
		assertEquals(List.of("ZEPHYR_JOURNAL", "ZEPHYR_LEDGER"), tablesFound("zephyr"));
		assertEquals(List.of("ZEPHYR_LEDGER"), tablesFound("general ledger"));
		// the export of the Discover Assets screen (exportDiscoverAssets.erwin): a row an asset found
		UserDetails admin = new UserDao().getUserDetailsByUserId("Administrator");
		Sheet exported = new AssetSearchService(admin).exportToExcel("zephyr", admin).getSheet("Search Results");
		// The rows after the first are sorted here, since the export's own row order is not what
		// is asserted.
		assertEquals(List.of("ZEPHYR_JOURNAL SM_TABLE", "ZEPHYR_LEDGER SM_TABLE"), Stream.of(exported.getRow(1), exported.getRow(2))
				.map(row -> row.getCell(0).getStringCellValue() + " " + row.getCell(1).getStringCellValue()).sorted().toList());

		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The rename is made in the database only; the search still finds ZEPHYR_LEDGER until
			// the re-sync.
			st.execute("UPDATE SYSTEM_TABLE_METADATA SET TABLE_NAME = 'ZEPHYR_BOOK' WHERE STM_ID = 83");
		}
		assertTrue(deleteAndSync(true).isRequestSuccess());
		// After the re-sync the old name is gone and ZEPHYR_BOOK appears in its place.
		assertEquals(List.of("ZEPHYR_BOOK", "ZEPHYR_JOURNAL"), tablesFound("zephyr"));

		RequestStatus deleted = deleteAndSync(false);
		assertTrue(deleted.isRequestSuccess(), deleted.getStatusMessage());
		// Deleting without a sync leaves no table documents, so the search returns an empty list.
		assertEquals(List.of(), tablesFound("zephyr"));
	}

	@Test
	void aSearchWithoutItsTextIsRefused() {
		RequestStatus status = helper.search(new JSONObject().put("userId", "Administrator").toString()).getBody();
		// the search fails: the message tells what it lacked and no results come
		assertFalse(status.isRequestSuccess());
		// The message is org.json's own text for the missing searchText key.
		assertEquals("JSONObject[\"searchText\"] not found.", status.getStatusMessage());
		assertFalse(status.getUserObject() instanceof String);
	}
}
