/*
 * Builds the side-by-side reference table comparison report. The comparison rows come from a query
 * string stored in the session. Their column labels drive a details subreport layout that is
 * generated in code and compiled to a shared file in the report directory, and the precompiled
 * main report is then filled. A second named query lists the columns that do not match between the
 * two tables. Both result sets reach the report as data source parameters, while the fill itself
 * receives the JDBC connection.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.security.ReferenceDatasetService;
import com.security.ReferenceDatasetServiceImpl;
import com.security.ReportDesignBuilder;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReferenceTableComparision extends ReportModule {

	private static ReferenceTableComparision instance = new ReferenceTableComparision();

	/**
	 * Guards the compile-to-file, load and fill steps, because every request writes the same
	 * ReferenceTableComparisionDetails.jasper file; without it, one request could overwrite the
	 * subreport while another is still filling with it.
	 */
	private static final Object SUBREPORT_LOCK = new Object();

	public static ReferenceTableComparision getInstance() {
		return instance;
	}

	public ReferenceTableComparision() {
		this.reportName = "REFERENCETABLECOMPARISION";
		this.reportFriendlyName = "Report_ReferenceTable_Comparision";
		this.downloadFileName = "ReferenceTable_Comparision_Report";
		this.reportDescription = "ReferenceTableComparisionReport.jasper";
		// Turns off the DOC and RTF export flags inherited from ReportModule for this report.
		this.setExportableDOC(false);
		this.setExportableRTF(false);
	}

	@Override
	public String getOptionsPanel(HttpServletRequest request, String reportURL) {
		// Emits only the refreshReport script, which navigates the page to the given location; no
		// filter controls are shown.
		StringBuilder sb = new StringBuilder();
		sb.append("<script>");
		sb.append("function refreshReport(location) {");
		sb.append("document.location = location;");
		sb.append("}");
		sb.append("</script>");
		return sb.toString();
	}

	@Override
	public JasperPrint getJasperPrint(HttpServletRequest request, ServletContext servletContext, Connection con) {
		JasperReport jasperReport = null;
		File reportFile = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		CallableStatement cstmt = null;
		ResultSet categoryRs = null;
		String referenceTableId1, referenceTableId2, referenceTableName1, referenceTableName2, category1, category2;
		String query = null;
		referenceTableId1 = request.getParameter("tableId1");
		referenceTableId2 = request.getParameter("tableId2");
		referenceTableName1 = request.getParameter("objectName");
		referenceTableName2 = request.getParameter("objectName1");
		category1 = request.getParameter("categoryId1");
		category2 = request.getParameter("categoryId2");
		// The query text must already have been stored in this session under
		// rdmcomparequerystring; getSession() creates a session if none exists.
		query = (String) request.getSession().getAttribute("rdmcomparequerystring");
		try {
			// ApplicationUtil.executeQuery returns both the open ResultSet and its
			// CallableStatement in a map, so the finally block can release the two together.
			HashMap resultSetMap = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) resultSetMap.get("ResultSet");
			cstmt = (CallableStatement) resultSetMap.get("CallableStatement");

			// Labels rather than names are read, so the column aliases in the stored query are
			// what the generated layout is built from.
			List<String> columns = getColumnLabels(rs);

			JasperDesign jasperDesign = null;
			JasperDesign jasperDesignRef = new JasperDesign();
			jasperDesignRef.setName("ReferenceTableComparisionDetails");
			// A page of 842 by 595 points is A4 in landscape; the column width of 802 is that
			// width minus the 20-point left and right margins.
			jasperDesignRef.setPageWidth(842);
			jasperDesignRef.setPageHeight(595);
			jasperDesignRef.setOrientation(OrientationEnum.LANDSCAPE);
			jasperDesignRef.setColumnWidth(802);
			jasperDesignRef.setColumnSpacing(2);
			jasperDesignRef.setLeftMargin(20);
			jasperDesignRef.setRightMargin(20);
			jasperDesignRef.setTopMargin(20);
			jasperDesignRef.setBottomMargin(20);
			jasperDesignRef.setTitleNewPage(false);
			jasperDesignRef.setFloatColumnFooter(true);
			jasperDesignRef.setSummaryNewPage(false);
			jasperDesignRef.addStyle(ReportDesignBuilder.createDefaultStyle());
			jasperDesignRef.addStyle(ReportDesignBuilder.createHeaderStyle());
			jasperDesignRef.addStyle(ReportDesignBuilder.createDetailStyle());
			// The columns, summary band and detail band are all built from the same label list, in
			// the column order of the query.
			ReportDesignBuilder.addColumns(jasperDesignRef, columns);
			ReportDesignBuilder.addSummaryBand(jasperDesignRef, columns.size());
			ReportDesignBuilder.addDetailBand(jasperDesignRef, columns);
			jasperDesign = jasperDesignRef;
			synchronized (SUBREPORT_LOCK) {
			// Compiling overwrites the file on every call, so the subreport is rebuilt from the
			// current query's columns each time.
			JasperCompileManager.compileReportToFile(jasperDesign, servletContext.getRealPath(ReportModuleManager.REPORT_DIR + "ReferenceTableComparisionDetails.jasper"));

			reportFile = new File(servletContext.getRealPath(ReportModuleManager.REPORT_DIR + reportDescription));
			if (!reportFile.exists()) {
				throw new JRRuntimeException(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.file") + reportDescription
						+ LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.notfound"));
			}
			jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
			// tableId1 and tableId2 are bound as strings to placeholders 1 and 2 of the named
			// mismatch query, in that order.
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.reports.module.getmismatchtablecols");

			pstmt.setString(1, referenceTableId1);
			pstmt.setString(2, referenceTableId2);
			categoryRs = pstmt.executeQuery();

			ReferenceDatasetService referenceDatasetService = new ReferenceDatasetServiceImpl();
			// Integer.valueOf throws NumberFormatException when categoryId1 or categoryId2 is
			// missing or not numeric, for example "abc"; the catch below logs it and the method
			// returns null.
			String structure1 = referenceDatasetService.getDatasetNameById(Integer.valueOf(category1));
			String structure2 = referenceDatasetService.getDatasetNameById(Integer.valueOf(category2));

			Map params = new HashMap();
			params.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
			params.put("TABLENAME1", referenceTableName1);
			params.put("TABLENAME2", referenceTableName2);
			// The dataset names are HTML-escaped before they become parameters, while the two
			// table names are passed in as received.
			params.put("STRUCTURE1", ApplicationUtil.escapeHtmlChars(structure1));
			params.put("STRUCTURE2", ApplicationUtil.escapeHtmlChars(structure2));
			params.put("DETAILS_RS", new JRResultSetDataSource(rs));
			params.put("SUMMERY_RS", new JRResultSetDataSource(categoryRs));
			params.put("LICENSEDTO", Authorizer.getCompanyName());
			params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Acme Corp. All rights reserved");
			params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));

			System.out.println(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.mapreppara") + params);

			// The return sits inside the synchronized block, so the lock is held for the whole
			// fill and is released only once the report is complete or an exception leaves the
			// block.
			return JasperFillManager.fillReport(jasperReport, params, con);
			}
		} catch (NumberFormatException | SQLException | JRException | JRRuntimeException e) {
			logger.error("Exception Occured ", e);
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
		} finally {
			// This runs after the fill has consumed both sets: the mismatch result set and
			// statement are released first, then the comparison result set with its callable
			// statement.
			ADSConnectionPool.release(categoryRs, pstmt);
			ADSConnectionPool.release(rs, cstmt);
		}
		return null;
	}

	@Override
	public JasperPrint getJasperPrintReport(ReportHelper reportHelper, HttpServletRequest request, ServletContext servletContext, Connection con) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Walks the result-set metadata from index 1 through getColumnCount, since JDBC columns are
	 * 1-based, and keeps the query's column order. If the metadata cannot be read, the error is
	 * logged only at debug level and null is returned.
	 */
	private List<String> getColumnLabels(ResultSet rs) {
		List<String> listOfSelectedColumn = null;
		try {
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			int colCount = resultSetMetaData.getColumnCount();
			listOfSelectedColumn = new LinkedList<>();
			for (int i = 1; i <= colCount; i++) {
				listOfSelectedColumn.add(resultSetMetaData.getColumnLabel(i));
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return listOfSelectedColumn;
	}
}
