/*
 * Carries a test case's descriptive fields as plain text plus a keyed map of its validation steps,
 * which callers fill through the add and put methods and read back as a list. The string fields
 * default to null and are stored exactly as set, while the map starts empty at construction and is
 * the only state with behaviour of its own.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A test case with its validation steps, as the dashboards list it and the test case reports print it; the reports
 * read it through its getters.
 */
public class TestCasesVo implements Serializable {

	/**
	 * Serializing a test case also writes its step map and every step in it, which works because
	 * LinkedHashMap and ValidationStepsVo are both Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String testCaseId;
	private String testCaseName;
	private String testCaseLabel;
	private String testCaseLevel;
	private String description;
	private String testTypeName;
	private String priorityName;
	private String statusName;
	private String externalTestcaseId;
	private String extendable;
	private String projectId;
	private String projectName;
	private String subjectId;
	private String subjectName;
	private String mapId;
	private String mapName;
	private String objectId;
	/**
	 * stepName and the result fields here belong to the test case itself, separate from the
	 * per-step values in the map; setting them changes no ValidationStepsVo.
	 */
	private String stepName;
	private String expectedResult;
	private String actualResult;
	private String testCaseComments;
	private String testSQLScript;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getTestCaseLabel() {
		return testCaseLabel;
	}

	public void setTestCaseLabel(String testCaseLabel) {
		this.testCaseLabel = testCaseLabel;
	}

	public String getTestCaseLevel() {
		return testCaseLevel;
	}

	public void setTestCaseLevel(String testCaseLevel) {
		this.testCaseLevel = testCaseLevel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTestTypeName() {
		return testTypeName;
	}

	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getExternalTestcaseId() {
		return externalTestcaseId;
	}

	public void setExternalTestcaseId(String externalTestcaseId) {
		this.externalTestcaseId = externalTestcaseId;
	}

	public String getExtendable() {
		return extendable;
	}

	public void setExtendable(String extendable) {
		this.extendable = extendable;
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

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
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

	public String getTestCaseComments() {
		return testCaseComments;
	}

	public void setTestCaseComments(String testCaseComments) {
		this.testCaseComments = testCaseComments;
	}

	public String getTestSQLScript() {
		return testSQLScript;
	}

	public void setTestSQLScript(String testSQLScript) {
		this.testSQLScript = testSQLScript;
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

	/** Validation steps by step name or id, in the order they were first added. */
	private Map<String, ValidationStepsVo> validationSteps = new LinkedHashMap<String, ValidationStepsVo>();

	/**
	 * Looks the key up in the one map that both names and ids go into; a key never added gives
	 * null, so a caller must check the result before using the step.
	 */
	public ValidationStepsVo getValidationStep(String key) {
		return validationSteps.get(key);
	}

	/**
	 * Adds the step under its name; a step already held under that name is replaced in place.
	 */
	public void addValidationStep(String stepName, ValidationStepsVo step) {
		// A null name is accepted as a key, since LinkedHashMap allows one null key, and a null
		// step is stored as a null value that later appears in the list.
		validationSteps.put(stepName, step);
	}

	/**
	 * Writes into the same map as addValidationStep, so an id equal to some step's name replaces
	 * that step: adding under the name "2" and then putting under the id "2" leaves one entry
	 * holding the second step.
	 */
	public void putValidationStep(String stepId, ValidationStepsVo step) {
		validationSteps.put(stepId, step);
	}

	/**
	 * The steps in insertion order, as a list the report's step data source can iterate.
	 */
	public List<ValidationStepsVo> getValidationSteps() {
		// Each call copies the values into a new ArrayList, so adding to or removing from the
		// returned list leaves the map unchanged, though the step objects are shared and edits to
		// them show through. An empty map gives an empty list, never null, and the order is
		// insertion order, not stepNumber.
		return new ArrayList<ValidationStepsVo>(validationSteps.values());
	}

}
