/*
 * Writes audit history entries one at a time or as a JDBC batch, and reads them all back as
 * RDMHistory objects, using statements loaded through SqlQueryLoader. Both insert methods share
 * one statement key and the same eight-parameter binding: names, description, creator, a creation
 * timestamp parsed from the DTO or taken from CommonDao.getDateTime(), modifier, a modification
 * timestamp, and hierarchy. Each call takes its own pooled connection and releases it in finally,
 * and every SQLException is logged and rethrown as the unchecked DaoException.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**

 * This class handles all the methods for doing DB operations for Audit
 * History.

 */

public class RdmHistoryDaoImpl implements RdmHistoryDao {
	/**
	 * Logs each SQLException with its stack trace before it is wrapped in DaoException.
	 */
	private static final Logger log = LogManager
            .getLogger(RdmHistoryDaoImpl.class);

    /**
     * <p>
     * This method is used to save all the Audit History details to the
     * Database.
     * </p>
     * .
     * 
     * @param rdmHistory
     *            as input
     */
    @Override
    public final void insertHistory(RDMHistory rdmHistory) {
        String queryId = "com.brivonix.referencedataset.dao.rdmhistorydao.inserthistory";
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        // One time value per call; it fills the creation stamp when createdDate is null and the
        // modification stamp in most cases.
        Timestamp currentTimeStamp = commonDao.getDateTime();
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            preparedStatement.setString(1, rdmHistory.getNewName());
            preparedStatement.setString(2, rdmHistory.getChangeDescription());
            preparedStatement.setString(3, rdmHistory.getCreatedBy());
            // The creation date is parsed only when present; an unparsable createdDate can still
            // fail here, while a null one falls back to currentTimeStamp.
            Timestamp ts = null != rdmHistory.getCreatedDate() ? Timestamp.valueOf(DateFormatUtil.
            		formatDateStringToDBDefaultType(rdmHistory.getCreatedDate())) : currentTimeStamp;
            preparedStatement.setTimestamp(4, ts);
            preparedStatement.setString(5, rdmHistory.getModifiedBy());
            // modifiedDate is compared as text against ts.toString(), which has the form
            // yyyy-mm-dd hh:mm:ss.f; only an exact textual match keeps ts as the modification
            // time, and any other text, even the same instant written differently, or null, gets
            // currentTimeStamp.
            if(null !=rdmHistory.getModifiedDate() && ts.toString().equals(rdmHistory.getModifiedDate())){
                preparedStatement.setTimestamp(6, ts);
            }else{
                preparedStatement.setTimestamp(6, currentTimeStamp);  
            } 
            preparedStatement.setString(7, rdmHistory.getOldName());
            preparedStatement.setString(8, rdmHistory.getHierarchy());
            // The update count is not checked, so an insert that affects no rows returns normally.
            preparedStatement.executeUpdate();
            
        } catch (SQLException e) {
        	log.error("Exception occured in method : trackInsertHistory: ", e);
            throw new DaoException("Exception occured in method : trackInsertHistory: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, dbConnection);
        }
    }

    /**
     * <p>
     * This method is used to save all the Audit History details to the
     * Database.
     * </p>
     * .
     * 
     * @param rdmHistoryList
     *            as input
     */
    @Override
    public final void insertHistoryList(List<RDMHistory> rdmHistoryList) {
        // Same statement key and parameter order as insertHistory, so both methods stay consistent
        // only if they are changed together.
        String queryId = "com.brivonix.referencedataset.dao.rdmhistorydao.inserthistory";
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        // Read once for the whole list, so every entry without its own dates gets the same stamp.
        Timestamp currentTimeStamp = commonDao.getDateTime();
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            // A null list throws NullPointerException here, and an empty list still takes a
            // connection and prepares the statement.
            for (RDMHistory rdmHistory : rdmHistoryList) {
              preparedStatement.setString(1, rdmHistory.getNewName());
              preparedStatement.setString(2, rdmHistory.getChangeDescription());
              preparedStatement.setString(3, rdmHistory.getCreatedBy());
              // A createdDate that fails to parse throws before executeBatch is reached, so
              // nothing from the list is executed.
              Timestamp ts = null != rdmHistory.getCreatedDate() ? Timestamp.valueOf(DateFormatUtil.
              		formatDateStringToDBDefaultType(rdmHistory.getCreatedDate())) : currentTimeStamp;
              preparedStatement.setTimestamp(4, ts);
              preparedStatement.setString(5, rdmHistory.getModifiedBy());
              if(null !=rdmHistory.getModifiedDate() && ts.toString().equals(rdmHistory.getModifiedDate())){
                  preparedStatement.setTimestamp(6, ts);
              }else{
                  preparedStatement.setTimestamp(6, currentTimeStamp);  
              } 
              preparedStatement.setString(7, rdmHistory.getOldName());
              preparedStatement.setString(8, rdmHistory.getHierarchy());
              preparedStatement.addBatch();
              // Clears the bound values after each row is queued, so no parameter from one entry
              // carries over to the next.
              preparedStatement.clearParameters();
            }
            // Sends all queued rows in one call; a failure surfaces as a SQLException, which is
            // logged and wrapped below.
            preparedStatement.executeBatch();
        } catch (SQLException e) {
        	log.error("Exception occured in method : trackInsertHistory: ", e);
            throw new DaoException("Exception occured in method : trackInsertHistory: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, dbConnection);
        }
    }

    /**
     * <p>
     * This method is used to fetch all the Audit History details from the
     * Database.
     * </p>
     * .
     * 
     * @return List<RDMHistory>
     */
    @Override
    public final List<RDMHistory> getAllHistory() {
        String queryId = "com.brivonix.referencedataset.dao.rdmhistorydao.selecthistory";
        Connection dbConnection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Starts empty, so a query with no rows returns an empty list rather than null.
        List<RDMHistory> rdmHistoryList = new ArrayList<>();
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
                RDMHistory history = new RDMHistory();
                history.setNewName(resultSet
                        .getString("NEW_NAME"));
                history.setOldName(resultSet
                        .getString("OLD_NAME"));
                // The column CHANGE_USE_DESCRIPTION feeds changeDescription, the value that
                // insertHistory binds as parameter 2.
                history.setChangeDescription(resultSet
                        .getString("CHANGE_USE_DESCRIPTION"));
                history.setCreatedBy(resultSet
                        .getString("CREATED_BY"));
                // Dates come back as text reformatted by DateFormatUtil, not as Timestamp values.
                history.setCreatedDate(DateFormatUtil
                        .getFormattedDate(resultSet
                                .getString("CREATED_DATE")));
                history.setModifiedBy(resultSet
                        .getString("MODIFIED_BY"));
                history.setModifiedDate(DateFormatUtil
                        .getFormattedDate(resultSet
                                .getString("MODIFIED_DATE")));
                // FOLDER_HIERARCHY fills hierarchy, which the insert methods bind as parameter 8.
                history.setHierarchy(resultSet
                        .getString("FOLDER_HIERARCHY"));
                rdmHistoryList.add(history);
            }

        } catch (SQLException e) {
        	log.error("Exception occured in method : retrieveAuditHistory: ", e);
            throw new DaoException("Exception occured in method : retrieveAuditHistory: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
        }
        return rdmHistoryList;
    }
}
