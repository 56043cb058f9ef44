/*
 * Describes one system at the root of the tree: many descriptive strings and counts, an audit
 * history, its environments and a list of SDI classifications. It extends Node with node type
 * SM_SYSTEM and keeps the node id in step with the system id only through setSystemId.
 * Environments are a plain list that the system holds and exposes directly. The deprecated
 * single-classification accessors read and write the first element of the classification list and
 * create it on demand, so calls to them build up one shared entry. Adding a classification first
 * drops held entries whose name equals the new one's trimmed name, and the list setter merges
 * through that same add.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents the System which is the root of the data SM tree, that is composed of Environements, Tables and Columns
 */
@XmlRootElement(name = "system")
public class SMSystem extends Node {

	/**
	 * Neither constructor sets the node id from this value; only setSystemId does.
	 */
	private int systemId; // ID of the system, also used as the node ID

	/**
	 * String fields start as empty strings, so getters return "" rather than null until a setter
	 * stores null. Setters store values untrimmed.
	 */
	@Schema(example = " ", nullable = false, description = "System name, which can't be left blank")
	private String systemName = "";

	@Schema(example = " ", nullable = true)
	private String systemPrimaryMoveType = "";

	@Schema(example = " ", nullable = true)
	private String systemBusinessPurposeShort = "";

	@Schema(example = " ", nullable = true)
	private String systemDescriptionLong = "";

	@Schema(example = " ", nullable = true)
	private String serverPlatform = "";

	@Schema(example = " ", nullable = true)
	private String serverOSVersion = "";

	@Schema(example = " ", nullable = true)
	private String dbmsPlatform = "";

	@Schema(example = " ", nullable = true)
	private String dbmsVersion = "";

	@Schema(example = " ", nullable = true)
	private String fileManagmentSystemType = "";

	@Schema(example = " ", nullable = true)
	private String fileLocation = "";
	
	/**
	 * The two ESB fields carry the same schema description text.
	 */
	@Schema(example = " ", description = "esbPlatformType")
	private String esbPlatformType = "";
	
	@Schema(example = " ", description = "esbPlatformType")
	private String esbQManagerName = "";

	@Schema(example = " ", nullable = true)
	private String release = "";

	/**
	 * Stored as given; nothing here counts tables from the environments.
	 */
	@Schema(example = " ", nullable = true)
	private int totalTableCount;

	@Schema(example = " ", nullable = true)
	private String totalDBSizeInGB = "";

	@Schema(example = " ", nullable = true)
	private String endOfDayDefinition = "";

	@Schema(example = " ", nullable = true)
	private String dailyBatchExtractWindow = "";

	/**
	 * The counts default to zero when not set.
	 */
	@Schema(example = " ", nullable = true)
	private int averageNamedUsersCount;

	@Schema(example = " ", nullable = true)
	private int averageConcurrentUsersCount;

	@Schema(example = " ", nullable = true)
	private String specialInsructionsComments = "";

	@Schema(example = " ", nullable = true)
	private String systemOwnerFullName = "";

	@Schema(example = " ", nullable = true)
	private String systemOwnerTelephone = "";

	@Schema(example = " ", nullable = true)
	private String systemOwnerEmail = "";

	@Schema(hidden = true)
	private AuditHistory auditHistory;

	@Schema(example = " ", nullable = true)
	private String dataStewardName = "";

	private int dataProfileScoreId;

	/**
	 * Unlike the other string fields, this one starts as null.
	 */
	@Schema(example = " ", nullable = true)
	private String dataProfileScore;

	/**
	 * The Environments of the system
	 */
	@Schema(hidden = true)
	private final Collection<SMEnvironment> environments = new ArrayList<>();

	/**
	 * Stored on its own; nothing here derives it from the classification list.
	 */
	@Schema(example = "false")
	private boolean sdiFlag;

	/**
	 * Copy-on-write, so addSDIClassification can remove entries while streaming over the list.
	 */
	private List<SDIClassification> sdiClassifications = new CopyOnWriteArrayList<>();

	public SMSystem() {
		// The node id is left unset until setSystemId is called.
		super(NodeType.SM_SYSTEM);
	}

	public SMSystem(int systemId, int totalTableCount, int averageNamedUsersCount, int averageConcurrentUsersCount, AuditHistory auditHistory) {
		// Fields are assigned directly, so the node id is not derived from systemId here.
		super(NodeType.SM_SYSTEM);
		this.systemId = systemId;
		this.totalTableCount = totalTableCount;
		this.averageNamedUsersCount = averageNamedUsersCount;
		this.averageConcurrentUsersCount = averageConcurrentUsersCount;
		this.auditHistory = auditHistory;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
		// The node id is the decimal text of the id, so 42 becomes "42".
		setNodeId("" + systemId);
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		// Stored as given; the schema note that the name can't be blank is not checked here.
		this.systemName = systemName;
	}

	public String getSystemPrimaryMoveType() {
		return systemPrimaryMoveType;
	}

