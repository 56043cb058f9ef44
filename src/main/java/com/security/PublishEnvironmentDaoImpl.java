/*
 * Creates, lists, updates and deletes publish environment records by running named SQL statements
 * loaded through SqlQueryLoader, and maps between PublishEnvironment objects and result columns.
 * Each method takes its own connection from ADSConnectionPool, binds parameters by position, runs
 * one statement and releases the statement, any result set and the connection in finally. The only
 * state the methods share is the static logger. Modification stamps are taken from
 * CommonDao.getDateTime(). Every SQLException is logged and rethrown as DaoException with the
 * driver message appended; since no method declares it, DaoException must be unchecked.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.PublishEnvironment;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**

 * This class handles all the methods for doing DB operations for Publish
 * Environment.

 */
public class PublishEnvironmentDaoImpl implements PublishEnvironmentDao {
	/**
	 * Shared by every method to log the full SQLException, with stack trace, before only its
	 * message is carried into the DaoException.
	 */
	private static final Logger log = LogManager
            .getLogger(PublishEnvironmentDaoImpl.class);
    /**
     * <p>
     * This method is used to save the publish environment in database.
     * </p>.
     * @param    publishEnvironment as input
     * @return   RequestStatus
     * @exception DaoException
     */
	@Override
	public final RequestStatus saveEnvironment(PublishEnvironment publishEnvironment) {
        // Key under which SqlQueryLoader looks up the insert statement; the six positional
        // parameters bound below must match its placeholders in order.
        String queryId = "com.brivonix.referencedataset.dao.publishenvironmentdao.insertenvironment";
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        
        RequestStatus status = new RequestStatus();
        // The permission check runs before any connection is taken, so the early return needs no
        // release; callers get status 500 with requestSuccess false instead of an exception.
        if(!(ApplicationUtil.canCreateRDMPublishEnvironemnts())){
        	
        	status.setRequestSuccess(false);
        	status.setStatusNumber(500);
        	status.setStatusMessage("New Environments cannot be created. Please contact your Administrator");
        	
        	return status;
        	
        }
        CommonDao commonDao = new CommonDao();
        // Fetched before the try block, so it is obtained even though it is only used as the
        // modification stamp in parameter 6.
        Timestamp currentTimeStamp = commonDao.getDateTime();
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            preparedStatement.setString(1,
                    publishEnvironment.getEnvironmentName());
            preparedStatement.setString(2,
                    publishEnvironment.getEnvironmentSchema());
            preparedStatement.setString(3, publishEnvironment.getCreatedBy());
            // Timestamp.valueOf needs text in the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...];
            // a null or differently formatted createdDate throws IllegalArgumentException, which
            // is not a SQLException and so escapes this method without being logged here.
            preparedStatement.setTimestamp(4,
                    Timestamp.valueOf(publishEnvironment.getCreatedDate()));
            // The creator is also written as the first modifier, so a new row starts with both
            // user columns equal.
            preparedStatement.setString(5, publishEnvironment.getCreatedBy());
            preparedStatement.setTimestamp(6, currentTimeStamp);
            int rowsCount = preparedStatement.executeUpdate();
            // Zero affected rows is turned into a DaoException; that exception is thrown inside
            // try but not caught by the SQLException handler, so it propagates after finally
            // releases the resources, and the failure status set just above never reaches the
            // caller.
            if (0 >= rowsCount) {
            	status.setRequestSuccess(false);
            	status.setStatusNumber(-100);
            	status.setStatusMessage("Create failed!");
                throw new DaoException(
                        "Exception Occured during "
                                + "Adding new environment");
            }
            status.setRequestSuccess(true);
        } catch (SQLException e) {
        	log.error("Exception occured in method : insertPublishEnvironment: ", e);
            throw new DaoException("Exception occured in method : insertPublishEnvironment: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, dbConnection);
        }
        return status;
    }

    /**
     * <p>
     * This method is used to get all the Environments from DataBase
     * <p>.
     * @param       NA
     * @return      List<PublishEnvironment>
     * @exception   DaoException
     */
    @Override
    public final List<PublishEnvironment> getAllEnvironments() {
        // Runs with no parameters and reads every row the stored query returns.
        String queryId = "com.brivonix.referencedataset.dao.publishenvironmentdao.selectenvironments";
        Connection dbConnection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Created up front so a query with no rows yields an empty list, never null.
        List<PublishEnvironment> publishEnvironmentList = new ArrayList<>();
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            resultSet = preparedStatement.executeQuery();
            while (resultSet.next()) {
            	PublishEnvironment environment = new PublishEnvironment();
                // getInt follows JDBC and returns 0 when RDM_ENV_ID is SQL NULL.
                environment.setEnvironmentId(resultSet
                        .getInt("RDM_ENV_ID"));
                environment
                        .setEnvironmentName(resultSet
                                .getString("ENVIRONMENT_NAME"));
                environment.setEnvironmentSchema(resultSet.
                		getString("ENVIRONMENT_SCHEMA"));
                environment.setCreatedBy(resultSet.
                		getString("CREATED_BY"));
                // Dates are read as strings and reformatted by DateFormatUtil, so the DTO carries
                // display text rather than Timestamp values.
                environment.setCreatedDate(DateFormatUtil
                        .getFormattedDate(resultSet
                                .getString("CREATED_DATE")));
                environment.setModifiedBy(resultSet.getString("MODIFIED_BY"));
                environment
                        .setModifiedDate(DateFormatUtil
                                .getFormattedDate(resultSet
                                        .getString("MODIFIED_DATE")));
                publishEnvironmentList.add(environment);
            }

        } catch (SQLException e) {
        	log.error("Exception occured in method : retrievePublishEnvironment: ", e);
            throw new DaoException("Exception occured in method : retrievePublishEnvironment: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
        }
        return publishEnvironmentList;
    }

