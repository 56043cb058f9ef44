package com.raldaro.xml.xsd;

/**
 * Holds the selector of an identity constraint (key or keyref): its id, xpath and an optional
 * annotation.
 */
public class XSDSelector {
    private String id;
    private String xPath;
    private XSDAnnotation annotation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXPath() {
        return xPath;
    }

    public void setXPath(String xPath) {
        // The xpath is stored as text; nothing here parses or checks it.
        this.xPath = xPath;
    }

    public XSDAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation) {
        this.annotation = annotation;
    }
}
