/*
 * Builds the column gap analysis report from two queries, chosen by how far the request narrows
 * the scope: system only, then environment, table and column. Each level has a column gap query
 * and a usage source-or-target query. Each query is bound in a different placeholder order on SQL
 * Server than on other databases. Both result sets are wrapped as Jasper data sources and passed
 * to the design as parameters, while the fill itself is given the connection. The shared instance
 * is created at class load and returned by getInstance. On any failure inside the try the method
 * logs, releases both statements and returns null.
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

public class ColumnGapAnalysis extends ReportModule {
	public ColumnGapAnalysis() {	
		reportName = "REPORTCOLUMNGAPANALYSISMAINREPORT";
		reportFriendlyName = "Report_Column_Gap_Analysis_Main_Report";
		downloadFileName = "Column_Gap_Analysis_Main_Report";
		reportDescription = "ColumnGapAnalysisMainReport.jasper";
	}
	
	/**
	 * Created eagerly at class load and shared by every caller of getInstance.
	 */
	private static ColumnGapAnalysis instance = new ColumnGapAnalysis();
	
	public static ColumnGapAnalysis getInstance() {
		return instance;
	}
	
	/**
	 * Returns an empty options panel; the request and report ID are unused.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String reportID) {
		return ("");
	}

        /**
         * Returns the filled report, or null when any step inside the try fails. mapids,
         * systemName and envName are bound exactly as received; only table and column names are
         * changed below.
         */
        @Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
		String mappingIds = request.getParameter("mapids");
		String projectNames = request.getParameter("projectNames");
		String systemName = request.getParameter("systemName");
		String environmentName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String columnName = request.getParameter("columnName");
                // Non-blank table and column names pass through escapeHtmlChars before binding;
                // blank or null values stay as they are, so the isBlank checks below still treat
                // them as absent.
                tableName = StringUtils.isBlank(tableName) ? tableName : ApplicationUtil.escapeHtmlChars(tableName);
                columnName = StringUtils.isBlank(columnName) ? columnName : ApplicationUtil.escapeHtmlChars(columnName);
		
		JRResultSetDataSource jrResultDataSource;
		PreparedStatement reportStatement=null;
		PreparedStatement environmentStatus =null;
		ResultSet reportResult=null;
		ResultSet environmentResult=null;
		// The user and membership flag are read before the try, so an exception here goes to the
		// caller and is not logged by the handler below.
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		// "1" for holders of the com.ads.master permission, "0" otherwise; the flag is bound into
		// every query alongside userId.
		String isMember = AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0";
		String userId = userDetails.getUserId();
		try {
			// A blank environment selects the system-level queries; table and column are then
			// ignored even when supplied.
			if(StringUtils.isBlank(environmentName)) { 	
				// On SQL Server the system queries take isMember, the three AMMObjectTypes
				// constants and userId interleaved, with mapids and systemName last. Other
				// databases take isMember, userId and mapids first. The statement text loaded for
				// each database must have its placeholders in the matching order.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
				  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngapsys");
				  reportStatement.setString(1,isMember);			
				  reportStatement.setString(2,AMMObjectTypes.SM_ENVIRONMENT_ID);
				  reportStatement.setString(3,AMMObjectTypes.ADS_USER_ID);
				  reportStatement.setString(4,userId);			
				  reportStatement.setString(5,AMMObjectTypes.ADS_SECURITY_ROLE_ID);		
				  reportStatement.setString(6,userId);
				  reportStatement.setString(7,isMember);	
				  reportStatement.setString(8,userId);	
				  reportStatement.setString(9,mappingIds);	
				  reportStatement.setString(10,systemName);	
				  // The result set stays open until the finally block, because the report reads it
				  // during the fill.
				  reportResult=reportStatement.executeQuery();

				  // Bound with the same ten values in the same order as the gap query above.
				  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgtsys");		
				  environmentStatus.setString(1,isMember);
				  environmentStatus.setString(2,AMMObjectTypes.SM_ENVIRONMENT_ID);
				  environmentStatus.setString(3,AMMObjectTypes.ADS_USER_ID);
				  environmentStatus.setString(4,userId);
				  environmentStatus.setString(5,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				  environmentStatus.setString(6,userId);
				  environmentStatus.setString(7,isMember);
				  environmentStatus.setString(8,userId);
				  environmentStatus.setString(9,mappingIds);
				  environmentStatus.setString(10,systemName);	
				  environmentResult=environmentStatus.executeQuery();
				} else {
				  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngapsys");				  
				  reportStatement.setString(1,isMember);	
				  reportStatement.setString(2,userId);
				  reportStatement.setString(3,mappingIds);
				  reportStatement.setString(4,isMember);
				  reportStatement.setString(5,AMMObjectTypes.SM_ENVIRONMENT_ID);
				  reportStatement.setString(6,AMMObjectTypes.ADS_USER_ID);
				  reportStatement.setString(7,userId);			
				  reportStatement.setString(8,AMMObjectTypes.ADS_SECURITY_ROLE_ID);		
				  reportStatement.setString(9,userId);	
				  reportStatement.setString(10,systemName);	
				  reportResult=reportStatement.executeQuery();

				  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgtsys");		
				  environmentStatus.setString(1,isMember);
				  environmentStatus.setString(2,userId);
				  environmentStatus.setString(3,mappingIds);
				  environmentStatus.setString(4,isMember);
				  environmentStatus.setString(5,AMMObjectTypes.SM_ENVIRONMENT_ID);
				  environmentStatus.setString(6,AMMObjectTypes.ADS_USER_ID);			 
				  environmentStatus.setString(7,userId);
				  environmentStatus.setString(8,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				  environmentStatus.setString(9,userId);
				  environmentStatus.setString(10,systemName);	
				  environmentResult=environmentStatus.executeQuery();
				 }			
			}				
			else {
				// With an environment but no table, the environment-level pair runs, each with
				// five placeholders.
				if(StringUtils.isBlank(tableName)) {
					// SQL Server binds system, environment, mapids, isMember, userId; other
					// databases bind isMember, userId, mapids and then the environment and system
					// names.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
					  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngapenv");
					  reportStatement.setString(1,systemName);
					  reportStatement.setString(2,environmentName);	
                                          reportStatement.setString(3,mappingIds);
                                          reportStatement.setString(4,isMember);
					  reportStatement.setString(5,userId);		
					  reportResult=reportStatement.executeQuery();

					  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgtenv");
					  environmentStatus.setString(1,systemName);
					  environmentStatus.setString(2,environmentName);
					  environmentStatus.setString(3,mappingIds);	
                                          environmentStatus.setString(4,isMember);
					  environmentStatus.setString(5,userId);		
					  environmentResult=environmentStatus.executeQuery();
				        } else {
					  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngapenv");
					  reportStatement.setString(1,isMember);
					  reportStatement.setString(2,userId);
					  reportStatement.setString(3,mappingIds);
					  reportStatement.setString(4,environmentName);	
					  reportStatement.setString(5,systemName);		
					  reportResult=reportStatement.executeQuery();

					  // Here the usage query binds system before environment, the reverse of the
					  // gap query just above, so each statement's order is set on its own.
					  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgtenv");
					  environmentStatus.setString(1,isMember);
					  environmentStatus.setString(2,userId);
					  environmentStatus.setString(3,mappingIds);
					  environmentStatus.setString(4,systemName);	
					  environmentStatus.setString(5,environmentName);		
					  environmentResult=environmentStatus.executeQuery();
				        }	
					
				} 
				else {					
				   // With a table but no column, the table-level pair adds tableName as a sixth
				   // value.
				   if(StringUtils.isBlank(columnName)) {
					// On SQL Server both table-level statements use one order: system,
					// environment, mapids, isMember, userId, table.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
					  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngaptable");
					  reportStatement.setString(1,systemName);
					  reportStatement.setString(2,environmentName);
					  reportStatement.setString(3,mappingIds);
					  reportStatement.setString(4,isMember);	
					  reportStatement.setString(5,userId);
					  reportStatement.setString(6,tableName);		
					  reportResult=reportStatement.executeQuery();

					  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgttable");
					  environmentStatus.setString(1,systemName);
					  environmentStatus.setString(2,environmentName);
					  environmentStatus.setString(3,mappingIds);
					  environmentStatus.setString(4,isMember);	
					  environmentStatus.setString(5,userId);
					  environmentStatus.setString(6,tableName);
					  environmentResult=environmentStatus.executeQuery();
				        } else {
					  // On other databases the gap query binds tableName before environmentName,
					  // while the usage query below binds environment before table.
					  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngaptable");	
					  reportStatement.setString(1,isMember);
					  reportStatement.setString(2,userId);
					  reportStatement.setString(3,mappingIds);			
                                           reportStatement.setString(4,systemName);
					  reportStatement.setString(5,tableName);	
					  reportStatement.setString(6,environmentName );		
					  reportResult=reportStatement.executeQuery();

					  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgttable");	
					  environmentStatus.setString(1,isMember);
					  environmentStatus.setString(2,userId);
					  environmentStatus.setString(3,mappingIds);
					  environmentStatus.setString(4,systemName);	
					  environmentStatus.setString(5,environmentName);	
					  environmentStatus.setString(6,tableName);	
					  environmentResult=environmentStatus.executeQuery();
				    }	
				   }
				   else {
						// With all four filters set, the column-level pair binds columnName as the
						// seventh value in both database orders.
						if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
						  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngapcolumn");	
						  reportStatement.setString(1,systemName);
						  reportStatement.setString(2,environmentName);
						  reportStatement.setString(3,mappingIds);
						  reportStatement.setString(4,isMember);
						  reportStatement.setString(5,userId);
						  reportStatement.setString(6,tableName);
						  reportStatement.setString(7,columnName);
						  reportResult=reportStatement.executeQuery();

						  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgtcolumn");
						  environmentStatus.setString(1,systemName);
						  environmentStatus.setString(2,environmentName);
						  environmentStatus.setString(3,mappingIds);
						  environmentStatus.setString(4,isMember);
						  environmentStatus.setString(5,userId);
						  environmentStatus.setString(6,tableName);
						  environmentStatus.setString(7,columnName);
						  environmentResult=environmentStatus.executeQuery();
				        } else {
						  // The order here mirrors the table-level gap query above, with
						  // columnName added last.
						  reportStatement=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.columngapcolumn");	
						  reportStatement.setString(1,isMember);
						  reportStatement.setString(2,userId);
						  reportStatement.setString(3,mappingIds);
						  reportStatement.setString(4,systemName);
						  reportStatement.setString(5,tableName);
						  reportStatement.setString(6,environmentName);
						  reportStatement.setString(7,columnName);
						  reportResult=reportStatement.executeQuery();

						  environmentStatus=SqlQueryLoader.prepareStatement(con, "com.brivonix.report.modules.columngapanalysis.usagesrcortgtcolumn");
						  environmentStatus.setString(1,isMember);
						  environmentStatus.setString(2,userId);
						  environmentStatus.setString(3,mappingIds);
						  environmentStatus.setString(4,systemName);
						  environmentStatus.setString(5,environmentName);
						  environmentStatus.setString(6,tableName);
						  environmentStatus.setString(7,columnName);
						  environmentResult=environmentStatus.executeQuery();
				        }
				   }				    
				}
			
			}
			// An empty or missing projectNames parameter falls back to a request attribute of the
			// same name, which may itself be null.
			if(projectNames==null||"".equalsIgnoreCase(projectNames))	{
				projectNames=(String) request.getAttribute("projectNames");
				}
			Map<String, Object> reportParameters;
			JRResultSetDataSource jrResultDataSource2;
			JasperReport masterReport;			
			// The design is located only after both queries have run; a missing file throws inside
			// the try, so the method ends in null.
			File jasper = new File(context.getRealPath("/reports/" + reportDescription));
			if (!jasper.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription + LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			masterReport = (JasperReport) JRLoader.loadObject(jasper); // Load a report design into a report object.
			final String REPORT_DIR_PATH_KEY = "SUBREPORT_DIR";
			String projectName = "PROJECTNAMES";;
			// environmentResult is passed as USAGE_SRC_TGT_RS and reportResult as COL_GAP_RS; keep
			// that pairing when changing either query.
			jrResultDataSource = new JRResultSetDataSource(environmentResult);
			jrResultDataSource2 = new JRResultSetDataSource(reportResult);
			// mapRepParas = Map Report Parameters, the parameters
			// passed to the report.
			Map<String, Object> mapRepParas = new HashMap<String, Object>();
			// Set to the design's folder with a trailing slash, where subreport files are
			// resolved.
			mapRepParas.put(REPORT_DIR_PATH_KEY, jasper.getParentFile() + "/");
			mapRepParas.put(projectName, projectNames);
			mapRepParas.put("USAGE_SRC_TGT_RS", jrResultDataSource);
			mapRepParas.put("COL_GAP_RS", jrResultDataSource2);
			mapRepParas.put("LICENSEDTO", Authorizer.getCompanyName());
			mapRepParas.put("ANALYTIXFOOTER", "Â© 2018 Sample Vendor Ltd. All rights reserved");
                        mapRepParas.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + mapRepParas);			
			reportParameters = new HashMap<String, Object>();
			reportParameters.putAll(mapRepParas);

				// The fill is given the connection instead of a data source, so the gap and usage
				// rows reach the design only through the two parameters.
				return JasperFillManager.fillReport(masterReport, reportParameters, con);
			
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		}finally{
			// Runs after fillReport has returned or thrown, so the data sources are never read
			// from closed result sets; each statement is released with its own result set.
			ADSConnectionPool.release(reportResult, reportStatement);
			ADSConnectionPool.release(environmentResult, environmentStatus);
		}
		return null;
	}

    /**
     * Not implemented; this report is reachable only through getJasperPrint.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request, ServletContext context, Connection con) {
    throw new UnsupportedOperationException("Not supported yet.");
    }
}
