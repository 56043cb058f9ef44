package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The object history as the jobs, reports and requirements write it: HistoryDao's events plus
 * batch import, paging and the purge of old cleanup-job history.
 */
public class HistoryRecorder extends HistoryDao {

	private static final Logger logger = LogManager.getLogger(HistoryRecorder.class);

	/**
	 * Only static methods, so instances are never made.
	 */
	private HistoryRecorder() {
	}

	/**
	 * Writes the rows in one batch; with keepTimestamps the rows keep the times they carry.
	 */
	public static RequestStatus addHistoryEventsBatch(List<HistoryForm> histories, Connection con, boolean isJoinTxn, boolean keepTimestamps) {
		return saveHistories(histories, con, isJoinTxn, keepTimestamps);
	}

	/**
	 * A page of the object's events after lastHistoryId, oldest first (newerOnly), or before it,
	 * newest first.
	 */
	public static ArrayList<HistoryForm> getHistoryTimelinePage(int objectId, int objectTypeId, String userId, int lastHistoryId, long posStart,
			long count, boolean newerOnly) {
		return readPage(objectId, objectTypeId, lastHistoryId, posStart, count, newerOnly);
	}

	/**
	 * Deletes the events of the object type that are older than the retention period in days.
	 */
	public static RequestStatus deleteCleanupHistoryEvents(String objectTypeId, int retentionDays, Connection con, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement stmt = null;
		try {
			// Same connection rule as HistoryDao: the caller's connection only when joined.
			// Otherwise a pooled one is used and released in the finally block.
			if (!(isJoinTxn && con != null)) {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			stmt = SqlQueryLoader.prepareStatement(con, "com.security.historydao.deleteolderhistory");
			// The object type id arrives as text. A value that is not a number throws
			// NumberFormatException, which the catch turns into a failed status.
			stmt.setInt(1, Integer.parseInt(objectTypeId.trim()));
			// The cut-off is now minus retentionDays days. For example, 30 days is 2,592,000,000
			// ms before now. Zero means everything up to now, and a negative value puts the
			// cut-off in the future.
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(retentionDays)));
			// The update count is the number of deleted events; zero deleted is still a success.
			int count = stmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage(count + " history events deleted");
		} catch (Exception e) {
			logger.error("Exception Occured in deleteCleanupHistoryEvents method", e);
			requestStatus.setStatusMessage("Failed to delete the history");
		} finally {
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}
}
