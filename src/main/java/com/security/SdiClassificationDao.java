package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SDIAssociation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sensitive-data (SDI) classifications of SM_CLASSIFICATION_SDI: the masters the screens,
 * importers and the SDI flagging read, and their removal together with their assignments
 * (SDI_ASSOCIATIONS).
 */
public class SdiClassificationDao {

	private static final Logger logger = LogManager.getLogger(SdiClassificationDao.class);

	private static final String Q = "com.security.sdiclassificationdao.";

	private final UserDetails userDetails;

	public SdiClassificationDao() {
		this(null);
	}

	public SdiClassificationDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** All classifications as id to name, in id order (the MastersBag cache). */
	public Map<String, String> getSdiClassifications() {
		Map<String, String> classifications = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "all")) {
			classifications.put(String.valueOf(classification.getSdiClassId()), classification.getSdiClassName());
		}
		return classifications;
	}

	/** All classifications as id to name, ordered by name (the options of a selection list). */
	public Map<String, String> getSdiClassificationOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "allbyname")) {
			options.put(String.valueOf(classification.getSdiClassId()), classification.getSdiClassName());
		}
		return options;
	}

	/** All classifications keyed by id, with description and colour. */
	public Map<String, SDIAssociation> getAllClassifications() {
		Map<String, SDIAssociation> classifications = new LinkedHashMap<>();
		for (SDIAssociation classification : load(Q + "allbyname")) {
			classifications.put(String.valueOf(classification.getSdiClassId()), classification);
		}
		return classifications;
	}

	public static List<SDIAssociation> getAllSdiClassifications() {
		return load(Q + "allbyname");
	}

	/** Classification name to its colour, for painting SDI chips. */
	public static JSONObject getSdiClassificationJson() {
		JSONObject colours = new JSONObject();
		for (SDIAssociation classification : load(Q + "all")) {
			colours.put(classification.getSdiClassName(), StringUtils.defaultString(classification.getSdiColor()));
		}
		return colours;
	}

	/** The classification with this id as JSON (id, name, description, color), "" when unknown. */
	public static String lookupSdiClassification(String id) {
		for (SDIAssociation classification : load(Q + "all")) {
			if (String.valueOf(classification.getSdiClassId()).equals(StringUtils.trim(id))) {
				return new JSONObject().put("id", classification.getSdiClassId())
						.put("name", classification.getSdiClassName())
						.put("description", StringUtils.defaultString(classification.getSdiDescription()))
						.put("color", StringUtils.defaultString(classification.getSdiColor())).toString();
			}
		}
		return "";
	}

	/** Removes the classification and every assignment of it to an object. */
	public static RequestStatus deleteSdiClassification(String rowId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			int classId = Integer.parseInt(rowId.trim());
			for (String key : new String[] { "deleteassociations", "delete" }) {
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + key)) {
					ps.setInt(1, classId);
					ps.executeUpdate();
				}
			}
			con.commit();
			return new RequestStatus(true, "SDI Classification deleted");
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception occured in deleteSdiClassification method", e);
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed", ex);
			}
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Ids of the classifications named in the entries ("sdiClassName"), adding the ones that do not
	 * exist yet under this DAO's user.
	 */
	public Map<String, String> resolveClassIds(JSONArray classes) {
		Map<String, String> ids = new LinkedHashMap<>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < classes.length(); i++) {
				String name = classes.getJSONObject(i).optString("sdiClassName");
				if (StringUtils.isNotBlank(name)) {
					ids.put(name, String.valueOf(resolveClassificationId(con, name,
							userDetails == null ? null : userDetails.getUserId())));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in resolveClassIds method", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		return ids;
	}

	/** Id of the classification with this name (trimmed, ignoring case); a new one is added when none exists. */
	public static int resolveClassificationId(Connection con, String name, String userId) throws SQLException {
		String className = name.trim();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "idbyname")) {
			ps.setString(1, className);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return rs.getInt(1);
				}
			}
		}
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery(Q + "insert"), Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, className);
			ps.setString(2, userId);
			ps.setString(3, userId);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	private static List<SDIAssociation> load(String key) {
		List<SDIAssociation> classifications = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			rs = ps.executeQuery();
			while (rs.next()) {
				SDIAssociation classification = new SDIAssociation(rs.getInt("SDI_CLASS_ID"), rs.getString("SDI_CLASS_NAME"),
						rs.getString("SDI_CLASS_DESC"));
				classification.setSdiColor(rs.getString("SDI_CLASS_COLOR"));
				classifications.add(classification);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in loading SDI classifications", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return classifications;
	}
}
