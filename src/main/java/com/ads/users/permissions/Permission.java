package com.ads.users.permissions;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * A node in a permission tree. Ordering depends only on displayOrder, and clone is shallow.
 */
public class Permission implements Cloneable, Comparable<Permission> {

	private String id;
	private String parentId;
	private String description;
	private String englishDescription;
	private String chineseDescription;
	private String frenchDescription;
	private String germanDescription;
	private String hebrewDescription;
	private String portugueseDescription;
	private String russiaDescription;
	private String spanishDescription;
	private String permissionName;
	private String permissionDescription;
	private boolean enabled;
	/**
	 * The only sort key used by compareTo. Two permissions with equal displayOrder compare as 0
	 * whatever their ids.
	 */
	private float displayOrder;

	private Permission parentPermission;
	/**
	 * Starts empty. If assignChildPermissionsList sets it to null, addChildPermission does
	 * nothing.
	 */
	private ArrayList<Permission> childPermissions = new ArrayList<Permission>();

	private RolesVo[] roles;
	private boolean sensitive;
	private String objectType;
	private PermissionServiceUtil.OBJECT_ACTION actionName;
	private APIConstants.Module module;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionDescription() {
		return permissionDescription;
	}

	public void setPermissionDescription(String permissionDescription) {
		this.permissionDescription = permissionDescription;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the chineseDescription
	 */
	public String getChineseDescription() {
		return chineseDescription;
	}

	/**
	 * @param chineseDescription the chineseDescription to set
	 */
	public void setChineseDescription(String chineseDescription) {
		this.chineseDescription = chineseDescription;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the englishDescription
	 */
	public String getEnglishDescription() {
		return englishDescription;
	}

	/**
	 * @param englishDescription the englishDescription to set
	 */
	public void setEnglishDescription(String englishDescription) {
		this.englishDescription = englishDescription;
	}

	/**
	 * @return the frenchDescription
	 */
	public String getFrenchDescription() {
		return frenchDescription;
	}

	/**
	 * @param frenchDescription the frenchDescription to set
	 */
	public void setFrenchDescription(String frenchDescription) {
		this.frenchDescription = frenchDescription;
	}

	/**
	 * @return the germanDescription
	 */
	public String getGermanDescription() {
		return germanDescription;
	}

	/**
	 * @param germanDescription the germanDescription to set
	 */
	public void setGermanDescription(String germanDescription) {
		this.germanDescription = germanDescription;
	}

	/**
	 * @return the hebrewDescription
	 */
	public String getHebrewDescription() {
		return hebrewDescription;
	}

	/**
	 * @param hebrewDescription the hebrewDescription to set
	 */
	public void setHebrewDescription(String hebrewDescription) {
		this.hebrewDescription = hebrewDescription;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * @return the portugeseDescription
	 */
	public String getPortugeseDescription() {
		// The accessor names use "Portugese" while the field is portugueseDescription. Property
		// names derived from these accessors follow the accessor spelling.
		return portugueseDescription;
	}

	/**
	 * @param portugeseDescription the portugeseDescription to set
	 */
	public void setPortugeseDescription(String portugeseDescription) {
		this.portugueseDescription = portugeseDescription;
	}

	/**
	 * @return the russiaDescription
	 */
	public String getRussiaDescription() {
		return russiaDescription;
	}

	/**
	 * @param russiaDescription the russiaDescription to set
	 */
	public void setRussiaDescription(String russiaDescription) {
		this.russiaDescription = russiaDescription;
	}

	/**
	 * @return the spanishDescription
	 */
	public String getSpanishDescription() {
		return spanishDescription;
	}

	/**
	 * @param spanishDescription the spanishDescription to set
	 */
	public void setSpanishDescription(String spanishDescription) {
		this.spanishDescription = spanishDescription;
	}

	/**
	 * @return the parentPermission
	 */
	public Permission getParentPermission() {
		return parentPermission;
	}

	/**
	 * @param parentPermission the parentPermission to set
	 */
	public void setParentPermission(Permission parentPermission) {
		this.parentPermission = parentPermission;

		// Setting a parent also adds this permission to the parent's children. A null parent
		// throws NullPointerException here.
		this.parentPermission.addChildPermission(this);
	}

	/**
	 * @param child the child permission to add
	 */
	public void addChildPermission(Permission child) {
		// An existing child whose id matches ignoring case is removed, and the new child is always
		// appended. A replaced child therefore moves to the end of the list.
		if (this.childPermissions != null) {
			for (int i = 0; i < this.childPermissions.size(); i++) {
				Permission p = this.childPermissions.get(i);
				if (p != null && p.getId().equalsIgnoreCase(child.getId())) {
					this.childPermissions.remove(p);
				}
			}
			this.childPermissions.add(child);
		}
	}

	/**
	 * @param list the list to assign
	 */
	public void assignChildPermissionsList(ArrayList<Permission> list) {
		// The list is adopted by reference, so later changes through either reference are shared.
		this.childPermissions = list;
	}

	/**
	 * @return the childPermissions
	 */
	public ArrayList<Permission> getChildPermissions() {
		// Returns the live list. Changing it changes this permission's children.
		return childPermissions;
	}

	/**
	 * @return the displayOrder
	 */
	public float getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * @param displayOrder the displayOrder to set
	 */
	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	@Override
	public int compareTo(Permission p) {
		// A null argument compares as smaller, so it sorts before every permission.
		if (p == null)
			return 1;

		// Float.compare treats NaN as greater than every value and -0.0 as less than 0.0. The
		// result is reduced to -1, 0 or 1; for example 1.5 against 2.0 gives -1.
		int cmp = Float.compare(this.displayOrder, p.getDisplayOrder());
		if (cmp > 0) {
			return 1;
		} else if (cmp < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	/*
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields only. The clone shares the same childPermissions list, roles
		// array and parent reference.
		return super.clone();
	}

	/**
	 * @return a copy of the roles
	 */
	public RolesVo[] getRoles() {

		// Only the array is copied. The RolesVo elements are shared with the caller.
		if (this.roles != null)
			return Arrays.copyOf(this.roles, this.roles.length);
		else
			return null;
	}

	/**
	 * @param roles the roles to set
	 */
	public void setRoles(RolesVo[] roles) {
		// The caller's array is copied, so replacing its slots later does not affect this
		// permission.
		if (roles != null)
			this.roles = Arrays.copyOf(roles, roles.length);
		else
			this.roles = null;
	}

	/**
	 * @return whether the permission is sensitive
	 */
	public boolean isSensitive() {
		return sensitive;
	}

	/**
	 * @param sensitive the sensitive permission flag to set
	 */
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	/**
	 * Returns the objectType trimmed, or an empty string if it is null.
	 * 
	 * @return the objectType
	 */
	public String getObjectType() {
		// For example, "  Table " becomes "Table".
		return StringUtils.trimToEmpty(objectType);
	}

	public PermissionServiceUtil.OBJECT_ACTION getActionName() {
		return actionName;
	}

	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(PermissionServiceUtil.OBJECT_ACTION actionName) {
		this.actionName = actionName;
	}

	public APIConstants.Module getModule() {
		return module;
	}

	public void setModule(APIConstants.Module module) {
		this.module = module;
	}

}
