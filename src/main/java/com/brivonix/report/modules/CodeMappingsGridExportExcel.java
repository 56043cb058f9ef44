/*
 * Builds a JasperReports print of the codes in one code mapping, for export to Excel.
 * getJasperPrint first loads the mapping's details through CodesetMapHelper from the mappingId and
 * numeric categoryId request parameters. It then uses the mapping's status and publish flag to
 * pick one of two stored queries, each bound to the mapping id. The chosen result set feeds the
 * template directly, with company-name, footer and pagination parameters; no language labels are
 * added. The caller's connection is used and left open, and failures inside the try block are
 * logged and return null.
 */
package com.brivonix.report.modules;

import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * This class is used to generate a report for code mapping grid export to excel
 *
 */
public class CodeMappingsGridExportExcel extends ReportModule {

    private static final Logger logger = LogManager.getLogger(CodeMappingsGridExportExcel.class);
    /**
     * Eagerly created shared instance returned by getInstance; the public constructor still allows
     * further instances.
     */
    private static CodeMappingsGridExportExcel instance = new CodeMappingsGridExportExcel();

    public static CodeMappingsGridExportExcel getInstance() {
        return instance;
    }

    public CodeMappingsGridExportExcel() {
        super.reportName = "CODEMAPPINGSGRIDEXPORTEXCEL";
        super.reportFriendlyName = "CodeMappingsGrid_Export_Excel";
        super.downloadFileName = "CodeMappingsGrid_Export_Excel";
        // Template file name, resolved under /reports/ when the report is filled.
        super.reportDescription = "CodeMappingsGridExportExcel.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String baseURI) {
        // No options are shown for this export, so the panel is empty.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request,
            ServletContext context, Connection con) {
        String mappingId = request.getParameter("mappingId");
        // categoryId must be a whole number; a missing or non-numeric value throws
        // NumberFormatException here, before the try block, so it reaches the caller instead of
        // being logged.
        int categoryId = Integer.parseInt(request.getParameter("categoryId"));
        boolean PassiveMap = false;
        boolean PassiveCSP = false;
        CodesetMapHelper hlp = new CodesetMapHelper();
        // This lookup also runs before the try block, so an exception from it, or from reading a
        // null result below, goes to the caller.
        CodesetMapVO csmvo = hlp.getCodesetMap(mappingId, categoryId);
        // The mapping is treated as passive when its status is Passive in any letter case, or when
        // its publish flag is Y or y; either one selects the passive query, so status Active with
        // flag Y still uses it.
        PassiveMap = "Passive".equalsIgnoreCase(csmvo.getStatus());
        PassiveCSP = "Y".equalsIgnoreCase(csmvo.getPublishFlag());
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            File report_template = new File(context.getRealPath("/reports/"
                    + super.reportDescription));
            // A missing template is raised as a localized JRRuntimeException, which the catch
            // below logs before returning null.
            if (!report_template.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + super.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            } else {
                JasperReport jasperReport = (JasperReport) JRLoader.loadObject(report_template);
                // The two branches differ only in the query key; each sets fetch size 1000 and
                // binds mappingId as the only parameter.
                if (PassiveMap || PassiveCSP) {
                    statement = SqlQueryLoader.prepareStatement(con,
                            "com.brivonix.reports.module.codemappingsgridexportexcel.sltcodepassivemapwhrmid");
                    statement.setFetchSize(1000);
                    statement.setString(1, mappingId);
                    rs = statement.executeQuery();
                } else {
                    statement = SqlQueryLoader.prepareStatement(con,
                            "com.brivonix.reports.module.codemappingsgridexportexcel.sltcodemapwhrmid");
                    statement.setFetchSize(1000);
                    statement.setString(1, mappingId);
                    rs = statement.executeQuery();
                }

                Map jasper_params = new HashMap();
                // SUBREPORT_DIR is the template's folder with a trailing slash, so subreport file
                // names can be appended.
                jasper_params.put("SUBREPORT_DIR", report_template.getParentFile() + "/");
                jasper_params.put("LICENSEDTO", Authorizer.getCompanyName());
                jasper_params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Vendor Ltd. All rights reserved");
                // IS_IGNORE_PAGINATION is a JasperReports built-in parameter whose value comes
                // from ReportModuleManager for this request.
                jasper_params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
                System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + jasper_params);
                // fillReport reads the whole result set before returning, so the finally block can
                // release it afterwards.
                return JasperFillManager.fillReport(
                        jasperReport, jasper_params, new JRResultSetDataSource(rs));
            }
        } catch (Exception e) {
            // The mapping id from the request goes through replaceCLRFString before it is logged.
            logger.error("Exception Occured while exporting "
                    + "Code Mappings to excel " + ApplicationUtil.replaceCLRFString(mappingId), e);
            return null;
        } finally {
            // Only the statement and result set are released; the connection stays with the
            // caller.
            ADSConnectionPool.release(rs, statement);
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper me,
            HttpServletRequest request, ServletContext context,
            Connection con) {
        // Only getJasperPrint is supported; this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
