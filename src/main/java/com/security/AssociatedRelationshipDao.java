/*
 * Reads and writes relationship associations between objects through named SQL queries; each
 * method takes a pooled connection and releases it in finally. The definedBy flag sets the
 * direction: "U" keeps the given source as source, and any other value swaps source and target.
 * The two save paths insert rows in batches of 1000, or 200 on Oracle, and then query back what
 * was created: either the ids for each chunk of targets, or the full row for each input record.
 * Errors are logged and reported through the returned list, string or RequestStatus instead of
 * being thrown.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedRelationship;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AssociatedRelationshipDao {

	private static final Logger logger = LogManager.getLogger(AssociatedRelationshipDao.class.getName());
	
	/**
	 * Returns an empty list when no row matches or the query fails. When both keys are equal, each
	 * row yields two entries, one with the given definedBy and one with the opposite flag, so a
	 * self-relationship appears in both directions.
	 */
	public static List<AssociatedRelationship> getAssociatedRelationships(int objectKey1, int objectKey2, String definedBy)
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AssociatedRelationship> list = new ArrayList<AssociatedRelationship>();
		
		// With definedBy "U", keys (5, 8) query source 5 and target 8; with any other value they
		// query source 8 and target 5.
		int sourceObjKey = "U".equals(definedBy) ? objectKey1 : objectKey2;
		int targetObjKey = "U".equals(definedBy) ? objectKey2 : objectKey1;
		
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.bgm.getrelationshipdetails");

			ps.setInt(1, sourceObjKey);
			ps.setInt(2, targetObjKey);

			rs = ps.executeQuery();

			if (rs.next()) {
				
				do
				{
	    			AssociatedRelationship ar = new AssociatedRelationship();
	    			ar.setRelationshipDetailId(rs.getInt("RD_ID"));
	    			ar.setRelationshipMasterId(rs.getInt("RM_ID"));
	    			ar.setRelationshipMasterTypeId(rs.getInt("RELATIONSHIP_MASTER_TYPE_ID"));
	    			ar.setForwardTitle(rs.getString("FORWARD_TITLE"));
	    			ar.setReverseTitle(rs.getString("REVERSE_TITLE"));
	    			ar.setDescription(rs.getString("DESCRIPTION"));
	    			ar.setDefinedBy(definedBy);
	    			ar.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
	    			list.add(ar);
	    			
	    			if(sourceObjKey==targetObjKey)
	    			{
	    				AssociatedRelationship ar1 = new AssociatedRelationship();
	    				ar1.setRelationshipDetailId(rs.getInt("RD_ID"));
	    				ar1.setRelationshipMasterId(rs.getInt("RM_ID"));
	    				ar1.setRelationshipMasterTypeId(rs.getInt("RELATIONSHIP_MASTER_TYPE_ID"));
	    				ar1.setForwardTitle(rs.getString("FORWARD_TITLE"));
	    				ar1.setReverseTitle(rs.getString("REVERSE_TITLE"));
	    				ar1.setDescription(rs.getString("DESCRIPTION"));
	    				// "U" flips to "S"; any other value, including "S", flips to "U".
	    				ar1.setDefinedBy("U".equals(definedBy) ? "S" : "U");
		    			ar1.setRelationshipDetailTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
	 	    			list.add(ar1);
	    			}
				}while(rs.next());
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getAssociatableRelationshipsById during getting unused relationship associations ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return list;
	}
	
	/**
	 * Returns the count as a string, taken from the last row read, or "0" when no row comes back
	 * or the query fails.
	 */
	public static String getExtendedPropertiesCount(int associatedRelationshipId, int associatedRelationshipTypeId) {
		Connection conn = null;
		PreparedStatement ps = null;
		int countExtendedPropsVal = 0;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.ads.bgm.relationshipassociation.getextendedpropertiescount");

			ps.setString(1, AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			ps.setInt(2, associatedRelationshipId);
			ps.setInt(3, associatedRelationshipTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				countExtendedPropsVal = rs.getInt("TOTAL_COUNT");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in method getExtendedPropertiesCount", e);

		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}

		return Integer.toString(countExtendedPropsVal);
	}
	
	/**
	 * Inserts one association from the source to each non-empty target id, then reads back the ids
	 * those inserts produced. Boolean.valueOf parses setUserPropertyScore, so only "true", in any
	 * case, selects the query that takes the two score parameters.
	 */
	public static RequestStatus saveRelationshipAssociationsToTargets(String sourceObjectId, String sourceTypeId,
			String targetTypeId, String[] targetObjectIds, String associatedObjectTypeId, String definedBy,
			String setUserPropertyScore, String userPropertyScore1, String userPropertyScore2) {

		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus rqs = new RequestStatus();

		try {

			con = ADSConnectionPool.getConnection();

			if (targetObjectIds != null && targetObjectIds.length > 0) {
				
				ps = SqlQueryLoader.prepareStatement(con,
						Boolean.valueOf(setUserPropertyScore) ? "com.ads.bgm.saverelationshipassociationtotargetswithqualifier"
								: "com.ads.bgm.saverelationshipassociationtotargets");
				
				List<String> assocIds = new ArrayList<String>();
				
				// ct counts the rows in the current batch; -1 marks a batch just flushed and
				// becomes 0 at the next element. With a batch size of 200 and 450 targets, batches
				// run at the 200th and 400th rows, and the last 50 run after the loop.
				int ct = -1;
				int batchSize = 1000;
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					batchSize = 200;
				
				for (String targetObjId: targetObjectIds) 
				{
					if (ct < 0) ct = 0;

					// Empty ids are skipped and do not count toward the batch.
					if (!"".equals(targetObjId)) {

						if ("U".equals(definedBy)) {
							ps.setString(1, sourceObjectId);
							ps.setString(2, sourceTypeId);
							ps.setString(3, targetObjId);
							ps.setString(4, targetTypeId);
						} else {
							ps.setString(1, targetObjId);
							ps.setString(2, targetTypeId);
							ps.setString(3, sourceObjectId);
							ps.setString(4, sourceTypeId);
						}
						ps.setString(5, associatedObjectTypeId);
						if (Boolean.valueOf(setUserPropertyScore)) {
							ps.setString(6, userPropertyScore1);
							ps.setString(7, userPropertyScore2);
						}

						ps.addBatch();
						ct++;
						if (ct==batchSize) {
							ct = -1;
							ps.executeBatch();
						}
					}
				}
				
				// Flushes the remainder. ct is 0 when no row was added since the last flush, so no
				// empty batch runs.
				if (ct> 0) {
					ps.executeBatch();
				}
				String query = "U".equals(definedBy) ? "com.ads.businessglossary.getcreatedassociationidsuser" : 
					"com.ads.businessglossary.getcreatedassociationidssystem";
					
				// The lookup chunks the targets by the insert batch size, and the chunks include
				// any empty ids skipped above.
				List<List<String>> partitions = Lists.partition(Arrays.asList(targetObjectIds), batchSize);
				// The insert statement is released before the lookups, and each lookup prepares
				// and releases its own statement. ps is set to null so the finally block receives
				// null rather than a released statement.
				ADSConnectionPool.release(ps);
				ps = null;
				// fetch the ids of the associations just created, one partition of target ids at a time
				for (List<String> partition: partitions) 
				{
					// Arrays.asList wraps the chunk in a one-element list whose text is, for
					// example, "[[11, 12]]". Removing the brackets and spaces leaves "11,12",
					// which is bound as a single parameter.
					String ids1 = Arrays.asList(partition).toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					ps = SqlQueryLoader.prepareStatement(con, query);
					// The lookup always binds the caller's source and target in this order,
					// whatever definedBy is; definedBy only chooses which query runs.
					ps.setString(1, sourceObjectId);
					ps.setString(2, sourceTypeId);
					ps.setString(3, targetTypeId);
					ps.setString(4, ids1);
					ps.setString(5, associatedObjectTypeId);
						
					ResultSet rs = ps.executeQuery();
						
					while(rs.next())
						assocIds.add(rs.getString(1));
						
					ADSConnectionPool.release(rs , ps);
					ps=null;
				}
				// The ids from all chunks are returned together as a String array in the status's
				// user object.
				rqs.setUserObject(assocIds.toArray(new String[0]));
				rqs.setRequestSuccess(true);
			} else {
				// A null or empty target array fails without touching the database beyond taking a
				// connection.
				rqs.setRequestSuccess(false);
				rqs.setStatusMessage("Target object ids length is zero");
			}
		} catch (SQLException e) {
			rqs.setRequestSuccess(false);
			rqs.setStatusMessage(e.getMessage());
			logger.error("Exception Occured at AssociatedRelationshipsDao: saveAssociatedRelationships method ", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}

		return rqs;
	}
	
	/**
	 * Inserts the given association records into the DB in batches and returns
	 * either the created association records or the number of inserted records.
	 */
	public static RequestStatus saveAssociatedRelationships(Set<AssociatedRelationshipRecord>  records, String definedBy, boolean returnRecords,
			Connection con, boolean reuseConnection) 
	{
		PreparedStatement ps = null;
		RequestStatus out = new RequestStatus();

		List<AssociatedRelationshipRecord> createdAssociations = new ArrayList<>();
		int createdCount = 0;
		try {
			// When reuseConnection is true and a connection is given, the caller's connection is
			// used and left open. Otherwise a connection is taken from the pool and released in
			// finally.
			if (!reuseConnection || con == null) {
				reuseConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			// A null or empty set fails, with a user object of 0.
			if (records != null && records.size() > 0) {
				ps = SqlQueryLoader.prepareStatement(con, "com.ads.bgm.saverelationshipassociationtotargets");

				int ct = -1;
				int batchSize = 1000;
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					batchSize = 200;
				
				for (AssociatedRelationshipRecord asRecord: records) 
				{
					if (ct < 0) ct = 0;
					String sourceObjectId = asRecord.sourceObjectId;
					String sourceTypeId = asRecord.sourceObjectTypeId;
					String targetTypeId = asRecord.targetObjectTypeId;
					String targetObjId = asRecord.targetObjectId;
					String associatedObjectTypeId = asRecord.relationshipDetailId;

					// A record with any empty field is skipped and not counted, so createdCount
					// counts only the rows added to a batch.
					if (!("".equals(sourceObjectId) || "".equals(sourceTypeId) || "".equals(targetTypeId) ||
							"".equals(targetObjId) || "".equals(associatedObjectTypeId))) 
					{
						if ("U".equals(definedBy)) {
							ps.setString(1, sourceObjectId);
							ps.setString(2, sourceTypeId);
							ps.setString(3, targetObjId);
							ps.setString(4, targetTypeId);
						} else {
							ps.setString(1, targetObjId);
							ps.setString(2, targetTypeId);
							ps.setString(3, sourceObjectId);
							ps.setString(4, sourceTypeId);
						}
						ps.setString(5, associatedObjectTypeId);

						ps.addBatch();
						ct++;
						createdCount++;
						// Batching follows saveRelationshipAssociationsToTargets: flush at
						// batchSize, reset ct to -1, then flush the rest after the loop.
						if (ct==batchSize) {
							ct = -1;
							ps.executeBatch();
						}
					}
				}
				if (ct> 0) {
					ps.executeBatch();
				}
				ADSConnectionPool.release(ps);
				
				// Each valid record is looked up with its own query, so n records cost n extra
				// round trips. Every row a lookup returns is kept, even when one record matches
				// several rows.
				if (returnRecords) 
				{
					for (AssociatedRelationshipRecord asRecord: records) 
					{
						String sourceObjectId = asRecord.sourceObjectId;
						String sourceTypeId = asRecord.sourceObjectTypeId;
						String targetTypeId = asRecord.targetObjectTypeId;
						String targetObjId = asRecord.targetObjectId;
						String associatedObjectTypeId = asRecord.relationshipDetailId;

						if (!("".equals(sourceObjectId) || "".equals(sourceTypeId) || "".equals(targetTypeId) ||
								"".equals(targetObjId) || "".equals(associatedObjectTypeId))) 
						{
							String query = "com.ads.businessglossary.getcreatedassociation";
								
							ps = SqlQueryLoader.prepareStatement(con, query);
							ps.setString(1, sourceObjectId);
							ps.setString(2, sourceTypeId);
							ps.setString(3, targetTypeId);
							ps.setString(4, targetObjId);
							ps.setString(5, associatedObjectTypeId);
								
							ResultSet rs = ps.executeQuery();
								
							while(rs.next()) {
								AssociatedRelationshipRecord ar = new AssociatedRelationshipRecord();
								ar.id = rs.getString("ID");
								ar.sourceObjectId = rs.getString("SOURCE_OBJECT_ID");
								ar.sourceObjectTypeId = rs.getString("SOURCE_OBJECT_TYPE_ID");
								ar.targetObjectTypeId = rs.getString("TARGET_OBJECT_TYPE_ID");
								ar.targetObjectId = rs.getString("TARGET_OBJECT_ID");
								ar.relationshipDetailId = rs.getString("RELATIONSHIP_DETAIL_ID");
								createdAssociations.add(ar);
							}
							ADSConnectionPool.release(rs , ps);
						}
					}
				
					out.setUserObject(createdAssociations.toArray(new AssociatedRelationshipRecord[0]));	
				} else {
					// Without returnRecords, the user object is the count of rows added to
					// batches.
					out.setUserObject(createdCount);
				}
				
				out.setRequestSuccess(true);
			} else {
				out.setRequestSuccess(false);
				out.setStatusMessage("Target object ids length is zero");
				out.setUserObject(0);
			}
		} catch (SQLException e) {
			out.setRequestSuccess(false);
			out.setStatusMessage(e.getMessage());
			// On failure the user object holds the count of rows queued before the exception,
			// which may include rows from batches already executed.
			out.setUserObject(createdCount);
			logger.error("Exception Occured at AssociatedRelationshipsDao: saveAssociatedRelationships method ", e);
		} finally {
			
			ADSConnectionPool.release(null, ps);
			// Only the connection depends on reuseConnection; a connection supplied by the caller
			// is not closed here.
			if(!reuseConnection )
				ADSConnectionPool.release(con);
		}

		return out;
	}
}
