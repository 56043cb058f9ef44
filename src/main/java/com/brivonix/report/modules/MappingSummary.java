/*
 * Builds the mapping summary report for one mapping id. It loads the compiled MappingReport.jasper
 * from the web app's /reports folder and runs ten prepared queries, each taking that id as its
 * only parameter. Their result sets go to the report fill as named data-source parameters, and the
 * connection itself is passed along too. Both fill methods run the same sequence: they differ only
 * in where the id comes from and in a debug print of the parameter map. Statements and result sets
 * stay open through the fill and are released in a finally block, and any exception is logged and
 * turned into a null return.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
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

/**
 * Report module whose inherited fields, set in the constructor, name the report and its compiled
 * template; the inherited logger records fill failures.
 */
public class MappingSummary extends ReportModule
{
	/**
	 * Created once when the class loads and returned by getInstance; the constructor is still
	 * public, so further instances can be made and each gets the same field values.
	 */
	private static MappingSummary instance = new MappingSummary();

    public static MappingSummary getInstance()
    {
        return instance;
    }

    /**
     * Sets the inherited descriptors; reportDescription is also the file name both fill methods
     * resolve under /reports/, so renaming the compiled template means changing it here.
     */
    public MappingSummary()
    {
    	reportName = "REPORTMAPPINGSUMMARY";
    	reportFriendlyName = "Report_Mapping_Summary";
    	downloadFileName = "Mapping_Report";
    	reportDescription = "MappingReport.jasper";
    }

    /**
     * Returns an empty string, so this report adds no option markup; its only input, the mapping
     * id, comes from the request parameter or the report helper.
     */
    @Override
	public String getOptionsPanel(HttpServletRequest request, String sec)
    {
    	return "";
    }

