/*
 * Builds a JasperReports print of test case status for one mapping, through two entry points that
 * do the same work and differ only in where the mapping id comes from. Each loads the compiled
 * report file from the servlet context's /reports folder and runs three queries: status counts for
 * a pie chart, a summary, and row-level details. It folds the detail rows into test case beans
 * that each hold their validation steps, then passes all three as report parameters to fillReport.
 * Statements and result sets are released in finally, and any exception is logged and turned into
 * a null return.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.mappingmanager.vo.ValidationStepsVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class TestcaseStatus extends ReportModule {	
    /**
     * Shared instance returned by getInstance; the constructor is public, so further instances can
     * still be created.
     */
    private static TestcaseStatus instance  = new TestcaseStatus();

	public static TestcaseStatus getInstance(){
		return instance;
	}

	/**
	 * These inherited fields name the report, and reportDescription doubles as the file name
	 * looked up under /reports/.
	 */
	public TestcaseStatus(){
		reportName = "REPORTTESTCASESTATUS";
		reportFriendlyName = "Report_Testcase_Status";
		downloadFileName = "Testcase_Status";
		reportDescription = "TestCaseStatus.jasper";		
	}

	/**
	 * Returns the options panel; this report has none.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String table) {
		return "";
	}

	/**
	 * Builds the test case status jasper print object.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,ServletContext servletContext,Connection con){

		// getParameter yields null when mappingId is absent, and that null is bound as-is into
		// both queries below.
		String mappingId = request.getParameter("mappingId");
		PreparedStatement psTC = null;
		PreparedStatement psTCTS = null;
		PreparedStatement psPieChartData = null;
		ResultSet rsTC = null;
		ResultSet rsTCTS = null; 
		ResultSet rsPieChartData = null;
		// LinkedHashMap keeps test cases in the order their id first appears in the detail rows,
		// which becomes the order they reach the report.
		Map<String, TestCasesVo> tcMap = new LinkedHashMap<String, TestCasesVo>();

		CommonDao common = new CommonDao();
		// Captured once before any query and used for the CREATED_ON parameter, so the report
		// shows when building started.
		Timestamp now = common.getDateTime();
		
		try {
			String path = "/reports/" + reportDescription;
			File reportStream = new File(servletContext.getRealPath(path));
			// A missing report file raises JRRuntimeException with a localized message; the catch
			// below turns it into a null return.
			if (!reportStream.exists()){
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")
						+ reportDescription + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportStream);
			Map<String, Object> paramMap =new HashMap<String, Object>();

			psPieChartData = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.testcasestatusreport.piechart");
			// The first placeholder takes the mapping object-type constant and the second takes
			// the mapping id; the details query binds the same pair.
			psPieChartData.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			psPieChartData.setString(2, mappingId);
			rsPieChartData = psPieChartData.executeQuery();

			Collection<Map<String, ?>> pieChartDataCollection = new ArrayList<Map<String, ?>>();
			Map<String, Object> chartDataMap = new HashMap<String, Object>();
			// Seeding four statuses with zero gives the chart every slice even when the query
			// returns no row for it. For example, rows Passed=3 and Failed=1 leave Passed 3,
			// Failed 1, UnSpecified 0, Need Analysis 0.
			chartDataMap.put("Passed", 0);
			chartDataMap.put("Failed", 0);
			chartDataMap.put("UnSpecified", 0);
			chartDataMap.put("Need Analysis", 0);

			while(rsPieChartData.next()) {
				// A row overwrites its seeded key, a status name outside the four adds a new key,
				// and a repeated status name keeps the last count read.
				chartDataMap.put(rsPieChartData.getString("STATUS_NAME"), rsPieChartData.getInt("STATUS_COUNT"));
			}
			// The single map becomes one record for JRMapCollectionDataSource, whose field names
			// are the status names.
			pieChartDataCollection.add(chartDataMap);

			/* Test cases summary */
			psTC = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.testcasestatusreport.summary");
			psTC.setString(1, mappingId);

			// This result set stays open and is read during fillReport through
			// JRResultSetDataSource, so it must not be released before the fill.
			rsTC = psTC.executeQuery();

			/* Test cases and test steps details */
			psTCTS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.testcasestatusreport.details");
			psTCTS.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			psTCTS.setString(2, mappingId);
			rsTCTS = psTCTS.executeQuery();

			String testCaseId = "";
			int stepNo = 1;
			while(rsTCTS.next()) {
				String currTC = rsTCTS.getString("TESTCASE_ID");
				// The step counter restarts whenever TESTCASE_ID changes, compared
				// case-insensitively, so rows TC1, TC1, TC2 get steps 1, 2, 1. This relies on each
				// test case's rows arriving together; an id that reappears later restarts at 1.
				if(("".equals(testCaseId))||(!(testCaseId.equalsIgnoreCase(currTC)))){
					stepNo = 1;
					testCaseId = currTC;							
				}				
				// The map lookup is case-sensitive, so ids differing only in case give separate
				// beans while the counter above keeps running across them.
				TestCasesVo tcVo = tcMap.get(currTC);
				if(tcVo == null){
					tcVo = new TestCasesVo();
					tcVo.setTestCaseId(currTC);
					tcMap.put(currTC, tcVo);
				}				
				// Test-case fields are rewritten on every row, so the values from that case's last
				// row are the ones kept, including the last step name.
				tcVo.setTestCaseName(rsTCTS.getString("TESTCASE_NAME"));
				tcVo.setTestCaseLabel(rsTCTS.getString("TESTCASE_LABEL"));
				tcVo.setDescription(rsTCTS.getString("DESCRIPTION"));
				tcVo.setTestSQLScript(rsTCTS.getString("TEST_SQL_SCRIPT"));
				tcVo.setPriorityName(rsTCTS.getString("PRIORITY_NAME"));
				tcVo.setStatusName(rsTCTS.getString("STATUS_NAME"));	
				tcVo.setTestTypeName(rsTCTS.getString("TESTCASE_TYPE_NAME"));
				tcVo.setExpectedResult(rsTCTS.getString("EXPECTED_RESULT"));
				tcVo.setActualResult(rsTCTS.getString("ACTUAL_RESULT"));
				tcVo.setTestCaseComments(rsTCTS.getString("TEST_COMMENTS"));
				tcVo.setCreatedBy(rsTCTS.getString("CREATED_BY"));
				tcVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("CREATED_DATE")));
				tcVo.setModifiedBy(rsTCTS.getString("MODIFIED_BY"));
				tcVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("MODIFIED_DATE")));
				tcVo.setStepName(rsTCTS.getString("STEP_NAME"));

				String stepId = rsTCTS.getString("STEP_NAME");
				// Steps are keyed by STEP_NAME within a test case. A repeated name reuses the
				// step, overwrites its fields and takes the newer number: steps A, B, A end as
				// A=3, B=2.
				ValidationStepsVo vsVo = tcVo.getValidationStep(stepId);
				if(vsVo == null){
					vsVo = new ValidationStepsVo();
					tcVo.putValidationStep(stepId, vsVo);
				}
				vsVo.setStatus(rsTCTS.getString("STEP_STATUS"));
				vsVo.setDescription(rsTCTS.getString("STEP_DESC"));
				vsVo.setComments(rsTCTS.getString("TEST_STEP_COMMENTS"));
				vsVo.setExpectedResult(rsTCTS.getString("STEP_EXPECTED_RESULT"));
				vsVo.setActualResult(rsTCTS.getString("STEP_ACTUAL_RESULT"));
				vsVo.setCreatedBy(rsTCTS.getString("STEP_CREATED_BY"));
				vsVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("STEP_CREATED_DATE")));
				vsVo.setModifiedBy(rsTCTS.getString("STEP_MODIFIED_BY"));
				vsVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("STEP_MODIFIED_DATE")));
				vsVo.setStepNumber(stepNo++);	
			}

			// The subreport folder is the parent of the loaded report file plus a trailing slash,
			// so subreport paths in the template resolve beside it.
			paramMap.put("SUBREPORT_DIR", reportStream.getParentFile() + "/");
			paramMap.put("CREATED_ON", common.formatTimestamp(now));
			paramMap.put("TESTCASE_PIE_DATA", new JRMapCollectionDataSource(pieChartDataCollection));
			paramMap.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsTC));
			// Copies the beans into a list in map order; each bean carries its own validation
			// steps for the details section.
			paramMap.put("TESTCASE_DETAILS_RS", new JRBeanCollectionDataSource((new ArrayList<TestCasesVo>(tcMap.values()))));
			paramMap.put("LICENSEDTO", Authorizer.getCompanyName());
			paramMap.put("ANALYTIXFOOTER", "Â© 2018 Example Software, Inc. All rights reserved");
			// The pagination flag is read from the current request by ReportModuleManager.
			paramMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Prints a localized label and the whole parameter map, data source objects included,
			// to standard output.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")
					+ paramMap);

			// The connection is also handed to the fill, so the template can run queries of its
			// own alongside the data sources passed as parameters.
			return JasperFillManager.fillReport(jasperReport, paramMap, con);
		} catch(Exception e) {
			// Any failure here, whether the missing file, SQL, or filling, is only logged, so
			// callers must handle a null JasperPrint.
			logger.error("Exception Occured ",e);
			return null;
		} finally {
			// Runs after fillReport returns or throws, so the summary result set is still open
			// while the report reads it.
			ADSConnectionPool.release(rsTC, psTC);
			ADSConnectionPool.release(rsTCTS, psTCTS);
			ADSConnectionPool.release(rsPieChartData, psPieChartData);
		}
	}
	/**
	 * Same build as getJasperPrint, but the mapping id comes from helper.mappingId and nothing is
	 * printed to standard output. The request is still used for the session language and the
	 * pagination flag, so the two methods must be changed together.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper,HttpServletRequest request, ServletContext servletContext, Connection con) {   
		PreparedStatement psTC = null;
		PreparedStatement psTCTS = null;
		PreparedStatement psPieChartData = null;
		ResultSet rsTC = null;
		ResultSet rsTCTS = null; 
		ResultSet rsPieChartData = null;
		Map<String, TestCasesVo> tcMap = new LinkedHashMap<String, TestCasesVo>();

		CommonDao common = new CommonDao();
		Timestamp now = common.getDateTime();

		try {

			String path = "/reports/" + reportDescription;
			File reportStream = new File(servletContext.getRealPath(path));
			if (!reportStream.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file")
						+ reportDescription + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportStream);
			Map<String, Object> paramMap =new HashMap<String, Object>();

			psPieChartData = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.testcasestatusreport.piechart");
			psPieChartData.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			// helper.mappingId takes the place of the request parameter here and in the summary
			// and details queries below.
			psPieChartData.setString(2, helper.mappingId);
			
			rsPieChartData = psPieChartData.executeQuery();

			Collection<Map<String, ?>> pieChartDataCollection = new ArrayList<Map<String, ?>>();
			Map<String, Object> chartDataMap = new HashMap<String, Object>();
			// The same four zero seeds as in getJasperPrint keep every chart slice present when
			// the query has no row for it.
			chartDataMap.put("Passed", 0);
			chartDataMap.put("Failed", 0);
			chartDataMap.put("UnSpecified", 0);
			chartDataMap.put("Need Analysis", 0);

			while(rsPieChartData.next()) {
				chartDataMap.put(rsPieChartData.getString("STATUS_NAME"), rsPieChartData.getInt("STATUS_COUNT"));
			}
			pieChartDataCollection.add(chartDataMap);

			/* Test cases summary */
			psTC = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.testcasestatusreport.summary");
			psTC.setString(1, helper.mappingId);

			// Left open for the fill at the end of the method and released in finally, as in
			// getJasperPrint.
			rsTC = psTC.executeQuery();

			/* Test cases and test steps details */
			psTCTS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.testcasestatusreport.details");
			psTCTS.setString(1, AMMObjectTypes.MM_MAPPING_ID);
			psTCTS.setString(2, helper.mappingId);
			rsTCTS = psTCTS.executeQuery();

			String testCaseId = "";
			int stepNo = 1;
			while(rsTCTS.next()) {
				String currTC = rsTCTS.getString("TESTCASE_ID");
				// Same grouping rule as getJasperPrint: the counter restarts at 1 whenever the
				// case-insensitive test case id changes.
				if(("".equals(testCaseId))||(!(testCaseId.equalsIgnoreCase(currTC)))){
					stepNo = 1;
					testCaseId = currTC;							
				}				
				TestCasesVo tcVo = tcMap.get(currTC);
				if(tcVo == null){
					tcVo = new TestCasesVo();
					tcVo.setTestCaseId(currTC);
					tcMap.put(currTC, tcVo);
				}				
				tcVo.setTestCaseName(rsTCTS.getString("TESTCASE_NAME"));
				tcVo.setTestCaseLabel(rsTCTS.getString("TESTCASE_LABEL"));
				tcVo.setDescription(rsTCTS.getString("DESCRIPTION"));
				tcVo.setTestSQLScript(rsTCTS.getString("TEST_SQL_SCRIPT"));
				tcVo.setPriorityName(rsTCTS.getString("PRIORITY_NAME"));
				tcVo.setStatusName(rsTCTS.getString("STATUS_NAME"));	
				tcVo.setTestTypeName(rsTCTS.getString("TESTCASE_TYPE_NAME"));
				tcVo.setExpectedResult(rsTCTS.getString("EXPECTED_RESULT"));
				tcVo.setActualResult(rsTCTS.getString("ACTUAL_RESULT"));
				tcVo.setTestCaseComments(rsTCTS.getString("TEST_COMMENTS"));
				tcVo.setCreatedBy(rsTCTS.getString("CREATED_BY"));
				tcVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("CREATED_DATE")));
				tcVo.setModifiedBy(rsTCTS.getString("MODIFIED_BY"));
				tcVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("MODIFIED_DATE")));
				tcVo.setStepName(rsTCTS.getString("STEP_NAME"));

				String stepId = rsTCTS.getString("STEP_NAME");
				// Steps are looked up by name, so a repeated step name overwrites the earlier step
				// and takes the newer number.
				ValidationStepsVo vsVo = tcVo.getValidationStep(stepId);
				if(vsVo == null){
					vsVo = new ValidationStepsVo();
					tcVo.putValidationStep(stepId, vsVo);
				}
				vsVo.setStatus(rsTCTS.getString("STEP_STATUS"));
				vsVo.setDescription(rsTCTS.getString("STEP_DESC"));
				vsVo.setComments(rsTCTS.getString("TEST_STEP_COMMENTS"));
				vsVo.setExpectedResult(rsTCTS.getString("STEP_EXPECTED_RESULT"));
				vsVo.setActualResult(rsTCTS.getString("STEP_ACTUAL_RESULT"));
				vsVo.setCreatedBy(rsTCTS.getString("STEP_CREATED_BY"));
				vsVo.setCreatedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("STEP_CREATED_DATE")));
				vsVo.setModifiedBy(rsTCTS.getString("STEP_MODIFIED_BY"));
				vsVo.setModifiedDate(DateFormatUtil.getFormattedDate(rsTCTS.getString("STEP_MODIFIED_DATE")));
				vsVo.setStepNumber(stepNo++);	
			}

			paramMap.put("SUBREPORT_DIR", reportStream.getParentFile() + "/");
			paramMap.put("CREATED_ON", common.formatTimestamp(now));
			paramMap.put("TESTCASE_PIE_DATA", new JRMapCollectionDataSource(pieChartDataCollection));
			paramMap.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rsTC));
			paramMap.put("TESTCASE_DETAILS_RS", new JRBeanCollectionDataSource((new ArrayList<TestCasesVo>(tcMap.values()))));
			paramMap.put("LICENSEDTO", Authorizer.getCompanyName());
			paramMap.put("ANALYTIXFOOTER", "Â© 2018 Example Software, Inc. All rights reserved");
			paramMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			// On success the finally block still runs and releases all three statement and result
			// set pairs after the fill.
			return JasperFillManager.fillReport(jasperReport, paramMap, con);
		} catch(Exception e) {
			// Exceptions are logged and null is returned, as in getJasperPrint.
			logger.error("Exception Occured ",e);
			return null;
		} finally {
			ADSConnectionPool.release(rsTC, psTC);
			ADSConnectionPool.release(rsTCTS, psTCTS);
			ADSConnectionPool.release(rsPieChartData, psPieChartData);
		}
	}
}
