package com.ads.businessglossary.helper.views.criteria;

import java.io.Serializable;

/**
 * One selectable value of a list criterion: the text shown (key) and the value stored in the
 * criteria (value).
 */
public class ListValueType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	/**
	 * Leaves key and value null until the setters run.
	 */
	public ListValueType() {
	}

	/**
	 * Key is the text shown and value is what the criteria store. Passing them in the other order
	 * still compiles.
	 */
	public ListValueType(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
