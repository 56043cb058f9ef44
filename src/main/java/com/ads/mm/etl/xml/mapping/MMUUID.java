package com.ads.mm.etl.xml.mapping;

import java.util.HashMap;
import java.util.UUID;

/**
 * <p>
 * This class is used to handle several GUIDs and associated identity key values.
 * It also stores a unique name that can be used for many purposes.
 * </p>
 * <p>
 * MMUUID provides the handling of the GUID and associated GUIDs to ensure
 * global and local uniqueness. It also serves the need of having the mapping API
 * generate an identity key value for a variable. This makes it easy
 * to support global uniqueness, as well as relationships to related classes,
 * like table references, etc.
 * </p>
 */
public class MMUUID
{
	/**
	 * A globally unique GUID. This is a True GUID value.
	 */
    private String uuid;
	/**
	 * We retain a reference to the MMMappingUtil because each MMMapping typically will have
	 * its own version of this class for this purpose. That it, it is local to the mapping.
	 */
	private MMMappingUtil mappingUtil ;
	
	/**
	 * <p>This value is a unique name value that may or may not be constructed from a globally unique ID.</p>
	 * <p>In some cases, the unique ID is local and generated using: MMMappingUtil.nextXXXCount().</p>
	 * <p>In other cases, it is globally unique.</p> 
	 */
	protected String uniqueName ;

	
	/**
	 * Per-instance maps, so an associated UUID or ID is unique only within this MMUUID.
	 */
	private HashMap<String,String> associatedUUIDs ;
	private HashMap<String,Integer> associatedIDs ;
	
	//Unique CrossIDs, used to tie together columns.
	private static final HashMap<String,Integer> associatedCrossIDs = new HashMap<String,Integer>() ;
	
	//Unique ID count, to help keep IDs linear, and help with tracking and uniqueness
	/**
	 * This counter is used to generate a sequential key.
	 */
	private int associatedIDCount = 1;
	/**
	 * Starts at 1, so the first cross ID issued is 1; 0 never appears as a valid cross ID.
	 */
	private static int associatedCrossIDCount = 1 ;
	
	/**
	  * Creates a new instance of MMUUID. The UUID is generated only if
	  * the mapping util is set to generate GUIDs.
	  * @param mappingUtilIn a mapping util
	  */
	public MMUUID(MMMappingUtil mappingUtilIn)
	{
		associatedUUIDs = new HashMap<String,String>() ;
		associatedIDs = new HashMap<String,Integer>() ;
		
		mappingUtil = mappingUtilIn ;

		
		// Without GUID generation uuid stays null until setUUID is called.
		if (mappingUtil.isGenerateGUID())
		{
			uuid = mappingUtil.generateUUID() ;
		}
	}

    /**
     * This method will generate a new UUID and store it in the HashMap.
     * It does not, however check for uniqueness. This is assumed to be handled
     * by the calling program. This is recommended for expert users only, and
     * use of the method: getAssociatedUUID is recommended.
     * @param idIn an id
     * @return the new generated ID as a String
     */
    public String addAssociatedUUID(String idIn)
    {
    	// Unlike the constructor, this always uses a random UUID and ignores the mapping util
    	// setting. An existing entry for idIn is overwritten.
    	String r = UUID.randomUUID().toString().toUpperCase() ; 
    	
    	associatedUUIDs.put(idIn, r);
    	
    	return r ;
    }	
    
