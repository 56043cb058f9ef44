package com.ads.common.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Links an object to a scope object. The object id lists hold the ids as strings (the
 * Access Rights screen sends numbers; they are read as text), the scope object ids as integers; all
 * three lists start empty, so callers can add without a null check unless a setter passed null.
 */
public class ADSObjectToObjectScope {
	   
	   private String objectTypeId;
	   private String objectId;
	   private String scopeObjectTypeId;
	   private String scopeObjectId;
	   private List<Integer> scopeObjectIds = new ArrayList<>();
	   private List<String> objectIds = new ArrayList<>();
	   private List<String> deletedObjectIds = new ArrayList<>();
	   
	   

	public List<String> getDeletedObjectIds() {
		return deletedObjectIds;
	}

	/**
	 * Replaces the list rather than copying it; the caller's list becomes this object's state.
	 */
	public void setDeletedObjectIds(List<String> deletedObjectIds) {
		this.deletedObjectIds = deletedObjectIds;
	}

	public List<String> getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(List<String> objectIds) {
		this.objectIds = objectIds;
	}

	public ADSObjectToObjectScope(){}
		
	   public ADSObjectToObjectScope(String objectTypeId, String objectId,
				String scopeObjectTypeId, String scopeObjectId){
			this.objectTypeId = objectTypeId;
			this.objectId = objectId;
			this.scopeObjectTypeId = scopeObjectTypeId;
			this.scopeObjectId = scopeObjectId;
		}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getScopeObjectTypeId() {
		return scopeObjectTypeId;
	}

	public void setScopeObjectTypeId(String scopeObjectTypeId) {
		this.scopeObjectTypeId = scopeObjectTypeId;
	}

	public String getScopeObjectId() {
		return scopeObjectId;
	}

	public void setScopeObjectId(String scopeObjectId) {
		this.scopeObjectId = scopeObjectId;
	}

	public List<Integer> getScopeObjectIds() {
		return scopeObjectIds;
	}

	public void setScopeObjectIds(List<Integer> scopeObjectIds) {
		this.scopeObjectIds = scopeObjectIds;
	}
	
}
