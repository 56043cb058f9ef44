/*
 * Inserts three business rules, two into a fresh catalog id and one into the next id. It then
 * checks that BusinessRuleService lists, counts and detaches only the rules of the first catalog.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.businessglossary.form.BusinessRuleForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BusinessRuleServiceTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	private static void addRule(Connection con, String name, int catalogId) throws Exception {
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO BG_BUSINESS_RULES (NAME, CATALOG_ID) VALUES (?, ?)")) {
			ps.setString(1, name);
			ps.setInt(2, catalogId);
			ps.executeUpdate();
		}
	}

	@Test
	void rulesOfACatalogAreCountedByLetterAndDetached() throws Exception {
		// nanoTime masked to 30 bits gives a non-negative int unlikely to meet rows of earlier
		// runs, and the mask leaves room for catalogId + 1 without overflow.
		int catalogId = (int) (System.nanoTime() & 0x3fffffff);
		Connection con = ADSConnectionPool.getConnection();
		try {
			addRule(con, "Age check", catalogId);
			addRule(con, "Zip format", catalogId);
			addRule(con, "Age limit", catalogId + 1);
		} finally {
			// Released in finally, so a failed insert does not keep the pooled connection.
			ADSConnectionPool.release(con);
		}
		BusinessRuleService service = new BusinessRuleService();
		List<BusinessRuleForm> rules = service.findByCatalogId(catalogId);
		// The expected list puts Age check before Zip format, so it also checks the order
		// findByCatalogId returns.
		assertEquals(List.of("Age check", "Zip format"), rules.stream().map(BusinessRuleForm::getName).collect(Collectors.toList()));

		BusinessRuleForm catalog = new BusinessRuleForm();
		catalog.setCatalogId(catalogId);
		// With the letter z only Zip format matches among this catalog's rules; Age limit belongs
		// to the next catalog and is not counted, so the result is 1.
		assertEquals(1, service.pageSizeFor(null, false, catalog, new JSONObject().put("SelectedLetter", "z"), new JSONObject()));

		service.detachRules(List.of(rules.get(0).getId()));
		// After the first rule is detached, one rule of the catalog remains for
		// findRulesByCatalog.
		assertEquals(1, service.findRulesByCatalog(catalogId).size());
	}
}
