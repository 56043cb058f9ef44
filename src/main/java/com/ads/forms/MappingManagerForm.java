/*
 * Holds the state of one mapping-manager form as a mutable bean. Its many private fields are each
 * reached through public getters and setters that only read or assign that field, with no
 * validation, copying or cross-field logic. Data goes in through setters, or through
 * reflection-based binding that follows the get/set/is naming, stays in the fields, and comes out
 * through getters. No call order is required, but a getter for a field with no initializer, which
 * covers every List and the fields from sendEmailOnNewMapCreation through licenseReminderEmailIds,
 * returns null until its setter runs. Each of the four role identifier fields has two accessor
 * pairs, so both names read and overwrite the same value.
 */
package com.ads.forms;

import java.util.List;


/**
 * No constructor is declared, so the implicit no-argument constructor builds an instance holding
 * only the initializers below. Nothing is loaded, checked or derived at creation, and every later
 * change comes through a setter.
 */
public class MappingManagerForm {
	
	/**
	 * id is the only identifier field with a non-empty start value. A fresh instance answers
	 * getId() with "0", while mapId, projectId and subjectId answer "". Code that tests for an
	 * unset identifier has to check for "0" here but for "" on the other three.
	 */
	private String id = "0";
    /**
     * Identifiers are kept as text and never parsed in this class. A value such as "12" is stored
     * and returned exactly as given, and a non-numeric value is accepted just the same.
     */
    private String mapId = "";
    private String projectId = "";
    private String subjectId = "";
    /**
     * mapName and mapVersion are independent strings, and versionLabel below is a third separate
     * field. A caller that renames or re-versions a map sets each field it needs, because changing
     * one never touches the others.
     */
    private String mapName = "";
    private String mapVersion = "";
    private String xmlJobRef = "";
    /**
     * mapDesc and mapDescription are two separate fields with their own accessors. A value set
     * through setMapDesc is not visible through getMapDescription, and the reverse also holds.
     */
    private String mapDesc = "";
    private String mapDescription = "";
    private String versionLabel = "";
    private String changeDesc = "";
    /**
     * The audit fields keep dates and times as plain strings, so no format is imposed or checked
     * here. Whatever text the caller stores, including an empty string, is what the getter
     * returns.
     */
    private String createdBy = "";
    private String createdDateTime = "";
    private String lastModifiedBy = "";
    private String lastModifiedDateTime = "";
    /**
     * The SQL text is held verbatim: nothing in this class parses, trims or escapes it. Any
     * processing of the statement happens wherever the getter's result is used.
     */
    private String sourceSql = "";
    private String sqlDesc = "";        
    /**
     * A fresh form starts with updateStrategy set to "US" rather than "". getUpdateStrategy()
     * therefore yields an empty string only after a caller stores one. updateStrategyDesc starts
     * empty, and the class never fills it from updateStrategy.
     */
    private String updateStrategy = "US";
    private String updateStrategyDesc = "";
    /**
     * testDisposition likewise starts at the fixed code "U", while testingNotes and testNotesDesc
     * start empty. The three are independent, and only explicit setter calls change them.
     */
    private String testDisposition = "U";
    private String testingNotes = "";
    private String testNotesDesc = "";
    
    /**
     * Each effort amount is paired with a unit field. The amount starts as "" and the unit as
     * "Days", so a fresh form reports an empty amount with the unit "Days". The amount is text and
     * is never converted to a number here.
     */
    private String planMappingEffort = "";
    private String planMappingDays ="Days";
    
    /**
     * The planned ETL pair follows the same rule: planETLEffort starts empty, planETLDays starts
     * at "Days", and setting one never changes the other.
     */
    private String planETLEffort = "";
    private String planETLDays ="Days";
    private String planNotes = "";
    
    /**
     * The actual-effort fields mirror the planned ones field for field, with the same start
     * values. They are stored separately, so recording actual effort leaves the planned figures as
     * they were.
     */
    private String actualMappingEffort = "";
    private String actualMappingDays ="Days";
    private String actualETLEffort = "";
    private String actualETLDays = "Days";
    private String actualNotes = "";
    
    /**
     * status is a plain string, and no set of allowed values is checked here. statusId,
     * subStatusId and workFlowStatus further down are independent fields that this class never
     * keeps in step with it.
     */
    private String status = "";
    /**
     * Each of the four roles has three fields: an identifier (designer, approver, developer,
     * tester), a display name and a status. The identifier is reached through two accessor pairs,
     * for example getDesigner/setDesigner and getDesignerId/setDesignerId. The name and status
     * fields have one pair each.
     */
    private String designer = "";
    private String designerName = "";
    private String designerStatus = "";
    /**
     * The name fields are not looked up from the identifier fields. After setApprover("5"),
     * approverName keeps whatever text it held before until setApproverName is called.
     */
    private String approver = "";
    private String approverName = "";
    private String approverStatus = "";    
    private String developer = "";
    private String developerName = "";
    private String developerStatus = "";    
    private String tester = "";
    private String testerName = "";
    private String testerStatus = "";    
    /**
     * distCCList holds the copy list as one string, and nothing here splits it into addresses. A
     * multi-recipient value is stored and returned in whatever delimited form the caller supplied.
     */
    private String distCCList = ""; 
    private String extraContent = "";
    private String assignmentChanges = "";
    private String targetId = "";
    private String sourceId = "";
    /**
     * actionType, like mode and operation below, is free text with no values enforced. Any logic
     * that branches on it works on the exact string stored.
     */
    private String actionType = "";
    /**
     * The mapping-document fields are independent text values. approvalReqdFlag is a string rather
     * than a boolean, so a caller tests its content and it starts as "" instead of false.
     */
    private String mapDocName = "";
    private String mapDocOwner = "";
    private String attachdoc = "";
    private String mapDocIntededUseDescr = "";
    private String approvalReqdFlag = "";
    private String documentStatus = "";
    private String approvedBy = "";
    private String approvalTime = ""; 
    private String mapDocId = "";
    private String mapDocType = ""; 
    private String mode = "";
    /**
     * saveFilePath is stored exactly as passed. The class does not check that the path exists and
     * does not normalise it.
     */
    private String saveFilePath = "";
    /**
     * The four role lists have no initializer, so each getter returns null until its setter runs.
     * They are raw List types, so the compiler does not check element types, and each element read
     * back has to be cast to whatever type the filling code put in.
     */
    private List mappingDesignerList;
    private List mappingApproverList;    
    private List mappingETLDevelopList;    
    private List mappingTesterList;       
    private String subjectName="";
    private String subjectDesc= "";
    private String operation = "";
    /**
     * These two switches are the strings "false", not booleans, so callers compare text. A setter
     * can store any other string, such as "true" or "", and the getter returns it unchanged.
     */
    private String enableHeaderSelection = "false";
    private String skipHeaderSelection = "false";
    /**
     * loginUser is separate from userName further down. loginUser starts as "" while userName
     * starts as null, so the two read differently on a fresh form.
     */
    private String loginUser = "";
    private String importedFileName = "";
    private String importedFileType = "";
    /**
     * successOption and message start empty and are returned as last set. Nothing here clears
     * them, so a value set on an instance stays until a setter overwrites it.
     */
    private String successOption = "";
    private String message = "";    
    /**
     * specificationLock starts at "N", and the class does not restrict it to any set of values.
     */
    private String specificationLock = "N";
    private String targetTableName = "";
    private String importedType = "";
    private String mapType = "";
    private String exportType = "";
    private String srcType = "";
    private String tgtType = "";
    /**
     * The export and version option fields are independent strings that start empty. Setting one
     * export option does not reset or check any other.
     */
    private String dstgExportOption = "";
    private String dstgVersionOption = "";
    private String ssisExportOption = "";
    /**
     * trasformList, sourceTableList and targetTableList, like the role lists, start null and are
     * raw. The singular transformationName and sourceTableName fields beside them are separate
     * strings that are never looked up in those lists.
     */
    private List trasformList;
    private List sourceTableList;
	private List targetTableList;
	private String transformationName = "";
	private String sourceTableName = "";
	private String exportExcelOption = "";
	private String pseudocode = "";
	/**
	 * The five notes fields and userDefColumn are numbered slots with no meaning assigned in this
	 * class. Each has its own getter and setter and starts empty.
	 */
	private String userDefinedNotes1 = "";
	private String userDefinedNotes2 = "";
	private String userDefinedNotes3 = "";
	private String userDefinedNotes4 = "";
	private String userDefinedNotes5 = "";
	private String userDefColumn = "";
	/**
	 * autoUpdateSource and autoUpdateTarget are strings, not booleans, and start empty, so an
	 * unset value reads as "" rather than as a false flag.
	 */
	private String autoUpdateSource = "";
	private String autoUpdateTarget = "";
	/**
	 * The email template and mail-server fields from here through emailUseTSL all start as "" and
	 * are held as text. hostPort, for instance, is a string, so a port is not parsed or
	 * range-checked here.
	 */
	private String userCreationSubject = "";
	private String userCreationMessage = "";
	private String assignmentSubject = "";
	private String assignmentMessage = "";
	private String ccListMessage = "";
	private String ccMessage = "";
	private String host = "";
	private String enableAuthentication = "";	
	private String fromEmail = "";
	/**
	 * fromEmailPwd is stored and returned as the same string reference it was given, with no
	 * transformation in this class.
	 */
	private String fromEmailPwd= "";
	private String hostPort = "";
	private String forgotPasswordSubject = "";	
	private String adminEmailUsername="";
    private String emailMigrationObjectSubject="";
    private String emailResetPasswordMessage="";
    private String emailResetPasswordSubject="";
    private String emailUseSSL="";
    private String emailUseTSL="";
    /**
     * The publish fields, including effectiveDate, are free text with no date parsing here.
     * currentVersion is separate from mapVersion and versionLabel.
     */
    private String publishNotes="";
    private String effectiveDate="";
    private String publishStatus="";
    private String currentVersion="";	
	/**
	 * These five flags are primitive booleans that start false and cannot hold null. Their getters
	 * use the is prefix that JavaBeans expects for boolean properties, so the properties are named
	 * ccListCheckbox, mappingDesignerChkBx and so on.
	 */
	private boolean mappingApproverChkBx = false;		
	private boolean mappingDesignerChkBx = false;
	private boolean mappingDeveloperChkBx = false;
	private boolean mappingTesterChkBx = false;
	private boolean ccListCheckbox = false;

    
      
