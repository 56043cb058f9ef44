/*
 * Keeps a schema's entities in four maps, one per table type, and picks the map from each table's
 * own type when the table is added. Adding a table also gives it the schema's current environment,
 * so setEnvironment must run before tables are added if they are to receive it. Later environment
 * changes are not pushed to tables already held. Lookups either search all four maps in a fixed
 * order or read the single map chosen by type. The collection getters return new lists filled from
 * the map values.
 */
package com.ads.api.beans.sm;

import com.brivonix.util.DICaseInsensitiveLinkedHashMap;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Represents a schema retrieved from the database
 *
 */
@XmlRootElement(name = "smschema")
public class SMSchema{
    private String schemaName = "DefaultSchema";
    private SMEnvironment environment;
    /**
     * Each put touches only one map, so the same key can be held in several maps at once.
     */
    private final HashMap<String, SMTable> hmTables = new DICaseInsensitiveLinkedHashMap<>();
    private final HashMap<String, SMTable> hmViews = new DICaseInsensitiveLinkedHashMap<>();
    private final HashMap<String, SMTable> hmSynonyms = new DICaseInsensitiveLinkedHashMap<>();
    private final HashMap<String, SMTable> hmComponents = new DICaseInsensitiveLinkedHashMap<>();

    public SMSchema() {
    }

    public SMSchema(String schemaName) {
        if (schemaName == null) {
            // Only this constructor substitutes the default for null; setSchemaName stores null as
            // given.
            schemaName = "DefaultSchema";
        }
        this.schemaName = schemaName;
    }

    public void addTable(SMTable table) {
        if (table == null) {
            return;
        }
        // The key is the table's declaration path.
        this.addTable(table.getDeclarationPath(), table);
    }

    public void addTable(String key, SMTable table) {
        // Null check
        if (table == null) {
            return;
        }

        SMTable.SMTableType tableType = table.getTableType();
        // Switching on a null table type throws NullPointerException.
        switch (tableType) {
            case TABLE: {
                // An entry already held under the same key in the same map is replaced.
                this.hmTables.put(key, table);
                break;
            }
            case VIEW: {
                this.hmViews.put(key, table);
                break;
            }
            case SYNONYM: {
                this.hmSynonyms.put(key, table);
                break;
            }
            case COMPONENT: {
                this.hmComponents.put(key, table);
                break;
            }
            // Any other type is stored in no map, but the table still receives the environment
            // below.
            default:

        }

        table.setEnvironment(this.getEnvironment());
    }

    public Collection<SMTable> getAllTables() {
        Collection<SMTable> tables = new ArrayList<>();
        // The order is tables, views, synonyms, then components, each in its map's iteration
        // order.
        tables.addAll(this.hmTables.values());
        tables.addAll(this.hmViews.values());
        tables.addAll(this.hmSynonyms.values());
        tables.addAll(this.hmComponents.values());
        return tables;
    }

    public Collection<SMTable> getEntities(SMTable.SMTableType tableType) {
        Collection<SMTable> tables = new ArrayList<>();
        switch (tableType) {
            case TABLE: {
                tables.addAll(this.hmTables.values());
                break;
            }
            case VIEW: {
                tables.addAll(this.hmViews.values());
                break;
            }
            case SYNONYM: {
                tables.addAll(this.hmSynonyms.values());
                break;
            }
            case COMPONENT: {
                tables.addAll(this.hmComponents.values());
                break;
            }
            default:
        }

        return tables;
    }

    /**
     * Components have no shortcut like this; use getEntities with COMPONENT.
     */
    public Collection<SMTable> getTables() {
        return this.getEntities(SMTable.SMTableType.TABLE);
    }

    public Collection<SMTable> getViews() {
        return this.getEntities(SMTable.SMTableType.VIEW);
    }

    public Collection<SMTable> getSynonyms() {
        return this.getEntities(SMTable.SMTableType.SYNONYM);
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public SMTable getTable(String tableIdentifier) {
        // Maps are searched tables first, then views, synonyms and components. When one key is
        // held in two maps, the entry from the earlier map is returned.
        if (this.hmTables.get(tableIdentifier) != null) {
            return this.hmTables.get(tableIdentifier);
        }
        if (this.hmViews.get(tableIdentifier) != null) {
            return this.hmViews.get(tableIdentifier);
        }
        if (this.hmSynonyms.get(tableIdentifier) != null) {
            return this.hmSynonyms.get(tableIdentifier);
        }
        if (this.hmComponents.get(tableIdentifier) != null) {
            return this.hmComponents.get(tableIdentifier);
        }

        return null;
    }

    public SMTable getView(String tableIdentifier) {
        return this.hmViews.get(tableIdentifier);
    }

    public SMTable getSynonym(String tableIdentifier) {
        return this.hmSynonyms.get(tableIdentifier);
    }

    public SMTable getComponent(String componentIdentifier) {
        return this.hmComponents.get(componentIdentifier);
    }

    public SMTable getTable(String tableName, SMTable.SMTableType tableType) {
        switch (tableType) {
            case TABLE:
                // Only the map for the given type is read; unlike getTable(String), no other map
                // is tried.
                return this.hmTables.get(tableName);
            case VIEW:
                return this.hmViews.get(tableName);
            case SYNONYM:
                return this.hmSynonyms.get(tableName);
            case COMPONENT:
                return this.hmComponents.get(tableName);
            default:
                return null;
        }
    }

    public SMEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(SMEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Views, synonyms and components are left out of this text.
        sb.append("SMSchema{\"schemaName\":").append(this.schemaName);
        sb.append(", \"environment\":").append(environment);
        sb.append(", \"hmTables\":").append(this.hmTables);
        sb.append('}');
        return sb.toString();
    }
}
