/*
 * Carries both ends of a link between components (type, object and object name on the in side and
 * the out side) plus a table name, and renders them as text for logging or debugging.
 */
package com.security;

public class ComponentLink {
  private String linkMetadataName;
  private String linkInComponentType;
  private String linkInComponentObject;
  private String linkInComponentObjectName;
  private String linkOutComponentType;
  private String linkOutComponentObject;
  private String linkOutComponentObjectName;

  private String tableName;

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // Both table flags are printed as the constant false because no field backs them, and the
    // label reads AbComponentLink rather than the class name.
    builder.append("AbComponentLink [linkMetadataName=").append(linkMetadataName).append(", linkInComponentType=").append(linkInComponentType)
        .append(", linkInComponentObject=").append(linkInComponentObject).append(", linkInComponentObjectName=").append(linkInComponentObjectName)
        .append(", linkOutComponentType=").append(linkOutComponentType).append(", linkOutComponentObject=").append(linkOutComponentObject)
        .append(", linkOutComponentObjectName=").append(linkOutComponentObjectName).append(", isLinkInComponentTable=").append(false)
        .append(", isLinkOutComponentTable=").append(false).append(", tableName=").append(tableName).append(']');
    return builder.toString();
  }
}
