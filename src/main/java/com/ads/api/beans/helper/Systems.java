/*
 * Binds a JAXB root element named data that wraps a list of SMSystem. The list starts empty, not
 * null. The getter returns that same list for callers to fill or read.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.sm.SMSystem;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class Systems {
    private List<SMSystem> systems = new ArrayList<>();

    @XmlElementWrapper(name = "systems")
    public List<SMSystem> getSystems() {
        return systems;
    }
}
