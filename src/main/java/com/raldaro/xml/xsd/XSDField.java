package com.raldaro.xml.xsd;

/**
 * Holds one field of an identity constraint (key or keyref): its id, xpath and an optional
 * annotation. An XSD field carries no name, so getName stays null and callers fall back to the
 * xpath.
 */
public class XSDField {
    private String id;
    private String name;
    private String xPath;
    private XSDAnnotation annotation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * There is no setter, so this always returns null; use getXPath to identify the field.
     */
    public String getName() {
        return name;
    }

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String xPath) {
        this.xPath = xPath;
    }

    public XSDAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation) {
        this.annotation = annotation;
    }
}
