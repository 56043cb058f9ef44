/*
 * Writes a marked DBEnvironment tree into the repository through SQL statements looked up by key
 * under the prefix Q, then hands follow-up work to a background thread. saveEnvironment runs on
 * one pooled connection with auto-commit off: it finds or creates the environment row and commits,
 * sets the operation marks, writes tables and columns through saveTable, and commits again.
 * insertSdiDetails and insertTriggerStatus take the saved tree together with a reloaded one. The
 * instance methods read stored object names and source connection settings, each on its own pooled
 * connection, and log SQL errors instead of throwing them.
 */
package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.SDIClassification;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBEnvironment.DBOperation;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.ConnectionPoolManager;
import com.security.SdiClassificationDao;
import com.security.SqlQueryLoader;
import com.security.WorkflowTriggers;
import com.zalnorex.mm.util.WorkflowNodesLoader;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stores scanned or imported metadata (a DBEnvironment tree) in the repository and gives the
 * connection to the source database of an environment.
 *
 * saveEnvironment compares the incoming tree with the stored active environment
 * (DBEnvironment.markDBOperations) and applies the marks: INSERT adds rows, UPDATE rewrites them,
 * INVALIDATE sets VALID to 0 and SKIP leaves them. A fresh upload (refresh mode) first removes the
 * stored tables and columns. Afterwards a MetaDataReloadTask reloads the environment and runs the
 * SDI and workflow-status loads for the saved objects.
 */
public class MetaDataLoader {

	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	/**
	 * Prefix of every statement key used here; a full key such as Q + "inserttable" names a
	 * statement that SqlQueryLoader supplies, so the SQL text lives outside this class.
	 */
	private static final String Q = "com.brivonix.systemmanager.dataloading.metadataloader.";

	/**
	 * Every walk over the tree passes these four types to getTables, so tables, views, synonyms
	 * and components are saved, counted, checked for changes and scanned for SDI alike.
	 */
	private static final DBTable.TableType[] ALL_TYPES = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
			DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

