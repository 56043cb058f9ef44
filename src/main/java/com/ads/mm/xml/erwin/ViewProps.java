/*
 * Maps a View's ViewProps element to a ViewProps bean holding the view's descriptive text fields
 * plus two nested reference arrays. Digester pushes the bean when ViewProps opens and copies XML
 * attributes and each listed child element's text onto its setters. The nested array rules then
 * attach their objects to it, and at close the bean goes to the View through setViewProps. Both
 * the ERwin and erwin root spellings get identical rules.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ViewProps {
	
	/**
	 * setViewProps is called on the object directly beneath this bean on the stack, which the View
	 * rules make a View, so these rules rely on those being registered too.
	 */
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate( "ERwin/Model/View_Groups/View/ViewProps", ViewProps.class );
		digester.addSetProperties(  "ERwin/Model/View_Groups/View/ViewProps" );
		digester.addSetNext( "ERwin/Model/View_Groups/View/ViewProps", "setViewProps" );
		// Each of these takes the trimmed text of one child; Definition, for example, fills
		// definition. An absent child leaves its field null, and a repeated one keeps the last
		// text.
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Definition", "definition" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Name", "name" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/User_Formatted_Physical_Name", "userFormattedPhysicalName" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/User_Formatted_Name", "userFormattedName" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Schema_Name", "schemaName" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Long_Id", "longId" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Schema_Ref", "schemaRef" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/ViewProps/Comment", "comment" );

		digester.addObjectCreate( "erwin/Model/View_Groups/View/ViewProps", ViewProps.class );
		digester.addSetProperties(  "erwin/Model/View_Groups/View/ViewProps" );
		digester.addSetNext( "erwin/Model/View_Groups/View/ViewProps", "setViewProps" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Definition", "definition" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Name", "name" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/User_Formatted_Physical_Name", "userFormattedPhysicalName" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/User_Formatted_Name", "userFormattedName" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Schema_Name", "schemaName" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Long_Id", "longId" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Schema_Ref", "schemaRef" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/ViewProps/Comment", "comment" );
		
		// The order-array rules sit under ViewProps patterns, so when that array closes it calls
		// setViewPhysicalColumnsOrderRefArray on this bean; ChildRelationshipsRefArray registers
		// its own rules as well.
		ViewPhysicalColumnsOrderRefArray.populateDigester(digester);
		ChildRelationshipsRefArray.populateDigester(digester);
	}
	
	/**
	 * Every field starts null and changes only through its setter, whether called by the rules
	 * above or directly; no field is derived from another.
	 */
	private String definition;
	private String name;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String schemaName;
	private String longId;
	/**
	 * Null unless the ViewProps element contains a Physical_Columns_Order_Ref_Array child.
	 */
	private ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray;
	/**
	 * No rule in this class sets this field; it stays null until setChildRelationshipsRefArray is
	 * called.
	 */
	private ChildRelationshipsRefArray childRelationshipsRefArray;
	/**
	 * schemaRef and schemaName are filled from separate child elements, Schema_Ref and
	 * Schema_Name, and nothing here keeps them consistent.
	 */
	private String schemaRef;
	private String comment;
	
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
	
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	public String getLongId() {
		return longId;
	}
	public void setLongId(String longId) {
		this.longId = longId;
	}
	
	public ChildRelationshipsRefArray getChildRelationshipsRefArray() {
		return childRelationshipsRefArray;
	}
	public void setChildRelationshipsRefArray(
		ChildRelationshipsRefArray childRelationshipsRefArray) {
		this.childRelationshipsRefArray = childRelationshipsRefArray;
	}
	
	public ViewPhysicalColumnsOrderRefArray getViewPhysicalColumnsOrderRefArray() {
		return viewPhysicalColumnsOrderRefArray;
	}
	public void setViewPhysicalColumnsOrderRefArray(
			ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray) {
		this.viewPhysicalColumnsOrderRefArray = viewPhysicalColumnsOrderRefArray;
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
}
