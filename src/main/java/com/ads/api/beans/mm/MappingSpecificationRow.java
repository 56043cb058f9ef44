/*
 * Holds one source-to-target row of a mapping as a Node. The source and target sides each carry
 * system, environment, table, column, type details and an XPath, and the rule and lookup fields
 * describe how the target is filled. setMappingSequenceId is the one place that ties the row's int
 * id to the text node id of the Node base. String fields start as "" and system ids as -1, so an
 * unset side reads as empty rather than null.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.Node;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * One row of a mapping specification, serialized as the "mappingSpecification" root element. The
 * node type is fixed to MM_MAPPING_ROW by the constructor; the row's sequence id is its node id.
 */
@XmlRootElement(name = "mappingSpecification")
public class MappingSpecificationRow extends Node
{
	/**
	 * Stays 0 until setMappingSequenceId is called, and this class writes the node id only there;
	 * assigning the node id any other way leaves this field unchanged.
	 */
	private int mappingSequenceId;
	/**
	 * The mapping the row belongs to; each side names its system (id, -1 when unknown, and name),
	 * environment, table and column with the column's type, and the rule says how the target is
	 * filled. A cell may hold several names, one a line.
	 */
	private int mappingId;
	/**
	 * -1 marks an unknown source system; the name beside it is a separate field, so a row can
	 * carry a name with no id.
	 */
	private int sourceSystemId = -1;
	private String sourceSystemName = "";
	private String sourceSystemEnvironmentName = "";
	private String sourceTableName = "";
	private String sourceColumnName = "";
	/**
	 * Datatype, length, precision and scale are kept as text, not numbers, so "" stands for a
	 * value not given and no numeric check happens here.
	 */
	private String sourceColumnDatatype = "";
	private String sourceColumnLength = "";
	private String sourceColumnPrecision = "";
	private String sourceColumnScale = "";
	/**
	 * Kept beside the table and column names rather than in place of them; "" when not set.
	 */
	private String sourceXPath = "";
	/**
	 * Same -1 rule as the source system id.
	 */
	private int targetSystemId = -1;
	private String targetSystemName = "";
	private String targetSystemEnvironmentName = "";
	private String targetTableName = "";
	private String targetColumnName = "";
	/**
	 * As on the source side, these type details are text; for example, a length of 10 is stored as
	 * "10".
	 */
	private String targetColumnDatatype = "";
	private String targetColumnLength = "";
	private String targetColumnPrecision = "";
	private String targetColumnScale = "";
	private String targetXPath = "";
	/**
	 * businessRule and extendedBusinessRule are separate free-text fields; neither is parsed or
	 * checked against the other here.
	 */
	private String businessRule = "";
	private String extendedBusinessRule = "";
	/**
	 * The three lookup fields are plain text that start empty; this class sets no rule linking
	 * them, so any of them may be filled without the others.
	 */
	private String lookupOn = "";
	private String lookupColumn = "";
	private String lookupCondition = "";

	/**
	 * Every row node is typed MM_MAPPING_ROW. Callers never pass a type.
	 */
	public MappingSpecificationRow()
	{
		// The type goes through super(...) because the Node base takes it at construction; this
		// class has no setter to change it later.
		super(Node.NodeType.MM_MAPPING_ROW);
	}

	public int getMappingSequenceId()
	{return mappingSequenceId;}
	/**
	 * Also sets the inherited node id to the decimal text of the id, so a delete event can parse
	 * the sequence id back from the node id.
	 */
	public void setMappingSequenceId(int mappingSequenceId)
	{this.mappingSequenceId = mappingSequenceId;
	// ""+mappingSequenceId gives decimal text, so 42 becomes "42" and -1 becomes "-1"; the int
	// field is written first, then the node id.
	setNodeId(""+mappingSequenceId);}

	/**
	 * mappingId defaults to 0, not -1 like the system ids, so 0 is this field's unset value.
	 */
	public int getMappingId() {return mappingId;}
	public void setMappingId(int mappingId) {this.mappingId = mappingId;}

	public int getSourceSystemId() {return sourceSystemId;}
	public void setSourceSystemId(int sourceSystemId) {this.sourceSystemId = sourceSystemId;}

