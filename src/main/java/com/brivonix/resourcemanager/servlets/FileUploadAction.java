package com.brivonix.resourcemanager.servlets;

import com.ads.services.webservice.rest.helper.FileResourceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * The upload step of the forms that attach a file (a user's picture, a project or system
 * document): the file is stored below the documents folder and its path is put into the session's
 * "completePath", where UserSettingsAction, ProjectDocuments and SystemManagerDocuments read it; a
 * business entity type's icon (uploadFor=BUSINESS_ENTITY_TYPES) into "BUSINESS_ENTITY_TYPES", where
 * BusinessEntityTypeAction reads it.
 */
@Controller
public class FileUploadAction extends AbstractPermissionController {

	/**
	 * Only a successful upload writes to the session, so after a failed upload the path of the
	 * previous one stays where the forms read it.
	 */
	@PostMapping("/uploadFile.erwin")
	public String uploadFile(@RequestParam(name = "upload") MultipartFile upload) {
		// The file is stored under the name the browser sent. On success the status's user object
		// is the stored path, which is turned into an absolute path below.
		RequestStatus status = new FileResourceHelper(request).upload(upload, upload.getOriginalFilename());
		if (status.isRequestSuccess()) {
			// Any uploadFor other than BUSINESS_ENTITY_TYPES, missing included, fills
			// "completePath".
			session.setAttribute("BUSINESS_ENTITY_TYPES".equals(request.getParameter("uploadFor")) ? "BUSINESS_ENTITY_TYPES" : "completePath",
					ApplicationUtil.getDocumentAbsolutePath((String) status.getUserObject()));
		}
		// The success flag and the message are joined by a backtick, e.g. "false`" followed by the
		// helper's message.
		request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
		return "responsePage";
	}
}
