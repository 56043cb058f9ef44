/*
 * Represents a role as a tree node of type RSM_ROLE, with its name, description, permissions,
 * audit history, business name and a BU, DI or NONE type. setRoleId also copies its value into the
 * inherited node id; the separate id field does not feed the node id. The permission list is owned
 * by the role and refilled in place by its setter.
 */
package com.ads.api.beans.rsm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import java.util.ArrayList;
import java.util.List;

public class Role extends Node
{
	private String id;
	private String name;
	private String description;
	private AuditHistory auditHistory;
	private List<Permission> permissions = new ArrayList<Permission>();
	private String businessName;
	private RoleType type;
	private String roleId;
	
	public enum RoleType
	{BU,DI,NONE;
	/**
	 * Compares constant names ignoring case, so "bu" gives BU; null or unknown text yields NONE
	 * instead of throwing.
	 */
	public static RoleType getType(String type)
	{for(RoleType roleType : RoleType.values())
		if(roleType.toString().equalsIgnoreCase(type))
			return roleType;
		return RoleType.NONE;
	}};
	
	public Role()
	{
		super(Node.NodeType.RSM_ROLE);
	}

	public String getId()
	{return id;}
	public void setId(String id)
	{this.id = id;}
	public String getName()
	{return name;}
	public void setName(String name)
	{this.name = name;}
	public String getDescription() {return description;}
	public void setDescription(String description) {this.description = description;}
	public AuditHistory getAuditHistory()
	{return auditHistory;}
	public void setAuditHistory(AuditHistory auditHistory)
	{this.auditHistory = auditHistory;}

	public List<Permission> getPermissions()
	{return permissions;}
	/**
	 * A null argument empties the list, and the same-list check keeps clear() from wiping the
	 * source before addAll.
	 */
	public void setPermissions(List<Permission> permissions)
	{
		if(permissions == this.permissions)
			return;
		this.permissions.clear();
		if(permissions != null)
			this.permissions.addAll(permissions);
	}

	public String getBusinessName() 
	{return businessName;}
	public void setBusinessName(String businessName) 
	{this.businessName = businessName;}
	
	public RoleType getType()
	{return type;}
	public void setType(RoleType type)
	{this.type = type;}	

	public String getRoleId() {return roleId;}
	public void setRoleId(String roleId) 
	{this.roleId = roleId;setNodeId(roleId);}
}
