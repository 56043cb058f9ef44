/*
 * Builds a JasperReports comparison of two code maps. getOptionsPanel returns a small script whose
 * refreshReport function moves the page to a given location. getJasperPrint reads the two map ids,
 * their versions and names from request parameters and session attributes, and returns null when
 * either id is 0. Otherwise it passes the ids, versions and names to the template as parameters
 * and picks one of three comparison queries from the codeMapStatus parameter. Each query takes the
 * two ids twice, and its result set feeds the template on the caller's connection. DOC and RTF
 * export are switched off for this report.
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

public class CodemapComparision extends ReportModule {

    /**
     * Eagerly created shared instance returned by getInstance; the public constructor still allows
     * further instances.
     */
    private static CodemapComparision instance = new CodemapComparision();

    public static CodemapComparision getInstance() {
        return instance;
    }

    public CodemapComparision() {
        super.reportName = "CODEMAPCOMPARISION";
        super.reportFriendlyName = "Report_Codemap_Comparision";
        super.downloadFileName = "Codemap_Comparision_Report";
        super.reportDescription = "CodemapComparisionReport.jasper";
        // DOC and RTF are marked as not exportable through the base class, leaving the other
        // formats as they are.
        super.setExportableDOC(false);
        super.setExportableRTF(false);
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String baseURI) {
        // The panel adds no form controls, only a refreshReport(location) function that sets
        // document.location.
        StringBuilder sb = new StringBuilder();
        sb.append("<script>");
        sb.append("function refreshReport(location) {");
        sb.append("document.location = location;");
        sb.append('}');
        sb.append("</script>");
        return sb.toString();
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // The check below treats an id of 0 as missing, so both ids must be non-zero for a report
        // to be built.
        int mapId1 = ApplicationUtil.parseInt(request.getParameter("srcCodemapId"));
        int mapId2 = ApplicationUtil.parseInt(request.getParameter("tgtCodemapId"));
        String sourceVersion = request.getParameter("srcVersion");
        String targetVersion = request.getParameter("tgtVersion");
        String codemapstatus = request.getParameter("codeMapStatus");
        // Session attributes objectName1 and objectName2 default to empty strings when absent, so
        // the joining below never sees null.
        String session_objectName = request.getSession().getAttribute("objectName1") == null ? "" : (String) request.getSession().getAttribute("objectName1");
        String session_objectName1 = request.getSession().getAttribute("objectName2") == null ? "" : (String) request.getSession().getAttribute("objectName2");
        // The combined name strips all whitespace from each part and joins them with an
        // underscore: "Map A" and "Map B" give "MapA_MapB".
        session_objectName = session_objectName.replaceAll("\\s+", "") + "_" + session_objectName1.replaceAll("\\s+", "");

        // Returns null without touching the database when either map id is 0.
        if (mapId1 == 0 || mapId2 == 0) {
            return null;
        }
        String srcMapName;
        // If the objectName parameter equals the combined name, the stored objectName1 is shown
        // with its spaces intact; otherwise the parameter is used as given. With the example
        // above, objectName=MapA_MapB yields "Map A". equals is called on the parameter, so it
        // must be present.
        if (request.getParameter("objectName").equals(session_objectName)) {
            srcMapName = (String) request.getSession().getAttribute("objectName1");
        } else {
            srcMapName = request.getParameter("objectName");
        }
        // The target name always comes straight from the objectName1 request parameter.
        String tgtMapName = request.getParameter("objectName1");

        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            File report_template = new File(context.getRealPath("/reports/" + super.reportDescription));
            // A missing template is raised as a localized JRRuntimeException, which the catch
            // below logs before returning null.
            if (!report_template.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + super.reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(report_template);
            Map jasper_params = new HashMap();
            jasper_params.put("SUBREPORT_DIR", report_template.getParentFile() + "/");
            // The map ids go in as Integer values, while versions and names stay the strings read
            // from the request and session.
            jasper_params.put("MAPID1", mapId1);
            jasper_params.put("MAPID2", mapId2);
            jasper_params.put("SRC_VERSION", sourceVersion);
            jasper_params.put("TGT_VERSION", targetVersion);
            jasper_params.put("SRC_MAP_NAME", srcMapName);
            jasper_params.put("TGT_MAP_NAME", tgtMapName);
            jasper_params.put("LICENSEDTO", Authorizer.getCompanyName());
            jasper_params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Vendor Ltd. All rights reserved");
            // IS_IGNORE_PAGINATION is a JasperReports built-in parameter whose value comes from
            // ReportModuleManager for this request.
            jasper_params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + jasper_params);
            
            
            // BothActive and BothPassive, in any letter case, each select their own query; any
            // other value, including a missing parameter, selects the active-versus-passive query.
            if ("BothActive".equalsIgnoreCase(codemapstatus)) {
                statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.codemapcomparision.codemapcomparetobothactive");
            } else if ("BothPassive".equalsIgnoreCase(codemapstatus)) {
                statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.codemapcomparision.codemapcomparetobothpassive");
            } else {
                statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.codemapcomparision.codemapcomparetoactivepassive");
            }
            // Every query takes four placeholders filled as mapId1, mapId2, mapId1, mapId2; for
            // ids 12 and 30 the bindings are 12, 30, 12, 30.
            statement.setInt(1, mapId1);
            statement.setInt(2, mapId2);
            statement.setInt(3, mapId1);
            statement.setInt(4, mapId2);
            rs = statement.executeQuery();
            // fillReport reads the whole result set before returning, so the finally block can
            // release it afterwards.
            return JasperFillManager.fillReport(jasperReport, jasper_params, new JRResultSetDataSource(rs));
        } catch (Exception e) {
            // Failures are logged at error level and the method returns null.
            logger.error("Exception Occured", e);
            return null;
        } finally {
            // Only the statement and result set are released; the connection stays with the
            // caller.
            ADSConnectionPool.release(rs, statement);
        }
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext sc, Connection con) {
        // Only getJasperPrint is supported; this variant always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
