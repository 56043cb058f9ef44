/*
 * Builds a DBEnvironment from an ERwin XML model file. The file is parsed with Commons Digester
 * into an ERwin object tree, then each entity, each of its synonyms and each view becomes a
 * DBTable with DBColumn children. ERWinModel, created for the given model type, supplies names,
 * data types and column order, and the element names are used when it gives none. An optional list
 * of selected entities limits which tables are built. The private helpers split data type strings,
 * look up column order and primary key membership, and separate "schema.table" names.
 * linkForeignKeys runs last because it matches reference ids across every column already built.
 */
package com.ads.mm.xml.erwin;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.digester3.Digester;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for loading an ERwin XML metadata file into a DBEnvironment.
 * The loadEnvironment method calls the ERWinModel's getters to extract values from the ERwin xml file.
 */
public class ERWinUtil {
    private static final Logger	logger =  LogManager.getLogger(ERWinUtil.class);
    /*
     * Returns a DBEnvironment containing the db objects from an ERwin metadata file, or null when
     * the file cannot be read or parsed.
     */
    public static DBEnvironment loadEnvironment(int iSystemId, String environmentName, String action_by, String filename, DBHelper.ModelType modelType, boolean skipColumns, List selectedEntities, boolean skipLogicalColumns, boolean useReferenceId) {
        // The environment hangs off a new DBSystem for the given id and is typed as ERwin; the
        // acting user is also recorded as creator and last modifier of every table and column
        // built below.
        DBSystem dbSystem = new DBSystem(iSystemId);
        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(action_by);
        dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.ERWin);
        dbSystem.addEnvironment(dbEnvironment);
        String createdBy = action_by;
        String lastModifiedBy = action_by;
        Calendar createdTime = Calendar.getInstance();
        // lastModifiedTime is the same Calendar object as createdTime, so every table and column
        // from one call gets a single timestamp for both creation and modification.
        Calendar lastModifiedTime = createdTime;
        // Selection entries are compared in lower case, and every candidate key built below is
        // lowercased too, so matching ignores case; a null list makes each filter below let all
        // entities and views through.
        List selectedEntitiesLowerCase = ApplicationUtil.convertListToLowerCase(selectedEntities);

        // Validation is off, so the file is not checked against a DTD or schema, while namespace
        // awareness is on for element matching.
        Digester digester = new Digester();
        digester.setValidating(false);
        digester.setNamespaceAware(true);
        //registers the digester rules for the ERwin document and its model.
        ERwin.populateDigester(digester);

        // The path is normalized with FilenameUtils before being handed to SaferFile.getInstance,
        // which the parse call reads from.
        SaferFile erwinfile =  SaferFile.getInstance(FilenameUtils.normalize(filename));
        ERwin erWinMetadata = null;

        try {
            // These three SAX features stop the parser from resolving external general and
            // parameter entities and from loading an external DTD; they are set before parse so
            // they apply to this parse.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            //metadata file is parsed calling digester's parse method.
            erWinMetadata = ((ERwin) digester.parse(erwinfile));
        } catch (Exception e) {
        	// Any parse or I/O failure is logged and the whole load returns null rather than a
        	// partial environment, so callers must handle a null result.
        	logger.error("Exception Occured ", e);
        	return null;
        }
        // Each group is read only when a model exists; a file without one yields an environment
        // with no tables, which still goes through foreign-key linking and is returned.
        Model erwinModel = null;
        if(erWinMetadata != null){
        	erwinModel = erWinMetadata.getModel();
        }
        SchemaGroups schemaGroups = null;

        if(erwinModel != null){
        	schemaGroups = erwinModel.getSchemaGroups();
        }
        DomainGroups domains = null;
        if(erwinModel != null){
        	domains = erwinModel.getDomainGroups();
        }
        EntityGroups entities = null;
        if(erwinModel != null){
        	entities = erwinModel.getEntityGroups();
        }
        // pkMembers is declared outside the entity loop and reassigned each time an entity's
        // columns are read.
        ArrayList pkMembers = null;
                 //the ERWinModel resolves names and data types according to the given model type.
                 ERWinModel erWinModel = new ERWinModel(modelType);

