/*
 * Data access for saved reports, their chart color palettes and column preferences, plus helpers
 * that run a report's own SQL and turn its result into delimited strings or JSON for a grid and
 * chart front end. Each method borrows a connection from ADSConnectionPool, prepares a named
 * statement through SqlQueryLoader and releases result set, statement and connection in a finally
 * block. Report rows live in the database, while each report's SQL text is stored through
 * ReportManager under the "REPORTS" group, keyed by the report id as text; create, update, load
 * and delete all use that same key. The methods that run arbitrary report SQL (getScanHeaders,
 * checkReportQuery, getQueryColumnInfo) first refuse, on SQL Server, queries that mention a
 * configured global variable. When dedicated reporting credentials are set, those methods run the
 * query on a short-lived separate pool.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.vo.REPMReport;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; an instance is needed only for getScanHeaders, getColumnWidthDetails
 * and getDashboardReportDetails, which are not static.
 */
public class ReportingManagerDao {

	private static final Logger logger=LogManager.getLogger(ReportingManagerDao.class);
	
	/**
	    * Inserts Report Information.
	    * <p>   
	 * @param repmReportVO
	 *            object which holds the report informations
	 * @return status true if inserted successfully and false otherwise
	    */
	@SuppressWarnings("rawtypes")
	public static RequestStatus addReport(REPMReport repmReportVO) throws DaoException {
		// Connection, statement and generated-key result start as null so the finally block can
		// release whatever was opened before a failure.
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		RequestStatus requestStatus = new RequestStatus();
		
		try {
			connection = ADSConnectionPool.getConnection();
			// The statement is prepared with REPORT_ID as the returned key column, so
			// getGeneratedKeys below yields the new report's id; parameters 1 to 12 must follow
			// the placeholder order of the named insert query.
			stmt = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.brivonix.reportingmanager.dao.repmreportdao.insertreport",new String[] {"REPORT_ID"});
			stmt.setString(1, repmReportVO.getReportName());
			stmt.setString(2, repmReportVO.getDescription());
			// Booleans are stored as the integers 1 or 0; loadReportDetails reads them back by
			// comparing the column text with "1".
			stmt.setInt(3, repmReportVO.isPublicAccess()?1:0);
			stmt.setString(4, repmReportVO.getColumnsWidth());
			stmt.setInt(5, repmReportVO.getCategoryId());
			stmt.setString(6, repmReportVO.getChartColors());
			stmt.setString(7, repmReportVO.getChartType());
			stmt.setString(8, repmReportVO.getChartProperties());
			stmt.setInt(9, repmReportVO.isEnable()?1:0);
			stmt.setInt(10, repmReportVO.isReportEnable()?1:0);
			stmt.setInt(11, repmReportVO.isChartEnable()?1:0);
			// rowsLimit is held as a string and must parse as an int; a null or non-numeric value
			// throws NumberFormatException, which is not caught here and leaves the method after
			// the finally block releases resources.
			stmt.setInt(12, Integer.parseInt(repmReportVO.getRowsLimit()));
			int insertedRow = stmt.executeUpdate();
			// Success is set only when the insert touched a row; if the driver returns no key row,
			// the status is still successful but carries no id and no query text is saved.
			if (insertedRow > 0) {
				result = stmt.getGeneratedKeys();
				requestStatus.setRequestSuccess(true);
				if (result.next()) {
					requestStatus.setUserObject(result.getInt(1));
					ReportManager rm = new ReportManager();
					// The report SQL is stored outside the report row through ReportManager, keyed
					// by the generated id as text under "REPORTS"; getReportQuery must be non-null
					// because it is trimmed first. Example: a new id 42 saves the trimmed query
					// under the key "42".
					rm.saveQuery("REPORTS", result.getString(1), repmReportVO.getReportQuery().trim());
				}
			}
		} catch (SQLException exception) {
			// Only SQLException is handled: the cause goes to the log and the caller gets a
			// DaoException with a fixed text, so the status filled in here does not reach the
			// caller.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception Occured during Method addReport", exception);
			throw new DaoException("Exception Occured during Method addReport");
		} finally {
			ADSConnectionPool.release(result,stmt,connection);
		}
		return requestStatus;
	}

