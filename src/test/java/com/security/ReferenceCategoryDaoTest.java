/*
 * Tests the reference category DAO against the test repository. A class-wide setup points the
 * application path at the test webapp and loads the SQL query set once. The tests then build
 * folder rows directly with the private folder helper and check what the DAO lists, deletes and
 * resolves. Folder names carry System.nanoTime(), so reruns against the same repository never
 * match rows left by earlier runs.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReferenceCategoryDaoTest {

	@BeforeAll
	static void repository() {
		// Runs once before any test, so every DAO call below uses the test webapp path and the
		// loaded queries.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void withoutTheReferenceDataLicenceNoFolderIsCreated() {
		ReferenceCategory category = new ReferenceCategory();
		category.setReferenceCategoryName("Unlicensed " + System.nanoTime());
		category.setCreatedBy("alice");
		category.setCreatedDate("2026-01-31 10:15:00");

		// The insert is expected to be refused with status 500, and the listing afterwards shows
		// no row with this name was left behind.
		RequestStatus status = ReferenceCategoryDao.insertReferenceCategory(category);

		assertFalse(status.isRequestSuccess());
		assertEquals(500, status.getStatusNumber());
		assertFalse(names(ReferenceCategoryDao.getReferenceCategories()).contains(category.getReferenceCategoryName()));
	}

	@Test
	void deletingAFolderDeletesTheFoldersBelowItButNotItsSiblings() throws Exception {
		String name = "Finance " + System.nanoTime();
		// Builds the chain Finance, Rates, Fx three levels deep, plus a second top-level folder;
		// parent id 0 puts a folder at the top level.
		int finance = folder(name, 0);
		int rates = folder("Rates", finance);
		folder("Fx", rates);
		int sibling = folder("Other " + System.nanoTime(), 0);
		ReferenceCategory category = new ReferenceCategory();
		category.setReferenceCategoryId(finance);

		assertTrue(ReferenceCategoryDao.deleteReferenceCategory(category).isRequestSuccess());

		List<String> topLevel = names(ReferenceCategoryDao.getReferenceCategories());
		assertFalse(topLevel.contains(name));
		// Neither the deleted folder nor its child Rates reports subfolders, so the delete reached
		// two levels below the folder it was given.
		assertTrue(ReferenceCategoryDao.retrieveReferenceSubCategories(finance).isEmpty());
		assertTrue(ReferenceCategoryDao.retrieveReferenceSubCategories(rates).isEmpty());
		// The sibling shares parent 0 with the deleted folder but must still be readable by id.
		category.setReferenceCategoryId(sibling);
		assertTrue(ReferenceCategoryDao.retrieveCategoryNameAndDesc(category).getReferenceCategoryName().startsWith("Other "));
	}

	@Test
	void aPathThroughAFolderThatIsNotThereResolvesNoTable() throws Exception {
		String name = "Rates " + System.nanoTime();
		int rates = folder(name, 0);
		// Files a table named FX under the new folder at version 1.00; the generated key, as text,
		// is the id the path lookup should return.
		String table = String.valueOf(ElnMetadataJobTest.insert(
				"INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION) VALUES ('FX', ?, '1.00')", rates));

		// A path is folder, table and version joined by slashes; putting a folder level that does
		// not exist in the path yields null rather than a match on the table and version alone.
		assertEquals(table, ReferenceCategoryDao.getReferenceDatasetId(name + "/FX/1.00"));
		assertEquals(null, ReferenceCategoryDao.getReferenceDatasetId(name + "/Missing/FX/1.00"));
	}

	private static List<String> names(List<ReferenceCategory> categories) {
		return categories.stream().map(ReferenceCategory::getReferenceCategoryName).collect(Collectors.toList());
	}

	/**
	 * Inserts one category row and returns its generated key; the creator and the timestamp are
	 * fixed in the SQL, so only the name and parent vary.
	 */
	private static int folder(String name, int parentId) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, PARENT_ID, "
						+ "CREATED_BY, CREATED_DATE) VALUES (?, ?, 'alice', CURRENT_TIMESTAMP)", Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.setInt(2, parentId);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}
}
