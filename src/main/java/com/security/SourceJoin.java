/*
 * LINKS A JOINED SOURCE, MATCHED ON ITS ID COLUMN, TO THE OUTER SOURCE'S COLUMN NAMED joinColumn.
 */
package com.security;

public class SourceJoin {

    public AssociationSource target = null;
    public String joinColumn = null;

    public SourceJoin(AssociationSource target, String joinColumn) {
      this.target = target;
      this.joinColumn = joinColumn;
  }
}
