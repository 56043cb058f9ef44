package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;

/**
 * One row of a mapping: the source (input) columns, the target (output) columns and the rule that
 * turns the first into the second. Adding a column also records this transformation on the
 * column, under the id of the owning mapping.
 */
public class MMMappingTransformation {

    private MMMapping mapping;

    private ArrayList<MMDBColumn> inputColumns = new ArrayList<MMDBColumn>();

    private ArrayList<MMDBColumn> outputColumns = new ArrayList<MMDBColumn>();

    /** Copy of a column standing in for the missing side of a one-sided transformation. */
    private MMDBColumn orphanColumn;

    /**
     * Unlike the other texts, the setter keeps null; the loader passes it through defaultString.
     */
    private String bussinessRule = "";

    private String pseudoCode = "";

    private String lookupOn = "";

    private String lookupColumn = "";

    private String transLookupCondition = "";

    public MMMappingTransformation(MMMapping mapping) {
        this.mapping = mapping;
    }

    public MMMapping getMapping() {
        return mapping;
    }

    public ArrayList<MMDBColumn> getInputColumns() {
        return inputColumns;
    }

    public ArrayList<MMDBColumn> getOutputColumns() {
        return outputColumns;
    }

    /**
     * Adds an input column once; a column already listed is not added again.
     */
    public void addSourceColumn(MMDBColumn column) {
        // Adding also records this transformation on the column. The contains check keeps a
        // repeated add from listing the column twice.
        if (column != null && !inputColumns.contains(column)) {
            inputColumns.add(column);
            // The column is listed here first and then told about this transformation.
            column.addTransformation(this);
        }
    }

    /**
     * Adds an output column once; a column already listed is not added again.
     */
    public void addTargetColumn(MMDBColumn column) {
        if (column != null && !outputColumns.contains(column)) {
            outputColumns.add(column);
            column.addTransformation(this);
        }
    }

    public MMDBColumn getOrphanColumn() {
        return orphanColumn;
    }

    public void setOrphanColumn(MMDBColumn orphanColumn) {
        this.orphanColumn = orphanColumn;
    }

    public String getBussinessRule() {
        return bussinessRule;
    }

    public void setBussinessRule(String bussinessRule) {
        this.bussinessRule = bussinessRule;
    }

    /**
     * Never null: callers test its length directly.
     */
    public String getPsuedoCode() {
        return pseudoCode;
    }

    public void setPseudoCode(String pseudoCode) {
        // null is stored as "", so the getter never returns null.
        this.pseudoCode = pseudoCode == null ? "" : pseudoCode;
    }

    /**
     * Never null: callers test its length directly.
     */
    public String getLookupOn() {
        return lookupOn;
    }

    public void setLookupOn(String lookupOn) {
        // Same null-to-empty rule as for the pseudo code.
        this.lookupOn = lookupOn == null ? "" : lookupOn;
    }

    public void setLookupColumn(String lookupColumn) {
        this.lookupColumn = lookupColumn == null ? "" : lookupColumn;
    }

    /**
     * Never null: callers test its length directly.
     */
    public String getTransLookupCondition() {
        return transLookupCondition;
    }

    public void setTransLookupCondition(String transLookupCondition) {
        this.transLookupCondition = transLookupCondition == null ? "" : transLookupCondition;
    }

    /**
     * Shares its rule with MMDBColumn.findFirstValidColumn: the first non-null column with a
     * non-blank name.
     */
    public static MMDBColumn findFirstValidColumn(ArrayList<MMDBColumn> columns) {
        return MMDBColumn.findFirstValidColumn(columns);
    }
}
