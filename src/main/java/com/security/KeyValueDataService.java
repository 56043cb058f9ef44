package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Key values (extended properties) of objects as the services change them, over KeyValueDao.
 */
public class KeyValueDataService {

	private static final Logger logger = LogManager.getLogger(KeyValueDataService.class);

	final KeyValueDao keyValueDao = new KeyValueDao();
	private final UserDetails userDetails;

	public KeyValueDataService() {
		// Without user details, saveKeyValues writes with a null user id.
		this(null);
	}

	public KeyValueDataService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The key value row of the KV_ID; null when there is none.
	 */
	public KeyValue getKeyValue(int keyValueId) {
		return keyValueDao.getKeyValue(keyValueId);
	}

	/**
	 * Deletes the key values of the objects; on failure the status message is "EXCEPTION".
	 */
	public RequestStatus deleteKeyValues(List<Integer> objectIds, String objectTypeId, Connection con, boolean isJoinTxn) {
		return keyValueDao.deleteKeyValues(objectIds, objectTypeId, con, isJoinTxn);
	}

	/**
	 * Deletes the key values of the objects whose ids the text lists, comma separated.
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, String objectIds) {
		return keyValueDao.deleteKeys(objectTypeId, objectIds);
	}

	/**
	 * Deletes the key values of one object.
	 */
	public RequestStatus deleteKeyValuePairs(String objectTypeId, String objectId) {
		return keyValueDao.deleteKeys(objectTypeId, objectId);
	}
	/**
	 * The key values of one object, in key order; a component or key name, when not blank, keeps
	 * only the key values of that component or name. Empty on failure.
	 */
	public List<KeyValue> getKeyValues(String objectId, String objectTypeId, String component, String keyName) {
		List<KeyValue> keyValues = new ArrayList<>();
		try {
			for (KeyValue kv : keyValueDao.retrieveKeyValue(objectId, objectTypeId)) {
				// The component must match exactly, including case, while the key name ignores
				// case. A blank filter matches everything.
				if ((StringUtils.isBlank(component) || component.equals(kv.getComponent()))
						&& (StringUtils.isBlank(keyName) || keyName.equalsIgnoreCase(kv.getKey()))) {
					keyValues.add(kv);
				}
			}
		} catch (DaoException e) {
			logger.error("Exception Occured in getKeyValues method", e);
		}
		return keyValues;
	}

	/**
	 * The key values of one object, each marked with the given object level.
	 */
	public List<KeyValue> getKeyValueList(String objectId, String objectTypeId, int objectLevel) {
		List<KeyValue> keyValues = getKeyValues(objectId, objectTypeId, null, null);
		keyValues.forEach(kv -> kv.setObjectLevel(objectLevel));
		return keyValues;
	}

	/**
	 * Fills the display settings of a key value that carries only its key, value and object from
	 * the key of the same name already kept for the object type (its type, order, component,
	 * styles, default, flags and description). A key the object type does not have yet stays as
	 * it is.
	 */
	public void fillRemaingKeyvalues(KeyValue keyValue) {
		// The first key of the same name whose object type id equals the given one, compared as
		// text, supplies the settings.
		for (KeyValue known : keyValueDao.getKeyValuesByKeyName(keyValue.getKey())) {
			if (known.getObjectTypeId().equals(keyValue.getObjectTypeId())) {
				keyValue.setUIType(known.getUIType());
				keyValue.setOrder(known.getOrder());
				keyValue.setComponent(known.getComponent());
				keyValue.setKeyStyle(known.getKeyStyle());
				keyValue.setValueStyle(known.getValueStyle());
				keyValue.setDefaultValue(known.getDefaultValue());
				keyValue.setPublished(known.isPublished());
				keyValue.setSystemBased(known.isSystemBased());
				keyValue.setDisplayPolicy(known.getDisplayPolicy());
				keyValue.setRegularExpression(known.getRegularExpression());
				keyValue.setMandatory(known.isMandatory());
				keyValue.setEnabled(known.isEnabled());
				keyValue.setFieldLength(known.getFieldLength());
				keyValue.setVisibility(known.getVisibility());
				keyValue.setDescription(known.getDescription());
				return;
			}
		}
	}

	/**
	 * The key values of the object the predicate names as their configuration (KeyValueDao
	 * getKeyValueConfig: published and visibility filters, options as key values), read on the
	 * caller's connection when a transaction is joined. Empty on failure.
	 */
	public List<KeyValue> loadKeyValues(KeyValue predicate, Connection con, boolean isJoinTxn) {
		try {
			return keyValueDao.getKeyValueConfig(predicate, con, isJoinTxn);
		} catch (SQLException e) {
			logger.error("Exception Occured in loadKeyValues method", e);
			return new ArrayList<>();
		}
	}

	public List<KeyValue> getKeyValues(KeyValue predicate, Connection con, boolean isJoinTxn) {
		return loadKeyValues(predicate, con, isJoinTxn);
	}

