/*
 * Holds one business term search result: ids, name, catalog data, free-text fields and lists of
 * tag and classification names. It has no behaviour beyond getters and setters.
 */
package com.raldaro.questai.domain.businessterm.dto;

import java.util.List;

/**
 * One business term row of a filtered term search (BusinessTermRepositoryCustom.findByFilterDTO); properties are filled by name from the selected fields, tags and classifications collect one entry per association.
 */
public class BusinessTermDTO {

    private Long id;
    /**
     * Boxed Long, so an unset type stays null rather than 0.
     */
    private Long objectTypeId;
    private String name;
    private String catalog;
    /**
     * Catalog id kept beside the catalog name and path, so no lookup is needed.
     */
    private Long categoryId;
    /**
     * Separate from catalog: catalog is one name, this holds the full path text.
     */
    private String catalogPath;
    private String definition;
    private String description;
    private String notes;
    /**
     * Starts null, not empty; callers must handle both null and an empty list.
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

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCatalogPath() {
        return catalogPath;
    }

    public void setCatalogPath(String catalogPath) {
        this.catalogPath = catalogPath;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        // Stores the caller's list itself, so later changes to that list show here.
        this.tags = tags;
    }

    public List<String> getClassifications() {
        return classifications;
    }

    public void setClassifications(List<String> classifications) {
        // Same as tags: the given list is kept, not copied.
        this.classifications = classifications;
    }
}
