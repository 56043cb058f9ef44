package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.xml.xsd.XSDUserData;
import com.raldaro.xml.xsd.XSD;
import com.raldaro.xml.xsd.XSDAll;
import com.raldaro.xml.xsd.XSDAnnotation;
import com.raldaro.xml.xsd.XSDAttribute;
import com.raldaro.xml.xsd.XSDAttributeGroup;
import com.raldaro.xml.xsd.XSDChoice;
import com.raldaro.xml.xsd.XSDComplexContent;
import com.raldaro.xml.xsd.XSDComplexType;
import com.raldaro.xml.xsd.XSDDocumentation;
import com.raldaro.xml.xsd.XSDElement;
import com.raldaro.xml.xsd.XSDExtension;
import com.raldaro.xml.xsd.XSDField;
import com.raldaro.xml.xsd.XSDGroup;
import com.raldaro.xml.xsd.XSDKey;
import com.raldaro.xml.xsd.XSDMap;
import com.raldaro.xml.xsd.XSDRestriction;
import com.raldaro.xml.xsd.XSDSchema;
import com.raldaro.xml.xsd.XSDSequence;
import com.raldaro.xml.xsd.XSDSimpleContent;
import com.raldaro.xml.xsd.XSDSimpleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converts XSD schemas into database tables and columns through the importSchemas or
 * convertSchema methods.
 */
public class XsdToDbConverter {

	DBEnvironment environment;   // This is the output of the class -- the complete database
								 // schema for the XSD to be processed.
	private ArrayList<DBColumn> columns;
	private String createdBy;
	private String lastModifiedBy;
	private Calendar createdDateTime = Calendar.getInstance();
	private Calendar lastModifiedDateTime = createdDateTime;

	private boolean rootFound = false;
	private ArrayList<DBTable> complexTables = new ArrayList<>();
	private static final Logger logger = LogManager.getLogger(XsdToDbConverter.class);


	/**
	 * This is the main entry point to run this import processor. It will iterate through all the
	 * XSD schema documents and call the convertSchema method for each one.
	 * In addition to the collection of schemas, the other two parameters are the name of the database
	 * that may be used (for display to the user) and the userName that will be stored as the
	 * creator of each table and column.
	 */

	public final void importSchemas(final XSDMap schemas, final String databaseName, final String userName) {

		environment = new DBEnvironment(databaseName);

		schemas.values().forEach(schemaDoc -> convertSchema(schemaDoc, environment, userName));
	}

	/**
	 * This is the method that handles the conversion of a single schema into DBTables.
	 * Arguments: the parsed schema document, the environment where output tables will load, and the
	 * username that will be stored as the creator of each table and column.
	 */
	public final void convertSchema(final XSD schemaDoc, final DBEnvironment output, final String userName) {

		createdBy = userName;
		lastModifiedBy = userName;
		environment = output;

		// Reset per schema, so column references resolve only against columns of the schema being
		// converted; complexTables and rootFound are not reset and carry over across schemas in
		// one importSchemas run.
		columns = new ArrayList<>();

		XSDSchema schema = schemaDoc.getSchema();
		DBTable rootTable = new DBTable("XSD_Root");

		for (XSDAttribute attribute : schema.getAttributes()) {
			if (attribute != null) {
				DBColumn column = createAttributeColumn(attribute);
				columns.add(column);
				column.setEntityBaseType(DBTable.EntityBaseType.ENTITY_ATTRIBUTE);
				rootTable.addColumn(column);
			}
		}

		// Complex types are converted before groups and elements so that the existence checks find
		// them first; a later table with the same declaration path or name is skipped, not
		// replaced.
		for (XSDComplexType ct : schema.getComplexTypes()) {
			DBTable table;
			if ((table = createComplexTypeTable(ct, schema)) != null) {
				output.addTable(table);
				table.setRootTable(false);
				complexTables.add(table);
			}
		}

		for (XSDGroup group : schema.getGroups()) {
			DBTable table;
			if ((table = createGroupTable(group, schema)) != null) {
				output.addTable(table);
				table.setRootTable(true);
				rootFound = true;
			}
		}

		for (XSDElement element : schema.getElements()) {
			XSDComplexType complexType;
			DBTable table;

			// create an entity if the element is complexType and the complexType is not already in the map
			if ((complexType = element.getComplexType()) != null &&
					(table = createElementTable(element, complexType, schema)) != null) {
				output.addTable(table);
				table.setRootTable(true);
				rootFound = true;
			}

			// we need to handle xsd elements as columns as well
			DBColumn column;
			if ((column = createElementColumn(element, schema)) != null) {
				columns.add(column);
			}
		}

		for (XSDSimpleType simpleType : schema.getSimpleTypes()) {
			DBColumn column;
			if ((column = createSimpleTypeColumn(simpleType, schema)) != null) {
				columns.add(column);
			}
		}

		// the root table only holds the schema-level attributes and is added when it has any
		if (rootTable.getColumnMap().size() > 0) {
			rootTable.setCreatedBy(createdBy);
			rootTable.setCreatedDateTime(createdDateTime);
			rootTable.setLastModifiedBy(lastModifiedBy);
			rootTable.setLastModifiedDateTime(lastModifiedDateTime);
			rootTable.setRootTable(true);

			for (DBColumn column : rootTable.getColumnMap().values()) {
				column.setCreatedBy(createdBy);
				column.setCreatedDatetime(createdDateTime);
				column.setLastModifiedBy(lastModifiedBy);
				column.setLastModifiedDatetime(lastModifiedDateTime);
			}

			output.addTable(rootTable);
		}

		// Resolve the column datatypes against the tables and columns created so far.
		resolveColumnDatatypes();

		// Copy the columns of the base types into the tables that extend them.
		applyExtensionColumns();

		// Process the keys on each element, set the key fields on the child element column.
		markKeyColumnsInList(schema.getElements());

		// Just in case there were no Elements found that were root tables, mark all
		// complexTypes as being root tables.  This is only done in the unexpected case where
		// there were no root tables found in the elements.
		ensureRootTables();
	}

