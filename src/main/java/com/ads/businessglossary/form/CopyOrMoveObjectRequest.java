package com.ads.businessglossary.form;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request to copy or move business glossary objects (terms, policies, rules, custom objects)
 * from a source catalog into one or more target catalogs.
 * <ul>
 * <li>sourceObjects: per object type id, the selected source catalogs (id) and, for each, the ids
 * of the objects selected in it. Concurrent maps, so the permission checks can drop entries
 * while walking them.</li>
 * <li>master: the whole source catalog is moved, selected by objectCriteria (a JSON object text
 * with objectTypeId, catalogTypeId and the filters) instead of by the selected objects.</li>
 * <li>operation: ADD keeps an object whose name already exists in the target; ADD_OVERRIDE
 * replaces it.</li>
 * <li>useHierarchy/hierarchyType/includeRoot: whether and how parent/child objects move with the
 * selected ones.</li>
 * <li>notInObjectsTypes: ids of objects left out of a master move.</li>
 * </ul>
 */
public class CopyOrMoveObjectRequest {

	/** What happens to a source object whose name already exists in the target catalog. */
	public enum Operation {
		ADD, ADD_OVERRIDE
	}

	/** Which objects of a hierarchy move with a selected object. */
	public enum HierarchyType {
		/** only the selected objects */
		SELECTED,
		/** the selected objects and their children */
		SELECTED_SUB,
		/** the selected objects with their children and parents */
		SELECTED_SUB_PARENT
	}

	/**
	 * Starts as an empty map, not null.
	 */
	private ConcurrentHashMap<String, ConcurrentHashMap<Long, List<Long>>> sourceObjects = new ConcurrentHashMap<>();
	/**
	 * Stays -1 until a source catalog id is set.
	 */
	private int sourceCatalogId = -1;
	private String sourceCatalogPath;
	/**
	 * Starts empty, so no target catalog is named until one is set.
	 */
	private List<Integer> targetCatalogIds = new ArrayList<>();
	private String targetCatalogPath;
	/**
	 * ADD by default, so objects already in the target are kept unless ADD_OVERRIDE is asked for.
	 */
	private Operation operation = Operation.ADD;
	private boolean master;
	private String objectCriteria;
	/**
	 * Empty by default, so a master move leaves nothing out.
	 */
	private List<Integer> notInObjectsTypes = new ArrayList<>();
	private boolean useHierarchy;
	/**
	 * SELECTED by default, the narrowest choice, which moves no children or parents.
	 */
	private HierarchyType hierarchyType = HierarchyType.SELECTED;
	/**
	 * False unless set.
	 */
	private boolean includeRoot;

	public ConcurrentHashMap<String, ConcurrentHashMap<Long, List<Long>>> getSourceObjects() {
		return sourceObjects;
	}

	public void setSourceObjects(ConcurrentHashMap<String, ConcurrentHashMap<Long, List<Long>>> sourceObjects) {
		this.sourceObjects = sourceObjects;
	}

	public int getSourceCatalogId() {
		return sourceCatalogId;
	}

	public void setSourceCatalogId(int sourceCatalogId) {
		this.sourceCatalogId = sourceCatalogId;
	}

	public String getSourceCatalogPath() {
		return sourceCatalogPath;
	}

	public void setSourceCatalogPath(String sourceCatalogPath) {
		this.sourceCatalogPath = sourceCatalogPath;
	}

	public List<Integer> getTargetCatalogIds() {
		return targetCatalogIds;
	}

	public void setTargetCatalogIds(List<Integer> targetCatalogIds) {
		this.targetCatalogIds = targetCatalogIds;
	}

	public String getTargetCatalogPath() {
		return targetCatalogPath;
	}

	public void setTargetCatalogPath(String targetCatalogPath) {
		this.targetCatalogPath = targetCatalogPath;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public boolean isMaster() {
		return master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public String getObjectCriteria() {
		return objectCriteria;
	}

	public void setObjectCriteria(String objectCriteria) {
		this.objectCriteria = objectCriteria;
	}

	public List<Integer> getNotInObjectsTypes() {
		return notInObjectsTypes;
	}

	public void setNotInObjectsTypes(List<Integer> notInObjectsTypes) {
		this.notInObjectsTypes = notInObjectsTypes;
	}

	public boolean isUseHierarchy() {
		return useHierarchy;
	}

	public void setUseHierarchy(boolean useHierarchy) {
		this.useHierarchy = useHierarchy;
	}

	public HierarchyType getHierarchyType() {
		return hierarchyType;
	}

	public void setHierarchyType(HierarchyType hierarchyType) {
		this.hierarchyType = hierarchyType;
	}

	public boolean isIncludeRoot() {
		return includeRoot;
	}

	public void setIncludeRoot(boolean includeRoot) {
		this.includeRoot = includeRoot;
	}
}
