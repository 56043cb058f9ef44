/*
 * Mutable value object that ties one named artifact entry to a specification, a specification
 * template and an artifact by their int ids. It also carries a path string, KeyValue entries,
 * audit history and mail comments. Fields are plain properties with no validation. Ints read 0 and
 * strings "" until set, while keyValuesVos and auditHistory start null.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class SpecificationArtifact {
	private String specificationArtifactName = "";
	private String description = "";
	/**
	 * The four ids are independent primitives, and 0 is both the default and a storable value.
	 */
	private int specificationArtifactId;
	private int specificationId;
	private int specificationTemplateId;
	private int artifactId;
	private String path = "";

	private List<KeyValue> keyValuesVos;
	private AuditHistory auditHistory;
	private String mailComments = "";

	public String getSpecificationArtifactName() {
		return specificationArtifactName;
	}

	public void setSpecificationArtifactName(String specificationArtifactName) {
		this.specificationArtifactName = specificationArtifactName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSpecificationArtifactId() {
		return specificationArtifactId;
	}

	public void setSpecificationArtifactId(int specificationArtifactId) {
		this.specificationArtifactId = specificationArtifactId;
	}

	public int getSpecificationId() {
		return specificationId;
	}

	public void setSpecificationId(int specificationId) {
		this.specificationId = specificationId;
	}

	public int getSpecificationTemplateId() {
		return specificationTemplateId;
	}

	public void setSpecificationTemplateId(int specificationTemplateId) {
		this.specificationTemplateId = specificationTemplateId;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<KeyValue> getKeyValuesVos() {
		return keyValuesVos;
	}

	public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
		this.keyValuesVos = keyValuesVos;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getMailComments() {
		return mailComments;
	}

	public void setMailComments(String mailComments) {
		this.mailComments = mailComments;
	}

	@Override
	public String toString() {
		// Only the name (null shown as empty), its own id, specificationId and artifactId are
		// printed, each quoted. A fresh instance gives {"specificationArtifactName":"",
		// "specificationArtifactId":"0", "specificationId":"0", "artifactId":"0"}.
		return "{" + "\"specificationArtifactName\":\""
				+ (this.specificationArtifactName == null ? "" : this.specificationArtifactName) + "\""
				+ ", \"specificationArtifactId\":\""
				+ this.specificationArtifactId + "\"" + ", \"specificationId\":\""
				+ this.specificationId + "\"" + ", \"artifactId\":\""
				+ this.artifactId + "\"" + "}";
	}
}
