/*
 * Builds the Sensitive Data report by running three queries and filling a compiled Jasper report
 * with their result sets. The queries give a dashboard summary, per-environment statistics and a
 * grid of sensitive-data columns. Request parameters systemId and environmentId choose the query
 * variants, and environmentId "-1" spans all environments. The session's user details decide
 * between master queries and user-scoped ones, and the user-scoped queries take permission values
 * in fixed placeholder positions. Statements and result sets are opened in the try block, must
 * stay open until fillReport returns, and are released in the finally block.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.security.NamedList;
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
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class SensitiveData extends ReportModule 
{
	/**
	 * Eagerly created shared instance returned by getInstance; the constructor is still public, so
	 * other instances can be made.
	 */
	private static SensitiveData instance=new SensitiveData();

	public static SensitiveData getInstance() 
	{
		return instance;
	}
	
	/**
	 * Sets the inherited report metadata and turns off DOC and RTF export for this report.
	 */
	public SensitiveData()
	{
		reportName="REPORTSENSITIVEDATA";
		reportFriendlyName="Report_Sensitive_Data";
		downloadFileName="Sensitive_Data_Report";
		reportDescription="SensitiveDataReport.jasper"; 
		setExportableDOC(false);
		setExportableRTF(false);
	}
	/**
	 * The report has no options panel; its selections come only from the systemId and
	 * environmentId request parameters.
	 */
	@Override
	public String getOptionsPanel(HttpServletRequest request, String base)
	{
		return "";
	}
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext sContext, Connection con)
	{
		// Both ids are kept as raw strings for the "-1" checks and placeholder bindings, and also
		// parsed to longs on searchRequest for the extra grid criteria built further down.
		String systemIdVal=request.getParameter("systemId");
		String envIdVal=request.getParameter("environmentId");
		SystemManagerSearchRequest searchRequest=new SystemManagerSearchRequest();
		searchRequest.setSystemId(ApplicationUtil.parseLong(systemIdVal));
		searchRequest.setEnvironmentId(ApplicationUtil.parseLong(envIdVal));
		
		PreparedStatement sdValidationPstmt =null ;                 
		ResultSet sdValidationResultSet= null;
		PreparedStatement basicPstmt = null;
		ResultSet basicResultSet = null;
		PreparedStatement summaryPstmt = null;
		
		// The user details decide every master versus user-scoped choice below, and their user id
		// fills the permission placeholders.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		try
		{
			// The compiled report is resolved under the web application's /reports directory.
			File reportFile = new File(sContext.getRealPath("/reports/SensitiveDataReport.jasper"));
			if (!reportFile.exists())
			{
				// Thrown inside the try, so it is caught and logged below and the method returns
				// null.
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")+"SensitiveDataReport.jrxml"+LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);
			// For "-1" the query text is fetched and prepared directly, and no environment id is
			// bound.
			if("-1".equals(envIdVal))
			{
				String sqlSummaryChart ="";
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
				{
					sqlSummaryChart = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvs");
				}else
				{ 
					sqlSummaryChart= SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusr");
				}
				
				summaryPstmt=con.prepareStatement(sqlSummaryChart);
				
			}else
			{
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
				{
					summaryPstmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachart");
					summaryPstmt.setString(1, envIdVal);
				}else
				{
					summaryPstmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyusr");	
					// The user-scoped single-environment query takes the environment id at
					// placeholder 6, because placeholders 1 to 5 are filled by the shared
					// permission block below.
					summaryPstmt.setString(6,envIdVal);
				}
	
			}

			
			// Fills placeholders 1 to 5 for every user-scoped summary query: environment type id,
			// user type id, user id, role type id, user id.
			if(!AppSecurity.isPermitted("com.ads.master", userDetails))
			{
				summaryPstmt.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				summaryPstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
				summaryPstmt.setString(3, userDetails.getUserId());
				summaryPstmt.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				summaryPstmt.setString(5, userDetails.getUserId());
			
			}
			// Kept local to the try, so the finally block releases it only through its statement.
			ResultSet summaryResultSet = summaryPstmt.executeQuery();
			

			if("-1".equals(envIdVal))
			{
				// A selected system takes the bysys form of the query, which keeps to that system's
				// environments; its id is bound after the permission values below.
				String basicSqlQuery ="";
				// Four query keys are possible here: all environments or one system, each in a
				// master form and a user-scoped form.
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
				{
					basicSqlQuery = SqlQueryLoader.getQuery("-1".equals(systemIdVal) ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvs"
							: "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbysys");
				}else
				{
					basicSqlQuery = SqlQueryLoader.getQuery("-1".equals(systemIdVal) ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusr"
							: "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbysysbyusr");
				}
				
				if("-1".equals(systemIdVal))
				{
					basicPstmt=con.prepareStatement(basicSqlQuery);
				}
				else
				{ 
					basicPstmt=con.prepareStatement(basicSqlQuery);
				}
	
				// A user-scoped all-environment query takes four permission values at indices 1 to
				// 4. On Oracle, a fifth value (the user id) and three more groups of five fill
				// indices 5 to 20.
				if(!AppSecurity.isPermitted("com.ads.master", userDetails))
				{
					basicPstmt.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					basicPstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
					basicPstmt.setString(3, userDetails.getUserId());
					basicPstmt.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE)
					{
						basicPstmt.setString(5, userDetails.getUserId());
						basicPstmt.setString(6, AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(7, AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(8, userDetails.getUserId());
						basicPstmt.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(10,userDetails.getUserId());
						basicPstmt.setString(11,AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(12,AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(13,userDetails.getUserId());
						basicPstmt.setString(14,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(15,userDetails.getUserId());
						basicPstmt.setString(16,AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(17,AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(18,userDetails.getUserId());
						basicPstmt.setString(19,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(20,userDetails.getUserId());
						
					}
				}
				// The system id is the last placeholder: 1 for master, else after the 4 (Oracle: 20)
				// permission values.
				if(!"-1".equals(systemIdVal))
				{
					basicPstmt.setString(AppSecurity.isPermitted("com.ads.master", userDetails)?1:ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE?21:5, systemIdVal);
				}

			}else
			{
				// For a master user the environment id fills four placeholders on Oracle and one
				// elsewhere.
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
				{
					basicPstmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenv");
					if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE)
					{
						basicPstmt.setString(1, envIdVal);
						basicPstmt.setString(2, envIdVal);
						basicPstmt.setString(3, envIdVal);
						basicPstmt.setString(4, envIdVal);
					}
					else
					{
						basicPstmt.setString(1, envIdVal);
					}
				}else
				{
					basicPstmt=SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenvbyusr");
					// On Oracle the user-scoped query repeats a group of six values four times:
					// the five permission values, then the environment id. For example, the third
					// group uses indices 13 to 18.
					if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE)
					{
						basicPstmt.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(2, AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(3, userDetails.getUserId());
						basicPstmt.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(5, userDetails.getUserId());
						basicPstmt.setString(6, envIdVal);

						basicPstmt.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(8, AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(9, userDetails.getUserId());
						basicPstmt.setString(10,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(11,userDetails.getUserId());
						basicPstmt.setString(12,envIdVal);

						basicPstmt.setString(13,AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(14,AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(15,userDetails.getUserId());
						basicPstmt.setString(16,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(17,userDetails.getUserId());
						basicPstmt.setString(18,envIdVal);
						
						basicPstmt.setString(19,AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(20,AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(21,userDetails.getUserId());
						basicPstmt.setString(22,AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						basicPstmt.setString(23,userDetails.getUserId());
						basicPstmt.setString(24,envIdVal);
					}
					else
					{
						// Outside Oracle the environment id comes first, followed by four
						// permission values at indices 2 to 5.
						basicPstmt.setString(1, envIdVal);
						basicPstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
						basicPstmt.setString(3, AMMObjectTypes.ADS_USER_ID);
						basicPstmt.setString(4, userDetails.getUserId());
						basicPstmt.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					}
				}
			}

			
			basicResultSet = basicPstmt.executeQuery();
			
			// The column grid query has a %SEARCHCRITERIA% marker that is replaced below with the
			// built SQL fragment.
			String  basicQuerySQL =SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumnsexports");
			String sqlCritera="";
			List<Object> sdBindedCriteria=new ArrayList<Object>();
			//Condition if user is not ADS Admin (Regular User- FULL)
			if(!Objects.isNull(userDetails) && !AppSecurity.isPermitted("com.ads.master",userDetails))
			{
				// The first bound value is a flag: 0 for a logged-in non-master user, 1 otherwise.
				sdBindedCriteria.add(0);
			}
			else
			{
				sdBindedCriteria.add(1);
			}
			// The list order must match the query's placeholder order. For a master user it binds
			// 1, the five permission values, then "Y" for sdi_flag, then any search items.
			sdBindedCriteria.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			sdBindedCriteria.add(AMMObjectTypes.ADS_USER_ID);
			sdBindedCriteria.add(userDetails.getUserId());
			sdBindedCriteria.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			sdBindedCriteria.add(userDetails.getUserId());
			
			// The fragment relies on the query text having a table aliased STCM.
			sqlCritera=sqlCritera+" AND STCM.sdi_flag = ? ";
			sdBindedCriteria.add("Y");
			
			NamedList appSearchCriteria = null;
			// The helper returns a SQL fragment (name) and its bind values (items). Both are
			// appended after the sdi_flag condition, so their placeholders follow its "Y".
			if (Objects.nonNull(searchRequest) && Objects.nonNull(appSearchCriteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(searchRequest)))
			{
				sqlCritera += appSearchCriteria.name;
				sdBindedCriteria.addAll(appSearchCriteria.items);
			}
			
			int j = 0;
			// The replacement happens before prepareStatement, so the placeholders in the fragment
			// are counted by the driver.
			basicQuerySQL = basicQuerySQL.replace("%SEARCHCRITERIA%", sqlCritera);
			sdValidationPstmt = con.prepareStatement(basicQuerySQL);
			if(!sdBindedCriteria.isEmpty())
			{
				// The index j runs from 1 to the size of the list, binding each value with
				// setObject in the order it was added.
				for(Object sdCriteria:sdBindedCriteria)
				{
					j++;
					sdValidationPstmt.setObject(j, sdCriteria);
				}
			}
			sdValidationResultSet=sdValidationPstmt.executeQuery();
			
			Map<String, Object> parameterMap = new HashMap<String, Object>();
			// The report's parent directory plus a trailing slash, so subreports load from the
			// same folder.
			parameterMap.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
	
			// The three result sets are wrapped as data sources for the subreports. Releasing them
			// before fillReport returns would leave the subreports without rows.
			parameterMap.put("SDD_COLUMNS_SUMMARY_RS", new JRResultSetDataSource(sdValidationResultSet));
			parameterMap.put("SDD_STATISTICS_RS", new JRResultSetDataSource(basicResultSet));
			parameterMap.put("SDD_DASHBOARD_RS", new JRResultSetDataSource(summaryResultSet));
			
			parameterMap.put("LICENSEDTO", Authorizer.getCompanyName());
			parameterMap.put("ANALYTIXFOOTER","\u00c2\u00a9 2018 Northwind Data Corp. All rights reserved");
			// The pagination flag is taken from the request through ReportModuleManager.
			parameterMap.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
			// Prints the whole parameter map to standard output after a localized label.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara")+parameterMap);
			// The connection is also passed, so queries inside the report itself run on it.
			return JasperFillManager.fillReport(jasperReport, parameterMap, con);
		}
		catch (Exception e)
		{
			// Any failure is logged at error level, and the caller receives null.
			logger.error("Exception Occured ", e);
		}
		finally
		{
			// Runs after the fill, or after a failure, freeing the statements opened above in
			// either case.
			ADSConnectionPool.release(sdValidationResultSet,sdValidationPstmt);
			ADSConnectionPool.release(basicResultSet,basicPstmt);
			ADSConnectionPool.release(summaryPstmt);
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
