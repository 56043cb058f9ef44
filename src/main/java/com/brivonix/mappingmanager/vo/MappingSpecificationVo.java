/*
 * Holds one row of a mapping specification: a source table and column paired with a target table
 * and column, plus their systems, environments, datatypes, keys, nullability, lookups, business
 * rules and user-defined values, with a separate boolean recording whether each of many of those
 * values changed. The older setters ignore null so a field keeps its starting value, and the
 * setters for most Y/N-style flags upper-case what they store. Most of the matching getters pass
 * the stored text through DataFormater.format on the way out. JAXB reads the object through its
 * getters: sixteen properties get explicit element names and a fixed order, and those marked
 * @XmlTransient are left out. A few derived getters take the source value and fall back to the
 * target one when the source is blank.
 */
package com.brivonix.mappingmanager.vo;

import com.brivonix.util.DataFormater;
import com.security.EtlRuleMarker;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * propOrder lists the sixteen properties by their bean names, not by their XML element names, and
 * fixes the order in which their elements are written. For example, sourceColumn is written before
 * targetColumn and srcSystemName wherever the getters sit in the class. The empty type name makes
 * the schema type anonymous.
 */
@XmlType(name = "", propOrder = { "sourceColumn", "targetColumn", "srcSystemName", "sourceTable", "srcColPrecision",
		"srcColScale", "srcColNullableFlag", "srcColDataType", "srcColLength", "transName", "tgtSystemName",
		"targetTable", "tgtColNullableFlag", "tgtColScale", "tgtColPrecision", "tgtColDataType" })
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationVo implements Serializable {
	// Kept fixed so that serialized forms stay compatible while it is unchanged; changing it makes
	// objects serialized under the old value fail to deserialize with InvalidClassException.
	private static final long serialVersionUID = 1L;

	// Most String fields start as the empty string rather than null, and their null-guarded
	// setters keep it that way, so the field itself never becomes null through those setters.
	private String mapId = "";

	private String subjectId = "";

	// Only getMapSequenceId and setMapSequenceId touch this field; reflective tools derive the
	// property name mapSequenceId from those accessors, not from the field's capitalised name.
	private String MapSequenceId = "";

	private String mapName = "";

	// Reached only through getExtnBusRuleTrans and setExtnBusRuleTrans, so bean-based code sees it
	// as extnBusRuleTrans, the same stem as its change flag extnBusRuleTransChanged.
	private String extendedBusRuleTransformation = "";

	// Unlike lookUp, this field's setter has no null check, so it can hold null after a null is
	// passed, and its getter returns it unformatted.
	private String lookUpColumn = "";

	private String lookUp = "";

	private String srcEnvName = "";

	private String tgtEnvName = "";

	private String srcSystemId = "";

	private String projId = "";

	private String projName = "";

	// Of the source column's datatype, length, precision and scale, only the datatype getter
	// returns the stored text without DataFormater.format.
	private String srcColDataType = "";

	private String srcColLength = "";

	private String srcColPrecision = "";

	private String srcColScale = "";

	private String srcColDBDefaultValue = "";

	private String tgtColETLDefaultValue = "";

	private String srcColDef = "";

	private String srcColComments = "";

	// Starts at "N"; its setter upper-cases the argument, so setSrcColIdentityFlag("y") stores "Y"
	// and callers comparing against upper-case letters need not normalise case first.
	private String srcColIdentityFlag = "N";

	private String srcColNullableFlag = "N";

	private String srcPercentNullValue = "";

	private String srcMinValue = "";

	private String srcMaxValue = "";

	private String tgtColDataType = "";

	private String tgtColLength = "";

	private String tgtColPrecision = "";

	private String tgtColScale = "";

	private String tgtColDef = "";

	private String tgtColComments = "";

	private String tgtSystemID = "";

	// The four primary and natural key flags share one pattern: default "N", null ignored, any
	// other value upper-cased on the way in and formatted on the way out.
	private String tgtPrimaryKeyFlag = "N";

	private String srcPrimaryKeyFlag = "N";

	private String tgtNaturalKeyFlag = "N";

	private String srcNaturalKeyFlag = "N";

	private String srcSystemName = "";

	private String tgtSystemName = "";

	private String trnsfLookupCondition = "";

	// Audit values are plain strings; nothing in this class parses or checks the date fields, so
	// they keep whatever format the caller supplies.
	private String lastModifiedBY = "";

	private String lastModifiedDateTime = "";

	private String createdBy = "";

	private String createdDate = "";

	private String transName = "";

	private String remarks = "";

	// Starts at "1", not "N" like most flags; upper-casing in its setter leaves digit values such
	// as "0" or "1" unchanged.
	private String mapCompleteFlag = "1";

	private String targetTable = "";

	private String targetTerm = "";

	private String targetColumn = "";

	private String sourceTable = "";

	private String sourceTerm = "";

	private String sourceColumn = "";

	private String businessRule = "";

	// The accessors are getMapSpecRowComments and setMapSpecRowComments, so the bean property is
	// mapSpecRowComments even though the field name is all lower-case.
	private String mapspecrowcomments = "";

	// userDefin1 to userDefin10 use null-guarded setters and formatted @XmlTransient getters,
	// while userDefin11 to userDefin50 further down use plain accessors that accept null and
	// return the raw value.
	private String userDefin1 = "";

	private String userDefin2 = "";

	private String userDefin3 = "";

	private String userDefin4 = "";

	private String userDefin5 = "";

	private String userDefin6 = "";

	private String userDefin7 = "";

	private String userDefin8 = "";

	private String userDefin9 = "";

	private String userDefin10 = "";

	private String tgtColNullableFlag = "N";

	// Starts at "N"; its setter upper-cases with no null check and its getter returns the stored
	// text without formatting.
	private String colMapCompletFlag = "N";

	// Defaults to "N" like the key flags, but srcSdiFlag and tgtSdiFlag are stored exactly as
	// given, with no upper-casing, so "y" and "Y" stay distinct values.
	private String srcSdiFlag = "N";

	private String tgtSdiFlag = "N";

	private String srcSdiDesc = "";

	private String tgtSdiDesc = "";

	private String srcLogColName = "";

	private String tgtLogColName = "";

	// No default, so it stays null until setTransformationVO is called; since the class is
	// Serializable, any object stored here is written along with this one during Java
	// serialization and must itself be serializable.
	private com.brivonix.mappingmanager.vo.TransformationVo transformationVO;

	// These four fields have no initial value, so, unlike the empty-string fields above, their
	// getters return null until they are set.
	private String qualifierName;

	private String rowOrder;

	private String csmMapping;

	private String specificationArtifacts;

	// Reads srcTableType, declared further down; Java lets members refer to fields declared later,
	// so that order has no effect, and the field starts null.
	public String getSrcTableType() {
		return srcTableType;
	}

	public void setSrcTableType(String srcTableType) {
		this.srcTableType = srcTableType;
	}

	public String getTgtTableType() {
		return tgtTableType;
	}

	public void setTgtTableType(String tgtTableType) {
		this.tgtTableType = tgtTableType;
	}

	// Starts empty; its accessors near the end of the class store and return the value unchanged,
	// null included.
	private String rdmReferenceTable = "";

	private String srcTableType;

	private String tgtTableType;

	// Both XPath fields start null, and their getters are @XmlTransient, so they never reach the
	// XML output.
	private String sourceXPath;

	private String targetXPath;

	private String subjectName = "";

	private String subjecthierarchy = "";

	private String mapversion = "";

	private String mapDescription = "";

	// Read through getPsuedocode and written through setPseudoCode, spelled as they stand; both
	// pass the value through unchanged, null included.
	private String pseudoCode = "";

	private String targetTableRowCount = "";

	private String tgtTableClass = "";

	private String tgtColumnClass = "";

	// The business-key flags default to "N" but have plain setters, so, unlike the primary and
	// natural key flags, they accept null and keep the case they were given.
	private String tgtBusKeyFlag = "N";

	private String srcTableClass = "";

	private String srcColumnClass = "";

	private String srcBusKeyFlag = "N";

	// Change flags start false and move only through their own setters; no value setter in this
	// class touches them, so code that edits a value must raise the matching flag itself.
	private boolean tgtTableClassChanged = false;

	private boolean tgtColumnClassChanged = false;

	private boolean tgtBusKeyFlagChanged = false;

	private boolean srcTableClassChanged = false;

	private boolean srcColumnClassChanged = false;

	private boolean srcBusKeyFlagChanged = false;

	// Reads mapSearchTreeNodeId, declared near the bottom with an empty-string default; the setter
	// below stores null as given.
	public String getMapSearchTreeNodeId() {
		return mapSearchTreeNodeId;
	}

	public void setMapSearchTreeNodeId(String mapSearchTreeNodeId) {
		this.mapSearchTreeNodeId = mapSearchTreeNodeId;
	}

	// Both collections start null rather than empty, so callers must check for null before
	// iterating. Each setter stores, and each getter returns, the very reference passed in with no
	// copy, so changes made through either side show on the other.
	private List<EtlRuleMarker> mapSpecExtnList = null;

	private Map<String, List<EtlRuleMarker>> transformationList = null;

	// No default, so getContextPath returns null until a value is stored.
	private String contextPath;

	// Returns the stored map itself, possibly null; its keys and lists are whatever the caller put
	// there, and this class neither reads nor checks them.
	public Map<String, List<EtlRuleMarker>> getTransformationList() {
		return transformationList;
	}

	public void setTransformationList(Map<String, List<EtlRuleMarker>> transformationList) {
		this.transformationList = transformationList;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	// Returns the live list reference, or null when none has been set.
	public List<EtlRuleMarker> getMapSpecExtnList() {
		return mapSpecExtnList;
	}

	public void setMapSpecExtnList(List<EtlRuleMarker> mapSpecExtnList) {
		this.mapSpecExtnList = mapSpecExtnList;
	}

	// Ignores null so mapDescription keeps its previous value, the empty string until first set;
	// getMapDescription then returns it without formatting.
	public void setMapDescription(String mapDescription) {
		if (mapDescription != null) {
			this.mapDescription = mapDescription;
		}
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public String getMapversion() {
		return mapversion;
	}

	// Stores null as given, unlike the guarded setters, so getMapversion can then return null.
	public void setMapversion(String mapversion) {
		this.mapversion = mapversion;
	}

	public String getSubjectName() {
		return subjectName;
	}

	// Unguarded like the other subject accessors: passing null replaces the empty default with
	// null.
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjecthierarchy() {
		return subjecthierarchy;
	}

	public void setSubjecthierarchy(String subjecthierarchy) {
		this.subjecthierarchy = subjecthierarchy;
	}

	// csmMapping, specificationArtifacts and rowOrder start null and have plain accessors with no
	// XML annotation.
	public String getCsmMapping() {
		return csmMapping;
	}

	public void setCsmMapping(String csmMapping) {
		this.csmMapping = csmMapping;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	// rowOrder is held as text; this class neither parses it as a number nor uses it to sort
	// anything.
	public String getRowOrder() {
		return rowOrder;
	}

	public void setRowOrder(String rowOrder) {
		this.rowOrder = rowOrder;
	}

	DataFormater dataFormater = new DataFormater();

	// Written as element TgtTableName. Returns the stored name after DataFormater.format, so XML
	// and callers of this getter see the formatted text, while toString and getTableName use the
	// raw field.
	@XmlElement(name = "TgtTableName")
	public String getTargetTable() {
		return DataFormater.format(targetTable);
	}

	// A null argument is ignored and the previous value stays, so the table name cannot be set
	// back to null this way; passing "" blanks it.
	public void setTargetTable(String targetTable) {
		if (targetTable != null) {
			this.targetTable = targetTable;
		}
	}

	// Excluded from XML; the term is returned formatted like the table name.
	@XmlTransient
	public String getTargetTerm() {
		return DataFormater.format(targetTerm);
	}

	public void setTargetTerm(String targetTerm) {
		if (targetTerm != null) {
			this.targetTerm = targetTerm;
		}
	}

	// Written as element TgtColumnName, the second element in propOrder.
	@XmlElement(name = "TgtColumnName")
	public String getTargetColumn() {
		return DataFormater.format(targetColumn);
	}

	public void setTargetColumn(String targetColumn) {
		if (targetColumn != null) {
			this.targetColumn = targetColumn;
		}
	}

	// Written as element SrcTableName; the raw field also drives the fallback in getTableName.
	@XmlElement(name = "SrcTableName")
	public String getSourceTable() {
		return DataFormater.format(sourceTable);
	}

	public void setSourceTable(String sourceTable) {
		if (sourceTable != null) {
			this.sourceTable = sourceTable;
		}
	}

	// Excluded from XML; the source term is held alongside the source table but plays no part in
	// the derived getters.
	@XmlTransient
	public String getSourceTerm() {
		return DataFormater.format(sourceTerm);
	}

	public void setSourceTerm(String sourceTerm) {
		if (sourceTerm != null) {
			this.sourceTerm = sourceTerm;
		}
	}

	// Written as element SrcColumnName, the first element in propOrder.
	@XmlElement(name = "SrcColumnName")
	public String getSourceColumn() {
		return DataFormater.format(sourceColumn);
	}

	public void setSourceColumn(String sourceColumn) {
		if (sourceColumn != null) {
			this.sourceColumn = sourceColumn;
		}
	}

	// Excluded from XML; the matching change flag businessRuleChanged is set separately through
	// its own setter.
	@XmlTransient
	public String getBusinessRule() {
		return DataFormater.format(businessRule);
	}

	public void setBusinessRule(String businessRule) {
		if (businessRule != null) {
			this.businessRule = businessRule;
		}
	}

	// Returned formatted; the setter keeps the old remarks when given null.
	@XmlTransient
	public String getRemarks() {
		return DataFormater.format(remarks);
	}

	public void setRemarks(String remarks) {
		if (remarks != null) {
			this.remarks = remarks;
		}
	}

	// Excluded from XML; returns the upper-cased stored value after DataFormater.format.
	@XmlTransient
	public String getMapCompleteFlag() {
		return DataFormater.format(mapCompleteFlag);
	}

	// The parameter spelling differs in case from the field, but it writes mapCompleteFlag; the
	// value is upper-cased, so "n" is stored as "N".
	public void setMapCompleteFlag(String mapcompleteFlag) {
		if (mapcompleteFlag != null) {
			this.mapCompleteFlag = mapcompleteFlag.toUpperCase();
		}
	}

	// The source system identifier is kept as text, separate from srcSystemName, and excluded from
	// XML.
	@XmlTransient
	public String getSrcSystemId() {
		return DataFormater.format(srcSystemId);
	}

	public void setSrcSystemId(String srcSystemId) {
		if (srcSystemId != null) {
			this.srcSystemId = srcSystemId;
		}
	}

	// Returned formatted, whereas getProjectName further down returns the same field raw.
	@XmlTransient
	public String getProjId() {
		return DataFormater.format(projId);
	}

	public void setProjId(String projId) {
		if (projId != null) {
			this.projId = projId;
		}
	}

	// Written as element SrcColumnDatatype and returned as stored, without DataFormater.format.
	@XmlElement(name = "SrcColumnDatatype")
	public String getSrcColDataType() {
		return srcColDataType;
	}

	public void setSrcColDataType(String srcColDataType) {
		if (srcColDataType != null) {
			this.srcColDataType = srcColDataType;
		}
	}

	// Length, precision and scale are kept as text, not numbers, so nothing here checks that they
	// are numeric; "10" and "ten" are both stored as given.
	@XmlElement(name = "SrcColumnLength")
	public String getSrcColLength() {
		return DataFormater.format(srcColLength);
	}

	public void setSrcColLength(String srcColLength) {
		if (srcColLength != null) {
			this.srcColLength = srcColLength;
		}
	}

	// Written as element SrcColumnPrecision, placed before scale in the XML by propOrder.
	@XmlElement(name = "SrcColumnPrecision")
	public String getSrcColPrecision() {
		return DataFormater.format(srcColPrecision);
	}

	public void setSrcColPrecision(String srcColPrecision) {
		if (srcColPrecision != null) {
			this.srcColPrecision = srcColPrecision;
		}
	}

	@XmlElement(name = "SrcColumnScale")
	public String getSrcColScale() {
		return DataFormater.format(srcColScale);
	}

	public void setSrcColScale(String srcColScale) {
		if (srcColScale != null) {
			this.srcColScale = srcColScale;
		}
	}

	// Excluded from XML, like the target ETL default value below.
	@XmlTransient
	public String getSrcColDBDefaultValue() {
		return DataFormater.format(srcColDBDefaultValue);
	}

	public void setSrcColDBDefaultValue(String srcColDBDefaultValue) {
		if (srcColDBDefaultValue != null) {
			this.srcColDBDefaultValue = srcColDBDefaultValue;
		}
	}

	@XmlTransient
	public String getTgtColETLDefaultValue() {
		return DataFormater.format(tgtColETLDefaultValue);
	}

	public void setTgtColETLDefaultValue(String tgtColETLDefaultValue) {
		if (tgtColETLDefaultValue != null) {
			this.tgtColETLDefaultValue = tgtColETLDefaultValue;
		}
	}

	@XmlTransient
	public String getSrcColDef() {
		return DataFormater.format(srcColDef);
	}

	public void setSrcColDef(String srcColDef) {
		if (srcColDef != null) {
			this.srcColDef = srcColDef;
		}
	}

	// The only formatted getter among the older accessors with no XML annotation, so JAXB's
	// default PROPERTY binding applies to it instead of it being excluded like its neighbours.
	public String getSrcColComments() {
		return DataFormater.format(srcColComments);
	}

	public void setSrcColComments(String srcColComments) {
		if (srcColComments != null) {
			this.srcColComments = srcColComments;
		}
	}

	// Excluded from XML; reads the upper-cased identity flag.
	@XmlTransient
	public String getSrcColIdentityFlag() {
		return DataFormater.format(srcColIdentityFlag);
	}

	public void setSrcColIdentityFlag(String srcColIdentityFlag) {
		if (srcColIdentityFlag != null) {
			this.srcColIdentityFlag = srcColIdentityFlag.toUpperCase();
		}
	}

	// Written as element SrcColumnNullableFlag; the stored value has already been upper-cased by
	// the setter.
	@XmlElement(name = "SrcColumnNullableFlag")
	public String getSrcColNullableFlag() {
		return DataFormater.format(srcColNullableFlag);
	}

	// Ignores null, leaving the default "N"; any other value is upper-cased before it is stored.
	public void setSrcColNullableFlag(String srcColNullableFlag) {
		if (srcColNullableFlag != null) {
			this.srcColNullableFlag = srcColNullableFlag.toUpperCase();
		}
	}

	// Profiling values such as the null percentage and the minimum and maximum are held as text;
	// this class does not parse or compare them.
	@XmlTransient
	public String getSrcPercentNullValue() {
		return DataFormater.format(srcPercentNullValue);
	}

	public void setSrcPercentNullValue(String srcPercentNullValue) {
		if (srcPercentNullValue != null) {
			this.srcPercentNullValue = srcPercentNullValue;
		}
	}

	@XmlTransient
	public String getSrcMinValue() {
		return DataFormater.format(srcMinValue);
	}

	public void setSrcMinValue(String srcMinValue) {
		if (srcMinValue != null) {
			this.srcMinValue = srcMinValue;
		}
	}

	@XmlTransient
	public String getSrcMaxValue() {
		return DataFormater.format(srcMaxValue);
	}

	public void setSrcMaxValue(String srcMaxValue) {
		if (srcMaxValue != null) {
			this.srcMaxValue = srcMaxValue;
		}
	}

	// Written as element TgtColumnNameDatatype, the last element in propOrder.
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColDataType() {
		return DataFormater.format(tgtColDataType);
	}

	public void setTgtColDataType(String tgtColDataType) {
		if (tgtColDataType != null) {
			this.tgtColDataType = tgtColDataType;
		}
	}

	// The target length is excluded from XML even though target precision and scale are written;
	// only the source side writes a length element.
	@XmlTransient
	public String getTgtColLength() {
		return DataFormater.format(tgtColLength);
	}

	public void setTgtColLength(String tgtColLength) {
		if (tgtColLength != null) {
			this.tgtColLength = tgtColLength;
		}
	}

	// Written as element TgtColumnprec, with that spelling.
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColPrecision() {
		return DataFormater.format(tgtColPrecision);
	}

	public void setTgtColPrecision(String tgtColPrecision) {
		if (tgtColPrecision != null) {
			this.tgtColPrecision = tgtColPrecision;
		}
	}

	// Written as element TgtColumnScale, placed before TgtColumnprec in the XML by propOrder.
	@XmlElement(name = "TgtColumnScale")
	public String getTgtColScale() {
		return DataFormater.format(tgtColScale);
	}

	public void setTgtColScale(String tgtColScale) {
		if (tgtColScale != null) {
			this.tgtColScale = tgtColScale;
		}
	}

	@XmlTransient
	public String getTgtColDef() {
		return DataFormater.format(tgtColDef);
	}

	public void setTgtColDef(String tgtColDef) {
		if (tgtColDef != null) {
			this.tgtColDef = tgtColDef;
		}
	}

	@XmlTransient
	public String getTgtColComments() {
		return DataFormater.format(tgtColComments);
	}

	public void setTgtColComments(String tgtColComments) {
		if (tgtColComments != null) {
			this.tgtColComments = tgtColComments;
		}
	}

	// The accessors spell ID in upper case, so the bean property is tgtSystemID, not tgtSystemId.
	@XmlTransient
	public String getTgtSystemID() {
		return DataFormater.format(tgtSystemID);
	}

	public void setTgtSystemID(String tgtSystemID) {
		if (tgtSystemID != null) {
			this.tgtSystemID = tgtSystemID;
		}
	}

	@XmlTransient
	public String getTgtPrimaryKeyFlag() {
		return DataFormater.format(tgtPrimaryKeyFlag);
	}

	// Ignores null; otherwise upper-cases, so "y" becomes "Y".
	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		if (tgtPrimaryKeyFlag != null) {
			this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcPrimaryKeyFlag() {
		return DataFormater.format(srcPrimaryKeyFlag);
	}

	public void setSrcPrimaryKeyFlag(String srcPrimaryKeyFlag) {
		if (srcPrimaryKeyFlag != null) {
			this.srcPrimaryKeyFlag = srcPrimaryKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getTgtNaturalKeyFlag() {
		return DataFormater.format(tgtNaturalKeyFlag);
	}

	public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
		if (tgtNaturalKeyFlag != null) {
			this.tgtNaturalKeyFlag = tgtNaturalKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcNaturalKeyFlag() {
		return DataFormater.format(srcNaturalKeyFlag);
	}

	public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
		if (srcNaturalKeyFlag != null) {
			this.srcNaturalKeyFlag = srcNaturalKeyFlag.toUpperCase();
		}
	}

	// Written as element SourceSystemName; the raw field also drives the fallback in
	// getSystemName.
	@XmlElement(name = "SourceSystemName")
	public String getSrcSystemName() {
		return DataFormater.format(srcSystemName);
	}

	public void setSrcSystemName(String srcSystemName) {
		if (srcSystemName != null) {
			this.srcSystemName = srcSystemName;
		}
	}

	// Written as element TgtSysName; getSystemName falls back to this raw field when the source
	// name is blank.
	@XmlElement(name = "TgtSysName")
	public String getTgtSystemName() {
		return DataFormater.format(tgtSystemName);
	}

	public void setTgtSystemName(String tgtSystemName) {
		if (tgtSystemName != null) {
			this.tgtSystemName = tgtSystemName;
		}
	}

	// The lookup condition is free text, excluded from XML, and has its own change flag.
	@XmlTransient
	public String getTrnsfLookupCondition() {
		return DataFormater.format(trnsfLookupCondition);
	}

	public void setTrnsfLookupCondition(String trnsfLookupCondition) {
		if (trnsfLookupCondition != null) {
			this.trnsfLookupCondition = trnsfLookupCondition;
		}
	}

	// Excluded from XML like all the audit values.
	@XmlTransient
	public String getLastModifiedBY() {
		return DataFormater.format(lastModifiedBY);
	}

	public void setLastModifiedBY(String lastModifiedBY) {
		if (lastModifiedBY != null) {
			this.lastModifiedBY = lastModifiedBY;
		}
	}

	@XmlTransient
	public String getLastModifiedDateTime() {
		return DataFormater.format(lastModifiedDateTime);
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		if (lastModifiedDateTime != null) {
			this.lastModifiedDateTime = lastModifiedDateTime;
		}
	}

	@XmlTransient
	public String getCreatedBy() {
		return DataFormater.format(createdBy);
	}

	public void setCreatedBy(String createdBy) {
		if (createdBy != null) {
			this.createdBy = createdBy;
		}
	}

	@XmlTransient
	public String getCreatedDate() {
		return DataFormater.format(createdDate);
	}

	public void setCreatedDate(String createdDate) {
		if (createdDate != null) {
			this.createdDate = createdDate;
		}
	}

	// Written as element transformation; only the name is exported, not the TransformationVo
	// object.
	@XmlElement(name = "transformation")
	public String getTransName() {
		return DataFormater.format(transName);
	}

	public void setTransName(String transName) {
		if (transName != null) {
			this.transName = transName;
		}
	}

	// Returns the name formatted; getMappingName reads the same field without formatting.
	@XmlTransient
	public String getMapName() {
		return DataFormater.format(mapName);
	}

	public void setMapName(String mapName) {
		if (mapName != null) {
			this.mapName = mapName;
		}
	}

	// Reads extendedBusRuleTransformation under the shorter accessor name.
	@XmlTransient
	public String getExtnBusRuleTrans() {
		return DataFormater.format(extendedBusRuleTransformation);
	}

	public void setExtnBusRuleTrans(String extnBusRuleTrans) {
		if (extnBusRuleTrans != null) {
			this.extendedBusRuleTransformation = extnBusRuleTrans;
		}
	}

	@XmlTransient
	public String getLookUp() {
		return DataFormater.format(lookUp);
	}

	public void setLookUp(String lookUp) {
		if (lookUp != null) {
			this.lookUp = lookUp;
		}
	}

	// The map id is held as text and excluded from XML; subjectId below, by contrast, has
	// unguarded accessors.
	@XmlTransient
	public String getMapId() {
		return DataFormater.format(mapId);
	}

	public void setMapId(String mapId) {
		if (mapId != null) {
			this.mapId = mapId;
		}
	}

	// Formatted here; getEnvName returns the raw field when it is not blank.
	@XmlTransient
	public String getSrcEnvName() {
		return DataFormater.format(srcEnvName);
	}

	public void setSrcEnvName(String srcEnvName) {
		if (srcEnvName != null) {
			this.srcEnvName = srcEnvName;
		}
	}

	@XmlTransient
	public String getTgtEnvName() {
		return DataFormater.format(tgtEnvName);
	}

	public void setTgtEnvName(String tgtEnvName) {
		if (tgtEnvName != null) {
			this.tgtEnvName = tgtEnvName;
		}
	}

	// Reads the capitalised field MapSequenceId.
	@XmlTransient
	public String getMapSequenceId() {
		return DataFormater.format(MapSequenceId);
	}

	public void setMapSequenceId(String mapSequenceId) {
		if (mapSequenceId != null) {
			this.MapSequenceId = mapSequenceId;
		}
	}

	@XmlTransient
	public String getProjName() {
		return DataFormater.format(projName);
	}

	public void setProjName(String projName) {
		if (projName != null) {
			this.projName = projName;
		}
	}

	// Reads the all-lower-case field mapspecrowcomments.
	@XmlTransient
	public String getMapSpecRowComments() {
		return DataFormater.format(mapspecrowcomments);
	}

	public void setMapSpecRowComments(String mapspecrowcomments) {
		if (mapspecrowcomments != null) {
			this.mapspecrowcomments = mapspecrowcomments;
		}
	}

	// Formatted and excluded from XML, as are userDefin2 to userDefin10.
	@XmlTransient
	public String getUserDefin1() {
		return DataFormater.format(userDefin1);
	}

	// Ignores null, so the value stays at the empty default or its last non-null value.
	public void setUserDefin1(String userDefin1) {
		if (userDefin1 != null) {
			this.userDefin1 = userDefin1;
		}
	}

	@XmlTransient
	public String getUserDefin2() {
		return DataFormater.format(userDefin2);
	}

	public void setUserDefin2(String userDefin2) {
		if (userDefin2 != null) {
			this.userDefin2 = userDefin2;
		}
	}

	@XmlTransient
	public String getUserDefin3() {
		return DataFormater.format(userDefin3);
	}

	public void setUserDefin3(String userDefin3) {
		if (userDefin3 != null) {
			this.userDefin3 = userDefin3;
		}
	}

	@XmlTransient
	public String getUserDefin4() {
		return DataFormater.format(userDefin4);
	}

	public void setUserDefin4(String userDefin4) {
		if (userDefin4 != null) {
			this.userDefin4 = userDefin4;
		}
	}

	@XmlTransient
	public String getUserDefin5() {
		return DataFormater.format(userDefin5);
	}

	public void setUserDefin5(String userDefin5) {
		if (userDefin5 != null) {
			this.userDefin5 = userDefin5;
		}
	}

	@XmlTransient
	public String getUserDefin6() {
		return DataFormater.format(userDefin6);
	}

	public void setUserDefin6(String userDefin6) {
		if (userDefin6 != null) {
			this.userDefin6 = userDefin6;
		}
	}

	@XmlTransient
	public String getUserDefin7() {
		return DataFormater.format(userDefin7);
	}

	public void setUserDefin7(String userDefin7) {
		if (userDefin7 != null) {
			this.userDefin7 = userDefin7;
		}
	}

	@XmlTransient
	public String getUserDefin8() {
		return DataFormater.format(userDefin8);
	}

	public void setUserDefin8(String userDefin8) {
		if (userDefin8 != null) {
			this.userDefin8 = userDefin8;
		}
	}

	@XmlTransient
	public String getUserDefin9() {
		return DataFormater.format(userDefin9);
	}

	public void setUserDefin9(String userDefin9) {
		if (userDefin9 != null) {
			this.userDefin9 = userDefin9;
		}
	}

	@XmlTransient
	public String getUserDefin10() {
		return DataFormater.format(userDefin10);
	}

	public void setUserDefin10(String userDefin10) {
		if (userDefin10 != null) {
			this.userDefin10 = userDefin10;
		}
	}

	// Returned formatted but stored in whatever case the setter received.
	@XmlTransient
	public String getSrcSdiFlag() {
		return DataFormater.format(srcSdiFlag);
	}

	public void setSrcSdiFlag(String srcSdiFlag) {
		if (srcSdiFlag != null) {
			this.srcSdiFlag = srcSdiFlag;
		}
	}

	@XmlTransient
	public String getSrcSdiDesc() {
		return DataFormater.format(srcSdiDesc);
	}

	public void setSrcSdiDesc(String srcSdiDesc) {
		if (srcSdiDesc != null) {
			this.srcSdiDesc = srcSdiDesc;
		}
	}

	@XmlTransient
	public String getTgtSdiFlag() {
		return DataFormater.format(tgtSdiFlag);
	}

	public void setTgtSdiFlag(String tgtSdiFlag) {
		if (tgtSdiFlag != null) {
			this.tgtSdiFlag = tgtSdiFlag;
		}
	}

	@XmlTransient
	public String getTgtSdiDesc() {
		return DataFormater.format(tgtSdiDesc);
	}

	public void setTgtSdiDesc(String tgtSdiDesc) {
		if (tgtSdiDesc != null) {
			this.tgtSdiDesc = tgtSdiDesc;
		}
	}

	// Logical column names are excluded from XML and have their own change flags,
	// srcLogColNameChanged and tgtLogColNameChanged.
	@XmlTransient
	public String getTgtLogColName() {
		return DataFormater.format(tgtLogColName);
	}

	public void setTgtLogColName(String tgtLogColName) {
		if (tgtLogColName != null) {
			this.tgtLogColName = tgtLogColName;
		}
	}

	@XmlTransient
	public String getSrcLogColName() {
		return DataFormater.format(srcLogColName);
	}

	public void setSrcLogColName(String srcLogColName) {
		if (srcLogColName != null) {
			this.srcLogColName = srcLogColName;
		}
	}

	// Written as element TgtColumnNullableFlag; the stored value is already upper-cased.
	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColNullableFlag() {
		return DataFormater.format(tgtColNullableFlag);
	}

	public void setTgtColNullableFlag(String tgtColNullableFlag) {
		if (tgtColNullableFlag != null) {
			this.tgtColNullableFlag = tgtColNullableFlag.toUpperCase();
		}
	}

	// Returns the raw stored flag, without DataFormater.format, unlike mapCompleteFlag.
	@XmlTransient
	public String getColMapCompletFlag() {
		return colMapCompletFlag;
	}

	// The argument must be non-null, since it is upper-cased without a guard.
	public void setColMapCompletFlag(String colMapCompletFlag) {
		this.colMapCompletFlag = colMapCompletFlag.toUpperCase();
	}

	// Returns the stored reference, null until set; no XML annotation is present.
	public com.brivonix.mappingmanager.vo.TransformationVo getTransformationVO() {
		return transformationVO;
	}

	public void setTransformationVO(com.brivonix.mappingmanager.vo.TransformationVo transformationVO) {
		this.transformationVO = transformationVO;
	}

	// Builds a one-line source-to-target label from the raw fields, without DataFormater.format.
	// For example, sourceTable "ORDERS", sourceColumn "ID", targetTable "DW_ORDERS" and
	// targetColumn "ORDER_ID" give "ORDERS.ID -> DW_ORDERS.ORDER_ID"; with every name still at its
	// empty default it gives ". -> .".
	public String toString() {
		return this.sourceTable + "." + this.sourceColumn + " -> " + this.targetTable + "." + this.targetColumn;
	}

	// qualifierName starts null and has plain accessors without any XML annotation.
	public String getQualifierName() {
		return qualifierName;
	}

	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	// Excluded from XML; returns the XPath as stored, null until set.
	@XmlTransient
	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	@XmlTransient
	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	// Excluded from XML and returned raw, unlike the formatted getLookUp.
	@XmlTransient
	public String getLookUpColumn() {
		return lookUpColumn;
	}

	public void setLookUpColumn(String lookUpColumn) {
		this.lookUpColumn = lookUpColumn;
	}

	// Excluded from XML; returns pseudoCode as stored.
	@XmlTransient
	public String getPsuedocode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	// The row count is text, not a number, and is stored without checks.
	@XmlTransient
	public String getTargetTableRowCount() {
		return targetTableRowCount;
	}

	public void setTargetTableRowCount(String targetTableRowCount) {
		this.targetTableRowCount = targetTableRowCount;
	}

	// Plain accessors, unlike the formatted getMapId; setSubjectId can store null.
	@XmlTransient
	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	// One flag per editable source, target, rule and user-defined field, each paired with the
	// value of the same stem, for example sourceTableChanged with sourceTable.
	private boolean srcSystemNameChanged = false;

	private boolean srcEnvNameChanged = false;

	private boolean sourceTableChanged = false;

	private boolean sourceColumnChanged = false;

	private boolean srcColDataTypeChanged = false;

	private boolean srcColLengthChanged = false;

	private boolean srcColPrecisionChanged = false;

	private boolean srcColScaleChanged = false;

	private boolean srcColDefChanged = false;

	private boolean srcColCommentsChanged = false;

	private boolean srcLogColNameChanged = false;

	private boolean tgtSystemNameChanged = false;

	private boolean tgtEnvNameChanged = false;

	private boolean targetTableChanged = false;

	private boolean targetColumnChanged = false;

	private boolean tgtColDataTypeChanged = false;

	private boolean tgtColLengthChanged = false;

	private boolean tgtColPrecisionChanged = false;

	private boolean tgtColScaleChanged = false;

	private boolean tgtColDefChanged = false;

	private boolean tgtColCommentsChanged = false;

	private boolean tgtLogColNameChanged = false;

	private boolean businessRuleChanged = false;

	private boolean extnBusRuleTransChanged = false;

	private boolean lookUpColumnChanged = false;

	private boolean lookUpChanged = false;

	private boolean trnsfLookupConditionChanged = false;

	private boolean userDefin1Changed = false;

	private boolean userDefin2Changed = false;

	private boolean userDefin3Changed = false;

	private boolean userDefin4Changed = false;

	private boolean userDefin5Changed = false;

	private boolean userDefin6Changed = false;

	private boolean userDefin7Changed = false;

	private boolean userDefin8Changed = false;

	private boolean userDefin9Changed = false;

	private boolean userDefin10Changed = false;

	private boolean mapSpecRowCommentsChanged = false;

	// The four base names are separate from srcSystemName, srcEnvName and the target names;
	// nothing in this class copies values between the two sets.
	@XmlTransient
	public String getBaseSrcSysName() {
		return baseSrcSysName;
	}

	public void setBaseSrcSysName(String baseSrcSysName) {
		this.baseSrcSysName = baseSrcSysName;
	}

	@XmlTransient
	public String getBaseSrcEnvName() {
		return baseSrcEnvName;
	}

	public void setBaseSrcEnvName(String baseSrcEnvName) {
		this.baseSrcEnvName = baseSrcEnvName;
	}

	@XmlTransient
	public String getBasetgtSysName() {
		return basetgtSysName;
	}

	public void setBasetgtSysName(String basetgtSysName) {
		this.basetgtSysName = basetgtSysName;
	}

	@XmlTransient
	public String getBaseTgtEnvName() {
		return baseTgtEnvName;
	}

	public void setBaseTgtEnvName(String baseTgtEnvName) {
		this.baseTgtEnvName = baseTgtEnvName;
	}

	// Boolean flags use is-prefixed getters, so bean tools name this property
	// srcSystemNameChanged.
	public boolean isSrcSystemNameChanged() {
		return srcSystemNameChanged;
	}

	public void setSrcSystemNameChanged(boolean srcSystemNameChanged) {
		this.srcSystemNameChanged = srcSystemNameChanged;
	}

	public boolean isSrcEnvNameChanged() {
		return srcEnvNameChanged;
	}

	public void setSrcEnvNameChanged(boolean srcEnvNameChanged) {
		this.srcEnvNameChanged = srcEnvNameChanged;
	}

	public boolean isSourceTableChanged() {
		return sourceTableChanged;
	}

	public void setSourceTableChanged(boolean sourceTableChanged) {
		this.sourceTableChanged = sourceTableChanged;
	}

	public boolean isSourceColumnChanged() {
		return sourceColumnChanged;
	}

	public void setSourceColumnChanged(boolean sourceColumnChanged) {
		this.sourceColumnChanged = sourceColumnChanged;
	}

	public boolean isSrcColDataTypeChanged() {
		return srcColDataTypeChanged;
	}

	public void setSrcColDataTypeChanged(boolean srcColDataTypeChanged) {
		this.srcColDataTypeChanged = srcColDataTypeChanged;
	}

	public boolean isSrcColLengthChanged() {
		return srcColLengthChanged;
	}

	public void setSrcColLengthChanged(boolean srcColLengthChanged) {
		this.srcColLengthChanged = srcColLengthChanged;
	}

	public boolean isSrcColPrecisionChanged() {
		return srcColPrecisionChanged;
	}

	public void setSrcColPrecisionChanged(boolean srcColPrecisionChanged) {
		this.srcColPrecisionChanged = srcColPrecisionChanged;
	}

	public boolean isSrcColScaleChanged() {
		return srcColScaleChanged;
	}

	public void setSrcColScaleChanged(boolean srcColScaleChanged) {
		this.srcColScaleChanged = srcColScaleChanged;
	}

	public boolean isSrcColDefChanged() {
		return srcColDefChanged;
	}

	public void setSrcColDefChanged(boolean srcColDefChanged) {
		this.srcColDefChanged = srcColDefChanged;
	}

	public boolean isSrcColCommentsChanged() {
		return srcColCommentsChanged;
	}

	public void setSrcColCommentsChanged(boolean srcColCommentsChanged) {
		this.srcColCommentsChanged = srcColCommentsChanged;
	}

	public boolean isSrcLogColNameChanged() {
		return srcLogColNameChanged;
	}

	public void setSrcLogColNameChanged(boolean srcLogColNameChanged) {
		this.srcLogColNameChanged = srcLogColNameChanged;
	}

	public boolean isTgtSystemNameChanged() {
		return tgtSystemNameChanged;
	}

	public void setTgtSystemNameChanged(boolean tgtSystemNameChanged) {
		this.tgtSystemNameChanged = tgtSystemNameChanged;
	}

	public boolean isTgtEnvNameChanged() {
		return tgtEnvNameChanged;
	}

	public void setTgtEnvNameChanged(boolean tgtEnvNameChanged) {
		this.tgtEnvNameChanged = tgtEnvNameChanged;
	}

	public boolean isTargetTableChanged() {
		return targetTableChanged;
	}

	public void setTargetTableChanged(boolean targetTableChanged) {
		this.targetTableChanged = targetTableChanged;
	}

	public boolean isTargetColumnChanged() {
		return targetColumnChanged;
	}

	public void setTargetColumnChanged(boolean targetColumnChanged) {
		this.targetColumnChanged = targetColumnChanged;
	}

	public boolean isTgtColDataTypeChanged() {
		return tgtColDataTypeChanged;
	}

	public void setTgtColDataTypeChanged(boolean tgtColDataTypeChanged) {
		this.tgtColDataTypeChanged = tgtColDataTypeChanged;
	}

	public boolean isTgtColLengthChanged() {
		return tgtColLengthChanged;
	}

	public void setTgtColLengthChanged(boolean tgtColLengthChanged) {
		this.tgtColLengthChanged = tgtColLengthChanged;
	}

	public boolean isTgtColPrecisionChanged() {
		return tgtColPrecisionChanged;
	}

	public void setTgtColPrecisionChanged(boolean tgtColPrecisionChanged) {
		this.tgtColPrecisionChanged = tgtColPrecisionChanged;
	}

	public boolean isTgtColScaleChanged() {
		return tgtColScaleChanged;
	}

	public void setTgtColScaleChanged(boolean tgtColScaleChanged) {
		this.tgtColScaleChanged = tgtColScaleChanged;
	}

	public boolean isTgtColDefChanged() {
		return tgtColDefChanged;
	}

	public void setTgtColDefChanged(boolean tgtColDefChanged) {
		this.tgtColDefChanged = tgtColDefChanged;
	}

	public boolean isTgtColCommentsChanged() {
		return tgtColCommentsChanged;
	}

	public void setTgtColCommentsChanged(boolean tgtColCommentsChanged) {
		this.tgtColCommentsChanged = tgtColCommentsChanged;
	}

	public boolean isTgtLogColNameChanged() {
		return tgtLogColNameChanged;
	}

	public void setTgtLogColNameChanged(boolean tgtLogColNameChanged) {
		this.tgtLogColNameChanged = tgtLogColNameChanged;
	}

	// Pairs with the value reached through getExtnBusRuleTrans.
	public boolean isExtnBusRuleTransChanged() {
		return extnBusRuleTransChanged;
	}

	public void setExtnBusRuleTransChanged(boolean extnBusRuleTransChanged) {
		this.extnBusRuleTransChanged = extnBusRuleTransChanged;
	}

	public boolean isLookUpColumnChanged() {
		return lookUpColumnChanged;
	}

	public void setLookUpColumnChanged(boolean lookUpColumnChanged) {
		this.lookUpColumnChanged = lookUpColumnChanged;
	}

	public boolean isLookUpChanged() {
		return lookUpChanged;
	}

	public void setLookUpChanged(boolean lookUpChanged) {
		this.lookUpChanged = lookUpChanged;
	}

	public boolean isTrnsfLookupConditionChanged() {
		return trnsfLookupConditionChanged;
	}

	public void setTrnsfLookupConditionChanged(boolean trnsfLookupConditionChanged) {
		this.trnsfLookupConditionChanged = trnsfLookupConditionChanged;
	}

	// Flags for userDefin1 to userDefin10; userDefin11 to userDefin50 have their own flags further
	// down.
	public boolean isUserDefin1Changed() {
		return userDefin1Changed;
	}

	public void setUserDefin1Changed(boolean userDefin1Changed) {
		this.userDefin1Changed = userDefin1Changed;
	}

	public boolean isUserDefin2Changed() {
		return userDefin2Changed;
	}

	public void setUserDefin2Changed(boolean userDefin2Changed) {
		this.userDefin2Changed = userDefin2Changed;
	}

	public boolean isUserDefin3Changed() {
		return userDefin3Changed;
	}

	public void setUserDefin3Changed(boolean userDefin3Changed) {
		this.userDefin3Changed = userDefin3Changed;
	}

	public boolean isUserDefin4Changed() {
		return userDefin4Changed;
	}

	public void setUserDefin4Changed(boolean userDefin4Changed) {
		this.userDefin4Changed = userDefin4Changed;
	}

	public boolean isUserDefin5Changed() {
		return userDefin5Changed;
	}

	public void setUserDefin5Changed(boolean userDefin5Changed) {
		this.userDefin5Changed = userDefin5Changed;
	}

	public boolean isUserDefin6Changed() {
		return userDefin6Changed;
	}

	public void setUserDefin6Changed(boolean userDefin6Changed) {
		this.userDefin6Changed = userDefin6Changed;
	}

	public boolean isUserDefin7Changed() {
		return userDefin7Changed;
	}

	public void setUserDefin7Changed(boolean userDefin7Changed) {
		this.userDefin7Changed = userDefin7Changed;
	}

	public boolean isUserDefin8Changed() {
		return userDefin8Changed;
	}

	public void setUserDefin8Changed(boolean userDefin8Changed) {
		this.userDefin8Changed = userDefin8Changed;
	}

	public boolean isUserDefin9Changed() {
		return userDefin9Changed;
	}

	public void setUserDefin9Changed(boolean userDefin9Changed) {
		this.userDefin9Changed = userDefin9Changed;
	}

	public boolean isUserDefin10Changed() {
		return userDefin10Changed;
	}

	public void setUserDefin10Changed(boolean userDefin10Changed) {
		this.userDefin10Changed = userDefin10Changed;
	}

	// Pairs with the value behind getMapSpecRowComments.
	public boolean isMapSpecRowCommentsChanged() {
		return mapSpecRowCommentsChanged;
	}

	public void setMapSpecRowCommentsChanged(boolean mapSpecRowCommentsChanged) {
		this.mapSpecRowCommentsChanged = mapSpecRowCommentsChanged;
	}

	public boolean isBusinessRuleChanged() {
		return businessRuleChanged;
	}

	public void setBusinessRuleChanged(boolean businessRuleChanged) {
		this.businessRuleChanged = businessRuleChanged;
	}

	// The table class, column class and business-key accessors pass values through unchanged, null
	// included; their change flags are declared near the top of the class.
	public String getTgtTableClass() {
		return tgtTableClass;
	}

	public void setTgtTableClass(String tgtTableClass) {
		this.tgtTableClass = tgtTableClass;
	}

	public String getTgtColumnClass() {
		return tgtColumnClass;
	}

	public void setTgtColumnClass(String tgtColumnClass) {
		this.tgtColumnClass = tgtColumnClass;
	}

	public String getTgtBusKeyFlag() {
		return tgtBusKeyFlag;
	}

	// No upper-casing here, unlike setTgtPrimaryKeyFlag, so "y" and "Y" stay different values.
	public void setTgtBusKeyFlag(String tgtBusKeyFlag) {
		this.tgtBusKeyFlag = tgtBusKeyFlag;
	}

	public String getSrcTableClass() {
		return srcTableClass;
	}

	public void setSrcTableClass(String srcTableClass) {
		this.srcTableClass = srcTableClass;
	}

	public String getSrcColumnClass() {
		return srcColumnClass;
	}

	public void setSrcColumnClass(String srcColumnClass) {
		this.srcColumnClass = srcColumnClass;
	}

	public String getSrcBusKeyFlag() {
		return srcBusKeyFlag;
	}

	public void setSrcBusKeyFlag(String srcBusKeyFlag) {
		this.srcBusKeyFlag = srcBusKeyFlag;
	}

	// Like the other change flags, it is only raised or cleared by an explicit call to its setter.
	public boolean isSrcBusKeyFlagChanged() {
		return srcBusKeyFlagChanged;
	}

	public void setSrcBusKeyFlagChanged(boolean srcBusKeyFlagChanged) {
		this.srcBusKeyFlagChanged = srcBusKeyFlagChanged;
	}

	public boolean isSrcColumnClassChanged() {
		return srcColumnClassChanged;
	}

	public void setSrcColumnClassChanged(boolean srcColumnClassChanged) {
		this.srcColumnClassChanged = srcColumnClassChanged;
	}

	public boolean isSrcTableClassChanged() {
		return srcTableClassChanged;
	}

	public void setSrcTableClassChanged(boolean srcTableClassChanged) {
		this.srcTableClassChanged = srcTableClassChanged;
	}

	public boolean isTgtBusKeyFlagChanged() {
		return tgtBusKeyFlagChanged;
	}

	public void setTgtBusKeyFlagChanged(boolean tgtBusKeyFlagChanged) {
		this.tgtBusKeyFlagChanged = tgtBusKeyFlagChanged;
	}

	public boolean isTgtColumnClassChanged() {
		return tgtColumnClassChanged;
	}

	public void setTgtColumnClassChanged(boolean tgtColumnClassChanged) {
		this.tgtColumnClassChanged = tgtColumnClassChanged;
	}

	public boolean isTgtTableClassChanged() {
		return tgtTableClassChanged;
	}

	public void setTgtTableClassChanged(boolean tgtTableClassChanged) {
		this.tgtTableClassChanged = tgtTableClassChanged;
	}

	// Alias values and their change flags follow one plain pattern: empty-string default,
	// unguarded setters and unformatted getters.
	private String tgtTableAlias = "";

	private boolean tgtTableAliasChanged = false;

	private String tgtColumnAlias = "";

	private boolean tgtColumnAliasChanged = false;

	private String srcTableAlias = "";

	private boolean srcTableAliasChanged = false;

	private String srcColumnAlias = "";

	private boolean srcColumnAliasChanged = false;

	// No XML annotation; returns the alias as stored.
	public String getTgtTableAlias() {
		return tgtTableAlias;
	}

	public void setTgtTableAlias(String tgtTableAlias) {
		this.tgtTableAlias = tgtTableAlias;
	}

	public String getTgtColumnAlias() {
		return tgtColumnAlias;
	}

	public void setTgtColumnAlias(String tgtColumnAlias) {
		this.tgtColumnAlias = tgtColumnAlias;
	}

	public String getSrcTableAlias() {
		return srcTableAlias;
	}

	public void setSrcTableAlias(String srcTableAlias) {
		this.srcTableAlias = srcTableAlias;
	}

	public String getSrcColumnAlias() {
		return srcColumnAlias;
	}

	public void setSrcColumnAlias(String srcColumnAlias) {
		this.srcColumnAlias = srcColumnAlias;
	}

	public boolean isTgtTableAliasChanged() {
		return tgtTableAliasChanged;
	}

	public void setTgtTableAliasChanged(boolean tgtTableAliasChanged) {
		this.tgtTableAliasChanged = tgtTableAliasChanged;
	}

	public boolean isTgtColumnAliasChanged() {
		return tgtColumnAliasChanged;
	}

	public void setTgtColumnAliasChanged(boolean tgtColumnAliasChanged) {
		this.tgtColumnAliasChanged = tgtColumnAliasChanged;
	}

	public boolean isSrcColumnAliasChanged() {
		return srcColumnAliasChanged;
	}

	public void setSrcColumnAliasChanged(boolean srcColumnAliasChanged) {
		this.srcColumnAliasChanged = srcColumnAliasChanged;
	}

	public boolean isSrcTableAliasChanged() {
		return srcTableAliasChanged;
	}

	public void setSrcTableAliasChanged(boolean srcTableAliasChanged) {
		this.srcTableAliasChanged = srcTableAliasChanged;
	}

	// Returns mapName without DataFormater.format, so it can differ from getMapName on the same
	// object even though both read the same field.
	public String getMappingName() {
		return mapName;
	}

	// Returns projName raw; getProjName returns it formatted.
	public String getProjectName() {
		return projName;
	}

	// Prefers the source system name and falls back to the target one when the source is null,
	// empty or whitespace-only, since StringUtils.isBlank treats all three as blank. For example,
	// srcSystemName "  " with tgtSystemName "DW" returns "DW". The fallback is not checked, so
	// with both at their empty defaults the result is "".
	public String getSystemName() {
		if (StringUtils.isBlank(srcSystemName)) {
			return tgtSystemName;
		}
		return srcSystemName;
	}

	// Chooses between srcEnvName and tgtEnvName by the same blank test, returning raw fields.
	public String getEnvName() {
		if (StringUtils.isBlank(srcEnvName)) {
			return tgtEnvName;
		}
		return srcEnvName;
	}

	// Falls back to targetTable only when sourceTable is blank. Each of these four getters chooses
	// on its own, so a row with a source table but a blank source column yields the source table
	// here and the target column from getColumnName.
	public String getTableName() {
		if (StringUtils.isBlank(sourceTable)) {
			return targetTable;
		}
		return sourceTable;
	}

	// Falls back to targetColumn when sourceColumn is blank; neither branch is formatted.
	public String getColumnName() {
		if (StringUtils.isBlank(sourceColumn)) {
			return targetColumn;
		}
		return sourceColumn;
	}

	// Declared without a value, so the base names are null until their setters run, unlike the
	// empty-string current names.
	private String baseSrcSysName;

	private String baseSrcEnvName;

	private String basetgtSysName;

	private String baseTgtEnvName;

	// Starts empty; it is not tied to createdBy or lastModifiedBY, and nothing here copies it into
	// them.
	private String loginUser = "";

	// userDefin11 to userDefin50, forty fields, start as empty strings, but their setters accept
	// null.
	private String userDefin11 = "";

	private String userDefin12 = "";

	private String userDefin13 = "";

	private String userDefin14 = "";

	private String userDefin15 = "";

	private String userDefin16 = "";

	private String userDefin17 = "";

	private String userDefin18 = "";

	private String userDefin19 = "";

	private String userDefin20 = "";

	private String userDefin21 = "";

	private String userDefin22 = "";

	private String userDefin23 = "";

	private String userDefin24 = "";

	private String userDefin25 = "";

	private String userDefin26 = "";

	private String userDefin27 = "";

	private String userDefin28 = "";

	private String userDefin29 = "";

	private String userDefin30 = "";

	private String userDefin31 = "";

	private String userDefin32 = "";

	private String userDefin33 = "";

	private String userDefin34 = "";

	private String userDefin35 = "";

	private String userDefin36 = "";

	private String userDefin37 = "";

	private String userDefin38 = "";

	private String userDefin39 = "";

	private String userDefin40 = "";

	private String userDefin41 = "";

	private String userDefin42 = "";

	private String userDefin43 = "";

	private String userDefin44 = "";

	private String userDefin45 = "";

	private String userDefin46 = "";

	private String userDefin47 = "";

	private String userDefin48 = "";

	private String userDefin49 = "";

	private String userDefin50 = "";

	// Forty change flags matching userDefin11 to userDefin50, all starting false.
	private boolean userDefin11Changed = false;

	private boolean userDefin12Changed = false;

	private boolean userDefin13Changed = false;

	private boolean userDefin14Changed = false;

	private boolean userDefin15Changed = false;

	private boolean userDefin16Changed = false;

	private boolean userDefin17Changed = false;

	private boolean userDefin18Changed = false;

	private boolean userDefin19Changed = false;

	private boolean userDefin20Changed = false;

	private boolean userDefin21Changed = false;

	private boolean userDefin22Changed = false;

	private boolean userDefin23Changed = false;

	private boolean userDefin24Changed = false;

	private boolean userDefin25Changed = false;

	private boolean userDefin26Changed = false;

	private boolean userDefin27Changed = false;

	private boolean userDefin28Changed = false;

	private boolean userDefin29Changed = false;

	private boolean userDefin30Changed = false;

	private boolean userDefin31Changed = false;

	private boolean userDefin32Changed = false;

	private boolean userDefin33Changed = false;

	private boolean userDefin34Changed = false;

	private boolean userDefin35Changed = false;

	private boolean userDefin36Changed = false;

	private boolean userDefin37Changed = false;

	private boolean userDefin38Changed = false;

	private boolean userDefin39Changed = false;

	private boolean userDefin40Changed = false;

	private boolean userDefin41Changed = false;

	private boolean userDefin42Changed = false;

	private boolean userDefin43Changed = false;

	private boolean userDefin44Changed = false;

	private boolean userDefin45Changed = false;

	private boolean userDefin46Changed = false;

	private boolean userDefin47Changed = false;

	private boolean userDefin48Changed = false;

	private boolean userDefin49Changed = false;

	private boolean userDefin50Changed = false;

	// Backs the accessors near the top of the class; it starts empty rather than null.
	private String mapSearchTreeNodeId = "";

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	// Unlike getUserDefin1 to getUserDefin10, returns the stored value unformatted and carries no
	// @XmlTransient, so JAXB's default PROPERTY binding applies to it.
	public String getUserDefin11() {
		return userDefin11;
	}

	// Stores null as given; a cleared value then reads back as null instead of the empty default.
	public void setUserDefin11(String userDefin11) {
		this.userDefin11 = userDefin11;
	}

	public String getUserDefin12() {
		return userDefin12;
	}

	public void setUserDefin12(String userDefin12) {
		this.userDefin12 = userDefin12;
	}

	public String getUserDefin13() {
		return userDefin13;
	}

	public void setUserDefin13(String userDefin13) {
		this.userDefin13 = userDefin13;
	}

	public String getUserDefin14() {
		return userDefin14;
	}

	public void setUserDefin14(String userDefin14) {
		this.userDefin14 = userDefin14;
	}

	public String getUserDefin15() {
		return userDefin15;
	}

	public void setUserDefin15(String userDefin15) {
		this.userDefin15 = userDefin15;
	}

	public String getUserDefin16() {
		return userDefin16;
	}

	public void setUserDefin16(String userDefin16) {
		this.userDefin16 = userDefin16;
	}

	public String getUserDefin17() {
		return userDefin17;
	}

	public void setUserDefin17(String userDefin17) {
		this.userDefin17 = userDefin17;
	}

	public String getUserDefin18() {
		return userDefin18;
	}

	public void setUserDefin18(String userDefin18) {
		this.userDefin18 = userDefin18;
	}

	public String getUserDefin19() {
		return userDefin19;
	}

	public void setUserDefin19(String userDefin19) {
		this.userDefin19 = userDefin19;
	}

	public String getUserDefin20() {
		return userDefin20;
	}

	public void setUserDefin20(String userDefin20) {
		this.userDefin20 = userDefin20;
	}

	public String getUserDefin21() {
		return userDefin21;
	}

	public void setUserDefin21(String userDefin21) {
		this.userDefin21 = userDefin21;
	}

	public String getUserDefin22() {
		return userDefin22;
	}

	public void setUserDefin22(String userDefin22) {
		this.userDefin22 = userDefin22;
	}

	public String getUserDefin23() {
		return userDefin23;
	}

	public void setUserDefin23(String userDefin23) {
		this.userDefin23 = userDefin23;
	}

	public String getUserDefin24() {
		return userDefin24;
	}

	public void setUserDefin24(String userDefin24) {
		this.userDefin24 = userDefin24;
	}

	public String getUserDefin25() {
		return userDefin25;
	}

	public void setUserDefin25(String userDefin25) {
		this.userDefin25 = userDefin25;
	}

	public String getUserDefin26() {
		return userDefin26;
	}

	public void setUserDefin26(String userDefin26) {
		this.userDefin26 = userDefin26;
	}

	public String getUserDefin27() {
		return userDefin27;
	}

	public void setUserDefin27(String userDefin27) {
		this.userDefin27 = userDefin27;
	}

	public String getUserDefin28() {
		return userDefin28;
	}

	public void setUserDefin28(String userDefin28) {
		this.userDefin28 = userDefin28;
	}

	public String getUserDefin29() {
		return userDefin29;
	}

	public void setUserDefin29(String userDefin29) {
		this.userDefin29 = userDefin29;
	}

	public String getUserDefin30() {
		return userDefin30;
	}

	public void setUserDefin30(String userDefin30) {
		this.userDefin30 = userDefin30;
	}

	public String getUserDefin31() {
		return userDefin31;
	}

	public void setUserDefin31(String userDefin31) {
		this.userDefin31 = userDefin31;
	}

	public String getUserDefin32() {
		return userDefin32;
	}

	public void setUserDefin32(String userDefin32) {
		this.userDefin32 = userDefin32;
	}

	public String getUserDefin33() {
		return userDefin33;
	}

	public void setUserDefin33(String userDefin33) {
		this.userDefin33 = userDefin33;
	}

	public String getUserDefin34() {
		return userDefin34;
	}

	public void setUserDefin34(String userDefin34) {
		this.userDefin34 = userDefin34;
	}

	public String getUserDefin35() {
		return userDefin35;
	}

	public void setUserDefin35(String userDefin35) {
		this.userDefin35 = userDefin35;
	}

	public String getUserDefin36() {
		return userDefin36;
	}

	public void setUserDefin36(String userDefin36) {
		this.userDefin36 = userDefin36;
	}

	public String getUserDefin37() {
		return userDefin37;
	}

	public void setUserDefin37(String userDefin37) {
		this.userDefin37 = userDefin37;
	}

	public String getUserDefin38() {
		return userDefin38;
	}

	public void setUserDefin38(String userDefin38) {
		this.userDefin38 = userDefin38;
	}

	public String getUserDefin39() {
		return userDefin39;
	}

	public void setUserDefin39(String userDefin39) {
		this.userDefin39 = userDefin39;
	}

	public String getUserDefin40() {
		return userDefin40;
	}

	public void setUserDefin40(String userDefin40) {
		this.userDefin40 = userDefin40;
	}

	public String getUserDefin41() {
		return userDefin41;
	}

	public void setUserDefin41(String userDefin41) {
		this.userDefin41 = userDefin41;
	}

	public String getUserDefin42() {
		return userDefin42;
	}

	public void setUserDefin42(String userDefin42) {
		this.userDefin42 = userDefin42;
	}

	public String getUserDefin43() {
		return userDefin43;
	}

	public void setUserDefin43(String userDefin43) {
		this.userDefin43 = userDefin43;
	}

	public String getUserDefin44() {
		return userDefin44;
	}

	public void setUserDefin44(String userDefin44) {
		this.userDefin44 = userDefin44;
	}

	public String getUserDefin45() {
		return userDefin45;
	}

	public void setUserDefin45(String userDefin45) {
		this.userDefin45 = userDefin45;
	}

	public String getUserDefin46() {
		return userDefin46;
	}

	public void setUserDefin46(String userDefin46) {
		this.userDefin46 = userDefin46;
	}

	public String getUserDefin47() {
		return userDefin47;
	}

	public void setUserDefin47(String userDefin47) {
		this.userDefin47 = userDefin47;
	}

	public String getUserDefin48() {
		return userDefin48;
	}

	public void setUserDefin48(String userDefin48) {
		this.userDefin48 = userDefin48;
	}

	public String getUserDefin49() {
		return userDefin49;
	}

	public void setUserDefin49(String userDefin49) {
		this.userDefin49 = userDefin49;
	}

	public String getUserDefin50() {
		return userDefin50;
	}

	public void setUserDefin50(String userDefin50) {
		this.userDefin50 = userDefin50;
	}

	// Reads the flag for userDefin11; none of the value setters updates it.
	public boolean isUserDefin11Changed() {
		return userDefin11Changed;
	}

	public void setUserDefin11Changed(boolean userDefin11Changed) {
		this.userDefin11Changed = userDefin11Changed;
	}

	public boolean isUserDefin12Changed() {
		return userDefin12Changed;
	}

	public void setUserDefin12Changed(boolean userDefin12Changed) {
		this.userDefin12Changed = userDefin12Changed;
	}

	public boolean isUserDefin13Changed() {
		return userDefin13Changed;
	}

	public void setUserDefin13Changed(boolean userDefin13Changed) {
		this.userDefin13Changed = userDefin13Changed;
	}

	public boolean isUserDefin14Changed() {
		return userDefin14Changed;
	}

	public void setUserDefin14Changed(boolean userDefin14Changed) {
		this.userDefin14Changed = userDefin14Changed;
	}

	public boolean isUserDefin15Changed() {
		return userDefin15Changed;
	}

	public void setUserDefin15Changed(boolean userDefin15Changed) {
		this.userDefin15Changed = userDefin15Changed;
	}

	public boolean isUserDefin16Changed() {
		return userDefin16Changed;
	}

	public void setUserDefin16Changed(boolean userDefin16Changed) {
		this.userDefin16Changed = userDefin16Changed;
	}

	public boolean isUserDefin17Changed() {
		return userDefin17Changed;
	}

	public void setUserDefin17Changed(boolean userDefin17Changed) {
		this.userDefin17Changed = userDefin17Changed;
	}

	public boolean isUserDefin18Changed() {
		return userDefin18Changed;
	}

	public void setUserDefin18Changed(boolean userDefin18Changed) {
		this.userDefin18Changed = userDefin18Changed;
	}

	public boolean isUserDefin19Changed() {
		return userDefin19Changed;
	}

	public void setUserDefin19Changed(boolean userDefin19Changed) {
		this.userDefin19Changed = userDefin19Changed;
	}

	public boolean isUserDefin20Changed() {
		return userDefin20Changed;
	}

	public void setUserDefin20Changed(boolean userDefin20Changed) {
		this.userDefin20Changed = userDefin20Changed;
	}

	public boolean isUserDefin21Changed() {
		return userDefin21Changed;
	}

	public void setUserDefin21Changed(boolean userDefin21Changed) {
		this.userDefin21Changed = userDefin21Changed;
	}

	public boolean isUserDefin22Changed() {
		return userDefin22Changed;
	}

	public void setUserDefin22Changed(boolean userDefin22Changed) {
		this.userDefin22Changed = userDefin22Changed;
	}

	public boolean isUserDefin23Changed() {
		return userDefin23Changed;
	}

	public void setUserDefin23Changed(boolean userDefin23Changed) {
		this.userDefin23Changed = userDefin23Changed;
	}

	public boolean isUserDefin24Changed() {
		return userDefin24Changed;
	}

	public void setUserDefin24Changed(boolean userDefin24Changed) {
		this.userDefin24Changed = userDefin24Changed;
	}

	public boolean isUserDefin25Changed() {
		return userDefin25Changed;
	}

	public void setUserDefin25Changed(boolean userDefin25Changed) {
		this.userDefin25Changed = userDefin25Changed;
	}

	public boolean isUserDefin26Changed() {
		return userDefin26Changed;
	}

	public void setUserDefin26Changed(boolean userDefin26Changed) {
		this.userDefin26Changed = userDefin26Changed;
	}

	public boolean isUserDefin27Changed() {
		return userDefin27Changed;
	}

	public void setUserDefin27Changed(boolean userDefin27Changed) {
		this.userDefin27Changed = userDefin27Changed;
	}

	public boolean isUserDefin28Changed() {
		return userDefin28Changed;
	}

	public void setUserDefin28Changed(boolean userDefin28Changed) {
		this.userDefin28Changed = userDefin28Changed;
	}

	public boolean isUserDefin29Changed() {
		return userDefin29Changed;
	}

	public void setUserDefin29Changed(boolean userDefin29Changed) {
		this.userDefin29Changed = userDefin29Changed;
	}

	public boolean isUserDefin30Changed() {
		return userDefin30Changed;
	}

	public void setUserDefin30Changed(boolean userDefin30Changed) {
		this.userDefin30Changed = userDefin30Changed;
	}

	public boolean isUserDefin31Changed() {
		return userDefin31Changed;
	}

	public void setUserDefin31Changed(boolean userDefin31Changed) {
		this.userDefin31Changed = userDefin31Changed;
	}

	public boolean isUserDefin32Changed() {
		return userDefin32Changed;
	}

	public void setUserDefin32Changed(boolean userDefin32Changed) {
		this.userDefin32Changed = userDefin32Changed;
	}

	public boolean isUserDefin33Changed() {
		return userDefin33Changed;
	}

	public void setUserDefin33Changed(boolean userDefin33Changed) {
		this.userDefin33Changed = userDefin33Changed;
	}

	public boolean isUserDefin34Changed() {
		return userDefin34Changed;
	}

	public void setUserDefin34Changed(boolean userDefin34Changed) {
		this.userDefin34Changed = userDefin34Changed;
	}

	public boolean isUserDefin35Changed() {
		return userDefin35Changed;
	}

	public void setUserDefin35Changed(boolean userDefin35Changed) {
		this.userDefin35Changed = userDefin35Changed;
	}

	public boolean isUserDefin36Changed() {
		return userDefin36Changed;
	}

	public void setUserDefin36Changed(boolean userDefin36Changed) {
		this.userDefin36Changed = userDefin36Changed;
	}

	public boolean isUserDefin37Changed() {
		return userDefin37Changed;
	}

	public void setUserDefin37Changed(boolean userDefin37Changed) {
		this.userDefin37Changed = userDefin37Changed;
	}

	public boolean isUserDefin38Changed() {
		return userDefin38Changed;
	}

	public void setUserDefin38Changed(boolean userDefin38Changed) {
		this.userDefin38Changed = userDefin38Changed;
	}

	public boolean isUserDefin39Changed() {
		return userDefin39Changed;
	}

	public void setUserDefin39Changed(boolean userDefin39Changed) {
		this.userDefin39Changed = userDefin39Changed;
	}

	public boolean isUserDefin40Changed() {
		return userDefin40Changed;
	}

	public void setUserDefin40Changed(boolean userDefin40Changed) {
		this.userDefin40Changed = userDefin40Changed;
	}

	public boolean isUserDefin41Changed() {
		return userDefin41Changed;
	}

	public void setUserDefin41Changed(boolean userDefin41Changed) {
		this.userDefin41Changed = userDefin41Changed;
	}

	public boolean isUserDefin42Changed() {
		return userDefin42Changed;
	}

	public void setUserDefin42Changed(boolean userDefin42Changed) {
		this.userDefin42Changed = userDefin42Changed;
	}

	public boolean isUserDefin43Changed() {
		return userDefin43Changed;
	}

	public void setUserDefin43Changed(boolean userDefin43Changed) {
		this.userDefin43Changed = userDefin43Changed;
	}

	public boolean isUserDefin44Changed() {
		return userDefin44Changed;
	}

	public void setUserDefin44Changed(boolean userDefin44Changed) {
		this.userDefin44Changed = userDefin44Changed;
	}

	public boolean isUserDefin45Changed() {
		return userDefin45Changed;
	}

	public void setUserDefin45Changed(boolean userDefin45Changed) {
		this.userDefin45Changed = userDefin45Changed;
	}

	public boolean isUserDefin46Changed() {
		return userDefin46Changed;
	}

	public void setUserDefin46Changed(boolean userDefin46Changed) {
		this.userDefin46Changed = userDefin46Changed;
	}

	public boolean isUserDefin47Changed() {
		return userDefin47Changed;
	}

	public void setUserDefin47Changed(boolean userDefin47Changed) {
		this.userDefin47Changed = userDefin47Changed;
	}

	public boolean isUserDefin48Changed() {
		return userDefin48Changed;
	}

	public void setUserDefin48Changed(boolean userDefin48Changed) {
		this.userDefin48Changed = userDefin48Changed;
	}

	public boolean isUserDefin49Changed() {
		return userDefin49Changed;
	}

	public void setUserDefin49Changed(boolean userDefin49Changed) {
		this.userDefin49Changed = userDefin49Changed;
	}

	public boolean isUserDefin50Changed() {
		return userDefin50Changed;
	}

	public void setUserDefin50Changed(boolean userDefin50Changed) {
		this.userDefin50Changed = userDefin50Changed;
	}

	// Returns the reference table name as stored, the empty string until set.
	public String getRdmReferenceTable() {
		return rdmReferenceTable;
	}

	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

	// Entity identifiers and business-entity types for both sides, all empty by default and read
	// and written with no formatting or null checks.
	private String tgtEntityUid = "";
	private String srcEntityUid = "";
	private String srcEnvBusEntityType = "";
	private String srcTableBusEntityType = "";
	private String tgtEnvBusEntityType = "";
	private String tgtTableBusEntityType = "";

	// Returns the target entity id as stored; setting null makes it null.
	public String getTgtEntityUid() {
		return tgtEntityUid;
	}

	public void setTgtEntityUid(String tgtEntityUid) {
		this.tgtEntityUid = tgtEntityUid;
	}

	public String getSrcEntityUid() {
		return srcEntityUid;
	}

	public void setSrcEntityUid(String srcEntityUid) {
		this.srcEntityUid = srcEntityUid;
	}

	// Source and target each carry an environment-level and a table-level type, kept in four
	// separate fields.
	public String getSrcEnvBusEntityType() {
		return srcEnvBusEntityType;
	}

	public void setSrcEnvBusEntityType(String srcEnvBusEntityType) {
		this.srcEnvBusEntityType = srcEnvBusEntityType;
	}

	public String getTgtEnvBusEntityType() {
		return tgtEnvBusEntityType;
	}

	public void setTgtEnvBusEntityType(String tgtEnvBusEntityType) {
		this.tgtEnvBusEntityType = tgtEnvBusEntityType;
	}

	public String getSrcTableBusEntityType() {
		return srcTableBusEntityType;
	}

	public void setSrcTableBusEntityType(String srcTableBusEntityType) {
		this.srcTableBusEntityType = srcTableBusEntityType;
	}

	public String getTgtTableBusEntityType() {
		return tgtTableBusEntityType;
	}

	// Stores the target table's type as given, null included.
	public void setTgtTableBusEntityType(String tgtTableBusEntityType) {
		this.tgtTableBusEntityType = tgtTableBusEntityType;
	}

}
