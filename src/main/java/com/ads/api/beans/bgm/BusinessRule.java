/*
 * Adds notes and an objective to the shared BusinessObject fields. The no-argument constructor
 * passes BGM_RULE up, so every instance is typed as a rule, and with field access JAXB binds the
 * two private fields directly.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A business rule of the glossary (node type BGM_RULE), with its notes and objective.
 */
@XmlRootElement(name = "businessRule")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessRule extends BusinessObject {

	private String notes;

	private String objective;

	public BusinessRule() {
		super(Node.NodeType.BGM_RULE);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getObjective() {
		return objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}
}
