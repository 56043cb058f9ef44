/*
 * Builds JPA Criteria queries that filter, page and shape business terms into DTOs, and counts the
 * same filtered set. buildQueryContext turns a BusinessTermFilter into a fresh root, LEFT joins
 * and two predicate lists. applyLogicalMode routes each field predicate to the AND or OR list, and
 * applyCategoryAccessFilter adds its category restriction to the AND list; buildFinalPredicate
 * then merges the two lists. findByFilterDTO runs three queries from one filter: a distinct,
 * ordered page of ids, a detail query over just those ids whose join rows fold into one DTO per
 * term, and countFilteredBusinessTerms for the page total. Category paths are looked up through
 * CategoryService once the DTOs exist.
 */
package com.raldaro.questai.domain.businessterm.repository;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.questai.domain.businessterm.dto.BusinessTermDTO;
import com.raldaro.questai.domain.businessterm.entity.BusinessTerm;
import com.raldaro.questai.domain.businessterm.entity.BusinessTermFilter;
import com.raldaro.questai.domain.businessterm.entity.Category;
import com.raldaro.questai.domain.businessterm.service.CategoryService;
import com.raldaro.questai.domain.shared.entity.AssociationEntity;
import com.raldaro.questai.domain.shared.entity.SDIAssociationsEntity;
import com.raldaro.questai.domain.shared.entity.SDIClassificationsEntity;
import com.raldaro.questai.domain.shared.entity.TagEntity;
import com.raldaro.questai.domain.shared.service.UserScopeService;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository
public class BusinessTermRepositoryImpl implements BusinessTermRepositoryCustom {

    /**
     * Used only to warn about select fields that are not attributes of BusinessTerm.
     */
    private static final Logger logger = LogManager.getLogger(BusinessTermRepositoryImpl.class);

    /**
     * CategoryService resolves catalog names to category ids and ids to display paths;
     * UserScopeService supplies the category ids a non-master user may see.
     */
    private final UserScopeService userScopeService;
    private final CategoryService categoryService;

    /**
     * Attribute names on BusinessTerm, Category and the joined entities, used to build Criteria
     * paths.
     */
    private static final String FIELD_NAME = "name";

    private static final String FIELD_CATEGORY_ID = "categoryId";

    private static final String FIELD_CATEGORY = "category";

    private static final String FIELD_CATEGORY_NAME = "categoryName";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_DEFINITION = "definition";
    private static final String FIELD_NOTES= "notes";
    /**
     * Same text as FIELD_NAME but always applied to the tag join, so it names the tag's attribute,
     * not the term's.
     */
    private static final String FIELD_TAG_NAME = "name";
    private static final String FIELD_SDI_CLASS_NAME = "sdiClassName";
    /**
     * Applied to the tag join when a tags filter has no effective values, so the single value is
     * compared against the tag's id attribute.
     */
    private static final String FIELD_SDI_TAG_ID = "id";

    /**
     * Always included columns.
     */
    private static final List<String> REQUIRED_FIELDS = List.of("id", "objectTypeId", "name", "catalog", "categoryId");

    public BusinessTermRepositoryImpl(UserScopeService userScopeService,
                                       CategoryService categoryService) {
        this.userScopeService = userScopeService;
        this.categoryService = categoryService;
    }

    /**
     * Injected by the container after construction; each query method takes its CriteriaBuilder
     * from it.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Build predicate based on match mode and value
     */
    private Predicate buildPredicate(CriteriaBuilder cb, Path<?> path,
                                     BusinessTermFilter.MatchMode operator, String value) {
        // Every text mode lowercases both the column, cast to String, and the value, so matching
        // ignores case; e.g. STARTS_WITH "Fin" becomes lower(col) LIKE 'fin%'. In the LIKE family
        // a null value becomes the pattern '%', which matches any non-null text. NULL and EMPTY
        // share one test, as do NOT_NULL and NOT_EMPTY, and they ignore the value; trimming first
        // makes a whitespace-only field count as empty.
        switch (operator) {
            case EQUAL:
                return cb.equal(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() : null);
            case NOT_EQUAL:
                return cb.notEqual(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() : null);
            case STARTS_WITH:
                return cb.like(cb.lower(path.as(String.class)),
                        value != null ? value.toLowerCase() + "%" : "%");
            case ENDS_WITH:
                return cb.like(cb.lower(path.as(String.class)),
                        value != null ? "%" + value.toLowerCase() : "%");
            case NULL:
            case EMPTY:
                // Field is null OR empty
                return cb.or(
                        cb.isNull(path),
                        cb.equal(cb.length(cb.trim(path.as(String.class))), 0)
                );
            case NOT_NULL:
            case NOT_EMPTY:
                // Field is not null AND not empty
                return cb.and(
                        cb.isNotNull(path),
                        cb.gt(cb.length(cb.trim(path.as(String.class))), 0)
                );
            // LIKE and any mode not listed above search for the value as a substring, e.g. "rev"
            // becomes '%rev%'.
            case LIKE:
            default:
                return cb.like(cb.lower(path.as(String.class)),
                        value != null ? "%" + value.toLowerCase() + "%" : "%");
        }
    }

