/*
 * Integration tests that run key-value operations against the repository configured under the test
 * webapp path, through a utility bound to an administrator session token. Object-level values are
 * added, read back as maps or lists, refused on case-insensitive duplicates and updated by name.
 * Configured keys are shown to be scoped to the system id and child type they were set up at, and
 * to keep their UI type. A guest session with no roles is refused. A final check marshals a nested
 * key value to XML.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.ObjectPermissionFactory;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import jakarta.xml.bind.JAXBContext;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyValueUtilTest {

	/**
	 * Session token for the administrator user. It is registered before all tests and removed
	 * after them; the shared `util` resolves its user through it.
	 */
	private static final String TOKEN = "key-value-util-test";
	/**
	 * Second token, for a user with an empty role list. It is used only to show that permission
	 * checks refuse access.
	 */
	private static final String GUEST = "key-value-util-guest";
	private static KeyValueUtil util;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		SessionRegistry.addUserDetails(TOKEN, new UserDao().getUserDetailsByUserId("Administrator"));
		UserDetails guest = new UserDetails();
		guest.setUserId("guest");
		guest.setRolesVo(new ArrayList<>());
		SessionRegistry.addUserDetails(GUEST, guest);
		// Shared by every test except the guest test. Because tests share one repository, each
		// test works on fresh ids from `newId` so that its rows do not clash with another test's.
		util = new KeyValueUtil(BaseUtil.TokenType.USER_DETAILS.toString(), TOKEN);
	}

	@AfterAll
	static void logout() {
		SessionRegistry.removeUserDetails(TOKEN);
		SessionRegistry.removeUserDetails(GUEST);
	}

	/**
	 * Returns an id that is likely unique per call. Masking with 0x3fffffff keeps the low 30 bits,
	 * so the cast always yields a non-negative int in 0..1073741823.
	 */
	private static int newId() {
		return (int) (System.nanoTime() & 0x3fffffff);
	}

	@Test
	void keyValueIsSetOnAnObjectReadBackAndUpdatedByName() throws Exception {
		int tableId = newId();
		String typeId = String.valueOf(NodeType.SM_TABLE.getObjectTypeId());
		assertTrue(util.addKeyValues(List.of(new KeyValue("Owner", "Jane"), new KeyValue("Zone", "EU")), NodeType.SM_TABLE, tableId).isRequestSuccess());
		// Both pairs come back as a name-to-value map for the object's type id and id, both passed
		// as strings.
		assertEquals(Map.of("Owner", "Jane", "Zone", "EU"), util.getKeyValues(typeId, String.valueOf(tableId)));

		// adding a key the object has (ignoring case) is refused; updating it by name changes the value
		assertFalse(util.addKeyValue(new KeyValue("owner", "Joe"), NodeType.SM_TABLE, tableId).isRequestSuccess());
		RequestStatus updated = util.updateKeyValue("owner", "John", typeId, String.valueOf(tableId));
		assertTrue(updated.isRequestSuccess());
		// The update reports how many entries it changed under UPDATE_KEY_COUNT. Here that is 1,
		// because "owner" matched the stored "Owner" without regard to case.
		assertEquals(Map.of("UPDATE_KEY_COUNT", 1), updated.getUserObject());
		assertEquals("John", util.getKeyValuesList(NodeType.SM_TABLE, tableId).get(0).getValue());
	}

	@Test
	void aKeyValueNamingItsObjectIsAdded() throws Exception {
		KeyValue owner = new KeyValue("Owner", "Jane");
		owner.setObjectTypeId(String.valueOf(NodeType.SM_TABLE.getObjectTypeId()));
		owner.setObjectId(String.valueOf(newId()));
		// This overload takes the object type and id from the key value itself instead of from
		// separate arguments.
		assertTrue(util.addKeyValue(owner).isRequestSuccess());
		assertEquals(Map.of("Owner", "Jane"), util.getKeyValues(owner.getObjectTypeId(), owner.getObjectId()));
	}

	@Test
	void aUserWithoutThePermissionIsRefused() {
		KeyValueUtil guest = new KeyValueUtil(BaseUtil.TokenType.USER_DETAILS.toString(), GUEST);
		// Reading throws an exception whose message starts with "Permission denied", while adding,
		// below, reports failure through its returned status instead of throwing.
		Exception refused = assertThrows(Exception.class,
				() -> guest.getKeyValues(String.valueOf(NodeType.SM_TABLE.getObjectTypeId()), "1"));
		assertTrue(refused.getMessage().startsWith("Permission denied"));
		assertFalse(guest.addKeyValue(new KeyValue("Owner", "Jane"), NodeType.SM_TABLE, 1).isRequestSuccess());
	}

	@Test
	void configuredKeysBelongToTheLevelTheyWereSetUpAt() {
		int systemId = newId();
		// The key name carries the system id so each run configures a key no earlier run has used.
		ExtendedProperty steward = new ExtendedProperty("Steward " + systemId, "");
		assertTrue(util.addConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE", List.of(steward)).isRequestSuccess());

		assertEquals(List.of(steward.getKey()),
				util.getConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE").stream().map(ExtendedProperty::getKey).toList());
		// The neighbouring system id `systemId + 1` has nothing configured, which shows the key is
		// scoped to its own system.
		assertTrue(util.getConfigKeyValues(NodeType.SM_SYSTEM, systemId + 1, "SM_TABLE").isEmpty());
		// The SM_METADATA level, read with id -1, must not list the system-level key.
		assertTrue(util.getConfigKeyValues(NodeType.SM_METADATA, -1, "SM_TABLE").stream().noneMatch(p -> p.getKey().equals(steward.getKey())));

		assertTrue(util.deleteConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE", steward.getKey()).isRequestSuccess());
		assertTrue(util.getConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE").isEmpty());
	}

	@Test
	void aKeyNameConfiguredAtOneSystemCanBeConfiguredAtAnother() {
		int systemId = newId();
		String key = "Owner " + systemId;
		assertTrue(util.addConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE", List.of(new ExtendedProperty(key, ""))).isRequestSuccess());
		// Configuring the same name at a second system succeeds; a name already configured
		// elsewhere is not refused.
		assertTrue(util.addConfigKeyValues(NodeType.SM_SYSTEM, systemId + 1, "SM_TABLE", List.of(new ExtendedProperty(key, ""))).isRequestSuccess());

		assertEquals(List.of(key), util.getConfigKeyValues(NodeType.SM_SYSTEM, systemId + 1, "SM_TABLE").stream().map(ExtendedProperty::getKey).toList());
		assertTrue(util.getConfigKeyValues(NodeType.SM_METADATA, -1, "SM_TABLE").stream().noneMatch(p -> p.getKey().equals(key)));
	}

	@Test
	void aConfiguredKeyKeepsTheTypeItWasSetUpWith() {
		int systemId = newId();
		ExtendedProperty region = new ExtendedProperty("Region " + systemId, "");
		region.setUiType(ExtendedProperty.UIType.LIST);
		assertTrue(util.addConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE", List.of(region)).isRequestSuccess());
		assertEquals(List.of(ExtendedProperty.UIType.LIST),
				util.getConfigKeyValues(NodeType.SM_SYSTEM, systemId, "SM_TABLE").stream().map(ExtendedProperty::getUiType).toList());
	}

	@Test
	void aKeyValueIsWrittenAsXmlWithItsNestedValues() throws Exception {
		KeyValue owner = new KeyValue("Owner", "Jane");
		owner.setKeyValues(new ArrayList<>(List.of(new KeyValue("Zone", "EU"))));
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(KeyValue.class).createMarshaller().marshal(owner, xml);
		// The nested list is marshalled under an extendedProperties/extendedProperty element, with
		// the nested pair's key written as its own element.
		assertTrue(xml.toString().contains("<extendedProperties><extendedProperty><component>{}</component>"));
		assertTrue(xml.toString().contains("<key>Zone</key>"));
	}
}
