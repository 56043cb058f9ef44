/*
 * Holds six values, each with a getter and setter; the setters store what they are given without
 * checks, so any text field may be null or empty.
 */
package com.cs.cmm.util;

/**
 * Plain bean for the resource (the person responsible) of a project or migration object: its id,
 * name, description and contact details.
 */
public class CMMResourceDetails {
    /**
     * An int, so a bean whose id was never set reports 0 rather than null, and callers cannot tell
     * an unset id from id 0.
     */
    private int resourceId;
    private String resourceName;
    private String resourceDescription;
    private String resourceEmail;
    /**
     * Phone numbers are kept as free text with no format applied, so spacing or punctuation given
     * to a setter comes back unchanged.
     */
    private String resourceHomePhone;
    private String resourceCellPhone;
    public int getResourceId() {
        return resourceId;
    }
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
    public String getResourceName() {
        return resourceName;
    }
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
    public String getResourceDescription() {
        return resourceDescription;
    }
    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }
    public String getResourceEmail() {
        return resourceEmail;
    }
    public void setResourceEmail(String resourceEmail) {
        this.resourceEmail = resourceEmail;
    }
    public String getResourceHomePhone() {
        return resourceHomePhone;
    }
    public void setResourceHomePhone(String resourceHomePhone) {
        this.resourceHomePhone = resourceHomePhone;
    }
    public String getResourceCellPhone() {
        return resourceCellPhone;
    }
    public void setResourceCellPhone(String resourceCellPhone) {
        this.resourceCellPhone = resourceCellPhone;
    }
}
