package com.ads.mm.xml.umlxmi;

/**
 * One attribute of an extension element; idref is the xmi:id of the owned attribute it describes.
 */
public class UMLExtensionElementAttribute
{
    private String idref;
    /**
     * This is null when the attribute has no properties child, so type, length and precision need
     * a null check first.
     */
    private UMLExtensionElementAttributeProperties properties;

    public String getIdref()
    {
        return idref;
    }

    public void setIdref(String idref)
    {
        this.idref = idref;
    }

    public UMLExtensionElementAttributeProperties getProperties()
    {
        return properties;
    }

    public void setProperties(UMLExtensionElementAttributeProperties properties)
    {
        this.properties = properties;
    }
}
