/*
 * Serializable record of one link between two components in a flow. Each side, in and out, has a
 * type, an object and an object name. Each side also has a flag saying whether it is a table, and
 * a flag marking it as the start or end of the flow. The record further holds a link condition, a
 * table name and a port. No equals or hashCode is defined, so two instances are equal only when
 * they are the same object.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;

public class AbFlowLink implements Serializable {
	private static final long serialVersionUID = 6186982622478374430L;
	/**
	 * Plain string fields start as null until set.
	 */
	private String linkMetadataName;
	
	/**
	 * Start and end flags default to false, so a link is neither start nor end unless a caller
	 * marks it.
	 */
	private boolean startComponent = false;
	private String linkInComponentType;
	private String linkInComponentObject;
	private String linkInComponentObjectName;
	
	/**
	 * The end flag is independent of the start flag, so a single link can be marked as both.
	 */
	private boolean endComponent = false;
	private String linkOutComponentType;
	private String linkOutComponentObject;
	private String linkOutComponentObjectName;
	
	/**
	 * These fields keep their "is" prefix, but the accessors drop it, for example
	 * isLinkInComponentTable and setLinkInComponentTable. Bean-style tools therefore see the
	 * property as linkInComponentTable.
	 */
	private boolean isLinkInComponentTable;
	private boolean isLinkOutComponentTable;
	
	/**
	 * The condition, table name and port are free strings with no validation or default.
	 */
	private String linkCondition;
	private String tableName;
	private String componentPort;
	
	public String getLinkMetadataName() {
		return linkMetadataName;
	}
	public void setLinkMetadataName(String linkMetadataName) {
		this.linkMetadataName = linkMetadataName;
	}
	public String getLinkInComponentType() {
		return linkInComponentType;
	}
	public void setLinkInComponentType(String linkInComponentType) {
		this.linkInComponentType = linkInComponentType;
	}
	public String getLinkInComponentObject() {
		return linkInComponentObject;
	}
	public void setLinkInComponentObject(String linkInComponentObject) {
		this.linkInComponentObject = linkInComponentObject;
	}
	public String getLinkOutComponentType() {
		return linkOutComponentType;
	}
	public void setLinkOutComponentType(String linkOutComponentType) {
		this.linkOutComponentType = linkOutComponentType;
	}
	public String getLinkOutComponentObject() {
		return linkOutComponentObject;
	}
	public void setLinkOutComponentObject(String linkOutComponentObject) {
		this.linkOutComponentObject = linkOutComponentObject;
	}
	/**
	 * Returns false until the setter is called, because boolean fields default to false.
	 */
	public boolean isLinkInComponentTable() {
		return isLinkInComponentTable;
	}
	public void setLinkInComponentTable(boolean isLinkInComponentTable) {
		this.isLinkInComponentTable = isLinkInComponentTable;
	}
	public boolean isLinkOutComponentTable() {
		return isLinkOutComponentTable;
	}
	public void setLinkOutComponentTable(boolean isLinkOutComponentTable) {
		this.isLinkOutComponentTable = isLinkOutComponentTable;
	}
	public String getLinkCondition() {
		return linkCondition;
	}
	public void setLinkCondition(String linkCondition) {
		this.linkCondition = linkCondition;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getLinkInComponentObjectName() {
		return linkInComponentObjectName;
	}
	public void setLinkInComponentObjectName(String linkInComponentObjectName) {
		this.linkInComponentObjectName = linkInComponentObjectName;
	}
	public String getLinkOutComponentObjectName() {
		return linkOutComponentObjectName;
	}
	public void setLinkOutComponentObjectName(String linkOutComponentObjectName) {
		this.linkOutComponentObjectName = linkOutComponentObjectName;
	}
	public boolean isStartComponent() {
		return startComponent;
	}
	public void setStartComponent(boolean startComponent) {
		this.startComponent = startComponent;
	}
	public boolean isEndComponent() {
		return endComponent;
	}
	public void setEndComponent(boolean endComponent) {
		this.endComponent = endComponent;
	}
	
	
	public String getComponentPort() {
		return componentPort;
	}
	public void setComponentPort(String componentPort) {
		this.componentPort = componentPort;
	}
	/**
	 * Lists every field in declaration order, including null values, which appear as the text
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbFlowLink [linkMetadataName=");
		builder.append(linkMetadataName);
		builder.append(", startComponent=");
		builder.append(startComponent);
		builder.append(", linkInComponentType=");
		builder.append(linkInComponentType);
		builder.append(", linkInComponentObject=");
		builder.append(linkInComponentObject);
		builder.append(", linkInComponentObjectName=");
		builder.append(linkInComponentObjectName);
		builder.append(", endComponent=");
		builder.append(endComponent);
		builder.append(", linkOutComponentType=");
		builder.append(linkOutComponentType);
		builder.append(", linkOutComponentObject=");
		builder.append(linkOutComponentObject);
		builder.append(", linkOutComponentObjectName=");
		builder.append(linkOutComponentObjectName);
		builder.append(", isLinkInComponentTable=");
		builder.append(isLinkInComponentTable);
		builder.append(", isLinkOutComponentTable=");
		builder.append(isLinkOutComponentTable);
		builder.append(", linkCondition=");
		builder.append(linkCondition);
		builder.append(", tableName=");
		builder.append(tableName);
		builder.append(", componentPort=");
		builder.append(componentPort);
		builder.append("]");
		return builder.toString();
	}
}
