/*
 * Collects the Attribute objects parsed under one Attribute_Groups element, in the order their
 * elements close. populateDigester registers its rules for both root spellings and chains into
 * Attribute.populateDigester, so one call wires the whole attribute subtree.
 */
package com.ads.mm.xml.erwin;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class AttributeGroups {
    private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

    public static void populateDigester(Digester digester){
        // At the end tag, SetNext passes this object to setAttributeGroups on whatever object lies
        // beneath it on the stack.
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Attribute_Groups", AttributeGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Attribute_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Attribute_Groups", "setAttributeGroups");

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Attribute_Groups", AttributeGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Attribute_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Attribute_Groups", "setAttributeGroups");

        Attribute.populateDigester(digester);
     }    

    /**
     * Called by the SetNext rule as each Attribute element closes; duplicates are kept.
     */
    public void addAttribute(Attribute attribute){
        attributes.add(attribute);
    }

    public ArrayList<Attribute> getAttributes(){
        return attributes;
    }

    
}
