package com.ads.api.util;

import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.ads.api.util.helper.KeyValueUtilHelper.Operations;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class KeyValueUtil extends BaseUtil
{
	public KeyValueUtil(String authToken)
	{
		super(authToken);
	}
	public KeyValueUtil(String tokenType, String authToken)
	{
		super(tokenType,authToken);
	}
	
	/**
	 * @deprecated 
	 * Adds a key value configuration for a given entity
	 * @param key
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
    @Deprecated(since = "8.2", forRemoval= true) 
public RequestStatus addKeyValue(String key,String value,String objectTypeId,String objectId)
	{
		Map<String, String> mapKeyValue= new HashMap<String, String>();
		mapKeyValue.put(key, value);
		return addKeyValueMap(mapKeyValue, objectTypeId, objectId);
	}
	
	/**
	 * @deprecated
	 * Adds list of key value configurations for a given entity
	 * @param hmKeyValue
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	@Deprecated(since = "14.0", forRemoval= true) 
public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue,String objectTypeId, String objectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		// Resolves the type id to a name and then to a NodeType; objectId must parse as an int or
		// NumberFormatException is thrown.
		return kvUtilHelper.addKeyValues(kvUtilHelper.toKeyValueList(hmKeyValue, objectTypeId, objectId), NodeType.getNodeType(MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES,objectTypeId)), Integer.parseInt(objectId));
	}
	
	/**
	 * @deprecated
	 * Adds a key value configuration for a given list of objects
	 * @param key
	 * @param value
	 * @param objectTypeId
	 * @param objectIds
	 * @return RequestStatus
	 */
	@Deprecated(since = "14.0", forRemoval= true) 
public RequestStatus addKeyValue(String key,String value,String objectTypeId,List<String> objectIds)
	{
		Map<String, String> mapKeyValue= new HashMap<String, String>();
		mapKeyValue.put(key, value);
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		return kvUtilHelper.addKeyValueMap(mapKeyValue, objectTypeId, objectIds);
	}
	
	/**
	 * @deprecated 
	 * Adds list of key value configurations for a given list of objects
	 * @param hmKeyValue
	 * @param objectTypeId
	 * @param objectIds
	 * @return RequestStatus
	 */
	@Deprecated(since = "14.0", forRemoval= true) 
public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue,String objectTypeId, List<String> objectIds)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		return kvUtilHelper.addKeyValueMap(hmKeyValue, objectTypeId, objectIds);
	}
	
	/**
	 * 
	 * @deprecated 
	 *  Adds list of key value configurations for a given list of entities
	 * @param hmKeyValue
	 * @param mapObjectTypeIdListObjectId
	 * @return RequestStatus
	 */
	@Deprecated(since = "14.0", forRemoval= true) 
public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue,
			Map<String, List<String>> mapObjectTypeIdListObjectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		RequestStatus requestStatus=new RequestStatus();
		for(Entry<String, List<String>> entry:  mapObjectTypeIdListObjectId.entrySet()) {
			String objectTypeId=entry.getKey();
			List<String> objectIdList=entry.getValue();
			if(!objectIdList.isEmpty())
				requestStatus= kvUtilHelper.addKeyValueMap(hmKeyValue, objectTypeId, objectIdList);
		}
		
		// With an empty map, or only empty id lists, this is a fresh RequestStatus with its
		// default fields.
		return requestStatus;
	}
	/**
	 * 
	 * @deprecated 
	 *  Adds list of key value configurations for a given list of entities
	 * @param key
	 * @param value
	 * @param mapObjectTypeIdListObjectId
	 * @return RequestStatus
	 */
	@Deprecated(since = "14.0", forRemoval= true) 