    /**
     * userDefinedField1 to userDefinedField40 are forty numbered string slots declared in three
     * runs: 1 to 10 here, 11 to 20 below, and 21 to 40 after the status fields. All start empty,
     * and no other method reads any of them.
     */
    private String userDefinedField1 = "";  
   private String userDefinedField2 = "";   
    private String userDefinedField3= "";   
    private String userDefinedField4= "";
    private String userDefinedField5 = "";
    private String userDefinedField6 = "";
    private String userDefinedField7 = "";
    private String userDefinedField8 = "";
    private String userDefinedField9 = "";
    private String userDefinedField10 = "";
    
    private String userDefinedField11 = "";
    private String userDefinedField12 = "";
    private String userDefinedField13 = "";
    private String userDefinedField14 = "";
    private String userDefinedField15 = "";
    private String userDefinedField16 = "";
    private String userDefinedField17 = "";
    private String userDefinedField18 = "";
    private String userDefinedField19 = "";
    private String userDefinedField20 = "";
    /**
     * userField1 to userField15 are a second, separate run of fifteen slots. userField3 and
     * userDefinedField3, for example, are different fields, and setting one leaves the other
     * unchanged.
     */
    private String userField1 = "";
    private String userField2 = "";    
    private String userField3 = "";
    private String userField4 = "";    
    private String userField5 = "";
    private String userField6 = "";
    private String userField7 = "";
    private String userField8 = "";
    private String userField9 = "";
    private String userField10 = "";
    
