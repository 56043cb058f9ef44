package com.raldaro.questai.domain.businessterm.repository;

import com.raldaro.questai.domain.businessterm.entity.Category;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CategoryRepository extends JpaRepository<Category, Long> {

    /**
     * Find all categories by parent category ID.
     * @param parentCategoryId the parent category ID
     * @return list of child categories
     */
    List<Category> findByParentCategoryId(Long parentCategoryId);

    /**
     * Find category by name.
     * @param categoryName the category name
     * @return the category
     */
    Category findByCategoryName(String categoryName);

    /**
     * Case-insensitive substring, prefix and suffix lookups by category name.
     */
    List<Category> findByCategoryNameContainingIgnoreCase(String categoryName);
    List<Category> findByCategoryNameStartingWithIgnoreCase(String categoryName);
    List<Category> findByCategoryNameEndingWithIgnoreCase(String categoryName);
}
