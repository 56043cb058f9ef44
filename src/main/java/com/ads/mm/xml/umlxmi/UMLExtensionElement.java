package com.ads.mm.xml.umlxmi;

/**
 * One element of the extension section; idref is the xmi:id of the class it describes.
 */
public class UMLExtensionElement
{
    private String idref;
    /**
     * This is null when the element has no attributes child, so readers must check it before
     * walking the list.
     */
    private UMLExtensionElementAttributes attributes;

    public String getIdref()
    {
        return idref;
    }

    public void setIdref(String idref)
    {
        this.idref = idref;
    }

    public UMLExtensionElementAttributes getAttributes()
    {
        return attributes;
    }

    public void setAttributes(UMLExtensionElementAttributes attributes)
    {
        this.attributes = attributes;
    }
}
