/*
 * Pairs one AMM type name with a list of per-database AMMDataTypeProperties. The setter stores the
 * list reference it is given, and toString prints each entry through that entry's own toString.
 */
package com.ads.ammdatatypes.vo;

import java.util.List;

public class AmmDataType {
	private String ammType;
	private List<AMMDataTypeProperties> dbTypes;

	public String getAmmType() {
		return ammType;
	}

	public void setAmmType(String ammType) {
		this.ammType = ammType;
	}

	public List<AMMDataTypeProperties> getDbTypes() {
		return dbTypes;
	}

	public void setDbTypes(List<AMMDataTypeProperties> dbTypes) {
		this.dbTypes = dbTypes;
	}

	@Override
	public String toString() {
		return "AmmDbType{" + "ammType=" + ammType + ", dbTypes=" + dbTypes + '}';
	}
}
