/*
 * Holds one artifact as it appears inside a specification, as a mutable bean. It records the ids
 * of the specification artifact, its specification, its template and its artifact, plus a path,
 * KeyValue pairs, project and subject names, an AuditHistory and mail comments. The string fields
 * start as empty strings, the ints start at 0, and the list and audit history start as null.
 * RQMArtifactForm keeps lists of these objects, and toString summarizes the name and three of the
 * ids.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class RQMSpecificationArtifactForm {

    /**
     * The empty-string defaults let a fresh form be read without null checks; any setter may still
     * store null.
     */
    private String specificationArtifactName = "";
    private String description = "";
    private int specificationArtifactId;
    private int specificationId;
    private int specificationTemplateId;
    private int artifactId;
    /**
     * Kept as free text; this class neither builds it nor checks it against projectName or
     * subjectName.
     */
    private String path = "";
    /**
     * Unlike the string fields, this list has no default and is null until setKeyValuesVos is
     * called.
     */
    private List<KeyValue> keyValuesVos;
    private String projectName = "";
    private String subjectName = "";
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
    
    public String getMailComments() {
        return mailComments;
    }

    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }

    @Override
    public String toString() {
        // Writes the name and three ids as quoted values, and a null name becomes an empty string.
        // For example, id 7, specification 2 and artifact 4 with a null name give
        // {"specificationArtifactName":"", "specificationArtifactId":"7", "specificationId":"2",
        // "artifactId":"4"}. The template id, path and names are left out.
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        buffer.append("\"specificationArtifactName\":\"");
        buffer.append(specificationArtifactName == null ? "" : specificationArtifactName);
        buffer.append("\", \"specificationArtifactId\":\"");
        buffer.append(specificationArtifactId);
        buffer.append("\", \"specificationId\":\"");
        buffer.append(specificationId);
        buffer.append("\", \"artifactId\":\"");
        buffer.append(artifactId);
        buffer.append("\"}");
        return buffer.toString();
    }
}
