/*
 * Holds the XMI.content element of a CWM XMI file: the catalog plus the SQL simple and distinct
 * types. Its Digester rules create it at XMI/XMI.content and hand it to the parent's setContent.
 * It then registers the rules for the catalog and both type kinds, which attach their objects
 * here.
 */
package com.raldaro.xml.cwm;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Content
{
  private Catalog catalog;

  private ArrayList<SQLDistinctType> sqlDistinctTypes = new ArrayList<SQLDistinctType>();
  private ArrayList<SQLSimpleType> sqlSimpleTypes = new ArrayList<SQLSimpleType>();

  public static void populateDigester(Digester digester)
  {
    final String p = "XMI/XMI.content";

    digester.addObjectCreate(p, Content.class);
    digester.addSetNext(p, "setContent");

    Catalog.populateDigester(digester);
    SQLDistinctType.populateDigester(digester);
    SQLSimpleType.populateDigester(digester);
  }

  public void addSQLDistinctType(SQLDistinctType sqlDistinctType) {
      sqlDistinctTypes.add(sqlDistinctType);
  }

  public void addSQLSimpleType(SQLSimpleType sqlSimpleType) {
      sqlSimpleTypes.add(sqlSimpleType);
  }

  /**
   * Both type lists are returned live and start empty, so CWMUtil can loop over them even when the
   * file declares no types.
   */
  public ArrayList<SQLDistinctType> getSQLDistinctTypes() {
    return sqlDistinctTypes;
  }

  public ArrayList<SQLSimpleType> getSQLSimpleTypes() {
    return sqlSimpleTypes;
  }

  public Catalog getCatalog() {
      return catalog;
  }

  public void setCatalog(Catalog catalog) {
      this.catalog = catalog;
  }
}
