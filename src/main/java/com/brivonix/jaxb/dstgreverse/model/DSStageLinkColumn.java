/*
 * Carries one column's mapping from a source environment, table and column to a target
 * environment, table and column, plus descriptive text such as type, precision, scale, nullability
 * and derivation. Every value is a string, and setters store it as given, null included, with no
 * parsing or checking. Equality and hashing look only at the six source and target name fields, so
 * the other ten fields can change freely while an instance sits in a hash set or map. Changing any
 * of the six after insertion would leave the instance in the wrong bucket.
 */
package com.brivonix.jaxb.dstgreverse.model;

import java.io.Serializable;

public class DSStageLinkColumn implements Serializable {

	/**
	 * Kept at 1 so that serialized instances stay readable after compatible changes such as added
	 * fields, which then come back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This field and the five after it are the only state compared by equals and hashCode.
	 */
	String srcEnvName;

	String srcTableName;

	String srcColName;

	String tgtEnvName;

	String tgtTableName;

	String tgtColName;
	
	/**
	 * From here on the fields are carried data only: two columns that share all six endpoint names
	 * are equal even if these differ.
	 */
	String transformExpression;
	
	String lookupOn;
	
	/**
	 * Precision, scale and nullability are held as text, so any numeric or boolean meaning is left
	 * to the caller.
	 */
	String precision;
	
	String sqlType;
	
	String scale;
	
	String tableDef;
	
	String isNullable;
	
	String derivation;
	
	String parsedDerivation;
	
	String refColumn;		
	
	public DSStageLinkColumn() {
	}

	public String getSrcEnvName() {
		return srcEnvName;
	}

	public void setSrcEnvName(String srcEnvName) {
		this.srcEnvName = srcEnvName;
	}

	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	public String getSrcColName() {
		return srcColName;
	}

	public void setSrcColName(String srcColName) {
		this.srcColName = srcColName;
	}

	public String getTgtEnvName() {
		return tgtEnvName;
	}

	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	public String getTgtColName() {
		return tgtColName;
	}

	public void setTgtColName(String tgtColName) {
		this.tgtColName = tgtColName;
	}

	public String getTransformExpression() {
		return transformExpression;
	}

	public void setTransformExpression(String transformExpression) {
		this.transformExpression = transformExpression;
	}

	public String getLookupOn() {
		return lookupOn;
	}

	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getSqlType() {
		return sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getTableDef() {
		return tableDef;
	}

	public void setTableDef(String tableDef) {
		this.tableDef = tableDef;
	}

	public String getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getDerivation() {
		return derivation;
	}

	public void setDerivation(String derivation) {
		this.derivation = derivation;
	}

	public String getParsedDerivation() {
		return parsedDerivation;
	}

	public void setParsedDerivation(String parsedDerivation) {
		this.parsedDerivation = parsedDerivation;
	}

	public String getRefColumn() {
		return refColumn;
	}

	public void setRefColumn(String refColumn) {
		this.refColumn = refColumn;
	}

	/**
	 * Folds the six endpoint fields in a fixed order, multiplying by 31 each step and counting
	 * null as 0; int overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With all six fields null the result is 31 to the sixth power, 887503681.
		result = prime * result + ((srcColName == null) ? 0 : srcColName.hashCode());
		result = prime * result + ((srcEnvName == null) ? 0 : srcEnvName.hashCode());
		result = prime * result + ((srcTableName == null) ? 0 : srcTableName.hashCode());
		result = prime * result + ((tgtColName == null) ? 0 : tgtColName.hashCode());
		result = prime * result + ((tgtEnvName == null) ? 0 : tgtEnvName.hashCode());
		result = prime * result + ((tgtTableName == null) ? 0 : tgtTableName.hashCode());
		return result;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals one of these,
	 * then compares the six endpoint fields null-safely, treating two nulls as equal; it uses the
	 * same fields as hashCode, so equal objects get equal hashes.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DSStageLinkColumn other = (DSStageLinkColumn) obj;
		if (srcColName == null) {
			if (other.srcColName != null)
				return false;
		} else if (!srcColName.equals(other.srcColName))
			return false;
		if (srcEnvName == null) {
			if (other.srcEnvName != null)
				return false;
		} else if (!srcEnvName.equals(other.srcEnvName))
			return false;
		if (srcTableName == null) {
			if (other.srcTableName != null)
				return false;
		} else if (!srcTableName.equals(other.srcTableName))
			return false;
		if (tgtColName == null) {
			if (other.tgtColName != null)
				return false;
		} else if (!tgtColName.equals(other.tgtColName))
			return false;
		if (tgtEnvName == null) {
			if (other.tgtEnvName != null)
				return false;
		} else if (!tgtEnvName.equals(other.tgtEnvName))
			return false;
		if (tgtTableName == null) {
			if (other.tgtTableName != null)
				return false;
		} else if (!tgtTableName.equals(other.tgtTableName))
			return false;
		return true;
	}

	
}
