/*
 * Declares the operations on the columns of a reference dataset and on the values stored in them.
 * These cover listing, searching, renaming, reordering, moving and swapping columns; inserting,
 * updating, deleting and importing values; and producing SQL text, JSON and row lists for a
 * dataset. Inserts, updates, deletes, imports, renames, moves and swaps all return a
 * RequestStatus.
 */
package com.security;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public interface ReferenceColumnService {
	
	public RequestStatus renameColumn(String newCol, String userName);

	public List<ReferenceColumn> getColumnsByDatasetId(int datasetId);

	public List<ReferenceColumn> searchColumns(int datasetId, String searchColumn, String searchKey);

	public JSONArray getColumnsAsJson(int datasetId);

	public RequestStatus insertColumnValue(ReferenceColumnValue referenceColumnValue,String columnName);
	
	/**
	 * Returns the SQL as a String built from the dataset and the column list passed with it.
	 * getDatasetAsJson takes the same pair of arguments and returns a JSONArray instead.
	 */
	public String buildInsertSql(final ReferenceDataset referenceDataset,final List<ReferenceColumn> referenceColumnList);

	public JSONArray getDatasetAsJson(ReferenceDataset referenceDataset, final List<ReferenceColumn> referenceColumnList);

	public RequestStatus deleteColumnValue(ReferenceColumnValue referenceColumnValue);

	public RequestStatus deleteColumns(List<ReferenceColumn> columns);

	public RequestStatus updateColumnValue(ReferenceColumnValue referenceColumnValue);

	public RequestStatus updateColumn(String columnName,String tableName);

	public int countColumnValues(int columnId);

	public boolean isColumnNameValid(String referenceColumn);

	public List<ReferenceColumn> getColumnsByRuleId(int ruleId);
	
	public List<ReferenceColumn> getSiblingColumns(ReferenceColumn referenceColumn);
	
	public List<ReferenceColumnValue>  getColumnValuesByFilter(ReferenceColumnValue referenceColumnValue);
	
	public List<List<ReferenceColumnValue>> getDatasetRows(ReferenceDataset referenceDataset);
	
	public List<ReferenceColumn> reorderColumns(List<ReferenceColumn> columns);
	
	/**
	 * Each imported row arrives as a LinkedHashMap of String to String, which keeps its entries in
	 * insertion order. The result for the whole import comes back as one RequestStatus.
	 */
	public RequestStatus importColumnValues(ReferenceColumnValue referenceColumnValue,
			List<LinkedHashMap<String,String>> data, UserDetails userDetails);

	public RequestStatus saveColumns(List<ReferenceColumn> referenceColumnList);

	public RequestStatus insertColumnValuesForUser(ReferenceColumnValue referenceColumnValue, UserDetails userDetails,List<String> columns);

	public RequestStatus moveColumn(int columnId, int groupId, String newName);

	public RequestStatus swapColumns(int referenceColumn, int movedColumn, String userName);
	
	public String buildColumnDefinitions(List<ReferenceColumn> columnNames);
	
}
