/*
 * Maps an Attribute's AttributeProps element to a ViewAttributeProps bean and hands it to the
 * enclosing ViewAttribute through setAttributeProps. Each recognised child element's text is
 * copied to the property named in its rule. The class declares no properties of its own, so those
 * names must resolve against what it inherits from BaseProps. The rule block is registered once
 * per spelling of the root element, since Digester patterns match case-sensitively.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ViewAttributeProps extends BaseProps {

	public static void populateDigester(Digester digester) {
		// A new bean is pushed when AttributeProps opens. SetNext fires at the element's end, so
		// the ViewAttribute only receives the bean after all the child property elements below
		// have been applied.
		digester.addObjectCreate( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps", ViewAttributeProps.class );
		// Copies any XML attributes on the AttributeProps element onto bean properties of the same
		// name, before any child element text is read.
		digester.addSetProperties( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps" );
		digester.addSetNext( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps", "setAttributeProps" );
		// Each setter rule takes the trimmed body text of one child element. An absent child
		// leaves its property untouched, and a repeated child overwrites it, so the last
		// occurrence wins.
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Definition", "definition" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Name", "name" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", "userFormattedPhysicalName" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", "userFormattedName" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", "physicalDataType" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", "logicalDataType" );
		// The text of Is_Logical_Only is converted by the bean utilities to whatever type the
		// logicalOnly property declares.
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", "logicalOnly" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Long_Id", "longId" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", "parentAttributeRef" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", "parentRelationshipRef" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Comment", "comment" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", "nullOptionType" );
		
		// Same mapping for a root spelled erwin; change both blocks together so the two spellings
		// stay in step.
		digester.addObjectCreate( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps", ViewAttributeProps.class );
		digester.addSetProperties( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps" );
		digester.addSetNext( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps", "setAttributeProps" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Definition", "definition" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Name", "name" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Physical_Name", "userFormattedPhysicalName" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/User_Formatted_Name", "userFormattedName" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Physical_Data_Type", "physicalDataType" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Logical_Data_Type", "logicalDataType" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Is_Logical_Only", "logicalOnly" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Long_Id", "longId" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Attribute_Ref", "parentAttributeRef" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Parent_Relationship_Ref", "parentRelationshipRef" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Comment", "comment" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps/Null_Option_Type", "nullOptionType" );
	}
}
