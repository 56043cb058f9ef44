/*
 * Builds the codeset manager export-all report by running one stored query for the current user
 * and filling a compiled Jasper design with its rows. The shared instance is made at class load
 * and returned by getInstance. getJasperPrint reads the user and the language bundle from the
 * session, checks that the design file exists, and runs the query bound to the user's membership
 * flag and ID. It also passes the captions of the user-defined codeset fields, in the session's
 * language, as report parameters. Any failure inside the try is logged and yields null.
 */
package com.brivonix.report.modules;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.LanguageProperties;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetManagerExportAllExcel extends ReportModule{
    /**
     * Log4j logger for this class, used by the catch block of getJasperPrint.
     */
    private static final Logger logger = LogManager.getLogger(CodesetManagerExportAllExcel.class);
    public CodesetManagerExportAllExcel() {	
        reportName = "CODESETMANAGEREXPORTALLEXCEL";
        reportFriendlyName = "CodesetManager_ExportAll_Excel";
        downloadFileName = "CodesetManager_ExportAll_Excel";
        reportDescription = "CodesetManagerExportAllExcel.jasper";
    }
    private static CodesetManagerExportAllExcel instance = new CodesetManagerExportAllExcel();

    /**
     * Always returns the single instance created when the class loads.
     */
    public static CodesetManagerExportAllExcel getInstance() {
        return instance;
    }
    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportID) {
        return ("");
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        Map<String, Object> reportParameters;
        JRResultSetDataSource jrResultDataSource;
        File jasper;
        PreparedStatement reportStatement=null;		
        ResultSet reportResult=null;
                
        // Both the user and the language bundle come from the existing session; a missing bundle
        // falls back to English_en_US.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String defaultLanguageBundle = "English_en_US";
        String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
        if (languageBundle == null) {
            languageBundle = defaultLanguageBundle;
        }
        Map<String, Object> mapRepParas = new HashMap<>();
        try {		
            jasper = new File(context.getRealPath("/reports/" + reportDescription));
            if (!jasper.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            // Loads the compiled design only after its file has been found to exist.
            JasperReport masterReport = (JasperReport) JRLoader.loadObject(jasper); //Load a report design into a report object.
            
            // "1" when the user holds the com.ads.master permission and "0" otherwise; this is the
            // first placeholder and the user ID is the second.
            String isMember = AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0";
            String userId = userDetails.getUserId();
            reportStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.codesetmanagerexportallexcel.exportall");
            reportStatement.setString(1, isMember);
            reportStatement.setString(2, userId);
            // A hint to the driver to fetch rows in batches of 1000 while the report reads them.
            reportStatement.setFetchSize(1000);
            reportResult = reportStatement.executeQuery();
            jrResultDataSource = new JRResultSetDataSource(reportResult);

            // Maps each language property key to its translations per bundle.
            HashMap<String, HashMap<String, String>> langFields = (HashMap) LanguageUtil.getAllLanguageProperties();
            List<String> userDefinedCodesetFields = LanguageProperties.getUserDefinedFieldKeys();
            // For every user-defined field key the parameter of the same name gets that key's text
            // in the current bundle, e.g. key K with bundle English_en_US becomes parameter K
            // holding the English_en_US text of K.
            for (String reportParameter : userDefinedCodesetFields) {
                mapRepParas.put(reportParameter, langFields.get(reportParameter).get(languageBundle));
            }
            //mapRepParas = Map Report Parameters, the parameters passed to the report.
            final String REPORT_DIR_PATH_KEY = "SUBREPORT_DIR";
            // The fixed keys are put after the field captions, so a field key with the same name
            // as one of them would be overwritten here.
            mapRepParas.put(REPORT_DIR_PATH_KEY, jasper.getParentFile() + "/");
            mapRepParas.put("LICENSEDTO", Authorizer.getCompanyName());
            mapRepParas.put("ANALYTIXFOOTER", "Â© 2018 Sample Vendor Ltd. All rights reserved");
			mapRepParas.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + mapRepParas);	
            reportParameters = new HashMap<>();
            reportParameters.putAll(mapRepParas);
            // The result set stays open during the fill; the finally block releases it and the
            // statement only after fillReport has returned or thrown.
            return JasperFillManager.fillReport(masterReport, reportParameters, jrResultDataSource);
        } catch(Exception e) {
            // Logs the message and the stack trace, then falls through to return null.
            logger.error("Exception Occured while exporting CSM All Category Codesets to excel " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(reportResult, reportStatement);
        }
        return null;
    }

    /**
     * Not implemented for this report; callers must use getJasperPrint.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
