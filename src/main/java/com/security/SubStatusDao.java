/*
 * Provides the sub status counterpart of the status storage: pooled JDBC connections,
 * SqlQueryLoader keys, and finally blocks that release the result set, statement and connection.
 * Each public static method opens and closes its own connection, so calls share nothing except the
 * logger. Creating is gated by ApplicationUtil.canCreateMMSettingsSubState. Updates and deletes
 * set a RequestStatus success flag from the affected-row count. Reads fill SubStatusForm objects
 * from SUBSTATE_ID, SUBSTATENAME and audit columns, and two methods join the list query into
 * '~'-separated strings.
 */
package com.security;

import com.ads.forms.SubStatusForm;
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
 * 
 *         Class which provides Data Access object to provide feature of
 *         creating,reading,updating and deleting SubStatusType
 * 
 */

public class SubStatusDao {

	/**
	 * This is a static final logger initialized by Log4j logger factory for
	 * logging error's, info's and warning's.
	 */
	private static final Logger logger = LogManager
			.getLogger(SubStatusDao.class);

	/**
	 * 
	 * @param substatusForm
	 * @param userId
	 * @return
	 * @Description Adds the Sub Status to the table
	 */
	@SneakyThrows
	public static RequestStatus addSubStatus(SubStatusForm substatusForm,
			String userId) {
		RequestStatus response = new RequestStatus();

		// If sub status creation is not allowed, the method returns a -100 response with a message
		// and never opens a connection.
		if (!ApplicationUtil.canCreateMMSettingsSubState()) {
			response.setRequestSuccess(false);
			response.setStatusNumber(-100);
			response.setStatusMessage(
					"New Sub Status cannot be created. Please contact your Administrator");
		} else {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
						
			RequestStatus removeInfo = new RequestStatus();
			try {

				connection = ADSConnectionPool.getConnection();

				// This is a key resolved by SqlQueryLoader, not SQL; the five placeholders below
				// must follow the order of the statement stored under it.
				String query = "com.brivonix.util.statusdao.insertsubstatusdetails";
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						query);				
				CommonDao commonDao = new CommonDao();
				// A single CommonDao timestamp is bound at positions 3 and 5, so the two time
				// values written by the insert are identical.
				Timestamp currentTime = commonDao.getDateTime();
				
				// Surrounding spaces are trimmed before storing. A null sub status name throws
				// NullPointerException, which the SQLException catch does not handle, though the
				// finally block still releases resources.
				preparedStatement.setString(1, substatusForm.getSubStatusName().trim());
				preparedStatement.setString(2, userId);
				preparedStatement.setTimestamp(3, currentTime);
				preparedStatement.setString(4, userId);
				preparedStatement.setTimestamp(5, currentTime);

				int count = preparedStatement.executeUpdate();
				if (count > 0) {
					removeInfo.setRequestSuccess(true);

				} else {
					response.setRequestSuccess(false);
					response.setStatusNumber(-100);
					response.setStatusMessage("Create failed!");
				}

			} catch (SQLException exception) {
				response.setRequestSuccess(false);
				response.setStatusNumber(-100);
				response.setStatusMessage("Create failed!");
				logger.error("Error occured in addPlugin method", exception);
				removeInfo.setStatusMessage(exception.getMessage());
				// The SQL message is rethrown as DaoException, so the caller receives an exception
				// instead of a RequestStatus.
				throw new DaoException(exception.getMessage());
			} finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}
			return removeInfo;
		}
		// This line is reached only when creation is denied, because the database branch returns
		// earlier.
		return response;
	}

	/**
	 * 
	 * @return
	 * @Description Retrieves the List of Sub Status
	 */
	@SneakyThrows
	public static List getSubStatusList() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// Starts empty, so no rows gives an empty list, never null.
		List<SubStatusForm> subStatusList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.getsubstatuslist";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);

			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {

				SubStatusForm subStatusForm = new SubStatusForm();
				subStatusForm.setSubStatusId(resultSet.getString("SUBSTATE_ID"));
				subStatusForm.setSubStatusName(resultSet
						.getString("SUBSTATENAME"));

				subStatusForm.setCreatedBy(resultSet.getString("CREATED_BY"));
				// Audit timestamps are fetched as strings and passed through DateFormatUtil before
				// being set on the form.
				subStatusForm.setCreatedTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
				subStatusForm.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				subStatusForm.setLastModifiedTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));

				subStatusList.add(subStatusForm);
			}

		} catch (SQLException exception) {
			logger.error("Error occured in getStatusList method", exception);
			// On a database error the partial list is dropped and a DaoException with the SQL
			// message propagates.
			throw new DaoException(exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return subStatusList;
	}

	/**
	 * 
	 * @param substatusId
	 * @return
	 * @Description Gets the Sub Status by Id
	 */
	@SneakyThrows
	public static SubStatusForm getSubStatusDetailsById(String substatusId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// Built up front, so an id that matches nothing returns a form whose id and name were
		// never set, rather than null.
		SubStatusForm subStatusForm = new SubStatusForm();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.getsubstatusdetailsbyid";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);
			preparedStatement.setString(1, substatusId);
			resultSet = preparedStatement.executeQuery();

			// Each row overwrites the same form, so with several matches the last row wins. Only
			// the id and name are copied; the audit fields stay unset.
			while (resultSet.next()) {
				subStatusForm.setSubStatusId(resultSet.getString("SUBSTATE_ID"));
				subStatusForm.setSubStatusName(resultSet
						.getString("SUBSTATENAME"));

			}

		} catch (SQLException exception) {
			logger.error("Error occured in getStatusDetailsById method",
					exception);
			throw new DaoException(exception.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return subStatusForm;
	}

	/**
	 * 
	 * @param substatusForm
	 * @param userId
	 * @return
	 * @Description Updates the Sub Status
	 */
	@SneakyThrows
	public static RequestStatus updateSubStatus(SubStatusForm substatusForm,
			String userId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus response = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			String query = "com.brivonix.util.statusdao.updatesubstatusdetails";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);
			
			CommonDao commonDao = new CommonDao();
			Timestamp currentTime = commonDao.getDateTime();			
			
			preparedStatement
					.setString(1, substatusForm.getSubStatusName().trim());
			preparedStatement.setString(2, userId);
			preparedStatement.setTimestamp(3, currentTime);
			// The sub status id goes last, at position 4. An unknown id updates 0 rows and yields
			// success false instead of an exception.
			preparedStatement.setString(4, substatusForm.getSubStatusId());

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
			// Failures leave the method as DaoException; the message set on the response just
			// above does not reach the caller.
			throw new DaoException(exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return response;
	}

	/**
	 * 
	 * @param substatusId
	 * @return
	 * @Description Deletes the Sub Status by using sub status id
	 */
	public static RequestStatus deleteSubStatus(String substatusId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;

		RequestStatus response = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			String query = "com.brivonix.util.statusdao.deletesubstatedetails";
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					query);
			preparedStatement.setString(1, substatusId);
			// An id with no row gives a count of 0, which is reported as success false.
			int count = preparedStatement.executeUpdate();
			if (count > 0) {
				response.setRequestSuccess(true);
			} else {
				response.setRequestSuccess(false);
			}
		} catch (SQLException exception) {
			logger.error("Error occured in deleteState method", exception);
			response.setStatusMessage(exception.getMessage());
			// A failed delete is not rethrown: the response carries the SQL message, and its
			// success flag is not set on this path.
			return response;
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return response;

	}
	
	/**
	 *@return
	 *@Description Returns the sub status names separated by '~'
	 */
	public static String getSubStatusNames2() {
		Connection connection = null;		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuilder statusNames = new StringBuilder();
		String query = "com.brivonix.util.statusdao.getsubstatuslist" ;
		// Both flags are refreshed for each row so that only the final row is written without a
		// trailing '~'.
		boolean first = false;
		boolean last = false;
		try {
			connection = ADSConnectionPool.getConnection();
			// Scrollable mode is requested because isLast support is optional in JDBC for
			// forward-only result sets.
			preparedStatement = SqlQueryLoader.prepareScrollableStatement(connection, query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				first = resultSet.isFirst();
				last = resultSet.isLast();				

				// For rows Draft, Review, Final, the text grows as 'Draft~', then 'Draft~Review~',
				// then 'Draft~Review~Final'. A lone row is written with no separator at all.
				if (first && last) {
					statusNames.append(resultSet.getString("SUBSTATENAME"));
				} else if (first) {
					statusNames.append(resultSet.getString("SUBSTATENAME")).append('~');
				} else if (last) {
					statusNames.append(resultSet.getString("SUBSTATENAME"));
				} else {
					statusNames.append(resultSet.getString("SUBSTATENAME")).append('~');
				}
			}

		} catch (SQLException exception) {
			// The SQL error is logged and swallowed; the caller gets whatever text was built so
			// far, possibly the empty string.
			logger.error("Error occured in getSubStatusNames() method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		// SubStatusFacade.getSubStatusNames forwards to this method. No rows gives the empty
		// string.
		return statusNames.toString();
	}
	
	/**
	 *@return
	 *@Description Returns the sub status ids and names as id:name pairs separated by '~'
	 */
	public static String getSubStatusNamesAndIds() {
		Connection connection = null;		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		StringBuilder statusNames = new StringBuilder();
		String query = "com.brivonix.util.statusdao.getsubstatuslist" ;
		boolean first = false;
		boolean last = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareScrollableStatement(connection, query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				first = resultSet.isFirst();
				last = resultSet.isLast();				

				// Each entry is SUBSTATE_ID, ':', then SUBSTATENAME, so rows (3, Draft) and (4,
				// Final) produce '3:Draft~4:Final'.
				if (first && last) {
					statusNames.append(resultSet.getString("SUBSTATE_ID")).append(':').append(resultSet.getString("SUBSTATENAME"));
				} else if (first) {
					statusNames.append(resultSet.getString("SUBSTATE_ID")).append(':').append(resultSet.getString("SUBSTATENAME")).append('~');
				} else if (last) {
					statusNames.append(resultSet.getString("SUBSTATE_ID")).append(':').append(resultSet.getString("SUBSTATENAME"));
				} else {
					statusNames.append(resultSet.getString("SUBSTATE_ID")).append(':').append(resultSet.getString("SUBSTATENAME")).append('~');
				}
			}

		} catch (SQLException exception) {
			// As with the names-only variant, an error is only logged, and the partial string is
			// returned.
			logger.error("Error occured in getStatusNamesAndIds() method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return statusNames.toString();
	}
}
