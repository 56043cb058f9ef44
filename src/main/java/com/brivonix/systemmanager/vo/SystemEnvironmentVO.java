/*
 * Carries the settings of one environment of a system as a serializable bean: server, database
 * connection, file layout, versioning and classification scores. Most properties are pass-through
 * getters and setters. The two byte-array properties copy on both read and write, setVersion
 * normalizes its input through ApplicationUtil, and the data-steward accessors ignore their
 * fields. The stream property is transient, and the two lists are raw and shared by reference, so
 * their contents are left to the caller.
 */
package com.brivonix.systemmanager.vo;

import com.brivonix.util.ApplicationUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Every non-transient field, including the entries of tablesList and schemaList, must itself be
 * serializable, or writeObject throws NotSerializableException.
 */
public class SystemEnvironmentVO implements Serializable
{
    /**
     * Kept at 1L; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String sysEnvironmentType;

    private String sysEnvironmentName;

    private String systemId;

    private String systemName;

    private String serverPlatForm;

    private String serverOSVersion;

    private String createdDateTime;

    private String lastModifiedBy;

    private String lastModifiedDateTime;

    private String createdBy;

    private String specialApprovalContvyInstructions;

    private String ipAddress;

    /**
     * Kept as a String, so no numeric or range check happens here; "5432" and "abc" are stored
     * alike.
     */
    private String port;

    private String DBMSName;

    private String DBMSInstanceSchema;

    private String envIntendedUseDescr;

    private String environmentNotes;

    private String DBMSVersion;

    private String dataBaseType;

    private String driverName;

    private String userName;

    private String url;

    /**
     * Stored and returned as given, with no transformation in this class.
     */
    private String secretCode;

    private String lastLoadingTime;

    private String updatedUser;

    private String dbDomain;

    private String dataFile;

    private String dataFileName;

    /**
     * Reached only through the copying accessors, so no caller holds a reference to this array;
     * changing a passed or returned array leaves this object unchanged.
     */
    private byte[] data;

    /**
     * Transient, so Java serialization skips it and a deserialized copy has null here even if the
     * original held a stream. The stream is kept by reference and is never opened or closed by
     * this class.
     */
    private transient InputStream streamData;

    private String sysEnvironmentId;
    
	/**
	 * Starts as the empty string, and the deprecated setter below only ever stores the empty
	 * string here.
	 */
	private String dataStewardName = "";
	
	private boolean dataStewardChecked = false;
	
	private String status;
	
	/**
	 * New instances start at "1.00"; setVersion replaces it with the result of
	 * ApplicationUtil.parseVersionValue, not with the raw argument.
	 */
	private String version = "1.00";
	
	private String versionLabel = "";
	
	private String changeDescription = "";

	/**
	 * Defaults to 1 rather than 0; the setter accepts any int.
	 */
	private int visibility = 1;

	/**
	 * A primitive int, so it reads 0 until set, and an unset id cannot be told apart from an id of
	 * 0.
	 */
	private int sdiClassificationId;
	
	private String sdiClassificationName = "";
	
	private boolean sdiFlag;
	
	private String sdiDescription = "";
	
	/**
	 * Primitive floats default to 0.0f, so an unscored environment and one scored 0 look the same.
	 */
	private float dqScore;
	
	private float impactScore;
	
	private String businessEntityType;
    
    private String fileMgtSysType;
    
    private String fileLocation;
    
    private String prodSystemId;
    
    private String prodSystemName;
    
    private String prodEnvName;
    
    /**
     * Raw List, so entry types are not checked. The list is stored and returned by reference, so
     * changes made through the caller's reference or through the getter's result show up in this
     * object.
     */
    private List tablesList;
    
    private List schemaList;

    private String sceid;

	private String modelFileName;

	/**
	 * Copied on set and on get like data, so the stored bytes change only through setModelFile.
	 */
	private byte[] modelFile;
	
	private String fieldDelimiter;
	
	private String rowDelimiter;
	
	private boolean dataQualitySyncEnabled;
	
