/*
 * Holds a list of column profiles together with a total count and a start position. Nothing ties
 * totalCount to the list's size, so the list may be a slice of a larger result.
 */
package com.brivonix.systemmanager.vo;

import java.util.List;

public class DataProfileResponse {

	private long totalCount;
	private int positionStart;	
	private List<ColumnDataProfile> columnDataProfiles;
	
	public long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public int getPositionStart() {
		return positionStart;
	}
	public void setPositionStart(int positionStart) {
		this.positionStart = positionStart;
	}
	public List<ColumnDataProfile> getColumnDataProfiles() {
		return columnDataProfiles;
	}
	public void setColumnDataProfiles(List<ColumnDataProfile> columnDataProfiles) {
		this.columnDataProfiles = columnDataProfiles;
	}
}