	/**
	 * If no root tables were found in the extraction process, then mark all the complex tables as root
	 * tables.  This should never happen according to the requirements of the XSD schema format, but we
	 * protect against it.
	 */
	private void ensureRootTables() {
		// Applies to complex-type tables from every schema converted so far by this instance,
		// since complexTables is never cleared.
		if (!rootFound) {
			complexTables.forEach(tbl -> tbl.setRootTable(true));
		}
	}

	private DBTable createElementTable(final XSDElement element, final XSDComplexType complexType, final XSDSchema schema) {
		return createComplexTypeTable(element.getName(), complexType, schema);
	}

	private DBTable createComplexTypeTable(final XSDComplexType complexType, final XSDSchema schema) {
		return createComplexTypeTable(complexType.getName(), complexType, schema);
	}

	private DBTable createGroupTable(final XSDGroup group, final XSDSchema schema) {
		return createGroupTable(group.getName(), group, schema);
	}

	// Returns null if a table with this name already exists.
	private DBTable createGroupTable(final String groupName, final XSDGroup group, final XSDSchema schema) {
		DBTable table;

		// Groups are matched by table name, whereas complex types and elements are matched by
		// declaration path.
		if ((table = findTableByName(groupName, environment.getTableMap().values())) == null) {
			// group does not exist yet or element does not exist yet.  Let's add it
			table = new DBTable(groupName);
			table.setRootTable(false);    // set other properties
			table.setCreatedBy(createdBy);
			table.setCreatedDateTime(createdDateTime);
			table.setLastModifiedBy(lastModifiedBy);
			table.setLastModifiedDateTime(lastModifiedDateTime);
			addGroupContent(table, group, schema, environment.getTableMap().values());
			addAnnotationComments(table, group.getAnnotation(), schema, null);

			return table;
		}
		return null;
	}

	// Returns null if a table with this declaration path already exists.
	private DBTable createComplexTypeTable(final String rootTableName, final XSDComplexType complexType, final XSDSchema schema) {
		DBTable table;

		// The declaration path is looked up as "/" plus the table name, so top-level tables are
		// expected to have a path of that form.
		if ((table = findTableByDeclarationPath(("/" + rootTableName), environment.getTableMap().values())) == null) {
			// group does not exist yet or element does not exist yet.  Let's add it
			table = new DBTable(rootTableName);
			table.setRootTable(false);    // set other properties
			table.setCreatedBy(createdBy);
			table.setCreatedDateTime(createdDateTime);
			table.setLastModifiedBy(lastModifiedBy);
			table.setLastModifiedDateTime(lastModifiedDateTime);
			addComplexTypeColumns(table, complexType, schema, environment.getTableMap().values());
			addAnnotationComments(table, complexType.getAnnotation(), schema, null);

			return table;
		}

		return null;
	}

	private static DBTable findTableByName(final String tableName, final Collection<DBTable> tableList) {
		DBTable result = null;
		if (tableName != null) {
			for (DBTable tbl : tableList) {
				if (tbl != null) {
					if (tableName.equals(tbl.getTableName())) {
						// found, set result, exit loop
						result = tbl;
						break;
					}
				}
			}
		}
		return result;
	}

	private static DBTable findTableByDeclarationPath(final String declarationPath, final Collection<DBTable> tableList) {
		DBTable result = null;
		if (declarationPath != null) {
			for (DBTable tbl : tableList) {
				if (tbl != null) {
					if (declarationPath.equals(tbl.getDeclarationPath())) {
						// found, set result, exit loop
						result = tbl;
						break;
					}
				}
			}
		}
		return result;
	}

