/*
 * Builds an HTML system picker for a report's options panel and fills a compiled JasperReports
 * template with system, environment and document detail rows for the chosen system.
 * getOptionsPanel lists every system for users holding the "com.ads.master" permission and only
 * the user's own systems otherwise. It emits script that reloads the report URL with the picked
 * systemId. getJasperPrint reads that same systemId parameter back, treating "0" as no selection,
 * runs three named queries and passes their result sets to the template as data source parameters.
 * One shared instance is created when the class loads and is returned by getInstance.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ProjectMappingDao;
import com.security.SystemEntry;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.StringEscapeUtils;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class SystemInfoGroup extends ReportModule { 

    /**
     * Eagerly created shared instance handed out by getInstance; the public constructor still
     * allows further instances.
     */
    private static SystemInfoGroup instance = new SystemInfoGroup();
    

    public static SystemInfoGroup getInstance(){
        return instance;
    }

    
    
    /**
     * Sets the report identifiers; reportDescription is the compiled template file name that
     * getJasperPrint resolves under /reports/.
     */
    public SystemInfoGroup() {
        reportName = "REPORTSYSTEMINFOGROUP"; 
        reportFriendlyName = "Report_System_Details";
        downloadFileName = "System_Details_Report";
        reportDescription = "SystemInformationGroup.jasper";
    }

      
    
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params){
        HttpSession session = request.getSession(false);
        UserDetails udetails = (UserDetails) session.getAttribute("userDetails");
        StringBuilder selectOpt = new StringBuilder();
        // The project name comes from the session attribute "objectName" and is appended to
        // reportName to build the refresh URL.
        String projectName = (String) request.getSession().getAttribute("objectName");
        String selectedSystemId = request.getParameter("systemId");
        new ProjectMappingDao();
        // A missing systemId defaults to "0", the same value getJasperPrint maps to null, so on
        // first load an option is marked selected only if some system's id is 0.
        if (selectedSystemId == null){
            selectedSystemId = "0";
        }
        try{
             int proj;
             int size;
             selectOpt.append("Select System: ");
             selectOpt.append("<select id='systemId' name='systemId' style='max-width:400px' onChange='javascript:refreshReport(\"");
             // replaceAll removes every occurrence of the literal text systemId from the built
             // URL; for instance params holding systemId=5 leave =5 behind, while buildParams
             // later appends systemId with the current choice.
             selectOpt.append(ReportModuleManager.buildReportURL(reportName+"_"+projectName, params).replaceAll("systemId", ""));
             selectOpt.append("\");'>");
                ArrayList<SystemEntry> systems;
                // Master-permitted users see all systems; everyone else sees only the systems
                // returned for their user id.
                if(AppSecurity.isPermitted("com.ads.master", udetails)){
                    systems = ProjectMappingDao.getAllSystems(); 
                } else {
                    systems = ProjectMappingDao.getSystemsForUser(udetails.getUserId());                                    
                }
                String selectedLiteral = "selected='true'";
                for( proj = 0, size = systems.size(); proj < size; proj++){
                    final SystemEntry systemEntry = systems.get(proj);
                    // The request value is a string, so the int id is converted to text before
                    // comparing; "07" would not match id 7.
                    boolean bool = selectedSystemId.equals(Integer.toString(systemEntry.systemId));
                    if( bool)
                        selectOpt.append("<option value='").append(systemEntry.systemId).append('\'').append(selectedLiteral).append('>');
                    else
                        selectOpt.append("<option value='").append(systemEntry.systemId).append("'>");
                    // System names are HTML-escaped before going into the option text, and
                    // String.valueOf turns a null name into the text "null".
                    selectOpt.append(StringEscapeUtils.escapeHtml4(String.valueOf(systemEntry.systemName)));
                    selectOpt.append("</option>");
                }
            selectOpt.append("</select>");
            // refreshReport navigates to the base URL plus buildParams, which reads the select's
            // current value at click time.
            selectOpt.append("<script>");
            selectOpt.append("function refreshReport(location) {");
            selectOpt.append("document.location = location + '&' + buildParams();");   
            selectOpt.append('}');
            selectOpt.append("function buildParams() {");
            selectOpt.append("var params = '';");
            selectOpt.append("params = 'systemId=' + document.getElementById(\"systemId\").value;");
            // The random string is generated once on the server when the panel is built, so every
            // reload from this page sends the same token.
            selectOpt.append("params = params + '&random=' + '").append(ApplicationUtil.generateRandomString(9)).append("';");
            selectOpt.append("return params;");
            selectOpt.append('}');
            selectOpt.append("</script>");
            
        } catch (SQLException sq) {
            logger.error("Eception occured in class SystemInfoGroup, in method getOptionsPanel", sq);
        } catch (Exception e) {
            logger.error("Eception occured in class SystemInfoGroup, in method getOptionsPanel", e);
        } 
        
        return selectOpt.toString();
        
    }        
        
   
    /**
     * Runs the three detail queries, loads the compiled template and fills it. Any exception is
     * logged at error level and null is returned, so callers must handle a null print.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection connection) {
        ResultSet resultSetSysDtls = null;        
        ResultSet resultSetEnvDtls = null;        
        ResultSet resultSetDocDtls = null;        

        String systemId = request.getParameter("systemId");
        PreparedStatement psSysDtls = null;   
        PreparedStatement psEnvDtls = null;
        PreparedStatement psDocDtls = null;
        HttpSession session = request.getSession(false);
        UserDetails udetails = (UserDetails) session.getAttribute("userDetails");
        JasperReport report;
        File subreportdir;
        StringBuilder reppath;
        Map<String, Object> parameterMap;
        JasperPrint print;
        // A "0" from the options panel means no system chosen; it becomes null and is bound as
        // null to every query and passed as SYSTEMID.
        if(systemId !=null && "0".equals(systemId)) {
            systemId = null;
		}
        
        
        try {
            reppath = (new StringBuilder("/reports/")).append(reportDescription);
            subreportdir = new File(context.getRealPath(reppath.toString()));
            // The template is resolved through the servlet context's real path; if it is absent a
            // localized "file … not found" message is thrown and ends in the catch below.
            if (!subreportdir.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            report = (JasperReport) JRLoader.loadObject(subreportdir);
            // Each query text is looked up by key in SqlQueryLoader, so the number and order of
            // setString calls must match the SQL stored under that key.
            psSysDtls = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.systeminfogroup.sysdtls");
            psSysDtls.setString(1, systemId);
            resultSetSysDtls = psSysDtls.executeQuery();
            
            // Master users run envdtls filtered only by systemId; others run envdtlsbyuser, which
            // binds three AMMObjectTypes constants and the user id twice before systemId at
            // position 6.
            if(AppSecurity.isPermitted("com.ads.master", udetails)){
                psEnvDtls = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.systeminfogroup.envdtls");
                psEnvDtls.setString(1, systemId);
            }
            else {
                psEnvDtls = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.systeminfogroup.envdtlsbyuser");
                psEnvDtls.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                psEnvDtls.setString(2, AMMObjectTypes.ADS_USER_ID);
                psEnvDtls.setString(3, udetails.getUserId());
                psEnvDtls.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                psEnvDtls.setString(5, udetails.getUserId());
                psEnvDtls.setString(6, systemId);
            }

            resultSetEnvDtls = psEnvDtls.executeQuery();
            psDocDtls = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.systeminfogroup.docdtls");
            psDocDtls.setString(1, systemId);
            resultSetDocDtls = psDocDtls.executeQuery();
            parameterMap = new HashMap<String, Object>();
            // SUBREPORT_DIR is the template's own folder with a trailing slash, so subreports
            // placed beside the main template resolve.
            parameterMap.put("SUBREPORT_DIR", subreportdir.getParentFile() + "/");
            parameterMap.put("SYSTEMID", systemId);
            // The result sets are wrapped, not copied; fillReport reads them, which is why they
            // are released only in the finally block after filling.
            parameterMap.put("SYS_DTLS_RS", new JRResultSetDataSource(resultSetSysDtls));
            parameterMap.put("SYS_ENV_DTLS_RS", new JRResultSetDataSource(resultSetEnvDtls));
            parameterMap.put("SYS_DOC_DTLS_RS", new JRResultSetDataSource(resultSetDocDtls));
            parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Corp, Inc. All rights reserved");
            parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameterMap);
            // The connection is also handed to the fill so queries inside the template itself can
            // run.
            print = JasperFillManager.fillReport(report, parameterMap, connection);
            return print;
        }
        catch (Exception e) {
            logger.error("Exception Occured ", e);
        }
        finally {
            // Runs on success and failure alike, after fillReport has consumed the rows; each
            // result set is released together with its statement.
            ADSConnectionPool.release(resultSetSysDtls, psSysDtls);
            ADSConnectionPool.release(resultSetEnvDtls, psEnvDtls);
            ADSConnectionPool.release(resultSetDocDtls, psDocDtls);
        }
        return null;
    }
     /**
      * Always throws; this module only produces output through getJasperPrint.
      */
     @Override
    public JasperPrint getJasperPrintReport(ReportHelper report,HttpServletRequest request,ServletContext context,Connection connection)
    { 
    throw new UnsupportedOperationException("Not supported yet."); 
    }
}
