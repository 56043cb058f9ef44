/*
 * Binds a JAXB root element named data that wraps a list of Subject. The list starts empty, not
 * null. The getter returns that same list for callers to fill or read.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.mm.Subject;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class Subjects {
    private List<Subject> subjects = new ArrayList<>();

    @XmlElementWrapper(name = "subjects")
    public List<Subject> getSubjects() {
        return subjects;
    }
}
