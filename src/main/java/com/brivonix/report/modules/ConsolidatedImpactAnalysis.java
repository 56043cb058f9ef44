/*
 * Builds a filled JasperReports document showing where one column of a system environment is used.
 * getJasperPrint reads request parameters, loads the compiled template and, only when columnImpact
 * is true, runs lookups through a SystemEnvironmentHelper built for the session user: column audit
 * fields, direct and indirect impact counts, source and target impact rows, and five
 * indirect-impact grids. Map- or project-filtered lookups are chosen when mapids or PROJECTIDS
 * carry a usable value. All results go into one parameter map, with collections wrapped as bean
 * data sources, and the map is filled against the given connection.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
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
 * Impact Analysis report.
 */
public class ConsolidatedImpactAnalysis extends ReportModule {

    /**
     * Created eagerly when the class loads and shared through getInstance; the constructor stays
     * public, so separate instances with the same settings can still be made.
     */
    private static ConsolidatedImpactAnalysis instance = new ConsolidatedImpactAnalysis();

    public static ConsolidatedImpactAnalysis getInstance() {
        return ConsolidatedImpactAnalysis.instance;
    }

    /**
     * reportDescription names the compiled template file that getJasperPrint looks up under the
     * /reports/ folder of the web application.
     */
    public ConsolidatedImpactAnalysis() {
        reportName = "REPORTCONSOLIDATEDMPACTANALYSIS";
        reportFriendlyName = "Report_Consolidated_Impact_Analysis";
        downloadFileName = "Consolidated_Impact_Analysis";
        reportDescription = "ConsolidatedImpactAnalysis.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String url) {
        return "";
    }

