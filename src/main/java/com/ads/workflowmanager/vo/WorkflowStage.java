/*
 * A mutable bean for one stage. Its accessors read and write fields directly, and the int flags
 * are never checked to hold only 1 or 0.
 */
package com.ads.workflowmanager.vo;

import java.util.List;

/**
 * A workflow stage (status) of a module: name, title, description, order, thumbnail image, the
 * roles that may act in it, and its valid (1/0) and system-based (1/0) flags.
 */
public class WorkflowStage {

	private int id;
	private String name;
	private String title;
	private String description;
	private int moduleId;
	/**
	 * Stored as given, so duplicate or missing positions among stages are not rejected here.
	 */
	private int order;
	/**
	 * The setter keeps the caller's array and the getter returns that same array, so writing into
	 * either one changes the stage's image bytes.
	 */
	private byte[] thumbnail;
	private List<String> stageRoles;
	/**
	 * Defaults to 0, so a stage built without setValid reads as not valid. systembased likewise
	 * defaults to 0.
	 */
	private int valid;
	private int systembased;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public List<String> getStageRoles() {
		return stageRoles;
	}

	public void setStageRoles(List<String> stageRoles) {
		this.stageRoles = stageRoles;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public int getSystembased() {
		return systembased;
	}

	public void setSystembased(int systembased) {
		this.systembased = systembased;
	}
}
