/*
 * Turns the xmi:Extension section into a tree of beans through Apache Commons Digester rules. For
 * each path under XMI/Extension, populateDigester registers a rule that creates the bean, copies
 * the XML attributes into it and hands it to its parent's setter or add method. The result hangs
 * off the root UMLXMI through setUMLExtension, with attribute details under elements and joins
 * under connectors.
 */
package com.ads.mm.xml.umlxmi;

import org.apache.commons.digester3.Digester;

/**
 * The modelling tool's xmi:Extension section: per-element attribute details and the connectors
 * between elements.
 */
public class UMLExtension
{
    /**
     * Prefix of every pattern registered here. UMLExtensionConnectorNodeModel and
     * UMLExtensionConnectorNodeRole spell the same prefix out in full, so a change here must be
     * made there too.
     */
    static final String PATH = "XMI/Extension";
    /**
     * Both stay null when the section has no elements or connectors child.
     */
    private UMLExtensionElements umlExtensionElements;
    private UMLExtensionConnectors umlExtensionConnectors;

    public static void populateDigester(Digester digester)
    {
        // On each pattern the create rule is registered before the set-next rule. Digester runs
        // end actions in reverse order of registration, so the parent's setter runs while the new
        // object is still on top of the stack.
        digester.addObjectCreate(PATH, UMLExtension.class);
        digester.addSetNext(PATH, "setUMLExtension");
        digester.addObjectCreate(PATH + "/elements", UMLExtensionElements.class);
        digester.addSetNext(PATH + "/elements", "setUMLExtensionElements");
        String element = PATH + "/elements/element";
        UMLXMI.element(digester, element, UMLExtensionElement.class, "addExtensionElement");
        digester.addObjectCreate(element + "/attributes", UMLExtensionElementAttributes.class);
        digester.addSetNext(element + "/attributes", "setAttributes");
        String attribute = element + "/attributes/attribute";
        UMLXMI.element(digester, attribute, UMLExtensionElementAttribute.class, "addAttribute");
        UMLXMI.element(digester, attribute + "/properties", 
            UMLExtensionElementAttributeProperties.class, "setProperties");
        digester.addObjectCreate(PATH + "/connectors", UMLExtensionConnectors.class);
        digester.addSetNext(PATH + "/connectors", "setUMLExtensionConnectors");
        String connector = PATH + "/connectors/connector";
        UMLXMI.element(digester, connector, UMLExtensionConnector.class, "addExtensionConnector");
        // The connector's label ("[source column = target column]") may also be the name of its
        // properties child.
        digester.addSetProperties(connector + "/properties", "name", "name");
        // Registers the rules for the two connector ends, passing each end's tag name.
        UMLExtensionConnectorNode.populateDigester(digester, "source");
        UMLExtensionConnectorNode.populateDigester(digester, "target");
    }

    /**
     * Null if the document has no elements child under the extension.
     */
    public UMLExtensionElements getUMLExtensionElements()
    {
        return umlExtensionElements;
    }

    public void setUMLExtensionElements(UMLExtensionElements umlExtensionElements)
    {
        this.umlExtensionElements = umlExtensionElements;
    }

    public UMLExtensionConnectors getUMLExtensionConnectors()
    {
        return umlExtensionConnectors;
    }

    public void setUMLExtensionConnectors(UMLExtensionConnectors umlExtensionConnectors)
    {
        this.umlExtensionConnectors = umlExtensionConnectors;
    }
}
