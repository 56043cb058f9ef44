/*
 * Request object describing a search over column metadata, either counting or fetching. It carries
 * paging values, selected fields, sort direction, an exact id and a FilterCriteria per searchable
 * attribute, plus a master-access flag and AND/OR group lists. FilterCriteria holds either one
 * value or a list with a match mode and resolves them to a single effective list, the list taking
 * precedence. The class only stores and resolves values; how the modes and groups become a query
 * is left to the code that reads it.
 */
package com.raldaro.questai.domain.column.entity;

import java.util.List;

public class SMColumnFilter {
    public enum Operation {
        COUNT, FETCH
    }

    /**
     * The value-free modes (NULL, NOT_NULL, EMPTY, NOT_EMPTY) sit beside the value-based ones;
     * this class stores the mode without checking it against the values given.
     */
    public enum MatchMode {
        LIKE, EQUAL, NOT_EQUAL, STARTS_WITH, ENDS_WITH,
        NULL, NOT_NULL, EMPTY, NOT_EMPTY;
    }

    public enum LogicalMode {
        AND, OR
    }

    // Operation type (count vs fetch)
    private Operation operation;

    // Pagination parameters
    private Integer m;
    private Integer n;

    // Field selection
    private List<String> selectFields;

    // Ordering
    private OrderByDirection orderByDirection;

    public enum OrderByDirection {
        ASC, DESC
    }

    // Basic column filters
    private Long id;
    private FilterCriteria column;
    private FilterCriteria table;
    private FilterCriteria definition;
    private FilterCriteria logicalColumnName;
    private FilterCriteria comments;

    // System-related filters
    private FilterCriteria environment;
    private FilterCriteria system;
    private FilterCriteria tags;
    private FilterCriteria classifications;
    private FilterCriteria userId;

    // Master access control
    private Boolean isMasterAccessEnabled;

    // Filter groups for complex queries
    private List<String> andGroup;
    private List<String> orGroup;

    /**
     * Per-field filter. When both are set, values wins over value, and an unset matchMode stays
     * null.
     */
    public static class FilterCriteria {
        private String value;
        private List<String> values; // For multiple values filtering
        private MatchMode matchMode;

        // Helper method to check if multiple values should be used
        public boolean hasMultipleValues() {
            // True for any non-empty list, even one whose entries are blank.
            return values != null && !values.isEmpty();
        }

        // Helper method to check if single value should be used
        public boolean hasSingleValue() {
            // Whitespace-only counts as absent, so "  " gives false.
            return value != null && !value.trim().isEmpty();
        }

        // Helper method to get effective values (either single value as list or
        // multiple values)
        public List<String> getEffectiveValues() {
            // Example: value "a" with values ["b","c"] gives ["b","c"]; value "  " with values
            // null gives an empty list. The multi-value case returns the stored list itself, so a
            // caller changing it changes the filter.
            if (hasMultipleValues()) {
                return values;
            } else if (hasSingleValue()) {
                // The single value is wrapped as given, untrimmed, so " x " yields [" x "], in an
                // immutable list.
                return List.of(value);
            }
            // Immutable empty list, so callers never get null from this method.
            return List.of();
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }

        public MatchMode getMatchMode() {
            return matchMode;
        }

        public void setMatchMode(MatchMode matchMode) {
            this.matchMode = matchMode;
        }
    }

    // Getters and Setters
    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Integer getM() {
        return m;
    }

    public void setM(Integer m) {
        this.m = m;
    }

    public Integer getN() {
        return n;
    }

    public void setN(Integer n) {
        this.n = n;
    }

    public List<String> getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(List<String> selectFields) {
        this.selectFields = selectFields;
    }

    public OrderByDirection getOrderByDirection() {
        return orderByDirection;
    }

    public void setOrderByDirection(OrderByDirection orderByDirection) {
        this.orderByDirection = orderByDirection;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public FilterCriteria getColumn() {
        return column;
    }

    public void setColumn(FilterCriteria column) {
        this.column = column;
    }

    public FilterCriteria getTable() {
        return table;
    }

    public void setTable(FilterCriteria table) {
        this.table = table;
    }

    public FilterCriteria getDefinition() {
        return definition;
    }

    public void setDefinition(FilterCriteria definition) {
        this.definition = definition;
    }

    public FilterCriteria getLogicalColumnName() {
        return logicalColumnName;
    }

    public void setLogicalColumnName(FilterCriteria logicalColumnName) {
        this.logicalColumnName = logicalColumnName;
    }

    public FilterCriteria getComments() {
        return comments;
    }

    public void setComments(FilterCriteria comments) {
        this.comments = comments;
    }

    public FilterCriteria getEnvironment() {
        return environment;
    }

    public void setEnvironment(FilterCriteria environment) {
        this.environment = environment;
    }

    public FilterCriteria getSystem() {
        return system;
    }

    public void setSystem(FilterCriteria system) {
        this.system = system;
    }

    public FilterCriteria getTags() {
        return tags;
    }

    public void setTags(FilterCriteria tags) {
        this.tags = tags;
    }

    public FilterCriteria getClassifications() {
        return classifications;
    }

    public void setClassifications(FilterCriteria classifications) {
        this.classifications = classifications;
    }

    public FilterCriteria getUserId() {
        return userId;
    }

    public void setUserId(FilterCriteria userId) {
        this.userId = userId;
    }

    public Boolean getIsMasterAccessEnabled() {
        return isMasterAccessEnabled;
    }

    public void setIsMasterAccessEnabled(Boolean isMasterAccessEnabled) {
        this.isMasterAccessEnabled = isMasterAccessEnabled;
    }

    public List<String> getAndGroup() {
        return andGroup;
    }

    public void setAndGroup(List<String> andGroup) {
        this.andGroup = andGroup;
    }

    public List<String> getOrGroup() {
        return orGroup;
    }

    public void setOrGroup(List<String> orGroup) {
        this.orGroup = orGroup;
    }
}
