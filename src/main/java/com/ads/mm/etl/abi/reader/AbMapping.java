/*
 * Serializable container for one mapping: input columns, output columns, transformation steps and
 * two append flags. Each list getter creates an empty list on its first call and keeps it, so
 * callers can add to the returned list directly and never get null. A setter can replace a list or
 * set it to null; the next get then creates a fresh empty list.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;
import java.util.LinkedList;

public class AbMapping implements Serializable {
	private static final long serialVersionUID = -195279940545165445L;
  private LinkedList<AbColumnDetail> inputColumns;
  private LinkedList<AbColumnDetail> outputColumns;
  private LinkedList<AbTransformationDetail> tranfDetails;
	/**
	 * Both append flags default to false.
	 */
	private boolean appendInputCols = false;
	private boolean appendOutputCols = false;
	
	public LinkedList<AbColumnDetail> getInputColumns() {
		// Even a read creates and stores the list, so calling a getter changes the object's state.
		if(null == this.inputColumns)
		  this.inputColumns = new LinkedList<AbColumnDetail>();

		return this.inputColumns;
	}
	public void setInputColumns(LinkedList<AbColumnDetail> inputColumns) {
		this.inputColumns = inputColumns;
	}
	public LinkedList<AbColumnDetail> getOutputColumns() {
		if(null == this.outputColumns)
		  this.outputColumns = new LinkedList<AbColumnDetail>();

		return this.outputColumns;
	}
	public void setOutputColumns(LinkedList<AbColumnDetail> outputColumns) {
		this.outputColumns = outputColumns;
	}
	public LinkedList<AbTransformationDetail> getTranfDetails() {
		if(null == this.tranfDetails)
		  this.tranfDetails = new LinkedList<AbTransformationDetail>();

		return this.tranfDetails;
	}
	public void setTranfDetails(LinkedList<AbTransformationDetail> tranfDetails) {
		this.tranfDetails = tranfDetails;
	}
	public boolean isAppendInputCols() {
		return this.appendInputCols;
	}
	public void setAppendInputCols(boolean appendInputCols) {
		this.appendInputCols = appendInputCols;
	}
	public boolean isAppendOutputCols() {
		return this.appendOutputCols;
	}
	public void setAppendOutputCols(boolean appendOutputCols) {
		this.appendOutputCols = appendOutputCols;
	}
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbMapping [inputColumns=");
		// Shows at most the first 100 entries of each list. It reads the fields directly, so an
		// unused list prints as null instead of being created.
		builder.append(inputColumns != null ? inputColumns.subList(0, Math.min(inputColumns.size(), 100)) : null);
		builder.append(", outputColumns=");
		builder.append(outputColumns != null ? outputColumns.subList(0, Math.min(outputColumns.size(), 100)) : null);
		builder.append(", tranfDetails=");
		builder.append(tranfDetails != null ? tranfDetails.subList(0, Math.min(tranfDetails.size(), 100)) : null);
		builder.append(", appendInputCols=");
		builder.append(appendInputCols);
		builder.append(", appendOutputCols=");
		builder.append(appendOutputCols);
		builder.append("]");
		return builder.toString();
	}
}
