/*
 * A list of lineage edges that binds to XML as a root "lineage" element and exposes itself through
 * getLineage.
 */
package com.ads.api.beans.common;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;

import java.util.ArrayList;
import java.util.List;

/**
 * List of lineage edges between objects
 */
@XmlRootElement(name = "lineage")
@XmlSeeAlso({ LineageEdge.class })
public class Lineage extends ArrayList<LineageEdge> { 

	private static final long serialVersionUID = 1L;

	/**
	 * @return the lineage
	 */
	public List<LineageEdge> getLineage()
	{
		// Returns this list itself, not a copy.
		return this;
	}

}
