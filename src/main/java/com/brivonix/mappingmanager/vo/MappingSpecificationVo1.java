/*
 * Holds one mapping row as String properties: map and project identity, source and target column
 * metadata, key and nullability flags, audit fields and userDefin slots. Each guarded field starts
 * as "" (flags as "N"), and its setter ignores null, so setters never make the stored value null.
 * Flag setters also upper-case what they store. Each guarded getter returns its field passed
 * through the static DataFormater.format call, never the raw field. rowOrder1 and csmMapping1 are
 * the exception: plain accessors with no null guard and no formatting.
 */
package com.brivonix.mappingmanager.vo;

import com.brivonix.util.DataFormater;

import java.io.Serializable;

public class MappingSpecificationVo1 implements Serializable {
	/**
	 * Fixed at 1L, so a stream written with a different field list still deserializes. Field
	 * initializers do not run on deserialization, though, so a field absent from the stream reads
	 * back as null rather than "" or "N".
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The "" defaults and the null-ignoring setters together mean a fresh instance hands
	 * DataFormater.format an empty string rather than null from every guarded getter.
	 */
	private String mapId1 = "";
	private String mapSequenceId1 = "";
	private String mapName1 = "";
	private String extendedBusRuleTransformation1 = "";
	private String srcEnvName1 = "";
	private String tgtEnvName1 = "";
	private String srcSystemId1 = "";
	private String projId1 = "";
	private String projName1 = "";
	private String srcColDataType1 = "";
	private String srcColLength1 = "";
	private String srcColPrecision1 = "";
	private String srcColScale1 = "";

	/**
	 * Default values are kept as text exactly as supplied; nothing here checks them against the
	 * column's data type.
	 */
	private String srcColDBDefaultValue1 = "";
	private String tgtColETLDefaultValue1 = "";

	private String srcColDef1 = "";
	private String srcColComments1 = "";
	/**
	 * Flag fields default to "N" rather than "". Their setters store the argument upper-cased, so
	 * setting "y" leaves "Y". A flag read before any set returns DataFormater.format("N").
	 */
	private String srcColIdentityFlag1 = "N";
	private String srcColNullableFlag1 = "N";
	private String srcPercentNullValue1 = "";
	private String srcPrimaryKeyFlag1 = "N";
	private String srcMinValue1 = "";
	private String srcMaxValue1 = "";
	private String tgtColDataType1 = "";
	private String tgtColLength1 = "";
	private String tgtColPrecision1 = "";
	private String tgtColScale1 = "";
	private String tgtColDef1 = "";
	private String tgtColComments1 = "";

	/**
	 * Spelled with upper-case ID, unlike srcSystemId1, and the accessors tgtSystemID1 follow that
	 * spelling.
	 */
	private String tgtSystemID1 = "";
	private String tgtPrimaryKeyFlag1 = "N";
	private String tgtNaturalKeyFlag1 = "N";
	private String srcNaturalKeyFlag1 = "N";
	private String srcSystemName1 = "";
	private String tgtSystemName1 = "";
	private String trnsfLookupCondition1 = "";
	private String lastModifiedBY1 = "";
	private String lastModifiedDateTime1 = "";
	private String createdBy1 = "";
	private String createdDate1 = "";
	private String tName1 = "";
	private String remarks1 = "";
	private String mapCompleteFlag1 = "N";
	private String targetTable1 = "";
	private String targetTerm1 = "";
	private String targetColumn1 = "";
	private String sourceTable1 = "";
	private String sourceTerm1 = "";
	private String sourceColumn1 = "";
	private String businessRule1 = "";
	/**
	 * The userDefin suffixes are irregular: userDefin1, then userDefin21 through userDefin51, then
	 * userDefin6 through userDefin10. Each accessor copies its field name exactly, so callers must
	 * use these spellings.
	 */
	private String userDefin1 = "";
	private String userDefin21 = "";
	private String userDefin31 = "";
	private String userDefin41 = "";
	private String userDefin51 = "";
	private String userDefin6 = "";
	private String userDefin7 = "";
	private String userDefin8 = "";
	private String userDefin9 = "";
	private String userDefin10 = "";
	/**
	 * Declared after the userDefin block but follows the flag rules: default "N", and its setter
	 * upper-cases.
	 */
	private String tgtColNullableFlag1 = "N";

