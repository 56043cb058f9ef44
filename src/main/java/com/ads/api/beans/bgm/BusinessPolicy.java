/*
 * Carries the policy-only values on top of the shared BusinessObject fields. Its no-argument
 * constructor hands BGM_POLICY up, so every instance is typed as a policy. Field access makes JAXB
 * bind the private fields directly, so the XML element names follow the field names.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A business policy of the glossary (node type BGM_POLICY), with its notes and validity.
 */
@XmlRootElement(name = "businessPolicy")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessPolicy extends BusinessObject {

	private String notes;

	private String validity;

	/**
	 * Start and end dates are plain text: nothing here parses them or compares one with the other,
	 * and both stay null until set.
	 */
	private String startDate;

	private String endDate;

	public BusinessPolicy() {
		super(Node.NodeType.BGM_POLICY);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
