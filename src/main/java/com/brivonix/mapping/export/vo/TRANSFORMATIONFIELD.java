/*
 * Serializable value holder for one field of a transformation: data type, precision, scale,
 * expression, nullability and port details, all as strings, plus one boolean flag. The constructor
 * fills defaults for port type, expression type, picture text and default value, and every other
 * string stays null until its setter runs. Only the pseudocode getter changes its value on the way
 * out, passing it through ApplicationUtil.toValidXML on each read, while all other accessors store
 * and return exactly what they are given.
 */
package com.brivonix.mapping.export.vo;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;

public class TRANSFORMATIONFIELD implements Serializable{
	private static final long serialVersionUID = 1L;
	String DATATYPE;
	String DEFALUTVALUE;
	String DESCRIPTION;
	public String NAME;
	String PICTURETEXT;
	String PORTTYPE;
	String PRECISION;
	String SCALE;
	String EXPRESSIONTYPE;
	String EXPRESSION;
	String NULLABLEFLAG;
	String PSUEDOCODE;
	/**
	 * Starts false and changes only through its setter; nothing else in the class reads or sets
	 * it.
	 */
	private boolean noSourceFlag = false;
	
	
	/**
	 * A new field therefore reads as an "INPUT/OUTPUT" port with a "GENERAL" expression and empty
	 * picture text and default value.
	 */
	public TRANSFORMATIONFIELD(){
		this.PORTTYPE="INPUT/OUTPUT";
		this.EXPRESSIONTYPE="GENERAL";
		this.PICTURETEXT="";
		this.DEFALUTVALUE="";
	}
	
	
	
	
	public String getDATATYPE() {
		return DATATYPE;
	}
	public void setDATATYPE(String datatype) {
		DATATYPE = datatype;
	}
	public String getDEFALUTVALUE() {
		return DEFALUTVALUE;
	}
	public void setDEFALUTVALUE(String defalutvalue) {
		DEFALUTVALUE = defalutvalue;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public String getPICTURETEXT() {
		return PICTURETEXT;
	}
	public void setPICTURETEXT(String picturetext) {
		PICTURETEXT = picturetext;
	}
	public String getPORTTYPE() {
		return PORTTYPE;
	}
	public void setPORTTYPE(String porttype) {
		PORTTYPE = porttype;
	}
	public String getPRECISION() {
		return PRECISION;
	}
	public void setPRECISION(String precision) {
		PRECISION = precision;
	}
	public String getSCALE() {
		return SCALE;
	}
	public void setSCALE(String scale) {
		SCALE = scale;
	}
	public String getEXPRESSIONTYPE() {
		return EXPRESSIONTYPE;
	}
	public void setEXPRESSIONTYPE(String expressiontype) {
		EXPRESSIONTYPE = expressiontype;
	}
	public String getEXPRESSION() {
		return EXPRESSION;
	}
	public void setEXPRESSION(String expression) {
		EXPRESSION = expression;
	}
	public String getNULLABLEFLAG() {
		return NULLABLEFLAG;
	}
	public void setNULLABLEFLAG(String nullableflag) {
		NULLABLEFLAG = nullableflag;
	}
	/**
	 * The stored text is kept exactly as set and converted here on every read, so repeated gets
	 * re-run the conversion and the setter never sees the converted form.
	 */
	public String getPSUEDOCODE() {
		return ApplicationUtil.toValidXML(PSUEDOCODE);
	}
	public void setPSUEDOCODE(String pseudocode) {
		PSUEDOCODE = pseudocode;
	}
	
	
	public boolean isNoSourceFlag() {
		return noSourceFlag;
	}
	public void setNoSourceFlag(boolean noSourceFlag) {
		this.noSourceFlag = noSourceFlag;
	}




	/**
	 * Joins name and data type with " - ", so a field with neither set prints "null - null".
	 */
	@Override
	public String toString(){
		return NAME+" - "+DATATYPE; 
	}
}
