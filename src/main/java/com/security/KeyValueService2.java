package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Key values (extended properties) of objects as the services change them, over KeyValueDao.
 */
public class KeyValueService2 {

	private static final Logger logger = LogManager.getLogger(KeyValueService2.class);

	final KeyValueDao keyValueDao = new KeyValueDao();
	private final UserDetails userDetails;

	public KeyValueService2() {
		this(null);
	}

	public KeyValueService2(UserDetails userDetails) {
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
}
