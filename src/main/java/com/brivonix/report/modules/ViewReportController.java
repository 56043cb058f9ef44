/*
 * Spring MVC handler that turns one report request into a download or a page. It resolves the
 * report module from the path, brings the compiled designs up to date, asks the module for its
 * options panel (HTML only) and then for its filled Jasper print, and streams that print as PDF,
 * XLSX or HTML. The repository connection is held only while the module fills the print and is
 * released in a finally block even when filling throws.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterConfiguration;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Serves the links that ReportModuleManager.buildReportURL builds,
 * viewReport&lt;ModuleClass&gt;.acme?reportName=…&amp;type=…: the module found by its class name
 * fills its Jasper print on a repository connection, sent as PDF, Excel or (with the module's
 * options panel above it) HTML by "type".
 */
@Controller
public class ViewReportController {

	/**
	 * The path variable takes the text between viewReport and .acme, e.g.
	 * /viewReportSalesModule.acme gives moduleClass SalesModule.
	 */
	@RequestMapping("/viewReport{moduleClass}.acme")
	public void viewReport(@PathVariable("moduleClass") String moduleClass, HttpServletRequest request, HttpServletResponse response) throws IOException, JRException {
		ReportModule module = ReportModuleManager.findReportModuleByClassName(moduleClass);
		if (module == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No report module " + moduleClass);
			return;
		}
		// A missing type falls back to html; any value other than pdf or excel also lands in the
		// HTML branch below, e.g. type=csv renders HTML.
		String type = request.getParameter("type") == null ? "html" : request.getParameter("type");
		// The chosen type is left on the request so the module can read it while it builds the
		// panel and the print.
		request.setAttribute("reportType", type);
		ServletContext context = request.getServletContext();
		// Runs before the module fills its print, because the modules load the compiled .jasper
		// files and would otherwise find a missing or stale design.
		compileDesigns(new File(context.getRealPath(ReportModuleManager.REPORT_DIR)));
		// The panel is asked for before the connection is taken, and only for HTML; PDF and Excel
		// get an empty string that is never written.
		String optionsPanel = "html".equals(type) ? module.getOptionsPanel(request, request.getQueryString()) : "";
		JasperPrint print;
		Connection con = ADSConnectionPool.getConnection();
		try {
			print = module.getJasperPrint(request, context, con);
		} finally {
			ADSConnectionPool.release(con);
		}
		// A null print ends with a 500 before any content type or header is set, so no partial
		// file is sent.
		if (print == null) {
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "The report " + moduleClass + " could not be made");
			return;
		}
		String fileName = ReportModuleManager.getReportFriendlyName(module.getDownloadFileName(), type);
		if ("pdf".equals(type)) {
			response.setContentType("application/pdf");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			JasperExportManager.exportReportToPdfStream(print, response.getOutputStream());
		} else if ("excel".equals(type)) {
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			JRXlsxExporter exporter = new JRXlsxExporter();
			exporter.setExporterInput(new SimpleExporterInput(print));
			exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(response.getOutputStream()));
			exporter.exportReport();
		} else {
			// The content type with its charset is set before getWriter is called, which the
			// servlet API requires for the charset to apply to the writer.
			response.setContentType("text/html;charset=UTF-8");
			SimpleHtmlExporterConfiguration configuration = new SimpleHtmlExporterConfiguration();
			// The header opens the page and puts the options panel above the report body; the
			// footer closes both tags.
			configuration.setHtmlHeader("<html><body>" + optionsPanel);
			configuration.setHtmlFooter("</body></html>");
			HtmlExporter exporter = new HtmlExporter();
			exporter.setConfiguration(configuration);
			exporter.setExporterInput(new SimpleExporterInput(print));
			exporter.setExporterOutput(new SimpleHtmlExporterOutput(response.getWriter()));
			exporter.exportReport();
		}
	}

	/**
	 * Compiles each design /reports/*.jrxml whose .jasper is missing or older, since the modules
	 * load the compiled .jasper.
	 */
	static synchronized void compileDesigns(File reportDir) throws JRException {
		// listFiles returns null when the folder is missing or cannot be read, which the loop
		// below turns into an empty array.
		File[] designs = reportDir.listFiles((dir, name) -> name.endsWith(".jrxml"));
		for (File design : designs == null ? new File[0] : designs) {
			File compiled = new File(reportDir, design.getName().replace(".jrxml", ".jasper"));
			// lastModified of a missing file is 0, so a design with no .jasper always compiles;
			// one edited after its last compile also compiles, e.g. design at 2000 ms against a
			// compiled file at 1000 ms.
			if (compiled.lastModified() < design.lastModified()) {
				JasperCompileManager.compileReportToFile(design.getPath(), compiled.getPath());
			}
		}
	}
}
