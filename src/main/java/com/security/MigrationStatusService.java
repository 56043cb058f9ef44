/*
 * Manages migration status rows, which carry a name, a description and two display styles. Each
 * style has text, background and border colors and a border type: one set for a release status and
 * one for a release object status. Each method takes a pooled connection, runs statements looked
 * up by key through SqlQueryLoader and releases everything in finally. Create, update and delete
 * write a HistoryDao event and then call MastersBag.reloadRMMigrationStatus(). That call is
 * reached only when the statements and the history insert ran without an exception. Readers map
 * the same eleven columns onto MigrationStatus beans and only log failures.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.cs.cmm.admin.systables.form.MigrationStatus;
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

public class MigrationStatusService {
	private static final Logger logger = LogManager.getLogger(MigrationStatusService.class);

	public static RequestStatus createMigrationStatus(MigrationStatus migrationStatus, String performedBy) {
		RequestStatus requestStatus = new RequestStatus<MigrationStatus>();
		// Refused by the license check before a connection is opened, with status 500 and a
		// message for the user.
		if(!ApplicationUtil.canCreateRMReleaseStatus()){
			requestStatus.setRequestSuccess(false);				
			requestStatus.setStatusNumber(500);
    		requestStatus.setStatusMessage("New Release Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
    		return requestStatus;			
		}
		
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();															
			// The ten bindings follow the placeholder order of the statement under this key. The
			// order is name, description, getColor, font color, border color and border type, then
			// the four release object status values. updateMigrationStatus binds the same ten in
			// the same order, plus the id.
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.instmgrtionstatus");		
			pstmt.setString(1, migrationStatus.getMigrationStatusName());
			pstmt.setString(2, migrationStatus.getDescription());
			pstmt.setString(3, migrationStatus.getColor());
			pstmt.setString(4, migrationStatus.getFontColor());
			pstmt.setString(5, migrationStatus.getBorderColor());
			pstmt.setString(6, migrationStatus.getBorderType());
			pstmt.setString(7, migrationStatus.getrOStatusFColor());
			pstmt.setString(8, migrationStatus.getrOStatusBColor());
			pstmt.setString(9, migrationStatus.getrOStatusBorderColor());
			pstmt.setString(10, migrationStatus.getrOStatusBorderType());
			
			// A count of zero or less sets -100, but the code carries on to the id lookup and
			// history.
			int nOfRows =  pstmt.executeUpdate();
			if (nOfRows <= 0) {
				
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}else {	requestStatus.setRequestSuccess(true);
			}
			
			// Released before pstmt is reassigned. Otherwise the insert statement would never be
			// released, since finally only sees the last value.
			ADSConnectionPool.release(pstmt);
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.sltmxmstatusid");
			rs = pstmt.executeQuery();			
			// Only the first row is used, and its MIGRATIONSTATUSID is the id recorded with the
			// history event.
			if (rs.next()) {
				StringBuilder changeContent = new StringBuilder();
				changeContent.append("\nName: ").append(migrationStatus.getMigrationStatusName());
				changeContent.append("\nDescription: ").append(migrationStatus.getDescription());
				// Builds labelled sections in the change text. For example, font "black",
				// background "white", border "gray" and type "solid" give "\nRelease Status: [Text
				// Color: black Background: white, Border: [Color: gray, Type: solid]], ".
				changeContent.append("\nRelease Status: [Text Color: ").append(migrationStatus.getFontColor())
						    .append(" Background: ").append(migrationStatus.getColor())
                            .append(", Border: [Color: ").append(migrationStatus.getBorderColor())
                            .append(", Type: ").append(migrationStatus.getBorderType()).append("]], ");
				// The release object section uses its own separators, including embedded newlines
				// before Background and Type, so its stored layout differs from the text written
				// by updateMigrationStatus.
				changeContent.append("\nRelease Object Status: [Text Color: ").append(migrationStatus.getrOStatusFColor())
						    .append(", \nBackground: ").append(migrationStatus.getrOStatusBColor())
							.append(" Border: [Color: ").append(migrationStatus.getrOStatusBorderColor())
							.append(", \nType: ").append(migrationStatus.getrOStatusBorderType())
							.append("]]");
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, changeContent.toString(), 
						rs.getInt("MIGRATIONSTATUSID"),	Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID),performedBy);
				// Runs only if the history insert did not throw. An exception there skips the
				// reload and turns the result into the -100 failure, even though the row was
				// inserted.
				MastersBag.reloadRMMigrationStatus();
			}
		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in createMigrationStatus method",e);
			
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return requestStatus;
	}

	/**
	 * The existence check by id comes first. Without a matching row the method deletes nothing,
	 * writes no history, skips the reload and returns the status untouched.
	 */
	public static RequestStatus deleteMigrationStatus(MigrationStatus migrationStatus, String performedBy) {
		RequestStatus requestStatus = new RequestStatus<MigrationStatus>();
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.sltmstatuswhrmstid");
			pstmt.setInt(1, migrationStatus.getMigrationStatusId());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.dltmstatuswhrmstid");
				pstmt.setInt(1, migrationStatus.getMigrationStatusId());
				
				// Zero or fewer rows deleted gives -98 with the in-use message, yet the history
				// event and reload below still run.
				int nOfRows = pstmt.executeUpdate();
				
				if (nOfRows<=0) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-98);
					requestStatus.setStatusMessage("Status cannot be deleted as it is being used in Releases (or) Release Objects");
				} else {
					requestStatus.setRequestSuccess(true);
				}
				
				StringBuilder changeContent = new StringBuilder();
				changeContent.append("\nRECORD DELETED");
				HistoryDao.insertHistoryEvent(4, changeContent.toString(), 
							migrationStatus.getMigrationStatusId(), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID), performedBy);
				MastersBag.reloadRMMigrationStatus();
			}
			
		}catch (Exception e) {
			
			// Any exception, whether from the delete or from the history insert, gets the same -98
			// code and in-use message.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Status cannot be deleted as it is being used in Releases (or) Release Objects");
			logger.error("Exception Occured in deleteMigrationStatus method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return requestStatus;
	}

	/**
	 * Returns a new bean even when no row matches, with every field at its default. If the query
	 * yields several rows, the last one wins, and on error the fields set before the failure are
	 * kept.
	 */
	public static MigrationStatus getMigrationStatusDetails(int migrationStatusId) {
		MigrationStatus migrationStatus = new MigrationStatus();
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.sltmstatuswhrmstid");
			pstmt.setInt(1, migrationStatusId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				migrationStatus.setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
				migrationStatus.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				migrationStatus.setDescription(rs.getString("MIGRATIONSTATUSDESC"));
				migrationStatus.setColor(rs.getString("MIGRATIONSTATUSCOLOR"));
				migrationStatus.setFontColor(rs.getString("MIGRATIONSTATUSFONTCOLOR"));
				migrationStatus.setBorderColor(rs.getString("MIGRATIONSTATUSBORDERCOLOR"));
				migrationStatus.setBorderType(rs.getString("MIGRATIONSTATUSBORDERTYPE"));
				migrationStatus.setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
				migrationStatus.setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
				migrationStatus.setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
				migrationStatus.setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
			}

		}catch (Exception e) {
			logger.error("Exception Occured in getMigrationStatusDetails method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return migrationStatus;
		
	}

	/**
	 * Builds one bean per row in query order, adding the SLNO serial number that the single-row
	 * reader does not set. On failure the rows read so far are returned and the error is only
	 * logged.
	 */
	public static ArrayList<MigrationStatus> getMigrationStatuses() {
		ArrayList<MigrationStatus> migrationStatuses = new ArrayList<MigrationStatus>();
		Connection connection = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.sltallmstatus");		
			
			rs = pstmt.executeQuery();			
			while (rs.next()) {
				MigrationStatus  migrationStatus = new MigrationStatus();
				migrationStatus.setSerialNo(rs.getInt("SLNO"));
				migrationStatus.setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
				migrationStatus.setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				migrationStatus.setDescription(rs.getString("MIGRATIONSTATUSDESC"));	
				migrationStatus.setColor(rs.getString("MIGRATIONSTATUSCOLOR"));
				migrationStatus.setFontColor(rs.getString("MIGRATIONSTATUSFONTCOLOR"));
				migrationStatus.setBorderColor(rs.getString("MIGRATIONSTATUSBORDERCOLOR"));
				migrationStatus.setBorderType(rs.getString("MIGRATIONSTATUSBORDERTYPE"));
				migrationStatus.setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
				migrationStatus.setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
				migrationStatus.setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
				migrationStatus.setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
				migrationStatuses.add(migrationStatus);	
			}
			
		}catch (Exception e) {
			logger.error("Exception Occured in getMigrationStatuss method",e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return migrationStatuses;
		
	}

	/**
	 * Binds the same ten values as create, with the id as the eleventh parameter. Zero matched
	 * rows and any exception both set status -98 with the message shown below.
	 */
	public static RequestStatus updateMigrationStatus(MigrationStatus migrationStatus, String performedBy) {
		RequestStatus requestStatus = new RequestStatus<MigrationStatus>();
		Connection connection = null;
		PreparedStatement pstmt=null;
		try {
			connection = ADSConnectionPool.getConnection();																	
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.cs.cmm.admin.systables.form.migrationstatusdao.updtmstatus");
			pstmt.setString(1, migrationStatus.getMigrationStatusName());
			pstmt.setString(2, migrationStatus.getDescription());
			pstmt.setString(3, migrationStatus.getColor());
			pstmt.setString(4, migrationStatus.getFontColor());
			pstmt.setString(5, migrationStatus.getBorderColor());
			pstmt.setString(6, migrationStatus.getBorderType());
			pstmt.setString(7, migrationStatus.getrOStatusFColor());
			pstmt.setString(8, migrationStatus.getrOStatusBColor());
			pstmt.setString(9, migrationStatus.getrOStatusBorderColor());
			pstmt.setString(10, migrationStatus.getrOStatusBorderType());
			pstmt.setInt(11, migrationStatus.getMigrationStatusId());
			
			int nOfRows =  pstmt.executeUpdate();
			if (nOfRows <= 0) {
				
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-98);
				requestStatus.setStatusMessage("Delete failed!");
			}else {	requestStatus.setRequestSuccess(true);
			}
			
			// No return precedes this, so the history event and reload run even when no row
			// matched, whereas updateMigrationObjectType returns first.
			StringBuilder changeContent = new StringBuilder();
			changeContent.append("\nName: ").append(migrationStatus.getMigrationStatusName());
			changeContent.append("\nDescription: ").append(migrationStatus.getDescription());
			changeContent.append("\nRelease Status: [Text Color: ").append(migrationStatus.getFontColor())
					    .append(" Background: ").append(migrationStatus.getColor())
                        .append(" , Border: [Color: ").append(migrationStatus.getBorderColor())
                        .append(", Type: ").append(migrationStatus.getBorderType()).append("]], ");
			changeContent.append("\nRelease Object Status: [Text Color: ").append(migrationStatus.getrOStatusFColor())
					    .append(" Background: ").append(migrationStatus.getrOStatusBColor())
						.append(" Border: [Color: ").append(migrationStatus.getrOStatusBorderColor())
						.append(" Type: ").append(migrationStatus.getrOStatusBorderType())
						.append("]]");
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, changeContent.toString(), 
					migrationStatus.getMigrationStatusId(),	Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID), performedBy);
			// Reached only when the history insert succeeds. Otherwise the catch sets -98 even if
			// the row itself was updated.
			MastersBag.reloadRMMigrationStatus();

		}catch (Exception e) {
			
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed!");
			logger.error("Exception Occured in updateMigrationStatus method",e);
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return requestStatus;
		
	}

}