	/**
	    * Update report information based on given report id.
	    * <p>  
	 * @param repmReportVO
	 *            object holding report information
	 * @return status true if update is success and false is update is failed
	    */
	@SuppressWarnings("rawtypes")
	public static RequestStatus updateReport(REPMReport repmReportVO) throws DaoException {
		Connection connection = null;
		PreparedStatement stmt = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			// Unlike addReport, no COLUMNS_WIDTH value is bound here; parameter 12 is the report
			// id, which the named update query takes last.
			stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.updatereport");
			stmt.setString(1, repmReportVO.getReportName());
			stmt.setString(2, repmReportVO.getDescription());
			stmt.setInt(3, repmReportVO.isPublicAccess()?1:0);
			stmt.setInt(4, repmReportVO.getCategoryId());
			stmt.setString(5, repmReportVO.getChartColors());
			stmt.setString(6, repmReportVO.getChartType());
			stmt.setString(7, repmReportVO.getChartProperties());
			stmt.setInt(8, repmReportVO.isEnable()?1:0);
			stmt.setInt(9, repmReportVO.isReportEnable()?1:0);
			stmt.setInt(10, repmReportVO.isChartEnable()?1:0);
			stmt.setInt(11, Integer.parseInt(repmReportVO.getRowsLimit()));
			stmt.setInt(12, repmReportVO.getReportId());
			int updatedRow = stmt.executeUpdate();
			// When no row matches the id, neither success nor the id is set on the status and the
			// stored query text is left alone.
			if (updatedRow > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(repmReportVO.getReportId());
				ReportManager rm = new ReportManager();
				// The id becomes its decimal string, the same key form addReport uses, so this
				// call addresses the entry created when the report was added.
				rm.saveQuery("REPORTS", repmReportVO.getReportId()+ "", repmReportVO.getReportQuery().trim());
			}
		} catch (SQLException exception) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception Occured during Method updateReport", exception);
			throw new DaoException("Exception Occured during Method updateReport");
		} finally {
			ADSConnectionPool.release(null,stmt,connection);
		}
		return requestStatus;
	}

	/**
	    * Delete reports based on given report ids
	    * <p> 
	 * @param reportIds
	 *            comma separated report ids
	 * @return if deleted successfully true and false otherwise
	    */
	@SuppressWarnings("rawtypes")
	public static RequestStatus deleteReports(String reportIds) throws DaoException {
		Connection connection = null;
		CallableStatement stmt = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection =ADSConnectionPool.getConnection();
			// the ids are put into the query text, so only numeric ids are accepted
			if (!reportIds.matches("(\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*)?"))
				throw new IllegalArgumentException("Invalid report ids");
			// The check above accepts comma-separated integers with optional minus signs and
			// spaces, or an empty string; for example "3, 7" passes and "3,a" raises
			// IllegalArgumentException, which the broad catch below turns into DaoException. The
			// checked list then replaces the %REPORT_IDS% marker in the named delete query.
			String query= SqlQueryLoader.getQuery("com.brivonix.reportingmanager.dao.repmreportdao.deletereports");	
			query = query.replace("%REPORT_IDS%", reportIds);
			// executeDMLQuery returns a map holding the statement under "CallableStatement", kept
			// so the finally block can release it, and the affected row count under the key
			// "ResultSet".
			HashMap<String,Object> result = ApplicationUtil.executeDMLQuery(connection,query);
			stmt = (CallableStatement) result.get("CallableStatement");
			int count = (int) result.get("ResultSet");
			// Stored query texts are removed only after the database delete changed at least one
			// row; each piece of the comma split becomes one key under "REPORTS".
			if(count > 0){
				ReportManager rm = new ReportManager();
				rm.deleteQueries("REPORTS", Arrays.asList(reportIds.split(",")));
				requestStatus.setRequestSuccess(true);
			}
		} catch(Exception exception){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
			logger.error("Exception Occured during Method deleteReports", exception);
			throw new DaoException("Exception Occured during Method deleteReports");
		} finally{
			ADSConnectionPool.release(null, stmt, connection);
		}
		return requestStatus;
			
	}

	/**
	    * Load report details based on given report id
	    * <p>
	    * @param reportId
	    * @return report details
	    */
	public static REPMReport loadReportDetails(int reportId) throws DaoException {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		// The object is created up front, so an id with no matching row returns an empty
		// REPMReport rather than null.
		REPMReport repmReportVO = new REPMReport();
		try {
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.loadreportdetails");
			// The id and the report object type code are each bound twice, in the order id, type,
			// id, type that the named query's placeholders expect.
			stmt.setInt(1, reportId);
			stmt.setInt(2, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			stmt.setInt(3, reportId);
			stmt.setInt(4, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			result = stmt.executeQuery();
			if(result.next()){
				repmReportVO.setReportName(result.getString("REPORT_NAME"));
				repmReportVO.setDescription(result.getString("DESCRIPTION"));
				// PUBLIC_ACCESS is set twice; the later comparison of its text with "1" at the end
				// of this block is the value that remains.
				repmReportVO.setPublicAccess(result.getBoolean("PUBLIC_ACCESS"));
				repmReportVO.setCategoryId(result.getInt("CATEGORY_ID"));
				// A null COLUMNS_WIDTH becomes an empty string so callers can test it without a
				// null check.
				repmReportVO.setColumnsWidth(result.getString("COLUMNS_WIDTH")==null?"":result.getString("COLUMNS_WIDTH"));
				repmReportVO.setReportId(reportId);
				repmReportVO.setChartType(result.getString("CHART_TYPE"));
				repmReportVO.setChartColors(result.getString("CHART_COLORS"));
				repmReportVO.setChartProperties(result.getString("CHART_PROPERTIES"));
				repmReportVO.setEnable("1".equals(result.getString("ENABLE"))?true:false);
				repmReportVO.setReportEnable("1".equals(result.getString("REPORT_ENABLE"))?true:false);
				repmReportVO.setChartEnable("1".equals(result.getString("CHART_ENABLE"))?true:false);
				repmReportVO.setPublicAccess("1".equals(result.getString("PUBLIC_ACCESS"))?true:false);
				repmReportVO.setRowsLimit(result.getString("ROWS_LIMIT"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(result.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(result.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(result.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(result.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				repmReportVO.setAuditHistory(auditHistory);
				// Key values are read after the row fields; addKeyValuesToReport logs its own
				// errors instead of throwing, so a failure there leaves the key value list unset
				// without aborting the load.
				addKeyValuesToReport(reportId,repmReportVO);
				ReportManager rm = new ReportManager();
				// loadQuery gets the id as text under "REPORTS", matching the key written by
				// addReport and updateReport.
				repmReportVO.setReportQuery(rm.loadQuery("REPORTS", reportId+ ""));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during Method loadReportDetails", exception);
			throw new DaoException("Exception Occured during Method loadReportDetails");
		} finally {
			ADSConnectionPool.release(result,stmt,connection);
		}
		return repmReportVO;
	}

	/**
	    * Get Report names based on category id
	    * <p>
	    * @param categoryId
	    * @return report names
	    */
	public static List<String> getReportNames(int categoryId) throws DaoException {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		// Names are collected in result order; a category without reports yields an empty list.
		List<String> resultList = new LinkedList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.getreportnames");
			stmt.setInt(1, categoryId);
			result = stmt.executeQuery();
			while(result.next()){
				resultList.add(result.getString("REPORT_NAME"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during Method getReportNames", exception);
			throw new DaoException("Exception Occured during Method getReportNames");
		} finally {
			ADSConnectionPool.release(result,stmt,connection);
		}
		return resultList;
	}

	/**
	    * Load Report List based on categoryId
	    * <p>  
	 * @param categoryId
	 *            categoryId
	 * @return reports list
	    */
	public static List<REPMReport> loadReportsList(int categoryId) throws DaoException {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		PreparedStatement stmt1 = null;
		ResultSet result1 = null;
		List<REPMReport> returnList = new LinkedList<>();
		// One ReportManager is shared by the query text lookup of every row below.
		ReportManager rm = new ReportManager();
		try {
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.loadreportslist");
			// Both statements share one connection; the hierarchy statement is prepared once and
			// re-executed for every report row with that row's id rebound.
			stmt1 = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.loadreporthierarchy");
			stmt.setInt(1, categoryId);
			// Parameters 2 and 3 both carry the report object type code parsed as an int.
			stmt.setInt(2, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			stmt.setInt(3, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			result = stmt.executeQuery();
			while (result.next()) {
				REPMReport repmReportVO = new REPMReport();
				int reportId = result.getInt("REPORT_ID");
				repmReportVO.setReportId(reportId);
				repmReportVO.setCategoryName(result.getString("CATEGORY_NAME"));
				repmReportVO.setReportName(result.getString("REPORT_NAME"));
				repmReportVO.setDescription(result.getString("DESCRIPTION"));
				repmReportVO.setPublicAccess(result.getBoolean("PUBLIC_ACCESS"));
				repmReportVO.setCategoryId(result.getInt("CATEGORY_ID"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(result.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(result.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(result.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(result.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				repmReportVO.setAuditHistory(auditHistory);
				// Each report's SQL text is fetched separately from ReportManager, one lookup per
				// row.
				repmReportVO.setReportQuery(rm.loadQuery("REPORTS", reportId+ ""));
				stmt1.setInt(1, reportId);
				result1 = stmt1.executeQuery();
				// If the hierarchy query returns several rows the last one wins; substring(1)
				// drops the first character of the stored value, so for example ">A>B" becomes
				// "A>B".
				while(result1.next()) {
					String categoryHierArchy = result1.getString("CATEGORY_HIERARCHY");
					repmReportVO.setCategoryHierarchy(categoryHierArchy.substring(1,categoryHierArchy.length()));
				}
				// The per-report result set is released before the same statement runs again for
				// the next row; the finally block releases the last one and the hierarchy
				// statement.
				ADSConnectionPool.release(result1);
				returnList.add(repmReportVO);
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during Method loadReportsList", exception);
			throw new DaoException("Exception Occured during Method loadReportsList");
		} finally {
			ADSConnectionPool.release(result1,stmt1);
			ADSConnectionPool.release(result, stmt, connection);
		}
		return returnList;
	}	
	
	/**
	    * Fetches the names of all tables
	    * <p>
	    * @return all table names
	    */
		@SuppressWarnings({ "resource", "unchecked", "rawtypes" })
		public static ArrayList loadReportTables2() {
			// SQL errors are only logged, so the caller gets the table names read before the
			// failure, or an empty list.
			ArrayList reportTables = new ArrayList();
			Connection connection = null;
			PreparedStatement stmt = null;
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.reportingmanagerdao.loadreporttables");
				ResultSet rs = stmt.executeQuery();
				while(rs.next()) {
					reportTables.add(rs.getString("TABLE_NAME"));
				}
			}catch(SQLException se) {
				logger.error("Error Occured during method loadReportTables()", se);
			}finally {
				ADSConnectionPool.release(null, stmt, connection);
			}
			return reportTables;
		 }
		
	

	/**
	 * Executes the query and returns the column headers, types, widths and
	 * alignments as comma separated values.
	 * 
	 * @param query
	 *            Query to be scanned
	 * @param reportId
	 *            id of the report whose saved column widths are used
	 * @return column details, or null if the query can not be scanned
	 */
	public final HashMap<String, String> getScanHeaders(String query,String reportId) {
		HashMap<String, String> response = new HashMap<String, String>();
		// On either SQL Server type, a query that contains any entry of SQLSERVER_GLOBALVARIABLES,
		// compared case-insensitively, is refused by returning null before a connection is taken.
		if(((ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVER) || (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVERWINDOWS)) && (ApplicationConstants.SQLSERVER_GLOBALVARIABLES.stream().anyMatch(str->query.toLowerCase().contains(str.toLowerCase()))))
			return null;
		else {
		Connection connection = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		// Populate DHTMLX Parameters
		StringBuilder sbReportHeader = new StringBuilder();
		StringBuilder sbScanColumnTypes = new StringBuilder();
		StringBuilder sbScanColumnLength = new StringBuilder();
		StringBuilder sbReportheadAlign = new StringBuilder();
		StringBuilder sbReportheadVAlign = new StringBuilder();
		Map<String, String> colWidthDetails = new HashMap<String, String>();
		ConnectionPoolManager repmConnectionPoolManager=null;
		DBProperties dbProperties=ADSConnectionPool.getDBProperties();
		// True only when both the reporting user name and the secret code are non-empty; then the
		// query runs on a separate pool built from those settings instead of the shared pool.
		boolean repmUserAvailable=!(!dbProperties.getRepmUserName().isEmpty() && !dbProperties.getRepmSecretCode().isEmpty())?false:true;
		try {
			// Saved widths are read only when a report id is given; for an unsaved query the map
			// stays empty and every column gets the default width.
			if (reportId != null && !"".equalsIgnoreCase(reportId))
				colWidthDetails =getColumnWidthDetails(reportId);
			
			if(repmUserAvailable) {
				// The flag is set on the shared DBProperties just while the ConnectionPoolManager
				// is built and a connection taken, then cleared again; the partition maximum of 5
				// is set for this pool.
				dbProperties.setRepmUserAvailable(true);
				dbProperties.setMaximumConnectionsPerPartition(5);
				repmConnectionPoolManager=new ConnectionPoolManager(dbProperties);
				connection=repmConnectionPoolManager.getConnection();
				dbProperties.setRepmUserAvailable(false);
			}
				
			else
				connection =ADSConnectionPool.getConnection();
			
			// A null connection ends the method with null, the same result a refused or failing
			// query gives.
			if (connection == null)
				return null;
			//fetch report sql
			HashMap<String,Object> result=ApplicationUtil.executeQuery(connection,query);
			rs=(ResultSet) result.get("ResultSet");
			stmt=(CallableStatement)result.get("CallableStatement");
			ResultSetMetaData metaData = rs.getMetaData();
			int numberOfColumns = metaData.getColumnCount();
			// JDBC column indexes start at 1. Example: columns NAME and AGE with saved widths
			// {"NAME":"150"} give header "NAME,AGE", widths "150,200", align "left,left" and
			// valign "top,top".
			for (int i = 1; i <= numberOfColumns; i++) {
				if (sbReportHeader.length() > 0)
					sbReportHeader.append(',');
				sbReportHeader.append(metaData.getColumnLabel(i));

				if (sbScanColumnTypes.length() > 0)
					sbScanColumnTypes.append(',');
				// The type list holds whatever AccessModeResolver2.getAccessMode returns for each
				// column's JDBC type code.
				sbScanColumnTypes.append(AccessModeResolver2.getAccessMode(metaData
						.getColumnType(i)));
				if (sbScanColumnLength.length() > 0)
					sbScanColumnLength.append(',');
				// Widths are looked up by column label; a label missing from the saved map falls
				// back to 200.
				if (!colWidthDetails.isEmpty()
						&& colWidthDetails.get(metaData.getColumnLabel(i)) != null) {
					String width = colWidthDetails.get(metaData.getColumnLabel(i));
					sbScanColumnLength.append(width);
				} else {
					sbScanColumnLength.append("200");
				}
				if (sbReportheadAlign.length() > 0)
					sbReportheadAlign.append(',');
				sbReportheadAlign.append("left");
				if (sbReportheadVAlign.length() > 0)
					sbReportheadVAlign.append(',');
				sbReportheadVAlign.append("top");
			}
			// Add report column headers
			response.put("DB_SCAN_HEADER",sbReportHeader.toString());
			// The count is the number of pieces left after splitting the header string on commas.
			response.put("DB_SCAN_HEADER_LENGTH",sbReportHeader.toString().split(",").length + "");
			response.put("DB_SCAN_COL_TYPE",sbScanColumnTypes.toString());
			response.put("DB_SCAN_COL_WIDTH",sbScanColumnLength.toString());
			response.put("DB_SCAN_COL_ALIGN",sbReportheadAlign.toString());
			response.put("DB_SCAN_COL_VALIGN",sbReportheadVAlign.toString());
		} catch (Exception e) {
			logger.error(ApplicationUtil.replaceCLRFString(e.getMessage())
					+ "query="
					+ ApplicationUtil.replaceCLRFString(query),e);
			return null;
		} finally {
			// Resources are released first; the dedicated pool is shut down when it was set up for
			// this call.
			ADSConnectionPool.release(rs, stmt, connection);
			if(repmUserAvailable)
				repmConnectionPoolManager.shutdown();
		}
		return response;
	  }
	}

	/**
	 * Get the columnwidth details from database.
	 * 
	 * @param reportId
	 *            id of report
	 * @return Map of columns with widths
	 */
	private Map<String, String> getColumnWidthDetails(String reportId) {
		// COLUMNS_WIDTH holds a JSON object mapping column label to width text, read with Jackson
		// into a map; no row, or a null or empty value, leaves the map empty.
		Map<String, String> colWidthMap = new HashMap<String, String>();
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.reportingmanagerdao.getcolumnwidthdetails");
			stmt.setString(1, reportId);
			rs = stmt.executeQuery();
			if (rs.next() && rs.getString("COLUMNS_WIDTH") != null	&& !"".equalsIgnoreCase(rs.getString("COLUMNS_WIDTH")))
				colWidthMap = mapper.readValue(rs.getString("COLUMNS_WIDTH"),new TypeReference<Map<String, String>>() {});
		}catch (SQLException | IOException e) {
			logger.error(ApplicationUtil.replaceCLRFString(e.getMessage())
					+ "getGridColumnWidthDetails with reportId is "
					+ ApplicationUtil.replaceCLRFString(reportId),e);
		} finally {
			ADSConnectionPool.release(rs, stmt, connection);
		}
		return colWidthMap;
	}
	
	

	/**
	 * Get FULL Data
	 * 
	 * @param query
	 *            Query to be scanned
	 * @return DHTMLX formatted data
	 */
	public static ArrayList<String> getDhtmlxFormatData(String query) {

		// Each result row becomes one string with its column values joined by '~'.
		ArrayList<String> response = new ArrayList<String>();
		Connection connection = null;
		CallableStatement cs=null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Null is returned only when no connection is available; after any later exception the
			// rows built so far are returned.
			if (connection == null)
				return null;
			// fetch report sql
			   HashMap<String,Object> result=ApplicationUtil.executeQuery(connection,query);
			   rs=(ResultSet) result.get("ResultSet");
			   cs=(CallableStatement)result.get("CallableStatement");
			   ResultSetMetaData metaData = rs.getMetaData();
			int numberOfColumns = metaData.getColumnCount();

			while (rs.next()) {
				StringBuilder sbRowData = new StringBuilder();
				for (int i = 1; i <= numberOfColumns; i++) {
					String colVal = "";
					switch (metaData.getColumnType(i)) {
					
					// BLOB columns are read in full and Base64-encoded so binary data fits into
					// the text row; a null BLOB leaves the value empty.
					case Types.BLOB: 
						Blob blob = rs.getBlob(i);
						if (blob != null)
						  {
							colVal = Base64Util.encodeBytes(blob.getBytes(1, (int) blob.length()));
						  }
							break;
					default:
							colVal = rs.getString(i);
							break;
					}
					// Null and empty values become a single space, so a row with a null middle
					// column reads "a~ ~c" and keeps every column in its position.
					if (StringUtils.isEmpty(colVal))
						colVal = " ";

					if (sbRowData.length() > 0)
						sbRowData.append('~');
					sbRowData.append(colVal);
				}
				response.add(sbRowData.toString());
			}
		} catch (Exception Exception) {
			// Only the exception message is logged, not the stack trace.
			logger.error("Exception Occured in method getDHTMLXFormatData : {}", Exception.getMessage());
		} finally {
			// releaseQuickConnection is used here, as in the other two grid data methods.
			ADSConnectionPool.releaseQuickConnection(rs,cs,connection);
		}
		return response;
	}

	/**
	 * Get one page of data
	 * 
	 * @param query
	 *            Query to be scanned
	 * @param item_count
	 *            maximum number of rows returned
	 * @param start
	 *            index of the first row
	 * @param end
	 *            index after the last row
	 * @return DHTMLX formatted data
	 */
	public static JSONObject getDhtmlxPagedData(String query, int item_count, long start, long end) {

		List<String> response = new ArrayList<String>();
		JSONObject dataResult = new JSONObject();
		Connection connection = null;
		Statement cs=null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			if (connection == null)
				return null;
			// fetch report sql
			cs = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rs = cs.executeQuery(query);
			rs.last();
			// getRow on the last row gives the total row count, reported as total_count; an empty
			// result gives 0.
			int gridRowSize = rs.getRow();
			rs.beforeFirst();
			ResultSetMetaData metaData = rs.getMetaData();
			int numberOfColumns = metaData.getColumnCount();
			
			// index is the 0-based position of the row among all rows and advances for every row
			// read, whether or not it falls in the page.
			int index = 0;
			while (rs.next()) {
				StringBuilder sbRowData = new StringBuilder();
				// Only rows with start <= index < end are formatted, and reading stops once
				// item_count rows are collected. Example: start 20, end 40, item_count 10 give the
				// rows at positions 20 to 29.
				if(index >= start && index < end) {
					for (int i = 1; i <= numberOfColumns; i++) {
						String colVal = "";
						switch (metaData.getColumnType(i)) {
						
						case Types.BLOB: 
							Blob blob = rs.getBlob(i);
							if (blob != null) {
							try {
								colVal = Base64Util.encodeBytes(blob.getBytes(1,(int) blob.length()));
							} catch (SQLException sqlException) {
								colVal = " ";
							}
							}
								break;
						default:
								colVal = rs.getString(i);
								break;
						}
						if (colVal == null || "".equals(colVal))
							colVal = " ";
	
						if (sbRowData.length() > 0)
							sbRowData.append('~');
						sbRowData.append(colVal);
					}
					response.add(sbRowData.toString());
					
					if(response.size() == item_count){
						break;
					}
				}
				index++;
			}
			
			
			// If an exception occurs before this point, neither rows nor total_count is put and an
			// empty JSON object is returned.
			dataResult.put("rows", response);
			dataResult.put("total_count", gridRowSize);
		} catch (Exception Exception) {
			logger.error("Exception Occured in method getDHTMLXFormatDataForREPM : {}", Exception.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs,cs,connection);
		}
		return dataResult;
	}
	

	/**
	 * Data with common search
	 * 
	 * @param query
	 * @param from
	 * @param to
	 * @param filterJson
	 * @param fromDelta
	 *            whether the end index is limited to the number of matching rows
	 * @return
	 */
	public static JSONObject getDhtmlxFilteredData(String query, long from, long to, String filterJson, boolean fromDelta) {
		List<String> response = new ArrayList<String>();
		JSONObject dataResult = new JSONObject();
		Connection connection = null;
		Statement cs=null;
		ResultSet rs = null;
		int resultRowCount = 0;
		try {
		
			connection =ADSConnectionPool.getConnection();
			if (connection != null) {
			//Get filter details
			JSONObject filterObj = null;
			// filterJson is expected as an object whose "values" member maps column labels to
			// search text; an empty string means no filtering.
			if (!filterJson.isEmpty()) {
				filterObj = (JSONObject) new JSONObject(filterJson).get("values");
			}

			cs = connection.createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			rs = cs.executeQuery(query);
			ResultSetMetaData metaData = rs.getMetaData();
			// Every row of the query is read and filtered in memory; paging is applied afterwards
			// to the matching rows only.
			while (rs.next()) {
				boolean filterPassed = true;
				List<String> fullString = new ArrayList<String>();
				for (int i = 1; i <=metaData.getColumnCount(); i++) {
					String colVal = "";
					switch (metaData.getColumnType(i)) {

					case Types.BLOB: 
						Blob blob = rs.getBlob(i);
						colVal = blob!=null?Base64Util.encodeBytes(blob.getBytes(1,(int) blob.length())):colVal;
						break;
						
					default:
						colVal = rs.getString(i);
						break;
					}

					// A column filters only when its label appears in the values with non-empty
					// text; the match is a case-insensitive substring test and a null value fails
					// it. The first failing column ends the row, e.g. {"NAME":"an"} keeps "Joan"
					// and drops "Bob".
					if (filterObj != null && filterObj.has(metaData.getColumnLabel(i))
							&& !filterObj.get(metaData.getColumnLabel(i)).toString().isEmpty()) {
						final String finalvalue = filterObj.get(metaData.getColumnLabel(i)).toString();
						if (colVal == null || !colVal.toLowerCase().contains(finalvalue.toLowerCase())) {
							filterPassed = false;
							break;
						}
					}
					// Null or empty values become a single space before the row is joined with
					// '~'.
					fullString.add((colVal == null || "".equals(colVal)) ? " " : colVal);
				}
				if (filterPassed) {
					response.add(StringUtils.join(fullString, '~'));
					resultRowCount++;
				}
			}
			}
			// With fromDelta, an end index beyond the number of matches is reduced to that number.
			if((int) to > response.size() && fromDelta){
				to = response.size();
			}
			// Both bounds are clamped to the match count and from is kept no greater than to, so
			// subList accepts them for non-negative from. Example: 15 matches, from 10 and to 20
			// give rows 10 to 14; from 30 gives an empty list.
			dataResult.put("rows", response.subList((int) Math.min(from, Math.min(to, response.size())), (int) Math.min(to, response.size())));
			// total_count counts all matching rows, not just the returned page.
			dataResult.put("total_count", resultRowCount);
			
		} catch (SQLException | JSONException e) {
			logger.error("Exception Occured in method getDHTMLXFormatFilteredDataForREPM : {}", e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs,cs,connection);
		}
		return dataResult;
	}

	/**
	    * Executes the query and check the data for errors
	    * <p>
	    * @param query String
	    * @return "true" if the query runs, otherwise the error message
	    */
		public static String checkReportQuery(String query) {
			// The answer is a string: "true" when the query runs, the refusal text for SQL Server
			// global variables, or text taken from the failure.
			String response = "true";
			Connection connection = null;
			CallableStatement stmt = null; 
			ResultSet rs = null;
			if(((ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVER) || (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVERWINDOWS)) && (ApplicationConstants.SQLSERVER_GLOBALVARIABLES.stream().anyMatch(str->query.toLowerCase().contains(str.toLowerCase()))))
				return "Report query doesn't allow any @@ global variables";
			else {
			ConnectionPoolManager repmConnectionPoolManager=null;
		    DBProperties dbProperties=ADSConnectionPool.getDBProperties();
			boolean repmUserAvailable=!(!dbProperties.getRepmUserName().isEmpty() && !dbProperties.getRepmSecretCode().isEmpty())?false:true;
			try{
				// Same dedicated-pool handling as getScanHeaders when reporting credentials are
				// configured.
				if(repmUserAvailable) {
					dbProperties.setRepmUserAvailable(true);
					dbProperties.setMaximumConnectionsPerPartition(5);
					repmConnectionPoolManager=new ConnectionPoolManager(dbProperties);
					connection=repmConnectionPoolManager.getConnection();
					dbProperties.setRepmUserAvailable(false);
				}	
				else
					connection =ADSConnectionPool.getConnection();
				// The check is only that the query executes; no rows are read.
				HashMap<String,Object> result=ApplicationUtil.executeQuery(connection,query);
				rs=(ResultSet) result.get("ResultSet");
				stmt=(CallableStatement)result.get("CallableStatement");
			} catch (Exception Exception) {
				String message = Exception.getMessage();
				response = null != message ? (message.indexOf(',') >= 0 ? message.substring(0, message.indexOf(',')) : message) : "false";
			} finally { 
				ADSConnectionPool.release(rs, stmt, connection);
				if(repmUserAvailable)
					repmConnectionPoolManager.shutdown();
			}
		   }
			return response;
			
		}

		/**
		    * Get Count of reports used against Dashboards
		    * <p>    
		 * @param reportIds
		 *            id of report
		 * @return number of reports used in dash boards
		    */
		public static int getReportsUsedCount(String reportIds) throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			int count = 0;
			try {
				connection =ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardcomponentscount");
				// reportIds is bound as one string parameter, followed by the report object type
				// code as a string.
				stmt.setString(1, reportIds);
				stmt.setString(2, AMMObjectTypes.REPM_REPORT_ID);
				result = stmt.executeQuery();
				if(result.next()){
					// Only the first row's COMPONENT_COUNT is read; no row gives 0.
					count = result.getInt("COMPONENT_COUNT");
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getReportsUsedCount", exception);
				throw new DaoException("Exception Occured during Method getReportsUsedCount");
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return count;
		}
		/**
		 * Fetches all the Report Ids non-specified category id.
		 * <p>
		 * 
		 * @param categoryId
		 *            Category Id.
		 * @return List The list of Reports available in the database.
		 */
		public static List<String> getReportIds(int categoryId) {
			Connection connection = null;
			ResultSet result = null;
			PreparedStatement stmt = null;
			List<String> reportIdsList = new ArrayList<>();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.reportingmanager.dao.reportingmanagerdao.getreportids");
				stmt.setInt(1, categoryId);
				result = stmt.executeQuery();
				while (result.next()) {
					// Ids are read as strings; errors are logged and the ids read so far, or an
					// empty list, are returned.
					reportIdsList.add(result.getString("REPORT_ID"));
				}
			} catch (Exception Exception) {
				logger.error("Exception Occured in getreportIds method",Exception);
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return reportIdsList;
		}
		
		
		
		
		/**
	    * Save column preference data as JSON object
	    */
		@SuppressWarnings("rawtypes")
		public static RequestStatus saveColPrefData(String colPrefData,String actorId) {
			Connection connection = null;
			PreparedStatement stmt = null;
			RequestStatus  requestStatus = new RequestStatus();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.reportingmanagerdao.savecolprefdata");
				// The preference JSON is stored as given, paired with the actor id; on success the
				// same string is echoed back as the user object.
				stmt.setString(1, actorId);
				stmt.setString(2, colPrefData);
				int insertedRow = stmt.executeUpdate();
				if (insertedRow > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(colPrefData);
				}
			} catch (Exception ex) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				logger.error("Exception Occured in saveColPrefData method",ex);
			} finally {
				ADSConnectionPool.release(null, stmt, connection);
			}
			return requestStatus;
		}
		
		
		/**
		    * Load the Color Palette details from the database.
		    * This will be used to show colors in charts
		 * @return HashMap containing color palette id and details like name and color palette details
		    */
		public static Map<String, Map<String, Object>> loadPaletteColors() throws DaoException {
		    Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			// LinkedHashMap keeps palettes in the order the query returns them, keyed by palette
			// id.
			Map<String, Map<String, Object>> palletColorsMap = new LinkedHashMap<String, Map<String, Object>>();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.getpallettecolors");
				result = stmt.executeQuery();
				while(result.next()){
					Map<String,Object> pallet=new HashMap<String, Object>();
					pallet.put("name", result.getString("COLOR_PALLETTE_NAME"));
					// The palette data must be JSON object text; a parse error raises
					// JSONException, which this method does not catch.
					pallet.put("color", new JSONObject(result.getString("COLOR_PALLETTE_DATA")));
					palletColorsMap.put(result.getString("COLOR_PALLETTE_ID"), pallet);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method loadPalletteColors", exception);
				throw new DaoException("Exception Occured during Method loadPalletteColors");
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return palletColorsMap;
		}
		
			
		/**
		    * Get Column information which is used for grouping report data and show graph
		 * @param scanQuery
		 *            Query
		 * @return colmns information in JSONObject
		    */
		@SuppressWarnings("resource")
		public static RequestStatus getQueryColumnInfo(String scanQuery) {
			RequestStatus requestStatus = new RequestStatus();
			// A refused query returns a failed status with a fixed message rather than null.
			if(((ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVER) || (ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.SQLSERVERWINDOWS)) && (ApplicationConstants.SQLSERVER_GLOBALVARIABLES.stream().anyMatch(str->scanQuery.toLowerCase().contains(str.toLowerCase())))) {
				requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Report query doesn't allow any @@ global variables");
				
            } else {
			Connection connection = null;
			CallableStatement stmt = null;
			ResultSet rs = null;
			ConnectionPoolManager repmConnectionPoolManager=null;
		    DBProperties dbProperties=ADSConnectionPool.getDBProperties();
			// True only when both reporting credentials are non-empty, which selects the dedicated
			// pool below.
			boolean repmUserAvailable=!(!dbProperties.getRepmUserName().isEmpty() && !dbProperties.getRepmSecretCode().isEmpty())?false:true;
			try {
				JSONObject response=new JSONObject();
				JSONArray stringColumnNames=new JSONArray();
				JSONArray numericColumnNames=new JSONArray();
				JSONArray colHeaders=new JSONArray();
				if(repmUserAvailable) {
					dbProperties.setRepmUserAvailable(true);
					dbProperties.setMaximumConnectionsPerPartition(5);
					repmConnectionPoolManager=new ConnectionPoolManager(dbProperties);
					connection=repmConnectionPoolManager.getConnection();
					dbProperties.setRepmUserAvailable(false);
				}	
				else
					connection =ADSConnectionPool.getConnection();
			
				HashMap<String,Object> result=ApplicationUtil.executeQuery(connection,scanQuery);
				rs=(ResultSet) result.get("ResultSet");
				stmt=(CallableStatement)result.get("CallableStatement");
				ResultSetMetaData metaData = rs.getMetaData();
				int numberOfColumns = metaData.getColumnCount();
				for (int i = 1; i <= numberOfColumns; i++) {
					String colName=metaData.getColumnName(i);
					// Headers use the column name, not the label, and are stored at array index i,
					// the 1-based JDBC column number.
					colHeaders.put(i,colName);
					// BIGINT, DOUBLE, FLOAT, INTEGER, NUMERIC, SMALLINT and TINYINT go to the
					// numeric list; ARRAY and BOOLEAN go to neither list but stay in colHeaders;
					// all other types go to the string list. Example: NAME (VARCHAR), TOTAL
					// (INTEGER), CREATED (TIMESTAMP) give numeric ["TOTAL"] and string
					// ["NAME","CREATED"].
					switch (metaData.getColumnType(i)) {

						case Types.ARRAY:
							break;
						case Types.BIGINT:
							numericColumnNames.put( colName);
							break;
						case Types.BLOB:
							stringColumnNames.put( colName);
							break;
						case Types.BOOLEAN:
							break;
						case Types.DATE:
							stringColumnNames.put( colName);
							break;
						case Types.DOUBLE:
							numericColumnNames.put( colName);
							break;
						case Types.FLOAT:
							numericColumnNames.put( colName);
							break;
						case Types.INTEGER:
							numericColumnNames.put( colName);
							break;
						case Types.NUMERIC:
							numericColumnNames.put( colName);
							break;
						case Types.NVARCHAR:
							stringColumnNames.put( colName);
							break;
						case Types.SMALLINT:
							numericColumnNames.put( colName);
							break;
						case Types.TIMESTAMP:
							stringColumnNames.put( colName);
							break;
						case Types.TINYINT:
							numericColumnNames.put( colName);
							break;
						case Types.VARCHAR:
							stringColumnNames.put( colName);
							break;
						default:
							stringColumnNames.put( colName);
							break;
					}
				}
				requestStatus.setRequestSuccess(true);
				response.put("stringColumnNames", stringColumnNames);
				response.put("numericColumnNames", numericColumnNames);
				response.put("colHeaders", colHeaders);
				requestStatus.setUserObject(response);
			}catch(Exception e){
				requestStatus.setRequestSuccess(false);
				String message = e.getMessage();
				requestStatus.setStatusMessage(message != null && message.indexOf(',') >= 0 ? message.substring(0,message.indexOf(',')) : message);
			}finally {
				ADSConnectionPool.release(rs, stmt, connection);
				if(repmUserAvailable)
					repmConnectionPoolManager.shutdown();
			}
        }
			return requestStatus;
		}
		
		/**
		    * Add new color palette into database. 
		 * @param colorPalletName
		 *            color palette name
		 * @param colorPalletData
		 * 			  color palette data as string
		 * @return  RequestStatus true if added successfully and false otherwise
		    */
		@SuppressWarnings("rawtypes")
		public static RequestStatus addChartPalette(String colorPalletName, String colorPalletData) throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			RequestStatus requestStatus = new RequestStatus();
			
			try {
				connection = ADSConnectionPool.getConnection();
				// The new palette id is returned as the user object when the driver reports a
				// generated key.
				stmt = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.brivonix.reportingmanager.dao.repmreportdao.addchartpallette",new String[] {"COLOR_PALLETTE_ID"});
				stmt.setString(1, colorPalletName);
				stmt.setString(2, colorPalletData);
				int insertedRow = stmt.executeUpdate();
				if (insertedRow > 0) {
					result = stmt.getGeneratedKeys();
					requestStatus.setRequestSuccess(true);
					if (result.next()) {
						requestStatus.setUserObject(result.getInt(1));
					}
				}
			} catch (SQLException exception) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(exception.getMessage());
				logger.error("Exception Occured during Method addPallette", exception);
				throw new DaoException("Exception Occured during Method addPallette");
			} finally {
				ADSConnectionPool.release(result,stmt,connection);
			}
			return requestStatus;
		}
		
		/**
		    * Get Pallette names
		 * <p>
		 * @return arraylist of pallette names
		    */
		public static ArrayList getPaletteNames() throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			ArrayList<String> paletteList = new ArrayList<>();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.getpallettenames");
				result = stmt.executeQuery();
				while(result.next()){
					paletteList.add(result.getString("COLOR_PALLETTE_NAME"));
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getPalletteNames", exception);
				throw new DaoException("Exception Occured during Method getPalletteNames");
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return paletteList;
		}
		
		/**
		    * Update chart colors with color palette Id
		 * @param colorPaletteId
		 *            color pallette id
		 * @param colorName
		 *            color pallette name
		 * @param colorPalletData
		 *            color pallette data as string
		 * @return RequestStatus true if updated successfully and false otherwise
		    */
		@SuppressWarnings("rawtypes")
		public static RequestStatus updateChartColors(int colorPaletteId, String colorName, String colorPalletData) throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			RequestStatus requestStatus = new RequestStatus();
			
			try {
				connection = ADSConnectionPool.getConnection();
				// Parameters are name, data and then the id; success means at least one row
				// changed, and no generated keys are read from this statement.
				stmt = SqlQueryLoader.prepareStatementWithColumnNames(connection,"com.brivonix.reportingmanager.dao.repmreportdao.updatepallettecolors",new String[] {"COLOR_PALLETTE_ID"});
				stmt.setString(1, colorName);
				stmt.setString(2, colorPalletData);
				stmt.setInt(3, colorPaletteId);
				int updatedRows = stmt.executeUpdate();
				if (updatedRows > 0) {
					requestStatus.setRequestSuccess(true);
				}
			} catch (SQLException exception) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(exception.getMessage());
				logger.error("Exception Occured during Method updateChartColors", exception);
				throw new DaoException("Exception Occured during Method updateChartColors");
			} finally {
				ADSConnectionPool.release(null,stmt,connection);
			}
			return requestStatus;
		}

		/**
		    * Removes the color paletteId's details from database.
		 * @param colorPalletId
		 *            color palette id that need to be deleted
		 * @return RequestStatus true if deleted successfully and false otherwise.
		    */
		@SuppressWarnings("rawtypes")
		public static RequestStatus deleteChart(int colorPalletId) throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			RequestStatus requestStatus = new RequestStatus();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.deletepallette");
				stmt.setInt(1, colorPalletId);
				// Success is set only when a row was deleted; an unknown id leaves success unset
				// and raises no exception.
				int deletedRows = stmt.executeUpdate();
				if (deletedRows > 0) {
					requestStatus.setRequestSuccess(true);
				}
			} catch (SQLException exception) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(exception.getMessage());
				logger.error("Exception Occured during Method deleteChart", exception);
				throw new DaoException("Exception Occured during Method deleteChart");
			} finally {
				ADSConnectionPool.release(null,stmt,connection);
			}
			return requestStatus;
		}
		
		/**
		    * Load the enabled reports of the given category
		 * @param categoryId
		 *            category id
		 * @return report details list
		    */
		public static List<REPMReport> getEnableReports(int categoryId) {
			List<REPMReport> enableReportsList = new ArrayList<>();
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			REPMReport repmReportVO = null;
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.getenablereports");
				stmt.setInt(1, categoryId);
				// The second parameter is the text "1", the same flag encoding the insert writes.
				stmt.setString(2, "1");
				result = stmt.executeQuery();
				while(result.next()){
					repmReportVO = new REPMReport();
					// The id column is read as text and parsed, so a non-numeric value would throw
					// NumberFormatException out of the loop.
					repmReportVO.setReportId(Integer.parseInt(result.getString("REPORT_ID")));
					repmReportVO.setReportName(result.getString("REPORT_NAME"));
					// Each flag is set only when its column reads "1"; otherwise the REPMReport
					// default stays in place.
					if("1".equalsIgnoreCase(result.getString("REPORT_ENABLE")))
					repmReportVO.setReportEnable(true);
					if("1".equalsIgnoreCase(result.getString("CHART_ENABLE")))
					repmReportVO.setChartEnable(true);
					enableReportsList.add(repmReportVO);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getEnableReports", exception);
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return enableReportsList;
		}
		
		/**
		    * Load the Report details
		 * @param reportId
		 *            report id
		 * @return report details
		    */
		public static JSONObject loadReportPreviewDetails(String reportId) throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			JSONObject reportDetails = new JSONObject();
			ReportManager rm = new ReportManager();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.loadreportpreviewdetails");
				// reportId must be numeric text; a parse failure throws NumberFormatException,
				// which is not caught here. An unknown id returns an empty JSON object.
				stmt.setInt(1, Integer.parseInt(reportId));
				result = stmt.executeQuery();
				if(result.next()){
					reportDetails.put("reportId", reportId);
					reportDetails.put("reportName", result.getString("REPORT_NAME"));
					reportDetails.put("categoryId", result.getInt("CATEGORY_ID"));
					reportDetails.put("columnsWidth", result.getString("COLUMNS_WIDTH")==null?"":result.getString("COLUMNS_WIDTH"));
					// The stored query is read with the id string unchanged, so it must match the
					// key form addReport wrote, e.g. "42" rather than "042".
					reportDetails.put("reportQuery", rm.loadQuery("REPORTS",reportId+ ""));
					reportDetails.put("chartType", result.getString("CHART_TYPE"));
					reportDetails.put("chartColors", result.getString("CHART_COLORS"));
					reportDetails.put("chartProperties", result.getString("CHART_PROPERTIES"));
					reportDetails.put("rowsLimit", result.getString("ROWS_LIMIT"));
					// The key values for the report object type and id are put as their toString
					// text.
					reportDetails.put("keyValuesJSON",ReportManager.getKeyValues(AMMObjectTypes.REPM_REPORT_ID,reportId).toString());
				}
	
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method loadReportPreviewDetails",exception);
				throw new DaoException("Exception Occured during Method loadReportPreviewDetails");
			} finally {
				ADSConnectionPool.release(result, stmt,connection);
			}
			return reportDetails;
		}
		
		/**
		    * Get Existed Report names from database
		 * @param categoryId category id
		 * @return Existed Report names
		    */
		public static Map<String,String> getExistedReportNamesWithIds(int categoryId) throws DaoException {
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			Map<String,String> resultList = new HashMap<>();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmreportdao.getreportNameswithids");
				stmt.setInt(1, categoryId);
				result = stmt.executeQuery();
				while(result.next()){
					// Names are trimmed to form the keys, so names differing only by surrounding
					// spaces collapse into one entry and the later row's id wins.
					resultList.put(result.getString("REPORT_NAME").trim(),result.getString("REPORT_ID"));
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getExistedReportNamesWithIds", exception);
				throw new DaoException("Exception Occured during Method getExistedReportNamesWithIds");
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return resultList;
		}
		
		
		/**
		    * Load Report details based on Dashboard Component
		    * <p>
		    * @param categoryId
		    * @return List
		    */
		public final List<REPMReport> getDashboardReportDetails(int categoryId) {
			Connection connection = null;
			PreparedStatement stmt = null;
			ResultSet result = null;
			List<REPMReport> returnList = new ArrayList<>();
			ReportManager rm = new ReportManager();
			try {
				connection = ADSConnectionPool.getConnection();
				stmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboarduniquereports");
				stmt.setInt(1, categoryId);
				result = stmt.executeQuery();
				while (result.next()) {
					REPMReport repmReportVO = new REPMReport();
					int reportId = result.getInt("REPORT_ID");
					repmReportVO.setReportId(reportId);
					repmReportVO.setCategoryName(result.getString("CATEGORY_NAME"));
					repmReportVO.setReportName(result.getString("REPORT_NAME"));
					repmReportVO.setDescription(result.getString("DESCRIPTION"));
					repmReportVO.setCategoryId(result.getInt("CATEGORY_ID"));
					repmReportVO.setColumnsWidth(result.getString("COLUMNS_WIDTH")==null?"":result.getString("COLUMNS_WIDTH"));
					repmReportVO.setChartType(result.getString("CHART_TYPE"));
					repmReportVO.setChartColors(result.getString("CHART_COLORS"));
					repmReportVO.setChartProperties(result.getString("CHART_PROPERTIES"));
					repmReportVO.setEnable("1".equals(result.getString("ENABLE"))?true:false);
					repmReportVO.setReportEnable("1".equals(result.getString("REPORT_ENABLE"))?true:false);
					repmReportVO.setChartEnable("1".equals(result.getString("CHART_ENABLE"))?true:false);
					repmReportVO.setPublicAccess("1".equals(result.getString("PUBLIC_ACCESS"))?true:false);
					repmReportVO.setRowsLimit(result.getString("ROWS_LIMIT"));
					// loadReportDetails takes its own connection from ADSConnectionPool while this
					// method's connection and result set are still open; only its audit history is
					// copied here.
					REPMReport reportObj=loadReportDetails(reportId);
					repmReportVO.setAuditHistory(reportObj.getAuditHistory());
					repmReportVO.setReportQuery(rm.loadQuery("REPORTS", reportId+ ""));
					// Key values are loaded again for this object, since those loaded into
					// reportObj are not copied over.
					addKeyValuesToReport(reportId, repmReportVO);
					returnList.add(repmReportVO);
				}
			} catch (SQLException | DaoException exception) {
				logger.error("Exception Occured during Method getDashboardReportDetails", exception);
			} finally {
				ADSConnectionPool.release(result, stmt, connection);
			}
			return returnList;
		}	
		

		
		
		/**
		    * Add KeyValues to Report VO
		 * @param reportId
		 *            reportId
		 * @param repmReportVO
		 *            report details
		 * @return report details after added keyValues
		    */
		public static REPMReport addKeyValuesToReport(int reportId,REPMReport repmReportVO){
			 // Key values are fetched by the id as text and the report object type code, set on
			 // the given object, and the same object is returned; any failure is logged and the
			 // object comes back without the list being set.
			 KeyValueDao keyvalueDao=new KeyValueDao();
			 try{
				 repmReportVO.setKeyValuesList(keyvalueDao.retrieveKeyValue(reportId+"", AMMObjectTypes.REPM_REPORT_ID));
			 }catch(Exception e){
			        logger.error("Exception Occured during Method addKeyValuesToReport", e);
			 }
			 return repmReportVO;
		 }
	
	

}
