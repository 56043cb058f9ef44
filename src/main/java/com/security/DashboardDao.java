/*
 * Reads and writes dashboards, their components and the key/value settings of those components.
 * Each public method borrows a pooled connection and prepares a named SQL statement through
 * SqlQueryLoader. It binds parameters in placeholder order, maps the rows into beans, maps or
 * JSON, and hands its resources back to the pool in a finally block. Write methods return a
 * RequestStatus whose success flag and user object (a generated or given id) depend on the
 * affected row count or on the statement finishing. Component methods pair each component row with
 * key/value pairs stored under the component id and the dashboard object type, so the row insert
 * must come before the key/value save and the key/value delete follows the row delete. No state is
 * shared between calls apart from the static logger.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class DashboardDao. This class contains all database operations
 * pertaining to dashboards
 */
public class DashboardDao {

	/**
	 * Class-wide logger used by most catch blocks; failures are logged with their stack trace
	 * before being rethrown as DaoException or swallowed.
	 */
	private static final Logger logger = LogManager.getLogger(DashboardDao.class);

	/**
	 * Adds a new dashboard
	 *
	 * @param dashBoard
	 *            REPMDashBoard object that is to be added
	 * @return RequestStatus containing the status of the request to add the
	 *         dashboard. Also contains the dashboardId of the dashboard as
	 *         UserObject on successful addition
	 */
	@SneakyThrows
	public static RequestStatus addDashboard(REPMDashboard dashBoard) {
		// Lombok's @SneakyThrows on this method lets the DaoException raised in the catch block
		// leave without a throws clause, as in the other annotated methods.
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			// Prepared with the DASHBOARD_ID column name so that getGeneratedKeys can return the
			// id the database assigns to the new row.
			pStatement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.insertdashboard", new String[] { "DASHBOARD_ID" });
			// Bindings must follow the insert's placeholder order: name, description, then
			// category id.
			pStatement.setString(1, dashBoard.getDashboardName());
			pStatement.setString(2, dashBoard.getDescription());
			pStatement.setInt(3, dashBoard.getCategoryId());

			int noOfRowsAffected = pStatement.executeUpdate();
			// Success is flagged only when at least one row was inserted; with zero rows the
			// status keeps whatever flag it was created with and carries no user object.
			if (noOfRowsAffected > 0) {
				resultSet = pStatement.getGeneratedKeys();
				requestStatus.setRequestSuccess(true);
				// The generated key is read only if the driver returned a row; an insert that is
				// assigned id 42 leaves 42 as the user object, which callers use as the new
				// dashboard id.
				if (resultSet.next()) {
					requestStatus.setUserObject(resultSet.getInt(1));
				}
			}
		} catch (SQLException e) {
			// Callers receive the DaoException thrown below rather than this status; the SQL
			// detail goes only to the log, and the exception message carries just the method name.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method addDashboard", e);
			throw new DaoException("Exception Occured during Method addDashboard");
		} finally {
			// Runs on both the success and the exception path; resultSet is still null here when
			// the insert affected no rows.
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Update an existing dashboard
	 *
	 * @param dashBoard
	 *            REPMDashboard object that is to be updated
	 * @return RequestStatus containing the status of the request to update the
	 *         dashboard. Also contains the dashboardId of the dashboard as
	 *         UserObject on successful update
	 */
	@SneakyThrows
	public static RequestStatus updateDashboard(REPMDashboard dashBoard) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.updatedashboard");
			pStatement.setString(1, dashBoard.getDashboardName());
			pStatement.setString(2, dashBoard.getDescription());
			// Public access is written as the text flag "1" or "0"; loadDashboardDetails reads the
			// column back with getBoolean.
			pStatement.setString(3, dashBoard.isPublicAccess() ? "1" : "0");
			pStatement.setInt(4, dashBoard.getCategoryId());
			// The dashboard id is bound last, as the row selector; an id that matches no row
			// affects zero rows, so this method never sets the success flag.
			pStatement.setInt(5, dashBoard.getDashboardId());

			int noOfRowsAffected = pStatement.executeUpdate();
			if (noOfRowsAffected > 0) {
				requestStatus.setRequestSuccess(true);
				// The caller's own id is returned as the user object, matching the generated id
				// that addDashboard returns.
				requestStatus.setUserObject(dashBoard.getDashboardId());
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method updateDashboard", e);
			throw new DaoException("Exception Occured during Method updateDashboard");
		} finally {
			// An update opens no result set, so null fills the first slot of the release call.
			ADSConnectionPool.release(null, pStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Deletes dashboards
	 *
	 * @param dashboardIds
	 *            The ids of the dashboards which are to be deleted
	 * @return RequestStatus containing the status of the request to delete the
	 *         dashboard
	 */
	@SneakyThrows
	public static RequestStatus deleteDashboards(String dashboardIds) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.deletedashboards");
			// All ids arrive as one string bound to a single placeholder; how that string is
			// matched against rows is left to the named statement.
			pStatement.setString(1, dashboardIds);
			int noOfRowsAffected = pStatement.executeUpdate();
			// Any positive count counts as success, so a request naming several ids succeeds even
			// if only some of them matched rows.
			if (noOfRowsAffected > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method deleteDashboards", e);
			throw new DaoException("Exception Occured during Method deleteDashboards");
		} finally {
			ADSConnectionPool.release(null, pStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Loads the dashboard details with the dashboard name/description included
	 * and a flag indicating whether the dashboard is public or not
	 *
	 * @param dashboardId
	 *            The unique identifier of the dashboard
	 * @return REPMDashBoard object containing the dashboard's details
	 */
	@SneakyThrows
	public static REPMDashboard loadDashboardDetails(int dashboardId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		// When no row matches, a fresh empty dashboard is returned instead of null, so callers
		// must check its fields to detect a missing id.
		REPMDashboard dashboard = new REPMDashboard();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.loaddashboarddetails");
			pStatement.setInt(1, dashboardId);
			// The dashboard id and the dashboard object-type id are each bound twice, filling two
			// pairs of placeholders; the type constant is a string parsed here, so a non-numeric
			// constant would throw NumberFormatException.
			pStatement.setInt(2, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			pStatement.setInt(3, dashboardId);
			pStatement.setInt(4, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			resultSet = pStatement.executeQuery();
			// Only the first row is used, and the id is copied from the argument rather than read
			// from the row.
			if (resultSet.next()) {
				dashboard.setDashboardName(resultSet.getString("DASHBOARD_NAME"));
				dashboard.setDescription(resultSet.getString("DESCRIPTION"));
				dashboard.setPublicAccess(resultSet.getBoolean("PUBLIC_ACCESS"));
				dashboard.setDashboardId(dashboardId);
				// Creator, last modifier and both timestamps are grouped in a separate
				// AuditHistory attached to the dashboard.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				dashboard.setAuditHistory(auditHistory);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadDashboardDetails", e);
			throw new DaoException("Exception Occured during Method loadDashboardDetails");
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return dashboard;
	}

	/**
	 * Retrieves all the dashboard names for a given dashboard category
	 *
	 * @param catId
	 *            The unique identifier of the category
	 * @return List containing all the dashboard names for the given category
	 */
	@SneakyThrows
	public static List<String> getDashboardNames(int catId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		// Names keep the query's row order; a category with no dashboards yields an empty list,
		// not null.
		List<String> dashboardNames = new LinkedList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardnames");
			pStatement.setInt(1, catId);
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				dashboardNames.add(resultSet.getString("DASHBOARD_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getDashboardNames", e);
			throw new DaoException("Exception Occured during Method getDashboardNames");
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return dashboardNames;
	}

	/**
	 * Retrieves a list of all dashboards for a given category
	 *
	 * @param catId
	 *            The id of the category
	 * @return List containing a list of all the dashboards
	 */
	@SneakyThrows
	public static List<REPMDashboard> loadDashboardsList(int catId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		PreparedStatement categoryStatement = null;
		// Raw list that receives only REPMDashboard objects and is returned as the typed list.
		List list = new LinkedList();
		String categoryHierarchy;
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.loaddashboardslist");
			// Second statement on the same connection, run once per dashboard row to fetch that
			// dashboard's category hierarchy while the outer result set is still open.
			categoryStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.loaddashboardhierarchy");
			pStatement.setInt(1, catId);
			// After the category id, the dashboard object-type id is bound twice to fill the
			// query's remaining placeholders.
			pStatement.setInt(2, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			pStatement.setInt(3, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				REPMDashboard dBoard = new REPMDashboard();
				dBoard.setCategoryName(resultSet.getString("CATEGORY_NAME"));
				dBoard.setDashboardId(resultSet.getInt("DASHBOARD_ID"));
				dBoard.setDashboardName(resultSet.getString("DASHBOARD_NAME"));
				dBoard.setDescription(resultSet.getString("DESCRIPTION"));
				dBoard.setCategoryId(resultSet.getInt("CATEGORY_ID"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				dBoard.setAuditHistory(auditHistory);
				// Rebinds the shared hierarchy statement with the current dashboard id; the
				// previous row's result set has already been released.
				categoryStatement.setInt(1, resultSet.getInt("DASHBOARD_ID"));
				ResultSet rs = categoryStatement.executeQuery();
				while (rs.next()) {
					categoryHierarchy = rs.getString("CATEGORY_HIERARCHY");
					// Drops the first character of the hierarchy text, so "XABC" becomes "ABC";
					// the value must be non-null and non-empty, and when several rows come back
					// the last one is kept.
					categoryHierarchy = categoryHierarchy.substring(1, categoryHierarchy.length());
					dBoard.setCategoryHierarchy(categoryHierarchy);

				}
				// Each inner result set is released before the next dashboard row, so open cursors
				// do not pile up across the loop.
				ADSConnectionPool.release(rs);
				list.add(dBoard);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadChartsList", e);
			throw new DaoException("Exception Occured during Method loadChartsList");
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
			// The hierarchy statement needs its own release because the three-argument call takes
			// only one statement.
			ADSConnectionPool.release(categoryStatement);
		}
		return list;
	}

	/**
	 * This method returns JSONArray which is containing JSONObject. The
	 * JSONObject is containing all the properties of a reports.
	 *
	 * @param dashBoardId
	 * @return Dashboards reports in JSONArray
	 */
	@SneakyThrows
	public final JSONArray getDashboardReports(int dashBoardId) {
		JSONArray array = null;
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		array = new JSONArray();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardreports");
			pStatement.setInt(1, dashBoardId);
			// The second placeholder receives the literal flag "1" as a string.
			pStatement.setString(2, "1");
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				// Report-typed rows become REPORT entries only when REPORT_ENABLE is "1", and
				// disabled reports are skipped; rows of any other type go to the chart branch,
				// which is gated on CHART_ENABLE.
				if (AMMObjectTypes.REPM_REPORT_ID.equals(resultSet.getString("OBJECT_TYPE_ID"))) {// Dashboard
																									// Report
																									// Info
					if ("1".equalsIgnoreCase(resultSet.getString("REPORT_ENABLE"))) {
						JSONObject reportdetail = new JSONObject();
						reportdetail.put("componentId", resultSet.getString("DASHBOARD_COMPONENT_ID"));
						reportdetail.put("componentType", "REPORT");
						reportdetail.put("id", resultSet.getString("REPORT_ID"));
						String name = resultSet.getString("NAME");
						// The component's own name is used unless it is null, empty or the literal
						// text "undefined"; for example, NAME "undefined" with REPORT_NAME "Sales"
						// yields "Sales".
						if (name != null && !"".equals(name) && !"undefined".equals(name)) {
							reportdetail.put("name", name);
						} else {
							reportdetail.put("name", resultSet.getString("REPORT_NAME"));
						}
						reportdetail.put("categoryId", resultSet.getString("CATEGORY_ID"));
						reportdetail.put("categoryName", resultSet.getString("CATEGORY_NAME"));
						reportdetail.put("dashboardId", dashBoardId);
						// Query text for the referenced report is looked up through ReportManager,
						// once for each emitted component.
						String query = ReportManager.loadQuery("REPORTS", resultSet.getString("REPORT_ID"));
						reportdetail.put("query", query);
						reportdetail.put("rowsLimit", resultSet.getString("ROWS_LIMIT"));
						JSONObject keyValsJSON = new JSONObject();
						// Key/values are resolved with the dashboard component as parent and the
						// report as object; the chart branch below passes the report type constant
						// in the same way.
						keyValsJSON = buildKeyValuesJson(resultSet.getString("DASHBOARD_COMPONENT_ID"),
								AMMObjectTypes.REPM_DASHBOARD_ID, resultSet.getString("REPORT_ID"),
								AMMObjectTypes.REPM_REPORT_ID);
						// Stored as serialized JSON text, not as a nested object, so consumers
						// must parse it again.
						reportdetail.put("keyValuesJSON", keyValsJSON.toString());
						array.put(reportdetail);
					}
				} else if ("1".equalsIgnoreCase(resultSet.getString("CHART_ENABLE"))) {
					// Chart entries carry the same fields as report entries, plus chart type,
					// colors and properties read straight from the row.
					JSONObject chartdetail = new JSONObject();
					chartdetail.put("componentId", resultSet.getString("DASHBOARD_COMPONENT_ID"));
					chartdetail.put("componentType", "CHART");
					chartdetail.put("id", resultSet.getString("REPORT_ID"));
					String name = resultSet.getString("NAME");
					if (name != null && !"".equals(name) && !"undefined".equals(name)) {
						chartdetail.put("name", name);
					} else {
						chartdetail.put("name", resultSet.getString("REPORT_NAME"));
					}
					chartdetail.put("categoryId", resultSet.getString("CATEGORY_ID"));
					chartdetail.put("chartType", resultSet.getString("CHART_TYPE"));
					chartdetail.put("chartColors", resultSet.getString("CHART_COLORS"));
					chartdetail.put("chartProperties", resultSet.getString("CHART_PROPERTIES"));
					chartdetail.put("categoryName", resultSet.getString("CATEGORY_NAME"));
					chartdetail.put("dashboardId", dashBoardId);
					String query = ReportManager.loadQuery("REPORTS", resultSet.getString("REPORT_ID"));
					chartdetail.put("query", query);
					chartdetail.put("rowsLimit", resultSet.getString("ROWS_LIMIT"));
					JSONObject keyValsJSON = new JSONObject();
					keyValsJSON = buildKeyValuesJson(resultSet.getString("DASHBOARD_COMPONENT_ID"),
							AMMObjectTypes.REPM_DASHBOARD_ID, resultSet.getString("REPORT_ID"),
							AMMObjectTypes.REPM_REPORT_ID);
					chartdetail.put("keyValuesJSON", keyValsJSON.toString());
					array.put(chartdetail);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getDBComponentsCount", e);
			throw new DaoException("Exception Occured during Method getDBComponentsCount");
		} catch (JSONException ex) {
			LogManager.getLogger(DashboardDao.class.getName()).error("Exceptoion Occured: ", ex);
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return array;
	}

	/**
	 * Flattens a component's effective key/values into one JSON object mapping key to value. It
	 * reads the object's own pairs and the parent's pairs through KeyValueDao and merges them with
	 * KeyValueUtilHelper, which decides which side wins on a shared key.
	 */
	private static JSONObject buildKeyValuesJson(String parentId, String parentType, String objectId,
			String objectType) {
		JSONObject keyValsJSON = new JSONObject();
		// A nine-character random string is passed to the KeyValueUtil that backs the merge
		// helper.
		String n = ApplicationUtil.generateRandomString(9);
		KeyValueUtilHelper kVUtilHelper = new KeyValueUtilHelper(new KeyValueUtil(n));
		KeyValueDao keyValDao = new KeyValueDao();
		JSONArray keyValJson = keyValDao.getKeyValuesInJSON(objectType, objectId);
		// The parent's pairs are passed first and the object's pairs second, in the order
		// mergeKeyValues expects.
		JSONArray finalKvInfo = kVUtilHelper.mergeKeyValues(keyValDao.getKeyValuesInJSON(parentType, parentId),
				keyValJson);
		for (int i = 0; i < finalKvInfo.length(); i++) {
			JSONObject keyValObj = finalKvInfo.getJSONObject(i);
			// Keys and values are stored as strings; if the merged array repeats a key,
			// JSONObject.put keeps the value that appears last.
			keyValsJSON.put(String.valueOf(keyValObj.get("key")), String.valueOf(keyValObj.get("value")));
		}
		return keyValsJSON;
	}

	/**
	 * Deletes all components in a dashboard
	 *
	 * @param dashboardId
	 *            The unique identifier of the dashboard
	 * @return RequestStatus containing the status of the request to delete the
	 *         dashboard component
	 */
	@SneakyThrows
	public static RequestStatus deleteDashboardComponents(int dashboardId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStatement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.deletedashboardcomponents");
			pStatement.setInt(1, dashboardId);
			// Success is set whatever the row count, so a dashboard that has no components still
			// reports success.
			pStatement.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method deleteDashboardComponents", e);
			throw new DaoException("Exception Occured during Method deleteDashboardComponents");
		} finally {
			ADSConnectionPool.release(null, pStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Load all the categories and the dashboards inside them
	 *
	 * @return JSONObject containing all the categories and the dashboards
	 */
	@SneakyThrows
	public static JSONObject loadAllCategoriesWithDashboards() {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		JSONObject jsonObj = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.loadallcategories");
			resultSet = pStatement.executeQuery();
			JSONObject categoriesJSONObj = new JSONObject();
			while (resultSet.next()) {
				// Each category id maps to an "id:name" string; for example, id 7 named Sales
				// becomes "7" -> "7:Sales".
				categoriesJSONObj.put(resultSet.getString("CATEGORY_ID"),
						resultSet.getString("CATEGORY_ID") + ":" + resultSet.getString("CATEGORY_NAME"));
			}
			// The first result set and statement are released before the variables are reused for
			// the second query on the same connection; only the second pair reaches the finally
			// block.
			ADSConnectionPool.release(resultSet, pStatement);
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getalldashboards");
			resultSet = pStatement.executeQuery();
			JSONObject dashboardsJSONObj;
			JSONObject dashboardJSON = new JSONObject();
			while (resultSet.next()) {
				// isNull is true for a category not yet seen, so that category's first dashboard
				// creates its inner object and later ones are added to it, giving category id ->
				// {dashboard id: name}.
				if (dashboardJSON.isNull(resultSet.getString("CATEGORY_ID"))) {
					dashboardsJSONObj = new JSONObject();
					dashboardsJSONObj.put(resultSet.getString("DASHBOARD_ID"), resultSet.getString("DASHBOARD_NAME"));
					dashboardJSON.put(resultSet.getString("CATEGORY_ID"), dashboardsJSONObj);
				} else {
					dashboardsJSONObj = (JSONObject) dashboardJSON.get(resultSet.getString("CATEGORY_ID"));
					dashboardsJSONObj.put(resultSet.getString("DASHBOARD_ID"), resultSet.getString("DASHBOARD_NAME"));
					dashboardJSON.put(resultSet.getString("CATEGORY_ID"), dashboardsJSONObj);
				}
			}
			// A category without dashboards appears under "categories" but has no entry under
			// "dashboards".
			jsonObj.put("categories", categoriesJSONObj);
			jsonObj.put("dashboards", dashboardJSON);
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadAllCategoriesWithDashboards", e);
			throw new DaoException("Exception Occured during Method loadAllCategoriesWithDashboards");
		} catch (JSONException ex) {
			// A JSON failure is only logged, so a partially filled object may be returned.
			LogManager.getLogger(DashboardDao.class.getName()).error("Exception occured: ", ex);
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return jsonObj;
	}

	/**
	 * Stores the layout pattern text for one dashboard. The string id is parsed with
	 * Integer.parseInt, and a non-numeric id throws NumberFormatException, which this method does
	 * not catch.
	 */
	public static RequestStatus saveLayoutPattern(String layoutPattern, String dashboardId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.updaterepmdashboardlayoutpattern");
			pStatement.setString(1, layoutPattern);
			pStatement.setInt(2, Integer.parseInt(dashboardId));
			int noOfRowsAffected = pStatement.executeUpdate();
			// Success requires a matched row; an unknown dashboard id leaves the flag as the
			// status was created.
			if (noOfRowsAffected > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			// SQL failures are not rethrown here; the caller gets success false with the driver's
			// message.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method saveREPMDashBoardPortalLytPattern", e);
		} finally {
			ADSConnectionPool.release(null, pStatement, connection);
		}
		return requestStatus;
	}

	public static String getLayoutPattern(int dashboardId) {
		// The result stays the empty string for a missing row, a null or empty column, or a SQL
		// failure, which is only logged.
		String pattern = "";
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardportalpattern");
			pStatement.setInt(1, dashboardId);
			resultSet = pStatement.executeQuery();
			if (resultSet.next()) {
				if (resultSet.getString("LAYOUT_PATTERN") != null
						&& !"".equalsIgnoreCase(resultSet.getString("LAYOUT_PATTERN"))) {
					pattern = resultSet.getString("LAYOUT_PATTERN");
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getREPMPortalSettingsPattern", e);
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return pattern;
	}

	/***
	 * The method return a list of IDs those are already present in a dashboard
	 * It is to and object and appended in it to a JSON array together with the
	 * pattern of dashboard layout
	 *
	 * @param dashboardId
	 *            the dashboardId
	 * @return JSON data. Included list of existing object ID and the dashboard
	 *         layout pattern
	 */
	public final JSONObject getExistedIdsList(int dashboardId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		JSONArray jArray = new JSONArray();
		JSONObject finalJSON = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getobjectids");
			// The same statement runs twice, first with the report type and then with the chart
			// type, so one array holds entries such as "REPORT:12" followed by "CHART:5".
			pStatement.setInt(1, dashboardId);
			pStatement.setString(2, AMMObjectTypes.REPM_REPORT_ID);
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				String dashboardObjType = "REPORT";
				jArray.put(dashboardObjType + ":" + resultSet.getString("OBJECT_ID"));
			}
			// The report result set is released before the statement is rebound and executed
			// again.
			ADSConnectionPool.release(resultSet);
			pStatement.setInt(1, dashboardId);
			pStatement.setString(2, AMMObjectTypes.REPM_CHART_ID);
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				String dashboardObjType = "CHART";
				jArray.put(dashboardObjType + ":" + resultSet.getString("OBJECT_ID"));
			}
			// Both keys are added only when at least one object was found; a dashboard with no
			// components yields an empty JSON object.
			if (jArray.length() > 0) {
				finalJSON.put("ReportAndCharts", jArray);
				// getLayoutPattern borrows its own pooled connection while this method still holds
				// one.
				finalJSON.put("LayoutPattern", getLayoutPattern(dashboardId));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getExistedIdsList", e);
		} catch (JSONException ex) {
			LogManager.getLogger(DashboardDao.class.getName()).error("Exception Occured: ", ex);
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return finalJSON;
	}

	/**
	 * Method which return a list of component details for REPM DashBoard Select
	 * Component Grid
	 *
	 * @param dashboardId
	 *            the dashboardId
	 * @return List of maps holding the component details
	 */
	@SneakyThrows
	public static List getComponentsGridDetails(String dashboardId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		PreparedStatement categoryStatement = null;
		ResultSet resultSet = null;
		ResultSet categoryResultSet = null;
		List list = new LinkedList();
		String categoryHierarchy;
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardreportssummary");
			categoryStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmreportdao.loadreporthierarchy");
			// The report type id is bound twice, then the dashboard id as text, in placeholder
			// order.
			pStatement.setString(1, AMMObjectTypes.REPM_REPORT_ID);
			pStatement.setString(2, AMMObjectTypes.REPM_REPORT_ID);
			pStatement.setString(3, dashboardId);
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				// Raw map of string keys to the row's display values; one map per report row.
				Map componentDatail = new HashMap();
				int tempReportId = resultSet.getInt("REPORT_ID");
				componentDatail.put("componentType", "REPORT");
				componentDatail.put("id", resultSet.getString("REPORT_ID"));
				componentDatail.put("name", resultSet.getString("REPORT_NAME"));
				componentDatail.put("description", resultSet.getString("DESCRIPTION"));
				componentDatail.put("categoryName", resultSet.getString("CATEGORY_NAME"));
				componentDatail.put("createdBy", resultSet.getString("CREATED_BY"));
				// Timestamps are turned into display strings through DateFormatUtil before being
				// stored.
				componentDatail.put("createdDate",
						DateFormatUtil.getFormattedDateFromTimestamp(resultSet.getTimestamp("CREATED_DATE_TIME")));
				componentDatail.put("lastModifiedBy", resultSet.getString("LAST_MODIFIED_BY"));
				componentDatail.put("lastModifiedDate",
						DateFormatUtil.getFormattedDateFromTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				componentDatail.put("categoryId", resultSet.getString("CATEGORY_ID"));
				componentDatail.put("dashboardId", dashboardId);
				// REPORT_ID, read as an int, selects the report's hierarchy rows on the shared
				// second statement.
				categoryStatement.setInt(1, tempReportId);
				categoryResultSet = categoryStatement.executeQuery();
				while (categoryResultSet.next()) {
					categoryHierarchy = categoryResultSet.getString("CATEGORY_HIERARCHY");
					// The same first-character trim as in loadDashboardsList; the value must be
					// non-null and non-empty, and the last row wins.
					categoryHierarchy = categoryHierarchy.substring(1, categoryHierarchy.length());
					componentDatail.put("categoryHierarchy", categoryHierarchy);
				}
				ADSConnectionPool.release(categoryResultSet);
				list.add(componentDatail);
			}
			// The main result set and statement are released once the loop finishes; the finally
			// block also covers them when an exception stops the loop early.
			ADSConnectionPool.release(resultSet, pStatement);
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getComponentsGridDetails", e);
			throw new DaoException("Exception Occured during Method getComponentsGridDetails");
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
			// The hierarchy resources are released separately, including the last per-row result
			// set.
			ADSConnectionPool.release(categoryResultSet, categoryStatement);
		}
		return list;
	}

	/**
	 * Adds the components to a dashboard
	 *
	 * @param dashboardComponentsList
	 *            The list of components that are to be added
	 * @param componentId
	 *            The id of the dashboard
	 * @return The request status containing the status of the addition
	 */
	public final RequestStatus addComponentsToDashboard(Collection<REPMComponent> dashboardComponentsList,
			String componentId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatementWithColumnNames(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.addcomponentstodashboard",
					new String[] { "DASHBOARD_COMPONENT_ID" });
			// An empty collection skips the loop and leaves the status as created; the collection
			// itself must not be null.
			if (!dashboardComponentsList.isEmpty()) {
				for (REPMComponent component : dashboardComponentsList) {
					// Each component reuses the one prepared statement with fresh bindings; a null
					// name or layout cell is stored as an empty string.
					pStatement.setInt(1, component.getDashboardId());
					pStatement.setString(2, component.getComponentType());
					pStatement.setInt(3, component.getReferenceId());
					pStatement.setString(4,
							component.getComponentName() == null ? "" : component.getComponentName());
					pStatement.setString(5, component.getLayoutCell() == null ? "" : component.getLayoutCell());
					int noOfRowsAffected = pStatement.executeUpdate();
					if (noOfRowsAffected > 0) {
						resultSet = pStatement.getGeneratedKeys();
						// Success and the user object reflect the latest insert; three components
						// given keys 10, 11 and 12 leave 12 as the user object.
						requestStatus.setRequestSuccess(true);
						if (resultSet.next()) {
							requestStatus.setUserObject(resultSet.getInt(1));
							// Key/values are saved right after the insert, under the newly
							// generated component id; the componentId parameter is passed through
							// as the dashboard id.
							addKeyValuesToDashboardComponent(resultSet.getInt(1), component.getKeyValuesList(),
									componentId);
						}
					}
					ADSConnectionPool.release(resultSet);
					// Nulled after release so that the finally block does not release the same
					// result set a second time.
					resultSet = null;
				}
			}
		} catch (SQLException e) {
			// A SQL failure stops the remaining inserts and is logged and reported only through
			// the false flag, not rethrown.
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Method addComponentToDashboard", e);
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * Retrieves all the dashboard names for a given category
	 *
	 * @param catId
	 *            The unique identifier of the category
	 * @return Map containing all the dashboard names and their ids for the
	 *         given category
	 */
	@SneakyThrows
	public static Map<String, String> getDashboardNamesWithIds(int catId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		Map<String, String> dashboardNames = new HashMap<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardnameswithids");
			pStatement.setInt(1, catId);
			resultSet = pStatement.executeQuery();
			// Names are trimmed before being used as keys, so two dashboards whose trimmed names
			// match collapse into one entry holding the id read last; a null name would throw.
			while (resultSet.next()) {
				dashboardNames.put(resultSet.getString("DASHBOARD_NAME").trim(),
						resultSet.getString("DASHBOARD_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getDashboardNamesWithIds", e);
			throw new DaoException("Exception Occured during Method getDashboardNamesWithIds");
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return dashboardNames;
	}

	/*
	 * Adds the key value pairs that the user enters
	 *
	 * @param componentId The id of the component
	 *
	 * @param keyVals List of key value pairs
	 *
	 * @param dashBoardId The id of the dashboard
	 */
	private static void addKeyValuesToDashboardComponent(int componentId, List<KeyValue> keyVals, String dashBoardId) {
		// Provides parseKeyValueJson below; saveKeyValues is called statically on the class.
		KeyValueWriter keyValueWriter = new KeyValueWriter();
		try {
			JSONArray jArry = new JSONArray();
			// An empty list saves nothing; a null list would throw inside the try and only be
			// logged.
			if (!keyVals.isEmpty()) {
				keyVals.forEach((k) -> {
					try {
						JSONObject jKeyVal = new JSONObject();
						// Every pair is sent with id "0", and parseKeyValueJson turns the
						// assembled JSON back into KeyValue objects for saving.
						jKeyVal.put("id", "0");
						jKeyVal.put("key", k.getKey());
						jKeyVal.put("value", k.getValue());
						jArry.put(jKeyVal);
					} catch (JSONException ex) {
						logger.error("Exception Occured in addKeyValuesToDashboardComponent method", ex);
					}
				});
				List<KeyValue> finalKeyValList = keyValueWriter.parseKeyValueJson(jArry.toString());
				// Pairs are stored under the component id as text and the dashboard object type,
				// the same pair that getDashboardComponentDetails reads and
				// deleteDashboardComponentByComponentId deletes.
				KeyValueWriter.saveKeyValues(finalKeyValList, componentId + "", AMMObjectTypes.REPM_DASHBOARD_ID,
						dashBoardId);
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in addKeyValuesToDashboardComponent method", ex);
		}
	}

	/**
	 * Retrieves all the dashboard component details together with their key
	 * values
	 *
	 * @param catId
	 *            The identifier passed to the component query
	 * @return List containing the dashboard components
	 */
	public static List<REPMComponent> getDashboardComponentDetails(int catId) {
		Connection connection = null;
		PreparedStatement pStatement = null;
		ResultSet resultSet = null;
		List<REPMComponent> dashBoardComponentsDetails = new ArrayList<>();
		List<KeyValue> dashBoardComponentKeyVal;
		KeyValueDao dao = new KeyValueDao();
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardcomponents");
			pStatement.setInt(1, catId);
			resultSet = pStatement.executeQuery();
			while (resultSet.next()) {
				REPMComponent repmComponent = new REPMComponent();
				// Ids are read as text and parsed; a null or non-numeric value throws
				// NumberFormatException, which the catch below does not cover.
				int dashBoardComponentId = Integer.parseInt(resultSet.getString("DASHBOARD_COMPONENT_ID"));
				repmComponent.setComponentId(dashBoardComponentId);
				repmComponent.setComponentName(resultSet.getString("NAME"));
				// componentType receives the row's object type id, not the REPORT/CHART labels
				// used by the JSON methods.
				repmComponent.setComponentType(resultSet.getString("OBJECT_TYPE_ID"));
				repmComponent.setLayoutCell(resultSet.getString("LAYOUT_CELL"));
				repmComponent.setReferenceId(Integer.parseInt(resultSet.getString("OBJECT_ID")));
				// One key/value lookup per component, keyed by component id and dashboard type,
				// matching how addKeyValuesToDashboardComponent stores them.
				dashBoardComponentKeyVal = dao.retrieveKeyValue(dashBoardComponentId + "",
						AMMObjectTypes.REPM_DASHBOARD_ID);
				repmComponent.setKeyValuesList(dashBoardComponentKeyVal);
				dashBoardComponentsDetails.add(repmComponent);
			}
		} catch (SQLException | DaoException e) {
			logger.error("Exception Occured during Method getDashboardComponentDetails", e);
		} finally {
			ADSConnectionPool.release(resultSet, pStatement, connection);
		}
		return dashBoardComponentsDetails;
	}

	/**
	 * Deletes a dashboard component based on the unique identifier
	 *
	 * @param componentId
	 *            The id of the component that is needed to be deleted
	 * @return RequestStatus containing the status of the request to delete the
	 *         dashboard component
	 */
	@SneakyThrows
	public static RequestStatus deleteDashboardComponentByComponentId(int componentId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pStatement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmdashboarddao.dltdbcompntbycompntid");
			pStatement.setInt(1, componentId);
			// The component row is deleted first, then the key/value pairs stored under its id and
			// the dashboard type are removed.
			pStatement.executeUpdate();
			KeyValueDao dao = new KeyValueDao();
			dao.deleteKeys(AMMObjectTypes.REPM_DASHBOARD_ID, componentId+"");
			// Success is set once both steps finish, whatever number of rows the delete affected.
			requestStatus.setRequestSuccess(true);

		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method deleteDashboardComponent by component id", e);
			throw new DaoException("Exception Occured during Method deleteDashboardComponent by component id");
		} finally {
			ADSConnectionPool.release(null, pStatement, connection);
		}
		return requestStatus;
	}
}
