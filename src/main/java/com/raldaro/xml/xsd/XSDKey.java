/*
 * Holds a selector, an ordered list of fields, and an optional id, name and annotation. Fields
 * build up through addField. setFields swaps in the caller's list, so later addField calls append
 * to that same list.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;
import java.util.List;

public class XSDKey {
    private String id;
    private String name;
    private XSDSelector selector;
    /**
     * Starts empty, so addField works without setFields being called first.
     */
    private List<XSDField> fields = new ArrayList<XSDField>();
    private XSDAnnotation annotation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public XSDSelector getSelector() {
        return selector;
    }

    public void setSelector(XSDSelector selector) {
        this.selector = selector;
    }

    public List<XSDField> getFields() {
        return fields;
    }

    public void setFields(List<XSDField> fields) {
        this.fields = fields;
    }

    public void addField(XSDField field) {
        fields.add(field);
    }

    public XSDAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation) {
        this.annotation = annotation;
    }
}
