/*
 * Tests MindMapService and MindmapExcelExporter on a small repository with fixed ids. The
 * repository holds system Crm, environment UAT, table CONTACT with columns PHONE (104) and FAX
 * (105), and category Contact Data with two business terms. Phone Number (107) is associated with
 * PHONE only, and Contact Channel (108) with PHONE and FAX; the node, concept and report tests
 * count on this. The setup loads the queries, the language texts, the object types, the custom
 * nodes and the permission map before any service is built. Tests that need classifications or
 * subjects insert their own rows first.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.ServletContext;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mind map of an object: the objects associated with it, grouped under the path of their
 * catalog; the sensitive data report of the objects around it; the map exported to Excel.
 */
class MindMapServiceTest {

	/**
	 * Details of the Administrator user, loaded once after the inserts and used to build every
	 * service.
	 */
	private static UserDetails administrator;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		ADSConnectionPool.release(ADSConnectionPool.getConnection());
		// APP_PATH points at the web application only while the language file loads. The report
		// headers later take their texts from it.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// The object types, custom nodes and permission map are loaded before any MindMapService
		// is created.
		MastersBag.reloadAMMObjectTypes();
		MastersBag.reloadBGMCustomNodes();
		ObjectPermissionFactory.loadPermissionMap();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("INSERT INTO SYSTEMS (SYSTEM_ID, SYSTEM_NAME) VALUES (101, 'Crm')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SCE_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) VALUES (102, 101, 'Crm', 'UAT', 'Active')");
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (103, 101, 102, 'UAT', 'CONTACT')");
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STCM_ID, STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES "
					+ "(104, 103, 101, 102, 'UAT', 'CONTACT', 'PHONE'), (105, 103, 101, 102, 'UAT', 'CONTACT', 'FAX')");
			st.execute("INSERT INTO BG_CATEGORIES (CATEGORY_ID, CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES (106, 'Contact Data', 0, 48)");
			st.execute("INSERT INTO BUSINESS_TERMS (BUS_TERM_ID, BUS_TERM_NAME, CATEGORY_ID) VALUES (107, 'Phone Number', 106), (108, 'Contact Channel', 106)");
			st.execute("INSERT INTO RELATIONSHIP_DETAILS (RD_ID, RM_ID, FORWARD_TITLE, REVERSE_TITLE) VALUES (109, 1, 'describes', 'is described by')");
			// Every association runs from a term to a column with relationship 109, whose forward
			// title is describes.
			st.execute("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID, CREATED_BY) VALUES "
					+ "(107, 15, 104, 4, 109, 'Administrator'), (108, 15, 104, 4, 109, 'Administrator'), (108, 15, 105, 4, 109, 'Administrator')");
		}
		administrator = new UserDao().getUserDetailsByUserId("Administrator");
	}

	/** The object nodes of the map: name under the name of the node it hangs from. */
	private static List<String> objectNodes(JSONObject nodes) {
		// A first pass maps each child key to its name, so a node's parent name resolves whatever
		// the order of the children.
		Map<String, String> names = new HashMap<>();
		JSONArray children = nodes.getJSONArray("childsNodes");
		for (int i = 0; i < children.length(); i++) {
			names.put(children.getJSONObject(i).getString("key"), children.getJSONObject(i).getString("name"));
		}
		List<String> found = new ArrayList<>();
		for (int i = 0; i < children.length(); i++) {
			JSONObject node = children.getJSONObject(i);
			if ("ObjectNode".equals(node.getString("nodeType"))) {
				// Each entry reads parent name, slash, node name, space, forward title. The sort
				// makes the list independent of the order the service returns.
				found.add(names.get(node.getString("parent")) + "/" + node.getString("name") + " " + node.getString("fTitle"));
			}
		}
		found.sort(null);
		return found;
	}

	@Test
	void theTermsDescribingAColumnHangUnderTheirCatalog() {
		// PHONE is described by both terms, FAX only by Contact Channel.
		assertEquals(List.of("Contact Data/Contact Channel describes", "Contact Data/Phone Number describes"),
				objectNodes(new MindMapService(administrator).getNodeData(104, 4, "", "", "")));
		assertEquals(List.of("Contact Data/Contact Channel describes"), objectNodes(new MindMapService(administrator).getNodeData(105, 4, "", "", "")));
	}

	@Test
	void theConceptMapOfAColumnLinksItToTheTermsDescribingIt() {
		// optJSONArray with a default turns a map without links into an empty list rather than
		// null.
		JSONArray links = new MindMapService(administrator).getConceptNodeData(104, 4).optJSONArray("linkDataArray", new JSONArray());
		List<String> found = new ArrayList<>();
		for (int i = 0; i < links.length(); i++) {
			found.add(links.getJSONObject(i).getString("fromObjectName") + " " + links.getJSONObject(i).getString("name") + " " + links.getJSONObject(i).getString("toObjectName"));
		}
		found.sort(null);
		assertEquals(List.of("PHONE describes Contact Channel", "PHONE describes Phone Number"), found);
	}

	@Test
	void aColumnWithoutAssociationsHasAnEmptyMap() {
		// No rows use id 999, yet the response must still carry childsNodes, or getJSONArray would
		// throw; it just holds no object nodes.
		assertEquals(List.of(), objectNodes(new MindMapService(administrator).getNodeData(999, 4, "", "", "")));
	}

	@Test
	void theSensitiveDataReportOfATermListsTheClassifiedColumnsAroundIt() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_ID, SDI_CLASS_NAME, SDI_CLASS_COLOR) VALUES (110, 'Contactable', '#00FF00')");
			// Only PHONE gets a classification and SDI_FLAG Y, so FAX stays unclassified.
			st.execute("INSERT INTO SDI_ASSOCIATIONS (OBJECT_TYPE_ID, SDI_CLASS_ID, SDI_DESCRIPTION, OBJECT_ID) VALUES (4, 110, 'reaches a person', 104)");
			st.execute("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET SDI_FLAG = 'Y' WHERE STCM_ID = 104");
		}
		// Starting from Contact Channel, the report covers the columns the term is associated
		// with.
		Sheet sheet = new MindMapService(administrator).exportSensitiveDataReport(108, 15).getSheet("Sensitive Details");
		// a header row (its texts come from the language file), then the classified column PHONE; FAX is not classified
		assertEquals(1, sheet.getLastRowNum());
		assertEquals("Object Type", sheet.getRow(0).getCell(0).getStringCellValue());
		Row phone = sheet.getRow(1);
		// Cells 2 to 4 hold the column name, the class name and the description of the
		// association.
		assertEquals(List.of("PHONE", "Contactable", "reaches a person"),
				List.of(phone.getCell(2).getStringCellValue(), phone.getCell(3).getStringCellValue(), phone.getCell(4).getStringCellValue()));
		// the terms around the column are not classified
		assertEquals(0, new MindMapService(administrator).exportSensitiveDataReport(104, 4).getSheet("Sensitive Details").getLastRowNum());
	}

	@Test
	void theDetailsOfASubjectNameItAndItsParent() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.execute("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (111, 'Outreach')");
			st.execute("INSERT INTO SUBJECT (SUBJECT_ID, PROJECT_ID, SUBJECT_NAME, PARENT_SUBJECT_ID) VALUES (112, 111, 'Leads', -1), (113, 111, 'Calls', 112)");
		}
		Map<String, Object> details = new MindMapService(administrator).getObjectDetailsByTypeIdAndObjectId(AMMObjectTypes.MM_SUBJECT_ID, "113");
		// Every value comes back as a string, the project id and parent id included.
		assertEquals(List.of("111", "Calls", "112"), List.of(details.get("PROJECT_ID"), details.get("SUBJECT_NAME"), details.get("PARENT_SUBJECT_ID")));
	}

	@Test
	void aMapEntryWithoutItsTargetNameFailsTheExcelExport() {
		JSONArray map = new JSONArray("[{\"sourceObjectName\":\"Phone Number\",\"sourceObjectType\":\"Business Term\",\"targetObjectName\":\"PHONE\",\"targetObjectType\":\"Column\"},"
				+ "{\"sourceObjectName\":\"Contact Channel\",\"sourceObjectType\":\"Business Term\",\"targetObjectType\":\"Column\"}]");
		// The second entry has no targetObjectName, and the export lets the resulting
		// JSONException reach the caller instead of skipping the entry.
		assertThrows(JSONException.class, () -> new MindmapExcelExporter(administrator).exportMindmapToExcel(map));
	}
}
