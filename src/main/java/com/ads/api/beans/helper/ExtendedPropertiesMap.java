/*
 * Binds a JAXB root element named Map that holds a list of entries. Each entry pairs an object id
 * with that object's extended properties. Neither list is initialised and there are no setters, so
 * both read as null until unmarshalling fills the fields.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.kv.ExtendedProperty;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "Map")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExtendedPropertiesMap {

    private List<ExtendedPropertyEntry> entries;

    @XmlElementWrapper(name = "entries")
    public List<ExtendedPropertyEntry> getEntries() {
        return entries;
    }

    /**
     * One object's id with its property list. Nothing here merges entries, so the same id may
     * appear in several entries.
     */
    @XmlRootElement(name = "entry")
    public static class ExtendedPropertyEntry {

        private int objectId;

        @XmlElementWrapper(name = "extendedProperties")
        private List<ExtendedProperty> extendedProperties;

        public List<ExtendedProperty> getExtendedProperties() {
            return extendedProperties;
        }

        public int getObjectId() {
            return objectId;
        }

    }

}
