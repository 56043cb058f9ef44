package com.ads.services.webservice.rest.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.helper.AssetTypes;
import com.ads.api.beans.helper.BusinessObjects;
import com.ads.api.beans.helper.Catalogs;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.ObjectPermissionFactory;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The glossary REST back end as BusinessGlossaryResource calls it, for a user signed in by token. */
class BusinessGlossaryResourceHelperTest {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static BusinessGlossaryResourceHelper helper;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		SessionRegistry.addUserDetails("glossary-rest-test", new UserDao().getUserDetailsByUserId("Administrator"));
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(BusinessGlossaryResourceHelperTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> switch (method.getName()) {
				// Unlike the other helpers' tests, the header has a Bearer prefix ahead of the
				// token type, and the sign-in accepts it too.
				case "getHeader" -> "Authorization".equals(args[0]) ? "Bearer USER_DETAILS glossary-rest-test" : null;
				case "getRequestURL" -> new StringBuffer("http://localhost/api/businessglossarymanager");
				default -> null;
				});
		helper = new BusinessGlossaryResourceHelper(request);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<String>> outcome(Object body) {
		return (Map<String, List<String>>) ((RequestStatus) body).getUserObject();
	}

	/**
	 * A parentId of -1 makes a top-level catalog. If the creation fails, SUCCESS_IDS has no first
	 * entry and the call throws.
	 */
	private static int createCatalog(String name, int catalogTypeId, int parentId) throws Exception {
		Object body = helper.createCatalogs(JSON.readValue("{\"catalogs\":[{\"name\":\"" + name + "\",\"catalogTypeId\":" + catalogTypeId
				+ ",\"parentCatalogId\":" + parentId + "}]}", Catalogs.class), 0).getBody();
		return Integer.parseInt(outcome(body).get("SUCCESS_IDS").get(0));
	}

	@Test
	void theNextPageLinkOfAllAssetTypesCarriesNoIds() throws Exception {
		helper.createAssetTypes(JSON.readValue("{\"assetTypes\":[{\"name\":\"Report\",\"enabled\":true}]}", AssetTypes.class));
		// With null ids the next link keeps only page and per_page.
		Map<?, ?> pagination = (Map<?, ?>) JSON.readValue((String) helper.getAssetTypes(null, 1, 1).getBody(), Map.class).get("pagination");
		assertEquals("http://localhost/api/businessglossarymanager?page=2&per_page=1", pagination.get("next"));
	}

	@Test
	void aCatalogIsNotMovedUnderItsOwnSubCatalog() throws Exception {
		int top = createCatalog("Archive", 48, -1);
		int sub = createCatalog("Old", 48, top);
		// Moving the top catalog under its own sub-catalog would form a cycle, so the update is
		// refused.
		Object moved = helper.updateCatalogs(JSON.readValue("{\"catalogs\":[{\"catalogId\":" + top + ",\"name\":\"Archive\",\"catalogTypeId\":48,"
				+ "\"parentCatalogId\":" + sub + "}]}", Catalogs.class), 0).getBody();
		assertFalse(((RequestStatus) moved).isRequestSuccess());
		// Deleting the top catalog also removes its sub-catalog, so no data is left for the next
		// test.
		assertTrue(((RequestStatus) helper.deleteCatalogs(String.valueOf(top), NodeType.BGM_TERM_CATALOG).getBody()).isRequestSuccess());
	}

