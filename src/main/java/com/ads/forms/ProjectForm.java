/*
 * Bundles a project's descriptive fields, its audit fields and an optional attached
 * ProjectDocumentForm in one mutable object. String fields start as empty strings, but
 * projectDocForm starts as null, so a reader of the document form has to handle null before
 * calling its getters. Setters store values as given, with no checks. The document form is held by
 * reference, so a change made to it through either holder is visible through both.
 */
package com.ads.forms;

public class ProjectForm {
	
	private String projectId = "";
	private String projectName = "";
	private String projectCostCenter = "";
	private String projectDescription = "";
	private String projectManagerName = "";
	private String projectITSponserName = "";
	private String projectBusinessSponcerName = "";
	private String createdBy = "";
	private String createdDateTime = "";
	private String lastModifiedBy = "";	
	private String lastModifiedDateTime = "";
	private String projectETL = "";
	/**
	 * Held as text rather than a boolean, and returned exactly as the caller set it.
	 */
	private String showNullValue = "";
	/**
	 * Unlike the string fields, it starts null, so a project without an attached document form
	 * returns null from getProjectDocForm.
	 */
	private ProjectDocumentForm projectDocForm = null;
	
	public String getProjectName() {
		return projectName;
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public String getProjectCostCenter() {
		return projectCostCenter;
	}
	
	public void setProjectCostCenter(String projectCostCenter) {
		this.projectCostCenter = projectCostCenter;
	}
	
	public String getProjectDescription() {
		return projectDescription;
	}
	
	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}
	
	public String getProjectManagerName() {
		return projectManagerName;
	}
	
	public void setProjectManagerName(String projectManagerName) {
		this.projectManagerName = projectManagerName;
	}
	
	public String getProjectITSponserName() {
		return projectITSponserName;
	}
	
	public void setProjectITSponserName(String projectITSponserName) {
		this.projectITSponserName = projectITSponserName;
	}
	
	public String getProjectBusinessSponcerName() {
		return projectBusinessSponcerName;
	}
	
	public void setProjectBusinessSponcerName(String projectBusinessSponcerName) {
		this.projectBusinessSponcerName = projectBusinessSponcerName;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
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

	/**
	 * The parameter is named modifiedBy but the value goes into lastModifiedBy; the date-time
	 * setter below follows the same pattern.
	 */
	public void setLastModifiedBy(String modifiedBy) {
		this.lastModifiedBy = modifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String modifiedDateTime) {
		this.lastModifiedDateTime = modifiedDateTime;
	}
	
	public ProjectDocumentForm getProjectDocForm() {
		return projectDocForm;
	}

	public void setProjectDocForm(ProjectDocumentForm projectDocForm) {
		// Keeps the caller's instance rather than a copy; passing null detaches the document form.
		this.projectDocForm = projectDocForm;
	}


	public String getProjectETL() {
		return projectETL;
	}


	public void setProjectETL(String projectETL) {
		this.projectETL = projectETL;
	}


	public String getShowNullValue() {
		return showNullValue;
	}


	public void setShowNullValue(String showNullValue) {
		this.showNullValue = showNullValue;
	}

	

}
