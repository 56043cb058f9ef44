/*
 * Fills the table gap analysis template from two queries whose scope narrows with the request:
 * system level when envName is blank, environment level when envName is given but tableName is
 * blank, table level when both are given. Each level uses its own pair of named queries, a gap
 * query and a usage query. Each query's bind order differs between SQL Server and other databases,
 * so the parameter sequence has to stay in step with the SQL text SqlQueryLoader holds for that
 * key. The two result sets reach the template as TBL_GAP_RS and USAGE_SRC_TGT_RS. No options panel
 * is offered, and getJasperPrintReport is unsupported.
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

import org.apache.commons.lang3.StringUtils;

/**
 * This class is responsible for generating the main report
 */
public class TableGapAnalysis extends ReportModule {
	
	/**
	 * Eagerly created shared instance returned by getInstance.
	 */
	private static TableGapAnalysis instance = new TableGapAnalysis();
	
	public static TableGapAnalysis getInstance() {
		return instance;
	}

	/**
	 * Sets the report identifiers; reportDescription is the compiled template file loaded from
	 * /reports/.
	 */
	public TableGapAnalysis() {
		reportName = "REPORTTABLEGAPANALYSISMAINREPORT"; 
		reportFriendlyName="Report_Table_Gap_Analysis_Main_Report";
		downloadFileName="Table_Gap_Analysis_Main_Report";
		reportDescription = "TableGapAnalysisMainReport.jasper";
	}

