package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.Relationship;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * The associations between objects (ADS_ASSOCIATIONS) as RelationshipLinkService and the
 * association import read and write them. An association links a source object to a target
 * object through a relationship detail (RELATIONSHIP_DETAILS), or to a tag with detail -1.
 */
public class RelationshipDao {

	private static final Logger logger = LogManager.getLogger(RelationshipDao.class);

	private static final String Q = "com.security.relationshipdao.";

	private final UserDetails userDetails;

	public RelationshipDao() {
		this(null);
	}

	public RelationshipDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/** Inserts the links on the caller's connection (its transaction). */
	public void insertLinks(Connection connection, List<LinkRecord> links) throws SQLException {
		for (LinkRecord link : links) {
			// A null linkId is stored as "-1", the tag marker. userId() is null when the DAO was
			// built without UserDetails.
			NodeEmailSettings.exec(connection, Q + "insert", link.value, link.objectId, link.key, link.objectType,
					link.linkId == null ? "-1" : link.linkId, userId());
		}
	}

	/** Inserts the tag links of each object, leaving out those the object already has. */
	public void insertTagLinks(Connection connection, ArrayList<List<LinkRecord>> linksByObject, boolean isMasterTbUsed) throws SQLException {
		for (List<LinkRecord> links : linksByObject) {
			List<LinkRecord> missing = new ArrayList<>();
			for (LinkRecord link : links) {
				// All checks for one object's list run before its insert, so two equal links in
				// one list are both inserted. Later lists see earlier inserts on the same
				// connection.
				if (NodeEmailSettings.rows(connection, Q + "exists", link.value, link.objectId, link.key, link.objectType).isEmpty()) {
					missing.add(link);
				}
			}
			insertLinks(connection, missing);
		}
	}

	/**
	 * Deletes, for each link, the associations it names: with ids, those of each of these objects
	 * (of type objectId); with a source and a target, the associations between the two; with an
	 * object alone (value, objectId), every association of that object.
	 */
	public void updateLinks(Connection connection, List<LinkRecord> links) throws SQLException {
		for (LinkRecord link : links) {
			if (link.ids != null) {
				for (Integer id : link.ids) {
					NodeEmailSettings.exec(connection, Q + "deletebyobject", id, link.objectId, id, link.objectId);
				}
			} else if (link.key != null && link.objectType != null && link.value != null) {
				NodeEmailSettings.exec(connection, Q + "deletebetween", link.value, link.objectId, link.key, link.objectType);
			} else if (link.key != null && link.objectType != null) {
				// With value null but key and objectType set, the target side names the object
				// whose associations all go.
				NodeEmailSettings.exec(connection, Q + "deletebyobject", link.key, link.objectType, link.key, link.objectType);
			} else {
				NodeEmailSettings.exec(connection, Q + "deletebyobject", link.value, link.objectId, link.value, link.objectId);
			}
		}
	}

	/** The number of objects of type targetTypeId linked to the object (id objectId, type objectTypeId). */
	public int countLinks(String first, Map<String, String> params, String objectId, String objectTypeId, String targetTypeId) {
		return listLinkValues(objectId, objectTypeId, targetTypeId).size();
	}

	/** The association from the object (id, type) to the target id; null when there is none. */
	public LinkRecord findLink(String objectId, String objectTypeId, String targetId) {
		// parseInt throws NumberFormatException for non-numeric ids. Only the first matching
		// association is returned.
		for (LinkRecord link : listLinks(Integer.parseInt(objectId), Integer.parseInt(objectTypeId))) {
			if (link.key.equals(targetId)) {
				return link;
			}
		}
		return null;
	}

