/*
 * Runs filtered, paged searches over SMTable entities with the JPA Criteria API. buildQueryContext
 * turns an SMTableFilter into a root, optional left joins and two predicate lists. Each criterion
 * goes through buildPredicate and then applyLogicalMode, which puts it in the AND group or the OR
 * group, and buildFinalPredicate merges the two groups. countFilteredTables uses one context for a
 * distinct count. findByFilterDTO builds fresh contexts for a paged ID query and for a data query
 * limited to those IDs, then folds the joined rows into one DTO per table. UserScopeService
 * narrows results to the environments a user may access.
 */
package com.raldaro.questai.domain.table.repository;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.questai.domain.environment.entity.SMEnvironment;
import com.raldaro.questai.domain.shared.entity.AssociationEntity;
import com.raldaro.questai.domain.shared.entity.SDIAssociationsEntity;
import com.raldaro.questai.domain.shared.entity.SDIClassificationsEntity;
import com.raldaro.questai.domain.shared.entity.TagEntity;
import com.raldaro.questai.domain.shared.service.UserScopeService;
import com.raldaro.questai.domain.table.dto.SMTableDTO;
import com.raldaro.questai.domain.table.entity.SMTable;
import com.raldaro.questai.domain.table.entity.SMTableFilter;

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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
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
public class TableRepositoryImpl implements TableRepositoryCustom {
    
    private static final Logger logger = LogManager.getLogger(TableRepositoryImpl.class);
    /**
     * Supplies the environment IDs a user may see; it is consulted only when the filter carries a
     * user ID and master access is off.
     */
    private final UserScopeService userScopeService;

    public TableRepositoryImpl( UserScopeService userScopeService) {

        this.userScopeService = userScopeService;
    }
    // Required fields that must always be returned in findByFilterDTO
    private static final List<String> REQUIRED_FIELDS =
        List.of("id", "objectTypeId", "name", "environment", "system");

    // Field name constants
    private static final String FIELD_NAME = "name";
    /**
     * Read from the table root itself, while FIELD_SYSTEM_NAME is read from the joined environment
     * row.
     */
    private static final String FIELD_SYSTEM_ENV_NAME = "environment";
    private static final String FIELD_DEFINITION = "definition";
    private static final String FIELD_COMMENTS = "comments";
    private static final String FIELD_LOGICAL_NAME = "logicalName";
    private static final String FIELD_SDI_CLASS_NAME = "sdiClassName";
    /**
     * Same attribute string as FIELD_NAME, but it is resolved through the tag join, so it
     * addresses the tag's name rather than the table's.
     */
    private static final String FIELD_TAG_NAME = "name";
    private static final String FIELD_SYSTEM_NAME = "system";

    // Environment filtering constants
    private static final String ENV_STATUS_FIELD = "status";
    /**
     * The equality is exact and case-sensitive, unlike the lower-cased comparisons in
     * buildPredicate.
     */
    private static final String ENV_STATUS_ACTIVE = "Active";

    // Common field constants
    private static final String FIELD_VALID = "valid";
    /**
     * Used as the attribute for both the tag fallback predicate and the classification fallback
     * predicate when a criterion has no effective values.
     */
    private static final String FIELD_SDI_TAG_ID = "id";

    @PersistenceContext
    private EntityManager entityManager;
    