    /**
     * <p>
     * This method is used to delete perticular environment from database
     * based on environmentId.
     * <p>.
     * @param       publishEnvironment as input
     * @return      boolean
     * @exception   DaoException
     */
    @Override
    public final boolean deleteEnvironment(PublishEnvironment publishEnvironment) {
        String queryId = "com.brivonix.referencedataset.dao.publishenvironmentdao.deleteenvironment";
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        // A return inside this try still runs the finally block, so the connection is released on
        // both the false and true paths.
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            preparedStatement.setInt(1, publishEnvironment.getEnvironmentId());
            int rowsCount = preparedStatement.executeUpdate();
            // Zero rows means no record matched the id, reported as false rather than as an
            // exception.
            if (0 >= rowsCount) {
                return false;
            }
        } catch (SQLException e) {
        	log.error("Exception occured in method : deleteEnvironment: ", e);
            throw new DaoException("Exception occured in method : deleteEnvironment: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, dbConnection);
        }
        return true;
    }

    /**
     * <p>
     * This method is used to modify the name or schema of Environment.
     * <p>.
     * @param       publishEnvironment
     * @return      boolean
     * @exception   DaoException
     */
    @Override
    public final boolean updateEnvironment(PublishEnvironment publishEnvironment) {
        String queryId = "com.brivonix.referencedataset.dao.publishenvironmentdao.updateenvironment";
        Connection dbConnection = null;
        PreparedStatement preparedStatement = null;
        CommonDao commonDao = new CommonDao();
        // The modification time always comes from CommonDao; any modifiedDate already set on the
        // DTO is ignored.
        Timestamp currentTimeStamp = commonDao.getDateTime();
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            preparedStatement.setString(1,
                    publishEnvironment.getEnvironmentName());
            preparedStatement.setString(2,
                    publishEnvironment.getEnvironmentSchema());
            // Only name, schema, modifier and modification time are written; the creation fields
            // are not bound here, and the id is bound last as parameter 5.
            preparedStatement.setString(3, publishEnvironment.getModifiedBy());
            preparedStatement.setTimestamp(4, currentTimeStamp);
            preparedStatement.setInt(5, publishEnvironment.getEnvironmentId());
            int rowsCount = preparedStatement.executeUpdate();
            if (0 >= rowsCount) {
                return false;
            }
        } catch (SQLException e) {
        	log.error("Exception occured in method : updateEnvironment: ", e);
            throw new DaoException("Exception occured in method : updateEnvironment: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(null, preparedStatement, dbConnection);
        }
        return true;
    }
    /**
     * Returns true when the environment can be deleted, i.e. the check query
     * finds no rows for it.
     * @param       publishEnvironment
     * @return      boolean
     * @exception   DaoException
     */
    @Override
    public final boolean checkEnvironmentExists(PublishEnvironment publishEnvironment) {
        // The stored query is run with the environment id; the result depends only on whether it
        // returns at least one row, not on any column value.
        String queryId = "com.brivonix.referencedataset.dao.publishenvironmentdao.candeleteenvironment";
        Connection dbConnection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            preparedStatement.setInt(1, publishEnvironment.getEnvironmentId());
            resultSet = preparedStatement.executeQuery();

            // Any returned row makes the method answer false; an empty result answers true, as the
            // method's own javadoc describes.
            if (resultSet.next()) {
                return false;
            }
        } catch (SQLException e) {
        	log.error("Exception occured in method : canDeleteEnvironment: ", e);
            throw new DaoException("Exception occured in method : canDeleteEnvironment: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
        }
        return true;
    }

    /**
     * @param       environmentId as input
     * @return      PublishEnvironment
     * @exception   DaoException
     */
    @Override
    public final PublishEnvironment getEnvironmentById(int environmentId) {
        String queryId = "com.brivonix.referencedataset.dao.publishenvironmentdao.selectenvironmentbyid";
        Connection dbConnection = null;
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        // Stays null when no row matches, so callers must check for null before use.
        PublishEnvironment environment = null;
        try {
            dbConnection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
                    queryId);
            preparedStatement.setInt(1, environmentId);
            resultSet = preparedStatement.executeQuery();

            // Only the first row is read; further matching rows are ignored.
            if (resultSet.next()) {
                environment = new PublishEnvironment();
                environment
                        .setEnvironmentId(resultSet
                                .getInt("RDM_ENV_ID"));
                environment
                        .setEnvironmentName(resultSet
                                .getString("ENVIRONMENT_NAME"));
                environment
                        .setEnvironmentSchema(resultSet
                                .getString("ENVIRONMENT_SCHEMA"));
                // Modifier and modification date are not mapped here, so those fields keep their
                // PublishEnvironment defaults, unlike the objects built by getAllEnvironments.
                environment
                .setCreatedBy(resultSet.getString("CREATED_BY"));
                environment.setCreatedDate(DateFormatUtil
                        .getFormattedDate(resultSet
                                .getString("CREATED_DATE")));
            }

        } catch (SQLException e) {
        	log.error("Exception occured in method : getPublishEnvironment: ", e);
            throw new DaoException("Exception occured in method : getPublishEnvironment: "
                    + e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
        }
        return environment;
    }

}
