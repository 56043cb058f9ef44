package com.raldaro.xml.cwm;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * One schema of the catalog and the tables it owns.
 */
public class Schema
{
  /**
   * Absolute path, so only schemas owned by the catalog directly under XMI.content are read.
   */
  static final String PATTERN = "XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema";

  private String id;
  private String name;
  private ArrayList<Table> tables = new ArrayList<Table>();

  public static void populateDigester(Digester digester)
  {
    digester.addObjectCreate(PATTERN, Schema.class);
    // xmi.id is mapped to id by hand; the other attributes map by name.
    digester.addSetProperties(PATTERN, "xmi.id", "id");
    digester.addSetNext(PATTERN, "addSchema");
    // Table rules are built on this path, so tables match only inside such a schema.
    Table.populateDigester(digester, PATTERN);
  }

  public void addTable(Table table) {
    tables.add(table);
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
  public ArrayList<Table> getTables() {
    return tables;
  }
}
