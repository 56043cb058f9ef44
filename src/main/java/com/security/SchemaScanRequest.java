/*
 * Public-field parameter bag for a schema scan: the connection, schema and table filters, include
 * and exclude name lists, output and script paths, and maps from a string key to lists of
 * ObjectMetadata for columns, keys, constraints and table, view and synonym attributes.
 */
package com.security;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class SchemaScanRequest {

    public String name;
    public int type;
    public String schemaName;
    public String tableName;
    public boolean enabled;
    public Connection connection;
    public Map<String, List<ObjectMetadata>> columnsByTable;
    public Map<String, List<ObjectMetadata>> keysByTable;
    public Map<String, List<ObjectMetadata>> constraintsByTable;
    public List<String> includedNames;
    public List<String> excludedNames;
    /**
     * Entries are parsed SynonymName objects, whose getters return null when the source string had
     * too few dots.
     */
    public List<SynonymName> synonyms;
    public String scriptPath;
    public boolean clearFirst;
    public boolean verbose;
    public String outputPath;
    public String dialect;
    public String systemName;
    public String environmentName;
    public String userName;
    public String databaseType;
    public boolean loadComments;
    public List<String> tableNames;
    public List<String> viewNames;
    public List<SynonymName> synonymNames;
    public boolean synonymMode;
    public Map<String, List<ObjectMetadata>> tableAttributes;
    public Map<String, List<ObjectMetadata>> viewAttributes;
    public Map<String, List<ObjectMetadata>> synonymAttributes;
    
}
