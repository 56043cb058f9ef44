/*
 * Builds the data profiling summary report for an object whose type is given by objectTypeId, with
 * extra handling when that type is a table. getJasperPrint loads the compiled template and fetches
 * an EnvironmentDataProfilingSummary through SystemEnvironmentHelper. From the system, sce and,
 * for tables, table names it derives a statistics heading. Tables and statistics go to the
 * template as bean data sources, while the summary object itself becomes a one-row main data
 * source. One instance is built at class load and returned by getInstance. Errors are logged and
 * yield null.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DataProfilingSummary extends ReportModule
{
    private static DataProfilingSummary summaryInstance;

    static {
        DataProfilingSummary.summaryInstance = new DataProfilingSummary();
    }

    public static DataProfilingSummary getInstance() {
        return DataProfilingSummary.summaryInstance;
    }

    public DataProfilingSummary() {
        this.reportName = "REPORTDATAPROFILINGSUMMARY";
        this.reportFriendlyName = "Report_Data_Profiling_Summary";
        this.downloadFileName = "Data_Profiling_Summary";
        this.reportDescription = "DataProfilingSummary.jasper";
    }

    @Override
    public String getOptionsPanel(final HttpServletRequest request, final String paramObjectType) {
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        final String objectId = request.getParameter("objectId");
        final String objectTypeId = request.getParameter("objectTypeId");
        // reportType is not interpreted here; it passes through unchanged as the REPORT_TYPE
        // template parameter.
        final String reportType = request.getParameter("reportType");
        try {
            final Map parameterMap = new HashMap();
            final File jasperFile = new File(servletContext.getRealPath("/reports/" + this.reportDescription));
            if (!jasperFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            // The template is loaded on every call rather than cached, so a replaced .jasper file
            // takes effect on the next request.
            final JasperReport jasperReport = (JasperReport)JRLoader.loadObject(jasperFile);
            final String reportTitle = "Data Profiling Summary";
            final SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
            final EnvironmentDataProfilingSummary dataProfilingSummaries = systemEnvironmentHelper.getDataProfilingSummary(ApplicationUtil.parseInt(objectId), objectTypeId);
            // Null or empty names become "", so the heading never shows "null"; with system "HR"
            // and sce name "Prod" it reads "STATISTICAL SUMMARY for HR → Prod".
            String statisticsTitle = "STATISTICAL SUMMARY for " + StringUtils.defaultIfEmpty(dataProfilingSummaries.getSystemName(), "") + " \u2192 " + StringUtils.defaultIfEmpty(dataProfilingSummaries.getSceName(), "");
            // For the table object type, the first entry of getTables() supplies a third segment,
            // e.g. "STATISTICAL SUMMARY for HR → Prod → EMPLOYEE"; this branch relies on the list
            // holding at least one table, since get(0) is called without a size check.
            if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
                statisticsTitle = statisticsTitle + " \u2192 " + StringUtils.defaultIfEmpty(dataProfilingSummaries.getTables().get(0).getTableName(), "");
                // When that table has no profiled columns, the table list is replaced by an empty
                // one, so the DATA_PROFILING_TABLES sub-report receives no rows at all.
                if (CollectionUtils.isEmpty(dataProfilingSummaries.getTables().get(0).getColumns())) {
                    dataProfilingSummaries.setTables(new ArrayList<>());
                }
            }
            parameterMap.put("SUBREPORT_DIR", jasperFile.getParentFile() + "/");
            parameterMap.put("REPORT_TITLE", reportTitle);
            parameterMap.put("STATISTICS_TITLE", statisticsTitle);
            parameterMap.put("REPORT_TYPE", reportType);
            parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            parameterMap.put("DATA_PROFILING_TABLES", new JRBeanCollectionDataSource(dataProfilingSummaries.getTables(), false));
            // Arrays.asList turns the statistics result into a list so it can back a collection
            // data source for its own sub-report.
            parameterMap.put("DATA_PROFILING_STATISTICS", new JRBeanCollectionDataSource(Arrays.asList(dataProfilingSummaries.getDataProfilingStatistics()), false));
            parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // The main data source is a one-element array holding the summary itself, so the
            // detail band runs once and reads its fields from that object.
            return JasperFillManager.fillReport(jasperReport, parameterMap, new JRBeanArrayDataSource(new EnvironmentDataProfilingSummary[] { dataProfilingSummaries }));
        }
        catch (Exception e) {
            this.logger.error("Exception Occured ", e);
            return null;
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(final ReportHelper reportHelper, final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        // Only the request-based getJasperPrint produces this report; this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
