package com.brivonix.cat.dao;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ScheduledJobsVo;
import com.security.TabComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class has common attributes for all type of components of a catType.
 *
 */
public class CFXComponent {
	
	private int id;
	private int oldId;
	private String name;
	private TabComponent parentTab;
	private String description;
	private Type componentType;
	private AuditHistory auditHistory;
	private String runOnStartUp;
	private String runOnShutDown;
	private String installScript;
	private String uninstallScript;
	/**
	 * Properties are kept in one KeyValue container; addProperty appends to it and getProperty
	 * looks it up by key.
	 */
	private final KeyValue properties = new KeyValue("properties");
	/**
	 * Child components are grouped by type and then keyed by id; the TreeMap orders groups by the
	 * enum's declared order.
	 */
	private final Map<Type, Map<Integer, CFXComponent>> components = new TreeMap<Type, Map<Integer, CFXComponent>>();
	private Collection<ScheduledJobsVo> scheduleJobs = new ArrayList<ScheduledJobsVo>();

	/**
	 * CFXComponent's constructor.
	 *
	 * @param name the name
	 * @param componentType the component type
	 */
	public CFXComponent(String name, Type componentType) {
		this.name = name;
		this.componentType = componentType;
	}

	/**
	 * Gets the component type.
	 *
	 * @return the component type
	 */
	public Type getComponentType() {
		return componentType;
	}

