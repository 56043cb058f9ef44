/*
 * Handles the web requests for a project's documents: it lists them, shows the new, view and edit
 * forms, and adds, updates and deletes document records together with their attached files.
 * Handlers read parameters from the request and the session fields inherited from
 * AbstractPermissionController, and answer by setting request attributes and returning a view
 * name. addProjectDocument and editProjectDocById take an uploaded file's path from the session
 * attribute completePath, check its extension and location, and store it as a relative path. Save
 * and delete results go to ../responsePage as a backtick-separated responseText whose first field
 * is the outcome, empty on some failures.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProjectDocumentForm;
import com.quarazo.util.XSSUtil;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AbstractPermissionController;
import com.security.ProjectService;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/ProjectDocuments")
public class ProjectDocuments extends AbstractPermissionController {

	private static final Logger logger = LogManager.getLogger(ProjectDocuments.class);

	/**
	 * Not mapped to a request path here; it only returns the view name menu.
	 */
	public String menuToolbar() {
		return "menu";
	}

	/**
	 * Looks up the project by the projectId request parameter through ProjectHelper.getProjectById
	 * and exposes its document list as the request attribute projectDocuments.
	 */
	@GetMapping("/getProjectDocuments.erwin")
	public String getProjectDocuments() {

		String projectId = request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		request.setAttribute("projectDocuments", projectHelper.getProjectById(projectId).getProjectDocumentVO());

		return "../loadProjectDocuments";
	}

	/**
	 * Creates a new document record from the form and the uploaded path in the session. The new id
	 * comes from IDGenerator under the key ProjectDocument and is echoed in the success text, e.g.
	 * success`42`New Document Added Successfully.
	 */
	@PostMapping("/addProjectDocument.erwin")
	public String addProjectDocument(ProjectDocumentForm model) {
		String projectDocId = "";			
		
		String approvedDateTime = model.getApprovedDateTime();
		ProjectService pservice = new ProjectService();		
		// A missing or empty approval time defaults to the current time, and the form is updated
		// so the later getApprovedDateTime read sees the same value.
		if (approvedDateTime == null || "".equals(approvedDateTime)) {
			approvedDateTime = ApplicationUtil.getCurrentDateTime();
		}
		model.setApprovedDateTime(approvedDateTime);
		IDGenerator idGen = IDGenerator.getInstance();
		projectDocId = "" + idGen.getNextKey("ProjectDocument");
		String projectDocName = model.getProjectDocName();
		String projectDocType = "";
		String projectDocIntendedUseDesc = model.getProjectDocIntendedUseDesc();
		String projectDocReference = model.getProjectDocReference();
		String projectDocReferenceNo = model.getProjectDocReferenceNo();
		String projectDocOwner = model.getProjectDocOwner();
		String projDocApprovedDateTime = model.getApprovedDateTime();
		String projDocApprovalFlag = "";
		// The form sends 1 for approved; anything else, including null, is stored as N.
		if ("1".equalsIgnoreCase(model.getProjectDocApprovalFlag())) {
			projDocApprovalFlag = "Y";
		} else {
			projDocApprovalFlag = "N";
		}
		String projectId = model.getProjectId();
		String projectDocApprovedByUserName = model.getApprovedBy();
		String projectDocStatus = model.getProjectDocStatus();	
		
		String documentPath;
		String filename = (String) (session.getAttribute("completePath"));
		if (filename != null) {
			// The type is the text after the last dot, e.g. C:/up/plan.pdf gives pdf; a name
			// without a dot yields the whole string, since lastIndexOf returns -1 and substring
			// starts at 0.
			projectDocType = filename.substring(filename.lastIndexOf('.') + 1);
			// A bad extension or location ends the request here, before completePath is removed
			// from the session.
			if (!ApplicationUtil.checkFileExtension(filename) || !ApplicationUtil.isAllowedFilePaths(filename)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "../responsePage";
			}
			// Only the relative form of the path is stored on the record.
			filename = ApplicationUtil.getDocumentRelativePath(filename);
			documentPath = filename;
		} else {
			// Without an upload, the attachment is stored as a single space rather than null or
			// empty.
			documentPath = " ";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdByUserName = userDetails.getUserId();
		
		ProjectDocumentVo projDocVo = new ProjectDocumentVo();
		projDocVo.setProjDocName(projectDocName);
		projDocVo.setProjDocType(projectDocType);
		projDocVo.setProjDocIntededUseDescr(projectDocIntendedUseDesc);
		projDocVo.setProjectDocReference(projectDocReference);
		projDocVo.setProjDocRefNumber(projectDocReferenceNo);
		projDocVo.setProjDocOwner(projectDocOwner);
		projDocVo.setProjDocId(projectDocId);
		projDocVo.setProjId(projectId);
		projDocVo.setCreatedBy(createdByUserName);
		projDocVo.setAttachDoc(documentPath);
		projDocVo.setApprovedBy(projectDocApprovedByUserName);
		projDocVo.setAprovalDate(projDocApprovedDateTime);
		projDocVo.setDocumentStatus(projectDocStatus);
		projDocVo.setApprovalFlag(projDocApprovalFlag);
		
		String documentLink = model.getDocumentLink();		
		projDocVo.setDocumentLink(XSSUtil.sanitizeDocUri(documentLink));

		RequestStatus requestStatus = pservice.saveProjectDocument(projDocVo);
		if (requestStatus.isRequestSuccess() == true) {
			request.setAttribute("responseText", "success`" + projectDocId + "`New Document Added Successfully");
		} else {
			// A failure whose message lacks Create failed is reported as authfailure with the
			// message and status number; one containing it becomes dbfailure with a localized
			// message.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText", "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
			} else {				
				request.setAttribute("responseText",
						"dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
			}			
		}
		// Cleared after both success and failure, so a later request does not pick up this upload
		// again.
		session.removeAttribute("completePath");
		return "../responsePage";
	}

	/**
	 * Not mapped to a path here. It takes projId from the parameter or, failing that, the request
	 * attribute, and turns a stored Y into 1 and anything else into 0 for the docdetails view, the
	 * reverse of the save mapping.
	 */
	public String getProjectDocById() {
		String projId = request.getParameter("projId");
		if (projId == null) {
			projId = (String) request.getAttribute("projId");
		}
		ProjectHelper helper = new ProjectHelper();
		ProjectDocumentVo projVo = helper.getProjectDocById(projId);
		if ("Y".equalsIgnoreCase(projVo.getApprovalFlag())) {
			projVo.setApprovalFlag("1");
		} else {
			projVo.setApprovalFlag("0");
		}
		request.setAttribute("projectVo", projVo);
		request.setAttribute("id", "1");
		return "docdetails";
	}

	/**
	 * Updates an existing document record from the form. The stored path supplies the default type
	 * and attachment when no new file is given, and a replaced file is deleted only after the save
	 * succeeds.
	 */
	@PostMapping("/editProjectDocById.erwin")
	public String editProjectDocById(ProjectDocumentForm model) {
		String approvedDateTime = model.getApprovedDateTime();
		
		if (approvedDateTime == null || "".equals(approvedDateTime)) {
			approvedDateTime = ApplicationUtil.getCurrentDateTime();
		}
		model.setApprovedDateTime(approvedDateTime);
		String projectDocName = model.getProjectDocName();
		String projectDocIntendedUseDesc = model.getProjectDocIntendedUseDesc();
		String projectDocReference = model.getProjectDocReference();
		String projectDocReferenceNo = model.getProjectDocReferenceNo();
		String projectDocOwner = model.getProjectDocOwner();
		String projectDocId = model.getProjectDocId();		
		String projectId = model.getProjectId();			
		
		String fileName = "";
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String oldFileName = databaseUtilDAO.getDocumentDetails(projectDocId, AMMObjectTypes.MM_PROJECT_ID)
				.getObjectDocumentPath();
		// The stored path's extension is the default document type, e.g. docs/spec.docx gives
		// docx; a new file below overrides it.
		int substringIndex = oldFileName.lastIndexOf('.') + 1;
		fileName = oldFileName.substring(substringIndex);
		
		// an uploaded file in the session takes precedence over the form's document
		String filename = (String) this.request.getSession().getAttribute("completePath");
		
		// Without an upload, the document object named in the form is resolved to an absolute
		// path; if that is empty, the old attachment is kept.
		if (filename == null) {
			filename = ApplicationUtil.getDocumentAbsolutePath(model.getProjectDocObject());
		}

		ProjectService pservice = new ProjectService();
		ProjectDocumentVo projDocVo = new ProjectDocumentVo();
		String staleFilePath = null;
		if (!StringUtils.isEmpty(filename)) {
			fileName = filename.substring(filename.lastIndexOf('.') + 1);
			if (!ApplicationUtil.checkFileExtension(filename) || !ApplicationUtil.isAllowedFilePaths(filename)) {
				request.setAttribute("responseText", "failure`Invalid File Format");
				return "../responsePage";
			}
			projDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(filename));
			String oldFilePath = "";
			DatabaseUtilDAO databaseUtilDAO1 = new DatabaseUtilDAO();
			// The stored path is read again here to decide which file, if any, becomes stale.
			oldFilePath = databaseUtilDAO1.getDocumentDetails(projectDocId,
					AMMObjectTypes.MM_PROJECT_ID).getObjectDocumentPath();
			// The old file is deleted after a successful save, only when the new path differs,
			// compared ignoring case, and a stored path exists; a failed delete is logged.
			if (!filename.equalsIgnoreCase(oldFilePath) && !StringUtils.isEmpty(oldFilePath)) {
				staleFilePath = oldFilePath;
			}
		} else {
			// The old path is re-stored in relative form, so an unchanged attachment keeps its
			// path.
			projDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(oldFileName));
		}

		String projectDocStatus = model.getProjectDocStatus();
		String projectDocApprovedByUserName = model.getApprovedBy();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String lastModifiedUserName = userDetails.getUserId();
		String projDocApprovalFlag = "";
		if ("1".equalsIgnoreCase(model.getProjectDocApprovalFlag())) {
			projDocApprovalFlag = "Y";
		} else {
			projDocApprovalFlag = "N";
		}
		String projDocApprovedDateTime = model.getApprovedDateTime();

		projDocVo.setProjDocName(projectDocName);
		projDocVo.setProjDocType(fileName);
		projDocVo.setProjDocIntededUseDescr(projectDocIntendedUseDesc);
		projDocVo.setProjectDocReference(projectDocReference);
		projDocVo.setProjDocRefNumber(projectDocReferenceNo);
		projDocVo.setProjDocOwner(projectDocOwner);
		projDocVo.setProjDocId(projectDocId);
		projDocVo.setProjId(projectId);
		projDocVo.setLastModifiedBy(lastModifiedUserName);
		projDocVo.setDocumentStatus(projectDocStatus);
		projDocVo.setApprovalFlag(projDocApprovalFlag);
		projDocVo.setApprovedBy(projectDocApprovedByUserName);
		projDocVo.setAprovalDate(projDocApprovedDateTime);
		
		String documentLink = model.getDocumentLink();	
		projDocVo.setDocumentLink(XSSUtil.sanitizeDocUri(documentLink));

		// The save updates the document's row; its result decides the response.
		boolean isModify = pservice.saveProjectDocument(projDocVo).isRequestSuccess();
		// A failed save deletes nothing; only after success is the replaced file removed.
		if (isModify) {
			if (staleFilePath != null) {
				File oldFile = SaferFile.getInstance(staleFilePath);
				if (oldFile.exists()) {
					boolean flag = oldFile.delete();
					if (!flag) {
						logger.debug("Failed to delete file");
					}
				}
			}
			// On success both upload attributes are cleared; on failure only completePath is, and
			// the response's first field is left empty.
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("responseText",
					"success`" + projectId + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("responseText",
					"`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
		}
		return "../responsePage";
	}

	/**
	 * Deletes a document record and then its file. The projId parameter must match the record's
	 * project, otherwise nothing is deleted and the failure text is returned; a document id with
	 * no record also takes the failure path.
	 */
	@PostMapping("/deleteProjectDoc.erwin")
	public String deleteProjectDoc() {
		String projDocId = request.getParameter("projDocId");
		String projectId = request.getParameter("projId");
		ProjectService pservice = new ProjectService();
		// The stored file name (blank when the document has no file) is read before the record is
		// deleted.
		ProjectDocumentVo projDocVo = new ProjectHelper().getProjectDocById(projDocId);
		String fileName = projDocVo == null ? null : StringUtils.trimToNull(projDocVo.getAttachDoc());
		// The file is removed only when the record of the project's document was deleted, and only
		// if a name was found and the normalized absolute path exists.
		if (projDocVo != null && projDocVo.getProjId().equals(projectId) && pservice.deleteProjectDocument(projDocVo)) {
			if (!ApplicationUtil.isNullOrEmpty(fileName)) {
				// The stored relative name is turned into an absolute path and normalized, which
				// resolves . and .. segments, before the file is opened.
				fileName = ApplicationUtil.getDocumentAbsolutePath(fileName);
				fileName = FilenameUtils.normalize(fileName);
				File file = SaferFile.getInstance(fileName);
				if (file.exists()) {
					boolean flag = file.delete();
					if (!flag) {
						logger.debug("Failed to delete file");
					}
				}
			}
			// Success starts with true, failure with an empty field.
			request.setAttribute("responseText",
					"true`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdoc"));
		} else {
			request.setAttribute("responseText",
					"`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
		}
		return "../responsePage";
	}
	
	/**
	 * Prepares the empty form with the project's id and name, the names of its existing documents,
	 * and flag new.
	 */
	@GetMapping("/loadNewProjectDocumentForm.erwin")
	public String loadNewProjectDocumentForm() {
		String projectId = request.getParameter("projectId");
		String Name = ApplicationUtil.getProjectName(projectId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("projectName", Name);
		ProjectHelper helper = new ProjectHelper();
		List names = helper.getProjectDcoumentNames(projectId);
		request.setAttribute("projDocNamesList", names);
		request.setAttribute("flag", "new");
		return "../ProjectDocumentForm";
	}

	/**
	 * Loads one document by project and document id for the form in view mode.
	 */
	@GetMapping("/viewProjDocumentDetails.erwin")
	public String viewProjDocumentDetails() {
		String docId = request.getParameter("docId");
		String projectId = request.getParameter("projectId");
		ProjectHelper helper = new ProjectHelper();
		ProjectDocumentVo vo = helper.getProjectDocumentDetails(projectId, docId);
		request.setAttribute("projectVo", vo);
		request.setAttribute("flag", "view");
		return "../ProjectDocumentForm";
	}

	/**
	 * SneakyThrows lets the checked Exception below escape without a throws clause when no
	 * document matches docId and projectId.
	 */
	@SneakyThrows
	@GetMapping("/loadEditProjectDocumentForm.erwin")
	public String loadEditProjectDocumentForm() {
		String docId = request.getParameter("docId");
		String projectId = request.getParameter("projectId");
		
		ProjectHelper helper = new ProjectHelper();
		String Name = ApplicationUtil.getProjectName(projectId);
		ProjectDocumentVo vo = helper.getProjectDocumentDetails(projectId, docId);
		List names = helper.getProjectDcoumentNames(projectId);
		if (vo != null) {
			request.setAttribute("projectVo", vo);
			// The edited document's own name is dropped, so the list holds only the other
			// documents' names; List.remove(Object) removes just the first match.
			names.remove(vo.getProjDocName());
			request.setAttribute("projectId", projectId);
			request.setAttribute("projectDocId", docId);
			request.setAttribute("projectName", Name);
			request.setAttribute("projDocNamesList", names);
			request.setAttribute("flag", "edit");
			return "../ProjectDocumentForm";
		} else {
			throw new Exception("Invalid projectVo");
		}
	}
	
}
