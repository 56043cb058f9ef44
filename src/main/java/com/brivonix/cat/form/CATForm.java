/*
 * A mutable bean gathering many loosely related values: identity and descriptive text, tab
 * settings, the script and its output, mapping and metadata selections, versioning, upload and
 * retain flags, startup and shutdown settings, and row order. Most members are plain getter and
 * setter pairs with no checks. A few getters normalise what they return. The env, system, table
 * and column array getters turn null into an empty string. The system id and the system, table,
 * env and column name getters also turn the text undefined, in any letter case, into an empty
 * string. The raw data bytes are copied on the way in and on the way out.
 */
package com.brivonix.cat.form;

import java.util.Arrays;
import java.util.List;

public class CATForm {

	/**
	 * Both accessors copy this array, so changing an array that was passed in or returned leaves
	 * the stored bytes intact. Null passes through as null.
	 */
	private byte[] data;

	/**
	 * createdBy and lastModifiedBy start as empty strings rather than null, so reading them before
	 * any set gives an empty string.
	 */
	private String createdBy = "";

	private String lastModifiedBy = "";

	/**
	 * Defaults to 0 until set.
	 */
	private int catId;

	private String catName;

	private String catDesc;

	private String catImg;

	private String catStockImg;

	/**
	 * catEnabled, catEncrypted and catSystemBased are held as strings; nothing here parses or
	 * checks their values.
	 */
	private String catEnabled;

	private String catEncrypted;

	/**
	 * The tab fields, including the tab id and display order, are held as text, unlike the int
	 * catId.
	 */
	private String catTabId;

	private String catTabName;

	private String catTabDescription;

	private String catTabDisplayOrder;

	private String catTabVisibility;

	private String catSystemBased;

	private String isCatTabSystemBased;

	private String catScript;

	private String catAction;

	private String createdDateTime;

	private String modifiedBy;

	private String modifiedDateTime;

	private String catTempOrder;

	/**
	 * Free text; no check in this class ties it to the ScriptingLanguages constants.
	 */
	private String catScriptLang;

	private String keyId;

	private String keydesc;

	private String english;

	private String scriptOutput;

	private String errorOutput;

	private int mappingId;

	/**
	 * Starts false, and changes only through setErrorHit.
	 */
	private boolean errorHit = false;

	private String catOutput;

	private String outputContentType;

	private String outputFileExt;

	/**
	 * projectId and subjectId start at 0.
	 */
	private int projectId = 0;

	private int subjectId = 0;

	private String uploadedFilePath = "";

	private String catUploadXml;

	private String catMultiMapping;

	private String catMultiMetadata;

	/**
	 * Both levels default to the text 0, not null, and are stored as strings.
	 */
	private String catMappingLevel = "0";

	private String catMetadataLevel = "0";

	/**
	 * These five start empty. Four of their getters also turn null into an empty string, while
	 * getMapIdsArray returns whatever is stored, null included.
	 */
	private String mapIdsArray = "";

	private String envArray = "";

	private String systemArray = "";

	private String tableArray = "";

	private String columnArray = "";

	/**
	 * These start empty, and their getters also turn null or undefined into an empty string.
	 */
	private String systemId = "";

	private String systemName = "";

	private String tableName = "";

	private String envName = "";

	private String columnName = "";

	private int mapId;

	/**
	 * Stored and returned by reference, without the copying used for data.
	 */
	private List<CATOption> catOptionsList;

	private String catImported;

	private boolean catImageExist = false;

	private String time;

	private String noOfFiles;

	private String preferenceName;

	private String preferenceValue;

	private String fileName;

	private String userName;

	/**
	 * A boxed Double, so it is null until set; unboxing it to a double before any set throws a
	 * NullPointerException.
	 */
	private Double fileSize;

	private String versionNo;

	private String catVersionDescription;

	private String uniqueId;

	private String catVersionCreatedDate;

	private String catVersionedBy;

	private String uploadFlag;

	/**
	 * The four retain flags default to false.
	 */
	private boolean retainProfiles;

	private boolean retainFormValues;

	private boolean retainWorkflows;

	private boolean retainScheduledJobs;

	private String autosavecheckbox;

	private String moduleName;
	
	private String catFxWorkFlowName;
	
	/**
	 * The start-up, shutdown, install and uninstall settings and the default workflow id are all
	 * strings; nothing here parses them.
	 */
	private String runOnStartUp;
	
	private String runOnShutDown;
	
	private String installScript;
	
	private String unInstallScript;
	
	private String defaultWorkflowId;
	
	/**
	 * Starts at 0.0. As a double, it can hold fractional values such as 1.5.
	 */
	private double rowOrder = 0d;

	public String getCatFxWorkFlowName() {
		return catFxWorkFlowName;
	}

	public void setCatFxWorkFlowName(String catFxWorkFlowName) {
		this.catFxWorkFlowName = catFxWorkFlowName;
	}

	public boolean isRetainProfiles() {
		return retainProfiles;
	}

	public void setRetainProfiles(boolean retainProfiles) {
		this.retainProfiles = retainProfiles;
	}

