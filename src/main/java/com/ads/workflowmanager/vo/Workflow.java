package com.ads.workflowmanager.vo;

/**
 * A workflow: its name and folder, the object types it applies to (ids and names, comma separated)
 * and its description. toString gives the text recorded in the workflow's history.
 */
public class Workflow {

	private int id;
	private String name;
	private int folderId;
	private String folderName;
	/**
	 * Comma-separated ids, such as "3,7". objectTypeName holds the names.
	 */
	private String objectTypeId;
	private String objectTypeName;
	private String description;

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

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// The history text names the folder and object types, not their ids, and leaves out id and
		// folderId. A null field prints as "null".
		return "Workflow Name: " + name + ", Folder: " + folderName + ", Object Types: " + objectTypeName + ", Description: " + description;
	}
}
