/*
 * Holds one match configuration, with its id, source and target object ids and type ids, a scope
 * type string and an int match type, and renders itself as JSON in toString.
 */
package com.quarazo.bgaimanager.vo;

import org.json.JSONObject;

public class BgmMetadataConfiguration {
	private int matchConfigId;
	private int sourceObjectId;
	private int sourceObjectTypeId;
	private int targetObjectId;
	private int targetObjectTypeId;
	private String scopeType;
	private int matchType;
	
	public int getMatchConfigId() {
		return matchConfigId;
	}
	public void setMatchConfigId(int matchConfigId) {
		this.matchConfigId = matchConfigId;
	}
	public int getSourceObjectId() {
		return sourceObjectId;
	}
	public void setSourceObjectId(int sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}
	/**
	 * The accessors for sourceObjectTypeId are spelled with 'Sourcr', so the bean property and the
	 * JSON key produced by toString are sourcrObjectTypeId.
	 */
	public int getSourcrObjectTypeId() {
		return sourceObjectTypeId;
	}
	public void setSourcrObjectTypeId(int sourcrObjectTypeId) {
		this.sourceObjectTypeId = sourcrObjectTypeId;
	}
	public int getTargetObjectId() {
		return targetObjectId;
	}
	public void setTargetObjectId(int targetObjectId) {
		this.targetObjectId = targetObjectId;
	}
	public int getTargetObjectTypeId() {
		return targetObjectTypeId;
	}
	public void setTargetObjectTypeId(int targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}
	public String getScopeType() {
		return scopeType;
	}
	public void setScopeType(String scopeType) {
		this.scopeType = scopeType;
	}
	public int getMatchType() {
		return matchType;
	}
	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}
	
	/**
	 * org.json's bean constructor reads the public getters, so keys come from getter names, and a
	 * null scopeType is left out of the output rather than written as null.
	 */
	@Override
    public String toString() {
        JSONObject jsonObj = new JSONObject(this);
        return jsonObj.toString();
    }
	
	

}
