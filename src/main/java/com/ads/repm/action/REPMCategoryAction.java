/*
 * Serves the reporting-tree and category screens: each handler reads request parameters, calls a
 * new ReportManager, and either puts results into request attributes for a JSP view or writes a
 * response body directly. The tree loaders share one view and are told apart by the loadFlag
 * attribute, while create, update and delete pass a backtick-separated status string to the shared
 * response page. The class also reads and writes application preferences and e-mail settings, and
 * streams a stored query file after path checks, decryption and Base64 decoding. The request,
 * response and session fields used by several handlers come from the inherited controller base.
 */
package com.ads.repm.action;

import com.ads.api.util.EmailUtil;
import com.ads.repm.form.REPMCategoryForm;
import com.ads.repm.vo.REPMCategory;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.security.Base64Util;
import com.security.AbstractPermissionController;
import com.security.MailSettingsDao;
import com.security.ReportManager;

import jakarta.servlet.http.HttpServletRequest;

import java.io.PrintWriter;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The controller class for category JSP pages.
 **/

@Controller
@RequestMapping("/categoryaction")
public class REPMCategoryAction extends AbstractPermissionController{

	/** Logger for this class. */
	private static final Logger logger = LogManager.getLogger(REPMCategoryAction.class);
	
	/**
	 * reportingTreeType is taken from the request only when it is present, non-empty and not the
	 * literal undefined in any case; otherwise REPORTING_TREE is used. All four tree loaders
	 * return the loadReportingTree view and differ only by loadFlag, which is CATEGORIES here.
	 */
	@GetMapping(value= {"/loadReportingTreeCategories.erwin"})
	public String loadReportingTreeCategories(HttpServletRequest request) {
		String reportingTreeType = "REPORTING_TREE";
		if(request.getParameter("reportingTreeType") != null && 
				!"".equals(request.getParameter("reportingTreeType")) &&
				!"undefined".equalsIgnoreCase(request.getParameter("reportingTreeType"))) {
			reportingTreeType = request.getParameter("reportingTreeType");
		}
		ReportManager manager = new ReportManager();
		java.util.List categoriesList = manager.getCategoriesFor(reportingTreeType);
		request.setAttribute("reportingTreeType", reportingTreeType);
		request.setAttribute("categoriesList", categoriesList);
		request.setAttribute("loadFlag","CATEGORIES");
		request.setAttribute("id",request.getParameter("id"));
		return "../ReportingManager/loadReportingTree";
	}
	
	/**
	 * categoryId must be a decimal integer string; a missing or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	@GetMapping(value= {"/loadCategoryDataToTree.erwin"})
	public String loadCategoryDataToTree(HttpServletRequest request) {
		String categoryId = request.getParameter("categoryId");
		String reportingTreeType = "REPORTING_TREE";
		if(request.getParameter("reportingTreeType") != null && 
				!"".equals(request.getParameter("reportingTreeType")) &&
				!"undefined".equalsIgnoreCase(request.getParameter("reportingTreeType"))) {
			reportingTreeType = request.getParameter("reportingTreeType");
		}
		ReportManager manager = new ReportManager();
		REPMCategory categoryVO = manager.findCategory(Integer.parseInt(categoryId), reportingTreeType);
		request.setAttribute("categoryVo", categoryVO);
		request.setAttribute("loadFlag","CATEGORYDATA");
		request.setAttribute("categoryId",categoryId);
		request.setAttribute("id",request.getParameter("id"));
		request.setAttribute("reportingTreeType", reportingTreeType);
		return "../ReportingManager/loadReportingTree";
	}
	
	/**
	 * Lists one category's reports under loadFlag REPORTS; categoryId must parse as an integer.
	 */
	@GetMapping(value= {"/loadReports.erwin"})
	public String loadReports(HttpServletRequest request) {
		String categoryId = request.getParameter("categoryId");
		// Get the reports of the given category
		ReportManager manager = new ReportManager();
		java.util.List reportVoList = manager.getReports(Integer.parseInt(categoryId));
		request.setAttribute("reportVoList",reportVoList);
		request.setAttribute("loadFlag","REPORTS");
		request.setAttribute("id",request.getParameter("id"));
		request.setAttribute("categoryId",categoryId);
		return "../ReportingManager/loadReportingTree";
	}
	
