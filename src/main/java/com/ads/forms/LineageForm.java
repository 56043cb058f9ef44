package com.ads.forms;

/**
 * Holds the settings for one lineage request or export. width and height start at 0 and the String
 * fields start as the empty string, so an unset instance has zero size and empty text.
 */
public class LineageForm {
	
	private String key="";
	/**
	 * Width and height are float and take any value, including negative numbers and NaN. Nothing
	 * here checks their range.
	 */
	private float width=0;
	private float height=0;
	private String svgstr="";
	private String nodeStates="";
	private String exporttype="";
	private String filterNodes="";
	/**
	 * Because the field is a boolean, the generated getter is named isOverViewLineageEnabled
	 * rather than getOverViewLineageEnabled.
	 */
	private boolean overViewLineageEnabled=false;
	
	
	/**
	 * @return the height
	 */
	public float getHeight() {
		return height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(float height) {
		this.height = height;
	}
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * @return the nodeStates
	 */
	public String getNodeStates() {
		return nodeStates;
	}
	/**
	 * @param nodeStates the nodeStates to set
	 */
	public void setNodeStates(String nodeStates) {
		this.nodeStates = nodeStates;
	}
	/**
	 * @return the svgstr
	 */
	public String getSvgstr() {
		return svgstr;
	}
	/**
	 * @param svgstr the svgstr to set
	 */
	public void setSvgstr(String svgstr) {
		this.svgstr = svgstr;
	}
	/**
	 * @return the width
	 */
	public float getWidth() {
		return width;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(float width) {
		this.width = width;
	}
	/**
	 * @return the exporttype
	 */
	public String getExporttype() {
		return exporttype;
	}
	/**
	 * @param exporttype the exporttype to set
	 */
	public void setExporttype(String exporttype) {
		this.exporttype = exporttype;
	}
	
	/**
	 * @return the filterNodes
	 */
	public String getFilterNodes() {
		return filterNodes;
	}
	/**
	 * @param filterNodes the filterNodes to set
	 */
	public void setFilterNodes(String filterNodes) {
		this.filterNodes = filterNodes;
	}
	/**
	 * @return the overViewLineageEnabled
	 */
	public boolean isOverViewLineageEnabled() {
		return overViewLineageEnabled;
	}
	/**
	 * @param overViewLineageEnabled the overViewLineageEnabled to set
	 */
	public void setOverViewLineageEnabled(boolean overViewLineageEnabled) {
		this.overViewLineageEnabled = overViewLineageEnabled;
	}
}
