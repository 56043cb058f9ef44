/*
 * Holds one step's number, texts and audit values; the strings are null until set, and nothing
 * here checks them or links them to one another.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * One validation step of a test case as the test case reports show it; the report reads it through its getters.
 */
public class ValidationStepsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * stepNumber is a primitive int, so a step whose number was never set reads as 0 rather than
	 * null, and all such steps share 0; the test case's step list keeps insertion order and does
	 * not sort by this value.
	 */
	private int stepNumber;
	private String description;
	private String expectedResult;
	private String actualResult;
	/**
	 * Status is free text with no fixed set of values here, so a report comparing it must match
	 * the exact spelling and case that was stored.
	 */
	private String status;
	private String comments;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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


}
