/*
 * Binds a JAXB root element named data that wraps a list of ExtendedProperty. Unlike its sibling
 * wrappers, the list is not initialised and has no setter. The getter returns null until
 * unmarshalling fills the field.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.kv.ExtendedProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExtendedProperties {
    private List<ExtendedProperty> extendedProperties;

    @XmlElementWrapper(name = "extendedProperties")
    public List<ExtendedProperty> getExtendedProperties() {
        return extendedProperties;
    }
}
