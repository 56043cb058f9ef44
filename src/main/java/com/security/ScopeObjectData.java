/*
 * Static helpers read and replace the rows that link an object, given by its type id and id, to
 * scope objects of some type. Each method runs a named SQL query taken from SqlQueryLoader. Most
 * methods take a pooled connection and release the statement and connection in finally. Most
 * writers delete the old links first and then insert the new ones in a JDBC batch, so the new set
 * replaces the old one. Writers report the outcome through a RequestStatus; readers log failures
 * and return what they have collected. Two delete methods can run on a connection the caller
 * supplies and leave it open for that caller.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.google.common.base.Joiner;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The purpose of this class is to interact with database to perform Set/Get operations.
 * 
 */
public class ScopeObjectData {

	/**
	 * Shared by every method; failures are logged here with the stack trace and also, for writers,
	 * copied into the returned status message.
	 */
	private final static Logger logger = LogManager.getLogger(ScopeObjectData.class);

	/**
	 * Replaces all links of one scope object type for the object: the delete always runs first,
	 * even when the list is null or empty. An empty list therefore clears the existing links and
	 * reports failure. For BGM catalogs it then recomputes data value scores for the associated
	 * ids. No commit or rollback is issued here, so the delete and the batch insert are not
	 * grouped into one transaction by this method.
	 */
	public static RequestStatus setScopeObjectData(String objectTypeId, String objectId, List<String> scopeObjectIds,
			String scopeObjectTypeId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();

			// delete the existing data
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.deletescopeobjectsdata");
			// The three placeholders are object type, object id and scope object type. The scope
			// object ids are not bound, so every link of that scope type is removed.
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			preparedStatement.setString(3, scopeObjectTypeId);
			preparedStatement.executeUpdate();
			// The delete statement is released before the variable is reused for the insert;
			// otherwise only the insert statement would be released in finally.
			ADSConnectionPool.release(preparedStatement);

			if (null != scopeObjectIds && scopeObjectIds.size() > 0) {
				// add the data
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.ads.util.adsobjectscopeutil.setscopeobjectdata");
				for (String scopeObjectId : scopeObjectIds) {
					// The insert binds object id before object type, the reverse of the delete
					// above. Each scope id adds one batch entry with the same first three values.
					preparedStatement.setString(1, objectId);
					preparedStatement.setString(2, objectTypeId);
					preparedStatement.setString(3, scopeObjectTypeId);
					preparedStatement.setString(4, scopeObjectId);
					preparedStatement.addBatch();
				}
				preparedStatement.executeBatch();
				// Success is set only after the whole batch has run; a failing entry throws into
				// the catch and the status becomes false with the driver's message.
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Scope object ids length is zero");
				// Reached only on the empty-list path, after the links were already deleted; the
				// score recomputation is limited to objects that the catalog check accepts.
				if(DataValueScoreService.isBGMCatalog(objectTypeId, objectId))
				{
					Map catAssociated=DataValueScoreService.getBGMIdsByCatId(objectTypeId, objectId);
					DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(catAssociated, null, false);					
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setScopeObjectData method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return requestStatus;
	}

	/**
	 * Replaces the scope object data of the given object for the object types of the given scope objects.
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @param scopeObjects
	 * @return RequestStatus
	 */
	public static RequestStatus setScopeObjectAccessRightsData(String objectTypeId, String objectId,
			List<ADSObjectToObjectScope> scopeObjects) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();

		// Collected as Integers, so a non-numeric type id on any scope object throws
		// NumberFormatException before anything is deleted; the catch turns it into a failed
		// status.
		List<Integer> scopeObjectTypeIds = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < scopeObjects.size(); i++) {
				// With no scope objects, get(0) on the next statement throws
				// IndexOutOfBoundsException, which the catch reports as a failed status.
				scopeObjectTypeIds.add(Integer.valueOf(scopeObjects.get(i).getObjectTypeId()));
			}

			// delete the existing data
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					scopeObjects.get(0).getObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)
							? "com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjecttypeidandscopeobjectidforenvironments"
							: "com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjecttypeidandscopeobjectid");
			// Only the first scope object's type chooses between the environment and general
			// delete queries, so the choice applies to the whole list.
			preparedStatement.setString(1, objectId);
			preparedStatement.setString(2, objectTypeId);
			// All type ids go into one string parameter, so [3, 7] is bound as "3,7"; the query
			// text decides how that list is matched.
			preparedStatement.setString(3, Joiner.on(',').join(scopeObjectTypeIds));
			preparedStatement.executeUpdate();
			ADSConnectionPool.release(preparedStatement);

			if (scopeObjects.size() > 0) {
				// add the data
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.ads.util.adsobjectscopeutil.setscopeobjectdata");
				for (int i = 0; i < scopeObjects.size(); i++) {
					for (int j = 0; j < scopeObjects.get(i).getObjectIds().size(); j++) {
						// Ids are converted with String.valueOf; a null element is bound as the
						// text "null".
						String scopeObjectId = String.valueOf(scopeObjects.get(i).getObjectIds().get(j));
						// Unlike setScopeObjectData, this binds the scope object's type and id in
						// the first two places and the owning object's id and type in the last
						// two. The same named insert query receives values in a different order.
						preparedStatement.setString(1, scopeObjects.get(i).getObjectTypeId());
						preparedStatement.setString(2, scopeObjectId);
						preparedStatement.setString(3, objectId);
						preparedStatement.setString(4, objectTypeId);
						preparedStatement.addBatch();
					}
				}

				preparedStatement.executeBatch();
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Scope object ids length is zero");
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setScopeObjectAccessRightsData method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return requestStatus;
	}

	public static RequestStatus setScopeObjectDataFromMap(String objectTypeId, String objectId,
			HashMap<String, List<String>> highlightedItems) {
		// Uses manual commit so the delete and all insert batches succeed or fail together.
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			// An empty map returns failure without taking a connection or deleting anything,
			// unlike setScopeObjectData, which deletes first.
			if (!highlightedItems.isEmpty()) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				// Delete the existing data
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjectidandtype");
				preparedStatement.setString(1, objectTypeId);
				preparedStatement.setString(2, objectId);
				preparedStatement.executeUpdate();
				ADSConnectionPool.release(preparedStatement);
				// Prepared directly from the query text, not through
				// SqlQueryLoader.prepareStatement.
				preparedStatement = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.util.adsobjectscopeutil.setscopeobjectdata"));

				// Counts entries added since the last flush. Example: 12,001 ids send two batches
				// of 5000 inside the loop, and the remaining 2001 go in the final executeBatch
				// below.
				int count = 0;
				int batchSize = 5000; // process every 5000 statements
				for (Map.Entry<String, List<String>> entry : highlightedItems.entrySet()) {
					String highlightedItem = entry.getKey();
					// The list is looked up again by key rather than read from the entry; the
					// result is the same list. A null list for a key throws NullPointerException
					// and triggers the rollback.
					List<String> itemList = highlightedItems.get(highlightedItem);
					for (String attr : itemList) {
						preparedStatement.setString(1, objectId);
						preparedStatement.setString(2, objectTypeId);
						preparedStatement.setString(3, highlightedItem);
						preparedStatement.setString(4, attr);
						preparedStatement.addBatch();
						count++;

						if (count == batchSize) {
							preparedStatement.executeBatch();
							preparedStatement.clearBatch();
							// Clearing after each flush keeps the driver's pending batch at most
							// 5000 entries.
							preparedStatement.clearParameters();
							count = 0;
						}
					}
				}
				if (count > 0) {
					preparedStatement.executeBatch(); // insert remaining records
				}
				// Success is set before commit; if commit throws, the catch sets the status back
				// to false and attempts a rollback.
				requestStatus.setRequestSuccess(true);
				con.commit();
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Scope objects Map  size is zero");
			}
		} catch (Exception e) {
			// If getConnection failed, con is still null and rollback throws; that second
			// exception is only logged, and the original error is still reported.
			try {
				con.rollback();
			} catch (Exception e1) {
				logger.error("Exception Occured during Method setScopeObjectData rollback ", e1);
			}
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setScopeObjectData method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return requestStatus;
	}

	/**
	 * Returns the scope object ids linked to the object for one scope type. The order is whatever
	 * the query returns. On any error the list holds only the rows read so far, possibly none; it
	 * is never null.
	 */
	public static List<String> getScopeObjectData(String objectTypeId, String objectId, String scopeObjectTypeId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<String> values = new LinkedList<>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.getscopeobjectdata");
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			preparedStatement.setString(3, scopeObjectTypeId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				values.add(resultSet.getString("SCOPE_OBJECT_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getScopeObjectData method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return values;
	}

	/**
	 * Returns the object ids that are linked to the given scope object.
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @param scopeObjectId
	 * @return list of object ids
	 */
	public static List<String> getObjectIdsByScopeObjectId(String objectTypeId, String objectId, String scopeObjectId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<String> values = new LinkedList<>();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.getobjectidbyscopeobjectid");
			// The first placeholder is always bound to the literal "-1"; only the other three come
			// from the arguments.
			preparedStatement.setString(1, "-1");
			preparedStatement.setString(2, objectTypeId);
			preparedStatement.setString(3, objectId);
			preparedStatement.setString(4, scopeObjectId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				// Rows with a null OBJECT_ID are added as null elements.
				values.add(resultSet.getString("OBJECT_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getScopeObjectData method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return values;
	}

	/**
	 * Returns the scope object ids grouped by object id.
	 * 
	 * @param scopeObjectTypeId
	 * @param objectTypeId
	 * @return JSON object mapping each object id to an array of scope object ids
	 */
	public static JSONObject getScopeObjectIdsByTypes(String scopeObjectTypeId, String objectTypeId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONArray array;
		// Maps each OBJECT_ID to an array of its SCOPE_OBJECT_IDs. Example: rows (A,1), (A,2),
		// (B,3) give {"A":["1","2"],"B":["3"]}. On error, the object holds only the groups built
		// before the failure.
		JSONObject respObjectIdsByObject = new JSONObject();
		String strSimID;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.getscopeobjectidsbytypes");
			preparedStatement.setString(1, scopeObjectTypeId);
			preparedStatement.setString(2, objectTypeId);
			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				strSimID = resultSet.getString("OBJECT_ID");
				// Rows for the same object need not be adjacent; the lookup adds to an existing
				// array wherever that object's rows appear.
				if (respObjectIdsByObject.has(strSimID)) {
					array = respObjectIdsByObject.getJSONArray(strSimID);
				} else {
					array = new JSONArray();
				}
				array.put(resultSet.getString("SCOPE_OBJECT_ID"));
				respObjectIdsByObject.put(strSimID, array);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getScopeObjectData method", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return respObjectIdsByObject;
	}

	/**
	 * An instance method, unlike the rest, that always takes and releases a pooled connection
	 * because it passes a null connection and false.
	 */
	public final RequestStatus deleteScopeObjectDataWithoutConnection(String objectTypeId, String objectId,
			String scopeObjectTypeId) {
		return deleteScopeObjectData(objectTypeId, objectId, scopeObjectTypeId, null, false);
	}

	/**
	 * Deletes the scope object data of the given object and scope object type.
	 * The existing connection is used only when checkConnection is set and it is not null.
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @param scopeObjectTypeId
	 * @param existingConnection
	 * @param checkConnection
	 * @return RequestStatus
	 */
	public static RequestStatus deleteScopeObjectData(String objectTypeId, String objectId, String scopeObjectTypeId,
			Connection existingConnection, boolean checkConnection) {
		Connection con = existingConnection;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			// When a pooled connection is taken instead, checkConnection is cleared so finally
			// releases that connection. A caller's connection is never released here.
			if (checkConnection && null != con) {
				con = existingConnection;
			} else {
				con = ADSConnectionPool.getConnection();
				checkConnection = false;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.deletescopeobjectsdata");
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			preparedStatement.setString(3, scopeObjectTypeId);
			// Only this single delete runs; commit is left to the connection's mode or to the
			// caller who owns it.
			preparedStatement.executeUpdate();

			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteScopeObjectData method", e);
		} finally {
			// The statement is always released, but the connection only when this method obtained
			// it.
			ADSConnectionPool.release(preparedStatement);
			if (!checkConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Deletes all scope object data of the given object.
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	public static RequestStatus deleteScopeObjectDataWithObjectIdAndType(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.deletescopeobjectsdatawithobjectidandtype");
			// Unlike deleteScopeObjectData, no scope object type is bound, so links of every scope
			// type for the object are removed.
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			preparedStatement.executeUpdate();

			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteScopeObjectData method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes the scope object data of multiple objects.
	 * The existing connection is used only when checkConnection is set and it is not null.
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @param existingConnection
	 * @param checkConnection
	 * @return RequestStatus
	 */
	public static RequestStatus deleteMultipleScopeObjectsDataWithObjectIdAndType(String objectTypeId, String objectId,
			Connection existingConnection, boolean checkConnection) {
		Connection con = existingConnection;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			// Same ownership rule as deleteScopeObjectData. Only SQLException is caught, so a
			// runtime exception propagates to the caller after finally has released resources.
			if (checkConnection && null != con) {
				con = existingConnection;
			} else {
				checkConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.util.adsobjectscopeutil.deletemultiplescopeobjectsdatawithobjectidandtype");
			preparedStatement.setString(1, objectTypeId);
			preparedStatement.setString(2, objectId);
			preparedStatement.executeUpdate();

			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteMultipleScopeObjectsData method", e);
		} finally {
			ADSConnectionPool.release(preparedStatement);
			if (!checkConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Deletes the given scope object data and adds the new scope object ids.
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @param scopeObjectTypeId
	 * @param scopeObjectIds
	 * @param deleteScopeObjectIds
	 * @return RequestStatus
	 */
	public static RequestStatus setScopeObjectsData(String objectTypeId, String objectId, String scopeObjectTypeId,
			List<String> scopeObjectIds, List<String> deleteScopeObjectIds) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			// The deletes and inserts run as separate batches with no commit or rollback here, so
			// a failure in the insert batch leaves the deletes already executed.
			con = ADSConnectionPool.getConnection();

			// delete the existing data
			if (null != deleteScopeObjectIds && deleteScopeObjectIds.size() > 0) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.ads.util.adsobjectscopeutil.deletescopeobjectsdata");
				for (String deleteDataScopeId : deleteScopeObjectIds) {
					preparedStatement.setString(1, objectTypeId);
					preparedStatement.setString(2, objectId);
					// Each id from deleteScopeObjectIds is bound in the third place of the same
					// delete query used with a scope object type elsewhere, giving one batch entry
					// per id.
					preparedStatement.setString(3, deleteDataScopeId);
					preparedStatement.addBatch();
				}
				preparedStatement.executeBatch();
				ADSConnectionPool.release(preparedStatement);
			}
			// add the data
			if (null != scopeObjectIds && scopeObjectIds.size() > 0) {
				preparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.ads.util.adsobjectscopeutil.setscopeobjectdata");
				for (String scopeObjectId : scopeObjectIds) {
					preparedStatement.setString(1, objectId);
					preparedStatement.setString(2, objectTypeId);
					preparedStatement.setString(3, scopeObjectTypeId);
					preparedStatement.setString(4, scopeObjectId);
					preparedStatement.addBatch();
				}
				preparedStatement.executeBatch();
				// Reached only after the insert batch; an exception in either batch goes to the
				// catch and sets failure with the driver's message.
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setScopeObjectsData method", e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, con);
		}
		return requestStatus;
	}

	/**
	 * Update the scope object types for the given tags
	 * 
	 * @param objectIds
	 * @param objectTypeIds
	 * @return RequestStatus
	 */
	public static RequestStatus setScopeObjectTypesForTags(List<Integer> objectIds, List<Integer> objectTypeIds) {

		Connection con = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();

		try {

			con = ADSConnectionPool.getConnection();

			preparedStatement = con
					.prepareStatement(SqlQueryLoader.getQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.setscopesfortags"));

			// Builds the full cross product: each object type id is paired with each tag id.
			// Example: 2 types and 3 tags add 6 batch entries in one executeBatch.
			for (int count = 0; count < objectTypeIds.size(); count++) {

				for (int innerCount = 0; innerCount < objectIds.size(); innerCount++) {

					// The database type is checked for every pair; the Oracle form of the query
					// takes six placeholders, and the other form takes two.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

						// Tag type, tag id and scope type are bound twice, in positions 1 to 3 and
						// again in 4 to 6.
						preparedStatement.setString(1, AMMObjectTypes.TAG_ID);
						preparedStatement.setString(2, String.valueOf(objectIds.get(innerCount)));
						preparedStatement.setString(3, String.valueOf(objectTypeIds.get(count)));
						preparedStatement.setString(4, AMMObjectTypes.TAG_ID);
						preparedStatement.setString(5, String.valueOf(objectIds.get(innerCount)));
						preparedStatement.setString(6, String.valueOf(objectTypeIds.get(count)));
					} else {

						// Here the scope type comes before the tag id, and the tag object type is
						// not bound.
						preparedStatement.setString(1, String.valueOf(objectTypeIds.get(count)));
						preparedStatement.setString(2, String.valueOf(objectIds.get(innerCount)));
					}

					preparedStatement.addBatch();
				}
			}

			// With an empty list on either side, nothing was added; the batch runs empty and the
			// method still reports success.
			preparedStatement.executeBatch();

			// Success and its message are set only after the batch has run.
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Scope Object Types are successfully updated for Tags.");
		}
		catch (SQLException e) {
			// Only SQLException is caught here; a runtime exception, such as a null element in
			// either list, propagates after the finally block has released resources.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setScopeObjectTypesForTags method", e);
		}
		finally {

			ADSConnectionPool.release(null, preparedStatement, con);
		}

		return requestStatus;
	}
}
