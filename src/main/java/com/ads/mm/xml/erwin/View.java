/*
 * Maps each View element under View_Groups to a View bean, which Digester fills from its XML
 * attributes and the text of its Name child. When the element closes, the bean goes to the
 * enclosing object's addView. The nested ViewProps and Attribute_Groups rules registered at the
 * end attach their beans to this one.
 */
package com.ads.mm.xml.erwin;

import org.apache.commons.digester3.Digester;

public class View {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate( "ERwin/Model/View_Groups/View", View.class );
		digester.addSetProperties( "ERwin/Model/View_Groups/View" );
		digester.addSetNext( "ERwin/Model/View_Groups/View", "addView" );
		digester.addBeanPropertySetter( "ERwin/Model/View_Groups/View/Name", "name" );
		
		// Digester matches patterns case-sensitively, so the same four rules are repeated for a
		// root element spelled erwin instead of ERwin.
		digester.addObjectCreate( "erwin/Model/View_Groups/View", View.class );
		digester.addSetProperties( "erwin/Model/View_Groups/View" );
		digester.addSetNext( "erwin/Model/View_Groups/View", "addView" );
		digester.addBeanPropertySetter( "erwin/Model/View_Groups/View/Name", "name" );
    
		ViewProps.populateDigester(digester);
		ViewAttributeGroups.populateDigester(digester);
	}
	
	private String name;
	
	private ViewProps viewProps;
	private ViewAttributeGroups attributeGroups;
	
	public ViewProps getViewProps() {
		return viewProps;
	}
	public void setViewProps(ViewProps viewProps) {
		this.viewProps = viewProps;
	}
	
	public ViewAttributeGroups getAttributeGroups() {
		return attributeGroups;
	}
	public void setAttributeGroups(ViewAttributeGroups attributeGroups) {
		this.attributeGroups = attributeGroups;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
