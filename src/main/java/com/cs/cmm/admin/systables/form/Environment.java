package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

/**
 * One environment row; the string fields tied to the sys and promote details start as empty
 * strings, so their getters return "" rather than null until set.
 */
public class Environment {
	private int serialNo;
	private int environmentId;
	private String environmentName;
	private String description;
	private String envCellType = "";
	private String sysName = "";
	private String sysEnvName = "";
	/**
	 * Zero means no sys environment has been assigned, as the int fields cannot hold null.
	 */
	private int sysEnvId = 0;
	private int sysId = 0;
	
	/**
	 * Held as a String, unlike sysId, which is an int.
	 */
	private String promoteSysId = "";
	private String promoteSysEnvName = "";
	private String promoteSysName = "";
	private String environmentColor;
	private String environmentType;
	
	/**
	 * Defaults to false until set; nothing in this class works it out from the sys fields.
	 */
	private boolean validSysEnvDetails;
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	/**
	 * Parsed from the AMMObjectTypes constant on every call; if that constant is not a plain
	 * integer this throws NumberFormatException.
	 */
	public int getObjectTypeId() {
		return Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID);
	}

	/**
	 * @return the envCellType
	 */
	public String getEnvCellType() {
		return envCellType;
	}

	/**
	 * @param envCellType the envCellType to set
	 */
	public void setEnvCellType(String envCellType) {
		this.envCellType = envCellType;
	}

	/**
	 * @return the sysName
	 */
	public String getSysName() {
		return sysName;
	}

	/**
	 * @param sysName the sysName to set
	 */
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	/**
	 * @return the sysEnvName
	 */
	public String getSysEnvName() {
		return sysEnvName;
	}

	/**
	 * @param sysEnvName the sysEnvName to set
	 */
	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	/**
	 * @return the sysId
	 */
	public int getSysId() {
		return sysId;
	}

	/**
	 * @param sysId the sysId to set
	 */
	public void setSysId(int sysId) {
		this.sysId = sysId;
	}

	/**
	 * @return the promoteSysId
	 */
	public String getPromoteSysId() {
		return promoteSysId;
	}

	/**
	 * @param promoteSysId the promoteSysId to set
	 */
	public void setPromoteSysId(String promoteSysId) {
		this.promoteSysId = promoteSysId;
	}

	/**
	 * @return the promoteSysEnvName
	 */
	public String getPromoteSysEnvName() {
		return promoteSysEnvName;
	}

	/**
	 * @param promoteSysEnvName the promoteSysEnvName to set
	 */
	public void setPromoteSysEnvName(String promoteSysEnvName) {
		this.promoteSysEnvName = promoteSysEnvName;
	}

	/**
	 * @return the promoteSysName
	 */
	public String getPromoteSysName() {
		return promoteSysName;
	}

	/**
	 * @param promoteSysName the promoteSysName to set
	 */
	public void setPromoteSysName(String promoteSysName) {
		this.promoteSysName = promoteSysName;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

	/**
	 * Stores the value as given, with no check against any list of types.
	 */
	public void setEnvironmentType(String rptEnvironmentType) {
		this.environmentType = rptEnvironmentType;
		
	}

	public String getEnvironmentType() {
		
		return this.environmentType;
	}

	/**
	 * @return the sysEnvId
	 */
	public int getSysEnvId() {
		return sysEnvId;
	}

	/**
	 * @param sysEnvId the sysEnvId to set
	 */
	public void setSysEnvId(int sysEnvId) {
		this.sysEnvId = sysEnvId;
	}

	/**
	 * @return the validSysEnvDetails
	 */
	public boolean isValidSysEnvDetails() {
		return validSysEnvDetails;
	}

	/**
	 * @param validSysEnvDetails the validSysEnvDetails to set
	 */
	public void setValidSysEnvDetails(boolean validSysEnvDetails) {
		this.validSysEnvDetails = validSysEnvDetails;
	}
	
}
