package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.exportimport.TagDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tags the objects of a mapping project import: the tags of each imported object (a
 * comma-separated text of tag names) are associated with the object (ADS_TAGS; the association
 * is an ADS_ASSOCIATIONS row with the object as source and the tag as target).
 */
public class TagsHelper {

	private static final Logger logger = LogManager.getLogger(TagsHelper.class.getName());

	/** Longest tag name kept; longer names are skipped. */
	static final int MAX_TAG_LENGTH = 250;

	/** Relationship detail id of a tag association: none (as TagsService stores it). */
	static final int TAG_RELATIONSHIP_DETAIL_ID = -1;

	private final UserDetails userDetails;

	public TagsHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Associates the tags of each entry with its object. An entry of a mapping (with a map unique
	 * key) is tagged only when the import stored that mapping, and under APPEND not when the
	 * mapping existed before (as the import treats the mapping's other details). With createTags,
	 * a tag name not yet known is created; otherwise it is skipped.
	 */
	public boolean addTags(List<TagDetails> tagDetails, Map<String, Mapping> mappings, boolean createTags,
			MappingOptions.OPERATION importType) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (TagDetails details : tagDetails) {
				String objectId = details.getObjectId();
				String objectTypeId = details.getObjectTypeId();
				// An entry with a map unique key is tagged on the mapping's id and type, not on
				// the object id it carries.
				if (details.getMapUniqueKey() != null) {
					Mapping mapping = mappings.get(details.getMapUniqueKey());
					// A key with no mapping in the map, or a mapping the import did not store, is
					// skipped rather than failing the run.
					if (mapping == null || !mapping.getMappingDetails().getOverview().isMapInsertedUpdated()
							|| (MappingOptions.OPERATION.APPEND.equals(importType) && mapping.getMappingDetails().getOverview().isMapExist())) {
						continue;
					}
					objectId = String.valueOf(mapping.getMappingDetails().getOverview().getMapId());
					objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
				}
				// Without an object id or a tags text there is nothing to associate.
				if (objectId == null || details.getTagsString() == null) {
					continue;
				}
				for (String name : details.getTagsString().split(",")) {
					String tagName = name.trim();
					// Length is checked after trimming, so spaces around a name do not count
					// toward the limit; empty pieces such as those from "a,,b" are dropped.
					if (tagName.isEmpty() || tagName.length() > MAX_TAG_LENGTH) {
						continue;
					}
					// -1 means no tag of that name; without createTags such a name stays
					// unassociated.
					int tagId = findTag(con, tagName);
					if (tagId == -1 && createTags) {
						tagId = createTag(con, tagName);
					}
					if (tagId != -1) {
						// A non-numeric id throws NumberFormatException, which the catch below
						// turns into false, ending the loop for every later entry.
						associate(con, tagId, Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim()));
					}
				}
			}
			return true;
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured while adding the tags of the imported objects", e);
			return false;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static int findTag(Connection con, String tagName) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagshelper.findtag")) {
			ps.setString(1, tagName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : -1;
			}
		}
	}

	/**
	 * Inserts the tag and returns its id.
	 */
	private int createTag(Connection con, String tagName) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery("com.security.tagshelper.inserttag"),
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, tagName);
			ps.setString(2, userDetails == null ? null : userDetails.getUserId());
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// When the driver returns no generated key, the new row is found again by its
				// name.
				return rs.next() ? rs.getInt(1) : findTag(con, tagName);
			}
		}
	}

	private void associate(Connection con, int tagId, int objectId, int objectTypeId) throws SQLException {
		int tagTypeId = Integer.parseInt(AMMObjectTypes.TAG_ID);
		// An existing association makes this a no-op, so a name repeated in one tags text, or a
		// repeated import, adds no second row.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagshelper.findassociation")) {
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			ps.setInt(3, tagId);
			ps.setInt(4, tagTypeId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return;
				}
			}
		}
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagshelper.insertassociation")) {
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			ps.setInt(3, tagId);
			ps.setInt(4, tagTypeId);
			ps.setInt(5, TAG_RELATIONSHIP_DETAIL_ID);
			ps.setString(6, userDetails == null ? null : userDetails.getUserId());
			ps.executeUpdate();
		}
	}
}
