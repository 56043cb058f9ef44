/*
 * Resolves categories kept as a parent-linked tree, reading them through CategoryRepository one
 * lookup at a time. The upward walk goes from a category to its root and joins the names with "/".
 * The downward walk gathers a category's id and every descendant id, depth-first, into an
 * insertion-ordered set. The name-based lookups differ only in how they pick the starting
 * categories (exact trimmed name, contains, starts with, ends with) and then share
 * descendantIdsFromCategories, so overlapping matches yield each id once. Blank names give null or
 * an empty list, while the upward walk throws IllegalArgumentException for a category it cannot
 * find.
 */
package com.raldaro.questai.domain.businessterm.service;

import com.raldaro.questai.domain.businessterm.entity.Category;
import com.raldaro.questai.domain.businessterm.repository.CategoryRepository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryService {
    private final CategoryRepository categoryRepository;

    @Autowired
    public CategoryService(CategoryRepository categoryRepository) {
        this.categoryRepository = categoryRepository;
    }

    /**
     * Recurses from the category up through its ancestors, one findById per level, and builds the
     * path root-first on the way back. Example: "Loans" whose parent "Retail" has parent 0 gives
     * "Retail/Loans". An ancestor id that is not found throws, just like the starting id.
     */
    private String buildCategoryPath(Long categoryId) {
        Category category = categoryRepository.findById(categoryId)
                .orElseThrow(() -> new IllegalArgumentException("Category not found: " + categoryId));
        
        Long parentId = category.getParentCategoryId();
        // A null, 0 (a top-level catalog of the repository) or -1 parent marks a root, so the path
        // stops at this category's own name.
        if (parentId == null || parentId == 0 || parentId == -1) {
            return category.getCategoryName();
        }
        
        return buildCategoryPath(parentId) + "/" + category.getCategoryName();
    }

    public String getCategoryPath(Long categoryId) {
        return buildCategoryPath(categoryId);
    }

    /**
     * Trims the name before the exact lookup, so " Retail " finds "Retail". Returns null both for
     * blank input and when no category matches.
     */
    public Long getCategoryIdByName(String categoryName) {
        if (categoryName == null || categoryName.trim().isEmpty()) {
            return null;
        }
        Category category = categoryRepository.findByCategoryName(categoryName.trim());
        return category != null ? category.getCategoryId() : null;
    }

    /**
     * Adds the given category and all nested child category IDs to {@code acc}.
     * Works for 1..N level nesting.
     */
    private void collectDescendants(Long categoryId, Set<Long> acc) {
        // The accumulator doubles as the visited set, so an id reached a second time (a shared
        // child or a loop in the parent links) is not expanded again. Ids go in
        // parent-before-children order.
        if (categoryId == null || acc.contains(categoryId)) {
            return;
        }
        acc.add(categoryId);
        List<Category> children = categoryRepository.findByParentCategoryId(categoryId);
        // A null child list is treated as a leaf.
        if (children == null) {
            return;
        }
        for (Category child : children) {
            collectDescendants(child.getCategoryId(), acc);
        }
    }

    /**
     * The LinkedHashSet keeps insertion order, so the list starts with categoryId followed by its
     * descendants depth-first. A null id gives an empty list.
     */
    public List<Long> getDescendantCategoryIds(Long categoryId) {
        Set<Long> acc = new LinkedHashSet<>();
        collectDescendants(categoryId, acc);
        return new ArrayList<>(acc);
    }

    /**
     * Returns category id for exact name + all nested descendants (1..N levels).
     */
    public List<Long> getDescendantCategoryIdsByName(String categoryName) {
        if (isBlank(categoryName)) {
            return List.of();
        }
        Category category = categoryRepository.findByCategoryName(categoryName.trim());
        // A single exact match is wrapped in a list, and no match becomes null, which the helper
        // turns into an empty list.
        return descendantIdsFromCategories(category == null ? null : List.of(category));
    }

    /**
     * Returns descendants for categories whose name contains {@code namePattern}.
     */
    public List<Long> getDescendantCategoryIdsByNameLike(String namePattern) {
        if (isBlank(namePattern)) {
            return List.of();
        }
        // Unlike the prefix and suffix variants, the pattern is passed untrimmed, so surrounding
        // spaces take part in the match.
        return descendantIdsFromCategories(categoryRepository.findByCategoryNameContainingIgnoreCase(namePattern));
    }

    /**
     * Returns descendants for categories whose name starts with {@code namePrefix}.
     */
    public List<Long> getDescendantCategoryIdsByNameStartsWith(String namePrefix) {
        if (isBlank(namePrefix)) {
            return List.of();
        }
        return descendantIdsFromCategories(
                categoryRepository.findByCategoryNameStartingWithIgnoreCase(namePrefix.trim()));
    }

    /**
     * Returns descendants for categories whose name ends with {@code nameSuffix}.
     */
    public List<Long> getDescendantCategoryIdsByNameEndsWith(String nameSuffix) {
        if (isBlank(nameSuffix)) {
            return List.of();
        }
        return descendantIdsFromCategories(
                categoryRepository.findByCategoryNameEndingWithIgnoreCase(nameSuffix.trim()));
    }

    private boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * One accumulator is shared across all roots. If both "A" and its child "B" match, B's subtree
     * is listed once, in its position under A. Null entries in the list are skipped.
     */
    private List<Long> descendantIdsFromCategories(List<Category> rootCategories) {
        if (rootCategories == null || rootCategories.isEmpty()) {
            return List.of();
        }
        Set<Long> acc = new LinkedHashSet<>();
        for (Category c : rootCategories) {
            if (c != null) {
                collectDescendants(c.getCategoryId(), acc);
            }
        }
        return new ArrayList<>(acc);
    }
}
