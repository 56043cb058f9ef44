/*
 * Manages the relationship details of a relationship master. Adding first looks for a detail with
 * the same titles, then inserts the new detail and writes a history event. Listing goes to
 * ConfigLoader. The existence check skips the form's own id. The usage check counts associations.
 * Deleting removes the associations and then the detail under one commit, and afterwards drops the
 * detail's history. Each method that touches the database takes a pooled connection and ends it in
 * a finally block, and SQL errors are logged and returned as a failed RequestStatus instead of
 * being thrown.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adds, lists, checks and deletes the relationship details (titles) of relationship masters.
 */
public class RelationshipDetailsService {

	private static final Logger logger = LogManager.getLogger(RelationshipDetailsService.class);

	/**
	 * May be null; then the insert gets a null user id for its last two values and no history
	 * event is written.
	 */
	public UserDetails userDetails;

	public RelationshipDetailsService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Adds a detail to its master; the new id is the status' user object. Fails when the master
	 * already has a detail with the same titles.
	 */
	public RequestStatus addRelationshipDetails(RelationshipDetailsForm form) {
		// Any id found means the master already has these titles, so nothing is inserted; unlike
		// isRelationshipDetailsExists, the form's own id is not compared here.
		if (ObjectLookup.detailId(form.getRmId(), form.getForwardTitle(), form.getReverseTitle(), null) != null) {
			return new RequestStatus(false, "A relationship with these titles exists");
		}
		String userId = userDetails == null ? null : userDetails.getUserId();
		Connection con = ADSConnectionPool.getConnection();
		try {
			// The insert query is keyed by ConfigLoader.Q plus "insert", with RD_ID named as the
			// key column, and the acting user's id fills the last two values.
			int id = NodeEmailSettings.insert(con, ConfigLoader.Q + "insert", "RD_ID", form.getRmId(), form.getForwardTitle(),
					form.getReverseTitle(), form.getDescription(), form.getLinkType(), form.getLinkColor(), form.getDefinedBy(), userId,
					userId);
			// The form carries the new id back to the caller.
			form.setId(id);
			// History needs a user id, so an add without an acting user records none.
			if (userId != null) {
				// replaceAll strips every occurrence of "null" from the form's text before it
				// becomes the history description.
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, form.toString().replaceAll("null", ""), id,
						Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID), userId);
			}
			// For example, id 17 gives success with user object 17, while id 0 gives failure that
			// still carries 0.
			RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Relationship added" : "Relationship not added");
			status.setUserObject(id);
			return status;
		} catch (SQLException e) {
			logger.error("Exception Occured while adding a relationship detail to " + form.getRmId(), e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Static and user-independent, so it can list details without a service instance.
	 */
	public static List<RelationshipDetailsForm> getRelationshipDetails(int rmId) {
		return new ConfigLoader().getRelationshipDetails(rmId, null, false);
	}

	/** The details of a master; -1 gives the details of every user-defined master. */
	public List<RelationshipDetailsForm> getRelationshipDetailsByMasterId(int rmId) {
		return getRelationshipDetails(rmId);
	}

	/** Succeeds when another detail of the form's master has the form's titles. */
	public static RequestStatus isRelationshipDetailsExists(RelationshipDetailsForm form) {
		Integer id = ObjectLookup.detailId(form.getRmId(), form.getForwardTitle(), form.getReverseTitle(), null);
		// The Integer is unboxed and compared by value: a found id of 5 with form id 5 gives false
		// (the form is that detail), with form id 0 gives true.
		boolean exists = id != null && id != form.getId();
		return new RequestStatus(exists, exists ? "Relationship exists" : "Relationship does not exist");
	}

	/** Succeeds when associations are made through the detail. */
	public static RequestStatus validateRelationshipDetailsById(int id) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			// Reads column TOTAL of the first row of the usage query; success here means the
			// detail is in use, e.g. TOTAL 3 gives success with "3 associations use the
			// relationship".
			Number used = (Number) NodeEmailSettings.rows(con, ConfigLoader.Q + "usage", id).get(0).get("TOTAL");
			boolean inUse = used.intValue() > 0;
			return new RequestStatus(inUse, inUse ? used + " associations use the relationship" : "The relationship is not used");
		} catch (SQLException e) {
			logger.error("Exception Occured while checking the use of relationship detail " + id, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** Deletes the detail and the associations made through it. */
	public static RequestStatus deleteRelationshipDetails(int id) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			// Auto-commit is turned off so the two deletes are committed together.
			con.setAutoCommit(false);
			// Associations go first because they are made through the detail; how many were
			// removed is not used.
			NodeEmailSettings.exec(con, ConfigLoader.Q + "deleteassociations", id);
			int deleted = NodeEmailSettings.exec(con, ConfigLoader.Q + "delete", id);
			con.commit();
			if (deleted > 0) {
				// History is dropped only after the commit and only when a detail row was deleted.
				HistoryDao.deleteHistory(String.valueOf(id), Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
			}
			// For example, deleting an unknown id 42 gives failure "No relationship 42".
			return new RequestStatus(deleted > 0, deleted > 0 ? "Relationship deleted" : "No relationship " + id);
		} catch (SQLException e) {
			logger.error("Exception Occured while deleting the relationship detail " + id, e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ConfigLoader.endTransaction(con);
		}
	}
}
