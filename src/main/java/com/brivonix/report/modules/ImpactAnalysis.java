/*
 * Produces the impact analysis report for a system, environment and table, and optionally a
 * column, named in the request. Six request flags choose which sub-reports the template includes.
 * getJasperPrint loads the compiled template and binds the search terms, each wrapped in %
 * wildcards, on a prepared statement. It then gathers the filters, flags and six result-set data
 * source wrappers into the parameter map. The report is filled against the supplied connection, so
 * the template runs its own queries with those parameters. The finally block hands every declared
 * statement and result set to ADSConnectionPool.release. Errors are logged and yield null. One
 * instance is built at class load.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang3.StringUtils;

public class ImpactAnalysis extends ReportModule
{
    private static ImpactAnalysis impactAnalysisInstance;

    static {
        ImpactAnalysis.impactAnalysisInstance = new ImpactAnalysis();
    }

    public static ImpactAnalysis getInstance() {
        return ImpactAnalysis.impactAnalysisInstance;
    }

    public ImpactAnalysis() {
        this.reportName = "REPORTIMPACTANALYSIS";
        this.reportFriendlyName = "Report_Impact_Analysis";
        this.downloadFileName = "Impact_Analysis";
        this.reportDescription = "ImpactAnalysis.jasper";
    }

    @Override
    public String getOptionsPanel(final HttpServletRequest request, final String params) {
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        final String systemName = request.getParameter("systemName");
        final String environmentName = request.getParameter("environmentName");
        final String tableName = request.getParameter("tableName");
        final String columnName = request.getParameter("columnName");
        // A comma-separated id list; when present it is split, e.g. "4,9,12" becomes
        // ["4","9","12"] for MAPIDS, and when absent MAPIDS is null.
        final String mappingIds = request.getParameter("mappingIds");
        ArrayList mappingIdsList = null;
        final String mappingStatus = request.getParameter("mappingStatus");
        // Boolean.valueOf is true only for "true" in any letter case; a missing or other value
        // gives false, so each sub-report stays off unless explicitly requested.
        final Boolean brReport = Boolean.valueOf(request.getParameter("subRepBR"));
        final Boolean lookupReport = Boolean.valueOf(request.getParameter("subRepLookup"));
        final Boolean mappingDetailsReport = Boolean.valueOf(request.getParameter("subRepMappingDetails"));
        final Boolean sourceReport = Boolean.valueOf(request.getParameter("subRepSource"));
        final Boolean sqlExtractReport = Boolean.valueOf(request.getParameter("subRepSqlExtract"));
        final Boolean targetReport = Boolean.valueOf(request.getParameter("subRepTarget"));
        Statement getMapDtlsStmt = null;
        PreparedStatement getAssrcStmt = null;
        Statement getATgtStmt = null;
        Statement getLkpStmt = null;
        Statement getBRuleStmt = null;
        Statement getExtQueryStmt = null;
        ResultSet getMapDtlsRs = null;
        ResultSet getAssrcRs = null;
        ResultSet getATgtRs = null;
        ResultSet getLkpRs = null;
        ResultSet getBRuleRs = null;
        ResultSet getExtQueryRs = null;
        try {
            String strsql = "";
            JasperPrint jasperPrint = null;
            final File jasperFile = new File(servletContext.getRealPath("/reports/" + this.reportDescription));
            if (!jasperFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            final JasperReport jasperReport = (JasperReport)JRLoader.loadObject(jasperFile);
            final Map parameterMap = new HashMap(32);
            if (mappingIds == null) {
                if (StringUtils.isBlank(columnName)) {}
            }
            else {
                final String[] mapIdArray = mappingIds.split(",");
                mappingIdsList = new ArrayList(Arrays.asList(mapIdArray));
                if (StringUtils.isBlank(columnName)) {}
            }
            (getAssrcStmt = connection.prepareStatement(strsql)).setString(1, "%" + systemName + "%");
            getAssrcStmt.setString(2, "%" + environmentName + "%");
            getAssrcStmt.setString(3, "%" + tableName + "%");
            // A fourth value is bound only when columnName is non-blank; otherwise just the first
            // three are set.
            if (StringUtils.isNotBlank(columnName)) {
                getAssrcStmt.setString(4, "%" + columnName + "%");
            }
            parameterMap.put("SUBREPORT_DIR", jasperFile.getParentFile() + "/");
            // The raw request values are passed as they came, so the template sees the same
            // filters that were bound above.
            parameterMap.put("MAPIDS", mappingIdsList);
            parameterMap.put("SYSTEMNAME", systemName);
            parameterMap.put("ENVIRONMENTNAME", environmentName);
            parameterMap.put("TABLENAME", tableName);
            parameterMap.put("COLUMNNAME", columnName);
            parameterMap.put("MAPPING_STATUS", mappingStatus);
            parameterMap.put("INCLUDE_BR_REPORT", brReport);
            parameterMap.put("INCLUDE_LOOKUP_REPORT", lookupReport);
            parameterMap.put("INCLUDE_SOURCE_REPORT", sourceReport);
            parameterMap.put("INCLUDE_TARGET_REPORT", targetReport);
            parameterMap.put("INCLUDE_MAPPING_DETAILS_REPORT", mappingDetailsReport);
            parameterMap.put("INCLUDE_SQLEXTRACT_REPORT", sqlExtractReport);
            // Each result set is wrapped in a JRResultSetDataSource under its own key, one per
            // sub-report section named by the include flags.
            parameterMap.put("IMPACT_MAPDTLS_RS", new JRResultSetDataSource(getMapDtlsRs));
            parameterMap.put("IMPACT_ASSRC_RS", new JRResultSetDataSource(getAssrcRs));
            parameterMap.put("IMPACT_ASTGT_RS", new JRResultSetDataSource(getATgtRs));
            parameterMap.put("IMPACT_LOOKUP_RS", new JRResultSetDataSource(getLkpRs));
            parameterMap.put("IMPACT_BRULE_RS", new JRResultSetDataSource(getBRuleRs));
            parameterMap.put("IMPACT_EXTQUERY_RS", new JRResultSetDataSource(getExtQueryRs));
            parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // The whole parameter map, including the data source wrappers, is printed to standard
            // output after a localized prefix.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameterMap);
            // Filling with the connection, not a data source, lets the template and its
            // sub-reports execute their own queries using these parameters.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, connection);
            return jasperPrint;
        }
        catch (Exception e) {
            this.logger.error("Exception Occured ", e);
            return null;
        }
        finally {
            // Each result set is released together with its statement; pairs that were never
            // assigned reach release as null.
            ADSConnectionPool.release(getAssrcRs, getAssrcStmt);
            ADSConnectionPool.release(getATgtRs, getATgtStmt);
            ADSConnectionPool.release(getBRuleRs, getBRuleStmt);
            ADSConnectionPool.release(getExtQueryRs, getExtQueryStmt);
            ADSConnectionPool.release(getLkpRs, getLkpStmt);
            ADSConnectionPool.release(getMapDtlsRs, getMapDtlsStmt);
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(final ReportHelper reportHelper, final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        // Only the request-based getJasperPrint produces this report; this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
