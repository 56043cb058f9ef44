/*
 * Binds a JAXB root element named data that wraps a list of Association. The list starts empty,
 * not null. The getter hands out that same list for callers to fill or read.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.bgm.Association;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class Associations {
    private List<Association> associations = new ArrayList<>();

    @XmlElementWrapper(name = "associations")
    public List<Association> getAssociations() {
        return associations;
    }
}
