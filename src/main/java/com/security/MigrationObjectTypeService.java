/*
 * Performs create, read, update and delete for migration object type rows, using statements looked
 * up by key through SqlQueryLoader. Each method takes its own pooled connection and releases it in
 * a finally block. Writes then record a HistoryDao event against the object type id, as a separate
 * step on the same connection. Writers report their outcome in a RequestStatus, while the two
 * readers return a bean or list and only log failures. The logger is the only shared state, so the
 * methods can be called in any order.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationObjectType;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrationObjectTypeService {
	private static final Logger logger = LogManager.getLogger(MigrationObjectTypeService.class);	

	/**
	 * The license check runs before any connection is taken, so a refused request returns status
	 * 500 without touching the database. Otherwise the insert runs, and a second statement then
	 * supplies the id used for the history entry.
	 */
	public static RequestStatus createMigrationObjectType(MigrationObjectType migrationObjectType, String performedBy) {
		RequestStatus requestStatus = new RequestStatus<MigrationObjectType>();
		
		if(!ApplicationUtil.canCreateRMReleaseObjectType()){
				requestStatus.setRequestSuccess(false);				
				requestStatus.setStatusNumber(500);
	    		requestStatus.setStatusMessage("New Release Object Type cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
	    		return requestStatus;			
		}
		
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();	
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.instmobjtypevls");
			pstmt.setString(1, migrationObjectType.getMigrationObjectTypeName());
			pstmt.setString(2, migrationObjectType.getDescription());
			
			// executeUpdate() returns the row count. Zero or less marks the request as failed with
			// -100, but the method still goes on to the history query below.
			int nOfRows =  pstmt.executeUpdate();
			if (nOfRows<=0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
			
			// The insert statement is released here because pstmt is reassigned on the next line,
			// and the finally block only releases whatever pstmt holds last.
			ADSConnectionPool.release(pstmt);
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.sltmxmgrobjtype");
			rs = pstmt.executeQuery();
			// Only the first row of this query is read, and its MIGRATIONOBJECTTYPEID becomes the
			// history target. For name "Script" and description "SQL file" the change text is
			// "\nName: Script\nDescription: SQL file".
			if (rs.next()) {
				StringBuilder changeContent = new StringBuilder();
				changeContent.append("\nName: ").append(migrationObjectType.getMigrationObjectTypeName());
				changeContent.append("\nDescription: ").append(migrationObjectType.getDescription());
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, changeContent.toString(), 
						rs.getInt("MIGRATIONOBJECTTYPEID"), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE_ID), performedBy);
			}
		}catch (Exception e) {
			// Any exception, including one thrown by the history insert after a successful insert,
			// overwrites the status with the same -100 failure.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in createMigrationObjectType method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		
		return requestStatus;
	}

	/**
	 * Looks the row up by id first. When no row is found, nothing is deleted, no history is
	 * written and the returned status keeps whatever values RequestStatus was constructed with.
	 */
	public static RequestStatus deleteMigrationObjectType(MigrationObjectType migrationObjectType, String performedBy) {
		RequestStatus requestStatus = new RequestStatus<MigrationObjectType>();
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.sltmobjwhrmid");
			pstmt.setInt(1, migrationObjectType.getMigrationObjectTypeId());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.dltmobjwhrmid");
				pstmt.setInt(1, migrationObjectType.getMigrationObjectTypeId());
				
				// A delete count of zero or less yields status -98 with the in-use message, and
				// the history event below is written in either case.
				int nOfRows = pstmt.executeUpdate();
				if (nOfRows<=0) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-98);
					requestStatus.setStatusMessage("Release Object Type cannot be deleted as it is being used in Release Objects");
				} else {
					requestStatus.setRequestSuccess(true);
				}
				
				StringBuilder changeContent = new StringBuilder();
				changeContent.append("\nRECORD DELETED");
				HistoryDao.insertHistoryEvent(4, changeContent.toString(), 
						migrationObjectType.getMigrationObjectTypeId(), 
						Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE_ID), performedBy);
			}
		}catch (Exception e) {
			// An exception from the delete statement gets the same -98 code and in-use message as
			// a zero-row delete, so the status alone does not tell the two apart.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Release Object Type cannot be deleted as it is being used in Release Objects");
			logger.error("Exception Occured in deleteMigrationObjectType method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return requestStatus;
	}

	/**
	 * Always returns a bean, never null. With no matching row its fields stay at their defaults,
	 * and on error it holds whatever was set before the exception. If several rows matched, the
	 * loop leaves the values of the last one.
	 */
	public static MigrationObjectType getMigrationObjectTypeDetails(int migrationObjectTypeId) {
		MigrationObjectType migrationObjectType = new MigrationObjectType();
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.sltmobjwhrmid");
			pstmt.setInt(1, migrationObjectTypeId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				migrationObjectType.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
				migrationObjectType.setMigrationObjectTypeName(rs.getString("MIGRATIONOBJECTTYPENAME"));
				migrationObjectType.setDescription(rs.getString("MIGRATIONOBJECTTYPEDESC"));
			}
		}catch (Exception e) {
			logger.error("Exception Occured in getMigrationObjectTypeDetails method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt,connection);
		}
		return migrationObjectType;
			
	 }

	/**
	 * Returns the rows in the order the query gives them, each with its SLNO serial number. On
	 * error the list holds only the rows read so far, so an empty list can mean either no rows or
	 * a failure.
	 */
	public static ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		ArrayList<MigrationObjectType> migrationObjectTypes = new ArrayList<MigrationObjectType>();
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.sltallmobjtypes");		
			rs = pstmt.executeQuery();
			while (rs.next()) {
				MigrationObjectType migrationObjectType = new MigrationObjectType();
				migrationObjectType.setSerialNo(rs.getInt("SLNO"));
				migrationObjectType.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
				migrationObjectType.setMigrationObjectTypeName(rs.getString("MIGRATIONOBJECTTYPENAME"));
				migrationObjectType.setDescription(rs.getString("MIGRATIONOBJECTTYPEDESC"));
				migrationObjectTypes.add(migrationObjectType);
				
			}	
		}catch (Exception e) {
			logger.error("Exception Occured in getMigrationObjectTypes() method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return migrationObjectTypes;		
	}

	/**
	 * Updates the name and description by id and writes an "edit" history event when a row was updated.
	 */
	public static RequestStatus updateMigrationObjectType(MigrationObjectType migrationObjectType, String performedBy) {
		RequestStatus requestStatus = new RequestStatus<MigrationObjectType>();
		Connection connection = null;
		PreparedStatement pstmt=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationobjectypedao.updtmobjtypewhrmid");
			pstmt.setString(1, migrationObjectType.getMigrationObjectTypeName());
			pstmt.setString(2, migrationObjectType.getDescription());
			pstmt.setInt(3, migrationObjectType.getMigrationObjectTypeId());			
			// executeUpdate() returns the number of rows changed. When none matched, the request
			// is reported as failed and no history event is written.
			int nOfRows =  pstmt.executeUpdate();
			if (nOfRows<=0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-99);
				requestStatus.setStatusMessage("Update failed!");
				// Returning here still runs the finally block, so the statement and connection are
				// released.
				return requestStatus;
			} else {
				requestStatus.setRequestSuccess(true);
			}
			
			StringBuilder changeContent = new StringBuilder();
			changeContent.append("\nName: ").append(migrationObjectType.getMigrationObjectTypeName());
			changeContent.append("\nDescription: ").append(migrationObjectType.getDescription());
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, changeContent.toString(), 
					migrationObjectType.getMigrationObjectTypeId(),	Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_TYPE_ID), performedBy);

		}catch (Exception e) {
			// The catch only logs, so an exception from the history insert leaves the success flag
			// already set to true.
			logger.error("Exception Occured in updateMigrationObjectType method",e);
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return requestStatus;
	}

}
