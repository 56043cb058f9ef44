/*
 * Holds one permission definition, with its path, roles, check type, response settings and
 * parameter maps, in mostly public mutable fields. copy makes a clone with its own collections.
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.quarazo.autherization.PathPermissionExpression;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class PermissionEntry implements Cloneable {

	String name;

	public String path;

	public String pattern;

	public String method;

	public String contentType;

	public String template;

	public String errorPage;

	public String title;

	public String label;

	public String groupName;

	public String version;

	public List<String> roles;

	public PermissionServiceUtil.CHECK_TYPE checkType;

	public APIConstants.Module module;

	public PermissionServiceUtil.OBJECT_ACTION objectAction;

	public String objectId;
	public Map<String, String> configParams;

	public List<PathPermissionExpression> pathExpressions;

	public boolean enabled;

	public String description;

	public Map<String, String> extraParams;

	public ApplicationConstants.WebResponseType responseType;

	public ApplicationConstants.ResponseFormat responseFormat;

	public String successUrl;
	public String failureUrl;

	/**
	 * Entries are cacheable unless this is set to false.
	 */
	public boolean cacheable = true;

	public boolean secure;

	public String token;

	public int timeout;

	public final void setRoles(List<String> roles) {
		// A null or empty list is replaced by a new empty ArrayList, so after this setter roles is
		// never null.
		if (CollectionUtils.isEmpty(roles)) {
			roles = new ArrayList<String>();
		}
		this.roles = roles;
	}

	public final PermissionEntry copy() throws CloneNotSupportedException {
		// super.clone copies every field shallowly. The lists and maps are then duplicated, so
		// changing the copy's collections leaves the original's intact. The elements, such as
		// PathPermissionExpression objects, are still shared.
		PermissionEntry permissionEntry = (PermissionEntry) super.clone();

		if (this.roles != null) {
			// Going through setRoles means an empty roles list is swapped for a new empty list,
			// just as a null one would be.
			permissionEntry.setRoles(new ArrayList<String>(this.roles));
		}

		if (this.configParams != null) {
			permissionEntry.configParams = new HashMap<String, String>(this.configParams);
		}

		if (this.pathExpressions != null) {
			permissionEntry.pathExpressions = new ArrayList<PathPermissionExpression>(this.pathExpressions);
		}
		if (this.extraParams != null) {
			permissionEntry.extraParams = new HashMap<String, String>(this.extraParams);
		}
		return permissionEntry;

	}

}
