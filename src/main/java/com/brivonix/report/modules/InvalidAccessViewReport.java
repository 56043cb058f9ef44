/*
 * Produces a one-page report that carries only a localized no-permission message, shown in place
 * of a report the user may not view. A shared instance is created eagerly and handed out by
 * getInstance, and the constructor fixes the report key, display name, download name and template
 * file name. Both fill methods locate the compiled template under the web application's /reports
 * directory and load it. They pass the message as NO_ACCESS_MESSAGE and fill against a one-record
 * empty data source. No options panel is offered.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.LanguageUtil;
import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Invalid access report, this is used for showing a one page message when the user is not permitted
 * to view the actual report contents.
 *  
 * <p>Class Name: InvalidAccessViewReport</p>
 */
public class InvalidAccessViewReport extends ReportModule{
	
	/**
	 * Created when the class is initialized; the constructor stays public, so other instances can
	 * still be built.
	 */
	private static InvalidAccessViewReport instance = new InvalidAccessViewReport();
	
	public static InvalidAccessViewReport getInstance() {
		return instance;
		
	}
	
	public InvalidAccessViewReport() {
		this.reportName = "REPORTINVALIDACCESS";
		this.reportFriendlyName = "Invalid_Access";
		this.downloadFileName = "Invalid_Access";
		// reportDescription holds the compiled template's file name here; both fill methods append
		// it to /reports/ to find the file.
		this.reportDescription  = "InvalidAccessViewReport.jasper";
	}
	
	@Override
	public String getOptionsPanel(HttpServletRequest request, String objType) {
		// An empty string means this report renders no options panel.
		return "";
	}
	

	/**
	 * Builds a one-page report whose only content is the localized no-permission message. Any
	 * failure, including a missing template, is logged at error level and the method returns
	 * null.
	 */
	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection connection) {
		try {
			// If getRealPath returns null, the File constructor throws, and the catch below turns
			// that into a logged error and a null result.
			File reportFile = new File(servletContext.getRealPath("/reports/" + reportDescription));

			if (!reportFile.exists()) {
				// The missing-template case is thrown as a runtime exception only so the catch
				// below logs it; the message is two localized fragments around the file name.
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription
						+ LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			Map parameters = new HashMap();
			
			// getSession(false) never creates a session, so LanguageUtil is handed whatever
			// exists, possibly null.
			parameters.put("NO_ACCESS_MESSAGE", LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.userpermissionmsg"));
			
			// Prints the localized label and the parameter map to standard output, apart from the
			// logger.
			System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara") + parameters);

			// JREmptyDataSource(1) yields exactly one record with no fields, so the detail band
			// prints once and the page shows just the message.
			return JasperFillManager.fillReport(jasperReport, parameters, new JREmptyDataSource(1));
		} catch (Exception ex) {
			logger.error("Exception Occured ", ex);
		}
		// Reached only after an exception, so callers must handle a null print.
		return null;
	}

	/**
	 * Same template, parameter and one-record fill as getJasperPrint, minus the console print; the
	 * helper argument is not read.
	 */
	@Override
	public JasperPrint getJasperPrintReport(ReportHelper helper, HttpServletRequest request,ServletContext servletContext, Connection connection) {
		try {

			File reportFile = new File(servletContext.getRealPath("/reports/" + reportDescription));

			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + reportDescription
						+ LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
			}

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			Map parameters = new HashMap();
			
			parameters.put("NO_ACCESS_MESSAGE", LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.userpermissionmsg"));

			return JasperFillManager.fillReport(jasperReport, parameters,	new JREmptyDataSource(1));
		} catch (Exception ex) {
			logger.error("Exception Occured", ex);
		}
		return null;
	}

}
