package com.ads.api.beans.common;

import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;

import java.util.HashMap;

/**
 * Lineage edge from a source node to a target node
 */

@XmlRootElement(name = "lineageEdge")
@XmlSeeAlso( { SMSystem.class, SMEnvironment.class, SMTable.class, SMColumn.class, HashMap.class } )
public class LineageEdge {

	// Source and target are null until set.
	private Node		source;
	private Node		target;
	// Untyped payload; XmlSeeAlso lists the SM beans and HashMap so JAXB knows these concrete
	// types when binding it.
	private Object 		userData; 
	
	/**
	 * @return The source
	 */
	public Node getSource() {
		return source;
	}

	/**
	 * @return The target
	 */
	public Node getTarget() {
		return target;
	}
	
	/**
	 * @return The userData
	 */
	public Object getUserData() {
		return userData;
	}
	
	/**
	 * @param source Node to set as source
	 */
	public void setSource(Node source) {
		this.source = source;
	}
	
	/**
	 * @param target Node to set as target
	 */
	public void setTarget(Node target) {
		this.target = target;
	}
	
	/**
	 * @param userData Object to set 
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
