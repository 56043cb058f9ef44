/*
 * Carries an object's name, numeric id, type id and an enabled flag, exposed through getters and
 * setters that do no checks. Three constructors fill none of the values, only the two ids, or all
 * four.
 */
package com.quarazo.dg.bup.registrations.vo;

public class ObjectVisibility {

	private String objectName = null;
	private int objectId = 0;
	private int objectTypeId = 0;

	private boolean enabled = false;

	public ObjectVisibility() {
	}

	/**
	 * Leaves objectName null and enabled false.
	 */
	public ObjectVisibility(final int objectId, final int objectTypeId) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Sets every field at once; each underscore-prefixed parameter goes straight into the field of
	 * the same name.
	 */
	public ObjectVisibility(final String _objectName, final int _objectId, final int _objectTypeId,
			final boolean _enabled) {
		this.objectName = _objectName;
		this.objectId = _objectId;
		this.objectTypeId = _objectTypeId;
		this.enabled = _enabled;
	}

	public String getObjectName() {
		return this.objectName;
	}

	public void setObjectName(final String objectName) {
		this.objectName = objectName;
	}

	public int getObjectId() {
		return this.objectId;
	}

	public void setObjectId(final int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(final int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

}
