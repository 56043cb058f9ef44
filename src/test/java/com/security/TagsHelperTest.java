/*
 * Imports two tags for one table with TagsHelper.addTags, passing the same entry twice. It then
 * reads ADS_ASSOCIATIONS directly over JDBC and expects exactly one row per tag, with the table as
 * source and the tag as target.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.mm.exportimport.TagDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TagsHelperTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// The object types are reloaded once the queries are loaded, before any tag import runs.
		MastersBag.reloadAMMObjectTypes();
	}

	@Test
	void importedTagsBecomeTagAssociationsOfTheObjectOnce() throws Exception {
		String first = "Imported " + System.nanoTime();
		String second = first + " b";
		// The low six digits of nanoTime plus 500000 give a table id unlikely to repeat between
		// runs, e.g. 12_345_678_901 gives 678_901 + 500_000 = 1_178_901. The query below then sees
		// only this run's rows.
		int tableId = (int) (System.nanoTime() % 1_000_000) + 500_000;
		UserDetails user = new UserDetails();
		user.setUserId("importer");
		// Both tag names go in one string, separated by a comma and a space; the object id and its
		// type id are passed as strings.
		TagDetails details = new TagDetails(first + ", " + second, String.valueOf(tableId),
				String.valueOf(NodeType.SM_TABLE.getObjectTypeId()));

		// the same entry twice: the second pass finds the associations and adds none
		assertTrue(new TagsHelper(user).addTags(List.of(details, details), Map.of(), true, null));

		// the rows are ADS_ASSOCIATIONS rows as TagsService writes them: object as source, tag as target
		List<String> rows = new ArrayList<>();
		// The query selects by source object and source type and sorts by target id, so the rows
		// come back in a fixed order for comparison.
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID"
						+ " FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? AND SOURCE_OBJECT_TYPE_ID = ? ORDER BY TARGET_OBJECT_ID")) {
			ps.setInt(1, tableId);
			ps.setInt(2, NodeType.SM_TABLE.getObjectTypeId());
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Each row becomes target:type:detail, in the same form as the expected
					// strings.
					rows.add(rs.getInt(1) + ":" + rs.getInt(2) + ":" + rs.getInt(3));
				}
			}
		}
		int tagType = NodeType.TAG.getObjectTypeId();
		// Exactly two rows, each with relationship detail -1, show that the repeated entry added
		// no duplicates.
		assertEquals(List.of(TagDataAccess.getTagId(first) + ":" + tagType + ":-1",
				TagDataAccess.getTagId(second) + ":" + tagType + ":-1"), rows);
	}
}
