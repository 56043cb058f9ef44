/*
 * Holds an in-memory workflow graph: components grouped first by component type, then by integer
 * id into lists, plus a flat collection of connections. Components enter through
 * addWorkFlowComponent and are read back in three ways: flattened across all types, for one type,
 * or as the stored list for one type and id. Removal drops a whole type-and-id group. Connections
 * are found by a linear scan on id. Separate static helpers build workflow folder paths under the
 * documents base path, in the form base, CATFX, WORKFLOWS, id.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;
import com.security.WorkflowConnectionComponent;
import com.security.WorkflowComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CFXWorkflow extends CFXComponent {

	/**
	 * Kept in insertion order. getConnections returns this same collection, so a caller's edits
	 * change the workflow directly.
	 */
	private final Collection<WorkflowConnectionComponent> connections;

	/**
	 * Maps type to id to components; a list per id lets several components share one type and id.
	 * The TreeMap orders the output of getWorkFlowComponents by type. Both fields are final and
	 * are only cleared, never replaced.
	 */
	private final Map<Type, Map<Integer, List<WorkflowComponent>>> componentsByType;

	private static final Logger logger = LogManager.getLogger(CFXWorkflow.class);

	public CFXWorkflow(String name) {
		super(name, Type.WORKFLOW);
		connections = new ArrayList<WorkflowConnectionComponent>();
		componentsByType = new TreeMap<CFXComponent.Type, Map<Integer,List<WorkflowComponent>>>();
	}


	/**
	 * This method is to fetch all workflow components
	 * 
	 * @return
	 */
	public Collection<WorkflowComponent> getWorkFlowComponents() {
		// A new list is built on each call. Types come in TreeMap key order, ids within a type in
		// HashMap order (which is unspecified), and each id's components in the order they were
		// added. The list is new, but the component objects are shared with the workflow.
		Collection<WorkflowComponent> containedCFXComponents = new ArrayList<WorkflowComponent>();
		Collection<List<WorkflowComponent>> values;

		Iterator<Entry<Type, Map<Integer, List<WorkflowComponent>>>> itr = componentsByType.entrySet().iterator();

		while (itr.hasNext()) {
			Entry<Type, Map<Integer, List<WorkflowComponent>>> entry = itr.next();
			values = entry.getValue().values();
			for (Iterator<List<WorkflowComponent>> i = values.iterator(); i.hasNext();) {
				List<WorkflowComponent> item = i.next();
				containedCFXComponents.addAll(item);
			}
		}

		return containedCFXComponents;
	}

	/**
	 * Fetches all workflow components of the given type
	 * 
	 * @param componentType
	 * @return
	 */
	public Collection<WorkflowComponent> getWorkFlowComponent(Type componentType) {
		Collection<WorkflowComponent> containedCFXComponents = new ArrayList<WorkflowComponent>();
		Collection<List<WorkflowComponent>> values;

		// A type that was never added has no inner map, so the result is an empty collection
		// rather than null.
		if (componentsByType.get(componentType) != null) {

			values = componentsByType.get(componentType).values();
			for (Iterator<List<WorkflowComponent>> i = values.iterator(); i.hasNext();) {
				List<WorkflowComponent> item = i.next();

				containedCFXComponents.addAll(item);
			}
		}

		return containedCFXComponents;
	}

	/**
	 * Fetches comp based on id
	 * 
	 * @param componentType
	 * @param id
	 * @return
	 */
	public List<WorkflowComponent> getWorkFlowComponent(Type componentType, int id) {
		// Unlike the single-type lookup, this returns null when the type or the id is absent.
		// Otherwise it returns the stored list itself, so adding to or clearing that list changes
		// the workflow.
		Map<Integer, List<WorkflowComponent>> m = componentsByType.get(componentType);
		if (m == null) {
			return null;
		}

		List<WorkflowComponent> comp = m.get(id);
		if (comp != null) {
			return comp;
		} else
			return null;

	}

	/**
	 * Add Workflow comp
	 * 
	 * @param containedCFXComponent
	 */
	public void addWorkFlowComponent(WorkflowComponent containedCFXComponent) {
		// The component must be non-null, because its type and id are read first. For example,
		// adding two components of one type with id 5 leaves a single entry mapping 5 to a list of
		// both, in call order. A new type gets its inner HashMap on its first add.
		Map<Integer, List<WorkflowComponent>> m = componentsByType.get(containedCFXComponent.getComponentType());
		if (m == null) {
			m = new HashMap<Integer, List<WorkflowComponent>>();
			componentsByType.put(containedCFXComponent.getComponentType(), m);

		}

		List<WorkflowComponent> comp = m.get(containedCFXComponent.getId());
		if (comp == null) {
			comp = new ArrayList<WorkflowComponent>();
			comp.add(containedCFXComponent);
		} else {
			comp.add(containedCFXComponent);
		}

		// For a new id this stores the fresh list. For an existing id it puts back the same list
		// that was just appended to.
		m.put(containedCFXComponent.getId(), comp);
	}

	/**
	 * removes the workflow comp
	 * 
	 * @param containedCFXComponent
	 */
	public void removeWorkFlowComponent(WorkflowComponent containedCFXComponent) {
		// Drops the entire list for this type and id, so every component sharing that id is
		// removed, not only the given object. Connections are left as they are, and a type map
		// that becomes empty is kept.
		Map<Integer, List<WorkflowComponent>> m = componentsByType.get(containedCFXComponent.getComponentType());
		if (m != null) {
			m.remove(containedCFXComponent.getId());
		}

	}

	/**
	 * Empties the comps
	 */
	public void emptyWorkFlowComponent() {
		// Both containers are emptied in place and then reused.
		this.connections.clear();
		this.componentsByType.clear();
	}

	/**
	 * Fetches the connection
	 * 
	 * @return
	 */
	public Collection<WorkflowConnectionComponent> getConnections() {
		return connections;
	}

	/**
	 * Add the connection
	 * 
	 * @param cfxConnection
	 */
	public void addConnection(WorkflowConnectionComponent cfxConnection) {
		connections.add(cfxConnection);
	}

	/**
	 * Removes the first element equal to the argument by equals; nothing happens if no element
	 * matches.
	 */
	public void removeConnection(WorkflowConnectionComponent cfxConnection) {
		connections.remove(cfxConnection);
	}

	/**
	 * This method is used to fetch the connection by id
	 * 
	 * @param connectorId
	 * @return
	 */
	public WorkflowConnectionComponent getConnection(int connectorId) {
		// With duplicate ids, the first connection added wins; null means no connection matched.
		for (WorkflowConnectionComponent con : connections) {
			if (con.getId() == connectorId) {
				return con;
			}
		}
		return null;
	}

	/**
	 * Returns the workflow folder with a trailing separator, creating it when it is missing; a
	 * failed mkdirs is only debug-logged. A non-positive id gives null here, whereas filesPath
	 * gives an empty string.
	 */
	public static String scriptPath(int workflowId) {
		String scriptPath = null;

		try {
			if (workflowId > 0) {

				scriptPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ workflowId + ApplicationUtil.AMM_FILE_SEPERATOR;
				File scriptFolder = new File(scriptPath);
				if (!scriptFolder.exists() && !scriptFolder.mkdirs()) {

					logger.debug("Failed to create directory");
				}
			}
		} catch (Exception e) {

			logger.error("Exception Occured in scriptPath:" + workflowId, e);
		}

		return scriptPath;
	}

	/**
	 * Root of all workflow folders, ending in a separator. Nothing is created on disk.
	 */
	public static String workflowAbsoultePath() {
		return ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR;
	}

	/**
	 * Path of the Files subfolder, with no trailing separator, and nothing is created. A
	 * non-positive id yields an empty string.
	 */
	public static String filesPath(int workflowId) {
		String filePath = "";
		try {
			if (workflowId > 0) {
				filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ workflowId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
			}
		} catch (Exception e) {

			logger.error("Exception Occured in filesPath:" + workflowId, e);
		}
		return filePath;
	}

}
