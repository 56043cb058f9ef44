/*
 * Seeds one system with a DEV and a PROD environment, a QUILLWAGE table in each and three columns
 * in all. A scope row grants a user without roles the DEV environment alone.
 * SearchExporter.getMetadataSearchResults then runs with an administrator, with that user and with
 * no user, in Contains and Exact modes. Its rows are written to a workbook by
 * createGlobalSearchDataWorkbook.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The global search inside the metadata module: the columns and tables whose names or comments hold
 * the text, only in the environments the user may reach unless the user is a master, and their
 * export to Excel.
 */
class GlobalSearchTest {

	/**
	 * Built in memory with an id and an empty role list, so its scope row is its only source of
	 * access.
	 */
	private static UserDetails steward;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Taking and returning one connection starts the pool with the test resources before
		// APP_PATH is switched.
		ADSConnectionPool.release(ADSConnectionPool.getConnection());
		// the export's headers are texts of the application's language file
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		// The cast chooses the ServletContext overload; with no context, the texts are loaded
		// while APP_PATH points at the main web application.
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// Object types and permissions are loaded before any search checks a user's rights.
		MastersBag.reloadAMMObjectTypes();
		ObjectPermissionFactory.loadPermissionMap();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Fixed ids from 91 to 98 let the rows refer to each other without reading generated
			// keys; they must not already be taken in the shared database.
			st.execute("INSERT INTO SYSTEMS (SYSTEM_ID, SYSTEM_NAME) VALUES (91, 'Payroll')");
			st.execute("INSERT INTO SYS_CON_ENVIRONMENTS (SCE_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, STATUS) VALUES "
					+ "(92, 91, 'Payroll', 'DEV', 'Active'), (93, 91, 'Payroll', 'PROD', 'Active')");
			st.execute("INSERT INTO SYSTEM_TABLE_METADATA (STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES "
					+ "(94, 91, 92, 'DEV', 'QUILLWAGE'), (95, 91, 93, 'PROD', 'QUILLWAGE')");
			st.execute("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STCM_ID, STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COLUMN_COMMENTS) VALUES "
					+ "(96, 94, 91, 92, 'DEV', 'QUILLWAGE', 'GROSS', 'gross pay'), (97, 94, 91, 92, 'DEV', 'QUILLWAGE', 'NET', 'net pay'),"
					+ " (98, 95, 91, 93, 'PROD', 'QUILLWAGE', 'GROSS', 'gross pay')");
			// the steward may reach the DEV environment only
			st.execute("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_TYPE_ID, OBJECT_ID, SCOPE_OBJECT_TYPE_ID, SCOPE_OBJECT_ID) VALUES ('"
					+ AMMObjectTypes.SM_ENVIRONMENT_ID + "', '92', '" + AMMObjectTypes.ADS_USER_ID + "', 'steward')");
		}
		steward = new UserDetails();
		steward.setUserId("steward");
		steward.setRolesVo(new ArrayList<>());
	}

	/** Environment, table and column of each row found. */
	private static List<String> found(List<ArrayList<String>> rows) {
		List<String> found = new ArrayList<>();
		for (ArrayList<String> row : rows) {
			// Position 1 holds the environment, 2 the table and 11 the column name, the same
			// positions the exported sheet uses.
			found.add(row.get(1) + " " + row.get(2) + "." + row.get(11));
		}
		// A null comparator sorts in natural order, so the assertions do not depend on the order
		// of the results.
		found.sort(null);
		return found;
	}

	@Test
	void aMasterFindsTheColumnsOfEveryEnvironmentAndAStewardThoseOfTheEnvironmentsAssigned() {
		UserDetails administrator = new UserDao().getUserDetailsByUserId("Administrator");
		// Lower-case quillwage matches the upper-case table name, and the administrator sees all
		// three columns across both environments.
		assertEquals(List.of("DEV QUILLWAGE.GROSS", "DEV QUILLWAGE.NET", "PROD QUILLWAGE.GROSS"),
				found(SearchExporter.getMetadataSearchResults("quillwage", administrator, "Contains")));
		// gross pay matches through the column comment, in both environments.
		assertEquals(List.of("DEV QUILLWAGE.GROSS", "PROD QUILLWAGE.GROSS"), found(SearchExporter.getMetadataSearchResults("gross pay", administrator, "Contains")));
		// The steward gets only the two DEV columns.
		assertEquals(List.of("DEV QUILLWAGE.GROSS", "DEV QUILLWAGE.NET"), found(SearchExporter.getMetadataSearchResults("quillwage", steward, "Contains")));
	}

	@Test
	void anExactSearchForPartOfANameFindsNothing() {
		// Exact with part of a name finds nothing, while the full name finds all three columns
		// even with no user given.
		assertEquals(List.of(), found(SearchExporter.getMetadataSearchResults("quill", null, "Exact")));
		assertEquals(3, SearchExporter.getMetadataSearchResults("QUILLWAGE", null, "Exact").size());
	}

	@Test
	void theResultsAreExportedASheetAModule() {
		Map<String, List<ArrayList<String>>> results = new LinkedHashMap<>();
		// LinkedHashMap keeps the modules in insertion order, and the key Metadata becomes the
		// sheet name.
		results.put("Metadata", SearchExporter.getMetadataSearchResults("net pay", null, "Contains"));
		Workbook workbook = new SearchExporter().createGlobalSearchDataWorkbook(results);
		Sheet sheet = workbook.getSheet("Metadata");
		// Row 0 is the header row, and its cell 11 carries the column-name heading from the
		// language file.
		assertEquals("COLUMN NAME", sheet.getRow(0).getCell(11).getStringCellValue());
		assertEquals("QUILLWAGE", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("NET", sheet.getRow(1).getCell(11).getStringCellValue());
		// getLastRowNum is zero-based, so 1 means the header plus the single NET row that net pay
		// matches.
		assertEquals(1, sheet.getLastRowNum());
	}
}
