/*
 * Binds the model child of a connector end. populateDigester takes the end's tag and registers a
 * rule that builds this bean, copies its attributes and passes it to setModel on the object
 * beneath it on the Digester stack.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

/**
 * The model child of a connector end (source or target).
 */
public class UMLExtensionConnectorNodeModel
{
    private String name;

    public static void populateDigester(Digester digester, String xmlTag)
    {
        UMLXMI.element(digester, "XMI/Extension/connectors/connector/" + xmlTag + "/model", 
            UMLExtensionConnectorNodeModel.class, "setModel");
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
