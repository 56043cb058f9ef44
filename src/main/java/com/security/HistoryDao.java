package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The object history (table AMM_HISTORY): one row per event on an object (added, edited, status
 * changed ...), keyed by object id and object type id, with the history type, the user, a
 * description and the time. Methods taking a connection and isJoinTxn run on the caller's
 * connection when a transaction is joined and leave it open; otherwise they use a pooled one.
 */
public class HistoryDao {

	private static final Logger logger = LogManager.getLogger(HistoryDao.class);

	/**
	 * Protected so that HistoryRecorder can extend the class. Every method is static, so no
	 * instance is needed.
	 */
	protected HistoryDao() {
	}

	// ------------------------------------------------------------------ writing

	public static RequestStatus insertHistoryEvent(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		return insertHistoryEventWithConnection(historyTypeId, description, objectId, objectTypeId, userId, null, false);
	}

	public static RequestStatus addHistory(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		return insertHistoryEvent(historyTypeId, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus insertHistoryEventWithConnection(int historyTypeId, String description, int objectId, int objectTypeId,
			String userId, Connection con, boolean isJoinTxn) {
		HistoryForm historyForm = new HistoryForm();
		historyForm.setHistoryTypeId(historyTypeId);
		historyForm.setHistoryDescription(description);
		historyForm.setObjectId(objectId);
		historyForm.setObjectTypeId(objectTypeId);
		historyForm.setUserId(userId);
		List<HistoryForm> list = new ArrayList<>();
		list.add(historyForm);
		// A one-element batch, so a single event and a list of events go through the same write
		// path.
		return saveHistories(list, con, isJoinTxn, false);
	}

	public static RequestStatus addHistoryEvents(List<HistoryForm> histories) {
		// keepTimestamps is false here, so any time the forms carry is ignored and all rows get
		// the current time.
		return saveHistories(histories, null, false, false);
	}

	public static RequestStatus addHistoryEventsWithConnection(List<HistoryForm> histories, Connection con, boolean isJoinTxn) {
		return saveHistories(histories, con, isJoinTxn, false);
	}

	/**
	 * Writes the rows in one batch. With keepTimestamps each row keeps the time its form carries
	 * (historyTimestamp, in the repository form or the user date format, as audits and imports from
	 * other instances give it); a row without one, and every row otherwise, gets the current time.
	 */
	public static RequestStatus saveHistories(List<HistoryForm> histories, Connection con, boolean isJoinTxn, boolean keepTimestamps) {
		RequestStatus requestStatus = new RequestStatus();
		// An empty or null list counts as success and never touches the pool.
		if (histories == null || histories.isEmpty()) {
			requestStatus.setRequestSuccess(true);
			return requestStatus;
		}
		PreparedStatement stmt = null;
		try {
			// The caller's connection is used only when a transaction is joined and one is given.
			// Otherwise a pooled connection is taken and isJoinTxn is cleared, so the finally
			// block releases the connection taken here. A joined call with a null connection
			// therefore still gets its connection closed.
			if (!(isJoinTxn && con != null)) {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			// The time is read once before the loop, so every row of the batch without its own
			// time gets the same time.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			stmt = SqlQueryLoader.prepareStatement(con, "com.security.historydao.inserthistory");
			for (HistoryForm history : histories) {
				// Without keepTimestamps the form's time is not even parsed. A blank or unreadable
				// time gives null, which the row replaces with now.
				Timestamp time = keepTimestamps ? parseTimestamp(history.getHistoryTimestamp()) : null;
				stmt.setInt(1, history.getHistoryTypeId());
				stmt.setString(2, history.getUserId());
				stmt.setString(3, history.getHistoryDescription());
				stmt.setInt(4, history.getObjectId());
				stmt.setInt(5, history.getObjectTypeId());
				stmt.setTimestamp(6, time != null ? time : now);
				stmt.addBatch();
			}
			// The rows go to the database in one batch. Success is set only after the whole batch
			// has run, and an exception in any row leaves the status without success.
			stmt.executeBatch();
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("History saved successfully");
		} catch (Exception e) {
			logger.error("Exception Occured in saveHistories method", e);
			requestStatus.setStatusMessage("Failed to save the history");
		} finally {
			// The statement is always released. The connection is released only when it was taken
			// here, never when it belongs to a joined transaction.
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Tries the repository date form first and the user date form second. Blank or unparseable
	 * text gives null, never an exception.
	 */
	private static Timestamp parseTimestamp(String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		Date date = DateFormatUtil.getDateObjectFromDBDefaultDateString(value);
		if (date != null) {
			return new Timestamp(date.getTime());
		}
		try {
			return DateFormatUtil.getTimeStamp(value);
		} catch (Exception e) {
			logger.debug("Not a date: " + value, e);
			return null;
		}
	}

	// ------------------------------------------------------------------ deleting

	public static RequestStatus deleteHistoryEvent(int objectId, int objectTypeId) {
		List<Integer> ids = new ArrayList<>();
		ids.add(objectId);
		return deleteByObjects("com.security.historydao.deletehistory", ids, objectTypeId, null, null, false);
	}

	/**
	 * Deletes the history of the objects whose ids the text lists, separated by commas, as a list
	 * prints them too ("[1, 2]"). Entries that are no number are skipped.
	 */
	public static RequestStatus deleteHistoryEventsByIds(String objectIds, int objectTypeId) {
		return deleteByObjects("com.security.historydao.deletehistory", parseIds(objectIds), objectTypeId, null, null, false);
	}

	public static RequestStatus deleteHistory(String objectIds, int objectTypeId) {
		return deleteHistoryEventsByIds(objectIds, objectTypeId);
	}

	public static RequestStatus purgeHistory(String objectIds, int objectTypeId, Connection con, boolean isJoinTxn) {
		// Same as deleteHistory, but it runs on the caller's connection when a transaction is
		// joined.
		return deleteByObjects("com.security.historydao.deletehistory", parseIds(objectIds), objectTypeId, null, con, isJoinTxn);
	}

	public static RequestStatus deleteHistoryEventsByHistoryType(List<Integer> objectIds, int objectTypeId, int historyTypeId,
			Connection con, boolean isJoinTxn) {
		return deleteByObjects("com.security.historydao.deletehistorybytype", objectIds, objectTypeId, historyTypeId, con, isJoinTxn);
	}

	/**
	 * Brackets are stripped before the split, so "[1, 2]" becomes "1" and " 2", which give [1, 2]
	 * after trimming. Null or "" gives an empty list, which the delete treats as success without
	 * touching the database.
	 */
	static List<Integer> parseIds(String objectIds) {
		List<Integer> ids = new ArrayList<>();
		if (objectIds == null) {
			return ids;
		}
		for (String id : objectIds.replace("[", "").replace("]", "").split(",")) {
			try {
				ids.add(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				logger.debug("Skipping the history object id " + id);
			}
		}
		return ids;
	}

	/**
	 * Parameter order in the query: 1 object id, 2 object type id, and 3 history type only when it
	 * is given. The query key must expect exactly that many parameters. The batch holds one entry
	 * per object id.
	 */
	private static RequestStatus deleteByObjects(String queryKey, List<Integer> objectIds, int objectTypeId, Integer historyTypeId,
			Connection con, boolean isJoinTxn) {
		RequestStatus requestStatus = new RequestStatus();
		if (objectIds == null || objectIds.isEmpty()) {
			requestStatus.setRequestSuccess(true);
			return requestStatus;
		}
		PreparedStatement stmt = null;
		try {
			if (!(isJoinTxn && con != null)) {
				con = ADSConnectionPool.getConnection();
				isJoinTxn = false;
			}
			stmt = SqlQueryLoader.prepareStatement(con, queryKey);
			for (Integer objectId : objectIds) {
				// A null id in the list throws on unboxing. The catch below turns that into a
				// status without success.
				stmt.setInt(1, objectId);
				stmt.setInt(2, objectTypeId);
				if (historyTypeId != null) {
					stmt.setInt(3, historyTypeId);
				}
				stmt.addBatch();
			}
			stmt.executeBatch();
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("History deleted successfully");
		} catch (Exception e) {
			logger.error("Exception Occured in deleting the history of object type " + objectTypeId, e);
			requestStatus.setStatusMessage("Failed to delete the history");
		} finally {
			ADSConnectionPool.release(stmt);
			if (!isJoinTxn) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	// ------------------------------------------------------------------ reading

	/**
	 * Who created the object and when (its first ADD event, or its first event when it has none),
	 * and who changed it last and when (its latest event). Never null: an object without history
	 * gives empty names and no dates.
	 */
	public static AuditHistory getAuditHistoryDetails(int objectId, int objectTypeId) {
		// Failures are only logged; the bean is returned even when one or both queries failed,
		// with whatever was filled before the failure.
		AuditHistory auditHistory = new AuditHistory();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.security.historydao.getcreatedhistory");
			stmt.setInt(1, objectId);
			stmt.setInt(2, objectTypeId);
			stmt.setInt(3, DatabaseUtil.historyTypeAdd);
			rs = stmt.executeQuery();
			if (rs.next()) {
				auditHistory.setCreatedBy(rs.getString("USERID"));
				auditHistory.setCreatedDate(rs.getTimestamp("HISTORYDATESTAMP"));
			}
			// The first result set and statement are released before the second query is prepared
			// on the same connection. rs is cleared so the finally block releases only what the
			// second query opened.
			ADSConnectionPool.release(rs, stmt);
			rs = null;
			stmt = SqlQueryLoader.prepareStatement(con, "com.security.historydao.getlastmodifiedhistory");
			stmt.setInt(1, objectId);
			stmt.setInt(2, objectTypeId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				auditHistory.setLastModifiedBy(rs.getString("USERID"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("HISTORYDATESTAMP"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAuditHistoryDetails method", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		return auditHistory;
	}

	/**
	 * All events of the object, newest first, numbered from 1.
	 */
	public static ArrayList<HistoryForm> getHistoryDetails2(int objectId, int objectTypeId, String userId) {
		return getHistoryTimeline(objectId, objectTypeId, userId);
	}

	public static ArrayList<HistoryForm> getHistoryTimeline(int objectId, int objectTypeId, String userId) {
		return readHistory("com.security.historydao.gethistory", null, objectId, objectTypeId, null, null);
	}

	/**
	 * The events of one history type, newest first.
	 */
	public static ArrayList<HistoryForm> getHistoryDetailsByHistoryTypeId(int objectId, int objectTypeId, int historyTypeId, String userId) {
		return readHistory("com.security.historydao.gethistorybytype", null, objectId, objectTypeId, historyTypeId, null);
	}

	/**
	 * The latest event of the history type; a blank form when there is none.
	 */
	public static HistoryForm getLastStatusChangeHistoryWithConnection(int objectId, int objectTypeId, int historyTypeId, Connection con,
			boolean isJoinTxn) {
		// The caller's connection is passed only when joined; otherwise readHistory takes a pooled
		// one and releases it.
		ArrayList<HistoryForm> list = readHistory("com.security.historydao.gethistorybytype", isJoinTxn ? con : null, objectId, objectTypeId,
				historyTypeId, null);
		// The query returns events newest first, so element 0 is the latest. A blank form instead
		// of null lets callers read its fields without a check.
		return list.isEmpty() ? new HistoryForm() : list.get(0);
	}

	/**
	 * One page of the timeline, newest first: count events from position posStart among those older
	 * than the event historyId (all events when historyId is 0 or less).
	 */
	public static ArrayList<HistoryForm> getHistoryDetailsForTimeline(int objectId, int objectTypeId, String userId, int historyId, long posStart,
			long count) {
		return readPage(objectId, objectTypeId, historyId, posStart, count, false);
	}

	/**
	 * One page of events newer than lastHistoryId, oldest first (newerOnly), or older than it, newest
	 * first.
	 */
	protected static ArrayList<HistoryForm> readPage(int objectId, int objectTypeId, int historyId, long posStart, long count,
			boolean newerOnly) {
		String key = newerOnly ? "com.security.historydao.gethistorypageafter" : "com.security.historydao.gethistorypagebefore";
		// The page array is {historyId, posStart, count}. For example, history id 120, start 0 and
		// count 20 for object 7 of type 3 bind 7, 3, 120, 120, 0, 20.
		return readHistory(key, null, objectId, objectTypeId, null, new long[] { historyId, posStart, count });
	}

	/**
	 * Parameter order: object id, object type id, then the history type if given, then the page
	 * values. A joined connection is left open; only the statement and the result set are
	 * released.
	 */
	private static ArrayList<HistoryForm> readHistory(String queryKey, Connection joinedConnection, int objectId, int objectTypeId,
			Integer historyTypeId, long[] page) {
		ArrayList<HistoryForm> list = new ArrayList<>();
		Connection con = joinedConnection;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			stmt = SqlQueryLoader.prepareStatement(con, queryKey);
			int index = 1;
			stmt.setInt(index++, objectId);
			stmt.setInt(index++, objectTypeId);
			if (historyTypeId != null) {
				stmt.setInt(index++, historyTypeId);
			}
			if (page != null) {
				stmt.setLong(index++, page[0]);
				// historyId is bound twice because the page queries use it in two places.
				stmt.setLong(index++, page[0]);
				stmt.setLong(index++, page[1]);
				stmt.setLong(index++, page[2]);
			}
			rs = stmt.executeQuery();
			// Numbering starts at 1 on every call, so on a page it counts within the page, not
			// across the whole history.
			int serialNo = 0;
			while (rs.next()) {
				HistoryForm history = new HistoryForm();
				history.setSerialNo(++serialNo);
				history.setHistoryId(rs.getInt("HISTORYID"));
				history.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
				history.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
				history.setHistoryTypeDescription(rs.getString("HISTORYTYPEDESC"));
				history.setUserId(rs.getString("USERID"));
				String userName = rs.getString("USER_FULL_NAME");
				// A null or empty full name falls back to the user id.
				history.setUserName(userName == null || userName.isEmpty() ? rs.getString("USERID") : userName);
				history.setHistoryDescription(rs.getString("HISTORYDESC"));
				history.setObjectId(rs.getInt("OBJECTID"));
				history.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
				Timestamp time = rs.getTimestamp("HISTORYDATESTAMP");
				if (time != null) {
					// HistoryDate and HistoryTimestamp get the same text; the formatted date is
					// the one for display. A null time leaves all three unset.
					String dbDate = DateFormatUtil.converToDBTimeZone(time, null);
					history.setHistoryDate(dbDate);
					history.setHistoryTimestamp(dbDate);
					history.setFormattedHistoryDate(DateFormatUtil.getFormattedDateFromTimestamp(time));
				}
				list.add(history);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in reading the history of object " + objectId + " of type " + objectTypeId, e);
		} finally {
			if (joinedConnection == null) {
				ADSConnectionPool.release(rs, stmt, con);
			} else {
				ADSConnectionPool.release(rs, stmt);
			}
		}
		return list;
	}
}
