/*
 * Builds a mapping testing status report as a web page and as a filled JasperReports print.
 * getOptionsPanel renders HTML for two dropdowns, mapping status and project, plus a script; when
 * either dropdown changes, the script reloads the report URL with the current projectId,
 * mappingStatus and objectName. getJasperPrint reads those request parameters and resolves the
 * project filter: one project, or every project the user may see, joined by commas. It runs a
 * summary query and a details query and passes both result sets into the compiled template as
 * data-source parameters. Both methods require an existing HTTP session that holds a UserDetails
 * under "userDetails".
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

public class MappingTestingStatus extends ReportModule {

    /**
     * Shared instance created when the class loads; the constructor is public, so other instances
     * can also exist.
     */
    private static MappingTestingStatus instance = new MappingTestingStatus();

    public static MappingTestingStatus getInstance() {

        return instance;
    }

    /**
     * Constructor
     */
    public MappingTestingStatus() {

        // Fills fields inherited from ReportModule: reportName plus "_" plus the session
        // objectName forms the report URL key, and reportDescription is the compiled template file
        // looked up under /reports/.
        this.reportName = "REPORTMAPPINGTESTINGSTATUS";
        this.reportFriendlyName = "Report_Mapping_Testing_Status";
        this.downloadFileName = "Mapping_Testing_Status_Report";
        this.reportDescription = "MappingTestingStatus.jasper";
    }

    /**
     * This method will return the options panel of the report.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {

        final StringBuilder buf = new StringBuilder();
        String objectName = (String) request.getSession().getAttribute("objectName");
        String projectId = request.getParameter("projectId");
        String mappingStatusval = request.getParameter("mappingStatus");
        // getSession(false) returns null when no session exists; this line and the next are
        // outside the try, so a missing session or missing userDetails raises an exception to the
        // caller instead of being logged.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        // "0" is the fallback when no project is requested, so usually no option gets the selected
        // flag and the browser shows the first option, "All Projects".
        if (projectId == null) {
            projectId = "0";
        }
        try {

            buf.append("Select Status: ");
            // The onChange handler passes the base report URL to the script function emitted
            // below, which appends the live values of both dropdowns.
            buf.append(
                    "<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)).append("\");'>");
            // Restores the previously chosen status; if mappingStatus is absent, neither option is
            // flagged and the browser shows "Active" first.
            if ("Active".equals(mappingStatusval)) {
                buf.append("<option value='Active' selected='true'>");
            } else {
                buf.append("<option value='Active'>");
            }
            buf.append("Active");
            buf.append("</option>");
            if ("Passive".equals(mappingStatusval)) {
                buf.append("<option value='Passive' selected='true'>");
            } else {
                buf.append("<option value='Passive'>");
            }
            buf.append("Passive");
            buf.append("</option>");
            buf.append("</select>");

            buf.append("&nbsp;&nbsp;&nbsp;");

            buf.append("Select Project: ");
            buf.append("<select id='projectId' style='width: 200px;' name='projectId' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName + "_" + objectName, params)).
                    append("\");'>");
            // The value -1 is the marker that getJasperPrint converts to "every visible project".
            buf.append("<option value='-1'>");
            buf.append("All Projects");
            buf.append("</option>");
            ArrayList<ProjectInfo> projectsList;
            // Users with the "com.ads.master" permission see every project; all others see only
            // the projects returned for their user id.
            if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
                projectsList = ProjectMappingDao.getAllProjects();
            } else {
                projectsList = ProjectMappingDao.getProjectsForUser(userId);
            }

            final int size = projectsList.size();
            final String selected = "selected='true'";

            for (int index = 0; index < size; index++) {
                final ProjectInfo project = projectsList.get(index);

                // The comparison is on text, so the request value "12" selects the project whose
                // id is 12.
                if (projectId.equals(Integer.toString(project.projectId))) {
                    buf.append("<option value='").append(project.projectId).append('\'').append(selected).append('>');
                } else {
                    buf.append("<option value='").append(project.projectId).append("'>");
                }
                buf.append(StringEscapeUtils.escapeHtml4(project.projectName));
                buf.append("</option>");
            }
            buf.append("</select>");
            // buildParams reads the current dropdown values when it is called. objectName is set
            // to the visible text of the selected project option and is URL-encoded because
            // project names may contain spaces or '&'.
            buf.append("<script>");
            buf.append("function refreshReport(location) {");
            buf.append("document.location = location + '&' + buildParams();");
            buf.append('}');
            buf.append("function buildParams() {");
            buf.append("var params = '';");
            buf.append("params = ").append("\"projectId\"").append(" + '=' + document.getElementById(\"projectId\").value;");
            buf.append("params = params + \"&mappingStatus\"").append(" + '=' + document.getElementById(\"mappingStatus\").value;");
            buf.append("params = params + \"&objectName\"").append(" + '=' + encodeURIComponent((document.getElementById(\"projectId\")).options[document.getElementById(\"projectId\").selectedIndex].text);");
            buf.append("return params;");
            buf.append('}');
            buf.append("</script>");
        } catch (SQLException ex) {
            logger.error("Exception Occured", ex);
        } catch (Exception e) {
            logger.error("Exception Occured", e);
        }
        return buf.toString();
    }

    /**
     * To get the jasper print.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        String projectId = request.getParameter("projectId");
        String mappingStatusVal = request.getParameter("mappingStatus");
        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;
        PreparedStatement getallprojids = null;
        ResultSet summeryData = null;
        ResultSet detailsData = null;
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        List<String> projectIdList = new ArrayList<>();

        // Converts the "All Projects" marker to null so the branch below gathers project ids
        // instead of using a single one.
        if (projectId != null && "-1".equals(projectId)) {
            projectId = null;
        }
        try {
            final File reportFile = new File(context.getRealPath("/reports/" + reportDescription));

            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
            }
            // The template is loaded from the file system on every call; a missing file ends in
            // the catch below and null is returned.
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            List projectList = new ArrayList();
            // projectList holds the explicitly requested id only; in the "all" case it stays
            // empty, and projectId is rebuilt from the query below.
            if (projectId != null) {
                projectList.add(projectId);
            } else {
                // The query key depends on permission: master users read every project id, and
                // others read ids tied to userId, which is bound as the only parameter.
                if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails")))
                {
                    getallprojids = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.getallprojids");
                } else {
                    getallprojids = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.integrationstatus.getAllProjIdsWithUserId");
                    getallprojids.setString(1, userId);
                }
                ResultSet getallprojidsRs = getallprojids.executeQuery();
                while (getallprojidsRs.next()) {
                    projectIdList.add(getallprojidsRs.getString("PROJ_ID"));
                }
                // Ids 4 and 9 become "4,9"; when no rows come back, the joined string is empty,
                // not null.
                projectId = StringUtils.join(projectIdList.iterator(), ",");
            }
            // The summary query binds the project string at position 1 and the status at positions
            // 2 and 3; the details query below binds them at 1 and 2. These positions must match
            // the placeholders in the externally loaded SQL.
            pstmt1 = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingtestingstatus.summery");
            pstmt1.setString(1, projectId);
            pstmt1.setString(2, mappingStatusVal);
            pstmt1.setString(3, mappingStatusVal);
            summeryData = pstmt1.executeQuery();
            pstmt2 = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingtestingstatus.details");
            pstmt2.setString(1, projectId);
            pstmt2.setString(2, mappingStatusVal);
            detailsData = pstmt2.executeQuery();
            
            // The JRResultSetDataSource wrappers read the open result sets, so the fill must
            // finish before the finally block releases them.
            final Map jasperParameters = new HashMap();
            jasperParameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            jasperParameters.put("PROJECTID", projectId== null ? null: projectList);
            jasperParameters.put("MAPPINGSTATUS", mappingStatusVal);
            jasperParameters.put("TESTING_STATUS_SUMMERY_RS", new JRResultSetDataSource(summeryData));
            jasperParameters.put("TESTING_STATUS_DTLS_RS", new JRResultSetDataSource(detailsData));

            jasperParameters.put("LICENSEDTO", Authorizer.getCompanyName());
            jasperParameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            jasperParameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara") + jasperParameters);
            // The connection is also passed, so the template can run its own queries alongside the
            // supplied data sources.
            return JasperFillManager.fillReport(jasperReport, jasperParameters, con);
        } catch (Exception e) {
            logger.error("Exception Occured ", e);
        } finally {
            // Releases both query statements and the project-id statement after the fill or the
            // failure.
            ADSConnectionPool.release(summeryData, pstmt1);
            ADSConnectionPool.release(detailsData, pstmt2);
            ADSConnectionPool.release(getallprojids);
        }
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper report, HttpServletRequest request, ServletContext context, Connection con) {
        // This module supports only getJasperPrint; calling this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
