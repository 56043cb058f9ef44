package com.ads.workflowmanager.form;

/**
 * A trigger or action of a workflow stage (row of the workflow trigger/action table: WFTA_ID, NAME,
 * TITLE, STATUS_TITLE, DESCRIPTION, the script FILENAME and its METHOD).
 */
public class WorkflowTriggerActionForm {

	/**
	 * WFTA_ID of the row; 0 until set.
	 */
	private int id;
	private String name;
	private String title;
	/**
	 * STATUS_TITLE of the row, kept apart from title.
	 */
	private String statusTitle;
	private String description;
	/**
	 * FILENAME: the script file that holds the trigger or action.
	 */
	private String fileName;
	/**
	 * METHOD: the function of that script to run.
	 */
	private String method;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
