/*
 * Manages user accounts on top of UserDao, creating a new DAO for each call; most methods log a
 * DaoException and fall back to null, an empty object or a failure status. A static map of UserVo
 * keyed by user id is rebuilt from the full user list after a successful create, update or delete,
 * and is loaded lazily by lookups that find it empty. Theme and language changes patch the cached
 * entry in place. Create and update start new threads for follow-up work (welcome email,
 * data-steward name change), so they return without waiting for it. A final group of methods
 * writes user activity history into an Apache POI Excel workbook.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.EmailUtil;
import com.ads.forms.UserForm;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserManager {

	/**
	 * Shared by every static and instance method; errors are logged with the exception message
	 * only, except where a method passes the exception itself.
	 */
	static final Logger logger = LogManager.getLogger(UserManager.class);
	/**
	 * Keyed by user id in the order getAllUsers returns them; readers never modify it, and
	 * reloadUserCache replaces the whole reference, so volatile makes each new map visible to
	 * other threads at once.
	 */
	private static volatile Map<String, UserVo> userCache = new LinkedHashMap<>();
	/**
	 * Nine labels whose order must match the field order in writeHistoryRow; its nine-column
	 * branch depends on this length.
	 */
	private static String[] columnHeaders = { "#", "User Id", "Full Name", "Role(s)", "Action Type", "IP Address",
			"Browser", "Action By", "Action Date" };

	/**
	 * @Purpose: Add a user into database
	 * @param vo
	 * @return RequestStatus
	 */
	public final RequestStatus createUser(UserVo vo) {
		// A failure of addUser surfaces as DaoException and ends in RequestStatus.FAILURE; a
		// status the DAO returns as unsuccessful is passed back unchanged, with no email and no
		// cache reload.
		UserDao userDao = new UserDao();
		try {
			RequestStatus status;
			if ((status = userDao.addUser(vo)).isRequestSuccess()) {
				if (vo.isSendEmail()) {
					String rolesNames = "";
					StringBuilder commaDelimitedRoleNames = new StringBuilder();

					for (RolesVo role : (List<RolesVo>) vo.getRole()) {

						// Each name gets a leading comma so the first one is cut off below, e.g.
						// roles A and B give ",A,B" and then "A,B".
						commaDelimitedRoleNames.append(',').append(role.getRoleName());

					}

					// With no roles the builder stays empty and rolesNames keeps "", so
					// substring(1) is never called on an empty builder.
					if (commaDelimitedRoleNames.length() > 0) {
						rolesNames = commaDelimitedRoleNames.substring(1);
					}

					// Values are copied into effectively final locals so the anonymous Runnable
					// can capture them after this method returns.
					String userFullName = vo.getUserFullName();
					String userId = vo.getUserId();
					String userSecretCode = vo.getUserSecretCode();
					String roleId = vo.getRoleId();
					String emailAddress = vo.getUserEmailAddr();
					final String roles = rolesNames;
					// The email goes out on its own thread; a failure there is only logged and
					// does not change the status already returned to the caller.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The "userCreation" template supplies subject and message; the
								// @...@ placeholders below are filled by EmailContext from the
								// params added here.
								HashMap emailTemplate = EmailUtil.getSubjectEmailMessage("userCreation");
								EmailContext emailCtx = new EmailContext();
								emailCtx.addParam("@UserFullName@", userFullName);
								emailCtx.addParam("@UserId@", userId);
								emailCtx.addParam("@DefaultRole@", roleId);
								emailCtx.addParam("@Roles@", roles);
								emailCtx.addParam("@Password@", userSecretCode);
								emailCtx.setSubject((String) emailTemplate.get("subject"));
								emailCtx.setEmailContent((String) emailTemplate.get("message"));
								emailCtx.addToEmail(emailAddress);
								EmailUtil.send(emailCtx);
								return;
							} catch (Exception e) {
								logger.error(e.getMessage());
							}
						}
					}).start();
				}
				// Reloaded whether or not an email was requested, so lookups see the new user at
				// once.
				reloadUserCache();
			}
			return status;
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return RequestStatus.FAILURE;
	}

	/**
	 * @Purpose: Update the user information
	 * @param vo
	 * @param uName
	 * @return RequestStatus
	 */
	public final RequestStatus updateUser2(UserVo vo, String uName) {
		UserDao userDao = new UserDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			// The stored record is read before any change so its user type and old full name are
			// still available after the update.
			final UserVo userInfoFromDb = userDao.getUserById(vo.getUserId());
			String oldUserType = userInfoFromDb.getUserType();
			
			/*
			 * if user type has changed, we need to check if sufficient users
			 * are available for the new user type
			 * if yes then only allow to update user
			 */
			if(!"N".equals(vo.getExternalUser()) && !oldUserType.equalsIgnoreCase(vo.getUserType())) {
				// Checked only for a user whose external flag is not "N" and whose type differs
				// ignoring case; the count check is then made against the new type.
				if(ApplicationUtil.canCreateUser(vo.getUserType())) {
					//OK
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(500);
					// The placeholder is replaced by the requested type, e.g. type "BU" gives
					// "...exceeded the BU User Count...".
					String msg = "User cannot be updated, as you have exceeded the USER_TYPE User Count. Please contact your System Administrator"
							.replace("USER_TYPE", vo.getUserType());
					requestStatus.setStatusMessage(msg);
					return requestStatus;
				}
			}
			
			// Rejects the whole update if any assigned role has type "DI"; nothing is written in
			// that case.
			if("BU".equals(vo.getUserType())) {
				for(RolesVo role : (List<RolesVo>) vo.getRole()) {
					if("DI".equals(role.getRoleType())) {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Cannot assign DI role to BU User");
						return requestStatus;
					}
				}
			}
			
			// requestStatus is replaced by the DAO result, so the caller sees exactly what
			// updateUser reported on success or failure.
			if ((requestStatus = userDao.updateUser(vo, uName)).isRequestSuccess()) {
				reloadUserCache();
				String newUserFullName = vo.getUserFullName();
				String oldUserFullName = userInfoFromDb.getUserFullName();
				// The data-steward rename runs after the cache reload on a separate thread, taking
				// the old and new full names; its failures are logged and never reach the caller.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							DataStewardDao dataStewardDao = new DataStewardDao();
							dataStewardDao.autoUpdateDataStewardUserName2(oldUserFullName, newUserFullName);
						} catch (Exception ex) {
							logger.error(ApplicationUtil.escapeJava("Exception occured in updateUser() method: " + ex.getMessage()), ex);
						}

					}
				}).start();
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
			// Here requestStatus is still the locally created object, because the DAO assignment
			// did not complete.
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	/**
	 * @Purpose: Get the user roles
	 * @param userId
	 * @return LDAP role list
	 */
	public static List<RolesVo> getLdapUserRoles(String userId) {
		// Returns null rather than an empty list when the DAO fails.
		UserDao userDao = new UserDao();
		try {
			return userDao.getLdapUserRoles(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * @Purpose: Update the user related information
	 * @param userId
	 * @param theme
	 * @return true, false
	 */
	public static boolean updateUserTheme(String userId, String theme) {
		UserDao userDao = new UserDao();
		try {
			boolean isSet;
			// The cached UserVo is updated in place only after the database write succeeds; a user
			// not yet cached is left alone.
			if ((isSet = userDao.updateUserTheme(userId, theme))) {
				UserVo userVo = userCache.get(userId);
				if (userVo != null) {
					userVo.setUserTheme(theme);
				}
			}
			return isSet;
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return false;
	}

	/**
	 * @Purpose: DELETE user from database
	 * @param userId
	 * @return true, false
	 *        DELETE user from database
	 */
	public static boolean deleteUser(String userId, HttpSession session) {
		UserDao userDao = new UserDao();
		boolean status = false;
		try {
			// The ownership map is read before the delete call, so the scores recomputed
			// afterwards cover the assets the user held at that moment.
			Map<Integer, List<Integer>> prevBGMOwnership = DataValueScoreService.getBGMAssetsByRoleGroupUser(userId);
			// The DataValueScore recomputation runs only when the DAO reports the delete as done;
			// a DaoException returns false at once.
			if ((status = userDao.deleteUser(userId, session))) {
				reloadUserCache();
				/*
				 * recompute the DataValueScores for the assets the user owned before deletion
				 */
				
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(prevBGMOwnership, null, false);
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return false;
		}

		return status;
	}

	/**
	 * @Purpose: Get the user list info from database
	 * @return User List
	 */
	public static List getAllUsers() {
		UserDao userDao = new UserDao();
		try {
			return userDao.getAllUsers();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * @Purpose: Get the user list having access to master data
	 * @return User list
	 */
	public static List getMasterAccessUsers() {
		UserDao userDao = new UserDao();
		try {
			return userDao.getMasterAccessUsers();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * @Purpose: Get users summaries
	 * @return List of user information
	 */
	public final List getUserSummaries() {
		// Reads from the database directly rather than the cache, so the summaries reflect current
		// rows.
		List<UserVo> users = getAllUsers();
		UserSettingsManager userSettingsManager = new UserSettingsManager();
		RoleService roleService = new RoleService();

		// User ids holding the Administrator role; any user in it is marked admin even if its own
		// flag says otherwise.
		List adminUserIds = roleService.getUserRoles("com.ads.roles.Administrator");
		return (List) users.stream().map(vo -> {
			// A new UserVo is filled with only the listed fields, so other data of the source
			// record is not carried into the summary.
			UserVo temp = new UserVo();
			temp.setUserId(vo.getUserId());
			temp.setUserEmailAddr(vo.getUserEmailAddr());
			temp.setUserFullName(vo.getUserFullName());
			temp.setId(vo.getId());
			temp.setAccountStatus(vo.getAccountStatus());
			temp.setExternalUser(vo.getExternalUser());
			temp.setUserType(vo.getUserType());

			if (adminUserIds.contains(vo.getUserId())) {
				temp.setAdminUser(true);
			} else {
				temp.setAdminUser(vo.isAdminUser());
			}

			// Users with settings get a Base64 image if one is stored, and otherwise no image is
			// set; users without settings get an empty string.
			if (UserSettingsManager.hasUserSettings(vo.getUserId())) {

				byte[] userImage = UserSettingsManager.getUserImage(vo.getUserId());

				if (Objects.nonNull(userImage)) {
					temp.setUserImage(Base64Util.encodeBytes(userImage));
				}
			} else {
				temp.setUserImage("");
			}

			return temp;

		}).collect(Collectors.toList());
	}

	/**
	 * @Purpose: Get user id list
	 * @return user id List
	 */
	public static List<String> getUsers() {
		UserDao userDao = new UserDao();
		try {
			// Any DaoException is dropped without logging and null is returned.
			return userDao.getUsers();
		} catch (DaoException e) {
		}

		return null;
	}

	/**
	 * @Purpose: Get user role
	 * @param userId
	 * @return List<Role>
	 */
	public static List<Role> getUserRoles(String userId) {
		UserDao userDao = new UserDao();
		try {
			// Catches every Exception, not just DaoException, and returns null without logging.
			return userDao.getUserRoles(userId);
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * @Purpose: UPDATE user language
	 * @param userId
	 * @param language
	 * @return true, false
	 */
	public static boolean updateUserLanguage(String userId, String language) {
		UserDao userDao = new UserDao();
		try {
			boolean isSet;
			// Same pattern as updateUserTheme: cache patched only after a successful write and
			// only if the user is already cached.
			if ((isSet = userDao.updateUserLanguage(userId, language))) {
				UserVo userVo = userCache.get(userId);
				if (userVo != null) {
					userVo.setLanguage(language);
				}
			}

			return isSet;
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return false;
	}

	/**
	 * @Purpose: Get the language settings
	 * @param ud
	 * @param userId
	 * @return JSONArray
	 */
	public static JSONArray getLanguageSettingsGrid(UserDetails ud, String userId) {
		// The grid comes back as a JSON string and is parsed into an object here.
		String grid = LanguageSettingsHelper.loadAllLanguageSettingsGridJSON(ud.getLanguage(), userId);
		JSONObject jsonGrid = new JSONObject(grid);
		JSONObject samlJsonObject = new JSONObject().put("isSamlUser", ud.isUserSAML())
				.put("isLdapUser", ud.isUserLdap());
		// The array always has two entries: the settings grid at index 0 and the SAML/LDAP flags
		// at index 1.
		JSONArray arr = new JSONArray();
		arr.put(jsonGrid);
		arr.put(samlJsonObject);
		return arr;
	}

	/**
	 * @Purpose: Get the user language information
	 * @param userId
	 * @return userLanguage
	 */
	public static JSONObject getUserLanguageInfo(String userId) {
		JSONObject jobj = new JSONObject();
		UserDao userDao = new UserDao();
		// Starts as an empty UserVo so that when the DAO fails, the language read below comes from
		// that empty object.
		UserVo userInfoFromDb = new UserVo();
		try {
			userInfoFromDb = userDao.getUserById(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		jobj.put("userLanguage", userInfoFromDb.getLanguage());
		jobj.put("languages", LanguageUtil.getAvailableLanguages());
		return jobj;
	}

	/**
	 * @Purpose: Get the user information based on user Id
	 * @param userId
	 * @return UserVo
	 */
	public static UserVo getUserById(String userId) {
		UserDao userDao = new UserDao();
		try {

			return userDao.getUserById(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		// Callers get an empty UserVo instead of null on failure, so a missing user cannot be told
		// apart from a DAO error by the return value alone.
		return new UserVo();
	}

	/**
	 * @Purpose: Get the users roles
	 * @param userId
	 * @return role list
	 */
	public static List getAllRolesForUser(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getAllRolesForUser(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		// An empty list on failure, unlike getAllUsers, which returns null.
		return new ArrayList();
	}

	/**
	 * @Purpose: Get the project user information based on user Id
	 * @param uname
	 * @return List of user
	 */
	public static List getProjectUsersById2(String uname) {
		try {
			UserDao ud = new UserDao();
			return ud.getProjectUsersById(uname);
		} catch (DaoException e) {
		}

		return null;
	}

	/**
	 * @Purpose: Get the user roles
	 * @param uid
	 * @return role list
	 */
	public static List getUserAssignedRoles2(String uid) {
		try {
			UserDao ud = new UserDao();
			return ud.getUserAssignedRoles(uid);
		} catch (DaoException e) {
		}

		return null;
	}

	/**
	 * @Purpose: Getting the project associated to a specific user
	 * @param userId
	 * @return List of projects
	 */
	public static List checkProjectsForUser(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.checkProjForThisUser(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return new ArrayList();
	}

	/**
	 * @Purpose: Get the user information based on user id
	 * @param userId
	 * @return UserForm object
	 */
	public static UserForm getUserDetailsById(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getUserDetailsById(userId);
		} catch (DaoException e) {
		}
		// An empty UserForm stands for a DAO failure; the exception is not logged.
		return new UserForm();
	}

	/**
	 * @Purpose: Get the user projects count
	 * @param userId
	 * @return projects count
	 */
	public static String getUserProjectsCount(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getuserProjectsCount(userId);
		} catch (DaoException e) {
		}

		return null;
	}

	/**
	 * @Purpose: Get the user tables count
	 * @param userId
	 * @return tables count
	 */
	public static String getUserTablesCount(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getuserTablesCount(userId);
		} catch (DaoException e) {
		}

		return null;
	}

	/**
	 * @Purpose: Get the user folder count
	 * @param userId
	 * @return count
	 */
	public static String getUserFoldersCount(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getUserFoldersCount(userId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * @Purpose: Get the user Map based on user id
	 * @param userId
	 * @return Map<String, String>
	 */
	public static Map<String, String> getUserStatistics(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.loadUserStatistics(userId);
		} catch (Exception e) {
			// Catches any Exception, including runtime errors from the DAO, and returns null.
			logger.error("Exception Occured in loadUserStatistics method", e);
		}

		return null;
	}

	/**
	 * @Purpose: Get the mapping user assignment grid information
	 * @param userId
	 * @return List of mapping user assignment grid
	 */
	public static List<String> getMappingAssignmentSummaryGrid(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getMappingAssignmentSummaryGrid(userId);
		} catch (Exception e) {
			logger.error("Exception Occured in getMappingAssignmentSummaryGrid method", e);
		}

		return null;
	}

	/**
	 * @Purpose: Get Mapping Assignment Role in a string
	 * @param userId
	 * @return role map
	 */
	public static Map<String, String> getMappingAssignmentRoles(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getMappingAssignmentRoles(userId);
		} catch (Exception e) {
			logger.error("Exception Occured in getMappingAssignmentRoles method", e);
		}

		return null;
	}

	/**
	 * @return Status of Projects involved in Mapping Assignment
	 */
	public static Map<String, String> getMappingAssignmentStatus(String userId) {
		UserDao userDao = new UserDao();
		try {
			return userDao.getMappingAssignmentStatus(userId);
		} catch (Exception e) {
			logger.error("Exception Occured in getMappingAssignmentStatus method", e);
		}

		return null;
	}

	/**
	 * @Purpose: Reloading the User cache
	 */
	public static void reloadUserCache() {
		UserManager userManager = new UserManager();
		// The new map is filled fully before being assigned, so a concurrent reader sees either
		// the old map or the complete new one; a repeated user id keeps the last record.
		List users = getAllUsers();
		// Rebuild
		Map<String, UserVo> newCache = new LinkedHashMap<>();
		for (UserVo vo : (List<UserVo>) users) {
			newCache.put(vo.getUserId(), vo);
		}
		userCache = newCache;
	}

	/**
	 * @Purpose: Get the resource user Id
	 * @param userId
	 * @return user Ids
	 */
	public static String resolveUserId(String userId) {
		// Without LDAP the id is returned unchanged; with LDAP the stored key whose text matches
		// ignoring case is returned, e.g. "JSmith" gives "jsmith" if that is the cached key.
		if (ApplicationUtil.isLDAPEnabled()) {
			if (userCache.isEmpty()) {
				reloadUserCache();

			}
			Iterator it = userCache.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key.equalsIgnoreCase(userId)) {
					return key;
				}
			}

		}
		return userId;
	}

	/**
	 * @Purpose: Get the resource user full name 
	 * @param userId
	 * @return userId or UserFullName
	 */
	public static String getUserFullName2(String userId) {
		// Matching here ignores case whatever the login mode, and the given id itself comes back
		// when no user matches.
		if (userCache.isEmpty()) {
			reloadUserCache();
		}
		Iterator it = userCache.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, UserVo> ent = (Map.Entry) it.next();
			if (ent.getKey().equalsIgnoreCase(userId)) {
				return ent.getValue().getUserFullName();
			}
		}

		return userId;
	}

	/**
	 * @Purpose: Get the user full name 
	 * @param usrId
	 * @return userFullName
	 */
	public static String getFullNameById(int usrId) {
		// Matches on the numeric primary id by a linear scan; an unknown id gives "".
		if (userCache.isEmpty()) {
			reloadUserCache();
		}
		Iterator it = userCache.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, UserVo> ent = (Map.Entry) it.next();
			UserVo user = ent.getValue();
			if (user.getId() == usrId) {
				return user.getUserFullName();
			}
		}

		return "";
	}

	public static String getUserIdById(int usrId) {
		// Inverse of getPrimaryIdByUserId over the cache; "" when no cached user has that numeric
		// id.
		if (userCache.isEmpty()) {
			reloadUserCache();
		}
		Iterator it = userCache.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, UserVo> ent = (Map.Entry) it.next();
			UserVo user = ent.getValue();
			if (user.getId() == usrId) {
				return user.getUserId();
			}
		}

		return "";
	}

	public static int getPrimaryIdByUserId(String userId) {
		try {
			if (userCache.isEmpty()) {
				reloadUserCache();
			}

			// An exact-key lookup comes first; the case-insensitive scan is only a fallback when
			// LDAP or SAML login is enabled.
			UserVo userVo = userCache.get(userId);
			if ((ApplicationUtil.isLDAPEnabled() || ApplicationUtil.isSAMLEnabled()) && userVo == null) {
				for (Map.Entry<String, UserVo> objMap : userCache.entrySet()) {

					if (objMap.getKey().equalsIgnoreCase(userId)) {

						userVo = objMap.getValue();
						break;
					}
				}
			}

			// -1 means either no such user or an exception during the lookup, since both paths
			// return it.
			if (userVo == null) {
				return -1;
			} else {
				return userVo.getId();
			}
		} catch (Exception e) {
		}

		return -1;
	}

	public static List getUserActivityList(String userId, Map params) {
		UserDao userDao = new UserDao();
		// Exact-key lookup with no reload; when the user is cached the login id is swapped for its
		// numeric id as text, e.g. "jsmith" with id 42 becomes "42", otherwise the original string
		// goes to the DAO.
		UserVo userVo = userCache.get(userId);
		if (userVo != null) {
			userId = "" + userVo.getId();
		}

		return userDao.loadUsersActivityList(userId, params);

	}

	public static RequestStatus deleteUsersHistory2(List<String> selectedIds) {
		UserDao dao = new UserDao();
		return dao.deleteUsersHistory(selectedIds);
	}

	public static JSONObject getUserSessionsCount() {
		return Authorizer.getUserSessionsCount();
	}

	public static UserDetails getResolvedUserDetails(String userId) {
		// The id is normalised to the cached casing first, which only changes it when LDAP is
		// enabled.
		userId = UserManager.resolveUserId(userId);
		UserDao userDao = new UserDao();
		return userDao.getUserDetailsByUserId(userId);
	}

	public static AppSearchResponse<UserActivityHistory> searchUsersActivityHistory(
			UsersActivityHistorySearchRequest searchRequest) {
		UserDao userDao = new UserDao();
		return userDao.getUsersActivityHistory(searchRequest);
	}

	public static RequestStatus updateUsersAccountStatus2(String accountStatus, List<String> userIds) {
		APIConstants.UserAccountStatus userAccountStatus;
		RequestStatus result;
		// An unrecognised status string yields a failure with a description and the DAO is never
		// called.
		if ((userAccountStatus = APIConstants.UserAccountStatus.getUserAccountStatus(accountStatus)) == null) {
			(result = new RequestStatus()).setRequestSuccess(false);
			result.setStatusDescription("Failed to update Users with new Account-Status. Provided invalid Account Status: " + accountStatus);
			return result;
		} else {
			UserDao userDao = new UserDao();
			return userDao.updateUsersAccountStatus(userAccountStatus, userIds);
		}
	}

	public static UserVo getExternalUserAndUserStatus2(String userFullName) {
		UserDao userDao = new UserDao();
		return userDao.getExternalUserAndUserStatus(userFullName);
	}
	
	public final Workbook buildActivityHistoryWorkbook(Workbook wb, List<UserActivityHistory> exportDataList) {
		try {
			// A null list throws before the new workbook is created, so the catch below logs it
			// and the workbook passed in is returned unchanged.
			if (exportDataList == null) {
				throw new RuntimeException("Object Not Found");
			}
			// The argument is replaced by a fresh XSSF workbook; whatever the caller passed is not
			// written to.
			wb = new XSSFWorkbook();
			List<String> columnNames = Arrays.asList(columnHeaders);
			CellStyle style = wb.createCellStyle();
			style.setWrapText(false);
			Sheet sheet = wb.createSheet("User Activity History");
			Row headerRow = sheet.createRow(0);
			writeHeaderRow(wb, headerRow, columnNames);
			// Pre-increment puts the first record on row 1, leaving row 0 for the header.
			int index = 0;
			for (UserActivityHistory exportData : exportDataList) {
				writeHistoryRow(sheet, style, exportData, ++index, columnNames.size());
			}
			// Columns are sized after all rows are written so the widths fit the data as well as
			// the headers.
			sheet.autoSizeColumn(0);
			sheet.autoSizeColumn(1);
			sheet.autoSizeColumn(2);
			sheet.autoSizeColumn(3);
			sheet.autoSizeColumn(4);
			sheet.autoSizeColumn(5);
			sheet.autoSizeColumn(6);
			sheet.autoSizeColumn(7);
			sheet.autoSizeColumn(8);
		} catch (Exception ex) {
			logger.error("Unable to Export Excel Data", ex);
		}
		return wb;
	}

	/**
	 * One bold, non-wrapping style is created per call and shared by all header cells.
	 */
	private static void writeHeaderRow(Workbook wb, Row row, List<String> columnNames) {
		Cell cell;
		Font font = wb.createFont();
		font.setBold(true);
		CellStyle cellStyle = wb.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setFont(font);
		int index = 0;
		for (String columnName : columnNames) {
			cell = row.createCell(index++);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			cell.setCellValue(columnName);
		}
	}
	
	private static void writeHistoryRow(Sheet sheet, CellStyle cellStyle, Object exportData, int rowIndex,
			int columnCount) {
		Row row = sheet.createRow(rowIndex);
		Cell cell;
		UserActivityHistory data = (UserActivityHistory) exportData;
		// without the "#" column the values start at the user id
		int lastIndex = columnCount == 9 ? 0 : 1;
		for (short i = 0; i < columnCount; i++) {
			cell = row.createCell(i);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			if (lastIndex == 0) {
				cell.setCellValue(data.getObjectIndex());
			} else if (lastIndex == 1) {
				cell.setCellValue(data.getUserId());
			} else if (lastIndex == 2) {
				cell.setCellValue(data.getUserFullName());
			} else if (lastIndex == 3) {
				cell.setCellValue(data.getRoleName());
			} else if (lastIndex == 4) {
				cell.setCellValue(data.getHistoryType());
			} else if (lastIndex == 5) {
				cell.setCellValue(data.getIpAddress());
			} else if (lastIndex == 6) {
				cell.setCellValue(data.getBrowserName());
			} else if (lastIndex == 7) {
				cell.setCellValue(data.getHistoryLoggedBy());
			} else {
				cell.setCellValue(data.getHistoryLoggedOn());
			}
			lastIndex++;
		}
	}

	/**
	 * @Purpose: Get the user type base on user Id
	 * @param userId
	 * @return userType
	 */
	public static String getUserTypeById(String userId) {
		UserVo userVo = null;
		// Returns "" instead of null when the user is not found, so callers can compare the result
		// directly.
		if ((userVo = getUserVo(userId)) != null) {
			return userVo.getUserType();
		}
		return "";
	}
	
	/**
	 * @Purpose: Get the user valueObject based on user Id
	 * @param uname
	 * @return UserVo
	 */
	public static UserVo getUserVo(String uname) {
		if (userCache.isEmpty()) {
			reloadUserCache();
		}

		UserVo user = userCache.get(uname);

		// Like getPrimaryIdByUserId, but only LDAP enables the case-insensitive fallback; SAML
		// alone does not.
		if (ApplicationUtil.isLDAPEnabled() && user == null) {
			Optional<String> userOptional = userCache.keySet().stream()
					.filter(userId -> uname.equalsIgnoreCase(userId)).findFirst();
			if (userOptional.isPresent()) {
				user = userCache.get(userOptional.get());
			}
		}
		return user;
	}
	
	/**
	 * @Purpose: Get the user valueObject based on user full name
	 * @param userFullName
	 * @return UserVo
	 */
	public static UserVo getUserByFullName(String userFullName) {
		if (userCache.isEmpty()) {
			reloadUserCache();
		}

		UserVo user = null;

		// The first cached user whose full name matches ignoring case wins, in cache order; a
		// cached user with a null full name would throw here.
		Optional<UserVo> userOptional = userCache.values().stream()
				.filter(userVo -> userVo.getUserFullName().equalsIgnoreCase(userFullName)).findFirst();
		if (userOptional.isPresent()) {
			// The lookup by user id returns the entry the stream already found; null is returned
			// when no name matches.
			user = userCache.get(userOptional.get().getUserId());
		}

		return user;
	}
}