	/** The ids of the objects of type targetTypeId the object (id, type) is linked to. */
	public List<String> findLinkValues(String objectId, String objectTypeId, String targetTypeId, Connection connection,
			boolean isMasterTbUsed) {
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> row : rows(connection, "bysource", objectId, objectTypeId)) {
			// Types are compared as text after String.valueOf, so targetTypeId must be plain
			// decimal. For example, "7" matches but "07" does not.
			if (String.valueOf(row.get("TARGET_OBJECT_TYPE_ID")).equals(targetTypeId)) {
				ids.add(String.valueOf(row.get("TARGET_OBJECT_ID")));
			}
		}
		return ids;
	}

	public List<String> listLinkValues(String objectId, String objectTypeId, String targetTypeId) {
		return findLinkValues(objectId, objectTypeId, targetTypeId, null, false);
	}

	/** Deletes the associations with these ids. */
	public RequestStatus removeLinks(List<String> associationIds) {
		// An empty list deletes nothing and still reports success with "0 associations deleted".
		Connection con = ADSConnectionPool.getConnection();
		try {
			int deleted = 0;
			for (String id : associationIds) {
				deleted += NodeEmailSettings.exec(con, Q + "delete", id);
			}
			return new RequestStatus(true, deleted + " associations deleted");
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting associations " + associationIds, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** The associations from the object (id, type). */
	public List<LinkRecord> listLinks(int objectId, int objectTypeId) {
		List<LinkRecord> links = new ArrayList<>();
		for (Map<String, Object> row : rows(null, "bysource", objectId, objectTypeId)) {
			// value is read from SOURCE_OBJECT_ID, objectId from SOURCE_OBJECT_TYPE_ID, key from
			// TARGET_OBJECT_ID and objectType from TARGET_OBJECT_TYPE_ID. insertLinks and
			// updateLinks pass the fields in this order.
			LinkRecord link = new LinkRecord();
			link.associationId = String.valueOf(row.get("ID"));
			link.value = String.valueOf(row.get("SOURCE_OBJECT_ID"));
			link.objectId = String.valueOf(row.get("SOURCE_OBJECT_TYPE_ID"));
			link.key = String.valueOf(row.get("TARGET_OBJECT_ID"));
			link.objectType = String.valueOf(row.get("TARGET_OBJECT_TYPE_ID"));
			link.linkId = String.valueOf(row.get("RELATIONSHIP_DETAIL_ID"));
			links.add(link);
		}
		return links;
	}

	public Association findAssociation(int associationId) {
		List<Association> found = associations(rows(null, "byid", associationId));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The associations with these ids, from the startVal-th to the endVal-th (0: to the last). */
	public List<Association> fetchAssociations(List<Integer> ids, int startVal, int endVal) {
		// For 10 ids, start 2 and end 5 give indices 2 to 4, and end 0 gives 2 to 9. A start past
		// the size gives an empty page, and a start above the end makes subList throw.
		List<Integer> page = ids.subList(Math.min(Math.max(startVal, 0), ids.size()),
				endVal <= 0 ? ids.size() : Math.min(endVal, ids.size()));
		List<Association> found = new ArrayList<>();
		for (Integer id : page) {
			// One query per id on the page.
			found.addAll(associations(rows(null, "byid", id)));
		}
		return found;
	}

	/** The associations of the object (id, type), as source or target. */
	public List<Association> findAssociations(int objectId, int objectTypeId) {
		return associations(rows(null, "byobject", objectId, objectTypeId, objectId, objectTypeId));
	}

	/**
	 * The associations of the objects of a type, as source or target, grouped by source object id
	 * (mode and details are accepted for the import's sake).
	 */
	public HashMap<Integer, List<AssociationRecord>> loadRelations(String objectType, int mode, JSONObject details, Connection connection,
			boolean withCommit) {
		HashMap<Integer, List<AssociationRecord>> bySource = new HashMap<>();
		for (Map<String, Object> row : rows(connection, "bytype", objectType, objectType)) {
			AssociationRecord record = new AssociationRecord();
			record.setAssociationId(String.valueOf(row.get("ID")));
			record.setSourceObjectId(String.valueOf(row.get("SOURCE_OBJECT_ID")));
			record.setSourceObjectTypeId(String.valueOf(row.get("SOURCE_OBJECT_TYPE_ID")));
			record.setTargetObjectId(String.valueOf(row.get("TARGET_OBJECT_ID")));
			record.setTargetObjectTypeId(String.valueOf(row.get("TARGET_OBJECT_TYPE_ID")));
			record.setDetailId(String.valueOf(row.get("RELATIONSHIP_DETAIL_ID")));
			record.setRelId(String.valueOf(row.get("RM_ID")));
			record.setForwardRelName((String) row.get("FORWARD_TITLE"));
			record.setReverseRelName((String) row.get("REVERSE_TITLE"));
			// A row where the object is the target is still grouped under its source id. A null
			// SOURCE_OBJECT_ID throws here.
			bySource.computeIfAbsent(((Number) row.get("SOURCE_OBJECT_ID")).intValue(), id -> new ArrayList<>()).add(record);
		}
		return bySource;
	}

	/**
	 * The associations of the objects of a type, as "sourceId:targetId:detailId" to the
	 * association id.
	 */
	public static HashMap<String, String> findRelationships(int subdomainId, String objectType, Connection connection, boolean joined) {
		HashMap<String, String> ids = new HashMap<>();
		for (Map<String, Object> row : new RelationshipDao().rows(connection, "bytype", objectType, objectType)) {
			// Keys look like "12:34:5". Rows with the same triple overwrite, and the last one read
			// wins.
			ids.put(row.get("SOURCE_OBJECT_ID") + ":" + row.get("TARGET_OBJECT_ID") + ":" + row.get("RELATIONSHIP_DETAIL_ID"),
					String.valueOf(row.get("ID")));
		}
		return ids;
	}

	/**
	 * For the objects of type sourceTypeId (those of sourceIds when it is not empty), the ids of
	 * the objects of type targetTypeId each is linked to, by source object id. The scope (an object
	 * of type scopeTypeId) is accepted for the callers' sake.
	 */
	public HashMap<Integer, List<String>> mapIdsByKey(String scopeTypeId, String scopeId, String sourceTypeId, String targetTypeId,
			@SuppressWarnings("rawtypes") List sourceIds) {
		HashMap<Integer, List<String>> byObject = new HashMap<>();
		for (Map<String, Object> row : rows(null, "bytypes", sourceTypeId, targetTypeId)) {
			Integer source = ((Number) row.get("SOURCE_OBJECT_ID")).intValue();
			// sourceIds may hold Integers or Strings, and both forms are tried. A null or empty
			// list admits every source.
			if (sourceIds == null || sourceIds.isEmpty() || sourceIds.contains(source) || sourceIds.contains(String.valueOf(source))) {
				byObject.computeIfAbsent(source, id -> new ArrayList<>()).add(String.valueOf(row.get("TARGET_OBJECT_ID")));
			}
		}
		return byObject;
	}

	private static List<Association> associations(List<Map<String, Object>> rows) {
		List<Association> associations = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Association association = new Association();
			association.setId(((Number) row.get("ID")).intValue());
			association.setSourceObjectId(((Number) row.get("SOURCE_OBJECT_ID")).intValue());
			association.setSourceObjectTypeId(((Number) row.get("SOURCE_OBJECT_TYPE_ID")).intValue());
			association.setTargetObjectId(((Number) row.get("TARGET_OBJECT_ID")).intValue());
			association.setTargetObjectTypeId(((Number) row.get("TARGET_OBJECT_TYPE_ID")).intValue());
			// The qualifier type is read only when the qualifier id is present, and it must then
			// be non-null too.
			if (row.get("QUALIFIER_OBJECT_ID") != null) {
				association.setQualifierObjectId(((Number) row.get("QUALIFIER_OBJECT_ID")).intValue());
				association.setQualifierObjectTypeId(((Number) row.get("QUALIFIER_OBJECT_TYPE_ID")).intValue());
			}
			// A row without RM_ID gets no Relationship attached.
			if (row.get("RM_ID") != null) {
				Relationship relationship = new Relationship();
				relationship.setId(((Number) row.get("RELATIONSHIP_DETAIL_ID")).intValue());
				relationship.setMasterId(((Number) row.get("RM_ID")).intValue());
				relationship.setTitleForward((String) row.get("FORWARD_TITLE"));
				relationship.setTitleReverse((String) row.get("REVERSE_TITLE"));
				relationship.setDescription((String) row.get("DESCRIPTION"));
				association.setRelationship(relationship);
			}
			associations.add(association);
		}
		return associations;
	}

	private List<Map<String, Object>> rows(Connection connection, String key, Object... params) {
		// A caller's connection is used and left open. Only a connection taken here goes back to
		// the pool.
		Connection con = connection != null ? connection : ADSConnectionPool.getConnection();
		try {
			return NodeEmailSettings.rows(con, Q + key, params);
		} catch (SQLException e) {
			logger.error("Exception Occured while reading associations (" + key + ")", e);
			// A failed read looks the same as no rows.
			return new ArrayList<>();
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}
}
