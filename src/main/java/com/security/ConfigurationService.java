/*
 * Wraps ConfigurationDao for the metadata-tree configuration and for codeset assignments, turning
 * most DAO failures into a false status, null or an empty list. The metadata-tree setter parses a
 * JSON object, deletes the user's rows under CONFIG_MM_TREE_METADATA, and writes the system,
 * environment and table ids again. The codeset setters likewise delete an object's assignments
 * before inserting the new list. A save that fails after its delete has already run leaves fewer
 * rows than before.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigurationService {

    private static final Logger logger = LogManager.getLogger(ConfigurationService.class);

    public static RequestStatus setMmMetadataConfiguration(String objTreeMetaData, String updatedBy) {
        
        RequestStatus status = new RequestStatus<>(false);
        ObjectMapper obj = null;
        Map demandResult = null;
        // All three metadata methods use this configuration name, so each one works on the same
        // rows for a given user.
        String configurationName = "CONFIG_MM_TREE_METADATA";
        try {
            ConfigurationDao config = new ConfigurationDao();
            obj = new ObjectMapper();
            // Jackson turns a JSON null into null, which skips the writes; malformed text throws,
            // leaving the status false.
            demandResult = obj.readValue(objTreeMetaData, LinkedHashMap.class);
            if (demandResult != null) {
                // Any key may be missing, and a missing list is skipped. For example,
                // {"CONFIG_MM_TREE_MD_TABLES":["7"]} deletes the saved rows and writes one table
                // id.
                List<String> systems = (List)demandResult.get("CONFIG_MM_TREE_MD_SYSTEMS");
                List<String> environments = (List)demandResult.get("CONFIG_MM_TREE_MD_ENVIRONMENTS");
                List<String> tables = (List)demandResult.get("CONFIG_MM_TREE_MD_TABLES");
                // Deleting before any insert makes the saved set a replacement rather than a
                // merge.
                ConfigurationDao.deleteConfiguration(configurationName, updatedBy);
                
                if (systems != null) {
                    ConfigurationDao.setAmmConfiguration(systems, AMMObjectTypes.SM_SYSTEM_ID, configurationName, updatedBy);
                }
                if (environments != null) {
                    ConfigurationDao.setAmmConfiguration(environments, AMMObjectTypes.SM_ENVIRONMENT_ID, configurationName, updatedBy);
                }
                if (tables != null) {
                    ConfigurationDao.setAmmConfiguration(tables, AMMObjectTypes.SM_TABLE_ID, configurationName, updatedBy);
                }
            }
            // Success is set without reading the statuses the DAO calls return, relying on them to
            // throw on failure.
            status.setRequestSuccess(true);

        } catch (Exception e) {
            logger.error("Exception Occured in setMMMetadataConfiguration method", e);
        }
        // The status stays false if any step throws.
        return status;
    }

    public static List<MetadataConfiguration> getMmMetadataConfiguration(String uuid) {

        String configurationName = "CONFIG_MM_TREE_METADATA";
        List<MetadataConfiguration> metadataConfiguration = null;
        try {
            ConfigurationDao config = new ConfigurationDao();
            // Only rows stored under the table type id are listed. If the lookup throws, null is
            // returned.
            metadataConfiguration = ConfigurationDao.getMmMetadataConfiguration(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), uuid, configurationName);
        } catch (Exception e) {
            logger.error("Exception Occured in getMMMetadataConfiguration method", e);
        }
        return metadataConfiguration;
    }

    public static RequestStatus deleteMmMetadataConfiguration(String uuid) {

        RequestStatus status = new RequestStatus<>(false);
        String configurationName = "CONFIG_MM_TREE_METADATA";
        try {
            ConfigurationDao config = new ConfigurationDao();
            // When the call succeeds, the DAO's status replaces the local one; when it throws, the
            // initial false status is returned.
            status = ConfigurationDao.deleteConfiguration(configurationName, uuid);
        } catch (Exception e) {
            logger.error("Exception Occured in deleteMMMetadataConfiguration method", e);
        }
        return status;
    }

    /**
     * Replaces an object's codesets: the existing rows are deleted, and then the new list is
     * inserted. An empty list makes the delete alone count as success. The connection and bulk
     * flag go to both DAO calls, so in bulk mode both run on the caller's connection. A null list
     * throws, is caught, and returns false.
     */
    public static RequestStatus setCodesetConfiguration(String objectTypeId, String objecttypeid, List<String> codestsIds, Connection conn, boolean isBulkSave, UserDetails userDetails) {
        
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            ConfigurationDao config = new ConfigurationDao();
            ConfigurationDao.deleteCodesetConfiguration(objectTypeId, objecttypeid, conn, isBulkSave);
            if (!codestsIds.isEmpty()) {
                requestStatus = ConfigurationDao.setCodesetConfiguration(objectTypeId, objecttypeid, codestsIds, conn, isBulkSave, userDetails);
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) successfully saved.");
            }
        } catch (Exception e) {
            logger.error("Exception Occured in setCodestsConfiguration method", e);
        }
        return requestStatus;
    }

    /**
     * There is no catch here, because both DAO methods return a status instead of throwing on SQL
     * errors. The delete's status isn't read.
     */
    public static RequestStatus setCodesetConfigurationByObjectTypeId(String objectTypeId, String objecttypeid, List<String> codestsIds) {
        
        RequestStatus requestStatus = new RequestStatus<>(false);
        ConfigurationDao config = new ConfigurationDao();
        ConfigurationDao.deleteCodesetConfigurationByObjectTypeId(objectTypeId, objecttypeid);
        if (!codestsIds.isEmpty()) {
            requestStatus = ConfigurationDao.setCodesetConfigurationByObjectTypeId(objectTypeId, objecttypeid, codestsIds);
        } else {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("com.ads.component.validvalues.codesetsaved");
        }

        return requestStatus;
    }

    public static List<String> getCodesetConfiguration(String objectTypeId, String objecttypeid) {
        List<String> codesetConfiguration = null;
        ConfigurationDao config = new ConfigurationDao();
        try {
            codesetConfiguration = ConfigurationDao.getCodesetConfiguration(objectTypeId, objecttypeid);
        } catch (Exception e) {
            // the DAO throws DaoException without declaring it; anything else propagates unchanged
            if (!(e instanceof DaoException)) {
                // Rethrowing e needs no throws clause, because the try body declares no checked
                // exception and Java's precise rethrow therefore treats e as unchecked.
                throw e;
            }
            logger.error("Exception Occured in getCodesetConfiguration method", e);
            // A failed lookup reaches callers as an empty list, not null.
            codesetConfiguration = new ArrayList();
        }

        return codesetConfiguration;
    }
}
