/*
 * Produces the Pro-Active Impact Analysis report, filtered by project and mapping status.
 * getOptionsPanel renders a status dropdown, a project dropdown and a small script; changing
 * either dropdown reloads the report URL with projectId, objectName and mappingStatus, which
 * getJasperPrint then reads. getJasperPrint turns "All Projects" into a comma-separated list of
 * the project ids the user may see. It runs the summary and detail queries with that list and the
 * status, and passes both result sets as data-source parameters to a report filled over the same
 * connection. Users with the "com.ads.master" permission see every project; others see only their
 * own.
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

public class ProActiveImpactAnalysis extends ReportModule {

    /**
     * Shared instance returned by getInstance, created during class initialisation.
     */
    private static ProActiveImpactAnalysis proActiveAnalysisReport = new ProActiveImpactAnalysis();

    public static ProActiveImpactAnalysis getInstance() {
        return proActiveAnalysisReport;
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {

        StringBuilder optionsPanel = new StringBuilder();

        // objectName is read from the session here, although the generated script sends a value of
        // that name back as a request parameter.
        String objectName = (String) request.getSession().getAttribute("objectName");
        ArrayList projectList = null;
        ProjectInfo project;
        String selProject = request.getParameter("projectId");
        String mprStatus = request.getParameter("mappingStatus");
        final HttpSession session = request.getSession(false);
        // Requires an existing session with a UserDetails under "userDetails". This runs outside
        // the try, so a failure here reaches the caller rather than the catch blocks.
        final String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        // With no projectId parameter, "0" is used so the comparison below never meets null. An
        // option is then marked selected only if a project's id is 0; otherwise the browser shows
        // the first option, "All Projects".
        if (selProject == null) {
            selProject = "0";
        }

        ProjectMappingDao activityListObj = new ProjectMappingDao();

            try {
            optionsPanel.append("Select Status: ");
            // Both dropdowns reload the same URL, built from reportName, objectName and the
            // incoming params; refreshReport then appends the current choices from both controls.
            optionsPanel.append("<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)).append("\");'>");
            // The requested status is reflected back as the selected option. Any value other than
            // "Active" or "Passive", including none, leaves Active shown because it is listed
            // first.
            if ("Active".equals(mprStatus)) {
                optionsPanel.append("<option value='Active' selected='true'>");
            } else {
                optionsPanel.append("<option value='Active'>");
            }
            optionsPanel.append("Active");
            optionsPanel.append("</option>");
            if ("Passive".equals(mprStatus)) {
                optionsPanel.append("<option value='Passive' selected='true'>");
            } else {
                optionsPanel.append("<option value='Passive'>");
            }
            optionsPanel.append("Passive");
            optionsPanel.append("</option>");
            optionsPanel.append("</select>");
            optionsPanel.append("&nbsp;&nbsp;&nbsp;");
            optionsPanel.append("Select Project: ");
            optionsPanel.append("<select style='width: 200px;' id='projectId'  name='projectId' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)).append("\");'>");

            // The value -1 stands for all projects; getJasperPrint recognises it and replaces it
            // with the user's full project list.
            optionsPanel.append("<option value='-1'>");
            optionsPanel.append("All Projects");
            optionsPanel.append("</option>");

            // Master users get every project listed; everyone else gets only the projects linked
            // to their user id.
            if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                projectList = activityListObj.getAllProjects();
            } else {
                projectList = activityListObj.getProjectsForUser(userId);
            }
            int iterActivityList = projectList.size();
            String selectText = "selected='true'";
            for (int i = 0; i < iterActivityList; i++) {
                project = (ProjectInfo) projectList.get(i);
                // Ids are compared as strings, so a parameter "7" matches project id 7 but "07"
                // does not.
                if (selProject.equals(Integer.toString(project.projectId))) {
                    optionsPanel.append("<option value='").append(project.projectId).append('\'').append(selectText).append('>');
                } else {
                    optionsPanel.append("<option value='").append(project.projectId).append("'>");
                }
                // Project names come from the database and are written into markup, so they are
                // HTML-escaped.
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
            optionsPanel.append("params = \"projectId\" + '=' + document.getElementById(\"projectId\").value;");
            // objectName carries the visible text of the chosen project option, URI-encoded so
            // names containing spaces or ampersands survive the query string.
            optionsPanel.append("params = params + \"&objectName\" + '=' + encodeURIComponent((document.getElementById(\"projectId\")).options[document.getElementById(\"projectId\").selectedIndex].text);");
            optionsPanel.append("params = params + \"&mappingStatus\" + '=' + document.getElementById(\"mappingStatus\").value;");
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
        String mprStatus = request.getParameter("mappingStatus");
        PreparedStatement summeryStmt = null;
        PreparedStatement detailsStmt = null;
        PreparedStatement stmtLatest = null;
        ResultSet summaryRs = null;
        ResultSet latestRs = null;
        ResultSet dtlsRs = null;
        final HttpSession session = request.getSession(false);
        final String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        List<String> list = new ArrayList<>();

        // "-1" from the All Projects option becomes null, so the branch below collects every
        // visible project id instead.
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

            ArrayList alProjIds = new ArrayList();

            if (selProject != null) {
                alProjIds.add(selProject);
            } else {
                // Visible project ids are joined with commas; for example, rows 3, 7 and 12 give
                // "3,7,12". With no rows, the join yields an empty string.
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

            // The summary and detail queries both take the project list as one string in parameter
            // 1 and the status in parameter 2. The status is null when the request carries none.
            summeryStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.proactiveimpactanalysis.summery");
            summeryStmt.setString(1, selProject);
            summeryStmt.setString(2, mprStatus);
            summaryRs = summeryStmt.executeQuery();

            detailsStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.proactiveimpactanalysis.details");
            detailsStmt.setString(1, selProject);
            detailsStmt.setString(2, mprStatus);
            dtlsRs = detailsStmt.executeQuery();

            params = new HashMap();
            params.put("SUBREPORT_DIR", report.getParentFile() + "/");
            params.put("PROJECTID", (selProject != null ? alProjIds : null));
            params.put("MAPPINGSTATUS", mprStatus);
            // The two result sets travel as report parameters rather than as the main data source,
            // because the report itself is filled over the connection; both are read during the
            // fill.
            params.put("PROACTIVE_ANALYSIS_SUMMERY_RS", new JRResultSetDataSource(summaryRs));
            params.put("PROACTIVE_ANALYSIS_DTLS_RS", new JRResultSetDataSource(dtlsRs));
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "" + "\u00C2\u00a9" + " 2018 Acme Data Corp. All rights reserved");
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),  "com.ads.mm.stb.alert.mapreppara")+ params);
            // The fill finishes before the finally block runs, so the result sets are still open
            // while the report consumes them.
            return JasperFillManager.fillReport(jasperReport, params, con);
        } catch (Exception ex) {
            logger.error("Exception Occured ", ex);
        } finally {

            // Each release gets the objects that were opened; anything never reached stays null.
            ADSConnectionPool.release(summaryRs, summeryStmt);
            ADSConnectionPool.release(dtlsRs, detailsStmt);
            ADSConnectionPool.release(stmtLatest);
        }
        return null;
    }    

    /**
     * Sets the report key used in URLs, the friendly and download names, and the .jasper file
     * looked up under /reports/.
     */
    public ProActiveImpactAnalysis() {

        reportName = "REPORTPROACTIVEIMPACTANALYSIS";
        reportFriendlyName = "Pro-Active_Impact_Analysis";
        downloadFileName = "Pro-Active_Impact_Analysis_Report";
        reportDescription = "ProActiveImpactAnalysis.jasper";
    }

}
