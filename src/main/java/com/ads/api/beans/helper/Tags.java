/*
 * Binds a JAXB root element named data that wraps a list of Tag. The list starts empty, not null.
 * The getter returns that same list for callers to fill.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.common.Tag;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tags {
    private List<Tag> tags = new ArrayList<>();

    @XmlElementWrapper(name = "tags")
    public List<Tag> getTags() {
        return tags;
    }
}
