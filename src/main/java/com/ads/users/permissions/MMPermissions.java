package com.ads.users.permissions;

/**
 * Holds the permission array by reference. The setter and getter do not copy it.
 */
public class MMPermissions {
	// Main permission containing elements
	private Permission[] permissions;

	/**
	 * Default Constructor
	 */
	public MMPermissions() {
		super();
	}

	/**
	 * @return the permissions
	 */
	public Permission[] getPermissions() {
		return permissions;
	}

	/**
	 * @param permissions the permissions to set
	 */
	public void setPermissions(Permission[] permissions) {
		this.permissions = permissions;
	}

}
