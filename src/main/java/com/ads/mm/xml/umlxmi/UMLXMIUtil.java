/*
 * Turns a parsed UML XMI document into a DBEnvironment, building one table for each element whose
 * type contains a package, class or datatype keyword, with columns for its attributes.
 * loadEnvironment parses the file with Digester, then generateModel walks the model, package and
 * document-level lists; each table builder creates a table, adds a column to its parent when
 * nested, loads attributes and recurses. Tables are also indexed by XMI id in the static
 * dbComponents map. The later extension passes read that map to rewrite datatypes and mark
 * foreign-key columns, so they must run after the structural walk. Insert order comes from a
 * static counter shared by all loads.
 */
package com.ads.mm.xml.umlxmi;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.SaferFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UMLXMIUtil
{
    /**
     * isValidTable matches these by substring, so prefixed types such as "uml:Class" or
     * "uml:DataType" pass. Both cases are listed because String.contains is case-sensitive.
     */
    private static final ArrayList<String> ValidTableType = new ArrayList();
    static
    {
        // Some XMIs have different case on their class naming.
        ValidTableType.add("Package");
        ValidTableType.add("package");
        ValidTableType.add("class");
        ValidTableType.add("Class");
        ValidTableType.add("datatype");
        ValidTableType.add("DataType");
        ValidTableType.add("Datatype");
        ValidTableType.add("dataType");
    }

    /**
     * Maps each built table's XMI id to the table. It is filled during the structural walk and
     * read by the connector pass and the datatype rewrite. Being static, it keeps entries from
     * earlier loadEnvironment calls, and a later table with the same id replaces the earlier one.
     */
    private static HashMap<String, DBTable> dbComponents = 
        new HashMap<String, DBTable>();
    private static final Logger LOGGER = 
        LogManager.getLogger(UMLXMIUtil.class);
    /**
     * Static sequence given to each attribute column and each child-entity column and incremented
     * after use, so order values keep growing across calls rather than restarting at 1 per
     * environment.
     */
    private static int insertOrderCounter = 1;
    

    /**
     * Parses the XMI file at filePath and returns a new environment attached to a DBSystem for
     * systemId, or null when the file cannot be parsed or the model cannot be built from it.
     */
    public static DBEnvironment loadEnvironment(
            int       systemId, 
            String    environmentName, 
            String    userId, 
            String    filePath, 
            DBHelper  dbHelper
            )
    {
        String     createdBy = userId;
        String     lastModifiedBy = userId;
        Calendar   createdDateTime = Calendar.getInstance();
        // Both timestamps are the same Calendar instance, and it is passed to every table and
        // column built by this load, so all of them share one creation moment.
        Calendar   lastModifiedDateTime = createdDateTime;
        DBEnvironment  dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.XMI);
        Digester   digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        // Registers the rule set whose root object parse returns; this must happen before parse,
        // since Digester applies only the rules present while parsing.
        UMLXMI.populateDigester(digester);
        SaferFile  xmi = SaferFile.getInstance(
            FilenameUtils.normalize(filePath));
        try 
        {
            // Do not resolve external entities or DTDs from the input file.
            digester.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", 
                false);
            digester.setFeature(
                "http://apache.org/xml/features/nonvalidating/load-external-dtd", 
                false);
            // The cast relies on the registered rules producing a UMLXMI as the root object.
            // skipColumns is the inverse of dbHelper.isReadColumns(): when columns are not read,
            // only the extension passes are skipped, and attribute columns are still built.
            UMLXMI umlXMI = (UMLXMI)digester.parse(xmi);
            generateModel(umlXMI, dbEnvironment, !dbHelper.isReadColumns(), 
                createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
        }
        catch (Exception e)
        {
            // Any failure in parsing or model building is logged at debug level only and becomes a
            // null result; tables stored in dbComponents before the failure stay there.
            LOGGER.debug("Exception Occured ", e);
            return null;
        }
        // The environment is attached to a new DBSystem, using the caller's systemId, only when
        // parsing and building succeeded.
        DBSystem system = new DBSystem(systemId);
        dbEnvironment.setRefreshedBy(userId);
        system.addEnvironment(dbEnvironment);
        return dbEnvironment;
    }

    /**
     * Runs three root-level walks, over the model's, the package's and the document's own lists,
     * each with a null parent so that their top elements become root tables, then the two
     * extension passes. The extension passes look tables up by XMI id, so they must follow all
     * three walks.
     */
    private static void generateModel(
            UMLXMI     umlXMI, 
            DBEnvironment  dbEnvironment, 
            boolean        skipColumns,
            String         createdBy, 
            Calendar       createdDateTime, 
            String         lastModifiedBy, 
            Calendar       lastModifiedDateTime
            )
    {
        UMLModel   umlModel;
        if ((umlModel = umlXMI.getUMLModel()) != null)
        {
            loadXMIPackagedElements(umlModel.getPackagedElements(), 
                dbEnvironment, null, createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
            loadXMIOwnedMembers(umlModel.getOwnedMembers(), dbEnvironment, null, 
                createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
        }
        UMLPackage umlPackage;
        if ((umlPackage = umlXMI.getUMLPackage()) != null)
        {
            loadXMIPackagedElements(umlPackage.getPackagedElements(), 
                dbEnvironment, null, createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
            loadXMIOwnedMembers(umlPackage.getOwnedMembers(), dbEnvironment, 
                null, createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
        }
        loadXMIPackagedElements(umlXMI.getPackagedElements(), dbEnvironment, 
            null, createdBy, createdDateTime, lastModifiedBy, 
            lastModifiedDateTime);
        loadXMIOwnedMembers(umlXMI.getOwnedMembers(), dbEnvironment, null, 
            createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);
        // Datatype and length details from the extension section, and foreign keys from its
        // connectors, are applied only when columns are requested.
        if (!skipColumns)
        {
            loadXMIExtensionElements(umlXMI, dbEnvironment);
            loadXMIExtensionConnectors(umlXMI, dbEnvironment);
        }
    }

    /**
     * Returns quietly when the extension or its connectors section is absent. Otherwise each
     * connector is resolved independently, so one unresolved connector does not stop the rest.
     */
    private static void loadXMIExtensionConnectors(
            UMLXMI        umlXMI, 
            DBEnvironment dbEnvironment
            )
    {
        UMLExtension umlExtension;
        if ((umlExtension = umlXMI.getUMLExtension()) == null)
        {
            return;
        }
        UMLExtensionConnectors umlExtensionConnectors;
        if  ((umlExtensionConnectors = 
            umlExtension.getUMLExtensionConnectors()) ==
            null)
        {
            return;
        }
        umlExtensionConnectors.getExtensionConnectors().forEach(
            umlExtensionConnector -> 
            loadXMIExtensionConnector(umlExtensionConnector, dbEnvironment)
            );
    }

    /**
     * Marks one source column as a foreign key. Every step must succeed: a non-blank name
     * containing '=', both ends present with idrefs found in dbComponents, and a source-table
     * column named by the left side of the name. Any failure returns without changes.
     */
    private static void loadXMIExtensionConnector(
            UMLExtensionConnector umlExtensionConnector, 
            DBEnvironment         dbEnvironment
            )
    {
        if (umlExtensionConnector == null)
        {
            return;
        } 
        String name = umlExtensionConnector.getName();
        System.out.println("loadXMIExtensionConnector-> name: " + name);
        UMLExtensionConnectorNode connectorSource, connectorTarget;
        connectorSource = umlExtensionConnector.getConnectorSource();
        connectorTarget = umlExtensionConnector.getConnectorTarget();
        if ((StringUtils.isBlank(umlExtensionConnector.getName())) || 
            (connectorSource == null) || (connectorTarget == null))
        {
            return;
        }
        String idref;
        if ((idref = connectorSource.getIdref()) == null)
        {
            return;
        }
        DBTable sourceTable;
        // Both ends must be tables built from packaged elements, owned members or nested
        // classifiers, found by XMI id in dbComponents.
        if ((sourceTable = dbComponents.get(idref)) == null)
        {
            return;
        }
        if ((idref = connectorTarget.getIdref()) == null)
        {
            return;
        }
        DBTable targetTable;
        if ((targetTable = dbComponents.get(idref)) == null)
        {
            return;
        }
        int index;
        if ((index = name.indexOf('=')) < 0)
        {
            return;
        }
        // The name is read as an opening character, the source column, one character, '=', the
        // target column and a closing character. For "(col_a = col_b)" the '=' is at 7, so
        // substring(1, 6) is "col_a" and substring(8, 14), trimmed, is "col_b".
        String sourceColumnName = name.substring(1, index - 1).trim();
        String targetColumnName = name.substring(index + 1, name.length() - 1).trim();
        System.out.println("Name: " + name + ", Source Column: " + sourceColumnName + ", Target Column: " + targetColumnName);
        DBColumn column;
        if ((column = sourceTable.getColumn(sourceColumnName)) == null)
        {
            return;
        }
        // Only the source column changes. The target column name is stored as text and is not
        // checked against the target table, and the source end's role name, or an empty string,
        // becomes the foreign-key name.
        column.setForeignKeyFlag(true);
        column.setForeignKeyName((connectorSource.getRole() != null) ? connectorSource.getRole().getName() : "");
        column.setForeignKeyTableName(targetTable.getTableName());
        column.setForeignKeyColumnName(targetColumnName);
        System.out.println("FK: Source Table: " + sourceTable.getTableName() +
            ", Source Column: " + column.getColumnName() + 
            ", Target Table: " + targetTable.getTableName() + 
            ", Target Column: " + targetColumnName);
    }

    private static DBTable findTable(
            String        idRef, 
            DBEnvironment dbEnvironment
            )
    {
        if (StringUtils.isBlank(idRef))
        {
            return null;
        }
        for (DBTable dbTable : dbEnvironment.getTableMap().values())
        {
            if (idRef.equals(dbTable.getReferenceId()))
            {
                return dbTable;
            }
        }
        return null;
    }

    /**
     * Works in two modes. Without an extension section it only rewrites datatypes that hold XMI
     * ids; with one, it applies each extension element to the tables whose reference id equals the
     * element's idref, and a missing element list returns without changes.
     */
    private static void loadXMIExtensionElements(
            UMLXMI        umlXMI, 
            DBEnvironment dbEnvironment
            )
    {
        UMLExtension umlExtension;
        if ((umlExtension = umlXMI.getUMLExtension()) == null)
        {
            // Replace entity element datatypes that are reference ids with the
            // name of the referenced table.
            dbEnvironment.getTableMap().values().forEach(dbTable -> 
                {
                    dbTable.getColumnMap().values().forEach(dbColumn -> 
                        {
                            // For example, an entity-element column whose datatype is the id of a
                            // built table gets that table's name; datatypes that are not keys of
                            // dbComponents are kept.
                            if ((dbColumn.getEntityBaseType() ==
                                DBTable.EntityBaseType.ENTITY_ELEMENT) &&
                                (dbColumn.getDatatype() != null) &&
                                (dbComponents.keySet().contains(
                                dbColumn.getDatatype())))
                            {
                                dbColumn.setDatatype(dbComponents.get(
                                    dbColumn.getDatatype()).getTableName());
                            }
                        });
                });
            return;
        }
        UMLExtensionElements umlExtensionElements;
        if (((umlExtensionElements = umlExtension.getUMLExtensionElements()) == null) || (umlExtensionElements.getExtensionElements() == null))
        {
            return;
        }
        umlExtensionElements.getExtensionElements().forEach(extensionElement -> 
            {
            loadXMIExtensionElement(extensionElement, dbEnvironment);
            });
    }

    /**
     * A blank idref is skipped. Every table whose reference id matches receives the element, so
     * duplicate ids in the environment are each updated.
     */
    private static void loadXMIExtensionElement(
            UMLExtensionElement umlExtensionElement, 
            DBEnvironment       dbEnvironment
            )
    {
        String idref;
        if (StringUtils.isBlank((idref = umlExtensionElement.getIdref())))
        {
            return;
        }
        dbEnvironment.getTableMap().values().forEach(dbTable -> 
            {
            if (idref.equals(dbTable.getReferenceId()))
            {
                loadXMIExtensionElement(umlExtensionElement, dbTable);
            }
            });
    }

    /**
     * Applies each attribute of the element to the table's columns; missing attribute data leaves
     * the table unchanged.
     */
    private static void loadXMIExtensionElement(
            UMLExtensionElement umlExtensionElement, 
            DBTable             dbTable
            )
    {
        UMLExtensionElementAttributes attributes;
        if (((attributes = umlExtensionElement.getAttributes()) == null) || (attributes.getAttributes() == null))
        {
            return;
        }
        attributes.getAttributes().forEach(extensionElementAttribute -> 
            loadXMIExtensionElementAttribute(extensionElementAttribute, 
            dbTable));
    }

    /**
     * Matches the attribute by idref against column reference ids, which loadXMIOwnedAttribute set
     * from the attribute id; all matching columns are updated.
     */
    private static void loadXMIExtensionElementAttribute(
            UMLExtensionElementAttribute umlExtensionElementAttribute, 
            DBTable                      dbTable
            )
    {
        if (umlExtensionElementAttribute == null)
        {
            return;
        }
        String idref;
        if (StringUtils.isBlank((idref = 
            umlExtensionElementAttribute.getIdref())))
        {
            return;
        }
        dbTable.getColumnMap().values().forEach(dbColumn -> 
            {
            if (idref.equals(dbColumn.getReferenceId()))
            {
                loadXMIExtensionElementAttribute(umlExtensionElementAttribute, 
                    dbColumn);
            }
            });
    }

    /**
     * Overwrites the datatype with the extension type even when that type is null, replacing any
     * type taken from the owned attribute, and stores length and precision as text through
     * skipZeros.
     */
    private static void loadXMIExtensionElementAttribute(
            UMLExtensionElementAttribute umlExtensionElementAttribute, 
            DBColumn                     dbColumn
            )
    {
        UMLExtensionElementAttributeProperties properties;
        if ((properties = umlExtensionElementAttribute.getProperties()) == null)
        {
            return;
        }
        dbColumn.setDatatype(properties.getType());
        dbColumn.setLength(skipZeros(properties.getLength()));
        dbColumn.setPrecision(skipZeros(properties.getPrecsion()));
    }

    /**
     * Turns a positive number into its decimal text and anything else into an empty string, so 12
     * gives "12" and both 0 and -1 give "".
     */
    private static String skipZeros(int value)
    {
        if (value > 0)
        {
            return (value + "");
        }
        else
        {
            return "";
        }
    }

    /**
     * A null list is treated as empty; each element is loaded under the same parent, in list
     * order.
     */
    private static void loadXMIPackagedElements(
            ArrayList<UMLPackagedElement>   packagedElements, 
            DBEnvironment                   dbEnvironment, 
            DBTable                         parentTable, 
            String                          createdBy, 
            Calendar                        createdDateTime, 
            String                          lastModifiedBy, 
            Calendar                        lastModifiedDateTime
            )
    {
        if (packagedElements == null)
        {
            return;
        }
        packagedElements.forEach((packagedElement) -> 
        {
            loadXMIPackagedElement(packagedElement, dbEnvironment, parentTable, 
                createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
        });
    }

    /**
     * Builds a table from a packaged element whose name is non-blank and whose type passes
     * isValidTable; others are skipped along with their whole subtree. The table gets the shared
     * audit fields, its joined comments and its XMI id as reference id.
     */
    private static void loadXMIPackagedElement(
            UMLPackagedElement  packagedElement, 
            DBEnvironment       dbEnvironment, 
            DBTable             parentTable, 
            String              createdBy, 
            Calendar            createdDateTime, 
            String              lastModifiedBy, 
            Calendar            lastModifiedDateTime
            )
    {
        if ((packagedElement == null) || 
            StringUtils.isBlank(packagedElement.getName()) || 
            !isValidTable(packagedElement.getType()))
        {
            return;
        }
        DBTable dbTable = new DBTable(packagedElement.getName());
        dbTable.setCreatedBy(createdBy);
        dbTable.setCreatedDateTime(createdDateTime);
        dbTable.setLastModifiedBy(lastModifiedBy);
        dbTable.setLastModifiedDateTime(lastModifiedDateTime);
        dbTable.setTableComments(
            appendComments(packagedElement.getOwnedComments()));
        dbTable.setReferenceId(packagedElement.getId());
        // A top element becomes a root table. A nested one is linked to its parent and represented
        // there by a column named after it, typed ENTITY and pointing at the child table.
        if (parentTable == null)
        {
            dbTable.setRootTable(true);
        }
        else
        {
            dbTable.setRootTable(false);
            dbTable.setParentTable(parentTable);
            DBColumn column;
            // An existing parent column with the same name, for example one built from an
            // attribute, is reused and turned into the entity column instead of adding a second
            // one.
            if ((column = parentTable.getColumn(dbTable.getTableName())) == null)
            {
                column = new DBColumn(dbTable.getTableName());
                parentTable.addColumn(column);
            }
            column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
            column.setCreatedBy(createdBy);
            column.setCreatedDatetime(createdDateTime);
            column.setLastModifiedBy(lastModifiedBy);
            column.setLastModifiedDatetime(lastModifiedDateTime);
            column.setTable(dbTable);
            column.setDeclarationPath(parentTable.getDeclarationPath());
            column.setInsertOrder(insertOrderCounter++);
        }
        // Attributes and nested classifiers are loaded before the table is added to the schema and
        // to dbComponents; nested packaged elements come last, with this table as their parent.
        loadXMIOwnedAttributes(packagedElement.getOwnedAttributes(), dbTable, 
            createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);
        loadXMINestedClassifiers(packagedElement.getNestedClassifiers(), 
            dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, 
            lastModifiedDateTime);
        dbEnvironment.addSchema("DefaultSchema", dbTable);
        dbComponents.put(dbTable.getReferenceId(), dbTable);
        loadXMIPackagedElements(packagedElement.getPackagedElements(), 
            dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, 
            lastModifiedDateTime);
    }

    private static void loadXMIOwnedMembers(
            ArrayList<UMLOwnedMember>   ownedMembers, 
            DBEnvironment               dbEnvironment, 
            DBTable                     parentTable, 
            String                      createdBy, 
            Calendar                    createdDateTime, 
            String                      lastModifiedBy, 
            Calendar                    lastModifiedDateTime
            )
    {
        if (ownedMembers == null)
        {
            return;
        }
        ownedMembers.forEach((ownedMember) -> 
        {
            loadXMIOwnedMember(ownedMember, dbEnvironment, parentTable, 
                createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
        });
    }

    /**
     * Follows the same steps as loadXMIPackagedElement, but after registration it recurses into
     * the member's own owned members.
     */
    private static void loadXMIOwnedMember(
            UMLOwnedMember  ownedMember, 
            DBEnvironment   dbEnvironment, 
            DBTable         parentTable, 
            String          createdBy, 
            Calendar        createdDateTime, 
            String          lastModifiedBy, 
            Calendar        lastModifiedDateTime
            )
    {
        if ((ownedMember == null) || 
            (StringUtils.isBlank(ownedMember.getName())) || 
            ((!isValidTable(ownedMember.getType()))))
        {
            return;
        }
        DBTable dbTable = new DBTable(ownedMember.getName());
        dbTable.setCreatedBy(createdBy);
        dbTable.setCreatedDateTime(createdDateTime);
        dbTable.setLastModifiedBy(lastModifiedBy);
        dbTable.setLastModifiedDateTime(lastModifiedDateTime);
        dbTable.setTableComments(appendComments(ownedMember.getOwnedComments()));
        dbTable.setReferenceId(ownedMember.getId());
        if (parentTable == null)
        {
            dbTable.setRootTable(true);
        }
        else
        {
            dbTable.setRootTable(false);
            dbTable.setParentTable(parentTable);
            DBColumn column;
            if ((column = parentTable.getColumn(dbTable.getTableName())) ==
                null)
            {
                column = new DBColumn(dbTable.getTableName());
                parentTable.addColumn(column);
            }
            column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
            column.setCreatedBy(createdBy);
            column.setCreatedDatetime(createdDateTime);
            column.setLastModifiedBy(lastModifiedBy);
            column.setLastModifiedDatetime(lastModifiedDateTime);
            column.setTable(dbTable);
            column.setDeclarationPath(parentTable.getDeclarationPath());
            column.setInsertOrder(insertOrderCounter++);
        }
        loadXMIOwnedAttributes(ownedMember.getOwnedAttributes(), dbTable, 
            createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);
        loadXMINestedClassifiers(ownedMember.getNestedClassifiers(), 
            dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, 
            lastModifiedDateTime);
        dbEnvironment.addSchema("DefaultSchema", dbTable);
        dbComponents.put(dbTable.getReferenceId(), dbTable);
        loadXMIOwnedMembers(ownedMember.getOwnedMembers(), dbEnvironment, 
            dbTable, createdBy, createdDateTime, lastModifiedBy, 
            lastModifiedDateTime);
    }

    /**
     * A null list is skipped; attributes are added to the given table in list order.
     */
    private static void loadXMIOwnedAttributes(
            ArrayList<UMLOwnedAttribute>    ownedAttributes, 
            DBTable                         dbTable, 
            String                          createdBy, 
            Calendar                        createdDateTime, 
            String                          lastModifiedBy, 
            Calendar                        lastModifiedDateTime
            )
    {
        if (ownedAttributes == null)
        {
            return;
        }
        ownedAttributes.forEach((ownedAttribute) -> 
        {
            loadXMIOwnedAttribute(ownedAttribute, dbTable, createdBy, 
                createdDateTime, lastModifiedBy, lastModifiedDateTime);
        });
    }

    /**
     * Attributes that are unnamed or that carry an association are not turned into columns.
     */
    private static void loadXMIOwnedAttribute(
            UMLOwnedAttribute   ownedAttribute, 
            DBTable             dbTable, 
            String              createdBy, 
            Calendar            createdDateTime, 
            String              lastModifiedBy, 
            Calendar            lastModifiedDateTime
            )
    {
        if ((ownedAttribute == null) || 
            (StringUtils.isBlank(ownedAttribute.getName())) || 
            (ownedAttribute.getAssociation() != null))
        {
            return;
        }
        DBColumn column;
        // A column already present under the same name is updated in place, so repeated attribute
        // names merge into one column and the later attribute's values win.
        if ((column = dbTable.getColumn(ownedAttribute.getName())) == null)
        {
            column = new DBColumn(ownedAttribute.getName());
            dbTable.addColumn(column);
        }
        column.setCreatedBy(createdBy);
        column.setCreatedDatetime(createdDateTime);
        column.setLastModifiedBy(lastModifiedBy);
        column.setLastModifiedDatetime(lastModifiedDateTime);
        // Key and nullable flags come from the unique and order settings. unique=false with
        // order=true makes primary key and nullable both true, unique=true makes neither true, and
        // unique=false with order=false makes only nullable true.
        column.setPrimaryKeyFlag(
            (!ownedAttribute.isUnique()) && (ownedAttribute.isOrder()));
        column.setNullableFlag(!ownedAttribute.isUnique());
        column.setReferenceId(ownedAttribute.getId());
        column.setDeclarationPath(dbTable.getDeclarationPath());
        column.setInsertOrder(insertOrderCounter++);
        // Only types without "uml:" are stored as the datatype, and a null type is not stored.
        if ((ownedAttribute.getType() != null) && !ownedAttribute.getType().contains("uml:"))
        {
            column.setDatatype(ownedAttribute.getType());
        }
    }

    private static void loadXMINestedClassifiers(
            ArrayList<UMLNestedClassifier>  nestedClassifiers, 
            DBEnvironment                   dbEnvironment, 
            DBTable                         parentTable, 
            String                          createdBy, 
            Calendar                        createdDateTime, 
            String                          lastModifiedBy, 
            Calendar                        lastModifiedDateTime
            )
    {
        if (nestedClassifiers == null)
        {
            return;
        }
        nestedClassifiers.forEach((nestedClassifier) -> 
        {
            loadXMINestedClassifier(nestedClassifier, dbEnvironment, 
                parentTable, createdBy, createdDateTime, lastModifiedBy, 
                lastModifiedDateTime);
        });
    }

    /**
     * Builds a table from a nested classifier like the other table builders, but loads only
     * further nested classifiers below it, with no packaged elements or owned members. It is
     * registered in dbComponents before its own nested classifiers are loaded.
     */
    private static void loadXMINestedClassifier(
            UMLNestedClassifier nestedClassifier, 
            DBEnvironment       dbEnvironment, 
            DBTable             parentTable, 
            String              createdBy, 
            Calendar            createdDateTime, 
            String              lastModifiedBy, 
            Calendar            lastModifiedDateTime
            )
    {
        if ((nestedClassifier == null) || 
            (StringUtils.isBlank(nestedClassifier.getName())) ||
            (!isValidTable(nestedClassifier.getType())))
        {
            return;
        }
        DBTable dbTable = new DBTable(nestedClassifier.getName());
        dbTable.setCreatedBy(createdBy);
        dbTable.setCreatedDateTime(createdDateTime);
        dbTable.setLastModifiedBy(lastModifiedBy);
        dbTable.setLastModifiedDateTime(lastModifiedDateTime);
        dbTable.setTableComments(
            appendComments(nestedClassifier.getOwnedComments()));
        dbTable.setReferenceId(nestedClassifier.getId());
        if (parentTable == null)
        {
            dbTable.setRootTable(true);
        }
        else
        {
            dbTable.setRootTable(false);
            dbTable.setParentTable(parentTable);
            DBColumn column;
            if ((column = parentTable.getColumn(dbTable.getTableName())) ==
                null)
            {
                column = new DBColumn(dbTable.getTableName());
                parentTable.addColumn(column);
            }
            column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
            column.setCreatedBy(createdBy);
            column.setCreatedDatetime(createdDateTime);
            column.setLastModifiedBy(lastModifiedBy);
            column.setLastModifiedDatetime(lastModifiedDateTime);
            column.setTable(dbTable);
            column.setDeclarationPath(parentTable.getDeclarationPath());
            column.setInsertOrder(insertOrderCounter++);
        }
        loadXMIOwnedAttributes(nestedClassifier.getOwnedAttributes(), dbTable, 
            createdBy, createdDateTime, lastModifiedBy, lastModifiedDateTime);
        dbEnvironment.addSchema("DefaultSchema", dbTable);
        dbComponents.put(dbTable.getReferenceId(), dbTable);
        loadXMINestedClassifiers(nestedClassifier.getNestedClassifiers(), 
            dbEnvironment, dbTable, createdBy, createdDateTime, lastModifiedBy, 
            lastModifiedDateTime);
    }

    /**
     * Joins the non-null comment bodies, each followed by a newline, skipping null comments and
     * null bodies; an empty list gives an empty string.
     */
    private static String appendComments(ArrayList<UMLOwnedComment> comments)
    {
        StringBuilder builder = new StringBuilder();
        UMLOwnedComment comment;
        for (UMLOwnedComment ownedComment : comments)
        {
            if (((comment = ownedComment) != null) && 
                (comment.getBody() != null))
            {
                builder.append(comment.getBody()).append('\n');
            }
        }
        // Only on an Oracle connection is the text shortened, and only once
        // ApplicationUtil.utf8LengthCounter exceeds 4000. The cut index is 3999 minus the
        // counter's excess over the character count: a counter of 4100 for 3900 characters cuts
        // the text to its first 3799 characters, while counts up to 4000 pass unchanged.
        if (ADSConnectionPool.getDatabaseType() ==
            DBProperties.DatabaseType.ORACLE)
        {
            String commentText = builder.toString();
            if (ApplicationUtil.utf8LengthCounter(commentText) > 4000)
            {
                return commentText.substring(0, 3999 -
                    (ApplicationUtil.utf8LengthCounter(commentText) -
                    commentText.length()));
            }
            else
            {
                return commentText;
            }
        }
        else
        {
            return builder.toString();
        }
    }

    /**
     * For example, "uml:Class" and "uml:Package" pass, while a null type or "uml:Property" is
     * rejected.
     */
    private static boolean isValidTable(String type)
    {
        // Accept any type that contains one of the valid table type keywords.
        if ((type != null) && (ValidTableType.parallelStream().anyMatch(type::contains)))
        {
            return true;
        }
        return false;
    }
}
