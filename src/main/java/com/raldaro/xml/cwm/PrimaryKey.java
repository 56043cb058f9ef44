package com.raldaro.xml.cwm;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * A primary key of a table. A single-column key names its column id in the feature attribute; a
 * composite key lists its columns as structural feature references instead.
 */
public class PrimaryKey
{
  private String id;
  private String name;
  private String feature;
  /**
   * Empty for a single-column key; for a composite key it is filled in document order.
   */
  private ArrayList<PKStructuralFeature> structuralFeatures = new ArrayList<PKStructuralFeature>();

  public static void populateDigester(Digester digester, String pattern)
  {
    digester.addObjectCreate(pattern, PrimaryKey.class);
    // Only xmi.id needs a mapping; the name and feature attributes fill their properties by
    // matching name.
    digester.addSetProperties(pattern, "xmi.id", "id");
    digester.addSetNext(pattern, "addPrimaryKey");
    // Composite-key column references nest under CWM:UniqueKey.feature; each one is appended to
    // this key through addStructuralFeature.
    PKStructuralFeature.populateDigester(digester, pattern + "/CWM:UniqueKey.feature/CWM:StructuralFeature");
  }

  public void addStructuralFeature(PKStructuralFeature structuralFeature) {
    structuralFeatures.add(structuralFeature);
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
  public String getFeature() {
    return feature;
  }
  public void setFeature(String feature) {
    this.feature = feature;
  }
  public ArrayList<PKStructuralFeature> getStructuralFeatures() {
    return structuralFeatures;
  }
}
