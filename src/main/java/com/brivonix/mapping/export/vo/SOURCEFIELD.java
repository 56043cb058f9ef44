/*
 * Describes one field of a source as twenty strings covering naming, type, size, position, key,
 * nullability, visibility and usage, each with its own getter and setter. Sizes, offsets, levels
 * and numbers are kept as text, so nothing here parses or range-checks them, and a null passed to
 * a setter is stored as given.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class SOURCEFIELD implements Serializable   {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Sets defaults only for FILEDNUMBER ("1"), FILEDTYPE ("ELEMITEM"), HIDDEN ("NO") and LEVEL
	 * ("0"). The other sixteen fields stay null until a setter fills them, so code reading this
	 * object must allow for null.
	 */
	public SOURCEFIELD(){
		
	FILEDNUMBER = "1";
	FILEDTYPE = "ELEMITEM";
	HIDDEN = "NO";
	LEVEL = "0";
	}
	
	
	String BUSINESSNAME;
	String DATATYPE;
	String DESCRIPTION;
	String FILEDNUMBER;
	String FILEDTYPE ;
	String HIDDEN;
	String KEYTYPE;
	String LENGTH;
	String LEVEL ;
	/**
	 * NAME is public, so code can assign it directly without setNAME; both paths write the same
	 * field.
	 */
	public String NAME;
	String NULLABLE;
	String OCCURS;
	/**
	 * OFFSET and LENGTH are stored apart from PHYSICALOFFSET and PHYSICALLENGTH; setting one pair
	 * does not change the other.
	 */
	String OFFSET;
	String PHYSICALLENGTH;
	String PHYSICALOFFSET;
	String PICTURETEXT;
	String PRECISION;
	String SCALE;
	String USAGEFLAGS;
	String DATABASETYPE;
	
	


	public String getBUSINESSNAME() {
		return BUSINESSNAME;
	}


	public void setBUSINESSNAME(String businessname) {
		BUSINESSNAME = businessname;
	}


	public String getDATATYPE() {
		return DATATYPE;
	}


	public void setDATATYPE(String datatype) {
		DATATYPE = datatype;
	}


	public String getDESCRIPTION() {
		return DESCRIPTION;
	}


	public void setDESCRIPTION(String description) {
		DESCRIPTION = description;
	}


	public String getFILEDNUMBER() {
		return FILEDNUMBER;
	}


	public void setFILEDNUMBER(String filednumber) {
		FILEDNUMBER = filednumber;
	}


	public String getFILEDTYPE() {
		return FILEDTYPE;
	}


	public void setFILEDTYPE(String filedtype) {
		FILEDTYPE = filedtype;
	}


	public String getHIDDEN() {
		return HIDDEN;
	}


	public void setHIDDEN(String hidden) {
		HIDDEN = hidden;
	}


	public String getKEYTYPE() {
		return KEYTYPE;
	}


	public void setKEYTYPE(String keytype) {
		KEYTYPE = keytype;
	}


	public String getLENGTH() {
		return LENGTH;
	}


	public void setLENGTH(String length) {
		LENGTH = length;
	}


	public String getLEVEL() {
		return LEVEL;
	}


	public void setLEVEL(String level) {
		LEVEL = level;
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


	public String getOCCURS() {
		return OCCURS;
	}


	public void setOCCURS(String occurs) {
		OCCURS = occurs;
	}


	public String getOFFSET() {
		return OFFSET;
	}


	public void setOFFSET(String offset) {
		OFFSET = offset;
	}


	public String getPHYSICALLENGTH() {
		return PHYSICALLENGTH;
	}


	public void setPHYSICALLENGTH(String physicallength) {
		PHYSICALLENGTH = physicallength;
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


	public String getUSAGEFLAGS() {
		return USAGEFLAGS;
	}


	public void setUSAGEFLAGS(String usageflags) {
		USAGEFLAGS = usageflags;
	}


	public String getPHYSICALOFFSET() {
		return PHYSICALOFFSET;
	}


	public void setPHYSICALOFFSET(String physicaloffset) {
		PHYSICALOFFSET = physicaloffset;
	}


	public String getDATABASETYPE() {
		return DATABASETYPE;
	}


	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	

}
