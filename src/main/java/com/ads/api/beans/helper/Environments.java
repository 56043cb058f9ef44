/*
 * Binds a JAXB root element named data that wraps a list of SMEnvironment. The list starts empty,
 * not null. The getter returns that same list, so callers fill it directly before marshalling.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.sm.SMEnvironment;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class Environments {
    private List<SMEnvironment> environments = new ArrayList<>();

    @XmlElementWrapper(name = "environments")
    public List<SMEnvironment> getEnvironments() {
        return environments;
    }
}