    /**
     * Requires an existing HTTP session that holds a userDetails attribute, because
     * getSession(false) creates none and every lookup runs through a helper built from that user.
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

        // Only colImpact decides whether any lookup runs. envImpact reaches the helper solely
        // through impactAnalysisVO, and tableImpact is also passed to the report.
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
            
            // The template path is resolved against the deployed web root. A missing file raises a
            // localized JRRuntimeException, which the catch below turns into a null result.
            File reportFile = new File(context.getRealPath("/reports/" + reportDescription));
            if (!reportFile.exists()) {
                throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")+ reportDescription+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            // An initial capacity of 32 gives a resize threshold of 24 under the default load
            // factor of 0.75, which holds the 23 parameters added below without rehashing.
            Map parameters = new HashMap(32);
            SystemEnvironmentHelper sem = new SystemEnvironmentHelper(userDetails);
            // Carries the request values into getImpactAsSource and getImpactAsTarget on the
            // unfiltered path only; the filtered path passes the same values as separate
            // arguments.
            ImpactAnalysisVO impactAnalysisVO=new ImpactAnalysisVO();
            impactAnalysisVO.setSystemName(systemName);
            impactAnalysisVO.setEnvName(environmentName);
            impactAnalysisVO.setTableImpact(tableImpact);
            impactAnalysisVO.setEnvImpact(envImpact);
            impactAnalysisVO.setColumnImpact(colImpact);
            impactAnalysisVO.setTableName(tableName);
            impactAnalysisVO.setColumnName(columnName);           
            // Every list starts null and stays null when colImpact is false. tmpadListt holds
            // as-source rows on the filtered path but as-target rows on the unfiltered path, which
            // is why the parameter block below repeats the branch test.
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
            
            if (colImpact) {
                // Column details are looked up by systemId, while every later lookup uses
                // systemName. A null result keeps the empty-string defaults.
                TableColumnVo tableColumnVo = sem.getColumnDetails(systemId, environmentName, tableName, columnName);
                if (tableColumnVo != null) {

                    createdBy       = tableColumnVo.getCreatedBy();
                    createdDate     = tableColumnVo.getCreatedDateTime();
                    modifiedBy      = tableColumnVo.getLastModifiedBy();
                    modifiedDate    = tableColumnVo.getLastModifiedDateTime();                                                     

                }      
              // The filtered path is taken when either id string is non-null and not "UNDEFINED"
              // in any letter case. For example, mapids "undefined" with PROJECTIDS absent goes to
              // the else branch, while any other non-null mapids comes here even if PROJECTIDS is
              // "UNDEFINED".
              if ((mapids != null && !"UNDEFINED".equalsIgnoreCase(mapids)) || (projectids != null && !"UNDEFINED".equalsIgnoreCase(projectids))) {                  
                  
                      // Direct counts are narrowed by mapids alone; PROJECTIDS is not passed, even
                      // when it alone selected this branch.
                      Map dirimpactcount = sem.getCountDetailsMM(systemName, environmentName, tableName, columnName,mapids);

                      impadirectList = new ArrayList();
                      // The counts map is keyed by display labels. Both counts go into one bean,
                      // and the single-element list serves as a one-row data source.
                      ImpactAnalysisVO impactDatacount = new ImpactAnalysisVO();
                      impactDatacount.setAsSourceCount(ApplicationUtil.parseInt(dirimpactcount.get("As Source")));
                      impactDatacount.setAsTargetCount(ApplicationUtil.parseInt(dirimpactcount.get("As Target")));
                      impadirectList.add(impactDatacount);
                      
                      // Both raw id strings are passed on both paths, so the unfiltered path may
                      // hand over null or "UNDEFINED".
                      Map indirimpactcount = sem.getCountDetailsindirect(systemName, environmentName, tableName,columnName, projectids, mapids);
                      
                      impindirectList = new ArrayList();
                      ImpactAnalysisVO impactindirectDatacount = new ImpactAnalysisVO();
                      impactindirectDatacount.setUpstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Upstream Impact")));
                      impactindirectDatacount.setDownstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Downstream Impact")));
                      impactindirectDatacount.setInBusinessRuleCount(ApplicationUtil.parseInt(indirimpactcount.get("In Business Rule")));
                      impactindirectDatacount.setInSourceExtractSQLCount(ApplicationUtil.parseInt(indirimpactcount.get("In Source Extract SQL")));
                      impactindirectDatacount.setInLookupsCount(ApplicationUtil.parseInt(indirimpactcount.get("In Lookups")));
                      impindirectList.add(impactindirectDatacount);  
                      
                      // Source rows go into tmpadListt and target rows into impadListt; the
                      // parameter block reads them in that order.
                      tmpadListt = sem.getImpactAsSourceMM(systemName, environmentName, tableName, columnName, mapids);
                      impadListt = sem.getImpactAsTargetMM(systemName, environmentName, tableName, columnName,mapids);                      
                      
              }
              else{
                      Map dirimpactcount = sem.getCountDetails(systemName, environmentName, tableName, columnName);

                      impadirectList = new ArrayList();
                      ImpactAnalysisVO impactDatacount = new ImpactAnalysisVO();
                      impactDatacount.setAsSourceCount(ApplicationUtil.parseInt(dirimpactcount.get("As Source")));
                      impactDatacount.setAsTargetCount(ApplicationUtil.parseInt(dirimpactcount.get("As Target")));
                      impadirectList.add(impactDatacount);
                      Map indirimpactcount = sem.getCountDetailsindirect(systemName, environmentName, tableName,columnName, projectids, mapids);
                      
                      impindirectList = new ArrayList();
                      ImpactAnalysisVO impactindirectDatacount = new ImpactAnalysisVO();
                      impactindirectDatacount.setUpstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Upstream Impact")));
                      impactindirectDatacount.setDownstreamImpactCount(ApplicationUtil.parseInt(indirimpactcount.get("Downstream Impact")));
                      impactindirectDatacount.setInBusinessRuleCount(ApplicationUtil.parseInt(indirimpactcount.get("In Business Rule")));
                      impactindirectDatacount.setInSourceExtractSQLCount(ApplicationUtil.parseInt(indirimpactcount.get("In Source Extract SQL")));
                      impactindirectDatacount.setInLookupsCount(ApplicationUtil.parseInt(indirimpactcount.get("In Lookups")));
                      impindirectList.add(impactindirectDatacount); 
              
                      tmpadList = sem.getImpactAsSource(impactAnalysisVO);
                      tmpadListt = sem.getImpactAsTarget(impactAnalysisVO);    
              }
                //Populating IndirectImpactsData
              impindirectUpList = sem.getUpstreamgridforMap(systemName, environmentName, tableName, columnName, projectids);
                // Upstream and downstream grids are narrowed by projectids, and the three grids
                // below by mapids. All five run whichever branch was taken above.
                impindirectDownList = sem.getDownstreamgridforMap(systemName, environmentName, tableName, columnName, projectids);
                impindirectBusiList=sem.getBusniesrulegrid(systemName, environmentName, tableName, columnName, mapids);
                impindirectSqlList=sem.getSqlExtarctgrid(systemName, environmentName, tableName, columnName, mapids);
                impindirectLookupList=sem.getLookupgrid(systemName, environmentName, tableName, columnName, mapids);
            }         
           
            // The parent folder plus a trailing slash lets subreport paths in the template resolve
            // next to the main template file.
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
                  // The condition is re-tested so that each list is read in the role it was filled
                  // with. Swapping these branches would show source rows as targets.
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
             // Whether pagination is ignored is decided by ReportModuleManager from the request.
             parameters.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));           
            // Writes a localized label and the whole parameter map, data source objects included,
            // to standard output rather than the logger.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + parameters);                 
            
            
            // The connection is passed through for the template's own queries and is not closed
            // here.
            return JasperFillManager.fillReport(jasperReport, parameters, con);            
        } catch (Exception exp) {
            // Any failure, a missing template included, is logged at error level, and callers
            // then receive null.
            this.logger.error("Exception Occured ", exp);
        }
         return null;
    }

    /**
     * Always throws, so only getJasperPrint produces this report.
     */
    @Override
    public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest hsr, ServletContext sc, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