	/**
	 * Fills the report for the request's mappingId parameter and returns the print, or null if the
	 * template is missing, a query fails or the fill throws, since every exception is caught and
	 * logged.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con)
	{
		String mapId = request.getParameter("mappingId");
        PreparedStatement mapSppecificationPS = null;
        PreparedStatement mapProjectPS = null;
        PreparedStatement mapAssignmentPS = null;
        PreparedStatement mapTestPS = null;
        PreparedStatement mapDocPS = null;
        PreparedStatement mapSrcPS = null;
        PreparedStatement mapTgtPS = null;
        PreparedStatement mapSrcTblPS = null;
        PreparedStatement mapSrcTgtExtPS = null;
        PreparedStatement mapTblColPS = null;
        ResultSet specSummeryRS = null;
        ResultSet projSummeryRS = null;
        ResultSet assignmentSummeryRS = null;
        ResultSet testingSummeryRS = null;
        ResultSet docSummeryRS = null;
        ResultSet sourceSummeryRS = null;
        ResultSet targetSummeryRS = null;
        ResultSet srcTblSummeryRS = null;
        ResultSet srcTgtExtSummeryRS = null;
        ResultSet tblColSummeryRS = null;
        ResultSet oracleRS = null;

        // An id of "0" becomes null, so setString binds SQL NULL in every query; for example "0"
        // turns into null while "17" passes through unchanged, and a missing parameter is already
        // null.
        if ((mapId != null) && ("0".equals(mapId))) {
          mapId = null;
        }
        try
        {
          // getRealPath maps the web-app path to a location on disk; the parent folder of this
          // file is later passed to the template as SUBREPORT_DIR.
          File reportFile = new File(context.getRealPath("/reports/" + reportDescription));

          // A missing template is raised as a runtime exception whose message is localized text
          // around the file name; the catch below logs it and the method returns null.
          if (!reportFile.exists()) {
            throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
          }

          // The file holds an already compiled report, so it is deserialized here rather than
          // compiled on each call.
          JasperReport jasperReport = (net.sf.jasperreports.engine.JasperReport)JRLoader.loadObject(reportFile);

          // Each of the ten statements is looked up by key through SqlQueryLoader, bound with the
          // id at index 1 and executed at once; all ten result sets stay open together because the
          // fill reads them later.
          mapSppecificationPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mappingspecificationsummery");
          mapSppecificationPS.setString(1, mapId);
          specSummeryRS = mapSppecificationPS.executeQuery();
          mapProjectPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mappingprojectsummery");
          mapProjectPS.setString(1, mapId);
          projSummeryRS = mapProjectPS.executeQuery();
          mapAssignmentPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapasgnmentsummery");
          mapAssignmentPS.setString(1, mapId);
          assignmentSummeryRS = mapAssignmentPS.executeQuery();
          mapTestPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.maptestingsummery");
          mapTestPS.setString(1, mapId);
          testingSummeryRS = mapTestPS.executeQuery();
          mapDocPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapdocsummery");
          mapDocPS.setString(1, mapId);
          docSummeryRS = mapDocPS.executeQuery();
          mapSrcPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapreportsourcesummery");
          mapSrcPS.setString(1, mapId);
          sourceSummeryRS = mapSrcPS.executeQuery();
          mapTgtPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapreporttargetsummery");
          mapTgtPS.setString(1, mapId);
          targetSummeryRS = mapTgtPS.executeQuery();
          mapSrcTblPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapsourcetablesummery");
          mapSrcTblPS.setString(1, mapId);
          srcTblSummeryRS = mapSrcTblPS.executeQuery();
          mapSrcTgtExtPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery");
          mapSrcTgtExtPS.setString(1, mapId);
          srcTgtExtSummeryRS = mapSrcTgtExtPS.executeQuery();
          mapTblColPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.maptblcolsummery");
          mapTblColPS.setString(1, mapId);
          // On Oracle the query yields a ref cursor holding the actual result set
          if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            oracleRS = mapTblColPS.executeQuery();
            // Walks every row of the outer result and casts each row's first column to a result
            // set, so only the last row's cursor is kept, and with no rows tblColSummeryRS stays
            // null.
            while (oracleRS.next()) {
              tblColSummeryRS = (ResultSet)oracleRS.getObject(1);
            }
          } else {
            // Other database types return the column rows directly from the statement.
            tblColSummeryRS = mapTblColPS.executeQuery();
          }

          // Raw map of report parameters; JasperReports matches entries to the template's
          // parameters by name, so these key strings must equal the names declared there.
          Map hm = new HashMap();
          // Adding a File to a string uses its path text, so a template at
          // /app/reports/MappingReport.jasper yields "/app/reports/".
          hm.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
          hm.put("MAPID", mapId);
          // Each result set is wrapped so the template can iterate it as a data source; the
          // wrapper reads the live result set, which is why nothing is closed before the fill.
          hm.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(specSummeryRS));
          hm.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(projSummeryRS));
          hm.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(assignmentSummeryRS));
          hm.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(testingSummeryRS));
          hm.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(docSummeryRS));
          hm.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(sourceSummeryRS));
          hm.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(targetSummeryRS));
          hm.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(srcTblSummeryRS));
          hm.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(srcTgtExtSummeryRS));
          hm.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(tblColSummeryRS));

          // The licensee name, footer text and pagination flag complete the parameters;
          // IS_IGNORE_PAGINATION is a built-in JasperReports parameter that, when true, fills the
          // report as one continuous page.
          hm.put("LICENSEDTO", Authorizer.getCompanyName());
          hm.put("ANALYTIXFOOTER", "Â© 2018 Example Software, Inc. All rights reserved");
          hm.put("IS_IGNORE_PAGINATION", Boolean.valueOf(ReportModuleManager.isIgnorePagination(request)));
          // Prints a localized label and the whole parameter map to standard output; only this
          // request-driven variant does so.
          System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + hm);
          // The connection is passed as well so the template's own main query can run on it; the
          // fill finishes before the finally block releases the result sets.
          return JasperFillManager.fillReport(jasperReport, hm, con);
        } catch (Exception e) {
          this.logger.error("Exception Occured ", e);
        }
        finally
        {
          // Runs after the fill or after a failure; the outer cursor holder is released on its
          // own, then each result set together with the statement that produced it.
          ADSConnectionPool.release(oracleRS);
          ADSConnectionPool.release(assignmentSummeryRS, mapAssignmentPS);
          ADSConnectionPool.release(docSummeryRS, mapDocPS);
          ADSConnectionPool.release(srcTgtExtSummeryRS, mapSrcTgtExtPS);
          ADSConnectionPool.release(projSummeryRS, mapProjectPS);
          ADSConnectionPool.release(specSummeryRS, mapSppecificationPS);
          ADSConnectionPool.release(sourceSummeryRS, mapSrcPS);
          ADSConnectionPool.release(srcTblSummeryRS, mapSrcTblPS);
          ADSConnectionPool.release(tblColSummeryRS, mapTblColPS);
          ADSConnectionPool.release(testingSummeryRS, mapTestPS);

          ADSConnectionPool.release(targetSummeryRS, mapTgtPS);
        }

        // Reached only after an exception was caught and logged.
        return null;
	}

	/**
	 * Same fill as getJasperPrint, but the id comes from the helper's mappingId field and the
	 * parameter map is not printed; the request is still used for localized messages and the
	 * pagination flag.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext context, Connection con)
	{
		// The helper's id goes through the same rule below that maps "0" to null.
		String mapId = reportHelper.mappingId;
		
        PreparedStatement mapSppecificationPS = null;
        PreparedStatement mapProjectPS = null;
        PreparedStatement mapAssignmentPS = null;
        PreparedStatement mapTestPS = null;
        PreparedStatement mapDocPS = null;
        PreparedStatement mapSrcPS = null;
        PreparedStatement mapTgtPS = null;
        PreparedStatement mapSrcTblPS = null;
        PreparedStatement mapSrcTgtExtPS = null;
        PreparedStatement mapTblColPS = null;
        ResultSet specSummeryRS = null;
        ResultSet projSummeryRS = null;
        ResultSet assignmentSummeryRS = null;
        ResultSet testingSummeryRS = null;
        ResultSet docSummeryRS = null;
        ResultSet sourceSummeryRS = null;
        ResultSet targetSummeryRS = null;
        ResultSet srcTblSummeryRS = null;
        ResultSet srcTgtExtSummeryRS = null;
        ResultSet tblColSummeryRS = null;
        ResultSet oracleRS = null;

        if ((mapId != null) && ("0".equals(mapId))) {
          mapId = null;
        }
        try
        {
          // Template lookup, the ten queries and the parameter keys repeat getJasperPrint exactly,
          // so a change to the queries or keys in one method is not picked up by the other.
          File reportFile = new File(context.getRealPath("/reports/" + reportDescription));

          if (!reportFile.exists()) {
            throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
          }

          JasperReport jasperReport = (net.sf.jasperreports.engine.JasperReport)JRLoader.loadObject(reportFile);

          mapSppecificationPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mappingspecificationsummery");
          mapSppecificationPS.setString(1, mapId);
          specSummeryRS = mapSppecificationPS.executeQuery();
          mapProjectPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mappingprojectsummery");
          mapProjectPS.setString(1, mapId);
          projSummeryRS = mapProjectPS.executeQuery();
          mapAssignmentPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapasgnmentsummery");
          mapAssignmentPS.setString(1, mapId);
          assignmentSummeryRS = mapAssignmentPS.executeQuery();
          mapTestPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.maptestingsummery");
          mapTestPS.setString(1, mapId);
          testingSummeryRS = mapTestPS.executeQuery();
          mapDocPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapdocsummery");
          mapDocPS.setString(1, mapId);
          docSummeryRS = mapDocPS.executeQuery();
          mapSrcPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapreportsourcesummery");
          mapSrcPS.setString(1, mapId);
          sourceSummeryRS = mapSrcPS.executeQuery();
          mapTgtPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapreporttargetsummery");
          mapTgtPS.setString(1, mapId);
          targetSummeryRS = mapTgtPS.executeQuery();
          mapSrcTblPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapsourcetablesummery");
          mapSrcTblPS.setString(1, mapId);
          srcTblSummeryRS = mapSrcTblPS.executeQuery();
          mapSrcTgtExtPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.mapsrctgtextsummery");
          mapSrcTgtExtPS.setString(1, mapId);
          srcTgtExtSummeryRS = mapSrcTgtExtPS.executeQuery();
          mapTblColPS = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.mappingsummery.maptblcolsummery");
          mapTblColPS.setString(1, mapId);
          // On Oracle the query yields a ref cursor holding the actual result set
          if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            oracleRS = mapTblColPS.executeQuery();
            // Same cursor handling as in getJasperPrint: the last row's first column becomes the
            // column summary source.
            while (oracleRS.next()) {
              tblColSummeryRS = (ResultSet)oracleRS.getObject(1);
            }
          } else {
            tblColSummeryRS = mapTblColPS.executeQuery();
          }

          Map hm = new HashMap();
          hm.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
          hm.put("MAPID", mapId);
          hm.put("MAP_SPEC_SUMMERY_RS", new JRResultSetDataSource(specSummeryRS));
          hm.put("MAP_PROJ_SUMMERY_RS", new JRResultSetDataSource(projSummeryRS));
          hm.put("MAP_ASSIGNMENT_SUMMERY_RS", new JRResultSetDataSource(assignmentSummeryRS));
          hm.put("MAP_TEST_SUMMERY_RS", new JRResultSetDataSource(testingSummeryRS));
          hm.put("MAP_DOC_SUMMERY_RS", new JRResultSetDataSource(docSummeryRS));
          hm.put("MAP_SOURCE_SUMMERY_RS", new JRResultSetDataSource(sourceSummeryRS));
          hm.put("MAP_TARGET_SUMMERY_RS", new JRResultSetDataSource(targetSummeryRS));
          hm.put("MAP_SRCTABLES_SUMMERY_RS", new JRResultSetDataSource(srcTblSummeryRS));
          hm.put("MAP_TGT_SRC_EXTRACTSUMMERY_RS", new JRResultSetDataSource(srcTgtExtSummeryRS));
          hm.put("MAP_TBLCOL_SUMMERY_RS", new JRResultSetDataSource(tblColSummeryRS));

          hm.put("LICENSEDTO", Authorizer.getCompanyName());
          hm.put("ANALYTIXFOOTER", "Â© 2018 Example Software, Inc. All rights reserved");
          hm.put("IS_IGNORE_PAGINATION", Boolean.valueOf(ReportModuleManager.isIgnorePagination(request)));
          // The print is held in a local only to be returned; the finally block still runs before
          // the caller receives it.
          JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, hm, con);
          return jasperPrint;
        } catch (Exception e) {
          this.logger.error("Exception Occured ", e);
        }
        finally
        {
          // Same release order as getJasperPrint; con is passed in and not closed here, so the
          // caller keeps managing it.
          ADSConnectionPool.release(oracleRS);
          ADSConnectionPool.release(assignmentSummeryRS, mapAssignmentPS);
          ADSConnectionPool.release(docSummeryRS, mapDocPS);
          ADSConnectionPool.release(srcTgtExtSummeryRS, mapSrcTgtExtPS);
          ADSConnectionPool.release(projSummeryRS, mapProjectPS);
          ADSConnectionPool.release(specSummeryRS, mapSppecificationPS);
          ADSConnectionPool.release(sourceSummeryRS, mapSrcPS);
          ADSConnectionPool.release(srcTblSummeryRS, mapSrcTblPS);
          ADSConnectionPool.release(tblColSummeryRS, mapTblColPS);
          ADSConnectionPool.release(testingSummeryRS, mapTestPS);

          ADSConnectionPool.release(targetSummeryRS, mapTgtPS);
        }

        // Null tells the caller the fill failed, as in getJasperPrint.
        return null;
	}
}
