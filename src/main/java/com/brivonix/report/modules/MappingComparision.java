/*
 * Builds a comparison of two mappings, each identified by a project id and a mapping id taken from
 * request parameters, with an option to leave out rows the two share. getOptionsPanel reads those
 * parameters and two object names held in the session, and records the current exclude choice per
 * user through MappingManager. It then emits a checkbox whose click reloads the report with the
 * opposite exclude value. getJasperPrint reads the same parameters and looks up each mapping's
 * name and version. It then runs a detail query for a subreport and a main comparison query, and
 * fills the compiled template. The helper-based fill method always throws.
 */
package com.brivonix.report.modules;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.AutoMappingDao;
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
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Mapping comparison report. The options panel offers a checkbox which regenerates the report
 * with common rows excluded.
 *
 * <p>Class Name: MappingComparision</p>
 */
public class MappingComparision extends ReportModule {
	
	/**
	 * Shared instance returned by getInstance; the public constructor still allows others.
	 */
	private static MappingComparision instance = new MappingComparision();

	public static MappingComparision getInstance() {
		return instance;
	}

	public MappingComparision() {
		this.reportName = "MAPPINGCOMPARISION";
		this.reportFriendlyName = "Report_Mapping_Comparision";
		this.downloadFileName = "Mapping_Comparision_Report";
		this.reportDescription = "MappingComparsionReport.jasper";

		// DOC and RTF export are switched off for this report; other formats keep what
		// ReportModule sets.
		setExportableDOC(false);
		setExportableRTF(false);
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String params) {
		// The session is not created here, and the cast on the next line needs a session holding
		// userDetails, so this panel requires a logged-in user.
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		StringBuilder builder = new StringBuilder();
		int projectId1 = 0;
		int projectId2 = 0;
		int mappingId1 = 0;
		int mappingId2 = 0;
		Object objectName = null;
		boolean excludeCommonRows = false;

		String objName1 = (String) request.getSession().getAttribute("objectName1");
		String objName2 = (String) request.getSession().getAttribute("objectName2");
		
		// The combined name from the two session object names decides below which report key the
		// checkbox link uses.
		objectName = ApplicationUtil.removeWhitespce(objName1, objName2);

		projectId1 = ApplicationUtil.parseInt(request.getParameter("projectId"));
		projectId2 = ApplicationUtil.parseInt(request.getParameter("projectId2"));
		mappingId1 = ApplicationUtil.parseInt(request.getParameter("mappingId"));
		mappingId2 = ApplicationUtil.parseInt(request.getParameter("mappingId2"));
		excludeCommonRows = ApplicationUtil.parseBoolean(request.getParameter("excludeCommonRows"));
		// The exclude choice is stored per user id before any markup is built, so it is recorded
		// whenever the panel is requested.
		MappingManager.setExcludeCommonRows(userId, excludeCommonRows);

		// The exclude flag is written negated so a click flips the setting: if excludeCommonRows
		// is false now, the link carries excludeCommonRows=true, and the next panel then shows the
		// box checked. Object names are HTML-escaped, then URL-encoded before joining the query
		// string.
		String extraParams = "projectId=" + projectId1 + "&objectName=" + ApplicationUtil.encodeStringUsingURLEncoder(StringEscapeUtils.escapeHtml4(objName1)) + "&objectName1=" + ApplicationUtil.encodeStringUsingURLEncoder(StringEscapeUtils.escapeHtml4(objName2)) + "&projectId2=" + projectId2 + "&mappingId=" + mappingId1 + "&mappingId2=" + mappingId2 + "&excludeCommonRows=" + (!excludeCommonRows);

		// For any combined name other than a lone underscore, the name is kept in session
		// attribute obj and URL-encoded into the report key; a lone underscore takes the fixed key
		// in the else branch.
		if (!"_".equals(objectName)) {

			if (objectName != null)
				session.setAttribute("obj", objectName);
			// The checked attribute mirrors the current setting, so the box shows the state the
			// report was built with.
			builder.append("<input type='checkbox' ").append(excludeCommonRows ? "checked='checked'" : "").append("' onclick='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(this.reportName + "_" + ApplicationUtil.encodeStringUsingURLEncoder((String) objectName), params)).append('&').append(extraParams).append("\");' />Exclude Common Rows ");
		} else {
			builder.append("<input type='checkbox' ").append(excludeCommonRows ? "checked='checked'" : "").append("' onclick='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(this.reportName + "_" + "map2(v1.00)_ Map1 (v1.00)", params)).append('&').append(extraParams).append("\");' />Exclude Common Rows ");
		}

		// Defines refreshReport, which the checkbox onclick calls to send the page to the rebuilt
		// report URL.
		builder.append("<script>");
		builder.append("function refreshReport(location) {");
		builder.append("document.location = location;");
		builder.append('}');
		builder.append("</script>");

		return (builder.toString());
	}

