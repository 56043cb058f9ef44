/*
 * Drives the mapping manager REST helper and the operations layer beneath it against the test
 * repository, asserting both the results of accepted requests and the status messages of refused
 * ones. repository() inserts one project before any test runs and keeps its id in the static
 * projectId, which every mapping built by mapping() is placed in. Requests are JDK proxies whose
 * USER_DETAILS token is registered in SessionRegistry first, so the helper can resolve the calling
 * user from the Authorization header. The main test is one long sequence in which each step
 * depends on the ids and the state that the earlier steps left behind.
 */
package com.ads.services.webservice.rest.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.helper.Mappings;
import com.ads.api.beans.helper.Subjects;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingManagerOperations;
import com.security.SessionRegistry;
import com.security.SqlQueryLoader;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mapping manager REST API (MappingManagerResourceHelper, as the resource calls it) on the
 * test repository: subjects and mappings of a project, their rows, versions, publishing and
 * deletion, with the mistakes the API refuses.
 */
class MappingManagerResourceHelperTest {

	/**
	 * Set once in repository() before any test runs; mapping() copies it into each mapping, so a
	 * mapping built before that point would carry 0.
	 */
	static int projectId;

	@BeforeAll
	static void repository() throws Exception {
		// Both static settings are made before the first repository call; the queries are loaded
		// from the main webapp while APP_PATH points at the test webapp.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		projectId = project("Customer Flow");
	}