	/**
	 * Saves the key values of the object the owner names (its object type id and object id): a key
	 * the object already has (same name, ignoring case) takes the new value and display settings,
	 * the others are added. The sub key values (options) of a key, when given, replace the options
	 * kept under it. A key value without a name fails the whole save before anything is written.
	 */
	public RequestStatus saveKeyValues(KeyValue owner, List<KeyValue> keyValues) {
		// Every key is checked before any read or write, so a blank key leaves the store
		// untouched.
		for (KeyValue kv : keyValues) {
			if (StringUtils.isBlank(kv.getKey())) {
				return new RequestStatus(false, "Key name can't be blank");
			}
		}
		try {
			Map<String, KeyValue> stored = byKeyName(keyValueDao.retrieveKeyValue(owner.getObjectId(), owner.getObjectTypeId()));
			for (KeyValue kv : keyValues) {
				// The owner's object and type override whatever the incoming values carried.
				kv.setObjectId(owner.getObjectId());
				kv.setObjectTypeId(owner.getObjectTypeId());
				KeyValue known = stored.get(kv.getKey().toLowerCase());
				// The id always comes from the stored key or is 0, so an id sent by the caller is
				// replaced. A name match decides between update and insert, not the id.
				kv.setId(known == null ? 0 : known.getId());
			}
			RequestStatus status = keyValueDao.insertOrUpdateKeyValues(keyValues, userDetails == null ? null : userDetails.getUserId(), false);
			if (!status.isRequestSuccess()) {
				return status;
			}
			// Read again after the write so newly inserted keys have ids to hang their options on.
			// The lookup relies on every saved key being found by name here.
			stored = byKeyName(keyValueDao.retrieveKeyValue(owner.getObjectId(), owner.getObjectTypeId()));
			for (KeyValue kv : keyValues) {
				if (kv.getSubKeyValues() == null || kv.getSubKeyValues().isEmpty()) {
					continue;
				}
				String keyValueId = String.valueOf(stored.get(kv.getKey().toLowerCase()).getId());
				// The old options are deleted before the new ones are inserted. If the insert then
				// fails, the key is left without options.
				keyValueDao.deleteKeys(AMMObjectTypes.ADS_KEY_VALUE_ID, keyValueId);
				for (KeyValue option : kv.getSubKeyValues()) {
					// Options are stored as key values of the parent key value: its id as object
					// id and ADS_KEY_VALUE_ID as object type.
					option.setObjectId(keyValueId);
					option.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				status = keyValueDao.insertKeyValuesVo(kv.getSubKeyValues());
				// A failure stops at this key. Keys and options written before it stay written.
				if (!status.isRequestSuccess()) {
					return status;
				}
			}
			return new RequestStatus(true, keyValues.size() + " key values saved");
		} catch (DaoException e) {
			logger.error("Exception Occured in saveKeyValues method", e);
			return new RequestStatus(false, "Failed to save the key values");
		}
	}

	private static Map<String, KeyValue> byKeyName(List<KeyValue> keyValues) {
		Map<String, KeyValue> byName = new HashMap<>();
		for (KeyValue kv : keyValues) {
			// With several stored keys differing only in case, the first one wins.
			byName.putIfAbsent(kv.getKey().toLowerCase(), kv);
		}
		return byName;
	}

	/**
	 * The key values of each category (objects of the catalog type, by category id) with their
	 * options, keyed by category id; categories without key values are left out. The connection,
	 * when not null, is used and left open.
	 */
	public HashMap<Integer, List<KeyValue>> getExtPropsForCaTypeIdCaIds(Connection con, int catalogTypeId, List<Integer> categoryIds) {
		HashMap<Integer, List<KeyValue>> byCategory = new HashMap<>();
		for (Integer categoryId : categoryIds) {
			KeyValue predicate = new KeyValue();
			predicate.setObjectTypeId(String.valueOf(catalogTypeId));
			predicate.setObjectId(String.valueOf(categoryId));
			// A non-null connection is treated as a joined transaction, so it is used and left
			// open. With null, each category takes its own pooled connection. There is one query
			// per category.
			List<KeyValue> keyValues = loadKeyValues(predicate, con, con != null);
			if (!keyValues.isEmpty()) {
				byCategory.put(categoryId, keyValues);
			}
		}
		return byCategory;
	}

	/**
	 * As getExtPropsForCaTypeIdCaIds, with only the published keys when asked, and each category's
	 * list flat, row by row: every key followed by its options (parent key "/" + key).
	 */
	public HashMap<Integer, List<KeyValue>> getExtendedPropsForCategories(Connection con, boolean publishedOnly, int catalogTypeId,
			List<Integer> categoryIds) {
		HashMap<Integer, List<KeyValue>> byCategory = new HashMap<>();
		for (Map.Entry<Integer, List<KeyValue>> entry : getExtPropsForCaTypeIdCaIds(con, catalogTypeId, categoryIds).entrySet()) {
			List<KeyValue> rows = new ArrayList<>();
			for (KeyValue kv : entry.getValue()) {
				if (!publishedOnly || kv.isPublished()) {
					rows.add(kv);
					// Options follow their key directly. An unpublished key left out drops its
					// options with it.
					rows.addAll(kv.getKeyValues());
				}
			}
			if (!rows.isEmpty()) {
				byCategory.put(entry.getKey(), rows);
			}
		}
		return byCategory;
	}
}
