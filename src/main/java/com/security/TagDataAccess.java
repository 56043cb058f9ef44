/*
 * Tag rows, their scope rows and tag-to-object association rows are read and written over pooled
 * repository connections, with every SQL statement loaded by key from SqlQueryLoader. Each public
 * change method builds its items and hands them to apply, which runs one step per item in its own
 * transaction through inTransaction and withConnection and gathers the failures into one
 * RequestStatus. Association changes first flatten an object-to-names map into pairs and then pass
 * through the same apply path. Reads share the page and prepareForIds helpers and readTags, which
 * also loads each tag's scopes. The *As methods parse text input and send any result or thrown
 * exception through format; the only instance state is tagUtil, read for the acting user's id.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.helper.Tags;
import com.ads.api.util.TagUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access of the tags API (TagUtil, TagResourceHelper): the tags (ADS_TAGS) with their
 * description, published flag and scope, i.e. the object types a tag is meant for
 * (ADS_OBJECT_TO_OBJECT_SCOPE, named by the titles of the object types), and their associations
 * with objects (ADS_ASSOCIATIONS rows with the object as source and the tag as target, which
 * TagsHelper also fills on imports). An association is given as an Association whose source is
 * the object and whose target is the tag.
 * <p>
 * A change of several tags or objects is done item by item; the status fails, naming the items
 * that failed, when any one did. Lists are paged by a starting record and a record count (a count
 * of 0 or less gives all records). The *As methods take their input as text (a tag as JSON or
 * XML; ids and names comma separated or as a JSON array) and answer in the output format given
 * (XML or JSON).
 */
public class TagDataAccess {

	private static final Logger logger = LogManager.getLogger(TagDataAccess.class.getName());

	/**
	 * Read only by userId, to stamp who created or changed rows; it may be null, and then the user
	 * id written is null.
	 */
	private final TagUtil tagUtil;

	public TagDataAccess(TagUtil tagUtil) {
		this.tagUtil = tagUtil;
	}

	/* ------------------------------------------------------------------ tags */

	public RequestStatus addTag(Tag tag) {
		// A single tag goes through the batch path, so it gets the same checks, the same per-item
		// transaction and the same status id.
		return addTags(Collections.singletonList(tag));
	}

	/** Adds the tags; each needs a name not yet used (ignoring case) and a scope. */
	public RequestStatus addTags(List<Tag> tags) {
		// insertTag sets each new tag's id on the Tag object itself, which is why the ids can be
		// read back from the same list below.
		RequestStatus status = apply(tags, "added", this::insertTag, TagDataAccess::label);
		if (status.isRequestSuccess()) {
			// The id is only set when every tag was added, e.g. two new tags given ids 12 and 15
			// give the id "12,15"; a partly failed batch carries no id.
			status.setId(tags.stream().map(tag -> String.valueOf(tag.getId())).collect(Collectors.joining(",")));
		}
		return status;
	}

	public RequestStatus updateTag(Tag tag) {
		return updateTags(Collections.singletonList(tag));
	}

	/** Renames the tags by id, and replaces their descriptions and scopes. */
	public RequestStatus updateTags(List<Tag> tags) {
		return apply(tags, "updated", this::updateTag, TagDataAccess::label);
	}

	public RequestStatus deleteTag(int tagId) {
		return deleteTags(Collections.singletonList(tagId));
	}

	/** Deletes the tag by its id, or by its name when it has no id. */
	public RequestStatus deleteTag(Tag tag) {
		if (tag == null) {
			return new RequestStatus(false, "No tag given");
		}
		// A positive id wins; otherwise the name is looked up, and getTagId answers -1 for a blank
		// or unknown name or a read error, all of which end in "tag not found".
		int tagId = tag.getId() > 0 ? tag.getId() : getTagId(tag.getName());
		if (tagId <= 0) {
			return new RequestStatus(false, label(tag) + ": tag not found");
		}
		return deleteTag(tagId);
	}

	/** Deletes the tags that are associated with no object. */
	public RequestStatus deleteTags(List<Integer> tagIds) {
		// The association check lives in the per-item step deleteTag(Connection, Integer), so each
		// id is refused or deleted on its own; the label is the id itself.
		return apply(tagIds, "deleted", this::deleteTag, String::valueOf);
	}

	public RequestStatus publishTag(int tagId, boolean state) {
		return publishTags(Collections.singletonList(tagId), state);
	}

