/*
 * Builds JPA Criteria queries that filter column records and return them as paged DTOs.
 * buildQueryContext turns an SMColumnFilter into a QueryContext holding a root, optional joins and
 * two predicate lists. While it does so, applyLogicalMode sorts each field predicate into the AND
 * list or the OR list, and buildFinalPredicate later combines the two lists. findByFilterDTO first
 * runs a query that pages distinct ids sorted by name, then fetches the selected fields for just
 * those ids and folds multi-row results into one DTO per id, and finally calls
 * countFilteredColumns for the total. Each context is tied to the query it was built on, so every
 * query builds its own.
 */
package com.raldaro.questai.domain.column.repository;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.questai.domain.column.dto.SMColumnDTO;
import com.raldaro.questai.domain.column.entity.SMColumn;
import com.raldaro.questai.domain.column.entity.SMColumnFilter;
import com.raldaro.questai.domain.environment.entity.SMEnvironment;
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
public class ColumnRepositoryImpl implements ColumnRepositoryCustom {
    private static final Logger logger = LogManager.getLogger(ColumnRepositoryImpl.class);
    /**
     * Resolves the environment ids a user may see, used only when a user id is given and master
     * access is off.
     */
    private final UserScopeService userScopeService;

    public ColumnRepositoryImpl(UserScopeService userScopeService) {
        this.userScopeService = userScopeService;
    }
    /**
     * These fields are always selected ahead of the user's fields; "id" must stay first because
     * result rows are keyed by row[0].
     */
    private static final List<String> REQUIRED_FIELDS = List.of("id", "objectTypeId", "name", "table", "environment", "system");

    private static final String FIELD_NAME = "name";
    private static final String FIELD_TABLE_NAME = "table";
    private static final String FIELD_SYSTEM_ENV_NAME = "environment";
    private static final String FIELD_SYSTEM_NAME = "system";
    private static final String FIELD_DEFINITION = "definition";
    private static final String FIELD_COMMENTS = "comments";
    private static final String FIELD_LOGICAL_NAME = "logicalName";
    private static final String FIELD_SDI_CLASS_NAME = "sdiClassName";
    /**
     * Has the same value as FIELD_NAME but is read from the tag join instead of the column root.
     */
    private static final String FIELD_TAG_NAME = "name";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_VALID = "valid";
    private static final String ENV_STATUS_FIELD = "status";
    private static final String ENV_STATUS_ACTIVE = "Active";
    private static final String COLUMN_TYPE_ENTITY = "entity";
    /**
     * Used as the id attribute on both the tag join and the classification join when a criterion
     * has no effective values.
     */
    private static final String FIELD_SDI_TAG_ID = "id";
    private static final String FIELD_TABLE_ID = "tableId";

    @PersistenceContext
    private EntityManager entityManager;
    /**
     * Builds a JPA Predicate based on the specified MatchMode and value.
     */
    private Predicate buildPredicate(CriteriaBuilder cb, Path<?> path, SMColumnFilter.MatchMode operator, String value) {
        // Every text comparison lowers both sides, so matching ignores case; e.g. STARTS_WITH
        // "Cust" becomes lower(path) LIKE 'cust%'. In the LIKE modes a null value becomes the
        // pattern "%", which matches any non-null text.
        return switch (operator) {
            case EQUAL -> cb.equal(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() : null);
            case NOT_EQUAL -> cb.notEqual(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() : null);
            case STARTS_WITH -> cb.like(cb.lower(path.as(String.class)), value != null ? value.toLowerCase() + "%" : "%");
            case ENDS_WITH -> cb.like(cb.lower(path.as(String.class)), value != null ? "%" + value.toLowerCase() : "%");
            // NULL and EMPTY both match a null or whitespace-only value, because the trimmed
            // length is compared with zero; the value argument is ignored.
            case NULL, EMPTY -> cb.or(
                    cb.isNull(path),
                    cb.equal(cb.length(cb.trim(path.as(String.class))), 0)
            );
            // NOT_NULL and NOT_EMPTY require at least one non-space character.
            case NOT_NULL, NOT_EMPTY -> cb.and(
                    cb.isNotNull(path),
                    cb.gt(cb.length(cb.trim(path.as(String.class))), 0)
            );
            // Every other mode is a substring match, e.g. "ord" becomes '%ord%'.
            default -> cb.like(cb.lower(path.as(String.class)), value != null ? "%" + value.toLowerCase() + "%" : "%");
        };
    }

