/*
 * Carries a list of Environment records together with the id, name, description and color of a
 * single environment, each held as given with no link between the list and the single-record
 * fields.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

public class EnvironmentForm {
	private ArrayList<Environment> environments;
	private int environmentId;
	private String environmentName;
	private String description;
	private String environmentColor;

	public ArrayList<Environment> getEnvironments() {
		return environments;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list are seen through
	 * getEnvironments; the field is null until this is called.
	 */
	public void setEnvironments(ArrayList<Environment> environments) {
		this.environments = environments;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

}
