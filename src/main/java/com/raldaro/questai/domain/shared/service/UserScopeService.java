package com.raldaro.questai.domain.shared.service;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.questai.domain.businessterm.entity.Category;
import com.raldaro.questai.domain.businessterm.repository.CategoryRepository;
import com.raldaro.questai.domain.shared.entity.AdsObjectToObjectScopeEntity;
import com.raldaro.questai.domain.shared.entity.UserAssignedRoleEntity;
import com.raldaro.questai.domain.shared.repository.AdsObjectToObjectScopeRepository;
import com.raldaro.questai.domain.shared.repository.UserAssignedRoleRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service to compute accessible metadata scopes for a user.
 * Categories and environments are resolved both from direct user scopes and from
 * the scopes of the user's roles; categories additionally cascade to all subcategories.
 */
@Service
public class UserScopeService {

    private final CategoryRepository categoryRepository;
    private final AdsObjectToObjectScopeRepository adsObjectToObjectScopeRepository;
    private final UserAssignedRoleRepository userAssignedRoleRepository;

    @Autowired
    public UserScopeService(CategoryRepository categoryRepository,
                           AdsObjectToObjectScopeRepository adsObjectToObjectScopeRepository,
                            UserAssignedRoleRepository userAssignedRoleRepository) {
        this.categoryRepository = categoryRepository;
        this.adsObjectToObjectScopeRepository = adsObjectToObjectScopeRepository;
        this.userAssignedRoleRepository = userAssignedRoleRepository;
    }

    /**
     * Gets all category IDs accessible to a specific user through direct category scoping.
     * This includes:
     * 1. Categories directly assigned to the user
     * 2. All subcategories cascading from those assigned categories
     *
     * @param userId The user ID (e.g., "admin", "john.doe")
     * @return List of accessible category IDs from direct user scoping
     */
    public List<Long> getAccessibleCategoryIdsForUser(String userId) {
        // Get ObjectType IDs for lookup
        long userObjectTypeId = Long.parseLong(AMMObjectTypes.ADS_USER_ID);
        long categoryObjectTypeId = Long.parseLong(AMMObjectTypes.BGM_TERM_CATALOG_ID);

        // Get assigned category scopes (direct user-to-category mappings)
        List<AdsObjectToObjectScopeEntity> assignedScopes = adsObjectToObjectScopeRepository
                .findByIdObjectTypeIdAndIdScopeObjectTypeIdAndIdScopeObjectId(
                        Long.toString(categoryObjectTypeId),
                        Long.toString(userObjectTypeId),
                        userId
                );

        Set<Long> allCategoryIds = new HashSet<>();

        // For each assigned category, add it and all its descendants
        for (AdsObjectToObjectScopeEntity scope : assignedScopes) {
            try {
                // The scope row stores the object ID as a string; a value such as "12a" throws
                // NumberFormatException and only that row is skipped, not the whole lookup.
                Long assignedCategoryId = Long.valueOf(scope.getId().getObjectId());

                // Add the assigned category itself
                allCategoryIds.add(assignedCategoryId);

                // Add all descendant categories (cascading)
                Set<Long> descendantIds = getAllDescendantCategoryIds(assignedCategoryId);
                allCategoryIds.addAll(descendantIds);

            } catch (NumberFormatException e) {
                // Skip invalid IDs
                continue;
            }
        }

        // The result is a fresh list on each call, with no particular order, because it is copied
        // from a HashSet.
        return new ArrayList<>(allCategoryIds);
    }

    /**
     * Recursively gets all descendant category IDs for a given parent category.
     *
     * @param parentCategoryId The parent category ID to find descendants for
     * @return Set of all descendant category IDs
     */
    private Set<Long> getAllDescendantCategoryIds(Long parentCategoryId) {
        // Descendants are accumulated in a set, so a category reachable along two paths is listed
        // once. The recursion has no visited check: a parent link that loops back to an ancestor
        // recurses until the stack overflows. Each level issues one repository query per child, so
        // an N-node subtree costs N+1 queries.
        Set<Long> descendantIds = new HashSet<>();

        // Find all direct children of this category
        List<Category> children = categoryRepository.findByParentCategoryId(parentCategoryId);

        for (Category child : children) {
            // Add the child itself
            descendantIds.add(child.getCategoryId());

            // Recursively add all descendants of the child
            Set<Long> childDescendants = getAllDescendantCategoryIds(child.getCategoryId());
            descendantIds.addAll(childDescendants);
        }

        return descendantIds;
    }

    /**
     * Resolve category IDs accessible to a user via roles.
     * Cascades each mapped category to its descendants.
     */
    public List<Long> getAccessibleCategoryIdsByRole(String userId) {
        long categoryObjectTypeId = Long.parseLong(AMMObjectTypes.BGM_TERM_CATALOG_ID);
        long roleObjectTypeId = Long.parseLong(AMMObjectTypes.ADS_SECURITY_ROLE_ID);

        // Fetch user's roles
        List<String> roleIds = getUserRoleIds(userId);
        // An empty role list returns early so the IN query is never issued with an empty
        // collection.
        if (roleIds.isEmpty()) {
            return new ArrayList<>();
        }

        // One IN query covers every role of the user, instead of one query per role.
        List<AdsObjectToObjectScopeEntity> roleScopes = adsObjectToObjectScopeRepository
                .findByIdObjectTypeIdAndIdScopeObjectTypeIdAndIdScopeObjectIdIn(
                        Long.toString(categoryObjectTypeId),
                        Long.toString(roleObjectTypeId),
                        roleIds
                );

        Set<Long> allCategoryIds = new HashSet<>();
        for (AdsObjectToObjectScopeEntity scope : roleScopes) {
            try {
                // Same parsing rule as the direct path: a non-numeric object ID drops that row
                // silently and leaves the remaining scopes intact.
                Long assignedCategoryId = Long.valueOf(scope.getId().getObjectId());
                allCategoryIds.add(assignedCategoryId);
                allCategoryIds.addAll(getAllDescendantCategoryIds(assignedCategoryId));
            } catch (NumberFormatException ignored) { }
        }
        return new ArrayList<>(allCategoryIds);
    }