	// Finds a column by name; a leading "/" on the name is ignored.
	private static DBColumn findColumnByName(final String columnName, final Collection<DBColumn> columnList) {
		DBColumn result = null;
		if (columnName != null) {
			// Datatypes stored as references carry a leading "/" (see buildElementColumn), so
			// "/Foo" finds the column named "Foo".
			String name = columnName.startsWith("/") ? columnName.substring(1) : columnName;
			for (DBColumn col : columnList) {
				if (col != null) {
					if (name.equals(col.getColumnName())) {
						// found, set result, exit loop
						result = col;
						break;
					}
				}
			}
		}
		return result;
	}

	private void resolveColumnDatatypes() {
		DBTable nextTable;
		DBEnvironment defEnv = new DBEnvironment("TEMP");

		// Aliases made here are collected in defEnv and merged after the loop, because adding to
		// the environment's table map while iterating over it would change the collection under
		// iteration.
		for (DBTable table : environment.getTableMap().values()) {
			if ((nextTable = table) != null) {
				int colNo = 1; // used to guarantee the order of the columns after application of the column records
				for (DBColumn column : nextTable.getColumnMap().values()) {
					if (column != null) {
						column.setInsertOrder(colNo++);
						String dataType = column.getDatatype();
						String colName = column.getColumnName();

						// if the dataType maps to a nextTable found already, either add an entity column
						// or create a create nextTable synonym in "constraints"

						if (dataType != null) {

							DBTable newTable;

							// Lookup falls back to the aliases already made in this pass, so a
							// later column with the same datatype finds an alias created for an
							// earlier column.
							if ((newTable = findTableByDeclarationPath(("/" + dataType), environment.getTableMap().values())) == null) {
								newTable = findTableByDeclarationPath(("/" + dataType), defEnv.getTableMap().values());
							}
							if (newTable != null) {
								// it is a nextTable reference of some kind.
								// 1) this nextTable should be added to the nextTable map as an ENTITY nextTable
								// 2) change the column datatype to the name of this new entity.

								column.setDeclarationPath(newTable.getDeclarationPath());
								// A leading "/" on the datatype is ignored when comparing with the
								// column name.
								if ((dataType.startsWith("/") ? dataType.substring(1) : dataType).equals(colName)) {
									// same name, simple reference.
									column.setTable(newTable);
									column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
								} else {
									// different name, this is a nextTable-ref
									DBTable aliasTable = new DBTable(colName);
									copyTableProperties(newTable, aliasTable);
									aliasTable.setTableName(colName);
									aliasTable.setCreatedBy(createdBy);
									aliasTable.setCreatedDateTime(createdDateTime);
									aliasTable.setLastModifiedBy(lastModifiedBy);
									aliasTable.setLastModifiedDateTime(lastModifiedDateTime);
									aliasTable.setTableType(DBTable.TableType.SYNONYM);
									aliasTable.setActualTableName(newTable.getTableName());

									column.setTable(aliasTable);
									column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);

									defEnv.addTable(aliasTable);
									// The column is renamed to the alias name, which is its own
									// name already, so the column and its alias table stay in
									// step.
									column.setColumnName(aliasTable.getTableName());
								}
							} else {
								// see if it is a column reference
								DBColumn reference = findColumnByName(dataType, columns);
								// yes, copy datatype and attributes from the referenced column
								if (reference != null) {
									// A failure while copying one referenced column is only logged
									// at debug level, so the remaining columns of the table are
									// still resolved.
									try {
										copyColumn(column, reference);
									} catch (Exception e) {
										logger.debug("Exception Occured ", e);
									}
								}
							}
						}
					}
				}
			}
		}

		// we couldn't use the environment map before because we were looping through it!
		environment.addTables(defEnv.getTableMap());

