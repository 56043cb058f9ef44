package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@code ProfileService} provides the profile manager related services 
 */
public class ProfileService {
	
	/** Logger members */	
	private static final Logger logger = LogManager.getLogger(ProfileService.class);		
	private UserDetails userDetails =null;
	
	/**
	 * Profile service public constructor
	 */
	public ProfileService(){}
	
	/**
	 * Profile service public constructor
	 * @param userDetails User details object
	 */
	public ProfileService(UserDetails userDetails){
		this.userDetails = userDetails;
	}
	
	/**
	 * returns all profile names for given project
	 * @param projectId FK
	 * @return List<String> object containing Profile names
	 */
	public static List<String> getProfileNames(String projectId){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.loadSiteProfileNames(projectId );
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		// On failure an empty list is returned, never null.
		return new ArrayList<>();
	}
	
	/**
	 * Adds a Profile record to the database
	 * @param profileObj {@link ProfileVo}
	 * @param userDetails {@link UserDetails} 
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus saveProfile(ProfileVo profileObj, UserDetails userDetails){
		RequestStatus reqStatus = new RequestStatus();
		ProfileDao dao = new ProfileDao();
		try {
			reqStatus = dao.addProfile(profileObj);
			int profileIdVal = 0;
			if(reqStatus.isRequestSuccess()){
				// On success the new profile id arrives in the user object; it is set on the value
				// object so the history text includes the id.
				profileIdVal = (int) reqStatus.getUserObject();
				profileObj.setProfileId(profileIdVal);
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, profileObj.toString(), 
						profileIdVal, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID), userDetails.getUserId());	
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
		}
		return reqStatus;
	}

	/**
	 * Updates the profile record to the database
	 * @param profileObj {@link ProfileVo}
	 * @param userDetails {@link UserDetails}
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus updateProfile(ProfileVo profileObj, UserDetails userDetails){
		RequestStatus requestStatus = new RequestStatus();
		ProfileDao dao = new ProfileDao();
		try {
			requestStatus = dao.updateProfile(profileObj);
			if(requestStatus.isRequestSuccess()){
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, profileObj.toString(),
						profileObj.getProfileId(), Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID), userDetails.getUserId());	
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Deletes selected profile from the database
	 * @param profileId Unique profile key 
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus deleteProfile(int profileId) {
		RequestStatus requestStatus = new RequestStatus();
		ProfileDao dao = new ProfileDao();
		try {
			requestStatus = dao.deleteProfile(profileId);
			if(requestStatus.isRequestSuccess()){
				HistoryDao.deleteHistoryEvent(profileId, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));	
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Deletes the selected profiles and their history events.
	 * 
	 * @param projectName  Key of the selected profiles
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus deleteProfileByName(String projectName) {
		RequestStatus requestStatus = new RequestStatus();		
		ProfileDao dao = new ProfileDao();
		try {
			// The project name is passed as the id text to history deletion, so history rows are
			// matched by that same value.
			requestStatus = dao.deleteSelectedProfiles(projectName);
			if(requestStatus.isRequestSuccess()){
				HistoryDao.deleteHistoryEventsByIds(projectName, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID));	
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Reads the profile details from the database
	 * @param profileId Unique profile identifier
	 * @return {@link ProfileVo}
	 */
	public static ProfileVo getProfile(int profileId) {
		ProfileDao dao = new ProfileDao();
		try {
			return dao.loadProfileDetails(profileId);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}		
		// A failed load returns an empty ProfileVo, so callers cannot tell "not found" from an
		// error by null.
		return new ProfileVo();
	}

