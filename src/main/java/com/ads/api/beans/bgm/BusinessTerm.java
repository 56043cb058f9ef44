package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A business term of the glossary (node type BGM_TERM), with its notes.
 */
@XmlRootElement(name = "businessTerm")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessTerm extends BusinessObject {

	private String notes;

	public BusinessTerm() {
		// Fixes the node type to BGM_TERM; JAXB builds the bean through this no-argument
		// constructor.
		super(Node.NodeType.BGM_TERM);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
