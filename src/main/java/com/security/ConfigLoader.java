package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The relationship details (RELATIONSHIP_DETAILS): the forward and reverse titles under a
 * relationship master, with the line type and colour the graphs draw them with.
 */
public class ConfigLoader {

	private static final Logger logger = LogManager.getLogger(ConfigLoader.class);

	/**
	 * Every query key is this prefix plus the operation name, for example Q + "update".
	 */
	static final String Q = "com.security.relationshipdetails.";

	/** The details of a master (-1: of every user-defined master), on the caller's connection when given. */
	public List<RelationshipDetailsForm> getRelationshipDetails(int rmId, Connection connection, boolean joined) {
		// -1 reads the details of all user-defined masters instead of those of one master.
		return rmId == -1 ? query(connection, "ofusermasters") : query(connection, "bymaster", rmId);
	}

	/** Moves the details of master rmId under master newRmId. */
	public static RequestStatus reassignRelationshipDetails(int newRmId, int rmId, Connection connection, boolean joined) {
		try {
			// The caller's connection is used and not released here; it stays the caller's.
			int moved = NodeEmailSettings.exec(connection, Q + "reassign", newRmId, rmId);
			return new RequestStatus(true, moved + " relationship details moved");
		} catch (SQLException e) {
			logger.error("Exception Occured while moving the relationship details of " + rmId, e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Saves the titles, description, line type and colour of an existing detail. Fails when the
	 * titles are blank or another detail of the master already has them.
	 */
	public RequestStatus validateRelationshipDetails(RelationshipDetailsForm form) {
		// Either title on its own is enough; only two blank titles are refused.
		if (isBlank(form.getForwardTitle()) && isBlank(form.getReverseTitle())) {
			return new RequestStatus(false, "Forward or reverse title is required");
		}
		Integer other = ObjectLookup.detailId(form.getRmId(), form.getForwardTitle(), form.getReverseTitle(), null);
		// other is unboxed here, so the ids are compared by value. Finding the detail itself is
		// not a clash.
		if (other != null && other != form.getId()) {
			return new RequestStatus(false, "A relationship with these titles exists");
		}
		Connection con = ADSConnectionPool.getConnection();
		try {
			int updated = NodeEmailSettings.exec(con, Q + "update", form.getForwardTitle(), form.getReverseTitle(), form.getDescription(),
					form.getLinkType(), form.getLinkColor(), form.getId());
			// Zero updated rows means no detail has this id.
			return new RequestStatus(updated > 0, updated > 0 ? "Relationship updated" : "No relationship " + form.getId());
		} catch (SQLException e) {
			logger.error("Exception Occured while updating the relationship detail " + form.getId(), e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			// The pooled connection is released on every path, success or failure.
			ADSConnectionPool.release(con);
		}
	}

	static boolean isBlank(String title) {
		return title == null || title.trim().isEmpty();
	}

	static List<RelationshipDetailsForm> query(Connection connection, String key, Object... params) {
		List<RelationshipDetailsForm> details = new ArrayList<>();
		// A pooled connection is taken only when the caller gives none, and only that one is
		// released in finally.
		Connection con = connection != null ? connection : ADSConnectionPool.getConnection();
		try {
			for (Map<String, Object> row : NodeEmailSettings.rows(con, Q + key, params)) {
				RelationshipDetailsForm form = new RelationshipDetailsForm();
				form.setId(((Number) row.get("RD_ID")).intValue());
				form.setRmId(((Number) row.get("RM_ID")).intValue());
				form.setForwardTitle((String) row.get("FORWARD_TITLE"));
				form.setReverseTitle((String) row.get("REVERSE_TITLE"));
				form.setDescription((String) row.get("DESCRIPTION"));
				form.setLinkType((String) row.get("LINK_TYPE"));
				form.setLinkColor((String) row.get("LINK_COLOR"));
				form.setDefinedBy((String) row.get("DEFINED_BY"));
				form.setAuditHistory(new AuditHistory((String) row.get("CREATED_BY"), (Date) row.get("CREATED_DATETIME"),
						(String) row.get("LAST_MODIFIED_BY"), (Date) row.get("LAST_MODIFIED_DATETIME")));
				details.add(form);
			}
		} catch (SQLException e) {
			// On failure the rows read so far are returned, possibly none.
			logger.error("Exception Occured while reading relationship details (" + key + ")", e);
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return details;
	}

	/**
	 * Ends a transaction of a pooled connection: what was not committed is rolled back, autocommit
	 * is back on and the connection released.
	 */
	static void endTransaction(Connection con) {
		try {
			if (con != null) {
				// Rolled back before autocommit is switched on, because switching it on in the
				// middle of a transaction would commit the pending work.
				con.rollback();
				con.setAutoCommit(true);
			}
		} catch (SQLException e) {
			logger.debug("Exception Occured ", e);
		}
		// Released even when the connection is null or the rollback failed.
		ADSConnectionPool.release(con);
	}
}
