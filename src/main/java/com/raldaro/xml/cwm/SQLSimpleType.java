/*
 * Holds one SQL simple type read from the XMI content, with every attribute kept as a string.
 * populateDigester adds the rules that create it, copy its XML attributes into it and hand it to
 * the object beneath it on the Digester stack through addSQLSimpleType.
 */
package com.raldaro.xml.cwm;

import org.apache.commons.digester3.Digester;

/**
 * A built-in SQL data type declared in XMI.content; columns refer to it by id. Numeric
 * attributes stay text and are null when absent.
 */
public class SQLSimpleType
{
  private String id;
  private String name;
  private String visibility;
  private String characterMaximumLength;
  private String characterOctetLength;
  private String typeNumber;

  public static void populateDigester(Digester digester)
  {
    final String p = "XMI/XMI.content/CWMRDB:SQLSimpleType";
    digester.addObjectCreate(p, SQLSimpleType.class);
    // xmi.id cannot map to a bean property by name, so it is renamed to id. Attributes such as
    // name or visibility still map by matching name, and any attribute that is absent leaves its
    // field null.
    digester.addSetProperties(p, "xmi.id", "id");
    digester.addSetNext(p, "addSQLSimpleType");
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
  public String getCharacterMaximumLength() {
    return characterMaximumLength;
  }
  public void setCharacterMaximumLength(String characterMaximumLength) {
    this.characterMaximumLength = characterMaximumLength;
  }
  public String getCharacterOctetLength() {
    return characterOctetLength;
  }
  public void setCharacterOctetLength(String characterOctetLength) {
    this.characterOctetLength = characterOctetLength;
  }
  public String getTypeNumber() {
    return typeNumber;
  }
  public void setTypeNumber(String typeNumber) {
    this.typeNumber = typeNumber;
  }
}