public RequestStatus addKeyValue(String key,String value,Map<String, List<String>> mapObjectTypeIdListObjectId)
	{
		  Map<String, String> hmKeyValue=new HashMap<String, String>();
		  hmKeyValue.put(key, value);
		  return addKeyValueMap(hmKeyValue, mapObjectTypeIdListObjectId);
	}
	
	/**
	 * Adds a key value configuration for a given entity
	 * @param keyvalue
	 * @return RequestStatus
	 */
	public RequestStatus addKeyValue(KeyValue keyvalue)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		RequestStatus requestStatus=new RequestStatus();
		String objectTypeId=keyvalue.getObjectTypeId();
		// The value named objectTypeName comes from MastersBag.getName; it is only checked for blank
		// so an unknown object type id is rejected before parsing.
		String objectTypeName=MastersBag.getName(MasterTypes.AMM_OBJECT_TYPES,objectTypeId);
		String objectId=keyvalue.getObjectId();
		if(!StringUtils.isBlank(objectTypeName) && !StringUtils.isBlank(objectId))
		{	
			// Integer.parseInt throws NumberFormatException when objectId is non-numeric; blank
			// ids never reach this point.
			return kvUtilHelper.addKeyValues(Arrays.asList(keyvalue) , NodeType.getNodeType(objectTypeName), Integer.parseInt(objectId));
		}
		// Returned when the object type does not resolve or the object id is blank.
		requestStatus.setRequestSuccess(false);
		requestStatus.setStatusMessage("Object Type Id , Object Id are mandatory");
		return requestStatus;
	}
	
	public RequestStatus addKeyValue(KeyValue keyValue, NodeType objectType, int objectId) {
		return new  KeyValueUtilHelper(this).addKeyValue(keyValue, objectType, objectId);
	}
	
	public RequestStatus addKeyValues(List<KeyValue> lstKeyValue, NodeType objectType, int objectId) {
		return new KeyValueUtilHelper(this).addKeyValues(lstKeyValue, objectType, objectId);
	}

	public RequestStatus addKeyValues(Map<Integer,List<KeyValue>> mapKeyValue, NodeType objectType) {
		return new KeyValueUtilHelper(this).addKeyValues(mapKeyValue, objectType);
	}
	
	/**
	 * Get list of key values configured to a given entity
	 * @param objectTypeId
	 * @param objectId i.e. org id ,workflow id, role id, stage id
	 * @return A Map containing respective key, value pairs
	 * @throws Exception
	 */
	public Map<String, String> getKeyValues(String objectTypeId, String objectId) throws Exception
	{
		return new KeyValueUtilHelper(this).getKeyValues(objectTypeId, objectId);
	}
	
	public Map<String, Map<String, Map<String, String>>> getKeyValues(Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		boolean permitted=false;
		// iterate over a copy, entries with no object ids are removed from the input map
		Map<String, List<String>> clonned=new HashMap<String, List<String>>();
		// The copy is shallow: the id lists are shared with the caller's map, only the entries are
		// copied, so removing from the original during the loop cannot break this iteration.
		clonned.putAll(mapObjectTypeIdListObjectId);
		String checkObjecttypeId="";
		for(Map.Entry<String, List<String>> entry : clonned.entrySet()) 
		{
			String objectTypeId= entry.getKey();
			List<String> objectIdList= entry.getValue();
			String operation=KeyValueUtilHelper.getOperationName(Operations.VIEW, objectTypeId);
			checkObjecttypeId=operation;
			if(kvUtilHelper.hasPermission(objectTypeId,objectIdList,operation))
				permitted=true;
			else
				mapObjectTypeIdListObjectId.remove(objectTypeId);
			// An entry with an empty id list is dropped even if permission was granted, yet it
			// still sets permitted to true, so an all-empty input can reach the DAO with an empty
			// map.
			if(objectIdList.isEmpty())
				mapObjectTypeIdListObjectId.remove(objectTypeId);
		}
		// One permitted object type is enough to query; the input map has by then been pruned to
		// the permitted, non-empty entries, so denied types are left out of the result rather than
		// failing the whole call.
		if(permitted)
		{
			return new KeyValueDao().getKeyValues(mapObjectTypeIdListObjectId);
		}
		else
		{
			// Reached only when no object type passed its check; the message names the VIEW
			// operation of the last object type iterated, and since HashMap order is unspecified
			// that is not necessarily the first one denied.
			throw (new Exception(kvUtilHelper.baseUtil.permissionDeniedMessage(checkObjecttypeId)));
		}
	}
	
	public JSONArray getKeyValuesAsJSON(Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		boolean permitted=false;
		// iterate over a copy, entries with no object ids are removed from the input map
		Map<String, List<String>> clonned=new HashMap<String, List<String>>();
		// Shallow copy taken so the caller's map can be pruned while this loop runs without a
		// concurrent modification failure.
		clonned.putAll(mapObjectTypeIdListObjectId);
		String checkObjecttypeId="";
		for(Map.Entry<String, List<String>> entry : clonned.entrySet()) 
		{
			String objectTypeId= entry.getKey();
			List<String> objectIdList= entry.getValue();
			String operation=KeyValueUtilHelper.getOperationName(Operations.VIEW, objectTypeId);
			checkObjecttypeId=operation;
			if(kvUtilHelper.hasPermission(objectTypeId,objectIdList,operation))
				permitted=true;
			else
				mapObjectTypeIdListObjectId.remove(objectTypeId);
			if(objectIdList.isEmpty())
				mapObjectTypeIdListObjectId.remove(objectTypeId);
		}
		// Any single permitted object type lets the query proceed with the pruned input map.
		if(permitted)
		{
			return new KeyValueDao().getKeyValuesInJSON(mapObjectTypeIdListObjectId);
		}
		else
		{
			// Reached only when no object type passed its check; the message uses the operation of
			// the last entry iterated, which depends on HashMap order.
			throw (new Exception(kvUtilHelper.baseUtil.permissionDeniedMessage(checkObjecttypeId)));
		}
	}
	
	public JSONArray getKeyValuesAsJSON(String objectTypeId, String objectId)
	{
		return new KeyValueUtilHelper(this).getKeyValuesAsJSON(objectTypeId, objectId);
	}
	
	/**
	 * Retrieves the ID remarks for a particular entity 
	 * @param remarkName
	 * @param objectTypeId
	 * @param objectId  
	 * @return the list of String of keys fetched from database
	 * @throws Exception when the user has no permission for accessing the key values of the entity, a message is returned
	 */
	public List<String>  getKeyIds(String remarkName, String objectTypeId,String objectId) throws Exception
	{
		List<String> lstReqObjectIds= new ArrayList<String>();
		lstReqObjectIds.add(remarkName);
		Map<String, List<String>>mpKeysListId=getKeyIds(lstReqObjectIds, objectTypeId, objectId);
			
		// A null map yields null; a map lacking the remark name also yields null from get.
		if(mpKeysListId!=null)
			return mpKeysListId.get(remarkName);
		else
			return null;
	}
	/**
	 * Retrieves a map containing the key id for each key against every entityid  
	 * @param remarkName
	 * @param objectTypeId
	 * @param objectIdList
	 * @return the map of key ids fetched from database
	 * @throws Exception when the user has no permission for accessing the key values of the entity, a message is returned
	 */
	public Map<String,List<String>>  getKeyIds(String remarkName, String objectTypeId,List<String> objectIdList) throws Exception
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		String operation=KeyValueUtilHelper.getOperationName(Operations.VIEW, objectTypeId);
		// Permission is checked for the whole id list before any key ids are read; denial throws
		// rather than returning a partial result.
		if(kvUtilHelper.hasPermission(objectTypeId,objectIdList,operation))
			return new KeyValueDao().getKeyIds(remarkName,objectTypeId,objectIdList);
		else
			throw (new Exception(kvUtilHelper.baseUtil.permissionDeniedMessage(operation)));
	}
	
	/**
	 * Retrieves list of key id values for the specified entity type and id
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 * @throws Exception
	 */
	public Map<String,List<String>>  getKeyIds(String objectTypeId, String objectId) throws Exception
		{
		return new KeyValueUtilHelper(this).getKeyIds(objectTypeId, objectId);
		}
	/**
	 * Retrieves  list of key id values for the given list of key and entity
	 * @param keysList
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 * @throws Exception
	 */
	public Map<String,List<String>>  getKeyIds(List<String> keysList, String objectTypeId, String objectId) throws Exception
		{
			 return  new KeyValueUtilHelper(this).getKeyIds(keysList, objectTypeId, objectId);
		}
	
	/**
	 * Retrieves the ids of the keys configured for particular entities
	 * @param mapObjectTypeIdListObjectId
	 * @return
	 * @throws Exception
	 */
	public Map<String, Map<String, Map<String, List<String>>>> getKeyIds(Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		boolean permitted=false;
		// iterate over a copy, entries with no object ids are removed from the input map
		Map<String, List<String>> clonned=new HashMap<String, List<String>>();
		// Iterate the copy because entries are removed from the caller's map inside the loop.
		clonned.putAll(mapObjectTypeIdListObjectId);
		String checkObjecttypeId="";
		for(Map.Entry<String, List<String>> entry : clonned.entrySet()) 
		{
			String objectTypeId= entry.getKey();
			List<String> objectIdList= entry.getValue();
			String operation=KeyValueUtilHelper.getOperationName(Operations.VIEW, objectTypeId);
			checkObjecttypeId=operation;
			if(kvUtilHelper.hasPermission(objectTypeId,objectIdList,operation))
				permitted=true;
			else
				mapObjectTypeIdListObjectId.remove(objectTypeId);
			if(objectIdList.isEmpty())
				mapObjectTypeIdListObjectId.remove(objectTypeId);
		}
		// At least one permitted object type is required; denied and empty entries have already
		// been removed from the caller's map.
		if(permitted)
		{
			return KeyValueDao.getKeyIds(mapObjectTypeIdListObjectId);
		}
		else
		{
			// Thrown only when no object type passed; the operation named is that of the last
			// entry iterated.
			throw (new Exception(kvUtilHelper.baseUtil.permissionDeniedMessage(checkObjecttypeId)));
		}
	}
	/**
	 * Gets the list of keyvalue configurations
	 * @param objectType
	 * @param objectId
	 * @return list of key values
	 */
	public List<KeyValue> getKeyValuesList( NodeType objectType,int objectId) {
		return new KeyValueUtilHelper(this).getKeyValuesList(objectType, objectId);
	}

