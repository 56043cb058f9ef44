package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.BaseUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.OBJECT_ACTION;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.security.KeyValueDataService;
import com.security.ObjectPermissionFactory;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Work of the key values API (KeyValueUtil, KeyValueResourceHelper): the key values (extended
 * properties) of objects, kept by KeyValueDao in ADS_KEY_VALUE, on behalf of the user the utility's
 * token resolved to.
 * <p>
 * An object is named by its object type id and id. Reading needs the VIEW operation on the object
 * type, adding, updating and deleting the ADD, UPDATE and DELETE operations (see
 * {@link #getOperationName}); the user holds it through the own roles or the roles assigned on each
 * object. Adding refuses keys the object already has (names compare ignoring case); updating
 * changes values only, of keys named by their KV_ID or their name.
 * <p>
 * The configured extended properties of a level (the metadata level, a system or an environment)
 * are the keys set up for the objects of a type: key values of that type with object id -1 (as
 * KeyValueDao keeps them), each recorded with its level in ADS_KEY_VALUE_CONFIG_SCOPE; one that
 * has no level there belongs to the metadata level. Their options are key values of the key value.
 * <p>
 * The *As methods take their input as JSON (key to value objects, id arrays or comma separated
 * ids, key values) and answer in the output format given (JSON or XML); a failure gives a failed
 * request status with its reason.
 */
public class KeyValueUtilHelper {

	private static final Logger logger = LogManager.getLogger(KeyValueUtilHelper.class);
	private static final String Q = "com.ads.api.util.helper.keyvalueutilhelper.";

	/** Operations on key values, each guarded by a permission of the object type. */
	public enum Operations {
		VIEW, ADD, UPDATE, DELETE
	}

	public final BaseUtil baseUtil;
	private final KeyValueDao keyValueDao = new KeyValueDao();

	public KeyValueUtilHelper(BaseUtil baseUtil) {
		this.baseUtil = baseUtil;
	}

	/* ------------------------------------------------------------------ permissions */

	/**
	 * The permission guarding the operation on the key values of the object type: its extended
	 * properties permission (view or edit), else its own view or edit permission, else the access
	 * to every object (com.ads.master).
	 */
	public static String getOperationName(Operations operation, String objectTypeId) {
		int typeId = NumberUtils.toInt(StringUtils.trim(objectTypeId), -1);
		OBJECT_ACTION[] actions = operation == Operations.VIEW
				? new OBJECT_ACTION[] { OBJECT_ACTION.EXTENDEDPROPERTIES_VIEW, OBJECT_ACTION.EXTENDED_PROPERTIES_VIEW, OBJECT_ACTION.VIEW }
				: new OBJECT_ACTION[] { OBJECT_ACTION.EXTENDEDPROPERTIES_EDIT, OBJECT_ACTION.EXTENDED_PROPERTIES_EDIT, OBJECT_ACTION.EDIT };
		for (OBJECT_ACTION action : actions) {
			String permission = ObjectPermissionFactory.getObjectPermission(typeId, action, null);
			if (permission != null) {
				return permission;
			}
		}
		return AppSecurity.PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT;
	}

	/**
	 * True when the user holds the permission through the own roles, or through the roles assigned
	 * on every one of the objects.
	 */
	public boolean hasPermission(String objectTypeId, List<String> objectIds, String operation) {
		if (baseUtil == null || baseUtil.getUserDetails() == null || StringUtils.isBlank(operation)) {
			return false;
		}
		if (SessionRegistry.isPermitted(baseUtil, operation)) {
			return true;
		}
		if (objectIds == null || objectIds.isEmpty()) {
			return false;
		}
		for (String objectId : objectIds) {
			if (!ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, operation, baseUtil.getUserDetails())) {
				return false;
			}
		}
		return true;
	}

	/** Null when permitted, else the failed status naming the permission. */
	private RequestStatus refusal(Operations operation, String objectTypeId, List<String> objectIds) {
		String permission = getOperationName(operation, objectTypeId);
		return hasPermission(objectTypeId, objectIds, permission) ? null : baseUtil.permissionDeniedStatus(permission);
	}

	private void checkView(String objectTypeId, List<String> objectIds) throws Exception {
		RequestStatus refused = refusal(Operations.VIEW, objectTypeId, objectIds);
		if (refused != null) {
			throw new Exception(refused.getStatusMessage());
		}
	}

	private String userId() {
		return baseUtil == null || baseUtil.getUserDetails() == null ? null : baseUtil.getUserDetails().getUserId();
	}

	private static String typeId(NodeType nodeType) {
		return String.valueOf(NodeType.getObjectTypeId(nodeType));
	}

	/* ------------------------------------------------------------------ adding */

	public List<KeyValue> toKeyValueList(Map<String, String> keyValues, String objectTypeId, String objectId) {
		List<KeyValue> list = new ArrayList<>();
		for (Map.Entry<String, String> entry : keyValues.entrySet()) {
			KeyValue kv = new KeyValue(entry.getKey(), entry.getValue());
			kv.setObjectTypeId(objectTypeId);
			kv.setObjectId(objectId);
			list.add(kv);
		}
		return list;
	}

	public RequestStatus addKeyValue(KeyValue keyValue, NodeType objectType, int objectId) {
		return addKeyValues(Collections.singletonList(keyValue), objectType, objectId);
	}

	public RequestStatus addKeyValues(List<KeyValue> keyValues, NodeType objectType, int objectId) {
		return add(typeId(objectType), String.valueOf(objectId), keyValues);
	}

	/** Adds the key values of each object (by object id); fails naming the objects that failed. */
	public RequestStatus addKeyValues(Map<Integer, List<KeyValue>> keyValues, NodeType objectType) {
		Map<String, RequestStatus> results = new LinkedHashMap<>();
		for (Map.Entry<Integer, List<KeyValue>> entry : keyValues.entrySet()) {
			results.put(String.valueOf(entry.getKey()), add(typeId(objectType), String.valueOf(entry.getKey()), entry.getValue()));
		}
		return combine(results, "added");
	}

	public RequestStatus addKeyValueMap(Map<String, String> keyValues, String objectTypeId, List<String> objectIds) {
		Map<String, RequestStatus> results = new LinkedHashMap<>();
		for (String objectId : objectIds) {
			results.put(objectId, add(objectTypeId, objectId, toKeyValueList(keyValues, objectTypeId, objectId)));
		}
		return combine(results, "added");
	}

	private RequestStatus add(String objectTypeId, String objectId, List<KeyValue> keyValues) {
		if (StringUtils.isBlank(objectTypeId) || !NumberUtils.isDigits(StringUtils.removeStart(StringUtils.trim(objectId), "-"))) {
			return new RequestStatus(false, "Object Type Id , Object Id are mandatory");
		}
		RequestStatus refused = refusal(Operations.ADD, objectTypeId, List.of(objectId));
		if (refused != null) {
			return refused;
		}
		try {
			Map<String, KeyValue> stored = byName(keyValueDao.retrieveKeyValue(objectId, objectTypeId));
			List<String> existing = keyValues.stream().map(KeyValue::getKey)
					.filter(key -> key != null && stored.containsKey(key.toLowerCase())).collect(Collectors.toList());
			if (!existing.isEmpty()) {
				return new RequestStatus(false, "Key(s) " + String.join(", ", existing) + " already exist on the object");
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in add key values", e);
			return new RequestStatus(false, e.getMessage());
		}
		KeyValue owner = new KeyValue();
		owner.setObjectTypeId(objectTypeId.trim());
		owner.setObjectId(objectId.trim());
		return new KeyValueDataService(baseUtil.getUserDetails()).saveKeyValues(owner, keyValues);
	}

	/**
	 * Saves the key values of each object (by object id): keys the object has take the new values,
	 * the others are added.
	 */
	public RequestStatus saveKeyValueObjectsMap(Map<Integer, List<KeyValue>> keyValues, NodeType objectType) {
		String objectTypeId = typeId(objectType);
		Map<String, RequestStatus> results = new LinkedHashMap<>();
		for (Map.Entry<Integer, List<KeyValue>> entry : keyValues.entrySet()) {
			String objectId = String.valueOf(entry.getKey());
			RequestStatus status = refusal(Operations.UPDATE, objectTypeId, List.of(objectId));
			if (status == null) {
				KeyValue owner = new KeyValue();
				owner.setObjectTypeId(objectTypeId);
				owner.setObjectId(objectId);
				status = new KeyValueDataService(baseUtil.getUserDetails()).saveKeyValues(owner, entry.getValue());
			}
			results.put(objectId, status);
		}
		return combine(results, "saved");
	}

	/** Adds the extended properties of each object (by object id) as its key values. */
	public RequestStatus addExtendedProperties(Map<Integer, List<ExtendedProperty>> properties, NodeType objectType) {
		Map<Integer, List<KeyValue>> keyValues = new LinkedHashMap<>();
		properties.forEach((objectId, props) -> keyValues.put(objectId, toKeyValues(props)));
		return addKeyValues(keyValues, objectType);
	}

	/** Changes the values of the extended properties of each object (by object id) by their names. */
	public RequestStatus updateExtendedProperties(Map<Integer, List<ExtendedProperty>> properties, NodeType objectType) {
		Map<String, RequestStatus> results = new LinkedHashMap<>();
		properties.forEach((objectId, props) -> {
			Map<String, String> values = new LinkedHashMap<>();
			toKeyValues(props).forEach(kv -> values.put(kv.getKey(), kv.getValue()));
			results.put(String.valueOf(objectId), updateKeyValue(values, typeId(objectType), String.valueOf(objectId)));
		});
		return combine(results, "updated");
	}

	/* ------------------------------------------------------------------ reading */

	public Map<String, String> getKeyValues(String objectTypeId, String objectId) throws Exception {
		checkView(objectTypeId, List.of(objectId));
		Map<String, String> values = new LinkedHashMap<>();
		for (KeyValue kv : keyValueDao.retrieveKeyValue(objectId, objectTypeId)) {
			values.put(kv.getKey(), kv.getValue());
		}
		return values;
	}

	/**
	 * The values of the keys named; a key the object lacks is left out with skipUnknown, else it
	 * fails the call.
	 */
	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keys, boolean skipUnknown) throws Exception {
		Map<String, String> stored = new HashMap<>();
		getKeyValues(objectTypeId, objectId).forEach((key, value) -> stored.putIfAbsent(key.toLowerCase(), value));
		Map<String, String> values = new LinkedHashMap<>();
		for (String key : keys) {
			if (stored.containsKey(key.toLowerCase())) {
				values.put(key, stored.get(key.toLowerCase()));
			} else if (!skipUnknown) {
				throw new Exception("Key " + key + " not found on the object");
			}
		}
		return values;
	}

	/** The key values of the object as KeyValueDao gives them in JSON; empty when refused. */
	public JSONArray getKeyValuesAsJSON(String objectTypeId, String objectId) {
		if (refusal(Operations.VIEW, objectTypeId, List.of(objectId)) != null) {
			logger.warn("Key values of object " + ApplicationUtil.replaceCLRFString(objectId) + " refused to the user");
			return new JSONArray();
		}
		return keyValueDao.getKeyValuesInJSON(objectTypeId, objectId);
	}

	/** The KV_IDs of the object's keys, by key name. */
	public Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) throws Exception {
		checkView(objectTypeId, List.of(objectId));
		Map<String, List<String>> request = new HashMap<>();
		request.put(objectTypeId, List.of(objectId));
		return KeyValueDao.getKeyIds(request).getOrDefault(objectTypeId, new HashMap<>()).getOrDefault(objectId, new LinkedHashMap<>());
	}

	/** The KV_IDs of the keys named (an unknown key has none). */
	public Map<String, List<String>> getKeyIds(List<String> keys, String objectTypeId, String objectId) throws Exception {
		Map<String, List<String>> all = getKeyIds(objectTypeId, objectId);
		Map<String, List<String>> ids = new LinkedHashMap<>();
		for (String key : keys) {
			ids.put(key, all.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(key)).findFirst()
					.map(Map.Entry::getValue).orElse(new ArrayList<>()));
		}
		return ids;
	}

	/** The key values of the object with their options; empty when refused. */
	public List<KeyValue> getKeyValuesList(NodeType objectType, int objectId) {
		return getKeyValues(objectType, List.of(objectId)).getOrDefault(objectId, new ArrayList<>());
	}

	public Map<Integer, List<KeyValue>> getKeyValuesList(NodeType objectType, List<Integer> objectIds) {
		return getKeyValues(objectType, objectIds);
	}

	/** The key values (with their options) of each object the user may view, by object id. */
	public Map<Integer, List<KeyValue>> getKeyValues(NodeType objectType, List<Integer> objectIds) {
		return read(typeId(objectType), objectIds);
	}

	private Map<Integer, List<KeyValue>> read(String objectTypeId, List<Integer> objectIds) {
		Map<Integer, List<KeyValue>> byObject = new LinkedHashMap<>();
		KeyValueDataService service = new KeyValueDataService(baseUtil.getUserDetails());
		for (Integer objectId : objectIds) {
			if (refusal(Operations.VIEW, objectTypeId, List.of(String.valueOf(objectId))) != null) {
				logger.warn("Key values of object " + objectId + " refused to the user");
				continue;
			}
			KeyValue predicate = new KeyValue();
			predicate.setObjectTypeId(objectTypeId);
			predicate.setObjectId(String.valueOf(objectId));
			byObject.put(objectId, service.loadKeyValues(predicate, null, false));
		}
		return byObject;
	}

	public static KeyValue getKeyValueById(int keyValueId) {
		return new KeyValueDao().getKeyValue(keyValueId);
	}

	/**
	 * One page of the objects' key values: entries of object id and its key values, from the start
	 * record, count records (all with a count of 0 or less).
	 */
	public List<Object> getExtendedPropertiesPage(List<Integer> objectIds, String objectTypeId, int start, int count) {
		List<Object> rows = new ArrayList<>();
		read(objectTypeId, objectIds).forEach((objectId, keyValues) -> {
			for (KeyValue kv : keyValues) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("objectId", objectId);
				row.put("objectTypeId", objectTypeId);
				row.put("id", kv.getId());
				row.put("key", kv.getKey());
				row.put("value", kv.getValue());
				row.put("type", kv.getType());
				rows.add(row);
			}
		});
		int from = Math.min(Math.max(start, 0), rows.size());
		return new ArrayList<>(rows.subList(from, count > 0 ? Math.min(rows.size(), from + count) : rows.size()));
	}

	/**
	 * The key values of an object over those of its parent (e.g. a dashboard component), as
	 * objects of key and value (from KeyValueDao JSON): the object's own value wins for a key both
	 * have (names compare ignoring case); the parent's keys come first.
	 */
	public JSONArray mergeKeyValues(JSONArray parentKeyValues, JSONArray keyValues) {
		Map<String, JSONObject> merged = new LinkedHashMap<>();
		for (JSONArray array : List.of(parentKeyValues, keyValues)) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject kv = array.getJSONObject(i);
				String key = kv.optString("KEY_NAME", kv.optString("key"));
				JSONObject entry = new JSONObject();
				entry.put("key", key);
				entry.put("value", kv.has("KEY_VALUE") ? kv.get("KEY_VALUE") : kv.opt("value"));
				merged.put(key.toLowerCase(), entry);
			}
		}
		return new JSONArray(merged.values());
	}

	/* ------------------------------------------------------------------ updating */

	/**
	 * Changes the values of the object's keys, each named by its KV_ID or its name; the user object
	 * carries UPDATE_KEY_COUNT.
	 */
	public RequestStatus updateKeyValue(Map<String, String> valuesByKey, String objectTypeId, String objectId) {
		return updateKeyValue(valuesByKey, objectTypeId, List.of(objectId));
	}

	public RequestStatus updateKeyValue(Map<String, String> valuesByKey, String objectTypeId, List<String> objectIds) {
		HashMap<String, Integer> count = new HashMap<>();
		count.put("UPDATE_KEY_COUNT", 0);
		RequestStatus refused = refusal(Operations.UPDATE, objectTypeId, objectIds);
		if (refused != null) {
			refused.setUserObject(count);
			return refused;
		}
		List<KeyValue> changed = new ArrayList<>();
		List<String> unknown = new ArrayList<>();
		try {
			for (String objectId : objectIds) {
				List<KeyValue> stored = keyValueDao.retrieveKeyValue(objectId, objectTypeId);
				for (Map.Entry<String, String> entry : valuesByKey.entrySet()) {
					KeyValue kv = stored.stream().filter(s -> String.valueOf(s.getId()).equals(entry.getKey().trim())).findFirst()
							.orElse(stored.stream().filter(s -> s.getKey().equalsIgnoreCase(entry.getKey().trim())).findFirst().orElse(null));
					if (kv == null) {
						unknown.add(objectId + ":" + entry.getKey());
					} else {
						kv.setValue(entry.getValue());
						changed.add(kv);
					}
				}
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in updateKeyValue method", e);
			RequestStatus failed = new RequestStatus(false, e.getMessage());
			failed.setUserObject(count);
			return failed;
		}
		RequestStatus status = write(changed);
		if (status.isRequestSuccess()) {
			count.put("UPDATE_KEY_COUNT", changed.size());
			status.setRequestSuccess(!changed.isEmpty());
			status.setStatusMessage(changed.isEmpty() ? "Key Values Updation Failed" : "Key Values Updated Successfully");
			if (!unknown.isEmpty()) {
				status.setStatusDescription("Keys not found: " + String.join(", ", unknown));
			}
		}
		status.setUserObject(count);
		return status;
	}

	/** Changes the value of the key value given by its KV_ID, or by its object and key name. */
	public RequestStatus updateKeyValue(KeyValue keyValue) {
		return updateKeyValues(Collections.singletonList(keyValue));
	}

	public RequestStatus updateKeyValues(List<KeyValue> keyValues) {
		Map<String, RequestStatus> results = new LinkedHashMap<>();
		for (KeyValue kv : keyValues) {
			String label = kv.getId() > 0 ? String.valueOf(kv.getId()) : kv.getKey();
			if (kv.getId() > 0) {
				KeyValue stored = keyValueDao.getKeyValue(kv.getId());
				results.put(label, stored == null ? new RequestStatus(false, "Key value not found")
						: updateKeyValue(Map.of(label, StringUtils.defaultString(kv.getValue())), stored.getObjectTypeId(), stored.getObjectId()));
			} else if (StringUtils.isNotBlank(kv.getKey()) && StringUtils.isNotBlank(kv.getObjectTypeId()) && StringUtils.isNotBlank(kv.getObjectId())) {
				results.put(label, updateKeyValue(Map.of(kv.getKey(), StringUtils.defaultString(kv.getValue())), kv.getObjectTypeId(), kv.getObjectId()));
			} else {
				results.put(String.valueOf(label), new RequestStatus(false, "Key value id, or object type id, object id and key are mandatory"));
			}
		}
		return combine(results, "updated");
	}

	private RequestStatus write(List<KeyValue> keyValues) {
		return keyValues.isEmpty() ? new RequestStatus(true) : keyValueDao.insertOrUpdateKeyValues(keyValues, userId(), false);
	}

	/* ------------------------------------------------------------------ deleting */

	/** Deletes the keys of the object named (with their options). */
	public RequestStatus deleteKeyValues(List<String> keys, String objectTypeId, String objectId) {
		return deleteKeyValuesByNames(keys, objectTypeId, objectId);
	}

	public RequestStatus deleteKeyValuesByNames(List<String> keys, String objectTypeId, String objectId) {
		RequestStatus refused = refusal(Operations.DELETE, objectTypeId, List.of(objectId));
		if (refused != null) {
			return refused;
		}
		try {
			List<String> ids = new ArrayList<>();
			List<String> found = new ArrayList<>();
			for (KeyValue kv : keyValueDao.retrieveKeyValue(objectId, objectTypeId)) {
				if (keys.stream().anyMatch(key -> key.trim().equalsIgnoreCase(kv.getKey()))) {
					ids.add(String.valueOf(kv.getId()));
					found.add(kv.getKey().toLowerCase());
				}
			}
			List<String> unknown = keys.stream().filter(key -> !found.contains(key.trim().toLowerCase())).collect(Collectors.toList());
			if (ids.isEmpty()) {
				return new RequestStatus(false, "Keys not found: " + String.join(", ", unknown));
			}
			RequestStatus status = deleteRows(ids);
			if (status.isRequestSuccess() && !unknown.isEmpty()) {
				status.setStatusDescription("Keys not found: " + String.join(", ", unknown));
			}
			return status;
		} catch (DaoException e) {
			logger.error("Exception Occured in deleteKeyValuesByNames method", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/** Deletes the key values by their KV_IDs (with their options). */
	public RequestStatus deleteKeyValues(List<String> keyValueIds) {
		return deleteKeyValuesByIds(keyValueIds);
	}

	public RequestStatus deleteKeyValuesByIds(List<String> keyValueIds) {
		List<String> ids = new ArrayList<>();
		for (String id : keyValueIds) {
			KeyValue kv = keyValueDao.getKeyValue(NumberUtils.toInt(StringUtils.trim(id), -1));
			if (kv == null) {
				return new RequestStatus(false, "Key value " + id + " not found");
			}
			RequestStatus refused = refusal(Operations.DELETE, kv.getObjectTypeId(), List.of(kv.getObjectId()));
			if (refused != null) {
				return refused;
			}
			ids.add(String.valueOf(kv.getId()));
		}
		return deleteRows(ids);
	}

	private RequestStatus deleteRows(List<String> ids) {
		keyValueDao.deleteKeys(AMMObjectTypes.ADS_KEY_VALUE_ID, ids);
		boolean deleted = keyValueDao.deleteAllSelectedRows(String.join(",", ids));
		return new RequestStatus(deleted, deleted ? ids.size() + " key values deleted" : "Key Values Deletion Failed");
	}

	/**
	 * Deletes all key values of the objects; the user object tells each object id "Deleted" or the
	 * reason it was not.
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, List<String> objectIds) {
		HashMap<String, String> results = new HashMap<>();
		int deleted = 0;
		for (String objectId : objectIds) {
			String id = objectId.trim();
			RequestStatus status = refusal(Operations.DELETE, objectTypeId, List.of(id));
			if (status == null) {
				List<String> kvIds = new ArrayList<>();
				keyValueDao.getKeyValuesByListofObjectIds(objectTypeId, List.of(NumberUtils.toInt(id)))
						.getOrDefault(id, new ArrayList<>()).forEach(kv -> kvIds.add(String.valueOf(kv.getId())));
				keyValueDao.deleteKeys(AMMObjectTypes.ADS_KEY_VALUE_ID, kvIds);
				status = keyValueDao.deleteKeys(objectTypeId, List.of(id));
			}
			results.put(id, status.isRequestSuccess() ? "Deleted" : status.getStatusMessage());
			deleted += status.isRequestSuccess() ? 1 : 0;
		}
		RequestStatus status = new RequestStatus(deleted > 0 && deleted == objectIds.size(),
				deleted > 0 ? "Key Values Deleted Successfully" : "Key Values Deletion Failed");
		status.setUserObject(results);
		return status;
	}

	public RequestStatus deleteKeyValuesByObjectIds(NodeType objectType, List<Integer> objectIds) {
		return deleteKeyValues(typeId(objectType), objectIds.stream().map(String::valueOf).collect(Collectors.toList()));
	}

	/* ------------------------------------------------------------------ configured extended properties */

	public RequestStatus addConfigExtendedProperties(NodeType nodeLevel, int nodeLevelId, NodeType nodeType, List<ExtendedProperty> properties) {
		return addConfigKeyValues(nodeLevel, nodeLevelId, nodeType.name(), properties);
	}

	public RequestStatus updateConfigExtendedProperties(NodeType nodeLevel, int nodeLevelId, NodeType nodeType, List<ExtendedProperty> properties) {
		return updateConfigKeyValues(nodeLevel, nodeLevelId, nodeType.name(), properties);
	}

	public RequestStatus deleteConfigExtendedProperties(NodeType nodeLevel, int nodeLevelId, NodeType nodeType, String keyIds) {
		return deleteConfigKeyValues(nodeLevel, nodeLevelId, nodeType.name(), keyIds);
	}

	/**
	 * Sets up new keys for the objects of the node type (named as a NodeType) at the level; a key
	 * the level has set up already (by name) fails the call before anything is written.
	 */
	public RequestStatus addConfigKeyValues(NodeType nodeLevel, int nodeLevelId, String node, List<ExtendedProperty> properties) {
		String objectTypeId = typeId(NodeType.getNodeType(node));
		RequestStatus refused = refusal(Operations.ADD, typeId(nodeLevel), List.of(String.valueOf(nodeLevelId)));
		if (refused != null) {
			return refused;
		}
		List<KeyValue> keyValues = toKeyValues(properties);
		Map<String, KeyValue> configured = byName(getConfig(nodeLevel, nodeLevelId, objectTypeId));
		for (KeyValue kv : keyValues) {
			if (StringUtils.isBlank(kv.getKey())) {
				return new RequestStatus(false, "Key name can't be blank");
			}
			if (configured.containsKey(kv.getKey().toLowerCase())) {
				return new RequestStatus(false, "Key " + kv.getKey() + " is configured already");
			}
			kv.setObjectTypeId(objectTypeId);
			kv.setObjectId("-1");
		}
		RequestStatus status = keyValueDao.insertKeyValuesVo(keyValues);
		if (!status.isRequestSuccess()) {
			return status;
		}
		try {
			List<KeyValue> stored = keyValueDao.retrieveKeyValue("-1", objectTypeId);
			Map<Integer, String> scopes = scopes(objectTypeId);
			for (KeyValue kv : keyValues) {
				KeyValue row = stored.stream().filter(s -> s.getKey().equalsIgnoreCase(kv.getKey()) && !scopes.containsKey(s.getId()))
						.max(Comparator.comparingInt(KeyValue::getId)).orElse(null);
				if (row == null) {
					continue;
				}
				saveScope(row.getId(), nodeLevel, nodeLevelId);
				saveOptions(row.getId(), kv.getSubKeyValues());
			}
		} catch (DaoException | SQLException e) {
			logger.error("Exception Occured in addConfigKeyValues method", e);
			return new RequestStatus(false, "Failed to configure the key values");
		}
		return new RequestStatus(true, keyValues.size() + " key values configured");
	}

	/**
	 * Changes the keys set up at the level (by KV_ID or name): value (default), type, order and
	 * component, and replaces their options when given.
	 */
	public RequestStatus updateConfigKeyValues(NodeType nodeLevel, int nodeLevelId, String node, List<ExtendedProperty> properties) {
		String objectTypeId = typeId(NodeType.getNodeType(node));
		RequestStatus refused = refusal(Operations.UPDATE, typeId(nodeLevel), List.of(String.valueOf(nodeLevelId)));
		if (refused != null) {
			return refused;
		}
		List<KeyValue> configured = getConfig(nodeLevel, nodeLevelId, objectTypeId);
		List<KeyValue> changed = new ArrayList<>();
		for (KeyValue kv : toKeyValues(properties)) {
			KeyValue row = configured.stream().filter(c -> c.getId() == kv.getId() || c.getKey().equalsIgnoreCase(kv.getKey())).findFirst().orElse(null);
			if (row == null) {
				return new RequestStatus(false, "Key " + (kv.getKey() == null ? kv.getId() : kv.getKey()) + " is not configured");
			}
			row.setValue(kv.getValue());
			if (kv.getUIType() != null) {
				row.setUIType(kv.getUIType());
			}
			row.setOrder(kv.getOrder());
			row.setComponent(kv.getComponent() == null ? row.getComponent() : kv.getComponent());
			row.setSubKeyValues(kv.getSubKeyValues());
			changed.add(row);
		}
		RequestStatus status = write(changed);
		if (!status.isRequestSuccess()) {
			return status;
		}
		try {
			for (KeyValue row : changed) {
				if (row.getSubKeyValues() != null && !row.getSubKeyValues().isEmpty()) {
					keyValueDao.deleteKeys(AMMObjectTypes.ADS_KEY_VALUE_ID, List.of(String.valueOf(row.getId())));
					saveOptions(row.getId(), row.getSubKeyValues());
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in updateConfigKeyValues method", e);
			return new RequestStatus(false, "Failed to save the options");
		}
		return new RequestStatus(true, changed.size() + " key values updated");
	}

	/**
	 * Removes keys set up at the level, named by KV_IDs or names, comma separated, with their
	 * options.
	 */
	public RequestStatus deleteConfigKeyValues(NodeType nodeLevel, int nodeLevelId, String node, String keys) {
		String objectTypeId = typeId(NodeType.getNodeType(node));
		RequestStatus refused = refusal(Operations.DELETE, typeId(nodeLevel), List.of(String.valueOf(nodeLevelId)));
		if (refused != null) {
			return refused;
		}
		List<String> names = new ArrayList<>();
		for (String key : StringUtils.defaultString(keys).split(",")) {
			if (StringUtils.isNotBlank(key)) {
				names.add(key.trim());
			}
		}
		List<String> ids = new ArrayList<>();
		for (KeyValue row : getConfig(nodeLevel, nodeLevelId, objectTypeId)) {
			if (names.contains(String.valueOf(row.getId())) || names.stream().anyMatch(row.getKey()::equalsIgnoreCase)) {
				ids.add(String.valueOf(row.getId()));
			}
		}
		if (ids.isEmpty()) {
			return new RequestStatus(false, "No configured key values found for " + keys);
		}
		RequestStatus status = deleteRows(ids);
		if (status.isRequestSuccess()) {
			try (Connection con = ADSConnectionPool.getConnection();
					PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "deletescope")) {
				for (String id : ids) {
					ps.setInt(1, Integer.parseInt(id));
					ps.addBatch();
				}
				ps.executeBatch();
			} catch (SQLException e) {
				logger.error("Exception Occured in deleteConfigKeyValues method", e);
			}
		}
		return status;
	}

	/** The keys set up at the level for the node type (named as a NodeType), with their options. */
	public List<ExtendedProperty> getConfigKeyValues(NodeType nodeLevel, int nodeLevelId, String node) {
		String levelTypeId = typeId(nodeLevel);
		if (refusal(Operations.VIEW, levelTypeId, List.of(String.valueOf(nodeLevelId))) != null) {
			logger.warn("Configured key values refused to the user");
			return new ArrayList<>();
		}
		List<KeyValue> keyValues = getConfigExtendedProperties(nodeLevelId, Integer.valueOf(levelTypeId),
				NodeType.getObjectTypeId(NodeType.getNodeType(node)), null, null);
		populateKeyValues(keyValues, null);
		return new ArrayList<>(keyValues);
	}

	/**
	 * The keys set up at the level (object type id and id of the metadata level, a system or an
	 * environment) for the objects of the parent object type; a component or key name, when not
	 * blank, keeps only those keys.
	 */
	public List<KeyValue> getConfigExtendedProperties(Integer objectId, Integer objectTypeId, Integer parentObjectTypeId, String component,
			String keyName) {
		List<KeyValue> keyValues = getConfig(NodeType.getNodeType(objectTypeId), objectId, String.valueOf(parentObjectTypeId));
		keyValues.removeIf(kv -> (StringUtils.isNotBlank(component) && !component.equals(kv.getComponent()))
				|| (StringUtils.isNotBlank(keyName) && !keyName.equalsIgnoreCase(kv.getKey())));
		return keyValues;
	}

	/**
	 * Gives each key value its type label and its options (read on the connection when one is
	 * given).
	 */
	public void populateKeyValues(List<KeyValue> keyValues, Connection con) {
		for (KeyValue kv : keyValues) {
			kv.setType(kv.getUIType().toString());
			try {
				List<KeyValue> options = keyValueDao.exportAllKeyvaluesByObjIds(String.valueOf(kv.getId()), AMMObjectTypes.ADS_KEY_VALUE_ID, con, con != null);
				for (KeyValue option : options) {
					option.setType(option.getUIType().toString());
					option.setParentKey("/" + kv.getKey());
				}
				kv.setKeyValues(options);
				kv.setSubKeyValues(new ArrayList<>(options));
			} catch (DaoException e) {
				logger.error("Exception Occured in populateKeyValues method", e);
			}
		}
	}

	private List<KeyValue> getConfig(NodeType nodeLevel, int nodeLevelId, String objectTypeId) {
		List<KeyValue> configured = new ArrayList<>();
		String level = typeId(nodeLevel) + ":" + (nodeLevel == NodeType.SM_METADATA ? -1 : nodeLevelId);
		try {
			Map<Integer, String> scopes = scopes(objectTypeId);
			for (KeyValue kv : keyValueDao.retrieveKeyValue("-1", objectTypeId)) {
				String scope = scopes.get(kv.getId());
				if (level.equals(scope) || (scope == null && nodeLevel == NodeType.SM_METADATA)) {
					configured.add(kv);
				}
			}
		} catch (DaoException | SQLException e) {
			logger.error("Exception Occured in reading the configured key values", e);
		}
		return configured;
	}

	/** The level ("type id:id") of each key set up for the object type, by KV_ID. */
	private static Map<Integer, String> scopes(String objectTypeId) throws SQLException {
		Map<Integer, String> scopes = new HashMap<>();
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "getscopes")) {
			ps.setInt(1, Integer.parseInt(objectTypeId.trim()));
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					scopes.put(rs.getInt("KV_ID"), rs.getInt("LEVEL_TYPE_ID") + ":" + rs.getInt("LEVEL_ID"));
				}
			}
		}
		return scopes;
	}

	private static void saveScope(int keyValueId, NodeType nodeLevel, int nodeLevelId) throws SQLException {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "insertscope")) {
			ps.setInt(1, keyValueId);
			ps.setInt(2, NodeType.getObjectTypeId(nodeLevel));
			ps.setInt(3, nodeLevel == NodeType.SM_METADATA ? -1 : nodeLevelId);
			ps.executeUpdate();
		}
	}

	private void saveOptions(int keyValueId, List<KeyValue> options) throws SQLException {
		if (options == null || options.isEmpty()) {
			return;
		}
		for (KeyValue option : options) {
			option.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
			option.setObjectId(String.valueOf(keyValueId));
		}
		if (!keyValueDao.insertKeyValuesVo(options).isRequestSuccess()) {
			throw new SQLException("The options of key value " + keyValueId + " were not saved");
		}
	}

	/* ------------------------------------------------------------------ conversions */

	private static Map<String, KeyValue> byName(List<KeyValue> keyValues) {
		Map<String, KeyValue> byName = new LinkedHashMap<>();
		for (KeyValue kv : keyValues) {
			byName.putIfAbsent(kv.getKey().toLowerCase(), kv);
		}
		return byName;
	}

	/** The properties as key values (a KeyValue stays as it is; its nested properties are options). */
	private static List<KeyValue> toKeyValues(List<? extends ExtendedProperty> properties) {
		List<KeyValue> keyValues = new ArrayList<>();
		if (properties == null) {
			return keyValues;
		}
		for (ExtendedProperty property : properties) {
			if (property instanceof KeyValue) {
				keyValues.add((KeyValue) property);
				continue;
			}
			KeyValue kv = new KeyValue(property.getKey(), property.getValue(), property.getValueRefId(), property.getUiType());
			kv.setId(property.getId());
			kv.setObjectId(property.getObjectId());
			kv.setObjectTypeId(property.getObjectTypeId());
			kv.setOrder(property.getOrder());
			kv.setComponent(property.getComponent());
			kv.setKeyStyle(property.getKeyStyle());
			kv.setValueStyle(property.getValueStyle());
			kv.setDefaultValue(property.getDefaultValue());
			kv.setPublished(property.isPublished());
			kv.setSystemBased(property.isSystemBased());
			kv.setDisplayPolicy(property.getDisplayPolicy());
			kv.setRegularExpression(property.getRegularExpression());
			kv.setMandatory(property.isMandatory());
			kv.setEnabled(property.isEnabled());
			kv.setFieldLength(property.getFieldLength());
			kv.setVisibility(property.getVisibility());
			kv.setDescription(property.getDescription());
			kv.setSubKeyValues(toKeyValues(property.getExtendedProperties()));
			keyValues.add(kv);
		}
		return keyValues;
	}

	/** One status of several: failed when any failed, the failures named in the description. */
	private static RequestStatus combine(Map<String, RequestStatus> results, String verb) {
		List<String> failures = new ArrayList<>();
		results.forEach((item, status) -> {
			if (!status.isRequestSuccess()) {
				failures.add(item + ": " + status.getStatusMessage());
			}
		});
		if (results.size() == 1) {
			return results.values().iterator().next();
		}
		RequestStatus status = new RequestStatus(failures.isEmpty() && !results.isEmpty(),
				failures.isEmpty() ? "Key values " + verb + " for " + results.size() + " objects" : "Key values not " + verb + " for " + failures.size() + " objects");
		if (!failures.isEmpty()) {
			status.setStatusDescription(String.join("; ", failures));
		}
		return status;
	}

	/* ------------------------------------------------------------------ text input and output */

	private static ObjectMapper mapper(boolean xml) {
		ObjectMapper mapper = xml ? new XmlMapper() : new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return mapper;
	}

	/** The result in the output format; a failed status with the reason when it can't be had. */
	private static String format(String outputFormat, Callable<Object> result) {
		ObjectMapper mapper = mapper(OutputFormat.getOutputFormat(outputFormat) == OutputFormat.XML);
		Object value;
		try {
			value = result.call();
			if (value instanceof JSONArray || value instanceof JSONObject) {
				value = mapper(false).readTree(value.toString());
			}
		} catch (Exception e) {
			logger.error("Exception Occured in the key values api", e);
			value = new RequestStatus(false, e.getMessage() == null ? e.toString() : e.getMessage());
		}
		try {
			return mapper.writeValueAsString(value);
		} catch (IOException e) {
			logger.error("Exception Occured while writing the key values api answer", e);
			return e.getMessage();
		}
	}

	private static String format(OutputFormat outputFormat, Callable<Object> result) {
		return format(outputFormat == null ? null : outputFormat.toString(), result);
	}

	/** A JSON object of text values (key to value, KV_ID to value). */
	private static Map<String, String> textMap(String json) throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		mapper(false).readTree(json).fields().forEachRemaining(e -> map.put(e.getKey(), e.getValue().isValueNode() ? e.getValue().asText() : e.getValue().toString()));
		return map;
	}

	/** A JSON array of ids or names, or the same comma separated. */
	private static List<String> textList(String text) throws IOException {
		List<String> list = new ArrayList<>();
		String value = StringUtils.trimToEmpty(text);
		if (value.startsWith("[")) {
			mapper(false).readTree(value).forEach(node -> list.add(node.asText().trim()));
		} else {
			for (String item : value.split(",")) {
				if (!item.isBlank()) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	/** A JSON object of object type id to its object ids. */
	private static Map<String, List<String>> idsByType(String json) throws IOException {
		Map<String, List<String>> map = new LinkedHashMap<>();
		JsonNode root = mapper(false).readTree(json);
		root.fields().forEachRemaining(e -> {
			List<String> ids = new ArrayList<>();
			if (e.getValue().isArray()) {
				e.getValue().forEach(id -> ids.add(id.asText().trim()));
			} else {
				ids.addAll(List.of(e.getValue().asText().split(",")).stream().map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList()));
			}
			map.put(e.getKey(), ids);
		});
		return map;
	}

	/** Every number in the JSON (array or object at any depth), as text. */
	private static List<String> allIds(String json) throws IOException {
		List<String> ids = new ArrayList<>();
		collect(mapper(false).readTree(json), ids);
		return ids;
	}

	private static void collect(JsonNode node, List<String> ids) {
		if (node.isContainerNode()) {
			node.forEach(child -> collect(child, ids));
		} else if (NumberUtils.isDigits(node.asText().trim())) {
			ids.add(node.asText().trim());
		}
	}

	private static KeyValue keyValue(String json) throws IOException {
		return mapper(false).readValue(json, KeyValue.class);
	}

	private static List<KeyValue> keyValues(String json) throws IOException {
		String value = StringUtils.trimToEmpty(json);
		return value.startsWith("[") ? mapper(false).readValue(value, new TypeReference<List<KeyValue>>() {
		}) : new ArrayList<>(List.of(keyValue(value)));
	}

	public String addKeyValue(String key, String value, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> add(objectTypeId, objectId, toKeyValueList(Map.of(key, value), objectTypeId, objectId)));
	}

	public String addKeyValuesAs(String keyValueMapJson, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> add(objectTypeId, objectId, toKeyValueList(textMap(keyValueMapJson), objectTypeId, objectId)));
	}

	public String addKeyValuesAs(String key, String value, String objectTypeId, String objectIdListJson, String outputFormat) {
		return format(outputFormat, () -> addKeyValueMap(Map.of(key, value), objectTypeId, textList(objectIdListJson)));
	}

	public String addKeyValueMapAs(String keyValueMapJson, String objectTypeId, String objectIdListJson, String outputFormat) {
		return format(outputFormat, () -> addKeyValueMap(textMap(keyValueMapJson), objectTypeId, textList(objectIdListJson)));
	}

	public String addKeyValueMapAs(String keyValueMapJson, String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> addToTypes(textMap(keyValueMapJson), idsByType(idsByTypeJson)));
	}

	public String addKeyValueAs(String key, String value, String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> addToTypes(Map.of(key, value), idsByType(idsByTypeJson)));
	}

	private RequestStatus addToTypes(Map<String, String> keyValues, Map<String, List<String>> idsByType) {
		Map<String, RequestStatus> results = new LinkedHashMap<>();
		idsByType.forEach((objectTypeId, objectIds) -> results.put(objectTypeId, addKeyValueMap(keyValues, objectTypeId, objectIds)));
		return combine(results, "added");
	}

	/** A key value naming its object (object type id and object id). */
	public String addKeyValueAs(String keyValueJson, OutputFormat outputFormat) {
		return format(outputFormat, () -> {
			KeyValue kv = keyValue(keyValueJson);
			return add(kv.getObjectTypeId(), kv.getObjectId(), List.of(kv));
		});
	}

	public String addKeyValueAs(String keyValueJson, NodeType objectType, int objectId, OutputFormat outputFormat) {
		return format(outputFormat, () -> addKeyValue(keyValue(keyValueJson), objectType, objectId));
	}

	/** A JSON array of key values (or one). */
	public String addKeyValuesAs(String keyValuesJson, NodeType objectType, int objectId, OutputFormat outputFormat) {
		return format(outputFormat, () -> addKeyValues(keyValues(keyValuesJson), objectType, objectId));
	}

	/** A JSON object of object id to its key values. */
	public String addKeyValuesAs(String keyValuesMapJson, NodeType objectType, OutputFormat outputFormat) {
		return format(outputFormat, () -> addKeyValues(mapper(false).readValue(keyValuesMapJson, new TypeReference<Map<Integer, List<KeyValue>>>() {
		}), objectType));
	}

	public String getKeyIdsAs(String key, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> getKeyIds(List.of(key), objectTypeId, objectId).get(key));
	}

	public String getKeyIdsByObjectIds(String key, String objectTypeId, String objectIdListJson, String outputFormat) {
		return format(outputFormat, () -> {
			List<String> objectIds = textList(objectIdListJson);
			checkView(objectTypeId, objectIds);
			return keyValueDao.getKeyIds(key, objectTypeId, objectIds);
		});
	}

	public String getKeyValues(String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> getKeyValues(objectTypeId, objectId));
	}

	/** The key values (KeyValueDao JSON) of the objects of each object type given. */
	public String getKeyValuesAs(String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> keyValueDao.getKeyValuesInJSON(viewable(idsByType(idsByTypeJson))));
	}

	/** The values of the objects' keys: object type id, object id, key, value. */
	public String getKeyValueMapAs(String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> keyValueDao.getKeyValues(viewable(idsByType(idsByTypeJson))));
	}

	public String getKeyIdsAs(String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> getKeyIds(objectTypeId, objectId));
	}

	/** The KV_IDs of the keys named (comma separated or a JSON array). */
	public String getKeyIdListAs(String keys, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> getKeyIds(textList(keys), objectTypeId, objectId));
	}

	public String getKeyIdsAs(String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> KeyValueDao.getKeyIds(viewable(idsByType(idsByTypeJson))));
	}

	/** The object types and ids the user may view; fails when there are none. */
	private Map<String, List<String>> viewable(Map<String, List<String>> idsByType) throws Exception {
		Map<String, List<String>> viewable = new LinkedHashMap<>();
		String permission = "";
		for (Map.Entry<String, List<String>> entry : idsByType.entrySet()) {
			permission = getOperationName(Operations.VIEW, entry.getKey());
			if (!entry.getValue().isEmpty() && hasPermission(entry.getKey(), entry.getValue(), permission)) {
				viewable.put(entry.getKey(), entry.getValue());
			}
		}
		if (viewable.isEmpty()) {
			throw new Exception(baseUtil.permissionDeniedMessage(permission));
		}
		return viewable;
	}

	public String getKeyValueAs(NodeType objectType, int objectId, OutputFormat outputFormat) {
		return format(outputFormat, () -> getKeyValuesList(objectType, objectId));
	}

	public String getKeyValuesAs(NodeType objectType, List<Integer> objectIds, OutputFormat outputFormat) {
		return format(outputFormat, () -> getKeyValues(objectType, objectIds));
	}

	public String updateKeyValue(String keyId, String value, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> updateKeyValue(Map.of(keyId, value), objectTypeId, objectId));
	}

	public String updateKeyValueAs(String keyId, String value, String objectTypeId, String objectIdListJson, String outputFormat) {
		return format(outputFormat, () -> updateKeyValue(Map.of(keyId, value), objectTypeId, textList(objectIdListJson)));
	}

	public String updateKeyValueAs(String keyIdValueMapJson, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> updateKeyValue(textMap(keyIdValueMapJson), objectTypeId, objectId));
	}

	public String updateKeyValuesAs(String keyIdValueMapJson, String objectTypeId, String objectIds, String outputFormat) {
		return format(outputFormat, () -> updateKeyValue(textMap(keyIdValueMapJson), objectTypeId, textList(objectIds)));
	}

	/** The values (by key id or name) set on the objects of each object type given. */
	public String updateKeyValue(String keyIdValueJson, String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> {
			Map<String, String> values = textMap(keyIdValueJson);
			Map<String, RequestStatus> results = new LinkedHashMap<>();
			idsByType(idsByTypeJson).forEach((objectTypeId, objectIds) -> results.put(objectTypeId, updateKeyValue(values, objectTypeId, objectIds)));
			return combine(results, "updated");
		});
	}

	public String updateKeyValueAs(String keyValueJson, OutputFormat outputFormat) {
		return format(outputFormat, () -> updateKeyValue(keyValue(keyValueJson)));
	}

	public String updateKeyValuesAs(String keyValuesJson, OutputFormat outputFormat) {
		return format(outputFormat, () -> updateKeyValues(keyValues(keyValuesJson)));
	}

	public String deleteKeyValuesAs(String key, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> deleteKeyValuesByNames(List.of(key), objectTypeId, objectId));
	}

	public String deleteKeyValueListAs(String keysJson, String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> deleteKeyValuesByNames(textList(keysJson), objectTypeId, objectId));
	}

	/** Deletes the key values whose KV_IDs the JSON holds (an array, or ids under keys). */
	public String deleteKeyValuesAs(String keyIdsJson, String outputFormat) {
		return format(outputFormat, () -> deleteKeyValuesByIds(allIds(keyIdsJson)));
	}

	public String deleteKeyValuesAs(String objectTypeId, String objectId, String outputFormat) {
		return format(outputFormat, () -> deleteKeyValues(objectTypeId, List.of(objectId)));
	}

	public String deleteKeyValueListAs(String objectTypeId, String objectIdListJson, String outputFormat) {
		return format(outputFormat, () -> deleteKeyValues(objectTypeId, textList(objectIdListJson)));
	}

	public String deleteKeyValueMapAs(String idsByTypeJson, String outputFormat) {
		return format(outputFormat, () -> {
			Map<String, RequestStatus> results = new LinkedHashMap<>();
			idsByType(idsByTypeJson).forEach((objectTypeId, objectIds) -> results.put(objectTypeId, deleteKeyValues(objectTypeId, objectIds)));
			return combine(results, "deleted");
		});
	}
}
