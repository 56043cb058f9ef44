/*
 * A mutable bean with no logic of its own: setters and addAttribute fill it, and the getters hand
 * back exactly what was stored. Nothing here checks that reference, referencePrefix and
 * referenceGroup agree with each other.
 */
package com.raldaro.xml.xsd;

import java.util.ArrayList;

/**
 * Holds an attribute group, either defined by name with its own attributes or pointing to another
 * group through reference (and referencePrefix). Once the schema resolves the reference, the
 * referenced definition is kept as referenceGroup.
 */
public class XSDAttributeGroup {
    private String id;
    private String name;
    private String prefix;
    private String reference;
    private String referencePrefix;
    /**
     * This stays null until setReferenceGroup is called, so code that reads it before the
     * reference is resolved must allow for null.
     */
    private XSDAttributeGroup referenceGroup;
    private XSDAnnotation annotation;
    /**
     * The list is created once and is never null, and it keeps the attributes in the order they
     * were added.
     */
    private final ArrayList<XSDAttribute> _attributes = new ArrayList<XSDAttribute>();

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

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReferencePrefix() {
        return referencePrefix;
    }

    public void setReferencePrefix(String referencePrefix) {
        this.referencePrefix = referencePrefix;
    }

    public XSDAttributeGroup getReferenceGroup() {
        return referenceGroup;
    }

    public void setReferenceGroup(XSDAttributeGroup referenceGroup) {
        this.referenceGroup = referenceGroup;
    }

    public XSDAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(XSDAnnotation annotation) {
        this.annotation = annotation;
    }

    /**
     * The live list is returned, not a copy, so a caller that changes it changes this group.
     */
    public ArrayList<XSDAttribute> getAttributes() {
        return _attributes;
    }

    /**
     * The attribute is appended with no check for null or duplicates.
     */
    public void addAttribute(XSDAttribute xsdAttribute) {
        _attributes.add(xsdAttribute);
    }
}
