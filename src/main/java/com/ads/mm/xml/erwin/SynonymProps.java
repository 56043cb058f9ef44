/*
 * Holds the eight text properties of a synonym's SynonymProps element, such as its definition,
 * names, comment and schema reference. populateDigester registers two identical rule sets, one per
 * root spelling, that create the object when the element opens and copy matching attributes. They
 * set each field from the body text of its child element and hand the finished object to the
 * enclosing Synonym through setSynonymProps when the element closes.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin SynonymProps data.
 *
 */
public class SynonymProps {
	
	// child elements begin
	private String definition;
	private String name;
	private String longId;
	private String objectName;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	/**
	 * Schema_Ref body text; SchemaGroups.getSchemaProps resolves such a string by matching it
	 * against each schema's long id and returns null when nothing matches.
	 */
	private String schemaRef;
	private String comment;
	// child elements end
	
	public static void populateDigester(Digester digester) {
		// Child setters fire as each child element closes, so a field whose element is missing
		// keeps null and one whose element repeats keeps the last value.
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", SynonymProps.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps");
		// Runs at the close of SynonymProps, after all child setters, so setSynonymProps receives
		// a fully filled object.
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", "setSynonymProps");
		
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Definition", "definition");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Name", "name");
		// Registration order among these setters has no effect on the result, since each matches a
		// different child element.
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Schema_Ref", "schemaRef");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Long_Id", "longId");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Object_Name", "objectName");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Name", "userFormattedName");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Comment", "comment");
		
		// Digester patterns are case-sensitive, so this lowercase-root copy is needed for
		// documents whose root is erwin; a field added to one set must be added to the other too
		// or it will be filled for only one root spelling.
		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", SynonymProps.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps", "setSynonymProps");
		
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Definition", "definition");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Name", "name");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Schema_Ref", "schemaRef");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Long_Id", "longId");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Object_Name", "objectName");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/User_Formatted_Name", "userFormattedName");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps/Comment", "comment");
	}

	// properties begin
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongId() {
		return longId;
	}

	public void setLongId(String longId) {
		this.longId = longId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}

	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}

	public String getUserFormattedName() {
		return userFormattedName;
	}

	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}

	public String getSchemaRef() {
		return schemaRef;
	}

	public void setSchemaRef(String schemaRef) {
		this.schemaRef = schemaRef;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	// properties end
	
}
