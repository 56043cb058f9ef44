/*
 * Wraps a list of AmmDataType entries under the single property dbTypes. toString nests each
 * entry's own text.
 */
package com.ads.ammdatatypes.vo;

import java.util.List;

public class AmmDataTypes {
	private List<AmmDataType> dbTypes;

	public List<AmmDataType> getDbTypes() {
		return dbTypes;
	}

	public void setDbTypes(List<AmmDataType> dbTypes) {
		this.dbTypes = dbTypes;
	}

	@Override
	public String toString() {
		return "AmmDbTypes{" + "dbTypes=" + dbTypes + '}';
	}

}
