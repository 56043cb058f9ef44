/*
 * Serializable holder pairing a project id with a system id, a type, and system, environment and
 * table names, plus raw lists of tables, projects, environments and table entries. Fields have
 * package access and start null. Each accessor reads or writes one field, and lists are kept by
 * the caller's reference.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;
import java.util.List;

public class ProjectSystemsVo implements Serializable{
	private static final long serialVersionUID = 1L;
	String projectId;
	 String systemId;
	 /**
	  * table and tabList are separate lists with separate accessors; filling one leaves the other
	  * null.
	  */
	 List table;
	 String type;
	 String sysName;
	 String envName;
	 String tabName;
	 List project;
	 List envList;
	 List tabList;
	 
	 public String getProjectId() {
			return projectId;
		}
	public void setProjectId(String projectId) {
			this.projectId = projectId;
		}
	 
	 public String getSystemId() {
			return systemId;
		}
	public void setSystemId(String systemId) {
			this.systemId = systemId;
		}
	 
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List getTable(){
		return table;
	}
	public void setTable(List table) {
		this.table=table;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}  
	 public String getEnvName() {
			return envName;
	}
    public void setEnvName(String envName) {
			this.envName = envName;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public List getProject() {
		return project;
	}
	public void setProject(List project) {
		this.project = project;
	}
	public List getEnvList() {
		return envList;
	}
	public void setEnvList(List envList) {
		this.envList = envList;
	}
	public List getTabList() {
		return tabList;
	}
	public void setTabList(List tabList) {
		this.tabList = tabList;
	}
}
