package com.security;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes key values an editor sends as JSON (objects of id, key and value) to their owner object,
 * through KeyValueDataService: a key the owner has (same name, ignoring case) takes the new value, the
 * others are added.
 */
public class KeyValueWriter {

	private static final Logger logger = LogManager.getLogger(KeyValueWriter.class);

	/** The key values of the JSON array; entries without a key are left out. */
	public List<KeyValue> parseKeyValueJson(String keyValuesJson) {
		List<KeyValue> keyValues = new ArrayList<>();
		// Text that is not a JSON array throws a JSONException to the caller.
		JSONArray array = new JSONArray(keyValuesJson);
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			// optString gives "" for a missing key, so the trim is safe and the entry is skipped.
			String key = json.optString("key").trim();
			if (key.isEmpty()) {
				continue;
			}
			// A missing value stays null rather than becoming an empty string.
			KeyValue kv = new KeyValue(key, json.optString("value", null));
			// "12" gives 12; "", a missing id or "abc" gives 0. KeyValueDataService.saveKeyValues
			// replaces this id by name match anyway.
			kv.setId(NumberUtils.toInt(json.optString("id"), 0));
			keyValues.add(kv);
		}
		return keyValues;
	}

	/**
	 * Saves the key values on the owner (object id and object type id). The owner's parent (e.g.
	 * the dashboard of a component) is named for the log only; key values are kept by their owner.
	 */
	public static boolean saveKeyValues(List<KeyValue> keyValues, String objectId, String objectTypeId, String parentId) {
		KeyValue owner = new KeyValue();
		owner.setObjectId(objectId);
		owner.setObjectTypeId(objectTypeId);
		// A service without user details, so the write carries no user id.
		RequestStatus status = new KeyValueDataService().saveKeyValues(owner, keyValues);
		if (!status.isRequestSuccess()) {
			logger.error("Key values of object " + objectId + " (parent " + parentId + ") not saved: " + status.getStatusMessage());
		}
		return status.isRequestSuccess();
	}
}
