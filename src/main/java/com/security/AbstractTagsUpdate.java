package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.Tag;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A bulk update of the tags of the objects of one type (SmColumnTagsUpdate, BusinessTermTagsUpdate
 * ...): a subclass selects the objects, either listed per object type in idsByType or as the ids
 * that whereClause selects with bindParams (targetIds), and applyUpdate then associates the tags
 * selected and the tags newly added (created first, scoped to the object type) with every object,
 * and dissociates the tags of idsToRemove from them. Without a master selection the objects are
 * the tagged objects of the request.
 */
public abstract class AbstractTagsUpdate {

	private static final Logger logger = LogManager.getLogger(AbstractTagsUpdate.class);

	protected TagsBulkUpdateRequest request;
	protected UserDetails userDetails;
	/** Text literals of the SQL are written without the N prefix (Oracle). */
	protected final boolean unicodeLiterals = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	/** The objects to update by object type id, when the subclass lists them itself. */
	protected final Map<String, List<Integer>> idsByType = new LinkedHashMap<>();
	/**
	 * This holds a whole query that is prepared as-is in collectTypeIds, not just a WHERE
	 * fragment; bindParams must match its placeholders.
	 */
	protected String whereClause = "";
	protected final List<Object> bindParams = new ArrayList<>();
	protected List<Integer> targetIds = new ArrayList<>();

	public abstract RequestStatus applyTags(TagsBulkUpdateRequest tagBulkUpdateRequest, List<Integer> idsToRemove, UserDetails userDetails);

	/**
	 * The parameters of the catalog access part of the catalog queries: the catalog type, the master
	 * permission (1 or 0), then the user and the user's roles.
	 */
	protected final List<Object> buildCatalogParams() {
		// The values are bound by position, so their order must follow the placeholders of the
		// catalog query; the user id is bound twice, once for the user and once for the user's
		// roles.
		List<Object> params = new ArrayList<>();
		params.add(request.getCatalogTypeId());
		params.add(AppSecurity.isPermitted(AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, userDetails) ? 1 : 0);
		params.add(AMMObjectTypes.ADS_USER_ID);
		params.add(userDetails.getUserId());
		params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		params.add(userDetails.getUserId());
		return params;
	}

	/** The ids (first column) that the query of whereClause selects with bindParams. */
	protected final List<Integer> collectTypeIds() throws SQLException {
		List<Integer> ids = new ArrayList<>();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(whereClause)) {
			// JDBC parameters start at 1, so bindParams.get(0) fills the first placeholder.
			for (int i = 0; i < bindParams.size(); i++) {
				ps.setObject(i + 1, bindParams.get(i));
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// getInt gives 0 for an SQL NULL, so a null id shows up in the list as 0.
					ids.add(rs.getInt(1));
				}
			}
		}
		return ids;
	}

	/** Tags the selected objects and untags the tags of idsToRemove from them. */
	protected final RequestStatus applyUpdate(List<Integer> idsToRemove) {
		Map<Integer, List<Integer>> objects = new LinkedHashMap<>();
		// The type ids are kept as strings and parsed here; a key that is not a number throws
		// NumberFormatException.
		idsByType.forEach((typeId, ids) -> objects.put(Integer.valueOf(typeId), ids));
		// targetIds is used only for a master request for which the subclass listed no objects by
		// type.
		if (objects.isEmpty() && request.isMaster()) {
			objects.put(request.getObjectTypeId(), targetIds);
		}
		if (!request.isMaster() && request.getTaggedObjectTypes() != null) {
			// putIfAbsent keeps any list the subclass already gave for a type.
			request.getTaggedObjectTypes().forEach(objects::putIfAbsent);
		}
		TagDataAccess tags = new TagDataAccess(null);
		try {
			List<String> added = names(tags, request.getExistingTagsSelected());
			List<String> removed = names(tags, idsToRemove);
			// A null list of new tags counts as empty.
			for (String name : Objects.requireNonNullElse(request.getNewlyAddedTags(), List.<String>of())) {
				// Only names for which getTagId returns -1 are created. Every name, existing or
				// new, is then added to the tags to associate.
				if (TagDataAccess.getTagId(name) == -1) {
					Tag tag = new Tag();
					tag.setName(name);
					// A created tag is scoped to every object type in this update, named through
					// MastersBag.
					tag.setScopeObjectTypes(new ArrayList<>(objects.keySet().stream()
							.map(typeId -> MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(typeId))).toList()));
					RequestStatus created = tags.addTag(tag);
					if (!created.isRequestSuccess()) {
						// The first failed creation ends the run: tags created before it remain,
						// and nothing has been associated yet.
						return created;
					}
				}
				added.add(name);
			}
			for (Map.Entry<Integer, List<Integer>> entry : objects.entrySet()) {
				NodeType nodeType = NodeType.getNodeType(entry.getKey());
				Map<Integer, List<String>> tagsByObject = new LinkedHashMap<>();
				// Every object shares the same added list.
				entry.getValue().forEach(id -> tagsByObject.put(id, added));
				// Association is skipped when there are no tags or no objects. Dissociation runs
				// only after the association succeeded. A failure stops the later types, while the
				// earlier types stay updated.
				RequestStatus status = added.isEmpty() || entry.getValue().isEmpty() ? new RequestStatus(true)
						: tags.associateTags(nodeType, tagsByObject);
				if (status.isRequestSuccess() && !removed.isEmpty() && !entry.getValue().isEmpty()) {
					status = tags.dissociateTags(nodeType, entry.getValue(), removed);
				}
				if (!status.isRequestSuccess()) {
					return status;
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in the bulk update of tags", e);
			// An SQL failure comes back as a failed status with the message instead of being
			// thrown.
			return new RequestStatus(false, e.getMessage());
		}
		return new RequestStatus(true, "Tags updated");
	}

	private static List<String> names(TagDataAccess tags, List<Integer> tagIds) throws SQLException {
		List<String> names = new ArrayList<>();
		if (tagIds != null && !tagIds.isEmpty()) {
			tags.getTagsByIds(tagIds, 0, 0).forEach(tag -> names.add(tag.getName()));
		}
		return names;
	}
}
