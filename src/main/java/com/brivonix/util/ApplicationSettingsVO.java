package com.brivonix.util;

import java.io.Serializable;

/**
 * The application settings of a user session, read from the preferences by
 * DatabaseUtilDAO.getApplicationSettings: which user defined fields of tables and columns are
 * shown, the change log permissions, the version label modes and the e-mail/comment options of
 * the mapping actions. Every flag is off until a preference turns it on.
 */
public class ApplicationSettingsVO implements Serializable {

	/**
	 * The UID is fixed, so a stream written before a flag was added still reads back, with that
	 * flag false. A renamed field loses its stored value and reads false.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Comment options of the mapping actions: copy and paste, merge, new map, new version and XML
	 * upload each have their own flag.
	 */
	private boolean addCommentsOnCopyPaste;
	private boolean addCommentsOnMergemap;
	private boolean addCommentsOnNewMap;
	private boolean addCommentsOnNewVersion;
	private boolean addCommentsOnUploadXMLMap;
	/**
	 * Every field is a primitive boolean. A new instance therefore has all flags false, and the
	 * object serialises without any further classes.
	 */
	private boolean additionalFields;
	/**
	 * Change log flags, one per area named in the field. Each is set on its own; none depends on
	 * another.
	 */
	private boolean changeLogAssignmentsMode;
	private boolean changeLogExcelMode;
	private boolean changeLogGridSaveMode;
	private boolean changeLogLevelofEffortMode;
	private boolean changeLogMapSpecDocsMode;
	private boolean changeLogMapSpecOverviewMode;
	private boolean changeLogMapSpecTabbarMode;
	private boolean changeLogSourceExtractSQLMode;
	private boolean changeLogTabEditMode;
	private boolean changeLogTargetUpdateStrategyMode;
	private boolean changeLogTestingNotesMode;
	/**
	 * The six user defined change log flags are numbered 1 to 6. The number in the name identifies
	 * the flag; no other field ties them together.
	 */
	private boolean changeLogUserDefined1Mode;
	private boolean changeLogUserDefined2Mode;
	private boolean changeLogUserDefined3Mode;
	private boolean changeLogUserDefined4Mode;
	private boolean changeLogUserDefined5Mode;
	private boolean changeLogUserDefined6Mode;
	/**
	 * Column flex fields UD1 to UD10 are declared in name order, so UD10 sits between UD1 and UD2.
	 * Code that walks them by number must go by the name, not the position.
	 */
	private boolean colFlexFieldUD1;
	private boolean colFlexFieldUD10;
	private boolean colFlexFieldUD2;
	private boolean colFlexFieldUD3;
	private boolean colFlexFieldUD4;
	private boolean colFlexFieldUD5;
	private boolean colFlexFieldUD6;
	private boolean colFlexFieldUD7;
	private boolean colFlexFieldUD8;
	private boolean colFlexFieldUD9;
	private boolean extWinBusRule;
	private boolean extWinExtBusRule;
	private boolean extWinTransLookup;
	/**
	 * This class does not keep the label modes exclusive: several of them, with the noLabel and
	 * userBased ones below, may be true at once, and the reader decides which one counts.
	 */
	private boolean mmVersionLabel;
	private boolean mmVisibleColumns;
	private boolean noEnvVersionLabel;
	private boolean noLabel;
	private boolean noSpecVersionLabel;
	private boolean rqmVersionLabel;
	/**
	 * E-mail options of the same five actions as the comment options. The merge flags are spelled
	 * Mergemap and MergerMap, so a search for one spelling misses the other.
	 */
	private boolean sendMailOnCopyPaste;
	private boolean sendMailOnMergerMap;
	private boolean sendMailOnNewMap;
	private boolean sendMailOnNewVersion;
	private boolean sendMailOnUploadXMLMap;
	private boolean smVersionLabel;
	/**
	 * subUserDefFields and additionalFields are single switches, separate from the numbered UD
	 * flags.
	 */
	private boolean subUserDefFields;
	/**
	 * Table flex fields UD1 to UD10 are the table counterpart of the column flags above, in the
	 * same name order.
	 */
	private boolean tabFlexFieldUD1;
	private boolean tabFlexFieldUD10;
	private boolean tabFlexFieldUD2;
	private boolean tabFlexFieldUD3;
	private boolean tabFlexFieldUD4;
	private boolean tabFlexFieldUD5;
	private boolean tabFlexFieldUD6;
	private boolean tabFlexFieldUD7;
	private boolean tabFlexFieldUD8;
	private boolean tabFlexFieldUD9;
	/**
	 * The userBased label modes sit beside the noLabel ones above and are read independently of
	 * them.
	 */
	private boolean userBasedEnvVersionLabel;
	private boolean userBasedSpecVersionLabel;
	private boolean userBasedVersionLabel;