    private String userField11 = "";
    private String userField12 = "";
    private String userField13 = "";
    private String userField14 = "";
    private String userField15 = "";	
	/**
	 * targetProjId, targetSubId and targetMapId are separate from projectId, subjectId and mapId,
	 * so a form can carry a current location and a target location at once. Nothing here copies
	 * values between the two sets.
	 */
	private String targetProjId = "";
	private String targetSubId = "";
	private String targetMapId = "";
	private String statusId = "";
	/**
	 * statusNamesList and subStatusNamesList start null and are raw lists. statusId and
	 * subStatusId are strings that are not checked against them.
	 */
	private List statusNamesList;
	private List subStatusNamesList;
	private String subStatusId = "";
	/**
	 * The two hidden state-name fields are plain strings that start empty. Their spelling differs
	 * in case (hiddenstateName versus hiddenSubStateName), and each accessor pair matches its own
	 * field's spelling.
	 */
	private String hiddenstateName ="";
	private String hiddenSubStateName="";
	/**
	 * The third run of user-defined slots, 21 to 40, follows the same pattern as 1 to 20: empty
	 * start, one getter and one setter each, with no link to any other field.
	 */
	private String userDefinedField21 = "";
	private String userDefinedField22 = "";
	private String userDefinedField23 = "";
	private String userDefinedField24 = "";
	private String userDefinedField25 = "";
	private String userDefinedField26 = "";
	private String userDefinedField27 = "";
	private String userDefinedField28 = "";
	private String userDefinedField29 = "";
	private String userDefinedField30 = "";
	private String userDefinedField31 = "";
	private String userDefinedField32 = "";
	private String userDefinedField33 = "";
	private String userDefinedField34 = "";
	private String userDefinedField35 = "";
	private String userDefinedField36 = "";
	private String userDefinedField37 = "";
	private String userDefinedField38 = "";
	private String userDefinedField39 = "";
	private String userDefinedField40 = "";
	/**
	 * mergeType and mergeSequenceIds are single strings. If several sequence ids are carried, they
	 * sit in one text value whose separator the caller chooses, because nothing here splits it.
	 */
	private String mergeType = "";
	private String mergeSequenceIds = "";
	private String etlUrl = "";
	/**
	 * mdCheckedItems, systems, environments, tables and columns are each one string, not a
	 * collection. Multi-item selections have to be packed into text before the setter and unpacked
	 * after the getter.
	 */
	private String mdCheckedItems ="";
	private String systems = "";
	private String environments = "";
	private String tables = "";
	private String columns = "";
	/**
	 * From here through licenseReminderEmailIds no field has an initializer, so each starts as
	 * null rather than "". A getter in this group returns null until its setter is called, and
	 * calling a String method on that result, such as equals, throws NullPointerException.
	 */
	private String sendEmailOnNewMapCreation;
	/**
	 * Each event (new map, copy, merge, version, XML upload, baseline, save) has a send flag, a
	 * subject, a message and an add-comments setting, all plain strings. The class never reads one
	 * event's settings to fill another's.
	 */
	private String sendEmailOnNewMapCreationSubject;
	private String sendEmailOnNewMapCreationMessage;
	private String addCommentsOnNewMapCreation;
	private String sendEmailOnCopyMap;
	private String sendEmailOnCopyMapSubject;
	private String sendEmailOnCopyMapMessage;
	private String addCommentsOnCopyMap;
	private String sendEmailOnMapMerge;
	private String sendEmailOnMapMergeSubject;
	private String sendEmailOnMapMergeMessage;
	private String addCommentsOnMapMerge;
	private String sendEmailOnVersionCreation;
	private String sendEmailOnVersionCreationSubject;
	private String sendEmailOnVersionCreationMessage;
	private String addCommentsOnVersionCreation;
	private String sendEmailOnUploadXML;
	private String sendEmailOnUploadXMLSubject;
	private String sendEmailOnUploadXMLMessage;
	private String addCommentsOnUploadXML;
	private String sendEmailOnBaseLineCreation;
	private String sendEmailOnBaseLineCreationSubject;
	private String sendEmailOnBaseLineCreationMessage;
	private String addCommentsOnBaseLineCreation;
	/**
	 * unloadedcolumnArray is a single String, not an array, so any list content it carries is
	 * encoded in text.
	 */
	private String unloadedcolumnArray;
	private String emailComments;
	private String userName;
	/**
	 * secretCode, like userName and documentLink around it, is stored without transformation and
	 * starts as null.
	 */
	private String secretCode;
	private String documentLink;
	private String rmProjectName;
	private String rmReleaseName;
	private String sendEmailOnSaveMapping;
	private String sendEmailOnSaveMappingSubject;
	private String sendEmailOnSaveMappingMessage;
	private String addCommentsOnSaveMapping;
	/**
	 * mapGroupsJsonData and mmGridVisibleColumns hold text that this class never parses. Any
	 * structure in them has to be built before the setter and read after the getter.
	 */
	private String mapGroupsJsonData;
	private String mmGridVisibleColumns;
	private String emailPreferenceType;
	/**
	 * The licence reminder fields are strings too, so licenseReminderDuration and
	 * licenseReminderSnooze are not parsed as numbers here, and an unset one reads as null.
	 */
	private String sendEmailOnLicenseExpiry;
	private String licenseReminderDuration;
	private String licenseReminderSnooze;
	private String licenseReminderEmailTo;
	private String licenseReminderEmailIds;
	/**
	 * workFlowStatus ends the field list but has an initializer, so unlike the fields just above
	 * it, it starts as "".
	 */
	private String workFlowStatus= "";
	public String getEnableAuthentication() {
		// enableAuthentication is text that starts as "". This class never links it to emailUseSSL
		// or emailUseTSL.
		return enableAuthentication;
	}
	public void setEnableAuthentication(String enableAuthentication) {
		this.enableAuthentication = enableAuthentication;
	}
	public String getDocumentLink() {
		// documentLink belongs to the uninitialised group, so this returns null until
		// setDocumentLink runs.
		return documentLink;
	}
	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}
	public String getUserName() {
		// Returns null on a fresh form, unlike getLoginUser, which returns "".
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSecretCode() {
		// Returns the stored reference as it is, or null before setSecretCode has been called.
		return secretCode;
	}
	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}
	public String getUnloadedcolumnArray() {
		// Returns null until set, because the field has no initializer.
		return unloadedcolumnArray;
	}
	public void setUnloadedcolumnArray(String unloadedcolumnArray) {
		this.unloadedcolumnArray = unloadedcolumnArray;
	}

	public String getHiddenstateName() {
		// Returns "" on a fresh form, since the field is initialised to an empty string.
		return hiddenstateName;
	}
	public void setHiddenstateName(String hiddenstateName) {
		this.hiddenstateName = hiddenstateName;
	}

	public String getHiddenSubStateName() {
		return hiddenSubStateName;
	}
	public void setHiddenSubStateName(String hiddenSubStateName) {
		this.hiddenSubStateName = hiddenSubStateName;
	}
	public String getSubStatusId() {
		return subStatusId;
	}
	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}
	public List getSubStatusNamesList() {
		// Returns the same list object that was passed in, not a copy. Changes made through the
		// returned reference show in later calls. The result is null until set.
		return subStatusNamesList;
	}
	public void setSubStatusNamesList(List subStatusNamesList) {
		// Stores the caller's list reference directly, so later changes the caller makes to that
		// list are seen by this form as well.
		this.subStatusNamesList = subStatusNamesList;
	}
	public List getStatusNamesList() {
		// Like the sub-status list, this hands back the live list reference, or null before the
		// setter has run.
		return statusNamesList;
	}
	public void setStatusNamesList(List statusNamesList) {
		this.statusNamesList = statusNamesList;
	}
	public String getStatusId() {
		// statusId is a string identifier that is never checked against statusNamesList.
		return statusId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
	public String getCurrentVersion() {
		// currentVersion is returned as stored and is not compared with mapVersion.
		return currentVersion;
	}
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	public String getPublishStatus() {
		return publishStatus;
	}
	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getPublishNotes() {
		return publishNotes;
	}
	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}
	public String getAdminEmailUsername() {
		return adminEmailUsername;
	}
	public void setAdminEmailUsername(String adminEmailUsername) {
		this.adminEmailUsername = adminEmailUsername;
	}
	public String getEmailMigrationObjectSubject() {
		return emailMigrationObjectSubject;
	}
	public void setEmailMigrationObjectSubject(String emailMigrationObjectSubject) {
		this.emailMigrationObjectSubject = emailMigrationObjectSubject;
	}
	public String getEmailResetPasswordMessage() {
		return emailResetPasswordMessage;
	}
	public void setEmailResetPasswordMessage(String emailResetPasswordMessage) {
		this.emailResetPasswordMessage = emailResetPasswordMessage;
	}
	public String getEmailResetPasswordSubject() {
		return emailResetPasswordSubject;
	}
	public void setEmailResetPasswordSubject(String emailResetPasswordSubject) {
		this.emailResetPasswordSubject = emailResetPasswordSubject;
	}
	public String getEmailUseSSL() {
		// emailUseSSL and emailUseTSL are independent strings, so both can hold any value at once,
		// and the class does not reconcile them.
		return emailUseSSL;
	}
	public void setEmailUseSSL(String emailUseSSL) {
		this.emailUseSSL = emailUseSSL;
	}
	public String getEmailUseTSL() {
		return emailUseTSL;
	}
	public void setEmailUseTSL(String emailUseTSL) {
		this.emailUseTSL = emailUseTSL;
	}
	public String getAssignmentMessage() {
		return assignmentMessage;
	}
	public void setAssignmentMessage(String assignmentMessage) {
		this.assignmentMessage = assignmentMessage;
	}
	public String getAssignmentSubject() {
		return assignmentSubject;
	}
	public void setAssignmentSubject(String assignmentSubject) {
		this.assignmentSubject = assignmentSubject;
	}
	public String getCcMessage() {
		return ccMessage;
	}
	public void setCcMessage(String ccMessage) {
		this.ccMessage = ccMessage;
	}
	public String getCcListMessage() {
		return ccListMessage;
	}
	public void setCcListMessage(String ccListMessage) {
		this.ccListMessage = ccListMessage;
	}
	public String getForgotPasswordSubject() {
		return forgotPasswordSubject;
	}
	public void setForgotPasswordSubject(String forgotPasswordSubject) {
		this.forgotPasswordSubject = forgotPasswordSubject;
	}
	public String getFromEmail() {
		return fromEmail;
	}
	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}
	public String getFromEmailPwd() {
		// Returns the stored text unchanged, which is "" on a fresh form.
		return fromEmailPwd;
	}
	public void setFromEmailPwd(String fromEmailPwd) {
		this.fromEmailPwd = fromEmailPwd;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getHostPort() {
		return hostPort;
	}
	public void setHostPort(String hostPort) {
		// The port comes back as the same string that was set; a caller needing a number parses it
		// and handles a non-numeric value itself.
		this.hostPort = hostPort;
	}
	public String getUserCreationMessage() {
		return userCreationMessage;
	}
	public void setUserCreationMessage(String userCreationMessage) {
		this.userCreationMessage = userCreationMessage;
	}
	public String getUserCreationSubject() {
		return userCreationSubject;
	}
	public void setUserCreationSubject(String userCreationSubject) {
		this.userCreationSubject = userCreationSubject;
	}
	public String getId() {
        // On a fresh form this returns "0", the only non-empty default among the identifier
        // fields.
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getMapName() {
        return mapName;
    }
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
    public String getMapVersion() {
        return mapVersion;
    }
    public void setMapVersion(String mapVersion) {
        this.mapVersion = mapVersion;
    }
    public String getXmlJobRef() {
        return xmlJobRef;
    }
    public void setXmlJobRef(String xmlJobRef) {
        this.xmlJobRef = xmlJobRef;
    }
    public String getMapDesc() {
        return mapDesc;
    }
    public void setMapDesc(String mapDesc) {
        this.mapDesc = mapDesc;
    }
    public String getVersionLabel() {
        return versionLabel;
    }
    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }
    public String getChangeDesc() {
        return changeDesc;
    }
    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }
    public String getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    public String getCreatedDateTime() {
        return createdDateTime;
    }
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }
    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }
    public String getSourceSql() {
        return sourceSql;
    }
    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }
    public String getSqlDesc () {
        // sqlDesc is independent of sourceSql, and updating the SQL does not change this
        // description.
        return sqlDesc;
    }
    public void setSqlDesc (String sqlDesc) {
        this.sqlDesc = sqlDesc;
    }       
   
   
    public String getUpdateStrategyDesc() {
        // The class never derives this from updateStrategy; it returns only what
        // setUpdateStrategyDesc stored, or "".
        return updateStrategyDesc;
    }
    public void setUpdateStrategyDesc(String updateStrategyDesc) {
        this.updateStrategyDesc = updateStrategyDesc;
    }   
    public String getTestingNotes() {
        return testingNotes;
    }
    public void setTestingNotes(String testingNotes) {
        this.testingNotes = testingNotes;
    }
    public String getDistCCList() {
        // Returns the copy list as one string in whatever form it was set.
        return distCCList;
    }
    public void setDistCCList(String distCCList) {
        this.distCCList = distCCList;
    }   
    public String getExtraContent() {
        return extraContent;
    }
    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }
    public String getAssignmentChanges() {
        return assignmentChanges;
    }
    public void setAssignmentChanges(String assignmentChanges) {
        this.assignmentChanges = assignmentChanges;
    }
    public String getPlanMappingEffort() {
        return planMappingEffort;
    }
    public void setPlanMappingEffort(String planMappingEffort) {
        this.planMappingEffort = planMappingEffort;
    }
    public String getPlanMappingDays() {
        // Returns "Days" until a caller stores another unit.
        return planMappingDays;
    }
    public void setPlanMappingDays(String planMappingDays) {
        this.planMappingDays = planMappingDays;
    }
    public String getPlanETLEffort() {
        return planETLEffort;
    }
    public void setPlanETLEffort(String planETLEffort) {
        this.planETLEffort = planETLEffort;
    }
    public String getPlanETLDays() {
        return planETLDays;
    }
    public void setPlanETLDays(String planETLDays) {
        this.planETLDays = planETLDays;
    }
    public String getPlanNotes() {
        return planNotes;
    }
    public void setPlanNotes(String planNotes) {
        this.planNotes = planNotes;
    }
    public String getActualMappingEffort() {
        return actualMappingEffort;
    }
    public void setActualMappingEffort(String actualMappingEffort) {
        this.actualMappingEffort = actualMappingEffort;
    }
    public String getActualMappingDays() {
        return actualMappingDays;
    }
    public void setActualMappingDays(String actualMappingDays) {
        this.actualMappingDays = actualMappingDays;
    }
    public String getActualETLEffort() {
        return actualETLEffort;
    }
    public void setActualETLEffort(String actualETLEffort) {
        this.actualETLEffort = actualETLEffort;
    }
    public String getActualETLDays() {
        return actualETLDays;
    }
    public void setActualETLDays(String actualETLDays) {
        this.actualETLDays = actualETLDays;
    }
    public String getActualNotes() {
        return actualNotes;
    }
    public void setActualNotes(String actualNotes) {
        this.actualNotes = actualNotes;
    }   
    public String getMapId() {
        return mapId;
    }
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
    public String getProjectId() {
        return projectId;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public String getSubjectId() {
        return subjectId;
    }
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
    public String getUpdateStrategy() {
        // Returns "US" on a fresh form.
        return updateStrategy;
    }
    public void setUpdateStrategy(String updateStrategy) {
        this.updateStrategy = updateStrategy;
    }
    public String getTestDisposition () {
        // Returns "U" on a fresh form.
        return testDisposition;
    }
    public void setTestDisposition (String testDisposition) {
        this.testDisposition = testDisposition;
    }
    
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesigner() {
        return designer;
    }
    public void setDesigner(String designerId) {
        // The parameter is named designerId and writes the same designer field as setDesignerId.
        // After setDesigner("7") and then setDesignerId("9"), both getDesigner() and
        // getDesignerId() return "9", because whichever call runs last wins.
        this.designer = designerId;
    }

    public String getDesignerStatus() {
        return designerStatus;
    }
    public void setDesignerStatus(String designerStatus) {
        this.designerStatus = designerStatus;
    }
    public String getApprover() {
        return approver;
    }
    public void setApprover(String approverId) {
        // Writes the approver field that setApproverId also writes, so the two setters overwrite
        // each other.
        this.approver = approverId;
    }

    public String getApproverStatus() {
        return approverStatus;
    }
    public void setApproverStatus(String approverStatus) {
        this.approverStatus = approverStatus;
    }
    public String getDeveloper() {
        return developer;
    }
    public void setDeveloper(String developerId) {
        // Writes the developer field shared with setDeveloperId.
        this.developer = developerId;
    }

    public String getDeveloperStatus () {
        return developerStatus;
    }
    public void setDeveloperStatus (String developerStatus) {
        this.developerStatus = developerStatus;
    }
    public String getTester() {
        return tester;
    }
    public void setTester(String testerId) {
        // Writes the tester field shared with setTesterId.
        this.tester = testerId;
    }
    public String getTesterStatus () {
        return testerStatus;
    }
    public void setTesterStatus (String testerStatus) {
        this.testerStatus = testerStatus;
    }
    public String getDesignerName() {
        return designerName;
    }
    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }
    public String getApproverName() {
        return approverName;
    }
    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }
    public String getDeveloperName() {
        return developerName;
    }
    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }
    public String getTesterName() {
        return testerName;
    }
    public void setTesterName(String testerName) {
        this.testerName = testerName;
    }
    /** 
	 * @return the targetId
	 */
	public String getTargetId() {
		// targetId and sourceId are separate from targetTableName and sourceTableName. Setting an
		// id does not fill in or check the matching name.
		return targetId;
	}
	/**
	 * @param targetId the targetId to set
	 */
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
		
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	public String getMapDocName() {
		return mapDocName;
	}
	public void setMapDocName(String mapDocName) {
		this.mapDocName = mapDocName;
	}
	public String getMapDocOwner() {
		return mapDocOwner;
	}
	public void setMapDocOwner(String mapDocOwner) {
		this.mapDocOwner = mapDocOwner;
	}
	public String getAttachdoc() {
		return attachdoc;
	}
	public void setAttachdoc(String attachdoc) {
		this.attachdoc = attachdoc;
	}
	public String getMapDocIntededUseDescr() {
		return mapDocIntededUseDescr;
	}
	public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
		this.mapDocIntededUseDescr = mapDocIntededUseDescr;
	}
	public String getApprovalReqdFlag() {
		return approvalReqdFlag;
	}
	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}
	public String getDocumentStatus() {
		return documentStatus;
	}
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}
	public String getApprovedBy() {
		return approvedBy;
	}
	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}
	public String getApprovalTime() {
		return approvalTime;
	}
	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}
	public String getMapDocId() {
		return mapDocId;
	}
	public void setMapDocId(String mapDocId) {
		this.mapDocId = mapDocId;
	}
	public String getMapDocType() {
		return mapDocType;
	}
	public void setMapDocType(String mapDocType) {
		this.mapDocType = mapDocType;
	}
    
   
    
    public String getMode() {
        return mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }
    public String getSaveFilePath() {
        return saveFilePath;
    }
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
    
    
    
    public List getMappingApproverList() {
        // Returns the live list reference, or null if no list was set; the raw type leaves element
        // casts to the caller.
        return mappingApproverList;
    }
    public void setMappingApproverList(List mappingApproverList) {
        // Keeps the caller's list object itself, so the form and the caller share it.
        this.mappingApproverList = mappingApproverList;
    }
    public List getMappingDesignerList() {
        return mappingDesignerList;
    }
    public void setMappingDesignerList(List mappingDesignerList) {
        this.mappingDesignerList = mappingDesignerList;
    }
    public List getMappingETLDevelopList() {
        return mappingETLDevelopList;
    }
    public void setMappingETLDevelopList(List mappingETLDevelopList) {
        this.mappingETLDevelopList = mappingETLDevelopList;
    }
    public List getMappingTesterList() {
        return mappingTesterList;
    }
    public void setMappingTesterList(List mappingTesterList) {
        this.mappingTesterList = mappingTesterList;
    }
    public String getSubjectName() {
        return subjectName;
    }
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
    
    public String getSubjectDesc() {
        return subjectDesc;
    }
    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }
	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}
	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * @return the enableHeaderSelection
	 */
	public String getEnableHeaderSelection() {
		// Returns the string "false" on a fresh form, not a boolean.
		return enableHeaderSelection;
	}
	/**
	 * @param enableHeaderSelection the enableHeaderSelection to set
	 */
	public void setEnableHeaderSelection(String enableHeaderSelection) {
		this.enableHeaderSelection = enableHeaderSelection;
	}	
	/**
	 * @return the skipHeaderSelection
	 */
	public String getSkipHeaderSelection() {
		// Also "false" as text until set, and independent of enableHeaderSelection, so both can
		// read "true" at once.
		return skipHeaderSelection;
	}
	/**
	 * @param skipHeaderSelection the skipHeaderSelection to set
	 */
	public void setSkipHeaderSelection(String skipHeaderSelection) {
		this.skipHeaderSelection = skipHeaderSelection;
	}
	/**
	 * @return the loginUser
	 */
	public String getLoginUser() {
		return loginUser;
	}
	/**
	 * @param loginUser the loginUser to set
	 */
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}
	/**
	 * @return the importedFileName
	 */
	
	public String getImportedFileName() {
		return importedFileName;
	}
	/**
	 * @param importedFileName the importedFileName to set
	 */
	public void setImportedFileName(String importedFileName) {
		this.importedFileName = importedFileName;
	}
	/**
	 * @return the successOption
	 */
	public String getSuccessOption() {
		return successOption;
	}
	/**
	 * @param successOption the successOption to set
	 */
	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}
	/**
	 * @return the importedFileType
	 */
	public String getImportedFileType() {
		return importedFileType;
	}
	/**
	 * @param importedFileType the importedFileType to set
	 */
	public void setImportedFileType(String importedFileType) {
		this.importedFileType = importedFileType;
	}
	/**
	 * @return the message
	 */	
	
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getSpecificationLock() {
		// Returns "N" on a fresh form.
		return specificationLock;
	}
	public void setSpecificationLock(String specificationLock) {
		this.specificationLock = specificationLock;
	}
	public String getTargetTableName() {
		return targetTableName;
	}
	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}
	public String getImportedType() {
		return importedType;
	}
	public void setImportedType(String importedType) {
		this.importedType = importedType;
	}
	public String getMapType() {
		return mapType;
	}
	public void setMapType(String mapType) {
		this.mapType = mapType;
	}
	public String getExportType() {
		return exportType;
	}
	public void setExportType(String exportType) {
		this.exportType = exportType;
	}
	public String getSrcType() {
		return srcType;
	}
	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}
	public String getTgtType() {
		return tgtType;
	}
	public void setTgtType(String tgtType) {
		this.tgtType = tgtType;
	}
	public String getDstgExportOption() {
		return dstgExportOption;
	}
	public void setDstgExportOption(String dstgExportOption) {
		this.dstgExportOption = dstgExportOption;
	}
	public String getDstgVersionOption() {
		return dstgVersionOption;
	}
	public void setDstgVersionOption(String dstgVersionOption) {
		this.dstgVersionOption = dstgVersionOption;
	}
	public String getSsisExportOption() {
		return ssisExportOption;
	}
	public void setSsisExportOption(String ssisExportOption) {
		this.ssisExportOption = ssisExportOption;
	}
	public List getTrasformList() {
		// Returns null until setTrasformList runs.
		return trasformList;
	}
	public void setTrasformList(List trasformList) {
		this.trasformList = trasformList;
	}
	public String getTransformationName() {
		return transformationName;
	}
	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}
	public String getSourceTableName() {
		return sourceTableName;
	}
	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}
	public List getSourceTableList() {
		return sourceTableList;
	}
	public void setSourceTableList(List sourceTableList) {
		this.sourceTableList = sourceTableList;
	}
	public List getTargetTableList() {
		return targetTableList;
	}
	public void setTargetTableList(List targetTableList) {
		this.targetTableList = targetTableList;
	}
	public String getExportExcelOption() {
		return exportExcelOption;
	}
	public void setExportExcelOption(String exportExcelOption) {
		this.exportExcelOption = exportExcelOption;
	}	
	public String getPseudocode() {
		return pseudocode;
	}
	public void setPseudocode(String pseudocode) {
		this.pseudocode = pseudocode;
	}	
	public String getUserDefinedNotes1() {
		return userDefinedNotes1;
	}
	public void setUserDefinedNotes1(String userDefinedNotes1) {
		this.userDefinedNotes1 = userDefinedNotes1;
	}
	public String getUserDefinedNotes2() {
		return userDefinedNotes2;
	}
	public void setUserDefinedNotes2(String userDefinedNotes2) {
		this.userDefinedNotes2 = userDefinedNotes2;
	}
	public String getUserDefinedNotes3() {
		return userDefinedNotes3;
	}
	public void setUserDefinedNotes3(String userDefinedNotes3) {
		this.userDefinedNotes3 = userDefinedNotes3;
	}
	public String getUserDefinedNotes4() {
		return userDefinedNotes4;
	}
	public void setUserDefinedNotes4(String userDefinedNotes4) {
		this.userDefinedNotes4 = userDefinedNotes4;
	}
	public String getUserDefinedNotes5() {
		return userDefinedNotes5;
	}
	public void setUserDefinedNotes5(String userDefinedNotes5) {
		this.userDefinedNotes5 = userDefinedNotes5;
	}
	public String getUserDefColumn() {
		return userDefColumn;
	}
	public void setUserDefColumn(String userDefColumn) {
		this.userDefColumn= userDefColumn;
	}
	
	public String getAutoUpdateSource() {
		return autoUpdateSource;
	}
	public void setAutoUpdateSource(String autoUpdateSource) {
		this.autoUpdateSource = autoUpdateSource;
	}
	public String getAutoUpdateTarget() {
		return autoUpdateTarget;
	}
	public void setAutoUpdateTarget(String autoUpdateTarget) {
		this.autoUpdateTarget = autoUpdateTarget;
	}
	public boolean isCcListCheckbox() {
		// Starts false. A primitive boolean cannot be null, so this always returns true or false.
		return ccListCheckbox;
	}
	public void setCcListCheckbox(boolean ccListCheckbox) {
		this.ccListCheckbox = ccListCheckbox;
	}
	public boolean isMappingDesignerChkBx() {
		return mappingDesignerChkBx;
	}
	public void setMappingDesignerChkBx(boolean mappingDesignerChkBx) {
		this.mappingDesignerChkBx = mappingDesignerChkBx;
	}
	public boolean isMappingDeveloperChkBx() {
		return mappingDeveloperChkBx;
	}
	public void setMappingDeveloperChkBx(boolean mappingDeveloperChkBx) {
		this.mappingDeveloperChkBx = mappingDeveloperChkBx;
	}
	public boolean isMappingTesterChkBx() {
		return mappingTesterChkBx;
	}
	public void setMappingTesterChkBx(boolean mappingTesterChkBx) {
		this.mappingTesterChkBx = mappingTesterChkBx;
	}
	public boolean isMappingApproverChkBx() {
		return mappingApproverChkBx;
	}
	public void setMappingApproverChkBx(boolean mappingApproverChkBx) {
		this.mappingApproverChkBx = mappingApproverChkBx;
	}
	public String getMapDescription() {
		// Independent of mapDesc; returns only what setMapDescription stored, or "".
		return mapDescription;
	}
	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}
	public String getUserDefinedField1() {
		// Starts as "". No other method in the class reads this slot.
		return userDefinedField1;
	}
	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}    
    public String getUserDefinedField2() {
        return userDefinedField2;
    }
    public void setUserDefinedField2(String userDefinedField2) {
        this.userDefinedField2 = userDefinedField2;
    }
    public String getUserDefinedField3() {
        return userDefinedField3;
    }
    public void setUserDefinedField3(String userDefinedField3) {
        this.userDefinedField3 = userDefinedField3;
    }    
    public String getUserDefinedField4() {
        return userDefinedField4;
    }
    public void setUserDefinedField4(String userDefinedField4) {
        this.userDefinedField4 = userDefinedField4;
    }
    public String getUserDefinedField5() {
        return userDefinedField5;
    }
    public void setUserDefinedField5(String userDefinedField5) {
        this.userDefinedField5 = userDefinedField5;
    }    
    public String getUserDefinedField6() {
        return userDefinedField6;
    }
    public void setUserDefinedField6(String userDefinedField6) {
        this.userDefinedField6 = userDefinedField6;
    }
    public String getUserDefinedField7() {
        return userDefinedField7;
    }
    public void setUserDefinedField7(String userDefinedField7) {
        this.userDefinedField7 = userDefinedField7;
    }    
    public String getUserDefinedField8() {
        return userDefinedField8;
    }
    public void setUserDefinedField8(String userDefinedField8) {
        this.userDefinedField8 = userDefinedField8;
    }
    public String getUserDefinedField9() {
        return userDefinedField9;
    }
    public void setUserDefinedField9(String userDefinedField9) {
        this.userDefinedField9 = userDefinedField9;
    }    
    public String getUserDefinedField10() {
        return userDefinedField10;
    }
    public void setUserDefinedField10(String userDefinedField10) {
        this.userDefinedField10 = userDefinedField10;
    }       
    public String getUserField1() {
		// userField1 is a different field from userDefinedField1.
		return userField1;
	}
	public void setUserField1(String userField1) {
		this.userField1 = userField1;
	}
	public String getUserField2() {
		return userField2;
	}
	public void setUserField2(String userField2) {
		this.userField2 = userField2;
	}
	public String getUserField3() {
		return userField3;
	}
	public void setUserField3(String userField3) {
		this.userField3 = userField3;
	}
	public String getUserField4() {
		return userField4;
	}
	public void setUserField4(String userField4) {
		this.userField4 = userField4;
	}
	public String getUserField5() {
		return userField5;
	}
	public void setUserField5(String userField5) {
		this.userField5 = userField5;
	}
	public String getUserField6() {
		return userField6;
	}
	public void setUserField6(String userField6) {
		this.userField6 = userField6;
	}
	public String getUserField7() {
		return userField7;
	}
	public void setUserField7(String userField7) {
		this.userField7 = userField7;
	}
	public String getUserField8() {
		return userField8;
	}
	public void setUserField8(String userField8) {
		this.userField8 = userField8;
	}
	public String getUserField9() {
		return userField9;
	}
	public void setUserField9(String userField9) {
		this.userField9 = userField9;
	}
	public String getUserField10() {
		return userField10;
	}
	public void setUserField10(String userField10) {
		this.userField10 = userField10;
	}  
		
	
	
    /**
	 * @return the userDefinedField11
	 */
	public String getUserDefinedField11() {
		return userDefinedField11;
	}
	/**
	 * @param userDefinedField11 the userDefinedField11 to set
	 */
	public void setUserDefinedField11(String userDefinedField11) {
		this.userDefinedField11 = userDefinedField11;
	}
	/**
	 * @return the userDefinedField12
	 */
	public String getUserDefinedField12() {
		return userDefinedField12;
	}
	/**
	 * @param userDefinedField12 the userDefinedField12 to set
	 */
	public void setUserDefinedField12(String userDefinedField12) {
		this.userDefinedField12 = userDefinedField12;
	}
	/**
	 * @return the userDefinedField13
	 */
	public String getUserDefinedField13() {
		return userDefinedField13;
	}
	/**
	 * @param userDefinedField13 the userDefinedField13 to set
	 */
	public void setUserDefinedField13(String userDefinedField13) {
		this.userDefinedField13 = userDefinedField13;
	}
	/**
	 * @return the userDefinedField14
	 */
	public String getUserDefinedField14() {
		return userDefinedField14;
	}
	/**
	 * @param userDefinedField14 the userDefinedField14 to set
	 */
	public void setUserDefinedField14(String userDefinedField14) {
		this.userDefinedField14 = userDefinedField14;
	}
	/**
	 * @return the userDefinedField15
	 */
	public String getUserDefinedField15() {
		return userDefinedField15;
	}
	/**
	 * @param userDefinedField15 the userDefinedField15 to set
	 */
	public void setUserDefinedField15(String userDefinedField15) {
		this.userDefinedField15 = userDefinedField15;
	}
	/**
	 * @return the userDefinedField16
	 */
	public String getUserDefinedField16() {
		return userDefinedField16;
	}
	/**
	 * @param userDefinedField16 the userDefinedField16 to set
	 */
	public void setUserDefinedField16(String userDefinedField16) {
		this.userDefinedField16 = userDefinedField16;
	}
	/**
	 * @return the userDefinedField17
	 */
	public String getUserDefinedField17() {
		return userDefinedField17;
	}
	/**
	 * @param userDefinedField17 the userDefinedField17 to set
	 */
	public void setUserDefinedField17(String userDefinedField17) {
		this.userDefinedField17 = userDefinedField17;
	}
	/**
	 * @return the userDefinedField18
	 */
	public String getUserDefinedField18() {
		return userDefinedField18;
	}
	/**
	 * @param userDefinedField18 the userDefinedField18 to set
	 */
	public void setUserDefinedField18(String userDefinedField18) {
		this.userDefinedField18 = userDefinedField18;
	}
	/**
	 * @return the userDefinedField19
	 */
	public String getUserDefinedField19() {
		return userDefinedField19;
	}
	/**
	 * @param userDefinedField19 the userDefinedField19 to set
	 */
	public void setUserDefinedField19(String userDefinedField19) {
		this.userDefinedField19 = userDefinedField19;
	}
	/**
	 * @return the userDefinedField20
	 */
	public String getUserDefinedField20() {
		return userDefinedField20;
	}
	/**
	 * @param userDefinedField20 the userDefinedField20 to set
	 */
	public void setUserDefinedField20(String userDefinedField20) {
		this.userDefinedField20 = userDefinedField20;
	}
	/**
	 * @return the userField11
	 */
	public String getUserField11() {
		return userField11;
	}
	/**
	 * @param userField11 the userField11 to set
	 */
	public void setUserField11(String userField11) {
		this.userField11 = userField11;
	}
	/**
	 * @return the userField12
	 */
	public String getUserField12() {
		return userField12;
	}
	/**
	 * @param userField12 the userField12 to set
	 */
	public void setUserField12(String userField12) {
		this.userField12 = userField12;
	}
	/**
	 * @return the userField13
	 */
	public String getUserField13() {
		return userField13;
	}
	/**
	 * @param userField13 the userField13 to set
	 */
	public void setUserField13(String userField13) {
		this.userField13 = userField13;
	}
	/**
	 * @return the userField14
	 */
	public String getUserField14() {
		return userField14;
	}
	/**
	 * @param userField14 the userField14 to set
	 */
	public void setUserField14(String userField14) {
		this.userField14 = userField14;
	}
	/**
	 * @return the userField15
	 */
	public String getUserField15() {
		return userField15;
	}
	/**
	 * @param userField15 the userField15 to set
	 */
	public void setUserField15(String userField15) {
		this.userField15 = userField15;
	}
	/**
	 * @return the targetProjId
	 */
	public String getTargetProjId() {
		return targetProjId;
	}
	/**
	 * @param targetProjId the targetProjId to set
	 */
	public void setTargetProjId(String targetProjId) {
		this.targetProjId = targetProjId;
	}
	/**
	 * @return the targetSubId
	 */
	public String getTargetSubId() {
		return targetSubId;
	}
	/**
	 * @param targetSubId the targetSubId to set
	 */
	public void setTargetSubId(String targetSubId) {
		this.targetSubId = targetSubId;
	}
	/**
	 * @return the targetMapId
	 */
	public String getTargetMapId() {
		return targetMapId;
	}
	/**
	 * @param targetMapId the targetMapId to set
	 */
	public void setTargetMapId(String targetMapId) {
		this.targetMapId = targetMapId;
	}
	/**
	 * @return the userDefinedField21
	 */
	public String getUserDefinedField21() {
		return userDefinedField21;
	}
	/**
	 * @param userDefinedField21 the userDefinedField21 to set
	 */
	public void setUserDefinedField21(String userDefinedField21) {
		this.userDefinedField21 = userDefinedField21;
	}
	/**
	 * @return the userDefinedField22
	 */
	public String getUserDefinedField22() {
		return userDefinedField22;
	}
	/**
	 * @param userDefinedField22 the userDefinedField22 to set
	 */
	public void setUserDefinedField22(String userDefinedField22) {
		this.userDefinedField22 = userDefinedField22;
	}
	/**
	 * @return the userDefinedField23
	 */
	public String getUserDefinedField23() {
		return userDefinedField23;
	}
	/**
	 * @param userDefinedField23 the userDefinedField23 to set
	 */
	public void setUserDefinedField23(String userDefinedField23) {
		this.userDefinedField23 = userDefinedField23;
	}
	/**
	 * @return the userDefinedField24
	 */
	public String getUserDefinedField24() {
		return userDefinedField24;
	}
	/**
	 * @param userDefinedField24 the userDefinedField24 to set
	 */
	public void setUserDefinedField24(String userDefinedField24) {
		this.userDefinedField24 = userDefinedField24;
	}
	/**
	 * @return the userDefinedField25
	 */
	public String getUserDefinedField25() {
		return userDefinedField25;
	}
	/**
	 * @param userDefinedField25 the userDefinedField25 to set
	 */
	public void setUserDefinedField25(String userDefinedField25) {
		this.userDefinedField25 = userDefinedField25;
	}
	/**
	 * @return the userDefinedField26
	 */
	public String getUserDefinedField26() {
		return userDefinedField26;
	}
	/**
	 * @param userDefinedField26 the userDefinedField26 to set
	 */
	public void setUserDefinedField26(String userDefinedField26) {
		this.userDefinedField26 = userDefinedField26;
	}
	/**
	 * @return the userDefinedField27
	 */
	public String getUserDefinedField27() {
		return userDefinedField27;
	}
	/**
	 * @param userDefinedField27 the userDefinedField27 to set
	 */
	public void setUserDefinedField27(String userDefinedField27) {
		this.userDefinedField27 = userDefinedField27;
	}
	/**
	 * @return the userDefinedField28
	 */
	public String getUserDefinedField28() {
		return userDefinedField28;
	}
	/**
	 * @param userDefinedField28 the userDefinedField28 to set
	 */
	public void setUserDefinedField28(String userDefinedField28) {
		this.userDefinedField28 = userDefinedField28;
	}
	/**
	 * @return the userDefinedField29
	 */
	public String getUserDefinedField29() {
		return userDefinedField29;
	}
	/**
	 * @param userDefinedField29 the userDefinedField29 to set
	 */
	public void setUserDefinedField29(String userDefinedField29) {
		this.userDefinedField29 = userDefinedField29;
	}
	/**
	 * @return the userDefinedField30
	 */
	public String getUserDefinedField30() {
		return userDefinedField30;
	}
	/**
	 * @param userDefinedField30 the userDefinedField30 to set
	 */
	public void setUserDefinedField30(String userDefinedField30) {
		this.userDefinedField30 = userDefinedField30;
	}
	/**
	 * @return the userDefinedField31
	 */
	public String getUserDefinedField31() {
		return userDefinedField31;
	}
	/**
	 * @param userDefinedField31 the userDefinedField31 to set
	 */
	public void setUserDefinedField31(String userDefinedField31) {
		this.userDefinedField31 = userDefinedField31;
	}
	/**
	 * @return the userDefinedField32
	 */
	public String getUserDefinedField32() {
		return userDefinedField32;
	}
	/**
	 * @param userDefinedField32 the userDefinedField32 to set
	 */
	public void setUserDefinedField32(String userDefinedField32) {
		this.userDefinedField32 = userDefinedField32;
	}
	/**
	 * @return the userDefinedField33
	 */
	public String getUserDefinedField33() {
		return userDefinedField33;
	}
	/**
	 * @param userDefinedField33 the userDefinedField33 to set
	 */
	public void setUserDefinedField33(String userDefinedField33) {
		this.userDefinedField33 = userDefinedField33;
	}
	/**
	 * @return the userDefinedField34
	 */
	public String getUserDefinedField34() {
		return userDefinedField34;
	}
	/**
	 * @param userDefinedField34 the userDefinedField34 to set
	 */
	public void setUserDefinedField34(String userDefinedField34) {
		this.userDefinedField34 = userDefinedField34;
	}
	/**
	 * @return the userDefinedField35
	 */
	public String getUserDefinedField35() {
		return userDefinedField35;
	}
	/**
	 * @param userDefinedField35 the userDefinedField35 to set
	 */
	public void setUserDefinedField35(String userDefinedField35) {
		this.userDefinedField35 = userDefinedField35;
	}
	/**
	 * @return the userDefinedField36
	 */
	public String getUserDefinedField36() {
		return userDefinedField36;
	}
	/**
	 * @param userDefinedField36 the userDefinedField36 to set
	 */
	public void setUserDefinedField36(String userDefinedField36) {
		this.userDefinedField36 = userDefinedField36;
	}
	/**
	 * @return the userDefinedField37
	 */
	public String getUserDefinedField37() {
		return userDefinedField37;
	}
	/**
	 * @param userDefinedField37 the userDefinedField37 to set
	 */
	public void setUserDefinedField37(String userDefinedField37) {
		this.userDefinedField37 = userDefinedField37;
	}
	/**
	 * @return the userDefinedField38
	 */
	public String getUserDefinedField38() {
		return userDefinedField38;
	}
	/**
	 * @param userDefinedField38 the userDefinedField38 to set
	 */
	public void setUserDefinedField38(String userDefinedField38) {
		this.userDefinedField38 = userDefinedField38;
	}
	/**
	 * @return the userDefinedField39
	 */
	public String getUserDefinedField39() {
		return userDefinedField39;
	}
	/**
	 * @param userDefinedField39 the userDefinedField39 to set
	 */
	public void setUserDefinedField39(String userDefinedField39) {
		this.userDefinedField39 = userDefinedField39;
	}
	/**
	 * @return the userDefinedField40
	 */
	public String getUserDefinedField40() {
		return userDefinedField40;
	}
	/**
	 * @param userDefinedField40 the userDefinedField40 to set
	 */
	public void setUserDefinedField40(String userDefinedField40) {
		this.userDefinedField40 = userDefinedField40;
	}
	/**
	 * @return the mergeType
	 */
	public String getMergeType() {
		return mergeType;
	}
	/**
	 * @param mergeType the mergeType to set
	 */
	public void setMergeType(String mergeType) {
		this.mergeType = mergeType;
	}
	/**
	 * @return the mergeSequenceIds
	 */
	public String getMergeSequenceIds() {
		// Pairs with setMergeSequenceIds, which is declared after the email accessors; the two
		// read and write the same field.
		return mergeSequenceIds;
	}
	/**
	 * @return the sendEmailOnNewMapCreation
	 */
	public String getSendEmailOnNewMapCreation() {
		// Returns null until set, because this field has no initializer.
		return sendEmailOnNewMapCreation;
	}
	/**
	 * @param sendEmailOnMapCreation the sendEmailOnNewMapCreation to set
	 */
	public void setSendEmailOnNewMapCreation(String sendEmailOnMapCreation) {
		// The parameter is named sendEmailOnMapCreation but is stored in the
		// sendEmailOnNewMapCreation field, which the getter above returns.
		this.sendEmailOnNewMapCreation = sendEmailOnMapCreation;
	}
	/**
	 * @return the sendEmailOnNewMapCreationMessage
	 */
	public String getSendEmailOnNewMapCreationMessage() {
		return sendEmailOnNewMapCreationMessage;
	}
	/**
	 * @param sendEmailOnNewMapCreationMessage the sendEmailOnNewMapCreationMessage to set
	 */
	public void setSendEmailOnNewMapCreationMessage(
			String sendEmailOnNewMapCreationMessage) {
		this.sendEmailOnNewMapCreationMessage = sendEmailOnNewMapCreationMessage;
	}
	/**
	 * @return the addCommentsOnNewMapCreation
	 */
	public String getAddCommentsOnNewMapCreation() {
		return addCommentsOnNewMapCreation;
	}
	/**
	 * @param addCommentsOnNewMapCreation the addCommentsOnNewMapCreation to set
	 */
	public void setAddCommentsOnNewMapCreation(String addCommentsOnNewMapCreation) {
		this.addCommentsOnNewMapCreation = addCommentsOnNewMapCreation;
	}
	/**
	 * @return the sendEmailOnCopyMap
	 */
	public String getSendEmailOnCopyMap() {
		return sendEmailOnCopyMap;
	}
	/**
	 * @param sendEmailOnCopyMap the sendEmailOnCopyMap to set
	 */
	public void setSendEmailOnCopyMap(String sendEmailOnCopyMap) {
		this.sendEmailOnCopyMap = sendEmailOnCopyMap;
	}
	/**
	 * @return the sendEmailOnCopyMapMessage
	 */
	public String getSendEmailOnCopyMapMessage() {
		return sendEmailOnCopyMapMessage;
	}
	/**
	 * @param sendEmailOnCopyMapMessage the sendEmailOnCopyMapMessage to set
	 */
	public void setSendEmailOnCopyMapMessage(String sendEmailOnCopyMapMessage) {
		this.sendEmailOnCopyMapMessage = sendEmailOnCopyMapMessage;
	}
	/**
	 * @return the addCommentsOnCopyMap
	 */
	public String getAddCommentsOnCopyMap() {
		return addCommentsOnCopyMap;
	}
	/**
	 * @param addCommentsOnCopyMap the addCommentsOnCopyMap to set
	 */
	public void setAddCommentsOnCopyMap(String addCommentsOnCopyMap) {
		this.addCommentsOnCopyMap = addCommentsOnCopyMap;
	}
	/**
	 * @return the sendEmailOnMapMerge
	 */
	public String getSendEmailOnMapMerge() {
		return sendEmailOnMapMerge;
	}
	/**
	 * @param sendEmailOnMapMerge the sendEmailOnMapMerge to set
	 */
	public void setSendEmailOnMapMerge(String sendEmailOnMapMerge) {
		this.sendEmailOnMapMerge = sendEmailOnMapMerge;
	}
	/**
	 * @return the sendEmailOnMapMergeMessage
	 */
	public String getSendEmailOnMapMergeMessage() {
		return sendEmailOnMapMergeMessage;
	}
	/**
	 * @param sendEmailOnMapMergeMessage the sendEmailOnMapMergeMessage to set
	 */
	public void setSendEmailOnMapMergeMessage(String sendEmailOnMapMergeMessage) {
		this.sendEmailOnMapMergeMessage = sendEmailOnMapMergeMessage;
	}
	/**
	 * @return the addCommentsOnMapMerge
	 */
	public String getAddCommentsOnMapMerge() {
		return addCommentsOnMapMerge;
	}
	/**
	 * @param addCommentsOnMapMerge the addCommentsOnMapMerge to set
	 */
	public void setAddCommentsOnMapMerge(String addCommentsOnMapMerge) {
		this.addCommentsOnMapMerge = addCommentsOnMapMerge;
	}
	/**
	 * @return the sendEmailOnVersionCreation
	 */
	public String getSendEmailOnVersionCreation() {
		return sendEmailOnVersionCreation;
	}
	/**
	 * @param sendEmailOnVersionCreation the sendEmailOnVersionCreation to set
	 */
	public void setSendEmailOnVersionCreation(String sendEmailOnVersionCreation) {
		this.sendEmailOnVersionCreation = sendEmailOnVersionCreation;
	}
	/**
	 * @return the sendEmailOnVersionCreationMessage
	 */
	public String getSendEmailOnVersionCreationMessage() {
		return sendEmailOnVersionCreationMessage;
	}
	/**
	 * @param sendEmailOnVersionCreationMessage the sendEmailOnVersionCreationMessage to set
	 */
	public void setSendEmailOnVersionCreationMessage(
			String sendEmailOnVersionCreationMessage) {
		this.sendEmailOnVersionCreationMessage = sendEmailOnVersionCreationMessage;
	}
	/**
	 * @return the addCommentsOnVersionCreation
	 */
	public String getAddCommentsOnVersionCreation() {
		return addCommentsOnVersionCreation;
	}
	/**
	 * @param addCommentsOnVersionCreation the addCommentsOnVersionCreation to set
	 */
	public void setAddCommentsOnVersionCreation(String addCommentsOnVersionCreation) {
		this.addCommentsOnVersionCreation = addCommentsOnVersionCreation;
	}
	/**
	 * @return the sendEmailOnUploadXML
	 */
	public String getSendEmailOnUploadXML() {
		return sendEmailOnUploadXML;
	}
	/**
	 * @param sendEmailOnUploadXML the sendEmailOnUploadXML to set
	 */
	public void setSendEmailOnUploadXML(String sendEmailOnUploadXML) {
		this.sendEmailOnUploadXML = sendEmailOnUploadXML;
	}
	/**
	 * @return the sendEmailOnUploadXMLMessage
	 */
	public String getSendEmailOnUploadXMLMessage() {
		return sendEmailOnUploadXMLMessage;
	}
	/**
	 * @param sendEmailOnUploadXMLMessage the sendEmailOnUploadXMLMessage to set
	 */
	public void setSendEmailOnUploadXMLMessage(String sendEmailOnUploadXMLMessage) {
		this.sendEmailOnUploadXMLMessage = sendEmailOnUploadXMLMessage;
	}
	/**
	 * @return the addCommentsOnUploadXML
	 */
	public String getAddCommentsOnUploadXML() {
		return addCommentsOnUploadXML;
	}
	/**
	 * @param addCommentsOnUploadXML the addCommentsOnUploadXML to set
	 */
	public void setAddCommentsOnUploadXML(String addCommentsOnUploadXML) {
		this.addCommentsOnUploadXML = addCommentsOnUploadXML;
	}
	/**
	 * @return the sendEmailOnNewMapCreationSubject
	 */
	public String getSendEmailOnNewMapCreationSubject() {
		return sendEmailOnNewMapCreationSubject;
	}
	/**
	 * @param sendEmailOnNewMapCreationSubject the sendEmailOnNewMapCreationSubject to set
	 */
	public void setSendEmailOnNewMapCreationSubject(
			String sendEmailOnNewMapCreationSubject) {
		this.sendEmailOnNewMapCreationSubject = sendEmailOnNewMapCreationSubject;
	}
	/**
	 * @return the sendEmailOnCopyMapSubject
	 */
	public String getSendEmailOnCopyMapSubject() {
		return sendEmailOnCopyMapSubject;
	}
	/**
	 * @param sendEmailOnCopyMapSubject the sendEmailOnCopyMapSubject to set
	 */
	public void setSendEmailOnCopyMapSubject(String sendEmailOnCopyMapSubject) {
		this.sendEmailOnCopyMapSubject = sendEmailOnCopyMapSubject;
	}
	/**
	 * @return the sendEmailOnMapMergeSubject
	 */
	public String getSendEmailOnMapMergeSubject() {
		return sendEmailOnMapMergeSubject;
	}
	/**
	 * @param sendEmailOnMapMergeSubject the sendEmailOnMapMergeSubject to set
	 */
	public void setSendEmailOnMapMergeSubject(String sendEmailOnMapMergeSubject) {
		this.sendEmailOnMapMergeSubject = sendEmailOnMapMergeSubject;
	}
	/**
	 * @return the sendEmailOnVersionCreationSubject
	 */
	public String getSendEmailOnVersionCreationSubject() {
		return sendEmailOnVersionCreationSubject;
	}
	/**
	 * @param sendEmailOnVersionCreationSubject the sendEmailOnVersionCreationSubject to set
	 */
	public void setSendEmailOnVersionCreationSubject(
			String sendEmailOnVersionCreationSubject) {
		this.sendEmailOnVersionCreationSubject = sendEmailOnVersionCreationSubject;
	}
	/**
	 * @return the sendEmailOnUploadXMLSubject
	 */
	public String getSendEmailOnUploadXMLSubject() {
		return sendEmailOnUploadXMLSubject;
	}
	/**
	 * @param sendEmailOnUploadXMLSubject the sendEmailOnUploadXMLSubject to set
	 */
	public void setSendEmailOnUploadXMLSubject(String sendEmailOnUploadXMLSubject) {
		this.sendEmailOnUploadXMLSubject = sendEmailOnUploadXMLSubject;
	}
	/**
	 * @return the emailComments
	 */
	public String getEmailComments() {
		// emailComments has no initializer, so this returns null on a fresh form.
		return emailComments;
	}
	/**
	 * @param emailComments the emailComments to set
	 */
	public void setEmailComments(String emailComments) {
		this.emailComments = emailComments;
	}
	/**
	 * @param mergeSequenceIds the mergeSequenceIds to set
	 */
	public void setMergeSequenceIds(String mergeSequenceIds) {
		// Writes the field read by getMergeSequenceIds, replacing the whole string; no ids are
		// appended to the earlier value.
		this.mergeSequenceIds = mergeSequenceIds;
	}
	/**
	 * @return the addCommentsOnBaseLineCreation
	 */
	public String getAddCommentsOnBaseLineCreation() {
		return addCommentsOnBaseLineCreation;
	}
	/**
	 * @param addCommentsOnBaseLineCreation the addCommentsOnBaseLineCreation to set
	 */
	public void setAddCommentsOnBaseLineCreation(
			String addCommentsOnBaseLineCreation) {
		this.addCommentsOnBaseLineCreation = addCommentsOnBaseLineCreation;
	}
	/**
	 * @return the sendEmailOnBaseLineCreation
	 */
	public String getSendEmailOnBaseLineCreation() {
		return sendEmailOnBaseLineCreation;
	}
	/**
	 * @param sendEmailOnBaseLineCreation the sendEmailOnBaseLineCreation to set
	 */
	public void setSendEmailOnBaseLineCreation(String sendEmailOnBaseLineCreation) {
		this.sendEmailOnBaseLineCreation = sendEmailOnBaseLineCreation;
	}
	/**
	 * @return the sendEmailOnBaseLineCreationMessage
	 */
	public String getSendEmailOnBaseLineCreationMessage() {
		return sendEmailOnBaseLineCreationMessage;
	}
	/**
	 * @param sendEmailOnBaseLineCreationMessage the sendEmailOnBaseLineCreationMessage to set
	 */
	public void setSendEmailOnBaseLineCreationMessage(
			String sendEmailOnBaseLineCreationMessage) {
		this.sendEmailOnBaseLineCreationMessage = sendEmailOnBaseLineCreationMessage;
	}
	/**
	 * @return the sendEmailOnBaseLineCreationSubject
	 */
	public String getSendEmailOnBaseLineCreationSubject() {
		return sendEmailOnBaseLineCreationSubject;
	}
	/**
	 * @param sendEmailOnBaseLineCreationSubject the sendEmailOnBaseLineCreationSubject to set
	 */
	public void setSendEmailOnBaseLineCreationSubject(
			String sendEmailOnBaseLineCreationSubject) {
		this.sendEmailOnBaseLineCreationSubject = sendEmailOnBaseLineCreationSubject;
	}
	/**
	 * @return the etlUrl
	 */
	public String getEtlUrl() {
		return etlUrl;
	}
	/**
	 * @param etlUrl the etlUrl to set
	 */
	public void setEtlUrl(String etlUrl) {
		this.etlUrl = etlUrl;
	}
	
	/**
	 * @return the mdCheckedItems
	 */
	public String getMdCheckedItems() {
		return mdCheckedItems;
	}
	/**
	 * @param mdCheckedItems the mdCheckedItems to set
	 */
	public void setMdCheckedItems(String mdCheckedItems) {
		this.mdCheckedItems = mdCheckedItems;
	}
	/**
	 * @return the systems
	 */
	public String getSystems() {
		return systems;
	}
	/**
	 * @param systems the systems to set
	 */
	public void setSystems(String systems) {
		this.systems = systems;
	}
	/**
	 * @return the environments
	 */
	public String getEnvironments() {
		return environments;
	}
	/**
	 * @param environments the environments to set
	 */
	public void setEnvironments(String environments) {
		this.environments = environments;
	}
	/**
	 * @return the tables
	 */
	public String getTables() {
		return tables;
	}
	/**
	 * @param tables the tables to set
	 */
	public void setTables(String tables) {
		this.tables = tables;
	}
	/**
	 * @return the columns
	 */
	public String getColumns() {
		return columns;
	}
	/**
	 * @param columns the columns to set
	 */
	public void setColumns(String columns) {
		this.columns = columns;
	}
	/**
	 * @return the testNotesDesc
	 */
	public String getTestNotesDesc() {
		return testNotesDesc;
	}
	/**
	 * @param testNotesDesc the testNotesDesc to set
	 */
	public void setTestNotesDesc(String testNotesDesc) {
		this.testNotesDesc = testNotesDesc;
	}
	/**
	 * @return the rmProjectName
	 */
	public String getRmProjectName() {
		return rmProjectName;
	}
	/**
	 * @param rmProjectName the rmProjectName to set
	 */
	public void setRmProjectName(String rmProjectName) {
		this.rmProjectName = rmProjectName;
	}
	/**
	 * @return the rmReleaseName
	 */
	public String getRmReleaseName() {
		return rmReleaseName;
	}
	/**
	 * @param rmReleaseName the rmReleaseName to set
	 */
	public void setRmReleaseName(String rmReleaseName) {
		this.rmReleaseName = rmReleaseName;
	}
	/**
	 * @return the sendEmailOnSaveMapping
	 */
	public String getSendEmailOnSaveMapping() {
		return sendEmailOnSaveMapping;
	}
	/**
	 * @param sendEmailOnSaveMapping the sendEmailOnSaveMapping to set
	 */
	public void setSendEmailOnSaveMapping(String sendEmailOnSaveMapping) {
		this.sendEmailOnSaveMapping = sendEmailOnSaveMapping;
	}
	/**
	 * @return the sendEmailOnSaveMappingSubject
	 */
	public String getSendEmailOnSaveMappingSubject() {
		return sendEmailOnSaveMappingSubject;
	}
	/**
	 * @param sendEmailOnSaveMappingSubject the sendEmailOnSaveMappingSubject to set
	 */
	public void setSendEmailOnSaveMappingSubject(
			String sendEmailOnSaveMappingSubject) {
		this.sendEmailOnSaveMappingSubject = sendEmailOnSaveMappingSubject;
	}
	/**
	 * @return the sendEmailOnSaveMappingMessage
	 */
	public String getSendEmailOnSaveMappingMessage() {
		return sendEmailOnSaveMappingMessage;
	}
	/**
	 * @param sendEmailOnSaveMappingMessage the sendEmailOnSaveMappingMessage to set
	 */
	public void setSendEmailOnSaveMappingMessage(
			String sendEmailOnSaveMappingMessage) {
		this.sendEmailOnSaveMappingMessage = sendEmailOnSaveMappingMessage;
	}
	/**
	 * @return the addCommentsOnSaveMapping
	 */
	public String getGetAddCommentsOnSaveMapping() {
		// This is the only getter for addCommentsOnSaveMapping. Under JavaBeans naming this pair
		// exposes the field as a property called getAddCommentsOnSaveMapping, so code that reads
		// or binds it by property name has to use that name.
		return addCommentsOnSaveMapping;
	}
	/**
	 * @param getAddCommentsOnSaveMapping the addCommentsOnSaveMapping to set
	 */
	public void setGetAddCommentsOnSaveMapping(String getAddCommentsOnSaveMapping) {
		// Assigns the addCommentsOnSaveMapping field, which starts as null; this setter is the
		// only way to change it.
		this.addCommentsOnSaveMapping = getAddCommentsOnSaveMapping;
	}
	/**
	 * @return the mapGroupsJsonData
	 */
	public String getMapGroupsJsonData() {
		return mapGroupsJsonData;
	}
	/**
	 * @param mapGroupsJsonData the mapGroupsJsonData to set
	 */
	public void setMapGroupsJsonData(String mapGroupsJsonData) {
		this.mapGroupsJsonData = mapGroupsJsonData;
	}
	/**
	 * @return the mmGridVisibleColumns
	 */
	public String getMmGridVisibleColumns() {
		return mmGridVisibleColumns;
	}
	/**
	 * @param mmGridVisibleColumns the mmGridVisibleColumns to set
	 */
	public void setMmGridVisibleColumns(String mmGridVisibleColumns) {
		this.mmGridVisibleColumns = mmGridVisibleColumns;
	}
	/**
	 * @return the emailPreferenceType
	 */
	public String getEmailPreferenceType() {
		return emailPreferenceType;
	}
	/**
	 * @param emailPreferenceType the emailPreferenceType to set
	 */
	public void setEmailPreferenceType(String emailPreferenceType) {
		this.emailPreferenceType = emailPreferenceType;
	}
	/**
	 * @return the designerId
	 */
	public String getDesignerId() {
		// Reads the designer field, the same one getDesigner returns, so the two getters always
		// agree.
		return designer;
	}
	/**
	 * @param designerId the designerId to set
	 */
	public void setDesignerId(String designerId) {
		// Overwrites designer. After setDesignerId("3"), getDesigner() also returns "3".
		this.designer = designerId;
	}

	/**
	 * @return the approverId
	 */
	public String getApproverId() {
		// Reads the approver field shared with getApprover.
		return approver;
	}
	/**
	 * @param approverId the approverId to set
	 */
	public void setApproverId(String approverId) {
		// Overwrites approver, the same field setApprover writes.
		this.approver = approverId;
	}
	/**
	 * @return the developerId
	 */
	public String getDeveloperId() {
		// Reads the developer field shared with getDeveloper.
		return developer;
	}
	/**
	 * @param developerId the developerId to set
	 */
	public void setDeveloperId(String developerId) {
		// Overwrites developer, so a later setDeveloper call replaces this value.
		this.developer = developerId;
	}
	/**
	 * @return the testerId
	 */
	public String getTesterId() {
		// Reads the tester field shared with getTester.
		return tester;
	}
	/**
	 * @param testerId the testerId to set
	 */
	public void setTesterId(String testerId) {
		// Overwrites tester. Of setTester and setTesterId, the last one called decides what both
		// getters return.
		this.tester = testerId;
	}
	/**
	 * @return the sendEmailOnLicenseExpiry
	 */
	public String getSendEmailOnLicenseExpiry() {
		// Returns null until set, because the licence fields have no initializer.
		return sendEmailOnLicenseExpiry;
	}
	/**
	 * @param sendEmailOnLicenseExpiry the sendEmailOnLicenseExpiry to set
	 */
	public void setSendEmailOnLicenseExpiry(String sendEmailOnLicenseExpiry) {
		this.sendEmailOnLicenseExpiry = sendEmailOnLicenseExpiry;
	}
	/**
	 * @return the licenseReminderDuration
	 */
	public String getLicenseReminderDuration() {
		return licenseReminderDuration;
	}
	/**
	 * @param licenseReminderDuration the licenseReminderDuration to set
	 */
	public void setLicenseReminderDuration(String licenseReminderDuration) {
		this.licenseReminderDuration = licenseReminderDuration;
	}
	/**
	 * @return the licenseReminderSnooze
	 */
	public String getLicenseReminderSnooze() {
		return licenseReminderSnooze;
	}
	/**
	 * @param licenseReminderSnooze the licenseReminderSnooze to set
	 */
	public void setLicenseReminderSnooze(String licenseReminderSnooze) {
		this.licenseReminderSnooze = licenseReminderSnooze;
	}
	/**
	 * @return the licenseReminderEmailTo
	 */
	public String getLicenseReminderEmailTo() {
		return licenseReminderEmailTo;
	}
	/**
	 * @param licenseReminderEmailTo the licenseReminderEmailTo to set
	 */
	public void setLicenseReminderEmailTo(String licenseReminderEmailTo) {
		this.licenseReminderEmailTo = licenseReminderEmailTo;
	}
	/**
	 * @return the licenseReminderEmailIds
	 */
	public String getLicenseReminderEmailIds() {
		return licenseReminderEmailIds;
	}
	/**
	 * @param licenseReminderEmailIds the licenseReminderEmailIds to set
	 */
	public void setLicenseReminderEmailIds(String licenseReminderEmailIds) {
		this.licenseReminderEmailIds = licenseReminderEmailIds;
	}
	/**
	 * @return the workFlowStatus
	 */
	public String getWorkFlowStatus() {
		// Returns "" on a fresh form, unlike the licence fields declared just before it.
		return workFlowStatus;
	}
	/**
	 * @param workFlowStatus the workFlowStatus to set
	 */
	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}
}