	public boolean isRetainFormValues() {
		return retainFormValues;
	}

	public void setRetainFormValues(boolean retainFormValues) {
		this.retainFormValues = retainFormValues;
	}

	public boolean isRetainWorkflows() {
		return retainWorkflows;
	}

	public void setRetainWorkflows(boolean retainWorkflows) {
		this.retainWorkflows = retainWorkflows;
	}

	public boolean isRetainScheduledJobs() {
		return retainScheduledJobs;
	}

	public void setRetainScheduledJobs(boolean retainScheduledJobs) {
		this.retainScheduledJobs = retainScheduledJobs;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getAutosavecheckbox() {
		return autosavecheckbox;
	}

	public void setAutosavecheckbox(String autosavecheckbox) {
		this.autosavecheckbox = autosavecheckbox;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getCatVersionedBy() {
		return catVersionedBy;
	}

	public void setCatVersionedBy(String catVersionedBy) {
		this.catVersionedBy = catVersionedBy;
	}

	public String getCatVersionCreatedDate() {
		return catVersionCreatedDate;
	}

	public void setCatVersionCreatedDate(String catVersionCreatedDate) {
		this.catVersionCreatedDate = catVersionCreatedDate;
	}

	public String getCatVersionDescription() {
		return catVersionDescription;
	}

	public void setCatVersionDescription(String catVersionDescription) {
		this.catVersionDescription = catVersionDescription;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getUploadedFilePath() {
		return uploadedFilePath;
	}

	public void setUploadedFilePath(String uploadedFile) {
		this.uploadedFilePath = uploadedFile;
	}

	public String getCatUploadXml() {
		return catUploadXml;
	}

	public void setCatUploadXml(String catUploadXml) {
		this.catUploadXml = catUploadXml;
	}

	public String getCatMultiMapping() {
		return catMultiMapping;
	}

	public void setCatMultiMapping(String catMultiMapping) {
		this.catMultiMapping = catMultiMapping;
	}

	public String getCatMultiMetadata() {
		return catMultiMetadata;
	}

	public void setCatMultiMetadata(String catMultiMetadata) {
		this.catMultiMetadata = catMultiMetadata;
	}

	public String getCatMappingLevel() {
		return catMappingLevel;
	}

	public void setCatMappingLevel(String catMappingLevel) {
		this.catMappingLevel = catMappingLevel;
	}

	public String getCatMetadataLevel() {
		return catMetadataLevel;
	}

	public void setCatMetadataLevel(String catMetadataLevel) {
		this.catMetadataLevel = catMetadataLevel;
	}

	public String getCatImported() {
		return catImported;
	}

	public void setCatImported(String catImported) {
		this.catImported = catImported;
	}

	/**
	 * Six fixed constants. Enum valueOf is case-sensitive, so Javascript, JRuby and Jython must be
	 * spelled exactly as written; for example, valueOf of JavaScript throws an
	 * IllegalArgumentException.
	 */
	public static enum ScriptingLanguages {
		XSLT, Javascript, Groovy, JRuby, Jython, R
	};

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Declared among the methods but part of the same state. enabled is kept separately from
	 * catEnabled and has its own accessors.
	 */
	private String uploadImage;

	private String enabled;

	public String getUploadImage() {
		return uploadImage;
	}

	public void setUploadImage(String uploadImage) {
		this.uploadImage = uploadImage;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	
	
	/**
	 * Returns a fresh copy on each call; for example, a stored 3-byte array yields a new 3-byte
	 * array whose changes do not reach the stored bytes. Returns null when nothing, or null, was
	 * set.
	 */
	public byte[] getData() {
		
		if(data != null){
			return Arrays.copyOf(data, data.length);
		}
		return null;
	}

	/**
	 * Copies the input so that later changes by the caller do not alter this form; null clears the
	 * stored bytes.
	 */
	public void setData(byte[] data) {
		if(data != null){
			this.data = Arrays.copyOf(data, data.length);
		}else {
			this.data = null;
		}
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatDesc() {
		return catDesc;
	}

	public void setCatDesc(String catDesc) {
		this.catDesc = catDesc;
	}

	public String getCatImg() {
		return catImg;
	}

	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}

	public String getCatStockImg() {
		return catStockImg;
	}

	public void setCatStockImg(String catStockImg) {
		this.catStockImg = catStockImg;
	}

	public String getCatEnabled() {
		return catEnabled;
	}

	public void setCatEnabled(String catEnabled) {
		this.catEnabled = catEnabled;
	}

	public String getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}

	public String getCatSystemBased() {
		return catSystemBased;
	}

	public void setCatSystemBased(String catSystemBased) {
		this.catSystemBased = catSystemBased;
	}

	public String getCatScript() {
		return catScript;
	}

	public void setCatScript(String catScript) {
		this.catScript = catScript;
	}

	public String getCatAction() {
		return catAction;
	}

	public void setCatAction(String catAction) {
		this.catAction = catAction;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDateTime() {
		return modifiedDateTime;
	}

	public void setModifiedDateTime(String modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	public String getCatTempOrder() {
		return catTempOrder;
	}

	public void setCatTempOrder(String catTempOrder) {
		this.catTempOrder = catTempOrder;
	}

	public String getCatScriptLang() {
		return catScriptLang;
	}

	public void setCatScriptLang(String catScriptLang) {
		this.catScriptLang = catScriptLang;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getKeydesc() {
		return keydesc;
	}

	public void setKeydesc(String keydesc) {
		this.keydesc = keydesc;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getScriptOutput() {
		return scriptOutput;
	}

	public void setScriptOutput(String scriptOutput) {
		this.scriptOutput = scriptOutput;
	}

	public String getErrorOutput() {
		return errorOutput;
	}

	/**
	 * Independent of errorHit: setting one does not change the other.
	 */
	public void setErrorOutput(String errorOutput) {
		this.errorOutput = errorOutput;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	/**
	 * False until set.
	 */
	public boolean isErrorHit() {
		return errorHit;
	}

	public void setErrorHit(boolean errorHit) {
		this.errorHit = errorHit;
	}

	public String getOutputContentType() {
		return outputContentType;
	}

	public void setOutputContentType(String outputContentType) {
		this.outputContentType = outputContentType;
	}

	public String getOutputFileExt() {
		return outputFileExt;
	}

	public void setOutputFileExt(String outputFileExt) {
		this.outputFileExt = outputFileExt;
	}

	/**
	 * Returns the stored value as is, null included, unlike the array getters below it.
	 */
	public String getMapIdsArray() {
		return mapIdsArray;
	}

	public void setMapIdsArray(String mapIdsArray) {
		this.mapIdsArray = mapIdsArray;
	}

	/**
	 * Null reads as an empty string, so callers get a non-null value even after setEnvArray(null).
	 */
	public String getEnvArray() {
		return envArray == null ? "" : envArray;
	}

	public void setEnvArray(String envArray) {
		this.envArray = envArray;
	}

	public String getSystemArray() {
		return systemArray == null ? "" : systemArray;
	}

	public void setSystemArray(String systemArray) {
		this.systemArray = systemArray;
	}

	public String getTableArray() {
		return tableArray == null ? "" : tableArray;
	}

	public void setTableArray(String tableArray) {
		this.tableArray = tableArray;
	}

	public String getColumnArray() {
		return columnArray == null ? "" : columnArray;
	}

	public void setColumnArray(String columnArray) {
		this.columnArray = columnArray;
	}

	/**
	 * Null, or the text undefined in any case (for example UNDEFINED), reads as empty. Any other
	 * value comes back unchanged, so " undefined " with surrounding spaces is returned as it is.
	 */
	public String getSystemId() {
		return systemId == null || "undefined".equalsIgnoreCase(systemId) ? "" : systemId;
	}

	/**
	 * Stores the raw input; the undefined mapping happens only when reading.
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName == null || "undefined".equalsIgnoreCase(systemName) ? "" : systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getTableName() {
		return tableName == null || "undefined".equalsIgnoreCase(tableName) ? "" : tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEnvName() {
		return envName == null || "undefined".equalsIgnoreCase(envName) ? "" : envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	/**
	 * Follows the same rule as getSystemId; the stored value itself is never rewritten.
	 */
	public String getColumnName() {
		return columnName == null || "undefined".equalsIgnoreCase(columnName) ? "" : columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	/**
	 * Returns the stored list itself, or null until a list is set.
	 */
	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	/**
	 * Keeps the caller's list, so the caller's later edits show through this form.
	 */
	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

	public String getCatEncrypted() {
		return catEncrypted;
	}

	public void setCatEncrypted(String catEncrypted) {
		this.catEncrypted = catEncrypted;
	}

	public boolean isCatImageExist() {
		return catImageExist;
	}

	public void setCatImageExist(boolean catImageExist) {
		this.catImageExist = catImageExist;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNoOfFiles() {
		return noOfFiles;
	}

	public void setNoOfFiles(String noOfFiles) {
		this.noOfFiles = noOfFiles;
	}

	public String getPreferenceName() {
		return preferenceName;
	}

	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Null until set, because the field is a boxed Double.
	 */
	public Double getFileSize() {
		return fileSize;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getCatTabDescription() {
		return catTabDescription;
	}

	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}

	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}

	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}

	public String getCatTabVisibility() {
		return catTabVisibility;
	}

	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}

	public String getIsCatTabSystemBased() {
		return isCatTabSystemBased;
	}

	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}

	public String getCatOutput() {
		return catOutput;
	}

	public void setCatOutput(String catOutput) {
		this.catOutput = catOutput;
	}

	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUnInstallScript() {
		return unInstallScript;
	}

	public void setUnInstallScript(String unInstallScript) {
		this.unInstallScript = unInstallScript;
	}

	public String getDefaultWorkflowId() {
		return defaultWorkflowId;
	}

	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}

	/**
	 * Returns 0.0 until set.
	 */
	public double getRowOrder() {
		return rowOrder;
	}

	public void setRowOrder(double rowOrder) {
		this.rowOrder = rowOrder;
	}


}
