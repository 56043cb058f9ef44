/*
 * Declares the data access contract for reference datasets. It covers create, read, copy and
 * delete, a set of boolean state checks, and name and id lookups. It also declares label and value
 * setters and the publish, unpublish, archive and restore transitions. Most operations take a
 * ReferenceDataset object; a few take an int id, a name or a UserDetails instead. Writes report
 * either a RequestStatus or a boolean, and the rest return void. Validations for a dataset are
 * returned as ReferenceValidation lists.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

public interface ReferenceDatasetDao {

    /*CRUD*/
    public RequestStatus saveDataset(ReferenceDataset dataset);

    /**
     * Listing is scoped by user id, with a flag for including child datasets and a string filter.
     */
    public List<ReferenceDataset> getDatasets(int userId, boolean includeChildDatasets, String filterInclude);

    public List<ReferenceDataset> getChildDatasets(ReferenceDataset parentDatatset);
    
    public List<String> getDatasetNames(int userId);

    public void deleteDataset(ReferenceDataset dataset);

    public ReferenceDataset copyDataset(ReferenceDataset dataset);

    /**
     * The state checks here and below each take the whole dataset object rather than its id.
     */
    public boolean isDatasetPublished(ReferenceDataset dataset);

    public boolean isDatasetLocked(ReferenceDataset dataset);

    /**
     * Saves the dataset together with a list of column names and reports success as a boolean.
     */
    public boolean saveDatasetWithColumns(ReferenceDataset dataset, List<String> columns);

    public List<ReferenceValidation> getValidations(ReferenceDataset dataset);
    
    public List<ReferenceValidation> getValidationRules(ReferenceDataset dataset);
    
    public boolean isDatasetValid(ReferenceDataset dataset);
    
    /**
     * Column names and status are looked up by int dataset id, not by dataset object.
     */
    public List<String> getDatasetColumnNames(int datasetId);
    
    public String getDatasetStatus(int datasetId);
    
    public List<String> getAllDatasetNames();
    
    public boolean isDatasetReadOnly(ReferenceDataset dataset);
    
    public List<ReferenceDataset> getRelatedDatasets(ReferenceDataset dataset);
    
    public boolean saveDatasets(List<ReferenceDataset> datasets);
    
    public boolean isDatasetDeletable(ReferenceDataset dataset);
    
    public List<ReferenceDataset> getDatasetHistory(ReferenceDataset dataset);
    
    public List<ReferenceDataset> getDependentDatasets(ReferenceDataset dataset);
    
    /**
     * Takes the dataset and a second target dataset and reports the outcome as a RequestStatus.
     */
    public RequestStatus mergeDatasets(ReferenceDataset dataset, ReferenceDataset target);
    
    public void setDatasetOwner(ReferenceDataset dataset, int userId);

    public List<ReferenceDataset> getDatasetVersions(ReferenceDataset dataset);
    
    public boolean isDatasetShared(ReferenceDataset dataset);
    
    public boolean isDatasetActive(ReferenceDataset dataset);
    
    public String getDatasetPath(ReferenceDataset dataset);
    
    public List<ReferenceDataset> getDatasetLinks(ReferenceDataset dataset);
    
    public boolean isDatasetExportable(ReferenceDataset dataset);
    
    /**
     * Labels are keyed by integer and the dataset is addressed by name, whereas setDatasetValues
     * takes the dataset object itself.
     */
    public void setDatasetLabels(String datasetName, Map<Integer, String> labels);
    
    public void setDatasetValues(ReferenceDataset dataset, 
                            Map<Integer, String> values);
    
    /**
     * The publish, unpublish, archive and restore transitions each report a RequestStatus.
     */
    public RequestStatus publishDataset(ReferenceDataset dataset);

    public RequestStatus unpublishDataset(ReferenceDataset dataset);

    public RequestStatus archiveDataset(ReferenceDataset dataset);

    public RequestStatus restoreDataset(ReferenceDataset dataset);
    
    /**
     * Takes a boxed Integer id, unlike the int ids used elsewhere in this interface.
     */
    public String getDatasetNameById(Integer linkedDatasetId);

    public boolean isDatasetEditable(ReferenceDataset dataset);

    public boolean datasetExists(final String datasetName);

    /**
     * One count takes a UserDetails object and the other a plain int id.
     */
    public int countDatasetsForUser(final UserDetails user);

    public int countDatasets(int id);

    /**
     * Returns a list rather than a single dataset for the given name.
     */
    public List<ReferenceDataset> getDatasetsByName(final String datasetName);

    /**
     * Writes the values of a dataset version into the table TEMP_&lt;category id&gt;&lt;dataset
     * id&gt;&lt;version without dots&gt;, one column per dataset column, for comparing datasets.
     */
    public void createTempTable(ReferenceDataset dataset);


}