	/**
	 * Each flag has an is/set pair with no checks or side effects. A new flag needs both, named
	 * after the field with its first letter upper-cased.
	 */
	public boolean isAddCommentsOnCopyPaste() {
		return addCommentsOnCopyPaste;
	}

	public void setAddCommentsOnCopyPaste(boolean addCommentsOnCopyPaste) {
		this.addCommentsOnCopyPaste = addCommentsOnCopyPaste;
	}

	public boolean isAddCommentsOnMergemap() {
		return addCommentsOnMergemap;
	}

	public void setAddCommentsOnMergemap(boolean addCommentsOnMergemap) {
		this.addCommentsOnMergemap = addCommentsOnMergemap;
	}

	public boolean isAddCommentsOnNewMap() {
		return addCommentsOnNewMap;
	}

	public void setAddCommentsOnNewMap(boolean addCommentsOnNewMap) {
		this.addCommentsOnNewMap = addCommentsOnNewMap;
	}

	public boolean isAddCommentsOnNewVersion() {
		return addCommentsOnNewVersion;
	}

	public void setAddCommentsOnNewVersion(boolean addCommentsOnNewVersion) {
		this.addCommentsOnNewVersion = addCommentsOnNewVersion;
	}

	public boolean isAddCommentsOnUploadXMLMap() {
		return addCommentsOnUploadXMLMap;
	}

	public void setAddCommentsOnUploadXMLMap(boolean addCommentsOnUploadXMLMap) {
		this.addCommentsOnUploadXMLMap = addCommentsOnUploadXMLMap;
	}

	public boolean isAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(boolean additionalFields) {
		this.additionalFields = additionalFields;
	}

	public boolean isChangeLogAssignmentsMode() {
		return changeLogAssignmentsMode;
	}

	public void setChangeLogAssignmentsMode(boolean changeLogAssignmentsMode) {
		this.changeLogAssignmentsMode = changeLogAssignmentsMode;
	}

	public boolean isChangeLogExcelMode() {
		return changeLogExcelMode;
	}

	public void setChangeLogExcelMode(boolean changeLogExcelMode) {
		this.changeLogExcelMode = changeLogExcelMode;
	}

	public boolean isChangeLogGridSaveMode() {
		return changeLogGridSaveMode;
	}

	public void setChangeLogGridSaveMode(boolean changeLogGridSaveMode) {
		this.changeLogGridSaveMode = changeLogGridSaveMode;
	}

	public boolean isChangeLogLevelofEffortMode() {
		return changeLogLevelofEffortMode;
	}

	public void setChangeLogLevelofEffortMode(boolean changeLogLevelofEffortMode) {
		this.changeLogLevelofEffortMode = changeLogLevelofEffortMode;
	}

	public boolean isChangeLogMapSpecDocsMode() {
		return changeLogMapSpecDocsMode;
	}

	public void setChangeLogMapSpecDocsMode(boolean changeLogMapSpecDocsMode) {
		this.changeLogMapSpecDocsMode = changeLogMapSpecDocsMode;
	}

	public boolean isChangeLogMapSpecOverviewMode() {
		return changeLogMapSpecOverviewMode;
	}

	public void setChangeLogMapSpecOverviewMode(boolean changeLogMapSpecOverviewMode) {
		this.changeLogMapSpecOverviewMode = changeLogMapSpecOverviewMode;
	}

	public boolean isChangeLogMapSpecTabbarMode() {
		return changeLogMapSpecTabbarMode;
	}

	public void setChangeLogMapSpecTabbarMode(boolean changeLogMapSpecTabbarMode) {
		this.changeLogMapSpecTabbarMode = changeLogMapSpecTabbarMode;
	}

