/*
 * Carries one page of search results together with its paging figures. Each field is set on its
 * own, and no method derives totalPages or the row indexes from totalCount, pageNumber and
 * pageSize. Whoever fills it must keep these values consistent.
 */
package com.ads.resourcemanager.vo;

import java.util.List;

/**
 * This is generic class used for returning search results
 * 
 *
 * @param <T> - Generic class type
 */
public class AppSearchResponse<T> {

	private long totalCount;
	private long totalPages;
	private int pageNumber;
	/**
	 * Defaults to 50 when a caller never sets it. The other numbers default to 0 and data to null.
	 */
	private int pageSize = 50;
	private long fromRowIndex;
	private long toRowIndex;
	private List<T> data;

	public long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public long getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(long totalPages) {
		this.totalPages = totalPages;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public long getFromRowIndex() {
		return fromRowIndex;
	}
	public void setFromRowIndex(long fromRowIndex) {
		this.fromRowIndex = fromRowIndex;
	}
	public long getToRowIndex() {
		return toRowIndex;
	}
	public void setToRowIndex(long toRowIndex) {
		this.toRowIndex = toRowIndex;
	}
	public List<T> getData() {
		return data;
	}
	public void setData(List<T> data) {
		this.data = data;
	}

}
