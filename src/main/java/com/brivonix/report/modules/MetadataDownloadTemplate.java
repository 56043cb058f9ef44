/*
 * Fills the Metadata Download Template Jasper report with the columns of one system and
 * environment, optionally limited to a single table. getJasperPrint loads the compiled report,
 * builds an ORDER BY clause from the user's saved column-ordering preference, and appends that
 * clause to a query loaded by key. It then binds the request parameters and hands the result set
 * to JasperFillManager. A shared instance is exposed through getInstance, and the database type is
 * read once at class load to decide how the table name is bound.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang3.StringUtils;

///////////////////////////////////////////////////////////////////////////////
//This class prepares the Metadata Download Template report
///////////////////////////////////////////////////////////////////////////////
public class MetadataDownloadTemplate extends ReportModule {

    /**
     * Shared instance returned by getInstance; it is built during class initialisation, so the
     * report names set by the constructor are in place before any caller can reach it.
     */
    private static MetadataDownloadTemplate mdTemplate = new MetadataDownloadTemplate();
    /**
     * Evaluated once when the class loads, so a later change of database type is not seen by this
     * class.
     */
    private static boolean sqlServer = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;

    public static MetadataDownloadTemplate getInstance() {
        return mdTemplate;
    }

    public MetadataDownloadTemplate() {
        reportName = "METADATADOWNLOADTEMPLATE";
        reportFriendlyName = "Metadata_Download_Template";
        downloadFileName = "Metadata_Download_Template_Report";
        reportDescription = "MetadataDownloadTemplateReport.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        return "";
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection con) {
        // This entry point always throws; in this class the report is produced only through
        // getJasperPrint.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        JasperReport jasperReport;
        JRResultSetDataSource jrRSDS = null;
        Map params = null;
        File report = null;
        String systemId = request.getParameter("systemId");
        String tbl = request.getParameter("tableName");
        String envId = request.getParameter("envId");
        ResultSet tbl_col_order = null;
        CallableStatement st = null;
        StringBuilder order_by_clause = new StringBuilder();

        // Requires an existing session holding a UserDetails under "userDetails". This lookup sits
        // outside the try, so a missing session or attribute fails straight to the caller instead
        // of being logged.
        final String userId = ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();

        try {
            String reportPath = "/reports/" + reportDescription;
            report = new File(context.getRealPath(reportPath));
            // A missing compiled report raises JRRuntimeException with a localised message, which
            // the catch below logs before the method returns null.
            if (!(report.exists())) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport) JRLoader.loadObject(report);

            final DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
            final String userPreference = dbUtil.getUserPreference(userId, "DEFAULT_METADATA_COLUMN_ORDERING");
            // The preference is taken as the whole clause text; only when it is empty is the
            // default " ORDER BY TABLE_NAME ASC, insert_order ASC" used.
            order_by_clause.append(userPreference);
            if ("".equals(order_by_clause.toString())) {
                order_by_clause.append(" ORDER BY ").append("TABLE_NAME").append(" ASC, ").append("insert_order").append(" ASC");
            }
            if (StringUtils.isBlank(tbl)) {
                String qry = SqlQueryLoader.getQuery("com.brivonix.report.modules.metadatadownloadtemplate.tablescolumns");

                // Table name is forced to be the first sort key unless the clause already contains
                // " TABLE_NAME ASC". For example, a preference " ORDER BY COLUMN_NAME DESC"
                // becomes "  ORDER BY TABLE_NAME ASC,  COLUMN_NAME DESC", while the default clause
                // is appended unchanged.
                if (!order_by_clause.toString().contains(" TABLE_NAME ASC")) {
                    String qry_order_by = order_by_clause.toString().replace("ORDER BY", " ORDER BY TABLE_NAME ASC, ");
                    qry = qry + qry_order_by;
                } else {
                    qry = qry + order_by_clause.toString();
                }
                st = con.prepareCall(qry);
                // Placeholders 1 and 2 take systemId and envId in that order in both branches.
                st.setString(1, systemId);
                st.setString(2, envId);
                tbl_col_order = st.executeQuery();
            } else {
                // Same ordering rule as the all-tables branch; this query also takes the table
                // name as a third parameter.
                String qry = SqlQueryLoader.getQuery("com.brivonix.report.modules.metadatadownloadtemplate.tablescolumnswhrtablename");
                if (!order_by_clause.toString().contains(" TABLE_NAME ASC")) {
                    String qry_order_by = order_by_clause.toString().replace("ORDER BY", " ORDER BY TABLE_NAME ASC, ");
                    qry = qry + qry_order_by;
                } else {
                    qry = qry + order_by_clause.toString();
                }
                st = con.prepareCall(qry);
                st.setString(1, systemId);
                st.setString(2, envId);
                // SQL Server takes the table name as a Unicode value
                if (sqlServer) {
                    st.setNString(3, tbl);
                } else {
                    st.setString(3, tbl);
                }
                tbl_col_order = st.executeQuery();
            }

            params = new HashMap();
            // Sub-reports are resolved from the directory that holds the main .jasper file.
            params.put("SUBREPORT_DIR", report.getParentFile() + "/");
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "" + "\u00C2\u00a9" + " 2018 Acme Data Corp. All rights reserved");
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),  "com.ads.mm.stb.alert.mapreppara")+ params);
            jrRSDS = new JRResultSetDataSource(tbl_col_order);
            // The result set is read in full during the fill, which completes before the finally
            // block releases the result set and statement.
            return JasperFillManager.fillReport(jasperReport, params, jrRSDS);
        } catch (JRException | JRRuntimeException ex) {
            logger.error("Exception Occured ", ex);
        } catch (Exception ex) {
            logger.error("Exception Occured ", ex);
        } finally {
            ADSConnectionPool.release(tbl_col_order, st);
        }
        // Reached only after an exception was logged, so callers get null for any failure inside
        // the try.
        return null;
    }

}