	/**
	 * Works like loadReports but for dashboards, under loadFlag DASHBOARDS.
	 */
	@GetMapping(value= {"/loadDashboards.erwin"})
	public String loadDashboards(HttpServletRequest request) {
		String categoryId = request.getParameter("categoryId");
		// Get the dashboards of the given category
		ReportManager manager = new ReportManager();
		java.util.List dashboardVoList = manager.getDashboards(Integer.parseInt(categoryId));
		request.setAttribute("dashboardVoList",dashboardVoList);
		request.setAttribute("loadFlag","DASHBOARDS");
		request.setAttribute("categoryId",categoryId);
		request.setAttribute("id",request.getParameter("id"));
		return "../ReportingManager/loadReportingTree";
	}

	@GetMapping(value= {"/loadReportingTreeContextMenu.erwin"})
	public String loadReportingTreeContextMenu() {
		return "../ReportingManager/loadReportingTreeContextMenu";
	}
	
	@GetMapping(value= {"/loadNewCategoryForm.erwin"})
	public String loadNewCategoryForm(HttpServletRequest request) {
		String parentCategoryId = request.getParameter("parentCategoryId");
		String parentCategoryName = request.getParameter("parentCategoryName");

		java.util.List categoriesNames = new java.util.LinkedList();
		// Names are fetched only for a usable parentCategoryId; if it is missing, blank or
		// undefined, the view gets an empty list.
		if(parentCategoryId != null && 
				!"".equals(parentCategoryId.trim()) &&
				!"undefined".equalsIgnoreCase(parentCategoryId)) {
		ReportManager manager = new ReportManager();
		categoriesNames = manager.getCategoryNames(Integer.parseInt(parentCategoryId));
		}
		request.setAttribute("categoriesNames",categoriesNames);
		request.setAttribute("parentCategoryId",parentCategoryId);
		request.setAttribute("parentCategoryName",parentCategoryName);
		request.setAttribute("flag","new");
		return "../ReportingManager/loadReportingCategoryForm";
	}
	
	@PostMapping(value= {"/addCategory.erwin"})
	public String addCategory(REPMCategoryForm model, HttpServletRequest request) {

		REPMCategory categoryVO = new REPMCategory();
		// Both the name and the description must be non-null, because each is trimmed before it is
		// stored.
		categoryVO.setCategoryName(model.getCategoryName().trim());
		categoryVO.setDescription(model.getDescription().trim());
		categoryVO.setParentCategoryName(model.getParentCategoryName());
		int parentId = model.getParentCategoryId();
		// A parentCategoryId of 0 is stored as -1, and any other value is passed through;
		// updateCategory does not apply this mapping.
		if(parentId != 0) {
			categoryVO.setParentCategoryId(parentId);
		} else {
			categoryVO.setParentCategoryId(-1);
		}
		UserDetails userDetails = (UserDetails) session.getAttribute(
				"userDetails");
		ReportManager manager = new ReportManager();
		RequestStatus status = manager.createCategory(categoryVO, userDetails);
		// The response page receives a backtick-separated status: success followed by the
		// manager's user object, or failure followed by its message.
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" +
					status.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" +
					status.getStatusMessage());
		}
		return "../responsePage";
	}

	@PostMapping(value= {"/updateCategory.erwin"})
	public String updateCategory(REPMCategoryForm model) {
		
		REPMCategory categoryVO = new REPMCategory();
		categoryVO.setCategoryName(model.getCategoryName().trim());
		categoryVO.setCategoryId(model.getCategoryId());
		categoryVO.setDescription(model.getDescription().trim());
		categoryVO.setParentCategoryName(model.getParentCategoryName());
		// The parent id is passed unchanged, so 0 stays 0 here.
		categoryVO.setParentCategoryId(model.getParentCategoryId());
				
		ReportManager manager = new ReportManager();
		UserDetails userDetails = (UserDetails) session.getAttribute(
				"userDetails");
		RequestStatus status = manager.updateCategory(categoryVO, userDetails);
		if (status.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" +
					status.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" +
					status.getStatusMessage());
		}
		return "../responsePage";
	}

	@PostMapping(value= {"/deleteCategory.erwin"})
	public String deleteCategory() {
		String categoryId = request.getParameter("categoryId");
		// Delete the category from the database
		ReportManager manager = new ReportManager();
		RequestStatus status = manager.deleteCategory(Integer.parseInt(categoryId));
		if (status.isRequestSuccess()) {
			// On success the reply echoes the id, so categoryId 17 gives success`17.
			request.setAttribute("responseText", "success`" + categoryId);
		} else {
			request.setAttribute("responseText", "failure`" +
					status.getStatusMessage());
		}
		return "../responsePage";
	}	
	
