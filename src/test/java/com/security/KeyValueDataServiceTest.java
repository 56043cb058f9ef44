/*
 * Saves key-values for an owner object through the key-value data service and reads them back,
 * checking options, updates by name in any case and that a single blank name fails the whole save;
 * it also checks a display policy constant and the master definition DAO's save, rename and reads.
 * Owner ids and master definition names or modules are made from System.nanoTime, so each test
 * works with rows of its own. Setup loads the SQL queries from the main web application with
 * APP_PATH pointing at test resources.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyValueDataServiceTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	private static KeyValue owner() {
		KeyValue owner = new KeyValue();
		owner.setObjectTypeId("9101");
		// Masking with 0x3fffffff keeps the low 30 bits, so the id is never negative and never
		// above 1073741823.
		owner.setObjectId(String.valueOf(System.nanoTime() & 0x3fffffff));
		return owner;
	}

	@Test
	void savedKeyValuesAreReadBackWithTheirOptionsAndASecondSaveUpdatesByName() {
		KeyValueDataService service = new KeyValueDataService();
		KeyValue owner = owner();
		KeyValue status = new KeyValue("Status", "O");
		status.setUIType(UIType.COMBOBOX);
		status.setSubKeyValues(new ArrayList<>(List.of(new KeyValue("Open", "O"), new KeyValue("Closed", "C"))));
		assertTrue(service.saveKeyValues(owner, new ArrayList<>(List.of(status, new KeyValue("Owner", "Jane")))).isRequestSuccess());

		// The name differs from the saved "Status" only in case and carries no options; the
		// read-back shows it updated the existing entry, kept its place before Owner and kept the
		// Open and Closed options.
		KeyValue changed = new KeyValue("status", "C");
		changed.setUIType(UIType.COMBOBOX);
		assertTrue(service.saveKeyValues(owner, new ArrayList<>(List.of(changed))).isRequestSuccess());

		List<KeyValue> read = service.loadKeyValues(owner, null, false);
		assertEquals(List.of("Status", "Owner"), read.stream().map(KeyValue::getKey).toList());
		KeyValue saved = read.get(0);
		assertEquals("C", saved.getValue());
		assertEquals("Combo Box", saved.getType());
		assertEquals(List.of("Open", "Closed"), saved.getKeyValues().stream().map(KeyValue::getKey).toList());
		// Each option's parent key is the path of the entry it belongs to, a slash and the entry's
		// name.
		assertEquals("/Status", saved.getKeyValues().get(0).getParentKey());
	}

	@Test
	void aKeyValueWithoutANameFailsTheWholeSave() {
		KeyValueDataService service = new KeyValueDataService();
		KeyValue owner = owner();
		// The blank name is in the second entry, yet the owner has nothing stored afterwards, so
		// the valid Owner entry was not saved either.
		assertFalse(service.saveKeyValues(owner, List.of(new KeyValue("Owner", "Jane"), new KeyValue(" ", "x"))).isRequestSuccess());
		assertTrue(service.loadKeyValues(owner, null, false).isEmpty());
	}

	@Test
	void addingANameToADisplayPolicyLeavesTheSharedConstantAsItIs() {
		KeyValue.DisplayPolicy.CONSOLIDATE.add("Expand");
		assertEquals(KeyValue.DisplayPolicy.CONSOLIDATE, KeyValue.DisplayPolicy.getDisplayPolicy(1));
		// A new KeyValue's preference 2 reads the added name, while lookup by 1 still returns the
		// same CONSOLIDATE constant.
		assertEquals("Expand", new KeyValue().getPreference(2));
	}

	@Test
	void aMasterDefinitionIsRenamedByItsFormerName() {
		String name = "T1_DEF_" + System.nanoTime();
		int id = MasterKeyValueDao.saveMasterDefinition(name, "Old", "t1.module");
		assertTrue(id > 0);
		// Takes the new name, the former name and the new description, and reports one row
		// changed; the lookup by the new name returns the original id, so the row was renamed in
		// place.
		assertEquals(1, MasterKeyValueDao.updateMasterDefinition(name + "_NEW", name, "New"));
		assertEquals(id, MasterKeyValueDao.getMasterDefinitionId(name + "_NEW", "t1.module"));
	}

	@Test
	void masterDefinitionsAreReadWithTheirColumns() {
		String module = "t1.module." + System.nanoTime();
		int id = MasterKeyValueDao.saveMasterDefinition("T1_READ", "Read back", module);
		MasterDefinition byModule = (MasterDefinition) MasterKeyValueDao.getMasterDefinitionsByModule(module).get(0);
		// All four fields go into one string, so a mismatch shows them together.
		assertEquals(id + " T1_READ Read back " + module, byModule.getId() + " " + byModule.getName() + " " + byModule.getDescription() + " " + byModule.getModule());
		// The full list must also hold the same row, matched by both id and module.
		assertTrue(MasterKeyValueDao.getMasterDefinitions().stream().anyMatch(md -> ((MasterDefinition) md).getId() == id && module.equals(((MasterDefinition) md).getModule())));
	}
}