	public boolean isChangeLogSourceExtractSQLMode() {
		return changeLogSourceExtractSQLMode;
	}

	public void setChangeLogSourceExtractSQLMode(boolean changeLogSourceExtractSQLMode) {
		this.changeLogSourceExtractSQLMode = changeLogSourceExtractSQLMode;
	}

	public boolean isChangeLogTabEditMode() {
		return changeLogTabEditMode;
	}

	public void setChangeLogTabEditMode(boolean changeLogTabEditMode) {
		this.changeLogTabEditMode = changeLogTabEditMode;
	}

	public boolean isChangeLogTargetUpdateStrategyMode() {
		return changeLogTargetUpdateStrategyMode;
	}

	public void setChangeLogTargetUpdateStrategyMode(boolean changeLogTargetUpdateStrategyMode) {
		this.changeLogTargetUpdateStrategyMode = changeLogTargetUpdateStrategyMode;
	}

	public boolean isChangeLogTestingNotesMode() {
		return changeLogTestingNotesMode;
	}

	public void setChangeLogTestingNotesMode(boolean changeLogTestingNotesMode) {
		this.changeLogTestingNotesMode = changeLogTestingNotesMode;
	}

	public boolean isChangeLogUserDefined1Mode() {
		return changeLogUserDefined1Mode;
	}

	public void setChangeLogUserDefined1Mode(boolean changeLogUserDefined1Mode) {
		this.changeLogUserDefined1Mode = changeLogUserDefined1Mode;
	}

	public boolean isChangeLogUserDefined2Mode() {
		return changeLogUserDefined2Mode;
	}

	public void setChangeLogUserDefined2Mode(boolean changeLogUserDefined2Mode) {
		this.changeLogUserDefined2Mode = changeLogUserDefined2Mode;
	}

	public boolean isChangeLogUserDefined3Mode() {
		return changeLogUserDefined3Mode;
	}

	public void setChangeLogUserDefined3Mode(boolean changeLogUserDefined3Mode) {
		this.changeLogUserDefined3Mode = changeLogUserDefined3Mode;
	}

	public boolean isChangeLogUserDefined4Mode() {
		return changeLogUserDefined4Mode;
	}

	public void setChangeLogUserDefined4Mode(boolean changeLogUserDefined4Mode) {
		this.changeLogUserDefined4Mode = changeLogUserDefined4Mode;
	}

	public boolean isChangeLogUserDefined5Mode() {
		return changeLogUserDefined5Mode;
	}

	public void setChangeLogUserDefined5Mode(boolean changeLogUserDefined5Mode) {
		this.changeLogUserDefined5Mode = changeLogUserDefined5Mode;
	}

	public boolean isChangeLogUserDefined6Mode() {
		return changeLogUserDefined6Mode;
	}

	public void setChangeLogUserDefined6Mode(boolean changeLogUserDefined6Mode) {
		this.changeLogUserDefined6Mode = changeLogUserDefined6Mode;
	}

	public boolean isColFlexFieldUD1() {
		return colFlexFieldUD1;
	}

	public void setColFlexFieldUD1(boolean colFlexFieldUD1) {
		this.colFlexFieldUD1 = colFlexFieldUD1;
	}

	public boolean isColFlexFieldUD10() {
		return colFlexFieldUD10;
	}

	public void setColFlexFieldUD10(boolean colFlexFieldUD10) {
		this.colFlexFieldUD10 = colFlexFieldUD10;
	}

	public boolean isColFlexFieldUD2() {
		return colFlexFieldUD2;
	}

	public void setColFlexFieldUD2(boolean colFlexFieldUD2) {
		this.colFlexFieldUD2 = colFlexFieldUD2;
	}

	public boolean isColFlexFieldUD3() {
		return colFlexFieldUD3;
	}

	public void setColFlexFieldUD3(boolean colFlexFieldUD3) {
		this.colFlexFieldUD3 = colFlexFieldUD3;
	}

	public boolean isColFlexFieldUD4() {
		return colFlexFieldUD4;
	}

	public void setColFlexFieldUD4(boolean colFlexFieldUD4) {
		this.colFlexFieldUD4 = colFlexFieldUD4;
	}

