/*
 * Reads SQLDistinctType elements that sit directly under XMI.content into beans. The xmi.id
 * attribute is copied into id and the other attributes by matching property name. Each bean is
 * passed to the addSQLDistinctType method of the object beneath it on the Digester stack.
 */
package com.raldaro.xml.cwm;

import org.apache.commons.digester3.Digester;

/**
 * A user-defined SQL type declared in XMI.content; sqlSimpleType is the id of the simple type it
 * is based on.
 */
public class SQLDistinctType
{
  private String id;
  private String name;
  private String visibility;
  private String typeNumber;
  private String sqlSimpleType;

  public static void populateDigester(Digester digester)
  {
    // An absolute pattern with no prefix, so the rule matches only at this depth and only when the
    // document root is named XMI.
    final String p = "XMI/XMI.content/CWMRDB:SQLDistinctType";
    digester.addObjectCreate(p, SQLDistinctType.class);
    digester.addSetProperties(p, "xmi.id", "id");
    digester.addSetNext(p, "addSQLDistinctType");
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
  public String getVisibility() {
    return visibility;
  }
  public void setVisibility(String visibility) {
    this.visibility = visibility;
  }
  public String getTypeNumber() {
    return typeNumber;
  }
  public void setTypeNumber(String typeNumber) {
    this.typeNumber = typeNumber;
  }
  public String getSqlSimpleType() {
    return sqlSimpleType;
  }
  public void setSqlSimpleType(String sqlSimpleType) {
    this.sqlSimpleType = sqlSimpleType;
  }
}
