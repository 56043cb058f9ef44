/*
 * Builds the data profiling pattern report for one table. getJasperPrint parses the request's
 * objectId and passes it to SystemEnvironmentHelper. The column list it returns feeds both the
 * template's main data source and a sub-report parameter of the compiled Jasper template. One
 * shared instance is created when the class loads and is returned by getInstance. The options
 * panel is empty, so the report takes no choices beyond the request parameters. Any failure while
 * loading or filling is logged and gives a null result.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class DataProfilingPatternSummary extends ReportModule
{
    /**
     * Assigned in the static block, so getInstance returns the same object for every caller.
     */
    private static DataProfilingPatternSummary patternSummaryInstance;

    static {
        DataProfilingPatternSummary.patternSummaryInstance = new DataProfilingPatternSummary();
    }

    public static DataProfilingPatternSummary getInstance() {
        return DataProfilingPatternSummary.patternSummaryInstance;
    }

    /**
     * These inherited fields identify the report; reportDescription is also the .jasper file name
     * that getJasperPrint loads from /reports/.
     */
    public DataProfilingPatternSummary() {
        this.reportName = "REPORTDATAPROFILINGPATTERNSUMMARY";
        this.reportFriendlyName = "Report_Data_Profiling_Pattern_Summary";
        this.downloadFileName = "Data_Profiling_Pattern_Summary";
        this.reportDescription = "DataProfilingPatternSummary.jasper";
    }

    @Override
    public String getOptionsPanel(final HttpServletRequest request, final String paramObjectType) {
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        final String objectId = request.getParameter("objectId");
        try {
            final Map parameterMap = new HashMap();
            final File jasperFile = new File(servletContext.getRealPath("/reports/" + this.reportDescription));
            // A missing template becomes a JRRuntimeException whose message wraps the file name
            // between two localized texts; the catch below logs it and returns null.
            if (!jasperFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            final JasperReport jasperReport = (JasperReport)JRLoader.loadObject(jasperFile);
            final String reportTitle = "Data Profiling Pattern Summary";
            final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
            final TableDataProfilingSummary tableDataProfilingSummaries = systemEnvironmentHelper.getColumnDataProfilePatternsByTable(ApplicationUtil.parseInt(objectId));
            // Sub-reports are resolved against the folder holding the main template, so that
            // folder is passed with a trailing slash.
            parameterMap.put("SUBREPORT_DIR", jasperFile.getParentFile() + "/");
            parameterMap.put("REPORT_TITLE", reportTitle);
            parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            // The same column list is wrapped twice: once here for a sub-report and once as the
            // main data source; false makes fields map straight to bean properties rather than to
            // field descriptions.
            parameterMap.put("DATA_PROFILING_COLUMNS", new JRBeanCollectionDataSource(tableDataProfilingSummaries.getColumns(), false));
            parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            return JasperFillManager.fillReport(jasperReport, parameterMap, new JRBeanCollectionDataSource(tableDataProfilingSummaries.getColumns()));
        }
        catch (Exception e) {
            this.logger.error("Exception Occured ", e);
            return null;
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(final ReportHelper reportHelper, final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        // Only the request-based getJasperPrint produces output for this report; this variant
        // always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
