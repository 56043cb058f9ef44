/*
 * Checks that insertOrUpdateKeyValues updates the key values that carry a stored id and inserts
 * the others. One key value is saved for a random object under object type id 9003 and read back
 * to obtain its id. Its value is then changed and it is sent together with a new key value, after
 * which the object must have exactly two rows, the first one holding the new value.
 */
package com.ads.keyvalue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyValueDaoInsertOrUpdateTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * All rows use object type id 9003, which is distinct from the 9002 of KeyValueDaoTest, so the
	 * two classes never read each other's rows.
	 */
	private static KeyValue keyValue(String key, String value, String objectId) {
		KeyValue kv = new KeyValue(key, value);
		kv.setObjectTypeId("9003");
		kv.setObjectId(objectId);
		return kv;
	}

	@Test
	void keyValuesWithAnIdAreUpdatedAndTheOthersInserted() throws Exception {
		// The id is the low 30 bits of nanoTime as a string, so each run works on a fresh object.
		String objectId = String.valueOf(System.nanoTime() & 0x3fffffff);
		KeyValueDao dao = new KeyValueDao();
		assertTrue(dao.insertKeyValuesVo(List.of(keyValue("Owner", "Jane", objectId))).isRequestSuccess());
		// The stored id is taken from the row that is read back; the update below relies on it.
		KeyValue owner = dao.retrieveKeyValue(objectId, "9003").get(0);
		owner.setValue("John");

		// The second and third arguments pass the name "admin" and the flag false.
		assertTrue(dao.insertOrUpdateKeyValues(List.of(owner, keyValue("Source", "CRM", objectId)), "admin", false).isRequestSuccess());

		List<KeyValue> read = dao.retrieveKeyValue(objectId, "9003");
		assertEquals(2, read.size());
		// Matching on the read-back id shows that the old row changed value instead of a new row
		// being added beside it.
		assertEquals("John", read.stream().filter(kv -> kv.getId() == owner.getId()).findFirst().get().getValue());
	}
}
