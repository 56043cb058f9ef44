/*
 * Carries one search or listing request: a paging window, an optional date range, free-text search
 * with a field or per-key params, an object type filter, a sort order string and an export flag.
 * The defaults describe page 1 of 50 rows, covering indices 1 to 50. Each setter stores its value
 * on its own, so changing the page number or size does not update fromIndex or toIndex, and
 * whoever fills the request must keep them in step.
 */
package com.ads.common.vo;

import java.util.Date;
import java.util.Map;

public class AppSearchRequest {

	private int pageNumber = 1;	
	private int pageSize = 50;	
	private long fromIndex = 1;	
	private long toIndex = 50;
	/**
	 * Starts at 0 and is only stored here, so it holds a count only after a caller sets it.
	 */
	private long totalCount;	
	private Date fromDate;
    private Date toDate;
    private boolean excelExport = false;
    private String searchText;
    private String searchField;
    private Map<String, String> searchTextParams;
    private int objectTypeId = 0;
    private String order;
    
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
    
    public long getFromIndex() {
    	return fromIndex;
    }
    
    public void setFromIndex(long fromIndex) {
    	this.fromIndex = fromIndex;
    }
    
    public long getToIndex() {
    	return toIndex;
    }
    
    public void setToIndex(long toIndex) {
    	this.toIndex = toIndex;
    }
    
    public long getTotalCount() {
    	return totalCount;
    }
    
    public void setTotalCount(long totalCount) {
    	this.totalCount = totalCount;
    }
    
    /**
     * Dates are cloned on read and on write, so a caller that changes the Date it passed in or got
     * back cannot change the stored range; null passes through unchanged.
     */
    public Date getFromDate() {
        if (fromDate != null)
            return (Date) fromDate.clone();
        else
            return null;
    }
    public void setFromDate(Date fromDate) {
        if (fromDate != null)
            this.fromDate = (Date) fromDate.clone();
        else
            this.fromDate = null;
    }
    public Date getToDate() {
        if (toDate != null)
            return (Date) toDate.clone();
        else
            return null;
    }
    public void setToDate(Date toDate) {
        if (toDate != null)
            this.toDate = (Date) toDate.clone();
        else
            this.toDate = null;
    }
    public boolean isExcelExport() {
        return excelExport;
    }
    public void setExcelExport(boolean excelExport) {
        this.excelExport = excelExport;
    }

	/**
	 * These accessors expose the field under the bean property name searctText, so JavaBeans
	 * introspection reports that name, not searchText.
	 */
	public String getSearctText() {
		return searchText;
	}

	public void setSearctText(String searctText) {
		this.searchText = searctText;
	}

	public String getSearchField() {
		return searchField;
	}

	public void setSearchField(String searchField) {
		this.searchField = searchField;
	}

	public Map<String, String> getSearchTextParams() {
		return searchTextParams;
	}

	public void setSearchTextParams(Map<String, String> searchTextParams) {
		this.searchTextParams = searchTextParams;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	
	
}