	/**
	 * Fills the comparison only when all four ids are nonzero; otherwise, or on any failure, it
	 * returns null.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection connection) {
		int projectId1 = 0;
		int projectId2 = 0;
		int mappingId1 = 0;
		int mappingId2 = 0;
		boolean excludeCommonRows = false;
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		projectId1 = ApplicationUtil.parseInt(request.getParameter("projectId"));
		projectId2 = ApplicationUtil.parseInt(request.getParameter("projectId2"));
		mappingId1 = ApplicationUtil.parseInt(request.getParameter("mappingId"));
		mappingId2 = ApplicationUtil.parseInt(request.getParameter("mappingId2"));
		excludeCommonRows = ApplicationUtil.parseBoolean(request.getParameter("excludeCommonRows"));

		// If any id parses to 0, the template load, lookups and queries are all skipped and the
		// method falls through to null.
		if (projectId1 != 0 && projectId2 != 0 && mappingId1 != 0 && mappingId2 != 0) {

			try {
				File reportFile = new File(servletContext.getRealPath("/reports/" + reportDescription));

				if (!reportFile.exists()) {
					throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
				}

				JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

				AutoMappingDao autoMappingDao = new AutoMappingDao();
				// Names and versions come from the DAO, separately from the queries, and label the
				// two sides through the MAP1_ and MAP2_ parameters.
				MappingVo map1 = autoMappingDao.getMappingDetails(projectId1, mappingId1);
				String mapAName = map1.getMappingName();
				String mapAVersion = map1.getMappingVersion();
				MappingVo map2 = autoMappingDao.getMappingDetails(projectId2, mappingId2);
				String mapBName = map2.getMappingName();
				String mapBVersion = map2.getMappingVersion();

				Map parameters = new HashMap();
				// SUBREPORT_DIR is the template's own directory with a trailing slash, so
				// subreport paths resolve beside the main template.
				parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
				parameters.put("MAPID1", mappingId1);
				parameters.put("MAPID2", mappingId2);
				parameters.put("PROJECTID1", projectId1);
				parameters.put("PROJECTID2", projectId2);
				parameters.put("MAP1_NAME", mapAName);
				parameters.put("MAP2_NAME", mapBName);
				parameters.put("MAP1_VERSION", mapAVersion);
				parameters.put("MAP2_VERSION", mapBVersion);
				// The template receives the exclude flag and decides which rows to drop; the
				// queries below are bound the same either way.
				parameters.put("EXCLUDE_COMMON_ROWS", excludeCommonRows);
				parameters.put("LICENSEDTO", Authorizer.getCompanyName());
				parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software Co. All rights reserved");
				// Whether pagination is ignored is decided by ReportModuleManager from the
				// request.
				parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

				System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+ parameters);

				/******* MAP DETAILS *********/
				preparedStatement1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingcomparision.comparetosubqueryforjrxml");
				// The detail query takes the pair in first-then-second order; its rows reach the
				// template as MAP_DETAILS_RS rather than as the main data source.
				preparedStatement1.setInt(1, mappingId1);
				preparedStatement1.setInt(2, mappingId2);
				rs2 = preparedStatement1.executeQuery();
				parameters.put("MAP_DETAILS_RS", new JRResultSetDataSource(rs2));

				preparedStatement2 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingcomparision.comparetoqueryforjrxml");
				preparedStatement2.setInt(1, mappingId1);
				preparedStatement2.setInt(2, mappingId2);
				// The main query takes the same pair twice, at positions 1-2 and 3-4, again first
				// then second.
				preparedStatement2.setInt(3, mappingId1);
				preparedStatement2.setInt(4, mappingId2);
				rs1 = preparedStatement2.executeQuery();

				// Filling reads both result sets, so they must stay open until fillReport returns;
				// the finally block closes them only afterwards.
				return JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs1));
			} catch (DaoException | SQLException | JRException | JRRuntimeException ex) {
				logger.error("Exception Occured in method: getJasperPrint", ex);
			} catch (Exception ex) {
				logger.error("Exception Occured in method: getJasperPrint", ex);
			} finally {
				// Runs on success and on failure; each release pairs a result set with the
				// statement that produced it, rs1 with preparedStatement2 and rs2 with
				// preparedStatement1, and the connection is left to the caller.
				ADSConnectionPool.release(rs1, preparedStatement2);
				ADSConnectionPool.release(rs2, preparedStatement1);
			}
		}

		return null;
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext servletContext, Connection connection) {
		// Comparison reports are produced only through getJasperPrint; this path always throws.
		throw new UnsupportedOperationException("Not supported yet."); // NOI18N
	}
}
