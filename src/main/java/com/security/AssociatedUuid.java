/*
 * Builds a mapping UUID, stores the utility's next unique count as its associated ID, then passes
 * that count plus ten back to the utility's incrementUniqueCount.
 */
package com.security;

import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMUUID;

public class AssociatedUuid extends MMUUID {

  public AssociatedUuid(final MMMappingUtil aUtil) {
    super(aUtil);
    int nextId = aUtil.incrementUniqueCount();
    setAssociatedIDCount(nextId);
    Integer ra = 10;
    nextId += ra;
    aUtil.incrementUniqueCount(nextId);
  }

}
