/*
 * Describes one processing stage as a DSComponent with a stage type, input and output pin links,
 * the id of the next stage and its input and output column sets. toString prints the inherited
 * identifier as stageId.
 */
package com.security;

import java.util.Set;

public class DSStage extends DSComponent {

	private String stageType;

	private String inputPinLink;
	private String outputPinLink;

	private Integer nextId;

	private Set<DSColumn> inputColumns;
	private Set<DSColumn> outputColumns;

	@Override
	public String toString() {
		// Prints the number of columns in each set rather than the columns themselves; a null set
		// is shown as size 0.
		return "DSStage [stageId= " + super.getIdentifier() + ",stageType=" + stageType + ", inputPinLink=" + inputPinLink + ", outputPinLink=" + outputPinLink
				+ ", nextId=" + nextId + ", inputColumns size=" + (inputColumns != null ? inputColumns.size() : 0) + ", outputColumns size="
				+ (outputColumns != null ? outputColumns.size() : 0) + "]";
	}

}
