/*
 * Builds one end of an XMI extension connector from the element at
 * XMI/Extension/connectors/connector/<tag>. populateDigester must run before parsing: its rules
 * create the node, copy the XML attributes and the idref child's text into it, and pass the
 * finished node to the enclosing connector.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;
import org.apache.commons.lang3.StringUtils;

public class UMLExtensionConnectorNode
{
    private String idref;
    private UMLExtensionConnectorNodeModel model;
    private UMLExtensionConnectorNodeRole role;
    
    public static void populateDigester(
            Digester digester, 
            String  xmlTag
            )
    {
        digester.addObjectCreate
            ("XMI/Extension/connectors/connector/" + xmlTag, 
            UMLExtensionConnectorNode.class);
        digester.addSetProperties("XMI/Extension/connectors/connector/" + 
            xmlTag);
        digester.addBeanPropertySetter("XMI/Extension/connectors/connector/" + 
            xmlTag + "/idref", "idref");
        // The setter name is derived from the tag: for "source", StringUtils.capitalize gives
        // "setConnectorSource", so each tag needs a matching setter on the object beneath this
        // node on the Digester stack.
        digester.addSetNext("XMI/Extension/connectors/connector/" + xmlTag, 
            "setConnector" + StringUtils.capitalize(xmlTag));
        UMLExtensionConnectorNodeModel.populateDigester(digester, xmlTag);
        UMLExtensionConnectorNodeRole.populateDigester(digester, xmlTag);
    }

    public UMLExtensionConnectorNode()
    {
    }

    public String getIdref()
    {
        return idref;
    }

    public void setIdref(String idref)
    {
        this.idref = idref;
    }
    
    public UMLExtensionConnectorNodeModel getModel()
    {
        return model;
    }

    public void setModel(UMLExtensionConnectorNodeModel model)
    {
        this.model = model;
    }

    public UMLExtensionConnectorNodeRole getRole()
    {
        return role;
    }

    public void setRole(UMLExtensionConnectorNodeRole role)
    {
        this.role = role;
    }
}
