/*
 * Holds one pattern string with its occurrence count and an order value. It is tied to a column by
 * stcmId and also carries an integer objectType and its own id. Three constructors fill
 * progressively more identifiers, and any left out stay 0.
 */
package com.brivonix.systemmanager.vo;

public class ColumnDataProfilePattern {
	
	private long id;
	private int stcmId;
	private int objectType;
	private String pattern;
	private long count;
	private int order;
	
	public ColumnDataProfilePattern() {
	}
	
	/**
	 * Leaves stcmId and id at 0, so the caller must set them before the record can be linked to a
	 * column or identified.
	 */
	public ColumnDataProfilePattern(int objectType, String pattern, long count, int order) {
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	public ColumnDataProfilePattern(int stcmId, int objectType, String pattern, long count, int order) {
		this.stcmId = stcmId;
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	/**
	 * Sets every field, including the record id.
	 */
	public ColumnDataProfilePattern(long id, int stcmId, int objectType, String pattern, long count, int order) {
		this.id = id;
		this.stcmId = stcmId;
		this.objectType = objectType;
		this.pattern = pattern;
		this.count = count;
		this.order = order;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStcmId() {
		return stcmId;
	}

	public void setStcmId(int stcmId) {
		this.stcmId = stcmId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