	/**
	 * Package-private with "" defaults. Classes in this package can read and write them directly,
	 * and their setters store null as given.
	 */
	String rowOrder1 = "";
	String csmMapping1 = "";

	/**
	 * Returns the raw field without DataFormater.format, so it yields null after
	 * setCsmMapping1(null).
	 */
	public String getCsmMapping1() {
		return csmMapping1;
	}

	public void setCsmMapping1(String csmMapping1) {
		this.csmMapping1 = csmMapping1;
	}

	/**
	 * Same raw pattern as csmMapping1: no formatting on read and no null check on write.
	 */
	public String getRowOrder1() {
		return rowOrder1;
	}

	public void setRowOrder1(String rowOrder1) {
		this.rowOrder1 = rowOrder1;
	}

	DataFormater dataFormater = new DataFormater();

	

	/**
	 * Formatting is applied on every read, not on write. The field keeps exactly what the setter
	 * received, and each guarded getter below repeats this read path.
	 */
	public String getTargetTable1() {
		return DataFormater.format(targetTable1);
	}

	/**
	 * Null is skipped, not stored. After setTargetTable1("ORDERS") and then setTargetTable1(null),
	 * the field still holds "ORDERS". Empty or blank strings are not filtered and replace the old
	 * value.
	 */
	public void setTargetTable1(String targetTable1) {
		if (targetTable1 != null) {
			this.targetTable1 = targetTable1;
		}
	}

	public String getTargetTerm1() {
		return DataFormater.format(targetTerm1);
	}

	public void setTargetTerm1(String targetTerm1) {
		if (targetTerm1 != null) {
			this.targetTerm1 = targetTerm1;
		}
	}

	public String getTargetColumn1() {
		return DataFormater.format(targetColumn1);
	}

	public void setTargetColumn1(String targetColumn1) {
		if (targetColumn1 != null) {
			this.targetColumn1 = targetColumn1;
		}
	}
	

	public String getSourceTable1() {
		return DataFormater.format(sourceTable1);
	}

	/**
	 * Source and target table, term and column are separate fields. Setting a source value never
	 * touches its target counterpart.
	 */
	public void setSourceTable1(String sourceTable1) {
		if (sourceTable1 != null) {
			this.sourceTable1 = sourceTable1;
		}
	}

	public String getSourceTerm1() {
		return DataFormater.format(sourceTerm1);
	}

	public void setSourceTerm1(String sourceTerm1) {
		if (sourceTerm1 != null) {
			this.sourceTerm1 = sourceTerm1;
		}
	}

	public String getSourceColumn1() {
		return DataFormater.format(sourceColumn1);
	}

	public void setSourceColumn1(String sourceColumn1) {
		if (sourceColumn1 != null) {
			this.sourceColumn1 = sourceColumn1;
		}
	}

	public String getBusinessRule1() {
		return DataFormater.format(businessRule1);
	}

	/**
	 * Rule text is stored verbatim, with no trimming or case change. Only the read goes through
	 * formatting.
	 */
	public void setBusinessRule1(String businessRule1) {
		if (businessRule1 != null) {
			this.businessRule1 = businessRule1;
		}
	}


	public String getRemarks1() {
		return DataFormater.format(remarks1);
	}

	public void setRemarks1(String remarks1) {
		if (remarks1 != null) {
			this.remarks1 = remarks1;
		}
	}


	public String getMapCompleteFlag1() {
		return DataFormater.format(mapCompleteFlag1);
	}

	/**
	 * The parameter is spelled mapcompleteFlag1 but writes mapCompleteFlag1. Upper-casing on write
	 * means "y" and "Y" end up as the same stored value.
	 */
	public void setMapCompleteFlag1(String mapcompleteFlag1) {
		if (mapcompleteFlag1 != null) {
			this.mapCompleteFlag1 = mapcompleteFlag1.toUpperCase();
		}
	}