		// now we have to create tables for columns that were defined as references to complex types
		for (DBColumn column : columns) {
			DBColumn nextColumn;
			DBTable colTableRef;
			String dataType;
			if ((nextColumn = column) != null && ((dataType = nextColumn.getDatatype()) != null && (colTableRef = findTableByName(dataType, environment.getTableMap().values())) != null)) {
				DBTable aliasTable = new DBTable(nextColumn.getColumnName());
				copyTableProperties(colTableRef, aliasTable);
				aliasTable.setTableName(nextColumn.getColumnName());
				aliasTable.setCreatedBy(createdBy);
				aliasTable.setCreatedDateTime(createdDateTime);
				aliasTable.setLastModifiedBy(lastModifiedBy);
				aliasTable.setLastModifiedDateTime(lastModifiedDateTime);
				aliasTable.setTableType(DBTable.TableType.SYNONYM);
				nextColumn.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
				aliasTable.setRootTable(true);
				rootFound = true;
				environment.addTable(aliasTable);
			}
		}
	}

	/**
	 * For each complexType in the base Environment, see if there was an extension.
	 * If there was an extension, we want to duplicate that set of columns from the extension.
	 */
	private void applyExtensionColumns() {
		DBTable complexTable;
		XSDExtension ext;

		// Runs after resolveColumnDatatypes, because that pass renumbers insert orders from 1 per
		// table and would overwrite the displacement made here.
		for (DBTable table : environment.getTableMap().values()) {
			// See if an extension element is specified in the UserData object.
			DBTable nextTable;
			Object data;
			XSDUserData userData;
			Object obj;
			// Only tables that went through storeExtension carry XSDUserData with an "EXTENSION"
			// entry; all other tables are left as they are.
			if ((nextTable = table) != null && (data = table.getUserData()) != null && data instanceof XSDUserData) {
				userData = (XSDUserData) data;
				if((obj = userData.get("EXTENSION")) != null && obj instanceof XSDExtension) {

					// We have an extension, see if we can identify the base table
					if ((complexTable = findTableByDeclarationPath(("/" + (ext = (XSDExtension) obj).getBase()), environment.getTableMap().values())) != null) {
						// Base columns are placed first: each existing column's insert order is
						// shifted by the base column count, then copies of the base columns take
						// orders 1..cnt. Example: a base with 3 columns and an extending table
						// with columns 1 and 2 ends with base copies 1–3 and own columns 4 and 5.
						int cnt = complexTable.getColumnMap().size();
						if (cnt > 0) {
							// number of column to displace
							for (DBColumn column : nextTable.getColumnMap().values()) {
								column.setInsertOrder(column.getInsertOrder() + cnt);
							}

							int colNo = 1;
							for (DBColumn column : complexTable.getColumnMap().values()) {
								DBColumn baseColumn = column;
								DBColumn newColumn = baseColumn.createCopy();
								newColumn.setInsertOrder(colNo++);
								nextTable.addColumn(newColumn);
							}
						}
					}
				}
			}
		}
	}

	private static void copyColumn(final DBColumn targetColumn, final DBColumn sourceColumn) {
		if (targetColumn != null && sourceColumn != null) {
			targetColumn.setDatatype(sourceColumn.getDatatype());
			targetColumn.setPrefix(sourceColumn.getPrefix());
			targetColumn.setEntityBaseType(sourceColumn.getEntityBaseType());
			targetColumn.setLength(sourceColumn.getLength());
			targetColumn.setPrecision(sourceColumn.getPrecision());
			targetColumn.setScale(sourceColumn.getScale());
		}
	}


	private DBColumn createSimpleTypeColumn(final XSDSimpleType simpleType, final XSDSchema schema) {

		DBColumn column;
		XSDRestriction restriction;

		if (simpleType == null) {
			return null;
		}

		if ((column = createElementColumn(simpleType.getElement(), schema)) == null) {
			column = new DBColumn(simpleType.getName());
			column.setCreatedBy(createdBy);
			column.setCreatedDatetime(createdDateTime);
			column.setLastModifiedBy(lastModifiedBy);
			column.setLastModifiedDatetime(lastModifiedDateTime);
		}

		if ((restriction = simpleType.getRestriction()) != null) {
			applyRestriction(column, restriction);
		}

		applyAnnotation(column, simpleType.getAnnotation());
		column.setColumnName(simpleType.getName());

		return column;
	}

	private DBColumn createElementColumn(final XSDElement element, final XSDSchema schema) {
		if (element == null) {
			return null;
		}

		DBColumn column = new DBColumn(element.getName());

		column.setCreatedBy(createdBy);
		column.setCreatedDatetime(createdDateTime);
		column.setLastModifiedBy(lastModifiedBy);
		column.setLastModifiedDatetime(lastModifiedDateTime);
		column.setDatatype(element.getType());
		column.setPrefix(element.getPrefix());

		if (!Objects.isNull(element.getComplexType())) {
			column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
		}

		applySimpleType(column, element.getSimpleType(), schema);
		applyAnnotation(column, element.getAnnotation());

		return column;
	}

	private void addChoiceListColumns(final DBTable table, final ArrayList<XSDChoice> choices, final XSDSchema schema,
									  final Collection<DBTable> globalTables) {
		if (choices != null) {
			for (XSDChoice choice : choices) {
				addElementColumns(table, choice.getElements(), schema, globalTables);
				addGroupReferences(table, choice.getGroups(), schema, globalTables);
				addChoiceListColumns(table, choice.getChoices(), schema, globalTables);
				addSequenceListColumns(table, choice.getSequences(), schema, globalTables);
				addAnnotationComments(table, choice.getAnnotation(), schema, globalTables);
			}
		}
	}

	private void addGroupReferences(final DBTable table, final ArrayList<XSDGroup> groups, final XSDSchema schema,
									final Collection<DBTable> globalTables) {
		if (groups != null) {
			for (XSDGroup group : groups) {
				XSDGroup groupRef = findGroupByName(group.getReference(), schema);
				addGroupColumns(table, groupRef, schema, globalTables);
			}
		}
	}

	private static XSDGroup findGroupByName(final String groupReference, final XSDSchema schema) {
		XSDGroup result = null;
		if (groupReference != null) {
			for (XSDGroup group : schema.getGroups()) {
				if (group != null) {
					if (groupReference.equals(group.getName())) {
						// found, set result, exit loop
						result = group;
						break;
					}
				}
			}
		}
		return result;
	}

	private void addGroupColumns(final DBTable table, final XSDGroup group, final XSDSchema schema,
								 final Collection<DBTable> globalTables) {
		if (group != null) {
			addAllListColumns(table, group.getAlls(), schema, globalTables);
			addSequenceListColumns(table, group.getSequences(), schema, globalTables);
			addChoiceListColumns(table, group.getChoices(), schema, globalTables);
			addAnnotationComments(table, group.getAnnotation(), schema, globalTables);
		}
	}

	private void addAttributeGroups(final DBTable table, final ArrayList<XSDAttributeGroup> attributeGroups, final XSDSchema schema, final Collection<DBTable> globalTables) {
		if (attributeGroups != null) {
			for (XSDAttributeGroup group : attributeGroups) {
				if (group != null) {
					addAttributeColumns(table, group.getAttributes(), schema, globalTables);
				}
			}
		}
	}

	private void addChoiceColumns(final DBTable table, final XSDChoice choice, final XSDSchema schema, final Collection<DBTable> globalTables) {
		if (choice != null) {
			addElementColumns(table, choice.getElements(), schema, globalTables);
			addGroupReferences(table, choice.getGroups(), schema, globalTables);
			addChoiceListColumns(table, choice.getChoices(), schema, globalTables);
			addSequenceListColumns(table, choice.getSequences(), schema, globalTables);
			addAnnotationComments(table, choice.getAnnotation(), schema, globalTables);
		}
	}

	private void addSequenceColumns(final DBTable table, final XSDSequence sequence, final XSDSchema schema,
									final Collection<DBTable> globalTables) {
		if (sequence != null) {
			addElementColumns(table, sequence.getElements(), schema, globalTables);
			addGroupReferences(table, sequence.getGroups(), schema, globalTables);
			addChoiceListColumns(table, sequence.getChoices(), schema, globalTables);
			addSequenceListColumns(table, sequence.getSequences(), schema, globalTables);
			addAnnotationComments(table, sequence.getAnnotation(), schema, globalTables);
		}
	}

	private void addElementColumns(final DBTable table, final ArrayList<XSDElement> elements, final XSDSchema schema,
								   final Collection<DBTable> globalTables) {
		if (elements != null) {
			for (XSDElement element : elements) {
				table.addColumn(createElementColumnInTable(table, element, schema, globalTables));
			}
		}
	}

	private void addAttributeColumns(final DBTable table, final ArrayList<XSDAttribute> attributes, final XSDSchema schema,
									 final Collection<DBTable> globalTables) {
		if (attributes != null) {
			for (XSDAttribute attribute : attributes) {
				if (attribute != null) {
					table.addColumn(buildAttributeColumn(attribute, schema, globalTables));
				}
			}
		}
	}

	private DBColumn createAttributeColumn(final XSDAttribute attribute) {
		if (attribute == null) {
			return null;
		}
		DBColumn column = new DBColumn(getAttributeName(attribute));
		column.setDatatype(getAttributeType(attribute));
		column.setPrefix(attribute.getPrefix());
		applyAnnotation(column, attribute.getAnnotation());
		return column;
	}

	private void addComplexContentColumns(final DBTable table, final XSDComplexContent complexContent,
										  final XSDSchema schema, final Collection<DBTable> globalTables) {
		if (complexContent != null) {
			addRestrictionColumns(table, complexContent.getRestriction(), schema, globalTables);
			addExtensionColumns(table, complexContent.getExtension(), schema, globalTables);
			addAnnotationComments(table, complexContent.getAnnotation(), schema, globalTables);
		}
	}

	private void addRestrictionColumns(final DBTable table, final XSDRestriction restriction,
									   final XSDSchema schema, final Collection<DBTable> globalTables) {
		if (restriction != null) {
			table.addColumn(createRestrictionColumn(restriction, schema));
			addGroupColumns(table, restriction.getGroup(), schema, globalTables);
			addAnnotationComments(table, restriction.getAnnotation(), schema, globalTables);
		}
	}

	private DBColumn applyRestriction(final DBColumn column, final XSDRestriction restriction) {
		if (restriction != null) {
			column.setCreatedBy(createdBy);
			column.setCreatedDatetime(createdDateTime);
			column.setLastModifiedBy(lastModifiedBy);
			column.setLastModifiedDatetime(lastModifiedDateTime);
			column.setDatatype(restriction.getBase());
			// The numeric facets are turned into strings by concatenation, so an unset facet is
			// stored as whatever its default prints as rather than left empty.
			column.setLength("" + restriction.getMaxLength());
			column.setPrefix(restriction.getPrefix());
			column.setPrecision("" + restriction.getTotalDigits());
			column.setScale("" + restriction.getFractionDigits());
			applyAnnotation(column, restriction.getAnnotation());
			applyAnnotation(column, restriction.getAnnotation());
		}
		return column;
	}

	private void addExtensionColumns(final DBTable table, final XSDExtension extension,
									 final XSDSchema schema, final Collection<DBTable> globalTables) {
		if (extension != null) {
			storeExtension(table, extension);
			addGroupColumns(table, extension.getGroup(), schema, globalTables);
			addAllColumns(table, extension.getAll(), schema, globalTables);
			addChoiceColumns(table, extension.getChoice(), schema, globalTables);
			addSequenceColumns(table, extension.getSequence(), schema, globalTables);
			addAttributeColumns(table, extension.getAttributes(), schema, globalTables);
			addAnnotationComments(table, extension.getAnnotation(), schema, globalTables);
		}
	}

	private void addSequenceListColumns(final DBTable table, final ArrayList<XSDSequence> sequences, final XSDSchema schema,
										final Collection<DBTable> globalTables) {
		if (sequences != null) {
			for (XSDSequence sequence : sequences) {
				addElementColumns(table, sequence.getElements(), schema, globalTables);
				addGroupReferences(table, sequence.getGroups(), schema, globalTables);
				addChoiceListColumns(table, sequence.getChoices(), schema, globalTables);
				addSequenceColumns(table, sequence, schema, globalTables);
				addAnnotationComments(table, sequence.getAnnotation(), schema, globalTables);
			}
		}
	}

	private void applySimpleType(final DBColumn column, final XSDSimpleType simpleType, final XSDSchema schema) {
		if (simpleType != null) {
			applyRestriction(column, simpleType.getRestriction());
		}
	}

	private void addSimpleContentColumns(final DBTable table, final XSDSimpleContent simpleContent, final XSDSchema schema,
										 final Collection<DBTable> globalTables) {
		if (simpleContent != null) {
			addRestrictionColumns(table, simpleContent.getRestriction(), schema, globalTables);
			addExtensionColumns(table, simpleContent.getExtension(), schema, globalTables);
			addAnnotationComments(table, simpleContent.getAnnotation(), schema, globalTables);
		}
	}

	private void applyAnnotation(final DBColumn column, final XSDAnnotation annotation) {
		if (annotation != null) {
			for (XSDDocumentation doc : annotation.getDocumentations()) {
				setColumnDocumentation(column, doc);
			}
		}
	}

	private void addAnnotationComments(final DBTable table, final XSDAnnotation annotation, final XSDSchema schema,
									   final Collection<DBTable> globalTables) {
		if (annotation != null) {
			for (XSDDocumentation doc : annotation.getDocumentations()) {
				setTableDocumentation(table, doc);
			}
		}
	}

	private static void setColumnDocumentation(final DBColumn column, final XSDDocumentation doc) {
		if (doc != null) {
			column.setColumnComments(doc.getTextContent());
		}
	}

	private static void setTableDocumentation(final DBTable table, final XSDDocumentation doc) {
		if (doc != null) {
			table.setTableComments(doc.getTextContent());
			table.setTableDefinitionComments(doc.getTextContent());
		}
	}

	private void addAllListColumns(final DBTable table, final ArrayList<XSDAll> alls, final XSDSchema schema,
								   final Collection<DBTable> globalTables) {
		if (alls != null) {
			for (XSDAll all : alls) {
				addAllColumns(table, all, schema, globalTables);
			}

		}
	}

	private void addAllColumns(final DBTable table, final XSDAll all, final XSDSchema schema,
							   final Collection<DBTable> globalTables) {
		if (all != null) {
			addElementColumns(table, all.getElements(), schema, globalTables);
		}
	}

	private void addGroupContent(final DBTable table, final XSDGroup group, final XSDSchema schema,
								 final Collection<DBTable> globalTables) {
		addChoiceListColumns(table, group.getChoices(), schema, globalTables);
		addSequenceListColumns(table, group.getSequences(), schema, globalTables);
		addAllListColumns(table, group.getAlls(), schema, globalTables);
		addAnnotationComments(table, group.getAnnotation(), schema, globalTables);
	}

	private void addComplexTypeColumns(final DBTable table, final XSDComplexType complexType, final XSDSchema schema,
									   final Collection<DBTable> globalTables) {
		addChoiceColumns(table, complexType.getChoice(), schema, globalTables);
		addSequenceColumns(table, complexType.getSequence(), schema, globalTables);
		addAttributeColumns(table, complexType.getAttributes(), schema, globalTables);
		addAttributeGroups(table, complexType.getAttributesGroup(), schema, globalTables);
		addComplexContentColumns(table, complexType.getComplexContent(), schema, globalTables);
		addSimpleContentColumns(table, complexType.getSimpleContent(), schema, globalTables);
		addAllColumns(table, complexType.getXSDAll(), schema, globalTables);
		addGroupColumns(table, complexType.getGroup(), schema, globalTables);
		addAnnotationComments(table, complexType.getAnnotation(), schema, globalTables);
	}

	private DBColumn createElementColumnInTable(final DBTable parentTable, final XSDElement element, final XSDSchema schema,
												final Collection<DBTable> globalTables) {
		return buildElementColumn(parentTable, element, false, schema, globalTables);
	}

	/*
	 * A typical XSDElement references either a simple type, a complexType, or another element.  It may also
	 * define a single or multiple keys.  If the element is complex, a nested table is created within the parent
	 * table.  Otherwise, an element reference is treated as a typical database column.
	 *
	 * Parameter: the parent table (non-null), the element, the depth (used to identify an inner element and
	 * distinguish it from a regular element), and a map of tables to retrieve from/store to.
	 */
	private DBColumn buildElementColumn(final DBTable parentTable, XSDElement element, boolean depth, final XSDSchema schema,
										final Collection<DBTable> globalTables) {
		String elementName;
		DBColumn column;

		// Follows nested element wrappers until one has both a name and a type, or until there is
		// no inner element; a fresh column is built on each step, so only the last element's
		// annotation and simple type are kept.
		while (true) {
			if (element == null) {
				return null;
			}
			elementName = element.getName();
			String elementType = element.getType();

			column = new DBColumn(elementName);
			column.setCreatedBy(createdBy);
			column.setCreatedDatetime(createdDateTime);
			column.setLastModifiedBy(lastModifiedBy);
			column.setLastModifiedDatetime(lastModifiedDateTime);


			applyAnnotation(column, element.getAnnotation());
			applySimpleType(column, element.getSimpleType(), schema);

			if (elementName != null && elementType != null) {
				column.setColumnName(elementName);
				column.setDatatype(element.getType());
				column.setPrefix(element.getPrefix());
				return column;
			}

			XSDElement childElement;
			if ((childElement = element.getElement()) == null) {
				break;
			}
			// continue with the inner element, marking it as nested
			depth = true;
			element = childElement;
		}

		XSDSimpleType simpleType;
		if ((simpleType = element.getSimpleType()) != null) {
			if (elementName != null) {
				column.setColumnName(elementName);
			} else {
				column.setColumnName(simpleType.getName());
			}

			XSDRestriction restriction;
			if ((restriction = simpleType.getRestriction()) != null) {
				column.setDatatype(restriction.getBase());
			}
			applyAnnotation(column, simpleType.getAnnotation());

		} else {
			XSDComplexType complexType;
			if ((complexType = element.getComplexType()) != null) {
				column.setColumnName(complexType.getName());
				DBTable rootTable;

				// An inline complex type is reused only when a table exists at the parent's
				// declaration path plus "/" plus the type name.
				if ((rootTable = findTableByDeclarationPath((parentTable.getDeclarationPath() + "/" + complexType.getName()), globalTables)) != null) {
					// this is a reference to a previously declared complex type.  Call the row an
					// entity, point it to the table.

					column.setTable(rootTable);
					column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);

				} else {
					// this is a new complex type defined within a declared element.  Add the content
					// as a declared complex type and add a reference to the in the current table.

					rootTable = new DBTable(complexType.getName());
					rootTable.setRootTable(false);
					rootTable.setParentTable(parentTable);
					rootTable.setCreatedBy(createdBy);
					rootTable.setCreatedDateTime(createdDateTime);
					rootTable.setLastModifiedBy(lastModifiedBy);
					rootTable.setLastModifiedDateTime(lastModifiedDateTime);
					addComplexTypeColumns(rootTable, complexType, schema, globalTables);
					addAnnotationComments(rootTable, complexType.getAnnotation(), schema, globalTables);

					if (!depth) {
						environment.addTable(rootTable);
					}

					column.setTable(rootTable);
					column.setDeclarationPath(rootTable.getDeclarationPath());
					column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
				}

				applyAnnotation(column, complexType.getAnnotation());
			} else {
				if (element.getReference() != null) {
					column.setColumnName(element.getReference());
					DBTable rootTable;
					if ((rootTable = findTableByDeclarationPath(("/" + element.getReference()), globalTables)) != null) {
						column.setTable(rootTable);
						column.setEntityBaseType(DBTable.EntityBaseType.ENTITY);
						column.setDeclarationPath(rootTable.getDeclarationPath());
					} else {
						// An unresolved element reference keeps the "/" prefix in its datatype so
						// that resolveColumnDatatypes can look it up later as a table path or a
						// column name.
						column.setDatatype(("/" + element.getReference()));
					}
				} else {
					column.setDatatype(element.getType());
				}
			}
		}

		return column;
	}

	private DBColumn buildAttributeColumn(XSDAttribute attribute, XSDSchema schema, final Collection<DBTable> globalTables) {
		if (attribute == null) {
			return null;
		}

		DBColumn column;

		// Attribute references are followed to the innermost attribute, and the column is built
		// from that one.
		while (attribute.getAttribute() != null) {
			attribute = attribute.getAttribute();
		}

		column = new DBColumn(getAttributeName(attribute));
		column.setCreatedBy(createdBy);
		column.setCreatedDatetime(createdDateTime);
		column.setLastModifiedBy(lastModifiedBy);
		column.setLastModifiedDatetime(lastModifiedDateTime);
		column.setPrefix(attribute.getPrefix());
		column.setDatatype(getAttributeType(attribute));
		column.setEntityBaseType(DBTable.EntityBaseType.ENTITY_ATTRIBUTE);

		XSDSimpleType simpleType;
		if ((simpleType = attribute.getSimpleType()) != null) {
			applyRestriction(column, simpleType.getRestriction());
		}
		applyAnnotation(column, attribute.getAnnotation());

		return column;
	}

	/**
	 * A reference-only attribute uses its reference both as name and as datatype (see
	 * getAttributeType).
	 */
	private static String getAttributeName(final XSDAttribute attribute) {
		if (attribute.getName() == null) {
			return attribute.getReference();
		}

		return attribute.getName();
	}

	private static String getAttributeType(final XSDAttribute attribute) {
		if (attribute.getType() == null) {
			return attribute.getReference();
		}

		return attribute.getType();
	}

	private DBColumn createRestrictionColumn(final XSDRestriction restriction, final XSDSchema schema) {
		if (restriction == null) {
			return null;
		}
		return applyRestriction(new DBColumn(restriction.getBase()), restriction);
	}

	/*
	 * Copies the table name, table type, column map and root flag.
	 */
	private static void copyTableProperties(final DBTable src, final DBTable target) {
		target.setTableName(src.getTableName());
		target.setTableType(src.getTableType());
		// The column map object itself is assigned, so columns later added to either table show up
		// in both.
		target.setColumnMap(src.getColumnMap());
		target.setRootTable(src.isRootTable());
	}

	private void markKeyColumnsInList(final List<XSDElement> elements) {
		if (elements == null) return;
		for (XSDElement element : elements) {
			markPrimaryKeys(element);
			XSDComplexType complexType;
			if((complexType = element.getComplexType())!=null) {
				markPrimaryKeys(complexType.getElement());
				if(complexType.getChoice()!=null) {
					markKeyColumnsInList(complexType.getChoice().getElements());
				}
				if(complexType.getComplexContent()!=null) {
					markPrimaryKeys(complexType.getComplexContent().getElement());
				}
				if(complexType.getSequence()!=null) {
				markKeyColumnsInList(complexType.getSequence().getElements());
				}
				if(complexType.getXSDAll()!=null) {
					markKeyColumnsInList(complexType.getXSDAll().getElements());
				}
			}
		}
	}

	private void markPrimaryKeys(final XSDElement element) {
		if (element == null) return;

		for(XSDKey key : element.getKeys()) {
			XSDKey nextKey;
			String path;
			// The selector path is reduced to its last step to find the table by name; a null
			// selector xpath skips the key.
			if((path = (nextKey = key).getSelector().getXPath())!=null) {
				path = xpathToName(path);
				DBTable nextTable;
				if((nextTable = environment.getTable(path))!=null) {
					for(XSDField field : key.getFields()) {
						XSDField nextField;
						DBColumn nextColumn;
							// A field's name is preferred and its xpath is the fallback; both are
							// reduced to a last-step name to find the column.
							if((nextColumn = nextTable.getColumn( xpathToName( (nextField=field).getName()==null
									? nextField.getXPath() : nextField.getName()))) != null) {
								nextColumn.setPrimaryKeyFlag(true);
							}
						}
					}
				}
			}
		}

	private static String xpathToName(final String xpath) {
			String result = xpath;
			if (xpath.contains("@")) {
				result = result.substring(result.lastIndexOf('@') + 1);
			}
			if (result.contains("/")) {
				if (result.lastIndexOf('/') == result.length() - 1) {
					//remove tail
					result = result.substring(0, result.lastIndexOf('/'));
					if (result.lastIndexOf('/') != -1) {
						result = result.substring(result.lastIndexOf('/') + 1);
					}

				} else {
					result = result.substring(result.lastIndexOf('/') + 1);
				}

			}
			return result;
	}

		private static void storeExtension(final DBTable targetTable, final XSDExtension extension) {
		if (targetTable == null || extension == null) return;

		XSDUserData userData;
		// The cast assumes any user data already on the table is an XSDUserData.
		if ((userData = (XSDUserData) targetTable.getUserData()) == null) {
			userData = new XSDUserData();
			targetTable.setUserData(userData);
		}
		// A second extension on the same table replaces the first, so only one base type is
		// applied per table.
		userData.put("EXTENSION", extension);
	}
}