	public void setSystemPrimaryMoveType(String systemPrimaryMoveType) {
		this.systemPrimaryMoveType = systemPrimaryMoveType;
	}

	public String getSystemBusinessPurposeShort() {
		return systemBusinessPurposeShort;
	}

	public void setSystemBusinessPurposeShort(String systemBusinessPurposeShort) {
		this.systemBusinessPurposeShort = systemBusinessPurposeShort;
	}

	public String getSystemDescriptionLong() {
		return systemDescriptionLong;
	}

	public void setSystemDescriptionLong(String systemDescriptionLong) {
		this.systemDescriptionLong = systemDescriptionLong;
	}

	public String getServerPlatform() {
		return serverPlatform;
	}

	public void setServerPlatform(String serverPlatform) {
		this.serverPlatform = serverPlatform;
	}

	public String getServerOSVersion() {
		return serverOSVersion;
	}

	public void setServerOSVersion(String serverOSVersion) {
		this.serverOSVersion = serverOSVersion;
	}

	@Schema(example = " ", nullable = true)
	@JsonProperty("dbmsPlatform")
	public String getDBMSPlatform() {
		return dbmsPlatform;
	}

	public void setDBMSPlatform(String dbmsPlatform) {
		this.dbmsPlatform = dbmsPlatform;
	}

	@Schema(example = " ", nullable = true)
	@JsonProperty("dbmsVersion")
	public String getDBMSVersion() {
		return dbmsVersion;
	}

	public void setDBMSVersion(String dbmsVersion) {
		this.dbmsVersion = dbmsVersion;
	}

	public String getFileManagmentSystemType() {
		return fileManagmentSystemType;
	}

	public void setFileManagmentSystemType(String fileManagmentSystemType) {
		this.fileManagmentSystemType = fileManagmentSystemType;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}
	
	@Schema(example = " ", nullable = true)
	@JsonProperty("esbPlatformType")
	public String getESBPlatformType() {
		return esbPlatformType;
	}

	public void setESBPlatformType(String esbPlatformType) {
		this.esbPlatformType = esbPlatformType;
	}

	@Schema(example = " ", nullable = true)
	@JsonProperty("esbQManagerName")
	public String getESBQManagerName() {
		return esbQManagerName;
	}

