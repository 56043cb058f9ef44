/*
 * Reads and updates business-glossary terms and column classifications for a chatbot feature, and
 * returns the results as JSON. Read methods borrow a pooled connection, bind parameters, map each
 * row to a JSONObject and release their resources in finally. When a read fails, the error is
 * logged and the JSON built so far is returned. Write methods batch one statement per entry of the
 * payload's "content" array inside a transaction, commit when the work succeeds, roll back on
 * failure and report the outcome through RequestStatus. joinObjectIds turns payload ids into the
 * comma-joined string that the lookup queries bind.
 */
package com.raldaro.ai.chatbot;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.CustomTypeService;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class ChatBotDao {

	private static final Logger logger = LogManager.getLogger(ChatBotDao.class);
	/**
	 * User whose id, full name and master permission feed query parameters and audit text; it
	 * stays null after the no-argument constructor, so the methods that read it need an instance
	 * built with the one-argument constructor.
	 */
	private UserDetails userDetails = null;

	public ChatBotDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public ChatBotDao() {
	}

	/**
	 * Runs caller-supplied SQL that must declare six parameters in this order: term catalog type
	 * id, access flag, user type id, user id, role type id, user id. Each row becomes an object
	 * with objectId, catalogName, businessTerm and glossaryPath. On SQLException or JSONException
	 * the rows mapped so far are still returned, so a failure before the first row yields "[]".
	 */
	public String executeBusinessTermQuery(String query) {
		logger.debug("Executing data query: {}", query); // Log full query
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		boolean hasMasterPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
		// Master permission goes into the query as the string "1", otherwise "0".
		int hasUserLevelAccess = (hasMasterPermission) ? 1 : 0;

		try {
			conn = ADSConnectionPool.getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, AMMObjectTypes.BGM_TERM_CATALOG_ID);
			stmt.setString(2, String.valueOf(hasUserLevelAccess));
			stmt.setString(3, AMMObjectTypes.ADS_USER_ID);
			stmt.setString(4, userDetails.getUserId());
			stmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			stmt.setString(6, userDetails.getUserId());

			rs = stmt.executeQuery();
			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("objectId", rs.getString("BUS_TERM_ID"));
				jsonObject.put("catalogName", rs.getString("CATEGORY_NAME"));
				jsonObject.put("businessTerm", rs.getString("BUS_TERM_NAME"));
				jsonObject.put("glossaryPath", rs.getString("GLOSSARY_PATH"));
				jsonArray.put(jsonObject);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception while executeBusinessTermQuery method : executeBusinessTermQuery ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		String jsonData = jsonArray.toString();
		logger.debug("JSON Data: {}", jsonData); // Debug the JSON response
		return jsonData;
	}

	/**
	 * Same flow as executeBusinessTermQuery, but the access flag is the first parameter and the
	 * environment type id the second, and each row maps to systemName, environmentName, tableName,
	 * columnName and objectId.
	 */
	public String executeSDIQuery(String query) {
		logger.debug("Executing data query: {}", query); // Log full query
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		boolean hasMasterPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
		int hasUserLevelAccess = (hasMasterPermission) ? 1 : 0;

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, String.valueOf(hasUserLevelAccess));
			pstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
			pstmt.setString(4, userDetails.getUserId());
			pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstmt.setString(6, userDetails.getUserId());

			rs = pstmt.executeQuery();
			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("systemName", rs.getString("system_name"));
				jsonObject.put("environmentName", rs.getString("system_env_name"));
				jsonObject.put("tableName", rs.getString("table_name"));
				jsonObject.put("columnName", rs.getString("column_name"));
				jsonObject.put("objectId", rs.getString("STCM_ID"));
				jsonArray.put(jsonObject);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception while executeSDIQuery method : executeSDIQuery ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		String jsonData = jsonArray.toString();
		logger.debug("JSON Data: {}", jsonData); // Debug the JSON response
		return jsonData;
	}

	/**
	 * Updates each content entry's definition in one batch on a single transaction, then writes
	 * activity history before committing. Any SQLException or RuntimeException, including
	 * JSONException for a missing or non-integer field, rolls everything back and returns a failed
	 * status with a message.
	 */
	public RequestStatus<String> saveTermDefinition(JSONObject payload) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		RequestStatus<String> status = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			pstmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.updatebusinesstermdescription");
			JSONArray termDefinitionArray = payload.getJSONArray("content");
			for (int i = 0; i < termDefinitionArray.length(); i++) {
				JSONObject obj = termDefinitionArray.getJSONObject(i);
				// The message placeholders are filled with the user's full name, the field label
				// and the current formatted time; the resulting text is appended to the entry's
				// definition, so "Net sales" is stored as "Net sales" followed by that message.
				String newDescription = ApplicationConstants.AI_CHATBOT_DEFINITION_MESSAGE
						.replace("{userName}", userDetails.getUserFullName()).replace("{fieldName}", "definition");
				CommonDao commonDao = new CommonDao();
				String timestamp = newDescription.replace("{timestamp}",
						CommonDao.formatTimestamp(commonDao.getDateTime()));
				pstmt.setString(1, (obj.getString("definition").concat(timestamp)));
				pstmt.setInt(2, obj.getInt("objectId"));
				pstmt.addBatch();
			}
			int[] resultCount = pstmt.executeBatch();
			// executeBatch gives one count per batched entry, e.g. two entries give length 2; when
			// it yields no counts, nothing is committed and the status is returned from the end of
			// the method without setRequestSuccess having been called.
			if (resultCount.length > 0) {
				// Runs before commit; it throws RuntimeException on failure, which the catch below
				// turns into a rollback and a failed status. It reads "id" and "createdByUser"
				// from each entry rather than "objectId".
				saveActivityHistoryLog(termDefinitionArray);
				conn.commit();
				status.setRequestSuccess(true);
				return status;
			}
		} catch (SQLException | RuntimeException e) {
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException ex) {
					logger.error("Exception Occured in method saveTermDescription : {}", ex.getMessage());
				}
			}
			logger.error("Exception Occured in method saveTermDescription : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Failed to update definition for the following business term(s).");
			return status;
		} finally {
			// Auto-commit is switched back on before the connection returns to the pool, so later
			// users of that connection get the default mode.
			try {
				if (conn != null) {
					conn.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				logger.error("Exception occurred while resetting autocommit : {}", ex.getMessage());
			}
			ADSConnectionPool.release(pstmt, conn);
		}
		return status;
	}

	/**
	 * Applies all SDI classification writes on one connection with auto-commit off, so a single
	 * commit or rollback covers all three batches. JSONException from a malformed payload is
	 * caught here along with SQLException.
	 */
	public RequestStatus<String> saveSDIClassification(JSONObject payload) {
		Connection conn = null;
		RequestStatus<String> status = new RequestStatus<>();
		try {
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			JSONArray sdiContentArray = payload.getJSONArray("content");
			insertorUpdateSDIAssociation(conn, sdiContentArray);
			conn.commit();
			status.setRequestSuccess(true);
			return status;
		} catch (SQLException | JSONException e) {
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException ex) {
					logger.error("Exception Occured in rollback operation : {}", ex.getMessage());
				}
			}
			logger.error("Exception Occured in method saveSDIClassification : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Failed to update classification for the following column(s).");
			return status;
		} finally {
			try {
				if (conn != null) {
					conn.setAutoCommit(true);
					ADSConnectionPool.release(conn);
				}
			} catch (SQLException ex) {
				logger.error("Exception occurred while resetting autocommit : {}", ex.getMessage());
			}
		}
	}

	/**
	 * Runs three batches in sequence on the caller's connection: classification rows for every
	 * entry, then column-to-classification associations, then the per-column flag update. It does
	 * not commit; a SQLException is logged and rethrown wrapped so the caller can roll back.
	 */
	private void insertorUpdateSDIAssociation(Connection conn, JSONArray sdiContentArray) throws SQLException {
		PreparedStatement stmt_insertorSkipClassification = null;
		PreparedStatement stmt_insertSDIAssociation = null;
		PreparedStatement stmt_updateSDIFlag = null;
		try {
			// Built once, so every row in all batches carries the same audit text and time.
			String newDescription = ApplicationConstants.AI_CHATBOT_SDI_DESCRIPTION_MESSAGE
					.replace("{userName}", userDetails.getUserFullName());
			CommonDao commonDao = new CommonDao();
			String timestamp = newDescription.replace("{timestamp}",
					CommonDao.formatTimestamp(commonDao.getDateTime()));

			stmt_insertorSkipClassification = SqlQueryLoader.prepareStatement(conn,
					"com.raldaro.ai.chatbot.dichatbotdao.mergesdiclassification");
			for (int i = 0; i < sdiContentArray.length(); i++) {
				JSONObject obj = sdiContentArray.getJSONObject(i);
				String classification = obj.getString("classification");
				// The classification name is bound at positions 1 and 6, the user id at 3 and 4,
				// and a fixed literal at 5.
				stmt_insertorSkipClassification.setString(1, classification);
				stmt_insertorSkipClassification.setString(2, timestamp);
				stmt_insertorSkipClassification.setString(3, userDetails.getUserId());
				stmt_insertorSkipClassification.setString(4, userDetails.getUserId());
				stmt_insertorSkipClassification.setString(5, "#fa3d3d");
				stmt_insertorSkipClassification.setString(6, classification);
				stmt_insertorSkipClassification.addBatch();
			}
			// All classification rows are executed before any association row is inserted.
			stmt_insertorSkipClassification.executeBatch();

			stmt_insertSDIAssociation = SqlQueryLoader.prepareStatement(conn,
					"com.raldaro.ai.chatbot.dichatbotdao.insertsdiassociation");
			for (int i = 0; i < sdiContentArray.length(); i++) {
				JSONObject obj = sdiContentArray.getJSONObject(i);
				String classification = obj.getString("classification");

				// Each association links the column's objectId, under the column type id, to the
				// classification name and audit text.
				stmt_insertSDIAssociation.setInt(1, obj.getInt("objectId"));
				stmt_insertSDIAssociation.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				stmt_insertSDIAssociation.setString(3, classification);
				stmt_insertSDIAssociation.setString(4, timestamp);
				stmt_insertSDIAssociation.addBatch();
			}
			stmt_insertSDIAssociation.executeBatch();

			stmt_updateSDIFlag = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.updatesdiflag");
			for (int i = 0; i < sdiContentArray.length(); i++) {
				JSONObject obj = sdiContentArray.getJSONObject(i);
				// Every column in the payload is set to "Y" and tagged with the updating user.
				stmt_updateSDIFlag.setString(1, "Y");
				stmt_updateSDIFlag.setString(2, userDetails.getUserId());
				stmt_updateSDIFlag.setInt(3, obj.getInt("objectId"));
				stmt_updateSDIFlag.addBatch();
			}
			stmt_updateSDIFlag.executeBatch();

		} catch (SQLException e) {
			logger.error("Exception occurred in insertorUpdateSDIAssociation : {}", e.getMessage());
			throw new SQLException("Failed to insert or update SDI associations", e);
		} finally {
			// Statements are released even after a failure; the connection belongs to the caller
			// and is left open here.
			ADSConnectionPool.release(stmt_insertorSkipClassification);
			ADSConnectionPool.release(stmt_insertSDIAssociation);
			ADSConnectionPool.release(stmt_updateSDIFlag);
		}
	}

	/**
	 * Writes one activity-history row per entry on its own pooled connection: edit history type, a
	 * fixed JSON property note, the term id from "id", the term type id and the creator from
	 * "createdByUser". Any exception, including a missing key, is wrapped in a RuntimeException.
	 */
	public void saveActivityHistoryLog(JSONArray contentArray) {
		PreparedStatement stmt_saveActivityLog = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			stmt_saveActivityLog = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.saveactivitylog");
			for (int i = 0; i < contentArray.length(); i++) {
				JSONObject dataObj = contentArray.getJSONObject(i);
				JSONObject propertyObj = new JSONObject();
				propertyObj.put("erwinAI", "Details have been updated by the Helix AI Assistant");
				stmt_saveActivityLog.setInt(1, DatabaseUtil.historyTypeEdit);
				stmt_saveActivityLog.setString(2, propertyObj.toString());
				stmt_saveActivityLog.setInt(3, dataObj.getInt("id"));
				stmt_saveActivityLog.setString(4, AMMObjectTypes.BGM_TERM_ID);
				stmt_saveActivityLog.setString(5, dataObj.getString("createdByUser"));
				stmt_saveActivityLog.addBatch();
			}
			stmt_saveActivityLog.executeBatch();
		} catch (Exception e) {
			logger.error("Exception occurred in saveActivityHistoryLog : {}", e.getMessage());
			throw new RuntimeException("Failed to save activity history log", e);
		} finally {
			ADSConnectionPool.release(stmt_saveActivityLog, conn);
		}
	}

	/**
	 * Looks up column details for all payload ids at once and keys the result by STCM_ID, e.g.
	 * objectIds 5 and 9 are bound as "5,9". A later row with the same STCM_ID replaces the earlier
	 * one. joinObjectIds runs outside the try, so its JSONException leaves this method uncaught.
	 */
	public JSONObject getColumnDetails(JSONArray array) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		JSONObject json = new JSONObject();
		String idsString = joinObjectIds(array);
		try {
			conn = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.getcolumndetails");
			stmt.setString(1, idsString);
			rs = stmt.executeQuery();
			while (rs.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("systemName", rs.getString("system_name"));
				jsonObject.put("systemId", rs.getString("system_id"));
				jsonObject.put("envId", rs.getString("SCE_ID"));
				jsonObject.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonObject.put("tableName", rs.getString("table_name"));
				jsonObject.put("stmId", rs.getString("STM_ID"));
				jsonObject.put("columnName", rs.getString("COLUMN_NAME"));
				json.put(rs.getString("STCM_ID"), jsonObject);
			}
		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception while getColumDetails method : getColumDetails ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		String jsonData = json.toString();
		logger.debug("JSON Data: {}", jsonData); // Debug the JSON response
		return json;
	}

	/**
	 * Returns table, system and environment details plus database type from the first matching row
	 * only; the object is empty when no row matches or the query fails.
	 */
	public JSONObject getTableDetailsById(String id) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		JSONObject jsonObject = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.gettabledetails");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				jsonObject.put("systemName", rs.getString("system_name"));
				jsonObject.put("systemId", rs.getString("system_id"));
				jsonObject.put("envId", rs.getString("SCE_ID"));
				jsonObject.put("envName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonObject.put("tableName", rs.getString("table_name"));
				jsonObject.put("stmId", rs.getString("STM_ID"));
				jsonObject.put("databaseType", rs.getString("DATABASE_TYPE"));
			}
		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception while getTableDetailsById method : getTableDetailsById ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return jsonObject;
	}

	/**
	 * The SDI flag comes from the term type's custom-type settings, so it is the same for every
	 * id. Both keys are set only when a category row exists; otherwise, or on a parse or SQL
	 * error, an empty object is returned.
	 */
	public JSONObject getBusinessTermDetailsById(String id) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		JSONObject jsonObject = new JSONObject();
		try {
			int customTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
			CustomTypeService customTypeService = new CustomTypeService();
			CustomTypeForm customTypeForm = customTypeService.getCustomType(customTypeId);
			boolean isSDIEnabled = customTypeForm.isSdiEnabled();
			conn = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.getbusinesstermcatbytermid");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				jsonObject.put("categoryId", rs.getString("CATEGORY_ID"));
				jsonObject.put("isSDIEnabled", isSDIEnabled);
			}
		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception while getBusinessTermDetailsById method : getBusinessTermDetailsById ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return jsonObject;
	}

	/**
	 * Replaces payload "content" in place with the entries whose objectId exists in the database
	 * and whose definition is non-empty, adds a viewUpdates link to each kept entry, and returns
	 * the same payload object.
	 */
	public JSONObject filterValidBusinessTerms(JSONObject payload) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		JSONArray originalArray = payload.getJSONArray("content");
		JSONArray filteredArray = new JSONArray();
		String businessTermIdsString = joinObjectIds(originalArray);
		// With no entry carrying objectId, the database is skipped and content becomes an empty
		// array.
		if (businessTermIdsString != null && !businessTermIdsString.trim().isEmpty()) {
			try {
				conn = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(conn, "com.quarazo.dichatbot.dao.isbusinesstermexists");
				stmt.setString(1, businessTermIdsString);
				rs = stmt.executeQuery();
				Set<Integer> existingIds = new HashSet<>();
				while (rs.next()) {
					existingIds.add(rs.getInt("BUS_TERM_ID"));
				}
				for (int i = 0; i < originalArray.length(); i++) {
					JSONObject item = originalArray.optJSONObject(i);
					if (item != null && item.has("objectId")) {
						int objectId = item.optInt("objectId", -1);
						String definition = item.optString("definition", null);
						// For example, if ids 3 and 8 are sent and only 3 is found, only entry 3
						// is kept, and only if its definition is present and non-empty.
						if (existingIds.contains(objectId) && definition != null && !definition.isEmpty()) {
							item.put("viewUpdates", "businessGlossaryManager.erwin?assetId=" + item.getString("objectId")
									+ "&assetTypeId=" + AMMObjectTypes.BGM_TERM_ID);
							filteredArray.put(item);
						}
					}
				}
			} catch (Exception e) {
				// Any exception is logged, and the entries accepted before it still become the new
				// content.
				logger.error("Exception Occured in filterValidBusinessTerms", e);
			} finally {
				ADSConnectionPool.release(rs, stmt, conn);
			}
			payload.put("content", filteredArray);
			return payload;
		} else {
			payload.put("content", filteredArray);
			return payload;
		}
	}

	/**
	 * Joins the integer objectId of each object entry with commas, skipping non-objects and
	 * entries without the key: [{objectId:12}, {}, {objectId:7}] gives "12,7" and an empty array
	 * gives "". A non-numeric objectId makes getInt throw JSONException.
	 */
	private static String joinObjectIds(JSONArray originalArray) {
		StringBuilder idList = new StringBuilder();
		for (int i = 0; i < originalArray.length(); i++) {
			JSONObject obj = originalArray.optJSONObject(i);
			if (obj != null && obj.has("objectId")) {
				if (idList.length() > 0) {
					idList.append(",");
				}
				idList.append(obj.getInt("objectId"));
			}
		}
		return idList.toString();
	}

}
