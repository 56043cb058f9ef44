package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds relationship details by their titles. Titles match ignoring case and surrounding blanks;
 * "(empty)", as imports write a blank title, matches a blank one.
 */
public class ObjectLookup {

	private static final Logger logger = LogManager.getLogger(ObjectLookup.class);

	static String normalTitle(String title) {
		String t = title == null ? "" : title.trim();
		// The title is trimmed before the check, so " (empty) " and " " both give "" and " Owns "
		// gives "owns". "(EMPTY)" does not equal "(empty)", so it stays as the text "(empty)".
		return "(empty)".equals(t) ? "" : t.toLowerCase();
	}

	/** The id of the detail of master rmId with these titles, or null. */
	static Integer detailId(int rmId, String forwardTitle, String reverseTitle, Connection connection) {
		// A connection passed in is left open; one taken here is released below.
		Connection con = connection != null ? connection : ADSConnectionPool.getConnection();
		try {
			List<Map<String, Object>> rows = NodeEmailSettings.rows(con, ConfigLoader.Q + "bytitles", rmId, normalTitle(forwardTitle),
					normalTitle(reverseTitle));
			// RD_ID is read as Number so any numeric type the driver returns works; only the first
			// row counts.
			return rows.isEmpty() ? null : ((Number) rows.get(0).get("RD_ID")).intValue();
		} catch (SQLException e) {
			logger.error("Exception Occured while finding the relationship detail of " + rmId, e);
			// An error gives null, just as "not found" does.
			return null;
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/** Succeeds with the detail id as user object when the form's master has a detail with its titles. */
	public static RequestStatus findRelationshipId(RelationshipDetailsForm form, Connection connection) {
		Integer id = detailId(form.getRmId(), form.getForwardTitle(), form.getReverseTitle(), connection);
		RequestStatus status = new RequestStatus(id != null, id != null ? "Relationship found" : "No relationship with these titles");
		// The user object is null on failure.
		status.setUserObject(id);
		return status;
	}

	/**
	 * The detail with the forward title under the master from one object type to another; a form
	 * with id -1 when there is none.
	 */
	public RelationshipDetailsForm find(Connection connection, String fromObjectTypeId, String toObjectTypeId, String forwardTitle) {
		List<RelationshipDetailsForm> found = ConfigLoader.query(connection, "bytypesandtitle", fromObjectTypeId, toObjectTypeId,
				normalTitle(forwardTitle));
		if (found.isEmpty()) {
			// Callers test the id for -1 rather than the form for null.
			RelationshipDetailsForm none = new RelationshipDetailsForm();
			none.setId(-1);
			return none;
		}
		return found.get(0);
	}
}
