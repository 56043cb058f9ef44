/*
 * Carries the parameters of a table-metadata query: whether to count or fetch, which fields to
 * return, a sort direction, an optional id, and filter criteria for each column. Each
 * FilterCriteria pairs one or more text operands with a MatchMode, and getEffectiveValues merges
 * its single and list forms into one list so a reader gets a uniform operand set. No field has a
 * default, so any criterion that is not set stays null rather than becoming an empty filter.
 */
package com.raldaro.questai.domain.table.entity;

import java.util.List;

public class SMTableFilter {

/**
 * Either COUNT or FETCH; operation stays null until it is assigned.
 */
public enum Operation { COUNT, FETCH }

/**
 * The comparison to apply to a criterion's operands. The enum attaches no behaviour to its
 * constants; each meaning is set by the code that evaluates the filter.
 */
public enum MatchMode {
     LIKE, EQUAL, NOT_EQUAL, STARTS_WITH, ENDS_WITH, NULL, NOT_NULL, EMPTY, NOT_EMPTY
}

/**
 * A two-way AND/OR choice; no field of this class holds a LogicalMode.
 */
public enum LogicalMode {
    AND, OR
}
     public enum OrderByDirection { ASC, DESC }

     /**
      * Operand holder for one filterable column. value and values can both be set at once, and
      * getEffectiveValues decides which one takes effect.
      */
     public static class FilterCriteria {
        private String value;
        private List<String> values;  // Support for multiple values
        private MatchMode matchMode;
    
        // Convenience method to check if we have multiple values
        public boolean hasMultipleValues() {
            // An empty list counts as absent, so values = [] with value = "x" makes
            // getEffectiveValues return ["x"].
            return values != null && !values.isEmpty();
        }
    
        // Convenience method to check if we have a single value
        public boolean hasSingleValue() {
            // Text that is only whitespace counts as absent: value "  " gives false here, so it
            // never reaches the operand list.
            return value != null && !value.trim().isEmpty();
        }
    
        // Get the effective values (either single or multiple)
        public List<String> getEffectiveValues() {
            // The list wins: value "a" with values ["b","c"] returns ["b","c"] and ignores the
            // single value. The list comes back as the same reference, so a caller's changes to it
            // show up in this criterion.
            if (hasMultipleValues()) {
                return values;
            } else if (hasSingleValue()) {
                // Wraps the untrimmed original, so " abc " keeps its spaces; List.of builds an
                // immutable list and cannot get null here because hasSingleValue has already ruled
                // it out.
                return List.of(value);
            }
            // Returns an empty immutable list when neither form holds a usable operand, for
            // example when value and values are both null.
            return List.of();
        }
    
        // Getters and Setters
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

    // Top-level fields
    private Operation operation;
    private Integer m;
    private Integer n;
    private List<String> selectFields;
    private OrderByDirection orderByDirection;
    private Long id;

    // Filter fields
    private FilterCriteria table;
    private FilterCriteria definition;
    private FilterCriteria logicalTableName;
    private FilterCriteria comments;
    private FilterCriteria environment;
    private FilterCriteria system;
    private FilterCriteria tags;  // For tag filtering
    private FilterCriteria classifications;  // For classification filtering
    /**
     * Like the column filters, the user filter is a FilterCriteria, so it carries its own match
     * mode and operands rather than a bare string.
     */
    private FilterCriteria userId;
    /**
     * A boxed flag that stays null unless set, so a reader must handle null as well as true and
     * false.
     */
    private Boolean isMasterAccessEnabled;
    
    /**
     * Plain string lists; this class gives their entries no meaning and does not tie them to the
     * criteria fields or to LogicalMode.
     */
    private List<String> andGroup;
    private List<String> orGroup;
        
    
    
    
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

    public FilterCriteria getLogicalTableName() {
        return logicalTableName;
    }

    public void setLogicalTableName(FilterCriteria logicalTableName) {
        this.logicalTableName = logicalTableName;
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
