/*
 * Carries the data for one object: numeric ids, names, path, type, title, colour, row count,
 * logical names, business text and a list of associations. It is either filled field by field
 * after the no-argument constructor, or all at once through the thirteen-argument constructor.
 * Every accessor reads or assigns its field directly, with no checks or conversions.
 */
package com.quarazo.mindmap.form;

import com.quarazo.sdi.model.SDIAssociation;

import java.util.List;

public class MindMapObject {

    /**
     * Kept as a long while objectTypeId is an int, so type ids are limited to the int range even
     * though object ids are not.
     */
    private long objectId;
    private int objectTypeId;
    private String objectName;
    private String objectPath;
    private String objectType;
    private String objectTitle;
    private String objectColor;
    /**
     * Holds the same list reference that was handed to the constructor or setter, so later changes
     * made through that reference show up here.
     */
    private List<SDIAssociation> sdiAssociationsList;
    /**
     * Plain int with no validation here; a negative value is stored as given.
     */
    private int rowCount;
    private String objectLogicalName;
    private String objectExpandedLogicalName;
    private String businessDefinition;
    private String businessComments;

    /**
     * Leaves the numeric fields at 0 and the strings and the list at null until the setters are
     * called.
     */
    public MindMapObject() {
    }

    /**
     * Ten of the thirteen parameters are Strings, and most of them sit next to each other, so
     * swapping two of them still compiles. Callers must follow this exact order: id, type id,
     * name, path, type, title, colour, associations, row count, logical name, expanded logical
     * name, definition, comments.
     */
    public MindMapObject(long objectId, int objectTypeId, String objectName, String objectPath, String objectType, String objectTitle, String objectColor, List<SDIAssociation> sdiAssociationsList, int rowCount, String objectLogicalName, String objectExpandedLogicalName, String businessDefinition, String businessComments) {
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.objectName = objectName;
        this.objectPath = objectPath;
        this.objectType = objectType;
        this.objectTitle = objectTitle;
        this.objectColor = objectColor;
        this.sdiAssociationsList = sdiAssociationsList;
        this.rowCount = rowCount;
        this.objectLogicalName = objectLogicalName;
        this.objectExpandedLogicalName = objectExpandedLogicalName;
        this.businessDefinition = businessDefinition;
        this.businessComments = businessComments;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectPath() {
        return objectPath;
    }

    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public String getObjectColor() {
        return objectColor;
    }

    public void setObjectColor(String objectColor) {
        this.objectColor = objectColor;
    }

    /**
     * Returns the stored reference itself, which is null if nothing was set.
     */
    public List<SDIAssociation> getSdiAssociationsList() {
        return sdiAssociationsList;
    }

    public void setSdiAssociationsList(List<SDIAssociation> sdiAssociationsList) {
        this.sdiAssociationsList = sdiAssociationsList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getObjectLogicalName() {
        return objectLogicalName;
    }

    public void setObjectLogicalName(String objectLogicalName) {
        this.objectLogicalName = objectLogicalName;
    }

    public String getObjectExpandedLogicalName() {
        return objectExpandedLogicalName;
    }

    public void setObjectExpandedLogicalName(String objectExpandedLogicalName) {
        this.objectExpandedLogicalName = objectExpandedLogicalName;
    }

    public String getBusinessDefinition() {
        return businessDefinition;
    }

    public void setBusinessDefinition(String businessDefinition) {
        this.businessDefinition = businessDefinition;
    }

    public String getBusinessComments() {
        return businessComments;
    }

    public void setBusinessComments(String businessComments) {
        this.businessComments = businessComments;
    }
}
