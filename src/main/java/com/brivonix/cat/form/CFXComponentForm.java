/*
 * Carries one component's data as a plain bean with a getter and setter for each field and no
 * logic of its own. The fields are an int id, name and description, the int id and name of a tab,
 * the runOnStartUp and runOnShutDown values, install and uninstall script text, a user name and an
 * upload flag.
 */
package com.brivonix.cat.form;

public class CFXComponentForm {

	private int componentId;
	
	private String name;
	
	private String description;
	
	/**
	 * An int here, while CATTabDetails keeps its tab id as a String. Moving an id between the two
	 * needs a conversion, and an unset id here reads 0.
	 */
	private int catTabId;
	
	private String catTabName;
	
	/**
	 * runOnStartUp, runOnShutDown and uploadFlag are strings rather than booleans. This class
	 * gives their text no meaning, so callers decide what value counts as set.
	 */
	private String runOnStartUp;
	
	private String runOnShutDown;
	
	private String installScript;
	
	private String uninstallScript;
	
	private String userName;
	
	private String uploadFlag;

	public int getComponentId() {
		return componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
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

	public int getCatTabId() {
		return catTabId;
	}

	public void setCatTabId(int catTabId) {
		this.catTabId = catTabId;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUninstallScript() {
		return uninstallScript;
	}

	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}
	
	
	
}
