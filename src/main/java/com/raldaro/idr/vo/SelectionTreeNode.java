package com.raldaro.idr.vo;

/**
 * A node of the instance data replication selection tree. The key is built by the callers from
 * object id, object type id and parent key; lazy nodes have their children loaded on expand, and
 * noTick nodes show no checkbox.
 */
public class SelectionTreeNode {

	private String key;
	private String title;
	private String name;
	/**
	 * A primitive int, so an unset object id reads as 0, not null.
	 */
	private int objectId;
	private String objectTypeId;
	private String parentNodeId;
	private String icon;
	/**
	 * Defaults to true, so a node has its children loaded on expand unless a caller sets it false.
	 */
	private boolean lazy = true;
	/**
	 * Defaults to false, so every node shows a checkbox unless a caller switches it off.
	 */
	private boolean noTick = false;

	public SelectionTreeNode() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isLazy() {
		return lazy;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public boolean isNoTick() {
		return noTick;
	}

	public void setNoTick(boolean noTick) {
		this.noTick = noTick;
	}
}
