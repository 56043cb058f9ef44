/*
 * Builds a JasperReports print of the code values of one codeset, for export to Excel.
 * getJasperPrint reads the codesetId request parameter and runs one stored query bound to it on
 * the caller's connection. It collects labels for user-defined fields in the session's language
 * and fills the template from the open result set. Only the statement and result set are released
 * afterwards. A failure inside the try block is logged with the codeset id and returns null.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.LanguageProperties;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * This class is used to generate a report for codeset code values export to
 * excel
 *
 */
public class CodeValuesExportExcel extends ReportModule {

	private static final Logger logger = LogManager.getLogger(CodeValuesExportExcel.class);
	/**
	 * Eagerly created shared instance returned by getInstance; the public constructor still allows
	 * further instances.
	 */
	private static CodeValuesExportExcel instance = new CodeValuesExportExcel();

	public static CodeValuesExportExcel getInstance() {
		return instance;
	}

	public CodeValuesExportExcel() {
		super.reportName = "CODEVALUESEXPORTEXCEL";
		super.reportFriendlyName = "CodeValues_Export_Excel";
		super.downloadFileName = "CodeValues_Export_Excel";
		// Template file name, resolved under /reports/ when the report is filled.
		super.reportDescription = "CodeValuesExportExcel.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String baseURI) {
		// No options are shown for this export, so the panel is empty.
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,
			ServletContext context, Connection con) {
		// The session is read with getSession(false), so none is created; the bundle name selects
		// each label's translation and falls back to English_en_US.
		HttpSession session = request.getSession(false);
		String languageFile = (String) session.getAttribute("languageBundle");
		if (languageFile == null)
			languageFile = "English_en_US";
		String codesetId = request.getParameter("codesetId");
		Map langProperties = new HashMap();
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			File report_template = new File(context.getRealPath("/reports/"
					+ super.reportDescription));
			// A missing template is raised as a localized JRRuntimeException, which the catch
			// below logs before returning null.
			if (!report_template.exists()) {
				throw new JRRuntimeException(
						LanguageUtil
								.getLangProperty(
										request.getSession(false),
										"com.ads.mm.stb.file")
								+ super.reportDescription
								+ LanguageUtil
										.getLangProperty(request
												.getSession(false),
												"com.ads.mm.stb.notfound"));
			} else {
				JasperReport jasperReport = (JasperReport) JRLoader
						.loadObject(report_template);
				// The query text is looked up by key; rows come in batches of 1000 and codesetId
				// fills the single placeholder.
				statement = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid");
				statement.setFetchSize(1000);
				statement.setString(1, codesetId);
				rs = statement.executeQuery();

				Map<String, java.util.HashMap> map = LanguageUtil
						.getAllLanguageProperties();
				List keys = LanguageProperties.getUserDefinedFieldKeys();
				// For each user-defined field key, copies the label for the current bundle, so key
				// K becomes a template parameter with value map.get(K).get(languageFile).
				for (Iterator it = keys.iterator(); it.hasNext();) {
					String propertyName = (String) it.next();
					langProperties.put(propertyName, map.get(propertyName)
							.get(languageFile));
				}
				Map jasper_params = new HashMap();
				// SUBREPORT_DIR is the template's folder with a trailing slash, so subreport file
				// names can be appended.
				jasper_params.put("SUBREPORT_DIR", report_template
						.getParentFile() + "/");
				jasper_params.put("LICENSEDTO", Authorizer.getCompanyName());
				jasper_params.put("ANALYTIXFOOTER",
						"\u00c2\u00a9 2018 Example Vendor Ltd. All rights reserved");
				jasper_params.put("IS_IGNORE_PAGINATION",
						ReportModuleManager.isIgnorePagination(request));
				// Language labels go in last, so a key equal to a fixed parameter name above would
				// override it.
				jasper_params.putAll(langProperties);
				System.out
						.println(LanguageUtil
								.getLangProperty(request.getSession(false),
										"com.ads.mm.stb.alert.mapreppara")
								+ jasper_params);
				// fillReport consumes the whole result set before returning, which lets the
				// finally block release it.
				return JasperFillManager.fillReport(jasperReport,
						jasper_params, new JRResultSetDataSource(rs));
			}
		} catch (Exception e) {
			logger.error("Exception Occured while exporting "
					+ "codeset code values to excel "
					+ ApplicationUtil.replaceCLRFString(codesetId), e);
			return null;
		} finally {
			// Only the statement and result set are released; the connection stays with the
			// caller.
			ADSConnectionPool.release(rs, statement);
		}
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper me,
			HttpServletRequest request, ServletContext context, Connection con) {
		// Only getJasperPrint is supported; this variant always throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