	public String getSrcSystemId1() {
		return DataFormater.format(srcSystemId1);
	}

	public void setSrcSystemId1(String srcSystemId1) {
		if (srcSystemId1 != null) {
			this.srcSystemId1 = srcSystemId1;
		}
	}

	public String getProjId1() {
		return DataFormater.format(projId1);
	}

	public void setProjId1(String projId1) {
		if (projId1 != null) {
			this.projId1 = projId1;
		}
	}

	/**
	 * The data type is free text; nothing here checks it against a list of known types.
	 */
	public String getSrcColDataType1() {
		return DataFormater.format(srcColDataType1);
	}

	public void setSrcColDataType1(String srcColDataType1) {
		if (srcColDataType1 != null) {
			this.srcColDataType1 = srcColDataType1;
		}
	}

	public String getSrcColLength1() {
		return DataFormater.format(srcColLength1);
	}

	/**
	 * Length, precision and scale are held as strings with no parsing or range check, so "abc" is
	 * accepted as readily as "10".
	 */
	public void setSrcColLength1(String srcColLength1) {
		if (srcColLength1 != null) {
			this.srcColLength1 = srcColLength1;
		}
	}

	public String getSrcColPrecision1() {
		return DataFormater.format(srcColPrecision1);
	}

	public void setSrcColPrecision1(String srcColPrecision1) {
		if (srcColPrecision1 != null) {
			this.srcColPrecision1 = srcColPrecision1;
		}
	}

	public String getSrcColScale1() {
		return DataFormater.format(srcColScale1);
	}

	public void setSrcColScale1(String srcColScale1) {
		if (srcColScale1 != null) {
			this.srcColScale1 = srcColScale1;
		}
	}

	public String getSrcColDBDefaultValue1() {
		return DataFormater.format(srcColDBDefaultValue1);
	}

	public void setSrcColDBDefaultValue1(String srcColDBDefaultValue1) {
		if (srcColDBDefaultValue1 != null) {
			this.srcColDBDefaultValue1 = srcColDBDefaultValue1;
		}
	}

	public String getTgtColETLDefaultValue1() {
		return DataFormater.format(tgtColETLDefaultValue1);
	}

	public void setTgtColETLDefaultValue1(String tgtColETLDefaultValue1) {
		if (tgtColETLDefaultValue1 != null) {
			this.tgtColETLDefaultValue1 = tgtColETLDefaultValue1;
		}
	}

	/**
	 * Column definitions and comments are accepted as given, including empty strings, which
	 * overwrite any earlier text.
	 */
	public String getSrcColDef1() {
		return DataFormater.format(srcColDef1);
	}

	public void setSrcColDef1(String srcColDef1) {
		if (srcColDef1 != null) {
			this.srcColDef1 = srcColDef1;
		}
	}

	public String getSrcColComments1() {
		return DataFormater.format(srcColComments1);
	}

	public void setSrcColComments1(String srcColComments1) {
		if (srcColComments1 != null) {
			this.srcColComments1 = srcColComments1;
		}
	}

	public String getSrcColIdentityFlag1() {
		return DataFormater.format(srcColIdentityFlag1);
	}

	/**
	 * Uses the same upper-casing as the other flag setters. With the "N" default, a column never
	 * explicitly marked reads back as formatted "N".
	 */
	public void setSrcColIdentityFlag1(String srcColIdentityFlag1) {
		if (srcColIdentityFlag1 != null) {
			this.srcColIdentityFlag1 = srcColIdentityFlag1.toUpperCase();
		}
	}

	public String getSrcColNullableFlag1() {
		return DataFormater.format(srcColNullableFlag1);
	}

	public void setSrcColNullableFlag1(String srcColNullableFlag1) {
		if (srcColNullableFlag1 != null) {
			this.srcColNullableFlag1 = srcColNullableFlag1.toUpperCase();
		}
	}

	public String getSrcPrimaryKeyFlag1() {
		return DataFormater.format(srcPrimaryKeyFlag1);
	}

