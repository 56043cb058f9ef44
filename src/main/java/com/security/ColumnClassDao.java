/*
 * Reads, creates, renames and deletes column class rows. Each method takes a pooled connection and
 * a statement built by SqlQueryLoader from a named query key. List, add and update rethrow
 * SQLException as DaoException, and @SneakyThrows lets it leave without a throws clause. Delete
 * reports failure only through its returned RequestStatus. Every method releases its resources to
 * the pool in finally, and add and update stamp rows with the database time from CommonDao.
 */
package com.security;

import com.ads.forms.ColumnClassForm;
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

public class ColumnClassDao {

	private static final Logger logger = LogManager.getLogger(ColumnClassDao.class);

	@SneakyThrows
	public static List getColumnClassList() {

		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		// Holds one ColumnClassForm per row and stays empty when no rows match.
		List stList = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.columndao.getcolumnclasslist");
			resultSet = preparedStatement.executeQuery();
			ColumnClassForm columnVO = null;
			while (resultSet.next()) {
				columnVO = new ColumnClassForm();
				columnVO.setColumnClassId(resultSet.getString("COLUMN_CLASS_ID"));
				columnVO.setColumnClassName(resultSet.getString("COLUMN_CLASS_NAME"));
				columnVO.setColumnClassDesc(resultSet.getString("COLUMN_CLASS_DESCRIPTION"));
				columnVO.setColumnSystemBased(resultSet.getString("SM_SYSTEM_BASED"));
				columnVO.setCreatedBy(resultSet.getString("CREATED_BY"));
				// Date columns are read as strings and reformatted by DateFormatUtil before being
				// stored on the form.
				columnVO.setCreatedTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
				columnVO.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				columnVO.setLastModifiedTime(
						DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
				stList.add(columnVO);
			}
		} catch (SQLException sqLException) {
			logger.error("Error occured in getColumnClassList method", sqLException);

			// Carries just the driver message; the full exception is in the log entry above.
			throw new DaoException(sqLException.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return stList;
	}

	@SneakyThrows
	public static RequestStatus addColumnClass(ColumnClassForm columnVO, String loginUserName) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;

		int result = 0;
		RequestStatus requestStatus = new RequestStatus();
		// Without the create permission, no connection is opened and status 500 is returned with
		// the administrator message.
		if (ApplicationUtil.canCreateSMSettingsColumnClass()) {
			try {
				connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.util.columndao.insertcolumnclassdetails");

				CommonDao commonDao = new CommonDao();
				// One timestamp fills both created and last-modified, so a new row starts with the
				// two equal.
				Timestamp dateTime = commonDao.getDateTime();
				// Parameters bind name and description, then creator, created time, modifier and
				// modified time; both user fields are set to the login user.
				preparedStatement.setString(1, columnVO.getColumnClassName());
				preparedStatement.setString(2, columnVO.getColumnClassDesc());
				preparedStatement.setString(3, loginUserName);
				preparedStatement.setTimestamp(4, dateTime);
				preparedStatement.setString(5, loginUserName);
				preparedStatement.setTimestamp(6, dateTime);

				result = preparedStatement.executeUpdate();

				// Zero affected rows is treated as a failed create and marked with status -100.
				if (result > 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				}

			} catch (SQLException sqLException) {
				logger.error("Error occured in addColumnDetails ", sqLException);

				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");

				throw new DaoException(sqLException.getMessage());
			} finally {
				// No result set here, so null is passed for it.
				ADSConnectionPool.release(null, preparedStatement, connection);
			}
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Column Class cannot be created. Please contact your Administrator");
		}

		return requestStatus;
	}

	@SneakyThrows
	public static RequestStatus updateColumnClass(ColumnClassForm columnClassVO, String loginUserName) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.columndao.updatecolumnclassdetails");
			CommonDao commonDao = new CommonDao();
			Timestamp dateTime = commonDao.getDateTime();
			// First statement binds name, description, modifier and modified time, with the column
			// class id last.
			preparedStatement.setString(1, columnClassVO.getColumnClassName());
			preparedStatement.setString(2, columnClassVO.getColumnClassDesc());
			preparedStatement.setString(3, loginUserName);

			preparedStatement.setTimestamp(4, dateTime);
			preparedStatement.setString(5, columnClassVO.getColumnClassId());

			result = preparedStatement.executeUpdate();
			// Success reflects only this first update; the count from the second statement below
			// is ignored.
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}

			// Released before the variable is reused, since finally only sees the last statement
			// assigned.
			ADSConnectionPool.release(preparedStatement);

			// Second named query gets the new name and the previous name, in that order, so an
			// unchanged name passes the same value twice.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.columndao.updatestcmcolumnclassdetails");

			preparedStatement.setString(1, columnClassVO.getColumnClassName());
			preparedStatement.setString(2, columnClassVO.getPrevColumnClassName());

			preparedStatement.executeUpdate();

		} catch (SQLException sqLException) {
			logger.error("Error occured in edit column details updateColumnClassDetails method", sqLException);
			requestStatus.setStatusMessage(sqLException.getMessage());
			throw new DaoException(sqLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	public static RequestStatus deleteColumnClass(String columnClassId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;

		int result = 0;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.util.columndao.deletecolumnclassdetails");

			preparedStatement.setString(1, columnClassId);

			result = preparedStatement.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				// Zero affected rows gives a false success flag.
				requestStatus.setRequestSuccess(false);
			}

		} catch (SQLException sqLException) {
			logger.error("Error occured in deleting column details deleteColumnClassDetails method", sqLException);
			requestStatus.setStatusMessage(sqLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}
}
