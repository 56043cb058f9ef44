/*
 * Lists the publish history of one mapping as a report. getJasperPrint takes projectId, mappingId
 * and subjectId from the request and resolves the mapping's unique id through MappingHelper. It
 * runs one history query, copies each row into a PublishMapping bean with dates cut to date-only
 * text, and fills the compiled template from that bean list. The result set and statement are
 * released in every case, and a failure is logged and yields null. No options panel is offered,
 * and the helper-based fill method always throws.
 */
package com.brivonix.report.modules;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.report.helper.PublishMapping;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Report which will generate Mapping publishing history.
 * 
 * <p>
 * Class Name: MappingPublishHistory
 * </p>
 */
public class MappingPublishHistory extends ReportModule {
	/**
	 * Shared instance returned by getInstance; the public constructor still allows others.
	 */
	private static MappingPublishHistory instance = new MappingPublishHistory();

	public static MappingPublishHistory getInstance() {
		return instance;
	}

	public MappingPublishHistory() {
		this.reportName = "REPORTMAPPINGPUBLISHHISTORY";
		this.reportFriendlyName = "Report_Mapping_Publish_History";
		this.downloadFileName = "Mapping_Publish_History_Report";
		this.reportDescription = "MappingPublishHistory.jasper";

		// RTF and DOC export are switched off; other formats keep what ReportModule sets.
		setExportableRTF(false);
		setExportableDOC(false);
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String objType) {
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection connection) {
		// All three parameters stay strings and are bound as strings without parsing or
		// validation.
		String projectId = request.getParameter("projectId");
		String mappingId = request.getParameter("mappingId");
		String subjectId = request.getParameter("subjectId");

		PreparedStatement preparedStatement = null;

		ResultSet rs = null;

		try {
			File reportFile = new File(servletContext.getRealPath("/reports/" + reportDescription));

			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription
						+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

			MappingHelper mappingHelper = new MappingHelper();
			// The history query is keyed by the unique id derived from mappingId and projectId,
			// not by mappingId itself.
			String uniqueMappingId = mappingHelper.getUniqueMappingId(mappingId, projectId);

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingpublishhistory.reporthistory");
			// Bind order is project id, subject id, unique mapping id, matching the three
			// placeholders of the loaded query.
			preparedStatement.setString(1, projectId);
			preparedStatement.setString(2, subjectId);
			preparedStatement.setString(3, uniqueMappingId);

			rs = preparedStatement.executeQuery();

			// Rows are copied into beans, so the fill reads from this list and not from the result
			// set; an empty result gives an empty list and a report with no detail rows.
			List<PublishMapping> publishMappingList = new ArrayList<PublishMapping>();

			while (rs.next()) {
				PublishMapping publishMapping = new PublishMapping();
				publishMapping.setMapName(rs.getString("MAP_NAME"));
				publishMapping.setMapSpecVersion(rs.getString("map_spec_version"));
				publishMapping.setVersionLabel(rs.getString("versionlabel"));
				publishMapping.setChangeDescription(rs.getString("changed_description"));
				publishMapping.setPublishStatus(rs.getString("ISPUBLISHED"));
				publishMapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
				publishMapping.setPublishedBy(rs.getString("USER_NAME"));
				// A null timestamp becomes an empty string and any other is formatted without its
				// time part, so every date property holds a string.
				publishMapping.setPublishedDate(rs.getTimestamp("ACTION_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("ACTION_DATE")));
				publishMapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("EFFECTIVE_DATE")));
				publishMapping.setExpireDate(rs.getTimestamp("EXPIRE_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("EXPIRE_DATE")));
				publishMappingList.add(publishMapping);
			}

			JRBeanCollectionDataSource jRSGlossary = new JRBeanCollectionDataSource(publishMappingList);

			Map parameters = new HashMap();
			// SUBREPORT_DIR is the template's directory with a trailing slash, so subreports
			// resolve beside it.
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");

			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software Co. All rights reserved");
			// Whether pagination is ignored is decided by ReportModuleManager from the request.
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);

			// The bean list is the main data source; no result set is passed to the template.
			return JasperFillManager.fillReport(jasperReport, parameters, jRSGlossary);
		} catch (Exception ex) {
			logger.error("Exception Occured ", ex);
		} finally {
			// Runs on success and failure alike; the connection itself is left to the caller.
			ADSConnectionPool.release(rs, preparedStatement);
		}

		return null;
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext servletContext, Connection connection) {
		// History is produced only through getJasperPrint; this path always throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
