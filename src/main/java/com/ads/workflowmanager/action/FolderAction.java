package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.FolderForm;
import com.ads.workflowmanager.vo.Folder;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.security.AbstractPermissionController;
import com.security.FolderDao;
import com.security.FolderService;
import com.security.HistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class contains methods used for Workflow folder actions like
 * add/edit/delete a workflow folder.
 */
@Controller
@RequestMapping("/folderaction")
public class FolderAction extends AbstractPermissionController {

	/**
	 * Used for creating a workflow folder.
	 * 
	 * @return the response page; the status of the add operation is set as
	 *         request attribute and on success contains the new folder id.
	 */
	@PostMapping("/addFolder.erwin")
	public String addFolder(Folder folder) {
		// FolderService is built from the session user. Only its userDetails is used, as the
		// author id of the history event.
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		FolderService service = new FolderService(user); // NOSONAR
		RequestStatus rs = FolderDao.insertFolder(folder);
		if (rs.isRequestSuccess()) {
			// On success the user object holds the new folder id, and the cast unboxes it.
			int folderId = (int) rs.getUserObject();
			folder.setId(folderId);
			// replaceAll removes every occurrence of the text null from the recorded description,
			// including inside a folder name.
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, folder.toString().replaceAll("null", ""),
					folderId, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID), service.userDetails.getUserId());
			rs.setStatusMessage("Folder is created successfully");
		}else {
			rs.setStatusMessage("Folder Creation failed");
		}
		// The response is success`message`userObject joined by backticks, for example "true`Folder
		// is created successfully`42". On failure the third part is whatever the DAO left in the
		// user object.
		request.setAttribute("responseText", rs.isRequestSuccess() + "`" + rs.getStatusMessage() + "`" + rs.getUserObject());
		return "../responsePage";
	}

	/**
	 * Used for editing a workflow folder.
	 * 
	 * @return the response page; the status message of the edit operation is
	 *         set as request attribute.
	 */
	@PostMapping("/editFolder.erwin")
	public String editFolder(Folder folder) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		FolderService service = new FolderService(user); // NOSONAR
		RequestStatus rs = FolderDao.editFolder(folder);
		if (rs.isRequestSuccess()) {
			// Unlike addFolder, this records the folder's toString unchanged, including any "null"
			// text.
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, folder.toString(), folder.getId(),
					Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID), service.userDetails.getUserId());
			rs.setStatusMessage("Folder is updated successfully");
		}else {
			rs.setStatusMessage("Folder Updation Failed");
		}
		// Only the message is returned, without the success flag, so callers can tell the outcome
		// only from the text.
		request.setAttribute("responseText",rs.getStatusMessage());
		return "../responsePage";
	}

	public String updateFolder() {
		return "LoginPage";
	}

	/**
	 * Used for deleting a workflow folder.
	 * 
	 * @return the response page; the success flag and status message of the
	 *         delete operation are set as request attribute.
	 */
	@PostMapping("/deleteFolder.erwin")
	public String deleteFolder(@RequestParam(name = "folderId") String folderId,
			@RequestParam(name = "operationType") String operationType) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// A non-numeric folderId makes Integer.parseInt throw NumberFormatException before any
		// delete is attempted.
		RequestStatus rs = FolderService.deleteFolder(Integer.parseInt(folderId), operationType);
		// The response is success`message, with no third part.
		request.setAttribute("responseText", rs.isRequestSuccess() + "`" + rs.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * This method is to get list of workflow folders
	 * 
	 * @return String that contains json with list of workflow folders
	 *
	 */
	@PostMapping("/getFoldersCombo.erwin")
	@ResponseBody
	public String getFoldersCombo() {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		JSONObject json = new JSONObject();
		List<FolderForm> allFolders = FolderService.getAllFolders();
		JSONArray options = new JSONArray();
		// The "All" option with value -1 always comes first, even when there are no folders.
		JSONObject allOpt = new JSONObject();
		allOpt.put("value", -1);
		allOpt.put("text", "All");
		options.put(allOpt);
		if (allFolders != null && !allFolders.isEmpty()) {
			for (int i = 0; i < allFolders.size(); i++) {
				JSONObject folder = new JSONObject();
				folder.put("value", allFolders.get(i).getId());
				folder.put("text", allFolders.get(i).getName());
				options.put(folder);
			}
		}
		json.put("options", options);
		request.setAttribute("resultJson", json);
		// Encoded for a JavaScript string context, so the client receives escaped JSON text rather
		// than raw JSON.
		return (ESAPI.encoder().encodeForJavaScript(json.toString()));
	}

	/**
	 * This method is to load form to create/edit folder
	 * 
	 * @return page to display create/edit form
	 *
	 */
	@GetMapping("/loadFolderForm.erwin")
	public String loadFolderForm(@RequestParam(name = "formMode") String formMode,
			@RequestParam(name = "folderId") String folderId) {
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		List<FolderForm> allFolders = FolderService.getAllFolders();
		ArrayList<String> allFoldersNames = new ArrayList<>();
		if ((allFolders != null) && (!allFolders.isEmpty()))
			allFolders.stream().forEach(folder -> allFoldersNames.add(folder.getName()));
		// Any formMode other than new or edit sets neither formMode nor workflowFolder, and the
		// page gets only the names list.
		if ("new".equalsIgnoreCase(formMode)) {
			request.setAttribute("formMode", "new");
		} else if ("edit".equalsIgnoreCase(formMode)) {
			FolderForm selectedFolder = FolderService.getFolder(folderId);
			// In edit mode the folder's own name is taken out of the list, so the list holds only
			// the other folders' names.
			allFoldersNames.remove(selectedFolder.getName());
			request.setAttribute("workflowFolder", selectedFolder);
			request.setAttribute("formMode", "edit");
		}
		request.setAttribute("allFoldersNames", allFoldersNames);
		return "/WorkflowManager/FolderForm";
	}
}
