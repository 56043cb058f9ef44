/*
 * Tests SDI classification storage in two parts. The first saves and renames classifications under
 * a unique-name rule that ignores case. The second classifies columns loaded by MetaDataLoader,
 * then finds them by name path, counts them per classification over lineage keys, and pages
 * through them. Each test seeds uniquely named rows and reads them back through
 * SdiClassificationDao.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.SDIClassification;
import com.ads.forms.SDIClassificationForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.mindmap.form.MindMapObject;
import com.quarazo.sdi.model.SDIAssociation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SdiClassificationDaoTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	/**
	 * An empty id makes the form a new classification; every form gets the same colour, which a
	 * later assertion reads back.
	 */
	private static SDIClassificationForm form(String id, String name) {
		SDIClassificationForm form = new SDIClassificationForm();
		form.setSdiClassificationId(id);
		form.setSdiClassificationName(name);
		form.setSdiClassificationColor("#ff0000");
		return form;
	}

	@Test
	void classificationNamesStayUniqueIgnoringCase() throws Exception {
		String name = "Health " + System.nanoTime();
		assertTrue(SdiClassificationDao.saveSdiClassification(form("", name), "admin").isRequestSuccess());
		// The upper-cased copy of an existing name is refused with status -101.
		RequestStatus duplicate = SdiClassificationDao.saveSdiClassification(form("", name.toUpperCase()), "admin");
		assertFalse(duplicate.isRequestSuccess());
		assertEquals(-101, duplicate.getStatusNumber());

		String other = "Other " + System.nanoTime();
		assertTrue(SdiClassificationDao.saveSdiClassification(form("", other), "admin").isRequestSuccess());
		int otherId;
		try (Connection con = ADSConnectionPool.getConnection()) {
			// Looks the new classification up by name on an open connection to get the id used by
			// the updates below.
			otherId = SdiClassificationDao.resolveClassificationId(con, other, "admin");
		}
		// renaming onto another classification's name is refused, keeping its own name is not
		assertFalse(SdiClassificationDao.updateSdiClassification(form(String.valueOf(otherId), name), "admin").isRequestSuccess());
		assertTrue(SdiClassificationDao.updateSdiClassification(form(String.valueOf(otherId), other), "admin").isRequestSuccess());
		// The associations are keyed by classification id and carry the saved colour.
		assertEquals("#ff0000", new SdiClassificationDao().getSdiAssociations().get(otherId).getSdiColor());
	}

	@Test
	void columnsClassifiedByTheLoaderAreFoundByNameAndLineageAndCounted() throws Exception {
		String systemName = "SDI System " + System.nanoTime();
		// The system row is inserted first so that saveEnvironment files the DEV environment and
		// its HR.EMP table under it.
		int systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES (?)", systemName);
		DBSystem system = new DBSystem(systemId);
		system.setSystemName(systemName);
		DBEnvironment environment = new DBEnvironment("DEV");
		system.addEnvironment(environment);
		DBTable emp = new DBTable("HR.EMP");
		emp.setSchemaName("HR");
		for (String column : new String[] { "ID", "NAME", "SSN" }) {
			DBColumn dbColumn = new DBColumn(column);
			dbColumn.setDatatype("VARCHAR");
			emp.addColumn(dbColumn);
		}
		environment.addTable(emp);
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, environment, true, false, new DBHelper(), false).isSuccessful());

		// the importer's path: NAME is PII, SSN is PII and National Id
		DBEnvironment stored = new SystemEnvironmentHelper().loadActiveEnvironmentSchema(systemId, environment.getEnvironmentId());
		// The reloaded schema keys the table as "/HR.EMP", and its declaration path is the prefix
		// of each column key in the map below.
		DBTable storedEmp = stored.getSchema("HR").getTable("/HR.EMP");
		String pii = "PII " + System.nanoTime();
		String nationalId = "National Id " + System.nanoTime();
		Map<String, List<SDIClassification>> sdi = new HashMap<>();
		sdi.put(storedEmp.getDeclarationPath() + ".NAME", List.of(classification(pii, "name of a person")));
		// SSN gets two classifications, and the one with an empty description is PII.
		sdi.put(storedEmp.getDeclarationPath() + ".SSN", List.of(classification(pii, ""), classification(nationalId, "social security number")));
		MetaDataLoader.insertSdiDetails(environment, stored, sdi, true);

		SdiClassificationDao dao = new SdiClassificationDao();
		// The lookup ignores case on system, environment and column names.
		SDIAssociation ssn = dao.findSdiAssociation(systemName.toLowerCase(), "dev", "HR.EMP", "ssn");
		assertEquals(storedEmp.getColumn("SSN").getSTCMId(), ssn.getObjectId());
		// Names are joined by commas with "National Id" before "PII", and the description comes
		// from the classification that has one.
		assertEquals(nationalId + "," + pii, ssn.getSdiClassName());
		assertEquals("social security number", ssn.getSdiDescription());
		// A known column with no classification gives an empty name, while an unknown column gives
		// null.
		assertEquals("", dao.findSdiAssociation(systemName, "DEV", "HR.EMP", "ID").getSdiClassName());
		assertNull(dao.findSdiAssociation(systemName, "DEV", "HR.EMP", "MISSING"));

		String d = ApplicationConstants.LINEAGE_DELIMITER;
		// Each key joins names with the lineage delimiter, and the three column keys and the
		// environment key are joined by backticks.
		String keys = String.join("`", systemName.toUpperCase() + d + "DEV" + d + "HR.EMP" + d + "ID",
				systemName.toUpperCase() + d + "DEV" + d + "HR.EMP" + d + "NAME", systemName.toUpperCase() + d + "DEV" + d + "HR.EMP" + d + "SSN",
				systemName.toUpperCase() + d + "DEV");
		JSONArray stats = dao.getSdiStats(new JSONObject().put("statsType", "LINEAGE").put("lineageKeysSet", keys), Optional.empty());
		// Two classifications are counted: National Id on SSN only, 1, and PII on NAME and SSN, 2.
		assertEquals(2, stats.length());
		assertEquals(nationalId, stats.getJSONObject(0).getString("objectName"));
		assertEquals(1, stats.getJSONObject(0).getInt("objectCount"));
		assertEquals(pii, stats.getJSONObject(1).getString("objectName"));
		assertEquals(2, stats.getJSONObject(1).getInt("objectCount"));

		Map<String, Object> params = new HashMap<>(Map.of("lineageKeysSet", keys, "posStart", 0, "pageSize", 50));
		// With the count flag true the method returns a one-element list holding a total instead
		// of rows.
		assertEquals(List.of(3), dao.searchSdiAssociations(params, Optional.empty(), true));
		// The filter "national" matches part of the name, in lower case, and picks SSN alone.
		List<?> nationalIdColumns = dao.searchSdiAssociations(params, Optional.of(Map.of("sdiClassName", "national")), false);
		assertEquals(1, nationalIdColumns.size());
		assertEquals("SSN", ((MindMapObject) nationalIdColumns.get(0)).getObjectName());
	}

	private static SDIClassification classification(String name, String description) {
		SDIClassification classification = new SDIClassification();
		classification.setName(name);
		classification.setDescription(description);
		return classification;
	}

	/**
	 * Binds the parameters in order from index 1 and returns the first generated key of the
	 * insert.
	 */
	private static int insert(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}
}