    /**
     * Combined accessible category IDs: union of direct assignments/cascades and role-based assignments/cascades.
     */
    public List<Long> getUserAccessibleCategoryIds(String userId) {
        // The insertion-ordered set puts direct IDs before role IDs and drops an ID present in
        // both, e.g. direct [3, 5] and role [5, 9] give [3, 5, 9]. Each half comes from a HashSet,
        // so the order inside each half is not stable.
        LinkedHashSet<Long> result = new LinkedHashSet<>();
        result.addAll(getAccessibleCategoryIdsForUser(userId));
        result.addAll(getAccessibleCategoryIdsByRole(userId));
        return new ArrayList<>(result);
    }

    /**
     * Resolve role IDs for a user.
     */
    private List<String> getUserRoleIds(String userId) {
        // distinct() keeps a role assigned twice to the same user from appearing twice in the IN
        // list.
        List<UserAssignedRoleEntity> userRoles = userAssignedRoleRepository.findByUserId(userId);
        return userRoles.stream()
                .map(UserAssignedRoleEntity::getRoleId)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Gets all environment IDs accessible to a specific user through direct environment scoping.
     * Note: Environments don't have hierarchical relationships, so no cascading is needed.
     *
     * @param userId The user ID (e.g., "admin", "john.doe")
     * @return List of accessible environment IDs from direct user scoping
     */
    public List<Long> getAccessibleEnvironmentIdsForUser(String userId) {
        // Get ObjectType IDs for lookup
        Long userObjectTypeId = Long.parseLong(AMMObjectTypes.ADS_USER_ID);
        Long environmentObjectTypeId = Long.parseLong(AMMObjectTypes.SM_ENVIRONMENT_ID);

        // Get assigned environment scopes (direct user-to-environment mappings)
        List<AdsObjectToObjectScopeEntity> assignedScopes = adsObjectToObjectScopeRepository
                .findByIdObjectTypeIdAndIdScopeObjectTypeIdAndIdScopeObjectId(
                        environmentObjectTypeId.toString(),
                        userObjectTypeId.toString(),
                        userId
                );

        // Environments are added flat with no descendant expansion; only categories cascade.
        Set<Long> allEnvironmentIds = new HashSet<>();

        // Add all assigned environments (no cascading needed for environments)
        for (AdsObjectToObjectScopeEntity scope : assignedScopes) {
            try {
                Long assignedEnvironmentId = Long.valueOf(scope.getId().getObjectId());
                allEnvironmentIds.add(assignedEnvironmentId);
            } catch (NumberFormatException e) {
                // Skip invalid IDs
                continue;
            }
        }

        return new ArrayList<>(allEnvironmentIds);
    }

    /**
     * Gets all environment IDs accessible to a specific user through role-based scoping.
     * This includes environments scoped to any of the user's roles.
     *
     * @param userId The user ID (e.g., "admin", "john.doe")
     * @return List of accessible environment IDs based on user's roles
     */
    public List<Long> getAccessibleEnvironmentIdsByRole(String userId) {
        // Get ObjectType IDs for lookup
        long environmentObjectTypeId = Long.parseLong(AMMObjectTypes.SM_ENVIRONMENT_ID);
        long roleObjectTypeId = Long.parseLong(AMMObjectTypes.ADS_SECURITY_ROLE_ID);

        // First, get all roles assigned to the user
        List<String> roleIds = getUserRoleIds(userId);

        // Same early return as for categories: no roles means no role-scoped environments and no
        // query.
        if (roleIds.isEmpty()) {
            return new ArrayList<>();
        }

        // Get all environment scopes that are assigned to any of the user's roles
        List<AdsObjectToObjectScopeEntity> roleScopes = adsObjectToObjectScopeRepository
                .findByIdObjectTypeIdAndIdScopeObjectTypeIdAndIdScopeObjectIdIn(
                        Long.toString(environmentObjectTypeId),
                        Long.toString(roleObjectTypeId),
                        roleIds
                );

        Set<Long> allEnvironmentIds = new HashSet<>();

        // Add all environments scoped to user's roles
        for (AdsObjectToObjectScopeEntity scope : roleScopes) {
            try {
                Long assignedEnvironmentId = Long.valueOf(scope.getId().getObjectId());
                allEnvironmentIds.add(assignedEnvironmentId);
            } catch (NumberFormatException e) {
                // Skip invalid IDs
                continue;
            }
        }

        return new ArrayList<>(allEnvironmentIds);
    }

    /**
     * Combined accessible environment IDs: union of direct user assignments and role-based assignments.
     *
     * @param userId The user ID
     * @return Combined list of unique accessible environment IDs
     */
    public List<Long> getUserAccessibleEnvironmentIds(String userId) {
        // Direct environments come first, then role environments not already present; duplicates
        // across the two sources are kept once.
        LinkedHashSet<Long> result = new LinkedHashSet<>();
        result.addAll(getAccessibleEnvironmentIdsForUser(userId));
        result.addAll(getAccessibleEnvironmentIdsByRole(userId));
        return new ArrayList<>(result);
    }
}
