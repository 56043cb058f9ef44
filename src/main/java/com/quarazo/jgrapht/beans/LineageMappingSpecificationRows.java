/*
 * An edge type that holds a private list of mapping rows, which starts empty.
 */
package com.quarazo.jgrapht.beans;

import java.util.ArrayList;

import org.jgrapht.graph.DefaultEdge;

public class LineageMappingSpecificationRows extends DefaultEdge {

	private ArrayList<LineageMappingSpecificationRow> mappingSpecRows = new ArrayList<LineageMappingSpecificationRow>();

}