    /**
     * Turns one match mode and value into a predicate on path. For the comparing modes, the path
     * is cast to string and both sides are lower-cased, so matching ignores case; for example,
     * STARTS_WITH with "Cust" becomes lower(path) LIKE 'cust%'. For the LIKE modes, a null value
     * yields a bare '%' pattern.
     */
    private Predicate buildPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            SMTableFilter.MatchMode operator,
            String value
    ) {
        return switch (operator) {
            case EQUAL -> cb.equal(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() : null);
            case NOT_EQUAL -> cb.notEqual(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() : null);
            case STARTS_WITH -> cb.like(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() + "%" : "%");
            case ENDS_WITH -> cb.like(cb.lower(path.as(String.class)), value != null ? "%" + value.toLowerCase() : "%");
            
            // NULL/EMPTY match null values as well as blank strings
            case NULL, EMPTY -> cb.or(
                cb.isNull(path),
                cb.equal(cb.length(cb.trim(path.as(String.class))), 0)
            );
            // The value is ignored here. The trimmed length must be above zero, so a string of
            // only spaces counts as empty for both NULL/EMPTY and NOT_NULL/NOT_EMPTY.
            case NOT_NULL, NOT_EMPTY -> cb.and(
                cb.isNotNull(path),
                cb.gt(cb.length(cb.trim(path.as(String.class))), 0)
            );
            
            // Any other match mode is a case-insensitive contains; for example, "ord" becomes LIKE
            // '%ord%'.
            default -> cb.like(cb.lower(path.as(String.class)), value != null ? "%" + value.toLowerCase() + "%" : "%");
        };
    }
    
    /**
     * Context object to hold all query components
     */
    static class QueryContext {
        // Main entity
        Root<SMTable> root;
        
        // Association tables
        Join<SMTable, AssociationEntity> assocJoin;
        /**
         * These join fields stay null unless buildQueryContext creates the matching join.
         * findByFilterDTO checks tagJoin and sdiClassificationJoin before selecting from them.
         */
        Join<AssociationEntity, TagEntity> tagJoin;
        Join<SMTable, SDIAssociationsEntity> sdiAssocJoin;
        Join<SDIAssociationsEntity, SDIClassificationsEntity> sdiClassificationJoin;
        /**
         * Always set, because every context joins the environment for the active-status check and
         * the system column.
         */
        Join<SMTable, SMEnvironment> envJoin;
        
        // Predicates
        List<Predicate> andGroupPredicates = new ArrayList<>();
        /**
         * Predicates here are OR-ed together, and that result is then AND-ed with the whole AND
         * group.
         */
        List<Predicate> orGroupPredicates = new ArrayList<>();
    }
    
    /**
     * Builds a query context with joins and all filter criteria for the given query
     */
    private QueryContext buildQueryContext(SMTableFilter filter, CriteriaBuilder cb, CriteriaQuery<?> query) {
        // The select fields also decide which optional joins are made, so null is treated as
        // asking for no extra fields.
        List<String> selectFields = filter.getSelectFields();
        if (selectFields == null) {
            selectFields = new ArrayList<>();
        }
        
        // A context holds a root made by this query's from(), so each query that needs criteria
        // builds its own context rather than sharing one.
        QueryContext ctx = new QueryContext();
        
        // Main entity
        ctx.root = query.from(SMTable.class);
        
        // Environment join (always initialize and apply filter)
        ctx.envJoin = ctx.root.join("environmentDetails", JoinType.LEFT);
        // Although the join is LEFT, this equality drops tables with no environment or with a
        // non-active one, because a null status never compares equal.
        Predicate activeEnvCondition = cb.equal(ctx.envJoin.get(ENV_STATUS_FIELD), ENV_STATUS_ACTIVE);
        ctx.andGroupPredicates.add(activeEnvCondition);
        
        // Add validity filter
        Predicate validTrue = cb.equal(ctx.root.get(FIELD_VALID), Boolean.TRUE);
        ctx.andGroupPredicates.add(validTrue);
        
        // Apply filter criteria predicates
        addMultiValueCriteria(ctx, cb, filter.getTable(), ctx.root.get(FIELD_NAME), FIELD_NAME, filter, null);
        // Each call adds nothing when its criterion or match mode is null. The field name passed
        // along decides whether the predicate joins the AND group or the OR group.
        addMultiValueCriteria(ctx, cb, filter.getEnvironment(), ctx.root.get(FIELD_SYSTEM_ENV_NAME), FIELD_SYSTEM_ENV_NAME, filter, null);
        // System is matched on the joined environment row, not on the table.
        addMultiValueCriteria(ctx, cb, filter.getSystem(), ctx.envJoin.get(FIELD_SYSTEM_NAME), FIELD_SYSTEM_NAME, filter, null);
        addMultiValueCriteria(ctx, cb, filter.getLogicalTableName(), ctx.root.get(FIELD_LOGICAL_NAME), FIELD_LOGICAL_NAME, filter, null);
        // Definition and comments compare only the single raw value; they have no multi-value
        // expansion.
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_DEFINITION), filter.getDefinition(), FIELD_DEFINITION, filter);
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_COMMENTS), filter.getComments(), FIELD_COMMENTS, filter);
        
        // Tags join
        if ((filter.getTags() != null && filter.getTags().getMatchMode() != null) ||
            selectFields.stream().anyMatch(col -> col.equalsIgnoreCase("tags"))) {
            // The join is made when the tag filter is active or when "tags" is requested as
            // output, so the data step can select tag names. The LEFT join keeps tables that have
            // no tags.
            ctx.assocJoin = ctx.root.join("associations", JoinType.LEFT);
            ctx.tagJoin = ctx.assocJoin.join("tag", JoinType.LEFT);
            // These type conditions sit in the ON clause rather than in WHERE, so a table with no
            // matching association still appears, with a null tag.
            ctx.assocJoin.on(Stream.of(
                    cb.equal(ctx.assocJoin.get("sourceObjectTypeId"), 3),
                    cb.equal(ctx.assocJoin.get("targetObjectTypeId"), 37)
            ).toArray(Predicate[]::new));
            
            if (filter.getTags() != null) {
                Predicate tagPredicate;
                List<String> tagValues = filter.getTags().getEffectiveValues();
                
                // Each effective value becomes its own predicate and they are OR-ed; with values
                // [a, b] and a contains mode, a table matches if any of its tags contains a or b.
                if (!tagValues.isEmpty()) {
                    List<Predicate> orPredicates = new ArrayList<>();
                    for (String tagName : tagValues) {
                        Predicate tagNamePredicate = buildPredicate(cb, ctx.tagJoin.get(FIELD_TAG_NAME), 
                                filter.getTags().getMatchMode(), tagName.trim());
                        orPredicates.add(tagNamePredicate);
                    }
                    tagPredicate = cb.or(orPredicates.toArray(new Predicate[0]));
                } else {
                    // With no effective values, the single raw value is compared against the tag's
                    // id attribute instead of its name.
                    tagPredicate = buildPredicate(cb, ctx.tagJoin.get(FIELD_SDI_TAG_ID), 
                            filter.getTags().getMatchMode(), filter.getTags().getValue());
                }
                // Grouped under the name "tags", so listing "tags" in the filter's OR group moves
                // this predicate into the OR group.
                applyLogicalMode(ctx, tagPredicate, "tags", filter);
            }
        }
        
        // SDI classification join
        if ((filter.getClassifications() != null && filter.getClassifications().getMatchMode() != null) ||
            selectFields.stream().anyMatch(col -> col.equalsIgnoreCase("classifications"))) {
            // The classification join is created at most once per context; its ON clause keeps
            // only associations whose objectTypeId is 3.
            if (ctx.sdiAssocJoin == null) {
                ctx.sdiAssocJoin = ctx.root.join("sdiAssociations", JoinType.LEFT);
                ctx.sdiClassificationJoin = ctx.sdiAssocJoin.join("sdiClassification", JoinType.LEFT);
                ctx.sdiAssocJoin.on(cb.equal(ctx.sdiAssocJoin.get("objectTypeId"), 3));
            }
            
            if (filter.getClassifications() != null) {
                Predicate classificationPredicate;
                List<String> classificationValues = filter.getClassifications().getEffectiveValues();
                
                // Works like the tag branch, with the classification name in place of the tag name
                // and the id attribute as the fallback when there are no effective values.
                if (!classificationValues.isEmpty()) {
                    List<Predicate> orPredicates = new ArrayList<>();
                    for (String classificationName : classificationValues) {
                        Predicate classNamePredicate = buildPredicate(cb, 
                                ctx.sdiClassificationJoin.get(FIELD_SDI_CLASS_NAME), 
                                filter.getClassifications().getMatchMode(), classificationName.trim());
                        orPredicates.add(classNamePredicate);
                    }
                    classificationPredicate = cb.or(orPredicates.toArray(new Predicate[0]));
                } else {
                    classificationPredicate = buildPredicate(cb, 
                            ctx.sdiClassificationJoin.get(FIELD_SDI_TAG_ID), 
                            filter.getClassifications().getMatchMode(), filter.getClassifications().getValue());
                }
                applyLogicalMode(ctx, classificationPredicate, "classifications", filter);
            }
        }
        
        // User permission filtering
        if (filter.getUserId() != null && !filter.getIsMasterAccessEnabled()) {
            // Restricts tables to those whose sceId is among the environments this user can
            // access.
            List<Long> condition = userScopeService.getUserAccessibleEnvironmentIds(filter.getUserId().getValue());
            if(!condition.isEmpty()) {
                ctx.andGroupPredicates.add(ctx.root.get("sceId").in(condition));
            }else{
                // An empty access list adds an always-false predicate instead of an IN over no
                // IDs, so the user gets no rows.
                ctx.andGroupPredicates.add(cb.disjunction());
            }
        }

        return ctx;
    }
    
    private void addMultiValueCriteria(QueryContext ctx, CriteriaBuilder cb, SMTableFilter.FilterCriteria filterCriteria,
                                      Path<?> attributePath, String fieldName, SMTableFilter filter,
                                      SMTableFilter.LogicalMode logicalMode) {
        // Skips the criterion entirely when it is absent or has no match mode, so a value without
        // a mode is ignored.
        if (filterCriteria == null || filterCriteria.getMatchMode() == null) {
            return;
        }
        
        Predicate predicate;
        List<String> multiValues = filterCriteria.getEffectiveValues();
        
        if (multiValues != null && !multiValues.isEmpty()) {
            List<Predicate> orPredicates = new ArrayList<>();
            
            for (String value : multiValues) {
                // Null entries are skipped. If every entry is null, the OR of zero predicates is
                // false, and the criterion matches nothing.
                if (value != null) {
                    String trimmedValue = value.trim();
                    Predicate orPredicate = buildPredicate(cb, attributePath, 
                        filterCriteria.getMatchMode(), trimmedValue);
                    orPredicates.add(orPredicate);
                }
            }
            
            predicate = cb.or(orPredicates.toArray(new Predicate[0]));
        } else {
            // With no effective values, the raw value is used once; for the LIKE modes a null raw
            // value becomes '%'.
            predicate = buildPredicate(cb, attributePath, filterCriteria.getMatchMode(), filterCriteria.getValue());
        }
        
        // An explicit logical mode always puts the predicate into the AND group
        if (logicalMode != null) {
            ctx.andGroupPredicates.add(predicate);
        } else {
            applyLogicalMode(ctx, predicate, fieldName, filter);
        }
    }
    
    private void addFilterCriteriaPredicate(QueryContext ctx, CriteriaBuilder cb, Path<?> path,
                                           SMTableFilter.FilterCriteria criteria, String fieldName, SMTableFilter filter) {
        if (criteria != null && criteria.getMatchMode() != null) {
            Predicate predicate = buildPredicate(cb, path, criteria.getMatchMode(), criteria.getValue());
            applyLogicalMode(ctx, predicate, fieldName, filter);
        }
    }
    
    /**
     * Applies logical mode to current predicate - SMTable specific
     * AND group fields go to AND group, OR group fields go to OR group
     */
    private void applyLogicalMode(QueryContext ctx, Predicate pred, String currentField, SMTableFilter filter) {
        // A null OR-group list sends every predicate to the AND group.
        List<String> orFields = filter.getOrGroup() != null ? filter.getOrGroup() : List.of();
        // Field names are compared ignoring case, so an OR-group entry "Comments" matches the
        // field "comments".
        boolean isOrField = orFields.stream().anyMatch(field -> field.equalsIgnoreCase(currentField));
        
        if (isOrField) {
            ctx.orGroupPredicates.add(pred);
        } else {
            ctx.andGroupPredicates.add(pred);
        }
    }
    
    /**
     * Combines AND group and OR group predicates into final predicate
     */
    private Predicate buildFinalPredicate(QueryContext ctx, CriteriaBuilder cb) {
        Predicate andPredicate = cb.conjunction(); // true by default
        Predicate orPredicate = cb.conjunction(); // true by default
        
        if (!ctx.andGroupPredicates.isEmpty()) {
            andPredicate = cb.and(ctx.andGroupPredicates.toArray(new Predicate[0]));
        }
        
        // For example, an AND group [active, valid, name] and an OR group [tags, comments] give
        // active AND valid AND name AND (tags OR comments). An empty group stays a true
        // conjunction and has no effect.
        if (!ctx.orGroupPredicates.isEmpty()) {
            orPredicate = cb.or(ctx.orGroupPredicates.toArray(new Predicate[0]));
        }
        
        // Combine AND group with OR group
        return cb.and(andPredicate, orPredicate);
    }
    
    /**
     * Returns the total count of tables matching the filter.
     * 
     * @param filter The SMTableFilter containing all search criteria
     * @return The count of matching records
     */
    @Override
    public int countFilteredTables(SMTableFilter filter) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> cq = cb.createQuery(Long.class);

        QueryContext ctx = buildQueryContext(filter, cb, cq);

        // Counts distinct roots, because the tag and classification joins can repeat one table
        // across several rows.
        cq.select(cb.countDistinct(ctx.root));
        cq.where(buildFinalPredicate(ctx, cb));

        // The Long count is narrowed to int for the return type.
        return entityManager.createQuery(cq).getSingleResult().intValue();
    }

    /**
     * Returns records with the required fields (id, objectTypeId, name, environment, system)
     * plus the selected fields.
     * Uses a 2-step approach:
     * 1) Get IDs with pagination and sorting
     * 2) Fetch the fields in one query
     * 
     * @param filter The SMTableFilter containing all search criteria
     * @param pageable Pagination information
     * @return Page of SMTableDTO with required and selected fields populated
     */
    @Override
    public Page<SMTableDTO> findByFilterDTO(SMTableFilter filter, Pageable pageable) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();

        // Step 1: Get IDs with pagination
        CriteriaQuery<Object[]> idQuery = cb.createQuery(Object[].class);
        // The filter is applied twice with separate contexts: here to choose the page's IDs, and
        // again below to fetch the columns for just those IDs.
        QueryContext idCtx = buildQueryContext(filter, cb, idQuery);
        Predicate idPredicate = buildFinalPredicate(idCtx, cb);

        // Any direction other than "ASC", in any letter case, sorts by name descending.
        boolean ascending = filter.getOrderByDirection().toString().equalsIgnoreCase("ASC");

        // Name is selected with the id so the DISTINCT query can order by it. Sorting by id as
        // well keeps rows with equal names in a fixed order across pages.
        idQuery.multiselect(idCtx.root.get("id"), idCtx.root.get("name"))
                .where(idPredicate)
                .orderBy(ascending
                        ? cb.asc(idCtx.root.get("name"))
                        : cb.desc(idCtx.root.get("name")),
                        cb.asc(idCtx.root.get("id")))
                .distinct(true);

        TypedQuery<Object[]> idTypedQuery = entityManager.createQuery(idQuery);
        int size = pageable.getPageSize();
        // Offset is page number times page size; for example, page 2 with size 20 skips 40 rows
        // and returns rows 41 to 60 of the distinct list.
        int offset = pageable.getPageNumber() * size;
        idTypedQuery.setFirstResult(offset);
        idTypedQuery.setMaxResults(size);

        List<Object[]> idRows = idTypedQuery.getResultList();
        List<Long> ids = new ArrayList<>();
        for (Object[] r : idRows) {
            ids.add((Long) r[0]);
        }
        // Collapses any repeated ID while keeping the sorted order.
        ids = new ArrayList<>(new LinkedHashSet<>(ids));
        // An empty page returns a total of 0 without running the count query.
        if (ids.isEmpty()) {
            return new PageImpl<>(new ArrayList<>(), pageable, 0);
        }

        // Step 2: Fetch required and selected fields for the page's IDs
        CriteriaQuery<Object[]> dataQuery = cb.createQuery(Object[].class);
        // The same filter yields the same joins, so the tag and classification joins exist here
        // under the same conditions as in the ID query.
        QueryContext dataCtx = buildQueryContext(filter, cb, dataQuery);

        List<Selection<?>> selections = new ArrayList<>();
        List<String> selectFields = filter.getSelectFields() != null ? filter.getSelectFields() : List.of();

        // Combine required fields and user-selected fields, excluding required duplicates
        List<String> allFields = Stream.concat(
            REQUIRED_FIELDS.stream(),
            selectFields.stream().filter(f -> !REQUIRED_FIELDS.contains(f))
        ).toList();

        // Build selections and aliases based on required + selected fields
        List<String> aliases = new ArrayList<>();
        // "id" comes first in REQUIRED_FIELDS, so row[0] is always the ID used for grouping below.
        // Each alias is added together with its selection, which keeps aliases index-aligned with
        // the row columns.
        for (String field : allFields) {
            switch (field.toLowerCase()) {
                // objectTypeId is set on the DTO directly, not selected
                case "objecttypeid" ->{}
                case "system" -> {
                    selections.add(dataCtx.envJoin.get("system"));
                    aliases.add("system");
                }
                // The alias "tagName" marks this column for accumulation into the DTO's tag list
                // instead of a plain property set.
                case "tags" -> {
                    if (dataCtx.tagJoin != null) {
                        selections.add(dataCtx.tagJoin.get("name"));
                        aliases.add("tagName");
                    }
                }
                case "classifications" -> {
                    if (dataCtx.sdiClassificationJoin != null) {
                        selections.add(dataCtx.sdiClassificationJoin.get("sdiClassName"));
                        aliases.add("classifications");
                    }
                }
                default -> {
                    try {
                        // If the root has no such attribute, get throws before the alias is added,
                        // so the field is dropped without shifting the alias positions.
                        selections.add(dataCtx.root.get(field));
                        aliases.add(field);
                    } catch (Exception e) {
                        logger.warn("Warning: Unknown field '" + field + "' in selectFields, skipping");
                    }
                }
            }
        }

        // Re-applies the full filter and limits the rows to the IDs of this page.
        Predicate predicate2 = cb.and(
            buildFinalPredicate(dataCtx, cb),
            dataCtx.root.get("id").in(ids)
        );

        // Apply ORDER BY to the final data query so ordering is consistent
        dataQuery.multiselect(selections)
                .where(predicate2)
                .orderBy(ascending
                        ? cb.asc(dataCtx.root.get("name"))
                        : cb.desc(dataCtx.root.get("name")));

        // Returns one row per combination of table, matching tag and matching classification, so
        // one table can span several rows.
        List<Object[]> dataRows = entityManager.createQuery(dataQuery).getResultList();

        // Step 3: Group by ID to consolidate tags/classifications
        Map<Long, SMTableDTO> groupedMap = new LinkedHashMap<>();
        // Rows of the same ID are merged into one DTO. The LinkedHashMap keeps the first-seen
        // order, which follows the data query's name order.
        for (Object[] row : dataRows) {
            Long id = (Long) row[0];
            SMTableDTO dto = groupedMap.get(id);
            if (dto == null) {
                dto = new SMTableDTO();
                // objectTypeId is never selected and is filled here from a constant for each new
                // DTO.
                dto.setObjectTypeId(Long.valueOf(AMMObjectTypes.SM_TABLE_ID));
                groupedMap.put(id, dto);
            }

            // Fill fields using reflection
            BeanWrapper wrapper = new BeanWrapperImpl(dto);
            // Each alias is a DTO property name. Scalar fields are set again with the same value
            // on every repeated row of a table.
            for (int i = 0; i < row.length; i++) {
                String alias = aliases.get(i);
                Object value = row[i];
                // Tag values are collected without duplicates, and a null or blank value becomes
                // "—"; for example, rows with tags A, A, B give [A, B].
                if ("tagName".equals(alias)) {
                    if (dto.getTags() == null) dto.setTags(new ArrayList<>());
                    String v = value == null || String.valueOf(value).trim().isEmpty()
                            ? "—" : (String) value;
                    if (!dto.getTags().contains(v)) dto.getTags().add(v);
                } else if ("classifications".equals(alias)) {
                    if (dto.getClassifications() == null) dto.setClassifications(new ArrayList<>());
                    String v = value == null || String.valueOf(value).trim().isEmpty()
                            ? "—" : (String) value;
                    if (!dto.getClassifications().contains(v)) dto.getClassifications().add(v);
                } else {
                    // A null or blank scalar is shown as "—". Other strings are shortened to at
                    // most ten words, and non-strings such as the id pass through unchanged.
                    if (value == null || (value instanceof String s1 && s1.trim().isEmpty())) {
                        value = "—";
                    } else {
                        if (value instanceof String s1) {
                            value = truncateByWords(s1, 10);
                        }
                    }
                    wrapper.setPropertyValue(alias, value);
                }
            }
        }
        List<SMTableDTO> dtoRows = new ArrayList<>(groupedMap.values());

        // The total comes from a separate count query over the same filter, not from the size of
        // this page.
        return new PageImpl<>(dtoRows, pageable, countFilteredTables(filter));
    }

    /**
     * Returns the text with its whitespace collapsed, or the first n words followed by "…". For
     * example, with n = 2, "a  b c" becomes "a b…", while "a  b" becomes "a b" without an
     * ellipsis.
     */
    private String truncateByWords(String s, int n){
        if (s == null || s.isEmpty()) return s;
        // Runs of whitespace collapse to single spaces, so the result is normalized even when
        // nothing is cut.
        String trimmed = s.trim().replaceAll("\\s+", " ");
        String[] words = trimmed.split(" ");
        if (words.length <= n) return trimmed;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(words[i]);
            if (i < n - 1) sb.append(" ");
        }
        sb.append("…");
        return sb.toString();
    }

}
