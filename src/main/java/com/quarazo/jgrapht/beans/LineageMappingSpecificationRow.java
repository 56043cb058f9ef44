/*
 * Models one lineage mapping row as a JGraphT edge, carrying project, mapping and sequence ids, a
 * transformation flag and business entity types for the source and target environment and table.
 * Every id passed to setMappingSequenceId is also collected in a set, so one edge can stand for
 * several rows. Endpoint vertices are read from the graph's own edge endpoints as Integers unless
 * an explicit vertex was set. copy gives a clone whose id set can change without touching the
 * original.
 */
package com.quarazo.jgrapht.beans;

import java.util.HashSet;
import java.util.Set;

import org.jgrapht.graph.DefaultEdge;

/**
 * Class to represent a mapping row in lineage.
 */

public class LineageMappingSpecificationRow extends DefaultEdge {
	private int projectId;
	private int mappingId;
	public int mappingSequenceId;
	private boolean transformationExists;
	public String sourceEnvBusEntityType;
	public String targetEnvBusEntityType;
	public String sourceTableBusEntityType;
	public String targetTableBusEntityType;
	
	/**
	 * Accumulates sequence ids. The getter returns this same set, so a caller that adds to the
	 * returned set changes this edge.
	 */
	private Set<Integer> mapSeqIds = new HashSet<Integer>();
	
	/*
	 * -1 means no vertex has been set; the vertex is then taken from the edge's source or target.
	 */
	private Integer sourceIntVertex = -1;  
	private Integer targetIntVertex = -1;

	/**
	 * Clones all fields shallowly, except that the sequence id set is replaced by a fresh copy, so
	 * adding ids to the clone leaves this edge's set unchanged.
	 */
	public final LineageMappingSpecificationRow copy() {
		LineageMappingSpecificationRow clone = null;
		try{
			clone = (LineageMappingSpecificationRow)super.clone();
			clone.setMapSeqIds(new HashSet<Integer>(getMapSeqIds()));
		} catch(Exception ex){
			throw ex;
		}
		return clone;
	}
	
	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public int getMappingSequenceId() {
		return mappingSequenceId;
	}

	public void setMappingSequenceId(int mappingSequenceId) {
		this.mappingSequenceId = mappingSequenceId;
		// Keeps a history: after setMappingSequenceId(3) and then setMappingSequenceId(5), the
		// field holds 5 and the set holds {3, 5}.
		mapSeqIds.add(mappingSequenceId);
	}

	public boolean isTransformationExists() {
		return transformationExists;
	}

	public void setTransformationExists(boolean transformationExists) {
		this.transformationExists = transformationExists;
	}
	
	public Set<Integer> getMapSeqIds() {
		return mapSeqIds;		
	}
	
	public void setMapSeqIds(Set<Integer> mapSeqIds) {
		// Stores the given set itself, not a copy, so the caller and this edge then share it.
		this.mapSeqIds = mapSeqIds;		
	}

	public final boolean addMapSeqId(int mapSeqId){
		return mapSeqIds.add(mapSeqId);		
	}
	
	public String getSourceEnvBusEntityType() {
		return sourceEnvBusEntityType;
	}

	public void setSourceEnvBusEntityType(String sourceEnvBusEntityType) {
		this.sourceEnvBusEntityType = sourceEnvBusEntityType;
	}

	public String getTargetEnvBusEntityType() {
		return targetEnvBusEntityType;
	}

	public void setTargetEnvBusEntityType(String targetEnvBusEntityType) {
		this.targetEnvBusEntityType = targetEnvBusEntityType;
	}

	public String getSourceTableBusEntityType() {
		return sourceTableBusEntityType;
	}

	public void setSourceTableBusEntityType(String sourceTableBusEntityType) {
		this.sourceTableBusEntityType = sourceTableBusEntityType;
	}

	public String getTargetTableBusEntityType() {
		return targetTableBusEntityType;
	}

	public void setTargetTableBusEntityType(String targetTableBusEntityType) {
		this.targetTableBusEntityType = targetTableBusEntityType;
	}
	

	
	public Integer getSourceVertex() {
		// getSource is filled in by the graph when the edge is added; the cast assumes the graph's
		// vertices are Integers.
		return (Integer) getSource();
	}

	public Integer getTargetVertex() {
		return (Integer) getTarget();
	}
	
	
	public void setSourceIntVertex(Integer sourceVertex) {
		this.sourceIntVertex = sourceVertex;
	}


	public void setTargetIntVertex(Integer targetVertex) {
		this.targetIntVertex = targetVertex;
	}


	public Integer getIntegerSourceVertex() {
		// An explicitly set vertex wins. With the default -1 the graph endpoint is returned
		// instead, so after setSourceIntVertex(7) this yields 7 whatever the edge connects.
		if(-1 == sourceIntVertex){
			return (Integer) getSource();
		}
		return sourceIntVertex;
	}
	
	public Integer getIntegerTargetVertex() {
		if(-1 == targetIntVertex){
			return (Integer) getTarget();
		}
		return targetIntVertex;
	}

	@Override
	public Object clone() {
		// Routed through copy so that clone also gets its own sequence id set.
		return this.copy();
	}
	
	
}