	/**
	 * @param refreshMode   delete the stored tables and columns and load the environment afresh
	 * @param appendMode    update existing objects and invalidate the ones missing from the input
	 * @param insertMode    add new objects
	 * @param environment   the scanned or imported tree; its DBSystem gives the system id
	 * @param freshUpload   reload flag handed to the SDI load that follows the save
	 * @param overwriteMode update existing objects without invalidating missing ones
	 * @param dbHelper      comparison settings (comments, user-defined properties, empty cells)
	 * @param importSdi     store the SDI classifications found on tables and columns
	 * @return successful with a summary message (tables and columns inserted, updated and
	 *         invalidated), or unsuccessful with the error
	 */
	public static DBOperationHelper saveEnvironment(boolean refreshMode, boolean appendMode, boolean insertMode,
			DBEnvironment environment, boolean freshUpload, boolean overwriteMode, DBHelper dbHelper, boolean importSdi) {
		DBOperationHelper result = new DBOperationHelper();
		Connection con = null;
		int systemId = environment.getSystem().getSystemId();
		String userId = userOf(environment);
		// Running totals over tables and columns together: index 0 inserted, 1 updated, 2
		// invalidated; for example one new table with four new columns adds 5 to index 0.
		int[] counts = new int[3];
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off so that the object writes below form one unit that the catch
			// block can roll back.
			con.setAutoCommit(false);
			long sceId = findActiveEnvironment(con, systemId, environment.getEnvironmentName());
			// findActiveEnvironment returns 0 when no active row matches, so a new environment row
			// is created and its generated key is used.
			if (sceId <= 0) {
				sceId = insertEnvironment(con, environment, userId);
			}
			// Narrowed to int, the type DBEnvironment holds.
			environment.setEnvironmentId((int) sceId);
			// Committed on its own, so an environment row created here stays even if the table and
			// column writes that follow fail and are rolled back.
			con.commit();

			if (refreshMode) {
				// Columns are deleted before tables, and every incoming object is then marked
				// INSERT, so the whole tree is written anew.
				execute(con, Q + "deletecolumns", sceId);
				execute(con, Q + "deletetables", sceId);
				environment.markDBOpertionForAll(DBOperation.INSERT);
			} else {
				DBEnvironment stored = DatabaseUtilDAO.loadEnvironment((int) sceId, false);
				// The stored tree is first marked INVALIDATE throughout, and markDBOperations then
				// compares it with the incoming tree under the mode flags; the loop below writes
				// whatever marks the incoming tree's tables and columns carry afterwards.
				stored.markDBOpertionForAll(DBOperation.INVALIDATE);
				stored.markDBOperations(environment, refreshMode, appendMode, insertMode, overwriteMode, dbHelper);
			}

			// A version is archived only when the tree asks for one, at least one object is not
			// SKIP, and the mode is not refresh; it runs on the same connection before any object
			// is written.
			if (environment.isVersionIfChangesExists() && hasChanges(environment) && !refreshMode) {
				SystemEnvironmentHelper.archiveEnvironmentVersion(con, sceId, userId, environment.getVersionLabel(),
						environment.getChangeDescription());
			}

			// Schema order decides write order, but each table's columns are always written right
			// after that table.
			for (DBSchema schema : environment.getSchemas().values()) {
				for (DBTable table : schema.getTables(ALL_TYPES)) {
					saveTable(con, systemId, sceId, environment.getEnvironmentName(), table, userId, counts);
				}
			}
			// Runs after all objects, with the user id and environment id as its two parameters.
			execute(con, Q + "touchenvironment", userId, sceId);
			con.commit();
			result.setSuccessful(true);
			// For example: "Environment DEV saved: 12 inserted, 3 updated, 0 invalidated".
			result.setMessage("Environment " + environment.getEnvironmentName() + " saved: " + counts[0] + " inserted, "
					+ counts[1] + " updated, " + counts[2] + " invalidated");
		} catch (Exception e) {
			logger.error("Exception occured in saveEnvironment method", e);
			// Undoes the uncommitted object writes; the environment row committed earlier is not
			// affected.
			rollback(con);
			result.setSuccessful(false);
			result.setMessage(e.getMessage());
			// Returning here skips the SDI collection and the background reload, so a failed save
			// starts no follow-up work.
			return result;
		} finally {
			// Runs on success and on failure alike, before the reload thread is started.
			ADSConnectionPool.release(con);
		}

