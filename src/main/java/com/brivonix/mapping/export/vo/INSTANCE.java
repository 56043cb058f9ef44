/*
 * Holds one instance entry as eight strings: description, name, transformation name and type,
 * type, database name, reusable flag and associated source instance, each with a getter and
 * setter.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class INSTANCE implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Although written above the fields, this body runs after their initializers. The five fields
	 * it sets therefore start as empty strings, while REUSABLE and ASSOCIATED_SOURCE_INSTANCE stay
	 * null until set.
	 */
	public INSTANCE () {
		
	DESCRIPTION = "";
	NAME = "";
	TRAMSFORMATIONNAME = "";
	TRANSFORMATIONTYPE = "";
	TYPE = "";
	}
	
	String DESCRIPTION;
	String NAME;
	String TRAMSFORMATIONNAME;
	String TRANSFORMATIONTYPE;
	String TYPE;
	
	/**
	 * DBDNAME gets its empty default from this initializer rather than from the constructor.
	 */
	String DBDNAME = "";	
	String REUSABLE;
	String ASSOCIATED_SOURCE_INSTANCE;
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
	public String getTRAMSFORMATIONNAME() {
		return TRAMSFORMATIONNAME;
	}
	public void setTRAMSFORMATIONNAME(String tramsformationname) {
		TRAMSFORMATIONNAME = tramsformationname;
	}
	public String getTRANSFORMATIONTYPE() {
		return TRANSFORMATIONTYPE;
	}
	public void setTRANSFORMATIONTYPE(String transformationtype) {
		TRANSFORMATIONTYPE = transformationtype;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String type) {
		TYPE = type;
	}
	public String getREUSABLE() {
		return REUSABLE;
	}
	public void setREUSABLE(String reusable) {
		REUSABLE = reusable;
	}
	public String getDBDNAME() {
		return DBDNAME;
	}
	public void setDBDNAME(String dbdname) {
		DBDNAME = dbdname;
	}
	public String getASSOCIATED_SOURCE_INSTANCE() {
		return ASSOCIATED_SOURCE_INSTANCE;
	}
	public void setASSOCIATED_SOURCE_INSTANCE(String associated_source_instance) {
		ASSOCIATED_SOURCE_INSTANCE = associated_source_instance;
	}
	
	
}
