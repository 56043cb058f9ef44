/*
 * A mutable holder for one role group: its id, name, description and display order, an enabled
 * flag, the roles chosen for it, the users holding those roles, the users assigned through it and
 * a count of assigned assets. Getters and setters pass values straight through, with no checks and
 * no copies.
 */
package com.quarazo.resourcemanager.form;

import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of roles (a data governance role group): its roles, the users holding them and the
 * users assigned to an object through the group.
 */
public class RolesGroup {

	private int id;
	private String name;
	private String description;
	private float displayOrder;
	/**
	 * Starts true, so a group built without calling setEnable is enabled.
	 */
	private boolean enable = true;
	/**
	 * The three lists start empty rather than null, but each setter stores the reference it is
	 * given, which may be null.
	 */
	private List<Role> selectedRoles = new ArrayList<>();
	private List<User> users = new ArrayList<>();
	private List<User> assignedUsers = new ArrayList<>();
	private int assignedAssetsCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * Returns the held list itself, so adding to or removing from it changes this group.
	 */
	public List<Role> getSelectedRoles() {
		return selectedRoles;
	}

	public void setSelectedRoles(List<Role> selectedRoles) {
		this.selectedRoles = selectedRoles;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<User> getAssignedUsers() {
		return assignedUsers;
	}

	public void setAssignedUsers(List<User> assignedUsers) {
		this.assignedUsers = assignedUsers;
	}

	public int getAssignedAssetsCount() {
		return assignedAssetsCount;
	}

	public void setAssignedAssetsCount(int assignedAssetsCount) {
		this.assignedAssetsCount = assignedAssetsCount;
	}

	@Override
	public String toString() {
		// Shows only id, name, description, display order, the flag and the selected roles; users,
		// assigned users and the asset count are left out.
		return "RolesGroup [id=" + id + ", name=" + name + ", description=" + description + ", displayOrder="
				+ displayOrder + ", enable=" + enable + ", selectedRoles=" + selectedRoles + "]";
	}
}