	/**
	 * Returns a profileObject based on profile name
	 * @param profileName Unique profile name identifier
	 * @param isAllRequired Operator flag
	 * @return List<ProfileVo> object
	 */
	public static List<ProfileVo> getProfiles(String profileName, boolean isAllRequired) {
		ProfileDao dao = new ProfileDao();
		try {
			return dao.getAllProfileDetails(profileName, isAllRequired);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new LinkedList<>();
	}

	/**
	 * Updates profile attributes pertaining to the profile id and its corresponding options 
	 * and order values
	 * @param profileId Profile unique identifier
	 * @param mapValue key value pair of order and options values for profile      
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus updateProfileAttributes(int profileId, Map<String, String> mapValue) {
		try {
			ProfileDao dao = new ProfileDao();
			return dao.setProfilePreferences(profileId, mapValue);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new RequestStatus();
	}

	/**
	 * returns all Profile object in json
	 * @return JSONObject
	 */
	public final JSONObject toJson(){
		try {
			ProfileDao dao = new ProfileDao(userDetails);
			return dao.getDaObjectTypes();
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		
		// Unlike the static lookups, this returns null on failure, and userDetails is null when
		// the no-argument constructor was used.
		return null;	
	}
	
	/**
	 * Returns a list of Profiles for given Profile name---Profiletree
	 * @param projectId The project name is the foreign key
	 * @param isAllReq Boolean parameter
	 * @return JSONArray object
	 */
	public static JSONArray getProfilesJson(String projectId,boolean isAllReq){
		
		ProfileDao dao = new ProfileDao();
		try {
			return new JSONArray(dao.getProfilesTreeData(projectId, isAllReq));
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		
		return new JSONArray();
	}
		
	/**
	 * Update profile prefernce data
	 * @param profileId Unique profile key
	 * @param keyName key name
	 * @param keyValue key value
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus setProfileValue(int profileId, String keyName, String keyValue){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.setProfilePreference(profileId, keyName, keyValue);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new RequestStatus();
	}
	
	/**
	 * Returns the pereference value for a given key parameter
	 * @param profileId Unique profile key
	 * @param keyName key name corresponding to the attribute
	 * @return desired preference value
	 */ 
	public static String getProfileValue(int profileId, String keyName){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.getProfilePreference(profileId, keyName);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		// Returns null on failure, which is distinct from an empty preference value.
		return null;
	}

	/**
	 * Removes the profile details of a specified profile Id
	 * @param profileId Unique profile identifier
	 * @param keyName Key name of attribute
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus removeProfileValue(int profileId,String keyName){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.deleteProfileDetailsValue(profileId, keyName);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new RequestStatus();
	}
	
	/**
	 * activate the profile for given id
	 * @param profileId Unique profile key
	 * @return {@link RequestStatus}
	 */
	public static RequestStatus activateProfile(int profileId){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.setDefaultProfile(profileId);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new RequestStatus();
	}
	
	/**
	 * Returns the profiles grouped by key for the given name and value
	 * @param name name parameter
	 * @param value value parameter
	 * @return Map<String, List<ProfileVo>>
	 */
	public static Map<String, List<ProfileVo>> getProfileMap(String name,String value){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.loadProfilesToProjectMapCombo(name,value);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new HashMap<>();
	}

	/**
	 * Returns the order vs visibility details of profile attributes corresponding to
	 * the parameter of profile id
	 * @param profileId Unique profile identifier
	 * @return Map<String,String> containing the order and visibility pair of profiles
	 */
	public static Map<String,String> getProfileAttributes(int profileId) {
		ProfileDao dao = new ProfileDao();
		try {
			return dao.getMappingOrderandVisibilityPref(profileId);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new HashMap<>();
	}

	/**
	 * Retrieves a list of Profile Objects based on profile name
	 * @param projectName Profile name pertaining to project. Profile name is the foreign key in 
	 * creating a profile entry
	 * @param isAllReq Denotes if all the values of the parent level are to be returned for the Parent 
	 * Id parameter 
	 * @return List<ProfileVo> object
	 */
	public static List<ProfileVo> getProfilesByName(String projectName, boolean isAllReq) {
		ProfileDao dao = new ProfileDao(); 
		try {
			return dao.getProfilesTreeData(projectName, isAllReq);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new LinkedList<>();
	}

	/**
	 * getProfileIdForUserMap() returns the site profiles assigned to the given user
	 */
	public static Map<String, ProfileVo> getProfileIdForUserMap(String siteName,String userId,String userName){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.getProjectAssignedSiteProfiles(siteName, userId, userName);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new LinkedHashMap<>();
	}

	/**
	 * Returns the profile id of the profile assigned to the user
	 * @param projectName Name of the project selected on which user operates
	 * @param SiteName Name of the site available for the project
	 * @param userId Id of the logged in User
	 * @param userName Name of the logged in User
	 * @return int value consisting the profile id
	 */
	public final int getProfileIdForUser(String projectName, String SiteName, String userId, String userName) {
		int profileId = 0;
		// The arguments are passed as projectName, SiteName and userId into the siteName, userId
		// and userName parameters, so the map is keyed as that DAO call defines.
		Map<String, ProfileVo> profileMap = getProfileIdForUserMap(projectName, SiteName, userId);
		if (profileMap.size() > 0) {
			// If the user has no entry, the id of the first entry in the map's iteration order is
			// used. LinkedHashMap keeps insertion order, but the DAO's map type decides that
			// order.
			if (Objects.isNull(profileMap.get(userName))) {
				Set<Entry<String, ProfileVo>> entrySet = profileMap.entrySet();
				for (Entry<String, ProfileVo> entry : entrySet) {
					profileId = entry.getValue().getProfileId();
					break;
				}
			} else {
				profileId = profileMap.get(userName).getProfileId();
			}
		}
		if (profileId > 0) {
			ScopeObjectData scopeObjectData = new ScopeObjectData();
			List<String> listOfScopeId = scopeObjectData.getScopeObjectData(profileId + "", AMMObjectTypes.ADS_PROFILE_ID, AMMObjectTypes.ADS_USER_ID);
			// A scope list containing "-1" or the user name lets a stored column preference
			// replace the profile id. The stored value must be numeric, or parseInt throws.
			if (listOfScopeId.size() > 0) {
				if (listOfScopeId.contains("-1") || listOfScopeId.contains(userName)) {
					// The preference key joins the user name and project name; for example, user
					// "ann" and project "P1" give "MM_PROJECT_USER_PROFILE_PREFERENCE_ann_P1".
					String colPreferences = MappingManager.getColPreference("MM_PROJECT_USER_PROFILE_PREFERENCE_" + userName + "_" + projectName);
					if (colPreferences != null && !"".equals(colPreferences)) {
						profileId = Integer.parseInt(colPreferences);
					}
				}
			}
		}
		// Returns 0 when no profile is found.
		return profileId;
	}


	/**
	 * replaceProfileAttributes() replaces the ProfileAttributes of the given profile
	 */
	public static RequestStatus replaceProfileAttributes(int profileId,Map<String, String> mapValue){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.setProfilePreferences(profileId, mapValue);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new RequestStatus();
	}
	
	/**
	 * profile map for grid data
	 * @param projectName Profile name pertaining to project. Profile name is the foreign key in 
	 * creating a profile entry
	 * @return Map<String, List<ProfileVo>> object containing profile list against its type
	 */
	public static Map<String, List<ProfileVo>> getProfilesGrouped(String projectName){
		ProfileDao dao = new ProfileDao();
		try {
			return dao.loadGridProfilesCombo(projectName);
		} catch (Exception exception) {
			logger.error(exception.getMessage());
		}
		return new HashMap<>();
	}

	/**
	 * Returns the profile ID based on project name and preference name
	 * @param projectName Name of the project selected on which user operates
	 * @param preferenceName Preference name pertaining to project
	 * @return int value containing profile Id
	 */
	public static int getDefaultProfileId(String projectName, String preferenceName) {
		String objectTypeName=AMMObjectTypes.ADS_PROFILE_ID;
		String scopeTypeName=AMMObjectTypes.ADS_USER_ID;
		ProfileDao dao = new ProfileDao();
		
		int profileId = 0;
		// Unlike the other lookups, this call has no try block, so a DAO failure propagates to the
		// caller.
		Map<String,ProfileVo> profileMap=dao.getAllSiteProfiles();
		if (profileMap.size() > 0) {
			// When the project name has no entry, the first profile in the map's iteration order
			// is used as the default.
			if (Objects.isNull(profileMap.get(projectName))) {
				Set<Entry<String,ProfileVo>> entrySet = profileMap.entrySet();
				for (Entry<String,ProfileVo> entry : entrySet) {
					profileId = entry.getValue().getProfileId();
					break;
				}
			} else {
				profileId = profileMap.get(projectName).getProfileId();
			}
		}
		
		ScopeObjectData scopeObjectData = new ScopeObjectData();
		List<String> listOfScopeId = null;
		if (profileId > 0) {
			listOfScopeId = scopeObjectData.getScopeObjectData(profileId + "", objectTypeName, scopeTypeName);
			if (listOfScopeId.size() > 0) {
				// As in getProfileIdForUser, "-1" or a matching name in scope lets the named
				// column preference override the id.
				if (listOfScopeId.contains("-1") || listOfScopeId.contains(projectName)) {
					MappingManager mappingManager = new MappingManager();
					String colPreference = mappingManager.getColPreference(preferenceName);
					if (colPreference != null && !"".equals(colPreference)) {
						profileId = Integer.parseInt(colPreference);
					}
				}
			}
		}
		return profileId;
	}
}
