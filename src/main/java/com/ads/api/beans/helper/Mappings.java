/*
 * Binds a JAXB root element named data that wraps a list of Mapping. The list starts empty, not
 * null. The getter returns that same list for callers to fill or read.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.mm.Mapping;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class Mappings {
    private List<Mapping> mappings = new ArrayList<>();

    @XmlElementWrapper(name = "mappings")
    public List<Mapping> getMappings() {
        return mappings;
    }
}
