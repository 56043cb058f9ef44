/*
 * Collects the attribute beans of one extension element in the order the Digester's addAttribute
 * rule delivers them. The list starts empty and the getter returns it itself.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

/**
 * The attributes list of an extension element.
 */
public class UMLExtensionElementAttributes
{
    private ArrayList<UMLExtensionElementAttribute> attributes = new ArrayList<>();

    public ArrayList<UMLExtensionElementAttribute> getAttributes()
    {
        return attributes;
    }

    public void addAttribute(UMLExtensionElementAttribute attribute)
    {
        attributes.add(attribute);
    }
}
