package com.ads.api.beans.common;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A sensitive-data (SDI) classification attached to a system, environment, table, column or
 * business object: the id and name of a row of SM_CLASSIFICATION_SDI and the description given for
 * the object.
 */
@XmlRootElement(name = "sdiClassification")
@XmlAccessorType(XmlAccessType.FIELD)
public class SDIClassification {

	private int id;

	/**
	 * SMColumn.setSDIClassifications matches classifications by this name, trimmed, so two with
	 * the same name replace each other.
	 */
	@Schema(description = "SDI classification name", example = " ")
	private String name;

	@Schema(example = " ", nullable = true)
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Leaves out the id and prints a null name or description as the word null.
		return "{ SDI Classification :\"" + name + "\", Description : \"" + description + "\"}";
	}
}
