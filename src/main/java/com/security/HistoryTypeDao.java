/*
 * Lists history types, reads a single one, and edits a type's description. Each static method
 * borrows a pooled connection for one named SQL statement from SqlQueryLoader and releases it in
 * finally. Read errors are logged and yield the data gathered so far. The update reports through
 * RequestStatus and logs an edit event for the RM history object type.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.HistoryTypeForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HistoryTypeDao {
	private static final Logger logger = LogManager.getLogger(HistoryTypeDao.class);
	
	/**
	 * Returns all history types in query order with serial numbers. On failure it returns an empty
	 * list, never null.
	 */
	public static ArrayList<HistoryType> getHistoryTypes() {
		ArrayList<HistoryType> types = new ArrayList<HistoryType>();
		HistoryType type;		
		Connection conn = null;	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.historytypedao.sltallhistorytype");
			rs = pstm.executeQuery();
			
			while(rs.next()) {
				type = new HistoryType();
				type.setSerialNo(rs.getInt("SLNO"));
				type.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				type.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
				type.setDescription(rs.getString("HISTORYTYPEDESC"));				
				types.add(type);
			}
			
		} catch(Exception e) {
			logger.error("Exception Occured in getHistoryTypes method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return types;
	}
	
	/**
	 * The last row found wins. An unknown id returns a blank HistoryType rather than null.
	 */
	public static HistoryType getHistoryType(int historyTypeId) {
		HistoryType type = new HistoryType();		
		Connection conn = null;	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.historytypedao.slthtypewhrhid");
			pstm.setInt(1, historyTypeId);
			rs = pstm.executeQuery();
			
			while(rs.next()) {				
				type.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				type.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
				type.setDescription(rs.getString("HISTORYTYPEDESC"));				
			}
			
		} catch(Exception e) {
			logger.error("Exception Occured in getHistoryTypeDetails method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		
		return type;
	}
	
	/**
	 * Writes only the description, keyed by the id bound as parameter 2. The name goes into the
	 * history text but is not stored. The edit event is logged regardless of the update count. Any
	 * exception, including one from the history insert, resets the status to the -99 failure.
	 */
	public static RequestStatus updateHistoryType(HistoryTypeForm historyTypeForm, String uid) {
		RequestStatus status = new RequestStatus();
		Connection conn = null;	
		PreparedStatement pstm = null;
		
		try {			
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.cs.cmm.admin.systables.form.historytypedao.updthstrytype");
			pstm.setString(1, historyTypeForm.getDescription());
			pstm.setInt(2, historyTypeForm.getHistoryTypeId());
			
			int n = pstm.executeUpdate();
			if(n <= 0) {
				status.setRequestSuccess(false);
				status.setStatusNumber(-99);
				status.setStatusMessage("Update failed!");
			} else {
				status.setRequestSuccess(true);
			}
			
			StringBuilder info = new StringBuilder();
			
			info.append("\nName: ").append(historyTypeForm.getHistoryTypeName());
			info.append("\nDescription: ").append(historyTypeForm.getDescription());
			
			HistoryRecorder.insertHistoryEvent(
					DatabaseUtil.historyTypeEdit, 
					info.toString(), 
					historyTypeForm.getHistoryTypeId(), 
					Integer.parseInt(AMMObjectTypes.RM_HISTORY_ID), 
					uid);
		} catch(Exception e) {
			logger.error("Exception Occured in updateHistoryType method", e);
			status.setRequestSuccess(false);
			status.setStatusNumber(-99);
			status.setStatusMessage("Update failed!");
		} finally {
			ADSConnectionPool.release(null, pstm, conn);
		}
		
		return status;
	}
}