                 if (entities != null) {
                     for (Entity entity: entities.getEntities()) {
                         EntityProps entityProps = entity.getEntityProps();
                         //getTableName returns value from ERWin's notation.
                         String tableName = erWinModel.getTableName(entity.getEntityProps());
                         // The fallback applies when the notation gives nothing or the literal
                         // %EntityName() text: the name on the entity props is preferred, then the
                         // entity element's own name.
                         if(StringUtils.isBlank(tableName) || "%EntityName()".equals(tableName)){
                         //at the case of Logical pattern, the pattern is %EntityName and hence it shows name of entity.
                             if(entityProps != null && entityProps.getName() != null)
                                 tableName = entityProps.getName();
                             else
                                 tableName = entity.getName();
                         }
                                 // Schema resolution order is an explicit schema name on the
                                 // entity props, then the schema found through the props'
                                 // schemaRef in the model's schema groups; without props or schema
                                 // groups the schema stays empty.
                                 String schemaName = "";
                                 SchemaGroups finalSchemaGroups = schemaGroups;
                                 if(entityProps != null) {
                                         if (entityProps.getSchemaName() != null) {
                                             schemaName = entityProps.getSchemaName();
                                         }
                                         else {
                                             schemaName = finalSchemaGroups == null ? "" : (
                                                     entityProps == null ? "" : erWinModel.getSchemaName(finalSchemaGroups.getSchemaProps(entityProps.getSchemaRef()))
                                             );
                                         }
                                 }
                                //if no schema name is found, fall back to the schema prefix of the table name.
                                 String finalSchemaName = (schemaName == null || "".equals(schemaName)) ? extractSchemaName(tableName):schemaName;
                                 // Example: "dbo.Customer" with no schema found gives
                                 // finalSchemaName "dbo" and table "Customer", rebuilt as
                                 // "dbo.Customer"; with schema "sales" the same name becomes
                                 // "sales.Customer". Only the first dot splits, so "a.b.c" gives
                                 // schema "a" and table "b.c".
                                 tableName = extractTableName(tableName);
                                 //prepend schema name(if available) to the tableName.
                                 tableName = StringUtils.isNotBlank(finalSchemaName) ? finalSchemaName + "." + tableName : tableName;
                                 // the selected entities are given with a leading '/'.
                                 String tablePath = "/" + tableName;
                        
                         // The selection key is the lowercased path plus the schema in
                         // parentheses, e.g. "/sales.customer (sales)", or just "/customer"
                         // without a schema. When skipColumns is set every entity is built, and
                         // the selection only decides the existence mark.
                         if (skipColumns || finalSchemaName == null || selectedEntitiesLowerCase == null ||  selectedEntitiesLowerCase.contains(("".equals(finalSchemaName) ? tablePath : (tablePath + " (" + finalSchemaName +")")).toLowerCase())) {
                             String existence = "";
                             // With columns skipped, an entity whose qualified lowercase name,
                             // e.g. "sales.customer" with no slash or suffix, appears in the
                             // selection gets the checked attribute text; all others get an empty
                             // existence string.
                             if (skipColumns && finalSchemaName != null && selectedEntitiesLowerCase != null) {
                                 if (selectedEntitiesLowerCase.contains(tableName.toLowerCase())) {
                                    //the dbObject entity which is to be checked in, is preset with check mark in table chooser.
                                     existence = "checked=\"1\" ";
                                 }   
                             }

                             // Entity tables are registered through addSchema keyed by schema
                             // name, while synonyms and views below go through addTable or
                             // addTableByReferenceId.
                             DBTable table = new DBTable(tableName);
                             if(!"".equals(finalSchemaName))
                                 dbEnvironment.addSchema(finalSchemaName, table);
                             else
                            	 dbEnvironment.addSchema("DefaultSchema", table);//tables without a schema are kept under the name 'DefaultSchema'.
                            
                             table.setCreatedBy(createdBy);
                             table.setCreatedDateTime(createdTime);
                             table.setLastModifiedBy(lastModifiedBy);
                             table.setLastModifiedDateTime(lastModifiedTime);
                             table.setExistence(existence);

                             // Entity props supply the reference id and text fields; the one
                             // comment is stored both as table definition comments and as table
                             // comments, and the props name becomes the logical table name.
                             table.setReferenceId(entityProps.getLongId());
                             table.setTableDefinitionComments(entityProps.getComment());
                             table.setTableComments(entityProps.getComment());
                             table.setTableDefinition(entityProps.getDefinition());
                             table.setLogicalTableName(entityProps.getName());
                             if (!skipColumns) {
                                //unless columns are skipped, pull all the column details and fill in the object with value.
                                 pkMembers = entity.getAllPKKeyGroupMembers();
                                 // columnOrderList gives the stored column positions; colIndex is
                                 // the fallback position, counting from 1, and advances only for
                                 // attributes that create a new column.
                                 ArrayList columnOrderList = erWinModel.getColumnOrderList(entityProps);
                                 int colIndex = 1;

                                 AttributeGroups attributes = entity.getAttributeGroups();
                                 if (attributes != null) {
                                     for (Attribute attribute: attributes.getAttributes()) {

                                         AttributeProps attributeProps = attribute.getAttributeProps();
                                         // An attribute is read when it has props and, if
                                         // skipLogicalColumns is set, is not logical-only; with
                                         // the flag off, logical-only attributes are read as well.
                                         if (attributeProps != null &&
                                             ((skipLogicalColumns && !attributeProps.isLogicalOnly()) ||
                                                 !skipLogicalColumns)) {
                                             String dbColumnName = erWinModel.getAttributeName(attributeProps);
                                             //getAttributeName returns value from pattern, given notation is applied and not the name or longId.
                                             if(StringUtils.isBlank(dbColumnName) || "%AttName".equals(dbColumnName)){
                                                 //when the notation gives no name (or the %AttName value), use the attribute's name.
                                                     if(attributeProps.getName() != null)
                                                         dbColumnName = attributeProps.getName();
                                                     else
                                                         dbColumnName = attribute.getName();
                                             }
                                             DBColumn column = null;

                                             // With useReferenceId, findColumn requires both the
                                             // physical and the logical name to match; otherwise
                                             // only the column name is looked up. A match means an
                                             // earlier attribute of this entity already resolved
                                             // to the same column.
                                             if (useReferenceId) {
                                                //if useReferenceId flag is enabled, match the column by both its name and logical name.
                                                 column = findColumn(table, dbColumnName, attributeProps.getName());
                                             } else {
                                                 column = table.getColumn(dbColumnName);
                                             }
                                             // On a match no new column is made: the attribute's
                                             // long id is appended to the reference id after a
                                             // newline, e.g. "A1" becomes "A1\nA2", and its parent
                                             // attribute ref is appended to the foreign reference
                                             // id unless that text already contains it.
                                             // linkForeignKeys later splits both on newlines.
                                             if (column != null ) {
                                                String refId = column.getReferenceId();                                              
                                                String foreignRefId = column.getForeignReferenceId();
                                                if(refId != null && !"".equalsIgnoreCase(refId))
                                                      column.setReferenceId(refId + "\n" + attributeProps.getLongId());
                                                else
                                                    column.setReferenceId(attributeProps.getLongId());
                                                if(foreignRefId != null && !"".equalsIgnoreCase(foreignRefId)){
                                                    if(attributeProps.getParentAttributeRef() != null && !foreignRefId.contains(attributeProps.getParentAttributeRef()))
                                                        column.setForeignReferenceId(foreignRefId + "\n" + attributeProps.getParentAttributeRef());
                                                }
                                                else
                                                    column.setForeignReferenceId(attributeProps.getParentAttributeRef());
                                                 // Skipping here leaves the data type and other
                                                 // properties as set by the attribute that first
                                                 // created the column, and colIndex does not advance.
                                                 continue;
                                             }
                                             // A new column takes the attribute's long id as its
                                             // reference id, which linkForeignKeys later matches
                                             // against other columns' foreign reference ids.
                                             column = new DBColumn(dbColumnName);
                                             column.setReferenceId(attributeProps.getLongId());
                                             if (useReferenceId) {
                                                 table.addColumnByReferenceId(column);
                                             } else {
                                                 table.addColumn(column);
                                             }

                                             // ERWinModel resolves the data type from the
                                             // attribute, consulting the model's domains, and
                                             // splitDataType then breaks it apart; e.g.
                                             // "decimal(10,2)" sets datatype "decimal", length and
                                             // precision "10", and scale "2".
                                             String dataType = erWinModel.getAttributeDataType(domains, attributeProps);
                                             //as erwin's dataype field contains length, precision, scale concatenated with length, it makes sense 
                                             //to segregate the data values from datatype and populate respective fields.
                                             HashMap erwinColumnProperties = null;
                                             erwinColumnProperties = splitDataType(dataType);
                                        
                                             column.setDatatype((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.DATATYPE));
                                             column.setLength((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.LENGTH));
                                             column.setPrecision((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.PRECISION));
                                             column.setScale((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.SCALE));

                                             column.setCreatedBy(createdBy);
                                             column.setCreatedDatetime(createdTime);
                                             column.setLastModifiedBy(lastModifiedBy);
                                             column.setLastModifiedDatetime(lastModifiedTime);
                                             // The parent attribute ref becomes the foreign
                                             // reference id; linkForeignKeys uses it to flag this
                                             // column as a foreign key to the column whose
                                             // reference id it names.
                                             column.setForeignReferenceId(attributeProps.getParentAttributeRef());
                                             column.setDefinition(attributeProps.getDefinition());
                                             column.setColumnComments(attributeProps.getComment());
                                             column.setLogicalColumnName(attributeProps.getName());
                                             column.setPrimaryKeyFlag(isPrimaryKey(pkMembers, attributeProps));
                                             // Insert order is the index of the order reference
                                             // whose value equals the attribute's long id, or the
                                             // running colIndex when there is no order list or no
                                             // match.
                                             column.setInsertOrder(findOrderIndex(columnOrderList, attributeProps.getLongId(), colIndex++));
                                             // A null option type of 0 or less marks the column
                                             // nullable; any positive value makes it not nullable.
                                             column.setNullableFlag(attributeProps.getNullOptionType() <= 0);
                                             column.setIdentityFlag(attributeProps.isIdentityFlag());

                                             // Percent null is stored as text through string
                                             // concatenation with an empty string.
                                             column.setPercentNullValue(attributeProps.getPercentNull() + "");
                                             column.setSdiFlag(attributeProps.isSensitiveDataIndicator());
                                         }
                                     }
                                 }
                             }

                             // Now add any synonyms
                             SynonymGroups synonyms = entity.getSynonymGroups();
                             // Synonyms are read only inside the branch where their entity passed
                             // the selection filter, so a synonym of an entity that was filtered
                             // out is never built.
                             if (synonyms != null) {
                                 for (Synonym synonym: synonyms.getSynonyms()) {
                                     SynonymProps synonymProps = synonym.getSynonymProps();
                                     //getSynonymName returns the notation applied value.
                                     String synonymName = erWinModel.getSynonymName(synonym.getSynonymProps());
                                    // Same name fallback as for entities: synonym props name
                                    // first, then the synonym element's name.
                                    if(StringUtils.isBlank(synonymName) || "%EntityName()".equals(synonymName)){
                                        //at the case of Logical pattern, the pattern is %EntityName and hence it shows name of entity.
                                        if(synonymProps != null && synonymProps.getName() != null)
                                            synonymName = synonymProps.getName();
                                        else
                                            synonymName = synonym.getName();
                                    }
                                     // finalSchemaName belongs to the entity and is reassigned
                                     // here, so once a synonym's prefix fills an empty schema,
                                     // later synonyms of the same entity reuse it; e.g. an entity
                                     // without schema and synonym "hr.Emp" gives "hr.Emp".
                                     finalSchemaName = finalSchemaName == null || "".equals(finalSchemaName)?extractSchemaName(synonymName):finalSchemaName;
                                     synonymName = extractTableName(synonymName);
                                     synonymName = StringUtils.isNotBlank(finalSchemaName) ? finalSchemaName + "." + synonymName : synonymName;
                                     String synonymPath = "/" + synonymName;
                                     
                                     String synonymExistence = "";
                                     // When columns are skipped, a synonym whose qualified
                                     // lowercase name is in the selection is preset as checked.
                                     if (skipColumns && selectedEntitiesLowerCase != null ) {
                                         if (selectedEntitiesLowerCase.contains(synonymName.toLowerCase())) {
                                             synonymExistence = "checked=\"1\" ";
                                         }
                                     }

                                     // Synonym keys carry the schema and the base table's
                                     // qualified name, e.g. "/hr.emp (hr)(hr.employee)(synonym)",
                                     // or "/emp (employee)(synonym)" without a schema.
                                     if (skipColumns || selectedEntitiesLowerCase == null || selectedEntitiesLowerCase.contains(("".equals(finalSchemaName) ? synonymPath + " (" + tableName + ")(SYNONYM)" : synonymPath + " (" + finalSchemaName + ")(" + tableName + ")(SYNONYM)").toLowerCase())) {

                                         DBTable syntable = new DBTable(synonymName);
                                         // The synonym records its base table's qualified name as
                                         // the actual table name; its definition text fills both
                                         // the definition and the definition comments.
                                         syntable.setActualTableName(tableName);
                                         syntable.setTableType(DBTable.TableType.SYNONYM);
                                         syntable.setCreatedBy(createdBy);
                                         syntable.setCreatedDateTime(createdTime);
                                         syntable.setLastModifiedBy(lastModifiedBy);
                                         syntable.setLastModifiedDateTime(lastModifiedTime);
                                         syntable.setTableDefinition(synonymProps.getDefinition());
                                         syntable.setTableDefinitionComments(synonymProps.getDefinition());
                                         syntable.setTableComments(synonymProps.getComment());
                                         syntable.setExistence(synonymExistence);

                                         syntable.setReferenceId(synonymProps.getLongId());

                                         // The same flag that chooses how columns are added also
                                         // chooses addTableByReferenceId over addTable for the
                                         // synonym.
                                         if (useReferenceId) {
                                             dbEnvironment.addTableByReferenceId(syntable);
                                         } else {
                                             dbEnvironment.addTable(syntable);
                                         }

                                         // Columns are copied from the entity table built above,
                                         // so the synonym mirrors its columns; on
                                         // CloneNotSupportedException the error is logged and the
                                         // synonym stays registered.
                                         if (!skipColumns) {
                                             try {
                                                 syntable.copyColumns(table);
                                             } catch (CloneNotSupportedException ex) {
                                                   logger.error("Exception Occured",ex);
                                             }
                                         }
                                     } 
                                 }
                             }
                         }
                     }
                 }
                 //same is applied for views
                 ViewGroups views = erwinModel != null ? erwinModel.getViewGroups() : null;

