/*
 * Binds a JAXB root element named Map that holds a list of entries. Each entry pairs an object id
 * with that object's SDIClassification list. Neither list is initialised and there are no setters,
 * so both read as null until unmarshalling fills the fields.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.common.SDIClassification;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "Map")
@XmlAccessorType(XmlAccessType.FIELD)
public class SDIClassificationsMap {

    private List<SDIClassificationEntry> entries;

    @XmlElementWrapper(name = "entries")
    public List<SDIClassificationEntry> getEntries() {
        return entries;
    }

    /**
     * One object's id with its classification list. Nothing here merges entries, so the same id
     * may appear in more than one entry.
     */
    @XmlRootElement(name = "entry")
    public static class SDIClassificationEntry {

        private int objectId;

        @XmlElementWrapper(name = "sdiClassifications")
        private List<SDIClassification> sdiClassifications;

        public List<SDIClassification> getSdiClassifications() {
            return sdiClassifications;
        }

        public int getObjectId() {
            return objectId;
        }

    }

}
