/*
 * Produces the project mapping integration status report and the project picker shown above it.
 * getOptionsPanel renders an HTML select of projects: every project for users holding the
 * com.ads.master permission, otherwise only those assigned to them. It adds a script that reloads
 * the report URL with the chosen projectId. getJasperPrint reads that projectId and treats "-1" or
 * its absence as all projects the user may see. A single chosen project must pass an access check
 * through isProjectAssigned. The resulting id string drives the details and summary queries, and
 * the template is filled against the connection. One instance is built at class load. Failures are
 * logged by message and give a null print.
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

public class IntegrationStatus extends ReportModule
{
    private static IntegrationStatus integrationStatusInstance;

    static {
        IntegrationStatus.integrationStatusInstance = new IntegrationStatus();
    }

    public static IntegrationStatus getInstance() {
        return IntegrationStatus.integrationStatusInstance;
    }

    public IntegrationStatus() {
        this.reportName = "REPORTINTEGRATIONSTATUS";
        this.reportFriendlyName = "Report_Integration_Status";
        this.downloadFileName = "Integration_Status_Report";
        this.reportDescription = "ProjectMappingIntegrationStatus.jasper";
    }

    @Override
    public String getOptionsPanel(final HttpServletRequest req, final String queryStr) {
        final StringBuilder html = new StringBuilder();
        // The session's objectName is appended to the report name to form the key for the reload
        // URL, e.g. REPORTINTEGRATIONSTATUS_ followed by that page type.
        final String pageType = (String)req.getSession().getAttribute("objectName");
        final String projId = req.getParameter("projectId");
        final HttpSession session = req.getSession(false);
        final UserDetails userDtls = (UserDetails)session.getAttribute("userDetails");
        final String userName = userDtls.getUserId();
        // With no projectId in the request, "0" is used for matching, so no project option is
        // marked selected unless one has id 0 and the browser shows the first option, All
        // Projects.
        String selectedProjectId = projId;
        if (selectedProjectId == null) {
            selectedProjectId = "0";
        }
        try {
            html.append("Select Project: ");
            // The prebuilt report URL is embedded in the onChange handler; refreshReport appends
            // projectId=<selected value>, so choosing All Projects sends projectId=-1.
            html.append("<select style='width: 200px;' id='projectId' name='projectId' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(this.reportName + "_" + pageType, queryStr)).append("\");'>");
            html.append("<option value='-1'>");
            html.append("All Projects");
            html.append("</option>");
            final ArrayList projects;
            // Holders of com.ads.master are offered every project; everyone else only the projects
            // returned for their user id.
            if (AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))) {
                projects = ProjectMappingDao.getAllProjects();
            }
            else {
                projects = ProjectMappingDao.getProjectsForUser(userName);
            }
            for (int numProjects = projects.size(), j = 0; j < numProjects; ++j) {
                final ProjectInfo proj = (ProjectInfo)projects.get(j);
                // Integer ids are compared as strings with the request value, so "7" matches id 7
                // but "07" does not.
                if (selectedProjectId.equals(Integer.toString(proj.projectId))) {
                    html.append("<option value='").append(proj.projectId).append('\'').append("selected='true'").append('>');
                }
                else {
                    html.append("<option value='").append(proj.projectId).append("'>");
                }
                // Project names are HTML-escaped before going into the option text.
                html.append(StringEscapeUtils.escapeHtml4(proj.projectName));
                html.append("</option>");
            }
            html.append("</select>");
            html.append("<script>");
            html.append("function refreshReport(location) {");
            html.append("document.location = location + '&' + buildParams();");
            html.append('}');
            html.append("function buildParams() {");
            html.append("var params = '';");
            html.append("var key = '';");
            html.append("var val = '';");
            html.append("key = \"projectId\";");
            html.append("val = document.getElementById(\"projectId\").value;");
            html.append("params = key + '=' + val;");
            html.append("return params;");
            html.append('}');
            html.append("</script>");
        }
        catch (SQLException sqle) {
            this.logger.error("Exception Occured", sqle);
        }
        catch (Exception ex) {
            this.logger.error("Exception Occured", ex);
        }
        return html.toString();
    }

    @Override
    public JasperPrint getJasperPrint(final HttpServletRequest request, final ServletContext servletContext, final Connection con) {
        JasperPrint jasperPrint = null;
        JasperReport jasperReport = null;
        PreparedStatement dtlsStatement = null;
        PreparedStatement smryStatement = null;
        PreparedStatement projIdStatement = null;
        ResultSet projIdRst = null;
        ResultSet dtlsRst = null;
        ResultSet smryRst = null;
        String sprojectId = request.getParameter("projectId");
        final HttpSession session = request.getSession(false);
        final UserDetails userDtls = (UserDetails)session.getAttribute("userDetails");
        final String userName = userDtls.getUserId();
        String projectIds = "";
        final List ids = new ArrayList();
        // "-1" from the All Projects option is turned into null so it takes the all-projects
        // branch below.
        if (sprojectId != null && "-1".equals(sprojectId)) {
            sprojectId = null;
        }
        try {
            final File jasperFile = new File(servletContext.getRealPath("/reports/" + this.reportDescription));
            if (!jasperFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + this.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            jasperReport = (JasperReport)JRLoader.loadObject(jasperFile);
            final List projIds = new ArrayList();
            if (sprojectId != null) {
                // A specific project is allowed for com.ads.master holders or when it is among the
                // user's assigned projects; otherwise the exception aborts the fill and null is
                // returned.
                if (!AppSecurity.isPermitted("com.ads.master", userDtls) && !isProjectAssigned(userName, sprojectId)) {
                    throw new JRRuntimeException("Project not available: " + sprojectId);
                }
                // projIds holds only the single chosen id; it later becomes the PROJECTID
                // parameter.
                projIds.add(sprojectId);
            }
            else {
                // With no specific project, ids come either from every PROJECT row or from the
                // query keyed by the user id, matching the projects the options panel would list.
                if (AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))) {
                    final String strsql = "SELECT PROJ_ID FROM PROJECT";
                    projIdStatement = con.prepareStatement(strsql);
                }
                else {
                    projIdStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId");
                    projIdStatement.setString(1, userName);
                }
                projIdRst = projIdStatement.executeQuery();
                while (projIdRst.next()) {
                    ids.add(projIdRst.getString("PROJ_ID"));
                }
                // Ids are joined with commas, e.g. 3, 5 and 8 give "3,5,8", and that single string
                // is bound as the one parameter of both queries below; with no rows it is the
                // empty string.
                projectIds = StringUtils.join(ids.iterator(), ",");
                sprojectId = projectIds;
            }
            // Both queries are loaded by key through SqlQueryLoader and both receive the same id
            // string, so details and summary cover the same projects.
            dtlsStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.projmapintstatusdtls");
            dtlsStatement.setString(1, sprojectId);
            dtlsRst = dtlsStatement.executeQuery();
            smryStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.projmapintstatussummery");
            smryStatement.setString(1, sprojectId);
            smryRst = smryStatement.executeQuery();
            final Map parameterMap = new HashMap();
            parameterMap.put("SUBREPORT_DIR", jasperFile.getParentFile() + "/");
            // sprojectId is non-null here after either branch, so PROJECTID is always projIds: the
            // single chosen id, or an empty list in the all-projects case.
            parameterMap.put("PROJECTID", (sprojectId != null) ? projIds : null);
            parameterMap.put("INT_STATUS_DTLS_RS", new JRResultSetDataSource(dtlsRst));
            parameterMap.put("INT_STATUS_SUMMERY_RS", new JRResultSetDataSource(smryRst));
            parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
            parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameterMap);
            // Filling with the connection lets the template's own queries run alongside the two
            // result-set data sources passed above.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, con);
        }
        catch (Exception e) {
            // Only the exception message is logged, not its stack trace; jasperPrint stays null
            // and is returned after cleanup.
            this.logger.error("Exception occured in method : getJasperPrint : {}", e.getMessage());
        }
        finally {
            // Each result set is released with its statement; the project id pair is null when a
            // single project was chosen.
            ADSConnectionPool.release(projIdRst, projIdStatement);
            ADSConnectionPool.release(dtlsRst, dtlsStatement);
            ADSConnectionPool.release(smryRst, smryStatement);
        }
        return jasperPrint;
    }

    /**
     * Scans the user's projects linearly, comparing the string id with each int projectId written
     * in decimal; an empty list gives false, and lookup exceptions propagate to the caller's
     * catch.
     */
    private static boolean isProjectAssigned(final String userName, final String projectId) throws Exception {
        final ArrayList projects = ProjectMappingDao.getProjectsForUser(userName);
        for (int numProjects = projects.size(), j = 0; j < numProjects; ++j) {
            if (projectId.equals(Integer.toString(((ProjectInfo)projects.get(j)).projectId))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JasperPrint getJasperPrintReport(final ReportHelper reportHelper, final HttpServletRequest request, final ServletContext servletContext, final Connection connection) {
        // Only the request-based getJasperPrint produces this report; this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
