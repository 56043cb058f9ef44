package com.raldaro.xml.cwm;

import org.apache.commons.digester3.Digester;

/**
 * One column of a table, read from its attributes. The type is the id of a SQLSimpleType or
 * SQLDistinctType of the same file; numeric attributes stay text and are null when absent.
 */
public class Column
{
  private String id;
  private String name;
  /**
   * Kept as the attribute text, not converted to a boolean.
   */
  private String isNullable;
  private String length;
  private String precision;
  private String scale;
  private String type;

  public static void populateDigester(Digester digester, String pattern)
  {
    digester.addObjectCreate(pattern, Column.class);
    // Only xmi.id is renamed; the other attributes fill properties of the same name, and unknown
    // attributes are ignored.
    digester.addSetProperties(pattern, "xmi.id", "id");
    // The enclosing object must expose addColumn.
    digester.addSetNext(pattern, "addColumn");
  }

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
  public String getIsNullable() {
    return isNullable;
  }
  public void setIsNullable(String isNullable) {
    this.isNullable = isNullable;
  }
  public String getLength() {
    return length;
  }
  public void setLength(String length) {
    this.length = length;
  }
  public String getPrecision() {
    return precision;
  }
  public void setPrecision(String precision) {
    this.precision = precision;
  }
  public String getScale() {
    return scale;
  }
  public void setScale(String scale) {
    this.scale = scale;
  }
  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }
}
