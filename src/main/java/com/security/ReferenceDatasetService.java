/*
 * Declares the operations on reference datasets. These cover listing and searching them; state
 * checks such as locked, published, approved, read-only, frozen or empty; owner and access lookups
 * for a user; and copying, merging, publishing, archiving and restoring. It also covers exporting
 * to Apache POI workbooks. Publish, unpublish, archive, restore and merge return a RequestStatus,
 * while deactivate, assignDatasetOwner and removeDataset report only a boolean.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

public interface ReferenceDatasetService {
	
	/**
	 * Unlike searchDatasets, which takes a sample ReferenceDataset, this lookup takes an int id, a
	 * boolean and a user profile String.
	 */
	public List<ReferenceDataset> getDatasets(int datasetId, boolean includeInactive,String userProfile);

	public List<ReferenceDataset> searchDatasets(ReferenceDataset referenceDataset);

	public boolean deactivateDataset(ReferenceDataset rDataset);

	public boolean datasetExists(ReferenceDataset rDataset);

	public ReferenceDataset getDataset(ReferenceDataset referenceDataset);

	public boolean isDatasetLocked(ReferenceDataset rDataset);

	public boolean checkDatasetName(ReferenceDataset datasetName,String categoryName);

	public boolean isDatasetPublished(ReferenceDataset rDataset);	

	/**
	 * exportDatasetToWorkbook, buildWorkbookFromMap and createDatasetWorkbook all return an Apache
	 * POI Workbook, built either from a dataset or from a Map of String to Object.
	 */
	public Workbook exportDatasetToWorkbook(ReferenceDataset rdData);
	
	public ReferenceDataset copyDataset(ReferenceDataset referenceDataset);

	public boolean assignDatasetOwner(ReferenceDataset rDataset,String strUserProfile);

	public List<ReferenceValidation> getDatasetValidations(ReferenceDataset rdData);

	public List<ReferenceValidation> getDatasetRules(ReferenceDataset rdData);
	
	public boolean removeDataset(ReferenceDataset rdData);

	public List<String> getDatasetNamesByCategory(int categoryId);
	
	public List<String> getAllDatasetNames();

	public boolean hasDatasetChanges(ReferenceDataset rDataset);

	public boolean isDatasetApproved(final ReferenceDataset rDataset);

	public List<ReferenceDataset> getDatasetHistory(ReferenceDataset rDataset);	

	public List<ReferenceDataset> getRelatedDatasets(ReferenceDataset rDset);	 

	public RequestStatus mergeDatasets(ReferenceDataset rDset,ReferenceDataset referenceDataset);

	public boolean isDatasetCopyOf(ReferenceDataset rDataset, ReferenceDataset rdSet);
	
	public boolean isDatasetReadOnly(ReferenceDataset rDset);

	public List<ReferenceDataset> getDatasetsByOwner(ReferenceDataset rDset);
	
	public boolean isDatasetEmpty(ReferenceDataset rDset);

	public String getDatasetOwnerName(ReferenceDataset rDset,UserDetails userdet);
	
	public String getDatasetAccessLevel(ReferenceDataset rDset,UserDetails userdet);
	
	public boolean isDatasetFrozen(ReferenceDataset rDset);

	public String getDatasetDisplayName(ReferenceDataset rDset);
	
	public List<ReferenceDataset> getDatasetsWithErrors(ReferenceDataset rDset);	
	
	public Workbook buildWorkbookFromMap(Map<String,Object> sheetNameMap);

	public String getDatasetFileName(ReferenceDataset rDdata);
	
	public Workbook createDatasetWorkbook(ReferenceDataset referenceDataset);
	
	public List<String> getDatasetColumnNames(int datasetId);

	public RequestStatus publishDataset(ReferenceDataset referenceDataset);

	public RequestStatus unpublishDataset(ReferenceDataset referenceDataset);

	public RequestStatus archiveDataset(ReferenceDataset referenceDataset);
	
	public RequestStatus restoreDataset(ReferenceDataset referenceDataset);

	/**
	 * The parameter is a boxed Integer, unlike the int ids elsewhere in this interface, so a
	 * caller can pass null.
	 */
	public String getDatasetNameById(Integer ruleId);
	
	public List<String> getDatasetNamesForUser(String profile, String category);

	public boolean isDatasetNameUnique(String datasetName);
	
	public List<ReferenceDataset> getDatasetsByName(String searchName);
}
