/*
 * JPA entity for one catalog row, linking to its parent only by id. categoryId comes from the
 * database identity column, so it is null on a new object until it is persisted.
 */
package com.raldaro.questai.domain.businessterm.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Maps one row of BG_CATEGORIES (a business glossary catalog).
 */
@Entity
@Table(name = "BG_CATEGORIES")
public class Category {

    /**
     * updatable = false keeps a changed id out of UPDATE statements.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CATEGORY_ID", updatable = false, nullable = false)
    private Long categoryId;

    /**
     * Required, at most 512 characters.
     */
    @Column(name = "CATEGORY_NAME", nullable = false, length = 512)
    private String categoryName;

    /**
     * Nullable plain id with no relation mapping, so no parent row is joined or loaded.
     */
    @Column(name = "PARENT_CATEGORY_ID")
    private Long parentCategoryId;

    // Getters and Setters
    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(Long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
}
