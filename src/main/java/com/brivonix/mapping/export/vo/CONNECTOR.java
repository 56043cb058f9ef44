/*
 * Holds one link as two matching triples, a from side and a to side, each made of a field, an
 * instance and an instance type, all plain strings with a getter and setter.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class CONNECTOR implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field starts as the empty string, so an unset side reads back as "" rather than null;
	 * a setter given null does store null.
	 */
	String FROMFIELD = "";
	String FROMINSTANCE = "";
	String FROMINSTANCETYPE = "";
	String TOFIELD = "";
	String TOINSTANCE = "";
	String TOINSTANCETYPE = "";
	
	public String getFROMFIELD() {
		return FROMFIELD;
	}
	public void setFROMFIELD(String fromfield) {
		FROMFIELD = fromfield;
	}
	public String getFROMINSTANCE() {
		return FROMINSTANCE;
	}
	public void setFROMINSTANCE(String frominstance) {
		FROMINSTANCE = frominstance;
	}
	public String getFROMINSTANCETYPE() {
		return FROMINSTANCETYPE;
	}
	public void setFROMINSTANCETYPE(String frominstancetype) {
		FROMINSTANCETYPE = frominstancetype;
	}
	public String getTOFIELD() {
		return TOFIELD;
	}
	public void setTOFIELD(String tofield) {
		TOFIELD = tofield;
	}
	public String getTOINSTANCE() {
		return TOINSTANCE;
	}
	public void setTOINSTANCE(String toinstance) {
		TOINSTANCE = toinstance;
	}
	public String getTOINSTANCETYPE() {
		return TOINSTANCETYPE;
	}
	public void setTOINSTANCETYPE(String toinstancetype) {
		TOINSTANCETYPE = toinstancetype;
	}
	
	
	

}
