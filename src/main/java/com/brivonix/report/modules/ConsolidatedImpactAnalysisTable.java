/*
 * Builds a filled JasperReports document showing where one table of a system environment is used,
 * with the same parameter names as ConsolidatedImpactAnalysis. getJasperPrint loads the compiled
 * template and, only when tableImpact is true, runs lookups through a SystemEnvironmentHelper
 * built for the session user: table audit fields, table-level direct counts, an indirect summary,
 * source and target rows, and five table-level grids. Map- or project-filtered variants are chosen
 * when mapids or PROJECTIDS carry a usable value. Everything is gathered into one parameter map
 * and filled against the given connection.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.File;
import java.sql.Connection;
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
 *
 * This class prepares report using ImpactAnalysis data for Consolidated
 * Impact Analysis Table report.
 */
public class ConsolidatedImpactAnalysisTable extends ReportModule {

    /**
     * Created eagerly when the class loads and returned by getInstance; the public constructor
     * still allows separate instances.
     */
    private static ConsolidatedImpactAnalysisTable instance = new ConsolidatedImpactAnalysisTable();

    public static ConsolidatedImpactAnalysisTable getInstance() {
        return ConsolidatedImpactAnalysisTable.instance;
    }

    /**
     * reportDescription names the table template that getJasperPrint loads from /reports/ under
     * the web root.
     */
    public ConsolidatedImpactAnalysisTable() {
        reportName = "REPORTCONSOLIDATEDMPACTANALYSISTABLE";
        reportFriendlyName = "Report_Consolidated_Impact_Analysis_Table";
        downloadFileName = "Consolidated_Impact_Analysis_Table";
        reportDescription = "ConsolidatedImpactAnalysisTable.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String url) {
        return "";
    }

    /**
     * Needs an existing session holding userDetails, since getSession(false) creates none. Returns
     * the filled report, or null after any exception.
     */
    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
          
        //getting details from request object
        String systemName = request.getParameter("systemName");
        String systemId = request.getParameter("systemId");
        String environmentName = request.getParameter("environmentName");
        String tableName = request.getParameter("tableName");
        String columnName = request.getParameter("columnName");
        String mapids = request.getParameter("mapids"); 
        String projectids = request.getParameter("PROJECTIDS");

        // tableImpact gates every lookup here. colImpact and envImpact reach the helper only
        // through impactAnalysisVO, and colImpact is also passed as COLUMN_IMPACT.
        boolean envImpact = ApplicationUtil.parseBoolean(request.getParameter("environmentImpact"));
        boolean tableImpact = ApplicationUtil.parseBoolean(request.getParameter("tableImpact"));
        boolean colImpact = ApplicationUtil.parseBoolean(request.getParameter("columnImpact"));
        
