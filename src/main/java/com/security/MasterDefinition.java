/*
 * Plain holder for one master definition, with a getter and a setter per field and no validation.
 */
package com.security;

/**
 * A master definition (row of MT_DEFINITION: MTD_ID, MTD_NAME, MTD_DESC, ADS_MODULE).
 */
public class MasterDefinition {
	/**
	 * An id that was never set stays 0, the int default.
	 */
	private int id;
	private String name;
	private String description;
	private String module;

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

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
}
