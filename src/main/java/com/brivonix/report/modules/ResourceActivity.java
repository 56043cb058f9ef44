/*
 * Produces the resource activity report, filtered by user and mapping status. The options panel
 * renders the two filters and a script that reloads the report link with their values appended.
 * getJasperPrint reads those same userId and mappingStatus parameters back to bind a summary query
 * and a details query. Both result sets are handed to the precompiled report as data source
 * parameters, while the fill itself receives the connection.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ProjectMappingDao;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;
import com.security.UserInfo;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringEscapeUtils;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class ResourceActivity extends ReportModule {

	private static ResourceActivity instance = new ResourceActivity();

	public static ResourceActivity getInstance() {
		return instance;
	}

	public ResourceActivity() {
		this.reportName = "REPORTRESOURCEACTIVITY";
		this.reportFriendlyName = "Report_Resource_Activity";
		this.downloadFileName = "Resource_Activity_Report";
		this.reportDescription = "ResourceActivity.jasper";
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String reportURL) {
		StringBuilder sb = new StringBuilder();
		String userId, mappingStatus;
		List<UserInfo> allUsers;
		userId = request.getParameter("userId");
		mappingStatus = request.getParameter("mappingStatus");
		new ProjectMappingDao();
		// With no userId in the request, the panel treats the choice as "0", the same value that
		// getJasperPrint turns into SQL NULL.
		if (userId == null) {
			userId = "0";
		}
		try {
			sb.append("Select Status: ");
			// Both selects reload through refreshReport using the link from buildReportURL, which
			// already carries a query string, so the script can append further parameters with
			// "&".
			sb.append("<select id='mappingStatus' name='mappingStatus' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName, reportURL))
					.append("\");'>");
			// A status is marked selected only on an exact, case-sensitive match; when none is
			// marked, the browser shows the first option, Active.
			if ("Active".equals(mappingStatus)) {
				sb.append("<option value='Active' selected='true'>");
			} else {
				sb.append("<option value='Active'>");
			}
			sb.append("Active");
			sb.append("</option>");
			if ("Passive".equals(mappingStatus)) {
				sb.append("<option value='Passive' selected='true'>");
			} else {
				sb.append("<option value='Passive'>");
			}
			sb.append("Passive").append("</option>").append("</select>");

			sb.append("&nbsp;&nbsp;&nbsp;");
			sb.append("Select User: ");
			sb.append("<select id='userId' name='userId' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName, reportURL).replaceAll("userId", ""))
					.append("\");'>");
			allUsers = ProjectMappingDao.getAllUsers();
			allUsers.size();
			String color = "selected='true'";
			for (UserInfo user : allUsers) {
				// The option whose value equals the requested userId is marked selected; the value
				// is written as is, while the display name is HTML-escaped.
				if (userId.equals(user.userId)) {
					sb.append("<option value='").append(user.userId).append('\'').append(color).append('>');
				} else {
					sb.append("<option value='").append(user.userId).append("'>");
				}
				sb.append(StringEscapeUtils.escapeHtml4(user.userFullName)).append("</option>");
			}
			sb.append("</select>");
			sb.append("<script>");
			sb.append("function refreshReport(location) {");
			// buildParams reads the current values of both selects, so changing either one always
			// sends userId and mappingStatus together.
			sb.append("document.location = location + '&' + buildParams();");
			sb.append('}');
			sb.append("function buildParams() {");
			sb.append("var params = '';");
			sb.append("params = \"userId\" + '=' + document.getElementById(\"userId\").value;");
			sb.append("params = params + \"&mappingStatus\" + '=' + document.getElementById(\"mappingStatus\").value;");
			sb.append("return params;");
			sb.append('}');
			sb.append("</script>");
		} catch (NumberFormatException e) {
			logger.error("Exception Occured", e);
		} catch (Exception e) {
			logger.error("Exception Occured", e);
		}
		return sb.toString();
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection con) {
		JasperReport jasperReport = null;
		File reportFile = null;
		ResultSet rs = null, summerRs = null;
		PreparedStatement pstmt = null, summerPstmt = null;
		String userId = request.getParameter("userId");
		String mappingStatus = request.getParameter("mappingStatus");
		// The panel's default "0" becomes null here and is bound as SQL NULL; any other value,
		// including an absent parameter that is already null, is bound as received.
		if (userId != null && "0".equals(userId)) {
			userId = null;
		}
		try {
			reportFile = new File(servletContext.getRealPath(ReportModuleManager.REPORT_DIR + reportDescription));
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription
						+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			summerPstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.resourceactivity.summery");
			// The binding order must match the placeholders of the named summary query: userId at
			// 1 to 3, mappingStatus at 4 and 5.
			int nIndex = 1;
			summerPstmt.setString(nIndex++, userId);
			summerPstmt.setString(nIndex++, userId);
			summerPstmt.setString(nIndex++, userId);
			summerPstmt.setString(nIndex++, mappingStatus);
			summerPstmt.setString(nIndex++, mappingStatus);
			summerRs = summerPstmt.executeQuery();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.resourceactivity.details");
			// The index restarts for the details query, which takes userId at 1 and mappingStatus
			// at 2.
			nIndex = 1;
			pstmt.setString(nIndex++, userId);
			pstmt.setString(nIndex++, mappingStatus);
			rs = pstmt.executeQuery();

			Map params = new HashMap();
			params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			params.put("USERID", userId);
			params.put("MAPPINGSTATUS", mappingStatus);
			// Both sets are handed over as parameters, not as the fill's main data source; the
			// connection passed to fillReport is a separate input.
			params.put("RESOURCEACT_SUMMERY_RS", new JRResultSetDataSource(summerRs));
			params.put("RESOURCEACT_DTLS_RS", new JRResultSetDataSource(rs));
			params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Acme Corp. All rights reserved");
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);

			// The fill finishes reading both result sets before the finally block releases them
			// and their statements; on any exception the error is logged and null is returned.
			return JasperFillManager.fillReport(jasperReport, params, con);
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(summerRs, summerPstmt);
			ADSConnectionPool.release(rs, pstmt);
		}
		return null;
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext servletContext, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
