/*
 * Builds a printable test-case specification for a single mapping as a JasperReports fill. Both
 * fill methods follow the same path: they load the compiled template, run a summary query and a
 * details query, fold the detail rows into one TestCasesVo per test case with its
 * ValidationStepsVo children, and fill the template from that bean list. The summary result set is
 * passed to the template as a parameter. The two entry points differ only in where the mapping id
 * comes from: getJasperPrint reads it from the request, getJasperPrintReport from the
 * ReportHelper. All working state lives in locals, so the one shared instance holds only the fixed
 * names set by its constructor.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class TestcaseSpecification extends ReportModule {
    /**
     * Created eagerly when the class loads; getInstance hands out this same object, so any field
     * written outside the constructor would be seen by every caller.
     */
    private static TestcaseSpecification instance = new TestcaseSpecification();

    /**
     * 
     * @return the sole instance
     */
    public static TestcaseSpecification getInstance() {
        return instance;
    }

    /**
     * constructor initializes all variables
     */
    public TestcaseSpecification() {
        // These inherited fields identify the report; reportDescription holds the file name of the
        // compiled template that both fill methods load from the web app's /reports/ folder.
        this.reportName = "REPORTTESTCASESPECIFICATION";//NO I18N
        this.reportFriendlyName = "Report_Testcase_Specification";//NO I18N
        this.downloadFileName = "Testcase_Spefication";//NO I18N
        this.reportDescription = "TestCaseSpecification.jasper";//NO I18N
    }

    /**
     * 
     * @see com.brivonix.report.helper.ReportModule#getOptionsPanel(jakarta.servlet.http.HttpServletRequest, java.lang.String)
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String projectId) {
        // An empty panel means this report shows no option controls; its only input is the mapping
        // id, taken from the request or the helper.
        return "";
    }
    
    /**
     * @see com.brivonix.report.helper.ReportModule#getJasperPrint(jakarta.servlet.http.HttpServletRequest, jakarta.servlet.ServletContext, java.sql.Connection)
     */
    @Override
    public JasperPrint getJasperPrint(final HttpServletRequest request, final ServletContext cntx, final Connection con) {
        // Fills the report for the mappingId request parameter; returns null on any failure after
        // logging it at error level.
        final String mappingId = request.getParameter("mappingId");//NO I18N
        // Statements and result sets are declared outside the try so the finally block can release
        // them even when a step throws before they are assigned.
        PreparedStatement presummary = null;
        PreparedStatement predetails = null;
        ResultSet rssummary = null;
        ResultSet rsdetails = null;
        // Read once at the start, so every page shows the same generation time in CREATED_ON.
        final Timestamp sysdatetime = CommonDao.getDateTime();
        String pPROJECTNAME = "";//NO I18N
        String pMAPNAME = "";//NO I18N
        String pMAPDESC = "";//NO I18N
        String pPROJECTDESC = "";//NO I18N
        // Keyed by TESTCASE_ID, this map holds one VO per test case in the order each id first
        // appears, and that order becomes the row order of the report.
        final Map<String, TestCasesVo> testcases = new LinkedHashMap<>();
        try {
            // The template path is resolved through the servlet context. A missing file raises a
            // JRRuntimeException built from localized text, and the catch block below turns it
            // into a null result.
            final File reportFile = new File(cntx.getRealPath("/reports/" + this.reportDescription));//NO I18N
            if (!reportFile.exists()) { throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound")); }
            // The cast assumes the file holds a compiled JasperReport; any other content throws,
            // which the catch block also turns into null.
            final JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);
            Map<String, Object> parameters = new HashMap<String, Object>();

            String summaryquery = "com.brivonix.report.modules.testcasespecificationreport.summary";//NO I18N
            presummary = SqlQueryLoader.prepareStatement(con, summaryquery);
            // The summary statement takes the mapping id as its only parameter; its rows are not
            // read here but handed to the template as TESTCASE_SUMMARY_RS.
            presummary.setString(1, mappingId);
            rssummary = presummary.executeQuery();
            String detailsquery = "com.brivonix.report.modules.testcasespecificationreport.details";//NO I18N
            predetails = SqlQueryLoader.prepareStatement(con, detailsquery);
            // Parameter order must match the placeholders of the details SQL: the mapping
            // object-type constant first, then the mapping id.
            predetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
            predetails.setString(2, mappingId);
            rsdetails = predetails.executeQuery();
            
            String testcaseId = "";
            int stepNumber = 1;
            // Each details row carries one test case's own columns together with one of its
            // validation steps, so a test case with three steps arrives as three rows.
            while(rsdetails.next())
            {
                String currentTestCaseId = rsdetails.getString("TESTCASE_ID");//NO I18N
                // The comparison ignores case and assumes a test case's rows arrive together. For
                // rows A/s1, A/s2, B/s1, A gets steps 1 and 2 and B gets step 1. The order A, B, A
                // would give the third row number 1 again while adding it to A.
                if("".equals(testcaseId) || !testcaseId.equalsIgnoreCase(currentTestCaseId)) // restart step numbering when the test case changes
                {
                    testcaseId = currentTestCaseId;
                    stepNumber = 1;
                }
                // The map lookup is case-sensitive, unlike the numbering test above, so ids that
                // differ only in case produce separate VOs.
                TestCasesVo currentTestCase = testcases.get(currentTestCaseId);
                if(currentTestCase == null)
                {
                    currentTestCase = new TestCasesVo();
                    currentTestCase.setTestCaseId(currentTestCaseId);
                    testcases.put(currentTestCaseId, currentTestCase);
                }
                /*    END OF TEST CASE MAPPING    */
                
                currentTestCase.setTestCaseName(rsdetails.getString("TESTCASE_NAME"));//NO I18N
                // Test-case columns are written again on every row of that test case, so if rows
                // disagree the values from the last row remain.
                currentTestCase.setTestCaseLabel(rsdetails.getString("TESTCASE_LABEL"));//NO I18N
                currentTestCase.setDescription(rsdetails.getString("DESCRIPTION"));//NO I18N
                currentTestCase.setTestSQLScript(rsdetails.getString("TEST_SQL_SCRIPT"));//NO I18N
                currentTestCase.setPriorityName(rsdetails.getString("PRIORITY_NAME"));//NO I18N
                currentTestCase.setStatusName(rsdetails.getString("STATUS_NAME"));//NO I18N
                currentTestCase.setTestTypeName(rsdetails.getString("TESTCASE_TYPE_NAME"));//NO I18N
                currentTestCase.setExpectedResult(rsdetails.getString("EXPECTED_RESULT"));//NO I18N
                currentTestCase.setActualResult(rsdetails.getString("ACTUAL_RESULT"));//NO I18N
                currentTestCase.setTestCaseComments(rsdetails.getString("TEST_COMMENTS"));//NO I18N
                currentTestCase.setCreatedBy(rsdetails.getString("CREATED_BY"));//NO I18N
                // Created and modified dates are read as strings and reformatted by DateFormatUtil
                // before they are stored on the bean.
                currentTestCase.setCreatedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("CREATED_DATE")));//NO I18N
                currentTestCase.setModifiedBy(rsdetails.getString("MODIFIED_BY"));//NO I18N
                currentTestCase.setModifiedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("MODIFIED_DATE")));//NO I18N
                /*    END OF MAIN TEST CASE MAPPING   */
                
                ValidationStepsVo currentTestStep = null;
                String currentStepName = rsdetails.getString("STEP_NAME");//NO I18N
                // Overwritten on every row, so the test case keeps the name of the last step read.
                currentTestCase.setStepName(rsdetails.getString("STEP_NAME"));//NO I18N
                // Steps are keyed by name within their test case. A repeated name reuses the
                // existing step, so its fields come from the last such row.
                currentTestStep = currentTestCase.getValidationStep(currentStepName);
                if(currentTestStep == null)
                {
                    currentTestStep = new ValidationStepsVo();
                    currentTestCase.addValidationStep(currentStepName, currentTestStep);
                }
                currentTestStep.setStatus(rsdetails.getString("STEP_STATUS"));//NO I18N
                currentTestStep.setDescription(rsdetails.getString("STEP_DESC"));//NO I18N
                currentTestStep.setComments(rsdetails.getString("TEST_STEP_COMMENTS"));//NO I18N
                currentTestStep.setExpectedResult(rsdetails.getString("STEP_EXPECTED_RESULT"));//NO I18N
                currentTestStep.setActualResult(rsdetails.getString("STEP_ACTUAL_RESULT"));//NO I18N
                currentTestStep.setCreatedBy(rsdetails.getString("STEP_CREATED_BY"));//NO I18N
                currentTestStep.setCreatedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("STEP_CREATED_DATE")));//NO I18N
                currentTestStep.setModifiedBy(rsdetails.getString("STEP_MODIFIED_BY"));//NO I18N
                currentTestStep.setModifiedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("STEP_MODIFIED_DATE")));//NO I18N
                // Post-increment stores the current number and then advances it. A step name seen
                // twice is renumbered with the later value, while the counter still moves on.
                currentTestStep.setStepNumber(stepNumber++);
            }
            // The parent folder with a trailing slash lets the template build subreport paths by
            // appending file names.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");//NO I18N
            parameters.put("CREATED_ON", CommonDao.formatTimestamp(sysdatetime));//NO I18N
            parameters.put("PROJECT_NAME", pPROJECTNAME);//NO I18N
            parameters.put("PROJ_DESCRIPTION", pPROJECTDESC);//NO I18N
            parameters.put("MAP_NAME", pMAPNAME);//NO I18N
            parameters.put("MAP_DESCRIPTION", pMAPDESC);//NO I18N
            // The summary result set is wrapped while still open. It must stay open until
            // fillReport returns, which is why it is released only in the finally block.
            parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rssummary));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());//NO I18N
            parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 erwin, Inc. All rights reserved");//NO I18N
            // ReportModuleManager decides from the request whether the output ignores pagination.
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Writes the whole parameter map to standard output after a localized label.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters); //NO I18N
            // The bean list is a copy of the map values in first-seen order; each TestCasesVo
            // becomes one record of the main report, with its steps available to the template.
            return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(new ArrayList(testcases.values())));
        } catch(final Exception e) {
            logger.error("Exception Occured ", e);
            return null;
        } finally {
            // Runs on success and on failure, and only after the fill has consumed both result
            // sets; the summary pair is released before the details pair.
            ADSConnectionPool.release(rssummary, presummary);
            ADSConnectionPool.release(rsdetails, predetails);
        }
    }
    
    /**
     * Produces the same report as getJasperPrint, but the mapping id comes from helper.mappingId
     * and the parameters are not printed. The request is still used for localized messages and the
     * pagination flag.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, final HttpServletRequest request, final ServletContext cntx, final Connection con) {
        PreparedStatement presummary = null;
        PreparedStatement predetails = null;
        ResultSet rssummary = null;
        ResultSet rsdetails = null;
        final Timestamp sysdatetime = CommonDao.getDateTime();
        String pPROJECTNAME = "";//NO I18N
        String pMAPNAME = "";//NO I18N
        String pMAPDESC = "";//NO I18N
        String pPROJECTDESC = "";//NO I18N
        final Map<String, TestCasesVo> testcases = new LinkedHashMap<>();
        try {
            final File reportFile = new File(cntx.getRealPath("/reports/" + this.reportDescription));//NO I18N
            if (!reportFile.exists()) { throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound")); }
            final JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            Map<String, Object> parameters = new HashMap<String, Object>();

            String summaryquery = "com.brivonix.report.modules.testcasespecificationreport.summary";//NO I18N
            presummary = SqlQueryLoader.prepareStatement(con, summaryquery);
            // helper.mappingId takes the place of the request parameter; both queries bind it in
            // the same positions as in getJasperPrint.
            presummary.setString(1, helper.mappingId);
            rssummary = presummary.executeQuery();
            String detailsquery = "com.brivonix.report.modules.testcasespecificationreport.details";//NO I18N
            predetails = SqlQueryLoader.prepareStatement(con, detailsquery);
            predetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
            predetails.setString(2, helper.mappingId);
            rsdetails = predetails.executeQuery();

            String testcaseId = "";
            int stepNumber = 1;
            // Folds rows into test cases and numbered steps exactly as getJasperPrint does, with
            // the same reliance on each test case's rows arriving together.
            while (rsdetails.next()) {
                String currentTestCaseId = rsdetails.getString("TESTCASE_ID");//NO I18N
                if ("".equals(testcaseId) || !testcaseId.equalsIgnoreCase(currentTestCaseId)) // restart step numbering when the test case changes
                {
                    testcaseId = currentTestCaseId;
                    stepNumber = 1;
                }
                TestCasesVo currentTestCase = testcases.get(currentTestCaseId);
                if (currentTestCase == null) {
                    currentTestCase = new TestCasesVo();
                    currentTestCase.setTestCaseId(currentTestCaseId);
                    testcases.put(currentTestCaseId, currentTestCase);
                }
                /* END OF TEST CASE MAPPING */

                currentTestCase.setTestCaseName(rsdetails.getString("TESTCASE_NAME"));//NO I18N
                currentTestCase.setTestCaseLabel(rsdetails.getString("TESTCASE_LABEL"));//NO I18N
                currentTestCase.setDescription(rsdetails.getString("DESCRIPTION"));//NO I18N
                currentTestCase.setTestSQLScript(rsdetails.getString("TEST_SQL_SCRIPT"));//NO I18N
                currentTestCase.setPriorityName(rsdetails.getString("PRIORITY_NAME"));//NO I18N
                currentTestCase.setStatusName(rsdetails.getString("STATUS_NAME"));//NO I18N
                currentTestCase.setTestTypeName(rsdetails.getString("TESTCASE_TYPE_NAME"));//NO I18N
                currentTestCase.setExpectedResult(rsdetails.getString("EXPECTED_RESULT"));//NO I18N
                currentTestCase.setActualResult(rsdetails.getString("ACTUAL_RESULT"));//NO I18N
                currentTestCase.setTestCaseComments(rsdetails.getString("TEST_COMMENTS"));//NO I18N
                currentTestCase.setCreatedBy(rsdetails.getString("CREATED_BY"));//NO I18N
                currentTestCase.setCreatedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("CREATED_DATE")));//NO I18N
                currentTestCase.setModifiedBy(rsdetails.getString("MODIFIED_BY"));//NO I18N
                currentTestCase.setModifiedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("MODIFIED_DATE")));//NO I18N
                /* END OF MAIN TEST CASE MAPPING */

                ValidationStepsVo currentTestStep = null;
                String currentStepName = rsdetails.getString("STEP_NAME");//NO I18N
                currentTestCase.setStepName(rsdetails.getString("STEP_NAME"));//NO I18N
                currentTestStep = currentTestCase.getValidationStep(currentStepName);
                if (currentTestStep == null) {
                    currentTestStep = new ValidationStepsVo();
                    currentTestCase.addValidationStep(currentStepName, currentTestStep);
                }
                currentTestStep.setStatus(rsdetails.getString("STEP_STATUS"));//NO I18N
                currentTestStep.setDescription(rsdetails.getString("STEP_DESC"));//NO I18N
                currentTestStep.setComments(rsdetails.getString("TEST_STEP_COMMENTS"));//NO I18N
                currentTestStep.setExpectedResult(rsdetails.getString("STEP_EXPECTED_RESULT"));//NO I18N
                currentTestStep.setActualResult(rsdetails.getString("STEP_ACTUAL_RESULT"));//NO I18N
                currentTestStep.setCreatedBy(rsdetails.getString("STEP_CREATED_BY"));//NO I18N
                currentTestStep.setCreatedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("STEP_CREATED_DATE")));//NO I18N
                currentTestStep.setModifiedBy(rsdetails.getString("STEP_MODIFIED_BY"));//NO I18N
                currentTestStep.setModifiedDate(DateFormatUtil.getFormattedDate(rsdetails.getString("STEP_MODIFIED_DATE")));//NO I18N
                // Numbering restarts only when the test case id changes from one row to the next.
                currentTestStep.setStepNumber(stepNumber++);
            }
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");//NO I18N
            parameters.put("CREATED_ON", CommonDao.formatTimestamp(sysdatetime));//NO I18N
            parameters.put("PROJECT_NAME", pPROJECTNAME);//NO I18N
            parameters.put("PROJ_DESCRIPTION", pPROJECTDESC);//NO I18N
            parameters.put("MAP_NAME", pMAPNAME);//NO I18N
            parameters.put("MAP_DESCRIPTION", pMAPDESC);//NO I18N
            parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rssummary));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());//NO I18N
            parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 erwin, Inc. All rights reserved");//NO I18N
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // The template fills from the bean list while reading the still-open summary set
            // through TESTCASE_SUMMARY_RS.
            return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(new ArrayList(testcases.values())));
        } catch (final Exception e) {
            logger.error("Exception Occured ", e);
            return null;
        } finally {
            // Both statement and result set pairs are released whether the fill succeeds or fails.
            ADSConnectionPool.release(rssummary, presummary);
            ADSConnectionPool.release(rsdetails, predetails);
        }
    }
}
