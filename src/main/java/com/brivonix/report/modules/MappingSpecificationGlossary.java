/*
 * Produces a mapping specification report with a business-rule glossary section. Both fill methods
 * load the compiled template and run a main specification query whose rows drive the report. They
 * also run a glossary query whose result set is handed to the template as BR_GLOSSARY_RS, then
 * fill. Both result sets and statements are released in a finally block. getJasperPrint binds the
 * mappingId request parameter, turning "0" into null, while getJasperPrintReport binds
 * helper.mappingId. Any failure is logged and null is returned.
 */
package com.brivonix.report.modules;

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
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Mapping Specification Glossary report, which shows a mapping specification together with
 * its business rule glossary information.
 *
 * <p>Class Name: MappingSpecificationGlossary</p>
 */
public class MappingSpecificationGlossary extends ReportModule {
	/**
	 * Shared instance returned by getInstance; the public constructor still allows others.
	 */
	private static MappingSpecificationGlossary instance = new MappingSpecificationGlossary();

	public static MappingSpecificationGlossary getInstance() {
		return instance;
	}

	public MappingSpecificationGlossary() {
		this.reportName = "REPORTMAPPINGSPECGLOSSARY";
		this.reportFriendlyName = "Report_Mapping_Specification_Glossary";
		this.downloadFileName = "Mapping_Specification_Glossary";
		this.reportDescription = "MappingSpecificationsGlossary.jasper";

		// Only DOC export is switched off; RTF and the other formats keep what ReportModule sets.
		this.setExportableDOC(false);
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String objType) {
		// An empty string means this report renders no options panel.
		return "";
	}

	/**
	 * Builds the report for the mapping id given as request parameter.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection connection) {
		String mappingId = request.getParameter("mappingId");
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		// A mappingId of "0" becomes null, so both queries and MAPID get null instead of the
		// string "0"; any other value, including a missing one, passes through unchanged.
		if (mappingId != null) {
			if ("0".equals(mappingId)) {
				mappingId = null;
			}
		}

		try {
			File reportFile = new File(servletContext.getRealPath("/reports/" + reportDescription));

			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

			preparedStatement1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingspecwithglossary.mapspecglossary");
			// The specification query has a single placeholder for the mapping id.
			preparedStatement1.setString(1, mappingId);
			rs1 = preparedStatement1.executeQuery();

			preparedStatement2 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingspecwithglossary.brglossary");
			preparedStatement2.setString(1, mappingId);
			// The glossary query takes the same id at both of its placeholders.
			preparedStatement2.setString(2, mappingId);
			rs2 = preparedStatement2.executeQuery();

			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("MAPID", mappingId);
			// The glossary rows are a parameter, not the main data source, so this result set must
			// remain open until fillReport returns.
			parameters.put("BR_GLOSSARY_RS", new JRResultSetDataSource(rs2));
			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software Co. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			// Prints the localized label and the parameter map to standard output, apart from the
			// logger.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);

			// The specification result set is the main data source that drives the detail rows.
			return JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs1));
		} catch (Exception ex) {
			logger.error("Exception Occured ", ex);

		} finally {

			// Runs on success and failure alike; each result set is released with its own
			// statement, and the connection is left to the caller.
			ADSConnectionPool.release(rs1, preparedStatement1);
			ADSConnectionPool.release(rs2, preparedStatement2);

		}
		return null;
	}

	/**
	 * Builds the report for the mapping id held by the given helper instead of the request parameter.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext servletContext, Connection connection) {
		PreparedStatement preparedStatement1 = null;
		PreparedStatement preparedStatement2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		String mappingId = request.getParameter("mappingId");

		if (mappingId != null) {
			if ("0".equals(mappingId)) {
				mappingId = null;
			}
		}

		try {
			File reportFile = new File(servletContext.getRealPath("/reports/" + reportDescription));

			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);

			// Same two queries and bind pattern as getJasperPrint: one placeholder for the
			// specification query, two for the glossary query.
			preparedStatement1 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingspecwithglossary.mapspecglossary");
			preparedStatement1.setString(1, helper.mappingId);
			rs1 = preparedStatement1.executeQuery();

			preparedStatement2 = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.mappingspecwithglossary.brglossary");
			preparedStatement2.setString(1, helper.mappingId);
			preparedStatement2.setString(2, helper.mappingId);
			rs2 = preparedStatement2.executeQuery();

			Map parameters = new HashMap();
			parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameters.put("MAPID", helper.mappingId);
			// As in getJasperPrint, the glossary result set rides along as a parameter and must
			// stay open until the fill ends.
			parameters.put("BR_GLOSSARY_RS", new JRResultSetDataSource(rs2));

			parameters.put("LICENSEDTO", Authorizer.getCompanyName());
			parameters.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software Co. All rights reserved");
			parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			// Unlike getJasperPrint, nothing is printed to standard output before filling.
			return JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs1));
		} catch (Exception ex) {
			logger.error("Excpetn Occured", ex);
		} finally {

			// Releases both pairs whether the fill succeeded or threw; the connection stays with
			// the caller.
			ADSConnectionPool.release(rs1, preparedStatement1);
			ADSConnectionPool.release(rs2, preparedStatement2);

		}
		return null;
	}

}
