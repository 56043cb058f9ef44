package com.ads.forms;

/**
 * Holds three identifiers as Strings, each starting as the empty string. The setters store any
 * value, including null, as given.
 */
public class KeyValueForm {

	private String keyValueId="";
	private String keyId="";
	private String valueId="";
	
	
	/**
	 * @return the keyValueId
	 */
	public String getKeyValueId() {
		return keyValueId;
	}
	/**
	 * @param keyValueId the keyValueId to set
	 */
	public void setKeyValueId(String keyValueId) {
		this.keyValueId = keyValueId;
	}
	/**
	 * @return the keyId
	 */
	public String getKeyId() {
		return keyId;
	}
	/**
	 * @param keyId the keyId to set
	 */
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	/**
	 * @return the valueId
	 */
	public String getValueId() {
		return valueId;
	}
	/**
	 * @param valueId the valueId to set
	 */
	public void setValueId(String valueId) {
		this.valueId = valueId;
	}
	
	
}
