package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.businessglossary.form.RelationshipMasterForm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The relationship masters (RELATIONSHIP_MASTER): which object type may be related to which. A
 * master defined by the user ("U") has a system-defined ("S") reverse master with the two types
 * swapped; the relationship details (titles) hang off a master by its id.
 */
public class PermissionLoader {

	private static final Logger logger = LogManager.getLogger(PermissionLoader.class);

	private static final String Q = "com.security.relationshipmasters.";

	public UserDetails userDetails;

	public PermissionLoader() {
	}

	public PermissionLoader(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * The object types a relationship can join: systems, environments, tables, columns, terms,
	 * rules, policies and the enabled custom asset types; key the type name, value its id.
	 */
	public List<KeyValue> getObjectTypes() {
		List<KeyValue> types = new ArrayList<>();
		for (String id : new String[] { AMMObjectTypes.SM_SYSTEM_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_TABLE_ID,
				AMMObjectTypes.SM_COLUMN_ID, AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_RULE_ID, AMMObjectTypes.BGM_POLICY_ID }) {
			types.add(objectType(MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, id), id));
		}
		for (CustomTypeForm type : new CustomTypeService(userDetails).getCustomTypes(true, null)) {
			types.add(objectType(type.getName(), String.valueOf(type.getObjectTypeId())));
		}
		return types;
	}

	private static KeyValue objectType(String name, String id) {
		KeyValue kv = new KeyValue();
		kv.setKey(name);
		kv.setValue(id);
		return kv;
	}

	/** The masters defined by definedBy ("U" or "S"; any other value: all), with their type titles. */
	public List<RelationshipMasterForm> getRelationshipMasters(String definedBy, boolean withTitles, Connection connection) {
		return query(connection, "list", definedBy, definedBy);
	}

	public List<RelationshipMasterForm> getRelationshipMastersByName(String definedBy, boolean withTitles, Connection connection) {
		return getRelationshipMasters(definedBy, withTitles, connection);
	}

	public static List<RelationshipMasterForm> loadRelationshipMasters(String definedBy, boolean withTitles, Connection connection) {
		return new PermissionLoader().getRelationshipMasters(definedBy, withTitles, connection);
	}

	/** The masters whose from type is the object type. */
	public List<RelationshipMasterForm> getRelationshipMastersByObjectType(int objectTypeId) {
		return query(null, "byobjecttype", objectTypeId);
	}

