/*
 * Holds one validation step of a test case: the owning test case id, step id, type, name,
 * description, status, expected and actual results, comments, audit fields, an external id and a
 * step number. TestCase.addValidationStep calls setStepName, so the name matches the step's key in
 * that test case's map. Two derived getters turn the stored type and status names into numeric ids
 * by looking them up in MastersBag and parsing the result with ApplicationUtil.parseInt.
 */
package com.ads.api.beans.tm;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.util.ApplicationUtil;

public class TestCaseValidationStep {
	
	private String testCaseId= "";
	/**
	 * validationStepId and stepNumber are ints and start at 0, while the text fields start as
	 * empty strings.
	 */
	private int validationStepId;
	private String validationStepType = "";
	private String stepName = "";
	private String description = "";
	private String status ="";
	private String expectedResult ="";
	private String actualResult ="";
	private String comments = "";
	private String createdBy = "";
	private String createdDate = "";
	private String modifiedBy = "";
	private String modifiedDate = "";
	private String externalStepId = "";
	private int stepNumber;
	
	public String getTestCaseId() {
		return testCaseId;
	}
	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}
	public int getValidationStepId() {
		return validationStepId;
	}
	public void setValidationStepId(int validationStepId) {
		this.validationStepId = validationStepId;
	}
	public String getValidationStepType() {
		return validationStepType;
	}
	/**
	 * Computed on each call rather than stored: the current validationStepType name is looked up
	 * under the TEST_CASE_VALIDATAION_STEP master type, so changing the type through
	 * setValidationStepType changes this result.
	 */
	public int getValidationStepTypeId() 
	{
		return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_VALIDATAION_STEP, validationStepType));
	}
	public void setValidationStepType(String validationStepType) {
		this.validationStepType = validationStepType;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String StepName) {
		this.stepName = StepName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Works like getValidationStepTypeId but looks up the status name under the TEST_CASE_STATUS
	 * master type; the id is recomputed on each call, not cached.
	 */
	public int getStatusId() 
	{
		return ApplicationUtil.parseInt(MastersBag.getId(MastersBag.MasterTypes.TEST_CASE_STATUS, status));
	}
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
	public String getExternalStepId() {
		return externalStepId;
	}
	public void setExternalStepId(String externalStepId) {
		this.externalStepId = externalStepId;
	}
	public int getStepNumber() {
		return stepNumber;
	}
	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}
}