	/**
	 * <p>Gets an associated UUID. The purpose of an associated UUID is for several specific uses.</p>
	 * <ul>
	 * <li>To define a reference between two objects that does not violate normality.</li>
	 * <li>To define a reference to a new object that does have a name that is returned easily.</li>
	 * </ul>
	 * <p>An example would be for a lookup by name.</p>
	 * <ol>
	 * <li>First, a new table object is added to a table list.</li> 
	 * <li>This table object has a universal unique identifier (UUID).</li> 
	 * <li>Next, another object, the transformation has a list of input tables to the transformation.</li>
	 * <li>Rather than store the actual UUID (which is not immediately available if the new table is still under development)</li>
	 * <li>One can make a reference using the method: getAssociatedUUID.</li>
	 * <li>Then, later, when the table is defined and a real UUID exists, one just needs to update the UUID reference.</li> 
	 * </ol>
	 * <p>Also, an example is providing an Identity Key value (number, Integer), or even a Long, for fast lookup and indexing.</p>
	 * <p>
	 * However, the recommendation is to NOT USE the idIn in any way to construct a new UUID, 
	 * as this can cause data integrity issues.
	 * </p>
	 * 
	 * @param idIn an identity key or id value of some type
	 * @return a UUID that can be short lived or long lived
	 */
	public String getAssociatedUUID(String idIn)
    {
    	String r = associatedUUIDs.get(idIn) ;
    	
    	//If it was not found, then generate a new one.
    	if (r == null)
    	{
    		return addAssociatedUUID(idIn) ;
    	}
    	
    	return r ;
    }//end of method    
	

    /**
     * Always issues the next sequence number, even for a known idIn. For example, calling it twice
     * with "a" returns 1 and then 2, and the map keeps 2.
     */
    public int addAssociatedID(String idIn)
    {
    	// Post-increment: with a count of 1 this returns 1 and leaves the count at 2, so
    	// setAssociatedIDCount(n) makes n the next ID issued.
    	int r = associatedIDCount++ ;
    	
    	associatedIDs.put(idIn, r);
    	
    	return r ;
    }//end of method    
	
    /**
     * Repeat calls with the same idIn return the same number; the first call for an unseen idIn
     * consumes one from the sequence.
     */
    public int getAssociatedID(String idIn)
    {
    	Integer r = associatedIDs.get(idIn) ;
    	
    	//If it was not found, then generate a new one.
    	if (r == null)
    	{
    		//Add a new one
    		return addAssociatedID(idIn) ;
    	}
    	
    	return r ;
    }//end of method    

    
    /**
     * Adds a new associated CrossID for a value. This ID is to associate columns across the entire mapping
     * and not just within a single MMUUID. 
     *  
     * @param idIn a name for a value
     * @return a new ID
     */
    public static int addAssociatedCrossID(String idIn) 
    {
    	// The counter is shared across all instances, and its unsynchronized increment can hand
    	// out duplicate IDs if called concurrently.
    	int r = associatedCrossIDCount++ ;
    	
    	associatedCrossIDs.put(idIn, r);
    	
    	return r ;	
    }//end of method
    
    /**
     * Gets an associated CrossID for a value, or adds a new one (if it not found).
     * The CrossID is used to associate values across the entire mapping.
     * This helps to track columns to the same column, even if nested at different
     * levels.
     * 
     * @param idIn a name for a value, to convert into an ID
     * @return the ID
     */
    public static int getAssociatedCrossID(String idIn) 
    {
    	Integer r = associatedCrossIDs.get(idIn);
    	
    	//If not found, then go ahead and try to add a new one.
    	if (r == null)
    	{
    		return addAssociatedCrossID(idIn);
    	}
    	
    	return r;
    }//end of method
    
	public String getUUID()
	{
		return uuid;
	}
	
	public void setUUID(String uuidIn)
	{
		uuid = uuidIn ;
	}
	
	/**
	 * Get a unique name. This provides a unique name. It is recommended to use this value if it has been identified.
	 * @return a unique name
	 */
	public String getUniqueName() 
	{
		return uniqueName;
	}
	
	/**
	 * Set a unique name. This is typically not needed but used with id numbers, for example, for columns.
	 * @param uniqueName a unique name
	 */
	public void setUniqueName(String uniqueName) 
	{
		this.uniqueName = uniqueName;
	}


	/**
	 * Set the associated id count. If not auto-generated, then it must be set
	 * above the maximum id value in the mapping project.
	 * @param associatedIDCountIn Max ID + 1
	 */
	public void setAssociatedIDCount(int associatedIDCountIn) 
	{
		associatedIDCount = associatedIDCountIn;
	}
	
	
	
}//end of class
