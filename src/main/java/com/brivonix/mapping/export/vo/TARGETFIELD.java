/*
 * Describes one field of a target, with strings for names, type, precision, scale, key,
 * nullability, picture text and database type, and an int field number.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TARGETFIELD implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Only PICTURETEXT and DESCRIPTION become empty strings here; the other string fields stay
	 * null until set.
	 */
	public TARGETFIELD() {
	PICTURETEXT ="";
	DESCRIPTION = "";
	}
	
	String BUSINESSNAME = null;
	String DATATYPE = null;
	String DESCRIPTION = null;
	/**
	 * Unlike the string field number in SOURCEFIELD, this one is an int defaulting to 1, so it can
	 * never be null and callers pass a number rather than text.
	 */
	int FILEDNUMBER = 1;
	String KEYTYPE = null;
	String NAME = null;
	String NULLABLE = null;
	String PICTURETEXT = null;
	String PRECISION = null;
	String SCALE = null;
	String DATABASETYPE;
	
	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}
	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}
	public String getKEYTYPE() {
		return KEYTYPE;
	}
	public void setKEYTYPE(String keytype) {
		KEYTYPE = keytype;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public String getNULLABLE() {
		return NULLABLE;
	}
	public void setNULLABLE(String nullable) {
		NULLABLE = nullable;
	}
	public String getPICTURETEXT() {
		return PICTURETEXT;
	}
	public void setPICTURETEXT(String picturetext) {
		PICTURETEXT = picturetext;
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
	public String getDATATYPE() {
		return DATATYPE;
	}
	public void setDATATYPE(String datatype) {
		DATATYPE = datatype;
	}
	public int getFILEDNUMBER() {
		return FILEDNUMBER;
	}
	public void setFILEDNUMBER(int filednumber) {
		FILEDNUMBER = filednumber;
	}
	public String getDATABASETYPE() {
		return DATABASETYPE;
	}
	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	
	
	
}
