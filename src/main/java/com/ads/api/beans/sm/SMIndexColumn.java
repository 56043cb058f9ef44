/*
 * Pairs a full SMColumn with its place in the index and a sort-order text. With field access JAXB
 * writes the nested column, minus the table link that SMColumn marks transient.
 */
package com.ads.api.beans.sm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * One column of an SMIndex: the column, its position in the index and its sort order.
 */
@XmlRootElement(name = "indexColumn")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMIndexColumn {

	private SMColumn column;
	/**
	 * Defaults to 0 until set; sortOrder is free text that starts as "" and is not checked against
	 * fixed values.
	 */
	private int ordinalPosition;
	private String sortOrder = "";

	public SMColumn getColumn() {
		return column;
	}

	public void setColumn(SMColumn column) {
		this.column = column;
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
}
