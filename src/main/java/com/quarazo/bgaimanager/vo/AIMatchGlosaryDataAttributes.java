/*
 * Carries one glossary entry as an int id with its name, acronym name and definition text; plain
 * getters and setters with no checks, so unset strings stay null and an unset id stays 0.
 */
package com.quarazo.bgaimanager.vo;

public class AIMatchGlosaryDataAttributes {
	private int id;
	private String name;
	private String acronymName;
	private String definition;
	public int getId() {
		return id;
	}
	public void setId(int Id) {
		this.id = Id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAcronymName() {
		return acronymName;
	}
	public void setAcronymName(String acronymName) {
		this.acronymName = acronymName;
	}
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}

}
