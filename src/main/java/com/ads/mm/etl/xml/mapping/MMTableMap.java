package com.ads.mm.etl.xml.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Tables are keyed by their id, not by name, so lookups by name or entity UID scan the values in
 * insertion order and return the earliest match.
 */
public class MMTableMap extends LinkedHashMap<String, MMDBTable>
{
    private static final long serialVersionUID = 1L;
	private MMMappingUtil _mappingUtil;
	
	
	
	public MMTableMap(MMMappingUtil mappingUtil)
	{
		_mappingUtil = mappingUtil;
	}
	
	
	/**
	 * Find a table by name.
	 * @param name the table name to find
	 * @return the MMDBTable found or null if not found
	 */
	public MMDBTable findTable(String name)
	{
	    return findTable(name, null);
	}
	
	/**
	 * Find a table by name and declaration path (if provided).
	 * But, when the declarationPath is null then
	 * it does not test the declaration path
	 * and returns the first occurence found by name.
	 * When there is a declaration path, then tests for
	 * the first occurrence that matches for both name and declaration path.
	 * Matching is done in a case-insensitive manner.
	 * @param name the table name to find
	 * @param declarationPath a declaration path to distinguish tables
	 * @return the MMDBTable found or null if not found
	 */
	public MMDBTable findTable(String name, String declarationPath)
	{
		MMDBTable mmDBTableInfo = null;

		// The scan is linear in the number of tables; a null name throws NullPointerException at
		// the first non-null entry.
		for(MMDBTable mmDBTableInfoVal : this.values())
		{
			mmDBTableInfo = mmDBTableInfoVal;
			
			if (mmDBTableInfo != null && name.equalsIgnoreCase(mmDBTableInfo.getCompleteName()))
			{
			    //Found a match by name
			    
			    //Are we done?
			    if (declarationPath == null)
			    {
			        //No use of declaration path. We are done.
		            return mmDBTableInfo ;
			    }
			    else if (declarationPath.equalsIgnoreCase(mmDBTableInfo.getDeclarationPath()))
			    {
			        //We are done!
	                return mmDBTableInfo ;
			    }
				
			}
		}//next
		
		//Nothing found!
		return null ;
	}

	/**
	 * Find a table by entity UID and declaration path.
	 * A table without a declaration path is treated as having an empty one.
	 * @param entityUID the entity UID to find
	 * @param declarationPath a declaration path to distinguish tables
	 * @return the MMDBTable found or null if not found
	 */
	public MMDBTable findTableByEntityUID(String entityUID, String declarationPath)
	{
		MMDBTable mmDBTableInfo = null;

		for(MMDBTable mmDBTableInfoVal : this.values())
		{
			mmDBTableInfo = mmDBTableInfoVal;
			
			// A null entityUID throws NullPointerException at the first non-null entry, so callers
			// must pass a value.
			if (mmDBTableInfo != null && entityUID.equalsIgnoreCase(mmDBTableInfo.getEntityUid()))
			{
			    //Found a match by entity UID
			    String declarationPathNext = Objects.nonNull(mmDBTableInfo.getDeclarationPath())?mmDBTableInfo.getDeclarationPath():"";
			    //Are we done?
			    
			    if (declarationPathNext.equalsIgnoreCase(declarationPath))
	            {
	                //We are done!
	                return mmDBTableInfo ;
	            }
				
			}
		}//next
		
		//Nothing found!
		return null ;
	}	
	
	
	
	
	/**
	 * Add a MMDBTable with an avaiable table name, and an id.
	 * @param name a table name
	 * @return the new added table
	 */
	public MMDBTable addTable(String name)
	{
	    
		MMDBTable mmTableNew = new MMDBTable(_mappingUtil, name);
		
		//Must assign the ID of the MMDBTable
		String tempCount =_mappingUtil.nextTableCount() + "";
		
		mmTableNew.setId(tempCount);
		
		//Now, add into map
		this.put(tempCount, mmTableNew);
		return mmTableNew;
	}	
	
	/**
	 * Add a MMDBTable without validation. This method is recommended for
	 * bulk importing tables.
	 * @param mmDBTableIn a MMDBTable object, presumaebly with a valid table name and id assigned
	 */
	public void addTable(MMDBTable mmDBTableIn)
	{
		// The table's own id is the key, so a table whose id already exists replaces the earlier
		// entry in place and keeps the old insertion position.
		this.put(mmDBTableIn.getId(), mmDBTableIn);
	}	
	
	//Table rendering related methods
	@Override
	public String toString()
    {
    	StringBuilder sbu = new StringBuilder();
    	this.toString(sbu);
    	
    	return sbu.toString();
    	
    }//end of method

	public void toString(StringBuilder sbu)
    {
		MMDBTable mmTableInfo = null;
		String key = null;
		Map.Entry<String, MMDBTable> entry = null;
		
		// Each entry prints on its own indented line as [id] followed by the table text; a null
		// value would throw here.
		for(Iterator<Map.Entry<String, MMDBTable>> iter=this.entrySet().iterator(); iter.hasNext();)
		{
			entry = iter.next() ;
			key = entry.getKey() ;
			mmTableInfo = entry.getValue() ;
			MMMappingUtil.printTabsInNewLine(sbu, this._mappingUtil.getTabCount() ) ;
			sbu.append('[').append(key).append(']') ;
			mmTableInfo.toString(sbu);
		}//next
		
    }//end of method
	
	
	/**
	 * This function returns the first valid mmDBTable 
	 * @return the first non-null table with a non-blank table name, otherwise the last table visited (or null)
	 */
	
	public  MMDBTable getFirstValidMMDBTable() {
		MMDBTable mmdbTable = null;
		Iterator<MMDBTable> iter = this.values().iterator();
		
		while(iter.hasNext() && ((mmdbTable = iter.next())== null || "".equals(mmdbTable.getTableName().trim())));
		return mmdbTable;
	} 
	
	
	
}//end of class
