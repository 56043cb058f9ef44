package com.raldaro.xml.cwm;

import org.apache.commons.digester3.Digester;

/**
 * A comment owned by a table; modelElement is the id of the table or column it describes.
 */
public class Description
{
  private String id;
  private String body;
  private String modelElement;

  public static void populateDigester(Digester digester, String pattern)
  {
    digester.addObjectCreate(pattern, Description.class);
    // Only xmi.id is renamed; body and modelElement come from attributes of the same name.
    digester.addSetProperties(pattern, "xmi.id", "id");
    // The owning table must expose addDescription.
    digester.addSetNext(pattern, "addDescription");
  }

  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getBody() {
    return body;
  }
  public void setBody(String body) {
    this.body = body;
  }
  public String getModelElement() {
    return modelElement;
  }
  public void setModelElement(String modelElement) {
    this.modelElement = modelElement;
  }
}