	public void setESBQManagerName(String esbQManagerName) {
		this.esbQManagerName = esbQManagerName;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public int getTotalTableCount() {
		return totalTableCount;
	}

	public void setTotalTableCount(int totalTableCount) {
		this.totalTableCount = totalTableCount;
	}

	public String getTotalDBSizeInGB() {
		return totalDBSizeInGB;
	}

	public void setTotalDBSizeInGB(String totalDBSizeInGB) {
		this.totalDBSizeInGB = totalDBSizeInGB;
	}

	public String getEndOfDayDefinition() {
		return endOfDayDefinition;
	}

	public void setEndOfDayDefinition(String endOfDayDefinition) {
		this.endOfDayDefinition = endOfDayDefinition;
	}

	public String getDailyBatchExtractWindow() {
		return dailyBatchExtractWindow;
	}

	public void setDailyBatchExtractWindow(String dailyBatchExtractWindow) {
		this.dailyBatchExtractWindow = dailyBatchExtractWindow;
	}

	public int getAverageNamedUsersCount() {
		return averageNamedUsersCount;
	}

	public void setAverageNamedUsersCount(int averageNamedUsersCount) {
		this.averageNamedUsersCount = averageNamedUsersCount;
	}

	public int getAverageConcurrentUsersCount() {
		return averageConcurrentUsersCount;
	}

	public void setAverageConcurrentUsersCount(int averageConcurrentUsersCount) {
		this.averageConcurrentUsersCount = averageConcurrentUsersCount;
	}

	public String getSpecialInsructionsComments() {
		return specialInsructionsComments;
	}

	public void setSpecialInsructionsComments(String specialInsructionsComments) {
		this.specialInsructionsComments = specialInsructionsComments;
	}

	public String getSystemOwnerFullName() {
		return systemOwnerFullName;
	}

	public void setSystemOwnerFullName(String systemOwnerFullName) {
		this.systemOwnerFullName = systemOwnerFullName;
	}

	public String getSystemOwnerTelephone() {
		return systemOwnerTelephone;
	}

	public void setSystemOwnerTelephone(String systemOwnerTelephone) {
		this.systemOwnerTelephone = systemOwnerTelephone;
	}

	public String getSystemOwnerEmail() {
		return systemOwnerEmail;
	}

	public void setSystemOwnerEmail(String systemOwnerEmail) {
		this.systemOwnerEmail = systemOwnerEmail;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Deprecated(since = "", forRemoval = true)
	public String getDataStewardName() {
		// Always returns an empty string, whatever was set.
		return "";
	}

	@Deprecated(since = "", forRemoval = true)
	public void setDataStewardName(String dataStewardName) {
		// The argument is ignored and the field is reset to an empty string.
		this.dataStewardName = "";
	}

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	public void addEnvironment(SMEnvironment environment) {
		// No duplicate or null check is made, so the same environment can be held twice.
		this.environments.add(environment);
	}

	public void deleteEnvironment(SMEnvironment environment) {
		// Removes only the first element equal to the argument; an element that is not held is
		// ignored.
		this.environments.remove(environment);
	}

	@JacksonXmlElementWrapper(localName = "environments")
	@JacksonXmlProperty(localName = "environment")
	public Collection<SMEnvironment> getEnvironments() {
		// Returns the live collection, so changes made through it change this system.
		return environments;
	}

	@Deprecated(since = "", forRemoval = true)
	public int getSdiClassificationId() {
		// Only the first classification is reported; later entries are never read here.
		if (this.sdiClassifications.size() > 0) {
			return this.sdiClassifications.get(0).getId();
		}
		return -1;
	}

	@Deprecated(since = "", forRemoval = true)
	public void setSdiClassificationId(int sdiClassificationId) {
		// Ids of zero or below are ignored. Otherwise the first classification gets the id, and it
		// is created with default fields if the list is empty. For example,
		// setSdiClassificationId(5) on an empty list yields one entry with id 5.
		if (sdiClassificationId > 0) {
			SDIClassification sdiClassification;
			if (this.sdiClassifications.isEmpty()) {
				sdiClassification = new SDIClassification();
				this.sdiClassifications.add(0, sdiClassification);
			} else {
				// An existing first entry is updated in place rather than replaced, so it keeps
				// its name and description.
				sdiClassification = this.sdiClassifications.get(0);
			}
			sdiClassification.setId(sdiClassificationId);
		}

	}

	@Deprecated(since = "", forRemoval = true)
	@Schema(example = " ", nullable = true)
	public String getSdiClassificationName() {
		if (this.sdiClassifications.size() > 0) {
			return this.sdiClassifications.get(0).getName();
		}
		return "";
	}

	@Deprecated(since = "", forRemoval = true)
	@Schema(example = " ", nullable = true)
	public void setSdiClassificationName(String sdiClassificationName) {
		// Null and empty names are ignored, but a blank name such as " " is still stored.
		if (!StringUtils.isEmpty(sdiClassificationName)) {
			SDIClassification sdiClassification;
			if (this.sdiClassifications.isEmpty()) {
				sdiClassification = new SDIClassification();
				// Inserting at index 0 of the empty list makes this the entry that the deprecated
				// getters read.
				this.sdiClassifications.add(0, sdiClassification);
			} else {
				sdiClassification = this.sdiClassifications.get(0);
			}
			// Sets the name on the same first entry that the id and description setters use, so
			// setting the id and then the name fills one classification.
			sdiClassification.setName(sdiClassificationName);
		}

	}

	public boolean isSdiFlag() {
		return sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	@Deprecated(since = "", forRemoval = true)
	@Schema(example = " ", nullable = true)
	public String getSdiDescription() {
		if (this.sdiClassifications.size() > 0) {
			return this.sdiClassifications.get(0).getDescription();
		}
		return "";
	}

	@Deprecated(since = "", forRemoval = true)
	public void setSdiDescription(String sdiDescription) {
		// Same rule as the name setter: null or empty text leaves the list untouched.
		if (!StringUtils.isEmpty(sdiDescription)) {

			SDIClassification sdiClassification;
			if (this.sdiClassifications.isEmpty()) {
				sdiClassification = new SDIClassification();
				this.sdiClassifications.add(0, sdiClassification);
			} else {
				sdiClassification = this.sdiClassifications.get(0);
			}
			sdiClassification.setDescription(sdiDescription);
		}

	}

	@JacksonXmlElementWrapper(localName = "sdiClassifications")
	@JacksonXmlProperty(localName = "sdiClassification")
	@XmlElementWrapper(name = "sdiClassifications")
	@XmlElement(name = "sdiClassification")
	public List<SDIClassification> getSDIClassifications() {
		return sdiClassifications;
	}

	public void setSDIClassifications(List<SDIClassification> sdiClassifications) {
		// Merges rather than replaces: each element goes through addSDIClassification, so held
		// entries with other names survive.
		sdiClassifications.forEach(sdiClassification -> {
			this.addSDIClassification(sdiClassification);
		});
	}

	public SMSystem addSDIClassification(SDIClassification sdiClassification) {
		// Ensure no duplication by name
		this.sdiClassifications.stream().filter(c -> {
			// The new name is trimmed but the held name is not, and the comparison is
			// case-sensitive. For example, adding " PII " removes a held "PII" and then stores "
			// PII " untrimmed. A new entry with a null name removes nothing.
			if ((sdiClassification.getName() != null) && (sdiClassification.getName().trim().equals(c.getName()))) {
				return true;
			}

			return false;
		}).forEach(c -> {
			// Every held entry with a matching name is removed, not just the first.
			this.sdiClassifications.remove(c);
		});

		// Now do the adding
		this.sdiClassifications.add(sdiClassification);
		// Returns this so calls can be chained.
		return this;
	}

}
