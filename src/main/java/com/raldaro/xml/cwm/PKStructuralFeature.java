package com.raldaro.xml.cwm;

import org.apache.commons.digester3.Digester;

/**
 * Reference from a primary key to one of its columns; idref is the column's xmi.id.
 */
public class PKStructuralFeature
{
  private String idref;

  public static void populateDigester(Digester digester, String pattern)
  {
    digester.addObjectCreate(pattern, PKStructuralFeature.class);
    // The attribute name contains a dot, so it cannot match a property by name and is mapped to
    // idref explicitly.
    digester.addSetProperties(pattern, "xmi.idref", "idref");
    digester.addSetNext(pattern, "addStructuralFeature");
  }

  public String getIdref() {
    return idref;
  }
  public void setIdref(String idref) {
    this.idref = idref;
  }
}
