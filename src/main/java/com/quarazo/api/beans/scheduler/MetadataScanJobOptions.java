package com.quarazo.api.beans.scheduler;

import com.ads.api.beans.common.APIConstants;

/**
 * Options for a metadata scan job: the scan action, which object kinds to import, versioning
 * details and the database login.
 */
public class MetadataScanJobOptions extends JobOptions {
	/**
	 * Left null until set; callers must handle a scan with no action.
	 */
	private APIConstants.MetadataScanAction metadataScanAction;
	private boolean importComments;
	private boolean importTables;
	private boolean importViews;
	private boolean importSynonyms;
	/**
	 * The version label and change description are stored separately from this flag and are not
	 * checked against it.
	 */
	private boolean doVersion;
	private String versionLabel;
	private String changeDescription;
	/**
	 * The database login is held as plain strings and returned by the getters as given.
	 */
	private String dbUserName;
	private String dbPassword;
	/**
	 * @return the metadataScanAction
	 */
	public APIConstants.MetadataScanAction getMetadataScanAction() {
		return metadataScanAction;
	}
	/**
	 * @param metadataScanAction the metadataScanAction to set
	 */
	public void setMetadataScanAction(APIConstants.MetadataScanAction metadataScanAction) {
		this.metadataScanAction = metadataScanAction;
	}
	/**
	 * @return the importComments
	 */
	public boolean isImportComments() {
		return importComments;
	}
	/**
	 * @param importComments the importComments to set
	 */
	public void setImportComments(boolean importComments) {
		this.importComments = importComments;
	}
	/**
	 * @return the importTables
	 */
	public boolean isImportTables() {
		return importTables;
	}
	/**
	 * @param importTables the importTables to set
	 */
	public void setImportTables(boolean importTables) {
		this.importTables = importTables;
	}
	/**
	 * @return the importViews
	 */
	public boolean isImportViews() {
		return importViews;
	}
	/**
	 * @param importViews the importViews to set
	 */
	public void setImportViews(boolean importViews) {
		this.importViews = importViews;
	}
	/**
	 * @return the importSynonyms
	 */
	public boolean isImportSynonyms() {
		return importSynonyms;
	}
	/**
	 * @param importSynonyms the importSynonyms to set
	 */
	public void setImportSynonyms(boolean importSynonyms) {
		this.importSynonyms = importSynonyms;
	}
	/**
	 * @return the doVersion
	 */
	public boolean isDoVersion() {
		return doVersion;
	}
	/**
	 * @param doVersion the doVersion to set
	 */
	public void setDoVersion(boolean doVersion) {
		this.doVersion = doVersion;
	}
	/**
	 * @return the versionLabel
	 */
	public String getVersionLabel() {
		return versionLabel;
	}
	/**
	 * @param versionLabel the versionLabel to set
	 */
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
	 * @return the dbUserName
	 */
	public String getDbUserName() {
		return dbUserName;
	}
	/**
	 * @param dbUserName the dbUserName to set
	 */
	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}
	/**
	 * @return the dbPassword
	 */
	public String getDbPassword() {
		return dbPassword;
	}
	/**
	 * @param dbPassword the dbPassword to set
	 */
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
}
