package com.ads.master.config.vo;

import java.util.List;
import java.util.Map;

import com.ads.api.beans.kv.ExtendedProperty;
import com.brivonix.util.RequestStatus;

/**
 * What a protocol handler served for a master configuration: the request parameters, the column
 * details (name to type and length), the rows, the formatted key values and the outcome.
 */
public class MasterConfigDetails {

	private Map<String, Object> params;
	private Map<String, Object> columns;
	/**
	 * Each inner list is one row, its cell values held as text.
	 */
	private List<List<String>> data;
	/**
	 * The formatted key values, kept apart from the raw rows in data.
	 */
	private List<ExtendedProperty> formatedValues;
	/**
	 * The outcome of the request that produced these details.
	 */
	private RequestStatus requestStatus;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public Map<String, Object> getColumns() {
		return columns;
	}

	public void setColumns(Map<String, Object> columns) {
		this.columns = columns;
	}

	public List<List<String>> getData() {
		return data;
	}

	public void setData(List<List<String>> data) {
		this.data = data;
	}

	public List<ExtendedProperty> getFormatedValues() {
		return formatedValues;
	}

	public void setFormatedValues(List<ExtendedProperty> formatedValues) {
		this.formatedValues = formatedValues;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}
}
