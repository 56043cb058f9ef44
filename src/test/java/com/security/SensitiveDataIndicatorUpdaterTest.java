/*
 * Works against the test database. Before all tests it loads the queries, language texts, object
 * types, custom nodes and permission map. It then inserts one system with one environment, two
 * tables with their columns, and two classes, and resolves the Administrator details every updater
 * is built with. Most tests call updateIndicators with a map from an object type id to the
 * selected ids, passing the two further maps empty. They then read the result back through
 * classes, which lists an object's classes, and flag, which reads its SDI_FLAG. Later tests add
 * rows with ids not used in the setup.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.sdi.model.SensitiveDataIndicator;

import jakarta.servlet.ServletContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sensitive data classification of metadata: the columns selected (SDIAction updateSDIs) and the
 * classification captured in the data dictionary (dataDictionarySdiUpate, an SdiBulkUpdateTask).
 */
class SensitiveDataIndicatorUpdaterTest {

	private static UserDetails administrator;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Takes one connection from the pool and gives it back before any other step.
		ADSConnectionPool.release(ADSConnectionPool.getConnection());
		// the texts of the messages, from the application's language file
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// The object type ids that tests look up by name, such as SM_COLUMN, come from this
		// reload.
		MastersBag.reloadAMMObjectTypes();
		MastersBag.reloadBGMCustomNodes();
		ObjectPermissionFactory.loadPermissionMap();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Fixed ids tie the rows together. Environment 52 belongs to system 51, tables 53
			// INVOICE and 54 PAYER belong to that environment, column 55 belongs to INVOICE, and
			// columns 56, 57 and 60 belong to PAYER.
			st.execute("INSERT INTO SYSTEMS (SYSTEM_ID, SYSTEM_NAME) VALUES (51, 'Billing')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SCE_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) VALUES (52, 51, 'Billing', 'PROD', 'Active')");
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (53, 51, 52, 'PROD', 'INVOICE'), (54, 51, 52, 'PROD', 'PAYER')");
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STCM_ID, STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES "
					+ "(55, 53, 51, 52, 'PROD', 'INVOICE', 'TOTAL'), (56, 54, 51, 52, 'PROD', 'PAYER', 'IBAN'), (57, 54, 51, 52, 'PROD', 'PAYER', 'EMAIL'), (60, 54, 51, 52, 'PROD', 'PAYER', 'NAME')");
			// The two classes the tests assign: 58 PII and 59 Financial.
			st.execute("INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_ID, SDI_CLASS_NAME, SDI_CLASS_COLOR) VALUES (58, 'PII', '#FF0000'), (59, 'Financial', '#0000FF')");
		}
		// the classification of the columns writes only where the user may reach the environment: a master may reach every one
		administrator = UserManager.getResolvedUserDetails("Administrator");
	}

	/**
	 * Lists "id class" for each class attached to an object of the named type, ordered by object
	 * id, then class name, keeping only the ids given; 56 with PII gives "56 PII". An id given
	 * twice adds its rows twice, and an object without a class adds nothing.
	 */
	private static List<String> classes(String objectType, int... ids) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT A.OBJECT_ID, C.SDI_CLASS_NAME FROM SDI_ASSOCIATIONS A JOIN SM_CLASSIFICATION_SDI C ON C.SDI_CLASS_ID = A.SDI_CLASS_ID"
						+ " JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID WHERE T.OBJECT_TYPE = '" + objectType + "' ORDER BY A.OBJECT_ID, C.SDI_CLASS_NAME")) {
			while (rs.next()) {
				for (int id : ids) {
					if (rs.getInt(1) == id) {
						rows.add(id + " " + rs.getString(2));
					}
				}
			}
		}
		return rows;
	}

	/**
	 * Reads SDI_FLAG of the row whose id column equals id. A SQL NULL comes back as null. next()
	 * is not checked, so with no such row getString throws SQLException.
	 */
	private static String flag(String table, String idColumn, int id) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT SDI_FLAG FROM " + table + " WHERE " + idColumn + " = " + id)) {
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	void theSelectedColumnsAreClassifiedAndFlagged() throws Exception {
		SensitiveDataIndicator indicator = new SensitiveDataIndicator();
		// The column type's id is looked up by its name and used as the key of the selection map.
		int columnType = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "SM_COLUMN"));
		indicator.setObjectTypeId(columnType);
		indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.CLASSIFIED_UNCLASSIFIED);
		indicator.setSdiAssociationsList(List.of(new SDIAssociation(58, "PII", "identifies the payer")));
		RequestStatus status = new SensitiveDataIndicatorUpdater(administrator).updateIndicators(Map.of(columnType, List.of(56, 57)), indicator,
				Map.of(), Map.of());
		assertTrue(status.isRequestSuccess());
		// Only the two selected columns get PII; column 60 of the same table gets none.
		assertEquals(List.of("56 PII", "57 PII"), classes("SM_COLUMN", 56, 57, 60));
		// The selected 57 reads Y, while column 60, left out, reads N.
		assertEquals("Y", flag("SYSTEM_TABLE_COLUMNS_METADATA", "STCM_ID", 57));
		assertEquals("N", flag("SYSTEM_TABLE_COLUMNS_METADATA", "STCM_ID", 60));
	}

	@Test
	void theUnclassifiedOptionFlagsTheSelectedColumnsAlone() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Two more PAYER columns start with no flag at all.
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STCM_ID, STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG) VALUES "
					+ "(70, 54, 51, 52, 'PROD', 'PAYER', 'PHONE', NULL), (71, 54, 51, 52, 'PROD', 'PAYER', 'CITY', NULL)");
		}
		SensitiveDataIndicator indicator = new SensitiveDataIndicator();
		int columnType = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "SM_COLUMN"));
		indicator.setObjectTypeId(columnType);
		indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.UNCLASSIFIED);
		indicator.setSdiAssociationsList(List.of(new SDIAssociation(58, "PII", "reaches the payer")));
		// Only 70 is selected.
		assertTrue(new SensitiveDataIndicatorUpdater(administrator).updateIndicators(Map.of(columnType, List.of(70)), indicator, Map.of(), Map.of()).isRequestSuccess());
		assertEquals("Y", flag("SYSTEM_TABLE_COLUMNS_METADATA", "STCM_ID", 70));
		// 71 keeps its NULL flag.
		assertNull(flag("SYSTEM_TABLE_COLUMNS_METADATA", "STCM_ID", 71));
	}

	@Test
	void aColumnsTableWhoseClassificationIsNotSavedFailsTheDependencyUpdate() throws Exception {
		SensitiveDataIndicator indicator = new SensitiveDataIndicator();
		indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.CLASSIFIED_UNCLASSIFIED);
		// longer than SDI_ASSOCIATIONS.SDI_DESCRIPTION holds, so the save of the table PAYER fails
		indicator.setSdiAssociationsList(List.of(new SDIAssociation(58, "PII", "x".repeat(4001))));
		// Column 57 is given with isTable set to Y, and the failed save must show in the returned
		// status.
		assertFalse(SensitiveDataFlagger.updateMetadataDependencies(List.of(57), indicator, Map.of("isTable", "Y"), administrator).isRequestSuccess());
	}

	@Test
	void aColumnWhoseClassificationIsNotSavedIsNotReportedClassified() {
		SensitiveDataIndicator indicator = new SensitiveDataIndicator();
		int columnType = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "SM_COLUMN"));
		indicator.setObjectTypeId(columnType);
		indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.CLASSIFIED_UNCLASSIFIED);
		// longer than SDI_ASSOCIATIONS.SDI_DESCRIPTION holds, so the classification of the column is not saved
		indicator.setSdiAssociationsList(List.of(new SDIAssociation(58, "PII", "x".repeat(4001))));
		// The failure reaches the status returned for column 60.
		assertFalse(new SensitiveDataIndicatorUpdater(administrator).updateIndicators(Map.of(columnType, List.of(60)), indicator, Map.of(), Map.of()).isRequestSuccess());
	}

	@Test
	void aColumnWhoseClassificationsCannotBeClearedIsNotClassified() throws Exception {
		int columnType = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "SM_COLUMN"));
		try (Connection busy = ADSConnectionPool.getConnection(); Statement st = busy.createStatement()) {
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STCM_ID, STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (73, 54, 51, 52, 'PROD', 'PAYER', 'STREET')");
			// Both inserts run under auto-commit, so column 73 and its PII class are committed
			// before the row is locked.
			st.execute("INSERT INTO SDI_ASSOCIATIONS (OBJECT_TYPE_ID, SDI_CLASS_ID, OBJECT_ID) VALUES (" + columnType + ", 58, 73)");
			// another transaction holds the column's classification, so it can't be cleared now
			busy.setAutoCommit(false);
			st.execute("UPDATE SDI_ASSOCIATIONS SET SDI_DESCRIPTION = 'in review' WHERE OBJECT_ID = 73");
			SensitiveDataIndicator indicator = new SensitiveDataIndicator();
			indicator.setObjectTypeId(columnType);
			indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.CLASSIFIED_UNCLASSIFIED);
			indicator.setSdiAssociationsList(List.of(new SDIAssociation(59, "Financial", "an address")));
			// Reclassifying 73 as Financial fails while the other transaction holds the row.
			assertFalse(new SensitiveDataIndicatorUpdater(administrator).updateIndicators(Map.of(columnType, List.of(73)), indicator, Map.of(), Map.of()).isRequestSuccess());
			// Rolling back undoes the description change and releases the row.
			busy.rollback();
		}
		// 73 keeps only its PII class: the failed update neither removed it nor added Financial.
		assertEquals(List.of("73 PII"), classes("SM_COLUMN", 73));
	}

	@Test
	void theSelectedTermsAreClassifiedWhereTheirTypeHasSensitiveData() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Sensitive data is switched on for the type whose id, 15, the indicator uses below.
			st.execute("UPDATE BGM_CUSTOM_TYPES SET SDI_ENABLED = 'Y' WHERE OBJECT_TYPE_ID = 15");
			st.execute("INSERT INTO BG_CATEGORIES (CATEGORY_ID, CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (61, 'Payments', 48)");
			// Two terms in one category; only 62 is selected.
			st.execute("INSERT INTO BUSINESS_TERMS (BUS_TERM_ID, BUS_TERM_NAME, CATEGORY_ID) VALUES (62, 'Account Number', 61), (63, 'Due Date', 61)");
		}
		SensitiveDataIndicator indicator = new SensitiveDataIndicator();
		indicator.setObjectTypeId(15);
		indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.CLASSIFIED_UNCLASSIFIED);
		indicator.setSdiAssociationsList(List.of(new SDIAssociation(59, "Financial", "an account")));
		assertTrue(new SensitiveDataIndicatorUpdater(administrator).updateIndicators(Map.of(15, List.of(62)), indicator, Map.of(), Map.of()).isRequestSuccess());
		// 63 gets no class, and 62 is flagged Y in its own table.
		assertEquals(List.of("62 Financial"), classes("BGM_TERM", 62, 63));
		assertEquals("Y", flag("BUSINESS_TERMS", "BUS_TERM_ID", 62));
	}

	@Test
	void theRulesOfACatalogAreClassifiedWithoutSearchCriteria() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Switches sensitive data on for type 17, the type of the rule classified below.
			st.execute("UPDATE BGM_CUSTOM_TYPES SET SDI_ENABLED = 'Y' WHERE OBJECT_TYPE_ID = 17");
			st.execute("INSERT INTO BG_CATEGORIES (CATEGORY_ID, CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (64, 'Retention', 50)");
			st.execute("INSERT INTO BG_BUSINESS_RULES (ID, NAME, CATALOG_ID) VALUES (65, 'Keep invoices', 64)");
		}
		SensitiveDataIndicator indicator = new SensitiveDataIndicator();
		indicator.setObjectTypeId(17);
		// The catalog is given as the parent, not a list of rule ids.
		indicator.setParentId(64);
		indicator.setUpdateOption(SensitiveDataIndicator.SDI_OBJECT_UPDATE_OPTION.CLASSIFIED_UNCLASSIFIED);
		indicator.setSdiAssociationsList(List.of(new SDIAssociation(59, "Financial", "invoices")));
		// An empty id list for the type, together with parent 64, classifies the rule in that
		// catalog.
		assertTrue(new SensitiveDataIndicatorUpdater(administrator).updateIndicators(Map.of(17, List.of()), indicator, Map.of(), Map.of()).isRequestSuccess());
		assertEquals(List.of("65 Financial"), classes("BGM_RULE", 65));
	}

	@Test
	void theDataDictionaryClassificationReplacesTheClassesOfATableItsColumnsAndEnvironment() throws Exception {
		// The capture as the data dictionary sends it. The selected table 53 is keyed first by the
		// table type's id, then by SM_TABLE. updateSensitivityFor asks for environment 52 and the
		// columns of table 53, and class 59 is the one inserted as Financial.
		JSONObject captured = new JSONObject().put("schemaName", "").put("searchContent", "{}").put("sceId", 52).put("bgCatalogId", "2")
				.put("selectClassification", "CLASSIFIED_UNCLASSIFIED")
				.put("objectIdsByObjectTypeId", new JSONObject().put(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "SM_TABLE"),
						new JSONObject().put("SM_TABLE", new JSONArray(List.of(53)))))
				.put("updateSensitivityFor", new JSONObject().put("updateTables", new JSONArray()).put("updateSystem", new JSONArray())
						.put("updateEnvironment", new JSONArray(List.of(52))).put("updateColumns", new JSONArray(List.of(53))))
				.put("sdiAssociationsList", new JSONArray().put(new JSONObject().put("sdiClassId", 59).put("sdiDescription", "amounts")));
		// Takes the whole capture as one JSON string; its result is not checked, only the rows it
		// leaves.
		new SensitiveDataIndicatorUpdater(administrator).updateCapturedSdiAssociations(captured.toString());
		// Table 53 gets Financial, while table 54 stays without a class.
		assertEquals(List.of("53 Financial"), classes("SM_TABLE", 53, 54));
		// 55, the one column of table 53, is classified through updateColumns.
		assertEquals(List.of("55 Financial"), classes("SM_COLUMN", 55));
		assertEquals(List.of("52 Financial"), classes("SM_ENVIRONMENT", 52));
		// The environment and the table are both flagged Y in their own tables.
		assertEquals("Y", flag("SYS_CON_ENVIRONMENTS", "SCE_ID", 52));
		assertEquals("Y", flag("SYSTEM_TABLE_METADATA", "STM_ID", 53));
	}
}
