/*
 * Stores and reads status records through pooled JDBC connections. Each public static method
 * borrows its own connection and prepares a statement from a key handed to SqlQueryLoader. It then
 * releases the result set, statement and connection in a finally block. Creation is gated by
 * ApplicationUtil.canCreateMMSettingsState. Add, update and delete report their outcome in a
 * RequestStatus whose success flag follows the affected-row count. Reads map STATE_ID, STATENAME
 * and audit columns into StatusForm objects, and two methods flatten the list query into
 * '~'-separated text; apart from the logger, no state is shared between calls.
 */
package com.security;

import com.ads.forms.StatusForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * @class StatusDao.java
 * @Description Class which provides Data Access object to provide feature of creating,reading,updating and deleting StatusType
 * 
 */

public class StatusDao {
	/**
	 * This is a static final logger initialized by Log4j logger factory for
	 * logging error's, info's and warning's.
	 */
	private static final Logger logger = LogManager.getLogger(StatusDao.class);

	/**
	 * 
	 * @param statusForm
	 * @param userId
	 * @return
	 * @Description Adds the Status to the table
	 */
	@SneakyThrows
	public static RequestStatus addStatus(StatusForm statusForm, String userId) {
		RequestStatus response = new RequestStatus();

		// When the setting denies creation, the database is never touched: the caller gets success
		// false, status number -100 and a message, and no exception is raised.
		if (!ApplicationUtil.canCreateMMSettingsState()) {
			response.setRequestSuccess(false);
			response.setStatusNumber(-100);
			response.setStatusMessage(
					"New Status cannot be created. Please contact your Administrator");
		} else {

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			
			try {
				connection = ADSConnectionPool.getConnection();

				// This string is a key given to SqlQueryLoader, not SQL text, so the placeholder
				// order below must match the statement stored under this key.
				String query = "com.brivonix.util.statusdao.insertstatusdetails";
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						query);
				
				CommonDao commonDao = new CommonDao();
				// One timestamp is fetched from CommonDao and bound twice, so both time
				// placeholders receive exactly the same instant rather than two separate readings.
				Timestamp currentTime = commonDao.getDateTime();

				// trim drops surrounding spaces, so ' Open ' is stored as 'Open'. A null name
				// throws NullPointerException, which this catch does not handle, but the finally
				// block still releases the statement and connection.
				preparedStatement.setString(1, statusForm.getStatusName().trim());
				// The binding order is user, time, user, time, with the same userId and
				// currentTime values used for both pairs.
				preparedStatement.setString(2, userId);
				preparedStatement.setTimestamp(3, currentTime);
				preparedStatement.setString(4, userId);
				preparedStatement.setTimestamp(5, currentTime);

				int count = preparedStatement.executeUpdate();
				// executeUpdate returns the number of rows written, normally 1 for an insert; 0 is
				// treated as a failed create.
				if (count > 0) {
					response.setRequestSuccess(true);

				} else {
					response.setRequestSuccess(false);
					response.setStatusNumber(-100);
					response.setStatusMessage("Create failed!");
				}

			} catch (SQLException exception) {
				response.setRequestSuccess(false);
				response.setStatusNumber(-100);
				response.setStatusMessage("Create failed!");
				logger.error("Error occured in add status method", exception);
				response.setStatusMessage(exception.getMessage());
				// After logging, the SQL message is rethrown as DaoException, so on this path the
				// caller receives the exception rather than the response.
				throw new DaoException(exception.getMessage());
			} finally {
				// Null is passed for the result set because an update produces none.
				ADSConnectionPool.release(null, preparedStatement, connection);
			}
		}
		return response;
	}

	/**
	 * 
	 * @return
	 * @Description Retrieves the list of Status
	 */
	@SneakyThrows
	public static List getStatusList() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// Starts empty, so a query with no rows returns an empty list rather than null.
		List<StatusForm> statusList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.getstatuslist";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				StatusForm statusForm = new StatusForm();

				statusForm.setStatusId(resultSet.getString("STATE_ID"));
				statusForm.setStatusName(resultSet.getString("STATENAME"));

				statusForm.setCreatedBy(resultSet.getString("CREATED_BY"));
				// Audit times are read as strings and reformatted by DateFormatUtil before being
				// stored on the form.
				statusForm.setCreatedTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
				statusForm.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				statusForm.setLastModifiedTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
					
				statusList.add(statusForm);
			}

		} catch (SQLException exception) {
			logger.error("Error occured in getStatusList method", exception);
			// Any rows already collected are discarded; the caller only sees the DaoException
			// carrying the SQL message.
			throw new DaoException(exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return statusList;
	}

	/**
	 * 
	 * @param statusId
	 * @return
	 * @Description Gets the Document status by Id
	 */
	@SneakyThrows
	public static StatusForm getStatusDetailsById(String statusId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// Created before the query so that an unknown id yields a form with no id or name set
		// instead of null.
		StatusForm statusForm = new StatusForm();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.getstatusdetailsbyid";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);

			preparedStatement.setString(1, statusId);
			resultSet = preparedStatement.executeQuery();

			// Every matching row overwrites the same form, so if several rows match, the last one
			// wins. Only the id and name are mapped here, not the audit fields.
			while (resultSet.next()) {

				statusForm.setStatusId(resultSet.getString("STATE_ID"));
				statusForm.setStatusName(resultSet.getString("STATENAME"));

			}

		} catch (SQLException exception) {
			logger.error("Error occured in getStatusDetailsById method",
					exception);
			throw new DaoException(exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return statusForm;
	}

	/**
	 * 
	 * @param statusForm
	 * @param userId
	 * @return
	 * @Description Updates the Status
	 */
	@SneakyThrows
	public static RequestStatus updateStatus(StatusForm statusForm,
			String userId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus response = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.updatestatusdetails";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);
			
			CommonDao commonDao = new CommonDao();
			Timestamp currentTime = commonDao.getDateTime();
			
			// Trimmed as on insert; the modifying user and time follow at positions 2 and 3.
			preparedStatement.setString(1, statusForm.getStatusName().trim());
			preparedStatement.setString(2, userId);
			preparedStatement.setTimestamp(3, currentTime);
			// The id is bound last, at position 4. An id with no matching row makes executeUpdate
			// return 0, and the response reports failure.
			preparedStatement.setString(4, statusForm.getStatusId());

			int count = preparedStatement.executeUpdate();
			if (count > 0) {
				response.setRequestSuccess(true);
			} else {
				response.setRequestSuccess(false);
			}

		} catch (SQLException exception) {
			logger.error(
					"Error occured in updateStatusDetails method",
					exception);
			response.setStatusMessage(exception.getMessage());
			// As in addStatus, the failure leaves the method as a DaoException.
			throw new DaoException(exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return response;
	}

	/**
	 * 
	 * @param statusId
	 * @return
	 * @Description Deletes the Status by using status id
	 */
	public static RequestStatus deleteStatus(String statusId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;

		RequestStatus response = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.deletestatedetails";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);
			preparedStatement.setString(1, statusId);
			// A count of 0 means no row had this id, which is reported as success false rather
			// than as an error.
			int count = preparedStatement.executeUpdate();
			if (count > 0) {
				response.setRequestSuccess(true);
			} else {
				response.setRequestSuccess(false);
			}
		} catch (SQLException exception) {
			logger.error("Error occured in deleteState method", exception);
			// A failed delete is not rethrown: the response comes back carrying the SQL message,
			// and its success flag is not set on this path.
			response.setStatusMessage(exception.getMessage());
			return response;
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return response;

	}
	
	/**
	 *@return
	 *@Description Returns the status names separated by '~'
	 */
	public static String getStatusNames() {
		Connection connection = null;		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuilder statusNames = new StringBuilder();
		String query = "com.brivonix.util.statusdao.getstatuslist" ;
		// These flags are recomputed for every row and decide whether a '~' separator follows the
		// current name.
		boolean first = false;
		boolean last = false;
		try {
			connection = ADSConnectionPool.getConnection();
			// A scrollable result set is requested because JDBC leaves isLast optional for
			// forward-only result sets.
			preparedStatement = SqlQueryLoader.prepareScrollableStatement(connection, query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				first = resultSet.isFirst();
				last = resultSet.isLast();				

				// Only the last row skips the separator. For rows Open, Pending, Closed, the first
				// two append 'Open~' and 'Pending~', then the last appends 'Closed', giving
				// 'Open~Pending~Closed'; a single row gives just its name.
				if (first && last) {
					statusNames.append(resultSet.getString("STATENAME"));
				} else if (first) {
					statusNames.append(resultSet.getString("STATENAME"))
					.append('~');
				} else if (last) {
					statusNames.append(resultSet.getString("STATENAME"));
				} else {
					statusNames.append(resultSet.getString("STATENAME"))
					.append('~');
				}
			}

		} catch (SQLException exception) {
			// An SQL failure is only logged, so the caller gets whatever was appended before it,
			// possibly an empty string.
			logger.error("Error occured in deleteState method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		// With no rows the loop never runs and the result is the empty string.
		return statusNames.toString();
	}
	
	/**
	 *@return
	 *@Description Returns the status ids and names as id:name pairs separated by '~'
	 */
	public static String getStatusNamesAndIds() {
		Connection connection = null;		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuilder statusNames = new StringBuilder();
		String query = "com.brivonix.util.statusdao.getstatuslist" ;
		boolean first = false;
		boolean last = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareScrollableStatement(connection, query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				first = resultSet.isFirst();
				last = resultSet.isLast();				

				// This uses the same walk as getStatusNames, but each entry is id:name, so rows
				// (1, Open) and (2, Closed) give '1:Open~2:Closed'.
				if (first && last) {
					statusNames.append(resultSet.getString("STATE_ID")).append(':')
					.append(resultSet.getString("STATENAME"));					
				} else if (first) {
					statusNames.append(resultSet.getString("STATE_ID")).append(':')
					.append(resultSet.getString("STATENAME"))
					.append('~');
				} else if (last) {
					statusNames.append(resultSet.getString("STATE_ID")).append(':')
					.append(resultSet.getString("STATENAME"));
				} else {
					statusNames.append(resultSet.getString("STATE_ID")).append(':')
					.append(resultSet.getString("STATENAME"))
					.append('~');
				}
			}

		} catch (SQLException exception) {
			// As in getStatusNames, the error is logged and swallowed, and any partial text is
			// still returned.
			logger.error("Error occured in getStatusNamesAndIds method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return statusNames.toString();
	}

}
