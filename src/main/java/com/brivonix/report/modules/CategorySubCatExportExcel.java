/*
 * Builds a JasperReports print of the codesets for a category and the category ids a first query
 * returns for it, for export to Excel, using the same template as the category-level export.
 * getJasperPrint runs two queries in order. The first, keyed by the categoryId request parameter,
 * yields CATEGORY_ID values, which are joined into one comma-separated string. The second binds
 * that string to fetch the codesets that feed the report. The method opens its own pooled
 * connection instead of using the one passed in, releases that connection with its statements and
 * result sets when done, and logs any failure and returns null.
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
import java.util.ArrayList;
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
 * This class is used to generate a report for Category and Sub category export
 * to excel
 * 
 */
public class CategorySubCatExportExcel extends ReportModule {

	private static final Logger logger = LogManager.getLogger(CategorySubCatExportExcel.class);
	/**
	 * Eagerly created shared instance returned by getInstance; the public constructor still allows
	 * further instances.
	 */
	private static CategorySubCatExportExcel instance = new CategorySubCatExportExcel();

	public static CategorySubCatExportExcel getInstance() {
		return instance;
	}

	public CategorySubCatExportExcel() {
		super.reportName = "CATEGORYSUBCATEXPORTEXCEL";
		super.reportFriendlyName = "CategorySubCategory_Codesets_Export_Excel";
		super.downloadFileName = "CategorySubCategory_Codesets_Export_Excel";
		// Shares its template with CategoryLevelCodesetsExportExcel; only the way rows are fetched
		// differs.
		super.reportDescription = "CodesetManagerExportAllExcel.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String baseURI) {
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,
			ServletContext context, Connection con) {
		String categoryId = request.getParameter("categoryId");
		HttpSession session = request.getSession(false);
		// The session is read without creating one, and the language bundle falls back to
		// English_en_US when the attribute is absent.
		String languageFile = (String) session.getAttribute("languageBundle");
		if (languageFile == null) {
			languageFile = "English_en_US";
		}
		PreparedStatement ps2 = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Map langProperties = new HashMap();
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
				// Collects the CATEGORY_ID values from the first query in row order, and builds
				// their joined form in sb.
				List<String> list = new ArrayList<String>();
				StringBuilder sb = new StringBuilder();

				// The con parameter is replaced by a new pooled connection, and the finally block
				// releases this connection, not the caller's.
				con = ADSConnectionPool.getConnection();
				statement = SqlQueryLoader
						.prepareStatement(
								con,
								"com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat");
				statement.setString(1, categoryId);
				rs = statement.executeQuery();
				while (rs.next()) {
					list.add(rs.getString("CATEGORY_ID"));
				}
				// The first result set and statement are released here, before rs is reused for
				// the second query.
				ADSConnectionPool.release(rs, statement);

				// Joins the ids with commas, no spaces and no trailing comma: ids 4, 7 and 9 give
				// "4,7,9", a single id gives just that id, and no rows give an empty string.
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i));
					if (i + 1 < list.size()) {
						sb.append(',');
					}
				}

				ps2 = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets");
				// The whole joined list is bound as one string value to the single placeholder of
				// the codeset query.
				ps2.setString(1, sb.toString());
				// Rows are fetched in batches of 1000 while the report engine reads them.
				ps2.setFetchSize(1000);
				rs = ps2.executeQuery();
				Map<String, java.util.HashMap> map = LanguageUtil
						.getAllLanguageProperties();
				List keys = LanguageProperties.getUserDefinedFieldKeys();
				// Copies each user-defined field label for the current bundle into langProperties,
				// one template parameter per key.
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
				// Language labels go in last, so a key matching a fixed parameter name above would
				// override it.
				jasper_params.putAll(langProperties);
				System.out
						.println(LanguageUtil
								.getLangProperty(request.getSession(false),
										"com.ads.mm.stb.alert.mapreppara")
								+ jasper_params);

				// fillReport consumes the second result set completely before the finally block
				// releases it.
				return JasperFillManager.fillReport(jasperReport,
						jasper_params, new JRResultSetDataSource(rs));
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured while exporting category and nested category codesets to excel "
							+ ApplicationUtil
									.replaceCLRFString(categoryId), e);
			return null;
		} finally {
			// Releases the first statement, then the second result set, its statement and the
			// pooled connection opened above.
			ADSConnectionPool.release(statement);
			ADSConnectionPool.release(rs, ps2, con);
		}
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper me,
			HttpServletRequest request, ServletContext context, Connection con) {
		// Only getJasperPrint is supported; this variant always throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
