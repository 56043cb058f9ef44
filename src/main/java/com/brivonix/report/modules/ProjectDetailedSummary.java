/*
 * Produces the Project Detailed Summary report for one project, or for every project the user may
 * see. getOptionsPanel renders a project dropdown and a script that reloads the report URL with
 * the chosen projectId. getJasperPrint reads that id, expands "All Projects" into a
 * comma-separated id list, and runs three queries: project summary, user details and document
 * details. Their result sets go to the report as data-source parameters while the report is filled
 * over the same connection. Users with the "com.ads.master" permission see every project; others
 * see only their own.
 */
package com.brivonix.report.modules;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ProjectInfo;
import com.security.ProjectMappingDao;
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
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class ProjectDetailedSummary extends ReportModule {

    /**
     * Shared instance returned by getInstance, created during class initialisation.
     */
    private static ProjectDetailedSummary projectSummaryReport = new ProjectDetailedSummary();

    public static ProjectDetailedSummary getInstance() {
        return projectSummaryReport;
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {

        StringBuilder optionsPanel = new StringBuilder();
        String objectName = (String) request.getSession().getAttribute("objectName");
        List projectList = null;
        ProjectInfo project;
        String selProject = request.getParameter("projectId");

        ProjectMappingDao activityListObj = new ProjectMappingDao();
        final HttpSession session = request.getSession(false);
        // Requires an existing session with a UserDetails under "userDetails"; this runs before
        // the try, so a failure here is not caught below.
        final String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        // Without a projectId parameter, "0" is used so the comparison in the loop never meets
        // null. In that case no option is marked selected unless a project has id 0, and the
        // browser shows "All Projects" first.
        if (selProject == null) {
            selProject = "0";
        }

        try {
            optionsPanel.append("Select Project: ");
            // The reload URL is built from reportName, objectName and the incoming params; the
            // script appends the selected project id.
            optionsPanel.append("<select id='projectId' style='width: 200px;' name='projectId' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)).append("\");'>");

            // The value -1 means all projects, and getJasperPrint replaces it with the user's
            // visible project ids.
            optionsPanel.append("<option value='-1'>");
            optionsPanel.append("All Projects");
            optionsPanel.append("</option>");
            // Master users get every project; other users get only the projects linked to their
            // user id.
            if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                projectList = activityListObj.getAllProjects();
            } else {
                projectList = activityListObj.getProjectsForUser(userId);
            }
            int iterActivityList = projectList.size();
            String selectText = "selected='true'";
            for (int i = 0; i < iterActivityList; i++) {
                project = (ProjectInfo) projectList.get(i);
                // Ids are compared as strings, so a parameter "7" selects project 7 but "07"
                // selects nothing.
                if (selProject.equals(Integer.toString(project.projectId))) {
                    optionsPanel.append("<option value='").append(project.projectId).append('\'').append(selectText).append('>');
                } else {
                    optionsPanel.append("<option value='").append(project.projectId).append("'>");
                }
                // Names from the database are HTML-escaped before being written into the option
                // text.
                optionsPanel.append(StringEscapeUtils.escapeHtml4(project.projectName));
                optionsPanel.append("</option>");
            }

            optionsPanel.append("</select>");
            optionsPanel.append("<script>");
            optionsPanel.append("function refreshReport(location) {");
            optionsPanel.append("document.location = location + '&' + buildParams();");
            optionsPanel.append('}');

            optionsPanel.append("function buildParams() {");
            optionsPanel.append("var params = '';");
            // Only the project id is appended to the reload URL.
            optionsPanel.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            optionsPanel.append("return params;");
            optionsPanel.append('}');
            optionsPanel.append("</script>");
        } catch (SQLException ex) {
            logger.error("Exception Occured", ex);
        } catch (Exception ex) {
            logger.error("Exception Occured", ex);
        }

        return optionsPanel.toString();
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

        Map params = null;
        File report = null;
        String selProject = request.getParameter("projectId");
        PreparedStatement summeryStmt = null;
        PreparedStatement usrStmt = null;
        PreparedStatement docStmt = null;
        PreparedStatement stmtLatest = null;
        ResultSet summaryRs = null;
        ResultSet usrRs = null;
        ResultSet documentRs = null;
        ResultSet latestRs = null;
        final HttpSession session = request.getSession(false);
        final String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        List<String> list = new ArrayList<>();

        // "-1" from the All Projects option becomes null, so the block below builds the id list
        // instead.
        if (selProject != null && "-1".equals(selProject)) {
            selProject = null;
        }
        
        try {
            String reportPath = "/reports/" + reportDescription;
            report = new File(context.getRealPath(reportPath));
            if (!(report.exists())) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport) JRLoader.loadObject(report);

            // Visible project ids are joined with commas; for example, rows 3, 7 and 12 give
            // "3,7,12", and no rows give an empty string.
            if (selProject == null) {
                if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                    stmtLatest = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.getallprojids");
                } else {
                    stmtLatest = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId");
                    stmtLatest.setString(1, userId);
                }
                latestRs = stmtLatest.executeQuery();

                while (latestRs.next()) {
                    list.add(latestRs.getString("PROJ_ID"));
                }
                selProject = StringUtils.join(list.iterator(), ",");
            }

            // All three queries take the same project string as their only parameter, whether it
            // holds one id or a joined list.
            summeryStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.projectdetailedsummery.projsummery");
            summeryStmt.setString(1, selProject);
            summaryRs = summeryStmt.executeQuery();

            usrStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.projectdetailedsummery.userdetails");
            usrStmt.setString(1, selProject);
            usrRs = usrStmt.executeQuery();

            docStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.projectdetailedsummery.documentdetailes");
            docStmt.setString(1, selProject);
            documentRs = docStmt.executeQuery();

            params = new HashMap();
            params.put("SUBREPORT_DIR", report.getParentFile() + "/");
            // PROJECTID receives exactly the string the queries used, for example "7" or "3,7,12".
            params.put("PROJECTID", selProject);
            // The three result sets are passed as parameters for sub-reports, while the main fill
            // runs over the connection; each is read during the fill.
            params.put("PROJECT_SUMMERY_RS", new JRResultSetDataSource(summaryRs));
            params.put("PROJECT_USER_DTLS_RS", new JRResultSetDataSource(usrRs));
            params.put("PROJECT_DOC_DTLS_RS", new JRResultSetDataSource(documentRs));
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "" + "\u00C2\u00a9" + " 2018 Acme Data Corp. All rights reserved");			 
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));		
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),  "com.ads.mm.stb.alert.mapreppara")+ params);
            // The fill completes before the finally block, so the result sets are still open while
            // the report reads them.
            return JasperFillManager.fillReport(jasperReport, params, con);
        } catch (Exception ex) {
            logger.error("Exception Occured ", ex);
        } finally {
            // Each pair is released whether or not it was opened; unopened ones are still null
            // here.
            ADSConnectionPool.release(latestRs, stmtLatest);
            ADSConnectionPool.release(summaryRs, summeryStmt);
            ADSConnectionPool.release(usrRs, usrStmt);
            ADSConnectionPool.release(documentRs, docStmt);

        }
        return null;

    }

    /**
     * Sets the report key used in URLs, the friendly and download names, and the .jasper file
     * looked up under /reports/.
     */
    public ProjectDetailedSummary() {

        reportName = "REPORTPROJECTDETAILEDSUMMARY";
        reportFriendlyName = "Report_Project_Detailed_Summary";
        downloadFileName = "Project_Detailed_Summary_Report";
        reportDescription = "ProjectDetailedSummary.jasper";
    }

}
