/*
 * Spring controller behind the system-document screens. Each handler sets request attributes and
 * returns a view name for the add, list, detail, validate, save, edit and delete actions. The save
 * and edit handlers expect the uploaded file's path in the session attribute completePath. They
 * check its extension and location, store a relative path and the file type on the form, then
 * remove that attribute. Lookups and writes go through SystemResourceHelper and
 * CodeValueListFilter.
 */
package com.brivonix.systemmanager.servlets;

import com.ads.forms.SystemDocumentForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.CodeValueListFilter;
import com.security.AbstractPermissionController;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 *  Servlet to handle system documents added in system manager
 * 
 */


@Controller
public class SystemManagerDocuments extends AbstractPermissionController {

	private static final Logger logger = LogManager.getLogger(SystemManagerDocuments.class);
	
	@GetMapping("/systemmanagerdocuments/addNewSystemDocument.erwin")
	public String addNewSystemDocument(@RequestParam(name = "systemId") String systemId) {
		CodeValueListFilter codeValueListFilter = new CodeValueListFilter();
		request.setAttribute("systemName", codeValueListFilter.getSystemName(systemId));
		return "../AddSystemDocument";
	}

	@GetMapping("/systemmanagerdocuments/loadSystemDocuments.erwin")
	public String loadSystemDocuments(@RequestParam(name = "systemId") String systemId) {
		CodeValueListFilter codeValueListFilter = new CodeValueListFilter();
		// The system id is trimmed before the lookup; the list comes from getSystemDocumentVO on
		// the returned details.
		request.setAttribute("systemDocuments", codeValueListFilter.loadSystemDocumentDetails(systemId.trim()).getSystemDocumentVO());
		return "../loadSystemDocuments";
	}

	@PostMapping("/systemmanagerdocuments/deleteSystemDocument.erwin")
	public String deleteSystemDocument(@RequestParam(name = "systemDocumentId") String sysDocId,
			@RequestParam(name = "systemId") String sysId) {
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		// The stored URL is read first, so the file path is still at hand for cleanup once
		// deleteSystemDoc succeeds.
		String systemDocURL = systemResourceHelper.getSystemDocURL(sysId, sysDocId);
		boolean deleteSystemDoc = systemResourceHelper.deleteSystemDoc(sysDocId, sysId);
		if (deleteSystemDoc) {

			// A null or empty URL means there is no file to remove; the database result alone
			// decides the response.
			if (!ApplicationUtil.isNullOrEmpty(systemDocURL)) {
				// The stored URL is relative. getDocumentAbsolutePath resolves it, and
				// FilenameUtils.normalize collapses . and .. segments.
				File docFile = SaferFile.getInstance (FilenameUtils.normalize( ApplicationUtil.getDocumentAbsolutePath(systemDocURL)));
				if (docFile.exists()) {
					// A failed file delete is only logged at debug level, and the response still
					// reports success.
					if (!docFile.delete()) {
						SystemManagerDocuments.logger.debug("Failed to delete file");
					}
				}
			}

			// responseText holds a status token and a localized message, separated by a backtick;
			// the failure branch leaves the token empty.
			request.setAttribute("responseText", "Success`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succudelsysdoc"));
		} else {
			request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtodeldoc"));
		}

