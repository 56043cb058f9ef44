/*
 * Reads and writes project release records through named SQL queries loaded by SqlQueryLoader.
 * Each method takes a pooled connection from ADSConnectionPool and releases it in its own finally
 * block. The write methods (create, update, validate, confirm, delete) report their outcome in a
 * RequestStatus with a per-operation code, then record a history event through HistoryDao tagged
 * with the release object type. The read methods fill Release, Project, ComboUtil or JSON chart
 * objects; on an exception inside their try block they log it and return whatever was built so
 * far, often nothing. The list and combo methods build SQL text by splicing in sorting tokens, an
 * optional where clause and '?' values, then run it through ApplicationUtil.executeDynamicQuery.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.ProjectForm;
import com.cs.cmm.common.vo.Release;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every public method is static, so callers reach them through the class name without an instance.
 */
public class ReleaseDao {

	/**
	 * Creating an instance calls CommonDao.getDateTime and drops its return value; none of the
	 * static methods below depend on an instance being built.
	 */
	public ReleaseDao() {
		super();
		CommonDao.getDateTime();
	}

	private static final Logger logger = LogManager.getLogger(ReleaseDao.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Palette cycled by the three chart methods: row i of a chart result gets chartColors[i % 20],
	 * because each loop resets its index to 0 when it reaches 20, the length of this array. If the
	 * array length changes, those reset checks must change with it, or an index past the end
	 * throws ArrayIndexOutOfBoundsException and the catch cuts the chart short.
	 */
	private static String[] chartColors = { "#DB2929", "#DFB32D", "#36E936", "#4199F3", "#86D0EE", "#8496B0",
			"#FFC000", "#7F7F7F", "#A8D08D", "#1A87B2", "#27AAE1", "#CFFC6E", "#F3903F", "#2B9A68", "#E93E3A",
			"#FDC70C", "#B9AAC0", "#0D0069", "#FFF33B", "#FBB040" };

	/**
	 * Deletes one release by id and reports the outcome. Status number -98 with "Delete failed!"
	 * marks both a zero-row delete and an exception, so callers cannot tell the two apart by the
	 * code alone.
	 */
	public static RequestStatus deleteRelease(int releaseId, String loginUserId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		StringBuilder description = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.dltrelase");
			preparedStatement.setInt(1, releaseId);
			// executeUpdate returns the number of rows removed; zero means no release had this id.
			if (preparedStatement.executeUpdate() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-98);
				requestStatus.setStatusMessage("Delete failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}

			description = new StringBuilder();
			description.append("\nRECORD DELETED");

			// Runs after the delete whether or not a row was removed, with the literal event type
			// 4. An exception here, for example from parsing RM_RELEASE_ID, is caught below and
			// replaces an earlier success with the -98 failure status.
			HistoryDao.insertHistoryEvent(4, description.toString(), releaseId,
					Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), loginUserId);
		} catch (Exception exception) {
			logger.error("Exception Occured in deleteRelease method", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed!");
		} finally {
			// Passes null in the result-set slot because this method opens no result set.
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Loads one release by id, including its ten user-defined fields and the full migration status
	 * styling. A missing id or any exception leaves the returned Release as freshly constructed,
	 * never null, so callers must check a field such as the id to see whether a row was found.
	 */
	public static Release getReleaseDetails(int releaseId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		MigrationStatus status = null;
		Release release = new Release();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.getprojreleasedtls");
			preparedStatement.setInt(1, releaseId);
			resultSet = preparedStatement.executeQuery();
			// The query is keyed by id, so only the first row is read.
			if (resultSet.next()) {
				release.setReleaseId(resultSet.getInt("RELEASEID"));
				release.setReleaseName(resultSet.getString("RELEASENAME"));
				release.setReleaseDate(
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("RELEASE_DATE")));
				release.setReleaseDateWithoutChange(resultSet.getString("RELEASE_DATE_WITHOUT_CHANGE"));
				release.setChangeControllNumber(resultSet.getString("CHANGE_CONTROL_NUMBER"));
				release.setReleaseOwner(resultSet.getString("RELEASE_OWNER"));
				release.setReleaseDescription(resultSet.getString("RELEASEDESC"));

				status = release.getMigrationStatus();
				status.setMigrationStatusId(resultSet.getInt("RELEASESTATUSID"));
				release.setUserDefinedField1(resultSet.getString("USER_DEFINED_FIELD1"));
				release.setUserDefinedField2(resultSet.getString("USER_DEFINED_FIELD2"));
				release.setUserDefinedField3(resultSet.getString("USER_DEFINED_FIELD3"));
				release.setUserDefinedField4(resultSet.getString("USER_DEFINED_FIELD4"));
				release.setUserDefinedField5(resultSet.getString("USER_DEFINED_FIELD5"));
				release.setUserDefinedField6(resultSet.getString("USER_DEFINED_FIELD6"));
				release.setUserDefinedField7(resultSet.getString("USER_DEFINED_FIELD7"));
				release.setUserDefinedField8(resultSet.getString("USER_DEFINED_FIELD8"));
				release.setUserDefinedField9(resultSet.getString("USER_DEFINED_FIELD9"));
				release.setUserDefinedField10(resultSet.getString("USER_DEFINED_FIELD10"));
				status.setMigrationStatusName(resultSet.getString("MIGRATIONSTATUSNAME"));
				status.setDescription(resultSet.getString("MIGRATIONSTATUSDESC"));
				status.setColor(resultSet.getString("MIGRATIONSTATUSCOLOR"));
				status.setFontColor(resultSet.getString("MIGRATIONSTATUSFONTCOLOR"));
				status.setBorderColor(resultSet.getString("MIGRATIONSTATUSBORDERCOLOR"));
				status.setBorderType(resultSet.getString("MIGRATIONSTATUSBORDERTYPE"));
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getReleaseDetails method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return release;
	}

	/**
	 * Lists the releases of one project, optionally filtered by a caller-supplied SQL condition
	 * and ordered by the sort settings derived from sorting. Each row becomes a Release carrying
	 * creation and last-modification audit data plus status styling. Errors are logged and yield
	 * the rows read so far, possibly an empty list.
	 */
	public static List<Release> getReleases(int projectId, String whereCondition, String sorting) {
		Connection connection = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Release release = null;
		String sqlQuery = "";
		HashMap<String, Object> hashMap = null;
		List<Release> reslist = new LinkedList<Release>();
		try {
			connection = ADSConnectionPool.getConnection();
			new ReleaseProjectDao();
			// getSortingForm turns the sorting string into the values that replace the SORTINGBY
			// and SORTINGON tokens in the query template.
			ProjectForm projectForm = ReleaseProjectDao.getSortingForm(sorting);

			if (whereCondition != null) {
				// A condition such as OWNER IS NULL becomes (OWNER IS NULL OR OWNER = ''), so rows
				// holding empty strings also match a null filter; every IS NULL in the condition
				// is rewritten in the second half.
				if (whereCondition.contains("IS NULL")) {
					whereCondition = "(" + whereCondition + " OR " + whereCondition.replaceAll("IS NULL", "= ''") + ")";
				}
				// The where template is chosen whenever a condition is given, so an empty string
				// also takes this branch and is spliced in as is, unlike
				// getProjectAndReleaseCombo, which treats empty like null.
				sqlQuery = SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.getprojectreleaseswithwhere")
						.replaceAll("WHERE_CONDITION", whereCondition)
						.replaceAll("SORTINGBY", projectForm.getReleaseSortingBy())
						.replaceAll("SORTINGON", projectForm.getReleaseSortingOn());
			} else {
				sqlQuery = SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.getprojectreleases")
						.replaceAll("SORTINGBY", projectForm.getReleaseSortingBy())
						.replaceAll("SORTINGON", projectForm.getReleaseSortingOn());
			}

			// Placeholders are filled in order, one "?" at a time
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeAdd);
			// The values are written into the SQL text, not bound as parameters, because
			// executeDynamicQuery receives a finished string. The sequence is add type, object
			// type, edit type, edit type, object type, project id, add type, object type, and it
			// must match the template's placeholder order. The where clause and sort values are
			// spliced in first, so any '?' they contain would be consumed by these calls.
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + AMMObjectTypes.RM_RELEASE_ID);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeEdit);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeEdit);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + AMMObjectTypes.RM_RELEASE_ID);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + projectId);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeAdd);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + AMMObjectTypes.RM_RELEASE_ID);
			// executeDynamicQuery returns a map holding both the result set and the statement that
			// produced it; the statement is kept only so the finally block can release it with the
			// connection.
			hashMap = ApplicationUtil.executeDynamicQuery(connection, sqlQuery, 0, 0);
			resultSet = (ResultSet) hashMap.get("ResultSet");
			callableStatement = (CallableStatement) hashMap.get("CallableStatement");
			while (resultSet.next()) {
				release = new Release();
				release.setProjectId(projectId);
				release.setReleaseId(resultSet.getInt("RELEASEID"));
				release.setReleaseName(resultSet.getString("RELEASENAME"));
				release.setReleaseDate(
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("RELEASE_DATE")));
				release.setReleaseOwner(resultSet.getString("RELEASE_OWNER"));
				release.setChangeControllNumber(resultSet.getString("CHANGE_CONTROL_NUMBER"));
				release.setReleaseDescription(resultSet.getString("RELEASEDESC"));
				release.setCreatedBy(resultSet.getString("CREATED_BY"));
				release.setCreatedDate(DateFormatUtil
						.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("CREATED_DATE_TIME")));
				release.setModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				release.setLastModifiedDate(DateFormatUtil
						.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				// The status columns here use the RELEASESTATUS prefix, while getReleaseDetails
				// fills the same Release fields from MIGRATIONSTATUS-prefixed columns, so each
				// query must alias its columns to match the method that reads it.
				release.getMigrationStatus().setMigrationStatusId(resultSet.getInt("RELEASESTATUSID"));
				release.getMigrationStatus().setMigrationStatusName(resultSet.getString("RELEASESTATUSNAME"));
				release.getMigrationStatus().setColor(resultSet.getString("RELEASESTATUSCOLOR"));
				release.getMigrationStatus().setFontColor(resultSet.getString("RELEASESTATUSFONTCOLOR"));
				release.getMigrationStatus().setBorderColor(resultSet.getString("RELEASESTATUSBORDERCOLOR"));
				release.getMigrationStatus().setBorderType(resultSet.getString("RELEASESTATUSBORDERTYPE"));
				release.getMigrationStatus().setDescription(resultSet.getString("RELEASESTATUSDESC"));
				reslist.add(release);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getReleases method", exception);
		} finally {
			// Releases the statement taken from executeDynamicQuery's map; if that call failed,
			// both the result set and the statement are still null here.
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return reslist;
	}

	/**
	 * Runs a fixed query with no parameters and returns one Project per row, with that row's
	 * release data and status styling written into the nested Release. Which rows appear is
	 * decided entirely by the named query. On error, the projects read so far are returned.
	 */
	public static ArrayList<Project> getSchedulerData() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		ArrayList<Project> projects = new ArrayList<Project>();

		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.getshedulardata");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				Project project = new Project();
				project.setProjectId(resultSet.getInt("PROJECTID"));
				project.setProjectName(resultSet.getString("PROJECTNAME"));
				project.setProjectDescription(resultSet.getString("PROJECTDESC"));
				project.getRelease().setReleaseId(resultSet.getInt("RELEASEID"));
				project.getRelease().setReleaseName(resultSet.getString("RELEASENAME"));
				project.getRelease().setReleaseDate(DateFormatUtil
						.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("RELEASE_DATE")));
				project.getRelease().setReleaseOwner(resultSet.getString("RELEASE_OWNER"));
				project.getRelease().setChangeControllNumber(resultSet.getString("CHANGE_CONTROL_NUMBER"));
				project.getRelease().setReleaseDescription(resultSet.getString("RELEASEDESC"));
				project.getRelease().getMigrationStatus()
						.setMigrationStatusId(resultSet.getInt("RELEASESTATUSID"));
				project.getRelease().getMigrationStatus()
						.setMigrationStatusName(resultSet.getString("RELEASESTATUSNAME"));
				project.getRelease().getMigrationStatus().setColor(resultSet.getString("RELEASESTATUSCOLOR"));
				project.getRelease().getMigrationStatus()
						.setFontColor(resultSet.getString("RELEASESTATUSFONTCOLOR"));
				project.getRelease().getMigrationStatus()
						.setBorderColor(resultSet.getString("RELEASESTATUSBORDERCOLOR"));
				project.getRelease().getMigrationStatus()
						.setBorderType(resultSet.getString("RELEASESTATUSBORDERTYPE"));
				project.getRelease().getMigrationStatus()
						.setDescription(resultSet.getString("RELEASESTATUSDESC"));
				projects.add(project);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getReleases method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}

		return projects;
	}

	/**
	 * Inserts a new release for release.getProjectId, then records an add history event for it. A
	 * license check runs first and can reject the request with status 500 before any connection is
	 * taken. Insert failures and exceptions both give -100 with "Create failed!".
	 */
	public static RequestStatus createRelease(Release release, String loginUserId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement_2 = null;
		ResultSet resultSet = null;

		RequestStatus requestStatus = new RequestStatus();

		if (!ApplicationUtil.canCreateRMRelease()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage(
					"New Release cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			// This early return happens before the try, so there is nothing to release.
			return requestStatus;
		}

		try {
			connection = ADSConnectionPool.getConnection();
			StringBuilder description = null;

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.instreleasevalues");
			preparedStatement.setInt(1, release.getProjectId());
			// The name is trimmed both here and in the history text, so a null name throws and
			// ends in the catch as a failed create.
			preparedStatement.setString(2, release.getReleaseName().trim());
			// The date is converted with DateFormatUtil.getTimeStampWithoutTime; updateRelease
			// uses the same conversion, so both write paths store release dates in one form.
			preparedStatement.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(release.getReleaseDate()));
			preparedStatement.setString(4, release.getReleaseDescription());
			preparedStatement.setString(5, release.getChangeControllNumber());
			preparedStatement.setString(6, release.getReleaseOwner());
			preparedStatement.setString(7, release.getUserDefinedField1());
			preparedStatement.setString(8, release.getUserDefinedField2());
			preparedStatement.setString(9, release.getUserDefinedField3());
			preparedStatement.setString(10, release.getUserDefinedField4());
			preparedStatement.setString(11, release.getUserDefinedField5());
			preparedStatement.setString(12, release.getUserDefinedField6());
			preparedStatement.setString(13, release.getUserDefinedField7());
			preparedStatement.setString(14, release.getUserDefinedField8());
			preparedStatement.setString(15, release.getUserDefinedField9());
			preparedStatement.setString(16, release.getUserDefinedField10());
			// Zero inserted rows sets the failure status, but execution still continues to the id
			// lookup and the history step.
			if (preparedStatement.executeUpdate() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
				
			}
			ADSConnectionPool.release(preparedStatement);
			// The new row's id is not read back from the insert. Instead, the RELEASEID column of
			// this separate query is taken as the id of the release just created, and the history
			// entry is attached to whatever id it returns.
			preparedStatement_2 = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.sltmaxreleaseid");
			resultSet = preparedStatement_2.executeQuery();
	

			description = new StringBuilder();
			description.append("\nName: ").append(release.getReleaseName().trim());
			description.append("\nDescription: ").append(release.getReleaseDescription());

			// If the lookup returns no row, the create still counts as successful but no history
			// event is written.
			if (resultSet.next()) {
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, description.toString(),
						resultSet.getInt("RELEASEID"), Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID),
						loginUserId);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in createRelease method", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(resultSet, preparedStatement_2, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Overwrites the editable fields of one release, including its project, status and ten
	 * user-defined fields, keyed by release.getReleaseId, then logs an edit history event. Zero
	 * updated rows and exceptions both produce -99 with "Update failed!".
	 */
	public static RequestStatus updateRelease(Release release, String loginUserId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		StringBuilder description = null;

		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.updtreleasenamedescstatus");
			// Unlike in createRelease, the name is bound and logged untrimmed. The indexes must
			// match the template's placeholder order: seventeen field values, then the release id
			// as parameter 18.
			preparedStatement.setString(1, release.getReleaseName());
			preparedStatement.setString(2, release.getReleaseDescription());
			preparedStatement.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(release.getReleaseDate()));
			preparedStatement.setString(4, release.getChangeControllNumber());
			preparedStatement.setInt(5, release.getMigrationStatus().getMigrationStatusId());
			preparedStatement.setString(6, release.getReleaseOwner());
			preparedStatement.setInt(7, release.getProjectId());
			preparedStatement.setString(8, release.getUserDefinedField1());
			preparedStatement.setString(9, release.getUserDefinedField2());
			preparedStatement.setString(10, release.getUserDefinedField3());
			preparedStatement.setString(11, release.getUserDefinedField4());
			preparedStatement.setString(12, release.getUserDefinedField5());
			preparedStatement.setString(13, release.getUserDefinedField6());
			preparedStatement.setString(14, release.getUserDefinedField7());
			preparedStatement.setString(15, release.getUserDefinedField8());
			preparedStatement.setString(16, release.getUserDefinedField9());
			preparedStatement.setString(17, release.getUserDefinedField10());
			preparedStatement.setInt(18, release.getReleaseId());
			if (preparedStatement.executeUpdate() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-99);
				requestStatus.setStatusMessage("Update failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}

			description = new StringBuilder();
			description.append("\nName: ").append(release.getReleaseName());
			description.append("\nDescription: ").append(release.getReleaseDescription());
			// ApplicationUtil resolves the status id to its display name, so the history text
			// shows the name as of this update rather than the raw id.
			description.append("\nStatus: ")
					.append(ApplicationUtil.getMigrationStatusName(release.getMigrationStatus().getMigrationStatusId()));

			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, description.toString(),
					release.getReleaseId(), Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), loginUserId);
		} catch (Exception exception) {
			logger.error("Exception Occured in updateRelease method ", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed!");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}

	/**
	 * Sets the release's status to the fixed value 3 through the shared status query and records a
	 * status-change history event naming that status. Failure gives -101 with "Validation
	 * failed!". Only the release id of the argument is used.
	 */
	public static RequestStatus validateRelease(Release release, String loginUserId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		StringBuilder description = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.updtreleasestatus");
			// The value 3 appears twice, here and in the history text below; the two must stay
			// equal so the log names the status that was actually written.
			preparedStatement.setInt(1, 3);
			preparedStatement.setInt(2, release.getReleaseId());
			if (preparedStatement.executeUpdate() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-101);
				requestStatus.setStatusMessage("Validation failed!");
			} else {
				requestStatus.setRequestSuccess(true);
				
			}

			description = new StringBuilder();
			description.append("\nStatus: ")
					.append(ApplicationUtil.getMigrationStatusName(3));

			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeStatusChange, description.toString(),
					release.getReleaseId(), Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), loginUserId);
		} catch (Exception exception) {
			logger.error("Exception Occured in validateRelease method", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-101);
			requestStatus.setStatusMessage("Validation failed!");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Same flow as validateRelease, with status value 4 and failure code -102 with "Confirmation
	 * failed!"; the two methods differ only in these constants and messages.
	 */
	public static RequestStatus confirmRelease(Release release, String loginUserId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		StringBuilder description = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.updtreleasestatus");
			// As in validateRelease, this value is repeated in the history lookup below and must
			// stay in step with it.
			preparedStatement.setInt(1, 4);
			preparedStatement.setInt(2, release.getReleaseId());
			if (preparedStatement.executeUpdate() <= 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-102);
				requestStatus.setStatusMessage("Confirmation failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}

			description = new StringBuilder();
			description.append("\nStatus: ")
					.append(ApplicationUtil.getMigrationStatusName(4));

			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeStatusChange, description.toString(),
					release.getReleaseId(), Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), loginUserId);
		} catch (Exception exception) {
			logger.error("Exception Occured in confirmRelease method", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-102);
			requestStatus.setStatusMessage("Confirmation failed!");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Builds pie-chart data for one release: each row becomes an object with RO_COUNT, a palette
	 * COLOR and the MIGRATIONSTATUSNAME it counts. releaseId arrives as text and is parsed here; a
	 * non-numeric id raises NumberFormatException, which is logged, and an empty array is
	 * returned.
	 */
	public static JSONArray getReleaseStatusChartData(String releaseId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject object = null;
		JSONArray array = new JSONArray();
		int colorIndex = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.report.modules.releaseplan.releasestatuspiechartdata");
			preparedStatement.setInt(1, Integer.parseInt(releaseId));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				object = new JSONObject();
				// RO_COUNT is read with getString, so the JSON carries the count as a string, for
				// example "12" rather than 12.
				object.put("RO_COUNT", resultSet.getString("RO_COUNT"));
				object.put("COLOR", chartColors[colorIndex]);
				object.put("MIGRATIONSTATUSNAME", resultSet.getString("MIGRATIONSTATUSNAME"));
				array.put(object);
				colorIndex++;
				// Wraps the index after the twentieth row: rows 0 to 19 take colors 0 to 19, and
				// row 20 starts again at color 0.
				if (colorIndex == 20) {
					colorIndex = 0;
				}
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getChartData method: releaseId; "
					+ ApplicationUtil.replaceCLRFString(releaseId), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return array;
	}

	/**
	 * Same pattern as getReleaseStatusChartData, except each row gives RO_COUNT and
	 * MIGRATION_OBJECT_OWNER instead of a status name. Colors are again assigned by row order,
	 * starting from the first palette entry.
	 */
	public static JSONArray getReleaseObjectsByUserChartData(String releaseId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject object = null;
		JSONArray array = new JSONArray();
		int colorIndex = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers");
			preparedStatement.setInt(1, Integer.parseInt(releaseId));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				object = new JSONObject();
				object.put("RO_COUNT", resultSet.getString("RO_COUNT"));
				object.put("COLOR", chartColors[colorIndex]);
				object.put("MIGRATION_OBJECT_OWNER", resultSet.getString("MIGRATION_OBJECT_OWNER"));
				array.put(object);
				colorIndex++;
				if (colorIndex == 20) {
					colorIndex = 0;
				}
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getUserAssignedToReleaseObjects method: releaseId; "
					+ ApplicationUtil.replaceCLRFString(releaseId), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return array;
	}

	/**
	 * Third chart variant: each row gives RO_COUNT and MIGRATIONOBJECTTYPENAME for one release.
	 * Each chart restarts at color 0, so the same color can stand for different categories across
	 * the three charts.
	 */
	public static JSONArray getObjectTypeChartData(String releaseId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		JSONObject object = null;
		JSONArray array = new JSONArray();
		int colorIndex = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata");
			preparedStatement.setInt(1, Integer.parseInt(releaseId));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				object = new JSONObject();
				object.put("RO_COUNT", resultSet.getString("RO_COUNT"));
				object.put("COLOR", chartColors[colorIndex]);
				object.put("MIGRATIONOBJECTTYPENAME", resultSet.getString("MIGRATIONOBJECTTYPENAME"));
				array.put(object);
				colorIndex++;
				if (colorIndex == 20) {
					colorIndex = 0;
				}
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getObjectTypesChartData method: releaseId; "
					+ ApplicationUtil.replaceCLRFString(releaseId), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return array;
	}

	/**
	 * Returns text/value pairs for a drop-down: releases of a project when releaseCombo is true,
	 * otherwise projects. The release branch picks one of two templates depending on whether
	 * whereCondition is null or empty. Any exception, including a non-numeric projectId in the
	 * release branch, leaves the list with only the entries read so far.
	 */
	public static List<ComboUtil> getProjectAndReleaseCombo(boolean releaseCombo, String whereCondition, String projectId,
			String sorting) {
		Connection connection = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		List<ComboUtil> list = new ArrayList<ComboUtil>();
		String sqlQuery = "";
		ComboUtil combo = null;
		HashMap<String, Object> hashMap = null;
		try {
			connection = ADSConnectionPool.getConnection();
			new ReleaseProjectDao();
			ProjectForm projectForm = ReleaseProjectDao.getSortingForm(sorting);

			if (releaseCombo) {
				if (whereCondition == null || "".equalsIgnoreCase(whereCondition)) {
					sqlQuery = SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.sltrelcmbwithoutwhr")
							.replaceAll("SORTINGBY", projectForm.getReleaseSortingBy())
							.replaceAll("SORTINGON", projectForm.getReleaseSortingOn());
					// Seven values here, one fewer than in getReleases: add type, object type,
					// edit type, object type, project id, add type, object type. Integer.parseInt
					// rejects a non-numeric projectId before the query runs.
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeAdd);
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + AMMObjectTypes.RM_RELEASE_ID);
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeEdit);
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + AMMObjectTypes.RM_RELEASE_ID);
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + Integer.parseInt(projectId));
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + DatabaseUtil.historyTypeAdd);
					sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + AMMObjectTypes.RM_RELEASE_ID);
				} else {
					// Only the first '?' is replaced, with the project id. The condition and sort
					// tokens are spliced in before that, so a '?' inside the condition would
					// receive the id instead.
					sqlQuery = StringUtils.replaceOnce(SqlQueryLoader.getQuery(
							"com.cs.cmm.projects.dao.releasedao.selectreleasecombo").replaceAll("WHERE_CONDITION",
							whereCondition).replaceAll("SORTINGBY", projectForm.getReleaseSortingBy()).replaceAll(
							"SORTINGON", projectForm.getReleaseSortingOn()), "?", "" + Integer.parseInt(projectId));
				}
			} else {
				// Project branch: projectId is neither parsed nor used here, and the first '?' of
				// the project template receives the add history type. The form's project sort
				// settings are used instead of the release ones.
				sqlQuery = StringUtils.replaceOnce(
						SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.selectprojectcombo").replaceAll(
								"SORTINGBY", projectForm.getProjectSortingBy()).replaceAll("SORTINGON",
								projectForm.getProjectSortingOn()), "?", "" + DatabaseUtil.historyTypeAdd);
			}
			hashMap = ApplicationUtil.executeDynamicQuery(connection, sqlQuery, 0, 0);
			resultSet = (ResultSet) hashMap.get("ResultSet");
			callableStatement = (CallableStatement) hashMap.get("CallableStatement");
			// Each row must carry OBJECT_NAME and OBJECT_VALUE columns; all three templates share
			// these aliases, so one loop reads any of them.
			while (resultSet.next()) {
				combo = new ComboUtil();
				combo.setText(resultSet.getString("OBJECT_NAME"));
				combo.setValue(resultSet.getString("OBJECT_VALUE"));
				list.add(combo);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getProjectAndReleaseCombo method: projectId; "
					+ ApplicationUtil.replaceCLRFString(projectId), exception);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return list;
	}

	/**
	 * Builds a user filter list framed by two fixed entries, ALL first and Unassigned last, with
	 * each USER_ID in between used as both text and value. If the query fails partway, the list
	 * keeps ALL and the users read so far but lacks Unassigned.
	 */
	public static List<ComboUtil> getAllUsersCombo() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<ComboUtil> list = new ArrayList<ComboUtil>();
		ComboUtil combo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.sltuserslist");
			resultSet = preparedStatement.executeQuery();
			combo = new ComboUtil();
			combo.setText("ALL");
			combo.setValue("ALL");
			list.add(combo);
			while (resultSet.next()) {
				combo = new ComboUtil();
				combo.setText(resultSet.getString("USER_ID"));
				combo.setValue(resultSet.getString("USER_ID"));
				list.add(combo);
			}
			combo = new ComboUtil();
			combo.setText("Unassigned");
			combo.setValue("Unassigned");
			list.add(combo);
		} catch (Exception exception) {
			logger.error("Exception Occured in getAllUsers method: " + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return list;
	}

	/**
	 * Object-type filter list: ALL first, then one entry per type with its name as text and its id
	 * as value; unlike getAllUsersCombo, no trailing entry is added.
	 */
	public static List<ComboUtil> getObjectTypeCombo() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<ComboUtil> list = new ArrayList<ComboUtil>();
		ComboUtil combo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.sltobjecttypeslist");
			resultSet = preparedStatement.executeQuery();
			combo = new ComboUtil();
			combo.setText("ALL");
			combo.setValue("ALL");
			list.add(combo);
			while (resultSet.next()) {
				combo = new ComboUtil();
				combo.setText(resultSet.getString("MIGRATIONOBJECTTYPENAME"));
				combo.setValue(resultSet.getString("MIGRATIONOBJECTTYPEID"));
				list.add(combo);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getObjectTypes method : " + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return list;
	}

	/**
	 * Status filter list: ALL first, then each migration status with its name shown and its id as
	 * value. The ALL value is text while the rest are numeric ids, so consumers must check for
	 * "ALL" before parsing.
	 */
	public static List<ComboUtil> getReleaseStatusCombo() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<ComboUtil> list = new ArrayList<ComboUtil>();
		ComboUtil combo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.sltreleasestatuslist");
			resultSet = preparedStatement.executeQuery();
			combo = new ComboUtil();
			combo.setText("ALL");
			combo.setValue("ALL");
			list.add(combo);
			while (resultSet.next()) {
				combo = new ComboUtil();
				combo.setText(resultSet.getString("MIGRATIONSTATUSNAME"));
				combo.setValue(resultSet.getString("MIGRATIONSTATUSID"));
				list.add(combo);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getReleaseStatuses method :" + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return list;
	}

	/**
	 * Returns the names of one project's releases as a raw List of Strings, in query order; errors
	 * inside the try give the names read so far.
	 */
	public static List getReleaseNamesForProject(int projectId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List releases = new ArrayList();
		// The connection is taken before the try, so an exception from getConnection reaches the
		// caller instead of being logged as in the other methods.
		connection = ADSConnectionPool.getConnection();
		try {
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.getallreleasesforpro");
			preparedStatement.setInt(1, projectId);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				releases.add(resultSet.getString("RELEASENAME"));
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getReleaseNamesforProject method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return releases;
	}

	/**
	 * Reports whether the name-check query returns any row for this release name and project name;
	 * the project is matched by name, not id. A database error also yields false, so a failed
	 * check looks the same as a name that is free.
	 */
	public static boolean isReleaseNameExisting(String releaseName, String projectName) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		boolean result = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.releasedao.checkreleasename");
			preparedStatement.setString(1, releaseName);
			preparedStatement.setString(2, projectName);

			resultSet = preparedStatement.executeQuery();
			// One row is enough; the rows are neither counted nor read.
			if (resultSet.next()) {
				result = true;
			}
		} catch (Exception exception) {
			logger.error("Exception occured in method isReleaseNameExisting: " + exception.getMessage(),
					exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return result;
	}
}
