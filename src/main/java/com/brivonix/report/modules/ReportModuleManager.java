/*
 * Holds the process-wide registry of report modules and the helpers they share. The static block
 * registers each module's singleton once, at class load, and lookups scan that list in
 * registration order. A lookup returns a new instance of the matched module's class rather than
 * the registered object. The class also builds the view link used by options panels, decides from
 * the request whether pagination is ignored, and maps a report type to a file extension.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportModuleManager {

	/**
	 * A path relative to the web application; modules resolve it with ServletContext.getRealPath
	 * to find compiled report files and to write generated subreports.
	 */
	public static final String REPORT_DIR = "/reports/";
	public static final String IMAGE_DIR = "/workspace/images/";
	private static final Logger logger = LogManager.getLogger(ReportModuleManager.class);

	/**
	 * Registration order matters: lookups stop at the first match, and adding the same module
	 * twice keeps both entries.
	 */
	private static ArrayList<ReportModule> reportModules = new ArrayList<ReportModule>();

	static {
		addReportModule(IntegrationStatus.getInstance());
		addReportModule(MappingTestingStatus.getInstance());
		addReportModule(ProActiveImpactAnalysis.getInstance());
		addReportModule(ResourceActivity.getInstance());
		addReportModule(SystemDataDictionary.getInstance());
		addReportModule(SystemInfoGroup.getInstance());
		addReportModule(MappingSummary.getInstance());
		addReportModule(ProjectDetailedSummary.getInstance());
		addReportModule(MappingValidation.getInstance());
		addReportModule(ImpactAnalysis.getInstance());
		addReportModule(TableGapAnalysis.getInstance());
		addReportModule(ColumnGapAnalysis.getInstance());
		addReportModule(MappingComparision.getInstance());
		addReportModule(CodesetComparision.getInstance());
		addReportModule(CodemapComparision.getInstance());
		addReportModule(ReferenceTableComparision.getInstance());
		addReportModule(MappingSpecificationGlossary.getInstance());
		addReportModule(MappingPublishHistory.getInstance());
		addReportModule(MetadataDownloadTemplate.getInstance());
		addReportModule(CodesetManagerExportAllExcel.getInstance());
		addReportModule(CategorySubCatExportExcel.getInstance());
		addReportModule(CategoryLevelCodesetsExportExcel.getInstance());
		addReportModule(CodeValuesExportExcel.getInstance());
		addReportModule(CodeMappingsGridExportExcel.getInstance());
		addReportModule(RDMValidationRulesExportExcel.getInstance());
		addReportModule(ReleasePlan.getInstance());
		addReportModule(ConsolidatedImpactAnalysis.getInstance());
		addReportModule(ConsolidatedImpactAnalysisTable.getInstance());
		addReportModule(TestcaseSpecificationSummary.getInstance());
		addReportModule(TestcaseSpecification.getInstance());
		addReportModule(TestcaseStatus.getInstance());
		addReportModule(MappingSummaryExtend.getInstance());
		addReportModule(DataProfilingSummary.getInstance());
		addReportModule(DataProfilingPatternSummary.getInstance());
		addReportModule(SensitiveData.getInstance());
                addReportModule(InvalidAccessViewReport.getInstance());
	}

	/**
	 * Appends without checking for duplicates; the boolean is the List.add result, which is true
	 * for an ArrayList.
	 */
	public static boolean addReportModule(ReportModule reportModule) {
		return reportModules.add(reportModule);
	}

	/**
	 * Removes only the first entry equal to the argument, and returns false if none was found.
	 */
	public static boolean removeReportModule(ReportModule reportModule) {
		return reportModules.remove(reportModule);
	}

	/**
	 * Search for report module by its reportName.
	 *
	 * @param _reportModuleName reportName assigned in the ReportModule.
	 * @return New instance of the matching ReportModule's class, null otherwise.
	 */
	public static ReportModule findReportModuleByName(String _reportModuleName) {
		ReportModule reportModule = null;
		for (ReportModule element : reportModules) {
			if (element.getReportName().equals(_reportModuleName)) {
				reportModule = element;
				break;
			}
		}

		try {
			ReportModule __rMdl = null;
			// A null or unknown name matches nothing, so the method returns null without using
			// reflection.
			if (reportModule != null) {
				Class<?> __repMdlCls = reportModule.getClass();
				// Uses the public no-argument constructor, so each caller gets its own object with
				// the fields that constructor sets; any reflective failure is logged and null is
				// returned.
				__rMdl = (ReportModule) __repMdlCls.newInstance();
			}
			return __rMdl;
		} catch (Exception ex) {
			logger.error("Unable to create instance of Report Module: {} - {}", reportModule, ex.getMessage());
		}
		return null;
	}

	/**
	 * The report module whose class has the given simple name (the name in the links that
	 * buildReportURL builds), as a new instance; null when none is registered under it.
	 */
	public static ReportModule findReportModuleByClassName(String className) {
		for (ReportModule element : reportModules) {
			if (element.getClass().getSimpleName().equals(className)) {
				// Delegates by reportName, so the result is the module registered first under that
				// name, which is this element unless an earlier module shares the name.
				return findReportModuleByName(element.getReportName());
			}
		}
		return null;
	}

	public static String findReportModuleClassNameByName(String _reportModuleName) {
		ReportModule reportModule = findReportModuleByName(_reportModuleName);
		return findReportModuleClassName(reportModule);
	}

	public static String findReportModuleClassName(ReportModule reportModule) {
		if (reportModule != null) {
			return reportModule.getClass().getSimpleName();
		}
		// Returns an empty string rather than null for an absent module, so buildReportURL still
		// produces a link, with an empty class part, when the name is unknown.
		return "";
	}

	/**
	 * Builds the view URL of a report from its underscore separated name and the
	 * "type" value found in the request parameters.
	 *
	 * @param reportName
	 * @return the report view URL
	 */
	public static String buildReportURL(String reportName, String reportParams) {
		String url, type = "";
		// The name must contain an underscore. tokens[0] is the reportName looked up in the
		// registry and tokens[1] becomes the reportName query value; a name without an underscore
		// fails with ArrayIndexOutOfBoundsException on tokens[1].
		String[] tokens = reportName.split("_");
		StringBuilder reportURL = new StringBuilder();
		url = findReportModuleClassNameByName(tokens[0]);
		tokens[1] = ApplicationUtil.removeWhitespce(tokens[1], "");
		String[] __reprs = reportParams.split("&");
		// Only the type parameter is carried over. A later type overrides an earlier one, a bare
		// "type" with no "=" is ignored, and with no type at all the link ends in "type=". For X_Y
		// with params "a=1&type=pdf", the result is viewReport followed by X's class name, then
		// ?reportName=Y&type=pdf, where Y has first passed through removeWhitespce.
		for (String __repr : __reprs) {
			String[] val = __repr.split("=");
			if ("R_CSRF_TOKEN".equals(val[0])) {
				continue;
			}
			if (val.length > 1 && "type".equals(val[0])) {
				type = encodeParamValue(val[1]);
			}
		}
		reportURL.append("viewReport").append(url).append(".acme").append("?").append("reportName").append("=").append(tokens[1])
				.append('&').append("type=").append(type);
		return reportURL.toString();
	}

	/**
	 * Decodes before encoding so that an already encoded value is not encoded twice: "a%20b"
	 * becomes "a b" and then "a+b". A malformed escape such as "%zz" makes the decoder throw, so
	 * the raw text is encoded instead, giving "%25zz".
	 */
	private static String encodeParamValue(String value) {
		String decoded;
		try {
			decoded = URLDecoder.decode(value, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			decoded = value;
		}
		return URLEncoder.encode(decoded, StandardCharsets.UTF_8);
	}

	public static Boolean isIgnorePagination(HttpServletRequest request) {

		String reportType = request.getParameter("reportType");
		String reportType1 = (String) request.getAttribute("reportType");
		// The parameter is compared case-sensitively and the attribute case-insensitively.
		// Pagination is kept (FALSE) when either one is present and names another format. With
		// neither set, or with reportType=excel, the result is TRUE; a parameter of "EXCEL" gives
		// FALSE.
		if ((reportType != null && !"excel".equals(reportType))
				|| (reportType1 != null && !"excel".equalsIgnoreCase(reportType1))) {
			return Boolean.FALSE;
		} else {
			return Boolean.TRUE;
		}
	}

	public static String getReportFriendlyName(String reportFriendlyName, String reportType) {
		// Unknown or null types give an empty string rather than the bare name; "excel" maps to
		// the .xlsx extension.
		if ("html".equals(reportType)) {
			return reportFriendlyName + ".html";
		} else if ("pdf".equals(reportType)) {
			return reportFriendlyName + ".pdf";
		} else if ("excel".equals(reportType)) {
			return reportFriendlyName + ".xlsx";
		} else if ("docx".equals(reportType)) {
			return reportFriendlyName + ".docx";
		} else if ("rtf".equals(reportType)) {
			return reportFriendlyName + ".rtf";
		}
		return "";
	}
}
