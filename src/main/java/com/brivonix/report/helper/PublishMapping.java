/*
 * Plain holder for the publication details of a mapping: name, specification version, version
 * label, change description, status, notes, publisher, and the published, effective and expiry
 * dates. Unlike the reference-data holders it is not Serializable. All of its String fields start
 * as "", so getters return an empty string until set.
 */
package com.brivonix.report.helper;

public class PublishMapping {
	/**
	 * Setters store null as given, which replaces this empty default.
	 */
	private String mapName = "";
	private String mapSpecVersion = "";
	private String versionLabel = "";
	private String changeDescription = "";
	private String publishStatus = "";
	private String publishNotes = "";
	private String publishedBy = "";
	private String publishedDate = "";
	/**
	 * Dates are kept as text with no format enforced, so effectiveDate and expireDate are neither
	 * parsed nor compared with each other.
	 */
	private String effectiveDate = "";
	private String expireDate = "";

	/**
	 * Only calls Object's constructor; the field defaults come from the initialisers.
	 */
	public PublishMapping() {
		super();
	}

	public String getChangeDescription() {
		return changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapSpecVersion() {
		return mapSpecVersion;
	}

	public void setMapSpecVersion(String mapSpecVersion) {
		this.mapSpecVersion = mapSpecVersion;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getPublishedBy() {
		return publishedBy;
	}

	public void setPublishedBy(String publishedBy) {
		this.publishedBy = publishedBy;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

}
