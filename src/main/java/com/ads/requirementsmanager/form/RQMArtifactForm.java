/*
 * Holds one artifact node of a requirements model as a mutable bean. It carries scalar ids and
 * flags, plus three lists: subArtifacts holds further RQMArtifactForm instances, so one object can
 * root a tree; specificationArtifacts holds RQMSpecificationArtifactForm entries; keyValuesVos
 * holds KeyValue pairs. Each accessor reads or writes its private field directly, with no
 * validation and no copying, so callers share whatever list or AuditHistory reference they pass
 * in. toString summarizes only the scalar fields.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class RQMArtifactForm {

    private int artifactId;
    private String artifactName;
    private String artifactDescription;
    /**
     * Like the other int ids here, this is 0 until a setter runs, and nothing in this class checks
     * that it names a real artifact.
     */
    private int parentArtifactId;
    /**
     * Stored as a bare int, and this class gives its values no meaning or range check.
     */
    private int treeNodePolicy;
    private int specificationTemplateId;
    private boolean supportDocumentUpload;
    private boolean enableDescription;
    /**
     * Children of the same type, so nesting can go to any depth; it is null, not an empty list,
     * until setSubArtifacts is called, so callers must check before iterating.
     */
    private List<RQMArtifactForm> subArtifacts;
    /**
     * Null until set; the list reference is kept as given, so changes made through it by the
     * caller show up here.
     */
    private List<RQMSpecificationArtifactForm> specificationArtifacts;
    private List<KeyValue> keyValuesVos;
    private AuditHistory auditHistory;
    /**
     * Unlike the string fields of the sibling forms, this has no default and starts as null.
     */
    private String mailComments;

    public int getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public String getArtifactDescription() {
        return artifactDescription;
    }

    public void setArtifactDescription(String artifactDescription) {
        this.artifactDescription = artifactDescription;
    }

    public int getParentArtifactId() {
        return parentArtifactId;
    }

    public void setParentArtifactId(int parentArtifactId) {
        this.parentArtifactId = parentArtifactId;
    }

    public int getTreeNodePolicy() {
        return treeNodePolicy;
    }

    public void setTreeNodePolicy(int treeNodePolicy) {
        this.treeNodePolicy = treeNodePolicy;
    }

    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    public boolean isSupportDocumentUpload() {
        return supportDocumentUpload;
    }

    public void setSupportDocumentUpload(boolean supportDocumentUpload) {
        this.supportDocumentUpload = supportDocumentUpload;
    }

    public boolean isEnableDescription() {
        return enableDescription;
    }

    public void setEnableDescription(boolean enableDescription) {
        this.enableDescription = enableDescription;
    }

    public List<RQMArtifactForm> getSubArtifacts() {
        return subArtifacts;
    }

    public void setSubArtifacts(List<RQMArtifactForm> subArtifacts) {
        this.subArtifacts = subArtifacts;
    }

    public List<RQMSpecificationArtifactForm> getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(List<RQMSpecificationArtifactForm> specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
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
        // Every value is written inside quotes, numbers and booleans included. For example, id 5,
        // a null name, parent 0, policy 1, template 2, upload true and description false give
        // {"artifactId":"5", "artifactName":"", "parentArtifactId":"0", "treeNodePolicy":"1",
        // "specificationTemplateId":"2", "supportDocumentUpload":"true",
        // "enableDescription":"false"}.
        StringBuilder buffer = new StringBuilder();
        buffer.append("{");
        buffer.append("\"artifactId\":\"");
        buffer.append(artifactId);
        buffer.append("\", \"artifactName\":\"");
        // A null name is written as an empty string instead of the text null that
        // StringBuilder.append would otherwise produce.
        buffer.append(artifactName == null ? "" : artifactName);
        buffer.append("\", \"parentArtifactId\":\"");
        buffer.append(parentArtifactId);
        buffer.append("\", \"treeNodePolicy\":\"");
        buffer.append(treeNodePolicy);
        buffer.append("\", \"specificationTemplateId\":\"");
        buffer.append(specificationTemplateId);
        buffer.append("\", \"supportDocumentUpload\":\"");
        buffer.append(supportDocumentUpload);
        buffer.append("\", \"enableDescription\":\"");
        buffer.append(enableDescription);
        // The description, lists, key values, audit history and mail comments are left out, so
        // printing a large tree never recurses into its children.
        buffer.append("\"}");
        return buffer.toString();
    }

}
