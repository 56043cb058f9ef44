package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads the associations of an object type with the names and paths of both objects, as the
 * "Rel_" sheets of a glossary workbook hold them: a system has no path, an environment the
 * system's name, a table "system\environment", a column "system\environment\table", and a
 * glossary object the path of its catalog ("A/B/C").
 */
public class AssociationFetcher {

	/**
	 * Reads the associations of an object type with both ends named and placed in a path.
	 */
	private static final Logger logger = LogManager.getLogger(AssociationFetcher.class);

	/**
	 * Prefix of the query names; the object kind or "bytype" / "catalog" completes it.
	 */
	private static final String Q = "com.security.associationfetcher.";

	public final UserDetails userDetails;

	public AssociationFetcher(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The associations in which an object of the type is the source or the target, grouped by the
	 * type of the other object (associationType is accepted for the export's sake).
	 */
	public Map<Long, List<RelationshipRecord>> fetchAssociations(long objectTypeId, String associationType) {
		Map<Long, List<RelationshipRecord>> byOtherType = new LinkedHashMap<>();
		Connection con = ADSConnectionPool.getConnection();
		try {
			// The type is passed twice so a row matches with the object as source or as target.
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + "bytype", objectTypeId, objectTypeId)) {
				RelationshipRecord record = new RelationshipRecord();
				// These columns are cast to Number, so a null in any of them throws.
				record.associationId = ((Number) row.get("ID")).longValue();
				record.sourceId = ((Number) row.get("SOURCE_OBJECT_ID")).longValue();
				record.sourceTypeId = ((Number) row.get("SOURCE_OBJECT_TYPE_ID")).longValue();
				record.targetId = ((Number) row.get("TARGET_OBJECT_ID")).longValue();
				record.targetTypeId = ((Number) row.get("TARGET_OBJECT_TYPE_ID")).longValue();
				record.forwardName = (String) row.get("FORWARD_TITLE");
				record.reverseName = (String) row.get("REVERSE_TITLE");
				record.relationshipTypeId = ((Number) row.get("RM_ID")).longValue();
				// When both ends share the type the row counts as source and is grouped under the
				// target type, which is the same type.
				boolean asSource = record.sourceTypeId == objectTypeId;
				String[] source = nameAndPath(con, record.sourceTypeId, record.sourceId);
				String[] target = nameAndPath(con, record.targetTypeId, record.targetId);
				record.sourceName = source[0];
				record.sourcePath = source[1];
				record.targetName = target[0];
				record.targetPath = target[1];
				// The LinkedHashMap keeps the groups in the order their types first appear in the
				// rows.
				byOtherType.computeIfAbsent(asSource ? record.targetTypeId : record.sourceTypeId, t -> new ArrayList<>()).add(record);
			}
		} catch (SQLException e) {
			// On a SQL error the groups read so far are returned; the connection is released
			// either way.
			logger.error("Exception Occured while reading the associations of type " + objectTypeId, e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return byOtherType;
	}

	/** The name and path of an object; both empty when it is not found. */
	static String[] nameAndPath(Connection con, long objectTypeId, long objectId) throws SQLException {
		String type = String.valueOf(objectTypeId);
		String key;
		if (type.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
			key = "system";
		} else if (type.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			key = "environment";
		} else if (type.equals(AMMObjectTypes.SM_TABLE_ID)) {
			key = "table";
		} else if (type.equals(AMMObjectTypes.SM_COLUMN_ID)) {
			key = "column";
		} else if (type.equals(AMMObjectTypes.BGM_TERM_ID)) {
			key = "term";
		} else if (type.equals(AMMObjectTypes.BGM_RULE_ID)) {
			key = "rule";
		} else if (type.equals(AMMObjectTypes.BGM_POLICY_ID)) {
			key = "policy";
		} else {
			// Any other type is read as a custom object.
			key = "customobject";
		}
		List<Map<String, Object>> rows = NodeEmailSettings.rows(con, Q + key, objectId);
		if (rows.isEmpty()) {
			return new String[] { "", "" };
		}
		Map<String, Object> row = rows.get(0);
		Object catalogId = row.get("CATEGORY_ID");
		// A catalog id takes precedence over the row's PATH column.
		String path = catalogId != null ? catalogPath(con, ((Number) catalogId).intValue()) : (String) row.get("PATH");
		return new String[] { (String) row.get("NAME"), path == null ? "" : path };
	}

	/** The path "A/B/C" of a catalog from its top-level catalog; "" for none. */
	static String catalogPath(Connection con, int catalogId) throws SQLException {
		StringBuilder path = new StringBuilder();
		int id = catalogId;
		// A parent id of zero or less ends at the top level; the depth cap of 100 stops a cycle in
		// the parent links.
		for (int depth = 0; id > 0 && depth < 100; depth++) {
			List<Map<String, Object>> rows = NodeEmailSettings.rows(con, Q + "catalog", id);
			if (rows.isEmpty()) {
				break;
			}
			// Each parent is put in front: "C", then "B/C", then "A/B/C".
			path.insert(0, path.length() == 0 ? "" : "/").insert(0, rows.get(0).get("CATEGORY_NAME"));
			id = ((Number) rows.get(0).get("PARENT_CATEGORY_ID")).intValue();
		}
		return path.toString();
	}
}
