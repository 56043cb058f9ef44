/*
 * A plain mutable holder for one SQL data type read from a CWM XMI file, used by CWMUtil to turn a
 * column's type id into a type name and length. An entry is either a simple type, the default, or
 * a distinct type that points through reference to the simple type it is based on. Lengths and
 * type numbers are kept as strings.
 */
package com.raldaro.xml.cwm;

public class CWMDataType {
    /**
     * CWMUtil sets SQLDynamicType on entries it builds from distinct types.
     */
    public enum Type {
        SQLSimpleType, SQLDynamicType
    }

    private String id;
    private String name;
    private String typeNumber;
    private String maxLength;
    private String characterOctetLength;
    private boolean visibility;
    private String sqlSimpleTypeId;
    /**
     * Defaults to SQLSimpleType, so only distinct-type entries need to set it.
     */
    private Type type = Type.SQLSimpleType;
    /**
     * Set only for distinct types whose base simple type id was already loaded; when null,
     * processDataTypeReferences leaves the column's type as it was.
     */
    private CWMDataType reference;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(String typeNumber) {
        this.typeNumber = typeNumber;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getCharacterOctetLength() {
        return characterOctetLength;
    }

    public void setCharacterOctetLength(String characterOctetLength) {
        this.characterOctetLength = characterOctetLength;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSqlSimpleTypeId() {
        return sqlSimpleTypeId;
    }

    public void setSqlSimpleTypeId(String sqlSimpleTypeId) {
        this.sqlSimpleTypeId = sqlSimpleTypeId;
    }

    public CWMDataType getReference() {
        return reference;
    }

    public void setReference(CWMDataType reference) {
        this.reference = reference;
    }
}
