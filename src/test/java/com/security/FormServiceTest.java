/*
 * Walks custom forms through their life. A system form is read, two custom forms based on it are
 * created, and one of them has a field overridden. An environment is scoped first to one form and
 * then moved to the other, and the second form is deleted. System form definitions come from YAML
 * loaded once in BeforeAll, while the custom forms and scopes live in the database.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FormServiceTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Taking and returning one connection starts the pool while APP_PATH still points at the
		// test resources, before it is switched for the YAML.
		ADSConnectionPool.release(ADSConnectionPool.getConnection());
		// the system forms' YAML ships with the web application
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		AdsFormCache.loadForms();
		// APP_PATH is set back, so later calls read the test resources again.
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
	}

	private static ADSForm form(String json) throws Exception {
		// Jackson builds each form from JSON, so a form carries only the properties its JSON
		// names.
		return new ObjectMapper().readValue(json, ADSForm.class);
	}

	@Test
	void aCustomFormOverridesFieldsOfItsSystemFormAndTakesOverEnvironments() throws Exception {
		FormFieldProcessor processor = new FormFieldProcessor();
		// A form with systemBased 1 serves as the query, and the first system form returned is
		// expected to be Metadata Manager.
		ADSForm system = processor.formDao.fetchAMMForms(form("{\"systemBased\": 1}")).get(0);
		assertEquals("Metadata Manager", system.getFormName());

		RequestStatus first = FormService.createForm(form("{\"formName\": \"Finance\", \"baseFormId\": " + system.getFormId() + "}"));
		RequestStatus second = FormService.createForm(form("{\"formName\": \"People\", \"baseFormId\": " + system.getFormId() + "}"));
		assertTrue(first.isRequestSuccess() && second.isRequestSuccess());
		// A name that differs from Finance only in case and surrounding spaces is refused as
		// taken, and a blank name is refused as empty.
		assertFalse(FormService.createForm(form("{\"formName\": \" finance \"}")).isRequestSuccess(), "a taken name");
		assertFalse(FormService.createForm(form("{\"formName\": \"  \"}")).isRequestSuccess(), "an empty name");
		assertTrue(FormService.formExists("PEOPLE").isRequestSuccess());

		// createForm reports the new form id as a string in its request status.
		int financeId = Integer.parseInt(first.getId());
		assertTrue(processor.updateFormFields(form("{\"formId\": " + financeId + ", \"formFields\": {\"com.ads.sm.table\": {\"com.ads.sm.table.def\": "
				+ "{\"value\": \"Business Definition\", \"mandatory\": \"true\", \"defaultValue\": \"n/a\"}}}}")).isRequestSuccess());
		Map<String, Map<String, Map<String, Object>>> fields = processor.fetchForm(new ADSForm(financeId)).getFormFields();
		assertEquals("Business Definition", fields.get("com.ads.sm.table").get("com.ads.sm.table.def").get("value"));
		// The mandatory flag sent as the string true comes back as the boolean true.
		assertEquals(true, fields.get("com.ads.sm.table").get("com.ads.sm.table.def").get("mandatory"));
		assertEquals("Number of Rows", fields.get("com.ads.sm.table").get("com.ads.sm.table.noofrows").get("value"), "fields it keeps come from YAML");

		int environment;
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('Finance DWH')");
			st.executeUpdate("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME) SELECT MAX(SYSTEM_ID), 'PROD' FROM SYSTEMS");
			// MAX(SCE_ID) picks the environment row just inserted.
			var rs = st.executeQuery("SELECT MAX(SCE_ID) FROM SYS_CON_ENVIRONMENTS");
			rs.next();
			environment = rs.getInt(1);
		}
		// The scope ties a form (object type 53, its id filled in by String.format) to the
		// environment (scope type 2) by its SCE_ID.
		String scope = "{\"objectTypeId\": \"53\", \"objectId\": \"%d\", \"scopeObjectTypeId\": \"2\", \"scopeObjectId\": \"" + environment + "\"}";
		ADSForm finance = form("{\"formId\": " + financeId + ", \"objToObjScope\": " + String.format(scope, financeId) + ", \"objToObjScopes\": ["
				+ String.format(scope, financeId) + "]}");
		assertTrue(processor.formDao.saveObjectScopes(finance).isRequestSuccess());
		int peopleId = Integer.parseInt(second.getId());
		ADSForm people = form("{\"formId\": " + peopleId + ", \"objToObjScopes\": [" + String.format(scope, peopleId) + "]}");
		// Before People's scope is saved, the environment is reported under system and environment
		// name as already associated, since Finance holds it.
		assertEquals(List.of("Finance DWH/PROD"), FormService.getAssociatedEnvironments(people));
		assertTrue(processor.formDao.saveObjectScopes(people).isRequestSuccess());
		// Saving People's scope moved the environment away from Finance, which now has no
		// associated metadata.
		assertEquals(List.of(), FormService.getAssociatedMetadata(new ADSForm(financeId)), "the environment left the older form");
		// checked="1" in the XML marks the environment as selected for People.
		assertTrue(FormService.getEnvAssociatedObjectsXml(new ObjectMapper().readValue(String.format(scope, peopleId), ADSObjectToObjectScope.class))
				.contains("checked=\"1\""));

		assertFalse(FormService.deleteForm(new ADSForm(system.getFormId())).isRequestSuccess(), "system forms stay");
		assertTrue(FormService.deleteForm(new ADSForm(peopleId)).isRequestSuccess());
		// Deleting a custom form leaves no metadata associated with it.
		assertEquals(List.of(), FormService.getAssociatedMetadata(new ADSForm(peopleId)));
	}
}
