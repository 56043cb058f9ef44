/*
 * Collects the Attribute entries of one view. The Attribute_Groups element becomes this object and
 * each nested Attribute is appended through addAttribute. At close, the finished group is handed
 * to the View through setAttributeGroups.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class ViewAttributeGroups {

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate( "ERwin/Model/View_Groups/View/Attribute_Groups", ViewAttributeGroups.class );
		digester.addSetProperties( "ERwin/Model/View_Groups/View/Attribute_Groups" );
		digester.addSetNext( "ERwin/Model/View_Groups/View/Attribute_Groups", "setAttributeGroups" );
		
		digester.addObjectCreate( "erwin/Model/View_Groups/View/Attribute_Groups", ViewAttributeGroups.class );
		digester.addSetProperties( "erwin/Model/View_Groups/View/Attribute_Groups" );
		digester.addSetNext( "erwin/Model/View_Groups/View/Attribute_Groups", "setAttributeGroups" );
		
		ViewAttribute.populateDigester(digester);
	}
	
	/**
	 * Starts empty, so a group with no Attribute children yields an empty list rather than null;
	 * entries keep document order.
	 */
	private ArrayList<ViewAttribute> attributes = new ArrayList<ViewAttribute>();
	
	public void addAttribute(ViewAttribute attribute) {
		attributes.add(attribute);
	}
	public ArrayList<ViewAttribute> getAttributes() {
		return attributes;
	}
}
