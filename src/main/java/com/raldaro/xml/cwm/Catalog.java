/*
 * Holds the catalog element of a CWM XMI file and its schemas, and registers the Digester rules
 * that build it. The rules create a Catalog at a fixed path under XMI.content, copy its attributes
 * (with xmi.id mapped to id), and pass it to the parent's setCatalog. Schema then registers its
 * own rules below it.
 */
package com.raldaro.xml.cwm;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Catalog
{
  private String id;
  private String name;
  private String visibility;
  private ArrayList<Schema> schemas = new ArrayList<Schema>();

  public static void populateDigester(Digester digester)
  {
    digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog", Catalog.class);
    digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog");
    // xmi.id does not match any property name, so it is mapped to id explicitly; name and
    // visibility match their own properties.
    digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog", "xmi.id", "id");
    digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog", "name", "name");
    digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog", "visibility", "visibility");
    digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog", "setCatalog");
    Schema.populateDigester(digester);
  }

  public void addSchema(Schema schema) {
     schemas.add(schema);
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
   /**
    * Returns the live list that the Schema rules add to and CWMUtil iterates over.
    */
   public ArrayList<Schema> getSchemas() {
    return schemas;
  }
}
