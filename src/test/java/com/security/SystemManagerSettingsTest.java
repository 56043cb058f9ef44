/*
 * Calls TableClassService and SystemResourceHelper directly, on a repository path and queries
 * loaded once before the tests. Two table classes are added by one user, and the listing is then
 * expected to hold only the one renamed by another user. Two documents of system 7 are stored,
 * their names are checked for existence, one is deleted and the listing is checked again.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.forms.SystemDocumentForm;
import com.ads.forms.TableClassForm;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ApplicationUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The System Manager's settings and documents as their screens store them: table classes
 * (/tableclass add, update, delete, listing) and the documents of a system
 * (/saveSystemDocuments, validateSystemDocName, loadSystemDocuments, deleteSystemDocument).
 */
class SystemManagerSettingsTest {

	@BeforeAll
	static void repository() {
		// The services below use this path and these queries, so both are set before any test.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void tableClassesAreAddedRenamedAndDeleted() {
		// The id is null because the service assigns it, and idOf then finds it by name.
		assertTrue(TableClassService.addTableClass(tableClass(null, "Fact"), "alice").isRequestSuccess());
		assertTrue(TableClassService.addTableClass(tableClass(null, "Dimension"), "alice").isRequestSuccess());
		String factId = idOf("Fact");
		// The rename is done as "bob", which the listing later shows as the last modifier.
		assertTrue(TableClassService.updateTableClass(tableClass(factId, "Bridge"), "bob").isRequestSuccess());
		assertTrue(TableClassService.deleteTableClass(idOf("Dimension")).isRequestSuccess());

		List<TableClassForm> classes = TableClassService.getTableClassList();
		// The whole list is compared, so the table must hold no other classes when the test ends.
		assertEquals(List.of("Bridge:bob"), classes.stream().map(c -> c.getTableClassName() + ":" + c.getLastModifiedBy())
				.collect(Collectors.toList()));
		// the names of the class drop-down end with the entry that clears a table's class
		assertEquals("Bridge,Clear Value", TableClassService.getClassNames("Table"));
	}

	@Test
	void systemDocumentsAreStoredValidatedByNameListedAndDeleted() {
		SystemResourceHelper helper = new SystemResourceHelper();
		// Both documents belong to system 7, which is the scope for the name checks, the listing
		// and the deletion.
		for (String name : new String[] { "Spec", "Runbook" }) {
			SystemDocumentForm form = new SystemDocumentForm();
			form.setSystemId("7");
			form.setSysDocName(name);
			form.setSysDocOwner("alice");
			form.setCreatedBy("alice");
			assertTrue(helper.addSystemDocuments(form).isRequestSuccess());
		}
		// "Spec" is already stored for system 7 and "Manual" is not. String.valueOf lets the
		// comparison work whatever type the method returns.
		assertEquals("true", String.valueOf(helper.validateSysteDocName("Spec", "7")));
		assertEquals("false", String.valueOf(helper.validateSysteDocName("Manual", "7")));

		// The id passed to the delete call is taken from this listing, since adding a document
		// does not return it.
		List<SystemDocumentVO> documents = new CodeValueListFilter().loadSystemDocumentDetails("7").getSystemDocumentVO();
		SystemDocumentVO spec = documents.stream().filter(d -> "Spec".equals(d.getSysDocName())).findFirst().orElseThrow();
		// The system id is passed along with the document id, and the call returns true on
		// success.
		assertTrue(helper.deleteSystemDoc(spec.getSysDocId(), "7"));
		assertEquals(List.of("Runbook"), new CodeValueListFilter().loadSystemDocumentDetails("7").getSystemDocumentVO().stream()
				.map(d -> ((SystemDocumentVO) d).getSysDocName()).collect(Collectors.toList()));
	}

	/**
	 * For a new class pass a null id. The description is derived from the name, e.g. "Fact" gives
	 * "Fact tables".
	 */
	private static TableClassForm tableClass(String id, String name) {
		TableClassForm form = new TableClassForm();
		form.setTableClassId(id);
		form.setTableClassName(name);
		form.setTableClassDesc(name + " tables");
		return form;
	}

	/**
	 * Returns the id of the first class with exactly this name; orElseThrow fails the test if no
	 * such class exists.
	 */
	private static String idOf(String name) {
		return ((List<TableClassForm>) TableClassService.getTableClassList()).stream().filter(c -> name.equals(c.getTableClassName()))
				.findFirst().orElseThrow().getTableClassId();
	}
}
