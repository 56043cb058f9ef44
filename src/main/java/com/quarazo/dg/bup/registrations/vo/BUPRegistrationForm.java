/*
 * Holds an id, URL, name, description and audit history for a registration, with plain getters and
 * setters; the strings start empty, the id at zero and the audit history null. toString renders
 * the four scalar fields as a JSON-like object.
 */
package com.quarazo.dg.bup.registrations.vo;

import com.ads.api.beans.common.AuditHistory;

public class BUPRegistrationForm {

	private int id = 0;
	private String url = "";
	private String name = "";
	private String description = "";
	private AuditHistory auditHistory = null;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		// The id is quoted like the strings, so id 7 renders as "id":"7"; auditHistory is not
		// written out.
		out.append("\"id\":\"").append(this.id).append("\", ");
		out.append("\"url\":\"").append(this.url).append("\", ");
		out.append("\"name\":\"").append(this.name).append("\", ");
		out.append("\"description\":\"").append(this.description).append("\"");

		out.append("}");

		return out.toString();
	}

}
