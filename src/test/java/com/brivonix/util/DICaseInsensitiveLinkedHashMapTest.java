/*
 * Checks that DICaseInsensitiveLinkedHashMap treats keys differing only in case as one entry,
 * keeps insertion order and keeps the spelling of the first put.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DICaseInsensitiveLinkedHashMapTest {

	@Test
	void keysMatchWhateverTheirCaseAndKeepTheFirstForm() {
		Map<String, Integer> tables = new DICaseInsensitiveLinkedHashMap<>();
		tables.put("Emp", 1);
		tables.put("dept", 2);
		// "EMP" replaces the value stored under "Emp" (1 becomes 3) without adding an entry or
		// changing the stored key, so the size stays 2.
		tables.put("EMP", 3);
		assertEquals(2, tables.size());
		assertEquals(3, tables.get("emp"));
		assertEquals(Arrays.asList("Emp", "dept"), new ArrayList<>(tables.keySet()));
		tables.remove("DEPT");
		assertFalse(tables.containsKey("Dept"));
	}
}