	/** A project as the repository holds it (creating one through the API needs the licence's project count). */
	static int project(String name) throws Exception {
		// Inserts the project and then reads its id back by name, so the name must be new in
		// PROJECT; if the select finds no row, rs.next() is false and getInt fails.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('" + name + "', 'Administrator')");
			try (ResultSet rs = st.executeQuery("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = '" + name + "'")) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** A request carrying a USER_DETAILS token of the user, as a REST client sends it. */
	static HttpServletRequest request(String userId) {
		// The user is registered under "token-" plus the user id, the same naming that tokenOf()
		// returns for building MappingManagerUtil directly.
		UserDetails user = new UserDetails();
		user.setUserId(userId);
		String token = "token-" + userId;
		SessionRegistry.addUserDetails(token, user);
		// The proxy answers getHeader("Authorization") with "USER_DETAILS <token>" and
		// getRequestURL with a fixed URL; every other call, including other headers, returns null,
		// so the helper may rely only on these two.
		return (HttpServletRequest) Proxy.newProxyInstance(MappingManagerResourceHelperTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getHeader":
						return "Authorization".equals(args[0]) ? "USER_DETAILS " + token : null;
					case "getRequestURL":
						// The helper builds its pagination links from this URL, which is why
						// theNextPageLinkOfAllProjectsCarriesNoIds expects it back with page and
						// per_page appended.
						return new StringBuffer("http://localhost/api/mappingmanager");
					default:
						return null;
					}
				});
	}

	/**
	 * Builds one specification row from a CRM/PROD source to a DWH/PROD target with the rule
	 * "Direct Move"; only the table and column names vary between calls.
	 */
	static MappingSpecificationRow row(String sourceTable, String sourceColumn, String targetTable, String targetColumn) {
		MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceSystemName("CRM");
		row.setSourceSystemEnvironmentName("PROD");
		row.setSourceTableName(sourceTable);
		row.setSourceColumnName(sourceColumn);
		row.setTargetSystemName("DWH");
		row.setTargetSystemEnvironmentName("PROD");
		row.setTargetTableName(targetTable);
		row.setTargetColumnName(targetColumn);
		row.setBusinessRule("Direct Move");
		return row;
	}

	static Mapping mapping(String name, int subjectId, MappingSpecificationRow... rows) {
		Mapping mapping = new Mapping();
		mapping.setMappingName(name);
		mapping.setProjectId(projectId);
		mapping.setSubjectId(subjectId);
		// Arrays.asList returns a fixed-size list, so the rows are copied into an ArrayList that
		// can still grow once it is handed to the mapping.
		mapping.setMappingSpecifications(new ArrayList<>(Arrays.asList(rows)));
		return mapping;
	}

	/**
	 * Write calls of the helper return a RequestStatus body, while reads such as getMapping and
	 * getProjects return a JSON string instead.
	 */
	static RequestStatus status(Object response) {
		return (RequestStatus) response;
	}

	@Test
	void subjectsMappingsRowsVersionsAndPublishing() throws Exception {
		MappingManagerResourceHelper helper = new MappingManagerResourceHelper(request("Administrator"));

		Subjects subjects = new Subjects();
		Subject staging = new Subject();
		staging.setProjectId(projectId);
		staging.setSubjectName("Staging");
		subjects.getSubjects().add(staging);
		assertTrue(status(helper.createSubjects(subjects).getBody()).isRequestSuccess());
		// Subject names are compared without regard to case, so "STAGING" is refused because
		// "Staging" already exists in the project.
		Subject again = new Subject();
		again.setProjectId(projectId);
		again.setSubjectName("STAGING");
		subjects.getSubjects().set(0, again);
		RequestStatus duplicate = status(helper.createSubjects(subjects).getBody());
		assertFalse(duplicate.isRequestSuccess());
		assertEquals("Subject 'STAGING' already exists", duplicate.getStatusMessage());

		Mappings mappings = new Mappings();
		// Creates two mappings in one call: "Customers" in the new subject with two rows, and
		// "Orders" with subject id -1.
		mappings.getMappings().addAll(List.of(mapping("Customers", staging.getSubjectId(), row("CUSTOMER", "CUST_ID", "STG_CUSTOMER", "CUSTOMER_ID"),
				row("CUSTOMER", "CUST_NM", "STG_CUSTOMER", "CUSTOMER_NAME")), mapping("Orders", -1, row("ORDERS", "ORD_ID", "STG_ORDER", "ORDER_ID"))));
		RequestStatus created = status(helper.createMapping(mappings, APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt()).getBody());
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		// The status id lists the new mapping ids separated by commas, and the first one belongs
		// to Customers; for example "41,42" gives 41.
		int customers = Integer.parseInt(created.getId().split(",")[0]);
		mappings.getMappings().clear();
		mappings.getMappings().add(mapping("customers", staging.getSubjectId()));
		// Mapping names are also checked without regard to case, so "customers" is refused.
		assertEquals("Mapping 'customers' already exists", status(helper.createMapping(mappings, 1).getBody()).getStatusMessage());

		// Page 1 with 25 rows per page returns JSON with status "success" and both specification
		// rows under data.
		JSONObject read = new JSONObject((String) helper.getMapping(customers, APIConstants.MMFillOptions.MAPPING_SPECIFICATIONS.toInt(), 1, 25).getBody());
		assertEquals("success", read.getString("status"));
		assertEquals(2, read.getJSONObject("data").getJSONArray("mappingSpecifications").length());

		// Versioning turns 1.00 into 1.01. The status id is the id of the new mapping, while the
		// old id turns Passive and becomes read-only: a row added to it is refused as an archived
		// version.
		RequestStatus versioned = status(helper.versionMapping(customers, "v2", "second version").getBody());
		assertEquals("Mapping versioned: version 1.01", versioned.getStatusMessage());
		int current = Integer.parseInt(versioned.getId());
		// The operations are reached directly with the token that request() registered, so the
		// test can check state that the REST responses do not report.
		MappingManagerOperations operations = new MappingManagerOperations(new MappingManagerUtil("USER_DETAILS", "token-Administrator"));
		assertEquals("Passive", operations.getMapping(customers).getMappingStatus());
		// The two rows of 1.00 are present on the new version id; page arguments 0 and 0 are
		// passed here.
		assertEquals(2, operations.getMappingSpecificationsByMappingId(current, 0, 0).size(), "the rows go over to the new version");
		assertEquals("Mapping " + customers + " is an archived version",
				operations.addMappingSpecification(customers, row("CUSTOMER", "CUST_EMAIL", "STG_CUSTOMER", "EMAIL")).getStatusMessage());

		// Publishing takes the ids as a string and a date in yyyy-MM-dd HH:mm:ss form; a date
		// written in any other form is refused with "Invalid Date Format".
		assertTrue(status(helper.publishMappings(String.valueOf(current), "2026-01-31 10:00:00", "go live", "approved").getBody()).isRequestSuccess());
		assertTrue(operations.getMapping(current).isPublished());
		assertEquals("Invalid Date Format", status(helper.publishMapping(current, "31.01.2026", "x", "y").getBody()).getStatusMessage());
		assertTrue(status(helper.unPublishMap(current).getBody()).isRequestSuccess());
		assertFalse(operations.getMapping(current).isPublished());

		// SPECIFIC_VERSION with 1.0f deletes only version 1.00 of the mapping named by the current
		// id. Looking up the old id afterwards gives a mapping with id -1, while 1.01 is now
		// Active.
		assertTrue(status(helper.deleteMappings(String.valueOf(current), APIConstants.VersionMode.SPECIFIC_VERSION, 1.0f).getBody()).isRequestSuccess());
		assertEquals(-1, operations.getMapping(customers).getMappingId(), "version 1.00 is deleted");
		assertEquals("Active", operations.getMapping(current).getMappingStatus(), "version 1.01 stays");
	}

	@Test
	void theNextPageLinkOfAllProjectsCarriesNoIds() throws Exception {
		// A null project selection with page 1 and one project per page gives a next link holding
		// only page=2 and per_page=1.
		JSONObject page = new JSONObject((String) new MappingManagerResourceHelper(request("Administrator")).getProjects(null, 1, 1).getBody());
		assertEquals("http://localhost/api/mappingmanager?page=2&per_page=1", page.getJSONObject("pagination").getString("next"));
	}

	@Test
	void aMappingIdBelowOneIsNotVersioned() {
		// An id of 0 makes versionMapping throw instead of returning a refused status.
		assertThrows(Exception.class, () -> new MappingManagerResourceHelper(request("Administrator")).versionMapping(0, "v2", "none"));
	}

	@Test
	void rowsOfAMappingLockedByAnotherUserCannotBeChanged() throws Exception {
		// Each user gets a separate token, so the operations act as two separate users on the same
		// mapping.
		MappingManagerUtil owner = new MappingManagerUtil("USER_DETAILS", tokenOf("owner.user"));
		MappingManagerUtil other = new MappingManagerUtil("USER_DETAILS", tokenOf("other.user"));
		RequestStatus created = new MappingManagerOperations(owner).createMapping(mapping("Locked", -1, row("A", "X", "B", "Y")));
		int mapId = Integer.parseInt(created.getId());
		assertTrue(new MappingManagerOperations(owner).setMappingLock(mapId, true).isRequestSuccess());

		// While the owner holds the lock, another user's row is refused with a message naming the
		// lock holder; the owner's own row is accepted, and the other user cannot release the
		// lock.
		RequestStatus refused = new MappingManagerOperations(other).addMappingSpecification(mapId, row("A", "Z", "B", "Z"));
		assertEquals("Mapping " + mapId + " is locked by owner.user", refused.getStatusMessage());
		assertTrue(new MappingManagerOperations(owner).addMappingSpecification(mapId, row("A", "Z", "B", "Z")).isRequestSuccess());
		assertFalse(new MappingManagerOperations(other).setMappingLock(mapId, false).isRequestSuccess(), "only the holder releases the lock");
	}

	@Test
	void mergeAddsOnlyTheRowsTheTargetLacksAndMoveRefusesATakenName() throws Exception {
		MappingManagerOperations operations = new MappingManagerOperations(new MappingManagerUtil("USER_DETAILS", tokenOf("merge.user")));
		int source = Integer.parseInt(operations.createMapping(mapping("Source", -1, row("A", "X", "B", "X"), row("A", "Y", "B", "Y"))).getId());
		int target = Integer.parseInt(operations.createMapping(mapping("Target", -1, row("A", "X", "B", "X"))).getId());

		// Target already holds row A.X→B.X, so merging Source's two rows adds only A.Y: the
		// message reports 1 row added and Target ends with 2 rows.
		RequestStatus merged = operations.mergeMapping(source, target, false, "merge");
		assertEquals("Mapping merged: 1 row(s) added", merged.getStatusMessage());
		assertEquals(2, operations.getMappingSpecificationsByMappingId(target, 0, 0).size());

		// Moving under the taken name "Target" with the flag false is refused. With the flag true
		// the move succeeds, and afterwards the name "Target" in the project resolves to the
		// source mapping's id.
		assertEquals("Mapping 'Target' already exists", operations.moveMapping(source, projectId, com.ads.api.beans.common.Node.NodeType.MM_PROJECT, false, "Target")
				.getStatusMessage());
		assertTrue(operations.moveMapping(source, projectId, com.ads.api.beans.common.Node.NodeType.MM_PROJECT, true, "Target").isRequestSuccess());
		assertEquals(source, operations.getMappingId(projectId, "Target", com.ads.api.beans.common.Node.NodeType.MM_PROJECT));
	}

	/**
	 * Calls request() only for its registration of the token in SessionRegistry; the proxy itself
	 * is discarded.
	 */
	static String tokenOf(String userId) {
		request(userId);
		return "token-" + userId;
	}
}
