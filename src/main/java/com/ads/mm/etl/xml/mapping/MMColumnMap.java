package com.ads.mm.etl.xml.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Columns of a table keyed by generated id, in insertion order. Lookups by name scan the values
 * and return the earliest match.
 */
public class MMColumnMap extends LinkedHashMap<String, MMDBColumn> {

    private static final long serialVersionUID = 1L;

    private MMMappingUtil _mappingUtil;

    public MMColumnMap(MMMappingUtil mappingUtil) {
        _mappingUtil = mappingUtil;
    }

    /**
     * Creates a column with the next column id of the shared mapping util, so equal names still
     * get separate entries.
     */
    public MMDBColumn addColumn(String columnName) {
        MMDBColumn column = new MMDBColumn(_mappingUtil, columnName);
        // The counter belongs to the shared mapping util, so ids are unique across every table
        // built on that util. The int is stored as its decimal text, for example "12", which
        // getPreservedId parses back.
        String id = "" + _mappingUtil.nextColumnCount();
        column.setId(id);
        put(id, column);
        return column;
    }

    /**
     * Keyed by the column's own id; an equal id replaces the earlier entry.
     */
    public void addColumn(MMDBColumn column) {
        put(column.getId(), column);
    }

    /**
     * Case-insensitive match on the column name. With a non-null XPath, the column's XPath must
     * match too (case-insensitive); with null the first match by name wins.
     */
    public MMDBColumn findColumn(String columnName, String xPath) {
        if (columnName == null) {
            return null;
        }
        // LinkedHashMap iterates in insertion order, so the column added first wins when several
        // share a name.
        for (MMDBColumn column : values()) {
            if (column != null && columnName.equalsIgnoreCase(column.getColumnName())
                    && (xPath == null || xPath.equalsIgnoreCase(column.getXPath()))) {
                return column;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sbu = new StringBuilder();
        toString(sbu);
        return sbu.toString();
    }

    public void toString(StringBuilder sbu) {
        for (Map.Entry<String, MMDBColumn> entry : entrySet()) {
            // Each entry starts on a new line at the util's current indentation, so nested dumps
            // line up.
            MMMappingUtil.printTabsInNewLine(sbu, _mappingUtil.getTabCount());
            sbu.append('[').append(entry.getKey()).append(']');
            entry.getValue().toString(sbu);
        }
    }
}