public Map<Integer,List<KeyValue>> getKeyValues(NodeType objectType, List<Integer> arrayList) {
	return new KeyValueUtilHelper(this).getKeyValues(objectType, arrayList);
	}
	/**
	 * Gets the key and value configured for the given entity
	 * @param key_id
	 * @return the sets the key and value in a KeyValue object, otherwise null
	 */
	public KeyValue getKeyValueById(int key_id) {
		// This instance is discarded; the lookup that follows is a static call and does not use
		// it.
		new KeyValueUtilHelper(this);
		return KeyValueUtilHelper.getKeyValueById(key_id);
		
	}
	
	/**
	 * Updates a key value configuration for a given entity
	 * @param keyId
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	
	public RequestStatus updateKeyValue(String keyId,String value,String objectTypeId,String objectId)
	{
		Map<String, String> mapKeyIdValue= new HashMap<String, String>();
		mapKeyIdValue.put(keyId, value);
		return updateKeyValue(mapKeyIdValue, objectTypeId, objectId);
	}
	
	/**
	 *  Updates a key value configuration for a given list of entities
	 * @param keyId
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	
	public RequestStatus updateKeyValue(String keyId,String value,String objectTypeId,List<String> objectId)
	{
		Map<String, String> mapKeyIdValue= new HashMap<String, String>();
		mapKeyIdValue.put(keyId, value);
		return updateKeyValue(mapKeyIdValue, objectTypeId, objectId);
	}
	/**
	 * Updates a key value configuration for a given list of entities
	 * @param keyId
	 * @param value
	 * @param mapObjectTypeIdListObjectId
	 * @return RequestStatus
	 */
	
	public RequestStatus updateKeyValue(String keyId,String value,Map<String, List<String>> mapObjectTypeIdListObjectId)
	{
		Map<String, String> mapKeyIdValue= new HashMap<String, String>();
		mapKeyIdValue.put(keyId, value);
		return updateKeyValue(mapKeyIdValue,mapObjectTypeIdListObjectId);
	}
	 public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue,String objectTypeId,String objectId)
		{
			KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
			return kvUtilHelper.updateKeyValue(hmKeyIdValue, objectTypeId, objectId);
		}
	 public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue,String objectTypeId,List<String> objectId)
	 {
			KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
			return kvUtilHelper.updateKeyValue(hmKeyIdValue, objectTypeId, objectId);
	 }
	 public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue,Map<String, List<String>> mapObjectTypeIdListObjectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		RequestStatus requestStatus=new RequestStatus();
		int updateCount=0;
		for(Entry<String, List<String>> entry:  mapObjectTypeIdListObjectId.entrySet()) {
			String objectTypeId=entry.getKey();
			List<String> objectIdList=entry.getValue();
			if(!objectIdList.isEmpty()) 
			{
				// Only the last object type's status object survives; its flags and message are
				// overwritten below from the total count.
				requestStatus= kvUtilHelper.updateKeyValue(hmKeyIdValue, objectTypeId, objectIdList);
				if(requestStatus.getUserObject()!=null)
				updateCount= updateCount+ ((HashMap<String, Integer>)requestStatus.getUserObject()).get("UPDATE_KEY_COUNT");
			}
		}
		// The returned status always carries UPDATE_KEY_COUNT, including 0 when nothing was
		// updated or the input map was empty.
		Map<String, Integer> mapResultSet=new HashMap<String, Integer>();
		// Success is judged from the summed count, not from each call's status, so one object type
		// updating a row marks the whole call successful even if others failed.
		if(updateCount>0)
		{	
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Key Values Updated Successfully");	
			mapResultSet.put("UPDATE_KEY_COUNT", updateCount);
			requestStatus.setUserObject(mapResultSet);
		}
		else
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Key Values Updation Failed");	
			mapResultSet.put("UPDATE_KEY_COUNT", updateCount);
			requestStatus.setUserObject(mapResultSet);
		}
		return requestStatus;
	}
	 /**
	  * Only to update the key and its value
	  * @param keyvalue
	  * @return RequestStatus containing resultset
	  */
	 public RequestStatus updateKeyValue(KeyValue keyvalue)
	 {
		 KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		 return kvUtilHelper.updateKeyValue(keyvalue);
	        
	 }
	 /**
	  * Only to update the key and its value
	  * @param keyvaluelist
	  * @return RequestStatus containing resultset
	  */
	 public RequestStatus updateKeyValues(List<KeyValue> keyvaluelist)
	 {
		 KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		 return kvUtilHelper.updateKeyValues(keyvaluelist);
	        
	 }
	    
	    /**
		 * Deletes a list of key value configurations for a given entity
		 * @param key
		 * @param objectTypeId
		 * @param objectId
		 * @return A message indicating the result
		 */
	
	public RequestStatus deleteKeyValues(String key,String objectTypeId,String objectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		RequestStatus requestStatus=new RequestStatus();
		// Any blank argument is rejected up front without calling the helper.
		if(StringUtils.isBlank(objectTypeId)||StringUtils.isBlank(objectId)||StringUtils.isBlank(key))
		{
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("objectTypeId, objectId and key are mandatory");
			return requestStatus;
		}
		else {
			List<String> kvList=new ArrayList<String>();
			kvList.add(key);
			return kvUtilHelper.deleteKeyValues(kvList, objectTypeId, objectId);
		}
	}
	
	/**
	 * delete the given list of KeyValueConfig
	 * @param key
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus containing resultset
	 * 
	 */

	public RequestStatus deleteKeyValues(List<String> key,String objectTypeId,String objectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		return kvUtilHelper.deleteKeyValues(key, objectTypeId, objectId);
	}
	
	/**
	 *delete the given list of KeyValueConfig
	 * @param listKeyId
	 * @return RequestStatus containing resultset
	 */

	public RequestStatus deleteKeyValues(List<String> listKeyId)
	{
		return new KeyValueUtilHelper(this).deleteKeyValues(listKeyId);
	}
	
	/**
	 * Delete a key value configuration for a given entity
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	
	public RequestStatus deleteKeyValues(String objectTypeId,String objectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		RequestStatus requestStatus=new RequestStatus();
		// These early returns set only the message, leaving the request success flag at its
		// default.
		if(StringUtils.isBlank(objectTypeId))
		{
			requestStatus.setStatusMessage("Invalid ObjectType Id");
			return requestStatus;
		}
		if(StringUtils.isBlank(objectId))
		{
			requestStatus.setStatusMessage("Invalid Object Id");
			return requestStatus;
		}
		// A single id is wrapped as a one-element list so the list-based delete path is reused.
		return kvUtilHelper.deleteKeyValues(objectTypeId, Arrays.asList(objectId));
	}
	
		/**
	 * Delete a key from key value configuration for a given list of entities
	 * @param objectTypeId
	 * @param objectIdList
	 * @return RequestStatus
	 */
	 
	public RequestStatus deleteKeyValues(String objectTypeId,List<String> objectIdList)
	{
		return new KeyValueUtilHelper(this).deleteKeyValues(objectTypeId, objectIdList);
	}
	/**
	 * Delete a key from key value configuration for a given list of entity
	 * @param mapObjectTypeIdListObjectId
	 * @return RequestStatus
	 */
	 
	public RequestStatus deleteKeyValues(Map<String,List<String>> mapObjectTypeIdListObjectId)
	{
		KeyValueUtilHelper kvUtilHelper=new KeyValueUtilHelper(this);
		RequestStatus requestStatus=new RequestStatus();
		int deleteCount=0;
		Map<String, HashMap<String,String>> deletedTable=new HashMap<String, HashMap<String, String>>();
		for(Entry<String, List<String>> entry:  mapObjectTypeIdListObjectId.entrySet()) 
		{
			String objectTypeId=entry.getKey();
			List<String> objectIdList=entry.getValue();
			if(!objectIdList.isEmpty()) 
			{
				// a single entry may hold comma-separated object ids
				if(objectIdList.size() ==1) {
					String key = objectIdList.get(0);
					objectIdList = Arrays.asList(key.split(","));
				}
				requestStatus = kvUtilHelper.deleteKeyValues(objectTypeId, objectIdList);
				if (requestStatus.isRequestSuccess())
					deleteCount++;
				if(requestStatus.getUserObject()!=null)
				deletedTable.put(objectTypeId, (HashMap<String, String>) requestStatus.getUserObject());
						
			}
		}
		if(deleteCount > 0)
		{	
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Key Values Deleted Successfully");	
			
		}
		else
		{
			// Also reached when the input map is empty or every id list is empty, since then no
			// delete runs.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Key Values Deletion Failed");		
	    }
		// The per-type result table replaces whatever user object the last delete call left, in
		// both the success and the failure case.
		requestStatus.setUserObject(deletedTable);
		return  requestStatus;
	}
	
	/**
	 * Add a key value configuration for a given entity
	 * @param key
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return A message indicating the status of add 
	 */
	@Deprecated(since="8.2",forRemoval= true) 
