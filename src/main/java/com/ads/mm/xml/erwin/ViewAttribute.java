/*
 * Maps each Attribute element inside a view's Attribute_Groups to a ViewAttribute bean. The bean
 * is created when the element opens and gets its XML attributes and the text of its Name child.
 * When the element closes, it goes to the ViewAttributeGroups object beneath it on the stack
 * through addAttribute, and the AttributeProps rules registered last fill attributeProps.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class ViewAttribute {
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute", ViewAttribute.class );
		digester.addSetProperties( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute" );
		digester.addSetNext( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute", "addAttribute" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/Name", "name" );
		
		digester.addObjectCreate( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute", ViewAttribute.class );
		digester.addSetProperties( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute" );
		digester.addSetNext( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute", "addAttribute" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Attribute_Groups/Attribute/Name", "name" );
    
		ViewAttributeProps.populateDigester(digester);
	}
	
	private String name;
	
	/**
	 * Stays null when the Attribute has no AttributeProps child.
	 */
	private ViewAttributeProps attributeProps;
	
	public ViewAttributeProps getAttributeProps() {
		return attributeProps;
	}
	public void setAttributeProps(ViewAttributeProps attributeProps) {
		this.attributeProps = attributeProps;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
