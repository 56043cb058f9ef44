/*
 * Exercises MetadataEnvironmentService against the test database. Each test creates a system with
 * a name made unique by nanoTime, plus its dev environment, then an orders table through the
 * service. The index test runs add, read, update, publish and table delete, checking that the
 * index goes with its table. Another test checks that deleting the system removes the table's
 * indexes. The import test calls the private static importFile of SystemManagementHandler by
 * reflection: once with a temporary file, which it accepts, and once with a file under target,
 * which it refuses. The helpers find the new system, environment and table by name.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The table indexes and publishing of the metadata API (the SOAP index and publish operations rest on them). */
class MetadataEnvironmentServiceIndexTest {

	@Test
	void indexesKeepTheirColumnsAreFoundByTableAndGoWithTheTable() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MetadataEnvironmentService service = new MetadataEnvironmentService(null);
		// The unique name lets getSystemId and getTableId find this run's rows rather than those
		// of another test.
		String name = "idx" + System.nanoTime();
		SMEnvironment environment = environment(service, name);
		int tableId = ordersTable(service, environment);

		SMColumn column = new SMColumn();
		column.setColumnName("order_no");
		SMIndexColumn indexColumn = new SMIndexColumn();
		indexColumn.setColumn(column);
		indexColumn.setOrdinalPosition(1);
		indexColumn.setSortOrder("DESC");
		SMIndex index = new SMIndex();
		index.setTableId(tableId);
		index.setName("ix_orders_no");
		index.setUniqueness("UNIQUE");
		// getIndexColumns returns a list the index already holds, so the column is added through
		// it.
		index.getIndexColumns().add(indexColumn);
		assertTrue(service.addIndexes(List.of(index)).isRequestSuccess());

		// The index comes back with its column by name and its sort order, so the service stores
		// the index columns along with the index.
		SMIndex stored = service.getIndexes(tableId).get(0);
		assertEquals("ix_orders_no", stored.getName());
		assertEquals("order_no", stored.getIndexColumns().get(0).getColumn().getColumnName());
		assertEquals("DESC", stored.getIndexColumns().get(0).getSortOrder());
		stored.setName("ix_orders_number");
		// The stored index keeps its id, so the update renames that same index, as getIndex by id
		// then shows.
		assertTrue(service.updateIndexes(List.of(stored)).isRequestSuccess());
		assertEquals("ix_orders_number", service.getIndex(stored.getId()).getName());

		// Publishing by the SM_TABLE node type sets the table row's STATUS to Published, which is
		// read back directly with SQL.
		assertTrue(service.publish(Node.NodeType.SM_TABLE, List.of(tableId)).isRequestSuccess());
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT STATUS FROM SYSTEM_TABLE_METADATA WHERE STM_ID = " + tableId)) {
			assertTrue(rs.next());
			assertEquals("Published", rs.getString(1));
		}

		assertTrue(service.deleteTables(List.of(tableId)).isRequestSuccess());
		// Once the table is deleted, its index id no longer resolves, and getIndex returns null
		// rather than throwing.
		assertNull(service.getIndex(stored.getId()));
	}

	@Test
	void anEnvironmentDocumentIsImportedOnlyFromTheDocumentsOrTheTemporaryFolder() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MetadataEnvironmentService service = new MetadataEnvironmentService(null);
		String name = "imp" + System.nanoTime();
		environment(service, name);
		int environmentId = service.getEnvironmentId(name, "dev");
		// SystemManagerService.importEnvironment and importDataDictionary, behind the SOAP sign-in
		Method importFile = SystemManagementHandler.class.getDeclaredMethod("importFile", SystemManagerUtil.class,
				MetadataEnvironmentService.class, int.class, String.class, String.class, boolean.class, DBProperties.Operation.class, DBHelper.class);
		importFile.setAccessible(true);
		String document = "{\"serverPlatform\":\"Linux\"}";
		// A file in the system temporary folder is accepted.
		Path uploaded = Files.writeString(Files.createTempFile(name, ".json"), document);
		RequestStatus imported = (RequestStatus) importFile.invoke(null, null, service, environmentId, uploaded.toString(), "json", true,
				DBProperties.Operation.UPDATE_APPEND, new DBHelper());
		assertTrue(imported.isRequestSuccess(), imported.getStatusMessage());
		// The same document under target lies outside the allowed folders. The refusal arrives
		// wrapped in InvocationTargetException, and its cause's message names the path.
		Path outside = Files.writeString(Path.of("target", name + ".json").toAbsolutePath(), document);
		InvocationTargetException refused = assertThrows(InvocationTargetException.class, () -> importFile.invoke(null, null, service,
				environmentId, outside.toString(), "json", true, DBProperties.Operation.UPDATE_APPEND, new DBHelper()));
		assertEquals("Invalid file path " + outside, refused.getCause().getMessage());
	}

	@Test
	void deletingASystemDeletesTheIndexesOfItsTables() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		MetadataEnvironmentService service = new MetadataEnvironmentService(null);
		String name = "sys" + System.nanoTime();
		SMEnvironment environment = environment(service, name);
		int tableId = ordersTable(service, environment);
		SMIndex index = new SMIndex();
		index.setTableId(tableId);
		index.setName("ix_orders_no");
		// This index has no columns, since only its link to the table matters here.
		assertTrue(service.addIndexes(List.of(index)).isRequestSuccess());

		assertTrue(service.deleteSystems(List.of(environment.getSystemId())).isRequestSuccess());
		// Deleting the system also removes the indexes on its table, so the lookup by the old
		// table id finds none.
		assertEquals(List.of(), service.getIndexes(tableId));
	}

	/** A new system of the given name with its environment "dev", added through the service. */
	private static SMEnvironment environment(MetadataEnvironmentService service, String name) {
		// getSystemId looks the new system up by name, so the name must be unique to the run.
		SMSystem system = new SMSystem();
		system.setSystemName(name);
		assertTrue(service.addSystems(List.of(system), false).isRequestSuccess());
		SMEnvironment environment = new SMEnvironment();
		environment.setSystemId(service.getSystemId(name));
		environment.setSystemName(name);
		environment.setSystemEnvironmentName("dev");
		assertTrue(service.addEnvironments(List.of(environment)).isRequestSuccess());
		return environment;
	}

	/** The id of a new table "orders" of the environment, added through the service. */
	private static int ordersTable(MetadataEnvironmentService service, SMEnvironment environment) {
		SMTable table = new SMTable();
		table.setSystemId(environment.getSystemId());
		// The environment id is found by system name and the environment name dev.
		table.setEnvironmentId(service.getEnvironmentId(environment.getSystemName(), "dev"));
		table.setSystemEnvironmentName("dev");
		table.setTableName("orders");
		assertTrue(service.addTables(List.of(table)).isRequestSuccess());
		return service.getTableId(environment.getSystemName(), "dev", "orders");
	}
}
