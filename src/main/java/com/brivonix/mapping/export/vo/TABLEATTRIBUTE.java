/*
 * Holds one attribute as a name and value pair of strings, both null until their setters are
 * called.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TABLEATTRIBUTE implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String NAME = null;
	String VALUE = null;
	
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public String getVALUE() {
		return VALUE;
	}
	public void setVALUE(String value) {
		VALUE = value;
	}
	
	

}
