/*
 * Mutable holder for a specification copy operation. It carries the source node and name, three
 * fields ending in RB, e-mail comment and send-mail settings, the new name, operation type and
 * form data, and result status and message. Every field is a String, including those that read
 * like flags, so option values travel as text. All fields start non-null, mostly "", so getters
 * return "" rather than null until a setter stores null. Without a toString override, printing an
 * instance shows only Object's default class-and-hash form.
 */
package com.ads.requirementsmanager.vo;

public class SpecificationsCopyVo {
	private String srcNodeId = "";
	private String specificationName = "";
	/**
	 * The three RB fields are independent strings, and nothing here makes them mutually exclusive,
	 * so several can hold values at once.
	 */
	private String newSpecificationRB = "";
	private String newVersionRB = "";
	private String renameSpecificationNameRB = "";

	private String copySpecificationEmailComments = "";
	private String sendMailOnCopy = "";

	private String newSpecificationName = "";
	private String srcSpecificationExisted = "";

	private String operationType = "";
	private String operationFormData = "";
	/**
	 * resultStatus and resultMessage start empty, which is also what a caller sees when no result
	 * has been written.
	 */
	private String resultStatus = "";
	private String resultMessage = "";
	/**
	 * projectHirchy is plain text, with no structure imposed or checked here.
	 */
	private String projectHirchy = "";
	private String specificationCopyDesc = "";
	private String isSpecificationIllegal = "";
	/**
	 * Starts at "1.00", the same default text as Specification.specificationVersion, though the
	 * two are separate fields with no link.
	 */
	private String specVersion = "1.00";
	/**
	 * mailComments and copySpecificationEmailComments are separate fields, and setting one does
	 * not touch the other.
	 */
	private String mailComments = "";

	public String getSrcNodeId() {
		return srcNodeId;
	}

	public void setSrcNodeId(String srcNodeId) {
		this.srcNodeId = srcNodeId;
	}

	public String getSpecificationName() {
		return specificationName;
	}

	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

	public String getNewSpecificationRB() {
		return newSpecificationRB;
	}

	public void setNewSpecificationRB(String newSpecificationRB) {
		this.newSpecificationRB = newSpecificationRB;
	}

	public String getNewVersionRB() {
		return newVersionRB;
	}

	public void setNewVersionRB(String newVersionRB) {
		this.newVersionRB = newVersionRB;
	}

	public String getRenameSpecificationNameRB() {
		return renameSpecificationNameRB;
	}

	public void setRenameSpecificationNameRB(String renameSpecificationNameRB) {
		this.renameSpecificationNameRB = renameSpecificationNameRB;
	}

	public String getCopySpecificationEmailComments() {
		return copySpecificationEmailComments;
	}

	public void setCopySpecificationEmailComments(String copySpecificationEmailComments) {
		this.copySpecificationEmailComments = copySpecificationEmailComments;
	}

	public String getSendMailOnCopy() {
		return sendMailOnCopy;
	}

	public void setSendMailOnCopy(String sendMailOnCopy) {
		this.sendMailOnCopy = sendMailOnCopy;
	}

	public String getNewSpecificationName() {
		return newSpecificationName;
	}

	public void setNewSpecificationName(String newSpecificationName) {
		this.newSpecificationName = newSpecificationName;
	}

	public String getSrcSpecificationExisted() {
		return srcSpecificationExisted;
	}

	public void setSrcSpecificationExisted(String srcSpecificationExisted) {
		this.srcSpecificationExisted = srcSpecificationExisted;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getOperationFormData() {
		return operationFormData;
	}

	public void setOperationFormData(String operationFormData) {
		this.operationFormData = operationFormData;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getProjectHirchy() {
		return projectHirchy;
	}

	public void setProjectHirchy(String projectHirchy) {
		this.projectHirchy = projectHirchy;
	}

	public String getSpecificationCopyDesc() {
		return specificationCopyDesc;
	}

	public void setSpecificationCopyDesc(String specificationCopyDesc) {
		this.specificationCopyDesc = specificationCopyDesc;
	}

	public String getIsSpecificationIllegal() {
		return isSpecificationIllegal;
	}

	public void setIsSpecificationIllegal(String isSpecificationIllegal) {
		this.isSpecificationIllegal = isSpecificationIllegal;
	}

	public String getSpecVersion() {
		return specVersion;
	}

	public void setSpecVersion(String specVersion) {
		this.specVersion = specVersion;
	}

	public String getMailComments() {
		return mailComments;
	}

	public void setMailComments(String mailComments) {
		this.mailComments = mailComments;
	}
}