    // ==================== FILTER PREDICATE BUILDER ====================

    static class QueryContext {
        /**
         * Paths belong to the CriteriaQuery whose from() created them, so each query needs its own
         * context. Joins left null were not needed by the filter or select fields, and
         * findByFilterDTO checks tagJoin and sdiClassificationJoin for null before selecting from
         * them.
         */
        Root<BusinessTerm> root;
        Join<BusinessTerm, Category> categoryJoin;
        Join<BusinessTerm, AssociationEntity> assocJoin;
        Join<AssociationEntity, TagEntity> tagJoin;
        Join<BusinessTerm, SDIAssociationsEntity> sdiAssocJoin;
        Join<SDIAssociationsEntity, SDIClassificationsEntity> sdiClassificationJoin;
        /**
         * Predicates from applyLogicalMode land in one of these two lists; the category access
         * restriction is always added to andGroupPredicates, never to the OR list.
         */
        List<Predicate> andGroupPredicates = new ArrayList<>();
        List<Predicate> orGroupPredicates = new ArrayList<>();
    }

    /**
     * Builds query context with joins and predicates.
     * Shared between COUNT and SELECT queries
     */
    private QueryContext buildQueryContext(BusinessTermFilter filter, CriteriaBuilder cb, CriteriaQuery<?> cq) {
        // A null select list is treated as empty so the tags and classifications checks below can
        // stream it.
        List<String> selectFields = filter.getSelectFields();
        if (selectFields == null) {
            selectFields = new ArrayList<>();
        }

        // A new context per call: the count, id and detail queries each call this to get their own
        // root and joins over the same filter. The category LEFT join is always made, so terms
        // without a category still match and the access filter and detail select read categoryId
        // from it.
        QueryContext ctx = new QueryContext();

        // Root entity
        ctx.root = cq.from(BusinessTerm.class);

        // Category join - use the 'category' field (property on BusinessTerm)
        ctx.categoryJoin = ctx.root.join(FIELD_CATEGORY, JoinType.LEFT);

        // String fields using FilterCriteria
        if (filter.getName() != null && filter.getName().getMatchMode() != null) {
            Predicate pred;
            // With effective values, each trimmed value gets its own predicate in the name match
            // mode and they are ORed, e.g. EQUAL over ["Revenue", "Cost"] gives lower(name) =
            // 'revenue' OR lower(name) = 'cost'; without them the single value is used untrimmed.
            // Either way the name test becomes one predicate in one group.
            List<String> enumValues = filter.getName().getEffectiveValues();
            if (!enumValues.isEmpty()) {
                List<Predicate> enumPredicates = new ArrayList<>();
                for (String val : enumValues) {
                    enumPredicates.add(buildPredicate(cb, ctx.root.get(FIELD_NAME),
                        filter.getName().getMatchMode(), val.trim()));
                }
                pred = cb.or(enumPredicates.toArray(new Predicate[0]));
            } else {
                pred = buildPredicate(cb, ctx.root.get(FIELD_NAME),
                    filter.getName().getMatchMode(), filter.getName().getValue());
            }
            applyLogicalMode(ctx, pred, FIELD_NAME, filter);
        }
        // Description, definition and notes use only the single value, never effective values, and
        // add nothing when their criteria or match mode is null.
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_DESCRIPTION), filter.getDescription(), FIELD_DESCRIPTION, filter);
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_DEFINITION), filter.getDefinition(), FIELD_DEFINITION, filter);
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_NOTES), filter.getNotes(), FIELD_NOTES, filter);

        /**
         * Handle TAGS filtering based on FilterCriteria.
         * Join TagEntity only when tags filter is present or tags field is requested in selectFields.
         * The association join is scoped to term-to-tag associations only.
         */
        if ((filter.getTags() != null && filter.getTags().getMatchMode() != null) ||
                selectFields.stream().anyMatch(f -> f.equalsIgnoreCase("tags"))) {
            // The ON clause keeps only association rows whose source and target object type ids
            // equal these two constants, and because both joins are LEFT a term with no such
            // association still returns, with null tag columns.
            Long termObjectTypeId = Long.valueOf(AMMObjectTypes.BGM_TERM_ID);
            Long tagObjectTypeId = Long.valueOf(AMMObjectTypes.TAG_ID);
            // LEFT JOIN to AssociationEntity and TagEntity, scoped to tag associations only
            ctx.assocJoin = ctx.root.join("associations", JoinType.LEFT);
            ctx.tagJoin = ctx.assocJoin.join("tag", JoinType.LEFT);
            ctx.assocJoin.on(
                    cb.equal(ctx.assocJoin.get("sourceObjectTypeId"), termObjectTypeId),
                    cb.equal(ctx.assocJoin.get("targetObjectTypeId"), tagObjectTypeId)
            );

            // A predicate is added only when a tags criterion exists; naming tags in selectFields
            // alone just makes the joins so the detail query can read tag names.
            if (filter.getTags() != null) {
                Predicate pred;
                // Effective values are matched against the tag name and ORed; without them the
                // single value is compared with the tag's id attribute in the same match mode. The
                // join gives one row per tag, so a term passes when any one of its tags satisfies
                // the predicate.
                List<String> enumValues = filter.getTags().getEffectiveValues();
                if (!enumValues.isEmpty()) {
                    List<Predicate> enumPredicates = new ArrayList<>();
                    for (String val : enumValues) {
                        enumPredicates.add(buildPredicate(cb, ctx.tagJoin.get(FIELD_TAG_NAME),
                            filter.getTags().getMatchMode(), val.trim()));
                    }
                    pred = cb.or(enumPredicates.toArray(new Predicate[0]));
                } else {
                    pred = buildPredicate(cb, ctx.tagJoin.get(FIELD_SDI_TAG_ID),
                        filter.getTags().getMatchMode(), filter.getTags().getValue());
                }
                applyLogicalMode(ctx, pred, "tags", filter);
            }
        }

        /**
         * Handle CLASSIFICATION filtering based on FilterCriteria.
         * Join SDIClassificationsEntity only when classifications filter is present or classifications field is requested in selectFields.
         * The SDI association join is scoped to the business term object type.
         */
        if ((filter.getClassifications() != null && filter.getClassifications().getMatchMode() != null) ||
                selectFields.stream().anyMatch(f -> f.equalsIgnoreCase("classifications"))) {
            // The ON clause scopes SDI associations to the term object type constant; the null
            // check makes the join at most once per context.
            Long termObjectTypeId = Long.valueOf(AMMObjectTypes.BGM_TERM_ID);
            if (ctx.sdiAssocJoin == null) {
                ctx.sdiAssocJoin = ctx.root.join("sdiAssociations", JoinType.LEFT);
                ctx.sdiClassificationJoin = ctx.sdiAssocJoin.join("sdiClassification", JoinType.LEFT);
                ctx.sdiAssocJoin.on(cb.equal(ctx.sdiAssocJoin.get("objectTypeId"), termObjectTypeId));
            }
            if (filter.getClassifications() != null) {
                Predicate pred;
                // Same pattern as tags: effective values match sdiClassName and are ORed, a lone
                // value is compared with the classification's id attribute, and any one matching
                // classification row lets the term through.
                List<String> enumValues = filter.getClassifications().getEffectiveValues();
                if (!enumValues.isEmpty()) {
                    List<Predicate> enumPredicates = new ArrayList<>();
                    for (String val : enumValues) {
                        enumPredicates.add(buildPredicate(cb, ctx.sdiClassificationJoin.get(FIELD_SDI_CLASS_NAME),
                            filter.getClassifications().getMatchMode(), val.trim()));
                    }
                    pred = cb.or(enumPredicates.toArray(new Predicate[0]));
                } else {
                    pred = buildPredicate(cb, ctx.sdiClassificationJoin.get("id"),
                        filter.getClassifications().getMatchMode(), filter.getClassifications().getValue());
                }
                applyLogicalMode(ctx, pred, "classifications", filter);
            }
        }

        // Apply user scope filtering - uses FilterCriteria
        applyCategoryAccessFilter(ctx, filter, cb);

        return ctx;
    }

    // applyCategoryAccessFilter: combines the catalog filter with the user's category access
    private void applyCategoryAccessFilter(QueryContext ctx, BusinessTermFilter filter, CriteriaBuilder cb) {
        // Check if catalog filter is active - use FilterCriteria
        boolean hasCatalogFilter = filter.getCatalog() != null && filter.getCatalog().getMatchMode() != null;

        // Ids the catalog filter asks to include or exclude; both stay empty without a catalog
        // filter, leaving only the user's access to restrict categories.
        Set<Long> includeCategoryIds = new HashSet<>();
        Set<Long> excludeCategoryIds = new HashSet<>();

        if (hasCatalogFilter) {
            BusinessTermFilter.MatchMode matchMode = filter.getCatalog().getMatchMode();

            // Get catalog values from FilterCriteria
            List<String> catalogValues = filter.getCatalog().getEffectiveValues();

            // Supported match modes on the category name:
            // EQUAL       => include the category with that name
            // NOT_EQUAL   => exclude the category with that name
            // STARTS_WITH => include matching categories and their descendants
            // ENDS_WITH   => include matching categories and their descendants
            // default     => include categories containing the value and their descendants
            List<String> validCatalogValues = catalogValues.stream()
                    .filter(Objects::nonNull)
                    .map(String::trim)
                    .filter(s -> !s.isEmpty())
                    .toList();

            // Values are trimmed and blank ones dropped first, and names that resolve to no id are
            // skipped rather than failing. Several values accumulate into one set, e.g. EQUAL
            // ["Finance", "HR"] resolving to 4 and 9 gives includeCategoryIds {4, 9}. Modes such
            // as NULL or EMPTY also fall to the default substring lookup.
            switch (matchMode) {
                case EQUAL:
                    for (String categoryName : validCatalogValues) {
                        Long categoryId = categoryService.getCategoryIdByName(categoryName);
                        if (categoryId != null) {
                            includeCategoryIds.add(categoryId);
                        }
                    }
                    break;
                case NOT_EQUAL:
                    for (String categoryName : validCatalogValues) {
                        Long categoryId = categoryService.getCategoryIdByName(categoryName);
                        if (categoryId != null) {
                            excludeCategoryIds.add(categoryId);
                        }
                    }
                    break;
                case STARTS_WITH:
                    for (String categoryName : validCatalogValues) {
                        includeCategoryIds.addAll(
                                categoryService.getDescendantCategoryIdsByNameStartsWith(categoryName)
                        );
                    }
                    break;
                case ENDS_WITH:
                    for (String categoryName : validCatalogValues) {
                        includeCategoryIds.addAll(
                                categoryService.getDescendantCategoryIdsByNameEndsWith(categoryName)
                        );
                    }
                    break;
                default:
                    for (String categoryName : validCatalogValues) {
                        includeCategoryIds.addAll(
                                categoryService.getDescendantCategoryIdsByNameLike(categoryName)
                        );
                    }
                    break;
            }

            // Catalog filter was explicitly requested but no matching categories were found.
            if ((matchMode == BusinessTermFilter.MatchMode.EQUAL
                || matchMode == BusinessTermFilter.MatchMode.LIKE
                || matchMode == BusinessTermFilter.MatchMode.STARTS_WITH
                || matchMode == BusinessTermFilter.MatchMode.ENDS_WITH)
                && includeCategoryIds.isEmpty()) {
                // cb.disjunction() with no terms is always false, so adding it to the AND group
                // makes the query return no rows. NOT_EQUAL with no resolved names, and modes
                // outside these four, skip this and go on to the access filter.
                ctx.andGroupPredicates.add(cb.disjunction());
                return;
            }

        }

        // Get the category path expression (join-aware)
        Path<?> categoryPath = ctx.root.get(FIELD_CATEGORY).get(FIELD_CATEGORY_ID);
        // buildQueryContext always sets categoryJoin, so the path comes from that LEFT join, the
        // same one the detail query selects categoryId and catalog from.
        if (ctx.categoryJoin != null) {
            categoryPath = ctx.categoryJoin.get(FIELD_CATEGORY_ID);
        }

        List<Predicate> accessPredicates = new ArrayList<>();

        // For a non-master user every exit either denies all rows or adds an IN over ids drawn
        // from getUserAccessibleCategoryIds, so rows outside those categories are not returned.
        if (!filter.getIsMasterAccessEnabled()) {
            // Non-master user: intersect requested categories with accessible ones.
            // Must have user id and accessible categories; otherwise deny all rows.
            if (filter.getUserId() == null || filter.getUserId().getValue() == null) {
                ctx.andGroupPredicates.add(cb.disjunction());
                return;
            }

            List<Long> accessibleCategoryIds = userScopeService.getUserAccessibleCategoryIds(filter.getUserId().getValue());
            if (accessibleCategoryIds.isEmpty()) {
                ctx.andGroupPredicates.add(cb.disjunction());
                return;
            }

            Set<Long> accessibleSet = new HashSet<>(accessibleCategoryIds);

            // With accessible {1, 2, 3}: no include ids keeps all three; include {2, 7} narrows to
            // {2}; include {7} alone gives an empty set, which the check below turns into
            // deny-all. Include ids can only narrow the accessible set, never widen it.
            Set<Long> allowedIncludeIds = includeCategoryIds.isEmpty()
                    ? accessibleSet
                    : includeCategoryIds.stream().filter(accessibleSet::contains).collect(Collectors.toSet());

            // If user explicitly asked for include categories but none are accessible, deny all.
            if (!includeCategoryIds.isEmpty() && allowedIncludeIds.isEmpty()) {
                ctx.andGroupPredicates.add(cb.disjunction());
                return;
            }

            // Exclusions outside the accessible set are dropped, because the IN over accessible
            // ids already removes those rows; e.g. excluding 5 with accessible {1, 2, 3} adds no
            // NOT IN.
            Set<Long> allowedExcludeIds = excludeCategoryIds.stream()
                    .filter(accessibleSet::contains)
                    .collect(Collectors.toSet());

            if (!allowedIncludeIds.isEmpty()) {
                accessPredicates.add(categoryPath.in(allowedIncludeIds));
            } else {
                accessPredicates.add(categoryPath.in(accessibleSet));
            }

            if (!allowedExcludeIds.isEmpty()) {
                accessPredicates.add(cb.not(categoryPath.in(allowedExcludeIds)));
            }
        } else {
            // Master access: only the catalog filter restricts categories.
            if (!includeCategoryIds.isEmpty()) {
                accessPredicates.add(categoryPath.in(includeCategoryIds));
            }
            if (!excludeCategoryIds.isEmpty()) {
                accessPredicates.add(cb.not(categoryPath.in(excludeCategoryIds)));
            }
        }

        // Nothing is added when no restriction applies, which happens only for a master user with
        // no resolved include or exclude ids; such a user then sees every category.
        if(!accessPredicates.isEmpty()) {
            Predicate safeCategoryAccessPredicate = cb.and(accessPredicates.toArray(new Predicate[0]));
            ctx.andGroupPredicates.add(safeCategoryAccessPredicate);
        }
    }

    /**
     * Adds a predicate for a single FilterCriteria field when a match mode is set.
     */
    private void addFilterCriteriaPredicate(QueryContext ctx, CriteriaBuilder cb,
                                            Path<?> fieldPath, BusinessTermFilter.FilterCriteria criteria,
                                            String fieldName, BusinessTermFilter filter) {
        // Returning early leaves both groups untouched, so an absent criterion neither narrows the
        // AND group nor joins the OR group.
        if (criteria == null || criteria.getMatchMode() == null) return;
        Predicate pred = buildPredicate(cb, fieldPath, criteria.getMatchMode(), criteria.getValue());
        applyLogicalMode(ctx, pred, fieldName, filter);
    }

    /**
     * Applies predicate to AND or OR group based on filter.orGroup configuration.
     */
    private void applyLogicalMode(QueryContext ctx, Predicate pred, String fieldName, BusinessTermFilter filter) {
        // A field listed in orGroup, compared ignoring case, has its predicate ORed with the other
        // listed fields, and every other field is ANDed; e.g. orGroup ["name", "tags"] with name,
        // tags and notes filters gives notes AND (name OR tags). A null orGroup puts everything in
        // the AND group.
        List<String> orFields = filter.getOrGroup() != null ? filter.getOrGroup() : List.of();
        boolean goesToOr = orFields.stream().anyMatch(f -> f.equalsIgnoreCase(fieldName));
        if (goesToOr) {
            ctx.orGroupPredicates.add(pred);
        } else {
            ctx.andGroupPredicates.add(pred);
        }
    }

    /**
     * Combines AND and OR group predicates into final WHERE clause.
     * Builds: (AND1 AND AND2) AND (OR1 OR OR2 OR ...)
     */
    private Predicate buildFinalPredicate(QueryContext ctx, CriteriaBuilder cb) {
        // Both parts start as cb.conjunction(), which is true, so an empty group drops out instead
        // of an empty OR turning the whole WHERE false; with no predicates at all every term
        // matches.
        Predicate andPredicate = cb.conjunction();
        Predicate orPredicate = cb.conjunction();

        if (!ctx.andGroupPredicates.isEmpty()) {
            andPredicate = cb.and(ctx.andGroupPredicates.toArray(new Predicate[0]));
        }
        if (!ctx.orGroupPredicates.isEmpty()) {
            orPredicate = cb.or(ctx.orGroupPredicates.toArray(new Predicate[0]));
        }

        return cb.and(andPredicate, orPredicate);
    }

    @Override
    public int countFilteredBusinessTerms(BusinessTermFilter filter) {
        // Builds its own context because paths from another query's root cannot be reused.
        // countDistinct over the root counts each term once, even though the tag and
        // classification LEFT joins return a row per associated tag or classification.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> countQuery = cb.createQuery(Long.class);
        QueryContext ctx = buildQueryContext(filter, cb, countQuery);
        countQuery.select(cb.countDistinct(ctx.root));
        countQuery.where(buildFinalPredicate(ctx, cb));
        Long result = entityManager.createQuery(countQuery).getSingleResult();
        return result.intValue();
    }

    @Override
    public Page<BusinessTermDTO> findByFilterDTO(BusinessTermFilter filter, Pageable pageable) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();

        // ========== STEP 1: Get paginated IDs ==========
        CriteriaQuery<Object[]> idsQuery = cb.createQuery(Object[].class);
        // Step 1 selects only id and name, and DISTINCT collapses the repeated join rows before
        // paging, so offset and limit count terms rather than tag or classification rows.
        QueryContext idsCtx = buildQueryContext(filter, cb, idsQuery);
        Predicate idsFinalPredicate = buildFinalPredicate(idsCtx, cb);

        // Determine sort direction from filter
        String sortDirection = filter.getOrderByDirection() != null ?
            filter.getOrderByDirection().toString() : "ASC";
        // A direction whose text is not ASC, ignoring case, sorts descending; a null direction
        // sorts ascending.
        boolean isAscending = "ASC".equalsIgnoreCase(sortDirection);

        // Name is selected with id so the ORDER BY column is in the DISTINCT select list, and the
        // id tiebreak gives terms with equal names a fixed order, so pages are cut from a
        // repeatable sequence.
        idsQuery.multiselect(idsCtx.root.get("id"), idsCtx.root.get("name"));
        idsQuery.where(idsFinalPredicate);
        idsQuery.orderBy(isAscending ?
            cb.asc(idsCtx.root.get("name")) : cb.desc(idsCtx.root.get("name")),
            cb.asc(idsCtx.root.get("id")));
        idsQuery.distinct(true);

        TypedQuery<Object[]> idsTypedQuery = entityManager.createQuery(idsQuery);
        int pageSize = pageable.getPageSize();
        // The offset is page number times page size, e.g. page 2 of size 20 starts at row 40 and
        // returns at most 20 ids.
        idsTypedQuery.setFirstResult(pageable.getPageNumber() * pageSize);
        idsTypedQuery.setMaxResults(pageSize);

        List<Object[]> idRows = idsTypedQuery.getResultList();
        List<Long> termIds = new ArrayList<>();
        for (Object[] row : idRows) {
            termIds.add((Long) row[0]);
        }
        // The LinkedHashSet drops any repeated id while keeping the sorted order.
        termIds = new ArrayList<>(new LinkedHashSet<>(termIds));

        // An empty id list returns a total of 0 without running the detail or count query,
        // including when the requested page lies past the last one.
        if (termIds.isEmpty()) {
            return new PageImpl<>(new ArrayList<>(), pageable, 0);
        }

        // ========== STEP 2: Get detail rows with ALL joins ==========
        CriteriaQuery<Object[]> valuesQuery = cb.createQuery(Object[].class);
        // A second context over the same filter: the detail query reapplies every predicate plus
        // an IN over the page ids, so a tags or classifications filter also limits which tag and
        // classification rows reach the DTO lists.
        QueryContext valueCtx = buildQueryContext(filter, cb, valuesQuery);

        // Build multiselect - combine required fields with selectFields
        List<String> selectFields = filter.getSelectFields() != null ? filter.getSelectFields() : List.of();
        // REQUIRED_FIELDS come first in their listed order, so once objectTypeId is skipped the
        // selections start id, name, catalog, categoryId, and row[0] is the term id used in step
        // 3. selectFields entries already in REQUIRED_FIELDS, by exact case, are not repeated.
        List<String> allFields = Stream.concat(
            REQUIRED_FIELDS.stream(),
            selectFields.stream().filter(f -> !REQUIRED_FIELDS.contains(f))
        ).toList();

        // Build multiselect - always use entity attributes, no computed system fields
        List<Selection<?>> selections = new ArrayList<>();
        // fieldLabels grows in step with selections, one label per selected column, so
        // fieldLabels.get(i) names row[i] in step 3; any case that selects nothing must add no
        // label.
        List<String> fieldLabels = new ArrayList<>();

        for (String field : allFields) {
            // Field names are matched lowercased, so "Tags" or "CATALOG" hit the special cases,
            // while the default branch passes the field on as given.
            switch (field.toLowerCase()) {
                case "categoryid":
                    // Use category entity - work for all cases
                    selections.add(valueCtx.categoryJoin.get(FIELD_CATEGORY_ID));
                    fieldLabels.add(FIELD_CATEGORY_ID);
                    break;

                case "catalog":
                    // Select category entity.categoryName
                    selections.add(valueCtx.categoryJoin.get(FIELD_CATEGORY_NAME));
                    fieldLabels.add("catalog");
                    break;

                case "objecttypeid":
                case "catalogpath":
                    // Skip - objectTypeId is hardcoded; catalogPath is filled in afterwards
                    break;

                // Tag names get the label tagName, which step 3 collects into a list instead of
                // setting as a property; the classifications case below does the same under its
                // own label.
                case "tags":
                    if (valueCtx.tagJoin != null) {
                        selections.add(valueCtx.tagJoin.get(FIELD_TAG_NAME));
                        fieldLabels.add("tagName");
                    }
                    break;

                case "classifications":
                    if (valueCtx.sdiClassificationJoin != null) {
                        selections.add(valueCtx.sdiClassificationJoin.get(FIELD_SDI_CLASS_NAME));
                        fieldLabels.add("classifications");
                    }
                    break;

                default:
                    // Regular attribute - use entity field
                    try {
                        // Path.get throws IllegalArgumentException for an attribute BusinessTerm
                        // lacks, so both adds are skipped together and the labels stay aligned
                        // with the selections.
                        selections.add(valueCtx.root.get(field));
                        fieldLabels.add(field);
                    } catch (Exception e) {
                        // Skip unknown fields
                        logger.warn("Warning: Unknown field '{}' in selectFields, skipping", field);
                    }
                    break;
            }
        }

        // Add WHERE clause with target IDs
        Predicate valuesPredicate = cb.and(
            buildFinalPredicate(valueCtx, cb),
            valueCtx.root.get("id").in(termIds)
        );

        valuesQuery.multiselect(selections);
        valuesQuery.where(valuesPredicate);
        // Ordered by name only, since the ids are already limited to one page; the LinkedHashMap
        // below keeps the order in which each term first appears.
        valuesQuery.orderBy(isAscending ?
            cb.asc(valueCtx.root.get("name")) : cb.desc(valueCtx.root.get("name")));

        List<Object[]> valueRows = entityManager.createQuery(valuesQuery).getResultList();

        // ========== STEP 3: Deduplicate and build DTOs ==========
        Map<Long, BusinessTermDTO> termMap = new LinkedHashMap<>();

        // A term with several tags or classifications comes back as several rows; termMap, keyed
        // on row[0], keeps one DTO per term.
        for (Object[] row : valueRows) {
            Long termId = (Long) row[0];
            BusinessTermDTO dto = termMap.get(termId);

            if (dto == null) {
                // No column feeds objectTypeId because the select loop skips it, so it is set once
                // here when the DTO is first created.
                dto = new BusinessTermDTO();
                // Hardcode objectTypeId for business terms
                dto.setObjectTypeId(Long.valueOf(AMMObjectTypes.BGM_TERM_ID));
                termMap.put(termId, dto);
            }

            // Use BeanWrapper for consistent field setting
            BeanWrapper bw = new BeanWrapperImpl(dto);

            // Scalar columns repeat on every row of a term and are simply written again; only the
            // tag and classification lists accumulate.
            for (int i = 0; i < row.length; i++) {
                String fieldLabel = fieldLabels.get(i);
                Object value = row[i];

                if ("tagName".equals(fieldLabel)) {
                    // Handle tags - add to list
                    if (dto.getTags() == null) {
                        dto.setTags(new ArrayList<>());
                    }
                    // Null or blank tag names, e.g. from a term with no tag association on the
                    // LEFT join, become "—" and are added once, so an untagged term shows ["—"].
                    String tagValue = (value != null && !((String) value).trim().isEmpty()) ? (String) value : "—";
                    if (!dto.getTags().contains(tagValue)) {
                        dto.getTags().add(tagValue);
                    }

                } else if ("classifications".equals(fieldLabel)) {
                    // Handle classifications - add to list
                    if (dto.getClassifications() == null) {
                        dto.setClassifications(new ArrayList<>());
                    }
                    // Handled like tags: null or blank becomes "—", and the contains check keeps
                    // each name once per term.
                    String classificationValue = (value != null && !((String) value).trim().isEmpty()) ? (String) value : "—";
                    if (!dto.getClassifications().contains(classificationValue)) {
                        dto.getClassifications().add(classificationValue);
                    }

                } else {
                    // All other fields use BeanWrapper for consistent setting
                    if ((value == null && String.class.equals(bw.getPropertyType(fieldLabel)))
                            || (value instanceof String && ((String) value).trim().isEmpty())) {
                        // A null is replaced only when the DTO property is typed String, so a null
                        // number such as a missing categoryId stays null; blank strings become "—"
                        // whatever the property.
                        value = "—";
                    }
                    // Truncate string fields to 10 words
                    if (value instanceof String) {
                        // Strings are whitespace-collapsed and cut to ten words, e.g. a 14-word
                        // description keeps its first ten words followed by "…"; "—" passes
                        // through unchanged.
                        value = truncateByWords((String) value, 10);
                    }
                    // Each label must be a writable property of BusinessTermDTO; BeanWrapper
                    // converts the value to the property's type where it can.
                    bw.setPropertyValue(fieldLabel, value);
                }
            }
        }

        List<BusinessTermDTO> result = new ArrayList<>(termMap.values());

        // Collect all unique categoryIds from BusinessTermDTO categoryId is Long
        Set<Long> uniqueCategoryIds = result.stream()
            .map(BusinessTermDTO::getCategoryId)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());

        // Resolve each category path once
        Map<Long, String> categoryPathMap = uniqueCategoryIds.stream()
             .collect(Collectors.toMap(categoryId -> categoryId, categoryService::getCategoryPath));

        // Set the catalog path on each DTO
        result.forEach(dto -> {
            // categoryPathMap called getCategoryPath once per distinct id rather than once per
            // term; a DTO with no categoryId gets an empty path.
            dto.setCatalogPath(categoryPathMap.getOrDefault(dto.getCategoryId(), ""));
        });

        // The total comes from a third query built from a fresh context over the same filter.
        return new PageImpl<>(result, pageable, countFilteredBusinessTerms(filter));
    }



    /**
     * Truncates a string to a limited number of words by replacing consecutive spaces with a single space
     * and trimming leading/trailing spaces
     *
     * @param text the text to truncate
     * @param limit the maximum number of words
     * @return truncated text respecting word boundaries
     */
    private String truncateByWords(final String text, final int limit) {
        // Null and empty input are returned unchanged.
        if (text == null || text.isEmpty()) {
            return text;
        }

        // Runs of any whitespace, tabs and newlines included, collapse to one space, so even short
        // text comes back normalized, e.g. "a  b\tc" becomes "a b c".
        String trimmed = text.trim().replaceAll("\\s+", " ");
        String[] words = trimmed.split(" ");

        if (words.length <= limit) {
            return trimmed;
        }

        StringBuilder result = new StringBuilder();

        // Joins the first limit words with single spaces and appends an ellipsis, e.g. limit 3 on
        // "one two three four" gives "one two three…".
        for (int i = 0; i < limit; i++) {
            result.append(words[i]);
            if (i < limit - 1) {
                result.append(" ");
            }
        }
        result.append("…");
        return result.toString();
    }
}
