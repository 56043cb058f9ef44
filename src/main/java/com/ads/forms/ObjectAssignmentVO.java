/*
 * Carries one object's assignment to a user. The object id, type id, type, name and user id are
 * final and fixed at construction. The scope, parent, title, scope name and path fields come only
 * from the longer constructor. An instance built with the six-argument constructor keeps null in
 * those extra fields, except objectPath, which its setter can fill in later.
 */
package com.ads.forms;

public class ObjectAssignmentVO {

	/**
	 * Final, so it is assigned exactly once by whichever constructor runs and has no setter; the
	 * same holds for the four fields below.
	 */
	private final int objectId;
	private final int objectTypeId;
	private final String objectType;
	private final String objectName;
	private final String userId;
	/**
	 * Not final, yet no setter writes it, so it keeps whatever value the constructor received.
	 */
	private String scopeObjectTypeId;
	/**
	 * Null when the six-argument constructor is used, since only the longer constructor assigns
	 * it; the same is true of objectParent, objectTitle and scopeObjectIdName.
	 */
	private String scopeObjectId; 
	private String objectParent;
	private String objectTitle;
	private String scopeObjectIdName;
	/**
	 * Only field with a setter, so a caller can attach a path after construction, for example
	 * after the short constructor left it null.
	 */
	private String objectPath;
	
	
	/**
	 * Short form: sets the five final fields and the scope type id, and leaves the other five
	 * reference fields at Java's default of null.
	 */
	public ObjectAssignmentVO(int objectId, int objectTypeId, String objectType, String objectName, String userId, String scopeObjectTypeId) {
		this.objectId=objectId;
		this.objectTypeId=objectTypeId;
		this.objectType=objectType;
		this.objectName=objectName;
		this.userId=userId;
		this.scopeObjectTypeId=scopeObjectTypeId;
	}
	
	
	/**
	 * Full form: assigns every field directly with no checks, so null or empty arguments are
	 * stored as given.
	 */
	public ObjectAssignmentVO(int objectId, int objectTypeId, String objectType, String objectName, String userId,
			String scopeObjectTypeId, String scopeObjectId, String objectParent, String objectTitle, String scopeObjectIdName, String objectPath) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
		this.objectType = objectType;
		this.objectName = objectName;
		this.userId = userId;
		this.scopeObjectTypeId = scopeObjectTypeId;
		this.scopeObjectId = scopeObjectId;
		this.objectParent = objectParent;
		this.objectTitle = objectTitle;
		this.scopeObjectIdName = scopeObjectIdName;
		this.objectPath = objectPath;
	}


	/**
	 * @return the scopeObjectTypeId
	 */
	public String getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}

	/**
	 * @return the scopeObjectId
	 */
	public String getScopeObjectId() {
		return scopeObjectId;
	}

	/**
	 * @return the objectParent
	 */
	public String getObjectParent() {
		return objectParent;
	}

	/**
	 * @return the objectTitle
	 */
	public String getObjectTitle() {
		return objectTitle;
	}

	/**
	 * @return the scopeObjectIdName
	 */
	public String getScopeObjectIdName() {
		return scopeObjectIdName;
	}

	/**
	 * @return the objectId
	 */
	public int getObjectId() {
		return objectId;
	}


	/**
	 * @return the objectTypeId
	 */
	public int getObjectTypeId() {
		return objectTypeId;
	}


	/**
	 * @return the objectType
	 */
	public String getObjectType() {
		return objectType;
	}



	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}


	/**
	 * @return the objectPath
	 */
	public String getObjectPath() {
		return objectPath;
	}


	/**
	 * @param objectPath the objectPath to set
	 */
	public void setObjectPath(String objectPath) {
		// Replaces any path passed to the longer constructor; passing null clears it again.
		this.objectPath = objectPath;
	}

	
}
