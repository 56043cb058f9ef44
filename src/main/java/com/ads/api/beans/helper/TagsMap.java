/*
 * Binds a JAXB root element named Map that holds a list of entries. Each entry pairs an object id
 * with a list of plain string names. Neither list is initialised and there are no setters, so both
 * read as null until unmarshalling fills the fields.
 */
package com.ads.api.beans.helper;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "Map")
@XmlAccessorType(XmlAccessType.FIELD)
public class TagsMap {

    private List<TagEntry> entries;

    @XmlElementWrapper(name = "entries")
    public List<TagEntry> getEntries() {
        return entries;
    }

    @XmlRootElement(name = "entry")
    public static class TagEntry {

        private int objectId;

        /**
         * Each string is written as its own name element inside a single names wrapper. The Schema
         * annotation documents the field for OpenAPI with an empty-list example.
         */
        @XmlElementWrapper(name = "names")
        @XmlElement(name = "name")
        @Schema(description = "List of scope object types", example = "[]")
        private List<String> names;

        public int getObjectId() {
            return objectId;
        }

        public List<String> getNames() {
            return names;
        }

    }

}
