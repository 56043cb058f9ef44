/*
 * Reads and writes data steward role-group assignments and the lookup values behind form fields.
 * Each static method borrows a pooled connection unless it was handed one, prepares a statement
 * from a query key through SqlQueryLoader, binds parameters in the order its query expects, and
 * releases what it opened in finally. Failures are logged rather than thrown, and come back as
 * partial results, null, or a RequestStatus. Read methods fold joined rows into RolesGroup objects
 * keyed by RG_ID. updateDataStewardsWithUsers runs its inserts and removeDataStewardsWithUsers
 * deletes in one transaction on one connection. syncTechnicalMetadataAssignments is the one method
 * that reads the userDetails field.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.User;
import com.ads.forms.FormFieldData;
import com.ads.forms.UserForm;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleTypes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataStewardDao {

	private static final Logger logger = LogManager.getLogger(DataStewardDao.class);
	
	/**
	 * Stays null when the no-argument constructor is used; syncTechnicalMetadataAssignments hands
	 * it unchanged to DataStewardService.
	 */
	private UserDetails userDetails=null;
	
	public DataStewardDao(){}
	
	public DataStewardDao(UserDetails userDetails){
		this.userDetails=userDetails;
	}

	/**
	 * Returns user ID to full name for the given steward name, in the order the query yields rows.
	 * The caller's connection is reused only when the flag is true and the connection is non-null;
	 * otherwise one is borrowed and released here. If the query fails part-way, the rows read so
	 * far are returned.
	 */
	public static HashMap<Integer, String> getDataStewardUserNames(
			String dataStewardName, Connection connection,
			boolean isConnectionExist) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// The LinkedHashMap keeps row order even though callers see the HashMap type.
		HashMap<Integer, String> dataGroupsName = new LinkedHashMap<Integer, String>();
		try {
			// Forcing the flag to false tells finally to release the borrowed connection; a
			// connection supplied by the caller is left open.
			if (!isConnectionExist || connection ==null) {
				isConnectionExist=false;
				connection = ADSConnectionPool.getConnection();
			}
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.getdggroupusers");
			preparedStatement.setString(1, dataStewardName);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				dataGroupsName.put(resultSet.getInt("ID"),
										resultSet.getString("USER_FULL_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Error occured in getFormFiledDataNames method"
					+ e.getMessage(), e);
		} catch (Exception e) {
			logger.error("Error occured in getFormFiledDataNames method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement);
			// Only a connection this method borrowed is released; a caller's connection stays open
			// for further use.
			if (!isConnectionExist) {
				ADSConnectionPool.release(connection);
			}
		}
		return dataGroupsName;
	}

	/**
	 * Builds one RolesGroup per RG_ID, each holding the users of its rows, in first-seen group
	 * order. Example: rows (RG 3, user 10), (RG 3, user 11), (RG 5, user 10) give RG 3 with users
	 * 10 and 11, then RG 5 with user 10. The same user becomes a separate User object in each
	 * group.
	 */
	public static List<RolesGroup> getDataStewardsWithUsersForNewObject(int parentDGLevelId,int objectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<Integer, RolesGroup> rgMap = new HashMap<Integer, RolesGroup>();
		List<RolesGroup> rgList = new ArrayList<RolesGroup>();
		boolean isForsSMDefault = false;
		try {
			connection = ADSConnectionPool.getConnection();
			String sqlQuery = "com.ads.mm.formfields.formfielddao.getdatastewardswithusersnewobject";
			// The environment type id selects a different query, which takes four parameters
			// instead of three.
			if (parentDGLevelId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				sqlQuery = "com.ads.mm.formfields.formfielddao.getdatastewardswithusersnewobjectsm";
				isForsSMDefault = true;
			}

			preparedStatement=SqlQueryLoader.prepareStatement(connection, sqlQuery);
			
			// Bind order must match the chosen query: the environment query takes level, object,
			// level, object, and the other takes object, level, level.
			if (isForsSMDefault) {
				preparedStatement.setInt(1, parentDGLevelId);
				preparedStatement.setInt(2, objectId);
				preparedStatement.setInt(3, parentDGLevelId);
				preparedStatement.setInt(4, objectId);
			} else {
				preparedStatement.setInt(1, objectId);
				preparedStatement.setInt(2, parentDGLevelId);
				preparedStatement.setInt(3, parentDGLevelId);
			}

			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				int rgId = resultSet.getInt("RG_ID");
				String rgName = resultSet.getString("RG_NAME");
				int uId = resultSet.getInt("ID");
				String uName = resultSet.getString("USER_FULL_NAME");

				User user = new User();
				user.setId(uId);
				user.setFullName(uName);
				// rgMap finds a group by id and rgList keeps group order. Both hold the same
				// RolesGroup instance, so adding to its user list also changes the entry that will
				// be returned.
				if (!rgMap.containsKey(rgId)) {
					RolesGroup rg = new RolesGroup();
					rg.setId(rgId);
					rg.setName(rgName);
					List<User> userList = new ArrayList<>();
					userList.add(user);
					rg.setUsers(userList);
					rgMap.put(rgId, rg);
					rgList.add(rg);
				} else {
					RolesGroup rg = rgMap.get(rgId);
					List<User> userList = rg.getUsers();
					userList.add(user);
				}
			}
		} catch (SQLException e) {
			// On failure the caller gets whatever groups were built before the error, possibly an
			// empty list.
			logger.error("Error occured in getDataGovernanceWithUsersForNewObject method"
					+ e.getMessage(), e);
		} catch (Exception e) {
			logger.error("Error occured in getDataGovernanceWithUsersForNewObject method",
					e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return rgList;
	}

	/**
	 * Like the new-object variant, but edit mode builds the SQL text by placeholder substitution,
	 * and view mode fills each user's contact details. Each group gets two lists: users holds
	 * every row, and assignedUsers holds only rows whose ASSIGN_STATUS is not "0".
	 */
	public static List<RolesGroup> getDataStewardsWithUsers(int parentDGLevelId,
			int objectId, int objectTypeId, boolean isViewMode) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		HashMap<Integer, RolesGroup> rgMap = new HashMap<Integer, RolesGroup>();
		List<RolesGroup> rgList = new ArrayList<RolesGroup>();
		boolean isForsSMDefault = false;
		try {
			connection = ADSConnectionPool.getConnection();
			// Edit mode picks the SQL template and its criteria from the object type; view mode
			// uses one fixed query bound with type and object only.
			if(!isViewMode) {
				String sqlQueryWithOptimiz = SqlQueryLoader.getQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusers");
				// For environment, table and column types, the environment placeholder is filled
				// from objectId. Example: a table with objectId 42 becomes "(select SCE_ID from
				// SYSTEM_TABLE_METADATA where STM_ID = 42)"; an environment becomes just "42".
				// objectId is an int, so only digits enter the text.
				if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					isForsSMDefault = true;
					String odc = SqlQueryLoader.getQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusersforsm");
					sqlQueryWithOptimiz = odc.replace("%OBJECT_EnvironmentId_CRITERIA%", ""+objectId);
				} else if(objectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
					isForsSMDefault = true;
					String odc = SqlQueryLoader.getQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusersforsm");
					sqlQueryWithOptimiz = odc.replace("%OBJECT_EnvironmentId_CRITERIA%", "(select SCE_ID from SYSTEM_TABLE_METADATA where STM_ID = "+objectId+")");
				} else if(objectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
					isForsSMDefault = true;
					String odc = SqlQueryLoader.getQuery("com.ads.mm.formfields.formfielddao.getdatastewardswithusersforsm");
					sqlQueryWithOptimiz = odc.replace("%OBJECT_EnvironmentId_CRITERIA%", "(select SCE_ID from SYSTEM_TABLE_COLUMNS_METADATA where STCM_ID = "+objectId+")");
				} else if(objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
					// replaceAll treats its arguments as a regex and replacement pattern. It
					// behaves like replace here because neither this placeholder nor this subquery
					// holds a regex-special character.
					sqlQueryWithOptimiz = sqlQueryWithOptimiz.replaceAll("%OBJECT_CATALOG_ID_CRITERIA%", "SELECT CATEGORY_ID FROM BUSINESS_TERMS WHERE  BUS_TERM_ID = ?");
				} else if(objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
					sqlQueryWithOptimiz = sqlQueryWithOptimiz.replace("%OBJECT_CATALOG_ID_CRITERIA%", "SELECT CATALOG_ID FROM BG_POLICIES WHERE  ID = ?");
				} else if(objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
					sqlQueryWithOptimiz = sqlQueryWithOptimiz.replace("%OBJECT_CATALOG_ID_CRITERIA%", "SELECT CATALOG_ID FROM BG_BUSINESS_RULES WHERE  ID = ?");
				} else {
					// Any other type falls through to the custom objects lookup. Every catalog
					// subquery adds its own ? placeholder.
					sqlQueryWithOptimiz = sqlQueryWithOptimiz.replace("%OBJECT_CATALOG_ID_CRITERIA%", "SELECT CATEGORY_ID FROM BG_CUSTOM_OBJECTS WHERE  ID = ?");
				}

				// Environment substitutions add no placeholder, so four binds suffice. Catalog
				// substitutions add one ?, so the else branch binds objectId a second time, five
				// binds in all.
				if (isForsSMDefault) {
					preparedStatement = connection.prepareStatement(sqlQueryWithOptimiz);
					preparedStatement.setInt(1, objectTypeId);
					preparedStatement.setInt(2, objectId);
					preparedStatement.setInt(3, parentDGLevelId);
					preparedStatement.setInt(4, parentDGLevelId);
					
				} else {
					preparedStatement = connection.prepareStatement(sqlQueryWithOptimiz);
					preparedStatement.setInt(1, objectTypeId);
					preparedStatement.setInt(2, objectId);
					preparedStatement.setInt(3, objectId);
					preparedStatement.setInt(4, parentDGLevelId);
					preparedStatement.setInt(5, parentDGLevelId);
				}
			} else {
				preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.getdatastewardswithusers.viewmode");
				preparedStatement.setInt(1, objectTypeId);
				preparedStatement.setInt(2, objectId);
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				int rgId = resultSet.getInt("RG_ID");
				String rgName = resultSet.getString("RG_NAME");
				int uId = resultSet.getInt("ID");
				String uName = resultSet.getString("USER_FULL_NAME");
				// A trimmed status of "0" marks a user who belongs to the group but is not
				// assigned; any other value counts as assigned.
				String userAssignedStatus = resultSet.getString("ASSIGN_STATUS");
				boolean isValidUserAssigned = true;
				if("0".equals(userAssignedStatus.trim())) {
					isValidUserAssigned = false;
				}
				// A UserManager is created for every row, but it is used only in view mode.
				UserManager userManage= new UserManager();
				User user = new User();
				user.setId(uId);
				user.setFullName(uName);
				// View mode reads USER_ID and copies mobile, telephone, manager, company, title
				// and email from the matching user form.
				if(isViewMode){
					user.setUserId(resultSet.getString("USER_ID"));
					UserForm userForm = userManage.getUserDetailsById(user.getUserId());
				    user.setMobile(userForm.getUserMobileNo());
				    user.setTelephone(userForm.getUserTelephoneNo());
				    user.setReportingManager(userForm.getUserReportToMgrName());
				    user.setCompanyName(userForm.getUserCompany());
	                user.setCompanyTitle(userForm.getUserCompanyTilte());
	                user.setEmail(userForm.getUserEmailAddress());
				}
				// Example: rows (RG 2, user 7, "1") and (RG 2, user 8, "0") give users [7, 8] and
				// assignedUsers [7].
				if (!rgMap.containsKey(rgId)) {
					RolesGroup rg = new RolesGroup();
					rg.setId(rgId);
					rg.setName(rgName);
					List<User> userList = new ArrayList<>();
					List<User> assignedList = new ArrayList<>();
					if(isValidUserAssigned) {
						assignedList.add(user);
					}
					userList.add(user);
					rg.setUsers(userList);
					rg.setAssignedUsers(assignedList);
					rgMap.put(rgId, rg);
					rgList.add(rg);
				} else {
					RolesGroup rg = rgMap.get(rgId);
					List<User> userList = rg.getUsers();
					List<User> assignedList = rg.getAssignedUsers();
					if(isValidUserAssigned) {
						assignedList.add(user);
					}
					userList.add(user);
				}
			}
		} catch (SQLException e) {
			logger.error("Error occured in getDataGovernanceWithUsers method"
					+ e.getMessage(), e);
		} catch (Exception e) {
			logger.error("Error occured in getDataGovernanceWithUsers method",
					e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return rgList;
	}

	/**
	 * Queues one delete per object id, passing that object's role-group ids as a comma-separated
	 * string, and runs them as a single batch. Returns false if anything throws, including an
	 * object id missing from the map, where the null list fails on toString. On a caller's
	 * connection it neither commits nor closes, so the deletes join the caller's transaction.
	 */
	private static boolean removeDataStewardsWithUsers(
			Map<Integer, List<Integer>> objectRgMap, List<Integer> objectIds,
			Integer parentDGId, Connection connection,
			boolean isConnectionEsists) {
		PreparedStatement preparedStatement = null;
		boolean retFlag = true;
		try {
			// Only a null connection triggers borrowing. A non-null connection is trusted to
			// belong to the caller whatever flag was passed.
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
				isConnectionEsists = false;
			}
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.removedatastewardswithusers");
			for (Integer integer : objectIds) {
				
				List<Integer> rgIds = objectRgMap.get(integer);
				// List.toString gives "[4, 9]", and stripping the brackets and ", " leaves "4,9".
				// An empty list yields "".
				String csvRgIds = rgIds.toString().replace("[", "").replace("]", "").replace(", ", ",");
				
				preparedStatement.setInt(1, parentDGId);
				preparedStatement.setInt(2, integer);
				preparedStatement.setString(3, csvRgIds);
				preparedStatement.addBatch();
			}
			preparedStatement.executeBatch();
		} catch (SQLException e) {
			retFlag = false;
			logger.error("Error occured in removeDataGovernanceWithUsers method"
					+ e.getMessage(), e);
		} catch (Exception e) {
			retFlag = false;
			logger.error("Error occured in removeDataGovernanceWithUsers method",
					e);
		} finally {
			ADSConnectionPool.release(preparedStatement);
			if(!isConnectionEsists) {
				ADSConnectionPool.release(connection);
			}
		}
		return retFlag;
	}

	/**
	 * For every object id and every role group in the JSON, queues one insert per selected user,
	 * recording that object's group ids. It then deletes the existing assignments for those groups
	 * and runs the queued inserts, all on one connection. It commits only when the status reports
	 * success and otherwise rolls back in finally. Example: two objects and one group with users
	 * [5, 6] give four batch entries and map each object to that group.
	 */
	public final RequestStatus updateDataStewardsWithUsers(List<Integer> objectIds,
			Integer parentDGId, JSONArray objectRgUsers) {
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus();
		Map<Integer,List<Integer>> updateObjectRgMap = new LinkedHashMap<>();
		int updateCount=0;
		try {
			connection = ADSConnectionPool.getConnection();
			// With autocommit off, the deletes and the inserts commit or roll back together.
			connection.setAutoCommit(false);
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardswithusers");
			for (Integer objectId : objectIds) {
				// A group whose selectedUsers is empty is still recorded in rgIds. Its old
				// assignments are therefore deleted and nothing replaces them, which clears the
				// group.
				List<Integer> rgIds = new ArrayList<>(objectRgUsers.length());
				for (int j = 0; j < objectRgUsers.length(); j++) {
					JSONObject jsonObject= objectRgUsers.getJSONObject(j);
					JSONArray users = jsonObject.getJSONArray("selectedUsers");
					// Parameters 1 to 3 are set once per group and parameter 4 once per user. Each
					// addBatch captures the values current at that moment.
					preparedStatement.setInt(1, parentDGId);
					preparedStatement.setInt(2, objectId);
					preparedStatement.setInt(3, jsonObject.getInt("roleGroupId"));
					rgIds.add(jsonObject.getInt("roleGroupId"));
					for (int k = 0; k < users.length(); k++) {
						preparedStatement.setInt(4, users.getInt(k));
						preparedStatement.addBatch();
						updateCount++;
					}
				}
				updateObjectRgMap.put(objectId, rgIds);
			}
			
			// Removal runs before executeBatch, so old rows go before the new ones are inserted.
			// Passing true keeps the shared connection open and uncommitted.
			if(removeDataStewardsWithUsers(updateObjectRgMap, objectIds, parentDGId, connection, true)) {
				requestStatus.setRequestSuccess(true);
				// With no users selected anywhere, the batch is skipped and success stays true
				// from the removal, so a pure clearing still commits.
				if(updateCount > 0) {
					int[] row = preparedStatement.executeBatch();
					if(row.length > 0) {
						requestStatus.setRequestSuccess(true);
					} else {
						requestStatus.setRequestSuccess(false);
					}
				}
			}
			if(requestStatus.isRequestSuccess()) {
				connection.commit();
			}
			
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Error occured in updateDataGovernanceWithUsers method"
					+ e.getMessage(), e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Error occured in updateDataGovernanceWithUsers method",
					e);
		} finally {
			try {
				// This covers both a removal that returned false and any exception, so neither
				// half of the change remains.
				if(!requestStatus.isRequestSuccess() && connection!= null) {
					connection.rollback();
				}
			} catch (SQLException e) {
				logger.error("Exception Occured in updateDataGovernanceWithUsers", e);
			}
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * This method is to update to multi objects
	 * */
	public static RequestStatus bulkUpdateDataStewardUpdateOption(
			List<Integer> objectIds, Integer dataStewardId, JSONArray objectRgUsers) {
		// Unlike updateDataStewardsWithUsers, it deletes nothing first and neither commits nor
		// changes autocommit. It batches one entry per selected user per group per object. An
		// empty batch returns an empty array, so success is never set true and keeps the
		// RequestStatus default.
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatagovernancewithusersupdateoption");
			for (Integer objectId : objectIds) {
				for (int j = 0; j < objectRgUsers.length(); j++) {
					JSONObject jsonObject= objectRgUsers.getJSONObject(j);
					JSONArray users = jsonObject.getJSONArray("selectedUsers");
					preparedStatement.setInt(1, dataStewardId);
					preparedStatement.setInt(2, objectId);
					preparedStatement.setInt(3, jsonObject.getInt("roleGroupId"));
					for (int k = 0; k < users.length(); k++) {
						preparedStatement.setInt(4, users.getInt(k));
						preparedStatement.addBatch();
					}
				}
			}
			int[] row = preparedStatement.executeBatch();
			if(row.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
			
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Error occured in bulkUpdateDataGovernanceUpdateOption method"
					+ e.getMessage(), e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Error occured in bulkUpdateDataGovernanceUpdateOption method",
					e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Maps every row for the field name to a FormFieldData and formats both timestamps through
	 * CommonDao. The result is null, not empty, when the query returns no rows. After an exception
	 * it is the list built so far, which may be empty.
	 */
	public static List<FormFieldData> getFormFieldDataList(String fieldName){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		List<FormFieldData> list =new ArrayList<FormFieldData>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.getformfielddatalistbyfiledname");
			preparedStatement.setString(1, fieldName);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()){
				FormFieldData  formFieldData = new FormFieldData();
				CommonDao commonDao = new CommonDao();
				formFieldData.setFieldId(resultSet.getString("FIELD_ID"));
				formFieldData.setFieldDataId(resultSet.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(resultSet.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(resultSet.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(resultSet.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(resultSet.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(resultSet.getString("CREATED_BY"));
				java.sql.Timestamp createdTimestamp = resultSet.getTimestamp("CREATED_DATE");
				java.sql.Timestamp lastModifiedTimestamp = resultSet.getTimestamp("LAST_MODIFIED_DATE");
				String createdTime = commonDao.formatTimestamp(createdTimestamp);
				String lastModifiedTime = commonDao.formatTimestamp(lastModifiedTimestamp);
				formFieldData.setCreatedTime(createdTime);
				formFieldData.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(lastModifiedTime);
				list.add(formFieldData);
			}
			// Callers must check for null rather than for an empty list.
			if(list.isEmpty()){
				list=null;
			}
			
		} catch (SQLException e) {
			logger.error("Error occured in getFormFieldDataList method fieldName : "
					+ fieldName, e);
	    
		} catch (Exception e) {
			logger.error("Error occured in getFormFieldDataList method fieldName : "
					+ fieldName, e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return list;
	}
	
	/**
	 * Always returns an object: if no row matches or the query fails, its fields stay unset. Dates
	 * are read as strings and reformatted by DateFormatUtil, unlike the Timestamp path in
	 * getFormFieldDataList.
	 */
	public static FormFieldData getFormFieldData(int formFieldId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		FormFieldData  formFieldData = new FormFieldData();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.getformfieldbyformfieldid");
			preparedStatement.setInt(1, formFieldId);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				formFieldData.setFieldId(resultSet.getString("FIELD_ID"));
				formFieldData.setFieldDataId(resultSet.getString("FIELD_DATA_ID"));
				formFieldData.setFieldData(resultSet.getString("FIELD_DATA"));
				formFieldData.setFieldDescription(resultSet.getString("FIELD_DESCRIPTION"));
				formFieldData.setIspublished(resultSet.getString("IS_PUBLISHED"));
				formFieldData.setIsSystemBased(resultSet.getString("IS_SYSTEM_BASED"));
				formFieldData.setCreatedBy(resultSet.getString("CREATED_BY"));
				formFieldData.setCreatedTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE")));
				formFieldData.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				formFieldData.setLastModifiedTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE")));
			}
			
		} catch (SQLException e) {
			logger.error("Error occured in getFormFieldData method formFieldId : "
					+ formFieldId, e);
	    
		} catch (Exception e) {
			logger.error("Error occured in getFormFieldData method formFieldId : "
					+ formFieldId, e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return formFieldData;
	}
	
	/**
	 * Success means at least one row was deleted. On an exception the status is left at its
	 * default and the error is only logged. resultSet is never assigned, so finally releases a
	 * null result set.
	 */
	public static RequestStatus deleteFormFieldData(String fieldDataId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		int row;
		RequestStatus status = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.deleteformfielddetailsbyfromfieldid");
			preparedStatement.setString(1, fieldDataId);
			row = preparedStatement.executeUpdate();
			if(row > 0){
				status.setRequestSuccess(true);
			}else{
				status.setRequestSuccess(false);
			}
			
		} catch (SQLException e) {
			logger.error("Error occured in deleteFormFieldData method with fieldID : "+ApplicationUtil.replaceCLRFString(fieldDataId), e);
	    
		} catch (Exception e) {
			logger.error("Error occured in deleteFormFieldData method with fieldID : "+ApplicationUtil.replaceCLRFString(fieldDataId), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return status;
	}
	
	/**
	 * Updates the value, description, published flag and modification stamp of the row identified
	 * by getFieldDataId, with the time taken from CommonDao.getDateTime. Success requires at least
	 * one updated row; exceptions set it false.
	 */
	public static RequestStatus updateFormFieldDataDetails(FormFieldData  formFieldData,String lastModifiedBy){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		int row;
		RequestStatus status = new RequestStatus();
		try {
			CommonDao  commonDao = new CommonDao();
			Timestamp lastModifiedDate= commonDao.getDateTime();
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.updateformfielddatadetails");
			preparedStatement.setString(1, formFieldData.getFieldData());
			preparedStatement.setString(2, formFieldData.getFieldDescription());
			// Calling equalsIgnoreCase on the literal means a null or any value other than "1"
			// stores "N"; only "1" stores "Y".
			preparedStatement.setString(3, ("1".equalsIgnoreCase(formFieldData.getIspublished())? "Y": "N"));
			preparedStatement.setString(4, lastModifiedBy);
			preparedStatement.setTimestamp(5, lastModifiedDate);
			preparedStatement.setString(6, formFieldData.getFieldDataId());
			row = preparedStatement.executeUpdate();
			if(row > 0){
				status.setRequestSuccess(true);
			}else{
				status.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			logger.error("Error occured in updateFormFieldDataDetails method", e);
	    
		} catch (Exception e) {
			status.setRequestSuccess(false);
			logger.error("Error occured in updateFormFieldDataDetails method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return status;
	}
	
	/**
	 * Inserts a new value under fieldId, with the creator and the last modifier both set to
	 * userId. Both date columns get the same currentAddDate, so a new row shows identical created
	 * and modified times.
	 */
	public static RequestStatus addFormFieldDataDetails(FormFieldData  formFieldData,String fieldId,String userId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		int row;
		RequestStatus status = new RequestStatus();
		try {
			CommonDao  commonDao = new CommonDao();
			Timestamp currentAddDate = commonDao.getDateTime();
		
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.insertformfielddata");
			preparedStatement.setString(1,fieldId );
			preparedStatement.setString(2,formFieldData.getFieldData() );
			preparedStatement.setString(3,formFieldData.getFieldDescription() );
			preparedStatement.setString(4, ("1".equalsIgnoreCase(formFieldData.getIspublished())? "Y": "N") );
			preparedStatement.setString(5, userId);
			preparedStatement.setTimestamp(6, currentAddDate);
			preparedStatement.setString(7, userId);
			preparedStatement.setTimestamp(8, currentAddDate);
			row = preparedStatement.executeUpdate();
		
			if(row > 0){
				status.setRequestSuccess(true);
			}else{
				status.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			status.setRequestSuccess(false);
			logger.error("Error occured in addFormFieldDataDetails method", e);
	    
		} catch (Exception e) {
			status.setRequestSuccess(false);
			logger.error("Error occured in addFormFieldDataDetails method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return status;
	}
	
	/**
	 * Binds the same name to all four placeholders. Success becomes true at the first row whose
	 * STEWARD_COUNT is above zero, and false only when rows exist but all are zero. With no rows
	 * the status keeps its default. STEWARD_COUNT is read as text and parsed, so a non-numeric
	 * value ends in the generic catch.
	 */
	public static RequestStatus isDataStewardUsed(String userName){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		RequestStatus status = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.isdatastewardused");
			preparedStatement.setString(1,userName );
			preparedStatement.setString(2,userName );
			preparedStatement.setString(3,userName );
			preparedStatement.setString(4,userName );
			
		
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()){
			  int count = Integer.parseInt(resultSet.getString("STEWARD_COUNT"));
			  if(count > 0){
				  status.setRequestSuccess(true);
				  break;
			  }else{
				  status.setRequestSuccess(false);
			  }
			}
		} catch (SQLException e) {
			logger.error("Error occured in isDataStewardUsed method with dataStewardName : "+ApplicationUtil.replaceCLRFString(userName), e);
	    
		} catch (Exception e) {
			logger.error("Error occured in isDataStewardUsed method with dataStewardName : "+ApplicationUtil.replaceCLRFString(userName), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return status;
	}
	
	/**
	 * Runs four rename updates in fixed order (system, environment, tables, columns) on one
	 * connection, each with the new name first and the old name second. Row counts are ignored, so
	 * success is true even when nothing matched. There is no commit or rollback here, so a failure
	 * part-way leaves the status unset, and this method does not undo the earlier updates.
	 */
	public static RequestStatus updateDataStewardForAllTables(String userName,String updateName){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet=null;
		RequestStatus status = new RequestStatus();
		try {
			int row;
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforsys");
			preparedStatement.setString(1, updateName);
			preparedStatement.setString(2,userName );
			row=preparedStatement.executeUpdate();
			// Each statement is released before the variable is reused; finally releases only the
			// last one.
			ADSConnectionPool.release( null, preparedStatement);

			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforenvi");
			preparedStatement.setString(1, updateName);
			preparedStatement.setString(2,userName );
			row=preparedStatement.executeUpdate(); 
			ADSConnectionPool.release( null, preparedStatement);
			
			
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardfortables");
			preparedStatement.setString(1, updateName);
			preparedStatement.setString(2,userName );
			row=preparedStatement.executeUpdate();
			ADSConnectionPool.release( null, preparedStatement);

			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforcolumns");
			preparedStatement.setString(1, updateName);
			preparedStatement.setString(2,userName );
			row=preparedStatement.executeUpdate();	
			ADSConnectionPool.release( null, preparedStatement);				
			
			status.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Error occured in updatingDataStewardForAllTables method with fieldID : "+ApplicationUtil.replaceCLRFString(userName)+ApplicationUtil.replaceCLRFString(updateName), e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return status;
	}
	
	/**
	 * Same rename pattern over five query keys, ending with the RDM table, using the replacement
	 * name as parameter 1 and the old name as parameter 2. Nothing is returned, so failures are
	 * visible only in the log.
	 */
	public static void autoUpdateDataStewardUserName2(String dataStewardName,String replacementDataStewardName) {
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforsystem");
			preparedStatement.setString(1, replacementDataStewardName);
			preparedStatement.setString(2, dataStewardName); 
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);
			
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforenv");
			preparedStatement.setString(1, replacementDataStewardName);
			preparedStatement.setString(2, dataStewardName); 
			preparedStatement.executeUpdate(); 
			ADSConnectionPool.release(preparedStatement);
			
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardfortable");
			preparedStatement.setString(1, replacementDataStewardName);
			preparedStatement.setString(2, dataStewardName); 
			preparedStatement.executeUpdate();	
			ADSConnectionPool.release(preparedStatement);
			
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforcolumn");
			preparedStatement.setString(1, replacementDataStewardName);
			preparedStatement.setString(2, dataStewardName); 
			preparedStatement.executeUpdate(); 
			ADSConnectionPool.release(preparedStatement);
			
			// The fifth statement is not released in the try block; the release in finally covers
			// it.
			preparedStatement=SqlQueryLoader.prepareStatement(connection, "com.ads.mm.formfields.formfielddao.updatedatastewardforrdmtable");
			preparedStatement.setString(1, replacementDataStewardName);
			preparedStatement.setString(2, dataStewardName); 
			preparedStatement.executeUpdate();	
		} catch (Exception exception) {
			logger.error(
					ApplicationUtil
							.escapeJava("Error occured in autoUpdateDataStewardUserName() method"),exception);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
	}
	
	/**
	 * Batches one update per map entry, binding the value, dgId and the key. It flushes every 5000
	 * entries and once more for the remainder. Example: 12000 entries run batches at 5000 and
	 * 10000, then a final 2000. Only SQLException is caught, so other exceptions propagate after
	 * finally releases resources.
	 */
	public static boolean updateMetadataDataGovernanceVersions(
			HashMap<String, String> assignedMetaVersions, int dgId, Connection connection, boolean isConnectionEsists) {
		PreparedStatement preparedStatement=null;
		boolean status= false;
		try {
			int c=0;
			// A non-null connection passed with the flag false is ignored and a fresh one is
			// borrowed. That connection is committed, or rolled back on SQLException, here. On a
			// caller's connection nothing is committed, and the caller decides.
			if (connection==null || !isConnectionEsists) {
				connection=ADSConnectionPool.getConnection();
				isConnectionEsists= false;
				connection.setAutoCommit(false);
			}
			preparedStatement=SqlQueryLoader.prepareStatement(connection,"com.ads.mm.formfields.formfielddao.metadatadgversioning");
			for (Map.Entry<String, String> entry : assignedMetaVersions.entrySet()) {
				preparedStatement.setString(1, entry.getValue());
				preparedStatement.setInt(2, dgId);
				preparedStatement.setString(3, entry.getKey());
				preparedStatement.addBatch();
				c++;
				// Resetting the counter after a flush lets the check after the loop run only for
				// the leftover entries.
				if(c == 5000){
					preparedStatement.executeBatch(); 
					preparedStatement.clearBatch();
					preparedStatement.clearParameters();
					c = 0; 
				}
			}
			if(c > 0){
				preparedStatement.executeBatch(); 
			}
			status = true;
			if(!isConnectionEsists){
				connection.commit();
			}

		} catch (SQLException e) {
			if(!isConnectionEsists){
				try {
					connection.rollback();
				} catch (Exception ex) {
					logger.error("Exception Occured during Method metadataDGVersioning rollback ",ex);
				}
			}
			logger.error("Exception Occured in metadataDGVersioning method", e);
		} finally {
			ADSConnectionPool.release(preparedStatement);
			if(!isConnectionEsists){
				ADSConnectionPool.release(connection);
			}
		}
		return status;
	}
	
	/**
	 * Reads the requested role groups and users from the JSON, then calls a stored routine for the
	 * technical assets linked to the steward and the listed assets. For each related parent it
	 * reapplies the requested users through DataStewardService, per object type. Failure returns
	 * early with the message, and finally still releases the statement and connection.
	 */
	public final RequestStatus syncTechnicalMetadataAssignments(JSONArray objectRgUsers, List<Integer> synchTechnicalAssets, Integer dataStewardId, String modifiedBy) {
		Connection connection = null;
		CallableStatement presparedStatement=null;
		boolean isOracleDB = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
		ResultSet resultSet = null;
		RequestStatus requestStatus = new RequestStatus();
		try {	
			// Entry<RgId, assignedUsers>
			HashMap<Integer,List<Integer>> selectedRgsAndUsers = new HashMap<>();
			List<Integer> rgIds = new ArrayList<>(objectRgUsers.length());
			for (int j = 0; j < objectRgUsers.length(); j++) {
				JSONObject roleGroupObj= objectRgUsers.getJSONObject(j);
				JSONArray users = roleGroupObj.getJSONArray("selectedUsers");
				Integer roleGroupId = roleGroupObj .getInt("roleGroupId");
				rgIds.add(roleGroupObj.getInt("roleGroupId"));
				// getOrDefault followed by put merges repeated entries for one group. Example: two
				// entries for RG 3 with users [1] and [2] give [1, 2].
				List<Integer> selectedUsers = selectedRgsAndUsers.getOrDefault(roleGroupId, new ArrayList<>());
				for (int k = 0; k < users.length(); k++) {
					selectedUsers.add(users.getInt(k));
				}
				selectedRgsAndUsers.put(roleGroupId, selectedUsers);
			}
			// get table and column details
			String assets = synchTechnicalAssets.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			connection = ADSConnectionPool.getConnection();
			presparedStatement=SqlQueryLoader.prepareCall(connection,"com.ads.mm.formfields.formfielddao.getassociatedtechnicalmetadata");
			// Oracle binds nine parameters: steward id, environment type, table and column types,
			// user and role type ids, assets twice, and a REF CURSOR out parameter at 9 that holds
			// the rows. Other databases put assets first, bind it once, take seven inputs, and
			// read the result set directly.
			if(isOracleDB) {
				presparedStatement.setInt(1,dataStewardId);
				presparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				// 0 stands in for the table or column type when that feature flag is off.
				presparedStatement.setInt(3, ApplicationUtil.TABLE_DG_ENABLED ? Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) : 0 );
				presparedStatement.setInt(4, ApplicationUtil.COLUMN_DG_ENABLED ? Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) : 0);
				presparedStatement.setInt(5, Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				presparedStatement.setInt(6, Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				presparedStatement.setString(7, assets);
				presparedStatement.setString(8, assets);
				presparedStatement.registerOutParameter(9, OracleTypes.CURSOR);
				presparedStatement.execute();
				resultSet = (ResultSet) presparedStatement.getObject(9);
			} else { 
				presparedStatement.setString(1, assets);
				presparedStatement.setInt(2, dataStewardId);
				presparedStatement.setInt(3, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				presparedStatement.setInt(4, ApplicationUtil.TABLE_DG_ENABLED ? Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) : 0 );
				presparedStatement.setInt(5, ApplicationUtil.COLUMN_DG_ENABLED ? Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID) : 0);
				presparedStatement.setInt(6, Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
				presparedStatement.setInt(7, Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
				
				resultSet = presparedStatement.executeQuery();
			}
			
			// <parent id, <rg id, selected users>>
			HashMap<Integer,HashMap<Integer,List<Integer>>> techAssetRgMap= new HashMap<>();
			// <parent id, <object type id, object ids>>
			HashMap<Integer,HashMap<Integer,List<Integer>>> parentObjectMap= new HashMap<>();
			while (resultSet.next()) {
				int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");
				int objectId = resultSet.getInt("OBJECT_ID");
				int assignedTo = resultSet.getInt("PARENT_ID");
				int rgId = resultSet.getInt("RG_ID");
				int userId = resultSet.getInt("USER_ID");
				
				// Rows for groups that were not part of the request are skipped entirely.
				if (selectedRgsAndUsers.containsKey(rgId)) {
					HashMap<Integer,List<Integer>> rgUsers= techAssetRgMap.getOrDefault(assignedTo, new HashMap<>());
					List<Integer> users= rgUsers.getOrDefault(rgId, new ArrayList<>());
					// Each user is added once per parent and group, and only if the request
					// selected that user. The group entry is still stored when the user was not
					// selected, so it can reach applyDataStewards with an empty list. Example:
					// parent 100 and RG 3 with selected user 7; rows for users 7 and 8 give {100:
					// {3: [7]}}, and a row for user 8 alone gives {100: {3: []}}.
					if (!users.contains(userId)) {
						if(selectedRgsAndUsers.get(rgId).contains(userId)) {
							users.add(userId);
						}
						rgUsers.put(rgId, users );
						techAssetRgMap.put(assignedTo, rgUsers);
					}
					
					// Object ids are grouped by parent and then by type, without duplicates. This
					// runs for every kept row, so each parent in techAssetRgMap also has objects.
					HashMap<Integer,List<Integer>> objectsByType=parentObjectMap.getOrDefault(assignedTo, new HashMap<>());
					List<Integer> objectIds= objectsByType.getOrDefault(objectTypeId, new ArrayList<>());
					if (!objectIds.contains(objectId)) {
						objectIds.add(objectId);
						objectsByType.put(objectTypeId, objectIds);
						parentObjectMap.put(assignedTo, objectsByType);
					}
				}
			}
			// Update changes in SM
			DataStewardService dataStewardService = new DataStewardService(userDetails); 
			// Rebuilds a JSON array shaped like the input for each parent and applies it to each
			// object type's ids. modifiedBy fills both user arguments.
			for (Integer assetKey : techAssetRgMap.keySet()) {
				HashMap<Integer, List<Integer>> rgUsers = techAssetRgMap.get(assetKey);
				JSONArray newRgArray= new JSONArray();
				for (Integer rgKey: rgUsers.keySet()) {
					JSONObject newRg= new JSONObject();
					newRg.put("roleGroupId", rgKey);
					// org.json wraps the List in a JSONArray, matching the selectedUsers shape
					// that was read from the input.
					newRg.put("selectedUsers", rgUsers.get(rgKey));
					newRgArray.put(newRg);
				}
				HashMap<Integer, List<Integer>> objectsByType = parentObjectMap.getOrDefault(assetKey, new HashMap<>());
				if(!objectsByType.isEmpty()) {
					
					for(Integer objectTypeId: objectsByType.keySet()) {
						dataStewardService.applyDataStewards(newRgArray, objectsByType.get(objectTypeId), String.valueOf(objectTypeId),modifiedBy,modifiedBy,false);
					}
				}
			}
			// Success does not depend on the applyDataStewards calls, whose results are not
			// checked.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Error occured in updateDataGovernanceWithUsers method",
					e);
			// Both the failure path and the normal path return the RequestStatus built here, so
			// callers can tell the outcome.
			return requestStatus;
		} finally {
			ADSConnectionPool.release(resultSet, presparedStatement, connection);
		}
		return requestStatus;
	}
}