		// SDI is collected from the in-memory tree after the connection is released; without
		// importSdi the task gets an empty map.
		Map<String, List<SDIClassification>> sdiMap = importSdi ? collectSdi(environment) : new HashMap<>();
		// A new thread per save; the caller gets result at once, so the reload, SDI and workflow
		// work finish later and exceptions thrown on that thread cannot change this result.
		new Thread(new MetaDataReloadTask(environment, importSdi, sdiMap, insertMode, freshUpload)).start();
		return result;
	}

	private static String userOf(DBEnvironment environment) {
		// A "userId" entry in Map user data wins and is converted with String.valueOf, so an
		// Integer 42 gives "42"; otherwise refreshedBy is used, with null turned into an empty
		// string.
		if (environment.getUserData() instanceof Map && ((Map<?, ?>) environment.getUserData()).get("userId") != null) {
			return String.valueOf(((Map<?, ?>) environment.getUserData()).get("userId"));
		}
		return StringUtils.defaultString(environment.getRefreshedBy());
	}

	private static boolean hasChanges(DBEnvironment environment) {
		// Stops at the first table or column whose mark is not SKIP; an empty tree yields false.
		for (DBSchema schema : environment.getSchemas().values()) {
			for (DBTable table : schema.getTables(ALL_TYPES)) {
				if (table.getDBOperation() != DBOperation.SKIP) {
					return true;
				}
				// Columns are checked even when their table is SKIP, so a single changed column is
				// enough to count as a change.
				for (DBColumn column : table.getColumnMap().values()) {
					if (column.getDBOperation() != DBOperation.SKIP) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void saveTable(Connection con, int systemId, long sceId, String envName, DBTable table, String userId,
			int[] counts) throws SQLException {
		// Each table adds one to the count of its mark; SKIP and any other mark write nothing for
		// the table.
		switch (table.getDBOperation()) {
		case INSERT:
			// The generated id is stored on the table before its columns are handled, because
			// insertColumn binds table.getSTMId() as the column's parent.
			table.setSTMId(insertTable(con, systemId, sceId, envName, table, userId));
			counts[0]++;
			break;
		case UPDATE:
			updateTable(con, table, userId);
			counts[1]++;
			break;
		case INVALIDATE:
			// Invalidation writes by the table's existing STMId, so only a table that carries a
			// stored id can be invalidated.
			execute(con, Q + "invalidatetable", userId, table.getSTMId());
			counts[2]++;
			break;
		default:
			break;
		}
		// Columns are handled whatever the table's mark, so an unchanged table can still gain,
		// change or lose columns.
		for (DBColumn column : table.getColumnMap().values()) {
			switch (column.getDBOperation()) {
			case INSERT:
				// The generated id is kept on the column, where insertTriggerStatus later looks
				// for new columns.
				column.setSTCMId(insertColumn(con, systemId, sceId, envName, table, column, userId));
				counts[0]++;
				break;
			case UPDATE:
				updateColumn(con, column, userId);
				counts[1]++;
				break;
			case INVALIDATE:
				execute(con, Q + "invalidatecolumn", userId, column.getSTCMId());
				counts[2]++;
				break;
			default:
				break;
			}
		}
	}

	private static long findActiveEnvironment(Connection con, int systemId, String envName) throws SQLException {
		// Reads only the first matching row; no row gives 0, which saveEnvironment treats as not
		// found.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "activeenvironment")) {
			ps.setInt(1, systemId);
			ps.setString(2, envName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong("SCE_ID") : 0;
			}
		}
	}

	private static long insertEnvironment(Connection con, DBEnvironment environment, String userId) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery(Q + "insertenvironment"),
				Statement.RETURN_GENERATED_KEYS)) {
			// Binds nine values in statement order; userId fills both the eighth and the ninth
			// position.
			int i = 0;
			ps.setInt(++i, environment.getSystem().getSystemId());
			ps.setString(++i, environment.getSystem().getSystemName());
			ps.setString(++i, environment.getEnvironmentName());
			// getEnvironmentType() is dereferenced here, so the tree must carry an environment
			// type before it is saved.
			ps.setString(++i, environment.getEnvironmentType().name());
			ps.setString(++i, environment.getVersion());
			ps.setString(++i, environment.getVersionLabel());
			ps.setString(++i, environment.getChangeDescription());
			ps.setString(++i, userId);
			ps.setString(++i, userId);
			ps.executeUpdate();
			return generatedKey(ps);
		}
	}

	private static long generatedKey(PreparedStatement ps) throws SQLException {
		// A statement that produced no key ends in SQLException, which makes saveEnvironment roll
		// back the whole object write.
		try (ResultSet keys = ps.getGeneratedKeys()) {
			if (!keys.next()) {
				throw new SQLException("No key was generated");
			}
			return keys.getLong(1);
		}
	}

	private static int insertTable(Connection con, int systemId, long sceId, String envName, DBTable table, String userId)
			throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery(Q + "inserttable"),
				Statement.RETURN_GENERATED_KEYS)) {
			int i = 0;
			ps.setInt(++i, systemId);
			ps.setLong(++i, sceId);
			ps.setString(++i, envName);
			// After the three environment values, bindTable fills positions 4 to 38, and creator
			// and creation time then take 39 and 40, so the statement needs 40 placeholders in
			// this order.
			i = bindTable(ps, i, table, userId);
			// An empty or null creator falls back to the saving user.
			ps.setString(++i, StringUtils.defaultIfEmpty(table.getCreatedBy(), userId));
			ps.setTimestamp(++i, timestamp(table.getCreatedDateTime()));
			ps.executeUpdate();
			// The long key is narrowed to int, the type STMId holds.
			return (int) generatedKey(ps);
		}
	}

	private static void updateTable(Connection con, DBTable table, String userId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "updatetable")) {
			// bindTable fills positions 1 to 35, and the table id goes to 36 as the key of the row
			// to rewrite.
			int i = bindTable(ps, 0, table, userId);
			ps.setInt(++i, table.getSTMId());
			ps.executeUpdate();
		}
	}

	/** Binds the table fields shared by insert and update, in the order of both statements. */
	private static int bindTable(PreparedStatement ps, int i, DBTable table, String userId) throws SQLException {
		// Starts after position i and returns 35 more than it was given, so callers keep appending
		// after it.
		ps.setString(++i, table.getTableName());
		ps.setString(++i, table.getSchemaName());
		ps.setString(++i, table.getDeclarationPath());
		ps.setString(++i, table.getReferenceId());
		ps.setString(++i, table.getTableType().name());
		ps.setString(++i, table.getActualTableName());
		ps.setString(++i, table.getLogicalTableName());
		ps.setString(++i, table.getPhysicalTableName());
		ps.setString(++i, table.getTableComments());
		ps.setString(++i, table.getTableDefinition());
		ps.setString(++i, table.getTableClass());
		ps.setString(++i, table.getTableAlias());
		ps.setString(++i, table.getBusinessEntityType());
		ps.setString(++i, table.getFileType());
		ps.setString(++i, table.getFileLocation());
		ps.setInt(++i, table.getTotalRowsCount());
		// parseBooleanPossible turns the stored gap-analysis text into a boolean, which is written
		// as "Y" or "N" like the other flags.
		ps.setString(++i, yesNo(ApplicationUtil.parseBooleanPossible(table.getUsedInGapAnalysis())));
		ps.setString(++i, yesNo(table.isRootTable()));
		ps.setString(++i, table.getMetadataSource());
		ps.setString(++i, table.getExpandedLogicalName());
		ps.setInt(++i, table.isElnExpanded() ? 0 : 1);
		ps.setString(++i, yesNo(table.isSdiFlag()));
		ps.setString(++i, table.getSdiDescription());
		// The ten user-defined values always take ten consecutive positions, null ones included,
		// so the placeholder count never changes.
		String[] userDefined = { table.getUserDefined1(), table.getUserDefined2(), table.getUserDefined3(),
				table.getUserDefined4(), table.getUserDefined5(), table.getUserDefined6(), table.getUserDefined7(),
				table.getUserDefined8(), table.getUserDefined9(), table.getUserDefined10() };
		for (String value : userDefined) {
			ps.setString(++i, value);
		}
		// A missing modifier falls back to the saving user, and a missing modification time
		// becomes the current time through timestamp.
		ps.setString(++i, StringUtils.defaultIfEmpty(table.getLastModifiedBy(), userId));
		ps.setTimestamp(++i, timestamp(table.getLastModifiedDateTime()));
		return i;
	}

	private static int insertColumn(Connection con, int systemId, long sceId, String envName, DBTable table,
			DBColumn column, String userId) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(SqlQueryLoader.getQuery(Q + "insertcolumn"),
				Statement.RETURN_GENERATED_KEYS)) {
			int i = 0;
			// Five parent values come first: the table's STMId, which insertTable has just set for
			// a new table, then system, environment id and name, and table name; bindColumn fills
			// 6 to 54, and creator and creation time take 55 and 56.
			ps.setInt(++i, table.getSTMId());
			ps.setInt(++i, systemId);
			ps.setLong(++i, sceId);
			ps.setString(++i, envName);
			ps.setString(++i, table.getTableName());
			i = bindColumn(ps, i, column, userId);
			ps.setString(++i, StringUtils.defaultIfEmpty(column.getCreatedBy(), userId));
			ps.setTimestamp(++i, timestamp(column.getCreatedDatetime()));
			ps.executeUpdate();
			return (int) generatedKey(ps);
		}
	}

	private static void updateColumn(Connection con, DBColumn column, String userId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "updatecolumn")) {
			// bindColumn fills positions 1 to 49, and the column id goes to 50.
			int i = bindColumn(ps, 0, column, userId);
			ps.setInt(++i, column.getSTCMId());
			ps.executeUpdate();
		}
	}

	/** Binds the column fields shared by insert and update, in the order of both statements. */
	private static int bindColumn(PreparedStatement ps, int i, DBColumn column, String userId) throws SQLException {
		// Returns i plus 49, so callers append after the last column field.
		ps.setString(++i, column.getColumnName());
		ps.setString(++i, column.getDeclarationPath());
		ps.setString(++i, column.getReferenceId());
		// A missing entity base type is bound as null instead of being dereferenced.
		ps.setString(++i, column.getEntityBaseType() == null ? null : column.getEntityBaseType().name());
		ps.setString(++i, column.getDatatype());
		ps.setString(++i, column.getLength());
		ps.setString(++i, column.getPrecision());
		ps.setString(++i, column.getScale());
		ps.setString(++i, column.getStorageType());
		ps.setString(++i, column.getDataDomain());
		ps.setString(++i, column.getColumnComments());
		ps.setString(++i, column.getDefinition());
		ps.setString(++i, column.getLogicalColumnName());
		ps.setString(++i, column.getPhysicalColumnName());
		ps.setString(++i, column.getColumnAlias());
		ps.setString(++i, column.getColumnClass());
		ps.setString(++i, column.getDBDefaultValue());
		ps.setString(++i, column.getETLDefaultValue());
		ps.setString(++i, column.getMinimumValue());
		ps.setString(++i, column.getMaximumValue());
		ps.setString(++i, column.getPercentNullValue());
		ps.setString(++i, column.getFileStartingPosition());
		ps.setString(++i, yesNo(ApplicationUtil.parseBooleanPossible(column.getBusinessKeyFlag())));
		ps.setString(++i, yesNo(column.isPrimaryKeyFlag()));
		ps.setString(++i, yesNo(column.isForeignKeyFlag()));
		ps.setString(++i, yesNo(column.isNaturalKeyFlag()));
		ps.setString(++i, yesNo(column.isNullableFlag()));
		ps.setString(++i, yesNo(column.isIdentityFlag()));
		ps.setString(++i, column.getForeignKeyTableName());
		ps.setString(++i, column.getForeignKeyColumnName());
		ps.setInt(++i, column.getInsertOrder());
		ps.setString(++i, yesNo(ApplicationUtil.parseBooleanPossible(column.getUsedInGapAnalysis())));
		ps.setString(++i, column.getMetadataSource());
		ps.setString(++i, column.getExpandedLogicalName());
		ps.setInt(++i, column.isElnExpanded() ? 0 : 1);
		ps.setString(++i, yesNo(column.isSdiFlag()));
		ps.setString(++i, column.getSdiDescription());
		// As for tables, the ten user-defined values always take ten positions, nulls included.
		String[] userDefined = { column.getUserDefined1(), column.getUserDefined2(), column.getUserDefined3(),
				column.getUserDefined4(), column.getUserDefined5(), column.getUserDefined6(), column.getUserDefined7(),
				column.getUserDefined8(), column.getUserDefined9(), column.getUserDefined10() };
		for (String value : userDefined) {
			ps.setString(++i, value);
		}
		ps.setString(++i, StringUtils.defaultIfEmpty(column.getLastModifiedBy(), userId));
		ps.setTimestamp(++i, timestamp(column.getLastModifiedDatetime()));
		return i;
	}

	private static String yesNo(boolean flag) {
		return flag ? "Y" : "N";
	}

	private static Timestamp timestamp(Calendar calendar) {
		// A null calendar is stamped with the current time, so a timestamp bound through this
		// method is never SQL null.
		return new Timestamp(calendar == null ? System.currentTimeMillis() : calendar.getTimeInMillis());
	}

	private static void execute(Connection con, String key, Object... params) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			// Binds params to positions 1, 2 and so on in the order given; their number must match
			// the statement's placeholders.
			for (int i = 0; i < params.length; i++) {
				// setObject cannot infer a type from null, so a null value is bound as a VARCHAR
				// null.
				if (params[i] == null) {
					ps.setNull(i + 1, Types.VARCHAR);
				} else {
					ps.setObject(i + 1, params[i]);
				}
			}
			ps.executeUpdate();
		}
	}

	private static void rollback(Connection con) {
		// A failed rollback is only logged, so the caller still receives the message of the
		// exception that caused the rollback.
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("Rollback failed", e);
		}
	}

	/**
	 * SDI classifications found on the saved tables and columns, keyed by the table declaration
	 * path, and by declaration path plus "." plus column name for columns.
	 */
	private static Map<String, List<SDIClassification>> collectSdi(DBEnvironment environment) {
		// A later object with the same key replaces the earlier entry.
		Map<String, List<SDIClassification>> sdiMap = new HashMap<>();
		for (DBSchema schema : environment.getSchemas().values()) {
			for (DBTable table : schema.getTables(ALL_TYPES)) {
				if (!table.getSdiClassifications().isEmpty()) {
					sdiMap.put(table.getDeclarationPath(), table.getSdiClassifications());
				}
				for (DBColumn column : table.getColumnMap().values()) {
					if (!column.getSdiClassifications().isEmpty()) {
						// For a table with declaration path P, the column ID is keyed "P.ID", the
						// same key insertSdiDetails builds.
						sdiMap.put(table.getDeclarationPath() + "." + column.getColumnName(), column.getSdiClassifications());
					}
				}
			}
		}
		return sdiMap;
	}

	/**
	 * Stores the SDI classifications collected at save time on the objects of the reloaded
	 * environment. In insert mode the existing assignments are kept and new ones added; otherwise an
	 * object's assignments are replaced.
	 */
	public static void insertSdiDetails(DBEnvironment environment, DBEnvironment loadedEnvironment, Map dataMap,
			boolean insertMode) throws SQLException {
		// The acting user comes from the saved tree, while object ids are read from
		// loadedEnvironment.
		String userId = userOf(environment);
		int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
		int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
		// One pooled connection serves every object; nothing here changes its auto-commit setting.
		Connection con = ADSConnectionPool.getConnection();
		try {
			for (DBSchema schema : loadedEnvironment.getSchemas().values()) {
				for (DBTable table : schema.getTables(ALL_TYPES)) {
					// Looked up with the same keys collectSdi built, so a table or column whose
					// declaration path or name differs between the two trees receives nothing.
					storeSdi(con, table.getSTMId(), tableTypeId, dataMap.get(table.getDeclarationPath()), insertMode, userId);
					for (DBColumn column : table.getColumnMap().values()) {
						storeSdi(con, column.getSTCMId(), columnTypeId,
								dataMap.get(table.getDeclarationPath() + "." + column.getColumnName()), insertMode, userId);
					}
				}
			}
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static void storeSdi(Connection con, int objectId, int objectTypeId, Object classifications, boolean insertMode,
			String userId) throws SQLException {
		// Anything but a non-empty List, including a missing key, leaves the object untouched, so
		// its existing assignments stay even outside insert mode.
		if (!(classifications instanceof List) || ((List<?>) classifications).isEmpty()) {
			return;
		}
		if (!insertMode) {
			// Outside insert mode the object's old assignments are removed before the new ones are
			// added.
			execute(con, Q + "deletesdi", objectId, objectTypeId);
		}
		for (Object item : (List<?>) classifications) {
			SDIClassification classification = (SDIClassification) item;
			// A positive id is used as given; otherwise the id is resolved from the classification
			// name.
			int classId = classification.getId() > 0 ? classification.getId()
					: SdiClassificationDao.resolveClassificationId(con, classification.getName(), userId);
			execute(con, Q + "insertsdi", objectId, objectTypeId, classId, classification.getDescription(), userId);
		}
		// The type id chooses which flag statement marks the object as carrying SDI, after all its
		// assignments are written.
		execute(con, objectTypeId == ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID) ? Q + "flagtablesdi"
				: Q + "flagcolumnsdi", objectId);
	}

	/**
	 * Starts the workflows of the tables and columns this save inserted, so that they enter the
	 * trigger status (ApplicationUtil.triggerStatusTitle) of their workflow.
	 */
	public static void insertTriggerStatus(DBEnvironment environment, DBEnvironment loadedEnvironment) {
		List<Integer> tableIds = new ArrayList<>();
		List<Integer> columnIds = new ArrayList<>();
		// Marks and ids are read from the saved tree, where saveTable stored the generated ids;
		// only objects marked INSERT with an id above zero are collected.
		for (DBSchema schema : environment.getSchemas().values()) {
			for (DBTable table : schema.getTables(ALL_TYPES)) {
				if (table.getDBOperation() == DBOperation.INSERT && table.getSTMId() > 0) {
					tableIds.add(table.getSTMId());
				}
				for (DBColumn column : table.getColumnMap().values()) {
					if (column.getDBOperation() == DBOperation.INSERT && column.getSTCMId() > 0) {
						columnIds.add(column.getSTCMId());
					}
				}
			}
		}
		String userId = userOf(environment);
		// Each object type is triggered once with all its ids, and not at all when it has none.
		if (!tableIds.isEmpty()) {
			WorkflowTriggers.triggerWorkflowForObjects(tableIds, ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID),
					WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userId);
		}
		if (!columnIds.isEmpty()) {
			WorkflowTriggers.triggerWorkflowForObjects(columnIds, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID),
					WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userId);
		}
	}

	/**
	 * Names of the valid stored tables of the active environment in the form the scan selection
	 * uses: "NAME (SCHEMA)", or just the name for MySQL, Pervasive and Salesforce.
	 */
	public List<String> getExistingTables(String systemId, String environmentName, String databaseType) {
		// The comparison ignores case, so "mysql" also gives bare names.
		boolean bare = "MYSQL".equalsIgnoreCase(databaseType) || "PERVASIVE".equalsIgnoreCase(databaseType)
				|| "Salesforce".equalsIgnoreCase(databaseType);
		List<String> names = new ArrayList<>();
		for (String[] object : existingObjects(systemId, environmentName, DBTable.TableType.TABLE)) {
			// For example ORDERS in schema SALES gives "ORDERS (SALES)", or just "ORDERS" for the
			// bare types.
			names.add(bare ? object[0] : object[0] + " (" + object[1] + ")");
		}
		return names;
	}

	/** As getExistingTables, for views: "NAME (SCHEMA)(VIEW)". */
	public List<String> getExistingViews(String systemId, String environmentName, String databaseType) {
		List<String> names = new ArrayList<>();
		for (String[] object : existingObjects(systemId, environmentName, DBTable.TableType.VIEW)) {
			// For example "ORDERS_V (SALES)(VIEW)"; views never use the bare form.
			names.add(object[0] + " (" + object[1] + ")(VIEW)");
		}
		return names;
	}

	/** Synonyms as "NAME (SCHEMA)(ACTUAL TABLE)(SYNONYM)". */
	public List<String> getExistingSynonyms(String systemId, String environmentName) {
		List<String> names = new ArrayList<>();
		for (String[] object : existingObjects(systemId, environmentName, DBTable.TableType.SYNONYM)) {
			// An empty actual name still keeps its brackets: "S (SALES)()(SYNONYM)".
			names.add(object[0] + " (" + object[1] + ")(" + object[2] + ")(SYNONYM)");
		}
		return names;
	}

	/** Name without schema prefix, schema and actual name of each valid stored object of a type. */
	private List<String[]> existingObjects(String systemId, String environmentName, DBTable.TableType type) {
		List<String[]> objects = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "existingobjects");
			// The system id arrives as text and is parsed before binding; the three parameters are
			// system, environment name and type name.
			ps.setInt(1, ApplicationUtil.parseInt(systemId));
			ps.setString(2, environmentName);
			ps.setString(3, type.name());
			rs = ps.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				String schema = StringUtils.defaultString(rs.getString("SCHEMA_NAME"));
				// A name prefixed with its schema loses the prefix, so "SALES.ORDERS" with schema
				// SALES becomes "ORDERS"; a null schema becomes empty, and the prefix tested is
				// then ".".
				String name = tableName.startsWith(schema + ".") ? tableName.substring(schema.length() + 1) : tableName;
				objects.add(new String[] { name, schema, StringUtils.defaultString(rs.getString("ACTUAL_TABLE_NAME")) });
			}
		} catch (SQLException e) {
			// On an SQL error the rows read so far are still returned, so an error can look like a
			// short or empty list.
			logger.error("Exception occured in existingObjects method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return objects;
	}

	/**
	 * Connection settings of the active environment (driver, URL, user, password, type), or null
	 * when the environment is unknown.
	 */
	public DBProperties getSystemConnectionParams(String systemId, String environmentName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "connectionparams");
			ps.setInt(1, ApplicationUtil.parseInt(systemId));
			ps.setString(2, environmentName);
			rs = ps.executeQuery();
			// Only the first row is read; no row or an SQL error leads to null at the end.
			if (rs.next()) {
				DBProperties properties = new DBProperties();
				properties.setDatabaseType(DBProperties.DatabaseType.fromString(rs.getString("DATABASE_TYPE")));
				properties.setDriverName(rs.getString("DATABASE_DRIVER"));
				properties.setUrl(rs.getString("DATABASE_URL"));
				properties.setUserName(rs.getString("USER_NAME"));
				properties.setSecretCode(rs.getString("PASSWORD"));
				return properties;
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getSystemConnectionParams method", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/** A connection pool on the source database of the environment, or null when it is unknown. */
	public ConnectionPoolManager getSystemConnectionPool(String systemId, String environmentName) {
		DBProperties properties = getSystemConnectionParams(systemId, environmentName);
		// A new pool is built on every call from the stored settings.
		return properties == null ? null : new ConnectionPoolManager(properties);
	}

	public Connection getSystemConnection(String systemId, String environmentName) {
		// Passing null keeps the stored URL and password.
		return getSystemConnection(systemId, environmentName, null);
	}

	/**
	 * A direct connection to the source database of the environment. The third value replaces the
	 * stored password when given; for an MS Access environment it is the path of the database file.
	 */
	public Connection getSystemConnection(String systemId, String environmentName, String passwordOrFile) {
		DBProperties properties = getSystemConnectionParams(systemId, environmentName);
		if (properties == null) {
			return null;
		}
		String url = properties.getUrl();
		String password = properties.getSecretCode();
		// An empty value counts as none, so the stored URL and password stay.
		if (StringUtils.isNotEmpty(passwordOrFile)) {
			if (properties.getDatabaseType() == DBProperties.DatabaseType.MSACCESS) {
				url = "jdbc:ucanaccess://" + passwordOrFile;
			} else {
				password = passwordOrFile;
			}
		}
		try {
			// A failed connection is logged and returns null rather than throwing.
			return ADSConnectionPool.getQuickConnection(properties.getDriverName(), url, properties.getUserName(), password);
		} catch (SQLException e) {
			logger.error("Exception occured in getSystemConnection method", e);
			return null;
		}
	}

	/**
	 * The source rows of the active mappings that read columns of the saved environment take the
	 * columns' stored datatype, length, precision and scale.
	 */
	public static void autoUpdateSourceMetadata(String systemId, String environmentId) throws SQLException {
		syncMappings(Q + "syncsourcemetadata", systemId, environmentId);
	}

	/** As autoUpdateSourceMetadata, for the target rows of the active mappings. */
	public static void autoUpdateTargetMetadata(String systemId, String environmentId) throws SQLException {
		syncMappings(Q + "synctargetmetadata", systemId, environmentId);
	}

	private static void syncMappings(String key, String systemId, String environmentId) throws SQLException {
		// The environment id arrives as text and is parsed to a long before binding.
		long sceId = ApplicationUtil.parseLong(environmentId);
		Connection con = ADSConnectionPool.getConnection();
		try {
			// Binds six values: the environment id at positions 1 to 4 and 6, the system id at 5,
			// so both statements must use that order.
			execute(con, key, sceId, sceId, sceId, sceId, ApplicationUtil.parseInt(systemId), sceId);
		} finally {
			ADSConnectionPool.release(con);
		}
	}
}
