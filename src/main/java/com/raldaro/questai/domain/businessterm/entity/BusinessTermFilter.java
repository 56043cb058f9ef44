package com.raldaro.questai.domain.businessterm.entity;

import java.util.List;

/**
 * Filter criteria for business term queries.
 * Supports both single-value and multi-value filtering.
 */
@SuppressWarnings("unused")
public class BusinessTermFilter {

    // Query Operation
    private Operation operation;

    /**
     * The unnamed Integer fields m and n are carried through as given.
     */
    private Integer m;
    private Integer n;

    // Select fields
    private List<String> selectFields;

    // Order by
    private OrderByDirection orderByDirection;

    // Individual field filters - supports both single value and multi-select
    private Long id;
    /**
     * Null means the flag was not supplied, distinct from false.
     */
    private Boolean isMasterAccessEnabled;
    private FilterCriteria userId;
    private FilterCriteria catalog;
    private FilterCriteria name;
    private FilterCriteria definition;
    private FilterCriteria description;
    private FilterCriteria notes;
    private FilterCriteria tags;
    private FilterCriteria classifications;

    // AND/OR group filters
    private List<String> andGroup;
    /**
     * Holds raw strings; how they combine with the field filters is left to the query builder.
     */
    private List<String> orGroup;

    // Getters and setters
    public Operation getOperation() { return operation; }
    public void setOperation(Operation operation) { this.operation = operation; }

    public Integer getM() { return m; }
    public void setM(Integer m) { this.m = m; }

    public Integer getN() { return n; }
    public void setN(Integer n) { this.n = n; }

    public List<String> getSelectFields() { return selectFields; }
    public void setSelectFields(List<String> selectFields) { this.selectFields = selectFields; }

    public OrderByDirection getOrderByDirection() { return orderByDirection; }
    public void setOrderByDirection(OrderByDirection orderByDirection) { this.orderByDirection = orderByDirection; }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public Boolean getIsMasterAccessEnabled() { return isMasterAccessEnabled; }
    public void setIsMasterAccessEnabled(Boolean isMasterAccessEnabled) { this.isMasterAccessEnabled = isMasterAccessEnabled; }

    public FilterCriteria getUserId() { return userId; }
    public void setUserId(FilterCriteria userId) { this.userId = userId; }

    public FilterCriteria getCatalog() { return catalog; }
    public void setCatalog(FilterCriteria catalog) { this.catalog = catalog; }

    public FilterCriteria getName() { return name; }
    public void setName(FilterCriteria name) { this.name = name; }

    public FilterCriteria getDefinition() { return definition; }
    public void setDefinition(FilterCriteria definition) { this.definition = definition; }

    public FilterCriteria getDescription() { return description; }
    public void setDescription(FilterCriteria description) { this.description = description; }

    public FilterCriteria getNotes() { return notes; }
    public void setNotes(FilterCriteria notes) { this.notes = notes; }

    public FilterCriteria getTags() { return tags; }
    public void setTags(FilterCriteria tags) { this.tags = tags; }

    public FilterCriteria getClassifications() { return classifications; }
    public void setClassifications(FilterCriteria classifications) { this.classifications = classifications; }

    public List<String> getAndGroup() { return andGroup; }
    public void setAndGroup(List<String> andGroup) { this.andGroup = andGroup; }

    public List<String> getOrGroup() { return orGroup; }
    public void setOrGroup(List<String> orGroup) { this.orGroup = orGroup; }

    /**
     * Flexible filter criteria that supports both single-value and multi-value filtering.
     * - Single value: "value" field
     * - Multi-value: "values" list
     */
    public static class FilterCriteria {
        private String value;               // Single value
        private List<String> values;        // Multi-value
        private MatchMode matchMode;        // LIKE, EQUAL, NOT_EQUAL, etc.

        /**
         * Checks if this filter uses multi-value mode.
         *
         * @return true if values list is non-null and non-empty
         */
        public boolean hasMultipleValues() {
            // An empty list counts as not multi-value, so a caller can fall through to the single
            // value.
            return values != null && !values.isEmpty();
        }

        /**
         * Checks if this filter uses single-value mode.
         *
         * @return true if value is non-null and non-blank
         */
        public boolean hasSingleValue() {
            // Whitespace-only text counts as no value, e.g. "  " is ignored.
            return value != null && !value.trim().isEmpty();
        }

        /**
         * Gets all values to filter by (normalized to list).
         *
         * @return values list, single value as list, or empty list
         */
        public List<String> getEffectiveValues() {
            // When both are set, the list wins and the single value is ignored, e.g. value "a"
            // with values ["b","c"] yields ["b","c"].
            if (hasMultipleValues()) {
                // Returns the stored list itself, not a copy, so changes by the caller affect this
                // filter.
                return values;
            }
            if (hasSingleValue()) {
                // List.of gives an immutable list; callers must not add to the result.
                return List.of(value);
            }
            // With neither mode set, the result is an empty immutable list, never null.
            return List.of();
        }

        /**
         * Gets the single value (may be null in multi-value mode).
         *
         * @return single value or null
         */
        public String getValue() { return value; }

        /**
         * Sets the single value.
         *
         * @param value value to set
         */
        public void setValue(String value) { this.value = value; }

        /**
         * Gets the multi-value list.
         *
         * @return list of values or null
         */
        public List<String> getValues() { return values; }

        /**
         * Sets the multi-value list.
         *
         * @param values values to set
         */
        public void setValues(List<String> values) { this.values = values; }

        /**
         * Gets the match mode (EQUAL, LIKE, etc.).
         *
         * @return match mode or null
         */
        public MatchMode getMatchMode() { return matchMode; }

        /**
         * Sets the match mode.
         *
         * @param matchMode match mode to set
         */
        public void setMatchMode(MatchMode matchMode) { this.matchMode = matchMode; }
    }

    /**
     * Match modes for string filters.
     */
    public enum MatchMode {
        /**
         * NULL, NOT_NULL, EMPTY and NOT_EMPTY test presence only, so any value or values are not
         * needed for them.
         */
        LIKE, EQUAL, NOT_EQUAL, STARTS_WITH, ENDS_WITH, NULL, NOT_NULL, EMPTY, NOT_EMPTY
    }

    /**
     * AND/OR filter combination.
     */
    public enum LogicalMode {
        AND, OR
    }

    /**
     * Operation type for the query.
     */
    public enum Operation {
        COUNT, FETCH
    }

    /**
     * Order by direction.
     */
    public enum OrderByDirection {
        ASC, DESC
    }
}