    /**
     * Per-query state shared by the builder steps: the root, joins that stay null unless a filter
     * or selected field needs them, and the two predicate lists that buildFinalPredicate combines.
     */
    static class QueryContext {
        Root<SMColumn> root;
        Join<SMColumn, AssociationEntity> assocJoin;
        Join<AssociationEntity, TagEntity> tagJoin;
        Join<SMColumn, SDIAssociationsEntity> sdiAssocJoin;
        Join<SDIAssociationsEntity, SDIClassificationsEntity> sdiClassificationJoin;
        Join<SMColumn, SMEnvironment> envJoin;
        List<Predicate> andGroupPredicates = new ArrayList<>();
        List<Predicate> orGroupPredicates = new ArrayList<>();
    }

    private QueryContext buildQueryContext(SMColumnFilter filter, CriteriaBuilder cb, CriteriaQuery<?> cq) {
        List<String> selectFields = filter.getSelectFields();
        // A null selectFields list is treated as empty so the anyMatch checks below work.
        if (selectFields == null) {
            selectFields = new ArrayList<>();
        }


        QueryContext ctx = new QueryContext();
        // cq.from adds a new root to the given query, so this context and all its predicates
        // belong to cq alone.
        ctx.root = cq.from(SMColumn.class);

        // This is a left join, yet the status predicate on it still requires a matching
        // environment whose status is "Active", because a null status never equals it.
        ctx.envJoin = ctx.root.join("environmentDetails", JoinType.LEFT);
        Predicate envStatusPredicate = cb.equal(ctx.envJoin.get(ENV_STATUS_FIELD), ENV_STATUS_ACTIVE);
        ctx.andGroupPredicates.add(envStatusPredicate);

        // Excludes columns whose type is "entity" in any letter case; the isNull branch is needed
        // because notEqual on a null type does not evaluate to true in SQL.
        Predicate typePredicate = cb.or(
            cb.notEqual(cb.lower(ctx.root.get(FIELD_TYPE)), COLUMN_TYPE_ENTITY),
            cb.isNull(ctx.root.get(FIELD_TYPE))
        );
        ctx.andGroupPredicates.add(typePredicate);


        // These base restrictions always go to the AND group, so orGroup never relaxes them: only
        // valid columns that have a table id are returned.
        Predicate validPredicate = cb.equal(ctx.root.get(FIELD_VALID), true);
        ctx.andGroupPredicates.add(validPredicate);


        Predicate tableIdPredicate = cb.isNotNull(ctx.root.get(FIELD_TABLE_ID));
        ctx.andGroupPredicates.add(tableIdPredicate);

        // Name-like fields accept several values, each turned into its own predicate and the
        // results ORed; system is read from the environment join rather than from the column.
        addMultiValueCriteria(ctx, cb, filter.getColumn(), ctx.root.get(FIELD_NAME), FIELD_NAME, filter, null);
        addMultiValueCriteria(ctx, cb, filter.getTable(), ctx.root.get(FIELD_TABLE_NAME), FIELD_TABLE_NAME, filter, null);
        addMultiValueCriteria(ctx, cb, filter.getEnvironment(), ctx.root.get(FIELD_SYSTEM_ENV_NAME), FIELD_SYSTEM_ENV_NAME, filter, null);
        addMultiValueCriteria(ctx, cb, filter.getSystem(), ctx.envJoin.get(FIELD_SYSTEM_NAME), FIELD_SYSTEM_NAME, filter, null);
        addMultiValueCriteria(ctx, cb, filter.getLogicalColumnName(), ctx.root.get(FIELD_LOGICAL_NAME), FIELD_LOGICAL_NAME, filter, null);

        // Definition and comments match a single value only.
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_DEFINITION), filter.getDefinition(), FIELD_DEFINITION, filter);
        addFilterCriteriaPredicate(ctx, cb, ctx.root.get(FIELD_COMMENTS), filter.getComments(), FIELD_COMMENTS, filter);

        // Tag joins are added only when tags are filtered or selected, because the left join
        // repeats a column once per matching association. The ON clause keeps only associations
        // from the column object type to the tag object type.
        if ((filter.getTags() != null && filter.getTags().getMatchMode() != null) || 
            selectFields.stream().anyMatch(field -> field.equalsIgnoreCase("tags"))) {
            ctx.assocJoin = ctx.root.join("associations", JoinType.LEFT);
            ctx.tagJoin = ctx.assocJoin.join("tag", JoinType.LEFT);
            
            ctx.assocJoin.on(
                cb.equal(ctx.assocJoin.get("sourceObjectTypeId"), Long.valueOf(AMMObjectTypes.SM_COLUMN_ID)),
                cb.equal(ctx.assocJoin.get("targetObjectTypeId"), Long.valueOf(AMMObjectTypes.TAG_ID))
            );
            
            if (filter.getTags() != null) {
                Predicate tagPredicate;
                List<String> effectiveValues = filter.getTags().getEffectiveValues();
                // When effective values exist, each trimmed value is matched against the tag name
                // and the results are ORed; otherwise the single raw value is matched against the
                // tag id.
                if (!effectiveValues.isEmpty()) {
                    List<Predicate> tagPredicates = new ArrayList<>();
                    for (String value : effectiveValues) {
                        tagPredicates.add(buildPredicate(cb, ctx.tagJoin.get(FIELD_TAG_NAME), filter.getTags().getMatchMode(), value.trim()));
                    }
                    tagPredicate = cb.or(tagPredicates.toArray(new Predicate[0]));
                } else {
                    tagPredicate = buildPredicate(cb, ctx.tagJoin.get(FIELD_SDI_TAG_ID), filter.getTags().getMatchMode(), filter.getTags().getValue());
                }
                // Registered under "tags", so an orGroup must use that name to place tag matching
                // in the OR group.
                applyLogicalMode(ctx, tagPredicate, "tags", filter);
            }
        }

        if ((filter.getClassifications() != null && filter.getClassifications().getMatchMode() != null) || 
            selectFields.stream().anyMatch(field -> field.equalsIgnoreCase("classifications"))) {
            // The ON clause keeps only classification associations whose object type is the column
            // type.
            if (ctx.sdiAssocJoin == null) {
                ctx.sdiAssocJoin = ctx.root.join("sdiAssociations", JoinType.LEFT);
                ctx.sdiClassificationJoin = ctx.sdiAssocJoin.join("sdiClassification", JoinType.LEFT);
                ctx.sdiAssocJoin.on(cb.equal(ctx.sdiAssocJoin.get("objectTypeId"), Long.valueOf(AMMObjectTypes.SM_COLUMN_ID)));
            }

            if (filter.getClassifications() != null) {
                Predicate classificationPredicate;
                List<String> effectiveValues = filter.getClassifications().getEffectiveValues();
                // Mirrors the tag logic: trimmed values are matched against classification names
                // and ORed, otherwise the raw value is matched against the classification id.
                if (!effectiveValues.isEmpty()) {
                    List<Predicate> classificationPredicates = new ArrayList<>();
                    for (String value : effectiveValues) {
                        classificationPredicates.add(buildPredicate(cb, ctx.sdiClassificationJoin.get(FIELD_SDI_CLASS_NAME), filter.getClassifications().getMatchMode(), value.trim()));
                    }
                    classificationPredicate = cb.or(classificationPredicates.toArray(new Predicate[0]));
                } else {
                    classificationPredicate = buildPredicate(cb, ctx.sdiClassificationJoin.get(FIELD_SDI_TAG_ID), filter.getClassifications().getMatchMode(), filter.getClassifications().getValue());
                }
                applyLogicalMode(ctx, classificationPredicate, "classifications", filter);
            }
        }

        if (filter.getUserId() != null && !filter.getIsMasterAccessEnabled()) {

            List<Long> userAccessibleEnvironmentIds = userScopeService.getUserAccessibleEnvironmentIds(filter.getUserId().getValue());
            
            // An empty accessible list adds cb.disjunction(), which is always false, so the user
            // sees no columns instead of every column.
            if (!userAccessibleEnvironmentIds.isEmpty()) {
                Predicate scopePredicate = ctx.root.get("sceId").in(userAccessibleEnvironmentIds);
                ctx.andGroupPredicates.add(scopePredicate);
            } else {
                ctx.andGroupPredicates.add(cb.disjunction());
            }
        }
        return ctx;
    }

    /**
     * Adds nothing when the criteria or its match mode is null; otherwise builds one predicate on
     * the raw value and lets applyLogicalMode route it.
     */
    private void addFilterCriteriaPredicate(QueryContext ctx, CriteriaBuilder cb, Path<?> path, SMColumnFilter.FilterCriteria criteria, String fieldName, SMColumnFilter filter) {
        if (criteria != null && criteria.getMatchMode() != null) {
            Predicate predicate = buildPredicate(cb, path, criteria.getMatchMode(), criteria.getValue());
            applyLogicalMode(ctx, predicate, fieldName, filter);
        }
    }

    /**
     * Skips null entries and trims the rest; e.g. values [" Orders", "items "] with STARTS_WITH
     * give lower(path) LIKE 'orders%' OR lower(path) LIKE 'items%'. A non-null logicalMode sends
     * the predicate straight to the AND group instead of consulting orGroup.
     */
    private void addMultiValueCriteria(QueryContext ctx, CriteriaBuilder cb, SMColumnFilter.FilterCriteria criteria, Path<?> path, String fieldName, SMColumnFilter filter, SMColumnFilter.LogicalMode logicalMode) {
        if (criteria != null && criteria.getMatchMode() != null) {
            Predicate predicate;
            List<String> effectiveValues = criteria.getEffectiveValues();
            if (effectiveValues != null && !effectiveValues.isEmpty()) {
                List<Predicate> predicates = new ArrayList<>();
                for (String value : effectiveValues) {
                    if (value != null) {
                        String processedValue = value.trim();
                        predicates.add(buildPredicate(cb, path, criteria.getMatchMode(), processedValue));
                    }
                }
                predicate = cb.or(predicates.toArray(new Predicate[0]));
            } else {
                predicate = buildPredicate(cb, path, criteria.getMatchMode(), criteria.getValue());
            }
            if (logicalMode != null) {
                ctx.andGroupPredicates.add(predicate);
            } else {
                applyLogicalMode(ctx, predicate, fieldName, filter);
            }
        }
    }

    /**
     * Matches the field name against the filter's orGroup, ignoring case; e.g. orGroup
     * ["name","table"] puts the column and table predicates in the OR group, so either may match
     * while all other criteria must still hold.
     */
    private void applyLogicalMode(QueryContext ctx, Predicate predicate, String fieldName, SMColumnFilter filter) {
        List<String> orGroup = filter.getOrGroup() != null ? filter.getOrGroup() : List.of();
        boolean isOrField = orGroup.stream().anyMatch(f -> f.equalsIgnoreCase(fieldName));
        
        if (isOrField) {
            ctx.orGroupPredicates.add(predicate);
        } else {
            ctx.andGroupPredicates.add(predicate);
        }
    }

    /**
     * An empty group falls back to cb.conjunction(), which is always true, so it drops out; e.g.
     * AND group [A,B] and OR group [C,D] give A AND B AND (C OR D), and an empty OR group gives A
     * AND B.
     */
    private Predicate buildFinalPredicate(QueryContext ctx, CriteriaBuilder cb) {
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

    /**
     * countDistinct is needed because the tag and classification left joins can return one column
     * several times; e.g. a column with three tags counts once, not three times.
     */
    @Override
    public int countFilteredColumns(SMColumnFilter filter) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> cq = cb.createQuery(Long.class);
        QueryContext ctx = buildQueryContext(filter, cb, cq);
        cq.select(cb.countDistinct(ctx.root));
        cq.where(buildFinalPredicate(ctx, cb));
        Long count = entityManager.createQuery(cq).getSingleResult();
        return count.intValue();
    }

    /**
     * Ids are paged first because one column can span several joined rows; selecting distinct id
     * and name yields one row per column, so the offset counts columns rather than joined rows.
     */
    @Override
    public Page<SMColumnDTO> findByFilterDTO(SMColumnFilter filter, Pageable pageable) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();

        CriteriaQuery<Object[]> idQuery = cb.createQuery(Object[].class);
        QueryContext ctx = buildQueryContext(filter, cb, idQuery);
        Predicate finalPredicate = buildFinalPredicate(ctx, cb);

        // Any direction other than ASC, compared ignoring case, sorts descending.
        boolean isAsc = filter.getOrderByDirection().toString().equalsIgnoreCase("ASC");
        // Using id as the secondary sort key gives a fixed order among equal names, so consecutive
        // pages neither overlap nor skip columns.
        idQuery.multiselect(ctx.root.get("id"), ctx.root.get(FIELD_NAME))
               .where(finalPredicate)
               .orderBy(isAsc ? cb.asc(ctx.root.get(FIELD_NAME)) : cb.desc(ctx.root.get(FIELD_NAME)),
                        cb.asc(ctx.root.get("id")))
               .distinct(true);

        TypedQuery<Object[]> idTypedQuery = entityManager.createQuery(idQuery);
        int pageSize = pageable.getPageSize();
        // The offset is page number times page size, e.g. page 2 with size 20 starts at row 40.
        idTypedQuery.setFirstResult(pageable.getPageNumber() * pageSize);
        idTypedQuery.setMaxResults(pageSize);
        List<Object[]> idResults = idTypedQuery.getResultList();

        List<Long> pageIds = new ArrayList<>();
        for (Object[] row : idResults) {
            pageIds.add((Long) row[0]);
        }
        // The LinkedHashSet removes repeated ids while keeping the sort order.
        pageIds = new ArrayList<>(new LinkedHashSet<>(pageIds));

        // An empty page returns a total of 0 without running the count query.
        if (pageIds.isEmpty()) {
            return new PageImpl<>(new ArrayList<>(), pageable, 0);
        }

        CriteriaQuery<Object[]> cq = cb.createQuery(Object[].class);
        // A fresh context is needed because the first one's root and predicates belong to idQuery;
        // the same filter rebuilds the same joins, and selecting tags or classifications depends
        // on those joins.
        QueryContext itemCtx = buildQueryContext(filter, cb, cq);

        List<String> userFields = filter.getSelectFields() != null ? filter.getSelectFields() : List.of();
        
        // Required fields come first in fixed order, followed by user fields not already required;
        // the duplicate check is case-sensitive.
        List<String> fields = Stream.concat(REQUIRED_FIELDS.stream(),
                userFields.stream()
                        .filter(f -> !REQUIRED_FIELDS.contains(f))).toList();

        List<Selection<?>> selections = new ArrayList<>();
        List<String> selectionNames = new ArrayList<>();

        // selections and selectionNames grow together, so index i of each result row maps to
        // selectionNames[i]; objectTypeId is left out of both.
        for (String field : fields) {
            if (field.equalsIgnoreCase("objectTypeId")) {
                // objectTypeId is set directly on the DTO, not selected
                continue;
            }
            switch (field.toLowerCase()) {
                case "system":
                    // System is taken from the environment join.
                    selections.add(itemCtx.envJoin.get("system"));
                    selectionNames.add("system");
                    break;
                case "tags":
                    // Skipped if the join was not built; the value is named tagName so the row
                    // mapper appends it to the tag list.
                    if (itemCtx.tagJoin != null) {
                        selections.add(itemCtx.tagJoin.get(FIELD_TAG_NAME));
                        selectionNames.add("tagName");
                    }
                    break;
                case "classifications":
                    if (itemCtx.sdiClassificationJoin != null) {
                        selections.add(itemCtx.sdiClassificationJoin.get(FIELD_SDI_CLASS_NAME));
                        selectionNames.add("classifications");
                    }
                    break;
                default:
                    // root.get throws for an attribute the entity lacks, before either list
                    // changes, so the two lists stay aligned.
                    try {
                        selections.add(itemCtx.root.get(field));
                        selectionNames.add(field);
                    } catch (Exception e) {
                        logger.warn("Warning: Unknown field '" + field + "' in selectFields, skipping");
                        // skip unknown fields
                    }
                    break;
            }
        }

        // Reapplies the full filter alongside the id restriction, so the joined tag and
        // classification rows still satisfy the tag and classification criteria.
        Predicate itemPredicate = cb.and(
                buildFinalPredicate(itemCtx, cb),
                itemCtx.root.get("id").in(pageIds)
        );

        // Ordered by name only; one column can arrive as several rows, one per tag and
        // classification combination.
        cq.multiselect(selections)
                .where(itemPredicate)
                .orderBy(isAsc ? cb.asc(itemCtx.root.get(FIELD_NAME)) : cb.desc(itemCtx.root.get(FIELD_NAME)));

        List<Object[]> results = entityManager.createQuery(cq).getResultList();

        // The LinkedHashMap keeps ids in first-seen order, which follows the name order, and
        // merges repeated rows of one column into a single DTO.
        Map<Long, SMColumnDTO> dtoMap = new LinkedHashMap<>();

        // Map result rows to DTOs
        for (Object[] row : results) {
            // row[0] is the id because id is the first required field and is never skipped.
            Long id = (Long) row[0];
            SMColumnDTO dto = dtoMap.get(id);
            if (dto == null) {
                dto = new SMColumnDTO();
                dto.setObjectTypeId(Long.parseLong(AMMObjectTypes.SM_COLUMN_ID));
                
                dtoMap.put(id, dto);
            }

            // The BeanWrapper sets each DTO property by the name recorded in selectionNames.
            BeanWrapper wrapper = new BeanWrapperImpl(dto);
            // Map each selected value to DTO property
            for (int i = 0; i < row.length; i++) {
                String property = selectionNames.get(i);
                Object value = row[i];

                // Tag values accumulate across a column's rows without duplicates; e.g. rows with
                // tags A, A and null give [A, —].
                if ("tagName".equals(property)) {
                    // Handle tags by adding to the list (avoid duplicates)
                    if (dto.getTags() == null) {
                        dto.setTags(new ArrayList<>());
                    }
                    // Use em dash (—) for empty tags
                    String tagValue = (value == null || ((String) value).trim().isEmpty()) ? "—" : (String) value;
                    if (!dto.getTags().contains(tagValue)) {
                        dto.getTags().add(tagValue);
                    }
                } else if ("classifications".equals(property)) {
                    // Handle classifications by adding to the list (avoid duplicates)
                    if (dto.getClassifications() == null) {
                        dto.setClassifications(new ArrayList<>());
                    }
                    // Use em dash (—) for empty classifications
                    String classificationValue = (value == null || ((String) value).trim().isEmpty()) ? "—" : (String) value;
                    if (!dto.getClassifications().contains(classificationValue)) {
                        dto.getClassifications().add(classificationValue);
                    }
                } else {
                    // For other fields: null or blank strings become an em dash
                    if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
                        value = "—";
                    } else if (value instanceof String) {
                        // Truncate long string values to max 10 words
                        value = truncateByWords((String) value, 10);
                    }
                    // Scalar fields are set again on each repeated row of a column, with the same
                    // value every time.
                    wrapper.setPropertyValue(property, value);
                }
            }
        }

        List<SMColumnDTO> dtos = new ArrayList<>(dtoMap.values());
        // The total comes from a separate count query built from the same filter.
        return new PageImpl<>(dtos, pageable, countFilteredColumns(filter));
    }

    /**
     * Collapses whitespace runs first, so extra spaces don't count as words; e.g. 12 words with
     * maxWords 10 return the first 10 joined by single spaces, followed directly by "…". Texts of
     * maxWords words or fewer come back normalized but not cut.
     */
    private String truncateByWords(String text, int maxWords) {
        // Null or empty input is returned unchanged.
        if (text == null || text.isEmpty()) return text;
        text = text.trim().replaceAll("\\s+", " "); // collapse whitespace
        String[] words = text.split(" ");

        if (words.length <= maxWords) return text;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maxWords; i++) {
            sb.append(words[i]);
            if (i < maxWords - 1) sb.append(" ");
        }
        sb.append("…"); // single-character ellipsis
        return sb.toString();
    }
}
