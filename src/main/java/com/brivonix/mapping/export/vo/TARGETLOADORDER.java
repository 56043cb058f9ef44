/*
 * Serializable value holder pairing a load order with a target instance, both kept as strings and
 * read or written only through plain accessors.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TARGETLOADORDER implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	String ORDER;
	String TARGETINSTANCE;
	
	public String getORDER() {
		return ORDER;
	}
	public void setORDER(String order) {
		ORDER = order;
	}
	
	public String getTARGETINSTANCE() {
		return TARGETINSTANCE;
	}
	public void setTARGETINSTANCE(String targetinstance) {
		TARGETINSTANCE = targetinstance;
	}

}
