package com.quarazo.scheduler.jobs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in, on the H2 repository database, for the repository's stored procedure that syncs the
 * mapping lineage (named query com.quarazo.scheduler.jobs.syncmappinglineage, called with the sync
 * option and an out parameter for the error code; schema.sql declares it as the alias
 * SYNC_MAPPING_LINEAGE). It brings the lineage's copy of the mapping rows
 * (APPENDED_MAP_SPEC_RECORDS) in line with the active mappings: a reset (option 1) empties the
 * copy, rows marked for removal (LINEAGE_SYNC_DELTA) leave it and the delta is cleared, and the
 * rows of active mappings not yet in it are appended. The lineage engine then rebuilds its graph.
 */
public class SyncMappingLineageProcedure {

	/** The call's result: the option it ran with and the error code (0: none) its out parameter reads. */
	public static ResultSet sync(Connection connection, int syncOption, Integer errorCode) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			if (syncOption == 1) {
				statement.executeUpdate("DELETE FROM APPENDED_MAP_SPEC_RECORDS");
			}
			statement.executeUpdate("DELETE FROM APPENDED_MAP_SPEC_RECORDS WHERE MAP_SEQ_ID IN (SELECT OBJECT_ID FROM LINEAGE_SYNC_DELTA)");
			statement.executeUpdate("DELETE FROM LINEAGE_SYNC_DELTA");
			statement.executeUpdate("INSERT INTO APPENDED_MAP_SPEC_RECORDS (MAP_SEQ_ID, MAP_ID) SELECT s.MAP_SEQ_ID, s.MAP_ID FROM MAPPING_SPECIFICATION s "
					+ "JOIN MAPPING_DETAILS d ON d.MAP_ID = s.MAP_ID AND d.IS_ACTIVE = 'Y' "
					+ "WHERE NOT EXISTS (SELECT 1 FROM APPENDED_MAP_SPEC_RECORDS a WHERE a.MAP_SEQ_ID = s.MAP_SEQ_ID)");
		}
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("SYNC_OPTION", Types.INTEGER, 10, 0);
		result.addColumn("ERROR_CODE", Types.INTEGER, 10, 0);
		result.addRow(syncOption, 0);
		return result;
	}
}