public String addKeyValue(String key, String value, String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValue(key, value, objectTypeId, objectId, outputFormat);
	}
	
	/**
	 * Adds a list of key value configuration for a list of entities
	 * @param keyvalueMapJson
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return A message indicating the status of add 
	 */
	@Deprecated(since="14.0",forRemoval= true) 
public String addKeyValuesAs(String keyvalueMapJson, String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValuesAs(keyvalueMapJson, objectTypeId, objectId, outputFormat);
	}
	
	/**
	 * Adds a key value configuration for a list of entities
	 * @param key
	 * @param value
	 * @param objectTypeId
	 * @param objectIdListJson
	 * @param outputFormat
	 * @return A message indicating the status of add 
	 */
	@Deprecated(since="14.0" ,forRemoval= true) 
public String addKeyValuesAs(String key, String value, String objectTypeId, String objectIdListJson, String outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValuesAs(key, value, objectTypeId, objectIdListJson, outputFormat);
	}
	
	/**
	 * Adds a key value configuration for a list of entities
	 * @param keyvalueMapJson
	 * @param objectTypeId
	 * @param objectIdListJson
	 * @param outputFormat
	 * @return A message indicating the status of add 
	 */
	@Deprecated(since="14.0" ,forRemoval= true) 
public String addKeyValueMapAs(String keyvalueMapJson, String objectTypeId, String objectIdListJson, String outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValueMapAs(keyvalueMapJson, objectTypeId, objectIdListJson, outputFormat);
	}
	
	/**
	 * Add a key value configuration for a given map of (entity type, entity) with a key value json
	 * @param keyValueMapJson
	 * @param ObjectTypeIdsListOfObjectIdsJson
	 * @param outputFormat
	 * @return
	 */
	@Deprecated(since="14.0",forRemoval= true) 
