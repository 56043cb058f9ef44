package com.raldaro.xml.cwm;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * One table of a schema: its columns, and the descriptions, primary keys and foreign keys the
 * table owns.
 */
public class Table
{
  private String id;
  private String name;
  private ArrayList<Column> columns = new ArrayList<Column>();
  private ArrayList<Description> descriptions = new ArrayList<Description>();
  private ArrayList<PrimaryKey> primaryKeys = new ArrayList<PrimaryKey>();
  private ArrayList<ForeignKey> foreignKeys = new ArrayList<ForeignKey>();

  /**
   * Every path here is built from schemaPattern, so these rules apply only to tables owned by a
   * matched schema.
   */
  public static void populateDigester(Digester digester, String schemaPattern)
  {
    // For Schema.PATTERN this ends in .../CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table.
    final String p = schemaPattern + "/CWM:Namespace.ownedElement/CWMRDB:Table";
    digester.addObjectCreate(p, Table.class);
    digester.addSetProperties(p, "xmi.id", "id");
    // Attaches the finished table to the enclosing Schema through addTable.
    digester.addSetNext(p, "addTable");

    // Columns are the table's features; keys and descriptions are elements the table owns.
    Column.populateDigester(digester, p + "/CWM:Classifier.feature/CWMRDB:Column");
    final String owned = p + "/CWM:Namespace.ownedElement";
    // Descriptions belong to the BusinessInformation package, which exports under either of
    // these prefixes.
    Description.populateDigester(digester, owned + "/CWM:Description");
    Description.populateDigester(digester, owned + "/CWMBIZ:Description");
    // Keys are appended in document order; nothing here limits a table to one primary key or
    // checks that a referenced column exists.
    PrimaryKey.populateDigester(digester, owned + "/CWMRDB:PrimaryKey");
    ForeignKey.populateDigester(digester, owned + "/CWMRDB:ForeignKey");
  }

  public void addColumn(Column column) {
    columns.add(column);
  }

  public void addDescription(Description description) {
    descriptions.add(description);
  }

  public void addPrimaryKey(PrimaryKey primaryKey) {
    primaryKeys.add(primaryKey);
  }

  public void addForeignKey(ForeignKey foreignKey) {
    foreignKeys.add(foreignKey);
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
  public ArrayList<Column> getColumns() {
    return columns;
  }
  public ArrayList<Description> getDescriptions() {
    return descriptions;
  }
  public ArrayList<PrimaryKey> getPrimaryKeys() {
    return primaryKeys;
  }
  public ArrayList<ForeignKey> getForeignKeys() {
    return foreignKeys;
  }
}
