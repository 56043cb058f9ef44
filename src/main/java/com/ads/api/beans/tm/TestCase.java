/*
 * Holds one test case as a mutable bean: identifiers, names, project, map and subject links,
 * document and approval details, status, type, priority, results, comments and spreadsheet-import
 * flags, each reached through a plain getter and setter. Most text fields start as empty strings
 * so readers can use them without null checks, while testCaseId, attachFile and excelInvalidRows
 * start as null and the two booleans as false. Validation steps live in an insertion-ordered map
 * keyed by step name. For steps added through addValidationStep, that method first writes the key
 * into the step's own name, so the name and the key agree. getValidationStepsList then copies the
 * steps out in map order.
 */
package com.ads.api.beans.tm;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TestCase {

	/**
	 * Returns the approved value, which starts as an empty string and is a separate field from
	 * approvedBy and approvalFlag; nothing in this class links the three.
	 */
	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	/**
	 * Unlike the other text fields, testCaseId has no initializer, so it stays null until
	 * setTestCaseId is called; callers that compare or concatenate it must allow for null.
	 */
	private String testCaseId;
	/**
	 * Text fields default to empty strings, so getters return "" rather than null until a setter
	 * stores something else; a setter given null still stores null.
	 */
	private String testCaseLabel = "";
	private String testCaseName = "";
	private String testSQLScript = "";
	private String description = "";
	private String createdBy = "";
	private String createdDate = "";
	private String modifiedBy = "";
	private String modifiedDate = "";
	private String projectId = "";
	private String projectName = "";
	private String mapId = "";
	private String mapName = "";
	private String subjectId = "";
	private String subjectName = "";
	private String testDocName = "";
	private String testDocType = "";
	private String testDocIntededUseDescr = "";
	private String testDocOwner = "";
	private String testDocId = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	private String testDocObject = "";
	private String approvedBy = "";
	private String testDocApprovalDate = "";
	
	private String documentStatus = "";
	private String approvalFlag = "";
	private String successOption = "";
	private String message = "";
	private String saveFilePath = "";
	
	private String attachDoc ="";
	
	
	/**
	 * Starts as null and only setAttachFile assigns it, so readers must check for null before
	 * using the file.
	 */
	private File attachFile ;
	
	private String docMode ="";
	private String extendable = "";
	private String expectedResult = "";
	private String actualResult = "";
	private String statusId = "";
	private String statusName = "";
	private String testCaseTypeId = "";
	private String testTypeName = "";
	private String priorityId = "";
	private String priorityName = "";
	private String testCaseDisplayLabel = "";
	private String testCaseLevel = "";
	/**
	 * isCopied and validExcelCase are primitives that default to false; their accessors are
	 * isIsCopied/setIsCopied and isValidExcelCase/setValidExcelCase.
	 */
	private boolean isCopied;
	private String testCaseComments = "";
	private String testStepComments = "";
	/**
	 * Starts as null rather than an empty list; the setter stores the caller's list reference and
	 * the getter hands back that same reference.
	 */
	private List<Integer> excelInvalidRows;
	
	private boolean validExcelCase;
	private String externalTestcaseId = "";
	private String approved = "";
	
	public boolean isIsCopied() {
		return isCopied;
	}

	public void setIsCopied(boolean isCopied) {
		this.isCopied = isCopied;
	}

	public String getTestCaseLevel() {
		return testCaseLevel;
	}

	public void setTestCaseLevel(String testCaseLevel) {
		this.testCaseLevel = testCaseLevel;
	}

	/**
	 * Returns testCaseDisplayLabel, not testCaseLabel, so its result can differ from
	 * getTestCaseLabel; that field starts as an empty string and no method in this class assigns
	 * it afterwards.
	 */
	public String getTestcaseLabel() {
		return testCaseDisplayLabel;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getTestCaseLabel() {
		return testCaseLabel;
	}

	public void setTestCaseLabel(String testCaseLabel) {
		this.testCaseLabel = testCaseLabel;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getTestSQLScript() {
		return testSQLScript;
	}

	public void setTestSQLScript(String testSQLScript) {
		this.testSQLScript = testSQLScript;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTestDocName() {
		return testDocName;
	}

	public void setTestDocName(String testDocName) {
		this.testDocName = testDocName;
	}

	public String getTestDocType() {
		return testDocType;
	}

	public void setTestDocType(String testDocType) {
		this.testDocType = testDocType;
	}

	public String getTestDocIntededUseDescr() {
		return testDocIntededUseDescr;
	}

	public void setTestDocIntededUseDescr(String testDocIntededUseDescr) {
		this.testDocIntededUseDescr = testDocIntededUseDescr;
	}

	public String getTestDocOwner() {
		return testDocOwner;
	}

	public void setTestDocOwner(String testDocOwner) {
		this.testDocOwner = testDocOwner;
	}

	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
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

	public String getTestDocObject() {
		return testDocObject;
	}

	public void setTestDocObject(String testDocObject) {
		this.testDocObject = testDocObject;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}

	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getSuccessOption() {
		return successOption;
	}

	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public String getDocMode() {
		return docMode;
	}

	public void setDocMode(String docMode) {
		this.docMode = docMode;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
	}
	/**
	 * A LinkedHashMap keeps steps in the order their names were first put, which
	 * getValidationStepsList relies on; putting an existing name again replaces the step but keeps
	 * its original position.
	 */
	private Map<String, TestCaseValidationStep> validationStepMap = new LinkedHashMap<String, TestCaseValidationStep>();
	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getTestCaseTypeId() {
		return testCaseTypeId;
	}

	public void setTestCaseTypeId(String testCaseTypeId) {
		this.testCaseTypeId = testCaseTypeId;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	public String getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	/**
	 * Returns the live map, not a copy, so callers that add or remove entries change this test
	 * case's steps directly and bypass the name assignment done in addValidationStep.
	 */
	public Map<String, TestCaseValidationStep> getValidationStepMap() {
		return validationStepMap;
	}

	/**
	 * Replaces the map reference outright; later ordering follows whatever map type is passed in,
	 * and passing null makes getValidationStep, addValidationStep and getValidationStepsList throw
	 * NullPointerException.
	 */
	public void setValidationStepMap(Map<String, TestCaseValidationStep> _validationStepMap) {
		this.validationStepMap = _validationStepMap;
	}
	/**
	 * Looks up a step by the name it was stored under; returns null when no step has that name.
	 */
	public TestCaseValidationStep getValidationStep(String name)
	{
		return validationStepMap.get(name);
	}
	/**
	 * Sets the step's own name to the key before storing it, so the step and the map agree. A null
	 * step throws NullPointerException from setStepName before the map is touched. Example: adding
	 * steps as "Load", then "Check", then a new step as "Load" leaves two entries, the new "Load"
	 * step first and "Check" second.
	 */
	public void addValidationStep(String name, TestCaseValidationStep _validationStep)
	{
		_validationStep.setStepName(name);
		validationStepMap.put(name, _validationStep);
	}
    /**
     * Copies the map's values into a new raw-typed ArrayList in map order; changing the returned
     * list does not change the map, though the step objects themselves are shared.
     */
    public List getValidationStepsList(){
    	return new ArrayList(validationStepMap.values());
    }	

	public List<Integer> getExcelInvalidRows() {
		return excelInvalidRows;
	}

	public void setExcelInvalidRows(List<Integer> excelInvalidRows) {
		this.excelInvalidRows = excelInvalidRows;
	}
	
	public String getTestCaseComments() {
		return testCaseComments;
	}

	public void setTestCaseComments(String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}

	public String getTestStepComments() {
		return testStepComments;
	}

	public void setTestStepComments(String testStepComments) {
		this.testStepComments = testStepComments;
	}

	public boolean isValidExcelCase() {
		return validExcelCase;
	}

	public void setValidExcelCase(boolean validExcelCase) {
		this.validExcelCase = validExcelCase;
	}
	public String getExternalTestcaseId() {
		return externalTestcaseId;
	}

	public void setExternalTestcaseId(String externalTestcaseId) {
		this.externalTestcaseId = externalTestcaseId;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * documentLink, objectId and objectName are declared after their accessors but, like most text
	 * fields here, start as empty strings.
	 */
	private String documentLink = "";
	private String objectId = "";
	private String objectName = "";

	public File getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(File attachFile) {
		this.attachFile = attachFile;
	}
}
