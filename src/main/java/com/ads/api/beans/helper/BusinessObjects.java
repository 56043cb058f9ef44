/*
 * Binds a JAXB root element named data that wraps a list of BusinessObject. The list starts empty,
 * not null. The getter returns that very list, so additions made through it are what gets
 * marshalled.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.bgm.BusinessObject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusinessObjects {
    private List<BusinessObject> businessObjects = new ArrayList<>();

    @XmlElementWrapper(name = "businessObjects")
    public List<BusinessObject> getBusinessObjects() {
        return businessObjects;
    }
}