public String addKeyValueMapAs(String keyValueMapJson, String ObjectTypeIdsListOfObjectIdsJson, String outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValueMapAs(keyValueMapJson, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
		
	}
	
	/**
	 * Add a key value configuration for a given list of entity with a json having key value pairs
	 * @param key
	 * @param Value
	 * @param ObjectTypeIdsListOfObjectIdsJson
	 * @param outputFormat
	 * @return
	 */
	@Deprecated(since="14.0",forRemoval= true)  
public String addKeyValueAs(String key, String Value, String ObjectTypeIdsListOfObjectIdsJson, String outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValueAs(key, Value, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
	}
	
	/**
	 * Adds the specified KeyValue configuration for a given entity specified in the json
	 * @param keyValuejson
	 * @param outputFormat
	 * @return the output in json, xml according to the format specified.
	 */
	public String addKeyValueAs(String keyValuejson, OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValueAs(keyValuejson, outputFormat);
	}

	public String addKeyValueAs(String keyValuejson, NodeType objectType,int objectId, OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValueAs(keyValuejson, objectType, objectId,outputFormat);
	}
	
	public String addKeyValuesAs(String keyValuejson, NodeType objectType,int objectId, OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValuesAs(keyValuejson, objectType, objectId,outputFormat);
	}

	public String addKeyValuesAs(String keyValuemapjson, NodeType objectType, OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).addKeyValuesAs(keyValuemapjson, objectType, outputFormat);
	}

	public String getKeyIdsAs(String key, String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyIdsAs(key, objectTypeId, objectId, outputFormat);
	}
	
	/**
	 * Retrieves the ids of keys configured for a list of entities
	 * @param key
	 * @param objectTypeId
	 * @param listobjectIdJson
	 * @param outputFormat
	 * @return
	 */
	public String getKeyIdsByObjectIds(String key, String objectTypeId, String listobjectIdJson, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyIdsByObjectIds(key, objectTypeId, listobjectIdJson, outputFormat);
	}

	public String getKeyValues(String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyValues(objectTypeId, objectId, outputFormat);
	}
	
	public String getKeyValuesAs(String ObjectTypeIdsMapWithObjectIdsListJson, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyValuesAs( ObjectTypeIdsMapWithObjectIdsListJson, outputFormat);
	}
	
	public String getKeyValueMapAs(String ObjectTypeIdMapWithObjectIdsListJson, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyValueMapAs(ObjectTypeIdMapWithObjectIdsListJson, outputFormat);
	}
	
	/**
	 * Retrieves the ids of the keys configured for particular entity
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return
	 */
	public String getKeyIdsAs(String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyIdsAs(objectTypeId, objectId, outputFormat);
	}
	
	/**
	 * Retrieves the ids of the key configured for particular entities
	 * @param keys
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return json key id list and its value in a list and also not listed as error
	 */

	public String getKeyIdListAs(String keys, String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyIdListAs(keys, objectTypeId, objectId, outputFormat);
		
	}
	
	/**
	 * Retrieves the ids of the keys configured for particular entities
	 * @param ObjectTypeIdListObjectId
	 * @param outputFormat
	 * @return
	 */
	public String getKeyIdsAs(String ObjectTypeIdListObjectId, String outputFormat) {
		return new KeyValueUtilHelper(this).getKeyIdsAs(ObjectTypeIdListObjectId, outputFormat);
	}

	/**
	 * Gets the list of keyvalue configurations
	 * @param objectType
	 * @param objectId
	 * @param outputFormat
	 * @return key values in the given output format
	 */
	public String getKeyValueAs(NodeType objectType, int objectId, OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).getKeyValueAs(objectType,objectId, outputFormat);
	}

	public String getKeyValuesAs(NodeType objectType, List<Integer> objectId,OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).getKeyValuesAs(objectType, objectId,outputFormat);
			
	}

	/**
	 * Updates a key value configuration for a given entity
	 * @param keyId
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return message containing statrus of update 
	 */
	
	public String updateKeyValue(String keyId, String value, String objectTypeId, String objectId,
			String outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValue(keyId, value, objectTypeId, objectId, outputFormat);
	}
	
	/**
	 * Updates a key value configuration for a given list of enties
	 * @param keyId
	 * @param value
	 * @param objectTypeId
	 * @param listobjectIdsJson
	 * @param outputFormat
	 * @return text containing the status
	 */
	
	public String updateKeyValueAs(String keyId, String value, String objectTypeId, String listobjectIdsJson,
			String outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValueAs(keyId, value, objectTypeId, listobjectIdsJson, outputFormat);
	}

	public String updateKeyValueAs(String keyIdValueMapJson, String objectTypeId, String objectId,
			String outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValueAs(keyIdValueMapJson, objectTypeId, objectId, outputFormat);
	}
	
	public String updateKeyValuesAs(String keyIdValueMapJson, String objectType, String objIds,
			String outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValuesAs(keyIdValueMapJson, objectType, objIds, outputFormat);
	}
	
	/**
	 * Updates a key value configuration for a given map of (entity type, id) key value
	 * @param keyIdValue
	 * @param ObjectTypeIdListObjectId
	 * @param outputFormat
	 * @return message containing the status
	 */
	public String updateKeyValue(String keyIdValue, String ObjectTypeIdListObjectId, String outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValue(keyIdValue, ObjectTypeIdListObjectId, outputFormat);
	}
	
	/**
	 * Updates the specified keyvalue as specified in the json
	 * @param keyValuejson
	 * @param outputFormat
	 * @return text containing the status
	 */
	public String updateKeyValueAs( String keyValuejson,OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValueAs(keyValuejson, outputFormat);
	}
	/**
	 * Updates the specified list of keyvalue as specified in the json
	 * @param keyValuejson
	 * @param outputFormat
	 * @return text containing the status
	 */
	public String updateKeyValuesAs( String keyValuejson,OutputFormat outputFormat) {
		return new KeyValueUtilHelper(this).updateKeyValuesAs(keyValuejson, outputFormat);
	}
	
	/**
	 * Delete a list of key value configuration for a given entry
	 * @param key
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return text containing the status 
	 */
	public String deleteKeyValuesAs(String key, String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).deleteKeyValuesAs(key, objectTypeId, objectId, outputFormat);
	}
	
	public String deleteKeyValueListAs(String listkeysJson, String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).deleteKeyValueListAs(listkeysJson, objectTypeId, objectId, outputFormat);
	}
	
	public String deleteKeyValuesAs(String keyIdsMapJson, String outputFormat) {
		return new KeyValueUtilHelper(this).deleteKeyValuesAs(keyIdsMapJson, outputFormat);
	}
	
	/**
	 * Delete the key value configuration for a given entity
	 * @param objectTypeId
	 * @param objectId
	 * @param outputFormat
	 * @return The text containing the status of the delete operation
	 */
	public String deleteKeyValuesAs(String objectTypeId, String objectId, String outputFormat) {
		return new KeyValueUtilHelper(this).deleteKeyValuesAs(objectTypeId, objectId, outputFormat);
	}
	
	/**
	 * Delete the key value configuration for a given list of entities
	 * @param objectTypeId
	 * @param listobjectIdsJson
	 * @param outputFormat
	 * @return The text containing the status of the delete operation
	 */
	public String deleteKeyValueListAs(String objectTypeId, String listobjectIdsJson, String outputFormat) {
		return new KeyValueUtilHelper(this).deleteKeyValueListAs(objectTypeId, listobjectIdsJson, outputFormat);
	}

	public String deleteKeyValueMapAs(String mapOfObjectTypeIdsWithListOfObjectIdsJson, String outputFormat) {
		return new KeyValueUtilHelper(this).deleteKeyValueMapAs(mapOfObjectTypeIdsWithListOfObjectIdsJson, outputFormat);
	}

	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keysList, boolean skipUnknown) throws Exception {
		return new KeyValueUtilHelper(this).getKeyValues(objectTypeId, objectId, keysList,skipUnknown);
	}
	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keysList) throws Exception {
		// Same as the four-argument form with skipUnknown set to false.
		return new KeyValueUtilHelper(this).getKeyValues(objectTypeId, objectId, keysList,false);
	}
	public RequestStatus addConfigKeyValues(NodeType nodeLevel, int nodeLevelId,String node, List<ExtendedProperty> extendedProperties) {
		return new KeyValueUtilHelper(this).addConfigKeyValues(nodeLevel, nodeLevelId,node,extendedProperties);
	}
	public RequestStatus updateConfigKeyValues(NodeType nodeLevel, int nodeLevelId,String node, List<ExtendedProperty> extendedProperties) {
		return new KeyValueUtilHelper(this).updateConfigKeyValues(nodeLevel,nodeLevelId,node,extendedProperties );
	}
	public RequestStatus deleteConfigKeyValues(NodeType nodeLevel, int nodeLevelId,String node, String whereClauseColumn) {
		return new KeyValueUtilHelper(this).deleteConfigKeyValues(nodeLevel,nodeLevelId,node,whereClauseColumn);
	}
	public List<ExtendedProperty> getConfigKeyValues(NodeType nodeLevel, int nodeLevelId,String node) {
		return new KeyValueUtilHelper(this).getConfigKeyValues(nodeLevel, nodeLevelId,node);
	}
}
