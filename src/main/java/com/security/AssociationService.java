package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.helper.Associations;
import com.ads.api.util.AssociationUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access of the associations API (AssociationUtil, AssociationResourceHelper): the links
 * between two objects (ADS_ASSOCIATIONS), each from a source object to a target object (ids and
 * object type ids), under a relationship (RELATIONSHIP_DETAIL_ID, the id of the association's
 * relationship) and with an optional qualifying object.
 * <p>
 * A change of several associations or objects is done item by item as TagDataAccess does it; the
 * status fails, naming the items that failed, when any one did. Lists are paged by an offset and a
 * row count (0 or less: all rows). The *As methods take their input as text (associations as a
 * JSON array or an Associations envelope in JSON or XML; ids comma separated or as a JSON array)
 * and answer in the output format given (XML or JSON).
 */
public class AssociationService {

	private final AssociationUtil associationUtil;

	public AssociationService(AssociationUtil associationUtil) {
		this.associationUtil = associationUtil;
	}

	/** Creates the associations; each one created gets its id. */
	public RequestStatus createAssociations(List<Association> associations) {
		// The lambda returns null when the item succeeds, or the reason it failed.
		RequestStatus status = TagDataAccess.apply(associations, "created", (con, association) -> {
			String reason = check(association);
			if (reason != null) {
				return reason;
			}
			// On create a relationship is required. resolveRelationship also overwrites its id
			// with the stored one, so a relationship given only by title is bound by id below.
			if (!resolveRelationship(con, association)) {
				return "the relationship is mandatory: give the titleForward or titleReverse of a relationship";
			}
			// Only source, target and relationship are bound for the duplicate lookup; the
			// qualifier takes no part in it.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.associationservice.find")) {
				bindLink(ps, 1, association);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						return "the association already exists with id " + rs.getInt(1);
					}
				}
			}
			// Parameters are the link at 1 to 5, the qualifier at 6 and 7, and the creating user
			// at 8.
			try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery("com.security.associationservice.insert"),
					Statement.RETURN_GENERATED_KEYS)) {
				int index = bindLink(ps, 1, association);
				bindQualifier(ps, index, association);
				ps.setString(index + 2, userId());
				ps.executeUpdate();
				// When no key comes back, the association keeps the id it had, and that id is what
				// the status lists.
				try (ResultSet rs = ps.getGeneratedKeys()) {
					if (rs.next()) {
						association.setId(rs.getInt(1));
					}
				}
			}
			return null;
		}, AssociationService::label);
		// The user object lists one id per item in input order, failed items included.
		status.setUserObject(ids(associations));
		return status;
	}

	/** Updates the associations named by their ids to the objects, relationship and qualifier given. */
	public RequestStatus updateAssociations(List<Association> associations) {
		return TagDataAccess.apply(associations, "updated", (con, association) -> {
			// A null association passes this test, so check reports it instead of getId failing
			// here.
			if (association != null && association.getId() <= 0) {
				return "the association id is mandatory";
			}
			String reason = check(association);
			if (reason != null) {
				return reason;
			}
			// Unlike create, a missing relationship is allowed here and bound as NULL. A
			// relationship that is given must still be found.
			if (association.getRelationship() != null && !resolveRelationship(con, association)) {
				return "relationship not found";
			}
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.associationservice.update")) {
				int index = bindLink(ps, 1, association);
				bindQualifier(ps, index, association);
				// The layout is the same as the insert: link at 1 to 5, qualifier at 6 and 7, then
				// the id at 8 to pick the row.
				ps.setInt(index + 2, association.getId());
				return ps.executeUpdate() == 0 ? "association not found" : null;
			}
		}, AssociationService::label);
	}

	/** Deletes the associations of the ids. */
	public RequestStatus deleteAssociationIds(List<Integer> associationIds) {
		return TagDataAccess.apply(associationIds, "deleted", (con, id) -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.associationservice.delete")) {
				// A null id is bound as -1 rather than unboxed, which would throw.
				ps.setInt(1, id == null ? -1 : id);
				return ps.executeUpdate() == 0 ? "association not found" : null;
			}
		}, id -> "association " + id);
	}

	/** Deletes every association of the objects of the type, whether they are its source or its target. */
	public RequestStatus deleteAssociationsByNodeType(List<Integer> objectIds, NodeType nodeType) {
		// Without a type no object is touched and the whole request fails.
		if (nodeType == null) {
			return new RequestStatus(false, "Node type is mandatory");
		}
		return TagDataAccess.apply(objectIds, "cleared of their associations", (con, objectId) -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.associationservice.deletebyobject")) {
				bindObject(ps, 1, nodeType, objectId);
				// The row count is ignored, so an object with no associations still counts as
				// cleared.
				ps.executeUpdate();
				return null;
			}
		}, objectId -> nodeType + " " + objectId);
	}

	/** A page of the associations of the ids, in id order. */
	public List<Association> getAssociations(List<Integer> associationIds, boolean fillInfo, int offset, int rowCount) throws SQLException {
		// No ids means no connection and no query.
		if (associationIds.isEmpty()) {
			return new ArrayList<>();
		}
		return TagDataAccess.withConnection(con -> {
			try (PreparedStatement ps = TagDataAccess.prepareForIds(con, "com.security.associationservice.byids", associationIds)) {
				// The paging parameters follow the ids; with three ids they start at parameter 4.
				TagDataAccess.page(ps, associationIds.size() + 1, offset, rowCount);
				return read(ps, fillInfo);
			}
		});
	}

	/** A page of the associations of the objects of the type, as source or as target, in id order. */
	public List<Association> getAssociationsByObjectType(List<Integer> objectIds, NodeType nodeType, boolean fillInfo, int offset,
			int rowCount) throws SQLException {
		if (objectIds.isEmpty() || nodeType == null) {
			return new ArrayList<>();
		}
		return TagDataAccess.withConnection(con -> {
			// Every %TAGIDS% in the query becomes one placeholder per object id, e.g. "?, ?, ?"
			// for three ids.
			String query = SqlQueryLoader.getQuery("com.security.associationservice.byobjects").replace("%TAGIDS%",
					String.join(", ", java.util.Collections.nCopies(objectIds.size(), "?")));
			try (PreparedStatement ps = con.prepareStatement(query)) {
				int index = 1;
				// The type and the ids are bound twice, once per side of the link. With three ids
				// that fills parameters 1 to 8, and paging starts at 9.
				for (int round = 0; round < 2; round++) {
					ps.setInt(index++, nodeType.getObjectTypeId());
					for (Integer objectId : objectIds) {
						ps.setInt(index++, objectId == null ? -1 : objectId);
					}
				}
				TagDataAccess.page(ps, index, offset, rowCount);
				return read(ps, fillInfo);
			}
		});
	}

	/* ------------------------------------------------------- text in and out */

	public String createAssociationsAs(String associations, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> createAssociations(readAssociations(associations)));
	}

	public String updateAssociationsAs(String associations, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> updateAssociations(readAssociations(associations)));
	}

	public String deleteAssociationsAs(String associationIds, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> deleteAssociationIds(TagDataAccess.ids(associationIds)));
	}

	public String deleteAssociationsByObjectsAs(String nodeType, String objectIds, String outputFormat) {
		return TagDataAccess.format(outputFormat, () -> deleteAssociationsByNodeType(TagDataAccess.ids(objectIds), NodeType.getNodeType(nodeType)));
	}

	public String getAssociationsAs(String associationIds, boolean fillInfo, String outputFormat) {
		// An offset and row count of 0 ask for all rows.
		return TagDataAccess.format(outputFormat, () -> getAssociations(TagDataAccess.ids(associationIds), fillInfo, 0, 0));
	}

	public String getAssociationsByObjectsAs(String nodeType, String objectIds, boolean fillInfo, String outputFormat) {
		return TagDataAccess.format(outputFormat,
				() -> getAssociationsByObjectType(TagDataAccess.ids(objectIds), NodeType.getNodeType(nodeType), fillInfo, 0, 0));
	}

	/* ------------------------------------------------------------- internals */

	private String userId() {
		// With no util or no user details, the creator is stored as null.
		return associationUtil == null || associationUtil.getUserDetails() == null ? null : associationUtil.getUserDetails().getUserId();
	}

	/** Why the association can't be kept, or null. */
	private static String check(Association association) {
		if (association == null) {
			return "no association given";
		}
		// Ids and type ids must be positive; 0 and negatives count as missing.
		if (association.getSourceObjectId() <= 0 || association.getSourceObjectTypeId() <= 0) {
			return "the source object id and object type id are mandatory";
		}
		if (association.getTargetObjectId() <= 0 || association.getTargetObjectTypeId() <= 0) {
			return "the target object id and object type id are mandatory";
		}
		// A link is refused only when both id and type id match, so equal ids of different types
		// may be linked.
		if (association.getSourceObjectId() == association.getTargetObjectId()
				&& association.getSourceObjectTypeId() == association.getTargetObjectTypeId()) {
			return "an object can't be associated with itself";
		}
		return null;
	}

	/**
	 * Finds the relationship of the association by its id or by its forward or reverse title and
	 * sets its id; false when the association has no relationship or it is not found.
	 */
	private static boolean resolveRelationship(Connection con, Association association) throws SQLException {
		Relationship relationship = association.getRelationship();
		if (relationship == null) {
			return false;
		}
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.associationservice.relationship")) {
			// Blank titles are bound as null.
			ps.setInt(1, relationship.getId());
			ps.setString(2, StringUtils.trimToNull(relationship.getTitleForward()));
			ps.setString(3, StringUtils.trimToNull(relationship.getTitleReverse()));
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return false;
				}
				// The stored id overwrites the given one, and bindLink then binds it.
				relationship.setId(rs.getInt("RD_ID"));
				return true;
			}
		}
	}

	/** The relationship id of the association; null (the stored one kept on update) when it has none. */
	private static Integer relationshipId(Association association) {
		return association.getRelationship() == null ? null : association.getRelationship().getId();
	}

	/** Binds source, target and relationship; the next parameter index. */
	private static int bindLink(PreparedStatement ps, int index, Association association) throws SQLException {
		ps.setInt(index, association.getSourceObjectId());
		ps.setInt(index + 1, association.getSourceObjectTypeId());
		ps.setInt(index + 2, association.getTargetObjectId());
		ps.setInt(index + 3, association.getTargetObjectTypeId());
		// When there is no relationship, SQL NULL is bound rather than 0.
		if (relationshipId(association) == null) {
			ps.setNull(index + 4, Types.BIGINT);
		} else {
			ps.setInt(index + 4, relationshipId(association));
		}
		// Called with 1, this returns 6, the first parameter after the link.
		return index + 5;
	}

	private static void bindQualifier(PreparedStatement ps, int index, Association association) throws SQLException {
		// A qualifier is kept only when both id and type id are positive. Otherwise both columns
		// get NULL, never one alone.
		if (association.getQualifierObjectId() > 0 && association.getQualifierObjectTypeId() > 0) {
			ps.setInt(index, association.getQualifierObjectId());
			ps.setInt(index + 1, association.getQualifierObjectTypeId());
		} else {
			ps.setNull(index, Types.BIGINT);
			ps.setNull(index + 1, Types.BIGINT);
		}
	}

	private static void bindObject(PreparedStatement ps, int index, NodeType nodeType, Integer objectId) throws SQLException {
		int id = objectId == null ? -1 : objectId;
		ps.setInt(index, nodeType.getObjectTypeId());
		ps.setInt(index + 1, id);
		ps.setInt(index + 2, nodeType.getObjectTypeId());
		ps.setInt(index + 3, id);
	}

	private static List<Association> read(PreparedStatement ps, boolean fillInfo) throws SQLException {
		List<Association> associations = new ArrayList<>();
		try (ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Association association = new Association();
				association.setId(rs.getInt("ID"));
				association.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
				association.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
				association.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
				association.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
				// A NULL qualifier reads back as -1, which bindQualifier writes as NULL again, so
				// a read-then-update round trip keeps it absent.
				association.setQualifierObjectId(rs.getObject("QUALIFIER_OBJECT_ID") == null ? -1 : rs.getInt("QUALIFIER_OBJECT_ID"));
				association.setQualifierObjectTypeId(rs.getObject("QUALIFIER_OBJECT_TYPE_ID") == null ? -1 : rs.getInt("QUALIFIER_OBJECT_TYPE_ID"));
				Relationship relationship = new Relationship();
				relationship.setId(rs.getInt("RELATIONSHIP_DETAIL_ID"));
				association.setRelationship(relationship);
				// Without fillInfo the relationship holds only its id, and no source, target or
				// audit values are set.
				if (fillInfo) {
					relationship.setMasterId(rs.getInt("RM_ID"));
					relationship.setTitleForward(rs.getString("FORWARD_TITLE"));
					relationship.setTitleReverse(rs.getString("REVERSE_TITLE"));
					relationship.setDescription(rs.getString("DESCRIPTION"));
					association.setSource(node(association.getSourceObjectTypeId(), association.getSourceObjectId()));
					association.setTarget(node(association.getTargetObjectTypeId(), association.getTargetObjectId()));
					association.setFieldValue("createdBy", rs.getString("CREATED_BY"));
					association.setFieldValue("createdDateTime", rs.getTimestamp("CREATED_DATETIME"));
				}
				associations.add(association);
			}
		}
		return associations;
	}

	private static Node node(int objectTypeId, int objectId) {
		Node node = new Node(NodeType.getNodeType(objectTypeId));
		node.setNodeId(String.valueOf(objectId));
		return node;
	}

	/**
	 * This gives e.g. "association 12 3:45 -> 3:46". The id part is left out until the association
	 * has a positive id.
	 */
	private static String label(Association association) {
		return association == null ? "(no association)"
				: (association.getId() > 0 ? "association " + association.getId() + " " : "")
						+ association.getSourceObjectTypeId() + ":" + association.getSourceObjectId() + " -> "
						+ association.getTargetObjectTypeId() + ":" + association.getTargetObjectId();
	}

	private static List<Integer> ids(List<Association> associations) {
		List<Integer> ids = new ArrayList<>();
		if (associations != null) {
			// A null item becomes -1 so the list stays aligned with the input.
			associations.forEach(association -> ids.add(association == null ? -1 : association.getId()));
		}
		return ids;
	}

	/** A JSON array of associations, or an Associations envelope (JSON or XML). */
	private static List<Association> readAssociations(String text) throws IOException {
		// A leading "[" means a bare JSON array, "<" an XML envelope, and anything else a JSON
		// envelope. Null text is read as empty.
		String value = text == null ? "" : text.trim();
		if (value.startsWith("[")) {
			return TagDataAccess.mapper(false).readValue(value, new TypeReference<List<Association>>() {
			});
		}
		return TagDataAccess.mapper(value.startsWith("<")).readValue(value, Associations.class).getAssociations();
	}
}
