/*
 * Abstract base for a report. Subclasses fill the protected name, friendly name, download file
 * name and description fields. They also implement one method that returns option text for a
 * report type, and two methods that build a JasperReports JasperPrint from the request, servlet
 * context and a JDBC connection; one of these also takes a ReportHelper. Per-format export flags
 * are all true by default and can be switched off through setters.
 */
package com.brivonix.report.helper;

import com.security.ReportHelper;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.sql.Connection;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ReportModule {
	protected String reportName="";
	protected String reportFriendlyName="";
	protected String downloadFileName="";
	protected String reportDescription="";
	
	/**
	 * The field is private and has no setter, so isPrintExportTable returns true unless a subclass
	 * overrides that method.
	 */
	private boolean printExportTable=true;
	/**
	 * Bound to ReportModule.class, so log entries from every subclass appear under the base
	 * class's logger name.
	 */
	protected final Logger logger = LogManager.getLogger(ReportModule.class);
	
	
	private boolean 
	exportableHTML=true,
	exportablePDF=true,
	exportableXLS=true,
	exportableDOC=true,
	exportableRTF=true;

	public String getReportName() {
		return reportName;
	}

	public String getReportFriendlyName() {
		return reportFriendlyName;
	}
	
	public String getDownloadFileName() {
		return downloadFileName;
	}

	
	public boolean isPrintExportTable() {
		return printExportTable;
	}

	public abstract String getOptionsPanel(HttpServletRequest request,String reportType); 
	
	public abstract JasperPrint getJasperPrint(HttpServletRequest request,ServletContext context,Connection con);
	
	public abstract JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request,ServletContext context,Connection con);
	
	
	/**
	 * Returns the internal reportName, which is "" until a subclass assigns it.
	 */
	@Override
	public String toString(){
		return reportName;
	}

	public boolean isExportablePDF() {
		return exportablePDF;
	}

	public void setExportablePDF(boolean exportablePDF) {
		this.exportablePDF = exportablePDF;
	}

	public boolean isExportableHTML() {
		return exportableHTML;
	}

	public void setExportableHTML(boolean exportableHTML) {
		this.exportableHTML = exportableHTML;
	}

	public boolean isExportableXLS() {
		return exportableXLS;
	}

	public void setExportableXLS(boolean exportableXLS) {
		this.exportableXLS = exportableXLS;
	}

	public boolean isExportableDOC() {
		return exportableDOC;
	}

	public void setExportableDOC(boolean exportableDOC) {
		this.exportableDOC = exportableDOC;
	}

	public boolean isExportableRTF() {
		return exportableRTF;
	}

	public void setExportableRTF(boolean exportableRTF) {
		this.exportableRTF = exportableRTF;
	}
 
}
