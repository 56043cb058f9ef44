/*
 * Holds two string IDs and a type GUID for a column type, which MappingTypeRegistry keeps by type
 * name; the base writeTo leaves the builder unchanged.
 */
package com.security;

import com.ads.mm.etl.xml.mapping.MMMapping;

public class ColumnTypeBase {
  /**
   * The constructor assigns all three fields, so these defaults never survive construction.
   */
  protected String id = "-1";
  protected String idTwo = "-1";
  protected String typeGuid = "";

  protected ColumnTypeBase(final String firstId, final String secondId, final String uuid, final String name) {
    this.id = firstId;
    this.idTwo = secondId;
    this.typeGuid = uuid;
  }

  public final String getFirstId() {
    return id;
  }

  public void writeTo(final StringBuilder builder, final MMMapping map) {

  }
}
