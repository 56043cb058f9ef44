/*
 * Declares history record storage: insert one record, insert a list, or read all records.
 */
package com.security;

import com.brivonix.referencedataset.dto.RDMHistory;

import java.util.List;

public interface RdmHistoryDao {

	public void insertHistory(RDMHistory history);
	
	public void insertHistoryList(List<RDMHistory> histalias);
	
	public List<RDMHistory> getAllHistory();

}
