package com.ads.roi.vo;

/**
 * A data source (system environment) created or refreshed within a date range, as the ROI dashboard lists
 * it: serial number, environment id and names, type, and who created or last loaded it when.
 */
public class DatasourceDetails {

	/**
	 * This is the listing's serial number, separate from sceId.
	 */
	private int slno;
	private int sceId;
	private String sysName;
	private String envName;
	private String envType;
	private String createdBy;
	/**
	 * Times are held as text exactly as given.
	 */
	private String createdTime;
	private String lastLoadedBy;
	private String lastLoadedTime;

	public int getSlno() {
		return slno;
	}

	public void setSlno(int slno) {
		this.slno = slno;
	}

	public int getSceId() {
		return sceId;
	}

	public void setSceId(int sceId) {
		this.sceId = sceId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getEnvType() {
		return envType;
	}

	public void setEnvType(String envType) {
		this.envType = envType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastLoadedBy() {
		return lastLoadedBy;
	}

	public void setLastLoadedBy(String lastLoadedBy) {
		this.lastLoadedBy = lastLoadedBy;
	}

	public String getLastLoadedTime() {
		return lastLoadedTime;
	}

	public void setLastLoadedTime(String lastLoadedTime) {
		this.lastLoadedTime = lastLoadedTime;
	}
}