	/**
	 * Sets the component type.
	 *
	 * @param componentType the new component type
	 */
	public void setComponentType(Type componentType) {
		this.componentType = componentType;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the parent tab.
	 *
	 * @return the parent tab
	 */
	public TabComponent getParentTab() {
		return parentTab;
	}

	/**
	 * Sets the parent tab.
	 *
	 * @param parentTab the new parent tab
	 */
	public void setParentTab(TabComponent parentTab) {
		this.parentTab = parentTab;
	}

	/**
	 * Gets the audit history.
	 *
	 * @return the audit history
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * Sets the audit history.
	 *
	 * @param auditHistory the new audit history
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Enum Type have constants of components those are applicable at project level.
	 *
	 */
	public static enum Type {
		
		/** The undefined. */
		UNDEFINED("U"),
		
		/** The workflow. */
		WORKFLOW("W"),
		
		/** The cat. */
		CAT("C"),
		
		/** The dialog. */
		DIALOG("D"),
		
		/** The script. */
		SCRIPT("S"),
		
		/** The tab. */
		TAB("T"),
		
		/** The workflow connection. */
		WORKFLOW_CONNECTION("F"),
		
		/** The workflowcomponent. */
		WORKFLOWCOMPONENT("WC"),
		
		/** The source. */
		SOURCE("S"),
		
		/** The target. */
		TARGET("T");

		private final String _char;

		/**
		 * Enum Type have constructor with parameter.
		 *
		 * @param c the constructed object
		 */
		private Type(String c) {
			this._char = c;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public final String toString() {
			return this._char;
		}

		/**
		 * Enum Type have method to get the instance from string, CAT if none matches.
		 *
		 * @param c the character
		 * @return the type
		 */
		public static Type fromString(String c) {
			// SOURCE shares "S" with SCRIPT and TARGET shares "T" with TAB, so those codes always
			// resolve to the earlier constant and SOURCE and TARGET are never returned.
			for (Type t : Type.values()) {
				if (t.toString().equalsIgnoreCase(c)) {
					return t;
				}
			}
			// Null, unknown and empty codes all map to CAT instead of failing.
			return CAT;
		}
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Adds the property key and value to properties present in key value pair.
	 *
	 * @param key the key
	 * @param val the val
	 */
	public void addProperty(String key, String val) {
		properties.addKeyValue(new KeyValue(key, val));
	}

	/**
	 * Use of key we are getting the value from properties.
	 *
	 * @param key the key
	 * @return the property
	 */
	public String getProperty(String key) {
		KeyValue kv = properties.getKeyValue(key);
		if (kv != null) {
			return kv.getValue();
		} else {
			// A missing key returns the empty string, so an absent property and an empty value
			// look the same.
			return "";
		}
	}

	/**
	 * Gets the run on start up.
	 *
	 * @return the runOnStartUp
	 */
	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	/**
	 * Sets the run on start up.
	 *
	 * @param runOnStartUp the runOnStartUp to set
	 */
	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	/**
	 * Gets the run on shut down.
	 *
	 * @return the runOnShutDown
	 */
	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	/**
	 * Sets the run on shut down.
	 *
	 * @param runOnShutDown the runOnShutDown to set
	 */
	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	/**
	 * Gets the install script.
	 *
	 * @return the installScript
	 */
	public String getInstallScript() {
		return installScript;
	}

	/**
	 * Sets the install script.
	 *
	 * @param installScript the installScript to set
	 */
	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	/**
	 * Gets the uninstall script.
	 *
	 * @return the uninstallScript
	 */
	public String getUninstallScript() {
		return uninstallScript;
	}

	/**
	 * Sets the uninstall script.
	 *
	 * @param uninstallScript the uninstallScript to set
	 */
	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}

	/**
	 * Gets the old id.
	 *
	 * @return the oldId
	 */
	public int getOldId() {
		return oldId;
	}

	/**
	 * Sets the old id.
	 *
	 * @param oldId the oldId to set
	 */
	public void setOldId(int oldId) {
		this.oldId = oldId;
	}

	/**
	 * Use of this method we are geting all the components of current catType.
	 *
	 * @return the components
	 */
	public Collection<CFXComponent> getComponents() {
		// A new list is built each call, so adding to it does not change this component; order
		// follows type order, not insertion.
		Collection<CFXComponent> componentsTemp = new ArrayList<CFXComponent>();
		for (Map.Entry<Type, Map<Integer, CFXComponent>> components : components.entrySet()) {
			componentsTemp.addAll(components.getValue().values());
		}
		return componentsTemp;
	}

	/**
	 * Use of this method we are geting the components of current catType based on componet TYPE.
	 *
	 * @param ct the ct
	 * @return the components
	 */
	public Collection<CFXComponent> getComponents(Type ct) {
		Collection<CFXComponent> collection = new ArrayList<CFXComponent>();
		Map<Integer, CFXComponent> componentsTemp = components.get(ct);
		if (componentsTemp != null) {
			// Order within one type follows HashMap iteration, not insertion order.
			for (Map.Entry<Integer, CFXComponent> components : componentsTemp.entrySet()) {
				collection.add(components.getValue());
			}
		}
		return collection;
	}
	
	/**
	 * Use of this method we are geting the components of current catType based on componet TYPE and ID.
	 *
	 * @param ct the ct
	 * @param cid the cid
	 * @return the component
	 */
	public CFXComponent getComponent(Type ct, int cid) {
		Map<Integer, CFXComponent> componentsTemp = components.get(ct);
		if (componentsTemp != null) {
			// Returns null both when no component of that type exists and when the id is absent.
			return componentsTemp.get(cid);
		}
		return null;
	}

	/**
	 * Use of this method we are adding the components to the current catType, replacing one with the same id.
	 *
	 * @param component the component
	 */
	public void addComponent(CFXComponent component) {
		if (component != null) {
			Map<Integer, CFXComponent> componentsTemp = components.get(component
					.getComponentType());
			if (componentsTemp == null) {
				componentsTemp = new HashMap<Integer, CFXComponent>();
				components.put(component.getComponentType(), componentsTemp);
			}
			// The id is read now, so set it before adding; changing it later leaves the component
			// under its old key.
			componentsTemp.put(component.getId(), component);
		}
	}
	
	/**
	 * Use of this method we are adding the components to the current catType unless one with the same id exists.
	 *
	 * @param component the component
	 */
	public void addExtraComponent(CFXComponent component) {
		if (component != null) {
			Map<Integer, CFXComponent> componentsTemp = components.get(component
					.getComponentType());
			if (componentsTemp == null) {
				componentsTemp = new HashMap<Integer, CFXComponent>();
				componentsTemp.put(component.getId(), component);
				components.put(component.getComponentType(), componentsTemp);
			} else {
				CFXComponent tempComponent = componentsTemp.get(component.getId());
				// An existing component with the same type and id is kept and the new one is
				// dropped.
				if (tempComponent == null) {
					componentsTemp.put(component.getId(), component);
				}
			}
		}
	}

	/**
	 * Use of this method we are removing the components fromthe current catType based on type and ID.
	 *
	 * @param component the component
	 */
	public void removeComponent(CFXComponent component) {
		// A null component throws NullPointerException here, unlike the add methods which skip
		// null.
		Map<Integer, CFXComponent> componentsTemp = components.get(component.getComponentType());
		if (componentsTemp != null) {
			componentsTemp.remove(component.getId());
		}
	}

	/**
	 * get Scheduler Objects list.
	 *
	 * @return the schedule jobs
	 */
	public Collection<ScheduledJobsVo> getScheduleJobs() {
		// The live collection is returned, so callers' changes affect this component.
		return scheduleJobs;
	}

	/**
	 * Sets the Scheduler Objects list.
	 *
	 * @param scheduleJobs the scheduleJobs to set
	 */
	public void setScheduleJobs(Collection<ScheduledJobsVo> scheduleJobs) {
		this.scheduleJobs = scheduleJobs;
	}
}
