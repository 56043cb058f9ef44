/*
 * Stores and reads sensitive-data associations, each linking an object id and object type to a
 * classification id and a description, and sets the SDI_FLAG column on the tables that hold those
 * objects. Most methods use a connection passed by the caller and otherwise borrow one from the
 * pool. Their finally blocks release statements, and release a connection only when the method
 * borrowed it. Statements come from named queries, except the flag updates, which build SQL by
 * replacing %DYNAMICTABLE% and %DYNAMICID% placeholders in a template. Save paths either delete
 * existing rows before batching inserts, or upsert and then rewrite descriptions on the same
 * connection. SQL failures are caught and logged, then reported through a RequestStatus, a boolean
 * or whatever result was built so far.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.sparkproject.guava.collect.Lists;

/**
 * The only field is the logger, so calls share no state and each method's work is bounded by the
 * connection it is given or borrows.
 */
public class SdiAssociationDao {
	private static final Logger logger = LogManager.getLogger(SdiAssociationDao.class);

	/**
	 * Replaces every association of one object. It first deletes the stored rows for objectId and
	 * ObjectType through deleteSdiAssociations on the same connection, then batches one
	 * insert-or-update row per list entry. A null or empty list leaves the object with no
	 * associations and returns the default status. The delete step only logs its own SQL errors,
	 * so the inserts still run after a failed delete.
	 */
	public final RequestStatus saveSdiAssociations(int objectId, int ObjectType,
			List<SDIAssociation> sdiassociationlist, Connection conn, boolean isConnectionPresent) {
		RequestStatus result = new RequestStatus();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// A connection passed with the flag false is not used; a pooled one is borrowed and
			// the flag forced false, so the finally block releases that borrowed connection and
			// never the caller's.
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			// clear the existing associations before inserting the new ones
			deleteSdiAssociations(objectId, ObjectType, conn, isConnectionPresent);

			if (sdiassociationlist != null && !sdiassociationlist.isEmpty()) {
				// Parameters are bound in the order object id, object type, classification id,
				// description, and the same order is used by insertOrUpdateSdiAssociations on this
				// query.
				pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
				for (int i = 0; i < sdiassociationlist.size(); i++) {
					SDIAssociation sdiAssociation = sdiassociationlist.get(i);
					pstm.setInt(1, objectId);
					pstm.setInt(2, ObjectType);
					pstm.setInt(3, sdiAssociation.getSdiClassId());
					pstm.setString(4, sdiAssociation.getSdiDescription());

					pstm.addBatch();
				}

				// Execute SQL statement
				int[] batchResult = pstm.executeBatch();
				// getUpdateCount after a batch can be -1 when the driver reports no single count,
				// so the per-statement counts are summed instead; for example, a batch result of
				// [1,1,1] with an update count of -1 gives 3.
				int count = pstm.getUpdateCount();
				count = count < 0 ? IntStream.of(batchResult).sum() : count;
				// The update count is checked, or the sum of the batch counts when it is negative.
				// Zero or less marks the request as failed with -100. Otherwise the default
				// RequestStatus is returned.
				if (count <= 0) {
					result.setRequestSuccess(false);
					result.setStatusNumber(-100);
					result.setStatusMessage("Create failed!");
				}
			}

		} catch (SQLException se) {
			result.setRequestSuccess(false);
			result.setStatusNumber(-100);
			result.setStatusMessage("Create failed!");
			logger.error("Exception Occured in insertSDIAssociation method", se);
		} finally {
			// Release resources
			ADSConnectionPool.release(rs, pstm);

			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return result;
	}

	/**
	 * Gives every object in the id list the same association list. It deletes the stored rows of
	 * all ids through deleteSdiAssociationsByIds, then batches one insert per object and
	 * association pair, so 3 ids and 2 associations add 6 rows in one executeBatch call. When the
	 * association list is empty, the returned status is the one from the delete step and the
	 * objects are left with no associations.
	 */
	public final  RequestStatus saveSdiAssociationsForObjects(List<Integer> objectId, int objectType,
													 List<SDIAssociation> sdiassociationlist, Connection conn, boolean isConnectionPresent) {
		RequestStatus result = new RequestStatus();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// Only a null connection triggers borrowing here; a passed connection is used whatever
			// the flag says.
			if (conn == null ) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}

