/*
 * Builds a mapping validation report from a project and mapping selection. getOptionsPanel renders
 * a project dropdown and a mapping dropdown with a script that reloads the page; a project change
 * clears the mapping, and a mapping change clears the project, so the server derives the project
 * from the mapping. getJasperPrint turns the request into a list of mapping ids: one mapping, or
 * every mapping of the chosen project in the requested status. It then runs the validation query
 * in one of two ways. On Oracle, it calls a statement that returns a cursor and takes one bound
 * parameter per id. On other databases, the ids are substituted into the query text. The resulting
 * rows fill the compiled template.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.security.MappingInfo;
import com.security.ProjectInfo;
import com.security.ProjectMappingDao;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class MappingValidation extends ReportModule {

    /**
     * Shared instance created when the class loads; the public constructor still allows more
     * instances.
     */
    private static MappingValidation instance = new MappingValidation();

    public static MappingValidation getInstance() {
        return instance;
    }

    /**
     * Constructor
     */
    public MappingValidation() {
        // reportName keys the report URL built by ReportModuleManager, and reportDescription names
        // the template file under /reports/.
        this.reportName = "REPORTMAPPINGVALIDATION";
        this.reportFriendlyName = "Report_Mapping_Validation";
        this.downloadFileName = "Mapping_Validation_Report";
        this.reportDescription = "MappingValidationReport.jasper";
    }

    /**
     * This method will return the options panel of the report.
     */
    @Override
    public String getOptionsPanel(HttpServletRequest request, String params) {
        final StringBuilder buff = new StringBuilder();
        String projectId = request.getParameter("projectId");
        String mappingId = request.getParameter("mappingId");
        // getProjectMappings is an instance method, so a DAO object is needed here, while the
        // other lookups are static.
        final ProjectMappingDao projectMapping = new ProjectMappingDao();

        // A blank mappingId means "all mappings" and is stored as "0" so the parseInt calls below
        // succeed.
        if (StringUtils.isBlank(mappingId)) {
            mappingId = "0";
        }

        // Get the default project Id if project Id has null.
        if (StringUtils.isBlank(projectId)) {
            try {
                // A non-numeric mappingId makes parseInt throw NumberFormatException, which this
                // catch does not handle, so it leaves the method; only SQLException falls back to
                // project "0".
                projectId = ProjectMappingDao.getProjectIdOfMapping(Integer.parseInt(mappingId)) + "";
            } catch (SQLException ex) {
                logger.error("Exception occured in getOptionsPanel - {}", ex.getMessage());
                projectId = "0";
            }
        }

        try {
            buff.append("Select Project: ");
            // The first argument to refreshReport tells the script which dropdown changed, and
            // that decides which value is sent back.
            buff.append("<select id='projectId' style='width: 200px;' name='projectId' onChange=\"javascript:refreshReport('PROJECT', '").append(ReportModuleManager.buildReportURL(reportName, params)).append("');\">");
            // Here "All Projects" is 0, unlike -1 in the testing status report; the branch on
            // project 0 below depends on this value.
            buff.append("<option value='0'>");
            buff.append("All Projects");
            buff.append("</option>");

            // Every project is listed; no user permission check is applied in this panel.
            ArrayList<ProjectInfo> projectsList = ProjectMappingDao.getAllProjects();
            final int size = projectsList.size();
            final String selected = "selected='true'";
            for (int index = 0; index < size; index++) {
                final ProjectInfo project = projectsList.get(index);

                if (projectId.equals(Integer.toString(project.projectId))) {
                    buff.append("<option value='").append(project.projectId).append('\'').append(selected).append('>');
                } else {
                    buff.append("<option value='").append(project.projectId).append("'>");
                }
                buff.append(StringEscapeUtils.escapeHtml4(project.projectName));
                buff.append("</option>");
            }
            buff.append("</select>");

            buff.append("&nbsp;&nbsp;&nbsp;");

            buff.append("Select Mapping: ");
            buff.append("<select id='mappingId' name='mappingId' onChange=\"javascript:refreshReport('MAPPING', '").append(ReportModuleManager.buildReportURL(reportName, params)).append("');\">");
            buff.append("<option value='0'>");
            buff.append("[All Mappings]");
            buff.append("</option>");
            ArrayList<MappingInfo> mappingsList;

            // With no project, the mapping list comes from the requested mapping id alone;
            // otherwise it holds the project's mappings whose status is "Active".
            if (Integer.parseInt(projectId) == 0) {
                mappingsList = ProjectMappingDao.getMappingsById(Integer.parseInt(mappingId));
            } else {
                mappingsList = projectMapping.getProjectMappings(Integer.parseInt(projectId), "Active");
            }
            final int msize = mappingsList.size();
            final String mselected = "selected='true'";
            for (int index = 0; index < msize; index++) {
                final MappingInfo mapping = mappingsList.get(index);

                if (mappingId.equals(Integer.toString(mapping.mappingId))) {
                    buff.append("<option value='").append(mapping.mappingId).append('\'').append(mselected).append('>');
                } else {
                    buff.append("<option value='").append(mapping.mappingId).append("'>");
                }
                buff.append(mapping.mappingName);
                buff.append("</option>");
            }
            buff.append("</select>");
            buff.append("<script>");
            buff.append("function refreshReport(fromcombo, location) {");
            buff.append("document.location = location + '&' + buildParams(fromcombo);");
            buff.append('}');
            buff.append("function buildParams(fromcombo) {");
            buff.append("var params = '';");
            // A project change sends an empty mappingId, so the next request lists that project's
            // mappings with none selected. A mapping change sends an empty projectId, so the next
            // request looks up the mapping's own project through getProjectIdOfMapping.
            buff.append("if(fromcombo === \"PROJECT\") {");
            buff.append("params = ").append("\"projectId\"").append(" + '=' + document.getElementById(\"projectId\").value;");
            buff.append("params = params + \"&mappingId\"").append(" + '=';");
            buff.append("}else{");
            buff.append("params = ").append("\"projectId\"").append(" + '=';");
            buff.append("params = params + \"&mappingId\"").append(" + '=' + document.getElementById(\"mappingId\").value;");
            buff.append('}');
            buff.append("return params;");
            buff.append('}');
            buff.append("</script>");
        } catch (NumberFormatException | SQLException e) {
            logger.fatal("Exception occured in getOptionsPanel ", e);
        } catch (Exception e) {
            logger.fatal("Exception occured in getOptionsPanel ", e);
        }
        return buff.toString();
    }

    /**
     * To get the jasper print.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        final String projectId = request.getParameter("projectId");
        String mappingId = request.getParameter("mappingId");
        final String mappingStatus = request.getParameter("mappingStatus");
        final ProjectMappingDao projectMapping = new ProjectMappingDao();
        // When no status is given, project-wide expansion uses "Active" mappings.
        String tStatus = mappingStatus == null ? "Active" : mappingStatus;
        String mapIds = "";

        // A blank value or -1 means all mappings and is normalised to "0".
        if (StringUtils.isBlank(mappingId) || "-1".equalsIgnoreCase(mappingId)) {
            mappingId = "0";
        } else if (!mappingId.matches("-?\\d+")) {
            // Only numeric mapping ids may reach the query text.
            mappingId = "0";
        }

        // A real project with "all mappings" expands into that project's mapping ids. For ids 3
        // and 7, Oracle gets "'3', '7'" and other databases get "3, 7".
        if (StringUtils.isNotBlank(projectId) && (!"0".equals(projectId)) && ("0".equals(mappingId))) {
            try {
                ArrayList<MappingInfo> mappingsList = projectMapping.getProjectMappings(Integer.parseInt(projectId), tStatus);
                StringBuilder mappIdList = new StringBuilder();
                for (final Iterator<MappingInfo> i = mappingsList.iterator(); i.hasNext();) {
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        final MappingInfo mapping = i.next();
                        mappIdList.append('\'').append(mapping.mappingId).append('\'');
                    } else {
                        final MappingInfo mapping = i.next();
                        mappIdList.append(mapping.mappingId);
                    }
                    if (i.hasNext()) {
                        mappIdList.append(", ");
                    }
                }
                mapIds = mappIdList.toString();
            } catch (Exception ex) {
                logger.debug("Exception Occured - {}", ex.getMessage());
            }
        } else {
            // A single id, or "0", is used as is and is quoted only for Oracle.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                mapIds = "'" + mappingId + "'";
            } else {
                mapIds = mappingId;
            }
        }

        ResultSet rs = null;
        CallableStatement cstmt = null;
        Statement lstmt = null;
        HashMap queryMap;
        StringBuilder query = null;
        try {
            final File manager = new File(context.getRealPath("/reports/" + reportDescription));
            if (!manager.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription
                        + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
            }
            final JasperReport jasperReport = (JasperReport) JRLoader.loadObject(manager);

            final Map jasperParameters = new HashMap();
            // MAPIDS is passed to the template only as a parameter value; the rows themselves come
            // from the result set built below.
            jasperParameters.put("SUBREPORT_DIR", manager.getParentFile() + "/");
            jasperParameters.put("MAPIDS", mapIds);
            jasperParameters.put("LICENSEDTO", Authorizer.getCompanyName());
            jasperParameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            jasperParameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+ jasperParameters);

            // On Oracle, the stored query text is the prefix of a call, and this code appends the
            // placeholder list and the closing ")) }". The external text must therefore end
            // exactly where the placeholders begin.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                query = new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingvalidaton.report"));
                // Removes the quotes added earlier and splits on commas, so "'3', '7'" gives two
                // elements and one "?" per element.
                String[] mapIdstr = mapIds.replaceAll("'", "").split(",");

                // Counts down from the element count so a comma follows every placeholder except
                // the last; two ids give "?,?".
                for (int index = mapIdstr.length; index > 0; index--) {
                    query.append('?');
                    if ((index - 1) > 0) {
                        query.append(',');
                    }
                }
                query.append(")) }");
                cstmt = con.prepareCall(query.toString());
                // Position 1 is the output cursor, so the mapping ids are bound from position 2
                // onward.
                cstmt.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);

                for (int index = 0; index < mapIdstr.length; index++) {
                    cstmt.setString(index + 2, mapIdstr[index]);
                }
                cstmt.executeQuery();
                rs = (ResultSet) cstmt.getObject(1);
            } else {
                // On other databases, the token MAPIDS in the query text is replaced by the id
                // list. The helper returns a map whose "ResultSet" and "CallableStatement" entries
                // are kept for the fill and for release.
                queryMap = ApplicationUtil.executeQuery(con, SqlQueryLoader.getQuery("com.brivonix.report.modules.mappingvalidaton.report").replace("MAPIDS", mapIds));
                rs = (ResultSet) queryMap.get("ResultSet");
                cstmt = (CallableStatement) queryMap.get("CallableStatement");
            }

            // The template is filled from the result set alone, not from the connection.
            return JasperFillManager.fillReport(jasperReport, jasperParameters, new JRResultSetDataSource(rs));
        } catch (SQLException | JRException | JRRuntimeException e) {
            logger.error("Exception occured in getJasperPrint - {}", e.getMessage());
        } catch (Exception e) {
            logger.error("Exception occured in getJasperPrint - {}", e.getMessage());
        } finally {
            // Releases the result set together with the statement that produced it once the fill
            // has finished.
            ADSConnectionPool.release(rs, cstmt);
            ADSConnectionPool.release(rs, lstmt);
        }
        return null;
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper report, HttpServletRequest request, ServletContext context, Connection con) {
        // This module supports only getJasperPrint; calling this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