	public boolean isColFlexFieldUD5() {
		return colFlexFieldUD5;
	}

	public void setColFlexFieldUD5(boolean colFlexFieldUD5) {
		this.colFlexFieldUD5 = colFlexFieldUD5;
	}

	public boolean isColFlexFieldUD6() {
		return colFlexFieldUD6;
	}

	public void setColFlexFieldUD6(boolean colFlexFieldUD6) {
		this.colFlexFieldUD6 = colFlexFieldUD6;
	}

	public boolean isColFlexFieldUD7() {
		return colFlexFieldUD7;
	}

	public void setColFlexFieldUD7(boolean colFlexFieldUD7) {
		this.colFlexFieldUD7 = colFlexFieldUD7;
	}

	public boolean isColFlexFieldUD8() {
		return colFlexFieldUD8;
	}

	public void setColFlexFieldUD8(boolean colFlexFieldUD8) {
		this.colFlexFieldUD8 = colFlexFieldUD8;
	}

	public boolean isColFlexFieldUD9() {
		return colFlexFieldUD9;
	}

	public void setColFlexFieldUD9(boolean colFlexFieldUD9) {
		this.colFlexFieldUD9 = colFlexFieldUD9;
	}

	public boolean isExtWinBusRule() {
		return extWinBusRule;
	}

	public void setExtWinBusRule(boolean extWinBusRule) {
		this.extWinBusRule = extWinBusRule;
	}

	public boolean isExtWinExtBusRule() {
		return extWinExtBusRule;
	}

	public void setExtWinExtBusRule(boolean extWinExtBusRule) {
		this.extWinExtBusRule = extWinExtBusRule;
	}

	public boolean isExtWinTransLookup() {
		return extWinTransLookup;
	}

	public void setExtWinTransLookup(boolean extWinTransLookup) {
		this.extWinTransLookup = extWinTransLookup;
	}

	public boolean isMmVersionLabel() {
		return mmVersionLabel;
	}

	public void setMmVersionLabel(boolean mmVersionLabel) {
		this.mmVersionLabel = mmVersionLabel;
	}

	public boolean isMmVisibleColumns() {
		return mmVisibleColumns;
	}

	public void setMmVisibleColumns(boolean mmVisibleColumns) {
		this.mmVisibleColumns = mmVisibleColumns;
	}

	public boolean isNoEnvVersionLabel() {
		return noEnvVersionLabel;
	}

	public void setNoEnvVersionLabel(boolean noEnvVersionLabel) {
		this.noEnvVersionLabel = noEnvVersionLabel;
	}

	public boolean isNoLabel() {
		return noLabel;
	}

	public void setNoLabel(boolean noLabel) {
		this.noLabel = noLabel;
	}

	public boolean isNoSpecVersionLabel() {
		return noSpecVersionLabel;
	}

	public void setNoSpecVersionLabel(boolean noSpecVersionLabel) {
		this.noSpecVersionLabel = noSpecVersionLabel;
	}

	public boolean isRqmVersionLabel() {
		return rqmVersionLabel;
	}

	public void setRqmVersionLabel(boolean rqmVersionLabel) {
		this.rqmVersionLabel = rqmVersionLabel;
	}

	public boolean isSendMailOnCopyPaste() {
		return sendMailOnCopyPaste;
	}

	public void setSendMailOnCopyPaste(boolean sendMailOnCopyPaste) {
		this.sendMailOnCopyPaste = sendMailOnCopyPaste;
	}

	public boolean isSendMailOnMergerMap() {
		return sendMailOnMergerMap;
	}

	public void setSendMailOnMergerMap(boolean sendMailOnMergerMap) {
		this.sendMailOnMergerMap = sendMailOnMergerMap;
	}

	public boolean isSendMailOnNewMap() {
		return sendMailOnNewMap;
	}

	public void setSendMailOnNewMap(boolean sendMailOnNewMap) {
		this.sendMailOnNewMap = sendMailOnNewMap;
	}

	public boolean isSendMailOnNewVersion() {
		return sendMailOnNewVersion;
	}

	public void setSendMailOnNewVersion(boolean sendMailOnNewVersion) {
		this.sendMailOnNewVersion = sendMailOnNewVersion;
	}

