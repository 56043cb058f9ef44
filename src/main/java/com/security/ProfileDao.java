/*
 * Reads and writes profile rows and their per-profile name/value detail rows using SQL statements
 * that SqlQueryLoader looks up by key, run on connections borrowed from ADSConnectionPool. Each
 * method takes its own connection, binds parameters, runs one or more statements, and turns the
 * rows into ProfileVo objects, JSON, maps or a RequestStatus. Every method hands its result set,
 * statement and connection back through ADSConnectionPool.release in a finally block. Most methods
 * log an SQLException and rethrow a DaoException carrying only a fixed message, while
 * getProjectAssignedSiteProfiles, setProfilePreferences, getDaObjectTypes and getAllSiteProfiles
 * log it and return what they have built. Only getDaObjectTypes is an instance method and uses the
 * UserDetails given to the constructor; the static methods share nothing but the logger.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class work as the Data Access Layer interacting with the database for the profile functionality
 * including Profiles loading, adding, update, and deleting of profiles and profile details.
 */
public class ProfileDao {
	private static final Logger logger = LogManager.getLogger(ProfileDao.class);
	/**
	 * Read only by getDaObjectTypes, which takes the user's language from it to build labels; it
	 * stays null when the no-argument constructor is used.
	 */
	private UserDetails userDetails = null;

	/**
	 * Use this constructor when getDaObjectTypes will be called, since that method reads the
	 * language from the given user.
	 */
	public ProfileDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Leaves userDetails null; the static methods need no instance at all.
	 */
	public ProfileDao() {
	}

	/**
	 * This method loads the created Site Profile Names for the given user
	 * @param userName
	 * @return
	 */
	@SneakyThrows
	public static List<String> loadSiteProfileNames(String userName) {
		// Returns the names in the order the query yields them, or an empty list when the user has
		// none; @SneakyThrows lets checked exceptions leave the method without a throws clause.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<String> profileNamesList = new ArrayList<String>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.getallsiteprofilenames");
			// The profile type "Site" is bound first and the user name second, matching the
			// placeholder order of the keyed statement.
			ps.setString(1, "Site");
			ps.setString(2, userName);
			rs = ps.executeQuery();
			while (rs.next()) {
				profileNamesList.add(rs.getString("PROFILE_NAME"));
			}
		} catch (SQLException sqlExec) {
			// The log text names getAllProfilesNames rather than this method, so search the logs
			// for that text when tracing failures here.
			logger.error("Exception Occured during Method getAllProfilesNames", sqlExec);
			throw new DaoException("Exception Occured during Method getAllProfilesNames");
		} finally {
			// Runs on both success and failure, so the pooled connection goes back even when the
			// query throws.
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profileNamesList;
	}

