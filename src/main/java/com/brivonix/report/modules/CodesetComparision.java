/*
 * Builds the codeset comparison report, which sets two codesets from the request against each
 * other and fills a compiled Jasper design with the rows of one stored query. A shared instance is
 * made when the class loads and is handed out by getInstance. Its constructor fixes the report
 * name, download name and design file, and turns off Word and RTF export. getJasperPrint reads the
 * IDs, version names and codeset names from the request and session, loads the design from the web
 * app's reports folder, binds the IDs into the query and fills the report from the result set. Any
 * failure is logged and yields null.
 */
package com.brivonix.report.modules;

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

public class CodesetComparision extends ReportModule {

    /**
     * Sets the inherited descriptors; reportDescription is the file name looked up under /reports/
     * when the report is filled.
     */
    public CodesetComparision() {	
        reportName = "CODESETCOMPARISION";
        reportFriendlyName = "Report_Codeset_Comparision";
        downloadFileName = "Codeset_Comparision_Report";
        reportDescription = "CodesetComparisionReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }
	
    /**
     * Created eagerly at class load and shared by every request through getInstance, so it carries
     * no per-request data.
     */
    private static CodesetComparision instance = new CodesetComparision();
	
    public static CodesetComparision getInstance() {
        return instance;
    }
	
    /**
     * Returns only a script that defines refreshReport, which sends the browser to the given
     * location; the request and report ID are not used.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String reportID) {
        StringBuilder sb = new StringBuilder();		
        sb.append("<script>");
        
        sb.append("function refreshReport(location) {");
        sb.append("document.location = location;");
        sb.append('}');
	
        sb.append("</script>");
	
        return sb.toString();
    }

    /**
     * Returns the filled report, or null when either codeset ID is 0 or when any step inside the
     * try fails.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
		
        int sourceCodeSetID = ApplicationUtil.parseInt(request.getParameter("srcCodesetId"));
        int targetCodeSetID = ApplicationUtil.parseInt(request.getParameter("tgtCodesetId"));
		
        String sourceVersionName = request.getParameter("srcVersion");
        String targetVersionName = request.getParameter("tgtVersion");
		
        String sourceObj1 = (String) (request.getSession().getAttribute("objectName1") == null ? "" : request.getSession().getAttribute("objectName1"));
        String sourceObj2 = (String) (request.getSession().getAttribute("objectName2") == null ? "" : request.getSession().getAttribute("objectName2"));
		
        // Strips all whitespace from both session names and joins them with an underscore, so
        // "Country Codes" and "ISO List" give "CountryCodes_ISOList".
        String referer = sourceObj1.replaceAll("\\s+", "") + '_' + sourceObj2.replaceAll("\\s+", "");
		
        String sourceCodeSetName;
        // When the objectName parameter equals that joined form, the source name is the session's
        // objectName1 with its spaces kept ("Country Codes" in the example); otherwise the
        // parameter itself is used.
        if(request.getParameter("objectName").equals(referer)) {
            sourceCodeSetName = (String) request.getSession().getAttribute("objectName1");
        }else {
            sourceCodeSetName = request.getParameter("objectName");
        }		
        String targetCodeSetName = request.getParameter("objectName1");	
		
        Map<String, Object> reportParameters;
        JRResultSetDataSource jrResultDataSource;
        File jasper;
        PreparedStatement reportStatement=null;		
        ResultSet reportResult=null;

        // Both IDs must be nonzero; otherwise nothing is loaded or queried and control falls
        // through to return null.
        if (sourceCodeSetID != 0 && targetCodeSetID != 0) {
            try {
                jasper = new File(context.getRealPath("/reports/" + reportDescription));
                // This exception is thrown inside the try, so it is caught below, logged, and the
                // caller gets null.
                if (!jasper.exists()) {
                    throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
                }
                JasperReport masterReport = (JasperReport) JRLoader.loadObject(jasper); //Load a report design into a report object.

                //mapRepParas = Map Report Parameters, the parameters passed to the report.
                Map<String, Object> mapRepParas = new HashMap<>();
                final String REPORT_DIR_PATH_KEY = "SUBREPORT_DIR";
                // SUBREPORT_DIR is the folder holding the design, with a trailing slash, so
                // subreport files resolve beside it.
                mapRepParas.put(REPORT_DIR_PATH_KEY, jasper.getParentFile() + "/");
                mapRepParas.put("SRCCODESETID", sourceCodeSetID);
                mapRepParas.put("TGTCODESETID", targetCodeSetID);
                mapRepParas.put("SRC_VERSION", sourceVersionName);
                mapRepParas.put("TGT_VERSION", targetVersionName);
                mapRepParas.put("SRC_CODESET_NAME", sourceCodeSetName);
                mapRepParas.put("TGT_CODESET_NAME", targetCodeSetName);
                mapRepParas.put("LICENSEDTO", Authorizer.getCompanyName());
                mapRepParas.put("ANALYTIXFOOTER", "Â© 2018 Sample Vendor Ltd. All rights reserved");
				mapRepParas.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
                System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + mapRepParas);
			
                reportParameters = new HashMap<>();
                reportParameters.putAll(mapRepParas);
			
                // The query has four placeholders, bound as source, target, source, target, so the
                // same ID pair is used twice in the statement.
                reportStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.codesetcomparision.codesetcomparetoqueryforjrxml");				
                reportStatement.setInt(1, sourceCodeSetID);
                reportStatement.setInt(2, targetCodeSetID);
                reportStatement.setInt(3, sourceCodeSetID);
                reportStatement.setInt(4, targetCodeSetID);
                reportResult = reportStatement.executeQuery();
                jrResultDataSource = new JRResultSetDataSource(reportResult);
			
                // The result set is still open while fillReport reads it; the finally block
                // releases it and the statement only after the fill has returned or thrown.
                return JasperFillManager.fillReport(masterReport, reportParameters, jrResultDataSource);
            } catch (Exception e) {
                logger.error("Exception Occured ", e);
            } finally{
                ADSConnectionPool.release(reportResult, reportStatement);
            }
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
