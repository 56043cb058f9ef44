/*
 * Exercises metadata loading against the test repository in four ways. MetaDataLoader saves a
 * scanned tree, saves a rescan of it in append mode, and refreshes mapping rows through
 * autoUpdateSourceMetadata. DbMetadataLoader reads through a connection stored in the repository.
 * JdbcEnvironmentLoader logs an error when its source cannot be opened. scan builds the system and
 * environment tree in memory, so a test can change one column length and drop a view between two
 * saves. The setup inserts one system whose generated id every built tree uses.
 */
package com.brivonix.systemmanager.dataloading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.ConnectionPoolManager;
import com.security.DbMetadataLoader;
import com.security.JdbcEnvironmentLoader;
import com.security.SchemaScanRequest;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MetaDataLoaderTest {

	/**
	 * Generated SYSTEM_ID of the row inserted in the setup; scan builds each DBSystem with it.
	 */
	private static int systemId;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		systemId = insert("INSERT INTO SYSTEMS (SYSTEM_NAME) VALUES ('HR System')");
	}

	/** A scan of schema HR: table EMP (ID, NAME of the given length) and, optionally, view V_EMP. */
	private static DBEnvironment scan(String nameLength, boolean withView) {
		DBSystem system = new DBSystem(systemId);
		system.setSystemName("HR System");
		// The environment name DEV is the one the mapping row in the first test refers to.
		DBEnvironment environment = new DBEnvironment("DEV");
		system.addEnvironment(environment);
		// The name carries the schema prefix. The stored tree is then looked up under schema HR as
		// "/HR.EMP".
		DBTable emp = new DBTable("HR.EMP");
		emp.setSchemaName("HR");
		DBColumn id = new DBColumn("ID");
		id.setDatatype("INT");
		id.setPrimaryKeyFlag(true);
		id.setNullableFlag(false);
		emp.addColumn(id);
		DBColumn name = new DBColumn("NAME");
		name.setDatatype("VARCHAR");
		name.setLength(nameLength);
		emp.addColumn(name);
		environment.addTable(emp);
		// The view has no columns; it exists only to be dropped by the rescan.
		if (withView) {
			DBTable view = new DBTable("HR.V_EMP");
			view.setSchemaName("HR");
			view.setTableType(DBTable.TableType.VIEW);
			environment.addTable(view);
		}
		return environment;
	}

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

	@Test
	void scannedTreeIsStoredReadBackAndUpdatedInAppendMode() throws Exception {
		DBEnvironment first = scan("50", true);
		// The rescan below differs from this first save only in the first, second, third and fifth
		// flags.
		DBOperationHelper saved = MetaDataLoader.saveEnvironment(true, false, false, first, true, false, new DBHelper(), false);
		assertTrue(saved.isSuccessful(), saved.getMessage());

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		// The environment id is read from the first tree after it has been saved.
		DBEnvironment stored = helper.loadActiveEnvironmentSchema(systemId, first.getEnvironmentId());
		assertEquals("HR System", stored.getSystem().getSystemName());
		DBSchema hr = stored.getSchema("HR");
		DBTable emp = hr.getTable("/HR.EMP");
		assertEquals("50", emp.getColumn("NAME").getLength());
		assertTrue(emp.getColumn("ID").isPrimaryKeyFlag());
		assertNotNull(hr.getTable(DBTable.TableType.VIEW, "/HR.V_EMP"));

		// A rescan in append mode: NAME grew, the view is gone and gets invalidated.
		DBOperationHelper rescanned = MetaDataLoader.saveEnvironment(false, true, true, scan("100", false), false, false,
				new DBHelper(), false);
		assertTrue(rescanned.isSuccessful(), rescanned.getMessage());
		// NAME's length change counts as the one update, and the view missing from the rescan as
		// the one invalidation.
		assertTrue(rescanned.getMessage().endsWith("0 inserted, 1 updated, 1 invalidated"), rescanned.getMessage());

		stored = helper.loadActiveEnvironmentSchema(systemId, first.getEnvironmentId());
		assertEquals("100", stored.getSchema("HR").getTable("/HR.EMP").getColumn("NAME").getLength());
		assertNull(stored.getSchema("HR").getTable(DBTable.TableType.VIEW, "/HR.V_EMP"));

		// An active mapping reading HR.EMP.NAME takes the new length after the scan's refresh.
		int mapId = insert("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME) VALUES (1, 'EMP load')");
		// The mapping row records the old length 50 and no datatype; after the refresh it should
		// hold 100 and VARCHAR.
		int rowId = insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_ID, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, SRC_COL_LENGTH) VALUES (?, ?, 'DEV', 'HR.EMP', 'NAME', '50')",
				mapId, systemId);
		MetaDataLoader.autoUpdateSourceMetadata(String.valueOf(systemId), String.valueOf(first.getEnvironmentId()));
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("SELECT SRC_COL_LENGTH, SRC_COL_DATATYPE FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?")) {
			ps.setInt(1, rowId);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertEquals("100", rs.getString(1));
				assertEquals("VARCHAR", rs.getString(2));
			}
		}
	}

	/** DbMetadataLoader reads an environment through the system connection stored in the repository. */
	@Test
	void aConnectionRefusedForItsPasswordGivesNoEnvironment() throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENV_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL,"
					+ " USER_NAME, PASSWORD) VALUES (9301, 'ACCESS', 'SQLSERVER', 'org.h2.Driver', 'jdbc:h2:mem:repositorytest', 'amm', 'amm')");
		}
		SchemaScanRequest request = new SchemaScanRequest();
		request.tableNames = List.of("USERS");

		// The password "wrong" is refused, giving null. With a null password, the call below
		// connects with the stored password and reads the table.
		assertNull(DbMetadataLoader.loadEnvironment(9301, "ACCESS", "tester", "wrong", false, null, request));
		// with the stored password the table is read
		assertEquals(1, DbMetadataLoader.loadEnvironment(9301, "ACCESS", "tester", null, false, null, request).getSchema("DefaultSchema")
				.getTables(new DBTable.TableType[] { DBTable.TableType.TABLE }).size());
	}

	/** The generic JDBC reader, which the database types without a reader of their own use. */
	@Test
	void aSchemaScanThatCannotReadTheSourceLogsAnError() {
		List<LogEvent> errors = new ArrayList<>();
		// Collects only ERROR events from JdbcEnvironmentLoader's logger. toImmutable keeps a
		// copy, because log4j can reuse mutable events.
		AbstractAppender appender = new AbstractAppender("scan", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				if (JdbcEnvironmentLoader.class.getName().equals(event.getLoggerName()) && event.getLevel() == Level.ERROR) {
					errors.add(event.toImmutable());
				}
			}
		};
		appender.start();
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		// The appender is attached to the root logger at ERROR, and updateLoggers applies the
		// change.
		context.getConfiguration().getRootLogger().addAppender(appender, Level.ERROR, null);
		context.updateLoggers();
		DBProperties props = new DBProperties();
		// IFEXISTS=TRUE makes H2 refuse to create the missing in-memory database, so the
		// connection fails.
		props.setUrl("jdbc:h2:mem:no_such_source;IFEXISTS=TRUE");
		props.setDriverName("org.h2.Driver");
		props.setUserName("scan");
		props.setSecretCode("scan");
		props.setDatabaseType(DBProperties.DatabaseType.OTHER);
		ConnectionPoolManager pool = new ConnectionPoolManager(props);
		DBHelper helper = new DBHelper();
		helper.setDatabaseType(DBProperties.DatabaseType.OTHER);
		helper.setReadTables(true);
		try {
			// The loader still returns an environment, with an empty table map, and logs exactly
			// one error.
			assertTrue(new JdbcEnvironmentLoader().createEnvironment(1, "scan", "tester", helper, true, false, pool, List.of(), List.of(),
					List.of(), null).getTableMap().isEmpty());
			assertEquals(1, errors.size());
		} finally {
			// The appender and the pool are removed even on failure, so later tests neither log
			// into this list nor keep the pool.
			context.getConfiguration().getRootLogger().removeAppender("scan");
			context.updateLoggers();
			pool.shutdown();
		}
	}
}
