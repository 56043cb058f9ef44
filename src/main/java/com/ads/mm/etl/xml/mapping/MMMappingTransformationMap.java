/*
 * Holds a mapping's transformations as a list and derives table-level flags from them. The two
 * fill methods take the first input or output column of each non-null transformation and gather
 * the distinct parent tables in insertion order. When more than one distinct table appears, they
 * mark each of those tables as needing union-all or multicast. The two query methods report
 * whether any transformation carries lookup text or pseudo code.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class MMMappingTransformationMap extends ArrayList<MMMappingTransformation>
{
  private static final long serialVersionUID = 1L;
  private MMMapping _mapping;
  private MMMappingUtil  _mappingUtil;

  public MMMappingTransformationMap(MMMapping mapping)
  {
    super();
    _mapping = mapping;
    // The utility is read once here, so the mapping passed in must be non-null.
    _mappingUtil = _mapping.getMappingUtil();
  }

  public void fillUnionAllDependencies()
  {
    ArrayList<MMDBColumn> transformationInputColums;
    LinkedHashSet<MMDBTable> uniqueTables = new LinkedHashSet<MMDBTable>();

    for (MMMappingTransformation trans: this)
    {
      if (trans != null )
      {
        transformationInputColums = trans.getInputColumns();
        if (transformationInputColums != null && transformationInputColums.size() > 0)
        {
          // Only the first input column is examined, and its parent table stands for the whole
          // transformation.
          MMDBColumn inputColumn = transformationInputColums.get(0);
          if (inputColumn != null && _mappingUtil.isValidObject( inputColumn.getParentTable()))
            uniqueTables.add(inputColumn.getParentTable());
        }
      } 
    }

    // A single table sets nothing; tables A, A, B give two unique tables, so both A and B are
    // flagged.
    if (uniqueTables.size() > 1)
    {
      for (MMDBTable table : uniqueTables)
      {
        if ( table != null)
          table.setUnionAllRequired(true);
      }
    }
  }

  public void fillMultiCastDependencies()
  {
    ArrayList<MMDBColumn> transformationOutputColums;
    LinkedHashSet<MMDBTable> uniqueTables = new LinkedHashSet<MMDBTable>();
    
    for (MMMappingTransformation trans: this)
    {
      if (trans != null)
      {
        transformationOutputColums = trans.getOutputColumns();
        if (transformationOutputColums != null && transformationOutputColums.size() > 0)
        {
          MMDBColumn outputColumn = transformationOutputColums.get(0);
          // No validity check here, so a null parent table can enter the set and raise its size,
          // though it is skipped when flagging.
          if (outputColumn != null)
            uniqueTables.add(outputColumn.getParentTable());
        }
      }
    }
    
    if (uniqueTables.size() > 1)
    {
      for (MMDBTable table : uniqueTables)
      {
        if (table != null)
          table.setMultiCastRequired(true);
      }
    }
  }

  public boolean isLookupUsed()
  {
    for (MMMappingTransformation trans : this)
    {
      if (trans != null)
      {
        // Either lookup string being non-empty is enough, and the scan stops at the first match;
        // both getters must return non-null strings.
        if (trans.getLookupOn().length() > 0 || trans.getTransLookupCondition().length() > 0)
          return true;
      }
    }

    return false;
  }

  public boolean isTransformationUsed()
  {
    for (MMMappingTransformation trans : this)
    {
      if(trans != null)
      {
        if(trans.getPsuedoCode().length() > 0)
          return true;
      }
    }
    
    return false;
  }

  public MMMapping getMapping()
  {
    return _mapping;
  }

}