	public RelationshipMasterForm getRelationshipMasterById(int id) {
		List<RelationshipMasterForm> found = query(null, "byid", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The system-defined master that reverses the master of that id; null when there is none. */
	public RelationshipMasterForm getReverseRelationshipMaster(int id, Connection connection, boolean joined) {
		RelationshipMasterForm master = getRelationshipMasterById(id);
		if (master == null) {
			return null;
		}
		List<RelationshipMasterForm> found = query(connection, "bytypes", master.getToObjectTypeId(), master.getFromObjectTypeId(), "S");
		return found.isEmpty() ? null : found.get(0);
	}

	/** Succeeds when a user-defined master from the form's from type to its to type exists. */
	public RequestStatus addRelationshipMaster(RelationshipMasterForm form) {
		boolean exists = !query(null, "bytypes", form.getFromObjectTypeId(), form.getToObjectTypeId(), "U").isEmpty();
		return new RequestStatus(exists, exists ? "Relationship exists" : "Relationship does not exist");
	}

	/** Succeeds when a master joins the two object types (both directions when isTeam). */
	public RequestStatus findRelationshipMasterByKey(String fromObjectTypeId, String toObjectTypeId, Boolean isTeam) {
		int from = Integer.parseInt(fromObjectTypeId);
		int to = Integer.parseInt(toObjectTypeId);
		boolean exists = !query(null, "bytypes", from, to, "U").isEmpty()
				|| Boolean.TRUE.equals(isTeam) && !query(null, "bytypes", to, from, "U").isEmpty();
		return new RequestStatus(exists, exists ? "Relationship exists" : "Relationship does not exist");
	}

	/** Succeeds when a relationship master uses the object type (given by id or name) on either side. */
	public RequestStatus findRelationshipMasterByCode(String objectType) {
		String id = objectType != null && objectType.matches("\\d+") ? objectType
				: MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
		boolean used = !id.isEmpty() && !query(null, "usingtype", id, id).isEmpty();
		return new RequestStatus(used, used ? "Object type is used by a relationship" : "Object type is not used");
	}

	/** Inserts the master; the form gets its new id, which is also the status' user object. */
	public RequestStatus createRelationshipMaster(RelationshipMasterForm form) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			AuditHistory audit = form.getAuditHistory();
			String createdBy = audit != null && audit.getCreatedBy() != null ? audit.getCreatedBy() : userId();
			Date created = audit != null && audit.getCreatedDate(true) != null ? audit.getCreatedDate(true) : new Date();
			int id = NodeEmailSettings.insert(con, Q + "insert", "RM_ID", form.getFromObjectTypeId(), form.getToObjectTypeId(),
					form.getDescription(), form.getDefinedBy(), createdBy, new java.sql.Timestamp(created.getTime()), createdBy);
			form.setId(id);
			RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Relationship created" : "Relationship not created");
			status.setUserObject(id);
			return status;
		} catch (SQLException e) {
			logger.error("Exception Occured while creating the relationship master " + form, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** Updates the types and description of each master that has an id. */
	public RequestStatus updateRelationshipMasters(List<RelationshipMasterForm> masters) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			for (RelationshipMasterForm form : masters) {
				if (form.getId() > 0) {
					NodeEmailSettings.exec(con, Q + "update", form.getFromObjectTypeId(), form.getToObjectTypeId(), form.getDescription(),
							userId(), form.getId());
				}
			}
			return new RequestStatus(true, "Relationships updated");
		} catch (SQLException e) {
			logger.error("Exception Occured while updating relationship masters", e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public RequestStatus deleteRelationshipMaster(RelationshipMasterForm form) {
		return deleteRelationshipMasterById(form.getId());
	}

	/**
	 * Deletes the master, its system-defined reverse, their details and the associations made
	 * through those details, in one transaction.
	 */
	public RequestStatus deleteRelationshipMasterById(int id) {
		RelationshipMasterForm reverse = getReverseRelationshipMaster(id, null, false);
		Connection con = ADSConnectionPool.getConnection();
		try {
			con.setAutoCommit(false);
			RequestStatus status = purgeRelationshipMaster(id, con);
			if (status.isRequestSuccess() && reverse != null) {
				status = purgeRelationshipMaster(reverse.getId(), con);
			}
			if (status.isRequestSuccess()) {
				con.commit();
			} else {
				con.rollback();
			}
			return status;
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting the relationship master " + id, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ConfigLoader.endTransaction(con);
		}
	}

	/** Deletes the master with its details and their associations on the caller's connection. */
	public RequestStatus purgeRelationshipMaster(int id, Connection connection) {
		try {
			NodeEmailSettings.exec(connection, Q + "deleteassociations", id);
			NodeEmailSettings.exec(connection, Q + "deletedetails", id);
			int deleted = NodeEmailSettings.exec(connection, Q + "delete", id);
			return new RequestStatus(deleted > 0, deleted > 0 ? "Relationship deleted" : "No relationship " + id);
		} catch (SQLException e) {
			logger.error("Exception Occured while purging the relationship master " + id, e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	private List<RelationshipMasterForm> query(Connection connection, String key, Object... params) {
		List<RelationshipMasterForm> masters = new ArrayList<>();
		Connection con = connection != null ? connection : ADSConnectionPool.getConnection();
		try {
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + key, params)) {
				RelationshipMasterForm form = new RelationshipMasterForm();
				form.setId(((Number) row.get("RM_ID")).intValue());
				form.setFromObjectTypeId(((Number) row.get("FROM_OBJECT_TYPE_ID")).intValue());
				form.setToObjectTypeId(((Number) row.get("TO_OBJECT_TYPE_ID")).intValue());
				form.setFromObjectTypeTitle(typeTitle(form.getFromObjectTypeId()));
				form.setToObjectTypeTitle(typeTitle(form.getToObjectTypeId()));
				form.setDescription((String) row.get("DESCRIPTION"));
				form.setDefinedBy((String) row.get("DEFINED_BY"));
				form.setAuditHistory(new AuditHistory((String) row.get("CREATED_BY"), (Date) row.get("CREATED_DATETIME"),
						(String) row.get("LAST_MODIFIED_BY"), (Date) row.get("LAST_MODIFIED_DATETIME")));
				masters.add(form);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while reading relationship masters (" + key + ")", e);
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return masters;
	}

	/** The name of an object type: its AMM object type name, else the custom type's name. */
	static String typeTitle(int objectTypeId) {
		String title = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(objectTypeId));
		if (title.isEmpty()) {
			CustomTypeForm type = new CustomTypeService().getCustomTypeForm(objectTypeId);
			title = type == null ? String.valueOf(objectTypeId) : type.getName();
		}
		return title;
	}
}