/**
 * Gets Category details based on categoryId and returns attributes
 * of REPMCategory object to the category form view.
 */
	@GetMapping(value= {"/loadCategoryDetails.erwin"})
	public String loadCategoryDetails(HttpServletRequest request) {
		String categoryId = request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId");
		String parentCategoryName = request.getParameter("parentCategoryName");
		// Get category object for given category id from database
		ReportManager manager = new ReportManager();
		// Both parentCategoryId and categoryId must parse as integers.
		java.util.List categoriesNames = manager.getCategoryNames(Integer.parseInt(parentCategoryId));
		REPMCategory categoryVO = manager.getCategory(Integer.parseInt(categoryId));
		String categoryName = categoryVO.getCategoryName();
		// Drops the edited category's own name from its siblings' names; List.remove(Object)
		// removes only the first match, so [A, B, C] with B being edited gives [A, C].
		categoriesNames.remove(categoryName);
		request.setAttribute("categoryVo", categoryVO);
		request.setAttribute("flag","view");
		request.setAttribute("categoriesNames", categoriesNames);
		request.setAttribute("parentCategoryId",parentCategoryId);
		request.setAttribute("parentCategoryName",parentCategoryName);
		return "../ReportingManager/loadReportingCategoryForm";
	}

	@GetMapping(value= {"/loadCategoriesList.erwin"})
	public String loadCategoriesList(HttpServletRequest request) {
		ReportManager manager = new ReportManager();
		java.util.List categoriesList = manager.getAllCategories();
		request.setAttribute("categoriesList",categoriesList);
		return "../ReportingManager/LoadCategoriesListtoGrid";
	}

	@PostMapping(value= {"/getCategoryDataCounts.erwin"})
	@ResponseBody
	public String getCategoryDataCounts() {
		String categoryId = request.getParameter("categoryId");
		ReportManager manager = new ReportManager();
		JSONObject categoryJson = manager.getCategoryJson(Integer.parseInt(categoryId));
		return categoryJson.toString();
	}

	@PostMapping(value= {"/getAppPreferences.erwin"})
	public String getAppPreferences(HttpServletRequest request) {
		String prefName = request.getParameter("prefName");
		// A failure is logged only at debug level and leaves responseText unset.
		try {
			request.setAttribute("responseText", 
					DatabaseUtil.getAppPreferences(prefName));
		} catch (Exception e) {
			logger.debug("Exception Occured " ,e);
		}
		return "../responsePage";
	}

	@PostMapping(value= {"/setAppPreference.erwin"})
	@ResponseBody
	public String setAppPreference() {
		String prefName = request.getParameter("prefName");
		String prefValue = request.getParameter("prefValue");
		// Failures are logged at debug level and otherwise ignored; returning null with
		// @ResponseBody means Spring writes no body.
		try {
			DatabaseUtil.setAppPreference(prefName, prefValue);
		} catch (Exception e) {
			logger.debug("Exception Occured " ,e);
		}
		return null;
	}

	/** The e-mail settings (MailSettingsDao) and the mail command of the objectType asked for. */
	@GetMapping(value= {"/emailSettings.erwin"})
	public String emailSettings(HttpServletRequest request) {
		request.setAttribute("emailSettings", MailSettingsDao.getEmailSettings());
		request.setAttribute("emailCommand", MailSettingsDao.getEmailCommand(request.getParameter("objectType")));
		return "../EmailSettings";
	}

	@PostMapping(value= {"/saveEmailSettings.erwin"})
	@ResponseBody
	public String saveEmailSettings(EmailSettings emailSettings) {
		// Settings are saved under the session user's id before EmailUtil.initEmailService is
		// called; the reply is success once both calls return, and an exception from either
		// propagates.
		new MailSettingsDao().saveEmailSettings(emailSettings, ((UserDetails) session.getAttribute("userDetails")).getUserId());
		EmailUtil.initEmailService();
		return "success";
	}

	/** Stores the shellType, option and code of a mail command of objectType sendMail, mailX or custom. */
	@PostMapping(value= {"/saveEmailCommand.erwin"})
	@ResponseBody
	public String saveEmailCommand() {
		JSONObject command = new JSONObject();
		// Only the first value of each request parameter is copied, so opt=a&opt=b stores opt=a;
		// the reply is the text true or false taken from the save status.
		request.getParameterMap().forEach((name, values) -> command.put(name, values[0]));
		return String.valueOf(MailSettingsDao.saveEmailCommand(command).isRequestSuccess());
	}
	
	@GetMapping(value= {"/downloadQuery.erwin"})
	@ResponseBody
	@SneakyThrows
