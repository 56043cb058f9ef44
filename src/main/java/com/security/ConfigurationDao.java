/*
 * Reads and writes saved configuration rows and codeset assignments through SQL statements that
 * SqlQueryLoader prepares by key. Each method gets a connection from ADSConnectionPool, binds
 * parameters, runs a query, update or batch, and passes its resources to ADSConnectionPool.release
 * in a finally block. The codeset save and delete methods can instead work on a caller's
 * connection during bulk work and leave it to the caller. Most methods log a SQLException and
 * throw a DaoException in its place; the two ByObjectTypeId methods only log it and return a false
 * status.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigurationDao {

    private CommonDao commonDao;

    public ConfigurationDao() {
        commonDao = new CommonDao();
        commonDao.getDateTime();
    }

    private static final Logger logger = LogManager.getLogger(ConfigurationDao.class);

    /**
     * Adds one batch entry per id. Each entry binds the id, object type, user and configuration
     * name at positions 1 to 4 and again, in the same order, at 5 to 8. With an empty list, the
     * batch has no entries and the status still becomes true.
     */
    @SneakyThrows
    public static RequestStatus setAmmConfiguration(List<String> ids, String objectTypeid, String configurationName, 
            String userUuid) {
        RequestStatus requestStatus;
        requestStatus = new RequestStatus<>(false);
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultset = null;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.configurations.dao.configurationdao.setammconfiguration");
            // All ids share one statement and are sent together in a single executeBatch call
            // instead of one round trip per id.
            for (String obj : ids) {
                preparedStatement.setString(1, obj);
                preparedStatement.setString(2, objectTypeid);
                preparedStatement.setString(3, userUuid);
                preparedStatement.setString(4, configurationName);
                preparedStatement.setString(5, obj);
                preparedStatement.setString(6, objectTypeid);
                preparedStatement.setString(7, userUuid);
                preparedStatement.setString(8, configurationName);
                preparedStatement.addBatch();
                // Clears the bindings once the entry is added; every position is bound again for
                // the next id.
                preparedStatement.clearParameters();
            }

            preparedStatement.executeBatch();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException sqlExceptionObj1) {
            logger.error("Exception Occured during Method setAMMConfiguration ", sqlExceptionObj1);
            // The SQLException goes to the log with its stack trace, and the DaoException thrown
            // in its place carries only a message.
            throw new DaoException("Exception Occured during Method setAMMConfiguration");
        } finally {
            // No result set is opened here, so resultset is still null when released.
            ADSConnectionPool.release(resultset, preparedStatement, connection);
        }
        // The returned status is set to success once the batch executes.
        return requestStatus;
    }

    /**
     * Returns one MetadataConfiguration per matching row, or an empty list when nothing matches.
     * The statement takes type id, configuration name and user in that order, which differs from
     * the argument order.
     */
    @SneakyThrows
    public static List<MetadataConfiguration> getMmMetadataConfiguration(int objecttypeId, String userUuid, String configurationName) {
        
        List<MetadataConfiguration> metadataConfiguration = new ArrayList();
        MetadataConfiguration metadata = null;
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet resultSet = null;

        try {
            conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.getmmmetadataconfiguration");
            ptmt.setInt(1, objecttypeId);
            ptmt.setString(2, configurationName);
            ptmt.setString(3, userUuid);
            
            resultSet = ptmt.executeQuery();
            // A new object is created for every row, so the list entries don't share state.
            while (resultSet.next()) {
                metadata = new MetadataConfiguration();
                // only the sce id, system name and environment name are kept; the other columns are read and dropped
                resultSet.getInt("configuration_id");
                resultSet.getString("configuration_type");
                metadata.sceId = resultSet.getString("sce_id");
                resultSet.getString("system_id");
                metadata.systemName = resultSet.getString("system_name");
                resultSet.getString("stm_id");
                metadata.environmentName = resultSet.getString("system_environment_name");
                resultSet.getString("table_name");
                resultSet.getString("configuration_user");
                metadataConfiguration.add(metadata);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getMMMetadataConfiguration ", sqlException);
            throw new DaoException("Exception Occured during Method getMMMetadataConfiguration");
        } finally {
            ADSConnectionPool.release(resultSet, ptmt, conn);
        }
        return metadataConfiguration;
    }

    /**
     * Removes the rows for a configuration name and user. The update count isn't checked, so the
     * status becomes true even when nothing matched.
     */
    @SneakyThrows
    public static RequestStatus deleteConfiguration(String configurationName, String userUuid) {

        RequestStatus requestStatus = new RequestStatus<>(false);

        Connection conn = null;
        PreparedStatement ptmt = null;

        ResultSet rset = null;

        try {
            conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.deleteconfiguration");
            ptmt.setString(1, configurationName);
            ptmt.setString(2, userUuid);
            ptmt.executeUpdate();
            requestStatus.setRequestSuccess(Boolean.valueOf(true));
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(Boolean.valueOf(false));
            logger.error("Exception Occured during Method deleteConfiguration ", sqlException);
            throw new DaoException("Exception Occured during Method deleteConfiguration");
        } finally {
            ADSConnectionPool.release(rset, ptmt, conn);
        }
        return requestStatus;
    }

    /**
     * Batch-inserts one row per codeset for an object. The type is bound as
     * AMMObjectTypes.SM_COLUMN_ID only when objectTypeId equals SM_COLUMN ignoring case; any other
     * type binds the empty string.
     */
    @SneakyThrows
    public static RequestStatus setCodesetConfiguration(String objectId, String objectTypeId, List<String> codesetids, Connection conn, boolean fromBulkSave, UserDetails userDetails) {
        
        RequestStatus requestStatus = new RequestStatus<>(false);
        PreparedStatement ptmt = null;
        ResultSet rset = null;

        String objecttypeid = "";
        boolean isColumn = false;
        try {
            // The caller's connection is used only during a bulk save with a non-null connection.
            // Otherwise a pooled connection is taken and fromBulkSave is reset to false so the
            // finally block releases it; for example, fromBulkSave true with conn null takes a
            // connection and then releases it.
            if (!fromBulkSave || conn == null) {
                conn = ADSConnectionPool.getConnection();
                fromBulkSave = false;
            }
            
            if ("SM_COLUMN".equalsIgnoreCase(objectTypeId)) {
                objecttypeid = AMMObjectTypes.SM_COLUMN_ID;
                isColumn = true;
            }

            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
            // Binding order is type, object id, codeset id, which differs from the method's
            // argument order.
            for (String codesetid : codesetids) {
                ptmt.setString(1, objecttypeid);
                ptmt.setString(2, objectId);
                ptmt.setString(3, codesetid);
                ptmt.addBatch();
                ptmt.clearParameters();
            }
            // JDBC returns one count per batch entry, so an empty codeset list gives a zero-length
            // array and leaves the status false.
            int[] rowsUpdates = ptmt.executeBatch();
            if (rowsUpdates.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) successfully saved.");
                if (isColumn) {
                    // The change is recorded through RoleGroupCache on the same connection, with
                    // the user details. objecttypeid is parsed only on this path, where it holds
                    // SM_COLUMN_ID rather than the empty string.
                    RoleGroupCache rolegroupCache = new RoleGroupCache(userDetails);
                    rolegroupCache.record(Integer.valueOf(objectId), Integer.parseInt(objecttypeid), WorkflowNode.ActionPerformed.UPDATED, conn, true);
                }
            }
        } catch (SQLException sqlException) {
            requestStatus.setStatusMessage("Failed to save codeset(s).");
            logger.error("Exception Occured during Method setAMMConfiguration ", sqlException);
            throw new DaoException("Exception Occured during Method setAMMConfiguration");
        } finally {
            // The statement is released in every case, but the connection only when this method
            // took it, so a bulk caller's connection stays open for its later steps.
            ADSConnectionPool.release(rset, ptmt);
            if (!fromBulkSave) {
                ADSConnectionPool.release(conn);
            }
        }
        return requestStatus;
    }

    /**
     * Deletes the codeset rows for one object, using the same connection rule as
     * setCodesetConfiguration. Here the object id is bound before the type.
     */
    @SneakyThrows
    public static RequestStatus deleteCodesetConfiguration(String objectId, String objecttypeId, Connection conn, boolean fromBulkEdit) {
        RequestStatus requestStatus = new RequestStatus<>(false);

        PreparedStatement ptmt = null;
        ResultSet rset = null;
        String objecttypeid = "";
        boolean isColumn = false;

        try {
            if (!fromBulkEdit || conn == null) {
                conn = ADSConnectionPool.getConnection();
                fromBulkEdit = false;
            }
            if ("SM_COLUMN".equalsIgnoreCase(objecttypeId)) {
                objecttypeid = AMMObjectTypes.SM_COLUMN_ID;
                isColumn = true;
            }
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.deletecodesetconfiguration");
            ptmt.setString(1, objectId);
            ptmt.setString(2, objecttypeid);
            int result = ptmt.executeUpdate();
            // The cache record runs only when at least one row was deleted for a column object,
            // and unlike the save path its RoleGroupCache gets no user details.
            if (result > 0 && isColumn) {
                RoleGroupCache rolegroupCache = new RoleGroupCache();
                rolegroupCache.record(Integer.valueOf(objectId), Integer.parseInt(objecttypeid), WorkflowNode.ActionPerformed.UPDATED, conn, true);
            }
            requestStatus.setRequestSuccess(true);
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during Method deleteCodesetConfiguration ", sqlException);
            throw new DaoException("Exception Occured during Method deleteCodesetConfiguration");
        } finally {
            ADSConnectionPool.release(rset, ptmt);
            if (!fromBulkEdit) {
                ADSConnectionPool.release(conn);
            }
        }
        return requestStatus;
    }

    /**
     * Runs the same delete statement as deleteCodesetConfiguration, but objecttypeid is bound
     * exactly as passed, with no SM_COLUMN mapping and no cache record.
     */
    public static RequestStatus deleteCodesetConfigurationByObjectTypeId(String objectTypeId, String objecttypeid) {

        RequestStatus requestStatus = new RequestStatus<>(false);

        Connection conn = null;
        PreparedStatement ptmt = null;

        try {

            if (AMMObjectTypes.SM_COLUMN_ID.equals(objecttypeid)) {

            } else if (AMMObjectTypes.BGM_TERM_ID.equals(objecttypeid)) {

            }
            conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.deletecodesetconfiguration");
            ptmt.setString(1, objectTypeId);
            ptmt.setString(2, objecttypeid);
            ptmt.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException sqlException) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during Method deleteCodesetConfigurationbyObjectTypeId ", sqlException);
        } finally {
            // No result set is opened, so null fills that argument.
            ADSConnectionPool.release(null, ptmt, conn);
        }
        return requestStatus;
    }

    /**
     * Runs the same batch insert as setCodesetConfiguration, binding objecttypeid as passed. Its
     * status messages are dotted identifiers rather than sentences, and failures return a false
     * status instead of throwing.
     */
    public static RequestStatus setCodesetConfigurationByObjectTypeId(String objectTypeId, String objecttypeid, List<String> codesetids) {

        RequestStatus requestStatus = new RequestStatus<>(false);
        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;

        try {
            if (AMMObjectTypes.SM_COLUMN_ID.equals(objecttypeid)) {

            } else if (AMMObjectTypes.BGM_TERM_ID.equals(objecttypeid)) {

            }
            conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.setcodestsconfiguration");
            for (String codesetid : codesetids) {
                ptmt.setString(1, objecttypeid);
                ptmt.setString(2, objectTypeId);
                ptmt.setString(3, codesetid);
                ptmt.addBatch();
                ptmt.clearParameters();
            }
            int[] rowsUpdates = ptmt.executeBatch();
            if (rowsUpdates.length > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("com.ads.component.validvalues.codesetsaved");
            }
        } catch (SQLException sqlException) {
            requestStatus.setStatusMessage("com.ads.component.validvalues.codesetfailed");
            logger.error("Exception Occured during Method setCodestsConfigurationbyObjectTypeId ", sqlException);
        } finally {
            ADSConnectionPool.release(rset, ptmt, conn);
        }
        return requestStatus;

    }

    /**
     * Maps the type name, ignoring case: SM_COLUMN becomes SM_COLUMN_ID and BGM_TERM becomes
     * BGM_TERM_ID. For any other name the query still runs with the empty string bound.
     */
    @SneakyThrows
    public static List<String> getCodesetConfiguration(String objectTypeId, String objecttypeid) {

        Connection conn = null;
        PreparedStatement ptmt = null;
        ResultSet rset = null;

        String objectidentifier = "";
        List<String> codesets = new ArrayList();
        try {
            if ("SM_COLUMN".equalsIgnoreCase(objecttypeid)) {
                objectidentifier = AMMObjectTypes.SM_COLUMN_ID;
            }
            if ("BGM_TERM".equalsIgnoreCase(objecttypeid)) {
                objectidentifier = AMMObjectTypes.BGM_TERM_ID;
            }
            conn = ADSConnectionPool.getConnection();
            ptmt = SqlQueryLoader.prepareStatement(conn, "com.ads.configurations.dao.configurationdao.getcodestsconfiguration");
            ptmt.setString(1, objectTypeId);
            ptmt.setString(2, objectidentifier);
            rset = ptmt.executeQuery();
            // Collects the CODESET_ID of each row in the order the result set returns them.
            while (rset.next()) {
                codesets.add(rset.getString("CODESET_ID"));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getCodesetConfiguration ", sqlException);
            throw new DaoException("Exception Occured during Method getCodesetConfiguration");
        } finally {
            ADSConnectionPool.release(rset, ptmt, conn);
        }
        return codesets;

    }
}
