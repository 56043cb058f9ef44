/*
 * Integration tests for tags, run through a utility bound to a session whose user has only a user
 * id set. Tags are created with unique names and scope object types, associated with objects, read
 * back through their associations, dissociated, and deleted once no object carries them. One test
 * round-trips a tag through XML without touching the repository.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.common.Tag;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import jakarta.xml.bind.JAXBContext;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TagUtilTest {

	private static final String TOKEN = "tag-util-test";
	/**
	 * Created once from TOKEN and shared by all tests; the session must stay registered until
	 * `logout` runs.
	 */
	private static TagUtil tagUtil;

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		UserDetails user = new UserDetails();
		user.setUserId("tagger");
		SessionRegistry.addUserDetails(TOKEN, user);
		tagUtil = new TagUtil(BaseUtil.TokenType.USER_DETAILS.toString(), TOKEN);
	}

	@AfterAll
	static void logout() {
		SessionRegistry.removeUserDetails(TOKEN);
	}

	/**
	 * Builds a tag in memory only. The scopes are kept in the order given, as the XML test relies
	 * on.
	 */
	private static Tag tag(String name, String... scopes) {
		Tag tag = new Tag();
		tag.setName(name);
		tag.setDescription("tag of the test");
		tag.setScopeObjectTypes(List.of(scopes));
		return tag;
	}

	@Test
	void tagIsAssociatedReadBackAndDissociated() throws Exception {
		// The nanoTime suffix keeps the name unique across runs, since adding an existing name
		// fails.
		String name = "Finance " + System.nanoTime();
		assertTrue(tagUtil.addTag(tag(name, "Table", "Column")).isRequestSuccess());
		int tagId = tagUtil.getTagId(name);
		// Scopes are read back as Column then Table, the reverse of the order they were added in,
		// while the XML round trip below keeps the input order.
		assertEquals(List.of("Column", "Table"), tagUtil.getTag(tagId).getScopeObjectTypes());
		// a second tag of the same name, ignoring case, is refused
		assertFalse(tagUtil.addTag(tag(name.toUpperCase(), "Table")).isRequestSuccess());

		// Associates the tag, looked up by name, with objects 11 and 12. Each association's source
		// is the table object and its target is the tag.
		assertTrue(tagUtil.associateTags(NodeType.SM_TABLE, List.of(11, 12), List.of(name)).isRequestSuccess());
		List<Association> associations = tagUtil.getAssociationsById(tagId, true);
		assertEquals(List.of(11, 12), associations.stream().map(Association::getSourceObjectId).toList());
		assertEquals(NodeType.SM_TABLE, associations.get(0).getSource().getNodeType());
		assertEquals(name, ((Tag) associations.get(0).getTarget()).getName());

		assertTrue(tagUtil.dissociateTag(NodeType.SM_TABLE, 11, name).isRequestSuccess());
		// After dissociating, object 11 carries no tags, while object 12 keeps the one tag.
		assertTrue(tagUtil.getAssociatedTags(NodeType.SM_TABLE, 11).isEmpty());
		assertEquals(List.of(tagId), tagUtil.getAssociatedTags(NodeType.SM_TABLE, 12).stream().map(Tag::getId).toList());
	}

	@Test
	void aTagIsWrittenAsXmlAndReadBackWithItsScopeTypes() throws Exception {
		JAXBContext context = JAXBContext.newInstance(Tag.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(tag("Finance", "Table", "Column"), xml);
		assertTrue(xml.toString().contains("<scopeObjectTypes><scopeObjectType>Table</scopeObjectType><scopeObjectType>Column</scopeObjectType></scopeObjectTypes>"));
		Tag read = (Tag) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
		assertEquals(List.of("Table", "Column"), read.getScopeObjectTypes());
	}

	@Test
	void aTagIsDeletedOnlyOnceNoObjectCarriesIt() throws Exception {
		String name = "Retired " + System.nanoTime();
		assertTrue(tagUtil.addTag(tag(name, "SM_COLUMN")).isRequestSuccess());
		int tagId = tagUtil.getTagId(name);
		assertTrue(tagUtil.associateTag(NodeType.SM_COLUMN, 40, name).isRequestSuccess());

		RequestStatus refused = tagUtil.deleteTag(tagId);
		assertFalse(refused.isRequestSuccess());
		// Deletion is refused while one object, column 40, carries the tag, and the status
		// description reports that count.
		assertTrue(refused.getStatusDescription().contains("associated with 1 object"));

		assertTrue(tagUtil.clearTags(NodeType.SM_COLUMN, 40).isRequestSuccess());
		assertTrue(tagUtil.deleteTag(tagId).isRequestSuccess());
		// After a successful delete, looking up the name returns -1.
		assertEquals(-1, tagUtil.getTagId(name));
	}
}