	/** Publishes (state true) or unpublishes the tags. */
	public RequestStatus publishTags(List<Integer> tagIds, boolean state) {
		// The verb becomes both the status text and the log wording, e.g. two ids unpublished give
		// "2 item(s) unpublished".
		return apply(tagIds, state ? "published" : "unpublished", (con, tagId) -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.publishtag")) {
				ps.setBoolean(1, state);
				ps.setString(2, userId());
				// A null id is bound as -1 so it matches no row and ends as "tag not found" rather
				// than an exception.
				ps.setInt(3, tagId == null ? -1 : tagId);
				// Zero updated rows means no tag had this id; the returned reason makes apply roll
				// the item back and list it as failed.
				return ps.executeUpdate() == 0 ? "tag not found" : null;
			}
		}, String::valueOf);
	}

	/** The id of the tag of the name (ignoring case), or -1. */
	public static int getTagId(String tagName) {
		// Blank or null names are answered with -1 without asking the repository.
		if (tagName == null || tagName.trim().isEmpty()) {
			return -1;
		}
		try {
			// The name is trimmed before the lookup, so " PII " and "PII" find the same tag.
			return withConnection(con -> findTag(con, tagName.trim()));
		} catch (SQLException e) {
			logger.error("Exception Occured while reading the id of the tag " + tagName, e);
			return -1;
		}
	}

	/** The tag of the name (ignoring case), or null. */
	public Tag getTag(String tagName) {
		int tagId = getTagId(tagName);
		// -1 covers both an unknown name and a failed read, since getTagId logs and swallows the
		// SQLException.
		if (tagId == -1) {
			return null;
		}
		try {
			return getTag(tagId);
		} catch (SQLException e) {
			logger.error("Exception Occured while reading the tag " + tagName, e);
			return null;
		}
	}

	/** The tag of the id, or null. */
	public Tag getTag(int tagId) throws SQLException {
		// A tag with no matching row gives null, because readTag returns null on an empty result.
		return withConnection(con -> readTag(con, tagId));
	}

	/** The tags of the names, in their order; unknown names are left out. */
	public List<Tag> getTags(List<String> tagNames) throws SQLException {
		List<Tag> tags = new ArrayList<>();
		if (tagNames != null) {
			for (String tagName : tagNames) {
				// Each name takes two separate connections in turn, one for the id and one for the
				// tag; a read error for a name also leaves it out.
				Tag tag = getTag(tagName);
				if (tag != null) {
					tags.add(tag);
				}
			}
		}
		return tags;
	}

	/** A page of all tags, by name. */
	public List<Tag> getTags(int startingRecord, int recordCount) throws SQLException {
		return withConnection(con -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.gettags")) {
				// The gettags query takes only the two paging parameters, the offset at index 1
				// and the row count at index 2.
				page(ps, 1, startingRecord, recordCount);
				return readTags(con, ps);
			}
		});
	}

	/** A page of all tags, by name; empty when they can't be read. */
	public List<Tag> getAllTags(int startingRecord, int recordCount) {
		try {
			return getTags(startingRecord, recordCount);
		} catch (SQLException e) {
			logger.error("Exception Occured while reading the tags", e);
			return new ArrayList<>();
		}
	}

	/** A page of the tags of the ids, by name. */
	public List<Tag> getTagsByIds(List<Integer> tagIds, int startingRecord, int recordCount) throws SQLException {
		// An empty or null id list returns at once, so no query with an empty id list is ever
		// built.
		if (tagIds == null || tagIds.isEmpty()) {
			return new ArrayList<>();
		}
		return withConnection(con -> {
			try (PreparedStatement ps = prepareForIds(con, "com.security.tagdataaccess.gettagsbyids", tagIds)) {
				// prepareForIds binds the ids at 1..n, so paging starts right after them; for
				// three ids the offset is parameter 4 and the count parameter 5.
				page(ps, tagIds.size() + 1, startingRecord, recordCount);
				return readTags(con, ps);
			}
		});
	}

	/* ---------------------------------------------------------- associations */

	public RequestStatus associateTag(NodeType nodeType, int nodeId, String tagName) {
		return associateTags(nodeType, Collections.singletonList(nodeId), Collections.singletonList(tagName));
	}

	public RequestStatus associateTags(NodeType nodeType, int nodeId, List<String> tagNames) {
		return associateTags(nodeType, Collections.singletonList(nodeId), tagNames);
	}

	public RequestStatus associateTag(NodeType nodeType, List<Integer> nodeIds, String tagName) {
		return associateTags(nodeType, nodeIds, Collections.singletonList(tagName));
	}

	public RequestStatus associateTags(NodeType nodeType, List<Integer> nodeIds, List<String> tagNames) {
		// byObject gives every object the same name list, so n objects and m names become n times
		// m association pairs.
		return associateTags(nodeType, byObject(nodeIds, tagNames));
	}

	/**
	 * Associates each object (by id) with the tags of the names; the tags must exist. An
	 * association already made is kept.
	 */
	public RequestStatus associateTags(NodeType nodeType, Map<Integer, List<String>> tags) {
		// Each object-tag pair runs in its own transaction, and a tag name is resolved to its id
		// before this step runs.
		return changeAssociations(nodeType, tags, "associated", (con, objectId, tagId) -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagshelper.findassociation")) {
				ps.setInt(1, objectId);
				ps.setInt(2, nodeType.getObjectTypeId());
				ps.setInt(3, tagId);
				ps.setInt(4, NodeType.TAG.getObjectTypeId());
				try (ResultSet rs = ps.executeQuery()) {
					// A row already linking this object and tag ends the step with success and no
					// insert, so repeating a call never adds a second association row.
					if (rs.next()) {
						return;
					}
				}
			}
			// The new row is stored with the object as source and the tag as target, the same
			// relationship detail id TagsHelper uses, and the acting user.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagshelper.insertassociation")) {
				ps.setInt(1, objectId);
				ps.setInt(2, nodeType.getObjectTypeId());
				ps.setInt(3, tagId);
				ps.setInt(4, NodeType.TAG.getObjectTypeId());
				ps.setInt(5, TagsHelper.TAG_RELATIONSHIP_DETAIL_ID);
				ps.setString(6, userId());
				ps.executeUpdate();
			}
		});
	}

	public RequestStatus dissociateTag(NodeType nodeType, int nodeId, String tagName) {
		return dissociateTags(nodeType, Collections.singletonList(nodeId), Collections.singletonList(tagName));
	}

	public RequestStatus dissociateTags(NodeType nodeType, int nodeId, List<String> tagNames) {
		return dissociateTags(nodeType, Collections.singletonList(nodeId), tagNames);
	}

	public RequestStatus dissociateTag(NodeType nodeType, List<Integer> nodeIds, String tagName) {
		return dissociateTags(nodeType, nodeIds, Collections.singletonList(tagName));
	}

	/** Removes the tags of the names from the objects; the tags must exist. */
	public RequestStatus dissociateTags(NodeType nodeType, List<Integer> nodeIds, List<String> tagNames) {
		// Deleting a pair that has no association row still counts as success, since the number of
		// removed rows is not checked.
		return changeAssociations(nodeType, byObject(nodeIds, tagNames), "dissociated", (con, objectId, tagId) -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.dissociate")) {
				ps.setInt(1, objectId);
				ps.setInt(2, nodeType.getObjectTypeId());
				ps.setInt(3, tagId);
				ps.setInt(4, NodeType.TAG.getObjectTypeId());
				ps.executeUpdate();
			}
		});
	}

	/** Removes all tags from the object. */
	public RequestStatus clearTags(NodeType nodeType, int nodeId) {
		// Same as the SELF mode of clearTagsForMode: only the object's own tag associations are
		// removed, in one transaction.
		return clearTagsForMode(nodeType, nodeId, APIConstants.Mode.SELF);
	}

	/** Removes all tags from the objects. */
	public RequestStatus clearTags(NodeType nodeType, List<Integer> nodeIds) {
		if (nodeType == null) {
			return new RequestStatus(false, "Node type is mandatory");
		}
		// Unlike clearTagsForMode, each object is cleared in its own transaction, so one failing
		// object does not undo the others.
		return apply(nodeIds, "cleared of their tags", (con, nodeId) -> {
			// A null id is bound as -1 and matches nothing; the removed row count is ignored, so
			// an object without tags also succeeds.
			clear(con, "com.security.tagdataaccess.clear", nodeType, nodeId == null ? -1 : nodeId);
			return null;
		}, nodeId -> nodeType + " " + nodeId);
	}

	public RequestStatus clearTags(NodeType nodeType, int nodeId, APIConstants.Mode mode) {
		return clearTagsForMode(nodeType, nodeId, mode);
	}

	/**
	 * Removes the tags of the object (SELF), of its child objects (CHILD: the environments, tables
	 * and columns of a system, the tables and columns of an environment, the columns of a table,
	 * the subjects and mappings of a project, the mappings of a subject), or of both (BOTH).
	 */
	public RequestStatus clearTagsForMode(NodeType nodeType, int nodeId, APIConstants.Mode mode) {
		if (nodeType == null || mode == null) {
			return new RequestStatus(false, "Node type and mode are mandatory");
		}
		try {
			// The object and all its child types are cleared in one transaction, so an error in
			// any clear query undoes the whole call.
			int cleared = inTransaction(con -> {
				int count = 0;
				// SELF and BOTH clear the object itself; CHILD skips it.
				if (mode != APIConstants.Mode.CHILD) {
					count += clear(con, "com.security.tagdataaccess.clear", nodeType, nodeId);
				}
				// CHILD and BOTH walk the child types, each with its own query keyed by parent and
				// child type, all bound with the parent's id.
				if (mode != APIConstants.Mode.SELF) {
					// For example SM_SYSTEM in CHILD mode runs the keys
					// com.security.tagdataaccess.clear.sm_system.sm_environment,
					// .sm_system.sm_table and .sm_system.sm_column; a type with no children clears
					// nothing here.
					for (NodeType childType : childTypes(nodeType)) {
						count += clear(con, "com.security.tagdataaccess.clear." + nodeType.name().toLowerCase() + "."
								+ childType.name().toLowerCase(), childType, nodeId);
					}
				}
				return count;
			});
			// The count is the sum of rows the clear queries removed, so zero is still a success.
			return new RequestStatus(true, cleared + " tag association(s) removed");
		} catch (SQLException e) {
			logger.error("Exception Occured while clearing the tags of " + nodeType + " " + nodeId, e);
			return new RequestStatus(false, "Failed to clear the tags: " + e.getMessage());
		}
	}

	/** A page of the tags associated with the object, by name. */
	public List<Tag> getAssociatedTags(NodeType nodeType, int nodeId, int startingRecord, int recordCount) throws SQLException {
		return withConnection(con -> {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.associatedtags")) {
				// Parameters bind the tag object type first, then the object's type and id, then
				// the page from index 4.
				ps.setInt(1, NodeType.TAG.getObjectTypeId());
				ps.setInt(2, nodeType.getObjectTypeId());
				ps.setInt(3, nodeId);
				page(ps, 4, startingRecord, recordCount);
				return readTags(con, ps);
			}
		});
	}

	/**
	 * A page of the associations of the tags of the names (comma separated; unknown names are
	 * left out). With fillInfo, the source node (type and id of the object) and the target tag are
	 * filled in.
	 */
	public List<Association> getTagAssociations(String tagNames, boolean fillInfo, int startingRecord, int recordCount) throws SQLException {
		List<Integer> tagIds = new ArrayList<>();
		// Names are split by list, so "a, b" or ["a","b"] both give two names.
		for (String tagName : list(tagNames)) {
			int tagId = getTagId(tagName);
			// Unknown names are dropped and repeated names kept once, in first-seen order, so the
			// id list bound into the query has no duplicates.
			if (tagId != -1 && !tagIds.contains(tagId)) {
				tagIds.add(tagId);
			}
		}
		// An empty id list, e.g. when every name is unknown, gives an empty list without opening a
		// connection.
		return readAssociations(tagIds, fillInfo, startingRecord, recordCount);
	}

	public List<Association> getAssociations(String tagName, boolean fillInfo, int startingRecord, int recordCount) throws SQLException {
		return getTagAssociations(tagName, fillInfo, startingRecord, recordCount);
	}

	public List<Association> getAssociationsById(int tagId, boolean fillInfo, int startingRecord, int recordCount) throws SQLException {
		// The id is used as given, with no check that such a tag exists; an unknown id simply
		// finds no rows.
		return readAssociations(Collections.singletonList(tagId), fillInfo, startingRecord, recordCount);
	}

	/* ------------------------------------------------------- text in and out */

	public String addTagAs(String tag, String outputFormat) {
		// Parse errors of the text are thrown inside the callable, so format turns them into a
		// failed RequestStatus in the output format.
		return format(outputFormat, () -> addTag(read(tag, Tag.class)));
	}

	public String addTagsAs(String tags, String outputFormat) {
		// The text may be a JSON array of tags or a Tags envelope in JSON or XML; readTags(String)
		// picks the reader.
		return format(outputFormat, () -> addTags(readTags(tags)));
	}

	public String updateTagAs(String tag, String outputFormat) {
		return format(outputFormat, () -> updateTag(read(tag, Tag.class)));
	}

	public String updateTagsAs(String tags, String outputFormat) {
		return format(outputFormat, () -> updateTags(readTags(tags)));
	}

	public String deleteTagAs(String tag, String outputFormat) {
		return format(outputFormat, () -> deleteTag(read(tag, Tag.class)));
	}

	public String deleteTagAs(int id, String outputFormat) {
		return format(outputFormat, () -> deleteTag(id));
	}

	public String deleteTagsAs(String ids, String outputFormat) {
		// Ids are parsed with Integer.parseInt; a non-number such as "12,x" throws, and format
		// answers with a failed status naming the error.
		return format(outputFormat, () -> deleteTags(ids(ids)));
	}

	public String getTagAs(String name, String outputFormat) {
		return format(outputFormat, () -> getTag(name));
	}

	public String getTagsAs(String names, String outputFormat) {
		return format(outputFormat, () -> getTags(list(names)));
	}

	public String getTagAs(int id, String outputFormat) {
		return format(outputFormat, () -> getTag(id));
	}

	public String getTagsByIdsAs(String ids, String outputFormat) {
		// A record count of 0 means all records, so every matching tag is returned unpaged.
		return format(outputFormat, () -> getTagsByIds(ids(ids), 0, 0));
	}

	public String getAllTagsAs(String outputFormat) {
		// Offset 0 and count 0 mean the whole tag list in one answer.
		return format(outputFormat, () -> getTags(0, 0));
	}

	public String getTagIdAs(String name, String outputFormat) {
		return format(outputFormat, () -> getTagId(name));
	}

	public String publishTagAs(int id, boolean state, String outputFormat) {
		return format(outputFormat, () -> publishTag(id, state));
	}

	public String publishTagsAs(String ids, boolean state, String outputFormat) {
		return format(outputFormat, () -> publishTags(ids(ids), state));
	}

	public String associateTagAs(String nodeType, int nodeId, String name, String outputFormat) {
		// The node type text is resolved by NodeType.getNodeType before the association methods
		// see it.
		return format(outputFormat, () -> associateTag(NodeType.getNodeType(nodeType), nodeId, name));
	}

	public String associateTagsAs(String nodeType, String nodeId, String names, String outputFormat) {
		return format(outputFormat, () -> associateTags(NodeType.getNodeType(nodeType), ids(nodeId), list(names)));
	}

	public String associateTagByIdsAs(String nodeType, String nodeIds, String name, String outputFormat) {
		return format(outputFormat, () -> associateTag(NodeType.getNodeType(nodeType), ids(nodeIds), name));
	}

	public String associateTagsByIdsAs(String nodeType, String nodeIds, String names, String outputFormat) {
		return format(outputFormat, () -> associateTags(NodeType.getNodeType(nodeType), ids(nodeIds), list(names)));
	}

	public String dissociateTagAs(String nodeType, int nodeId, String name, String outputFormat) {
		return format(outputFormat, () -> dissociateTag(NodeType.getNodeType(nodeType), nodeId, name));
	}

	public String dissociateTagsAs(String nodeType, int nodeId, String names, String outputFormat) {
		return format(outputFormat, () -> dissociateTags(NodeType.getNodeType(nodeType), nodeId, list(names)));
	}

	public String dissociateTagByIdsAs(String nodeType, String nodeIds, String name, String outputFormat) {
		return format(outputFormat, () -> dissociateTag(NodeType.getNodeType(nodeType), ids(nodeIds), name));
	}

	public String dissociateTagsByIdsAs(String nodeType, String nodeIds, String names, String outputFormat) {
		return format(outputFormat, () -> dissociateTags(NodeType.getNodeType(nodeType), ids(nodeIds), list(names)));
	}

	public String clearTagsAs(String nodeType, int nodeId, String outputFormat) {
		return format(outputFormat, () -> clearTags(NodeType.getNodeType(nodeType), nodeId));
	}

	public String clearTagsAs(String nodeType, int nodeId, String outputFormat, String mode) {
		// The mode text is resolved by APIConstants.Mode.getMode; a null mode or node type is
		// answered by clearTagsForMode with a failed status.
		return format(outputFormat, () -> clearTagsForMode(NodeType.getNodeType(nodeType), nodeId, APIConstants.Mode.getMode(mode)));
	}

	public String clearTagsByIdsAs(String nodeType, String nodeIds, String outputFormat) {
		return format(outputFormat, () -> clearTags(NodeType.getNodeType(nodeType), ids(nodeIds)));
	}

	public String getAssociationsAs(String name, boolean fillInfo, String outputFormat) {
		return format(outputFormat, () -> getAssociations(name, fillInfo, 0, 0));
	}

	public String getAssociationsByIdAs(int id, boolean fillInfo, String outputFormat) {
		return format(outputFormat, () -> getAssociationsById(id, fillInfo, 0, 0));
	}

	public String getAssociatedTagsAs(String nodeType, int nodeId, String outputFormat) {
		return format(outputFormat, () -> getAssociatedTags(NodeType.getNodeType(nodeType), nodeId, 0, 0));
	}

	/* ------------------------------------------------------------- internals */

	interface Work<T> {
		/**
		 * A unit of repository work that gets a live connection; withConnection and inTransaction
		 * own the connection around it.
		 */
		T run(Connection con) throws SQLException;
	}

	/**
	 * One item's step inside apply; a non-null answer is the failure reason and causes the item's
	 * changes to be rolled back.
	 */
	interface Step<T> {
		/** @return why the item failed, or null */
		String run(Connection con, T item) throws SQLException;
	}

	/**
	 * The change made for one resolved object and tag id pair, run on the connection of that
	 * pair's transaction.
	 */
	private interface AssociationChange {
		void run(Connection con, int objectId, int tagId) throws SQLException;
	}

	/**
	 * Both the TagUtil and its user details may be absent, and then null is written as the user.
	 */
	private String userId() {
		return tagUtil == null || tagUtil.getUserDetails() == null ? null : tagUtil.getUserDetails().getUserId();
	}

	/**
	 * The pooled connection is the only resource; callers never release it themselves.
	 */
	static <T> T withConnection(Work<T> work) throws SQLException {
		Connection con = ADSConnectionPool.getConnection();
		// A null from the pool is turned into an SQLException so callers see one failure type.
		if (con == null) {
			throw new SQLException("No connection to the repository");
		}
		try {
			return work.run(con);
		} finally {
			// The connection goes back to the pool even when the work throws.
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Nested on withConnection, so commit or rollback happens before the connection is released.
	 */
	static <T> T inTransaction(Work<T> work) throws SQLException {
		return withConnection(con -> {
			// The caller's auto-commit setting is saved so the pooled connection is handed back
			// unchanged.
			boolean autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			try {
				T result = work.run(con);
				con.commit();
				return result;
			} catch (SQLException | RuntimeException e) {
				con.rollback();
				throw e;
			} finally {
				// Auto-commit is restored in every case, after commit or rollback.
				con.setAutoCommit(autoCommit);
			}
		});
	}

	/** Runs the step on each item in a transaction of its own; an item that fails is rolled back. */
	static <T> RequestStatus apply(List<T> items, String done, Step<T> step, Function<T, String> label) {
		// A null or empty list fails at once, e.g. "Nothing given to be deleted".
		if (items == null || items.isEmpty()) {
			return new RequestStatus(false, "Nothing given to be " + done);
		}
		List<String> failures = new ArrayList<>();
		for (T item : items) {
			String failure;
			try {
				// Each item gets its own connection and transaction, so earlier items stay
				// committed when a later one fails.
				failure = inTransaction(con -> {
					String reason = step.run(con, item);
					if (reason != null) {
						// nothing of a refused item is kept
						con.rollback();
					}
					return reason;
				});
			} catch (SQLException | RuntimeException e) {
				logger.error("Exception Occured while the api " + done + " " + label.apply(item), e);
				failure = e.getMessage();
			}
			if (failure != null) {
				failures.add(label.apply(item) + ": " + failure);
			}
		}
		// Every item succeeded, e.g. "3 item(s) added".
		if (failures.isEmpty()) {
			return new RequestStatus(true, items.size() + " item(s) " + done);
		}
		// With 3 items of which 1 failed the message is "2 of 3 item(s) added", and the detail
		// joins each failure as "label: reason" with "; ".
		return new RequestStatus(false, (items.size() - failures.size()) + " of " + items.size() + " item(s) " + done,
				String.join("; ", failures));
	}

	/**
	 * Flattens the map into pairs and checks each pair before calling the change, so the change
	 * always gets a positive object id and an existing tag id.
	 */
	private RequestStatus changeAssociations(NodeType nodeType, Map<Integer, List<String>> tags, String done, AssociationChange change) {
		if (nodeType == null) {
			return new RequestStatus(false, "Node type is mandatory");
		}
		// One pair per object and name; a null map or a null name list adds no pairs, which apply
		// then reports as nothing given.
		List<Map.Entry<Integer, String>> pairs = new ArrayList<>();
		if (tags != null) {
			tags.forEach((objectId, tagNames) -> {
				if (tagNames != null) {
					tagNames.forEach(tagName -> pairs.add(new AbstractMap.SimpleEntry<>(objectId, tagName)));
				}
			});
		}
		// The pair label joins the node type, the object id and the tag name, so each failure
		// names the exact pair.
		return apply(pairs, done, (con, pair) -> {
			// A null, zero or negative object id is refused before any query runs.
			if (pair.getKey() == null || pair.getKey() <= 0) {
				return "invalid object id";
			}
			// The tag is looked up on the same connection as the change; a null name counts as not
			// found.
			int tagId = pair.getValue() == null ? -1 : findTag(con, pair.getValue().trim());
			if (tagId == -1) {
				return "tag not found";
			}
			change.run(con, pair.getKey(), tagId);
			return null;
		}, pair -> nodeType + " " + pair.getKey() + ", tag " + pair.getValue());
	}

	/**
	 * LinkedHashMap keeps the objects in the order given; a repeated id collapses into one entry,
	 * e.g. ids [5, 7, 5] with names [a, b] give pairs (5,a), (5,b), (7,a), (7,b).
	 */
	private static Map<Integer, List<String>> byObject(List<Integer> nodeIds, List<String> tagNames) {
		Map<Integer, List<String>> tags = new LinkedHashMap<>();
		if (nodeIds != null) {
			nodeIds.forEach(nodeId -> tags.put(nodeId, tagNames));
		}
		return tags;
	}

	/**
	 * Builds the item label used in failure messages and logs.
	 */
	private static String label(Tag tag) {
		if (tag == null) {
			return "(no tag)";
		}
		String name = tag.getName() == null || tag.getName().trim().isEmpty() ? "(no name)" : tag.getName();
		// A saved tag shows as "12 PII", a new one just as "PII".
		return tag.getId() > 0 ? tag.getId() + " " + name : name;
	}

	/** Checks the name and resolves the scope of a tag into object type ids; the reason when invalid. */
	private static String check(Connection con, Tag tag, List<String> scopeTypeIds) throws SQLException {
		// The checks run in order and stop at the first failure; only when all pass is
		// scopeTypeIds complete.
		if (tag == null) {
			return "no tag given";
		}
		if (tag.getName() == null || tag.getName().trim().isEmpty()) {
			return "the tag name can't be left blank";
		}
		if (tag.getName().trim().length() > TagsHelper.MAX_TAG_LENGTH) {
			return "the tag name is longer than " + TagsHelper.MAX_TAG_LENGTH + " characters";
		}
		if (tag.getScopeObjectTypes() == null || tag.getScopeObjectTypes().isEmpty()) {
			return "the scopeObjectTypes list is mandatory";
		}
		// Every scope name costs one query, and the first unknown one ends the check.
		for (String scope : tag.getScopeObjectTypes()) {
			String typeId = null;
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.scopeobjecttype")) {
				// The same trimmed name is bound to both parameters of the scope query.
				ps.setString(1, scope == null ? null : scope.trim());
				ps.setString(2, scope == null ? null : scope.trim());
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						typeId = rs.getString(1);
					}
				}
			}
			if (typeId == null) {
				return "unknown scope object type " + scope;
			}
			// Scope names that resolve to the same object type id are kept once, so no duplicate
			// scope rows are written.
			if (!scopeTypeIds.contains(typeId)) {
				scopeTypeIds.add(typeId);
			}
		}
		return null;
	}

	/**
	 * Add step for one tag: check, refuse a taken name, insert, write scopes, then hand the new id
	 * back on the Tag.
	 */
	private String insertTag(Connection con, Tag tag) throws SQLException {
		List<String> scopeTypeIds = new ArrayList<>();
		String reason = check(con, tag, scopeTypeIds);
		if (reason != null) {
			return reason;
		}
		// The stored name is the trimmed one, so " PII " is saved as "PII".
		String name = tag.getName().trim();
		// Refusing here makes apply roll back; since nothing was written yet, the failure only
		// shows in the status.
		if (findTag(con, name) != -1) {
			return "a tag of this name already exists";
		}
		int tagId;
		// The insert asks for generated keys so the new id is known without a second lookup.
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery("com.security.tagdataaccess.inserttag"),
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.setString(2, tag.getDescription());
			ps.setBoolean(3, tag.isPublished());
			ps.setString(4, userId());
			ps.setString(5, userId());
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// If the driver returns no key, the id is read back by the name just inserted.
				tagId = rs.next() ? rs.getInt(1) : findTag(con, name);
			}
		}
		// Scopes are written in the same transaction as the tag row, so a failing scope insert
		// also drops the new tag.
		writeScopes(con, tagId, scopeTypeIds);
		// The id is set only after every write succeeded, which is what addTags reads when
		// building its status id.
		tag.setId(tagId);
		return null;
	}

	/**
	 * Update step for one tag: the id selects the row, while name, description and scopes are
	 * replaced; the published flag is left to publishTags.
	 */
	private String updateTag(Connection con, Tag tag) throws SQLException {
		// A null tag passes this test and is refused by check as "no tag given".
		if (tag != null && tag.getId() <= 0) {
			return "the tag id is mandatory";
		}
		List<String> scopeTypeIds = new ArrayList<>();
		String reason = check(con, tag, scopeTypeIds);
		if (reason != null) {
			return reason;
		}
		// Another tag with the same name but a different id blocks the rename; keeping the tag's
		// own name is allowed.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.findothertag")) {
			ps.setString(1, tag.getName().trim());
			ps.setInt(2, tag.getId());
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return "another tag of this name exists";
				}
			}
		}
		// The name is written trimmed; zero updated rows means the id does not exist.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.updatetag")) {
			ps.setString(1, tag.getName().trim());
			ps.setString(2, tag.getDescription());
			ps.setString(3, userId());
			ps.setInt(4, tag.getId());
			if (ps.executeUpdate() == 0) {
				return "tag not found";
			}
		}
		// All old scope rows of the tag are replaced by the checked list.
		writeScopes(con, tag.getId(), scopeTypeIds);
		return null;
	}

	/**
	 * Delete step for one tag id; a null id is treated as -1 and ends as "tag not found".
	 */
	private String deleteTag(Connection con, Integer tagId) throws SQLException {
		int id = tagId == null ? -1 : tagId;
		// Any association with an object, counted with the tag as target, blocks the delete; the
		// message gives the count.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.countassociations")) {
			ps.setInt(1, NodeType.TAG.getObjectTypeId());
			ps.setInt(2, id);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next() && rs.getInt(1) > 0) {
					return "the tag is associated with " + rs.getInt(1) + " object(s) and can't be deleted";
				}
			}
		}
		// Scope rows go first; if the tag row then turns out to be missing, apply rolls the scope
		// delete back.
		deleteScopes(con, id);
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.deletetag")) {
			ps.setInt(1, id);
			// Zero deleted rows gives "tag not found" and the item is rolled back.
			return ps.executeUpdate() == 0 ? "tag not found" : null;
		}
	}

	/**
	 * Replaces a tag's scopes: delete all, then insert the given type ids in one batch, all on the
	 * caller's connection and transaction.
	 */
	private static void writeScopes(Connection con, int tagId, List<String> scopeTypeIds) throws SQLException {
		// Without this delete, an update would keep the old scopes next to the new ones.
		deleteScopes(con, tagId);
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.insertscope")) {
			for (String scopeTypeId : scopeTypeIds) {
				ps.setString(1, String.valueOf(NodeType.TAG.getObjectTypeId()));
				ps.setString(2, String.valueOf(tagId));
				ps.setString(3, scopeTypeId);
				ps.addBatch();
			}
			// Scope rows store the tag type id and the tag id as strings, which is why they are
			// bound with setString.
			ps.executeBatch();
		}
	}

	private static void deleteScopes(Connection con, int tagId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.deletescopes")) {
			ps.setString(1, String.valueOf(NodeType.TAG.getObjectTypeId()));
			ps.setString(2, String.valueOf(tagId));
			ps.executeUpdate();
		}
	}

	/**
	 * The first matching id, or -1 when no row matches; the name is bound as given, so callers
	 * trim it first.
	 */
	private static int findTag(Connection con, String tagName) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagshelper.findtag")) {
			ps.setString(1, tagName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : -1;
			}
		}
	}

	/**
	 * Runs one clear query keyed by name and returns how many association rows it removed.
	 */
	private static int clear(Connection con, String key, NodeType objectType, int parentId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			ps.setInt(1, NodeType.TAG.getObjectTypeId());
			ps.setInt(2, objectType.getObjectTypeId());
			ps.setInt(3, parentId);
			return ps.executeUpdate();
		}
	}

	/**
	 * Child object types whose tags the CHILD and BOTH modes also clear; every other type,
	 * projects' grandchildren aside, has none.
	 */
	private static List<NodeType> childTypes(NodeType nodeType) {
		switch (nodeType) {
		case SM_SYSTEM:
			return List.of(NodeType.SM_ENVIRONMENT, NodeType.SM_TABLE, NodeType.SM_COLUMN);
		case SM_ENVIRONMENT:
			return List.of(NodeType.SM_TABLE, NodeType.SM_COLUMN);
		case SM_TABLE:
			return List.of(NodeType.SM_COLUMN);
		case MM_PROJECT:
			return List.of(NodeType.MM_SUBJECT, NodeType.MM_MAPPING);
		case MM_SUBJECT:
			return List.of(NodeType.MM_MAPPING);
		default:
			return List.of();
		}
	}

	/**
	 * Builds a query whose %TAGIDS% holds one placeholder per id and binds the ids at parameters
	 * 1..n; the caller closes the statement.
	 */
	static PreparedStatement prepareForIds(Connection con, String key, List<Integer> ids) throws SQLException {
		// Three ids turn %TAGIDS% into "?, ?, ?", keeping the ids as bound values rather than text
		// in the SQL.
		String query = SqlQueryLoader.getQuery(key).replace("%TAGIDS%", String.join(", ", Collections.nCopies(ids.size(), "?")));
		PreparedStatement ps = con.prepareStatement(query);
		for (int i = 0; i < ids.size(); i++) {
			// A null id is bound as -1, which matches no tag.
			ps.setInt(i + 1, ids.get(i) == null ? -1 : ids.get(i));
		}
		return ps;
	}

	/** Sets the offset and row count of a paged query from the given parameter index on. */
	static void page(PreparedStatement ps, int index, int startingRecord, int recordCount) throws SQLException {
		// A negative starting record is treated as 0.
		ps.setInt(index, Math.max(startingRecord, 0));
		// A count of 0 or less becomes Integer.MAX_VALUE, so page(ps, 1, -5, 0) binds offset 0 and
		// count 2147483647, i.e. all rows.
		ps.setInt(index + 1, recordCount > 0 ? recordCount : Integer.MAX_VALUE);
	}

	/**
	 * Null when no tag has the id; scopes are loaded like every other tag read.
	 */
	private static Tag readTag(Connection con, int tagId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.gettagbyid")) {
			ps.setInt(1, tagId);
			List<Tag> tags = readTags(con, ps);
			return tags.isEmpty() ? null : tags.get(0);
		}
	}

	/**
	 * Reads all tag rows first and closes that result set before the scope queries, so only one
	 * result set is open on the connection at a time.
	 */
	private static List<Tag> readTags(Connection con, PreparedStatement ps) throws SQLException {
		List<Tag> tags = new ArrayList<>();
		try (ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				Tag tag = new Tag();
				tag.setId(rs.getInt("TAG_ID"));
				tag.setName(rs.getString("TAG_NAME"));
				tag.setDescription(rs.getString("TAG_DESCRIPTION"));
				tag.setPublished(rs.getBoolean("PUBLISHED"));
				tag.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
						rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATETIME")));
				tags.add(tag);
			}
		}
		// One scope query per tag, so a page of n tags costs n + 1 queries.
		for (Tag tag : tags) {
			List<String> scopes = new ArrayList<>();
			try (PreparedStatement scopePs = SqlQueryLoader.prepareStatement(con, "com.security.tagdataaccess.scopes")) {
				scopePs.setString(1, String.valueOf(NodeType.TAG.getObjectTypeId()));
				scopePs.setString(2, String.valueOf(tag.getId()));
				try (ResultSet rs = scopePs.executeQuery()) {
					while (rs.next()) {
						// The second column is preferred and the first is used when it is null.
						scopes.add(rs.getString(2) != null ? rs.getString(2) : rs.getString(1));
					}
				}
			}
			tag.setScopeObjectTypes(scopes);
		}
		return tags;
	}

	/**
	 * Reads the association rows of the given tag ids, each with the object as source and the tag
	 * as target.
	 */
	private static List<Association> readAssociations(List<Integer> tagIds, boolean fillInfo, int startingRecord, int recordCount)
			throws SQLException {
		if (tagIds.isEmpty()) {
			return new ArrayList<>();
		}
		return withConnection(con -> {
			List<Association> associations = new ArrayList<>();
			// Caches tags by id so a tag that appears in many associations is read only once per
			// call.
			Map<Integer, Tag> tags = new HashMap<>();
			try (PreparedStatement ps = prepareForIds(con, "com.security.tagdataaccess.associations", tagIds)) {
				// After the n tag ids comes the tag object type at n+1, and the page at n+2 and
				// n+3.
				ps.setInt(tagIds.size() + 1, NodeType.TAG.getObjectTypeId());
				// For two tag ids the offset is parameter 4 and the count parameter 5.
				page(ps, tagIds.size() + 2, startingRecord, recordCount);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						Association association = new Association();
						association.setSourceObjectId(rs.getInt("SOURCE_OBJECT_ID"));
						association.setSourceObjectTypeId(rs.getInt("SOURCE_OBJECT_TYPE_ID"));
						association.setTargetObjectId(rs.getInt("TARGET_OBJECT_ID"));
						association.setTargetObjectTypeId(rs.getInt("TARGET_OBJECT_TYPE_ID"));
						associations.add(association);
					}
				}
			}
			if (fillInfo) {
				for (Association association : associations) {
					// The source is a bare Node of the object's type and id, with no other details
					// filled.
					Node source = new Node(NodeType.getNodeType(association.getSourceObjectTypeId()));
					source.setNodeId(String.valueOf(association.getSourceObjectId()));
					association.setSource(source);
					// A tag that no longer exists is cached as null and set as a null target.
					Tag tag = tags.get(association.getTargetObjectId());
					if (tag == null) {
						tag = readTag(con, association.getTargetObjectId());
						tags.put(association.getTargetObjectId(), tag);
					}
					association.setTarget(tag);
				}
			}
			return associations;
		});
	}

	/** The items of a comma separated text or JSON array, trimmed, without quotes and blanks. */
	static List<String> list(String text) {
		// Null text gives an empty list.
		List<String> items = new ArrayList<>();
		if (text == null) {
			return items;
		}
		String value = text.trim();
		// Only one pair of outer brackets is removed, so "[a, b]" and "a, b" give the same two
		// items.
		if (value.startsWith("[") && value.endsWith("]")) {
			value = value.substring(1, value.length() - 1);
		}
		for (String item : value.split(",")) {
			String entry = item.trim();
			// Surrounding double quotes are removed from each item, so ["a", "b"] gives a and b; a
			// lone quote character stays as it is.
			if (entry.length() > 1 && entry.startsWith("\"") && entry.endsWith("\"")) {
				entry = entry.substring(1, entry.length() - 1).trim();
			}
			// Empty items are dropped, so "a,,b" and a trailing comma give just a and b.
			if (!entry.isEmpty()) {
				items.add(entry);
			}
		}
		return items;
	}

	/**
	 * Uses the same splitting as list, then Integer.parseInt on each item, which throws on any
	 * non-number.
	 */
	static List<Integer> ids(String text) {
		return list(text).stream().map(Integer::parseInt).collect(Collectors.toList());
	}

	/**
	 * Each call builds a new mapper; unknown properties in the input are ignored instead of
	 * failing the read.
	 */
	static ObjectMapper mapper(boolean xml) {
		ObjectMapper mapper = xml ? new XmlMapper() : new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return mapper;
	}

	static <T> T read(String text, Class<T> type) throws IOException {
		String value = text == null ? "" : text.trim();
		// Text starting with "<" is read as XML, anything else as JSON; surrounding blanks are
		// trimmed first.
		return mapper(value.startsWith("<")).readValue(value, type);
	}

	/** A JSON array of tags, or a Tags envelope (JSON or XML). */
	private static List<Tag> readTags(String text) throws IOException {
		String value = text == null ? "" : text.trim();
		// A leading "[" means a bare JSON array of tags; XML input always needs the Tags envelope.
		if (value.startsWith("[")) {
			return mapper(false).readValue(value, new TypeReference<List<Tag>>() {
			});
		}
		return read(value, Tags.class).getTags();
	}

	/** The result in the output format; a failed status with the reason when it can't be had. */
	static String format(String outputFormat, Callable<Object> result) {
		// Only an output format that resolves to XML gives XML; any other value, null included,
		// answers in JSON.
		ObjectMapper mapper = mapper(APIConstants.OutputFormat.getOutputFormat(outputFormat) == APIConstants.OutputFormat.XML);
		Object value;
		try {
			value = result.call();
		} catch (Exception e) {
			logger.error("Exception Occured in the api", e);
			// Any exception of the callable becomes a failed status, using the exception's text
			// when it has no message.
			value = new RequestStatus(false, e.getMessage() == null ? e.toString() : e.getMessage());
		}
		try {
			return mapper.writeValueAsString(value);
		} catch (IOException e) {
			logger.error("Exception Occured while writing the api answer", e);
			// If even writing fails, the bare error message is returned instead of formatted
			// output.
			return e.getMessage();
		}
	}
}
