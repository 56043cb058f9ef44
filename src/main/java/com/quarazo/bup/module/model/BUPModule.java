/*
 * Represents one node of a module tree: id, name, its own key, its parent's key, an order, a
 * forward string and an int visibility, plus a list of child modules. Nothing here links parentKey
 * to subModules; the code that builds the tree decides where each child goes.
 */
package com.quarazo.bup.module.model;

import java.util.ArrayList;
import java.util.List;

public class BUPModule {
	
	private int moduleId;
	private String moduleName;
	private String moduleKey;
	private String parentKey;
	private int moduleOrder;
	private String moduleForward;
	private int moduleVisibility;
	/**
	 * Starts as an empty list, so a module built by either constructor returns a non-null list
	 * from getSubModules unless setSubModules is given null.
	 */
	private List<BUPModule> subModules = new ArrayList<BUPModule>();
	
	public BUPModule(){
		
	}
	
	/**
	 * Sets every scalar field but leaves subModules as its empty initial list; children are added
	 * afterwards.
	 */
	public BUPModule(int moduleId, String moduleName, String moduleKey,
			String parentKey, int moduleOrder, String moduleForward, int moduleVisibility) {
		this.moduleId = moduleId;
		this.moduleName = moduleName;
		this.moduleKey = moduleKey;
		this.parentKey = parentKey;
		this.moduleOrder = moduleOrder;
		this.moduleForward = moduleForward;
		this.moduleVisibility = moduleVisibility;
	}
	
	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getModuleKey() {
		return moduleKey;
	}
	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}
	public String getParentKey() {
		return parentKey;
	}
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}
	public int getModuleOrder() {
		return moduleOrder;
	}
	public void setModuleOrder(int moduleOrder) {
		this.moduleOrder = moduleOrder;
	}
	public String getModuleForward() {
		return moduleForward;
	}
	public void setModuleForward(String moduleForward) {
		this.moduleForward = moduleForward;
	}

	public int getModuleVisibility() {
		return moduleVisibility;
	}

	public void setModuleVisibility(int moduleVisibility) {
		this.moduleVisibility = moduleVisibility;
	}

	/**
	 * Returns the held list itself, so adding to it changes this module's children directly.
	 */
	public List<BUPModule> getSubModules() {
		return subModules;
	}

	public void setSubModules(List<BUPModule> subModules) {
		this.subModules = subModules;
	}
	
}