                 // Views are processed after all entities, with the same name fallback and schema
                 // resolution order as entities.
                 if (views != null) {
                     for (View view: views.getViews()) {
                         ViewProps viewProps = view.getViewProps();
                         String viewName = erWinModel.getViewName(view.getViewProps());
                         if(StringUtils.isBlank(viewName) || "%EntityName()".equals(viewName)){
                             //at the case of Logical pattern, the pattern is %EntityName and hence it shows name of entity.
                             if(viewProps != null && viewProps.getName() != null)
                                 viewName = viewProps.getName();
                             else
                                 viewName = view.getName();
                         }
                         String schemaName = "";
                         SchemaGroups finalSchemaGroups = schemaGroups;
                         // An explicit schema name on the view props wins; otherwise the schema
                         // referenced by schemaRef is looked up in the model's schema groups.
                         if(viewProps != null){
                                 if (viewProps.getSchemaName() != null) {
                                     schemaName = viewProps.getSchemaName();
                                 }
                                 else {
                                     schemaName = finalSchemaGroups == null ? "" : (
                                             viewProps == null ? "" : erWinModel.getSchemaName(finalSchemaGroups.getSchemaProps(viewProps.getSchemaRef()))
                                     );
                                 }
                            }
                             String finalSchemaName = schemaName == null || "".equals(schemaName) ? extractSchemaName(viewName) : schemaName;
                             viewName = extractTableName(viewName);
                             viewName = StringUtils.isNotBlank(finalSchemaName) ? finalSchemaName + "." + viewName : viewName;
                             String viewPath = "/" + viewName;
                         

                         // View keys end in a "(VIEW)" marker, e.g. "/sales.v_orders
                         // (sales)(view)" after lowercasing, or "/v_orders (view)" without a
                         // schema.
                         if (skipColumns || finalSchemaName == null || selectedEntitiesLowerCase == null || selectedEntitiesLowerCase.contains(("".equals(finalSchemaName) ? viewPath + " (VIEW)" : viewPath + " (" + finalSchemaName +")(VIEW)").toLowerCase())) {
                             String existence = "";
                             if (skipColumns && finalSchemaName != null && selectedEntitiesLowerCase != null) {
                                 if (selectedEntitiesLowerCase.contains(viewName.toLowerCase())) {
                                     existence = "checked=\"1\" ";
                                 }
                             }

                             DBTable table = new DBTable(viewName);
                             table.setTableType(DBTable.TableType.VIEW);//explicitly mark the table object as View
                             // Unlike entity tables, a view's schema is set on the table itself,
                             // an empty schema stored as null, and the view is registered through
                             // addTable or addTableByReferenceId rather than addSchema.
                             table.setSchemaName("".equals(finalSchemaName) ? null : finalSchemaName);
                             table.setCreatedBy(createdBy);
                             table.setCreatedDateTime(createdTime);
                             table.setLastModifiedBy(lastModifiedBy);
                             table.setLastModifiedDateTime(lastModifiedTime);
                             // The view definition fills both definition fields, the props comment
                             // becomes the table comment, and the props name the logical name.
                             table.setTableDefinitionComments(viewProps.getDefinition());
                             table.setTableDefinition(viewProps.getDefinition());
                             table.setTableComments(viewProps.getComment());
                             table.setLogicalTableName(viewProps.getName());

                             table.setReferenceId(viewProps.getLongId());
                             table.setExistence(existence);
                             if (useReferenceId) {
                                 dbEnvironment.addTableByReferenceId(table);
                             } else {
                                 dbEnvironment.addTable(table);
                             }

                             if (!skipColumns) {
                                 // View columns take their positions from the view's own order
                                 // list, with colIndex counting from 1 over each accepted view
                                 // attribute as fallback.
                                 ArrayList columnOrderList = erWinModel.getViewColumnOrderList(viewProps);
                                 int colIndex = 1;
                                 ViewAttributeGroups attributes = view.getAttributeGroups();
                                 if (attributes != null) {
                                     for (ViewAttribute attribute: attributes.getAttributes()) {
                                         ViewAttributeProps attributeProps = attribute.getAttributeProps();
                                         if (attributeProps != null &&
                                             ((skipLogicalColumns && !attributeProps.isLogicalOnly()) ||
                                                 !skipLogicalColumns)) {
                                             String dbColumnName = erWinModel.getAttributeName(attributeProps);
                                             if(StringUtils.isBlank(dbColumnName) || "%AttName".equals(dbColumnName)){
                                                     if(attributeProps.getName() != null)
                                                         dbColumnName = attributeProps.getName();
                                                     else
                                                         dbColumnName = attribute.getName();
                                             }
                                             // Each accepted view attribute creates a new column;
                                             // unlike entities, no existing column with the same
                                             // name is looked up or merged.
                                             DBColumn column = new DBColumn(dbColumnName);
                                             column.setReferenceId(attributeProps.getLongId());
                                             if (useReferenceId) {
                                                 table.addColumnByReferenceId(column);
                                             } else {
                                                 table.addColumn(column);
                                             }


                                             // View columns use the logical data type when
                                             // present, else the physical one, without consulting
                                             // domains; a null result leaves all four type fields
                                             // as empty strings.
                                             String dataType = attributeProps.getLogicalDataType() == null ? attributeProps.getPhysicalDataType(): attributeProps.getLogicalDataType() ;

                                             HashMap erwinColumnProperties = splitDataType(dataType);

                                             column.setDatatype((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.DATATYPE));
                                             column.setLength((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.LENGTH));
                                             column.setPrecision((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.PRECISION));
                                             column.setScale((String)erwinColumnProperties.get(ERWinBase.ColumnProperties.SCALE));

                                             column.setCreatedBy(createdBy);
                                             column.setCreatedDatetime(createdTime);
                                             column.setLastModifiedBy(lastModifiedBy);
                                             column.setLastModifiedDatetime(lastModifiedTime);
                                             column.setForeignReferenceId(attributeProps.getParentAttributeRef());
                                             column.setDefinition(attributeProps.getDefinition());
                                             column.setColumnComments(attributeProps.getComment());
                                             column.setLogicalColumnName(attributeProps.getName());
                                             column.setPrimaryKeyFlag(isPrimaryKey(pkMembers, attributeProps));

                                             // Insert order uses the same lookup as entity
                                             // columns: the matching order reference index, or
                                             // colIndex.
                                             column.setInsertOrder(findOrderIndex(columnOrderList, attributeProps.getLongId(), colIndex++));
                                             column.setNullableFlag(attributeProps.getNullOptionType() <= 0);
                                             column.setIdentityFlag(attributeProps.isIdentityFlag());
                                             column.setPercentNullValue(attributeProps.getPercentNull() + "");
                                             column.setSdiFlag(attributeProps.isSensitiveDataIndicator());
                                         }
                                     }

                                 }
                             }
                         }
                     }
                 }

