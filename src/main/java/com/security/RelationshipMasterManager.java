/*
 * Manages relationship masters, mostly by delegating to PermissionLoader, ConfigLoader,
 * RelationshipDetailsService and HistoryDao. Creating a master records a history entry, then
 * creates a system-defined reverse master with the object types swapped, then adds a default
 * detail entry. Updating saves the forward and reverse masters together and can first move the
 * master's details inside a manual-commit transaction, recomputing data value scores once that
 * succeeds. The instance methods depend on userDetails for the acting user, while the static
 * methods build PermissionLoader instances without a user.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipMasterManager
{
  private static final Logger logger = LogManager.getLogger(RelationshipMasterManager.class.getName());
  
  /**
   * Must be set before calling create or update, because their non-audit paths read its user id
   * for history entries.
   */
  public UserDetails userDetails = null;
  
  public RelationshipMasterManager() {}
  
  public RelationshipMasterManager(UserDetails userDetails)
  {
    this.userDetails = userDetails;
  }
  
  public static List<KeyValue> getObjectTypes()
  {
    List<KeyValue> resultList = null;
    try
    {
      // Any exception is logged by message only and yields null, not an empty list.
      resultList = (new PermissionLoader()).getObjectTypes();
    }
    catch (Exception e)
    {
      logger.error("Exception Occured in method getObjectTypes : {}", e.getMessage());
    }
    return resultList;
  }
  







  public static List<RelationshipMasterForm> findRelationshipMastersByName(String relationshipName)
  {
    return (new PermissionLoader()).getRelationshipMastersByName(relationshipName, true, null);
  }
  

  public final RequestStatus createRelationshipMaster(RelationshipMasterForm rmForm, boolean isFromAudit)
  {
    // "U" marks the forward master as user-defined, while buildReverseForm marks the reverse one
    // "S".
    rmForm.setDefinedBy("U");
    RequestStatus requestStatus =(new PermissionLoader(userDetails)).createRelationshipMaster(rmForm);
    // History, reverse master and default detail are written only after the forward insert
    // succeeds.
    if (requestStatus.isRequestSuccess())
    {
      HistoryForm historyForm = new HistoryForm();
      historyForm.setHistoryTypeId(DatabaseUtil.historyTypeAdd);
      // Every literal "null" substring is removed, so "code=null" becomes "code=".
      historyForm.setHistoryDescription(rmForm.toString().replaceAll("null", ""));
      // The new master's id comes back as the status user object and must be an Integer for this
      // cast.
      historyForm.setObjectId((Integer)requestStatus.getUserObject());
      historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID));
      // Audit replays keep the recorded creator and creation date; otherwise the current user is
      // used and no timestamp is set here.
      if (isFromAudit)
      {
        historyForm.setUserId(rmForm.getAuditHistory().getCreatedBy());
        historyForm.setHistoryTimestamp(rmForm.getAuditHistory().getCreatedDate());
      }
      else
      {
        historyForm.setUserId(userDetails.getUserId());
      }
      HistoryDao.saveHistories(Arrays.asList(new HistoryForm[] { historyForm }), null, false, isFromAudit);
      
      // The reverse master's status is discarded, so this method reports only the forward insert.
      createReverseRelationshipMaster(rmForm, isFromAudit);
      

      // Every new relationship master gets a default system-defined detail entry
      RelationshipDetailsService relationshipDetailsService = new RelationshipDetailsService(userDetails);
      RelationshipDetailsForm relationshipDetail = new RelationshipDetailsForm();
      relationshipDetail.setRmId(rmForm.getId());
      relationshipDetail.setForwardTitle(" ");
      relationshipDetail.setReverseTitle(" ");
      relationshipDetail.setDescription("");
      relationshipDetail.setDefinedBy("S");
      relationshipDetail.setLinkColor("#5C5D61");
      relationshipDetail.setLinkType("M0 0 L1 0");
      // Added through a service built with the same userDetails, after the reverse master exists.
      relationshipDetailsService.addRelationshipDetails(relationshipDetail);
    }
    return requestStatus;
  }
  

  private RequestStatus createReverseRelationshipMaster(RelationshipMasterForm rmForm, boolean isFromAudit)
  {
    // The reverse form has no id set, so the loader inserts a new master.
    RelationshipMasterForm reverseRMForm = buildReverseForm(rmForm);
    
    RequestStatus requestStatus =(new PermissionLoader(userDetails)).createRelationshipMaster(reverseRMForm);
    if (requestStatus.isRequestSuccess())
    {
      HistoryForm historyForm = new HistoryForm();
      historyForm.setHistoryTypeId(DatabaseUtil.historyTypeAdd);
      // The description comes from the forward form, while the object id below belongs to the
      // reverse master.
      historyForm.setHistoryDescription(rmForm.toString().replaceAll("null", ""));
      historyForm.setObjectId((Integer)requestStatus.getUserObject());
      historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID));
      if (isFromAudit)
      {
        historyForm.setUserId(rmForm.getAuditHistory().getCreatedBy());
        historyForm.setHistoryTimestamp(rmForm.getAuditHistory().getCreatedDate());
      }
      else
      {
        historyForm.setUserId(userDetails.getUserId());
      }
      HistoryDao.saveHistories(Arrays.asList(new HistoryForm[] { historyForm }), null, false, isFromAudit);
    }
    return requestStatus;
  }
  
  /**
   * The method parameter is compared as a string. Only "true" (any case) collects affected assets
   * and moves the master's details to rm id -1 before updating. The move is committed only with a
   * successful update; any failure rolls it back and returns a failed status.
   */
  public final RequestStatus updateRelationshipMasters(RelationshipMasterForm rmForm, String method)
  {
    Connection connection = null;
    RequestStatus requestStatus = null;
    Map bgmAssetDetailsMap = new HashMap();
    try
    {
      connection = ADSConnectionPool.getConnection();
      // Only work done on this connection, the detail reassignment, is held until commit; the
      // master update goes through a PermissionLoader that is not given this connection.
      connection.setAutoCommit(false);
      RelationshipMasterForm reverseRMForm = buildReverseForm(rmForm);
      // When no reverse master exists, the reverse form keeps no id.
      RelationshipMasterForm existingReverseRelationshipMaster = (new PermissionLoader()).getReverseRelationshipMaster(rmForm.getId(), null, false);
      if (existingReverseRelationshipMaster != null) {
        // Copying the existing id lets the update target the stored reverse row instead of
        // describing a new one.
        reverseRMForm.setId(existingReverseRelationshipMaster.getId());
      }
      List<RelationshipMasterForm> relationshipMasters = new ArrayList();
      relationshipMasters.add(rmForm);
      relationshipMasters.add(reverseRMForm);
      
      // Collect affected assets before the relationship details are reassigned
      if ("true".equalsIgnoreCase(method))
      {
        List<RelationshipDetailsForm> relationshipDetailsList = (new ConfigLoader()).getRelationshipDetails(rmForm.getId(), connection, true);
        
        // Detail ids are de-duplicated before the asset lookup, so ids [4, 4, 7] are looked up as
        // [4, 7].
        bgmAssetDetailsMap = DataValueScoreService.getBGMAssetsByRelationshipDetails((List)relationshipDetailsList.stream().map(RelationshipDetailsForm::getId).distinct().collect(Collectors.toList()));
        ConfigLoader.reassignRelationshipDetails(-1, rmForm.getId(), connection, true);
      }
      requestStatus = (new PermissionLoader(userDetails)).updateRelationshipMasters(relationshipMasters);
      // On a failed status nothing is committed and no history is written.
      if (requestStatus.isRequestSuccess()) {
        connection.commit();
        for (RelationshipMasterForm rmMasterForm : relationshipMasters) {
          // One edit history entry per master, forward first and then reverse, each described by
          // its own form.
          HistoryDao.addHistory(DatabaseUtil.historyTypeEdit, rmMasterForm.toString().replaceAll("null", ""), rmMasterForm.getId(), Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), userDetails.getUserId());
        }
      }
    }
    catch (Exception exception)
    {
      logger.error("Exception Occured in method updateRelationshipMasters", exception);
      // Replaces any earlier status, so the caller always gets a non-null failed status carrying
      // the exception message.
      requestStatus = new RequestStatus(false, exception.getMessage());
    }
    finally
    {
      // Runs even when the connection was never obtained and is still null.
      ConfigLoader.endTransaction(connection);
      if (requestStatus != null && requestStatus.isRequestSuccess()) {
        // When method was not "true", the map is still the empty one created at the start.
        DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmAssetDetailsMap, null, false);
      }
    }
    return requestStatus;
  }
  
  // System-defined counterpart with the from/to object types swapped
  private static RelationshipMasterForm buildReverseForm(RelationshipMasterForm rmForm)
  {
    // Only the description and swapped object types are copied; id and other fields stay at their
    // defaults.
    RelationshipMasterForm reverseForm = new RelationshipMasterForm();
    reverseForm.setDescription(rmForm.getDescription());
    
    reverseForm.setFromObjectTypeId(rmForm.getToObjectTypeId());
    reverseForm.setToObjectTypeId(rmForm.getFromObjectTypeId());
    reverseForm.setDefinedBy("S");
    return reverseForm;
  }
  

  public static RequestStatus addRelationshipMaster(RelationshipMasterForm rmForm)
  {
    return (new PermissionLoader()).addRelationshipMaster(rmForm);
  }
  

  public static RequestStatus deleteRelationshipMaster(RelationshipMasterForm rmForm)
  {
    return (new PermissionLoader()).deleteRelationshipMaster(rmForm);
  }
  

  public static RequestStatus findRelationshipMasterByKey(String fieldNames, String teamId, Boolean isTeam)
  {
    return (new PermissionLoader()).findRelationshipMasterByKey(fieldNames, teamId, isTeam);
  }
  

  public static RelationshipMasterForm getRelationshipMasterById(int id)
  {
    return (new PermissionLoader()).getRelationshipMasterById(id);
  }
  

  public static RelationshipMasterForm getRelationshipMasterWithDetails(int id)
  {
    PermissionLoader rmManager = new PermissionLoader();
    RelationshipMasterForm relationshipMaster = rmManager.getRelationshipMasterById(id);
    // Details are attached only when the master exists; otherwise null is returned.
    if (relationshipMaster != null)
    {
      RelationshipDetailsService rdsManager = new RelationshipDetailsService(rmManager.userDetails);
      relationshipMaster.setRelationshipDetails(RelationshipDetailsService.getRelationshipDetails(id));
    }
    return relationshipMaster;
  }
  

  public static List<RelationshipMasterForm> getRelationshipMastersWithKeyValues(int objectTypeId)
  {
    PermissionLoader manager = new PermissionLoader();
    // One key-value service built for the whole list, using the loader's userDetails.
    KeyValueDataService kvService = new KeyValueDataService(manager.userDetails);
    List<RelationshipMasterForm> relationshipMasters = manager.getRelationshipMastersByObjectType(objectTypeId);
    
    // Depends on getRelationshipMastersByObjectType returning a non-null list.
    if (!relationshipMasters.isEmpty()) {
      for (RelationshipMasterForm rm : relationshipMasters)
      {
        RelationshipDetailsService rdsManager = new RelationshipDetailsService(manager.userDetails);
        rm.setRelationshipDetails(RelationshipDetailsService.getRelationshipDetails(rm.getId()));
        KeyValue kv = new KeyValue();
        // Relationship-master key values are looked up with -1 parent ids and the master's own id
        // as object id.
        kv.setParentObjectTypeId("-1");
        kv.setParentObjectId("-1");
        kv.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
        kv.setObjectId(String.valueOf(rm.getId()));
        rm.setKeyValues(kvService.getKeyValues(kv, null, false));
      }
    }
    return relationshipMasters;
  }
  

  public static RequestStatus deleteRelationshipMasterById(int id)
  {
    PermissionLoader manager = new PermissionLoader();
    // Affected assets are collected before deletion, while the master's details can still be read.
    Map bgmAssetDetailsMap = DataValueScoreService.getBGMAssetsByRelationshipDetails((List)(new ConfigLoader()).getRelationshipDetails(id, null, false).stream().map(RelationshipDetailsForm::getId).distinct().collect(Collectors.toList()));
    RequestStatus status = manager.deleteRelationshipMasterById(id);
    if (status.isRequestSuccess())
    {
      // Scores are recomputed and history removed only after a successful delete.
      DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(bgmAssetDetailsMap, null, false);
      
      HistoryDao.deleteHistory(id + "", Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID));
    }
    return status;
  }
  

  public static RequestStatus purgeRelationshipMaster(int id, Connection connection)
  {
    PermissionLoader manager = new PermissionLoader();
    RequestStatus status = manager.purgeRelationshipMaster(id, connection);
    if (status.isRequestSuccess()) {
      // Uses the caller's connection; on success the returned status is the history purge's, not
      // the master purge's.
      status = HistoryDao.purgeHistory(id + "", Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), connection, true);
    }
    return status;
  }
  

  public static RequestStatus findRelationshipMasterByCode(String code)
  {
    return (new PermissionLoader()).findRelationshipMasterByCode(code);
  }
}
