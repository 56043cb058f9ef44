/*
 * Holds one dashboard component as plain properties with no logic. REPMDashboard gathers these in
 * its components list.
 */
package com.ads.repm.vo;

import java.util.List;
import com.ads.api.beans.kv.KeyValue;

/**
 * A component placed in a cell of a dashboard layout: a report or chart (componentType is the
 * object type id, referenceId the report's id) with its key values.
 */
public class REPMComponent {

	private int componentId;
	private String componentName;
	private String componentType;
	/**
	 * Reads 0 until set, and it is not checked against componentType here.
	 */
	private int referenceId;
	/**
	 * Names the owning dashboard by id. REPMDashboard.addComponent neither sets nor checks it, so
	 * the caller must keep it in step.
	 */
	private int dashboardId;
	private String layoutCell;
	/**
	 * Null until set. The getter returns the list that was passed in, not a copy.
	 */
	private List<KeyValue> keyValuesList;

	public int getComponentId() {
		return componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public int getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getLayoutCell() {
		return layoutCell;
	}

	public void setLayoutCell(String layoutCell) {
		this.layoutCell = layoutCell;
	}

	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}
}
