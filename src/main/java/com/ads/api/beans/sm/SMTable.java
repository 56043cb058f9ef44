/*
 * SMTable is a mutable bean describing one table, view, synonym or component, and is bound to JSON
 * and XML through Jackson and JAXB annotations. Setting the table name also fills in the schema
 * name, taken from the text before the first dot, unless a schema is already set. Columns live in
 * _columnMap, and each added column gets a back-reference to this table. The SDI classification,
 * extended property, tag, association and index lists merge through their add methods, which
 * replace an entry with a matching name, key or id. The deprecated single-value SDI accessors read
 * and write the first classification in the list.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DICaseInsensitiveLinkedHashMap;
import com.security.AssociatedRelationshipRecord;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "table")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMTable extends Node {

	/**
	 * Kind of object this table entry stands for; stored in tableType and printed by toString.
	 */
	public static enum SMTableType {
		TABLE, VIEW, SYNONYM, COMPONENT;

		/**
		 * Matches the input against the constant names ignoring case, so "view" gives VIEW. Any
		 * unmatched input, including null (equalsIgnoreCase returns false for it), falls through
		 * to TABLE, so this never returns null.
		 */
		public static SMTableType getSMTableType(final String tableTypeStr) {
			for (final SMTableType smTableType : SMTableType.values()) {
				if (smTableType.toString().equalsIgnoreCase(tableTypeStr)) {
					return smTableType;
				}
			}
			// Fallback for unrecognised text such as "index", which therefore comes back as TABLE
			// rather than failing.
			return TABLE;
		}
	}
	private int environmentId;
	@Schema(description = "Table name, which can't be left blank", example = " ")
	private String tableName="";
	@Schema(description = "Environment name", example = " ")
	private String systemEnvironmentName="";
	@Schema(example = " ",nullable=true)
	private String tableDefinition = "";
	private int totalRowsCount;
	/**
	 * Stays null after either constructor until setTableType is called; the parser above never
	 * yields null, but the setter accepts it.
	 */
	private SMTableType tableType;
	@Schema(example = " ", nullable = true)
	private String logicalTableName="";
	@Schema(example = " ",nullable = true)
	private String physicalTableName="";
	private boolean valid;
	@Schema(example = " ", nullable =true)
	private String actualTableName="";
	@Schema(example = " ", nullable=true)
	private String tableReferenceId = "";
	private boolean usedInGapAnalysis;
	@Schema(example = " ", nullable=true)
	private String userDefined1 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined2 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined3 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined4 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined5 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined6 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined7 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined8 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined9 = "";
	@Schema(example = " ", nullable=true)
    private String userDefined10 = "";
	@Schema(example = " ", nullable=true)
	private String tableComments = "";
	@Schema(example = " ", nullable=true)
	private String fileType = "";
	@Schema(example = " ", nullable=true)
	private String fileLocation = "";
	@Schema(example = " ", nullable=true)
	private String tableClass = "";
	@Schema(example = " ", nullable=true)
	private String tableAlias = "";
	
	@Schema(example = " ", nullable=true) 
	private String expandedLogicalName = "";
	@Schema(example = "false")
	private boolean elnExpanded = false;
	@Schema(example = " ", nullable=true)
	private String associatedBusinessTerm = "";
	private int associatedBusinessTermId;
	@Schema(description = "Table status as Active or Passive", example = " ")
	private String status ="";
	@Schema(description = "Table workflow status", example = " ")
	private String workflowStatus = "";
	private int tableId;
	/**
	 * Defaults to true, so a new instance counts as a root table until setRootTable(false) is
	 * called.
	 */
	private boolean rootTable = true;
	@Schema(hidden=true)
	private AuditHistory auditHistory;
	private int systemId;
	@Schema(example = " ", nullable=true)
	private String dataStewardName="";
	@Schema(hidden=true)
	private final Map<String, SMColumn> _columnMap = new DICaseInsensitiveLinkedHashMap<>();
	@Schema(hidden=true)
	private SMEnvironment environment;
	@Schema(hidden=true)
	private SMTable parentTable;
	@Schema(example=" ", nullable=true)
	private String referenceId;
	/**
	 * Starts as null, unlike the other string fields; setTableName and setSchemaName fill it in.
	 */
	@Schema(example = " ", nullable=true)
	private String schemaName;
	@Schema(example = " ", nullable=true)
	private String declarationPath="";
	@Schema(example = "false")
	private boolean marked = false;
	/**
	 * Defaults to "S" unless setMetadataSource overrides it.
	 */
	@Schema(example = "S")
	private String metadataSource = "S";	
	@Schema(hidden=true)
	private List<KeyValue> extendedProperties  = new CopyOnWriteArrayList<>();
	@Schema(hidden=true)
	private List<SMIndex> columnIndexes = new CopyOnWriteArrayList<>();
	private int dataProfileScoreId;
	@Schema(description = "System name", example = " ")
	private String systemName="";

	@Schema(example = "false")
	private boolean sdiFlag;
	
	private String dqToolProfileId="";
	private float dataQualityScore;
	private float impactScore;
	@Schema(example = " ", nullable=true)
	private String businessEntityType="";
	/**
	 * Kept out of Jackson output by JsonIgnore; it is still printed by toString.
	 */
	@Schema(hidden=true)
	@JsonIgnore
	private List<AssociatedRelationshipRecord> associationsList = new CopyOnWriteArrayList<>();
	@Schema(hidden=true)
	@JsonIgnore
	private List<Tag> tags = new CopyOnWriteArrayList<>();
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();
	@Schema(example = " ", nullable=true)
	private String dqToolUpdatedTime;
	
	public SMTable() {
		super(NodeType.SM_TABLE);
	}

	/**
	 * Goes through setTableName, so a dotted name such as "SALES.ORDERS" also sets schemaName to
	 * "SALES".
	 */
	public SMTable(final String tableName) {
		super(NodeType.SM_TABLE);
		this.setTableName(tableName);
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(final int environmentId) {
		this.environmentId = environmentId;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * The schema is derived only while schemaName is null or empty, so the first name decides it.
	 * Example: new SMTable("SALES.ORDERS") gives "SALES", and a later setTableName("HR.EMP") keeps
	 * "SALES". A name with no dot stores "[No Schema]", which is not empty, so later names are not
	 * parsed again either. When no schema is set yet, tableName must be non-null because
	 * parseSchemaName calls indexOf on it.
	 */
	public void setTableName(final String tableName) {
		this.tableName = tableName;
		this.schemaName=getSchemaName();
		if (ApplicationUtil.isNullOrEmpty(this.schemaName,true)) {
			this.schemaName=parseSchemaName(tableName);
		}		
	}

	public String getSystemEnvironmentName() {
		return systemEnvironmentName;
	}

	public void setSystemEnvironmentName(final String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public String getTableDefinition() {
		return tableDefinition;
	}

	public void setTableDefinition(final String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public int getTotalRowsCount() {
		return totalRowsCount;
	}

	public void setTotalRowsCount(final int totalRowsCount) {
		this.totalRowsCount = totalRowsCount;
	}

	public SMTableType getTableType() {
		return tableType;
	}

	public void setTableType(final SMTableType tableType) {
		this.tableType = tableType;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	public void setLogicalTableName(final String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	public String getPhysicalTableName() {
		return physicalTableName;
	}

	public void setPhysicalTableName(final String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(final boolean valid) {
		this.valid = valid;
	}

	public String getActualTableName() {
		return actualTableName;
	}

	public void setActualTableName(final String actualTableName) {
		this.actualTableName = actualTableName;
	}

	public String getTableReferenceId() {
		return tableReferenceId;
	}

	public void setTableReferenceId(final String tableReferenceId) {
		this.tableReferenceId = tableReferenceId;
	}

	public boolean isUsedInGapAnalysis() {
		return usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(final boolean usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(final String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(final String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(final String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(final String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(final String userDefined5) {
		this.userDefined5 = userDefined5;
	}
	
	
	/**
	 * Exposed in JSON as "sdiClassificationId". Returns the id of the first classification, or -1
	 * when the list is empty.
	 */
	@JsonProperty("sdiClassificationId")
	@Deprecated(forRemoval=true)
	public int getSdiClassificationId() {
		if(this.sdiClassifications.size()>0) {
			return this.sdiClassifications.get(0).getId();
		}
		return -1;
	}
	@Deprecated(forRemoval=true)
	public void setSdiClassificationId(int sdiClassificationId) {
		if(sdiClassificationId>0) {
			SDIClassification sdiClassificationVO;
			if(this.sdiClassifications.isEmpty()==true) {
				sdiClassificationVO = new SDIClassification();
				this.sdiClassifications.add(0, sdiClassificationVO);
			}else {
				sdiClassificationVO= this.sdiClassifications.get(0);			
			}
			sdiClassificationVO.setId(sdiClassificationId);
		}	
	}
	@Schema(example = " ", nullable = true)
	@JsonProperty("sdiClassificationName")
	@Deprecated(forRemoval=true)
	public String getSdiClassificationName() {
		// Reads the name of the first classification, or "" when there is none.
		if(this.sdiClassifications.size()>0) {
			 return this.sdiClassifications.get(0).getName();
		}
		return "";
	}
	@Deprecated(forRemoval=true)
	public void setSdiClassificationName(String sdiClassificationName) {
		// Null and empty names are ignored (StringUtils.isEmpty is true for both). Otherwise the
		// name is written onto the first classification, which is created if the list is empty.
		if(!StringUtils.isEmpty(sdiClassificationName)) {
			SDIClassification sdiClassificationVO;
			if(this.sdiClassifications.isEmpty()==true) {
				sdiClassificationVO = new SDIClassification();
				this.sdiClassifications.add(0, sdiClassificationVO);
			}else {
				sdiClassificationVO= this.sdiClassifications.get(0);			
			}
			sdiClassificationVO.setName(sdiClassificationName);
		}	
	}
	
	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}
	@Deprecated(forRemoval=true)
	@Schema(example = " ", nullable = true)
	@JsonProperty("sdiDescription")
	public String getSdiDescription() {
		// Reads the description of the first classification, or "" when there is none.
		if(this.sdiClassifications.size()>0) {
			 return this.sdiClassifications.get(0).getDescription();
		}
		return "";
	}
	@Deprecated(forRemoval=true)
	public void setSdiDescription(String sdiDescription) {
		// Follows the same rule as the name setter: null or empty input does nothing, and any
		// other value goes onto element 0, which is created if needed.
		if(!StringUtils.isEmpty(sdiDescription)) {
			SDIClassification sdiClassificationVO;
			if(this.sdiClassifications.isEmpty()==true) {
				sdiClassificationVO = new SDIClassification();
				this.sdiClassifications.add(0, sdiClassificationVO);
			}else {
				sdiClassificationVO= this.sdiClassifications.get(0);			
			}
			sdiClassificationVO.setDescription(sdiDescription);
		}	
	}
	/**
	 * The JSON property name is all lower case ("sdiclassifications"), while the XML output wraps
	 * each item as sdiClassification inside sdiClassifications.
	 */
	@JsonProperty("sdiclassifications")
	@JacksonXmlElementWrapper(localName = "sdiClassifications")
	@JacksonXmlProperty(localName = "sdiClassification")
	@XmlElementWrapper(name = "sdiClassifications")
	@XmlElement(name = "sdiClassification")
	public List<SDIClassification> getSDIClassifications() {
		return this.sdiClassifications;
	}

	/**
	 * Merges rather than replaces: each item goes through addSDIClassification and the existing
	 * entries stay. A null argument leaves the list unchanged.
	 */
	public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
		if(sdiClassifications!=null) {
			sdiClassifications.forEach(sdiClassification->{
				this.addSDIClassification(sdiClassification);
				});
		}		
	}
	
	/**
	 * Removes every existing entry whose name equals the trimmed incoming name (case-sensitive;
	 * existing names are not trimmed), then appends the new item at the end. Example: with "PII"
	 * present, adding " PII " removes it and appends the new one. An incoming item with a null
	 * name matches nothing and is always appended.
	 */
	public SMTable addSDIClassification(SDIClassification sdiClassification) {
		this.sdiClassifications.stream().filter(SDIClassification->{
			if(sdiClassification.getName()!=null&&sdiClassification.getName().trim().equals(SDIClassification.getName()))return true;
			return false;
		}).forEach(SDIClassification->{this.sdiClassifications.remove(SDIClassification);});
		this.sdiClassifications.add(sdiClassification);
		return this;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(final String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(final String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(final String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(final String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(final String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(final String tableComments) {
		this.tableComments = tableComments;
	}

	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(final boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}

	public String getExpandedLogicalName() {
		return expandedLogicalName;
	}

	public void setExpandedLogicalName(final String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getAssociatedBusinessTerm() {
		return associatedBusinessTerm;
	}

	public void setAssociatedBusinessTerm(final String associatedBusinessTerm) {
		this.associatedBusinessTerm = associatedBusinessTerm;
	}
	
	public int getAssociatedBusinessTermId() {
		return associatedBusinessTermId;
	}

	public void setAssociatedBusinessTermId(final int associatedBusinessTermId) {
		this.associatedBusinessTermId = associatedBusinessTermId;
	}
	
	public String getFileType() {
		return fileType;
	}

	public void setFileType(final String fileType) {
		this.fileType = fileType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(final String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(final String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(final String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(final String stmWorkflowStatus) {
		this.workflowStatus = stmWorkflowStatus;
	}

	public int getTableId() {
		return tableId;
	}

	/**
	 * Keeps the inherited node id in step as a decimal string, so 42 becomes "42".
	 */
	public void setTableId(final int tableId) {
		this.tableId = tableId;
		this.setNodeId("" + tableId);
	}

	public boolean isRootTable() {
		return rootTable;
	}

	public void setRootTable(final boolean rootTable) {
		this.rootTable = rootTable;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(final AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(final int systemId) {
		this.systemId = systemId;
	}

	@Deprecated(forRemoval=true)
	public String getDataStewardName() {
		return "";
	}
	@Deprecated(forRemoval=true)
	public void setDataStewardName(final String dataStewardName) {
		this.dataStewardName=""; 
	}

	public String getSchemaName() {
		
		return schemaName;
	}

	/**
	 * Stores the given value when it is non-empty, or when there is no table name to fall back on.
	 * Otherwise it parses tableName. Example: with tableName "SALES.ORDERS", setSchemaName("")
	 * stores "SALES"; with tableName "", setSchemaName(null) stores null.
	 */
	public void setSchemaName(final String schemaName) {
		if(!ApplicationUtil.isNullOrEmpty(schemaName)||ApplicationUtil.isNullOrEmpty(this.tableName)) {
			this.schemaName = schemaName;
		} else {
			this.schemaName = parseSchemaName(tableName);
		}		
	}

	public SMEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(final SMEnvironment environment) {
		this.environment = environment;
	}
	public SMTable getParentTable() {
		return parentTable;
	}

	/**
	 * parentTable must be non-null, since its declaration path is read straight away.
	 */
	public void setParentTable(final SMTable parentTable) {
		
		// The parent is accepted only if it has a non-empty path, or if this table has none yet.
		// On success the path becomes the parent path plus "/" plus tableName, so "/db/SALES" and
		// ORDERS give "/db/SALES/ORDERS", and an empty parent path gives "/ORDERS". When the check
		// fails, both parentTable and declarationPath stay unchanged.
		if(!"".equals(parentTable.getDeclarationPath())||"".equals(this.declarationPath)){
			this.parentTable=parentTable;
			this.setDeclarationPath(parentTable.getDeclarationPath()+"/"+this.tableName);
		}
	} 	

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(final String referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * Returns null when no column was added under exactly this key; columns added by reference id
	 * are not found by name.
	 */
	public SMColumn getColumn(final String columnName) {
		return _columnMap.get(columnName);
	}

	@Schema(hidden=true)
	@JacksonXmlElementWrapper(localName = "columns")
	@JacksonXmlProperty(localName = "column")	
	public Collection<SMColumn> getColumns() {
		// Returns the map's values view rather than a copy, in the map's iteration order.
		return this._columnMap.values();
	}

	/**
	 * A second column under the same key replaces the first in the map. The column is also pointed
	 * back at this table, so smColumn must be non-null.
	 */
	public void addColumn(final String columnName, final SMColumn smColumn) {
		_columnMap.put(columnName, smColumn);
		smColumn.setTable(this);
	}

	public void addColumn(final SMColumn smColumn) {
		this.addColumn(smColumn.getColumnName(), smColumn);
		
	}
	/**
	 * Keys the column by its reference id instead of its name, so getColumn must then be called
	 * with that reference id.
	 */
	public void addColumnByReferenceId(final SMColumn smColumn) {
		this.addColumn(smColumn.getColumnReferenceId(), smColumn);
		
	}

	/**
	 * Takes the text before the first dot, so "A.B.C" gives "A". Without a dot it returns the
	 * marker "[No Schema]", never null or empty. tableName must be non-null.
	 */
	public static String parseSchemaName(final String tableName) {
		if (tableName.indexOf('.') != -1) {
			return tableName.substring(0, tableName.indexOf('.'));
		}
		return "[No Schema]";
	}

	/**
	 * Drops the text up to and including the first dot, so "A.B.C" gives "B.C". A name without a
	 * dot comes back unchanged.
	 */
	public static String parseTableName(final String tableName) {
		if (tableName.indexOf('.') != -1) {
			return tableName.substring(tableName.indexOf('.') + 1);
		}
		return tableName;
	}
	public String getDeclarationPath() {
		return this.declarationPath;
	}
	public void setDeclarationPath(final String declarationPath) {
		this.declarationPath=declarationPath;
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(final int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(final String systemName) {
		this.systemName = systemName;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(final boolean marked) {
		this.marked = marked;
	}
	@JsonProperty("stmid")
	@Deprecated(since="12.0",forRemoval=true)
	public int getSTMId() {
		return this.tableId;
	}
	@Deprecated(since="12.0",forRemoval=true)
	public void setSTMId(final int stmId) {
		if(this.tableId<=0)
			this.tableId=stmId;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(final String metadataSource) {
		this.metadataSource = metadataSource;
	}

	@JacksonXmlElementWrapper(localName = "extendedProperties")
	@JacksonXmlProperty(localName = "extendedProperty")	
	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}
	public String getDqToolProfileId() {
		return dqToolProfileId;
	}
	@Deprecated(forRemoval=true)
	public void setDqToolProfileId(final int dqToolProfileId) {
		this.dqToolProfileId=""+dqToolProfileId;
	}
	public void setDqToolProfileId(final String dqToolProfileId) {
		this.dqToolProfileId=dqToolProfileId;
	}
	
	public float getDataQualityScore() {
		return dataQualityScore;
	}
	public String getBusinessEntityType() {
		return businessEntityType;
	}

	public void setBusinessEntityType(final String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}
	public void setDataQualityScore(final float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}	
	@Deprecated(forRemoval=true)
	public float getImpactScore() {
		return impactScore;
	}
	@Deprecated(forRemoval=true)
	public void setImpactScore(final float impactScore) {
		this.impactScore = impactScore;
	}	

	public String getDqToolUpdatedTime() {
		return dqToolUpdatedTime;
	}
	public void setDqToolUpdatedTime(final String dqToolUpdatedTime) {
		this.dqToolUpdatedTime = dqToolUpdatedTime;
	}	
	
	/**
	 * Merges each entry through addExtendedProperty instead of replacing the list, and returns
	 * this for chaining.
	 */
	public SMTable setExtendedProperties(final List<KeyValue> extendedProperties) {
		for (KeyValue keyValue : extendedProperties) {
			this.addExtendedProperty(keyValue);
		}
		return this;
	}

	/**
	 * Removes existing entries whose key equals the incoming key (exact, case-sensitive, no
	 * trimming), then appends. Entries with a null key on either side never match, so an incoming
	 * null-key entry is always added.
	 */
	public SMTable addExtendedProperty(final KeyValue keyValue) {
		this.extendedProperties.stream().filter(extendedProperty->{
			if(extendedProperty.getKey()!=null&&
					keyValue.getKey()!=null&&
					extendedProperty.getKey().equals(keyValue.getKey())) return true;
			return false;
		}).forEach(extendedProperty->{this.extendedProperties.remove(extendedProperty);});
		this.extendedProperties.add(keyValue);
		return this;
	}
	@JacksonXmlElementWrapper(localName = "tags")
	@JacksonXmlProperty(localName = "tag")	
	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(final List<Tag> tags) {
		// Merges each tag through addTag; tags already present stay unless their names match.
		tags.forEach(tag->{
			this.addTag(tag);
		});
	}

	/**
	 * Matching tags are collected first and then removed in one removeAll call before the new tag
	 * is appended.
	 */
	public SMTable addTag(final Tag tagvo) {
		List<Tag> removeTags=new ArrayList<>();
		this.tags.stream().filter(smtag->{
			// Matching trims the incoming name and ignores case, so " finance" replaces an
			// existing "Finance". An incoming null name matches nothing.
			if(tagvo.getName()!=null&&tagvo.getName().trim().equalsIgnoreCase(smtag.getName())) return true;
			return false;
		}).forEach(smtag->{removeTags.add(smtag);});
		this.tags.removeAll(removeTags);
		this.tags.add(tagvo);
		return this;
	}
	
	public List<AssociatedRelationshipRecord> getAssociationsList() {
		return associationsList;
	}
	/**
	 * Merges each record through addAssociationsList and returns this for chaining.
	 */
	public SMTable setAssociationsList(final List<AssociatedRelationshipRecord> associations) {
		for (AssociatedRelationshipRecord association : associations) {
			this.addAssociationsList(association);
		}
		return this;
	}

	/**
	 * Replaces any record whose associationId equals the incoming one, then appends. Records where
	 * either id is null are never treated as matches.
	 */
	public SMTable addAssociationsList(final AssociatedRelationshipRecord associationObj) {
		this.associationsList.stream().filter(associationRecordVO->{
			if(associationRecordVO.associationId!=null&&associationObj.associationId!=null&&associationRecordVO.associationId.equals(associationObj.associationId)) return true;
			return false;
		}).forEach(associationRecordVO->{this.associationsList.remove(associationRecordVO);});
		this.associationsList.add(associationObj);
		return this;
	}
	@JacksonXmlElementWrapper(localName = "columnIndexes")
	@JacksonXmlProperty(localName = "columnIndex")	
	public List<SMIndex> getColumnIndexes() {
		return columnIndexes;
	}

	/**
	 * Unlike the other list setters this one clears the list first, so the result holds exactly
	 * the given indexes. Their contents are copied, so the caller's list is not kept.
	 */
	public SMTable setColumnIndexes(final List<SMIndex> columnIndexes) {
		this.columnIndexes.clear();
		this.columnIndexes.addAll(columnIndexes);
		return this;
	}
	/**
	 * Replaces an index with the same name (incoming name trimmed, case ignored), then appends. An
	 * incoming null name is always appended.
	 */
	public SMTable addColumnIndex(final SMIndex columnIndex) {
		this.columnIndexes.stream().filter(smColumnIndex->{
			if(columnIndex.getName()!=null&&columnIndex.getName().trim().equalsIgnoreCase(smColumnIndex.getName())) return true;
			return false;
		}).forEach(smColumnIndex->{this.columnIndexes.remove(smColumnIndex);});
		this.columnIndexes.add(columnIndex);
		return this;
	}

	@Override
	public String toString() {
		// Builds a JSON-like string, but values are not quoted and nested objects use their own
		// toString. Because parentTable is printed with its own toString, the output includes
		// every ancestor in the chain.
		return "SMTable{" +
				"\"environmentId\":" + this.environmentId + 
				", \"systemId\":" + this.systemId + 
				", \"tableName\":" + this.tableName + 
				", \"systemEnvironmentName\":" + this.systemEnvironmentName + 
				", \"tableDefinition\":" + this.tableDefinition + 
				", \"totalRowsCount\":" + this.totalRowsCount + 
				", \"tableType\":" + this.tableType + 
				", \"logicalTableName\":" + this.logicalTableName + 
				", \"physicalTableName\":" + this.physicalTableName + 
				", \"valid\":" + this.valid + 
				", \"actualTableName\":" + this.actualTableName + 
				", \"tableReferenceId\":" + this.tableReferenceId + 
				", \"usedInGapAnalysis\":" + this.usedInGapAnalysis + 
				", \"userDefined1\":" + this.userDefined1 + 
				", \"userDefined2\":" + this.userDefined2 +
				", \"userDefined3\":" + this.userDefined3 +
				", \"userDefined4\":" + this.userDefined4 + 
				", \"userDefined5\":" + this.userDefined5 +
				", \"userDefined6\":" + this.userDefined6 +  
				", \"userDefined7\":" + this.userDefined7 +
				", \"userDefined8\":" + this.userDefined8 + 
				", \"userDefined9\":" + this.userDefined9 + 
				", \"userDefined10\":" + this.userDefined10 + 
				", \"tableComments\":" + this.tableComments + 
				", \"fileType\":" + this.fileType + 
				", \"fileLocation\":" + this.fileLocation + 
				", \"tableClass\":" + this.tableClass + 
				", \"tableAlias\":" + this.tableAlias + 
				", \"expandedLogicalName\":" + this.expandedLogicalName +
				", \"elnExpanded\":" + this.elnExpanded + 
				", \"associatedBusinessTerm\":" + this.associatedBusinessTerm + 
				", \"associatedBusinessTermId\":" + this.associatedBusinessTermId + 
				", \"status\":" + this.status + 
				", \"workflowStatus\":" + this.workflowStatus + 
				", \"tableId\":" + this.tableId + 
				", \"rootTable\":" + this.rootTable + 
				", \"auditHistory\":" + this.auditHistory + 
				", \"dataStewardName\":" + this.dataStewardName + 
				", \"_columnMap\":" + this._columnMap +
				", \"environment\":" + this.environment + 
				", \"parentTable\":" + this.parentTable + 
				", \"referenceId\":" + this.referenceId + 
				", \"schemaName\":" + this.schemaName + 
				", \"declarationPath\":" + this.declarationPath + 
				", \"marked\":" + this.marked + 
				", \"metadataSource\":" + this.metadataSource +
				", \"extendedProperties\":" + this.extendedProperties +
				", \"columnIndexes\":" + this.columnIndexes +
				", \"dataProfileScoreId\":" + this.dataProfileScoreId + 
				", \"systemName\":" + this.systemName +
				", \"sdiFlag\":" + this.sdiFlag +
				", \"dqToolProfileId\":" + this.dqToolProfileId + 
				", \"dataQualityScore\":" + this.dataQualityScore + 
				", \"impactScore\":" + this.impactScore + 
				", \"businessEntityType\":" + this.businessEntityType + 
				", \"sdiClassifications\":" + this.sdiClassifications +
				", \"dqToolUpdatedTime\":" + this.dqToolUpdatedTime + "}";
	}	

}
