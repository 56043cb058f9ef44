/*
 * Service layer for reference categories, shown to users as folders. Each method creates a new
 * ReferenceCategoryDao, delegates to it, and turns a DaoException into a debug log plus a fallback
 * value: FAILURE, an empty list, "", a boolean, or the passed-in object. Methods that change a
 * folder record an RDMHistory entry through RdmHistoryService, but only after the DAO reports
 * success. They read the stored record first when the history needs its old values.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReferenceCategoryServiceImpl implements ReferenceCategoryService {
	private static final Logger logger = LogManager.getLogger(ReferenceCategoryServiceImpl.class);
	@Override
	public final RequestStatus insertCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		ReferenceDatasetService referenceDatasetService = new ReferenceDatasetServiceImpl();
		try {
			RequestStatus requestStatus = referenceCategoryDao.insertReferenceCategory(referenceCategory);
			// Code to add history
			if(requestStatus.isRequestSuccess()){
				RdmHistoryService historyService = new RdmHistoryService();
				RDMHistory history = new RDMHistory();
				history.setCreatedDate(referenceCategory.getCreatedDate());
				history.setCreatedBy(referenceCategory.getCreatedBy());
				history.setModifiedBy(referenceCategory.getCreatedBy());
				history.setModifiedDate(referenceCategory.getCreatedDate());
				history.setNewName(referenceCategory.getReferenceCategoryName());
				// A parent id of 0 marks a top-level folder with hierarchy "/". Otherwise the
				// hierarchy is the name returned by getDatasetNameById for the parent id.
				if(referenceCategory.getReferenceParentCategoryId() == 0){// case for the folder
					history.setChangeDescription("FOLDER CREATED");
					history.setHierarchy("/");
				}else{
					history.setHierarchy(referenceDatasetService.getDatasetNameById(referenceCategory.getReferenceParentCategoryId()));
					history.setChangeDescription("SUB FOLDER CREATED");
				}
				historyService.saveHistory(history);
			}
			return requestStatus;
		} catch (DaoException e) {
			logger.debug("Exception Occured ",e);
			return RequestStatus.FAILURE;
		}
		
	}
	
	@Override
	public final List<ReferenceCategory> getAllCategories() {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.getReferenceCategories();
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
			return new ArrayList<ReferenceCategory>();
			
		}
	}
	
	@Override
	public final List<ReferenceCategory> getCategoriesById(int referenceTableCategoryId) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.retrieveReferenceSubCategories(referenceTableCategoryId);
			
	} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
			return new ArrayList<ReferenceCategory>();
			
		}
	}
	
	@Override
	public final boolean deleteCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			List<String> existingCategoryNames = referenceCategoryDao.retrieveAllCategoryNames(referenceCategory);
			// Returns true when the lowercased name is among the retrieved names, so a match needs
			// the list to hold that lowercase form. A DAO failure also answers true.
			if (!existingCategoryNames.contains(referenceCategory.getReferenceCategoryName().toLowerCase())) {
				return false;
			} else {
				return true;
			}
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
			return true;
		}
	}
	
	@Override
	public final ReferenceCategory getCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.retrieveCategoryNameAndDesc(referenceCategory);
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		}
		// On failure the caller gets back its own argument unchanged instead of stored values.
		return referenceCategory;
	}
	
	@Override
	public final boolean deactivateCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			// The stored record is read before the update so the history can still record the old
			// name and the original creator.
			ReferenceCategory oldReferenceCategory = referenceCategoryDao.retrieveCategoryNameAndDesc(referenceCategory);
			boolean requestStatus = referenceCategoryDao.updateReferenceCategory(referenceCategory);
			// Code to add history
			if(requestStatus){
				RdmHistoryService historyService = new RdmHistoryService();
				RDMHistory history = new RDMHistory();
				history.setCreatedBy(oldReferenceCategory.getCreatedBy());
				history.setCreatedDate(oldReferenceCategory.getCreatedDate());
				history.setModifiedBy(referenceCategory.getModifiedBy());
				history.setNewName(referenceCategory.getReferenceCategoryName());
				history.setChangeDescription("FOLDER EDITED");
				history.setOldName(oldReferenceCategory.getReferenceCategoryName());
				historyService.saveHistory(history);
			}
			return requestStatus;
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
			return false;
		}
	}
	
	@Override
	public final boolean checkCategoryName(ReferenceCategory referenceCategory, String existingName) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			List<String> existingCategoryNames = referenceCategoryDao.retrieveAllCategoryNames(referenceCategory);
			String currentName = referenceCategory.getReferenceCategoryName();

			// True only when the name clashes with another category. For stored ["finance"], the
			// name "Finance" with existingName "finance" gives false, while existingName "hr"
			// gives true.
			if (existingCategoryNames.contains(currentName.toLowerCase())) {
				return !existingName.equalsIgnoreCase(currentName);
			} else {
				return false;
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ",e);
			// A lookup failure answers true, which treats the name as clashing.
			return true;
		}
	}
	
	@Override
	public final RequestStatus updateCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			// Read before deleteReferenceCategory so the history can take the created date from
			// the stored record.
			ReferenceCategory dbReferenceCategoryObject = referenceCategoryDao.retrieveCategoryNameAndDesc(referenceCategory);
			requestStatus = referenceCategoryDao.deleteReferenceCategory(referenceCategory);
			if(requestStatus.isRequestSuccess()){
				RdmHistoryService historyService = new RdmHistoryService();
				RDMHistory history = new RDMHistory();
				history.setCreatedDate(dbReferenceCategoryObject.getCreatedDate());
				history.setCreatedBy(referenceCategory.getCreatedBy());
				history.setModifiedBy(referenceCategory.getCreatedBy());
				history.setNewName(referenceCategory.getReferenceCategoryName());
				history.setChangeDescription("FOLDER DELETED");
				historyService.saveHistory(history);
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ",e);
			// The RequestStatus made above is flagged as failed, so the method never returns null.
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}
	
	@Override
	public final boolean checkCategoryDuplicate(ReferenceCategory referenceCategory) {
		ReferenceDatasetDaoImpl refDao = new ReferenceDatasetDaoImpl();

		try {
			ReferenceDataset refDataset = new ReferenceDataset();
			// The lookup is filtered to active datasets under this category. The method returns
			// true only when none exist.
			refDataset.setTableStatus("Active");
			refDataset.setReferenceTableCategoryId(referenceCategory.getReferenceCategoryId());
			List<ReferenceDataset> datasetList = refDao.getChildDatasets(refDataset);
			if (datasetList.size() <= 0) {
				return true;
			} else {
				return false;
			}
		} catch (DaoException e) {
			logger.debug("Exception Occured ",e);
			return false;
		}
	}
	
	@Override
	public final ReferenceCategory loadCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.retrieveFolderUsers(referenceCategory);
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		    return new ReferenceCategory();
		}
	}
	/**
	 * Returns "" when the owner cannot be read, so in archiveCategory a failed lookup matches only
	 * an empty creator.
	 */
	private static String getCategoryCreator(int id){
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.getReferenceFolderOwner(id);
			
		} catch (DaoException e) {
			logger.debug("Exception Occured ",e);
		}
		return "";
	}
	
	@Override
	public final ReferenceCategory copyCategory(ReferenceCategory referenceCategory) {
		ReferenceDatasetService datasetService = new ReferenceDatasetServiceImpl();
		List<String> selectedUsersList = loadCategory(referenceCategory).getSelectedUsersList();
		List<String> availableUsersList = datasetService.getAllDatasetNames();
		// dataSetNames and availableUsersList refer to one list, so the removals change the list
		// that getAllDatasetNames returned.
		List<String> dataSetNames = availableUsersList;
		for (String selectedUser : selectedUsersList) {
			if (dataSetNames.contains(selectedUser)) {
				// remove(Object) drops only the first occurrence, so a name listed twice keeps one
				// copy.
				dataSetNames.remove(selectedUser);
			}
		}
		availableUsersList = dataSetNames;
		referenceCategory.setAvailableUsersList(availableUsersList);
		referenceCategory.setSelectedUsersList(selectedUsersList);
		return referenceCategory;
	}
	
	@Override
	public final RequestStatus activateCategory(ReferenceCategory referenceCategory) {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			// StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and "a,
			// b" gives [a, " b"].
			StringTokenizer st = new StringTokenizer(referenceCategory.getAllUsers(), ",");
			List<String> selectedlist = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				selectedlist.add(st.nextToken());
			}
			referenceCategory.setSelectedUsersList(selectedlist);
			return referenceCategoryDao.insertFolderUsers(referenceCategory);
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		    return RequestStatus.FAILURE;
		}
	}
	@Override
	public final RequestStatus archiveCategory(ReferenceCategory referenceCategory){
		String creator = referenceCategory.getCreatedBy();
		List<String> users = loadCategory(referenceCategory).getSelectedUsersList();
		
		// Succeeds when the request's creator is among the folder's selected users, compared
		// without case, or is the folder owner.
		for(String user:users){
			if(user.equalsIgnoreCase(referenceCategory.getCreatedBy())){
				return RequestStatus.SUCCESS;
			}
		}
		if(creator.equalsIgnoreCase(getCategoryCreator(referenceCategory.getReferenceCategoryId()))){
			return RequestStatus.SUCCESS;
		}
		return RequestStatus.FAILURE;
		
	}
	@Override
	public final RequestStatus deleteCategoryUsers(ReferenceCategory referenceCategory){
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try{
			return referenceCategoryDao.deleteFolderUsers(referenceCategory);
		}catch(Exception e){
			return RequestStatus.FAILURE;
		}
	}
	@Override
	public final ReferenceCategory findParentCategory(ReferenceCategory category){
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.retrieveFolderTablesUsers(category);
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		    return new ReferenceCategory();
		}
	}
	
	@Override
	public final String getCategoryNameForKey(String tableKey){
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			// Delegates to getReferenceDatasetId with the table key and returns its string result.
			// A DAO failure returns "".
			return referenceCategoryDao.getReferenceDatasetId(tableKey);
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		    return "";
		}
	}
	
	@Override
	public final List<ReferenceCategory> getCategoryNames() {
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			return referenceCategoryDao.getPublishedTablesReferenceCategories();
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		    return new ArrayList<ReferenceCategory>();
		}
	}
	
	@Override
	public final String getCategoryLabel(String tableKey){
		ReferenceCategoryDao referenceCategoryDao = new ReferenceCategoryDao();
		try {
			// Returns the hierarchy path stored for the table key, or "" if the DAO fails.
			return referenceCategoryDao.getHierarchyPathByTableId(tableKey);
			
		} catch (DaoException e) {
		    logger.debug("Exception Occured ",e);
		    return "";
		}
	}
	
	
}
