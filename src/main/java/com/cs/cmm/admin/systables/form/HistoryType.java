/*
 * Describes one history type as a mutable bean with a serial number, id, name and description, and
 * reports the fixed object type id for history types.
 */
package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

public class HistoryType {
	
	private int serialNo;
	private int historyTypeId;
	private String historyTypeName;
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}
	
	/**
	 * Parses the AMMObjectTypes constant on every call instead of storing it, so a non-numeric
	 * constant would throw NumberFormatException here.
	 */
	public int getObjectTypeId() {
		return Integer.parseInt(AMMObjectTypes.RM_HISTORY_ID);
	}


}
