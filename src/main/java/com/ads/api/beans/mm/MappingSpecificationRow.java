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
	private int mappingSequenceId;

	/**
	 * Every row node is typed MM_MAPPING_ROW. Callers never pass a type.
	 */
	public MappingSpecificationRow()
	{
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
	setNodeId(""+mappingSequenceId);}
}
