/*
 * Fills a test-case specification summary with JasperReports, either for a project id taken from
 * the request or for the mapping id carried by a ReportHelper. Each path loads the compiled
 * template, opens a summary query and a details query, and passes both open result sets to the
 * template as parameters. It then fills the template against the live connection so the template
 * can run its own queries. The helper path also reads the summary rows once to build a
 * comma-separated list of map names, then rewinds the set so the template can read it again.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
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
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class TestcaseSpecificationSummary extends ReportModule
{
    /**
     * Built eagerly at class load and returned by getInstance; the methods keep all working state
     * in locals, so this shared instance holds only the names set by its constructor.
     */
    private static TestcaseSpecificationSummary instance = new TestcaseSpecificationSummary();

    /**
     * 
     * @return the sole instance
     */
    public static TestcaseSpecificationSummary getInstance()
    {
        return instance;
    }

    /**
     * constructor initializes all variables
     */
    public TestcaseSpecificationSummary()
    {
        // reportDescription names the compiled template that both fill methods load from the
        // /reports/ folder.
        this.reportName = "REPORTTESTCASESPECIFICATIONSUMMARY";//NO I18N
        this.reportFriendlyName = "Report_Testcase_Specification_Summary";//NO I18N
        this.downloadFileName = "Testcase_Specification_Summary";//NO I18N
        this.reportDescription = "TestCaseSpecificationSummary.jasper";//NO I18N
    }

    /**
     * 
     * @see com.brivonix.report.helper.ReportModule#getOptionsPanel(jakarta.servlet.http.HttpServletRequest, java.lang.String)
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String projectId)
    {
        // No option controls are offered; inputs come from request parameters or the helper.
        return "";
    }
    
    /**
     * @see com.brivonix.report.helper.ReportModule#getJasperPrint(jakarta.servlet.http.HttpServletRequest, jakarta.servlet.ServletContext, java.sql.Connection)
     */
    @Override
    public JasperPrint getJasperPrint(final HttpServletRequest request, final ServletContext cntx, final Connection con) 
    {
        // projectId keys both queries. The project name and description are copied from the
        // request into the report parameters without being checked.
        final String projectId = request.getParameter("projectId");//NO I18N
        final String projectName = request.getParameter("PROJECTNAME");//NO I18N
        final String projectDesc = request.getParameter("PROJECTDESCRIPTION");//NO I18N
        PreparedStatement presummary = null;
        PreparedStatement predetails = null;
        ResultSet rssummary = null;
        ResultSet rsdetails = null;
        final Timestamp sysdatetime = CommonDao.getDateTime();
        try 
        {
            final File reportFile = new File(cntx.getRealPath("/reports/" + this.reportDescription));//NO I18N
            if (!reportFile.exists()) { throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound")); }
            final JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);
            Map<String, Object> parameters = new HashMap<String, Object>();

            String summaryquery = "com.brivonix.report.modules.testcasespecificationsummary.summary";//NO I18N
            presummary = SqlQueryLoader.prepareStatement(con, summaryquery);
            // Both statements bind the mapping object-type constant first and the project id
            // second, matching the placeholder order of their SQL.
            presummary.setString(1, AMMObjectTypes.MM_MAPPING_ID);
            presummary.setString(2, projectId);
            rssummary = presummary.executeQuery();

            String detailsquery = "com.brivonix.report.modules.testcasespecificationsummary.details";//NO I18N
            predetails = SqlQueryLoader.prepareStatement(con, detailsquery);
            predetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
            predetails.setString(2, projectId);
            rsdetails = predetails.executeQuery();

            // A trailing slash lets the template append subreport file names to this folder path.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");//NO I18N
            parameters.put("PROJECTNAME", projectName);//NO I18N
            parameters.put("PROJECTDESC", projectDesc);//NO I18N
            parameters.put("CREATED_ON", CommonDao.formatTimestamp(sysdatetime));//NO I18N
            parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rssummary));
            // Both result sets are passed while still open; they must stay open until fillReport
            // returns, which is why they are released only in the finally block.
            parameters.put("TESTCASE_DETAILS_RS", new JRResultSetDataSource(rsdetails));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());//NO I18N
            parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 erwin, Inc. All rights reserved");//NO I18N
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Writes the parameter map to standard output after a localized label.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters); //NO I18N
            // Filling with the connection rather than a data source lets the template run its own
            // main query on con, while the two result sets feed it through parameters.
            return JasperFillManager.fillReport(jasperReport, parameters, con);
        } catch(final Exception e) {
            logger.error("Exception Occured ", e);
            return null;
        } finally {
            // Releases both statement and result set pairs after the fill, or after a failure.
            ADSConnectionPool.release(rssummary, presummary);
            ADSConnectionPool.release(rsdetails, predetails);
        }
    }
    
    /**
     * @see com.brivonix.report.helper.ReportModule#getJasperPrintReport(com.security.ReportHelper, jakarta.servlet.http.HttpServletRequest, jakarta.servlet.ServletContext, java.sql.Connection)
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, final HttpServletRequest request, final ServletContext cntx, final Connection con) 
    {
        // The mapping id comes from the helper, but the project name and description are still
        // read from the request.
        final String projectName = request.getParameter("PROJECTNAME");//NO I18N
        final String projectDesc = request.getParameter("PROJECTDESCRIPTION");//NO I18N
        PreparedStatement presummary = null;
        PreparedStatement predetails = null;
        ResultSet rssummary = null;
        ResultSet rsdetails = null;
        final Timestamp sysdatetime = CommonDao.getDateTime();
        try
        {
            final File reportFile = new File(cntx.getRealPath("/reports/" + this.reportDescription));//NO I18N
            if (!reportFile.exists()) { throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound")); }
            final JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            Map<String, Object> parameters = new HashMap<String, Object>();

            String summaryquery = "com.brivonix.report.modules.testcasespecificationsummary.mapssummary";//NO I18N
            // scrollable so the rows can be read again after collecting the map names
            presummary = SqlQueryLoader.prepareScrollableStatement(con, summaryquery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            presummary.setString(1, AMMObjectTypes.MM_MAPPING_ID);
            // Both queries take the object-type constant and helper.mappingId, in that order.
            presummary.setString(2, helper.mappingId);
            rssummary = presummary.executeQuery();
            String detailsquery = "com.brivonix.report.modules.testcasespecificationsummary.mapsdetails";//NO I18N
            predetails = SqlQueryLoader.prepareStatement(con, detailsquery);
            predetails.setString(1, AMMObjectTypes.MM_MAPPING_ID);
            predetails.setString(2, helper.mappingId);
            rsdetails = predetails.executeQuery();
            
            StringBuilder mapNames = new StringBuilder();
            // Each summary row adds its MAP_NAME and a comma. A null name is appended as the text
            // null, since StringBuilder does that for a null String.
            while(rssummary.next())
            {
                mapNames.append(rssummary.getString("MAP_NAME")).append(',');//NO I18N
            }
            String allMapNames = mapNames.toString();
            // The trailing comma is dropped only when something was appended: rows M1 and M2 give
            // "M1,M2," and then "M1,M2", while no rows leave an empty string.
            if(!"".equalsIgnoreCase(allMapNames))
            {
                allMapNames = allMapNames.substring(0, allMapNames.length()-1);
            }
            // Rewinds the set so the template's data source starts at the first row. Without this
            // it would begin past the last row and the summary would show nothing.
            rssummary.beforeFirst();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");//NO I18N
            parameters.put("PROJECTNAME", projectName);//NO I18N
            // ALLMAPNAMES carries the joined names built above.
            parameters.put("ALLMAPNAMES", allMapNames);//NO I18N
            parameters.put("PROJECTDESC", projectDesc);//NO I18N
            parameters.put("CREATED_ON", CommonDao.formatTimestamp(sysdatetime));//NO I18N
            parameters.put("TESTCASE_SUMMARY_RS", new JRResultSetDataSource(rssummary));
            parameters.put("TESTCASE_DETAILS_RS", new JRResultSetDataSource(rsdetails));
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());//NO I18N
            parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 erwin, Inc. All rights reserved");//NO I18N
            parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters); //NO I18N
            // The template runs its own query on con and reads the rewound summary set and the
            // details set through their parameters.
            return JasperFillManager.fillReport(jasperReport, parameters, con);
        }
        catch (final Exception e)
        {
            logger.error("Exception Occured", e);//NO I18N
            return null;
        }
        finally
        {
            // Releases both pairs in every outcome, after the fill has finished with the result
            // sets.
            ADSConnectionPool.release(rssummary, presummary);
            ADSConnectionPool.release(rsdetails, predetails);
        }
    }
}