        //after all the tables and columns are read from ERWin metadata file, the FK references are re-constructed.
        linkForeignKeys(dbEnvironment);
        // The environment is returned even when no entity or view produced a table.
        return dbEnvironment;
    }

    /**
     * For each column, collects every column in the environment whose newline-separated foreign
     * reference ids include one of this column's reference ids, then flags those columns as
     * foreign keys and passes them this column's name and table name. Every column is compared
     * with every other, so the work grows with the square of the column count; only tables in
     * getTableMap are scanned.
     */
    private static void linkForeignKeys(DBEnvironment dbEnvironment) {
        for (Iterator it = dbEnvironment.getTableMap().values().iterator(); it.hasNext(); ) {
            DBTable table = (DBTable)it.next();

            for (DBColumn column: table.getColumnMap().values()) {
                String refId = column.getReferenceId();
                // After merging, a reference id may hold several long ids separated by newlines,
                // e.g. "A1\nA2"; splitting lets a foreign reference to either of them match.
                List refIdList = Arrays.asList(refId.split("\n"));

                //collect every column whose foreign reference ids point at one of this column's reference ids.
                ArrayList foreignKeyColumns = new ArrayList<>();
                for (Iterator tableIt = dbEnvironment.getTableMap().values().iterator(); tableIt.hasNext(); ) {
                    DBTable otherTable = (DBTable)tableIt.next();
                    for (DBColumn otherColumn: otherTable.getColumnMap().values()) {
                        String foreignRefId = otherColumn.getForeignReferenceId();
                        if (foreignRefId != null) {
                            StringTokenizer tokenizer = new StringTokenizer(foreignRefId, "\n");
                            while (tokenizer.hasMoreTokens()) {
                                if (refIdList.contains(tokenizer.nextToken())) {
                                    foreignKeyColumns.add(otherColumn);
                                }
                            }
                        }
                    }
                }

                // Each referencing column is flagged as a foreign key and is given the referenced
                // column and table names through the add methods.
                for(Iterator itr = foreignKeyColumns.iterator(); itr.hasNext();) {
                    DBColumn fkColumn = (DBColumn)itr.next();
                    fkColumn.setForeignKeyFlag(true);
                    fkColumn.addForeignKeyColumnName(column.getColumnName());
                    fkColumn.addForeignKeyTableName(table.getTableName());
                }
            }
        }
    }

    /**
     * Splits a datatype into the datatype itself (eg, char, number) and its attributes.
     *
     * @param dataType The dataype to be split
     *
     * @return a HashMap containing the following keys:
     *         <table border='2'>
     *         <tr><th>Key Value</th><th>Description</th></tr>
     *         <tr><td>DATATYPE</td><td>The datatype itself</td></tr>
     *         <tr><td>LENGTH</td><td>The first attribute</td></tr>
     *         <tr><td>PRECISION</td><td>The first attribute (same as LENGTH)</td></tr>
     *         <tr><td>SCALE</td><td>The second attribute, if present</td></tr>
     *         </table>
     */
    private static HashMap<ERWinBase.ColumnProperties, String> splitDataType(String dataType) {
        // All four keys start as empty strings, so callers can cast and read every key without
        // null checks, including for a null data type.
        HashMap propMap = new HashMap<>();
        propMap.put(ERWinBase.ColumnProperties.DATATYPE, "");
        propMap.put(ERWinBase.ColumnProperties.LENGTH, "");
        propMap.put(ERWinBase.ColumnProperties.PRECISION, "");
        propMap.put(ERWinBase.ColumnProperties.SCALE, "");

        if (dataType == null)
            return propMap;

        int p1  = 0;
        int p1a = 0;
        int p2  = 0;
        int p2a = 0;
        String datatype   = "";
        String length     = "";
        String precision  = "";
        String scale      = "";
        p1 = dataType.indexOf('(');
        // Example without parentheses: "integer" is kept whole as the datatype and the other three
        // values stay empty.
        if (p1 >= 0) {
            // Has at least 1 attribute
            datatype = dataType.substring(0, p1);
            p1a = p1;
            // The comma search starts at the opening parenthesis, so only a comma after it
            // separates length from scale.
            p2 = dataType.indexOf(',', p1a);
            if (p2 >= 0) {
                // Has both attributes
                length = dataType.substring(p1a+1, p2);
                precision = length;
                p2a = p2;
                p1 = dataType.indexOf(')', p2a);
                // Scale ends at the next ')' or, if there is none, at the end of the string, so
                // "number(10,2" gives scale "2"; values are not trimmed, so "decimal(10, 2)" gives
                // scale " 2".
                scale = (p1 >= 0) ? dataType.substring(p2a+1, p1) : dataType.substring(p2a+1, dataType.length());
            } else {
                // Has only one attribute -> this is actually the length attribute
                p1 = dataType.indexOf(')', p2);
                // p2 is -1 on this path, and String.indexOf treats a negative start as 0, so the
                // first ')' in the string ends the length; "varchar(50)" gives length "50", and
                // "varchar(50" also gives "50".
                length = (p1 >= 0) ? dataType.substring(p1a+1, p1) : dataType.substring(p1a+1, dataType.length());
                precision = length;
            }

        } else {
            // Has no attributes -> only datatype
            datatype = dataType;
        }

        propMap.put(ERWinBase.ColumnProperties.DATATYPE, datatype);
        propMap.put(ERWinBase.ColumnProperties.LENGTH, length);
        propMap.put(ERWinBase.ColumnProperties.PRECISION, precision);
        propMap.put(ERWinBase.ColumnProperties.SCALE, scale);

        return propMap;
    }
    /**
     * Returns the index of the order reference whose value equals the given long id,
     * or the default value if there is none.
     **/
    private static int findOrderIndex(ArrayList<? extends BaseOrderRef> orderIds, String longId, int defaultValue) {
        // A null list yields the default; otherwise the first reference whose value equals the
        // long id gives its index. Example: references (A, 3) and (B, 1) with long id B return 1,
        // and long id C returns the default.
        if (orderIds == null) {
            return defaultValue;
        }

        BaseOrderRef result = orderIds.stream().filter(p -> p.getValue().equals(longId)).findFirst().orElse(null);

        if (result != null) {
            return result.getIndex();
        }

        return defaultValue;
    }

    /**
     * Returns true when any key group member's attribute ref equals the attribute's long id;
     * members without props or refs are skipped, and a null list or null props give false.
     */
    private static boolean isPrimaryKey(ArrayList<KeyGroupMember>  pkMembers, AttributeProps attributeProps) {
        if (pkMembers == null || attributeProps == null) {
            return false;
        }
        for (KeyGroupMember member: pkMembers) {
            if (member.getKeyGroupMemberProps() != null &&
                member.getKeyGroupMemberProps().getAttributeRef() != null &&
                member.getKeyGroupMemberProps().getAttributeRef().equals(attributeProps.getLongId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same matching as the overload above, for view attribute props, which the view loop passes.
     */
    private static boolean isPrimaryKey(ArrayList<KeyGroupMember> pkMembers, ViewAttributeProps attributeProps) {
        if (pkMembers == null || attributeProps == null) {
            return false;
        }
        for (KeyGroupMember member: pkMembers) {
            if (member.getKeyGroupMemberProps() != null &&
                member.getKeyGroupMemberProps().getAttributeRef() != null &&
                member.getKeyGroupMemberProps().getAttributeRef().equals(attributeProps.getLongId())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the text before the first dot, or "" when there is none: "dbo.Customer" gives "dbo",
     * "Customer" gives "". Used with extractTableName to split qualified names.
     */
    private static String extractSchemaName(String tableName) {
        String name = "";
        if(tableName.indexOf('.') != -1){
            name = tableName.substring(0,tableName.indexOf('.'));
        }
            return name;
    }

    /**
     * Returns the text after the first dot, or the whole name without a dot: "dbo.Customer" gives
     * "Customer", "a.b.c" gives "b.c".
     */
    private static String extractTableName(String tableName) {
        String name = tableName;
        if(tableName.indexOf('.') != -1){
            name = tableName.substring(tableName.indexOf('.')+1,tableName.length());
        }
            return name;
    }

    /**
     * Scans every column and returns the last one whose column name and logical name both equal
     * the arguments exactly, case-sensitive, or null when none matches.
     */
    private static DBColumn findColumn(DBTable table, String name, String logName) {

        DBColumn resultColumn = null;
        for (Iterator iterator = table.getColumnMap().values().iterator(); iterator.hasNext(); ) {
            DBColumn column = (DBColumn)iterator.next();
            if (column.getColumnName().equals(name) &&
                column.getLogicalColumnName().equals(logName)) {
                resultColumn = column;
            }
        }
        return resultColumn;

    }

}
