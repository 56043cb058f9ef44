/*
 * Serializable holder for one column's description: its table and column name, datatype, length
 * and character set on one side, plus a database datatype, length and nullability flag. Identity
 * is the table and column name pair alone. equals and hashCode ignore type, length and flags, so
 * two descriptions of the same column collapse into one entry when used in a set or as a map key.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;

public class AbColumnDetail implements Serializable {
	private static final long serialVersionUID = 7511010947328528737L;
  private String abTableName;
  private String abColumnName;
  private String abColumnDataType;
  /**
   * Lengths are kept as strings and default to "10" until set.
   */
  private String abColumnLength = "10";
  
  private String colDBDataType;
  private String colDBLength = "10";
  /**
   * Defaults to false until a caller sets it.
   */
  private boolean dbColisNull;
	/**
	 * Defaults to an empty string rather than null.
	 */
	private String abCharacterSetType = "";
	
	
 
	public String getAbTableName() {
		return this.abTableName;
	}
	public void setAbTableName(String abTableName) {
		this.abTableName = abTableName;
	}
	public String getAbColumnName() {
		return this.abColumnName;
	}
	public void setAbColumnName(String abColumnName) {
		this.abColumnName = abColumnName;
	}
	public String getAbColumnDataType() {
		return this.abColumnDataType;
	}
	public void setAbColumnDataType(String abColumnDataType) {
		this.abColumnDataType = abColumnDataType;
	}
	public String getAbColumnLength() {
		return this.abColumnLength;
	}
	public void setAbColumnLength(String abColumnLength) {
		this.abColumnLength = abColumnLength;
	}
	public String getColDBDataType() {
		return colDBDataType;
	}
	public void setColDBDataType(String colDBDataType) {
		this.colDBDataType = colDBDataType;
	}
	public String getColDBLength() {
		return colDBLength;
	}
	public void setColDBLength(String colDBLength) {
		this.colDBLength = colDBLength;
	}
	public boolean isDbColisNull() {
		return dbColisNull;
	}
	public void setDbColisNull(boolean dbColisNull) {
		this.dbColisNull = dbColisNull;
	}
	public String getAbCharacterSetType() {
		return this.abCharacterSetType;
	}
	public void setAbCharacterSetType(String abCharacterSetType) {
		this.abCharacterSetType = abCharacterSetType;
	}
	
	/**
	 * Combines only the column and table names, matching equals. With both null the result is 31 *
	 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((abColumnName == null) ? 0 : abColumnName.hashCode());
		result = prime * result + ((abTableName == null) ? 0 : abTableName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals an AbColumnDetail.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbColumnDetail other = (AbColumnDetail) obj;
		// A null name equals only another null name, so two details with neither name set are
		// equal.
		if (abTableName == null) {
			if (other.abTableName != null) {
				return false;
			}
		} else if (!abTableName.equals(other.abTableName)) {
			return false;
		}
		if (abColumnName == null) {
			if (other.abColumnName != null) {
				return false;
			}
		} else if (!abColumnName.equals(other.abColumnName)) {
			return false;
		}
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbColumnDetail [abTableName=");
		builder.append(abTableName);
		builder.append(", abColumnName=");
		builder.append(abColumnName);
		builder.append(", abColumnDataType=");
		builder.append(abColumnDataType);
		builder.append(", abColumnLength=");
		builder.append(abColumnLength);
		builder.append(", colDBDataType=");
		builder.append(colDBDataType);
		builder.append(", colDBLength=");
		builder.append(colDBLength);
		builder.append(", dbColisNull=");
		builder.append(dbColisNull);
		builder.append(", abCharacterSetType=");
		builder.append(abCharacterSetType);
		builder.append("]");
		return builder.toString();
	}
}