	/**
	 * This method used for adding the profiles
	 * @param profileObj
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus addProfile(ProfileVo profileObj) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet generatedKey = null;
		// Stays -1 unless the database returns a generated key.
		int profileId = -1;
		int status = -1;
		// Starts as failed, so the caller sees success only once a row is inserted.
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		try {
			conn = ADSConnectionPool.getConnection();
			// Passing PROFILE_ID as the generated column lets getGeneratedKeys below return the
			// new profile's id.
			ps = SqlQueryLoader.prepareStatementWithColumnNames(conn, "com.ads.resourcemanager.dao.profiledao.addprofile",
					new String[] { "PROFILE_ID" });
			ps.setString(1, profileObj.getProfileName());
			ps.setString(2, profileObj.getProfileType());
			ps.setString(3, profileObj.getDescription());
			ps.setString(4, profileObj.getOwnerUserId());
			status = ps.executeUpdate();
			// Success is set as soon as at least one row is inserted, even if no key comes back;
			// in that case the user object is left unset.
			if (status > 0) {
				generatedKey = ps.getGeneratedKeys();
				requestStatus.setRequestSuccess(true);
				if (generatedKey.next()) {
					// If the insert produces id 57, the returned RequestStatus holds 57 as its
					// user object, which callers can use to attach details to the new profile.
					profileId = generatedKey.getInt(1);
					requestStatus.setUserObject(profileId);
				}
			}
		} catch (SQLException sqlExec) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExec.getMessage());
			logger.error("Exception Occured during Method addProfile", sqlExec);
			throw new DaoException("Exception Occured during Method addProfile");
		} finally {
			// generatedKey is still null here when no row was inserted or the insert threw.
			ADSConnectionPool.release(generatedKey, ps, conn);
		}
		return requestStatus;
	}
	
	/**
	 * This method used for updating of profiles
	 * @param profileObj
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus updateProfile(ProfileVo profileObj) {
		Connection conn = null;
		PreparedStatement ps = null;
		int status = -1;
		// The success flag is set below only when a row changes.
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.updateprofile");
			// Name, type and description are bound as the new values and the profile id as the
			// fourth parameter; no owner value is passed by this call.
			ps.setString(1, profileObj.getProfileName());
			ps.setString(2, profileObj.getProfileType());
			ps.setString(3, profileObj.getDescription());
			ps.setInt(4, profileObj.getProfileId());
			status = ps.executeUpdate();
			// When zero rows change, for example for an unknown id, success is never set and no
			// user object is stored.
			if (status > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(profileObj.getProfileId());
			}
		} catch (SQLException sqlExec) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExec.getMessage());
			logger.error("Exception Occured during Method updateProfile", sqlExec);
			throw new DaoException("Exception Occured during Method updateProfile");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}
	
	/**
	 * This method used for deleting the specific profile
	 * @param profileId
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus deleteProfile(int profileId) {
		Connection conn = null;
		PreparedStatement ps = null;
		int status = -1;
		// Deletion runs as two statements on one connection: the profile row first, then its
		// stored preferences.
		RequestStatus<Void> requestStatus = new RequestStatus<Void>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.deleteprofile");
			ps.setInt(1, profileId);
			status = ps.executeUpdate();
			// Preference cleanup runs only when the profile row itself was removed; a missing
			// profile leaves everything as it is and success unset.
			if (status > 0) {
				// The first statement is released before ps is reassigned, because the finally
				// block releases only the statement ps holds at the end.
				ADSConnectionPool.release(ps);
				// Wraps the id in single quotes, so id 42 is bound as the string '42'.
				String subJobNamePart = "'" + profileId + "'";
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.deleteprofilepreffromuserpreftbl");
				// The first parameter is a fixed prefix ending in '%', bound as a plain string
				// together with the quoted id.
				ps.setString(1, "MM_PROJECT_USER_PROFILE_PREFERENCE_%");
				ps.setString(2, subJobNamePart);
				// The row count of the cleanup is ignored, so success is reported even when no
				// preference rows matched.
				ps.executeUpdate();
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlExec) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExec.getMessage());
			logger.error("Exception Occured during Method deleteProfile", sqlExec);
			throw new DaoException("Exception Occured during Method deleteProfile");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method is used for deleting the Selected Profiles
	 * @param selectedProfileIds
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus deleteSelectedProfiles(String selectedProfileIds) {
		Connection conn = null;
		PreparedStatement ps = null;
		int status = -1;
		RequestStatus<Void> requestStatus = new RequestStatus<Void>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.deleteselectedprofiles");
			// The whole selectedProfileIds string is bound as one string parameter, so a value
			// such as "3,7" reaches the statement unchanged and any splitting is left to the SQL.
			ps.setString(1, selectedProfileIds);
			status = ps.executeUpdate();
			if (status > 0) {
				// Released before ps is reused, for the same reason as in deleteProfile.
				ADSConnectionPool.release(ps);
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.deleteprofilepreffromuserpreftbl");
				ps.setString(1, "MM_PROJECT_USER_PROFILE_PREFERENCE_%");
				// Unlike deleteProfile, the ids are passed to the cleanup without added quotes.
				ps.setString(2, selectedProfileIds);
				ps.executeUpdate();
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlExc) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExc.getMessage());
			logger.error("Exception Occured during Method deleteSelectedProfiles", sqlExc);
			throw new DaoException("Exception Occured during Method deleteSelectedProfiles");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method is used for loading the profiles details for the specific Profile Id
	 * @param profileId
	 * @return
	 */
	@SneakyThrows
	public static ProfileVo loadProfileDetails(int profileId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A blank ProfileVo is returned, never null, when no row matches, so callers must check
		// its fields to tell a missing profile apart.
		ProfileVo profileObj = new ProfileVo();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.getprofiledetails");
			ps.setInt(1, profileId);
			// The profile id and the parsed object-type id are bound twice, as pairs 1-2 and 3-4;
			// Integer.parseInt throws NumberFormatException if the constant is not numeric, and
			// that is not caught by the SQLException handler.
			ps.setInt(2, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			ps.setInt(3, profileId);
			ps.setInt(4, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			rs = ps.executeQuery();
			// Only the first row is read, and the id set on the result is the one passed in, not a
			// column value.
			if (rs.next()) {
				profileObj.setProfileId(profileId);
				profileObj.setProfileName(rs.getString("PROFILE_NAME"));
				profileObj.setProfileType(rs.getString("PROFILE_TYPE"));
				profileObj.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				profileObj.setDescription(rs.getString("DESCRIPTION"));
				// The created and modified columns are collected into an AuditHistory attached to
				// the profile.
				AuditHistory auditObj = new AuditHistory();
				auditObj.setCreatedBy(rs.getString("CREATED_BY"));
				auditObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				profileObj.setAuditHistory(auditObj);
			}
		} catch (SQLException sqlExec) {
			logger.error("Exception Occured during Method loadProfileDetails", sqlExec);
			throw new DaoException("Exception Occured during Method loadProfileDetails");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profileObj;

	}

	/**
	 * This method retrieves all the profiles and return it in the form of LIST of Objects
	 * @param userName
	 * @param isAdmin
	 * @return
	 */
	@SneakyThrows
	public static List<ProfileVo> getAllProfileDetails(String userName, boolean isAdmin) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A LinkedList keeps the profiles in the order the query returns them.
		List<ProfileVo> profilesList = new LinkedList<ProfileVo>();
		try {
			conn = ADSConnectionPool.getConnection();
			ProfileVo profile = null;
			// Admins get the statement without a user filter; other users get a statement that
			// also takes their user name as the third parameter.
			if (isAdmin) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.getallprofiledetails");
				ps.setInt(1, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
				ps.setInt(2, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.getusercreatedprofiledetails");
				ps.setInt(1, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
				ps.setInt(2, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
				ps.setString(3, userName);
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				profile = new ProfileVo();
				profile.setProfileId(rs.getInt("PROFILE_ID"));
				profile.setProfileName(rs.getString("PROFILE_NAME"));
				profile.setProfileType(rs.getString("PROFILE_TYPE"));
				profile.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				profile.setDescription(rs.getString("DESCRIPTION"));
				AuditHistory auditObj = new AuditHistory();
				auditObj.setCreatedBy(rs.getString("CREATED_BY"));
				auditObj.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditObj.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditObj.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				profile.setAuditHistory(auditObj);
				profilesList.add(profile);
			}
		} catch (SQLException sqlExec) {
			logger.error("Exception Occured during Method getAllProfileDetails", sqlExec);
			throw new DaoException("Exception Occured during Method getAllProfileDetails");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profilesList;

	}

	/**
	 * This method loads the user created profiles (every profile for an admin) together with their profile details
	 * @param userName
	 * @param isAdmin
	 * @return
	 */
	@SneakyThrows
	public static JSONArray loadProfilesListForDA2(String userName, boolean isAdmin) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray profilesList = new JSONArray();
		try {
			conn = ADSConnectionPool.getConnection();
			// Non-admins bind their user name; the admin statement takes no parameters.
			if (!isAdmin) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.getusercreatedprofiledetailsforda");
				ps.setString(1, userName);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.getallprofiledetailsforda");
			}

			rs = ps.executeQuery();

			// One JSON object is built per result row, so the profile fields are repeated in every
			// row the query returns for that profile.
			while (rs.next()) {
				JSONObject profileObj = new JSONObject();

				// getInt returns 0 when the column is SQL NULL, so a missing id appears as 0.
				profileObj.put("profileId", rs.getInt("PROFILE_ID"));
				// Appending an empty string turns a null name into the text "null"; for the other
				// string columns org.json's put with a null value leaves the key out.
				profileObj.put("profileName", rs.getString("PROFILE_NAME") + "");
				profileObj.put("profileType", rs.getString("PROFILE_TYPE"));
				profileObj.put("ownerUserId", rs.getString("OWNER_USER_ID"));
				profileObj.put("description", rs.getString("DESCRIPTION"));
				profileObj.put("profileDetailsId", rs.getInt("PROFILE_DETAILS_ID"));
				profileObj.put("profileDetailsName", rs.getString("PROFILE_DETAILS_NAME"));
				profileObj.put("profileDetailsValue", rs.getString("PROFILE_DETAILS_VALUE"));

				profilesList.put(profileObj);
			}
		} catch (SQLException sqlExec) {
			logger.error("Exception Occured during Method loadProfilesListForDA()", sqlExec);
			throw new DaoException("Exception Occured during Method loadProfilesListForDA()");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profilesList;

	}

	/**
	 * This method used for adding the profile details
	 * @param profileCode
	 * @param profileDetailsName
	 * @param profileDetailsValue
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus setProfilePreference(int profileCode, String profileDetailsName,
			String profileDetailsValue) {
		Connection conn = null;
		ResultSet rs = null;
		int status = -1;
		PreparedStatement ps = null;
		// Works as an upsert: it looks up the detail id for this profile and name, then updates an
		// existing row or inserts a new one.
		RequestStatus<Void> requestStatus = new RequestStatus<Void>();
		try {
			conn = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.selectprofiledetailsvalue");
			ps.setInt(1, profileCode);
			ps.setString(2, profileDetailsName);
			rs = ps.executeQuery();
			// An empty string marks "no existing row", which decides between update and insert
			// below.
			String profileDetailsId = "";
			if (rs.next()) {
				profileDetailsId = rs.getString("PROFILE_DETAILS_ID");
			}
			// The select's result set and statement are released before ps is reused for the write
			// on the same connection.
			ADSConnectionPool.release(rs, ps);
			// For example, the first call for profile 5 and a new name finds no id and inserts the
			// row; a second call with the same name finds the id and updates the value.
			if (profileDetailsId != null && !"".equals(profileDetailsId)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.updateprofiledetailsvalue");
				// The update binds value, profile code, name, while the insert below binds profile
				// code, name, value; the order must match each keyed statement.
				ps.setString(1, profileDetailsValue);
				ps.setInt(2, profileCode);
				ps.setString(3, profileDetailsName);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.insertprofiledetailsvalue");
				ps.setInt(1, profileCode);
				ps.setString(2, profileDetailsName);
				ps.setString(3, profileDetailsValue);

			}
			// Success requires at least one affected row from whichever statement was chosen.
			status = ps.executeUpdate();
			if (status > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlExec) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExec.getMessage());
			logger.error("Exception Occured during Method setProfilePreference", sqlExec);
			throw new DaoException("Exception Occured during Method setProfilePreference");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method used for getting the Name and values of the requested one
	 * @param profileCode
	 * @param profileDetailsName
	 * @return
	 */
	@SneakyThrows
	public static String getProfilePreference(int profileCode, String profileDetailsName) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Returns an empty string when no row exists, but null when a row exists whose value
		// column is SQL NULL.
		String profileDetailsValue = "";
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.selectprofiledetailsvalue");
			ps.setInt(1, profileCode);
			ps.setString(2, profileDetailsName);
			rs = ps.executeQuery();
			if (rs.next()) {
				profileDetailsValue = rs.getString("PROFILE_DETAILS_VALUE");
			}
		} catch (SQLException sqlExec) {
			logger.error("Exception Occured during Method getProfilePreference", sqlExec);
			throw new DaoException("Exception Occured during Method getProfilePreference");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profileDetailsValue;
	}

	/**
	 * This method is used for delete the profile details
	 * @param profileCode
	 * @param profileDetailsName
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus deleteProfileDetailsValue(int profileCode, String profileDetailsName) {
		Connection conn = null;
		PreparedStatement ps = null;
		RequestStatus<Void> requestStatus = new RequestStatus<Void>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.deleteprofiledetailsvalue");
			ps.setInt(1, profileCode);
			ps.setString(2, profileDetailsName);
			// The affected-row count is ignored, so deleting a name that was never stored still
			// reports success.
			ps.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlExc) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExc.getMessage());
			logger.error("Exception Occured during Method deleteProfileDetailsValue", sqlExc);
			throw new DaoException("Exception Occured during Method deleteProfileDetailsValue");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method used to set the Default profile
	 * @param profileId
	 * @return
	 */
	@SneakyThrows
	public static RequestStatus setDefaultProfile(int profileId) {
		Connection conn = null;
		PreparedStatement ps = null;
		RequestStatus<Void> requestStatus = new RequestStatus<Void>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.setdefaultprofile");
			ps.setInt(1, profileId);
			// As in deleteProfileDetailsValue, success is reported whatever number of rows the
			// statement changes.
			ps.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException sqlExc) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExc.getMessage());
			logger.error("Exception Occured during Method setDefaultProfile", sqlExc);
			throw new DaoException("Exception Occured during Method setDefaultProfile");
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method used for loading the profiles to project map combo
	 * @param projectID
	 * @param loggedInUserName
	 * @return
	 */
	@SneakyThrows
	public static Map<String, List<ProfileVo>> loadProfilesToProjectMapCombo(String projectID, String loggedInUserName) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A LinkedHashMap keeps "Site" before "User" when the map is read back.
		Map<String, List<ProfileVo>> profilesMap = new LinkedHashMap<String, List<ProfileVo>>();
		List<ProfileVo> siteProfilesList = new LinkedList<ProfileVo>();
		List<ProfileVo> userProfilesList = new LinkedList<ProfileVo>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.loadprofilestoprojectmapcombo");
			// Six parameters in statement order: the string "-1", the project id, the parsed
			// project and profile object-type ids, the type "Site" and the logged-in user.
			ps.setString(1, "-1");
			ps.setString(2, projectID);
			ps.setInt(3, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			ps.setInt(4, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));
			ps.setString(5, "Site");
			ps.setString(6, loggedInUserName);
			rs = ps.executeQuery();

			while (rs.next()) {
				ProfileVo profile = new ProfileVo();
				profile.setProfileId(rs.getInt("PROFILE_ID"));
				profile.setProfileName(rs.getString("PROFILE_NAME"));
				String profileType = rs.getString("PROFILE_TYPE");
				profile.setProfileType(profileType);
				profile.setOwnerUserId(rs.getString("OWNER_USER_ID"));

				// The type is compared ignoring case; any other value, including null, puts the
				// profile in the User list.
				if ("Site".equalsIgnoreCase(profileType)) {
					siteProfilesList.add(profile);
				} else {
					userProfilesList.add(profile);
				}
			}
			// With no rows the map is empty; otherwise both keys are present even if one list is
			// empty, e.g. two site rows and no user rows give Site with two entries and User with
			// none.
			if (!siteProfilesList.isEmpty() || !userProfilesList.isEmpty()) {
				profilesMap.put("Site", siteProfilesList);
				profilesMap.put("User", userProfilesList);
			}
		} catch (SQLException sqlExec) {
			logger.error("Exception Occured during Method getProfilestoProjectMapCombo", sqlExec);
			throw new DaoException("Exception Occured during Method getProfilestoProjectMapCombo");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profilesMap;

	}

	/**
	 * This method use to get the Mapping Order and their Visibility
	 * @param profileId
	 * @return
	 */
	@SneakyThrows
	public static Map<String, String> getMappingOrderandVisibilityPref(int profileId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// A HashMap keeps no order, and a repeated detail name keeps the value of the last row
		// read.
		Map<String, String> objTypeAndMapOrder = new HashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.getmappingorderandvisibilitypref");
			ps.setInt(1, profileId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each detail name becomes a key and its stored value the mapped string, so
				// callers look values up by name.
				String objType = rs.getString("PROFILE_DETAILS_NAME");
				String mapOrd = rs.getString("PROFILE_DETAILS_VALUE");
				objTypeAndMapOrder.put(objType, mapOrd);
			}
		} catch (SQLException sqlExec) {
			logger.error("Exception Occured during Method getMappingOrderandVisibilityPref", sqlExec);
			throw new DaoException("Exception Occured during Method getMappingOrderandVisibilityPref");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return objTypeAndMapOrder;
	}

	/**
	 * This method used for loading the profiles data
	 * @param loggedInUser
	 * @param isAdminUser
	 * @return
	 */
	@SneakyThrows
	public static List<ProfileVo> getProfilesTreeData(String loggedInUser, boolean isAdminUser) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Rows are mapped without audit fields, unlike getAllProfileDetails.
		List<ProfileVo> profileData = new LinkedList<ProfileVo>();
		ProfileVo profileVo = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Admins run the unfiltered statement with no parameters; other users bind their own
			// name.
			if (isAdminUser) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.loadallprofilesdata");
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.resourcemanager.dao.profiledao.loadusercreatedprofilesdata");
				ps.setString(1, loggedInUser);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				profileVo = new ProfileVo();
				profileVo.setProfileId(rs.getInt("PROFILE_ID"));
				profileVo.setProfileName(rs.getString("PROFILE_NAME"));
				profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
				profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				profileVo.setDescription(rs.getString("DESCRIPTION"));
				profileData.add(profileVo);
			}
		} catch (SQLException sqlExc) {
			logger.error("Exception Occured during Method getProfilesTreeData", sqlExc);
			throw new DaoException("Exception Occured during Method getProfilesTreeData");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profileData;
	}

	/**
	 * This method loads the site profile data that are associated with the project
	 * @param projectID
	 * @param logedInUser
	 * @param projectSpecificUser
	 * @return
	 */
	public static Map<String, ProfileVo> getProjectAssignedSiteProfiles(String projectID, String logedInUser,
			String projectSpecificUser) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Not annotated with @SneakyThrows; any exception is caught below and the map built so far
		// is returned.
		Map<String, ProfileVo> profilesMap = new LinkedHashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.loadprojectassignedsiteprofiles");
			// Binds the string "-1", the project id, both user names and the type "Site", in
			// statement order.
			ps.setString(1, "-1");
			ps.setString(2, projectID);
			ps.setString(3, logedInUser);
			ps.setString(4, projectSpecificUser);
			ps.setString(5, "Site");
			rs = ps.executeQuery();

			while (rs.next()) {
				ProfileVo profile = new ProfileVo();
				profile.setProfileId(rs.getInt("PROFILE_ID"));
				profile.setProfileName(rs.getString("PROFILE_NAME"));
				profile.setProfileType(rs.getString("PROFILE_TYPE"));
				profile.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// Keyed by owner, so several profiles with one owner collapse to the last one
				// read, kept at the position where that owner first appeared.
				profilesMap.put(rs.getString("OWNER_USER_ID"), profile);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectAssignedSiteProfiles method", e);
			// Returning from the catch gives callers a partial or empty map instead of an
			// exception; the finally block still releases resources.
			return profilesMap;
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profilesMap;
	}

	/**
	 * This method used for adding the profile preferences
	 * @param profileCode
	 * @param profilePref
	 * @return
	 */
	public static RequestStatus setProfilePreferences(int profileCode, Map<String, String> profilePref) {
		Connection conn = null;
		ResultSet rs = null;
		int status = -1;
		PreparedStatement ps = null;
		PreparedStatement preparedStmnt = null;
		PreparedStatement preparedStmnt2 = null;
		// Unlike setProfilePreference, this writes a whole map of name/value pairs on one
		// connection and reports failure through the returned status instead of throwing.
		RequestStatus<Void> requestStatus = new RequestStatus<Void>();
		try {
			conn = ADSConnectionPool.getConnection();
			// The select, update and insert statements are prepared once and rebound for each map
			// entry.
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.selectprofiledetailsvalue");
			preparedStmnt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.updateprofiledetailsvalue");
			preparedStmnt2 = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.insertprofiledetailsvalue");
			List<String> socializedDataList = new ArrayList<>();
			for (Map.Entry<String, String> entry : profilePref.entrySet()) {
				String profileDetailName = entry.getKey();
				// Reads the same value as entry.getValue().
				String profileDetailsValue = profilePref.get(profileDetailName);
				// Null, empty and "undefined" (any case) values are skipped, so such entries never
				// clear or overwrite stored values.
				if (null != profileDetailsValue && !"".equals(profileDetailsValue)
						&& !"undefined".equalsIgnoreCase(profileDetailsValue)) {
					// This list is used only to tell whether any entry was written.
					socializedDataList.add(profileDetailsValue);
					ps.setInt(1, profileCode);
					ps.setString(2, profileDetailName);
					rs = ps.executeQuery();
					String profileDetailsId = "";
					if (rs.next()) {
						profileDetailsId = rs.getString("PROFILE_DETAILS_ID");
					}
					// Same upsert rule as setProfilePreference: a found id means update, otherwise
					// insert.
					if (profileDetailsId != null && !"".equals(profileDetailsId)) {
						preparedStmnt.setString(1, profileDetailsValue);
						preparedStmnt.setInt(2, profileCode);
						preparedStmnt.setString(3, profileDetailName);
						status = preparedStmnt.executeUpdate();
					} else {
						preparedStmnt2.setInt(1, profileCode);
						preparedStmnt2.setString(2, profileDetailName);
						preparedStmnt2.setString(3, profileDetailsValue);
						status = preparedStmnt2.executeUpdate();
					}
					// Success becomes true once any write affects a row, and a later entry never
					// sets it back to false.
					if (status > 0) {
						requestStatus.setRequestSuccess(true);
					}
				}
			}
			// When every value was skipped, or the map was empty, nothing was written and the call
			// still counts as successful; e.g. {"a":"", "b":"undefined"} writes nothing and
			// returns success.
			if(socializedDataList.isEmpty()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlExec) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlExec.getMessage());
			logger.error("Exception Occured during Method setProfilePreference", sqlExec);
			// Returns instead of throwing, so callers must check the success flag and status
			// message.
			return requestStatus;
		} finally {
			// The update and insert statements are released separately because the three-argument
			// release takes only one statement.
			ADSConnectionPool.release(preparedStmnt);
			ADSConnectionPool.release(preparedStmnt2);
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	/**
	 * This method used to load the site and user profiles for the grid profiles combo
	 * @param loggedInUserName
	 * @return
	 */
	@SneakyThrows
	public static Map<String, List<ProfileVo>> loadGridProfilesCombo(String loggedInUserName) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Holds the Site list then the User list, matching loadProfilesToProjectMapCombo's layout.
		Map<String, List<ProfileVo>> profilesMap = new LinkedHashMap<String, List<ProfileVo>>();
		List<ProfileVo> siteProfilesList = new LinkedList<ProfileVo>();
		List<ProfileVo> userProfilesList = new LinkedList<ProfileVo>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.loagprofilesgridcombo");
			// Binds "Site", "User" and the user name in statement order.
			ps.setString(1, "Site");
			ps.setString(2, "User");
			ps.setString(3, loggedInUserName);
			rs = ps.executeQuery();
			while (rs.next()) {
				ProfileVo profile = new ProfileVo();
				profile.setProfileId(rs.getInt("PROFILE_ID"));
				profile.setProfileName(rs.getString("PROFILE_NAME"));
				String profileType = rs.getString("PROFILE_TYPE");
				profile.setProfileType(profileType);
				profile.setOwnerUserId(rs.getString("OWNER_USER_ID"));

				// The same case-insensitive split as loadProfilesToProjectMapCombo; non-Site
				// types, including null, go to User.
				if ("Site".equalsIgnoreCase(profileType)) {
					siteProfilesList.add(profile);
				} else {
					userProfilesList.add(profile);
				}
			}
			// The map stays empty when no rows come back; otherwise both keys are present.
			if (!siteProfilesList.isEmpty() || !userProfilesList.isEmpty()) {
				profilesMap.put("Site", siteProfilesList);
				profilesMap.put("User", userProfilesList);
			}
		} catch (SQLException sqlExc) {
			logger.error("Exception Occured during Method loadGridProfilesCombo", sqlExc);
			throw new DaoException("Exception Occured during Method loadGridProfilesCombo");
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profilesMap;

	}
	
	/**
     * This method is used to get the DA object types.
     */
    public final JSONObject getDaObjectTypes() {

           // The result wraps an array of label/value objects under the key "daObjectTypes".
           JSONObject daObjectTypesJObj = new JSONObject();
           JSONArray da2ObjectTypes = new JSONArray();

           Connection conn = null;
           PreparedStatement ps = null;
           ResultSet rs = null;
           try {
                  conn = ADSConnectionPool.getConnection();
                  ps = SqlQueryLoader.prepareStatement(conn, "com.ads.resourcemanager.dao.profiledao.getdaobjecttypes");
                  rs = ps.executeQuery();
                  while (rs.next()) {
                        JSONObject daObjectTypeJObj = new JSONObject();
                        String objectType = rs.getString("OBJECT_TYPE");
                        // Nine listed object types take their label from language properties keyed
                        // through SearchHelper.objectTypeLangKeys; every other type uses the
                        // OBJECT_TITLE column.
                        if(!("SM_SYSTEM".equals(objectType) || "SM_ENVIRONMENT".equals(objectType) || "SM_TABLE".equals(objectType)
                                   || "SM_COLUMN".equals(objectType) || "MM_MAPPING".equals(objectType) || "REPM_REPORT".equals(objectType) || objectType.equals("RDM_REFERENCE_TABLE") || objectType.equals("CSM_CODESET") || objectType.equals("CSM_CODEMAP"))) {
                           daObjectTypeJObj.put("label", rs.getString("OBJECT_TITLE"));
                        } else {
                        	// known object types take their label from the language properties
                        	daObjectTypeJObj.put("label", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), SearchHelper.objectTypeLangKeys.get(objectType)));
                        }
                        // The option value is the OBJECT_TYPE_ID column read as a string.
                        daObjectTypeJObj.put("value", rs.getString("OBJECT_TYPE_ID"));
                        da2ObjectTypes.put(daObjectTypeJObj);
                  }
                  // The array is attached only after the loop ends, so on an exception the
                  // returned object is empty rather than partly filled.
                  daObjectTypesJObj.put("daObjectTypes", da2ObjectTypes);
           } catch (SQLException | JSONException exception) {
                  logger.error("Exception Occured during Method getDAObjectTypes()", exception);
                  // SQL and JSON failures are logged and an object is returned without rethrowing.
                  return daObjectTypesJObj;
           } finally {
                  ADSConnectionPool.release(rs, ps, conn);
           }
           return daObjectTypesJObj;
    }

	/**
	 * This method is used to get all the site profiles
	 * @return
	 */
	public static Map<String, ProfileVo> getAllSiteProfiles() {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Like getProjectAssignedSiteProfiles, it catches every exception and returns the map
		// built so far.
		Map<String, ProfileVo> profilesMap = new LinkedHashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.ads.resourcemanager.dao.profiledao.getallsiteprofiles");
			// Only the type "Site" is bound, so no user filter is applied.
			ps.setString(1, "Site");
			rs = ps.executeQuery();

			while (rs.next()) {
				ProfileVo profile = new ProfileVo();
				profile.setProfileId(rs.getInt("PROFILE_ID"));
				profile.setProfileName(rs.getString("PROFILE_NAME"));
				profile.setProfileType(rs.getString("PROFILE_TYPE"));
				profile.setOwnerUserId(rs.getString("OWNER_USER_ID"));
				// Keyed by owner id, so two site profiles with the same owner leave only the last
				// one read in the map.
				profilesMap.put(rs.getString("OWNER_USER_ID"), profile);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllSiteProfiles method", e);
			return profilesMap;
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return profilesMap;
	}

}
