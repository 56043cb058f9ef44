/*
 * Pairs a list of HistoryType records with the id, name and description of a single history type;
 * the list and the single fields are set separately and nothing keeps them consistent.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

public class HistoryTypeForm {
	private ArrayList<HistoryType> historyTypes;
	private int historyTypeId;
	private String historyTypeName;
	private String description;

	public ArrayList<HistoryType> getHistoryTypes() {
		return historyTypes;
	}

	/**
	 * Stores the given list by reference; getHistoryTypes returns null until this is called.
	 */
	public void setHistoryTypes(ArrayList<HistoryType> historyTypes) {
		this.historyTypes = historyTypes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

}
