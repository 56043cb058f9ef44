/*
 * Builds the System Data Dictionary report and its system picker. getOptionsPanel returns an HTML
 * select of systems (all systems for a master user, otherwise the user's own), and its inline
 * script reloads the report URL with the chosen systemId and a random token. getJasperPrint reads
 * that systemId, treating "0" as none, and prepares a summary query and a detail query. It picks
 * an export variant of the detail query when exportMode is "true". Both result sets are passed to
 * the Jasper fill; user-scoped queries also bind permission values from the session's user
 * details.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.security.ProjectMappingDao;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;
import com.security.SystemEntry;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDataDictionary extends ReportModule
{
	/**
	 * Eagerly created shared instance returned by getInstance.
	 */
	private static SystemDataDictionary instance=new SystemDataDictionary();

	/**
	 * Messages from this class are logged under the SystemDataDictionary category.
	 */
	private static final Logger logger = LogManager.getLogger(SystemDataDictionary.class);
	public static SystemDataDictionary getInstance() 
	{
		return instance;
	}
	public SystemDataDictionary()
	{
		reportName="REPORTSYSTEMDATADICTIONARY";
		reportFriendlyName="Report_System_Data_Dictionary";
		downloadFileName="System_Data_Dictionary_Report";
		reportDescription="PrintSystemCatalogDataDictionary.jasper";
	}
	@Override
	public String getOptionsPanel(HttpServletRequest request, String base)
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		StringBuilder html=new StringBuilder();
		// The session attribute objectName is appended to the report name when the reload URL is
		// built.
		String paramVal=(String) request.getSession().getAttribute("objectName");
		String systemId=request.getParameter("systemId");
		ProjectMappingDao dao = new ProjectMappingDao();
		List<SystemEntry> systemEntries;
		// With no systemId, "0" is used, so an option is marked selected only if some system has
		// id 0.
		if (systemId==null)
			systemId="0";
		try
		{
			html.append("Select System: ");
			// After the report URL is built, every occurrence of the text "systemId" is removed,
			// so the script can add its own systemId parameter.
			html.append("<select id='systemId' name='systemId' style='max-width:400px' onChange='javascript:refreshReport(\"").append(ReportModuleManager.buildReportURL(reportName+"_"+paramVal, base).replaceAll("systemId", "")).append("\");'>");
			// A master user sees every system; anyone else sees only the systems returned for
			// their user id.
			systemEntries = AppSecurity.isPermitted("com.ads.master", userDetails) ? dao.getAllSystems() :dao.getSystemsForUser(userDetails.getUserId());
			String selected="selected='true'";
			for(SystemEntry systemEntry:systemEntries)
			{
				// Ids are compared as strings. A request with systemId "12" marks the entry whose
				// int systemId is 12.
				boolean flag=systemId.equals(Integer.toString(systemEntry.systemId));
				if(flag)
					html.append("<option value='").append(systemEntry.systemId).append('\'').append(selected).append('>');
				else
					html.append("<option value='").append(systemEntry.systemId).append("'>");
				// System names are HTML-escaped before being placed inside the option text.
				html.append(StringEscapeUtils.escapeHtml4(systemEntry.systemName));
				html.append("</option>");
			}
			html.append("</select>");
			html.append("<script>");
			html.append("function refreshReport(location) {");
			// The script moves the page to the built URL plus the selected systemId and the random
			// value.
			html.append("document.location = location + '&' + buildParams();");
			html.append('}');
			html.append("function buildParams() {");
			html.append("var params = '';");
			html.append("params = 'systemId=' + document.getElementById(\"systemId\").value;");
			// The nine-character random string is generated once on the server, when this panel is
			// built.
			html.append("params = params + '&random=' + '").append(ApplicationUtil.generateRandomString(9)).append("';");
			html.append("return params;");
			html.append('}');
			html.append("</script>");
		}
		catch (SQLException e)
		{
			// Errors are logged and whatever HTML was appended before the failure is still
			// returned.
			logger.error("Exception Occured", e);
		}
		catch (Exception e)
		{
			logger.error("Exception Occured", e);
		}
        return html.toString();
	}
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext sContext, Connection con) 
	{
		String systemId=request.getParameter("systemId");
		PreparedStatement ps=null,pstmt=null;
		ResultSet rs=null,rs1=null;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// exportMode comes from the request parameter and falls back to a request attribute of the
		// same name.
		String exportMode = request.getParameter("exportMode");
		if (exportMode==null)
			exportMode = (String) request.getAttribute("exportMode");
		
		// "0", the picker's default, becomes null and is bound as SQL NULL at placeholder 1 of
		// both queries.
		if (systemId!=null && "0".equals(systemId))
			systemId=null;
		
		try
		{
			File reportFile = new File(sContext.getRealPath("/reports/" + reportDescription));
			if (!reportFile.exists())
			{
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")+ reportDescription+LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			// Holds the system id when one is chosen and stays empty otherwise; it is passed to
			// the report as SYSTEMID.
			ArrayList<String> al=new ArrayList<String>();
			String q="com.brivonix.report.modules.sytemdatadictionary.details";
			if("true".equals(exportMode))
				q="com.brivonix.report.modules.sytemdatadictionary.details.export";
				
			// A master user binds only the system id, at index 1 of the summary and detail
			// statements.
			if(AppSecurity.isPermitted("com.ads.master", userDetails))
			{
				pstmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.sytemdatadictionary.summery");
				ps=SqlQueryLoader.prepareStatement(con, q);
				pstmt.setString(1, systemId);
				ps.setString(1, systemId);
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVERWINDOWS)
				{
				}
			} else {//If user is not "ADS ADMIN(MASTER)"
				// User-scoped keys replace the detail key chosen above, again with an export
				// variant.
				q="com.brivonix.report.modules.sytemdatadictionary.detailsbyuser";
				if("true".equals(exportMode))
					q="com.brivonix.report.modules.sytemdatadictionary.detailsbyuser.export";
				pstmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.sytemdatadictionary.summerybyuser");
				ps=SqlQueryLoader.prepareStatement(con, q);
				pstmt.setString(1, systemId);
				ps.setString(1, systemId);
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVERWINDOWS)
				{
				}
				// The five permission values fill indices 2 to 6 of both statements, after the
				// system id.
				pstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(4, userDetails.getUserId());
				pstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstmt.setString(6, userDetails.getUserId());
				ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
				ps.setString(3, AMMObjectTypes.ADS_USER_ID);
				ps.setString(4, userDetails.getUserId());
				ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				ps.setString(6, userDetails.getUserId());
			}
			if(systemId!=null)
				al.add(systemId);
			// Both result sets are opened before the fill and must stay open until fillReport
			// returns.
			rs1 = pstmt.executeQuery();
			rs = ps.executeQuery();
			System.out.println("Query Execution has Completed : "+ LocalDateTime.now());
			Map<String, Object> parameterMap = new HashMap<String, Object>();
			parameterMap.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			parameterMap.put("SYSTEMID", al);
			parameterMap.put("DATADICTIONARY_SUMMERY_RS", new JRResultSetDataSource(rs1));
			// The summary rows and detail rows reach the report as separate data source
			// parameters.
			parameterMap.put("DATADICTIONARY_DTLS_RS", new JRResultSetDataSource(rs));
			parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
			parameterMap.put("ANALYTIXFOOTER","\u00c2\u00a9 2018 Northwind Data Corp. All rights reserved");
			parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara")+parameterMap);
			return JasperFillManager.fillReport(jasperReport, parameterMap, con);
		} 
		catch (Exception e) 
		{
			// Errors are logged at error level, and the method then returns null.
			logger.error("Exception Occured ", e);
		} 
		finally 
		{
			// Releases both statements and their result sets after the fill or after a failure.
			ADSConnectionPool.release(rs1,pstmt);
			ADSConnectionPool.release(rs,ps);
		}
		return null;
	}
	/**
	 * This module supports only the request-based getJasperPrint path; this overload always
	 * throws.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext sContext, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
