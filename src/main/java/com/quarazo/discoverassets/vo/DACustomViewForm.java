package com.quarazo.discoverassets.vo;

/**
 * A saved custom view of Discover Assets: a named search criteria (JSON text), shared with all
 * users or kept for its creator.
 */
public class DACustomViewForm {

	private String id;
	private String name;
	private String description;
	/**
	 * The search criteria as JSON text, stored and returned without parsing.
	 */
	private String criteria;
	/**
	 * A text flag, not a boolean. Nothing here maps its values to shared or private, so they pass
	 * through as they were set.
	 */
	private String isForAllUsers;
	private String createdBy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getIsForAllUsers() {
		return isForAllUsers;
	}

	public void setIsForAllUsers(String isForAllUsers) {
		this.isForAllUsers = isForAllUsers;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