	public void setSrcPrimaryKeyFlag1(String srcPrimaryKeyFlag1) {
		if (srcPrimaryKeyFlag1 != null) {
			this.srcPrimaryKeyFlag1 = srcPrimaryKeyFlag1.toUpperCase();
		}
	}

	public String getSrcPercentNullValue1() {
		return DataFormater.format(srcPercentNullValue1);
	}

	/**
	 * The percentage is text with no bounds check, so "150" and "" are both stored.
	 */
	public void setSrcPercentNullValue1(String srcPercentNullValue1) {
		if (srcPercentNullValue1 != null) {
			this.srcPercentNullValue1 = srcPercentNullValue1;
		}
	}

	public String getSrcMinValue1() {
		return DataFormater.format(srcMinValue1);
	}

	/**
	 * Minimum and maximum are independent strings. Nothing here checks that the minimum does not
	 * exceed the maximum.
	 */
	public void setSrcMinValue1(String srcMinValue1) {
		if (srcMinValue1 != null) {
			this.srcMinValue1 = srcMinValue1;
		}
	}

	public String getSrcMaxValue1() {
		return DataFormater.format(srcMaxValue1);
	}

	public void setSrcMaxValue1(String srcMaxValue1) {
		if (srcMaxValue1 != null) {
			this.srcMaxValue1 = srcMaxValue1;
		}
	}

	/**
	 * Target column metadata mirrors the source group field for field, with the same null-ignoring
	 * setters and formatted getters.
	 */
	public String getTgtColDataType1() {
		return DataFormater.format(tgtColDataType1);
	}

	public void setTgtColDataType1(String tgtColDataType1) {
		if (tgtColDataType1 != null) {
			this.tgtColDataType1 = tgtColDataType1;
		}
	}

	public String getTgtColLength1() {
		return DataFormater.format(tgtColLength1);
	}

	public void setTgtColLength1(String tgtColLength1) {
		if (tgtColLength1 != null) {
			this.tgtColLength1 = tgtColLength1;
		}
	}

	public String getTgtColPrecision1() {
		return DataFormater.format(tgtColPrecision1);
	}

	public void setTgtColPrecision1(String tgtColPrecision1) {
		if (tgtColPrecision1 != null) {
			this.tgtColPrecision1 = tgtColPrecision1;
		}
	}

	public String getTgtColScale1() {
		return DataFormater.format(tgtColScale1);
	}

	public void setTgtColScale1(String tgtColScale1) {
		if (tgtColScale1 != null) {
			this.tgtColScale1 = tgtColScale1;
		}
	}

	public String getTgtColDef1() {
		return DataFormater.format(tgtColDef1);
	}

	public void setTgtColDef1(String tgtColDef1) {
		if (tgtColDef1 != null) {
			this.tgtColDef1 = tgtColDef1;
		}
	}

	public String getTgtColComments1() {
		return DataFormater.format(tgtColComments1);
	}

	public void setTgtColComments1(String tgtColComments1) {
		if (tgtColComments1 != null) {
			this.tgtColComments1 = tgtColComments1;
		}
	}


	public String getTgtSystemID1() {
		return DataFormater.format(tgtSystemID1);
	}

	public void setTgtSystemID1(String tgtSystemID1) {
		if (tgtSystemID1 != null) {
			this.tgtSystemID1 = tgtSystemID1;
		}
	}


	public String getTgtPrimaryKeyFlag1() {
		return DataFormater.format(tgtPrimaryKeyFlag1);
	}

	/**
	 * Primary and natural key flags, on source and target, are set independently. Marking one
	 * leaves the others at their current value, "N" unless changed.
	 */
	public void setTgtPrimaryKeyFlag1(String tgtPrimaryKeyFlag1) {
		if (tgtPrimaryKeyFlag1 != null) {
			this.tgtPrimaryKeyFlag1 = tgtPrimaryKeyFlag1.toUpperCase();
		}
	}

	public String getTgtNaturalKeyFlag1() {
		return DataFormater.format(tgtNaturalKeyFlag1);
	}

	public void setTgtNaturalKeyFlag1(String tgtNaturalKeyFlag1) {
		if (tgtNaturalKeyFlag1 != null) {
			this.tgtNaturalKeyFlag1 = tgtNaturalKeyFlag1.toUpperCase();
		}
	}