        //Variable initializations
        String createdBy = "";
        String createdDate = "";
        String modifiedBy = "";
        String modifiedDate = "";
        
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        try {            
            
            // A template missing at the resolved path raises a localized JRRuntimeException, which
            // ends in the catch below.
            File reportFile = new File(context.getRealPath("/reports/" + reportDescription));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")+ reportDescription+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            // 32 slots give a resize threshold of 24 at load factor 0.75, enough for the 23
            // parameters put below.
            Map parameters = new HashMap(32);
            SystemEnvironmentHelper sem = new SystemEnvironmentHelper(userDetails);
            // Carries columnName and all three flags, yet is read only by getImpactAsSource and
            // getImpactAsTarget on the unfiltered path.
            ImpactAnalysisVO impactAnalysisVO=new ImpactAnalysisVO();
            impactAnalysisVO.setSystemName(systemName);
            impactAnalysisVO.setEnvName(environmentName);
            impactAnalysisVO.setTableImpact(tableImpact);
            impactAnalysisVO.setEnvImpact(envImpact);
            impactAnalysisVO.setColumnImpact(colImpact);
            impactAnalysisVO.setTableName(tableName);
            impactAnalysisVO.setColumnName(columnName);           
            // Lists stay null when tableImpact is false. tmpadListt holds source rows when
            // filtered but target rows when unfiltered, so the parameter block re-tests the
            // branch.
            List impadirectList = null;
            List impadListt = null;
            List tmpadList = null;
            List tmpadListt = null;
            List impindirectList = null;
            List impindirectUpList = null;
            List impindirectDownList = null;
            List impindirectBusiList = null;
            List impindirectSqlList = null;
            List impindirectLookupList = null;
            
            if (tableImpact) {
                // Table details are found by systemId, while the remaining lookups use systemName.
                TablesVo tablesVo = sem.getTables(systemId, environmentName, tableName);
                if (tablesVo != null) {

                    createdBy = tablesVo.getCreatedBy();
                    createdDate = tablesVo.getCreatedDateTime();
                    modifiedBy = tablesVo.getLastModifiedBy();
                    modifiedDate = tablesVo.getLastModifiedDateTime();
                }
                                
               // Taken when mapids or PROJECTIDS is non-null and not "UNDEFINED" ignoring case.
               // For example, mapids null and PROJECTIDS "Undefined" lead to the else branch.
               if ((mapids != null && !"UNDEFINED".equalsIgnoreCase(mapids)) || (projectids != null && !"UNDEFINED".equalsIgnoreCase(projectids))) {                  
                  
                      // Table-level direct counts take no column name and are narrowed by mapids
                      // only.
                      Map dirimpactcount = sem.getTableDirectSummaryMM(systemName, environmentName, tableName, mapids);

                      impadirectList = new ArrayList();
                      ImpactAnalysisVO impactDatacount = new ImpactAnalysisVO();
                      impactDatacount.setAsSourceCount(ApplicationUtil.parseInt(dirimpactcount.get("As Source")));
                      impactDatacount.setAsTargetCount(ApplicationUtil.parseInt(dirimpactcount.get("As Target")));
                      impadirectList.add(impactDatacount);
                      
                      // Unlike the other table lookups, the indirect summary still receives
                      // columnName, along with both raw id strings on either path.
                      Map indirimpactcount = sem.getindirectimpactsummary(systemName, environmentName, tableName,columnName, projectids, mapids);
                      
                      impindirectList = new ArrayList();
                      ImpactAnalysisVO impactindirectDatacount = new ImpactAnalysisVO();
                      impactindirectDatacount.setUpstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Upstream Impact")));
                      impactindirectDatacount.setDownstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Downstream Impact")));
                      impactindirectDatacount.setInBusinessRuleCount(ApplicationUtil.parseInt(indirimpactcount.get("In Business Rule")));
                      impactindirectDatacount.setInSourceExtractSQLCount(ApplicationUtil.parseInt(indirimpactcount.get("In Source Extract SQL")));
                      impactindirectDatacount.setInLookupsCount(ApplicationUtil.parseInt(indirimpactcount.get("In Lookups")));
                      impindirectList.add(impactindirectDatacount);  
                      
                      // Source rows land in tmpadListt and target rows in impadListt.
                      tmpadListt = sem.getTableImpactAsSourceMM(systemName, environmentName, tableName,  mapids);
                      impadListt = sem.getTableImpactAsTargetMM(systemName, environmentName, tableName,mapids);  
                      
           }
              else{
                      Map dirimpactcount = sem.getTableDirectSummary(systemName, environmentName, tableName);

                      impadirectList = new ArrayList();
                      ImpactAnalysisVO impactDatacount = new ImpactAnalysisVO();
                      impactDatacount.setAsSourceCount(ApplicationUtil.parseInt(dirimpactcount.get("As Source")));
                      impactDatacount.setAsTargetCount(ApplicationUtil.parseInt(dirimpactcount.get("As Target")));
                      impadirectList.add(impactDatacount);
                      Map indirimpactcount = sem.getindirectimpactsummary(systemName, environmentName, tableName,columnName, projectids, mapids);
                      
                      impindirectList = new ArrayList();
                      ImpactAnalysisVO impactindirectDatacount = new ImpactAnalysisVO();
                      impactindirectDatacount.setUpstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Upstream Impact")));
                      impactindirectDatacount.setDownstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Downstream Impact")));
                      impactindirectDatacount.setInBusinessRuleCount(ApplicationUtil.parseInt(indirimpactcount.get("In Business Rule")));
                      impactindirectDatacount.setInSourceExtractSQLCount(ApplicationUtil.parseInt(indirimpactcount.get("In Source Extract SQL")));
                      impactindirectDatacount.setInLookupsCount(ApplicationUtil.parseInt(indirimpactcount.get("In Lookups")));
                      impindirectList.add(impactindirectDatacount); 
              
                      // The unfiltered source and target rows come from the same helper calls as
                      // the column report, distinguished only by the flags and names inside
                      // impactAnalysisVO.
                      tmpadList = sem.getImpactAsSource(impactAnalysisVO);
                      tmpadListt = sem.getImpactAsTarget(impactAnalysisVO);    
              }
                //Populating IndirectImpactsData
                impindirectUpList = sem.getTableUpstreamgridforMap(systemName, environmentName, tableName, projectids);
                // These grids take the table name without a column. Upstream and downstream use
                // projectids; the business rule, extract SQL and lookup grids use mapids.
                impindirectDownList = sem.getTableDownstreamgridforMap(systemName, environmentName, tableName, projectids);
                impindirectBusiList=sem.getTableBusniesrulegrid(systemName, environmentName, tableName, mapids);
                impindirectSqlList=sem.getTableSqlExtarctgrid(systemName, environmentName, tableName,  mapids);
                impindirectLookupList=sem.getTableLookupgrid(systemName, environmentName, tableName,  mapids);
            }
          
            
          
            // The trailing slash lets subreport paths resolve in the main template's folder.
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("SYSTEMNAME", systemName);
            parameters.put("ENVIRONMENTNAME", environmentName);
            parameters.put("TABLENAME", tableName);
            parameters.put("COLUMNNAME", columnName);  
            //Columndetails
             parameters.put("CREATED_BY", createdBy);
            parameters.put("CREATED_DATE", createdDate);
            parameters.put("MODIFIED_BY", modifiedBy);
            parameters.put("MODIFIED_DATE", modifiedDate);  
            //Direct Impacts
             parameters.put("IMPACT_DIRECT", new JRBeanCollectionDataSource(impadirectList));
              //Indirect Impacts
             parameters.put("IMPACT_INDIRECT", new JRBeanCollectionDataSource(impindirectList));
             //Impacts as source and target
             
              if ((mapids != null && !"UNDEFINED".equalsIgnoreCase(mapids)) || (projectids != null && !"UNDEFINED".equalsIgnoreCase(projectids))) {              
                  // The re-tested condition maps each list to the role it was filled in; swapping
                  // branches would mislabel sources and targets.
                  parameters.put("IMPACT_AS_SOURCE", new JRBeanCollectionDataSource(tmpadListt));  
                  parameters.put("IMPACT_AS_TARGET", new JRBeanCollectionDataSource(impadListt));
              }
              else{
                   parameters.put("IMPACT_AS_SOURCE", new JRBeanCollectionDataSource(tmpadList));  
                  parameters.put("IMPACT_AS_TARGET", new JRBeanCollectionDataSource(tmpadListt));
              }             
              //Indirect Impact grids
              parameters.put("IMPACT_UPSTREAM", new JRBeanCollectionDataSource(impindirectUpList));
              parameters.put("IMPACT_DOWNSTREAM", new JRBeanCollectionDataSource(impindirectDownList));
              parameters.put("IMPACT_BUSINESSRULE", new JRBeanCollectionDataSource(impindirectBusiList));
              parameters.put("IMPACT_EXTQUERY", new JRBeanCollectionDataSource(impindirectSqlList));
              parameters.put("IMPACT_LOOKUP", new JRBeanCollectionDataSource(impindirectLookupList));
           
            parameters.put("TABLE_IMPACT", tableImpact);
            parameters.put("COLUMN_IMPACT", colImpact);
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "Â© 2018 Example Corp. All rights reserved");  
             // ReportModuleManager derives the pagination setting from the request.
             parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));           
            // Prints a localized label and the full parameter map to standard output, not to the
            // logger.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);                 
            
            
            // The connection is handed to the fill for the template's own queries and left open
            // here.
            return JasperFillManager.fillReport(jasperReport, parameters, con);            
        } catch (Exception exp) {
            // Any exception is logged at error level and the caller receives null.
            this.logger.error("Exception Occured in getJasperPrint ", exp);
        }
         return null;
    }

    /**
     * Unsupported; callers must use getJasperPrint instead.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest hsr, ServletContext sc, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