public String downloadQuery() {
		String filePath = request.getParameter("path");
		// When path is absent, relativePath stays null and filePath becomes empty, so the checks
		// below fall through to the invalid-path reply without calling isInsideBaseFolder;
		// otherwise HTML entities are decoded first, turning &amp; into &, so the checks see the
		// decoded path.
		String relativePath = filePath == null ? null : StringEscapeUtils.unescapeHtml4(filePath);
		filePath = filePath == null? "" : ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + relativePath;
		// All three checks must pass: containment is tested on the relative part, and the
		// allow-list on the full path under the documents base folder.
		if (filePath != null && !"".equals(filePath)
				&& isInsideBaseFolder(relativePath)
				&& ApplicationUtil.isAllowedFilePaths(filePath)) {
			// A rejected extension gets a download named Invalid_File_Path.txt holding a fixed
			// message instead of the file.
			if (!ApplicationUtil.checkFileExtension(filePath)) {
				response.setContentType("application/download");
				response.setHeader("Content-Disposition",
						"attachment; filename=Invalid_File_Path.txt");
				response.getOutputStream().write("Malicious files are not allowed to download".getBytes(ApplicationConstants.CHARACTER_SET_ENCODING));
				return null;
			}
	        SaferFile file =SaferFile.getInstance(filePath);
	        // A missing file gets two localized messages joined by <br>, written before any
	        // download content type is set.
	        if (!file.exists()) {
				response.getOutputStream().write(TextUtil.convertToBytes((
						LanguageUtil.getLangProperty(request.getSession(false), 
								"com.ads.mm.stb.alert.docnotfound"))));
				response.getOutputStream().write(TextUtil.convertToBytes("<br>"));
				response.getOutputStream().write(TextUtil.convertToBytes((
						LanguageUtil.getLangProperty(request.getSession(false), 
								"com.ads.mm.stb.alert.plsreptoadmin"))));
				return null;
			}
	        response.setContentType("application/download");
	        StringBuilder query = new StringBuilder();
	        // The download name reuses the stored file's base name and extension.
	        TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(filePath), FilenameUtils.getExtension(filePath));
	        CryptoLibrary cObj = new CryptoLibrary();
	        // Only the first element read from the file is used: it is decrypted with
	        // CryptoLibrary and then Base64-decoded to give the query text.
	        List fileData = TextUtil.getDataFromFile(filePath);
	        query.append(Base64Util.decodeString(cObj.decrypt((String)fileData.get(0))));
	        response.getOutputStream().write(TextUtil.convertToBytes(query.toString()));
		} else {
			response.setContentType("application/download");
			response.setHeader("Content-Disposition",
					"attachment; filename=Invalid_File_Path.txt");
			response.getOutputStream().write("File Path is invalid".getBytes(ApplicationConstants.CHARACTER_SET_ENCODING));
		}
		// The body has already been written to the output stream, so null is returned;
		// @SneakyThrows lets checked I/O exceptions escape without being declared.
		return null;
}

/**
 * Accepts a path only if, after normalization, it has no root and does not begin with a parent
 * step: reports/q.sql passes, a/../../x normalizes to ../x and fails, and /etc/x has a root and
 * fails. A string the platform cannot parse as a path gives false.
 */
private static boolean isInsideBaseFolder(String relativePath) {
		try {
			Path rel = Paths.get(relativePath).normalize();
			return rel.getRoot() == null && !rel.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
}

@SneakyThrows
public String getKeyValuesJSONObject() {
		
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		ReportManager manager = new ReportManager();
		JSONObject keyValuesJSON =
			manager.getKeyValues(objectTypeId, objectId);
		PrintWriter out = response.getWriter();
		out.print(keyValuesJSON.toString());
		return null;
	}
}
