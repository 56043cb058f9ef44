/*
 * Holds one connector read from the extension section. The Digester rules in UMLExtension fill its
 * name and attach its source and target ends through these setters.
 */
package com.ads.mm.xml.umlxmi;

/**
 * A connector between two elements; its name holds the joined columns as "[source = target]".
 */
public class UMLExtensionConnector
{
    /**
     * When the properties child carries a name attribute, that rule runs after the connector's own
     * attributes are applied, so it replaces any earlier name.
     */
    private String name;
    /**
     * Both ends stay null until set, and nothing here checks that either is present.
     */
    private UMLExtensionConnectorNode connectorSource;
    private UMLExtensionConnectorNode connectorTarget;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public UMLExtensionConnectorNode getConnectorSource()
    {
        return connectorSource;
    }

    public void setConnectorSource(UMLExtensionConnectorNode connectorSource)
    {
        this.connectorSource = connectorSource;
    }

    public UMLExtensionConnectorNode getConnectorTarget()
    {
        return connectorTarget;
    }

    public void setConnectorTarget(UMLExtensionConnectorNode connectorTarget)
    {
        this.connectorTarget = connectorTarget;
    }
}
