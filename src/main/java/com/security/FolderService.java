/*
 * Static entry points that create a FolderDao and delegate listing, fetching and deleting folders
 * to it. deleteFolder either validates or deletes depending on mode, and after a successful
 * deletion also removes the folder's history events.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.form.FolderForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * class for all methods needed for folder
 *
 */
public class FolderService {

    public final UserDetails userDetails;

    public FolderService(UserDetails userDetails) {
        super();
        this.userDetails = userDetails;
    }

    public static List<FolderForm> getAllFolders() {
        FolderDao folderDao = new FolderDao();
        return folderDao.getAllFolders();
    }

    public static FolderForm getFolder(String folderId) {
        FolderDao folderDao = new FolderDao();
        return folderDao.getFolder(folderId);
    }

    public static RequestStatus deleteFolder(int id, String mode) {

        RequestStatus objRequestStatus = null;
        FolderDao folderDao = new FolderDao();
        // Calling equalsIgnoreCase on the constant means a null mode goes to the delete branch, as
        // does any value other than "VALIDATE" in any case.
        if ("VALIDATE".equalsIgnoreCase(mode)) {
            objRequestStatus = FolderDao.canDeleteFolder(id);
        } else {
            objRequestStatus = FolderDao.deleteFolder(id);
            if (objRequestStatus.isRequestSuccess()) {
                // History is removed only after the row deletion succeeds, so a failed delete
                // keeps its audit trail.
                HistoryDao.deleteHistoryEvent(id, Integer.parseInt(AMMObjectTypes.ADS_WORKFLOW_FOLDER_ID));
            }
        }
        return objRequestStatus;
    }
}
