/*
 * Checks that KeyValueDao saves, reads, exports and deletes the key values of one object. Two key
 * values are stored for a random object under object type id 9002, with order values 2 and 1. They
 * are read back as beans and as JSON, and then deleted by object id.
 */
package com.ads.keyvalue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyValueDaoTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * The order value, a float, is stored with each key value and decides the order in which they
	 * are read back.
	 */
	private static KeyValue keyValue(String key, String value, String objectId, float order) {
		KeyValue kv = new KeyValue(key, value);
		kv.setObjectTypeId("9002");
		kv.setObjectId(objectId);
		kv.setOrder(order);
		return kv;
	}

	@Test
	void keyValuesOfAnObjectAreSavedReadInKeyOrderAndDeleted() throws Exception {
		String objectId = String.valueOf(System.nanoTime() & 0x3fffffff);
		KeyValueDao dao = new KeyValueDao();
		// Owner is given order 2 and Source order 1, the reverse of the order in which they are
		// inserted.
		assertTrue(dao.insertKeyValuesVo(List.of(keyValue("Owner", "Jane", objectId, 2), keyValue("Source", "CRM", objectId, 1))).isRequestSuccess());

		List<KeyValue> read = dao.retrieveKeyValue(objectId, "9002");
		// Source comes back first because of its order value 1; by key name alone, Owner would
		// come first.
		assertEquals(List.of("Source", "Owner"), read.stream().map(KeyValue::getKey).toList());
		JSONArray json = dao.getKeyValuesInJSON("9002", objectId);
		// The JSON export uses column names such as KEY_VALUE as keys, and lists the entries in
		// the same order, so CRM comes first.
		assertEquals("CRM", json.getJSONObject(0).get("KEY_VALUE"));

		// Objects to delete are named by a JSON array string of object ids together with the type
		// id.
		assertTrue(dao.deleteKeys("9002", "[" + objectId + "]").isRequestSuccess());
		assertTrue(dao.retrieveKeyValue(objectId, "9002").isEmpty());
	}
}
