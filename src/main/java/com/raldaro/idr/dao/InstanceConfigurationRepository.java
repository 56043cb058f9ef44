/*
 * JDBC repository for instance configuration rows. Each public method borrows a connection from
 * ADSConnectionPool, runs a named query loaded by SqlQueryLoader, maps rows onto
 * InstanceConfiguration objects and releases its resources in a finally block. Incoming auth
 * tokens are Base64 text; they are decoded and then encrypted with CryptoLibrary before storage.
 * Tokens are decrypted only in retrieveInstanceConfiguration and retrieveInstanceToken, so list
 * and by-name reads leave the token unset. Save, update and delete reuse their own connection to
 * attach a fresh list of all configurations to the returned status. SQL errors are logged and not
 * rethrown.
 */
package com.raldaro.idr.dao;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.security.Base64Util;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class InstanceConfigurationRepository
{

    private static final Logger LOGGER = LogManager.getLogger(InstanceConfigurationRepository.class);
    /**
     * One CryptoLibrary instance serves every encrypt and decrypt call in this repository.
     */
    private final CryptoLibrary cryptoLibrary = new CryptoLibrary();

    public RequestStatus saveInstanceConfiguration(InstanceConfiguration instanceConfiguration)
    {
        ResultSet rs = null;
        PreparedStatement statement = null;
        Connection con = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try
        {
            con = ADSConnectionPool.getConnection();
            // Named query prepared with "ID" as the generated-key column, so getGeneratedKeys
            // below returns the new row's id.
            statement = SqlQueryLoader.prepareStatementWithColumnNames(con, "com.raldaro.instance.dao.instancedao.saveinstanceconfiguration", new String[] { "ID" });
            statement.setString(1, instanceConfiguration.getInstanceName());
            statement.setString(2, instanceConfiguration.getInstanceUrl());
            // The caller's token is Base64 encoded; it is decoded first and only the encrypted
            // form is stored.
            String token = cryptoLibrary.encrypt(Base64Util.decodeString(instanceConfiguration.getAuthToken()));
            statement.setString(3, token);
            statement.setString(4, instanceConfiguration.getDescription());
            statement.setString(5, instanceConfiguration.getCreatedBy());
            // Created and last-modified timestamps are both set from CommonDao.getDateTime at
            // insert time.
            statement.setTimestamp(6, CommonDao.getDateTime());
            statement.setString(7, instanceConfiguration.getLastModifiedBy());
            statement.setTimestamp(8, CommonDao.getDateTime());
            statement.executeUpdate();
            rs = statement.getGeneratedKeys();
            // Success means a generated key row came back; an insert that returns no key counts as
            // failed.
            requestStatus.setRequestSuccess(rs.next());
            if (requestStatus.isRequestSuccess())
            {
                requestStatus.setId(String.valueOf(rs.getLong(1)));
                // Passes this method's connection with skipNewCon true, so the list query neither
                // opens nor closes a connection; the finally below releases it.
                requestStatus.setUserObject(retrieveAllInstanceConfigurations(con, true));
            }
        }
        catch (SQLException se)
        {
            // The SQL error text goes into the status message so the caller can show it; success
            // stays unset.
            requestStatus.setStatusMessage(se.getMessage());
            LOGGER.error("Exception occured in saveInstanceConfiguration() method: " + se.getMessage(), se);
        }
        finally
        {
            ADSConnectionPool.release(rs, statement, con);
        }
        return requestStatus;
    }

    // fetches All instance configurations
    public List<InstanceConfiguration> retrieveAllInstanceConfigurations(Connection con, boolean skipNewCon)
    {
        PreparedStatement statement = null;
        InstanceConfiguration instanceConfiguration = null;
        List<InstanceConfiguration> instanceConfigurations = new ArrayList<>();
        try
        {
            // Opens its own connection when none is given or skipNewCon is false, then resets
            // skipNewCon so the finally releases that connection. For example, (null, true) opens
            // and releases its own, while (con, true) borrows con and leaves it open.
            if (con == null || !skipNewCon)
            {
                con = ADSConnectionPool.getConnection();
                skipNewCon = false;
            }
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.fetchallinstanceconfigurations");
            ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                instanceConfiguration = new InstanceConfiguration();
                instanceConfiguration.setInstanceId(rs.getLong("ID"));
                instanceConfiguration.setInstanceName(rs.getString("NAME"));
                instanceConfiguration.setInstanceUrl(rs.getString("URL"));
                instanceConfiguration.setDescription(rs.getString("DESCRIPTION"));
                instanceConfiguration.setCreatedBy(rs.getString("CREATED_BY"));
                // Dates are read as strings and reformatted with DateFormatUtil for display.
                instanceConfiguration.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
                instanceConfiguration.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                instanceConfiguration.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));
                instanceConfigurations.add(instanceConfiguration);
            }
        }
        catch (SQLException e)
        {
            LOGGER.error("Exception occured in retrieveAllInstanceConfigurations() method: " + e.getMessage(), e);
        }
        finally
        {
            // A null connection here means only the statement is released, leaving a borrowed
            // connection to its owner.
            ADSConnectionPool.release(statement, skipNewCon ? null : con);
        }
        return instanceConfigurations;
    }

    // fetch specific instance configuration
    public InstanceConfiguration retrieveInstanceConfiguration(Long instanceId)
    {
        Connection con = null;
        PreparedStatement statement = null;
        // Returns an empty object, not null, when no row matches; if several rows matched, the
        // last one would win.
        InstanceConfiguration instanceConfiguration = new InstanceConfiguration();
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.fetchinstanceconfiguration");
            statement.setLong(1, instanceId);
            ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                instanceConfiguration.setInstanceId(rs.getLong("ID"));
                instanceConfiguration.setInstanceName(rs.getString("NAME"));
                instanceConfiguration.setInstanceUrl(rs.getString("URL"));
                instanceConfiguration.setDescription(rs.getString("DESCRIPTION"));
                instanceConfiguration.setCreatedBy(rs.getString("CREATED_BY"));
                // This is the only row mapping that loads the token, decrypted back to plain text.
                instanceConfiguration.setAuthToken(cryptoLibrary.decrypt(rs.getString("TOKEN")));
                instanceConfiguration.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
                instanceConfiguration.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                instanceConfiguration.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));
            }
        }
        catch (SQLException e)
        {
            LOGGER.error("Exception occured in retrieveInstanceConfiguration() method: " + e.getMessage(), e);
        }
        finally
        {
            ADSConnectionPool.release(statement, con);
        }
        return instanceConfiguration;
    }

    /**
     * Opens and releases its own connection.
     */
    public String retrieveInstanceToken(Long instanceId)
    {
        return retrieveInstanceToken(instanceId, null, false);
    }

    // fetch instanceToken for specific instance
    public String retrieveInstanceToken(Long instanceId, Connection con, boolean skipNewCon)
    {
        PreparedStatement statement = null;
        String instanceToken = null;
        try
        {
            // With skipNewCon true the caller's connection is used as given and left open for the
            // caller to release.
            if (!skipNewCon)
            {
                con = ADSConnectionPool.getConnection();
            }
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.retrieveinstancetoken");
            statement.setLong(1, instanceId);
            ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                // Returns null when no row matches; the last row wins if several do.
                instanceToken = cryptoLibrary.decrypt(rs.getString("TOKEN"));
            }
        }
        catch (SQLException e)
        {
            LOGGER.error("Exception occured in retrieveInstanceToken() method: " + e.getMessage(), e);
        }
        finally
        {
            ADSConnectionPool.release(statement);
            if (!skipNewCon)
                ADSConnectionPool.release(con);
        }
        return instanceToken;
    }

    /**
     * Token is not loaded; an unknown name returns an empty object rather than null.
     */
    public InstanceConfiguration getInstanceConfigurationByName(String instanceName)
    {
        Connection con = null;
        PreparedStatement statement = null;
        InstanceConfiguration instanceConfiguration = new InstanceConfiguration();
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.fetchinstanceconfigurationbyname");
            statement.setString(1, instanceName);
            ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                instanceConfiguration.setInstanceId(rs.getLong("ID"));
                instanceConfiguration.setInstanceName(rs.getString("NAME"));
                instanceConfiguration.setInstanceUrl(rs.getString("URL"));
                instanceConfiguration.setDescription(rs.getString("DESCRIPTION"));
                instanceConfiguration.setCreatedBy(rs.getString("CREATED_BY"));
                instanceConfiguration.setCreatedDate(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE")));
                instanceConfiguration.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                instanceConfiguration.setLastModifiedDate(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE")));
            }
        }
        catch (SQLException e)
        {
            LOGGER.error("Exception occured in getInstanceConfigurationByName() method: " + e.getMessage(), e);
        }
        finally
        {
            ADSConnectionPool.release(statement, con);
        }
        return instanceConfiguration;
    }

    /**
     * Updates name, URL, description, modifier and timestamp only; the stored token is left as it
     * is.
     */
    public RequestStatus updateInstanceConfigurationDetails(InstanceConfiguration instanceConfiguration)
    {
        Connection con = null;
        PreparedStatement statement = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.updateinstanceconfigurationdetails");
            statement.setString(1, instanceConfiguration.getInstanceName());
            statement.setString(2, instanceConfiguration.getInstanceUrl());
            statement.setString(3, instanceConfiguration.getDescription());
            statement.setString(4, instanceConfiguration.getLastModifiedBy());
            statement.setTimestamp(5, CommonDao.getDateTime());
            // The instance id is bound last, as parameter 6.
            statement.setLong(6, instanceConfiguration.getInstanceId());
            // Success means at least one row changed; zero rows, as with an unknown id, gives
            // false.
            requestStatus.setRequestSuccess(statement.executeUpdate() > 0);
            // The id and the refreshed list are set even when nothing was updated.
            requestStatus.setId(String.valueOf(instanceConfiguration.getInstanceId()));
            requestStatus.setUserObject(retrieveAllInstanceConfigurations(con, true));
        }
        catch (SQLException se)
        {
            requestStatus.setStatusMessage(se.getMessage());
            LOGGER.error("Exception occured in updateInstanceConfigurationDetails() method: " + se.getMessage(), se);
        }
        finally
        {
            ADSConnectionPool.release(statement, con);
        }
        return requestStatus;
    }

    /**
     * Changes only the token and the last-modified fields; the new token is decoded and encrypted
     * the same way as on insert.
     */
    public RequestStatus updateInstanceConfigurationToken(InstanceConfiguration instanceConfiguration)
    {
        Connection con = null;
        PreparedStatement statement = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.updateinstanceconfigurationtoken");
            statement.setString(1, cryptoLibrary.encrypt(Base64Util.decodeString(instanceConfiguration.getAuthToken())));
            statement.setString(2, instanceConfiguration.getLastModifiedBy());
            statement.setTimestamp(3, CommonDao.getDateTime());
            statement.setLong(4, instanceConfiguration.getInstanceId());
            requestStatus.setRequestSuccess(statement.executeUpdate() > 0);
            requestStatus.setId(String.valueOf(instanceConfiguration.getInstanceId()));
            requestStatus.setUserObject(retrieveAllInstanceConfigurations(con, true));
        }
        catch (SQLException se)
        {
            requestStatus.setStatusMessage(se.getMessage());
            LOGGER.error("Exception occured in updateInstanceConfigurationToken() method: " + se.getMessage(), se);
        }
        finally
        {
            ADSConnectionPool.release(statement, con);
        }
        return requestStatus;
    }

    /**
     * Name-clash check: with instanceId null any row with this name counts as a clash; otherwise
     * the clash counts only if the first matching row has another id. For example, if name "A"
     * belongs to id 5, instanceId "5" gives false because the instance keeps its own name, and "7"
     * gives true.
     */
    public boolean isInstanceExists(String name, String instanceId)
    {
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean exists = false;
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.fetchinstanceconfigurationbyname");
            statement.setString(1, name);
            rs = statement.executeQuery();
            if (rs.next())
            {
                if (instanceId != null)
                {
                    // IDs are compared as strings, ignoring case.
                    exists = !rs.getString("ID").equalsIgnoreCase(instanceId);
                }
                else
                    exists = true;
            }

        }
        catch (Exception ex)
        {
            // Any exception, not only SQL errors, is logged and leaves the result false.
            LOGGER.error("Exception Occured in isInstanceExists", ex);
        }
        finally
        {
            ADSConnectionPool.release(rs, statement, con);
        }
        return exists;
    }

    public boolean isInstanceUsedInDataMigratorJob(Long instanceId)
    {
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean exists = false;
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.isinstanceusedindatamigratorjob");
            statement.setLong(1, instanceId);
            rs = statement.executeQuery();
            // Any returned row is enough to mark the instance as used.
            if (rs.next())
            {
                exists = true;
            }
        }
        catch (SQLException se)
        {
            LOGGER.error("Exception Occured in isInstanceUsedInDataMigratorJob", se);
        }
        finally
        {
            ADSConnectionPool.release(rs, statement, con);
        }
        return exists;
    }

    public RequestStatus deleteInstanceConfiguration(Long instanceId)
    {
        Connection con = null;
        PreparedStatement statement = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try
        {
            con = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(con, "com.raldaro.instance.dao.instancedao.deleteinstanceconfiguration");
            statement.setLong(1, instanceId);
            // Success means at least one row was deleted.
            requestStatus.setRequestSuccess(statement.executeUpdate() > 0);
            // The remaining configurations are attached so the caller can refresh its list.
            requestStatus.setUserObject(retrieveAllInstanceConfigurations(con, true));
        }
        catch (SQLException e)
        {
            // Unlike save and update, an SQL error here is only logged; the status message stays
            // unset.
            LOGGER.error("Exception occured in deleteInstanceConfiguration() method: " + e.getMessage(), e);
        }
        finally
        {
            ADSConnectionPool.release(statement, con);
        }
        return requestStatus;
    }
}
