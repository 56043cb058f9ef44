/*
 * Collects the connectors of the extension section in the order the Digester rule adds them. The
 * list starts empty and the getter returns the list itself.
 */
package com.ads.mm.xml.umlxmi;

import java.util.ArrayList;

/**
 * The connectors list of the extension section.
 */
public class UMLExtensionConnectors
{
    private ArrayList<UMLExtensionConnector> extensionConnectors = new ArrayList<>();

    public ArrayList<UMLExtensionConnector> getExtensionConnectors()
    {
        return extensionConnectors;
    }

    public void addExtensionConnector(UMLExtensionConnector extensionConnector)
    {
        extensionConnectors.add(extensionConnector);
    }
}