	public boolean isSendMailOnUploadXMLMap() {
		return sendMailOnUploadXMLMap;
	}

	public void setSendMailOnUploadXMLMap(boolean sendMailOnUploadXMLMap) {
		this.sendMailOnUploadXMLMap = sendMailOnUploadXMLMap;
	}

	public boolean isSmVersionLabel() {
		return smVersionLabel;
	}

	public void setSmVersionLabel(boolean smVersionLabel) {
		this.smVersionLabel = smVersionLabel;
	}

	public boolean isSubUserDefFields() {
		return subUserDefFields;
	}

	public void setSubUserDefFields(boolean subUserDefFields) {
		this.subUserDefFields = subUserDefFields;
	}

	public boolean isTabFlexFieldUD1() {
		return tabFlexFieldUD1;
	}

	public void setTabFlexFieldUD1(boolean tabFlexFieldUD1) {
		this.tabFlexFieldUD1 = tabFlexFieldUD1;
	}

	public boolean isTabFlexFieldUD10() {
		return tabFlexFieldUD10;
	}

	public void setTabFlexFieldUD10(boolean tabFlexFieldUD10) {
		this.tabFlexFieldUD10 = tabFlexFieldUD10;
	}

	public boolean isTabFlexFieldUD2() {
		return tabFlexFieldUD2;
	}

	public void setTabFlexFieldUD2(boolean tabFlexFieldUD2) {
		this.tabFlexFieldUD2 = tabFlexFieldUD2;
	}

	public boolean isTabFlexFieldUD3() {
		return tabFlexFieldUD3;
	}

	public void setTabFlexFieldUD3(boolean tabFlexFieldUD3) {
		this.tabFlexFieldUD3 = tabFlexFieldUD3;
	}

	public boolean isTabFlexFieldUD4() {
		return tabFlexFieldUD4;
	}

	public void setTabFlexFieldUD4(boolean tabFlexFieldUD4) {
		this.tabFlexFieldUD4 = tabFlexFieldUD4;
	}

	public boolean isTabFlexFieldUD5() {
		return tabFlexFieldUD5;
	}

	public void setTabFlexFieldUD5(boolean tabFlexFieldUD5) {
		this.tabFlexFieldUD5 = tabFlexFieldUD5;
	}

	public boolean isTabFlexFieldUD6() {
		return tabFlexFieldUD6;
	}

	public void setTabFlexFieldUD6(boolean tabFlexFieldUD6) {
		this.tabFlexFieldUD6 = tabFlexFieldUD6;
	}

	public boolean isTabFlexFieldUD7() {
		return tabFlexFieldUD7;
	}

	public void setTabFlexFieldUD7(boolean tabFlexFieldUD7) {
		this.tabFlexFieldUD7 = tabFlexFieldUD7;
	}

	public boolean isTabFlexFieldUD8() {
		return tabFlexFieldUD8;
	}

	public void setTabFlexFieldUD8(boolean tabFlexFieldUD8) {
		this.tabFlexFieldUD8 = tabFlexFieldUD8;
	}

	public boolean isTabFlexFieldUD9() {
		return tabFlexFieldUD9;
	}

	public void setTabFlexFieldUD9(boolean tabFlexFieldUD9) {
		this.tabFlexFieldUD9 = tabFlexFieldUD9;
	}

	public boolean isUserBasedEnvVersionLabel() {
		return userBasedEnvVersionLabel;
	}

	public void setUserBasedEnvVersionLabel(boolean userBasedEnvVersionLabel) {
		this.userBasedEnvVersionLabel = userBasedEnvVersionLabel;
	}

	public boolean isUserBasedSpecVersionLabel() {
		return userBasedSpecVersionLabel;
	}

	public void setUserBasedSpecVersionLabel(boolean userBasedSpecVersionLabel) {
		this.userBasedSpecVersionLabel = userBasedSpecVersionLabel;
	}

	public boolean isUserBasedVersionLabel() {
		return userBasedVersionLabel;
	}

	public void setUserBasedVersionLabel(boolean userBasedVersionLabel) {
		this.userBasedVersionLabel = userBasedVersionLabel;
	}
}
