/*
 * Holds one database's settings for a data type: the database name, its native type name, and
 * precision and scale. All four are plain strings. Nothing here parses or checks them.
 */
package com.ads.ammdatatypes.vo;

public class AMMDataTypeProperties {
	private String dbName;
	private String dataType;
	private String precision;
	private String scale;

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	@Override
	public String toString() {
		// The printed label is AMMDbTypeDetails, not the class name, so searches in log output
		// must use that text.
		return "AMMDbTypeDetails{" + "dbName=" + dbName + ", dataType=" + dataType + ", precision=" + precision + ", scale=" + scale + '}';
	}

}
