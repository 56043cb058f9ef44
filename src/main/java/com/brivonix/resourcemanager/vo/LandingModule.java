package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Value Object class for the landing page modules
 * 
 * 
 */
public class LandingModule implements Serializable, Comparable<LandingModule>,
		Comparator<LandingModule> {

	private static final long serialVersionUID = 1L;

	private int moduleId;

	private String moduleKey;

	private String moduleName;

	private int moduleOrder;

	private String moduleForwardName;

	private String moduleAction;

	/**
	 * A module built with the no-arg constructor starts disabled.
	 */
	private boolean enabled = false;

	public LandingModule() {

	}

	/**
	 * moduleId and moduleAction are not set here and keep 0 and null until their setters run.
	 */
	public LandingModule(String moduleKey, String moduleName, int moduleOrder,
			String moduleForwardName, boolean enabled) {
		super();
		this.moduleKey = moduleKey;
		this.moduleName = moduleName;
		this.moduleOrder = moduleOrder;
		this.moduleForwardName = moduleForwardName;
		this.enabled = enabled;
	}

	/**
	 * @return the moduleId
	 */
	public int getModuleId() {
		return moduleId;
	}

	/**
	 * @param moduleId
	 *            the moduleId to set
	 */
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * @return the moduleKey
	 */
	public String getModuleKey() {
		return moduleKey;
	}

	/**
	 * @param moduleKey
	 *            the moduleKey to set
	 */
	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName
	 *            the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @return the moduleOrder
	 */
	public int getModuleOrder() {
		return moduleOrder;
	}

	/**
	 * @param moduleOrder
	 *            the moduleOrder to set
	 */
	public void setModuleOrder(int moduleOrder) {
		this.moduleOrder = moduleOrder;
	}

	/**
	 * @return the moduleForwardName
	 */
	public String getModuleForwardName() {
		return moduleForwardName;
	}

	/**
	 * @param moduleForwardName
	 *            the moduleForwardName to set
	 */
	public void setModuleForwardName(String moduleForwardName) {
		this.moduleForwardName = moduleForwardName;
	}

	/**
	 * @return the moduleAction
	 */
	public String getModuleAction() {
		return moduleAction;
	}

	/**
	 * @param moduleAction
	 *            the moduleAction to set
	 */
	public void setModuleAction(String moduleAction) {
		this.moduleAction = moduleAction;
	}

	@Override
	public int compareTo(LandingModule lm) {
		// A null argument sorts before this module, since the result is 1.
		if (lm == null) {
			return 1;
		}
		return this.moduleOrder > lm.getModuleOrder() ? 1 : -1;

	}

	/**
	 * compare method based on module order
	 */
	@Override
	public int compare(LandingModule lm1, LandingModule lm2) {
		return lm1.compareTo(lm2);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