	public String getSrcNaturalKeyFlag1() {
		return DataFormater.format(srcNaturalKeyFlag1);
	}

	public void setSrcNaturalKeyFlag1(String srcNaturalKeyFlag1) {
		if (srcNaturalKeyFlag1 != null) {
			this.srcNaturalKeyFlag1 = srcNaturalKeyFlag1.toUpperCase();
		}
	}

	public String getSrcSystemName1() {
		return DataFormater.format(srcSystemName1);
	}

	public void setSrcSystemName1(String srcSystemName1) {
		if (srcSystemName1 != null) {
			this.srcSystemName1 = srcSystemName1;
		}
	}

	public String getTgtSystemName1() {
		return DataFormater.format(tgtSystemName1);
	}

	public void setTgtSystemName1(String tgtSystemName1) {
		if (tgtSystemName1 != null) {
			this.tgtSystemName1 = tgtSystemName1;
		}
	}

	/**
	 * The lookup condition is stored as free text without parsing.
	 */
	public String getTrnsfLookupCondition1() {
		return DataFormater.format(trnsfLookupCondition1);
	}

	public void setTrnsfLookupCondition1(String trnsfLookupCondition1) {
		if (trnsfLookupCondition1 != null) {
			this.trnsfLookupCondition1 = trnsfLookupCondition1;
		}
	}

	public String getLastModifiedBY1() {
		return DataFormater.format(lastModifiedBY1);
	}

	public void setLastModifiedBY1(String lastModifiedBY1) {
		if (lastModifiedBY1 != null) {
			this.lastModifiedBY1 = lastModifiedBY1;
		}
	}

	public String getLastModifiedDateTime1() {
		return DataFormater.format(lastModifiedDateTime1);
	}

	/**
	 * Audit dates and times are strings in whatever form the caller supplies; nothing here parses
	 * or validates them.
	 */
	public void setLastModifiedDateTime1(String lastModifiedDateTime1) {
		if (lastModifiedDateTime1 != null) {
			this.lastModifiedDateTime1 = lastModifiedDateTime1;
		}
	}

	public String getCreatedBy1() {
		return DataFormater.format(createdBy1);
	}

	public void setCreatedBy1(String createdBy1) {
		if (createdBy1 != null) {
			this.createdBy1 = createdBy1;
		}
	}

	public String getCreatedDate1() {
		return DataFormater.format(createdDate1);
	}

	public void setCreatedDate1(String createdDate1) {
		if (createdDate1 != null) {
			this.createdDate1 = createdDate1;
		}
	}

	/**
	 * The accessor suffix TName1 maps to the field tName1. The setter's parameter is named name1
	 * but still writes tName1.
	 */
	public String getTName1() {
		return DataFormater.format(tName1);
	}

	public void setTName1(String name1) {
		if (name1 != null) {
			this.tName1 = name1;
		}
	}

	public String getMapName1() {
		return DataFormater.format(mapName1);
	}

	public void setMapName1(String mapName1) {
		if (mapName1 != null) {
			this.mapName1 = mapName1;
		}
	}

	public String getExtendedBusRuleTransformation1() {
		return DataFormater.format(extendedBusRuleTransformation1);
	}

	/**
	 * The parameter extnBusRuleTrans1 writes extendedBusRuleTransformation1, under the same
	 * null-ignoring rule.
	 */
	public void setExtendedBusRuleTransformation1(String extnBusRuleTrans1) {
		if (extnBusRuleTrans1 != null) {
			this.extendedBusRuleTransformation1 = extnBusRuleTrans1;
		}
	}

	

	/**
	 * The id, sequence id and project id are strings here, so no numeric conversion or overflow
	 * can occur in this class.
	 */
	public String getMapId1() {
		return DataFormater.format(mapId1);
	}

	public void setMapId1(String mapId1) {
		if (mapId1 != null) {
			this.mapId1 = mapId1;
		}
	}

	public String getSrcEnvName1() {
		return DataFormater.format(srcEnvName1);
	}