		return "../responsePage";

	}

	@GetMapping("/systemmanagerdocuments/getSystemDocViewById.erwin")
	public String getSystemDocViewById(@RequestParam(name = "sysDocId") String sysDocId,
			@RequestParam(name = "option") String option) {
		CodeValueListFilter codeValueListFilter = new CodeValueListFilter();
		SystemDocumentVO systemDocById = new SystemResourceHelper().getSystemDocById(sysDocId);
		// The flag is rewritten for the view: Y in any case becomes 1, and any other value,
		// including null, becomes 0.
		if ("Y".equalsIgnoreCase(systemDocById.getApprovalReqdFlag())) {
			systemDocById.setApprovalReqdFlag("1");
		} else {
			systemDocById.setApprovalReqdFlag("0");
		}
		request.setAttribute("systemDocId", sysDocId);
		request.setAttribute("documentDetails", systemDocById);
		request.setAttribute("systemName", codeValueListFilter.getSystemName(systemDocById.getSysId()));

		// The value edit, in any case, selects the edit form; every other option shows the
		// read-only details.
		if ("edit".equalsIgnoreCase(option)) {
			return "../loadSysDocEditDetails";
		} else {
			return "../SystemDocumentDetails";
		}
	}

	@PostMapping("/systemmanagerdocuments/validateSystemDocName.erwin")
	public String validateSystemDocName(@RequestParam(name ="systemDocName") String systemDocName, @RequestParam(name="systemId") String systemId) {
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		// Both inputs are trimmed, and the helper's result is sent back as the response text
		// unchanged.
		request.setAttribute("responseText", systemResourceHelper.validateSysteDocName(systemDocName.trim(), systemId.trim()));
		return "../responsePage";
	}

	@GetMapping("/newSystemDocEmpty.erwin")
	public String newSystemDocEmpty() {
		return "/systemmanager/systemdocumententry";
	}
	@GetMapping("/editSystemDocEmpty.erwin")
	public String editSystemDocEmpty() {
		return "/systemmanager/systemdocumentedit";
	}
	
	@PostMapping("/saveSystemDocuments.erwin")
	public String saveSystemDocuments(@RequestParam(name ="fileName") String fileNameStr,@RequestParam(name = "stmId") String systemId,@RequestParam(name = "systemName") String systemName,
			SystemDocumentForm systemDocumentForm) {

		String apprvlDtTme = systemDocumentForm.getApprovalDateTime();
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		RequestStatus requestStatus;
		// A null, empty or "Invalid Date" approval time is replaced by the current time, formatted
		// with DateFormatUtil's Java pattern. Any other value is kept as typed, whereas the edit
		// handler reformats it.
		if ((apprvlDtTme == null) || "".equals(apprvlDtTme) || "Invalid Date".equals(apprvlDtTme)) {

			apprvlDtTme = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(),
					DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
		}
		systemDocumentForm.setApprovalDateTime(apprvlDtTme);

		// Requires userDetails in the session; without it, this line throws NullPointerException.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		// A null path means the document is saved without a file.
		String completePath = (String)session.getAttribute("completePath");
		String fileName ="";
		String sysDocObject ="";
		String fileType ="";
		String fileTyp = "";
		if (null != completePath) {
			final SaferFile uploadedFile = SaferFile.getInstance(completePath);
			fileName = uploadedFile.getName();
			// The type is the text after the last dot, so report.v2.pdf gives pdf. With no dot,
			// lastIndexOf returns -1, the start becomes 0, and the whole name becomes the type.
			int fileDotPos = fileName.lastIndexOf('.') + 1;
			fileType = fileName.substring(fileDotPos);
			// The file is rejected if either the extension or the location check fails, before
			// anything is saved.
			if (!ApplicationUtil.checkFileExtension(completePath)
					|| !(ApplicationUtil.isAllowedFilePaths(completePath))) {

				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "/Errorpage";

			}
			sysDocObject = ApplicationUtil.getDocumentRelativePath(completePath);
		} else {

			// A single space, not an empty string, is stored as the object when no file was
			// uploaded.
			sysDocObject = " ";

		}
		// responseId comes from the form's system id, not from the stmId parameter.
		String formSystemId = systemDocumentForm.getSystemId();
		systemDocumentForm.setSystemId(formSystemId);
		systemDocumentForm.setCreatedBy(userId);
		systemDocumentForm.setSystemDocObject(sysDocObject);
		fileTyp = fileType;
		systemDocumentForm.setSysDocType(fileTyp);

		requestStatus = systemResourceHelper.addSystemDocuments(systemDocumentForm);

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddnewsysdoc"));

			request.setAttribute("responseId", formSystemId);
		} else {
			// A status message without the text "Create failed" is shown as an authorization
			// failure together with the status number; one containing it is reported as a database
			// failure.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText",
						"authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
			} else {
				request.setAttribute("responseText",
						"dbfailure`" + LanguageUtil.getLangProperty(session, ""));
			}
		}

		// Clears the uploaded path so a later save or edit cannot reuse it. The error-page return
		// above exits before this line, so a rejected path stays in the session.
		session.removeAttribute("completePath");

		return "/systemmanagersuccesspage";
	
	}
	@PostMapping("/editSystemDocumentById.erwin")
	public String editSystemDocumentById(@RequestParam(name = "stmId") String systemId,
			@RequestParam(name = "systemName") String systemName, @RequestParam(name = "isNewDoc") Boolean isNewDoc,
			@RequestParam(name = "sysDocId") Integer sysDocId, SystemDocumentForm systemDocumentForm) {
		// Like save, this requires userDetails in the session.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String fileName = "";
		String sysDocObject = "";
		
		// Fetch approval date-time
		String apprvlDtTme = systemDocumentForm.getApprovalDateTime();
		// The previous file location is captured before updateSystemDocument runs, so the old file
		// can be deleted afterwards. It uses the form's sysDocId, not the sysDocId request
		// parameter.
		String prevSysDocObject = new SystemResourceHelper().getSystemDocURL(systemDocumentForm.getSystemId(),
				String.valueOf(systemDocumentForm.getSysDocId()));
		String prevFileAbsPath = FilenameUtils.normalize(ApplicationUtil.getDocumentAbsolutePath(prevSysDocObject));

		// Format the given approval date-time, or use the current date-time if none is given
		apprvlDtTme = (apprvlDtTme == null || "".equals(apprvlDtTme))
				? ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(),
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))
				: ApplicationUtil.convertDate(apprvlDtTme,
						DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

		// Both a supplied and a defaulted approval time go through convertDate here; "Invalid
		// Date" gets no special case, unlike in save.
		systemDocumentForm.setApprovalDateTime(apprvlDtTme);
		String formSystemId = systemDocumentForm.getSystemId();
		String completePath;
		completePath = (String) session.getAttribute("completePath");
		// With no new upload, the form's existing relative object path is resolved to an absolute
		// one. An unchanged document therefore passes the same extension and location checks as a
		// new file.
		if (completePath == null) {
			sysDocObject = ApplicationUtil.getDocumentAbsolutePath(systemDocumentForm.getSystemDocObject());
			completePath = sysDocObject;
		}

		// An empty path skips the checks and leaves the form's object and type as submitted.
		if (completePath != null && completePath.length() > 0) {
			final SaferFile uploadedFile = SaferFile.getInstance(completePath);
			fileName = uploadedFile.getName();
			// Same rule as save: for example, a.b.txt gives txt, and a name without a dot gives
			// the whole name.
			int fileDotPos = fileName.lastIndexOf('.') + 1;
			String fileType = fileName.substring(fileDotPos);
			if (!ApplicationUtil.checkFileExtension(completePath)
					|| !(ApplicationUtil.isAllowedFilePaths(completePath))) {

				request.setAttribute("List", "Malicious files are not allowed to upload");
				request.setAttribute("option", "exp");
				request.setAttribute("flag", "DallelorWin");
				return "/Errorpage";
			}
			systemDocumentForm.setSysDocType(fileType);
			// The path is stored back as relative, whether it came from the session or from the
			// form.
			systemDocumentForm.setSystemDocObject(ApplicationUtil.getDocumentRelativePath(completePath));
		}

		systemDocumentForm.setSystemId(formSystemId);
		systemDocumentForm.setCreatedBy(userId);
		// Both createdBy and lastModifiedBy are set to the current user on every edit.
		systemDocumentForm.setLastModifiedBy(userId);
		SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
		boolean updateSystemDocument = systemResourceHelper.updateSystemDocument(systemDocumentForm);
		if (updateSystemDocument) {
			SaferFile prevUploadedFile;
			// The old file is deleted only when isNewDoc is true, its path is non-empty, and it
			// lies in an allowed location. A failed delete is only logged.
			if (isNewDoc && prevFileAbsPath != null && !prevFileAbsPath.isEmpty()
					&& ApplicationUtil.isAllowedFilePaths(prevFileAbsPath)) {
				
				prevUploadedFile = SaferFile.getInstance(prevFileAbsPath);
				if (prevUploadedFile.exists()) {
					if (!prevUploadedFile.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			request.setAttribute("responseId", formSystemId);
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succupdatesysdoc"));
		} else {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoupdatedoc"));
			// On failure, responseText carries the document id rather than a message, and the
			// localized error goes in List.
			request.setAttribute("responseText", systemDocumentForm.getSysDocId());
		}
		session.removeAttribute("completePath");
		return "/systemmanagersuccesspage";
	}

}
