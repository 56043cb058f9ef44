/*
 * Produces the validation-rules export: it loads a precompiled Jasper report from the report
 * directory, runs one named SQL query with no bound parameters, and fills the report with that
 * query's rows as its main data source. A single shared instance is exposed through getInstance,
 * which ReportModuleManager adds to its registry. getJasperPrint logs any failure and returns null
 * rather than throwing.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RDMValidationRulesExportExcel extends ReportModule {

	private static final Logger logger = LogManager
			.getLogger(RDMValidationRulesExportExcel.class);
	private static RDMValidationRulesExportExcel instance = new RDMValidationRulesExportExcel();

	public static RDMValidationRulesExportExcel getInstance() {
		return instance;
	}

	/**
	 * Sets the inherited fields that other code reads: reportName is the key matched by
	 * ReportModuleManager.findReportModuleByName, and reportDescription is the compiled report
	 * file name resolved under REPORT_DIR.
	 */
	public RDMValidationRulesExportExcel() {
		reportName = "RDMVALIDATIONRULESEXPORTEXCEL";
		reportFriendlyName = "RDM_ValidationRules_Export_Excel";
		downloadFileName = "RDM_ValidationRules_Export_Excel";
		reportDescription = "RDMValidationRulesExportExcel.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String reportURL) {
		// This report takes no request filters, so no panel markup or refresh script is emitted.
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection con) {
		JasperReport jasperReport = null;
		File reportFile = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			reportFile = new File(servletContext.getRealPath(ReportModuleManager.REPORT_DIR + reportDescription));
			// A missing file becomes a JRRuntimeException with a localised message, which the
			// catch below logs, so the method returns null.
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription
						+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.reports.module.rdmvalidationrulesexportexcel.sltvalrules");
			// Fetch size is a driver hint for reading 1000 rows per round trip; it does not cap
			// the number of rows exported.
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			Map params = new HashMap();
			params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Acme Corp. All rights reserved");
			// TRUE unless the request names a format other than excel; see
			// ReportModuleManager.isIgnorePagination.
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);

			// The fill reads the whole result set before returning, so the finally block can
			// release rs and pstmt afterwards without cutting the report short.
			return JasperFillManager.fillReport(jasperReport, params, new JRResultSetDataSource(rs));
		} catch (Exception e) {
			logger.error("Exception Occured while exporting rdm validation rules to excel " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
		}
		return null;
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext servletContext, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
