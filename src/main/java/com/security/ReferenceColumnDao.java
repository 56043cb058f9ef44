/*
 * Declares data access for the columns of a reference dataset and the values those columns hold.
 * Column and value writes report a RequestStatus. Column reads go by dataset id, column id or
 * active state, or include deleted columns on request. Value reads return rows as lists of lists
 * of ReferenceColumnValue, either for a whole dataset or for one named column.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.util.RequestStatus;

import java.util.List;

public interface ReferenceColumnDao {

    public RequestStatus insertColumns(List<ReferenceColumn> cols);

    public RequestStatus updateColumns(List<ReferenceColumn> cols);

    public List<ReferenceColumn> getColumnsByDatasetId(int id);
    
    /**
     * The boolean chooses whether deleted columns are returned along with the rest.
     */
    public List<ReferenceColumn> getColumns(int datasetId, boolean includeDeleted);
    
    public List<List<ReferenceColumnValue>> getColumnValues(ReferenceDataset dataset);
    
    public List<List<ReferenceColumnValue>> getColumnValueRows(ReferenceDataset dataset);
    
    public RequestStatus addColumnValue(List<ReferenceColumnValue> col, ReferenceColumnValue value);
    
    public RequestStatus saveColumnValue(ReferenceColumnValue value);
    
    public RequestStatus updateColumnValues(List<ReferenceColumnValue> cols);
  
    public RequestStatus deleteColumns(List<ReferenceColumn> cols);

    /**
     * Deletes by column name, unlike deleteColumns, which takes column objects.
     */
    public RequestStatus deleteColumnsByNames(List<String> names);
    
    public RequestStatus saveColumn(ReferenceColumn column);
    
    public int countColumns(int datasetId);
       
    public boolean validateColumns(List<ReferenceColumn> columns);

    public List<ReferenceColumn> getActiveColumns(int datasetId);

    public List<ReferenceColumn> getColumnValuesByColumn(ReferenceColumn column);

    public List<ReferenceColumnValue> findColumnValue(ReferenceColumnValue value);

    /**
     * Linking and unlinking each take two column ids and the acting user's name.
     */
    public RequestStatus linkColumn(int sourceColumnId, int targetColumnId,
                                    String user);

    public RequestStatus unlinkColumn(int columnId1, int columnId2, String user);

    public ReferenceColumn getColumnById(int id);

    public List<List<ReferenceColumnValue>> getColumnValuesByName(ReferenceDataset dataset, String column);
}