	/**
	 * Returns an empty string, so this report offers no selection controls of its own.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request,
			String reportName) 
	{
		return "";
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request,
			ServletContext context, Connection connection) 
	{
		// Every request value is bound as a string exactly as received; blank or missing values
		// are passed through unchanged.
		String mapIds = request.getParameter("mapids");
		String selectedSystemId = request.getParameter("systemId");
		String ProjectNames = request.getParameter("projectNames");
		String selectedSystemName = request.getParameter("systemName");
		String selectedEnvironmentName = request.getParameter("envName");
		String selectedTableName = request.getParameter("tableName");
		
		PreparedStatement ps = null;    
		PreparedStatement sourceup = null;    
		ResultSet r = null;
		ResultSet srcupRS = null;
		UserDetails udetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		// Despite its name this flag is the result of the com.ads.master permission check, bound
		// into the queries as "1" or "0"; the template's IS_IGNORE_PAGINATION value comes from
		// ReportModuleManager instead.
		final boolean ignorePagination = AppSecurity.isPermitted("com.ads.master",udetails);
		final String ignorePaginationStr =	ignorePagination ? "1" :"0";
		final String currentUserId = udetails.getUserId();
		try {
			// A blank envName selects the system-level query pair regardless of tableName.
			if(StringUtils.isBlank(selectedEnvironmentName)) {
				
				// The SQL Server form of tablegapsys takes 12 arguments, binding systemName twice
				// and systemId last; the other-database form takes 10 and never binds systemId.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
    				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tablegapsys");
    				ps.setString(1, ignorePaginationStr);
    				ps.setString(2, currentUserId);
    				ps.setString(3, mapIds);
    				ps.setString(4, selectedSystemName);
    				ps.setString(5, selectedSystemName);
    				ps.setString(6, ignorePaginationStr);
    				ps.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
    				ps.setString(8, AMMObjectTypes.ADS_USER_ID);
    				ps.setString(9, currentUserId);
    				ps.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
    				ps.setString(11, currentUserId);
    				ps.setString(12, selectedSystemId);
    				r = ps.executeQuery();
    				
    				// On SQL Server the usage query puts the user/role filter arguments first and
    				// mapIds and systemName last at positions 9 and 10.
    				sourceup = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tableusagestsys");
    				sourceup.setString(1, ignorePaginationStr);
    				sourceup.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
    				sourceup.setString(3, AMMObjectTypes.ADS_USER_ID);
    				sourceup.setString(4, currentUserId);
    				sourceup.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
    				sourceup.setString(6, currentUserId);
    				sourceup.setString(7, ignorePaginationStr);
    				sourceup.setString(8, currentUserId);
    				sourceup.setString(9, mapIds);
    				sourceup.setString(10, selectedSystemName);
    				srcupRS = sourceup.executeQuery();
				
				
				} else {
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tablegapsys");
					ps.setString(1, ignorePaginationStr);
					ps.setString(2, currentUserId);
					ps.setString(3, mapIds);
					ps.setString(4, ignorePaginationStr);
					ps.setString(5, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(6, AMMObjectTypes.ADS_USER_ID);
					ps.setString(7, currentUserId);
					ps.setString(8, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(9, currentUserId);
					ps.setString(10, selectedSystemName);
					r = ps.executeQuery();
					
					// For other databases the usage query is bound in exactly the same order as
					// tablegapsys above, ten arguments ending in systemName.
					sourceup = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tableusagestsys");
					sourceup.setString(1, ignorePaginationStr);
					sourceup.setString(2, currentUserId);
					sourceup.setString(3, mapIds);
					sourceup.setString(4, ignorePaginationStr);
					sourceup.setString(5, AMMObjectTypes.SM_ENVIRONMENT_ID);
					sourceup.setString(6, AMMObjectTypes.ADS_USER_ID);
					sourceup.setString(7, currentUserId);
					sourceup.setString(8, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					sourceup.setString(9, currentUserId);
					sourceup.setString(10, selectedSystemName);
					srcupRS = sourceup.executeQuery();
				}
				
			} else if(StringUtils.isBlank(selectedTableName)) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
				// On SQL Server the gap query starts with mapIds and also binds systemId, while
				// the usage query binds system and environment names before mapIds, the permission
				// flag and the user id.
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tablegapenv");
				ps.setString(1, mapIds);
				ps.setString(2, ignorePaginationStr);
				ps.setString(3, currentUserId);
				ps.setString(4, selectedSystemName);
				ps.setString(5, selectedSystemId);
				ps.setString(6, selectedEnvironmentName);
				r = ps.executeQuery();

				sourceup = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tableusagestenv");
				sourceup.setString(1, selectedSystemName);
				sourceup.setString(2, selectedEnvironmentName);
				sourceup.setString(3, mapIds);
				sourceup.setString(4, ignorePaginationStr);
				sourceup.setString(5, currentUserId);
				srcupRS = sourceup.executeQuery();
				
				} else {
					// In the non-SQL Server gap query the environment name comes before the system
					// name, whereas the usage query below binds system name before environment
					// name.
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tablegapenv");
					ps.setString(1, ignorePaginationStr);
					ps.setString(2, currentUserId);
					ps.setString(3, mapIds);
					ps.setString(4, selectedEnvironmentName);
					ps.setString(5, selectedSystemName);
					r = ps.executeQuery();

					sourceup = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tableusagestenv");
					sourceup.setString(1, ignorePaginationStr);
					sourceup.setString(2, currentUserId);
					sourceup.setString(3, mapIds);
					sourceup.setString(4, selectedSystemName);
					sourceup.setString(5, selectedEnvironmentName);
					srcupRS = sourceup.executeQuery();
				}
			}
			
			else {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tablegaptbl");
				ps.setString(1, mapIds);
				ps.setString(2, ignorePaginationStr);
				ps.setString(3, currentUserId);
				ps.setString(4, selectedSystemName);
				ps.setString(5, selectedSystemName);
				ps.setString(6, selectedSystemId);
				ps.setString(7, selectedEnvironmentName);
				// The table name is bound after ApplicationUtil.escapeHtmlChars, so the value the
				// query compares against is the escaped form, not the raw parameter.
				ps.setString(8, ApplicationUtil.escapeHtmlChars(selectedTableName));
				r = ps.executeQuery();
				
				sourceup = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tableusagesttbl");
				sourceup.setString(1, selectedSystemName);
				sourceup.setString(2, selectedEnvironmentName);
				sourceup.setString(3, ApplicationUtil.escapeHtmlChars(selectedTableName));
				sourceup.setString(4, mapIds);
				sourceup.setString(5, ignorePaginationStr);
				sourceup.setString(6, currentUserId);
				srcupRS = sourceup.executeQuery();
				}
				
				else {
					// Outside SQL Server both table-level queries share one six-argument order:
					// flag, user id, mapIds, system, environment, escaped table name.
					ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tablegaptbl");
					ps.setString(1, ignorePaginationStr);
					ps.setString(2, currentUserId);
					ps.setString(3, mapIds);
					ps.setString(4, selectedSystemName);
					ps.setString(5, selectedEnvironmentName);
					ps.setString(6, ApplicationUtil.escapeHtmlChars(selectedTableName));
					r = ps.executeQuery();
					
					sourceup = SqlQueryLoader.prepareStatement(connection, "com.brivonix.report.modules.tablegapanalysis.tableusagesttbl");
					sourceup.setString(1, ignorePaginationStr);
					sourceup.setString(2, currentUserId);
					sourceup.setString(3, mapIds);
					sourceup.setString(4, selectedSystemName);
					sourceup.setString(5, selectedEnvironmentName);
					sourceup.setString(6, ApplicationUtil.escapeHtmlChars(selectedTableName));
					srcupRS = sourceup.executeQuery();
				}
	
			}
			
			
				
			// An absent or empty projectNames parameter falls back to a request attribute of the
			// same name, which may itself be null.
			if (ProjectNames == null || "".equalsIgnoreCase(ProjectNames)) {
				ProjectNames = (String) (request.getAttribute("projectNames"));
			}
			
			StringBuilder reppath;
			File subreportdir;
			JasperReport report;
			Map<String, Object> parameterMap;
			JasperPrint print;
			
			reppath = (new StringBuilder("/reports/")).append(reportDescription);
			subreportdir = new File(context.getRealPath(reppath.toString()));
		    // The template is checked only after both queries have run; a missing file still
		    // throws into the catch, and the finally block releases the open result sets.
		    if( !subreportdir.exists()) {
				throw new JRRuntimeException((new StringBuilder())
					.append(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file"))
					.append(reportDescription)
					.append(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"))
					.toString());
		    }
		    report = (JasperReport)JRLoader.loadObject(subreportdir);
		    parameterMap = new HashMap<String, Object>();
		    // SUBREPORT_DIR is the template's folder plus a trailing slash so subreports beside it
		    // resolve.
		    parameterMap.put("SUBREPORT_DIR", (new StringBuilder()).append(subreportdir.getParentFile()).append("/").toString());
		    parameterMap.put("SYSTEMID", selectedSystemId);
		    parameterMap.put("SYSTEMNAME", selectedSystemName);
		    parameterMap.put("PROJECTNAMES", ProjectNames);	    
		    // The result sets are wrapped rather than copied and are read during fillReport, so
		    // they must stay open until filling finishes.
		    parameterMap.put("USAGE_SRC_TGT_RS", new JRResultSetDataSource(srcupRS));	   
		    parameterMap.put("TBL_GAP_RS", new JRResultSetDataSource(r));	    
		    parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
		    parameterMap.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Corp, Inc. All rights reserved");
			parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
		    System.out.println((new StringBuilder())
		                .append(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara"))
		                .append(parameterMap)
		                .toString());
		    // The connection is passed as well so queries defined in the template can run.
		    print = JasperFillManager.fillReport(report, parameterMap, connection);
		    return print;
		} catch(Exception exception) {
		    logger.error("Exception Occured ", exception);
		} finally {
		    // Releases both result set and statement pairs on every path, including when a query
		    // was never reached.
		    ADSConnectionPool.release(r, ps);
		    ADSConnectionPool.release(srcupRS, sourceup);
		}
		return null;
	}

	/**
	 * Always throws; output is produced only through getJasperPrint.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper report,
			HttpServletRequest request, ServletContext context,
			Connection connection) {
		throw new UnsupportedOperationException("Not supported yet."); 
	}
}
