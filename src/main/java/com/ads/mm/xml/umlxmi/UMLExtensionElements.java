/*
 * Collects the elements of the extension section in the order the Digester's addExtensionElement
 * rule delivers them. The list starts empty and the getter returns it itself.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

/**
 * The elements list of the extension section.
 */
public class UMLExtensionElements
{
    private ArrayList<UMLExtensionElement> extensionElements = new ArrayList<>();

    public ArrayList<UMLExtensionElement> getExtensionElements()
    {
        return extensionElements;
    }

    public void addExtensionElement(UMLExtensionElement extensionElement)
    {
        extensionElements.add(extensionElement);
    }
}
