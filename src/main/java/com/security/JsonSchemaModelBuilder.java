/*
 * Turns a JSON schema object into DBTable and DBColumn objects and adds the tables to a
 * DBEnvironment. populateModel wraps the JSON in a SchemaNode tree. addTablesToEnvironment then
 * walks the root's definitions, properties, patternProperties, items and combinator lists through
 * the recursive processNode, which creates a table for each node with children and a column for
 * each leaf, recording every component in a map keyed by schema path. References that cannot be
 * resolved yet are queued in pendingReferences and retried after the walk, and the tables are
 * added to the environment last. The audit fields, the shared Calendar, pendingReferences and the
 * column counter are instance state that is not reset between calls.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBComponent;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.EntityBaseType;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper.ModelType;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.simple.JSONObject;

public class JsonSchemaModelBuilder {

	/**
	 * Set by populateModel; addTablesToEnvironment dereferences it, so it must be built first.
	 */
	private SchemaNode rootNode = null;
    /**
     * Each entry maps JSON_OBJECT to a SchemaNode whose ref was not yet in the component map, and
     * PARENT_TABLE to the table active when it was seen, possibly null. processNode adds entries
     * and the second pass reads them; the list is never cleared.
     */
    private final ArrayList<HashMap<String, Object>> pendingReferences = new ArrayList<HashMap<String, Object>>();
        
	private String createdBy;
    /**
     * One Calendar taken when the builder is constructed and handed to every table and column, so
     * timestamps reflect builder creation rather than the populateModel call.
     */
    private final Calendar createdDateTime = Calendar.getInstance();

    private String lastModifiedBy;
	/**
	 * Refers to the same Calendar object as createdDateTime, so created and modified timestamps
	 * are always equal.
	 */
	private final Calendar lastModifiedDateTime = createdDateTime;

    /**
     * Starts at 1 and is post-incremented by createColumn and by the entity columns processNode
     * adds for nested tables. Columns made by createSynonymTable get no insert order.
     */
    private int columnInsertOrder = 1;


    public JsonSchemaModelBuilder() {
        
    }

    /**
     * Both audit user fields take modifiedBy. The passed environment is filled in place and the
     * value returned by addTablesToEnvironment is discarded.
     */
    public final void populateModel(JSONObject jsonSchemaObject, String modelName, DBEnvironment environment, 
			String modifiedBy, ModelType type) {
		this.createdBy = modifiedBy;
        this.lastModifiedBy = modifiedBy;
        
		this.rootNode = new SchemaNode(null, jsonSchemaObject, modelName);

		this.addTablesToEnvironment(environment, modifiedBy, type);
	}

    /** PASS 1: Create table and column with respect to entity/entity-element logic.
     * PASS 2: Process all pending references and create synonyms and columns pointing to synonyms, also a column synonym 
	 */
	private DBEnvironment addTablesToEnvironment(DBEnvironment environment, String modelName, ModelType type) {
		// Keys are schema paths, or "#" for a table with no named ancestor; values are tables or
		// columns. Insertion order is kept, so the final loop visits tables in creation order.
		final LinkedHashMap<String, DBComponent> id2componentMap = new LinkedHashMap<String, DBComponent>();

		// Each top-level section starts with no parent table, so processNode creates a root table
		// for it or wraps a leaf in its parent's table.
		if (this.rootNode.definitions != null)
			this.processNode(this.rootNode.definitions, id2componentMap, null, modelName, type);

		if (this.rootNode.properties != null)
			this.processNode(this.rootNode.properties, id2componentMap, null, modelName, type);

		if (this.rootNode.patternProperties != null)
			this.processNode(this.rootNode.patternProperties, id2componentMap, null, modelName, type);

		if (this.rootNode.items != null)
			this.processNode(this.rootNode.items, id2componentMap, null, modelName, type);

		// The lists are iterated directly, so SchemaNode must supply non-null lists; null elements
		// are skipped.
		for (final SchemaNode node: this.rootNode.itemList) {
			if (node != null)
				this.processNode(node, id2componentMap, null, modelName, type);
		}

		for (final SchemaNode node: this.rootNode.oneOfList) {
			if (node != null)
				this.processNode(node, id2componentMap, null, modelName, type);
		}

		for (final SchemaNode node: this.rootNode.anyOfList) {
			if (node != null)
				this.processNode(node, id2componentMap, null, modelName, type);
		}

		for (final SchemaNode node: this.rootNode.allOfList) {
			if (node != null)
				this.processNode(node, id2componentMap, null, modelName, type);
		}
		
    	// Second pass: every path registered during the walk is now in the map, so references to
    	// components created later than the referring node can resolve here.
    	for (final HashMap<String, Object> referenceInfoMap: this.pendingReferences) {
            final Object nodeObject = referenceInfoMap.get(JSON_OBJECT_PROPERTY_NAME);

            if (!(nodeObject instanceof SchemaNode))
                continue;

            final SchemaNode propertyNode = (SchemaNode)nodeObject;

            DBTable parentTable = null;
            final Object parentComponent = referenceInfoMap.get(PARENT_TABLE_PROPERTY_NAME);

            if (parentComponent instanceof DBTable)
                parentTable = (DBTable)parentComponent;

            // A node queued with an empty or absent ref has nothing to resolve.
            if (propertyNode.ref == null || "".equals(propertyNode.ref))
                continue;

            final DBComponent referencedComponent = id2componentMap.get(propertyNode.ref);

            // Still unresolved after both passes: the reference is logged and dropped, and no
            // further pass runs.
            if (referencedComponent == null) {
                System.out.println("SEVERE: 3rd Pass required for reference processing [probably other file]: "
                        + propertyNode);
                continue;
            }

            // Same dispatch as the end of processNode, but using the parent table recorded when
            // the reference was queued.
            if (referencedComponent instanceof DBTable) {
                // Under items or a combinator, the synonym is hung on the column registered at the
                // parent node's path; if that path maps to anything other than a column, nothing
                // is created.
                if (propertyNode.keyName != null && ("items".equals(propertyNode.keyName) || "oneOf".equals(propertyNode.keyName)
                		|| "anyOf".equals(propertyNode.keyName) || "allOf".equals(propertyNode.keyName))) {
                        final DBComponent parentColumn = id2componentMap.get(propertyNode.parent.path);
                        if (parentColumn instanceof DBColumn)
                            this.createColumnSynonymTable(id2componentMap, (DBColumn)parentColumn,
                                    (DBTable)referencedComponent, propertyNode);
                }
                else
                    this.createSynonymTable(id2componentMap, parentTable, (DBTable)referencedComponent, propertyNode, type);
            }
            else if (referencedComponent instanceof DBColumn) {
                // A reference to a column yields a new column built from this node's own
                // attributes, which needs a parent table to hold it.
                if (parentTable != null)
                    this.createColumn(id2componentMap, parentTable, propertyNode, type);
                else
                    System.out.println("SEVERE: Need to think about what to be done here: " + propertyNode);
            }
        }


        // Third step: decide which tables go into the environment.
        for (final DBComponent component: id2componentMap.values()) {
        	if (component == null || !(component instanceof DBTable))
        		continue;
        	
        	final DBTable table = (DBTable)component;

            // a root table holding only entity columns is replaced by the tables of those columns
            if (table.isRootTable() && !table.isMarked() && table.hasOnly(EntityBaseType.ENTITY)) {
            	
                // Each column whose user data is a SchemaNode mapped to a table promotes that
                // table to a root table; the wrapping root table itself is never added.
                for (final DBColumn column: table.getColumnMap().values()) {
                    final Object userData = column.getUserData();

                    final DBComponent columnSchemaComponent;
					
                    if (userData instanceof SchemaNode && (columnSchemaComponent =
                            id2componentMap.get(((SchemaNode) userData).path)) instanceof DBTable) {
                        
                        final DBTable schemaTable = (DBTable)columnSchemaComponent;
                        schemaTable.setRootTable(true);

                        // Detaching from the old parent may throw; the message is printed and
                        // promotion continues.
                        try {
                            if (schemaTable.getParentTable() != null)
                                schemaTable.setParentTable(null);
                        }
                        catch (Exception exception) {
                            System.out.println(exception.getMessage());
                        }

                        // For example, a promoted table named "address" gets "/address", which is
                        // then copied to each of its columns.
                        schemaTable.setDeclarationPath("/" + schemaTable.getTableName());
                        
                        for (final DBColumn tableColumn: schemaTable.getColumnMap().values())
                        	tableColumn.setDeclarationPath(schemaTable.getDeclarationPath());
                        
                        environment.addTable(schemaTable);

                        // Marked so the else branch below skips it if it comes later in the
                        // iteration.
                        schemaTable.setMarked(true);
                    }
                }
            }
            else if (!table.isMarked()) {
            	// Every other unmarked table is added unchanged, and its columns inherit its
            	// declaration path.
            	environment.addTable(table);
            	for (final DBColumn tableColumn: table.getColumnMap().values())
            		tableColumn.setDeclarationPath(table.getDeclarationPath());
            }
        }
        
		return environment;
	}



	/**
	 * Keys shared by the node-info maps from createNodeInfo and the pendingReferences entries.
	 */
	private static final String PARENT_TABLE_PROPERTY_NAME = "PARENT_TABLE";
	private static final String JSON_OBJECT_PROPERTY_NAME = "JSON_OBJECT";
	private static final String ROOT_ID_PROPERTY_NAME = "ROOT_ID";
	private static final String LOGICAL_NAME_PROPERTY_NAME = "LOGICAL_NAME";
	private static final String PHYSICAL_NAME_PROPERTY_NAME = "PHYSICAL_NAME";

	/**
	 * Recursively turns one node and its subtree into tables and columns, carrying the current
	 * table down as parentTable, then handles this node's ref. It returns the same map it was
	 * given.
	 */
	private LinkedHashMap<String, DBComponent> processNode(SchemaNode node, LinkedHashMap<String, DBComponent> id2componentMap, DBTable parentTable, String modelName, ModelType type) {
		
    	// if parentTable is not defined
		if (parentTable == null) {
			// A top-level node with children reuses the table already registered at its path, or
			// creates one named after its nearest ancestor that is not a properties or
			// patternProperties wrapper.
			if (hasChildren(node)) {
                // find parent table in id2componentMap
                parentTable = (DBTable)id2componentMap.get(node.path);
                
                // if parent table is not defined
                if (parentTable == null) {
                	
                	// The title is passed as the fallback name, used only when no such ancestor
                	// exists.
                	final HashMap<String, Object> nodeInfoMap = this.createNodeInfo(node, node.title);
                	parentTable = this.createTableFromInfo(nodeInfoMap, type, id2componentMap);
                	
                	// Attributes are read from the ancestor chosen by createNodeInfo, not from
                	// node itself.
                	applyTableAttributes(parentTable, (SchemaNode)nodeInfoMap.get(JSON_OBJECT_PROPERTY_NAME));
                	
                	// add parent table in id2componentMap
                    id2componentMap.put((String)nodeInfoMap.get(ROOT_ID_PROPERTY_NAME), parentTable);
                }
            }
            else {
                // A top-level leaf becomes a column of a table built for its parent node,
                // registered under the parent's path.
                final SchemaNode parentNode = node.parent;
                
                HashMap<String, Object> nodeInfoMap = this.createNodeInfo(parentNode, node.title);
                parentTable = this.createTableFromInfo(nodeInfoMap, type, id2componentMap);
                id2componentMap.put(parentNode.path, parentTable);
                this.createColumn(id2componentMap, parentTable, node, type);
            }
            
            // Every table reached with a null parentTable is flagged as a root.
            parentTable.setRootTable(true);
        }
        else {
            // Properties, patternProperties and items wrappers never get their own table; their
            // contents attach to the current parentTable.
            if (hasChildren(node) && !(node instanceof PropertiesNode) && !(node instanceof PatternPropertiesNode) && !(node instanceof ItemsNode)) {
            	// parent table is defined and this node has children
            	// and this node is not of properties, patternProperties or items type
            	
            	final HashMap<String, Object> nodeInfoMap = this.createNodeInfo(node, node.title);
            	
            	// always a new table for this node, nested in parentTable
            	final DBTable table = new DBTable(
                        (type == ModelType.PHYSICAL) ? 
							String.valueOf(nodeInfoMap.get(PHYSICAL_NAME_PROPERTY_NAME)) : 
								String.valueOf(nodeInfoMap.get(LOGICAL_NAME_PROPERTY_NAME))
				);
                table.setPhysicalTableName(String.valueOf(nodeInfoMap.get(PHYSICAL_NAME_PROPERTY_NAME)));
                table.setLogicalTableName(String.valueOf(nodeInfoMap.get(LOGICAL_NAME_PROPERTY_NAME)));

                table.setRootTable(false);
                applyTableAttributes(table, node);
                
                table.setCreatedBy(this.createdBy);
                table.setCreatedDateTime(this.createdDateTime);
                
                table.setLastModifiedBy(this.lastModifiedBy);
                table.setLastModifiedDateTime(this.lastModifiedDateTime);
                
                if (id2componentMap != null)
                    id2componentMap.put(node.path, table);

                if (parentTable != null) {
                    table.setParentTable(parentTable);

                    // The link column is named after the nested table, holds the node as user data
                    // and is typed ENTITY; addTablesToEnvironment uses such columns to find tables
                    // to promote.
                    final DBColumn column = new DBColumn(table.getTableName());
                    column.setPhysicalColumnName(table.getPhysicalTableName());
                    column.setLogicalColumnName(table.getLogicalTableName());
                    column.setUserData(node);
                    
                    column.setCreatedBy(this.createdBy);
                    column.setCreatedDatetime(this.createdDateTime);
                    column.setLastModifiedBy(this.lastModifiedBy);
                    column.setLastModifiedDatetime(this.lastModifiedDateTime);

                    column.setInsertOrder(this.columnInsertOrder++);
                    column.setTable(table);

                    column.setEntityBaseType(EntityBaseType.ENTITY);
                    parentTable.addColumn(column);
                }
                
                // Descendants of this node attach to the new nested table.
                parentTable = table;
            }
            else if (!(node instanceof PropertiesNode) && !(node instanceof PatternPropertiesNode) && !(node instanceof ItemsNode))
                this.createColumn(id2componentMap, parentTable, node, type);
        }
        
        // Subtrees are visited with the possibly replaced parentTable, in the same section order
        // as addTablesToEnvironment.
        for (final PropertyNode child: node.children)
            this.processNode(child, id2componentMap, parentTable, modelName, type);

        if (node.properties != null)
        	this.processNode(node.properties, id2componentMap, parentTable, modelName, type);

        if (node.patternProperties != null)
        	this.processNode(node.patternProperties, id2componentMap, parentTable, modelName, type);

        if (node.items != null)
        	this.processNode(node.items, id2componentMap, parentTable, modelName, type);

        for (final SchemaNode subNode: node.itemList) {
            if (subNode != null)
            	this.processNode(subNode, id2componentMap, parentTable, modelName, type);
        }

        for (final SchemaNode subNode: node.oneOfList) {
            if (subNode != null)
            	this.processNode(subNode, id2componentMap, parentTable, modelName, type);
        }

        for (final SchemaNode subNode: node.anyOfList) {
            if (subNode != null)
            	this.processNode(subNode, id2componentMap, parentTable, modelName, type);
        }

        for (final SchemaNode subNode: node.allOfList) {
            if (subNode != null)
            	this.processNode(subNode, id2componentMap, parentTable, modelName, type);
        }

        // The ref is tried only after the subtree, against whatever the map holds so far.
        if (node.ref != null && !"".equals(node.ref)) {
            final DBComponent referencedComponent = id2componentMap.get(node.ref);

            if (referencedComponent != null) {
                if (referencedComponent instanceof DBTable) {
                    if (node.keyName != null
                        && ("items".equals(node.keyName) || "oneOf".equals(node.keyName)
                        		|| "anyOf".equals(node.keyName) || "allOf".equals(node.keyName))) {
                        final DBComponent parentColumn = id2componentMap.get(node.parent.path);
                        if (parentColumn instanceof DBColumn)
                            this.createColumnSynonymTable(id2componentMap, (DBColumn)parentColumn,
                                    (DBTable)referencedComponent, node);
                    }
                    else
                        this.createSynonymTable(id2componentMap, parentTable, (DBTable)referencedComponent, node, type);
                }
                else if (referencedComponent instanceof DBColumn)
                    this.createColumn(id2componentMap, parentTable, node, type);
            }
            else {
                // Unresolved references are queued with the current parentTable for the second
                // pass.
                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(JSON_OBJECT_PROPERTY_NAME, node);
                map.put(PARENT_TABLE_PROPERTY_NAME, parentTable);
                this.pendingReferences.add(map);
            }
		}
		
		return id2componentMap;
	}



	/**
	 * Builds the naming map for a table. Callers pass a node title as modelName, used only as a
	 * fallback.
	 */
	private HashMap<String, Object> createNodeInfo(final SchemaNode node, final String modelName) {
		final HashMap<String, Object> nodeInfoMap = new HashMap<String, Object>();
        // For example, a PropertiesNode whose parent has keyName "customer", title "Customer" and
        // path P yields names customer and Customer and root id P.
        SchemaNode parentNode = node;

		// properties and patternProperties nodes take the names of their nearest other ancestor
		while (parentNode != null && ((parentNode instanceof PropertiesNode) || (parentNode instanceof PatternPropertiesNode)))
			parentNode = parentNode.parent;
		
		nodeInfoMap.put(JSON_OBJECT_PROPERTY_NAME, parentNode);
		// No non-wrapper ancestor: both names come from modelName and the root id is "#".
		if (parentNode == null) {
			nodeInfoMap.put(PHYSICAL_NAME_PROPERTY_NAME, modelName);
	        nodeInfoMap.put(LOGICAL_NAME_PROPERTY_NAME, modelName);
	        nodeInfoMap.put(ROOT_ID_PROPERTY_NAME, "#");
            return nodeInfoMap;
		}

		nodeInfoMap.put(PHYSICAL_NAME_PROPERTY_NAME, parentNode.keyName);
        nodeInfoMap.put(LOGICAL_NAME_PROPERTY_NAME, parentNode.title);
        nodeInfoMap.put(ROOT_ID_PROPERTY_NAME, parentNode.path);
		
		return nodeInfoMap;
	}

	/**
	 * Copies names, type, column map and root flag; both callers then overwrite the name, type and
	 * physical and logical names.
	 */
	private static void copyTableProperties(DBTable sourceTable, DBTable targetTable) {
        targetTable.setTableName(sourceTable.getTableName());
        
		targetTable.setPhysicalTableName(sourceTable.getPhysicalTableName());
        targetTable.setLogicalTableName(sourceTable.getLogicalTableName());
        
		targetTable.setTableType(sourceTable.getTableType());
        targetTable.setColumnMap(sourceTable.getColumnMap());

        targetTable.setRootTable(sourceTable.isRootTable());
	}

	/**
	 * Returns the table already registered under the info's root id, otherwise a new non-root
	 * table that the caller must register.
	 */
	private DBTable createTableFromInfo(HashMap<String, Object> nodeInfoMap, ModelType type, LinkedHashMap<String, DBComponent> id2componentMap) {
    	
        final DBComponent existingComponent = id2componentMap.get(nodeInfoMap.get(ROOT_ID_PROPERTY_NAME));
    
        if (existingComponent instanceof DBTable)
            return (DBTable)existingComponent;

        // PHYSICAL models name tables by keyName, other model types by title.
        final DBTable table = new DBTable(
                (type == ModelType.PHYSICAL) ? 
							String.valueOf(nodeInfoMap.get(PHYSICAL_NAME_PROPERTY_NAME)) : 
								String.valueOf(nodeInfoMap.get(LOGICAL_NAME_PROPERTY_NAME))
				);
		
		table.setPhysicalTableName(
			String.valueOf(nodeInfoMap.get(PHYSICAL_NAME_PROPERTY_NAME)));
        table.setLogicalTableName(
			String.valueOf(nodeInfoMap.get(LOGICAL_NAME_PROPERTY_NAME)));
        table.setRootTable(false);
        
        table.setCreatedBy(this.createdBy);
        table.setCreatedDateTime(this.createdDateTime);
        
        table.setLastModifiedBy(this.lastModifiedBy);
        table.setLastModifiedDateTime(this.lastModifiedDateTime);

        return table;
	}

	/**
	 * Creates a SYNONYM table standing in for sourceTable, named by the node's keyName for
	 * PHYSICAL models and by its title otherwise.
	 */
	private DBTable createSynonymTable(LinkedHashMap<String, DBComponent> id2componentMap, DBTable parentTable,  
			final DBTable sourceTable, SchemaNode node, final ModelType type) {
        // replace root id here with synonym table
        final String synonymName = (type == ModelType.PHYSICAL) ? node.keyName : node.title;
        final DBTable synonymTable = new DBTable(synonymName);

		// The copy brings over sourceTable's columns and root flag; the lines after it replace the
		// name and type.
		copyTableProperties(sourceTable, synonymTable);

        synonymTable.setTableName(synonymName);
        synonymTable.setTableType(TableType.SYNONYM);
        synonymTable.setActualTableName(sourceTable.getTableName());

        synonymTable.setPhysicalTableName(sourceTable.getPhysicalTableName());
        synonymTable.setLogicalTableName(sourceTable.getLogicalTableName());

        synonymTable.setCreatedBy(this.createdBy);
        synonymTable.setCreatedDateTime(this.createdDateTime);
        synonymTable.setLastModifiedBy(this.lastModifiedBy);
        synonymTable.setLastModifiedDateTime(this.lastModifiedDateTime);

        // With a parent, the synonym is linked through a new ENTITY column added to that table.
        if (parentTable != null) {
            synonymTable.setParentTable(parentTable);
            final DBColumn column = new DBColumn(synonymName);
            // The column takes the synonym's physical and logical names.
            column.setPhysicalColumnName(synonymTable.getPhysicalTableName());
            column.setLogicalColumnName(synonymTable.getLogicalTableName());
            column.setUserData(node);

            column.setCreatedBy(this.createdBy);
            column.setCreatedDatetime(this.createdDateTime);
            column.setLastModifiedBy(this.lastModifiedBy);
            column.setLastModifiedDatetime(this.lastModifiedDateTime);

            column.setTable(synonymTable);
            column.setEntityBaseType(EntityBaseType.ENTITY);
            parentTable.addColumn(column);
        }

        // Registered under the node's path, replacing anything stored there.
        if (id2componentMap != null)
            id2componentMap.put(node.path, synonymTable);

        return synonymTable;
    }

    /**
     * Makes a SYNONYM table named after an existing column and parented to that column's table; no
     * new column is created.
     */
    private DBTable createColumnSynonymTable(LinkedHashMap<String, DBComponent> id2componentMap, DBColumn parentColumn,  DBTable sourceTable, SchemaNode node) {
        // replace root id here with synonym table's column
        final String synonymName = parentColumn.getColumnName();
        final DBTable synonymTable = new DBTable(synonymName);
        copyTableProperties(sourceTable, synonymTable);
        synonymTable.setTableName(synonymName);
        synonymTable.setTableType(TableType.SYNONYM);
        synonymTable.setActualTableName(sourceTable.getTableName());

        synonymTable.setPhysicalTableName(sourceTable.getPhysicalTableName());
        synonymTable.setLogicalTableName(sourceTable.getLogicalTableName());

        synonymTable.setCreatedBy(this.createdBy);
        synonymTable.setCreatedDateTime(this.createdDateTime);
        synonymTable.setLastModifiedBy(this.lastModifiedBy);
        synonymTable.setLastModifiedDateTime(this.lastModifiedDateTime);
        synonymTable.setParentTable(parentColumn.getTable());
        // The existing column is retyped to ENTITY and now carries the referring node as user
        // data.
        parentColumn.setUserData(node);
        parentColumn.setEntityBaseType(EntityBaseType.ENTITY);

        // Stored under the parent node's path, replacing the column entry in the map.
        if (id2componentMap != null)
            id2componentMap.put(node.parent.path, synonymTable);

        return synonymTable;
    }


    /**
     * Creates a column named by keyName for PHYSICAL models and by title otherwise, registers it
     * at the node's path, overwriting any entry, and adds it to parentTable when one is given.
     */
    private DBColumn createColumn(LinkedHashMap<String, DBComponent> id2componentMap, DBTable parentTable, SchemaNode node, ModelType type) {
    	
		final String columnName = (type == ModelType.PHYSICAL) ? node.keyName : node.title;
        final DBColumn column = new DBColumn(columnName);

		column.setPhysicalColumnName(node.keyName);
		column.setLogicalColumnName(node.title);
		column.setInsertOrder(this.columnInsertOrder++);
        // Attributes are applied before the audit fields, so JSON keys cannot override the audit
        // values.
        applyColumnAttributes(column, node);
        
		column.setCreatedBy(this.createdBy);
        column.setCreatedDatetime(this.createdDateTime);
        
        column.setLastModifiedBy(this.lastModifiedBy);
        column.setLastModifiedDatetime(this.lastModifiedDateTime);

		if (id2componentMap != null)
            id2componentMap.put(node.path, column);
		
        if (parentTable != null)
            parentTable.addColumn(column);

        return column;
	}


	/**
	 * Copies optional schema keys onto a table, using "" for absent keys.
	 */
	private static void applyTableAttributes(DBTable table, SchemaNode node) {		
		table.setReferenceId(node.id);
		
        table.setActualTableName(node.getString("actualTableName", ""));
        table.setExistence(node.getString("existence", ""));
        // The file type is read from the fileType key.
        table.setFileType(node.getString("fileType", ""));
        // A referenceId key overrides the node's id set above.
        table.setReferenceId(node.getString("referenceId", table.getReferenceId()));
        table.setSchemaName(node.getString("schemaName", table.getSchemaName()));
        table.setTableAlias(node.getString("tableAlias", ""));
        table.setTableClass(node.getString("tableClass", ""));
		
		// The description serves as fallback for the three comment and definition fields.
		final String description = node.getString("description", "");
        table.setTableComments(node.getString("tableComments", description));
        table.setTableDefinition(node.getString("tableDefinition", description));
        table.setTableDefinitionComments(node.getString("tableDefinitionComments", description));
        
		table.setUsedInGapAnalysis(node.getString("usedInGapAnalysis", ""));
        // Missing or unknown table types become TABLE.
        table.setTableType(parseTableType(node.getString("tableType", "")));
        
		table.setUserDefined1(node.getString("userDefined1", ""));
        table.setUserDefined2(node.getString("userDefined2", ""));
        table.setUserDefined3(node.getString("userDefined3", ""));
        table.setUserDefined4(node.getString("userDefined4", ""));
        table.setUserDefined5(node.getString("userDefined5", ""));
        table.setUserDefined6(node.getString("userDefined6", ""));
        table.setUserDefined7(node.getString("userDefined7", ""));
        table.setUserDefined8(node.getString("userDefined8", ""));
        table.setUserDefined9(node.getString("userDefined9", ""));
        table.setUserDefined10(node.getString("userDefined10", ""));
        table.setUserData(node);
	}


	/**
	 * Several fields are set more than once; each later read passes the current value as fallback,
	 * so the last key present wins.
	 */
	private static void applyColumnAttributes(DBColumn column, SchemaNode node) {
		column.setDatatype(node.type);
		column.setReferenceId(node.id);

		column.setMinimumValue(node.minItems);
		column.setMaximumValue(node.maxItems);

		// By default a required node is non-nullable and a primary key; the nullableFlag and
		// primarykeyflag keys below can override either.
		column.setNullableFlag(!node.required);
		column.setPrimaryKeyFlag(node.required);

        column.setBusinessKeyFlag(node.getString("businessKeyFlag", ""));
        column.setColumnAlias(node.getString("columnAlias", ""));
        column.setColumnClass(node.getString("columnClass", ""));
		
		final String description = node.getString("description", "");
        column.setColumnComments(node.getString("columnComments", description));
		
		column.setDataDomain(node.getString("dataDomain", ""));		
        // Precedence is node.type, then the dataType key, then the type key.
        column.setDatatype(node.getString("dataType", column.getDatatype()));
        column.setDatatype(node.getString("type", column.getDatatype()));
        // dbDefaultValue wins over default; absent both, the value is "".
        column.setDBDefaultValue(node.getString("dbDefaultValue", node.getString("default", "")));
		
		column.setDefinition(node.getString("definition", node.getString("description", "")));
        column.setETLDefaultValue(node.getString("etlDefaultValue", ""));
        column.setFileStartingPosition(node.getString("fileStartingPosition", ""));
        column.setForeignKeyColumnName(node.getString("foreignKeyColumnName", ""));
        column.setForeignKeyFlag(ApplicationUtil.parseBoolean(node.getString("foreignkeyflag", "")));
        column.setForeignKeyName(node.getString("foreignKeyName", ""));
        column.setForeignKeyTableName(node.getString("foreignKeyTableName", ""));
        column.setForeignReferenceId(node.getString("foreignReferenceId", ""));

        column.setIdentityFlag(
			ApplicationUtil.parseBoolean(node.getString("identityflag", "")));
        column.setIntendedDesc(node.getString("intendedDesc", ""));

        column.setLength(node.getString("length", ""));
        // maxLength wins over length.
        column.setLength(node.getString("maxLength", column.getLength()));

        // Precedence is maxItems, then maximum, then maximumValue; minimums follow the same order
        // below.
        column.setMaximumValue(node.getString("maximum", column.getMaximumValue()));
        column.setMaximumValue(node.getString("maximumValue", column.getMaximumValue()));

        column.setMinimumValue(node.getString("minimum", column.getMinimumValue()));
        column.setMinimumValue(node.getString("minimumValue", column.getMinimumValue()));

        column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(node.getString("naturalkeyflag", "")));
        column.setNullableFlag(
			ApplicationUtil.parseBoolean(
					node.getString("nullableFlag", String.valueOf(column.isNullableFlag()))
				));
        column.setPercentNullValue(node.getString("percentNullValue", ""));
        column.setPrecision(node.getString("precision", ""));
        column.setPrefix(node.getString("prefix", ""));

        column.setPrimaryKeyFlag(
			ApplicationUtil.parseBoolean(
					node.getString("primarykeyflag", String.valueOf(column.isPrimaryKeyFlag()))
				));
        column.setPrimaryKeyName(node.getString("primaryKeyName", ""));
        column.setPsudoCode(node.getString("psudoCode", ""));
        column.setReferenceId(node.getString("referenceId", column.getReferenceId()));
        column.setScale(node.getString("scale", ""));
        column.setSdiDescription(node.getString("sdiDescription", ""));
        column.setSdiFlag(ApplicationUtil.parseBoolean(node.getString("sdiFlag", "")));
		
        column.setTransName(node.getString("transName", ""));
        column.setTransformationScope(node.getString("transformationScope", ""));
		
		column.setUsedInGapAnalysis(node.getString("usedInGapAnalysis", ""));
		// Missing or unknown names default to ENTITY_ELEMENT.
		column.setEntityBaseType(parseEntityBaseType(node.getString("entityBaseType", "")));

        column.setUserDefined1(node.getString("userDefined1", ""));
        column.setUserDefined2(node.getString("userDefined2", ""));
        column.setUserDefined3(node.getString("userDefined3", ""));
        column.setUserDefined4(node.getString("userDefined4", ""));
        column.setUserDefined5(node.getString("userDefined5", ""));
        column.setUserDefined6(node.getString("userDefined6", ""));
        column.setUserDefined7(node.getString("userDefined7", ""));
        column.setUserDefined8(node.getString("userDefined8", ""));
        column.setUserDefined9(node.getString("userDefined9", ""));
        column.setUserDefined10(node.getString("userDefined10", ""));
        column.setUserData(node);
	}


	/**
	 * Enum.valueOf matches names exactly and throws on an unknown name, so "" or "entity" yields
	 * ENTITY_ELEMENT.
	 */
	private static EntityBaseType parseEntityBaseType(final String entityBaseTypeName) {

		try {
				return EntityBaseType.valueOf(entityBaseTypeName);
			}
		catch (final Exception exception) {
				return EntityBaseType.ENTITY_ELEMENT;
			}
	}

    /**
     * Same rule as parseEntityBaseType, falling back to TABLE.
     */
    private static TableType parseTableType(final String tableTypeName) {
        
        try {
				return TableType.valueOf(tableTypeName);
			}
		catch (final Exception exception) {
				return TableType.TABLE;
			}
    }

	/**
	 * True when the node has direct children, a non-empty item or combinator list, or a
	 * properties, patternProperties or items section that itself has children; a section without
	 * children does not count.
	 */
	private boolean hasChildren(SchemaNode node) {
		if(node == null)
			return false;

		if(!node.children.isEmpty())
			return true;

		if(this.hasChildren(node.properties))
			return true;

		if(this.hasChildren(node.patternProperties))
			return true;

		if(this.hasChildren(node.items))
			return true;

		if(!node.itemList.isEmpty())
			return true;

		if(!node.oneOfList.isEmpty())
			return true;

		if(!node.anyOfList.isEmpty())
			return true;

		if(!node.allOfList.isEmpty())
			return true;

		return false;
	}
	
}
