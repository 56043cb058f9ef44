/*
 * doDataProfile drives a run. It marks the table's columns RUNNING and persists that state, then
 * always runs ROW_COUNT and NULL_COUNT. The other assessments run only when the request asks for
 * them and the subclass gives a query. Results are collected as assessment name to column id to
 * value, and one row per column is batched into the repository. Pattern assessment then runs per
 * column, and the final state is persisted. Subclasses supply the dialect queries and the pattern
 * step; the source connection belongs to the caller and is not closed here.
 */
package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

/**
 * Runs a data profile of a table on its source database: the queries of the source's dialect
 * (buildAssessmentQueries, one value per column, aliased A_&lt;column id&gt; or, for the frequent
 * values, by the quoted column name) and the pattern assessment, and stores the results in
 * COLUMN_DATA_PROFILE of the repository. The columns end COMPLETED, or FAILED with the reason.
 */
public abstract class DataQualityDbUtil {

	private static final Logger logger = LogManager.getLogger(DataQualityDbUtil.class);

	/** Assessment name to the query giving one value per column of the table. */
	public abstract Map buildAssessmentQueries(DBTable dbTable);

	/**
	 * Called once per column after the profile rows are saved; a failed status is only logged at
	 * debug level and leaves the column COMPLETED.
	 */
	public abstract RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
			SMEnvironment smEnvironment, DBTable dbTable, DBColumn dbColumn);

	/** A connection to the environment's database (password in plain text at this point). */
	public Connection getQuickConnection(DBProperties.DatabaseType dbType, SMEnvironment environment) {
		try {
			return ADSConnectionPool.getQuickConnection(environment.getDatabaseDriver(), environment.getDatabaseURL(),
					environment.getDatabaseUserName(), environment.getDatabasePassword());
		} catch (SQLException e) {
			// Failure is logged and yields null, so a caller has to check the connection before
			// passing it to doDataProfile.
			logger.error("Unable to connect to the " + dbType + " database of the environment", e);
			return null;
		}
	}

	/**
	 * Persists the given columns' job details through SystemEnvironmentHelper; doDataProfile calls
	 * it once with RUNNING and once with the final state.
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		return new SystemEnvironmentHelper().updateDataProfileJobDetails(columns, userId);
	}

	/** Profiles the columns in the table's column map and records their results and job state. */
	public RequestStatus doDataProfile(Connection quickConnection, DataProfileJobRequest request, SMEnvironment environment,
			DBTable dbTable) {
		// A null column map counts as empty, and a table with no columns returns success without
		// touching any job state.
		List<DBColumn> columns = dbTable.getColumnMap() == null ? new ArrayList<>() : new ArrayList<>(dbTable.getColumnMap().values());
		if (columns.isEmpty()) {
			return new RequestStatus(true, "No columns to profile in " + dbTable.getTableName());
		}
		// RUNNING is persisted before any source query runs, so the state is recorded before the
		// queries start.
		columns.forEach(column -> column.setDataProfileJobState("RUNNING"));
		updateDataProfileJobDetails(columns, request.getUserId());
		RequestStatus status;
		try {
			Map queries = buildAssessmentQueries(dbTable);
			Map<String, Map<Integer, String>> results = new HashMap<>();
			// These two run unconditionally because saveResults reads both maps with no null
			// check.
			for (String name : new String[] { "ROW_COUNT", "NULL_COUNT" }) {
				results.put(name, runAssessment(quickConnection, (String) queries.get(name), columns, false));
			}
			runIf(request.isDistinctValues(), "UNIQUE_VALUE_COUNT", queries, quickConnection, columns, results, false);
			runIf(request.isRepeatedValues(), "REPEATED_COUNT", queries, quickConnection, columns, results, false);
			runIf(request.isMinValue(), "MINIMUM_VALUE", queries, quickConnection, columns, results, false);
			runIf(request.isMaxValue(), "MAXIMUM_VALUE", queries, quickConnection, columns, results, false);
			// Frequent-value queries label their results by column name rather than A_<id>, hence
			// byColumnName true.
			runIf(request.isMostFrequentValue(), "MOST_FREQUENT_VALUE", queries, quickConnection, columns, results, true);
			runIf(request.isLeastFrequentValue(), "LEAST_FREQUENT_VALUE", queries, quickConnection, columns, results, true);
			saveResults(columns, results, request.getUserId());
			if (request.isMostFequentPatterns() || request.isLeastFequentPatterns()) {
				for (DBColumn column : columns) {
					RequestStatus patternStatus = doPatternAssessment(request, quickConnection, environment, dbTable, column);
					if (!patternStatus.isRequestSuccess()) {
						logger.debug("No pattern assessment for column {}", column.getColumnName());
					}
				}
			}
			columns.forEach(column -> {
				column.setDataProfileJobState("COMPLETED");
				column.setDataProfileJobFailReason("");
			});
			status = new RequestStatus(true, "Data profile completed for " + dbTable.getTableName());
		} catch (SQLException e) {
			logger.error("Data profile of table " + dbTable.getTableName() + " failed", e);
			columns.forEach(column -> {
				column.setDataProfileJobState("FAILED");
				column.setDataProfileJobFailReason(e.getMessage());
			});
			status = new RequestStatus(false, e.getMessage());
		}
		// Both outcomes reset the include flag to N, stamp the end date and persist the state once
		// more.
		columns.forEach(column -> {
			column.setIncludeInDataProfile("N");
			column.setDataProfileEndDate(Calendar.getInstance());
		});
		updateDataProfileJobDetails(columns, request.getUserId());
		return status;
	}

	private void runIf(boolean wanted, String name, Map queries, Connection connection, List<DBColumn> columns,
			Map<String, Map<Integer, String>> results, boolean byColumnName) throws SQLException {
		// An assessment the request wants but the dialect has no query for is skipped; its map
		// stays absent, and value() then yields null.
		if (wanted && queries.get(name) != null) {
			results.put(name, runAssessment(connection, (String) queries.get(name), columns, byColumnName));
		}
	}

	/** Runs one assessment query and returns its value per column id. */
	private Map<Integer, String> runAssessment(Connection connection, String query, List<DBColumn> columns, boolean byColumnName)
			throws SQLException {
		Map<Integer, String> values = new HashMap<>();
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(query)) {
			// Only the first row is read, holding one aliased value per column; with no row the
			// map stays empty and every value reads as null.
			if (rs.next()) {
				for (DBColumn column : columns) {
					values.put(column.getSTCMId(), rs.getString(byColumnName ? column.getColumnName() : "A_" + column.getSTCMId()));
				}
			}
		}
		return values;
	}

	private void saveResults(List<DBColumn> columns, Map<String, Map<Integer, String>> results, String userId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.dataqualitydbutil.insertprofile");
			for (DBColumn column : columns) {
				int id = column.getSTCMId();
				// The ROW_COUNT value is taken as the non-null count and added to the null count,
				// so 90 and 10 give a total of 100; a missing or unparsable count adds 0.
				Long nonNull = toLong(results.get("ROW_COUNT").get(id));
				Long nulls = toLong(results.get("NULL_COUNT").get(id));
				long total = (nonNull == null ? 0 : nonNull) + (nulls == null ? 0 : nulls);
				Long unique = toLong(value(results, "UNIQUE_VALUE_COUNT", id));
				ps.setInt(1, id);
				ps.setLong(2, total);
				setLong(ps, 3, unique);
				setLong(ps, 4, toLong(value(results, "REPEATED_COUNT", id)));
				setPercentage(ps, 5, unique, total);
				setLong(ps, 6, nulls);
				setPercentage(ps, 7, nulls, total);
				ps.setString(8, value(results, "MINIMUM_VALUE", id));
				ps.setString(9, value(results, "MAXIMUM_VALUE", id));
				ps.setString(10, value(results, "MOST_FREQUENT_VALUE", id));
				ps.setString(11, value(results, "LEAST_FREQUENT_VALUE", id));
				ps.setString(12, userId);
				ps.setTimestamp(13, new Timestamp(System.currentTimeMillis()));
				ps.addBatch();
			}
			// One batch for all columns on a pooled repository connection, which is released in
			// finally whether or not the batch succeeds.
			ps.executeBatch();
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	private static String value(Map<String, Map<Integer, String>> results, String name, int columnId) {
		Map<Integer, String> values = results.get(name);
		return values == null ? null : values.get(columnId);
	}

	/**
	 * Trimmed before parsing; null, blank or non-numeric text gives null instead of failing the
	 * save.
	 */
	private static Long toLong(String value) {
		try {
			return value == null ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void setLong(PreparedStatement ps, int index, Long value) throws SQLException {
		// An unknown count is stored as SQL NULL of type BIGINT, not as 0.
		if (value == null) {
			ps.setNull(index, Types.BIGINT);
		} else {
			ps.setLong(index, value);
		}
	}

	/** part / total as a percentage with two decimals; null when either is unknown or total is 0. */
	static Double percentage(Long part, long total) {
		if (part == null || total == 0) {
			return null;
		}
		// Rounds to two decimals: part 1 of total 3 gives 3333.33, rounded to 3333, divided to
		// 33.33.
		return Math.round(part * 10000.0 / total) / 100.0;
	}

	private static void setPercentage(PreparedStatement ps, int index, Long part, long total) throws SQLException {
		Double value = percentage(part, total);
		if (value == null) {
			ps.setNull(index, Types.FLOAT);
		} else {
			ps.setDouble(index, value);
		}
	}
}
