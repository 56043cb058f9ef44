/*
 * Builds a JasperReports print of the codesets belonging to one category, for export to Excel. A
 * shared instance sets the report identity fields on the ReportModule base. getJasperPrint finds
 * the compiled template under /reports/ and runs a stored query keyed by the categoryId request
 * parameter. It then collects labels for user-defined fields in the session's language and fills
 * the template straight from the open result set. The caller supplies the connection, and only the
 * statement and result set are released here; any failure inside the try block is logged and
 * yields null.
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
 * This class is used to generate a report for categories export to excel
 *
 */
public class CategoryLevelCodesetsExportExcel extends ReportModule
{
    private static final Logger logger = LogManager.getLogger(CategoryLevelCodesetsExportExcel.class);
    /**
     * Eagerly created shared instance returned by getInstance; the public constructor still allows
     * further instances.
     */
    private static CategoryLevelCodesetsExportExcel instance = new CategoryLevelCodesetsExportExcel();

    
    public static CategoryLevelCodesetsExportExcel getInstance()
    {
        return instance;
    }
    
    public CategoryLevelCodesetsExportExcel() 
    {
        super.reportName = "CATEGORYLEVELCODESETSEXPORTEXCEL";
        super.reportFriendlyName = "CategoryLevel_Codesets_Export_Excel";
        super.downloadFileName = "CategoryLevel_Codesets_Export_Excel";
        // The template file name is kept in reportDescription, which getJasperPrint resolves under
        // /reports/ in the web application; CategorySubCatExportExcel uses the same template.
        super.reportDescription = "CodesetManagerExportAllExcel.jasper";
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String baseURI)
    {
        // No options are shown for this export, so the panel is empty.
        return "";
    }

    @Override
    public JasperPrint getJasperPrint(HttpServletRequest request,
            ServletContext context, Connection con)
    {    
        String categoryId = request.getParameter("categoryId");
        // The session is read with getSession(false), so none is created; its language bundle name
        // picks which translation of each label is used, with English_en_US when none is stored.
        HttpSession session = request.getSession(false);
        String languageFile = (String) session.getAttribute("languageBundle");
        if(languageFile == null)
            languageFile = "English_en_US";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Map langProperties = new HashMap();
        try
        {
            File report_template = new File(context.getRealPath("/reports/"
					+ super.reportDescription));
            // A missing template becomes a JRRuntimeException with a localized message, which the
            // catch below logs, so the caller receives null.
            if(!report_template.exists()){
				throw new JRRuntimeException (LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file")+super.reportDescription+LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
            else{
            JasperReport jasperReport = (JasperReport)JRLoader.loadObject(report_template);
            // The SQL text is looked up by key through SqlQueryLoader, and its single placeholder
            // receives categoryId as a string.
            statement = SqlQueryLoader.prepareStatement(con, "com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets");
            statement.setString(1, categoryId);
           
            // A fetch size of 1000 asks the driver to bring rows in batches of that size while the
            // report engine reads them.
            statement.setFetchSize(1000);
            rs = statement.executeQuery();        
            Map <String, java.util.HashMap> map = LanguageUtil.getAllLanguageProperties();
			List keys = LanguageProperties.getUserDefinedFieldKeys();
			// For each user-defined field key, the label for the current bundle is copied into
			// langProperties, so the template gets one parameter per key; with bundle
			// English_en_US, key K maps to map.get(K).get("English_en_US").
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String propertyName = (String) it.next();
				langProperties.put(propertyName, map.get(propertyName).get(
						languageFile));

            }
		   Map jasper_params = new HashMap();
	       // SUBREPORT_DIR is the template's folder with a trailing slash, so subreport file names
	       // can be appended to it.
	       jasper_params.put("SUBREPORT_DIR", report_template.getParentFile() + "/");
	       jasper_params.put("LICENSEDTO", Authorizer.getCompanyName());
	       jasper_params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Vendor Ltd. All rights reserved");
		   // IS_IGNORE_PAGINATION is a JasperReports built-in parameter; its value comes from
		   // ReportModuleManager for this request.
		   jasper_params.put("IS_IGNORE_PAGINATION",
		            ReportModuleManager.isIgnorePagination(request));
            // Language labels are added last, so a key equal to one of the fixed parameter names
            // above would replace that value.
            jasper_params.putAll(langProperties);
	       System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara")+jasper_params);
            // fillReport reads the whole result set before returning, which is why the finally
            // block can release the result set and statement afterwards.
            return JasperFillManager.fillReport(
                     jasperReport, jasper_params, new JRResultSetDataSource(rs));
            }
        }
        catch (Exception e)
        {
            // The category id from the request goes through replaceCLRFString before it is written
            // to the log.
            logger.error("Exception Occured while exporting " +
                    "Category Level Codesets to excel "+ApplicationUtil.replaceCLRFString(categoryId), e);
            return null;
        }
        finally
        {
            // Only the statement and result set are released; the connection stays with the
            // caller.
            ADSConnectionPool.release(rs, statement);
        }
    }


    @Override
    public JasperPrint getJasperPrintReport(ReportHelper me, 
            HttpServletRequest request, ServletContext context,
            Connection con) 
    {
        // This module is filled only through getJasperPrint; the ReportHelper variant always
        // throws.
        throw new UnsupportedOperationException("Not supported yet."); 
    }
}
