/*
 * Holds one column search result: ids, name, owning table, environment and system names, text
 * fields and lists of tag and classification names. It has only getters and setters.
 */
package com.raldaro.questai.domain.column.dto;

import java.util.List;

/**
 * One column row of a filtered column search (ColumnRepositoryCustom.findByFilterDTO); properties are filled by name from the selected fields, tags and classifications collect one entry per association.
 */
public class SMColumnDTO {

    private Long id;
    /**
     * Boxed Long, so an unset type stays null instead of 0.
     */
    private Long objectTypeId;
    private String name;
    /**
     * The owning table's name as text, not a table object.
     */
    private String table;
    private String environment;
    private String system;
    private String definition;
    private String comments;
    private String logicalName;
    /**
     * Null until set; callers must handle both null and an empty list.
     */
    private List<String> tags;
    private List<String> classifications;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(Long objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        // Keeps the caller's list itself, so later changes to that list show here.
        this.tags = tags;
    }

    public List<String> getClassifications() {
        return classifications;
    }

    public void setClassifications(List<String> classifications) {
        // Same as tags: no copy is made.
        this.classifications = classifications;
    }
}
