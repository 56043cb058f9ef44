/*
 * Reads and writes user records in the USERS table and the user-to-role assignment table over JDBC
 * connections borrowed from ADSConnectionPool. Each static method borrows a connection, runs
 * prepared statements and releases its resources in a finally block, so no state is shared between
 * calls apart from the logger. Some statements are written inline and others are looked up by a
 * string id through SqlQueryLoader. The lookup methods log failures and return null or an empty
 * list, and changePassword reports failure as false. addUser creates or updates a user, reconciles
 * their roles and returns a status string.
 */
package com.brivonix.resourcemanager.dao;

import com.zalnorex.mm.util.CryptoLibraryForwardHash;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoginDao {
	private final static Logger logger = LogManager.getLogger(LoginDao.class);

	/**
	 * Returns the full name from the first matching row, or null when no row matches or any
	 * exception is logged.
	 */
	public static String getUserNameById (String userID) {
		String userName = null;
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			st = con.prepareStatement("SELECT USER_FULL_NAME FROM USERS WHERE USER_ID = ?");
			st.setString(1, userID);
			rs = st.executeQuery();
			if (rs.next()) {
				userName = rs.getString("USER_FULL_NAME");
			}

		} catch (Exception e) {
			// The user id passes through ApplicationUtil.replaceCLRFString before it is logged,
			// because it comes from the caller.
			logger.error("Exception occured during method getUserNameById for userId: " +ApplicationUtil.replaceCLRFString(userID), e);
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return userName;
	}

	/**
	 * Collects every user row matched by the getallusersbyemailid statement. Callers always get a
	 * list, which is empty when no connection is available, nothing matches or a failure was
	 * logged.
	 */
	public static ArrayList<UserVo> findUsersByEmailId(String emailId)

	{
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		ArrayList<UserVo> userList = new ArrayList<>();

		try {

			con = ADSConnectionPool.getConnection();
			if (con == null) {
				logger.error("Unable to get connection");
				return userList;
			}

			String privateSqlId = "com.brivonix.resourcemanager.dao.userdao." + "getallusersbyemailid";
			st = SqlQueryLoader.prepareStatement(con, (privateSqlId));
			st.setString(1, emailId);
			rs = st.executeQuery();
			while (rs.next()) {
				UserVo userVo = new UserVo();
				userVo.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				userVo.setUserId(rs.getString("USER_ID"));
				userVo.setRoleId(rs.getString("DEFAULT_ROLE"));
				// A null EXTERNAL_USER column is stored as an empty string, so callers can compare
				// the value without a null check.
				String externalUser = rs.getString("EXTERNAL_USER") != null ? rs.getString("EXTERNAL_USER") : "";
				userVo.setExternalUser(externalUser);
				userList.add(userVo);
			}
		}  catch (SQLException e ) {
			logger.error("com.ads.mm.stb.alert.exceoccurduringvalid" + " - {}", e.getMessage());
		} catch (Exception e) {
			logger.error("Exception occured in Method getAllUsersByEmailId" + " - {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}

		return userList;
	}

	/**
	 * Returns null when no row matches or when the lookup fails. Only the first matching row is
	 * used.
	 */
	public static UserVo getUserById(String userId) {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		UserVo user = null;

		try {
			conn = ADSConnectionPool.getConnection();
			String privateSqlId = "com.brivonix.resourcemanager.dao.logindao." + "getuserbyid";
			st = SqlQueryLoader.prepareStatement(conn, (privateSqlId));
			st.setString(1, userId);
			rs = st.executeQuery();

			if (rs.next()) {
				user = new UserVo();
				user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
				user.setUserId(rs.getString("USER_ID"));
				// The stored USER_PASSWORD value goes into the secret-code field unchanged, so the
				// returned object carries the credential as stored.
				user.setUserSecretCode(rs.getString("USER_PASSWORD"));
				user.setRoleId(rs.getString("DEFAULT_ROLE"));
				user.setUserFullName(rs.getString("USER_FULL_NAME"));
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method getUserById with userId:  {}", ApplicationUtil.replaceCLRFString(userId));
		} finally {
			ADSConnectionPool.release(rs, st, conn);
		}
		return user;
	}

	/**
	 * Returns the raw USER_PASSWORD column for the user, or null when there is no row or an error
	 * occurs.
	 */
	public static String getExistingPassword(String userId) {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		String existingPassword = null;
		try {
			conn = ADSConnectionPool.getConnection();

			String query1 = "select USER_PASSWORD from USERS where USER_ID=?";
			st = conn.prepareStatement(query1);
			st.setString(1, userId);
			rs = st.executeQuery();
			if (rs.next()) {
				existingPassword = rs.getString("USER_PASSWORD");

			}

		} catch (Exception e) {
			logger.error("Exception occured in Method getExistingPassword" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, st, conn);
		}
		return existingPassword;

	}

	/**
	 * When isEncrypted is true the value is written as given; otherwise it is first passed through
	 * CryptoLibraryForwardHash.encrypt. The method returns false when no row matches the user id
	 * or when any exception is thrown, and true otherwise.
	 */
	public static boolean changePassword(String password, String userId, boolean isEncrypted) {
		Connection conn = null;
		PreparedStatement st = null;
		CryptoLibraryForwardHash chf = new CryptoLibraryForwardHash();

		try {
			conn = ADSConnectionPool.getConnection();
			String query1 = "UPDATE USERS SET USER_PASSWORD=? WHERE USER_ID = ?";
			st = conn.prepareStatement(query1);
			st.setString(1, (isEncrypted) ? password : chf.encrypt(password));
			st.setString(2, userId);
			int rowsAffected = st.executeUpdate();
			if (rowsAffected <= 0) {
				return false;
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method changePassword" + e.getMessage(), e);
			return false;
		} finally {
			// No result set was opened, so null is passed in its place.
			ADSConnectionPool.release(null, st, conn);
		}
		return true;
	}

	@SneakyThrows
	public static String addUser(UserDetails userDetails)

	{

		Connection conn = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		PreparedStatement st = null;
		PreparedStatement stUsr = null;
		PreparedStatement stUsrRole = null;
		PreparedStatement stUserAction = null;
		PreparedStatement stUserUpdtQuery = null;
		PreparedStatement stUpdtLdapUsr = null;
		Boolean userExists = false;
		String externalUserFlag = "";
		String userTypeDb = "";
		// The type defaults to "DI" and is replaced only when the caller supplies a non-empty user
		// type.
		String userType = "DI";

		try {
			conn = ADSConnectionPool.getConnection();
			String userId = userDetails.getUserId();
			String userFullName = userDetails.getUserFullName();
			// A missing or blank full name falls back to the user id, both in the passed object
			// and in the local value used by the inserts.
			if (userFullName == null || StringUtils.isEmpty(userFullName.trim())) {
				userDetails.setUserFullName(userId);
				userFullName = userDetails.getUserFullName();
			}
			if (StringUtils.isNotEmpty(userDetails.getUserType())) {
				userType = userDetails.getUserType();
			}
			String privilege = " ";
			List<String> roles = userDetails.getRoles();
			String userEmailAddress = userDetails.getUserEmailAddress();
			CommonDao dao = new CommonDao();
			Timestamp setDate = dao.getDateTime();
			Map<String, String> roleMap = new HashMap<>();
			Map<String, String> roleNmTypeMap = new HashMap<>();
			// Check if user already exists

			String sqlupdtid = "com.brivonix.resourcemanager.dao.userdao.sltuserswhruid";
			st = SqlQueryLoader.prepareStatement(conn, (sqlupdtid));
			st.setString(1, userId);
			rs = st.executeQuery();
			// Only the first row matters: it marks the user as existing and keeps the stored
			// external-user flag and user type for later checks.
			if (rs.next()) {
				userExists = true;
				externalUserFlag = rs.getString("EXTERNAL_USER");
				userTypeDb = rs.getString("USER_TYPE");
			}
			// Changing an existing user's type is refused when the quota check for the requested
			// type fails. The result is reported as "false`" followed by a message, and the
			// backtick separates the status from the text.
			if(userExists && !userTypeDb.equalsIgnoreCase(userType) && !ApplicationUtil.canCreateUser(userType)) {
				return "false`" + "User cannot be updated, as you have exceeded the " + userType
						+ " User Count. Please contact your System Administrator";
			}
			// The statement and result set are released here because the variables are reused for
			// the next query. The connection stays open for the rest of the method.
			ADSConnectionPool.release(rs, st);

			// Retrieve ROLES from DATABASE
			String privateSqlId2 = "com.brivonix.resourcemanager.dao.rolesdao." + "sltsecurityrolsorderbyrname";
			st = SqlQueryLoader.prepareStatement(conn, (privateSqlId2));
			rs = st.executeQuery();
			// Both maps are keyed by the upper-cased role name, so the requested roles can be
			// matched case-insensitively. Later rows with the same upper-cased name overwrite
			// earlier ones.
			while (rs.next()) {
				String roleIdMap = rs.getString("ROLE_ID");
				String roleMapKey = rs.getString("ROLE_NAME").toUpperCase();
				String userTypeKey = rs.getString("ROLE_TYPE");
				roleMap.put(roleMapKey, roleIdMap);
				roleNmTypeMap.put(roleMapKey, userTypeKey);
			}
			ADSConnectionPool.release(rs, st);

			boolean di = false;
			for (String string : roles) {
				String role = roleNmTypeMap.get(string.toUpperCase());
				if(role != null && "DI".equals(role)) {
					di = true;
				}
			}
			// A "BU" user may not hold any role whose type is "DI", and requested names that match
			// no known role are ignored by this check.
			if("BU".equalsIgnoreCase(userType) && di) {
				return "false`Business User is assigned with DI role(s) contact Administrator";
			}
			// Privilege is "Admin" if any requested role equals "Administrator" exactly, with case
			// sensitivity. Otherwise it is the first requested name, as spelled by the caller,
			// that maps to a known role. For example, with roles ["Viewer", "Editor"] where only
			// EDITOR exists, privilege becomes "Editor". If nothing matches it stays a single
			// space.
			if (roles.stream().anyMatch(role -> "Administrator".equals(role))) {
				privilege = "Admin";
			} else {
				Optional<String> userRole = roles.stream().filter(role -> {
					if (!Objects.isNull(roleMap.get(role.toUpperCase()))) {
						return true;
					}
					return false;
				}).findFirst();
				if (userRole.isPresent()) {
					privilege = userRole.get();
				}
			}
			// New users need a passing quota check before anything is written; if the check fails,
			// the plain string "false" is returned.
			if (userExists.equals(false)) {
				if (!ApplicationUtil.canCreateUser(userType)) {
					return "false";
				}
				// Insert the User details
				String sqlid4 = "com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls";
				stUsrRole = SqlQueryLoader.prepareStatement(conn, (sqlid4));
				// Only requested names found in roleMap are queued as role rows. Unknown names are
				// skipped silently.
				for (int i = 0; i < roles.size(); i++) {
					if (roleMap.get(roles.get(i).toUpperCase()) != null) {
						stUsrRole.setString(1, userId);
						stUsrRole.setString(2, roleMap.get(roles.get(i).toUpperCase()));
						stUsrRole.addBatch();
					}
				}
				String sqlid = "com.brivonix.resourcemanager.dao.logindao." + "insrtldapusr";
				stUsr = SqlQueryLoader.prepareStatement(conn, (sqlid));
				stUsr.setString(1, userId);
				stUsr.setString(2, userFullName);
				stUsr.setString(3, privilege);
				stUsr.setString(4, " ");
				stUsr.setString(5, " ");
				stUsr.setTimestamp(6, setDate);
				stUsr.setInt(7, 1);
				stUsr.setString(8, userEmailAddress);
				// For a "BU" user a fixed permission string is stored; for every other type the
				// column is set to null.
				stUsr.setString(9, ("BU".equalsIgnoreCase(userType)) ? "com.ads.mm.permission.discoverassets" : null);
				// The authentication source is coded as L for LDAP, S for SAML or D otherwise, and
				// LDAP takes precedence when both flags are set.
				if (userDetails.isUserLdap()) {
					stUsr.setString(10, "L");
				} else if (userDetails.isUserSAML()) {
					stUsr.setString(10, "S");
				} else {
						stUsr.setString(10, "D");
				}

				stUsr.setString(11,userType);

				stUsr.executeUpdate();
				if (!roles.isEmpty()) {
					stUsrRole.executeBatch();
				}
				ADSConnectionPool.release(stUsr);
				ADSConnectionPool.release(stUsrRole);

			}
			// Both new-user branches end here, so everything below handles an existing user only.
			if (userExists.equals(false)) {
				return "true";
			}
			// The update runs when the stored external flag is anything other than "N", or when
			// the no-argument quota check passes. Otherwise "false" is returned and nothing is
			// changed.
			if (!"N".equals(externalUserFlag) || ApplicationUtil.canCreateUser()) {
				ADSConnectionPool.release(rs, st);
				List<String> rolesFromUser = new ArrayList<>();
				// Retrieving the roles from User_assigned_roles
				String sqlid3 = "com.brivonix.resourcemanager.dao.logindao." + "sltuserfrmusrasgndroles";
				st = SqlQueryLoader.prepareStatement(conn, (sqlid3));
				st.setString(1, userId);
				rs = st.executeQuery();
				while (rs.next()) {
					String roleId = rs.getString("ROLE_ID");
					rolesFromUser.add(roleId);
				}
				List<String> rolesToBeAdded = new ArrayList<>();
				HashSet<String> rolesIntersected = new HashSet<>();
				// rolesToBeAdded keeps the caller's role names for known roles whose ids the user
				// does not already hold. rolesIntersected keeps held role ids that are absent from
				// the request.
				for (String string : roles) {
					if (roleMap.get(string.toUpperCase()) != null
							&& !rolesFromUser.contains(roleMap.get(string.toUpperCase()))) {
						rolesToBeAdded.add(string);
					}
				}
				List<String> passedRoles = new ArrayList<>();
				for (String string : roles) {
					if (roleMap.get(string.toUpperCase()) != null) {
						passedRoles.add(roleMap.get(string.toUpperCase()));
					}
				}

				// Removal happens only when at least one requested role is known, so a request
				// with no recognisable roles leaves existing assignments untouched. For example,
				// if the user holds ids 1 and 2 and the request maps to 2 and 3, id 1 is removed
				// and the name mapping to 3 is added.
				if (passedRoles.size() > 0) {
					for (String string : rolesFromUser) {
						if (passedRoles.contains(string) == false) {
							rolesIntersected.add(string);
						}
					}
				}

				// Now delete those are in rolesIntersected;
				String sqlupdtQuery = "com.brivonix.resourcemanager.dao.rolesdao." + "deleteprjtasgndusrrls";

				stUserAction = SqlQueryLoader.prepareStatement(conn, (sqlupdtQuery));
				String sqlupdtQery = "com.brivonix.resourcemanager.dao.rolesdao.deltldpusrasgndrls";
				stUserUpdtQuery = SqlQueryLoader.prepareStatement(conn, (sqlupdtQery));

				// Each removed role id is batched twice, once for each delete statement, and the
				// two statements take the user id and role id in opposite parameter order.
				for (String string : rolesIntersected) {
					stUserAction.setString(1, userId);
					stUserAction.setString(2, string);
					stUserAction.addBatch();
					stUserUpdtQuery.setString(1, string);
					stUserUpdtQuery.setString(2, userId);
					stUserUpdtQuery.addBatch();
				}
				if (rolesIntersected.size() > 0) {
					stUserAction.executeBatch();
					stUserUpdtQuery.executeBatch();
				}
				// Add the roles that are not of the rolesFromUser
				String sqlid55 = "com.brivonix.resourcemanager.dao.userdao.insrtldapusrrolidtousrasgndrls";
				stUsrRole = SqlQueryLoader.prepareStatement(conn, (sqlid55));

				// Each name is matched against the upper-cased roleMap keys without regard to
				// case, and every matching key contributes its role id.
				for (int i = 0; i < rolesToBeAdded.size(); i++) {
					for (Map.Entry<String, String> me : roleMap.entrySet()) {
						if (rolesToBeAdded.get(i).equalsIgnoreCase(me.getKey())) {
							stUsrRole.setString(1, userId);
							stUsrRole.setString(2, me.getValue());
							stUsrRole.addBatch();
						}
					}
				}
				// Release Resources.
				ADSConnectionPool.release(stUserUpdtQuery);
				// Now update the users table
				String sqlidUpdt2 = "com.brivonix.resourcemanager.dao.logindao." + "updateldapusr";
				stUpdtLdapUsr = SqlQueryLoader.prepareStatement(conn, (sqlidUpdt2));
				stUpdtLdapUsr.setString(1, userFullName);
				stUpdtLdapUsr.setString(2, userEmailAddress);
				stUpdtLdapUsr.setString(3, privilege);
				if (userDetails.isUserLdap()) {
					stUpdtLdapUsr.setString(4, "L");
				} else if (userDetails.isUserSAML()) {
					stUpdtLdapUsr.setString(4, "S");
				} else {
					stUpdtLdapUsr.setString(4, "D");
				}
				stUpdtLdapUsr.setString(5,userType);
				stUpdtLdapUsr.setString(6, userId);
				stUpdtLdapUsr.executeUpdate();
				// New role rows are written only after the USERS row update, and the batch is
				// skipped when nothing needs to be added.
				if (rolesToBeAdded.size() > 0) {
					stUsrRole.executeBatch();
				}
				return "true";
			}
			return "false";
		} catch (SQLException e) {
			logger.error("Exception Occured in method addUser during Adding a new User" + " - {}", e.getMessage());
			throw new DaoException("Exception Occured in method addUser during Adding a new User " + e.getMessage());
		} finally {
			// The finally block releases every statement, both result sets and the connection,
			// whichever return or exception ends the method.
			ADSConnectionPool.release(rs1, stUsr);
			ADSConnectionPool.release(stUserAction);
			ADSConnectionPool.release(stUserUpdtQuery);
			ADSConnectionPool.release(stUpdtLdapUsr);
			ADSConnectionPool.release(rs, st, conn);
			ADSConnectionPool.release(stUsrRole);

		}

	}

}
