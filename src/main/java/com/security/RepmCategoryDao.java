/*
 * Reads and writes report categories through static JDBC calls: adding, updating and deleting a
 * category, loading one or all categories, and loading the reports, dashboards and sub categories
 * under a category. Each method gets its own connection from ADSConnectionPool and prepares a
 * statement from a query key through SqlQueryLoader. It binds parameters by position, maps result
 * columns onto value objects and releases what it opened in a finally block, so the methods share
 * no state and can be called in any order. SQL failures are logged and rethrown as DaoException,
 * which @SneakyThrows lets escape without a throws clause.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * This Class interacts with the database through SQL queries. This class has
 * methods to save categories create , update , delete , get hierarchy of the
 * categories.
 */
public class RepmCategoryDao {
	/**
	 * Shared by every method; each catch block logs the full SQLException here, because the
	 * DaoException thrown afterwards carries only a fixed message and not the cause, so this log
	 * holds the only stack trace.
	 */
	private static final Logger logger = LogManager
			.getLogger(RepmCategoryDao.class);

	/**
	 * This method is used to save Category information into database.
	 *
	 * @param categoryInfo
	 *            This is REPMCategory class object, it has REPM category data
	 *            details.
	 * @return This will return RequestStatus details, with the generated
	 *         category id as user object.
	 */
	@SneakyThrows
	public static RequestStatus addCategory(REPMCategory categoryInfo) {
		// Declared outside the try so the finally block can release whatever was opened, even when
		// a later step fails and the variables are still null.
		Connection connection = null;
		PreparedStatement statementAdd = null;
		ResultSet resultSet = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			// Asks the driver to return the CATEGORY_ID column as a generated key, which
			// getGeneratedKeys reads after the insert.
			statementAdd = SqlQueryLoader.prepareStatementWithColumnNames(
					connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.insertcategory",
					new String[] { "CATEGORY_ID" });

			// Parameters are bound in the order name, description, parent id, which must match the
			// placeholders of the insert query.
			statementAdd.setString(1, categoryInfo.getCategoryName());
			statementAdd.setString(2, categoryInfo.getDescription());
			statementAdd.setInt(3, categoryInfo.getParentCategoryId());
			int checkvalue = statementAdd.executeUpdate();
			// Success is set only when at least one row was inserted; with zero rows the status
			// keeps whatever the new RequestStatus holds by default and carries no id.
			if (checkvalue > 0) {
				resultSet = statementAdd.getGeneratedKeys();
				reqStatus.setRequestSuccess(true);
				// The generated id becomes the user object only if the driver returned a key row,
				// so a successful status can still have no user object.
				if (resultSet.next()) {
					reqStatus.setUserObject(resultSet.getInt(1));
				}
			}
		} catch (SQLException e) {
			// Status fields set here are not seen by the caller, because the method throws instead
			// of returning reqStatus.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method addCategory", e);
			throw new DaoException(
					"Exception Occured during Method addCategory");
		} finally {
			// The generated key result set is opened only on a successful insert, so it may still
			// be null here.
			ADSConnectionPool.release(resultSet, statementAdd, connection);
		}
		return reqStatus;
	}

	/**
	 * This method is used to update Category information into database.
	 *
	 * @param categoryInfo
	 *            This is REPMCategory class object, it has REPM category data
	 *            details.
	 * @return This will return RequestStatus details.
	 */
	@SneakyThrows
	public static RequestStatus updateCategory(REPMCategory categoryInfo) {
		Connection connection = null;
		PreparedStatement statementUpdate = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			statementUpdate = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.updatecategory");

			// Binds name and description first and the category id last, matching the update query
			// where the id selects the row to change.
			statementUpdate.setString(1, categoryInfo.getCategoryName());
			statementUpdate.setString(2, categoryInfo.getDescription());
			statementUpdate.setInt(3, categoryInfo.getCategoryId());
			int checkvalue = statementUpdate.executeUpdate();
			// An id that matches no row updates nothing, so success stays unset rather than
			// failing; on success the caller gets back the same id it passed in.
			if (checkvalue > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setUserObject(categoryInfo.getCategoryId());
			}
		} catch (SQLException e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method updateCategory", e);
			throw new DaoException(
					"Exception Occured during Method updateCategory");
		} finally {
			// No result set is opened by an update, so null is passed in its place.
			ADSConnectionPool.release(null, statementUpdate, connection);
		}
		return reqStatus;
	}

	/**
	 * This method is used to delete the Category information from database.
	 *
	 * @param categoryId
	 *            This is Category id that need to be deleted.
	 * @return This will return RequestStatus details.
	 */
	@SneakyThrows
	public static RequestStatus deleteCategory(int categoryId) {
		Connection connection = null;
		PreparedStatement statementDelete = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			statementDelete = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.deletecategory");

			// The only parameter is the id of the category to delete; removing its children or
			// reports is left to the query itself or to the caller, for example using
			// getCategoryIdsToDelete.
			statementDelete.setInt(1, categoryId);
			int checkvalue = statementDelete.executeUpdate();
			// Zero affected rows, such as an id that does not exist, leaves success unset and sets
			// no message.
			if (checkvalue > 0) {
				reqStatus.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method deleteCategory", e);
			throw new DaoException(
					"Exception Occured during Method deleteCategory");
		} finally {
			ADSConnectionPool.release(null, statementDelete, connection);
		}
		return reqStatus;
	}

	/**
	 * This method is used to retrieve the Category information from database.
	 *
	 * @param categoryId
	 *            This is Category id .
	 * @return This will return details of REPMCategory object, which will have
	 *         category and audit history details.
	 */
	@SneakyThrows
	public static REPMCategory loadCategoryDetails(int categoryId) {
		Connection connection = null;
		PreparedStatement statementLoad = null;
		ResultSet queryResult = null;
		// Created before the query so an unknown id still returns a non-null object, holding only
		// what its constructor sets, since categoryId is filled in only when a row is found.
		REPMCategory categoryInfo = new REPMCategory();
		try {
			connection = ADSConnectionPool.getConnection();
			statementLoad = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.loadcategorydetails");
			// The query takes the category id and the category object type id twice, in positions
			// 1 and 3 and in positions 2 and 4; the type id is kept as a string constant and
			// parsed here, so a non-numeric constant would throw NumberFormatException.
			statementLoad.setInt(1, categoryId);
			statementLoad.setInt(2,
					Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
			statementLoad.setInt(3, categoryId);
			statementLoad.setInt(4,
					Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
			queryResult = statementLoad.executeQuery();
			// Only the first row is read; any further rows the query returns are ignored.
			if (queryResult.next()) {
				categoryInfo.setCategoryId(categoryId);
				categoryInfo.setCategoryName(queryResult
						.getString("CATEGORY_NAME"));
				categoryInfo.setDescription(queryResult
						.getString("DESCRIPTION"));
				categoryInfo.setParentCategoryId(queryResult
						.getInt("PARENT_CATEGORY_ID"));
				// The audit columns come from the same row as the category fields, which is why
				// the object type id is bound into the query.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(queryResult.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(queryResult
						.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(queryResult
						.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(queryResult
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				categoryInfo.setAuditHistory(auditHistory);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadCategoryDetails",
					e);
			throw new DaoException(
					"Exception Occured during Method loadCategoryDetails");
		} finally {
			ADSConnectionPool.release(queryResult, statementLoad, connection);
		}
		return categoryInfo;
	}

	/**
	 * This method is used to retrieve all Category information from database.
	 *
	 * @return This will return List of REPMCategory object, which will have
	 *         categories object data.
	 */
	@SneakyThrows
	public static List<REPMCategory> loadAllCategories() {
		Connection connection = null;
		PreparedStatement statementLoadAll = null;
		ResultSet queryResult = null;
		// A LinkedList is filled in the row order of the query; an empty table gives an empty
		// list, never null.
		List<REPMCategory> REPMCategoryList = new LinkedList<REPMCategory>();
		try {
			connection = ADSConnectionPool.getConnection();
			statementLoadAll = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.loadallcategories");
			queryResult = statementLoadAll.executeQuery();
			while (queryResult.next()) {
				REPMCategory repmcategoryDto = new REPMCategory();
				// Fills only id, name, description and parent id; unlike loadCategoriesList this
				// leaves parent name, hierarchy and audit history unset.
				repmcategoryDto.setCategoryId(queryResult
						.getInt("CATEGORY_ID"));
				repmcategoryDto.setCategoryName(queryResult
						.getString("CATEGORY_NAME"));
				repmcategoryDto.setDescription(queryResult
						.getString("DESCRIPTION"));
				repmcategoryDto.setParentCategoryId(queryResult
						.getInt("PARENT_CATEGORY_ID"));
				REPMCategoryList.add(repmcategoryDto);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadAllCategories", e);
			throw new DaoException(
					"Exception Occured during Method loadAllCategories");
		} finally {
			ADSConnectionPool.release(queryResult, statementLoadAll, connection);
		}
		return REPMCategoryList;
	}

	/**
	 * This method is used to retrieve the names of the sub categories of a
	 * category from database.
	 *
	 * @param parentCategoryId
	 *            This is parent Category id .
	 * @return This will return the list of category names.
	 */
	@SneakyThrows
	public static List<String> loadCategoryNames(int parentCategoryId) {
		Connection connection = null;
		PreparedStatement statementLoadCategoryNames = null;
		ResultSet queryResult = null;
		// Holds one name per row of the query for the given parent id; a category with no children
		// gives an empty list.
		List<String> categoryNames = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statementLoadCategoryNames = SqlQueryLoader.prepareStatement(
					connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.loadcategorynames");
			statementLoadCategoryNames.setInt(1, parentCategoryId);
			queryResult = statementLoadCategoryNames.executeQuery();
			while (queryResult.next()) {
				categoryNames.add(queryResult.getString("CATEGORY_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadCategoryNames", e);
			throw new DaoException(
					"Exception Occured during Method loadCategoryNames");
		} finally {
			ADSConnectionPool.release(queryResult, statementLoadCategoryNames,
					connection);
		}
		return categoryNames;
	}

	/**
	 * This method is used to retrieve all Category information from database.
	 *
	 * @return This will return List of REPMCategory object, which will have
	 *         categories object data.
	 */
	@SneakyThrows
	public static List<REPMCategory> loadCategoriesList() {
		Connection connection = null;
		PreparedStatement statementLoadCategoriesList = null;
		// A second statement is prepared once and re-executed for every category row, rather than
		// being prepared inside the loop.
		PreparedStatement statementLoadHierarchy = null;
		ResultSet queryResult = null;
		ResultSet resultCategoryHierarchy = null;
		List<REPMCategory> REPMCategoryList = new LinkedList<REPMCategory>();
		try {
			connection = ADSConnectionPool.getConnection();
			statementLoadCategoriesList = SqlQueryLoader.prepareStatement(
					connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.loadcategorieslist");
			statementLoadHierarchy = SqlQueryLoader.prepareStatement(
					connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.loadcategorieshierarchy");
			// Both placeholders of the list query take the category object type id, parsed from
			// its string constant.
			statementLoadCategoriesList.setInt(1,
					Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
			statementLoadCategoriesList.setInt(2,
					Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
			queryResult = statementLoadCategoriesList.executeQuery();
			while (queryResult.next()) {
				REPMCategory repmcategoryDto = new REPMCategory();
				repmcategoryDto.setCategoryId(queryResult
						.getInt("CATEGORY_ID"));
				repmcategoryDto.setCategoryName(queryResult
						.getString("CATEGORY_NAME"));
				repmcategoryDto.setDescription(queryResult
						.getString("DESCRIPTION"));
				repmcategoryDto.setParentCategoryId(queryResult
						.getInt("PARENT_CATEGORY_ID"));
				repmcategoryDto.setParentCategoryName(queryResult.getString("PARENT_CATEGORY_NAME"));

				// The hierarchy query is keyed by the current row's CATEGORY_ID and is run while
				// the outer result set is still open, so both cursors are live on the same
				// connection at once.
				statementLoadHierarchy.setInt(1,
						queryResult.getInt("CATEGORY_ID"));
				resultCategoryHierarchy = statementLoadHierarchy
						.executeQuery();
				if (resultCategoryHierarchy.next()) {
					String categoryHierarchyName = resultCategoryHierarchy
							.getString("CATEGORY_HIERARCHY");
					// A null hierarchy leaves the field unset; otherwise substring(1, length)
					// keeps characters 1 through length minus 1, so a 12-character value becomes
					// 11 characters.
					if (categoryHierarchyName != null) {
						// Drop the leading character of the hierarchy path
						repmcategoryDto.setCategoryHierarchy(categoryHierarchyName
								.substring(1, categoryHierarchyName.length()));
					}
				}
				// Each per-row hierarchy result set is released here before the next execute; the
				// finally block releases the last one again along with the statement.
				ADSConnectionPool.release(resultCategoryHierarchy);

				// Audit data comes from the outer list row, not from the hierarchy query.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(queryResult.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(queryResult.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(queryResult.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(queryResult.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				repmcategoryDto.setAuditHistory(auditHistory);

				REPMCategoryList.add(repmcategoryDto);
			}
		} catch (SQLException e) {
			logger.error(
					"Exception Occured during Method loadCategoriesList", e);
			throw new DaoException(
					"Exception Occured during Method loadCategoriesList");
		} finally {
			ADSConnectionPool.release(resultCategoryHierarchy, statementLoadHierarchy);
			ADSConnectionPool.release(queryResult, statementLoadCategoriesList, connection);
		}
		return REPMCategoryList;
	}
	
	
	/**
	 * This method is used to retrieve the category node information
	 * involved in generating the Reporting tree.
	 * 
	 * @param categoryId
	 *            This is category id for which the tree related data is retrieved.
	 * @param treeType
	 *            This is the type of tree, which decides the data retrieved.
	 * @return This will return category tree related data.
	 */
	@SneakyThrows
	public static REPMCategory loadCategoryDataToTree(int categoryId, String treeType) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet queryResult = null;
		// Created before any query so the returned object always carries the requested id, even
		// when treeType matches none of the branches below.
		REPMCategory categoryBO = new REPMCategory();
		try {
			connection = ADSConnectionPool.getConnection();
			categoryBO.setCategoryId(categoryId);
			// treeType picks which of the three queries run: REPORTING_TREE runs all three,
			// REPORTS_TREE only reports, DASHBOARDS_TREE only dashboards and CATEGORIES_TREE only
			// sub categories; for example DASHBOARDS_TREE skips this block and the last one.
			if("REPORTING_TREE".equals(treeType) || "REPORTS_TREE".equals(treeType)) {
				// Fetch all reports associated with this category node
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.reportingmanager.dao.repmcategorydao.loadreportsbycategoryid");
				statement.setInt(1, categoryId);
				queryResult = statement.executeQuery();
				while (queryResult.next()) {
					// Convert all the report related information
					// into REPMReport object
					REPMReport reportBO = new REPMReport();
					reportBO.setReportName(queryResult.getString("REPORT_NAME"));
					reportBO.setDescription(queryResult.getString("DESCRIPTION"));
					reportBO.setPublicAccess(queryResult.getBoolean("PUBLIC_ACCESS"));
					reportBO.setCategoryId(queryResult.getInt("CATEGORY_ID"));
					reportBO.setReportId(queryResult.getInt("REPORT_ID"));
					categoryBO.addReport(reportBO);
				}
				// Released without the connection, which stays open for the following blocks; the
				// variables are then reused for the next query.
				ADSConnectionPool.release(queryResult, statement, null);
			}
			
			// The constant is on the left of equals, so a null treeType runs no query and the
			// method returns an object holding only its id.
			if("REPORTING_TREE".equals(treeType) || "DASHBOARDS_TREE".equals(treeType)) {
				// Fetch all dashboards associated with this category node
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.reportingmanager.dao.repmcategorydao.loaddashboardsbycategoryid");
				statement.setInt(1, categoryId);
				queryResult = statement.executeQuery();
				while (queryResult.next()) {
					// Convert all the dashboard related information
					// into REPMDashboard object
					REPMDashboard dashboardBO = new REPMDashboard();
					dashboardBO.setDashboardName(queryResult.getString("DASHBOARD_NAME"));
					dashboardBO.setDescription(queryResult.getString("DESCRIPTION"));
					dashboardBO.setPublicAccess(queryResult.getBoolean("PUBLIC_ACCESS"));
					dashboardBO.setCategoryId(queryResult.getInt("CATEGORY_ID"));
					dashboardBO.setDashboardId(queryResult.getInt("DASHBOARD_ID"));
					categoryBO.addDashboard(dashboardBO);
				}
				// Same release as for reports, keeping the connection for the sub category query.
				ADSConnectionPool.release(queryResult, statement, null);
			}
			
			if("REPORTING_TREE".equals(treeType) || "CATEGORIES_TREE".equals(treeType)) {
				// Fetch all sub categories
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.reportingmanager.dao.repmcategorydao.loadsubcategoriesbycatid");
				statement.setInt(1, categoryId);
				queryResult = statement.executeQuery();
				while (queryResult.next()) {
					// Convert all the sub categories related information
					// into REPMCategory object
					REPMCategory subCategoryBO = new REPMCategory();
					subCategoryBO.setCategoryId(queryResult.getInt("CATEGORY_ID"));
					subCategoryBO.setCategoryName(queryResult.getString("CATEGORY_NAME"));
					subCategoryBO.setDescription(queryResult.getString("DESCRIPTION"));
					subCategoryBO.setParentCategoryId(queryResult.getInt("PARENT_CATEGORY_ID"));
					// The sub category statement and result set are not released inside this
					// block; the finally block closes them with the connection, since they are the
					// last values held in the variables.
					categoryBO.addCategory(subCategoryBO);
				}	
			}			
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadCategoryDataToTree",e);
			throw new DaoException("Exception Occured during Method loadCategoryDataToTree");
		} finally {
			// Releases whichever statement and result set the variables last held together with
			// the connection.
			ADSConnectionPool.release(queryResult, statement, connection);
		}
		return categoryBO;
	}

	/**
	 * Loads the reports of one category as a flat list, using the same query key and column
	 * mapping as the reports branch of loadCategoryDataToTree; an empty category gives an empty
	 * list.
	 */
	@SneakyThrows
	public static List<REPMReport> loadReports(int categoryId) {
		Connection connection = null;
		PreparedStatement statementLoadReports = null;
		ResultSet queryResult = null;
		List<REPMReport> REPMReportList = new LinkedList<REPMReport>();
		try {
			connection = ADSConnectionPool.getConnection();
			statementLoadReports = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingmanager.dao.repmcategorydao.loadreportsbycategoryid");
			statementLoadReports.setInt(1, categoryId);
			queryResult = statementLoadReports.executeQuery();
			while (queryResult.next()) {
				REPMReport reportBO = new REPMReport();
				reportBO.setReportName(queryResult.getString("REPORT_NAME"));
				reportBO.setDescription(queryResult.getString("DESCRIPTION"));
				reportBO.setPublicAccess(queryResult.getBoolean("PUBLIC_ACCESS"));
				reportBO.setCategoryId(queryResult.getInt("CATEGORY_ID"));
				reportBO.setReportId(queryResult.getInt("REPORT_ID"));
				REPMReportList.add(reportBO);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadReports", e);
			throw new DaoException("Exception Occured during Method loadReports");
		} finally {
			ADSConnectionPool.release(queryResult, statementLoadReports, connection);
		}
		return REPMReportList;
	}

	/**
	 * Loads the dashboards of one category as a flat list, using the same query key and column
	 * mapping as the dashboards branch of loadCategoryDataToTree.
	 */
	@SneakyThrows
	public static List<REPMDashboard> loadDashboards(int categoryId) {
		Connection connection = null;
		PreparedStatement statementLoadDashboards = null;
		ResultSet queryResult = null;
		List<REPMDashboard> REPMDashboardList = new LinkedList<REPMDashboard>();
		try {
			connection = ADSConnectionPool.getConnection();
			statementLoadDashboards = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingmanager.dao.repmcategorydao.loaddashboardsbycategoryid");
			statementLoadDashboards.setInt(1, categoryId);
			queryResult = statementLoadDashboards.executeQuery();			
			while (queryResult.next()) {
				REPMDashboard dashboardBO = new REPMDashboard();
				dashboardBO.setDashboardName(queryResult.getString("DASHBOARD_NAME"));
				dashboardBO.setDescription(queryResult.getString("DESCRIPTION"));
				dashboardBO.setPublicAccess(queryResult.getBoolean("PUBLIC_ACCESS"));
				dashboardBO.setCategoryId(queryResult.getInt("CATEGORY_ID"));
				dashboardBO.setDashboardId(queryResult.getInt("DASHBOARD_ID"));
				REPMDashboardList.add(dashboardBO);
			}			
		} catch (SQLException e) {
			logger.error("Exception Occured during Method loadDashboards", e);
			throw new DaoException("Exception Occured during Method loadDashboards");
		} finally {
			ADSConnectionPool.release(queryResult, statementLoadDashboards, connection);
		}
		return REPMDashboardList;
	}
	
	/**
	 * This method is used to retrieve the number of reports, dashboards and sub
	 * categories associated with a particular category.
	 *
	 * @param categoryId
	 *            This is Category id that need to be used.
	 * @return This will return a JSON object with the counts.
	 */
	@SneakyThrows
	public static JSONObject getCategoryDataCounts(int categoryId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet queryResult = null;
		// Each count is put only when its query returns a row, so the JSON can lack any of the
		// three keys; a caller should check with has or optInt instead of assuming them.
		JSONObject responseJSON = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();

			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.getreportscount");
			// The report count query and the dashboard count query each take the category id in
			// two positions, while the sub category count query takes it once.
			statement.setInt(1, categoryId);
			statement.setInt(2, categoryId);
			queryResult = statement.executeQuery();
			if (queryResult.next()) {
				responseJSON.put("REPORTS_COUNT",
						queryResult.getInt("REPORTS_COUNT"));
			}

			ADSConnectionPool.release(queryResult, statement);
			ADSConnectionPool.release(queryResult, statement);

			// The same statement and result set variables are reused for each query after the
			// previous pair has been released.
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.getdashboardscount");
			statement.setInt(1, categoryId);
			statement.setInt(2, categoryId);
			queryResult = statement.executeQuery();
			if (queryResult.next()) {
				responseJSON.put("DASHBOARDS_COUNT",
						queryResult.getInt("DASHBOARDS_COUNT"));
			}

			ADSConnectionPool.release(queryResult, statement);

			// The result of this last query is left for the finally block to release together with
			// the connection.
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.getsubcategoriescount");
			statement.setInt(1, categoryId);
			queryResult = statement.executeQuery();
			if (queryResult.next()) {
				responseJSON.put("CATEGORIES_COUNT",
						queryResult.getInt("CATEGORIES_COUNT"));
			}
		} catch (SQLException e) {
			logger.error(
					"Exception Occured during Method getCategoryDataCounts", e);
			throw new DaoException(
					"Exception Occured during Method getCategoryDataCounts");
		} finally {
			ADSConnectionPool.release(queryResult, statement,
					connection);
		}
		return responseJSON;
	}
	
	
	public static List<String> getCategoryIdsToDelete(int categoryId) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet queryResult = null;
		List<String> categoryIdsList = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.reportingmanager.dao.repmcategorydao.getcategoriescounttodelete");
			statement.setInt(1, categoryId);
			queryResult = statement.executeQuery();
			// Ids are read with getString, so numeric ids come back in string form, one list entry
			// per row.
			while (queryResult.next()) {
				categoryIdsList.add(queryResult.getString("CATEGORY_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getSubjectIds method , for nodeId:" + categoryId, e);
			return categoryIdsList;
		} finally {
			// Runs before the return in the catch block too, so resources are released on both
			// paths.
			ADSConnectionPool.release(queryResult, statement, connection);
		}
		return categoryIdsList;
	}
}