	public String getSourceSystemName() {return sourceSystemName;}
	public void setSourceSystemName(String sourceSystemName) {this.sourceSystemName = sourceSystemName;}

	public String getSourceSystemEnvironmentName() {return sourceSystemEnvironmentName;}
	public void setSourceSystemEnvironmentName(String sourceSystemEnvironmentName) {this.sourceSystemEnvironmentName = sourceSystemEnvironmentName;}

	public String getSourceTableName() {return sourceTableName;}
	public void setSourceTableName(String sourceTableName) {this.sourceTableName = sourceTableName;}

	public String getSourceColumnName() {return sourceColumnName;}
	public void setSourceColumnName(String sourceColumnName) {this.sourceColumnName = sourceColumnName;}

	public String getSourceColumnDatatype() {return sourceColumnDatatype;}
	public void setSourceColumnDatatype(String sourceColumnDatatype) {this.sourceColumnDatatype = sourceColumnDatatype;}

	public String getSourceColumnLength() {return sourceColumnLength;}
	public void setSourceColumnLength(String sourceColumnLength) {this.sourceColumnLength = sourceColumnLength;}

	public String getSourceColumnPrecision() {return sourceColumnPrecision;}
	public void setSourceColumnPrecision(String sourceColumnPrecision) {this.sourceColumnPrecision = sourceColumnPrecision;}

	public String getSourceColumnScale() {return sourceColumnScale;}
	public void setSourceColumnScale(String sourceColumnScale) {this.sourceColumnScale = sourceColumnScale;}

	public String getSourceXPath() {return sourceXPath;}
	public void setSourceXPath(String sourceXPath) {this.sourceXPath = sourceXPath;}

	public int getTargetSystemId() {return targetSystemId;}
	public void setTargetSystemId(int targetSystemId) {this.targetSystemId = targetSystemId;}

	public String getTargetSystemName() {return targetSystemName;}
	public void setTargetSystemName(String targetSystemName) {this.targetSystemName = targetSystemName;}

	public String getTargetSystemEnvironmentName() {return targetSystemEnvironmentName;}
	public void setTargetSystemEnvironmentName(String targetSystemEnvironmentName) {this.targetSystemEnvironmentName = targetSystemEnvironmentName;}

	public String getTargetTableName() {return targetTableName;}
	public void setTargetTableName(String targetTableName) {this.targetTableName = targetTableName;}

	public String getTargetColumnName() {return targetColumnName;}
	public void setTargetColumnName(String targetColumnName) {this.targetColumnName = targetColumnName;}

	public String getTargetColumnDatatype() {return targetColumnDatatype;}
	public void setTargetColumnDatatype(String targetColumnDatatype) {this.targetColumnDatatype = targetColumnDatatype;}

	public String getTargetColumnLength() {return targetColumnLength;}
	public void setTargetColumnLength(String targetColumnLength) {this.targetColumnLength = targetColumnLength;}

	public String getTargetColumnPrecision() {return targetColumnPrecision;}
	public void setTargetColumnPrecision(String targetColumnPrecision) {this.targetColumnPrecision = targetColumnPrecision;}

	public String getTargetColumnScale() {return targetColumnScale;}
	public void setTargetColumnScale(String targetColumnScale) {this.targetColumnScale = targetColumnScale;}

	public String getTargetXPath() {return targetXPath;}
	public void setTargetXPath(String targetXPath) {this.targetXPath = targetXPath;}

	public String getBusinessRule() {return businessRule;}
	public void setBusinessRule(String businessRule) {this.businessRule = businessRule;}

	public String getExtendedBusinessRule() {return extendedBusinessRule;}
	public void setExtendedBusinessRule(String extendedBusinessRule) {this.extendedBusinessRule = extendedBusinessRule;}

	public String getLookupOn() {return lookupOn;}
	public void setLookupOn(String lookupOn) {this.lookupOn = lookupOn;}

	public String getLookupColumn() {return lookupColumn;}
	public void setLookupColumn(String lookupColumn) {this.lookupColumn = lookupColumn;}

	public String getLookupCondition() {return lookupCondition;}
	public void setLookupCondition(String lookupCondition) {this.lookupCondition = lookupCondition;}
}