	private String srcType;
	
	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}
	
	/**
	 * Returns a fresh array of the same length; for example, a stored 3-byte model yields a new
	 * 3-byte array. Null stays null rather than becoming an empty array.
	 */
	public byte[] getModelFile() {
		if(modelFile != null) {
			return Arrays.copyOf(modelFile, modelFile.length);
		}
		return null;
	}

	/**
	 * Copies the incoming array so later changes by the caller do not reach this object; a null
	 * argument clears the field to null.
	 */
	public void setModelFile(byte[] modelFile) {
		if(modelFile != null) {
			this.modelFile = Arrays.copyOf(modelFile, modelFile.length);
		} else {
            this.modelFile = null;
        }
	}

	public boolean isDataQualitySyncEnabled()
	{
		return dataQualitySyncEnabled;
	}

	public void setDataQualitySyncEnabled(boolean dataQualitySyncEnabled)
	{
		this.dataQualitySyncEnabled = dataQualitySyncEnabled;
	}
	

	public String getSceid()
	{
		return sceid;
	}

	public void setSceid(String sceid)
	{
		this.sceid = sceid;
	}

	public String getProdSystemId()
	{
		return prodSystemId;
	}

	public void setProdSystemId(String prodSystemId)
	{
		this.prodSystemId = prodSystemId;
	}

	public String getProdSystemName()
	{
		return prodSystemName;
	}

	public void setProdSystemName(String prodSystemName)
	{
		this.prodSystemName = prodSystemName;
	}

	public String getFileLocation()
	{
		return fileLocation;
	}

	public void setFileLocation(String fileLocation)
	{
		this.fileLocation = fileLocation;
	}

	public String getFileMgtSysType()
	{
		return fileMgtSysType;
	}

	public void setFileMgtSysType(String fileMgtSysType)
	{
		this.fileMgtSysType = fileMgtSysType;
	}

	public String getProdEnvName()
	{
		return prodEnvName;
	}

	public void setProdEnvName(String prodEnvName)
	{
		this.prodEnvName = prodEnvName;
	}

	/**
	 * Returns the same stream object that was set, so reading from it consumes data for every
	 * holder of that reference.
	 */
	public InputStream getStreamData()
	{
		return streamData;
	}

	public void setStreamData(InputStream streamData)
	{
		this.streamData = streamData;
	}

	/**
	 * Follows the same copy rule as getModelFile: each call allocates a new array of data.length
	 * bytes, so repeated calls on a large payload make one full copy each.
	 */
	public byte[] getData() {
		if(data != null)
		{
			return Arrays.copyOf(data, data.length);
		}
		return null;
	}

	/**
	 * Copies the argument; passing null sets the field to null instead of an empty array.
	 */
	public void setData(byte[] data) {
		if(data != null)
		{
			this.data = Arrays.copyOf(data, data.length);
		} else {
            this.data = null;
        }
	}

	public String getDataFile()
	{
		return dataFile;
	}

	public void setDataFile(String dataFile)
	{
		this.dataFile = dataFile;
	}

	public String getDataFileName()
	{
		return dataFileName;
	}

	public void setDataFileName(String dataFileName)
	{
		this.dataFileName = dataFileName;
	}

	public String getSysEnvironmentType()
    {
        return this.sysEnvironmentType;
    }

    public void setSysEnvironmentType(String sysEnvironmentType)
    {
        this.sysEnvironmentType = sysEnvironmentType;
    }

    public String getSysEnvironmentName()
    {
        return this.sysEnvironmentName;
    }

    public void setSysEnvironmentName(String sysEnvironmentName)
    {
        this.sysEnvironmentName = sysEnvironmentName;
    }

    public String getSystemId()
    {
        return this.systemId;
    }

    public void setSystemId(String systemId)
    {
        this.systemId = systemId;
    }

    public String getSystemName()
    {
        return this.systemName;
    }

    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    public String getServerPlatForm()
    {
        return this.serverPlatForm;
    }

    public void setServerPlatForm(String serverPlatForm)
    {
        this.serverPlatForm = serverPlatForm;
    }

    public String getServerOSVersion()
    {
        return this.serverOSVersion;
    }

    public void setServerOSVersion(String serverOSVersion)
    {
        this.serverOSVersion = serverOSVersion;
    }

    public String getCreatedDateTime()
    {
        return this.createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime)
    {
        this.createdDateTime = createdDateTime;
    }

    public String getLastModifiedBy()
    {
        return this.lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedDateTime()
    {
        return this.lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(String lastModifiedDateTime)
    {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public String getCreatedBy()
    {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public String getSpecialApprovalContvyInstructions()
    {
        return this.specialApprovalContvyInstructions;
    }

    public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions)
    {
        this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
    }

    public String getIpAddress()
    {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getPort()
    {
        return this.port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public String getDBMSName()
    {
        return this.DBMSName;
    }

    public void setDBMSName(String name)
    {
        this.DBMSName = name;
    }

    public String getDBMSInstanceSchema()
    {
        return this.DBMSInstanceSchema;
    }

    public void setDBMSInstanceSchema(String instanceSchema)
    {
        this.DBMSInstanceSchema = instanceSchema;
    }

    public String getEnvIntendedUseDescr()
    {
        return this.envIntendedUseDescr;
    }

    public void setEnvIntendedUseDescr(String envIntendedUseDescr)
    {
        this.envIntendedUseDescr = envIntendedUseDescr;
    }

    public String getEnvironmentNotes()
    {
        return this.environmentNotes;
    }

    public void setEnvironmentNotes(String environmentNotes)
    {
        this.environmentNotes = environmentNotes;
    }

    public String getDBMSVersion()
    {
        return this.DBMSVersion;
    }

    /**
     * The parameter here is the DBMS version and is written to DBMSVersion, not to the version
     * field handled by setVersion.
     */
    public void setDBMSVersion(String version)
    {
        this.DBMSVersion = version;
    }

    public String getDataBaseType()
    {
        return this.dataBaseType;
    }

    public void setDataBaseType(String dataBaseType)
    {
        this.dataBaseType = dataBaseType;
    }

    public String getDriverName()
    {
        return this.driverName;
    }

    public void setDriverName(String driverName)
    {
        this.driverName = driverName;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getSecretCode()
    {
        return this.secretCode;
    }

    public void setSecretCode(String secretCode)
    {
        this.secretCode = secretCode;
    }

    public String getLastLoadingTime()
    {
        return this.lastLoadingTime;
    }

    public void setLastLoadingTime(String lastLoadingTime)
    {
        this.lastLoadingTime = lastLoadingTime;
    }

    public String getUpdatedUser()
    {
        return this.updatedUser;
    }

    public void setUpdatedUser(String updatedUser)
    {
        this.updatedUser = updatedUser;
    }

    public String getSrcType()
    {
        return srcType;
    }

    public void setSrcType(String srcType)
    {
        this.srcType = srcType;
    }

	/**
	 * Returns the stored list itself, not a copy, so callers that add or remove entries change
	 * this object's list.
	 */
	public List getTablesList()
	{
		return tablesList;
	}

	public void setTablesList(List tablesList)
	{
		this.tablesList = tablesList;
	}

	public List getSchemaList()
	{
		return schemaList;
	}

	public void setSchemaList(List schemaList)
	{
		this.schemaList = schemaList;
	}

    public String getDbDomain()
    {
        return dbDomain;
    }

    public void setDbDomain(String dbDomain)
    {
        this.dbDomain = dbDomain;
    }

	public String getSysEnvironmentId()
	{
		return sysEnvironmentId;
	}

	public void setSysEnvironmentId(String sysEnvironmentId)
	{
		this.sysEnvironmentId = sysEnvironmentId;
	}

	public String getFieldDelimiter()
	{
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter)
	{
		this.fieldDelimiter = fieldDelimiter;
	}

	public String getRowDelimiter()
	{
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter)
	{
		this.rowDelimiter = rowDelimiter;
	}
	
	/**
	 * Always returns the empty string; the stored field is not read.
	 */
	@Deprecated
	public String getDataStewardName() {
		return "";
	}
	
	/**
	 * Ignores its argument and resets the field to the empty string, so a value passed here can
	 * never be read back.
	 */
	@Deprecated
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = "";
	}
	
	/**
	 * Always returns false; the stored field is not read.
	 */
	@Deprecated
	public boolean isDataStewardChecked() {
		return false;
	}
	
	/**
	 * Ignores its argument and stores false.
	 */
	@Deprecated
	public void setDataStewardChecked(boolean dataStewardChecked) {
		this.dataStewardChecked = false;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getVersion() {
		return version;
	}

	/**
	 * Passes the input through ApplicationUtil.parseVersionValue before storing it, so getVersion
	 * may return a different string than the one passed in. What that method returns for null or
	 * malformed input decides the stored value.
	 */
	public void setVersion(String version) {
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	/**
	 * @return the changeDescription
	 */
	public String getChangeDescription() {
		return changeDescription;
	}

	/**
	 * @param changeDescription the changeDescription to set
	 */
	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	/**
	 * @return the visibility
	 */
	public int getVisibility() {
		return visibility;
	}

	/**
	 * @param visibility the visibility to set
	 */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	/**@param sdiClassificationId the sdiClassificationId to set
	 */
	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	/**@return the sdiClassificationId
	 */
	public int getSdiClassificationId() {
		return sdiClassificationId;
	}

	/**
	 * @param sdiClassificationName the sdiClassificationName to set
	 */
	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	/**
	 * @return the sdiClassificationName
	 */
	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	/**
	 * @param sdiFlag the sdiFlag to set
	 */
	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	/**
	 * @return the sdiFlag
	 */
	public boolean isSdiFlag() {
		return sdiFlag;
	}

	/**
	 * @param sdiDescription the sdiDescription to set
	 */
	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	/**
	 * @return the sdiDescription
	 */
	public String getSdiDescription() {
		return sdiDescription;
	}

	/**
	 * @param dqScore the dqScore to set
	 */
	public void setDqScore(float dqScore) {
		this.dqScore = dqScore;
	}

	/**
	 * @return the dqScore
	 */
	public float getDqScore() {
		return dqScore;
	}

	/**
	 * @param impactScore the impactScore to set
	 */
	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	/**
	 * @return the impactScore
	 */
	public float getImpactScore() {
		return impactScore;
	}

	/**
	 * @param businessEntityType the businessEntityType to set
	 */
	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
	}

	/**
	 * @return the businessEntityType
	 */
	public String getBusinessEntityType() {
		return businessEntityType;
	}
	
}
