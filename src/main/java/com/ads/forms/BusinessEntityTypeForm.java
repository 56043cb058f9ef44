/*
 * Holds one business entity type as a Node of kind BUSINESS_ENTITY_TYPE: its id, name, value, two
 * colors, icon bytes, object type id and audit history. Both constructors fix the node kind. The
 * no-argument constructor leaves every field at its default: null, or 0 for the object type id.
 */
package com.ads.forms;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

public class BusinessEntityTypeForm extends Node {

    private String businessEntityTypeId;
    private String businessEntityTypeName;
    private String value;
    private String color;
    private String fgcolor;
    /**
     * Icon bytes. The accessors copy on the way in and out, but the all-field constructor stores
     * the caller's array as given.
     */
    private byte[] icon;
    private int objectTypeId;

    private AuditHistory auditHistory;

    public BusinessEntityTypeForm() {
        super(NodeType.BUSINESS_ENTITY_TYPE);
    }

    public BusinessEntityTypeForm(String businessEntityTypeId, String businessEntityTypeName, String value, String color, String fgcolor, byte[] icon, int objectTypeId, AuditHistory auditHistory) {
        super(NodeType.BUSINESS_ENTITY_TYPE);
        this.businessEntityTypeId = businessEntityTypeId;
        this.businessEntityTypeName = businessEntityTypeName;
        this.value = value;
        this.color = color;
        this.fgcolor = fgcolor;
        this.icon = icon;
        this.objectTypeId = objectTypeId;
        this.auditHistory = auditHistory;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getBusinessEntityTypeId() {
        return businessEntityTypeId;
    }

    public void setBusinessEntityTypeId(String businessEntityTypeId) {
        this.businessEntityTypeId = businessEntityTypeId;
    }

    public String getBusinessEntityTypeName() {
        return businessEntityTypeName;
    }

    public void setBusinessEntityTypeName(String businessEntityTypeName) {
        this.businessEntityTypeName = businessEntityTypeName;
    }

    /**
     * The color field is exposed under this name, while fgcolor has its own accessors below.
     */
    public String getBusinessEntityTypeColor() {
        return color;
    }

    public void setBusinessEntityTypeColor(String businessEntityTypeColor) {
        this.color = businessEntityTypeColor;
    }

    /**
     * Returns a copy, so changes by the caller do not reach the stored icon; null when no icon was
     * set (a deletion's event comes without one).
     */
    public byte[] getBusinessEntityTypeIcon() {
        return icon == null ? null : icon.clone();
    }

    /**
     * Stores a copy, so later changes by the caller do not reach the form. The argument must not
     * be null, because clone is called on it.
     */
    public void setBusinessEntityTypeIcon(byte[] businessEntityTypeIcon) {
        this.icon = businessEntityTypeIcon.clone();
    }

    /**
     * Overrides the Node accessor; reads and writes use this class's own objectTypeId field.
     */
    @Override
    public int getObjectTypeId() {
        return objectTypeId;
    }

    @Override
    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getFgcolor() {
        return fgcolor;
    }

    public void setFgcolor(String fgcolor) {
        this.fgcolor = fgcolor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