	/**
	 * Source and target environment names are independent and are only checked for null.
	 */
	public void setSrcEnvName1(String srcEnvName1) {
		if (srcEnvName1 != null) {
			this.srcEnvName1 = srcEnvName1;
		}
	}

	public String getTgtEnvName1() {
		return DataFormater.format(tgtEnvName1);
	}

	public void setTgtEnvName1(String tgtEnvName1) {
		if (tgtEnvName1 != null) {
			this.tgtEnvName1 = tgtEnvName1;
		}
	}

	public String getMapSequenceId1() {
		return DataFormater.format(mapSequenceId1);
	}

	public void setMapSequenceId1(String mapSequenceId1) {
		if (mapSequenceId1 != null) {
			this.mapSequenceId1 = mapSequenceId1;
		}

	}

	public String getProjName1() {
		return DataFormater.format(projName1);
	}

	public void setProjName1(String projName1) {
		if (projName1 != null) {
			this.projName1 = projName1;
		}
	}

	public String getUserDefin1() {
		return DataFormater.format(userDefin1);
	}

	/**
	 * Each userDefin setter ignores null and stores any other value unchanged, empty string
	 * included.
	 */
	public void setUserDefin1(String userDefin1) {
		if (userDefin1 != null) {
			this.userDefin1 = userDefin1;
		}
	}

	public String getUserDefin21() {
		return DataFormater.format(userDefin21);
	}

	public void setUserDefin21(String userDefin21) {
		if (userDefin21 != null) {
			this.userDefin21 = userDefin21;
		}
	}

	public String getUserDefin31() {
		return DataFormater.format(userDefin31);
	}

	public void setUserDefin31(String userDefin31) {
		if (userDefin31 != null) {
			this.userDefin31 = userDefin31;
		}
	}

	public String getUserDefin41() {
		return DataFormater.format(userDefin41);
	}

	public void setUserDefin41(String userDefin41) {
		if (userDefin41 != null) {
			this.userDefin41 = userDefin41;
		}
	}

	public String getUserDefin51() {
		return DataFormater.format(userDefin51);
	}

	public void setUserDefin51(String userDefin51) {
		if (userDefin51 != null) {
			this.userDefin51 = userDefin51;
		}
	}

	public String getTgtColNullableFlag1() {
		return DataFormater.format(tgtColNullableFlag1);
	}

	/**
	 * Sits among the userDefin accessors but upper-cases on write like the other flag setters.
	 */
	public void setTgtColNullableFlag1(String tgtColNullableFlag1) {
		if (tgtColNullableFlag1 != null) {
			this.tgtColNullableFlag1 = tgtColNullableFlag1.toUpperCase();
		}
	}

	/**
	 * From here the userDefin accessor names drop the trailing 1 (userDefin6 rather than
	 * userDefin61), matching their fields.
	 */
	public String getUserDefin6() {
		return DataFormater.format(userDefin6);
	}

	public void setUserDefin6(String userDefin6) {
		if (userDefin6 != null) {
			this.userDefin6 = userDefin6;
		}
	}

	public String getUserDefin7() {
		return DataFormater.format(userDefin7);
	}

	public void setUserDefin7(String userDefin7) {
		if (userDefin7 != null) {
			this.userDefin7 = userDefin7;
		}
	}

	public String getUserDefin8() {
		return DataFormater.format(userDefin8);
	}

	public void setUserDefin8(String userDefin8) {
		if (userDefin8 != null) {
			this.userDefin8 = userDefin8;
		}
	}

	public String getUserDefin9() {
		return DataFormater.format(userDefin9);
	}

	public void setUserDefin9(String userDefin9) {
		if (userDefin9 != null) {
			this.userDefin9 = userDefin9;
		}
	}

	public String getUserDefin10() {
		return DataFormater.format(userDefin10);
	}

	/**
	 * The last userDefin slot keeps the same rules: null ignored on write, formatted on read.
	 */
	public void setUserDefin10(String userDefin10) {
		if (userDefin10 != null) {
			this.userDefin10 = userDefin10;
		}
	}

}
