package com.ads.xpath.db;

import java.util.ArrayList;

/*
 * XDBColumn - Represents a column in data.
 */
public class XDBColumn {
	/**
	 * XDBTable stores this same list in its data map, so replacing it here detaches the column
	 * from the values the table holds.
	 */
	private String name;
	private ArrayList<String> dataSet;

	/**
	 * Set the column name.
	 *
	 * @param name: String instance of the name.
	 */
	public XDBColumn(String name) {
		this.name = name;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return dataSet
	 */
	public ArrayList<String> getDataSet() {
		return dataSet;
	}

	/**
	 * @param dataSet the dataSet to set
	 */
	public void setDataSet(ArrayList<String> dataSet) {
		this.dataSet = dataSet;
	}
}
