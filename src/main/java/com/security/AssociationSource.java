/*
 * DESCRIBES ONE TABLE THE ASSOCIATION QUERIES READ: ITS NAME, ALIAS, COLUMNS, ID AND CATEGORY
 * COLUMNS, CTE TEXTS AND JOINED SOURCES. BY DEFAULT IT HAS NO EXTRA SEARCH COLUMNS OR ALIASES, AND
 * joins() RETURNS NULL, WHICH CALLERS CHECK.
 */
package com.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AssociationSource {

    String tableName();
    String alias();
    List<String> columnNames();
    default List<String> extraSearchColumns() { return new ArrayList<>(); }
    default Map<String, String> columnAliases() { return new HashMap<>(); }
    String idColumn();
    String sortColumn();
    String categoryColumn();
    /**
     * A NULL RESULT MEANS THE SOURCE HAS NO SUCH CTE; THE QUERIES BRANCH ON THESE NULL TESTS.
     */
    String cteName();
    String rootCteName();
    String scopedCteSql();
    default List<SourceJoin> joins() { return null; }
    default QueryParts resolveSource(String documentPart) { return null; }

}