			if (!ApplicationUtil.isNullOrEmpty(objectId) && objectId.size() > 0) {

				// The delete result becomes the returned status unless the insert branch below
				// overwrites its fields.
				result = deleteSdiAssociationsByIds(objectId, objectType, conn, isConnectionPresent);
				// Ids are split into chunks of at most 200, but the nested loops add every chunk
				// to the same statement, so all rows still go out in the single executeBatch
				// below.
				List<List<Integer>> objectIdsList = Lists.partition(objectId, 200);
				if (!(ApplicationUtil.isNullOrEmpty(sdiassociationlist)) && sdiassociationlist.size() > 0) {
					pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.insertSDIAssociations");

					for (List<Integer> objectIds : objectIdsList) {
						for (Integer objId : objectIds) {
							if (!ApplicationUtil.isNullOrEmpty(objectId)) {
								for (int i = 0; i < sdiassociationlist.size(); i++) {
									SDIAssociation sdiAssociation = sdiassociationlist.get(i);
									pstm.setInt(1, objId);
									pstm.setInt(2, objectType);
									pstm.setInt(3, sdiAssociation.getSdiClassId());
									pstm.setString(4, sdiAssociation.getSdiDescription());
									pstm.addBatch();
								}
							}
						}
					}
					// Execute SQL statement
					int[] affectedRecords;
					// Success is judged by the number of batch entries, not by affected rows, and
					// both branches report success; only a SQLException marks failure with -100.
					if ((affectedRecords=pstm.executeBatch()).length > 0) {
						result.setRequestSuccess(true);
						result.setStatusMessage("Sensitive Data inserted Successfully");
					} else {
						result.setRequestSuccess(true);
						result.setStatusMessage("NO Sensitive data is available");
					}
				}
			}

		} catch (SQLException se) {
			result.setRequestSuccess(false);
			result.setStatusNumber(-100);
			result.setStatusMessage("Create failed!");
			logger.error("Exception Occured in insertSDIAssociation method", se);
		} finally {
			// Release resources
			ADSConnectionPool.release(rs, pstm);

			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return result;
	}



	/**
	 * Sets SDI_FLAG to Y when the indicator carries at least one association, and to N when the
	 * list is null or empty. The target table and key column are chosen from the indicator's
	 * object type. Ids are bound as comma-joined strings, one batch entry per chunk of 200, so 450
	 * ids give three entries of 200, 200 and 50 ids. Each fragment ends at the WHERE key column,
	 * and the rest of the condition comes from the loaded template.
	 */
	public static RequestStatus updateSdiFlagForObjects(List<Integer> objectIds, SensitiveDataIndicator sensitiveDataIndicator, Connection conn, boolean isConnectionPresent){
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String sql = null;
		RequestStatus result = new RequestStatus();

		String sqlTemplate;

		try {
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
			}
			List<List<Integer>> subLists = Lists.partition(objectIds, 200);

			// The template is loaded by name and its %DYNAMICTABLE% placeholder receives a whole
			// "TABLE SET SDI_FLAG = ? WHERE column" fragment; replaceAll treats the placeholder as
			// a regular expression, which matches it literally since it has no special characters.
			sqlTemplate = SqlQueryLoader.getQuery("com.quarazo.sdi.dao.SDIAssociationsDao.updateSdiFlagForBGM");

			switch (sensitiveDataIndicator.getObjectType()) {
				case "BGM_TERM":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BUSINESS_TERMS SET SDI_FLAG = ? WHERE BUS_TERM_ID ");
					break;
				case "BGM_POLICY":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BG_POLICIES SET SDI_FLAG = ? WHERE ID");
					break;
				case "BGM_RULE":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BG_BUSINESS_RULES SET SDI_FLAG = ? WHERE ID");
					break;
				case "SM_SYSTEM":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYSTEM_DEFINITION_DETAILS SET SDI_FLAG = ? WHERE SYSTEM_ID");
					break;
				case "SM_ENVIRONMENT":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYS_CON_ENVIRONMENTS SET SDI_FLAG = ? WHERE SCE_ID");
					break;
				case "SM_TABLE":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA SET SDI_FLAG = ? WHERE STM_ID");
					break;
				case "SM_COLUMN":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA SET SDI_FLAG = ? WHERE STCM_ID");
					break;
				// Any object type string not listed above updates BG_CUSTOM_OBJECTS.
				default:
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BG_CUSTOM_OBJECTS SET SDI_FLAG = ? WHERE ID");
					break;
			}


			pstm = conn.prepareStatement(sql);

			for (List<Integer> subList : subLists) {

				// The flag value is the same for every chunk, so all rows in one call get either Y
				// or N.
				pstm.setString(1, sensitiveDataIndicator.getSdiAssociationsList() != null &&
						sensitiveDataIndicator.getSdiAssociationsList().size() > 0 ? "Y" : "N");
				pstm.setString(2, StringUtils.join(subList.iterator(), ","));
				pstm.addBatch();
			}

			int[] affectedRecords;
			// An empty id list adds no batch entries, so the length is 0 and the call reports
			// failure with -99.
			if ((affectedRecords=pstm.executeBatch()).length > 0) {
				result.setRequestSuccess(true);
				result.setStatusMessage("Sensitive data indicator updated sucessfully");

			} else {
				result.setRequestSuccess(false);
				result.setStatusNumber(-99);
				result.setStatusMessage("Update failed!");
			}

		} catch (SQLException ex) {
			result.setRequestSuccess(false);
			result.setStatusNumber(-99);
			result.setStatusMessage("Update failed!");
			logger.error("Error while updating the SdiFlag ", ex);
		}
		finally {
			// Passing null as the connection releases only the result set and statement, leaving
			// the connection open for the caller.
			if(isConnectionPresent) {
				ADSConnectionPool.release(rs, pstm, null);
			}else {
				ADSConnectionPool.release(rs, pstm, conn);
			}
		}
		return result;
	}

	/**
	 * Writes one row per map entry, binding the entry value first, the object type second and the
	 * key third. On a borrowed connection it turns auto-commit off, commits after the last batch
	 * and rolls back on SQLException. On a caller's connection, committing or rolling back is left
	 * to the caller. It returns true only when every batch ran without a SQLException.
	 */
	public static boolean metadataSdiVersioning(HashMap<String, String> sdiVersions, int objectType, Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		boolean isUpdated = false;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
				// With auto-commit off, the batches flushed every 5000 rows commit or roll back
				// together instead of one by one.
				conn.setAutoCommit(false);
			}
			int batchCount = 0;
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.metadataSDIVersioning");
			for (Map.Entry<String, String> entry : sdiVersions.entrySet()) {
				pstm.setString(1, entry.getValue());
				pstm.setInt(2, objectType);
				pstm.setString(3, entry.getKey());
				pstm.addBatch();
				// flush the batch every 5000 rows
				if (++batchCount == 5000) {
					pstm.executeBatch();
					pstm.clearBatch();
					pstm.clearParameters();
					batchCount = 0;
				}
			}
			// This sends the trailing partial batch; 12000 entries give two flushes of 5000 inside
			// the loop and a final batch of 2000 here, while an empty map executes nothing and
			// still returns true.
			if (batchCount > 0) {
				pstm.executeBatch();
			}
			isUpdated = true;
			if (!isConnectionPresent) {
				conn.commit();
			}
		} catch (SQLException se) {
			// Only a borrowed connection is rolled back, because a caller's connection may carry
			// work this method does not own.
			if (!isConnectionPresent) {
				try {
					conn.rollback();
				} catch (Exception e) {
					logger.error("Exception Occured during Method metadataSDIVersioning rollback ", e);
				}
			}
			logger.error("Exception Occured in metadataSDIVersioning method", se);
		} finally {
			ADSConnectionPool.release(pstm);
			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return isUpdated;
	}

	/**
	 * Removes all associations of one object id and type. A SQLException is logged by message only
	 * and swallowed, so callers such as saveSdiAssociations continue as if the delete had
	 * succeeded.
	 */
	public static void deleteSdiAssociations(int objectId, int objectType, Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		try {
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociations");
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectType);

			// Execute SQL statement
			pstm.executeUpdate();
		} catch (SQLException se) {
			logger.error("Exception Occured in deleteSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm);

			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
	}

	/**
	 * Deletes one object's associations within a single environment and reports success only when
	 * at least one row was removed. The object id arrives as a decimal string; a non-numeric value
	 * throws NumberFormatException, which the SQLException handler does not catch. On a
	 * SQLException the default status is returned unchanged.
	 */
	public static RequestStatus deleteSdiAssociationsForEnv(String objectId, int objectType, int envId, Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		RequestStatus result = new RequestStatus();

		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsEnv");
			// Parameter order is environment id, object id, object type.
			pstm.setInt(1, envId);
			pstm.setInt(2, Integer.parseInt(objectId));
			pstm.setInt(3, objectType);

			// Execute SQL statement
			int affectedRecords;
			if ((affectedRecords=pstm.executeUpdate()) > 0) {
				result.setRequestSuccess(true);
				result.setStatusMessage("Sensitive Data deleted Successfully");

			} else {
				result.setRequestSuccess(false);
				result.setStatusMessage("NO Sensitive data is available");
			}
		} catch (SQLException se) {
			logger.error("Exception Occured in deleteSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm);

			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return result;
	}

	/**
	 * Batches one delete per id with the given object type. Success is judged by batch length, so
	 * any non-empty id list reports success even when no rows matched, while an empty list reports
	 * failure. A SQLException sets failure with the same no-data message.
	 */
	public static RequestStatus deleteSdiAssociationsByIds(List<Integer> objectId, int objectType, Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		RequestStatus result = new RequestStatus();

		try {
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			// The 200-id chunks are flattened back into one batch by the loops, so the chunking
			// does not change how many statements are executed.
			List<List<Integer>> objectIdsList = Lists.partition(objectId, 200);

			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociations");

			for (List<Integer> objectIds : objectIdsList) {
				for (Integer obId : objectIds) {
					pstm.setInt(1, obId);
					pstm.setInt(2, objectType);
					pstm.addBatch();
				}
			}

			int[] affectedRecords;
			if ((affectedRecords=pstm.executeBatch()).length > 0) {
				result.setRequestSuccess(true);
				result.setStatusMessage("Sensitive Data deleted Successfully");

			} else {
				result.setRequestSuccess(false);
				result.setStatusMessage("NO Sensitive data is available");
			}
		} catch (SQLException se) {
			result.setRequestSuccess(false);
			result.setStatusMessage("NO Sensitive data is available");
			logger.error("Exception Occured in deleteSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm);
			if (!isConnectionPresent) {
				ADSConnectionPool.release(conn);
			}
		}
		return result;
	}

	/**
	 * Deletes associations across all environments for objects matched by name, and only for
	 * column or table object types. Any other type leaves the statement null and throws a
	 * RuntimeException, which passes through the SQLException handler; the finally block still
	 * releases a borrowed connection. The names are bound as one string, so splitting them is up
	 * to the query.
	 */
	public static void deleteSdiAssociationsAllEnvByName(int envId, String objNamesList, int objectType,
														 Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			// The object type constants are strings, parsed to int on each comparison.
			if ((objectType == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))) {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvColumnsByName");
			} else if (objectType == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvTablesByName");
			}
			if (pstm == null) {
				throw new RuntimeException("Invalid pstm");
			}
			pstm.setInt(1, objectType);
			pstm.setString(2, objNamesList);
			pstm.setInt(3, envId);

			pstm.executeUpdate();
		} catch (SQLException se) {
			logger.error("Exception Occured in deleteSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			if (!isConnectionPresent) {
				ADSConnectionPool.release(conn);
			}
		}
	}

	/**
	 * Deletes one classification's associations across all environments for column or table
	 * objects, binding object type, classification id and environment id in that order.
	 */
	public static void deleteSdiAssociationsAllEnv(int envId, int sdiClassId, int objectType, Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			if (objectType == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)) {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvColumns");
			} else if (objectType == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociationsAllEnvTables");
			}
			pstm.setInt(1, objectType);
			pstm.setInt(2, sdiClassId);
			pstm.setInt(3, envId);

			pstm.executeUpdate();
		} catch (SQLException se) {
			logger.error("Exception Occured in deleteSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm);
			if (!isConnectionPresent) {
				ADSConnectionPool.release(conn);
			}
		}
	}

	/**
	 * Splits a comma-separated id string and batches one delete per id, so "4,7,9" adds three
	 * entries. Integer.parseInt rejects spaces or empty pieces such as "4, 7" or "4,,7" with a
	 * NumberFormatException, which is not caught here.
	 */
	public static void deleteSdiAssociationsByCsvIds(String objectId, int objectType, Connection conn, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.deleteSDIAssociations");

			String[] objectIds = objectId.split(",");

			for (String element : objectIds) {
				pstm.setInt(1, Integer.parseInt(element));
				pstm.setInt(2, objectType);
				pstm.addBatch();
			}
			// Execute SQL statement
			pstm.executeBatch();
		} catch (SQLException se) {
			logger.error("Exception Occured in deleteSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm);
			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
	}

	/**
	 * Returns the associations of one object, with object id and type copied from the arguments
	 * rather than read from the row. The result is null when preparing or running the query fails,
	 * and an empty list when no rows match. A failure while reading rows returns the rows read so
	 * far.
	 */
	public static List<SDIAssociation> getSdiAssociations(int objectId, int objectType, Connection conn, boolean isConnectionPresent) {

		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SDIAssociation> result = null;

		try {
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.getSDIAssociations");
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectType);
			rs = pstm.executeQuery();
			result = new ArrayList<>();
			while (rs.next()) {
				SDIAssociation sdiAssociation = new SDIAssociation();
				sdiAssociation.setObjectId(objectId);
				sdiAssociation.setObjectTypeId(objectType);
				sdiAssociation.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
				sdiAssociation.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
				sdiAssociation.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				result.add(sdiAssociation);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured in getSDIAssociations - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return result;
	}

	/**
	 * Builds and runs one UPDATE that sets SDI_FLAG to sdiFlag. It fills %DYNAMICTABLE% with the
	 * table for the object type and %DYNAMICID% with a WHERE clause. With ids the clause is IN
	 * over the split of the comma-joined ids; without ids most types get NOT IN over the split of
	 * an empty string. Filters and the update option then narrow the rows. Parameters are bound in
	 * the order flag, ids, table filter, column filter.
	 */
	public static void updateSdiFlagByObjectType(List<Integer> objectIds, SensitiveDataIndicator sensitiveDataIndicator, String sdiFlag, Connection conn, boolean isConnectionPresent, Map<String, String> filters) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String sql = null;

		String sqlTemplate;
		// The database type only changes the split function for the SM branches and the filter
		// clauses; the BGM and default branches always use dbo.Split.
		boolean isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
		boolean isNewConnection = false;

		try {
			if (conn == null) {
				conn = ADSConnectionPool.getConnection();
				isNewConnection = true;
			}
			sqlTemplate = SqlQueryLoader.getQuery("com.quarazo.sdi.updatesdiflag");
			switch (sensitiveDataIndicator.getObjectType()) {
				case "BGM_TERM":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BUSINESS_TERMS");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? sql.replaceAll("%DYNAMICID%", "WHERE BUS_TERM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))")
							: sql.replaceAll("%DYNAMICID%", "WHERE BUS_TERM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;
				case "BGM_POLICY":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BG_POLICIES");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? sql.replaceAll("%DYNAMICID%", "WHERE ID NOT IN   (SELECT value FROM dbo.Split(N',', ''))")
							: sql.replaceAll("%DYNAMICID%", "WHERE ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;
				case "BGM_RULE":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BG_BUSINESS_RULES");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? sql.replaceAll("%DYNAMICID%", "WHERE ID NOT IN  (SELECT value FROM dbo.Split(N',', ''))")
							: sql.replaceAll("%DYNAMICID%", "WHERE ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;
				case "SM_TABLE":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_METADATA");
					// Without ids the placeholder is put back unchanged so the filter step below
					// can fill it; with ids it is already replaced, and the later filter
					// replacements find nothing to change.
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? sql.replaceAll("%DYNAMICID%", "%DYNAMICID%")
							: isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
							: sql.replaceAll("%DYNAMICID%", "WHERE STM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;

				case "SM_COLUMN":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYSTEM_TABLE_COLUMNS_METADATA");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? sql.replaceAll("%DYNAMICID%", "%DYNAMICID%")
							: isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE stcm_id IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
							: sql.replaceAll("%DYNAMICID%", "WHERE stcm_id IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;


				case "SM_ENVIRONMENT":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYS_CON_ENVIRONMENTS");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE SCE_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
							: sql.replaceAll("%DYNAMICID%", "WHERE SCE_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))")
							: isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
							: sql.replaceAll("%DYNAMICID%", "WHERE SCE_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;

				case "SM_SYSTEM":
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "SYSTEM_DEFINITION_DETAILS");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE SYSTEM_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
							: sql.replaceAll("%DYNAMICID%", "WHERE SYSTEM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))")
							: isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE SYSTEM_ID IN  (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING(?)))")
							: sql.replaceAll("%DYNAMICID%", "WHERE SYSTEM_ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;

				default:
					sql = sqlTemplate.replaceAll("%DYNAMICTABLE%", "BG_CUSTOM_OBJECTS");
					sql = (ApplicationUtil.isNullOrEmpty(objectIds) || objectIds.size() <= 0)
							? sql.replaceAll("%DYNAMICID%", "WHERE ID NOT IN  (SELECT value FROM dbo.Split(N',', ''))")
							: sql.replaceAll("%DYNAMICID%", "WHERE ID IN  (SELECT value FROM dbo.Split(N',', ?))");
					break;
			}
			// A non-empty SM_COLUMN filter turns any remaining placeholder into NOT IN over the
			// filter list; for example, a column object with no ids and filter "11,12" becomes
			// WHERE stcm_id NOT IN the split of "11,12". A column object without that filter gets
			// NOT IN over an empty string instead.
			if(!ApplicationUtil.isNullOrEmpty(filters) && !StringUtils.isEmpty(filters.get("SM_COLUMN")))
			{
					sql = isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE stcm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))")
							: sql.replaceAll("%DYNAMICID%", "WHERE stcm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
			} else if ("SM_COLUMN".equals(sensitiveDataIndicator.getObjectType())) {
				sql = isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE STCM_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
						: sql.replaceAll("%DYNAMICID%", "WHERE STCM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))");
			}
			// The SM_TABLE filter works the same way for table ids, and again changes the SQL only
			// while the placeholder is still present.
			if(!ApplicationUtil.isNullOrEmpty(filters) && !StringUtils.isEmpty(filters.get("SM_TABLE")))
			{
				sql = isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE stm_id NOT IN(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))")
						: sql.replaceAll("%DYNAMICID%", "WHERE stm_id NOT IN(SELECT VALUE FROM DBO.SPLIT(',',?))");
			}else if ("SM_TABLE".equals(sensitiveDataIndicator.getObjectType())) {
				sql = isOracle ? sql.replaceAll("%DYNAMICID%", "WHERE STM_ID NOT IN (SELECT COLUMN_VALUE AS DATA FROM TABLE(SPLIT_STRING('')))")
						: sql.replaceAll("%DYNAMICID%", "WHERE STM_ID NOT IN (SELECT value FROM dbo.Split(N',', ''))");
			}


			// restrict the update according to the selected update option
			switch (sensitiveDataIndicator.getUpdateOption()) {
			// The extra condition starts with AND, so it relies on the WHERE clause placed by the
			// earlier replacements; options other than these two leave the SQL unchanged.
			case UNCLASSIFIED:
				sql= sql.concat( " AND (SDI_FLAG ='N' OR SDI_FLAG IS NULL)");
				break;

			case CLASSIFIED:
				sql= sql.concat(" AND SDI_FLAG = 'Y'");
				break;

			default:
				break;
			}		

			// index tracks the next placeholder position, so the setString calls must follow the
			// order in which their ? markers appear in the built SQL.
			int index = 0;
			pstm = conn.prepareStatement(sql);
			pstm.setString(++index, sdiFlag);
			if (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0) {
				pstm.setString(++index, StringUtils.join(objectIds.iterator(), ","));
			}
			
			if (!ApplicationUtil.isNullOrEmpty(filters) && !StringUtils.isEmpty(filters.get("SM_TABLE"))) {
				pstm.setString(++index, filters.get("SM_TABLE"));
			}
			if (!ApplicationUtil.isNullOrEmpty(filters) && !StringUtils.isEmpty(filters.get("SM_COLUMN"))) {
				pstm.setString(++index, filters.get("SM_COLUMN"));
			}
			pstm.executeUpdate();

		} catch (SQLException ex) {
			logger.error("Error while updating the SdiFlag ", ex);
		} finally {
			// Ownership is decided by isNewConnection, not by isConnectionPresent, so a passed
			// connection is never released here.
			ADSConnectionPool.release(rs, pstm, isNewConnection ? conn : null);
		}
	}

	/**
	 * Runs caller-supplied SQL from querydata under "sdiFlagQuery", binding in order the flag, the
	 * comma-joined ids, the schema name, the table filter and the column filter. Each optional
	 * value is bound only when present, so the query must contain exactly as many markers as
	 * values supplied. SQL errors are logged and not reported to the caller.
	 */
	public static void updateSdiFlagByQuery(List<Integer> objectIds, Map<String, String> querydata, Connection conn, boolean isConnectionPresent, Map<String, String> filters){
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isNewConnection = false;
		try {
			if (conn == null ) {
				conn = ADSConnectionPool.getConnection();
				isNewConnection = true;
			}
			int index = 0;
			pstm = conn.prepareStatement(querydata.get("sdiFlagQuery"));
			pstm.setString(++index, querydata.get("sdiFlag"));
			if (!ApplicationUtil.isNullOrEmpty(objectIds) && objectIds.size() > 0) {
				pstm.setString(++index, StringUtils.join(objectIds.iterator(), ","));
			}
			if (!ApplicationUtil.isNullOrEmpty(querydata.get("schemaName"))) {
				pstm.setString(++index, querydata.get("schemaName"));
			}
			if (!ApplicationUtil.isNullOrEmpty(filters) && !StringUtils.isEmpty(filters.get("SM_TABLE"))) {
				pstm.setString(++index, filters.get("SM_TABLE"));
			}
			if (!ApplicationUtil.isNullOrEmpty(filters) && !StringUtils.isEmpty(filters.get("SM_COLUMN"))) {
				pstm.setString(++index, filters.get("SM_COLUMN"));
			}
			pstm.executeUpdate();
		} catch (SQLException ex) {
			logger.error("Error while updating the SdiFlag ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, isNewConnection ? conn : null);
		}
	}

	/**
	 * Returns the description from the first row, or an empty string when there is no row or the
	 * query fails. The passed connection and flag are not used, and the borrowed connection is
	 * released on every path.
	 */
	public static String getSdiDescription(int objectId, int objectType, Connection con, boolean isConnectionPresent) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String description = "";
		try {
			// always works on its own pooled connection
			con = ADSConnectionPool.getConnection();

			pstm = SqlQueryLoader.prepareStatement(con ,"com.quarazo.sdi.dao.SDIAssociationsDao.getSDIDescription");
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectType);
			rs = pstm.executeQuery();

			if (rs.next()) {
				description = rs.getString("SDI_DESCRIPTION");
			}
		} catch (SQLException se) {
			logger.error("Exception Occured in getLatestSDIDescription - ", se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(con);
		}
		return description;
	}

	/**
	 * Upserts the associations for every object in the map and, only when that status reports
	 * success, rewrites stored descriptions. The second step gets true for the connection flag, so
	 * it never releases a connection passed by the caller. The returned status is the upsert's,
	 * not the description update's.
	 */
	public final  RequestStatus saveSdiAssociationsMap(Map<Integer,List<SDIAssociation>> objectIdListHashMap, int ObjectType, Connection conn, boolean isConnectionPresent) {
		RequestStatus insertResult = insertOrUpdateSdiAssociations(objectIdListHashMap,ObjectType,false,conn,isConnectionPresent);
		if(insertResult.isRequestSuccess()){
			updateExistingSdiDescriptions(objectIdListHashMap,ObjectType,conn,true);
		}
		return insertResult;
	}

	/**
	 * Batches one insert-or-update per object and association pair without deleting first, so
	 * stored associations missing from the map are kept. Both count branches report success, and a
	 * SQLException returns the default status after logging.
	 */
	public final RequestStatus insertOrUpdateSdiAssociations(Map<Integer,List<SDIAssociation>> objectIdListHashMap, int ObjectType, boolean isNewConnection, Connection conn, boolean isConnectionPresent) {
		RequestStatus result = new RequestStatus();
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			List<Integer> objectIds = objectIdListHashMap.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList());
			// An empty map prepares no statement and returns the default status.
			if (!objectIdListHashMap.isEmpty()) {
				pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
				for (Map.Entry<Integer, List<SDIAssociation>> entry : objectIdListHashMap.entrySet()) {
					int objectId=entry.getKey();
					List<SDIAssociation> sdiAssociationList = entry.getValue();
					for (SDIAssociation sdiAssociation : sdiAssociationList) {
						pstm.setInt(1, objectId);
						pstm.setInt(2, ObjectType);
						pstm.setInt(3, sdiAssociation.getSdiClassId());
						pstm.setString(4, sdiAssociation.getSdiDescription());
						pstm.addBatch();
					}
				}

				// Execute SQL statement
				int[] batchResult =	pstm.executeBatch();
				// The same fallback as in saveSdiAssociations applies: a negative update count is
				// replaced by the sum of the batch counts.
				int noOfIntances = pstm.getUpdateCount();
				noOfIntances=noOfIntances<0? IntStream.of(batchResult).sum():noOfIntances;
				if (noOfIntances > 0) {
					result.setRequestSuccess(true);
					result.setStatusMessage("Sensitive Data inserted/updated successfully");
				} else {
					result.setRequestSuccess(true);
					result.setStatusMessage("Failed to insert/update sensitive data");
				}
			}

		} catch (SQLException se) {
			logger.error("Exception Occured in insertSDIAssociation method", se);
		} finally {
			// Release resources
			ADSConnectionPool.release(rs, pstm);
			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);

		}
		return result;
	}


	/**
	 * Sets every stored association of each object in the map to one description, taken from the
	 * first entry of that object's new list. For example, object 5 with new entries A "x" and B
	 * "y" and stored classes A and C gets both the A and C rows set to "x". It runs after the
	 * upsert, so the rows just written are included.
	 */
	private RequestStatus updateExistingSdiDescriptions(Map<Integer, List<SDIAssociation>> objectIdListHashMap, int ObjectType, Connection conn, boolean isConnectionPresent){
		PreparedStatement pstm = null;
		RequestStatus result = new RequestStatus();
		try {
			if (conn == null ) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent=false;
			}
			List<Integer> objectIds = objectIdListHashMap.keySet().stream().collect(Collectors.toList());
			// Passing true makes the lookup reuse this connection instead of borrowing and
			// releasing its own.
			HashMap<Integer, List<SDIAssociation>> previousAssociations= getSdiAssociationsByObjectIds(objectIds,ObjectType,conn,true);
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.updatesdimultidesc");
			for (Map.Entry<Integer, List<SDIAssociation>> objAssociations : objectIdListHashMap.entrySet()) {
				int objectId= objAssociations.getKey();
				// An object mapped to an empty list gets an empty description.
				String description = objAssociations.getValue().stream().findFirst().map(SDIAssociation::getSdiDescription).orElse("");
				List<SDIAssociation> existingsdiAssociationList = previousAssociations.get(objectId);
				// Objects with no stored associations add nothing to the batch.
				if(existingsdiAssociationList==null){
					continue;
				}
				for(SDIAssociation sdiAssociation: existingsdiAssociationList){
					pstm.setString(1, description);
					pstm.setInt(2, objectId);
					pstm.setInt(3, ObjectType);
					pstm.setInt(4, sdiAssociation.getSdiClassId());
					pstm.addBatch();
				}
			}

			// Execute SQL statement
			int[] batchResult =	pstm.executeBatch();
			int noOfIntances = pstm.getUpdateCount();
			noOfIntances=noOfIntances<0? IntStream.of(batchResult).sum():noOfIntances;
			if (noOfIntances > 0) {
				result.setRequestSuccess(true);
				result.setStatusMessage("Sensitive Data Description updated Successfully");
			} else {
				result.setRequestSuccess(true);
				result.setStatusMessage("NO Sensitive data is available");
			}

		} catch (SQLException se) {
			logger.error("Exception Occured in updateExistingSDIDescription method", se);
		} finally {
			// Release resources
			ADSConnectionPool.release(pstm);
			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return result;
	}

	/**
	 * Loads the associations of many objects in one query, binding the comma-joined ids as a
	 * single string, and groups the rows by object id. Objects without rows are absent from the
	 * map. On a SQLException the map holds whatever was read before the failure, possibly nothing.
	 */
	public static HashMap<Integer, List<SDIAssociation>> getSdiAssociationsByObjectIds(List<Integer> objectIds, int objectType, Connection conn, boolean isConnectionPresent) {

		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<Integer, List<SDIAssociation>> result = new HashMap<>();

		try {
			if (conn == null || isConnectionPresent != true) {
				conn = ADSConnectionPool.getConnection();
				isConnectionPresent = false;
			}
			pstm = SqlQueryLoader.prepareStatement(conn, "com.quarazo.sdi.dao.SDIAssociationsDao.getSDIAssociationsList");
			pstm.setString(1, StringUtils.join(objectIds.iterator(), ","));
			pstm.setInt(2, objectType);
			rs = pstm.executeQuery();

			while (rs.next()) {
				// getOrDefault creates a list on the first row of an id and the put keeps it, so
				// rows (5,A), (5,B), (7,C) give {5:[A,B], 7:[C]}.
				List<SDIAssociation> sdiAssociations = result.getOrDefault(rs.getInt("object_id"),new ArrayList<>());
				SDIAssociation sdiAssociation = new SDIAssociation();
				sdiAssociation.setObjectId(rs.getInt("OBJECT_ID"));
				sdiAssociation.setObjectTypeId(objectType);
				sdiAssociation.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
				sdiAssociation.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
				sdiAssociation.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				sdiAssociations.add(sdiAssociation);
				result.put(rs.getInt("object_id"),sdiAssociations);
			}
		} catch (SQLException se) {
			logger.error("Exception Occured in getSDIAssociationslIST - {}", se.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!isConnectionPresent)
				ADSConnectionPool.release(conn);
		}
		return result;
	}

}
