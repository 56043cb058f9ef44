/*
 * Exports a business term with its catalog to an XML file through the glossary converter and reads
 * it back, checking term fields, the catalog path, key-value lists and how audit details are
 * filled in when missing. The term helper's catalog id 7 matches the category helper's id, and the
 * read-back checks find the term under that catalog. Another test checks that printing term and
 * policy forms and a term value object shows an empty sensitive-data description while the getter
 * still returns the text set. The last test sends the export through the glossary exporter and
 * deletes the file it writes outside the temporary directory.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTermVo;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlossaryXmlConverterTest {

	private static BGMCategoryForm category() {
		BGMCategoryForm category = new BGMCategoryForm();
		category.setCategoryId(7);
		category.setCategoryName("Finance");
		// On read back the leading slash is dropped and the catalog name appended, so "/Corporate"
		// with Finance reads as "Corporate/Finance".
		category.setTermHierarchy("/Corporate");
		return category;
	}

	private static BusinessTermForm term() {
		BusinessTermForm term = new BusinessTermForm();
		term.setBusinessTermId(42);
		term.setCatalogId(7);
		term.setBusinessTermName("Revenue");
		term.setDefinition("Income from sales");
		term.setUserDefinedField_1("u1");
		// The flag is set so the round trip can show it survives as true.
		term.setSdiFlag(true);
		return term;
	}

	@Test
	void exportedBusinessTermsReadBackUnderTheirCatalog(@TempDir Path dir) {
		String file = dir.resolve("terms.xml").toString();
		new GlossaryXmlConverter().exportBusinessTerms(List.of(term()), file, new HashMap<>(), List.of(category()));
		List<BGMCategoryForm> read = new GlossaryXmlConverter().readBusinessTerms(file);

		assertEquals(1, read.size());
		assertEquals("Finance", read.get(0).getCategoryName());
		assertEquals("Corporate/Finance", read.get(0).getTermHierarchy());
		BusinessTermForm back = read.get(0).getBusinessTermsList().get(0);
		assertEquals(42, back.getBusinessTermId());
		assertEquals(7, back.getCatalogId());
		assertEquals("Revenue", back.getBusinessTermName());
		assertEquals("Income from sales", back.getDefinition());
		assertEquals("u1", back.getUserDefinedField_1());
		assertTrue(back.isSdiFlag());
	}

	@Test
	void eachConverterExportsAndImportsWithItsOwnUserAndAuditSetting(@TempDir Path dir) {
		BGMCategoryForm audited = category();
		// Only the catalog gets audit details; the term has none, so the two read-back values show
		// both cases.
		audited.setAuditHistory(new AuditHistory("Administrator", new Date(), "Administrator", new Date()));
		UserDetails alice = new UserDetails();
		alice.setUserId("alice");
		UserDetails bob = new UserDetails();
		bob.setUserId("bob");
		GlossaryXmlConverter forAlice = new GlossaryXmlConverter(alice, true);
		// another request's converter, made while the first is in use
		new GlossaryXmlConverter(bob, false);
		String file = dir.resolve("terms.xml").toString();
		forAlice.exportBusinessTerms(List.of(term()), file, new HashMap<>(), List.of(audited));

		BGMCategoryForm read = forAlice.readBusinessTerms(file).get(0);
		assertEquals("Administrator", read.getAuditHistory().getCreatedBy(), "the catalog's audit details are exported");
		// The term had no audit details, so on import it is recorded as created by the converter's
		// own user.
		assertEquals("alice", read.getBusinessTermsList().get(0).getAuditHistory().getCreatedBy(), "a term without them is recorded as the importer's");
	}

	@Test
	void aTermWithoutAuditDetailsReadByAConverterWithoutAUserGetsTheImportDates(@TempDir Path dir) {
		String file = dir.resolve("terms.xml").toString();
		new GlossaryXmlConverter().exportBusinessTerms(List.of(term()), file, new HashMap<>(), List.of(category()));

		// This converter has no user, yet both dates of the term's audit history must still be
		// set.
		AuditHistory audit = new GlossaryXmlConverter().readBusinessTerms(file).get(0).getBusinessTermsList().get(0).getAuditHistory();
		assertTrue(audit.getCreatedDate() != null && audit.getLastModifiedDate() != null, "created " + audit.getCreatedDate() + ", modified " + audit.getLastModifiedDate());
	}

	@Test
	void printingATermLeavesItsSensitiveDataDescriptionAsSet() {
		BusinessTermForm term = term();
		term.setSdiDescription("Holds card numbers");
		// The printed text holds the description key with an empty value, while the getter on the
		// next line still returns the text set, so printing does not clear the field.
		assertTrue(term.toString().contains("\"Sensitive Data Indicator Description\" : \"\""), term.toString());
		assertEquals("Holds card numbers", term.getSdiDescription());
		// the same for a policy form and a term value object
		BusinessPolicyForm policy = new BusinessPolicyForm();
		policy.setSdiDescription("Holds card numbers");
		assertTrue(policy.toString().contains("\"Sensitive Data Indicator Description\" : \"\""), policy.toString());
		assertEquals("Holds card numbers", policy.getSdiDescription());
		BusinessTermVo vo = new BusinessTermVo();
		vo.setSdiDescription("Holds card numbers");
		assertTrue(vo.toString().contains("\"Sensitive Data Indicator Description\" : \"\""), vo.toString());
		assertEquals("Holds card numbers", vo.getSdiDescription());
	}

	@Test
	void aCatalogListItemWithAnEmptyValueIsReadBack(@TempDir Path dir) {
		KeyValue status = new KeyValue("Status", "Open");
		// The second option has an empty value, which reads back as "Closed:" once key and value
		// are joined below.
		status.setKeyValues(new ArrayList<>(List.of(new KeyValue("Open", "O"), new KeyValue("Closed", ""))));
		status.setAuditHistory(new AuditHistory("Administrator", new Date(), "Administrator", new Date()));
		String file = dir.resolve("terms.xml").toString();
		// The key-value map is keyed by the catalog id 7, which ties the Status list to the
		// Finance catalog.
		new GlossaryXmlConverter().exportBusinessTerms(List.of(term()), file, new HashMap<>(Map.of(7, List.of(status))), List.of(category()));

		KeyValue back = new GlossaryXmlConverter().readBusinessTerms(file).get(0).getKeyValues().get(0);
		assertEquals(List.of("Open:O", "Closed:"), back.getKeyValues().stream().map(kv -> kv.getKey() + ":" + kv.getValue()).toList());
	}

	@Test
	void theGlossaryExporterWritesTheTermsToAFileOfTheApiExports() throws Exception {
		// The exporter's user object is the path of the file it wrote.
		String file = (String) BusinessGlossaryExporter.saveTermsCatalog2(List.of(term()), "", new HashMap<>(), List.of(category()), false).getUserObject();
		try {
			assertTrue(file.startsWith(ApplicationConstants.API_DOCUMENTS_BASE_PATH), file);
			assertEquals("Revenue", new GlossaryXmlConverter().readBusinessTerms(file).get(0).getBusinessTermsList().get(0).getBusinessTermName());
		} finally {
			// The file lies under the API documents path rather than a temporary directory, so it
			// is deleted here even when an assertion fails.
			Files.delete(Path.of(file));
		}
	}
}
