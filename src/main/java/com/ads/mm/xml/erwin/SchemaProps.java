/*
 * Holds the Name, Long_Id, User_Formatted_Name and User_Formatted_Physical_Name values of a
 * schema's SchemaProps element. populateDigester registers, under both the ERwin and erwin roots,
 * rules that create the object, copy attributes, set each field from its child element's body text
 * and attach the result to the enclosing Schema through setSchemaProps.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

/**
 * Stores the erwin SchemaProps data.
 *
 */
public class SchemaProps {

	// simple properties begin
	private String name;
	/**
	 * Key that SchemaGroups.getSchemaProps compares with equals, so a reference must match this
	 * text exactly, including case and whitespace.
	 */
	private String longId;
	private String userFormattedName;
	private String userFormattedPhysicalName;
	//simple properties end
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("ERwin/Model/Schema_Groups/Schema/SchemaProps", SchemaProps.class);
		digester.addSetProperties("ERwin/Model/Schema_Groups/Schema/SchemaProps");
		// setSchemaProps fires when SchemaProps closes, after the child setters have run, so
		// Schema receives a filled object; a second SchemaProps in one Schema replaces the first.
		digester.addSetNext("ERwin/Model/Schema_Groups/Schema/SchemaProps", "setSchemaProps");
		
		digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/Name", "name");
		digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/Long_Id", "longId");
		digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Name", "userFormattedName");
		digester.addBeanPropertySetter("ERwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
		
		digester.addObjectCreate("erwin/Model/Schema_Groups/Schema/SchemaProps", SchemaProps.class);
		digester.addSetProperties("erwin/Model/Schema_Groups/Schema/SchemaProps");
		digester.addSetNext("erwin/Model/Schema_Groups/Schema/SchemaProps", "setSchemaProps");
		
		digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/Name", "name");
		digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/Long_Id", "longId");
		digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Name", "userFormattedName");
		digester.addBeanPropertySetter("erwin/Model/Schema_Groups/Schema/SchemaProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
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

	public String getUserFormattedName() {
		return userFormattedName;
	}

	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}

	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}

	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}

}