	@Test
	void assetTypesCatalogsAndAssetsAreCreatedFoundByPathAndDuplicatesRefused() throws Exception {
		// The two names differ only in case, so asset type names are unique without regard to
		// case.
		Object created = helper.createAssetTypes(JSON.readValue("{\"assetTypes\":[{\"name\":\"Data Product\",\"enabled\":true},"
				+ "{\"name\":\"data product\",\"enabled\":true}]}", AssetTypes.class)).getBody();
		assertEquals(1, outcome(created).get("SUCCESS_IDS").size());
		assertTrue(outcome(created).get("FAILED_IDS").get(0).contains("already exists"));
		int assetTypeId = (Integer) helper.getAssetTypeId("Data Product").getBody();
		AssetType dataProduct = (AssetType) helper.getAssetType(assetTypeId).getBody();

		int finance = createCatalog("Finance", 48, -1);
		int tax = createCatalog("Tax", 48, finance);
		// "finance" clashes by case with "Finance". "Tax" clashes under the same parent even
		// though its catalog type differs. That makes 2 failures.
		Object again = helper.createCatalogs(JSON.readValue("{\"catalogs\":[{\"name\":\"finance\",\"catalogTypeId\":48},"
				+ "{\"name\":\"Tax\",\"catalogTypeId\":49,\"parentCatalogId\":" + finance + "}]}", Catalogs.class), 0).getBody();
		assertEquals(2, outcome(again).get("FAILED_IDS").size());
		// A catalog path is resolved from the top catalog down, parent then child.
		assertEquals(tax, helper.getCatalogId("Business Term", "Finance/Tax").getBody());
		assertEquals("Finance/Tax", helper.getCatalogPath("BGM_TERM", tax).getBody());
		// An unknown path throws; it does not return an id.
		assertThrows(Exception.class, () -> helper.getCatalogId("Business Term", "Finance/Nowhere"));

		// Three terms, where the second is a case variant of the first in the same catalog: 2
		// succeed and 1 fails.
		Object terms = helper.createBusinessAssets(JSON.readValue("{\"businessObjects\":[{\"nodeType\":\"BGM_TERM\",\"name\":\"Customer Name\","
				+ "\"catalogId\":" + finance + ",\"notes\":\"from CRM\",\"fields\":{\"Steward\":\"Jane\"}},{\"nodeType\":\"BGM_TERM\","
				+ "\"name\":\"customer name\",\"catalogId\":" + finance + "},{\"nodeType\":\"BGM_TERM\",\"name\":\"VAT Rate\",\"catalogId\":"
				+ tax + "}]}", BusinessObjects.class)).getBody();
		assertEquals(2, outcome(terms).get("SUCCESS_IDS").size());
		assertTrue(outcome(terms).get("FAILED_IDS").get(0).contains("already exists"));
		int termId = (Integer) helper.getBusinessAssetId("Business Term", "Finance", "Customer Name").getBody();
		BusinessObject term = (BusinessObject) helper.getBusinessAsset(NodeType.BGM_TERM, termId).getBody();
		assertEquals("Jane", term.getFieldValue("Steward"));

		// The custom asset goes into a catalog of the asset type's own catalog type.
		int products = createCatalog("Products", dataProduct.getCatalogTypeId(), -1);
		Object custom = helper.createBusinessAssets(JSON.readValue("{\"businessObjects\":[{\"nodeType\":\"BGM_CUSTOM\",\"name\":\"Customer 360\","
				+ "\"catalogId\":" + products + ",\"assetType\":{\"objectTypeId\":" + dataProduct.getObjectTypeId() + "}}]}",
				BusinessObjects.class)).getBody();
		assertTrue(((RequestStatus) custom).isRequestSuccess());
		assertFalse(((RequestStatus) helper.deleteAssetTypes(String.valueOf(assetTypeId)).getBody()).isRequestSuccess(),
				"an asset type with assets stays");

		// deleting a catalog takes its sub-catalogs and their assets with it
		assertTrue(((RequestStatus) helper.deleteCatalogs(String.valueOf(finance), NodeType.BGM_TERM_CATALOG).getBody()).isRequestSuccess());
		// -1 means that no asset of that name was found.
		assertEquals(-1, helper.getBusinessAssetId("Business Term", "Finance", "Customer Name").getBody());
		// Listing by the id of the deleted sub-catalog returns an empty data list.
		assertTrue(((List<Catalog>) JSON.readValue((String) helper.getCatalogs(String.valueOf(tax), 0, 1, 10).getBody(), Map.class)
				.get("data")).isEmpty());
	}
}
