package com.raldaro.xml.cwm;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

/**
 * A foreign key of a table. uniqueKey is the id of the referenced primary key; a single-column
 * key names its column id in feature, a composite key lists its columns as structural feature
 * references in the order of the referenced key's columns.
 */
public class ForeignKey
{
  private String id;
  private String name;
  private String feature;
  private String uniqueKey;
  private ArrayList<FKStructuralFeature> structuralFeatures = new ArrayList<FKStructuralFeature>();

  public static void populateDigester(Digester digester, String pattern)
  {
    digester.addObjectCreate(pattern, ForeignKey.class);
    // name, feature and uniqueKey come from attributes of the same name.
    digester.addSetProperties(pattern, "xmi.id", "id");
    digester.addSetNext(pattern, "addForeignKey");
    // Each nested column reference is appended in document order, which keeps the column order of
    // a composite key.
    FKStructuralFeature.populateDigester(digester, pattern + "/CWM:KeyRelationship.feature/CWM:StructuralFeature");
  }

  public void addStructuralFeature(FKStructuralFeature structuralFeature) {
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
  public String getUniqueKey() {
    return uniqueKey;
  }
  public void setUniqueKey(String uniqueKey) {
    this.uniqueKey = uniqueKey;
  }
  /**
   * Returns the live list; it is empty for a single-column key.
   */
  public ArrayList<FKStructuralFeature> getStructuralFeatures() {
    return structuralFeatures;
  }
}
